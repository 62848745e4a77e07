/*
 * Plain mutable holder that pairs a name and role with max-value and step texts, a nested
 * NewRelationGroup and a list of ConditionInfo entries, and holds no logic of its own. The four
 * string fields start as empty strings, while the group and the list stay null until their setters
 * run, so callers must check them for null.
 */
package com.cyralix.clockconfigview.info;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;

import java.util.List;

public class CommonPrivilege {
	private String Name="";
	private String Role = "";

	private String MaxValue = "";
    private String Step = "";
    private NewRelationGroup NestConditionGroupObj;
    private List<ConditionInfo> ConditionInfoList;

    public String getStep() {
		return Step;
	}
	public void setStep(String step) {
		Step = step;
	}
	public String getMaxValue() {
		return MaxValue;
	}
	public void setMaxValue(String maxValue) {
		MaxValue = maxValue;
	}
	public List<ConditionInfo> getConditionInfoList() {
		return ConditionInfoList;
	}
	public void setConditionInfoList(List<ConditionInfo> conditionInfoList) {
		ConditionInfoList = conditionInfoList;
	}
	public String getRole() {
		return Role;
	}
	public void setRole(String role) {
		Role = role;
	}
	/**
	 * Sets Name to the empty string its initializer already gave it.
	 */
	public CommonPrivilege(){
		Name = "";
	}
	public void setName(String Name)
	{
		this.Name = Name;
	}
	public String getName()
	{
		return Name;
	}
	
	public NewRelationGroup getNestConditionGroupObj() {
		return NestConditionGroupObj;
	}
	public void setNestConditionGroupObj(NewRelationGroup nestConditionGroupObj) {
		NestConditionGroupObj = nestConditionGroupObj;
	}
	
}
