/*
 * Loads control relation rules from two XML files into the shared static RelateControlMap and
 * answers queries about each control's type, privilege state, selectable enum values and computed
 * extend-node values. InitRCUConditionFile must run before any query: it clears the map, parses
 * every Control of the _add.xml file into a RelateControlType holding enum values, extend nodes or
 * a privilege list, and then calls InitRCUConditionAddInfoFile to overlay the _add_AddInfo.xml
 * file. Parsed condition groups are kept as they are and evaluated through
 * NewConflictCheck.PrivilegeCheck each time a query runs, not at load time. Extend nodes are
 * computed either by a reflective method call or by filling parameters into a formula and
 * formatting the number, and UpdatePropertyBeforeLoad copies SETMINMAX maximums into
 * RCUCondition.RCUConfigControlMap.
 */
package com.cyralix.clockconfigview.utils;

import com.cyralix.clockconfigview.info.CommonPrivilege;
import com.cyralix.clockconfigview.info.RelateControlType;
import com.cyralix.conflict.NewConflictCheck;
import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.conflict.reflectionfunction.InvokeReflectionFunc;
import com.cyralix.conflict.tool.CalculatorFunctions;
import com.cyralix.conflict.tool.ParamNodeWork;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RCURelateUtil {
	/**
	 * Path of the last file the loaders tried; after a full load it holds the _add_AddInfo.xml
	 * path, because the second loader reassigns it before checking that the file exists.
	 */
	public static String RCUFilePath;
	/**
	 * Relate info keyed by each Control element's Name attribute; every query and update method
	 * reads it, and only the two Init methods fill it.
	 */
	public static Map<String, RelateControlType> RelateControlMap = new HashMap<String, RelateControlType>();

	/* 相关映射关系的定义*/
	private static String ControlType_Control = "CONTROL";
	private static String ControlType_EnumValue = "ENUMVALUE";
	private static String ControlType_ClockSource = "CLOCKSOURCE";
	private static String ControlType_ControlGroup = "CONTROLGROUP";
	private static String ControlType_ControlinGroup = "CONTROLINGROUP";
	
	/**
	 * Privilege names are also compared ignoring case.
	 */
	private static String PrivilegeName_Enable = "ENABLE";
	private static String PrivilegeName_Update = "UPDATE";
	private static String PrivilegeName_SetMinMax = "SETMINMAX";
	private static String PrivilegeName_UpdateSelected = "UPDATESELECTED";
	
	/**
	 * Compared with a privilege's Step value; only privileges with this step are applied by
	 * UpdatePropertyBeforeLoad.
	 */
	private static String Step_BeforeLoad = "1";
	
	public static final String CONFLICT_OPERTYPE_COMMON = "";
	/**
	 * getExtendNodeResult compares a control's OperType with these exactly: F selects its function
	 * nodes and E its expression nodes.
	 */
	public static final String CONFLICT_OPERTYPE_FUNCTION = "F";
	public static final String CONFLICT_OPERTYPE_EXPRESSION = "E";

	// 1 . Load the RCU condition file (_add.xml) and store the relate info of every control in RelateControlMap,
	// then merge the _add_AddInfo.xml file into it.
	public static boolean InitRCUConditionFile(){

		// Cleared first so a reload starts empty; the AddInfo overlay runs only at the end, so it
		// always applies on top of this file's entries.
		RelateControlMap.clear();
		
		RCUFilePath = GeneralPathUtil.ResourcePath
				+  GlobalVariables.McuSeletorInfo.getRCUPath();
		// Only the ".xml" suffix is swapped, so "rcu/f1.xml" becomes "rcu/f1_add.xml" and a
		// folder name holding ".xml" stays as it is.
		if(RCUFilePath.lastIndexOf(".xml") > -1) {
			RCUFilePath = RCUFilePath.replaceFirst("\\.xml$", "_add.xml");
		}
		Element rootElement = null;

		SAXReader reader = new SAXReader();
		File file = new File(RCUFilePath);
		
		// A missing or unparsable file returns false with the map already cleared and the AddInfo
		// file never read.
		if(!file.exists()) return false;
		Document document = null;
		try {
			document = reader.read(file);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		if(document == null) return false;
		rootElement = document.getRootElement();


		// Only direct children of the root's Controls element are scanned; children with another
		// name are ignored.
		Element ControlsEle = rootElement.element("Controls");	
		Iterator<Element> It = ControlsEle.elementIterator();
		
		// 1.0 Parse Control Node
		// extract controlEle && call Parse_Privilegelist_node
		while(It.hasNext())
		{
			Element ControlEle = It.next();
			if (ControlEle.getName().equals("Control"))	
			{
				// 1.1 Analyze [Control]Node
		        RelateControlType RelateControlObj = new RelateControlType();
		        Attribute Name = ControlEle.attribute("Name");
		        Attribute Type = ControlEle.attribute("Type");
		        
		        Attribute OperType = ControlEle.attribute("OperType");    // ParaId-ExtendNode
		        // Name and Type are required; a Control lacking either is skipped without any
		        // message.
		        if(Name == null || Type == null) continue;
		        RelateControlObj.setType(Type.getValue());
		        if (OperType != null){
		        	RelateControlObj.setOperType(OperType.getValue());
		        }
		        
		        // 1.1.2 Analyze [EnumValue]Node
		        if ( ControlEle.element("EnumValue") != null) 
		        {
		        	// The three bodies are exclusive and tried in this order, so a Control with
		        	// both EnumValue and ExtendNode children is read only for its enum values and
		        	// its privilege list and extend maps stay unset.
		        	ParseEnumValueNode(ControlEle, RelateControlObj);
		        }
		        else if(ControlEle.element("ExtendNode") != null){
		        	List<Element> ExtendNodeList = ControlEle.elements("ExtendNode");
		        	ParseExtendNode(RelateControlObj, ExtendNodeList);
		        }
		        else{
		        	// 1.1.1 Analyze [Privilege]Node && Return List<CommonPrivilege>
					List<CommonPrivilege> CommonPrivilegeList = ParsePrivilegeListNode(ControlEle);
					RelateControlObj.setCommonPrivilegeList(CommonPrivilegeList);
				}
		        	        
		        // 1.2 Store Values
		        String NameStr = Name.getValue();
				// A later Control with the same Name replaces the earlier entry.
				RelateControlMap.put(NameStr,RelateControlObj);
			}	
		}
		
		// Its result is ignored: a missing AddInfo file still leaves this method returning true.
		InitRCUConditionAddInfoFile();
		return true;
	}

	// 2 .Get Control Type
	public static int GetControlType(String ControlName){
		// Codes: 0 for an unknown control, 2 for ENUMVALUE, 3 for CONTROLINGROUP, and 1 for every
		// other type, including CONTROL, CLOCKSOURCE and CONTROLGROUP.
		int RetVal = 0;
		RelateControlType Obj = RelateControlMap.get(ControlName);
		if(Obj == null)
		{
			return RetVal;
		}

		if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue))
		{
			RetVal = 2;
		}	
		else if(Obj.getType().equalsIgnoreCase(ControlType_ControlinGroup))	{
			RetVal = 3;
		}
		else
		{
			RetVal = 1;
		}	
			
		return RetVal;

	}
	
	// 3. Privilege Check
	/* Input Param:ControlName
	 * output:0 UnEnable 1 Enable 2 Update 3 Hide 4 UpdatSelected(Enable) 5 UpdatSelected(UnEnable)
	 * -1 表示当前模式下该控件不归属于该模式，Hide操作
	 * */
	public static int GetPrivilegeState(String ControlName,List<String> ItemList)
	{
		// -1 is returned for an unknown control, for any control with an OperType or without
		// privileges, and for an UPDATE privilege whose Role is not "1".
		int RetVal = -1;
	
		RelateControlType Obj = RelateControlMap.get(ControlName);
		
		if(Obj == null)
		{
			return RetVal;
		}
    	// Any non-null OperType, even an empty one, puts the control on the extend-node path, so
    	// it is answered -1 here.
    	String OperType = Obj.getOperType();
		if (OperType != null)   // Not Conflict_Common_Info ControlName
		{	
			return RetVal;		
		}

		// Decided by the Type attribute before the privilege list is consulted, so an ENUMVALUE
		// control answers 3 whatever its privileges.
		if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue))
		{
			RetVal = 3;
			return RetVal;
		}
		
		if(Obj.getCommonPrivilegeList().isEmpty())
		{
			return RetVal;
		}
		// extract the first Node in the CommonPrivilegeList
		CommonPrivilege CommonPrivilegeObj = Obj.getCommonPrivilegeList().get(0);
		// Only the first privilege decides the state; a first privilege named SETMINMAX or any
		// name not tested below leaves -1.
		String PrivilegeName = CommonPrivilegeObj.getName();
		if(PrivilegeName.equalsIgnoreCase(PrivilegeName_Enable))			// Enable
		{ 
			// ENABLE yields 1 when the nested condition group passes PrivilegeCheck and 0 when it
			// fails.
			Boolean Ret = NewConflictCheck.PrivilegeCheck(CommonPrivilegeObj.getNestConditionGroupObj());
			if(Ret)
			{
				RetVal = 1;
			}
			else
			{
				RetVal = 0;
			}
		}
		else if(PrivilegeName.equalsIgnoreCase(PrivilegeName_Update))			// Update 
		{
			if(CommonPrivilegeObj.getRole().equals("1"))
			{
				RetVal = 2;
			}
		}
		else if(PrivilegeName.equalsIgnoreCase(PrivilegeName_UpdateSelected))			// Enabled Default:
		{
			// UPDATESELECTED maps a passing check to 4 and a failing one to 5, the same split
			// ENABLE makes between 1 and 0.
			Boolean Ret = NewConflictCheck.PrivilegeCheck(CommonPrivilegeObj.getNestConditionGroupObj());
			if(Ret)
			{
				RetVal = 4;
			}
			else
			{
				RetVal = 5;
			}
		}
		return RetVal;
	}

	// Returns the enum values of the first privilege user related from "2"
	private static List<String> UpdateRelateControl(CommonPrivilege commonPrivilegeObj)
	{
		// null comes back when the privilege has no PrivilegeUser list, an empty list when no user
		// has RelateFrom "2", and null again when the matching user names a control not in the
		// map.
		if(commonPrivilegeObj.getConditionInfoList() == null) return null;
		List<String> RetList = new ArrayList<String>();
		
		List<ConditionInfo> ConditionInfoList = commonPrivilegeObj.getConditionInfoList();
		for(int index = 0; index < ConditionInfoList.size();index++){
			ConditionInfo Temp = ConditionInfoList.get(index);
			if("2".equals(Temp.getRelateFrom())){
				RetList = GetEnumValueList(Temp.getControlName());
				break;
			}
		}
		return RetList;
	}
	
	// 4. if it`s the enum control, return all the optional choose(Enum_Value)
	public static List<String> GetEnumValueList(String ControlName)
	{
		RelateControlType Obj = RelateControlMap.get(ControlName);
		
		// null separates an unknown control from a known non-enum control, which gets an empty
		// list.
		if(Obj == null)
		{
			return null;
		}
		
		List<String> RetList = new ArrayList<String>();
		
		if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue))
		{
			// Each enum text is kept only if its privilege's condition group passes at this
			// moment; the result follows the iteration order of the enum map.
			Map<String,CommonPrivilege> EnumValueList = Obj.getEnumValueMap();
			for (Map.Entry<String, CommonPrivilege> entry : EnumValueList.entrySet())
			{
				CommonPrivilege PrivilegeObj = entry.getValue();
        		NewRelationGroup RelateObj = PrivilegeObj.getNestConditionGroupObj();
        		if(NewConflictCheck.PrivilegeCheck(RelateObj))	
        		{
        			RetList.add(entry.getKey()); //Key: Text
        		}
			}
			return RetList;
		}
		else
		{
			return RetList;
		}

	}
	
	/* interface : Parse [Privilege]Node && Call Parse_privilege_node
	 * Flow: [Privilege]Node -> CommonPrivilege Node
	 * Input: CurrentControl Node
	 * Output: Privilege_List 
	 */
	private static List<CommonPrivilege> ParsePrivilegeListNode(Element controlEle)
	{
		List<CommonPrivilege> PrivilegeObjList = new ArrayList<CommonPrivilege>();
		// Parsed in document order, which matters because GetPrivilegeState reads only the first
		// entry and UpdatePropertyBeforeLoad stops at the first passing step-1 entry; no Privilege
		// children gives an empty list.
		Iterator<Element> PrivilegeIt = controlEle.elements("Privilege").iterator();
		
		while(PrivilegeIt.hasNext())
		{
			Element PrivilegeEle = PrivilegeIt.next();
			if(PrivilegeEle == null) return null;
			CommonPrivilege PrivilegeObj = ParsePrivilegeNode(PrivilegeEle);
			PrivilegeObjList.add(PrivilegeObj);
		}
		
		return PrivilegeObjList;
	}
	
	/* Interface: Parse [Privilege]Node(rewrite [updateNode] to [Privilege]Node)
	 * Special: call the Interface class based on the NewConditionXmlParse
	 * Output: CommonPrivilege Obj */
	private static CommonPrivilege ParsePrivilegeNode(Element PrivilegeEle)
	{
		CommonPrivilege PrivilegeObj = new CommonPrivilege();
        // Name is read without a null check, so every Privilege element is expected to carry it.
        Attribute PrivilegeName = PrivilegeEle.attribute("Name");
        PrivilegeObj.setName(PrivilegeName.getValue());
        // The attributes choose what is parsed: MaxValue, or neither MaxValue nor Role, brings in
        // the Relation group; Role brings in the PrivilegeUser list; MaxValue with Role brings in
        // both, and a Role-only privilege has no nested condition group.
        Attribute PrivilegeMaxValue = PrivilegeEle.attribute("MaxValue");
        if(PrivilegeMaxValue != null)	   // Setminmax | Enabled
		{
			PrivilegeObj.setMaxValue(PrivilegeMaxValue.getValue());
			// ParseRelationNode returns a carrier object; only its condition group is copied over.
			CommonPrivilege TempPrivilegeObj = ParseRelationNode(PrivilegeEle);
			PrivilegeObj.setNestConditionGroupObj(TempPrivilegeObj.getNestConditionGroupObj());
		}
        Attribute PrivilegeStep = PrivilegeEle.attribute("Step");
        if(PrivilegeStep != null)
        {
        	PrivilegeObj.setStep(PrivilegeStep.getValue());
        }

        Attribute PrivilegeRole = PrivilegeEle.attribute("Role");
        if(PrivilegeRole != null) //should judge PrivilegeUser
        {
        	 PrivilegeObj.setRole(PrivilegeRole.getValue());
        	 List<ConditionInfo> PrivilegeUserList = ParsePrivilegeUserNode(PrivilegeEle);
        	 PrivilegeObj.setConditionInfoList(PrivilegeUserList);
        }
        else if(PrivilegeMaxValue == null && PrivilegeRole == null)
		{
			CommonPrivilege TempPrivilegeObj = ParseRelationNode(PrivilegeEle);    //ConditionInfo -> ConditionInfoList->CommonPrivilege
			PrivilegeObj.setNestConditionGroupObj(TempPrivilegeObj.getNestConditionGroupObj());
		}
		return PrivilegeObj;
	}

	/* interface : Parse [EnumValue]Node && Call Parse_Privilege_node
	 * Output: Enum_Value String; Privilege_List 
	 */
	private static void ParseEnumValueNode(Element controlEle,RelateControlType relateControlObj)
	{
		// All children are walked; each EnumValue's first Privilege child becomes the value stored
		// under its Text attribute, which is read without a null check.
		Iterator<Element> It = controlEle.elementIterator();

		while(It.hasNext())
		{
			Element EnumValueEle = It.next();
			String Text = null;
			if (EnumValueEle.getName().equals("EnumValue"))
			{
				Attribute TextAttribute = EnumValueEle.attribute("Text");
				Text = TextAttribute.getValue();		
			}
			// An EnumValue without a Privilege child gets no entry; the others are still read.
			if(EnumValueEle.element("Privilege") == null) continue;
			CommonPrivilege CommonPrivilegeObj = ParsePrivilegeNode(EnumValueEle.element("Privilege"));	
			relateControlObj.insertEnumValueMap(Text, CommonPrivilegeObj);
		}
	}
	
	/* Parse [Relation]Node
	 * Output: CommonPrivilege->NewRelationGroupObj
	 * */
	private static CommonPrivilege ParseRelationNode(Element PrivilegeEle)
	{
		// The returned object serves only to carry the condition group back to the caller.
		CommonPrivilege PrivilegeObj = new CommonPrivilege();
		Iterator<Element> RelationIt = PrivilegeEle.elements("Relation").iterator();
		// Each Relation child replaces the group set by the previous one, so with several Relation
		// elements only the last is kept and with none the group is never set.
		while(RelationIt.hasNext())
		{
			Element RelationEle = RelationIt.next();
			NewRelationGroup NewRelationGroupObj = NewConditionXmlParse.ParseNewConditionRelationNode(RelationEle); 
			PrivilegeObj.setNestConditionGroupObj(NewRelationGroupObj);
		}
		return PrivilegeObj;
	}
	
	private static List<ConditionInfo> ParsePrivilegeUserNode(Element relationEle)
	{
		List<ConditionInfo> ConditionInfoList = new ArrayList<ConditionInfo>();
		// Each PrivilegeUser element becomes one ConditionInfo, in document order.
		Iterator<Element> PrivilegeUserIt = relationEle.elements("PrivilegeUser").iterator();
		
		while(PrivilegeUserIt.hasNext())
		{
			Element PrivilegeUserEle = PrivilegeUserIt.next();
			if(PrivilegeUserEle == null) return null;
			
			ConditionInfo PrivilegeUserObj = new ConditionInfo();
			
			// Extract All the Attributes
			for (Iterator<Attribute> itAttribute = PrivilegeUserEle
					.attributeIterator(); itAttribute.hasNext();) {

				 // each attribute name
				Attribute attribute = itAttribute.next();
				String attributeName = attribute.getName(); 

			     // get the value of attribute
				String attributeValue = attribute.getText();
				// Empty values never reach setAttrValue; for example RelateFrom="2" with
				// ControlName="" passes only RelateFrom.
				if (attributeValue.equals("")) continue;
				PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
			}
			ConditionInfoList.add(PrivilegeUserObj);
		}
		
		return ConditionInfoList;
	}
/*-------------------------------------------------------------------------------------*/

	// 5. Apply the before-load privileges whose conditions hold to the controls
	public static void UpdatePropertyBeforeLoad()
	{
		// For each control, privileges are tried in list order, and only the first step-1
		// privilege whose condition group passes is applied before the break skips the rest.
		for (Map.Entry<String, RelateControlType> entry : RelateControlMap.entrySet())
		{			
        	List<CommonPrivilege> CommonPrivilegeList = entry.getValue().getCommonPrivilegeList();
        	if(CommonPrivilegeList.size() > 0) 
        	{
        		for(int i = 0;i < CommonPrivilegeList.size();i++){
	        		CommonPrivilege CommonPrivilegeObj = CommonPrivilegeList.get(i);
	        		if(CommonPrivilegeObj.getStep().equals(Step_BeforeLoad)) 
	        		{
	        			NewRelationGroup RelateObj = CommonPrivilegeObj.getNestConditionGroupObj();
	        			if(NewConflictCheck.PrivilegeCheck(RelateObj))	
	        			{
	        				UpdateControlProperty(entry.getKey(), entry.getValue().getType(),CommonPrivilegeObj);
	        				break;
	        			}
	        		}
        		}
        	}		
		}
	}
	
	private static void UpdateControlProperty(String ControlName,String ControlType,CommonPrivilege CommonPrivilegeObj)
	{

		// Only CONTROL-type controls are touched, and only once RCUCondition.RCUConfigControlMap
		// has entries; the config control is looked up under the same name as the relate map key.
		if(ControlType.equalsIgnoreCase(ControlType_Control)
			&& RCUCondition.RCUConfigControlMap.size() > 0)
		{
			RCUConfigControl ControlObj = RCUCondition.RCUConfigControlMap.get(ControlName);
			if(ControlObj != null)
			{
				// SETMINMAX is the only privilege name with an effect: its MaxValue is written to
				// the config control unless it is empty.
				if(CommonPrivilegeObj.getName().equalsIgnoreCase(PrivilegeName_SetMinMax))
				{
					String MaxValue = CommonPrivilegeObj.getMaxValue();
					if(!MaxValue.equals("")) ControlObj.setMaxValue(MaxValue);
				}
			}
		}

	}
	
	/* Parse ExtendNode && Call Parse_Function/Expression method*/
	private static void ParseExtendNode(RelateControlType relateControlObj,
                                        List<Element> extendNodeList) {

		// Function and expression nodes are both parsed from the same ExtendNode list; which map a
		// name is later looked up in depends on the control's OperType.
		if(extendNodeList == null) return;
		Map<String,ExtendFunctionNodeInfo> functionNodeMap = NewConditionXmlParse.ParseExtendFunctionNode(extendNodeList);
		relateControlObj.setFunctionNodeMap(functionNodeMap);
		
		Map<String,ExpressionEvaluationInfo> expressionNodeMap = NewConditionXmlParse.ParseExpressionEvaluationNode(extendNodeList);
		relateControlObj.setExpressionEvaluationNodeMap(expressionNodeMap);		
	}
	
	/* Calculate the Result of ExpressionName */
	public static Object getExtendNodeResult(String controlName,String operName){

		// The empty string is returned for an unknown control, a missing OperType, an operName not
		// found, or an OperType other than F or E; the callees can instead return null when a
		// parameter value is invalid.
		Object result = "";
		//1 acquire RelateControlObj
		RelateControlType relateControlObj = RelateControlMap.get(controlName);
		if(relateControlObj == null) return result;

		//2 judge whether RelateTo Extend_Node
		String operType = relateControlObj.getOperType();
		if(operType == null) return result;
		
		if(operType.equals(CONFLICT_OPERTYPE_FUNCTION))
		{
			ExtendFunctionNodeInfo funcObj = relateControlObj.getFunctionNode(operName);
			if(funcObj == null) return result;
			
			// call function method and return the result
			result = getFunctionResult(funcObj);
		}
		else if(operType.equals(CONFLICT_OPERTYPE_EXPRESSION))
		{
			ExpressionEvaluationInfo expressionEvaObj = relateControlObj.getExpressionNode(operName);
			if(expressionEvaObj == null) return result;
			
			// retrieve the expression String and parse parameter value
			// call calculator method
			result = expressEvaluation(expressionEvaObj);
		}
		return result;
	}
	
	
	private static String expressEvaluation(ExpressionEvaluationInfo expressionInfo) {

		String result = "";
		// Only CommonFormula expressions are computed; any other type returns the empty string.
		if(expressionInfo.getType().equals("CommonFormula")) // Common Formula
		{
			CalculatorFunctions calFuncObj = new CalculatorFunctions();
			String expressionStr = expressionInfo.getExpression();
			List<ParamNodeInfo> paramNodeList = expressionInfo.getParamNodeList();
			// Placeholders are numbered by list position: expression "[p0]*2+[p1]" with parameter
			// values "3" and "4" becomes "3*2+4", which calculate turns into 10.0. The closing
			// bracket keeps [p1] from matching inside [p10].
			for(int i =0;i <paramNodeList.size();i++ )
			{
				ParamNodeInfo paraObj = paramNodeList.get(i);
				String Param = ParamNodeWork.GetParaValue(paraObj);					
				String replaceStr = "[p" + String.valueOf(i) +"]";
				expressionStr = expressionStr.replace(replaceStr, Param);
			}
			// judge invalidvalue
			if(expressionStr.contains("%InvalidValue%"))
				return null;
			
			// Reached only when no %InvalidValue% marker remains anywhere in the substituted text,
			// whether it came from a parameter or from the expression itself.
			double resultDouble = calFuncObj.calculate(expressionStr);

			// Get the expected Format
			String format = expressionInfo.getFormat();
			// A format without % returns the empty string rather than the unformatted number.
			if(!format.contains("%")) return result;
			
			// A format containing f receives the double, so "%.2f" turns 10.0 into "10.00";
			// otherwise the value is cast to int, truncating toward zero, so "%d" turns 10.7 into
			// "10".
			if(format.contains("f"))
			{
				result = String.format(format, resultDouble);
			}
			else
			{
				int resultInt = (int)resultDouble;	
				result = String.format(format, resultInt);
			}
		}

		return result;
	}

	/* Extract && parse the parameter node && call invokefunction*/
	public static Object getFunctionResult(ExtendFunctionNodeInfo FunctionNodeObj) {

		// The InterFace value is the method name handed to InvokeReflectionFunction, with the
		// resolved parameter strings passed as arguments in list order.
		String MethodName = FunctionNodeObj.getInterFace();
		List<String> ParamList = new ArrayList<String>();
		for(int i =0; i < FunctionNodeObj.getParamNodeList().size();i++)
		{
			ParamNodeInfo FuncPara = FunctionNodeObj.getParamNodeList().get(i);
			// Each value is checked as it is resolved, so one invalid value returns null before
			// the reflective method runs; here the whole value must equal the marker, unlike the
			// substring test in expressEvaluation.
			String Param = ParamNodeWork.GetParaValue(FuncPara);
			
			// judge invalidvalue
			if(Param.equals("%InvalidValue%"))
				return null;
			ParamList.add(Param);
		}
		Object[] Args = ParamList.toArray();
		Object Value = InvokeReflectionFunc.InvokeReflectionFunction("", MethodName, Args);	
		return Value;
	}
/*-------------------------------------------------------------------------------------*/	
	// Load the _add_AddInfo.xml file: known controls get their OperType, enum values or extend nodes replaced,
	// new controls are added to RelateControlMap.
	public static boolean InitRCUConditionAddInfoFile(){

		// Same path derivation as InitRCUConditionFile but with the _add_AddInfo.xml suffix, so
		// "rcu/f1.xml" becomes "rcu/f1_add_AddInfo.xml".
		RCUFilePath = GeneralPathUtil.ResourcePath
				+  GlobalVariables.McuSeletorInfo.getRCUPath();
		if(RCUFilePath.lastIndexOf(".xml") > -1) {
			RCUFilePath = RCUFilePath.replaceFirst("\\.xml$", "_add_AddInfo.xml");
		}
		Element rootElement = null;

		SAXReader reader = new SAXReader();
		File file = new File(RCUFilePath);
		
		// A missing or unparsable file returns false and leaves the map as the first loader left
		// it.
		if(!file.exists()) return false;
		Document document = null;
		try {
			document = reader.read(file);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		if(document == null) return false;
		rootElement = document.getRootElement();
		
		// Records which body the current Control had; every branch below assigns it, so no value
		// carries over from the previous Control.
		String ControlType = "";

		Element ControlsEle = rootElement.element("Controls");	
		Iterator<Element> It = ControlsEle.elementIterator();
		
		// 1.0 Parse Control Node
		// extract controlEle && call Parse_Privilegelist_node
		while(It.hasNext())
		{
			Element ControlEle = It.next();
			if (ControlEle.getName().equals("Control"))	
			{
				// 1.1 Analyze [Control]Node
		        RelateControlType RelateControlObj = new RelateControlType();
		        Attribute Name = ControlEle.attribute("Name");
		        Attribute Type = ControlEle.attribute("Type");
		        
		        Attribute OperType = ControlEle.attribute("OperType");    // ParaId-ExtendNode
		        if(Name == null || Type == null) continue;
		        RelateControlObj.setType(Type.getValue());
		        if (OperType != null){
		        	RelateControlObj.setOperType(OperType.getValue());
		        }
		        
		        // 1.1.2 Analyze [EnumValue]Node
		        if ( ControlEle.element("EnumValue") != null) 
		        {
		        	ControlType = "EnumValue";
		        	ParseEnumValueNode(ControlEle, RelateControlObj);
		        }
		        else if(ControlEle.element("ExtendNode") != null){
		        	ControlType = "ExtendNode";
		        	List<Element> ExtendNodeList = ControlEle.elements("ExtendNode");
		        	ParseExtendNode(RelateControlObj, ExtendNodeList);
		        }
		        else{
		        	ControlType = "";
		        	// 1.1.1 Analyze [Privilege]Node && Return List<CommonPrivilege>
					List<CommonPrivilege> CommonPrivilegeList = ParsePrivilegeListNode(ControlEle);
					RelateControlObj.setCommonPrivilegeList(CommonPrivilegeList);
				}
		        	     
		        // 1.2 Store Values
		        String NameStr = Name.getValue();
				// A known control is updated in place, not replaced: its Type and privilege list
				// stay, OperType is overwritten only when given, and enum or extend maps are
				// replaced as a whole rather than merged. A privilege-only Control for a known
				// name changes nothing but OperType, while an unknown name is stored exactly as
				// parsed.
				if(RelateControlMap.containsKey(NameStr))
				{
					RelateControlType RelateControlObjTemp = RelateControlMap.get(NameStr);
					if(OperType != null)
					{
						RelateControlObjTemp.setOperType(OperType.getValue());
					}
					
					if(ControlType.equals("EnumValue"))
					{
						Map<String,CommonPrivilege> EnumValueMapAddNew = RelateControlObj.getEnumValueMap();
						RelateControlObjTemp.setEnumValueMap(EnumValueMapAddNew);
						RelateControlMap.put(NameStr,RelateControlObjTemp);
					}
					else if(ControlType.equals("ExtendNode"))
					{
						Map<String,ExpressionEvaluationInfo> ExpressionEvaluationNodeMapAddNew = RelateControlObj.getExpressionEvaluationNodeMap();
						Map<String,ExtendFunctionNodeInfo> FunctionNodeMapAddNew  = RelateControlObj.getFunctionNodeMap();
						RelateControlObjTemp.setExpressionEvaluationNodeMap(ExpressionEvaluationNodeMapAddNew);
						RelateControlObjTemp.setFunctionNodeMap(FunctionNodeMapAddNew);
						RelateControlMap.put(NameStr,RelateControlObjTemp);
					}
					System.out.println("");
				}
				else
		        	RelateControlMap.put(NameStr,RelateControlObj);
			}	
		}
		
		return true;
	}
}
