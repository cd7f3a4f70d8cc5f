package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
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
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    @Test
    public void showsTheCompanyAndOpensTheRiskDisclaimer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView company = about.findViewById(R.id.comapny);
        StartPath.waitFor(() -> "示例信息技术有限公司".equals(company.getText().toString()));
        assertEquals("示例信息技术有限公司", company.getText().toString());
        about.findViewById(R.id.disclaimerLayout).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityRequestContext request = (ActivityRequestContext) web.getSerializableExtra("initRequest");
        assertEquals(server.base() + "pages/risk.html", request.getUrl());
        assertTrue(StartPath.texts(about).contains("关于我们"));
    }
}
