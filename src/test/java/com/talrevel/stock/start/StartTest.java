package com.talrevel.stock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The start (issue [start]): launcher to MainActivity, the privacy agreement, the splash ad, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void launcherReachesMainWithTheAgreementShownOnce() throws Exception {
        StartPath path = new StartPath(server);
        Activity main = path.run(StartPath.launchIntent(null, null), 4500);
        assertTrue(main instanceof MainActivity);
        assertTrue(StartPath.texts(main).contains("隐私政策"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续使用");
        assertFalse(StartPath.texts(main).contains("隐私政策"));

        Activity again = new StartPath(server).run(StartPath.launchIntent(null, null), 4500);
        assertTrue(again instanceof MainActivity);
        assertFalse(StartPath.texts(again).contains("隐私政策"));
    }

    @Test
    public void disagreeingExplainsThenQuits() throws Exception {
        server.state.splashAds = false;
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        StartPath.idle(100);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(StartPath.texts(main).contains("放弃并退出"));
        click(explanation.getWindow().getDecorView(), "放弃并退出");
        StartPath.idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashWithoutAnAdGoesOnToMain() throws Exception {
        server.state.splashAds = false;
        // the run stops after 1.5 s without a new screen: shorter than the seed ad's 3 s on Splash
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        assertTrue(main instanceof MainActivity);
        assertEquals(0, server.received().stream().filter(r -> r.path.startsWith("/img/")).count());
    }

    @Test
    public void deepLinkOpensTheScreenItNames() throws Exception {
        server.state.splashAds = false;
        String page = server.base() + "/page/welcome";
        Activity reached = new StartPath(server).run(
                StartPath.launchIntent("talrevel.scheme://html5/" + Uri.encode(page), null), 1500);
        assertTrue(reached instanceof WebActivity);
        ActivityRequestContext request = (ActivityRequestContext) reached.getIntent().getSerializableExtra("initRequest");
        assertEquals(page, request.getUrl());
    }

    /** Clicks the visible text view that shows the text. */
    private static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        view.performClick();
        StartPath.idle(200);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
