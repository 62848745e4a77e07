package com.cyralix.venustool;

/**
 * ResourcePath stays null until ClockConfigStart.SelectMcu sets it.
 */
public class GeneralPathUtil {
	// The tool's resource folder, ending with a separator.
	public static String ResourcePath;
}
