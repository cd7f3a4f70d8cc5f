/*
 * Checks that ABrokersActivity sends each kind of broker entry to a different place. Setup appends
 * three brokers to the seed's home broker array before any activity is built; they differ in
 * fields such as khurl and isuseH5. The test lays out the RecyclerView by hand until the last
 * added broker's row is bound. It then clicks each broker in turn and reads the started intent
 * from the application's shadow: a host page activity for broker 1, a web view activity given the
 * broker's khurl for broker 10 (and a login activity when that row itself is tapped), and no
 * activity at all for broker 9.
 */
package com.talrevel.stock.fragment.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixrira.page.HostPage;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.haitongtrade.HaitongKaihuActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The broker chooser (949) opens each kind of broker page: Haitong's host page, Huaxin's, the broker-9 component. */
@RunWith(RobolectricTestRunner.class)
public class ABrokerListFragmentTest {

    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StartPath.serverWithUser("13800000000");
        app = RuntimeEnvironment.getApplication();
        // The brokers go into the seed before the activity is built, so the activity's list
        // request can return them.
        JsonArray brokers = server.state.seed.getAsJsonObject("home").getAsJsonArray("brokers");
        brokers.add(JsonParser.parseString("{brokerID:'1',brokerName:'海通证券',isuseH5:'0',iskhh5:'0'}"));
        brokers.add(JsonParser.parseString("{brokerID:'10',brokerName:'华鑫证券',khurl:'/page/broker/10/open?ch=1',isuseH5:'0'}"));
        brokers.add(JsonParser.parseString("{brokerID:'9',brokerName:'华宝证券',khurl:'/page/broker/9/open',isuseH5:'0'}"));
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /**
     * Returns the bound child row whose brokerName text equals the name, or null while no such row
     * is a child of the list; rows outside the laid-out area are not children.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView brokerName = list.getChildAt(i).findViewById(R.id.brokerName);
            if (brokerName != null && name.contentEquals(brokerName.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void eachKindOfBrokerOpensItsOwnPage() throws Exception {
        ABrokersActivity brokers = Robolectric.buildActivity(ABrokersActivity.class).setup().get();
        RecyclerView list = brokers.findViewById(R.id.brokerRecyclerView);
        // Each pass idles the looper, then measures and lays out the list at 1080 by 4000 pixels
        // so RecyclerView binds rows that row() can find; after ten seconds the loop gives up, and
        // the following click fails on a null row.
        long end = System.currentTimeMillis() + 10000;
        while (row(list, "华宝证券") == null && System.currentTimeMillis() < end) {
            StartPath.idle(40);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }

        // Broker 1 has no khurl and isuseH5 of 0, and its open button starts the account page
        // activity checked below.
        row(list, "海通证券").findViewById(R.id.openBtn).performClick();
        Intent haitong = shadowOf(app).getNextStartedActivity();
        assertEquals(HaitongKaihuActivity.class.getName(), haitong.getComponent().getClassName());
        HaitongKaihuActivity page = Robolectric.buildActivity(HaitongKaihuActivity.class, haitong).setup().get();
        StartPath.idle(40);
        // The HostPage fragment is found under tag "1", and its page id must equal the expected
        // value.
        HostPage host = (HostPage) page.getSupportFragmentManager().findFragmentByTag("1");
        assertEquals("1001111", host.getPageId());
        assertTrue(StartPath.texts(page).contains("海通开户"));

        row(list, "华鑫证券").findViewById(R.id.openBtn).performClick();
        Intent huaxin = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.com.selmelin.android.activity.X5WebViewActivity", huaxin.getComponent().getClassName());
        // Worked example: the url is the server base followed by the khurl without its leading
        // slash, page/broker/10/open?ch=1, then &cip= added after the existing query; the cip
        // value itself is not checked.
        assertTrue(huaxin.getStringExtra("url").startsWith(server.base() + "page/broker/10/open?ch=1&cip="));
        // Tapping the row rather than its open button leads to a login activity.
        row(list, "华鑫证券").performClick();
        assertEquals("com.talrevel.stock.huaxintrade.activity.HxLoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // broker 9: the component's key comes first (863), then its app-id check refuses this app: no page
        row(list, "华宝证券").findViewById(R.id.openBtn).performClick();
        // Waits up to five seconds for the first request 863; the further 200 ms of idling gives a
        // late startActivity time to be recorded before the check that none happened.
        end = System.currentTimeMillis() + 5000;
        while (server.count(863) == 0 && System.currentTimeMillis() < end) {
            StartPath.idle(40);
        }
        StartPath.idle(200);
        assertEquals(1, server.count(863));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
