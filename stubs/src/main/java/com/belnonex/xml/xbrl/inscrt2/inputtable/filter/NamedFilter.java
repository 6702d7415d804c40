/* Stand-in for the editor host's NamedFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

/**
 * A named selection of facts, such as a period, heading a sheet column.
 */
public class NamedFilter {
	private final String name;

	public NamedFilter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
