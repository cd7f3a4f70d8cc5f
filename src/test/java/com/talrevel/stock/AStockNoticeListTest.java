/*
 * Builds the announcements screen directly and waits for its list request to reach the stub
 * server. It then lays the list out by hand so that view holders exist. It checks that the adapter
 * holds three entries, with the newest title at position 0 and the oldest at 2. It also checks
 * that tapping the middle row starts a web page for that notice's URL.
 */
package com.talrevel.stock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.ANoticeListData;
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

/** A-share announcements (AStockNoticeListActivity): the newest first, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class AStockNoticeListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartPath.server();
        // The screen is built directly, skipping the start path, so the screen size is set up by
        // hand before it is created.
        ScreenSize.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StartPath.stopServer(server);
    }

    @Test
    public void announcementsListNewestFirstAndOpenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AStockNoticeListActivity activity = Robolectric.buildActivity(AStockNoticeListActivity.class,
                new Intent(app, AStockNoticeListActivity.class)).setup().get();
        // A counted request 740 only means it was sent; the idle after it gives the answer time to
        // reach the adapter.
        StartPath.waitFor(() -> server.count(740) != 0);
        StartPath.idle(300);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric does no real layout, so a fixed 480x800 measure and layout is needed before
        // findViewHolderForAdapterPosition can return a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(3, adapter.getData().size());
        assertEquals("宁德时代：关于召开2026年第二次临时股东大会的通知", ((ANoticeListData.NewsData) adapter.getData().get(0)).getTitle());
        assertEquals("贵州茅台：2026年第三季度报告", ((ANoticeListData.NewsData) adapter.getData().get(2)).getTitle());

        // Position 1 is the middle announcement, whose page path is expected to end in
        // notice-74002.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.base() + "page/notice-74002", ((ActivityRequestContext) opened.getSerializableExtra("initRequest")).getUrl());
    }
}
