/* Stand-in for the XBRL SDK's taxonomy.ExplicitDimensionItem (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** An explicit dimension with its domains (dimension-domain relationships) and its default. */
public class ExplicitDimensionItem extends DimensionItem {
	private final DimensionDomainRelationshipList domainRelationships = new DimensionDomainRelationshipList();
	private DimensionDefaultRelationship defaultRelationship;

	public ExplicitDimensionItem(ElementDecl elementDecl) {
		super(elementDecl);
	}

	public DimensionDomainRelationshipList getDimensionDomainRelationships() {
		return domainRelationships;
	}

	/** The dimension-default relationship, or null when the dimension has no default. */
	public DimensionDefaultRelationship getDimensionDefaultRelationship() {
		return defaultRelationship;
	}

	public void setDimensionDefaultRelationship(DimensionDefaultRelationship defaultRelationship) {
		this.defaultRelationship = defaultRelationship;
	}

	/** The default member, or null. */
	public ElementDecl getDefaultDomainMemberDecl() {
		return defaultRelationship == null ? null : defaultRelationship.getDefaultDomainMemberDecl();
	}
}
