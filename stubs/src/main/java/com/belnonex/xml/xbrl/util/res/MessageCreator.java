/* Stand-in for the editor host's MessageCreator (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.util.res;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up user-visible messages by key in the messages resource of this package.
 */
public class MessageCreator {
	private static final String BUNDLE = "com.belnonex.xml.xbrl.util.res.messages";

	/**
	 * The message for the key, or the key itself when there is no such message.
	 */
	public static String createMessage(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
