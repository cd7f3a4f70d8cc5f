/*
 * Starts the app logged out, opens the watch-list tab's index dialog, follows its user icon to the
 * older mine screen and checks that the screen's phone popup starts a dial intent. StartPath.run
 * launches each intent and returns the activity. The app shadow's queue of started intents links
 * one screen to the next.
 */
package com.talrevel.stock.activity.main;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The older mine screen, opened by the watch-list tab's index dialog: its service-phone button (799) dials. */
@RunWith(RobolectricTestRunner.class)
public class UserTabActivityTest {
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
    public void theIndexDialogsUserIconOpensItAndItsPhoneButtonDials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartPath path = new StartPath(server);
        MainActivity main = (MainActivity) path.run(StartPath.launchIntent(null, null), 1000);
        main.selectTab(1);
        StartPath.idle(300);
        // The tab is found by type among all the fragments the main screen holds, and only the
        // watch-list tab gets the click.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyStockTabFragment) {
                tab.getView().findViewById(R.id.showIndexLayout).performClick();
            }
        }
        // Drains every intent queued so far, so the next read returns only the one the user icon
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.userTabIcon).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTabActivity.class.getName(), next.getComponent().getClassName());
        Activity tab = path.run(next, 300);
        // The popup shows asynchronously after the screen starts, so it is polled for.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow phone = shadowOf(app).getLatestPopupWindow();
        phone.getContentView().performClick();
        // The dial intent is started from the mine screen itself, so it is read from that
        // activity's shadow, not the application's.
        assertEquals("tel:400-000-0000", shadowOf(tab).getNextStartedActivity().getData().toString());
    }
}
