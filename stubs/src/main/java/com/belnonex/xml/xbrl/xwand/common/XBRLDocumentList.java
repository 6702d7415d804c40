/* Stand-in for the XBRL SDK's XBRLDocumentList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of schema and linkbase documents. */
public class XBRLDocumentList {
	private final List<XBRLDocument> docs;

	public XBRLDocumentList() {
		this.docs = new ArrayList<XBRLDocument>();
	}

	public XBRLDocumentList(List<? extends XBRLDocument> docs) {
		this.docs = new ArrayList<XBRLDocument>(docs);
	}

	public int size() {
		return docs.size();
	}

	public XBRLDocument get(int index) {
		return docs.get(index);
	}
}
