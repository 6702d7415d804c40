/* Stand-in for the editor host's GeneralFileFilter (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.swing.file.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one file extension; directories are accepted so the user can move
 * through them.
 */
public class GeneralFileFilter extends FileFilter {
	private final String description;
	private final String extension;

	/**
	 * @param extension without the dot, such as "xls"
	 */
	public GeneralFileFilter(String description, String extension) {
		this.description = description;
		this.extension = extension;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
