package com.cyralix.clockconfigview;

import com.cyralix.clockconfigview.utils.RCUTreeUtil;

import javax.swing.SwingUtilities;

/**
 * Starts part 002 as the tool does: selects the MCU and the resource folder as part 001's start
 * does, loads the clock tree and shows the view in a window.
 */
public class ClockConfigStart002 {

	public static void main(String[] args) {
		// The MCU and resource folder must be set before the clock tree is loaded.
		ClockConfigStart.SelectMcu(args);
		// Loading the tree and building the view run on the event thread, as Swing requires.
		SwingUtilities.invokeLater(() -> {
			RCUTreeUtil.getInstance().InitAllGlobalVars();
			ClockConfigStart.Show(RCUTreeView.getInstance().createPartControl());
		});
	}
}
