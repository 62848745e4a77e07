package com.cyralix.clockconfigview;

import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.McuSeletorInfo;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts part 001 as the tool does: selects the MCU, sets the resource folder (the first
 * argument, "resources" by default) and shows the clock-tree view in a window.
 */
public class ClockConfigStart {

	public static void main(String[] args) {
		// SelectMcu runs first, on the main thread, so the resource folder and MCU globals are set
		// before the view is created on the event thread.
		SelectMcu(args);
		SwingUtilities.invokeLater(() -> Show(RCUTreeView.createPartControl()));
	}

	public static void SelectMcu(String[] args) {
		// The folder is made absolute and given a trailing separator; for example, "res" becomes
		// "<working dir>/res/".
		GeneralPathUtil.ResourcePath = new File(args.length > 0 ? args[0] : "resources").getAbsolutePath() + File.separator;
		GlobalVariables.McuSeletorInfo = new McuSeletorInfo("rcu" + File.separator + "MCU_A1.xml", "SERIES_A");
	}

	public static void Show(JComponent view) {
		JFrame frame = new JFrame("Clock configuration");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(view);
		frame.setSize(1280, 800);
		frame.setVisible(true);
	}
}
