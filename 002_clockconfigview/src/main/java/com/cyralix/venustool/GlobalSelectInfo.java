/*
 * Lazily created singleton that hands out the MCU selection kept in
 * GlobalVariables.McuSeletorInfo; it holds no state of its own.
 */
package com.cyralix.venustool;

public class GlobalSelectInfo {
	private static GlobalSelectInfo instance = null;

	public static GlobalSelectInfo getInstance() {
		if (instance == null) {
			instance = new GlobalSelectInfo();
		}
		return instance;
	}

	public McuSeletorInfo getMcuSeletorInfo() {
		return GlobalVariables.McuSeletorInfo;
	}
}
