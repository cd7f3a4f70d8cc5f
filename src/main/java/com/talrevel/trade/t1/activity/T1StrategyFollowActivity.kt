/*
 * Runs the strategy-follow flow for one strategy id by placing a login, authorization or
 * subscription-management fragment in a single container and retitling the header to match. The id
 * and an optional start page arrive as intent extras, read in initView on first launch and again
 * in onNewIntent when an existing instance gets a new intent. A missing or non-positive id closes
 * the screen. Unless page 0 is requested, a logged-in user triggers a follow-info query whose
 * error code picks the page; otherwise login is shown. An account event reporting logout sends the
 * screen back to login.
 */
package com.talrevel.trade.t1.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.RxSchedulers
import com.talrevel.stock.util.StatusBarUtil
import app.util3.ToastUtil
import app.interceptor.t1Subscribe
import com.talrevel.base.base.BaseActivity
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t1.dialog.T1CommonDialog
import app.trade.model.UserAccountEvent as T1UserAccountEvent
import com.talrevel.trade.t1.fragment.T1StrategyFollowAuthFragment
import com.talrevel.trade.t1.fragment.T1StrategyFollowLoginFragment
import com.talrevel.trade.t1.fragment.T1StrategyFollowManageFragment
import com.talrevel.trade.t1.api.TradeT1ApiManager
import org.greenrobot.eventbus.Subscribe
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.ThreadMode

class T1StrategyFollowActivity : BaseActivity() {
    /**
     * 策略Id
     */
    private var strategyId = 0L

    /**
     * 当前显示的页面
     */
    private var currentpage = -1

    companion object {

        @JvmStatic
        fun start(activity: Activity, strategyId: Long, index: Int = -1) {
            val intent = Intent(activity, T1StrategyFollowActivity::class.java)
            // With CLEAR_TOP, an instance already in the task has the activities above it removed
            // instead of a second copy being stacked on them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("BUNDLE_STRATEGY_ID", strategyId)
            intent.putExtra("bundle_index", index)
            activity.startActivity(intent)
        }
    }

    /**
     * Registration is what lets onGetMessage receive account events.
     */
    override val isRegisterEventBus: Boolean = true

    override val layoutId: Int = R.layout.t1_activity_strategy_follow

    override fun onStatusBarColor() {
        StatusBarUtil.transparentStatusBar(this)
        StatusBarUtil.lightStatusBar(this)
        StatusBarUtil.setTitlePadding(findViewById(R.id.strategy_follow_title_layout))

    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        intent?.let {
            val id = it.getLongExtra("BUNDLE_STRATEGY_ID", 0)
            // A missing extra reads as 0, so launching without a strategy id finishes immediately.
            if (id <= 0) {
                finish()
                return
            }
            strategyId = id
            currentpage = it.getIntExtra("bundle_index", -1)
        }
        //设置标题背景
        findViewById<View>(R.id.strategy_follow_title_layout).setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        findViewById<ImageView>(R.id.tradeTopTitleBackBtn).setImageResource(R.drawable.t0_navbar_icon_back_white)
        findViewById<TextView>(R.id.tv_tradeTopTitle).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_account).visibility = View.GONE
        findViewById<ImageView>(R.id.tradeTopTitleBackBtn).setOnClickListener {
            finish()
        }

        // Page 0 skips the network query; any other value, including -1, defers to login state and
        // then to the server's answer.
        if (currentpage == 0) {
            changePage(0)
        } else {
            if (TradeRobotManager.isLogin) {
                queryStrategyFollowInfo()
            } else {
                changePage(0)
            }
        }

    }

    override fun requestData() {

    }


    /** 显示页面
     * 0.登录界面
     * 1.授权界面
     * 2.订阅管理界面
     */
    fun changePage(index: Int) {
        currentpage = index
        // Indices other than 0, 1 or 2 only update currentpage and leave the title and fragment as
        // they are.
        when (index) {
            0 -> {
                findViewById<TextView>(R.id.tv_tradeTopTitle).text = getString(R.string.trade_login)
                addFragment(supportFragmentManager, T1StrategyFollowLoginFragment::class.java, R.id.fragment_container_layout, Bundle().apply {
                    putLong("BUNDLE_STRATEGY_ID", strategyId)
                })
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tradeTopTitle).text = getString(R.string.trade_strategy_auth)
                addFragment(supportFragmentManager, T1StrategyFollowAuthFragment::class.java, R.id.fragment_container_layout, Bundle().apply {
                    putLong("BUNDLE_STRATEGY_ID", strategyId)
                }, true)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tradeTopTitle).text = getString(R.string.trade_auth_strategy_manage)
                addFragment(supportFragmentManager, T1StrategyFollowManageFragment::class.java, R.id.fragment_container_layout, Bundle().apply {
                    putLong("BUNDLE_STRATEGY_ID", strategyId)
                }, true)
            }
        }
    }

    /** 判断该方案授权情况
     * 根据strategyId获取相应的方案信息
     */
    fun queryStrategyFollowInfo(showDialog: Boolean = false) {
        // The result is delivered on the main thread, with a loading indicator, so the page switch
        // and dialog below touch views safely.
        TradeT1ApiManager.getInstance().getApi().getFollowInfo(mapOf("strategyId" to strategyId))
                .compose(RxSchedulers.ioMainAct(this))
                .t1Subscribe({
                    when (it.errorCode) {
                        // Code 0 opens the management page; -5100 leads to authorization; anything
                        // else leaves the current page in place.
                        0 -> {
                            changePage(2)
                        }
                        -5100 -> {
                            // showDialog defaults to false, so the calls in initView and
                            // onNewIntent go straight to the authorization page. With the dialog,
                            // cancel closes the whole screen and confirm opens page 1.
                            if (showDialog) {
                                XPopup.Builder(this)
                                        .asCustom(T1CommonDialog(this).apply {
                                            setTitle(getString(R.string.trade_begin_auth))
                                            setContent(getString(R.string.trade_account_no_auth))
                                            setCancelText(getString(R.string.trade_cancel))
                                            setSureText(getString(R.string.trade_sure))
                                            setCancelUnit { this@T1StrategyFollowActivity.finish() }
                                            setSureUnit { changePage(1) }
                                        })
                                        .show()
                            } else {
                                changePage(1)
                            }
                        }
                        else -> {
                            // Other codes only show the server message in a toast, so the
                            // container can stay empty if no page was shown yet.
                            ToastUtil.showCancel(it.errorMsg)
                        }
                    }
                }, context = this, showLoading = true)

    }


    /**
     * Repeats the start-up logic of initView so a relaunch with a different strategy id or page
     * reloads the flow.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val id = it.getLongExtra("BUNDLE_STRATEGY_ID", 0)
            if (id <= 0) {
                finish()
                return
            }
            strategyId = id
            // A new intent without bundle_index resets the page to -1, so login state decides
            // again.
            currentpage = it.getIntExtra("bundle_index", -1)
        }
        if (currentpage == 0) {
            changePage(0)
        } else {
            if (TradeRobotManager.isLogin) {
                queryStrategyFollowInfo()
            } else {
                changePage(0)
            }
        }
    }

    /**
     * 账户监听回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(event: T1UserAccountEvent) {
        // Only logouts act here; a login event leaves the current page unchanged.
        if (!event.isLogin) {
            changePage(0)
        }
    }

}
