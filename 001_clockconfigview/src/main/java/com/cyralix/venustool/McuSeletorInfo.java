package com.cyralix.venustool;

/**
 * The MCU selected in the tool.
 */
public class McuSeletorInfo {
	// clock-tree XML path relative to GeneralPathUtil.ResourcePath, e.g. "rcu/<MCU>.xml"
	private String RCUPath;
	/**
	 * For example, "SERIES_A", as ClockConfigStart sets it.
	 */
	private String CodeGroup;

	public McuSeletorInfo(String RCUPath, String CodeGroup) {
		this.RCUPath = RCUPath;
		this.CodeGroup = CodeGroup;
	}

	public String getRCUPath() {
		return RCUPath;
	}

	public String getCodeGroup() {
		return CodeGroup;
	}
}
