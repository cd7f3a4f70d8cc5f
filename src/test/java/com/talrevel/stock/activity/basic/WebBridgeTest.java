/*
 * Opens WebActivity on pages served by a StubServer and calls the page's window.android object
 * directly, as page script would. It then checks what comes back: activities started (read from
 * Robolectric's queues and built by hand), dialogs, toasts, and JavaScript the WebView is given to
 * evaluate or load. open asserts the page URL reached the WebView before returning, and bridge
 * takes the object registered under "android" from that WebView. The storage paths rely on
 * TestMyApplication mounting shared storage.
 */
package com.talrevel.stock.activity.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.Bbs1Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** In-app web page: what a page asks of window.android, and what comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StartPath.server();
    }

    @After
    public void stopServer() {
        StartPath.stopServer(server);
    }

    private WebActivity open(String page) {
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setUrl(server.base() + page);
        request.setTitle("研报");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("initRequest", request);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(server.base() + page, shadowOf(web.webView).getLastLoadedUrl());
        return web;
    }

    private static SystemBasicVasWebActivity bridge(WebActivity web) {
        // The object registered under "android" is cast to SystemBasicVasWebActivity so its bridge
        // methods can be called directly.
        return (SystemBasicVasWebActivity) shadowOf(web.webView).getJavascriptInterface("android");
    }

    @Test
    public void goBbsMainOpensTheCommunityWithItsHotTopicsBoardsAndRunningAwards() throws Exception {
        WebActivity web = open("pages/report.html");
        bridge(web).goBbsMain();
        // StartPath.started supplies the intent that goBbsMain started, and the community screen
        // is built from it.
        Activity bbs = Robolectric.buildActivity(Bbs1Activity.class, StartPath.started(Bbs1Activity.class)).setup().get();
        // The wait ends when requests 116, 118 and 119 add up to three.
        StartPath.waitFor(() -> server.count(116) + server.count(118) + server.count(119) == 3);
        StartPath.waitFor(() -> StartPath.texts(bbs).containsAll(Arrays.asList("晒出你的年度收益，赢取定制礼品", "今日复盘", "大盘综合", "个股讨论")),
                () -> StartPath.texts(bbs));
        List<String> texts = StartPath.texts(bbs);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("社区", "最热话题")));
        // the most liked topic first; the award that has ended is left out
        assertTrue(texts.indexOf("下周行情展望") < texts.indexOf("今日复盘"));
        assertFalse(texts.contains("国庆猜指数"));
    }

    @Test
    public void idCardScanOpensTheCameraAndHandsTheOcrResultToThePage() throws Exception {
        WebActivity web = open("pages/open.html");
        bridge(web).toAutoScan("front");
        // toAutoScan starts the camera for a result, and "front" becomes the IDCardFront content
        // type.
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals("IDCardFront", camera.intent.getStringExtra("contentType"));
        // the camera's photo, and the OCR host's reading of it
        try (FileOutputStream out = new FileOutputStream(camera.intent.getStringExtra("outputFilePath"))) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        OCR.getInstance(web).handResult("{\"words_result\":{\"姓名\":{\"words\":\"张三\"}}}");
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("contentType", "IDCardFront"));
        StartPath.idle(100);
        String js = shadowOf(web.webView).getLastEvaluatedJavascript();
        // The page's getScanData receives the image first and the OCR JSON last.
        assertTrue(js, js.startsWith("javascript:getScanData({\"image\":\""));
        assertTrue(js, js.endsWith("\"words_result\":{\"姓名\":{\"words\":\"张三\"}}})"));
    }

    @Test
    public void shareHandsThePageToThePickedPlatform() throws Exception {
        WebActivity web = open("pages/report.html");
        String link = server.base() + "pages/report.html";
        bridge(web).shareUrl("年度研报", "今年的十只牛股", link);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The button with id weixinBtn starts a system chooser that wraps an ACTION_SEND; its text
        // joins title, description and link with newlines.
        picker.findViewById(R.id.weixinBtn).performClick();
        StartPath.idle(50);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("年度研报\n今年的十只牛股\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // without a link there is nothing to share
        bridge(web).shareUrl("年度研报", "今年的十只牛股", "");
        assertEquals("网络错误，或不支持分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfDownloadSavesTheFileAndNamesItOnThePage() throws Exception {
        WebActivity web = open("pages/report.html");
        bridge(web).openPDF("年报", server.base() + "files/report.pdf");
        // With TestMyApplication's shared storage mounted, the file is saved under the external
        // storage directory in com.talrevel.stock, named by the title.
        File pdf = new File(Environment.getExternalStorageDirectory(), "com.talrevel.stock/年报.pdf");
        // Idles 50 ms at a time, for up to 5 seconds, until the page is told the title through
        // changePdfTitle; the assertion after the loop reports a timeout.
        long end = System.currentTimeMillis() + 5000;
        while (!"javascript:changePdfTitle('年报')".equals(shadowOf(web.webView).getLastLoadedUrl())
                && System.currentTimeMillis() < end) {
            StartPath.idle(50);
        }
        assertEquals("javascript:changePdfTitle('年报')", shadowOf(web.webView).getLastLoadedUrl());
        // "%PDF-1.4" is a PDF header, so the saved bytes are the server's file rather than an
        // error page.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8).startsWith("%PDF-1.4"));
        // a file the server does not have
        bridge(web).openPDF("季报", server.base() + "files/q3.pdf");
        end = System.currentTimeMillis() + 5000;
        while (!"下载失败".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            StartPath.idle(50);
        }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file behind.
        assertTrue(!new File(pdf.getParentFile(), "季报.pdf").exists());
    }
}
