/* Stand-in for the XBRL SDK's Linkbase (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import com.belnonex.xml.xbrl.xwand.common.DOMContent;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;

/**
 * A linkbase document. Type 3 = definition, 4 = label, 0 = generic (or not known yet). Created
 * linkbases hold extended links (XLinkDecl) and generic content (DOMContent) that is written at
 * save time; loaded ones keep their parsed DOM.
 */
public class Linkbase extends XBRLDocument {
	private short linkbaseType;
	private String schemaLocation;
	private Document document;
	private final List<XLinkDecl> xlinkDecls = new ArrayList<XLinkDecl>();
	private final List<DOMContent> contents = new ArrayList<DOMContent>();

	public Linkbase(TaxonomySet owner, String systemId) {
		super(owner, systemId);
	}

	public short getLinkbaseType() {
		return linkbaseType;
	}

	public void setLinkbaseType(short linkbaseType) {
		this.linkbaseType = linkbaseType;
	}

	/** Extra xsi:schemaLocation pairs ("ns location ..."), or null. */
	public String getSchemaLocation() {
		return schemaLocation;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	/** The parsed document of a loaded linkbase; null for a created one. */
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public XLinkDecl createXLinkDecl() {
		return new XLinkDecl(this);
	}

	public void addXLinkDecl(XLinkDecl decl) {
		xlinkDecls.add(decl);
	}

	public XLinkDeclList getXLinkDecls() {
		return new XLinkDeclList(xlinkDecls);
	}

	/** Adds content that writes itself into the link:linkbase root at save time. */
	public void addContent(DOMContent content) {
		contents.add(content);
	}

	public List<DOMContent> getContents() {
		return contents;
	}
}
