/*
 * Each test starts its own stub server, since the tests need different server states; tear-down
 * stops whichever one was made. The first test walks from the start path to the mine tab's
 * settings row and toggles night mode. It picks refresh periods, then checks that they reload from
 * storage, govern quote requests, are reapplied on a switch to WIFI, and that night mode holds on
 * a new settings screen. The other two build settings directly: one checks that the logged-in rows
 * appear after a resume, and one opens the contact screen.
 */
package com.talrevel.stock;

import static com.talrevel.stock.start.StartPath.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.ListView;

import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.service.basic.RequestRefreshManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.ui.component.SlipButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

/** Settings, opened from the mine tab's menu: night mode and the quote refresh period are changed, kept and followed,
 * also on a network switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private StubServer server;

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    @Test
    public void nightModeAndQuoteRefreshPeriodAreChangedAndKept() throws Exception {
        server = StartPath.loggedOutServer();
        StartPath path = new StartPath(server);
        MainActivity main = (MainActivity) path.run(StartPath.launchIntent(null, null), 1000);
        // Tab index 4 is expected to be the mine tab, where the 设置 row lives.
        main.selectTab(4);
        StartPath.waitFor(() -> find(main.getWindow().getDecorView(), "设置") != null);
        View cell = find(main.getWindow().getDecorView(), "设置");
        // find returns the view holding the text; its parents are climbed to the first one with a
        // click listener, which is the tappable row.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        SettingsActivity settings = (SettingsActivity) path.run(next(), 300);
        SlipButton night = settings.findViewById(R.id.skin_btn);
        night.performClick();
        // One toggle from the default is expected to store skin mode 1.
        assertEquals(1, SharedPreferencesManager.getSkinMode(settings));

        settings.findViewById(R.id.quotePeriod).performClick();
        QuotePeriodActivity period = (QuotePeriodActivity) path.run(next(), 300);
        ListView list = ((PullToRefreshListView) period.findViewById(R.id.refreshListView)).getRefreshableView();
        list.performItemClick(null, 3, 0);   // 2G/3G/4G: 15 s
        list.performItemClick(null, 7, 0);   // WIFI: no refresh
        list.performItemClick(null, 6, 0);   // the WIFI header changes nothing
        // Both periods are reset to -1 before init, so the asserted 15 and 0 can only come from
        // values init reads back from storage and not from what the clicks left in memory.
        MarketTypeResolver.mobilePeriod = -1;
        MarketTypeResolver.wifiPeriod = -1;
        MarketTypeResolver.init(RuntimeEnvironment.getApplication());
        assertEquals(15, MarketTypeResolver.mobilePeriod);
        assertEquals(0, MarketTypeResolver.wifiPeriod);
        // on the phone's mobile network a quote is sent again after 15 s, not within 6 s
        StartPath.openStock("1001", "600519", "贵州茅台", "1");
        // The first second lets the detail screen send its opening quote requests; sent is the
        // baseline for the count.
        StartPath.idle(1000);
        int sent = server.count(5);
        // Another 5 s, 6 s in all, must add no request 5, because the 15 s period has not run out.
        StartPath.idle(5000);
        assertEquals(sent, server.count(5));
        // a switch to WIFI applies its period: no refresh
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        // The broadcast makes the app see the now-WIFI network and apply the WIFI period, which is
        // 0.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartPath.idle(100);
        assertEquals(0, RequestRefreshManager.getRefreshPeriod());

        // A new settings screen reads the stored night mode back, so its switch starts out
        // checked.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SlipButton) again.findViewById(R.id.skin_btn)).isChecked());
    }

    @Test
    public void theUsersRowsShowWhenHeComesBackLoggedIn() throws Exception {
        server = StartPath.loggedOutServer();
        // Built directly without the start path, the screen needs the screen size and the user
        // manager set up first.
        ScreenSize.init(RuntimeEnvironment.getApplication());
        UserManager.init(RuntimeEnvironment.getApplication());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // While logged out, the quit button is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.quitBtn).getVisibility());
        StartPath.logIn(server, "13800000000");   // on the login page that the feedback row opens
        // Pausing and resuming makes the same screen re-read the login state without being
        // rebuilt.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.quitBtn).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.personInfo).getVisibility());
    }

    @Test
    public void contactShowsTheServicePhone() throws Exception {
        server = StartPath.server();
        ScreenSize.init(RuntimeEnvironment.getApplication());
        UserManager.init(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.contact).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next()).setup().get();
        // The contact details come from the server, so the test waits for them to appear before
        // asserting.
        StartPath.waitFor(() -> StartPath.texts(contact).contains("400-000-0000"));
        assertTrue(StartPath.texts(contact).toString(), StartPath.texts(contact).contains("400-000-0000"));
        assertTrue(StartPath.texts(contact).contains("示例信息技术有限公司"));
    }

    /**
     * Takes the next intent off the application's started-activity queue; each call consumes one
     * intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
