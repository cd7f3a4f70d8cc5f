/*
 * Shows one theme: a header image, title and description above a list of stocks that can be
 * re-sorted by rate of change. onCreate reads the theme id from the launching request, sets up the
 * list, the app bar scroll listener and the click handlers, and then makes the first request. Each
 * response replaces the header texts and the whole adapter list. Pull-to-refresh and taps on the
 * rate tag both call requestThemeData again, sending the current sortOrder. While the app bar
 * collapses, the scroll listener fades in the title bar's background, and once data has loaded it
 * also shows the theme title there.
 */
package com.talrevel.stock.stockwatching

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import kotterknife.bindView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.EventThemeData
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.stockwatching.adapter.StockThemeAdapter
import com.talrevel.stock.tool.StringUtils
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class EventThemeActivity : SystemBasicSubActivity(), OnRefreshListener {

    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val headerView: ImageView by bindView(R.id.headerView)
    private val blockTitle: TextView by bindView(R.id.blockTitle)
    private val blockInfoBrief: TextView by bindView(R.id.blockInfoBrief)
    private val titleBack: ImageView by bindView(R.id.titleBack)
    private val titleSettingBtn: ImageView by bindView(R.id.titleSettingBtn)
    private val appBarLayout: AppBarLayout by bindView(R.id.appBarLayout)
    private val emotionTitleLayout: ConstraintLayout by bindView(R.id.emotionTitleLayout)
    private val toolbarFind: Toolbar by bindView(R.id.toolbarFind)
    private val titleName: TextView by bindView(R.id.titleName)
    private val updownRateTag: TextView by bindView(R.id.updownRateTag)
    private val themeRecyclerView: RecyclerView by bindView(R.id.themeRecyclerView)

    /**
     * Set only when a request succeeds. applyTitleAlpha checks isInitialized before reading it, so
     * the bar title stays blank until the first response arrives.
     */
    private lateinit var eventThemeData: EventThemeData
    /**
     * Records whether the navigation-bar drawable is currently the bar background. It is set when
     * the offset falls below 110 and cleared above that, so the drawable is applied once each time
     * the offset re-enters that range.
     */
    private var navigationSwitched: Boolean = false
    private var scrollOffset: Int = 0
    /**
     * Sent to the server as "sort". It starts at 1, and each tap on the rate tag toggles it
     * between 1 and 0.
     */
    private var sortOrder = 1

    private lateinit var themeId: String
    private lateinit var stockAdapter: StockThemeAdapter

    /**
     * 设置布局
     */
    override fun setLayout() {
        setContentView(R.layout.layout_event_theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()

        // themeId is lateinit, so it must be read before requestThemeData runs at the end of
        // onCreate.
        readThemeId()
        initRecyclerView()
        initAppBarListener()
        bindClickListeners()

        requestThemeData()
    }

    private fun readThemeId() {
        themeId = initRequest.id
    }

    private fun initRecyclerView() {
        titleSettingBtn.visibility = View.GONE
        stockAdapter = StockThemeAdapter(this)
        themeRecyclerView.layoutManager = LinearLayoutManager(this)
        themeRecyclerView.adapter = stockAdapter
        themeRecyclerView.addItemDecoration(createItemDecoration())
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(this)
                .setType(2)
                .setSpacing(1)
                .build()
    }

    private fun bindClickListeners() {
        titleBack.setOnClickListener {
            finish()
        }

        refreshLayout.setOnRefreshListener(this)

        // Each tap flips sortOrder, shows the rise icon for 0 and the fall icon for 1, then
        // reloads the list with the new order.
        updownRateTag.setOnClickListener {
            val riseDrawable = resources.getDrawable(R.drawable.rise_img)
            // setCompoundDrawables draws a drawable with the bounds it already has, so the bounds
            // are set to the minimum size first.
            riseDrawable.setBounds(0, 0, riseDrawable.minimumWidth, riseDrawable.minimumHeight)

            val fallDrawable = resources.getDrawable(R.drawable.fall_img)
            fallDrawable.setBounds(0, 0, fallDrawable.minimumWidth, fallDrawable.minimumHeight)

            if (sortOrder == 1) {
                sortOrder = 0
                updownRateTag.setCompoundDrawables(null, null, riseDrawable, null)
            } else {
                sortOrder = 1
                updownRateTag.setCompoundDrawables(null, null, fallDrawable, null)
            }

            requestThemeData()
        }
    }

    /**
     * 板块
     */
    private fun requestThemeData() {
        // The token, theme id and sortOrder are read at call time, so every refresh or sort tap
        // sends the latest order.
        val keyValueDatas: ArrayList<KeyValueData> = ArrayList()
        val usertoken = UserManager.token()
        keyValueDatas.add(KeyValueData("usertoken", usertoken))
        keyValueDatas.add(KeyValueData("id", themeId))
        keyValueDatas.add(KeyValueData("sort", sortOrder))

        val request = ActivityRequestContext().apply {
            this.requestID = 813
            this.keyValueDatas = keyValueDatas
        }

        mDisposables.add(NetworkRequest.request(request.requestID,
                keyValueDatas,
                EventThemeData::class.java,
                object : NetworkRequest.ResultCallback<Any> {
                    override fun onResult(result: Any?) {
                        handleResult(result as EventThemeData)
                    }

                    private fun handleResult(result: EventThemeData) {
                        // Marks the refresh as successful. The header and the list are replaced as
                        // a whole, not appended to.
                        refreshLayout.finishRefresh()
                        eventThemeData = result
                        bindHeader(eventThemeData.data)
                        stockAdapter.setNewData(eventThemeData.data.stocks)
                    }
                },
                object : NetworkRequest.ErrorCallback{
                    override fun onError(throwable: Throwable) {
                        // Marks the refresh as failed. Whatever is already on screen stays in
                        // place.
                        refreshLayout.finishRefresh(false)
                    }
                }
        ))
    }

    private fun bindHeader(data: EventThemeData.Data) {
        // 题图
        StringUtils.loadImage(data.imgurl, headerView, R.drawable.default_logo)
        // 标题
        blockTitle.text = data.title
        // 简介
        blockInfoBrief.text = data.description
    }

    private fun initStatusBar() {
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingAndHeight(emotionTitleLayout, this)
    }

    private fun applyTitleAlpha(alpha: Int) {
        // The bar's background alpha follows the argument directly. The title appears only for
        // alpha 122 to 255 and fades with it, so alpha 139 gives a title alpha of about 0.55.
        emotionTitleLayout.setBackgroundColor(Color.argb(alpha, 29, 31, 56))
        if (122 <= alpha && 255 >= alpha && ::eventThemeData.isInitialized) {
            titleName.text = eventThemeData.data.title
            titleName.alpha = alpha / 255F
        } else {
            titleName.text = ""
        }
    }

    private fun initAppBarListener() {
        applyTitleAlpha(0)

        // AppBar 滚动监听，用于设置标题透明度
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Posting runs the update later on the UI thread instead of inside the offset
                // callback. The runnable uses the verticalOffset value it captured.
                appBarLayout.post(object : Runnable {
                    override fun run() {
                        scrollOffset = -verticalOffset

                        // Below 110 pixels of collapse, alpha scales linearly. Offset 100 gives
                        // round(100 / 183.4 * 255) = 139. Offset 80 gives 111, which is below 122,
                        // so the title is cleared. The largest value in this range, from offset
                        // 109, is 152.
                        if (scrollOffset < 110) {
                            val alpha = Math.round(Math.abs(scrollOffset) / 183.4F * 255)
                            applyTitleAlpha(alpha)

                            if (!navigationSwitched) {
                                emotionTitleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar)
                                navigationSwitched = !navigationSwitched
                            }
                        } else {
                            // At 110 pixels or more the bar becomes fully opaque. The early return
                            // skips this when the toolbar background already has alpha 255.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                toolbarFind.background?.let {
                                    if (it.alpha == 255) {
                                        return
                                    }
                                }
                            }

                            applyTitleAlpha(255)

                            if (navigationSwitched) {
                                navigationSwitched = !navigationSwitched
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * 刷新数据
     */
    override fun refreshData() {

    }

    /**
     * @param refreshLayout 刷新控件
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh reloads with the current sortOrder; it does not reset it.
        requestThemeData()
    }

}
