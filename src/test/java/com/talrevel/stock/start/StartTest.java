/*
 * Runs the program's start under Robolectric against a fresh StubServer per test, and checks where
 * it ends and what it shows. Most tests change the server's state first (splash ads off, a seed
 * entry edited), because the program reads it while starting. Then StartPath.run follows every
 * activity started from the launcher intent until no new screen starts for the given span. The
 * tests act on the reached screen or its latest dialog through the local click and find helpers,
 * which match only visible text views after trimming. Each action is followed by idling the main
 * looper so posted work and server answers are handled.
 */
package com.talrevel.stock.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talrevel.stock.R;
import com.talrevel.stock.Splash;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.activity.main.fragment.MyTabNewFragment;
import com.talrevel.stock.activity.main.fragment.find.GeniusFragment;
import com.talrevel.stock.splash.SplashPermissionActivity;
import com.talrevel.stock.strategy.StrategyFragment;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The start: launcher to MainActivity, the privacy agreement, the five tabs, the splash ad, deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        // Besides stopping the server, this clears the login state and the server-host property,
        // so the next test starts logged out and against its own server.
        StartPath.stopServer(server);
    }

    @Test
    public void launcherReachesMainWithTheAgreementShownOnce() throws Exception {
        StartPath path = new StartPath(server);
        // 4.5 s of quiet is longer than the seed ad's 3 s on Splash, so the run goes past Splash
        // to MainActivity with ads left on.
        Activity main = path.run(StartPath.launchIntent(null, null), 4500);
        assertTrue(main instanceof MainActivity);
        assertTrue(StartPath.texts(main).contains("隐私政策"));
        // The choice made in the agreement dialog is kept by the application, which lasts for the
        // whole test. That is why the second run below sees no agreement.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续使用");
        assertFalse(StartPath.texts(main).contains("隐私政策"));

        // A new StartPath starts with empty started and intents lists, but the application and
        // what it saved carry over from the first run.
        Activity again = new StartPath(server).run(StartPath.launchIntent(null, null), 4500);
        assertTrue(again instanceof MainActivity);
        assertFalse(StartPath.texts(again).contains("隐私政策"));
    }

    @Test
    public void eachTabShowsTheStandInsData() throws Exception {
        // Without splash ads, Splash does not wait on an ad, so 1.5 s of quiet is enough to reach
        // MainActivity.
        server.state.splashAds = false;
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续使用");
        // The three arrays are parallel. For index 1, the test clicks menu2Layout and expects a
        // MyStockTabFragment whose texts include "收益 12.5%".
        int[] menus = {R.id.menu1Layout, R.id.menu2Layout, R.id.menu3Layout, R.id.menu4Layout, R.id.menu5Layout};
        Class<?>[] tabs = {GeniusFragment.class, MyStockTabFragment.class, StrategyFragment.class,
                MarketStockFragment.class, MyTabNewFragment.class};
        String[] shown = {"今日复盘", "收益 12.5%", "趋势跟踪", "上证指数", "登录后同步自选股与提醒"};
        for (int i = 0; i < menus.length; i++) {
            main.findViewById(menus[i]).performClick();
            // Gives the tab time to request its data from the server and bind the answer before
            // its texts are read.
            StartPath.idle(800);
            List<String> texts = new ArrayList<>();
            // Only fragments of the expected class are searched, so texts of tabs opened earlier
            // and still attached cannot satisfy the check.
            for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (tab.getClass() == tabs[i]) {
                    collect(tab.getView(), texts);
                }
            }
            assertTrue(tabs[i].getSimpleName() + " " + texts, texts.contains(shown[i]));
        }
    }

    @Test
    public void aNewerReleaseShowsTheUpdatePanel() throws Exception {
        server.state.splashAds = false;
        server.state.seed.getAsJsonObject("release").addProperty("version", "5.5.0");
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        // Polls for up to 15 s for the update panel, since it appears only after the release
        // answer arrives.
        StartPath.waitFor(() -> main.findViewById(R.id.updateSoftLayout).isShown());
        assertEquals("5.5.0", ((TextView) main.findViewById(R.id.updateVersion)).getText().toString());
    }

    @Test
    public void deniedPermissionsAreAskedForAgainInsteadOfGoingOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};
        for (String permission : asked) {
            // A rationale of true makes a denial count as one that can be asked again, so the
            // program explains and asks once more instead of sending the user to the settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Built directly rather than through StartPath.run, so none of the permissions are
        // granted.
        Activity splash = Robolectric.buildActivity(SplashPermissionActivity.class, StartPath.launchIntent(null, null)).setup().get();
        deny(asked);
        // Passing null reads only the latest showing dialog, which is the program's explanation.
        assertTrue(StartPath.texts(null).contains("权限申请"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // asked again; denied for good this time: the way to the settings is offered
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        deny(asked);
        assertTrue(StartPath.texts(null).contains("去设置"));
        assertFalse(splash.isFinishing());   // Splash not started
    }

    /** The user denies the system's permission dialog the program opened last. */
    private static void deny(String[] permissions) throws InterruptedException {
        // The permission request runs in the library's own PermissionActivity. StartPath.started
        // consumes one queued intent of that class per call, so the second deny answers the second
        // request. Every permission is answered as denied.
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, StartPath.started(PermissionActivity.class)).setup().get();
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(1, permissions, results);
        // Lets the program react to the denial and show its next dialog before the caller reads
        // it.
        StartPath.idle(300);
    }

    @Test
    public void disagreeingExplainsThenQuits() throws Exception {
        server.state.splashAds = false;
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        // Refusing opens a second dialog, which is read after a short idle so that getLatestDialog
        // returns it rather than the agreement.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        StartPath.idle(100);
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(StartPath.texts(main).contains("放弃并退出"));
        click(explanation.getWindow().getDecorView(), "放弃并退出");
        StartPath.idle(300);
        // Giving up must finish MainActivity itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashWithoutAnAdGoesOnToMain() throws Exception {
        server.state.splashAds = false;
        // the run stops after 1.5 s without a new screen: shorter than the seed ad's 3 s on Splash
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 1500);
        assertTrue(main instanceof MainActivity);
        // Every request whose path equals the seed's ad image is counted; zero means the ad image
        // was never fetched.
        String adImage = server.state.seed.getAsJsonArray("splash").get(0).getAsJsonObject().get("launchimage").getAsString();
        assertEquals(0, server.received().stream().filter(r -> r.path.equals(adImage)).count());
    }

    @Test
    public void tappingAnAdWithoutATypeStillGoesOnToMain() throws Exception {
        // The first splash entry keeps its image but gets an empty type, so tapping it must fall
        // back to going on.
        server.state.seed.getAsJsonArray("splash").get(0).getAsJsonObject().addProperty("type", "");
        StartPath path = new StartPath(server);
        Activity splash = path.run(StartPath.launchIntent(null, null), 1500);
        assertTrue(splash instanceof Splash);
        StartPath.waitFor(() -> splash.findViewById(R.id.webSlashImg).isShown());
        splash.findViewById(R.id.webSlashImg).performClick();
        // Passing null starts nothing new. The run only follows the activities started after the
        // tap, with 4.5 s of quiet to reach MainActivity.
        assertTrue(path.run(null, 4500) instanceof MainActivity);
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

    @Test
    public void aDeepLinkWithoutHostOrPathOpensMain() throws Exception {
        server.state.splashAds = false;
        // An empty host and an empty path must still end on MainActivity rather than on no screen.
        Activity reached = new StartPath(server).run(StartPath.launchIntent("talrevel.scheme:///", null), 1500);
        assertTrue(String.valueOf(reached), reached instanceof MainActivity);
    }

    @Test
    public void aDeepLinkWithoutHostStartsMainOnce() throws Exception {
        server.state.splashAds = false;
        StartPath path = new StartPath(server);
        // With a single slash the link has no authority, so "html5" is part of the path, not the
        // host.
        path.run(StartPath.launchIntent("talrevel.scheme:/html5/page", null), 1500);
        // Intents are counted, not created activities, so a second start of MainActivity fails the
        // test even if that activity finished.
        assertEquals(1, path.intents.stream().filter(i -> i.getComponent().getClassName().equals(MainActivity.class.getName())).count());
    }

    /**
     * Unlike StartPath's collect, this keeps empty texts, trimmed. It is used only for membership
     * checks within one tab's view.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString().trim());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the visible text view that shows the text. */
    private static void click(View root, String text) throws InterruptedException {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        view.performClick();
        // Lets the click's posted work and any dialog it opens be handled before the caller reads
        // the screen.
        StartPath.idle(200);
    }

    /**
     * Unlike StartPath.find, this skips invisible subtrees and trims the shown text before
     * comparing, so hidden copies of a label are never clicked.
     */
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
