/*
 * Handles a robot data response: on success it opens the password dialog for this strategy, whose
 * confirmation runs through PasswordConfirmCallback back to executeRobotOperation with the same
 * type; otherwise it toasts error_info.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.entity.BaseRobotData
import com.talrevel.trade.t0.entity.RobotData
import app.util3.ToastUtil
import trade.robot.dialog.TradeDialogHelper

class PasswordDialogLauncher(
    val activity: StrategyDetailsActivity,
    val type: Int
) : (BaseRobotData<RobotData>) -> Unit {
    override fun invoke(data: BaseRobotData<RobotData>) {
        handleRobotData(data)
    }

    private fun handleRobotData(data: BaseRobotData<RobotData>) {
        if (data.error_no == 0) {
            TradeDialogHelper.showRobotOperationDialog(
                activity,
                fragmentManager = activity.supportFragmentManager,
                callback = PasswordConfirmCallback(this),
                stock = activity.getStrategyId(),
                mark = type,
                hasSubtitle = true,
                isFirstSet = data.data?.result == 0
            )
        } else {
            ToastUtil.showCancel(data.error_info)
        }
    }
}
