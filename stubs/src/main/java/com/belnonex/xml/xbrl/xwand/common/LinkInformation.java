/* Stand-in for the XBRL SDK's LinkInformation (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/** One arc of an extended link together with its from and to end points. */
public class LinkInformation {
	private final Locator from;
	private final Locator to;
	private final Arc arc;

	public LinkInformation(Locator from, Locator to, Arc arc) {
		this.from = from;
		this.to = to;
		this.arc = arc;
	}

	public Locator getFrom() {
		return from;
	}

	public Locator getTo() {
		return to;
	}

	public Arc getArc() {
		return arc;
	}
}
