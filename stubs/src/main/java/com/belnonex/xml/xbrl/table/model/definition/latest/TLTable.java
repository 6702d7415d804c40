/* Stand-in for the XBRL SDK's TLTable (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/** A table (table:table) with its breakdowns per axis and its labels. */
public abstract class TLTable extends GNLLinkObject {
	public static final String TABLE_NS = TLDefinitionNode.TABLE_NS;
	public static final String BREAKDOWN_ARCROLE = TLDefinitionNode.ARCROLE_BASE + "table-breakdown";

	protected TLTable() {
		super(TABLE_NS, "table");
	}

	/** The aspectModel attribute (e.g. "dimensional"). */
	public abstract void setAspectModel(String aspectModel);

	/** Attaches a generic label with the role (element-label arc). */
	public abstract void addGenericLabel(TLLinkbase linkbase, TLLinkDecl linkDecl, String labelRole, GNLLabel label) throws GNLDataModelException;

	/** Adds a breakdown on the axis (table:tableBreakdownArc with axis and the next order). */
	public abstract void addBreakdown(TLLinkbase linkbase, TLLinkDecl linkDecl, TLBreakdown breakdown, TLAxisType axis) throws GNLDataModelException;

	/** The breakdowns of the axis, by order. */
	public abstract GNLLinkObjectList getBreakdowns(TLAxisType axis);

	/** The label text; see {@link TLDefinitionNode#getLabel(String, String, String, String)}. */
	public abstract String getLabel(String role, String language, String linkRole, String arcrole);

	/** The gen:link the table is in. */
	public abstract TLLinkDecl getDefinitionLocatorOwnerLinkDecl();

	/**
	 * The text of a generic label of the resource: role null = the standard label role (else the
	 * first label), language null = any, link role null = any, arcrole null = element-label.
	 */
	public static String findLabel(GNLLinkObject o, String role, String language, String linkRole, String arcrole) {
		GNLLabel first = null;
		for (GNLArc a : o.getArcs(arcrole == null ? ELEMENT_LABEL_ARCROLE : arcrole)) {
			if (!(a.getTo() instanceof GNLLabel))
				continue;
			GNLLabel l = (GNLLabel)a.getTo();
			if (language != null && !language.equals(l.getLanguage()))
				continue;
			if (linkRole != null && (l.getOwnerLinkDecl() == null || !linkRole.equals(l.getOwnerLinkDecl().getRole())))
				continue;
			String r = l.getRole() == null ? STANDARD_LABEL_ROLE : l.getRole();
			if (role != null ? role.equals(r) : STANDARD_LABEL_ROLE.equals(r))
				return l.getText();
			if (role == null && first == null)
				first = l;
		}
		return first == null ? null : first.getText();
	}
}
