/*
 * Opens the real-name dialog over a logged-in main screen, taps confirm with only the ID number
 * filled, and expects the name prompt as a toast and no authentication request. It then fills the
 * name and expects the dialog to close and the stub server's first user to hold the new real name.
 */
package com.calveren.mvp.ui.dialog;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.ui.activity.MainActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Real-name authentication: an empty field is refused on the spot; name and ID card number are sent. */
public class RealNameAuthDialogTest extends SecondTestBase {

    @Test
    public void emptyNameIsRefusedThenTheAuthenticationIsSent() throws Exception {
        loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartPath.idle(500);
        RealNameAuthDialog dialog = RealNameAuthDialog.newInstance();
        dialog.showIn(main.getSupportFragmentManager());
        waitFor(() -> dialog.getView() != null);

        ((EditText) dialog.requireView().findViewById(R.id.idnum_acet)).setText("11010519491231002X");
        // The name field is still empty here, so the name prompt is expected even though an ID
        // number is present.
        dialog.requireView().findViewById(R.id.sure_sb).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.s_plz_input_your_real_name), ShadowToast.getTextOfLatestToast());
        // Every received request is scanned, so a request sent and then answered would still fail
        // this check.
        assertFalse(server.received().stream().anyMatch(r -> r.path.endsWith("RealNameAuth")));

        ((EditText) dialog.requireView().findViewById(R.id.relaname_acet)).setText("张三");
        // The main looper is advanced 1100 ms between the two taps on sure_sb before the second
        // tap.
        StartPath.idle(1100);
        dialog.requireView().findViewById(R.id.sure_sb).performClick();
        waitFor(() -> !dialog.isAdded());
        // Index 0 of the seeded users is read as the logged-in user's record, where the server
        // stored the name it was sent.
        assertEquals("张三", server.state.seed.getAsJsonObject("second").getAsJsonArray("users").get(0)
                .getAsJsonObject().get("realName").getAsString());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }
}
