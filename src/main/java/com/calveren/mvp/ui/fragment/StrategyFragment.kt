/*
 * Shows a strategy screen with a banner carousel above a sortable strategy list, all reloaded by
 * pull-to-refresh. Setup happens in lazyInitAfterHomeVisible, which finds and sizes the views,
 * wires the adapter and click handlers, and then calls onRefresh once for the first load.
 * onRefresh asks the presenter for banners and for the list; the list request's second callback
 * ends the refresh animation. The sort field is shared by the filter popup and getStrategyList:
 * picking an option stores its index and reloads the list. Dialogs passed to addPopup wait in
 * popupList until initLazyInitView hands them to a DialogQueue.
 */
package com.calveren.mvp.ui.fragment

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calveren.R
import com.calveren.base.dialog.BaseCoroutineDialogFragment
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.BannerItemEntity
import com.calveren.mvp.model.entity.PopupItemEntity
import com.calveren.mvp.model.entity.StrategyItemEntity
import com.calveren.mvp.presenter.StrategyPresenter
import com.calveren.mvp.ui.activity.StrategyDetailActivity
import com.calveren.mvp.ui.adapter.FeaturedStrategyListAdapter
import com.calveren.mvp.ui.dialog.PopupDialog
import com.calveren.mvp.ui.popup.StrategyFilterPopup
import com.module.common.view.ShadowLayout
import com.module.common.widget.banner.weiget.MZBannerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.module.common.widget.refreshlayout.header.LottieHeader
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import app.chart.DialogQueue
import app.ui.click.ViewClickThrottle
import com.module.common.util.AppBarUtils as ViewUtils
import com.module.common.image.ImageLoader
import com.module.common.widget.banner.holder.BannerHolderCreator
import com.module.common.widget.banner.holder.BannerViewHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.module.common.util.DimenUtils as DensityUtils
import com.module.mvp.annotation.RequiresPresenter
import kotlin.jvm.JvmStatic

/**
 * Implements OnRefreshListener so the fragment itself can be registered on the SmartRefreshLayout.
 */
@RequiresPresenter(StrategyPresenter::class)
class StrategyFragment : BaseCoroutineFragment<StrategyPresenter>(),
    OnRefreshListener {
    /**
     * Assigned only in lazyInitAfterHomeVisible; reading it earlier, as onSupportInvisible and
     * onRefresh do, throws UninitializedPropertyAccessException.
     */
    private lateinit var bannerMZBv: MZBannerView<BannerItemEntity>
    /**
     * Also assigned only in lazyInitAfterHomeVisible; getStrategyList's success callback writes to
     * it.
     */
    private lateinit var featuredStrategyListAdapter: FeaturedStrategyListAdapter
    /**
     * Index picked in StrategyFilterPopup. 0 is the default order, which sets the label to the
     * secondary colour. The value is sent with every list request and given to the popup so it
     * opens on the current choice.
     */
    private var sort = 0
    /**
     * Dialogs collected before lazy init. They are shown together in insertion order by
     * DialogQueue in initLazyInitView.
     */
    private val popupList = ArrayList<BaseCoroutineDialogFragment<*, *>>()

    override fun getLayoutId(): Int = R.layout.fragment_second_strategy

    /**
     * Stops the carousel from turning pages while the fragment is not visible.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        bannerMZBv.pause()
    }

    companion object {
        @JvmStatic
        fun newInstance(): StrategyFragment {
            return StrategyFragment()
        }
    }

    override fun initLazyInitView(savedInstanceState: Bundle?) {
        super.initLazyInitView(savedInstanceState)
        // popupList is never null, so this check only tests for emptiness; after the queue starts,
        // the list is cleared so later addPopup calls start a new batch.
        if (!popupList.isNullOrEmpty()) {
            DialogQueue(popupList, mContext.supportFragmentManager).start()
            clearPopupList()
        }
    }

    /**
     * Adds nothing to the base class; all view setup is deferred to lazyInitAfterHomeVisible.
     */
    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        ViewUtils.setStatusBar(mContext)
        // Restarts the carousel paused in onSupportInvisible, but only after the base class has
        // finished lazy init.
        if (lazyInited) {
            bannerMZBv.start()
        }
    }

    /**
     * getStrategyList is called straight after getBanner, not inside its callback, so the list
     * request does not wait on the banner result.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.getBanner {
            // With banners, the container is shown and the placeholder image is made INVISIBLE,
            // which keeps its laid-out space. With none, the whole container is GONE.
            if (!it.list.isNullOrEmpty()) {
                requireView().findViewById<ShadowLayout>(R.id.banner_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.banner_aciv).visibility =
                    View.INVISIBLE
                // The carousel is paused while its pages are replaced and restarted below once
                // setPages is done.
                bannerMZBv.pause()
                // The indicator appears only for two or more pages; one banner gives size 1 and
                // hides it.
                bannerMZBv.setIndicatorVisible(it.list.size > 1)
                bannerMZBv.setPages(it.list, object : BannerHolderCreator<BannerViewHolder<BannerItemEntity>> {
                    override fun createHolder(): BannerViewHolder<BannerItemEntity> = object : BannerViewHolder<BannerItemEntity> {
                        // Set in createView and read in onBind; each holder created below has its
                        // own view.
                        lateinit var imageView: AppCompatImageView

                        override fun createView(context: Context?): View {
                            val inflate =
                                LayoutInflater.from(mContext).inflate(R.layout.item_banner, null, false)
                            imageView = inflate.findViewById(R.id.item_banner_aciv)
                            return inflate
                        }

                        override fun onBind(context: Context?, i: Int, data: BannerItemEntity) {
                            // From Lollipop on, the outline set in lazyInitAfterHomeVisible rounds
                            // the carousel. Older versions get the same 4dp radius applied to the
                            // loaded image.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ImageLoader.load(mContext, data.img, imageView, R.drawable.default_banner)
                            } else {
                                ImageLoader.loadWithRadius(
                                    mContext,
                                    data.img,
                                    imageView,
                                    R.drawable.default_banner,
                                    DensityUtils.dpToPx(4f)
                                )
                            }
                            // The click is throttled and passes the whole banner entity to
                            // PublicRequestManager.jump.
                            imageView.setOnClickListener(
                                ViewClickThrottle(
                                    View.OnClickListener {
                                        PublicRequestManager.jump(mContext, data)
                                    }
                                )
                            )
                        }
                    }
                })
                bannerMZBv.start()
            } else {
                requireView().findViewById<ShadowLayout>(R.id.banner_layout).visibility = View.GONE
            }
        }
        getStrategyList()
    }


    /**
     * Builds a centred dialog at 0.75 of the width with a 0.5 dim. Both touch-cancel and cancel
     * are turned off, so it is not dismissed by an outside tap or by cancelling.
     */
    fun addPopup(item: PopupItemEntity) {
        popupList += PopupDialog.newInstance().also {
            it.setEntity(item)
            it.setWidthRatio(0.75f)
            it.setHeightRatio(0f)
            it.setDimAmount(0.5f)
            it.setGravity(Gravity.CENTER)
            it.setTouchCancelable(false)
            it.setCancelable(false)
        }
    }

    fun clearPopupList() {
        popupList.clear()
    }

    /**
     * Must run after the view exists, since every requireView() call throws otherwise. It is the
     * only place bannerMZBv and the adapter are assigned.
     */
    fun lazyInitAfterHomeVisible() {
        ViewUtils.setLottieHeader(
            mContext,
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).refreshHeader as LottieHeader
        )
        // The toolbar and the holder view get the same top margin, so the content under the
        // toolbar moves down with it.
        ViewUtils.setTopMargin(mContext, requireView().findViewById<Toolbar>(R.id.toolbar), 44)
        ViewUtils.setTopMargin(mContext, requireView().findViewById<View>(R.id.holder_v_1), 44)
        // The height computed for the carousel is reused for the placeholder image, so swapping
        // one for the other does not change the layout.
        val bannerHeight = DensityUtils.scaleHeight(
            mContext,
            requireView().findViewById<MZBannerView<BannerItemEntity>>(R.id.banner_mzbv), 343, 135, 32
        )
        DensityUtils.setHeight(requireView().findViewById<AppCompatImageView>(R.id.banner_aciv), bannerHeight)
        DensityUtils.scaleHeight(
            mContext,
            requireView().findViewById<AppCompatTextView>(R.id.strategy_guide_layout), 343, 55, 32
        )
        bannerMZBv = requireView().findViewById<MZBannerView<BannerItemEntity>>(R.id.banner_mzbv)
        if (Build.VERSION.SDK_INT >= 21) {
            // Clip the banner to rounded corners
            requireView().findViewById<MZBannerView<BannerItemEntity>>(R.id.banner_mzbv).outlineProvider =
                object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        // The outline reads the view's size each time it is built, so the rounded
                        // corners follow later resizes; the 4dp radius matches the pre-Lollipop
                        // image rounding.
                        outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dpToPx(4f).toFloat())
                    }
                }
            requireView().findViewById<MZBannerView<BannerItemEntity>>(R.id.banner_mzbv).clipToOutline = true
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            // Load-more is off because each request returns the whole list for the chosen sort.
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener(this@StrategyFragment)
        }
        // Two placeholder entries fill the list until the first response; setNewData in
        // getStrategyList replaces them.
        val list = ArrayList<StrategyItemEntity>()
        list.add(StrategyItemEntity.createEmptyEntity())
        list.add(StrategyItemEntity.createEmptyEntity())

        featuredStrategyListAdapter = FeaturedStrategyListAdapter(list)
        featuredStrategyListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = featuredStrategyListAdapter.data[position]

            // TextUtils.isEmpty treats null and "" alike, so an item without a strategyId does
            // nothing when clicked.
            if (!TextUtils.isEmpty(item.info.strategyId)) {
                val params = HashMap<String?, String?>()
                params["id"] = item.info.strategyId
                StrategyDetailActivity.start(mContext, params)
            }

        }
        // Clicks on an item's child views open the same detail screen as clicking the row.
        featuredStrategyListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = featuredStrategyListAdapter.data[position]

            if (!TextUtils.isEmpty(item.info.strategyId)) {
                val params = HashMap<String?, String?>()
                params["id"] = item.info.strategyId
                StrategyDetailActivity.start(mContext, params)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.strategy_rv).run {
            itemAnimator = DefaultItemAnimator()
            // Turning off change animations stops changed rows from cross-fading when their
            // content is updated.
            itemAnimator.apply {
                (this as SimpleItemAnimator).supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            // A transparent divider of d7_dip after every item, the last one included, works as
            // vertical spacing.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(mContext)
                    .color(getColor(R.color.c_transparent))
                    .size(getDimensionPixelSize2(R.dimen.d7_dip))
                    .showLastDivider().build()
            )
            adapter = featuredStrategyListAdapter
        }
        // The initial label uses the default text, which matches sort starting at 0.
        requireView().findViewById<AppCompatTextView>(R.id.filter_actv)
            .text = (getString(R.string.s_order, getString(R.string.s_default)))
        requireView().findViewById<AppCompatImageView>(R.id.service_aciv)
            .setOnClickListener(ViewClickThrottle(View.OnClickListener {
                PublicRequestManager.toOnlineService(mContext)
            }))
        requireView().findViewById<AppCompatTextView>(R.id.strategy_guide_layout)
            .setOnClickListener(ViewClickThrottle(View.OnClickListener {
                PublicRequestManager.toWebByKey(mContext, "Strategy_Guide")
            }))
        requireView().findViewById<LinearLayout>(R.id.filter_layout)
            .setOnClickListener(ViewClickThrottle(View.OnClickListener {
                // While the popup is open, the filter row gets a highlight background and an up
                // arrow. onDismiss restores the plain background and the down arrow.
                com.lxj.xpopup.XPopup.Builder(mContext)
                    .hasShadowBg(false)
                    .setPopupCallback(object : com.lxj.xpopup.interfaces.SimpleCallback() {
                        override fun onDismiss() {
                            super.onDismiss()
                            requireView().findViewById<LinearLayout>(R.id.filter_layout).background = null
                            requireView().findViewById<AppCompatImageView>(R.id.filter_aciv)
                                .setImageResource(R.mipmap.ic_double_pull_down)
                        }
                    })
                    .atView(requireView().findViewById<LinearLayout>(R.id.filter_layout))
                    .asCustom(StrategyFilterPopup(mContext, sort).apply {
                        setOnSelectedListener(object :
                            StrategyFilterPopup.OnSelectedListener {
                            // Stores the chosen index, puts the option's text in the label,
                            // colours the label by whether the default (0) was chosen, then
                            // reloads the list with the new sort.
                            override fun onSelected(i: Int, currentText: String) {
                                sort = i
                                requireView().findViewById<AppCompatTextView>(R.id.filter_actv)
                                    .setText((getString(R.string.s_order, currentText)))
                                if (sort == 0) {
                                    requireView().findViewById<AppCompatTextView>(R.id.filter_actv)
                                        .setTextColor(getColor(R.color.c_secondary))
                                } else {
                                    requireView().findViewById<AppCompatTextView>(R.id.filter_actv)
                                        .setTextColor(getColor(R.color.colorAccent))
                                }
                                getStrategyList()
                            }

                        })
                    }).show()
                requireView().findViewById<LinearLayout>(R.id.filter_layout)
                    .setBackgroundResource(R.drawable.strategy_filter_bg)
                requireView().findViewById<AppCompatImageView>(R.id.filter_aciv)
                    .setImageResource(R.mipmap.ic_double_pull_up)
            }))

        // The first load goes through the same path as a pull-to-refresh, so banners and the list
        // are requested together.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    /**
     * The success callback sorts each item's curves in place before the adapter shows them. The
     * second callback always closes the refresh header, whatever the list result.
     */
    private fun getStrategyList() {
        presenter.getStrategyList(sort, {
            it.list.forEach {
                it.curves.sort()
            }
            featuredStrategyListAdapter.setNewData(it.list)
        }, {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        })
    }
}
