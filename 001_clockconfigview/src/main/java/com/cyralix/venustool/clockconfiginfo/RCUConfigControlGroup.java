/*
 * Models a group of selectable controls drawn on the clock image, with group-level fields (type,
 * name, output name, peripheral, location) next to a map of ControlinGroup entries keyed by
 * control name. insertControltoGroup builds each entry, and the view later attaches a Component to
 * it through setControlComponent. Most per-control accessors look the name up and hand the call to
 * the entry. An empty map returns one sentinel (-1, null, "" or false), and an unknown name
 * returns the method's local default (0, null or false). The default flag of each entry marks the
 * selected control, which setControlDefault rewrites and getControlGroupDefault and
 * getCurrentControlMacro read back.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.awt.Component;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class RCUConfigControlGroup extends RCUConfigInfo_Abstract implements  Serializable {
	private static final long serialVersionUID = 1L;
//RCU类型 配置类型有：ClockSource、Control、ControlinGroup、SelectControlinGroup
String Type; 
//RCU名称
String Name;
//时钟输出对应的名称
String ClockOutputName;
//时钟对应的外设
String Peri;
//时钟对应的时钟项
String PeriItem;
//时钟来源选择.例如Clock_safe,Clock_IRC16M, Clock_HXTAL, Clock_PLL, Clock_ForcePLL_Back
String PeriItemSource;
//meter中位置编号
String Location;

//群组内控件内容集合，包含一组/共SelectControlinGroup个数及RCUPLLSourceArray
Map<String, ControlinGroup> ControlGroupMap=new  HashMap<String, ControlinGroup>(); 

public String getType() {
	return Type;
}
public void setType(String type) {
	Type = type;
}
public String getName() {
	return Name;
}
/**
 * Naming the group also tags it as ClassType_ControlGroup, so the class-type field stays 0 until a
 * name is set.
 */
public void setName(String name) {
	this.Name = name;
	setRCUConfigClassType(RCUConfigInfo_Abstract.ClassType_ControlGroup);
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
	// The same Name serves both as the map key and as the argument to the entry's own lookup.
	if(ControlGroupMap.size()==0) return null;
	String inputName=null;
	ControlinGroup  Obj= ControlGroupMap.get(Name);
	if(Obj!=null) {
		inputName=Obj.getClockInputName(Name);
	}	
	return inputName;
}
//设置选中的控件值为true，未选中为false
public void setControlDefault(String Name){
	if(ControlGroupMap.size()==0) return  ;
	// Writes "true" to the entry whose key equals Name and "false" to every other one; if Name
	// matches no key, all entries end up "false".
	for (Map.Entry<String, ControlinGroup> entry : ControlGroupMap.entrySet()) {
		if(entry.getKey().equals(Name)) {
			entry.getValue().setDefault("true");
		}else {
			entry.getValue().setDefault("false");
		}
	}
}

@Override
public boolean setControlCurrentValue(double value) {
	// Sets the group-wide value inherited from the base class, which is separate from the
	// per-control values kept by the name-keyed overload.
	ControlCurrentValue=value;
	return true;
}
@Override
public double getControlCurrentValue(  ) {		
	return ControlCurrentValue;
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
 
 
public String getLocation() {
	return Location;
}
public void setLocation(String location) {
	Location = location;
}
 
public Map<String, ControlinGroup> getControlGroup() {
	return ControlGroupMap;
}
public void setControlGroup(Map<String, ControlinGroup> controlGroup) {
	ControlGroupMap = controlGroup;
}
//向选择群组添加控件内容
public void insertControltoGroup(String ControlName,String ControlClockInputName,
		String ControlPositionX,String ControlPositionY,String Value,String Default,String Macro,
		String TipText_NA,String TipText) {
	ControlinGroup Obj=new ControlinGroup();
	Obj.setControlClockInputName(ControlClockInputName);
	Obj.setControlName(ControlName);
	Obj.setControlPositionX(ControlPositionX);
	Obj.setControlPositionY(ControlPositionY);
	Obj.setValue(Value);
	Obj.setDefault(Default);
	Obj.setMacro(Macro);
	// Tip texts are written straight to the entry's fields instead of through setters.
	Obj.TipText_NA = TipText_NA;
	Obj.TipText = TipText;
	// Default is compared with "TRUE" ignoring case. When it matches, the control's name becomes
	// the group's initial value, so if several inserted controls are defaults, the last one
	// inserted wins. The put that follows replaces any earlier entry with the same name.
	if(Default!=null && Default.toUpperCase().equalsIgnoreCase("TRUE"))setControlInitValue(ControlName);	
	ControlGroupMap.put(ControlName, Obj);
}
/**
 * 设置控件组件
 */
public boolean setControlComponent(String ControlName,Component ControlComponent){
	// Returns false only when the map is empty; an unknown name still returns true without storing
	// anything.
	if(ControlGroupMap.size()==0) return false;		
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		Obj.setControlComponent(ControlComponent );		
	}	
	return true;
  }

public Component getControlComponent( String ControlName  ) {
	if(ControlGroupMap.size()==0) return null;
	Component ControlComponent=null;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		ControlComponent=Obj.getControlComponent( );		
	}	
	return ControlComponent;
}


public int getControlPositionX( String ControlName  ) {
	// Returns -1 for an empty map but 0 for an unknown name, so a missing control looks the same
	// as one placed at x = 0.
	if(ControlGroupMap.size()==0) return -1;
	int PositionX=0;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		PositionX=Obj.getControlPositionX( );		
	}	
	return PositionX;
}
public int getControlPositionY( String ControlName  ) {
	if(ControlGroupMap.size()==0) return -1;
	int PositionY=0;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		PositionY=Obj.getControlPositionY( );		
	}	
	return PositionY;
}

public String getControlGroupDefault() {
	String  Default=null;
	if(ControlGroupMap.size()==0) return null;
	// If more than one entry is flagged default, the one met last in HashMap iteration order is
	// returned, and that order is not defined; null when none is flagged.
	for (Map.Entry<String, ControlinGroup> entry : ControlGroupMap.entrySet()) {
		if(getControlDefault( entry.getKey() )) 	Default= entry.getKey();		 
	}
  return Default;
}
public boolean  getControlDefault( String  ControlName ) {
	if(ControlGroupMap.size()==0) return false;
	boolean isDefault=false;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		isDefault=Obj.isDefault( );		
	}
	return isDefault;
}


public TreeSet<String> GetControlSet() {
	// Builds a new sorted set of control names, so the keys "PLL" and "HXTAL" come back as [HXTAL,
	// PLL]; an empty map gives an empty set.
	TreeSet<String> ItemList = new TreeSet<String>();
	if (ControlGroupMap.size() > 0) {
			for(Map.Entry<String, ControlinGroup> ControlEntry:ControlGroupMap.entrySet()){				
		         ItemList.add(ControlEntry.getKey());				 
			}
			return ItemList;
		} 
		return ItemList;
	}
public void setControlCurrentValue(String  ControlName,   double value) {
	if(ControlGroupMap.size()==0) return  ;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {		
		Obj.setControlCurrentValue(value);
	}	
}
public double  getControlCurrentValue( String  ControlName ) {
	// An empty map gives -1, while an unknown name gives 0.
	if(ControlGroupMap.size()==0) return -1;
	double Value=0;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		Value=Obj.getControlCurrentValue( );		
	}	
	return Value;
}
public String   getControlMacro( String  ControlName ) {
	// An empty map gives "", but an unknown name gives null.
	if(ControlGroupMap.size()==0) return "";
	String Macro=null ;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		Macro=Obj.getMacro();		
	}	
	return Macro;
}

public String   getCurrentControlMacro(  ) {
	if(ControlGroupMap.size()==0) return "";
	String Macro=null ;	
	for (Map.Entry<String, ControlinGroup> entry : ControlGroupMap.entrySet()) {
		// Gives the macro of the entry flagged default, null if none is flagged; with several
		// flagged entries the result depends on iteration order.
		if(entry.getValue().isDefault() )				Macro= entry.getValue().getMacro();		 
	}
 
	return Macro;
}
public String getControlTipText( String  ControlName ) {
	// No empty-map check is needed here, since get on an empty map returns null.
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);
	return Obj == null ? null : Obj.TipText;
}
public String getControlTipText_NA( String  ControlName ) {
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);
	return Obj == null ? null : Obj.TipText_NA;
}
public void setControlMacro( String  ControlName  ,String Macro) {
	if(ControlGroupMap.size()==0) return  ;
	ControlinGroup  Obj= ControlGroupMap.get(ControlName);	
	if(Obj!=null) {
		Obj.setMacro(Macro);		
	}	
	 
}
@Override
public boolean setControlInitValue(String value) {
	ControlInitValue=value;
	return true;
}

}
