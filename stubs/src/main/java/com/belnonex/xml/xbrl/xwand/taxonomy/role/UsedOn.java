/* Stand-in for the XBRL SDK's role.UsedOn (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

/** A link:usedOn entry of a role type: the element it may be used on. */
public class UsedOn {
	private final String namespace;
	private final String localName;

	/** @param clarkName "{namespace}localName" */
	public UsedOn(String clarkName) {
		if (clarkName.startsWith("{")) {
			int i = clarkName.indexOf('}');
			this.namespace = clarkName.substring(1, i);
			this.localName = clarkName.substring(i + 1);
		} else {
			this.namespace = "";
			this.localName = clarkName;
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public String getLocalName() {
		return localName;
	}
}
