/* Stand-in for the editor host's EditorView (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 * The editor's view of the taxonomy, as far as reports use it: the label shown for an element.
 */
public class EditorView {
	public static final String TOTAL_LABEL_ROLE = "http://www.xbrl.org/2003/role/totalLabel";

	/**
	 * The standard label, or the element name when it has none.
	 */
	public String getLabelString(ElementDecl decl) {
		return getLabelString(decl, null);
	}

	public String getTotalLabelString(ElementDecl decl) {
		return getLabelString(decl, TOTAL_LABEL_ROLE);
	}

	/**
	 * The label of that role (null = standard), or the element name when it has none.
	 */
	public String getLabelString(ElementDecl decl, String role) {
		Label label = decl.getLabel(role, null);
		return label == null ? decl.getName() : label.getLabelElementsAsString();
	}
}
