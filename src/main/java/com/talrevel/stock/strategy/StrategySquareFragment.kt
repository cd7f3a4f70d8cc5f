/*
 * Shows the strategy square screen: a banner carousel, a menu grid, a course link, a list of AI
 * picks and a two-column grid of quantified strategies. On first visibility, each RecyclerView and
 * the banner are wired to adapters built over the fragment's own list fields. Every resume and
 * every pull-to-refresh then fetches request 906, parses it into mData and calls bindViews.
 * bindViews clears and refills those same list instances in place and then notifies each adapter,
 * so the list fields must not be reassigned. It finishes by closing the refresh indicator.
 */
package com.talrevel.stock.strategy


import com.talrevel.base.network.ServerHost
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.main.fragment.find.top.FindBannerViewHolder
import com.talrevel.stock.chatroom.common.JsonUtils
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.BaseStrategyBean
import com.talrevel.stock.data.entity.FindTopData.FindMenu
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.StrategyBean
import com.talrevel.stock.data.entity.StrategySquareBean
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.StatisticsManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.strategy.adapter.StrategyAdapter
import com.talrevel.stock.tool.StringUtils
import kotlinx.android.synthetic.main.fragment_strategy_square.*

class StrategySquareFragment : BaseLazyLoadFragment() {

    // 广告Banner
    private val bannerList = ArrayList<ADLinkData>()
    // 菜单列表
    private val menuList = arrayListOf<FindMenu>()
    // ai 选股 数据
    private val aiStrategyList = arrayListOf<StrategyBean>()

    // 量化策略数据
    private val quantifyStrategyList = arrayListOf<StrategyBean>()

    // Set only from a parsed response, right before bindViews runs, so reading it earlier throws;
    // the tvTips click handler reads it at click time and so sees the latest response.
    private lateinit var mData: StrategySquareBean


    override fun onFragmentResume() {
        super.onFragmentResume()
        // Refetches on every resume, so returning to the fragment reloads all sections.
        loadSquareData()
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        initBanner()
        initMenu()
        // Rounds the title image's bottom-left corner by 4dp converted to pixels for the current
        // density, e.g. 12px at density 3.0.
        ivT0Title.setLeftBottomCorner(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt())
        initAiStrategy()

        initQuantifyStrategy()


        refresh.setOnRefreshListener {
            loadSquareData()
        }

        // Only pull-to-refresh is used here; the square has no paging.
        refresh.setEnableLoadMore(false)
    }


    /**
     * 获取广场数据
     */
    private fun loadSquareData() {
        // The returned handle is kept in mDisposables alongside the fragment's other requests.
        mDisposables.add(
            NetworkRequest.request(
            906,
            arrayListOf<KeyValueData>(),
            object : NetworkRequest.ResultCallback<Any> {
                override fun onResult(resultData: Any) {
                    // The callback's result is cast to String, so any other type throws here
                    // before parsing.
                    handleResult(resultData as String)
                }
                private fun handleResult(resultData: String) {
                    // The type token supplies the full generic type, which Gson cannot get from a
                    // class literal, so data comes back as a StrategySquareBean.
                    val baseStrategyBean = JsonUtils.getInstance().fromJson(resultData, StrategySquareTypeToken().type) as BaseStrategyBean<StrategySquareBean>
                    mData = baseStrategyBean.data
                    bindViews()
                }
            }
        ))
    }

    /**
     * 菜单列表
     */
    private fun initMenu() {
        rvMenu.isNestedScrollingEnabled = false
        // Four menu items per row.
        rvMenu.layoutManager = GridLayoutManager(activity, 4)
        val menuAdapterAdapter: BaseQuickAdapter<FindMenu, BaseViewHolder> =
            object : BaseQuickAdapter<FindMenu, BaseViewHolder>(R.layout.strategy_menu_item, menuList) {
                override fun convert(helper: BaseViewHolder, item: FindMenu) {
                    helper.setText(R.id.menuName, item.text)
                    StringUtils.loadImage(item.icon, helper.getView<ImageView>(R.id.menuIcon), R.drawable.default_img, 480, true, true)
                }
            }
        rvMenu.adapter = menuAdapterAdapter
    }

    /**
     * ai 选股
     */
    private fun initAiStrategy() {
        tvAiNext.setOnClickListener {
            val activityRequestContext = ActivityRequestContext()
            activityRequestContext.url = ServerHost.url("h5/appinline/quantify-strategy-guide/index.html")
            // Opens a fixed guide page on the configured server host in WebActivity, independent
            // of any response data.
            moveNextActivity(WebActivity::class.java, activityRequestContext)
        }

        rvAiStrategy.isNestedScrollingEnabled = false
        rvAiStrategy.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvAiStrategy.adapter = StrategyAdapter(aiStrategyList)
    }

    /**
     * 量化策略
     */
    private fun initQuantifyStrategy() {
        rvQuantificationStrategy.isNestedScrollingEnabled = false
        // Two strategy cards per row.
        rvQuantificationStrategy.layoutManager = GridLayoutManager(activity, 2)
        rvQuantificationStrategy.adapter = object : BaseQuickAdapter<StrategyBean, BaseViewHolder>(R.layout.item_strategy_quantification, quantifyStrategyList) {
            override fun convert(helper: BaseViewHolder, item: StrategyBean) {

            }
        }
    }

    /**
     * 初始化轮播图
     */
    private fun initBanner() {
        // Unchecked cast to the typed banner so that setPages accepts the ADLinkData pages.
        val banner = bannerView as ConvenientBanner<ADLinkData>
        banner.setPages(
                object : CBViewHolderCreator {
                    override fun createHolder(itemView: View): Holder<*> {
                        // Each page is a FindBannerViewHolder inflated from layout_banner_img and
                        // given this fragment.
                        return FindBannerViewHolder(itemView, this@StrategySquareFragment)
                    }

                    override fun getLayoutId(): Int {
                        return R.layout.layout_banner_img
                    }
                }, bannerList)
                .setPageIndicator(intArrayOf(R.drawable.shape_rect_unselect, R.drawable.shape_rect_red_select))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        // bindViews restores this same spacing whenever there is not exactly one banner.
        banner.setIndicatorImageViewSpace(18)

        banner.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                // position indexes bannerList, the same list given to setPages, so it matches the
                // page shown after bindViews refills that list.
                val ad = bannerList[position]
                AdLinkHandler.handle(ad, baseActivity)
                // After dispatching the ad link, logs the click together with the banner's id.
                StatisticsManager2.record(
                        3,
                        ad.bannerID,
                        ""
                )
            }

        })
    }

    // Copies each section of mData into its adapter-backed list and notifies the adapter; each
    // list is cleared first because addAll appends.
    private fun bindViews() {
        // 广告
        bannerList.clear()
        bannerList.addAll(mData.banner)
        bannerView.notifyDataSetChanged()
        // A single banner is shown without looping and with tight indicator spacing; zero or
        // several banners take the looping branch.
        if (bannerList.size == 1) {
            bannerView.setCanLoop(false)
            bannerView.setIndicatorImageViewSpace(1)
        } else {
            bannerView.setCanLoop(true)
            bannerView.setIndicatorImageViewSpace(18)
        }
        // 菜单列表
        menuList.clear()
        menuList.addAll(mData.menu)
        // An empty menu hides the grid, and notifyDataSetChanged runs only when the grid is shown.
        if (menuList.size == 0) {
            rvMenu.visibility = View.GONE
        } else {
            rvMenu.visibility = View.VISIBLE
            rvMenu.adapter?.notifyDataSetChanged()
        }

        //精选标题
        tvTips.text = mData.aiCourseTitle
        // The listener is set again on every bind and reads mData when clicked, passing the course
        // URL and title to WebActivity.
        tvTips.setOnClickListener {
            val activityRequestContext = ActivityRequestContext()
            activityRequestContext.url = mData.aiCourseUrl
            activityRequestContext.title = mData.aiCourseTitle
            moveNextActivity(WebActivity::class.java, activityRequestContext)
        }
        // ai 选股
        aiStrategyList.clear()
        aiStrategyList.addAll(mData.aiStrategy)
        rvAiStrategy.adapter?.notifyDataSetChanged()
        // 量化策略
        quantifyStrategyList.clear()
        quantifyStrategyList.addAll(mData.quantifyStrategy)
        rvQuantificationStrategy.adapter?.notifyDataSetChanged()

        // Ends the pull-to-refresh animation once every section has been bound.
        refresh.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_strategy_square
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FragmentFactory {
        fun newInstance(): StrategySquareFragment {
            return StrategySquareFragment()
        }
    }

}
