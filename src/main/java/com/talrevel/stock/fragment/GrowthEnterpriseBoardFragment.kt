/*
 * Shows a 20-row stock ranking list fetched with request 737 for block 6. It has tabs that pick
 * the sort field, two header tags that toggle the sort direction, and three index rows whose check
 * boxes recolour a marker image. initView wires all views and listeners once. Each tab change or
 * tag tap updates sortField and sortOrder, then calls loadRankingData, which sends both to
 * NetworkRequest and posts the result into the adapter 100 ms later through mHandler. Resume and
 * pull-to-refresh both reload through requestData with the current sort state, and pausing drops
 * any pending posted update.
 */
package com.talrevel.stock.fragment

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.StockRankingAStockActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.StockRankingData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quotes.adapter.StockRankingAdapter
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.ui.component.dialog.GebRulesDialogFragment
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.lang.ref.WeakReference
import skin.support.widget.SkinCompatSupportable

class GrowthEnterpriseBoardFragment : BaseLazyLoadFragment(), OnRefreshListener, SkinCompatSupportable {

    private var refreshLayout: SmartRefreshLayout? = null
    private var rankingTitleTab: TabLayoutIndicatorWidthCustom? = null
    private var rankingMore: TextView? = null
    private var priceTag: TextView? = null
    private var updownRateTag: TextView? = null
    private var rankingRecycler: RecyclerView? = null
    private var headerTitle2: TextView? = null
    private var headerTitle1: TextView? = null
    private var index1Layout: ConstraintLayout? = null
    private var index2Layout: ConstraintLayout? = null
    private var index3Layout: ConstraintLayout? = null

    private var adapter: StockRankingAdapter? = null

    /**
     * Carries the delayed adapter update posted in loadRankingData; it holds the fragment only
     * through a WeakReference, and onFragmentPause clears everything queued on it.
     */
    private val mHandler = FragmentHandler(this)

    /**
     * 弱引用Handler
     */
    private class FragmentHandler internal constructor(fragment: GrowthEnterpriseBoardFragment) : Handler() {
        private var mFragmentReference: WeakReference<GrowthEnterpriseBoardFragment>? = null

        init {
            this.mFragmentReference = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            val fragment = mFragmentReference!!.get() ?: return
        }
    }

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Value sent as "sort". It starts at 15, the same value tab 0 and the fallback branch of
     * setSortField choose, and toggleSortTag sets it to 4 when the price tag is tapped.
     */
    private var sortField = 15
    /**
     * Value sent as "type": toggleSortTag sets 0 when its tag switches to rise_img and 1 when it
     * switches to fall_img; onSortChanged forces it back to 1.
     */
    private var sortOrder = 1


    /**
     * Looks up every view once and installs all listeners; the !! uses on rankingRecycler here,
     * and on the tags and tab later, need the layout to contain those ids.
     */
    override fun initView(view: View?) {
        super.initView(view)

        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        rankingTitleTab = view?.findViewById(R.id.rankingTitleTab)
        rankingMore = view?.findViewById(R.id.rankingMoreLayout)
        priceTag = view?.findViewById(R.id.top_price_tag)
        updownRateTag = view?.findViewById(R.id.top_updownrate_tag)
        rankingRecycler = view?.findViewById(R.id.rankingRecyclerView)
        headerTitle1 = view?.findViewById(R.id.tv_header_title_1)
        headerTitle2 = view?.findViewById(R.id.tv_header_title_2)
        index1Layout = view?.findViewById(R.id.index1Layout)
        index2Layout = view?.findViewById(R.id.index2Layout)
        index3Layout = view?.findViewById(R.id.index3Layout)
        adapter = StockRankingAdapter(baseActivity)
        rankingRecycler!!.isFocusableInTouchMode = false
        val linearLayoutManager = LinearLayoutManager(baseActivity)
        rankingRecycler!!.layoutManager = linearLayoutManager

        // 屏蔽加载更多
        adapter?.loadMoreEnd(false)

        rankingRecycler!!.adapter = adapter

        refreshLayout?.setOnRefreshListener(this)



        // Both sort tags share toggleSortTag, which tells them apart by view id.
        priceTag?.setOnClickListener {
            toggleSortTag(this.priceTag!!)
        }

        updownRateTag?.setOnClickListener {
            toggleSortTag(this.updownRateTag!!)
        }

        rankingMore?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openRankingActivity()
            }
        })

        // A tab change first puts both tags back to state 0, so the first tap on either tag after
        // it gives rise_img and sortOrder 0.
        rankingTitleTab?.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                resetPriceViews()
                onSortChanged(tab.getPosition())
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }

            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

            }
        })

        headerTitle1?.setOnClickListener(EmptyClickListener())

        headerTitle2?.setOnClickListener {
            GebRulesDialogFragment().newInstance()?.show(fragmentManager!!,"")
        }

        // The three index rows reuse the same inner ids, so bindIndexItem tells them apart only by
        // the id of the row layout.
        bindIndexItem(index1Layout)
        bindIndexItem(index2Layout)
        bindIndexItem(index3Layout)

    }


    /**
     * Sets each row's label and first check state by its layout id: only index1Layout starts
     * checked with the blue marker, while the other two start unchecked with the unselect image. A
     * row with any other id keeps only the unselect image and still gets the listener.
     */
    private fun bindIndexItem(view: View?){
        val indexCheckBox:CheckBox? = view?.findViewById(R.id.indexCheckBox)
        val indexName:TextView? = view?.findViewById(R.id.indexName)
        val indexValue:TextView? = view?.findViewById(R.id.indexValue)
        val selectTypeImg:ImageView? = view?.findViewById(R.id.selectTypeImg)
        selectTypeImg?.setImageResource(R.drawable.geb_selected_unselect)
        when(view?.getId()){
            R.id.index1Layout ->{
                indexName?.text = "主力资金净流入"
                indexCheckBox?.setChecked(true)
                selectTypeImg?.setImageResource(R.drawable.geb_selected_blue)
            }
            R.id.index2Layout ->{
                indexName?.text = "主力资金流入"
                indexCheckBox?.setChecked(false)
            }
            R.id.index3Layout ->{
                indexName?.text = "主力资金流出"
                indexCheckBox?.setChecked(false)
            }
        }
        // The listener is attached after setChecked, so the first state set above does not run it;
        // after that each row recolours only its own image.
        indexCheckBox?.setOnCheckedChangeListener(IndexCheckListener(selectTypeImg,view))


    }

    private class EmptyClickListener : View.OnClickListener{
        override fun onClick(v: View?) {

        }
    }

    /**
     * Maps a check to a colour by row id: blue for index1Layout, red for index2Layout and green
     * for index3Layout, while unchecking shows the unselect image. Nothing here unchecks the other
     * rows, so several rows can be checked at once.
     */
    private class IndexCheckListener(private val selectTypeImage: ImageView?,private val indexLayout:View?) : CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            if(!isChecked){
                selectTypeImage?.setImageResource(R.drawable.geb_selected_unselect)
            }else{
                when(indexLayout?.getId()){
                    R.id.index1Layout ->{
                        selectTypeImage?.setImageResource(R.drawable.geb_selected_blue)
                    }
                    R.id.index2Layout ->{
                        selectTypeImage?.setImageResource(R.drawable.geb_selected_red)
                    }
                    R.id.index3Layout ->{
                        selectTypeImage?.setImageResource(R.drawable.geb_selected_green)
                    }
                    else -> {

                    }
                }

            }
        }

    }


    /**
     * Every resume reloads the list with the current sortField and sortOrder.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        applySkin()
        requestData()
    }


    /**
     * Shared entry for resume and pull-to-refresh; the base call runs first, then the ranking
     * request.
     */
    override fun requestData() {
        super.requestData()
        loadRankingData()
    }

    /**
     * Takes a tab position, maps it to a sort field, and resets the direction to 1 before
     * reloading.
     */
    private fun onSortChanged(sortType: Int) {
        setSortField(sortType)
        sortOrder = 1
        loadRankingData()
    }

    /**
     * Maps a tab position to a sort field and relabels updownRateTag to match. For example,
     * position 2 gives sortField 26 and the label "5分钟". Positions outside 0 to 4 fall back to tab
     * 0's values. It is also called when the rate tag is tapped, so that tag always sorts by the
     * selected tab's field.
     */
    private fun setSortField(type: Int) {
        when (type) {
            0 -> {
                sortField = 15
                updownRateTag!!.setText("涨跌幅")
            }
            1 -> {
                sortField = 25
                updownRateTag!!.setText("换手率")
            }
            2 -> {
                sortField = 26
                updownRateTag!!.setText("5分钟")
            }
            3 -> {
                sortField = 17
                updownRateTag!!.setText("振幅")
            }
            4 -> {
                sortField = 5
                updownRateTag!!.setText("成交量")
            }
            else -> {
                sortField = 15
                updownRateTag!!.setText("涨跌幅")
            }
        }
    }

    /**
     * Opens the full ranking screen with a request context whose type is 6.
     */
    fun openRankingActivity() {
        val requestContext = ActivityRequestContext()
        requestContext.setType(6)
        baseActivity.moveNextActivity(StockRankingAStockActivity::class.java, requestContext)
    }


    /**
     * Puts both tags into state 0, showing stocksign_long on priceTag and fall_img on
     * updownRateTag.
     */
    private fun resetPriceViews() {
        priceTag!!.setTag(0)
        updownRateTag!!.setTag(0)
        val drawable = baseActivity.resources.getDrawable(R.drawable.fall_img)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val drawableLong = baseActivity.resources.getDrawable(R.drawable.stocksign_long)
        drawableLong.setBounds(0, 0, drawableLong.minimumWidth, drawableLong.minimumHeight)
        priceTag!!.setCompoundDrawables(null, null, drawableLong, null)
        updownRateTag!!.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * The tag object on each view holds its state: null before any tap, 1 after a rise, 0 after a
     * fall, and -1 when the other tag was tapped last. A null or 0 state steps to rise_img, state
     * 1 and sortOrder 0. A state of 1, -1 or any other value steps to fall_img, state 0 and
     * sortOrder 1. For example, the first tap on priceTag sends sortField 4 with type 0, and a
     * second tap sends sortField 4 with type 1.
     */
    fun toggleSortTag(tag: TextView) {
        var resetViewTag: TextView? = null
        resetViewTag = if (tag.getId() == R.id.top_updownrate_tag) {
            priceTag
        } else {
            updownRateTag
        }
        var drawableUp: Drawable? = ContextCompat.getDrawable(baseActivity, R.drawable.rise_img)
        if (drawableUp != null) {
            drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        }
        var drawableDown: Drawable? = ContextCompat.getDrawable(baseActivity, R.drawable.fall_img)
        if (drawableDown != null) {
            drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
        }
        var drawableLong: Drawable? = ContextCompat.getDrawable(baseActivity, R.drawable.stocksign_long)
        if (drawableLong != null) {
            drawableLong.setBounds(0, 0, drawableLong.minimumWidth, drawableLong.minimumHeight)
        }
        // The other tag is reset before this one changes, so only one tag shows a direction arrow
        // at a time.
        resetViewTag?.setCompoundDrawables(null, null, drawableLong, null)
        resetViewTag?.setTag(-1)
        if (tag.getTag() != null) {
            val drawable: Drawable?
            val type = tag.getTag()
            if (type == 1) {
                drawable = drawableDown
                tag.setCompoundDrawables(null, null, drawable, null)
                tag.setTag(0)
                sortOrder = 1
            } else if (type == 0) {
                drawable = drawableUp
                tag.setCompoundDrawables(null, null, drawable, null)
                tag.setTag(1)
                sortOrder = 0
            } else if (type == -1) {
                tag.setCompoundDrawables(null, null, drawableDown, null)
                tag.setTag(0)
                sortOrder = 1
            } else {
                tag.setCompoundDrawables(null, null, drawableDown, null)
                sortOrder = 1
                tag.setTag(0)
            }
        } else {
            tag.setCompoundDrawables(null, null, drawableUp, null)
            sortOrder = 0
            tag.setTag(1)
        }

        // Price sorting uses the fixed field 4. The rate tag instead takes the field of the
        // selected tab, keeping its label and field in step.
        if (tag.getId() == R.id.top_price_tag) {
            this.sortField = 4
        } else {
            setSortField(rankingTitleTab!!.getSelectedTabPosition())
        }

        loadRankingData()
    }

    /**
     * Pull-to-refresh reloads with the current sort state; the spinner is stopped in the result
     * handler.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestData()
    }


    /**
     * Requests rows 0 to 20 of block 6 with request id 737, sending the user token, sortField and
     * sortOrder. Each call adds a new subscription to mDisposables.
     */
    private fun loadRankingData() {
        val list = ArrayList<KeyValueData>()

        val requestContext = ActivityRequestContext()
        requestContext.setRequestID(737)
        requestContext.setTag("0")
        requestContext.setFragmentRequest(true)
        list.add(KeyValueData("usertoken", UserManager.userToken()))
        list.add(KeyValueData("block", 6))
        list.add(KeyValueData("sort", sortField))
        list.add(KeyValueData("type", sortOrder))
        list.add(KeyValueData("start", 0))
        list.add(KeyValueData("end", 20))
        requestContext.setKeyValueDatas(list)
        mDisposables.add(NetworkRequest.request(737, list, StockRankingData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any?) {
                        handleResult(result as StockRankingData?)
                    }

                    private fun handleResult(result: StockRankingData?) {
                        // The spinner is stopped before any check, so it also ends when the result
                        // is null or empty.
                        refreshLayout?.finishRefresh()
                        // A null result, or a null rankingTitleTab, leaves the current list
                        // unchanged.
                        if (result == null || rankingTitleTab == null) {
                            return
                        }
                        // An empty list is ignored too, so the previous rows stay on screen rather
                        // than being cleared.
                        if (StringUtils.isEmpty(result.list)) {
                            return
                        }
                        // The update is posted 100 ms later on mHandler, so onFragmentPause can
                        // still cancel it; the fields are checked again when it runs.
                        mHandler.postDelayed(object : Runnable {


                            override fun run() {
                                if (rankingTitleTab == null || adapter == null) {
                                    return
                                }
                                // The adapter gets the tab position as it is when this runs, which
                                // may differ from the tab selected when the request was sent.
                                adapter?.setSelectedTab(rankingTitleTab!!.getSelectedTabPosition())
                                adapter?.replaceData(result.list)
                            }
                        }, 100)

                    }
                }))
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Removing all callbacks and messages cancels any list update from loadRankingData that
        // has not run yet.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun applySkin() {

    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_geb_layout
    }


    companion object {

        /**
         * Calls setInflateLazy(true) before returning, a step that a plain constructor call skips.
         */
        fun newInstance(): GrowthEnterpriseBoardFragment {
            val fragment = GrowthEnterpriseBoardFragment()
            fragment.setInflateLazy(true)
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
