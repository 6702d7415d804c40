/* Stand-in for the XBRL SDK's LabelLocator (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Locator;

/** An end point in a label link: a locator of an element or a label resource. */
public class LabelLocator extends Locator {
	public LabelLocator(String label) {
		super(label);
	}
}
