/*
 * Shows the user's subscribed strategies in a pull-to-refresh list, where each row can open the
 * strategy's detail screen, toggle its push, or unsubscribe after a confirmation dialog.
 * initViewCreated sets up the refresh layout, the adapter's row-child clicks, the recycler view
 * and the push-notice banner, then starts the first load. onRefresh asks the presenter for the
 * list, replaces all adapter data with the result, and stops the refresh indicator from the second
 * callback it passes. A push toggle, an unsubscribe and a login event on the RxBus tag all reload
 * the list through onRefresh.
 */
package com.calveren.mvp.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chart.UserSession
import app.ui.click.ViewClickThrottle
import app.util2.AppContext
import app.util2.DeviceHelper
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.mvp.model.entity.StrategySubItemEntity
import com.calveren.mvp.presenter.SubscribedStrategyPresenter
import com.calveren.mvp.ui.activity.MainActivity
import com.calveren.mvp.ui.activity.StrategyDetailActivity
import com.calveren.mvp.ui.adapter.StrategySubListAdapter
import com.calveren.mvp.ui.dialog.TitleContentConfirmCancelDialog
import com.blankj.rxbus.RxBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.module.mvp.annotation.RequiresPresenter

@RequiresPresenter(SubscribedStrategyPresenter::class)
class SubscribedStrategyFragment : BaseCoroutineFragment<SubscribedStrategyPresenter>(), OnRefreshListener {
    /**
     * Assigned in initViewCreated before the first onRefresh call, because onRefresh calls
     * setNewData on it and would throw if it were still uninitialized.
     */
    private lateinit var strategySubListAdapter: StrategySubListAdapter

    override fun getLayoutId() = R.layout.fragment_subscribed_strategy

    override fun initViewCreated(view: View, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
        // Only pull-to-refresh is enabled and load-more is off, so every refresh fetches the whole
        // list again.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setOnRefreshListener(this@SubscribedStrategyFragment)
        }
        strategySubListAdapter = StrategySubListAdapter(arrayListOf()).apply {
            // The position indexes adapter.data, and the cast assumes every item in it is a
            // StrategySubItemEntity.
            setOnItemChildClickListener { adapter, view, position ->
                val entity = adapter.data[position] as StrategySubItemEntity
                when (view.id) {
                    R.id.name_actv -> {
                        val params = HashMap<String, String>().apply {
                            put("id", entity.strategyId)
                        }
                        StrategyDetailActivity.start(mContext, params)
                    }
                    R.id.push_cb -> {
                        // While this returns true, only a toast is shown and no presenter call is
                        // made.
                        if (UserSession.isGiveExpActive()) {
                            showToast(getString(R.string.s_experience_vip_can_not_open_push))
                            return@setOnItemChildClickListener
                        }
                        // Request the opposite of the current push state
                        presenter.strategyPush(entity.strategyId, entity.isPush != 1) {
                            // The whole list is reloaded once the presenter runs this callback, so
                            // the row shows the value from the new data.
                            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        }
                    }
                    R.id.unsubscribe_sb -> {
                        val dialog =
                            TitleContentConfirmCancelDialog.newInstance().apply {
                                setTitle(this@SubscribedStrategyFragment.getString(R.string.s_cancel_sub_strategy_info))
                                setContent(this@SubscribedStrategyFragment.getString(R.string.s_cancel_sub_strategy_info_tips))
                                setCancelText(this@SubscribedStrategyFragment.getString(R.string.s_think_again))
                                setConfirmText(this@SubscribedStrategyFragment.getString(R.string.s_confirm_cancel))
                                // The unsubscribe request is sent only from the confirm listener,
                                // so cancelling the dialog leaves the subscription unchanged.
                                setOnConfirmListener {
                                    entity?.let {
                                        this@SubscribedStrategyFragment.presenter.strategyUnSubscribe(entity.strategyId) {
                                            onRefresh(this@SubscribedStrategyFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                                        }
                                    }
                                }
                                setWidthRatio(0.8f)
                                setHeightRatio(0.0f)
                                setDimAmount(0.50f)
                                setGravity(Gravity.CENTER)
                                setTouchCancelable(true)
                            }
                        dialog.show(mContext.supportFragmentManager)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Change animations are switched off so rows rebound by setNewData are redrawn in
            // place without the change animation.
            itemAnimator = DefaultItemAnimator()
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            setHasFixedSize(true)
            adapter = strategySubListAdapter
        }
        // Throttled like the other buttons here; it opens MainActivity with the parameter index
        // set to "1".
        requireView().findViewById<AppCompatTextView>(R.id.add_sub_actv).setOnClickListener(ViewClickThrottle(View.OnClickListener {
            val params = HashMap<String, String>().apply { put("index", "1") }
            MainActivity.start(mContext, params)
        }))

        // Hiding the banner lasts only for this view, and the check below shows it again the next
        // time initViewCreated runs with notifications off.
        requireView().findViewById<AppCompatImageView>(R.id.close_push_notice_aciv).setOnClickListener(ViewClickThrottle(View.OnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.push_remind_layout).apply {
                visibility = View.GONE
            }
        }))

        // The banner is hidden first, then the system notification settings are opened through the
        // application context.
        requireView().findViewById<AppCompatTextView>(R.id.turn_on_push_actv).setOnClickListener(ViewClickThrottle(
                View.OnClickListener {
                    requireView().findViewById<ConstraintLayout>(R.id.push_remind_layout).apply {
                        visibility = View.GONE
                    }
                    DeviceHelper.openNotificationSettings(AppContext.getContext())
                }))

        // The banner's visibility is decided once here from the current notification setting and
        // is not re-checked when the user comes back from settings.
        if (DeviceHelper.areNotificationsEnabled2(AppContext.getContext())) {
            requireView().findViewById<ConstraintLayout>(R.id.push_remind_layout).apply {
                visibility = View.GONE
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.push_remind_layout).apply {
                visibility = View.VISIBLE
            }
        }

        // The subscription uses this fragment as its owner, and only the exact string
        // "event_user_login" triggers a reload; null and any other string are ignored.
        RxBus.getDefault().subscribe<String>(this, "tag_user_status", object : RxBus.Callback<String>() {
            override fun onEvent(event: String?) {
                if (event != null && TextUtils.equals(event, "event_user_login")) {
                    onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                }
            }
        })

        // The first load runs last, after the adapter is attached to the recycler view.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))

    }

    /**
     * The refreshLayout argument is not used; the layout is looked up again from the view, so
     * callers pass it only to match the listener signature.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.getSubList({
            strategySubListAdapter.setNewData(it.list)
        }, {
            // Called from the presenter's second callback to end the spinner started by the pull
            // or by a programmatic reload.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): SubscribedStrategyFragment {
            return SubscribedStrategyFragment()
        }
    }
}
