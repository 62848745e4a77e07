/*
 * Builds a Swing view that shows a clock-configuration image with input controls laid over it at
 * configured image coordinates, plus a row of zoom buttons above it. createPartControl loads the
 * background image, then creates the controls for clock sources, config controls and selector
 * groups, fills in their values and wraps everything in a scroll pane. All methods share static
 * state: the single ImagePanel that every control is added to, the image size and the zoom factor
 * re_size, which scales every position, size and font. A zoom button changes re_size, rescales the
 * existing panel and rebuilds all controls, while UpdateView rebuilds only the controls.
 * InitImageView must run before the controls are added, because AddComponent places them on
 * ImagePanel.
 */
package com.cyralix.clockconfigview;

import com.cyralix.clockconfigview.utils.RCURelateUtil;
import com.cyralix.clockconfigview.utils.RCUTreeUtil;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUClockSource;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControlGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class RCUTreeView {
	
	/**
	 * Set by the first InitImageView call and reused afterwards; AddComponent adds to it, so it
	 * must exist before any control is created.
	 */
	private static BackgroundPanel ImagePanel;    //创建一个panel对象
	/**
	 * Pixel size of the last image read; if no image has been read it stays 0, and then
	 * OffsetWidth in AddComponent is 0.
	 */
	static int ImageWidth;
	static int ImageHeight;
	
	/**
	 * 0 until a zoom button is first pressed, then 1; it tells InitImageView to rescale the
	 * existing panel instead of creating a new one.
	 */
	static int re_size_num=0;
	/**
	 * Current zoom factor. It is set from RCUTreeUtil only when an image is listed, and otherwise
	 * keeps its default of 0.0.
	 */
	static double re_size;
	static double initialSize;
	static double minSize;
	static double maxSize;
	
	/**
	 * Operation codes passed to AddOperButton and compared in its listener to choose magnify,
	 * reset or shrink.
	 */
	private static int Magnify=0;
	private static int Common=1;
	private static int Shrink=2;
	
	/**
	 * Returns an empty white panel when no config controls are loaded and InitRCUFilePath fails.
	 * InitRCUFilePath runs only when the control map is empty.
	 */
	public static JComponent createPartControl() {
		JPanel clockPanel = new JPanel(false);
		clockPanel.setBackground(Color.white);
		
		if(RCUCondition.RCUConfigControlMap.size() == 0 && !RCUTreeUtil.InitRCUFilePath()){
			return clockPanel;
		}
		
		if(RCUCondition.RCUConfigImageList.size() > 0){
			re_size = RCUTreeUtil.RCUImageInitialSize;
			initialSize = RCUTreeUtil.RCUImageInitialSize;
			minSize = RCUTreeUtil.RCUImageMinSize;
			maxSize = RCUTreeUtil.RCUImageMaxSize;
		}
		
		clockPanel.setLayout(new BorderLayout()); 
		// The order matters: the panel must exist before controls are added, and the controls must
		// exist before values are written into them.
		InitImageView();
		InitControlsView();
		InitControlsValueDisplay();
		RCUTreeUtil.UpdateUserInfotoMap();
		

		// The scroll pane lets a zoomed image larger than the window be scrolled 15 px per arrow
		// step.
		JScrollPane ScrollPane = new JScrollPane ( ImagePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		ScrollPane.getVerticalScrollBar().setUnitIncrement(15);
		ScrollPane.getHorizontalScrollBar().setUnitIncrement(15);
		JViewport viewport = ScrollPane.getViewport();
		viewport.setBackground(Color.white);
		// A fixed 70 px strip at the top holds the three zoom buttons.
		JPanel upPanel = new JPanel(false);
		upPanel.setLayout(new FlowLayout( FlowLayout.CENTER)); 
		upPanel.setPreferredSize(new Dimension( 500, 70));  
		upPanel.setBackground(Color.white);
		InitOperButton(upPanel);
		
		clockPanel.add(ScrollPane ,  BorderLayout. CENTER );
		clockPanel.add(upPanel ,  BorderLayout. NORTH);
		
		return clockPanel;
	}
	
	/**
	 * Reads the image named by RCUTreeUtil.RCUImageName from the rcu resource folder. A read
	 * failure only prints the stack trace and leaves image null, so the panel is neither created
	 * nor rescaled from it.
	 */
	private static void InitImageView(){
		if( RCUCondition.RCUConfigImageList.size() > 0){
			String path = GeneralPathUtil.ResourcePath+"rcu"+File.separator+RCUTreeUtil.RCUImageName;
			BufferedImage image = null;
			try {
				image = ImageIO.read(new File(path));
				ImageWidth = image.getWidth();
				ImageHeight = image.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(image != null){
				if(re_size_num != 0)
					ImagePanel.re_BackgroundPanel(image, re_size);
				else
					ImagePanel = new BackgroundPanel(image, re_size);
			}
		}
		// With no image to show on the first build, the controls go on a blank panel.
		if(ImagePanel == null)
			ImagePanel = new BackgroundPanel(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), re_size);
	}
	
	/**
	 * Builds the overlay controls in three passes: clock sources, config controls, then selector
	 * groups. Each control gets the map key as its Swing name and the shared componentAction
	 * listener, and is stored back on its config object.
	 */
	private static void InitControlsView(){
		
		ComponentAction componentAction = new ComponentAction();
		if(RCUCondition.RCUClockSourceMap.size() > 0){
			for (Map.Entry<String, RCUClockSource> entry : RCUCondition.RCUClockSourceMap.entrySet()) {
				if(entry.getValue() != null){
					String Type = entry.getValue().getType();
					int PositionX = entry.getValue().getPositionX();
					int PositionY = entry.getValue().getPositionY();
					String Location = entry.getValue().getLocation();
					String TipText = entry.getValue().getTipText();
					String TipText_NA = entry.getValue().getTipText_NA();
					
					// Only EDIT clock sources get a control. The display text is shown if present,
					// otherwise the numeric value.
					if(Type.toUpperCase().equals("EDIT")){
						JTextField TextField=new JTextField();
						entry.getValue().setControlComponent(TextField);
						entry.getValue().setControlCurrentValue(entry.getValue().getValue());
						TextField.setName(entry.getKey());
						TextField.addActionListener(componentAction);
						TextField.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,(int)(14 * re_size)));
						if(entry.getValue().isReadOnly()){
							TextField.setEditable(false);
						}
						if(entry.getValue().getDisplayText() != null)
							TextField.setText(entry.getValue().getDisplayText());
						else
							TextField.setText(String.valueOf(entry.getValue().getValue()));
						
						// For control type 1, privilege state 1 enables the field and every other
						// state disables it.
						if(RCURelateUtil.GetControlType(entry.getKey()) == 1){
							if(RCURelateUtil.GetPrivilegeState(entry.getKey(), null) == 1){
								TextField.setEnabled(true);
							}else{
								TextField.setEnabled(false);
							}
						}
						AddComponent(entry.getKey(),TextField,PositionX,PositionY,Location,TipText,TipText_NA);
					}
				}
			}
		}
		
		if(RCUCondition.RCUConfigControlMap.size() > 0){
			for (Map.Entry<String, RCUConfigControl> entry : RCUCondition.RCUConfigControlMap.entrySet()) {
				if(entry.getValue() != null){
					String Type = entry.getValue().getType();
					int PositionX = entry.getValue().getPositionX();
					int PositionY = entry.getValue().getPositionY();
					String Location = entry.getValue().getLocation();
					if(Type.toUpperCase().equals("COMBO")){
						// The options keep the insertion order of the LinkedHashSet returned for
						// this control's name.
						LinkedHashSet<String> ItemList = RCUTreeUtil.GetEnumValueSet(entry.getValue().getName());
						String[] Options= ItemList.toArray(new String[ItemList.size()]);

						String TipText_NA = entry.getValue().getTipText_NA();
						String TipText = entry.getValue().getTipText();
						@SuppressWarnings("unchecked")
						JComboBox comboBox = new JComboBox(Options);
						
						comboBox.setBackground(Color.white); 
						comboBox.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,(int)(14 * re_size)));
						
						entry.getValue().setControlComponent(comboBox);
						// Only states 1 and 0 change the enabled flag; any other state leaves the
						// combo box at the Swing default of enabled.
						if(RCURelateUtil.GetControlType(entry.getKey()) == 1){
							int State = RCURelateUtil.GetPrivilegeState(entry.getKey(), null);
							if(State == 1)
								entry.getValue().getControlComponent().setEnabled(true);
							else if(State == 0)
								entry.getValue().getControlComponent().setEnabled(false);
						}
						
						// On a non-editable JComboBox, a display text that is not among the
						// options leaves the selection unchanged. The listener is added after
						// this, so setting the initial selection does not reach componentAction.
						if(entry.getValue().getDisplayText() != null)
							comboBox.setSelectedItem(entry.getValue().getDisplayText());
						comboBox.setName(entry.getKey());
						comboBox.addActionListener(componentAction);
						
						AddComponent(entry.getKey(),comboBox,PositionX,PositionY,Location,TipText,TipText_NA);
					}
					else if(Type.toUpperCase().equals("EDIT")){
						JTextField TextField=new JTextField();
						TextField.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,(int)(14 * re_size)));
						entry.getValue().setControlComponent(TextField);
						String TipText_NA = entry.getValue().getTipText_NA();
						String TipText = entry.getValue().getTipText();
						TextField.setName(entry.getKey());

						if(RCURelateUtil.GetControlType(entry.getKey()) == 1){
							int State = RCURelateUtil.GetPrivilegeState(entry.getKey(), null);
							if(State == 1)
								entry.getValue().getControlComponent().setEnabled(true);
							else if(State == 0)
								entry.getValue().getControlComponent().setEnabled(false);
						}
						
						if(entry.getValue().getReadOnly()){
							TextField.setEditable(false);
						}
						
						if(entry.getValue().getDisplayText() != null)
							TextField.setText(entry.getValue().getDisplayText());
						
						TextField.addActionListener(componentAction);
						AddComponent(entry.getKey(),TextField,PositionX,PositionY,Location,TipText,TipText_NA);
					}
					
					else if(Type.toUpperCase().equals("LABEL")){
						JLabel label= new JLabel();
						entry.getValue().setControlComponent(label);
						label.setName(entry.getKey());
						
						if( entry.getValue().getPeri() != null && !entry.getValue().getPeri().equals("")){
							if(GlobalVariables.HaveExisted(entry.getValue().getPeri(), entry.getValue().getPeriItem(), entry.getValue().getPeriItemSource())){
								label.setEnabled(true);
							}
							else{
								label.setEnabled(false);
							}
						}
						label.setText("");
						label.setVisible(false);
					}
				}
			}
			
		}
		
		// Each SELECTOR group gets its own ButtonGroup, so at most one radio button per group
		// stays selected. Groups with no controls are skipped.
		if(RCUCondition.RCUConfigControlGroupMap.size() > 0){
			for (Map.Entry<String, RCUConfigControlGroup> entry : RCUCondition.RCUConfigControlGroupMap.entrySet()) {
				if(entry.getValue() != null){
					String Type = entry.getValue().getType();
					if(Type.toUpperCase().equals("SELECTOR")){
						
						TreeSet<String> ControlSet = entry.getValue().GetControlSet();
						if(ControlSet.size() == 0)
							continue;
						ButtonGroup g = new ButtonGroup();  
						Iterator<String> iter = ControlSet.iterator();
						// Controls are visited in the TreeSet's sorted name order. This order
						// decides which default wins when more than one is marked.
						while (iter.hasNext())  
			            {  
							String ControlName = iter.next();  
							int  PositionX = entry.getValue().getControlPositionX(ControlName);
							int PositionY = entry.getValue().getControlPositionY(ControlName);
							String TipText = entry.getValue().getControlTipText(ControlName);
							String TipText_NA = entry.getValue().getControlTipText_NA(ControlName);
							String Location = entry.getValue().getLocation();
							
							JRadioButton radioButton= new JRadioButton();
							radioButton.addActionListener(componentAction);
			            	 radioButton.setName(ControlName);  
			            	 URL uncheckedIconUrl= RCUTreeView.class.getResource("/icons/unchecked.png");
			            	 URL checkedIconUrl= RCUTreeView.class.getResource("/icons/checked.png");
			            	 Icon uncheckedIcon = new ImageIcon(uncheckedIconUrl); 
			            	 Icon checkedIcon = new ImageIcon(checkedIconUrl); 
			            	 radioButton.setIcon(uncheckedIcon);
			            	 radioButton.setSelectedIcon(checkedIcon);
			            	 radioButton.setContentAreaFilled(false);
			            	 
			            	 // ButtonGroup.add below deselects a button that arrives selected when
			            	 // the group already has a selection, so only the first default in
			            	 // sorted order stays selected.
			            	 if(entry.getValue().getControlDefault(ControlName))
			            		 radioButton.setSelected(true);  
			            	 
			            	 // Per-button rule for control type 3: state 1 enables the button; 4
			            	 // forces it selected and enabled; 5 deselects it, removes its icons
			            	 // and disables it; any other state removes its icons and disables it.
			            	 if(RCURelateUtil.GetControlType(ControlName) == 3 ){
			            		 if(RCURelateUtil.GetPrivilegeState(ControlName, null) == 1 ){
			            			 radioButton.setIcon(uncheckedIcon);
			            			 radioButton.setSelectedIcon(checkedIcon);
			            			 radioButton.setEnabled(true);
			            		 }
			            		 else if(RCURelateUtil.GetPrivilegeState(ControlName, null) == 4){
			            			 radioButton.setIcon(uncheckedIcon);
			            			 radioButton.setSelectedIcon(checkedIcon);
			            			 if(!radioButton.isSelected()){
			            				 radioButton.setSelected(true);
			            			 }
			            			 radioButton.setEnabled(true);
			            		 }
			            		 else if(RCURelateUtil.GetPrivilegeState(ControlName, null) == 5){
			            			 if(radioButton.isSelected()){
			            				 radioButton.setSelected(false);
			            			 }
			            			 radioButton.setSize(5,5);
			            			 radioButton.setIcon(null);
			            			 radioButton.setSelectedIcon(null);
			            			 radioButton.setEnabled(false);
			            		 }
			            		 else{
			            			 radioButton.setSize(5,5);
			            			 radioButton.setIcon(null);
			            			 radioButton.setSelectedIcon(null);
			            			 radioButton.setEnabled(false);
			            		 }
			            	 }
			            	 // This group-level check runs after the per-button one and overrides
			            	 // it. If the group's own state is 1 every button is enabled,
			            	 // otherwise every button is stripped of icons and disabled.
			            	 if(RCURelateUtil.GetControlType(entry.getKey()) == 1){
								if(RCURelateUtil.GetPrivilegeState(entry.getKey(), null) == 1){
									radioButton.setIcon(uncheckedIcon);
									radioButton.setSelectedIcon(checkedIcon);
									radioButton.setEnabled(true);
								}
								else{
									radioButton.setSize(5,5);
									radioButton.setIcon(null);
									radioButton.setSelectedIcon(null);
									radioButton.setEnabled(false);
								}
							}
			            	 
			            	 entry.getValue().setControlComponent(ControlName,radioButton);
			            	 // The empty name makes AddComponent use the small 16x16 radio layout,
			            	 // with no caption label.
			            	 AddComponent("",radioButton,PositionX,PositionY,Location,TipText,TipText_NA);
			            	 g.add(radioButton);
			            }  
					}
				}
			}
		}
	}
	
	/**
	 * Converts image coordinates to panel coordinates by multiplying by re_size. TOLEFT puts the
	 * control's right edge at the point and TORIGHT its left edge; any other Location uses
	 * PositionX unscaled. Example: re_size 1.5 and ImageWidth 1191 give OffsetWidth 90, so
	 * PositionX 200 with TOLEFT gives x = 300 - 90 = 210.
	 */
	private static void AddComponent(String Name,JComponent component,int PositionX,int PositionY,String Location,String TipText,String TipText_NA){
		ImagePanel.add(component);
		
		String re_TipText = splitString("TipText",TipText); 
		String re_TipText_NA = splitString("TipText_NA",TipText_NA); 
		int ObjPositionX = PositionX;  
		
		// control width scales with the zoom factor and the image width relative to a 1191px reference
		int OffsetWidth = (int)(60*re_size*ImageWidth/1191);
		
		if(Location.toUpperCase().equals("TOLEFT")){
			ObjPositionX =  (int)(PositionX*re_size - OffsetWidth);
			// Radio buttons are 16 px wide, so they sit 17 px left of the scaled point; at re_size
			// 1.0, PositionX 300 gives x 283.
			if(Name.equals(""))
				ObjPositionX = (int)(PositionX*re_size - 16 - 1);
		}
		else if(Location.toUpperCase().equals("TORIGHT")){
			ObjPositionX = (int)(PositionX*re_size) ;
		}
		// The tooltip is chosen by the enabled state at the moment of adding, so privilege checks
		// must already have run.
		if(Name.equals("")){
			component.setBounds( ObjPositionX ,(int)((PositionY-10)*re_size), 16, 16); 
			
			boolean isEnabled = component.isEnabled();     
			if(isEnabled)     
			{     
						component.setToolTipText(re_TipText);
			}     
			else    
			{     
						component.setToolTipText(re_TipText_NA);
			}    
		}
		else{
			component.setBounds( ObjPositionX ,(int)((PositionY-15)*re_size), OffsetWidth, (int)(35*re_size)); 
			// This PLAIN 16 font replaces the BOLD 14 font the caller set on named controls.
			component.setFont(new java.awt.Font("Arial",java.awt.Font.PLAIN,(int)(16 * re_size)));
			boolean isEnabled = component.isEnabled();     
			if(isEnabled)     
			{     
						component.setToolTipText(re_TipText);
			}     
			else    
			{     
						component.setToolTipText(re_TipText_NA);
			}     
		}

		// Named controls get a caption showing their key, placed 30 px above the control's top
		// edge with the same x and width.
		if(!Name.equals("")){
			JLabel label = new JLabel(Name);
			ImagePanel.add(label);
		    label.setBounds( ObjPositionX ,(int)((PositionY-45)*re_size), OffsetWidth, (int)(30*re_size)); 
		    label.setFont(new java.awt.Font("Arial",java.awt.Font.BOLD,(int)(16 * re_size)));
		    label.setToolTipText(Name);
		}
	}
	
	/**
	 * Does nothing before createPartControl has built the panel. It removes and recreates every
	 * control three times in a row, and does not reload or rescale the image.
	 */
	public static void UpdateView(){
		if(ImagePanel==null)
			return;
		for(int i = 0;i<3;i++){
			ImagePanel.removeAll();
			InitControlsView();
			InitControlsValueDisplay();
			ImagePanel.updateUI();
		}
	}
	
	/**
	 * Writes each clock source's value into the controls through RCUTreeUtil, passing false and
	 * the CheckValid setting; it must follow InitControlsView, which creates those components.
	 */
	private static void InitControlsValueDisplay(){
		if(RCUCondition.RCUClockSourceMap.size() > 0){
			for (Map.Entry<String, RCUClockSource> entry : RCUCondition.RCUClockSourceMap.entrySet()) {
				if(entry.getValue() != null){
					RCUTreeUtil.SetControlsValuebyInputName(entry.getKey(),entry.getValue().getValue(), false, RCUTreeUtil.CheckValid);
				}
			}
		}
	}
	
	 /**
	  * Turns tooltip text into HTML, making each carriage return a line break; the TipText_NA
	  * variant is wrapped in a blue font. Example: "a\rb" becomes "<html>a<br>b</html>". Null or
	  * empty input returns null, which gives the control no tooltip.
	  */
	 public static String splitString(String strType, String str) 
	    {    
	        if ((str != null) && !str.equals(""))     
	        {   
	        	if(strType.equals("TipText_NA")){
	        		String res="<html><font color = Blue>"; 
	        		String[] strArr = str.split("\\r");
	                for(int i=0; i<strArr.length-1; i++)
	                	res+=(strArr[i]+"<br>");
	                res+=(strArr[strArr.length-1]+"</font></html>");
	                return res;
	            }	
	        	else{
	        		String res="<html>"; 
	        		String[] strArr = str.split("\\r");
	                for(int i=0; i<strArr.length-1; i++)
	                	res+=(strArr[i]+"<br>");
	                res+=(strArr[strArr.length-1]+"</html>");
	                return res;
	        	}
	        } else    
	        {    
	            return null;
	        }    
	}   
	 
	/**
	 * Adds the magnify, reset and shrink buttons, each 50 px square.
	 */
	private static void InitOperButton(JPanel jpanel) {
		int Border = 50;
		AddOperButton(jpanel,"Magnify.png",Magnify,0,0,Border);
		AddOperButton(jpanel,"Common.png",Common,1,0,Border);
		AddOperButton(jpanel,"Shrink.png",Shrink,2,0,Border);
	}
	
	/**
	 * Adds one zoom button. Index is the button's place in the row, giving start positions 0, 55
	 * and 110 for a 50 px border.
	 */
	private static void AddOperButton(JPanel OperPanel,String PicturePath,int OperType,int Index,int Height,int Border){
		String Path = GeneralPathUtil.ResourcePath;
		JButton button = new JButton();
		
		// setBounds gives the button its size now so getWidth and getHeight can scale the icon to
		// 50x50; the panel's FlowLayout then decides where it is placed.
		int startX = Border*Index+(Border/10)*Index;
		button.setBounds(startX, 0,Border, Border);
		button.setBackground(Color.white);
		ImageIcon icon = new ImageIcon(Path+"icons"+File.separator+"PackageOper"+File.separator+PicturePath);

		Image image = icon.getImage(); 
		int width = button.getWidth(); 
		int height = button.getHeight(); 
		image = image.getScaledInstance(width, height, 
				Image.SCALE_DEFAULT); 
		icon.setImage(image); 

		button.setIcon(icon);
		button.setBorderPainted(false);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				  // Each step is 0.1, and the limit is checked before stepping, so the zoom can
				  // pass a limit by one step: at 1.95 with a max of 2.0, magnify gives 2.05.
				  if(OperType == Shrink){ 
					  if(re_size > minSize)
						  re_size = re_size-0.1;
				  }else if(OperType == Common){
					  re_size = initialSize;
				  }else if(OperType == Magnify){
					  if(re_size < maxSize)
						  re_size = re_size + 0.1;
				  }
				  
				  // Setting this before InitImageView makes it rescale the existing panel.
				  re_size_num = 1;
				  // Rounding to two decimals removes floating-point drift from repeated steps, for
				  // example 0.7 + 0.1 = 0.7999999999999999 becomes 0.8.
				  BigDecimal bigDecimal = new BigDecimal(re_size);  
				  re_size = bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
				  // The old controls are removed before the background is rescaled and every
				  // control is rebuilt at the new zoom.
				  ImagePanel.removeAll();
				  ImagePanel.repaint();
				  ImagePanel.revalidate();
				  InitImageView();
				  InitControlsView();
				  InitControlsValueDisplay();
				  ImagePanel.updateUI();
			}  
		});
		OperPanel.add(button);
	}
	
	 
}
