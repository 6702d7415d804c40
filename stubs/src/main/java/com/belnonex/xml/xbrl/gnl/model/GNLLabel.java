/* Stand-in for the XBRL SDK's GNLLabel (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.model;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** A generic label resource (label:label) with its language and content. */
public class GNLLabel extends GNLLinkObject {
	public static final String LABEL_NS = "http://xbrl.org/2008/label";

	private DocumentFragment labelElements;
	private String language;

	public GNLLabel() {
		super(LABEL_NS, "label");
	}

	/** The content of the label (text and/or elements). */
	public void setLabelElements(DocumentFragment labelElements) {
		this.labelElements = labelElements;
	}

	public DocumentFragment getLabelElements() {
		return labelElements;
	}

	/** The xml:lang of the label. */
	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	/** The text content of the label ("" when it has none). */
	public String getText() {
		return labelElements == null ? "" : labelElements.getTextContent();
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		if (language != null)
			element.setAttributeNS(GNLWriter.XML_NS, "xml:lang", language);
		if (labelElements != null) {
			for (Node n = labelElements.getFirstChild(); n != null; n = n.getNextSibling())
				element.appendChild(element.getOwnerDocument().importNode(n, true));
		}
	}
}
