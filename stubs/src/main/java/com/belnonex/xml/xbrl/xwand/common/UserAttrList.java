/* Stand-in for the XBRL SDK's UserAttrList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra attributes written on an element (an arc, a schema root): namespace ("" for none),
 * local name and value, in the order set. Setting an existing attribute replaces its value; a
 * null value removes it.
 */
public class UserAttrList {
	private final List<String[]> attrs = new ArrayList<String[]>();

	public void setAttribute(String namespace, String localName, String value) {
		String ns = namespace == null ? "" : namespace;
		for (int i = 0; i < attrs.size(); i++) {
			String[] a = attrs.get(i);
			if (a[0].equals(ns) && a[1].equals(localName)) {
				if (value == null)
					attrs.remove(i);
				else
					a[2] = value;
				return;
			}
		}
		if (value != null)
			attrs.add(new String[] { ns, localName, value });
	}

	public String getAttribute(String namespace, String localName) {
		String ns = namespace == null ? "" : namespace;
		for (String[] a : attrs) {
			if (a[0].equals(ns) && a[1].equals(localName))
				return a[2];
		}
		return null;
	}

	public int size() {
		return attrs.size();
	}

	public String getNamespace(int index) {
		return attrs.get(index)[0];
	}

	public String getLocalName(int index) {
		return attrs.get(index)[1];
	}

	public String getValue(int index) {
		return attrs.get(index)[2];
	}
}
