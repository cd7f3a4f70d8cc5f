/*
 * Shows a success screen with a button that leads into strategy details. initView binds the views,
 * wires the button and then calls requestData. Tapping the button opens StrategyDetailsActivity
 * with the "strategyId" argument, or with TradeRobotManager's current strategy id when that
 * argument is absent, and then finishes the host activity. requestData fetches the success page
 * through hxApi, composed with ioMain bound to this fragment, and either fills the description or
 * shows a toast.
 */
package com.talrevel.trade.t0.fragment

import android.view.View
import android.widget.TextView
import app.interceptor.robotSubscribe
import app.network.ioMain
import app.util3.ToastUtil
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.stock.robotassistant.StrategyDetailsActivity
import com.talrevel.trade.t0.entity.RobotData
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import io.reactivex.Observable

class CreateSuccessFragment : BaseFragment() {

    private lateinit var enterBtn: TextView
    private lateinit var description: TextView

    override fun getLayoutId(): Int =
        R.layout.robot_create_successful

    override fun initView(view: View?) {
        // The views are bound only when a view is passed in, and requestData runs after
        // description is assigned, because its success callback writes to that field.
        if (view != null) {
            enterBtn = view.findViewById(R.id.enterBtn)
            description = view.findViewById(R.id.description)

            enterBtn.setOnClickListener {
                // context!! assumes the fragment is still attached when the button is tapped.
                StrategyDetailsActivity.start(
                    context!!,
                    arguments?.getString("strategyId") ?: TradeRobotManager.currentStrategyId()
                )
                activity?.finish()
            }

            requestData()
        }
    }


    override fun requestData() {
        val observable: Observable<BaseRobotData<RobotData>> = TradeRobotApiManager.get().hxApi().getSuccessPage().compose(
            ioMain(this)
        )
        observable.robotSubscribe(
            onSuccess = { data ->
                if (data.error_no == 0) {
                    // A null data payload sets the description text to null.
                    description.text = data.data?.text
                } else {
                    ToastUtil.showCancel(data.error_info)
                }
            },
            context = context,
            fragment = this
        )
    }

    companion object
}
