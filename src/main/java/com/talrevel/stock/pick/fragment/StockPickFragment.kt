/*
 * Builds the smart stock-pick screen from one combined response: a banner of today's featured
 * items, a vertical list of indicator strategies, a horizontal list of quantity picks and a risk
 * notice. Views and adapters are set up once in onFirstVisible, and requestData then fills every
 * section. Data is requested on each resume, on pull-to-refresh and on sticky login or
 * refresh-finished events. Every request's disposable goes into mDisposables, which is cleared on
 * pause. Following or unfollowing a strategy changes the item's issubscribe flag only after the
 * server answers, then redraws that single row.
 */
package com.talrevel.stock.pick.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.event.RefreshFinishEvent
import com.talrevel.stock.data.entity.CommonData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.entity.kotlinData.QuantitySelectionItem
import com.talrevel.stock.data.entity.kotlinData.StockPickTotal
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.data.manager.StockNavigator
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.UserLogInEvent2
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.pick.PickHelper
import com.talrevel.stock.pick.activity.IndexStockPickActivity
import com.talrevel.stock.pick.adapter.IndexPickDetailAdapter
import com.talrevel.stock.pick.adapter.QuantityPickAdapter
import com.talrevel.stock.pick.adapter.TodayFeaturedAdapter
import com.talrevel.stock.tool.ToastTool
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 数据智能选股页面主要包含
 * 今日精选(ConvenientBanner)
 * 指标选股(IndexPickDetailAdapter), 数量选股(QuantityPickAdapter)
 */
class StockPickFragment : BaseLazyLoadFragment(),View.OnClickListener{

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_pick
    }

    /**
     * Each view getter here calls findViewById on requireView() at every access, so it may only be
     * used while the fragment's view exists; requireView() throws otherwise.
     */
    private val riskText: TextView
        get() = requireView().findViewById<TextView>(R.id.riskText)

    private val quantityPickMoreBtn: TextView
        get() = requireView().findViewById<TextView>(R.id.quantPickMoreBtn)

    private val indexPickMoreBtn: TextView
        get() = requireView().findViewById<TextView>(R.id.indexPickMoreBtn)

    private val bannerView: ConvenientBanner<TodaySelectItem>
        get() = requireView().findViewById<ConvenientBanner<TodaySelectItem>>(R.id.todayFeatured)

    /**
     * Backing list handed to the banner in initBanner; setTodaySelectList updates it in place, so
     * the banner keeps reading the same instance.
     */
    private val todayList = arrayListOf<TodaySelectItem>()

    private val indicator: ViewGroup
        get() = requireView().findViewById<ViewGroup>(R.id.indicator)

    /**
     * Assigned in initQuantityPickRecycler; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quantityPickAdapter: QuantityPickAdapter
    private val quantityPickRv: RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.quantPickRv)


    private val indexPickRv : RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.indexPickRv)

    private val refreshLayout : SmartRefreshLayout
        get() = requireView().findViewById<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    /**
     * Adapters and the banner are wired here before any data is set, and the loading tip stays on
     * refreshLayout until requestData's callback hides it or replaces it with the error tip.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initBanner()
        initIndexPickRecycler()
        initQuantityPickRecycler()
        initListeners()
        setTipView(refreshLayout)
        tipsHelper.showLoading(true)
    }

    /**
     * Reloads on every resume, not only the first, so returning to the screen always refetches all
     * sections.
     */
    override fun onFragmentResume(isResume: Boolean) {
        super.onFragmentResume(isResume)
        requestData()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Clears mDisposables, which holds the requests started by requestData, subscribeStrategy
        // and unsubscribeStrategy.
        mDisposables.clear()
    }

    /**
     * 初始化其他的监听
     */
    private fun initListeners() {
        quantityPickMoreBtn.setOnClickListener(this)
        indexPickMoreBtn.setOnClickListener(this)
        // Pull-to-refresh reruns the full request; both requestData callbacks call finishRefresh,
        // so the spinner ends on success or failure.
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(layout: RefreshLayout) {
                requestData()
            }
        })
    }

    /**
     * A null view has a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.indexPickMoreBtn -> baseActivity.moveNextActivity(IndexStockPickActivity::class.java,null)

            R.id.quantPickMoreBtn -> StockNavigator.openQuantityPick(UserManager.getUserId(true), 2)

        }

    }

    /**
     * Assigned in initIndexPickRecycler; the subscribe callbacks read it to redraw one row.
     */
    private lateinit var indexPickAdapter : IndexPickDetailAdapter
    /**
     * 初始化指标选股的recyclerview
     */
    private fun initIndexPickRecycler() {
        indexPickRv.layoutManager = LinearLayoutManager(context)
        indexPickRv.setHasFixedSize(true)
        indexPickRv.isNestedScrollingEnabled = false
        (indexPickRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        indexPickAdapter = IndexPickDetailAdapter(baseActivity,1003)
        indexPickRv.adapter = indexPickAdapter
        indexPickRv.addItemDecoration(createIndexDecoration())
        // Row taps go to the shared singleton, which opens the strategy detail.
        indexPickAdapter.setOnItemClickListener(IndexPickClickListener)
        indexPickAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id) {
                    R.id.tv_follow  -> {
                        // When isNotLoggedIn returns true the tap is dropped and no request is
                        // sent.
                        if(UserManager.isNotLoggedIn(baseActivity)) {
                            return
                        }
                        val item = adapter.getItem(position) as IndexStockPickItem
                        // A flag of 0 means not followed, so the tap subscribes; any other value,
                        // such as 1, unsubscribes.
                        if(item.issubscribe == 0){
                            subscribeStrategy(item,position)
                        } else {
                            unsubscribeStrategy(item,position)
                        }
                    }
                }
            }
        })
    }
    /**
     * 指标选股列表的分割线
     */
    private fun createIndexDecoration() : RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(context)
            .mode(4)
            .itemSpace(DensityUtil.dp2px(15))
            .edgeSpace(DensityUtil.dp2px(20))
            .build()
    }

    /**
     * 订阅
     */
    private fun subscribeStrategy(item: IndexStockPickItem,position: Int){
        // The request carries the user token and the strategy id and is sent with request code
        // 748.
        val params = arrayListOf(
            KeyValueData("usertoken", UserManager.getUserToken())
        )
        params.add(KeyValueData("strategyId",item.id))
        mDisposables.add(NetworkRequest.request(748,params,CommonData::class.java,object : NetworkRequest.ResultCallback<Any> {
            override fun onResult(entity: Any?) {
                val data = entity as CommonData
                if(! TextUtils.isEmpty(data.message)) {
                    ToastTool.showToast(data.message)
                }
                // The flag changes only on success; notifyItemChanged rebinds just the row at the
                // position captured when it was tapped.
                item.issubscribe = 1
                indexPickAdapter.notifyItemChanged(position)
            }
        }, object : NetworkRequest.ErrorCallback{
            override fun onError(throwable: Throwable?) {
                ToastTool.showToast("订阅失败")
                // On failure the flag is set back to 0, the value it had before the tap, and the
                // row is redrawn to match.
                item.issubscribe = 0
                indexPickAdapter.notifyItemChanged(position)
            }
        }))
    }

    /**
     * 取消订阅
     */
    private fun unsubscribeStrategy(item: IndexStockPickItem,position: Int){
        // Mirrors subscribeStrategy with request code 749: success sets the flag to 0, and failure
        // restores 1.
        val params = arrayListOf(
            KeyValueData("usertoken", UserManager.getUserToken())
        )
        params.add(KeyValueData("strategyId",item.id))
        mDisposables.add(
            NetworkRequest.request(749,params,CommonData::class.java,object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(entity: Any?) {
                    val data = entity as CommonData
                    if(! TextUtils.isEmpty(data.message)) {
                        ToastTool.showToast(data.message)
                    }
                    item.issubscribe = 0
                    indexPickAdapter.notifyItemChanged(position)
                }
            }, object : NetworkRequest.ErrorCallback{
                override fun onError(throwable: Throwable?) {
                    ToastTool.showToast("取消订阅失败")
                    item.issubscribe = 1
                    indexPickAdapter.notifyItemChanged(position)
                }
            })
        )
    }


    /**
     * 初始化数量选股的recyclerview
     */
    private fun initQuantityPickRecycler(){
        // A horizontal list with nested scrolling off, so vertical scrolling stays with the
        // enclosing layout.
        quantityPickRv.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        quantityPickRv.setHasFixedSize(true)
        quantityPickRv.isNestedScrollingEnabled = false
        quantityPickAdapter = QuantityPickAdapter()
        quantityPickRv.addItemDecoration(createQuantityDecoration())
        // Taps on quantity items are handled by a PickHelper built with null and the host
        // activity.
        quantityPickAdapter.setOnItemClickListener(PickHelper(null, baseActivity))
        quantityPickRv.adapter = quantityPickAdapter
    }
    /**
     * 数量选股列表的分割线
     */
    private fun createQuantityDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(context)
            .mode(3)
            .startSpace(DensityUtil.dp2px(15))
            .endSpace(DensityUtil.dp2px(15))
            .itemSpace(DensityUtil.dp2px(10))
            .build()
    }


    /**
     * Registration is paired with unregistering in onStop. Sticky subscribers receive the last
     * posted sticky event on each registration, so every onStart can call requestData again when
     * such an event exists.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refetches after login, so the response is requested with the new user token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLogInEvent2) {
        requestData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshFinish(event: RefreshFinishEvent) {
        requestData()
    }

    private fun initBanner() {
        // The creator builds one TodayFeaturedAdapter holder per page from the feature layout;
        // todayList is passed by reference, so later in-place updates reach the banner.
        bannerView.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<Any> {
                return TodayFeaturedAdapter(itemView, baseActivity)
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_stock_pick_today_feature
            }
        },todayList).setPageIndicator(indicator, intArrayOf(R.drawable.rect_red_banner_dot,R.drawable.rect_red_banner_focused))
            .setPointViewVisible(false)
    }

    /**
     * Request code 744 asks for the index action with the user token. On success the tips are
     * hidden and the refresh ends before the four sections are filled from the same
     * StockPickTotal.
     */
    override fun requestData() {
        super.requestData()
        val disposable = NetworkRequest.request(744,
            arrayListOf(
                KeyValueData("action", "index"),
                KeyValueData("usertoken", UserManager.getUserToken())
            ),
            true,
            StockPickTotal::class.java,
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(entity: Any?) {
                    val data = entity as StockPickTotal
                    // The safe call skips hiding when tipsHelper is null.
                    tipsHelper?.hideTips()
                    refreshLayout.finishRefresh(true)
                    setRiskText(data.risktext)
                    setTodaySelectList(data.todaySelect)
                    setIndexPickData(data.strategySelectionIndex)
                    setQuantityPickData(data.quantitySelectionIndexVm)
                }
            },
            object : NetworkRequest.ErrorCallback{
                override fun onError(throwable: Throwable?) {
                    // On error the error tip is shown and the refresh ends with failure; the lists
                    // keep whatever data they already had.
                    tipsHelper?.showError(null)
                    refreshLayout.finishRefresh(false)
                }
            }
        )
        mDisposables.add(disposable)
    }



    private fun setRiskText(riskMessage: String?) {
        // A null message falls back to the default risk string; an empty string is shown as it is.
        riskText.text =
            if (riskMessage == null) getString(R.string.stock_pick_risk) else riskMessage
    }

    private fun setQuantityPickData(list: List<QuantitySelectionItem>?) {
        quantityPickAdapter.setNewData(list)
    }

    private fun setIndexPickData(list: List<IndexStockPickItem>?) {
        indexPickAdapter.setNewData(list)
    }


    private fun setTodaySelectList(list: List<TodaySelectItem>?) {
        list?.let {
            // List equality compares contents, so if the server returns the same items already
            // shown, for example [A, B] against [A, B], the banner is not refreshed. A null list
            // leaves the banner unchanged.
            if (it == todayList) return
            todayList.clear()
            todayList.addAll(it)
            bannerView.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The fragment is created with an empty arguments bundle.
         */
        fun createInstance(): StockPickFragment {
            val bundle = Bundle()
            val fragment = StockPickFragment()
            fragment.arguments = bundle
            fragment.setInflateLazy(true) // 设置该变量为true 使用懒加载的方式启动
            return fragment
        }
    }

}
