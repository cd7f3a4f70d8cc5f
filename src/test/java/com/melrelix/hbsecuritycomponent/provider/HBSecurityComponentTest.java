package com.melrelix.hbsecuritycomponent.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.melrelix.hbsecuritycomponent.callbacks.OpenComponentListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app-id signature check stays in force: no business page opens for an unregistered app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HBSecurityComponentTest {

    @Test
    public void unregisteredAppIsRefusedAndNothingOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HBSecurityComponent.getInstance().init(activity.getApplication());
        final String[] result = new String[2];
        OpenComponentListener listener = new OpenComponentListener() {
            @Override
            public void onResult(String code, String message) {
                result[0] = code;
                result[1] = message;
            }
        };

        HBSecurityComponent.getInstance().openHBBusinessComponent(activity, "https://h5.example/biz", listener);

        assertEquals("FAIL", result[0]);
        assertEquals("APPID异常!", result[1]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
