/* Stand-in for the editor host's InstanceReporterDescriptorManager (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The report formats offered to the user, in the order they were added.
 */
public class InstanceReporterDescriptorManager {
	private final List descriptors = new ArrayList();

	public void addDescriptor(InstanceReporterDescriptor descriptor) {
		descriptors.add(descriptor);
	}

	public List getDescriptors() {
		return Collections.unmodifiableList(descriptors);
	}

	/**
	 * Returns the first descriptor with that id, or null when none has it.
	 */
	public InstanceReporterDescriptor getDescriptor(String id) {
		for (int i = 0; i < descriptors.size(); i++) {
			InstanceReporterDescriptor d = (InstanceReporterDescriptor) descriptors.get(i);
			if (d.getId().equals(id))
				return d;
		}
		return null;
	}
}
