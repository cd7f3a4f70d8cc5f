/*
 * Drives the teachers column (TeachersActivity) and the person page (PersonPageActivity) under
 * Robolectric against a StubServer that starts with a logged-in user. The helpers build the column
 * and wait for its rows. A page is then opened by clicking a row, taking the intent Robolectric
 * recorded for that click, and building a new activity from it, so each step depends on the
 * previous activity having called startActivity. The tests check the follow button and fan count
 * before and after a follow, the follow control in the column list, a refresh whose request fails,
 * and the counters on a page, each of which opens a PersonListActivity whose rows lead further.
 */
package com.talrevel.stock.find;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The teachers' column and a profile: following a teacher shows on both; the counters open the lists they count. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageActivityTest {

    /**
     * Replaced before each test and stopped after it; the tests read its request log through
     * received() and count() and change its answers through on().
     */
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // The argument is the mobile number of the user the server starts logged in, which every
        // test here relies on.
        server = StartPath.serverWithUser("13800000000");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    /**
     * Builds TeachersActivity through its whole lifecycle and blocks until a known teacher name
     * shows, so the RecyclerView has bound rows before callers read or click them.
     */
    private Activity column() throws Exception {
        Activity column = Robolectric.buildActivity(TeachersActivity.class).setup().get();
        waitFor(() -> StartPath.texts(column).contains("李老师"));
        return column;
    }

    /** Opens a teacher's page from the column, by a tap on the teacher's row. */
    private Activity open(int row) throws Exception {
        Activity column = column();
        ((androidx.recyclerview.widget.RecyclerView) column.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        // Robolectric records started intents instead of launching them, so the page is built from
        // the column's next started intent and gets whatever extras the row click put in it.
        Activity page = Robolectric.buildActivity(PersonPageActivity.class, shadowOf(column).getNextStartedActivity()).setup().get();
        // The intro text marks that the profile answer has been shown; the relation to the user is
        // loaded separately and is waited for by the caller.
        waitFor(() -> StartPath.texts(page).contains("十年短线实战，专注题材龙头"));
        return page;
    }

    @Test
    public void followingATeacherShowsOnTheProfile() throws Exception {
        // Row 0 is the teacher whose intro text open() waits for.
        Activity page = open(0);
        TextView follow = page.findViewById(R.id.followBtn);
        TextView fans = page.findViewById(R.id.teacherFansNum);
        waitFor(() -> !follow.getText().toString().isEmpty());   // the relation (68) answers apart from the page (48)
        assertTrue(StartPath.texts(page).toString(), StartPath.texts(page).contains("十年短线实战，专注题材龙头"));
        // Before the follow, the button shows the not-followed label and the fan count is 1.
        assertEquals("关注", follow.getText().toString());
        assertEquals("1", fans.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        // The follow goes out as request 46 with op=add; findFirst takes the earliest request 46
        // in the log, so an earlier request with that path and another op would make this fail.
        assertEquals("add", server.received().stream().filter(r -> r.path.equals("/request/46")).findFirst().get().params.get("op"));
        // the page the follow opens again (48) counts the new fan
        Activity again = Robolectric.buildActivity(PersonPageActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The fan count and the follow label are checked in one condition because they arrive in
        // separate answers; waiting on only one could assert the other before it is shown.
        waitFor(() -> "2".equals(((TextView) again.findViewById(R.id.teacherFansNum)).getText().toString())
                && "已关注".equals(((TextView) again.findViewById(R.id.followBtn)).getText().toString()));
        assertEquals("2", ((TextView) again.findViewById(R.id.teacherFansNum)).getText().toString());
        assertEquals("已关注", ((TextView) again.findViewById(R.id.followBtn)).getText().toString());
    }

    @Test
    public void teachersColumnFollowsATeacher() throws Exception {
        Activity column = column();
        // Before the click, some row shows the zero-followers text.
        assertTrue(StartPath.texts(column).toString(), StartPath.texts(column).contains("0人已关注"));
        androidx.recyclerview.widget.RecyclerView list = column.findViewById(R.id.recyclerView);
        // The click goes to the follow control inside the second row, not to the row itself, which
        // open() uses to reach a teacher's page.
        list.getChildAt(1).findViewById(R.id.tv_follow).performClick();
        // Waiting for the zero-count text to leave the whole screen relies on only the clicked row
        // having shown it; afterwards that row must read 0 to 1 followers and the followed label.
        waitFor(() -> !StartPath.texts(column).contains("0人已关注"));
        assertEquals("已关注", ((TextView) list.getChildAt(1).findViewById(R.id.tv_follow)).getText().toString());
        assertEquals("1人已关注", ((TextView) list.getChildAt(1).findViewById(R.id.tv_followers)).getText().toString());
    }

    @Test
    public void aFailedPullEndsTheRefresh() throws Exception {
        Activity column = column();
        // From here on, every request 827 gets a refusal with HTTP status 500 from the server.
        server.on(827, p -> {
            throw new StubServer.Refusal(500, "server down");
        });
        com.scwang.smart.refresh.layout.SmartRefreshLayout layout = column.findViewById(R.id.refreshLayout);
        // autoRefresh returns true when the layout accepts starting a refresh; false would mean no
        // pull was started and the test stops here.
        assertTrue(layout.autoRefresh());
        // count() counts every request 827 the server received, refused or not, and the wait needs
        // at least two.
        waitFor(() -> server.count(827) >= 2);
        // The pull has ended once the layout is back in RefreshState.None; a failure that never
        // finished the refresh would leave it in another state and the wait would not succeed.
        waitFor(() -> layout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None, layout::getState);
    }

    @Test
    public void countersOpenTheFansTheFollowsAndTheWatchedStocks() throws Exception {
        Activity teacher = open(0);
        // Clicking the fan counter starts a PersonListActivity; StartPath.started supplies the
        // intent recorded for that class.
        teacher.findViewById(R.id.teacherFansNum).performClick();
        Activity fans = Robolectric.buildActivity(PersonListActivity.class, StartPath.started(PersonListActivity.class)).setup().get();
        waitFor(() -> StartPath.texts(fans).contains("股友小张"));
        // find searches the decor view for the view showing this name; clicking the fan's row
        // opens that fan's own page.
        StartPath.find(fans.getWindow().getDecorView(), "股友小张").performClick();
        Activity fan = Robolectric.buildActivity(PersonPageActivity.class, StartPath.started(PersonPageActivity.class)).setup().get();
        // The fan's followNum must reach 1 before it is clicked, so the click opens a list with
        // one followed person.
        waitFor(() -> "1".equals(((TextView) fan.findViewById(R.id.followNum)).getText().toString()));
        fan.findViewById(R.id.followNum).performClick();
        Activity follows = Robolectric.buildActivity(PersonListActivity.class, StartPath.started(PersonListActivity.class)).setup().get();
        waitFor(() -> StartPath.texts(follows).contains("王老师"));
        // reduce keeps the last request 61 in the log, so the type checked is the one the follows
        // list sent and not the one sent earlier by the fans list; the follows list must ask with
        // type 2.
        assertEquals("2", server.received().stream().filter(r -> r.path.equals("/request/61")).reduce((a, b) -> b).get().params.get("type"));

        // the watched stocks of the logged-in user 10001: 贵州茅台 and 宁德时代
        StockNavigator.openUserPage(50, "10001", "", true);
        // openUserPage starts a page for user 10001, built here from the recorded intent.
        Activity user = Robolectric.buildActivity(PersonPageActivity.class, StartPath.started(PersonPageActivity.class)).setup().get();
        // Two watched stocks give a myStockNum of 2.
        waitFor(() -> "2".equals(((TextView) user.findViewById(R.id.myStockNum)).getText().toString()));
        user.findViewById(R.id.myStockNum).performClick();
        Activity stocks = Robolectric.buildActivity(PersonListActivity.class, StartPath.started(PersonListActivity.class)).setup().get();
        // Stock rows show the name, two spaces, then the code.
        waitFor(() -> StartPath.texts(stocks).contains("宁德时代  300750"));
        StartPath.find(stocks.getWindow().getDecorView(), "宁德时代  300750").performClick();
        // The stock detail activity gets an ActivityRequestContext in its initRequest extra, and
        // its inner code must be 1003 for the tapped row.
        assertEquals("1003", ((com.talrevel.stock.activity.basic.ActivityRequestContext) StartPath.started(StockDetailActivity.class)
                .getSerializableExtra("initRequest")).getInnerCode());
    }
}
