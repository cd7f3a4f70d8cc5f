/*
 * Drives X5WebViewActivity, the H5 host, through the JsInterface the page reaches as "camera".
 * Each test calls a bridge method as the page would, plays the screens, pickers and SDK callbacks
 * that call starts, and checks the script handed back to the page, the dialogs and toasts shown,
 * or the requests StubServer logged. openHost starts a fresh server, resets process-wide video
 * state, grants permissions and loads the server's open.html; stopServer shuts the server down.
 * Results of started screens reach the host through receiveResult, and pageGets and waitFor poll
 * with StartPath.idle because answers arrive off the test's thread. askTheQuestion sets up the
 * video-witness flow that three tests continue.
 */
package cn.com.selmelin.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.facefr.server.in.CollectInfoInstance;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.config.AppPaths;
import app.speech.asr.VideoChatManager;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.interfaces.JsInterface;
import server.StubServer;

/** The broker's account-opening H5 host: what its page asks of the "camera" bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMtScylla.class, instrumentedPackages = "com.iflytek.mt_scylla")
public class AccountOpeningTest {
    /**
     * A new server for each test; base() prefixes every URL handed to the page and the bridge.
     */
    private StubServer server;
    /**
     * Reassigned in the recreation test, so helpers always act on the current screen.
     */
    private X5WebViewActivity host;
    /**
     * The shadow of this view records the loaded URL, the last evaluated script and the registered
     * JavaScript interfaces.
     */
    private WebView page;
    /**
     * Kept by askTheQuestion so a test can hand VideoActivity's result back to the host that
     * started it.
     */
    private ShadowActivity.IntentForResult witness;

    @Before
    public void openHost() throws Exception {
        // Port 0 picks a free port, so tests do not clash over a fixed one.
        server = StubServer.start(0);
        // no video server reachable, and the video manager (one per process) not yet bound to a host screen
        AnyChatCoreSDK.handServer(null, 0);
        // The field is not public, so it is opened by reflection and nulled; each test's host then
        // creates its own manager instead of reusing one bound to an earlier, destroyed screen.
        java.lang.reflect.Field manager = VideoChatManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the camera, storage and audio calls reach their real work instead of
        // stopping at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, X5WebViewActivity.class).putExtra("url", server.base() + "pages/open.html");
        // setup() runs create, start and resume, so the page and its bridge exist before any test
        // calls them.
        host = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        page = (WebView) host.webView.getView();
        // Confirms the host loaded the URL from its intent, which is the page the bridge belongs
        // to.
        assertEquals(server.base() + "pages/open.html", shadowOf(page).getLastLoadedUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The page asks for the live video with staff, at the stand-in server, the staff's picture at 0.3 of the width. */
    private void askForVideo() {
        // The server's host and port become videoIp and videoPort. The fractions are of the
        // screen, and remoteVideoWidth 0.3 is the value the reachable-server test checks against
        // the screen width.
        java.net.URI video = java.net.URI.create(server.base());
        bridge().h5ToNative("{\"itype\":\"showVideo\",\"params\":{\"showVideo\":true,\"videoIp\":\"" + video.getHost()
                + "\",\"videoPort\":\"" + video.getPort() + "\",\"userId\":\"u1\",\"roomId\":\"r1\",\"headerHeight\":0.1,"
                + "\"localVideoHeight\":0.3,\"remoteVideoX\":0.6,\"remoteVideoY\":0.1,\"remoteVideoWidth\":0.3,"
                + "\"remoteVideoHeight\":0.3,\"VideoWidth\":0}}");
    }

    private JsInterface bridge() {
        // Looked up on each call, because a rebuilt host has a new page with its own bridge.
        return (JsInterface) shadowOf(page).getJavascriptInterface("camera");
    }

    /** The script the page was last handed, once it is the given call (answers come on the page's thread). */
    private String pageGets(String call) throws Exception {
        // Polls for up to 15 s. If the script never matches, the last one is returned anyway, so
        // the caller's assertEquals shows what arrived instead.
        long end = System.currentTimeMillis() + 15000;
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // A prefix match lets a caller wait past an earlier answer to the same function that is
        // still the last script.
        while ((js == null || !js.startsWith(call)) && System.currentTimeMillis() < end) {
            StartPath.idle(50);
            js = shadowOf(page).getLastEvaluatedJavascript();
        }
        return js;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            StartPath.idle(50);
        }
        // Asserts after the deadline, so a condition that never holds fails here rather than in a
        // later, less clear check.
        assertTrue(condition.getAsBoolean());
    }

    /** The screen the page's call started for a result, run until it answers; its answer goes back to the host. */
    private void answered(Class<? extends Activity> screen, int requestCode, java.util.function.Consumer<Activity> user) {
        // The page's call must have started exactly this screen with this request code; answered
        // then builds it from the same intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The caller acts as the user on the opened screen, or does nothing when the screen
        // answers on its own.
        user.accept(opened);
        assertTrue(opened.isFinishing());
        // The opened screen's result code and data go back to the host as if the system had
        // returned them.
        shadowOf(host).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    @Test
    public void livenessCheckSendsTheFacePhotoForComparisonAndThePageHearsTheResult() throws Exception {
        // rxbdUrl points at the server, so the face photo upload can be counted there.
        String params = "{\"workstep\":0,\"clientid\":\"c2\",\"actionid\":\"a2\",\"rxbdUrl\":\""
                + server.base() + "witness/face\"}";
        // the face SDK's liveness check, handed in: passed, with photos of the face
        CollectInfoInstance.getInstance().handResult(
                Collections.singletonList(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)), true);
        bridge().openDxsp(params);
        assertEquals("dxspResult('{\"code\":1,\"note\":\"成功\"}')", pageGets("dxspResult"));
        // Exactly one upload to /witness/face with client c2 and a non-empty file part.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/witness/face")
                && "c2".equals(r.params.get("clientid")) && Integer.parseInt(r.params.get("file.size")) > 0).count());
        // a failed check: the user may check again or go to the manual witness
        CollectInfoInstance.getInstance().handResult(Collections.emptyList(), false);
        bridge().openDxsp(params);
        // A failed check does not answer the page at once; it first shows this dialog.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("活体检测失败", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        // The positive button takes the manual route, which is what the -10001 answer with
        // gotoRgjz reports.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The longer prefix waits past the earlier success answer, which is still the last script
        // until the new one arrives.
        assertEquals("dxspResult('{\"code\":-10001,\"note\":\"选择进入人工见证\",\"gotoRgjz\":true}')",
                pageGets("dxspResult('{\"code\":-10001"));
    }

    @Test
    public void smallHelpersHandTheirResultsToThePage() throws Exception {
        bridge().phoneCall("95553");
        Intent dial = shadowOf(host).getNextStartedActivity();
        // The bridge opens the dialer with the number filled in; it does not place the call
        // itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95553", dial.getDataString());
        // the phone's last known position
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted only in this test, not in openHost.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(31.25);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the provider on and a fix simulated, a last known position exists for the bridge to
        // report.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        bridge().getLocation();
        // LocationActivity with request 900 finishes by itself, so the user step does nothing.
        answered(LocationActivity.class, 900, located -> { });
        assertEquals("locationResult('{\"code\":1,\"longitude\":121.5,\"latitude\":31.25}')", pageGets("locationResult"));
        // a contact picked from the address book
        MatrixCursor contact = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        contact.addRow(new Object[]{"李四", "13912345678"});
        // Any query under the contacts authority returns the one-row cursor, so whichever URI the
        // bridge reads yields this name and number.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return contact; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        bridge().readAddBook();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 7)));
        assertEquals("readAddBookCallBack('{\"name\":\"李四\",\"sj\":\"13912345678\"}')", pageGets("readAddBookCallBack"));
        // the signature pad: signed and confirmed
        bridge().openSignative();
        // SignPaintActivity with request 1300; clicking the confirm button saves the drawing and
        // finishes it.
        answered(SignPaintActivity.class, 1300, pad -> StartPath.find(pad.getWindow().getDecorView(), "确定").performClick());
        // Only the start of the Base64 image text is checked, since its full bytes depend on
        // rendering.
        assertTrue(pageGets("signtiveCallback").startsWith("signtiveCallback('iVBOR"));
        // the camera: a photo taken
        bridge().open(1);
        ShadowActivity.IntentForResult take = shadowOf(host).getNextStartedActivityForResult();
        // The request code is the argument passed to open.
        assertEquals(1, take.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, take.intent).setup().get();
        // CameraActivity in turn starts a capture whose EXTRA_OUTPUT URI is where the photo is
        // expected.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, photo);
        // The JPEG bytes are registered at that output URI, so reading it after the capture
        // returns this photo.
        shadowOf(camera.getContentResolver()).registerInputStream(
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(photo.toByteArray()));
        // Answered OK with no data, since the photo is read from the output URI rather than from
        // the result intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(host).receiveResult(take.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // CameraActivity answers with result code 17, not RESULT_OK.
        assertEquals(17, shadowOf(camera).getResultCode());
        // One argument of at least eight Base64 characters: the photo as text.
        assertTrue(pageGets("invokeFuncCallback").matches("invokeFuncCallback\\('[A-Za-z0-9+/=]{8,}'\\)"));
    }

    @Test
    public void aBarColourThatIsNoColourLeavesTheBarAsItWas() {
        // The first call sets a valid colour; the second, unparsable one must leave that colour in
        // place.
        bridge().setBarBkColor("#336699");
        bridge().setBarBkColor("blue-ish");
        assertEquals(Color.parseColor("#336699"), host.getWindow().getStatusBarColor());
    }

    @Test
    public void liveVideoWithStaffEndsWhereTheVideoServerCannotBeReached() throws Exception {
        ShadowToast.reset();
        // openHost pointed the video SDK at no server, so this request has nothing to connect to.
        askForVideo();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The waiting dialog appears first, at once.
        assertEquals("请求远程视频中...", ((TextView) waiting.findViewById(R.id.tv_wait_dialog_text)).getText().toString());
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s for the first toast, which must be the connection failure message.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            StartPath.idle(50);
        }
        assertEquals("连接服务器失败，自动重连，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveVideoWithStaffShowsBothPicturesAndPassesTheStaffsMessagesToThePage() throws Exception {
        java.net.URI video = java.net.URI.create(server.base());
        // Here the SDK is given the server's host and port, so the connection succeeds.
        AnyChatCoreSDK.handServer(video.getHost(), video.getPort());
        askForVideo();
        Dialog waiting = ShadowDialog.getLatestDialog();
        View session = host.findViewById(R.id.video_session);
        // Success shows the video area and closes the waiting dialog; both are needed before the
        // pictures are checked.
        waitFor(() -> session.getVisibility() == View.VISIBLE && !waiting.isShowing());
        assertEquals(View.VISIBLE, host.findViewById(R.id.surface_local).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.surface_remote).getVisibility());
        // the staff's picture placed where the page asked: 0.3 of the screen's width
        View remote = host.findViewById(R.id.frame_remote_area);
        assertEquals(View.VISIBLE, remote.getVisibility());
        // The cast truncates; for example, a 1080 px wide screen gives 324.
        assertEquals((int) (host.getResources().getDisplayMetrics().widthPixels * 0.3), remote.getLayoutParams().width);
        // a staff member enters: the remote picture shows their video
        AnyChatCoreSDK.handUserEnters(7);
        waitFor(() -> bridge().anychatManager.isRemoteVideoOn());
        // the staff's message reaches the page
        AnyChatCoreSDK.handTextMessage(7, "请出示身份证");
        String js = pageGets("nativeToH5");
        assertTrue(js, js.startsWith("nativeToH5('{\"itype\":\"showVideo\",\"data\":{")
                && js.endsWith("\"anychatData\":\"请出示身份证\"}}')"));
        // the page hangs up: the video area goes
        bridge().h5ToNative("{\"itype\":\"showVideo\",\"params\":{\"showVideo\":false}}");
        waitFor(() -> session.getVisibility() == View.GONE);
    }

    @Test
    public void liveVideoAfterTheScreenIsRecreatedShowsInTheNewScreen() throws Exception {
        // The old screen's video is closed first, so the new screen starts without one.
        bridge().h5ToNative("{\"itype\":\"showVideo\",\"params\":{\"showVideo\":false}}");
        // the screen built again, as on rotation, and the page asks for the video there
        host = Robolectric.buildActivity(X5WebViewActivity.class, host.getIntent()).setup().get();
        // The new host's page replaces the old one, so bridge() and the checks below act on the
        // rebuilt screen.
        page = (WebView) host.webView.getView();
        java.net.URI video = java.net.URI.create(server.base());
        AnyChatCoreSDK.handServer(video.getHost(), video.getPort());
        askForVideo();
        View session = host.findViewById(R.id.video_session);
        // The session view is looked up on the new host, so the video must appear there and not on
        // the old screen.
        waitFor(() -> session.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPictureFromTheGalleryReachesThePage() throws Exception {
        bridge().openLocalImage();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker is limited to images.
        assertEquals("image/*", pick.intent.getType());
        // the picker hands back a picture of the media store
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12);
        // A supplier gives a fresh stream on every open, so the host can read the picture more
        // than once.
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Two arguments: the picture as Base64 and an empty second string.
        assertTrue(pageGets("invokeFuncCallback").matches("invokeFuncCallback\\('[A-Za-z0-9+/=]{8,}',''\\)"));
    }

    @Test
    public void aPdfThePageBuiltIsSavedAndOpensFromItsNotification() throws Exception {
        ShadowToast.reset();
        // shared storage stays where the app first found it (AppPaths reads it once; the sandbox moves it per test)
        ShadowEnvironment.setExternalStorageDirectory(new File(AppPaths.ROOT_DIR).getParentFile().toPath());
        // Without this mapping the shadow knows no type for .pdf, and the open intent's type
        // checked below would differ.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        byte[] pdf = "%PDF-1.4 contract".getBytes("UTF-8");
        // The page's PDF arrives as a base64 data URL; the bridge decodes it and writes it under
        // AppPaths.ROOT_DIR.
        bridge().getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP));
        File[] saved = new File(AppPaths.ROOT_DIR).listFiles((dir, name) -> name.endsWith(".pdf"));
        // Exactly one .pdf file, holding the same bytes as the data URL carried.
        assertEquals(1, saved.length);
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(saved[0].toPath())));
        assertEquals("下载成功!", ShadowToast.getTextOfLatestToast());
        // the notification opens it in a PDF viewer, which reads it through the app's file provider
        NotificationManager notices = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notices).getAllNotifications().get(0);
        // The notification title is "channel_" followed by the saved file's name.
        assertEquals("channel_" + saved[0].getName(), shadowOf(done).getContentTitle().toString());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The file is shared through the app's FileProvider authority, not as a raw file path.
        assertEquals("com.talrevel.stock.provider", open.getData().getAuthority());
        // Querying the shared URI gives the file's name and its size in bytes, as a viewer app
        // would see them.
        try (Cursor file = host.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(saved[0].getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anUpdateNotSignedLikeTheAppIsNotInstalled() throws Exception {
        ShadowToast.reset();
        // The update URL points at a file on the server that the host downloads.
        bridge().h5ToNative("{\"itype\":\"updateVersion\",\"params\":{\"url\":\"" + server.base() + "files/update.apk\"}}");
        long end = System.currentTimeMillis() + 15000;
        // Polls for this particular toast, since others may show first.
        while (!"安装包校验失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            StartPath.idle(50);
        }
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        // Downloaded exactly once; after the failed check no installer is started and the host
        // stays open.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/files/update.apk")).count());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(!host.isFinishing());
    }

    @Test
    public void cardScansEndWhereTheScannerRefusesItsAppKey() throws Exception {
        // the device's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // yxlx 1 starts the scanner in the pelrofen.idcardscan package with request 100; yxlx 0
        // starts the one in pelrofen.ccrengine with request 200. Both get an empty hhSdkKey.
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
        // Polls up to 3 s for the scanner to close itself after its licence check.
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            StartPath.idle(20);
        }
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        Intent refusal = shadowOf(scanner).getResultIntent();
        // The refusal carries error code -1; the default of 0 would show that no code was set.
        assertEquals(-1, refusal.getIntExtra(CopyOfISCardScanActivity.EXTRA_KEY_RESULT_ERROR_CODE, 0));
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_CANCELED, refusal);
        // Two toasts follow the refusal, the latest being the hint about errors during
        // initialisation.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化过程中如果报错"));
        StartPath.idle(50);
        // After a short idle the page has still received no script.
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The page starts the video witness; the opening line is spoken, then the question. */
    private VideoActivity askTheQuestion() throws Exception {
        // Uses the server's check URL; the overload lets a test point the check at an address
        // where no server listens.
        return askTheQuestion(server.base() + "witness/check");
    }

    private VideoActivity askTheQuestion(String checkUrl) throws Exception {
        // One question with 是 as its only accepted answer; answer_timeout and loop_time are handed
        // to the witness screen as given.
        String params = "{\"workstep\":1,\"clientid\":\"c1\",\"actionid\":\"a1\",\"loop_time\":5,"
                + "\"uploadImageUrl\":\"" + server.base() + "witness/frame\","
                + "\"dxspCheckUrl\":\"" + checkUrl + "\",\"checkanswer\":1,\"answer_timeout\":1,"
                + "\"beginRecordHs\":\"现在开始视频见证\",\"endRecordHs\":\"见证结束\",\"hs\":[{\"question\":\"您是否本人开户？\","
                + "\"voicequestion\":\"您是否本人开户\",\"answer\":[\"是\"]}]}";
        bridge().openDxsp(params);
        // Kept in the field so tests can later return VideoActivity's result to the host.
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
        // The page hears the manual-witness answer, read directly after a short idle.
        assertEquals("dxspResult('{\"code\":-10001,\"note\":\"选择进入人工见证\",\"gotoRgjz\":true}')",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void witnessCheckRefusesARecordingWithoutFramesOfTheFace() throws Exception {
        VideoActivity video = askTheQuestion();
        // A third piece of audio, for the line spoken after the answer.
        SpeechSynthesizerImpl.handAudio(new byte[320]);
        // 是 is accepted, so the closing line shows and the recording goes to the check.
        video.onResult("是");
        assertEquals("见证结束", ((TextView) video.findViewById(R.id.tv_hs)).getText().toString());
        ShadowActivity.IntentForResult fail = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls up to 5 s for the failure screen that reports the check's outcome.
        while (fail == null && System.currentTimeMillis() < end) {
            StartPath.idle(50);
            fail = shadowOf(video).getNextStartedActivityForResult();
        }
        // Exactly one check request, carrying client c1 and action a1.
        assertEquals(1, server.received().stream().filter(r -> r.path.equals("/witness/check")
                && "c1".equals(r.params.get("clientid")) && "a1".equals(r.params.get("actionid"))).count());
        // errType 2 with the note that no face was found in the video.
        assertEquals(2, fail.intent.getIntExtra("errType", -1));
        assertEquals("视频中未检测到人脸", fail.intent.getStringExtra("errNote"));
    }

    @Test
    public void aWitnessCheckThatCannotReachTheServerShowsTheNetworkFailure() throws Exception {
        // The check is sent to localhost port 1, where no server listens, so the request fails at
        // connection.
        VideoActivity video = askTheQuestion("http://localhost:1/witness/check");   // nobody listens there
        SpeechSynthesizerImpl.handAudio(new byte[320]);
        video.onResult("是");
        ShadowActivity.IntentForResult fail = null;
        long end = System.currentTimeMillis() + 5000;
        while (fail == null && System.currentTimeMillis() < end) {
            StartPath.idle(50);
            fail = shadowOf(video).getNextStartedActivityForResult();
        }
        assertEquals(JzFailActivity.class.getName(), fail.intent.getComponent().getClassName());
        JzFailActivity failed = Robolectric.buildActivity(JzFailActivity.class, fail.intent).setup().get();
        // The failure screen shows the network error note rather than a check result.
        assertEquals("网络异常，请检查网络是否通畅", ((TextView) failed.findViewById(R.id.tv_errNote)).getText().toString());
    }

    @Test
    public void theLoadingScreenStopsListeningOnceClosed() {
        // The loading screen is run through its whole lifecycle, up to destroy.
        Robolectric.buildActivity(HXKHActivity.class).setup().pause().stop().destroy();
        // After destroy no DismissReceiver is still registered for the broadcast action, so a
        // later broadcast cannot reach the closed screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("cn.abel.action.broadcast"))
                .stream().noneMatch(r -> r instanceof HXKHActivity.DismissReceiver));
    }
}
