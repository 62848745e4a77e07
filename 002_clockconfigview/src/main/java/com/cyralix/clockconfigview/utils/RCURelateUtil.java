/*
 * Loads the clock tree condition file (_add.xml) and its add-info companion (_add_AddInfo.xml)
 * into a map from control name to relate record, then answers UI queries about those controls.
 * InitRCUConditionFile parses the main file, merging repeated Control entries by name, and only
 * then calls InitRCUConditionAddInfoFile. That second pass overlays the same map and fills the
 * static AttributeChangeMap from controls whose OperType is "AC". The query methods read the map
 * and evaluate condition groups through NewConflictCheck.PrivilegeCheck, so their answers depend
 * on initialization having run. One shared instance is created by getInstance and dropped by
 * clearInstance.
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
import com.cyralix.conflict.tool.Privilege2Sentences;
import com.cyralix.conflict.xmlparse.NewConditionXmlParse;
import com.cyralix.venustool.GlobalPathUtil;
import com.cyralix.venustool.GlobalSelectInfo;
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
import org.xml.sax.SAXException;

/**
 * 时钟树关联条件文件（_add.xml 及 _add_AddInfo.xml）的解析与查询
 */
public class RCURelateUtil {

    /**
     * Keyed by each Control's Name attribute. A record gathers the Type, OperType, privilege list,
     * enum value map and extend node maps, merged across both files. InitRCUConditionFile clears
     * it before parsing.
     */
    public Map<String,RelateControlType> RelateControlMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance and outlives clearInstance. The outer key is a
     * control Name and the inner map goes from ChangeAttribute to ChangeValue. It holds only pairs
     * whose Privilege condition held at the moment the add-info file was parsed.
     */
    public static Map<String,Map<String,Object>> AttributeChangeMap  = new HashMap<>();
    /**
     * Holds the path of the file most recently read. After a full init it names the add-info file,
     * because that pass overwrites it.
     */
    public String RCUFilePath;
    /**
     * The query methods compare these type strings case-insensitively. That is why
     * "CONTROL_ENUMVALUE" matches the "Control_EnumValue" type that the merge code writes.
     */
    private String ControlType_Control = "CONTROL";
    private String ControlType_EnumValue = "ENUMVALUE";
    private String ControlType_ControlinGroup = "CONTROLINGROUP";
    private String ControlType_ControlEnumValue = "CONTROL_ENUMVALUE";
    private String PrivilegeName_Enable = "ENABLE";
    private String PrivilegeName_Update = "UPDATE";
    private String PrivilegeName_SetMinMax = "SETMINMAX";
    private String PrivilegeName_UpdateSelected = "UPDATESELECTED";
    /**
     * Static and upper-case, because ParseAttributeChangeOperType compares it with the upper-cased
     * name of each child element.
     */
    private static String PrivilegeName_AttributeChange= "ATTRIBUTECHANGE";

    /**
     * UpdatePropertyBeforeLoad compares this with each privilege's Step to pick the privileges
     * applied before load.
     */
    private String Step_BeforeLoad = "1";
    /**
     * getExtendNodeResult dispatches on OperType: "F" selects a function node and "E" an
     * expression node. GetPrivilegeState and getPrivilege2Sentence skip any control whose OperType
     * is set.
     */
    public final static String CONFLICT_OPERTYPE_COMMON = "";
    public final static String CONFLICT_OPERTYPE_FUNCTION = "F";
    public final static String CONFLICT_OPERTYPE_EXPRESSION = "E";

    /**
     * Created lazily by getInstance and reset to null by clearInstance.
     */
    private static RCURelateUtil instance=null;

    /**
     * Synchronized, so concurrent first calls still end up with a single instance.
     */
    public static synchronized RCURelateUtil getInstance(){
        if(instance==null)
        {
            instance=new RCURelateUtil();
        }
        return instance;
    }
    /**
     * Dropping the instance discards RelateControlMap. AttributeChangeMap is static and keeps its
     * entries until the next InitRCUConditionFile clears it.
     */
    public static synchronized void clearInstance(){
        if(instance!=null)
        {
            instance=null;
        }

    }
    /**
     * Returns false when _add.xml is missing or fails to parse, and in that case the add-info file
     * is not read. Otherwise both passes run and it returns true.
     */
    public boolean InitRCUConditionFile( ){
        // Both maps are emptied, so a re-init reflects only the current files. AttributeChangeMap
        // is refilled only by the add-info pass.
        RelateControlMap.clear();
        AttributeChangeMap.clear();
        RCUFilePath = GlobalPathUtil.getClockTreeXMLPath();
        // Derives the condition file from the clock tree path, so "X.xml" becomes "X_add.xml".
        // Only the suffix is changed, so a folder name holding ".xml" stays as it is.
        if(RCUFilePath.lastIndexOf(".xml")>-1)
            RCUFilePath = RCUFilePath.replaceFirst("\\.xml$","_add.xml");
        Element rootElement = null;
        SAXReader reader = new SAXReader();
        try {
            // External entity and external DTD loading are turned off before reading. If a feature
            // cannot be set, the exception is printed and parsing goes on.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        File file=new File(RCUFilePath);
        // A missing file returns false and leaves the maps empty, since they were cleared above.
        if(!file.exists())
            return false;
        Document document = null;
        try {
            document = reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        if(document == null)
            return false;
        rootElement = document.getRootElement();
        // Expects a Controls element under the root. Only its children named Control are
        // processed; every other child is skipped.
        Element ControlsEle = rootElement.element("Controls");
        Iterator<Element> It = ControlsEle.elementIterator();
        while(It.hasNext())
        {
            Element ControlEle = It.next();
            if(!ControlEle.getName().equals("Control"))
            {
                continue;
            }
            RelateControlType RelateControlObj = new RelateControlType();
            Attribute Name = ControlEle.attribute("Name");
            Attribute Type = ControlEle.attribute("Type");
            Attribute OperType = ControlEle.attribute("OperType");
            // A Control lacking either a Name or a Type attribute contributes nothing.
            if (Name==null || Type==null)
                continue;
            RelateControlObj.setType(Type.getValue());
            if (OperType != null){
                RelateControlObj.setOperType(OperType.getValue());
            }
            String ControlType = "";

            // The first matching kind decides how the body is read: any EnumValue child wins, then
            // any ExtendNode child, and otherwise the Privilege children are read. For example, a
            // Control holding both EnumValue and Privilege children is read only for its enum
            // values.
            if(ControlEle.element("EnumValue") != null)
            {
                ControlType = "EnumValue";
                ParseEnumValueNode(ControlEle,RelateControlObj);
            }
            else if((ControlEle.element("ExtendNode")) != null){
                ControlType = "ExtendNode";
                List<Element> ExtendNodeList = ControlEle.elements("ExtendNode");
                ParseExtendNode(RelateControlObj,ExtendNodeList);
            }
            else
            {
                List<CommonPrivilege> CommonPrivilegeList = ParsePrivilegeListNode(ControlEle);
                RelateControlObj.setCommonPrivilegeList(CommonPrivilegeList);
            }

            String NameStr = Name.getValue();
            // The first Control with a given Name is stored as parsed. Later Controls with the
            // same Name are merged into that stored record.
            if(!RelateControlMap.containsKey(NameStr)){
                RelateControlMap.put(NameStr,RelateControlObj);
            }
            else{
                if(ControlType.equals("EnumValue")){
                    RelateControlType relateControlTypeTemp = RelateControlMap.get(NameStr);
                    if(null == relateControlTypeTemp)
                    {
                        continue;
                    }
                    // The later entry's enum values are added, and for a repeated Text key the
                    // later privilege replaces the earlier one. A "Control" record that gains enum
                    // values becomes "Control_EnumValue", which GetControlType reports as 12.
                    Map<String,CommonPrivilege>  mapOld = relateControlTypeTemp.getEnumValueMap();
                    Map<String,CommonPrivilege>  mapNewAdd = RelateControlObj.getEnumValueMap();
                    mapOld.putAll(mapNewAdd);
                    relateControlTypeTemp.setEnumValueMap(mapOld);
                    if((relateControlTypeTemp.getType() != null) && (relateControlTypeTemp.getType().equals("Control"))){
                        relateControlTypeTemp.setType("Control_EnumValue");
                    }
                    RelateControlMap.put(NameStr,relateControlTypeTemp);
                }
                else if(ControlType.equals("ExtendNode")){
                    RelateControlType relateControlTypeTemp = RelateControlMap.get(NameStr);
                    if(null == relateControlTypeTemp)
                    {
                        continue;
                    }
                    Map<String,ExpressionEvaluationInfo> ExpressionEvaluationNodeMapAddNew = RelateControlObj.getExpressionEvaluationNodeMap();
                    Map<String,ExtendFunctionNodeInfo> FunctionNodeMapAddNew = RelateControlObj.getFunctionNodeMap();
                    // A repeated ExtendNode entry replaces the stored function and expression maps
                    // as a whole. Nothing from the earlier maps is kept.
                    relateControlTypeTemp.setExpressionEvaluationNodeMap(ExpressionEvaluationNodeMapAddNew);
                    relateControlTypeTemp.setFunctionNodeMap(FunctionNodeMapAddNew);

                    RelateControlMap.put(NameStr,relateControlTypeTemp);
                }
                else{//property类型 普通类型
                    RelateControlType relateControlTypeTemp = RelateControlMap.get(NameStr);
                    if(null == relateControlTypeTemp)
                    {
                        continue;
                    }
                    // A repeated plain-privilege entry turns an existing "EnumValue" record into
                    // "Control_EnumValue". Its privilege list is replaced by this element's
                    // Privilege children.
                    if((relateControlTypeTemp.getType() != null) && (relateControlTypeTemp.getType().equals("EnumValue")))
                    {
                        relateControlTypeTemp.setType("Control_EnumValue");
                    }
                    List<CommonPrivilege> CommonPrivilegeList = ParsePrivilegeListNode(ControlEle);
                    relateControlTypeTemp.setCommonPrivilegeList(CommonPrivilegeList);

                    RelateControlMap.put(NameStr,relateControlTypeTemp);
                }
            }
        }

        // The add-info pass runs only after the main file has parsed, and it adds to the same
        // RelateControlMap.
        InitRCUConditionAddInfoFile();
        return true;
    }


    //0表示空节点
    //1 property
    //2 rabioButton
    //3 comboBox
    public int GetControlType(String ControlName)
    {
        // Unknown controls give 0. A Control_EnumValue type gives 12, an EnumValue type or a
        // non-empty enum map gives 2, ControlInGroup gives 3, and anything else gives 1. For
        // example, a "Control" with only Privilege children gives 1, and after an EnumValue entry
        // with the same name is merged it gives 12.
        int RetVal=0;
        RelateControlType Obj = RelateControlMap.get(ControlName);
        if(Obj == null) {
            return RetVal;
        }
        // isEmpty is called on this map, so every record must carry a non-null enum value map.
        Map<String,CommonPrivilege> enumValueMap = Obj.getEnumValueMap();
        // This check must come before the enum-map check, because a Control_EnumValue record also
        // has a non-empty map and would otherwise report 2.
        if(Obj.getType().equalsIgnoreCase(ControlType_ControlEnumValue)){
            // 既有property又有枚举
            RetVal=12;
        }
        else if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue) || (!enumValueMap.isEmpty())){
            RetVal=2;
        }
        else {
            if(Obj.getType().equalsIgnoreCase(ControlType_ControlinGroup)){
                //控件和多个控件相关联
                RetVal=3;
            }
            else
            {
                //普通的property类型或者控件和一个控件关联
                RetVal=1;
            }
        }


        return RetVal;
    }

    //rabioButton 则返回值表示对应枚举项的可以可编辑属性
    //property    则返回值表示对应该控件的可以可编辑属性
    //0表示不可选
    //1表示可选
    //2表示可编辑
    //3表示当前既有枚举又有property
    //4表示upgradeSelectProperty类型为可见
    //5表示upgradeSelectProperty类型为不可见
    public int GetPrivilegeState(String ControlName,List<String> ItemList){
         /*
            （1） Enable 条件不满足时,软件动态将该参数disable；满足时软件动态将该参数可选；
            （2）Update 条件不满足时，当前参数可以编辑，满足时当前参数只能选定为默认；
        */
        int RetVal = -1;
        // Returns -1 for an unknown control and for any control with an OperType set. A type of
        // EnumValue gives 3 before any privilege is looked at.
        RelateControlType Obj = RelateControlMap.get(ControlName);
        if(Obj == null)
        {
            return RetVal;
        }
        String OperType = Obj.getOperType();
        if(OperType != null){
            return RetVal;
        }
        if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue)){
            RetVal = 3;
            return RetVal;
        }
        // Only the first privilege is evaluated; a control without privileges reports -1.
        if(Obj.getCommonPrivilegeList().isEmpty()){
            return RetVal;
        }
        // ENABLE gives 1 or 0 depending on whether its condition group holds, and UPDATESELECTED
        // gives 4 or 5 the same way. UPDATE gives 2 only when Role is "1" and otherwise stays -1,
        // and any other privilege name also gives -1. For example, an ENABLE privilege whose group
        // evaluates false gives 0.
        CommonPrivilege CommonPrivilegeObj = Obj.getCommonPrivilegeList().get(0);
        String PrivilegeName = CommonPrivilegeObj.getName();
        if(PrivilegeName.equalsIgnoreCase(PrivilegeName_Enable)){
            Boolean Ret = NewConflictCheck.PrivilegeCheck(CommonPrivilegeObj.getNestConditionGroupObj());
            if(Ret)
                RetVal = 1;
            else
                RetVal = 0;
        }
        else if(PrivilegeName.equalsIgnoreCase(PrivilegeName_Update)){
            if(CommonPrivilegeObj.getRole().equals("1"))
                RetVal = 2;
        }
        else if (PrivilegeName.equalsIgnoreCase(PrivilegeName_UpdateSelected)) {
            Boolean Ret = NewConflictCheck.PrivilegeCheck(CommonPrivilegeObj.getNestConditionGroupObj());
            if(Ret)
                RetVal = 4;
            else
                RetVal = 5;
        }
        return RetVal;
    }
   //获取当前控件满足条件的值的列表>>将枚举值的key收集起来
    private List<String> UpdateRelateControl(CommonPrivilege commonPrivilegeObj) {
        // Returns null when the privilege has no condition list. Otherwise it returns the passing
        // enum values of the control named by the first condition whose RelateFrom is "2", or an
        // empty list when no condition matches.
        if(commonPrivilegeObj.getConditionInfoList() == null)
        {
            return null;
        }
        List<String> RetList = new ArrayList<String>();
        List<ConditionInfo> ConditionInfoList = commonPrivilegeObj.getConditionInfoList();
        for(int index = 0; index < ConditionInfoList.size(); index++)
        {
            ConditionInfo Temp = ConditionInfoList.get(index);
            if("2".equals(Temp.getRelateFrom()))
            {
                RetList = GetEnumValueList(Temp.getControlName());
                break;
            }
        }
        return RetList;
    }
    //ControlName 表示枚举控件，返回满足条件的枚举项列表
    public List<String> GetEnumValueList(String ControlName)
    {
        // Returns null for an unknown control. Only records typed exactly EnumValue yield entries,
        // so a Control_EnumValue record gives an empty list. Each enum value's condition group is
        // checked, and the passing Text keys are collected in map iteration order.
        RelateControlType Obj = RelateControlMap.get(ControlName);
        if(Obj == null)
        {
            return null;
        }
        List<String> RetList = new ArrayList<String>();
        if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue))
        {
            Map<String,CommonPrivilege> EnumValueList = Obj.getEnumValueMap();
            for(Map.Entry<String,CommonPrivilege> entry : EnumValueList.entrySet()){
                CommonPrivilege PrivilegeObj = entry.getValue();
                // A null privilege ends the scan and returns whatever has been collected so far.
                if(PrivilegeObj == null)
                {
                    return RetList;
                }
                NewRelationGroup RelateObj = PrivilegeObj.getNestConditionGroupObj();
                if(NewConflictCheck.PrivilegeCheck(RelateObj)){
                    RetList.add(entry.getKey());
                }
            }
        }
        return RetList;
    }

    // 解析控件下的Privilege节点列表
    private List<CommonPrivilege> ParsePrivilegeListNode(Element controlEle)
    {
        // Produces one CommonPrivilege per Privilege child, in document order. A control with no
        // Privilege children gets an empty list.
        List<CommonPrivilege> PrivilegeObjList = new ArrayList<CommonPrivilege>();
        Iterator<Element> PrivilegeIt = controlEle.elements("Privilege").iterator();
        while(PrivilegeIt.hasNext())
        {
            Element PrivilegeEle = PrivilegeIt.next();
            if(PrivilegeEle == null)
                return null;
            CommonPrivilege PrivilegeObj = ParsePrivilegeNode(PrivilegeEle);
            PrivilegeObjList.add(PrivilegeObj);
        }
        return PrivilegeObjList;
    }
    private CommonPrivilege ParsePrivilegeNode(Element PrivilegeEle)
    {
        // The Name attribute is dereferenced directly, so every Privilege element needs one. A
        // condition group is read from the Relation children when MaxValue is present, or when
        // neither MaxValue nor Role is present. With Role present, the PrivilegeUser children are
        // read into a condition list instead of a relation group.
        CommonPrivilege PrivilegeObj = new CommonPrivilege();
        Attribute PrivilegeName = PrivilegeEle.attribute("Name");
        PrivilegeObj.setName(PrivilegeName.getValue());
        Attribute PrivilegeMaxValue = PrivilegeEle.attribute("MaxValue");
        if(PrivilegeMaxValue != null)
        {
            PrivilegeObj.setMaxValue(PrivilegeMaxValue.getValue());
            CommonPrivilege TempPrivilegeObj = ParseRelationNode(PrivilegeEle);
            PrivilegeObj.setNestConditionGroupObj(TempPrivilegeObj.getNestConditionGroupObj());
        }
        Attribute PrivilegeStep = PrivilegeEle.attribute("Step");
        if(PrivilegeStep != null)
        {
            PrivilegeObj.setStep(PrivilegeStep.getValue());
        }
        Attribute PrivilegeRole = PrivilegeEle.attribute("Role");
        if (PrivilegeRole != null)
        {
            PrivilegeObj.setRole(PrivilegeRole.getValue());
            List<ConditionInfo> PrivilegeUserList = ParsePrivilegeUserNode(PrivilegeEle);
            PrivilegeObj.setConditionInfoList(PrivilegeUserList);
        }
        else if ((PrivilegeMaxValue==null) && (PrivilegeRole==null)) {
            CommonPrivilege TempPrivilegeObj = ParseRelationNode(PrivilegeEle);
            PrivilegeObj.setNestConditionGroupObj(TempPrivilegeObj.getNestConditionGroupObj());
        }
        return PrivilegeObj;
    }
    private void ParseEnumValueNode(Element controlEle, RelateControlType relateControlObj) {
        // Walks every child of the Control. Text is taken only from EnumValue elements; for any
        // other child Text stays null and is passed as the key.
        Iterator<Element> It = controlEle.elementIterator();

        while(It.hasNext())
        {
            Element EnumValueEle = It.next();
            String Text = null;
            if(EnumValueEle.getName().equals("EnumValue"))
            {
                Attribute TextAttribute = EnumValueEle.attribute("Text");
                Text = TextAttribute.getValue();
            }
            // A child without a Privilege gets no entry; the others are still read.
            if ((EnumValueEle.element("Privilege")) == null)
                continue;
            CommonPrivilege CommonPrivilegeObj = ParsePrivilegeNode(EnumValueEle.element("Privilege"));
            relateControlObj.insertEnumValueMap(Text,CommonPrivilegeObj);
        }

    }

    private CommonPrivilege ParseRelationNode(Element PrivilegeEle)
    {
        // The group setter is called once per Relation child. With several Relation children, only
        // the last parsed group is kept. The returned object serves only to carry that group.
        CommonPrivilege PrivilegeObj = new CommonPrivilege();
        Iterator<Element> RelationIt = PrivilegeEle.elements("Relation").iterator();
        while(RelationIt.hasNext())
        {
            Element RelationEle = RelationIt.next();
            NewRelationGroup NewRelationGroupObj = NewConditionXmlParse.ParseNewConditionRelationNode(RelationEle);
            PrivilegeObj.setNestConditionGroupObj(NewRelationGroupObj);
        }
        return PrivilegeObj;
    }

    private List<ConditionInfo> ParsePrivilegeUserNode(Element relationEle) {
        // Each PrivilegeUser element becomes one ConditionInfo. Every attribute with a non-empty
        // value is copied by its name through setAttrValue, and attributes with an empty value are
        // skipped.
        List<ConditionInfo> ConditionInfoList = new ArrayList<ConditionInfo>();
        Iterator<Element> PrivilegeUserIt = relationEle.elements("PrivilegeUser").iterator();
        while(PrivilegeUserIt.hasNext())
        {
            Element PrivilegeUserEle = PrivilegeUserIt.next();
            if(PrivilegeUserEle == null)
                return null;
            ConditionInfo PrivilegeUserObj = new ConditionInfo();
            Iterator<Attribute> itAttribute = PrivilegeUserEle.attributeIterator();
            while (itAttribute.hasNext()) {
                Attribute attribute = itAttribute.next();
                String attributeName = attribute.getName();
                String attributeValue = attribute.getText();
                if(attributeValue.equals(""))
                    continue;
                PrivilegeUserObj.setAttrValue(attributeName, attributeValue);
            }
            ConditionInfoList.add(PrivilegeUserObj);
        }
        return ConditionInfoList;
    }
    public void UpdatePropertyBeforeLoad(){
        // For each control, finds the first privilege whose Step is "1" and whose condition group
        // holds, applies it, and moves on to the next control. At most one privilege per control
        // is applied.
        for(Map.Entry<String,RelateControlType> entry : RelateControlMap.entrySet()){
            List<CommonPrivilege> CommonPrivilegeList = entry.getValue().getCommonPrivilegeList();
            if(CommonPrivilegeList.size() > 0)
            {
                for(int i = 0 ; i < CommonPrivilegeList.size() ; i++)
                {
                    CommonPrivilege CommonPrivilegeObj = CommonPrivilegeList.get(i);
                    if(CommonPrivilegeObj.getStep().equals(Step_BeforeLoad))
                    {
                        NewRelationGroup RelateObj = CommonPrivilegeObj.getNestConditionGroupObj();
                        if(NewConflictCheck.PrivilegeCheck(RelateObj)){
                            UpdateControlProperty(entry.getKey(),entry.getValue().getType(),CommonPrivilegeObj);
                            break;
                        }
                    }
                }
            }
        }
    }
    private void UpdateControlProperty(String ControlName,String ControlType,CommonPrivilege CommonPrivilegeObj)
    {
        // Acts only on records typed Control (case-insensitive), so Control_EnumValue records are
        // left alone. It looks the name up in RCUCondition's control map and, for a SETMINMAX
        // privilege, copies a non-empty MaxValue onto that config control.
        if(ControlType.equalsIgnoreCase(ControlType_Control))
        {
            if(RCUCondition.getInstance().RCUConfigControlMap.size() > 0)
            {
                RCUConfigControl ControlObj = RCUCondition.getInstance().RCUConfigControlMap.get(ControlName);
                if(ControlObj == null)
                    return;
                if(CommonPrivilegeObj.getName().equalsIgnoreCase(PrivilegeName_SetMinMax))
                {
                    String MaxValue = CommonPrivilegeObj.getMaxValue();
                    if(!MaxValue.equals(""))
                    {
                        ControlObj.setMaxValue(MaxValue);
                    }
                }
            }
        }
    }


    private void ParseExtendNode(RelateControlType relateControlObj, List<Element> extendNodeList) {
        if(extendNodeList == null)
            return;
        // Both maps are built from the same ExtendNode list. NewConditionXmlParse decides which
        // nodes go into the function map and which into the expression map.
        Map<String,ExtendFunctionNodeInfo> functionNodeMap = NewConditionXmlParse.ParseExtendFunctionNode(extendNodeList);
        relateControlObj.setFunctionNodeMap(functionNodeMap);
        Map<String,ExpressionEvaluationInfo> expressionNodeMap = NewConditionXmlParse.ParseExpressionEvaluationNode(extendNodeList);
        relateControlObj.setExpressionEvaluationNodeMap(expressionNodeMap);
    }


    //获取(根据控件名)表达式的计算结果
    public Object getExtendNodeResult(String controlName,String operName){
        // Returns an empty string for an unknown control, a missing OperType, an OperType other
        // than "F" or "E", or a node name not present. Function and expression results pass
        // through unchanged and may be null when a parameter is invalid.
        Object result = "";
        RelateControlType relateControlObj = RelateControlMap.get(controlName);
        if(relateControlObj == null){
            return result;
        }
        String operType = relateControlObj.getOperType();
        if(operType == null){
            return result;
        }
        if(operType.equals(CONFLICT_OPERTYPE_FUNCTION))
        {
            ExtendFunctionNodeInfo funcObj = relateControlObj.getFunctionNode(operName);
            if(funcObj == null){
                return result;
            }
            result = getFunctionResult(funcObj);
        }
        else if(operType.equals(CONFLICT_OPERTYPE_EXPRESSION)){
            ExpressionEvaluationInfo expressionEvaObj = relateControlObj.getExpressionNode(operName);
            if(expressionEvaObj == null){
                return result;
            }
            result = expressEvaluation(expressionEvaObj);
        }
        return result;
    }

    private String expressEvaluation(ExpressionEvaluationInfo expressionInfo){
        String result = "";
        // Only the CommonFormula type is evaluated; any other type returns an empty string.
        if(expressionInfo.getType().equals("CommonFormula") ) {
            CalculatorFunctions calFuncObj = new CalculatorFunctions();
            String expressionStr = expressionInfo.getExpression();

            List<ParamNodeInfo> paramNodeList = expressionInfo.getParamNodeList();
            for(int i=0 ; i< paramNodeList.size() ; i++){
                ParamNodeInfo paraObj = paramNodeList.get(i);
                String Param = ParamNodeWork.GetParaValue(paraObj);
                if(Param.contains("@Ref_")){
                    //TODO 可以先不处理@Ref_ 引用的情况
                }
                // Placeholders are numbered by parameter position. For example, the expression
                // "[p0]*[p1]" with parameter values 8 and 4 becomes "8*4", which calculates to
                // 32.0.
                String replaceStr = "[p" + String.valueOf(i) + "]";
                expressionStr = expressionStr.replace(replaceStr,Param);
            }

            // Checked after every substitution. If any parameter value carried the invalid marker,
            // it returns null without calculating.
            if(expressionStr.contains("%InvalidValue%")){
                return null;
            }

            double resultDouble = calFuncObj.calculate(expressionStr);
            String format = expressionInfo.getFormat();
            // A format with no "%" returns an empty string even though the value was calculated.
            if(!format.contains("%")){
                return result;
            }
            // A format containing "f" receives the double; any other format receives the value
            // cast to int, which truncates toward zero. For example, "%.2f" on 32.0 gives "32.00",
            // and "%d" on 7.9 gives "7".
            if(format.contains("f")) {
                result = String.format(format, resultDouble);
            } else{
                int resultInt = (int)resultDouble;
                result = String.format(format, resultInt);
            }


        }
        return  result;
    }

    public Object getFunctionResult(ExtendFunctionNodeInfo FunctionNodeObj) {
        // The method name comes from the node's Interface value, and the parameters are resolved
        // in list order. Unlike expressEvaluation, a parameter aborts with null only when it
        // equals the invalid marker exactly.
        String MethodName = FunctionNodeObj.getInterFace();

        List<String> ParamList = new ArrayList<String>();
        for(int i = 0; i < FunctionNodeObj.getParamNodeList().size(); i++)
        {
            ParamNodeInfo FuncPara = FunctionNodeObj.getParamNodeList().get(i);
            String Param = ParamNodeWork.GetParaValue(FuncPara);
            if(Param.contains("@Ref_"))
            {
                //TODO 输出错误信息 当前函数的参数中有控件被禁用或没有可选项
            }
            if(Param.equals("%InvalidValue%"))
                return null;
            ParamList.add(Param);
        }
        Object[] args = ParamList.toArray();
        // The resolved strings are passed as the argument array to the reflective call, with an
        // empty first argument. Its return value is handed back as is.
        Object Value = InvokeReflectionFunc.InvokeReflectionFunction("", MethodName, args);
        return Value;
    }



    //--------------------------addInfo----------------------------------------------------------
    public boolean InitRCUConditionAddInfoFile(){
        // Recomputes the path from the clock tree path with the _add_AddInfo.xml suffix and uses
        // the same parser setup. A missing or unparsable file returns false but leaves the entries
        // from the main file in place.
        RCUFilePath = GlobalPathUtil.getClockTreeXMLPath();
        if(RCUFilePath.lastIndexOf(".xml")>-1)
            RCUFilePath = RCUFilePath.replaceFirst("\\.xml$","_add_AddInfo.xml");
        Element rootElement = null;
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        File file=new File(RCUFilePath);
        if(!file.exists())
            return false;
        Document document = null;
        try {
            document = reader.read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        if(document == null)
            return false;
        rootElement = document.getRootElement();
        Element ControlsEle = rootElement.element("Controls");
        Iterator<Element> It = ControlsEle.elementIterator();
        while(It.hasNext())
        {
            Element ControlEle = It.next();
            if(!ControlEle.getName().equals("Control"))
            {
                continue;
            }
            RelateControlType RelateControlObj = new RelateControlType();
            Attribute Name = ControlEle.attribute("Name");
            Attribute Type = ControlEle.attribute("Type");//property rabiobutton comboBox
            Attribute OperType = ControlEle.attribute("OperType");
            // "AC" controls are handled before the Name/Type check. They feed only
            // AttributeChangeMap and never enter RelateControlMap.
            if(OperType != null){
                String OperTypeValue = OperType.getValue();
                if(OperTypeValue.equals("AC")){
                    ParseAttributeChangeOperType(ControlEle);
                    continue;
                }
            }
            if (Name==null || Type==null)
                continue;
            RelateControlObj.setType(Type.getValue());
            if(OperType != null)
                RelateControlObj.setOperType(OperType.getValue());
            String ControlType = "";

            if(ControlEle.element("EnumValue") != null)
            {
                ControlType = "EnumValue";
                ParseEnumValueNode(ControlEle,RelateControlObj);
            }
            else if((ControlEle.element("ExtendNode")) != null){
                ControlType = "ExtendNode";
                List<Element> ExtendNodeList = ControlEle.elements("ExtendNode");
                ParseExtendNode(RelateControlObj,ExtendNodeList);
            }
            else
            {
                List<CommonPrivilege> CommonPrivilegeList = ParsePrivilegeListNode(ControlEle);
                RelateControlObj.setCommonPrivilegeList(CommonPrivilegeList);
            }

            String NameStr = Name.getValue();
            // New names are added as parsed. For an existing name, a present OperType overwrites
            // the stored one.
            if(!RelateControlMap.containsKey(NameStr))
            {
                RelateControlMap.put(NameStr,RelateControlObj);
            }
            else{
                RelateControlType RelateControlObjTemp = RelateControlMap.get(NameStr);
                if(OperType != null)
                    RelateControlObjTemp.setOperType(OperType.getValue());
                //枚举值/函数/表达式/操作的合并
                if(ControlType.equals("EnumValue")){
                    Map<String,CommonPrivilege>  mapOld = RelateControlObjTemp.getEnumValueMap();
                    Map<String,CommonPrivilege>  mapNewAdd = RelateControlObj.getEnumValueMap();
                    mapOld.putAll(mapNewAdd);
                    if ((RelateControlObjTemp.getType()!=null) && (RelateControlObjTemp.getType().equals("Control")))
                        RelateControlObjTemp.setType("Control_EnumValue");
                    RelateControlObjTemp.setEnumValueMap(mapOld);
                }
                else if(ControlType.equals("ExtendNode")){
                    //函数/表达式
                    Map<String,ExpressionEvaluationInfo> ExpressionEvaluationNodeMapAddNew = RelateControlObj.getExpressionEvaluationNodeMap();
                    Map<String,ExtendFunctionNodeInfo> FunctionNodeMapAddNew = RelateControlObj.getFunctionNodeMap();
                    // As in the main pass, the function and expression maps are replaced as a
                    // whole.
                    RelateControlObjTemp.setExpressionEvaluationNodeMap(ExpressionEvaluationNodeMapAddNew);
                    RelateControlObjTemp.setFunctionNodeMap(FunctionNodeMapAddNew);

                    RelateControlMap.put(NameStr,RelateControlObjTemp);
                }
                System.out.println("");
            }
        }

        return true;
    }

    public String getPrivilege2Sentence(String ControlName){
        //以下系列暂不生成关联说明
        String MCUPart = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getCodeGroup();
        String MCUPartUpperCase = MCUPart.toUpperCase();
        if(MCUPartUpperCase.equals("GD32E23X") || MCUPartUpperCase.equals("GD32F3X0") || MCUPartUpperCase.equals("GD32H7XX") ||MCUPartUpperCase.equals("GD32G5X3")){
            return "";
        }
        StringBuilder resSentences = new StringBuilder();
        RelateControlType Obj = RelateControlMap.get(ControlName);
        if(Obj == null) {
            return "";
        }
        // Returns an empty string for an unknown control, any set OperType, an EnumValue type, or
        // an empty or null privilege list.
        String OperType = Obj.getOperType();
        if(OperType != null){
            return "";
        }
        if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue)){
            //rabioButton
            return "";
        }
        if (Obj.getCommonPrivilegeList()==null || Obj.getCommonPrivilegeList().size() <= 0){
            return "";
        }
        CommonPrivilege CommonPrivilegeObj = Obj.getCommonPrivilegeList().get(0);//property
        if(CommonPrivilegeObj == null){
            return "";
        }
        // Only an ENABLE first privilege produces text; any other name returns the empty builder.
        String privilegeName = CommonPrivilegeObj.getName();

        if(privilegeName.equalsIgnoreCase(PrivilegeName_Enable)){
            // The flag stays false, so an OR group appends the OR string and an AND group the AND
            // string.
            boolean disable2EnableFlag = false;
            // The header line is appended before the group is checked, but a null group still
            // returns an empty string.
            resSentences.append(Privilege2Sentences.getFIRST_STR()).append(System.lineSeparator());
            NewRelationGroup newRelationGroup = CommonPrivilegeObj.getNestConditionGroupObj();
            if(newRelationGroup == null){
                return "";
            }
            String relationType = newRelationGroup.getRelationType();
            if (relationType.equals("OR")) {
                resSentences.append(disable2EnableFlag?Privilege2Sentences.getAND_STR():Privilege2Sentences.getOR_STR()).append(System.lineSeparator());
            }
            else if (relationType.equals("AND")) {
                resSentences.append(disable2EnableFlag?Privilege2Sentences.getOR_STR():Privilege2Sentences.getAND_STR()).append(System.lineSeparator());
            }
            // Renders the nested relation starting at level 1 and appends it to the same builder
            // after the header and connective lines.
            Privilege2Sentences.parseRelation(newRelationGroup,1,resSentences,disable2EnableFlag,null);
        }

        return resSentences.toString();
    }

    public Map<String,String> GetEnumValueListForPrivilege(String ControlName){
        // Builds a map from privilege Name to enum Text for the enum values whose condition group
        // holds. Unlike GetEnumValueList, it also accepts any record with a non-empty enum map.
        // Because keys are privilege names, two passing values sharing a name keep only the one
        // visited later.
        RelateControlType Obj = RelateControlMap.get(ControlName);
        if(Obj == null)
        {
            return null;
        }
        Map<String,CommonPrivilege> enumValueMap = Obj.getEnumValueMap();
        Map<String,String> retPrivilegeMap = new HashMap<>();
        if(Obj.getType().equalsIgnoreCase(ControlType_EnumValue) || (!enumValueMap.isEmpty()))
        {
            Map<String,CommonPrivilege> EnumValueList = Obj.getEnumValueMap();
            for(Map.Entry<String,CommonPrivilege> entry : EnumValueList.entrySet()){
                CommonPrivilege PrivilegeObj = entry.getValue();
                // A null privilege ends the scan and returns what has been collected so far.
                if(PrivilegeObj == null)
                {
                    return retPrivilegeMap;
                }
                NewRelationGroup RelateObj = PrivilegeObj.getNestConditionGroupObj();
                if(NewConflictCheck.PrivilegeCheck(RelateObj)){
                    String privilegeName = PrivilegeObj.getName();
                    retPrivilegeMap.put(privilegeName,entry.getKey());
                }
            }
        }
        return retPrivilegeMap;
    }





    private void ParseAttributeChangeOperType(Element controlEle) {
        // The Name attribute is required. Conditions are evaluated once, when the file is parsed,
        // so later changes in conditions show up only after a re-init.
        Attribute NameAttribute = controlEle.attribute("Name");
        String Name = NameAttribute.getValue();
        Iterator<Element> It = controlEle.elementIterator();
        while(It.hasNext()) {
            Element element = It.next();
            // A child not named AttributeChange but holding a Privilege records a pair of empty
            // strings when its condition holds.
            String ChangeAttribute = "";
            String ChangeValue = "";
            if (element.getName().toUpperCase().equals(PrivilegeName_AttributeChange)){

                Attribute ChangeAttributeAttribute = element.attribute("ChangeAttribute");
                ChangeAttribute = ChangeAttributeAttribute.getValue();
                Attribute ChangeValueAttribute = element.attribute("ChangeValue");
                ChangeValue = ChangeValueAttribute.getValue();
            }
            if ((element.element("Privilege")) != null){
                CommonPrivilege CommonPrivilegeObj = ParsePrivilegeNode(element.element("Privilege"));
                Boolean Ret = NewConflictCheck.PrivilegeCheck(CommonPrivilegeObj.getNestConditionGroupObj());
                if(Ret){
                    // The inner map is created on the first passing pair for this control. A later
                    // pair with the same ChangeAttribute overwrites the earlier value.
                    Map<String, Object> attributeChangeMap = AttributeChangeMap.computeIfAbsent(Name, k -> new HashMap<>());
                    attributeChangeMap.put(ChangeAttribute,ChangeValue);
                }
            }

        }
    }
}
