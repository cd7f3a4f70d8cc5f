package com.calveren;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.ui.dialog.SysNotiDialog;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chart.UserSession;
import server.StubServer;

/** The second program under test: its Application, the stand-in server, a fresh session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class SecondTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.server();
        Robolectric.setupContentProvider(ContextProvider.class);
        UserSession.clearSession();
        SysNotiDialog.shownIds.clear();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /** A session the stand-in issued for this phone, and the user's data fetched as the program does after login. */
    protected void loginAs(String phone) throws Exception {
        UserSession.setToken(server.state.newToken(phone));
        PublicRequestManager.requestUserInfo();
        StartPath.idle(600);
    }

    /** The activity the program started last, created and resumed. */
    protected Activity nextStarted(Class<? extends Activity> type) throws Exception {
        Intent intent = StartPath.started(type);
        if (intent == null) {
            return null;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartPath.idle(800);
        return activity;
    }

    /** The dialog fragment of this type showing over the activity, or null. */
    protected static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
