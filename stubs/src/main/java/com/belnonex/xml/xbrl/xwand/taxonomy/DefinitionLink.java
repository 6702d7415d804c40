/* Stand-in for the XBRL SDK's DefinitionLink (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

/**
 * The node of the definition network anchored on one element declaration. Its child models are
 * the definition relationships leading from the element (all extended-link roles).
 */
public class DefinitionLink extends RelationLink {
	public DefinitionLink(ElementDecl anchor) {
		super(anchor);
	}

	/**
	 * Records the arc of linkInfo as a relationship from this node to child, and binds the arc's
	 * end points: the from locator to this node's element, the to locator to child's element.
	 */
	public void addLinkInformation(DefinitionLink child, LinkInformation linkInfo) {
		linkInfo.getFrom().setTarget(getAnchor());
		linkInfo.getTo().setTarget(child.getAnchor());
		Arc arc = linkInfo.getArc();
		UserAttrList attrs = arc.getUserAttrs();
		double order = arc.getOrder() == null ? 1.0 : arc.getOrder().doubleValue();
		addChildModel(new RelationLinkModel(this, child, arc.getArcrole(), null, order, 0, false, attrs));
	}
}
