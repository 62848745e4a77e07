/*
 * Holds a clock source with a numeric value, minimum and maximum, unit, type, location, display
 * text, tip texts, read-only flag, position and Swing component. The numeric setters parse text
 * and ignore null input, so unset numbers stay 0. RCUCondition's range check reads Value, MinValue
 * and MaxValue directly, while the inherited current value is what GetRCUControlValue returns.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.awt.Component;
import java.io.Serializable;

/**
 * A clock source shown in the view; setName tags it as ClassType_ClockSource.
 */
public class RCUClockSource extends RCUConfigInfo_Abstract implements Serializable{

	private static final long serialVersionUID = 1L;
	String Name;
	/**
	 * Separate from the inherited ControlCurrentValue: setValue changes only this field, and
	 * setControlCurrentValue changes only the other.
	 */
	double Value;
	String Unit;
	/**
	 * Left at 0 when never set, which RCUCondition reads as no upper limit; the same holds for
	 * MinValue.
	 */
	double MaxValue;	
	double MinValue;	
	String Type;
	Component ComponentControl;
	String Location;
	String TipText;
	String TipText_NA;
	boolean ReadOnly;
    int PositionX;
    int PositionY;
    String DisplayText;
	public String getDisplayText() {
		return DisplayText;
	}
	public void setDisplayText(String displayText) {
		DisplayText = displayText;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	
	public Component getControlComponent() {
		return ComponentControl;
	}
	public void setControlComponent(Component componentControl) {
		ComponentControl = componentControl;
	}
	public boolean isReadOnly() {
		return ReadOnly;
	}
	/**
	 * Null keeps the previous flag; the text is upper-cased first, so "true" sets it and any other
	 * text clears it.
	 */
	public void setReadOnly(String ReadOnly) {
		if(null==ReadOnly)
			return;
		if(ReadOnly.toUpperCase().equals(RCUConfigConstants.Constant_TRUE))
			this.ReadOnly = true;
		else
			this.ReadOnly = false;
	}
	public int getPositionX() {
		return PositionX;
	}
	public void setPositionX(String PositionX) {
		// Integer.valueOf throws NumberFormatException on null or non-integer text.
		this.PositionX = Integer.valueOf(PositionX);
	}
	public int getPositionY() {
		return PositionY;
	}
	public void setPositionY(String PositionY) {
		this.PositionY = Integer.valueOf(PositionY);
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
		// The type tells RCUCondition to cast lookups of this name to RCUClockSource.
		this.setRCUConfigClassType(ClassType_ClockSource);
	}
	public double getValue() {
		return Value;
	}
	public void setValue(String Value) {
		if(null==Value)
			return;
		// Double.parseDouble accepts forms such as "48" or "4.8E7" and throws
		// NumberFormatException on other text.
		this.Value = Double.parseDouble(Value);
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public double getMaxValue() {
		return MaxValue;
	}
	public void setMaxValue(String maxValue) {
		if(null==maxValue)
			return;
		MaxValue = Double.parseDouble(maxValue);
	}
	public double getMinValue() {
		return MinValue;
	}
	public void setMinValue(String minValue) {
		if(null==minValue)
			return;
		MinValue = Double.parseDouble(minValue);
	}
	public String getTipText() {
		return TipText;
	}
	public void setTipText(String tipText) {
		TipText = tipText;
	}
	public String getTipText_NA() {
		return TipText_NA;
	}
	public void setTipText_NA(String tipText_NA) {
		TipText_NA = tipText_NA;
	}

	@Override
	public String getClockInputName(String Name) {
		
		return null;
	}


	@Override
	public String getClockOutputName() {
		
		return null;
	}
	@Override
	public boolean setControlCurrentValue(double ControlCurrentValue) {
		this.ControlCurrentValue = ControlCurrentValue;
		return true;
	}
	@Override
	public boolean setControlInitValue(String ControlInitValue) {
		this.ControlInitValue = ControlInitValue;
		return true;
	}
	@Override
	public double getControlCurrentValue() {
		return ControlCurrentValue;
	}
	
	
}
