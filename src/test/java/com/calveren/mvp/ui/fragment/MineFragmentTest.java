/*
 * Checks the mine tab of the main screen, opened through the "index" extra of "3". One test reads
 * the user's name, masked phone and VIP expiry, then logs out and expects the session to end and a
 * sign-out request. Another clears the saved link table and drops the privacy link from the
 * server's seed, then expects one app-info request and no page, while help centre still opens its
 * guide page. The last test opens about us and then the risk page.
 */
package com.calveren.mvp.ui.fragment;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.robolectric.Shadows.shadowOf;

import com.calveren.mvp.ui.activity.AboutUsActivity;
import com.calveren.mvp.ui.activity.WebCommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import app.chart.UserSession;

/** The mine tab: the logged-in user and the VIP card; logging out asks the server and ends the session; help centre, about us and the protocol pages open from the app's links, a link the server lacks is asked for once. */
public class MineFragmentTest extends SecondTestBase {

    @Test
    public void showsTheUserAndLogsOut() throws Exception {
        loginAs("13800000002");
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(800);
        assertEquals("老王", ((TextView) main.findViewById(R.id.nick_actv)).getText().toString());
        // The phone number is masked in the middle: 13800000002 shows as 138****0002.
        assertEquals("手机号 138****0002", ((TextView) main.findViewById(R.id.phone_actv)).getText().toString());
        assertEquals("2027-12-31到期", ((TextView) main.findViewById(R.id.vip_time_actv)).getText().toString());

        main.findViewById(R.id.log_in_out_btn).performClick();
        StartPath.idle(800);
        // Both the local session and the server's sign-out request are checked, since either can
        // happen without the other.
        assertFalse(UserSession.isLoggedIn());
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("Login/SignOut")));
    }

    @Test
    public void helpCentreOpensItsPageAndALinkTheTableLacksIsAskedForOnce() throws Exception {
        // An empty saved link map makes the tab fetch its links from the server, not from an
        // earlier run's cache.
        PublicRequestManager.saveLinkMap(new HashMap<>());
        JsonArray links = server.state.seed.getAsJsonObject("second").getAsJsonArray("links");
        // The loop runs backwards so that removing an entry does not shift the next one past the
        // index.
        for (int i = links.size() - 1; i >= 0; i--) {
            if (links.get(i).getAsJsonObject().get("key").getAsString().equals("Privacy_Agreement")) {
                links.remove(i);
            }
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(800);
        main.findViewById(R.id.privacy_policy_actv).performClick();
        StartPath.idle(1500);
        // Exactly one app-info request: the missing link is asked for once, and its absence starts
        // no page.
        assertEquals(1, server.received().stream().filter(r -> r.path.endsWith("App/AppInfo")).count());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.help_center_actv).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith(server.base() + "page/guide"));
    }

    @Test
    public void aboutUsOpensTheProtocolPagesFromTheAppInfo() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(800);
        main.findViewById(R.id.about_us_actv).performClick();
        Activity about = nextStarted(AboutUsActivity.class);
        about.findViewById(R.id.risk_book_actv).performClick();
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
        // The extras are the failure message, so a wrong URL shows everything the intent carried.
        assertTrue(web.getExtras().toString(), web.getStringExtra("url").contains("page/risk"));
    }
}
