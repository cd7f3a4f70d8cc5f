/*
 * Opens MystockReportListActivity the way a web page does: a WebActivity loads a page from the
 * server, and the test calls startMyStockReport on the JavaScript interface registered as android.
 * Each test logs a user in first, then opens the list and waits for report request 773 before
 * reading texts. One user must see a weekly summary; the other, with no reports, must see a hint
 * about when reports are made, and the first request 773 must ask for page 1.
 */
package com.talrevel.stock.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Watch-list weekly reports (MystockReportListActivity), opened by a web page through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class MystockReportListTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // StartPath.server() starts with nobody logged in; each test logs its own user in before
        // opening the list.
        server = StartPath.server();
        app = RuntimeEnvironment.getApplication();
        // ScreenSize is initialised with the application before any activity is built.
        ScreenSize.init(app);
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private MystockReportListActivity openFromPage() throws Exception {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        // The web page is loaded from the server's own base address.
        request.setUrl(server.base() + "pages/report.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("initRequest", request)).setup().get();
        ((SystemBasicVasWebActivity) shadowOf(webView(web.getWindow().getDecorView())).getJavascriptInterface("android")).startMyStockReport();
        // The bridge call starts the report list, and the intent recorded for that class is built
        // into the activity.
        Intent intent = StartPath.started(MystockReportListActivity.class);
        MystockReportListActivity reports = Robolectric.buildActivity(MystockReportListActivity.class, intent).setup().get();
        // Once request 773 has reached the server, 300 ms more of idling lets its answer be shown
        // before the caller reads the texts.
        StartPath.waitFor(() -> server.count(773) != 0);
        StartPath.idle(300);
        return reports;
    }

    @Test
    public void weeklyReportsOfTheUser() throws Exception {
        // Logging in before opening means the report request is sent for this user.
        StartPath.logIn(server, "13800000000");

        assertTrue(StartPath.texts(openFromPage()).contains("本周自选股平均上涨2.36%，胜率66.67%"));
    }

    @Test
    public void withoutReportsTheListSaysWhenTheyCome() throws Exception {
        StartPath.logIn(server, "13900000000");

        assertTrue(StartPath.texts(openFromPage()).contains("每周六自动生成自选周报"));
        // findFirst picks the earliest request 773, which must ask for page 1.
        assertEquals("1", server.received().stream().filter(r -> r.path.equals("/request/773")).findFirst().get().params.get("page"));
    }
}
