package com.talrevel.stock.data.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start rule: screens send the user back to Splash while ScreenSize.sessionId is null
 * (a fresh or rebuilt process); Splash's ScreenSize.init opens the session, so the start runs once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenSizeSessionTest {

    @Before
    public void newProcess() {
        ScreenSize.sessionId = null;
        ScreenSize.splashStarted = false;
    }

    @Test
    public void sessionIsOpenedByTheStart() {
        assertNull(ScreenSize.sessionId);
        assertFalse(ScreenSize.splashStarted);

        ScreenSize.init(RuntimeEnvironment.getApplication());

        assertNotNull(ScreenSize.sessionId);
    }

    @Test
    public void eachStartOpensANewSession() {
        ScreenSize.init(RuntimeEnvironment.getApplication());
        String first = ScreenSize.sessionId;

        ScreenSize.sessionId = null;
        ScreenSize.init(RuntimeEnvironment.getApplication());

        assertNotEquals(first, ScreenSize.sessionId);
    }
}
