/* Stand-in for the XBRL SDK's TableResourceInformationImpl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;

/** What the builder knows of one table resource of the taxonomy set. */
public class TableResourceInformationImpl {
	private final TLTable table;

	public TableResourceInformationImpl(TLTable table) {
		this.table = table;
	}

	/** The table resource (a TLTableImpl). */
	public GNLLinkObject getGNLResource() {
		return table;
	}
}
