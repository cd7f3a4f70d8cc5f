/*
 * Tests each way a push can reach the app under Robolectric. Every test begins from a logged-out
 * StubServer and an app already launched through StartPath. A test then feeds in a push by one of
 * three routes: a broadcast to the Xiaomi message receiver followed by a tap on the notification
 * it posts, a JPush notification-opened broadcast, or an intent built for OpenClickActivity. It
 * then checks which screen the next start intent names. Activity starts queued earlier are drained
 * before each push, so the intent read afterwards is the one the push caused.
 */
package com.talrevel.stock.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.topic.NewTopicActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/**
 * Push: the start registers with the Xiaomi channel and keeps its token; a push arriving while the program runs
 * posts a notification whose tap opens the push's page; a MIUI search link opens its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        // The launch below uses no link and no extras and idles 800 ms, so start-up work such as
        // push registration is finished before any test body runs.
        server = StartPath.loggedOutServer();
        app = RuntimeEnvironment.getApplication();
        new StartPath(server).run(StartPath.launchIntent(null, null), 800);
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    /** The push service hands a message to the app's receiver; the notification it posts is tapped. */
    private Intent arriveAndTap(String content) throws Exception {
        // The content JSON carries the "type" field that picks the page to open; title and
        // description are only the notification's visible text.
        MiPushMessage message = new MiPushMessage();
        message.setTitle("提醒");
        message.setDescription("点击查看");
        message.setContent(content);
        // The broadcast is limited to this app's package, so only its own receivers get the
        // message, which travels under the receiver's message key.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message).putExtra(PushMessageReceiver.KEY_KIND, "arrived"));
        // The idle gives the receiver time to post its notification before the notification
        // manager is read.
        StartPath.idle(300);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Only notifications with a contentIntent can be tapped; if several qualify, the last one
        // in the shadow's list is kept.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.contentIntent != null) {
                shown = n;
            }
        }
        assertNotNull(shown);
        // getNextStartedActivity removes each intent it returns, so this empty loop clears the
        // queue; without it the launch's own start would be returned below instead of the tapped
        // one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        // Sending the PendingIntent stands for the tap, and the 500 ms idle lets the screen it
        // starts be queued.
        shown.contentIntent.send();
        StartPath.idle(500);
        // This returns null when the tap started nothing, and the caller then fails on
        // getComponent.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen started, waited for (earlier starts drained first by the caller). */
    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent opened = null;
        // This polls up to 500 times with 20 ms of idling each, about 10 s in all, and stops at
        // the first queued start; it returns null if none came.
        for (int i = 0; i < 500 && opened == null; i++) {
            StartPath.idle(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void jpushNotificationTapOpensItsTopic() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        // The payload type 10 with id 2 matches the Xiaomi payload in topicPushOpensThatTopic, so
        // both channels are expected to map the same type to the same screen.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"10\",\"id\":\"2\"}"));
        Intent opened = nextStarted(app);
        assertEquals(NewTopicActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void broadcastPushOpensTheLiveRoom() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"20\",\"liveid\":\"9507147\"}"));
        Intent opened = nextStarted(app);
        assertEquals("com.talrevel.stock.chatroom.ui.text_live.RoomActivity", opened.getComponent().getClassName());
        // The payload's "liveid" field must reach the room screen as the "liveId" extra, with the
        // value unchanged.
        assertEquals("9507147", opened.getStringExtra("liveId"));
    }

    @Test
    public void vendorChannelTapThroughOpenClickActivityOpensItsPage() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        // The n_extras type 29 matches the Xiaomi billboard push, so this vendor route must reach
        // the same BillboardActivity.
        Intent click = new Intent(app, OpenClickActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"7\",\"rom_type\":1,\"n_extras\":{\"type\":\"29\"}}");
        Activity open = org.robolectric.Robolectric.buildActivity(OpenClickActivity.class, click).setup().get();
        // OpenClickActivity finishes itself right after setup and only forwards to the page.
        assertTrue(open.isFinishing());
        Intent opened = nextStarted(app);
        assertEquals(BillboardActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void startKeepsTheXiaomiToken() {
        // A non-null registration id shows registration finished during the launch in start(); the
        // equality checks that the app stored that same id.
        assertNotNull(MiPushClient.getRegId(app));
        assertEquals(MiPushClient.getRegId(app), ScreenSize.xiaomiToken);
    }

    @Test
    public void miuiSearchLinkOpensTheMarketTab() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("urlType", "miuiSearch");
        extras.put("menuIndex", "0");
        // This is a second launch on top of the one in start(). The expected pager item 3 shows
        // that the "miuiSearch" link outranks the menuIndex "0" extra.
        Activity main = new StartPath(server).run(StartPath.launchIntent("talrevel.scheme://search/quote", extras), 800);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.groupLayout)).getCurrentItem());
    }

    @Test
    public void billboardPushOpensTheBillboard() throws Exception {
        Intent opened = arriveAndTap("{\"type\":\"29\",\"title\":\"龙虎榜\"}");
        assertEquals(BillboardActivity.class.getName(), opened.getComponent().getClassName());
        // Some request numbered 169 must arrive; the first one received must carry type "29", the
        // type from the push content.
        StartPath.waitFor(() -> server.count(169) != 0);
        assertEquals("29", server.received().stream().filter(r -> r.path.equals("/request/169")).findFirst().get().params.get("type"));
    }

    @Test
    public void topicPushOpensThatTopic() throws Exception {
        Intent opened = arriveAndTap("{\"type\":\"10\",\"id\":\"2\"}");
        assertEquals(NewTopicActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the topic screen is built from it here,
        // and the 800 ms idle lets its content load from the server.
        Activity topic = org.robolectric.Robolectric.buildActivity(NewTopicActivity.class, opened).setup().get();
        StartPath.idle(800);
        assertTrue(StartPath.texts(topic).toString(), StartPath.texts(topic).contains("王老师"));
    }
}
