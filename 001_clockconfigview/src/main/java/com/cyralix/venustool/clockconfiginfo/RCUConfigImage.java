/*
 * Holds the name, position and zoom factors of an image. The setters take text and parse it into
 * numbers, so a non-numeric string throws NumberFormatException and leaves the field unchanged.
 */
package com.cyralix.venustool.clockconfiginfo;

import java.io.Serializable;

public class RCUConfigImage implements  Serializable {
	private static final long serialVersionUID = 1L;
//图像名称
String Name;
//图像坐标X
int PositionX;
//图像坐标Y
int PositionY;
//zoom factors at start, smallest and largest
Double InitialSize;
Double MinSize;
Double MaxSize;
public String getName() {
	return Name;
}
public void setName(String name) {
	this.Name = name;
}
public int getPositionX() {
	return PositionX;
}
public void setPositionX(String positionX) {
	// Parses the text and unboxes the result into an int, so "120" stores 120.
	this.PositionX = Integer.valueOf(positionX);
}
public int getPositionY() {
	return PositionY;
}
public void setPositionY(String positionY) {
	this.PositionY = Integer.valueOf(positionY);
}
/**
 * The zoom fields are boxed Double and stay null until set, so unboxing an unset value throws
 * NullPointerException.
 */
public Double getInitialSize() {
	return InitialSize;
}
public void setInitialSize(String initialSize) {
	this.InitialSize = Double.valueOf(initialSize);
}
public Double getMinSize() {
	return MinSize;
}
public void setMinSize(String minSize) {
	this.MinSize = Double.valueOf(minSize);
}
public Double getMaxSize() {
	return MaxSize;
}
public void setMaxSize(String maxSize) {
	this.MaxSize = Double.valueOf(maxSize);
}

}
