package com.calveren;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.calveren.mvp.ui.activity.GuideActivity;
import com.calveren.mvp.ui.activity.MainActivity;
import com.calveren.mvp.ui.activity.SplashActivity;
import com.talrevel.base.network.ServerHost;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The second program's start: splash, guide, the main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SecondStartTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Robolectric.setupContentProvider(ContextProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    @Test
    public void startPassesTheGuideAndShowsTheTabs() throws Exception {
        StartPath path = new StartPath(server);
        Activity guide = path.run(launch(), 1000);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.enter_sb).performClick();
        Activity main = path.run(null, 3000);
        for (Activity a : path.started) System.out.println("STARTED " + a.getClass().getName());
        System.out.println("REACHED " + main + " " + StartPath.texts(main));
        assertTrue(main instanceof MainActivity);
    }
}
