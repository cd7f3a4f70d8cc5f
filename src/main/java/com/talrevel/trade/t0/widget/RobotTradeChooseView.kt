/*
 * Shows the active broker login type and a masked account, and lets the user switch between the
 * normal and DF login types. At construction the view inflates its layout and fills both labels
 * from TradeRobotManager. onClick switches type only when a strategy token exists for the target
 * type; otherwise it opens a broker login dialog. After a switch it posts RobotAccountChangeEvent,
 * which every attached instance, this one included, receives through EventBus to refresh its
 * labels. Registration lasts from onAttachedToWindow to onDetachedFromWindow.
 */
package com.talrevel.trade.t0.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrevel.trade.R
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.stock.robotassistant.StrategyDetailsActivity
import com.talrevel.trade.t0.dialog.BrokerTradeLoginDialog
import com.talrevel.trade.t0.entity.RobotAccountChangeEvent
import com.lxj.xpopup.XPopup
import kotlin.jvm.JvmOverloads
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 机器人交易登录选择
 */
class RobotTradeChooseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var chooseTradeTypeText: TextView
    private lateinit var chooseTradeAccountValue: TextView
    /**
     * The dialog is created on the first tap that finds no token and is reused on later taps, so
     * repeated taps don't build new popups.
     */
    private var mBrokerTradeLoginDialog: BrokerTradeLoginDialog? = null

    init {
        init(context)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {
        View.inflate(context, R.layout.trade_layout_robot_trade_choose_login_type, this)
        findViewById<View>(R.id.chooseTypeBtn).setOnClickListener(this)
        chooseTradeTypeText = findViewById(R.id.chooseTradeTypeText)
        chooseTradeAccountValue = findViewById(R.id.chooseTradeAccountValue)
        setAccountData()
    }


    private fun setAccountData() {
        val robotType = TradeRobotManager.currentTradeRobotType
        val isDfType =
            robotType == TradeRobotManager.RobotTradeLoginType.DF_LOGIN.value
        // Only DF_LOGIN adds the "(两融)" suffix to the fixed broker label; any other type value
        // shows the label alone.
        val dfTypeText = if (isDfType) "(两融)" else ""
        chooseTradeTypeText.text = "华鑫证券$dfTypeText"

        // The account is read again on every refresh, so after a switch the label follows the new
        // type.
        val account =
            TradeRobotManager.getRobotAccountValue(TradeRobotManager.currentTradeRobotType, false)
        var accountText = ""
        if (!account.isNullOrBlank()) {
            // Keeps the first 2 and last 3 characters, e.g. "1234567890" becomes "12*****890";
            // shorter accounts show "*****" alone.
            accountText = if (account.length < 5) "*****" else account.replaceRange(
                2,
                account.length - 3,
                "*****"
            )
        }
        // A null or blank account clears the label to an empty string.
        chooseTradeAccountValue.text = accountText
    }

    /**
     * Runs on the main thread because it writes to TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChange(event: RobotAccountChangeEvent) {
        setAccountData()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * 监听
     */
    override fun onClick(v: View?) {
        // NORMAL_LOGIN switches to DF_LOGIN; any other value, DF_LOGIN included, switches to
        // NORMAL_LOGIN.
        val targetRobotType =
            if (TradeRobotManager.currentTradeRobotType == TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value)
                TradeRobotManager.RobotTradeLoginType.DF_LOGIN.value
            else
                TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.value
        val token = TradeRobotManager.getStrategyToken(targetRobotType)

        // Without a token for the target type, the stored type stays unchanged: the login dialog
        // is shown and the method returns early.
        if (token.isNullOrBlank()) {
            if (mBrokerTradeLoginDialog == null) {
                BrokerTradeLoginDialog(context).apply {
                    mBrokerTradeLoginDialog = this
                    // The popup is built from the view's own context; the keyboard options lift it
                    // above the soft keyboard and open the keyboard automatically.
                    XPopup.Builder(this@RobotTradeChooseView.context)
                        .moveUpToKeyboard(true)
                        .autoOpenSoftInput(true)
                        .asCustom(this)
                        .show()
                }
            } else {
                mBrokerTradeLoginDialog?.show()
            }
            return
        }
        // The type is stored before the event is posted, so setAccountData, run by the event,
        // reads the new type.
        TradeRobotManager.currentTradeRobotType = targetRobotType
        // The second argument is true unless the host context is a StrategyDetailsActivity.
        TradeRobotManager.brokerJump(context, context !is StrategyDetailsActivity)
        EventBus.getDefault().post(RobotAccountChangeEvent())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This pairs with the registration in onAttachedToWindow, so a detached view stops
        // receiving account events.
        EventBus.getDefault().unregister(this)
    }
}
