/*
 * Lists the positions held in one account type and lets the user type a quantity for each row,
 * then sends every row with a non-zero quantity in a single credit-transfer request. The position
 * index from the arguments picks which positions are loaded and, plus one, is sent as the source
 * account type of each transfer. Each row's stepper writes its text into the entity's userInputNum
 * and then re-checks whether the footer button should be enabled. Pressing the button submits the
 * valid rows and reloads the list on success, and each resume after the first also reloads it.
 */
package com.talrevel.trade.df.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import app.interceptor.normalSubscribe
import app.network.RxSchedulers
import com.talrevel.base.ui.onClick
import app.util3.SimpleTextWatcher
import app.util3.ToastUtil
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.entity.KeyValuePairEx
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.api.TradeDfApiManager
import com.talrevel.trade.df.entity.TradeDfTradeEntity
import com.talrevel.trade.df.entity.TradeDfTransferEntity
import com.talrevel.trade.widget.SnappingStepper
import kotlin.properties.Delegates

class TradeDfInsureExchangeFragment : BaseTradeListFragment<TradeDfTradeEntity>() {
    /**
     * A notNull delegate, so reading it before initView assigns it throws IllegalStateException.
     */
    private var mPosition by Delegates.notNull<Int>()
    private lateinit var  actionBtn:  SuperButton
    override fun initView(view: View?) {
        // Falls back to 0 when no arguments were set, and is assigned before super.initView runs.
        mPosition = arguments?.getInt("BUNDLE_POSITION") ?: 0
        super.initView(view)
    }



    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume is skipped, and every later resume reloads the positions.
        if(!firstResume){
            requestData()
        }
    }
    //检查数量格式
    private fun checkValid(item: TradeDfTradeEntity):Boolean{
        try {
            if(!item.userInputNum.isNullOrEmpty()){
                return item.userInputNum!!.toDouble() != 0.0
            }
            return false
        }catch (e:java.lang.Exception){
            return false
        }
    }

    private fun checkBtnValid(){
        // Enables the footer button as soon as any row holds a non-zero number; it is called after
        // every keystroke in any row.
        val has = mAdapter.data.any {
            checkValid(it)
        }
        actionBtn.isEnabled = has

    }
    override fun newInstanceAdapter(): BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder> {
        val adapter = object:BaseQuickAdapter<TradeDfTradeEntity, BaseViewHolder>(R.layout.item_trade_df_insure_exchange){
            override fun convert(holder: BaseViewHolder,
                                 item: TradeDfTradeEntity?) {
                bindItem(holder,item)
            }
            private fun bindItem(helper: BaseViewHolder, c: TradeDfTradeEntity?) {
                helper.setText(R.id.stock_name,c?.symbol)
                helper.setText(R.id.stock_code,c?.securityId)
                helper.setText(R.id.amount_value,c?.available)
                val b=helper.getView<SnappingStepper>(R.id.snaping_steper)
                // A null available gives a maximum of 0.0.
                b.maxValue = c?.available?.toDouble() ?: 0.0
                (b.tvStepperContent.getTag(R.id.snaping_steper) as? TextWatcher)?.let {
                    // A recycled holder still carries the watcher of the row it showed last, kept
                    // in the view's tag, so removing it stops typing here from writing into that
                    // other row's entity.
                    b.tvStepperContent.removeTextChangedListener(it)
                }
                val watcher = object : SimpleTextWatcher(){
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        b.tvStepperContent.typeface = if (s.isNotEmpty()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                                Typeface.NORMAL)
                        b.setValueString(s.toString())
                        // userInputNum is the value read by checkValid and by the transfer
                        // request, so the entity is updated before the button state is re-checked.
                        c?.userInputNum = s.toString()
                        checkBtnValid()
                    }
                }
                b.tvStepperContent.addTextChangedListener(watcher)
                // The watcher is kept in the tag so the next bind of this holder can remove it.
                b.tvStepperContent.setTag(R.id.snaping_steper, watcher)
                // This runs after the watcher is attached, so setting the text also runs it; a row
                // with no input shows "0" and has its userInputNum set to "0".
                b.tvStepperContent.setText(c?.userInputNum ?:"0")

            }

        }
        // The footer button is built only while a context is attached.
        context?.apply {
            actionBtn = SuperButton(this)

            // 正数宽度按 dp 换算
            val width = matchParent
            val btnWith = if (width > 0) dp(width) else width
            // The width is set first with a height of 0, then the params are replaced to keep that
            // width with a 44dp height.
            actionBtn.layoutParams = ViewGroup.MarginLayoutParams(btnWith, actionBtn.layoutParams?.height ?: 0)
            actionBtn.layoutParams = ViewGroup.MarginLayoutParams(actionBtn.layoutParams?.width ?: 0, dp(44))
            // The cast succeeds because both params above were created as MarginLayoutParams.
            val topM = actionBtn.layoutParams as? ViewGroup.MarginLayoutParams
            topM?.let {
                val margin = dp(16)
                MarginLayoutParamsCompat.setMarginStart(it, margin)
                MarginLayoutParamsCompat.setMarginEnd(it, margin)
                it.topMargin = margin
                it.bottomMargin = margin
            }
            actionBtn.text = "划转"
            actionBtn.setTextColor(ContextCompat.getColor(actionBtn.context,R.color.white))
            actionBtn.textSize = 16f
            // The button starts disabled until some row passes checkValid.
            actionBtn.setEnabled(false)
            actionBtn.onClick {
                actionExchange()
            }
            // 按钮形状与颜色
            actionBtn.run {
                setCornersRadius(2f)
                setUseSelector(true)
                setSelectorNormalColor(ContextCompat.getColor(this.context,R.color.Base_NC12))
                setSelectorDisableColor(ContextCompat.getColor(this.context,R.color.Base_NC4))
            }
            actionBtn.setSelectorPressedColor(Color.parseColor("#88FF424A"))
            actionBtn.apply()
            adapter.setFooterView(actionBtn)

        }

        return adapter

    }

    override fun arrayHeaders(): Array<KeyValuePairEx<Int>>? {
        return arrayOf<KeyValuePairEx<Int>>(
            KeyValuePairEx("证券名称", 1),
            KeyValuePairEx("划转可用", 1),
            KeyValuePairEx("划转数量", 2)
        )
    }


    //划转
    private fun actionExchange(){
        // Uses the same rule as the button, so rows left at "0" are not sent.
        val list = (mAdapter.data.filter {
            checkValid(it)
        })
        if (list.isEmpty()){
            ToastUtil.showCancel("请输入转换数量")
            return
        }
        TradeDfApiManager.getInstance()
                .api()
                .creditTransfer(
                        mapOf(
                                "list" to list.map {
                                    // With mPosition 0, each entry goes out with
                                    // positionAccountType 1, and the target type is taken from the
                                    // row's exchangeId.
                                    TradeDfTransferEntity(
                                            it.securityId,
                                            positionAccountType = mPosition+1,
                                            quantity = it.userInputNum!!.toLong(),
                                            targetPositionAccountType = it.exchangeId.toLong())
                            }

                        )
                ).compose(RxSchedulers.ioMain(this))
                .normalSubscribe(onSuccess = {
                    ToastUtil.showSuccess("划转成功")
                    requestData()
                }, showErrorToast = true, tag = "tag_3", showLoading = true)
    }

    /**
     * Loads positions for mPosition itself with count "-1" and onlyAvailable "1", then hands the
     * result to the base class's onSuccess or onError.
     */
    override fun requestData() {
        TradeDfApiManager.getInstance().api()
                .getPositions(
                        mapOf(
                                "count" to "-1",
                                "positionAccountType" to mPosition.toString(),
                                "onlyAvailable" to "1"
                        )
                )
                .compose(RxSchedulers.ioMain(this))
                .normalSubscribe({
                    onSuccess(it.data)
                }, {
                    onError(it?.message)
                }, fragment = this, showErrorToast = false, showLoading = false, tag = "tag_3")
    }

    /**
     * Paging is off, so the single request above fills the whole list.
     */
    override fun isEnableLoadmore(): Boolean {
        return false
    }

    companion object {
        /**
         * Stores the position under the key that initView reads, and marks the fragment visible
         * before returning it.
         */
        fun newInstance(position: Int): TradeDfInsureExchangeFragment {
            val fragment = TradeDfInsureExchangeFragment()
            fragment.arguments = Bundle().apply {
                putInt("BUNDLE_POSITION", position)
            }
            fragment.setFragmentVisible(true)
            return fragment
        }
    }

}
