/*
 * Fills the VIP center on every resume through two separate presenter calls. The user's info
 * decides whether a membership level and expiry date are shown. The member center data rebuilds
 * one tappable row for each level on sale and sets the coupon count. showUser stores the info in
 * UserSession first, because isVipMember reads it from there.
 */
package com.calveren.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.chart.UserSession
import com.calveren.R
import com.calveren.base.activity.BaseCoroutineActivity
import com.calveren.mvp.model.entity.MemberCenterEntity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.presenter.VIPCenterPresenter
import com.module.mvp.annotation.RequiresPresenter

/** The VIP center: the user's membership, the levels on sale (each opens its purchase) and the user's coupons. */
@RequiresPresenter(VIPCenterPresenter::class)
class VIPCenterActivity : BaseCoroutineActivity<VIPCenterPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_vip_center

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.return_aciv).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.title_actv).setText(R.string.s_title_vip_center)
        findViewById<View>(R.id.coupon_actv).setOnClickListener { CouponActivity.start(mContext) }
    }

    override fun onResume() {
        super.onResume()
        presenter.getUserInfo { showUser(it) }
        presenter.getmemberCenter(true, { showCenter(it) })
    }

    private fun showUser(info: UserInfoEntity) {
        UserSession.setUserInfo(info)
        findViewById<AppCompatTextView>(R.id.nickname_actv).text = info.nickname
        // Read after setUserInfo, so the flag reflects the info just loaded.
        val vip = UserSession.isVipMember()
        // A non-member sees the not-VIP text and an empty expiry line.
        findViewById<AppCompatTextView>(R.id.level_actv).text = if (vip) info.memberInfo.levelName else getString(R.string.s_not_vip)
        findViewById<AppCompatTextView>(R.id.expiration_actv).text =
            if (vip) getString(R.string.s_vip_expiration, info.memberInfo.expirationDate) else ""
    }

    private fun showCenter(center: MemberCenterEntity) {
        val levels = findViewById<LinearLayout>(R.id.levels_layout)
        // Cleared first because this runs on every resume; without it, each return to the screen
        // would append another copy of the levels.
        levels.removeAllViews()
        center.levels.forEach { level ->
            levels.addView(AppCompatTextView(mContext).apply {
                text = getString(R.string.s_open_level, level.levelName)
                // The padding is in raw pixels, not dp.
                setPadding(24, 24, 24, 24)
                setOnClickListener { BuyVIPActivity.start(mContext, level.levelId) }
            })
        }
        findViewById<AppCompatTextView>(R.id.coupon_actv).text = getString(R.string.s_my_coupon_count, center.couponCount)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VIPCenterActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as the application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
