/*
 * Turns dom4j elements of the condition files into the baseinfo objects: a Relation tree for
 * NewConflictCheck and Privilege2Sentences, and two Name-keyed maps built from the same ExtendNode
 * list, one for InterFace nodes and one for Expression nodes. Both map builders use
 * ParseParamNode, so each node's ParamNodes keep document order.
 */
package com.cyralix.conflict.xmlparse;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.ExpressionEvaluationInfo;
import com.cyralix.conflict.baseinfo.ExtendFunctionNodeInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.conflict.baseinfo.ParamNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Reads the Relation and ExtendNode elements of the condition files.
 */
public class NewConditionXmlParse {

	// A Relation with its Condition children and nested Relations, in document order.
	public static NewRelationGroup ParseNewConditionRelationNode(Element RelationEle) {
		NewRelationGroup RelationGroup = new NewRelationGroup();
		// Type may be absent and stay null; NewConflictCheck then treats the group as AND, since
		// only "OR", in any case, counts as OR.
		RelationGroup.setRelationType(RelationEle.attributeValue("Type"));
		// Only direct children are read, and children other than Condition and Relation are
		// skipped.
		for (Element ChildEle : RelationEle.elements()) {
			if (ChildEle.getName().equals("Condition")) {
				ConditionInfo Condition = new ConditionInfo();
				// Every attribute is copied, so ConditionInfo getters give null only for
				// attributes the element lacks.
				for (Attribute attribute : ChildEle.attributes()) {
					Condition.setAttrValue(attribute.getName(), attribute.getValue());
				}
				RelationGroup.getConditionInfoList().add(Condition);
			} else if (ChildEle.getName().equals("Relation")) {
				RelationGroup.getNestRelationGroupList().add(ParseNewConditionRelationNode(ChildEle));
			}
		}
		return RelationGroup;
	}

	// The ExtendNodes that name an InterFace, keyed by Name.
	public static Map<String, ExtendFunctionNodeInfo> ParseExtendFunctionNode(List<Element> ExtendNodeList) {
		Map<String, ExtendFunctionNodeInfo> FunctionNodeMap = new HashMap<String, ExtendFunctionNodeInfo>();
		for (Element ExtendNodeEle : ExtendNodeList) {
			String InterFace = ExtendNodeEle.attributeValue("InterFace");
			if (InterFace != null) {
				// A later node with the same Name replaces an earlier one, and a node without a
				// Name is stored under the null key, which HashMap allows.
				FunctionNodeMap.put(ExtendNodeEle.attributeValue("Name"),
						new ExtendFunctionNodeInfo(InterFace, ParseParamNode(ExtendNodeEle)));
			}
		}
		return FunctionNodeMap;
	}

	// The ExtendNodes that hold an Expression, keyed by Name.
	public static Map<String, ExpressionEvaluationInfo> ParseExpressionEvaluationNode(List<Element> ExtendNodeList) {
		Map<String, ExpressionEvaluationInfo> ExpressionNodeMap = new HashMap<String, ExpressionEvaluationInfo>();
		for (Element ExtendNodeEle : ExtendNodeList) {
			String Expression = ExtendNodeEle.attributeValue("Expression");
			// A node with both InterFace and Expression is entered in both maps.
			if (Expression != null) {
				ExpressionNodeMap.put(ExtendNodeEle.attributeValue("Name"),
						new ExpressionEvaluationInfo(ExtendNodeEle.attributeValue("Type"), Expression,
								ExtendNodeEle.attributeValue("Format"), ParseParamNode(ExtendNodeEle)));
			}
		}
		return ExpressionNodeMap;
	}

	private static List<ParamNodeInfo> ParseParamNode(Element ExtendNodeEle) {
		List<ParamNodeInfo> ParamNodeList = new ArrayList<ParamNodeInfo>();
		// Only direct ParamNode children are read, in document order; either attribute may be
		// null, and ParamNodeWork uses Value before ControlName.
		for (Element ParamNodeEle : ExtendNodeEle.elements("ParamNode")) {
			ParamNodeList.add(new ParamNodeInfo(ParamNodeEle.attributeValue("ControlName"),
					ParamNodeEle.attributeValue("Value")));
		}
		return ParamNodeList;
	}
}
