/*
 * Shows a list of topic entries fetched page by page from the network, in one of two modes set by
 * the "isPart" argument. newInstance stores type and mode in the arguments bundle. initView reads
 * them, sets up the refresh layout, adapter and footer, then makes the first request. In preview
 * mode one page of five items is shown, with a footer that opens QuantTopicActivity. In full mode,
 * pull-to-refresh resets page to 1 and load-more increments it, and both call requestData, whose
 * callbacks either replace or append adapter data depending on page.
 */
package com.talrevel.stock.quant.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DataViewBean
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quant.QuantTopicActivity
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class TopicFragment : BaseLazyLoadFragment() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var footerView: LinearLayout? = null
    private var adapter: TopicAdapter? = null
    /**
     * Overwritten in initView: 5 in preview mode, 15 in full mode.
     */
    private var pageSize: Int = 5
    /**
     * One-based page counter; 1 makes the response replace the list, anything higher appends, and
     * a failed request rolls it back.
     */
    private var page: Int = 1
    /**
     * Sent as the "type" request parameter and passed on to QuantTopicActivity when the footer is
     * tapped.
     */
    private var type: Int = 1
    private var isPart: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_quant_topic_layout
    }

    override fun initView(view: View?) {
        super.initView(view)
        refreshLayout = view?.findViewById(com.hz.hkus.R.id.refreshLayout)
        recyclerView = view?.findViewById(com.talrevel.stock.app2.R.id.recyclerView)
        footerView = view?.findViewById(R.id.footerView)
        adapter = TopicAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(baseActivity)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            ItemDecorationBuilder(baseActivity)
                .setDividerHeight(2)
                .setPaddingLeft(DensityUtil.dp(16))
                .setPaddingRight(DensityUtil.dp(16))
                .build()
        )
        // The adapter shows this view when it holds no items.
        adapter?.emptyView = recyclerView?.let { createEmptyView(it) }

        // Needs arguments to be set, as newInstance does; with a null bundle the !! throws.
        isPart = arguments?.getBoolean("isPart", true)!!
        type = arguments?.getInt("type", 1)!!
        // Preview mode turns off both refresh and load-more, so the footer link is the only way to
        // see more.
        if (isPart) {
            refreshLayout?.setEnableRefresh(false)
            refreshLayout?.setEnableLoadMore(false)
            footerView?.visibility = View.VISIBLE
            adapter?.setEnableLoadMore(false)
            pageSize = 5
        } else {
            refreshLayout?.setEnableRefresh(true)
            footerView?.visibility = View.GONE

            adapter?.setEnableLoadMore(true)
            pageSize = 15
            adapter?.setLoadMoreView(LoadMoreFooterView())
            // The page is incremented before the request; onError decrements it again, so the next
            // load-more asks for the same page.
            adapter?.setOnLoadMoreListener({
                page++
                requestData()
            }, recyclerView)
            refreshLayout?.setOnRefreshListener(object: OnRefreshListener {
                override fun onRefresh(layout: RefreshLayout) {
                    // Resetting to 1 makes the response replace the list instead of appending to
                    // it.
                    page = 1
                    requestData()
                }
            })

        }

        // The footer is visible only in preview mode, so this click opens the full list for the
        // same type.
        footerView?.setOnClickListener {
            var activityRequestContext = ActivityRequestContext()
            activityRequestContext?.type = type
            baseActivity.moveNextActivity(QuantTopicActivity::class.java, activityRequestContext)

        }

        // The first load always runs with page 1 and the pageSize chosen above.
        requestData()
    }

    private fun createEmptyView(view: RecyclerView): View {
        var emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        val params = emptyView.layoutParams
        params.width = ScreenSize.width
        // Integer division runs first, so a height of 1920 gives 1920/6 = 320, then 320*2 = 640.
        params.height = ScreenSize.height/6*2
        return emptyView
    }


    override fun requestData() {
        super.requestData()
        val data = ArrayList<KeyValueData>()
        data.add(KeyValueData("usertoken", UserManager.getUserToken()))
        data.add(KeyValueData("page", page))
        data.add(KeyValueData("size", pageSize))
        data.add(KeyValueData("type", type))
        // When initRequest has an id, it is added as a second "type" entry after the one from the
        // arguments.
        initRequest?.id?.let {
            data.add(KeyValueData("type", it))

        }
        // Both callbacks are added to mDisposables, and the response is parsed as DataViewBean.
        mDisposables.add(NetworkRequest.request(false, false, 967, data, false, DataViewBean::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(data: Any?) {
                        data as DataViewBean
                        refreshLayout?.finishRefresh()
                        if (!StringUtils.isEmpty(data.data)) {

                            // A page above 1 came from load-more, so its items are appended after
                            // the current list.
                            if(page > 1) {
                                adapter?.loadMoreComplete()
                                adapter?.addData(data.data)
                            } else {
                                adapter?.setNewData(data.data)
                                adapter?.loadMoreComplete()
                                // Fewer than 5 items on the first page hides the footer; for
                                // example, 3 items leave no "more" link. In full mode the footer
                                // is already gone.
                                if (data.data.size < 5) {
                                    footerView?.visibility = View.GONE
                                }
                            }

                        } else {
                            // An empty result in preview mode ends load-more with the end view
                            // hidden, and on page 1 it also hides the footer.
                            if (isPart) {
                                adapter?.loadMoreEnd(true)
                                if (page == 1) {
                                    footerView?.visibility = View.GONE
                                }
                            } else {
                                // In full mode the end-of-list view stays visible.
                                adapter?.loadMoreEnd(false)
                            }
                        }
                    }
                },
                object : NetworkRequest.ErrorCallback {
                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                        // Stops the refresh animation and marks it as failed.
                        refreshLayout?.finishRefresh(false)
                        // Page 1 is never decremented, so it never drops below 1.
                        if (page > 1) {
                            page--
                        }
                        adapter?.loadMoreFail()

                    }
                }
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    inner class TopicAdapter : BaseQuickAdapter<FindDataNewResponse.HotData, BaseViewHolder>(R.layout.item_quant_topic) {
        override fun convert(holder: BaseViewHolder?, item: FindDataNewResponse.HotData?) {
            // Both values are forced non-null; a null holder or item throws here.
            bindHotItem(holder!!, item!!)
        }

        protected fun bindHotItem(helper: BaseViewHolder, item: FindDataNewResponse.HotData) {
            helper.setText(R.id.topicTitle, item.liveInfo.title)
            helper.setText(R.id.time, item.liveInfo.addTime)
            // Tapping a row opens the discussion for that item's bbsId.
            helper.itemView.setOnClickListener {
                StockNavigator.openBbs(item.liveInfo.bbsId, "0", true)
            }
        }
    }

    companion object {
        fun newInstance(type:Int, isPart:Boolean): TopicFragment {
            val args = Bundle()
            val fragment = TopicFragment()
            args.putInt("type", type)
            args.putBoolean("isPart", isPart)
            fragment.arguments = args
            fragment.setInflateLazy(false)
            return fragment
        }
    }
}
