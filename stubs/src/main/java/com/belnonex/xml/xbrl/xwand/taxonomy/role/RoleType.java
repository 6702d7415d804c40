/* Stand-in for the XBRL SDK's role.RoleType (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy.role;

import java.util.ArrayList;
import java.util.List;

import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/** A link:roleType declared in a schema. */
public class RoleType {
	private final XMLSchema ownerSchema;
	private final String roleURI;
	private String id;
	private Definition definition;
	private final List<UsedOn> usedOns = new ArrayList<UsedOn>();

	public RoleType(XMLSchema ownerSchema, String roleURI) {
		this.ownerSchema = ownerSchema;
		this.roleURI = roleURI;
	}

	public XMLSchema getOwnerXMLSchema() {
		return ownerSchema;
	}

	public String getRoleURI() {
		return roleURI;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The definition, or null when there is none. */
	public Definition getDefinition() {
		return definition;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}

	public void addUsedOn(UsedOn usedOn) {
		usedOns.add(usedOn);
	}

	public List<UsedOn> getUsedOns() {
		return usedOns;
	}
}
