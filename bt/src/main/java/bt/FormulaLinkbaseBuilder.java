/*
 * Builds XBRL formula linkbases for business-template tables, one linkbase per table that carries
 * value assertions, and returns the taxonomy set it was given. createFormulaLink walks the tables,
 * reuses or creates a schema per table namespace, and then builds a linkbase through
 * createLinkbase. createLinkbase fills the linkbase in a fixed order: header and-filters, then
 * boolean filters built from those headers, then value assertions that read both. Results pass
 * between steps through fields on shared objects (TableHeader.andFilter,
 * BooleanFilterInfo.booleanFilter), so a later step only sees what an earlier step stored. Concept
 * and dimension filters are cached in per-table maps so headers that need the same filter share
 * one filter resource.
 */
package bt;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLOrFilter;
import com.belnonex.xml.xbrl.filter.model.concept.FLConceptNameFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessor;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLPrecondition;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

public class FormulaLinkbaseBuilder {
	/**
	 * Each namespace group below has four constants: namespace, prefix, schema URI and schema
	 * location. The schema location is the namespace and the schema URI joined by one space, which
	 * is the pair form that an xsi:schemaLocation attribute lists.
	 */
	private final static String GENERIC_LINK_NAMESPACE="http://xbrl.org/2008/generic";
	private final static String GENERIC_LINK_PREFIX="gen";
	private final static String GENERIC_LINK_SCHEMA_URI="http://www.xbrl.org/2008/generic-link.xsd";
	private final static String GENERIC_LINK_SCHEMA_LOCATION="http://xbrl.org/2008/generic http://www.xbrl.org/2008/generic-link.xsd";

	private final static String FORMULA_NAMESPACE="http://xbrl.org/2008/formula";
	private final static String FORMULA_PREFIX="formula";
	private final static String FORMULA_SCHEMA_URI="http://www.xbrl.org/2008/formula.xsd";
	private final static String FORMULA_SCHEMA_LOCATION="http://xbrl.org/2008/formula http://www.xbrl.org/2008/formula.xsd";

	private final static String VARIABLE_NAMESPACE="http://xbrl.org/2008/variable";
	private final static String VARIABLE_PREFIX="variable";
	private final static String VARIABLE_SCHEMA_URI="http://www.xbrl.org/2008/variable.xsd";
	private final static String VARIABLE_SCHEMA_LOCATION="http://xbrl.org/2008/variable http://www.xbrl.org/2008/variable.xsd";

	private final static String CONCEPT_FILTER_NAMESPACE="http://xbrl.org/2008/filter/concept";
	private final static String CONCEPT_FILTER_PREFIX="cf";
	private final static String CONCEPT_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/concept-filter.xsd";
	private final static String CONCEPT_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/concept http://www.xbrl.org/2008/concept-filter.xsd";

	private final static String SS_FILTER_NAMESPACE="http://xbrl.org/2008/filter/segment-scenario";
	private final static String SS_FILTER_PREFIX="sf";
	private final static String SS_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/segment-scenario-filter.xsd";
	private final static String SS_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/segment-scenario http://www.xbrl.org/2008/segment-scenario-filter.xsd";

	private final static String MATCH_FILTER_NAMESPACE="http://xbrl.org/2008/filter/match";
	private final static String MATCH_FILTER_PREFIX="mf";
	private final static String MATCH_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/match-filter.xsd";
	private final static String MATCH_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/match http://www.xbrl.org/2008/match-filter.xsd";

	private final static String DIMENSION_FILTER_NAMESPACE="http://xbrl.org/2008/filter/dimension";
	private final static String DIMENSION_FILTER_PREFIX="df";
	private final static String DIMENSION_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/dimension-filter.xsd";
	private final static String DIMENSION_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/dimension http://www.xbrl.org/2008/dimension-filter.xsd";

	private final static String UNIT_FILTER_NAMESPACE="http://xbrl.org/2008/filter/unit";
	private final static String UNIT_FILTER_PREFIX="uf";
	private final static String UNIT_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/unit-filter.xsd";
	private final static String UNIT_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/unit http://www.xbrl.org/2008/unit-filter.xsd";

	private final static String RELATIVE_FILTER_NAMESPACE="http://xbrl.org/2008/filter/relative";
	private final static String RELATIVE_FILTER_PREFIX="rf";
	private final static String RELATIVE_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/relative-filter.xsd";
	private final static String RELATIVE_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/relative http://www.xbrl.org/2008/relative-filter.xsd";

	private final static String PERIOD_FILTER_NAMESPACE="http://xbrl.org/2008/filter/period";
	private final static String PERIOD_FILTER_PREFIX="pf";
	private final static String PERIOD_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/period-filter.xsd";
	private final static String PERIOD_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/period http://www.xbrl.org/2008/period-filter.xsd";

	private final static String TUPLE_FILTER_NAMESPACE="http://xbrl.org/2008/filter/tuple";
	private final static String TUPLE_FILTER_PREFIX="tf";
	private final static String TUPLE_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/tuple-filter.xsd";
	private final static String TUPLE_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/tuple http://www.xbrl.org/2008/tuple-filter.xsd";

	private final static String VALUE_FILTER_NAMESPACE="http://xbrl.org/2008/filter/value";
	private final static String VALUE_FILTER_PREFIX="vf";
	private final static String VALUE_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/value-filter.xsd";
	private final static String VALUE_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/value http://www.xbrl.org/2008/value-filter.xsd";

	private final static String GENERAL_FILTER_NAMESPACE="http://xbrl.org/2008/filter/general";
	private final static String GENERAL_FILTER_PREFIX="gf";
	private final static String GENERAL_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/general-filter.xsd";
	private final static String GENERAL_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/general http://www.xbrl.org/2008/general-filter.xsd";

	private final static String BOOLEAN_FILTER_NAMESPACE="http://xbrl.org/2008/filter/boolean";
	private final static String BOOLEAN_FILTER_PREFIX="bf";
	private final static String BOOLEAN_FILTER_SCHEMA_URI="http://www.xbrl.org/2008/boolean-filter.xsd";
	private final static String BOOLEAN_FILTER_SCHEMA_LOCATION="http://xbrl.org/2008/filter/boolean http://www.xbrl.org/2008/boolean-filter.xsd";

	private final static String EXISTENCE_ASSERTION_NAMESPACE="http://xbrl.org/2008/assertion/existence";
	private final static String EXISTENCE_ASSERTION_PREFIX="ea";
	private final static String EXISTENCE_ASSERTION_SCHEMA_URI="http://www.xbrl.org/2008/existence-assertion.xsd";
	private final static String EXISTENCE_ASSERTION_SCHEMA_LOCATION="http://xbrl.org/2008/assertion/existence http://www.xbrl.org/2008/existence-assertion.xsd";

	private final static String VALUE_ASSERTION_NAMESPACE="http://xbrl.org/2008/assertion/value";
	private final static String VALUE_ASSERTION_PREFIX="va";
	private final static String VALUE_ASSERTION_SCHEMA_URI="http://www.xbrl.org/2008/value-assertion.xsd";
	private final static String VALUE_ASSERTION_SCHEMA_LOCATION="http://xbrl.org/2008/assertion/value http://www.xbrl.org/2008/value-assertion.xsd";

	private final static String CONSISTENCY_ASSERTION_NAMESPACE="http://xbrl.org/2008/assertion/consistency";
	private final static String CONSISTENCY_ASSERTION_PREFIX="ca";
	private final static String CONSISTENCY_ASSERTION_SCHEMA_URI="http://www.xbrl.org/2008/consistency-assertion.xsd";
	private final static String CONSISTENCY_ASSERTION_SCHEMA_LOCATION="http://xbrl.org/2008/assertion/consistency http://www.xbrl.org/2008/consistency-assertion.xsd";

	private final static String VALIDATION_NAMESPACE="http://xbrl.org/2008/validation";
	private final static String VALIDATION_PREFIX="validation";
	private final static String VALIDATION_SCHEMA_URI="http://www.xbrl.org/2008/validation.xsd";
	private final static String VALIDATION_SCHEMA_LOCATION="http://xbrl.org/2008/validation http://www.xbrl.org/2008/validation.xsd";

	private final static String VALIDATION_MESSAGE_NAMESPACE="http://xbrl.org/2010/message/validation";
	private final static String VALIDATION_MESSAGE_PREFIX="valm";
	private final static String VALIDATION_MESSAGE_SCHEMA_URI="http://www.xbrl.org/2010/validation-message.xsd";
	private final static String VALIDATION_MESSAGE_SCHEMA_LOCATION="http://xbrl.org/2010/message/validation http://www.xbrl.org/2010/validation-message.xsd";

	private final static String GENERIC_LABEL_NAMESPACE="http://xbrl.org/2008/label";
	private final static String GENERIC_LABEL_PREFIX="label";
	private final static String GENERIC_LABEL_SCHEMA_URI="http://www.xbrl.org/2008/generic-label.xsd";
	private final static String GENERIC_LABEL_SCHEMA_LOCATION="http://xbrl.org/2008/label http://www.xbrl.org/2008/generic-label.xsd";

	private final static String GENERIC_REFERENCE_NAMESPACE="http://xbrl.org/2008/reference";
	private final static String GENERIC_REFERENCE_PREFIX="reference";
	private final static String GENERIC_REFERENCE_SCHEMA_URI="http://www.xbrl.org/2008/generic-reference.xsd";
	private final static String GENERIC_REFERENCE_SCHEMA_LOCATION="http://xbrl.org/2008/reference http://www.xbrl.org/2008/generic-reference.xsd";

	private final static String GENERIC_MESSAGE_NAMESPACE="http://xbrl.org/2010/message";
	private final static String GENERIC_MESSAGE_PREFIX="msg";
	private final static String GENERIC_MESSAGE_SCHEMA_URI="http://www.xbrl.org/2010/generic-message.xsd";
	private final static String GENERIC_MESSAGE_SCHEMA_LOCATION="http://xbrl.org/2010/message http://www.xbrl.org/2010/generic-message.xsd";

	/**
	 * These two function namespaces have a prefix but no schema location. createLinkbase binds
	 * their prefixes on the linkbase but leaves them out of its schemaLocation list.
	 */
	private final static String XPATH_FUNCTION_NAMESPACE="http://www.w3.org/2005/xpath-functions";
	private final static String XPATH_FUNCTION_PREFIX="fn";

	private final static String XBRL_FUNCTION_NAMESPACE="http://www.xbrl.org/2008/function/instance";
	private final static String XBRL_FUNCTION_PREFIX="xfi";

	/**
	 * Both handlers are optional. While either one is null, createFormulaLink skips the messages
	 * or progress events that handler would receive.
	 */
	private BusinessTemplateErrorHandler errorHandler=null;
	private BusinessTemplateProgressEventHandler eventHandler=null;

	public void setErrorHandler(BusinessTemplateErrorHandler errorHandler) {
		this.errorHandler=errorHandler;
	}

	public BusinessTemplateErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setProgressEventHandler(BusinessTemplateProgressEventHandler eventHandler) {
		this.eventHandler=eventHandler;
	}

	public BusinessTemplateProgressEventHandler getProgressEventHandler() {
		return eventHandler;
	}

	/**
	 * Adds formula schemas and linkbases to a formula link created from entryCore, and returns
	 * entryCore itself. When save is false, everything is built in memory only and nothing is
	 * written to disk. baseDir resolves the relative system ids that the table properties supply.
	 */
	public TaxonomySet createFormulaLink(
		BusinessTemplateInfo templateInfo,
		TaxonomySet entryCore,
		boolean save,
		String baseDir)
		throws Exception {

		FLDataModelProcessor dmProcessor=new FLDataModelProcessor();
		dmProcessor.setErrorHandler(new MyFLDataModelErrorHandlerImpl());

		// All schemas, linkbases and filters of this run hang off this one formula link, so
		// schemas created for earlier tables are visible to later ones.
		FLFormulaLink formulaLink=dmProcessor.createFormulaLink(entryCore);

		// numTbl counts every entry, including the ones skipped below, so progress percentages are
		// based on all entries. With 4 entries of which only the last is built, the single
		// reported value is 100.
		int numTbl=templateInfo.tblInfos.size();
		for(int i=0; i<numTbl; ++i) {

			// Each entry of tblInfos is itself a list of tables. Only entries holding exactly one
			// table are processed; empty entries and entries with several tables are passed over
			// silently.
			List tblInfosInPeriod=(List)templateInfo.tblInfos.get(i);
			if(tblInfosInPeriod.size()!=1) {
				continue;
			}

			TableInfo tableInfo=(TableInfo)(tblInfosInPeriod.get(0));

			// A table with no column, row or cell value assertion gets neither a schema nor a
			// linkbase, and no message or progress event is sent for it.
			if((tableInfo.valueAssertions_col.size()==0)&&(tableInfo.valueAssertions_row.size()==0)&&(tableInfo.valueAssertions_cell.size()==0)) {
				continue;
			}

			if(errorHandler!=null) {
				errorHandler.message("Create & Save formula linkbase ("+tableInfo.tableProperty.prefix+").");
			}

			if(eventHandler!=null) {
				// Multiplying is done before the integer division. With 3 tables the reported
				// values are 33, 66 and 100.
				eventHandler.process(
					100*(i+1)/numTbl, 
					"Create & Save formula linkbase ("+tableInfo.tableProperty.prefix+").");
			}

			// When another table with the same namespace was processed earlier, this returns that
			// table's schema. Several tables can therefore share one schema, while each table gets
			// its own linkbase.
			FLSchema fln_schema=createSchema(
				tableInfo,
				formulaLink,
				baseDir);

			FLLinkbase fln_linkbase=createLinkbase(
				tableInfo,
				fln_schema,
				formulaLink,
				baseDir);

			// The schema is saved only after createLinkbase has attached the new linkbase to it. A
			// schema shared by several tables is saved again for each of them. The directory for
			// the system id must exist before saving, and normalizeXmlFile then rewrites the saved
			// file.
			if(save==true) {
				Utility.createDirectory(
					fln_schema.getSystemId());
				dmProcessor.saveSchema(
					fln_schema, 
					null);
				Utility.normalizeXmlFile(fln_schema.getSystemId());
			}

			// The linkbase is written after its schema, in the same way: create the directory,
			// save, then normalize the file in place.
			if(save==true) {
				Utility.createDirectory(
					fln_linkbase.getSystemId());
				dmProcessor.saveLinkbase(
					fln_linkbase, 
					null);
				Utility.normalizeXmlFile(fln_linkbase.getSystemId());
			}
		}

		return entryCore;
	}

	/**
	 * Looks up a schema by the table's target namespace. On a miss it creates the schema, sets its
	 * path, target namespace and prefix, defines the table's role type, and registers it with the
	 * formula link. Because of that registration, a later table with the same namespace takes the
	 * early return.
	 */
	private FLSchema createSchema(
		TableInfo tableInfo,
		FLFormulaLink formulaLink,
		String baseDir) 
		throws Exception {

		String namespace=tableInfo.tableProperty.namespace;

		FLSchema schema=(FLSchema)formulaLink.getSchema(namespace);
		if(schema!=null) {
			return schema;
		}
		schema=formulaLink.createSchema();
		// getCanonicalPath yields an absolute path with "." and ".." resolved, and it may throw an
		// IOException, which leaves through the throws clause.
		schema.setSystemId(
			new File(baseDir, tableInfo.tableProperty.getSchemaSystemId()).getCanonicalPath());
		schema.setTargetNamespace(namespace);
		schema.putNamespacePrefix(namespace, tableInfo.tableProperty.prefix);

		String roleType_roleUri=tableInfo.tableProperty.begRoleUri;
		// The role type id is the table's begin-role id with a suffix; for example, a begRoleId of
		// "T1" gives the id "T1_role".
		String roleType_id=tableInfo.tableProperty.begRoleId+"_role";
		String roleType_namespace=GENERIC_LINK_NAMESPACE;
		String roleType_name="link";
		// The namespace and local-name pair passed next to setRoleType refer to gen:link, so the
		// gen prefix is bound on the schema just before that call.
		schema.putNamespacePrefix(roleType_namespace, GENERIC_LINK_PREFIX);
		schema.setRoleType(
			roleType_roleUri,
			roleType_id, 
			roleType_namespace,
			roleType_name,
			tableInfo.tableProperty.begRoleDef);
		// Registration is what lets getSchema(namespace) find this schema when the next table with
		// the same namespace arrives.
		formulaLink.addSchema(schema);

		return schema;
	}

	/**
	 * Creates one linkbase for the table and wires it to the schema and to a link declaration that
	 * carries the table's begin-role URI. It then builds filters and assertions in dependency
	 * order. Header and-filters must exist before setBooleanFilter reads them, and boolean filters
	 * must exist before the value assertions read them.
	 */
	private FLLinkbase createLinkbase(
		TableInfo tblInfo,
		FLSchema schema,
		FLFormulaLink formulaLink,
		String baseDir) 
		throws Exception {

		FLLinkbase linkbase=formulaLink.createLinkbase();
		linkbase.setSystemId(
			new File(baseDir, tblInfo.tableProperty.getFormulaLinkbaseSystemId()).getCanonicalPath());
		// One space-separated list of namespace/location pairs for every namespace group except
		// the two function namespaces.
		linkbase.setSchemaLocation(
				GENERIC_LINK_SCHEMA_LOCATION+" "
				+FORMULA_SCHEMA_LOCATION+" "
				+VARIABLE_SCHEMA_LOCATION+" "
				+CONCEPT_FILTER_SCHEMA_LOCATION+" "
				+SS_FILTER_SCHEMA_LOCATION+" "
				+MATCH_FILTER_SCHEMA_LOCATION+" "
				+DIMENSION_FILTER_SCHEMA_LOCATION+" "
				+UNIT_FILTER_SCHEMA_LOCATION+" "
				+RELATIVE_FILTER_SCHEMA_LOCATION+" "
				+PERIOD_FILTER_SCHEMA_LOCATION+" "
				+TUPLE_FILTER_SCHEMA_LOCATION+" "
				+VALUE_FILTER_SCHEMA_LOCATION+" "
				+GENERAL_FILTER_SCHEMA_LOCATION+" "
				+BOOLEAN_FILTER_SCHEMA_LOCATION+" "
				+EXISTENCE_ASSERTION_SCHEMA_LOCATION+" "
				+VALUE_ASSERTION_SCHEMA_LOCATION+" "
				+CONSISTENCY_ASSERTION_SCHEMA_LOCATION+" "
				+VALIDATION_SCHEMA_LOCATION+" "
				+VALIDATION_MESSAGE_SCHEMA_LOCATION+" "
				+GENERIC_LABEL_SCHEMA_LOCATION+" "
				+GENERIC_REFERENCE_SCHEMA_LOCATION+" "
				+GENERIC_MESSAGE_SCHEMA_LOCATION);
		// Binds a fixed prefix for every namespace group. The XPath and XBRL function namespaces
		// are only bound here and get no schema location.
		linkbase.putNamespacePrefix(GENERIC_LINK_NAMESPACE, GENERIC_LINK_PREFIX);
		linkbase.putNamespacePrefix(FORMULA_NAMESPACE, FORMULA_PREFIX);
		linkbase.putNamespacePrefix(VARIABLE_NAMESPACE, VARIABLE_PREFIX);
		linkbase.putNamespacePrefix(CONCEPT_FILTER_NAMESPACE, CONCEPT_FILTER_PREFIX);
		linkbase.putNamespacePrefix(SS_FILTER_NAMESPACE, SS_FILTER_PREFIX);
		linkbase.putNamespacePrefix(MATCH_FILTER_NAMESPACE, MATCH_FILTER_PREFIX);
		linkbase.putNamespacePrefix(DIMENSION_FILTER_NAMESPACE, DIMENSION_FILTER_PREFIX);
		linkbase.putNamespacePrefix(UNIT_FILTER_NAMESPACE, UNIT_FILTER_PREFIX);
		linkbase.putNamespacePrefix(RELATIVE_FILTER_NAMESPACE, RELATIVE_FILTER_PREFIX);
		linkbase.putNamespacePrefix(PERIOD_FILTER_NAMESPACE, PERIOD_FILTER_PREFIX);
		linkbase.putNamespacePrefix(TUPLE_FILTER_NAMESPACE, TUPLE_FILTER_PREFIX);
		linkbase.putNamespacePrefix(VALUE_FILTER_NAMESPACE, VALUE_FILTER_PREFIX);
		linkbase.putNamespacePrefix(GENERAL_FILTER_NAMESPACE, GENERAL_FILTER_PREFIX);
		linkbase.putNamespacePrefix(BOOLEAN_FILTER_NAMESPACE, BOOLEAN_FILTER_PREFIX);
		linkbase.putNamespacePrefix(EXISTENCE_ASSERTION_NAMESPACE, EXISTENCE_ASSERTION_PREFIX);
		linkbase.putNamespacePrefix(VALUE_ASSERTION_NAMESPACE, VALUE_ASSERTION_PREFIX);
		linkbase.putNamespacePrefix(CONSISTENCY_ASSERTION_NAMESPACE, CONSISTENCY_ASSERTION_PREFIX);
		linkbase.putNamespacePrefix(VALIDATION_NAMESPACE, VALIDATION_PREFIX);
		linkbase.putNamespacePrefix(VALIDATION_MESSAGE_NAMESPACE, VALIDATION_MESSAGE_PREFIX);
		linkbase.putNamespacePrefix(GENERIC_LABEL_NAMESPACE, GENERIC_LABEL_PREFIX);
		linkbase.putNamespacePrefix(GENERIC_REFERENCE_NAMESPACE, GENERIC_REFERENCE_PREFIX);
		linkbase.putNamespacePrefix(GENERIC_MESSAGE_NAMESPACE, GENERIC_MESSAGE_PREFIX);
		linkbase.putNamespacePrefix(XPATH_FUNCTION_NAMESPACE, XPATH_FUNCTION_PREFIX);
		linkbase.putNamespacePrefix(XBRL_FUNCTION_NAMESPACE, XBRL_FUNCTION_PREFIX);

		schema.addLinkbase(linkbase);
		// The link declaration uses the same begRoleUri for which createSchema defined a role type
		// on the schema.
		FLLinkDecl linkDecl=formulaLink.createLinkDecl(linkbase);
		linkDecl.setRole(tblInfo.tableProperty.begRoleUri);
		linkbase.addLinkDecl(linkDecl);

		// The X and Y axes use the map-based overload: header i takes the i-th DimensionMemberInfo
		// from every list in the map.
		if(tblInfo.dimMemInfoMap_X!=null) {
			setAndFilter(
				tblInfo.tableHeaders_X, 
				tblInfo.dimMemInfoMap_X,
				tblInfo.mapConcept2ConceptFilter,
				tblInfo.mapDimension2DimensionFilters,
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		if(tblInfo.dimMemInfoMap_Y!=null) {
			setAndFilter(
				tblInfo.tableHeaders_Y, 
				tblInfo.dimMemInfoMap_Y,
				tblInfo.mapConcept2ConceptFilter,
				tblInfo.mapDimension2DimensionFilters,
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		// The Z axis uses the list-based overload: each Z header reads its own dimMemInfos. The Z
		// and-filters built here are later attached to separate copies of every value assertion.
		if(tblInfo.dimMemInfoMap_Z!=null) {
			setAndFilter(
				tblInfo.tableHeaders_Z, 
				tblInfo.mapConcept2ConceptFilter,
				tblInfo.mapDimension2DimensionFilters,
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		// Runs after the X and Y header filters because getBooleanFilter reads
		// TableHeader.andFilter. Header filters not yet set would be read as null.
		if((tblInfo.booleanFilterInfoMap!=null)&&(tblInfo.booleanFilterInfoMap.size()>0)) {
			setBooleanFilter(
				tblInfo.booleanFilterInfoMap,
				tblInfo.tableHeaders_X, 
				tblInfo.tableHeaders_Y, 
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		// Value assertions come last. Their fact variables and group filters read
		// BooleanFilterInfo.booleanFilter, which in this class only setBooleanFilter assigns.
		if(tblInfo.valueAssertions_col!=null) {
			createValueAssertion(
				tblInfo.valueAssertions_col,
				tblInfo.tableHeaders_Z, 
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		if(tblInfo.valueAssertions_row!=null) {
			createValueAssertion(
				tblInfo.valueAssertions_row,
				tblInfo.tableHeaders_Z, 
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		if(tblInfo.valueAssertions_cell!=null) {
			createValueAssertion(
				tblInfo.valueAssertions_cell,
				tblInfo.tableHeaders_Z, 
				formulaLink, 
				linkbase, 
				linkDecl);
		}

		return linkbase;
	}

	/**
	 * Stores one boolean filter in each BooleanFilterInfo. An info with a single cell position
	 * takes the filter for that cell directly. An info with several positions gets an or-filter
	 * over the filters of all its cells. For example, cells (row -1, col 2) and (row 3, col -1)
	 * become or(column header 2's and-filter, row header 3's and-filter).
	 */
	private void setBooleanFilter(
		Map booleanFilterInfoMap,
		List tableHeaders_X, 
		List tableHeaders_Y, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {

		Iterator iter=booleanFilterInfoMap.values().iterator();
		while(iter.hasNext()) {

			BooleanFilterInfo bfInfo=(BooleanFilterInfo)(iter.next());
			int numberOfCellPos=bfInfo.listCellPos.size();
			// A single cell needs no finalize here: header and-filters were finalized when built,
			// and getBooleanFilter finalizes any new cell filter. The stored value can be null
			// when the header list needed for that cell is missing or empty.
			if(numberOfCellPos==1) {
				bfInfo.booleanFilter=
					getBooleanFilter(
						(CellPos)(bfInfo.listCellPos.get(0)), 
						tableHeaders_X, 
						tableHeaders_Y, 
						formulaLink, 
						linkbase, 
						linkDecl);
				continue;
			}
	
			// With zero cell positions the loop adds nothing, and an empty or-filter is still
			// finalized and stored.
			bfInfo.booleanFilter=formulaLink.createOrFilter(linkbase, linkDecl);
			for(int i=0; i<numberOfCellPos; ++i) {
				FLBooleanFilter f=
					getBooleanFilter(
						(CellPos)(bfInfo.listCellPos.get(i)), 
						tableHeaders_X, 
						tableHeaders_Y, 
						formulaLink, 
						linkbase, 
						linkDecl);
				// Null filters, which come from header-only cells on a missing or empty axis, are
				// left out of the or-filter.
				if(f!=null) {
					bfInfo.booleanFilter.addSubFilter(linkbase, linkDecl, f, false, true);
				}
			}
			formulaLink.finalize(linkbase, linkDecl, bfInfo.booleanFilter);
		}
	}

	/**
	 * Chooses a filter from the cell position. A negative row means a column header, whose X
	 * and-filter is picked by col. A negative column means a row header, whose Y and-filter is
	 * picked by row. When both are non-negative, a new and-filter joins both headers; for example,
	 * row 1 and col 2 give and(X[2], Y[1]).
	 */
	private FLBooleanFilter getBooleanFilter(
		CellPos cellPos, 
		List tableHeaders_X, 
		List tableHeaders_Y,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl)
		throws GNLDataModelException {

		FLBooleanFilter booleanFilter=null;

		// X headers are indexed by the column and Y headers by the row. The row test comes first,
		// so a position with both values negative also takes this branch.
		if(cellPos.row<0) {
			if(tableHeaders_X!=null&&tableHeaders_X.size()>0) {
				booleanFilter=((TableHeader)(tableHeaders_X.get(cellPos.col))).andFilter;
			}
		}
		else if(cellPos.col<0) {
			if(tableHeaders_Y!=null&&tableHeaders_Y.size()>0) {
				booleanFilter=((TableHeader)(tableHeaders_Y.get(cellPos.row))).andFilter;
			}
		}
		else {
			// In the cell case a missing axis only leaves its sub-filter out, so the result is
			// never null. With both axes missing it is an empty and-filter.
			booleanFilter=formulaLink.createAndFilter(linkbase, linkDecl);
			if(tableHeaders_X!=null&&tableHeaders_X.size()>0) {
				TableHeader h=(TableHeader)(tableHeaders_X.get(cellPos.col));
				booleanFilter.addSubFilter(linkbase, linkDecl, h.andFilter, false, true);
			}
			if(tableHeaders_Y!=null&&tableHeaders_Y.size()>0) {
				TableHeader h=(TableHeader)(tableHeaders_Y.get(cellPos.row));
				booleanFilter.addSubFilter(linkbase, linkDecl, h.andFilter, false, true);
			}
			formulaLink.finalize(linkbase, linkDecl, booleanFilter);
		}

		return booleanFilter;
	}

	/**
	 * Creates one value assertion per ValueAssertionInfo and Z header, or one per info when there
	 * are no Z headers. For example, 2 infos and 3 Z headers give 6 assertions, and the Z index
	 * becomes the order used in the locator id.
	 */
	private void createValueAssertion(
		List valueAssertions,
		List tableHeaders_Z, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws Exception {

		int numberOfValueAssertion=valueAssertions.size();
		for(int j=0; j<numberOfValueAssertion; ++j) {
			ValueAssertionInfo vaInfo=(ValueAssertionInfo)(valueAssertions.get(j));

			if(tableHeaders_Z!=null&&tableHeaders_Z.size()>0) {
				int numberOfTableHeaders_Z=tableHeaders_Z.size();
				for(int itblhdr=0; itblhdr<numberOfTableHeaders_Z; ++itblhdr) {
					createValueAssertion_sub(
						vaInfo, 
						((TableHeader)tableHeaders_Z.get(itblhdr)).andFilter,
						formulaLink, 
						linkbase, 
						linkDecl, 
						itblhdr);
				}
			}
			else {
				createValueAssertion_sub(
					vaInfo, 
					null,
					formulaLink, 
					linkbase, 
					linkDecl, 
					0);
			}
		}
	}

	/**
	 * Fills a new value assertion in order: aspect model, implicit filtering and test expression,
	 * then fact variables, the group or-filter, the optional Z header filter, the precondition and
	 * the messages, and finally it is finalized. The locator id is assigned after finalize.
	 */
	private void createValueAssertion_sub(
		ValueAssertionInfo vaInfo,
		FLAndFilter andFilter,
		FLFormulaLink formulaLink,
		FLLinkbase linkbase,
		FLLinkDecl linkDecl,
		int order)
		throws Exception {

		FLValueAssertion valueAssertion=formulaLink.createValueAssertion(linkbase, linkDecl);
		valueAssertion.setAspectModel(vaInfo.aspectModel);
		valueAssertion.setImplicitFiltering(new BooleanValue(vaInfo.implicitFiltering));
		valueAssertion.setTest(vaInfo.expression_xpath2);

		setFactVariables(vaInfo.fvInfos, valueAssertion, formulaLink, linkbase, linkDecl);

		setGroupFilters(vaInfo.bfInfos, valueAssertion, formulaLink, linkbase, linkDecl);

		// The Z header's and-filter is added as a separate filter next to the or-filter from
		// setGroupFilters, so an assertion copy only covers facts in its Z slice.
		if(andFilter!=null) {
			valueAssertion.addFilter(linkbase, linkDecl, andFilter, false);
		}

		setPrecondition(vaInfo.preconditions_xpath2, valueAssertion, formulaLink, linkbase, linkDecl);

		setValidationMessages(vaInfo.msgInfos, valueAssertion, formulaLink, linkbase, linkDecl);

		formulaLink.finalize(linkbase, linkDecl, valueAssertion);

		// The locator id is the rule id, with "_order" appended for every Z copy after the first.
		// Rule "R5" with 3 Z headers gives "R5", "R5_1" and "R5_2"; without Z headers it is just
		// "R5".
		String locatorId=vaInfo.rule_id;
		if(order>0) {
			locatorId+="_"+order;
		}
		valueAssertion.setDefinitionLocatorId(locatorId);
	}

	/**
	 * Creates one fact variable per FactVariableInfo. Each variable is filtered by the boolean
	 * filter of its bfInfo and bound to the assertion under the name fvInfo.name with an empty
	 * namespace URI. Each variable is finalized before it is attached to the assertion.
	 */
	private void setFactVariables(
		List fvInfos, 
		FLValueAssertion valueAssertion, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {

		int numberOfFactVariable=fvInfos.size();
		for(int k=0; k<numberOfFactVariable; ++k) {
			FactVariableInfo fvInfo=(FactVariableInfo)(fvInfos.get(k));
			FLFactVariable factVariable=formulaLink.createFactVariable(linkbase, linkDecl);
			// The filter read here must already have been stored by setBooleanFilter. The value
			// assertions are created after setBooleanFilter for this reason.
			factVariable.addFilter(linkbase, linkDecl, fvInfo.bfInfo.booleanFilter, false, true);
			factVariable.setBindAsSequence(new BooleanValue(fvInfo.bindAsSequence));

			QNameValue qnValue=new QNameValue("", fvInfo.name);
			formulaLink.finalize(linkbase, linkDecl, factVariable);
			valueAssertion.addFactVariable(linkbase, linkDecl, factVariable, qnValue);
		}
	}

	/**
	 * Joins the boolean filters of all listed infos into one or-filter and adds it to the
	 * assertion. For example, two infos give or(bf1, bf2). With an empty list no filter is added,
	 * so the assertion is not restricted by a group filter.
	 */
	private void setGroupFilters(
		List bfInfos, 
		FLValueAssertion valueAssertion, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {
	
		int numberOfGroupFilters=bfInfos.size();
		if(numberOfGroupFilters==0) {
			return;
		}

		FLOrFilter orFilter=formulaLink.createOrFilter(linkbase, linkDecl);
		for(int i=0; i<numberOfGroupFilters; ++i) {
			BooleanFilterInfo bfInfoSub=(BooleanFilterInfo)(bfInfos.get(i));
			orFilter.addSubFilter(linkbase, linkDecl, bfInfoSub.booleanFilter, false, true);
		}
		formulaLink.finalize(linkbase, linkDecl, orFilter);
		valueAssertion.addFilter(linkbase, linkDecl, orFilter, false);
	}

	/**
	 * Gives every header in the list an and-filter built from position i across all lists in
	 * dimMemInfoMap. Every list in the map needs at least as many entries as there are headers, or
	 * get(pos) throws.
	 */
	private void setAndFilter(
		List tableHeaders,
		Map dimMemInfoMap,
		Map mapConcept2ConceptFilter,
		Map mapDimension2DimensionFilters,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl)
		throws GNLDataModelException {

		int numberOfTableHeaders=tableHeaders.size();
		for(int i=0; i<numberOfTableHeaders; ++i) {
			((TableHeader)tableHeaders.get(i)).andFilter=
				getAndFilter(
					dimMemInfoMap, 
					i, 
					mapConcept2ConceptFilter,
					mapDimension2DimensionFilters,
					formulaLink, 
					linkbase, 
					linkDecl);
		}
	}

	/**
	 * Builds the and-filter for one header position from the map's lists, in the map's value
	 * iteration order. A dimension entry contributes an explicit dimension filter, and an
	 * available base-item entry contributes a concept-name filter. Dimension entries with no
	 * member and base items that are not available are skipped; if every entry is skipped, an
	 * empty and-filter is still finalized and returned.
	 */
	private FLAndFilter getAndFilter(
		Map dimMemInfoMap,
		int pos,
		Map mapConcept2ConceptFilter,
		Map mapDimension2DimensionFilters,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl)
		throws GNLDataModelException {

		FLAndFilter andFilter=formulaLink.createAndFilter(linkbase, linkDecl);

		Iterator iter=dimMemInfoMap.values().iterator();
		while(iter.hasNext()) {
			List dmInfos=(List)(iter.next());
			DimensionMemberInfo dmInfo=(DimensionMemberInfo)(dmInfos.get(pos));
			if(dmInfo.isBaseItem()==false) {
				ElementDecl dimension=dmInfo.getDimension();
				ElementDecl member=dmInfo.getMember();
				if(member==null) {
					continue;
				}
				// The cache has two levels, dimension to (member to filter), and both levels are
				// created on demand. A dimension D with members M1 and M2 gets two filters under
				// one inner map, and a later header using D/M1 reuses the first filter instead of
				// creating a duplicate.
				Map dim2memberFilter=(Map)(mapDimension2DimensionFilters.get(dimension));
				if(dim2memberFilter==null) {
					dim2memberFilter=new HashMap();
					mapDimension2DimensionFilters.put(dimension, dim2memberFilter);
				}
				FLExplicitDimensionFilter dimFilter=
					(FLExplicitDimensionFilter)(dim2memberFilter.get(member));
				if(dimFilter==null) {
					dimFilter=
						createDimensionFilter(
							dimension, 
							member, 
							formulaLink, 
							linkbase, 
							linkDecl);
					dim2memberFilter.put(member, dimFilter);
				}
				andFilter.addSubFilter(linkbase, linkDecl, dimFilter, false, true);
			}
			else {
				if(dmInfo.isAvailable()==false) {
					continue;
				}
				ElementDecl concept=dmInfo.baseItemInfo.elemDecl;
				// Concept filters are cached by concept across all headers of the table, so each
				// concept gets a single filter resource however many headers use it.
				FLConceptNameFilter conceptFilter=(FLConceptNameFilter)(mapConcept2ConceptFilter.get(concept));
				if(conceptFilter==null) {
					conceptFilter=
						createConceptFilter(
							concept, 
							formulaLink, 
							linkbase, 
							linkDecl);
					mapConcept2ConceptFilter.put(concept, conceptFilter);
				}
				andFilter.addSubFilter(linkbase, linkDecl, conceptFilter, false, true);
			}
		}

		formulaLink.finalize(linkbase, linkDecl, andFilter);

		return andFilter;
	}

	/**
	 * Same job as the map-based overload, except that each header supplies its own list of
	 * DimensionMemberInfo instead of a position into shared lists.
	 */
	private void setAndFilter(
		List tableHeaders,
		Map mapConcept2ConceptFilter,
		Map mapDimension2DimensionFilters,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl)
		throws GNLDataModelException {

		int numberOfTableHeaders=tableHeaders.size();
		for(int i=0; i<numberOfTableHeaders; ++i) {
			TableHeader tblHdr=(TableHeader)tableHeaders.get(i);
			tblHdr.andFilter=
				getAndFilter(
					tblHdr.dimMemInfos,
					mapConcept2ConceptFilter,
					mapDimension2DimensionFilters,
					formulaLink, 
					linkbase, 
					linkDecl);
		}
	}

	/**
	 * Applies the same rules and caches as the map-based getAndFilter: skip entries with no member
	 * or unavailable base items, reuse cached dimension and concept filters, and finalize the
	 * and-filter even when it is empty. Entries are visited in list order.
	 */
	private FLAndFilter getAndFilter(
		List dmInfos,
		Map mapConcept2ConceptFilter,
		Map mapDimension2DimensionFilters, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl)
		throws GNLDataModelException {

		FLAndFilter andFilter=formulaLink.createAndFilter(linkbase, linkDecl);

		int numberOfDimensionMembers=dmInfos.size();
		for(int i=0; i<numberOfDimensionMembers; ++i) {
			DimensionMemberInfo dmInfo=(DimensionMemberInfo)(dmInfos.get(i));
			if(dmInfo.isBaseItem()==false) {
				ElementDecl dimension=dmInfo.getDimension();
				ElementDecl member=dmInfo.getMember();
				if(member==null) {
					continue;
				}
				Map dim2memberFilter=(Map)(mapDimension2DimensionFilters.get(dimension));
				if(dim2memberFilter==null) {
					dim2memberFilter=new HashMap();
					mapDimension2DimensionFilters.put(dimension, dim2memberFilter);
				}
				FLExplicitDimensionFilter dimFilter=
					(FLExplicitDimensionFilter)(dim2memberFilter.get(member));
				if(dimFilter==null) {
					dimFilter=
						createDimensionFilter(
							dimension, 
							member, 
							formulaLink, 
							linkbase, 
							linkDecl);
					dim2memberFilter.put(member, dimFilter);
				}
				andFilter.addSubFilter(linkbase, linkDecl, dimFilter, false, true);
			}
			else {
				if(dmInfo.isAvailable()==false) {
					continue;
				}
				ElementDecl concept=dmInfo.baseItemInfo.elemDecl;
				FLConceptNameFilter conceptFilter=(FLConceptNameFilter)(mapConcept2ConceptFilter.get(concept));
				if(conceptFilter==null) {
					conceptFilter=
						createConceptFilter(
							concept, 
							formulaLink, 
							linkbase, 
							linkDecl);
					mapConcept2ConceptFilter.put(concept, conceptFilter);
				}
				andFilter.addSubFilter(linkbase, linkDecl, conceptFilter, false, true);
			}
		}

		formulaLink.finalize(linkbase, linkDecl, andFilter);

		return andFilter;
	}

	/**
	 * Creates and finalizes a concept-name filter that names exactly one concept, by its namespace
	 * and local name. The caller caches the result.
	 */
	private FLConceptNameFilter createConceptFilter(
		ElementDecl concept,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {

		FLConceptNameFilter conceptNameFilter=formulaLink.createConceptNameFilter(linkbase, linkDecl);
		FLQNameModel flQNameModel=formulaLink.createQNameModel();
		flQNameModel.setQNameInfo(
			formulaLink.createQNameType(
				concept.getNamespace(),
				concept.getName()));
		conceptNameFilter.addConcept(flQNameModel);
		formulaLink.finalize(linkbase, linkDecl, conceptNameFilter);

		return conceptNameFilter;
	}

	/**
	 * Creates and finalizes an explicit dimension filter for one dimension with exactly one
	 * member. The member's QName is built with createMemberQNameType rather than createQNameType.
	 */
	private FLExplicitDimensionFilter createDimensionFilter(
		ElementDecl dimension, 
		ElementDecl member,
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {

		FLExplicitDimensionFilter dimensionFilter=formulaLink.createExplicitDimensionFilter(linkbase, linkDecl);
		FLQNameModel flQNameModel=formulaLink.createQNameModel();
		flQNameModel.setQNameInfo(
			formulaLink.createQNameType(
				dimension.getNamespace(),
				dimension.getName()));
		dimensionFilter.setDimension(flQNameModel);
		FLMemberModel flMemberModel=formulaLink.createMemberModel();
		flMemberModel.setMemberInfo(
			formulaLink.createMemberQNameType(
				member.getNamespace(),
				member.getName()));
		dimensionFilter.addMember(flMemberModel);
		formulaLink.finalize(linkbase, linkDecl, dimensionFilter);

		return dimensionFilter;
	}

	/**
	 * Adds at most one precondition. A null or empty string adds nothing; any other string becomes
	 * the precondition's XPath test as given.
	 */
	private void setPrecondition(
		String p, 
		FLValueAssertion valueAssertion, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws GNLDataModelException {

		if(p==null) {
			return;
		}
		if(p.length()==0) {
			return;
		}

		FLPrecondition precondition=formulaLink.createPrecondition(linkbase, linkDecl);
		precondition.setTest(p);
		formulaLink.finalize(linkbase, linkDecl, precondition);

		valueAssertion.addPrecondition(linkbase, linkDecl, precondition);
	}

	/**
	 * Creates a generic message whose content is a single text node holding msg, placed in a
	 * fragment of a fresh empty DOM document. Because the text goes in as a text node and is not
	 * parsed, markup characters in msg stay literal text. A new DocumentBuilderFactory is created
	 * on each call.
	 */
	private GNLMessage createGenericMessage(
		String msg, 
		String lang, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws Exception {

		GNLMessage m=formulaLink.createGenericMessage(linkbase, linkDecl);

		Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		DocumentFragment frag=doc.createDocumentFragment();
		frag.appendChild(doc.createTextNode(msg));
		m.setMessageElements(frag);

		m.setLanguage(lang);

		return m;
	}

	/**
	 * Attaches one generic message per MessageInfo. Entries whose message field is null or empty
	 * are skipped. For the rest, message_xpath2 becomes the message text, is finalized, and is
	 * added under resRole as either a satisfied or an unsatisfied message, depending on
	 * isSatisfied.
	 */
	private void setValidationMessages(
		List msgInfos, 
		FLValueAssertion valueAssertion, 
		FLFormulaLink formulaLink, 
		FLLinkbase linkbase, 
		FLLinkDecl linkDecl) 
		throws Exception {

		int numberOfMessages=msgInfos.size();
		for(int k=0; k<numberOfMessages; ++k) {
			MessageInfo msgInfo=(MessageInfo)(msgInfos.get(k));
			if(msgInfo.message==null) {
				continue;
			}
			if(msgInfo.message.length()==0) {
				continue;
			}
			GNLMessage message=
				createGenericMessage(
					msgInfo.message_xpath2, 
					msgInfo.lang, 
					formulaLink, 
					linkbase, 
					linkDecl);
			formulaLink.finalize(linkbase, linkDecl, message);

			if(msgInfo.isSatisfied==true) {
				valueAssertion.addAssertionSatisfiedMessage(linkbase, linkDecl, msgInfo.resRole, message);
			}
			else {
				valueAssertion.addAssertionUnsatisfiedMessage(linkbase, linkDecl, msgInfo.resRole, message);
			}
		}
	}
}
