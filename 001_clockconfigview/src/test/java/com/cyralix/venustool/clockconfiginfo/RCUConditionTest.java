/*
 * Checks RCUCondition's clock-tree error reports, built from its static control, selector and
 * clock-source maps. getClockTreeErrorInfo_MinMax reports values outside their min/max bounds, and
 * getClockTreeErrorInfo reports selectors whose selected choice is disabled.
 * GlobalVariables.checkClockTree gates whether a report is recomputed. Each test starts from empty
 * maps with the flag set.
 */
package com.cyralix.venustool.clockconfiginfo;

import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.venustool.GlobalVariables;

import java.util.Map;
import java.util.Vector;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The clock-tree error info that the error tips and the clock conflict check read.
 */
class RCUConditionTest {

	@BeforeEach
	void clear() {
		RCUCondition.RCUConfigControlMap.clear();
		RCUCondition.RCUConfigControlGroupMap.clear();
		RCUCondition.RCUClockSourceMap.clear();
		// A report call clears this flag, as the last test shows, so it must be set again before
		// every test.
		GlobalVariables.checkClockTree = true;
	}

	static void control(String name, String min, String max, double value) {
		RCUConfigControl control = new RCUConfigControl();
		control.setName(name);
		control.setMinValue(min);
		control.setMaxValue(max);
		control.setControlCurrentValue(value, false);
		RCUCondition.RCUConfigControlMap.put(name, control);
	}

	static void source(String name, String min, String max, String value) {
		RCUClockSource source = new RCUClockSource();
		source.setName(name);
		source.setMinValue(min);
		source.setMaxValue(max);
		source.setValue(value);
		RCUCondition.RCUClockSourceMap.put(name, source);
	}

	static void selector(String name, boolean selectedEnabled) {
		RCUConfigControlGroup group = new RCUConfigControlGroup();
		group.setName(name);
		group.setType("Selector");
		// Choice _A is the selected one, so whether its button is enabled alone decides whether
		// the selector is reported.
		group.insertControltoGroup(name + "_A", "IN", "0", "0", null, "true", null, null, null);
		group.insertControltoGroup(name + "_B", "IN", "0", "0", null, "false", null, null, null);
		JRadioButton selected = new JRadioButton();
		selected.setEnabled(selectedEnabled);
		group.setControlComponent(name + "_A", selected);
		group.setControlComponent(name + "_B", new JRadioButton());
		RCUCondition.RCUConfigControlGroupMap.put(name, group);
	}

	@Test
	void valuesOutsideTheirBoundsAreListedWithTheirDetail() {
		// A missing bound prints as empty in the brackets and is not checked. A value equal to a
		// bound, such as 100 against max 100 or 4 against min 4, is in range, so only three
		// entries appear.
		control("CK_HIGH", null, "100", 120);
		control("CK_LOW", "10", null, 5);
		control("CK_OK", "10", "100", 100);
		source("SRC_HIGH", "4", "32", "40");
		source("SRC_OK", "4", "32", "4");
		source("SRC_FREE", null, null, "1000");
		Map<String, String> errors = RCUCondition.getClockTreeErrorInfo_MinMax();
		assertEquals("120 is out of range [, 100]", errors.get("CK_HIGH"));
		assertEquals("5 is out of range [10, ]", errors.get("CK_LOW"));
		assertEquals("40 is out of range [4, 32]", errors.get("SRC_HIGH"));
		assertEquals(3, errors.size());
	}

	@Test
	void aSelectorWhoseChoiceIsDisabledIsListed() {
		selector("SEL_OFF", false);
		selector("SEL_ON", true);
		// Errors are grouped by group type; the Selector list holds only the group whose selected
		// button is disabled.
		Map<String, Vector<String>> errors = RCUCondition.getInstance().getClockTreeErrorInfo();
		assertEquals(new Vector<String>(java.util.List.of("SEL_OFF")), errors.get("Selector"));
	}

	@Test
	void theInfoIsRecomputedOnlyWhileCheckClockTreeIsSet() {
		control("CK", null, "100", 50);
		// The first call finds nothing and turns checkClockTree off, so the later change to 150 is
		// not seen while the flag stays off.
		assertTrue(RCUCondition.getClockTreeErrorInfo_MinMax().isEmpty());
		assertFalse(GlobalVariables.checkClockTree);
		RCUCondition.RCUConfigControlMap.get("CK").setControlCurrentValue(150, false);
		assertTrue(RCUCondition.getClockTreeErrorInfo_MinMax().isEmpty());
		// Once the flag is set again, the selector report is empty yet the min/max report shows
		// 150 against max 100.
		GlobalVariables.checkClockTree = true;
		assertTrue(RCUCondition.getClockTreeErrorInfo().isEmpty());
		assertEquals("150 is out of range [, 100]", RCUCondition.getClockTreeErrorInfo_MinMax().get("CK"));
	}
}
