/* Stand-in for the XBRL SDK's TLTableImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;

/** A table of a gen:link, owned by the table-link model of its taxonomy set. */
public class TLTableImpl extends TLTable {
	private final TLTableLink tableLink;
	private final TLLinkDecl linkDecl;

	public TLTableImpl(TLTableLink tableLink, TLLinkDecl linkDecl) {
		this.tableLink = tableLink;
		this.linkDecl = linkDecl;
	}

	/** The table-link model the table belongs to. */
	public TLTableLink getGNLGenericLink() {
		return tableLink;
	}

	public TLLinkDecl getDefinitionLocatorOwnerLinkDecl() {
		return linkDecl;
	}

	public void setAspectModel(String aspectModel) {
		setAttribute(null, "aspectModel", aspectModel);
	}

	public void addGenericLabel(TLLinkbase linkbase, TLLinkDecl linkDecl, String labelRole, GNLLabel label) throws GNLDataModelException {
		if (label == null)
			throw new GNLDataModelException("no label to add");
		addGenericLabel(linkDecl, labelRole, label);
	}

	public void addBreakdown(TLLinkbase linkbase, TLLinkDecl linkDecl, TLBreakdown breakdown, TLAxisType axis) throws GNLDataModelException {
		if (breakdown == null || axis == null)
			throw new GNLDataModelException("no breakdown or axis to add");
		GNLArc arc = addArc(linkDecl, TABLE_NS, "tableBreakdownArc", BREAKDOWN_ARCROLE, breakdown);
		arc.setAttribute(null, "axis", axis.getValue());
		breakdown.setParent(this);
	}

	public GNLLinkObjectList getBreakdowns(TLAxisType axis) {
		GNLLinkObjectList list = new GNLLinkObjectList();
		for (GNLArc a : getArcs(BREAKDOWN_ARCROLE)) {
			if (axis == TLAxisType.fromValue(a.getAttribute(null, "axis")))
				list.add(a.getTo());
		}
		return list;
	}

	public String getLabel(String role, String language, String linkRole, String arcrole) {
		return findLabel(this, role, language, linkRole, arcrole);
	}
}
