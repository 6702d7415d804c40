/* Stand-in for the XBRL SDK's TLFilterNode (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;

/**
 * A node whose facts are chosen by filters: written as table:aspectNode with
 * table:aspectNodeFilterArc arcs to its filters; a typed-dimension filter also gives the node its
 * table:dimensionAspect.
 */
public class TLFilterNode extends TLDefinitionNode {
	public static final String FILTER_ARCROLE = ARCROLE_BASE + "aspect-node-filter";

	public TLFilterNode() {
		super("aspectNode");
	}

	/** Adds a filter with its complement and cover attributes. */
	public void addFilter(TLLinkbase linkbase, TLLinkDecl linkDecl, FLFilter filter, BooleanValue complement, BooleanValue cover) throws GNLDataModelException {
		if (filter == null)
			throw new GNLDataModelException("no filter to add");
		GNLArc arc = addArc(linkDecl, TABLE_NS, "aspectNodeFilterArc", FILTER_ARCROLE, filter);
		if (complement != null)
			arc.setAttribute(null, "complement", complement.toString());
		if (cover != null)
			arc.setAttribute(null, "cover", cover.toString());
	}

	/** The filters of the node, in order. */
	public GNLLinkObjectList getFilters() {
		return getTargets(FILTER_ARCROLE);
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		GNLLinkObjectList filters = getFilters();
		for (int i = 0; i < filters.size(); i++) {
			GNLLinkObject f = filters.get(i);
			if (f instanceof FLTypedDimensionFilter && ((FLTypedDimensionFilter)f).getDimension() != null
					&& ((FLTypedDimensionFilter)f).getDimension().getQNameInfo() instanceof FLQNameType) {
				QNameValue q = ((FLQNameType)((FLTypedDimensionFilter)f).getDimension().getQNameInfo()).getQNameValue();
				writer.textElement(element, TABLE_NS, "dimensionAspect", writer.qname(q.getNamespaceURI(), q.getLocalName()));
				return;
			}
		}
	}
}
