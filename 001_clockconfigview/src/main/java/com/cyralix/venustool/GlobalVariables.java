package com.cyralix.venustool;

/**
 * The host tool's global state, as far as the clock-tree view reads and writes it.
 */
public class GlobalVariables {
	public static boolean isDirtyFlag = false;
	public static String ControlItem_UserModify;
	public static boolean ClockTree_IfUserModify = false;
	// Set while the clock-tree error info needs to be computed again; nothing is checked at start.
	public static boolean checkClockTree = true;
	// Written in place of a dot in the saved user configuration.
	public static final String Replace_by_DotStr = "@2E@";
	/**
	 * Null until ClockConfigStart.SelectMcu assigns it.
	 */
	public static McuSeletorInfo McuSeletorInfo;

	private static GlobalVariables instance = null;

	/**
	 * All fields are static, so the instance only gives access to them; creation is not
	 * synchronized.
	 */
	public static GlobalVariables getInstance() {
		if (instance == null) {
			instance = new GlobalVariables();
		}
		return instance;
	}

	/**
	 * Stand-in: the tool answers this from the project's peripheral configuration, which this
	 * program does not hold, so it always answers false. The clock-tree XML never sets Peri, so no
	 * job reaches it.
	 */
	public static boolean HaveExisted(String Peri, String PeriItem, String PeriItemSource) {
		return false;
	}
}
