/*
 * Robolectric tests that drive the broker trading screens end to end against a StubServer, which
 * setUp starts with no app user logged in and tearDown stops. Each test opens its activities
 * through open, which records their controllers so tearDown can shut them down in order. Screens
 * that an activity starts are picked up through next, which polls the shadow for the started
 * intent and builds that class with it. The static view helpers walk the decor view tree
 * depth-first to find fields by hint, texts to tap and buttons to press, and T0RobotTest reuses
 * all and field. Many tests first log in through accountPage, which leaves
 * TradeHuaxinManager.INSTANCE logged in, and then check toasts, list texts or the screens'
 * balances.
 */
package com.talrevel.trade.hx;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.huaxintrade.activity.HxLoginActivity;
import com.talrevel.stock.quant.fragment.ToHuaXinLoginDialogFragment;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.strategy.StrategyNewDetailActivity;
import com.talrevel.trade.hx.activity.TradeHxFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Trading through the Huaxin broker against the stand-in broker (seed "brokerHx"). */
@RunWith(RobolectricTestRunner.class)
public class TradeHuaxinTest {
    /**
     * The account info test also expects this number in its text, so changing it means changing
     * that expected string too.
     */
    private static final String MOBILE = "13800000000";   // seed: app user and broker account 880001 / 123456
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh server with no app session, so only the follow test,
        // which needs one, calls StartPath.logIn.
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Holds the controllers of every activity built through open, in opening order, so tearDown
     * can destroy them.
     */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen; tearDown closes it (its polls and subscriptions end with it). */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so tearDown still cleans it up if setup throws.
        opened.add(c);
        // setup runs create, start, resume and makes the activity visible, so its views exist and
        // isShown checks work right away.
        return c.setup().get();
    }

    @After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                // The lifecycle steps run in this order. An activity that has already finished can
                // throw here, and that is swallowed so the remaining controllers and the server
                // still get shut down.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        // The server is stopped last, after the screens that might still call it have been
        // destroyed.
        StartPath.stopServer(server);
    }

    /**
     * Walks the tree depth-first in pre-order: the view itself, then each child's subtree in child
     * index order, all appended to into, which is returned. For example, a LinearLayout holding a
     * TextView and a FrameLayout with an EditText yields [LinearLayout, TextView, FrameLayout,
     * EditText].
     */
    public static List<View> all(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Returns the first EditText in tree order whose hint equals the text. Visibility is not
     * checked, so a hidden field with the same hint earlier in the tree would win.
     */
    public static EditText field(Activity a, String hint) {
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    /**
     * Clicks the first TextView in tree order whose text equals the given text. Button extends
     * TextView, so buttons match too.
     */
    public static void tap(Activity a, String text) {
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            // isShown requires the view and all its ancestors to be visible, so texts on hidden
            // tabs or gone layouts are skipped.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StartPath.texts(a));
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    public static String toast() {
        for (View v : all(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /** Taps the last shown button with this text (the order form's submit button follows its side buttons). */
    static void press(Activity a, String text) {
        View last = null;
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof Button && text.contentEquals(((Button) v).getText()) && v.isShown()) {
                last = v;
            }
        }
        assertNotNull(text, last);
        last.performClick();
    }

    /** The screen the activity starts next, created. */
    private Activity next(Activity from, Class<? extends Activity> type) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it polled.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to next
        // consumes one started screen.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Only the target class is checked. The intent, extras included, is passed as-is to the
        // new activity.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return open(type, next[0]);
    }

    /** Taps the list row showing this text. */
    static void tapRow(Activity a, String text) {
        // Climbs from the matching text to its nearest ancestor that has a click listener, such as
        // a list row, and clicks that view. Unlike tap, visibility is not checked.
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + StartPath.texts(a));
    }

    /**
     * Follow path: the app user logs in, the strategy detail opens, its login dialog is confirmed,
     * and the broker login is filled. The login screen must then finish with RESULT_OK, and the
     * manager must hold account 880001 before the sale page for the strategy's trade opens.
     */
    @Test
    public void followPathLogsInToTheBrokerAndOpensTheOrderWithTheAccountsPositions() throws Exception {
        StartPath.logIn(server, MOBILE);
        // The bare Activity only serves as the context that launch starts the detail screen from.
        // The started intent is then used to build that screen.
        Activity from = open(Activity.class);
        StrategyNewDetailActivity.Companion.launch(from, 4, 40, false);
        AppCompatActivity detail = (AppCompatActivity) open(StrategyNewDetailActivity.class,
                shadowOf(from).getNextStartedActivity());
        // The wait covers both the tagged fragment being present and its view having been created,
        // because the commit button is looked up in that view.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("login") != null
                && detail.getSupportFragmentManager().findFragmentByTag("login").getView() != null);
        ToHuaXinLoginDialogFragment ask = (ToHuaXinLoginDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("login");
        ask.getView().findViewById(com.talrevel.stock.app2.R.id.commitBtn).performClick();
        // This is read without waiting, so the click must start the login screen at once.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HxLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = open(HxLoginActivity.class, next);
        waitFor(() -> shows(login, "手机号"));
        field(login, "手机号").setText(MOBILE);
        field(login, "资金账号").setText("880001");
        field(login, "交易密码").setText("123456");
        press(login, "登录");
        // Both conditions are polled, because the login finishes only after the server has
        // answered.
        waitFor(() -> login.isFinishing() && shadowOf(login).getResultCode() == Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("880001", TradeHuaxinManager.INSTANCE.tradeHxBrokerIdValue());

        // the strategy's trade row: follow it through the broker (StrategyHistoryAdapter's order)
        Activity sale = salePage(0, "600519", "贵州茅台", "贵州茅台", "1688.50");
    }

    @Test
    public void wrongBrokerPasswordStaysOnTheLogin() throws Exception {
        // Fragment type 0 is the same entry accountPage uses. Here the seeded account is submitted
        // with a wrong password.
        Intent intent = new Intent(app, TradeHxFragmentActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 0);
        TradeHxFragmentActivity page = open(TradeHxFragmentActivity.class, intent);
        waitFor(() -> shows(page, "手机号"));
        field(page, "手机号").setText(MOBILE);
        field(page, "资金账号").setText("880001");
        field(page, "交易密码").setText("111111");
        // The reset comes before the press, so the wait returns only on a toast raised by this
        // login attempt.
        org.robolectric.shadows.ShadowToast.reset();
        press(page, "登录");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // After the refusal the token is still empty, and the form, with its account-opening link,
        // is still on screen.
        assertTrue(TradeHuaxinManager.INSTANCE.getTradeHxUserToken().isEmpty());
        assertTrue(StartPath.texts(page).contains("没有账户？立即开户"));
    }
    /** The account page (the login, then the assets), logged in through its form. */
    private TradeHxFragmentActivity accountPage(String... shown) throws Exception {
        // Fragment type 0 shows the login form while the manager is logged out and the assets once
        // it is logged in. The form is filled only when logged out, so a second call in the same
        // test reuses the session.
        Intent intent = new Intent(app, TradeHxFragmentActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 0);
        TradeHxFragmentActivity page = open(TradeHxFragmentActivity.class, intent);
        if (!TradeHuaxinManager.INSTANCE.isLogin()) {
            waitFor(() -> shows(page, "手机号"));
            field(page, "手机号").setText(MOBILE);
            field(page, "资金账号").setText("880001");
            field(page, "交易密码").setText("123456");
            press(page, "登录");
        }
        // Waits until logged in and every expected text is shown. With no arguments the list is
        // empty and containsAll is true, so only the login is awaited.
        waitFor(() -> TradeHuaxinManager.INSTANCE.isLogin() && StartPath.texts(page).containsAll(java.util.Arrays.asList(shown)));
        return page;
    }

    /** Whether the screen shows this text or a field with this hint. */
    private static boolean shows(Activity a, String text) {
        // Matches a shown TextView by its text or by its hint. String.valueOf turns a null hint
        // into the string "null" instead of throwing.
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof TextView && v.isShown() && (text.contentEquals(((TextView) v).getText())
                    || text.contentEquals(String.valueOf(((TextView) v).getHint())))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void accountPageLogsInAndShowsAssetsPositionsAndTheNoticeWithThePhone() throws Exception {
        // The seeded assets and holding appear after login. Confirming the trading-hours notice
        // dialog must set the manager's notice-shown flag.
        TradeHxFragmentActivity page = accountPage("268850.00", "贵州茅台");
        waitFor(() -> shows(page, "交易时间为交易日 9:30-11:30、13:00-15:00，如有疑问请致电客服95390"));
        tap(page, "确定");
        assertTrue(TradeHuaxinManager.INSTANCE.isTradeHxUserNoticeDialogShowed());
    }

    private Activity salePage(int saleType, String code, String name, String... shown) throws Exception {
        // Starts the follow-sale screen from a bare activity through the manager's launcher,
        // passing saleType, code, name and the extras "40" and "4". It then waits until every
        // expected text is on screen.
        Activity from = open(Activity.class);
        TradeHuaxinManager.startHxFollowSaleActivity(from, saleType, code, null, name, null, "40", "4");
        Activity page = next(from, TradeHxFragmentActivity.class);
        waitFor(() -> StartPath.texts(page).containsAll(java.util.Arrays.asList(shown)));
        return page;
    }

    /** Places an order on the sale page: price, quantity, the submit button. */
    private void order(Activity sale, String side, String price, String quantity) throws Exception {
        // The price and quantity are set directly on the EditTexts. The side is clicked with
        // press, so the last matching button, the form's submit button, is the one clicked.
        field(sale, "委托价格").setText(price);
        field(sale, "委托数量（股）").setText(quantity);
        // The reset ensures the wait returns on the toast this submission raises, not on one left
        // from earlier.
        org.robolectric.shadows.ShadowToast.reset();
        press(sale, side);
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
    }

    /** Opens the sale page's list tab and waits for the text. */
    private static List<String> tab(Activity sale, String title, String shown) throws Exception {
        // tap clicks the first shown text equal to the title, which is the tab header. The
        // returned list is a snapshot taken once the awaited text appears.
        tap(sale, title);
        waitFor(() -> StartPath.texts(sale).contains(shown));
        return StartPath.texts(sale);
    }

    @Test
    public void buyOrderFillsAndShowsInPositionsAndTodaysDeals() throws Exception {
        // Buys 100 shares with a limit of 130, above the 128.90 quote. The deals tab must show 100
        // × 128.90 = 12890.00, and the account page must show the new holding, cash of 100000.00 −
        // 12890.00 = 87110.00, and two positions.
        accountPage();
        Activity sale = salePage(0, "000858", "五粮液", "五粮液");
        order(sale, "买入", "130", "100");
        // filled at the quote 128.90
        assertEquals("委托已提交", toast());
        tab(sale, "成交", "12890.00");
        accountPage("五粮液", "87110.00", "当前持仓(2)");
    }

    @Test
    public void aCodeTypedOnTheFormIsLookedUpBeforeAnythingIsOrdered() throws Exception {
        // The sale page opens on one stock, and the form's code field is then retyped to another.
        accountPage();
        Activity sale = salePage(0, "600519", "贵州茅台", "贵州茅台");
        field(sale, "股票代码").setText("000858");
        field(sale, "委托价格").setText("130");
        field(sale, "委托数量（股）").setText("100");
        // This first press is expected to look up the typed code and show its name. Only the
        // second submission, through order, is checked for a fill.
        press(sale, "买入");
        waitFor(() -> StartPath.texts(sale).contains("五粮液"));
        order(sale, "买入", "130", "100");
        assertEquals("委托已提交", toast());
        tab(sale, "成交", "12890.00");
    }

    @Test
    public void aShortStoredAccountIsMaskedWholeOnTheLogin() throws Exception {
        // commit writes synchronously, so the short account is stored before the screen reads it.
        // A four-character account must show fully masked, unlike the partly visible 88*****001 in
        // the info test.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("trade_hx_user_account", "8801").commit();
        Intent intent = new Intent(app, TradeHxFragmentActivity.class).putExtra("BUNDLE_FRAGMENT_TYPE", 0);
        TradeHxFragmentActivity page = open(TradeHxFragmentActivity.class, intent);
        waitFor(() -> shows(page, "华鼎证券(*****)"));
    }

    @Test
    public void orderAboveTheCashIsRefused() throws Exception {
        accountPage();
        Activity sale = salePage(0, "600519", "贵州茅台", "贵州茅台");
        // 1700 × 1000 = 1,700,000 is more than the account's cash, so the order must be refused
        // with a toast and must never show as open.
        order(sale, "买入", "1700", "1000");
        assertEquals("可用资金不足", toast());
        // Here the awaited text is the tab title itself, so this only waits for the tab to be
        // shown.
        List<String> orders = tab(sale, "委托", "委托");
        // Idles 500 ms after the list is shown, giving a late entry time to appear before the
        // negative check.
        StartPath.idle(500);
        assertFalse(orders.toString(), StartPath.texts(sale).contains("未成交"));
    }

    @Test
    public void openOrderIsCancelledAndItsMoneyComesBack() throws Exception {
        accountPage();
        Activity sale = salePage(0, "000858", "五粮液", "五粮液");
        // A buy at 120, below the 128.90 quote, stays open. Cancelling it must bring the cash back
        // to 100000.00.
        order(sale, "买入", "120", "100");
        tab(sale, "委托", "未成交");
        // Keeps the last shown handle button in tree order. With one open order, that is its
        // cancel button.
        View cancel = null;
        for (View v : all(sale.getWindow().getDecorView(), new ArrayList<>())) {
            if (v.getId() == com.talrevel.trade.R.id.stockHandleBtn && v.isShown()) {
                cancel = v;
            }
        }
        assertNotNull(cancel);
        cancel.performClick();
        // The counter lives in an array so the lambda can change it. Every 25th poll taps the
        // order tab again, which makes the list reload.
        int[] polls = {0};
        waitFor(() -> {
            if (++polls[0] % 25 == 0) {
                tap(sale, "委托");   // the list reloads when shown again
            }
            return StartPath.texts(sale).contains("已撤单");
        });
        accountPage("100000.00");
    }

    @Test
    public void bankTransferChangesTheBalance() throws Exception {
        // Transfers 20000 in from the bank: the first bank password is refused with a toast, and
        // with the second one the transferable amount goes from 100000.00 to 120000.00.
        accountPage();
        Activity transfer = open(com.talrevel.trade.hx.activity.BankTransferActivity.class);
        waitFor(() -> String.join(" ", StartPath.texts(transfer)).contains("可转出：100000.00"));
        field(transfer, "转账金额").setText("20000");
        field(transfer, "密码").setText("000000");
        org.robolectric.shadows.ShadowToast.reset();
        press(transfer, "确认转账");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("银行密码错误", toast());
        field(transfer, "密码").setText("654321");
        // There is no toast reset before this press, because success is awaited through the
        // changed amount, not through a toast.
        press(transfer, "确认转账");
        waitFor(() -> String.join(" ", StartPath.texts(transfer)).contains("可转出：120000.00"));
    }

    @Test
    public void oneKeyIpoSubscriptionIsRecordedOnce() throws Exception {
        // The first one-key subscription must be accepted and the second press refused, so the
        // subscription is recorded only once.
        accountPage();
        Activity ipo = open(com.talrevel.trade.hx.activity.NewStockPurchaseActivity.class);
        waitFor(() -> StartPath.texts(ipo).contains("华鼎新材 732001  18.60  可申购5000股"));
        org.robolectric.shadows.ShadowToast.reset();
        press(ipo, "一键申购");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("申购已提交", toast());
        // Resetting between the two presses makes the second assertion read the second press's
        // toast.
        org.robolectric.shadows.ShadowToast.reset();
        press(ipo, "一键申购");
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("已申购", toast());
    }

    @Test
    public void conditionOrderIsListed() throws Exception {
        // The seeded condition order for 600519, with its 100-share quantity, must appear on the
        // monitoring sheet.
        accountPage();
        Activity sheet = open(com.talrevel.trade.hx.activity.ConditionSheetActivity.class);
        waitFor(() -> StartPath.texts(sheet).contains("贵州茅台(600519)"));
        assertTrue(StartPath.texts(sheet).contains("100股"));
    }

    @Test
    public void expiredBrokerSessionAsksToLogInAgain() throws Exception {
        // The stored token is one the server does not accept. Opening the sale page must show the
        // re-login prompt and clear the token.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("trade_hx_user_token", "expired").commit();
        Activity sale = salePage(0, "600519", "贵州茅台", "交易登录已失效，请重新登录");
        assertTrue(TradeHuaxinManager.INSTANCE.getTradeHxUserToken().isEmpty());
        tap(sale, "重新登录");
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(sale).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertEquals(TradeHxFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from fragment type 0.
        assertEquals(0, next.getIntExtra("BUNDLE_FRAGMENT_TYPE", -1));
    }

    @Test
    public void conditionOrderMadeOnTheFormIsMonitored() throws Exception {
        // The new button leads to a chooser, and its price-trigger row leads to the form. An empty
        // submit is refused, then the code, a trigger price of 120.00 and 100 shares are filled in
        // and confirmed. The order's note must then show on a newly opened sheet.
        accountPage();
        Activity sheet = open(com.talrevel.trade.hx.activity.ConditionSheetActivity.class);
        sheet.findViewById(com.talrevel.trade.R.id.createNewBtn).performClick();
        Activity choose = next(sheet, TradeHxFragmentActivity.class);
        waitFor(() -> StartPath.texts(choose).contains("到价单"));
        tapRow(choose, "到价单");
        Activity form = next(choose, TradeHxFragmentActivity.class);
        press(form, "提交条件单");
        // This is read without waiting, so the empty form's toast must be raised at once.
        assertEquals("请完善条件单信息", toast());
        field(form, "股票代码").setText("000858");
        waitFor(() -> StartPath.texts(form).contains("五粮液"));
        ((com.talrevel.trade.widget.SnappingStepper) form.findViewById(com.talrevel.trade.R.id.etTriggerPrice)).tvStepperContent.setText("120.00");
        ((com.talrevel.trade.widget.SnappingStepper) form.findViewById(com.talrevel.trade.R.id.etCommissionNum)).tvStepperContent.setText("100");
        // The steppers' inner text views were set directly, without using their step buttons.
        press(form, "提交条件单");
        tap(form, "确定");
        waitFor(form::isFinishing);
        // A new sheet instance is opened so its lists load after the order was created.
        Activity monitored = open(com.talrevel.trade.hx.activity.ConditionSheetActivity.class);
        waitFor(() -> monitoredNotes(monitored).contains("股价到达120.00元时买入100股"));
    }

    /** The notes of the condition orders the monitoring page's lists hold. */
    private static List<String> monitoredNotes(Activity page) {
        // Collects the notes from every RecyclerView whose adapter is a BaseQuickAdapter, shown or
        // not, and treats each item as a TradeConditionOrder.
        List<String> notes = new ArrayList<>();
        for (View v : all(page.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView
                    && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
                for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) v).getAdapter()).getData()) {
                    notes.add(((com.talrevel.trade.hx.entity.TradeConditionOrder) o).getNote());
                }
            }
        }
        return notes;
    }

    @Test
    public void reverseRepoFromTheAssetsMenuLendsCashAndIsListedAsMine() throws Exception {
        // The mine row pairs 100 with 10000.00, so each unit counts as 100. Fifteen units make
        // 1500, not a multiple of 1000, and are refused. A hundred units make 10000, leaving cash
        // of 100000.00 − 10000.00 = 90000.00 beside the unchanged 268850.00.
        TradeHxFragmentActivity assets = accountPage("268850.00");
        assets.findViewById(com.talrevel.trade.R.id.action_transfer_trade).performClick();
        Activity repo = next(assets, TradeHxFragmentActivity.class);
        waitFor(() -> StartPath.texts(repo).contains("GC001  204001"));
        tapRow(repo, "GC001  204001");
        Activity sale = next(repo, TradeHxFragmentActivity.class);
        order(sale, "卖出", "1.85", "15");
        assertEquals("逆回购须为1000元的整数倍", toast());
        order(sale, "卖出", "1.85", "100");
        assertEquals("委托已提交", toast());
        TradeHxFragmentActivity after = accountPage("268850.00", "90000.00");
        after.findViewById(com.talrevel.trade.R.id.action_transfer_trade).performClick();
        Activity mine = next(after, TradeHxFragmentActivity.class);
        tap(mine, "我的逆回购");
        waitFor(() -> StartPath.texts(mine).contains("GC001  100  10000.00"));
    }

    @Test
    public void accountInfoShowsTheAccountAndBusinessHandlingOpensTheBrokersPages() throws Exception {
        TradeHxFragmentActivity assets = accountPage("268850.00");
        assets.findViewById(com.talrevel.trade.R.id.action_query_actv).performClick();
        Activity info = next(assets, com.talrevel.trade.hx.activity.TradeHxInfoActivty.class);
        assertTrue(StartPath.texts(info).toString(), StartPath.texts(info).contains("华鼎证券(88*****001)\n手机号：13800000000"));
        tap(info, "业务办理");
        Activity business = next(info, TradeHxFragmentActivity.class);
        waitFor(() -> shows(business, "风险测评"));
        // the pages come from the broker's answers after the login (risk test, board config)
        String[] url = new String[1];
        for (String[] row : new String[][] {{"风险测评", "quantum/risk/index.html"}, {"科创板权限开通", "quantum/star/index.html"}}) {
            // The tap is repeated until the address matches the server base plus the path, because
            // the addresses come from the server's answers after the login. Each tap's started
            // intent is read straight away.
            waitFor(() -> {
                tap(business, row[0]);
                url[0] = shadowOf(business).getNextStartedActivity().getStringExtra("url");
                return url[0].equals(server.base() + row[1]);
            });
        }
        tap(business, "开户");   // the web account opening (A4-H12), with the client's ip and app
        // Only the fixed part of the query is checked, since the client's address follows it.
        String open = shadowOf(business).getNextStartedActivity().getStringExtra("url");
        assertTrue(open, open.contains("account/?qdid=xt&register=true&reg_channel=NGWAPPW3&cip="));
        // The info screen is still built after business was opened from it. Logging out must clear
        // the manager and finish info.
        tap(info, "退出登录");
        assertFalse(TradeHuaxinManager.INSTANCE.isLogin());
        assertTrue(info.isFinishing());
    }

    @Test
    public void normalTradeChooserOpensTheHuaxinLogin() throws Exception {
        // The general trade entry opens a chooser. Tapping the broker there opens another
        // NormalTradeActivity that shows the broker's login with its account-opening link.
        Activity from = open(Activity.class);
        com.talrevel.trade.TradeManager.startNormalTradePage(from);
        Activity chooser = next(from, com.talrevel.trade.co.activity.NormalTradeActivity.class);
        waitFor(() -> StartPath.texts(chooser).contains("华鑫证券"));
        tap(chooser, "华鑫证券");
        Activity broker = next(chooser, com.talrevel.trade.co.activity.NormalTradeActivity.class);
        waitFor(() -> StartPath.texts(broker).contains("没有账户？立即开户"));
    }
}
