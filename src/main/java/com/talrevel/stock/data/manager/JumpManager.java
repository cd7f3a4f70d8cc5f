/*
 * Opens target pages after a push click, mostly by forwarding the arguments to StockNavigator.
 * Message-center entries first check login, then store the chosen tab in messageIndex and pass it
 * as the request index. moveToMessageCenter reuses whichever tab was stored last. Quant product
 * ids are mapped to activity class names in the quant package through a fixed table filled at
 * class load.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * 推送点击后的跳转（由 PushManager 调用），页面由 StockNavigator 打开
 */
public class JumpManager {
    private static final String PKG = "com.talrevel.stock.";

    /** 当前页面（StockNavigator.init 时同步） */
    public static SystemBasicActivity currentActivity;
    /** 消息中心打开时选中的标签：0 回复我的，1 赞我的，2 通知，3 系统消息 */
    public static int messageIndex;

    public static void setMessageIndex(int index) {
        messageIndex = index;
    }

    private static void openMessageCenter(int index) {
        // needLogin gets the current page when there is one, otherwise the application context.
        // When it returns true nothing opens and messageIndex keeps its old value.
        if (UserManager.needLogin(currentActivity != null ? currentActivity : StockNavigator.appContext, 1)) {
            return;
        }
        // Stored before opening so a later moveToMessageCenter reopens the same tab.
        messageIndex = index;
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setIndex(index);
        StockNavigator.open(PKG + "MessageCenterActivity", request);
    }

    /**
     * Uses the index set last by setMessageIndex or a previous open; before any of these it is the
     * int default 0, the reply tab.
     */
    public static void moveToMessageCenter() { openMessageCenter(messageIndex); }
    public static void moveToReplyMe() { openMessageCenter(0); }
    public static void moveToLikeMe() { openMessageCenter(1); }

    public static void moveToUser(int requestId, String userId, String userName, boolean boo) {
        StockNavigator.openUserPage(requestId, userId, userName, boo);
    }

    public static void moveToTalk(int type, String userId, String userName, boolean boo) {
        StockNavigator.startPrivateChat(type, userId, userName, boo);
    }

    public static void moveToTopic(String postId, String rootId, boolean boo) {
        StockNavigator.moveToTopic(postId, rootId, boo);
    }

    public static void moveToMatch(int requestId, String matchId, String group, boolean boo) {
        StockNavigator.moveToPacketMatchList(requestId, matchId, group, boo);
    }

    public static void moveToStrategy(Object strategyId) {
        StockNavigator.openStrategyDetail(strategyId);
    }

    public static void moveToStock(int type, String innerCode, String name, String code, String market) {
        // StockNavigator.openStock takes the code before the name, so these two go in the opposite
        // order to this method's parameters.
        StockNavigator.openStock(type, innerCode, code, name, market);
    }

    /** 实盘账户交易明细（请求 54） */
    public static void moveToTradeDetails(int requestId, String accountId, int type, String userId, String userName,
                                          String title, String extra1, String extra2, boolean boo) {
        // Only requestId, accountId, userId, userName and boo reach the trade account page.
        StockNavigator.openTradeAccount(requestId, accountId, userId, userName, boo);
    }

    /** 反转策略首页 */
    public static void moveToReverseHome() {
        StockNavigator.open(PKG + "QuantTacticsReverseActivity", new ActivityRequestContext(-1));
    }

    /** 情绪指数 */
    public static void moveToEmotionIndex() {
        StockNavigator.open(PKG + "EmotionDetailsActivity", new ActivityRequestContext(-1));
    }

    /** 股票池（DK 首页） */
    public static void openStockPool(int tab) {
        StockNavigator.openQuantDKHome();
    }

    /** 量化产品页（产品 id 同 H5 的 toQuantProduct） */
    public static void openQuantProduct(String productId) {
        // An unknown id, or null, finds no entry and the call does nothing. For example, "4445"
        // opens com.talrevel.stock.quant.FundFlowActivity.
        String page = QUANT_PRODUCTS.get(productId);
        if (page != null) {
            // No request context is passed to these pages.
            StockNavigator.open(PKG + "quant." + page, null);
        }
    }

    /**
     * Declared below openQuantProduct but filled by the static block at class load, before any
     * static method of the class can run.
     */
    private static final java.util.Map<String, String> QUANT_PRODUCTS = new java.util.HashMap<>();

    static {
        QUANT_PRODUCTS.put("4441", "NorthFlowMoneyActivity");
        QUANT_PRODUCTS.put("4442", "MarginFinancingActivity");
        QUANT_PRODUCTS.put("4443", "OpenCatchStockActivity");
        QUANT_PRODUCTS.put("4444", "DragonTigerBoardActivity");
        QUANT_PRODUCTS.put("4445", "FundFlowActivity");
        QUANT_PRODUCTS.put("4446", "CloseOrderFundingActivity");
        QUANT_PRODUCTS.put("4457", "DabanxianfengActivity");
    }
}
