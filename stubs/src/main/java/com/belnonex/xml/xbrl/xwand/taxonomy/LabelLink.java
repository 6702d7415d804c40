/* Stand-in for the XBRL SDK's LabelLink (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Link;

/** The label resources of a taxonomy set, attached to their element declarations. */
public class LabelLink extends Link {
	/** Attaches the label to the element (standard role when the label has none). */
	public void addLabel(ElementDecl elemDecl, Label label) {
		if (label.getRole() == null)
			label.setRole(Label.STANDARD_LABEL_ROLE);
		elemDecl.addLabel(label);
	}

	/**
	 * Binds the arc's end points: the from locator to the element, the to end point becomes the
	 * label resource (its role, when set on the locator, is the label's role).
	 */
	public void addLinkInformation(ElementDecl elemDecl, Label label, LinkInformation linkInfo) {
		linkInfo.getFrom().setTarget(elemDecl);
		linkInfo.getTo().setTarget(label);
		if (linkInfo.getTo().getRole() != null)
			label.setRole(linkInfo.getTo().getRole());
	}
}
