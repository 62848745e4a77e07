/*
 * Drives the real clock-tree view against the shipped resources, with Swing work wrapped in onEdt.
 * Each test selects the MCU from a resources folder, disposes the singleton view and clears
 * RCUTreeUtil's globals, then rebuilds the view into one shared JFrame. Helpers reach controls by
 * tree name, select combo items, type into fields and click radios the way a user would. Results
 * are read as displayed text, user-config entries, enabled states, painted frames or stderr. Some
 * tests first copy the resources and edit their XML, so the tree opens with a missing image, extra
 * entries or an added output.
 */
package com.cyralix.clockconfigview;

import static com.cyralix.clockconfigview.SwingJobs.*;
import static org.junit.jupiter.api.Assertions.*;

import com.cyralix.clockconfigview.utils.RCURelateUtil;
import com.cyralix.clockconfigview.utils.RCUTreeUtil;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of part 002: its start's MCU selection, the view in a window and the shipped data.
 */
class RCUTreeViewTest {
	/**
	 * Kept across tests so that each reopen reuses one window instead of opening another.
	 */
	static JFrame frame;
	static JComponent view;
	/**
	 * The singleton utility behind every helper; its maps carry the loaded tree and the user's
	 * changes from call to call.
	 */
	static RCUTreeUtil util = RCUTreeUtil.getInstance();

	@BeforeEach
	void open() throws Exception {
		// Resolved against the working directory, so the tests rely on a resources folder beside
		// the module folder.
		openFrom(Paths.get("../resources"));
	}

	static void openFrom(Path resources) throws Exception {
		// The MCU and resource folder are chosen first, outside the event thread; the dispose and
		// clear that follow drop whatever the previous test loaded.
		ClockConfigStart.SelectMcu(new String[] { resources.toString() });
		onEdt(() -> {
			RCUTreeView.getInstance().dispose();
			util.ClearAllGlobalVars();
		});
		reopen();
	}

	static void reopen() throws Exception {
		onEdt(() -> {
			RCUTreeView.getInstance().dispose();
			// The tree is loaded only when no images are loaded yet, so a restore that already ran
			// InitAllGlobalVars is not loaded a second time.
			if (RCUCondition.getInstance().RCUConfigImageList.isEmpty())
				util.InitAllGlobalVars();
			view = RCUTreeView.getInstance().createPartControl();
			if (frame == null)
				frame = new JFrame();
			// Old content is removed so the frame holds only the new view; validate lays it out so
			// the positions and sizes the tests assert are real.
			frame.getContentPane().removeAll();
			frame.add(view);
			frame.setSize(600, 400);
			frame.setVisible(true);
			frame.validate();
		});
	}

	static Component comp(String name) {
		return util.GetComponentbyName(name);
	}

	static JRadioButton radio(String group, String name) {
		// Selector choices belong to their group, so radios are reached through the group map
		// instead of the name lookup.
		return (JRadioButton) RCUCondition.getInstance().RCUConfigControlGroupMap.get(group).getControlComponent(name);
	}

	static String text(String name) {
		return ((JTextField) comp(name)).getText();
	}

	static JComboBox<?> combo(String name) {
		return (JComboBox<?>) comp(name);
	}

	static void select(String name, String item) throws Exception {
		onEdt(() -> combo(name).setSelectedItem(item));
	}

	static void type(String field, String value) throws Exception {
		// postActionEvent fires the field's action listeners as pressing Enter would.
		onEdt(() -> {
			((JTextField) comp(field)).setText(value);
			((JTextField) comp(field)).postActionEvent();
		});
	}

	static void click(String group, String choice) throws Exception {
		onEdt(() -> radio(group, choice).doClick());
	}

	// every component of the given type under the container, skipping combo boxes and scroll bars
	static <T extends Component> List<T> all(Container container, Class<T> type, List<T> found) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			// Only panels, viewports and scroll panes are descended into, so components inside any
			// other kind of container are not returned.
			if (child instanceof JPanel || child instanceof JViewport || child instanceof JScrollPane)
				all((Container) child, type, found);
		}
		return found;
	}

	static JViewport viewport() {
		// PLLMF sits on the image panel inside the viewport, so two getParent calls reach the
		// viewport.
		return (JViewport) comp("PLLMF").getParent().getParent();
	}

	// whether the image panel draws a frame of that colour around the component
	static boolean framed(Component component, Color color) {
		Container panel = component.getParent();
		// Paints the panel offscreen and samples one pixel three to the left of the component at
		// half its height, where the frame line is checked.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		panel.paint(graphics);
		graphics.dispose();
		return image.getRGB(component.getX() - 3, component.getY() + component.getHeight() / 2) == color.getRGB();
	}

	// restores a saved configuration as the tool does when it opens a project
	static void restore(String saved) throws Exception {
		// Order matters: the old globals are cleared, the saved text applied, then the tree loaded
		// and the saved values pushed into it before the view is rebuilt.
		onEdt(() -> {
			RCUTreeView.getInstance().dispose();
			util.ClearAllGlobalVars();
			util.DeSerialize(saved, 1);
			util.InitAllGlobalVars();
			util.LoadAllGlobalVars();
		});
		reopen();
	}

	/**
	 * HXTAL at 40 is above its range, and SCS is on the crystal while the PLL takes IRC8M, so one
	 * range error and one selector error follow.
	 */
	static final String BROKEN = "RCU.HXTAL=40\nRCU.PLLSEL=PLLSEL_IRC8M\nRCU.SCS=SCS_HXTAL\n";

	@Test
	void openLoadsBothConditionFilesPlacesControlsAndAppliesRules() {
		// Controls from both condition files show up in the relation map.
		assertTrue(RCURelateUtil.getInstance().RelateControlMap.containsKey("PLLMF"));
		assertTrue(RCURelateUtil.getInstance().RelateControlMap.containsKey("APB1PSC"));
		// Positions are the tree's own at zoom 1.0; CK_PLL is HXTAL 8 times the default x9 = 72.
		assertEquals(new Point(220, 145), comp("PLLMF").getLocation());
		assertEquals(new Point(420, 150), radio("SCS", "SCS_PLL").getLocation());
		assertEquals("72", text("CK_PLL"));
		assertEquals("36", text("CK_APB1"));
		assertEquals("48", text("CK_USB"));
		assertTrue(comp("PLLMF").isEnabled());
		assertFalse(radio("RTCSEL", "RTCSEL_IRC8M").isEnabled());
	}

	@Test
	void zoomButtonsEnlargeResetAndShrinkWithinTheLimits() throws Exception {
		// The first button enlarges, the second resets and the third shrinks. Eight clicks reach
		// the 1.5 and 0.5 limits, and positions scale with the factor: PLLMF's x of 220 becomes
		// 330, then 110.
		List<JButton> zoom = all(view, JButton.class, new ArrayList<JButton>());
		for (int i = 0; i < 8; i++)
			onEdt(zoom.get(0)::doClick);
		assertEquals(1.5, RCUTreeView.re_size);
		assertEquals(330, comp("PLLMF").getX());
		// The panel's preferred width grows as well, so the scroll pane can reach the whole
		// enlarged image.
		assertEquals(1786, comp("PLLMF").getParent().getPreferredSize().width);
		onEdt(zoom.get(1)::doClick);
		assertEquals(1.0, RCUTreeView.re_size);
		for (int i = 0; i < 8; i++)
			onEdt(zoom.get(2)::doClick);
		assertEquals(0.5, RCUTreeView.re_size);
		assertEquals(110, comp("PLLMF").getX());
	}

	@Test
	void changesRecomputeDownstreamAndAreRecordedAgainstTheDefaults() throws Exception {
		// CK_PLL follows each change: 8 x 6 = 48, then 7.5 x 6 = 45. With SCS on the crystal,
		// CK_SYS is HXTAL itself, 7.5.
		select("PLLMF", "x6");
		assertEquals("48", text("CK_PLL"));
		assertEquals("x6", util.RCUUserConfigInfoMap.get("PLLMF"));
		type("HXTAL", "7.5");
		assertEquals("45", text("CK_PLL"));
		assertEquals("7.5", util.RCUUserConfigInfoMap.get("HXTAL"));
		click("SCS", "SCS_HXTAL");
		assertEquals("7.5", text("CK_SYS"));
		assertEquals("SCS_HXTAL", util.RCUUserConfigInfoMap.get("SCS"));
		// Going back to the default x9 removes the entry, so the user map holds only values that
		// differ from the defaults.
		select("PLLMF", "x9");
		assertNull(util.RCUUserConfigInfoMap.get("PLLMF"));
	}

	@Test
	void valuesThatAreNotNumbersOrOutOfRangeAreRefused() throws Exception {
		// Non-numeric text and 40, above the crystal's range, both leave the source at 8.0 and
		// CK_PLL at 72.
		type("HXTAL", "abc");
		assertEquals(8.0, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getValue());
		type("HXTAL", "40");
		assertEquals(8.0, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getValue());
		assertEquals("72", text("CK_PLL"));
		// x16 would give 8 x 16 = 128 for CK_PLL, so the view refuses it with a dialog and
		// restores x9; refused changes leave the user map empty.
		assertEquals("CK_PLL value is invalid.", closingDialog(() -> combo("PLLMF").setSelectedItem("x16")));
		assertEquals("x9", combo("PLLMF").getSelectedItem());
		assertEquals("72", text("CK_PLL"));
		assertTrue(util.RCUUserConfigInfoMap.isEmpty());
	}

	@Test
	void rulesEnableUpdateLimitAndComputeControls() throws Exception {
		// Rules have already run on open: CK_AHB's max is 72, CK_ADC is computed with two decimals
		// and CK_PEAK comes from a function call.
		assertEquals("72", RCUCondition.getInstance().RCUConfigControlMap.get("CK_AHB").getMaxValue());
		assertEquals("54.00", text("CK_ADC"));
		assertEquals(72, Double.parseDouble(text("CK_PEAK")));
		// With AHBPSC at /2, a rule disables CKOUTSEL_SYS and CK_ADC halves from 54.00 to 27.00.
		select("AHBPSC", "/2");
		assertFalse(radio("CKOUTSEL", "CKOUTSEL_SYS").isEnabled());
		assertEquals("27.00", text("CK_ADC"));
		// x12 makes the PLL 96, so USBPSC is set to 2 and CK_USB stays at 96/2 = 48.
		select("PLLMF", "x12");
		assertEquals("2", text("USBPSC"));
		assertEquals("48", text("CK_USB"));
		// Moving the system clock to IRC8M disables PLLMF and switches RTCSEL to IRC8M, so CK_RTC
		// shows 8.
		click("SCS", "SCS_IRC8M");
		assertFalse(comp("PLLMF").isEnabled());
		assertTrue(radio("RTCSEL", "RTCSEL_IRC8M").isSelected());
		assertEquals("8", text("CK_RTC"));
		// With the PLL fed from IRC8M, HXTAL and the crystal choice of SCS are disabled.
		click("PLLSEL", "PLLSEL_IRC8M");
		assertFalse(comp("HXTAL").isEnabled());
		assertFalse(radio("SCS", "SCS_HXTAL").isEnabled());
	}

	@Test
	void macrosComeFromTheCurrentChoice() throws Exception {
		// SCS's macro names the PLL source, so it changes when PLLSEL is clicked even though SCS
		// itself is untouched.
		assertEquals("RCU_PLL_MUL9", util.GetControlMacrofromClockTree("PLLMF"));
		assertEquals("RCU_PLLSRC_HXTAL", util.GetControlMacrofromClockTree("SCS"));
		click("PLLSEL", "PLLSEL_IRC8M");
		assertEquals("RCU_PLLSRC_IRC8M", util.GetControlMacrofromClockTree("SCS"));
	}

	@Test
	void savedUserValuesComeBackInANewView() throws Exception {
		// A combo, a text field and a radio are changed, saved as text, wiped and restored into a
		// fresh view.
		select("PLLMF", "x6");
		type("HXTAL", "7.5");
		click("CKOUTSEL", "CKOUTSEL_HXTAL");
		String saved = util.Serialize();
		assertTrue(saved.contains("RCU.HXTAL=7@2E@5"));
		restore(saved);
		assertEquals("x6", combo("PLLMF").getSelectedItem());
		assertEquals("7.5", text("HXTAL"));
		assertTrue(radio("CKOUTSEL", "CKOUTSEL_HXTAL").isSelected());
		// Recomputed values show the restored inputs drive the tree: 7.5 x 6 = 45, and CK_OUT is
		// 3.75, half of HXTAL.
		assertEquals("45", text("CK_PLL"));
		assertEquals("3.75", text("CK_OUT"));
		assertEquals("7.5", util.RCUUserConfigInfoMap.get("HXTAL"));
	}

	@Test
	void objectStreamRoundTripGivesBackTheUserMap() throws Exception {
		select("PLLMF", "x6");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Written while the view is open and read back after the globals are cleared. SCS and
		// HXTAL come back at their defaults too, so this form carries more than the changed
		// values.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			util.Serialize(out);
		}
		onEdt(() -> util.ClearAllGlobalVars());
		util.DeSerialize(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())), "1.1");
		assertEquals("x6", util.RCUUserConfigInfoMap.get("PLLMF"));
		assertEquals("SCS_PLL", util.RCUUserConfigInfoMap.get("SCS"));
		assertEquals("8.0", util.RCUUserConfigInfoMap.get("HXTAL"));
	}

	@Test
	void clearForgetsTheUserValuesAndReloadsTheDefaults() throws Exception {
		select("PLLMF", "x6");
		// Clearing the user values reloads the defaults: PLLMF back to x9 and CK_PLL back to 72.
		onEdt(() -> util.ClearUserConfigVars());
		assertTrue(util.RCUUserConfigInfoMap.isEmpty());
		assertEquals("x9", RCUCondition.getInstance().RCUConfigControlMap.get("PLLMF").getDisplayText());
		assertEquals(72, RCUCondition.GetRCUControlValue("CK_PLL"));
	}

	@Test
	void clockConflictsAreReportedAfterAChange() throws Exception {
		restore(BROKEN);
		// Once the broken setup is restored, the next change runs the conflict check, which prints
		// its findings to stderr with the [Clock Tree] prefix.
		String log = stderrOf(() -> combo("CKOUTDIV").setSelectedItem("/4"));
		assertTrue(log.contains("[Clock Tree] HXTAL: 40 is out of range [6, 32]"), log);
		assertTrue(log.contains("[Clock Tree] Selector SCS: the selected choice is not available"), log);
	}

	@Test
	void theErrorTipsListRestoredErrorsWithRedFramesAndTooltips() throws Exception {
		restore(BROKEN);
		select("CKOUTDIV", "/4");
		// The tips pane is the first JEditorPane in the view and lists both errors.
		String tips = all(view, JEditorPane.class, new ArrayList<JEditorPane>()).get(0).getText();
		assertTrue(tips.contains(Messages.invalid_value_single) && tips.contains("HXTAL"), tips);
		assertTrue(tips.contains(Messages.selector_invalid_single) && tips.contains("SCS"), tips);
		// The offending controls get a red frame and an HTML tooltip with the error text; PLLMF
		// stays unframed.
		assertTrue(framed(comp("HXTAL"), Color.RED));
		assertTrue(framed(radio("SCS", "SCS_HXTAL"), Color.RED));
		assertFalse(framed(comp("PLLMF"), Color.RED));
		assertTrue(((JComponent) comp("HXTAL")).getToolTipText().startsWith(
				"<html><div style='color: red; font-weight: bold;'>Error: 40 is out of range [6, 32]</div>"));
		// Another choice of the same selector carries the error tooltip too, not only the framed
		// one.
		assertTrue(radio("SCS", "SCS_PLL").getToolTipText().contains("Error: the selected choice is not available"));
	}

	@Test
	void theSearchBoxFiltersNamesAndMovesToTheChosenControl() throws Exception {
		JComboBox<?> search = null;
		// The search box is picked out as an editable combo.
		for (JComboBox<?> box : all(view, JComboBox.class, new ArrayList<JComboBox>()))
			if (box.isEditable())
				search = box;
		JTextField field = (JTextField) search.getEditor().getEditorComponent();
		JComboBox<?> searchBox = search;
		onEdt(() -> {
			field.setText("ckout");
			// The key listener is called directly with a released key, since that is what
			// refilters the list; all four items left start with CKOUT.
			for (KeyListener listener : field.getKeyListeners())
				listener.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 't'));
		});
		assertEquals(4, search.getItemCount());
		for (int i = 0; i < 4; i++)
			assertTrue(search.getItemAt(i).toString().startsWith("CKOUT"));
		boolean[] highlighted = new boolean[1];
		// Choosing an entry draws a blue frame around the control and moves the viewport off the
		// origin so the control is in view.
		onEdt(() -> {
			viewport().setViewPosition(new Point(0, 0));
			searchBox.setSelectedItem("CKOUTSEL");
			highlighted[0] = framed(radio("CKOUTSEL", "CKOUTSEL_HXTAL"), Color.BLUE);
		});
		assertTrue(highlighted[0]);
		assertNotEquals(new Point(0, 0), viewport().getViewPosition());
		assertTrue(viewport().getViewRect().contains(radio("CKOUTSEL", "CKOUTSEL_HXTAL").getBounds()));
	}

	@Test
	void draggingTheImageScrollsIt() throws Exception {
		onEdt(() -> {
			Component panel = comp("PLLMF").getParent();
			viewport().setViewPosition(new Point(0, 0));
			// A press at (200,200) and a drag to (150,170) move the view opposite to the mouse: 50
			// right and 30 down.
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 200, 1, false, MouseEvent.BUTTON1));
			panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 150, 170, 1, false));
		});
		assertEquals(new Point(50, 30), viewport().getViewPosition());
	}

	@Test
	void aDisabledControlWithoutItsOwnTipShowsTheRuleSentences() throws Exception {
		// With SCS on HXTAL, PLLMF is disabled; entering it opens a JWindow tip that writes the
		// rule as sentences.
		click("SCS", "SCS_HXTAL");
		onEdt(() -> {
			MouseEvent enter = new MouseEvent(comp("PLLMF"), MouseEvent.MOUSE_ENTERED, 0, 0, 5, 5, 0, false);
			for (MouseListener listener : comp("PLLMF").getMouseListeners())
				listener.mouseEntered(enter);
		});
		JWindow tip = null;
		for (Window window : Window.getWindows())
			if (window instanceof JWindow && window.isShowing())
				tip = (JWindow) window;
		assertNotNull(tip);
		JTextComponent pane = all(tip.getContentPane(), JEditorPane.class, new ArrayList<JEditorPane>()).get(0);
		// Non-breaking spaces are turned into plain spaces before the text is matched.
		String sentences = pane.getDocument().getText(0, pane.getDocument().getLength()).replace('\u00a0', ' ');
		assertTrue(sentences.contains("Enabled only when"), sentences);
		assertTrue(sentences.contains("SCS selects SCS_PLL"), sentences);
		// Closed so that it does not stay among the windows other tests look through.
		onEdt(tip::dispose);
	}

	@Test
	void comboRulesAndTheAttributeChangeTakeEffect() throws Exception {
		// APB1PSC offers four items starting at /2 by default, and five once SCS moves to HXTAL.
		// AHBPSC /4 makes it select /1, so CK_APB1 is 8/4 = 2.
		assertEquals(4, combo("APB1PSC").getItemCount());
		assertEquals("/2", combo("APB1PSC").getItemAt(0));
		click("SCS", "SCS_HXTAL");
		assertEquals(5, combo("APB1PSC").getItemCount());
		select("AHBPSC", "/4");
		assertEquals("/1", combo("APB1PSC").getSelectedItem());
		assertEquals("2", text("CK_APB1"));
		// An attribute change sets HXTAL's minimum to 6, so 5 is refused and the value stays 8.0.
		assertEquals(6, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getMinValue());
		type("HXTAL", "5");
		assertEquals(8.0, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getValue());
	}

	@Test
	void theKiloHertzSourceShowsItsValueInKiloHertz() {
		// LXTAL is shown in kHz, so 32.768 becomes 0.032768 in CK_RTC's MHz field; the labels
		// carry the units.
		assertEquals("32.768", text("LXTAL"));
		assertEquals("0.032768", text("CK_RTC"));
		List<String> labels = new ArrayList<String>();
		for (JLabel label : all(view, JLabel.class, new ArrayList<JLabel>()))
			labels.add(label.getText());
		assertTrue(labels.contains("LXTAL(KHz)"), labels.toString());
		assertTrue(labels.contains("HXTAL(MHz)"), labels.toString());
	}

	@Test
	void disposeEmptiesTheView() throws Exception {
		// The panel is fetched before dispose, which leaves it with no children and no mouse
		// listeners.
		Container panel = comp("PLLMF").getParent();
		onEdt(() -> RCUTreeView.getInstance().dispose());
		assertEquals(0, panel.getComponentCount());
		assertEquals(0, panel.getMouseListeners().length);
	}

	@Test
	void aTreeWhoseImageCannotBeReadStillOpensWithItsControls() throws Exception {
		// Edits are made on a copy so the shipped resources stay untouched; the image name points
		// to missing.png, yet controls are placed and computed.
		Path copy = copyOfResources();
		replace(copy.resolve("rcu/MCU_A1.xml"), "Name=\"MCU_A1.png\"", "Name=\"missing.png\"");
		openFrom(copy);
		assertEquals("72", text("CK_PLL"));
		assertNotNull(comp("PLLMF").getParent());
	}

	@Test
	void entriesWithoutPrivilegesNeitherBreakNorDropTheRules() throws Exception {
		Path copy = copyOfResources();
		// Adds an enum item, a control entry and a HXTAL max change, none with conditions. The
		// existing rules still run, and HXTAL keeps [6, 32] without the max of 7.
		replace(copy.resolve("rcu/MCU_A1_add.xml"), "<Control Name=\"USBPSC\" Type=\"EnumValue\">",
				"<Control Name=\"USBPSC\" Type=\"EnumValue\"><EnumValue Text=\"3\"/>");
		replace(copy.resolve("rcu/MCU_A1_add_AddInfo.xml"), "<Control Name=\"HXTAL\" OperType=\"AC\">",
				"<Control Name=\"CK_USB\" Type=\"Control\"/><Control Name=\"HXTAL\" OperType=\"AC\"><AttributeChange ChangeAttribute=\"MaxValue\" ChangeValue=\"7\"/>");
		openFrom(copy);
		assertTrue(comp("CK_USB").isEnabled());
		assertEquals(6, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getMinValue());
		assertEquals(32, RCUCondition.getInstance().RCUClockSourceMap.get("HXTAL").getMaxValue());
		select("AHBPSC", "/2");
		select("PLLMF", "x12");
		assertEquals("2", text("USBPSC"));
	}

	@Test
	void aClockReachesEveryControlBesideATwoInputControlWithAnOutput() throws Exception {
		Path copy = copyOfResources();
		// Gives the two-input control on CK_SYS and CK_APB1 an output name; clocks still reach the
		// others, with CK_AHB at 8 x 6 = 48 and CK_OUT at 24.
		replace(copy.resolve("rcu/MCU_A1.xml"), "\"CK_SYS,CK_APB1\" ClockOutputName=\"\"", "\"CK_SYS,CK_APB1\" ClockOutputName=\"PEAK_OUT\"");
		openFrom(copy);
		select("PLLMF", "x6");
		assertEquals("48", text("CK_AHB"));
		assertEquals("24", text("CK_OUT"));
	}
}
