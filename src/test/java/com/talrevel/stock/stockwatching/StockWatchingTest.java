/*
 * Tests the market-watching dashboard, the unusual-move list, the event screens and the free-trial
 * claim dialog against a StubServer seeded with stocks, events and subscriptions. Each test starts
 * logged out and builds its screens directly with Robolectric. Those screens load from the server
 * and bind the answers through the main looper, so the tests poll with until before asserting.
 * Request counts by number on the server (815, 797, 519) show which calls took place. A login is
 * saved through UserManager before the screen is built, because the screens read it when they
 * load.
 */
package com.talrevel.stock.stockwatching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvalor.xlibkit.rxbus.RxBus;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.QuoteZSInfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The market-watching dashboard on the stand-in's figures computed from the seed stocks, and its paid advice. */
@RunWith(RobolectricTestRunner.class)
public class StockWatchingTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // UserManager is set up before loggedOutServer, which clears the login state through
        // UserManager.
        UserManager.init(app);
        server = StartPath.loggedOutServer();
        ScreenSize.init(app);   // the session Splash starts
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);   // logs out: the users these tests log in stay behind otherwise
    }

    @Test
    public void dashboardShowsTheMarketFigures() throws Exception {
        // MainBuyerActivity only hosts the fragment. commitNow adds it synchronously, so its views
        // can be looked up on the next line.
        ActivityController<MainBuyerActivity> controller = Robolectric.buildActivity(MainBuyerActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StockWatchingFragment()).commitNow();
        TextView score = host.findViewById(R.id.emotionScoreText);
        // Polls because the figures arrive from the server later. 100 × 2 / 3 is 66.67, shown as
        // 67.
        until(() -> "67".equals(score.getText().toString()));
        // seed shares: two up (茅台, 宁德), one down (五粮液): score 100 x 2 / 3
        assertEquals("2", ((TextView) host.findViewById(R.id.upStockNum)).getText().toString());
        assertEquals("1", ((TextView) host.findViewById(R.id.downStockNum)).getText().toString());
        assertEquals("情绪平稳", ((TextView) host.findViewById(R.id.emotionTipsText)).getText().toString());
        // The stock name arrives in a separate answer from the score, so it is waited for on its
        // own.
        until(() -> StartPath.texts(host).contains("星河电子"));
        List<String> texts = StartPath.texts(host);
        assertTrue(texts.toString(), texts.contains("新能源车购置税减免政策延续"));   // the seed's event
        assertTrue(texts.toString(), texts.contains("创5日新高"));                   // 茅台 above its earlier highs
        controller.pause();   // stops the dashboard's 5 s index timer
    }

    @Test
    public void tappingAnIndexOpensTheIndexChartsWithFewerThanNineIndexes() throws Exception {
        ActivityController<MainBuyerActivity> controller = Robolectric.buildActivity(MainBuyerActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StockWatchingFragment()).commitNow();
        // The ZSInfo view is replaced in its parent once the indexes load. So the parent and the
        // position are kept, and the view now at that position is checked.
        android.view.View stub = host.findViewById(R.id.ZSInfo);
        android.view.ViewGroup column = (android.view.ViewGroup) stub.getParent();
        int place = column.indexOfChild(stub);
        // Waits until the slot holds a filled QuoteZSInfoView, so that getChildAt(0) below is an
        // index row.
        until(() -> column.getChildAt(place) instanceof QuoteZSInfoView && ((QuoteZSInfoView) column.getChildAt(place)).getChildCount() > 0);
        ((QuoteZSInfoView) column.getChildAt(place)).getChildAt(0).performClick();   // one of the seed's 2 indexes
        StartPath.idle(300);
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.zsExpandedLayout).getVisibility());
        // The expanded pager is expected to hold 5 pages with the seed's 2 indexes.
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) host.findViewById(R.id.zsViewpager)).getAdapter().getCount());
        controller.pause();
    }

    @Test
    public void moveAdviceIsLockedUntilTheWatchingIsBought() throws Exception {
        Activity locked = moves();
        // A row's name and at least one 815 request show the list and its lock data have loaded.
        // The extra 300 ms lets any late binding happen before the advice is checked as absent.
        until(() -> StartPath.texts(locked).contains("贵州茅台") && server.count(815) > 0);
        StartPath.idle(300);
        assertFalse(StartPath.texts(locked).toString(), StartPath.texts(locked).contains("主力资金净流入，关注持续性"));

        UserData user = new UserData();
        user.setUserToken(server.state.newToken("13800000000"));   // seed: the watching (4357) bought
        user.setMobile("13800000000");
        UserManager.saveUserData(user, app);
        // A new screen is built because the first one loaded while logged out and does not reload
        // on a login saved afterwards.
        Activity open = moves();
        until(() -> StartPath.texts(open).stream().anyMatch(t -> t.contains("主力资金净流入，关注持续性")));
        assertTrue(StartPath.texts(open).stream().anyMatch(t -> t.contains("主力资金净流入，关注持续性")));
    }

    @Test
    public void eventStormListsTheEventsAndOpensOneWithItsStocks() throws Exception {
        // A logged-out user, so the details screen is expected to keep the advice locked.
        Activity storm = Robolectric.buildActivity(EventWindActivity.class).setup().get();
        until(() -> StartPath.texts(storm).contains("新能源车购置税减免政策延续"));
        androidx.recyclerview.widget.RecyclerView list = storm.findViewById(com.talrevel.stock.app2.R.id.recyclerView);
        list.getChildAt(1).performClick();   // the newest event, under the chart header
        Activity details = Robolectric.buildActivity(EventWindDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(storm).getNextStartedActivity()).setup().get();
        until(() -> StartPath.texts(details).contains("宁德时代"));
        List<String> texts = StartPath.texts(details);
        assertTrue(texts.toString(), texts.contains("动力电池龙头受益销量提升") && texts.contains("新能源车"));
        assertFalse(texts.toString(), texts.stream().anyMatch(t -> t.contains("关注持续性")));   // advice locked: not bought
    }

    @Test
    public void theLockClaimsTheFreeTrialThroughThePhoneLoginAndTheAdviceOpens() throws Exception {
        String mobile = "13900000009";
        FragmentActivity locked = (FragmentActivity) moves();
        until(() -> StartPath.texts(locked).contains("贵州茅台") && server.count(815) > 0);
        // The claim dialog opens the login, which is created from the next intent the move screen
        // started.
        DialogFragment dialog = claimDialog(locked, mobile);
        LoginNewActivity login = loginFrom(locked);
        // Both the dialog leaving and the login finishing must happen before the claim counts as
        // done. Exactly one 797 claim must have reached the server.
        until(() -> !dialog.isAdded() && login.isFinishing());
        assertEquals(1, server.count(797));
        assertTrue(UserManager.isLogin());
        // the page refreshes on the claim's result: the watching (4357) is open now for the trial days
        until(() -> StartPath.texts(locked).stream().anyMatch(t -> t.contains("主力资金净流入，关注持续性")));
        // The server's subscription record for this mobile now holds the trial's end for 4357.
        assertEquals("2026-12-21", server.state.subscriptions.get(mobile).get("4357"));
    }

    @Test
    public void aTrialAlreadyUsedUpIsRefusedAndTheAdviceStaysLocked() throws Exception {
        String mobile = "13900000008";
        // Gives this mobile an earlier subscription to 4357, so the server refuses the trial and
        // the record must stay unchanged.
        server.state.subscriptions.put(mobile, new java.util.HashMap<>(java.util.Map.of("4357", "2026-12-01")));
        FragmentActivity locked = (FragmentActivity) moves();
        until(() -> StartPath.texts(locked).contains("贵州茅台") && server.count(815) > 0);
        DialogFragment dialog = claimDialog(locked, mobile);
        LoginNewActivity login = loginFrom(locked);
        // refused: the entrance (519) says expired, so the dialog closes (DK_OUTTIME) with the reason
        until(() -> !dialog.isAdded() && login.isFinishing());
        assertEquals("您已领取过免费体验，体验已到期", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.count(519));
        assertEquals("2026-12-01", server.state.subscriptions.get(mobile).get("4357"));
    }

    @Test
    public void aClaimDialogOpenWhenItsScreenIsRecreatedClosesItself() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The dialog is shown on a plain FragmentActivity with no lock screen behind it.
        DKLoginDialogFragment.Companion.newInstance("0", new DKLoginDialogFragment.Builder(app))
                .show(host.get().getSupportFragmentManager(), "dialog");
        StartPath.idle(100);
        // The fragment manager would restore the dialog under the same tag, so a null lookup shows
        // the dialog closed itself.
        FragmentActivity again = host.recreate().get();   // as on a rotation
        StartPath.idle(100);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aClaimDialogClosedWhileItsClaimIsUnderwayTakesNoAnswer() throws Exception {
        UserData user = new UserData();
        // A fresh token from the server, so the claim request is accepted as this user's.
        user.setUserToken(server.state.newToken("13900000007"));
        user.setMobile("13900000007");   // bound: the dialog claims with the account's mobile, no form
        UserManager.saveUserData(user, app);
        List<String> refreshes = new java.util.ArrayList<>();
        // Records every page refresh sent on the bus, which is how the dialog reports a claim's
        // answer.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", (RxBus.Callback<String>) refreshes::add);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = DKLoginDialogFragment.Companion.newInstance("0", new DKLoginDialogFragment.Builder(app));
        // The original handler is kept and wrapped, so the answer is unchanged and only its timing
        // is held back.
        StubServer.Handler claim = server.handler(797);
        java.util.concurrent.Semaphore closed = new java.util.concurrent.Semaphore(0);
        server.on(797, p -> {   // the answer waits for the close, so it cannot come before it
            closed.acquireUninterruptibly();
            return claim.handle(p);
        });
        dialog.show(host.getSupportFragmentManager(), "dialog");
        StartPath.idle(100);
        // Claim and close are clicked back to back. The close lands first because the wrapped
        // handler waits on the semaphore.
        dialog.getView().findViewById(R.id.getDKBtn).performClick();
        dialog.getView().findViewById(R.id.closeBtn).performClick();
        closed.release();
        StartPath.idle(1500);   // the stand-in answers well within it
        // RxBus is a shared instance, so the subscription is removed before asserting, otherwise
        // it would outlive this test.
        RxBus.getInstance().unregister(this);
        assertEquals("[]", refreshes.toString());   // the closed dialog handled no answer
    }

    /** Taps a row's lock cover and fills the claim dialog with the mobile and the code the stand-in sent to it. */
    private DialogFragment claimDialog(FragmentActivity screen, String mobile) throws Exception {
        until(() -> {   // the cover's prompt needs the lock texts of 815's answer
            try {
                // The tap throws until the cover's texts are there. The throw is caught, and the
                // tap is retried on the next poll.
                screen.findViewById(R.id.bg).performClick();
                return true;
            } catch (RuntimeException textsNotYetThere) {
                return false;
            }
        });
        until(() -> screen.getSupportFragmentManager().findFragmentByTag("DKLoginDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DKLoginDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.mobile)).setText(mobile);
        dialog.getView().findViewById(R.id.getCode).performClick();
        // Waits until the server has recorded a code for this mobile, then types that code into
        // the form.
        until(() -> server.state.smsCodes.containsKey(mobile));
        ((EditText) dialog.getView().findViewById(R.id.code)).setText(server.state.smsCodes.get(mobile));
        // Returns with the claim underway. The caller waits for the login and the dialog closing.
        dialog.getView().findViewById(R.id.getDKBtn).performClick();
        return dialog;
    }

    /** The login the claim opens (the quant sign-up type 103: no form, it logs in with what the dialog took). */
    private LoginNewActivity loginFrom(Activity screen) {
        // Takes the next activity this screen started, which must be the login of type 103.
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(103, ((ActivityRequestContext) next.getSerializableExtra("initRequest")).getType());
        return Robolectric.buildActivity(LoginNewActivity.class, next).setup().get();
    }

    /** The unusual-move lists as the dashboard's move rows open them (new highs first). */
    private Activity moves() {
        ActivityRequestContext request = new ActivityRequestContext();
        // The request type the dashboard's move rows open this screen with.
        request.setType(0);
        return Robolectric.buildActivity(StockMoveDetailsActivity.class,
                new Intent(app, StockMoveDetailsActivity.class).putExtra("initRequest", request)).setup().get();
    }

    /**
     * Polls up to 150 times 100 ms, 15 s in all, and returns quietly on timeout, so the assertion
     * after it reports the failure.
     */
    private static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            StartPath.idle(100);
        }
    }
}
