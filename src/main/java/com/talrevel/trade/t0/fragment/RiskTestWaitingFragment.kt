/*
 * Shows the waiting screen for a risk test review and switches between three states: under review,
 * rejected and approved. The status first comes from the fragment arguments. requestData then
 * fetches page info and calls initStatus again with its auditStatus. While under review, a poll
 * checks the robot status and either moves to approved or fetches page info again. Approval plays
 * a timed progress bar, then posts a status event, notifies ApplyStrategyActivity and finishes the
 * activity.
 */
package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.network.ioMain
import app.common.base.rx.subscribeResponse
import app.common.base.util.ToastUtil
import app.common.base.util.callPhone
import app.common.base.util.toDisplayText
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.base.CommonDataManager
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R
import com.talrevel.trade.t0.activity.ApplyStrategyActivity
import com.talrevel.trade.t0.constant.RobotPermissionStatus
import com.talrevel.trade.t0.entity.RistTestPageInfo
import com.talrevel.trade.t0.entity.RobotRiskStatusChangeEvent
import com.talrevel.trade.util.ClickUtil
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class RiskTestWaitingFragment : BaseFragment() {
    /**
     * Poll subscription from intervalPolling, or null when no poll runs. It is not bound to the
     * lifecycle, so onDestroy disposes it.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Current progress bar run, disposed before each restart so two runs never drive the bar at
     * once.
     */
    private var progressDisposable: Disposable? = null
    private lateinit var loadingStepText: TextView
    private lateinit var loadingProgressText: TextView
    private lateinit var loadingProgressBarText: TextView
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var loadingProgressBarBottomText: TextView
    private lateinit var bottomHintText: TextView
    private lateinit var resetTestBtn: View
    private lateinit var groupProgress: Group
    /**
     * Last page info from requestData. It stays null until the first response arrives, so the tip,
     * phone and reset logic do nothing before then.
     */
    private var riskTestPageInfo: RistTestPageInfo? = null
    /**
     * Status from the arguments; reading it before initView sets it throws.
     */
    private var mStatus by Delegates.notNull<Int>()
    /**
     * Applies one status to the views; statuses other than these three leave the views unchanged.
     * On open it can run twice, first with the argument status and then with the server status.
     * Each branch restarts its own work, so the second call replaces the first.
     */
    private fun initStatus(status: Int) {
        if (status == RobotPermissionStatus.VERFIYING_APPLYED_PERMISSION.value) {
            loadingProgressText.setVisibility(View.VISIBLE)
            groupProgress.setVisibility(View.GONE)
            resetTestBtn.setVisibility(View.GONE)
            loadingStepText.text = "正在审核中…"
            riskTestPageInfo?.let {
                if (it.tip.orEmpty().isNotEmpty()) {
                    loadingProgressText.text = it.tip.toDisplayText()
                }
            }
            intervalPolling()
        } else if (status == RobotPermissionStatus.FAILED_APPLY_PERMISSION.value) {
            loadingProgressText.setVisibility(View.VISIBLE)
            groupProgress.setVisibility(View.GONE)
            resetTestBtn.setVisibility(View.VISIBLE)
            riskTestPageInfo?.let {
                if (it.tip.orEmpty().isNotEmpty()) {
                    loadingProgressText.text = it.tip.toDisplayText()
                }
            }
            loadingStepText.text = "审核未通过"
            // A rejected status ends any running poll.
            stopCountDown()
            // When called from initView, page info is still null, so the reset request is only
            // sent once requestData returns a rejected auditStatus.
            resetStatus()
        } else if (status == RobotPermissionStatus.SUCCESS_APPLYED_PERMISSION.value) {
            loadingProgressText.setVisibility(View.GONE)
            groupProgress.setVisibility(View.VISIBLE)
            loadingStepText.text = "审核通过"
            startProgressBar()
        }
    }

    /**
     * 轮询检测
     */
    private fun intervalPolling() {
        stopCountDown()
        // The first tick fires after 300 seconds, then every 300 seconds after that. Each tick
        // sends one status request.
        countDownDisposable = Observable.interval(300, 300, TimeUnit.SECONDS)
            .subscribe {
                TradeRobotApiManager.get().getService()
                    .getRobotStatus(
                        mapOf(
                            "appType" to CommonDataManager.getApplicationId(),
                            "version" to CommonDataManager.getMd5MessageDigest()
                        )
                    ).compose(ioMain(this))
                    .subscribeResponse(
                        onNextListener = {
                            if (it.data?.status == RobotPermissionStatus.SUCCESS_APPLYED_PERMISSION.value) { // 审核通过
                                // Approved: the poll ends before the approved state starts the
                                // progress bar.
                                stopCountDown()
                                initStatus(RobotPermissionStatus.SUCCESS_APPLYED_PERMISSION.value)
                                ToastUtil.show("风评已审核通过")
                            } else if (it.data?.status == RobotPermissionStatus.NOT_APPLY_PERMISSION.value || it.data?.status == RobotPermissionStatus.FAILED_APPLY_PERMISSION.value) { // 未申请或审核失败
                                // Not applied or rejected: the poll stops and page info is fetched
                                // again, and its auditStatus picks the next state through
                                // initStatus. Any other status keeps the poll running.
                                stopCountDown()
                                requestData()
                                if (it.data?.status == RobotPermissionStatus.FAILED_APPLY_PERMISSION.value) {
                                    // A rejection also tells listeners that the status changed.
                                    EventBus.getDefault().post(RobotRiskStatusChangeEvent())
                                }
                            }
                        }
                    )
            }
    }

    /**
     * Disposes and clears the poll. If no poll is set it does nothing, so it can be called before
     * every start.
     */
    private fun stopCountDown() {
        countDownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        countDownDisposable = null
    }

    /**
     * 风险测评失败时重置状态
     */
    private fun resetStatus() {
        riskTestPageInfo?.let {
            // Only a rejected auditStatus triggers the server reset. The response is ignored.
            if (riskTestPageInfo!!.auditStatus == RobotPermissionStatus.FAILED_APPLY_PERMISSION.value) {
                TradeRobotApiManager.get().getService().resetRiskTestStatus(
                    mapOf(
                        "appType" to CommonDataManager.getApplicationId(),
                        "version" to CommonDataManager.getMd5MessageDigest()
                    )
                ).compose(ioMain(this))
                    .subscribeResponse(
                        onNextListener = {
                        }
                    )
            }
        }
    }

    private fun startProgressBar() {
        progressDisposable?.dispose()
        // Emits 1 through 40, the first at once and then every 100 ms, so a run lasts about 3.9
        // seconds. It stops early if the fragment is destroyed.
        progressDisposable = Flowable.intervalRange(1, 40, 0, 100, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Each run starts by putting the bar back at 0%.
                loadingProgressText.setVisibility(View.GONE)
                resetTestBtn.setVisibility(View.GONE)
                groupProgress.setVisibility(View.VISIBLE)
                bottomHintText.text = "以上策略由示例咨询机构提供，内容仅作参考，不作投资建议，投资有风险，入市需谨慎。"
                loadingProgressBarBottomText.text = "正从云端下载策略…"
                loadingProgressBarText.translationX = 0f
                loadingProgressBar.progress = 0
                loadingProgressBarText.text = "0%"
            }.doOnNext {
                // 第10次时进度到达100%，其余时间停留在完成状态
                val i = (it * 100 / 10).toInt()
                // Ticks 11 to 40 give 110 to 400 and are skipped, so the bar stays at 100% for the
                // rest of the run.
                if (i <= 100) {
                    // Moves the percent label along the bar using integer math. For example, tick
                    // 3 on a 600 px bar gives i = 30 and an offset of 180.
                    loadingProgressBarText.translationX = (loadingProgressBar.width * i / 100).toFloat()
                    loadingProgressBar.progress = i
                    loadingProgressBarText.text = "$i%"
                    if (i == 100) {
                        loadingProgressBarBottomText.text = "策略下载完成"
                    }
                }
            }.doOnComplete {
                // Runs after the 40th tick: it notifies listeners, lets ApplyStrategyActivity
                // react, then closes the activity.
                EventBus.getDefault().post(RobotRiskStatusChangeEvent())
                (activity as? ApplyStrategyActivity)?.showRiskSuccessLogic()
                activity?.finish()
            }
            .subscribe()
    }

    companion object {
        /**
         * Builds the arguments that initView reads back under the same key.
         */
        fun newArguments(status: Int): Bundle {
            return Bundle().apply {
                putInt("BUNDLE_ROBOT_STATUS", status)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.trade_fragment_risk_test_waiting

    override fun onDestroy() {
        super.onDestroy()
        // The poll is not lifecycle-bound, so it is stopped here. The progress run ends through
        // its DESTROY binding.
        stopCountDown()
    }

    override fun initView(view: View?) {
        view?.let {
            // Falls back to -1 only when there are no arguments. A Bundle without the key gives 0.
            mStatus = arguments?.getInt("BUNDLE_ROBOT_STATUS") ?: -1
            bottomHintText = view.findViewById(R.id.bottom_hint_text)
            bottomHintText.movementMethod = ScrollingMovementMethod.getInstance()
            loadingProgressBarBottomText = view.findViewById(R.id.loadingProgressBarBottomText)
            groupProgress = view.findViewById<Group>(R.id.groupProgress)
            loadingProgressBar = view.findViewById<ProgressBar>(R.id.loadingProgressBar)
            loadingProgressBarText = view.findViewById<TextView>(R.id.loadingProgressBarText)
            resetTestBtn = view.findViewById<View>(R.id.resetTestBtn)
            loadingStepText = view.findViewById<TextView>(R.id.loadingStepText)
            loadingProgressText = view.findViewById<TextView>(R.id.loadingProgressText)
            loadingProgressText.setOnClickListener {
                if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
                // Tapping the tip dials the phone number from page info, if there is one. Fast
                // double taps are dropped.
                if (riskTestPageInfo?.phone.orEmpty().isNotEmpty()) {
                    context!!.callPhone(riskTestPageInfo?.phone)
                }
            }
            // The reset button hands control back to the activity with the not-applied status.
            resetTestBtn.setOnClickListener {
                if (ClickUtil.isFastDoubleClick(it)) return@setOnClickListener
                (activity as? ApplyStrategyActivity)?.updateStatus(RobotPermissionStatus.NOT_APPLY_PERMISSION.value)
            }
            // Shows the argument status at once. The server response then calls initStatus again
            // with the current status.
            initStatus(mStatus)
            requestData()
        }
    }

    /**
     * Fetches page info and applies its auditStatus. A failed request changes nothing. Null data
     * clears the stored info but leaves the views as they are.
     */
    override fun requestData() {
        TradeRobotApiManager.get().getService().getRiskTestPageInfo(
            mapOf(
                "appType" to CommonDataManager.getApplicationId(),
                "version" to CommonDataManager.getMd5MessageDigest()
            )
        ).compose(ioMain(this))
            .subscribeResponse(
                onNextListener = {
                    riskTestPageInfo = it.data
                    riskTestPageInfo?.let { riskTestPageInfo ->
                        initStatus(riskTestPageInfo.auditStatus)
                    }
                },
                onNextFailedListener = {}
            )
    }
}
