/*
 * Robolectric tests of the T1 strategy follow flow, driven from a blank host activity through
 * TradeManager.startT1StrategyFollowPage to the follow page and its trade record page. Each test
 * fills forms, taps controls and reads page texts, toasts and adapter data as the stub server
 * answers. Helpers build on each other: followPage opens the page, authPage also logs in, and
 * authorize submits the authorization form. Every activity built is kept in opened so that
 * tearDown can end it before the server stops. Requests finish asynchronously, so every check
 * polls with waitFor or awaitShown instead of reading once.
 */
package com.talrevel.trade.t1;

import static com.talrevel.stock.start.StartPath.waitFor;
import static com.talrevel.trade.hx.TradeHuaxinTest.field;
import static com.talrevel.trade.hx.TradeHuaxinTest.tap;
import static com.talrevel.trade.hx.TradeHuaxinTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.start.StartPath;
import com.talrevel.trade.R;
import com.talrevel.trade.TradeManager;
import com.talrevel.trade.robot.TradeRobotManager;
import com.talrevel.trade.t1.activity.T1StrategyFollowActivity;
import com.talrevel.trade.t1.activity.T1StrategyFollowTradeRecordActivity;

import app.trade.model.OrderListItemEntity;
import app.trade.model.StockListItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** T1 strategy follow (TradeManager.startT1StrategyFollowPage) against the stand-in broker's follow service. */
@RunWith(RobolectricTestRunner.class)
public class T1StrategyFollowTest {
    /**
     * Started afresh for each test in setUp; the tests read the requests it received and override
     * its answers.
     */
    private StubServer server;
    /**
     * Every controller built by open, kept so tearDown can take each activity back down its
     * lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StartPath.server();
        // Robolectric creates no content providers by itself, so ContextProvider is created and
        // registered under this authority before any page starts.
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
    }

    @After
    public void tearDown() {
        // Ends each opened activity so that none survives into the next test; a controller whose
        // activity has already finished throws, and the throw is ignored.
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // Stopped only after the activities are destroyed.
        StartPath.stopServer(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when this returns.
        return c.setup().get();
    }

    private Activity next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Robolectric records a started activity but does not launch it, so this polls the
        // caller's shadow for the intent; the one-element array lets the lambda keep it.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The recorded intent is used to build the activity, so the new page gets the extras the
        // caller passed.
        return open(type, next[0]);
    }

    private void awaitShown(Activity page, String... texts) throws InterruptedException {
        // Fails after 15 s; until then every given text must be on the page at the same time.
        long end = System.currentTimeMillis() + 15000;
        while (!StartPath.texts(page).containsAll(Arrays.asList(texts))) {
            // The message is the page's current texts, so a timeout shows what the page was
            // showing.
            assertTrue(StartPath.texts(page).toString(), System.currentTimeMillis() < end);
            // Idles the main looper between checks, letting pending answers reach the views.
            StartPath.idle(40);
        }
    }

    /** Taps the login button until the login is sent (the button ignores a tap within 800 ms of the last one). */
    private void logIn(Activity page) throws InterruptedException {
        waitFor(() -> {
            for (StubServer.Received r : server.received()) {
                // Checks for the request before tapping, so no further tap is made once the login
                // has been sent.
                if (r.path.equals("/hx-robot-api/robot/RobotLogin/Login")) {
                    return true;
                }
            }
            page.findViewById(R.id.loginBtn).performClick();
            return false;
        });
    }

    /** The follow page of strategy 4 as the facade opens it. */
    private Activity followPage() throws InterruptedException {
        // A bare AppCompatActivity with no intent serves only as the caller of the facade.
        AppCompatActivity from = open(AppCompatActivity.class, null);
        TradeManager.INSTANCE.startT1StrategyFollowPage(from, 4);
        return next(from, T1StrategyFollowActivity.class);
    }

    /** Logs in on the follow page's login form; the strategy is not yet authorized: the authorization page. */
    private Activity authPage() throws InterruptedException {
        Activity page = followPage();
        // The fields are filled only once the login form's title is shown.
        awaitShown(page, "交易登录");
        ((EditText) page.findViewById(R.id.tradeAccountEditView)).setText("880001");
        ((EditText) page.findViewById(R.id.tradePasswordEditView)).setText("123456");
        logIn(page);
        // The cash of 100000.00 and the range of 10000 to 500000 come from the server's login
        // answer; the bounds test depends on these numbers.
        awaitShown(page, "趋势跟踪", "可用资金：100000.00元", "授权资金范围：10000~500000元");
        return page;
    }

    private void authorize(Activity page, String funds, String stopLoss) throws InterruptedException {
        tap(page, "开始授权");
        // The form is filled only after its text is shown; field() finds each input by the text
        // shown with it.
        waitFor(() -> StartPath.texts(page).contains("零股处理"));
        field(page, "可用资金100000.00元").setText(funds);
        field(page, "止损比例(%)").setText(stopLoss);
        // Clears earlier toasts, so toast() after the tap reads the answer to this confirmation.
        ShadowToast.reset();
        tap(page, "确定");
    }

    @Test
    public void followLogsInAuthorizesBuysTheHoldingsAndPauses() throws Exception {
        Activity page = authPage();
        authorize(page, "100000", "10");
        // the fund splits by the holdings' values: one lot of 300750 (210.05), none of 600519 (1688.50)
        awaitShown(page, "运行中", "100000.00元", "10000.00元", "905.00", "参考市值 21005.00 仓位 21.01%");
        // The holdings list is read from the adapter's data, not from the views, so the check does
        // not depend on what the rows draw.
        List<?> held = ((BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter()).getData();
        assertEquals("300750", ((StockListItemEntity) held.get(0)).securityId);
        assertEquals(1, held.size());
        assertEquals("授权成功", toast());

        // Opening this control offers the pause entry; the page then shows the paused state.
        page.findViewById(R.id.auth_alter_actv).performClick();
        waitFor(() -> StartPath.texts(page).contains("运行中，点击暂停"));
        tap(page, "运行中，点击暂停");
        awaitShown(page, "暂停中");

        // The more menu holds the trade record entry, which starts the record page.
        page.findViewById(R.id.strategy_more_aciv).performClick();
        waitFor(() -> StartPath.texts(page).contains("交易记录"));
        tap(page, "交易记录");
        Activity records = next(page, T1StrategyFollowTradeRecordActivity.class);
        // the list is in the view tree only once the status layout shows the content
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> (list[0] = records.findViewById(R.id.recycler_view)) != null
                && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == 1);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list[0].getAdapter();
        OrderListItemEntity bought = (OrderListItemEntity) rows.getData().get(0);
        // The one order is the lot from the authorization: 100 shares of 300750 bought at 210.05
        // and filled.
        assertEquals("宁德时代 买入 210.05 100 已成交", String.join(" ", bought.getSecurityName(), bought.sideNote,
                bought.getPrice(), bought.getQuantity(), bought.getOrderStatusNote()));
    }

    @Test
    public void recordsThatFailToLoadShowTheErrorAndItsRetry() throws Exception {
        Activity page = authPage();
        authorize(page, "100000", "10");
        awaitShown(page, "运行中");
        // the first answer is the service's error, the retry meets a failing server
        int[] calls = {0};
        // Replaces the order list answer for this test only. The counter is in an array so the
        // lambda can change it: the first call sees 0, which is not above 0, and gets errorCode
        // -1; the second sees 1 and gets HTTP 500.
        server.onPath("POST", "/follow/v1/SmartOrder/GetOrderList", p -> {
            if (calls[0]++ > 0) {
                throw new StubServer.Refusal(500, "服务繁忙");
            }
            com.google.gson.JsonObject refused = new com.google.gson.JsonObject();
            refused.addProperty("errorCode", -1);
            refused.addProperty("errorMsg", "服务繁忙");
            return refused;
        });
        page.findViewById(R.id.strategy_more_aciv).performClick();
        waitFor(() -> StartPath.texts(page).contains("交易记录"));
        tap(page, "交易记录");
        Activity records = next(page, T1StrategyFollowTradeRecordActivity.class);
        waitFor(() -> calls[0] == 1);
        // After the first answer the page is given time to show its error state before it is read.
        StartPath.idle(1000);
        assertTrue(StartPath.texts(records).toString(), StartPath.texts(records).containsAll(Arrays.asList("加载失败", "点击重试")));
        tap(records, "点击重试");
        // The tap on retry must send a second request; the page then shows the same error state
        // for the HTTP failure.
        waitFor(() -> calls[0] == 2);
        StartPath.idle(1000);
        assertTrue(StartPath.texts(records).toString(), StartPath.texts(records).containsAll(Arrays.asList("加载失败", "点击重试")));
    }

    @Test
    public void authorizationOutsideTheBoundsOrAboveTheCashIsRefused() throws Exception {
        Activity page = authPage();
        // 5000 is below the lower bound of 10000, so the bounds toast comes first.
        authorize(page, "5000", "10");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权资金须在10000~500000元之间", toast());
        // 200000 lies within 10000 to 500000 but above the 100000.00 of cash, so the funds check
        // refuses it.
        field(page, "可用资金100000.00元").setText("200000");
        // Reset again, so the wait below cannot be met by the bounds toast.
        ShadowToast.reset();
        tap(page, "确定");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("可用资金不足", toast());
        // The start button is still shown, so neither attempt authorized the strategy.
        assertTrue(StartPath.texts(page).contains("开始授权"));
    }

    @Test
    public void wrongPasswordStaysOnTheLogin() throws Exception {
        Activity page = followPage();
        awaitShown(page, "交易登录");
        ((EditText) page.findViewById(R.id.tradeAccountEditView)).setText("880001");
        ((EditText) page.findViewById(R.id.tradePasswordEditView)).setText("111111");
        ShadowToast.reset();
        logIn(page);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("资金账号或密码错误", toast());
        // A failed login leaves the strategy token empty.
        assertTrue(TradeRobotManager.INSTANCE.getCurrentStrategyToken().isEmpty());
    }

    @Test
    public void expiredStrategyTokenReturnsToTheLogin() throws Exception {
        // Stores a token before the page opens, so the page starts as if logged in; the test
        // expects the page to clear it and return to the login form.
        TradeRobotManager.INSTANCE.saveStrategyToken("expired", TradeRobotManager.RobotTradeLoginType.NORMAL_LOGIN.getValue());
        Activity page = followPage();
        waitFor(() -> TradeRobotManager.INSTANCE.getCurrentStrategyToken().isEmpty());
        awaitShown(page, "交易登录");
        // isShown() also needs every parent to be visible, so this checks that the form is really
        // on screen, not only in the view tree.
        assertTrue(page.findViewById(R.id.tradeAccountEditView).isShown());
    }
}
