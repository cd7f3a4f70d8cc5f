/*
 * Gives Java and Kotlin callers static entry points (@JvmStatic) into the trade module. Each call
 * forwards to one of the singleton managers (TradeHuaxinManager, TradeDfManager,
 * TradeRobotManager, AccountStore) or launches an activity, fragment or dialog. The login-gated
 * calls first run TradeHuaxinManager.startLoginPage and continue only when its callback reports
 * true; otherwise the caller's callback is never invoked. The getters return the managers' current
 * field values, so what they return depends on the last login or logout done through those
 * managers.
 */
package com.talrevel.trade

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.IntRange
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.network.RetrofitFactory
import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils
import com.talrevel.base.util.clearSpValue
import com.talrevel.trade.co.activity.MultipleTradeActivity
import com.talrevel.trade.co.activity.NormalTradeActivity
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment
import com.talrevel.trade.df.fragment.TradeNgwFiniancingHomeFragment
import com.talrevel.trade.hx.TradeHuaxinManager
import com.talrevel.trade.hx.activity.ConditionSheetActivity
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity
import com.talrevel.trade.hx.entity.TradeHxFragmentEnum
import com.talrevel.trade.hx.fragment.TradeHuaXinAccountWrapperFragment
import com.talrevel.trade.hx.fragment.TradeHuaXinSaleFragment
import com.talrevel.trade.inter.OnLoginStateListener
import com.talrevel.trade.inter.OnRiskTestCallResult
import com.talrevel.trade.inter.OnSingleCallResult
import com.talrevel.trade.inter.OnStartPageEventListener
import com.talrevel.trade.robot.TradeRobotManager
import com.talrevel.trade.t0.dialog.T0AuthorizeDialog
import com.talrevel.trade.t0.fragment.TradeDialogFragment
import com.talrevel.trade.t1.AccountStore
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity
import com.talrevel.trade.util.TradeUtil

object TradeManager {

    const val SALE_BUY = 0
    const val SALE_SELL = 1

    /**
     * 交易服务路由
     */
    const val TRADE_SERVICE_ROUTER_URI = "/TradeService";

    /**
     * 设置App定制化信息
     * @param mobile String
     * @param workTimeIntroduce String
     */
    @JvmStatic
    fun setAppCustomizeData( mobile: String, workTimeIntroduce: String) {
        // Both strings go to TradeUtil.instance as given, with no check here, so empty strings are
        // forwarded too.
        TradeUtil.instance.setAppCustomerPhoneMobile(mobile)
        TradeUtil.instance.setAppCustomerworkTimeIntroduce(workTimeIntroduce)
    }

    /**
     * Sends the same environment flag to four singletons one after another. A manager missing from
     * this list would not get the flag, so new managers need a line here.
     */
    @JvmStatic
    fun setDevEnv(isDevEnv :Boolean){
        TradeHuaxinManager.instance.setDevEnv(isDevEnv)
        TradeDfManager.instance.setDevEnv(isDevEnv)
        TradeRobotManager.instance.setDevEnv((isDevEnv))
        AccountStore.instance.setDevEnv(isDevEnv);
    }

    /**
     * 开启/关闭调试打印log开关
     */
    @JvmStatic
    fun debug(isDebug: Boolean) {
        // One flag sets both the Retrofit factory's logging switch and LogUtils, so the two are
        // always switched together.
        RetrofitFactory.debugLogging = isDebug
        LogUtils.setDebug(isDebug);
    }

    /**
     * debug - 开启/关闭互证开户测试接口
     * @param isDebug Boolean
     */
    @JvmStatic
    fun debugHxOpenAccountPage(isDebug :Boolean){
        // Affects only TradeHuaxinManager, the same manager that startHuaxinOpenAccountPage uses
        // to open the account page.
        TradeHuaxinManager.instance.setDebugHxKh(isDebug);
    }

    /** 互证普通版交易是否已经登录 **/
    @JvmStatic
    fun isHuaxinNormalTradeLogin(): Boolean {
        // Returns the manager's isLogin as it stands now. Both
        // startHuaxinNormalTradeLoginPageForResult overloads branch on this value.
        return TradeHuaxinManager.instance.isLogin
    }

    /**
     * [互证] - 普通版 - 开始交易界面
     * @param context Context
     */
    @JvmStatic
    fun startHuaxinNormalTradePage(context: Context) {
        // Opens SALE_LOGIN with no extras, unlike startHuaxinTradePage, which adds sale type and
        // stock code.
        TradeHxFragmentActivity.launcher.start(context, TradeHxFragmentEnum.SALE_LOGIN)
    }

    /**
     * [互证] - 跳转开户界面
     * @param context Context
     */
    @JvmStatic
    fun startHuaxinOpenAccountPage(context: Context) {

        TradeHuaxinManager.instance.startOpenAccountActivity(context)
    }

    /**
     * [互证] - 风险测评界面
     */
    @JvmStatic
    fun startRiskTestPage(activity: FragmentActivity) {
        // The in-memory URL picks the path: if it is null or empty, a TradeDialogFragment in mode
        // 1 with the loading flag true is shown. Otherwise the URL opens in a web page titled
        // "风险测评". The property is read again for the web call instead of reusing the local.
        var ristTestUrl = TradeHuaxinManager.instance.ristTestUrlInMemory;
        if(ristTestUrl.isNullOrEmpty()){
            TradeDialogFragment.newInstance(1, true)
                .show(activity.supportFragmentManager,"trade_dialog")
        }else{
            TradeUtil.instance.startWebPage(activity, TradeHuaxinManager.instance.ristTestUrlInMemory , "风险测评");
        }

    }

    /**
     * Fragment form of the same branch. The dialog goes on childFragmentManager so it belongs to
     * this fragment, and the web page gets fragment.context, which is null when the fragment is
     * not attached.
     */
    @JvmStatic
    fun startRiskTestPage(fragment: Fragment){
        var ristTestUrl = TradeHuaxinManager.instance.ristTestUrlInMemory;
        if(ristTestUrl.isNullOrEmpty()){
            TradeDialogFragment.newInstance(1, true)
                .show(fragment.childFragmentManager,"trade_dialog")
        }else{
            TradeUtil.instance.startWebPage(fragment.context, TradeHuaxinManager.instance.ristTestUrlInMemory , "风险测评");
        }
    }

    /**
     * 获取风险测评结果
     * @param activity Activity
     * @param callBack OnRiskTestCallResult
     * @param isShowLoadingDialog Boolean
     */
    @JvmStatic
    fun getRiskTestResult(activity: FragmentActivity, callBack: OnRiskTestCallResult, isShowLoadingDialog :Boolean){
        // Login comes first: the mode-2 dialog is created, given callBack and shown only when
        // isLoginSuccess is true. On false nothing is shown and callBack is never called.
        TradeHuaxinManager.instance.startLoginPage(activity){ isLoginSuccess ->
            if(isLoginSuccess) {
                with(
                    TradeDialogFragment.newInstance(2, isShowLoadingDialog)
                ){
                    this.setRiskTestCallResult(callBack)
                    this.show(activity.supportFragmentManager,"trade_dialog")
                }
            }
        }
    }

    /**
     * 获取风险测评结果
     * @param fragment Fragment
     * @param callBack OnRiskTestCallResult
     * @param isShowLoadingDialog Boolean
     */
    @JvmStatic
    fun getRiskTestResult(fragment: Fragment, callBack: OnRiskTestCallResult, isShowLoadingDialog :Boolean){
        // With no host activity the let block is skipped, so no login page, no dialog and no
        // callback.
        fragment.activity?.let {
            TradeHuaxinManager.instance.startLoginPage(it){ isLoginSuccess ->
                if(isLoginSuccess) {
                    with(
                        TradeDialogFragment.newInstance(2, isShowLoadingDialog)) {
                        this.setRiskTestCallResult(callBack)
                        this.show(fragment.childFragmentManager, "trade_dialog")
                    }
                }
            }
        }
    }

    /**
     * 获取华鑫普通账户交易user_id
     * @param activity Activity
     * @param callBack OnSingleCallResult
     */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(activity: FragmentActivity, callBack: OnSingleCallResult) {
        // On a successful login, callBack gets tradeHxBrokerId as read at that moment. On false it
        // is not called at all.
        TradeHuaxinManager.instance.startLoginPage(activity){ isLoginSuccess ->
            if(isLoginSuccess) {
               callBack.onSuccess(TradeHuaxinManager.instance.tradeHxBrokerId)
            }
        }
    }

    /**
     * 获取华鑫普通账户交易user_id
     * @param fragment Fragment
     * @param callBack OnSingleCallResult
     */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(fragment: Fragment, callBack: OnSingleCallResult) {
        // Same flow, using the fragment's host activity. A fragment with no activity produces no
        // call.
        fragment.activity?.let {
            TradeHuaxinManager.instance.startLoginPage(it){ isLoginSuccess ->
                if(isLoginSuccess) {
                    callBack.onSuccess(TradeHuaxinManager.instance.tradeHxBrokerId)
                }
            }
        }
    }

    /** 华鑫普通账户交易user_id  */
    @JvmStatic
    fun getHuaxinNormalTradeUserId(): String = TradeHuaxinManager.instance.tradeHxBrokerId


    /** [华鑫] - 普通版 - 开始交易界面 */
    @JvmStatic
    fun startHuaxinTradePage(
        context: Context,
        saleType: Int, stockCode: String
    ) {
        // Sale type and stock code travel under literal Bundle keys that the receiving screen must
        // read with the same strings. For example, saleType SALE_SELL puts BUNDLE_SALE_TYPE = 1.
        TradeHxFragmentActivity.launcher.start(
            context, TradeHxFragmentEnum.SALE_LOGIN,
            Bundle().apply {
                putInt("BUNDLE_SALE_TYPE", saleType)
                putString("BUNDLE_STOCK_CODE", stockCode)
            }
        )
    }

    /** [华鑫] - 普通版 - 开始跟随交易界面 */
    @JvmStatic
    fun startHuaxinFollowTradePage(
        context: Context, saleType: Int,
        stockCode: String, courseId: String?, strategyId: String?
    ) {
        // Course and strategy ids use keys taken from TradeHuaXinSaleFragment's constants. Either
        // id may be null, and putString stores the null value under its key.
        TradeHxFragmentActivity.launcher.start(
            context, TradeHxFragmentEnum.SALE_LOGIN,
            Bundle().apply {
                putInt("BUNDLE_SALE_TYPE", saleType)
                putString(TradeHuaXinSaleFragment.courseIdKey, courseId)
                putString(TradeHuaXinSaleFragment.strategyIdKey, strategyId)
                putString("BUNDLE_STOCK_CODE", stockCode)
            }
        )
    }

    /** [华鑫] - 普通版 - Fragment创建工厂。  */
    @JvmStatic
    fun newInstanceHuaxinTradeFragment(
        stockCode: String,
        market: String,
        stockName: String,
        innerCode: String,
        @IntRange(from = 0, to = 1) saleType: Int,
        /** 登录状态监听 */
        callBack: OnLoginStateListener
    ): Fragment {
        // The listener is attached with apply after the factory returns, not passed through
        // newInstance. The argument order must match the factory's parameter order, since all four
        // ids are Strings and a swap would still compile.
        return TradeHuaXinAccountWrapperFragment.newInstance(
            stockCode,
            market,
            stockName,
            innerCode,
            saleType
        )
            .apply { setOnLoginStateListener(callBack) }
    }

    /** [华鑫] - 普通版 - Fragment创建工厂。
     */
    @JvmStatic
    fun newInstanceHuaxinAccountFragment(
        /** 是否显示顶部header */
        isShowSHeader: Boolean = true,
        /** 登录状态监听 */
        callBack: OnLoginStateListener
    ): Fragment {
        // Built with the no-arg constructor, and only the header flag goes into arguments. No
        // stock fields are supplied, unlike newInstanceHuaxinTradeFragment.
        return TradeHuaXinAccountWrapperFragment().apply {
            arguments = Bundle().apply {
                putBoolean("bundle_show_s_header", isShowSHeader)
            }
            setOnLoginStateListener(callBack)
        }
    }

    /**
     * [融资融券交易] - home fragment 返回一个使用了工厂模式的fragment创建的对象
     * @param inflateLazy Boolean
     * @param containerPaddingTop Int
     * @param loginFilter Function0<Boolean>
     * @return Fragment
     * */
    @JvmStatic
    fun newInstanceDfHomeFragment(inflateLazy: Boolean = false,containerPaddingTop :Int,
            loginFilter: () -> Boolean): Fragment {
        // The login filter lambda is handed over through setLoginFilter, and what that call
        // returns is what the caller receives.
        return TradeNgwFiniancingHomeFragment.newInstance(inflateLazy, containerPaddingTop).setLoginFilter(loginFilter)
    }

    @JvmStatic
    fun newInstanceNormalDfHomeFragment(inflateLazy: Boolean = false, containerPaddingTop :Int,
                                        loginFilter: () -> Boolean): Fragment {
        return TradeFiniancingHomeFragment.newInstance(inflateLazy,containerPaddingTop).setLoginFilter(loginFilter)
    }

    /** [融资融券交易] - 开始交易界面
     * @param context Context
     * @return Unit
     */
    @JvmStatic
    fun startDfTradePage(context: Context) {
            // Goes through the launcher's startMarginTrade, whereas startNormalTradePage calls
            // start with a null second argument on the same launcher.
            NormalTradeActivity.launcher
                .startMarginTrade(context)
    }

    /**
     * [融资融券交易] - 清除开始交易界面的事件标记
     */
    @JvmStatic
    fun cleanStartPageEvent() {
        // Removes the stored value under the key "_tat" through clearSpValue.
        clearSpValue("_tat")
    }

    /**
     * [融资融券交易] - 开始交易界面 - 打开后登录页面回调事件
     * @param context Context
     * @param callBack OnStartPageEventListener?
     */
    @JvmStatic
    fun onStartPageEvent(context: Context , callBack: OnStartPageEventListener? = null){
        // callBack defaults to null, so the dialog can be shown with no listener attached.
        T0AuthorizeDialog.showDialog(context,callBack)
    }

    /**
     * [融资融券交易] - 获取当前登录的user_id
     */
    @JvmStatic
    fun getDfTradeUserId():String{
        // Reads tradeBrokerId from TradeDfManager. getDfTradeUserAccount reads tradeUserAccount
        // from that same manager.
        return TradeDfManager.instance.tradeBrokerId;
    }
    /** [融资融券交易] 退出账户
     */
    @JvmStatic
    fun logoutDfTrade() {
        TradeDfManager.instance.logoutAccount()
    }

    /**
     * 启动条件单界面
     * @param activity FragmentActivity
     * @param type Int 取值 0 或 1
     */
    @JvmStatic
    fun startConditionSheetPage(activity: FragmentActivity, @IntRange(from = 0, to = 1) type: Int = 0) {
        // type defaults to 0 and reaches ConditionSheetActivity only after the login callback
        // reports true.
        TradeHuaxinManager.instance.startLoginPage(activity){ isLoginSuccess ->
            if(isLoginSuccess) {
                ConditionSheetActivity.start(activity, type)
            }
        }

    }

    /**
     * [T1策略跟随] - 开始交易界面
     * @param activity AppCompatActivity
     * @param strategyId 策略ID
     */
    @JvmStatic
    fun startT1StrategyFollowPage(activity: AppCompatActivity, strategyId: Long) {
            // strategyId is passed on unchanged.
            T1StrategyFollowActivity.start(activity, strategyId)
    }
    /** [华鑫] - 普通版 - 未登录时以 startActivityForResult 打开登录页面并返回 true，已登录返回 false
     */
    @JvmStatic
    fun startHuaxinNormalTradeLoginPageForResult(fragment: Fragment, requestCode: Int): Boolean {
        // Opens the login screen only when not logged in, adding BUNDLE_IS_ONLY_LOGIN = true. A
        // return of true tells the caller a result will arrive with requestCode. A return of false
        // means the user was already logged in and nothing was started.
        return if (!isHuaxinNormalTradeLogin()) {
            TradeHxFragmentActivity.launcher.startFromFragment(
                fragment, requestCode, TradeHxFragmentEnum.SALE_LOGIN,
                Bundle().apply {
                    putBoolean("BUNDLE_IS_ONLY_LOGIN", true)
                })
            true
        } else {
            false
        }
    }

    /**
     * Activity form: uses startForResult so the result is delivered to this activity instead of a
     * fragment.
     */
    @JvmStatic
    fun startHuaxinNormalTradeLoginPageForResult(activity: Activity, requestCode: Int): Boolean {
        return if (!isHuaxinNormalTradeLogin()) {
            TradeHxFragmentActivity.launcher.startForResult(
                activity, requestCode, TradeHxFragmentEnum.SALE_LOGIN,
                Bundle().apply {
                    putBoolean("BUNDLE_IS_ONLY_LOGIN", true)
                })
            true
        } else {
            false
        }
    }

    /**
     * [T0] - 开始交易界面
     * @param context Context
     */
    @JvmStatic
    fun startT0Page(context: Context) {
        // Delegates fully to TradeRobotManager.
        TradeRobotManager.instance.startT0Page(context)
    }

    /**
     * 获取用户开户信息
     * @param fragment Fragment
     * @param callBack OnSingleCallResult
     * @param isShowLoadingDialog Boolean 是否展示loading框
     */
    @JvmStatic
    fun getT0Info(fragment: Fragment, callBack: OnSingleCallResult, isShowLoadingDialog :Boolean) {
        // Mode 3 with the single-value callback, shown on the fragment's childFragmentManager. No
        // login step runs first, unlike getRiskTestResult.
        with(TradeDialogFragment.newInstance(3, isShowLoadingDialog)){
            this.setSingleCallResult(callBack)
            this.show(fragment.childFragmentManager,"trade_dialog")
        }
    }

    /**
     * 获取用户开户信息
     * @param activity FragmentActivity
     * @param callBack OnSingleCallResult
     * @param isShowLoadingDialog Boolean 是否展示loading框
     */
    @JvmStatic
    fun getT0Info(activity: FragmentActivity, callBack: OnSingleCallResult, isShowLoadingDialog :Boolean) {
        // Same mode-3 dialog, placed on the activity's supportFragmentManager.
        with(TradeDialogFragment.newInstance(3, isShowLoadingDialog)){
            this.setSingleCallResult(callBack)
            this.show(activity.supportFragmentManager,"trade_dialog")
        }
    }

    /**
     * [T0] - 获取当前T0交易的user_id
     */
    @JvmStatic
    fun getT0DfTradeUserId():String{
        // The user id comes from TradeRobotManager. getT0DfTradeUserAccount and
        // getDfTradeUserAccount both return TradeDfManager.instance.tradeUserAccount, so the two
        // always give the same value.
        return TradeRobotManager.instance.tradeDfBrokerUserId;
    }

    /**
     * [T0] - 获取当前T0交易的账号
     */
    @JvmStatic
    fun getT0DfTradeUserAccount():String{
        return TradeDfManager.instance.tradeUserAccount;
    }

    /**
     * [融资融券交易] - 获取当前登录的账号
     */
    @JvmStatic
    fun getDfTradeUserAccount():String{
        return TradeDfManager.instance.tradeUserAccount;
    }

    /**
     * Logs out only through TradeHuaxinManager. The Df and robot managers are not touched.
     */
    @JvmStatic
    fun logoutHuaxinNormalTrade() = TradeHuaxinManager.instance.logoutHxAccount()

    /**
     * logoutT0System and logoutT1Follow both call logoutAllTrade, so either one logs out whatever
     * that call covers, and calling both runs it twice.
     */
    @JvmStatic
    fun logoutT0System() = TradeRobotManager.instance.logoutAllTrade()

    @JvmStatic
    fun logoutT1Follow() = TradeRobotManager.instance.logoutAllTrade()

    /**
     * [普通版交易] - 开始交易界面
     * @param context Context
     */
    @JvmStatic
    fun startNormalTradePage(context: Context) {
        // The null second argument separates this ordinary entry from the margin path in
        // startDfTradePage.
        NormalTradeActivity.launcher
            .start(context, null)
    }

    /**
     * [多账户交易] - 开始交易界面
     * @param context Context
     */
    @JvmStatic
    fun startMultipleTradePage(context: Context){
        // Delegates to MultipleTradeActivity.start with the given context.
        MultipleTradeActivity.start(context);
    }
}
