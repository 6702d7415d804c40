/* Stand-in for the XBRL SDK's DefinitionArc (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/** A link:definitionArc; xbrldt attributes go in its user attributes. */
public class DefinitionArc extends Arc {
	public DefinitionArc(String arcrole) {
		super(arcrole);
	}
}
