/*
 * Checks the update dialog on the main screen against the stub server's version list. check sends
 * one version request and either waits for the dialog or waits until the server has seen a given
 * total of version requests. The first test uses check to show that "later" suppresses the offer
 * until the seed marks the version as forced; the forced dialog hides "later" and its update
 * button ends with a package install intent. The second test sets the installed version to the
 * offered one and expects no dialog.
 */
package com.calveren.mvp.ui.dialog;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.talrevel.stock.start.StartPath;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app update: the main screen's start offers a newer version than the installed one (the manifest's); "later" is kept unless the update is forced; the package is downloaded and installed. */
public class UpdateDialogTest extends SecondTestBase {
    private MainActivity main;

    /**
     * The dismissed and downloading flags live on the dialog's Companion and outlast a single
     * test, so each test starts with both cleared.
     */
    @Before
    public void notDismissed() {
        UpdateDialog.Companion.setDismissed(false);
        UpdateDialog.Companion.setDownloading(false);
    }

    /** Checks for an update: waits for the dialog when one is expected, else for the answer to the check. */
    private UpdateDialog check(int requests, boolean shows) throws Exception {
        PublicRequestManager.requestAppUpdate();
        if (shows) {
            waitFor(() -> dialog(main, UpdateDialog.class) != null);
        } else {
            // requests is a running total that includes the one sent at startup: after the start
            // and one check the count is 2, and after the next check it is 3.
            waitFor(() -> server.received().stream().filter(r -> r.path.endsWith("App/Version")).count() >= requests);
            // After the answer arrives, the idle gives the app time to act on it before the test
            // reads that no dialog is present.
            StartPath.idle(500);
        }
        return dialog(main, UpdateDialog.class);
    }

    @Test
    public void theStartOffersItLaterIsKeptUntilAForcedUpdateThenThePackageIsInstalled() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog(main, UpdateDialog.class) != null);
        UpdateDialog dialog = dialog(main, UpdateDialog.class);
        assertEquals("5.5.0", ((TextView) dialog.requireView().findViewById(R.id.version_actv)).getText().toString());
        dialog.requireView().findViewById(R.id.later_sb).performClick();
        waitFor(() -> dialog(main, UpdateDialog.class) == null);
        // A second version request after "later" must leave no dialog.
        assertNull(check(2, false));

        JsonObject version = server.state.seed.getAsJsonObject("secondVip").getAsJsonArray("versions").get(0).getAsJsonObject();
        // The version is changed in the server's seed, so the next answer marks it forced, and
        // that outweighs the earlier "later".
        version.addProperty("isForced", 1);
        UpdateDialog forced = check(3, true);
        assertNotNull(forced);
        assertEquals(View.GONE, forced.requireView().findViewById(R.id.later_sb).getVisibility());
        // The loop drains every start recorded so far, so the next start is the install and not a
        // screen the main activity opened earlier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main activity opened before
        }
        forced.requireView().findViewById(R.id.update_sb).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package is served through this file provider authority with the Android package MIME
        // type.
        assertEquals("com.example.stock.app2.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noDialogForTheInstalledVersion() throws Exception {
        // With the installed versionName equal to the offered "5.5.0", the start must not show the
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "5.5.0";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.endsWith("App/Version")));
        StartPath.idle(500);
        assertNull(dialog(main, UpdateDialog.class));
    }
}
