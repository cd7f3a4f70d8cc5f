/*
 * Shows content in a centred popup with one button. Clicking the button closes the dialog and then
 * runs the optional onClick. The card is built in onCreate from DialogViews.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.talrevel.base.R

/**
 * A message with a single button; the click closes the dialog and then calls onClick.
 */
class NormalMessageDialog(
    context: Context,
    private val content: String?,
    private val onClick: ((View) -> Unit)? = null
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = DialogViews.card(context)
        card.addView(DialogViews.message(context, content))
        card.addView(DialogViews.divider(context, false))
        val ok = DialogViews.button(context, "我知道了", ContextCompat.getColor(context, R.color.Base_NC12)) {
            // The dialog is dismissed before the callback runs, so the callback can open another
            // dialog.
            dismiss()
            onClick?.invoke(it)
        }
        card.addView(DialogViews.buttonRow(context, ok))
        centerPopupContainer.addView(card)
    }

    /**
     * 80% of the screen width: 1080px gives 864px.
     */
    override fun getPopupWidth(): Int = (DialogViews.screenWidth() * 0.8f).toInt()
}
