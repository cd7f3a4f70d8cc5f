package com.talrevel.stock.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrevel.stock.R;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The composer's photo dialog: 拍照, with the camera granted, asks the camera for a picture into a content: address. */
@RunWith(RobolectricTestRunner.class)
public class ComposerTakePhotoTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StartPath.loggedOutServer();
    }

    @After
    public void stop() {
        StartPath.stopServer(server);
    }

    @Test
    public void takePhotoStartsTheCameraWithAContentAddress() throws Exception {
        StartPath.logIn(server, "13800000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewTopicActivity.Companion.start(host, "2");
        Activity topic = Robolectric.buildActivity(NewTopicActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        StartPath.waitFor(() -> ((ViewGroup) topic.findViewById(R.id.dllContent)).getChildAt(0) instanceof WebView);
        topic.findViewById(R.id.tvComment).performClick();
        topic.findViewById(R.id.ivPhoto).performClick();
        StartPath.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartPath.find(choose, "拍照").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(topic).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
