package com.cyralix.clockconfigview.info;

import java.io.Serializable;

public class RCUConfigImage implements  Serializable {
	private static final long serialVersionUID = 1L;
//图像名称
String Name;
//图像坐标X
int PositionX;
//图像坐标Y
int PositionY;
public String getName() {
	return Name;
}
public void setName(String name) {
	this.Name = name;
}
public int getPositionX() {
	return PositionX;
}
/**
 * The value is parsed with Integer.valueOf, so a null or non-numeric string throws
 * NumberFormatException.
 */
public void setPositionX(String positionX) {
	this.PositionX = Integer.valueOf(positionX);
}
public int getPositionY() {
	return PositionY;
}
public void setPositionY(String positionY) {
	this.PositionY = Integer.valueOf(positionY);
}

}
