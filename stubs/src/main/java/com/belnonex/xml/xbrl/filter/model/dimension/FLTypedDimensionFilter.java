/* Stand-in for the XBRL SDK's FLTypedDimensionFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.filter.model.dimension;

import org.w3c.dom.Element;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLWriter;

/** The typed dimension filter (df:typedDimension @test, df:dimension/df:qname). */
public class FLTypedDimensionFilter extends FLFilter {
	public static final String DIMENSION_FILTER_NS = "http://xbrl.org/2008/filter/dimension";

	private FLQNameModel dimension;

	public FLTypedDimensionFilter() {
		super(DIMENSION_FILTER_NS, "typedDimension");
	}

	/** The XPath test on the dimension value; null writes none. */
	public void setTest(String test) {
		setAttribute(null, "test", test);
	}

	public void setDimension(FLQNameModel dimension) {
		this.dimension = dimension;
	}

	public FLQNameModel getDimension() {
		return dimension;
	}

	protected void writeContent(Element element, GNLWriter writer) {
		super.writeContent(element, writer);
		if (dimension != null)
			dimension.writeTo(element, writer, DIMENSION_FILTER_NS, "dimension");
	}
}
