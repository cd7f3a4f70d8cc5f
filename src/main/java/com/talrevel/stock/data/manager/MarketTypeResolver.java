/*
 * Classifies a quote market id, or failing that a stock code, into a type (0–5) and a group (0, 1,
 * 2 or -1). From these it derives the market-dependent decisions: detail request numbers, detail
 * tabs, tradeability, chart and volume rules and the market tag. Most predicates combine
 * getMarketType, getMarketGroup, isIndex, isPlateMarket and isBlockMarket, and many public methods
 * simply forward to another one. It also holds static state: quote refresh periods saved in shared
 * preferences and pushed to RequestRefreshManager, and the stock text picked for a post.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.service.basic.RequestRefreshManager;
import com.talrevel.stock.util.DeviceUtils;

/**
 * 市场分类。行情接口的 market（市场 id）：
 * <pre>
 *  "1" 沪A  "2" 深A  "10" 创业板  "11" 科创板  "12" 沪B  "13" 深B   -> 沪深（类型 0，分组 0），详情请求 5
 *  "3" 沪指数  "4" 深指数                                       -> 沪深指数（类型 0，分组 0），详情请求 6
 *  "22" 板块                                                    -> 沪深板块（类型 0，分组 0），详情请求 6
 *  "5" 港股  "6" 港股指数                                       -> 港股（类型 1，分组 1），详情请求 102
 *  "7" 美股  "8" 美股指数                                       -> 美股（类型 2，分组 2），详情请求 7
 *  "14" 场外基金  "16" 场内基金  "17" "18" 分级/LOF 基金          -> 基金（类型 3），详情请求 146
 *  "20" 新三板                                                  -> 三板（类型 4），详情请求 146
 *  "21" 基金组合                                                -> 组合（类型 5），详情请求 146
 * </pre>
 * 不是已知市场 id 的值按股票代码归类：6 位数字为 A 股，4-5 位数字（或 .HK 结尾）为港股，字母代码为美股。
 * 分组（getMarketGroup）：0 沪深，1 港股，2 美股，其它 -1。
 */
public class MarketTypeResolver {
    public static final int TYPE_HS = 0;
    public static final int TYPE_HK = 1;
    public static final int TYPE_US = 2;
    public static final int TYPE_FUND = 3;
    public static final int TYPE_XSB = 4;
    public static final int TYPE_FUND_GROUP = 5;

    private static final String PREF_NAME = "quote_refresh";

    /** 行情自动刷新间隔（秒，0 不刷新）：移动网络 / WIFI */
    public static int mobilePeriod = 0;
    public static int wifiPeriod = 5;
    /** 刷新次数：后台 / 前台（大于 0 时只有收盘才停止刷新） */
    public static int defaultRefreshNum = 0;
    public static int inAppRefreshNum = 1;

    /** 选股后带入发帖框的股票文字，形如 $名称(代码)$ */
    public static String quoteText = "";
    public static String selectedStockText = "";
    public static ActivityRequestContext pendingStockContext;

    public static void init(Context context) {
        // Saved values win; the current field values are only the defaults when nothing was saved.
        // The method ends by applying the interval for the current network.
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mobilePeriod = sp.getInt("mobilePeriod", mobilePeriod);
        wifiPeriod = sp.getInt("wifiPeriod", wifiPeriod);
        applyPeriod(context);
    }

    public static void savePeriods(Context context, int mobile, int wifi) {
        mobilePeriod = mobile;
        wifiPeriod = wifi;
        // The fields are set before the asynchronous apply() write, so the new interval takes
        // effect at once, even before it reaches disk.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt("mobilePeriod", mobile).putInt("wifiPeriod", wifi).apply();
        applyPeriod(context);
    }

    /** 行情按当前网络（WIFI / 移动网络）所选的间隔刷新 */
    public static void applyPeriod(Context context) {
        // Seconds become milliseconds: wifiPeriod 5 on WIFI gives 5000, and a period of 0 gives 0.
        // The network type is read only when this runs.
        RequestRefreshManager.setRefreshPeriod(1000L * (DeviceUtils.isWifi(context) ? wifiPeriod : mobilePeriod));
    }

    // ---------------------------------------------------------------- 市场 -> 类型

    public static int getMarketType(String market) {
        if (market == null) {
            // A null market counts as Shanghai/Shenzhen.
            return TYPE_HS;
        }
        // Trimmed only for this lookup; the string predicates further down compare the raw value,
        // so " 3" is typed 0 but is not an index.
        String m = market.trim();
        switch (m) {
            case "1": case "2": case "3": case "4": case "10": case "11": case "12": case "13": case "22":
            // 26–29 are the block markets. They count as Shanghai/Shenzhen here, and isBlockMarket
            // tells them apart.
            case "26": case "27": case "28": case "29":
                return TYPE_HS;
            case "5": case "6":
                return TYPE_HK;
            case "7": case "8":
                return TYPE_US;
            case "14": case "16": case "17": case "18":
                return TYPE_FUND;
            case "20":
                return TYPE_XSB;
            case "21":
                return TYPE_FUND_GROUP;
            default:
                // Any value that is not a listed id is classified as a stock code.
                return typeOfCode(m);
        }
    }

    /** 按股票代码归类 */
    private static int typeOfCode(String code) {
        String c = code.toUpperCase();
        // The suffix checks run first because "ABC.HK" would also match the letter pattern below
        // and become US.
        if (c.endsWith(".HK")) {
            return TYPE_HK;
        }
        if (c.endsWith(".SH") || c.endsWith(".SZ")) {
            return TYPE_HS;
        }
        // Six digits, e.g. "600000", is an A share; four or five digits, e.g. "00700", is Hong
        // Kong. An unlisted short id such as "9" matches neither and reaches the final default,
        // while an int market such as 1000 becomes Hong Kong.
        if (c.matches("\\d{6}")) {
            return TYPE_HS;
        }
        if (c.matches("\\d{4,5}")) {
            return TYPE_HK;
        }
        // A letter followed by letters or dots, e.g. "BRK.B". A digit after the first letter, as
        // in "A1", breaks the match and gives the default.
        if (c.matches("[A-Z][A-Z.]*")) {
            return TYPE_US;
        }
        // Anything else, including an empty string, counts as Shanghai/Shenzhen.
        return TYPE_HS;
    }

    public static int getMarketType(int market) {
        // Same lookup on the decimal text, so 5 and "5" agree.
        return getMarketType(String.valueOf(market));
    }

    /**
     * resolve and the four methods after it all return getMarketType unchanged.
     */
    public static int resolve(String market) {
        return getMarketType(market);
    }

    public static int resolveType(String market) {
        return getMarketType(market);
    }

    public static int resolveMarketType(String market) {
        return getMarketType(market);
    }

    public static int getStockType(String market) {
        return getMarketType(market);
    }

    public static int getATMarketType(String market) {
        return getMarketType(market);
    }

    /** 0 沪深，1 港股，2 美股，其它 -1 */
    public static int getMarketGroup(String market) {
        int type = getMarketType(market);
        // Types 0–2 double as group numbers; fund, third-board and fund-portfolio types map to -1.
        // For example, "14" gives type 3 and group -1.
        return type <= TYPE_US ? type : -1;
    }

    public static int getMarketKind(String market) {
        return getMarketGroup(market);
    }

    public static int getTalkType(String market) {
        return getMarketGroup(market);
    }

    /** 个股详情底部的标签，与 detail.StockDetailTabFactory 的页一一对应（板块：成分股；沪深个股：资金、财务；基金：资金；新三板：简况；其余的页还编不过） */
    public static String[] getTabTitles(Context context, String market, int isEtf, boolean isStockConnect) {
        // Checked first because blocks are group 0 but excluded as plates, so otherwise they would
        // reach the empty array.
        if (isBlockMarket(market)) {
            return new String[]{"成分股"};
        }
        // The order is Shanghai/Shenzhen individual stocks, then funds, then "20". Indices, market
        // 22, Hong Kong and US all get an empty array; for example, "5" returns no tabs.
        return isHSMarket(market) && !isHsExcluded(market) ? new String[]{"资金", "财务"} : getMarketType(market) == TYPE_FUND ? new String[]{"资金"} : "20".equals(market) ? new String[]{"简况"} : new String[0];
    }

    /** 个股详情的请求号 */
    public static int getRequestId(String market) {
        // Plates and blocks, plus the Shanghai/Shenzhen indices "3" and "4", use request 6. The
        // Hong Kong index "6" is not in group 0 and gets 102; the US index "8" gets 7.
        if (isPlateMarket(market) || (getMarketGroup(market) == 0 && isIndex(market))) {
            return 6;
        }
        switch (getMarketType(market)) {
            case TYPE_HS:
                return 5;
            case TYPE_HK:
                return 102;
            case TYPE_US:
                return 7;
            default:
                // Fund, third-board and fund-portfolio types all share 146.
                return 146;
        }
    }

    public static int getMarketId(String market) {
        return getRequestId(market);
    }

    // ---------------------------------------------------------------- 分组判断

    public static boolean isHSMarket(String market) {
        return getMarketGroup(market) == 0;
    }

    public static boolean isHsMarket(String market) {
        return isHSMarket(market);
    }

    /** 沪深里不算个股的：指数和板块 */
    public static boolean isHsExcluded(String market) {
        // isIndex also covers "6" and "8", so this alone is true for Hong Kong and US indices too.
        return isIndex(market) || isPlateMarket(market);
    }

    public static boolean isHKMarket(String market) {
        return getMarketGroup(market) == 1;
    }

    public static boolean isHkMarket(String market) {
        return isHKMarket(market);
    }

    public static boolean isHKStock(String market) {
        return isHKMarket(market) && !isIndex(market);
    }

    public static boolean isHKIndex(String market) {
        return "6".equals(market);
    }

    public static boolean isUsMarket(String market) {
        return getMarketGroup(market) == 2;
    }

    public static boolean isIndex(String market) {
        return "3".equals(market) || "4".equals(market) || "6".equals(market) || "8".equals(market);
    }

    public static boolean isIndexMarket(String market) {
        return isIndex(market);
    }

    public static boolean isPlateMarket(String market) {
        // Market 22 and the four block ids 26–29 all count as plates.
        return "22".equals(market) || isBlockMarket(market);
    }

    /** 板块行情（quotes.BlockFragment 列其成分股）：26、27、28 按板块代码，29 题材 */
    public static boolean isBlockMarket(String market) {
        return "26".equals(market) || "27".equals(market) || "28".equals(market) || "29".equals(market);
    }

    /** 港美股（非沪深市场） */
    public static boolean isSecondaryMarket(String market) {
        int group = getMarketGroup(market);
        // True for groups 1 and 2 only; Shanghai/Shenzhen and group -1 give false.
        return group == 1 || group == 2;
    }

    // ---------------------------------------------------------------- 交易

    /** 沪深港美的个股可交易；指数、板块、基金、三板只看行情 */
    public static boolean isTradeable(String market) {
        // Group -1 markets (funds, third board, portfolios) and any index or plate are not
        // tradeable. For example, "6" is group 1 but an index, so it gives false.
        return getMarketGroup(market) >= 0 && !isHsExcluded(market);
    }

    public static boolean canTrade(String market, String stockCode) {
        // The stock code plays no part in the result.
        return isTradeable(market);
    }

    public static boolean isNoTradeMarket(String market) {
        return !isTradeable(market);
    }

    public static boolean isQuoteOnly(String market) {
        return !isTradeable(market);
    }

    public static int toTradeMarket(String market) {
        // Returns the group, so a fund gives -1.
        return getMarketGroup(market);
    }

    // ---------------------------------------------------------------- 基金

    public static boolean isPrimaryFundMarket(String market) {
        return "14".equals(market);
    }

    public static boolean isSecondaryFundMarket(String market) {
        return "16".equals(market);
    }

    public static boolean isSimpleFundMarket(String market) {
        return "17".equals(market) || "18".equals(market);
    }

    // ---------------------------------------------------------------- 图表

    /** 美股没有午间休市，分时只有一段 */
    public static boolean isSingleSessionMarket(String market) {
        return isUsMarket(market);
    }

    public static boolean isTwoSessionMarket(String market) {
        // Group -1 markets are neither single-session nor two-session.
        return isHSMarket(market) || isHKMarket(market);
    }

    /** 成交量原样显示（沪深个股的量以股为单位，显示时折成手） */
    public static boolean isRawVolumeMarket(String market) {
        // False only for Shanghai/Shenzhen individual stocks; every other market, indices and
        // plates included, keeps the raw volume. The three methods after this one return the same
        // value.
        return !isHSMarket(market) || isHsExcluded(market);
    }

    public static boolean isPriceScaledMarket(String market) {
        return isRawVolumeMarket(market);
    }

    public static boolean keepsRawVolume(String market) {
        return isRawVolumeMarket(market);
    }

    public static boolean keepsRawAverage(String market) {
        return isRawVolumeMarket(market);
    }

    /** 没有涨跌停限制的市场，分时图占满高度 */
    public static boolean isFullHeightMarket(String market) {
        // Funds, third board and portfolios are not full height, since they are neither group 1 or
        // 2 nor an index or plate.
        return isSecondaryMarket(market) || isHsExcluded(market);
    }

    public static boolean isSpecialMarket(String market) {
        int type = getMarketType(market);
        // These are exactly the types whose group is -1.
        return type == TYPE_FUND || type == TYPE_XSB || type == TYPE_FUND_GROUP;
    }

    /** 有 DK 信号的市场：沪深个股 / 沪深指数 */
    public static boolean isSignalMarket(String market) {
        // True only for Shanghai/Shenzhen individual stocks; indices and plates give false, and
        // Shanghai/Shenzhen indices are covered by isSignalIndexMarket. The four supports/hides
        // methods below all derive from this one.
        return isHSMarket(market) && !isHsExcluded(market);
    }

    public static boolean isSignalIndexMarket(String market) {
        return isHSMarket(market) && isIndex(market);
    }

    public static boolean isTargetMarket(String market) {
        // Unlike isTradeable, indices qualify here; plates, blocks and group -1 markets do not.
        return getMarketGroup(market) >= 0 && !isPlateMarket(market);
    }

    /** 沪深股票不显示市场标签 */
    public static boolean isNoTagMarket(String market) {
        return isHSMarket(market);
    }

    public static boolean supportsSmartStock(String market) {
        return isSignalMarket(market);
    }

    public static boolean supportsQuantRemind(String market) {
        return isSignalMarket(market);
    }

    public static boolean supportsExtendedChart(String market) {
        return isSignalMarket(market);
    }

    public static boolean hidesIndexInfo(String market) {
        return !isSignalMarket(market);
    }

    // ---------------------------------------------------------------- 界面

    public static void setMarketTag(String market, TextView view, Context context) {
        if (view == null) {
            return;
        }
        // Only Hong Kong and US show a tag. Shanghai/Shenzhen and group -1 markets hide it with
        // GONE, which also frees its layout space. The context is not used.
        int group = getMarketGroup(market);
        if (group == 1) {
            view.setText("港");
            view.setVisibility(View.VISIBLE);
        } else if (group == 2) {
            view.setText("美");
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setStockName(String name, TextView view) {
        if (view != null) {
            view.setText(name == null ? "" : name);
        }
    }

    /** 名称超过 maxLength 个字时截断加省略号 */
    public static void setStockName(String name, TextView view, int maxLength) {
        // maxLength counts chars: a six-char name with maxLength 4 becomes its first four chars
        // plus the ellipsis. A null name skips the cut and is shown empty.
        if (name != null && name.length() > maxLength) {
            name = name.substring(0, maxLength) + "…";
        }
        setStockName(name, view);
    }

    public static void setCurrentStock(SearchData stock) {
        if (stock != null) {
            // A null stock leaves the previous quoteText in place. Name N with code 600000 gives
            // "$N(600000)$".
            quoteText = "$" + stock.getStockname() + "(" + stock.getStockcode() + ")$";
        }
    }

    /** 打开该股的详情页（详情请求号按市场） */
    public static void moveToStock(StockDataContext stock) {
        // Uses the application context saved by ScreenSize.init, so nothing opens until init has
        // run. The new-task flag is needed because that context is not an Activity.
        Context from = ScreenSize.appContext;
        if (stock == null || from == null) {
            return;
        }
        String market = stock.getStockMarket();
        // Overwrites the request id, type and mark on the caller's own object before it goes into
        // the intent.
        stock.setRequestID(getRequestId(market));
        stock.setType(getMarketType(market));
        stock.setStockMark(market);
        Intent intent = new Intent();
        intent.setClassName(from, "com.talrevel.stock.detail.StockDetailActivity");
        intent.putExtra("initRequest", stock);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    public static void a(StockDataContext stock) {
        moveToStock(stock);
    }
}
