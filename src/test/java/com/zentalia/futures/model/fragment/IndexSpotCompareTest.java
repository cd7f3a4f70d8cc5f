/*
 * Robolectric tests for the futures panel on an index's detail page and for the futures HTTP
 * client. setUp starts the stub server and sets up ScreenSize and UserManager with the
 * application; the tests open a detail page through StartPath.openStock and poll its texts, the
 * panel's visibility and the requests the server recorded. One test also checks the English order
 * side from QuoteUtils.
 */
package com.zentalia.futures.model.fragment;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.base.network.ServerHost;
import com.zentalia.futures.http.HttpRetrofitClient;
import com.zentalia.futures.util.QuoteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** An index's detail shows its futures against the spot, from the futures client (stockindexfuture.ashx). */
@RunWith(RobolectricTestRunner.class)
public class IndexSpotCompareTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartPath.server();
        Application app = RuntimeEnvironment.getApplication();
        ScreenSize.init(app);
        UserManager.init(app);
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    private Activity openIndex(String code, String name) {
        return StartPath.openStock("2399", code, name, "1");
    }

    @Test
    public void indexDetailListsItsFuturesWithTheirBasis() throws Exception {
        Activity detail = openIndex("000300", "沪深300");
        waitFor(() -> StartPath.texts(detail).contains("沪深300指数期货2612  3951.60  13.00"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flFuturesLine).getVisibility());
    }

    @Test
    public void anIndexWithoutFuturesHidesThePanel() throws Exception {
        Activity detail = openIndex("000016", "上证50");
        // Waits for the futures request of 000016 first, so the GONE check below follows the
        // server's answer instead of the panel's first state.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.equals("/taojinuser/stockindexfuture.ashx")
                && "000016".equals(r.params.get("stockCode")) && r.params.containsKey("packtype")));
        waitFor(() -> detail.findViewById(R.id.flFuturesLine).getVisibility() == View.GONE);
    }

    @Test
    public void aClientBuiltBeforeLoginSendsTheNewUserToken() throws Exception {
        // The client is built while logged out; the login comes after.
        HttpRetrofitClient client = HttpRetrofitClient.getInstance(ServerHost.url("taojinuser/"));
        StartPath.logIn(server, "13800000000");
        String token = UserManager.getUserToken();
        // The empty handlers only start the call. The test passes only if the request carries the
        // token from after the login, so the client must read the token when it sends, not when it
        // was built.
        client.createNiuguFuturesHttpApi().stockIndexFutures("000016").subscribe(bean -> { }, error -> { });
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.equals("/taojinuser/stockindexfuture.ashx")
                && token.equals(r.params.get("userToken"))));
    }

    @Test
    public void aLongOrderReadsAsBuyInEnglish() {
        assertEquals("Buy", QuoteUtils.getOrderSideEn(1));   // 1 is long (多), as getOrderSide(1)
    }
}
