/*
 * Shows a centered popup asking the user to authorize a trading strategy, at most once per
 * server-reported time value for each auth token. showDialog requests the authorization status,
 * picks the first broker item whose isAuthorizedToday() is 1, copies the response's url, title and
 * content onto it, and shows this dialog with it. The dialog's login button opens
 * BrokerTradeLoginDialog, and a true result there opens authorizeUrl in a web page. The listener
 * brackets the whole flow with onEventStart and onEventEnd.
 */
package com.talrevel.trade.t0.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.interceptor.robotSubscribe
import app.network.ioMain
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopup.util.XPopupUtils
import com.talrevel.base.retrofit.ResWrapper
import com.talrevel.base.util.sharedPreferences
import com.talrevel.trade.R
import com.talrevel.trade.co.common.CommonDataProvider
import com.talrevel.trade.inter.OnStartPageEventListener
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.entity.T0AuthorizeInfo
import com.talrevel.trade.t0.entity.T0WrapperInfo
import com.talrevel.trade.t0.robot.TradeRobotApiManager
import com.talrevel.trade.util.TradeUtil
import io.reactivex.Observable
import com.lxj.xpopup.XPopup
import java.util.Date

class T0AuthorizeDialog(context: Context, private val authorizeInfo: T0AuthorizeInfo): CenterPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.trade_dialog_app_start_authorize
    }

    override fun getMaxWidth(): Int {

        // The width is 0.8 of XPopupUtils.getWindowWidth(context), e.g. 1080 gives 864.
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }
    /**
     * Returns the same value as getMaxWidth, so the popup is set to that width rather than only
     * capped by it.
     */
    override fun getPopupWidth(): Int {
        return (XPopupUtils.getWindowWidth(context) * 0.8f).toInt()
    }




    override fun onCreate() {
        super.onCreate()
        // The cancel button only closes this dialog; nothing is stored or reported here.
        findViewById<View>(R.id.cancle_btn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                dismiss()
            }
        })
        findViewById<View>(R.id.loginBtn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View){
                // The login popup gets a callback that dismisses this dialog when the login popup
                // itself is dismissed, so both close together.
                chooseAuthorizeItem(context, authorizeInfo, object : SimpleCallback() {
                    override fun onDismiss() {
                        dismiss()

                    }
                })
            }
        })




        // Title and content replace the layout's text only when non-empty; a null or empty value
        // leaves the layout's own text in place.
        if(authorizeInfo.title?.isNotEmpty() == true){
            findViewById<TextView>(R.id.popu_title).text = authorizeInfo.title
        }
        if(authorizeInfo.content?.isNotEmpty() == true){
            findViewById<TextView>(R.id.popu_content).text = authorizeInfo.content

        }
    }




    companion object{



        /**
         * Sends the app identity, the token in EncryptMobile, the encrypt method and the current
         * strategy id as a single parameter map.
         */
        private fun newInstanceRequest(): Observable<ResWrapper<T0WrapperInfo>> {

            return TradeRobotApiManager.instance.api()
                .isT0AndT1AuthorizedToday(mapOf(
                    "AppType" to CommonDataProvider.instance.appType,
                    "AppId" to CommonDataProvider.instance.appId,
                    "EncryptMobile" to CommonDataProvider.instance.authToken,
                    "EncryptMethod" to CommonDataProvider.instance.encryptMethod,
                    "StrategyId" to TradeRobotManager.currentStrategyId()
                ))
        }

        /**
         * Does nothing when authToken is null or empty; in that case the listener gets neither
         * onEventStart nor onEventEnd.
         */
        fun showDialog(context: Context, listener: OnStartPageEventListener?) {
            if(CommonDataProvider.instance.authToken?.isNotEmpty() == true){
                listener?.onEventStart()
                // Each branch below, including the second lambda, ends in listener.onEventEnd,
                // directly or through the shown dialog's dismiss callback.
                val request = newInstanceRequest().compose(ioMain(context))
                request.robotSubscribe({
                    val authorizeItems = it?.data?.brokerInfo
                    // Falls back to the local clock formatted with dateFormatter2 when the
                    // response has no serverTime.
                    var serverTime = it?.data?.serverTime
                    if (serverTime == null) {
                        serverTime = TradeUtil.instance.dateFormatter2.get()?.format(Date())
                    }
                    // The stored time is keyed per token, so another token does not share the
                    // skip.
                    val serverTimeKey = "${CommonDataProvider.instance.authToken}_tat"
                    val lastServerTime = sharedPreferences().getString(serverTimeKey, "")
                    // If the saved value equals this serverTime, for example both are the same
                    // formatted string, no popup is shown again.
                    if (lastServerTime?.isNotEmpty() == true && serverTime == lastServerTime) {
                        listener?.onEventEnd()
                    }else if(authorizeItems?.isNotEmpty() == true){
                        // Only the first item whose isAuthorizedToday() returns 1 is used; any
                        // later ones are ignored.
                        val todayItem = authorizeItems.firstOrNull { e -> e.isAuthorizedToday() == 1 }
                        if (todayItem == null) {
                            listener?.onEventEnd()
                        } else {
                            // The wrapper's url, title and content overwrite the item's fields, so
                            // the dialog and the login flow read them from the item.
                            todayItem.url = it.data?.url
                            todayItem.title = it.data?.title
                            todayItem.content = it.data?.content
                            //需要授权, 记录当前授权时间戳
                            XPopup.Builder(context).setPopupCallback(object : SimpleCallback() {
                                override fun onDismiss() {
                                    listener?.onEventEnd()
                                }
                            }).asCustom(T0AuthorizeDialog(context, todayItem)).show()
                            // The time is saved right after show() is called, not after the user
                            // authorizes, so a cancelled popup still counts as shown.
                            val serverTimeKey = "${CommonDataProvider.instance.authToken}_tat"
                            val editor = sharedPreferences().edit()
                            if (serverTime is String) {
                                editor.putString(serverTimeKey, serverTime)
                            } else {
                                // serverTime is a nullable String, so this branch is reached only
                                // when both the response and the formatter give null.
                                throw IllegalArgumentException("类型错误")
                            }
                            // commit() writes synchronously, so the value is stored before the
                            // next check reads it.
                            editor.commit()
                        }
                                        }else{
                        listener?.onEventEnd()
                    }

                }, {
                    listener?.onEventEnd()
                }, showErrorToast = false)
            }
        }

        fun chooseAuthorizeItem(
            context: Context,
            authorizeInfo: T0AuthorizeInfo,
            callBack: SimpleCallback?
        ) {
            // Unpacks the item's url, broker user id and trade type into the overload below.
            chooseAuthorizeItem(
                context,
                authorizeInfo.url,
                authorizeInfo.brokerUserId,
                authorizeInfo.tradeType,
                callBack
            )
        }

        /**
         * 弹出券商交易登录窗口，登录成功后打开授权网页
         * @param authorizeUrl 登录后打开的网址
         * @param callBack 弹窗回调
         */
        fun chooseAuthorizeItem(
            context: Context,
            authorizeUrl: String?,
            brokerUserId: String,
            tradeType: Int,
            callBack: SimpleCallback? = null
        ) {
            XPopup.Builder(context).moveUpToKeyboard(true).autoOpenSoftInput(true)
                .setPopupCallback(callBack)
                .asCustom(
                    BrokerTradeLoginDialog(
                        context,
                        true,
                        tradeType,
                        brokerUserId
                    ) {
                        // The web page opens only when the login dialog reports true; otherwise
                        // only the popup callback runs.
                        if (it) {
                            TradeUtil.instance.openWebPage(context, authorizeUrl, "策略授权")
                        }
                    }
                 ).show()
        }
    }
}
