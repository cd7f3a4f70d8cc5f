/*
 * Shows one tab of coupons in a pull-to-refresh list. The tab index comes in through the fragment
 * arguments. Each refresh asks the presenter for that tab's coupons through three callbacks. On
 * success, each item is stamped with the tab index as its view type and loaded into the adapter.
 * On failure, the error view is shown, and the last callback stops the refresh animation. The
 * hosting CouponActivity receives the response tips, and only the first tab sets its coupon count.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineRecyclerFragment
import com.calveren.manager.AdapterManager
import com.calveren.mvp.model.entity.CouponItemEntity
import com.calveren.mvp.presenter.CouponListPresenter
import com.calveren.mvp.ui.activity.BuyVIPActivity
import com.calveren.mvp.ui.activity.CouponActivity
import com.calveren.mvp.ui.adapter.CouponListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.rxbus.RxBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.module.common.widget.refreshlayout.header.LottieHeader
import com.module.mvp.annotation.RequiresPresenter

import java.util.ArrayList

/**
 * des: 优惠券列表
 */
@RequiresPresenter(CouponListPresenter::class)
class CouponListFragment : BaseCoroutineRecyclerFragment<CouponListPresenter>() {
    /**
     * Tab index, 0 by default. It is both the request parameter and the view type given to every
     * item.
     */
    private var position = 0
    /**
     * Assigned in setUpAdapter. The refresh callbacks and the error-view retry use it, so they
     * must not run before that.
     */
    private lateinit var couponListAdapter: CouponListAdapter

    companion object {
        @JvmStatic
        fun newInstance(position: Int): CouponListFragment {
            // Stores the index under the "position" key that initViewCreated reads back.
            val fragment = CouponListFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    // Every item is shown with this tab's position as its view type
    private fun handleData(data: ArrayList<CouponItemEntity>): ArrayList<CouponItemEntity> {
        data.forEach {
            it.viewType = position
        }
        return data
    }

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the super call, so setup run by the base class sees the real tab index. A
        // missing key also gives 0.
        position = arguments?.getInt("position") ?: 0
        super.initViewCreated(view, savedInstanceState)
        // Only the exact string "event_user_login" reloads the list. A null or any other event on
        // this tag is ignored.
        RxBus.getDefault().subscribe(this, "tag_user_status", object : RxBus.Callback<String>() {
            override fun onEvent(event: String?) {
                if (event != null && TextUtils.equals(event, "event_user_login")) {
                    onRefreshStart(mRefreshLayout)
                }
            }
        })
    }

    override fun getDividerSize(): Int = getDimensionPixelSize2(R.dimen.d7_dip)

    /**
     * Pull-to-refresh is on and load-more is off, so one request supplies the whole list.
     */
    override fun refresh(): Boolean = true

    override fun loadMore(): Boolean = false

    override fun initRefreshHeaderFooter() {
        val lottieHeader = LottieHeader(mContext).apply {
            setColorPrimary(getColor(R.color.c_primary))
            setColorBg(getColor(R.color.c_bg))
            setCornerRadius(10)
            setAnimationJson("header_loading_white_bg.json")
        }
        mRefreshLayout.setRefreshHeader(lottieHeader)
        val classicsFooter = ClassicsFooter(mContext).apply {
            setAccentColor(getColor(R.color.c_primary))
            setPrimaryColor(getColor(R.color.c_bg))
            setSpinnerStyle(SpinnerStyle.Translate)
        }
        mRefreshLayout.setRefreshFooter(classicsFooter)
    }

    override fun onRefreshStart(refreshLayout: RefreshLayout) {
        super.onRefreshStart(refreshLayout)
        // The arguments are, in order, the success callback, the failure callback and a trailing
        // block that ends the refresh.
        presenter.getCouponList(position, { couponListEntity ->
            if (activity is CouponActivity) {
                (activity as CouponActivity).tips = couponListEntity.tips
            }
            if (couponListEntity.coupons.isEmpty()) {
                // Only tab 0 reports a count. For example, 3 coupons there set couponCount to 3,
                // while the other tabs leave it untouched.
                if (activity is CouponActivity && position == 0) {
                    (activity as CouponActivity).couponCount = 0
                }
                // The no-data view must be set before the data is cleared, so it is what appears
                // instead of the loading view.
                couponListAdapter.setEmptyView(notDataView)
                couponListAdapter.setNewData(null)
            } else {
                if (activity is CouponActivity && position == 0) {
                    (activity as CouponActivity).couponCount = couponListEntity.coupons.size
                }
                couponListAdapter.setNewData(handleData(couponListEntity.coupons))
            }
        }, {
            // A failed request on the first tab resets the count to 0, just like an empty result.
            if (activity is CouponActivity && position == 0) {
                (activity as CouponActivity).couponCount = 0
            }
            couponListAdapter.setEmptyView(errorView)
            couponListAdapter.setNewData(null)
        }) {
            refreshLayout.finishRefresh()
        }
    }

    override fun createErrorView(view: View): View {
        // Retry first shows the loading view in place of the error view, then fetches again.
        return AdapterManager.getErrorView(mContext, view) {
            couponListAdapter.setEmptyView(loadingView)
            onRefreshStart(mRefreshLayout)
        }
    }

    override fun createLoadingView(view: View): View = AdapterManager.getLoadingView(mContext, view)

    override fun createNotDataView(view: View): View = AdapterManager.getEmptyView(mContext, view, getString(R.string.s_no_coupon))

    override fun setUpAdapter(): BaseQuickAdapter<*, *> {
        couponListAdapter = CouponListAdapter(ArrayList())
        // The loading view stays up until the first response replaces the data.
        couponListAdapter.setEmptyView(loadingView)
        // This lambda's position shadows the field. Here it is the tapped item's index in the
        // adapter data, not the tab.
        couponListAdapter.setOnItemChildClickListener { _, _, position ->
            val couponItemEntity = couponListAdapter.data[position] as CouponItemEntity
            BuyVIPActivity.start(mContext, couponItemEntity)
        }
        return couponListAdapter
    }
}
