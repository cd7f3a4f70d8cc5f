/*
 * Shows one of three tabs of conditional orders in a pull-to-refresh list: two live lists and a
 * paged history list, chosen by the `bundle_index` argument. `setupArguments` stores the tab
 * index, and `initView` builds the list container and starts the first load. `requestData` fetches
 * from the trade API and either replaces the adapter's rows or, on later history pages, appends to
 * them. A timer started on resume and stopped on pause calls `onRefresh` every few seconds. Row
 * buttons open the edit screen or go through a confirm dialog that updates the order's status and
 * then refreshes the list.
 */
package com.talrevel.trade.hx.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import app.network.ioMain
import app.util3.SpanTextBuilder
import app.util3.ToastUtil
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.gravityCenter
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.onClick
import com.talrevel.base.ui.statuslayout.StatusLayoutManager
import com.talrevel.base.util.defaultSp
import app.interceptor.normalSubscribe
import singleton.trade.style.BottomBarStyle
import com.talrevel.trade.R
import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.dialog.TradeConditionConfirmDialog
import com.talrevel.trade.hx.entity.SpeicalData
import com.talrevel.trade.hx.entity.TradeConditionOrder
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.logic.OrderType
import com.talrevel.trade.util.TradeUtil
import com.talrevel.trade.widget.TradeDrawableTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lxj.xpopup.XPopup
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Lazily loaded fragment that also acts as the refresh and load-more listener for its own
 * SmartRefreshLayout, so pull-down calls `onRefresh` and pull-up calls `onLoadMore`.
 */
class ConditionSheetFragment : BaseLazyLoadFragment(), OnRefreshLoadMoreListener,
    BottomBarStyle {

    /**
     * Tab selector, read once from the arguments. 0 gives expandable rows with alter, pause and
     * delete buttons. 1 gives rows with a toggleable status text. 2 gives the paged history with
     * load-more. Any other value also falls into the history adapter branch.
     */
    private var index: Int = 0

    //是否打开过新建提醒窗口
    private var isShowEmptyDialog: Boolean = false

    //定时轮询
    private var intervalDisposable: Disposable? = null
    //折叠状态
    private var expandIndex: Int = -1

    override fun getLayoutId(): Int = R.layout.fragment_trade_condition_sheet

    /**
     * Gives the default loading, empty and error layouts the trade background colour. It uses
     * `context!!`, so it must run while the fragment is attached.
     */
    override fun wrapperStatusLayout(builder: StatusLayoutManager.Builder): StatusLayoutManager {
        return builder.setDefaultLayoutsBackgroundColor(ContextCompat.getColor(context!!, R.color.trade_c_bg)).build()
    }

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Stores whether each row's status text is shown, keyed by `smartOrderId` rather than by
     * position. The choice therefore survives rebinding, polling refreshes and rows shifting
     * position. A missing key counts as hidden.
     */
    private val showStatusMap by lazy { HashMap<String, Boolean>() }

    /**
     * Built on first access, so `index` must already be set by `setupArguments` and `recyclerView`
     * must already be assigned by `initView`. The `apply` block attaches this adapter and a
     * LinearLayoutManager to that list. The adapter variant is fixed at creation, so a later
     * change to `index` does not swap it.
     */
    private val mAdapter: BaseQuickAdapter<TradeConditionOrder, BaseViewHolder> by lazy {
        when (index) {
            // Row adapter for tab 0. The expanded group is shown only on the row whose adapter
            // position equals `expandIndex`. With `expandIndex` at -1, every row is collapsed.
            0 -> object : BaseQuickAdapter<TradeConditionOrder, BaseViewHolder>(R.layout.item_trade_condition_sheet) {
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    converCommonPart(helper, item)
                    // A status of 108 shows the label that `handleOrder` maps to a resume request
                    // (status 4). Any other status shows the pause label, which maps to status 3.
                    helper.setText(
                        R.id.pause_btn,
                        if (item?.status == 108) "恢复" else "暂停"
                    )
                        .setText(R.id.value_valid_date, String.format("%s天", item?.expireDays))
                        .setGone(R.id.group_expand, helper.adapterPosition == expandIndex)
                        .addOnClickListener(R.id.alter_btn)
                        .addOnClickListener(R.id.pause_btn)
                        .addOnClickListener(R.id.delete_btn)
                    // Activated state marks the expand arrow of the one open row. It is reset on
                    // every bind, so recycled holders do not keep an old arrow state.
                    val view = helper.getView<View>(R.id.expand_btn)
                    view.isActivated = helper.adapterPosition == expandIndex
                }

                // `foldAdapter` notifies with the Int payload 1001. This path only re-evaluates
                // the expanded group and arrow, without rebinding the whole row. An empty payload
                // list goes through full `convert` instead.
                override fun convertPayloads(
                    helper: BaseViewHolder,
                    item: TradeConditionOrder?,
                    payloads: MutableList<Any>
                ) {
                    if (payloads.isNotEmpty() && payloads[0] is Int) {
                        helper.setGone(R.id.group_expand, helper.adapterPosition == expandIndex)
                        val view = helper.getView<View>(R.id.expand_btn)
                        view.isActivated = helper.adapterPosition == expandIndex
                    }
                }
            }
            // Row adapter for tab 1. It adds traded totals and a status text line that the status
            // icon toggles.
            1 -> object : BaseQuickAdapter<TradeConditionOrder, BaseViewHolder>(R.layout.item_trade_condition_sheet_commied) {
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    converCommonPart(helper, item)
                    // Builds the status detail from the status code. For example, status 3 with
                    // `totalQuantity` "1000" and `totalTradeQty` "300" reads 委托1000股，成交300股.
                    // Status 4 with the same numbers reads 委托1000股，撤单700股, using `getCheNum`.
                    // Codes outside 2 to 7 give an empty string.
                    val statusText: CharSequence? = when (item?.status) {
                        2 -> "订单已经委托"
                        3 -> String.format("委托%s股，成交%s股", item!!.totalQuantity, item.totalTradeQty)
                        4 -> String.format("委托%s股，撤单%s股", item!!.totalQuantity, getCheNum(item))
                        5 -> String.format("委托%s股已经成交", item!!.totalQuantity)
                        6 -> item!!.note
                        7 -> "撤单已经委托"
                        else -> ""
                    }
                    // In this layout, the `value_valid_date` view holds the traded amount in 元
                    // rather than a validity period.
                    helper.setText(R.id.value_traded, String.format("%s股", item?.totalTradeQty))
                        .setText(R.id.value_valid_date, String.format("%s元", item?.totalTradeAmt))
                        .setText(R.id.order_status_text, statusText)
                    // The status icon becomes clickable only when there is detail text to show.
                    // Otherwise the text view is forced GONE, whatever the map holds.
                    if (!statusText.isNullOrEmpty()) {
                        helper.addOnClickListener(R.id.order_status_img)
                        helper.setGone(R.id.order_status_text, showStatusMap[item?.smartOrderId] ?: false)
                    } else {
                        helper.setGone(R.id.order_status_text, false)
                    }
                }

                override fun convertPayloads(
                    helper: BaseViewHolder,
                    item: TradeConditionOrder?,
                    payloads: MutableList<Any>
                ) {
                    if (payloads.isNotEmpty() && payloads[0] is Int) {
                        helper.setGone(R.id.order_status_text, showStatusMap[item?.smartOrderId] ?: false)
                    }
                }
            }
            else -> object : BaseQuickAdapter<TradeConditionOrder, BaseViewHolder>(R.layout.item_trade_condition_sheet_commied_history) {
                // History rows show add time and last order time in place of price and quantity,
                // plus a result label derived from the status.
                override fun convert(helper: BaseViewHolder, item: TradeConditionOrder?) {
                    converCommonPart(helper, item)
                    // Result label keyed on status. Status 3 appends the traded quantity, so "120"
                    // becomes 部分成交  成交数量120股. Unlisted codes leave it empty.
                    val resultText = when (item?.status) {
                        5 -> "全部成交"
                        4 -> "已撤单"
                        3 -> "部分成交  成交数量" + item!!.totalTradeQty + "股"
                        6 -> "失败"
                        108 -> "已暂停"
                        166 -> "已失效"
                        else -> ""
                    }
                    val statusText: CharSequence? = when (item?.status) {
                        2 -> "订单已经委托"
                        3 -> String.format("委托%s股，成交%s股", item!!.totalQuantity, item.totalTradeQty)
                        4 -> String.format("委托%s股，撤单%s股", item!!.totalQuantity, getCheNum(item))
                        5 -> String.format("委托%s股已经成交", item!!.totalQuantity)
                        6 -> item!!.note
                        7 -> "撤单已经委托"
                        else -> ""
                    }
                    // `value_valid_date` is set twice in this chain; the second call, with
                    // `resultText`, is what the view ends up showing.
                    helper.setText(R.id.value_commission_price, item?.addTime)
                        .setText(R.id.value_traded, item?.lastOrderTime)
                        .setText(R.id.value_valid_date, String.format("%s元", item?.totalTradeAmt))
                        .setText(R.id.value_valid_date, resultText)
                        .setText(R.id.order_status_text, statusText)
                    if (!statusText.isNullOrEmpty()) {
                        helper.addOnClickListener(R.id.order_status_img)
                        helper.setGone(R.id.order_status_text, showStatusMap[item?.smartOrderId] ?: false)
                    } else {
                        helper.setGone(R.id.order_status_text, false)
                    }
                }

                override fun convertPayloads(
                    helper: BaseViewHolder,
                    item: TradeConditionOrder?,
                    payloads: MutableList<Any>
                ) {
                    if (payloads.isNotEmpty() && payloads[0] is Int) {
                        helper.setGone(R.id.order_status_text, showStatusMap[item?.smartOrderId] ?: false)
                    }
                }
            }
        }.apply {
            // Tapping a row body toggles its expansion through `foldAdapter`, which has no effect
            // outside tab 0.
            setOnItemClickListener { _, _, position ->
                foldAdapter(position)
            }
            // Child clicks do nothing when the row has no item or the fragment has lost its
            // context. The later branches rely on `context!!`.
            setOnItemChildClickListener { _, view, position ->
                val item: TradeConditionOrder? = this.getItem(position)
                if (item == null || context == null) {
                    return@setOnItemChildClickListener
                }
                // Flips the row's flag, with null or false becoming true. Then it refreshes only
                // that row through the 1001 payload path in `convertPayloads`.
                if (view.id == R.id.order_status_img) {
                    showStatusMap[item.smartOrderId] =
                        showStatusMap[item.smartOrderId] != true
                    this.notifyItemChanged(position, 1001)
                    return@setOnItemChildClickListener
                }
                // Actions are allowed only for order types present in `OrderType`. An unknown
                // `item.orderType` shows a toast and leaves the row untouched.
                val orderType = OrderType.values().find { e -> e.type == item.orderType }
                if (orderType != null) {
                    when (view.id) {
                        // Opens the edit screen for this order. `bundle_index` here carries the
                        // order type, not this fragment's tab index.
                        R.id.alter_btn -> TradeHxFragmentActivity.start(
                            context!!,
                            TradeHxFragmentEnum.CS_CREATE_2,
                            Bundle().apply {
                                putInt("bundle_index", orderType.type)
                                putString("smartOrderId", item.smartOrderId)
                                // Sends 2 from the history tab and 1 from the other tabs.
                                putInt("smartOrderTime",
                                    if (index == 2)
                                        2
                                    else
                                        1
                                )
                            }
                        )
                        // Requests status 4 when the row's status is 108, otherwise status 3. Both
                        // go through the confirmation dialog before any API call.
                        R.id.pause_btn -> {
                            handleOrder(
                                item.smartOrderId,
                                if (item.status == 108) 4 else 3

                            )
                        }
                        R.id.delete_btn -> {
                            handleOrder(item.smartOrderId, 2)
                        }
                    }
                    //操作后折叠
                    foldAdapter(position)
                } else {
                    ToastUtil.showCancel("此订单类型不支持操作")
                }
            }
            // Attached here, on first access of `mAdapter`, because the RecyclerView is created in
            // code by `initView` rather than by the layout file.
            this@ConditionSheetFragment.recyclerView.layoutManager = LinearLayoutManager(context)
            this@ConditionSheetFragment.recyclerView.adapter = this
        }
    }

    /**
     * Page number for history requests. It starts at 1, is reset by `onRefresh`, is raised by
     * `onLoadMore` and is rolled back when a load-more request fails.
     */
    private var pageIndex = 1

    /**
     * Builds the list container in code, hands it to the refresh layout and the status layout
     * manager, then shows the loading view and fires the first request. It returns early if the
     * view or context is null, which leaves the list fields unassigned.
     */
    override fun initView(view: View?) {
        view?.let { v ->
            smartRefreshLayout = v.findViewById(R.id.smartRefreshLayout)
            smartRefreshLayout.setOnRefreshLoadMoreListener(this)
            // Pull-up paging is enabled only for history; the other tabs always load their full
            // list.
            smartRefreshLayout.setEnableLoadMore(index == 2)
            // History gets a FrameLayout holding just the list. The other tabs get a vertical
            // LinearLayout with the list above a fixed footer.
            val contentView: ViewGroup = (if (index == 2) {
                //历史记录
                context?.let { ctx ->
                    val contentLayout = FrameLayout(ctx)
                    // Positive sizes are treated as dp and converted. Zero or negative values,
                    // such as the layout size constants, pass through unchanged. The height is
                    // carried over from any earlier params, or 0.
                    matchParent.let { w ->
                        contentLayout.layoutParams = ViewGroup.MarginLayoutParams(
                            if (w > 0) w.dp else w,
                            contentLayout.layoutParams?.height ?: 0
                        )
                    }
                    matchParent.let { h ->
                        contentLayout.layoutParams = ViewGroup.MarginLayoutParams(
                            contentLayout.layoutParams?.width ?: 0,
                            if (h > 0) h.dp else h
                        )
                    }
                    RecyclerView(contentLayout.context).also { list ->
                        matchParent.let { w ->
                            list.layoutParams = ViewGroup.MarginLayoutParams(
                                if (w > 0) w.dp else w,
                                list.layoutParams?.height ?: 0
                            )
                        }
                        matchParent.let { h ->
                            list.layoutParams = ViewGroup.MarginLayoutParams(
                                list.layoutParams?.width ?: 0,
                                if (h > 0) h.dp else h
                            )
                        }
                        recyclerView = list
                        contentLayout.addView(list)
                    }
                    contentLayout
                }
            } else {
                //条件单
                context?.let { ctx ->
                    val contentLayout = LinearLayout(ctx)
                    matchParent.let { w ->
                        contentLayout.layoutParams = ViewGroup.MarginLayoutParams(
                            if (w > 0) w.dp else w,
                            contentLayout.layoutParams?.height ?: 0
                        )
                    }
                    matchParent.let { h ->
                        contentLayout.layoutParams = ViewGroup.MarginLayoutParams(
                            contentLayout.layoutParams?.width ?: 0,
                            if (h > 0) h.dp else h
                        )
                    }
                    contentLayout.orientation = LinearLayout.VERTICAL
                    RecyclerView(contentLayout.context).also { list ->
                        matchParent.let { w ->
                            list.layoutParams = ViewGroup.MarginLayoutParams(
                                if (w > 0) w.dp else w,
                                list.layoutParams?.height ?: 0
                            )
                        }
                        // Height 0 together with weight 1 makes the list take all vertical space
                        // left after the 48dp footer. The gravity copy just below falls back to
                        // -1, the LinearLayout.LayoutParams default, because the previous params
                        // are plain MarginLayoutParams.
                        list.layoutParams = ViewGroup.MarginLayoutParams(list.layoutParams?.width ?: 0, 0)
                        list.layoutParams =
                            LinearLayout.LayoutParams(
                                list.layoutParams.width,
                                list.layoutParams.height
                            ).also { lp ->
                                lp.gravity = (list.layoutParams as? LinearLayout.LayoutParams)?.gravity ?: -1
                                lp.weight = 1F
                            }
                        contentLayout.addView(list)
                        recyclerView = list
                    }
                    //加入常见问题与使用说明入口
                    LinearLayout(contentLayout.context).also { footer ->
                        matchParent.let { w ->
                            footer.layoutParams = ViewGroup.MarginLayoutParams(
                                if (w > 0) w.dp else w,
                                footer.layoutParams?.height ?: 0
                            )
                        }
                        // Fixed 48dp footer strip. Its two children each get width 0 and weight 1,
                        // so they split the width evenly.
                        footer.layoutParams = ViewGroup.MarginLayoutParams(footer.layoutParams?.width ?: 0, 48.dp)
                        // Gives the footer a known resource id so other code can find it by id.
                        footer.id = R.id.stickFooterView
                        footer.setBackgroundColor(ContextCompat.getColor(footer.context, R.color.trade_c_bg))
                        //常见问题
                        TradeDrawableTextView(footer.context).also { view ->
                            view.layoutParams = ViewGroup.MarginLayoutParams(0, view.layoutParams?.height ?: 0)
                            matchParent.let { h ->
                                view.layoutParams = ViewGroup.MarginLayoutParams(
                                    view.layoutParams?.width ?: 0,
                                    if (h > 0) h.dp else h
                                )
                            }
                            // Replaces the MarginLayoutParams with LinearLayout params so the
                            // weight takes effect inside the horizontal footer.
                            view.layoutParams =
                                LinearLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height).also { lp ->
                                    lp.gravity = (view.layoutParams as? LinearLayout.LayoutParams)?.gravity ?: -1
                                    lp.weight = 1F
                                }
                            view.gravity = gravityCenter
                            view.text = "常见问题"
                            view.setTextSize(14f)
                            view.setTextColor(ContextCompat.getColor(view.context, R.color.trade_c_979dac))
                            view.compoundDrawablePadding = 7.dp
                            view.setLeftDrawable(
                                ContextCompat.getDrawable(
                                    view.context,
                                    R.drawable.trade_cs_icon_problem
                                )
                            )
                            view.onClick {
                                TradeUtil.instance.showProblemDialog(footer.context)
                            }
                            footer.addView(view)
                        }

                        //使用说明
                        TradeDrawableTextView(footer.context).also { view ->
                            view.layoutParams = ViewGroup.MarginLayoutParams(0, view.layoutParams?.height ?: 0)
                            matchParent.let { h ->
                                view.layoutParams = ViewGroup.MarginLayoutParams(
                                    view.layoutParams?.width ?: 0,
                                    if (h > 0) h.dp else h
                                )
                            }
                            view.layoutParams =
                                LinearLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height).also { lp ->
                                    lp.gravity = (view.layoutParams as? LinearLayout.LayoutParams)?.gravity ?: -1
                                    lp.weight = 1F
                                }
                            view.gravity = gravityCenter
                            view.text = "使用说明"
                            view.setTextSize(14f)
                            view.setTextColor(ContextCompat.getColor(view.context, R.color.trade_c_979dac))
                            view.compoundDrawablePadding = 7.dp
                            view.setLeftDrawable(
                                ContextCompat.getDrawable(
                                    view.context,
                                    R.drawable.trade_cs_icon_use
                                )
                            )
                            view.onClick {
                                TradeUtil.instance.showInstructionDialog(footer.context)
                            }
                            footer.addView(view)
                        }
                    }.also(contentLayout::addView)
                    contentLayout
                }
            }) ?: return
            // Reached only when a container was built. If context was null, the `?: return` above
            // skips setup and the first request.
            smartRefreshLayout.setRefreshContent(contentView)
            setupStatusLayout(recyclerView)
            showLoadingView()
            requestData()
        }
    }

    /**
     * Starts a fresh repeating timer, disposing any previous one first, so only one poll runs at a
     * time. Each tick reloads from page 1.
     */
    private fun intervalPolling(initialDelay: Long) {
        stopIntervalPolling()
        // With an `initialDelay` of 5, the first tick fires after 5 s and then every
        // `INTERVAl_TIME` seconds. With 0, the first tick fires at once.
        intervalDisposable = Observable.interval(initialDelay, INTERVAl_TIME, TimeUnit.SECONDS)
            .subscribe {
                // onRefresh resets pageIndex to 1, so in the history tab ticks only refresh while
                // just the first page is loaded.
                if (index != 2 || pageIndex == 1) {
                    onRefresh(null)
                }
            }
    }

    /**
     * The two list tabs call `getSmartOrderList` with `smartOrderStatus` set to `index + 1`, so
     * tab 0 sends 1 and tab 1 sends 2. History calls `getSmartOrderHistory` with the current page
     * and a page size of 20.
     */
    override fun requestData() {
        (if (index != 2)
            TradeHxApiManager.instance.api.getSmartOrderList(
                mapOf(
                    "smartOrderStatus" to index + 1,
                    "exchangeId" to -1
                )
            )
        else
            TradeHxApiManager.instance.api.getSmartOrderHistory(
                mapOf(
                    "smartOrderStatus" to "",
                    "exchangeId" to -1,
                    "page" to pageIndex,
                    "pageSize" to 20
                )
            )
                )
            .compose(ioMain(this))
            .normalSubscribe({ data ->
                if (index != 2 || pageIndex == 1) {
                    // This runs for list tabs and history page 1. An empty result may show the
                    // once-a-day prompt and the empty view. Otherwise the adapter's data is
                    // replaced, which also creates `mAdapter` on first success.
                    if (data.data.isNullOrEmpty()) {
                        // 弹出提醒弹窗
                        showEmptyDialog()
                        showEmptyView("暂无数据")
                    } else {
                        showContentLayout()
                        mAdapter.setNewData(data.data)
                    }
                    smartRefreshLayout.finishRefresh()
                }
                //上拉加载情况-追加而非替换
                if (index == 2) {
                    // Later history pages append rather than replace. An empty page appends
                    // nothing but still ends the load-more spinner.
                    if (pageIndex != 1) {
                        if (!data.data.isNullOrEmpty()) {
                            mAdapter.addData(data.data!!)
                        }
                        smartRefreshLayout.finishLoadMore()
                    }
                    // A page of fewer than 20 rows, or none, marks the end of the list. For
                    // example, 20 rows keep load-more active, while 13 rows stop it.
                    smartRefreshLayout.setNoMoreData(data.data.isNullOrEmpty() || data.data!!.size < 20)
                }
            }, { e ->
                showErrorView(e?.message)
                smartRefreshLayout.finishRefresh()
                // Undoes the increment from `onLoadMore`. If page 3 fails, `pageIndex` returns to
                // 2, and the next pull-up asks for page 3 again.
                if (index == 2 && pageIndex != 1) {
                    pageIndex--
                    smartRefreshLayout.finishLoadMore()
                }
            }, fragment = this, showLoading = false)
    }

    /**
     * A missing bundle or key gives 0, the first tab.
     */
    override fun setupArguments(bundle: Bundle?) {
        this.index = bundle?.getInt("bundle_index") ?: 0
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume waits `INTERVAl_FIRST_TIME` seconds, because `initView` has just issued
        // a request. Later resumes poll at once to catch up on changes made while the fragment was
        // hidden.
        intervalPolling(if (firstResume) INTERVAl_FIRST_TIME else 0L)
    }

    override fun onFragmentPause() {
        //页面不可见时停止网络轮询
        super.onFragmentPause()
        // Stopping here means no polling requests are made while the fragment is not visible.
        stopIntervalPolling()
    }

    /**
     * Pull-down, polling ticks and successful status updates all pass through here. Resetting to
     * page 1 makes the next response replace the list.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageIndex = 1
        requestData()
    }

    /**
     * Only reachable on the history tab, where load-more is enabled.
     */
    override fun onLoadMore(refreshlayout: RefreshLayout?) {
        pageIndex++
        requestData()
    }

    //折叠区域操作
    private fun foldAdapter(position: Int) {
        // Only one row can be expanded at a time. Example: with row 2 open, tapping row 5 sets
        // `expandIndex` to 5 and refreshes rows 2 and 5. Tapping row 5 again sets it back to -1
        // and refreshes row 5.
        if (index == 0) {
            if (expandIndex == position) {
                expandIndex = -1
                mAdapter.notifyItemChanged(position, 1001)
            } else {
                val old = expandIndex
                expandIndex = position
                if (old != -1) {
                    mAdapter.notifyItemChanged(old, 1001)
                }
                mAdapter.notifyItemChanged(expandIndex, 1001)
            }
        }
    }

    //取消订阅
    private fun stopIntervalPolling() {
        // Disposes only a live timer, so repeated calls and calls before any timer exists do
        // nothing.
        intervalDisposable?.takeIf { !it.isDisposed }?.dispose()
    }

    //转换第一层布局公共部分数据
    private fun converCommonPart(helper: BaseViewHolder, item: TradeConditionOrder?) {
        // A side matching any of the three buy tags counts as a buy, and everything else is drawn
        // as a sell.
        val isBuy = item?.side == TradeSideTagEnum.BUY_TAG.key
                || item?.side == TradeSideTagEnum.DF_BUY_TAG.key
                || item?.side == TradeSideTagEnum.COUPON_BUY_TAG.key
        val tradeTag = helper.getView<SuperButton>(R.id.trade_tag)
        tradeTag.setSolidColor(
            Color.parseColor(
                if (isBuy)
                    "#FEE7E7"
                else
                    "#E8F6EB"
            )
        ).apply()
        tradeTag.text = if (isBuy)
            "买"
        else
            "卖"
        tradeTag.setTextColor(
            Color.parseColor(
                if (isBuy)
                    "#F93A3A"
                else
                    "#1CAA3D"
            )
        )
        // The stock name is bold, with the security id appended in a muted colour when present,
        // for example Name(600000). It needs an attached context for the colour.
        if (item?.stockName.isNullOrEmpty()) {
            helper.setText(R.id.stock_name, "")
        } else {
            helper.setText(
                R.id.stock_name,
                SpanTextBuilder.getBuilder(item!!.stockName)
                    .setBold().also { builder ->
                        if (!item.securityId.isNullOrEmpty()) {
                            builder.append(String.format("(%s)", item.securityId))
                                .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_979dac))
                        }
                    }.build()
            )
        }

        // On tab 0, `quantityType` 0 means `quantity` is formatted as a share count. Any other
        // type, or a null item, prints it followed by 元. The other tabs always show
        // `totalQuantity` as shares.
        helper.setText(
            R.id.stock_num, if (index == 0) {
                if (item != null && item.quantityType == 0) {
                    TradeUtil.instance.formatQuantity(item.quantity)
                        .let { String.format("%s股", it) }
                } else {
                    String.format("%s元", item?.quantity)
                }
            } else {
                String.format("%s股", item?.totalQuantity)
            }
        )
        // The trigger text is built only for the four known order types, and only when special
        // data is present and the fragment is attached. Otherwise it stays empty.
        var triggerText: CharSequence = ""
        val speicalData: SpeicalData? = item?.speicalData
        if (item != null && speicalData != null && context != null) {
            when (item.orderType) {
                OrderType.Timing.type -> {
                    triggerText = SpanTextBuilder.getBuilder("时间为")
                        .append(speicalData.triggerTime)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .build()
                }
                OrderType.LimitPrice.type -> {
                    triggerText = SpanTextBuilder.getBuilder("股价等于")
                        .append(speicalData.triggerPrice)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .append("元")
                        .build()
                }
                OrderType.StopLoss.type -> {
                    triggerText = SpanTextBuilder.getBuilder("止盈价")
                        .append(speicalData.stopProfitPrice)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .append("元  止损价")
                        .append(speicalData.stopLosePrice)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_1caa3d))
                        .append("元")
                        .build()
                }
                OrderType.Regular.type -> {
                    triggerText = SpanTextBuilder.getBuilder(speicalData.startDay)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .append("-")
                        .append(speicalData.stopDay)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .append("每日")
                        .append(speicalData.orderTime)
                        .setBold()
                        .setForegroundColor(ContextCompat.getColor(context!!, R.color.trade_c_f93a9a))
                        .build()
                }
            }
        }
        helper.setText(R.id.value_trigger, triggerText)
            .setText(R.id.value_commission_price, item?.priceTypeNote)
        //状态简单图标处理
        when (item?.status) {
            // Maps the status code to a label drawable. Unlisted codes yield null and take the
            // INVISIBLE branch below.
            1 -> R.drawable.trade_cs_label_jiankongzhong
            2 -> R.drawable.trade_cs_label_yibao

            3 -> R.drawable.trade_cs_label_buchen
            // The history tab uses a grey variant of the status-4 label.
            4 -> if (index == 2)
                R.drawable.trade_cs_label_yiche_gray
            else
                R.drawable.trade_cs_label_yiche

            5 -> R.drawable.trade_cs_label_quanchen
            6 -> R.drawable.trade_cs_label_shibai
            7 -> R.drawable.trade_cs_label_daiche
            108 -> R.drawable.trade_cs_label_yizanting
            166 -> R.drawable.trade_cs_label_yishixiao
            else -> null
        }?.let { res ->
            helper.getView<ImageView>(R.id.order_status_img).also {
                it.setImageResource(res)
                it.visibility = View.VISIBLE
            }
        } ?: (helper.getView<ImageView>(R.id.order_status_img).also {
            it.visibility = View.INVISIBLE
        })
    }

    //未成交-撤单股数
    private fun getCheNum(item: TradeConditionOrder?): String {
        // Returns the ordered quantity minus the traded quantity as text. For example, "1000" and
        // "300" give "700". A null or non-numeric value makes the whole result "", so the status
        // line shows an empty count.
        return try {
            //委托股数
            val d1 = item?.totalQuantity?.toLong()
            ?: throw NullPointerException()
            //已成交股数
            val d2 = item.totalTradeQty.toLong()
            "${d1 - d2}"
        } catch (e: Exception) {
            ""
        }

    }

    //可对条件单进行操作
    private fun handleOrder(smartOrderId: String, smartOrderStatus: Int) {
        // Status 2 is delete, 3 is pause and anything else is resume. The same code picks both the
        // dialog prompt and the success toast. Nothing is sent unless the user confirms.
        XPopup.Builder(context).dismissOnTouchOutside(true).asCustom(
            TradeConditionConfirmDialog(context = context!!,
                content = when (smartOrderStatus) {
                    2 -> {
                        "是否删除条件单"
                    }
                    3 -> {
                        "是否暂停条件单"
                    }
                    else -> "是否恢复条件单"
                }
                ,
                conditionOrderConfirm = {
                    TradeHxApiManager.instance.api
                        .updateSmartOrderStatus(
                            mapOf(
                                "smartOrderStatus" to smartOrderStatus,
                                "smartOrderId" to smartOrderId
                            )
                        ).compose(ioMain(this))
                        .normalSubscribe({ entity ->
                            ToastUtil.showSuccess(
                                when (smartOrderStatus) {
                                    2 -> "删除成功"
                                    3 -> "暂停成功"
                                    else -> "恢复成功"
                                }
                            )
                            // Reloads from page 1 so the row reflects the status the server now
                            // holds.
                            onRefresh(null)
                        }, context = context, fragment = this, showLoading = true)
                })
        ).show()
    }

    // 弹出空列表弹窗
    private fun showEmptyDialog() {
        // Prompts only on tab 0, at most once per fragment instance, and at most once per day
        // across instances. The day rule depends on the date stored in shared preferences.
        if (index != 0 || isShowEmptyDialog) {
            return
        }
        // A missing or empty stored date always lets the prompt through.
        val lastDate = defaultSp().getString("trade_cs_empty_date", "")
        if (!lastDate.isNullOrEmpty()) {
            if (TradeUtil.instance.isToday(lastDate)
            ) {
                return
            }
        }
        //当天第一次打开弹出提醒弹窗
        isShowEmptyDialog = true
        // Today's date is stored in the format that `TradeUtil.isToday` is expected to compare
        // against on later calls.
        val today = TradeUtil.instance.dateFormater2.get()?.format(Date())

        val editor = defaultSp().edit()
        val value: Any? = today
        when (value) {
            is String -> editor.putString("trade_cs_empty_date", value)
            is Boolean -> editor.putBoolean("trade_cs_empty_date", value)
            is Int -> editor.putInt("trade_cs_empty_date", value)
            is Float -> editor.putFloat("trade_cs_empty_date", value)
            is Long -> editor.putLong("trade_cs_empty_date", value)
            else -> throw IllegalArgumentException("类型错误")
        }
        // Written synchronously so that a second empty response in the same session already sees
        // today's date.
        editor.commit()
        //首次加载数据为空，并且是当天打开的情况
        XPopup.Builder(context).dismissOnTouchOutside(true)
            .asCustom(
                TradeConditionConfirmDialog(context!!,
                    "您当前暂无条件单，赶紧新建一个吧，自动监控，自动委托，炒股不盯盘！",
                    conditionOrderConfirm = {
                        TradeHxFragmentActivity.start(
                            context!!,
                            TradeHxFragmentEnum.CS_CREATE_1
                        )

                    }
                ).also {
                    // Sets custom button labels for this prompt; the confirm button opens the
                    // create-order screen.
                    it.cancleText = "稍后再说"
                    it.okText = "新建一个"
                })
            .show()
    }

    companion object {
        //定时刷新频率
        private const val INTERVAl_TIME = 5L

        //第一次轮询延时
        private const val INTERVAl_FIRST_TIME = 5L

        /**
         * The range annotation limits `index` to the three tabs. Lazy loading defers `initView`
         * and data loading until the fragment is shown.
         */
        fun newInstance(@IntRange(from = 0, to = 2) index: Int): ConditionSheetFragment {
            return ConditionSheetFragment().also {
                it.arguments = Bundle().apply {
                    putInt("bundle_index", index)
                }
                it.setLazyLoad(true)
            }
        }
    }
}
