/* Stand-in for the editor host's InstanceSheetValue (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A sheet cell: the element it is for and its fact (null when the element has no fact there), or
 * empty when the cell is for no element.
 */
public class InstanceSheetValue {
	private final ElementDecl elementDecl;
	private final UserElement userElement;

	/**
	 * An empty cell.
	 */
	public InstanceSheetValue() {
		this(null, null);
	}

	public InstanceSheetValue(ElementDecl elementDecl, UserElement userElement) {
		this.elementDecl = elementDecl;
		this.userElement = userElement;
	}

	public boolean isEmpty() {
		return elementDecl == null;
	}

	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	public UserElement getUserElement() {
		return userElement;
	}
}
