package com.cyralix.conflict.tool;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.venustool.clockconfiginfo.RCUConfigControl;

import java.util.List;

/**
 * Writes a rule of the condition files as sentences, one line a condition.
 */
public class Privilege2Sentences {
	private static final String FIRST_STR = "Enabled only when";
	private static final String AND_STR = "all of the following hold:";
	private static final String OR_STR = "any of the following holds:";

	public static String getFIRST_STR() {
		return FIRST_STR;
	}
	public static String getAND_STR() {
		return AND_STR;
	}
	public static String getOR_STR() {
		return OR_STR;
	}

	/**
	 * Appends the conditions of the group indented two blanks a level, and for each nested group
	 * its AND/OR line (swapped when Disable2EnableFlag is set) with its conditions one level
	 * deeper. ControlNames, when not null, collects the names of the controls the rule reads.
	 */
	public static void parseRelation(NewRelationGroup RelationGroup, int Level, StringBuilder Out,
			boolean Disable2EnableFlag, List<String> ControlNames) {
		// Level must not be negative, or repeat throws.
		String Indent = "  ".repeat(Level);
		// Conditions are written before nested groups, whatever their order in the file. The
		// group's own AND/OR line is left to the caller.
		for (ConditionInfo Condition : RelationGroup.getConditionInfoList()) {
			Out.append(Indent).append(ConditionSentence(Condition)).append(System.lineSeparator());
			// Names are added once per condition, so duplicates and nulls can appear.
			if (ControlNames != null)
				ControlNames.add(Condition.getControlName());
		}
		for (NewRelationGroup NestGroup : RelationGroup.getNestRelationGroupList()) {
			boolean isOr = "OR".equalsIgnoreCase(NestGroup.getRelationType());
			// The != works as exclusive or: with the flag set, an OR group is worded as "all of"
			// and an AND group as "any of".
			Out.append(Indent).append(isOr != Disable2EnableFlag ? OR_STR : AND_STR).append(System.lineSeparator());
			parseRelation(NestGroup, Level + 1, Out, Disable2EnableFlag, ControlNames);
		}
	}

	private static String ConditionSentence(ConditionInfo Condition) {
		String ControlName = Condition.getControlName();
		switch (String.valueOf(Condition.getType())) {
		case "1":
			return ControlName + " selects " + Condition.getValue();
		case "2":
			// This wording matches the (Min, Max] range that ConditionExaminebyType2 checks.
			return ControlName + " is above " + Condition.getMinValue() + " and at most " + Condition.getMaxValue();
		default:
			// Every other type, including 4 and a missing Type, shows the display text when there
			// is one, else the raw Value.
			String DisplayValue = RCUConfigControl.getItemDisplayValue(ControlName, Condition.getValue());
			return ControlName + " is " + (DisplayValue != null ? DisplayValue : Condition.getValue());
		}
	}
}
