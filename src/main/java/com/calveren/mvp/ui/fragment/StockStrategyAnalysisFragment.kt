/*
 * Shows a paged list of strategy-analysis entries for one stock code and opens each entry as a web
 * page. initViewCreated reads the code from the arguments, builds the adapter and the empty, error
 * and loading views, then loads page 1. getData resets paging, and getAnalysisList asks the
 * presenter for a page and feeds the result into the adapter. Later pages come from the adapter's
 * load-more callback, and an RxBus event can reload from page 1.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chart.OneClickLogin
import app.chart.UserSession
import com.module.mvp.annotation.RequiresPresenter
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.AdapterManager
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.StrategyAnalysisItemEntity
import com.calveren.mvp.presenter.StockStrategyAnalysisPresenter
import com.calveren.mvp.ui.activity.BuyVIPActivity
import com.calveren.mvp.ui.adapter.StockStrategyAnalysisListAdapter
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.fragment_stock_strategy_analysis.*
import kotlin.jvm.JvmStatic

@RequiresPresenter(StockStrategyAnalysisPresenter::class)
class StockStrategyAnalysisFragment: BaseCoroutineFragment<StockStrategyAnalysisPresenter>() {

    /**
     * Starts at 1, is reset to 1 by getData and grows by one on each load-more; the value 1
     * decides between replacing and appending data, and which view shows when nothing comes back.
     */
    private var pageIndex = 1 // 页码
    private lateinit var loadingView: View // 加载框
    private lateinit var emptyView: View // 空界面
    private lateinit var errorView: View // 错误界面
    /**
     * Set once in initViewCreated, before the first getAnalysisList call reads it.
     */
    private lateinit var stockCode: String //股票代码
    private lateinit var stockStrategyAnalysisListAdapter: StockStrategyAnalysisListAdapter // 适配器

    /**
     * 获取策略分析列表数据
     */
    private fun getAnalysisList() {
        // The first lambda handles a result, the second a failure, and the third ends the
        // adapter's load-more state.
        presenter.getAnalysisList(stockCode, pageIndex, { response->
            val list = response.list
            if (list != null && list.isNotEmpty()) {
                if (pageIndex == 1) {
                    stockStrategyAnalysisListAdapter.setNewData(handleData(list))
                } else {
                    stockStrategyAnalysisListAdapter.addData(handleData(list))
                }
                // A full page of 20 or more items keeps load-more on; for example, 20 items allow
                // another page, while 15 mean this was the last one.
                stockStrategyAnalysisListAdapter.setEnableLoadMore(list.size >= 20)
            } else if (pageIndex == 1) {
                // An empty first page clears the list so the adapter shows the empty view.
                stockStrategyAnalysisListAdapter.emptyView = emptyView
                stockStrategyAnalysisListAdapter.setNewData(null)
            } else {
                stockStrategyAnalysisListAdapter.setEnableLoadMore(false)
            }
        }, {
            // A failed first page shows the error view, whose retry action starts a fresh load; a
            // failed later page only stops further loading.
            if (pageIndex == 1) {
                stockStrategyAnalysisListAdapter.emptyView = errorView
                stockStrategyAnalysisListAdapter.setNewData(null)
            } else {
                stockStrategyAnalysisListAdapter.setEnableLoadMore(false)
            }
        }, {
            stockStrategyAnalysisListAdapter.loadMoreComplete()
        })
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // Load-more stays off while page 1 is fetched; the success handler turns it back on only
        // for a full page.
        stockStrategyAnalysisListAdapter.setEnableLoadMore(false)
        pageIndex = 1
        getAnalysisList()
    }

    /**
     * 数据处理
     */
    private fun handleData(dataList: ArrayList<StrategyAnalysisItemEntity>) : ArrayList<StrategyAnalysisItemEntity> {
        // Every item is given type 1, changed in place, before the adapter receives it.
        val handleList = ArrayList<StrategyAnalysisItemEntity>()
        dataList.forEach {
            it.type = 1
            handleList.add(it)
        }
        return handleList
    }

    companion object {
        @JvmStatic
        fun newInstance(stockCode: String): StockStrategyAnalysisFragment {
            return StockStrategyAnalysisFragment().also {
                // The code is stored under the key "stockCode", which initViewCreated reads back.
                it.arguments = Bundle().also { arguments->
                    arguments.putString("stockCode", stockCode)
                }
            }
        }
    }

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // A missing argument gives an empty string, so stockCode is always initialized.
        stockCode = arguments?.getString("stockCode", "") ?: ""

        loadingView = AdapterManager.getLoadingView(mContext, recycler_view)
        emptyView = AdapterManager.getEmptyView(mContext, recycler_view)
        // Retry shows the loading view, then reloads from page 1.
        errorView = AdapterManager.getErrorView(mContext, recycler_view) {
            stockStrategyAnalysisListAdapter.emptyView = loadingView
            getData()
        }
        stockStrategyAnalysisListAdapter = StockStrategyAnalysisListAdapter(ArrayList()).also {
            //点击子项
            it.setOnItemClickListener { _, _, position ->
                val item = stockStrategyAnalysisListAdapter.data[position]
                // Nothing happens unless tryLogin returns true; public items (authStatus "0") and
                // members with level above 0 open the link.
                if (OneClickLogin.tryLogin(mContext)) {
                    if (TextUtils.equals(item.authStatus, "0") || UserSession.getUserInfo().memberInfo.level > 0) { //公开内容或付费会员权限
                        // Content type 1 uses the item's own title for the page; any other type
                        // uses the quantitative-analysis title.
                        if (item.contentType == 1) {
                            PublicRequestManager.toWebByUrl(mContext, item.link, item.title)
                        } else {
                            PublicRequestManager.toWebByUrl(mContext, item.link, getString(R.string.s_quantitative_analysis))
                        }
                    } else {
                        // Other users get a dialog whose confirm button opens the VIP purchase
                        // screen.
                        TitleContentConfirmCancelDialog.newInstance().also { alertDialog->
                            alertDialog.setTitle(mContext.getString(R.string.s_insufficient_permissions))
                            alertDialog.setContent(mContext.getString(R.string.s_need_to_upgrade_vip_to_obtain_permissions, mContext.getString(R.string.s_quantitative_analysis)))
                            alertDialog.setCancelText(mContext.getString(R.string.s_give_up_temporarily))
                            alertDialog.setConfirmText(mContext.getString(R.string.s_upgrade_member))
                            alertDialog.setOnConfirmListener {
                                BuyVIPActivity.start(mContext)
                            }
                        }.also {
                            // The dialog takes 80% of the width and half the height, is centered,
                            // has no dimming and closes on an outside touch.
                            it.widthRatio = 0.8f
                            it.dimAmount = 0.0f
                            it.heightRatio = 0.5f
                            it.gravity = Gravity.CENTER
                            it.touchCancelable = true
                            it.show(mContext.supportFragmentManager)
                        }
                    }
                }
            }
            it.setOnLoadMoreListener({
                // The page number is raised before the fetch, so the request asks for the next
                // page.
                pageIndex++
                getAnalysisList()
            }, recycler_view)
        }
        recycler_view.also {
            it.itemAnimator = DefaultItemAnimator()
            (it.itemAnimator as SimpleItemAnimator).run {
                // Change animations are off, so items updated in place do not flash.
                supportsChangeAnimations = false
            }
            it.setHasFixedSize(true)//固定大小
            it.adapter = stockStrategyAnalysisListAdapter
        }

        //收到子页面刷新事件时重新加载
        RxBus.getDefault().subscribe(this, "tag_ui_status", object : RxBus.Callback<String>() {
            override fun onEvent(type: String?) {
                // Only the "event_stock_child_refresh" message reloads the list; other values on
                // this tag are ignored.
                if (type != null && TextUtils.equals(type, "event_stock_child_refresh")) {
                    getData()
                }
            }
        })

        //初始化数据
        getData()
    }

    override fun getLayoutId(): Int = R.layout.fragment_stock_strategy_analysis

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
