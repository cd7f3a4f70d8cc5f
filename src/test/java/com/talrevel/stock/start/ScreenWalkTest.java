package com.talrevel.stock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.LoginNewActivity;
import com.talrevel.stock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The screens within three touches of the start on a phone of 360 by 740 dp, drawn with real text measures: each
 * is reached by touches (not by performClick), and on each no control or text the code uses is 0 px, off the screen
 * or covered by another view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private StubServer server;
    private final List<String> faults = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    @Test
    public void theScreensNearTheStartAreUsableByTouchOnAPhone() throws Exception {
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        check("agreement", agreement);
        tap(StartPath.find(agreement, "继续使用"));
        int[] tabs = {R.id.menu1Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.menu4Layout, R.id.menu5Layout};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            StartPath.idle(800);
            View guide = find(main.getWindow().getDecorView(), "GuideLayout");
            if (guide != null) {   // a first visit's guide over the tab: a touch closes it
                tap(guide);
                StartPath.idle(300);
            }
            if (i == 1) {   // the watch list asks a logged-out user to log in first
                Activity login = next(LoginNewActivity.class);
                tap(login.findViewById(R.id.anotherLogin));   // the other ways to log in start folded
                StartPath.idle(500);
                check("login with the other ways open", login.getWindow().getDecorView());
                assertTrue(login.findViewById(R.id.btn_wx).getHeight() > 0);
                login.finish();
                continue;
            }
            check("tab " + (i + 1), main.getWindow().getDecorView());
        }
        tap(main.findViewById(R.id.menu4Layout));
        StartPath.idle(300);
        tap(shown(main.getWindow().getDecorView(), R.id.search));
        check("search", next(LocalSearchActivity.class).getWindow().getDecorView());
        assertEquals("", String.join("\n", faults));
    }

    /** The screen the last touch started, created as the program starts it. */
    private static Activity next(Class<? extends Activity> type) throws InterruptedException {
        Intent intent = StartPath.started(type);
        assertNotNull("not started: " + type.getSimpleName(), intent);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartPath.idle(1000);
        return activity;
    }

    private void check(String screen, View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        for (String fault : ScreenCheck.faults(root, width, height)) {
            faults.add(screen + ": " + fault);
        }
    }

    /** A finger's tap at the middle of the view's visible part; fails when the touch would go to another view. */
    private static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        View root = view.getRootView();
        Rect shown = new Rect();
        assertTrue("not on the screen: " + ScreenCheck.name(view), view.getGlobalVisibleRect(shown));
        int[] window = new int[2];
        root.getLocationOnScreen(window);
        View reached = ScreenCheck.target(root, shown.centerX(), shown.centerY());
        assertTrue("a touch on " + ScreenCheck.name(view) + " reaches " + (reached == null ? "nothing" : ScreenCheck.name(reached)),
                reached != null && ScreenCheck.isWithin(reached, view));
        float x = shown.centerX() - window[0];
        float y = shown.centerY() - window[1];
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartPath.idle(300);
    }

    /** The view with this id that is on the screen (pages of a pager hold their own). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String simpleName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getClass().getSimpleName().equals(simpleName)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), simpleName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
