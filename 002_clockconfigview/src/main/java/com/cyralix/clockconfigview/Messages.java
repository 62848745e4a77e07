/*
 * Holds translated UI strings for the clock configuration view as public static fields. Eclipse
 * NLS fills them when the class loads, from the messages bundle, matching each field to the
 * property key of the same name.
 */
package com.cyralix.clockconfigview;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.cyralix.clockconfigview.messages"; //$NON-NLS-1$

    public static String search_label;
    public static String error_tips_label;
    public static String selector_invalid_single;
    public static String selector_invalid_multiple;
    public static String invalid_value_single;
    public static String invalid_value_multiple;
    public static String tooltip_error_prefix;
    public static String tooltip_invalid_selector;
    public static String tooltip_invalid_value;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

}
