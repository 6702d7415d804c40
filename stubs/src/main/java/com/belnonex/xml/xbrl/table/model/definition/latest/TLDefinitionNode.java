/* Stand-in for the XBRL SDK's TLDefinitionNode (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

/** A definition node of a table (rule node, aspect/filter node, breakdown) with labels and parent. */
public abstract class TLDefinitionNode extends GNLLinkObject {
	public static final String TABLE_NS = "http://xbrl.org/PWD/2013-05-17/table";
	public static final String ARCROLE_BASE = "http://xbrl.org/arcrole/PWD/2013-05-17/";

	private GNLLinkObject parent;

	protected TLDefinitionNode(String localName) {
		super(TABLE_NS, localName);
	}

	/** The node, breakdown or table this node hangs from, or null. */
	public GNLLinkObject getParent() {
		return parent;
	}

	public void setParent(GNLLinkObject parent) {
		this.parent = parent;
	}

	/** Attaches a generic label with the role (element-label arc). */
	public void addGenericLabel(TLLinkbase linkbase, TLLinkDecl linkDecl, String labelRole, GNLLabel label) throws GNLDataModelException {
		if (label == null)
			throw new GNLDataModelException("no label to add");
		addGenericLabel(linkDecl, labelRole, label);
	}

	/**
	 * The text of the generic label: role null = the standard label (else the first), language
	 * null = any, link role null = any link, arcrole null = element-label. Null when there is none.
	 */
	public String getLabel(String role, String language, String linkRole, String arcrole) {
		return TLTable.findLabel(this, role, language, linkRole, arcrole);
	}
}
