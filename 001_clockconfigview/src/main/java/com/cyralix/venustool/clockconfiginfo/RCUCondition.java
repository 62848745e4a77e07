/*
 * Keeps the shared, static registries of standalone controls, control groups and clock sources,
 * keyed by name, and answers queries against them. GetRCUClassTypebyName resolves a name by
 * searching standalone controls, then controls inside groups, then clock sources; the class-type
 * tag that each setName or setControlName stores then picks the cast in GetRCUControlState. The
 * condition checks read clock input names, enum values or the text of Swing components, and the
 * clock-tree error maps are cached and rebuilt only when GlobalVariables.checkClockTree is set.
 */
package com.cyralix.venustool.clockconfiginfo;

import com.cyralix.venustool.GlobalVariables;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTextField;

public class RCUCondition {
	public static Set<RCUConfigImage> RCUConfigImageList =new HashSet<RCUConfigImage>(); 
	public static Map<String,RCUConfigControl> RCUConfigControlMap = new HashMap<String,RCUConfigControl>();
	public static Map<String,RCUConfigControlGroup> RCUConfigControlGroupMap = new HashMap<String,RCUConfigControlGroup>();
	public static Map<String,RCUClockSource> RCUClockSourceMap = new HashMap<String,RCUClockSource>();
	
	public static Map<String,RCUConfigControl> TempRCUConfigControlMap = new HashMap<String,RCUConfigControl>();
	public static Map<String,RCUConfigControlGroup> TempRCUConfigControlGroupMap = new HashMap<String,RCUConfigControlGroup>();
	public static Map<String,RCUClockSource> TempRCUClockSourceMap = new HashMap<String,RCUClockSource>();

	public static final String Type_Combo = "COMBO";
	public static final String Type_Selector = "SELECTOR";
	public static final String Type_Edit = "EDIT";
	public static final String Type_Label = "LABEL";
	/**
	 * Same strings as Type_Combo, Type_Edit and Type_Label, so either set of constants matches the
	 * same control type.
	 */
	public static final String RCUControlType_Combobox = "COMBO";
	public static final String RCUControlType_Edit = "EDIT";
	public static final String RCUControlType_Label = "LABEL";

	private static RCUCondition instance = null;
	/**
	 * CheckClockTree swaps in new maps instead of clearing these, so a map returned earlier keeps
	 * its old results.
	 */
	private static Map<String,Vector<String>> ClockTreeErrorInfo = new HashMap<String,Vector<String>>();
	private static Map<String,String> ClockTreeErrorInfo_MinMax = new HashMap<String,String>();
	/**
	 * Prints up to six decimals without trailing zeros: 120.0 gives "120" and 0.1234567 gives
	 * "0.123457".
	 */
	private static final DecimalFormat PlainFormat = new DecimalFormat("0.######");

	/**
	 * Gives part 002 the same static registries through an instance.
	 */
	public static RCUCondition getInstance() {
		if(null==instance)
			instance = new RCUCondition();
		return instance;
	}

	/**
	 * Key "Selector": the SELECTOR groups whose selected control has a disabled component.
	 */
	public static Map<String,Vector<String>> getClockTreeErrorInfo() {
		CheckClockTree();
		return ClockTreeErrorInfo;
	}

	/**
	 * Name to detail for each control and clock source whose value is outside its bounds.
	 */
	public static Map<String,String> getClockTreeErrorInfo_MinMax() {
		CheckClockTree();
		return ClockTreeErrorInfo_MinMax;
	}

	// Recomputes both error maps while GlobalVariables.checkClockTree is set, then clears it.
	private static void CheckClockTree() {
		if(!GlobalVariables.checkClockTree)
			return;
		// Cleared before rebuilding, so later calls return the cached maps until the flag is set
		// again elsewhere.
		GlobalVariables.checkClockTree = false;
		ClockTreeErrorInfo = new HashMap<String,Vector<String>>();
		ClockTreeErrorInfo_MinMax = new HashMap<String,String>();
		Vector<String> Selectors = new Vector<String>();
		for(Map.Entry<String, RCUConfigControlGroup> entry : RCUConfigControlGroupMap.entrySet())
		{
			RCUConfigControlGroup Obj = entry.getValue();
			// A group with a null type throws NullPointerException here; the match ignores case.
			if(Obj.getType().toUpperCase().equals(Type_Selector))
			{
				Component Comp = Obj.getControlComponent(Obj.getControlGroupDefault());
				if(null!=Comp && !Comp.isEnabled())
					Selectors.add(entry.getKey());
			}
		}
		if(Selectors.size()>0)
			ClockTreeErrorInfo.put("Selector", Selectors);
		for(Map.Entry<String, RCUConfigControl> entry : RCUConfigControlMap.entrySet())
		{
			RCUConfigControl Obj = entry.getValue();
			double Value = Obj.getControlCurrentValue();
			if((null!=Obj.getMaxValue() && Value>Double.parseDouble(Obj.getMaxValue()))
					|| (null!=Obj.getMinValue() && Value<Double.parseDouble(Obj.getMinValue())))
				ClockTreeErrorInfo_MinMax.put(entry.getKey(), OutOfRange(Value, Obj.getMinValue(), Obj.getMaxValue()));
		}
		for(Map.Entry<String, RCUClockSource> entry : RCUClockSourceMap.entrySet())
		{
			RCUClockSource Obj = entry.getValue();
			// A bound of 0 means the clock source has none.
			String Min = Obj.getMinValue()!=0 ? PlainFormat.format(Obj.getMinValue()) : null;
			String Max = Obj.getMaxValue()!=0 ? PlainFormat.format(Obj.getMaxValue()) : null;
			// With min 0 and max 100 only Max is kept, so a value of 120 gives "120 is out of
			// range [, 100]", while a value of -5 is not reported.
			if((null!=Max && Obj.getValue()>Obj.getMaxValue()) || (null!=Min && Obj.getValue()<Obj.getMinValue()))
				ClockTreeErrorInfo_MinMax.put(entry.getKey(), OutOfRange(Obj.getValue(), Min, Max));
		}
	}

	// e.g. "120 is out of range [0, 100]"; a missing bound is left empty
	private static String OutOfRange(double Value, String Min, String Max) {
		return PlainFormat.format(Value) + " is out of range [" + (null==Min ? "" : Min)
				+ ", " + (null==Max ? "" : Max) + "]";
	}
	
	public static boolean  GetRCUControlState(String ControlName) {			
		RCUConfigInfo_Abstract ObjClass=GetRCUClassTypebyName(ControlName);		
		if(null==ObjClass)
		{
			return false;
		}
		int RCUConfigClassTypeValue=ObjClass.getRCUConfigClassType();
		if(RCUConfigClassTypeValue==RCUConfigInfo_Abstract.ClassType_ClockSource)
		{				
			// The component must be set before this call, or the call throws NullPointerException.
			if(((RCUClockSource)ObjClass).getControlComponent().isEnabled())
				return true;			
		}
		else if(RCUConfigClassTypeValue==RCUConfigInfo_Abstract.ClassType_Control)
		{
			if(((RCUConfigControl)ObjClass).getControlComponent().isEnabled())
				return true;
		}
		else if(RCUConfigClassTypeValue==RCUConfigInfo_Abstract.ClassType_SelControlinGroup)
		{
			if(((ControlinGroup)ObjClass).getControlComponent().isEnabled())
			{
				
				// An enabled grouped control counts only when getControlDefault of the first group
				// found holding its name returns true; HashMap order decides which group that is.
				for(Map.Entry<String, RCUConfigControlGroup> entry : RCUConfigControlGroupMap.entrySet())
				{
					if(entry.getValue().getControlGroup().containsKey(ControlName))
					{
						RCUConfigControlGroup ObjGroupClass=entry.getValue();
						if(null!=ObjGroupClass)
						{
							if(ObjGroupClass.getControlDefault(ControlName))
								return true;
							else
								return false;
						}
						
					}
				}
					
				
			}
		}
		// Reached for an unknown name or type tag, a disabled component, or a grouped control that
		// no group holds.
		return false;
	}
	public static RCUConfigInfo_Abstract GetRCUClassTypebyName(String name)
	{
		RCUConfigInfo_Abstract ObjClass =null;
		if(RCUConfigControlMap.size()>0)
		{
			ObjClass = RCUConfigControlMap.get(name);
		}		
		if(null==ObjClass)
		{
			if(RCUConfigControlGroupMap.size()>0)
			{
				// No break, so when several groups hold the same name, the last one in HashMap
				// order wins.
				for(Map.Entry<String, RCUConfigControlGroup> entry : RCUConfigControlGroupMap.entrySet())
				{
					if(entry.getValue().getControlGroup().containsKey(name))
					{
						ObjClass = entry.getValue().getControlGroup().get(name);
					}					
				}
			}			
		}
		if(null==ObjClass)
		{
			if(RCUClockSourceMap.size()>0)
			{
				// Searched last, so a name used both by a control and by a clock source resolves
				// to the control.
				ObjClass = RCUClockSourceMap.get(name);
			}			
		}
		return ObjClass;
	}	
	
	public static double GetRCUControlValue(String name)
	{
		// Unknown names yield 0, which callers cannot tell apart from a real value of 0.
		double Value = 0;
		RCUConfigInfo_Abstract Obj=RCUCondition.GetRCUClassTypebyName(name);
		if(null!=Obj)
		{
			Value =Obj.getControlCurrentValue();
		}
		return Value;
	}
	
	public static boolean ConditionExaminebyType1(String ControlName,String ClockInput)
	{
		boolean ConditionResult =false;
		boolean isFind=false;
		if(RCUConfigControlMap.size()>0)
		{
			RCUConfigControl Obj=RCUConfigControlMap.get(ControlName);			
			if(null!=Obj) 
			{
				isFind=true;

			}
			// Case-insensitive: "pll" matches "PLL"; a control whose clock input name is null
			// throws NullPointerException.
			if(isFind&&Obj.getClockInputName(ControlName).toUpperCase().equals(ClockInput.toUpperCase()))
				ConditionResult=true;
		}
		// Groups are consulted only when no standalone control has the name; ClockInput is then
		// passed to the group's getControlDefault.
		if(isFind==false)
		{
			if(RCUConfigControlGroupMap.size()>0)
			{
				RCUConfigControlGroup Obj=RCUConfigControlGroupMap.get(ControlName);
				if(null!=Obj)
				{
					isFind=true;
				}			
				
				if(isFind&&Obj.getControlDefault(ClockInput))
					ConditionResult=true;
			}
		}
		
		return ConditionResult;
	}

	/**
	 * Both bounds are parsed before the type check, so non-numeric bounds throw even for non-EDIT
	 * controls; groups and clock sources give false.
	 */
	public static boolean ConditionExaminebyType2(String ControlName,String MaximumValue,String MinimumValue)
	{
		boolean ConditionResult =false;
		boolean isFind=false;
		if(RCUConfigControlMap.size()>0)
		{
			RCUConfigControl Obj=RCUConfigControlMap.get(ControlName);			
			if(null!=Obj) 
			{
				isFind=true;
			}
			if(isFind)
			{
				double MaximumVal=Double.parseDouble(MaximumValue);
				double MinimumVal=Double.parseDouble(MinimumValue);
				
				if(Obj.getType().toUpperCase().equals(RCUCondition.Type_Edit))
				{
					// Assumes an EDIT control's component is a JTextField; its text must be
					// numeric or parseDouble throws.
					JTextField Comp  = (JTextField)Obj.getControlComponent();
					String Text= Comp.getText();
					double Val=Double.parseDouble(Text);
					// Minimum is exclusive and maximum inclusive: with bounds "0" and "100", 0
					// gives false and 100 gives true.
					if(Val<=MaximumVal&&Val>MinimumVal)
						ConditionResult=true;
				}
				
			}
			
		}
		
		
		return ConditionResult;
	}
	
	public static boolean ConditionExaminebyType4(String ControlName,String ControlValue)
	{
		boolean ConditionResult =false;
		boolean isFind=false;
		if(RCUConfigControlMap.size()>0)
		{
			RCUConfigControl Obj=RCUConfigControlMap.get(ControlName);			
			if(null!=Obj) 
			{
				isFind=true;

			}
			// Exact string comparison with the Value of the entry for the control's DisplayText,
			// so "10" does not match "10.0"; a null ControlValue throws.
			if(isFind&&ControlValue.equals(Obj.GetCurrentEnumValue()))
				ConditionResult=true;
		}
		
		return ConditionResult;
	}
	
}
