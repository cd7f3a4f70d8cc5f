/*
 * Shows one topic: page 1 of a comment request carries the topic's head post as its first row, and
 * that post is rendered as a web page in a WebView created in code. The remaining rows fill a
 * comment list below it. Two comment tabs (type 0 and 1) and a likes tab each keep their own list,
 * page counter and load-more flag, while one adapter is switched between the lists. Refresh and
 * load-more act on the tab on screen. Responses are matched to the type and page they were
 * requested for, and initWeb must run before any response reaches initHeadInfo.
 */
package com.talrevel.stock.topic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.DraftLocalData
import com.talrevel.stock.data.entity.FriendData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.UserData
import com.talrevel.stock.data.entity.kotlinData.NewTopicData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.entity.kotlinData.NewTopicLikePeopleData
import com.talrevel.stock.data.manager.DraftManager
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.face.FaceSpanHelper
import com.talrevel.stock.keybord.DispatchLinearLayout
import com.talrevel.stock.keybord.SoftKeyboard
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.ShareCallback
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.loading.LoadingDialog
import com.talrevel.stock.util.ScreenUtil
import com.talrevel.stock.util.LogUtil as DebugLog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.talrevel.stock.tool.NetworkUtils
import kotlinx.android.synthetic.main.activity_new_topic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.net.URLEncoder
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Besides the lists, the activity holds the like, favourite, follow and share actions of the head
 * post and exposes two methods to the page's script. Statistics events are reported with ids
 * chosen by StatisticsManager2.sourceType.
 */
class NewTopicActivity : SystemBasicShareActivity() {

    /**
     * True for either comment tab and false for the likes tab; together with type it picks the
     * list, page counter and request that refresh and load-more use.
     */
    private var isShowingComment = true

    /**
     * Rows of the type 0 tab. The adapter is created over this list, so it is the one shown first.
     */
    private val topicCommentList = arrayListOf<NewTopicDataComment>()

    /**
     * Rows of the type 1 tab. initData fills it in the background through
     * getTopicMainCommentData(1).
     */
    private val topicMainCommentList = arrayListOf<NewTopicDataComment>()

    /**
     * Like rows, appended page by page by getTopicLikePeopleData.
     */
    private val topicLikePeople = arrayListOf<NewTopicDataComment>()

    /**
     * Holds the latest response of getTopicCommentData. It is lateinit, so initHeadInfo,
     * setFavorite and the share and star listeners only work after the first successful response.
     */
    private lateinit var mNewTopicData: NewTopicData

    private val adapter = NewTopicAdapter(topicCommentList)

    /**
     * Page counters start at 1. loadMore raises them before a request, and the comment error
     * handler lowers them again.
     */
    private var likePeopleIndex = 1

    private var commentPage = 1

    private var mainCommentPage = 1

    /**
     * Either 0 or 1. It is sent as the request's type and decides which list and page counter a
     * comment response goes to.
     */
    private var type: Int = 0

    /**
     * When true, the next page-1 response rebuilds the whole head: author, web page and listeners.
     * initHeadInfo clears it after the part it always redoes.
     */
    private var refreshHead = true

    /**
     * First row of the page-1 response. It is taken out of the comment list and shown as the head
     * post.
     */
    private var headInfo: NewTopicDataComment? = null

    /**
     * Load-more state of each tab, kept while the tab is hidden so that a tab click can restore
     * refresh.setEnableLoadMore for the tab it shows.
     */
    private var templeCommentCanLoadMore = false

    private var templeMainCommentCanLoadMore = false

    private var templeLikePeopleCanLoadMore = false

    /**
     * Set once the web content has been scrolled fully into view, so readAll runs at most once
     * until onPause clears the flag.
     */
    private var readAll = false

    /**
     * Reference time for the five-second delay in readAll. It is set in onCreate and set again
     * when the page finishes loading.
     */
    private var initTime: Long = 0

    companion object {
        /**
         * Passes the given id as mid inside an ActivityRequestContext stored under the key
         * initRequest.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, NewTopicActivity::class.java)
            val requestContext = ActivityRequestContext()
            requestContext.mid = id
            val bundle = Bundle()
            bundle.putSerializable("initRequest", requestContext)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_new_topic)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class already sees false while its onCreate runs.
        autoRequestFlag = false
        super.onCreate(savedInstanceState)
        // Registration needed for onStarEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
        // initView creates the WebView through initWeb before initData starts any request whose
        // response can reach initHeadInfo.
        initView()
        initData()
        initTime = System.currentTimeMillis()
    }

    private fun initView() {
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        StatusBarUtil.initStatusBar(this)
        loadingDialog.setCanceledOnTouchOutside(true)
        // Must come before anything uses wvContent, which is lateinit and only assigned in
        // initWeb.
        initWeb()
        ivBack.setOnClickListener { finish() }

        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        rvContent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = adapter

        // One array is reused for both screen positions in the reply handler; index 1 holds the y
        // coordinate.
        val location = IntArray(2)

        adapter.setOnReplyClickListener(object : NewTopicAdapter.OnReplyClickListener {
            override fun onReplyClick(position: Int, data: NewTopicDataComment) {
                if (UserManager.needLogin(this@NewTopicActivity, 1)) return
                val reply = rvContent.getChildAt(position)
                reply.getLocationOnScreen(location)

                // Screen y of the tapped item's bottom edge, taken before the input board opens.
                val itemPosition = location[1] + reply.measuredHeight
                DebugLog.log("location", location[1].toString())

                // Opens the input board as a reply to this row, prefilled with @ and the row's
                // user name.
                skBoard.show2(data.mainID.toString(), data.id.toString(), "@" + data.userName)

                // After 300 ms the board has been laid out. If the item's bottom lies below the
                // board's top, the scroll view moves by the difference. Example: item bottom 1500
                // and board top 1100 give a scroll of 400.
                handler.postDelayed({
                    skBoard.getLocationOnScreen(location)
                    DebugLog.log("location", location[1].toString())

                    if (itemPosition > location[1]) {
                        scroller.fling(itemPosition - location[1])
                        scroller.smoothScrollBy(0, itemPosition - location[1])
                    }
                }, 300)
            }
        })

        // The pressed title is disabled to mark it selected, then the tab's saved load-more flag
        // is restored and its list attached.
        tvCommentTitle.setOnClickListener {
            tvCommentTitle.isEnabled = false
            tvSupportTitle.isEnabled = true
            tvMainTopic.isEnabled = true
            isShowingComment = true
            type = 0
            refresh.setEnableLoadMore(templeCommentCanLoadMore)
            adapter.setNewData(topicCommentList)
            showNoMoreData()
        }
        tvMainTopic.setOnClickListener {
            tvMainTopic.isEnabled = false
            tvCommentTitle.isEnabled = true
            tvSupportTitle.isEnabled = true
            isShowingComment = true
            type = 1
            refresh.setEnableLoadMore(templeMainCommentCanLoadMore)
            adapter.setNewData(topicMainCommentList)
            showNoMoreData()
        }
        // type keeps its last value. The likes tab is recognised by isShowingComment alone.
        tvSupportTitle.setOnClickListener {
            tvSupportTitle.isEnabled = false
            tvCommentTitle.isEnabled = true
            tvMainTopic.isEnabled = true
            isShowingComment = false
            refresh.setEnableLoadMore(templeLikePeopleCanLoadMore)
            adapter.setNewData(topicLikePeople)
            showNoMoreData()
        }
        skBoard.attach(this, refresh)
        skBoard.setOnSoftContainerVisibilityChangeListener(object :
            SoftKeyboard.OnContainerChangeListener {
            override fun onVisibilityChanged(isShow: Boolean) {
                // When the board closes, the bar text is refreshed from the board's draft. The
                // comment bar is hidden while the board is open.
                if (!isShow) {
                    showDraft(skBoard.getDraft())
                }
                clShowComment.visibility = if (isShow) View.GONE else View.VISIBLE
            }

            // One second after sending, both comment lists are emptied and reloaded from page 1.
            // The hidden tab is refilled by getTopicMainCommentData and the shown tab by
            // getTopicCommentData once both counters are reset.
            override fun onSend() {
                showDraft(skBoard.getDraft())
                handler.postDelayed({
                    topicCommentList.clear()
                    topicMainCommentList.clear()
                    if (type == 0) {
                        getTopicMainCommentData(1)
                    } else {
                        getTopicMainCommentData(0)
                    }
                    commentPage = 1
                    mainCommentPage = 1
                    // refreshHead stays false here, so initHeadInfo only updates the share
                    // visibility and the reply count.
                    getTopicCommentData()
                }, 1000)
            }
        })
        // Both entries open the board for a comment on the topic itself, addressed by mid alone.
        tvCommentNum.setOnClickListener {
            if (UserManager.needLogin(this, 1)) return@setOnClickListener
            skBoard.show2(initRequest.mid)
        }
        tvComment.setOnClickListener {
            if (UserManager.needLogin(this, 1)) return@setOnClickListener
            skBoard.show2(initRequest.mid)
        }

        // Shared by both layouts. The choice is made on ACTION_DOWN and returned for every later
        // event of that gesture, so the whole gesture that dismisses the board is swallowed.
        var consumed = false
        val listener = object : DispatchLinearLayout.TouchDispatchListener {
            override fun onDispatchTouchEvent(ev: MotionEvent): Boolean {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    if (skBoard.visibility == View.VISIBLE) {
                        skBoard.dismiss()
                        consumed = true
                    } else {
                        consumed = false
                    }
                }
                return consumed
            }
        }
        dllContent.setOnDispatchTouchEventListener(listener)
        dllTitle.setOnDispatchTouchEventListener(listener)

        var scrollLocation = IntArray(2)

        // Fires when the WebView's bottom edge is above the comment bar's top on screen. Example:
        // WebView top at -800 with height 1500 ends at 700, which is less than a bar top of 900,
        // so readAll starts.
        scroller.setOnScrollChangeListener { scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (!readAll) {
                wvContent.getLocationOnScreen(scrollLocation)
                val top1 = scrollLocation[1]
                clShowComment.getLocationOnScreen(scrollLocation)
                val top2 = scrollLocation[1]
                if (top1 + wvContent.measuredHeight < top2) {
                    readAll = true
                    readAll()
                }
            }
        }
    }

    private fun readAll() {
        // Example: 3 s after initTime the delay is 2000 ms. After 7 s the value is negative, so
        // the task runs at once.
        val delay = 1000 * 5 - (System.currentTimeMillis() - initTime)
        // Each call makes a new single-thread executor, and checkTaskStatus runs on that thread,
        // not the main thread. onPause shuts the latest executor down, which drops the task if it
        // has not run yet.
        scheduledService = Executors.newScheduledThreadPool(1)
        scheduledService?.schedule({
            checkTaskStatus(45)
        }, if (delay <= 0L) 0L else delay, TimeUnit.MILLISECONDS)
    }

    private fun initData() {
        // Without initRequest, no dialog is shown and no request is made.
        if (initRequest == null)
            return
        loadingDialog.show()
        // In the starting state (comment tab, type 0), refreshData loads page 1 with the head
        // post. The type 1 list and the likes list are filled alongside it.
        refreshData()
        getTopicLikePeopleData()
        getTopicMainCommentData(1)
        // null makes showDraft fall back to the stored draft for this topic.
        showDraft(null)
        // Counter request with type 1 on opening; the share callback sends type 2.
        bbsCounter(initRequest.mid, 1)
    }

    /**
     * Only the current comment tab's page counter goes back to 1 and only its list is cleared. The
     * share bar and list are hidden until onPageFinished shows them again.
     */
    override fun refreshData() {
        if (isShowingComment) {
            if (type == 0) {
                commentPage = 1
                topicCommentList.clear()
            } else {
                mainCommentPage = 1
                topicMainCommentList.clear()
            }
            refreshHead = true
            clShare.visibility = View.INVISIBLE
            rvContent.visibility = View.INVISIBLE
            getTopicCommentData()
        } else {
            // On the likes tab only the like list is reset; the comment lists and the head are
            // left as they are.
            likePeopleIndex = 1
            topicLikePeople.clear()
            getTopicLikePeopleData()
        }
    }


    /**
     * Raises the visible tab's page before requesting it. If a comment request fails, its error
     * handler moves the counter back.
     */
    private fun loadMore() {
        if (isShowingComment) {
            if (type == 0) {
                ++commentPage
            } else {
                ++mainCommentPage
            }
            getTopicCommentData()
        } else {
            ++likePeopleIndex
            getTopicLikePeopleData()
        }
    }

    /**
     * 获取话题详情和评论
     */
    private fun getTopicCommentData() {
        StockNavigator.recordTopicVisit(initRequest.mid, initRequest.page, 0)

        val parameters = arrayListOf<KeyValueData>()
        parameters.add(KeyValueData("usertoken", UserManager.getUserToken()))
        parameters.add(KeyValueData("mid", initRequest.mid))
        parameters.add(KeyValueData("type", type))
        parameters.add(KeyValueData("id", null))
        parameters.add(KeyValueData("size", 20))
        parameters.add(KeyValueData("sorttype", 2))
        // Type and page are captured at call time. A response that arrives after a tab switch is
        // then still added to the list it was asked for, and the error path knows which counter to
        // roll back.
        val requestType = type
        val requestPage = if (type == 0) commentPage else mainCommentPage
        parameters.add(KeyValueData("index", requestPage))
        mDisposables.add(
            NetworkRequest.request(120, parameters, NewTopicData::class.java,
                object : NetworkRequest.ResultCallback<NewTopicData> {
                    override fun onResult(result: NewTopicData) {
                        mNewTopicData = result
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        mNewTopicData.setting?.let { adapter.setTopicSetting(it) }
                        // More pages exist while the returned page is not the last. Example: page
                        // 2 of 3 gives true, and page 3 of 3 gives false.
                        val canLoadMore = mNewTopicData.dataIndex != mNewTopicData.dataTotalPage
                        // Only a tab still on screen gets its load-more switch changed; the flag
                        // for either tab is saved below.
                        if (requestType == type) {
                            refresh.setEnableLoadMore(canLoadMore)
                        }
                        if (requestType == 0) {
                            templeCommentCanLoadMore = canLoadMore
                        } else {
                            templeMainCommentCanLoadMore = canLoadMore
                        }
                        // Page 1 ends a refresh, and its first row is removed and rendered as the
                        // head post. Any later page ends a load-more.
                        if (result.dataIndex == 1) {
                            refresh.finishRefresh()
                            if (mNewTopicData.data.isNotEmpty()) {
                                headInfo = mNewTopicData.data[0]
                                mNewTopicData.data.removeAt(0)
                                initHeadInfo()
                            }
                        } else {
                            refresh.finishLoadMore()
                        }
                        if (requestType == 0) {
                            topicCommentList.addAll(mNewTopicData.data)
                        } else {
                            topicMainCommentList.addAll(mNewTopicData.data)
                        }
                        // Rows were added to the backing list directly, so the adapter has to be
                        // told. For a hidden tab's response only that list grows.
                        adapter.notifyDataSetChanged()
                        showNoMoreData()
                    }
                }, object : NetworkRequest.ErrorCallback {
                    override fun onError(e: Throwable?) {
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        // A failed page 1 only ends the refresh. A failed later page moves its
                        // counter back, but only if no other load changed it meanwhile, so the
                        // next load-more asks for the same page again.
                        if (requestPage == 1) {
                            refresh.finishRefresh()
                        } else {
                            refresh.finishLoadMore()
                            if (requestType == 0) {
                                if (commentPage == requestPage) commentPage--
                            } else {
                                if (mainCommentPage == requestPage) mainCommentPage--
                            }
                        }
                    }
                }))
    }

    /**
     * Loads page 1 of the tab given by operator (0 or 1) without touching page counters, the
     * refresh layout or the adapter. It prefills the tab that is not on screen.
     */
    private fun getTopicMainCommentData(operator: Int) {
        StockNavigator.recordTopicVisit(initRequest.mid, initRequest.page, 0)

        val parameters = arrayListOf<KeyValueData>()
        parameters.add(KeyValueData("usertoken", UserManager.getUserToken()))
        parameters.add(KeyValueData("mid", initRequest.mid))
        parameters.add(KeyValueData("type", operator))
        parameters.add(KeyValueData("id", null))
        parameters.add(KeyValueData("size", 20))
        parameters.add(KeyValueData("sorttype", 2))
        parameters.add(KeyValueData("index", 1))
        mDisposables.add(
            NetworkRequest.request(120, parameters, NewTopicData::class.java,
                object : NetworkRequest.ResultCallback<NewTopicData> {
                    override fun onResult(topicMainCommentData: NewTopicData) {
                        // The flag is only stored and takes effect when that tab is next clicked.
                        if (operator == 0) {
                            templeCommentCanLoadMore =
                                topicMainCommentData.dataIndex != topicMainCommentData.dataTotalPage
                        } else {
                            templeMainCommentCanLoadMore =
                                topicMainCommentData.dataIndex != topicMainCommentData.dataTotalPage
                        }
                        // The first row is the head post, as in getTopicCommentData, and is
                        // dropped.
                        if (topicMainCommentData.data.isNotEmpty())
                            topicMainCommentData.data.removeAt(0)
                        // Rows are added without notifying the adapter. They appear when the tab's
                        // list is attached by a tab click.
                        if (operator == 0) {
                            topicCommentList.addAll(topicMainCommentData.data)
                        } else {
                            topicMainCommentList.addAll(topicMainCommentData.data)
                        }

                    }
                }))
    }

    /**
     * Chooses between the empty view and the no-more footer for the list on screen. The footer
     * shows only for a non-empty list whose load-more is off, and the empty view always hides it.
     */
    private fun showNoMoreData() {
        if (isShowingComment) {
            if (type == 0) {
                if (topicCommentList.isEmpty()) {
                    tvHaveNoMore.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    emptytext.text = "暂无评论"
                } else {
                    llEmpty.visibility = View.GONE
                    tvHaveNoMore.visibility = if (refresh.isEnableLoadMore) View.GONE else View.VISIBLE
                }
            } else {
                if (topicMainCommentList.isEmpty()) {
                    tvHaveNoMore.visibility = View.GONE
                    llEmpty.visibility = View.VISIBLE
                    emptytext.text = "暂无评论"
                } else {
                    llEmpty.visibility = View.GONE
                    tvHaveNoMore.visibility = if (refresh.isEnableLoadMore) View.GONE else View.VISIBLE
                }
            }
        } else {
            // The likes tab uses its own empty text.
            if (topicLikePeople.isEmpty()) {
                tvHaveNoMore.visibility = View.GONE
                llEmpty.visibility = View.VISIBLE
                emptytext.text = "暂无点赞"
            } else {
                llEmpty.visibility = View.GONE
                tvHaveNoMore.visibility = if (refresh.isEnableLoadMore) View.GONE else View.VISIBLE
            }
        }
    }

    private fun checkTaskStatus(result: Int) {

    }

    private fun initHeadInfo() {
        // requestRelation reads mainUserId at the end of this method and again from onResume.
        mainUserId = headInfo!!.userID.toString()

        // allowShare 0 hides both share entries; any other value shows them.
        ivShare.visibility = if (mNewTopicData.allowShare == 0) View.GONE else View.VISIBLE
        llShare.visibility = if (mNewTopicData.allowShare == 0) View.GONE else View.VISIBLE

        // A count of 0 or less leaves the text empty.
        if (headInfo!!.replyNum > 0) {
            tvCommentNum.text = TopicFormatter.formatCount(headInfo!!.replyNum)
        } else {
            tvCommentNum.text = ""
        }
        // Everything below runs once per head rebuild. refreshData and onStarEvent set refreshHead
        // again.
        if (!refreshHead) {
            return
        }
        refreshHead = false

        if (headInfo == null) return

        StringUtils.displayImage(headInfo!!.userLogoUrl, ivAuthor, R.drawable.user_male)
        tvAuthor.text = headInfo!!.userName

        ivAuthor.setOnClickListener {
            StockNavigator.openUserPage(50, headInfo!!.userID.toString(), headInfo!!.userName, true)
        }

        tvAuthor.setOnClickListener {
            StockNavigator.openUserPage(50, headInfo!!.userID.toString(), headInfo!!.userName, true)
        }

        // Used by both the share sheet and setShareInfo. Cancel does nothing. Any other choice
        // counts a share with bbsCounter type 2 and reports an event for source types 0 to 2,
        // while other source types report nothing.
        val shareCallback = object : ShareCallback {
            override fun onShareClick(id: Int) {
                DebugLog.log("share", "share")
                if (id == R.id.cancelShareBtn) {
                    return
                }
                bbsCounter(mNewTopicData.mainId.toString(), 2)
                if (StatisticsManager2.sourceType == 0) {
                    // 分享
                    StatisticsManager2.reportEvent(29, mNewTopicData.mainId.toString(), "")
                } else if (StatisticsManager2.sourceType == 1) {
                    StatisticsManager2.reportEvent(34, mNewTopicData.mainId.toString(), "")
                } else if (StatisticsManager2.sourceType == 2) {
                    StatisticsManager2.reportEvent(44, mNewTopicData.mainId.toString(), "")
                }
                checkTaskStatus(47)
            }
        }
        //话题分享
        setShareInfo(mNewTopicData.title, mNewTopicData.content, mNewTopicData.shareUrl, ShareTypeEnum.TOPIC_10.getValue(), mNewTopicData.mainId.toString(), 1, shareCallback)

        // Each tap enables the download option before opening the share sheet.
        ivShare.setOnClickListener {
            setShowDownload(true)
            openShare(mNewTopicData.title, mNewTopicData.content, mNewTopicData.shareUrl, ShareTypeEnum.TOPIC_10.getValue(), mNewTopicData.mainId.toString(), 1, shareCallback)
        }

        // Buttons of the inline share bar. Download saves the page through shareDownload, and each
        // other button posts its view id to the handler as the message code.
        val listener = View.OnClickListener { view ->
            if (view.id == com.talrevel.stock.app2.R.id.downloadBtn) {
                shareDownload()
            } else {
                handler.sendEmptyMessage(view.id)
            }
        }
        weixinBtn.setOnClickListener(listener)
        circleBtn.setOnClickListener(listener)
        qqBtn.setOnClickListener(listener)
        sinaBtn.setOnClickListener(listener)
        qzoneBtn.setOnClickListener(listener)
        downloadBtn.setOnClickListener(listener)

        // Label and colour are added only when both arrived with the request. The label is
        // URL-encoded and the colour is appended as it is.
        if (initRequest.topicTag != null && initRequest.topicTagColor != null) {
            val url = headInfo!!.h5url + "?bbsid=" + initRequest.mid +
                    "&showpreview=0&usertoken=" + UserManager.getUserToken() + "&label=" + URLEncoder.encode(initRequest.topicTag, "UTF-8") + "&tcolor=" + initRequest.topicTagColor
            wvContent.loadUrl(url)
        } else {
            val url = headInfo!!.h5url + "?bbsid=" + initRequest.mid + "&showpreview=0&usertoken=" + UserManager.getUserToken()
            wvContent.loadUrl(url)
        }
        // the query string carries the user token, so only the address part is logged
        DebugLog.log("url", wvContent.getUrl()?.substringBefore("?"));

        // The WebView is created in code, so it is inserted as the first child of dllContent on
        // the first head build. Later rebuilds find it attached and only load the new URL.
        if (wvContent.parent == null) {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dllContent.addView(wvContent, 0, lp)
        }

        setLikeView(headInfo!!)

        val likeParams = arrayListOf<KeyValueData>()
        likeParams.add(KeyValueData("userToken", UserManager.getUserToken()))
        likeParams.add(KeyValueData("mid", headInfo!!.mainID.toString()))
        likeParams.add(KeyValueData("id", headInfo!!.id.toString()))
        // This op entry is kept and changed in place by the click listener, so likeParams always
        // carries the state being switched to.
        val op = KeyValueData("op", headInfo!!.like)
        likeParams.add(op)

        // Toggles at once: state, count and icons change before the request is sent, and a
        // successful reply reloads the likes list from page 1. Example: like 1 with likeNum 5
        // becomes like 0 with 4, and op 0 is sent.
        val likeClickListener = View.OnClickListener {
            if (UserManager.needLogin(this, 1)) return@OnClickListener
            if (headInfo!!.like == 1) {
                headInfo!!.like = 0
                op.setValue("0")
                headInfo!!.likeNum--
                mDisposables.addAll(NetworkRequest.requestText(89, likeParams, object : NetworkRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        likePeopleIndex = 1
                        topicLikePeople.clear()
                        getTopicLikePeopleData()
                    }
                }))
            } else {
                headInfo!!.like = 1
                op.setValue("1")
                headInfo!!.likeNum++
                mDisposables.addAll(NetworkRequest.requestText(89, likeParams, object : NetworkRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        likePeopleIndex = 1
                        topicLikePeople.clear()
                        getTopicLikePeopleData()
                    }
                }))
                // Statistics are reported only when liking, not when taking a like back.
                if (StatisticsManager2.sourceType == 0) {
                    // 点赞
                    StatisticsManager2.reportEvent(31, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                } else if (StatisticsManager2.sourceType == 1) {
                    StatisticsManager2.reportEvent(36, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                } else if (StatisticsManager2.sourceType == 2) {
                    StatisticsManager2.reportEvent(46, headInfo!!.mainID.toString(), headInfo!!.id.toString())
                }
                ToastTool.showLikeToast(this@NewTopicActivity)
            }
            setLikeView(headInfo!!)
        }
        ivLike.setOnClickListener(likeClickListener)
        ivLikeBig.setOnClickListener(likeClickListener)

        // Only 1 and 0 are toggled; any other favorited value is sent unchanged. Statistics are
        // reported only when a favourite is added.
        ivStar.setOnClickListener {
            if (UserManager.needLogin(this, 1)) return@setOnClickListener

            if (mNewTopicData.favorited == 1) {
                mNewTopicData.favorited = 0
            } else if (mNewTopicData.favorited == 0) {
                mNewTopicData.favorited = 1
                if (StatisticsManager2.sourceType == 0) {
                    StatisticsManager2.reportEvent(32, headInfo!!.mainID.toString(), "")
                } else if (StatisticsManager2.sourceType == 1) {
                    StatisticsManager2.reportEvent(37, headInfo!!.mainID.toString(), "")
                } else if (StatisticsManager2.sourceType == 2) {
                    // 收藏
                    StatisticsManager2.reportEvent(47, headInfo!!.mainID.toString(), "")
                }
            }

            val list = arrayListOf<KeyValueData>()
            list.add(KeyValueData("usertoken", UserManager.getUserToken()))
            list.add(KeyValueData("id", headInfo!!.mainID.toString()))
            list.add(KeyValueData("op", mNewTopicData.favorited))
            // The star ignores taps for one second after each toggle. The icon is updated at once
            // by setFavorite, and the response is not used.
            ivStar.isClickable = false
            handler.postDelayed({
                ivStar.isClickable = true
            }, 1000)
            mDisposables.add(
                NetworkRequest.request(52, list, NewTopicLikePeopleData::class.java,
                    object : NetworkRequest.ResultCallback<NewTopicLikePeopleData> {
                        override fun onResult(result: NewTopicLikePeopleData) {
                        }
                    }))

            setFavorite()
        }

        // Applies the favourite state of the current response each time the head is rebuilt.
        setFavorite()

        requestRelation()

    }

    private fun setFavorite() {
        // Any value other than 0 shows the filled star, but the adapter gets true only for exactly
        // 1.
        ivStar.setImageResource(if (mNewTopicData.favorited == 0) R.drawable.new_topic_star else R.drawable.new_topic_stared)
        adapter.setFromDetail(mNewTopicData.favorited == 1)
    }

    private fun setLikeView(headInfo: NewTopicDataComment) {
        if (headInfo.likeNum > 0) {
            tvLike.text = TopicFormatter.formatCount(headInfo.likeNum)
        } else {
            tvLike.text = ""
        }
        // like 0 shows the invitation text and the outline icons. Any other value shows the
        // thank-you text and the filled icons, on both the small and the big button.
        if (headInfo.like == 0) {
            tvLikeBig.text = "“点赞鼓励一下吧”";
            tvLikeBig.setTextColor(getResColor(R.color.NC2));
            ivLike.setImageResource(R.drawable.new_topic_support)
            ivLikeBig.setImageResource(R.drawable.new_topic_support_big)
        } else {
            tvLikeBig.text = "“感谢你的支持”";
            tvLikeBig.setTextColor(getResColor(R.color.NC4));
            ivLike.setImageResource(R.drawable.new_topic_supported)
            ivLikeBig.setImageResource(R.drawable.new_topic_supported_big)
        }
    }

    /**
     * 点赞人群
     */
    private fun getTopicLikePeopleData() {
        // Only the page and the topic mid are sent.
        val parameters = arrayListOf<KeyValueData>()
        parameters.add(KeyValueData("index", likePeopleIndex))
        parameters.add(KeyValueData("id", initRequest.mid))
        mDisposables.add(
            NetworkRequest.request(350, parameters, NewTopicLikePeopleData::class.java,
                object : NetworkRequest.ResultCallback<NewTopicLikePeopleData> {
                    override fun onResult(likePeople: NewTopicLikePeopleData) {
                        // Rows are appended; callers clear the list first when they reload from
                        // page 1.
                        topicLikePeople.addAll(likePeople.data.dataList)
                        // Unlike the comment requests, this one treats more pages as existing only
                        // while the total exceeds the returned index. The flag is stored for the
                        // next click on the likes tab.
                        templeLikePeopleCanLoadMore =
                            likePeople.data.dataTotalPage > likePeople.data.dataIndex
                        // While a comment tab is on screen the list grows without touching the
                        // refresh layout or the adapter.
                        if (!isShowingComment) {
                            if (likePeopleIndex == 1) {
                                refresh.finishRefresh()
                            } else {
                                refresh.finishLoadMore()
                            }
                            adapter.notifyDataSetChanged()
                            showNoMoreData()
                        }
                    }
                }))
    }

    private fun requestRelation() {
        // Skips an empty author id and the signed-in user. Otherwise relation "0" shows the follow
        // button, and any other value hides it.
        if (!StringUtils.isEmpty(mainUserId) && !UserManager.isCurrentUser(mainUserId)) {
            val relationParams = arrayListOf<KeyValueData>()
            relationParams.add(KeyValueData("usertoken", UserManager.getUserToken()))
            relationParams.add(KeyValueData("relationID", mainUserId))
            mDisposables.add(NetworkRequest.request(68, relationParams, FriendData::class.java,
                object : NetworkRequest.ResultCallback<FriendData> {
                    override fun onResult(friendData: FriendData) {
                        if (friendData.relation == "0") {
                            tvFollow.visibility = View.VISIBLE
                            tvFollow.setOnClickListener {
                                // The follow request reuses relationParams with an op of add
                                // appended. The button hides only when the result is "1".
                                relationParams.add(KeyValueData("op", "add"))
                                mDisposables.add(NetworkRequest.request(46, relationParams, UserData::class.java, object : NetworkRequest.ResultCallback<UserData> {
                                    override fun onResult(userData: UserData) {
                                        if (userData.result == "1") {
                                            tvFollow.visibility = View.GONE
                                        }
                                    }
                                }))
                            }
                        } else {
                            tvFollow.visibility = View.GONE
                        }
                    }
                }))
        }
    }


    /**
     * Counter request whose response is not used; the parameter type shadows the activity's type
     * field.
     */
    private fun bbsCounter(bbsId: String, type: Int) {
        val list = arrayListOf<KeyValueData>()
        list.add(KeyValueData("bbsId", bbsId))
        list.add(KeyValueData("type", type))
        mDisposables.add(NetworkRequest.request(595, list, Any::class.java, object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(result: Any) {
            }
        }))
    }

    override fun shareDownload() {
        // Both the share sheet's download choice and the inline bar's download button hand the
        // WebView to TopicImageSaver.
        TopicImageSaver.save(this, wvContent)
    }

    /**
     * Executor for the reading timer. Each readAll call replaces it, and onPause shuts it down.
     */
    private var scheduledService: ScheduledExecutorService? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWeb() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Called before the WebView is constructed. It makes the WebView draw the whole
            // document rather than only the visible part.
            WebView.enableSlowWholeDocumentDraw()
        }
        wvContent = WebView(this)
        // Removes these names from the page's script scope before the activity's own names are
        // added.
        wvContent.removeJavascriptInterface("searchBoxJavaBridge_")
        wvContent.removeJavascriptInterface("accessibility")
        wvContent.removeJavascriptInterface("accessibilityTraversal")

        // The activity is exposed under two names. Page script can reach only its
        // @JavascriptInterface methods, isWifi and previewImage.
        wvContent.addJavascriptInterface(this, "ngw")
        wvContent.addJavascriptInterface(this, "android")
        if (Build.VERSION.SDK_INT >= 21) {
            wvContent.isNestedScrollingEnabled = false
        }
        // Scale 1 together with the wide viewport and overview mode set below lets the page open
        // fitted to the screen width.
        wvContent.setInitialScale(1)
        val settings = wvContent.getSettings()
        // 开启javascript
        settings.setJavaScriptEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setUseWideViewPort(true)
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        }

        settings.setLoadWithOverviewMode(true)
        // This second call applies on every version, not only on KITKAT and above.
        settings.setUseWideViewPort(true)
        // 设置支持缩放
        settings.setBuiltInZoomControls(true)
        // 支持https 和 http混合方式
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        // 设置是否支持缩放
        settings.setSupportZoom(false)
        wvContent.setWebChromeClient(object : WebChromeClient() {
            // Full-screen video from the page is put first in flVideoContainer. The close button
            // tells the WebView to leave full screen, which leads to onHideCustomView.
            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                flVideoContainer.visibility = View.VISIBLE
                ivVideoClose.setOnClickListener { callback.onCustomViewHidden() }
                flVideoContainer.addView(view, 0)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                flVideoContainer.visibility = View.GONE
                // Removes the view that onShowCustomView added at index 0.
                flVideoContainer.removeViewAt(0)
            }
        })
        wvContent.setWebViewClient(object : WebViewClient() {
            // 5.0 以上api

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // On API 21 and above this overload receives the navigation. The markdown scheme
                // goes to MarkdownLinkHandler and is not loaded.
                if (Build.VERSION.SDK_INT >= 21) {
                    val stringUrl = request.url.toString()
                    if (stringUrl.startsWith("niu://niumark.markdown")) {
                        MarkdownLinkHandler.handle(stringUrl, this@NewTopicActivity)
                        return true
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The default request overload forwards to this one, so the API check keeps a link
                // from being handled twice; below API 21 only this overload sees it.
                if (Build.VERSION.SDK_INT < 21 && url.startsWith("niu://niumark.markdown")) {
                    MarkdownLinkHandler.handle(url, this@NewTopicActivity)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Half a second after the page finishes, the share bar and list hidden by
                // refreshData are shown. initTime restarts, so readAll's five seconds count from
                // the loaded page.
                handler.postDelayed({
                    clShare.visibility = View.VISIBLE
                    rvContent.visibility = View.VISIBLE
                    initTime = System.currentTimeMillis()
                }, 500)
            }
        })
        wvContent.requestFocus()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes the input board, then steps back in the page's history, and only then
        // leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (skBoard.isShown) {
                skBoard.dismiss()
                return true
            }
            if (wvContent.canGoBack()) {
                wvContent.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for requests the input board started go to the board first; the base class still
        // receives every result.
        if (skBoard.isActivityRequest(requestCode)) {
            skBoard.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Created on first use, which is in initView.
     */
    private val loadingDialog by lazy { LoadingDialog.Builder(this).setStyle(1).build() }

    private lateinit var wvContent: WebView

    /**
     * Used only below API 19, where the page cannot be paused through evaluateJavascript.
     */
    private val audioManager: AudioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    override fun onResume() {
        super.onResume()
        skBoard.setIsNavigationBarShow(ScreenUtil.isNavigationBarShow(this))
        wvContent.onResume()
        if (Build.VERSION.SDK_INT >= 19) {
            // Calls the page's replay function; onPause calls its pause function.
            wvContent.evaluateJavascript("javascript:replay()") { }
        } else {
            audioManager.abandonAudioFocus(null)
        }
        // Checks the follow state again on every resume. Before the head is loaded, mainUserId is
        // null and nothing is sent.
        requestRelation()
    }

    override fun onPause() {
        super.onPause()
        wvContent.onPause()
        if (Build.VERSION.SDK_INT >= 19) {
            wvContent.evaluateJavascript("javascript:pause()") { }
        } else {
            audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        }
        // Cancels a pending read task and clears readAll, so scrolling can schedule it again after
        // a resume.
        scheduledService?.shutdownNow()
        readAll = false
    }

    override fun onDestroy() {
        // Destroys the WebView, then undoes the EventBus registration made in onCreate.
        wvContent.destroy()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private var mainUserId: String? = null

    fun showDraft(draft: DraftLocalData?) {
        // With null, the first stored draft for the topic is used, or an empty one if none exists.
        // Blank content shows the placeholder; otherwise the text is parsed for faces at the bar's
        // text size.
        var draftData = draft
        if (draftData == null) {
            val list = DraftManager.getDrafts(initRequest.mid ?: "")
            draftData = if (list != null && list.isNotEmpty()) list[0] else DraftLocalData()
        }
        if (draftData?.content.toString().trim().isEmpty()) {
            tvComment.text = "股评大神就是你..."
        } else {
            tvComment.text = FaceSpanHelper.parseFaceText(this, draftData?.content, tvComment.textSize);
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the status bar, and portrait brings it back.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Reloads the current comment tab from page 1 and rebuilds the head, so the favourite state
     * shown is refreshed.
     */
    @Subscribe
    fun onStarEvent(data: NewTopicData) {
        refreshHead = true
        // The visible tab is not checked. On the likes tab the comment list of the current type is
        // still reloaded.
        if (type == 0) {
            commentPage = 1
            topicCommentList.clear()
        } else {
            mainCommentPage = 1
            topicMainCommentList.clear()
        }
        getTopicCommentData()
    }

    /**
     * JS interface
     */
    @JavascriptInterface
    fun isWifi(): Boolean {
        // Both a connection and Wi-Fi are required. Otherwise a mobile-data warning toast is shown
        // and false is returned to the page.
        val isWifi = NetworkUtils.isNetworkConnected() && NetworkUtils.isWifiConnected()
        if (!isWifi) {
            ToastTool.showCenterToast("非WIFI环境，当前播放将使用手机流量")
        }
        return isWifi
    }

    @JavascriptInterface
    fun previewImage(urls: Array<String>, position: Int) {
        // Starts ImagePagerActivity with the URLs and the start index. Page script calls this on
        // the WebView's script thread, not the main thread.
        val intent = Intent(this, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }
}

/** SmartRefresh 2.x dropped the 1.1.x getter isEnableLoadMore; this reads the same flag. */
private val com.scwang.smart.refresh.layout.SmartRefreshLayout.isEnableLoadMore: Boolean
    get() = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore")
        .also { it.isAccessible = true }.getBoolean(this)
