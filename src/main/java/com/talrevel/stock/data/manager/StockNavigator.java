/*
 * Static router. Each SystemBasicActivity registers itself through init. The open methods put an
 * ActivityRequestContext into an Intent extra named initRequest and start an Activity loaded by
 * class name, from the current page or else the application context. Most public methods are
 * aliases funnelling into a few builders: openStock, openPlate, openUrl, openUserPage, openPost
 * and openQuantDKHome. sendRequest builds a key/value list headed by usertoken and queues it on
 * currentActivity. Static fields hold the shared state: the current page, broker id and type,
 * login flags and a pending-DK flag.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LinkfyData;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内跳转与请求中心：记住当前页面（每个 SystemBasicActivity 在 onCreate / onResume 时登记），
 * 打开个股、板块、网页、用户、帖子等页面（参数放在 "initRequest" 里，带请求号的页面打开后自己发出该请求），
 * 以及把请求放进当前页面的请求队列（返回交给该页面及其 Fragment 的 updateViewData）。
 */
public class StockNavigator {
    /**
     * Page classes are named by string and resolved only at run time, so renaming or moving one of
     * these Activities is not caught when compiling; it shows up when startActivity is called.
     */
    private static final String PKG = "com.talrevel.stock.";
    private static final String STOCK_DETAIL = PKG + "detail.StockDetailActivity";
    private static final String SUBSCRIBE_DETAIL = PKG + "detail.SubscribeStockDetailActivity";
    private static final String WEB = PKG + "WebActivity";
    private static final String USER_PAGE = PKG + "find.PersonPageActivity";
    private static final String PERSON_LIST = PKG + "find.PersonListActivity";
    private static final String TOPIC = PKG + "topic.NewTopicActivity";
    private static final String MAIN = PKG + "activity.main.MainActivity";
    private static final String LOGIN = PKG + "LoginNewActivity";
    private static final String SETTINGS = PKG + "SettingsActivity";
    private static final String TRADE = PKG + "TradeActivity";
    private static final String BROKERS = PKG + "ABrokersActivity";
    private static final String BLOCK_RANKING = PKG + "quotes.QuoteBlockRankingActivity";
    private static final String BBS = PKG + "activity.main.Bbs1Activity";
    private static final String TEACHERS = PKG + "find.TeachersActivity";
    private static final String STRATEGY_DETAIL = PKG + "strategy.StrategyNewDetailActivity";
    private static final String TACTICS = PKG + "QuantTacticsReverseActivity";
    private static final String INDEX_PICK = PKG + "pick.activity.IndexStockPickActivity";
    private static final String QUANT_DK_HOME = PKG + "activity.quant.QuantDkHomePlusActivity";
    private static final String NEWS = PKG + "NewsContentActivity";
    private static final String MATCH_RANKING = PKG + "MatchRankingActivity";
    private static final String DIALOGUE = PKG + "AskStockChatActivity";
    private static final String NOTE_RANK = PKG + "NoteRankListActivity";
    /**
     * Relative H5 path. It is passed through ServerHost.url together with query parameters before
     * being opened.
     */
    private static final String QUANT_GUIDE = "h5/appinline/quantify-strategy-guide/index.html";

    /** 当前（最近一次创建或回到前台的）页面 */
    public static SystemBasicActivity currentActivity;
    /**
     * activity and context hold the same page object as currentActivity, and appContext holds its
     * application context. All four are set together in init, and host falls back on appContext.
     */
    public static Activity activity;
    public static Context context;
    public static Context appContext;
    /** 服务器时间（行情接口返回时写入） */
    public static String serverTime;
    /** 券商交易功能标识（交易页登录门槛用） */
    public static Object brokerFeature;
    /** 当前券商 id 与类型 */
    public static String currentBrokerId;
    public static int currentBrokerType;
    /**
     * Set by setQuShiWenYingLogin and reset to false by clearState.
     */
    public static boolean quShiWenYingLogin;
    /** 打开 DK 页时等待登录的标记 */
    private static boolean pendingDk;

    // ---------------------------------------------------------------- 生命周期

    public static void init(SystemBasicActivity current) {
        // Also copies the page into JumpManager.currentActivity so both classes target the same
        // page. The last page to call init becomes the target of later open and sendRequest calls.
        currentActivity = current;
        JumpManager.currentActivity = current;
        activity = current;
        context = current;
        appContext = current.getApplicationContext();
    }

    /** 回到前台时刷新首页配置 */
    public static void initData() {
        requestHomeData();
    }

    /**
     * Clears only the broker fields. pendingDk and quShiWenYingLogin stay as they are; clearState
     * performs the full reset and onLogout calls it.
     */
    public static void reset() {
        currentBrokerId = null;
        currentBrokerType = 0;
        brokerFeature = null;
    }

    public static void clearPending() {
        pendingDk = false;
    }

    public static void clearState() {
        reset();
        clearPending();
        quShiWenYingLogin = false;
    }

    public static void onLogout() {
        clearState();
    }

    /** 登录成功后：等待登录的 DK 页继续打开 */
    public static void refreshAfterLogin() {
        // The flag is cleared before reopening. If the user is still logged out, openQuantDKHome
        // sets it again and asks for login once more, rather than opening the page.
        if (pendingDk) {
            pendingDk = false;
            openQuantDKHome();
        }
    }

    /** 登录后重新读用户数据 */
    public static void reloadUserData() {
        // Skipped until some page has called init, because context is null before that.
        if (context != null) {
            UserManager.refresh(context);
        }
    }

    public static void setQuShiWenYingLogin(boolean login) {
        quShiWenYingLogin = login;
    }

    public static void setCurrentBroker(String brokerId, int type) {
        currentBrokerId = brokerId;
        currentBrokerType = type;
    }

    public static int getMarketType(String market) {
        return MarketTypeResolver.getMarketType(market);
    }

    public static int marketType(String market) {
        return MarketTypeResolver.getMarketType(market);
    }

    /** 板块类型：沪深板块 0，港股 1，美股 2 */
    public static int getPlateType(String market) {
        // Returns MarketTypeResolver.getMarketGroup unchanged. requestMarketInfo uses the same
        // grouping to choose between the index-bar requests.
        return MarketTypeResolver.getMarketGroup(market);
    }

    public static int toPlateType(String market, String plateId) {
        // Only market affects the result; the plate type is the market group, whatever plateId
        // holds.
        return getPlateType(market);
    }

    // ---------------------------------------------------------------- 打开页面

    private static Context host() {
        // Prefers the registered page, so new pages start from it. Before any init, appContext is
        // also null, and open returns without starting anything.
        return currentActivity != null ? currentActivity : appContext;
    }

    /** 以 initRequest 打开页面（类按名字加载） */
    public static void open(String activityClass, ActivityRequestContext request) {
        Context from = host();
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        // The class is looked up by name inside the host's package context. startActivity throws
        // if no matching Activity is declared.
        intent.setClassName(from, activityClass);
        if (request != null) {
            Bundle bundle = new Bundle();
            // The request travels as a Serializable under the key initRequest, which target pages
            // read. A null request starts the page with no extras, as openMainPage does.
            bundle.putSerializable("initRequest", request);
            intent.putExtras(bundle);
        }
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to join.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    // ---------------------------------------------------------------- 个股

    /** 个股详情：详情请求号按市场（MarketTypeResolver.getRequestId），type 为市场类型 */
    public static void openStock(int type, String innerCode, String code, String name, String market) {
        // The detail request number is derived from market by MarketTypeResolver.getRequestId,
        // while type is stored separately exactly as the caller passed it.
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(market), innerCode, code, name, market);
        request.setType(type);
        open(STOCK_DETAIL, request);
    }

    /** 从选股结果打开：带上选股类型与 id */
    public static void openStock(int type, String innerCode, String code, String name, String market,
                                 Object selType, Object selId) {
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(market), innerCode, code, name, market);
        request.setType(type);
        // Non-null selection values are stored as their String.valueOf form, so Integer 3 becomes
        // "3"; null stays null.
        request.setSelType(selType == null ? null : String.valueOf(selType));
        request.setSelid(selId == null ? null : String.valueOf(selId));
        open(STOCK_DETAIL, request);
    }

    public static void openStock(StockDataContext stock) {
        // Derives the market type from the stock's own market string, then uses the five-argument
        // form.
        openStock(MarketTypeResolver.getMarketType(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(),
                stock.getStockName(), stock.getStockMarket());
    }

    /**
     * This method and the following open, move, navigate, start and to methods that take the same
     * five parameters forward unchanged to openStock.
     */
    public static void openStockDetail(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void moveToStock(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void navigateToStock(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void startStockDetail(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void openStockPage(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void openQuote(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void openStockQuote(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void toStockDetail(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void moveToIndex(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void navigate(int type, String innerCode, String code, String name, String market) {
        openStock(type, innerCode, code, name, market);
    }

    public static void navigate(int type, String innerCode, String code, String name, String market,
                                Object selType, Object selId) {
        openStock(type, innerCode, code, name, market, selType, selId);
    }

    /** 切换到关联品种（如 A / H 股），switchType 为其品种类型 */
    public static void openStockWithType(int requestId, String innerCode, String code, String name, String market,
                                         Object switchType, Object type) {
        // Unlike openStock, the caller chooses the request number. openStockByRequest then derives
        // the market type from market.
        openStockByRequest(requestId, innerCode, code, name, market);
    }

    /** 按代码打开个股：详情页先发请求 216 取该股行情 */
    public static void openStockByRequest(int requestId, String innerCode, String code, String name, String market) {
        ActivityRequestContext request = RequestContextFactory.createStockRequest(requestId, innerCode, code, name, market);
        // The type comes from the market string, so the caller supplies only the request number
        // and the stock fields.
        request.setType(MarketTypeResolver.getMarketType(market));
        open(STOCK_DETAIL, request);
    }

    /** 行情页的 H5 入口：第二、三个参数里是数字代码的是代码 */
    public static void moveToQuote(int type, String nameOrCode, String codeOrName, String market, String tab) {
        // nameOrCode counts as the code when it holds only letters, digits and dots and codeOrName
        // is not all digits. With ("600000", "Bank"), 600000 is the code. With ("AAPL", "123"),
        // 123 is the code and AAPL is the name.
        boolean firstIsCode = nameOrCode != null && nameOrCode.matches("[0-9A-Za-z.]+") && !(codeOrName != null && codeOrName.matches("\\d+"));
        String code = firstIsCode ? nameOrCode : codeOrName;
        String name = firstIsCode ? codeOrName : nameOrCode;
        openStock(type, market, code, name, tab);
    }

    public static void moveToQuoteNew(int type, String market, String code, String name, String fromMarket, String tag) {
        openStock(type, market, code, name, fromMarket);
    }

    /** 打开个股并停在 DK 页 */
    public static void moveToQuoteOnDkTab(int type, String name, String code, String market, String time) {
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(time), market, code, name, time);
        request.setType(type);
        // setFromDK(true) is what separates this from moveToQuoteOnMinuteTab, which sets a minute
        // index on an otherwise identically built request.
        request.setFromDK(true);
        open(STOCK_DETAIL, request);
    }

    /** 打开个股并停在第 index 个分钟 K 线 */
    public static void moveToQuoteOnMinuteTab(int type, String name, String code, String market, String time, int index) {
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(time), market, code, name, time);
        request.setType(type);
        request.setMinuteIndex(index);
        open(STOCK_DETAIL, request);
    }

    public static void moveToATQuote(String innerCode, String name, String code, int timeType, int type) {
        // The numeric type is turned into a string to pick the request number, and the market
        // field is left empty.
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(String.valueOf(type)), innerCode, code, name, "");
        request.setType(type);
        request.setTimeType(timeType);
        open(STOCK_DETAIL, request);
    }

    public static void moveToStockPage(String code, String name, String market, String innerCode, String type) {
        openStock(MarketTypeResolver.getMarketType(market), innerCode, code, name, market);
    }

    public static void moveToFundDetails(int type, String code, String name, String day, String market, String from) {
        // code fills both the innerCode and code slots of openStock.
        openStock(type, code, code, name, market);
    }

    /** 新股申购 / 暗盘详情 */
    public static void openSubscribe(String market, String innerCode, String code, String name, Object isAnPan) {
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(market), innerCode, code, name, market);
        // Any isAnPan whose string form is "1", such as Integer 1 or "1", gives
        // beforetradingstatus "1". Everything else, including null, gives "0".
        request.setBeforetradingstatus("1".equals(String.valueOf(isAnPan)) ? "1" : "0");
        open(SUBSCRIBE_DETAIL, request);
    }

    public static void openAnPanDetail(String market, String innerCode, String code, String name, String isAnPan) {
        // Passes "1" whatever the isAnPan argument holds, so beforetradingstatus is always "1" on
        // this path.
        openSubscribe(market, innerCode, code, name, "1");
    }

    // ---------------------------------------------------------------- 板块

    /** 板块详情：板块按个股详情打开（板块行情走板块市场的详情请求） */
    public static void openPlate(String innerCode, String market, String name, String code, int plateType, String plateId) {
        // Plates reuse the stock detail page. plateType goes into type and plateId into id, on top
        // of the usual stock request.
        ActivityRequestContext request = RequestContextFactory.createStockRequest(MarketTypeResolver.getRequestId(market), innerCode, code, name, market);
        request.setType(plateType);
        request.setId(plateId);
        open(STOCK_DETAIL, request);
    }

    public static void openPlate(String innerCode, String market, String name, String code, String plateType, String plateId) {
        // A non-numeric or null plateType string becomes plate type 0 through parseInt.
        openPlate(innerCode, market, name, code, parseInt(plateType), plateId);
    }

    /** 按板块 id 打开（事件 / 题材里的板块）；type 1 行业 2 概念 3 地区 4 题材 */
    public static void openPlate(int plateType, String plateId, String name) {
        // Built directly with request number 6 and stock mark "22" instead of through
        // RequestContextFactory. plateId is used as both id and innerCode, and name as both stock
        // name and title.
        ActivityRequestContext request = new ActivityRequestContext(6);
        request.setType(plateType);
        request.setId(plateId);
        request.setInnerCode(plateId);
        request.setStockName(name);
        request.setMainTitleName(name);
        request.setStockMark("22");
        open(STOCK_DETAIL, request);
    }

    /**
     * This and the other six-parameter block and plate methods below forward unchanged to the
     * six-argument openPlate.
     */
    public static void openBlock(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void openBlock(String plateId, String name) {
        // Two-argument variants fix plate type 4. openConcept uses 2 and openIndustry uses 1,
        // matching the type list on openPlate(int, String, String).
        openPlate(4, plateId, name);
    }

    public static void openBlockDetail(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void startBlockDetail(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void openPlateDetail(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void navigateToBlock(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void navigate(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void moveToPlate(String innerCode, String market, String name, String code, int plateType, String plateId) {
        openPlate(innerCode, market, name, code, plateType, plateId);
    }

    public static void moveToPlate(String plateId, String name) {
        openPlate(4, plateId, name);
    }

    public static void openConcept(String conceptId, String name) {
        openPlate(2, conceptId, name);
    }

    public static void openIndustry(String industryId, String name) {
        openPlate(1, industryId, name);
    }

    // ---------------------------------------------------------------- 网页

    public static void openUrl(String url) {
        openUrl(url, "");
    }

    public static void openUrl(String url, String title) {
        // Null or empty URLs are dropped before any request is built.
        if (url == null || url.length() == 0) {
            return;
        }
        // Web pages use request number -1, and the title may be empty, as in the one-argument
        // form.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(url);
        request.setTitle(title);
        open(WEB, request);
    }

    public static void openWebPage(String url) {
        openUrl(url, "");
    }

    /** 调用方有的先传标题：哪个参数是网址就按哪个打开 */
    public static void openWebPage(String url, String title) {
        // Swaps only when title contains a scheme separator and url does not. For example, url
        // "Help" with title holding a full address opens that address with the title Help.
        boolean swapped = title != null && title.contains("://") && (url == null || !url.contains("://"));
        openUrl(swapped ? title : url, swapped ? url : title);
    }

    public static void openWebUrl(String url) {
        openUrl(url, "");
    }

    public static void moveToWebPage(String url, String title) {
        openUrl(url, title);
    }

    /** type 1：需要登录的网页；page 为网页 id（97 意见反馈），以它为请求号向服务器要网页地址 */
    public static void moveToWebPage(int type, String page, String title, boolean needLogin) {
        // Stops when login is required and UserManager.needLogin returns true, so the address
        // request is never sent.
        if (needLogin && UserManager.needLogin(host(), 1)) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // page is the request number, and a non-numeric page becomes request 0. The reply arrives
        // through NetworkRequest's callback, not the page queue, and its LinkfyData URL is opened
        // with the given title.
        NetworkRequest.request(parseInt(page), params, LinkfyData.class, link -> openUrl(link.getUrl(), title));
    }

    public static void toWebPage(String id, String title, int type, String url, String pageTitle, String extra) {
        // Only url and a title reach openUrl: pageTitle when it is non-empty, otherwise title.
        openUrl(url, pageTitle == null || pageTitle.length() == 0 ? title : pageTitle);
    }

    /** 券商交易网页：带手机号与资金账号 */
    public static void openTradeWebPage(String mobile, String account) {
        // Nothing opens when BrokerStateManager returns no trade URL.
        String url = BrokerStateManager.getTradeUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        // Joins with & when the URL already has a query and ? otherwise. A base ending in ?a=1
        // becomes ?a=1&mobile=…&account=….
        openUrl(url + (url.contains("?") ? "&" : "?") + "mobile=" + mobile + "&account=" + account, "");
    }

    /** 资讯 / 公告正文（类别 17 为公告） */
    public static void openNewsDetail(String newsId, String title, int category, String url, String newsTitle, String date) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setId(newsId);
        request.setType(category);
        request.setUrl(url);
        request.setTitle(newsTitle);
        request.setMainTitleName(title);
        // A non-empty url opens the web page. Otherwise the same request, id and category
        // included, goes to the native news page.
        if (url != null && url.length() > 0) {
            open(WEB, request);
        } else {
            open(NEWS, request);
        }
    }

    public static void openNews(String newsId, String title, int category, String url, String newsTitle, String date) {
        openNewsDetail(newsId, title, category, url, newsTitle, date);
    }

    // ---------------------------------------------------------------- 用户 / 社区

    /** 用户主页（请求 50 取主页数据） */
    public static void openUserPage(int requestId, String userId, String userName, boolean boo) {
        // Carries the caller's request number so the user page can issue that request once it
        // opens.
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setUserId(userId);
        request.setUserName(userName);
        request.setBoo(boo);
        open(USER_PAGE, request);
    }

    /**
     * This method and the following four-parameter user aliases forward to openUserPage;
     * moveToGenius passes an empty user name.
     */
    public static void openUser(int requestId, String userId, String userName, boolean boo) {
        openUserPage(requestId, userId, userName, boo);
    }

    public static void moveToUser(int requestId, String userId, String userName, boolean boo) {
        openUserPage(requestId, userId, userName, boo);
    }

    public static void moveToUserHome(int requestId, String userId, String userName, boolean boo) {
        openUserPage(requestId, userId, userName, boo);
    }

    public static void navigateToPerson(int requestId, String userId, String userName, boolean boo) {
        openUserPage(requestId, userId, userName, boo);
    }

    public static void navigate(int requestId, String userId, String userName, boolean boo) {
        openUserPage(requestId, userId, userName, boo);
    }

    public static void moveToGenius(int requestId, String userId, String type, boolean boo) {
        openUserPage(requestId, userId, "", boo);
    }

    /** 自己的主页（请求 67） */
    public static void moveToUserPage(int requestId, String userId, boolean boo) {
        // userName is taken from UserManager.getUserName instead of being passed by the caller.
        openUserPage(requestId, userId, UserManager.getUserName(), boo);
    }

    public static void moveToPage(int requestId, String userId, boolean boo) {
        moveToUserPage(requestId, userId, boo);
    }

    public static void navigate(int requestId, String userId, boolean boo) {
        moveToUserPage(requestId, userId, boo);
    }

    /** 个人设置 */
    public static void moveToUserSetting(int requestId, String userId, boolean boo) {
        // Opens settings with request number -1 and only userId set.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserId(userId);
        open(SETTINGS, request);
    }

    /** 关注 / 粉丝列表（请求 61，type 2 关注、3 粉丝） */
    public static void openFriendList(int requestId, String userId, int friendType, int page, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setUserId(userId);
        // friendType is stored as a string, so 2 becomes "2".
        request.setFriendType(String.valueOf(friendType));
        request.setCurPage(page);
        request.setBoo(boo);
        open(PERSON_LIST, request);
    }

    /** 用户的自选股 */
    public static void openUserStocks(String userId, int page, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserId(userId);
        request.setCurPage(page);
        request.setBoo(boo);
        // showTab and request number -1 distinguish this from openFriendList, which opens the same
        // list page with a caller-given request number.
        request.setShowTab(true);
        open(PERSON_LIST, request);
    }

    /** 用户的实盘账户（请求 53） */
    public static void openTradeAccount(int requestId, String accountId, String userId, String userName, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setId(accountId);
        request.setUserId(userId);
        request.setUserName(userName);
        request.setBoo(boo);
        open(USER_PAGE, request);
    }

    public static void moveToAccount(String accountId, String userId) {
        // Uses fixed request 53 and an empty user name. openAccountDetail does the same with the
        // logged-in user's id.
        openTradeAccount(53, accountId, userId, "", true);
    }

    public static void openAccountDetail(String accountId) {
        openTradeAccount(53, accountId, UserManager.getUserId(), "", true);
    }

    /** 私信 */
    public static void startPrivateChat(int type, String userId, String userName, boolean boo) {
        // Checks login first. Of the three methods that open DIALOGUE, only this one checks login.
        if (UserManager.needLogin(host(), 1)) {
            return;
        }
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(type);
        request.setUserId(userId);
        request.setUserName(userName);
        open(DIALOGUE, request);
    }

    /** 问股对话 */
    public static void openDialogue(int type, String assistantId, String questionId, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(type);
        request.setId(assistantId);
        request.setMid(questionId);
        request.setBoo(boo);
        open(DIALOGUE, request);
    }

    public static void moveToDialogue(int type, String id, String stockName, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(type);
        request.setId(id);
        request.setStockName(stockName);
        request.setBoo(boo);
        open(DIALOGUE, request);
    }

    /** 帖子详情（请求 120 取评论） */
    public static void openPost(int requestId, String postId, int page, int index) {
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setMid(postId);
        request.setCurPage(page);
        request.setStartIndex(index);
        open(TOPIC, request);
    }

    public static void openPage(int requestId, String postId, int page, int index) {
        openPost(requestId, postId, page, index);
    }

    public static void openFutures(int requestId, String postId, int page, int index) {
        openPost(requestId, postId, page, index);
    }

    public static void openBbs(String postId, String title, boolean boo) {
        // Like the other bbs, topic and note shortcuts, this opens the post with fixed request
        // 120, page 1 and start index 0.
        openPost(120, postId, 1, 0);
    }

    public static void openBbsPost(String postId, String title, boolean boo) {
        openPost(120, postId, 1, 0);
    }

    public static void moveToTopic(String postId, String rootId, boolean boo) {
        openPost(120, postId, 1, 0);
    }

    /** 社区版块（请求 117 帖子列表，replyType 为版块类型） */
    public static void moveToBbsBlock(Activity from, int requestId, int replyType, int page, String name, boolean boo) {
        // The page is started from host(), not from the Activity passed in.
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setReplyType(String.valueOf(replyType));
        request.setCurPage(page);
        request.setMainTitleName(name);
        request.setBoo(boo);
        open(BBS, request);
    }

    /** 记下最近看过的帖子与页码 */
    public static void recordTopicVisit(String postId, int page, int index) {
        if (appContext != null) {
            // Stores a comma-joined record in stock_settings. Post 88 on page 2 at index 5 is
            // stored as "88,2,5". Nothing is stored before init sets appContext.
            SharedPreferencesManager.putString(appContext, "last_topic", postId + "," + page + "," + index);
        }
    }

    public static void moveToNoteRankList() {
        open(NOTE_RANK, new ActivityRequestContext(-1));
    }

    public static void moveToNoteDetail(String noteId) {
        openPost(120, noteId, 1, 0);
    }

    // ---------------------------------------------------------------- 比赛 / 牛人

    public static void moveToMatch(int requestId, String matchId, String board, String type, String title, boolean boo) {
        // matchId goes into id and board into tag. moveToAllMatch and moveToPacketMatchList open
        // the same page with a page number or a group instead.
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setId(matchId);
        request.setTag(board);
        request.setMainTitleName(title);
        request.setBoo(boo);
        open(MATCH_RANKING, request);
    }

    public static void moveToAllMatch(int requestId, String matchId, int page, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setId(matchId);
        request.setCurPage(page);
        request.setBoo(boo);
        open(MATCH_RANKING, request);
    }

    public static void moveToPacketMatchList(int requestId, String matchType, String group, boolean boo) {
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setId(matchType);
        request.setTag(group);
        request.setBoo(boo);
        open(MATCH_RANKING, request);
    }

    /** 牛人榜（0 沪深） */
    public static void moveToGeniusRanking(int type) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(type);
        open(TEACHERS, request);
    }

    public static void moveToGeniusHKUSRank() {
        // The Hong Kong and US ranking is genius ranking type 1.
        moveToGeniusRanking(1);
    }

    // ---------------------------------------------------------------- 量化 / 策略

    /** DK 首页（需登录；未登录时登录后再打开） */
    public static void openQuantDKHome() {
        // When logged out, sets pendingDk and asks for login. refreshAfterLogin later reopens the
        // page, and clearPending or clearState cancel the wait.
        if (!UserManager.isLogin()) {
            pendingDk = true;
            UserManager.needLogin(host(), 1);
            return;
        }
        open(QUANT_DK_HOME, new ActivityRequestContext(-1));
    }

    /**
     * This method, the DK aliases below and a(boolean, String) all go to openQuantDKHome.
     */
    public static void openQuantDK() {
        openQuantDKHome();
    }

    public static void moveToQuantDK() {
        openQuantDKHome();
    }

    public static void moveToQuantDKHome() {
        openQuantDKHome();
    }

    public static void openDkPage(boolean fromHome) {
        openQuantDKHome();
    }

    /** DK 页（tab 为 DK 页的标签） */
    public static void openPage(boolean fromHome, String tab) {
        openQuantDKHome();
    }

    /** 热门股 DK 入口：打开 DK 页并停在 tab */
    public static void a(boolean fromHome, String tab) {
        openQuantDKHome();
    }

    public static void openStrategy(Object strategyId) {
        openStrategyDetail(strategyId);
    }

    public static void openStrategyDetail(Object strategyId) {
        Context from = host();
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(from, STRATEGY_DETAIL);
        // strategyId's string form must parse as a long, such as 42 or "42". Otherwise, including
        // for null, Long.parseLong throws NumberFormatException.
        intent.putExtra("strategyId", Long.parseLong(String.valueOf(strategyId)));
        // This page reads raw strategyId and courseId extras instead of initRequest, so the intent
        // is built here rather than through open. courseId is fixed at 0.
        intent.putExtra("courseId", 0L);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void openQuantityPick(String userId, int type) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserId(userId);
        request.setType(type);
        open(INDEX_PICK, request);
    }

    public static void openTacticsList(String userId, int type) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserId(userId);
        request.setType(type);
        open(TACTICS, request);
    }

    /** 量化产品详情页（H5，类型 2：分享、领取、登录），带产品代码与支付密钥 */
    public static void moveToQuantProductDetail(String navCode, String payKey) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setId(navCode);
        // payKey is carried in sign and navCode in id. Type 2 goes with a URL built from
        // QUANT_GUIDE, navcode and the current user token.
        request.setSign(payKey);
        request.setType(2);
        // The token is read at call time, so the URL holds whatever UserManager.getUserToken
        // returns at that moment.
        request.setUrl(ServerHost.url(QUANT_GUIDE + "?navcode=" + navCode + "&usertoken=" + UserManager.getUserToken()));
        open(PKG + "QuantTypeWebActivity", request);
    }

    /** 每周免费领取页（H5，类型 2） */
    public static void openWeeklyFreePage() {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(2);
        request.setUrl(ServerHost.url(QUANT_GUIDE + "?usertoken=" + UserManager.getUserToken()));
        open(PKG + "QuantTypeWebActivity", request);
    }

    public static void openIndexSetting() {
        open(PKG + "QuotePeriodActivity", new ActivityRequestContext(-1));
    }

    // ---------------------------------------------------------------- 交易

    /** 下单页：市场类型、代码、买卖方向、交易类型、价格、数量 */
    public static void moveToTrade(int marketType, String code, String buySell, String tradeType, String market,
                                   String price, String amount) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(marketType);
        request.setStockCode(code);
        request.setStockMark(market);
        // buySell and tradeType go through parseInt, so null or non-numeric strings become 0.
        request.setBuySellType(parseInt(buySell));
        request.setUserTradeType(parseInt(tradeType));
        request.setTradePrice(price);
        request.setTradeAmount(amount);
        open(TRADE, request);
    }

    public static void moveToStockTrade(String name, String code) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setStockName(name);
        request.setStockCode(code);
        open(TRADE, request);
    }

    public static void moveToForeignTrade() {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUserTradeType(2);
        open(TRADE, request);
    }

    /** 跟买：带上委托单号与类型 */
    public static void openFollowTrade(String innerCode, String code, String name, Object imageType, int market,
                                       String orderNumber, String orderType) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setInnerCode(innerCode);
        request.setStockCode(code);
        request.setStockName(name);
        request.setType(market);
        request.setOrderNumber(orderNumber);
        // orderType is stored through setIsshort, and the market number goes into type.
        request.setIsshort(orderType);
        open(TRADE, request);
    }

    /** 券商开户 */
    public static void onOpenAccount(String sign, String brokerId) {
        // Records the broker id with type 1 before opening, so later code reading currentBrokerId
        // and currentBrokerType sees this broker.
        setCurrentBroker(brokerId, 1);
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setSign(sign);
        request.setId(brokerId);
        open(BROKERS, request);
    }

    /** 记一次实盘交易入口（1 交易，0 开户） */
    public static void logRealTrade(String brokerId, int type) {
        // Goes through sendRequest, so request 311 is queued on the current page with usertoken,
        // brokerid and type. Without a registered page nothing is sent.
        sendRequest(311, "brokerid", brokerId, "type", type);
    }

    // ---------------------------------------------------------------- 登录 / 首页

    public static void startLogin(Context from) {
        UserManager.toLogin(from);
    }

    public static void openMainPage() {
        // The null request starts MainActivity without an initRequest extra.
        open(MAIN, null);
    }

    // ---------------------------------------------------------------- 请求（放进当前页面的请求队列）

    /** 参数为 key, value, key, value ...；每个请求都带 usertoken */
    static void sendRequest(int requestId, Object... keyValues) {
        // Requests are queued on the current page, whose updateViewData handles the reply. With no
        // registered page the request is dropped without notice.
        if (currentActivity == null) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // Arguments are read two at a time, and a trailing key with no value is ignored. ("mid",
        // "7", "page", 2) adds mid=7 and page=2 after usertoken.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.add(new KeyValueData(String.valueOf(keyValues[i]), keyValues[i + 1]));
        }
        ActivityRequestContext request = new ActivityRequestContext(requestId);
        request.setKeyValueDatas(params);
        currentActivity.addRequestToRequestCache(request);
    }

    /** 62 退出登录 */
    public static void sendRequest(int requestId, int type, String extra) {
        // Sends only type along with the usertoken.
        sendRequest(requestId, "type", type);
    }

    public static void navigate(int requestId, int type, String extra) {
        sendRequest(requestId, type, extra);
    }

    public static void startRequest(int requestId) {
        sendRequest(requestId);
    }

    public static void startFlaggedRequest(int requestId, boolean flag) {
        // The boolean is sent as 1 for true and 0 for false.
        sendRequest(requestId, "flag", flag ? 1 : 0);
    }

    public static void requestData(int requestId, String extra) {
        sendRequest(requestId);
    }

    /** 48 老师主页 */
    public static void requestUserData(int requestId, String userId) {
        // Opens the user page with an empty name instead of queueing a request; the page then
        // issues requestId itself.
        openUserPage(requestId, userId, "", true);
    }

    public static void navigate(int requestId, String userId) {
        requestUserData(requestId, userId);
    }

    /** 46 关注 / 取消关注（op add / del） */
    public static void requestFollow(int requestId, String op, String userId) {
        // The followed user goes as relationID and op is passed through as given, both after
        // usertoken.
        sendRequest(requestId, "relationID", userId, "op", op);
    }

    public static void navigate(int requestId, String op, String userId) {
        requestFollow(requestId, op, userId);
    }

    /** 89 点赞 / 取消（op 0 赞，1 取消） */
    public static void requestLike(int requestId, String mainId, String id, int op) {
        sendRequest(requestId, "userToken", UserManager.getUserToken(), "mid", mainId, "id", id, "op", op);
    }

    public static void navigate(int requestId, String mainId, String id, int op) {
        requestLike(requestId, mainId, id, op);
    }

    /** 52 收藏 / 90 举报 */
    public static void requestById(int requestId, String id, int op) {
        // Both request numbers use the same id and op parameters; the caller's request number
        // decides which action the server takes.
        sendRequest(requestId, "id", id, "op", op);
    }

    /** 68 与该用户的关系 */
    public static void requestUserIntro(int requestId, String extra, String userId) {
        sendRequest(requestId, "relationID", userId);
    }

    /** 37 帖子内容 */
    public static void requestTopic(String mainId, int page, int viewType) {
        // Unlike openPost, this only queues request 37 on the current page and opens nothing.
        sendRequest(37, "mid", mainId, "page", page, "type", viewType);
    }

    /** 社区搜索：请求 117 */
    public static void requestReplyList(ActivityRequestContext request, int requestId, int replyType, int page,
                                        String keyword, boolean boo) {
        // Reuses the caller's request object: its request number and parameter list are
        // overwritten before it is queued. Any earlier parameters on it are lost.
        if (currentActivity == null || request == null) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("type", replyType));
        params.add(new KeyValueData("page", page));
        params.add(new KeyValueData("keyword", keyword));
        request.setRequestID(requestId);
        request.setKeyValueDatas(params);
        currentActivity.addRequestToRequestCache(request);
    }

    /** 448 发送短信验证码 */
    public static void requestVerifyCode(String mobile, int smsType) {
        // Fixed request 448 with mobile and smsType, dropped when no page is registered.
        sendRequest(448, "mobile", mobile, "smsType", smsType);
    }

    /** 402 个股页广告 */
    public static void requestAdLink(int requestId, String innerCode, String market) {
        sendRequest(requestId, "innercode", innerCode, "market", market);
    }

    /** 176 新三板公司简况 */
    public static void requestXsbCompanyBrief(String code) {
        sendRequest(176, "code", code);
    }

    /** 105 成交明细（分页） */
    public static void requestDetails(String innerCode, String market, int step, int start, int end) {
        // step, start and end are sent as numbers for paging, and requestTimeData forwards here
        // unchanged.
        sendRequest(105, "innercode", innerCode, "market", market, "step", step, "start", start, "end", end);
    }

    public static void requestTimeData(String innerCode, String market, int step, int start, int end) {
        requestDetails(innerCode, market, step, start, end);
    }

    /** 指数条（562 沪深，579 港股，580 美股） */
    public static void requestMarketInfo(String market) {
        int group = MarketTypeResolver.getMarketGroup(market);
        // Group 1 sends 579, group 2 sends 580, and any other group sends 562, always with the
        // market string.
        sendRequest(group == 1 ? 579 : group == 2 ? 580 : 562, "market", market);
    }

    public static void requestMarketState(String market) {
        requestMarketInfo(market);
    }

    /** 741 新股申购详情 */
    public static void requestSubscribeDetail(String market, String code) {
        sendRequest(741, "market", market, "code", code);
    }

    /** 310 港美股开户状态（hours 为开户时间差） */
    public static void requestOpenAccountStatus() {
        // hours is the stored string, and it is empty when unset or before init has set
        // appContext.
        String hours = appContext == null ? "" : SharedPreferencesManager.getString(appContext, "open_Account_Time_difference");
        sendRequest(310, "hours", hours);
    }

    /** 327 订阅牛人：网页给的参数（json），返回由当前网页弹窗并交回网页的 subscribeGeniusData */
    public static void subscribeGenius(String json) {
        // The whole JSON string is sent as a single json value after usertoken.
        sendRequest(327, "json", json);
    }

    // 以下请求在代码里找不到请求号，先不发送（见交付说明）
    public static void requestHomeData() {
    }

    public static void requestDeviceInfo() {
    }

    public static void requestHSSelection(String selType, String selId) {
    }

    public static void requestHKSelection(String selType, String selId) {
    }

    public static void requestUSSelection(String selType, String selId) {
    }

    public static void syncPushToken() {
    }

    /** “我的”菜单点击统计 */
    public static void reportMenuClick() {
        // Skipped until init has set context.
        if (context != null) {
            StatisticsManager.onEvent(context, "mine_menu_click");
        }
    }

    /** 页面停留统计 */
    public static void reportPageStay(String userId, int seconds, int type) {
        // type is used as the action number and seconds as extra. Type 7 with 30 seconds sends
        // action_7 with id userId and extra "30".
        StatisticsManager2.track(type, userId, String.valueOf(seconds));
    }

    private static int parseInt(String value) {
        // Any parse failure, including null, yields 0. Callers then send request, type or trade
        // value 0.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
