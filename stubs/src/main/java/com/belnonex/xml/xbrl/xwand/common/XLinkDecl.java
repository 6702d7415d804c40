/* Stand-in for the XBRL SDK's XLinkDecl (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

/**
 * One extended link of a linkbase (link:definitionLink or link:labelLink, after the linkbase's
 * type): its role and its arcs with their end points, in the order added.
 */
public class XLinkDecl {
	private final Linkbase ownerLinkbase;
	private String role;
	private final List<LinkInformation> linkInfos = new ArrayList<LinkInformation>();

	public XLinkDecl(Linkbase ownerLinkbase) {
		this.ownerLinkbase = ownerLinkbase;
	}

	public Linkbase getOwnerLinkbase() {
		return ownerLinkbase;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public LabelArc createLabelArc(String arcrole) {
		return new LabelArc(arcrole);
	}

	public DefinitionArc createDefinitionArc(String arcrole) {
		return new DefinitionArc(arcrole);
	}

	public LabelLocator createLabelLocator(String xlinkLabel) {
		return new LabelLocator(xlinkLabel);
	}

	public DefinitionLocator createDefinitionLocator(String xlinkLabel) {
		return new DefinitionLocator(xlinkLabel);
	}

	public LinkInformation createLinkInformation(Locator from, Locator to, Arc arc) {
		return new LinkInformation(from, to, arc);
	}

	public void addLinkInformation(LinkInformation linkInfo) {
		linkInfos.add(linkInfo);
	}

	public List<LinkInformation> getLinkInformations() {
		return linkInfos;
	}
}
