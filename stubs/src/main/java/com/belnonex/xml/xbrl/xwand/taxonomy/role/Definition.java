/* Stand-in for the XBRL SDK's role.Definition (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/** The link:definition text of a role type. */
public class Definition {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
