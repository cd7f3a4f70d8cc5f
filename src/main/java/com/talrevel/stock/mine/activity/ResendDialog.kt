/*
 * Shows a confirmation dialog that Back and outside touches cannot close, with a settable title
 * and confirm and cancel buttons. Each button first runs the listener set through its setter, if
 * there is one, and then dismisses the dialog.
 */
package com.talrevel.stock.mine.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.talrevel.stock.R
import kotlin.properties.Delegates

class ResendDialog(mContext: Context): Dialog(mContext) {
    private val hostContext: Context
    /**
     * Inflated at construction rather than in onCreate, so the dialogTitle observer can reach
     * tvTitle even before the dialog is shown.
     */
    private var rootView= LayoutInflater.from(context).inflate(R.layout.dialog_resend,null)
    private var confirmClickListener: View.OnClickListener? = null
    private var cancelClickListener: View.OnClickListener? = null

    var dialogTitle: String by Delegates.observable("确定再次发起售后申请") { _, _, new ->
        val mTitleTxt = rootView.findViewById<TextView>(R.id.tvTitle)
        mTitleTxt.text = new
    }

    init {
        this.hostContext = mContext
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)

        // Width is 280dp converted to pixels with the host context's density, e.g. 280 × 3.0 =
        // 840px at density 3.0; height wraps the content.
        window!!.setLayout(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                280f,
                hostContext.resources.displayMetrics).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT)

        bindViews()
    }

    private fun bindViews() {
        var mTitleTxt = rootView.findViewById<TextView>(R.id.tvTitle)
        // Re-applies the current title, which covers a value set before onCreate ran.
        mTitleTxt.setText(dialogTitle)
        var mConfirmTxt = rootView.findViewById<TextView>(R.id.tvConfirm)

        mConfirmTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read at click time, so a setter call made after show still takes
                // effect.
                if (confirmClickListener != null) confirmClickListener!!.onClick(v)
                dismiss()
            }

        })

        var mCancelTxt = rootView.findViewById<TextView>(R.id.tvCancel)

        mCancelTxt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (cancelClickListener != null) cancelClickListener!!.onClick(v)
                dismiss()
            }

        })
    }

    fun setConfirmClickListener( listener: View.OnClickListener ) {
        confirmClickListener = listener
    }
    fun setCancelClickListener( listener: View.OnClickListener ) {
        cancelClickListener = listener
    }
}
