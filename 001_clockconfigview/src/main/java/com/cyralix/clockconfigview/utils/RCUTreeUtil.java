/*
 * Loads the clock-tree description XML for the selected MCU into the shared collections held by
 * RCUCondition: images, controls, radio-button control groups and clock sources. It then pushes
 * values through that tree: when a source or control changes, SetControlsValuebyInputName visits
 * every control and group whose clock input names the changed item, applies that control's
 * multiply or divide operator, updates its Swing component and recurses down the chain.
 * UpdateUserConfigInfo keeps in RCUUserConfigInfoMap only the items whose shown value differs from
 * their initial value, and Serialize() writes that map out as "RCU.key=value" lines. Saved text
 * and object streams are read into RCUUserConfigInfoMapfromT, which UpdateUserInfotoMap() replays
 * onto the loaded components. InitRCUFilePath has to run first, because every other method reads
 * the maps it fills.
 */
package com.cyralix.clockconfigview.utils;

import com.cyralix.venustool.clockconfiginfo.RCUClockSource;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;
import com.cyralix.venustool.clockconfiginfo.RCUConfigImage;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigInfo_Abstract;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every field and method is static, so the class holds one clock-tree state per JVM, shared by all
 * callers.
 */
public class RCUTreeUtil {

	/**
	 * Absolute path built by InitRCUFilePath from the resource root plus the MCU's RCU path; it is
	 * also written and restored by the object-stream serialization.
	 */
	public static String RCUFilePath;
	/**
	 * Each image element read overwrites this field and the three size fields below, so after
	 * loading they describe the last image in the file.
	 */
	public static String RCUImageName;
	public static Double RCUImageInitialSize;
	public static Double RCUImageMinSize;
	public static Double RCUImageMaxSize;
	/**
	 * Holds user changes. The key is a control, clock source or group name. The value is the shown
	 * text, or for a group the selected radio name. UpdateUserConfigInfo removes an entry once its
	 * value matches the initial value again.
	 */
	public static Map<String, String> RCUUserConfigInfoMap = new HashMap<String, String>();
	/**
	 * Staging map filled from saved text or from a deserialized file. UpdateUserInfotoMap()
	 * applies it to the components, moves it into RCUUserConfigInfoMap and then clears it.
	 */
	public static Map<String, String> RCUUserConfigInfoMapfromT = new HashMap<String, String>();

	/**
	 * Set to false only while UpdateUserInfotoMap() replays saved values, and set back to true
	 * when the replay ends.
	 */
	public static boolean CheckValid = true;

	/**
	 * Compared with the upper-cased Oper attribute of a control; any other operator leaves the
	 * derived value at 0.
	 */
	public static final String Oper_Division = "DIVISION";
	public static final String Oper_Multiply = "MULTIPLY";

	/**
	 * DeSerializeV1 fills these and GetUserInfofromSerGDC reads them; BackupMaptoTemp and
	 * CopyTempMap use the separate temp maps in RCUCondition instead.
	 */
	public static Set<RCUConfigImage> TempRCUConfigImageList=new HashSet<RCUConfigImage>();
	public static Map<String, RCUConfigControl> TempRCUConfigControlMap=new HashMap<String, RCUConfigControl>();
	public static Map<String, RCUConfigControlGroup> TempRCUConfigControlGroupMap=new HashMap<String, RCUConfigControlGroup>();
	public static Map<String, RCUClockSource> TempRCUClockSourceMap=new HashMap<String, RCUClockSource>();

	// load the RCU description file of the selected mcu
	public static boolean InitRCUFilePath() {
		// Runs before the file check, so the condition file is prepared even when the RCU file is
		// missing and the method returns false.
		RCURelateUtil.InitRCUConditionFile();
		RCUFilePath = GeneralPathUtil.ResourcePath + GlobalVariables.McuSeletorInfo.getRCUPath();

		// A missing file returns false before any shared map is touched.
		File f = new File(RCUFilePath);
		if (!f.exists()) {
			return false;
		}

		// document builder factory object
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document doc = null;

		// parse a given XML document
		try {
			// Turning off external general and parameter entities stops the parser from loading
			// external content named in the description file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			doc = builder.parse(f);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (doc == null) {
			return false;
		}
		// Images are optional: an empty list skips the loop, unlike the ClockSources section
		// further down.
		NodeList RCUImagesList = doc.getElementsByTagName("RCUImages");
		
		if (RCUImagesList == null) {
			return false;
		}

		// read the images
		int RCUImagesNum = RCUImagesList.getLength();

		for (int i = 0; i < RCUImagesNum; i++) {
			Node RCUImageNode = RCUImagesList.item(i);
			if (RCUImageNode != null) {
				// Strips whitespace text children so that getFirstChild and getNextSibling below
				// reach element nodes, whose attributes can be read.
				removeTextNode(RCUImageNode);
			}

			if (RCUImageNode != null && RCUImageNode.getNodeType() == Node.ELEMENT_NODE) {
				String NodeName = RCUImageNode.getNodeName();

				// get the image
				if (NodeName.equals("RCUImages")) {
					// Every child of an RCUImages element is taken as an image, whatever its tag
					// name.
					Node ImageNode = RCUImageNode.getFirstChild();

					while (ImageNode != null) {
						String Name = null;
						if (ImageNode.getAttributes().getNamedItem("Name") != null)
							Name = ImageNode.getAttributes().getNamedItem("Name").getNodeValue();

						String PositionX = null;
						if (ImageNode.getAttributes().getNamedItem("PositionX") != null)
							PositionX = ImageNode.getAttributes().getNamedItem("PositionX").getNodeValue();

						String PositionY = null;
						if (ImageNode.getAttributes().getNamedItem("PositionY") != null)
							PositionY = ImageNode.getAttributes().getNamedItem("PositionY").getNodeValue();

						String InitialSize = null;
						if (ImageNode.getAttributes().getNamedItem("InitialSize") != null)
							InitialSize = ImageNode.getAttributes().getNamedItem("InitialSize").getNodeValue();

						String MinSize = null;
						if (ImageNode.getAttributes().getNamedItem("MinSize") != null)
							MinSize = ImageNode.getAttributes().getNamedItem("MinSize").getNodeValue();

						String MaxSize = null;
						if (ImageNode.getAttributes().getNamedItem("MaxSize") != null)
							MaxSize = ImageNode.getAttributes().getNamedItem("MaxSize").getNodeValue();

						// Missing attributes reach the setters as null; the image object turns the
						// size strings into the Double values read back just below.
						RCUConfigImage TempObj = new RCUConfigImage();
						TempObj.setName(Name);
						TempObj.setPositionX(PositionX);
						TempObj.setPositionY(PositionY);
						TempObj.setInitialSize(InitialSize);
						TempObj.setMinSize(MinSize);
						TempObj.setMaxSize(MaxSize);
						
						// Copied into the shared static fields on each pass, so only the last
						// image's values remain.
						RCUImageName = Name;
						RCUImageInitialSize = TempObj.getInitialSize();
						RCUImageMinSize = TempObj.getMinSize();
						RCUImageMaxSize = TempObj.getMaxSize();
						
						RCUCondition.RCUConfigImageList.add(TempObj);
						ImageNode = ImageNode.getNextSibling();
					}

				}
			}
		}
		
		NodeList RCUControlsList = doc.getElementsByTagName("Controls");
		if (RCUControlsList == null) {
			return false;
		}

		// read the controls and control groups
		int RCUControlsNum = RCUControlsList.getLength();

		for (int i = 0; i < RCUControlsNum; i++) {
			Node RCUControlsNode = RCUControlsList.item(i);
			if (RCUControlsNode != null) {
				removeTextNode(RCUControlsNode);
			}

			if (RCUControlsNode != null && RCUControlsNode.getNodeType() == Node.ELEMENT_NODE) {
				String NodeName = RCUControlsNode.getNodeName();

				// get the controls
				if (NodeName.equals("Controls")) {
					// Children named Control become RCUConfigControl objects and children named
					// ControlGroup become groups; any other tag is skipped.
					Node RCUControlUnitNode = RCUControlsNode.getFirstChild();

					while (RCUControlUnitNode != null) {
						if (RCUControlUnitNode.getNodeName().equals("Control")) {
							String Name = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("Name") != null)
								Name = RCUControlUnitNode.getAttributes().getNamedItem("Name").getNodeValue();

							String Type = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("Type") != null)
								Type = RCUControlUnitNode.getAttributes().getNamedItem("Type").getNodeValue();

							String Oper = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("Oper") != null)
								Oper = RCUControlUnitNode.getAttributes().getNamedItem("Oper").getNodeValue();

							String ClockOutputName = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName") != null)
								ClockOutputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName")
										.getNodeValue();

							String ClockInputName = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("ClockInputName") != null)
								ClockInputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockInputName")
										.getNodeValue();

							// For MaxValue, MinValue and IntervalValue an empty attribute counts
							// as absent and is stored as null, while other attributes keep an
							// empty string as it is.
							String MaxValue = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("MaxValue") != null) {
								MaxValue = RCUControlUnitNode.getAttributes().getNamedItem("MaxValue").getNodeValue();
								if (MaxValue.equals("")) {
									MaxValue = null;
								}
							}

							String MinValue = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("MinValue") != null) {
								MinValue = RCUControlUnitNode.getAttributes().getNamedItem("MinValue").getNodeValue();
								if (MinValue.equals("")) {
									MinValue = null;
								}
							}

							String IntervalValue = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("IntervalValue") != null) {
								IntervalValue = RCUControlUnitNode.getAttributes().getNamedItem("IntervalValue")
										.getNodeValue();
								if (IntervalValue.equals("")) {
									IntervalValue = null;
								}
							}

							String Location = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("Location") != null)
								Location = RCUControlUnitNode.getAttributes().getNamedItem("Location").getNodeValue();

							String ReadOnly = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("ReadOnly") != null)
								ReadOnly = RCUControlUnitNode.getAttributes().getNamedItem("ReadOnly").getNodeValue();

							String PositionX = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("PositionX") != null)
								PositionX = RCUControlUnitNode.getAttributes().getNamedItem("PositionX").getNodeValue();

							String PositionY = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("PositionY") != null)
								PositionY = RCUControlUnitNode.getAttributes().getNamedItem("PositionY").getNodeValue();

							String TipText_NA = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("TipText_NA") != null)
								TipText_NA = RCUControlUnitNode.getAttributes().getNamedItem("TipText_NA")
										.getNodeValue();

							String TipText = null;
							if (RCUControlUnitNode.getAttributes().getNamedItem("TipText") != null)
								TipText = RCUControlUnitNode.getAttributes().getNamedItem("TipText").getNodeValue();

							// get the control node
							RCUConfigControl TempObj = new RCUConfigControl();
							// Only the direct children of Control are walked, and only EnumValues
							// among them is read.
							Node RCUControlChildUnitNode = RCUControlUnitNode.getFirstChild();
							TempObj.setName(Name);
							TempObj.setType(Type);
							TempObj.setOper(Oper);
							TempObj.setClockOutputName(ClockOutputName);
							TempObj.setClockInputName(ClockInputName);
							TempObj.setLocation(Location);
							TempObj.setPositionX(PositionX);
							TempObj.setPositionY(PositionY);
							TempObj.setReadOnly(ReadOnly);
							TempObj.setMaxValue(MaxValue);
							TempObj.setMinValue(MinValue);
							TempObj.setTipText_NA(TipText_NA);
							TempObj.setTipText(TipText);
							TempObj.setIntervalValue(IntervalValue);

							while (RCUControlChildUnitNode != null) {
								// Each EnumValue inside EnumValues adds one item; its text content
								// is the visible entry and its attributes hold the value, macro
								// and relation data.
								if (RCUControlChildUnitNode.getNodeName().equals("EnumValues")) {
									Node EnumValueNode = RCUControlChildUnitNode.getFirstChild();

									while (EnumValueNode != null) {
										if (EnumValueNode.getNodeName().equals("EnumValue")) {
											String Value = null;
											if (EnumValueNode.getAttributes().getNamedItem("Value") != null)
												Value = EnumValueNode.getAttributes().getNamedItem("Value")
														.getNodeValue();

											String Default = null;
											if (EnumValueNode.getAttributes().getNamedItem("Default") != null)
												Default = EnumValueNode.getAttributes().getNamedItem("Default")
														.getNodeValue();

											String Macro = null;
											if (EnumValueNode.getAttributes().getNamedItem("Macro") != null)
												Macro = EnumValueNode.getAttributes().getNamedItem("Macro")
														.getNodeValue();

											String RelateControl = null;
											if (EnumValueNode.getAttributes().getNamedItem("RelateControl") != null)
												RelateControl = EnumValueNode.getAttributes()
														.getNamedItem("RelateControl").getNodeValue();

											String RelateControlValue = null;
											if (EnumValueNode.getAttributes().getNamedItem("RelateControlValue") != null)
												RelateControlValue = EnumValueNode.getAttributes()
														.getNamedItem("RelateControlValue").getNodeValue();

											String OperType = null;
											if (EnumValueNode.getAttributes().getNamedItem("OperType") != null)
												OperType = EnumValueNode.getAttributes().getNamedItem("OperType")
														.getNodeValue();

											String EnumValueContent = EnumValueNode.getTextContent();
											// Default is compared case-insensitively with TRUE. If
											// several items are marked as default, the last one
											// sets the display text.
											if (Default != null && Default.toUpperCase().equals("TRUE")) {
												TempObj.setDisplayText(EnumValueContent);
											}
											// Every item is inserted, whether or not it is the
											// default.
											TempObj.InsertEnumValueItem(Value, Default, EnumValueContent, Macro,
													OperType, RelateControl, RelateControlValue);

										}
										EnumValueNode = EnumValueNode.getNextSibling();
									}
								}
								RCUControlChildUnitNode = RCUControlChildUnitNode.getNextSibling();
							}
							// Keyed by Name, so a later control with the same name replaces the
							// earlier one.
							RCUCondition.RCUConfigControlMap.put(TempObj.getName(), TempObj);
						} else {
							if (RCUControlUnitNode.getNodeName().equals("ControlGroup")) {
								String Name = null;
								if (RCUControlUnitNode.getAttributes().getNamedItem("Name") != null)
									Name = RCUControlUnitNode.getAttributes().getNamedItem("Name").getNodeValue();

								String Type = null;
								if (RCUControlUnitNode.getAttributes().getNamedItem("Type") != null)
									Type = RCUControlUnitNode.getAttributes().getNamedItem("Type").getNodeValue();

								String ClockOutputName = null;
								if (RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName") != null)
									ClockOutputName = RCUControlUnitNode.getAttributes().getNamedItem("ClockOutputName")
											.getNodeValue();

								String Location = null;
								if (RCUControlUnitNode.getAttributes().getNamedItem("Location") != null)
									Location = RCUControlUnitNode.getAttributes().getNamedItem("Location").getNodeValue();

								// get the ControlGroup node
								RCUConfigControlGroup TempObj = new RCUConfigControlGroup();
								TempObj.setName(Name);
								TempObj.setClockOutputName(ClockOutputName);
								TempObj.setLocation(Location);
								TempObj.setType(Type);

								Node ControlGroupChildNode = RCUControlUnitNode.getFirstChild();

								while (ControlGroupChildNode != null) {
									if (ControlGroupChildNode.getNodeName().equals("Control")) {
										String ControlName = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("Name") != null)
											ControlName = ControlGroupChildNode.getAttributes().getNamedItem("Name")
													.getNodeValue();

										String ClockInputName = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("ClockInputName") != null)
											ClockInputName = ControlGroupChildNode.getAttributes()
													.getNamedItem("ClockInputName").getNodeValue();

										String PositionX = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("PositionX") != null)
											PositionX = ControlGroupChildNode.getAttributes().getNamedItem("PositionX")
													.getNodeValue();

										String PositionY = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("PositionY") != null)
											PositionY = ControlGroupChildNode.getAttributes().getNamedItem("PositionY")
													.getNodeValue();

										String Default = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("Default") != null)
											Default = ControlGroupChildNode.getAttributes().getNamedItem("Default")
													.getNodeValue();

										String Value = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("Value") != null)
											Value = ControlGroupChildNode.getAttributes().getNamedItem("Value")
													.getNodeValue();

										String Macro = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("Macro") != null)
											Macro = ControlGroupChildNode.getAttributes().getNamedItem("Macro")
													.getNodeValue();

										String TipText_NA = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("TipText_NA") != null)
											TipText_NA = ControlGroupChildNode.getAttributes().getNamedItem("TipText_NA")
													.getNodeValue();

										String TipText = null;
										if (ControlGroupChildNode.getAttributes().getNamedItem("TipText") != null)
											TipText = ControlGroupChildNode.getAttributes().getNamedItem("TipText")
													.getNodeValue();

										// Each radio entry has its own clock input, position,
										// value and macro, which SetControlsValuebyInputName and
										// GetControlMacrofromClockTree later read per radio name.
										TempObj.insertControltoGroup(ControlName, ClockInputName, PositionX, PositionY,
												Value, Default, Macro, TipText_NA, TipText);
									}
									ControlGroupChildNode = ControlGroupChildNode.getNextSibling();
								}

								RCUCondition.RCUConfigControlGroupMap.put(TempObj.getName(), TempObj);
							}
						}

						RCUControlUnitNode = RCUControlUnitNode.getNextSibling();
					}
				}

			}
		}
		
		NodeList RCUClockSourcesList = doc.getElementsByTagName("ClockSources");
		// A document with no ClockSources element returns false, but the images, controls and
		// groups read above stay in the shared maps.
		if (RCUClockSourcesList.getLength() == 0) {
			return false;
		}
		
		// read the clock sources
		int RCUClockSourceNum = RCUClockSourcesList.getLength();
		for (int i = 0; i < RCUClockSourceNum; i++) {
			Node RCUClockSourceNode = RCUClockSourcesList.item(i);
			if (RCUClockSourceNode != null) {
				removeTextNode(RCUClockSourceNode);
			}

			if (RCUClockSourceNode != null && RCUClockSourceNode.getNodeType() == Node.ELEMENT_NODE) {
				String NodeName = RCUClockSourceNode.getNodeName();

				// get the clock sources
				if (NodeName.equals("ClockSources")) {

					Node RCUClockSourceUnitNode = RCUClockSourceNode.getFirstChild();

					while (RCUClockSourceUnitNode != null) {
						if (RCUClockSourceUnitNode.getNodeName().equals("ClockSource")) {
							String Name = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("Name") != null)
								Name = RCUClockSourceUnitNode.getAttributes().getNamedItem("Name").getNodeValue();

							String Value = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("Value") != null)
								Value = RCUClockSourceUnitNode.getAttributes().getNamedItem("Value").getNodeValue();

							String Unit = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("Unit") != null)
								Unit = RCUClockSourceUnitNode.getAttributes().getNamedItem("Unit").getNodeValue();

							String MinValue = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("MinValue") != null) {
								MinValue = RCUClockSourceUnitNode.getAttributes().getNamedItem("MinValue")
										.getNodeValue();
								if (MinValue.equals("")) {
									MinValue = null;
								}
							}

							String MaxValue = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("MaxValue") != null) {
								MaxValue = RCUClockSourceUnitNode.getAttributes().getNamedItem("MaxValue")
										.getNodeValue();
								if (MaxValue.equals("")) {
									MaxValue = null;
								}
							}

							String Location = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("Location") != null)
								Location = RCUClockSourceUnitNode.getAttributes().getNamedItem("Location").getNodeValue();

							String PositionX = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionX") != null)
								PositionX = RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionX")
										.getNodeValue();

							String PositionY = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionY") != null)
								PositionY = RCUClockSourceUnitNode.getAttributes().getNamedItem("PositionY")
										.getNodeValue();

							String Type = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("Type") != null)
								Type = RCUClockSourceUnitNode.getAttributes().getNamedItem("Type").getNodeValue();

							String ReadOnly = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("ReadOnly") != null)
								ReadOnly = RCUClockSourceUnitNode.getAttributes().getNamedItem("ReadOnly").getNodeValue();

							String TipText = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText") != null)
								TipText = RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText").getNodeValue();

							String TipText_NA = null;
							if (RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText_NA") != null)
								TipText_NA = RCUClockSourceUnitNode.getAttributes().getNamedItem("TipText_NA")
										.getNodeValue();

							// get the ClockSource node
							RCUClockSource TempObj = new RCUClockSource();
							TempObj.setName(Name);
							TempObj.setValue(Value);
							// The same text is stored as the current value and as the initial
							// value; UpdateUserConfigInfo compares against the initial value to
							// decide whether the user changed it.
							TempObj.setControlInitValue(Value);
							TempObj.setUnit(Unit);
							TempObj.setMaxValue(MaxValue);
							TempObj.setLocation(Location);
							TempObj.setMinValue(MinValue);
							TempObj.setReadOnly(ReadOnly);
							TempObj.setPositionX(PositionX);
							TempObj.setPositionY(PositionY);
							TempObj.setType(Type);
							TempObj.setTipText(TipText);
							TempObj.setTipText_NA(TipText_NA);

							RCUCondition.RCUClockSourceMap.put(TempObj.getName(), TempObj);
						}
						RCUClockSourceUnitNode = RCUClockSourceUnitNode.getNextSibling();
					}
				}
			}
		}
				
		// Reached only after all three sections were read.
		RCURelateUtil.UpdatePropertyBeforeLoad();
		return true;
	}

	/**
	 * Removes the whitespace text children of one node so sibling walks land on elements;
	 * grandchildren are left alone, and the callers skip them by checking node names.
	 */
	private static void removeTextNode(Node root) {
		if (root.hasChildNodes()) {
			NodeList children = root.getChildNodes();
			int count = children.getLength();
			// Goes backwards because the NodeList is live: removing item i shifts later items
			// down, so walking forward would skip the node after each removal.
			for (int i = count - 1; i >= 0; i--) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.TEXT_NODE) {
					child.getParentNode().removeChild(child);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Returns a new empty set for an unknown name; for a known name it returns whatever the
	 * control's own GetEnumValueSet gives.
	 */
	public static LinkedHashSet<String> GetEnumValueSet(String name) {
		LinkedHashSet<String> ItemList = new LinkedHashSet<String>();
		RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(name);
		if (Obj != null) {
			ItemList = Obj.GetEnumValueSet();
		}
		return ItemList;
	}

	/**
	 * Deep-copies the live maps through cloneFrom, so later edits to the live objects leave the
	 * backup unchanged; every value in the maps must be serializable.
	 */
	public static void BackupMaptoTemp() {
		RCUCondition.TempRCUConfigControlMap=cloneFrom(RCUCondition.RCUConfigControlMap);
		RCUCondition.TempRCUConfigControlGroupMap=cloneFrom(RCUCondition.RCUConfigControlGroupMap);
		RCUCondition.TempRCUClockSourceMap=cloneFrom(RCUCondition.RCUClockSourceMap);
	}

	/**
	 * Restores from fresh copies of the backup, so the backup stays intact and can be restored
	 * again.
	 */
	public static void CopyTempMap() {
		RCUCondition.RCUConfigControlMap=cloneFrom(RCUCondition.TempRCUConfigControlMap);
		RCUCondition.RCUConfigControlGroupMap=cloneFrom(RCUCondition.TempRCUConfigControlGroupMap);
		RCUCondition.RCUClockSourceMap=cloneFrom(RCUCondition.TempRCUClockSourceMap);
	}

	/**
	 * Searches controls, then groups, then clock sources, and the first hit wins when a name
	 * exists in more than one map; returns null for an unknown name.
	 */
	public static Component GetComponentbyName(String name) {
		Component ObjComp = null;
		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(name);
			if (Obj != null) {
				ObjComp = Obj.getControlComponent();
				return ObjComp;
			}
		}

		if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
			RCUConfigControlGroup Obj = RCUCondition.RCUConfigControlGroupMap.get(name);
			if (Obj != null) {
				// The group's own name is passed as the component key.
				ObjComp = Obj.getControlComponent(name);
				return ObjComp;
			}
		}

		if (RCUCondition.RCUClockSourceMap.size() > 0) {
			RCUClockSource Obj = RCUCondition.RCUClockSourceMap.get(name);
			if (Obj != null) {
				ObjComp = Obj.getControlComponent();
				return ObjComp;
			}
		}

		return null;
	}

	public static String GetClockInputNamebyName(String name) {
		String InputName = null;
		// Resolves the name to whichever config object holds it; null means the name is unknown
		// and the method returns null.
		RCUConfigInfo_Abstract ObjClass = RCUCondition.GetRCUClassTypebyName(name);
		if (ObjClass != null) {
			InputName = ObjClass.getClockInputName(name);
		}
		return InputName;
	}

	public static String GetClockOutputNamebyName(String name) {
		String OutputName = null;
		RCUConfigInfo_Abstract ObjClass = RCUCondition.GetRCUClassTypebyName(name);
		if (ObjClass != null) {
			OutputName = ObjClass.getClockOutputName();
		}
		return OutputName;
	}

	static Map<String, RCUConfigInfo_Abstract> TemphasSetValueMap = new HashMap<String, RCUConfigInfo_Abstract>();

	/**
	 * Propagates a new Value out of the item named InputName. Each control or group whose clock
	 * input is InputName derives its own value, updates its component and recurses under its own
	 * name. With isFindSelf true, the entry named InputName is skipped so it is not fed its own
	 * output. Example: source SRC is set to 8; control MUL has input SRC, Oper MULTIPLY and a
	 * selected item worth 3, so it stores 24 and recurses with ("MUL", 24). The first false result
	 * aborts the walk, and updates already made stay in place.
	 */
	public static boolean SetControlsValuebyInputName(String InputName, double Value, boolean isFindSelf, boolean isCheck) {
		boolean ret = true;
		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			for (Map.Entry<String, RCUConfigControl> entry : RCUCondition.RCUConfigControlMap.entrySet()) {
				if (entry.getValue() != null && (isFindSelf == false || !entry.getKey().equals(InputName))) {
					if (entry.getValue().getClockInputName(entry.getKey()) != null) {
						String inputNameTemp = entry.getValue().getClockInputName(entry.getKey());
						Vector<String> inputNameTempVector = new Vector<String>();
						// A comma marks a control with several inputs. The pieces are not trimmed,
						// so "A,B" matches A and B but "A, B" matches " B". For a single-input
						// control the vector stays empty.
						if (inputNameTemp.contains(",")) {
							String[] arr = inputNameTemp.split(",");
							for (int i = 0; i < arr.length; i++) {
								inputNameTempVector.add(arr[i]);
							}

						}

						if (entry.getValue().getClockInputName(entry.getKey()).equals(InputName)
								|| inputNameTempVector.contains(InputName)) {
							// An empty vector means a single-input control, whose value is derived
							// directly from Value.
							if (inputNameTempVector.size() == 0) {
								if (entry.getValue().getType().toUpperCase().equals("COMBO")) {
									double TempValue = 0;
									// The raw input is stored first, so
									// UpdateCurrentRelatedControlValue can later recompute the
									// output when only the combo selection changes.
									entry.getValue().setControlInputValue(Value);

									if (entry.getValue().getOper().toUpperCase().equals(Oper_Multiply)) {
										// Value 8 with a selected item worth 4 gives 32 under
										// MULTIPLY; under DIVISION the next branch gives 2.
										TempValue = Value * entry.getValue().GetValueinEnumItems((String) (((JComboBox<?>) entry.getValue().getControlComponent()).getSelectedItem()));
									} else if (entry.getValue().getOper().toUpperCase().equals(Oper_Division)) {
										TempValue = Value / entry.getValue().GetValueinEnumItems((String) (((JComboBox<?>) entry.getValue().getControlComponent()).getSelectedItem()));
									}
									// With isCheck, the control can reject the value, and the
									// false result stops the whole propagation.
									ret = entry.getValue().setControlCurrentValue(TempValue, isCheck);
									if (!ret) {
										return false;
									}

									// Recurses with this control as the new input and isFindSelf
									// set to true.
									ret = SetControlsValuebyInputName(entry.getKey(), TempValue, true, isCheck);
									if (!ret) {
										return false;
									}

								} else if (entry.getValue().getType().toUpperCase().equals("EDIT")) {

									// An edit field stores the incoming value as it is, before any
									// related-enum handling below.
									ret = entry.getValue().setControlCurrentValue(Value, isCheck);
									if (!ret) {
										return false;
									}

									JTextField Comp = (JTextField) entry.getValue().getControlComponent();

									boolean isRelate = false;
									// When RCURelateUtil reports type 2 for this field, the field
									// text becomes the first entry of its enum list, and the
									// output is derived from that entry through the operator, as
									// for a combo.
									if (RCURelateUtil.GetControlType(entry.getKey()) == 2) {
										List<String> TextList = RCURelateUtil.GetEnumValueList(entry.getKey());
										if (TextList.size() != 0) {
											Comp.setText(TextList.get(0));
										}

										isRelate = true;
									}

									if (isRelate) {
										double TempValue = 0;
										entry.getValue().setControlInputValue(Value);
										if (entry.getValue().getOper().toUpperCase().equals(Oper_Multiply)) {
											TempValue = Value
													* entry.getValue().GetValueinEnumItems(Comp.getText());
										} else if (entry.getValue().getOper().toUpperCase().equals(Oper_Division)) {
											TempValue = Value
													/ entry.getValue().GetValueinEnumItems(Comp.getText());
										}

										// An empty ClockOutputName marks the end of a chain, so
										// nothing further is updated.
										if (!entry.getValue().getClockOutputName().equals("")) {
											ret = SetControlsValuebyInputName(entry.getKey(), TempValue, true, isCheck);
											if (!ret) {
												return false;
											}
										}
									}

									if (isRelate == false) {
										// Shows at most six decimals with no trailing zeros: 8.0
										// shows as "8" and 2.6666666 as "2.666667".
										String valueTemp = new java.text.DecimalFormat("0.######").format(Value);
										Comp.setText(valueTemp);
										
										if (!entry.getValue().getClockOutputName().equals("")) {
											// A plain edit field passes the value on unchanged.
											ret = SetControlsValuebyInputName(entry.getKey(), Value, true, isCheck);
											if (ret == false) {
												return false;
											}
										}
									}
								} else if (entry.getValue().getType().toUpperCase().equals("LABEL")) {
									ret = entry.getValue().setControlCurrentValue(Value, isCheck);
									if (!ret) {
										return false;
									}
									// A label shows String.valueOf(Value), so 8.0 appears as
									// "8.0", unlike the formatted edit field.
									JLabel Comp = (JLabel) entry.getValue().getControlComponent();
									Comp.setText(String.valueOf(Value));

									if (!entry.getValue().getClockOutputName().equals("")) {
										ret = SetControlsValuebyInputName(entry.getKey(), Value, true, isCheck);
										if (ret == false) {
											return false;
										}
									}

								}

							} else {
								// control with several clock inputs: its value comes from its update function
								JTextField Comp = (JTextField) entry.getValue().getControlComponent();
								// A control without a component is skipped.
								if (Comp != null) {
									// The field text is first recomputed from the control's
									// UpdateValue result. That text is then parsed and pushed on,
									// and non-numeric text would make parseDouble throw.
									if (!InitControlsValueDisplay_HasFunc(entry.getKey())) {
										return false;
									}
									String TempValue = Comp.getText();
									if (entry.getValue().getClockOutputName().equals("")) {
										continue;
									}
									ret = SetControlsValuebyInputName(entry.getKey(), Double.parseDouble(TempValue), true,
											isCheck);
									if (!ret) {
										return false;
									}
								}
								continue;
							}

						}
					}
				}
			}
		}

		// Group pass: every radio whose clock input is InputName stores Value. The group's own
		// value changes, and propagation continues under the group name, only for the selected
		// radio.
		if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
			for (Map.Entry<String, RCUConfigControlGroup> entry : RCUCondition.RCUConfigControlGroupMap.entrySet()) {
				if (entry.getValue() != null) {

					if (isFindSelf == false || !entry.getKey().equals(InputName)) {
						TreeSet<String> ControlNameSet = entry.getValue().GetControlSet();
						// TreeSet iteration visits radio names in sorted order.
						Iterator iter = ControlNameSet.iterator();

						while (iter.hasNext()) {
							String radioControlName = iter.next().toString();
							// Each radio needs a ClockInputName, because equals is called on it
							// directly.
							if (entry.getValue().getClockInputName(radioControlName).equals(InputName)) {

								entry.getValue().setControlCurrentValue(radioControlName, Value);

								JRadioButton radioButton = (JRadioButton) entry.getValue()
										.getControlComponent(radioControlName);
								if (radioButton.isSelected()) {
									entry.getValue().setControlCurrentValue(Value);
									// Passes isFindSelf as false, so the group name itself is not
									// excluded in the next level.
									ret = SetControlsValuebyInputName(entry.getKey(), Value, false, isCheck);
									if (!ret) {
										return false;
									}

								}

							}

						}
					}
				}
			}
		}

		// Returns true when nothing matched or every step succeeded.
		return ret;
	}

	/**
	 * Records or clears one user change. It reads the shown value of a control, radio or clock
	 * source and compares it case-insensitively with the initial value. Flag 1 stores the entry,
	 * -1 removes it, and 0 returns false. Flag stays 0 when the name is unknown, the type is not
	 * handled, or the combo has no selection. Example: a source with initial "8" showing "12" is
	 * stored; set back to "8" it is removed. "8.0" against "8" still counts as a change, because
	 * the comparison is textual.
	 */
	public static boolean UpdateUserConfigInfo(String Name) {
		boolean isFind = false;
		int Flag = 0;
		String Value = null;
		String Key = Name;

		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(Name);
			if (Obj != null) {
				isFind = true;
			}

			if (isFind) {
				if (Obj.getType().toUpperCase().equals("COMBO")) {

					Value = (String) (((JComboBox<?>) Obj.getControlComponent()).getSelectedItem());
				} else if (Obj.getType().toUpperCase().equals("EDIT")) {
					JTextField Comp = (JTextField) Obj.getControlComponent();
					Value = Comp.getText();
				}
				if (Value != null) {
					// The case-insensitive comparison treats "true" and "TRUE" as unchanged.
					if (!Value.toUpperCase().equalsIgnoreCase(Obj.getControlInitValue())) {
						Flag = 1;
					} else {
						Flag = -1;
					}
				}
			}

		}

		// A radio name is looked up across every group with no early exit; if it appears in
		// several groups, the last match in iteration order supplies the key.
		if (isFind == false) {
			if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
				for (Map.Entry<String, RCUConfigControlGroup> entry : RCUCondition.RCUConfigControlGroupMap
						.entrySet()) {
					if (entry.getValue() != null) {
						TreeSet<String> RadioNameSet = entry.getValue().GetControlSet();
						if (RadioNameSet.contains(Name)) {
							isFind = true;
							// For a radio, the stored key is the group name and the value is the
							// radio name.
							Value = Name;
							Key = entry.getKey();
							if (!Value.toUpperCase().equalsIgnoreCase(entry.getValue().getControlInitValue())) {
								Flag = 1;
							} else {
								Flag = -1;
							}
						}
					}

				}
			}
		}

		if (isFind == false) {
			RCUClockSource Obj = RCUCondition.RCUClockSourceMap.get(Name);
			if (Obj != null) {
				isFind = true;
			}

			if (isFind) {
				// Only EDIT-type clock sources are compared; other types leave Flag at 0.
				if (Obj.getType().toUpperCase().equals("EDIT")) {
					JTextField Comp = (JTextField) Obj.getControlComponent();
					Value = Comp.getText();

					if (!Value.toUpperCase().equalsIgnoreCase(Obj.getControlInitValue())) {
						Flag = 1;
					} else {
						Flag = -1;
					}
				}
			}
		}

		if (Flag == 1) {
			RCUUserConfigInfoMap.put(Key, Value);
		} else if (Flag == -1) {
			// Removing an entry means the item is back at its initial value and is no longer
			// saved.
			if(RCUUserConfigInfoMap.containsKey(Key)){
				RCUUserConfigInfoMap.remove(Key);
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Recomputes the value of the item named Name from its component after the user changes it,
	 * then pushes it downstream with isFindSelf false. For a combo, the stored input value is
	 * combined with the selected item: input 16, item 2 and DIVISION give 8. For a radio, the
	 * group takes the radio's value. For a clock source, the field text is validated first. An
	 * unknown name returns true and changes nothing.
	 */
	public static boolean UpdateCurrentRelatedControlValue(String Name, boolean isCheck) {
		boolean isFind = false;
		double TempValue = 0;
		String ObjName = Name;
		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(Name);
			if (Obj != null) {
				isFind = true;
			}

			if (isFind) {
				if (Obj.getType().toUpperCase().equals("COMBO")) {
					double InputValue = Obj.getInputValue();
					double ComboValue = Obj.GetValueinEnumItems(
							(String) (((JComboBox<?>) Obj.getControlComponent()).getSelectedItem()));
					// The display text follows the selection, so GetUserInfofromSerGDC can later
					// compare it with the default item.
					Obj.setDisplayText((String) (((JComboBox<?>) Obj.getControlComponent()).getSelectedItem()));

					if (Obj.getOper().toUpperCase().equals(Oper_Multiply)) {
						TempValue = InputValue * ComboValue;
					} else if (Obj.getOper().toUpperCase().equals(Oper_Division)) {
						TempValue = InputValue / ComboValue;
					}

				} else if (Obj.getType().toUpperCase().equals("EDIT")) {
					JTextField Comp = (JTextField) Obj.getControlComponent();
					String Value = Comp.getText();

					// Unparsable text returns false before any value is stored.
					try {
						TempValue = Double.parseDouble(Value);
					} catch (NumberFormatException e) {
						return false;
					}
					Obj.setDisplayText(Comp.getText());
					boolean ret = Obj.setControlCurrentValue(TempValue);
					// The control's rejection counts only when isCheck is true.
					if (isCheck) {
						if (!ret) {
							return false;
						}
					}
				}
				// Stored again through the map for both types: for a combo this is the only store,
				// and for an edit field it repeats the store above without a check.
				RCUCondition.RCUConfigControlMap.get(Name).setControlCurrentValue(TempValue);
			}
		}

		if (isFind == false) {
			if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
				for (Map.Entry<String, RCUConfigControlGroup> entry : RCUCondition.RCUConfigControlGroupMap
						.entrySet()) {
					if (entry.getValue() != null) {
						TreeSet<String> RadioNameSet = entry.getValue().GetControlSet();
						if (RadioNameSet.contains(Name)) {
							isFind = true;
							// The chosen radio becomes the group default, and its stored value is
							// propagated under the group's name.
							entry.getValue().setControlDefault(Name);
							TempValue = entry.getValue().getControlCurrentValue(Name);
							ObjName = entry.getKey();

						}
					}

				}
			}
		}

		if (isFind == false) {
			RCUClockSource Obj = RCUCondition.RCUClockSourceMap.get(Name);
			if (Obj != null) {
				isFind = true;
			}

			if (isFind) {
				if (Obj.getType().toUpperCase().equals("EDIT")) {

					JTextField Comp = (JTextField) Obj.getControlComponent();

					// the value must be a non-negative number within the limits
					String valueTemp = Comp.getText();
					// Accepts an optional minus sign, digits and an optional fraction; "1e3",
					// ".5", "5." and "" fail. Negative numbers pass this pattern but are rejected
					// just below.
					Pattern pattern = Pattern.compile("^-?\\d+(\\.\\d+)?$");
					Matcher matcher = pattern.matcher(valueTemp);
					boolean isNumeric = matcher.matches();

					if (!isNumeric) {
						return false;
					}
					TempValue = Double.parseDouble(Comp.getText());

					if (TempValue < 0)
						return false;
					if (isCheck) {
						// A limit of 0 counts as "no limit". With min 4 and max 26, both 30 and 3
						// fail. With max 0 and min 4, 1000 passes and 3 fails. Limits apply only
						// when isCheck is true.
						if (Obj.getMaxValue() != 0 && Obj.getMinValue() != 0) {
							if (TempValue > Obj.getMaxValue() || TempValue < Obj.getMinValue()) {
								return false;
							}
						} else if (Obj.getMaxValue() != 0) {
							if (TempValue > Obj.getMaxValue()) {
								return false;
							}
						} else if (Obj.getMinValue() != 0) {
							if (TempValue < Obj.getMinValue()) {
								return false;
							}
						}

					}

					Obj.setDisplayText(Comp.getText());

					// Stored both as a number and as the typed text, so GetUserInfofromSerGDC
					// later sees what the user entered.
					RCUCondition.RCUClockSourceMap.get(Name).setControlCurrentValue(TempValue);

					RCUCondition.RCUClockSourceMap.get(Name).setValue(Comp.getText());

				}
			}
		}

		if (isFind) {
			// Propagation starts from the found item, or from the group name when a radio was
			// clicked.
			boolean ret = SetControlsValuebyInputName(ObjName, TempValue, false, isCheck);
			if (!ret) {
				return false;
			}
		}
		return true;
	}

	public static String GetControlMacrofromClockTree(String ControlName) {
		String DstMacro = null;
		boolean isFind = false;
		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(ControlName);
			if (Obj != null) {
				isFind = true;
			}

			if (isFind) {
				if (Obj.getType().toUpperCase().equals("COMBO")) {
					DstMacro = Obj.GetMacroinEnumItems((String) (((JComboBox<?>) Obj.getControlComponent()).getSelectedItem()));
				} else if (Obj.getType().toUpperCase().equals("EDIT")) {
					JTextField Comp = (JTextField) Obj.getControlComponent();
					DstMacro = Comp.getText();

				}
			}
		}

		if (isFind == false) {
			if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
				RCUConfigControlGroup Obj = RCUCondition.RCUConfigControlGroupMap
				        .get(ControlName);
				if (Obj != null) {
					isFind = true;
				}

				if (isFind) {

					DstMacro = Obj.getCurrentControlMacro();
					// The lazy match splits "@A@x@B@" into the references A and B rather than one
					// match spanning "A@x@B".
					String rex = "@(.*?)@";
					Pattern pattern = Pattern.compile(rex);

					Matcher matcher = pattern.matcher(DstMacro);

					while (matcher.find()) {
						String Var = matcher.group();
						// Strips the surrounding @ characters to get the referenced name.
						Var = Var.substring(1, Var.length() - 1);
						// Each resolved reference replaces the whole result, so text around a
						// reference is dropped; with several references, the last one's resolution
						// is returned.
						DstMacro = GetControlMacrofromClockTree(Var);

					}
					return DstMacro;
				}
			}
		}

		return DstMacro;
	}

	/**
	 * Clears the user-change map and the four loaded collections; the staging map and temp maps
	 * keep their contents.
	 */
	public static void ClearUserConfigVars() {
		RCUUserConfigInfoMap.clear();
        ClearAllGlobalVars();
	}

	/**
	 * Leaves RCUUserConfigInfoMap, the path, the image name and the sizes as they are.
	 */
	public static void ClearAllGlobalVars() {
		RCUCondition.RCUConfigControlMap.clear();
		RCUCondition.RCUConfigControlGroupMap.clear();
		RCUCondition.RCUClockSourceMap.clear();
		RCUCondition.RCUConfigImageList.clear();

	}

	/**
	 * Writes six objects in a fixed order that DeSerializeV1 reads back in the same order; every
	 * value reachable from the maps must be serializable. IOException is rethrown unchecked.
	 */
	public static void Serialize(ObjectOutputStream out) {
		try {
			out.writeObject(RCUFilePath);
			out.writeObject(RCUImageName);
			out.writeObject(RCUCondition.RCUConfigControlMap);
			out.writeObject(RCUCondition.RCUConfigControlGroupMap);
			out.writeObject(RCUCondition.RCUClockSourceMap);
			out.writeObject(RCUCondition.RCUConfigImageList);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Only "1.1" is read; any other version reads nothing from the stream and leaves the state
	 * unchanged.
	 */
	public static void DeSerialize(ObjectInputStream ins,String version) {
		switch(version){
		case "1.1":
			DeSerializeV1(ins);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads into this class's temp fields, not the live RCUCondition maps, and then derives user
	 * changes from them. The casts check only the raw collection type; element types surface only
	 * when the entries are used.
	 */
	private static void DeSerializeV1(ObjectInputStream ins) {
		try {
			RCUFilePath = (String) ins.readObject();
			RCUImageName = (String) ins.readObject();
			TempRCUConfigControlMap= (Map<String, RCUConfigControl>) ins.readObject();
			TempRCUConfigControlGroupMap=(Map<String, RCUConfigControlGroup>) ins.readObject();
			TempRCUClockSourceMap=(Map<String, RCUClockSource>) ins.readObject();
			TempRCUConfigImageList = (Set<RCUConfigImage>) ins.readObject();
		} catch (ClassNotFoundException | IOException e1) {
			throw new IllegalStateException("The saved clock configuration cannot be read", e1);
		}
		RCUTreeUtil.GetUserInfofromSerGDC();
	}

	/**
	 * Rebuilds user changes from deserialized maps. A combo is recorded when its display text
	 * differs, ignoring case, from its default enum item. Every group is recorded with its default
	 * radio, and every clock source with its value, changed or not. The result is copied into the
	 * staging map for UpdateUserInfotoMap().
	 */
	public static void GetUserInfofromSerGDC() {
		if (TempRCUConfigControlMap.size() > 0) {
			for (Map.Entry<String, RCUConfigControl> entry : TempRCUConfigControlMap.entrySet()) {
				if (entry.getValue().getType().toUpperCase().equals("COMBO")) {
					String Name = entry.getValue().GetDefaultEnumValue();
					// A combo without a default item is skipped; edit controls are not considered.
					if (Name != null) {
						if (!Name.equalsIgnoreCase(entry.getValue().getDisplayText())) {
							RCUUserConfigInfoMap.put(entry.getKey(), entry.getValue().getDisplayText());
						}
					}
				}

			}
		}

		if (TempRCUConfigControlGroupMap.size() > 0) {
			
			for (Map.Entry<String, RCUConfigControlGroup> entry : TempRCUConfigControlGroupMap.entrySet()) {
				String ControlName = entry.getValue().getControlGroupDefault();
				RCUUserConfigInfoMap.put(entry.getKey(), ControlName);
			}
		}

		if (TempRCUClockSourceMap.size() > 0) {
			for (Map.Entry<String, RCUClockSource> entry : TempRCUClockSourceMap.entrySet()) {

				RCUUserConfigInfoMap.put(entry.getKey(), String.valueOf(entry.getValue().getValue()));
			}
		}
		
		// The copy happens only when there is something to copy. RCUUserConfigInfoMap is not
		// cleared first, so entries already in it are carried over too.
		if(RCUUserConfigInfoMap.size()>0){
			RCUUserConfigInfoMapfromT=cloneFrom(RCUUserConfigInfoMap);
		}
		

	}
	
	public static String Serialize() {
		String Content="";
		if(RCUUserConfigInfoMap.size()==0){
			return Content;
		}
		for(Map.Entry<String, String> entry:RCUUserConfigInfoMap.entrySet()){
			String getKeyTemp=entry.getKey().replaceAll("\\.", "@2E@");
			String getValueTemp=entry.getValue().replaceAll("\\.", "@2E@");
			Content+="RCU."+getKeyTemp+"="+getValueTemp+System.getProperty("line.separator");
		}
		return Content;
		
	}
	
	/**
	 * The version argument is ignored. This only fills the staging map; UpdateUserInfotoMap() must
	 * run afterwards, once the components exist.
	 */
	public static void DeSerialize(String ins,int version) {
		RCUTreeUtil.UpdateUserInfotoMap(ins);
	}
	
	/**
	 * Replays staged values onto the components. It sets combo selections, field texts and radio
	 * buttons, then calls UpdateCurrentRelatedControlValue with checks off so each value
	 * propagates downstream. Entries run in map iteration order. Names found in no map are
	 * skipped, but they are still copied into the user map at the end.
	 */
	public static void UpdateUserInfotoMap(){
		if(RCUUserConfigInfoMapfromT.size()>0){
			CheckValid=false;
			for(Map.Entry<String, String> entry:RCUUserConfigInfoMapfromT.entrySet()){

				boolean isFind = false;
				String Name=entry.getKey();
				String Value=entry.getValue();

				if (RCUCondition.RCUConfigControlMap.size() > 0) {
					RCUConfigControl Obj = RCUCondition.RCUConfigControlMap.get(Name);
					if (Obj != null) {
						isFind = true;
					}

					if (isFind) {
						// setSelectedItem receives the saved text, so it must equal one of the
						// combo's entries to select it.
						if (Obj.getType().toUpperCase().equals("COMBO")) {
							((JComboBox<?>) Obj.getControlComponent()).setSelectedItem(Value);
						} else if (Obj.getType().toUpperCase().equals("EDIT")) {
							JTextField Comp = (JTextField) Obj.getControlComponent();
							Comp.setText(Value);
						}
					} 
				}

				if (isFind == false) {
					if (RCUCondition.RCUConfigControlGroupMap.size() > 0) {
						RCUConfigControlGroup Obj = RCUCondition.RCUConfigControlGroupMap
								.get(Name);

						if (Obj != null) {
							isFind = true;
						}

						if (isFind) {
							// For a group, the stored value is a radio name, and a component must
							// exist for it because the result is used directly.
							JRadioButton radioButton = (JRadioButton) Obj.getControlComponent(Value);
							radioButton.setSelected(true);
							UpdateCurrentRelatedControlValue(Value, false);
							// The radio name was already propagated, so continue skips the second
							// update under the group name.
							continue;
						} 
					}
				}

				if (isFind == false) {

					RCUClockSource Obj = RCUCondition.RCUClockSourceMap.get(Name);
					if (Obj != null) {
						isFind = true;
					}

					if (isFind) {
						if (Obj.getType().toUpperCase().equals("EDIT")) {
							JTextField Comp = (JTextField) Obj.getControlComponent();
							Comp.setText(Value);
						}

					} 
				}

				if (isFind) {
					UpdateCurrentRelatedControlValue(Name, false);
				}

			}
		}
		// The user map is replaced by the staged map even when nothing was staged, which leaves it
		// empty.
		RCUUserConfigInfoMap=cloneFrom(RCUUserConfigInfoMapfromT);
		RCUUserConfigInfoMapfromT.clear();
		CheckValid=true;
				
	}
	
	/**
	 * Each find matches from a dot: group 1 is the shortest text up to the first "=", and group 2
	 * runs to the end of the line, because "." does not match line terminators. The "RCU" prefix
	 * before the first dot is skipped. "RCU.A@2E@B=8@2E@5" yields key "A.B" and value "8.5". A key
	 * containing "=" is cut at its first "=".
	 */
	public static void UpdateUserInfotoMap(String input){
		
		String regex = "\\.(.*?)=(.*)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);

		while (matcher.find()) 
		{
		// In the replacement string the backslash escapes the dot, so the marker turns back into a
		// literal ".".
		String key=matcher.group(1).replaceAll("@2E@", "\\.");
		String value=matcher.group(2).replaceAll("@2E@", "\\.");
		RCUUserConfigInfoMapfromT.put(key,value);

		}
	}
	
	/**
	 * Deep-copies src by writing it to an in-memory object stream and reading it back, so every
	 * object reachable from src is copied, and references shared inside the graph stay shared.
	 * Anything not serializable fails with a RuntimeException; a null src returns null.
	 */
	public static <T> T cloneFrom(T src) throws RuntimeException {
		ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		ObjectInputStream in = null;
		T dist = null;
		try {
			out = new ObjectOutputStream(memoryBuffer);
			out.writeObject(src);
			// flush pushes buffered stream data into the byte array before toByteArray is read.
			out.flush();
			in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
			dist = (T) in.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return dist;
	}

	/**
	 * Sets one edit control from its UpdateValue result. An empty result returns false. Otherwise
	 * the result is parsed with Double.valueOf, so non-numeric text throws, and then stored. If
	 * the store is accepted the field shows the result; if rejected it shows the previous value
	 * again. A missing name, a non-EDIT type or a null component returns true with no change.
	 */
	public static boolean InitControlsValueDisplay_HasFunc(String controlName) {
		if (RCUCondition.RCUConfigControlMap.size() > 0) {
			for (Map.Entry<String, RCUConfigControl> entry : RCUCondition.RCUConfigControlMap.entrySet()) {
				if (entry.getValue() != null) {
					if (entry.getKey().equals(controlName)) {
						Object result = RCURelateUtil.getExtendNodeResult(controlName, "UpdateValue");
						
					    // The result is cast straight to String, so UpdateValue must yield a
					    // String.
					    String resultString = (String) result; 

						if (resultString.equals("")) {
							return false;
						} else {
							String Type = entry.getValue().getType();
							JTextField controlComponent = null;
							String displayText;
							if (Type.toUpperCase().equals("EDIT")) {
								controlComponent = (JTextField) entry.getValue().getControlComponent();
								if (controlComponent != null) {
									double valueDouble = Double.valueOf(resultString);
										
										// Read before the store, so a rejected value can be
										// replaced on screen by the previous one.
										double ControlCurrentValue = entry.getValue().getControlCurrentValue();

										displayText = resultString;
										boolean ret = entry.getValue().setControlCurrentValue(valueDouble);

										if (ret) {
											controlComponent.setText(displayText);

										} else {
											controlComponent.setText(String.valueOf(ControlCurrentValue));
										}
										return ret;
									
								}
						
							}
						}

					}
				}
			}
		}
		return true;
	}

}
