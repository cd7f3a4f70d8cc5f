/*
 * Shows load progress on a ProgressBar and puts the page title into a TextView. File-chooser
 * requests are answered by starting activities for result from the given Activity. The callbacks
 * and the camera URI stay in public fields so the activity can deliver the result; this class
 * never invokes those callbacks itself.
 */
package com.melrelix.hbsecuritycomponent.a;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Progress, title and file choosing of the component page. A chooser started here answers in the
 * activity's onActivityResult: request 2 for uploadMessage, 1 for uploadMessageAboveL (a camera
 * capture returns no intent and is found at cameraImageUri).
 */
public class ChromeClient extends WebChromeClient {

    private final Activity mActivity;
    private final ProgressBar mProgressBar;
    private final TextView mTitleView;

    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set only when a capture was started and null otherwise, so the activity can tell a camera
     * result from a picked file.
     */
    public Uri cameraImageUri;

    public ChromeClient(Activity activity, ProgressBar progressBar, TextView titleView) {
        mActivity = activity;
        mProgressBar = progressBar;
        mTitleView = titleView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
            // The bar hides once progress reaches 100 and shows again for any lower value, as when
            // a new load starts.
            mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A missing or empty accept type widens the picker to every MIME type.
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 2);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        // Cleared first so that a URI from an earlier capture is not mistaken for this one.
        cameraImageUri = null;
        if (fileChooserParams != null && fileChooserParams.isCaptureEnabled()) {
            // Inserting an empty row into the media store yields the output URI the camera writes
            // into.
            cameraImageUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            mActivity.startActivityForResult(capture, 1);
            // Returning true tells the WebView the callback has been kept and will be answered
            // later.
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1);
        return true;
    }
}
