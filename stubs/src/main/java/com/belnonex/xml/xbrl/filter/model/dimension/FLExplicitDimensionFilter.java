/* Stand-in for the XBRL SDK's FLExplicitDimensionFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.dimension;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** df:explicitDimension: df:dimension (df:qname) and its df:member elements. */
public class FLExplicitDimensionFilter extends FLFilter {
	public static final String DIMENSION_FILTER_NS = "http://xbrl.org/2008/filter/dimension";

	private FLQNameModel dimension;
	private final List<FLMemberModel> members = new ArrayList<FLMemberModel>();

	public FLExplicitDimensionFilter() {
		super(DIMENSION_FILTER_NS, "explicitDimension");
	}

	public void setDimension(FLQNameModel dimension) {
		this.dimension = dimension;
	}

	public FLQNameModel getDimension() {
		return dimension;
	}

	public void addMember(FLMemberModel member) {
		members.add(member);
	}

	public List<FLMemberModel> getMembers() {
		return members;
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		if (dimension != null)
			dimension.writeTo(element, writer, DIMENSION_FILTER_NS, "dimension");
		for (FLMemberModel m : members)
			m.writeTo(element, writer);
	}
}
