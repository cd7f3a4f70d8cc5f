/*
 * Reports a file download to the page shown in a WebCommonActivity by changing that page's PDF
 * title through WebJsInterface, and opens the file once it is saved. The activity may be null, so
 * each callback touches the WebView only when an activity was given. Opening the finished file
 * does not depend on the activity.
 */
package app.web;

import android.webkit.WebView;

import com.calveren.R;
import com.calveren.mvp.ui.activity.WebCommonActivity;

import app.util2.AppContext;
import app.util2.FileDownloader.DownloadListener2;
import app.util2.file.FileUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PdfDownloadCallback implements DownloadListener2 {
    /**
     * This may be null when no WebCommonActivity was found. It is held strongly for as long as the
     * downloader keeps this listener.
     */
    public final WebCommonActivity activity;

    public PdfDownloadCallback(WebCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (this.activity != null) {
            WebView webView = this.activity.getWebView();
            String title = AppContext.getContext().getString(R.string.s_download_begin);
            Intrinsics.checkNotNullExpressionValue(title, "AppUtils.getAppContext()\u2026.string.s_download_begin)");
            WebJsInterface.PdfTitleHelper.changeTitle(WebJsInterface.companion, webView, title);
        }
    }

    /**
     * Cancellation shows the same failed title as onError.
     */
    @Override
    public void onCancel() {
        if (this.activity != null) {
            WebView webView = this.activity.getWebView();
            String title = AppContext.getContext().getString(R.string.s_download_failed);
            Intrinsics.checkNotNullExpressionValue(title, "AppUtils.getAppContext()\u2026string.s_download_failed)");
            WebJsInterface.PdfTitleHelper.changeTitle(WebJsInterface.companion, webView, title);
        }
    }

    @Override
    public void onSuccess(@NotNull String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        if (this.activity != null) {
            WebView webView = this.activity.getWebView();
            String title = AppContext.getContext().getString(R.string.s_download_success);
            Intrinsics.checkNotNullExpressionValue(title, "AppUtils.getAppContext()\u2026tring.s_download_success)");
            WebJsInterface.PdfTitleHelper.changeTitle(WebJsInterface.companion, webView, title);
        }
        // The file is opened through FileUtils with a file provider authority, and only if it
        // exists at the saved path.
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.openFile(AppContext.getContext(), "com.talrevel.stock.app2.fileprovider", filePath);
        }
    }

    /**
     * The error message is not shown to the page; only the generic failed title is.
     */
    @Override
    public void onError(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (this.activity != null) {
            WebView webView = this.activity.getWebView();
            String title = AppContext.getContext().getString(R.string.s_download_failed);
            Intrinsics.checkNotNullExpressionValue(title, "AppUtils.getAppContext()\u2026string.s_download_failed)");
            WebJsInterface.PdfTitleHelper.changeTitle(WebJsInterface.companion, webView, title);
        }
    }

    /**
     * Progress updates are ignored, so the title changes only at the start and the end of the
     * download.
     */
    @Override
    public void onProgress(int progress) {
    }
}
