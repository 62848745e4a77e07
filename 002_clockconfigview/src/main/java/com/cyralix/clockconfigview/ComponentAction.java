/*
 * Handles an action from a control in the clock configuration tree view by pushing the control's
 * change through the tree's value model and refreshing the view. It snapshots the model, updates
 * the values related to the control named by the event source, then re-runs the view's check. If
 * either step returns false, the snapshot is copied back. The view is redrawn in both cases, the
 * user's change is recorded only on success, and clock conflicts are re-evaluated last.
 */
package com.cyralix.clockconfigview;

import com.cyralix.conflict.ConflictExecute;
import com.cyralix.venustool.GlobalVariables;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Active Trigger Selection Related Functions Including Dependencies
 */
class ComponentAction implements ActionListener {

    private RCUTreeView rcuTreeView;

    public ComponentAction(RCUTreeView rcuTreeView) {
        this.rcuTreeView = rcuTreeView;
    }

    public void actionPerformed(ActionEvent e) {
        if (rcuTreeView != null) {
            rcuTreeView.clearHighlight();
            if (rcuTreeView.rcuTreeUtil.CheckValid)
                GlobalVariables.getInstance().isDirtyFlag = true;
            // The event source must be a Component whose name identifies the control in the model.
            Component comp = (Component) e.getSource();
            String ControlName = comp.getName();
            GlobalVariables.getInstance().ControlItem_UserModify = ControlName;
            // Back up current values so they can be restored on failure
            boolean ret;
            rcuTreeView.rcuTreeUtil.BackupMaptoTemp();
            // Update Related Control Value
            ret = rcuTreeView.rcuTreeUtil.UpdateCurrentRelatedControlValue(ControlName,
                    rcuTreeView.rcuTreeUtil.CheckValid);
            if (ret)
                ret = rcuTreeView.UpdateView_CheckActionListener(true);
            if (!ret)
                rcuTreeView.rcuTreeUtil.CopyTempMap();
            rcuTreeView.UpdateView(true);
            if (ret)
                rcuTreeView.rcuTreeUtil.UpdateUserConfigInfo(ControlName);

            // 检查时钟相关的冲突
            ConflictExecute.ConflictExecuteByClock();
        }
    }

}
