/*
 * Shows one of three reward notices as an AlertDialog hosted in a DialogFragment. newInstance
 * writes the notice type, the score and the response message into the fragment's arguments.
 * onCreateDialog reads them back to choose the title and message, so the dialog can be rebuilt
 * from its arguments after recreation.
 */
package com.talrevel.stock.ui.component

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.talrevel.stock.data.entity.BullBaoResponse

/**
 * Reward-points ("BullBao") notice: after registration, after a reward is received (with its
 * score), after a sign-in.
 */
class BullBaoMainDialog : DialogFragment() {

    companion object {
        private const val registerType: Int = 1
        private const val receiveType: Int = 2
        private const val signType: Int = 3

        fun getRegisterType(): Int = registerType
        fun getReceiveType(): Int = receiveType
        fun getSignType(): Int = signType

        fun newInstance(dialogType: Int, score: String?, response: BullBaoResponse?) = BullBaoMainDialog().apply {
            arguments = Bundle().apply {
                putInt("dialogType", dialogType)
                putString("score", score)
                putString("message", response?.message)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Any type other than the register and receive values gets the sign-in title, and so does
        // the default 0 of a missing key.
        val title = when (args.getInt("dialogType")) {
            registerType -> "注册成功"
            receiveType -> "领取成功 +" + args.getString("score")
            else -> "签到成功"
        }
        return AlertDialog.Builder(activity).setTitle(title).setMessage(args.getString("message"))
            .setPositiveButton("确定", null).create()
    }
}
