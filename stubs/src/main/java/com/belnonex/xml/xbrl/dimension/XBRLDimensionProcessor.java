/* Stand-in for the XBRL SDK's XBRLDimensionProcessor (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.dimension;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDefaultRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * Builds the dimensional view of an instance's taxonomy set from its definition relationships
 * (XBRL Dimensions 1.0 arcroles): dimension items, their domain-member trees and defaults.
 */
public class XBRLDimensionProcessor {
	public static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";
	public static final String DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";
	public static final String DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";
	public static final String DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

	private XBRLDimensionErrorHandler errorHandler;

	public void setErrorHandler(XBRLDimensionErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public DimensionalInstance createDimensionalInstance(Instance instance) throws XBRLDimensionException {
		TaxonomySet ts = instance.getTaxonomySet();
		DimensionalTaxonomy dt = new DimensionalTaxonomy(ts);
		XBRLDocumentList schemas = ts.getAllSchemas();
		for (int i = 0; i < schemas.size(); i++) {
			XMLSchema s = (XMLSchema)schemas.get(i);
			for (ElementDecl d : s.getElementDecls()) {
				if (!d.isInSubstitutionGroup(XBRLDT_NS, "dimensionItem"))
					continue;
				if (d.getTypedDomainRef() != null) {
					ElementDecl domain = ts.getElementDeclByHref(s, d.getTypedDomainRef());
					if (domain == null)
						warning("typed dimension " + d + ": typedDomainRef " + d.getTypedDomainRef() + " isn't found.");
					dt.getDimensionItemSet().add(new TypedDimensionItem(d, domain));
				} else {
					dt.getDimensionItemSet().add(createExplicitDimensionItem(ts, dt, d));
				}
			}
		}
		addDomainMemberTops(ts, dt);
		return new DimensionalInstance(instance, dt);
	}

	private ExplicitDimensionItem createExplicitDimensionItem(TaxonomySet ts, DimensionalTaxonomy dt, ElementDecl dim) {
		ExplicitDimensionItem item = new ExplicitDimensionItem(dim);
		DefinitionLink node = ts.getDefinitionLink(dim);
		if (node == null)
			return item;
		LinkModelList domains = node.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, DIMENSION_DOMAIN, null);
		for (int i = 0; i < domains.size(); i++) {
			RelationLinkModel m = domains.get(i);
			ElementDecl domain = (ElementDecl)m.getChildRelationLink().getAnchor();
			List<ElementDecl> path = new ArrayList<ElementDecl>();
			path.add(dim);
			DomainMember root = buildTree(ts, domain, targetRole(m), path);
			item.getDimensionDomainRelationships().add(new DimensionDomainRelationship(root));
			dt.getRootDomainMemberSet().add(root);
		}
		LinkModelList defaults = node.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, DIMENSION_DEFAULT, null);
		if (defaults.size() > 0)
			item.setDimensionDefaultRelationship(new DimensionDefaultRelationship((ElementDecl)defaults.get(0).getChildRelationLink().getAnchor()));
		if (defaults.size() > 1)
			warning("dimension " + dim + " has more than one default.");
		return item;
	}

	// The node for decl with its domain-member children taken from the link role; a child arc's
	// targetRole, when present, gives the role of the child's own children.
	private DomainMember buildTree(TaxonomySet ts, ElementDecl decl, String linkRole, List<ElementDecl> path) {
		DomainMember node = new DomainMember(decl);
		DefinitionLink link = ts.getDefinitionLink(decl);
		if (link == null)
			return node;
		path.add(decl);
		LinkModelList members = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, DOMAIN_MEMBER, linkRole);
		for (int i = 0; i < members.size(); i++) {
			RelationLinkModel m = members.get(i);
			ElementDecl child = (ElementDecl)m.getChildRelationLink().getAnchor();
			if (path.contains(child)) {
				warning("domain-member cycle at " + child + " in " + linkRole + "; the relationship is skipped.");
				continue;
			}
			node.getChildren().add(buildTree(ts, child, targetRole(m), path));
		}
		path.remove(path.size() - 1);
		return node;
	}

	// Sources of domain-member relationships that are neither a domain-member child nor a domain
	// in the same link role become further tree tops.
	private void addDomainMemberTops(TaxonomySet ts, DimensionalTaxonomy dt) {
		List<DefinitionLink> links = ts.getDefinitionLinks();
		Set<String> targets = new LinkedHashSet<String>();
		for (DefinitionLink l : links) {
			LinkModelList ms = l.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
			for (int i = 0; i < ms.size(); i++) {
				RelationLinkModel m = ms.get(i);
				if (DOMAIN_MEMBER.equals(m.getArcrole()) || DIMENSION_DOMAIN.equals(m.getArcrole()))
					targets.add(key(m.getChildRelationLink().getAnchor(), targetRole(m)));
			}
		}
		for (DefinitionLink l : links) {
			Set<String> roles = new LinkedHashSet<String>();
			LinkModelList ms = l.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, DOMAIN_MEMBER, null);
			for (int i = 0; i < ms.size(); i++)
				roles.add(ms.get(i).getLinkRole());
			for (String role : roles) {
				if (targets.contains(key(l.getAnchor(), role)))
					continue;
				dt.getRootDomainMemberSet().add(buildTree(ts, (ElementDecl)l.getAnchor(), role, new ArrayList<ElementDecl>()));
			}
		}
	}

	private static String key(Object decl, String role) {
		return System.identityHashCode(decl) + " " + decl + " " + role;
	}

	private static String targetRole(RelationLinkModel m) {
		String t = m.getUserAttrs().getAttribute(XBRLDT_NS, "targetRole");
		return t != null ? t : m.getLinkRole();
	}

	private void warning(String message) {
		if (errorHandler != null)
			errorHandler.warning(new XBRLDimensionException(message));
	}
}
