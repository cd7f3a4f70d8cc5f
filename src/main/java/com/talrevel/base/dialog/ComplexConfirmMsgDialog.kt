package com.talrevel.base.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrevel.base.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * A title, one row per key-value pair (in the creater's item layout, "key：value" in item_content),
 * a hint, and cancel / OK in the creater's primary colour. Both buttons close the dialog first.
 */
class ComplexConfirmMsgDialog(context: Context, private val creater: OnConfirmListPopupCreater) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val card = DialogViews.card(context)
        card.addView(DialogViews.title(context, creater.title))
        val rows = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(DialogViews.dp(20), DialogViews.dp(12), DialogViews.dp(20), 0)
        }
        creater.dataList.forEach { pair ->
            val row = LayoutInflater.from(context).inflate(creater.itemViewLayoutId, rows, false)
            row.findViewById<TextView>(R.id.item_content)?.text = "${pair.key}：${pair.value}"
            rows.addView(row)
        }
        card.addView(rows)
        card.addView(DialogViews.message(context, creater.hintMsg))
        card.addView(DialogViews.divider(context, false))
        val cancel = DialogViews.button(context, "取消", ContextCompat.getColor(context, R.color.Base_NC4)) {
            dismiss()
            creater.onCancleClick()
        }
        val ok = DialogViews.button(context, "确定", ContextCompat.getColor(context, creater.primaryColor)) {
            dismiss()
            creater.onOkClick()
        }
        card.addView(DialogViews.buttonRow(context, cancel, ok))
        centerPopupContainer.addView(card)
    }

    override fun getPopupWidth(): Int = (DialogViews.screenWidth() * 0.85f).toInt()
}
