/* Stand-in for the XBRL SDK's UserElement (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.instance;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * A fact of an instance: the element it reports and its value as written.
 */
public class UserElement {
	private final ElementDecl elementDecl;
	private final String value;

	public UserElement(ElementDecl elementDecl, String value) {
		this.elementDecl = elementDecl;
		this.value = value;
	}

	public ElementDecl getElementDecl() {
		return elementDecl;
	}

	public String getValue() {
		return value;
	}
}
