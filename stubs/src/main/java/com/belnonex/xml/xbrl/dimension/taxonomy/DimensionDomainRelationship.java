/* Stand-in for the XBRL SDK's taxonomy.DimensionDomainRelationship (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

/** A dimension-domain relationship: the root of the domain tree it leads to. */
public class DimensionDomainRelationship {
	private final DomainMember domainMember;
	public DimensionDomainRelationship(DomainMember domainMember) {
		this.domainMember = domainMember;
	}

	/** The domain (root node of the domain-member tree). */
	public DomainMember getDomainMember() {
		return domainMember;
	}
}
