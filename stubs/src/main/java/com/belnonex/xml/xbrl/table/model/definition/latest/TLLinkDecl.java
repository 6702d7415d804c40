/* Stand-in for the XBRL SDK's TLLinkDecl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import java.util.ArrayList;
import java.util.List;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkbaseImpl;

/** The gen:link of a table linkbase holding tables; its role is the table group's role. */
public class TLLinkDecl extends GNLLinkDecl {
	private final List<TLTable> tables = new ArrayList<TLTable>();

	public TLLinkDecl(GNLLinkbaseImpl linkbase) {
		super(linkbase);
	}

	/** Records a table of this link (created or read back), in order. */
	public void addTable(TLTable table) {
		if (!tables.contains(table))
			tables.add(table);
	}

	public List<TLTable> getTables() {
		return tables;
	}
}
