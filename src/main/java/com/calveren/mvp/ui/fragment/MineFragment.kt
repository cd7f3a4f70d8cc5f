package com.calveren.mvp.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.module.common.image.ImageLoader
import app.util2.DateUtils
import com.module.common.util.AppBarUtils as UiUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.module.common.util.DimenUtils as DensityUtils
import com.module.mvp.annotation.RequiresPresenter
import app.ui.click.ViewClickThrottle
import app.chart.OneClickLogin
import app.chart.StockColorUtils
import app.chart.UserSession
import com.calveren.R
import com.calveren.base.fragment.BaseCoroutineFragment
import com.calveren.manager.PublicRequestManager
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.presenter.MinePresenter
import com.calveren.mvp.ui.activity.AboutUsActivity
import com.calveren.mvp.ui.activity.BuyVIPActivity
import com.calveren.mvp.ui.activity.MultipleTradeActivity
import com.calveren.mvp.ui.activity.MyStrategyActivity
import com.calveren.mvp.ui.activity.NotificationActivity
import com.calveren.mvp.ui.activity.OrderRecordActivity
import com.calveren.mvp.ui.activity.UserInfoActivity
import com.calveren.mvp.ui.activity.VIPCenterActivity
import com.calveren.mvp.ui.adapter.VipRightsListAdapter
import com.blankj.rxbus.RxBus
import com.module.common.view.ShadowLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.module.common.widget.refreshlayout.header.LottieHeader
import com.module.common.widget.round.RoundConstraintLayout
import com.module.common.widget.round.RoundTextView
import com.talrevel.stock.ui.component.CircleImageView
import com.module.common.widget.superview.SuperButton
import com.talrevel.trade.TradeManager

@RequiresPresenter(value = MinePresenter::class)
class MineFragment : BaseCoroutineFragment<MinePresenter>(), OnRefreshListener {

    private lateinit var vipRightsListAdapter: VipRightsListAdapter

    override fun initViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.initViewCreated(view, savedInstanceState)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()

        UiUtils.initStatusBar(mContext)

        showHxAccount()

        // 下拉刷新
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (UserSession.isLoggedIn()) {
            presenter.getUserInfo({ userInfo ->
                UserSession.setUserInfo(userInfo)
                showUserInfo(userInfo)
            }, {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            })

            presenter.getUnreadAdjust {
                if (it.list.isEmpty()) {
                    requireView().findViewById<View>(R.id.my_strategy_unread_red_dot_v)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<View>(R.id.my_strategy_unread_red_dot_v)
                        .setVisibility(View.VISIBLE)
                }
            }
            presenter.getUnreadSysNotice {
                if (it.list.isEmpty()) {
                    requireView().findViewById<RoundTextView>(R.id.notification_red_dot_actv)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<RoundTextView>(R.id.notification_red_dot_actv).setVisibility(
                        View.VISIBLE
                    )
                    requireView().findViewById<RoundTextView>(R.id.notification_red_dot_actv)
                        .setText(it.list.size.toString())
                }
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
    }

    /** Reloads the user's data into the tab (a notice told of a membership change). */
    fun refreshUserInfo() {
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    fun lazyInitAfterHomeVisible() {
        // 下拉刷新
        UiUtils.setRefreshHeaderStyle(
            mContext,
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).refreshHeader as LottieHeader
        )

        UiUtils.setStatusBarPadding(
            mContext,
            requireView().findViewById<RelativeLayout>(R.id.toolbar_rl),
            44
        )
        UiUtils.setStatusBarPadding(
            mContext,
            requireView().findViewById<View>(R.id.holder_v),
            44
        )

        DensityUtils.setViewSize(
            mContext,
            requireView().findViewById<AppCompatImageView>(R.id.mine_bg_aciv),
            375,
            203,
            0
        )

        // 渐变栏
        requireView().findViewById<RelativeLayout>(R.id.toolbar_rl).setBackgroundResource(R.drawable.toolbar_fade_blue_bg)
        val background = requireView().findViewById<RelativeLayout>(R.id.toolbar_rl).background
        background.alpha = 0
        requireView().findViewById<NestedScrollView>(R.id.nested_scrollview).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY > 0)
                    background.alpha = 255
                else
                    background.alpha = 0
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        // VIP权益
        requireView().findViewById<RecyclerView>(R.id.vip_right_rv).setItemAnimator(
            DefaultItemAnimator()
        )
        (requireView().findViewById<RecyclerView>(R.id.vip_right_rv).getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        requireView().findViewById<RecyclerView>(R.id.vip_right_rv).setHasFixedSize(true)
        vipRightsListAdapter = VipRightsListAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.vip_right_rv).setAdapter(vipRightsListAdapter)

        // 在线客服
        requireView().findViewById<AppCompatImageView>(R.id.service_aciv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    PublicRequestManager.toOnlineService(mContext)
                }
            })
        )

        // 客服热线
        requireView().findViewById<AppCompatTextView>(R.id.customer_hotline_actv).setOnClickListener(
            ViewClickThrottle(View.OnClickListener { view ->
                view.context.startActivity(
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (view as TextView).text))
                )
            })
        )

        requireView().findViewById<View>(R.id.mine_click_v).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        UserInfoActivity.start(mContext)
                    }
                }
            })
        )

        requireView().findViewById<SuperButton>(R.id.vip_sb).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        VIPCenterActivity.start(mContext)
                    }

                }
            })
        )

        // VIP续费
        requireView().findViewById<AppCompatTextView>(R.id.vip_renew_actv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        BuyVIPActivity.start(mContext)
                    }
                }
            })
        )

        // VIP升级
        requireView().findViewById<SuperButton>(R.id.upgrade_sb).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        VIPCenterActivity.start(mContext)
                    }
                }
            })
        )

        // 券商普通账户入口
        requireView().findViewById<SuperButton>(R.id.broker_normal_account_sb).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        PublicRequestManager.toHxH5Trade(mContext)
                    }
                }
            })
        )

        // 券商DF账户入口
        requireView().findViewById<SuperButton>(R.id.broker_df_account_sb).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        TradeManager.startDfTradePage(mContext)
                    }
                }
            })
        )

        // 开立账户
        requireView().findViewById<RelativeLayout>(R.id.open_account_layout_2)
            .setOnClickListener(ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        MultipleTradeActivity.start(mContext)
                    }
                }
            })
            )

        // 我的策略
        requireView().findViewById<TextView>(R.id.my_strategy_actv)
            .setOnClickListener(ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        MyStrategyActivity.start(mContext)
                    }
                }
            })
            )

        // 订单记录
        requireView().findViewById<TextView>(R.id.order_record_actv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        OrderRecordActivity.start(mContext)
                    }
                }
            })
        )

        // 系统通知
        requireView().findViewById<TextView>(R.id.notification_actv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        NotificationActivity.start(mContext)
                    }
                }
            })
        )

        // 帮助中心
        requireView().findViewById<TextView>(R.id.help_center_actv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    PublicRequestManager.toWebByKey(mContext, "Guide")
                }
            })
        )

        // 隐私政策
        requireView().findViewById<TextView>(R.id.privacy_policy_actv).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    PublicRequestManager.toWebByKey(mContext, "Privacy_Agreement")
                }
            })
        )

        // 关于我们
        requireView().findViewById<TextView>(R.id.about_us_actv)
            .setOnClickListener(ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AboutUsActivity.companion.start(mContext, null)
                }
            })
            )

        // 登录/退出
        requireView().findViewById<SuperButton>(R.id.log_in_out_btn).setOnClickListener(
            ViewClickThrottle(
                View.OnClickListener {
                    if (UserSession.isLoggedIn()) {
                        presenter.logout()
                    } else {
                        OneClickLogin.tryLogin(mContext)
                    }
                }
            )
        )

        requireView().findViewById<SuperButton>(R.id.get_experience_vip_sb).setOnClickListener(
            ViewClickThrottle(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (OneClickLogin.tryLogin(mContext)) {
                        PublicRequestManager.toWebByKey(mContext, "Experience_Vip")
                    }
                }
            })
        )

        requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    requireView().findViewById<SuperButton>(R.id.get_experience_vip_sb).performClick()
                }
            })

        // RxBus
        RxBus.getDefault().subscribe(this, "tag_user_status", object : RxBus.Callback<String?>() {
            override fun onEvent(tag: String?) {
                tag?.let {
                    when (it) {
                        "event_user_logout" -> {
                            showHxAccount()
                            showUserInfo(UserSession.getUserInfo())
                        }

                        "event_user_login" -> {
                            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
                        }
                    }
                }
            }
        })

        showHxAccount()
        showUserInfo(UserSession.getUserInfo())
    }

    fun refresh() {
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
    }

    private fun showHxAccount() {
        if (!UserSession.isLoggedIn()) {
            requireView().findViewById<FrameLayout>(R.id.broker_normal_account_layout)
                .setVisibility(View.GONE)
            requireView().findViewById<FrameLayout>(R.id.broker_df_account_layout)
                .setVisibility(
                    View.GONE
                )
            return
        }

        val normalAcc = UserSession.getHxTradeAccount()
        val dfAcc = TradeManager.getDfTradeUserId()
        if (TextUtils.isEmpty(normalAcc)) {
            requireView().findViewById<FrameLayout>(R.id.broker_normal_account_layout)
                .setVisibility(
                    View.GONE
                )
        } else {
            requireView().findViewById<FrameLayout>(R.id.broker_normal_account_layout)
                .setVisibility(
                    View.VISIBLE
                )
            requireView().findViewById<AppCompatTextView>(R.id.broker_normal_account_actv).text =
                this@MineFragment.getString(
                    R.string.s_hx_broker_account,
                    StockColorUtils.maskPhone(normalAcc)
                )
        }

        if (TextUtils.isEmpty(dfAcc)) {
            requireView().findViewById<FrameLayout>(R.id.broker_df_account_layout)
                .setVisibility(
                    View.GONE
                )
        } else {
            requireView().findViewById<FrameLayout>(R.id.broker_df_account_layout)
                .setVisibility(
                    View.VISIBLE
                )
            requireView().findViewById<AppCompatTextView>(R.id.broker_df_account_actv).text =
                this@MineFragment.getString(
                    R.string.s_hx_broker_account_df,
                    StockColorUtils.maskPhone(dfAcc)
                )
        }
    }

    private fun showUserInfo(userInfo: UserInfoEntity?) {
        if (UserSession.isLoggedIn()) {
            requireView().findViewById<View>(R.id.vip_root_layout).setVisibility(View.VISIBLE)
            requireView().findViewById<View>(R.id.empty_v_with_vip).setVisibility(View.VISIBLE)
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setText(R.string.s_sign_out)
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setTextColor(getColor(R.color.c_red))
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setSolidColor(getColor(R.color.c_white))
                .setGradientStartColor(Color.WHITE)
                .setGradientEndColor(Color.WHITE)
                .apply()

            userInfo?.let {
                ImageLoader.loadUrl(mContext, userInfo.headpicUrl, requireView().findViewById<CircleImageView>(R.id.head_aciv))
                requireView().findViewById<AppCompatTextView>(R.id.nick_actv).text = userInfo.nickname
                if (userInfo.phone.length == 11)
                    requireView().findViewById<AppCompatTextView>(R.id.phone_actv).text =
                        String.format(
                            "%s %s****%s",
                            getString(R.string.s_phone_num_1),
                            userInfo.phone.substring(0, 3),
                            userInfo.phone.substring(7)
                        )


                if (userInfo.memberInfo.level != 0 && userInfo.memberInfo.memberType != 2) {
                    requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                        .setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.empty_v_with_experience)
                        .setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.no_vip_layout)
                        .setVisibility(View.GONE)
                    requireView().findViewById<ConstraintLayout>(R.id.vip_layout)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<AppCompatTextView>(R.id.vip_time_actv).text =
                        getString(
                            R.string.s_expires_in,
                            DateUtils.convertDateFormat(
                                userInfo.memberInfo.expirationDate,
                                "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd"
                            )
                        )

                    if (userInfo.memberInfo.equitys.size > 0) {
                        (requireView().findViewById<RecyclerView>(R.id.vip_right_rv).layoutManager as GridLayoutManager).spanCount =
                            userInfo.memberInfo.equitys.size
                    }
                    vipRightsListAdapter.setNewData(userInfo.memberInfo.equitys)
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.no_vip_layout)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(R.id.vip_layout)
                        .setVisibility(View.GONE)
                    when (userInfo.memberInfo.giveExpStatus) {
                        0, 6 -> {
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.GONE)
                        }

                        1 -> {//未申请
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.get_experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<AppCompatTextView>(R.id.get_experience_vip_actv).text =
                                    userInfo.memberInfo.giveExpDesc
                            requireView().findViewById<SuperButton>(R.id.get_experience_vip_sb).text =
                                    userInfo.memberInfo.giveExpBtnDesc
                        }

                        2 -> {//待审核
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.get_experience_vip_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
                                .setVisibility(
                                    View.VISIBLE
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_title_actv).text =
                                    if (TextUtils.isEmpty(userInfo.memberInfo.levelName)) this@MineFragment.getString(
                                R.string.s_experience_vip
                            ) else userInfo.memberInfo.levelName
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .getDelegate()
                                .setBackgroundColor(getColor(R.color.colorAccent))
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .setText(R.string.s_under_review)
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_desc_actv).text =
                                    this@MineFragment.getString(
                                R.string.s_apply_time,
                                userInfo.memberInfo.expApplyTime
                            )
                        }

                        3 -> {//已通过
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.get_experience_vip_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
                                .setVisibility(
                                    View.VISIBLE
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_title_actv).text =
                                    if (TextUtils.isEmpty(userInfo.memberInfo.levelName)) this@MineFragment.getString(
                                R.string.s_experience_vip
                            ) else userInfo.memberInfo.levelName
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .getDelegate()
                                .setBackgroundColor(getColor(R.color.c_green))
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .setText(R.string.s_passed)
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_desc_actv).text =
                                    this@MineFragment.getString(
                                R.string.s_experience_cycle,  userInfo.memberInfo.expEffectiveEndTime)
                        }

                        4 -> {//已过期
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.get_experience_vip_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
                                .setVisibility(
                                    View.VISIBLE
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_title_actv).text =
                                    if (TextUtils.isEmpty(userInfo.memberInfo.levelName)) this@MineFragment.getString(
                                R.string.s_experience_vip
                            ) else userInfo.memberInfo.levelName
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .getDelegate()
                                .setBackgroundColor(getColor(R.color.c_hint))
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .setText(R.string.s_is_expired)
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_desc_actv).text = userInfo.memberInfo.giveExpDesc
                        }

                        5 -> {//已驳回
                            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<View>(R.id.empty_v_with_experience)
                                .setVisibility(View.VISIBLE)
                            requireView().findViewById<FrameLayout>(R.id.get_experience_vip_layout)
                                .setVisibility(View.GONE)
                            requireView().findViewById<RoundConstraintLayout>(R.id.experience_vip_status_layout)
                                .setVisibility(
                                    View.VISIBLE
                                )
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_title_actv).text =
                                    if (TextUtils.isEmpty(userInfo.memberInfo.levelName)) this@MineFragment.getString(
                                R.string.s_experience_vip
                            ) else userInfo.memberInfo.levelName
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .getDelegate()
                                .setBackgroundColor(getColor(R.color.c_red))
                            requireView().findViewById<RoundTextView>(R.id.experience_vip_status_actv)
                                .setText(R.string.s_rejected)
                            requireView().findViewById<AppCompatTextView>(R.id.experience_vip_desc_actv).text =
                                    this@MineFragment.getString(
                                R.string.s_apply_time,
                                userInfo.memberInfo.expApplyTime
                            )
                        }
                    }

                }
            }
        } else {
            requireView().findViewById<ShadowLayout>(R.id.vip_root_layout).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.empty_v_with_vip).setVisibility(View.GONE)

            requireView().findViewById<ShadowLayout>(R.id.experience_vip_layout)
                .setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.empty_v_with_experience).setVisibility(View.GONE)

            requireView().findViewById<AppCompatTextView>(R.id.nick_actv)
                .setText(R.string.s_login_register)
            requireView().findViewById<AppCompatTextView>(R.id.phone_actv)
                .setText(R.string.s_start_your_quantitative_investment_journey)
            ImageLoader.loadResource(
                mContext,
                R.mipmap.ic_default_head,
                requireView().findViewById<CircleImageView>(R.id.head_aciv)
            )
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setText(R.string.s_login_immediately)
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setTextColor(getColor(R.color.c_white))
            requireView().findViewById<SuperButton>(R.id.log_in_out_btn)
                .setGradientStartColor(getColor(R.color.colorAccent))
                .setGradientEndColor(getColor(R.color.c_6fb1fb))
                .apply()
            requireView().findViewById<View>(R.id.my_strategy_unread_red_dot_v)
                .setVisibility(View.GONE)
            requireView().findViewById<RoundTextView>(R.id.notification_red_dot_actv)
                .setVisibility(View.GONE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            val fragment: MineFragment = MineFragment()
            return fragment
        }
    }
}
