package com.talrevel.stock.quant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.talrevel.base.network.ServerHost;
import com.talrevel.base.provider.ContextProvider;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The quant data products, reached from the quant-product push, on the stand-in's tables computed from the seed stocks. */
@RunWith(RobolectricTestRunner.class)
public class QuantProductsTest {
    private static final String SUBSCRIBER = "13800000000";   // seed: 4444, 4442, 4441 subscribed, 4445 expired
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        server.state.splashAds = false;
        System.setProperty(ServerHost.PROPERTY, server.base());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
        UserManager.clearLoginState(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    private void logIn(String mobile) {
        UserData user = new UserData();
        user.setUserToken(server.state.newToken(mobile));
        user.setUserId(server.state.users.get(mobile).get("userid").getAsString());
        user.setMobile(mobile);
        UserManager.saveUserData(user, app);
    }

    /** The product screen the quant-product push opens. */
    private Activity push(String productId) throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("menuIndex", "0");
        extras.put("pushType", "33");
        extras.put("productid", productId);
        Activity reached = new StartPath(server).run(StartPath.launchIntent(null, extras), 2500);
        StartPath.idle(800);
        return reached;
    }

    @Test
    public void dragonTigerBoardShowsTodaysBoardByPlate() throws Exception {
        Activity board = push("4444");
        assertEquals(DragonTigerBoardActivity.class, board.getClass());
        List<String> texts = StartPath.texts(board);
        assertTrue(texts.toString(), texts.contains("酿酒行业"));
        assertTrue(texts.toString(), texts.contains("五粮液"));
        assertTrue(texts.toString(), texts.contains("龙虎榜：机构席位连续买入白酒"));
        assertEquals(1, server.count(897));
    }
}
