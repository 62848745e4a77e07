/*
 * Holds one expression ExtendNode as NewConditionXmlParse builds it; Type and Format stay null
 * when their attributes are absent.
 */
package com.cyralix.conflict.baseinfo;

import java.util.List;

/**
 * An ExtendNode with an Expression whose [pN] stand for its ParamNodes in document order.
 */
public class ExpressionEvaluationInfo {
	private String Type;
	private String Expression;
	private String Format;
	/**
	 * The list is kept as given, not copied, and its order is what the [pN] markers index.
	 */
	private List<ParamNodeInfo> ParamNodeList;

	public ExpressionEvaluationInfo(String Type, String Expression, String Format, List<ParamNodeInfo> ParamNodeList) {
		this.Type = Type;
		this.Expression = Expression;
		this.Format = Format;
		this.ParamNodeList = ParamNodeList;
	}
	public String getType() {
		return Type;
	}
	public String getExpression() {
		return Expression;
	}
	public String getFormat() {
		return Format;
	}
	public List<ParamNodeInfo> getParamNodeList() {
		return ParamNodeList;
	}
}
