/*
 * Checks the security component against a bare Application and Activity. Opening a business page
 * for an app that is not registered must report FAIL with the app-id message and start nothing.
 * With the sync check held unanswered, the web page past 61 seconds must report SUCCESS once, and
 * a failure arriving later must not add to that. A download that no app can view must leave the
 * page open.
 */
package com.melrelix.hbsecuritycomponent.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.callbacks.OpenComponentListener;
import com.melrelix.hbsecuritycomponent.ui.activity.HBWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app-id signature check stays in force: no business page opens for an unregistered app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HBSecurityComponentTest {

    @Test
    public void unregisteredAppIsRefusedAndNothingOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBSecurityComponent.getInstance().init(activity.getApplication());
        // A two-slot array lets the anonymous listener write the code and message.
        final String[] result = new String[2];
        OpenComponentListener listener = new OpenComponentListener() {
            @Override
            public void onResult(String code, String message) {
                result[0] = code;
                result[1] = message;
            }
        };

        HBSecurityComponent.getInstance().openHBBusinessComponent(activity, "https://h5.example/biz", listener);

        // The result is asserted right after the call, with no looper idle, so the refusal reaches
        // the listener before openHBBusinessComponent returns.
        assertEquals("FAIL", result[0]);
        assertEquals("APPID异常!", result[1]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCheckAnsweringAfterTheTimeoutReportsSuccessOnce() {
        Application app = Robolectric.buildActivity(Activity.class).setup().get().getApplication();
        HBSecurityComponent.getInstance().init(app);
        final List<String> results = new ArrayList<>();
        // The listener is set on the field directly, with each reported code added to a list so
        // that repeats are visible.
        HBSecurityComponent.getInstance().openComponentListener = (code, message) -> results.add(code);
        final XutilCallBack[] pending = new XutilCallBack[1];
        // The sync listener only keeps the callback and never answers, so the page has to decide
        // by its timeout.
        HBSecurityComponent.getInstance().setSyncInfoListener(callback -> pending[0] = callback);

        Robolectric.buildActivity(HBWebViewActivity.class, new Intent().putExtra("url", "https://h5.example/biz")).setup();
        // Advancing the main looper 61 seconds takes the page past its wait, and exactly one
        // SUCCESS must be reported by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(List.of("SUCCESS"), results);
        pending[0].onFailure("late");
        // The sync listener is cleared so that the held callback does not reach later uses of the
        // shared instance.
        HBSecurityComponent.getInstance().setSyncInfoListener(null);

        assertEquals(List.of("SUCCESS"), results);
    }

    @Test
    public void aDownloadNoAppCanViewLeavesThePageOpen() {
        HBWebViewActivity activity = Robolectric.buildActivity(HBWebViewActivity.class,
                new Intent().putExtra("url", "https://h5.example/biz")).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws, as on a
        // device, rather than being recorded.
        shadowOf(activity.getApplication()).checkActivities(true);

        // The download is a blob URL with a PDF MIME type and a length of 10, for which no viewer
        // is registered.
        activity.onDownloadStart("blob:https://h5.example/1", "", "", "application/pdf", 10);

        assertFalse(activity.isFinishing());
    }
}
