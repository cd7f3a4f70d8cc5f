/*
 * Drives StockDetailActivity and its fragments end to end under Robolectric against a StubServer
 * that is started logged out before each test and stopped after it. Screens are opened through
 * StartPath the way the program navigates. The test then idles the looper or polls with waitFor
 * until the server's answers are drawn. Assertions read the shown texts, read the chart's
 * entityData by reflection, or count requests by id on the server. Some tests reshape an answer
 * with server.on, switch to landscape, push quotes through server.quotes, or log in by calling the
 * SMS and login requests directly.
 */
package com.talrevel.stock.detail;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.tool.StockListHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/** A stock's detail against the stand-in: quote, five levels, K-line bars, watch list, fund tab, unknown code, deep link,
 * the network bar when the network goes. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for every test, with no user logged in; tests that need a user log in
        // through logIn.
        server = StartPath.loggedOutServer();
        // the watch list a screen of an earlier test loaded stays in memory; these tests' users start with none
        FavoriteManager.clearStocks(0);
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so a failed test's server is not left running.
        StartPath.stopServer(server);
    }

    /** Opens the detail the way the program does (StockNavigator.openStock) and waits for its answers. */
    private StockDetailActivity open(String innerCode, String code, String name, String market) throws Exception {
        StockDetailActivity activity = StartPath.openStock(innerCode, code, name, market);
        // A fixed 1200 ms of idling lets the detail's first requests come back and render; tests
        // that wait for later events poll with waitFor instead.
        StartPath.idle(1200);
        return activity;
    }

    /**
     * Depth-first search of the view tree that returns the first view of the type, the start view
     * included, or null if there is none.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Number of points the chart holds, 0 when it holds none or reading fails, so waitFor can poll
     * it without throwing while the chart is still loading.
     */
    private static int bars(StockDetailActivity activity) {
        try {
            IEntityData data = chartData(activity);
            return data == null ? 0 : data.size();
        } catch (Exception e) {
            return 0;
        }
    }

    private static IEntityData chartData(StockDetailActivity activity) throws Exception {
        TimeImageView chart = activity.findViewById(R.id.timeImageView);
        // The chart's data is read from its private entityData field by reflection, so renaming
        // that field breaks these tests at runtime rather than at compile time.
        Field field = TimeImageView.class.getDeclaredField("entityData");
        field.setAccessible(true);
        return (IEntityData) field.get(chart);
    }

    private String call(int id, KeyValueData... params) throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // Both the string answer and the failure text ("error " plus the exception) land in the
        // same reference. waitFor stops on either one, so a failed call returns text instead of
        // throwing.
        NetworkRequest.request(id, Arrays.asList(params), String.class, answer::set, e -> answer.set("error " + e));
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Logs in through the stand-in (code by SMS, then login) and keeps the user as the login screen does. */
    private void logIn(String mobile) throws Exception {
        // Request 448 asks for an SMS code, which the server keeps in state.smsCodes under the
        // mobile; request 449 exchanges that code for a token and a user id.
        call(448, new KeyValueData("mobile", mobile));
        JsonObject answer = JsonParser.parseString(call(449, new KeyValueData("mobile", mobile),
                new KeyValueData("code", server.state.smsCodes.get(mobile)))).getAsJsonObject();
        UserData user = new UserData();
        user.setUserToken(answer.get("userToken").getAsString());
        user.setUserId(answer.get("userId").getAsString());
        user.setMobile(mobile);
        // Saved as a login would be, so later watch-list calls send the server-issued token
        // through UserManager.getUserToken.
        UserManager.saveUserData(user, RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsPriceAndChangeAndMinutes() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");

        List<String> texts = StartPath.texts(activity);
        // Texts are compared whole, so the change string must keep its two spaces exactly.
        assertTrue(texts.toString(), texts.contains("1688.50"));
        assertTrue(texts.toString(), texts.contains("+38.50  +2.33%"));
        // The page opens on the minute chart with the five points of the server's minute answer.
        assertEquals(5, chartData(activity).size());
    }

    @Test
    public void chartMadeInCodeTakesATouch() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        // A TimeImageView built in code rather than inflated must still consume a down event,
        // which is what onTouchEvent returning true means.
        TimeImageView chart = new TimeImageView(activity);
        assertTrue(chart.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void landscapeHeadShowsTheDaysHighUnderItsLabel() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        // Switching qualifiers alone does not reach the open activity, so onConfigurationChanged
        // is called by hand with the new configuration.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        StartPath.idle(300);
        assertEquals("1692.00", ((android.widget.TextView) activity.findViewById(R.id.hHighPrice)).getText().toString());
        assertEquals("1648.00", ((android.widget.TextView) activity.findViewById(R.id.hLowPrice)).getText().toString());
    }

    @Test
    public void landscapeHeadShowsTheAmplitudeAndTheVolume() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        StartPath.idle(300);
        // (1692.00 - 1648.00) / 1650.00
        assertEquals("2.67%", ((android.widget.TextView) activity.findViewById(R.id.hAmplitude)).getText().toString());
        // The volume is shown as a number with two decimals and no unit.
        assertEquals("3100000.00", ((android.widget.TextView) activity.findViewById(R.id.hVol)).getText().toString());
    }

    @Test
    public void pushedPriceShowsInTheHead() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        // The price is pushed only after the program has subscribed to 600519; pushed earlier, the
        // move would reach no subscriber.
        waitFor(() -> server.quotes.subscribed("600519"));

        // Moves the price of inner code 1001; the head must show the new value with two decimals.
        server.quotes.move("1001", 1700.00);
        waitFor(() -> StartPath.texts(activity).contains("1700.00"));

        assertTrue(StartPath.texts(activity).toString(), StartPath.texts(activity).contains("1700.00"));
    }

    @Test
    public void stockPickedFromTheListIsSubscribedOnceTheServerConfirms() throws Exception {
        // the list the detail was opened from, as the answer of 506 gives it
        StockListHolder.getInstance().stockList = new Gson().fromJson("{\"list\":["
                + "{\"innercode\":\"1001\",\"stockcode\":\"600519\",\"stockname\":\"贵州茅台\",\"market\":\"1\"},"
                + "{\"innercode\":\"1002\",\"stockcode\":\"000858\",\"stockname\":\"五粮液\",\"market\":\"2\"}]}",
                HorizontalStockListData.class).getList();
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        waitFor(() -> server.quotes.subscribed("600519"));
        // the list of stocks is shown in landscape
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());

        ListView list = activity.findViewById(R.id.horizontal_stock_list);
        // getView builds the second row (000858), and clicking it switches the detail to that
        // stock, which first drops the current subscription.
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(() -> !server.quotes.subscribed("600519"));
        // the quote server confirms the unsubscription with command 2
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Every StockDetailFragment gets the confirmation, so the test need not know which
            // page is the current one.
            if (page instanceof StockDetailFragment) {
                ((StockDetailFragment) page).onSocketMessage("{\"requestType\":2}");
            }
        }
        // 000858 is subscribed only after the confirmation is delivered.
        waitFor(() -> server.quotes.subscribed("000858"));
    }

    @Test
    public void neeqStockProfileTabShowsTheCompanyBrief() throws Exception {
        // Market id 20 opens a profile tab whose company brief and financial figures are separate
        // texts, each of which must match whole.
        StockDetailActivity activity = open("1301", "430047", "诺思兰德", "20");

        List<String> texts = StartPath.texts(activity);
        for (String shown : new String[]{"诺思兰德生物", "2009-01-22", "创新层", "主要财务指标", "营业收入", "5.36亿", "2.75亿股"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    @Test
    public void fiveLevelsAroundThePrice() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");

        ImageDetailFiveLayout five = find(activity.getWindow().getDecorView(), ImageDetailFiveLayout.class);
        // Ten child rows for the levels around the price; row 0's text is compared whole, spacing
        // included.
        assertEquals(10, five.getChildCount());
        assertEquals("1688.51 250  1688.50 250", ((android.widget.TextView) five.getChildAt(0)).getText().toString());
    }

    @Test
    public void marketSwitchOpensAndClosesTheFiveLevels() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        ImageDetailFiveLayout five = find(activity.getWindow().getDecorView(), ImageDetailFiveLayout.class);
        // The panel state is a static flag that outlives a test, so the expected visibility is
        // worked out from its value before the click rather than fixed.
        boolean open = com.talrevel.stock.data.manager.ChartDrawState.marketPanelOpen;

        activity.findViewById(R.id.marketSwitchBtn).performClick();
        assertEquals(open ? android.view.View.GONE : android.view.View.VISIBLE, five.getVisibility());
        // Clicks are debounced, so without switching them back on the second click right after the
        // first would be ignored.
        StartPath.enableClicks();
        activity.findViewById(R.id.marketSwitchBtn).performClick();
        assertEquals(open ? android.view.View.VISIBLE : android.view.View.GONE, five.getVisibility());
    }

    @Test
    public void kLineDrawsTheBarsOfThePeriodAsked() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");

        activity.findViewById(R.id.klBtn).performClick();
        // The daily answer has six bars; waiting on that count instead of a fixed time tells it
        // apart from the five points of the minute chart shown before.
        waitFor(() -> bars(activity) == 6);
        IEntityData day = chartData(activity);
        assertEquals(6, day.size());
        // Close prices are integers here: 168850 stands against the 1688.50 shown in the head.
        assertEquals(168850, day.elementAt(5).getClose());
        assertEquals(1, ((TimeImageView) activity.findViewById(R.id.timeImageView)).getDrawType());   // drawn as K-line

        activity.findViewById(R.id.weekKlBtn).performClick();
        // The weekly answer has two bars, so the change of count marks the week period as loaded.
        waitFor(() -> bars(activity) == 2);
        IEntityData week = chartData(activity);
        assertEquals(2, week.size());
        assertEquals(166000, week.elementAt(0).getHigh());
    }

    /** A minute period the page cannot show (a fund's row has no minute ids, 10 minutes is no period) keeps the time chart;
     * 5 minutes of a stock opens its minute K-line. */
    @Test
    public void minutePeriodItCannotShowKeepsTheTimeChart() throws Exception {
        // klineIndex 0 is the time chart. The fund (market 16) and the 10-minute period both stay
        // there, while 5 minutes of a stock moves to index 5.
        assertEquals(0, openOnMinutes("1401", "510300", "沪深300ETF", "16", 5).klineIndex);
        assertEquals(0, openOnMinutes("1001", "600519", "贵州茅台", "1", 10).klineIndex);
        assertEquals(5, openOnMinutes("1001", "600519", "贵州茅台", "1", 5).klineIndex);
    }

    /** Opens the detail on a minute K-line as the web pages ask for it (StockNavigator.moveToQuoteOnMinuteTab). */
    private StockDetailFragment openOnMinutes(String innerCode, String code, String name, String market, int minutes) throws Exception {
        // With no current activity, StockNavigator starts the screen from appContext, so its
        // intent is recorded where StartPath.started finds it.
        StockNavigator.currentActivity = null;
        StockNavigator.appContext = RuntimeEnvironment.getApplication();
        StockNavigator.moveToQuoteOnMinuteTab(MarketTypeResolver.getMarketType(market), name, code, innerCode, market, minutes);
        StockDetailActivity activity = org.robolectric.Robolectric.buildActivity(StockDetailActivity.class,
                StartPath.started(StockDetailActivity.class)).setup().get();
        StartPath.idle(1200);
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof StockDetailFragment) {
                return (StockDetailFragment) page;
            }
        }
        // Fails with a message instead of returning null when no detail page was attached.
        throw new AssertionError("no detail page");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measures give the dividend tag its size
    public void dividendTagOpensItsDividendUntilScrolledAway() throws Exception {
        // Keeps the server's own handler for 453, so the override can build on its answer.
        StubServer.Handler minutes = server.handler(453);
        server.on(453, p -> {   // 150 one-minute bars, the last one with a dividend
            JsonObject answer = minutes.handle(p).getAsJsonObject();
            JsonArray bars = answer.getAsJsonArray("list");
            JsonArray many = new JsonArray();
            for (int i = 0; i < 150; i++) {
                // Cycles through the original bars to reach 150 and deep-copies each one, so the
                // repeated JSON objects are not shared.
                many.add(bars.get(i % bars.size()).deepCopy());
            }
            // Only the last bar, index 149, carries the dividend text.
            many.get(149).getAsJsonObject().addProperty("bonusInfo", "10派238.82元");
            answer.add("list", many);
            return answer;
        });
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        activity.findViewById(R.id.minuteKlBtn).performClick();
        // The minute button opens a popup of periods; clicking its one-minute item loads the 150
        // bars from 453.
        StartPath.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "1分").performClick();
        waitFor(() -> bars(activity) == 150);
        TimeImageView chart = activity.findViewById(R.id.timeImageView);
        // A real draw on a bitmap canvas lays out the dividend tag, which the touch below must
        // hit.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        chart.draw(canvas);

        // the last bar's dividend tag sits at its right edge, above the volume bars; dragged right, the chart shows
        // earlier bars and no tag there
        int x = chart.getWidth() - 8;
        // x is 8 px in from the right edge and y is five eighths of the height down, the spot the
        // comment above gives for the last bar's tag.
        int y = chart.getHeight() * 5 / 8;
        touch(chart, android.view.MotionEvent.ACTION_DOWN, x, y);   // the tag shown opens its dividend
        touch(chart, android.view.MotionEvent.ACTION_UP, x, y);
        assertNotNull(StartPath.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10派238.82元"));
        // A drag from mid-chart to the right edge shows earlier bars, and the chart is redrawn so
        // the tag is no longer at the tapped spot.
        touch(chart, android.view.MotionEvent.ACTION_DOWN, x / 2, y / 2);
        touch(chart, android.view.MotionEvent.ACTION_MOVE, x, y / 2);
        touch(chart, android.view.MotionEvent.ACTION_UP, x, y / 2);
        chart.draw(canvas);
        // Keeps the dialog already shown; tapping the same spot again must not open a new one,
        // which assertSame checks.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        touch(chart, android.view.MotionEvent.ACTION_DOWN, x, y);
        touch(chart, android.view.MotionEvent.ACTION_UP, x, y);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    private static void touch(View view, int action, int x, int y) {
        // Each event has down time and event time 0 and no meta state, which is all the chart's
        // handling here reads.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void addsToWatchListFromTheDetail() throws Exception {
        logIn("13900000000");
        StockDetailActivity activity = open("1002", "000858", "五粮液", "2");

        // The first click adds the stock on the server and watchListHas polls request 32 until the
        // code appears; the second click removes it.
        activity.findViewById(R.id.myStockBtn).performClick();
        assertTrue(watchListHas("\"000858\"", true));

        activity.findViewById(R.id.myStockBtn).performClick();
        assertTrue(!watchListHas("\"000858\"", false));
        // Exactly one request 31 reached the server across the two clicks.
        assertEquals(1, server.count(31));
    }

    /** Whether the stand-in's watch list holds the code, asked until it answers as expected (or 10 s have passed). */
    private boolean watchListHas(String code, boolean expected) throws Exception {
        // Polls for up to 10 s with 100 ms of idling between tries. It returns the last answer, so
        // a timeout makes the caller's assertion fail.
        long end = System.currentTimeMillis() + 10000;
        // Callers pass the code with its quotes, so it matches a JSON string value and not part of
        // a longer number.
        boolean has = call(32, new KeyValueData("usertoken", UserManager.getUserToken())).contains(code);
        while (has != expected && System.currentTimeMillis() < end) {
            StartPath.idle(100);
            has = call(32, new KeyValueData("usertoken", UserManager.getUserToken())).contains(code);
        }
        return has;
    }

    @Test
    public void loggedOutAddOpensLogin() throws Exception {
        StockDetailActivity activity = open("1002", "000858", "五粮液", "2");

        activity.findViewById(R.id.myStockBtn).performClick();
        StartPath.idle(100);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.talrevel.stock.LoginNewActivity", next.getComponent().getClassName());
        // No request 30 went out, so the gate stopped the click before any add reached the server.
        assertEquals(0, server.count(30));
    }

    @Test
    public void unknownCodeShowsErrorState() throws Exception {
        StockDetailActivity activity = open("9999", "999999", "无此股", "1");

        // The quote was asked for with request 5, but nothing came of it: no chart data and no
        // price-like text.
        assertTrue(server.count(5) > 0);
        assertEquals(null, chartData(activity));
        for (String text : StartPath.texts(activity)) {
            // Any text that starts with an optional sign, digits and two decimals would be a price
            // or a change taken from a quote.
            assertTrue(text, !text.matches("[-+]?\\d+\\.\\d\\d.*"));
        }
    }

    @Test
    public void fundTabShowsFlowsAndBillboard() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        // The fund tab fills after the first answers, so this polls for the flow figure instead of
        // idling a fixed time.
        waitFor(() -> StartPath.texts(activity).contains("5400.00万"));

        List<String> texts = StartPath.texts(activity);
        assertTrue(texts.toString(), texts.contains("5400.00万"));
        androidx.recyclerview.widget.RecyclerView billboard = activity.findViewById(R.id.longhubangRecyclerView);
        // The billboard holds the server's two rows, and request 969 was sent exactly once.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) billboard.getAdapter()).getData().size());
        assertEquals(1, server.count(969));
    }

    @Test
    public void fundTabDrawsTheFundsFlow() throws Exception {
        StockDetailActivity activity = open("1401", "510300", "沪深300ETF", "16");
        // Market 16 draws its fund flow from request 503, sent once.
        waitFor(() -> StartPath.texts(activity).contains("资金流入:12500.00(万元)"));

        List<String> texts = StartPath.texts(activity);
        assertTrue(texts.toString(), texts.contains("资金流入:12500.00(万元)") && texts.contains("资金流出:11700.00(万元)"));
        com.github.mikephil.charting.charts.BarChart five = activity.findViewById(R.id.bar_chart_five_bay);
        com.github.mikephil.charting.interfaces.datasets.IBarDataSet days = five.getData().getDataSetByIndex(0);
        assertEquals(5, days.getEntryCount());
        // The fifth day's bar is 800, compared with a small float tolerance.
        assertEquals(800f, days.getEntryForIndex(4).getY(), 0.01f);
        assertEquals(1, server.count(503));
    }

    @Test
    public void financeTabShowsTheStatementsWithTheirRates() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        ((com.talrevel.stock.ui.component.tabIndicator.TabSegment) activity.findViewById(com.talrevel.stock.app2.R.id.tabSegment)).selectTab(1);
        // The finance list exists only once its tab is created and holds seven items only once
        // loaded, so both are polled.
        waitFor(() -> activity.findViewById(R.id.recyclerView) != null
                && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 7);
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // the detail's flat placeholder layout leaves the bottom tab no height: the rows are laid out on a tall area
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        // Laying out on 720 by 20000 binds every row, so all of their texts can be read.
        rows.layout(0, 0, 720, 20000);

        List<String> texts = StartPath.texts(activity);
        for (String shown : new String[]{"净利润同比增长", "9.08%", "646.27亿", "2026三季报", "资产合计", "3012.00亿"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        assertEquals(1, server.count(16));
    }

    /** The link selects the market tab first: runs once its HSFragment opens (market part: layout and font asset). */
    @Test
    public void deepLinkOpensTheStockItNames() throws Exception {
        // Runs the whole start from a launch intent carrying the scheme link and gives it 1500 ms.
        StartPath path = new StartPath(server);
        path.run(StartPath.launchIntent("talrevel.scheme://stock/1002/000858/五粮液/2", null), 1500);

        StockDetailActivity detail = null;
        // Keeps the last StockDetailActivity started along the path.
        for (android.app.Activity a : path.started) {
            if (a instanceof StockDetailActivity) {
                detail = (StockDetailActivity) a;
            }
        }
        assertTrue(path.started.toString(), detail != null);
        // A final copy, so the lambda can capture it.
        StockDetailActivity shown = detail;
        waitFor(() -> StartPath.texts(shown).contains("128.90"));
        assertTrue(StartPath.texts(detail).toString(), StartPath.texts(detail).contains("128.90"));
    }

    @Test
    public void lostNetworkShowsTheBarThatOpensNetworkUnAvailable() throws Exception {
        StockDetailActivity activity = open("1001", "600519", "贵州茅台", "1");
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network and broadcasting the connectivity change is what makes the
        // detail show its network bar.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartPath.idle(100);

        // The bar is the parent of the warning text, and clicking it must start
        // NetworkUnAvailableActivity.
        View bar = (View) StartPath.find(activity.getWindow().getDecorView(), "网络不可用，请检查网络设置").getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertNotNull(StartPath.started(NetworkUnAvailableActivity.class));
    }
}
