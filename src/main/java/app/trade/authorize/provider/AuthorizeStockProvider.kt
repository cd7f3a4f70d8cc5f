/*
 * Binds one holding row: it shows the name, share count and match score, plus a quantity field
 * with plus/minus buttons and a strategy checkbox. On each bind it removes the text watcher kept
 * in the field's tag, fills the field, validates without saving, then attaches a new watcher that
 * validates and saves on every edit. Validation accepts only whole lots of 100 that are above zero
 * and not above numberOfShares. It switches the buttons, checkbox, warning and text colour to
 * match, and saving writes stockNum and notifies the adapter's handler. The background and the
 * title and bottom-line flags depend on whether neighbouring rows share this view type.
 */
package app.trade.authorize.provider

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util3.SimpleTextWatcher
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider
import com.talrevel.trade.R
import com.talrevel.trade.t0.entity.AbsRobotStockInfo
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter

/**
 * 用于展示持仓信息的provider
 */
class AuthorizeStockProvider : BaseItemProvider<MultiItemEntity>() {

    /**
     * Fixed view type and layout reported to the multi-type adapter through the overrides at the
     * end.
     */
    private val viewType = AuthorizeStockAdapter.TYPE_ITEM
    private val layoutId = R.layout.trade_item_t0_authorize_stock


    /**
     * Picks the first matching state in order: over holdings, not a multiple of 100, zero, valid.
     * With 250 shares, 300 is over, 150 is not a lot multiple, and 200 is valid. When saveData is
     * false, as during bind, the checkbox's checked state is left alone and nothing is written
     * back.
     */
    private fun validateItem(
        stockStr: String,
        saveData: Boolean,
        helper: BaseViewHolder,
        stockInfo: AbsRobotStockInfo,
        ivPlus: View,
        ivSub: View,
        cbStrategy: CheckBox,
        stockNum: EditText
    ) {
        // Unavailable holdings disable every control and return before parsing, so nothing is
        // saved even when saveData is true.
        if (!stockInfo.isAvailable) {
            ivPlus.isEnabled = false
            ivSub.isEnabled = false
            cbStrategy.isEnabled = false
            helper.setText(R.id.warnTips, "")
            stockNum.setTextColor(ContextCompat.getColor(context, R.color.t0_NC9))
            return
        }
        // Empty text counts as 0 and lands in the "must be above 0" branch.
        val amount = if (TextUtils.isEmpty(stockStr)) 0 else stockStr.toInt()
        if (amount > stockInfo.numberOfShares && stockInfo.isAvailable) {
            helper.setText(R.id.warnTips, "超过持仓数量")
            ivPlus.isEnabled = false
            // Minus stays enabled only while more than one lot is entered.
            ivSub.isEnabled = amount > 100
            if (saveData) cbStrategy.isChecked = false
            cbStrategy.isEnabled = false
            stockNum.setTextColor(ContextCompat.getColor(context, R.color.Base_NC12))
        } else if (amount % 100 != 0 && stockInfo.isAvailable) {
            helper.setText(R.id.warnTips, "需为100股整数倍")
            // The plus cap is holdings rounded down to a lot. With 250 shares the cap is 200, so
            // 150 enables plus and 200 disables it.
            ivPlus.isEnabled =
                amount < stockInfo.numberOfShares - stockInfo.numberOfShares % 100
            ivSub.isEnabled = amount > 100
            if (saveData) cbStrategy.isChecked = false
            cbStrategy.isEnabled = false
            stockNum.setTextColor(ContextCompat.getColor(context, R.color.Base_NC12))
        } else if (amount == 0) {
            helper.setText(R.id.warnTips, "需要大于0数量")
            // With zero entered, plus is enabled only if the holdings contain at least one full
            // lot.
            ivPlus.isEnabled =
                stockInfo.numberOfShares - stockInfo.numberOfShares % 100 > 0
            ivSub.isEnabled = false
            if (saveData) cbStrategy.isChecked = false
            cbStrategy.isEnabled = false
            stockNum.setTextColor(ContextCompat.getColor(context, R.color.Base_NC12))
        } else {
            helper.setText(R.id.warnTips, "")
            ivPlus.isEnabled =
                amount < stockInfo.numberOfShares - stockInfo.numberOfShares % 100
            ivSub.isEnabled = amount > 100
            // Only the valid branch ticks the box when saving; every invalid branch unticks it.
            // Either change fires the checkbox listener, which updates data.isChecked.
            if (saveData) cbStrategy.isChecked = true
            cbStrategy.isEnabled = true
            stockNum.setTextColor(ContextCompat.getColor(context, R.color.t0_NC9))
        }

        // The amount is stored even when invalid, such as 150 or 0, and then passed to the
        // handler.
        if (saveData) {
            stockInfo.stockNum = amount
            listener?.setStockInfo(stockInfo)
        }
    }

    /**
     * True only when position lies in 0 until itemCount; a null adapter gives false.
     */
    private fun existParent(position: Int): Boolean {
        return !(position < 0 || adapter?.let { position < it.itemCount } != true)
    }

    override fun convert(helper: BaseViewHolder, data: MultiItemEntity) {
        bindItem(helper, data)
    }

    fun bindItem(helper: BaseViewHolder, data: MultiItemEntity) {
        if (data is AbsRobotStockInfo) {
            helper.setText(
                R.id.stockName,
                data.stockName
            )
            helper.setText(
                R.id.tvCount,
                data.numberOfShares.toString()
            )
            val cbStrategy = helper.getView<CheckBox>(R.id.selectBox)
            val ivPlus = helper.getView<ImageView>(R.id.ivStrategyUp)
            val ivSub = helper.getView<ImageView>(R.id.ivStrategyDown)
            val stockNum = helper.getView<EditText>(R.id.stockNum)
            stockNum.isEnabled = data.isAvailable
            helper.setText(
                R.id.starScore,
                String.format("匹配分  %s分", data.match)
            )
            // Views are recycled, so the watcher from an earlier bind must go before setText.
            // Otherwise it would validate and save against the previous row's data.
            val oldTag = stockNum.tag
            if (oldTag != null && oldTag is TextWatcher) {
                stockNum.removeTextChangedListener(oldTag)
            }
            if (data.isAvailable) {
                stockNum.setText(data.stockNum.toString())
            } else {
                stockNum.setText("")
            }
            // The listener is cleared first, so the validation and setChecked below neither write
            // into data nor notify the handler.
            cbStrategy.setOnCheckedChangeListener(null)

            validateItem(
                data.stockNum.toString(),
                false,
                helper,
                data,
                ivPlus,
                ivSub,
                cbStrategy,
                stockNum
            )
            val textWatcher: TextWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    validateItem(s.toString(), true, helper, data, ivPlus, ivSub, cbStrategy, stockNum)
                }
            }
            // Kept in the tag so the next bind of this recycled view can remove it.
            stockNum.tag = textWatcher
            stockNum.addTextChangedListener(textWatcher)
            // Restores the saved checked state while no checkbox listener is attached.
            helper.setChecked(R.id.selectBox, data.isChecked)
            cbStrategy.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    data.isChecked = isChecked
                    listener?.setStockInfo(data)
                }
            })
            ivPlus.setOnClickListener {
                val curAmount = readShareCount(stockNum)
                // Rounds up to the next lot: 0 gives 100, 150 gives 200, 200 gives 300. The new
                // text fires the watcher, which validates and saves.
                val resultAmount = curAmount + 100 - curAmount % 100
                stockNum.setText(resultAmount.toString())
            }

            ivSub.setOnClickListener {
                val curAmount = readShareCount(stockNum)
                // Rounds down to the previous lot: 200 gives 100, 150 gives 100 (150 + 50 − 100),
                // and 0 gives −100, which is clamped to 0.
                val expectData =
                    (if (curAmount % 100 == 0L) curAmount - 100 else curAmount + (100 - curAmount % 100) - 100)
                val resultAmount = if (expectData < 0) 0 else expectData
                stockNum.setText(resultAmount.toString())
            }
            // 根据前后相邻条目是否同类型，决定背景以及分隔线、标题的显示
            val position = helper.adapterPosition
            val preposition = position - 1
            val nextposition = position + 1
            // True when the previous row is also a holding row; isNextParent checks the next row
            // the same way.
            val isProvider = existParent(preposition) && adapter?.getItemViewType(preposition) == AuthorizeStockAdapter.TYPE_ITEM
            val isNextParent = existParent(nextposition) && adapter?.getItemViewType(nextposition) == AuthorizeStockAdapter.TYPE_ITEM
            var back = R.drawable.background_t0_page
            var showTitle = true
            var hideBottom = false
            // Both neighbours of the same type use bg_2 with showTitle false and hideBottom true.
            // Only the previous one uses bg_3 with both false, and only the next one uses bg_1
            // with both true. A lone row keeps the page background with showTitle true and
            // hideBottom false.
            if (isProvider && isNextParent) {
                back = R.drawable.trade_t0_stock_bg_2
                showTitle = false
                hideBottom = true
            } else if (isProvider) {
                back = R.drawable.trade_t0_stock_bg_3
                showTitle = false
                hideBottom = false
            } else if (isNextParent) {
                back = R.drawable.trade_t0_stock_bg_1
                showTitle = true
                hideBottom = true
            }
            helper.itemView.setBackgroundResource(back)
            helper.setGone(R.id.bottom_line, hideBottom)
            helper.setGone(R.id.titleGroup, showTitle)
        }
    }

    /**
     * Reads as Long so the plus/minus arithmetic works on the raw text; empty text reads as 0.
     */
    private fun readShareCount(stockNum: EditText): Long {
        val value = stockNum.text.toString()
        return if (value.isEmpty()) 0 else value.toLong()
    }

    /**
     * Null when the owning adapter is not an AuthorizeStockAdapter; saves then update the item but
     * notify no one.
     */
    private val listener: RobotStockHost?
        private get() = (adapter as? AuthorizeStockAdapter)?.handler

    override fun getItemViewType(): Int {
        return viewType
    }

    override fun getLayoutId(): Int {
        return layoutId
    }
}
