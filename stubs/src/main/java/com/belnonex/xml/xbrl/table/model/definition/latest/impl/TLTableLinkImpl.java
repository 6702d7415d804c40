/* Stand-in for the XBRL SDK's TLTableLinkImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLFilterNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLSchema;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.xwand.common.DOMContent;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/** The table-linkbase model of one taxonomy set. */
public class TLTableLinkImpl implements TLTableLink {
	private final TaxonomySet taxonomySet;
	private final TLLinkbaseReader reader;
	private final Map<Linkbase, List<TLTable>> loadedTables = new IdentityHashMap<Linkbase, List<TLTable>>();

	public TLTableLinkImpl(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
		this.reader = new TLLinkbaseReader(this);
	}

	public TaxonomySet getTaxonomySet() {
		return taxonomySet;
	}

	public TLSchema createSchema() {
		return new TLSchemaImpl(taxonomySet);
	}

	public void addSchema(String entryNamespace, TLSchema schema) {
		XMLSchema s = ((TLSchemaImpl)schema).getXWandXMLSchema();
		taxonomySet.registerSchema(s);
		XMLSchema entry = taxonomySet.getXMLSchema(entryNamespace);
		if (entry != null)
			entry.addBaseSchema(s);
	}

	public TLLinkbase createLinkbase() {
		Linkbase lb = new Linkbase(taxonomySet, null);
		taxonomySet.registerLinkbase(lb);
		return new TLLinkbaseImpl(lb);
	}

	public TLLinkDecl createLinkDecl(TLLinkbase linkbase) {
		return new TLLinkDecl((TLLinkbaseImpl)linkbase);
	}

	public TLTable createTable(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		TLTableImpl t = new TLTableImpl(this, linkDecl);
		linkDecl.addTable(t);
		return t;
	}

	/** A breakdown of the link (its root nodes are added with addRootNode). */
	public TLBreakdown createBreakdown(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		return new TLBreakdown();
	}

	public TLRuleNode createRuleNode(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		return new TLRuleNode();
	}

	public TLFilterNode createFilterNode(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		return new TLFilterNode();
	}

	public GNLLabel createGenericLabel(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		return new GNLLabel();
	}

	public FLTypedDimensionFilter createTypedDimensionFilter(TLLinkbase linkbase, TLLinkDecl linkDecl) {
		return new FLTypedDimensionFilter();
	}

	public FLAspectConcept createAspectConcept() {
		return new FLAspectConcept();
	}

	public FLAspectExplicitDimension createAspectExplicitDimension() {
		return new FLAspectExplicitDimension();
	}

	public FLExplicitDimensionRuleMember createExplicitDimensionRuleMember() {
		return new FLExplicitDimensionRuleMember();
	}

	public FLAspectPeriod createAspectPeriod() {
		return new FLAspectPeriod();
	}

	public FLPeriodRule createPeriodRuleInstant(String valueExpression) {
		return FLPeriodRule.createInstant(valueExpression);
	}

	public FLPeriodRule createPeriodRuleDuration(String startExpression, String endExpression) {
		return FLPeriodRule.createDuration(startExpression, endExpression);
	}

	public FLQNameType createQNameType(String namespaceURI, String localName) {
		return new FLQNameType(namespaceURI, localName);
	}

	public FLQNameModel createQNameModel() {
		return new FLQNameModel();
	}

	public void finalize(TLLinkbase linkbase, TLLinkDecl linkDecl, GNLLinkObject resource) throws GNLDataModelException {
		if (resource == null || linkDecl == null)
			throw new GNLDataModelException("no resource or link to finalize");
		linkDecl.finalize(resource);
	}

	/**
	 * Every table of the set, in linkbase load/creation order: tables read back from the parsed
	 * linkbases, and tables created in the links of created linkbases.
	 */
	public GNLLinkObjectList getTables() {
		XBRLDocumentList lbs = taxonomySet.getLinkbases();
		List<Linkbase> unread = new ArrayList<Linkbase>();
		for (int i = 0; i < lbs.size(); i++) {
			Linkbase lb = (Linkbase)lbs.get(i);
			if (lb.getDocument() != null && !loadedTables.containsKey(lb))
				unread.add(lb);
		}
		if (unread.size() > 0)
			loadedTables.putAll(reader.read(unread));
		GNLLinkObjectList tables = new GNLLinkObjectList();
		for (int i = 0; i < lbs.size(); i++) {
			Linkbase lb = (Linkbase)lbs.get(i);
			if (lb.getDocument() != null) {
				for (TLTable t : loadedTables.get(lb))
					tables.add(t);
				continue;
			}
			for (DOMContent c : lb.getContents()) {
				if (c instanceof TLLinkDecl) {
					for (TLTable t : ((TLLinkDecl)c).getTables())
						tables.add(t);
				}
			}
		}
		return tables;
	}
}
