package cn.com.selmelin.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.aipsdk.tts.SpeechSynthesizerImpl;
import com.iflytek.mt_scylla.ShadowMtScylla;
import com.pelrofen.idcardscan.sdk.CopyOfISCardScanActivity;
import com.talrevel.stock.start.StartPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.interfaces.JsInterface;
import server.StubServer;

/** The broker's account-opening H5 host: what its page asks of the "camera" bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMtScylla.class, instrumentedPackages = "com.iflytek.mt_scylla")
public class AccountOpeningTest {
    private StubServer server;
    private X5WebViewActivity host;
    private WebView page;
    private ShadowActivity.IntentForResult witness;

    @Before
    public void openHost() throws Exception {
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, X5WebViewActivity.class).putExtra("url", server.base() + "pages/open.html");
        host = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        page = (WebView) host.webView.getView();
        assertEquals(server.base() + "pages/open.html", shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsInterface bridge() {
        return (JsInterface) shadowOf(page).getJavascriptInterface("camera");
    }

    @Test
    public void cardScansEndWhereTheScannerRefusesItsAppKey() throws Exception {
        // the device's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        scanIsRefused("{\"yxlx\":1,\"hhSdkKey\":{}}", CopyOfISCardScanActivity.class, 100);
        scanIsRefused("{\"yxlx\":0,\"hhSdkKey\":{}}", com.pelrofen.ccrengine.CopyOfISCardScanActivity.class, 200);
    }

    /** The page asks for a scan (ID card or bank card); the scanner's licence check refuses, and the page gets nothing. */
    private void scanIsRefused(String params, Class<? extends Activity> screen, int requestCode) throws Exception {
        ShadowToast.reset();
        bridge().openAutoCamera(params);
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), scan.intent.getComponent().getClassName());
        assertEquals(requestCode, scan.requestCode);
        Activity scanner = Robolectric.buildActivity(screen, scan.intent).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            StartPath.idle(20);
        }
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        Intent refusal = shadowOf(scanner).getResultIntent();
        assertEquals(-1, refusal.getIntExtra(CopyOfISCardScanActivity.EXTRA_KEY_RESULT_ERROR_CODE, 0));
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_CANCELED, refusal);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化过程中如果报错"));
        StartPath.idle(50);
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The page starts the video witness; the opening line is spoken, then the question. */
    private VideoActivity askTheQuestion() throws Exception {
        String params = "{\"workstep\":1,\"clientid\":\"c1\",\"actionid\":\"a1\",\"loop_time\":5,"
                + "\"uploadImageUrl\":\"" + server.base() + "witness/frame\","
                + "\"dxspCheckUrl\":\"" + server.base() + "witness/check\",\"checkanswer\":1,\"answer_timeout\":1,"
                + "\"beginRecordHs\":\"现在开始视频见证\",\"endRecordHs\":\"见证结束\",\"hs\":[{\"question\":\"您是否本人开户？\","
                + "\"voicequestion\":\"您是否本人开户\",\"answer\":[\"是\"]}]}";
        bridge().openDxsp(params);
        witness = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), witness.intent.getComponent().getClassName());
        // the device's id, and the app as installed: signed with a certificate
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5f1c2a7e9b3d4c60");
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[]{new Signature("3082010a0282010100")};
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, witness.intent).setup().get();
        TextView line = video.findViewById(R.id.tv_hs);
        assertEquals("现在开始视频见证", line.getText().toString());
        // the speech server's audio of the opening line and of the question
        SpeechSynthesizerImpl.handAudio(new byte[320]);
        video.findViewById(R.id.button_capture).performClick();
        SpeechSynthesizerImpl.handAudio(new byte[320]);
        StartPath.idle(1500);
        assertEquals("您是否本人开户？", line.getText().toString());
        // the recogniser's licence login refused: the answer is not listened to
        assertEquals("程序初始化授权失败", ShadowToast.getTextOfLatestToast());
        return video;
    }

    @Test
    public void videoWitnessAsksItsQuestionAndReportsAWrongAnswer() throws Exception {
        VideoActivity video = askTheQuestion();
        // a recognised answer handed in, not one of the question's answers
        video.onResult("否");
        ShadowActivity.IntentForResult fail = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(JzFailActivity.class.getName(), fail.intent.getComponent().getClassName());
        assertEquals(1, fail.intent.getIntExtra("errType", -1));
        JzFailActivity failed = Robolectric.buildActivity(JzFailActivity.class, fail.intent).setup().get();
        assertEquals("没有检测到您的有效回答，请重新录制或进入人工坐席",
                ((TextView) failed.findViewById(R.id.tv_errNote)).getText().toString());
        // the user picks the manual witness: the page hears it
        failed.findViewById(R.id.button_rgspjz).performClick();
        shadowOf(video).receiveResult(fail.intent, shadowOf(failed).getResultCode(), null);
        assertTrue(video.isFinishing());
        shadowOf(host).receiveResult(witness.intent, shadowOf(video).getResultCode(), null);
        StartPath.idle(50);
        assertEquals("dxspResult('{\"code\":-10001,\"note\":\"选择进入人工见证\",\"gotoRgjz\":true}')",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void witnessCheckRefusesARecordingWithoutFramesOfTheFace() throws Exception {
        VideoActivity video = askTheQuestion();
        SpeechSynthesizerImpl.handAudio(new byte[320]);
        video.onResult("是");
        assertEquals("见证结束", ((TextView) video.findViewById(R.id.tv_hs)).getText().toString());
        ShadowActivity.IntentForResult fail = null;
        long end = System.currentTimeMillis() + 5000;
        while (fail == null && System.currentTimeMillis() < end) {
            StartPath.idle(50);
            fail = shadowOf(video).getNextStartedActivityForResult();
        }
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/witness/check")
                && "c1".equals(r.params.get("clientid")) && "a1".equals(r.params.get("actionid"))).count());
        assertEquals(2, fail.intent.getIntExtra("errType", -1));
        assertEquals("视频中未检测到人脸", fail.intent.getStringExtra("errNote"));
    }
}
