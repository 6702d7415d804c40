/* Stand-in for the XBRL SDK's formula data-model error handler (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.formula.model.processor;

/**
 * Receives the problems FLDataModelProcessor finds while it builds or saves the formula model
 * (e.g. an arc to a resource that was never placed in the link).
 */
public interface FLDataModelErrorHandler {
	void warning(String message);

	void error(String message);

	void fatalError(String message);
}
