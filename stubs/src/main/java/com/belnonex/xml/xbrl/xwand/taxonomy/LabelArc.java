/* Stand-in for the XBRL SDK's LabelArc (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/** A link:labelArc. */
public class LabelArc extends Arc {
	public LabelArc(String arcrole) {
		super(arcrole);
	}
}
