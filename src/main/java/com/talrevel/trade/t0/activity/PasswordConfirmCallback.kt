/*
 * When the password dialog is confirmed, runs the launcher's operation type on the launcher's
 * activity.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.trade.t0.dialog.PasswordDialogFragment

class PasswordConfirmCallback(
    private val launcher: PasswordDialogLauncher,
) : PasswordDialogFragment.PasswordCallback {
    override fun onConfirm() {
        launcher.activity.executeRobotOperation(launcher.type)
    }
}
