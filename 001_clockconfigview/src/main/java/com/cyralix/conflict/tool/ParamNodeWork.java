package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ParamNodeInfo;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ParamNodeWork {

	/**
	 * The Value given, else the current value of the item named by ControlName as plain decimal
	 * text, or "%InvalidValue%" when no item has that name.
	 */
	public static String GetParaValue(ParamNodeInfo Param) {
		if (Param.getValue() != null)
			return Param.getValue();
		// A known item whose value is zero gives "0", unlike an unknown name.
		if (RCUCondition.GetRCUClassTypebyName(Param.getControlName()) == null)
			return "%InvalidValue%";
		// Locale.ROOT keeps the dot as decimal separator; at most six decimals. For example,
		// 8000000.0 gives "8000000" and 1/3 gives "0.333333".
		return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT))
				.format(RCUCondition.GetRCUControlValue(Param.getControlName()));
	}
}
