/*
 * Shows a history list of stock picks with their profit, loaded by one network request that sends
 * the user token, a selected date and a type code. The first visible pass builds the adapter and
 * views and hooks pull-to-refresh. The first resume, or a later resume while the list is empty,
 * calls reloadData, which runs loadData with page type 0. Each response fills the date label if
 * blank, the footer and empty tips, the calendar dates once, the type selector and the list, which
 * is sorted by profit descending. Picking a calendar day reloads with page type 1, picking a type
 * reloads with page type 2, and tapping the sort header re-sorts a copy of the list.
 */
package com.talrevel.stock.activity.quant

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.QuantDKSelectView
import com.talrevel.stock.ui.component.calendar.limit.CalenderViewFragment
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.fenvalor.xbuttonlib.XButton
import com.fenvalor.xlibkit.util.NumberUtils
import java.util.ArrayList
import java.util.Comparator

/**
 * Implements OnRefreshListener, and its onRefresh only calls reloadData; onFirstVisible separately
 * gives the refresh layout a lambda that also calls reloadData.
 */
class QuantDkPlusHistoryFragment : BaseLazyLoadFragment(), OnRefreshListener {

    /**
     * Holds the latest response's pooldata, already sorted by profit descending; each load
     * replaces the list object, so the adapter is pointed at the new one through setNewData.
     */
    var dataItems: MutableList<QuantDKPlusItemData> = ArrayList()
    /**
     * Copy used only by the sort toggle, refilled from dataItems on every tap so each sort starts
     * from the loaded order.
     */
    val sortedItems: MutableList<QuantDKPlusItemData> = ArrayList()
    private lateinit var footerView: View
    private lateinit var footerTipsView: TextView
    lateinit var emptyView: View
    /**
     * Tags from the last response; the selector callback reads the chosen entry by index.
     */
    private var typeList: List<KeyValueData>? = null

    /**
     * Arrow shown at the right of the date label: drawableUp is set while the calendar is opened
     * and drawableDown after a day is chosen.
     */
    lateinit var drawableDown: Drawable
    lateinit var drawableUp: Drawable

    /**
     * Dates handed to the calendar; filled from a response only while still empty, so later
     * responses do not replace it.
     */
    private var hisdates = ArrayList<String>()
    /**
     * Sent as the date parameter in year-month-day form; blank at first, so the first request
     * sends an empty date and the reply's defaulthisdate fills it in.
     */
    var selectedDate = ""
    /**
     * Index of the chosen tag in typeList; loadData resets it to 0 for page types 0 and 1.
     */
    var selectedTypeIndex: Int? = 0

    /**
     * Sent as the type parameter: "0" after a reset, otherwise the type of the tag picked in the
     * selector.
     */
    var typeCode = "0"
    private var sortState = 1 // 1：desc; -1：asc; 0:init

    /**
     * Each getter looks the view up again through requireView, so it throws if read while the
     * fragment has no view.
     */
    private val titlebarTitleView: TextView get() = requireView().findViewById(R.id.titlebar_title)
    private val titlebarBackView: ImageView get() = requireView().findViewById(R.id.titlebar_innerback)
    private val dateTextView: TextView get() = requireView().findViewById(R.id.titlebar_innerright)

    private val mainTitleLayout: RelativeLayout get() = requireView().findViewById(R.id.mainTitleLayout)
    private val tabZero: TextView get() = requireView().findViewById(R.id.tv_tab0)
    private val tabOne: TextView get() = requireView().findViewById(R.id.tv_tab1)
    private val sortIconView: ImageView get() = requireView().findViewById(R.id.iv_sort)
    private val sortLayoutView: LinearLayout get() = requireView().findViewById(R.id.sort_layout)
    private val tabThree: TextView get() = requireView().findViewById(R.id.tv_tab3)
    private val dataListView2: RecyclerView get() = requireView().findViewById(com.talrevel.stock.app2.R.id.dataListView)
    private val refreshLayoutView: SmartRefreshLayout get() = requireView().findViewById(com.hz.hkus.R.id.refreshLayout)
    private val emptyTextView: TextView get() = requireView().findViewById(R.id.tv_empty)
    private val emptyBottomTipsView: TextView get() = requireView().findViewById(R.id.tv_empty_bottom_tips)
    private val selectView2: QuantDKSelectView get() = requireView().findViewById(R.id.selectView)

    /**
     * Created in setupListAdapter during onFirstVisible; setupViews, loadData and onFragmentResume
     * read it, so they depend on that having run first.
     */
    private lateinit var listAdapter: ListAdapter

    companion object {
        /**
         * Attaches an empty Bundle; nothing in this class reads arguments.
         */
        fun newInstance(): QuantDkPlusHistoryFragment {
            val bundle = Bundle()

            val fragment = QuantDkPlusHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.quant_dkplus_history_fragment
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // These first drawables are replaced in both skin branches below.
        drawableDown = resources.getDrawable(R.drawable.dk_arrow_c1)
        drawableUp = resources.getDrawable(R.drawable.dk_arrow_c1)

        StatusBarUtil.initStatusBar(activity)
        // Skin mode 1 gets the night status bar and the white arrow; any other value gets the day
        // bar and the default arrow.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setNightStatusBar(activity)
            drawableDown = resources.getDrawable(R.drawable.information_mood_white_arrows)
            drawableUp = resources.getDrawable(R.drawable.information_mood_white_arrows)
        } else {
            StatusBarUtil.setDayStatusBar(activity)
            drawableDown = resources.getDrawable(R.drawable.dk_arrow_c1)
            drawableUp = resources.getDrawable(R.drawable.dk_arrow_c1)
        }
        // 给原生头添加高度
        StatusBarUtil.setStatusBarInsertHeight(rootView.findViewById<View>(R.id.statusBarInsert) as View, context)

        // setCompoundDrawables draws a drawable with the bounds it already has, so both arrows are
        // sized here, before setupViews hands them to the date label.
        drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)

        // Must run before setupViews, whose sort click handler uses listAdapter.
        setupListAdapter()

        setupViews()

        // A pull-to-refresh reload goes through page type 0, which resets the type filter.
        refreshLayoutView.setOnRefreshListener(OnRefreshListener { reloadData() })
    }

    private fun setupViews() {
        titlebarTitleView.text = "历史点金池"
        dateTextView.text = selectedDate
        dateTextView.setCompoundDrawables(null, null, drawableDown, null)
        dateTextView.setOnClickListener(View.OnClickListener {
            dateTextView.setCompoundDrawables(null, null, drawableUp, null)
            showCalendar()
        })
        titlebarBackView.setOnClickListener(View.OnClickListener { activity?.finish() })

        // Starts in the descending state, matching the order loadData gives each fresh list.
        sortState = 1
        sortIconView.setImageResource(R.drawable.fall_img)

        // Flips between descending (1) and ascending (-1); from 0 it goes to 1. After a load the
        // first tap therefore shows ascending with the rise icon.
        sortLayoutView.setOnClickListener {
            when (sortState) {
                1 -> sortState = -1
                -1 -> sortState = 1
                0 -> sortState = 1
            }

            // Sorting a copy leaves dataItems as loaded, so the next tap sorts from the same base.
            sortedItems.clear()
            sortedItems.addAll(dataItems)

            when (sortState) {
                1 -> {
                    sortedItems.sortWith(ProfitDescComparator)
                    sortIconView.setImageResource(R.drawable.fall_img)
                }
                -1 -> {
                    sortedItems.sortWith(ProfitAscComparator)
                    sortIconView.setImageResource(R.drawable.rise_img)
                }
                0 -> {
                    sortedItems.clear()
                    sortedItems.addAll(dataItems)
                    sortIconView.setImageResource(R.drawable.tactics_sort)
                }
            }

            // The adapter now shows sortedItems until the next load swaps dataItems back in.
            listAdapter.setNewData(sortedItems)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Looked up here rather than through a getter; loadData shows it when a response has no
        // pool data and hides it otherwise.
        emptyView = view.findViewById(com.talrevel.stock.app2.R.id.emptyView)
    }

    /**
     * Opens the calendar built from hisdates with selectedDate passed to show; a chosen day is
     * formatted, shown in the title bar with the down arrow restored, and reloads with page type
     * 1.
     */
    private fun showCalendar() {
        val calendarFragment = CalenderViewFragment.newInstance(hisdates)
        calendarFragment.show(activity?.supportFragmentManager, "canlendar", selectedDate)

        calendarFragment.setOnDayClickListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                selectedDate = calendar?.let { formatCalendar(it) }.toString()
                dateTextView.text = selectedDate
                dateTextView.setCompoundDrawables(null, null, drawableDown, null)
                loadData(pageType = 1)
                // Only a click closes the calendar; a selection reported with isClick false still
                // reloads but leaves it open.
                if (isClick) {
                    calendarFragment.dismiss()
                }
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

        })
    }

    /**
     * Zero-pads month and day to two digits: month 3 and day 7 become "03" and "07", while month
     * 11 stays "11".
     */
    private fun formatCalendar(calendar: Calendar): String {
        val m = if (calendar.month < 10) "0" + calendar.month else calendar.month.toString()
        val d = if (calendar.day < 10) "0" + calendar.day else calendar.day.toString()
        return calendar.year.toString() + "-" + m + "-" + d
    }

    /**
     * Page type 0 is a plain reload, 1 follows a date pick and 2 a type pick; only type 2 keeps
     * typeCode and selectedTypeIndex. The sort state goes back to descending because the new list
     * arrives sorted that way.
     */
    private fun loadData(pageType: Int) {
        sortState = 1
        sortIconView.setImageResource(R.drawable.fall_img)

        if (pageType == 0 || pageType == 1) {
            typeCode = "0"
            selectedTypeIndex = 0
        }

        val params = ArrayList<KeyValueData>()
        params += KeyValueData("usertoken", UserManager.getUserToken())
        params += KeyValueData("date", selectedDate)
        params += KeyValueData("type", typeCode)
        mDisposables.add(
            NetworkRequest.request(795, params, NetworkRequest.ResultCallback<String> { resultStr ->
                var resultObj = JsonResolver.parse(resultStr, QuantDKPlusItemData::class.java)
                if (resultObj != null) {

                    // date
                    if (StringUtils.isEmpty(selectedDate))
                        // Fills only blanks, so a date the user picked stays in place.
                        selectedDate = resultObj.defaulthisdate
                    if (StringUtils.isEmpty(dateTextView.text.toString()))
                        dateTextView.text = resultObj.defaulthisdate
                    // Any reply that parses ends the refresh as a success.
                    refreshLayoutView.finishRefresh(true)

                    // footer
                    listAdapter.loadMoreEnd(true)
                    // The same hisdesc text goes to the footer under the list and to the tip under
                    // the empty view.
                    footerTipsView.text = resultObj.hisdesc

                    emptyBottomTipsView.text = resultObj.hisdesc

                    // hisdates
                    if (StringUtils.isListEmpty(hisdates)) {
                        hisdates = resultObj.hisdates
                    }

                    // type
                    typeList = resultObj.taginfos
                    var types: List<KeyValueData>? = typeList
                    // With tags present, the selector shows; after a reset to index 0 it shows the
                    // first tag's about text. Its listener stores the index and type, updates the
                    // about text, then reloads with page type 2, so the choice is not reset.
                    if (types != null) {
                        selectView2.showTypes()

                        if (selectedTypeIndex != null && selectedTypeIndex == 0 && !StringUtils.isListEmpty(types)) {
                            var about = types?.get(0)?.about
                            if (about != null) {
                                selectView2.setAboutText(about)
                            }
                        }

                        selectView2.setData(selectedTypeIndex!!, types, object : QuantDKSelectView.OnItemSelectListener {
                            override fun onItemSelected(index: Int) {
                                selectedTypeIndex = index
                                typeCode = typeList!![index].type
                                var about = typeList!![index].about
                                if (about != null) {
                                    selectView2.setAboutText(about)
                                }
                                loadData(pageType = 2)
                            }
                        })
                    } else {
                        // Without tags the selector hides and gets an empty list and no listener.
                        selectView2.hideTypes()
                        selectView2.setData(selectedTypeIndex!!, emptyList(), null)
                    }

                    // show/hide tips
                    if (StringUtils.isListEmpty(resultObj?.pooldata)) {
                        // An empty or missing pool gives a fresh empty list, shows the empty view
                        // and hides the footer.
                        dataItems = ArrayList()
                        listAdapter.loadMoreEnd(true)
                        listAdapter.setNewData(dataItems)

                        emptyView.visibility = View.VISIBLE
                        footerView.visibility = View.GONE
                    } else {
                        refreshLayoutView.setVisibility(View.VISIBLE)
                        emptyView.visibility = View.GONE // Hide empty tips
                        footerView.visibility = View.VISIBLE

                        // The response list becomes dataItems itself and is sorted in place,
                        // largest profit first, before display.
                        dataItems = resultObj?.pooldata!!
                        if (!StringUtils.isListEmpty(dataItems)) {
                            dataItems.sortWith(ProfitDescRefreshComparator) // Updates sorting defaults
                        }
                        listAdapter.setNewData(dataItems)
                    }
                } else {
                    refreshLayoutView.finishRefresh(true)
                }
            }, NetworkRequest.ErrorCallback { e ->
                finishRefresh(false)
                updateLoadMore(false)
            })
        )
    }

    override fun onFragmentResume(isFirstResume: Boolean) {
        super.onFragmentResume(isFirstResume)

        // Reloads on the first resume, and on later resumes only while the adapter holds no rows.
        if (isFirstResume) {
            refreshIfNeeded()
        } else if (StringUtils.isListEmpty(listAdapter.data)) {
            refreshIfNeeded()
        }
    }

    /**
     * Calls reloadData whichever result the network check gives.
     */
    private fun refreshIfNeeded() {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (!isNetworkAvailable) {
            reloadData()
        } else {
            reloadData()
        }
    }


    /**
     * The footer is inflated without a parent and added below the rows; load-more is switched off,
     * so the list always shows one full page from each response.
     */
    private fun setupListAdapter() {
        footerView = LayoutInflater.from(activity).inflate(R.layout.quant_dk_plus_history_footer, null)
        footerTipsView = footerView.findViewById(R.id.tv_footer_tips)
        listAdapter = ListAdapter()
        listAdapter.setEnableLoadMore(false)
        listAdapter.setHeaderAndEmpty(false)
        val headview = TextView(activity)
        headview.setBackgroundColor(Color.WHITE)

        // A header view with white background, the screen width and a height from dip2px of 0.
        headview.height = ScreenSize.dip2px(0f, activity)
        headview.width = ScreenSize.screenWidth
        listAdapter.addHeaderView(headview)
        listAdapter.addFooterView(footerView)
        dataListView2.setLayoutManager(LinearLayoutManager(baseActivity))
        dataListView2.setAdapter(listAdapter)
    }

    /**
     * Single reload entry used by pull-to-refresh, onRefresh and resume; it always goes through
     * page type 0.
     */
    public fun reloadData() {
        loadFirstPage()
    }

    private fun loadFirstPage() {
        loadData(0)
    }

    /**
     * Skips finishRefresh unless the layout is currently refreshing.
     */
    private fun finishRefresh(success: Boolean) {
        if (refreshLayoutView.isRefreshing()) {
            refreshLayoutView.finishRefresh(success)
        }
    }

    /**
     * Does nothing unless the adapter is in its loading state; otherwise marks the load complete
     * or failed.
     */
    private fun updateLoadMore(success: Boolean) {
        if (!listAdapter.isLoading()) {
            return
        }
        if (success) {
            listAdapter.loadMoreComplete()
        } else {
            listAdapter.loadMoreFail()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner, so it reads dataItems as it is when the adapter is constructed in setupListAdapter;
     * later lists arrive through setNewData.
     */
    inner class ListAdapter : BaseMultiItemQuickAdapter<QuantDKPlusItemData, BaseViewHolder>(dataItems) {

        init {
            addItemType(1, R.layout.item_quant_dk_plus_home_history)
        }

        /**
         * Every position reports type 1, the only type registered in init.
         */
        override fun getDefItemViewType(position: Int): Int {
            return 1
        }

        override fun convert(helper: BaseViewHolder?, item: QuantDKPlusItemData?) {
            bindItem(helper!!, item!!)
        }

        /**
         * Fills one row with name, code, selected price, profit and tag name; the profit text is
         * coloured by ColorUtil from the profit string and the add button is hidden.
         */
        protected fun bindItem(helper: BaseViewHolder, data: QuantDKPlusItemData) {
            val itemLayout = helper.getView<View>(R.id.itemLayout)
            val stockLayout = helper.getView<View>(R.id.stockLayout)
            val tvLeft1 = helper.getView<TextView>(R.id.tv_left1)
            val tvCode = helper.getView<TextView>(R.id.tv_code)
            val tvPrice = helper.getView<TextView>(R.id.tv_price)
            val tvRight1 = helper.getView<TextView>(R.id.tv_right1)
            val tvRight2 = helper.getView<TextView>(R.id.tv_right2)
            val btnAdd = helper.getView<XButton>(R.id.xbtnAdd)
            btnAdd?.visibility = View.GONE

            tvLeft1.text = data.stockname
            tvCode.text = data.stockcode
            tvPrice.text = data.selectedprice
            tvRight1.text = data.profit


            tvRight1.setTextColor(ColorUtil.getTextColor(data.profit))
            tvRight2.text = data.tagname

            // Both the stock area and the whole row open the same stock page, with the stock type
            // derived from the market.
            stockLayout.setOnClickListener(StockOpenListener(data))
            itemLayout.setOnClickListener(StockNameClickListener(data))
        }

        private inner class StockOpenListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
            override fun onClick(v: View) {
                StockNavigator.moveToStock(MarketTypeResolver.getStockType(data.market), data.innercode, data.stockcode, data.stockname, data.market)
            }
        }

        private inner class StockNameClickListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
            override fun onClick(v: View) {
                StockNavigator.moveToStock(MarketTypeResolver.getStockType(data.market), data.innercode, data.stockcode, data.stockname, data.market)
            }
        }
    }

    /**
     * Used by the sort toggle for its descending state.
     */
    private object ProfitDescComparator : Comparator<QuantDKPlusItemData> {
        override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
            var result = 0

            // When either profit is empty or not numeric the pair is treated as
            // equal and keeps its relative order.
            if (!StringUtils.isEmpty(lhs.profit) && !StringUtils.isEmpty(rhs.profit)) {
                if (NumberUtils.isNumeric(lhs.profit.replace("%", "")) && NumberUtils.isNumeric(rhs.profit.replace("%", ""))) {
                    val oldPrice = lhs.profit.replace("%", "").replace("+", "").toDouble()
                    val newPrice = rhs.profit.replace("%", "").replace("+", "").toDouble()
                    // Profits look like "+12.34%"; the sign and percent are stripped and the
                    // values scaled by 100 and rounded. For "+12.34%" against "5.1%" this
                    // gives (1234 - 510) * -1 = -724, so the larger profit sorts first. Profits
                    // that round to the same hundredth count as equal.
                    result = (Math.round(oldPrice * 100) - Math.round(newPrice * 100)).toInt() * -1
                }
            }
            return result
        }
    }

    /**
     * Same arithmetic as ProfitDescComparator; loadData applies it to each fresh response, so a
     * new list opens with the largest profit first.
     */
    private object ProfitDescRefreshComparator : Comparator<QuantDKPlusItemData> {
        override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
            var result = 0

            if (!StringUtils.isEmpty(lhs.profit) && !StringUtils.isEmpty(rhs.profit)) {
                if (NumberUtils.isNumeric(lhs.profit.replace("%", "")) && NumberUtils.isNumeric(rhs.profit.replace("%", ""))) {
                    val oldPrice = lhs.profit.replace("%", "").replace("+", "").toDouble()
                    val newPrice = rhs.profit.replace("%", "").replace("+", "").toDouble()
                    result = (Math.round(oldPrice * 100) - Math.round(newPrice * 100)).toInt() * -1
                }
            }
            return result
        }
    }

    /**
     * Used by the sort toggle for its ascending state; pairs with an empty or non-numeric profit
     * compare as equal.
     */
    private object ProfitAscComparator : Comparator<QuantDKPlusItemData> {
        override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
            var result = 0

            if (!StringUtils.isEmpty(lhs.profit) && !StringUtils.isEmpty(rhs.profit)) {
                if (NumberUtils.isNumeric(lhs.profit.replace("%", "")) && NumberUtils.isNumeric(rhs.profit.replace("%", ""))) {
                    val oldPrice = lhs.profit.replace("%", "").replace("+", "").toDouble()
                    val newPrice = rhs.profit.replace("%", "").replace("+", "").toDouble()
                    // Without the negation the smaller profit sorts first: "+12.34%" against
                    // "5.1%" gives 1234 - 510 = 724, so the 5.1% row comes first.
                    result = (Math.round(oldPrice * 100) - Math.round(newPrice * 100)).toInt() * 1
                }
            }
            return result
        }
    }
}
