/* Stand-in for the XBRL SDK's DefinitionLocator (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/** A locator of an element declaration in a definition link. */
public class DefinitionLocator extends Locator {
	public DefinitionLocator(String label) {
		super(label);
	}
}
