/*
 * Builds the About screen directly against a stub server. It checks what the screen fills in: the
 * company name, the version label, the risk disclaimer link and the update tip. The update test
 * edits the server's seeded release version between two screen builds. The first build therefore
 * sees a release newer than the app, and the second sees the app's own version.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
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

/** About: the company and disclaimer addresses come from the server; the risk disclaimer opens as a web page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.server();
        ScreenSize.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    @Test
    public void showsTheCompanyAndOpensTheRiskDisclaimer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView company = about.findViewById(R.id.comapny);
        // The company name arrives asynchronously; waiting on the exact text keeps the assertion
        // below from racing the request.
        StartPath.waitFor(() -> "示例信息技术有限公司".equals(company.getText().toString()));
        assertEquals("示例信息技术有限公司", company.getText().toString());
        assertEquals("示例量化智投  V5.4.3", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        about.findViewById(R.id.disclaimerLayout).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityRequestContext request = (ActivityRequestContext) web.getSerializableExtra("initRequest");
        // The disclaimer URL is expected relative to the stub server's base, so the page is served
        // by the same stub.
        assertEquals(server.base() + "pages/risk.html", request.getUrl());
        assertTrue(StartPath.texts(about).contains("关于我们"));
    }

    @Test
    public void checkUpdateOffersOnlyAReleaseNewerThanTheApp() throws Exception {
        // 5.10.0 is newer than the app's 5.4.3 only when the versions are compared part by part
        // (10 > 4); compared as strings it would sort lower. The expected new-version tip
        // therefore also requires a numeric comparison.
        server.state.seed.getAsJsonObject("release").addProperty("version", "5.10.0");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView tips = about.findViewById(R.id.tv_update_tips);
        StartPath.waitFor(() -> "发现新版本".equals(tips.getText().toString()));
        about.findViewById(R.id.updateLayout).performClick();
        StartPath.waitFor(() -> StartPath.texts(about).contains("更新"));
        // The update check is expected to send the app's own version as the version parameter of
        // request 801.
        assertEquals("5.4.3", server.received().stream().filter(r -> r.path.equals("/request/801")).findFirst().get().params.get("version"));

        // With the seeded release now equal to the app's version, a freshly built screen must
        // report that it is up to date.
        server.state.seed.getAsJsonObject("release").addProperty("version", "5.4.3");
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView same = again.findViewById(R.id.tv_update_tips);
        StartPath.waitFor(() -> "已是最新版本".equals(same.getText().toString()));
    }
}
