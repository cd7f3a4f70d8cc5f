/*
 * Hosts the robot-strategy application flow: it picks one of four step fragments from an
 * apply-status code and highlights the matching header tab, positions 0 to 3. The status comes
 * from the launch intent or, when that has none, from a network request that then calls the same
 * setStatus. Fragments call back through updateStatus, showRiskSuccessLogic and
 * showCreateSuccessFragment to move the flow forward. currentPosition is the shared state: the
 * back button, the title back icon and the tab highlighting all read it.
 */
package com.talrevel.trade.t0.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.talrevel.base.CommonDataManager
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment
import app.network.ioMainAct
import com.talrevel.base.rx.request
import com.talrevel.base.ui.statuslayout.StatusLayoutManager
import com.talrevel.stock.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.trade.t0.common.RobotApplyStatus
import com.talrevel.trade.t0.common.T0Manager
import com.talrevel.trade.t0.fragment.CreateSuccessFragment
import com.talrevel.trade.t0.fragment.FirstStepsFragment
import com.talrevel.trade.t0.fragment.RiskTestFragment
import com.talrevel.trade.t0.fragment.RiskTestWaitingFragment

class ApplyStrategyActivity : BaseActivity() {

    /**
     * Read once, on first access. launchWithStrategy always puts this extra, but it is null if the
     * activity is started another way.
     */
    private val mStrategyId2 by lazy {
        intent.getStringExtra("BUNDLE_STRATEGY_ID")
    }

    private lateinit var tabButtons: Array<TextView>

    /**
     * -1 means no tab has been highlighted yet, so there is no previous tab to clear.
     */
    private var currentPosition = -1

    /**
     * Selecting the tab that is already current does nothing. Going from 1 to 3 turns off
     * tabButtons[1] and turns on tabButtons[3]. The position must be 0..3 because tabButtons has
     * four entries.
     */
    private fun setCurrentTab(position: Int) {
        if (currentPosition == position) return
        if (currentPosition != -1) {
            tabButtons[currentPosition].isActivated = false
        }

        currentPosition = position
        tabButtons[currentPosition].isActivated = true
    }

    // 设置头部Tab & 刷新TradeLayout - 根据申请状态
    private fun setStatus(status: Int) {
        // A status matching none of these branches adds no fragment and leaves the tab as it was.
        when (status) {
            RobotApplyStatus.SUCCESS_APPLYED_PERMISSION.value -> {
                if (T0Manager.isBrokerLogin()) {
                    // After the broker login, the settings value decides between step 2
                    // (first-steps setup) and step 3 (success page).
                    if (T0Manager.getSettingStatus().toInt() == RobotApplyStatus.JUMP_NOT_SETTING.value) {
                        addFragment(supportFragmentManager, FirstStepsFragment::class.java, R.id.contentLayout, FirstStepsFragment.newInstance(mStrategyId2))
                        setCurrentTab(2)
                        return
                    }
                    // showCreateSuccessFragment already selects tab 3, so the setCurrentTab(3)
                    // after it does nothing.
                    showCreateSuccessFragment()
                    setCurrentTab(3)
                } else {
                    // When not logged in to the broker, the waiting page is shown without
                    // arguments and the broker login screen is opened on top of it.
                    addFragment(supportFragmentManager, RiskTestWaitingFragment::class.java, R.id.contentLayout)
                    BrokerTradeLoginActivity.launch(this)
                    setCurrentTab(1)
                }
            }
            RobotApplyStatus.NOT_APPLY_PERMISSION.value -> {
                // 未申请权限
                addFragment(supportFragmentManager, RiskTestFragment::class.java, R.id.contentLayout, RiskTestFragment.newInstance(status))
                setCurrentTab(0)
            }
            RobotApplyStatus.VERFIYING_APPLYED_PERMISSION.value, RobotApplyStatus.FAILED_APPLY_PERMISSION.value -> {
                addFragment(supportFragmentManager, RiskTestWaitingFragment::class.java, R.id.contentLayout, RiskTestWaitingFragment.newInstance(status))
                setCurrentTab(1)
            }
        }
    }

    // 第一步设置页时，返回事件交给 Fragment 处理
    private fun onFirstStepsGoBack() {
        if (currentPosition == 2) {
            // Finds the fragment by its class name as the tag. If no such fragment is found, the
            // back action is dropped and the activity stays open.
            val firstStepsFragment = supportFragmentManager.findFragmentByTag(FirstStepsFragment::class.java.name) as? FirstStepsFragment
            firstStepsFragment?.goBack()
        }
    }

    fun updateStatus(status: Int) {
        setStatus(status)
    }

    override fun addFragment(manager: FragmentManager, aClass: Class<out BaseFragment>, containerId: Int, args: Bundle?, isNotify: Boolean): Fragment? {
        // Every fragment added from this activity has isNotify forced to true, whatever value the
        // caller passes.
        return super.addFragment(manager, aClass, containerId, args, true)
    }

    /*
     * 风险测试成功弹出
     */
    fun showCreateSuccessFragment() {
        setCurrentTab(3)
        addFragment(supportFragmentManager, CreateSuccessFragment::class.java, R.id.contentLayout, CreateSuccessFragment.newInstance(mStrategyId2))
    }

    // 风险测试成功UI
    fun showRiskSuccessLogic() {
        setStatus(RobotApplyStatus.SUCCESS_APPLYED_PERMISSION.value)
    }

    override val layoutId: Int
        get() = R.layout.trade_activity_apply_strategy

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.titleBackImg).setOnClickListener {
            if (currentPosition == 2) {
                onFirstStepsGoBack()
            } else {
                finish()
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = "申请设置机器人"
        tabButtons = arrayOf(
                findViewById(R.id.spaceTab1),
                findViewById(R.id.spaceTab2),
                findViewById(R.id.spaceTab3),
                findViewById(R.id.spaceTab4)
        )

        val suitableView = findViewById<View>(R.id.contentLayout)
        // -1 is also the value when the extra is missing. launchWithStrategy leaves it out when
        // robotStatus is null, so that case fetches the status from the server.
        val robotStatus = intent.getIntExtra("BUNDLE_ROBOT_STATUS", -1)
        if (robotStatus == -1) {
            showLoadingLogic(suitableView)
            showLoading()
            requestData()
        } else {
            setStatus(robotStatus)
        }
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On step 2 the back key is consumed and handed to the fragment instead of closing the
        // activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && currentPosition == 2) {
            onFirstStepsGoBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun requestData() {

        // Sends the application id and a digest value as appType and version. The result is
        // delivered through ioMainAct so that the UI can be updated in onSuccess.
        TradeRobotApiManager.getInstance().getApi()
                .getRobotStatus(mapOf("appType" to CommonDataManager.getApplicationId()
                        ,"version" to CommonDataManager.getMd5MessageDigest()))
                .compose(ioMainAct(this)).request(
                        onSuccess = {

                            if (it.data != null) {
                                // The fragment is chosen before showStepLogic runs. A response
                                // with no data is shown as an error using the response's message.
                                setStatus(it.data!!.status)
                                showStepLogic()
                            } else {
                                showError(it?.message)
                            }
                        },
                        onFailed = {
                            showError(it?.message)
                        }
                )

    }

    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.Builder): StatusLayoutManager.Builder {
        return builder
                .setDefaultLayoutBackgroundColor(0)
                .setDefaultTextColor(Color.WHITE)
                .setDefaultViewTextColor(Color.WHITE)
    }

    companion object {

        /**
         * Uses the strategy id stored in T0Manager. If robotStatus is omitted, the activity loads
         * the status itself.
         */
        fun launch(context: Context, robotStatus: Int? = null) {
            launchWithStrategy(context, T0Manager.getStrategyId(), robotStatus)
        }

        fun launchWithStrategy(context: Context, strategyId: String, robotStatus: Int? = null) {
            val intent = Intent(context, ApplyStrategyActivity::class.java)
            if (robotStatus != null) {
                intent.putExtra("BUNDLE_ROBOT_STATUS", robotStatus)
            }
            intent.putExtra("BUNDLE_STRATEGY_ID", strategyId)
            context.startActivity(intent)
        }
    }
}
