/* Stand-in for the editor host's report descriptor type (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import com.belnonex.xml.xbrl.inscrt2.report.MultipleInstanceReporter;

/**
 * A report format the user can pick: its id, the name shown, and the reporter that writes it.
 */
public interface InstanceReporterDescriptor {
	String getId();

	String getName();

	String getDescription();

	MultipleInstanceReporter getReporter();
}
