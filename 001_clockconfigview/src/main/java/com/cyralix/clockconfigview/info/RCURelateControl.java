package com.cyralix.clockconfigview.info;

/**
 * Holds only the Type field, with no accessors.
 */
public class RCURelateControl {
//关联控件类型 配置类型有：Array、Matrix、vector
String Type;

}
