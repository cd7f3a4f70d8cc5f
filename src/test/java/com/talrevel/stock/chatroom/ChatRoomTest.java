/*
 * Runs the start path on a logged-out StubServer, then exercises the IM login service and the live
 * room through server request counts (server.count by request number) and the texts on screen.
 * startWithLoginService clears ChatRoomManager, starts the program, and runs NimLoginService by
 * hand from the intent it queued. logIn then logs the app in and waits until ChatRoomManager
 * reports the IM login. openRoom builds RoomActivity from the intent that
 * LiveManager.moveToTextLive starts, so each room test calls startWithLoginService before
 * openRoom, with logIn before or after depending on what the test checks. The dialog tests instead
 * host each dialog on a bare FragmentActivity and re-create that activity.
 */
package com.talrevel.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvalor.xlibkit.rxbus.RxBus;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.ui.custom_live.CustomWebFragment;
import com.talrevel.stock.chatroom.ui.text_live.ChatTabsFragment;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.chatroom.ui.text_live.RoomTab;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.start.StartPath;
import com.talrevel.stock.ui.component.GoldStockLoginDialogFragment;
import com.talrevel.stock.ui.component.LuckyBagDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;

/**
 * The IM login the start asks for: the account the server gives (498) is logged in to the IM host; the live room
 * (LiveManager.moveToTextLive, as the home pop, the profile and the broadcast push open it) shows its chat once
 * the IM login is done and then the messages the IM pushes to it, sends a typed text behind the login, keeps a VIP
 * room's chat to its buyers, draws its lucky bag behind the login, once, then opens the draw's result, claims the gold
 * stocks from its ad once (829), and shows its course-service page in a tab, with the user's token, answering the page's
 * bridge. Its lucky bag result and gold stock claim dialogs close when the system re-creates their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = StartPath.loggedOutServer();
        // The shadow of this application holds the queues of started services and activities that
        // the helpers drain.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    /** Starts the program and the IM login service the start asks for (it waits for the app login). */
    private Activity startWithLoginService() throws Exception {
        // ChatRoomManager's state is static, so it is cleared before each start; the first test
        // relies on this to see no IM login before the app login.
        ChatRoomManager.clearData();
        Activity main = new StartPath(server).run(StartPath.launchIntent(null, null), 600);
        Intent service;
        // Pops started services one at a time and stops at the first NimLoginService intent; any
        // services started before it are discarded.
        while ((service = shadowOf(app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(NimLoginService.class.getName())) {
            // other services
        }
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers the captured intent with flags 0 and start id 1.
        Robolectric.buildService(NimLoginService.class, service).create().startCommand(0, 1);
        StartPath.idle(300);
        return main;
    }

    private void logIn() throws Exception {
        StartPath.logIn(server, "13800000000");
        // The assertion after the wait fails the test if the wait ends without the IM login.
        StartPath.waitFor(ChatRoomManager::isLoggedIn);
        assertTrue(ChatRoomManager.isLoggedIn());
    }

    private Activity openRoom(Activity from, String liveId) {
        // Empties the started-activity queue so that the next intent read is the one
        // moveToTextLive starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts
        }
        LiveManager.moveToTextLive(from, liveId);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), opened.getComponent().getClassName());
        // The room is built from that exact intent so its extras, including the live id, reach
        // RoomActivity.
        return Robolectric.buildActivity(RoomActivity.class, opened).setup().get();
    }

    /**
     * Polls up to 500 times with 20 ms of idling each time, about ten seconds of idled time. It
     * matches against the list's toString, so the text must appear inside a single entry or across
     * the ", " between two entries.
     */
    private static boolean waitForText(Activity activity, String text) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (StartPath.texts(activity).toString().contains(text)) {
                return true;
            }
            StartPath.idle(20);
        }
        return false;
    }

    @Test
    public void imLoginWaitsForTheAppLoginThenTakesTheServersAccount() throws Exception {
        startWithLoginService();
        assertFalse(ChatRoomManager.isLoggedIn());
        // Before the app login the service asks the server for no IM account.
        assertEquals(0, server.count(498));

        logIn();
        assertEquals("im10001", NIMClient.getLoggedIn().getAccount());
        assertTrue(ChatRoomManager.hasUserInfo());
    }

    @Test
    public void roomShowsItsChatAfterTheImLoginAndSendsATypedText() throws Exception {
        Activity room = openRoom(startWithLoginService(), "9507147");
        assertTrue(waitForText(room, "王老师"));
        StartPath.idle(300);
        // Before the login the room sends no 825 request, and the chat line that is expected after
        // login is absent.
        assertEquals(0, server.count(825));
        assertFalse(StartPath.texts(room).toString().contains("早盘关注半导体龙头"));

        logIn();
        assertTrue(waitForText(room, "王老师：早盘关注半导体龙头"));
        assertTrue(StartPath.texts(room).toString().contains("股友小张：老师怎么看券商"));

        EditText input = room.findViewById(R.id.inputEdit);
        // Whitespace-only input sends nothing, so the 828 count stays at zero.
        input.setText("  ");
        room.findViewById(R.id.sendBtn).performClick();
        StartPath.idle(200);
        assertEquals(0, server.count(828));
        // Non-blank text is sent once and also shows in the room.
        input.setText("请问半导体还能追吗");
        room.findViewById(R.id.sendBtn).performClick();
        assertTrue(waitForText(room, "请问半导体还能追吗"));
        assertEquals(1, server.count(828));
    }

    @Test
    public void vipRoomNotBoughtShowsTheOfferNotItsChat() throws Exception {
        Activity main = startWithLoginService();
        logIn();
        Activity room = openRoom(main, "9507148");
        assertTrue(waitForText(room, "开通VIP"));
        StartPath.idle(300);
        assertFalse(StartPath.texts(room).toString().contains("VIP组合今日调仓"));
        assertEquals(0, server.count(825));
    }

    @Test
    public void aMessageTheImPushesShowsInItsRoom() throws Exception {
        Activity main = startWithLoginService();
        logIn();
        Activity room = openRoom(main, "9507147");
        assertTrue(waitForText(room, "股友小张：老师怎么看券商"));

        // Two messages are pushed: the first is addressed to the other room id and the second to
        // the open room. Only the second may show, which proves the room filters pushed messages
        // by its own id.
        NIMClient.deliverChatRoomMessages(Arrays.asList(
                new ChatRoomMessage("cr9507148", "im20002", "李老师", "VIP午后加仓", 1765774800000L),
                new ChatRoomMessage("cr9507147", "im20001", "王老师", "午后关注券商", 1765774800000L)));
        assertTrue(waitForText(room, "王老师：午后关注券商"));
        assertFalse(StartPath.texts(room).toString().contains("VIP午后加仓"));
    }

    private static void awaitBag(Activity room) throws Exception {
        StartPath.waitFor(() -> room.findViewById(R.id.bottomAdLayout).getVisibility() == View.VISIBLE);
        // Fails the test if the wait gave up before the bag's layout became visible.
        assertEquals(View.VISIBLE, room.findViewById(R.id.bottomAdLayout).getVisibility());
    }

    @Test
    public void luckyBagDrawsBehindTheLoginOnceThenOpensItsResult() throws Exception {
        Activity room = openRoom(startWithLoginService(), "9507147");
        awaitBag(room);
        // A click before the login draws nothing, so the 841 count stays at zero.
        room.findViewById(R.id.bottomAdImage).performClick();
        StartPath.idle(200);
        assertEquals(0, server.count(841));

        logIn();
        room.findViewById(R.id.bottomAdImage).performClick();
        assertTrue(waitForText(room, "恭喜您抽中福袋"));
        assertTrue(StartPath.texts(room).toString().contains("100积分"));
        assertEquals(1, server.count(841));

        // Closing the result dialog triggers a second 822 request, after which the bag shows
        // again. The next click then sends 842 and shows the result again while 841 stays at one,
        // so the draw happens once.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
        StartPath.waitFor(() -> server.count(822) >= 2);
        awaitBag(room);
        room.findViewById(R.id.bottomAdImage).performClick();
        StartPath.waitFor(() -> server.count(842) != 0);
        assertTrue(waitForText(room, "恭喜您抽中福袋"));
        assertEquals(1, server.count(841));
    }

    @Test
    public void goldStockAdOpensItsClaimDialogThatClaimsOnce() throws Exception {
        Activity main = startWithLoginService();
        logIn();
        Activity room = openRoom(main, "9507147");
        awaitBag(room);
        // The ChatTabsFragment is a child of the fragment in the typeFragment container. Calling
        // showPendingAd on it before the click makes the bottom ad open the claim dialog.
        androidx.fragment.app.Fragment total = ((RoomActivity) room).getSupportFragmentManager().findFragmentById(R.id.typeFragment);
        ((ChatTabsFragment) total.getChildFragmentManager().findFragmentById(R.id.roomTabs)).showPendingAd("", 0, "");
        // Each pass clicks the ad, claims, waits for that pass's expected answer text, and
        // dismisses it. Two passes give two 829 requests, one per claim.
        for (String answer : new String[]{"提交成功", "温馨提示"}) {
            room.findViewById(R.id.bottomAdImage).performClick();
            assertTrue(waitForText(room, "投资机会稍纵即逝，马上领取拥抱金股"));
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.getGoldStockBtn).performClick();
            assertTrue(answer, waitForText(room, answer));
            StartPath.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
            StartPath.idle(100);
        }
        assertEquals(2, server.count(829));
    }

    /** The dialog shown on a screen that the system then re-creates (as on a rotation): the new screen. */
    private static FragmentActivity recreatedWith(DialogFragment dialog) throws Exception {
        // A bare FragmentActivity hosts the dialog, so re-creation tests only the dialog's own
        // restore and not the room's.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(host.get().getSupportFragmentManager(), "dialog");
        StartPath.idle(100);
        // recreate destroys the activity and builds a new one whose fragment manager restores
        // saved fragments under their tags. A null lookup for "dialog" afterwards means the dialog
        // did not stay.
        FragmentActivity again = host.recreate().get();
        StartPath.idle(100);
        return again;
    }

    @Test
    public void aLuckyBagResultOpenWhenItsScreenIsRecreatedClosesItself() throws Exception {
        FragmentActivity again = recreatedWith(LuckyBagDialogFragment.Companion.newInstance(new LuckyBagDialogFragment.Builder(app)));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aGoldStockClaimOpenWhenItsScreenIsRecreatedClosesItself() throws Exception {
        FragmentActivity again = recreatedWith(
                GoldStockLoginDialogFragment.FACTORY.newInstance("17", false, "", new GoldStockLoginDialogFragment.Builder(app)));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aClosedGoldStockClaimDialogTakesNoLaterAnswer() throws Exception {
        Activity main = startWithLoginService();
        logIn();
        Activity room = openRoom(main, "9507147");
        awaitBag(room);
        androidx.fragment.app.Fragment total = ((RoomActivity) room).getSupportFragmentManager().findFragmentById(R.id.typeFragment);
        ((ChatTabsFragment) total.getChildFragmentManager().findFragmentById(R.id.roomTabs)).showPendingAd("", 0, "");
        room.findViewById(R.id.bottomAdImage).performClick();
        assertTrue(waitForText(room, "投资机会稍纵即逝，马上领取拥抱金股"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.closeBtn).performClick();
        StartPath.idle(100);
        // After the dialog is closed, the test posts this event key with an answer text. The
        // closed dialog must show no toast with that text.
        RxBus.getDefault().post("GET_GOLDSTOCK_SUCCESS_CLOSE", "领取人数过多，请稍后再试");   // a later claim's answer
        StartPath.idle(100);
        assertFalse(ShadowToast.showedToast("领取人数过多，请稍后再试"));
    }

    @Test
    public void aBillboardTabAsksForTheRoomsLive() {
        // The JSON sets isBillboard to 1 and a liveVip live id. createTabs fills the shared
        // RoomTab constants, so CHAT_BILLBOARD's bundle is read afterwards.
        LiveRoomEntity2 room = new Gson().fromJson(
                "{\"userId\":\"20001\",\"feeType\":\"Y\",\"isBillboard\":1,\"liveVip\":{\"liveId\":\"9507148\"}}",
                LiveRoomEntity2.class);
        RoomTab.createTabs(room);
        assertEquals("9507148", RoomTab.CHAT_BILLBOARD.getBundle().getString("liveId"));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void courseServiceTabShowsItsPageWithTheUsersTokenAndAnswersItsBridge() throws Exception {
        Activity main = startWithLoginService();
        logIn();
        Activity room = openRoom(main, "9507147");
        assertTrue(waitForText(room, "课程服务"));
        View tab = StartPath.find(room.getWindow().getDecorView(), "课程服务");
        // The found view holds only the tab's label, so the loop climbs to the nearest clickable
        // ancestor, which is the tab that handles the click.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        WebView page = null;
        // Keeps idling, up to 500 times, until a WebView exists and has loaded a URL. The view is
        // searched for again each time because the tab adds the page later.
        for (int i = 0; i < 500 && (page == null || shadowOf(page).getLastLoadedUrl() == null); i++) {
            StartPath.idle(20);
            page = webViewIn(room.getWindow().getDecorView());
        }
        String token = UserManager.getUserToken();
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith(server.base() + "page/course-service?usertoken=" + token + "&"));
        // The page's bridge, registered under the name "android", is the CustomWebFragment, and it
        // answers with the same token.
        assertEquals(token, ((CustomWebFragment) shadowOf(page).getJavascriptInterface("android")).getUserToken());
    }
}
