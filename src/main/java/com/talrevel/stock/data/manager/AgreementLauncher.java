/*
 * Opens agreement and fund web pages through StockNavigator.openUrl. Agreement pages take a ready
 * address and title. Fund pages are built by fundUrl from the fund site base, a page name and
 * alternating parameter names and values, with the user token always first. Each public fund
 * method only fixes the page name and the parameter names, and openFund opens the result with an
 * empty title.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.base.network.ServerHost;

/**
 * 协议与基金 H5 页面：协议 / 说明页按给定地址打开；基金页面在基金 H5 站点下，以页面名和参数拼出地址后打开
 */
public class AgreementLauncher {
    /** 基金 H5 站点（占位域名，与其它 H5 同一约定） */
    static final String FUND_H5 = "fund/#/";

    public static void openAgreement(String title, String url) {
        StockNavigator.openUrl(url, title);
    }

    public static void openWebPage(String title, String url) {
        StockNavigator.openUrl(url, title);
    }

    /** 基金页：name 为页面名，其后为参数名、参数值交替；自动带上 usertoken */
    static String fundUrl(String page, Object... keyValues) {
        // Starts from ServerHost.url(FUND_H5), then the page name, then the encoded token, so page
        // "home" gives that base plus "home?usertoken=" and the token.
        StringBuilder sb = new StringBuilder(ServerHost.url(FUND_H5)).append(page).append("?usertoken=")
                .append(com.talrevel.stock.tool.StringUtils.encode(UserManager.getUserToken()));
        // Stepping by two while i + 1 < length pairs names with values; a trailing name without a
        // value is dropped, e.g. ("a", 1, "b") adds only &a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Values are turned into strings and encoded, with null becoming an empty value
            // (name=); names are appended as given.
            Object value = keyValues[i + 1];
            sb.append('&').append(keyValues[i]).append('=')
                    .append(com.talrevel.stock.tool.StringUtils.encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static void openFund(String page, Object... keyValues) {
        StockNavigator.openUrl(fundUrl(page, keyValues), "");
    }

    /** 基金开户：回到上次未完成的步骤 */
    public static void moveToStep(int step) {
        // Step 3, for example, gives openaccount?usertoken=…&step=3.
        openFund("openaccount", "step", step);
    }

    /** 实盘账户的基金持仓 */
    public static void launch(Object accountId, Object userId, Object name, Object fundId) {
        openFund("account", "accountid", accountId, "userid", userId, "name", name, "fid", fundId);
    }

    public static void toFundHome(Object from, Object code) { openFund("home", "from", from, "code", code); }
    public static void toFundProfile(Object userId) { openFund("profile", "userid", userId); }
    public static void toFundGroupPurchase(Object groupId) { openFund("group/purchase", "id", groupId); }
    public static void toFundRevenueRanking(Object tab) { openFund("ranking", "tab", tab); }
    public static void toFundTopicDetails(Object topicId) { openFund("topic", "id", topicId); }
    /**
     * With no parameters the address ends right after the token.
     */
    public static void toFundXianJinBao() { openFund("xianjinbao"); }
    public static void toFundLanding() { openFund("landing"); }
    public static void toFundSmartGroup() { openFund("smartgroup"); }

    public static void toFundDebutDetail(Object fundCode, Object buyNumber, Object cash, Object time) {
        openFund("debut", "code", fundCode, "number", buyNumber, "cash", cash, "time", time);
    }

    public static void toFundPortfolioDetails(Object groupId, Object userId, Object accountId) {
        // accountId is sent under the name zhid, as in the other fund pages that take an account
        // id.
        openFund("portfolio", "id", groupId, "userid", userId, "zhid", accountId);
    }

    public static void toVirtualFundAccount(Object userId, Object fundId, Object name, Object type) {
        openFund("virtual/account", "userid", userId, "fid", fundId, "name", name, "type", type);
    }

    public static void toMyVirtualFundAccount(Object accountId, Object privileges, Object fundCode) {
        openFund("virtual/mine", "zhid", accountId, "privileges", privileges, "code", fundCode);
    }

    public static void toFundPurchase(Object userId, Object accountId, Object fundId, Object name, Object type, Object source) {
        openFund("purchase", "userid", userId, "zhid", accountId, "id", fundId, "name", name, "type", type, "source", source);
    }

    public static void toVirtualFundGroupDetails(Object userId, Object accountId, Object groupId, Object name) {
        openFund("virtual/group", "userid", userId, "zhid", accountId, "id", groupId, "name", name);
    }
}
