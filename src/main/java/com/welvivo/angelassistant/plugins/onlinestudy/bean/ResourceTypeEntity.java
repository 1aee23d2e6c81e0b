package com.welvivo.angelassistant.plugins.onlinestudy.bean;

import java.util.List;

/**
 * A node of a resource or course type tree (api/app/resourceType/tree, criterionCourseType/tree).
 * expand marks the first-level group chosen in the type popup.
 */
public class ResourceTypeEntity {

	private String id;
	private String name;
	private List<ResourceTypeEntity> children;
	private boolean expand;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ResourceTypeEntity> getChildren() {
		return children;
	}

	public boolean getExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
