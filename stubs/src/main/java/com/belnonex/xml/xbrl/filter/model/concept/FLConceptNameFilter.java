/* Stand-in for the XBRL SDK's FLConceptNameFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.concept;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** cf:conceptName with one cf:concept (holding cf:qname) per concept. */
public class FLConceptNameFilter extends FLFilter {
	public static final String CONCEPT_FILTER_NS = "http://xbrl.org/2008/filter/concept";

	private final List<FLQNameModel> concepts = new ArrayList<FLQNameModel>();

	public FLConceptNameFilter() {
		super(CONCEPT_FILTER_NS, "conceptName");
	}

	public void addConcept(FLQNameModel concept) {
		concepts.add(concept);
	}

	public List<FLQNameModel> getConcepts() {
		return concepts;
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		for (FLQNameModel c : concepts)
			c.writeTo(element, writer, CONCEPT_FILTER_NS, "concept");
	}
}
