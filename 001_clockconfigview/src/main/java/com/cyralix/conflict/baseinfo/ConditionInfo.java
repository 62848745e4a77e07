package com.cyralix.conflict.baseinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes of one Condition or PrivilegeUser element; a getter gives null for an attribute
 * that is absent.
 */
public class ConditionInfo {
	/**
	 * Every attribute of the element is kept, including ones no getter reads; setting a name again
	 * keeps the last value.
	 */
	private Map<String, String> AttrMap = new HashMap<String, String>();

	public void setAttrValue(String Name, String Value) {
		AttrMap.put(Name, Value);
	}
	public String getControlName() {
		return AttrMap.get("ControlName");
	}
	public String getRelateFrom() {
		return AttrMap.get("RelateFrom");
	}
	public String getType() {
		return AttrMap.get("Type");
	}
	public String getValue() {
		return AttrMap.get("Value");
	}
	public String getMinValue() {
		return AttrMap.get("MinValue");
	}
	public String getMaxValue() {
		return AttrMap.get("MaxValue");
	}
}
