/*
 * Starts the app's third-party SDKs from two static entry points. initSdks turns off
 * TradeManager's dev and debug modes, then starts one-click login, JPush, Baidu statistics and the
 * TBS settings. Statistics authorization uses StockColorUtils' privacy flag, which reads false
 * unless loadPrefs or the setter ran earlier. initWechat does the WeChat registration separately.
 */
package app.chart;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.calveren.manager.WxManager;
import com.baidu.mobstat.StatService;
import com.talrevel.trade.TradeManager;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AppInitializer {

    public static final AppInitializer INSTANCE =  new AppInitializer();

    @JvmStatic
    public static final void initSdks(@NotNull Context context) {
        TradeManager.setDevEnv(false);
        TradeManager.debugHxOpenAccountPage(false);
        TradeManager.debug(false);
        OneClickLogin.initAuth(context);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);
        StatService.setAuthorizedState(context, StockColorUtils.isPrivacyPolicyShown());
        StatService.autoTrace(context);
        TbsInit.initTbs();
    }

    @JvmStatic
    public static final void initWechat(@NotNull Context context) {
        WxManager.regToWx(context);
    }

}
