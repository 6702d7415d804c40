/* Stand-in for the editor host's Plugin (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.framework.common.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;

/**
 * A plug-in the host starts with the editor and stops when the editor closes.
 */
public interface Plugin {
	void initialize(EditorComponent component);

	void dispose();
}
