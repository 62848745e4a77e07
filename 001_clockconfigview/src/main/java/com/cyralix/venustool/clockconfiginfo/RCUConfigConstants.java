/*
 * Shared upper-case string constants for control types, operations, locations, directions and the
 * literal "TRUE".
 */
package com.cyralix.venustool.clockconfiginfo;

public class RCUConfigConstants {
    public static final String ControlType_Combo = "COMBO";
    public static final String ControlType_Selector = "SELECTOR";
    public static final String ControlType_Edit = "EDIT";
    
    public static final String ControlOper_Division = "DIVISION";
    public static final String ControlOper_Multiply = "MULTIPLY";

    public static final String Location_ToLeft = "TOLEFT" ;
    public static final String Location_ToRight = "TORIGHT";
    
    public static final String DirectionType_Input = "INPUT";
    public static final String DirectionType_Output = "OUTPUT";
    
    /**
     * Setters upper-case their input before comparing with this, so any letter case of "true"
     * matches.
     */
    public static final String Constant_TRUE = "TRUE" ;
}
