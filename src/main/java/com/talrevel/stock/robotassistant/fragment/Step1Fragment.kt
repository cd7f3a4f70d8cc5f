/*
 * Shows a paged, checkable list of stock holdings for one strategy and lets the user set a share
 * amount for each stock in steps of 100. requestData sends request 868 with the strategy token,
 * strategy id, security id and the current page. Page 0 replaces the list and later pages append
 * to it. Every list load, checkbox change or amount edit passes the shared stockInfos list to the
 * hosting activity through Step1CallBack. The page counter is shared by refresh, load-more and
 * both request callbacks, which roll it back on failure. step1CallBack is lateinit and only
 * assigned in initView, so a request result handled before initView would throw.
 */
package com.talrevel.stock.robotassistant.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.RobotStep
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class Step1Fragment : BaseLazyLoadFragment() {

    private var recyclerView: RecyclerView? = null
    private var adapter: StockAdapter? = null
    private var emptyView: View? = null
    /**
     * Zero-based page index sent as "Page"; 0 also means the list is cleared before the results
     * are added.
     */
    private var page = 0
    private lateinit var step1CallBack: Step1CallBack
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Same list instance the adapter is built on and the callback receives, so it is mutated in
     * place rather than reassigned.
     */
    private var stockInfos = ArrayList<RobotStep.StockInfo>()
    private var strategyId = ""

    companion object {
        /**
         * The id stored here is read back in onCreate, which asserts it is present.
         */
        fun newInstance(strategyId: String): Step1Fragment {
            val args = Bundle()
            val fragment = Step1Fragment()
            args.putString("strategyId", strategyId)
            fragment.setArguments(args)
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    /**
     * Success and failure both end the adapter's load-more state and the refresh spinner, so
     * neither indicator is left running.
     */
    override fun requestData() {
        var list: MutableList<KeyValueData> = ArrayList()
        list.add(KeyValueData("StrategyToken", UserManager.getStrategyToken(activity)))
        list.add(KeyValueData("StrategyId", strategyId))
        list.add(KeyValueData("SecurityId", UserManager.getSecurityId(activity)))
        list.add(KeyValueData("Page", page))
        mDisposables.add(NetworkRequest.request(true, false, 868, list, false, RobotStep::class.java, object : NetworkRequest.ResultCallback<RobotStep> {
            override fun onResult(robotStep: RobotStep) {
                if (robotStep.error_no == 0) {
                    // Called on every successful page, not only the first.
                    step1CallBack.onTextReceived(robotStep.data.text)
                    // Clearing only on page 0 makes a pull-to-refresh replace the list while later
                    // pages append.
                    if (page == 0) stockInfos.clear()
                    if (robotStep.data.stockInfo.size > 0) {
                        stockInfos.addAll(robotStep.data.stockInfo)
                        adapter?.notifyDataSetChanged()
                    } else {
                        adapter?.notifyDataSetChanged()
                        adapter?.loadMoreEnd(true)
                    }
                    step1CallBack.onStocksUpdated(stockInfos)
                } else {
                    ToastTool.showToast(robotStep.error_info)
                    // Rolling back lets the same page be retried: if page 2 fails, page returns to
                    // 1 and the next loadNextPage asks for 2 again.
                    if (page > 0) page--
                }
                adapter?.loadMoreComplete()
                // refreshLayout stays null until refresh() has been called once.
                refreshLayout?.finishRefresh()
            }
        }, object : NetworkRequest.ErrorCallback {
            override fun onError(error: Throwable) {
                error.printStackTrace()
                ToastTool.showToast("网络请求失败，请稍后重试")
                if (page > 0) page--
                adapter?.loadMoreComplete()
                refreshLayout?.finishRefresh()
            }
        }))
    }

    /**
     * Keeps the layout so the request callbacks can finish its spinner, then restarts from the
     * first page.
     */
    fun refresh(it: SmartRefreshLayout) {
        refreshLayout = it
        page = 0
        requestData()
    }

    private fun loadNextPage() {
        page++
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundleData = arguments
        if (bundleData != null) {
            // The !! throws if the argument is missing; newInstance always sets it.
            strategyId = bundleData.getString("strategyId")!!
        }
    }

    override fun onFragmentResume(isFirst: Boolean) {
        super.onFragmentResume(isFirst)
        if (StringUtils.isEmpty(stockInfos)) {
            requestData()
        }
    }

    /**
     * Built on stockInfos, so notifyDataSetChanged after mutating that list is enough to redraw.
     */
    inner class StockAdapter: BaseQuickAdapter<RobotStep.StockInfo, BaseViewHolder>(R.layout.item_robot_addstocks, stockInfos) {
        override fun convert(helper: BaseViewHolder, item: RobotStep.StockInfo) {
            bindStock(helper, item)
        }

        protected fun bindStock(helper: BaseViewHolder, item: RobotStep.StockInfo) {
            helper.setText(R.id.stockName, item.stockName)
            helper.setText(R.id.stockcode, item.stockCode)
            helper.setText(R.id.maxNum, "最多" + item.numberOfShares)
            // Recycled rows still hold the previous item's watcher in the tag. Removing it before
            // setText stops the new text from being written into the old item and stops watchers
            // from piling up.
            helper.getView<EditText>(R.id.stockNum).let { et -> (et.getTag(R.id.stockNum) as? TextWatcher)?.let { et.removeTextChangedListener(it) } }
            // No watcher is attached at this point, so resetting the field to the full holding
            // fires no callback.
            helper.setText(R.id.stockNum, item.numberOfShares.toString())
            var levelTypeTv = helper.getView<TextView>(R.id.stockLevelType)
            // mutate() gives this view its own drawable, so recolouring one row's label does not
            // change other views that share the same background.
            val gradientDrawable = levelTypeTv.background.mutate() as GradientDrawable
            gradientDrawable.setCornerRadius(4f)
            levelTypeTv.visibility = View.VISIBLE
            // Risk type 0, 1 and 2 get the labels high, medium and general, each with matching
            // stroke and fill colours; any other value hides the label.
            when (item.stockRiskType) {
                0 -> {
                    val highBackground = levelTypeTv.background as GradientDrawable
                    highBackground.setStroke(1, baseActivity.getResColor(R.color.NC12))
                    val highDrawable = levelTypeTv.background as GradientDrawable
                    highDrawable.setColor(baseActivity.getResColor(R.color.NC12))
                    levelTypeTv.text = "高"
                }
                1 -> {
                    val highBackground = levelTypeTv.background as GradientDrawable
                    highBackground.setStroke(1, Color.parseColor("#B247CF"))
                    val highDrawable = levelTypeTv.background as GradientDrawable
                    highDrawable.setColor(Color.parseColor("#B247CF"))
                    levelTypeTv.text = "中等"
                }
                2 -> {
                    val highBackground = levelTypeTv.background as GradientDrawable
                    highBackground.setStroke(1, baseActivity.getResColor(R.color.NC13))
                    val highDrawable = levelTypeTv.background as GradientDrawable
                    highDrawable.setColor(baseActivity.getResColor(R.color.NC13))
                    levelTypeTv.text = "一般"
                }
                else -> {
                    levelTypeTv.visibility = View.GONE
                }
            }
            val editText = helper.getView<EditText>(R.id.stockNum)
            val watcher = object : TextWatcher {
                // The authorized amount may not exceed the holding, is at least 100 and a multiple of 100.
                override fun afterTextChanged(s: Editable) {
                    if (TextUtils.isEmpty(s.toString())) return
                    // The amount is stored and reported even while a warning is shown. For
                    // example, 250 shows the multiple-of-100 tip, yet stockNum still becomes 250.
                    val num: Int = s.toString().toInt()
                    when {
                        num > item.numberOfShares -> {
                            helper.setVisible(R.id.warnTips, true)
                            helper.setText(R.id.warnTips, "超过当前持仓数")
                        }
                        num < 100 -> {
                            helper.setVisible(R.id.warnTips, true)
                            helper.setText(R.id.warnTips, "最少授权100股")
                        }
                        num % 100 != 0 -> {
                            helper.setVisible(R.id.warnTips, true)
                            helper.setText(R.id.warnTips, "需为100股整数倍")
                        }
                        else -> helper.setGone(R.id.warnTips, false)
                    }
                    item.stockNum = s.toString().toInt()
                    step1CallBack.onStocksUpdated(stockInfos)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            }
            editText.addTextChangedListener(watcher)
            // Tag keyed by the field's id holds the watcher so the next bind of this view can
            // remove it.
            editText.setTag(R.id.stockNum, watcher)
            var plus = helper.getView<ImageView>(R.id.plus)
            var minus = helper.getView<ImageView>(R.id.minus)

            plus.setOnClickListener(StockPlusListener(editText, item))
            // Plus is capped by the holding; minus stops at 100.
            minus.setOnClickListener(StockMinusListener(editText))
            var selectBox = helper.getView<CheckBox>(R.id.selectBox)
            // Replacing the listener before setChecked below means the state change on a recycled
            // row reaches this item, not the previous one.
            selectBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    item.isChecked = isChecked
                    if (!TextUtils.isEmpty(editText.text.toString()))
                        // Also copies the current text into stockNum, so checking a row reports
                        // the amount that is shown.
                        item.stockNum = editText.text.toString().toInt()
                    step1CallBack.onStocksUpdated(stockInfos)
                }
            })
            helper.setChecked(R.id.selectBox, item.isChecked)
        }

        inner class StockPlusListener(private val editText: EditText, private val item: RobotStep.StockInfo) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(editText.text.toString())) return
                // Holding 350 with 300 entered gives 400, which exceeds 350, so the text is left
                // unchanged.
                var number = editText.text.toString().toInt() + 100
                if (number <= item.numberOfShares)
                    editText.setText(number.toString())
            }
        }

        inner class StockMinusListener(private val editText: EditText) : View.OnClickListener {
            override fun onClick(v: View?) {
                if (TextUtils.isEmpty(editText.text.toString())) return
                // At 100 the result is 0, below the minimum, so the click is ignored.
                var number = editText.text.toString().toInt() - 100
                if (number >= 100)
                editText.setText(number.toString())
            }
        }
    }

    override fun initView(view: View?) {
        // Throws ClassCastException if the hosting activity does not implement Step1CallBack.
        step1CallBack = baseActivity as Step1CallBack
        recyclerView = view?.findViewById(R.id.chooseStockRecyclerView)
        adapter = StockAdapter()
        val layoutManager = LinearLayoutManager(baseActivity)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(createItemDecoration(16))
        recyclerView?.isNestedScrollingEnabled = false
        // Inflated with the RecyclerView as parent but not attached, so it gets proper layout
        // params while the adapter places it.
        emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.ngw_list_empty, recyclerView, false)
        adapter?.setEmptyView(emptyView)
        emptyView?.findViewById<ImageView>(R.id.emptyImg)?.setImageResource(R.drawable.robot_empty)
        var description = emptyView?.findViewById<TextView>(R.id.description)
        if (description != null) {
            description.text = "您当前持仓账户中，没有股票可使用小N机器人进行操作"
            description.setTextColor(baseActivity.getResColor(R.color.NC4))
        }
        // Passing recyclerView lets the adapter detect the scroll to the end; each trigger
        // advances page by one.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadNextPage()
            }
        }, recyclerView)
    }

    /**
     * height is in dp; the divider is inset 15dp from the left.
     */
    private fun createItemDecoration(height: Int): RecyclerView.ItemDecoration {
        val builder = ItemDecorationBuilder(baseActivity)
                .setMode(4)
                .setMarginLeft(DensityUtil.dp2px(15))
                .setHeight(DensityUtil.dp2px(height))
        return builder.build()
    }

    /**
     * onTextReceived gets data.text from every successful response. onStocksUpdated always
     * receives the shared stockInfos list, including unchecked rows and rows whose amounts break
     * the rules.
     */
    interface Step1CallBack {
        fun onTextReceived(text: String)

        fun onStocksUpdated(stockInfos: ArrayList<RobotStep.StockInfo>)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_robot_step1
    }
}
