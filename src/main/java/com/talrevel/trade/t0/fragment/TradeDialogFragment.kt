package com.talrevel.trade.t0.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util3.DialogHelper
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.inter.OnRiskTestCallResult
import com.talrevel.trade.inter.OnSingleCallResult
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.util.TradeUtil
import com.trello.rxlifecycle3.components.support.RxDialogFragment

/**
 * Page without content that runs one trade request bound to its own lifecycle and then closes:
 * mode 0 the T0 entry (login check, then the broker jump), 1 the risk-test page, 2 the risk-test
 * info, 3 the T0 account's broker user id. reload() repeats the request (the error hub calls it
 * after a new login).
 */
class TradeDialogFragment : RxDialogFragment() {

    private var riskTestCallResult: OnRiskTestCallResult? = null
    private var singleCallResult: OnSingleCallResult? = null

    companion object {
        @JvmStatic
        fun newInstance(mode: Int, isShowLoadingDialog: Boolean): TradeDialogFragment {
            return TradeDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("bundle_mode", mode)
                    putBoolean("bundle_show_loading", isShowLoadingDialog)
                }
            }
        }
    }

    fun setRiskTestCallResult(callBack: OnRiskTestCallResult?) {
        riskTestCallResult = callBack
    }

    fun setSingleCallResult(callBack: OnSingleCallResult?) {
        singleCallResult = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reload()
    }

    fun reload() {
        val ctx = context ?: return
        val mode = arguments?.getInt("bundle_mode") ?: 0
        when (mode) {
            1, 2 -> {
                if (arguments?.getBoolean("bundle_show_loading") == true) {
                    DialogHelper.instance.showDefaultLoading(ctx)
                }
                TradeHuaxinManager.instance.requestRistTestInfo(ctx, this, { info ->
                    DialogHelper.instance.dismissLoading()
                    val url = info.data?.riskUrl
                    if (!url.isNullOrEmpty()) {
                        TradeHuaxinManager.instance.ristTestUrlInMemory = url
                        if (mode == 1) {
                            TradeUtil.instance.startWebPage(ctx, url, "风险测评")
                        }
                    }
                    dismissAllowingStateLoss()
                }, {
                    DialogHelper.instance.dismissLoading()
                    dismissAllowingStateLoss()
                }, true)
            }
            3 -> {
                singleCallResult?.onSuccess(TradeRobotManager.getBrokerUserId())
                dismissAllowingStateLoss()
            }
            else -> {
                // true: the login page was opened; otherwise the request reports its end.
                if (TradeRobotManager.onInteractiveLogic(ctx, bindToLifecycle()) { done -> if (done) dismissAllowingStateLoss() }) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
