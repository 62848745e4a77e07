/*
 * Raises checkClockTree, then logs each clock-tree error: one line for each unavailable choice
 * name under its key, then one line for each item's min/max message.
 */
package com.cyralix.conflict;

import com.cyralix.logging.ide.LogManager;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.util.Map;
import java.util.Vector;

public class ConflictExecute {

	/**
	 * Checks the clock tree again after a change and logs each error it has.
	 */
	public static void ConflictExecuteByClock() {
		GlobalVariables.checkClockTree = true;
		for (Map.Entry<String, Vector<String>> entry : RCUCondition.getClockTreeErrorInfo().entrySet()) {
			for (String Name : entry.getValue()) {
				LogManager.getInstance().error("Clock Tree", entry.getKey() + " " + Name + ": the selected choice is not available");
			}
		}
		// Example: HXTAL mapped to "40 is out of range [4, 32]" logs "[Clock Tree] HXTAL: 40 is
		// out of range [4, 32]".
		for (Map.Entry<String, String> entry : RCUCondition.getClockTreeErrorInfo_MinMax().entrySet()) {
			LogManager.getInstance().error("Clock Tree", entry.getKey() + ": " + entry.getValue());
		}
	}
}
