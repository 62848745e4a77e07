/*
 * Holds a standalone control: its type and operation, bound texts, clock input and output names,
 * peripheral fields, position, read-only flag, Swing component and an ordered map of enum entries
 * keyed by display text. InsertEnumValueItem fills that map and sets the init value from the
 * default entry; the lookup helpers each fetch one field of the entry for a display text and give
 * null or 0 when none exists. setControlCurrentValue enforces the bound texts and shows a dialog
 * on rejection, and the static helpers search RCUCondition.RCUConfigControlMap rather than this
 * instance.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A standalone control; setName tags it as ClassType_Control. Its enum entries are keyed by display
 * text, in insertion order.
 */
public class RCUConfigControl extends RCUConfigInfo_Abstract implements Serializable{
	private static final long serialVersionUID = 1L;
	String Name;
	String Type;
	String Oper;

	String ClockInputName;
	String ClockOutputName;

	String Peri;
	String PeriItem;  
	String PeriItemSource;
	
	int PositionX;
    int PositionY;	
    String Location;    
	/**
	 * Boxed Boolean starting false; setReadOnly with null keeps the current value.
	 */
	Boolean ReadOnly=false;//true:readonly  false:can by edit
	Component ComponentControl;
	String MaxValue;
	String MinValue;
	String IntervalValue;
    String DisplayText;
	String TipText_NA;
	String TipText;
	public String getDisplayText() {
		return DisplayText;
	}
	public void setDisplayText(String displayText) {
		DisplayText = displayText;
	}

	/**
	 * Keys are display texts, not values, so two entries with the same text cannot coexist.
	 */
	LinkedHashMap<String, EnumValue> EnumValuesMap= new LinkedHashMap<String, EnumValue>();//EnumValues
	/**
	 * Kept apart from the inherited current value; only setControlInputValue changes it.
	 */
	double InputValue;
	
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
		this.setRCUConfigClassType(ClassType_Control);
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getOper() {
		return Oper;
	}
	public void setOper(String oper) {
		Oper = oper;
	}
	public String getMaxValue() {
		return MaxValue;
	}
	public void setMaxValue(String maxValue) {
		MaxValue = maxValue;
	}
	public String getMinValue() {
		return MinValue;
	}
	public void setMinValue(String minValue) {
		MinValue = minValue;
	}
	public void setIntervalValue(String intervalValue) {
		IntervalValue = intervalValue;
	}
	public String getTipText_NA() {
		return TipText_NA;
	}
	public void setTipText_NA(String tipText_NA) {
		TipText_NA = tipText_NA;
	}
	public String getTipText() {
		return TipText;
	}
	public void setTipText(String tipText) {
		TipText = tipText;
	}
	@Override
	public String getClockOutputName() {
		return ClockOutputName;
	}
	public void setClockOutputName(String clockOutputName) {
		ClockOutputName = clockOutputName;
	}
	@Override
	public String getClockInputName(String Name) {
		return  ClockInputName;
	}
	public void setClockInputName(String clockInputName) {
		ClockInputName = clockInputName;
	}
	public String getPeri() {
		return Peri;
	}
	public void setPeri(String peri) {
		Peri = peri;
    	
	}
	public String getPeriItem() {
		return PeriItem;
	}
	public void setPeriItem(String periItem) {
		PeriItem = periItem;
	}
	public String getPeriItemSource() {
		return PeriItemSource;
	}
	public void setPeriItemSource(String periItemSource) {
		PeriItemSource = periItemSource;
	}
	public int getPositionX() {
		return PositionX;
	}
	public void setPositionX(String PositionX) {
		this.PositionX = Integer.valueOf(PositionX);
	}
	public int getPositionY() {
		return PositionY;
	}
	public void setPositionY(String PositionY) {
		this.PositionY = Integer.valueOf(PositionY);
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
	public Boolean getReadOnly() {		
		return ReadOnly;
	}
	public void setReadOnly(String ReadOnly) {		
		if(null==ReadOnly)
			return;
		if(ReadOnly.toUpperCase().equals(RCUConfigConstants.Constant_TRUE ))
			this.ReadOnly = true;
		else
			this.ReadOnly = false;
	}
	
	public LinkedHashMap<String, EnumValue> getEnumValuesMap() {
		return EnumValuesMap;
	}
	public void setEnumValuesMap(LinkedHashMap<String, EnumValue> enumValuesMap) {
		EnumValuesMap = enumValuesMap;
	}
	/**
	 * A null Default leaves the entry's flag null; a null RelateControl skips storing the related
	 * control, its value and operation type.
	 */
	public void InsertEnumValueItem(String Value,String Default,String Text,String Macro,String OperType,String RelateControl,String RelateControlValue)
	{
		EnumValue Temp = new EnumValue();
		Temp.setText(Text);
		Temp.setValue(Value);
		Temp.setMacro(Macro);
		if(null!=Default)
		{
			if(Default.toUpperCase().equals(RCUConfigConstants.Constant_TRUE ))
			{
				Temp.setIsDefault(true);
				// Runs before the duplicate check below, so a default entry whose text already
				// exists still sets the init value though the entry itself is dropped.
				setControlInitValue(Text);
			}
			else
				Temp.setIsDefault(false);
		}
		if(null!=RelateControl)
			Temp.insertRelateControlandValue(OperType,RelateControl, RelateControlValue);
		// The first entry for a display text stays; later ones with the same text are discarded.
		if(!EnumValuesMap.containsKey(Text))
			EnumValuesMap.put(Text, Temp);
		
	}
	public double GetValueinEnumItems(String Text)
	{
		double Value=0.0D;
		EnumValue Temp = EnumValuesMap.get(Text);
		if(null!=Temp)
		{
			// Throws NumberFormatException if the entry's value text is not numeric; an unknown
			// display text gives 0.0.
			Value =Double.parseDouble(Temp.getValue());
		}
		return Value;
	}
	public String GetRelateControlinEnumItems(String Text)
	{
		String RelateControl=null;
		EnumValue Temp = EnumValuesMap.get(Text);
		if(null!=Temp)
		{
			RelateControl =Temp.getRelateControl();
		}
		return RelateControl;
	}
	public String GetOperTypeinEnumItems(String Text)
	{
		String OperType=null;
		EnumValue Temp = EnumValuesMap.get(Text);
		if(null!=Temp)
		{
			OperType =Temp.getOperType();
		}
		return OperType;
	}
	public String GetRelateControlValueinEnumItems(String Text)
	{
		String RelateControlValue=null;
		EnumValue Temp = EnumValuesMap.get(Text);
		if(null!=Temp)
		{
			RelateControlValue =Temp.getRelateControlValue();
		}
		return RelateControlValue;
	}
	public String GetMacroinEnumItems(String Text)
	{
		String Macro=null;
		EnumValue Temp = EnumValuesMap.get(Text);
		if(null!=Temp)
		{
			Macro =Temp.getMacro();
		}
		return Macro;
	}

	/**
	 * Builds a new set on each call, so changing it leaves the enum map untouched; empty when
	 * there are no entries.
	 */
	public LinkedHashSet<String> GetEnumValueSet()
	{
		LinkedHashSet<String> ItemList = new LinkedHashSet<String>();  
		//要保持InsertEnumValueItem中添加顺序 故使用LinkedHashSet
		if(EnumValuesMap.size()>0)
		{
			for (Map.Entry<String, EnumValue> EnumValueEntry : EnumValuesMap.entrySet()) {
				ItemList.add(EnumValueEntry.getKey());
				
			}
			return ItemList;			
		}
		return ItemList;		
	}
	
	public String GetCurrentEnumValue() {	    
		String enumValue = null;
	    if (EnumValuesMap.size() > 0) {
	        // The key is the current DisplayText, so the result follows setDisplayText; null when
	        // DisplayText is unset or names no entry.
	        EnumValue EnumValueEntry = EnumValuesMap.get(this.DisplayText);
	        if(null!=EnumValueEntry)
	        {
	        	enumValue = EnumValueEntry.getValue();
	        		        	
	        }
	        
	    }
	    return enumValue;
	}
	
	public String GetCurrentEnumValue(String displayText) {	    
		String enumValue = null;
	    if (EnumValuesMap.size() > 0) {
	        EnumValue EnumValueEntry = EnumValuesMap.get(displayText);
	        if(null!=EnumValueEntry)
	        {
	        	enumValue = EnumValueEntry.getValue();
	        		        	
	        }
	        
	    }
	    return enumValue;
	}
	
	/**
	 * Returns the display text, not the value, of the first entry flagged default in insertion
	 * order; null flags are skipped.
	 */
	public String GetDefaultEnumValue()
	{
		String enumValue = null;
		if (EnumValuesMap.size() > 0) {
			for (Map.Entry<String, EnumValue> EnumValueEntry : EnumValuesMap.entrySet()) {
				if(null!=EnumValueEntry.getValue().getIsDefault())
					if(EnumValueEntry.getValue().getIsDefault())
					{
						enumValue = EnumValueEntry.getKey();
						break;
					}
			}
		}
		return enumValue;
	}	
	/**
	 * Display text of the named control's enum entry whose Value is the given one; null if none.
	 */
	public static String getItemDisplayValue(String ControlName, String Value) {
		RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(ControlName);
		if (null != Obj) {
			for (Map.Entry<String, EnumValue> EnumValueEntry : Obj.EnumValuesMap.entrySet()) {
				// Exact string match against each entry's value, first in enum order; an entry
				// with a null value throws NullPointerException.
				if (EnumValueEntry.getValue().getValue().equals(Value))
					return EnumValueEntry.getKey();
			}
		}
		return null;
	}

	/**
	 * Display texts of the named control's enum entries, in enum order, whose Value is listed in
	 * Range or lies inside one of its spans; Range is a comma list of values and "low-high" spans.
	 */
	public static Vector<String> parseRangeString(String ControlName, String Range) {
		Vector<String> Items = new Vector<String>();
		RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(ControlName);
		if (null == Obj)
			return Items;
		// Example: entries with values 1, 2, 4 and 8 and Range "1, 3-5" give the parts "1" and "
		// 3-5"; 1 matches the single value and 4 lies in the span 3 to 5, so the display texts of
		// those two entries are returned.
		String[] Parts = Range.split(",");
		for (Map.Entry<String, EnumValue> EnumValueEntry : Obj.EnumValuesMap.entrySet()) {
			// Every entry value of the control must be numeric, or parseDouble throws and the
			// whole call fails.
			double Value = Double.parseDouble(EnumValueEntry.getValue().getValue());
			for (String Part : Parts) {
				// Searching from index 1 lets a leading minus act as a sign: "-5" is a single
				// value and "-5-3" a span from -5 to 3; a space before that minus moves it to
				// index 1, so " -5" is split as a span with an empty low end and throws.
				int Dash = Part.indexOf('-', 1);
				boolean isIn = Dash > 0
						? Value >= Double.parseDouble(Part.substring(0, Dash).trim())
								&& Value <= Double.parseDouble(Part.substring(Dash + 1).trim())
						: Value == Double.parseDouble(Part.trim());
				if (isIn) {
					Items.add(EnumValueEntry.getKey());
					// Stops at the first matching part, so each entry is added at most once even
					// when several parts cover it.
					break;
				}
			}
		}
		return Items;
	}
	@Override
	public boolean setControlCurrentValue(double ControlCurrentValue) {
		
		// Without MaxValue and MinValue any value is accepted; values above the maximum or below
		// the minimum are rejected and the stored value stays unchanged.
		// A MaxValue or MinValue that is not numeric makes Double.valueOf throw here.
		if((null==this.MaxValue || ControlCurrentValue<=Double.valueOf(this.MaxValue))
				&& (null==this.MinValue || ControlCurrentValue>=Double.valueOf(this.MinValue)))
			this.ControlCurrentValue = ControlCurrentValue;
		else
		{
			// Rejection shows a modal message dialog and returns false; the caller gets no
			// exception.
			String Content=this.Name+" value is invalid.";
			Object[] options = { "OK" };
		    JOptionPane.showOptionDialog(null, Content, "Message",  
		    	    JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,  
		    	    null, options, options[0]);
		    return false;
		}
		return true;
	}
	/**
	 * With isCheck false the value is stored with no bound check and no dialog; with true it
	 * behaves like the one-argument form.
	 */
	public boolean setControlCurrentValue(double ControlCurrentValue,boolean isCheck) {
		
		if(!isCheck)
		{
			this.ControlCurrentValue =ControlCurrentValue;
			return true;
		}
		else
		{
			return setControlCurrentValue(ControlCurrentValue);
		}
	
	}
	
	@Override
	public double getControlCurrentValue() {
		
		return ControlCurrentValue;
	}
	public double getInputValue() {
		return InputValue;
	}
	public void setControlInputValue(double InputValue) {
		this.InputValue = InputValue;
	}
	@Override
	public boolean setControlInitValue(String ControlInitValue) {
		this.ControlInitValue = ControlInitValue;
		return true;
	}
	
	// When the class file cannot be found as a resource, reload Name from a fresh instance
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {  
		// Restores all serialized fields before the check below may overwrite Name.
		in.defaultReadObject(); //调用缺省的 readObject 方法  
		if (getClass().getResource("RCUConfigControl.class") == null)
        {  
				
			try {
				
				 // The deserialized Name is discarded in favour of the new instance's; if the
				 // class cannot be loaded or instantiated, the stack trace is printed and the
				 // deserialized Name stays.
				 Class<?> oldClass = Class.forName("com.cyralix.clockconfigview.info.RCUConfigControl");				   
				 RCUConfigControl newInstance = (RCUConfigControl) oldClass.newInstance(); 				    
				 Name  = newInstance.Name;   
				
			} catch (InstantiationException    | IllegalAccessException  | ClassNotFoundException  e) {					 
					e.printStackTrace();
			} 
			
            
        }
	}
	
}
