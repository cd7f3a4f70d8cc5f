/*
 * Checks the in-app web screens by finding the script bridge each page registers and calling it
 * directly, as a page's script would. bridge searches a view tree for that object, and started
 * waits for the next recorded start, checks its target class and builds that activity. The tests
 * cover a route from a page to the VIP centre, a broker page that saves the trade account into the
 * session, the share dialog's WeChat request, and a mini-program launch made through the trade
 * bridge. The last two read the most recent WeChat request from WXAPIFactory.lastRequest.
 */
package com.calveren.mvp.ui.activity;

import static com.talrevel.stock.start.StartPath.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.ui.dialog.ShareDialog;
import com.talrevel.trade.co.web.core.TradeWebBridge;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.chart.UserSession;
import app.web.WebJsInterface;

/** The in-app web pages: the bridge a page calls, the broker trading pages, the WeChat share of a page and the mini-program a trade page opens. */
public class WebPagesTest extends SecondTestBase {

    /** The bridge the page's script reaches as "android". */
    static WebJsInterface bridge(View view) {
        // The search is depth first, and the first WebView carrying an "android" interface wins.
        if (view instanceof WebView) {
            Object js = shadowOf((WebView) view).getJavascriptInterface("android");
            if (js != null) {
                return (WebJsInterface) js;
            }
        }
        // A WebView is itself a ViewGroup, so a WebView without the interface still has its
        // children searched; null comes back only when no view in the tree has one.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebJsInterface js = bridge(((ViewGroup) view).getChildAt(i));
                if (js != null) {
                    return js;
                }
            }
        }
        return null;
    }

    /**
     * The start is consumed, not peeked, so a later call sees the next one; an intent without a
     * component would fail here with a NullPointerException rather than an assertion.
     */
    private Activity started(Activity from, Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aPageCallsTheBridgeToOpenTheVipCenter() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.risk_book_actv).performClick();
        Activity web = started(about, WebCommonActivity.class);
        // The argument is a JSON string whose "page" is "vip-center", and the route is expected to
        // start VIPCenterActivity from the web activity.
        bridge(web.getWindow().getDecorView()).appRouteTo("{\"page\":\"vip-center\"}");
        assertEquals(VIPCenterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrokerTradePageSavesTheTradeAccount() throws Exception {
        loginAs("13800000002");
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        StartPath.idle(800);
        main.findViewById(R.id.broker_normal_account_sb).performClick();
        Activity web = started(main, WebX5Activity.class);
        // The URL is also the failure message, so a mismatch shows where the page really pointed.
        assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").startsWith(server.base()));
        // The account passed to the bridge must come back unchanged from the session's trade
        // account.
        bridge(web.getWindow().getDecorView()).saveAccoutInfo("880012");
        assertEquals("880012", UserSession.getHxTradeAccount());

        main.findViewById(R.id.open_account_layout_2).performClick();
        Activity multiple = started(main, MultipleTradeActivity.class);
        // Only the bridge's presence on the multiple-trade screen is checked, not any call through
        // it.
        assertNotNull(bridge(multiple.getWindow().getDecorView()));
    }

    @Test
    public void sharingAPageEndsAtTheWeChatStandIn() throws Exception {
        // showShare of "1" is what the test relies on to make the toolbar's right button open the
        // share dialog.
        Intent intent = new Intent().putExtra("url", server.base() + "/page/live").putExtra("showShare", "1");
        WebCommonActivity web = Robolectric.buildActivity(WebCommonActivity.class, intent).setup().get();
        web.findViewById(R.id.toolbar_tv_right).performClick();
        waitFor(() -> dialog(web, ShareDialog.class) != null);
        dialog(web, ShareDialog.class).requireView().findViewById(R.id.wx_session_actv).performClick();
        // lastRequest holds the request most recently sent through the WeChat API; the cast fails
        // if the share sent any other request type.
        SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, shared.scene);
        assertTrue(((WXWebpageObject) shared.message.mediaObject).webpageUrl.startsWith(server.base() + "/page/live"));

        // A trade page opens a mini-program through the trade service the second program registers.
        new TradeWebBridge(web, web.getWebView()).launchWXMiniProgram("gh_trade", "pages/index");
        // The mini-program launch replaces lastRequest, so the share must be checked first, as it
        // is above.
        assertEquals("gh_trade", ((WXLaunchMiniProgram.Req) WXAPIFactory.lastRequest).userName);
    }
}
