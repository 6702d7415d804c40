/* Stand-in for the XBRL SDK's FLFormulaLink (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * The formula model bound to one taxonomy set: finds and creates schemas and linkbases (views
 * over the set's xwand objects), creates the formula resources and places them in their link.
 */
public class FLFormulaLink {
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	private static final Map<String, String> XPATH_PREFIXES = new HashMap<String, String>();
	// prefix:local outside string literals, not part of a longer name or an axis (child::x)
	private static final Pattern XPATH_QNAME = Pattern.compile("(?<![\\w.\\-:])([A-Za-z_][\\w.\\-]*):(?=[A-Za-z_*])");

	static {
		String v = "http://www.xbrl.org/2008/variable.xsd#";
		for (String s : new String[] { "variable-set", "variable-filter", "variable-set-filter", "variable-set-precondition" })
			GNLWriter.registerHref("http://xbrl.org/arcrole/2008/" + s, v + s);
		GNLWriter.registerHref("http://xbrl.org/arcrole/2008/boolean-filter", "http://www.xbrl.org/2008/boolean-filter.xsd#boolean-filter");
		String vm = "http://www.xbrl.org/2010/validation-message.xsd#";
		for (String s : new String[] { "assertion-satisfied-message", "assertion-unsatisfied-message" })
			GNLWriter.registerHref("http://xbrl.org/arcrole/2010/" + s, vm + s);
		String gm = "http://www.xbrl.org/2010/generic-message.xsd#";
		GNLWriter.registerHref("http://www.xbrl.org/2010/role/message", gm + "standard-message");
		GNLWriter.registerHref("http://www.xbrl.org/2010/role/terseMessage", gm + "terse-message");
		GNLWriter.registerHref("http://www.xbrl.org/2010/role/verboseMessage", gm + "verbose-message");

		XPATH_PREFIXES.put("xs", XSD_NS);
		XPATH_PREFIXES.put("xsd", XSD_NS);
		XPATH_PREFIXES.put("fn", "http://www.w3.org/2005/xpath-functions");
		XPATH_PREFIXES.put("xfi", "http://www.xbrl.org/2008/function/instance");
		XPATH_PREFIXES.put("xbrli", "http://www.xbrl.org/2003/instance");
		XPATH_PREFIXES.put("xbrldi", "http://xbrl.org/2006/xbrldi");
		XPATH_PREFIXES.put("iso4217", "http://www.xbrl.org/2003/iso4217");
	}

	private final TaxonomySet taxonomySet;
	private final List<FLSchema> schemas = new ArrayList<FLSchema>();

	public FLFormulaLink(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
	}

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	// ---- schemas and linkbases ----

	/**
	 * The schema with the target namespace: one added here, else the taxonomy set's own (e.g. the
	 * table schema), seen through an FLSchema over the same xwand object; null when there is none.
	 */
	public FLSchema getSchema(String targetNamespace) {
		for (FLSchema s : schemas) {
			if (targetNamespace != null && targetNamespace.equals(s.getTargetNamespace()))
				return s;
		}
		XMLSchema x = taxonomySet != null ? taxonomySet.getXMLSchema(targetNamespace) : null;
		if (x == null)
			return null;
		FLSchema s = new FLSchema(taxonomySet, x);
		schemas.add(s);
		return s;
	}

	public FLSchema createSchema() {
		return new FLSchema(taxonomySet, null);
	}

	/** Registers the schema here and in the taxonomy set. */
	public void addSchema(FLSchema schema) {
		if (!schemas.contains(schema))
			schemas.add(schema);
		if (taxonomySet != null && schema.getXWandXMLSchema() != null)
			taxonomySet.registerSchema(schema.getXWandXMLSchema());
	}

	/** A new linkbase (a new xwand Linkbase registered in the taxonomy set); set its system id. */
	public FLLinkbase createLinkbase() {
		Linkbase lb = new Linkbase(taxonomySet, null);
		if (taxonomySet != null)
			taxonomySet.registerLinkbase(lb);
		return new FLLinkbase(lb);
	}

	public FLLinkDecl createLinkDecl(FLLinkbase linkbase) {
		return new FLLinkDecl(linkbase);
	}

	// ---- resources ----

	public FLValueAssertion createValueAssertion(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLValueAssertion();
	}

	public FLFactVariable createFactVariable(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLFactVariable();
	}

	public FLPrecondition createPrecondition(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLPrecondition();
	}

	public FLAndFilter createAndFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLAndFilter();
	}

	public FLOrFilter createOrFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLOrFilter();
	}

	public FLConceptNameFilter createConceptNameFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLConceptNameFilter();
	}

	public FLExplicitDimensionFilter createExplicitDimensionFilter(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new FLExplicitDimensionFilter();
	}

	public GNLMessage createGenericMessage(FLLinkbase linkbase, FLLinkDecl linkDecl) {
		return new GNLMessage();
	}

	public FLQNameModel createQNameModel() {
		return new FLQNameModel();
	}

	public FLQNameType createQNameType(String namespaceURI, String localName) {
		return new FLQNameType(namespaceURI, localName);
	}

	public FLMemberModel createMemberModel() {
		return new FLMemberModel();
	}

	public FLQNameType createMemberQNameType(String namespaceURI, String localName) {
		return new FLQNameType(namespaceURI, localName);
	}

	/**
	 * Gives the resource its unique xlink:label and places it in the link. The namespaces of the
	 * QNames a filter names get the prefix their schema uses, when the linkbase has none for them.
	 */
	public void finalize(FLLinkbase linkbase, FLLinkDecl linkDecl, GNLLinkObject resource) throws GNLDataModelException {
		if (resource == null)
			throw new GNLDataModelException("No resource to finalize.");
		if (resource instanceof FLConceptNameFilter) {
			for (FLQNameModel m : ((FLConceptNameFilter)resource).getConcepts())
				bindPrefix(linkbase, m.getQNameInfo());
		} else if (resource instanceof FLExplicitDimensionFilter) {
			FLExplicitDimensionFilter f = (FLExplicitDimensionFilter)resource;
			if (f.getDimension() != null)
				bindPrefix(linkbase, f.getDimension().getQNameInfo());
			for (FLMemberModel m : f.getMembers())
				bindPrefix(linkbase, m.getMemberInfo());
		}
		linkDecl.finalize(resource);
	}

	private void bindPrefix(FLLinkbase linkbase, FLQNameInfo info) {
		if (!(info instanceof FLQNameType) || linkbase == null)
			return;
		QNameValue q = ((FLQNameType)info).getQNameValue();
		String ns = q.getNamespaceURI();
		if (ns.length() == 0 || linkbase.getNamespacePrefix(ns) != null || taxonomySet == null)
			return;
		String prefix = null;
		ElementDecl d = taxonomySet.getElementDecl(ns, q.getLocalName());
		if (d != null)
			prefix = d.getPrefix();
		XMLSchema s = taxonomySet.getXMLSchema(ns);
		if (prefix == null && s != null)
			prefix = s.getNamespacePrefix(ns);
		if (prefix != null && prefix.length() > 0 && !linkbase.getXWandLinkbase().getNamespacePrefixMap().containsValue(prefix))
			linkbase.putNamespacePrefix(ns, prefix);
	}

	// ---- helpers for the resources' serialization (stand-in internals) ----

	/** "prefix:local" for the QName (just local for no namespace), binding a prefix if needed. */
	public static String toQNameString(FLLinkbase linkbase, QNameValue name) {
		String ns = name.getNamespaceURI();
		if (ns.length() == 0 || linkbase == null)
			return name.getLocalName();
		String p = linkbase.getNamespacePrefix(ns);
		if (p == null || p.length() == 0) {
			Map<String, String> map = linkbase.getXWandLinkbase().getNamespacePrefixMap();
			int i = 1;
			while (map.containsValue("v" + i))
				i++;
			p = "v" + i;
			linkbase.putNamespacePrefix(ns, p);
		}
		return p + ":" + name.getLocalName();
	}

	/**
	 * Declares on the linkbase root the well-known prefixes (xs, fn, xfi, xbrli, ...) the XPath
	 * expression uses and the root does not declare yet.
	 */
	public static void declareXPathPrefixes(GNLWriter writer, String xpath) {
		if (xpath == null)
			return;
		String code = xpath.replaceAll("\"[^\"]*\"|'[^']*'", "\"\"");
		Element root = writer.getRoot();
		Matcher m = XPATH_QNAME.matcher(code);
		while (m.find()) {
			String prefix = m.group(1);
			if (prefix.equals(root.getPrefix()) || root.hasAttributeNS(GNLWriter.XMLNS_NS, prefix))
				continue;
			String ns = XPATH_PREFIXES.get(prefix);
			if (ns != null)
				root.setAttributeNS(GNLWriter.XMLNS_NS, "xmlns:" + prefix, ns);
		}
	}
}
