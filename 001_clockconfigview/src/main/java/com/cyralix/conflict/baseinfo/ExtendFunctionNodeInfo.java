package com.cyralix.conflict.baseinfo;

import java.util.List;

/**
 * An ExtendNode whose InterFace names a static method, called with its ParamNodes in document order.
 */
public class ExtendFunctionNodeInfo {
	private String InterFace;
	private List<ParamNodeInfo> ParamNodeList;

	/**
	 * The list is kept by reference. Built by the parser, InterFace is never null.
	 */
	public ExtendFunctionNodeInfo(String InterFace, List<ParamNodeInfo> ParamNodeList) {
		this.InterFace = InterFace;
		this.ParamNodeList = ParamNodeList;
	}
	public String getInterFace() {
		return InterFace;
	}
	public List<ParamNodeInfo> getParamNodeList() {
		return ParamNodeList;
	}
}
