/* Stand-in for the XBRL SDK's FLValueAssertion (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.validation.model;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLArc;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;

/**
 * va:valueAssertion (aspectModel, implicitFiltering, test) with its fact variables
 * (variable:variableArc name=...), variable-set filters, preconditions and messages.
 */
public class FLValueAssertion extends GNLLinkObject {
	public static final String VALUE_ASSERTION_NS = "http://xbrl.org/2008/assertion/value";
	public static final String VARIABLE_SET_ARCROLE = "http://xbrl.org/arcrole/2008/variable-set";
	public static final String VARIABLE_SET_FILTER_ARCROLE = "http://xbrl.org/arcrole/2008/variable-set-filter";
	public static final String VARIABLE_SET_PRECONDITION_ARCROLE = "http://xbrl.org/arcrole/2008/variable-set-precondition";
	public static final String ASSERTION_SATISFIED_MESSAGE_ARCROLE = "http://xbrl.org/arcrole/2010/assertion-satisfied-message";
	public static final String ASSERTION_UNSATISFIED_MESSAGE_ARCROLE = "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

	public FLValueAssertion() {
		super(VALUE_ASSERTION_NS, "valueAssertion");
	}

	/** "dimensional" or "non-dimensional". */
	public void setAspectModel(String aspectModel) {
		setAttribute(null, "aspectModel", aspectModel);
	}

	public void setImplicitFiltering(BooleanValue implicitFiltering) {
		setAttribute(null, "implicitFiltering", implicitFiltering == null ? null : implicitFiltering.toString());
	}

	/** The XPath test of the assertion. */
	public void setTest(String test) {
		setAttribute(null, "test", test);
	}

	public String getTest() {
		return getAttribute(null, "test");
	}

	/** The id of the assertion element. */
	public void setDefinitionLocatorId(String id) {
		setId(id);
	}

	/** Adds a variable-set filter (variable:variableSetFilterArc, complement); null adds nothing. */
	public void addFilter(FLLinkbase linkbase, FLLinkDecl linkDecl, FLFilter filter, boolean complement) {
		if (filter == null)
			return;
		GNLArc arc = addArc(linkDecl, FLFactVariable.VARIABLE_NS, "variableSetFilterArc", VARIABLE_SET_FILTER_ARCROLE, filter);
		arc.setAttribute(null, "complement", String.valueOf(complement));
	}

	/**
	 * Binds the fact variable with a variable:variableArc; name is its QName (an empty namespace
	 * gives an unprefixed name, referred to as $name in the test).
	 */
	public void addFactVariable(FLLinkbase linkbase, FLLinkDecl linkDecl, FLFactVariable factVariable, QNameValue name) {
		GNLArc arc = addArc(linkDecl, FLFactVariable.VARIABLE_NS, "variableArc", VARIABLE_SET_ARCROLE, factVariable);
		arc.setAttribute(null, "name", FLFormulaLink.toQNameString(linkbase, name));
	}

	/** Adds the precondition with a gen:arc (variable-set-precondition). */
	public void addPrecondition(FLLinkbase linkbase, FLLinkDecl linkDecl, FLPrecondition precondition) {
		addArc(linkDecl, GENERIC_NS, "arc", VARIABLE_SET_PRECONDITION_ARCROLE, precondition);
	}

	/** Adds the message (with the resource role) shown when the assertion is satisfied. */
	public void addAssertionSatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String resourceRole, GNLMessage message) {
		message.setRole(resourceRole);
		addArc(linkDecl, GENERIC_NS, "arc", ASSERTION_SATISFIED_MESSAGE_ARCROLE, message);
	}

	/** Adds the message (with the resource role) shown when the assertion is not satisfied. */
	public void addAssertionUnsatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String resourceRole, GNLMessage message) {
		message.setRole(resourceRole);
		addArc(linkDecl, GENERIC_NS, "arc", ASSERTION_UNSATISFIED_MESSAGE_ARCROLE, message);
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		FLFormulaLink.declareXPathPrefixes(writer, getTest());
	}
}
