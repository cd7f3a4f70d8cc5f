/*
 * Handles logged-out responses for T1 trade screens. checkLoginState reacts to code -200 and the
 * error consumer reacts to error code 401. Both finish the context if it is a
 * T1StrategyFollowTradeRecordActivity and post UserAccountEvent(false) on the default EventBus.
 * Before that, the consumer also clears the saved strategy token for the current robot type. The
 * object also holds a module-internal dev environment flag written by setDevEnv.
 */
package com.talrevel.trade.t1

import android.content.Context
import app.trade.model.UserAccountEvent
import com.talrevel.base.entity.HttpErrorWrapper
import com.talrevel.trade.co.entity.TradeHttpErrorConsumer
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity
import org.greenrobot.eventbus.EventBus

object TradeT1Manager {
    /**
     * 检测登录状态
     */
    fun checkLoginState(code: Int, context: Context): Boolean {
        // Returns false only for -200, so callers can stop their work; any other code returns
        // true.
        return if (code == -200) {
            if (context is T1StrategyFollowTradeRecordActivity) {
                context.finish()
            }
            EventBus.getDefault().post(
                UserAccountEvent(false)
            )
            false
        } else {
            true
        }
    }

    /**
     * One consumer instance is created on first access and shared after that.
     */
    val consumer by lazy {
        object : TradeHttpErrorConsumer() {
            override fun accept(t: HttpErrorWrapper) {
                // 401: clear the saved strategy token and post a logged-out event
                t.error.code?.let {
                    if (it == 401) {
                        // Stores an empty token for whichever robot type is current at the moment
                        // the error arrives.
                        TradeRobotManager.saveStrategyToken(
                            "",
                            TradeRobotManager.currentTradeRobotType
                        )
                        if (t.context != null) {
                            if (t.context is T1StrategyFollowTradeRecordActivity) {
                                t.context.finish()
                            }
                        }
                        EventBus.getDefault().post(
                            UserAccountEvent(false)
                        )
                    }
                }
            }

            override fun tag(): String {
                return "tag_4"
            }
        }
    }

    internal var isDevEnv: Boolean = false

    /**
     * The object itself, for callers that reach it as AccountStore.instance.
     */
    val instance: TradeT1Manager
        get() = this

    fun setDevEnv(isDev: Boolean) {
        isDevEnv = isDev
    }
}
