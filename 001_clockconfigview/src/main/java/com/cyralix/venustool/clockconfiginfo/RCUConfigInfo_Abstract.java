/*
 * Base type for the configuration entries of the clock image. It stores a class-type tag, the
 * current numeric and text values, the initial value and the border width, and makes each subclass
 * supply the clock output and input names and the value setters. Subclasses assign the tag
 * themselves; RCUConfigControlGroup does it when its name is set.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.io.Serializable;

public abstract class RCUConfigInfo_Abstract  implements  Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 类型定义 
	 */
	//RCU类型 配置类型有：ClockSource\Control\SelectControlinGroup
	int RCUConfigClassType; 
	public static final int ClassType_ClockSource = 1;
	public static final int ClassType_Control = 2;
	public static final int ClassType_ControlGroup = 3;
	public static final int ClassType_SelControlinGroup = 4;
	/**
	 * Protected so subclasses can read and write it directly, as RCUConfigControlGroup does in its
	 * value methods.
	 */
	protected double ControlCurrentValue;
	protected String ControlInitValue;
	// Width of the component on the image, from the BorderWidth attribute; null for the default.
	protected String BorderWidth;
	// The current value as the text shown, kept while no component exists.
	protected String ControlCurrentTextValue;
	
	public abstract String getClockOutputName();
	public abstract String getClockInputName( String SelectedName);
	/**
	 * RCUConfigControlGroup's versions of both setters always return true.
	 */
	public abstract boolean setControlCurrentValue(double value);
	public abstract double getControlCurrentValue(  );
	public abstract boolean setControlInitValue(String value);
	
	public String getControlInitValue() {
		return ControlInitValue;
	}
	public String getBorderWidth() {
		return BorderWidth;
	}
	public void setBorderWidth(String borderWidth) {
		BorderWidth = borderWidth;
	}
	public String getControlCurrentTextValue() {
		return ControlCurrentTextValue;
	}
	public void setControlCurrentTextValue(String controlCurrentTextValue) {
		ControlCurrentTextValue = controlCurrentTextValue;
	}
	public int getRCUConfigClassType() {
		return RCUConfigClassType;
	}
	public void setRCUConfigClassType(int rCUConfigClassType) {
		RCUConfigClassType = rCUConfigClassType;
	}
	
}
