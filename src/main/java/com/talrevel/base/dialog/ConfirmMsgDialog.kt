package com.talrevel.base.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.R

/**
 * A message with cancel and confirm. The listener gets true for confirm and false for cancel;
 * the View form is called on confirm only. The dialog closes before the listener runs.
 */
class ConfirmMsgDialog(
    context: Context,
    private val message: String?,
    private val confirmText: String?,
    private val cancelText: String?,
    private val onConfirmListener: ((Boolean) -> Unit)?
) : CenterPopupView(context) {

    private var onConfirmClick: ((View) -> Unit)? = null

    constructor(context: Context, message: String?, onConfirmClick: ((View) -> Unit)?) : this(context, message, null, null, null) {
        this.onConfirmClick = onConfirmClick
    }

    override fun onCreate() {
        super.onCreate()
        val card = DialogViews.card(context)
        card.addView(DialogViews.message(context, message))
        card.addView(DialogViews.divider(context, false))
        val cancel = DialogViews.button(context, cancelText ?: "取消", ContextCompat.getColor(context, R.color.Base_NC4)) {
            dismiss()
            onConfirmListener?.invoke(false)
        }
        val confirm = DialogViews.button(context, confirmText ?: "确定", ContextCompat.getColor(context, R.color.Base_NC12)) {
            dismiss()
            onConfirmListener?.invoke(true)
            onConfirmClick?.invoke(it)
        }
        card.addView(DialogViews.buttonRow(context, cancel, confirm))
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (DialogViews.screenWidth() * 0.8f).toInt()
}
