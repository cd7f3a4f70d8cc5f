/*
 * Checks the profile screen through Robolectric, where a started activity is never launched on its
 * own: each test takes the recorded intent and builds the next activity from it. The first test
 * goes from the main screen's tab to the profile, then to the nickname editor, and expects a
 * refusal followed by a saved name that shows again after the profile resumes. The second test
 * registers PNG bytes under a content URI and hands that URI back as the result of the album pick.
 * It then waits for the session's avatar URL to be filled.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.ui.dialog.SelectPhotoDialog;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.chart.UserSession;

/** The profile, from the mine tab: a new nickname is taken and shows on return; an empty one is refused. */
public class UserInfoActivityTest extends SecondTestBase {

    @Test
    public void aNewNicknameShowsAndAnEmptyOneIsRefused() throws Exception {
        loginAs("13800000001");
        // The "index" extra of "3" opens the tab that holds mine_click_v, and the idle lets that
        // tab's loading settle before the click.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(600);
        main.findViewById(R.id.mine_click_v).performClick();
        // The click only records the start, so the profile is built from the same intent to
        // receive whatever extras the tab put in it.
        Intent profileIntent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, profileIntent).setup();
        TextView nickname = profile.get().findViewById(R.id.nickname_actv);
        // The nickname arrives after setup, so the test waits for non-empty text; reading it at
        // once could see an empty view.
        waitFor(() -> nickname.getText().length() > 0);
        assertEquals("小明", ((TextView) profile.get().findViewById(R.id.nickname_actv)).getText().toString());

        profile.get().findViewById(R.id.nickname_actv).performClick();
        Activity alert = nextStarted(AlertNickNameActivity.class);
        EditText edit = alert.findViewById(R.id.nickname_acet);
        assertEquals("小明", edit.getText().toString());
        // Two spaces, not an empty string, so the refusal shown by the toast and the editor
        // staying open proves that whitespace alone counts as no name.
        edit.setText("  ");
        alert.findViewById(R.id.save_actv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("昵称需为1-12个字", ShadowToast.getTextOfLatestToast());
        assertFalse(alert.isFinishing());

        edit.setText("小明同学");
        alert.findViewById(R.id.save_actv).performClick();
        waitFor(alert::isFinishing);
        assertEquals(true, alert.isFinishing());
        // The pause and resume give the profile an onResume; the test relies on that step, not on
        // the editor's finish, to bring the new name into the view.
        profile.pause().resume();
        waitFor(() -> !nickname.getText().toString().equals("小明"));
        assertEquals("小明同学", ((TextView) profile.get().findViewById(R.id.nickname_actv)).getText().toString());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        loginAs("13800000001");
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 20 ARGB bitmap is compressed to PNG at quality 100, and the supplier hands out a
        // fresh stream on each open, so the picture can be read more than once.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        Activity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.head_aciv).performClick();
        waitFor(() -> dialog(profile, SelectPhotoDialog.class) != null);
        dialog(profile, SelectPhotoDialog.class).requireView().findViewById(R.id.select_album_actv).performClick();
        // receiveResult is given the same intent that was recorded for the result, so the activity
        // gets the result with the request code it used.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> !UserSession.getUserInfo().getHeadpicUrl().isEmpty());
        // The expected prefix names JPEG although the bytes supplied were PNG, so the stored
        // avatar is the app's own encoding of the picture.
        assertTrue(UserSession.getUserInfo().getHeadpicUrl().startsWith("data:image/jpeg;base64,"));
    }
}
