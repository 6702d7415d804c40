/* Stand-in for the XBRL SDK's Locator (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/**
 * An end point of an arc inside an extended link: its xlink:label and what it stands for, either
 * an element declaration (written as link:loc with an href) or a resource such as a label
 * (written as the resource itself). The target is bound by the semantic link calls.
 */
public abstract class Locator {
	private final String label;
	private String role;
	private Object target;

	protected Locator(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	/** The element declaration or resource this end point stands for (null until bound). */
	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}
}
