package com.cyralix.conflict;

import com.cyralix.conflict.baseinfo.ConditionInfo;
import com.cyralix.conflict.baseinfo.NewRelationGroup;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the condition groups of the condition files against the current clock tree.
 */
public class NewConflictCheck {

	/**
	 * A null or empty group holds. An OR group holds when one of its conditions and nested groups
	 * does; any other group when all of them do.
	 */
	public static boolean PrivilegeCheck(NewRelationGroup RelationGroup) {
		if (RelationGroup == null)
			return true;
		boolean isOr = "OR".equalsIgnoreCase(RelationGroup.getRelationType());
		// Conditions are checked before nested groups, whatever their order in the file.
		List<Object> Items = new ArrayList<Object>(RelationGroup.getConditionInfoList());
		Items.addAll(RelationGroup.getNestRelationGroupList());
		for (Object Item : Items) {
			boolean Result = Item instanceof ConditionInfo ? ConditionCheck((ConditionInfo) Item)
					: PrivilegeCheck((NewRelationGroup) Item);
			// the first condition that holds decides an OR group, the first that fails an AND group
			if (Result == isOr)
				return isOr;
		}
		// Reaching here means no item decided the result. A non-empty AND group holds and a
		// non-empty OR group fails; an empty group holds either way.
		return Items.isEmpty() || !isOr;
	}

	private static boolean ConditionCheck(ConditionInfo Condition) {
		// String.valueOf turns a missing Type into "null", so that condition falls to default and
		// fails, as does any type other than 1, 2 and 4.
		switch (String.valueOf(Condition.getType())) {
		case "1":
			return RCUCondition.ConditionExaminebyType1(Condition.getControlName(), Condition.getValue());
		case "2":
			return RCUCondition.ConditionExaminebyType2(Condition.getControlName(), Condition.getMaxValue(),
					Condition.getMinValue());
		case "4":
			return RCUCondition.ConditionExaminebyType4(Condition.getControlName(), Condition.getValue());
		default:
			return false;
		}
	}
}
