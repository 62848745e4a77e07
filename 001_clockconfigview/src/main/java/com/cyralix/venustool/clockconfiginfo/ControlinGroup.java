/*
 * Holds one control placed inside a control group: its name, clock input name, screen position,
 * value text, default flag, macro and Swing component. Position and default flag arrive as text
 * and are parsed by their setters, while the current value is a double kept in the inherited field
 * without any bounds check.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.awt.Component;
import java.io.Serializable;

/**
 * A control placed inside a control group; setControlName tags it as ClassType_SelControlinGroup,
 * which RCUCondition uses to pick the cast.
 */
public class ControlinGroup extends RCUConfigInfo_Abstract implements Serializable{
	private static final long serialVersionUID = 1L;
	public String ControlName;
	public String ControlClockInputName;
	public int ControlPositionX;
	public int ControlPositionY;
	public String Value;
	Component ControlComponent;
	public boolean isDefault;
	String Macro;
	String TipText;
	String TipText_NA;
	@Override
	public double getControlCurrentValue() {
		return ControlCurrentValue;
	}
	@Override
	public boolean setControlCurrentValue(double ControlCurrentValue) {
		this.ControlCurrentValue = ControlCurrentValue;
		return true;
	}
	public boolean isDefault() {
		return isDefault;
	}
	/**
	 * Null leaves the flag unchanged; otherwise the text is upper-cased before comparing, so
	 * "true" or "True" set it and any other text clears it.
	 */
	public void setDefault(String isDefault) {
		if(null==isDefault)
			return;
		if(isDefault.toUpperCase().equals(RCUConfigConstants.Constant_TRUE ))
			this.isDefault = true;
		else
			this.isDefault = false;
	}
	
	public String getMacro() {
		return Macro;
	}
	public void setMacro(String macro) {
		Macro = macro;
	}
	public Component getControlComponent() {
		return ControlComponent;
	}
	public void setControlComponent(Component controlComponent) {
		ControlComponent = controlComponent;
	}
	public String getControlName() {
		return ControlName;
	}
	public void setControlName(String controlName) {
		ControlName = controlName;
		// The type marks a grouped control; lookups in RCUCondition rely on this tag being set with
		// the name.
		this.setRCUConfigClassType(ClassType_SelControlinGroup);
	}
	public void setControlClockInputName(String controlClockInputName) {
		ControlClockInputName = controlClockInputName;
	}
	public int getControlPositionX() {
		return ControlPositionX;
	}
	public void setControlPositionX(String controlPositionX) {
		// Integer.valueOf throws NumberFormatException on null or non-integer text such as "12.5",
		// and the old position then stays in place.
		ControlPositionX = Integer.valueOf(controlPositionX);
	}
	public int getControlPositionY() {
		return ControlPositionY;
	}
	public void setControlPositionY(String controlPositionY) {
		ControlPositionY = Integer.valueOf(controlPositionY);
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	@Override
	public String getClockInputName(String Name) {
		return ControlClockInputName;
	}
	@Override
	public String getClockOutputName() {
		
		return null;
	}
	@Override
	public boolean setControlInitValue(String ControlInitValue) {
		return false;
	}
	
	
}
