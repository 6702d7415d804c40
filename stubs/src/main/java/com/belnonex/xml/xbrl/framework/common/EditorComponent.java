/* Stand-in for the editor host's EditorComponent (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.framework.common;

/**
 * A part of the editor that is handed to a plug-in when it starts.
 */
public interface EditorComponent {
}
