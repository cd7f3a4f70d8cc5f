/*
 * Exposes methods to the JavaScript of a WebView page and lets native code change that page's PDF
 * title. Each exposed method logs its input and then acts on the activity it was built with: it
 * toggles full screen, dials a number, opens the VIP center, stores a trade account and posts an
 * RxBus event, or opens a PDF that is downloaded first if it is absent. Download results come back
 * through PdfDownloadCallback, which calls PdfTitleHelper to run the page's changePdfTitle
 * function.
 */
package app.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.calveren.mvp.ui.activity.VIPCenterActivity;
import com.calveren.mvp.ui.activity.WebCommonActivity;
import com.calveren.mvp.ui.activity.WebX5Activity;
import com.blankj.rxbus.RxBus;

import app.chart.UserSession;
import app.util2.ActivityStack2;
import app.util2.AppContext;
import app.util2.FileDownloader;
import app.util2.Log2;
import app.util2.PhoneUtils;
import app.util2.file.FileUtils;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class WebJsInterface {
    @NotNull
    public static final PdfTitleHelper companion = new PdfTitleHelper(null);
    public final AppCompatActivity activity;

    public WebJsInterface(@NotNull AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @JavascriptInterface
    public final void fullScreen(@NotNull String flag) {
        Intrinsics.checkNotNullParameter(flag, "flag");
        Log2.debug("JSInterface", "fullScreen->" + flag);
        if (this.activity instanceof WebX5Activity) {
            // Only the exact string true enters full screen; any other value quits it. Activities
            // of any other type ignore the call.
            if (Intrinsics.areEqual(flag, "true")) {
                ((WebX5Activity) this.activity).fullScreen();
            } else {
                ((WebX5Activity) this.activity).quitFullScreen();
            }
        }
    }

    @JavascriptInterface
    public final void telephone(@NotNull String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        Log2.debug("JSInterface", "telephone->" + json);
        try {
            JSONObject params = new JSONObject(json);
            // A missing number key does nothing; malformed JSON is caught and only logged.
            if (params.has("number")) {
                PhoneUtils.dial(params.getString("number"));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @JavascriptInterface
    public final void appRouteTo(@NotNull String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        Log2.debug("JSInterface", "appRouteTo->" + json);
        try {
            JSONObject params = new JSONObject(json);
            // vip-center is the only page handled; any other value is ignored.
            if (params.has("page") && TextUtils.equals(params.getString("page"), "vip-center")) {
                VIPCenterActivity.start(this.activity);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @JavascriptInterface
    public final void saveAccoutInfo(@NotNull String account) {
        Intrinsics.checkNotNullParameter(account, "account");
        Log2.debug("JSInterface", "saveAccoutInfo->" + account);
        UserSession.setHxTradeAccount(account);
        // The event is posted only after the account has been stored.
        RxBus.getDefault().post("event_trade_login", "tag_trade_status");
    }

    @JavascriptInterface
    public final void openPDF(@NotNull String fileUrl, @NotNull String fileName) {
        Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Log2.debug("JSInterface", "openPDF->" + fileUrl + ", " + fileName);
        // Names with a .. segment are rejected silently, so no save path is built from them.
        if (hasParentSegment(fileName)) {
            return;
        }
        String filePath = FileUtils.getFilePath(AppContext.getContext(), fileName);
        // An existing file at that path is opened directly; otherwise the file is downloaded
        // there, and PdfDownloadCallback opens it on success.
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.openFile(AppContext.getContext(), "com.talrevel.stock.app2.fileprovider", filePath);
        } else {
            // The looked-up activity may be null, and PdfDownloadCallback checks for that.
            WebCommonActivity webCommonActivity = (WebCommonActivity) ActivityStack2.getActivity(WebCommonActivity.class);
            FileDownloader.getInstance().setSavePath(filePath).setUrl(fileUrl).setListener(new PdfDownloadCallback(webCommonActivity)).download();
        }
    }

    private static boolean hasParentSegment(String name) {
        // Splitting on both / and \ means a/../b and a\..\b both return true, while a..b does not,
        // since .. must be a whole segment.
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        // This extra check applies only where the platform separator is not /.
        return File.separatorChar != '/' && name.contains(File.separator + ".." );
    }

    public static final class PdfTitleHelper {
        public PdfTitleHelper() {
        }

        public PdfTitleHelper(DefaultConstructorMarker marker) {
            this();
        }

        // Passes the title to the page's changePdfTitle script function
        @JvmStatic
        private final void setTitle(WebView webView, String title) {
            if (TextUtils.isEmpty(title)) {
                return;
            }
            // JSONObject.quote wraps the title in double quotes and escapes quotes and
            // backslashes, so the script receives a single string literal; for example, He said
            // "hi" becomes changePdfTitle("He said \"hi\""). The script's result is ignored.
            webView.evaluateJavascript("changePdfTitle(" + JSONObject.quote(title) + ")", null);
        }

        public static final void changeTitle(PdfTitleHelper helper, WebView webView, String title) {
            helper.setTitle(webView, title);
        }
    }

    @JvmStatic
    public static final void changePdfTitle(WebView webView, String title) {
        PdfTitleHelper.changeTitle(companion, webView, title);
    }
}
