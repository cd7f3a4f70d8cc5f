package com.talrevel.trade.t0.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.t0.config.LoginType
import com.talrevel.trade.t0.config.RobotConfig
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.talrevel.trade.t0.entity.StockInfo
import com.talrevel.trade.t0.widget.StrategyStarBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import lib.sdk.base.http.formatResponse
import app.network.ioMain
import lib.sdk.base.ui.dp2px
import lib.sdk.base.util.ToastUtil
import com.talrevel.trade.t0.robot.TradeRobotApiManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the stocks offered for one strategy, loaded through getRobotStep, and passes the title,
 * bottom text, stockList and maxLimit to a Step1CallBack found in initView. Each row's share-count
 * field is checked as it changes, and only a value that passes every check is written into its
 * StockInfo.
 */
class Step1Fragment : BaseLazyLoadFragment() {

    /**
     * 选股的RecyclerView
     */
    private var chooseStockRecyclerView: RecyclerView? = null
    /**
     * 选股的RecyclerView的适配器
     */
    private var listAdapter: ListAdapter? = null
    /**
     * RecyclerView的空布局
     */
    private var emptyView: View? = null
    /**
     * 回调监听
     */
    private lateinit var step1CallBack: Step1CallBack
    /**
     * 最大限制
     */
    private var maxLimit: Int = 0
    /**
     * 外部传入的刷新布局
     */
    private var refresh: SmartRefreshLayout? = null

    private lateinit var tvMine: TextView

    /**
     * 选股的股票列表
     */
    private var stockList = arrayListOf<StockInfo>()
    /**
     * Read from arguments in onCreate under the key "strategyId" that newInstance writes. It is
     * empty when missing and is sent as StrategyId in every getRobotStep request.
     */
    private var strategyId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            strategyId = it.getString("strategyId") ?: ""
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Registration lets onAccountChange reload the list. onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        chooseStockRecyclerView?.isNestedScrollingEnabled = false
        if (firstResume) {
            // Only the first resume loads data. Later reloads come from refresh() or from a
            // RobotAccountChangeEvent.
            requestData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView(view: View?) {
        // The parent fragment is preferred over the activity as the callback target.
        if (parentFragment != null && parentFragment is Step1CallBack) {
            step1CallBack = parentFragment as Step1CallBack
        } else if (activity is Step1CallBack) {
            step1CallBack = activity as Step1CallBack
        }
        chooseStockRecyclerView = view?.findViewById(R.id.chooseStockRecyclerView)
        // The adapter is built on the same stockList instance that every onStockListChanged call
        // sends. The list is therefore cleared and refilled in place, never replaced, and row
        // edits change its StockInfo objects directly.
        listAdapter = ListAdapter()
        val manager = LinearLayoutManager(context)
        chooseStockRecyclerView?.layoutManager = manager
        chooseStockRecyclerView?.adapter = listAdapter
        chooseStockRecyclerView?.isNestedScrollingEnabled = false

        // Inflated with the RecyclerView as parent but not attached, so it gets layout params from
        // it and the adapter can attach it as the empty view.
        emptyView = LayoutInflater.from(context)
            .inflate(R.layout.trade_layout_empty_step1, chooseStockRecyclerView, false)
        tvMine = emptyView?.findViewById<TextView>(R.id.tvMine)!!
        // Opens the sale login screen when the login type is NORMAL_LOGIN and the other trade page
        // otherwise. It does nothing once neither a context nor an activity is available.
        tvMine.setOnClickListener {
            (context ?: activity)?.let { ctx ->
                if (RobotConfig.getLoginType() == LoginType.NORMAL_LOGIN.value) {
                    TradeHxFragmentActivity.instance(ctx, TradeHxFragmentEnum.SALE_LOGIN)
                } else {
                    TradeManager.startDfTradePage(ctx)
                }
            }
        }
        listAdapter?.setEmptyView(emptyView)

        listAdapter?.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val stockInfo = listAdapter?.getItem(position)
                // Only disableTips is registered as a clickable child, in bindItem. The popup
                // opens only for rows that are unavailable and whose unavailableReason is not 1,
                // which are the same rows that get the info icon.
                if (view.id == R.id.disableTips) {
                    if (stockInfo != null
                        && !stockInfo.isAvailable
                        && stockInfo.unavailableReason != 1) {
                        unSuppoertStockPop.showAsDropDown(view, 0, dp2px(2))
                    }
                }
            }
        })
    }

    override fun requestData() {
        TradeRobotApiManager.getInstance().getApiService()
            .getRobotStep(mapOf(
                "StrategyToken" to RobotConfig.getStrategyToken(),
                "StrategyId" to strategyId)
            )
            .compose(ioMain(this))
            .formatResponse(success = {resp ->
                if (resp.error_no == 0) {
                    // Title and bottom text go to the callback before the list is rebuilt, and
                    // they may be null.
                    step1CallBack.onTitleChanged(resp.data?.text)
                    step1CallBack.onBottomTextChanged(resp.data?.bottomText)
                    stockList.clear()
                    // Old headers are removed first, so a reload never adds the lazy header a
                    // second time. The header is added back only when the response has at least
                    // one stock; an empty response shows only the empty view.
                    listAdapter?.removeAllHeaderView()
                    if (resp.data?.stockInfo?.size ?: 0 > 0) {
                        listAdapter?.apply {
                            addHeaderView(header!!)
                        }
                        resp.data?.stockInfo?.let {
                            stockList.addAll(it)
                        }
                    }
                    listAdapter?.notifyDataSetChanged()
                    maxLimit = resp.data?.totalPositionValueLimit ?: 0
                    step1CallBack.onStockListChanged(stockList, maxLimit)
                } else {
                    // On a nonzero error_no, the title, bottom text and list are cleared and
                    // reported before error_info is shown as a toast. maxLimit keeps its previous
                    // value.
                    step1CallBack.onTitleChanged("")
                    step1CallBack.onBottomTextChanged("")
                    stockList.clear()
                    step1CallBack.onStockListChanged(stockList, maxLimit)
                    listAdapter?.removeAllHeaderView()
                    listAdapter?.notifyDataSetChanged()
                    ToastUtil.show(resp.error_info)
                }
            }, cancel = {
                refresh?.finishRefresh()
            }, owner = this)
    }

    override val layoutId: Int
        get() = R.layout.trade_fragment_robot_step1

    /**
     * Created once per fragment. Tapping anywhere on the header opens infoPop 2dp below the
     * ivStarInfo view.
     */
    private val header: View? by lazy {
        LayoutInflater.from(activity).inflate(R.layout.robot_first_steps_header, null)
            ?.apply {
                val imageView = findViewById<View>(R.id.ivStarInfo)
                setOnClickListener {
                    infoPop.showAsDropDown(imageView, 0, dp2px(2))
                }
            }
    }

    /**
     * Focusable and outside-touchable, so a tap outside closes it. Its text is not set here and
     * comes from the trade_pop_layout_text layout.
     */
    private val infoPop: PopupWindow by lazy {
        PopupWindow(activity).apply {
            contentView = LayoutInflater.from(activity)
                .inflate(R.layout.trade_pop_layout_text, null)
            setBackgroundDrawable(ColorDrawable())
            isFocusable = true
            isOutsideTouchable = true
        }
    }

    private inner class ListAdapter :
        BaseQuickAdapter<StockInfo, BaseViewHolder>(R.layout.item_robot_addstocks, stockList) {

        /**
         * Colors the whole string with t0_NC3 and is used for the minimum and maximum labels.
         */
        private fun buildColoredText(value: String): SpannableString {
            val spannable = SpannableString(value)
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(mContext, R.color.t0_NC3)
                ),
                0,
                value.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spannable
        }

        override fun convert(helper: BaseViewHolder, item: StockInfo) {
            helper.bindItem(item)
        }

        private fun BaseViewHolder.bindItem(item: StockInfo) {
            this.setText(R.id.stockName, item.stockName) // 设置股票名称
            // setGone takes a visibility flag, so the tip label shows only for unavailable rows.
            this.setGone(R.id.disableTips, !item.isAvailable)
            this.setText(R.id.disableTips, item.tip) // 设置股票条件
            val textView = this.getView<TextView>(R.id.disableTips)
            // Recycled rows must have the icon cleared in the else branch, or an earlier item's
            // icon would stay.
            if (!item.isAvailable && item.unavailableReason != 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.strategy_t0_title_info),
                    null
                )
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            this.addOnClickListener(R.id.disableTips)
            // The tip text uses t0_NC10 when unavailableReason is 1 and t0_NC3 otherwise.
            this.setTextColor(
                R.id.disableTips,
                ContextCompat.getColor(
                    mContext,
                    if (item.unavailableReason == 1) R.color.t0_NC10 else R.color.t0_NC3
                )
            )
            this.setText(
                R.id.minNum,
                buildColoredText("最少" + item.minAvailable + "股")
            ) // 设置股票最小可授权值
            // setVisible hides with INVISIBLE, so the row keeps its layout space. The min and max
            // labels are hidden only when unavailableReason is 2.
            this.setVisible(R.id.minNum, item.unavailableReason != 2)
            this.setText(
                R.id.maxNum,
                buildColoredText("最多" + item.maxAvailable + "股")
            ) // 设置股票最大可授权值
            this.setVisible(R.id.maxNum, item.unavailableReason != 2)
            this.setText(R.id.tvCount, item.numberOfShares.toString()) // 设置股票持仓数量
            val ssb = this.getView<StrategyStarBar>(R.id.ssbStar) // 设置股票信号强度
            // A signalStrengthLevel of 0 shows one star and a level of 2 shows three.
            ssb.setStars(item.signalStrengthLevel + 1)
            val selectBox = this.getView<CheckBox>(R.id.selectBox) // 选择
            val ivStrategyUp = this.getView<ImageView>(R.id.ivStrategyUp) //加号
            val ivStrategyDown = this.getView<ImageView>(R.id.ivStrategyDown) //减号
            val stockNum = this.getView<EditText>(R.id.stockNum) // 股票数量
            stockNum.isEnabled = item.isAvailable
            // Rows are recycled, so the previous item's checkbox listener and text watcher must be
            // detached before any value is set. Otherwise the setText and setChecked calls below
            // would run the old listeners and write into another StockInfo.
            selectBox.setOnCheckedChangeListener(null)
            (stockNum.getTag(R.id.stockNum) as? TextWatcher)?.let {
                stockNum.removeTextChangedListener(it)
            }
            // The checks below run in order and the first failing one sets the warning. For
            // example, with numberOfShares 500, maxAvailable 1000 and minAvailable 100: 600 gives
            // "exceeds holdings", 50 gives "below lower limit", 150 gives "must be a multiple of
            // 100", and 300 passes. Unavailable rows skip every check and fall into the last
            // branch.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Empty text counts as 0.
                    val num =
                        if (TextUtils.isEmpty(s.toString())) 0 else s.toString().toInt()
                    if (num > item.numberOfShares && item.isAvailable) {
                        this@bindItem.setText(
                            R.id.warnTips,
                            "超过持仓数量"
                        )
                        // Disabling plus while keeping minus enabled pushes the value back toward
                        // the allowed range.
                        ivStrategyUp.isEnabled = false
                        ivStrategyDown.isEnabled = true
                        // Once listeners are attached, unchecking here also runs the checkbox
                        // listener. That listener clears item.isChecked and reports the list.
                        selectBox.isChecked = false
                        selectBox.isEnabled = false
                        stockNum.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.Base_NC12
                            )
                        )
                    } else if (num.toLong() > item.maxAvailable && item.isAvailable) {
                        this@bindItem.setText(
                            R.id.warnTips,
                            "超出授权上限"
                        )
                        ivStrategyUp.isEnabled = false
                        ivStrategyDown.isEnabled = true
                        selectBox.isChecked = false
                        selectBox.isEnabled = false
                        stockNum.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.Base_NC12
                            )
                        )
                    } else if (num.toLong() < item.minAvailable && item.isAvailable) {
                        this@bindItem.setText(
                            R.id.warnTips,
                            "低于授权下限"
                        )
                        // Below the minimum, minus is disabled and plus stays enabled.
                        ivStrategyDown.isEnabled = false
                        ivStrategyUp.isEnabled = true
                        selectBox.isChecked = false
                        selectBox.isEnabled = false
                        stockNum.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.Base_NC12
                            )
                        )
                    } else if (num % 100 != 0 && item.isAvailable) {
                        this@bindItem.setText(
                            R.id.warnTips,
                            "需为100股整数倍"
                        )
                        // A value in range but not a multiple of 100 can be fixed in either
                        // direction, so both buttons stay enabled.
                        ivStrategyUp.isEnabled = true
                        ivStrategyDown.isEnabled = true
                        selectBox.isChecked = false
                        selectBox.isEnabled = false
                        stockNum.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.Base_NC12
                            )
                        )
                    } else {
                        this@bindItem.setText(R.id.warnTips, "")
                        // Only this branch stores the number in item.stockNum. Failing input
                        // leaves the last valid value in the item while unchecking the row.
                        item.stockNum = num
                        ivStrategyUp.isEnabled = true
                        ivStrategyDown.isEnabled = true
                        // Checking the box here runs the checkbox listener after binding, so a
                        // valid entry marks the item selected and reports the list once there and
                        // once more below.
                        selectBox.isChecked = true
                        selectBox.isEnabled = true
                        stockNum.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.white
                            )
                        )
                        step1CallBack.onStockListChanged(stockList, maxLimit)
                    }
                }

            }
            stockNum.addTextChangedListener(watcher)
            // The watcher is tagged on the view so the next bind of this recycled row can find and
            // remove it.
            stockNum.setTag(R.id.stockNum, watcher)
            // setText runs the new watcher at once, which sets the warning and button states from
            // numberOfShares. The checkbox listener is still null at this point, so checkbox
            // changes made during binding don't reach the item and are replaced by setChecked
            // below. When unavailableReason is 2, the empty text is checked as 0.
            if (item.unavailableReason != 2) {
                stockNum.setText(item.numberOfShares.toString()) // 设置股票持仓数量
            } else {
                stockNum.setText("")
            }
            // These override the enable states the watcher just set, so right after binding all
            // three controls follow isAvailable alone.
            ivStrategyUp.isEnabled = item.isAvailable
            ivStrategyDown.isEnabled = item.isAvailable
            selectBox.isEnabled = item.isAvailable
            selectBox.setOnCheckedChangeListener { _, isChecked ->
                item.isChecked = isChecked
                step1CallBack.onStockListChanged(stockList, maxLimit)
            }
            // Restores the stored selection. This now runs the new listener, which writes the same
            // value back and reports the list.
            this.setChecked(R.id.selectBox, item.isChecked)
            ivStrategyUp.setOnClickListener {
                // 空输入按0处理
                val num = stockNum.text.toString().toIntOrNull() ?: 0
                // Rounds down to a hundred, then adds 100: 250 becomes 300, 300 becomes 400, and
                // empty becomes 100.
                stockNum.setText((((num / 100) * 100) + 100).toString())
            }
            ivStrategyDown.setOnClickListener {
                var num = stockNum.text.toString().toIntOrNull() ?: 0
                if (num % 100 != 0)
                    // Rounds up to a hundred before subtracting, so 250 becomes 200 and 300
                    // becomes 200. Results below zero are clamped, so 50 and 0 both become 0.
                    num = (num / 100 + 1) * 100
                if (num - 100 < 0) {
                    stockNum.setText(0.toString())
                } else {
                    stockNum.setText((num - 100).toString())
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(event: RobotAccountChangeEvent) {
        // An account change reloads the step data, as pull-to-refresh does.
        requestData()
    }

    /**
     * Shown from the disableTips click for unavailable rows whose unavailableReason is not 1. It
     * uses the same popup layout as infoPop, but its tvContent text is fixed here.
     */
    private val unSuppoertStockPop: PopupWindow by lazy {
        PopupWindow(activity).apply {
            contentView = LayoutInflater.from(activity)
                .inflate(R.layout.trade_pop_layout_text, null)
            contentView.findViewById<TextView>(R.id.tvContent)?.text = """
                            经大数据分析，该股票不适合本策略操作。为了保证机器人小S的运行效率，暂不支持该股票授权。
                            """.trimIndent()
            setBackgroundDrawable(ColorDrawable())
            isFocusable = true
            isOutsideTouchable = true
        }
    }

    /**
     * Returns the live list used by the adapter, not a copy. Changes made by callers show up in
     * the rows, and later reloads clear it.
     */
    fun getChooseStockList(): ArrayList<StockInfo> {
        return stockList
    }

    /**
     * Keeps the given layout so that requestData can finish its refresh, then reloads.
     */
    fun refresh(refresh: SmartRefreshLayout) {
        this.refresh = refresh
        requestData()
    }

    /**
     * onStockListChanged is called after each load or load error, after each valid quantity in a
     * row, and on each checkbox change. It always receives the live stockList and the current
     * maxLimit.
     */
    interface Step1CallBack {

        fun onTitleChanged(text: String?)

        fun onBottomTextChanged(text: String?)

        fun onStockListChanged(chooseStocks: ArrayList<StockInfo>, maxLimit: Int)

    }

    companion object {

        /**
         * Stores strategyId under the key onCreate reads back and calls setLazyLoad(true) before
         * returning the fragment.
         */
        fun newInstance(strategyId: String): Step1Fragment {
            val args = Bundle()
            val fragment = Step1Fragment()
            args.putString("strategyId", strategyId)
            fragment.arguments = args
            fragment.setLazyLoad(true)
            return fragment
        }
    }
}
