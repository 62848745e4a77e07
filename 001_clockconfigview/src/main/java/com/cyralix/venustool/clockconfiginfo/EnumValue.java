/*
 * One entry of a control's enumeration: the value text, its display text, a macro, an optional
 * default flag, and an optional related control with its value and operation type.
 * RCUConfigControl stores these entries keyed by display text.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.io.Serializable;

class EnumValue implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String Value;
	/**
	 * Boxed so it stays null when no default attribute was given; callers check for null before
	 * unboxing.
	 */
	Boolean isDefault;
	String Text;
	String Macro;
	String RelateControl;
	String RelateControlValue;
	String OperType;
	public String getOperType() {
		return OperType;
	}
	public void setOperType(String operType) {
		OperType = operType;
	}
	public void insertRelateControlandValue(String operType,String RelateControl,String RelateControlValue) {
		this.OperType = operType;
		this.RelateControl = RelateControl;
		this.RelateControlValue = RelateControlValue;
	}
	public String getRelateControl() {
		return RelateControl;
	}
	public String getRelateControlValue() {
		return RelateControlValue;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	public Boolean getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}
	public String getText() {
		return Text;
	}
	public void setText(String text) {
		Text = text;
	}
	public String getMacro() {
		return Macro;
	}
	public void setMacro(String macro) {
		Macro = macro;
	}
}
