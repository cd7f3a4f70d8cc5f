package com.talrevel.stock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.StubServer;

/**
 * The start from the launcher against the stand-in server: the main screen with the privacy agreement once,
 * the splash ad's skip, Splash without an ad, and a deep link. Classes are named by string: the start
 * path is still off the build while PushManager and the tab fragments do not compile.
 */
@Ignore("the start cycle (SystemBasicActivity, MyApplication, Splash, MainActivity) waits for PushManager and the five tabs to compile")
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String MAIN = "com.talrevel.stock.activity.main.MainActivity";

    private StubServer server;
    private StartPath path;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        path = new StartPath(server);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void launcherReachesMainWithTheAgreementOnce() throws Exception {
        Activity main = path.run(StartPath.launchIntent(null, null), 5000);
        assertEquals(MAIN, main.getClass().getName());
        assertTrue(StartPath.texts(main).contains("隐私政策"));
        assertEquals(1, server.count(819));

        click(ShadowDialog.getLatestDialog(), "继续使用");
        assertEquals("3", SharedPreferencesManager.getString(RuntimeEnvironment.getApplication(), "PRIVATE_AGREEMENT_ID"));

        StartPath again = new StartPath(server);
        Activity second = again.run(StartPath.launchIntent(null, null), 5000);
        assertEquals(MAIN, second.getClass().getName());
        assertFalse(StartPath.texts(second).contains("隐私政策"));
    }

    @Test
    public void skippingTheSplashAdReportsItAndGoesOn() throws Exception {
        Activity splash = path.run(StartPath.launchIntent(null, null), 300);
        assertEquals("com.talrevel.stock.Splash", splash.getClass().getName());
        View skip = splash.findViewById(splash.getResources().getIdentifier("skip_advert", "id", splash.getPackageName()));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        Activity main = path.run(null, 3000);
        assertEquals(MAIN, main.getClass().getName());
        StartPath.idle(500);
        assertEquals(1, server.count(803));
    }

    @Test
    public void splashWithoutAnAdGoesOnToMain() throws Exception {
        server.state.splashAds = false;
        Activity main = path.run(StartPath.launchIntent(null, null), 1500);
        assertEquals(MAIN, main.getClass().getName());
        assertEquals(1, server.count(136));
    }

    @Test
    public void deepLinkOpensTheStockItNames() throws Exception {
        path.run(StartPath.launchIntent("talrevel.scheme://stock/1001/600519/贵州茅台/1", Collections.emptyMap()), 3000);
        Intent last = path.intents.get(path.intents.size() - 1);
        assertTrue(last.getComponent().getClassName().endsWith("StockDetailActivity"));
    }

    @Test
    public void backTwiceLeavesTheMainScreen() throws Exception {
        Activity main = path.run(StartPath.launchIntent(null, null), 5000);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    private static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
