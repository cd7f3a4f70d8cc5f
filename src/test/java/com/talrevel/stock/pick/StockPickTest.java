package com.talrevel.stock.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrevel.base.network.ServerHost;
import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.pick.activity.EventSellPickActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/** Stock picking: the event picks the market page opens, from the stand-in's concept plates and their events. */
@RunWith(RobolectricTestRunner.class)
public class StockPickTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ServerHost.PROPERTY, server.base());
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }

    @Test
    public void eventPicksListThePlatesWithAnEventStrongestFirst() throws Exception {
        Activity picks = Robolectric.buildActivity(EventSellPickActivity.class).setup().get();
        StartPath.idle(800);
        List<String> texts = StartPath.texts(picks);
        assertTrue(texts.toString(), texts.contains("热点题材"));
        assertTrue(texts.toString(), texts.indexOf("新能源车") < texts.indexOf("消费白马"));
        assertTrue(texts.toString(), !texts.contains("酿酒行业"));   // an industry plate, no event
        assertEquals("1", server.received().stream().filter(r -> r.path.equals("/request/745")).findFirst().get().params.get("pagenum"));
    }
}
