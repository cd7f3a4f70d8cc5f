/*
 * Shows a paged list of topic posts with a banner image, fetched by request code 965 at 15 items
 * per page. Pull-to-refresh resets pageIndex to 1 and reaching the list end increments it; both
 * then call refreshData. refreshData sends the current pageIndex, and its result callback reads
 * the same field to decide whether to replace or append. TopicAdapter binds each item as
 * FindDataNewResponse.HotData and picks which parts of the row to show from liveInfo.styleType.
 * Tapping a row passes the post's bbsId to StockNavigator.openBbs.
 */
package com.talrevel.stock.activity.main

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.FindDataNewResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.DataViewBean
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DataViewActivity : SystemBasicSubActivity() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var bannerView: ImageView? = null
    private var topicRecyclerView: RecyclerView? = null
    private var adapter: TopicAdapter? = null
    /**
     * The page number starts at 1; any value above 1 makes a successful result append rather than
     * replace.
     */
    private var pageIndex = 1

    override fun setLayout() {
        setContentView(R.layout.activity_data_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "数据看盘"

        // When the launching request carries a title, it replaces the default title set on the
        // line above.
        initRequest?.title?.let { title ->
            titleNameView.text = title
        }

        // These two ids come from the com.hz.hkus R class, not from this module's R.
        refreshLayout = findViewById(com.hz.hkus.R.id.refreshLayout)
        bannerView = findViewById(com.hz.hkus.R.id.bannerView)

        topicRecyclerView = findViewById(R.id.topicRecyclerView)
        topicRecyclerView?.layoutManager = LinearLayoutManager(this@DataViewActivity)
        adapter = TopicAdapter()
        topicRecyclerView?.adapter = adapter
        topicRecyclerView?.addItemDecoration(
                ItemDecorationBuilder(this)
                .setDividerHeight(2)
                .setMarginLeft(DensityUtil.dpToPx(16))
                .setMarginRight(DensityUtil.dpToPx(16))
                .build())
        // The empty view is shown only while the adapter holds no items.
        adapter?.emptyView = topicRecyclerView?.let { createEmptyView(it) }

        adapter?.setEnableLoadMore(true)
        adapter?.setLoadMoreView(LoadMoreFooterView())
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page advances before the request is sent; for example, once page 1 is shown,
            // reaching the end asks for page 2.
            pageIndex += 1
            refreshData()
        }, topicRecyclerView)

        refreshLayout?.setOnRefreshListener(object: com.scwang.smart.refresh.layout.listener.OnRefreshListener {

            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // Resetting to 1 makes the callback replace the list and reload the banner instead
                // of appending.
                pageIndex = 1
                refreshData()
            }
        })

        refreshData()

    }

    override fun refreshData() {

        val params = mutableListOf<KeyValueData>()
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        params.add(KeyValueData("page", pageIndex))
        params.add(KeyValueData("size", 15))

        // The request id is sent as "type"; it is left out entirely when there is no initRequest
        // or its id is null.
        initRequest?.id?.let { id ->
            params.add(KeyValueData("type", id))
        }

        val disposable = NetworkRequest.request<DataViewBean>(
                false,
                false,
                965,
                params,
                false,
                DataViewBean::class.java,
                object : NetworkRequest.ResultCallback<DataViewBean> {
            override fun onResult(data: DataViewBean) {
                refreshLayout?.finishRefresh()
                // A null or empty list ends load-more; on page 1 this leaves the existing rows and
                // banner untouched.
                if (!StringUtils.isListEmpty(data.data) ) {
                    // Later pages are appended. Page 1 reloads the banner, replaces all rows, and
                    // then calls loadMoreComplete so the footer can trigger the next page.
                    if (pageIndex > 1) {
                        adapter?.loadMoreComplete()
                        adapter?.addData(data.data)
                    } else {
                        StringUtils.loadImage(data.image, bannerView, R.drawable.banner_default)
                        adapter?.setNewData(data.data)
                        adapter?.loadMoreComplete()
                    }
                } else {
                    adapter?.loadMoreEnd(false)
                }
            }
        }, object : NetworkRequest.ErrorCallback{
            override fun onError(throwable: Throwable) {
                // Refresh and load-more both end on failure, so an error stops the spinner just as
                // an empty page does.
                refreshLayout?.finishRefresh()
                throwable.stackTrace
                adapter?.loadMoreEnd(false)
            }
        })

        // The subscription is kept in mDisposables together with the activity's other
        // subscriptions.
        mDisposables.add(disposable)

    }


    private fun createEmptyView(view: RecyclerView) : View{
        val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, view, false)
        emptyView.findViewById<ImageView>(R.id.emptyImg).setImageResource(R.drawable.quant_emptyview)
        val layoutParams = emptyView.layoutParams
        layoutParams.width = ScreenSize.screenWidth
        // Integer division runs first: a 1920-pixel screen gives 320 * 2 = 640, and a 1000-pixel
        // screen gives 166 * 2 = 332.
        layoutParams.height = ScreenSize.screenHeight / 6 * 2
        return emptyView
    }



    class TopicAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_find_recommand_bbs) {


        override fun convert(helper: BaseViewHolder?, item: Any?) {
            // Every item must be a HotData; any other type throws ClassCastException, and a null
            // helper throws at !!.
            bindTopic(helper!!, item as FindDataNewResponse.HotData)
        }

        protected fun bindTopic(helper: BaseViewHolder, topic: FindDataNewResponse.HotData) {
            val liveInfo = topic.liveInfo
            val titleView = helper.getView<TextView>(R.id.topicTitle)
            // A new listener is set on each bind, so a recycled row opens the post it currently
            // shows.
            helper.itemView.setOnClickListener(DataViewActivity.TopicAdapter.BbsOpenClickListener(liveInfo))
            // Style 1 shows the title only, 2 adds the summary, and 3 adds the cover image. Any
            // other style shows content text if present, otherwise the first background image,
            // otherwise the title alone.
            when (liveInfo.styleType){
                1 -> {
                    helper.setGone(R.id.topicContent, false)
                    helper.setGone(R.id.topicImg, false)
                    titleView.minLines = 1
                }
                2 -> {
                    helper.setGone(R.id.topicContent, true)
                    helper.setText(R.id.topicContent, liveInfo.summary)
                    helper.setGone(R.id.topicImg, false)
                    titleView.minLines = 1
                }
                3 -> {
                    helper.setGone(R.id.topicContent, false)
                    helper.setGone(R.id.topicImg, true)
                    titleView.minLines = 1
                    StringUtils.loadImage(liveInfo.coverImg, helper.getView(R.id.topicImg), R.drawable.default_logo_small)
                }
                else -> {
                    if (!StringUtils.isEmpty(liveInfo.content)) {
                        helper.setVisible(R.id.topicContent, true)
                        helper.setGone(R.id.topicImg, false)
                        helper.setText(R.id.topicContent, liveInfo.content)
                        titleView.minLines = 1
                    } else {
                        helper.setGone(R.id.topicContent, false)
                        val backGroundUrls = liveInfo.backGroundUrl
                        if (backGroundUrls != null && backGroundUrls.isNotEmpty()) {
                            helper.setVisible(R.id.topicImg, true)
                            // The title gets two minimum lines only when the background image is
                            // shown without content text.
                            titleView.minLines = 2
                            StringUtils.loadImage(liveInfo.backGroundUrl[0], helper.getView(R.id.topicImg), R.drawable.default_logo_small)
                        } else {
                            helper.setGone(R.id.topicImg, false)
                            titleView.minLines = 1
                        }

                    }

                }
            }
            StringUtils.setTitleWithIcon(titleView, liveInfo.title, liveInfo.minIcon)
            val userInfo = topic.userInfo
            StringUtils.loadImage(userInfo.userLogoUrl, helper.getView(R.id.userImg), R.drawable.user_male)
            helper.setText(R.id.topicType, userInfo.userName)
            val tagView = helper.getView<TextView>(R.id.topicTag)
            val hotText = topic.hotText
            // The tag is hidden when hotText is null, empty or whitespace only.
            if (hotText.isNullOrEmpty() || hotText.trim().isBlank()) {
                tagView.visibility = View.GONE
            } else {
                tagView.visibility = View.VISIBLE
                // getColor() must return a parseable color string, or Color.parseColor throws
                // IllegalArgumentException. The tag background must also be a GradientDrawable for
                // the casts below to succeed.
                tagView.text = topic.getHotText()
                (tagView.background as GradientDrawable).setStroke(1, Color.parseColor(topic.getColor()))
                (tagView.background as GradientDrawable).cornerRadius = 2f
                tagView.setTextColor(Color.parseColor(topic.getColor()))
            }
            helper.setText(R.id.topicTime, liveInfo.addTime)
            if (TextUtils.isEmpty(liveInfo.readNumText)){
                helper.setGone(R.id.readNum, false)
                helper.setGone(R.id.dot, false)
            } else{
                // The dot separator is shown only together with the read count.
                helper.setText(R.id.readNum, liveInfo.readNumText + " 阅读")
                helper.setGone(R.id.readNum, true)
                helper.setGone(R.id.dot, true)
            }

            // A reply count of "0" is hidden just like an empty one.
            if (TextUtils.isEmpty(liveInfo.replyNumText) || liveInfo.replyNumText == "0"){
                helper.setGone(R.id.commentNum, false)
            } else {
                helper.setGone(R.id.commentNum, true)
                helper.setText(R.id.commentNum, liveInfo.replyNumText + " 评论")
            }


        }

        /**
         * The listener captures the LiveInfo of the row at bind time.
         */
        class BbsOpenClickListener(private val info: FindDataNewResponse.LiveInfo) : View.OnClickListener {
            override fun onClick(v: View) {
                StockNavigator.openBbs(info.bbsId, "0", true)
            }

        }
    }

}
