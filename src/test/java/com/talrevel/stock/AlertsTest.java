/*
 * Covers three price-alert screens against a stub server that starts logged out; each test logs a
 * user in where it needs one. Each test builds screens from the intents the app starts, then waits
 * on the server's per-request counters through await before reading lists. The lists are laid out
 * by hand so that their view holders exist. One test reads alert messages and opens a stock from
 * one of them. One sets an alert from a stock's detail, finds it in the user's list and deletes
 * it. One checks that the form turns away a logged-out user without sending any request.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StubServer;

/** Price alerts: the alert messages (StockNoticeActivity), a stock's alert form (AlertStockActivity), my alerts (UserAlertListActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
        ScreenSize.init(app);   // as the start (Splash) does: no screen sends the user back to Splash
        UserManager.init(app);
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    /**
     * Waits until request requestId has been received at least count times, then idles 300 ms so
     * its answer is applied to the screen. Counts are cumulative over the test, so later calls
     * must pass the running total.
     */
    private void await(int requestId, int count) throws Exception {
        StartPath.waitFor(() -> server.count(requestId) >= count);
        StartPath.idle(300);
    }

    /**
     * Measures and lays out the list at 480x1600 so its rows and view holders exist. It is called
     * again after the data or mode changes, so that the holders match the adapter's current
     * contents.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void alertMessagesListByDateAndOpenTheirStock() throws Exception {
        StartPath.logIn(server, "13800000000");
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setTitle("股价提醒");
        Intent intent = new Intent(app, StockNoticeActivity.class).putExtra("initRequest", request);
        StockNoticeActivity activity = Robolectric.buildActivity(StockNoticeActivity.class, intent).setup().get();
        await(273, 1);

        // The message list is expected to be requested with relationID 11.
        assertEquals("11", server.received().stream().filter(r -> r.path.equals("/request/273")).findFirst().get().params.get("relationID"));
        RecyclerView list = laidOut(activity.findViewById(R.id.recyclerView));
        // three messages of two dates: a date header before each date's rows
        assertEquals(5, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(StartPath.texts(activity).containsAll(Arrays.asList("股价提醒", "贵州茅台 股价提醒", "10:32", "09:45")));

        // Position 2 must be a message row rather than a date header for the click to open a stock
        // detail.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = StartPath.started(StockDetailActivity.class);
        assertEquals("300750", ((ActivityRequestContext) detail.getSerializableExtra("initRequest")).getStockCode());

        activity.findViewById(R.id.titleRightBtn).performClick();
        assertTrue(StartPath.started(UserAlertListActivity.class) != null);
    }

    @Test
    public void setAnAlertFromTheStockDetailSeeItInMyAlertsAndDeleteIt() throws Exception {
        StartPath.logIn(server, "13800000000");
        Activity detail = StartPath.openStock("1002", "000858", "五粮液", "2");
        // Idling lets the detail screen finish its own loading before its alert button is tapped.
        StartPath.idle(1200);
        detail.findViewById(R.id.alertStockBtn).performClick();
        AlertStockActivity form = Robolectric.buildActivity(AlertStockActivity.class, StartPath.started(AlertStockActivity.class)).setup().get();
        // The form loads through request 274; saving before that answer arrives would test a
        // half-loaded form.
        await(274, 1);

        // A save with no threshold entered must send no request 278 and must leave the form open.
        form.findViewById(R.id.alertSaveBtn).performClick();
        StartPath.idle(200);
        assertEquals(0, server.count(278));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.alertUp)).setText("180");
        ((EditText) form.findViewById(R.id.alertRise)).setText("5");
        form.findViewById(R.id.alertSaveBtn).performClick();
        await(278, 1);
        assertTrue(form.isFinishing());

        UserAlertListActivity mine = Robolectric.buildActivity(UserAlertListActivity.class, new Intent(app, UserAlertListActivity.class)).setup().get();
        // Waits for the running total of request 274 to reach 4, a total that includes the form's
        // earlier request.
        await(274, 4);
        RecyclerView list = laidOut(mine.findViewById(R.id.alertList));
        // All texts are passed as the failure message, so a failure shows what the list actually
        // held.
        assertTrue(StartPath.texts(mine).toString(), StartPath.texts(mine).containsAll(Arrays.asList("五粮液 000858", "股价高于 180  涨幅超过 5%", "贵州茅台 600519")));
        // the A-share page lists the two A-share alerts; the HK one is on its own page
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // The title's right button switches the list into edit mode; its label turning to 完成 shows
        // the switch, and this mode exposes each row's delete button.
        mine.findViewById(R.id.titleRightBtn).performClick();
        assertTrue(StartPath.texts(mine).contains("完成"));
        // The list is laid out again because edit mode changes the rows and their holders.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alertDelete).performClick();
        await(279, 1);
        // Laid out again after the deletion so the texts read next come from the updated rows.
        laidOut(list);
        assertFalse(StartPath.texts(mine).contains("五粮液 000858"));
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void loggedOutTheAlertFormAsksForLogin() throws Exception {
        Intent intent = new Intent(app, AlertStockActivity.class).putExtra("initRequest",
                RequestContextFactory.createStockRequest(-1, "1002", "000858", "五粮液", "2"));
        AlertStockActivity form = Robolectric.buildActivity(AlertStockActivity.class, intent).setup().get();
        // While logged out, the form is expected to close itself and open login without ever
        // sending request 274.
        StartPath.idle(300);

        assertTrue(form.isFinishing());
        assertTrue(StartPath.started(LoginNewActivity.class) != null);
        assertEquals(0, server.count(274));
    }
}
