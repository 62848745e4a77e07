/*
 * Holds the settings of one related control: a type string, an operation-type string, enum values
 * keyed by display text, a list of privilege values, and two lookup tables of function nodes and
 * expression-evaluation nodes keyed by string. Callers fill the collections one entry at a time
 * through the insert methods, or swap whole maps in through the setters. Every getter returns the
 * field itself, so changes made by a caller act on this object's own collections.
 */
package com.cyralix.clockconfigview.info;

import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelateControlType {
//关联控件类型RelateControlType 配置类型有：Array、Matrix、vector
private String Type;
//枚举的元素值属性（枚举类型）
private Map<String,CommonPrivilege> EnumValueMap=new  HashMap<String, CommonPrivilege>();
//基本值Value的内容属性（枚举类型），每产生一个ClockControlDataValue的画面，就需要读取一次，正常情况下只需要保存一次就可以了
private List<CommonPrivilege> CommonPrivilegeList=new ArrayList<CommonPrivilege>();
private String OperType;
private Map<String,ExtendFunctionNodeInfo> functionNodeMap = new HashMap<String, ExtendFunctionNodeInfo>();
private Map<String,ExpressionEvaluationInfo> expressionEvaluationNodeMap = new HashMap<String, ExpressionEvaluationInfo>();
public String getType() {
	return Type;
}
public void setType(String type) {
	Type = type;
}


   public Map<String, CommonPrivilege> getEnumValueMap() {
	return EnumValueMap;
}
public void setEnumValueMap(Map<String, CommonPrivilege> enumValueMap) {
	EnumValueMap = enumValueMap;
}
/**
 * Map.put replaces any earlier privilege stored under the same text.
 */
public void insertEnumValueMap(String Text,CommonPrivilege Privilege) { 
	EnumValueMap.put(Text, Privilege);
}
public List<CommonPrivilege> getCommonPrivilegeList() {
	return CommonPrivilegeList;
}
/**
 * Appends each element to the existing list instead of replacing the field, so passing the same
 * list twice stores every entry twice, and an empty list leaves the contents unchanged.
 */
public void setCommonPrivilegeList(List<CommonPrivilege> commonPrivilegeList) {
	for(int i=0;i<commonPrivilegeList.size();i++) {
		CommonPrivilegeList.add(commonPrivilegeList.get(i));
	}
}
public void insertCommonPrivilegeList (CommonPrivilege Privilege) {
	 
	CommonPrivilegeList.add(Privilege);
}
public String getOperType() {
	return OperType;
}
public void setOperType(String operType) {
	OperType = operType;
}

/**
 * Keeps the caller's map object itself, so later edits the caller makes to that map show up in
 * getFunctionNode.
 */
public void setFunctionNodeMap(Map<String,ExtendFunctionNodeInfo> functionNodeList) {
	this.functionNodeMap=functionNodeList;
} 
public Map<String,ExtendFunctionNodeInfo> getFunctionNodeMap() {
	return this.functionNodeMap;
} 

public void setExpressionEvaluationNodeMap(Map<String,ExpressionEvaluationInfo> expressionEvaluationNodeMap) {
	this.expressionEvaluationNodeMap=expressionEvaluationNodeMap;
} 
public Map<String,ExpressionEvaluationInfo> getExpressionEvaluationNodeMap() {
	return this.expressionEvaluationNodeMap;
} 

/**
 * Gives null when the key is absent; because of the containsKey check, a key mapped to null also
 * gives null.
 */
public ExtendFunctionNodeInfo getFunctionNode(String key) { 
	if( functionNodeMap.containsKey(key)) return functionNodeMap.get(key);
	return null;
}

public ExpressionEvaluationInfo getExpressionNode(String key) {
	if( expressionEvaluationNodeMap.containsKey(key)) return expressionEvaluationNodeMap.get(key);
	return null;
}

}
