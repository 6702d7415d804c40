/* Stand-in for the editor host's AbstractSingleFileInstanceReporterDescriptor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.inscrt2.report.desc;

import javax.swing.filechooser.FileFilter;

/**
 * A report format written to one file the user chooses.
 */
public abstract class AbstractSingleFileInstanceReporterDescriptor implements InstanceReporterDescriptor {
	/**
	 * The filter the host's file chooser shows.
	 */
	public abstract FileFilter getFileFilter();

	/**
	 * Whether the chosen path can be written in this format.
	 */
	public abstract boolean isSupportedFile(String path);

	/**
	 * A JFileChooser selection mode.
	 */
	public abstract int getFileSelectionMode();
}
