package com.cyralix.conflict.baseinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One Relation element: its Type (AND or OR), its conditions and its nested Relations.
 */
public class NewRelationGroup {
	/**
	 * Null when the Relation has no Type attribute; PrivilegeCheck then treats the group as AND.
	 */
	private String RelationType;
	private List<ConditionInfo> ConditionInfoList = new ArrayList<ConditionInfo>();
	private List<NewRelationGroup> NestRelationGroupList = new ArrayList<NewRelationGroup>();

	public String getRelationType() {
		return RelationType;
	}
	public void setRelationType(String relationType) {
		RelationType = relationType;
	}
	/**
	 * This is the live list; the parser adds to it directly.
	 */
	public List<ConditionInfo> getConditionInfoList() {
		return ConditionInfoList;
	}
	public List<NewRelationGroup> getNestRelationGroupList() {
		return NestRelationGroupList;
	}
}
