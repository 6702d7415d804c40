/* Stand-in for the editor host's XSLTInstanceReporterDescriptor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report.xslt;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.desc.InstanceReporterDescriptor;

/**
 * The host's own XSLT report. Only its registration is stood in for: the report itself belongs to
 * the host and is not part of this project.
 */
public class XSLTInstanceReporterDescriptor implements InstanceReporterDescriptor {
	public static final String ID = "inscrt.report.xslt";

	public String getId() {
		return ID;
	}

	public String getName() {
		return "XSLT";
	}

	public String getDescription() {
		return "XSLT Reporter";
	}

	public MultipleInstanceReporter getReporter() {
		throw new UnsupportedOperationException("The XSLT report is the host's own and is not part of this stand-in");
	}
}
