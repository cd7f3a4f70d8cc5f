/*
 * Shows one event's details screen: a topic header, tags, related plates, important stocks and a
 * paged history list. refreshData runs on resume, on pull-to-refresh, and one second after a
 * "CLOSE_REFRESH_CURRENT_PAGE" bus event. It resets history paging and sends request 805 for the
 * details and request 815 for the lock tips. The details callback stores data, sets topicid and
 * fills every view. Only after that can "load more" page the history through request 812, which
 * appends to allHistoryList. The app bar's collapse offset drives the title bar's background alpha
 * and title text.
 */
package com.talrevel.stock.stockwatching

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventDetailsData
import com.talrevel.stock.data.entity.kotlinData.EventHistoryData
import com.talrevel.stock.data.entity.kotlinData.LockTips
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.EventHistoryAdapter
import com.talrevel.stock.stockwatching.adapter.EventImportantStockAdapter
import com.talrevel.stock.stockwatching.DingStatusStore
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.tool.StringUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.fenvalor.xlibkit.rxbus.RxBus

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * The activity is its own click listener for the back button, load more and header image. It is
 * also the pull-to-refresh listener.
 */
class EventWindDetailsActivity : SystemBasicSubActivity(), OnClickListener, OnRefreshListener {

    /**
     * Each view property below calls findViewById on every read instead of caching the view, so it
     * can only be read after the content view is set.
     */
    private val refreshLayout: SmartRefreshLayout
        get() = findViewById(com.hz.hkus.R.id.refreshLayout) as SmartRefreshLayout
    private val headerView: ImageView
        get() = findViewById(R.id.headerView) as ImageView
    private val blockTitle: TextView
        get() = findViewById(R.id.blockTitle) as TextView
    private val blockInfoBrief: TextView
        get() = findViewById(R.id.blockInfoBrief) as TextView
    private val referenceGroup: Group
        get() = findViewById(R.id.referenceGroup) as Group
    private val articleTitle: TextView
        get() = findViewById(R.id.articleTitle) as TextView
    private val tag1: TextView
        get() = findViewById(R.id.tag1) as TextView
    private val tag2: TextView
        get() = findViewById(R.id.tag2) as TextView
    private val tag3: TextView
        get() = findViewById(R.id.tag3) as TextView
    private val tag4: TextView
        get() = findViewById(R.id.tag4) as TextView
    private val time: TextView
        get() = findViewById(R.id.time) as TextView
    private val info: TextView
        get() = findViewById(R.id.info) as TextView
    private val referenceBlock1: TextView
        get() = findViewById(R.id.referenceBlock1) as TextView
    private val referenceBlock2: TextView
        get() = findViewById(R.id.referenceBlock2) as TextView
    private val referenceBlock3: TextView
        get() = findViewById(R.id.referenceBlock3) as TextView
    private val importantStockRecyclerView: RecyclerView
        get() = findViewById(R.id.importantStockRecyclerView) as RecyclerView
    private val historyNum: TextView
        get() = findViewById(R.id.historyNum) as TextView
    private val importantGroup: Group
        get() = findViewById(R.id.importantGroup) as Group
    private val historyGroup: Group
        get() = findViewById(R.id.historyGroup) as Group
    private val titleBackView: ImageView
        get() = findViewById(R.id.titleBack) as ImageView
    private val titleSettingBtn: ImageView
        get() = findViewById(R.id.titleSettingBtn) as ImageView
    private val appBarLayout: AppBarLayout
        get() = findViewById(R.id.appBarLayout) as AppBarLayout
    private val emotionTitleLayout: ConstraintLayout
        get() = findViewById(R.id.emotionTitleLayout) as ConstraintLayout
    private val toolbarFind: Toolbar
        get() = findViewById(R.id.toolbarFind) as Toolbar
    private val titleName: TextView
        get() = findViewById(R.id.titleName) as TextView
    private val historyRecyclerView: RecyclerView
        get() = findViewById(R.id.historyRecyclerView) as RecyclerView
    private val loadMore: TextView
        get() = findViewById(R.id.loadMore) as TextView
    private val warnTips: TextView
        get() = findViewById(R.id.warnTips) as TextView
    /**
     * Created in initAdapters. Both the details callback (stocks, dk data) and the lock tips
     * callback write to it.
     */
    private lateinit var importantStockAdapter: EventImportantStockAdapter

    private lateinit var historyAdapter: EventHistoryAdapter

    private var pageNumber = 1

    /**
     * Used only to delay the bus-triggered refresh by 1000 ms. onDestroy clears its pending
     * callbacks.
     */
    private val handler: Handler = ActivityHandler(this)
    /**
     * Placeholder with empty fields until request 815 answers. The callback then replaces it and
     * also hands it to importantStockAdapter.
     */
    private var lockTips =
        LockTips("", "", "", "")

    /**
     * Read from initRequest.id in initAdapters and sent as "eventid" in request 805.
     */
    private lateinit var eventid: String

    /**
     * Set only by bindEventHeader when details arrive. The header click checks isInitialized, and
     * loadMore becomes visible only in bindEventDetails, which runs after bindEventHeader, so
     * history paging sees it set.
     */
    private lateinit var topicid: String
    /**
     * Set true when the navigation bar drawable is applied below an offset of 110 px. Cleared once
     * the offset reaches 110 and the colour is forced opaque, so the drawable is applied again on
     * the next pass below 110.
     */
    private var toolbarBackgroundSet = false
    /**
     * How far the app bar has collapsed, in px, as the negated verticalOffset (0 when fully
     * expanded).
     */
    private var scrollOffset: Int = 0

    /**
     * Last details response. updateToolbarAlpha guards it with isInitialized, and the history
     * callback reads its totalrecord.
     */
    private lateinit var data: EventDetailsData.Event
    /**
     * Page number sent with request 812. refreshData resets it to 1, and loadMoreHistory
     * increments it before each request, so the first load more asks for page 2. Page 1 (10 rows)
     * already came with request 805.
     */
    private var historyPageIndex = 1

    /**
     * Points at the same list the details response returned and the adapter received. Each page
     * from request 812 is appended to it and the whole list is resubmitted. A refresh replaces it,
     * dropping appended pages.
     */
    private lateinit var allHistoryList: ArrayList<EventDetailsData.HistoryData.History>

    companion object {

        // Holds the activity only weakly, so queued work does not keep a finished activity alive.
        // Runnables given to postDelayed run directly and never reach handleMessage, which only
        // does the null check.
        private class ActivityHandler(referenceActivity: EventWindDetailsActivity) : Handler() {
            private val activityRef: WeakReference<EventWindDetailsActivity> = WeakReference(referenceActivity)

            override fun handleMessage(message: Message?) {
                val activity: EventWindDetailsActivity? = activityRef.get()
                if (activity == null) {
                    return
                }
            }
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_event_details)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the base class already sees the value while it runs
        // its own setup.
        findViews = false
        super.onCreate(savedInstanceState)
        setupStatusBar()
        // setupAppBarListener calls updateToolbarAlpha(0) at once. That is harmless before data
        // loads because the title reads data only when isInitialized.
        setupAppBarListener()
        initAdapters()
        bindClickListeners()

    }


    /**
     * Besides the adapters, this also reads eventid and subscribes to the refresh bus event. Both
     * lists get layout managers with vertical scrolling turned off.
     */
    private fun initAdapters() {
        val initRequest = initRequest
        eventid = initRequest.id
        refreshLayout.setOnRefreshListener(this)
        importantStockRecyclerView.layoutManager = createLayoutManager()
        importantStockAdapter = EventImportantStockAdapter(this)
        importantStockRecyclerView.adapter = importantStockAdapter
        importantStockRecyclerView.addItemDecoration(createItemDecoration(DensityUtil.dpToPx(0)))

        historyRecyclerView.layoutManager = createLayoutManager()
        historyAdapter = EventHistoryAdapter(this)
        historyRecyclerView.adapter = historyAdapter



        // On the event, the sticky copy is removed so it is not delivered again to a later
        // subscriber. The refresh is then posted 1000 ms later through handler, so onDestroy can
        // cancel it.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", object :
            RxBus.Subscriber<String> {
            override fun onEvent(event: String) {
                RxBus.getInstance().removeStickyEvent("CLOSE_REFRESH_CURRENT_PAGE", String::class.java)
                handler.postDelayed(
                    {
                        refreshData()
                    },
                    1000
                )

            }
        })

    }


    /**
     * The refresh spinner is stopped by the request 805 success callback in requestEventDetails.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        refreshData()
    }


    /**
     * The settings button is hidden. Back, load more and header clicks all go to onClick.
     */
    private fun bindClickListeners() {
        titleSettingBtn.visibility = View.GONE
        titleBackView.setOnClickListener(this)
        loadMore.setOnClickListener(this)
        headerView.setOnClickListener(this)
    }

    /**
     * No load is started in onCreate. This call makes the first request, and it reloads everything
     * each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /**
     * Sends request 805 with the user token, eventid and history page 1 of size 10. Its result
     * feeds both header and details binding.
     */
    private fun requestEventDetails() {
        var keyValueDatas: ArrayList<KeyValueData> = ArrayList<KeyValueData>()
        val userToken: String = UserManager.getUserToken()
        keyValueDatas.add(KeyValueData("usertoken", userToken))
        keyValueDatas.add(KeyValueData("eventid", eventid))
        keyValueDatas.add(KeyValueData("pageindex", "1"))
        keyValueDatas.add(KeyValueData("pagesize", "10"))

        var request: ActivityRequestContext = ActivityRequestContext()
        request.requestID = 805
        request.keyValueDatas = keyValueDatas
        mDisposables.add(
            NetworkRequest.request(
                805, keyValueDatas, EventDetailsData::class.java,
                object : NetworkRequest.ResultCallback<Any> {

                    // The callback type is ResultCallback<Any>, so the result is cast to
                    // EventDetailsData and forwarded to the typed overload below. A result of
                    // another type would throw ClassCastException here.
                    override fun onResult(result: Any) {
                        onResult(result as EventDetailsData)
                    }

                    fun onResult(eventData: EventDetailsData) {
                        refreshLayout.finishRefresh()
                        this@EventWindDetailsActivity.data = eventData.data
                        // The header must be bound before the details, because bindEventHeader
                        // sets topicid, which the loadMore button made visible in bindEventDetails
                        // depends on.
                        bindEventHeader(eventData.data)
                        bindEventDetails(this@EventWindDetailsActivity.data)
                    }
                },
                EventDetailsErrorHandler
            )
        )
    }


    /**
     * Loads the topic image with default_logo as the fallback. It also stores topicid for history
     * paging and the header click.
     */
    private fun bindEventHeader(event: EventDetailsData.Event) {
        StringUtils.loadImage(event.imgurl, headerView, R.drawable.default_logo)
        blockTitle.text = event.topictitle
        blockInfoBrief.text = event.topiccontent
        topicid = event.topicid
    }

    /**
     * Fills the article text and list sections. Load more is shown only when totalrecord exceeds
     * the 10 rows of the first page, e.g. 10 hides it and 11 shows it. It is hidden when
     * eventhistories is null.
     */
    private fun bindEventDetails(event: EventDetailsData.Event) {
        articleTitle.text = event.eventtitle
        time.text = event.createtime
        info.text = event.eventcontent
        warnTips.text = event.dangerous
        var historyList: EventDetailsData.HistoryData? = event.eventhistories
        historyList?.let {
            // For example, totalrecord 23 shows " (23条)".
            historyNum.text = " (" + it.totalrecord.toString() + "条)"
        }
        historyList?.let {
            if (it.totalrecord > 10) {
                loadMore.visibility = View.VISIBLE
            } else
                loadMore.visibility = View.GONE
        } ?: let {
            loadMore.visibility = View.GONE
        }

        bindTags(event)
        bindPlates(event)



        importantStockAdapter.setDkData(event.dkright)
        importantStockAdapter.setNewData(event.eventstocks)

        // The important stock section is hidden when the stock list is empty.
        if (StringUtils.isEmpty(event.eventstocks)) {
            importantGroup.visibility = View.GONE
        } else {
            importantGroup.visibility = View.VISIBLE
        }

        // A non-empty history list is kept as allHistoryList, shown, and the method returns early.
        // A null or empty list falls through to hide the history section.
        historyList?.let {
            if (!StringUtils.isEmpty(it.eventhistories)) {
                historyGroup.visibility = View.VISIBLE
                allHistoryList = it.eventhistories
                historyAdapter.setNewData(allHistoryList)
                return
            }
        }
        historyGroup.visibility = View.GONE
    }

    /**
     * Shows at most three plates. Indices from 3 up match no branch and are ignored. All three
     * labels are hidden first, so a refresh from three plates to one leaves no stale labels.
     */
    private fun bindPlates(event: EventDetailsData.Event) {

        if (event.topicplates.isEmpty()) {
            // 板块信息为空，板块view全隐藏
            referenceBlock1.visibility = View.GONE
            referenceBlock2.visibility = View.GONE
            referenceBlock3.visibility = View.GONE
            referenceGroup.visibility = View.GONE
        } else {
            referenceGroup.visibility = View.VISIBLE
            referenceBlock1.visibility = View.GONE
            referenceBlock2.visibility = View.GONE
            referenceBlock3.visibility = View.GONE
            val plateCount = event.topicplates.size
            for (index in 0 until plateCount) {
                when (index) {
                    0 -> {
                        referenceBlock1.visibility = View.VISIBLE
                        referenceBlock1.text = event.topicplates[index].platename
                        // The listener keeps the event and index and reads the plate when clicked.
                        referenceBlock1.setOnClickListener(PlateOneClickListener(event, index))
                    }
                    1 -> {
                        referenceBlock2.visibility = View.VISIBLE
                        referenceBlock2.text = event.topicplates[index].platename
                        referenceBlock2.setOnClickListener(PlateTwoClickListener(event, index))
                    }
                    2 -> {
                        referenceBlock3.visibility = View.VISIBLE
                        referenceBlock3.text = event.topicplates[index].platename
                        referenceBlock3.setOnClickListener(PlateThreeClickListener(event, index))
                    }
                }
            }
        }
    }


    /**
     * 渲染标签
     */
    private fun bindTags(event: EventDetailsData.Event) {

        // Shows at most four tags in the same way as bindPlates. Every label is reset first, so
        // fewer tags after a refresh leave none stale.
        if (event.eventtags.isEmpty()) {
            // 标签信息为空，标签view全隐藏
            tag1.visibility = View.GONE
            tag2.visibility = View.GONE
            tag3.visibility = View.GONE
            tag4.visibility = View.GONE
            // With no tags, the time line gets 10 dp top padding in their place. With tags, the
            // padding is 0.
            time.setPadding(0, DensityUtil.dpToPx(10), 0, 0)
        } else {
            time.setPadding(0, 0, 0, 0)
            tag1.visibility = View.GONE
            tag2.visibility = View.GONE
            tag3.visibility = View.GONE
            tag4.visibility = View.GONE
            val tagCount = event.eventtags.size
            for (index in 0 until tagCount) {
                when (index) {
                    0 -> {
                        tag1.visibility = View.VISIBLE
                        tag1.text = event.eventtags[index].name

                        // Color.parseColor throws IllegalArgumentException when the tag's colour
                        // string is not a colour it can parse.
                        tag1.setBackgroundColor(Color.parseColor(event.eventtags[index].color))

                        // Each listener captures its own index, so every label opens the dialog
                        // for its own tag.
                        tag1.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                showTagDialog(event.eventtags[index])
                            }
                        })
                    }
                    1 -> {
                        tag2.visibility = View.VISIBLE
                        tag2.text = event.eventtags[index].name
                        tag2.setBackgroundColor(Color.parseColor(event.eventtags[index].color))
                        tag2.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                showTagDialog(event.eventtags[index])
                            }
                        })
                    }
                    2 -> {
                        tag3.visibility = View.VISIBLE
                        tag3.text = event.eventtags[index].name
                        tag3.setBackgroundColor(Color.parseColor(event.eventtags[index].color))
                        tag3.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                showTagDialog(event.eventtags[index])
                            }
                        })
                    }
                    3 -> {
                        tag4.visibility = View.VISIBLE
                        tag4.text = event.eventtags[index].name
                        tag4.setBackgroundColor(Color.parseColor(event.eventtags[index].color))

                        tag4.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                showTagDialog(event.eventtags[index])
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * 显示标签弹窗
     */
    private fun showTagDialog(tag: EventDetailsData.Tag) {
        // The dialog uses the tag name as title on a background of the tag's colour, and the tag
        // content as body text.
        val builder = CustomDialogWithBuilderMode.Builder(this@EventWindDetailsActivity)
            .setBackground(true, R.drawable.shape_white_dialog_bg)
            .setCloseIcon(R.drawable.popups_delete)
            .setTitleMargins(0, 20, 0, 0)
            .setTitle(tag.name, 12, R.color.C9)
            .setTitleBgColor(tag.color)
            .setContent(tag.content)
            .setContentTextStyle(R.color.C1, 14)
            .setContentMargins(25, 15, 25, 30)

        builder.createAndShow()
    }

    private fun setupStatusBar() {
        StatusBarUtil.applyImmersive(this)
        StatusBarUtil.applyStatusBarStyle(this)
        StatusBarUtil.fitStatusBarHeight(emotionTitleLayout, this)
    }


    /**
     * The background is the colour (29, 31, 56) at the given alpha. The title shows only for alpha
     * 122–255, and stays empty until data has been loaded.
     */
    private fun updateToolbarAlpha(alpha: Int) {
        emotionTitleLayout.setBackgroundColor(Color.argb(alpha, 29, 31, 56))

        if (122 <= alpha && 255 >= alpha) {
            titleName.text = if (::data.isInitialized) data.topictitle else ""
            // For example, alpha 122 gives the title an opacity of about 0.48, and 255 gives 1.0.
            titleName.alpha = alpha / 255f
        } else {
            titleName.text = ""
        }
    }

    /**
     * Starts fully transparent. Each offset change is posted to run later on the app bar's thread
     * queue instead of inside the callback.
     */
    private fun setupAppBarListener() {
        updateToolbarAlpha(0)

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                appBarLayout.post(Runnable {
                    scrollOffset = -verticalOffset
                    if (scrollOffset < 110) {
                        // Below 110 px the alpha is round(offset / 183.4 × 255). For example,
                        // offset 50 gives 70, offset 88 gives 122 (the title appears), and offset
                        // 109 gives 152; at 110 it jumps to 255.
                        val alpha = Math.round(Math.abs(scrollOffset) / 183.4f * 255)
                        updateToolbarAlpha(alpha)
                        // Runs on the first pass below 110 after start, or after the offset
                        // reached 110. It replaces the colour just set with the drawable and sets
                        // the flag.
                        if (!toolbarBackgroundSet) {
                            emotionTitleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar)
                            toolbarBackgroundSet = !toolbarBackgroundSet
                        }
                    } else {
                        // Drawable.getAlpha exists from API 19. When toolbarFind's background is
                        // already fully opaque, the runnable returns without touching the title
                        // bar.
                        if (Build.VERSION.SDK_INT >= 19) {
                            toolbarFind.background?.let {
                                if (it.alpha == 255) return@Runnable
                            }
                        }
                        updateToolbarAlpha(255)
                        if (toolbarBackgroundSet)
                            toolbarBackgroundSet = !toolbarBackgroundSet
                    }
                })
            }
        })


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.titleBack -> {
                finish()
            }
            R.id.loadMore -> {
                loadMoreHistory()
            }
            R.id.headerView -> {
                // the topic is only known once the event details have loaded
                if (::topicid.isInitialized) {
                    // Opens the plate screen with type 4, the topic id and an empty name.
                    StockNavigator.openPlate(4, topicid, "")
                }
            }
        }


    }


    /**
     * Sends request 812 for history page historyPageIndex (10 rows) of the current topic. It needs
     * topicid, data and allHistoryList to be set by an earlier details response.
     */
    private fun requestEventHistory() {
        // usertoken、topicid、pageindex、pagesize
        var keyValueDatas: ArrayList<KeyValueData> = ArrayList<KeyValueData>()
        val userToken: String = UserManager.getUserToken()
        keyValueDatas.add(KeyValueData("usertoken", userToken))
        keyValueDatas.add(KeyValueData("topicid", topicid))
        keyValueDatas.add(KeyValueData("pageindex", historyPageIndex))
        keyValueDatas.add(KeyValueData("pagesize", "10"))

        var request: ActivityRequestContext = ActivityRequestContext()
        request.requestID = 812
        request.keyValueDatas = keyValueDatas
        mDisposables.add(
            NetworkRequest.request(
                812, keyValueDatas, EventHistoryData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any) {
                        onResult(result as EventHistoryData)
                    }

                    fun onResult(eventHistory: EventHistoryData) {
                        // An empty page hides the button and sets its text to "无更多消息". refreshData
                        // later resets the text.
                        if (eventHistory.data.eventhistories.isEmpty()) {
                            loadMore.text = "无更多消息"
                            loadMore.visibility = View.GONE
                        } else {
                            allHistoryList.addAll(eventHistory.data.eventhistories)
                            historyAdapter.setNewData(allHistoryList)
                            // The button stays visible while fewer rows are loaded than
                            // totalrecord. For example, with 25 records: page 2 brings 20
                            // (visible), and page 3 brings 25 (hidden).
                            if (data.eventhistories!!.totalrecord > 10 && allHistoryList.size < data.eventhistories!!.totalrecord)
                                loadMore.visibility = View.VISIBLE
                            else
                                loadMore.visibility = View.GONE
                        }

                    }
                },
                EventHistoryErrorHandler
            )
        )
    }


    /**
     * The increment comes first, so each call asks for the page after the last one requested.
     */
    private fun loadMoreHistory() {
        ++historyPageIndex
        requestEventHistory()
    }

    /**
     * Resets history paging and the load more label, then sends the details and lock tips
     * requests. Each callback touches different state, so they may return in either order.
     */
    override fun refreshData() {
        pageNumber = 0
        historyPageIndex = 1
        loadMore.text = "点击加载更多"
        requestEventDetails()
        requestLockTips()
    }


    /**
     * Turns off the list's own vertical scrolling.
     */
    protected fun createLayoutManager(): LinearLayoutManager {
        return object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }


    /**
     * Builds a type 4 divider with a 15 dp left margin. The lineColorResId argument is used as a
     * dp value and converted with dpToPx for the right margin.
     */
    private fun createItemDecoration(lineColorResId: Int): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
            .setDividerType(4)
            .setLeftMargin(DensityUtil.dpToPx(15))
            .setRightMargin(
                DensityUtil.dpToPx(lineColorResId)
            )
            .build()
    }

    /**
     * Sends request 815 (action "dingstatus") with the ding type taken from DingStatusStore. The
     * result updates the store and the important stock rows.
     */
    private fun requestLockTips() {
        val context = ActivityRequestContext()
        context.requestID = 815
        val keyValueDatas = ArrayList<KeyValueData>()
        keyValueDatas.add(KeyValueData("usertoken", UserManager.getUserToken()))
        keyValueDatas.add(KeyValueData("action", "dingstatus"))
        keyValueDatas.add(KeyValueData("courseid", "4357"))
        keyValueDatas.add(KeyValueData("dingtype", DingStatusStore.getDingType()))
        mDisposables.add(
            NetworkRequest.request(815, keyValueDatas, LockTips::class.java, object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(data: Any) {
                    onResult(data as LockTips)
                }

                fun onResult(lockTips: LockTips) {
                    DingStatusStore.setDingStatus(lockTips.status)
                    DingStatusStore.setUrl(lockTips.url)
                    this@EventWindDetailsActivity.lockTips = lockTips
                    importantStockAdapter.setLockTips(lockTips)
                    // notifyDataSetChanged redraws the stock rows already bound, so they pick up
                    // the new lock tips.
                    importantStockAdapter.notifyDataSetChanged()
                }
            },
                LockTipsErrorHandler
            )
        )
    }


    /**
     * Clearing the handler drops a pending bus-triggered refresh so it cannot run after destroy.
     * unregister removes the RxBus subscription made in initAdapters.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        RxBus.getInstance().unregister(this)
    }


}
