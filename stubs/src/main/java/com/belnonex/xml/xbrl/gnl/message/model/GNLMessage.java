/* Stand-in for the XBRL SDK's GNLMessage (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.gnl.message.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** A generic message (msg:message, xml:lang, xlink:role); its {...} parts are XPath expressions. */
public class GNLMessage extends GNLLinkObject {
	public static final String MESSAGE_NS = "http://xbrl.org/2010/message";
	private static final Pattern EXPRESSION = Pattern.compile("\\{([^{}]*)\\}");

	private DocumentFragment messageElements;
	private String language;

	public GNLMessage() {
		super(MESSAGE_NS, "message");
	}

	/** The content of the message (text and/or elements). */
	public void setMessageElements(DocumentFragment messageElements) {
		this.messageElements = messageElements;
	}

	public DocumentFragment getMessageElements() {
		return messageElements;
	}

	/** The xml:lang of the message. */
	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		if (language != null)
			element.setAttributeNS(GNLWriter.XML_NS, "xml:lang", language);
		if (messageElements != null) {
			for (Node n = messageElements.getFirstChild(); n != null; n = n.getNextSibling())
				element.appendChild(element.getOwnerDocument().importNode(n, true));
			Matcher m = EXPRESSION.matcher(messageElements.getTextContent());
			while (m.find())
				FLFormulaLink.declareXPathPrefixes(writer, m.group(1));
		}
	}
}
