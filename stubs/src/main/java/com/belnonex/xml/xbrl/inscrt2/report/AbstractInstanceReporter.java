/* Stand-in for the editor host's AbstractInstanceReporter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reports one page: outputReport sets the report information, then runs init, outputHeader,
 * outputBody and outputFooter in that order.
 */
public abstract class AbstractInstanceReporter {
	protected InstanceReportInfo reportInfo;

	public void outputReport(InstanceReportInfo reportInfo) {
		this.reportInfo = reportInfo;
		init();
		outputHeader();
		outputBody();
		outputFooter();
	}

	/**
	 * Reports the page described by a Map from AbstractMultipleInstanceReporter.createReportInfo.
	 */
	public void outputReport(Map reportInfo) {
		outputReport(new InstanceReportInfo(reportInfo));
	}

	protected InstanceReportInfo getInstanceReportInfo() {
		return reportInfo;
	}

	protected abstract void init();

	protected abstract void outputHeader();

	protected abstract void outputBody();

	protected abstract void outputFooter();

	/**
	 * A new iterator over the page's footnotes on each call.
	 */
	protected Iterator getFootnotes() {
		return reportInfo.getFootnotes().iterator();
	}

	/**
	 * The 0-based number of the footnote on the page, or -1 when it is not on the page.
	 */
	protected int getFootnoteIndex(Footnote footnote) {
		return reportInfo.getFootnotes().indexOf(footnote);
	}

	/**
	 * The page's footnotes that annotate the fact, in page order.
	 */
	protected Iterator getFootnotesByUserElement(UserElement element) {
		List result = new ArrayList();
		for (Iterator it = getFootnotes(); it.hasNext();) {
			Footnote footnote = (Footnote) it.next();
			if (footnote.getUserElements().contains(element))
				result.add(footnote);
		}
		return result.iterator();
	}
}
