/*
 * Exercises the reward-points home screen under Robolectric against a StubServer seeded with one
 * logged-in user whose total starts at 120. Each test reaches the screen through home(), which has
 * the app's navigator start it, builds the activity from the captured intent and waits for the
 * seeded total. Taps then drive task claiming, gift exchange and the tips dialog. Every wait goes
 * through until(), which polls a condition with StartPath.waitFor and passes it the server's
 * received requests. The controller field, set by home(), lets a test move that same activity
 * through its lifecycle.
 */
package com.talrevel.stock.activity.bullbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.BullBaoTipsDialog;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Reward points: the home lists the user's total and tasks; claiming a done task's points raises the total once;
 *  points buy a gift card while the total covers its cost. */
@RunWith(RobolectricTestRunner.class)
public class BullBaoHomeActivityTest {
    private StubServer server;
    private Application app;
    /**
     * Set by home(); the stopped-home test pauses and stops through it, so it only holds the right
     * activity after home() has run.
     */
    private ActivityController<BullBaoHomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test with the user already logged in; tearDown stops it, so no
        // state carries over between tests.
        server = StartPath.serverWithUser("13800000000");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    @Test
    public void claimingATasksPointsRaisesTheTotal() throws Exception {
        FragmentActivity home = home();
        // The claim label only appears once the task list has loaded, so the text checks below can
        // run at once.
        until(() -> find(home, "领取") != null);
        assertTrue(StartPath.texts(home).contains("测试用户的账户："));
        assertTrue(StartPath.texts(home).contains("完善个人资料"));

        find(home, "领取").performClick();
        // Claiming adds 20 to the seeded 120. The score is polled because the answer arrives
        // asynchronously.
        until(() -> "140".equals(((TextView) home.findViewById(R.id.score)).getText().toString()));
        until(() -> find(home, "已领取") != null);
        // Exactly one request counted under 788 reached the server, so claiming must not send
        // twice.
        assertEquals(1, server.count(788));
        assertTrue(StartPath.texts(home).contains("去完成"));   // the undone task has nothing to claim
    }

    @Test
    public void pointsBuyAGiftCardWhileTheTotalCoversItsCost() throws Exception {
        FragmentActivity home = home();
        ((TabSegment) home.findViewById(R.id.tabSegment)).selectTab(1);
        until(() -> find(home, "课程优惠券") != null);
        exchange(home);
        until(() -> "20".equals(((TextView) home.findViewById(R.id.score)).getText().toString()));   // 120 - 100

        // A second exchange is refused because 20 is less than the cost of 100, so the message
        // names the 80 still missing (100 - 20).
        exchange(home);
        until(() -> StartPath.texts(home).contains("牛宝不足，还差80"));
        // A refused exchange must leave the total untouched.
        assertEquals("20", ((TextView) home.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void aGiftAnsweredAfterTheHomeIsStoppedClosesItsDialog() throws Exception {
        FragmentActivity home = home();
        ((TabSegment) home.findViewById(R.id.tabSegment)).selectTab(1);
        until(() -> find(home, "课程优惠券") != null);
        ((View) find(home, "课程优惠券").getParent()).performClick();
        // Both checks are needed because the fragment can be added under its tag before its view
        // exists, and requireView would then throw.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BullBaoTipsDialog
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        home.getSupportFragmentManager().findFragmentByTag("dialog").requireView().findViewById(R.id.btnRed).performClick();
        controller.pause().stop();   // the user leaves before the answer comes
        // Even with the home stopped, the answer must remove the dialog, and exactly one request
        // counted under 789 is sent.
        until(() -> server.count(789) == 1 && home.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void aGiftAnsweredAfterItsDialogIsClosedShowsItsResult() throws Exception {
        FragmentActivity home = home();
        ((TabSegment) home.findViewById(R.id.tabSegment)).selectTab(1);
        until(() -> find(home, "课程优惠券") != null);
        ((View) find(home, "课程优惠券").getParent()).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BullBaoTipsDialog
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        // The dialog's view is kept in a local because after the close tap findFragmentByTag may
        // no longer find it.
        View tips = home.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        tips.findViewById(R.id.btnRed).performClick();
        tips.findViewById(R.id.ivCloseSign).performClick();   // the user closes it before the answer comes
        // The result still shows even though its dialog is gone.
        until(() -> StartPath.texts(home).contains("兑换成功"));
    }

    @Test
    public void aRecreatedHomeShowsOneList() throws Exception {
        StockNavigator.currentActivity = null;
        StockNavigator.appContext = app;
        PageNavigator.toNiubaoHome();
        // This is a local controller, separate from the field, because home() is not used here;
        // recreate needs the activity set up first.
        ActivityController<BullBaoHomeActivity> controller =
                Robolectric.buildActivity(BullBaoHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FragmentActivity home = controller.recreate().get();
        // Gives the recreated activity time to restore and add its fragments before they are
        // counted.
        StartPath.idle(300);
        // A second fragment in the content container would mean the recreated home added its list
        // on top of the restored one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.contentFragment).count());
    }

    /** Taps the gift card and its dialog's exchange button. */
    private void exchange(FragmentActivity home) throws InterruptedException {
        ((View) find(home, "课程优惠券").getParent()).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof BullBaoTipsDialog
                && home.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        home.getSupportFragmentManager().findFragmentByTag("dialog").requireView().findViewById(R.id.btnRed).performClick();
        // The caller's next step starts only after the dialog has gone.
        until(() -> home.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** The points home as the app opens it (the web page's toNiubaoHome), showing the seeded total. */
    private FragmentActivity home() throws InterruptedException {
        StockNavigator.currentActivity = null;   // no screen of an earlier test in front: the app opens the page
        StockNavigator.appContext = app;
        PageNavigator.toNiubaoHome();
        // getNextStartedActivity consumes the intent that toNiubaoHome started, and setup runs
        // create, start and resume on it.
        controller = Robolectric.buildActivity(BullBaoHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        FragmentActivity home = controller.get();
        // The score view may not exist yet, so it is null-checked before its text is read.
        until(() -> home.findViewById(R.id.score) != null && "120".equals(((TextView) home.findViewById(R.id.score)).getText().toString()));
        return home;
    }

    private static View find(Activity activity, String text) {
        // Searches the activity's whole window; callers treat null as not shown yet.
        return StartPath.find(activity.getWindow().getDecorView(), text);
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        StartPath.waitFor(done, server::received);
    }
}
