/* Stand-in for the XBRL SDK's Arc (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

/** An arc of an extended link: arcrole, optional order and further attributes. */
public abstract class Arc {
	private final String arcrole;
	private Double order;
	private final UserAttrList userAttrs = new UserAttrList();

	protected Arc(String arcrole) {
		this.arcrole = arcrole;
	}

	public String getArcrole() {
		return arcrole;
	}

	/** The order attribute, or null when absent. */
	public Double getOrder() {
		return order;
	}

	public void setOrder(Double order) {
		this.order = order;
	}

	public UserAttrList getUserAttrs() {
		return userAttrs;
	}
}
