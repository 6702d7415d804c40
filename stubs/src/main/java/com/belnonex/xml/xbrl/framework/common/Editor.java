/* Stand-in for the editor host's Editor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.framework.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor: holds named properties, such as the report descriptor manager, that plug-ins look up.
 */
public class Editor implements EditorComponent {
	private final Map properties = new HashMap();

	/**
	 * Returns the property of that name, or null when none is set.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}
}
