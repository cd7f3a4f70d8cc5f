/*
 * Shows a stock's funds tab: three summary panels and a list of longhu bang entries, each row
 * nesting a buy list and a sell list of departments. initView binds views and wires the buttons
 * and the date picker. Every resume calls requestData, and its result fills the panels, the date
 * text and the list through bindSummary and bindDetail. Picking a date sets selectedDate and calls
 * requestDateData, which refreshes only the list. selectedDate is shared state that decides
 * whether an empty list shows the no-data group or the list's own empty view.
 */
package com.talrevel.stock.quotes

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.Department
import com.talrevel.stock.data.entity.kotlinData.LonghuBangData
import com.talrevel.stock.data.entity.kotlinData.StockZijinTabBean
import com.talrevel.stock.data.entity.kotlinData.StockZijinTabData
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.DragonTigerBoardActivity
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import java.util.Calendar

class StockZijinTabFragment: BaseLazyLoadFragment() {

    /**
     * Read from the arguments in initView and sent as "innercode" with both requests.
     */
    private var innerCode:String? = null
    private var goProductTigerButton:TextView? = null

    private var fundFlowView: StockQuantProductView? = null
    private var northView:StockQuantProductView? = null
    private var marginView:StockQuantProductView? = null
    private var longhuBangRecyclerView:RecyclerView? = null

    private var noDataGroup: Group? = null
    private var showDataGroup: Group? = null
    private var noDataText: TextView? = null
    private var noDataButton:TextView? = null


    private var datePicker:TextView? = null

    private var longhuBangAdapter:LonghuBangAdapter? = null

    /**
     * Empty until the user picks a date, and never cleared afterwards. While it is empty, an empty
     * list switches to the no-data group.
     */
    private var selectedDate:String = ""
    /**
     * Month is kept zero-based, as DatePickerDialog expects. All three values are recomputed each
     * time the picker opens.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    /**
     * Captured once in initView, so the fallback "today" is the time the view was created.
     */
    private var calendar:Calendar? = null

    companion object FragmentFactory {
        /**
         * The code is stored under the same key that initView reads back.
         */
        fun newInstance(innerCode: String?): StockZijinTabFragment {
            val args = Bundle()
            args.putString("EXTRA_INNER_CODE", innerCode)
            val fragment = StockZijinTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Bundle.getString with a default returns "" when the key is missing or holds null, so a
        // null code is sent as "".
        innerCode = arguments?.getString("EXTRA_INNER_CODE", "")
        goProductTigerButton = view?.findViewById(R.id.goProductTigerBtn)
        fundFlowView = view?.findViewById(R.id.fundflowView)
        northView = view?.findViewById(R.id.northView)
        marginView = view?.findViewById(R.id.marginView)
        longhuBangRecyclerView = view?.findViewById(R.id.longhubangRecyclerView)
        datePicker = view?.findViewById(R.id.datePicker)
        showDataGroup = view?.findViewById(R.id.showDataGroup)
        noDataGroup = view?.findViewById(R.id.lhNoDataGroup)
        noDataButton = view?.findViewById(R.id.lhNoDataBtn)
        noDataText = view?.findViewById(R.id.lhNoDataText)

        goProductTigerButton?.setOnClickListener {
            baseActivity.moveNextActivity(DragonTigerBoardActivity::class.java,null)
        }
        longhuBangRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        longhuBangAdapter = LonghuBangAdapter()
        longhuBangRecyclerView?.adapter = longhuBangAdapter
        // Gives the outer list 8dp spacing between rows.
        longhuBangRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).setMode(4).setSpacing(DensityUtil.dpToPx(8)).build())
        // The empty view shows when the adapter gets an empty list, for example after a selected
        // date returns no entries.
        longhuBangAdapter?.emptyView = longhuBangRecyclerView?.createEmptyView()

        calendar = Calendar.getInstance()
        datePicker?.setOnClickListener {
            // Start the picker at the shown date, or at today if it cannot be parsed
            try {
                // The "-"-separated picker text is split into year, month and day. Too few parts
                // or a non-number throws, and the catch falls back to the calendar.
                val datum = datePicker?.text.toString().split("-")
                year= datum[0].toInt()
                // Displayed months run from 1 to 12, but the dialog wants 0 to 11.
                month = datum[1].toInt()-1
                day = datum[2].toInt()
            } catch (e: Exception) {
                year = calendar!!.get(Calendar.YEAR)
                month = calendar!!.get(Calendar.MONTH)
                day = calendar!!.get(Calendar.DAY_OF_MONTH)
            }
            // The chosen date comes back through dateSetListener.
            DatePickerDialog(baseActivity,dateSetListener,year,month,day).show()
        }

    }

    /**
     * Inflated with the list as parent but not attached, so layoutParams exist and can be resized.
     * The height divides before it multiplies: a height of 1000 gives 166 * 2 = 332.
     */
    private fun RecyclerView.createEmptyView() = layoutInflater!!.inflate(R.layout.ngw_list_empty,this,false).apply {
        (findViewById<ImageView>(R.id.emptyImg)).setImageResource(R.drawable.quant_emptyview)
        val params = layoutParams
        params.width = ScreenSize.width
        params.height = ScreenSize.height / 6 * 2
    }


    /**
     * The dialog reports a zero-based month, so one is added before formatting. The text must be
     * set before requestDateData runs, because that request reads the date from the text.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        datePicker?.text = formatDate(year, monthOfYear+1, dayOfMonth)
        selectedDate = datePicker?.text.toString()
        requestDateData()
    }


    /**
     * For example, month 3 and day 5 give the year followed by "-03-05".
     */
    private fun formatDate(year: Int,month: Int,dayOfMonth: Int): String {
        return StringBuffer().append(year).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(dayOfMonth)).toString()
    }
    private fun padTwoDigits(number: Int):String{
        // Only values below 10 get a leading zero: 7 gives "07" and 12 stays "12".
        return (if (number < 10) "0" else "") + number
    }

    /**
     * Each resume fetches the summary again and overwrites the date text with the returned date.
     * selectedDate keeps its value.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        requestData()
    }

    override fun requestData() {
        super.requestData()
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("innercode",innerCode))
        // On error only the stack trace is read, so the views keep their previous content.
        mDisposables.add(NetworkRequest.request(969,params,StockZijinTabBean::class.java,NetworkRequest.ResultCallback {
            bindSummary(it)
        },NetworkRequest.ErrorCallback { it.stackTrace }))
    }

    private fun requestDateData(){
        val params = ArrayList<KeyValueData>()
        params.add(KeyValueData("innercode",innerCode))
        // This is the text that dateSetListener has just formatted.
        params.add(KeyValueData("date",datePicker?.text.toString()))
        mDisposables.add(
            NetworkRequest.request(970,params,StockZijinTabBean::class.java,NetworkRequest.ResultCallback {
            bindDetail(it.data)
        },NetworkRequest.ErrorCallback {
            it.stackTrace
            // The list is cleared, but the visibility of the two groups is left as it was.
            longhuBangAdapter?.setNewData(null)
        }))
    }

    /**
     * All three panels get the same name. The same data then drives the list, so the first load
     * needs no second request.
     */
    private fun bindSummary(stockZijinTabBean: StockZijinTabBean){
        fundFlowView?.bindData(stockZijinTabBean.data.zjlx,stockZijinTabBean.data.name)
        northView?.bindData(stockZijinTabBean.data.bxzj,stockZijinTabBean.data.name)
        marginView?.bindData(stockZijinTabBean.data.rzrq,stockZijinTabBean.data.name)
        datePicker?.text = stockZijinTabBean.data.date
        bindDetail(stockZijinTabBean.data)
    }

    private fun bindDetail(stockZijinTabData: StockZijinTabData){
        // The no-data group shows only when no date has been picked and the list is null or empty.
        // After a date has been picked, an empty result shows the list with its empty view.
        if (TextUtils.isEmpty(selectedDate) && (stockZijinTabData.xlhb == null || stockZijinTabData.xlhb.isEmpty())){
            showDataGroup?.visibility = View.GONE
            noDataGroup?.visibility = View.VISIBLE
            noDataText?.text = stockZijinTabData.name + "最近一年未曾上龙虎榜"
            // This goes to the same screen as the top button. The listener is set again each time
            // this branch runs.
            noDataButton?.setOnClickListener {
                baseActivity.moveNextActivity(DragonTigerBoardActivity::class.java,null)
            }
        }else{
            showDataGroup?.visibility = View.VISIBLE
            noDataGroup?.visibility = View.GONE
            longhuBangAdapter?.setNewData(stockZijinTabData.xlhb)
        }
    }

    override fun getLayoutId() = R.layout.fragment_stock_zijin_tab

    /**
     * Each row holds two nested lists, which are rebuilt on every bind because view holders are
     * recycled.
     */
    private inner class LonghuBangAdapter : BaseQuickAdapter<LonghuBangData, BaseViewHolder>(R.layout.item_stock_longhubang) {
        override fun convert(helper: BaseViewHolder, item: LonghuBangData) {
            helper.convertLonghuBang(helper,item)
        }

        private fun BaseViewHolder.convertLonghuBang(helper: BaseViewHolder, item: LonghuBangData) {
            helper?.setText(R.id.reason,"上榜理由：${item.sbly_data}")
            val buyRecyclerView = helper?.getView<RecyclerView>(R.id.buyTop5RecyclerView)
            val sellRecyclerView = helper?.getView<RecyclerView>(R.id.sellTop5RecyclerView)

            // 买入前五
            val buyList = item.buy_list
            // A new adapter and layout manager are created on every bind, so a recycled holder
            // never shows the previous item's departments.
            val buyAdapter = DepartmentAdapter()
            buyRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
            buyRecyclerView?.adapter = buyAdapter
            // The decoration count guards against stacking another divider each time a holder is
            // reused.
            if (buyRecyclerView?.itemDecorationCount == 0) {
                buyRecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).setMode(2).setLeftPadding(DensityUtil.dpToPx(10)).setRightPadding(DensityUtil.dpToPx(10)).build())
            }

            // The empty view is inflated again on every bind and shows when buyList is null or
            // empty.
            buyAdapter.emptyView = layoutInflater.inflate(R.layout.ngw_list_empty,buyRecyclerView,false).apply {
                (findViewById<ImageView>(R.id.emptyImg)).setImageResource(R.drawable.quant_emptyview)
            }
            buyAdapter.setNewData(buyList)

            // 卖出前五
            val sellList = item.sell_list
            // The sell list follows the same steps as the buy list.
            val sellAdapter = DepartmentAdapter()
            sellRecyclerView?.layoutManager = LinearLayoutManager(baseActivity)
            sellRecyclerView?.adapter = sellAdapter
            if (sellRecyclerView?.itemDecorationCount == 0) {
                sellRecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).setMode(2).setLeftPadding(DensityUtil.dpToPx(10)).setRightPadding(DensityUtil.dpToPx(10)).build())
            }

            sellAdapter.emptyView = layoutInflater.inflate(R.layout.ngw_list_empty,sellRecyclerView,false).apply {
                (findViewById<ImageView>(R.id.emptyImg)).setImageResource(R.drawable.quant_emptyview)
            }
            sellAdapter.setNewData(sellList)

        }
    }

    /**
     * Each row shows one department's name, buy value, sell value, proportion and optional label
     * tags.
     */
    private inner class DepartmentAdapter: BaseQuickAdapter<Department, BaseViewHolder>(R.layout.item_dragontiger_getmoney_item) {
        override fun convert(helper: BaseViewHolder, item: Department)  = helper.convertDepartment(helper,item)

        private fun BaseViewHolder.convertDepartment(helper: BaseViewHolder,item: Department){
            helper?.setText(R.id.name,item.name)
            helper?.setText(R.id.buyValue,item.buy)
            helper?.setText(R.id.sellValue,item.sell)
            helper.setText(R.id.value3,item.proportion)
            // ColorUtil picks the color from the proportion value itself.
            helper.setTextColor(R.id.value3, ColorUtil.getValueColor(item.proportion))
            // The tag row starts hidden and becomes visible only when labels exist and are
            // non-empty.
            helper.setGone(R.id.tagsLayout,false)

            // The checks run in order, so a name containing both totals takes the buy color.
            if (item.name.contains("买入前五合计")){
                helper?.setTextColor(R.id.name,ContextCompat.getColor(baseActivity,R.color.NC12))
            }else if (item.name.contains("卖出前五合计")){
                helper?.setTextColor(R.id.name,ContextCompat.getColor(baseActivity,R.color.NC14))
            }else{
                helper?.setTextColor(R.id.name,ContextCompat.getColor(baseActivity,R.color.NC1))
            }

            val tagsLayout = helper.getView<FlexboxLayout>(R.id.tagsLayout)
            // Removing old tags first stops a recycled holder from adding these labels on top of
            // the previous item's.
            tagsLayout.removeAllViews()
            // A null label list skips this block and leaves the tag row hidden.
            item.label?.run {
                if (this.isEmpty()){
                    helper.setGone(R.id.tagsLayout,false)
                    return@run
                }
                helper.setVisible(R.id.tagsLayout,true)
                this.forEach {
                    val tag = SuperButton(baseActivity)
                    // Each tag is 17dp high, with 1dp left and top margins.
                    val layoutParams  = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(17))
                    layoutParams.setMargins(DensityUtil.dpToPx(1),DensityUtil.dpToPx(1),0,0)

                    tag.layoutParams = layoutParams
                    tag.text = it
                    tag.setPadding(DensityUtil.dpToPx(2),DensityUtil.dpToPx(0),DensityUtil.dpToPx(2),DensityUtil.dpToPx(0))
                    tag.setCornersRadius(DensityUtil.dpToPx(1).toFloat())
                    // The first colors set are the defaults. The sell check and then the "3日"
                    // check override them, so a "3日" tag in a sell row ends up in the "3日" colors.
                    tag.setSolidColor(Color.parseColor("#21FF424A"))
                    tag.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC12))
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_SP,9F)
                    tag.gravity = Gravity.CENTER
                    // The sell check uses the item's index, not the tag text, so all tags in such
                    // a row change together.
                    if (item.index.contains("卖")){
                        tag.setSolidColor(Color.parseColor("#2100A93B"))
                        tag.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC14))
                    }
                    if ("3日" == it){
                        tag.setSolidColor(Color.parseColor("#219999A3"))
                        tag.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC4))
                    }
                    // Called after every style setter, so it sees the final colors chosen above.
                    tag.apply()
                    tagsLayout.addView(tag)
                }
            }
        }
    }


}
