/*
 * Drives the clock-tree view as a user would and checks what the MCU_A1 data gives. Before each
 * test SelectMcu points at ../resources, the user configuration is cleared and a new view is
 * built, with Swing work run on the event thread through SwingJobs. The view keeps its state in
 * static maps and fields, so each test depends on that reset. Tests that need other data edit a
 * temporary copy of the resources and open from it.
 */
package com.cyralix.clockconfigview;

import static com.cyralix.clockconfigview.SwingJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.clockconfigview.utils.RCURelateUtil;
import com.cyralix.clockconfigview.utils.RCUTreeUtil;
import com.cyralix.conflict.ConflictExecute;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of part 001: its start's MCU selection, the view and the shipped data.
 */
class RCUTreeViewTest {
	/**
	 * Static so that the lambda run by onEdt can assign it; a local variable could not be assigned
	 * there.
	 */
	static JComponent view;

	@BeforeEach
	void open() throws Exception {
		// A relative path, resolved against the working directory, so the tests must run from the
		// module folder.
		openFrom(Paths.get("../resources"));
	}

	static void openFrom(Path resources) throws Exception {
		ClockConfigStart.SelectMcu(new String[] { resources.toString() });
		onEdt(() -> RCUTreeUtil.ClearUserConfigVars());
		reopen();
	}

	static void reopen() throws Exception {
		onEdt(() -> view = RCUTreeView.createPartControl());
	}

	static Component comp(String name) {
		return RCUTreeUtil.GetComponentbyName(name);
	}

	static JRadioButton radio(String group, String name) {
		// Looks the choice up through its group in RCUConfigControlGroupMap; the cast fails if the
		// component is not a radio button.
		return (JRadioButton) RCUCondition.RCUConfigControlGroupMap.get(group).getControlComponent(name);
	}

	static String text(String name) {
		return ((JTextField) comp(name)).getText();
	}

	static void select(String combo, String item) throws Exception {
		onEdt(() -> ((JComboBox<?>) comp(combo)).setSelectedItem(item));
	}

	static void type(String field, String value) throws Exception {
		// setText alone fires no action; postActionEvent notifies the field's action listeners as
		// pressing Enter would.
		onEdt(() -> {
			((JTextField) comp(field)).setText(value);
			((JTextField) comp(field)).postActionEvent();
		});
	}

	static void click(String group, String choice) throws Exception {
		onEdt(() -> radio(group, choice).doClick());
	}

	// the zoom buttons, in the order they were added
	static List<JButton> buttons(Container container, List<JButton> found) {
		// Descends only into JPanels; the tests take the first three buttons found as enlarge,
		// reset and shrink.
		for (Component child : container.getComponents()) {
			if (child instanceof JButton)
				found.add((JButton) child);
			else if (child instanceof JPanel)
				buttons((Container) child, found);
		}
		return found;
	}

	@Test
	void openLoadsBothConditionFilesPlacesControlsAndAppliesRules() {
		assertTrue(RCURelateUtil.RelateControlMap.containsKey("PLLMF"));
		assertTrue(RCURelateUtil.RelateControlMap.containsKey("APB1PSC"));
		// At zoom 1.0 PLLMF sits at (220, 145); the zoom test expects x to become 330 at 1.5 and
		// 110 at 0.5.
		assertEquals(220, comp("PLLMF").getX());
		assertEquals(145, comp("PLLMF").getY());
		assertEquals(150, radio("SCS", "SCS_PLL").getY());
		// With the defaults, HXTAL 8 times x9 gives CK_PLL 72, and CK_APB1 shows half of it, 36.
		assertEquals("72", text("CK_PLL"));
		assertEquals("36", text("CK_APB1"));
		assertEquals("32.768", text("CK_RTC"));
		assertTrue(comp("PLLMF").isEnabled());
		assertTrue(comp("HXTAL").isEnabled());
		assertTrue(radio("SCS", "SCS_HXTAL").isEnabled());
		assertTrue(radio("CKOUTSEL", "CKOUTSEL_SYS").isEnabled());
		assertFalse(radio("RTCSEL", "RTCSEL_IRC8M").isEnabled());
	}

	@Test
	void zoomButtonsEnlargeResetAndShrinkWithinTheLimits() throws Exception {
		List<JButton> zoom = buttons(view, new ArrayList<JButton>());
		// Eight clicks in each direction; the asserts expect the zoom to stop at 1.5 and at 0.5.
		for (int i = 0; i < 8; i++)
			onEdt(zoom.get(0)::doClick);
		assertEquals(1.5, RCUTreeView.re_size);
		assertEquals(330, comp("PLLMF").getX());
		assertEquals(1786, comp("PLLMF").getParent().getPreferredSize().width);
		onEdt(zoom.get(1)::doClick);
		assertEquals(1.0, RCUTreeView.re_size);
		for (int i = 0; i < 8; i++)
			onEdt(zoom.get(2)::doClick);
		assertEquals(0.5, RCUTreeView.re_size);
		assertEquals(110, comp("PLLMF").getX());
		// re_size is static, so this reset keeps the next test from starting zoomed out.
		onEdt(zoom.get(1)::doClick);
	}

	@Test
	void changesRecomputeDownstreamAndAreRecordedAgainstTheDefaults() throws Exception {
		select("PLLMF", "x6");
		// x6 with HXTAL 8 gives 48, and CK_APB1 follows at 24 with no further input.
		assertEquals("48", text("CK_PLL"));
		assertEquals("24", text("CK_APB1"));
		assertEquals("x6", RCUTreeUtil.RCUUserConfigInfoMap.get("PLLMF"));
		type("HXTAL", "6");
		assertEquals("36", text("CK_PLL"));
		assertEquals("6", RCUTreeUtil.RCUUserConfigInfoMap.get("HXTAL"));
		click("SCS", "SCS_HXTAL");
		assertEquals("6", text("CK_SYS"));
		assertEquals("SCS_HXTAL", RCUTreeUtil.RCUUserConfigInfoMap.get("SCS"));
		select("PLLMF", "x9");
		// x9 is the default, so choosing it again drops the entry: the map holds only values that
		// differ from the defaults.
		assertNull(RCUTreeUtil.RCUUserConfigInfoMap.get("PLLMF"));
	}

	@Test
	void valuesThatAreNotNumbersOrOutOfRangeAreRefused() throws Exception {
		type("HXTAL", "abc");
		// Neither "abc" nor 40, which is outside the [4, 32] range logged in the conflict test,
		// changes the stored 8.0.
		assertEquals(8.0, RCUCondition.RCUClockSourceMap.get("HXTAL").getValue());
		type("HXTAL", "40");
		assertEquals(8.0, RCUCondition.RCUClockSourceMap.get("HXTAL").getValue());
		assertEquals("72", text("CK_PLL"));
		// 8 times x16 would make CK_PLL 128; the view refuses it with this dialog and the combo
		// goes back to x9.
		assertEquals("CK_PLL value is invalid.", closingDialog(() -> ((JComboBox<?>) comp("PLLMF")).setSelectedItem("x16")));
		assertEquals("x9", ((JComboBox<?>) comp("PLLMF")).getSelectedItem());
		assertEquals("72", text("CK_PLL"));
		assertTrue(RCUTreeUtil.RCUUserConfigInfoMap.isEmpty());
		type("HXTAL", "6");
		select("AHBPSC", "/4");
		// With HXTAL 6, x9 and AHBPSC /4, CK_AHB is 13.5, so /16 would give CK_APB1 0.84375; it is
		// refused and APB1PSC stays /2.
		assertEquals("CK_APB1 value is invalid.", closingDialog(() -> ((JComboBox<?>) comp("APB1PSC")).setSelectedItem("/16")));
		assertEquals("/2", ((JComboBox<?>) comp("APB1PSC")).getSelectedItem());
	}

	@Test
	void rulesEnableUpdateLimitAndComputeControls() throws Exception {
		// MaxValue comes back as the text "72"; CK_ADC is shown with two decimals, while CK_PEAK
		// is parsed, so only its number is checked.
		assertEquals("72", RCUCondition.RCUConfigControlMap.get("CK_AHB").getMaxValue());
		assertEquals("54.00", text("CK_ADC"));
		assertEquals(72, Double.parseDouble(text("CK_PEAK")));
		select("AHBPSC", "/2");
		assertFalse(radio("CKOUTSEL", "CKOUTSEL_SYS").isEnabled());
		assertEquals("27.00", text("CK_ADC"));
		select("PLLMF", "x12");
		// x12 makes CK_PLL 96; USBPSC is computed as 2, so CK_USB comes out at 48.
		assertEquals("2", text("USBPSC"));
		assertEquals("48", text("CK_USB"));
		click("SCS", "SCS_IRC8M");
		// Leaving the PLL disables PLLMF and moves RTCSEL to IRC8M, so CK_RTC reads 8.
		assertFalse(comp("PLLMF").isEnabled());
		assertTrue(radio("RTCSEL", "RTCSEL_IRC8M").isSelected());
		assertEquals("8", text("CK_RTC"));
		click("PLLSEL", "PLLSEL_IRC8M");
		assertFalse(comp("HXTAL").isEnabled());
		assertFalse(radio("SCS", "SCS_HXTAL").isEnabled());
	}

	@Test
	void macrosComeFromTheCurrentChoice() throws Exception {
		assertEquals("RCU_PLL_MUL9", RCUTreeUtil.GetControlMacrofromClockTree("PLLMF"));
		assertEquals("RCU_PLLSRC_HXTAL", RCUTreeUtil.GetControlMacrofromClockTree("SCS"));
		click("PLLSEL", "PLLSEL_IRC8M");
		// The macro for SCS changes with PLLSEL alone, while SCS still selects the PLL.
		assertEquals("RCU_PLLSRC_IRC8M", RCUTreeUtil.GetControlMacrofromClockTree("SCS"));
	}

	@Test
	void savedUserValuesComeBackInANewView() throws Exception {
		select("PLLMF", "x6");
		type("HXTAL", "6");
		click("CKOUTSEL", "CKOUTSEL_HXTAL");
		// This is the text form of the user map; clearing and then DeSerialize with 1 restore it
		// before the view is built again.
		String saved = RCUTreeUtil.Serialize();
		onEdt(() -> RCUTreeUtil.ClearUserConfigVars());
		RCUTreeUtil.DeSerialize(saved, 1);
		reopen();
		assertEquals("x6", ((JComboBox<?>) comp("PLLMF")).getSelectedItem());
		assertEquals("6", text("HXTAL"));
		assertTrue(radio("CKOUTSEL", "CKOUTSEL_HXTAL").isSelected());
		assertEquals("36", text("CK_PLL"));
		assertEquals("3", text("CK_OUT"));
		assertEquals("x6", RCUTreeUtil.RCUUserConfigInfoMap.get("PLLMF"));
	}

	@Test
	void objectStreamRoundTripGivesBackTheUserMap() throws Exception {
		select("PLLMF", "x6");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			RCUTreeUtil.Serialize(out);
		}
		onEdt(() -> RCUTreeUtil.ClearUserConfigVars());
		RCUTreeUtil.DeSerialize(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())), "1.1");
		assertEquals("x6", RCUTreeUtil.RCUUserConfigInfoMap.get("PLLMF"));
		assertEquals("SCS_PLL", RCUTreeUtil.RCUUserConfigInfoMap.get("SCS"));
		// The map read back also holds SCS and HXTAL, which were not changed, with HXTAL in the
		// form "8.0".
		assertEquals("8.0", RCUTreeUtil.RCUUserConfigInfoMap.get("HXTAL"));
	}

	@Test
	void clearForgetsTheUserValuesAndTheTree() throws Exception {
		select("PLLMF", "x6");
		onEdt(() -> RCUTreeUtil.ClearUserConfigVars());
		assertTrue(RCUTreeUtil.RCUUserConfigInfoMap.isEmpty());
		// Clearing also empties the parsed tree, so a view built afterwards starts from the
		// defaults, with PLLMF at x9.
		assertTrue(RCUCondition.RCUConfigControlMap.isEmpty());
		reopen();
		assertEquals("x9", ((JComboBox<?>) comp("PLLMF")).getSelectedItem());
	}

	@Test
	void clockConflictsAreReportedAfterAChange() throws Exception {
		onEdt(() -> RCUTreeUtil.ClearUserConfigVars());
		// Each saved line reads RCU.<name>=<value>; loading it bypasses the field's range check,
		// so the view shows HXTAL at 40.
		RCUTreeUtil.DeSerialize("RCU.HXTAL=40" + System.lineSeparator(), 1);
		reopen();
		assertEquals("40", text("HXTAL"));
		String log = stderrOf(() -> radio("PLLSEL", "PLLSEL_IRC8M").doClick());
		assertTrue(log.contains("[Clock Tree] HXTAL: 40 is out of range [4, 32]"), log);
	}

	@Test
	void aTreeWhoseImageCannotBeReadStillOpensWithItsControls() throws Exception {
		Path copy = copyOfResources();
		replace(copy.resolve("rcu/MCU_A1.xml"), "Name=\"MCU_A1.png\"", "Name=\"missing.png\"");
		Field panel = RCUTreeView.class.getDeclaredField("ImagePanel");
		panel.setAccessible(true);
		// ImagePanel is static and survives earlier tests, so it is reset to reach the path that
		// creates the panel.
		panel.set(null, null); // no panel yet, as on the first build
		openFrom(copy);
		assertEquals("72", text("CK_PLL"));
		assertSame(panel.get(null), comp("PLLMF").getParent());
	}

	@Test
	void entriesWithoutPrivilegesNeitherBreakNorDropTheRules() throws Exception {
		Path copy = copyOfResources();
		replace(copy.resolve("rcu/MCU_A1_add.xml"), "<Control Name=\"USBPSC\" Type=\"EnumValue\">",
				"<Control Name=\"USBPSC\" Type=\"EnumValue\"><EnumValue Text=\"3\"/>");
		// USBPSC gains a third choice, and the AddInfo file gains entries for USBPSC and CK_USB
		// that carry no privileges.
		replace(copy.resolve("rcu/MCU_A1_add_AddInfo.xml"), "  </Controls>",
				"<Control Name=\"USBPSC\" Type=\"EnumValue\"/><Control Name=\"CK_USB\" Type=\"Control\"/></Controls>");
		openFrom(copy);
		assertTrue(comp("CK_USB").isEnabled());
		select("AHBPSC", "/2");
		select("PLLMF", "x12");
		assertEquals("2", text("USBPSC"));
		assertEquals("48", text("CK_USB"));
	}

	@Test
	void aClockReachesEveryControlBesideATwoInputControlWithAnOutput() throws Exception {
		Path copy = copyOfResources();
		// Names an output for the control fed by CK_SYS and CK_APB1, which the resource file
		// leaves empty.
		replace(copy.resolve("rcu/MCU_A1.xml"), "\"CK_SYS,CK_APB1\" ClockOutputName=\"\"", "\"CK_SYS,CK_APB1\" ClockOutputName=\"PEAK_OUT\"");
		openFrom(copy);
		select("PLLMF", "x6");
		assertEquals("48", text("CK_AHB"));
		assertEquals("24", text("CK_OUT"));
	}
}
