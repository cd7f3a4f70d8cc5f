/*
 * Checks the new-share subscription screen. Opening an HK stock whose quote marks it new finishes
 * the stock detail and starts SubscribeStockDetailActivity, and that screen's buttons open the web
 * offer page, the login gate or a cancel request. Setup starts a logged-out StubServer, switches
 * debounced clicks back on, and opens a ScreenSize session so screens do not send the user back to
 * Splash. Each started screen is then built from its recorded intent by next, and the server's
 * request counts confirm each call went out once.
 */
package com.talrevel.stock.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

/** The new-share subscription detail, reached from a stock's detail whose quote marks it a new share. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeStockDetailTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.loggedOutServer();
        StartPath.enableClicks();   // ButterKnife's debounced clicks on again
        ScreenSize.init(RuntimeEnvironment.getApplication());   // the session Splash starts
        // Without a current activity, StockNavigator starts screens from appContext, so their
        // intents are recorded where StartPath.started finds them.
        StockNavigator.currentActivity = null;
        StockNavigator.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    /** Builds the next started screen of the given class (earlier ones the test does not drive are passed over). */
    private static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = StartPath.started(type);
        // Robolectric only records started intents; building and setting up the activity is what
        // runs its creation and its requests.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartPath.idle(1200);
        return activity;
    }

    @Test
    public void newShareDetailOpensFromItsQuoteAndShowsTheOffer() throws Exception {
        // Market 5 gives type 1; this stock's quote marks it as a new share, which sends the
        // detail on to the subscription screen.
        StockNavigator.openStock(MarketTypeResolver.getMarketType("5"), "1201", "02099", "云帆科技", "5");
        StockDetailActivity detail = next(StockDetailActivity.class);

        SubscribeStockDetailActivity subscribe = next(SubscribeStockDetailActivity.class);

        // The stock detail finishes once it hands over, leaving the subscription screen as the one
        // open.
        assertTrue(detail.isFinishing());
        assertTrue(!subscribe.isFinishing());
        List<String> texts = StartPath.texts(subscribe);
        for (String shown : new String[]{"云帆科技", "02099", "12.00-13.00", "182.6倍", "12.5%", "5.2亿港元", "免佣认购", "12-19"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        // Request 741 supplies the offer and is sent once.
        assertEquals(1, server.count(741));
    }

    /** Opens the subscription detail as StockNavigator.openSubscribe does for a new share (not dark pool). */
    private SubscribeStockDetailActivity openOffer() throws Exception {
        StockNavigator.openSubscribe("5", "1201", "02099", "云帆科技", "0");
        return next(SubscribeStockDetailActivity.class);
    }

    @Test
    public void subscribeOpensTheOfferPageWithMarketAndSymbolBeforeItsAnchor() throws Exception {
        SubscribeStockDetailActivity subscribe = openOffer();

        subscribe.findViewById(com.talrevel.stock.R.id.updateBtn).performClick();

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityRequestContext request = (ActivityRequestContext) web.getSerializableExtra("initRequest");
        // The market (HK for id 5) and the symbol sit in the query before the #/subscribe
        // fragment, since anything after the # would be read as part of the fragment.
        assertEquals("/page/ipo?market=HK&symbol=02099&isUpdate=1#/subscribe", request.getUrl());
        // The subscription screen closes once the web page is started.
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void tradeAsksForLoginFirst() throws Exception {
        SubscribeStockDetailActivity subscribe = openOffer();
        assertTrue("finishing before the tap", !subscribe.isFinishing());

        subscribe.findViewById(com.talrevel.stock.R.id.tradeBtn).performClick();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
        // Logged out, the trade button opens login with request type 2, the type requireTradeLogin
        // uses, and the screen stays open.
        assertEquals(2, ((ActivityRequestContext) login.getSerializableExtra("initRequest")).getType());
        assertTrue("finishing after the tap", !subscribe.isFinishing());
    }

    @Test
    public void cancelWithdrawsTheUsersOwnSubscription() throws Exception {
        // This user has a 1000-share cash subscription on the server, which is why the cancel
        // button is shown.
        StartPath.logIn(server, "13800000000");
        SubscribeStockDetailActivity subscribe = openOffer();
        View cancel = subscribe.findViewById(com.talrevel.stock.R.id.revocationBtn);
        assertTrue(StartPath.texts(subscribe).contains("现金认购 1000股"));
        assertTrue(cancel.isShown());

        // The click asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        cancel.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polls up to 400 times 50 ms, about 20 s, until the button hides after the server answers
        // request 742.
        for (int i = 0; i < 400 && cancel.isShown(); i++) {
            StartPath.idle(50);
        }
        assertEquals(1, server.count(742));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!cancel.isShown());
    }
}
