/* Stand-in for the editor host's ElementDeclSheetHeader (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A row header for an element, with the label it shows: label type 1 is the total label, and a
 * preferred label role (or null) picks another label.
 */
public class ElementDeclSheetHeader extends InstanceSheetHeader {
	private final int labelType;
	private final String preferredLabel;

	public ElementDeclSheetHeader(ElementDecl decl, int depth, int labelType, String preferredLabel) {
		super(decl, depth);
		this.labelType = labelType;
		this.preferredLabel = preferredLabel;
	}

	public int getLabelType() {
		return labelType;
	}

	public String getPreferredLabel() {
		return preferredLabel;
	}
}
