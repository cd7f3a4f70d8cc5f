/*
 * Entry points for operational pages. Web pages and articles go to StockNavigator.openUrl.
 * Bull-bao pages all open one home activity, carrying either a type or a task id in the request.
 * Stock links open the stock detail page. The remaining helpers show dialogs, log statistics
 * events and parse server times.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.base.network.ServerHost;
import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.talrevel.stock.activity.basic.ActivityRequestContext;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 活动与运营页面的跳转：牛宝（积分）任务、文章、量化说明，以及点击统计
 */
public class PageNavigator {
    private static final String BULLBAO_HOME = "com.talrevel.stock.activity.bullbao.BullBaoHomeActivity";
    private static final String QUANT_GUIDE = "h5/appinline/quantify-strategy-guide/index.html";

    public static void openUrl(String url) {
        StockNavigator.openUrl(url, "");
    }

    public static void openWebPage(String url) {
        StockNavigator.openUrl(url, "");
    }

    /** 文章 / 说明页 */
    public static void openArticle(int type, String title, String url, String id, String content, String image, Object from) {
        // Only the url and title reach the web page; the other arguments are not used here.
        StockNavigator.openUrl(url, title);
    }

    public static void openQuantGuide(int type) {
        // The guide path is turned into a full address on the server host by ServerHost.url.
        StockNavigator.openUrl(ServerHost.url(QUANT_GUIDE), "");
    }

    /** 牛宝首页；type 1 分享任务、2 礼品 */
    public static void toNiubaoHome() {
        // Passes type 0, which is neither of the two section types listed above.
        openBullBaoPage(0);
    }

    public static void openBullBaoPage(int type) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(type);
        StockNavigator.open(BULLBAO_HOME, request);
    }

    /** 去完成某个牛宝任务 */
    public static void openTask(String assignmentId) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        // A task opens the same home activity as openBullBaoPage; it is set apart by the request
        // id instead of a type.
        request.setId(assignmentId);
        StockNavigator.open(BULLBAO_HOME, request);
    }

    public static void moveToTask(Activity activity, Object type) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        // String.valueOf turns a null type into the text "null".
        request.setId(String.valueOf(type));
        StockNavigator.open(BULLBAO_HOME, request);
    }

    public static void openStock(String innerCode, String code, String name) {
        String market = "";
        // The market is left empty, so the stock type comes from the code: resolve falls through
        // to typeOfCode, and "600000" gives 0 while "00700" gives 1.
        StockNavigator.openStock(MarketTypeResolver.resolve(code), innerCode, code, name, market);
    }

    /** 筹码 / 关联品种：打开该股详情 */
    public static void toChip(String innerCode, String code, String name) {
        openStock(innerCode, code, name);
    }

    public static void openCoupling(String couplingInnerCode, String relationInnerCode) {
        // Opens the coupling stock by inner code alone; the empty code resolves to type 0.
        openStock(couplingInnerCode, "", "");
    }

    /** 该股的量化策略列表 */
    public static void openStrategy(String innerCode, String code, String name) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setInnerCode(innerCode);
        request.setStockCode(code);
        request.setStockName(name);
        StockNavigator.open("com.talrevel.stock.QuantTacticsReverseActivity", request);
    }

    public static void showDialog(Activity activity, DialogFragment dialog) {
        // A FragmentActivity is needed for the support fragment manager; other activities, or a
        // null dialog, are ignored. The dialog's simple class name is its fragment tag.
        if (activity instanceof FragmentActivity && dialog != null) {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    public static void logEvent(String eventId, String value) {
        Map<String, String> params = new HashMap<>();
        // A null value is sent as an empty string under the single key "value".
        params.put("value", value == null ? "" : value);
        // Depends on ScreenSize.init having set appContext.
        StatisticsManager.onEvent(ScreenSize.appContext, eventId, params);
    }

    public static void trackEvent(String eventId, String value) {
        logEvent(eventId, value);
    }

    /** 服务器时间 "yyyy-MM-dd HH:mm:ss" 转毫秒，解析不了用本机时间 */
    public static long parseTime(String time) {
        try {
            // A new formatter is built on each call, and the time is read in the device's default
            // time zone. Null, empty or malformed text throws inside the try and falls back to the
            // current time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
