/*
 * Binds the authorization-amount list item: the user types an amount or steps it by 100 within the
 * bounds of the bound RobotData, and each change is written into the `code` of the handler held by
 * the adapter. The full `convert` wires views and listeners, then `refreshAuthorizeView` redraws
 * the market value, fund, warning and OK state from that handler. The payload overload repeats
 * only that redraw. The text watcher lives in the EditText's tag so that a rebind can remove the
 * previous one before new text is set.
 */
package app.trade.authorize.provider

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.SimpleTextWatcher
import app.util3.SpanTextBuilder
import app.util3.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talrevel.base.provideadapter.BaseItemProvider
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter
import com.talrevel.trade.util.TradeUtil

class AuthorizeMoneyProvider : BaseItemProvider<MultiItemEntity>() {

    private val itemType: Int = AuthorizeStockAdapter.getMoneyItemType()// item类型

    private val layoutRes = R.layout.trade_item_t0_authorize_money // 布局id

    /**
     * Reads from the adapter's handler rather than the bound item, so it can run alone on a
     * partial refresh after the handler's values change.
     */
    private fun refreshAuthorizeView(holder: BaseViewHolder) {
        val authorizeData = currentAuthorizeData()
        val marketValuePair = authorizeData?.keyValuePair

        holder.setText(R.id.value_authorize_market_value, marketValuePair?.key)
        holder.setText(
            R.id.value_authorize_fund,
            String.format(
                "%s元",
                currentAuthorizeData()?.code?.let { TradeUtil.formatMoneyWithUnitAuth(it) }
            )
        )
        val tvCountWarning = holder.getView<TextView>(R.id.tvCountWarning)
        val amountText = marketValuePair?.value
        if (amountText.isNullOrEmpty()) {
            tvCountWarning.visibility = View.GONE
        } else {
            // Splits the amount so only the number is coloured, e.g. "12.5万" gives "12.5" and
            // "万元", while "800" gives "800" and "元".
            val (amountValue, amountUnit) = if (amountText.contains("万")) {
                amountText.replace("万", "") to "万元"
            } else {
                amountText to "元"
            }
            tvCountWarning.text = SpanTextBuilder.with("当前授权总值：")
                .append(amountValue)
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.Base_NC12))
                .append(amountUnit)
                .build()
            tvCountWarning.visibility = View.VISIBLE
        }
        val okBtn = holder.getView<View>(R.id.okBtn)
        // With no handler the OK button stays disabled.
        okBtn.isEnabled = currentAuthorizeData()?.isEnabled ?: false
    }

    /**
     * Both buttons are re-enabled first because a recycled holder may carry state from an earlier
     * value. An empty field disables only the down button.
     */
    private fun updateStrategyButtons(holder: BaseViewHolder, editContent: String?, data: RobotData) {
        val ivStrategyUp = holder.getView<View>(R.id.ivStrategyUp)
        ivStrategyUp.isEnabled = true
        val ivStrategyDown = holder.getView<View>(R.id.ivStrategyDown)
        ivStrategyDown.isEnabled = true

        if (editContent.isNullOrEmpty()) {
            ivStrategyDown.isEnabled = false
            return
        }

        val currentValue = editContent.toLong()
        // Only one branch can apply, e.g. with min 100 and max 1000, 100 disables down and 1000
        // disables up.
        when {
            currentValue <= data.getMinValue() -> ivStrategyDown.isEnabled = false
            currentValue >= data.getMaxValue() -> ivStrategyUp.isEnabled = false
        }
    }

    /**
     * Gives null when the adapter is not an AuthorizeStockAdapter, and every caller then skips its
     * reads and writes.
     */
    private fun currentAuthorizeData(): RobotStockHost? = (getAdapter() as? AuthorizeStockAdapter)?.handler

    /**
     * Keeps stepped values inside the item's range, e.g. with min 100 and max 5000, 50 becomes
     * "100" and 6000 becomes "5000".
     */
    private fun formatClampedValue(value: Long, data: RobotData): String {
        return when {
            value < data.getMinValue() -> data.getMinValue().toString()
            value > data.getMaxValue() -> data.getMaxValue().toString()
            else -> value.toString()
        }
    }

    /**
     * 绑定UI数据
     */
    override fun convert(helper: BaseViewHolder, itemProxy: MultiItemEntity) {
        // Items that are not RobotData bind nothing.
        val robotData = itemProxy as? RobotData
        robotData ?: return
        helper.setText(R.id.value_useful_money, robotData.availableCapitalText)
        helper.addOnClickListener(R.id.okBtn, R.id.wechat_btn, R.id.phone_btn)
        val bankTransfer = helper.getView<View>(R.id.bank_transfer)
        val ivStrategyUp = helper.getView<View>(R.id.ivStrategyUp)
        val ivStrategyDown = helper.getView<View>(R.id.ivStrategyDown)
        val stockNum = helper.getView<EditText>(R.id.stockNum)
        helper.setText(R.id.tvTips, robotData.bottomText)

        // The bank transfer entry is shown only for the normal login robot type.
        bankTransfer.visibility = if (TradeRobotManager.currentTradeRobotType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bankTransfer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                currentAuthorizeData()?.reset()
            }
        })

        val customerInfo = robotData.customerInfo
        // BaseViewHolder.setGone shows the view when the flag is true, so the WeChat button
        // appears only when both the mini program name and path are non-empty.
        helper.setGone(
            R.id.wechat_btn,
            !customerInfo?.miniProgramsName.isNullOrEmpty() &&
                !customerInfo?.miniProgramsPath.isNullOrEmpty()
        )

        ivStrategyUp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StringUtils.hideKeyboard(stockNum.context, stockNum)
                // An empty field counts as 0, so the first press gives 100 before clamping, and
                // "350" becomes 450.
                val integerValue = if (!TextUtils.isEmpty(stockNum.text.toString())) stockNum.text.toString().toDouble() else 0.0
                stockNum.setText(
                    formatClampedValue(
                        StringUtils.add(100.0, integerValue).toLong(),
                        robotData
                    )
                )
            }
        })
        ivStrategyDown.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StringUtils.hideKeyboard(stockNum.context, stockNum)
                // Stepping down from 150 gives 50, which is raised to the minimum if that is
                // higher.
                val integerValue = if (!TextUtils.isEmpty(stockNum.text.toString())) stockNum.text.toString().toDouble() else 0.0
                stockNum.setText(
                    formatClampedValue(
                        StringUtils.subtract(integerValue, 100.0).toLong(),
                        robotData
                    )
                )
            }
        })

        // The watcher from the previous bind still refers to the old holder and item, so it must
        // be removed before the setText below, or it would run and overwrite the handler's code.
        val preWatcher = stockNum.tag
        if (preWatcher is TextWatcher) {
            stockNum.removeTextChangedListener(preWatcher)
        }
        // No watcher is attached yet, so this setText does not write back into the handler, and
        // the button states are therefore updated by hand on the next line.
        stockNum.setText(currentAuthorizeData()?.code)
        updateStrategyButtons(helper, stockNum.text.toString(), robotData)
        val watcher = object: SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                updateStrategyButtons(helper, editable.toString(), robotData)
                // An emptied field is stored as "0" rather than as empty text.
                val code = if (TextUtils.isEmpty(editable.toString())) "0" else stockNum.text.toString()
                currentAuthorizeData()?.code = code
            }
        }
        // Kept in the tag so the next bind of this view can find and remove it.
        stockNum.tag = watcher
        stockNum.addTextChangedListener(watcher)
        refreshAuthorizeView(helper)
    }

    /**
     * 绑定部分UI数据
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        // Only an Int first payload triggers the redraw, and any other payload leaves the view as
        // the superclass binds it.
        if (payloads.isNotEmpty()) {
            if (payloads[0] is Int) {
                refreshAuthorizeView(helper)
            }
        }
    }

    override fun getItemViewType(): Int {
        return itemType
    }

    override fun getLayoutId(): Int {
        return layoutRes
    }
}
