/*
 * Tests stock-picking screens under Robolectric with a server that starts logged out:
 * EventSellPickActivity, IndexStockPickActivity, and PickStockHomeFragment hosted in
 * EventSellPickActivity. Each test builds the screen, idles the main looper through until() until
 * an expected text appears, then checks the order of texts and the parameters the server logged.
 * The index test saves a user before building so that following a strategy reaches the server. The
 * home test clears any saved login so that the second page of its mine tab sends the user to the
 * login activity and turns back.
 */
package com.talrevel.stock.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.pick.activity.EventSellPickActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/** Stock picking: the event picks the market page opens, from the stand-in's concept plates and their events. */
@RunWith(RobolectricTestRunner.class)
public class StockPickTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Tests that need a user save one themselves before building their screen.
        server = StartPath.loggedOutServer();
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    @Test
    public void eventPicksListThePlatesWithAnEventStrongestFirst() throws Exception {
        Activity picks = Robolectric.buildActivity(EventSellPickActivity.class).setup().get();
        until(() -> StartPath.texts(picks).contains("消费白马"));
        List<String> texts = StartPath.texts(picks);
        assertTrue(texts.toString(), texts.contains("热点题材"));
        // Texts are listed in screen order, so the plate with the lower index is shown, and
        // ranked, first.
        assertTrue(texts.toString(), texts.indexOf("新能源车") < texts.indexOf("消费白马"));
        assertTrue(texts.toString(), !texts.contains("酿酒行业"));   // an industry plate, no event
        // The earliest request 745 must ask for page 1.
        assertEquals("1", server.received().stream().filter(r -> r.path.equals("/request/745")).findFirst().get().params.get("pagenum"));
    }

    @Test
    public void indexPicksListTodaysPicksAndFollowAStrategy() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The user is saved before the activity is built, so its requests and the follow below are
        // sent as this user.
        com.talrevel.stock.data.entity.UserData user = new com.talrevel.stock.data.entity.UserData();
        user.setUserToken(server.state.newToken("13800000000"));
        user.setMobile("13800000000");
        com.talrevel.stock.data.manager.UserManager.saveUserData(user, app);
        Activity picks = Robolectric.buildActivity(com.talrevel.stock.pick.activity.IndexStockPickActivity.class).setup().get();
        until(() -> StartPath.texts(picks).contains("主力流入"));
        List<String> texts = StartPath.texts(picks);
        // As with the event plates, a lower index means the strategy is shown first.
        assertTrue(texts.toString(), texts.indexOf("放量上攻") < texts.indexOf("主力流入"));
        assertTrue(texts.toString(), texts.contains("贵州茅台 +2.33%  宁德时代 +4.50%"));   // volume ratio at least 1, closing up

        androidx.recyclerview.widget.RecyclerView list = picks.findViewById(com.talrevel.stock.R.id.myPickRv);
        // Clicks the follow control in the first strategy row; exactly one request 748 must
        // follow, and the row then shows the subscribed label.
        list.getChildAt(0).findViewById(com.talrevel.stock.R.id.tv_follow).performClick();
        until(() -> StartPath.texts(picks).contains("已订阅"));
        assertEquals(1, server.count(748));
        assertTrue(StartPath.texts(picks).contains("已订阅"));
    }

    @Test
    public void pickHomeShowsTodaysFeaturedAndEachStrategysBestPick() throws Exception {
        com.talrevel.stock.data.manager.UserManager.init(org.robolectric.RuntimeEnvironment.getApplication());   // not an earlier test's user
        // Clearing the login state makes the home screen behave as logged out for the lock and
        // login checks below.
        com.talrevel.stock.data.manager.UserManager.clearLoginState(org.robolectric.RuntimeEnvironment.getApplication());
        // EventSellPickActivity only hosts the fragment here, which is added over its content with
        // commitNow so it exists before the wait.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(EventSellPickActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.talrevel.stock.pick.fragment.PickStockHomeFragment()).commitNow();
        until(() -> StartPath.texts(host).contains("选股结果由历史数据计算，不构成投资建议"));
        List<String> texts = StartPath.texts(host);
        // The first request 744 must carry action=index.
        assertEquals("index", server.received().stream().filter(r -> r.path.equals("/request/744")).findFirst().get().params.get("action"));
        assertTrue(texts.toString(), texts.contains("宁德时代") && texts.contains("+4.50%"));   // 放量上攻's best pick today
        assertTrue(texts.toString(), texts.contains("****"));   // today's featured, not followed: its picks locked

        androidx.recyclerview.widget.RecyclerView quantity = host.findViewById(com.talrevel.stock.R.id.quantPickRv);
        // The click starts an activity whose strategyId long extra, defaulting to 0, must equal
        // the first adapter item's id; the id is compared as a string because getId is compared to
        // String.valueOf of that long.
        quantity.getChildAt(0).performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(((com.talrevel.stock.data.entity.kotlinData.LockType) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) quantity.getAdapter()).getItem(0)).getId(),
                String.valueOf(opened.getLongExtra("strategyId", 0)));

        // 我的牛股: its second page asks a logged-out user to log in and turns back to the first
        ((com.talrevel.stock.ui.component.segment.SegmentedTab) host.findViewById(com.talrevel.stock.R.id.innerTabLayout)).getTabAt(1).select();
        StartPath.idle(300);
        // Index 0 of the host's fragments is the home fragment added above, and index 1 of its
        // children is the mine page.
        androidx.fragment.app.Fragment mine = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1);
        ((com.talrevel.stock.ui.component.tabIndicator.TabSegment) mine.requireView().findViewById(com.talrevel.stock.R.id.topTabLayout)).selectTab(1);
        androidx.viewpager.widget.ViewPager pages = mine.requireView().findViewById(com.talrevel.stock.R.id.vpLayout);
        // The pager must be back on page 0 after the second page was selected.
        until(() -> pages.getCurrentItem() == 0);
        List<String> started = new java.util.ArrayList<>();
        // getNextStartedActivity removes each intent as it returns it, so the loop drains every
        // start so far; the login activity need not be the most recent one.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.talrevel.stock.LoginNewActivity"));
    }

    /** Runs the main looper until the stand-in's answers have shown (a shared machine may answer slowly). */
    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 100 ms, about ten seconds; unlike waitFor it returns quietly on
        // timeout, leaving the assertions that follow to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            StartPath.idle(100);
        }
    }
}
