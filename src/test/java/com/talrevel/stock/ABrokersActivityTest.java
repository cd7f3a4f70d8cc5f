/*
 * Drives the full start path against a logged-out stub server, taps the home tab's open-account
 * button, then builds the broker chooser from the intent it started and checks its second row.
 * Tapping that row's open button first routes to the login screen. After logging in on the server,
 * the same tap starts a web page whose request carries the broker's open URL and page title. A
 * fresh server is started before each test and stopped after it.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The home tab's 开户 opens the broker chooser (949); a broker's open button, behind login, opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ABrokersActivityTest {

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
    public void openButtonNeedsLoginThenOpensTheChosenBrokersPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        // Drains every activity the start path launched, so the next getNextStartedActivity call
        // returns only what the button click starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.kaihuBtn).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ABrokersActivity.class.getName(), chooser.getComponent().getClassName());
        Activity brokers = Robolectric.buildActivity(ABrokersActivity.class, chooser).setup().get();
        RecyclerView list = brokers.findViewById(R.id.brokerRecyclerView);
        // The list fills asynchronously from the server; waiting for at least two children keeps
        // getChildAt(1) below from being null.
        StartPath.waitFor(() -> list.getChildCount() >= 2);
        assertTrue(StartPath.texts(brokers).contains("样本证券"));
        View second = list.getChildAt(1);
        assertEquals("样本证券", ((android.widget.TextView) second.findViewById(R.id.brokerName)).getText().toString());

        second.findViewById(R.id.openBtn).performClick();
        assertEquals("com.talrevel.stock.LoginNewActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The chooser stays built while the user logs in on the server, so the same row view is
        // clicked a second time.
        StartPath.logIn(server, "13800000000");
        second.findViewById(R.id.openBtn).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talrevel.stock.WebActivity", page.getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) page.getSerializableExtra("initRequest");
        // The expected URL is built on the base the stub server reports, so it holds whatever
        // address the server took.
        assertEquals(server.base() + "page/broker/7/open", request.getUrl());
        assertEquals("样本证券开户", request.getTitle());
    }
}
