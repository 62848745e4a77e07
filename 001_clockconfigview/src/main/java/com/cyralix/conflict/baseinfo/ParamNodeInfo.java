package com.cyralix.conflict.baseinfo;

/**
 * One ParamNode: a fixed Value, or the ControlName whose current value is the parameter.
 */
public class ParamNodeInfo {
	/**
	 * Either may be null; GetParaValue uses Value whenever it is set.
	 */
	private String ControlName;
	private String Value;

	public ParamNodeInfo(String ControlName, String Value) {
		this.ControlName = ControlName;
		this.Value = Value;
	}
	public String getControlName() {
		return ControlName;
	}
	public String getValue() {
		return Value;
	}
}
