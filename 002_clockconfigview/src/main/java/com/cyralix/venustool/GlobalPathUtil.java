/*
 * Builds resource paths by appending to GeneralPathUtil.ResourcePath: the selected MCU's
 * clock-tree XML and a named rcu image.
 */
package com.cyralix.venustool;

import java.io.File;

public class GlobalPathUtil {

	public static String getClockTreeXMLPath() {
		return GeneralPathUtil.ResourcePath + GlobalVariables.McuSeletorInfo.getRCUPath();
	}

	public static String getClockTreeImagePath(String Name) {
		return GeneralPathUtil.ResourcePath + "rcu" + File.separator + Name;
	}
}
