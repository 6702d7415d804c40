/* Stand-in for the XBRL SDK's LinkModelList (not the vendor's code): written from this project's callers. */
package com.belnonex.xml.xbrl.xwand.common;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of relationships. */
public class LinkModelList {
	private final List<RelationLinkModel> models;

	public LinkModelList(List<RelationLinkModel> models) {
		this.models = new ArrayList<RelationLinkModel>(models);
	}

	public int size() {
		return models.size();
	}

	public RelationLinkModel get(int index) {
		return models.get(index);
	}
}
