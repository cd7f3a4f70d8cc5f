package com.talrevel.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.talrevel.base.network.ServerHost;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The IM login the start asks for: the account the server gives (498) is logged in to the IM host. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        server.state.splashAds = false;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void imLoginWaitsForTheAppLoginThenTakesTheServersAccount() throws Exception {
        new StartPath(server).run(StartPath.launchIntent(null, null), 600);
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(NimLoginService.class.getName())) {
            // other services
        }
        Robolectric.buildService(NimLoginService.class, service).create().startCommand(0, 1);
        StartPath.idle(300);
        assertFalse(ChatRoomManager.isLoggedIn());
        assertEquals(0, server.count(498));

        UserData user = new UserData();
        user.setUserToken(server.state.newToken("13800000000"));
        user.setUserId("10001");
        user.setMobile("13800000000");
        UserManager.saveUserData(user, app);
        for (int i = 0; i < 200 && !ChatRoomManager.isLoggedIn(); i++) {
            StartPath.idle(20);
        }
        assertTrue(ChatRoomManager.isLoggedIn());
        assertEquals("im10001", NIMClient.getLoggedIn().getAccount());
        assertTrue(ChatRoomManager.hasUserInfo());
    }
}
