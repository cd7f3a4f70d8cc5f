package com.talrevel.stock.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** A stock's detail open when the network goes: the network bar shows, and a tap on it opens NetworkUnAvailableActivity. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailNetworkBarTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    @Test
    public void lostNetworkShowsTheBarThatOpensNetworkUnAvailable() throws Exception {
        StockDetailActivity activity = StartPath.openStock("1001", "600519", "贵州茅台", "1");
        StartPath.idle(1200);

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartPath.idle(100);

        View bar = (View) StartPath.find(activity.getWindow().getDecorView(), "网络不可用，请检查网络设置").getParent();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertNotNull(StartPath.started(NetworkUnAvailableActivity.class));
    }
}
