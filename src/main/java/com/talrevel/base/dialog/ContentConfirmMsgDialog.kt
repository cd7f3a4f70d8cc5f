package com.talrevel.base.dialog

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.R

/**
 * A title and content with cancel and confirm; the confirm text takes confirmColorRes when given.
 * The listener gets true for confirm, false for cancel, after the dialog closes.
 */
class ContentConfirmMsgDialog(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val confirmText: String? = null,
    private val cancelText: String? = null,
    @ColorRes private val confirmColorRes: Int? = null,
    private val onConfirmListener: ((Boolean) -> Unit)? = null
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = DialogViews.card(context)
        card.addView(DialogViews.title(context, title))
        card.addView(DialogViews.message(context, content))
        card.addView(DialogViews.divider(context, false))
        val cancel = DialogViews.button(context, cancelText ?: "取消", ContextCompat.getColor(context, R.color.Base_NC4)) {
            dismiss()
            onConfirmListener?.invoke(false)
        }
        val confirm = DialogViews.button(context, confirmText ?: "确定", ContextCompat.getColor(context, confirmColorRes ?: R.color.Base_NC12)) {
            dismiss()
            onConfirmListener?.invoke(true)
        }
        card.addView(DialogViews.buttonRow(context, cancel, confirm))
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (DialogViews.screenWidth() * 0.8f).toInt()
}
