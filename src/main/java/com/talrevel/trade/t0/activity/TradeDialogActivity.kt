package com.talrevel.trade.t0.activity

import android.os.Bundle
import com.talrevel.trade.robot.TradeRobotManager
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * The T0 entry for callers without a FragmentActivity (what TradeDialogFragment does in mode 0):
 * checks the robot login, then leaves for the login page or the broker jump and closes.
 */
class TradeDialogActivity : RxAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // true: the login page was opened; otherwise the request reports its end.
        if (TradeRobotManager.onInteractiveLogic(this, bindToLifecycle()) { done -> if (done) finish() }) {
            finish()
        }
    }
}
