/*
 * Exercises the topic page and a reply's thread in Robolectric against a stub server. It covers
 * opening a topic by push, the like toggle, posting and refusing replies, the composer's emoji
 * panel and photo choices, and the camera result. Each test gets a fresh logged-out server and,
 * where it acts as a user, logs in first. A topic is opened from the intent its own starter
 * builds, and its web view's page-finished callback is fired by hand so the rest of the page
 * appears. Waits go through a condition and then a short idle, since the page updates only after
 * server replies.
 */
package com.talrevel.stock.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** A topic: opened by its push, liked and unliked, replied to (its composer's emoji panel, photo choice and camera); an empty reply is refused. */
@RunWith(RobolectricTestRunner.class)
public class NewTopicActivityTest {

    /**
     * Created fresh for each test; tests read its request counts and received requests to see what
     * the page sent.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    /**
     * Waits for the condition through StartPath, then idles a little longer so that work posted by
     * that change also runs.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        StartPath.waitFor(done);
        StartPath.idle(100);
    }

    /** The topic's page finishes loading in its web view (the list shows then). */
    private static void pageLoaded(Activity topic) throws InterruptedException {
        // The web view is added to dllContent only after the topic data arrives, so the wait is on
        // its presence as the first child.
        await(() -> ((ViewGroup) topic.findViewById(R.id.dllContent)).getChildAt(0) instanceof WebView);
        WebView page = (WebView) ((ViewGroup) topic.findViewById(R.id.dllContent)).getChildAt(0);
        // Robolectric's web view loads nothing, so onPageFinished is called directly on the page's
        // own client to let the topic carry on.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        // The seeded reply's text appearing marks the list as loaded.
        await(() -> StartPath.texts(topic).contains("老师讲得透彻"));
    }

    private NewTopicActivity open(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter is given a bare host so that the intent it starts can be taken and used to
        // build the real page.
        NewTopicActivity.Companion.start(host, id);
        NewTopicActivity topic = (NewTopicActivity) Robolectric.buildActivity(NewTopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        pageLoaded(topic);
        return topic;
    }

    @Test
    public void pushOfTypeTenOpensItsTopic() throws Exception {
        // pushType 10 with pushId 2 points at the same topic id, "2", that the other tests open.
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("menuIndex", "0");
        extras.put("pushType", "10");
        extras.put("pushId", "2");
        Activity reached = new StartPath(server).run(StartPath.launchIntent(null, extras), 1500);
        // The start path must end on the topic page itself; the message shows where it ended
        // instead.
        assertTrue(String.valueOf(reached), reached instanceof NewTopicActivity);
        pageLoaded(reached);
        assertTrue(StartPath.texts(reached).toString(), StartPath.texts(reached).contains("王老师"));
        assertTrue(StartPath.texts(reached).contains("老师讲得透彻"));
    }

    @Test
    public void likeToggles() throws Exception {
        StartPath.logIn(server, "13800000000");
        NewTopicActivity topic = open("2");
        View bar = topic.findViewById(R.id.clShowComment);
        TextView count = bar.findViewById(R.id.tvLike);
        // The seeded topic starts with 6 likes.
        assertEquals("6", count.getText().toString());
        bar.findViewById(R.id.ivLike).performClick();
        // Each tap is followed by one more request 350, so the thresholds 2 and 3 step along with
        // the two taps.
        await(() -> server.count(350) >= 2);
        assertEquals("7", count.getText().toString());
        bar.findViewById(R.id.ivLike).performClick();
        await(() -> server.count(350) >= 3);
        assertEquals("6", count.getText().toString());
        // reduce((a, b) -> b) keeps the last request to /request/89, which is the unlike, and its
        // op is 0; get() throws if no such request was sent.
        assertEquals("0", server.received().stream().filter(r -> r.path.equals("/request/89"))
                .reduce((a, b) -> b).get().params.get("op"));
    }

    @Test
    public void replyPostsAndShowsInTheThread() throws Exception {
        StartPath.logIn(server, "13800000000");
        NewTopicActivity topic = open("2");
        // Tapping the comment bar opens the composer with its input field and send button.
        topic.findViewById(R.id.tvComment).performClick();
        ((EditText) topic.findViewById(R.id.etInput)).setText("看好券商");
        topic.findViewById(R.id.tvSend).performClick();
        // Waits for more than two requests 120, then for the new reply to show in the thread.
        await(() -> server.count(120) > 2);
        await(() -> StartPath.texts(topic).contains("看好券商"));
        assertTrue(StartPath.texts(topic).toString(), StartPath.texts(topic).contains("看好券商"));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        StartPath.logIn(server, "13800000000");
        NewTopicActivity topic = open("2");
        topic.findViewById(R.id.tvComment).performClick();
        ((EditText) topic.findViewById(R.id.etInput)).setText("  ");
        ((EditText) topic.findViewById(R.id.etInput)).setText("");
        assertFalse(topic.findViewById(R.id.tvSend).isEnabled());
        // performClick runs the click listener even on a disabled view, so the toast must come
        // from the page's own empty check.
        topic.findViewById(R.id.tvSend).performClick();
        await(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void composerOpensItsEmojiPanelOnTheTapAndOffersCameraAndAlbum() throws Exception {
        StartPath.logIn(server, "13800000000");
        NewTopicActivity topic = open("2");
        topic.findViewById(R.id.tvComment).performClick();
        View panel = topic.findViewById(R.id.flSoftContainer);
        // isShown also requires every parent to be visible, so the panel counts as hidden until
        // the emoji button opens it.
        assertFalse(panel.isShown());
        topic.findViewById(R.id.ivEmoj).performClick();
        assertTrue(panel.isShown());

        topic.findViewById(R.id.ivPhoto).performClick();
        // The photo choice comes up as a dialog; the wait lasts until that dialog is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // allTexts lists the dialog's texts in view order: take photo, pick from album, cancel.
        assertEquals(Arrays.asList("拍照", "从相册选择", "取消"), StartPath.allTexts(choose));
        StartPath.find(choose, "从相册选择").performClick();
        // The album choice starts a chooser for a result, so the pick intent is the chooser's
        // wrapped EXTRA_INTENT, not the started intent itself.
        Intent picker = shadowOf(topic).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The emoji panel's delete takes off the last face only, and a lone "]" as one character. */
    @Test
    public void emojiDeleteRemovesTheFaceBeforeTheCursor() throws Exception {
        StartPath.logIn(server, "13800000000");
        NewTopicActivity topic = open("2");
        topic.findViewById(R.id.tvComment).performClick();
        topic.findViewById(R.id.ivEmoj).performClick();
        View panel = topic.findViewById(R.id.llEmoj);
        EditText input = topic.findViewById(R.id.etInput);
        // Two faces are entered, so the input reads [微笑][大笑] before the delete.
        StartPath.find(panel, "[微笑]").performClick();
        StartPath.find(panel, "[大笑]").performClick();
        StartPath.find(panel, "⌫").performClick();
        assertEquals("[微笑]", input.getText().toString());
        input.setText("好]");
        // With the cursor at 2, just after the lone "]", delete takes off that one character and
        // leaves 好.
        input.setSelection(2);
        StartPath.find(panel, "⌫").performClick();
        assertEquals("好", input.getText().toString());
    }

    /** 拍照, with the camera granted, asks the camera for a picture into a content: address. */
    @Test
    public void takePhotoStartsTheCameraWithAContentAddress() throws Exception {
        StartPath.logIn(server, "13800000000");
        // The permissions are granted on the application before the page opens, so the 拍照 choice
        // goes directly to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        NewTopicActivity topic = open("2");
        topic.findViewById(R.id.tvComment).performClick();
        topic.findViewById(R.id.ivPhoto).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        StartPath.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(topic).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is given a content: output address; a file: address would fail this check.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // the photo taken, then a camera cancelled: the photo stays drawable (one camera flow per run, as
        // FileProvider keeps the storage root of the first)
        File[] shots = new File(Environment.getExternalStorageDirectory(), "example_cache").listFiles();
        // A real 40x30 JPEG is written into the last file listed in example_cache, so the result
        // handler has an image to decode.
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // OK and then CANCELED arrive for the same request, and the cancel must leave the image
        // from the OK result in place.
        shadowOf(topic).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(topic).receiveResult(camera, Activity.RESULT_CANCELED, null);
        ImageView shown = topic.findViewById(R.id.ivTopicSelect);
        // The check is that the shown bitmap is still live, not recycled.
        assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aRepliesThreadShowsTheReplyAndItsAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the thread for reply 101 from a bare host, whose started intent then builds the
        // page.
        NewTopicCommentDetailActivity.Starter.start(host, "101", false);
        // visible() attaches the window, so the list lays out its rows and their texts can be
        // found.
        Activity thread = Robolectric.buildActivity(NewTopicCommentDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        // Checked against the joined string, so a text that only contains the answer text also
        // counts.
        await(() -> StartPath.texts(thread).toString().contains("谢谢支持"));
        assertTrue(StartPath.texts(thread).toString(), StartPath.texts(thread).contains("老师讲得透彻"));
        assertTrue(StartPath.texts(thread).toString(), StartPath.texts(thread).toString().contains("谢谢支持"));
        // the answer's own row, below the reply's: its author's name
        ((RecyclerView) thread.findViewById(R.id.rvContent)).scrollToPosition(1);
        // Scrolling to position 1 binds the answer's row, and its author's name then appears.
        await(() -> StartPath.texts(thread).contains("王老师"));
        assertTrue(StartPath.texts(thread).toString(), StartPath.texts(thread).contains("王老师"));
    }
}
