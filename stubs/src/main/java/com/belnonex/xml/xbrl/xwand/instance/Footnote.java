/* Stand-in for the XBRL SDK's Footnote (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.instance;

import java.util.ArrayList;
import java.util.List;

/**
 * A footnote of an instance: its text and the facts it annotates.
 */
public class Footnote {
	private final String text;
	private final List userElements = new ArrayList();

	public Footnote(String text) {
		this.text = text;
	}

	/**
	 * Links the footnote to a fact it annotates.
	 */
	public void addUserElement(UserElement element) {
		userElements.add(element);
	}

	public List getUserElements() {
		return userElements;
	}

	/**
	 * The footnote's text.
	 */
	public String getFootnoteElementsAsString() {
		return text;
	}
}
