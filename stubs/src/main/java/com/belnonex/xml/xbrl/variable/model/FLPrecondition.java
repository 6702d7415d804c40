/* Stand-in for the XBRL SDK's FLPrecondition (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.variable.model;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** variable:precondition with its XPath test. */
public class FLPrecondition extends GNLLinkObject {
	public FLPrecondition() {
		super(FLFactVariable.VARIABLE_NS, "precondition");
	}

	public void setTest(String test) {
		setAttribute(null, "test", test);
	}

	public String getTest() {
		return getAttribute(null, "test");
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		FLFormulaLink.declareXPathPrefixes(writer, getTest());
	}
}
