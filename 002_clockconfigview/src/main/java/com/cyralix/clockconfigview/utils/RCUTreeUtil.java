/*
 * Builds the clock-tree model from an XML description and keeps the values shown in the clock
 * configuration consistent. InitRCUFilePath parses images, controls, radio groups and clock
 * sources into maps held by the shared RCUCondition singleton. SetControlsValuebyInputName then
 * walks from a clock name to every control that names it as input, computes each control's output
 * and recurses on that output. OnlyInitBeforeUI chooses whether values are read from stored text
 * on the model objects or from live Swing components. User choices that differ from the XML
 * defaults are kept in RCUUserConfigInfoMap, saved as text or Java-serialized maps, staged in
 * RCUUserConfigInfoMapfromT on load and replayed into the model.
 */
package com.cyralix.clockconfigview.utils;

import com.cyralix.venustool.clockconfiginfo.RCUClockSource;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;
import com.cyralix.venustool.clockconfiginfo.RCUConfigImage;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.venustool.GlobalPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigInfo_Abstract;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the parsed file details and the user-config maps; the model objects themselves live in
 * RCUCondition. getInstance gives one lazily created instance until clearInstance drops it.
 */
public class RCUTreeUtil
{   
	/**
	 * Set from GlobalPathUtil each time InitRCUFilePath runs, and written and read back by the
	 * object-stream serialization.
	 */
	public String RCUFilePath;
	/**
	 * Name and sizes of the image parsed last; each later child of RCUImages overwrites all four
	 * fields.
	 */
	public String RCUImageName;	
	public Double RCUImageInitialSize;
	public Double RCUImageMinSize;
	public Double RCUImageMaxSize;
	
	/**
	 * While true, the propagation and update methods read and write the stored text values on the
	 * model objects and do not cast or touch Swing components, which need not exist yet.
	 */
	public boolean OnlyInitBeforeUI = false;
    /**
     * Maps a control name, or a radio group's name, to the user's value whenever it differs from
     * the XML default; Serialize() writes exactly this map.
     */
    public Map<String,String>    RCUUserConfigInfoMap    = new HashMap<String,String>();
    /**
     * Staging map filled from saved text or a deserialized stream; the replay methods apply it,
     * copy it into RCUUserConfigInfoMap and then clear it.
     */
    public Map<String,String>    RCUUserConfigInfoMapfromT    = new HashMap<String,String>();
    
    /**
     * Passed as isCheck by InitControlsValueDisplay; both replay methods hold it false for the
     * length of their loop and set it back to true at the end.
     */
    public boolean CheckValid = true;

	/**
	 * Matched against the upper-cased Oper attribute: DIVISION divides the incoming clock by the
	 * selected enum factor and MULTIPLY multiplies it.
	 */
	public final String Oper_Division = "DIVISION";   
	public final String Oper_Multiply = "MULTIPLY";
 
	/**
	 * Filled only by DeSerializeV1 from a saved stream and read by GetUserInfofromSerGDC; these
	 * are separate from the Temp maps on RCUCondition that BackupMaptoTemp uses.
	 */
	public Set<RCUConfigImage>            TempRCUConfigImageList;
	public Map<String,RCUConfigControl>     TempRCUConfigControlMap;
	public Map<String,RCUConfigControlGroup>     TempRCUConfigControlGroupMap;
	public Map<String,RCUClockSource>     TempRCUClockSourceMap;
	
    public  RCUTreeUtil()
    {
    	// Empty containers are created up front so GetUserInfofromSerGDC and ClearAllGlobalVars
    	// can call size() and clear() before anything has been deserialized.
    	this.TempRCUConfigImageList = new HashSet<RCUConfigImage>();
    	this.TempRCUConfigControlMap = new HashMap<String,RCUConfigControl>();
    	this.TempRCUConfigControlGroupMap = new HashMap<String,RCUConfigControlGroup>();
    	this.TempRCUClockSourceMap = new HashMap<String,RCUClockSource>();
    } 

    
	private static RCUTreeUtil instance = null;
	/**
	 * Synchronized so that two threads making the first call concurrently still share one object.
	 */
	public static synchronized RCUTreeUtil getInstance()
    {   
		if (instance == null)
		{
			instance = new RCUTreeUtil();
		}
		return instance;
    }
	
	/**
	 * The next getInstance call builds a fresh object with empty maps and default flags;
	 * references already held elsewhere keep pointing at the old instance.
	 */
	public static synchronized void clearInstance()
    {
        if (instance != null) 
        {
        	instance = null;
        }
    }
    
	public boolean isOnlyInitBeforeUI()
	{
		return OnlyInitBeforeUI;
	}

	public void setOnlyInitBeforeUI(boolean onlyInitBeforeUI)
	{
		OnlyInitBeforeUI = onlyInitBeforeUI;
	}
    /**
     * Order matters: the XML must be parsed before the values are pushed, because
     * InitControlsValueDisplay iterates the clock-source map that the parse fills. The flag stays
     * true throughout so no component is touched. The boolean from InitRCUFilePath is not checked,
     * so propagation runs on whatever the maps hold even after a failed parse.
     */
    public void InitAllGlobalVars()
    {
    	this.setOnlyInitBeforeUI(true);
    	this.InitRCUFilePath();
    	this.InitControlsValueDisplay();
    	this.setOnlyInitBeforeUI(false);
    }
    /**
     * Replays the staged saved values into the model with the flag true, so only stored text
     * values change and the UI components are left alone.
     */
    public void LoadAllGlobalVars()
    {
    	this.setOnlyInitBeforeUI(true);
    	this.UpdateUserInfoValuetoMap();  //Load saved user values into the global vars
    	this.setOnlyInitBeforeUI(false);
    }
    
    /**
     * Pushes every clock source's value into the controls fed by it. A unit of "K" divides by 1000
     * first, so a value of 32768 with unit K is passed on as 32.768. The first failing propagation
     * stops the loop and returns false; an empty source map returns true.
     */
    public boolean InitControlsValueDisplay()
    {
    	boolean ret = true;
    	if(RCUCondition.getInstance().RCUClockSourceMap.size() > 0)
    	{
 		   for(Map.Entry <String,RCUClockSource> entry :RCUCondition.getInstance().RCUClockSourceMap.entrySet())
 		   {
    		if(entry.getValue() != null)
    		{
    			RCUClockSource rCUClockSource = entry.getValue();
    			String unitString = rCUClockSource.getUnit();
    			if(unitString.equals("K"))
    			{
    				ret = this.SetControlsValuebyInputName(entry.getKey(), entry.getValue().getValue()/1000.0,false,CheckValid);
    			}
    			else
    			{
    				ret = this.SetControlsValuebyInputName(entry.getKey(), entry.getValue().getValue(),false,CheckValid);
    			}
    			if(!ret)
    			{
    				return ret;
    			}
    		}
 		   }
    	}
    	return ret;
    }
    
	/**
	 * Returns false when the file is missing, parsing fails or no ClockSources element exists;
	 * objects already added from earlier sections stay in the maps. The flag set here is not reset
	 * inside this method; InitAllGlobalVars clears it afterwards.
	 */
	public boolean InitRCUFilePath()
	{
		this.setOnlyInitBeforeUI(true);
    	// RCURelateUtil's condition data is initialised before the tree is read, and the
    	// clock-tree path is fetched fresh on every call.
    	RCURelateUtil.getInstance().InitRCUConditionFile(); // Init Property(XML File)
    	RCUFilePath = GlobalPathUtil.getClockTreeXMLPath();
		File f = new File(RCUFilePath);
		if(!f.exists())
		{
			return false;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document doc = null;
		try {
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(f);
		 } catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} catch (SAXException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		if(doc == null)
			return false;
		
		NodeList RCUImagesList = doc.getElementsByTagName("RCUImages");
		if(RCUImagesList == null)
			return false;
		
		int RCUImagesNum = RCUImagesList.getLength();
		for(int i = 0 ; i < RCUImagesNum ; i++)
		{
			Node RCUImageNode = RCUImagesList.item(i);
			if(RCUImageNode != null)
			{
				// Strips the direct text children, such as indentation whitespace, so the sibling
				// loop below calls getAttributes() on element nodes only.
				this.removeTextNode(RCUImageNode);
			}
			if(RCUImageNode != null && RCUImageNode.getNodeType() == Node.ELEMENT_NODE)
			{
				String NodeName = RCUImageNode.getNodeName();
				if(!NodeName.equals("RCUImages"))
				{
					   continue;
				}
				// Each child of RCUImages becomes one RCUConfigImage; attributes that are absent
				// are passed to the setters as null.
				for(Node ImageNode = RCUImageNode.getFirstChild(); ImageNode != null ;ImageNode = ImageNode.getNextSibling() )
				{
				  String Name = null;
				  if(ImageNode.getAttributes().getNamedItem("Name") != null)
					  Name = ImageNode.getAttributes().getNamedItem("Name").getNodeValue();		  
				  String PositionX = null;
				  if(ImageNode.getAttributes().getNamedItem("PositionX") != null)
					  PositionX = ImageNode.getAttributes().getNamedItem("PositionX").getNodeValue();
				  String PositionY = null;
				  if(ImageNode.getAttributes().getNamedItem("PositionY") != null)
					  PositionY = ImageNode.getAttributes().getNamedItem("PositionY").getNodeValue();
				  String InitialSize = null;
				  if(ImageNode.getAttributes().getNamedItem("InitialSize") != null)
					  InitialSize = ImageNode.getAttributes().getNamedItem("InitialSize").getNodeValue();
				  String MinSize = null;
				  if(ImageNode.getAttributes().getNamedItem("MinSize") != null)
					  MinSize = ImageNode.getAttributes().getNamedItem("MinSize").getNodeValue();
				  String MaxSize = null;
				  if(ImageNode.getAttributes().getNamedItem("MaxSize") != null)
					  MaxSize= ImageNode.getAttributes().getNamedItem("MaxSize").getNodeValue();
				  
				  RCUConfigImage TempObj = new RCUConfigImage();
				  TempObj.setName(Name);
				  TempObj.setPositionX(PositionX);
				  TempObj.setPositionY(PositionY);
				  TempObj.setInitialSize(InitialSize);
				  TempObj.setMinSize(MinSize);
				  TempObj.setMaxSize(MaxSize);
				  // With several images only the last one's name and sizes remain in these fields,
				  // while every image is still added to RCUConfigImageList.
				  this.RCUImageName = Name;
				  this.RCUImageInitialSize = TempObj.getInitialSize();
				  this.RCUImageMinSize = TempObj.getMinSize();
				  this.RCUImageMaxSize = TempObj.getMaxSize();
				  RCUCondition.getInstance().RCUConfigImageList.add(TempObj);
			}
		}
		}
		NodeList RCUControlsList = doc.getElementsByTagName("Controls");
		if(RCUControlsList == null)
			return false;
		int RCUControlsNum = RCUControlsList.getLength();
		for(int i = 0 ; i < RCUControlsNum ; i++)
		{
			Node RCUControlsNode = RCUControlsList.item(i);
			if(RCUControlsNode != null)
			{
				this.removeTextNode(RCUControlsNode);
			}
			if(RCUControlsNode != null && RCUControlsNode.getNodeType() == Node.ELEMENT_NODE)
			{
				String NodeName = RCUControlsNode.getNodeName();
				if(!NodeName.equals("Controls"))
				{
					   continue;
				}
				
				for(Node RCUControlUnitNode= RCUControlsNode.getFirstChild(); RCUControlUnitNode != null ;RCUControlUnitNode = RCUControlUnitNode.getNextSibling() )
				{
					// Control children become RCUConfigControl and ControlGroup children become
					// RCUConfigControlGroup; any other child name is skipped.
					if(RCUControlUnitNode.getNodeName().equals("Control"))
					{
					   String Name = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Name")!= null)
						   Name = RCUControlUnitNode.getAttributes().getNamedItem("Name").getNodeValue();
					
					   String Type = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Type")!= null)
					     Type = RCUControlUnitNode.getAttributes().getNamedItem("Type").getNodeValue();
					   String Oper = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Oper")!= null)
					        Oper = RCUControlUnitNode.getAttributes().getNamedItem("Oper").getNodeValue();
					   String ClockOutputName = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName")!= null)
					        ClockOutputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName").getNodeValue();
					   
					   String ClockInputName = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("ClockInputName")!= null)
					        ClockInputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockInputName").getNodeValue();
					   String MaxValue = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("MaxValue")!= null)
					   {
						   MaxValue = RCUControlUnitNode.getAttributes().getNamedItem("MaxValue").getNodeValue();
						   // An empty MaxValue, MinValue or IntervalValue attribute is normalised
						   // to null, so an empty attribute and an absent one reach the setters
						   // the same way.
						   if(MaxValue.equals(""))
						   {
							   MaxValue = null;
						   }
					   }
					   String MinValue = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("MinValue")!= null)
					   {
						   MinValue = RCUControlUnitNode.getAttributes().getNamedItem("MinValue").getNodeValue();
						   if(MinValue.equals(""))
						   {
							   MinValue = null;
						   }
					   }
					   String IntervalValue = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("IntervalValue")!= null)
					   {
						   IntervalValue = RCUControlUnitNode.getAttributes().getNamedItem("IntervalValue").getNodeValue();
						   if(IntervalValue.equals(""))
						   {
							   IntervalValue = null;
						   }
					   }
					   String Location = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Location")!= null)
						   Location = RCUControlUnitNode.getAttributes().getNamedItem("Location").getNodeValue();
					   
					   String ReadOnly = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("ReadOnly")!= null)
					        ReadOnly = RCUControlUnitNode.getAttributes().getNamedItem("ReadOnly").getNodeValue();
					   String PositionX = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("PositionX")!= null)
						   PositionX = RCUControlUnitNode.getAttributes().getNamedItem("PositionX").getNodeValue();
					   String PositionY = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("PositionY")!= null)
						   PositionY = RCUControlUnitNode.getAttributes().getNamedItem("PositionY").getNodeValue();
					   String TipText_NA = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("TipText_NA")!= null)
						   TipText_NA = RCUControlUnitNode.getAttributes().getNamedItem("TipText_NA").getNodeValue();
					   String TipText = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("TipText")!= null)
						   TipText = RCUControlUnitNode.getAttributes().getNamedItem("TipText").getNodeValue();
					   String BorderWidth = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("BorderWidth")!= null)
						   BorderWidth = RCUControlUnitNode.getAttributes().getNamedItem("BorderWidth").getNodeValue();
					   
					   RCUConfigControl TempObj = new RCUConfigControl();
					   TempObj.setName(Name);
					   TempObj.setType(Type);
					   TempObj.setOper(Oper);
					   TempObj.setClockOutputName(ClockOutputName);
					   TempObj.setClockInputName(ClockInputName);
					   TempObj.setLocation(Location);
					   TempObj.setPositionX(PositionX);
					   TempObj.setPositionY(PositionY);
					   TempObj.setReadOnly(ReadOnly);
					   TempObj.setMaxValue(MaxValue);
					   TempObj.setMinValue(MinValue);
					   TempObj.setTipText_NA(TipText_NA);
					   TempObj.setTipText(TipText);
					   TempObj.setIntervalValue(IntervalValue);
					   TempObj.setBorderWidth(BorderWidth);
					  
					  // Text nodes inside a Control were not stripped, since removeTextNode only
					  // cleared the direct children of Controls, so this loop and the inner one
					  // filter by node name before reading attributes.
					  for(Node RCUControlChildUnitNode = RCUControlUnitNode.getFirstChild();
							  RCUControlChildUnitNode != null; RCUControlChildUnitNode = RCUControlChildUnitNode.getNextSibling())
					  {
						  RCUControlChildUnitNode.getNodeName();
						  if(RCUControlChildUnitNode.getNodeName().equals("EnumValues"))
						  {
							  for(Node EnumValueNode = RCUControlChildUnitNode.getFirstChild();EnumValueNode != null;
					           EnumValueNode = EnumValueNode.getNextSibling())
							   {
								  if(EnumValueNode.getNodeName().equals("EnumValue"))
								  {
									  String Value = null;
									  if (EnumValueNode.getAttributes().getNamedItem("Value")!= null)
										  Value = EnumValueNode.getAttributes().getNamedItem("Value").getNodeValue();
									  
									  String Default = null;
									  if (EnumValueNode.getAttributes().getNamedItem("Default")!= null)
										  Default = EnumValueNode.getAttributes().getNamedItem("Default").getNodeValue();
									  
									  String Macro = null;
									  if (EnumValueNode.getAttributes().getNamedItem("Macro")!= null)
									  {
										  Macro = EnumValueNode.getAttributes().getNamedItem("Macro").getNodeValue();
									  }
									  
									  String RelateControl = null;
									  if (EnumValueNode.getAttributes().getNamedItem("RelateControl")!= null)
										  RelateControl = EnumValueNode.getAttributes().getNamedItem("RelateControl").getNodeValue();
									  
									  
									  String RelateControlValue = null;
									  if (EnumValueNode.getAttributes().getNamedItem("RelateControlValue")!= null)
										  RelateControlValue = EnumValueNode.getAttributes().getNamedItem("RelateControlValue").getNodeValue();
									  
									  
									  String OperType = null;
									  if (EnumValueNode.getAttributes().getNamedItem("OperType")!= null)
										  OperType = EnumValueNode.getAttributes().getNamedItem("OperType").getNodeValue();							  
									  
									  // The element's text is the item's display text, and it is
									  // also what GetValueinEnumItems and GetMacroinEnumItems are
									  // later looked up by.
									  String EnumValueContent = EnumValueNode.getTextContent();
									  
									  // Default="true" in any letter case makes this item the
									  // control's initial display text; when several items are
									  // marked, the last one wins.
									  if(Default != null && Default.toUpperCase().equals("TRUE"))
									  {
										  TempObj.setDisplayText(EnumValueContent);
									  }

									TempObj.InsertEnumValueItem( Value,   Default,   EnumValueContent, Macro,OperType,RelateControl, RelateControlValue);
								  }
							   }
						  }
					  }
					  // Overrides from RCURelateUtil are applied before the object is stored. The
					  // put is keyed by name, so a later Control with the same Name replaces the
					  // earlier one.
					  AttributeChange(Name, TempObj);
					  RCUCondition.getInstance().RCUConfigControlMap.put(TempObj.getName(), TempObj);
				   }
				  else if(RCUControlUnitNode.getNodeName().equals("ControlGroup"))
				  {
					   String Name = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Name")!= null)
						   Name = RCUControlUnitNode.getAttributes().getNamedItem("Name").getNodeValue();
					
					   String Type = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Type")!= null)
					     Type = RCUControlUnitNode.getAttributes().getNamedItem("Type").getNodeValue();
					   String ClockOutputName = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName")!= null)
					        ClockOutputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName").getNodeValue();
					   
					   String Location = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("Location")!= null)
						   Location = RCUControlUnitNode.getAttributes().getNamedItem("Location").getNodeValue();
					   
					   String BorderWidth = null;
					   if (RCUControlUnitNode.getAttributes().getNamedItem("BorderWidth")!= null)
						   BorderWidth = RCUControlUnitNode.getAttributes().getNamedItem("BorderWidth").getNodeValue();
				 
					   RCUConfigControlGroup TempObj = new RCUConfigControlGroup();
					   TempObj.setName(Name); 
					   TempObj.setClockOutputName(ClockOutputName);
					   TempObj.setLocation(Location);
					   TempObj.setType(Type);
					   TempObj.setBorderWidth(BorderWidth);
					   for(Node ControlGroupChildNode = RCUControlUnitNode.getFirstChild();
							   ControlGroupChildNode != null; ControlGroupChildNode = ControlGroupChildNode.getNextSibling())
					   {
						   // Each Control inside a group is one radio member; its input name,
						   // value, Default flag and Macro are stored on the group, keyed by the
						   // member's name.
						   if(ControlGroupChildNode.getNodeName().equals("Control"))
						   {
							   String ControlName = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("Name")!= null)
								   ControlName = ControlGroupChildNode.getAttributes().getNamedItem("Name").getNodeValue();
							   
							   String ClockInputName = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("ClockInputName")!= null)
								   ClockInputName = ControlGroupChildNode.getAttributes().getNamedItem("ClockInputName").getNodeValue();
							   
							   String PositionX = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("PositionX")!= null)
								   PositionX = ControlGroupChildNode.getAttributes().getNamedItem("PositionX").getNodeValue();
							   
							   String PositionY = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("PositionY")!= null)
								   PositionY = ControlGroupChildNode.getAttributes().getNamedItem("PositionY").getNodeValue();
							   
							   String Default = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("Default")!= null)
								   Default = ControlGroupChildNode.getAttributes().getNamedItem("Default").getNodeValue();
							   
							   String Value = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("Value")!= null)
								   Value = ControlGroupChildNode.getAttributes().getNamedItem("Value").getNodeValue();
							   
							   String Macro = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("Macro")!= null)
							   {
								   Macro = ControlGroupChildNode.getAttributes().getNamedItem("Macro").getNodeValue();
							   }
							   
							   String TipText_NA = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("TipText_NA")!= null)
								   TipText_NA = ControlGroupChildNode.getAttributes().getNamedItem("TipText_NA").getNodeValue();
							   String TipText = null;
							   if (ControlGroupChildNode.getAttributes().getNamedItem("TipText")!= null)
								   TipText = ControlGroupChildNode.getAttributes().getNamedItem("TipText").getNodeValue();
							  
							   TempObj.insertControltoGroup(ControlName, ClockInputName, PositionX,PositionY,Value,Default,Macro,TipText_NA,TipText);
								   
						   }
					   }
					   // Groups are stored under the group's own name, while lookups by member
					   // name go through GetControlSet.
					   AttributeChange(Name, TempObj);
					   RCUCondition.getInstance().RCUConfigControlGroupMap.put(TempObj.getName(), TempObj);
				   }
				}
				
			}
		}
		
		
		NodeList RCUClockSourcesList = doc.getElementsByTagName("ClockSources");
		// Unlike the earlier sections, a file with no ClockSources element fails the whole init,
		// after images and controls have already been added.
		if(RCUClockSourcesList.getLength() == 0)
			return false;
		int RCUClockSourceNum = RCUClockSourcesList.getLength();
		for(int i = 0 ; i < RCUClockSourceNum ; i++)
		{
			Node RCUClockSourceNode = RCUClockSourcesList.item(i);
			if(RCUClockSourceNode != null)
			{
				this.removeTextNode(RCUClockSourceNode);
			}
			if(RCUClockSourceNode != null && RCUClockSourceNode.getNodeType() == Node.ELEMENT_NODE)
			{
				String NodeName = RCUClockSourceNode.getNodeName();
				if(!NodeName.equals("ClockSources"))
				{
					   continue;
				}
				
				for(Node RCUClockSourceUnitNode= RCUClockSourceNode.getFirstChild(); RCUClockSourceUnitNode != null ;RCUClockSourceUnitNode = RCUClockSourceUnitNode.getNextSibling() )
				{
					if(RCUClockSourceUnitNode.getNodeName().equals("ClockSource"))
                    {
						  String Name = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("Name") !=null)
							  Name = RCUClockSourceUnitNode.getAttributes().getNamedItem("Name").getNodeValue();
						  
						  String Value = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("Value") !=null)
						      Value = RCUClockSourceUnitNode.getAttributes().getNamedItem("Value").getNodeValue();
						  
						  String Unit = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("Unit") !=null)
						     Unit = RCUClockSourceUnitNode.getAttributes().getNamedItem("Unit").getNodeValue();
						  
						  String MinValue = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("MinValue") !=null )
						  {
							  MinValue = RCUClockSourceUnitNode.getAttributes().getNamedItem("MinValue").getNodeValue();
							  if(MinValue.equals(""))
							  {
								  MinValue = null;
							  }
						  }
						  String MaxValue = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("MaxValue") !=null)
						  {
						     MaxValue = RCUClockSourceUnitNode.getAttributes().getNamedItem("MaxValue").getNodeValue();
						     if(MaxValue.equals(""))
						     {
						    	 MaxValue = null;
						     }
						  }
						  String Location = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("Location") !=null)
						     Location = RCUClockSourceUnitNode.getAttributes().getNamedItem("Location").getNodeValue();
						  
						  String PositionX = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionX") !=null)
						     PositionX = RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionX").getNodeValue();
						  
						  String PositionY = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionY") !=null)
						     PositionY = RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionY").getNodeValue();
						  
						  String Type = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("Type") !=null)
						      Type = RCUClockSourceUnitNode.getAttributes().getNamedItem("Type").getNodeValue();
						  
						  String ReadOnly = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("ReadOnly") !=null)
						      ReadOnly = RCUClockSourceUnitNode.getAttributes().getNamedItem("ReadOnly").getNodeValue();
						  
						  String TipText = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText") !=null)
							  TipText = RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText").getNodeValue();
						  
						  String TipText_NA = null;
						  if(RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText_NA") !=null)
							  TipText_NA = RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText_NA").getNodeValue();
						  
						  String BorderWidth = null;
						  if (RCUClockSourceUnitNode.getAttributes().getNamedItem("BorderWidth")!= null)
							  BorderWidth = RCUClockSourceUnitNode.getAttributes().getNamedItem("BorderWidth").getNodeValue();
						  
						  
						  // The Value attribute sets the current value, the init value and the
						  // current text together, so UpdateUserConfigInfo can later compare
						  // edited text with the init value.
						  RCUClockSource TempObj = new RCUClockSource();
						  TempObj.setName(Name);
						  TempObj.setValue(Value);
						  TempObj.setControlInitValue(Value);
						  TempObj.setControlCurrentTextValue(Value); 
						  TempObj.setUnit(Unit);
						  TempObj.setMaxValue(MaxValue);
						  TempObj.setLocation(Location);
						  TempObj.setMinValue(MinValue);
					      TempObj.setReadOnly(ReadOnly);						  
						  TempObj.setPositionX(PositionX);
						  TempObj.setPositionY(PositionY);
						  TempObj.setType(Type);
						  TempObj.setTipText(TipText);
						  TempObj.setTipText_NA(TipText_NA);
						  TempObj.setBorderWidth(BorderWidth);
						  AttributeChange(Name, TempObj);
						  RCUCondition.getInstance().RCUClockSourceMap.put(TempObj.getName(), TempObj);
					  }
				}
				
			}
		}
		// Reached only on the success path; every earlier failure returns before the relation
		// properties are updated.
		RCURelateUtil.getInstance().UpdatePropertyBeforeLoad();
		return true;
	}
	/**
	 * Walks backwards because removing a node shifts the live NodeList: with three children,
	 * removing index 1 moves the old index 2 to index 1, which a forward loop would skip. Only
	 * direct children are removed.
	 */
	private void removeTextNode(Node root)
	{
		if (root.hasChildNodes())
		{
			
			NodeList children = root.getChildNodes();
			
			int count = children.getLength();
			
			for(int i = count -1 ; i >= 0 ; i--)
			{
				Node child = children.item(i);
				
				if(child.getNodeType() == Node.TEXT_NODE)
				{
					// Remove Text Node
					child.getParentNode().removeChild(child);
				}
			}
		}
	}
	
	/**
	 * Unknown names give a new empty set; a known control gives the set returned by the control
	 * itself.
	 */
	public LinkedHashSet<String> GetEnumValueSet(String name)
	{
		LinkedHashSet<String> ItemList = new LinkedHashSet<String>();
		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(name);
		if(Obj != null)
		{
			ItemList = Obj.GetEnumValueSet();
		}
		return ItemList;
	}
	

    /**
     * The deep copy through serialization keeps later edits to the live maps out of the backup.
     * CopyTempMap goes the other way and assigns new map objects, so references taken earlier to
     * the live maps no longer reflect the current state.
     */
    public void BackupMaptoTemp()
    {
       RCUCondition.getInstance().TempRCUConfigControlMap = cloneFrom(RCUCondition.getInstance().RCUConfigControlMap);
	   RCUCondition.getInstance().TempRCUConfigControlGroupMap = cloneFrom(RCUCondition.getInstance().RCUConfigControlGroupMap);
	   RCUCondition.getInstance().TempRCUClockSourceMap = cloneFrom(RCUCondition.getInstance().RCUClockSourceMap);
    }
    
    public void CopyTempMap()
    {
    	RCUCondition.getInstance().RCUConfigControlMap = cloneFrom(RCUCondition.getInstance().TempRCUConfigControlMap);
    	RCUCondition.getInstance().RCUConfigControlGroupMap = cloneFrom(RCUCondition.getInstance().TempRCUConfigControlGroupMap);
    	RCUCondition.getInstance().RCUClockSourceMap = cloneFrom(RCUCondition.getInstance().TempRCUClockSourceMap);

    }


    /**
     * Looks in controls, then groups, then clock sources, and the first hit wins; for a group the
     * group's own name is passed on to getControlComponent.
     */
    public  Component GetComponentbyName(String name)
    {
    	Component ObjComp = null;	
    	if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
    	{
    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(name);
    		if(Obj != null)
    		{
    			ObjComp = Obj.getControlComponent();
    			return ObjComp;
    		}
    		
    	}
    	
    	if(RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
    	{
    		RCUConfigControlGroup Obj = RCUCondition.getInstance().RCUConfigControlGroupMap.get(name);
    		if(Obj != null)
    		{
    			ObjComp = Obj.getControlComponent(name);
    			return ObjComp;
    		}
    		
    	}
    	
    	if(RCUCondition.getInstance().RCUClockSourceMap.size() > 0)
    	{
    		RCUClockSource Obj = RCUCondition.getInstance().RCUClockSourceMap.get(name);
    		if(Obj != null)
    		{
    			ObjComp = Obj.getControlComponent();
    			return ObjComp;
    		}
    		
    	}

       return null;
    }
    
   
    /**
     * Both lookups go through RCUCondition.GetRCUClassTypebyName and return null when the name is
     * unknown.
     */
    public  String GetClockInputNamebyName(String  name)
    {
    	RCUConfigInfo_Abstract ObjClass = RCUCondition.getInstance().GetRCUClassTypebyName(name);
    	String InputName = null;
    	if(ObjClass != null)
    	{
    		InputName = ObjClass.getClockInputName(name);
    	}
        return InputName;
    }
    
    public  String GetClockOutputNamebyName(String  name)
    {
    	RCUConfigInfo_Abstract ObjClass = RCUCondition.getInstance().GetRCUClassTypebyName(name);
    	String OutputName = null;
    	if(ObjClass != null)
    	{
    		OutputName = ObjClass.getClockOutputName();
    	}
        return OutputName;
    }
    
    
    static Map<String,RCUConfigInfo_Abstract>       TemphasSetValueMap = new HashMap<String,RCUConfigInfo_Abstract>();
    
    
    /**
     * Core propagation. Each control whose clock input equals InputName, or lists it among
     * comma-separated names, computes its output and the method recurses with that control's name
     * as the new InputName. isFindSelf skips the entry keyed by InputName, so a control cannot
     * feed itself. The first failure ends the whole chain with false.
     */
    public boolean SetControlsValuebyInputName(String  InputName, double Value,boolean isFindSelf, boolean isCheck)     
    {
    	boolean ret = true;
    	
       if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
       {
    	   for(Map.Entry <String,RCUConfigControl> entry : RCUCondition.getInstance().RCUConfigControlMap.entrySet())
		   {
    		   if(entry.getValue() != null)
    		   {
    			   if(isFindSelf && entry.getKey().equals(InputName))
		   			{
		   				continue;
		   			}
    			    // A control with no clock input is not downstream of anything and is skipped.
    			    if(entry.getValue().getClockInputName(entry.getKey()) == null)
    		   		{
    		   			continue;
    		   		}
    			    String inputNameTemp = entry.getValue().getClockInputName(entry.getKey());
    			    
    			    Vector<String> inputNameTempVector = new Vector<String>();
    			    // The vector is filled only when a comma is present; a single-name input
    			    // leaves it empty, and the plain equals test below decides the match.
    			    if(inputNameTemp.contains(","))
    			    {
    			    	String[] arr = inputNameTemp.split(",");
    			    	for(int i = 0; i<arr.length;i++)
    			    	{
    			    		inputNameTempVector.add(arr[i]);
    			    	}
    			    }
    			    if(entry.getValue().getClockInputName(entry.getKey()).equals(InputName) || (inputNameTempVector.contains(InputName)))
   				    {
    			    	// A multi-input control, e.g. one with input "A,B", does not take Value
    			    	// directly: it is recomputed through InitControlsValueDisplay_HasFunc, and
    			    	// its resulting text is parsed and sent on to its own consumers.
    			    	if(!(inputNameTempVector.size() == 0))
    			    	{
    			    		String TempValue ;
	        				if(!this.isOnlyInitBeforeUI()) 
	        				{
	        					JTextField Comp = (JTextField) entry.getValue().getControlComponent();
	        					if(Comp != null)
	        					{
	        						if(!this.InitControlsValueDisplay_HasFunc(entry.getKey()))
	        						   return false;
	
	        						TempValue = Comp.getText();
	        						// An empty output name means nothing lies downstream, so
	        						// propagation stops at this control.
	        						if(entry.getValue().getClockOutputName().equals(""))
	        	    				{
	        	    				   continue;
	        	    				}
	        						ret = this.SetControlsValuebyInputName(entry.getKey(),Double.parseDouble(TempValue), true, isCheck);
	        						if(!ret)
	        						{
	        							return false;
	        						}
	        					}
	        				}
	        				else
	        				{
	        					if(!this.InitControlsValueDisplay_HasFunc(entry.getKey()))
	        						return false;
	        					
	        					TempValue = entry.getValue().getControlCurrentTextValue();
	        					if(TempValue == null)
	        					{
	        				    System.out.println(entry.getKey()+ " "+TempValue);
	        					}
	        					
	        					if(entry.getValue().getClockOutputName().equals(""))
	        				    {
	        				      continue;
	        				    }
	        					ret = this.SetControlsValuebyInputName(entry.getKey(),Double.parseDouble(TempValue),true, isCheck);
	        					if(!ret)
        						{
        							return false;
        						}
	        				}
		   					continue;
    			    	}
    			    	
					   // Combobox: the input is stored, then scaled by the numeric value of the
					   // selected item. With Value 48 and a factor of 2, MULTIPLY gives 96 and
					   // DIVISION gives 24; any other Oper leaves TempValue at 0.0.
					   if(entry.getValue().getType().toUpperCase()
							   .equals(RCUCondition.getInstance().RCUControlType_Combobox))
					   {
						   double TempValue = 0.0;
						   entry.getValue().setControlInputValue(Value);
						   
						   
						   String TempItem;
						   // Before the UI exists, the stored display text stands in for the
						   // selected item.
						   if(isOnlyInitBeforeUI()) 
	        				{							   
	        					TempItem = entry.getValue().getDisplayText();							   
	        				}
	        				else
	        				{
	        					TempItem = (String)((JComboBox)entry.getValue().getControlComponent()).getSelectedItem();							   
	        				}

						   if(entry.getValue().getOper().toUpperCase().equals(this.Oper_Multiply))
						   {
							   TempValue = Value * entry.getValue().GetValueinEnumItems(TempItem);
						   }
						   else if(entry.getValue().getOper().toUpperCase().equals(this.Oper_Division))
						   {
							   TempValue = Value / entry.getValue().GetValueinEnumItems(TempItem);
						   }
						   
							// The range check follows isCheck; a rejected value ends the
							// propagation with false.
							boolean res = entry.getValue().setControlCurrentValue(TempValue,isCheck);
							
							if(!res)
							{
								return false;
							}
							else
							{
								ret =this.SetControlsValuebyInputName(entry.getKey(),TempValue, true, isCheck);
								if(!ret)
		      					{
		      						 return false;
		      				    }
							}
							   
					   }
					   else if(entry.getValue().getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
					   {
						   ret = entry.getValue().setControlCurrentValue(Value,isCheck);
						   if(!ret)
		      				{
							   return false;
		      				}
						   else
						   {
							   
							   boolean isRelate = false;
							   JTextField Comp = null;
							   if(!isOnlyInitBeforeUI()) 
		      				{
		      					Comp = (JTextField)entry.getValue().getControlComponent();
		      				}
								// When RCURelateUtil reports type 2, the edit's text comes from
								// its related enum list: the first entry is shown and stored, and
								// is then used as a factor exactly as a combobox item would be.
								int Type = RCURelateUtil.getInstance().GetControlType(entry.getKey());
								if(Type == 2)
								{
									List<String> TextList = RCURelateUtil.getInstance().GetEnumValueList(entry.getKey());
									if(TextList != null && !(TextList.size() == 0))
									{
										if(Comp != null)
										{
										   Comp.setText(TextList.get(0));
										}
										
										entry.getValue().setControlCurrentTextValue(TextList.get(0));
									}
									isRelate = true;
								}

						   
						      if(isRelate)
						      {
									double TempValue = 0.0;
									entry.getValue().setControlInputValue(Value);
									if(entry.getValue().getOper().toUpperCase().equals(this.Oper_Multiply))
									{
										 TempValue = Value * entry.getValue().GetValueinEnumItems(entry.getValue().getControlCurrentTextValue());
									}
									else if(entry.getValue().getOper().toUpperCase().equals(this.Oper_Division))
									{
										 TempValue = Value / entry.getValue().GetValueinEnumItems(entry.getValue().getControlCurrentTextValue());
									}
									
									if(entry.getValue().getClockOutputName().equals(""))
									{
										continue;
									}
									else
									{
										ret = this.SetControlsValuebyInputName(entry.getKey(), TempValue,true,isCheck);
			      						if(!ret)
			      						{
			      							 return false;
			      						}
									}
						      }
						      
						      
						      
						      if(!isRelate)
						      {
					      		 // The pattern prints at most six decimals with no trailing zeros:
					      		 // 24.0 becomes "24", 12.5 stays "12.5", and 1/3 becomes
					      		 // "0.333333".
					      		 String valueTemp = new DecimalFormat("0.######").format(Value);

					      		if(!this.isOnlyInitBeforeUI()) 
					      		{
					      			// Comp is assigned only when the flag is false, which matches
					      			// this guard.
					      			Comp.setText(valueTemp); 
					      		}						
					      		  entry.getValue().setControlCurrentTextValue(valueTemp); 
					      		  
					      		  if(entry.getValue().getClockOutputName().equals(""))
								  {
					      			 continue;
								  }
					      		  // A plain edit passes its input on unchanged, so its consumers
					      		  // receive the same Value.
					      		  ret = this.SetControlsValuebyInputName(entry.getKey(),Value, true, isCheck);
				      				if(!ret)
				      				{
				      					 return false;
				      				}

						      }
								 
						      }
					   }
					   else if(entry.getValue().getType().toUpperCase()
								   .equals(RCUCondition.getInstance().RCUControlType_Label))
						   {
							   // A label shows String.valueOf(Value), so 24.0 is displayed as
							   // "24.0", unlike the edit format above.
							   ret = entry.getValue().setControlCurrentValue(Value,isCheck);
							   if(!ret)
			      				{
								   return false;
			      				}
							   
							if(!this.isOnlyInitBeforeUI()) 
			      				{
							        JLabel Comp = (JLabel) entry.getValue().getControlComponent();
							        Comp.setText(String.valueOf(Value));
			      				}
							    entry.getValue().setControlCurrentTextValue(String.valueOf(Value));
							   
							   if(entry.getValue().getClockOutputName().equals(""))
							    {
							    	  continue;
							    }
							   
							   ret = this.SetControlsValuebyInputName(entry.getKey(),Value, true, isCheck);
		      				   if(!ret)
			      				{
								   return false;
			      				}
						   }
    			   }
			   }
    	   }
    	  
       }
       
     // Radio groups: every member whose input matches stores Value, but only the selected member,
     // or the default member before the UI exists, drives the group's output. The recursion then
     // uses the group name with isFindSelf false.
     if(RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
     {
	    for(Map.Entry <String, RCUConfigControlGroup> entry : RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet())    
	    {
	    	if(entry.getValue() != null)
	    	{
	    		if(isFindSelf && entry.getKey().equals(InputName))
	   			{
	   				continue;
	   			}
	    		TreeSet<String>  ControlNameSet = entry.getValue().GetControlSet();
	    		
	    		for(@SuppressWarnings("rawtypes")
				Iterator iter = ControlNameSet.iterator(); iter.hasNext();)    
	  		  {
	    			String radioControlName = iter.next().toString();
	    			if(entry.getValue().getClockInputName(radioControlName).equals(InputName))
	    			{
	    				entry.getValue().setControlCurrentValue(radioControlName, Value);
	    			
	    				if(!this.isOnlyInitBeforeUI()) 
	    				{
	    				  JRadioButton radioButton =(JRadioButton)entry.getValue().getControlComponent(radioControlName);
	    				
	    			      if(radioButton.isSelected())
	    				  {
	    			    	  entry.getValue().setControlCurrentValue(Value);   // refresh the selected radio button value
	    			    	  
	    				      ret = this.SetControlsValuebyInputName(entry.getKey(),Value, false, isCheck);
			      				if(!ret)
			      				{
								   return false;
			      				}
	    				 }
	    				}
	    				else
	    				{
	    				    if(entry.getValue().getControlDefault(radioControlName))
	    					{
	    				    	 ret = this.SetControlsValuebyInputName(entry.getKey(),Value,false, isCheck);
			      				if(!ret)
			      				{
								   return false;
			      				}
	    					}
	    				}
	    				
	    			}
	    		  }
	    	}
	    }
	    // Reached after the group loop whether or not any member matched.
	    return true;
     }
     
       return true;
    }
    
    /**
     * Reads the current UI value of Name and compares it, ignoring case, with its init value: a
     * difference records it in the user map and equality removes the entry. Lookup runs through
     * controls, then radio members (stored under the group name with the member name as value),
     * then clock sources. Returns false when nothing is found or no value is read.
     */
    public boolean UpdateUserConfigInfo(String Name)
    {
    	
    	boolean isFind = false;
    	int Flag =0;
    	String Value = null;
    	String Key = Name;
    	if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
    	{
    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(Name);
    		if(Obj != null)
    		{
    			isFind = true;
    		}
    	  if(isFind)
    	  {
    		  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
    		  {
    		     // A combobox with no selection gives a null Value, which leaves Flag at 0 and so
    		     // returns false.
    		     Value = (String)((JComboBox)Obj.getControlComponent()).getSelectedItem();
    		     Obj.setControlCurrentTextValue(Value);
    		  
    		  }
    		  else if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
    		  {
    			  JTextField Comp = (JTextField) Obj.getControlComponent();
    			  Value = Comp.getText();
    			  Obj.setControlCurrentTextValue(Value);
    			  
    		  }
    		  
    		  if(Value != null)
    		  {
    			  if(Value.toUpperCase().equalsIgnoreCase(Obj.getControlInitValue()))
    			  {
    				  //remove
    				  Flag = -1;
    			  }
    			  else
    			  {
    				  Flag = 1;
    				
    			  }
    		  }
    		  
    	  }
    	}
    	// The loop does not break, so if several groups contain the name, the last matching group
    	// sets Key and Flag.
    	if(!isFind && RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
        {
    		for(Map.Entry <String, RCUConfigControlGroup> entry : RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet())
            {
           		  if(entry.getValue() != null)
           		  {
           			  RCUConfigControlGroup Obj = entry.getValue();
                      TreeSet<String>  RadioNameSet = Obj.GetControlSet();
    		          if(RadioNameSet.contains(Name))
    		          {
    		        	   isFind = true;
    		        	   Value = Name;
    		        	   Key = entry.getKey();
    		        	   if(Value.toUpperCase().equalsIgnoreCase(Obj.getControlInitValue()))
       	    			  {
       	    				  Flag = -1;
       	    			  }
       	    			  else
       	    			  {
       	    				  Flag = 1;
       	    				
       	    			  }
    		          }
           		  }
            }
        }
    	
    	if(!isFind)
    	{
    		RCUClockSource Obj = RCUCondition.getInstance().RCUClockSourceMap.get(Name);
    		if(Obj != null)
    		{
    			isFind = true;
    		}
    		if(isFind)
    		{
    			if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
        		  {
    				JTextField Comp = (JTextField) Obj.getControlComponent();
       			    Value = Comp.getText();
       			    
       			    Obj.setControlCurrentTextValue(Value);
       			    if(Value.toUpperCase().equalsIgnoreCase(Obj.getControlInitValue()))
       			    {
       				  Flag = -1;
       			    }
       			    else
       			    {
       				  Flag = 1;
       			    }
        		  
        		  }
    		}
    		
    		
    	}
    	
        if(Flag == 1)
        {
        	this.RCUUserConfigInfoMap.put(Key, Value);
        }
        else if(Flag == -1)
        {
        	if(this.RCUUserConfigInfoMap.containsKey(Key))
        	    this.RCUUserConfigInfoMap.remove(Key);
        }
        else
        {
        	return false;
        }
       
    	return true;
    }
    
    /**
     * Recomputes the output of one control from its current setting and propagates it. A combobox
     * scales its stored input by the selected factor, e.g. input 100 with factor 4 under DIVISION
     * gives 25. An edit or a clock source parses its text; a radio member becomes its group's
     * default and uses the member's value. Returns false for unparsable text, rejected ranges or
     * failed propagation.
     */
    public boolean UpdateCurrentRelatedControlValue(String Name, boolean isCheck)
    {
    	boolean isFind = false;
    	double TempValue = 0.0;
    	String ObjName = Name;
    	if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)   //combo /edit
    	{
    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(Name);
    		if(Obj != null)
    		{
    			isFind = true;
    		}
    	  if(isFind)
    	  {
    		  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
    		  {
    			  
    			 double InputValue = Obj.getInputValue();
    			 
    			 String TempItem;
    			 if(this.isOnlyInitBeforeUI()) 
    			 {	
    				 TempItem = Obj.getControlCurrentTextValue();

    			 }
    			 else
    			 {
    				 TempItem = (String)((JComboBox)Obj.getControlComponent()).getSelectedItem();  
    			 }
    			
    			 double ComboValue = Obj.GetValueinEnumItems(TempItem);
    			 Obj.setDisplayText(TempItem);   //save New Value;
    			 if(Obj.getOper().toUpperCase().equals(this.Oper_Multiply))
	 			   {
					 TempValue = InputValue * ComboValue;
	 			   }
				 else if(Obj.getOper().toUpperCase().equals(this.Oper_Division))
	 			   {
					 TempValue = InputValue / ComboValue;
	 			   }
    		  
    		  }
    		  else if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
    		  {
    			  String Value ;
    			  boolean ret;
    			  if(this.isOnlyInitBeforeUI()) 
    			 {						
    					Value = Obj.getControlCurrentTextValue();
    			 }
    				else
    				{
    					JTextField Comp = (JTextField)  Obj.getControlComponent();
    					Value = Comp.getText();
    				}
    			 
    			 // Text that does not parse returns false before the model is touched.
    			 try {
    				 TempValue = Double.parseDouble(Value);
    			 } catch (NumberFormatException e) {
    				 return false;
    			 }

    			 Obj.setDisplayText(Value);
    		      ret = Obj.setControlCurrentValue(TempValue);
	
    	          // With isCheck false a rejected value is not returned here, but the
    	          // unconditional setControlCurrentValue call below still returns false when the
    	          // value is rejected.
    	          if(isCheck)
    	          {
    	        	  if(!ret)
    	        	  {
    	        		return false;  
    	        	  }
    	        	    
    	          }

    		  
    		  }
    		  
    		  // Applies TempValue for both combobox and edit controls; for an edit this repeats
    		  // the set made just above.
    		  boolean res = RCUCondition.getInstance().RCUConfigControlMap.get(Name).setControlCurrentValue(TempValue);
    	      if(!res)
    	      {
    	    	  return false;   // out of range (MinValue, MaxValue)
    	      }
    	  }
    	}
    	
    	if(!isFind && RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
    	{
    		for(Map.Entry <String, RCUConfigControlGroup> entry : RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet())
		    {
    			if(entry.getValue() != null)
	    		{
    				TreeSet<String>  RadioNameSet = entry.getValue().GetControlSet();
    				
    				if(!RadioNameSet.contains(Name))
    				{
    					continue;
    				}
    				
    				isFind = true;
    				
    				// Marking the clicked member as default is what the pre-UI branch of the group
    				// propagation relies on to pick the driving member.
    				entry.getValue().setControlDefault(Name);
    				
    				TempValue = entry.getValue().getControlCurrentValue(Name);
    				
    				ObjName = entry.getKey();

    			    break;
    		    }
    	    }
    	}
    	if(!isFind)
    	{
    		RCUClockSource Obj = RCUCondition.getInstance().RCUClockSourceMap.get(Name);
		    if(Obj != null)
		    {
		    	isFind = true;
		    }
    		  if(isFind)
    		  {
    			  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
    			  {
    				  String valueTemp;
    				  if(this.isOnlyInitBeforeUI()) 
    				  {	
    					  valueTemp = Obj.getControlCurrentTextValue();
    				  }
    				  else
    				  {
    					  JTextField Comp = (JTextField) Obj.getControlComponent();
    					  valueTemp = Comp.getText();	   				   
    				  }
    				  
    				  // Accepts an optional minus sign, digits and an optional fraction, such as
    				  // "12" or "-3.5", but not "1e3", ".5" or "5."; negative numbers are then
    				  // rejected after parsing.
    				  Pattern pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    				  Matcher matcher = pattern.matcher(valueTemp);
					  boolean isNumeric= matcher.matches();
					  
					  if(!isNumeric)
					  {
						  return false;
					  }
					  else
					  {
						  TempValue = Double.parseDouble(valueTemp);
						  if(TempValue < 0.0)
						  {
							  return false;
						  }
					  }
					  
					  if(isCheck)
					  {
						  // A bound of 0.0 counts as not set. With min 0 and max 100, only the
						  // maximum is checked, so 150 returns false; with both bounds nonzero
						  // both are checked; with both zero nothing is checked.
						  if(Obj.getMaxValue() == 0.0 || Obj.getMinValue() == 0.0)
						  {
							  if(Obj.getMaxValue() != 0.0)
							  {
							   if(TempValue > Obj.getMaxValue())
							   {
							     return false;
							   }
							  }
							  else if(Obj.getMinValue() != 0.0)
							  {
							   if(TempValue < Obj.getMinValue())
							   {
							     return false;
							   }
							  }
							  
						  }
						  else
						  {
							  if(TempValue > Obj.getMaxValue() || TempValue < Obj.getMinValue())
							  {
								  return false;
							  }
							  
						  }
						  
					  }

					  // Numeric value, display text and the source's Value string are all updated,
					  // so the model mirrors what the UI shows.
					  Obj.setDisplayText(valueTemp);
					  RCUCondition.getInstance().RCUClockSourceMap.get(Name).setControlCurrentValue(TempValue);
					  RCUCondition.getInstance().RCUClockSourceMap.get(Name).setValue(valueTemp);  //Load UI Value to Global Var
					  
    			  }
    		  }
    	}
    	
    	if(isFind)
    	{
    		// ObjName is the control's name, or the group's name for a radio member, so consumers
    		// are matched against the name that appears in their ClockInputName.
    		boolean ret = this.SetControlsValuebyInputName(ObjName, TempValue, false, isCheck);
    		if(!ret)
    		{
    			 return false;
    		 }
    	}

    	
    	return true;
    }


    public String  GetControlMacrofromClockTree(String ControlName)
    { 	   
		String DstMacro = null;
		boolean isFind = false;
		if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
    	{
    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(ControlName);
    		if(Obj != null)
    		{
    			isFind = true;
    		}
    	  if(isFind)
    	  {
    		  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
    		  {
    		     DstMacro = Obj.GetMacroinEnumItems((String)((JComboBox)Obj.getControlComponent()).getSelectedItem());  
    		  }
    		  else if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
    		  {
    			  JTextField Comp = (JTextField) Obj.getControlComponent();
    			  DstMacro = Comp.getText();  
    		  }
    	  }
    	}
		
		if(!isFind && (RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0))
    	{
    		RCUConfigControlGroup Obj = RCUCondition.getInstance().RCUConfigControlGroupMap.get(ControlName);
    		if(Obj != null)
    		{
    			isFind = true;
    		}
	      if(isFind)
	      {
			 DstMacro = Obj.getCurrentControlMacro();
			  
			  // a macro of the form @Name@ is resolved from the named control
			  String rex = "@(.*?)@";
			  Pattern pattern = Pattern.compile(rex);
		      Matcher matcher = pattern.matcher(DstMacro);
		      // Each match replaces the whole result with the named control's macro, so "@A@"
		      // yields A's macro; the matcher keeps scanning the original string, and with several
		      // placeholders the last one decides.
		      while (matcher.find()){
			   String Var = matcher.group();
			   Var = Var.substring(1, Var.length()-1);
			   
			   DstMacro = GetControlMacrofromClockTree(Var);
			  }
			  

		      return DstMacro;

	      }
    	}
    	
		      return DstMacro;
    }  
    
    
    /**
     * Reload order: clear the user map and all models, parse and propagate again, then replay
     * staged values. ClearAllGlobalVars also empties the staging map, so the replay finds nothing
     * and the tree ends at its XML defaults.
     */
    public void ClearUserConfigVars() //Reload ClockConfig
    {
    	this.RCUUserConfigInfoMap.clear();
    	ClearAllGlobalVars();
    	InitAllGlobalVars();
    	LoadAllGlobalVars();
     
    } 
    
    /**
     * Empties the live and backup maps on RCUCondition, the relation map, both user maps and this
     * object's deserialized Temp fields; RCUFilePath and the image fields keep their values.
     */
    public void ClearAllGlobalVars()
    {
    	RCUCondition.getInstance().RCUConfigControlMap.clear();
    	RCUCondition.getInstance().RCUConfigControlGroupMap.clear();
    	RCUCondition.getInstance().RCUClockSourceMap.clear();
    	RCUCondition.getInstance().RCUConfigImageList.clear();
  
    	
    	RCUCondition.getInstance().TempRCUConfigControlMap.clear();
    	RCUCondition.getInstance().TempRCUConfigControlGroupMap.clear();
    	RCUCondition.getInstance().TempRCUClockSourceMap.clear();
    	
    	RCURelateUtil.getInstance().RelateControlMap.clear();
    	
    	RCUUserConfigInfoMap.clear();
    	RCUUserConfigInfoMapfromT.clear();
    	
    	this.TempRCUConfigImageList.clear();
    	this.TempRCUConfigControlMap.clear();
    	this.TempRCUConfigControlGroupMap.clear();
    	this.TempRCUClockSourceMap.clear();
    }

    
	/**
	 * Writes six objects in a fixed order that DeSerializeV1 reads back in the same order; any
	 * IOException is rethrown unchecked.
	 */
	public void Serialize( ObjectOutputStream out)
	{
		try 
		{
			out.writeObject(this.RCUFilePath);
			out.writeObject(this.RCUImageName);
			
			out.writeObject(RCUCondition.getInstance().RCUConfigControlMap);
			out.writeObject(RCUCondition.getInstance().RCUConfigControlGroupMap);
			out.writeObject(RCUCondition.getInstance().RCUClockSourceMap);
			out.writeObject(RCUCondition.getInstance().RCUConfigImageList);

		} catch (IOException e)
		{

			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Only "1.1" is handled and other versions read nothing; a null version throws
	 * NullPointerException, as any switch on a String does.
	 */
	public void DeSerialize(ObjectInputStream ins, String version)
	{
		switch (version) 
		{
			case "1.1":   // FileVersion 1.1 
				 DeSerializeV1(ins);
				break;
		}
		
	}

	/**
	 * Reads into this object's Temp fields rather than into RCUCondition, then derives the user
	 * values from them. A stream error is rethrown as IllegalStateException.
	 */
	private void DeSerializeV1(ObjectInputStream ins)
	{
		try {
			
			RCUFilePath = (String) ins.readObject();
			RCUImageName = (String) ins.readObject();

			TempRCUConfigControlMap = (Map<String, RCUConfigControl>) ins.readObject();
			TempRCUConfigControlGroupMap = (Map<String, RCUConfigControlGroup>) ins.readObject();
			TempRCUClockSourceMap = (Map<String, RCUClockSource>) ins.readObject();
			TempRCUConfigImageList = (Set<RCUConfigImage>) ins.readObject();
			
			
		} catch (ClassNotFoundException | IOException e) 
		{
			throw new IllegalStateException("The saved clock configuration cannot be read", e);
		} 
		
		// Init User Info Map
		GetUserInfofromSerGDC();
		
	}
	/**
	 * Derives user values from a deserialized model: comboboxes whose display text differs from
	 * the default item, the default member of every group, and the value of every clock source.
	 * Edit controls are not recorded here. The result is copied into the staging map, which
	 * LoadAllGlobalVars later replays.
	 */
	public void GetUserInfofromSerGDC()
	{
		if(this.TempRCUConfigControlMap.size() > 0)
    	{
    		for(Map.Entry <String, RCUConfigControl> entry : this.TempRCUConfigControlMap.entrySet())
    		{
    			if(entry.getValue().getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
    			{
    				String Name = entry.getValue().GetDefaultEnumValue();
    				// only values that differ from the default are recorded
    				if(Name != null && !Name.equalsIgnoreCase(entry.getValue().getDisplayText()))
    				{
    					RCUUserConfigInfoMap.put(entry.getKey(), entry.getValue().getDisplayText());
    				}
    				
    			}
    		}
    	}
		
		if(this.TempRCUConfigControlGroupMap.size() > 0)
		{
			for(Map.Entry <String, RCUConfigControlGroup> entry : this.TempRCUConfigControlGroupMap.entrySet())
		    {
					String ControlName = entry.getValue().getControlGroupDefault();
					RCUUserConfigInfoMap.put(entry.getKey(), ControlName);  // Set RadioControl Value
		     }
		}
		
		if(this.TempRCUClockSourceMap.size() > 0)
		{
			for(Map.Entry <String, RCUClockSource> entry : this.TempRCUClockSourceMap.entrySet())
		    {	
				RCUUserConfigInfoMap.put(entry.getKey(),String.valueOf(entry.getValue().getValue()));  
		    }
		}
		if(this.RCUUserConfigInfoMap.size() > 0)
		{
			this.RCUUserConfigInfoMapfromT = cloneFrom(this.RCUUserConfigInfoMap); 
		}
		
		
	}	
	
	/**
	 * Each entry becomes one line "RCU.key=value", with dots in keys and values replaced by
	 * Replace_by_DotStr so the reader's split on the first dot stays unambiguous. Line order
	 * follows the HashMap; an empty map yields "".
	 */
	public String Serialize()
	{
		String Content = "";
		if(this.RCUUserConfigInfoMap.size() == 0)
		{
			return Content;
		}			
		for(Map.Entry <String,String> entry :RCUUserConfigInfoMap.entrySet())
		{
			String getKeyTemp = entry.getKey().replaceAll("\\.", GlobalVariables.getInstance().Replace_by_DotStr);
			String getValueTemp = entry.getValue().replaceAll("\\.", GlobalVariables.getInstance().Replace_by_DotStr);
			Content +=  "RCU." + getKeyTemp+ '=' + getValueTemp+ System.getProperty("line.separator");
		}
		   

		return Content;
	}
	
	/**
	 * The version argument is ignored; the text is only parsed into the staging map and nothing is
	 * applied yet.
	 */
	public void DeSerialize(String ins, int version)
	{
		   this.UpdateUserInfotoMap(ins);
	}
	
	/**
	 * Pushes each user value into the live Swing components and recomputes that control, so the UI
	 * must exist for controls and sources. For a group the value is the member name, whose radio
	 * button is selected and recomputed; the continue then skips the name-based call below.
	 */
	public void UpdateUserInfotoMap()
	{
		if(this.RCUUserConfigInfoMap.size() > 0)
		{
			this.CheckValid = false;
			for(Map.Entry <String, String> entry : this.RCUUserConfigInfoMap.entrySet())
			{
				boolean isFind = false;
			
			    String Name = entry.getKey();
			    String Value = entry.getValue();
			    if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
		    	{
		    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    	   if(isFind)
		    	   {
		    		   if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
		    		   {
		    		      ((JComboBox)Obj.getControlComponent()).setSelectedItem(Value);  
		    		  
		    		   }
		    		   else if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
		    		   {
		    			  JTextField Comp = (JTextField) Obj.getControlComponent();
		    			  Comp.setText(Value);  
		    		   }
		    	   }
		    	}
		    	
		    	if(!isFind && RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
		    	{
		    		RCUConfigControlGroup Obj = RCUCondition.getInstance().RCUConfigControlGroupMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    		if(isFind)
		    		{
		    			Obj.setControlCurrentTextValue(Value);
		    			 if(!this.isOnlyInitBeforeUI()) 
		    			 {
		        		    ((JRadioButton)Obj.getControlComponent(Value)).setSelected(true);
		    			 }
		    				this.UpdateCurrentRelatedControlValue(Value, false);
		    				continue;
		    		}
		    	}
		    	if(!isFind)
		    	{
		    		RCUClockSource Obj = RCUCondition.getInstance().RCUClockSourceMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    		if(isFind)
		    		{
		    			  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
		    			  {
		    				  JTextField Comp = (JTextField) Obj.getControlComponent();
		    			      Comp.setText(Value); 
		    			  }
		    		}
		        	
		    	}
			    if(isFind)
			    {
			    	this.UpdateCurrentRelatedControlValue(Name, false);
			    }
			}
	
		}
		// After the loop the user map becomes a copy of the staging map, not the one iterated
		// above; with nothing staged it ends up empty.
		this.RCUUserConfigInfoMap = cloneFrom(this.RCUUserConfigInfoMapfromT);
		this.RCUUserConfigInfoMapfromT.clear();
		
		this.CheckValid = true;
	}
	
	/**
	 * Replays staged values into stored text only, without Swing, then recomputes each control.
	 * Unlike the UI variant there is no continue for groups, so the group name is passed to
	 * UpdateCurrentRelatedControlValue as well. Names found nowhere are logged and skipped.
	 */
	public void UpdateUserInfoValuetoMap()
	{

		if(this.RCUUserConfigInfoMapfromT.size() > 0)
		{
			this.CheckValid = false;
			for(Map.Entry <String, String> entry : this.RCUUserConfigInfoMapfromT.entrySet())
			{
				boolean isFind = false;
			
			    String Name = entry.getKey();
			    String Value = entry.getValue();
			    if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
		    	{
		    		RCUConfigControl Obj = RCUCondition.getInstance().RCUConfigControlMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    	   if(isFind)
		    	   {
		    		   if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Combobox))
		    		   {
		    			   Obj.setControlCurrentTextValue(Value);   
		    		  
		    		   }
		    		   else if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
		    		   {
		    			  Obj.setControlCurrentTextValue(Value); 
		    		   }
		    	   }
		    	}
		    	
		    	if(!isFind && RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0)
		    	{
		    		RCUConfigControlGroup Obj = RCUCondition.getInstance().RCUConfigControlGroupMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    		if(isFind)
		    		{
		    			Obj.setControlCurrentTextValue(Value);
		    			this.UpdateCurrentRelatedControlValue(Value, false);
		    		}
		    	}
		    	if(!isFind)
		    	{
		    		RCUClockSource Obj = RCUCondition.getInstance().RCUClockSourceMap.get(Name);
		    		if(Obj != null)
		    		{
		    			isFind = true;
		    		}
		    		if(isFind)
		    		{
		    			  if(Obj.getType().toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
		    			  {
		    				  Obj.setControlCurrentTextValue(Value); 
		    			  }
		    		}
		        	
		    	}
			    if(isFind)
			    {
			    	this.UpdateCurrentRelatedControlValue(Name, false);
			    }

			    if(!isFind)
	    		 {
	    			LogManager.getInstance().error("Clock Tree", "Not found node: " + Name);
	    		 }
			}
		
		}
		this.RCUUserConfigInfoMap = cloneFrom(this.RCUUserConfigInfoMapfromT);
		this.RCUUserConfigInfoMapfromT.clear();
		
		this.CheckValid = true;
	}
	
	 public void UpdateUserInfotoMap(String input)
	 {
		 // Each match takes the text after a dot up to the first '=' as the key and the rest of
		 // the line as the value, since '.' does not match line ends: "RCU.PLLM=4" gives key
		 // "PLLM" and value "4".
		 String regex = "\\.(.*?)=(.*)";
		 Pattern pattern = Pattern.compile(regex);
	     Matcher matcher = pattern.matcher(input);
	     while (matcher.find()) 
	     {
	    	 // In a replacement string "\\." yields a plain dot, so this undoes the substitution
	    	 // Serialize applied.
	    	 String key = matcher.group(1).replaceAll(GlobalVariables.getInstance().Replace_by_DotStr, "\\.");
	    	 String value = matcher.group(2).replaceAll(GlobalVariables.getInstance().Replace_by_DotStr, "\\.");
	    	 this.RCUUserConfigInfoMapfromT.put(key, value);  
	     }

	 }
	 
	 
	 
	 /**
	  * Deep copy by Java serialization: every object reachable from src must be Serializable,
	  * otherwise a RuntimeException wraps the failure. A null src is written as null and returned
	  * as null.
	  */
	 public <T> T cloneFrom(T src) throws RuntimeException
	    {
	        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
	        ObjectOutputStream out = null;
	        ObjectInputStream in = null;
	        T dist = null;
	        try {
	            out = new ObjectOutputStream(memoryBuffer);
	            out.writeObject(src);
	            out.flush();
	            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
	            dist = (T) in.readObject();
	        } catch (Exception e) {
	            throw new RuntimeException(e);
	        } finally {
	            if (out != null) {
	                try {
	                    out.close();
	                    out = null;
	                } catch (IOException e) {
	                  throw new RuntimeException(e);
	                }
	            }
	            if (in != null) {
	                try {
	                    in.close();
	                    in = null;
	                } catch (IOException e) {
	                  throw new RuntimeException(e);
	                }
	            }
	        }
	        return dist;
	    }
	 
	/**
	 * For the named control, asks RCURelateUtil for the "UpdateValue" result. An empty string
	 * returns false. For an edit, the result is parsed and tried as the new value: accepted text
	 * is shown, and a rejected one shows the previous value instead. Returns true when the control
	 * is not found, is not an edit, or has no component.
	 */
	public boolean InitControlsValueDisplay_HasFunc(String controlName) 
	{
		if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
		{
			for(Map.Entry <String,RCUConfigControl> entry :RCUCondition.getInstance().RCUConfigControlMap.entrySet())
			{
				if(entry.getValue() != null && entry.getKey().equals(controlName))
				{
					Object result = RCURelateUtil.getInstance().getExtendNodeResult(controlName, "UpdateValue");
					
					String resultString = (String)result;
					if(resultString.equals(""))
					{
						return false;
					}
					else
					{
						String Type = entry.getValue().getType();
						String displayText = "";
						if(Type.toUpperCase().equals(RCUCondition.getInstance().RCUControlType_Edit))
        				{		
						  if(this.isOnlyInitBeforeUI()) 
        				  {
							  
							double valueDouble = Double.valueOf(resultString);
							double ControlCurrentValue = entry.getValue().getControlCurrentValue();
							displayText = resultString;
							boolean ret = entry.getValue().setControlCurrentValue(valueDouble);
							if(ret)
							{
								entry.getValue().setControlCurrentTextValue(displayText);
							}
							else
							{
								// A rejected value leaves the previous numeric value shown,
								// formatted by String.valueOf, e.g. "48.0".
								entry.getValue().setControlCurrentTextValue(String.valueOf(ControlCurrentValue));
								 
							}
							
							return ret;
        				  }
        				  else
        				  {
        					    JTextField controlComponent = (JTextField) entry.getValue().getControlComponent();
        					   
        					   if(controlComponent != null)
        					   {

       						       double valueDouble = Double.valueOf(resultString);
       						       double ControlCurrentValue = entry.getValue().getControlCurrentValue();
       						       displayText = resultString;
       							   boolean ret = entry.getValue().setControlCurrentValue(valueDouble);
       							 if(ret)
       							{
       								controlComponent.setText(displayText);
       								
       							}
       							else
       							{
       								controlComponent.setText(String.valueOf(ControlCurrentValue));

       							}
       							return ret;
        					   }
        				  }
        				   
        				}
					}
					
				}
			}
		}
		return true;

	}

	/**
	 * Overrides MinValue, MaxValue or ReadOnly on a freshly parsed object from
	 * RCURelateUtil.AttributeChangeMap, keyed by the element's Name; other keys are ignored and
	 * groups take no overrides. Override values are cast to String.
	 */
	public static void AttributeChange(String Name, Object TempObj)
	{
		if(RCURelateUtil.AttributeChangeMap.containsKey(Name))
		{
			Map<String, Object> attributeChangeMap = RCURelateUtil.AttributeChangeMap.get(Name);
			for(Map.Entry<String, Object> entry: attributeChangeMap.entrySet())
			{
				String key = entry.getKey();
				Object value = entry.getValue();
				switch(key)
				{
					case "MinValue":
						if(TempObj instanceof RCUConfigControl)
						{
							RCUConfigControl ControlObj = (RCUConfigControl) TempObj;
							ControlObj.setMinValue((String) value);
						}
						else if(TempObj instanceof RCUConfigControlGroup)
						{
							
						}
						else if(TempObj instanceof RCUClockSource)
						{
							RCUClockSource ClockSourceObj = (RCUClockSource) TempObj;
							ClockSourceObj.setMinValue((String) value);
						}
						break;
					case "MaxValue":
						if(TempObj instanceof RCUConfigControl)
						{
							RCUConfigControl ControlObj = (RCUConfigControl) TempObj;
							ControlObj.setMaxValue((String) value);
						}
						else if(TempObj instanceof RCUConfigControlGroup)
						{
							
						}
						else if(TempObj instanceof RCUClockSource)
						{
							RCUClockSource ClockSourceObj = (RCUClockSource) TempObj;
							ClockSourceObj.setMaxValue((String) value);
						}
						break;
					case "ReadOnly":
						if(TempObj instanceof RCUConfigControl)
						{
							RCUConfigControl ControlObj = (RCUConfigControl) TempObj;
							ControlObj.setReadOnly((String) value);
						}
						else if(TempObj instanceof RCUConfigControlGroup)
						{
							
						}
						else if(TempObj instanceof RCUClockSource)
						{
							RCUClockSource ClockSourceObj = (RCUClockSource) TempObj;
							ClockSourceObj.setReadOnly((String) value);
						}
						break;
				}
				
			}
		}
	}
	 
}
