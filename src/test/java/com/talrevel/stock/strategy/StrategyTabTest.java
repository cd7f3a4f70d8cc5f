/*
 * Drives the strategy tab and its pages in Robolectric against a stub server seeded with
 * strategies. It covers the square's lists, the detail page as seen by logged-out, new and trial
 * users, the subscribe and renew flows, the risk check, the all-records page and the push
 * settings. Each test gets a fresh logged-out server in setUp and logs a user in when it needs
 * one. It then either reaches the tab through the full start path or builds a page from the intent
 * that page's own launcher produces. Started activities are read off the application's shadow, so
 * each check first clears that queue and then takes the next intent that is not the permission
 * splash.
 */
package com.talrevel.stock.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.PayManager;
import com.talrevel.stock.quant.fragment.StrategyRiskDialogFragment;
import com.talrevel.stock.quant.fragment.ToHuaXinLoginDialogFragment;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.trade.hx.TradeHuaxinManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/** The strategy tab against the stand-in's seed strategies: square, detail, subscribing, the risk check, push settings. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTabTest {
    private static final String TRIAL_USER = "13800000000";   // seed: risk type 2, trial of strategies 4 and 7
    /**
     * Created fresh for each test in setUp and stopped in tearDown; tests add users and broker
     * accounts to its state and read its per-request counts.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged out, and tests that need a user log in themselves before
        // opening any page.
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The broker id lives on a singleton that riskMismatch sets, so it is cleared here and the
        // next test starts with none set.
        TradeHuaxinManager.INSTANCE.setTradeHxBrokerId("");
        StartPath.stopServer(server);
    }

    /** A user of the stand-in with no trial and no subscription. */
    private void logInNewUser() {
        // Built with only an id, a name and a mobile, so this user has no trial or subscription
        // fields; it is keyed by the same mobile that logIn is then given.
        JsonObject user = new JsonObject();
        user.addProperty("userid", "10099");
        user.addProperty("username", "新用户");
        user.addProperty("mobile", "13900000000");
        server.state.users.put("13900000000", user);
        StartPath.logIn(server, "13900000000");
    }

    private MainActivity strategyTab() throws Exception {
        StartPath path = new StartPath(server);
        // Runs the launch intent with no data and no extras; the cast fails with a
        // ClassCastException if the start path ends anywhere but the main screen.
        MainActivity main = (MainActivity) path.run(StartPath.launchIntent(null, null), 1500);
        main.goToStrategy();
        StartPath.idle(1500);
        return main;
    }

    /** The detail page as a strategy row opens it. */
    private AppCompatActivity detail(long strategyId, long courseId) throws Exception {
        // The bare host Activity only serves to capture the intent that launch() builds, so the
        // detail page gets exactly the extras a strategy row would send.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyNewDetailActivity.Companion.launch(from, strategyId, courseId, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() drives the activity through create, start and resume; the idle afterwards lets
        // the page's server requests answer and fill its views.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(StrategyNewDetailActivity.class, intent).setup().get();
        StartPath.idle(1200);
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws a ClassCastException if the id is not a TextView, and a NullPointerException if
        // the id is absent from the current layout.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips any SplashPermissionActivity intents queued ahead of the one under test and
        // returns null once the queue is empty; an implicit intent, having no component, is
        // returned as is.
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("SplashPermissionActivity")) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void squareListsTheStrategiesAndOpensADetail() throws Exception {
        MainActivity main = strategyTab();

        List<String> texts = StartPath.texts(main);
        assertTrue(texts.toString(), texts.contains("趋势跟踪"));
        assertTrue(texts.toString(), texts.contains("三分钟看懂AI选股"));
        // The seed yields exactly one quantitative strategy row.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvQuantificationStrategy)).getAdapter().getItemCount());

        // Cleared so that the intent read next can only be the one the row click started.
        shadowOf(app).clearNextStartedActivities();
        RecyclerView ai = main.findViewById(R.id.rvAiStrategy);
        // getChildAt(0) is the first laid-out row; the extra check below confirms that the seed
        // puts strategy 4 there.
        ai.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(StrategyNewDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default, so a missing extra also fails this check.
        assertEquals(4L, opened.getLongExtra("strategyId", 0));
    }

    @Test
    public void detailShowsCurveAndPositionsToATrialUser() throws Exception {
        StartPath.logIn(server, TRIAL_USER);
        // Strategy 7 with course 70 is one of the trial user's trial strategies, so the curve and
        // the holdings show unlocked.
        Activity page = detail(7, 70);

        assertEquals("多因子量化", text(page, R.id.tvTitle));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lcvData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ivEmpty).getVisibility());
        List<String> texts = StartPath.texts(page);
        assertTrue(texts.toString(), texts.contains("腾迅控股"));
        assertTrue(texts.toString(), texts.contains("立即续费"));
        // While the trial runs, the buy-date field shows the trial label in place of a date.
        assertEquals("试用中", text(page, R.id.tvBuyDate));
    }

    @Test
    public void detailHidesPositionsAndTradesFromALoggedOutUserAndAsksForLogin() throws Exception {
        // No one logs in here, so the page loads for a logged-out viewer.
        Activity page = detail(4, 40);

        assertEquals(View.VISIBLE, page.findViewById(R.id.currentLock).getVisibility());
        // INVISIBLE rather than GONE: the holdings list keeps its space under the lock overlay.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rvCurrent).getVisibility());
        List<String> texts = StartPath.texts(page);
        assertTrue(texts.toString(), texts.contains("订阅查看"));
        // A held stock's name missing from every text on screen shows that the holdings were not
        // rendered at all.
        assertFalse(texts.toString(), texts.contains("五粮液"));

        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.llRenew).performClick();
        assertEquals("com.talrevel.stock.LoginNewActivity", nextStarted().getComponent().getClassName());
        // While logged out, the renew tap only opens login, and no request 913 reaches the server.
        assertEquals(0, server.count(913));
    }

    @Test
    public void subscribingAsksForAnAccountFirstThenOpensThePayPageAndSubscribesNothing() throws Exception {
        // This user has no broker account in the seed, so the subscribe tap is refused on the page
        // itself.
        logInNewUser();
        Activity unverified = detail(4, 40);
        assertEquals("立即订阅", text(unverified, R.id.tvBuy));
        shadowOf(app).clearNextStartedActivities();
        unverified.findViewById(R.id.llRenew).performClick();
        assertTrue(StartPath.texts(unverified).toString(), StartPath.texts(unverified).contains("开通华鑫证券账户后即可订阅该策略"));
        // null means no activity was started at all, not even the pay page.
        assertEquals(null, nextStarted());

        // the same user once he has a Huaxin account (seed brokerHx accounts by mobile)
        JsonObject account = new JsonObject();
        account.addProperty("mobile", "13900000000");
        // Accounts are matched by mobile, so adding one with this user's mobile to the seed gives
        // him an account and changes nothing else.
        server.state.seed.getAsJsonObject("brokerHx").getAsJsonArray("accounts").add(account);
        // A second page is built after the seed change, so it loads against the updated account
        // list.
        Activity page = detail(4, 40);
        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.llRenew).performClick();
        Intent pay = nextStarted();
        assertEquals("com.talrevel.stock.WebActivity", pay.getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) pay.getSerializableExtra("initRequest");
        // The pay page is a web page; its request context carries a URL ending in course id 401,
        // not the 40 passed to the launcher.
        assertTrue(request.getUrl(), request.getUrl().endsWith("/page/strategy-pay?courseid=401"));
        StartPath.idle(300);
        // Opening the pay page alone sends no request 913; the idle gives any stray request time
        // to arrive before the count is read.
        assertEquals(0, server.count(913));
    }

    @Test
    public void renewingSubscribesOnlyOnAPaidAnswerAndTheStrategyIsFollowed() throws Exception {
        StartPath.logIn(server, TRIAL_USER);
        Activity page = detail(7, 70);

        shadowOf(app).clearNextStartedActivities();
        page.findViewById(R.id.llRenew).performClick();
        Intent pay = nextStarted();
        // For a user on trial, the renew tap opens the native pay activity, whose request id is
        // 701.
        assertEquals("com.talrevel.stock.PayActivity", pay.getComponent().getClassName());
        assertEquals("701", ((ActivityRequestContext) pay.getSerializableExtra("initRequest")).getId());
        // the pay page's answer on the billing stand-in's unpaid result (status 1), then on a paid one (status 0)
        PayManager.payResultCallBack.onResult(1, null);
        StartPath.idle(300);
        // The unpaid result (1) sends nothing.
        assertEquals(0, server.count(913));
        PayManager.payResultCallBack.onResult(0, null);
        StartPath.idle(800);
        // Only the paid result (0) produces a request 913, exactly one.
        assertEquals(1, server.count(913));

        // The main screen is built after the renewal, so its lists load the updated follow state.
        MainActivity main = strategyTab();
        // The second child of the centre bar is the followed-strategies header; any change to that
        // bar's children would move this index.
        View followHeader = ((android.view.ViewGroup) main.findViewById(R.id.llCenter)).getChildAt(1);
        followHeader.performClick();
        StartPath.idle(1200);
        RecyclerView followed = main.findViewById(R.id.rvContent);
        // The one followed strategy is the renewed one, whose title the next check finds.
        assertEquals(1, followed.getAdapter().getItemCount());
        assertTrue(StartPath.texts(main).contains("多因子量化"));
    }

    @Test
    public void riskMismatchAsksForTheBrokerLoginThenShowsTheRiskDialog() throws Exception {
        StartPath.logIn(server, TRIAL_USER);
        AppCompatActivity page = detail(4, 40);
        // With no broker id set, the page shows the broker login dialog under the tag "login"
        // instead of the risk check.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("login") instanceof ToHuaXinLoginDialogFragment);

        // Setting a broker id, which tearDown clears, lets a fresh detail page get past the login
        // step.
        TradeHuaxinManager.INSTANCE.setTradeHxBrokerId("880001");
        page = detail(4, 40);
        StrategyRiskDialogFragment risk = null;
        // The risk dialog is found by type among all fragments rather than by tag; if there were
        // several, the last one would win.
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof StrategyRiskDialogFragment) {
                risk = (StrategyRiskDialogFragment) f;
            }
        }
        assertNotNull(risk);
        RecyclerView holds = page.findViewById(R.id.rvCurrent);
        // The holdings stay empty while the risk dialog is unanswered.
        assertEquals(0, holds.getAdapter().getItemCount());

        // The confirm button's id comes from another module's R class; once the user confirms, the
        // two seed holdings load.
        risk.getView().findViewById(com.talrevel.stock.app2.R.id.tvConfirm).performClick();
        StartPath.idle(1200);
        assertEquals(2, holds.getAdapter().getItemCount());
    }

    @Test
    public void allRecordsPageListsTheStrategysTrades() throws Exception {
        StartPath.logIn(server, TRIAL_USER);
        Activity page = detail(7, 70);
        // Tapping the history title switches to the history list, whose adapter carries a footer.
        page.findViewById(R.id.tvHistoryHoldTitle).performClick();
        BaseQuickAdapter<?, ?> history = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rvHistory)).getAdapter();
        shadowOf(app).clearNextStartedActivities();
        // The footer's first child is the entry that opens the full record list.
        history.getFooterLayout().getChildAt(0).performClick();
        Intent records = nextStarted();
        assertEquals(StrategyAllRecordActivity.class.getName(), records.getComponent().getClassName());

        Activity all = Robolectric.buildActivity(StrategyAllRecordActivity.class, records).setup().get();
        StartPath.idle(1500);
        // Building the records activity from the captured intent sends request 926 exactly once.
        assertEquals(1, server.count(926));
        assertTrue(StartPath.texts(all).toString(), StartPath.texts(all).contains("腾迅控股"));
    }

    @Test
    public void pushSettingsAreSavedAndReadBack() throws Exception {
        StartPath.logIn(server, TRIAL_USER);
        Activity settings = Robolectric.buildActivity(StrategyPushSettingActivity.class).setup().get();
        StartPath.idle(800);
        RecyclerView list = settings.findViewById(R.id.strategyListView);
        // The trial user's two strategies each get a row with its own switch.
        assertEquals(2, list.getAdapter().getItemCount());

        // Flipping the first row's switch sends one save request, 962.
        list.getChildAt(0).findViewById(R.id.switchBtn).performClick();
        StartPath.idle(800);
        assertEquals(1, server.count(962));

        Activity again = Robolectric.buildActivity(StrategyPushSettingActivity.class).setup().get();
        StartPath.idle(800);
        RecyclerView reread = again.findViewById(R.id.strategyListView);
        // A second activity reads the settings back from the server: the first row is off, the
        // second still on, and the all-switch is off as well.
        assertFalse(((SlipButton) reread.getChildAt(0).findViewById(R.id.switchBtn)).isChecked());
        assertTrue(((SlipButton) reread.getChildAt(1).findViewById(R.id.switchBtn)).isChecked());
        assertFalse(((SlipButton) again.findViewById(R.id.allSwitchBtn)).isChecked());
    }
}
