/*
 * Exercises UserManager's login gates under Robolectric. setUp initialises the manager and clears
 * any saved login, so every test starts logged out; a test then either saves a UserData to log in
 * or leaves the login cleared. gatedAction copies the call-site pattern and counts how often the
 * action got through. The application shadow's queue of started activities shows whether the login
 * screen opened and which request type it carries.
 */
package com.talrevel.stock.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A gated action runs only for a logged-in user; otherwise the login screen opens instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerLoginGateTest {
    private Application app;
    /**
     * Counts how often gatedAction got past the gate. JUnit makes a new instance for each test, so
     * this starts at 0, and setUp resets it anyway.
     */
    private int runs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UserManager.init(app);
        // UserManager is used through static calls, so this clears any login an earlier test left
        // behind before each test runs.
        UserManager.clearLoginState(app);
        runs = 0;
    }

    /** The shape every caller uses: {@code if (UserManager.needLogin(ctx, type)) return;} */
    private void gatedAction(int type) {
        if (UserManager.needLogin(app, type)) {
            return;
        }
        runs++;
    }

    /**
     * The token and id are fixed and only the mobile varies, because the bind gate looks at it and
     * treats an empty string as no mobile.
     */
    private void logIn(String mobile) {
        UserData user = new UserData();
        user.setUserToken("token-1");
        user.setUserId("42");
        user.setMobile(mobile);
        UserManager.saveUserData(user, app);
    }

    @Test
    public void loggedOutGoesToLoginAndDoesNotRun() {
        gatedAction(1);

        assertEquals(0, runs);
        // Robolectric records activities started from the application instead of launching them.
        // The next recorded intent names the login screen and carries an ActivityRequestContext
        // under initRequest whose type repeats the gate type 1.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talrevel.stock.LoginNewActivity", started.getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) started.getSerializableExtra("initRequest");
        assertEquals(1, request.getType());
    }

    @Test
    public void loggedInRunsWithoutLoginScreen() {
        logIn("13800000000");

        gatedAction(1);

        assertEquals(1, runs);
        // A null next activity shows the gate opened nothing while logged in.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("token-1", UserManager.getUserToken());
    }

    @Test
    public void logoutClosesTheGateAgain() {
        logIn("13800000000");
        UserManager.logout(app);

        gatedAction(1);

        assertEquals(0, runs);
        assertFalse(UserManager.isLogin());
        // After logout the token reads back as an empty string, not null.
        assertEquals("", UserManager.getUserToken());
    }

    @Test
    public void tradeGateOpensLoginWithTradeType() {
        // Returns true when it blocked the caller and opened login, here with request type 2 where
        // needLogin(app, 1) used type 1.
        assertTrue(UserManager.requireTradeLogin(app));

        ActivityRequestContext request = (ActivityRequestContext) shadowOf(app).getNextStartedActivity()
                .getSerializableExtra("initRequest");
        assertEquals(2, request.getType());
    }

    @Test
    public void bindGateStopsLoggedInUserWithoutMobile() {
        logIn("");
        // A logged-in user with an empty mobile is still stopped by this gate.
        assertTrue(UserManager.toLoginOrBindIfNeeded(app));

        logIn("13800000000");
        // Drops whatever the blocked call above started, so the null check below sees only what
        // the second call starts.
        shadowOf(app).clearNextStartedActivities();
        assertFalse(UserManager.toLoginOrBindIfNeeded(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
