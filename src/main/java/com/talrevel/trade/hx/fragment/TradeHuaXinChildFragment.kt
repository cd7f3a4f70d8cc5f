/*
 * Shows one paged list of trade records whose kind comes from a list-type int in the fragment
 * arguments. initView turns that int into a TradeHxListFragmentEnum entry, which supplies the
 * adapter class, column headers, request URL, base parameters and refresh/load-more switches. It
 * then builds a header row above the RecyclerView. requestData is the single fetch path for the
 * first load, pull-to-refresh, load-more, the date query button and refresh events. startRowId is
 * their shared paging cursor, and an empty value means the response replaces the list. The two
 * history list types also send a start/end date range chosen with a DatePickerDialog.
 */
package com.talrevel.trade.hx.fragment

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.R
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.adapter.TradeHXCommissionAdapter
import com.talrevel.trade.hx.adapter.TradeHXPositionAdapter
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.TradeHxDataRefreshEvent
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxListFragmentEnum
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.hx.navigation.actionStockDetail
import com.talrevel.trade.hx.navigation.startStockDetailFragment
import com.talrevel.trade.hx.navigation.startStockSaleActivity
import com.talrevel.trade.util.TradeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.util.android.dpIntToPx
import app.util.android.dpIntToPxRounded
import app.network.ioMain
import app.util3.DialogHelper
import app.util3.StringUtils
import app.util3.ToastUtil
import app.interceptor.normalSubscribe
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeHuaXinChildFragment : BaseLazyLoadFragment(), View.OnClickListener, OnRefreshLoadMoreListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerViewLinearLayout: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomText: View
    /**
     * These date views and the query button are set only for the two history list types and stay
     * null for every other type.
     */
    private var leftDate: TextView? = null
    private var rightDate: TextView? = null
    private var queryDateBtn: View? = null

    companion object {

        /**
         * The enum's type int is stored under "BUNDLE_SALE_CHILD_TYPE", which initView reads back
         * to find the same enum entry.
         */
        fun newInstance3(saleChildType: TradeHxListFragmentEnum): TradeHuaXinChildFragment {
            val fragment = TradeHuaXinChildFragment()
            fragment.needLazyLoad = true
            val bundle = Bundle()
            bundle.putInt("BUNDLE_SALE_CHILD_TYPE", saleChildType.type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The list type from the arguments is compared against enum type values to choose the header,
     * click handling, date range, footer and event registration.
     */
    private var childType: Int? = 0
    private lateinit var tradeHxListFragmentEnum: TradeHxListFragmentEnum
    private lateinit var adapter: BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder>
    /**
     * Paging cursor holding the rowId of the last row received, sent as startRowId or orderRowId.
     * onRefresh resets it to empty so the next response replaces the list instead of being
     * appended.
     */
    private var startRowId: String = ""


    override fun getLayoutId(): Int
        = R.layout.fragment_trade_huaxin_recylerview_single

    override fun initView(view: View?) {
        val eChildType = arguments?.getInt("BUNDLE_SALE_CHILD_TYPE", 0)
        childType = eChildType
        // When no enum entry has this type, initView returns here, before any view, adapter or
        // listener is set up.
        val eTradeHxListFragmentEnum = TradeHxListFragmentEnum.values().firstOrNull { it.type == eChildType } ?: return
        tradeHxListFragmentEnum = eTradeHxListFragmentEnum
        bottomText = view?.findViewById<View>(R.id.bottom_text)!!
        smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!
        recyclerViewLinearLayout = view?.findViewById<ViewGroup>(R.id.recyclerViewLinearlayout)!!
        recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)!!

        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        smartRefreshLayout.setEnableRefresh(eTradeHxListFragmentEnum.isEnableRefresh)
        smartRefreshLayout.setEnableLoadMore(eTradeHxListFragmentEnum.isEnableLoadmore)

        // The adapter is created from the class the enum entry names, so each list type gets its
        // own rows. The commission adapter also receives the raw list type.
        val eAdapter = eTradeHxListFragmentEnum.adapter.newInstance() as BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder>
        adapter = eAdapter
        if (eAdapter is TradeHXCommissionAdapter) {
            eAdapter.setListType(eChildType!!)
        }
        // One TextView is built per arrayHeaders entry, labelled with the entry key. The last
        // column is right-aligned and the others are vertically centred.
        val eHeaderLayout = if (eAdapter is TradeHXPositionAdapter) {
            LinearLayout(context!!).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 33.dpIntToPxRounded());
                setBackgroundColor(Color.parseColor("#FBFBFC"))
                // weights[index] pairs each header with the weight at the same position. 3 + 2.5 +
                // 2 + 2 = 9.5 is the weightSum set below, so the columns take 3/9.5, 2.5/9.5,
                // 2/9.5 and 2/9.5 of the width.
                val weights = floatArrayOf(3f, 2.5f, 2f, 2f)
                var index = 0
                eTradeHxListFragmentEnum.arrayHeaders.forEach { headers ->
                    TextView(context).apply {
                        textSize = 12f
                        setTextColor(ContextCompat.getColor(context, R.color.trade_c_979dac))
                        text = headers.key
                        gravity = if (index != eTradeHxListFragmentEnum.arrayHeaders.size - 1) Gravity.CENTER_VERTICAL else Gravity.RIGHT
                        // Only the outer columns get 12dp padding: the first on its left and the
                        // last on its right.
                        val padLeft = if (index == 0) 12.dpIntToPx() else 0
                        val padRight = if (index == eTradeHxListFragmentEnum.arrayHeaders.size - 1) 12.dpIntToPx() else 0
                        setPadding(padLeft, 0, padRight, 0)
                        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weights[index])
                        addView(this, layoutParams)
                    }
                    index++
                }
                weightSum = 9.5f
            }
        } else {
            // For every other adapter, each column's weight is the header entry's value. For
            // example, values 2, 1, 1 give half the width to the first column. The row itself gets
            // 16dp horizontal padding.
            LinearLayout(context!!).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 33.dpIntToPxRounded());
                setPadding(16.dpIntToPxRounded(), 0, 16.dpIntToPxRounded(), 0)
                setBackgroundColor(Color.parseColor("#F7F8FA"))
                var index = 0
                eTradeHxListFragmentEnum.arrayHeaders.forEach { headers ->
                    TextView(context).apply {
                        textSize = 12f
                        setTextColor(ContextCompat.getColor(context, R.color.Base_NC4))
                        text = headers.key
                        gravity = if (index != eTradeHxListFragmentEnum.arrayHeaders.size - 1) Gravity.CENTER_VERTICAL else Gravity.RIGHT
                        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                        layoutParams.weight = headers.value.toFloat()
                        addView(this, layoutParams)
                    }
                    index++
                }
            }
        }

        // For the two history types, the column header is wrapped in a vertical layout with the
        // inflated date-range view above it. The date views and query button are kept, and their
        // clicks go to onClick.
        val eCurrentHeaderView = if (childType == TradeHxListFragmentEnum.TRADE_HISTORY_DEAL.type || childType == TradeHxListFragmentEnum.TRADE_HISTORY_COMMISSION.type) {
            LinearLayout(this.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutInflater.inflate(R.layout.view_trade_hx_history_info, this, true)
                addView(eHeaderLayout)
                leftDate = findViewById(R.id.leftDate)
                rightDate = findViewById(R.id.rightDate)
                queryDateBtn = findViewById(R.id.queryDateBtn)
                // The range defaults to the month ending today: the right date is today, then the
                // calendar steps back one month for the left date. Calendar clamps the day, so day
                // 31 after a 30-day month becomes day 30. Adding 1 converts Calendar's 0-based
                // month for getDay.
                val calendar = Calendar.getInstance()
                rightDate?.text = getDay(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                calendar.add(Calendar.MONTH, -1)
                leftDate?.text = getDay(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
                leftDate?.setOnClickListener(this@TradeHuaXinChildFragment)
                rightDate?.setOnClickListener(this@TradeHuaXinChildFragment)
                queryDateBtn?.setOnClickListener(this@TradeHuaXinChildFragment)
            }
        } else {
            eHeaderLayout
        }

        // Row clicks branch on the list type. The all-positions list toggles the expanded row, the
        // three sale lists look up the stock and hand it to the parent sale fragment, and every
        // other list opens stock detail for the row's securityId.
        eAdapter.setOnItemClickListener { _, _, position ->
            val type = childType
            val stock = adapter.getItem(position)

            if (type != null && type == TradeHxListFragmentEnum.SALE_ALL_POSITION.type) {
                if (eAdapter is TradeHXPositionAdapter) {
                    eAdapter.setSelectExpandPosition(position)
                }
            } else if (type != null && (type == TradeHxListFragmentEnum.SALE_POSITION.type || type == TradeHxListFragmentEnum.SALE_COMMISSION.type || type == TradeHxListFragmentEnum.SALE_DEAL.type)) {
                // The parent is updated only when it is a TradeHuaXinSaleFragment, and the list
                // scrolls back to the top first.
                actionStockDetail(stock?.securityId) {
                    val parent = parentFragment
                    if (parent is TradeHuaXinSaleFragment) {
                        recyclerView.scrollToPosition(0)
                        parent.updateStock(it.symbol, it.market, it.stockname, it.innercode)
                    }
                }
            } else {
                startStockDetailFragment(stock?.securityId)
            }

        }

        // These are button clicks inside a row: cancel order, buy, sell (the same launcher with 1
        // as its second argument) or creating a condition order for the row's stock.
        eAdapter.setOnItemChildClickListener { _, view, position ->
            val stock = adapter.getItem(position)
            if (view.id == R.id.stockHandleBtn) {
                // exchangeId is converted to Int before sending. On success a
                // TradeHxDataRefreshEvent is posted so lists registered for it reload. Errors open
                // a message dialog, and the error toast is turned off.
                TradeHxApiManager.getInstance().getApi().cancleOrder(mutableMapOf<String, Any?>("exchangeId" to stock?.exchangeId?.toInt(), "orderId" to stock?.orderId))
                        .compose(ioMain(this))
                        .normalSubscribe(onSuccess = {
                            EventBus.getDefault().post(TradeHxDataRefreshEvent())
                        }, onError = {
                            DialogHelper.instance.showNormalMessageDialog(context!!, it?.message, null)
                        }, context = context, showErrorToast = false)
            } else if (view.id == R.id.stock_buy_sb) {
                // 买
                startStockSaleActivity(stock?.securityId)
            } else if (view.id == R.id.stock_sell_sb) {
                // 卖
                startStockSaleActivity(stock?.securityId, 1)
            } else if (view.id == R.id.stock_condition_sb) {
                // 条件单
                context?.let { context ->
                    actionStockDetail(stock?.securityId) {
                        // The looked-up stock's symbol, market, name and inner code go to the
                        // condition-order screen in a Bundle.
                        TradeHxFragmentActivity.start(context, TradeHxFragmentEnum.CS_CREATE_1, Bundle().apply {
                            putString("BUNDLE_STOCK_CODE", it.symbol)
                            putString("BUNDLE_STOCK_MARKET", it.market)
                            putString("BUNDLE_STOCK_NAME", it.stockname)
                            putString("BUNDLE_STOCK_INNER_CODE", it.innercode)
                        })
                    }
                }
            }
            // After any child click, whichever button was hit, the position adapter runs folder().
            if (eAdapter is TradeHXPositionAdapter) {
                eAdapter.folder()
            }
        }

        // Index 0 places the header before the RecyclerView inside its container.
        recyclerViewLinearLayout.addView(eCurrentHeaderView, 0)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = eAdapter

        // The footer text is visible only for the strategy commission list.
        bottomText.visibility = if (childType == TradeHxListFragmentEnum.TRADE_STRATEGY_COMMISSION.type) View.VISIBLE else View.GONE

        // The status layout gets the enum's empty label. Content is shown before the first request
        // runs.
        initStatusLayoutManager(smartRefreshLayout, false, eTradeHxListFragmentEnum.emptyLable)
        showContentLayout()

        requestData()
        // Only the cancel-order and today-commission lists subscribe to refresh events, and
        // onDetach removes the subscription.
        if (childType == TradeHxListFragmentEnum.TRADE_CANCLE_ORDER.type || childType == TradeHxListFragmentEnum.TRADE_TODAY_COMMISSION.type) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Records in isLeft which side is being edited, because the shared dateSetListener cannot tell
     * which date view was tapped.
     */
    private fun showTimerPicker(isLeftDate: Boolean) {
        isLeft = isLeftDate
        val date = try {
            // The text is split on "-" into year, month and day. Subtracting 1 gives
            // DatePickerDialog's 0-based month, so "-03-05" opens on month index 2, day 5.
            val list = (if (isLeftDate) leftDate?.text.toString() else rightDate?.text.toString()).split("-")

            val year = list[0].toInt()
            val month = list[1].toInt() - 1
            val day = list[2].toInt()
            intArrayOf(year, month, day)
        } catch (e: Exception) {
            // If a part is missing or not a number, no dialog is shown.
            return
        }
        DatePickerDialog(activity, dateSetListener, date[0], date[1], date[2]).show()
    }

    private var isLeft: Boolean = true
    /**
     * Adds 1 back to the picker's 0-based month before applyDate formats the date.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, y, m, d -> applyDate(y, m + 1, d) }

    /**
     * Keeps the range ordered. A new start must not be after the current end, and a new end must
     * not be before the current start. Otherwise a toast is shown and the old text is kept.
     */
    private fun applyDate(y: Int, m: Int, d: Int) {
        if (isLeft) {
            if (!StringUtils.isDateNotAfter(getDay(y, m, d), rightDate!!.text.toString())) {
                ToastUtil.showCancel("开始日期不能大于结束日期")
                return
            }
            leftDate!!.text = (getDay(y, m, d))
        } else {
            if (!StringUtils.isDateNotAfter(leftDate!!.text.toString(), getDay(y, m, d))) {
                ToastUtil.showCancel("开始日期不能大于结束日期")
                return
            }
            rightDate!!.text = (getDay(y, m, d))
        }
    }


    /**
     * Builds "year-MM-dd" with a zero-padded month and day, e.g. month 3 and day 5 become "03" and
     * "05". showTimerPicker splits this format on dashes, and requestData strips them.
     */
    private fun getDay(y: Int, m: Int, d: Int) = StringBuffer().apply {
        append(y)
        append("-")
        append(padNumber(m))
        append("-")
        append(padNumber(d))
    }.toString()

    /**
     * Only single digits are padded: 9 gives "09" and 12 stays "12".
     */
    private fun padNumber(m: Int) = (if (m < 10) "0" else "") + "$m"


    /**
     * Clearing the cursor makes requestData treat the response as a first page.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        startRowId = ""
        requestData()
    }

    override fun onClick(view: View?) {
        // Clicks that TradeUtil.isFastClick flags are ignored, so a quick double tap does not open
        // two pickers or queries.
        if (TradeUtil.isFastClick(view)) {
            return
        }
        when (view?.id) {
            R.id.leftDate -> showTimerPicker(true)
            R.id.rightDate -> showTimerPicker(false)
            // Queries the current date range starting from the first page.
            R.id.queryDateBtn -> {
                showContentLayout()
                onRefresh(smartRefreshLayout)
            }
        }
    }

    /**
     * Only some list types register, so the check skips unregistering a subscriber that never
     * registered.
     */
    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread and reloads from the first page whenever a refresh event arrives,
     * for example after an order is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: TradeHxDataRefreshEvent) {
        smartRefreshLayout.let { onRefresh(it) }
    }

    override fun requestData() {


        // toMutableMap copies the enum's map, so the keys added below do not change the enum's own
        // parameters.
        val requestParams = tradeHxListFragmentEnum.params.toMutableMap()
        if (childType == TradeHxListFragmentEnum.TRADE_HISTORY_DEAL.type || childType == TradeHxListFragmentEnum.TRADE_HISTORY_COMMISSION.type) {
            // Dates are sent as "yyyyMMdd" by stripping the dashes.
            requestParams["startTime"] = leftDate?.text.toString().replace("-", "")
            requestParams["endTime"] = rightDate?.text.toString().replace("-", "")
        }

        // The cursor key depends on the list type: history lists send startRowId and the rest send
        // orderRowId. An empty value requests the first page.
        if (tradeHxListFragmentEnum.isEnableLoadmore) {
            if (childType == TradeHxListFragmentEnum.TRADE_HISTORY_COMMISSION.type || childType == TradeHxListFragmentEnum.TRADE_HISTORY_DEAL.type) {
                requestParams["startRowId"] = startRowId
            } else {
                requestParams["orderRowId"] = startRowId
            }
        }

        TradeHxApiManager.getInstance().getApi().getOrder(tradeHxListFragmentEnum.requestUrl, requestParams)
                .compose(ioMain(this))
                .normalSubscribe(onSuccess = {

                    if (TextUtils.isEmpty(startRowId)) {
                        // On the first page, a null or empty result shows the empty view, and any
                        // rows replace the list. Later pages are appended.
                        if (StringUtils.isEmptyList(it.data)) {
                            showEmptyView(null)
                        } else {
                            adapter.setNewData(it.data)
                            showContentLayout()
                        }
                    } else {
                        it.data?.let { adapter.addData(it) }
                    }

                    if (tradeHxListFragmentEnum.isEnableLoadmore) {
                        // An empty page ends paging. Otherwise the last row's rowId becomes the
                        // next cursor. A page of under 20 rows marks the end, so 20 rows allow
                        // another load but 12 do not.
                        if (it.data == null || it.data!!.isEmpty()) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            it.data?.let { data ->
                                startRowId = data[data.lastIndex].rowId
                            }
                            smartRefreshLayout.finishLoadMore()
                            smartRefreshLayout.setNoMoreData(it.data!!.size < 20) //全部加载完毕
                        }
                    } else {
                        // Lists without load-more are marked fully loaded after every successful
                        // response.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }, onError = {
                    showErrorView(it?.message)
                }, onFinish = {
                    if (smartRefreshLayout.isRefreshing()) {
                        // Runs after success or error, so the pull-to-refresh spinner stops either
                        // way.
                        smartRefreshLayout.finishRefresh()
                    }
                }, fragment = this, showLoading = false, showErrorToast = false)
    }

    /**
     * startRowId is kept, so this fetches the page after the last row already shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        requestData()
    }

}
