/*
 * Routes a deep-link URI, marked in the code as coming from Xiaomi search, to one of four screens
 * by its path. dealIntent compares the whole path against the TYPE_ constants; the scheme, host
 * and query play no part. A null URI or path, or a path that matches none of the constants, does
 * nothing.
 */
package com.talrevel.stock.push;

import android.app.Activity;
import android.net.Uri;

import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.AskStockManager;
import com.talrevel.stock.data.manager.StockNavigator;

/**
 * 小米搜索，跳转到直播、行情、问股及量化策略
 */

public class XiaoMiSearchManager {
    public static final String TYPE_LIVE = "/live";//直播
    public static final String TYPE_QUOTE = "/quote";
    public static final String TYPE_ASK_STOCK_CHAT = "/askStock";//问股
    public static final String TYPE_QUANTA_TACTICS_LIST_DETAIL = "/tacticsList";//量化策略
    public static final String MIUI_SEARCH = "miuiSearch";//小米来源

    /**
     * 小米搜索
     */

    public static void dealIntent(MainActivity context, Uri uri) {
        if (uri == null) {
            return;
        }
        MainActivity activity = context;
        String path = uri.getPath();
        if (path != null) {
            // Matching is exact and case-sensitive, so "/live/" or "/Live" opens nothing.
            switch (path) {
                case TYPE_LIVE:
                    moveToLive();
                    break;
                case TYPE_QUOTE:
                    moveToQuote(activity);
                    break;
                case TYPE_ASK_STOCK_CHAT:
                    moveToAskStockChat(activity);
                    break;
                case TYPE_QUANTA_TACTICS_LIST_DETAIL:
                    // Unlike the other cases, this one uses no activity; StockNavigator opens the
                    // list from the current user id alone.
                    StockNavigator.openTacticsList(UserManager.getUserId(), 1);
                    break;
            }

        }
    }

    /**
     * 直播间
     */
    private static void moveToLive() {
        // Uses StockNavigator's shared appContext rather than the activity, with a fixed string
        // argument.
        LiveManager.moveToTextLive(StockNavigator.appContext, "9507147", null, 0);
    }

    /**
     * 行情
     */
    private static void moveToQuote(MainActivity activity) {
        activity.goToMarket();
    }

    /**
     * 问股聊天
     */
    private static void moveToAskStockChat(Activity activity) {
        // The cast relies on dealIntent passing its MainActivity here, so MainActivity must be a
        // SystemBasicActivity.
        AskStockManager.openAskStock((SystemBasicActivity) activity);
    }

}
