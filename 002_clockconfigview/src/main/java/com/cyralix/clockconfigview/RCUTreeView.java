package com.cyralix.clockconfigview;

import com.cyralix.clockconfigview.utils.RCURelateUtil;
import com.cyralix.clockconfigview.utils.RCUTreeUtil;
import com.cyralix.customui.gdui.GDScrollPane;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUClockSource;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Singleton view that shows the clock tree image and places controls over it at positions scaled
 * by re_size. The zoom state is static, so it is shared by every use of the class.
 */
public class RCUTreeView {

	private BackgroundPanel ImagePanel;// Background image panel, background image placed inside the panel
	static int ImageWidth;
	static int ImageHeight;
	/**
	 * Scale factor applied to every image coordinate, font size and control size. Zoom moves it in
	 * steps of 0.1 within minSize and maxSize and rounds it to two decimals.
	 */
	static double re_size;
	static double initialSize;   // Initial size
	static double minSize;       // Minimum size
	static double maxSize;       // Maximum size
	/**
	 * 0 means InitImageView creates a new ImagePanel. Any zoom click sets 1, so later calls
	 * rescale the existing panel. dispose resets it to 0 for the next createPartControl.
	 */
	static int re_size_num = 0;

	private static int Magnify = 0;
	private static int Common = 1;
	private static int Shrink = 2;

	// Button and title color
	public static final Color Color_Foreground = new Color(0, 104, 179); // Blue
	
	// Error tips related components
	private JPanel ErrorTipsPanel; // Error tips panel
	private JEditorPane ErrorTipsLabel; // Use separate JEditorPane to display HTML content
	private GDScrollPane ErrorTipsScrollPane; // Scroll pane for error tips
	
	public RCURelateUtil rcuRelateUtil;
	public RCUTreeUtil rcuTreeUtil;
	private static RCUTreeView instance = null;

	/** Singleton */
	public static RCUTreeView getInstance() {
		// Created on the first call; every later call returns the same instance. dispose clears
		// its contents but not the instance itself.
		if (instance == null) {// Create instance if not exists
			instance = new RCUTreeView();
		}
		return instance;
	}

	/** Utility init */
	private void init() {
		// Must run before InitImageView and InitControlsView, which read both utilities. dispose
		// sets them to null, so createPartControl calls this again on each build.
		rcuRelateUtil = RCURelateUtil.getInstance(); //	[1] Clock privilege util
		rcuTreeUtil = RCUTreeUtil.getInstance(); // 		[2] Clock tree util
	}
	
	public void dispose() {
		// After this, createPartControl must run again before the view is used. init restores the
		// utilities, and the cleared re_size_num makes InitImageView build a fresh ImagePanel.
		rcuRelateUtil = null;
		rcuTreeUtil = null;
		re_size_num = 0;
		if (ImagePanel != null) {
			// Clear highlight
			try {
				// Clearing here is best effort: an exception is ignored so the listener removal
				// below still runs.
				ImagePanel.clearHighlight();
				ImagePanel.clearErrorComponents();
			}
			catch (Exception e) {
				// Ignore exception
			}
			for (MouseListener ml : ImagePanel.getMouseListeners()) {
				ImagePanel.removeMouseListener(ml);
			}
			for (MouseMotionListener mml : ImagePanel.getMouseMotionListeners()) {
				ImagePanel.removeMouseMotionListener(mml);
			}
			for (KeyListener kl : ImagePanel.getKeyListeners()) {
				ImagePanel.removeKeyListener(kl);
			}
			for (MouseWheelListener mwl : ImagePanel.getMouseWheelListeners()) {
				ImagePanel.removeMouseWheelListener(mwl);
			}
			for (ComponentListener cl : ImagePanel.getComponentListeners()) {
				ImagePanel.removeComponentListener(cl);
			}
			for (FocusListener fl : ImagePanel.getFocusListeners()) {
				ImagePanel.removeFocusListener(fl);
			}
			for (HierarchyListener hl : ImagePanel.getHierarchyListeners()) {
				ImagePanel.removeHierarchyListener(hl);
			}
			// Clean direct child components' listeners
			for (Component c : ImagePanel.getComponents()) {
				for (MouseListener ml : c.getMouseListeners())
					c.removeMouseListener(ml);
				for (MouseMotionListener mml : c.getMouseMotionListeners())
					c.removeMouseMotionListener(mml);
				for (KeyListener kl : c.getKeyListeners())
					c.removeKeyListener(kl);
			}
			// Remove all components
			ImagePanel.removeAll();
			ImagePanel.revalidate();
			ImagePanel.repaint();
			// Help GC
			ImagePanel = null;
		}
	}
	public JComponent createPartControl() {
		this.init(); // First initialization
		
		// Keep tooltips visible long enough for long text
		ToolTipManager.sharedInstance().setDismissDelay(60000); // 60 seconds

		// Overall materials for tab window
		final JPanel clockPanel = new JPanel(false); // 1. Clock background panel
		clockPanel.setBackground(Color.white);
		// With no entry in RCUConfigImageList the returned panel is white and empty; no image,
		// controls, toolbar or scroll pane are created.
		if (RCUCondition.getInstance().RCUConfigImageList.size() > 0) {// Check if file data exists
			// Set image default size
			re_size = rcuTreeUtil.RCUImageInitialSize;
			initialSize = rcuTreeUtil.RCUImageInitialSize;
			minSize = rcuTreeUtil.RCUImageMinSize;
			maxSize = rcuTreeUtil.RCUImageMaxSize;

			clockPanel.setLayout(new BorderLayout());

			this.InitImageView(); // Initialize image display
			this.InitControlsView(); // Initialize button display
			
			// Clear the first layout and build the controls again
			ImagePanel.removeAll();
			ImagePanel.repaint();
			ImagePanel.revalidate();
			InitControlsView(); // Second execution
			ImagePanel.updateUI();
			
			// Runs after the last InitControlsView so values are applied to the components of the
			// final build. The same build-then-set order is repeated in UpdateView and in the zoom
			// handler.
			rcuTreeUtil.InitControlsValueDisplay(); // Set all component values
			// Create scrollable container, add background panel
			GDScrollPane ScrollPane = new GDScrollPane(ImagePanel, // ImagePanel
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, // Vertical scroll bar shown as needed
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED // Horizontal scroll bar shown as needed
			); // 2. Scroll pane
			ScrollPane.getVerticalScrollBar().setUnitIncrement(15); // Adjust vertical scroll bar scroll speed
			ScrollPane.getHorizontalScrollBar().setUnitIncrement(15);

			// Set scroll area background color
			JViewport viewport = ScrollPane.getViewport();
			viewport.setBackground(Color.white);

			JPanel upPanel = new JPanel(false); // 3. Top button area
			upPanel.setLayout(new FlowLayout(FlowLayout.CENTER));// Top layout
			upPanel.setPreferredSize(new Dimension(500, 70));
			upPanel.setBackground(Color.white);

			this.InitOperButton(upPanel); // Initialize toolbar
			
			clockPanel.add(ScrollPane, BorderLayout.CENTER);

			clockPanel.add(upPanel, BorderLayout.NORTH);
			
			// Add component listener: clear highlight when panel not displayed
			clockPanel.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentHidden(ComponentEvent e) {
					clearHighlight();
				}
			});
			
			return clockPanel;
		}
		return clockPanel;
	}

	/**
	 * Initialize image display
	 */
	private void InitImageView() {
		if (RCUCondition.getInstance().RCUConfigImageList.size() > 0) {
			// Background path
			String path = GlobalPathUtil.getClockTreeImagePath(rcuTreeUtil.RCUImageName);// Image path
			
			BufferedImage image = null;
			try {
				// If the read fails, ImageWidth and ImageHeight keep their previous values, and
				// the default border width in AddComponent is computed from them.
				image = ImageIO.read(new File(path));
				ImageWidth = image.getWidth(); // Get image width
				ImageHeight = image.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// With no image to show on the first build, the controls go on a blank panel.
			if (image == null && ImagePanel == null) {
				image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			}
			// On a later call with no readable image the existing panel keeps its old background,
			// since neither branch below runs.
			if (image != null) {
				// After a zoom click the panel is resized in place; otherwise a new panel replaces
				// ImagePanel.
				if (this.re_size_num != 0) {
					ImagePanel.re_BackgroundPanel(image, re_size);
				} else {
					ImagePanel = new BackgroundPanel(image, re_size);
				}
				ImagePanel.setName("clock_config_panel"); // Set panel name, used for help system
				image.flush();// Flush temporary image to release resources
				image = null;
			}
		}
	}

	/**
	 * <p>
	 * Initialize button display
	 * </p>
	 */
	private void InitControlsView() {
		// Define action listener
		ComponentAction componentAction = new ComponentAction(this);

		// Clock sources
		if (RCUCondition.getInstance().RCUClockSourceMap.size() > 0) {
			Iterator<Entry<String, RCUClockSource>> iter_clock_name = RCUCondition.getInstance().RCUClockSourceMap
			.entrySet().iterator();
			while (iter_clock_name.hasNext()) {
				Entry<String, RCUClockSource> parmEntry = iter_clock_name.next();
				RCUClockSource parmvalue = parmEntry.getValue();
				if (parmvalue != null) {
					String Type = parmvalue.getType();
					int PositionX = parmvalue.getPositionX();
					int PositionY = parmvalue.getPositionY();
					String Location = parmvalue.getLocation();
					String TipText = parmvalue.getTipText();
					String TipText_NA = parmvalue.getTipText_NA();
					// A null or empty disabled-state text falls back to the sentence derived from
					// the control's privileges.
					if (TipText_NA == null || TipText_NA.equals("")) {
						TipText_NA = rcuRelateUtil.getPrivilege2Sentence(parmEntry.getKey());
					}

					// Only EDIT clock sources are placed; other types get no component.
					if (Type.toUpperCase().equals("EDIT")) {
						JTextField TextField = new JTextField();
						parmvalue.setControlComponent(TextField);
						// The current value is reset to the stored value on every build, so each
						// rebuild starts from it.
						parmvalue.setControlCurrentValue(parmvalue.getValue());
						TextField.setName(parmEntry.getKey()); // Set name for getting component by name

						TextField.addActionListener(componentAction); // Add action listener
						TextField.setFont(new Font("Arial", Font.BOLD, (int) (14 * re_size))); // Default font size

						if (parmvalue.isReadOnly()) {
							TextField.setEditable(false);
						}
						// Display text takes precedence over the raw value.
						if (parmvalue.getDisplayText() != null) {
							TextField.setText(parmvalue.getDisplayText());
						} else {
							TextField.setText(String.valueOf(parmvalue.getValue()));
						}

						// Handle enabled/disabled logic for controls with multiple privileges
						if (rcuRelateUtil.GetControlType(parmEntry.getKey()) == 1) {
							int State = rcuRelateUtil.GetPrivilegeState(parmEntry.getKey(),null);
							if (State == 1)
							{
								TextField.setEnabled(true);
							}
							else
							{
								TextField.setEnabled(false);
							}
						}
						String unitStr = parmvalue.getUnit();
						// unitStr selects the label suffix in AddComponent. Config controls pass
						// null, which yields "(MHz)" for their edit fields.
						AddComponent(parmEntry.getKey(), TextField, PositionX, PositionY, Location, TipText, TipText_NA,
								parmvalue.getBorderWidth(),unitStr);
					}
				}
			}
		}
		// Config controls
		if (RCUCondition.getInstance().RCUConfigControlMap.size() > 0) {
			Iterator<Entry<String, RCUConfigControl>> iter_control_name = RCUCondition.getInstance().RCUConfigControlMap
			.entrySet().iterator();
			while (iter_control_name.hasNext()) {
				Entry<String, RCUConfigControl> parmEntry = iter_control_name.next();
				RCUConfigControl parmvalue = parmEntry.getValue();
				if (parmvalue != null) {
					String Type = parmvalue.getType();
					int PositionX = parmvalue.getPositionX();
					int PositionY = parmvalue.getPositionY();
					String Location = parmvalue.getLocation();

					// Type matching is case-insensitive; unknown types get no component.
					if (Type.toUpperCase().equals("COMBO")) {
						LinkedHashSet<String> ItemList = rcuTreeUtil.GetEnumValueSet(parmvalue.getName());// Get item list
						// Items keep the enum set's order; the visible privilege below can narrow
						// and reorder them.
						String[] Options = ItemList.toArray(new String[ItemList.size()]);// Set item list array
						String TipText_NA = parmvalue.getTipText_NA();
						String TipText = parmvalue.getTipText();
						if (TipText_NA == null || TipText_NA.equals("")) {
							TipText_NA = rcuRelateUtil.getPrivilege2Sentence(parmEntry.getKey());
						}

						JComboBox<?> comboBox = new JComboBox<Object>(Options);
						comboBox.setBackground(Color.white);
						comboBox.setFont(new Font("Arial", Font.BOLD, (int) (14 * re_size))); // Default font size

						parmvalue.setControlComponent(comboBox);

						if(parmvalue.getReadOnly())  //< Read-only property
						{
							comboBox.setEnabled(false);
						}
						// Handle enabled/disabled logic for controls with multiple privileges
						if (rcuRelateUtil.GetControlType(parmEntry.getKey()) == 1 || rcuRelateUtil.GetControlType(parmEntry.getKey()) == 12) {
							int State = rcuRelateUtil.GetPrivilegeState(parmEntry.getKey(),null);
							if (State == 1)
							{
								parmvalue.getControlComponent().setEnabled(true);
							}
							else if (State == 0)
							{
								parmvalue.getControlComponent().setEnabled(false);
							}
						}
						String setDefaultValue = "";// Set default value
						String selectedItem_visiablePrivilege = "";// Store selected item for visible privilege

						// For types 2 and 12 the privilege map can steer the selection. "update"
						// supplies a forced default, and "visible" supplies a reduced item list
						// with its own default.
						if (rcuRelateUtil.GetControlType(parmEntry.getKey()) == 2 || rcuRelateUtil.GetControlType(parmEntry.getKey()) == 12) {
							Map<String, String> TextMap = rcuRelateUtil.GetEnumValueListForPrivilege(parmEntry.getKey());
							if (TextMap != null && TextMap.size() != 0) {
								for (Entry<String, String> entry_textMap : TextMap.entrySet()) {
									String PrivilegeName = entry_textMap.getKey();// Privilege name
									String PrivilegeItem = entry_textMap.getValue();// Temp privilege item value
									if (PrivilegeName.toLowerCase().equals("update")) {// Update privilege item
										
										setDefaultValue = PrivilegeItem;// Set default value
									}
									 else if (PrivilegeName.toLowerCase().equals("visible")) {// Control visibility privilege item
										String displayText = parmvalue.getDisplayText();// Get control default value
										 // Item format: item range##default value
										if (PrivilegeItem.contains("##")) {
											String[] privilegeItemTemp = PrivilegeItem.split("##");
											if (privilegeItemTemp.length == 2) {
												String privilegeItemsValue = privilegeItemTemp[0];// Item range string
												String privilegeDefaultValue = privilegeItemTemp[1];// Default value
												// Turned into display text so it can be matched
												// against the visible item texts in
												// updateComboBoxItem.
												String privilegeDefaultDisplayValue = RCUConfigControl.getItemDisplayValue(parmEntry.getKey(), privilegeDefaultValue);//Display text
												Vector<String> visableItems = RCUConfigControl.parseRangeString(parmEntry.getKey(),privilegeItemsValue);
												selectedItem_visiablePrivilege = updateComboBoxItem(comboBox, visableItems, privilegeDefaultDisplayValue, displayText);
											}
										}
									}
								}
							}
						}

						// Selection happens only when the control has display text. The "update"
						// default wins over the visible-privilege choice, which wins over the
						// display text. A value not among the items leaves the selection
						// unchanged, since this combo box is not editable.
						if (parmvalue.getDisplayText() != null) {// Check if text has value
							if(!setDefaultValue.equals(""))  
							{
								// Set default value
								comboBox.setSelectedItem(setDefaultValue);
							}
							else if (!selectedItem_visiablePrivilege.equals(""))
							{
								// Set selected item for visible privilege
								comboBox.setSelectedItem(selectedItem_visiablePrivilege);
							}
							else
							{
								 // Set display value
								comboBox.setSelectedItem(parmvalue.getDisplayText()); 
							}
						}

						comboBox.setName(parmEntry.getKey()); 	// Set name for getting component by name
						// The listener is attached only after the initial selection is made.
						// JComboBox.setSelectedItem fires an ActionEvent, so moving this line
						// above those calls would deliver one to componentAction for every preset
						// combo box on every rebuild.
						comboBox.addActionListener(componentAction); // Add action listener

						AddComponent(parmEntry.getKey(), comboBox, PositionX, PositionY, Location, TipText, TipText_NA, parmvalue.getBorderWidth(), null);

					} else if (Type.toUpperCase().equals("EDIT")) {
						JTextField TextField = new JTextField();
						TextField.setFont(new Font("Arial", Font.BOLD, (int) (14 * re_size))); // Default font size

						parmvalue.setControlComponent(TextField);
						String TipText_NA = parmvalue.getTipText_NA();// Disable tip
						String TipText = parmvalue.getTipText();// Tip
						if (TipText_NA == null || TipText_NA.equals("")) {
							TipText_NA = rcuRelateUtil.getPrivilege2Sentence(parmEntry.getKey());
						}

						TextField.setName(parmEntry.getKey()); // Set name for getting component by name

						// Handle enabled/disabled logic for controls with multiple privileges
						if (rcuRelateUtil.GetControlType(parmEntry.getKey()) == 1) {
							int State = rcuRelateUtil.GetPrivilegeState(parmEntry.getKey(),null);
							if (State == 1)
							{
								parmvalue.getControlComponent().setEnabled(true);
							}
							else if (State == 0)
							{
								parmvalue.getControlComponent().setEnabled(false);
							}
						}
						if(parmvalue.getReadOnly()) //< Read-only property
						{
							TextField.setEditable(false);
						}
						if (parmvalue.getDisplayText() != null) {// Check if text has value
							TextField.setText(parmvalue.getDisplayText());
						}

						TextField.addActionListener(componentAction); // Add action listener

						AddComponent(parmEntry.getKey(), TextField, PositionX, PositionY, Location, TipText, TipText_NA,
								parmvalue.getBorderWidth(),null);

					} else if (Type.toUpperCase().equals("LABEL")) {
						// Labels are never added to ImagePanel. They only carry an enabled state
						// from HaveExisted and stay hidden with empty text.
						JLabel label = new JLabel();
						parmvalue.setControlComponent(label);

						label.setName(parmEntry.getKey());
						// With no Peri value the label keeps its default enabled state.
						if (parmvalue.getPeri() != null && !parmvalue.getPeri().equals("")) {
							boolean ifExist = GlobalVariables.getInstance().HaveExisted(parmvalue.getPeri(),parmvalue.getPeriItem(), parmvalue.getPeriItemSource());// itemSource
							if (!ifExist) {
								label.setEnabled(false);
							} else {
								label.setEnabled(true);
							}
						}

						label.setText("");

						label.setVisible(false);
					}

				}
			}
		}

		// Check selector parameter list
		if (RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0) {
			Iterator<Map.Entry<String, RCUConfigControlGroup>> iterParm = RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet().iterator();
			while (iterParm.hasNext()) {
				Entry<String, RCUConfigControlGroup> entryParm = iterParm.next();
				RCUConfigControlGroup RCUControlGroup = entryParm.getValue();
				if (RCUControlGroup != null) {
					String Type = RCUControlGroup.getType();
					if (Type.toUpperCase().equals("SELECTOR")) {
						// Members are placed in the TreeSet's sorted name order, which also
						// decides which default survives in the ButtonGroup.
						TreeSet<String> ControlSet = RCUControlGroup.GetControlSet();
						if (ControlSet.size() == 0)
							continue;
						ButtonGroup g = new ButtonGroup();  // Create button group
						Iterator<String> iter = ControlSet.iterator();
						while (iter.hasNext()) {
							String ControlName = iter.next();
							int PositionX = RCUControlGroup.getControlPositionX(ControlName);
							int PositionY = RCUControlGroup.getControlPositionY(ControlName);
							String TipText = RCUControlGroup.getControlTipText(ControlName);
							String TipText_NA = RCUControlGroup.getControlTipText_NA(ControlName);
							if (TipText_NA == null || TipText_NA.equals("")) {
								TipText_NA = rcuRelateUtil.getPrivilege2Sentence(ControlName);
							}
							String Location = RCUControlGroup.getLocation();

							JRadioButton radioButton = new JRadioButton();

							// Add action listener
							radioButton.addActionListener(componentAction);

							// moveToComponent and highlightErrorComponents match on this name.
							// Radio buttons pass an empty Name to AddComponent, so this is their
							// only link.
							radioButton.setName(ControlName);// Set component name

							URL uncheckedIconUrl = RCUTreeView.class.getResource("/icons/unchecked.png");
							URL checkedIconUrl = RCUTreeView.class.getResource("/icons/checked.png");
							URL unchecked_disableIconUrl = RCUTreeView.class.getResource("/icons/unchecked_disable.png");
							URL checked_disableIconUrl = RCUTreeView.class.getResource("/icons/checked_disable.png");
							Icon uncheckedIcon = new ImageIcon(uncheckedIconUrl);
							Icon checkedIcon = new ImageIcon(checkedIconUrl);
							Icon uncheckedIcon_Disabled = new ImageIcon(unchecked_disableIconUrl);
							Icon checkedIcon_Disabled = new ImageIcon(checked_disableIconUrl);
							radioButton.setIcon(uncheckedIcon);
							radioButton.setSelectedIcon(checkedIcon);
							radioButton.setContentAreaFilled(false);// Set transparent background

							if (RCUControlGroup.getControlDefault(ControlName)) {
								radioButton.setSelected(true);
							}
							// Check if selector has privilege relationships
							if (rcuRelateUtil.GetControlType(ControlName) == 3) {
								// Enabled selector
								if (rcuRelateUtil.GetPrivilegeState(ControlName,null) == 1) {
									radioButton.setIcon(uncheckedIcon);
									radioButton.setSelectedIcon(checkedIcon);
									radioButton.setEnabled(true);
								} // Required selector: selected and stored as default
								else if (rcuRelateUtil.GetPrivilegeState(ControlName,null) == 4) {
									radioButton.setIcon(uncheckedIcon);
									radioButton.setSelectedIcon(checkedIcon);
									if (radioButton.isSelected() == false) {
										radioButton.setSelected(true);
									}
									radioButton.setEnabled(true);

									// Recording the default stores the forced selection in the
									// group data, so later builds start from it through
									// getControlDefault.
									RCUCondition.getInstance().RCUConfigControlGroupMap.get(entryParm.getKey()).setControlDefault(ControlName);
								} // Disable selector: not selected, not editable
								else if (rcuRelateUtil.GetPrivilegeState(ControlName,null) == 5) {
									if (radioButton.isSelected() == true) {
										radioButton.setSelected(false);
									}
									if (radioButton.isSelected() == true) {
										radioButton.setDisabledIcon(checkedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(checkedIcon_Disabled);
									} else {
										radioButton.setDisabledIcon(uncheckedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(uncheckedIcon_Disabled);
									}
									radioButton.setEnabled(false);
								}
								// Selector not editable
								else {
									if (radioButton.isSelected() == true) {
										radioButton.setDisabledIcon(checkedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(checkedIcon_Disabled);
									} else {
										radioButton.setDisabledIcon(uncheckedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(uncheckedIcon_Disabled);
									}
									radioButton.setEnabled(false);
								}

							}
							// The group's own type-1 privilege is applied after the control's, so
							// it decides the final enabled state. State 1 re-enables even a button
							// disabled by state 5 above.
							if (rcuRelateUtil.GetControlType(entryParm.getKey()) == 1) {
								if (rcuRelateUtil.GetPrivilegeState(entryParm.getKey(),null) == 1) {
									radioButton.setIcon(uncheckedIcon);
									radioButton.setSelectedIcon(checkedIcon);
									radioButton.setEnabled(true);
								}
								else
								{
									if (radioButton.isSelected() == true) {
										radioButton.setDisabledIcon(checkedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(checkedIcon_Disabled);
									} else {
										radioButton.setDisabledIcon(uncheckedIcon_Disabled);
										radioButton.setDisabledSelectedIcon(uncheckedIcon_Disabled);
									}
									radioButton.setEnabled(false);
								}
								
							}

							RCUControlGroup.setControlComponent(ControlName, radioButton);

							// Empty name: radio button is placed without a label
							AddComponent("", radioButton, PositionX, PositionY, Location, TipText, TipText_NA,
									RCUControlGroup.getBorderWidth(),null);
							// ButtonGroup.add deselects a button that arrives already selected
							// when the group already holds a selection. So among several members
							// flagged as default, only the first in the TreeSet's sorted order
							// stays selected.
							g.add(radioButton);
							radioButton.putClientProperty("ButtonGroup", g);// Set component property in group
						}
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Add component to background panel
	 * </p>
	 * 
	 * @param Name           Button text
	 * @param component      Button object
	 * @param PositionX      Button start position X
	 * @param PositionY      Button start position Y
	 * @param Location       Button position parameter
	 * @param TipText        Button prompt text
	 * @param TipText_NA     Prompt text shown when the component is disabled
	 * @param BorderWidth    Specified border width value
	 * @param unitStr        Frequency unit ("K" or "M") for the label suffix
	 */
	private void AddComponent(String Name, JComponent component, int PositionX, int PositionY, String Location,
			String TipText, String TipText_NA, String BorderWidth,String unitStr) {

		// Add mouse listener: clear highlight when user clicks other places
		component.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				clearHighlight();
			}
		});
		
		ImagePanel.add(component);

		// Button prompt text
		String re_TipText = splitString("TipText", TipText);
		String re_TipText_NA = splitString("TipText_NA", TipText_NA);

		int ObjPositionX = PositionX;
		int OffsetWidth = 0;  // Offset distance
		// Example of the default: re_size 1.0 and ImageWidth 2382 give 60 * 1.0 * 2382 / 1191 =
		// 120 pixels. With an explicit "100" and re_size 1.2 the width is 120, or 115 for a radio
		// button. A non-numeric BorderWidth throws NumberFormatException.
		if (BorderWidth == null) { // Check if border width value is null, use default border width 60
			OffsetWidth = (int) ( 60 * re_size * ImageWidth / 1191);
		} else {// Specified border width value, convert to double then convert to int
			double borderWidth = Double.parseDouble(BorderWidth);
			OffsetWidth = (int) (borderWidth * re_size);
			
			if(Name.equals("")) //< Radio button
			{
				OffsetWidth = (int) (borderWidth * re_size)-5;//Default shrink 5 for radio button
			}
		}
		// Based on position parameter, calculate offset position
		if (Location.toUpperCase().equals("TOLEFT")) {
			ObjPositionX = (int) (PositionX * re_size - OffsetWidth);
			if (Name.equals("") && BorderWidth == null) { // Radio button without name and border width: icon width 16 plus 1
				// Example: PositionX 500 at re_size 1.0 gives x = 483, so the 16-pixel icon ends
				// one pixel left of the point.
				ObjPositionX = (int) (PositionX * re_size - 16 - 1); // When only showing icon in radio button text, right align
			}
		} else if (Location.toUpperCase().equals("TORIGHT")) {
			ObjPositionX = (int) (PositionX * re_size);
		}
		// Set button size and layout position
		if (Name.equals("")) {  // Name is empty, indicating radio button component
			// Radio buttons keep a fixed 16x16 size at every zoom and only their position scales.
			// For example, PositionY 200 at re_size 1.5 gives y = 285.
			component.setBounds(ObjPositionX, (int) ((PositionY - 10) * re_size), 16, 16);

			// The enabled state decides which tooltip the control gets, so callers must set
			// enabled or disabled before calling AddComponent. A control enabled later keeps the
			// below-component window and has no standard tooltip.
			boolean isEnabled = component.isEnabled(); // Check if component is enabled
			if (isEnabled) {
			// Enabled component shows the normal tooltip
			component.setToolTipText(re_TipText);

		} else {
			if (re_TipText_NA!= null && !re_TipText_NA.isEmpty()) {
				setTooltipBelowComponent(component, re_TipText_NA);
			}
		}
		} else {
			// Other controls are OffsetWidth wide and 35 * re_size tall, with their top at
			// (PositionY - 15) * re_size. The font set here replaces any font the caller set.
			component.setBounds(ObjPositionX, (int) ((PositionY - 15) * re_size), OffsetWidth, (int)(35 * re_size));
			component.setFont(new Font("Arial", Font.PLAIN, (int) (16 * re_size)));
			
			boolean isEnabled = component.isEnabled(); // Check if component is enabled
			if (isEnabled) {
				// Enabled component shows the normal tooltip
				component.setToolTipText(re_TipText);

			} else {
				if (re_TipText_NA!= null && !re_TipText_NA.isEmpty()) {
					setTooltipBelowComponent(component, re_TipText_NA);
				}
			}
		}
		// Specify display name for component
		if (!Name.equals("")) {
			String labelStr = Name;
			// Add unit suffix logic
			if (!(component instanceof JComboBox) && (unitStr == null || !unitStr.equals(""))) { 			//< COMBO and empty unit get no suffix
				if (unitStr == null) {		//< Default (MHz) suffix
					labelStr += "(MHz)";
				} else {
					// Unit is set, check if "K" or "M"
					if (unitStr.equals("K")) {
						labelStr += "(KHz)";
					} else if (unitStr.equals("M")) {
						labelStr += "(MHz)";
					}
				}
			}
			JLabel label = new JLabel(labelStr);
			ImagePanel.add(label); // Component name and component must be added together
			// The label sits 30 scaled units above its control (PositionY - 45 against PositionY -
			// 15) with the same x and width.
			label.setBounds(ObjPositionX, (int) ((PositionY - 45)* re_size), OffsetWidth, (int)(30 * re_size));
			label.setFont(new Font("Arial", Font.BOLD, (int) (16 * re_size)));

			// The label has no component name, so search and error highlighting never pick it.
			label.setToolTipText(labelStr);
		}
	}

	
	/**
	 * Specially implement tooltip displayed below component, support scrolling when content is long
	 */
	private void setTooltipBelowComponent(JComponent component, String tooltipHtml) {
		// Disable default tooltip of single component
		ToolTipManager.sharedInstance().unregisterComponent(component);
		// Unregistering keeps the shared manager from showing a second tooltip; this window
		// replaces it. Each call adds a new listener, and AddComponent calls this at most once per
		// component.
		component.addMouseListener(new MouseAdapter() {
			// State is per component: at most one window is open, and showTooltip does nothing
			// while it exists.
			private JWindow tooltipWindow = null;
			private Timer hideTimer = null;
			private Timer checkTimer = null;

			@Override
			public void mouseEntered(MouseEvent e) {
				cancelHide();
				showTooltip();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Leaving the component only starts a 150 ms delay. This gives the pointer time to
				// reach the window, whose mouseEntered cancels the hide.
				startHideTimer();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				// A press on the component closes the window at once.
				forceHide();
			}

			private void showTooltip() {
				if (tooltipWindow != null)
					return;
				try {
					Window parentWindow = SwingUtilities.getWindowAncestor(component);
					tooltipWindow = new JWindow(parentWindow);
					// A non-focusable window leaves keyboard focus in the main window while the
					// tooltip shows.
					tooltipWindow.setFocusableWindowState(false);

					JEditorPane editorPane = new JEditorPane();
					editorPane.setEditorKit(new HTMLEditorKit());
					editorPane.setContentType("text/html");
					editorPane.setEditable(false);
					editorPane.setText(tooltipHtml);
					// Makes the HTML render with the editor pane's own font and foreground instead
					// of the HTML kit defaults.
					editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
					editorPane.setFont(new Font("Arial", Font.PLAIN, 12));
					editorPane.setBackground(new Color(255, 255, 225));
					// Caret at 0 keeps long text scrolled to the top.
					editorPane.setCaretPosition(0);

					JPopupMenu copyMenu = new JPopupMenu();
					JMenuItem copyItem = new JMenuItem("Copy All");
					copyItem.addActionListener(ae -> {
						editorPane.selectAll();
						editorPane.copy();
					});
					copyMenu.add(copyItem);
					editorPane.setComponentPopupMenu(copyMenu);

					JScrollPane scrollPane = new JScrollPane(editorPane);
					scrollPane.setPreferredSize(new Dimension(600, 150));
					scrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
					scrollPane.getViewport().setBackground(new Color(255, 255, 225));
					scrollPane.getVerticalScrollBar().setUnitIncrement(10);

					tooltipWindow.getContentPane().add(scrollPane);
					tooltipWindow.pack();

					// Layout
					Point location = component.getLocationOnScreen();
					tooltipWindow.setLocation(location.x, location.y + component.getHeight() + 2);
					tooltipWindow.setVisible(true);

					// Resize support
					final int[] resizeDir = new int[] { 0 }; // 0: none, 1: left, 2: right, 4: top, 8: bottom

					final Point[] resizeStart = new Point[] { null };
					final Rectangle[] resizeStartBounds = new Rectangle[] { null };

					// Glasspane to provide resize border
					JPanel glassPane = new JPanel(null) {
						@Override
						public boolean contains(int x, int y) {
							// If resizing, must occupy and intercept events
							if (resizeDir[0] != 0)
								return true;
							int w = getWidth(), h = getHeight();
							if (x <= 6 || x >= w - 6 || y <= 6 || y >= h - 6)
								return true;
							return false;
						}
					};
					glassPane.setOpaque(false); // Completely transparent
					tooltipWindow.getRootPane().setGlassPane(glassPane);
					glassPane.setVisible(true);

					MouseAdapter resizeAdapter = new MouseAdapter() {
						// Edge bits combine for corners: left and top make 5, right and top 6,
						// left and bottom 9, right and bottom 10. Opposite edges cannot combine
						// unless the window is 12 pixels or less across.
						private int getDir(Point p, Dimension size) {
							int dir = 0;
							if (p.x <= 6)
								dir |= 1; // left
							if (p.x >= size.width - 6)
								dir |= 2; // right
							if (p.y <= 6)
								dir |= 4; // top
							if (p.y >= size.height - 6)
								dir |= 8; // bottom
							return dir;
						}

						private Cursor getCursorForDir(int dir) {
							switch (dir) {
							case 1:
								return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR); // Left
							case 2:
								return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR); // Right
							case 4:
								return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR); // Top
							case 8:
								return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR); // Bottom
							case 5:
								return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR); // Top left
							case 6:
								return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR); // Top right
							case 9:
								return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR); // Bottom left
							case 10:
								return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR); // Bottom right
							default:
								return Cursor.getDefaultCursor();
							}
						}

						public void mousePressed(MouseEvent e) {
							cancelHide();
							resizeDir[0] = getDir(e.getPoint(), glassPane.getSize());
							if (resizeDir[0] != 0) {
								resizeStart[0] = e.getLocationOnScreen();
								resizeStartBounds[0] = tooltipWindow.getBounds();
							}
						}

						public void mouseDragged(MouseEvent e) {
							if (resizeDir[0] != 0 && resizeStart[0] != null) {
								Point cur = e.getLocationOnScreen();
								int dx = cur.x - resizeStart[0].x;
								int dy = cur.y - resizeStart[0].y;
								Rectangle b = new Rectangle(resizeStartBounds[0]);
								// Left and top drags keep the opposite edge fixed. Example: width
								// 600 with the left edge dragged 450 to the right gives width
								// max(200, 150) = 200, and x moves by 400.
								int minW = 200, minH = 80;
								// Left
								if ((resizeDir[0] & 1) != 0) {
									int newW = Math.max(minW, b.width - dx);
									b.x = b.x + b.width - newW;
									b.width = newW;
								}
								// Right
								if ((resizeDir[0] & 2) != 0) {
									b.width = Math.max(minW, b.width + dx);
								}
								// Top
								if ((resizeDir[0] & 4) != 0) {
									int newH = Math.max(minH, b.height - dy);
									b.y = b.y + b.height - newH;
									b.height = newH;
								}
								// Bottom
								if ((resizeDir[0] & 8) != 0) {
									b.height = Math.max(minH, b.height + dy);
								}
								tooltipWindow.setBounds(b);
								tooltipWindow.validate();
							}
						}

						public void mouseReleased(MouseEvent e) {
							resizeDir[0] = 0;
							resizeStart[0] = null;
							resizeStartBounds[0] = null;
						}

						public void mouseMoved(MouseEvent e) {
							cancelHide();
							glassPane.setCursor(getCursorForDir(getDir(e.getPoint(), glassPane.getSize())));
						}

						public void mouseEntered(MouseEvent e) {
							cancelHide();
						}
					};
					glassPane.addMouseListener(resizeAdapter);
					glassPane.addMouseMotionListener(resizeAdapter);

					// Keep the tooltip open while the mouse is over its content
					MouseAdapter cancelHideAdapter = new MouseAdapter() {
						public void mouseEntered(MouseEvent e) {
							cancelHide();
						}
					};
					scrollPane.addMouseListener(cancelHideAdapter);
					editorPane.addMouseListener(cancelHideAdapter);

					// Polls every 100 ms and closes the window once the pointer is over neither
					// the component nor the window, so it also closes when no exit event reaches
					// either listener. Any exception, such as the component no longer showing
					// after a rebuild, also closes it.
					checkTimer = new Timer(100, ev -> {
						if (tooltipWindow == null) {
							((Timer)ev.getSource()).stop();
							return;
						}
						try {
							Point mousePos = MouseInfo.getPointerInfo().getLocation();
							Rectangle compBounds = new Rectangle(component.getLocationOnScreen(), component.getSize());
							Rectangle winBounds = tooltipWindow.getBounds();
							if (!compBounds.contains(mousePos) && !winBounds.contains(mousePos)) {
								forceHide();
							}
						} catch (Exception ex) {
							forceHide();
						}
					});
					checkTimer.setRepeats(true);
					checkTimer.start();

				} catch (Exception ex) {
				}
			}
			private void startHideTimer() {
				cancelHide();
				hideTimer = new Timer(150, ev -> forceHide());
				hideTimer.setRepeats(false);
				hideTimer.start();
			}

			private void cancelHide() {
				if (hideTimer != null) {
					hideTimer.stop();
					hideTimer = null;
				}
			}
			private void forceHide() {
				// Timers are stopped before the window is disposed, so no pending tick acts on a
				// disposed window.
				cancelHide();
				if (checkTimer != null) {
					checkTimer.stop();
					checkTimer = null;
				}
				if (tooltipWindow != null) {
					tooltipWindow.dispose();
					tooltipWindow = null;
				}
			}
		});
	}

	/**
	 * GUI needs refresh when user modifies combobox or edit field
	 */
	public void UpdateView(boolean IfUserModify) {
		// If clock panel hasn't been created yet, return directly
		if (ImagePanel == null) {
			return;
		}
		
		// The flags are set before the rebuild, so everything it calls sees them.
		GlobalVariables.getInstance().ClockTree_IfUserModify = IfUserModify;
		GlobalVariables.getInstance().checkClockTree = true; // Force check
		for (int i = 0; i < 1; i++) {
			// removeAll comes first so InitControlsView does not add controls next to the old
			// ones.
			ImagePanel.removeAll();// Clear all components
			InitControlsView(); // Initialize each button layout
			rcuTreeUtil.InitControlsValueDisplay(); // Set all component values
			ImagePanel.updateUI();
		}
		// Update error tips display
		updateErrorTipsPanel();
	}

	/**
	 * Rebuild the controls and report the result of setting their values
	 * @return result of InitControlsValueDisplay, true when the panel does not exist
	 */
	public boolean UpdateView_CheckActionListener(boolean IfUserModify) {
		// Unlike UpdateView, this leaves checkClockTree unchanged.
		if (ImagePanel == null) {
			return true;
		}
		GlobalVariables.getInstance().ClockTree_IfUserModify = IfUserModify;
		ImagePanel.removeAll();// Clear all components
		InitControlsView(); // Initialize each button layout
		boolean ret = rcuTreeUtil.InitControlsValueDisplay(); // Set all component values
		// Update error tips display
		updateErrorTipsPanel();
		return ret;
	}

	/**
	 * <p>
	 * Split string into lines and wrap them as HTML
	 * </p>
	 * 
	 * @param strType "TipText_NA" renders the text in blue
	 * @param str String to split
	 * @return HTML string, or null for empty input
	 */
	public String splitString(String strType, String str) {
		// Spaces become &nbsp; so text breaks only at the original line breaks, each turned into
		// <br>. Example: "a b\nc" gives "<html><table
		// width='400'><tr><td>a&nbsp;b<br>c</td></tr></table></html>". "\r\n" counts as one break,
		// and trailing breaks are dropped by split.
		if (str != null && !str.equals("")) {
			str = str.replace(" ", "&nbsp;");
			final String[] strArr = str.split("\r\n|\r|\n");
			// Both forms start with "<html>" and end with "</html>", which
			// highlightErrorComponents relies on to merge them into error tooltips.
			if (strType.equals("TipText_NA")) {
				if (strArr == null) {
					return null;
				}
				StringBuilder sb = new StringBuilder("<html><table width='400'><tr><td><font color='Blue'>");
				for (int i = 0; i < strArr.length - 1; i++) {
					sb.append(strArr[i]).append("<br>");
				}
				sb.append(strArr[strArr.length - 1]).append("</font></td></tr></table></html>");
				return sb.toString();
			} else {
				StringBuilder sb = new StringBuilder("<html><table width='400'><tr><td>");
				for (int i = 0; i < strArr.length - 1; i++) {
					sb.append(strArr[i]).append("<br>");
				}
				sb.append(strArr[strArr.length - 1]).append("</td></tr></table></html>");
				return sb.toString();
			}
		}else {
			return null;
		}
	}

	/**
	 * <p>
	 * Initialize function buttons (zoom in, zoom out, etc.)
	 * </p>
	 * 
	 * @param jpanel the button area object
	 */
	private void InitOperButton(JPanel jpanel) {
		int Border = 50;
		this.AddOperButton(jpanel, "Magnify.png", Magnify, 0, 0, Border); // Enlarge
		this.AddOperButton(jpanel, "Common.png", Common, 1, 0, Border); // Restore to original size
		this.AddOperButton(jpanel, "Shrink.png", Shrink, 2, 0, Border); // Shrink

		// Add search selection box
		this.AddSearchComboBox(jpanel);
		
		// Add error tips panel
		this.AddErrorTipsPanel(jpanel);
		
		// Add panel listener: clear highlight when user clicks other places
		jpanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (ImagePanel != null) {
					ImagePanel.clearHighlight();
				}
			}
		});
	}

	/**
	 * Add error tips panel
	 */
	private void AddErrorTipsPanel(JPanel jpanel) {
		// Create tips title
		JLabel tipsTitle = new JLabel(Messages.error_tips_label);
		// A locale-specific font is used when the default language is "zh", otherwise Arial; the
		// search label uses the same rule.
		String fontName = Locale.getDefault().getLanguage().equals("zh") ? "\u5fae\u8f6f\u96c5\u9ed1" : "Arial";
		tipsTitle.setFont(new Font(fontName, Font.BOLD, 15));
		tipsTitle.setForeground(Color_Foreground);
		
		// Create error tips panel
		ErrorTipsPanel = new JPanel();
		ErrorTipsPanel.setLayout(new BorderLayout());
		ErrorTipsPanel.setBackground(Color.WHITE);
		ErrorTipsPanel.setBorder(BorderFactory.createLineBorder(Color_Foreground, 1));
		ErrorTipsPanel.setPreferredSize(new Dimension(500, 40));
		
		// Use JEditorPane to display HTML, supporting multi-line content
		ErrorTipsLabel = new JEditorPane();
		ErrorTipsLabel.setEditorKit(new HTMLEditorKit());
		ErrorTipsLabel.setContentType("text/html");
		// Disable editing, but allow selection and copy
		ErrorTipsLabel.setEditable(false);
		ErrorTipsLabel.setBackground(Color.WHITE);
		
		// Initial content (empty HTML body)
		ErrorTipsLabel.setText("<html><body> </body></html>");
		// Use the component's font for HTML rendering
		ErrorTipsLabel.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		
		// Set initial font
		ErrorTipsLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// Create scroll pane (using GDScrollPane for global scroll bar config)
		ErrorTipsScrollPane = new GDScrollPane(ErrorTipsLabel);
		ErrorTipsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		ErrorTipsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		ErrorTipsScrollPane.setBorder(null);
		ErrorTipsScrollPane.setBackground(Color.WHITE);
		ErrorTipsScrollPane.getViewport().setBackground(Color.WHITE);
		
		// Add scroll pane to tips panel
		ErrorTipsPanel.add(ErrorTipsScrollPane, BorderLayout.CENTER);
		
		// Create container panel containing tips title and error tips panel
		JPanel tipsContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		tipsContainer.setBackground(Color.WHITE);
		tipsContainer.add(tipsTitle);
		tipsContainer.add(ErrorTipsPanel);
		// Stays hidden until updateErrorTipsPanel finds errors.
		tipsContainer.setVisible(false); // Initially hidden
		
		// Add container to top panel
		jpanel.add(tipsContainer);
		
		// Save container reference for visibility control
		ErrorTipsPanel.putClientProperty("container", tipsContainer);
		
		// Set right-click menu: only for text copying
		final JPopupMenu popupMenu = new JPopupMenu();
		
		// Copy menu item: copy selected text to clipboard
		JMenuItem copyItem = new JMenuItem("Copy");

		copyItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ErrorTipsLabel.copy();
			}
		});
		popupMenu.add(copyItem);
		ErrorTipsLabel.setComponentPopupMenu(popupMenu);
		
		// Initialize error tips panel
		updateErrorTipsPanel();
	}

	/**
	 * <p>
	 * Add button
	 * </p>
	 *
	 * @param OperPanel   Target panel
	 * @param PicturePath PicturePath
	 * @param OperType    Magnify, Common, Shrink
	 * @param Index       Button index, used for the start position
	 * @param Height      Unused
	 * @param Border      Grid
	 */
	private void AddOperButton(JPanel OperPanel, String PicturePath, final int OperType, int Index, int Height,
			int Border) {
		String Path = GeneralPathUtil.ResourcePath;

		final JButton button = new JButton();
		// With Border 50 and Index 2 this is 50 * 2 + 5 * 2 = 110. In a FlowLayout panel the
		// layout replaces this location, but the size still matters because the icon below is
		// scaled to it.
		int startX = Border * Index + Border / 10 * Index;
		button.setBounds(startX, 0, Border, Border);
		button.setBackground(Color.white);
		ImageIcon icon = new ImageIcon(Path + "icons" + File.separator + "PackageOper" + File.separator + PicturePath);

		Image image = icon.getImage();
		int width = button.getWidth();
		int height = button.getHeight();
		// The icon is scaled to the 50x50 bounds set above, so setBounds must stay before getWidth
		// and getHeight.
		Image temp = image.getScaledInstance(width, height, Image.SCALE_DEFAULT);
		icon.setImage(temp);
		button.setIcon(icon); // Set button image to icon

		button.setBorderPainted(false); // Set button border not displayed

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clear highlight
				clearHighlight();
				// Enlarge or shrink by clicking buttons
				if (OperType == Shrink) {
					// Shrink and Magnify test the bound before stepping; Common returns straight
					// to initialSize.
					if (re_size > minSize)// Check if above minimum size, if so, shrink by 0.1
					{
						re_size = re_size - 0.1;
					}
				} else if (OperType == Common) {
					re_size = initialSize; // Default size
				} else if (OperType == Magnify) {
					if (re_size < maxSize)// Check if below maximum size, if so, enlarge by 0.1
					{
						re_size = re_size + 0.1;
					}
				}
				// Mark that the image panel exists so InitImageView reuses it
				re_size_num = 1;

				// Round the scale to two decimals
				BigDecimal big = new BigDecimal(re_size);
				re_size = big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Update view panel
				ImagePanel.removeAll();
				ImagePanel.repaint();
				ImagePanel.revalidate();
				// Zoom is not a user edit, so the flag is cleared before values are reapplied.
				GlobalVariables.getInstance().ClockTree_IfUserModify = false;
				InitImageView();
				InitControlsView();
				rcuTreeUtil.InitControlsValueDisplay();// Set all component values
				ImagePanel.updateUI();
				// Update error tips display
				updateErrorTipsPanel();
			}

		});

		OperPanel.add(button);
	}

	/**
	 * Add search selection box after the zoom buttons
	 * 
	 * @param jpanel Top panel
	 */
	private void AddSearchComboBox(JPanel jpanel) {
		// Create search label, set font and color consistent with tips title
		JLabel searchLabel = new JLabel(Messages.search_label);
		searchLabel.setBounds(485, 10, 60, 30);
		String fontName = Locale.getDefault().getLanguage().equals("zh") ? "\u5fae\u8f6f\u96c5\u9ed1" : "Arial";
		searchLabel.setFont(new Font(fontName, Font.BOLD, 15)); // Consistent with tips title
		searchLabel.setForeground(Color_Foreground); // Consistent with tips title color
		jpanel.add(searchLabel);

		// Collect all component names
		TreeSet<String> searchOptions = new TreeSet<String>();
		if (RCUCondition.getInstance().RCUClockSourceMap.size() > 0) {
			Iterator<Entry<String, RCUClockSource>> iter_clock_name = RCUCondition.getInstance().RCUClockSourceMap
			.entrySet().iterator();
			while (iter_clock_name.hasNext()) {
				Entry<String, RCUClockSource> parmEntry = iter_clock_name.next();
				RCUClockSource parmvalue = parmEntry.getValue();
				if (parmvalue != null) {
					searchOptions.add(parmEntry.getKey());
				}
			}
		}
		if (RCUCondition.getInstance().RCUConfigControlMap.size() > 0) {
			Iterator<Entry<String, RCUConfigControl>> iter_control_name = RCUCondition.getInstance().RCUConfigControlMap
			.entrySet().iterator();
			while (iter_control_name.hasNext()) {
				Entry<String, RCUConfigControl> parmEntry = iter_control_name.next();
				RCUConfigControl parmvalue = parmEntry.getValue();
				if (parmvalue != null) {
					searchOptions.add(parmEntry.getKey());
				}
			}
		}

		if (RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0) {
			Iterator<Map.Entry<String, RCUConfigControlGroup>> iterParm = RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet().iterator();
			while (iterParm.hasNext()) {
				Entry<String, RCUConfigControlGroup> entryParm = iterParm.next();
				RCUConfigControlGroup RCUControlGroup = entryParm.getValue();
				if (RCUControlGroup != null) {
					searchOptions.add(entryParm.getKey());
					String Type = RCUControlGroup.getType();
					if (Type.toUpperCase().equals("SELECTOR")) {
						TreeSet<String> ControlSet = RCUControlGroup.GetControlSet();
						if (ControlSet.size() == 0)
							continue;
						Iterator<String> iter = ControlSet.iterator();
						while (iter.hasNext()) {
							String ControlName = iter.next();
							searchOptions.add(ControlName);
						}
					}
				}
			}
		}

		// Create search selection box
		String[] searchOptionsArray = searchOptions.toArray(new String[0]);
		final JComboBox<String> searchComboBox = new JComboBox<String>(searchOptionsArray);
		searchComboBox.setFont(new Font("Arial", Font.PLAIN, 15)); // Font size 15
		searchComboBox.setForeground(Color_Foreground); // Text color
		searchComboBox.setEditable(true);
		// Blue line border
		searchComboBox.setBorder(BorderFactory.createLineBorder(Color_Foreground, 1)); 
		
		// Set appropriate width
		int maxWidth = 0;
		FontMetrics fm = searchComboBox.getFontMetrics(searchComboBox.getFont());
		for (String option : searchOptionsArray) {
			int width = fm.stringWidth(option);
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		// Increase default width and height
		if (maxWidth == 0) {
			// With no options the box is 150 + 30 = 180 pixels wide.
			maxWidth = 150; // Default larger width
		}
		maxWidth += 30; // Increase padding, avoid text being cut off
		searchComboBox.setPreferredSize(new Dimension(maxWidth, 30));
		searchComboBox.setMaximumRowCount(12); // Maximum display rows when dropdown list pops up
		jpanel.add(searchComboBox);
		
		// Get internal text field references
		final JTextField searchField = (JTextField) searchComboBox.getEditor().getEditorComponent();
		SwingUtilities.invokeLater(() -> jpanel.requestFocusInWindow());// Take focus away
		
		// By default not focusable, focusable when user clicks
		searchComboBox.setFocusable(false);
		searchField.setFocusable(false);
		
		MouseAdapter mouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// User clicks select(drop-down selector) or input window(text field window), set focusable
				searchField.setFocusable(true);
				searchComboBox.setFocusable(true);
				// Directly request text field focus, display cursor
				searchField.requestFocusInWindow();
			}
		};
		searchComboBox.addMouseListener(mouseAdapter);
		searchField.addMouseListener(mouseAdapter);
		searchField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Deferred so the focus change in progress completes before focusability is
				// removed.
				SwingUtilities.invokeLater(() -> {
					searchField.setFocusable(false);
					searchComboBox.setFocusable(false);
				});
			}
		});
		
		// Click drop-down arrow area should also activate text field and show cursor
		searchComboBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Click selector area when directly requesting text field focus
				searchField.requestFocusInWindow();
			}
		});
		
		// Add key listener: Enter key and up/down arrow keys
		searchField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Up/down arrow keys: control selection item in drop-down list
				if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
					e.consume(); // Prevent default behavior (move cursor)
					
					int selectedIndex = searchComboBox.getSelectedIndex();
					if (keyCode == KeyEvent.VK_UP && selectedIndex > 0) {
						searchComboBox.setSelectedIndex(selectedIndex - 1);
					} else if (keyCode == KeyEvent.VK_DOWN && selectedIndex < searchComboBox.getItemCount() - 1) {
						searchComboBox.setSelectedIndex(selectedIndex + 1);
					}
				}
				// Enter key: jump to selected component
				else if (keyCode == KeyEvent.VK_ENTER) {
					String selectedItem = (String) searchComboBox.getSelectedItem();
					if (selectedItem != null) {
						moveToComponent(selectedItem);
						// Close drop-down list
						searchComboBox.hidePopup();
					}
				}
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				// Ignore up/down arrows and left/right arrow keys
				if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
					keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
					return;
				}
				
				// Save current input string and cursor position
				String input = searchField.getText();
				int caretPos = searchField.getCaretPosition();
				
				// Hide drop-down list, avoid selection box redrawing
				searchComboBox.hidePopup();
				
				// Clearing an editable combo box can change its editor text, so the typed text and
				// caret are saved above and restored below.
				searchComboBox.removeAllItems();
				int matchCount = 0;
				for (String option : searchOptionsArray) {
					if (option.toLowerCase().contains(input.toLowerCase())) {
						searchComboBox.addItem(option);
						matchCount++;
					}
				}
				
				// Restore input content and cursor position
				searchField.setText(input);
				try {
					searchField.setCaretPosition(Math.min(caretPos, input.length()));
				} catch (Exception ex) {
					// Ignore position setting exception
				}
				
				// If there are matches, show drop-down list with number matching item count
				if (matchCount > 0) {
					// Set drop-down list number to number of matching items, maximum display 12 items
					searchComboBox.setMaximumRowCount(Math.min(matchCount, 12));
					searchComboBox.showPopup();
					// Select first item
					if (searchComboBox.getItemCount() > 0) {
						searchComboBox.setSelectedIndex(0);
					}
				}
			}
		});

		// Add listener to handle selection of mouse or Enter key
		searchComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String selectedItem = (String) searchComboBox.getSelectedItem();
				if (selectedItem != null) {
					moveToComponent(selectedItem); // Move view to corresponding component and highlight it
				}
			}
		});
	}

	/**
	 * Jump to component with specified name and set center
	 * 
	 * @param componentName Component name
	 */
	private void moveToComponent(String componentName) {
		if (ImagePanel == null || componentName == null || componentName.isEmpty()) {
			return;
		}

		try {
			// Clear previous highlight (if any)
			ImagePanel.clearHighlight();

			// Get all components of background panel
			Component foundComponent = null;
			Rectangle bounds = null;
			// Find component with matching name
			for (Component component : ImagePanel.getComponents()) {
				// Only controls carry names here, since the labels from AddComponent have none;
				// the first match in child order wins.
				String name = component.getName();
				if (componentName.equals(name)) {
					bounds = component.getBounds();
					foundComponent = component;
					break;
				}
			}
			
			// If component is not found, may be a selector name, need to find child component
			if (bounds == null && RCUCondition.getInstance().RCUConfigControlGroupMap.size() > 0) {
				Iterator<Map.Entry<String, RCUConfigControlGroup>> iterParm = RCUCondition.getInstance().RCUConfigControlGroupMap.entrySet().iterator();
				while (iterParm.hasNext()) {
					Entry<String, RCUConfigControlGroup> entryParm = iterParm.next();
					RCUConfigControlGroup RCUControlGroup = entryParm.getValue();
					if (RCUControlGroup != null) {
						String Type = RCUControlGroup.getType();
						if (Type.toUpperCase().equals("SELECTOR") && entryParm.getKey().equals(componentName)) {
							// Found selector, find its first child component
							TreeSet<String> ControlSet = RCUControlGroup.GetControlSet();
							if (ControlSet.size() == 0)
								continue;
							
							// Find component corresponding to first child component
							String firstControlName = "";
							Iterator<String> iter = ControlSet.iterator();
							if (iter.hasNext()) {
								firstControlName = iter.next();
							}
							
							// Find child component bounds and reference
							for (Component component : ImagePanel.getComponents()) {
								String name = component.getName();
								if (firstControlName.equals(name)) {
									bounds = component.getBounds();
									foundComponent = component;
									break;
								}
							}
						}
					}
				}
			}

			if (bounds != null) {
				// Calculate component center position(using background panel internal coordinates)
				int componentCenterX = bounds.x + bounds.width / 2;
				int componentCenterY = bounds.y + bounds.height / 2;

				// Get scroll pane and set its viewport position
				GDScrollPane scrollPane = (GDScrollPane) SwingUtilities
						.getAncestorOfClass(GDScrollPane.class, ImagePanel);
				if (scrollPane != null) {
					JViewport viewport = scrollPane.getViewport();
					if (viewport == null) {
						return; // Viewport is empty, return directly
					}
							
					// Calculate view position that centers the component in the viewport
					int viewCenterX = componentCenterX - viewport.getWidth() / 2;
					int viewCenterY = componentCenterY - viewport.getHeight() / 2;
					
					// Set viewport position, ensure component is centered in viewport
					viewport.setViewPosition(new Point(Math.max(viewCenterX, 0), Math.max(viewCenterY, 0)));

					// Highlight target component
					if (foundComponent != null) {
						// Reached only when ImagePanel sits inside a GDScrollPane; otherwise
						// nothing is highlighted.
						ImagePanel.setHighlightedComponent(foundComponent);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Clear highlight
	 */
	public void clearHighlight() {
		if (ImagePanel != null) {
			ImagePanel.clearHighlight();
		}
	}
	
	/**
	 * Update error tips panel content
	 * Display when ClockTreeInvalidInfo or ClockTreeInvalidInfo_MinMax reports error
	 */
	public void updateErrorTipsPanel() {
		// Returns until AddErrorTipsPanel has created both fields; AddErrorTipsPanel then calls
		// this once itself.
		if (ErrorTipsLabel == null || ErrorTipsPanel == null) {
			return;
		}
		
		// Check if there are error information
		boolean hasErrors = false;
		
		String ClockTreeSelectorWarningMessage = "";
		String ClockTreeSelectorName_Warning = ""; 
		
		String ClockTreeInvalidValueMessage = "";
		String ClockTreeInvalidValueName = "";
		
		// Collect set of error component names for highlighting
		Vector<String> errorComponentNames = new Vector<String>();

		/** 1. Get ClockTreeInvalidInfo */
		try {
			// Get Clock tree selector error information
			Map<String, Vector<String>> clockTreeInvalidMap = RCUCondition.getInstance().getClockTreeErrorInfo(); // Get Clock tree error information
			if (clockTreeInvalidMap != null && clockTreeInvalidMap.size() > 0) {
				for (String key : clockTreeInvalidMap.keySet()) {
					// Only the "Selector" entry of the error map is reported; other keys are
					// ignored.
					if (key.equals("Selector")) {
						Vector<String> errorVector = clockTreeInvalidMap.get(key);
						if (errorVector != null && errorVector.size() > 0) {
							hasErrors = true;
							errorComponentNames.addAll(errorVector);
							if (errorVector.size() == 1) {
								ClockTreeSelectorWarningMessage += Messages.selector_invalid_single;
							} else {
								ClockTreeSelectorWarningMessage += Messages.selector_invalid_multiple;
							}
							// The line separator and tab collapse to white space in the HTML
							// below.
							ClockTreeSelectorWarningMessage += System.lineSeparator() + "\t";
						}
						// Join the selector names with commas
						for (int i = 0; i < errorVector.size(); i++) {
							if (i == 0) {
								ClockTreeSelectorName_Warning += errorVector.get(i);
							} else {
								ClockTreeSelectorName_Warning += "," + errorVector.get(i);
							}
						}
					}
				}
			}

			/** 2. Get ClockTreeInvalidInfo_MinMax - Clock parameter error input */
			Map<String, String> clockTreeErrorInfo_MinMaxMap = RCUCondition.getInstance().getClockTreeErrorInfo_MinMax(); // Clock tree input invalid error
			
			if (clockTreeErrorInfo_MinMaxMap.size() != 0) {
				hasErrors = true;
				if (clockTreeErrorInfo_MinMaxMap.size() == 1) {
					ClockTreeInvalidValueMessage += Messages.invalid_value_single;
				} else {
					ClockTreeInvalidValueMessage += Messages.invalid_value_multiple;
				}
				
				int count = 0;
				for (String key : clockTreeErrorInfo_MinMaxMap.keySet()) {
					errorComponentNames.add(key);
					// Connect all component names in map, use comma as separator
					if (count > 0) {
						ClockTreeInvalidValueName += ",";
					}
					ClockTreeInvalidValueName += key;
					count++;
				}
			}
		} catch (Exception e) {
			// If exception occurs, log error but continue
			e.printStackTrace();
			// Any exception while collecting hides the panel and clears the error marks, even when
			// some errors were already found.
			hasErrors = false;
		}
		
		// Get tips container panel
		JPanel tipsContainer = (JPanel) ErrorTipsPanel.getClientProperty("container");
		
		// If there are errors, show tips panel, otherwise hide
		if (hasErrors) {
			// Build HTML-formatted error information: black font for prompt, red font for specific error information
			StringBuilder html = new StringBuilder();
			html.append("<html><body style='padding: 2px;'>");
			
			// Check if there are Clock selector related error information (ClockTreeSelectorInvalidInfo)
			if (!ClockTreeSelectorWarningMessage.equals("")) {
				// Black font for prompt information
				html.append("<div style=\"color: black;\">").append(ClockTreeSelectorWarningMessage).append("</div>");
				// Red font for specific error component names, newlines need to be converted to <br>
				html.append("<div style=\"color: red;\">").append(ClockTreeSelectorName_Warning.replace(System.lineSeparator(), "<br>")).append("</div>");
			}
			
			// Check if there are invalid value error information (ClockTreeInvalidInfo_MinMax)
			if (!ClockTreeInvalidValueMessage.equals("")) {
				// Black font for prompt information
				html.append("<div style=\"color: black;\">").append(ClockTreeInvalidValueMessage).append("</div>");
				// Red font for specific error component names, newlines need to be converted to <br>
				html.append("<div style=\"color: red;\">").append(ClockTreeInvalidValueName.replace(System.lineSeparator(), "<br>")).append("</div>");
			}
			
			html.append("</body></html>");
			String htmlContent = html.toString();
			
			// Use setText to directly set HTML content
			ErrorTipsLabel.setText(htmlContent);
			// Set panel background color to light red
			ErrorTipsPanel.setBackground(new Color(255, 245, 245)); // Light red background
			if (tipsContainer != null) {
				tipsContainer.setVisible(true);
			}
			
			// Highlight error components
			highlightErrorComponents(errorComponentNames);
		} else {
			// When no error information, hide the tips container
			if (tipsContainer != null) {
				tipsContainer.setVisible(false);
			}
			// Clear previous highlight
			if (ImagePanel != null) {
				ImagePanel.clearErrorComponents();
			}
		}
		
		// Refresh layout to ensure components are displayed correctly
		if (tipsContainer != null && tipsContainer.getParent() != null) {
			// Showing or hiding the container changes the top panel's flow layout, so its parent
			// is revalidated.
			tipsContainer.getParent().revalidate();
			tipsContainer.getParent().repaint();
		}
		
	}
	
	/**
	 * Highlight error components
	 */
	private void highlightErrorComponents(Vector<String> errorComponentNames) {
		if (ImagePanel == null || errorComponentNames == null || errorComponentNames.isEmpty()) {
			return;
		}
		
		Vector<Component> errorComponents = new Vector<Component>();
		// Error prompt information Map (component -> error detail)
		Map<Component, String> errorComponentTooltips = new HashMap<Component, String>();
		// Collect error details
		Map<String, String> errorDetailsMap = getErrorDetails(errorComponentNames);
		
		// Traverse all components of background panel, find components with matching name
		for (Component component : ImagePanel.getComponents()) {
			String componentName = component.getName();
			// Directly matched components fall back to the invalid-value text; selector members
			// below fall back to the selector text.
			if (componentName != null && errorComponentNames.contains(componentName)) {
				errorComponents.add(component);
				
				// Get original tips information
				String originalTooltip = ((JComponent) component).getToolTipText();
				String errorDetail = errorDetailsMap.get(componentName);
				
				// Build error prompt information (keep original tips, prepend error prompt)
				StringBuilder tooltipBuilder = new StringBuilder("<html>");
				// Error prompt information at top
				tooltipBuilder.append("<div style='color: red; font-weight: bold;'>");
				// Prompt information
				tooltipBuilder.append(Messages.tooltip_error_prefix).append(" ");
				// Error information
				tooltipBuilder.append(errorDetail != null ? errorDetail : Messages.tooltip_invalid_value);
				tooltipBuilder.append("</div>");
				
				// Add original tips information (if exists)
				if (originalTooltip != null && !originalTooltip.isEmpty()) {
					// If original tips is HTML format, strip <html> tag then merge
					if (originalTooltip.startsWith("<html>") && originalTooltip.endsWith("</html>")) {
						// Strips the wrappers, "<html>" being 6 characters and "</html>" 7, so
						// "<html>abc</html>" contributes "abc" after an <hr>.
						String content = originalTooltip.substring(6, originalTooltip.length() - 7);
						tooltipBuilder.append("<hr>").append(content);
					} else {
						tooltipBuilder.append("<hr>").append(originalTooltip);
					}
				}
				
				tooltipBuilder.append("</html>");
				errorComponentTooltips.put(component, tooltipBuilder.toString());
			}
		}
		
		// Also iterate through errorComponentNames to find selector components, highlight its all child components
		for (String errorName : errorComponentNames) {
			// Check if it is a selector name (controlGroup)
			if (RCUCondition.getInstance().RCUConfigControlGroupMap.containsKey(errorName)) {
				RCUConfigControlGroup controlGroup = RCUCondition.getInstance().RCUConfigControlGroupMap.get(errorName);
				if (controlGroup != null) {
					// Get all child components, highlight all
					TreeSet<String> controlSet = controlGroup.GetControlSet();
					String errorDetail = errorDetailsMap.get(errorName);
					for (String controlName : controlSet) {
						// Find child component in background panel
						for (Component component : ImagePanel.getComponents()) {
							if (controlName.equals(component.getName())) {
								// A member that is also listed by its own name is found twice;
								// this later put replaces its tooltip with the group's text.
								errorComponents.add(component);
								
								// Get original tips information
								String originalTooltip = ((JComponent) component).getToolTipText();
								
								// Build error prompt information (keep original tips, prepend error prompt)
								StringBuilder tooltipBuilder = new StringBuilder("<html>");
								// Error prompt information at top
								tooltipBuilder.append("<div style='color: red; font-weight: bold;'>");
								// Prompt information
								tooltipBuilder.append(Messages.tooltip_error_prefix).append(" ");
								// Error information
								tooltipBuilder.append(errorDetail != null ? errorDetail : Messages.tooltip_invalid_selector);
								tooltipBuilder.append("</div>");
								
								// Add original tips information (if exists)
								if (originalTooltip != null && !originalTooltip.isEmpty()) {
									// If original tips is HTML format, strip <html> tag then merge
									if (originalTooltip.startsWith("<html>") && originalTooltip.endsWith("</html>")) {
										String content = originalTooltip.substring(6, originalTooltip.length() - 7);
										tooltipBuilder.append("<hr>").append(content);
									} else {
										tooltipBuilder.append("<hr>").append(originalTooltip);
									}
								}
								
								tooltipBuilder.append("</html>");
								errorComponentTooltips.put(component, tooltipBuilder.toString());
							}
						}
					}
				}
			}
		}
		
		// Set error components and error information to background panel
		if (!errorComponents.isEmpty()) {
			// With no matching component, setErrorComponents is not called at all.
			if (!errorComponentTooltips.isEmpty()) {
				ImagePanel.setErrorComponents(errorComponents, errorComponentTooltips);
			} else {
				ImagePanel.setErrorComponents(errorComponents);
			}
		}
	}
	
	/**
	 * Get detailed error information
	 */
	private Map<String, String> getErrorDetails(Vector<String> errorComponentNames) {
		// Value errors are added after selector errors, so a name in both maps gets the value
		// error text. A null detail falls back to the generic invalid-value text.
		Map<String, String> errorDetailsMap = new HashMap<String, String>();

		// Get Clock tree selector error information
		Map<String, Vector<String>> clockTreeInvalidMap = RCUCondition.getInstance().getClockTreeErrorInfo(); // Get Clock tree error information
		if (clockTreeInvalidMap != null && clockTreeInvalidMap.size() > 0) {
			for (String key : clockTreeInvalidMap.keySet()) {
				if (key.equals("Selector")) {
					Vector<String> errorVector = clockTreeInvalidMap.get(key);
					if (errorVector != null && errorVector.size() > 0) {
						for (String componentName : errorVector) {
							errorDetailsMap.put(componentName, Messages.tooltip_invalid_selector);
						}
					}
				}
			}
		}

		// Get ClockTreeInvalidInfo_MinMax - Clock parameter error input
		Map<String, String> clockTreeErrorInfo_MinMaxMap = RCUCondition.getInstance().getClockTreeErrorInfo_MinMax(); // Clock tree input invalid error

		if (clockTreeErrorInfo_MinMaxMap != null && clockTreeErrorInfo_MinMaxMap.size() > 0) {
			for (String key : clockTreeErrorInfo_MinMaxMap.keySet()) {
				String errorDetail = clockTreeErrorInfo_MinMaxMap.get(key);
				errorDetailsMap.put(key, errorDetail != null ? errorDetail : Messages.tooltip_invalid_value);
			}
		}

		return errorDetailsMap;
	}
	
	
	/**
	 * Update ComboBox component contents
	 * 
	 * @param comboBox                     ComboBox component
	 * @param visableItems                 List of items to display
	 * @param privilegeDefaultDisplayValue Privilege default value, selected if visible and display text is not
	 * @param displayText                  Current display text of the control
	 * @return the item that should be selected
	 */
	private String updateComboBoxItem(JComboBox<?> comboBox,Vector<String> visableItems,String privilegeDefaultDisplayValue,String displayText) {
		// Items are matched to visible names by toString text. Visible names with no matching item
		// are dropped, and kept items follow the visible list's order. Example: items A, B, C with
		// visible C, A, display "B" and default "A" give items C, A and return "A".
		String retNeedSelected = displayText; // Return selected value
		
		// A null or empty visible list leaves the items untouched and returns displayText
		// unchanged.
		if (comboBox == null || visableItems == null || visableItems.isEmpty()) {
			return retNeedSelected;
		}

		// Get all current items
		Vector<Object> allItems = new Vector<Object>();
		Vector<String> allItemsText = new Vector<String>();
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			Object item = comboBox.getItemAt(i);
			allItems.add(item);
			if (item != null) {
				allItemsText.add(item.toString());
			}
		}
		// Clear ComboBox
		comboBox.removeAllItems();
		
		// Re-add items visible by privilege, in the order of the visible list
		for (String visableItem : visableItems) {
			// Find matching object in original items (maintain original type)
			int index = allItemsText.indexOf(visableItem);
			if (index >= 0) {
				((JComboBox)comboBox).addItem(allItems.get(index));
			}
		}
		
		// Selection priority: display text, then privilege default value, then first visible item
		if(displayText != null && !displayText.equals("") && visableItems.contains(displayText))
		{
			retNeedSelected = displayText;
		}
		else if(privilegeDefaultDisplayValue != null && visableItems.contains(privilegeDefaultDisplayValue))
		{
			retNeedSelected = privilegeDefaultDisplayValue;
		}
		else if(comboBox.getItemCount() > 0)
		{
			retNeedSelected = visableItems.get(0);
		}
		return retNeedSelected;
	}

}
