/*
 * Shows the user's favorite stocks as a table: a horizontal header of column titles sits above a
 * vertical list, and each row holds its own horizontal RecyclerView of cell values, with
 * DoubleScrollHelper keeping the header and every row at the same horizontal offset. On resume the
 * fragment first builds the header from cached titles, then requests the titles (846) and the
 * stock list (32). The list goes through handleMyStock, then updateStockList, which groups it by
 * market and by rankmarket, then sortStockList, then refreshStockList, which fills the adapter and
 * subscribes to live quotes. Quote pushes that arrive through the SocketListener methods patch
 * rows of myStocks in place, and request 458 supplies the tags and event marks that MainAdapter
 * draws. Choices from the long-press menu come back through messageHandler to delete or pin a
 * stock, and the flags isHeaderScrolling and isTitleScrolling hold back several data updates and
 * rebinds while any list is moving.
 */
package com.talrevel.stock.mystock


import com.talrevel.base.network.ServerHost
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import android.text.SpannableString
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.module.common.widget.superview.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.GetUserStockSign
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.MyStock
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle
import com.talrevel.stock.data.entity.kotlinData.StockComparator
import com.talrevel.stock.data.entity.kotlinData.StockData
import com.talrevel.stock.data.manager.FavoriteManager
import com.talrevel.stock.data.manager.MarketTypeResolver
import com.talrevel.stock.data.manager.ScreenSize
import com.talrevel.stock.data.manager.SharedPreferencesManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.resolver.impl.JsonResolver
import com.talrevel.stock.data.resolver.impl.StockDataContext
import com.talrevel.stock.db.greendao.base.DaoUtil
import com.talrevel.stock.db.greendao.entity.MyStockEventCache
import com.talrevel.stock.event.ActionEvent
import com.talrevel.stock.event.EnableRefreshEvent
import com.talrevel.stock.event.MyStockGuideEvent
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ColorUtil
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.quote.QuoteConfig
import com.talrevel.stock.quote.SocketClient
import com.talrevel.stock.quote.SocketListener
import com.talrevel.stock.quote.SocketProtocol
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.DisplayUtils
import com.talrevel.stock.tool.NetworkUtils
import com.talrevel.stock.tool.PriceFlashInterpolator
import com.talrevel.stock.tool.StockSnapshotHolder
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.CustomDialog
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.ItemMenuDialog
import com.talrevel.stock.ui.component.doublescroll.DoubleScrollHelper
import com.talrevel.stock.ui.component.doublescroll.MaskLinearLayout
import com.talrevel.stock.util.DensityUtil
import com.talrevel.stock.util.LogUtil
import org.greenrobot.eventbus.EventBus
import skin.support.widget.SkinCompatSupportable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The fragment receives quote pushes as a SocketListener, reacts to the hot-stock panel and the
 * empty view through their callbacks, and restyles itself through applySkin. Its behaviour depends
 * on the type argument: type 0 is the full list with the rank toggle, and types 1, 2 and 3 show
 * one market group, through getTypeIndex.
 */
class MyStockNewFragment : BaseLazyLoadFragment(),
        SocketListener, HotStockView.HotStockCallback,
        MyStockEmptyView.FuncBackListener, SkinCompatSupportable {

    private lateinit var headerAdapter: HeaderAdapter
    private lateinit var mainAdapter: MainAdapter
    private var headerView: MyStockHeaderView? = null
    private var indexDialog: MyStockIndexViewDialog? = null

    /**
     * Comes from the "type" argument in onCreate and never changes afterwards; it also tags
     * requests 31, 32 and 846, so that a response can be matched to this instance.
     */
    private var type: Int = 0
    /**
     * A value of -1 marks the tab as inactive: refreshMyStock then does nothing and updateViewData
     * drops list results for request 32. It is cleared again in onFragmentPause.
     */
    private var pendingTab = -1
    private var forceShowTop = false
    /**
     * True while the main list is not idle; header taps, list results, quote rebinds and price
     * flashes are skipped while it is set.
     */
    private var isHeaderScrolling = false
    /**
     * Holds the rankmarket order sent by the server; sortStockList joins the rank buckets in
     * exactly this order.
     */
    private var autoRankList: List<Int>? = null
    /**
     * 1 means rank-by-market mode and -1 means plain order. The value is stored under "auto_rank"
     * so that later loads and sorts can read it back.
     */
    private var autoRank: Int = -1
    /**
     * The server's autonum value; pinToTop passes it to the edit request only while rank mode is
     * on.
     */
    private var autoNum: Int = 0
    private var signList: List<GetUserStockSign.ListBean> = arrayListOf()//股票标签信息
    /**
     * The list on display. Adapter positions, menu positions in messageHandler and quote updates
     * all index into this list, and for types 1 to 3 it is only one market's subset.
     */
    private var myStocks: ArrayList<StockData> = arrayListOf()
    /**
     * The full favorites list in server or rank order; it is the source for saving favorites,
     * editing them and refreshing FavoriteManager.myStockList.
     */
    private var myStocksAll: ArrayList<StockData> = arrayListOf()
    private val titleItems = ArrayList<TitleItemStateContent>()
    /**
     * Keys 0, 1, 2, 3 and 5 hold the HS, HK, US, fund and fund-group stocks; getTypeIndex picks
     * one of the first three keys.
     */
    private var stocksByGroup = SparseArray<List<StockData>>()   //按市场分组后的数据
    /**
     * Rank buckets keyed by the rankmarket value, filled by groupByRank.
     */
    private var stocksByRank: SparseArray<ArrayList<StockData>>? = SparseArray()   //按排名分组后的数据
    /**
     * Maps innercode concatenated with eventid to the rows read from the event cache, and is
     * handed to MainAdapter.
     */
    private val eventCacheMap = HashMap<String, List<MyStockEventCache>>()
    private lateinit var footerView: View
    private var myStockTitle: MyStockTitle? = null
    /**
     * Holds one of ICON_RISE, ICON_FALL or ICON_NONE for the column at index sortColumn; column 1
     * is the default.
     */
    private var sortState = ICON_NONE
    private var sortColumn = 1
    private var quoteSocket: SocketClient? = null
    /**
     * The subscription sent last; it is kept so the same set can be unsubscribed on pause or
     * before a new set is subscribed.
     */
    private var quoteStocks: ArrayList<QuoteConfig>? = null
    private var syncDialog: CustomDialog? = null
    private var hasQuoteChanges = false
    /**
     * bindStockChange compares each row against this copy to decide the flash color, and updates
     * the copy's price once the flash ends.
     */
    private var cachedStockList: ArrayList<StockData>? = null//缓存的列表，用来和推送的数据对比，找出两个数据之间的差别

    /**
     * When false, the next change of the radio group does not request tags. updateAutoRank clears
     * it before it checks a radio in code, and the listener sets it back to true.
     */
    private var isSortEnabled = true

    private lateinit var itemDecorationBuilder: ItemDecorationBuilder
    /**
     * The skin mode that was last applied; applySkin rebuilds the divider decoration only when the
     * current mode differs from it.
     */
    private var skinMode = MyApplication.SKIN_MODE

    /**
     * Set by the header and by each row list while they scroll horizontally, and read together
     * with isHeaderScrolling.
     */
    private var isTitleScrolling = false

    private var hotStockView: HotStockView? = null
    private var shadowView: View? = null
    private var myStockRoot: RelativeLayout? = null
    private var stockLayout: ConstraintLayout? = null
    private var titleEndShadow: ImageView? = null //头部背景阴影
    private var titleArrow: ImageView? = null //头部箭头
    private var endTitleGroup: Group? = null //头部结尾组
    private var titleRv: RecyclerView? = null //头部列表
    private var mainRv: RecyclerView? = null //主列表
    private var dividerView: ImageView? = null //分割线
    private var networkStub: ViewStub? = null  //网络
    private var networkLayout: RelativeLayout? = null
    private var reloadButton: TextView? = null
    private var emptyStub: ViewStub? = null
    private var emptyStockView: MyStockEmptyView? = null
    private var emptyLayout: LinearLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyText: TextView? = null
    private var tagInfoIcon: ImageView? = null
    private var noGeniusTitle: TextView? = null
    private var cancelRankTitle: TextView? = null
    private var radioFirst: RadioButton? = null
    private var radioSecond: RadioButton? = null
    private var titleRankGroup: RadioGroup? = null

    /**
     * These members live in the companion object, so titleNames is shared by every instance of the
     * fragment.
     */
    companion object PageFactory {
        /**
         * ICON_RISE is 0, ICON_FALL is 1 and ICON_NONE is 2; iconResource and StockComparator
         * receive these values.
         */
        private const val ICON_RISE = 0
        private var ICON_FALL = 1
        var ICON_NONE = 2
            private set
        /**
         * Each row's ItemAdapter builds its cells from this list, and the "最高" and "最低" columns
         * are found in it by name.
         */
        var titleNames = arrayListOf<String>()

        /**
         * The "type" argument is read in onCreate; setInflateLazy(true) is called on the fragment
         * before the arguments are attached.
         */
        fun newInstance(type: Int): MyStockNewFragment {
            val args = Bundle()
            val fragment = MyStockNewFragment()
            args.putInt("type", type)
            fragment.setInflateLazy(true)
            fragment.arguments = args
            return fragment
        }

        /**
         * Makes the copy by writing the list to an in-memory object stream and reading it back, so
         * every element must be Serializable. Any failure prints the stack trace and returns an
         * empty list, so callers get an empty list instead of an exception.
         */
        fun <E> deepCopy(src: ArrayList<E>): ArrayList<E> {
            return try {
                val byteOut = ByteArrayOutputStream()
                val objOut = ObjectOutputStream(byteOut)
                objOut.writeObject(src)
                val byteIn = ByteArrayInputStream(byteOut.toByteArray())
                val objIn = ObjectInputStream(byteIn)
                objIn.readObject() as ArrayList<E>
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
        }
    }

    /**
     * Only type 0 starts as active: its pendingTab is set here to type, which is 0 at that point.
     * The other types become active through setPendingTab or onFragmentResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.type = it.getInt("type")
            if (this.type == 0) {
                this.pendingTab = type
            }
        }
    }

    /**
     * The views are bound first because both recycler setups and the listeners read those fields.
     * The loading tip is then shown over mainRv until a response hides it.
     */
    override fun initView(view: View?) {
        super.initView(view)
        bindPageViews(view)
        setupTitleRecycler()
        setupMainRecycler()
        bindListeners(view)
        setTipView(mainRv)
        tipsHelper?.showLoading(true, true)
        if(type == 0 || forceShowTop){
            myStockRoot?.visibility = View.VISIBLE
        }
        if (type == 0) {
            titleRankGroup?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
        } else {
            titleRankGroup?.visibility = View.GONE
            noGeniusTitle?.visibility = View.VISIBLE
        }
        // Every type other than 0 starts with the hot-stock panel collapsed.
        hotStockView?.setCallback(this, type)
        if (type != 0)
            hotStockView?.collapse()
        // Saving the mode here means applySkin will not rebuild the decoration that
        // setupMainRecycler has just added.
        skinMode = MyApplication.SKIN_MODE
    }

    /**
     * If view is null every field stays null; the rest of the class reaches them only through safe
     * calls.
     */
    private fun bindPageViews(view: View?) {
        this.hotStockView = view?.findViewById(R.id.hotStockView)
        this.shadowView = view?.findViewById(R.id.shadowView)
        this.myStockRoot = view?.findViewById(R.id.myStockFragment)
        this.stockLayout = view?.findViewById(R.id.myStockLayout)
        this.titleEndShadow = view?.findViewById(R.id.titleEndShadow)
        this.titleArrow = view?.findViewById(R.id.titleArrow)
        this.endTitleGroup = view?.findViewById(R.id.endTitleGroup)
        this.titleRv = view?.findViewById(R.id.titleRv)
        this.mainRv = view?.findViewById(R.id.mainRv)
        this.dividerView = view?.findViewById(R.id.horizonlScrollDivider)
        this.networkStub = view?.findViewById(R.id.viewstub_network_unavailable_layout)
        this.emptyStub = view?.findViewById(R.id.viewStubOtherEmptyLayout)
        this.emptyStockView = view?.findViewById(R.id.emptyStockView)
        this.tagInfoIcon = view?.findViewById(R.id.iv_tag_info)
        this.noGeniusTitle = view?.findViewById(R.id.noGeniusTitle)
        this.cancelRankTitle = view?.findViewById(R.id.cancelRankTitle)
        this.radioFirst = view?.findViewById(R.id.radio1)
        this.radioSecond = view?.findViewById(R.id.radio2)
        this.titleRankGroup = view?.findViewById(R.id.titleGeniusRankGroup)
    }

    /**
     * The highlighted background follows the checked radio. Any id other than radioFirst's,
     * including no selection at all, highlights radioSecond.
     */
    override fun applySkin() {
        val button = titleRankGroup?.checkedRadioButtonId
        val radioBack = if(MyApplication.SKIN_MODE == 1) R.drawable.geniusstock_bg_night else R.drawable.geniusstock_bg
        if(button == radioFirst?.id) {
            radioFirst?.background = baseActivity.getBasicDrawable(radioBack)
            radioSecond?.background = null
        }else{
            radioSecond?.background = baseActivity.getBasicDrawable(radioBack)
            radioFirst?.background = null
        }
        // The isInitialized check keeps this from running before setupMainRecycler has created the
        // builder. The old decoration is removed through getDecoration before a newly created one
        // is added.
        if(::itemDecorationBuilder.isInitialized && skinMode != MyApplication.SKIN_MODE){
            skinMode = MyApplication.SKIN_MODE
            mainRv?.removeItemDecoration(itemDecorationBuilder.getDecoration())
            mainRv?.addItemDecoration(itemDecorationBuilder.create().getDecoration())
        }
    }

    /**
     * An unchanged resume reconnects the quote socket and reapplies the skin. A changed resume
     * requests tags with -1, so no issort parameter is sent.
     */
    override fun onFragmentResume(changed: Boolean) {
        super.onFragmentResume(changed)
        if (!changed) {
            connectQuote()
            applySkin()
        } else {
            requestStockSign(-1)
        }
    }

    /**
     * Runs only when the helper already tracks some recyclers. It clears them, registers the
     * header again under the id -111 it got in setup, and rebinds every row so each row's convert
     * registers its itemRv again. syncPosition then lines them all up.
     */
    private fun refreshDecorations(){
        //重新设置分割线,刷新RV
        if(!CommonUtils.isEmpty(DoubleScrollHelper.recyclerViews)){
            DoubleScrollHelper.clearViews()
            if(titleRv != null) {
                titleRv?.id = -111
                DoubleScrollHelper.addView(titleRv)
            }
            if(::mainAdapter.isInitialized) {
                mainAdapter.notifyDataSetChanged()
            }
            DoubleScrollHelper.syncPosition()
        }
    }

    /**
     * An inactive tab is marked active with its own type so that refreshMyStock goes ahead. The
     * cached titles are loaded before the network refresh, so the header appears at once.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        if (pendingTab == -1) {
            pendingTab = type
        }
        loadTitles()//获取表头列表
        refreshMyStock()
        StockNavigator.reportPageStay(UserManager.getUserId(), 0, type)

        hotStockView?.requestEntrance()
        hotStockView?.requestHotStocks(3)
    }

    /**
     * The unsubscribe goes out before the disconnect, and only while the socket is connected.
     * Setting quoteSocket to null makes connectQuote build a new client later, and pendingTab -1
     * makes any late list response be ignored.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        EventBus.getDefault().unregister(this)
        val baseActivity = baseActivity
        baseActivity?.stopRefresh("0")
        baseActivity?.stopRefresh(32)
        if (quoteSocket?.isConnected() != null) {
            if (quoteSocket?.isConnected()!!) {
                quoteSocket?.send(SocketProtocol.buildUnsubscribe(113, quoteStocks))
            }
        }
        quoteSocket?.disconnect()
        quoteSocket = null
        pendingTab = -1

        headerView?.stopRotation()
    }

    /**
     * The header view and the index dialog come from outside; while they are null, updateIndexes
     * skips them.
     */
    fun setHeaderView(headerView: MyStockHeaderView) {
        this.headerView = headerView
    }

    fun setIndexView(indexView: MyStockIndexViewDialog) {
        this.indexDialog = indexView
    }

    fun getStockContexts(): List<StockDataContext> = toContextList(myStocks) //注意这里的.myStocks不是myStocksAll

    fun getAutoNum(): Int = autoNum

    fun getType(): Int = type

    /**
     * Performs a click on cancelRankTitle. Once showDeleteMode has attached its listener, that
     * click leaves column-sort mode and reloads the list. An IllegalStateException from the click
     * is ignored.
     */
    fun clickDeleteButton() {
        try {
            cancelRankTitle?.performClick()
            LogUtil.d("删除完毕", "bugbugbug")
        } catch (e: IllegalStateException) {
        }
    }

    fun isAutoRank(): Boolean = autoRank == 1

    private fun bindListeners(view: View?) {

        // Runs both for user taps and for the isChecked changes that updateAutoRank makes in code.
        // radio1 turns rank mode on (autoRank 1, issort 1) and radio2 turns it off (autoRank -1,
        // issort 0).
        titleRankGroup?.setOnCheckedChangeListener { _, checkedId ->
            LogUtil.d("执行","执行了1")
            if(type != 0) return@setOnCheckedChangeListener //如果不是“我的自选”，不做任何操作
            // The button is looked up in the fragment's root view, since the callback supplies
            // only its id.
            val radioBtn : RadioButton? = view?.findViewById(checkedId)
            radioBtn?.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg)
            if(MyApplication.SKIN_MODE == 1 && radioBtn != null){
                radioBtn.background = baseActivity.getBasicDrawable(R.drawable.geniusstock_bg_night)
            }
            radioBtn?.setTextColor(Color.parseColor("#FF458CF5"))
            var needSort = 0
            when(checkedId){
                R.id.radio1 -> {
                    autoRank = 1
                    view?.findViewById<RadioButton>(R.id.radio2)?.background = null
                    view?.findViewById<RadioButton>(R.id.radio2)?.setTextColor(Color.parseColor("#B7B7BD"))
                    needSort = 1
                }
                R.id.radio2 -> {
                    autoRank = -1
                    view?.findViewById<RadioButton>(R.id.radio1)?.background = null
                    view?.findViewById<RadioButton>(R.id.radio1)?.setTextColor(Color.parseColor("#B7B7BD"))
                }
            }
            //保存到本地
            SharedPreferencesManager.putInt(baseActivity, "auto_rank", autoRank)
            // The tag request is skipped when updateAutoRank made the change in code, which keeps
            // a server-driven change from sending another tag request. The flag is then reset and
            // the list is always reloaded.
            if (type == 0 && isSortEnabled) {
                requestStockSign(needSort)
            }

            isSortEnabled = true
            requestMyStockData()
        }


        // Places the popup relative to the icon's window position: 29dp to the left and 27 raw
        // pixels lower. For example, with the icon at (300, 500) at density 3, the popup goes to
        // (213, 527).
        tagInfoIcon?.setOnClickListener {
            val leftPopTagDialog: MyStockAllTagPopDialog = MyStockAllTagPopDialog(baseActivity)
            val location = IntArray(2)
            tagInfoIcon?.getLocationInWindow(location)
            leftPopTagDialog.setPosition((location[0] - DensityUtil.dp2px(29)).toFloat(), (location[1] + 27).toFloat())
            leftPopTagDialog.show()
        }

        // Marks the main list as scrolling while it is not idle; the scroll listener added in
        // setupMainRecycler writes the same flag.
        mainRv?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isHeaderScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    //首页及横向
    private fun setupTitleRecycler() {
        // The header gets a horizontal layout manager so its columns scroll sideways together with
        // the row lists.
        val lm = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        titleRv?.layoutManager = lm
        headerAdapter = HeaderAdapter()
        titleRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // While the main list is moving, horizontal header events are not passed on.
                // Otherwise the header's dx is forwarded to every registered row, unless the
                // helper is already forwarding a scroll.
                if (isHeaderScrolling) return
                if (!DoubleScrollHelper.isScrolling) {
                    DoubleScrollHelper.scrollAll(recyclerView, dx, dy)
                    LogUtil.d("横向滑动", "titleRv横向滑动$dx")
                }

                val childAt = lm.getChildAt(0)
                val childLeft = childAt?.left
                try {
                    // The end group is shown while columns remain to the right. For example, with
                    // 6 titles and the last fully visible index at 3, it is shown; at index 5 it
                    // is hidden.
                    val lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
                    titleItems.let {
                        if (lastCompletelyVisibleItemPosition < it.size - 1) {
                            endTitleGroup?.visibility = View.VISIBLE
                        } else {
                            endTitleGroup?.visibility = View.GONE
                        }
                    }
                } catch (e: NullPointerException) {
                }
                // At the left edge the end group and the divider are hidden when there are at most
                // 3 columns, and only the divider is hidden when there are 4. Away from the edge
                // the divider is shown and placed again, but only if the list has rows.
                if (!recyclerView.canScrollHorizontally(dx) && dx <= 0 || childLeft != null && childLeft == 0) {
                    if (headerAdapter.data.size <= 3) {
                        endTitleGroup?.visibility = View.GONE
                        dividerView?.visibility = View.GONE
                    }
                    if(headerAdapter.data.size == 4) {
                        dividerView?.visibility = View.GONE
                    }
                } else if (::mainAdapter.isInitialized) {
                    if (mainAdapter.data?.isNotEmpty() == true) {
                        //有数据时显示
                        dividerView?.visibility = View.VISIBLE
                        updateDividerPosition()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isTitleScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                // The header arrow and the divider are updated only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停下来后，才判断分割线的显示
                    updateHeaderArrow(recyclerView)
                }
            }
        })
        titleRv?.adapter = headerAdapter
        // The id -111 keeps the header apart from the row lists, whose ids are their layout
        // positions, which are 0 or more.
        titleRv?.id = -111
        DoubleScrollHelper.addView(titleRv)

        // Taps are ignored while the main list scrolls. A tap moves to the next sort state,
        // changes the icons and shows the cancel title. A sort then reorders the loaded data
        // without a new request and scrolls back to the top.
        headerAdapter.setOnItemClickListener { _, _, position ->
            if (isHeaderScrolling)
                return@setOnItemClickListener
            sortState = nextSortState(position, sortState)
            updateTitleIcons(position)
            showDeleteMode()
            if (sortState != ICON_NONE) {
                // fromClick is true, so myStocksAll keeps the server order for saving and editing.
                myStocks = sortStockList(myStocks, true)
                mainAdapter.replaceData(myStocks)
                mainRv?.smoothScrollToPosition(0)
                refreshDecorations()
            } else {
                refreshMyStock()
            }
        }
    }

    /**
     * Column-sort mode replaces the rank toggle with cancelRankTitle, whose click leaves the mode
     * and requests the list again so the server order comes back.
     */
    private fun showDeleteMode() {
        cancelRankTitle?.visibility = View.VISIBLE
        titleRankGroup?.visibility = View.GONE
        noGeniusTitle?.visibility = View.GONE
        cancelRankTitle?.setOnClickListener {
            hideDeleteMode()
            requestMyStockData()
        }
    }

    /**
     * Resets the sort state and calls updateTitleIcons with column 1, which clears the icon on
     * every column; sortColumn itself keeps its value.
     */
    private fun hideDeleteMode() {
        cancelRankTitle?.visibility = View.GONE
        sortState = ICON_NONE
        updateTitleIcons(1)
        if (type == 0) {
            titleRankGroup?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
        } else {
            noGeniusTitle?.visibility = View.VISIBLE
            titleRankGroup?.visibility = View.GONE
        }
    }

    /**
     * Only ICON_FALL or ICON_RISE can come back from here. A new column starts at ICON_FALL and
     * becomes the sortColumn, while the same column switches between the two. For example, with
     * sortColumn 1, tapping column 2 gives FALL, a second tap gives RISE and a third gives FALL
     * again.
     */
    private fun nextSortState(position: Int, sortState: Int): Int {
        val state: Int
        if (position != this.sortColumn) {
            this.sortColumn = position
            state = ICON_FALL
        } else {
            if (sortState == ICON_RISE) {
                state = ICON_FALL
            } else if (sortState == ICON_FALL) {
                state = ICON_RISE
            } else if (sortState == ICON_NONE) {
                state = ICON_FALL
            } else {
                state = ICON_FALL
            }
        }
        return state
    }

    /**
     * Gives the tapped column the current state and clears every other column. colLast remembers
     * the last column that had an icon, so both the old and the new cell are rebound; if no other
     * column had one, column is notified twice. For example, with FALL on column 1, tapping column
     * 3 notifies 1 and 3.
     */
    private fun updateTitleIcons(column: Int) {
        var colLast = column
        titleItems.forEachIndexed { index, title ->
            if (index == column) {
                title.iconType = this.sortState
            } else {
                if (title.iconType != ICON_NONE)
                    colLast = index
                title.iconType = ICON_NONE
            }
        }
        try {
            headerAdapter.notifyItemChanged(colLast)
            headerAdapter.notifyItemChanged(column)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

    /**
     * The divider's height is first estimated as the visible rows, plus one more unless the last
     * item is visible, times 60dp, plus 47dp and one pixel per row. For example, rows 0 to 7 of 20
     * give 9 rows: 9×60dp + 47dp + 9px. When the view for that last row exists, its top + 47dp is
     * used instead.
     */
    private fun updateDividerPosition() {
        if (dividerView == null || dividerView!!.visibility != View.GONE) {
            val val1 = DensityUtil.dp2px(42) + DensityUtil.dp2px(5)
            val stockHeight = DensityUtil.dp2px(60)
            val layoutMgr = mainRv?.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutMgr.findFirstVisibleItemPosition()
            var lastVisibleItemPosition = layoutMgr.findLastVisibleItemPosition()
            if (lastVisibleItemPosition != mainAdapter.itemCount - 1) {
                lastVisibleItemPosition += 1
            }
            var t = (lastVisibleItemPosition - firstVisibleItemPosition + 1) * stockHeight + val1 + (lastVisibleItemPosition - firstVisibleItemPosition + 1)
            val view = layoutMgr.findViewByPosition(lastVisibleItemPosition)
            view?.let {
                t = view.top + val1
            }

            // The constraints are rebuilt from a clone of stockLayout: the divider is 15dp wide, t
            // high, and pinned to the layout's top and 105dp from its start.
            val set = ConstraintSet()
            set.clone(stockLayout)
            dividerView?.let { set.clear(it.id) }
            dividerView?.let { set.constrainWidth(it.id, DensityUtil.dp2px(15)) }
            dividerView?.let { set.constrainHeight(it.id, t) }
            dividerView?.let { divider ->
                stockLayout?.let { set.connect(divider.id, ConstraintSet.TOP, it.id, ConstraintSet.TOP, DensityUtil.dp2px(0)) }
            }
            dividerView?.let { divider ->
                stockLayout?.let { set.connect(divider.id, ConstraintSet.START, it.id, ConstraintSet.START, DensityUtil.dp2px(105)) }
            }
            set.applyTo(stockLayout)
        }
    }

    /**
     * The main list is vertical. Change animations are turned off so that the notifyItemChanged
     * calls from quote pushes redraw rows in place without an animation.
     */
    private fun setupMainRecycler() {
        val lineManager = LinearLayoutManager(baseActivity)
        mainRv?.layoutManager = lineManager

        mainAdapter = MainAdapter()
        (mainRv?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false  //禁用局部刷新的动画效果
        itemDecorationBuilder = ItemDecorationBuilder(baseActivity)
        mainRv?.addItemDecoration(itemDecorationBuilder.setLineMargin(15).create().getDecoration())
        mainRv?.adapter = mainAdapter

        // Both listeners receive the head_view that MainAdapter.convert registers. Returning false
        // from the long-click listener reports the long click as not consumed.
        mainAdapter.setOnItemChildClickListener { _, _, position ->
            // 跳转到个股
            openStock(position)
        }

        mainAdapter.setOnItemChildLongClickListener { _, view, position ->
            showItemMenu(view, position)
            false
        }


        // On each vertical scroll, newly bound rows are brought to the shared horizontal offset
        // and the divider height is recalculated.
        mainRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                DoubleScrollHelper.syncPosition()
                updateDividerPosition()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The main list counts as scrolling while it moves or while the helper is
                // forwarding a horizontal scroll.
                isHeaderScrolling = newState != RecyclerView.SCROLL_STATE_IDLE || DoubleScrollHelper.isScrolling
            }
        })
    }

    /**
     * The menu is a third of the screen wide, and position -1 opens no menu. The boolean argument
     * is true while the cancel title is visible (or missing), and the menu's choice comes back
     * through messageHandler.
     */
    private fun showItemMenu(view: View, position: Int) {
        val placeDialog = ScreenSize.screenWidth / 3
        if (-1 != position) {
            ItemMenuDialog(baseActivity, view, position, placeDialog, cancelRankTitle == null || cancelRankTitle?.visibility != View.GONE, messageHandler).showMenu()
        }
    }

    //pos 当前要打开的股票位置
    private fun openStock(pos: Int) {
        // pos indexes myStocks, the list on display, and is checked against its size before any
        // use.
        val mss = myStocks
        val len = mss.size
        val stockContexts = toContextList(mss)
        if (stockContexts.isEmpty()  || pos >= len || pos < 0)
            return
        val stock = stockContexts[pos]
        // Only the first tag entry for this stock that has an event id is marked: a read row
        // (state 1) is inserted, the cache entry is reloaded from the database, and the row is
        // rebound so its mark updates.
        for (stockTag in signList) {
            if (stock.innerCode != stockTag.innercode || CommonUtils.isEmpty(stockTag.eventid))
                continue
            val eventCache = MyStockEventCache(stock.innerCode, stockTag.eventid, 1)
            DaoUtil.getMyStockEventInstance().insertStock(eventCache)
            val list = DaoUtil.getMyStockEventInstance().getStockList(stock.innerCode, stockTag.eventid)
            val key = stock.innerCode + stockTag.eventid
            eventCacheMap[key] = list
            //更新整个item
            mainAdapter.notifyItemChanged(pos)
            break
        }

        // The snapshot is taken from the displayed list, so for types 1 to 3 it holds only that
        // market's stocks.
        saveSnapshot(stockContexts)

        MarketTypeResolver.moveToStock(stock)
    }

    // 保存一份去掉部分市场股票的快照
    private fun saveSnapshot(stocks: List<StockDataContext>) {
        // 深拷贝
        val snapshot = deepCopy(stocks as ArrayList<StockDataContext>)
        // deepCopy leaves stocks untouched while entries are removed from the copy; if
        // StockDataContext cannot be serialized, deepCopy returns an empty list. The cast holds
        // because toContextList builds an ArrayList. Index-market and HK-market entries are
        // dropped before the copy is stored in StockSnapshotHolder.
        val iterator = snapshot.iterator()
        while (iterator.hasNext()) {
            val stockData = iterator.next()
            if (MarketTypeResolver.isIndexMarket(stockData.stockMarket) || MarketTypeResolver.isHkMarket(stockData.stockMarket)) {
                iterator.remove()
            }
        }
        StockSnapshotHolder.getInstance().stockList = snapshot
    }

    //innerCode 当前要删除的股票代码
    private fun requestDeleteStock(innerCode: String) {
        // Sends request 31 with op 1, autonum 0 and the stock's innercode.
        val params = ArrayList<KeyValueData>()
        val request = ActivityRequestContext()
        request.requestID = 31
        request.tag = type.toString()
        request.isFragmentRequest = true
        request.userId = UserManager.getUserId()
        request.type = 0
        request.isFragmentRequest = true
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        params.add(KeyValueData("autonum", 0))
        params.add(KeyValueData("op", 1))
        params.add(KeyValueData("code", innerCode))
        request.keyValueDatas = params
        NetworkRequest.request(31, params, true, MyStock::class.java,
                NetworkRequest.ResultCallback<MyStock> { _ ->
                    FavoriteManager.saveMyStocks(toContextList(myStocksAll))
                    baseActivity?.reStartRefresh()
                    refreshMyStock()
                    refreshDecorations()
                    hotStockView?.refreshHotStocks()
                }, NetworkRequest.ErrorCallback { refreshMyStock() })
    }

    //置顶
    private fun pinToTop(position: Int) {
        // In rank mode the stock moves to the first index in myStocksAll that has its rankmarket,
        // which is the top of its rank group. For example, ranks [A1, B1, C2, D2]: pinning D moves
        // it to index 2, giving [A, B, D, C]. Otherwise it moves to index 0.
        if (CommonUtils.isEmpty(myStocks)) return
        val data = myStocks[position]
        if (autoRank == 1) {
            val index = indexOfRank(data.rankmarket, myStocksAll)
            myStocks.removeAt(position)
            myStocks.add(index, data)
            // For type 0 with no column sort, sortStockList leaves myStocks and myStocksAll as the
            // same list, so only other types need the second move.
            if (type != 0) {
                myStocksAll.removeAt(position)
                myStocksAll.add(index, data)
            }
        } else {
            myStocks.removeAt(position)
            myStocks.add(0, data)
            if (type != 0) {
                val indexOf = myStocksAll.indexOf(data)
                if (indexOf >= 0 && indexOf < myStocksAll.size) {
                    myStocksAll.removeAt(indexOf)
                    myStocksAll.add(0, data)
                }
            }
        }
        refreshDecorations()
        mainAdapter.replaceData(myStocks)
        val num = if (autoRank == 1) autoNum else 0
        // The new order is sent as request 96 with the joined inner codes, and autoNum is sent
        // only in rank mode. FavoriteManager's list is then refilled to match.
        FavoriteManager.requestEdit(baseActivity, 96, FavoriteManager.joinInnerCodes(toContextList(myStocksAll)), "", num, "")
        FavoriteManager.myStockList.clear()
        FavoriteManager.myStockList.addAll(toContextList(myStocksAll))
        ToastTool.showToast("已置顶")
    }

    /**
     * Returns the first index whose rankmarket matches, or -1 for an empty list or when no item
     * matches.
     */
    private fun indexOfRank(rankmarket: Int, list: ArrayList<StockData>): Int {
        if (!CommonUtils.isEmpty(list)) {
            for (i in 0 until list.size) {
                if (rankmarket == list[i].rankmarket) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Splits the cached title string on commas, drops trailing empty parts, and falls back to
     * three default columns when nothing is cached.
     */
    private fun loadTitles() {
        val titles = SharedPreferencesManager.getString(baseActivity, "MYSTOCK_TITLES")
        titleNames = (titles ?: "最新,涨幅,涨跌").split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray().toMutableList() as ArrayList<String>
        var tempTitles = ArrayList<TitleItemStateContent>()
        // A column keeps its sort icon only if the same title sits at the same index as before.
        // For example, the old list [最新 NONE, 涨幅 FALL] and the new list [最新, 涨幅, 涨跌] keep FALL on
        // 涨幅.
        if (titleItems.isNotEmpty()) {
            tempTitles = CommonUtils.deepCopy(titleItems).toMutableList() as ArrayList<TitleItemStateContent>
        }
        titleItems.clear()
        for ((index, title) in titleNames.withIndex()) {
            if (tempTitles.isNotEmpty() && tempTitles.size > index) {
                val temp = tempTitles[index]
                val iconType = temp.iconType
                if (iconType != ICON_NONE && title == temp.content) {
                    titleItems.add(TitleItemStateContent(title, iconType))
                } else {
                    titleItems.add(TitleItemStateContent(title, ICON_NONE))
                }
            } else {
                titleItems.add(TitleItemStateContent(title, ICON_NONE))
            }
        }
        headerAdapter.replaceData(titleItems)
    }

    /**
     * Decorations are refreshed first. A user who is not logged in and has no token is sent to
     * login and nothing is requested; an inactive tab stops here as well.
     */
    private fun refreshMyStock() {
        refreshDecorations()
        if (!UserManager.isLogin() && CommonUtils.isEmpty(UserManager.getUserToken())) {
            UserManager.toLogin(baseActivity, true)
            return
        }
        if (pendingTab == -1) return
        requestTitles()
        requestMyStockData()
    }

    /**
     * The offline layout replaces the list only when there is no network and nothing is loaded; in
     * every other case it is hidden.
     */
    private fun checkNetworkState() {
        if (!NetworkUtils.isNetworkAvailable() && CommonUtils.isEmpty(myStocks)) {
            showNetworkLayout()
            mainRv?.visibility = View.GONE
        } else {
            networkLayout?.visibility = View.GONE
        }
    }

    /**
     * 显示无网络的布局
     */
    private fun showNetworkLayout() {
        // The stub is inflated on the first call only, and later calls just show the layout again.
        // The layout's height is set to 134dp, and its reload button starts a full refresh.
        if (networkLayout == null) {
            networkLayout = networkStub?.inflate() as RelativeLayout
            reloadButton = networkLayout?.findViewById(R.id.reload_btn)
            reloadButton?.setOnClickListener { refreshMyStock() }
            networkLayout?.layoutParams?.let {
                it.height = ScreenSize.dp2px(134f, baseActivity)
            }
        } else {
            networkLayout?.visibility = View.VISIBLE
        }
    }

    override fun updateViewData(requestID: Int, resultData: String?, tag: String?) {
        super.updateViewData(requestID, resultData, tag)
        if (requestID == 30) {
            val data = JsonResolver.parseCommonData(resultData) ?: return
            // After an edit (request 30) succeeds, the list reloads and tags are requested with
            // the saved auto-rank choice as issort.
            if (data.isSuccessBoo) {
                refreshMyStock()
                requestStockSign(if (SharedPreferencesManager.getInt(baseActivity, "auto_rank") == 1) 1 else 0)
            } else {
                ToastTool.showToast(data.info)
            }
            hotStockView?.refreshHotStocks()
        } else if (requestID == 32) {
            // Several fragment instances share request 32. Results are dropped when this fragment
            // is hidden or inactive, or when the tag is for another type.
            if (!isVisible || pendingTab == -1) return
            if (tag != null && tag != type.toString()) return
            val myStockData = JsonResolver.parse(resultData, MyStock::class.java)
            handleMyStock(myStockData)
            LogUtil.d("嘿嘿", "wwww")
            hotStockView?.refreshHotStocks()
        }
    }

    private fun requestMyStockData() {
        // Request 32 sends auto 0 and lm 2 together with the token, and the result is tagged with
        // this fragment's type.
        val params = ArrayList<KeyValueData>()
        val request = ActivityRequestContext()
        request.requestID = 32
        request.tag = type.toString()
        request.isFragmentRequest = true
        request.userId = UserManager.getUserId()
        request.type = 0
        request.isFragmentRequest = true
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        params.add(KeyValueData("auto", 0))
        params.add(KeyValueData("lm", 2))
        request.keyValueDatas = params
        NetworkRequest.request(32, params, true, MyStock::class.java,
                NetworkRequest.ResultCallback<MyStock> { myStockData ->
                    tipsHelper?.hideLoading()
                    EventBus.getDefault().post(MyStockGuideEvent(3))
                    // With no network and an empty result the offline layout is shown. Otherwise
                    // the list is handled, cachedStockList is set to a fresh copy of myStocks as
                    // the base for price-flash comparisons, and FavoriteManager's list is refilled
                    // from myStocksAll.
                    if (!NetworkUtils.isNetworkAvailable() && myStockData.list.isEmpty()) {
                        checkNetworkState()
                    } else {
                        handleMyStock(myStockData)
                        showTitleGuide()
                        cachedStockList = CommonUtils.deepCopy(myStocks) as ArrayList<StockData>
                        FavoriteManager.myStockList.clear()
                        FavoriteManager.myStockList.addAll(toContextList(myStocksAll))
                    }
                }, NetworkRequest.ErrorCallback {
                    EventBus.getDefault().post(MyStockGuideEvent(3))
                    // On error, a list that is already on screen stays; only an empty screen
                    // changes, to the offline layout or to the empty state.
                    if (CommonUtils.isEmpty(myStocks)) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            checkNetworkState()
                        } else {
                            showEmptyState()
                        }
                    }
                })
    }

    /**
     * 标题较多时首次进入横向滑动一次作为提示
     */
    private fun showTitleGuide() {
        // After 500 ms, when there are more than 4 titles and the "MYSTOCK_TITLE_MOVE" flag is
        // still 0, all lists scroll to column 5, or to the last column when there are 5 or 6
        // titles (5 titles give column 4). A second later they return to 0 and the flag is set to
        // 1, so this runs once.
        Handler().postDelayed({
            if (::headerAdapter.isInitialized) {
                if (headerAdapter.data.size > 4) {
                    if (SharedPreferencesManager.getInt(baseActivity, "MYSTOCK_TITLE_MOVE", 0) != 0) {
                        return@postDelayed
                    }
                    val size = headerAdapter.data.size
                    var position = 5
                    if (size in 5..6) {
                        position = headerAdapter.data.size - 1
                    }
                    dividerView?.visibility = View.VISIBLE
                    DoubleScrollHelper.scrollToPosition(position)
                    Handler().postDelayed({
                        DoubleScrollHelper.scrollToPosition(0)
                        dividerView?.visibility = View.GONE
                        SharedPreferencesManager.putInt(baseActivity, "MYSTOCK_TITLE_MOVE", 1)
                    }, 1000L)
                }
            }
        }, 500L)
    }

    /**
     * Shown only for a logged-in user who has local stocks waiting in myStockTemp, and not again
     * while it is already showing. Message 0 submits those stocks as request 30 and message 1
     * discards them; both clear myStockTemp.
     */
    @SuppressLint("HandlerLeak")
    private fun showSyncDialog() {
        if (UserManager.isLogin() && !CommonUtils.isEmpty(MyApplication.getInstance().myStockTemp)) {
            if (syncDialog != null) {
                if (syncDialog?.isShowing!!) return
            }
            syncDialog = CustomDialog(baseActivity, CustomDialog.Builder(object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when (msg.what) {
                        0 -> {
                            FavoriteManager.requestEdit(baseActivity, 30,
                                    MyApplication.getInstance().myStockTemp, "", 0, "")
                            MyApplication.getInstance().myStockTemp = null
                        }
                        1 -> MyApplication.getInstance().myStockTemp = null
                    }
                }
            }, true, "", SpannableString("是否同步本地自选股"))
                    .setCancelable(true).setListener(CustomDialog.DialogListener { }).setPositiveText("好的").setNegativeText("取消"))
            syncDialog?.show()
        }
    }

    /**
     * For requests 32 and 47 the work is moved to the UI thread: the loading tip is hidden, the
     * offline layout is checked when nothing is loaded, and a timeout toast is shown.
     */
    fun onRequestTimeout(requestId: Int) {
        if (requestId == 32 || requestId == 47) {
            baseActivity?.runOnUiThread {
                tipsHelper?.hideLoading()
                if (CommonUtils.isEmpty(myStocks)) {
                    checkNetworkState()
                }
                ToastTool.showToast("网络请求超时，请稍后再试")
            }
        }
    }

    /**
     * The title string is cached under "MYSTOCK_TITLES" before loadTitles reads it back. There is
     * no error callback, so a failed request leaves the cached titles on screen.
     */
    private fun requestTitles() {
        val params = ArrayList<KeyValueData>()
        val request = ActivityRequestContext()
        request.requestID = 846
        request.tag = type.toString()
        request.isFragmentRequest = true
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        request.keyValueDatas = params
        NetworkRequest.request(846, params, MyStockTitle::class.java,
                NetworkRequest.ResultCallback<MyStockTitle> { titleData ->
                    myStockTitle = titleData
                    titleNames = titleData.getTitleList()
                    SharedPreferencesManager.putString(baseActivity, "MYSTOCK_TITLES", titleData.getTitleStr())
                    loadTitles()
                })
    }

    /**
     * An isSort of -1 leaves out the issort parameter entirely. The request is always tagged "0",
     * and errors are ignored.
     */
    fun requestStockSign(isSort: Int) {
        val params = ArrayList<KeyValueData>()
        LogUtil.d("执行", "执行了2 isSort=$isSort")
        val request = ActivityRequestContext()
        request.requestID = 458
        request.tag = "0"
        request.isFragmentRequest = true
        params.add(KeyValueData("usertoken", UserManager.getUserToken()))
        if (isSort != -1) {
            params.add(KeyValueData("issort", isSort))
        }
        request.keyValueDatas = params
        NetworkRequest.request(458, params, true, GetUserStockSign::class.java,
                NetworkRequest.ResultCallback<GetUserStockSign> { signData ->
                    EventBus.getDefault().post(MyStockGuideEvent(3))
                    handleStockSign(signData)
                }, NetworkRequest.ErrorCallback { })
    }

    /**
     * A logged-out user gets an empty tag list. A response with an empty list keeps the previous
     * tags, because only a non-empty list replaces them.
     */
    private fun handleStockSign(sign: GetUserStockSign?) {
        if (!UserManager.isLogin()) {
            signList = ArrayList()
        }
        if (sign == null) return
        val size = if (sign.list == null) 0 else sign.list.size
        if (size > 0) {
            signList = sign.list
        }
        updateAutoRank(sign.issort)
        showPopBanner(sign.banner)
        if (sign.popbanner != null) {
            // The pop banner is posted only when it has a banner id and this is the type-0 tab.
            if (!CommonUtils.isEmpty(sign.popbanner.bannerID) && pendingTab == 0) {
                EventBus.getDefault().post(ActionEvent(sign.popbanner, true))
            }
        }
        mainAdapter.setSignList(signList)
        // When tags arrived but a list is scrolling, the method returns here, which also skips the
        // rebuild of the event cache below.
        if (size > 0) {
            if (isHeaderScrolling || DoubleScrollHelper.isScrolling || isTitleScrolling) return
            mainAdapter.notifyDataSetChanged()
        }
        eventCacheMap.clear()
        for (bean in signList) {
            // Each tag with a real event id gets an entry in the map; if the database has no row
            // for it, an unread row (state 0) is inserted and added to the list, so the key is
            // present.
            if (!CommonUtils.isEmpty(bean.eventid) && "0" != bean.eventid) {
                val stockList = DaoUtil.getMyStockEventInstance().getStockList(bean.innercode, bean.eventid)
                if (CommonUtils.isEmpty(stockList)) {
                    val eventCache = MyStockEventCache(bean.innercode, bean.eventid, 0)
                    DaoUtil.getMyStockEventInstance().insertStock(eventCache)
                    stockList.add(eventCache)
                }
                val key = bean.innercode + bean.eventid
                eventCacheMap[key] = stockList
            }
        }
        mainAdapter.setEventMap(eventCacheMap)
    }

    /**
     * Only type 0 follows the server's rank setting. When the stored choice differs from issort,
     * the server's value is stored (1 stays 1, anything else becomes -1) and the list is reloaded;
     * for example, stored 1 with issort 0 becomes -1 and triggers a reload.
     */
    private fun updateAutoRank(isSort: Int) {
        if (type != 0) return
        autoRank = SharedPreferencesManager.getInt(baseActivity, "auto_rank")
        LogUtil.d("执行", "执行了3 autoIndex=$autoRank isSort=$isSort")
        if (autoRank != isSort) {
            autoRank = if (isSort != 1) -1 else 1
            SharedPreferencesManager.putInt(baseActivity, "auto_rank", autoRank)
            requestMyStockData()
        }
        // isSortEnabled is cleared before the radio is checked in code, so the listener reloads
        // the list without sending another tag request.
        if (autoRank != 1) {
            if (!radioSecond?.isChecked!!) {
                isSortEnabled = false
                radioSecond?.isChecked = true
            }
        } else {
            if (!radioFirst?.isChecked!!) {
                isSortEnabled = false
                radioFirst?.isChecked = true
            }
        }
    }

    /**
     * The whole response is dropped while a list scrolls. Otherwise the rank data is stored first,
     * because updateStockList and sortStockList read it.
     */
    private fun handleMyStock(stock: MyStock) {
        tipsHelper?.hideLoading()
        if (!isHeaderScrolling && !isTitleScrolling) {
            autoRankList = stock.autorank
            autoNum = stock.autonum
            baseActivity?.stopRefresh(stock.update)
            updateIndexes(stock)
            updateStockList(stock)
            showSyncDialog()
        }
    }

    /**
     * The dialog is updated only for a non-empty index list, and the header shows the user's index
     * only when it has none yet. Any exception here is printed and ignored.
     */
    private fun updateIndexes(stock: MyStock) {
        try {
            val mindexes = stock.mindexes
            if (!CommonUtils.isEmpty(mindexes)) {
                indexDialog?.updateIndexes(mindexes)
            }
            if (headerView?.currentIndex == null) {
                headerView?.showIndex(stock.userIndex)
            }
            headerView?.startRotation(mindexes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * classList gets one empty bucket per entry in autorank, in the same order, so that
     * groupByRank can fill bucket i with the stocks whose rankmarket equals autorank[i].
     */
    private fun updateStockList(stock: MyStock) {
        val list = stock.list
        val autorank = stock.autorank
        val classList = ArrayList<Any>(if (autorank == null || autorank.isEmpty()) 0 else autorank.size)
        if (!CommonUtils.isEmpty(autorank)) {
            for (i in 0 until autorank.size) {
                classList.add(i, ArrayList<StockData>())
            }
        }
        if (!CommonUtils.isEmpty(list)) {
            showStockList()
            mainRv?.visibility = View.VISIBLE
            emptyStockView?.visibility = View.GONE
            FavoriteManager.saveMyStocks(toContextList(list))
            val hsList = ArrayList<StockData>()
            val hkList = ArrayList<StockData>()
            val usList = ArrayList<StockData>()
            val fundList = ArrayList<StockData>()
            val xsbList = ArrayList<StockData>()
            val fundGroupList = ArrayList<StockData>()
            stocksByRank?.clear()
            // A stock goes into the first market list whose check matches, and every stock is also
            // offered to the rank buckets.
            for (stockData in list) {
                when {
                    stockData.isHSType -> hsList.add(stockData)
                    stockData.isHkType -> hkList.add(stockData)
                    stockData.isUSType -> usList.add(stockData)
                    stockData.isFund -> fundList.add(stockData)
                    stockData.isXSBType -> xsbList.add(stockData)
                    stockData.isFundGroupType -> fundGroupList.add(stockData)
                }
                groupByRank(autorank, classList, stockData)
            }
            stocksByGroup.clear()
            stocksByGroup.put(0, hsList)
            stocksByGroup.put(1, hkList)
            stocksByGroup.put(2, usList)
            stocksByGroup.put(3, fundList)
            stocksByGroup.put(5, fundGroupList)
            myStocks = sortStockList(list, false)
            updateFooter(myStocks)
            refreshStockList(myStocks)
            // A filtered type can end up empty even when the server sent stocks, for example type
            // 2 when no HK stocks are in the list; in that case the empty state is shown.
            if (CommonUtils.isEmpty(myStocks)) {
                showEmptyState()
            }
        } else if (CommonUtils.isEmpty(stock.list)) {
            showEmptyState()
        }
    }

    /**
     * A server load (fromClick false) first stores a full deep copy in myStocksAll. A market type
     * then shows its group list, sorted in place when a sort is active; if that group is empty,
     * the list passed in is cleared.
     */
    private fun sortStockList(list: ArrayList<StockData>, fromClick: Boolean): ArrayList<StockData> {
        var result = list
        val typeIndex = getTypeIndex()
        if (!fromClick) {
            myStocksAll = CommonUtils.deepCopy(result) as ArrayList<StockData>
        }
        if (typeIndex >= 0) {
            val groupList = stocksByGroup.get(typeIndex)
            if (!CommonUtils.isEmpty(groupList)) {
                result = groupList as ArrayList<StockData>
                if (sortState != ICON_NONE) {
                    result.sortWith(StockComparator(sortColumn, sortState))
                }
            } else {
                result.clear()
            }
        } else {
            autoRank = SharedPreferencesManager.getInt(baseActivity, "auto_rank")
            // In rank mode the buckets are joined in autoRankList order, each one sorted on its
            // own when a sort is active. For example, autoRankList [3, 1] with buckets 1:[A] and
            // 3:[B, C] gives [B, C, A]. Ranks without a bucket are skipped.
            if (autoRank == 1 && type == 0) {
                if (stocksByRank != null && stocksByRank!!.size() > 0 && autoRankList != null) {
                    result = ArrayList()
                    for (i in 0 until autoRankList!!.size) {
                        if (stocksByRank!!.get(autoRankList!![i]) != null) {
                            val comparator = StockComparator(sortColumn, sortState)
                            val rankList = stocksByRank!!.get(autoRankList!![i])
                            if (sortState != ICON_NONE) {
                                rankList.sortWith(comparator)
                            }
                            result.addAll(rankList)
                        }
                    }
                    myStocksAll = result
                }
            } else {
                // Without a column sort the server order is returned, and myStocksAll becomes that
                // same list; with a sort active, the list is sorted in place.
                if (sortState == ICON_NONE) {
                    myStocksAll = result
                    return result
                }
                result.sortWith(StockComparator(sortColumn, sortState))
            }
        }
        return result
    }

    /**
     * The footer is inflated once and then removed and added again on each call, so the adapter
     * holds only this one footer; a click on it opens the search screen.
     */
    private fun updateFooter(stocks: ArrayList<StockData>) {
        if (!::footerView.isInitialized) {
            footerView = baseActivity?.layoutInflater?.inflate(R.layout.footer_mystock, null)!!
        }
        if (stocks.size > 0 && ::mainAdapter.isInitialized) {
            footerView.let {
                mainAdapter.removeAllFooterView()
                mainAdapter.addFooterView(it)
                it.setOnClickListener { onAddStockClick() }
            }
        }
    }

    /**
     * Returns early while column-sort mode shows the cancel title, so the sort header stays as it
     * is; otherwise the rank controls for this type are shown and pull-to-refresh is enabled.
     */
    private fun showStockList() {
        if (cancelRankTitle == null) return
        if (cancelRankTitle?.visibility == View.VISIBLE) return
        titleRv?.visibility = View.VISIBLE
        tagInfoIcon?.visibility = View.VISIBLE
        if (headerAdapter.data.size <= 3) {
            endTitleGroup?.visibility = View.GONE
        }
        if (type == 0) {
            titleRankGroup?.visibility = View.VISIBLE
            noGeniusTitle?.visibility = View.GONE
            cancelRankTitle?.visibility = View.GONE
        } else {
            noGeniusTitle?.visibility = View.VISIBLE
            titleRankGroup?.visibility = View.GONE
            cancelRankTitle?.visibility = View.GONE
        }
        EventBus.getDefault().post(EnableRefreshEvent(true))
        networkLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
        EventBus.getDefault().post(MyStockGuideEvent(2))
    }

    /**
     * The list and all header controls are hidden. Type 0 shows the empty view and turns
     * pull-to-refresh off; the other types show the add-stock hint and keep refresh on.
     */
    private fun showEmptyState() {
        titleRv?.visibility = View.GONE
        mainRv?.visibility = View.GONE
        hideDeleteMode()
        titleRankGroup?.visibility = View.GONE
        noGeniusTitle?.visibility = View.GONE
        tagInfoIcon?.visibility = View.GONE
        endTitleGroup?.visibility = View.GONE
        dividerView?.visibility = View.GONE
        if (this.type == 0) {
            EventBus.getDefault().post(MyStockGuideEvent(1))
            networkLayout?.visibility = View.GONE
            emptyStockView?.visibility = View.VISIBLE
            emptyStockView?.setFuncBack(this)
            EventBus.getDefault().post(EnableRefreshEvent(false))
        } else {
            emptyStockView?.visibility = View.GONE
            showAddStockHint()
            EventBus.getDefault().post(EnableRefreshEvent(true))
        }
    }

    /**
     * 显示”添加股票“图标状态
     */
    private fun showAddStockHint() {
        // The stub is inflated on the first call only, and text and color are applied on every
        // call so that they follow the current skin.
        if (emptyLayout == null) {
            emptyLayout = emptyStub?.inflate() as LinearLayout
            emptyImage = emptyLayout?.findViewById(R.id.emptyDataImg)
            emptyText = emptyLayout?.findViewById(com.talrevel.stock.app2.R.id.emptytext)
        } else {
            emptyLayout?.visibility = View.VISIBLE
        }
        emptyImage?.setImageResource(R.drawable.market_addicon)
        emptyText?.text = "添加股票"
        if (MyApplication.SKIN_MODE == 1) {
            emptyText?.setTextColor(baseActivity.getResColor(R.color.C3_skin_night))
        } else {
            emptyText?.setTextColor(baseActivity.getResColor(R.color.C3_skin))
        }

        emptyLayout?.setOnClickListener { baseActivity.moveNextActivity(LocalSearchActivity::class.java, null) }
    }

    /**
     * Types 1, 2 and 3 map to keys 0, 1 and 2 of stocksByGroup; any other type returns -1, which
     * means the full list.
     */
    private fun getTypeIndex(): Int {
        return when (type) {
            1 -> 0
            2 -> 1
            3 -> 2
            else -> -1
        }
    }

    /**
     * StockData集合转ContextList
     */
    private fun toContextList(stocks: ArrayList<StockData>): List<StockDataContext> {
        // Builds new context objects holding six of the fields, in a new list on every call.
        val list = ArrayList<StockDataContext>()
        for (stock in stocks) {
            val context = StockDataContext()
            context.innerCode = stock.innercode
            context.stockCode = stock.stockcode
            context.stockName = stock.stockname
            context.stockMarket = stock.market
            context.rankmarket = stock.rankmarket
            context.fid = stock.fid
            list.add(context)
        }
        return list
    }

    /**
     * 对stockData按照rankmarket进行分组
     */
    private fun groupByRank(autoRankList: ArrayList<Int>?,
                            classList: ArrayList<Any>, stockData: StockData) {
        // Does nothing when there are no ranks or no buckets. Null ranks are skipped. For example,
        // with autoRankList [2, 5] a stock with rankmarket 5 goes into classList[1] and is stored
        // in stocksByRank under 5.
        if (CommonUtils.isEmpty(autoRankList) || CommonUtils.isEmpty(classList)) {
            return
        }
        for (i in autoRankList!!.indices) {
            val rankmarket = stockData.rankmarket
            val rank = autoRankList[i]
            if (rank == null || rankmarket != rank) {
                continue
            }
            val list = classList[i] as ArrayList<StockData>
            list.add(stockData)
            stocksByRank?.put(autoRankList[i], list)
        }
    }

    override fun onDataLoaded(isLoadFinished: Boolean) {
        // The shadow is visible only once loading has finished.
        shadowView?.visibility = if (isLoadFinished) View.VISIBLE else View.GONE
    }

    fun refreshData() {
        refreshMyStock()
        hotStockView?.requestHotStocks(3)
    }

    fun setPendingTab(tab: Int) {
        pendingTab = tab
    }

    /**
     * Makes this tab inactive only when tab matches its own type.
     */
    fun clearPendingTab(tab: Int) {
        if (type == tab) {
            pendingTab = -1
        }
    }

    /**
     * Skipped while any list scrolls. cachedStockList is seeded only when it is empty; the adapter
     * is given myStocks, while quotes are subscribed from dataList.
     */
    fun refreshStockList(dataList: ArrayList<StockData>) {
        if (!isHeaderScrolling && !isTitleScrolling) {
            if (CommonUtils.isEmpty(cachedStockList)) {
                cachedStockList = CommonUtils.deepCopy(dataList) as ArrayList<StockData>
            }
            if (::mainAdapter.isInitialized) {
                mainAdapter.replaceData(myStocks)
            }
            subscribeQuotes(dataList)
        }
    }

    ////////////quote center//////////////

    private fun subscribeQuotes(list: List<StockData>) {
        // The subscription list is rebuilt from each list. Stocks marked delay
        // "1" are left out of live quotes.
        val oldStocks = quoteStocks
        quoteStocks = ArrayList()
        for (stock in list) {
            val quote = QuoteConfig()
            quote.setStockCode(stock.stockcode)
            quote.setStockMarket(stock.market)
            if ("1" != stock.delay) {
                quoteStocks?.add(quote)
            }
        }
        // When the socket is already connected, the old set is unsubscribed and the new one is
        // subscribed at once; in every case connectQuote makes sure a client exists.
        if (quoteSocket?.isConnected() == true) {
            if (!CommonUtils.isEmpty(oldStocks)) {
                quoteSocket?.send(SocketProtocol.buildUnsubscribe(113, oldStocks))
            }
            requestQuoteSubscriptions()
        }
        connectQuote()
    }

    /**
     * A new client is made when there is none or the current one is disconnected; this fragment
     * becomes its listener.
     */
    private fun connectQuote() {
        if (quoteSocket == null || quoteSocket?.isConnected() == false) {
            quoteSocket = SocketClient()
            quoteSocket?.init(ServerHost.host(), 8991, SocketProtocol.createConfig())
            quoteSocket?.setListener(this)
            quoteSocket?.connect()
        }
    }

    override fun onQuotePush(pushData: String?) {
        val quoteStockData = SocketProtocol.parse(pushData)
        // Only pushes of request type 113 change rows.
        if (quoteStockData.requestType == 113) applyQuote(quoteStockData)
    }

    /**
     * Rows are matched on both innercode and stockcode, and the loop does not stop at the first
     * match. Only non-null fields are copied, so a partial push leaves the other values as they
     * were.
     */
    private fun applyQuote(quoteStockData: QuoteConfig?) {
        if (CommonUtils.isEmpty(myStocks) || quoteStockData == null) return
        for (i in 0 until myStocks.size) {
            if (myStocks[i].innercode == quoteStockData.innerCode && myStocks[i].stockcode == quoteStockData.stockCode) {
                val stockData = myStocks[i]
                if (quoteStockData.stockCode != null) stockData.stockcode = quoteStockData.stockCode
                if (quoteStockData.newPirce != null) stockData.nowprice = quoteStockData.newPirce
                if (quoteStockData.updown != null) stockData.updown = quoteStockData.updown
                if (quoteStockData.updownRate != null) stockData.updownrateshow = quoteStockData.updownRate
                if (quoteStockData.isShowQuotationInfo != null) stockData.uspqphshow = quoteStockData.isShowQuotationInfo
                if (quoteStockData.quotationPrice != null) stockData.uspx = quoteStockData.quotationPrice
                if (quoteStockData.quotationUpdownRate != null) stockData.usupdownrate = quoteStockData.quotationUpdownRate
                if (quoteStockData.amplitude != null) stockData.amplitude = quoteStockData.amplitude
                if (quoteStockData.inner != null) stockData.innervol = quoteStockData.inner
                if (quoteStockData.outer != null) stockData.outervol = quoteStockData.outer
                if (quoteStockData.volume != null) stockData.tradingvolume = quoteStockData.volume
                if (quoteStockData.volumValue != null) stockData.tradingamount = quoteStockData.volumValue
                myStocks[i] = stockData
                // The data changes even while scrolling, but the row is rebound only when no list
                // is moving; otherwise the new values show up at the row's next bind.
                if (!isHeaderScrolling && !isTitleScrolling) {
                    hasQuoteChanges = true
                    if (::mainAdapter.isInitialized) {
                        mainAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Sends the current subscription set again through requestQuoteSubscriptions.
     */
    override fun onQuoteRefresh() = requestQuoteSubscriptions()

    private fun requestQuoteSubscriptions() {
        // Nothing is sent without a socket or with an empty set.
        if (quoteSocket != null && !CommonUtils.isEmpty(quoteStocks)) {
            quoteSocket?.send(SocketProtocol.buildSubscribe(113, quoteStocks))
        }
    }

    //首页空白点击进入个股搜索界面
    override fun onAddStockClick() {
        baseActivity.moveNextActivity(LocalSearchActivity::class.java, null)
    }

    override fun onAddStock(stockCode: String, stockName: String, stockMarket: String) {
        // Sends request 30 with autoRank as the numeric argument; updateViewData handles the
        // result.
        FavoriteManager.requestEdit(baseActivity, 30, stockCode, stockName, autoRank, stockMarket)
    }

    fun onReloadEmpty() {
    }

    fun showPopBanner(adLinkData: ADLinkData?) {
        this.emptyStockView?.showTips(adLinkData, baseActivity)
    }

    override fun getLayoutId() = R.layout.zixuan_new

    /**
     * Backed by titleItems, so changes to that list, followed by a notify call, drive the header
     * cells.
     */
    private inner class HeaderAdapter : BaseQuickAdapter<TitleItemStateContent, BaseViewHolder>(
            R.layout.mystock_header, titleItems) {
        override fun convert(helper: BaseViewHolder, item: TitleItemStateContent) {
            helper.setText(R.id.tv_title_name, item.content).setImageResource(R.id.iv_draw_right, iconResource(item.iconType))
        }
    }

    //自选股列表--横向
    private inner class MainAdapter :
            BaseQuickAdapter<StockData, BaseViewHolder>(R.layout.item_mystock_main1, myStocks) {
        /**
         * The tag list and event map are set from handleStockSign; bindStockTags reads the
         * fragment's own signList.
         */
        private var recycledPool: RecyclerView.RecycledViewPool? = null
        private var signList: List<GetUserStockSign.ListBean> = arrayListOf()
        private var eventMap: HashMap<String, List<MyStockEventCache>> = hashMapOf()

        fun setSignList(signList: List<GetUserStockSign.ListBean>) {
            this.signList = signList
        }

        fun setEventMap(eventMap: HashMap<String, List<MyStockEventCache>>) {
            this.eventMap = eventMap
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            recycledPool = RecyclerView.RecycledViewPool()
            return super.onCreateViewHolder(parent, viewType)
        }

        /**
         * Binds one stock row: name, code and tags, the price flash, and a horizontal cell list
         * that joins the shared scroll.
         */
        override fun convert(b: BaseViewHolder, item: StockData) {

            b.setText(R.id.name_code_tv, item.stockname)
            b.setText(R.id.code_value_tv, item.stockcode)
            b.setNestView(R.id.a_stock_item)
            b.addOnClickListener(R.id.head_view)
            b.addOnLongClickListener(R.id.head_view)
            (b.getView<View>(R.id.a_stock_item) as MaskLinearLayout).setApplySkin(true)

            val length = item.stockname.length
            val tvNameCode = b.getView<TextView>(R.id.name_code_tv)
            when {
                // Longer names get smaller text in sp: 13+ characters 10, 9–12 give 12,
                // 5–8 give 14, else 17.
                length > 12 -> tvNameCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                length > 8 -> tvNameCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                length > 4 -> tvNameCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                else -> tvNameCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            }
            //把股票tag显示到UI
            bindStockTags(item, b)
            //涨跌颜色显示
            bindStockChange(b, item)
            // Every bind creates a new cell adapter for the row, with prefetch set to 7 items.
            val itemRv = b.getView<RecyclerView>(R.id.itemRv)
            (itemRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val layoutManager = LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false)
            layoutManager.initialPrefetchItemCount = 7
            itemRv.setHasFixedSize(true)
            itemRv.isFocusableInTouchMode = false
            itemRv.overScrollMode = View.OVER_SCROLL_NEVER
            itemRv.layoutManager = layoutManager
            val d = ItemAdapter(item)
            itemRv.adapter = d

            d.setOnItemClickListener { _, _, _ ->
                openStock(b.adapterPosition)
            }
            d.setOnItemLongClickListener { _, view, _ ->
                showItemMenu(view, b.layoutPosition)
                false
            }

            (itemRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(DoubleScrollHelper.firstPosition, DoubleScrollHelper.firstOffset)
            // The new row's list is first scrolled to the helper's current position and offset so
            // it lines up with the header. Its id is set to the row's layout position, and it is
            // then registered with the helper.
            itemRv.id = b.layoutPosition
            DoubleScrollHelper.addView(itemRv)
            val listener: RecyclerView.OnScrollListener
            // The listener is kept in the view's tag, so a rebind removes it and adds the same
            // object again instead of stacking more listeners.
            val tag = itemRv.tag
            if (tag != null) {
                listener = tag as RecyclerView.OnScrollListener
                itemRv.removeOnScrollListener(listener)
            } else {
                listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (isHeaderScrolling) return
                        // A sideways drag on one row is passed to all registered lists, unless the
                        // main list is moving, the helper is already forwarding a scroll, or dx is
                        // 0.
                        if (!DoubleScrollHelper.isScrolling && dx != 0) DoubleScrollHelper.scrollAll(recyclerView, dx, dy)
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        isTitleScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                        if (newState == RecyclerView.SCROLL_STATE_IDLE)
                            updateHeaderArrow(recyclerView)
                    }
                }
                itemRv.tag = listener
            }
            itemRv.addOnScrollListener(listener)
        }

        /**
         * 显示股票涨跌变化
         */
        private fun bindStockChange(holder: BaseViewHolder, c: StockData) {
            // Looks up the cached copy by equality and returns when none is found, when the codes
            // differ, or when dataSame reports no change. Prices are compared without their signs,
            // so "+12.30" counts as 12.30; a rise is red, a fall green, and no change transparent.
            if (isHeaderScrolling || isTitleScrolling) return
            val circleView = holder.getView<LinearLayout>(R.id.changeBgLayout)
            if (CommonUtils.isEmpty(cachedStockList)) return
            if (!cachedStockList!!.contains(c)) return  //如果没有在缓存里面,直接返回
            LogUtil.d("socket改变", "进入" + c.stockname)
            val index = cachedStockList?.indexOf(c)
            val stockData = if (index != null) cachedStockList?.get(index) else null

            if (stockData == null || stockData.stockcode != c.stockcode || stockData.innercode != c.innercode) return
            if (stockData.dataSame(c)) return
            val oldPrice = stockData.nowprice.replace("+", "").replace("-", "").toDouble()
            val newPrice = c.nowprice.replace("+", "").replace("-", "").toDouble()
            if (newPrice > oldPrice) {
                circleView.setBackgroundResource(R.drawable.shape_mystock_red_bg)
            } else if (newPrice < oldPrice) {
                circleView.setBackgroundResource(R.drawable.shape_mystock_green_bg)
            } else {
                circleView.setBackgroundResource(R.color.transparent)
            }
            stockData.updownrateshow = c.updownrateshow
            // Fades the background in from alpha 0 to 1 over 900 ms using PriceFlashInterpolator.
            val animator2 = ObjectAnimator.ofFloat(circleView, "alpha", 0F, 1F)
            animator2.duration = 900
            animator2.interpolator = PriceFlashInterpolator()
            animator2.repeatMode = ValueAnimator.REVERSE
            animator2.start()
            animator2.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // When the flash ends the cached price is set to the new one, so the next push
                    // is compared with it; the index is checked first because the cache may have
                    // been replaced meanwhile.
                    if (index!! < cachedStockList!!.size) {
                        cachedStockList!![index]?.nowprice = c.nowprice
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
        }
    }

    // 每行股票的横向内列表
    private inner class ItemAdapter(private var stockItem: StockData) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mystock_item, stockItem.getInnerList(titleNames) as List<String>) {

        /**
         * Both tags start hidden on every bind, because the views are recycled. The first three
         * cells all take their color from the text of item 1; every other cell uses its own text.
         */
        override fun convert(helper: BaseViewHolder, item: String?) {
            if (item == null) return
            val tagView1 = helper.getView<TextView>(R.id.tag1)
            val tagView2 = helper.getView<TextView>(R.id.tag2)
            tagView1.visibility = View.GONE
            tagView2.visibility = View.GONE
            val pos = helper.adapterPosition - headerLayoutCount
            val h1 = ColorUtil.getTextColor(item)
            if (pos == 0 || pos == 1 || pos == 2) {
                helper.setTextColor(R.id.column, ColorUtil.getTextColor(getItem(1)))
            } else {
                helper.setTextColor(R.id.column, h1)
            }

            helper.setText(R.id.column, item)
            // Cells in the "最高" and "最低" columns are shown without plus or minus signs.
            if (pos == titleNames.indexOf("最高") || pos == titleNames.indexOf("最低")) {
                //去除最高，最低的加号减号
                helper.setText(R.id.column, item.replace("+", "").replace("-", ""))
            }

            val length = item.length
            val column = helper.getView<TextView>(R.id.column)
            // Longer values get smaller text in sp: more than 14 characters 10, 11–14 give 12,
            // 8–10 give 14, otherwise 16. For example, "12345.678" has 9 characters and gets 14sp.
            when {
                length > 14 -> {
                    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
                }
                length > 10 -> {
                    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                }
                length > 7 -> {
                    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                }
                else -> {
                    column.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                }
            }

            //盘前盘后标签
            if (stockItem.isShowPanqianOrPanhou) {
                // For pre- or after-hours data, cell 1 shows usupdownrate with the session tag and
                // cell 0 shows uspx; the session tag's background is styled as an outlined,
                // transparent box with 2px corners.
                if (pos == 1) {
                    helper.setVisible(R.id.tag1, true)
                    helper.setVisible(R.id.tag2, true)
                    tagView1.text = stockItem.usupdownrate
                } else if (pos == 0) {
                    helper.setVisible(R.id.tag1, true)
                    helper.setGone( R.id.tag2 , false)
                    tagView1.text = stockItem.uspx
                }

                (tagView2.background as GradientDrawable).setStroke(1, baseActivity.getResColor(R.color.C3))
                (tagView2.background as GradientDrawable).setColor(baseActivity.getResColor(R.color.transparent))
                (tagView2.background as GradientDrawable).cornerRadius = 2F
                if (stockItem.isPanQian) {
                    tagView2.text = "盘前"
                } else if (stockItem.isPanHou) {
                    tagView2.text = "盘后"
                }
            } else {
                helper.setGone( R.id.tag2 , false)
            }

            // Funds in market "20" label cells 0 and 1 and hide the tag on other cells; other fund
            // markets hide both tags.
            if (stockItem.isFundM) {//基金
                if (stockItem.market == "20") {
                    tagView1.visibility = View.VISIBLE
                    when {
                        pos == 0 -> tagView1.text = "万份收益"
                        pos == 1 -> tagView1.text = "七日年化"
                        else -> tagView1.visibility = View.GONE
                    }
                } else {
                    tagView1.visibility = View.GONE
                    tagView2.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Pairs a header title with its sort icon state; being a data class, two items are equal when
     * both values match.
     */
    data class TitleItemStateContent(val content: String, var iconType: Int) : Serializable

    /**
     * 设置标题右边的三角箭头
     */
    private fun iconResource(type: Int): Int = when (type) {
        // ICON_FALL and ICON_RISE get their arrows; any other value gets the neutral triangle.
        ICON_FALL -> R.drawable.fall_img
        ICON_RISE -> R.drawable.rise_img
        else -> R.drawable.market_triangle_c4
    }

    /**
     * Skipped while any list scrolls. With at least 4 titles and the last one visible it returns
     * without changing the divider.
     */
    private fun updateHeaderArrow(rv: RecyclerView) {
        if (isHeaderScrolling || isTitleScrolling) return
        val layoutManager = rv.layoutManager as LinearLayoutManager
        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
        //获取第一个可见View
        val firstView = layoutManager.findViewByPosition(firstItemPosition)
        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
        if (lastItemPosition == headerAdapter.data.size - 1 && headerAdapter.data.size >= 4) {
            return
        }
        // When the first visible column has scrolled past half its width, the divider depends on
        // the next column, otherwise on whether that first column is past index 0. For example, a
        // 100px column with left -60 gives 60 ≥ 50, so the next index decides.
        if (headerAdapter.data.size > 3) {
            firstView?.let {
                val itemWidth = Math.abs(it.right - it.left)
                val firstItemLeft = -it.left
                var lastVisibleItem = firstItemPosition + 1
                if (lastVisibleItem < 0) lastVisibleItem = 0
                else if (lastVisibleItem >= headerAdapter.data.size) lastVisibleItem = headerAdapter.data.size - 1
                if (firstItemLeft >= itemWidth / 2) {
                    dividerView?.visibility = if (lastVisibleItem > 0) View.VISIBLE else View.GONE
                } else {
                    dividerView?.visibility = if (firstItemPosition > 0) View.VISIBLE else View.GONE
                }
            }
            return
        }
        if (headerAdapter.data.size <= 3) {
            dividerView?.visibility = View.GONE
        }
    }

    /**
     * 根据服务器返回的股票tag，展示出股票tag
     */
    private fun bindStockTags(data: StockData, holder: BaseViewHolder) {
        // The sign entry is found with contains and indexOf, using a probe that carries only the
        // innercode. The tag views and the more-tag icon are reset first, because the row is
        // recycled.
        val testStock = GetUserStockSign().ListBean()
        testStock.innercode = data.innercode
        holder.setGone( R.id.moreTag, false)
        holder.setGone( R.id.moreTagClickLayout, false)
        val tagLayout = holder.getView<LinearLayout>(R.id.tagLayout)
        tagLayout.removeAllViews()
        if (signList.contains(testStock)) {
            val index = signList.indexOf(testStock)
            val stocktags = signList[index].stocktags
            if (CommonUtils.isEmpty(stocktags)) {
                holder.setGone( R.id.moreTag, false)
                return
            }
            holder.setGone( R.id.moreTag, false)
            val sb = StringBuffer()
            var lastIndex = -1
            // Tags are drawn, each followed by a 1dp spacer, while the joined names total at most
            // 3 characters and at most 3 tags are drawn; a null name counts as two spaces. For
            // example, "港", "融", "新高" draws 港 and 融, and "新高" goes into the popup behind the more
            // icon.
            for (indexed in stocktags.withIndex()) {
                val tagname = stocktags[indexed.index].tagname ?: "  "
                sb.append(tagname)
                LogUtil.d("tags", "${sb}" + "length : ${sb.length}")
                //最多显示3个字符
                if (sb.length <= 3 && indexed.index < 3) {
                    lastIndex = indexed.index
                    tagLayout.addView(createTagView(stocktags[indexed.index]))
                    val divider = View(baseActivity)
                    divider.layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(1), ViewGroup.LayoutParams.WRAP_CONTENT)
                    tagLayout.addView(divider)
                    continue
                }
                // When the very first tag is already too long, the row shows no tags and no more
                // icon.
                if (lastIndex == -1) return
                val subList = stocktags.subList(lastIndex + 1, stocktags.size)
                if (CommonUtils.isEmpty(subList)) return
                holder.setVisible( R.id.moreTag, true)
                holder.setVisible( R.id.moreTagClickLayout, true)
                val moreTag = holder.getView<ImageView>(R.id.moreTag)
                val moreTagClickLayout = holder.getView<ConstraintLayout>(R.id.moreTagClickLayout)
                moreTagClickLayout?.setOnClickListener {
                    val leftPopTagDialog: MyStockTagPopDialog1 = MyStockTagPopDialog1(baseActivity)
                    val location = IntArray(2)
                    moreTag.getLocationInWindow(location)
                    leftPopTagDialog.setWindowPosition(location[0].toFloat() - DisplayUtils.dip2px(baseActivity, 40f), (location[1] - DensityUtil.dp2px(10)).toFloat())
                    leftPopTagDialog.show()
                    leftPopTagDialog.setTags(subList)
                }
            }
        }
        // Markets without tags keep the more icon hidden, even when the loop has just shown it.
        if (MarketTypeResolver.isNoTagMarket(data.market)) {
            holder.setGone( R.id.moreTag, false)
        }
    }

    private fun createTagView(tag: GetUserStockSign.StockTag): View {
        // Every tag is 13dp high, at least 13dp wide, with 9sp text; the tag type then picks its
        // fill, or an outline for two types.
        var view: View = SuperButton(baseActivity)
        val supView: SuperButton = view as SuperButton
        supView.setShapeType(0)
        supView.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC9))
        supView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9F)
        supView.text = tag.tagname
        supView.setCornersRadius(1F)
        supView.gravity = Gravity.CENTER
        supView.setPadding(DensityUtil.dp2px(1), DensityUtil.dp2px(0), DensityUtil.dp2px(1), DensityUtil.dp2px(0))
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(13))
        val stockCodeLightColor = if (MyApplication.SKIN_MODE == 1) R.color.NC3_skin_night else R.color.NC3
        val stockCodenColor = if (MyApplication.SKIN_MODE == 1) R.color.NC3_skin_night else R.color.NC3
        supView.minimumWidth = DensityUtil.dp2px(13)
        supView.layoutParams = lp
        when {
            tag.tagtype == StockTagEnum.HK.value -> {
                supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_hk))
            }
            tag.tagtype == StockTagEnum.US.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_us))
            tag.tagtype == StockTagEnum.New.value || (tag.tagtype == StockTagEnum.Margin.value) || tag.tagtype == StockTagEnum.Position.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.NC12))
            tag.tagtype == StockTagEnum.SubNew.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.NC15))
            (tag.tagtype == StockTagEnum.ShortSell.value) || (tag.tagtype == StockTagEnum.QuoteLate.value) -> {
                supView.setStrokeColor(ContextCompat.getColor(baseActivity, stockCodeLightColor))
                supView.setStrokeWidth(1f)
                supView.setTextColor(ContextCompat.getColor(baseActivity, stockCodenColor))
                supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.transparent))

            }
            tag.tagtype == StockTagEnum.Suspend.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.NC4))
            tag.tagtype == StockTagEnum.TemporarySuspend.value -> supView.setSolidColor(Color.parseColor("#5F659E"))
            tag.tagtype == StockTagEnum.KeChuang.value -> supView.setSolidColor(Color.parseColor("#4251FE"))
            tag.tagtype == StockTagEnum.ChuangYe.value || (tag.tagtype == StockTagEnum.Register.value) -> supView.setSolidColor(Color.parseColor("#4590F5"))
            tag.tagtype == StockTagEnum.Bond.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_bond))
            tag.tagtype == StockTagEnum.Fund.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_fund))
            tag.tagtype == StockTagEnum.CompositeFund.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_group))
            tag.tagtype == StockTagEnum.SanBan.value -> supView.setSolidColor(ContextCompat.getColor(baseActivity, R.color.color_xsb))
            // Important-event and pre-warning tags are replaced by image views, so apply() below
            // runs only for the SuperButton cases.
            tag.tagtype == StockTagEnum.ImportantEvent.value -> {
                view = ImageView(baseActivity)
                view.setBackgroundResource(R.drawable.market_tag_remind)
            }
            tag.tagtype == StockTagEnum.PreWarning.value -> {
                view = ImageView(baseActivity)
                view.setBackgroundResource(R.drawable.market_tag_warning)
            }
        }
        if (view is SuperButton) {
            view.apply()
        }
        return view
    }

    /**
     * Receives choices from ItemMenuDialog: what 0 deletes and what 1 pins, with arg1 as the
     * position in myStocks.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            val position = msg.arg1
            when (what) {
                //删除股票
                0 -> {
                    // The list may have changed since the menu opened, so a position past its end
                    // is ignored.
                    if (position >= myStocks.size) {
                        //如果要删除的position已经大于现在的size,就直接返回
                        return
                    } else {
                        // The row is removed on screen and from FavoriteManager's list before the
                        // server request is sent, so the list updates immediately;
                        // requestDeleteStock reloads from the server afterwards.
                        val item = myStocks[position]
                        myStocks.removeAt(position)
                        mainAdapter.replaceData(myStocks)
                        if (!CommonUtils.isEmpty(myStocksAll)) {
                            myStocksAll.remove(item)
                            FavoriteManager.myStockList.clear()
                            FavoriteManager.myStockList.addAll(toContextList(myStocksAll))
                        }
                        baseActivity?.also {
                            it.stopRefresh("0")
                        }
                        requestDeleteStock(item.innercode)
                        // Deleting the last displayed stock switches to the empty state at once.
                        if (myStocks.isEmpty())
                            showEmptyState()
                    }
                }

                //置顶
                1 -> {
                    pinToTop(position)
                }

            }
        }
    }

}
