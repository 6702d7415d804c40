/* Stand-in for the XBRL SDK's TLTableLink (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.table.model.definition.latest;

import com.belnonex.xml.xbrl.filter.model.dimension.FLTypedDimensionFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLabel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;

/**
 * The table-linkbase model of a taxonomy set: makes the schemas, linkbases, links, tables, nodes,
 * rules, filters and labels, and lists every table of the set (read back or created).
 */
public interface TLTableLink {
	TLSchema createSchema();

	/** Registers the schema in the taxonomy set and imports it into the schema of entryNamespace. */
	void addSchema(String entryNamespace, TLSchema schema);

	TLLinkbase createLinkbase();

	TLLinkDecl createLinkDecl(TLLinkbase linkbase);

	TLTable createTable(TLLinkbase linkbase, TLLinkDecl linkDecl);

	TLRuleNode createRuleNode(TLLinkbase linkbase, TLLinkDecl linkDecl);

	TLFilterNode createFilterNode(TLLinkbase linkbase, TLLinkDecl linkDecl);

	GNLLabel createGenericLabel(TLLinkbase linkbase, TLLinkDecl linkDecl);

	FLTypedDimensionFilter createTypedDimensionFilter(TLLinkbase linkbase, TLLinkDecl linkDecl);

	FLAspectConcept createAspectConcept();

	FLAspectExplicitDimension createAspectExplicitDimension();

	FLExplicitDimensionRuleMember createExplicitDimensionRuleMember();

	FLAspectPeriod createAspectPeriod();

	/** An instant period rule; the value is an XPath expression. */
	FLPeriodRule createPeriodRuleInstant(String valueExpression);

	/** A duration period rule; start and end are XPath expressions. */
	FLPeriodRule createPeriodRuleDuration(String startExpression, String endExpression);

	FLQNameType createQNameType(String namespaceURI, String localName);

	FLQNameModel createQNameModel();

	/** Gives the resource its unique xlink:label (and id) and puts it into the link. */
	void finalize(TLLinkbase linkbase, TLLinkDecl linkDecl, GNLLinkObject resource) throws GNLDataModelException;

	/** Every table of the taxonomy set (read back from loaded linkbases, then created), in order. */
	GNLLinkObjectList getTables();
}
