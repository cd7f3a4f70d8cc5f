/*
 * Binds a multi-type list of finance cards: item type 0 draws a single-bar chart with metric tabs
 * and a key-value table, type 1 draws paired asset and liability bars with a liability-rate
 * series, and type 2 lists label and value rows. convert passes non-null pairs to convertItem,
 * which fills the shared header and then branches on itemType. Each QuoteFinanceBean carries its
 * own view state (currentShowType, currentContentType, showInfo), which click handlers change
 * before asking for a rebind so the chart redraws from it. One lazily built bottom dialog serves
 * every card: showChooseDialog records the tapped card's position, and the dialog's listener
 * writes the chosen period into that bean. Tab lists for chart cards are cached per type, and
 * their enable flags also act as the selected-tab state.
 */
package com.talrevel.stock.quotes.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDataBean
import com.talrevel.stock.data.entity.kotlinData.TabBean
import com.talrevel.stock.quotes.dialog.BottomDialog
import com.talrevel.stock.ui.component.DoubleBarGraphView
import com.talrevel.stock.ui.component.SingleBarGraphView
import java.math.BigDecimal

/**
 * The constructor list is the adapter's backing data; createDialog looks up the bean at
 * clickedPosition in this same list.
 */
class QuoteFinanceFragmentAdapter(data: MutableList<QuoteFinanceBean>) : BaseMultiItemQuickAdapter<QuoteFinanceBean, BaseViewHolder>(data) {
    /**
     * Built on the first showChooseDialog call, so every card shares this one dialog instance.
     */
    private val dialog by lazy { createDialog() }
    /**
     * Adapter position of the card whose menu opened the dialog; the dialog listener reads it to
     * find which bean to update.
     */
    private var clickedPosition = 0
    private var nextClickListener: OnNextClickListener? = null
    /**
     * Keyed only by type, so the list built on the first call for a type, including its
     * finance-company choice, is the one returned afterwards, and its TabBean objects keep their
     * enable flags across rebinds.
     */
    private val tabCache = SparseArray<List<TabBean>>()

    init {
        // Each bean's itemType must be one of these three keys for a layout to be found.
        addItemType(0, R.layout.item_quote_finance_singlegraph)
        addItemType(1, R.layout.item_quote_finance_doublegraph)
        addItemType(2, R.layout.item_quote_finance_more)
    }

    override fun convert(holder: BaseViewHolder?, item: QuoteFinanceBean?) {
        holder?.let { item?.let { convertItem(holder, item) } }
    }

    /**
     * Every item needs at least one entry in data, because the header and all three branches read
     * data[0]. The next link stays hidden on the card at position 0, and its click reports the
     * holder's position at the time of the click, not at bind time.
     */
    private fun convertItem(helper: BaseViewHolder, item: QuoteFinanceBean) {
        with(helper) {
            setText(R.id.tvTitle, item.title)
            setText(R.id.tvNext, item.data[0].name)
            setVisible(R.id.tvNext, adapterPosition > 0)
            getView<View>(R.id.tvNext).setOnClickListener {
                nextClickListener?.onNextClick(adapterPosition)
            }
            when (item.itemType) {
                0 -> convertSingleGraph(helper, item)
                1 -> convertDoubleGraph(helper, item)
                2 -> convertMore(helper, item)
            }
        }
    }

    /**
     * Each inner list of qData becomes one bar group: assets and liabilities are kept per group,
     * while the liability rate and the x label are flattened to one value per entry. With five
     * groups of one entry each, xAlias and doubles3 each get five values and doubles gets five
     * one-element lists.
     */
    private fun convertDoubleGraph(holder: BaseViewHolder, bean: QuoteFinanceBean) {
        with(holder) {
            setText(R.id.tvTitleBlue, "总资产(元)")
            setText(R.id.tvTitleRed, "总负债(元)")
            setText(R.id.tvTitleYellow, "负债率")
            // Restores the popup's visibility from showInfo, so an open popup survives a rebind;
            // the chart listener below keeps the flag in sync.
            setVisible(R.id.tvContent, bean.showInfo)
            setText(R.id.tvMenu, bean.data[0].getType(bean.currentShowType))
            // Passes the current position so the dialog changes this card's bean.
            getView<View>(R.id.rlMenu).setOnClickListener { showChooseDialog(adapterPosition) }
            val graph = getView<DoubleBarGraphView>(R.id.dvGraph)
            val contentView = getView<TextView>(R.id.tvContent)
            val qData = bean.getQuarterData(bean.currentShowType)
            val xAlias = mutableListOf<String>()
            val doubles = mutableListOf<List<Float>>()
            val doubles2 = mutableListOf<List<Float>>()
            val doubles3 = mutableListOf<Float>()
            qData.forEach {
                val d1 = mutableListOf<Float>()
                val d2 = mutableListOf<Float>()
                // This lambda parameter shadows the outer bean; inside the loop, bean means one
                // data entry of the group.
                it.forEach { bean ->
                    d1.add(bean.totalAssets)
                    d2.add(bean.totalLiability)
                    doubles3.add(bean.liabilityRate)
                    xAlias.add(bean.name)
                }
                doubles.add(d1)
                doubles2.add(d2)
            }
            graph.setData(xAlias, doubles, doubles2, doubles3)
            graph.setOnItemClickListener(object : DoubleBarGraphView.DoubleBarItemClickListener {
                override fun onNothingSelected() {
                    bean.showInfo = false
                    contentView.visibility = View.INVISIBLE
                }

                override fun onItemSelected(position: Int, x: Int, y: Int) {
                    // When the popup has no text yet, the move waits 200 ms, giving layout a
                    // chance to measure the new text before measuredWidth and measuredHeight are
                    // read below; later taps move it at once.
                    val delay = if (TextUtils.isEmpty(contentView.text)) 200L else 0L
                    bean.showInfo = true
                    contentView.visibility = View.VISIBLE
                    val result = StringBuilder()
                    // Positions 0 to 4 and 5 to 9 both map onto the same five groups, for example
                    // position 7 reads qData[2][0], so the popup always shows the first entry of
                    // the group.
                    val savedBean = if (position > 4) qData[position - 5][0] else qData[position][0]
                    result.append(savedBean.name)
                    result.append("\r\n")
                    result.append("资产合计：" + FinanceValueFormat.valueFormatter.formatValue(savedBean.totalAssets))
                    result.append("\r\n")
                    result.append("负债合计：" + FinanceValueFormat.valueFormatter.formatValue(savedBean.totalLiability))
                    result.append("\r\n")
                    result.append("负债率：" + FinanceValueFormat.valueFormatter.formatPercent(savedBean.liabilityRate))
                    contentView.text = result
                    // The no-argument Handler posts to the looper of the calling thread, here the
                    // thread delivering the chart's click callback.
                    Handler().postDelayed({
                        var offsetY = y
                        // Keeps the popup inside the chart vertically: with y 300, popup height
                        // 120 and graph height 380, 420 exceeds 380, so offsetY becomes 260.
                        if (y + contentView.measuredHeight > graph.measuredHeight) {
                            offsetY = graph.measuredHeight - contentView.measuredHeight
                        }
                        val rectF = graph.listRect[position]
                        // For bars 3, 4, 8 and 9 the popup's right edge sits on the bar centre so
                        // it opens to the left; for a bar at left 400, width 20 and a popup 150
                        // wide, that gives 260 instead of 410.
                        val offsetX = when (position) {
                            3, 4, 8, 9 -> rectF.left + rectF.width() / 2 - contentView.measuredWidth
                            else -> rectF.left + rectF.width() / 2
                        }
                        // Both axes animate together from the popup's current translation to the
                        // target over 500 ms, so repeated taps slide it from bar to bar.
                        val animatorX = ObjectAnimator.ofFloat(contentView, "translationX", contentView.translationX, offsetX.toFloat())
                        val animatorY = ObjectAnimator.ofFloat(contentView, "translationY", contentView.translationY, offsetY.toFloat())
                        val set = AnimatorSet()
                        set.playTogether(animatorX, animatorY)
                        set.duration = 500
                        set.start()
                    }, delay)
                }
            })
        }
    }

    /**
     * Rows come from getTabs for this card's type and its first data entry; a new layout manager
     * and adapter are set on every bind.
     */
    private fun convertMore(holder: BaseViewHolder, bean: QuoteFinanceBean) {
        val list = getTabs(bean.type, bean.data[0])
        val rv = holder.getView<RecyclerView>(R.id.rvContent)
        rv.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv.adapter = object : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_finance_more, list) {
            override fun convert(holder: BaseViewHolder?, item: TabBean?) {
                holder?.let { item?.let { convertTab(holder, item) } }
            }

            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                // The view holder inflates with a null root, so layout_ attributes on the item
                // layout's root are not applied; mContext is taken from the parent first.
                mContext = parent?.context
                return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
            }

            private fun convertTab(helper: BaseViewHolder, item: TabBean) {
                with(helper) {
                    // Rows alternate background by position parity: rows 0, 2 and 4 get one
                    // colour, and rows 1 and 3 get the other.
                    getView<View>(R.id.rlItem).setBackgroundResource(if (adapterPosition % 2 == 0) R.color.NC8_skin else R.color.C9_skin)
                    setText(R.id.tvTitle, item.name)
                    setText(R.id.tvContent, item.content)
                }
            }

        }
    }

    /**
     * Builds the chart from the metric picked by currentContentType and the period picked by
     * currentShowType, rebuilds the tab grid, then shows either the chart with its key table or
     * the empty view.
     */
    private fun convertSingleGraph(holder: BaseViewHolder, bean: QuoteFinanceBean) {
        val data = holder.getView<RecyclerView>(R.id.rvData)
        val tabs = holder.getView<RecyclerView>(R.id.rvTabs)
        val contentView = holder.getView<TextView>(R.id.tvContent)
        val tvEmpty = holder.getView<TextView>(R.id.tvEmpty)
        with(holder) {
            setVisible(R.id.tvContent, bean.showInfo)
            setText(R.id.tvMenu, bean.data[0].getType(bean.currentShowType))
            getView<View>(R.id.rlMenu).setOnClickListener { showChooseDialog(adapterPosition) }
            val graph = getView<SingleBarGraphView>(R.id.svGraph)
            // The cached list is shared with earlier binds, so the tab left with enable false by
            // the last tab click is still marked here.
            val tabList = getCachedTabs(bean.type, bean.data[0].isFinanceCompany)
            // enables collects the tabs whose enable is false, which is the selected tab; the blue
            // title uses the first one's name and unit.
            val enables = ArrayList<TabBean>().apply {
                tabList.forEach {
                    if (!it.enable) {
                        add(it)
                    }
                }
            }
            if (enables.isEmpty()) {
                setText(R.id.tvTitleBlue, "净利润(元)")
            } else {
                setText(R.id.tvTitleBlue, enables[0].name + "(" + enables[0].end + ")")
            }
            setText(R.id.tvTitleYellow, "同比")
            // Example: type 0 with currentContentType 2 and currentShowType 4 makes this true and
            // shows tvTitleQuarter; any other type, content type or show type hides it.
            val isAnnual = if (bean.type == 0 && arrayOf(0, 2, 6, 10).contains(bean.currentContentType) && bean.currentShowType == 4) true else false
            getView<View>(R.id.tvTitleQuarter).visibility = if (isAnnual) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Each bind removes the decoration at index 0 before adding one, so a recycled tab
            // list keeps exactly one decoration. Types other than 0, 1 and 5 leave the tab layout
            // as it was.
            when (bean.type) {
                0 -> {
                    data.visibility = View.VISIBLE
                    if (tabs.itemDecorationCount > 0) {
                        tabs.removeItemDecorationAt(0)
                    }
                    // Type 0 uses a four-column grid with 8 dp spacing and shows the key table.
                    tabs.addItemDecoration(GridSpacingItemDecoration(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, mContext.resources.displayMetrics).toInt(), false))
                    tabs.layoutManager = GridLayoutManager(mContext, 4)
                }
                1, 5 -> {
                    // The empty check near the end sets data's visibility again, so this GONE
                    // holds only until that check runs.
                    data.visibility = View.GONE
                    if (tabs.itemDecorationCount > 0) {
                        tabs.removeItemDecorationAt(0)
                    }
                    // toInt truncates toward zero: at density 3, 0.5 dp is 1.5 px and the spacing
                    // becomes -1; at density 1.5 it is 0.75 px and becomes 0.
                    tabs.addItemDecoration(GridSpacingItemDecoration(4, if (MyApplication.SKIN_MODE == 0) -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, mContext.resources.displayMetrics).toInt() else 0, false))
                    tabs.layoutManager = GridLayoutManager(mContext, 3)
                }
            }
            //绘制标签
            tabs.adapter = object : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_finance_tab, tabList) {
                override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                    mContext = parent?.context
                    return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
                }

                override fun convert(helper: BaseViewHolder?, item: TabBean?) {
                    helper?.let { item?.let { convertTab(helper, item) } }
                }

                private fun convertTab(innerHelper: BaseViewHolder, item: TabBean) {
                    with(innerHelper) {
                        val tvTab = getView<TextView>(R.id.tvTab)
                        // Lists of exactly three tabs (types 1 and 5) use the small tab
                        // background, and the eight-tab list uses the normal one.
                        tvTab.setBackgroundResource(if (getData().size == 3) R.drawable.selector_quote_finance_tabs_small else R.drawable.selector_quote_finance_tabs)
                        tvTab.text = item.name
                        // The selected tab is drawn disabled, so its enable flag is false while
                        // the others stay true.
                        tvTab.isEnabled = item.enable
                        // A tap moves the selection by setting every tab enabled and then
                        // disabling the tapped one, picks the new content index, hides the popup,
                        // and redraws both the tabs and the card.
                        tvTab.setOnClickListener {
                            getData().forEach {
                                it.enable = true
                            }
                            item.enable = false
                            // Content indexes point into QuoteFinanceDataBean.list, with the next
                            // index holding the growth-rate field. Type 0 gives 0 to 14 in steps
                            // of 2, type 1 maps positions 0, 1 and 2 to 0, 2 and 16, and type 5
                            // maps them to 18, 20 and 22.
                            bean.currentContentType = when (bean.type) {
                                0 -> adapterPosition * 2
                                1 -> if (adapterPosition == 2) 16 else adapterPosition * 2
                                5 -> adapterPosition * 2 + 18
                                else -> adapterPosition * 2
                            }
                            bean.showInfo = false
                            contentView.visibility = View.INVISIBLE
                            notifyDataSetChanged()
                            // Rebinds the outer card at adapter position bean.type, so the chart
                            // is rebuilt with the new content index.
                            this@QuoteFinanceFragmentAdapter.notifyItemChanged(bean.type)
                        }
                    }
                }

            }
            //绘制图像
            val qData = bean.getQuarterData(bean.currentShowType)
            val xAlias = mutableListOf<String>()
            val data1 = mutableListOf<MutableList<Float>>()
            val data2 = mutableListOf<Float>()
            // For each group, d1 holds one value per entry, read by reflection. totalProfit keeps
            // a running sum of those values.
            qData.forEachIndexed { index, rates ->
                val d1 = mutableListOf<Float>()
                var totalProfit = 0f
                rates.forEachIndexed { i, item ->
                    val clazz = item::class.java.getDeclaredField(QuoteFinanceDataBean.list[bean.currentContentType])
                    clazz.isAccessible = true
                    // 净利润累加趋势
                    if (bean.currentShowType == 4 && i > 0) {//非第一年
                        // The elvis operator binds tighter than the comparison, so a null endDate
                        // counts as length 0. For show type 4, an entry after the first whose
                        // endDate is longer than four characters has the running total taken off:
                        // raw 10, 25 and 40 become 10, 15 and 15, and totalProfit ends at 40.
                        if (item.endDate?.length ?: 0 > 4) {
                            // 非年报
                            d1.add(clazz.get(item).toString().toFloat() - totalProfit)
                        } else {
                            // 年报
                            d1.add(clazz.get(item).toString().toFloat())
                        }
                    } else {
                        d1.add(clazz.get(item).toString().toFloat())
                    }
                    // Adds the stored value, not the raw one, so totalProfit always equals the
                    // latest raw cumulative figure.
                    totalProfit += d1.last()
                }
                data1.add(d1)
                // Scans from the last entry backwards and keeps the growth rate and name of the
                // latest entry whose endDate is longer than four characters. If there is none, the
                // group gets the last entry's name and a 0 rate, so each group adds one label and
                // one rate.
                for (i in rates.size - 1 downTo 0) {
                    // 取最近一期非年报数据的同比增长率，没有则补0
                    if (rates[i].endDate?.length ?: 0 > 4) {
                        val clazz2 = rates[i].javaClass.getDeclaredField(QuoteFinanceDataBean.list[bean.currentContentType + 1])
                        clazz2.isAccessible = true
                        data2.add(clazz2.get(rates[i]).toString().toFloat())
                        xAlias.add(rates[i].name)
                        break
                    } else {
                        if (i == 0) {
                            // These size checks stop a second label or rate from being added for
                            // the same group.
                            if (xAlias.size != index + 1) {
                                xAlias.add(rates[rates.size - 1].name)
                            }
                            if (data2.size != index + 1) {
                                data2.add(0f)
                            }
                        }
                    }
                }
            }
            // 数据全为零时，隐藏柱状图和数据表，显示空状态
            var isEmpty = true
            data1.forEach {
                it.forEach {
                    if (it != 0f) {
                        isEmpty = false
                    }
                }
            }
            data2.forEach {
                if (it != 0f) {
                    isEmpty = false
                }
            }

            // Runs only when the data is not empty, so the chart and key table are never bound
            // with all-zero data.
            fun bindSingleGraph() {
                // The growth series is shown for every type except 5. The isAnnual argument is
                // true only for content index 8, which is separate from the isAnnual value
                // computed above.
                graph.setData(data1, xAlias, data2, bean.type != 5, isAnnual = if (bean.currentContentType == 8) true else false)
                graph.setOnItemClickListener(object : SingleBarGraphView.SingleBarItemClickListener {
                    override fun onNothingSelected() {
                        bean.showInfo = false
                        contentView.visibility = View.INVISIBLE
                    }

                    override fun onItemSelected(position: Int, x: Int, y: Int) {
                        val delay = if (TextUtils.isEmpty(contentView.text)) 200L else 0L
                        bean.showInfo = true
                        contentView.visibility = View.VISIBLE
                        val result = StringBuilder()
                        // Reverses the tab-click mapping from content index to tab position: below
                        // 16 divides by 2, 16 gives 2, and the rest subtract 18 first, so 20 gives
                        // 1.
                        val tabIndex = when {
                            bean.currentContentType < 16 -> bean.currentContentType / 2
                            bean.currentContentType == 16 -> 2
                            else -> (bean.currentContentType - 18) / 2
                        }
                        result.append(xAlias[position])
                        result.append("\r\n")
                        // The popup value is the group's summed d1, so the differences 10, 15 and
                        // 15 from the example show as the cumulative 40.
                        result.append(getCachedTabs(bean.type, bean.data[0].isFinanceCompany)[tabIndex].name + "：" + FinanceValueFormat.valueFormatter.formatValue(data1[position].sum()))
                        result.append("\r\n")
                        result.append("同比增长率：" + FinanceValueFormat.valueFormatter.formatPercent(data2[position]))
                        contentView.text = result
                        Handler().postDelayed({
                            var offsetY = y
                            if (y + contentView.measuredHeight > graph.measuredHeight) {
                                offsetY = graph.measuredHeight - contentView.measuredHeight
                            }
                            // The single chart has one bar per group, so position indexes
                            // rectList, xAlias, data1 and data2 directly.
                            val rectF = graph.rectList[position]
                            val offsetX = when (position) {
                                3, 4, 8, 9 -> rectF.left + rectF.width() / 2 - contentView.measuredWidth
                                else -> rectF.left + rectF.width() / 2
                            }
                            val animatorX = ObjectAnimator.ofFloat(contentView, "translationX", contentView.translationX, offsetX.toFloat())
                            val animatorY = ObjectAnimator.ofFloat(contentView, "translationY", contentView.translationY, offsetY.toFloat())
                            val set = AnimatorSet()
                            set.playTogether(animatorX, animatorY)
                            set.duration = 500
                            set.start()
                        }, delay)
                    }
                })
                //绘制关键信息
                val keyData = mutableListOf<Float>()
                // 季度柱状图数据和同比增长率数据合并
                data1.forEach {
                    // keyData puts the group totals first and the growth rates after them. In the
                    // five-column table this places values in the first row and rates in the
                    // second, which convertKey relies on.
                    var sum = 0f
                    it.forEach {
                        sum += it
                    }
                    keyData.add(sum)
                }
                data2.forEach {
                    keyData.add(it)
                }

                showKeyTable(data, keyData)
            }

            // The empty state hides the chart with INVISIBLE, so it keeps its space, and removes
            // the key table with GONE.
            if (isEmpty) {
                graph.visibility = View.INVISIBLE
                data.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
            } else {
                graph.visibility = View.VISIBLE
                data.visibility = View.VISIBLE
                tvEmpty.visibility = View.INVISIBLE

                bindSingleGraph()
            }
        }

    }

    /**
     * Lays out keyData in five columns. Cells before position 5 are formatted as values and the
     * rest as percentages.
     */
    private fun showKeyTable(data: RecyclerView, keyData: List<Float>) {
        // The decoration is added only once. The -0.5 dp spacing is rounded half up, so density 3
        // gives 1.5 px, rounded to 2, for a spacing of -2, unlike the truncation used for the tab
        // grid.
        if (data.itemDecorationCount == 0) {// 防止多次添加
            data.addItemDecoration(GridSpacingItemDecoration(5, -BigDecimal(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, mContext.resources.displayMetrics).toString()).setScale(0, BigDecimal.ROUND_HALF_UP).toInt(), false))
        }
        data.layoutManager = GridLayoutManager(mContext, 5)
        data.adapter = object : BaseQuickAdapter<Float, BaseViewHolder>(R.layout.item_finance_key, keyData) {
            override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                mContext = parent?.context
                return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, null))
            }

            override fun convert(helper: BaseViewHolder?, item: Float?) {
                helper?.let { item?.let { convertKey(helper, item) } }
            }

            private fun convertKey(helper: BaseViewHolder, value: Float) {
                with(helper) {
                    // First-row cells show values, and only cell 0 shows the blue tag. Second-row
                    // cells show percentages coloured C12 when positive and C14 when zero or
                    // negative, and only cell 5 shows the yellow tag.
                    if (adapterPosition < 5) {
                        setText(R.id.tvKey, FinanceValueFormat.valueFormatter.formatValue(value))
                        setVisible(R.id.ivKeyTag, adapterPosition == 0)
                        setImageResource(R.id.ivKeyTag, R.drawable.quote_blue)
                    } else {
                        setText(R.id.tvKey, FinanceValueFormat.valueFormatter.formatPercent(value))
                        if (value > 0) {
                            setTextColor(R.id.tvKey, ActivityCompat.getColor(mContext, R.color.C12))
                        } else {
                            setTextColor(R.id.tvKey, ActivityCompat.getColor(mContext, R.color.C14))
                        }
                        setVisible(R.id.ivKeyTag, adapterPosition == 5)
                        setImageResource(R.id.ivKeyTag, R.drawable.quote_yellow)
                    }
                }
            }

        }
    }

    /**
     * Builds label and formatted-value rows from one data entry for types 2, 4 and 6; any other
     * type gives an empty list. The second argument on the growth rows is true when the rate is
     * zero or negative, but the row binding in convertMore reads only name and content.
     */
    fun getTabs(type: Int, data: QuoteFinanceDataBean): List<TabBean> {
        val tabs = mutableListOf<TabBean>()
        when (type) {
            2 -> {
                // 从左到右
                tabs.add(TabBean("净利润", content = FinanceValueFormat.valueFormatter.formatValue(data.nPFromParentCompanyOwners)))
                tabs.add(TabBean("净利润同比增长", data.nPParentCompanyYOY <= 0f, FinanceValueFormat.valueFormatter.formatPercent(data.nPParentCompanyYOY)))
                tabs.add(TabBean("营业总收入", content = FinanceValueFormat.valueFormatter.formatValue(data.totalOperatingRevenue)))
                tabs.add(TabBean("营业总收入同比增长", data.totalOperatingRevenueGrowRate <= 0f, FinanceValueFormat.valueFormatter.formatPercent(data.totalOperatingRevenueGrowRate)))
                tabs.add(TabBean("营业利润", content = FinanceValueFormat.valueFormatter.formatValue(data.operatingProfit)))
                tabs.add(TabBean("营业利润同比增长", data.operProfitGrowRate <= 0f, FinanceValueFormat.valueFormatter.formatPercent(data.operProfitGrowRate)))
            }
            4 -> {
                // 从左到右
                tabs.add(TabBean("资产合计", content = FinanceValueFormat.valueFormatter.formatValue(data.totalAssets)))
                tabs.add(TabBean("负债合计", content = FinanceValueFormat.valueFormatter.formatValue(data.totalLiability)))
                tabs.add(TabBean("所有者权益合计", content = FinanceValueFormat.valueFormatter.formatValue(data.totalShareholderEquity)))
                tabs.add(TabBean("货币资金", content = FinanceValueFormat.valueFormatter.formatValue(data.cashEquivalents)))
                tabs.add(TabBean("存货", content = FinanceValueFormat.valueFormatter.formatValue(data.inventories)))
            }
            6 -> {
                // 从左到右
                tabs.add(TabBean("经营现金流量净额", content = FinanceValueFormat.valueFormatter.formatValue(data.netOperateCashFlow)))
                tabs.add(TabBean("投资现金流量净额", content = FinanceValueFormat.valueFormatter.formatValue(data.netInvestCashFlow)))
                tabs.add(TabBean("筹资现金流量净额", content = FinanceValueFormat.valueFormatter.formatValue(data.netFinanceCashFlow)))
            }
        }
        return tabs
    }

    /**
     * 按类型缓存标签列表
     */
    fun getCachedTabs(type: Int, isFinanceCompany: Boolean): List<TabBean> {
        // A cached non-empty list is returned as is. Types other than 0, 1 and 5 build an empty
        // list, which is stored but never returned from the cache, so later calls rebuild it.
        var tabs = tabCache.get(type)
        if (tabs != null && tabs.isNotEmpty()) {
            return tabs
        } else {
            tabs = mutableListOf()
        }
        when (type) {
            0 -> {
                // 从左到右
                tabs.add(TabBean("净利润", false))
                tabs.add(TabBean("营业收入"))
                tabs.add(TabBean("每股净资产"))
                tabs.add(TabBean("每股现金流"))
                // The fifth tab depends on isFinanceCompany, but only on the first call for type
                // 0, because later calls return the cached list.
                if (isFinanceCompany) {
                    tabs.add(TabBean("净利率", end = "%"))
                } else {
                    tabs.add(TabBean("毛利率", end = "%"))
                }
                tabs.add(TabBean("每股收益"))
                tabs.add(TabBean("每股公积金"))
                tabs.add(TabBean("每股未分配"))
            }
            1 -> {
                tabs.add(TabBean("净利润", false))
                tabs.add(TabBean("营业收入"))
                tabs.add(TabBean("营业利润"))
            }
            5 -> {
                tabs.add(TabBean("经营现金流", false))
                tabs.add(TabBean("投资现金流"))
                tabs.add(TabBean("筹资现金流"))
            }
        }
        tabCache.put(type, tabs)
        return tabs
    }

    /**
     * clickedPosition must be set before the dialog opens, because the dialog's listener reads it
     * when an option is tapped.
     */
    private fun showChooseDialog(position: Int) {
        clickedPosition = position
        dialog.show()
    }

    /**
     * Cancel only dismisses. Any other tapped view is matched by its index among contentLayout's
     * children, and that index becomes the card's currentShowType: tapping the third child sets 2.
     * The popup flag is cleared and that card is rebound before the dialog closes.
     */
    fun createDialog() = BottomDialog(mContext, R.layout.layout_quote_choose_dialog).apply {
        val listener = View.OnClickListener { v ->
            if (v.id == R.id.tvCancel) {
                this.dismiss()
            } else {
                (data[clickedPosition]).let {
                    for (i in 0 until this.contentLayout.childCount) {
                        if (this.contentLayout.getChildAt(i) == v) {
                            it.currentShowType = i
                            it.showInfo = false
                            notifyItemChanged(clickedPosition)
                            this.dismiss()
                        }
                    }
                }
            }
        }
        // Every direct child of contentLayout gets the same listener, so the order of the children
        // in the layout decides which show type each option selects.
        for (i in 0 until this.contentLayout.childCount) {
            this.contentLayout.getChildAt(i).setOnClickListener(listener)
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnNextClickListener(onNextClickListener: OnNextClickListener) {
        this.nextClickListener = onNextClickListener
    }

    /**
     * Called with the position of the card whose next link was tapped.
     */
    interface OnNextClickListener {
        fun onNextClick(position: Int)
    }
}
