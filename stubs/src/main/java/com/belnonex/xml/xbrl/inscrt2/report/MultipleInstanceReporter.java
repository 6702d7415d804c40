/* Stand-in for the editor host's MultipleInstanceReporter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report;

import java.io.IOException;
import java.util.List;

/**
 * Writes the pages of an instance as one report.
 */
public interface MultipleInstanceReporter {
	/**
	 * Sets a report setting, such as "outputFile" (the path written) or "valueWidth".
	 */
	void setProperty(String name, Object value);

	/**
	 * @param pages the PageInfo objects to report, in order
	 */
	void outputReport(List pages) throws IOException;
}
