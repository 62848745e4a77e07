/*
 * Handles a control's action by updating the clock values related to that control's name. If the
 * update fails, it restores the shared map from a temp copy. It then refreshes the view, records
 * user config on success and re-runs clock conflict checks.
 */
package com.cyralix.clockconfigview;

import com.cyralix.clockconfigview.utils.RCUTreeUtil;
import com.cyralix.conflict.ConflictExecute;
import com.cyralix.venustool.GlobalVariables;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentAction implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent event) {

		if (RCUTreeUtil.CheckValid) {
			GlobalVariables.isDirtyFlag = true;
		}

		Component comp = (Component) event.getSource();
		String Name = comp.getName();

		// This must run before the update so that CopyTempMap can restore the earlier state.
		RCUTreeUtil.BackupMaptoTemp();

		boolean ret = RCUTreeUtil.UpdateCurrentRelatedControlValue(Name,
				RCUTreeUtil.CheckValid);

		if (!ret) {
			RCUTreeUtil.CopyTempMap();
		}

		RCUTreeView.UpdateView();

		if (ret) {
			RCUTreeUtil.UpdateUserConfigInfo(Name);
		}

		ConflictExecute.ConflictExecuteByClock();
	}

}
