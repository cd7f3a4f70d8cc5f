/*
 * Opens the notifications screen from the mine tab of a logged-in user and compares the listed
 * contents, read from the adapter. It checks the default tab first, then the second tab, where
 * listing is also expected to send SetSystemNoticeRead.
 */
package com.calveren.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calveren.R;
import com.calveren.SecondTestBase;
import com.calveren.mvp.model.entity.NotificationItemEntity;
import com.calveren.mvp.ui.adapter.NotificationListAdapter;
import com.talrevel.stock.start.StartPath;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Notifications, opened from the mine tab: strategy notifications, then system notices (read once listed). */
public class NotificationActivityTest extends SecondTestBase {

    /**
     * Contents come from the adapter's data rather than the drawn rows, so no layout is needed.
     */
    private static List<String> contents(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (NotificationItemEntity item : ((NotificationListAdapter) list.getAdapter()).getData()) {
            out.add(item.getContent());
        }
        return out;
    }

    @Test
    public void mineTabOpensTheNotificationsByKind() throws Exception {
        loginAs("13800000001");
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", "3")).setup().get();
        // Lets the mine tab settle before its notification entry is clicked.
        StartPath.idle(600);
        main.findViewById(R.id.notification_actv).performClick();
        Activity notifications = nextStarted(NotificationActivity.class);
        assertNotNull(notifications);
        assertEquals(List.of("价值成长今日调仓：买入贵州茅台。"), contents(notifications));

        notifications.findViewById(R.id.tab_2_actv).performClick();
        // The second tab loads its own list from the server; the idle lets the answer arrive
        // before reading.
        StartPath.idle(800);
        assertEquals(List.of("12月20日凌晨系统升级，期间暂停服务。"), contents(notifications));
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("SetSystemNoticeRead")));
    }
}
