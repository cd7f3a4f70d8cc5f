/*
 * Shows a paged list of automatic new-share subscription records in a RecyclerView that is built
 * in code rather than from a layout. The first time the fragment becomes visible, requestData
 * resets the cursor and fetches the first page. Scrolling to the end triggers onLoadMoreRequested,
 * which fetches the next page using the last row's rowId as the cursor. The first page replaces
 * the list, and later pages are appended and set the load-more footer state. The adapter is
 * created lazily and needs mRecyclerView to be assigned first.
 */
package com.talrevel.trade.hx.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.interceptor.normalSubscribe
import app.network.ioMain
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.trade.R
import com.talrevel.trade.hx.api.TradeHxApiManager
import com.talrevel.trade.hx.entity.AutoMakeNewRecordEntity

class AutoMakeNewRecordFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mRecyclerView: RecyclerView
    /**
     * The also block attaches the layout manager, the load-more listener and the empty view to
     * mRecyclerView. The first access must therefore come after inflaterView has assigned that
     * field, or the lateinit read throws.
     */
    private val mAdapter by lazy {
        object : BaseQuickAdapter<AutoMakeNewRecordEntity, BaseViewHolder>(R.layout.item_trade_hx_auto_make_new_record) {
            override fun convert(helper: BaseViewHolder, item: AutoMakeNewRecordEntity?) {
                helper.setText(R.id.stockName, item?.securityName)
                helper.setText(R.id.stockCode, String.format("(%s)", item?.securityId))
                helper.setText(R.id.salePriceValue, item?.applyPrice)//申购价格
                helper.setText(R.id.saleDate, String.format("申购：%s", item?.applyDay))//申购日期
                helper.setText(R.id.saleNumContent, item?.applyText)//申购配号
                helper.setText(R.id.saleNumDate, String.format("配号：%s", item?.getNumberDay))//配号日期
                helper.setText(R.id.saleNumStartDate, String.format("起始配号：%s", item?.beginNumberIDText))//起始配号
                helper.setText(R.id.saleNumDateNum, String.format("配号数量：%s", item?.numberVolume))//配号数量
                // formatNull turns a missing match number into empty text after the label. The
                // other fields are passed to String.format as they are.
                helper.setText(R.id.saleWinNum, String.format("中签：%s", formatNull(item?.matchNumberIdText)))//中签配号
                helper.setText(R.id.saleWinResult, item?.hasMatchNumberText)//中签结果
            }
        }.also { adapter ->
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.adapter = adapter
            adapter.setEnableLoadMore(true)
            adapter.setOnLoadMoreListener(this@AutoMakeNewRecordFragment, mRecyclerView)
            val emptyView = layoutInflater.inflate(R.layout.view_trade_hx_position_empty, mRecyclerView, false)
            emptyView.setBackgroundColor(ContextCompat.getColor(emptyView.context, R.color.base_transparent))
            emptyView.findViewById<TextView>(R.id.position_txt).text = "暂无自动打新记录"
            emptyView.findViewById<View>(R.id.position_get_click).visibility = View.INVISIBLE
            adapter.emptyView = emptyView
        }
    }

    /**
     * "0" marks a first-page request: innerRequest uses it to choose between replacing and
     * appending rows and to decide whether a failure reaches the footer.
     */
    private var lastId: String = "0"

    override fun getLayoutId(): Int = 0

    private fun formatNull(str: String?): String {
        // Both null and "" give "", so callers always get a non-null string.
        return if (str.isNullOrEmpty()) "" else str
    }

    private fun innerRequest() {
        TradeHxApiManager.getInstance().api.autoMakeNewRecord(mapOf("pageSize" to 20, "lastId" to lastId))
                .compose(ioMain(this))
                .normalSubscribe(onSuccess = {
                    if ("0" == lastId) {
                        mAdapter.setNewData(it.data)
                    } else {
                        if (!it.data.isNullOrEmpty()) {
                            mAdapter.addData(it.data!!)
                        }
                        if (it.data.isNullOrEmpty()) {
                            mAdapter.loadMoreEnd()
                        } else if (it.data?.size == 20) {
                            mAdapter.loadMoreComplete()
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }
                    // the last row's id is the cursor for the next page
                    if (!it.data.isNullOrEmpty()) {
                        // The cursor advances only when rows arrive, so an empty page leaves
                        // lastId unchanged for any later request.
                        lastId = it.data!![it.data!!.size - 1].rowId
                    }
                }, onError = {
                    if ("0" != lastId) {
                        mAdapter.loadMoreFail()
                    }
                }, showLoading = false, showErrorToast = false)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData()
    }

    override fun initView(contentView: View?) {
    }

    override fun inflaterView(inflater: LayoutInflater, container: ViewGroup?): View {
        return RecyclerView(context!!).apply {
            // A non-positive size such as matchParent passes through unchanged, and only positive
            // values are converted with dp. The second assignment keeps this width and sets the
            // height to wrapContent.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent.let { if (it > 0) it.dp else it }, layoutParams?.height
                    ?: 0)
            layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0, wrapContent.let {
                if (it > 0) it.dp else it
            })
            isNestedScrollingEnabled = false
            // This is stored here so that the lazy adapter can attach itself to this view.
            mRecyclerView = this
        }
    }

    override fun onLoadMoreRequested() {
        innerRequest()
    }

    override fun requestData() {
        // Resetting the cursor makes the response replace the list instead of appending to it.
        lastId = "0"
        innerRequest()
    }


}
