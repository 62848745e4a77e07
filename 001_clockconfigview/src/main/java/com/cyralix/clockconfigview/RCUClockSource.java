/*
 * Holds one clock source's settings, mostly given as strings that the setters parse into numbers
 * or flags, plus the Swing component that displays it. Setting the name tags the entry with the
 * clock source class type, and the current and initial control values live in fields inherited
 * from the abstract config base.
 */
package com.cyralix.clockconfigview;

import com.cyralix.venustool.clockconfiginfo.RCUConfigInfo_Abstract;

import java.awt.Component;
import java.io.Serializable;

public class RCUClockSource extends RCUConfigInfo_Abstract implements
		Serializable {
	private static final long serialVersionUID = 1L;

	String Name;
	double Value;
	String Unit;
	double MaxValue;
	double MinValue;
	String Type;
	/**
	 * The Swing control bound to this source, read and replaced through getControlComponent and
	 * setControlComponent.
	 */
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
	 * A null argument leaves the flag unchanged; "true" in any letter case sets it, and any other
	 * text clears it.
	 */
	public void setReadOnly(String readOnly) {
		if (null == readOnly) {
			return;
		}
		if (readOnly.toUpperCase().equals("TRUE")) {
			ReadOnly = true;
		} else {
			ReadOnly = false;
		}
	}

	public int getPositionX() {
		return PositionX;
	}

	public void setPositionX(String positionX) {
		// Integer.valueOf throws NumberFormatException for null or non-integer text such as
		// "12.5", unlike the numeric value setters, which ignore null.
		PositionX = Integer.valueOf(positionX);
	}

	public int getPositionY() {
		return PositionY;
	}

	public void setPositionY(String positionY) {
		PositionY = Integer.valueOf(positionY);
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
		// Setting the name also tags this entry as a clock source for code that branches on the
		// config type.
		setRCUConfigClassType(ClassType_ClockSource);
	}

	public double getValue() {
		return Value;
	}

	/**
	 * Null keeps the previous value; any other text must parse as a double, or Double.parseDouble
	 * throws NumberFormatException.
	 */
	public void setValue(String value) {
		if (null == value) {
			return;
		}
		Value = Double.parseDouble(value);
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
		if (null == maxValue) {
			return;
		}
		MaxValue = Double.parseDouble(maxValue);
	}

	public double getMinValue() {
		return MinValue;
	}

	public void setMinValue(String minValue) {
		if (null == minValue) {
			return;
		}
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

	/**
	 * A clock source has no input or output name here, so both lookups return null.
	 */
	@Override
	public String getClockInputName(String Name) {
		return null;
	}

	@Override
	public String getClockOutputName() {
		return null;
	}

	/**
	 * Stores the value without checking it against MinValue or MaxValue and always reports
	 * success.
	 */
	@Override
	public boolean setControlCurrentValue(double value) {
		ControlCurrentValue = value;
		return true;
	}

	@Override
	public boolean setControlInitValue(String value) {
		ControlInitValue = value;
		return true;
	}

	@Override
	public double getControlCurrentValue() {
		return ControlCurrentValue;
	}

}
