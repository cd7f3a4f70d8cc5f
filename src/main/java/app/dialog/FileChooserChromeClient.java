/*
 * Answers web page file inputs by showing a bottom sheet that offers camera, album or cancel, and
 * returns the chosen file URIs to the web view. The two callback fields hold the pending request:
 * filePathsCallback for the multi-URI route and filePathCallback for the single-URI route. Each
 * outcome delivers a value or null to whichever callback is pending and then clears it. Those
 * outcomes are an album pick, an album cancel, the sheet's cancel button, a dialog cancel, and a
 * camera result. The hosting activity must forward its results to onActivityResult, or the camera
 * route never completes. The class also drives a progress bar from page load progress.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.selmelin.android.R;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.album.AlbumFile;

import app.album.listener.AlbumListener;
import app.config.AppPaths;
import app.image.PhotoPicker;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class FileChooserChromeClient extends WebChromeClient {
    public Activity activity;
    public ProgressBar progressBar;

    public FileChooserChromeClient(@NonNull Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Set when a chooser opens and nulled once answered; a non-null value means the web view is
     * still waiting for a reply.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathsCallback;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String fileChooserParamsStr = "openFileChooser 4:" + filePathCallback.toString();
        // Multiple mode later raises the album selection limit from 1 to 9.
        boolean isMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        String allowMultiple = "allowMultiple:" + isMultiple;
        filePathsCallback = filePathCallback;
        showChooserDialog(isMultiple);
        // Returning true tells the web view that this client takes the request and will answer the
        // callback later.
        return true;
    }

    /**
     * <input type="file" />接受值
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String
            captureType) {
        filePathCallback = uploadMsg;
        showChooserDialog(false);
    }

    ////////////////////////////////////////////////////////////////////
    //返回设置
    ////////////////////////////////////////////////////////////////////
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // 这里requestCode 与你之前startActivity抱持一致
        if (resultCode == Activity.RESULT_OK) {
            // Request code 20 is the one PhotoPicker.openCamera uses when its second argument is
            // 0, which is what the camera button passes. The photo is read from the path
            // openCamera stored in AppPaths.lastError, not from the intent. OK results with other
            // request codes are left unanswered here.
            if (requestCode == 20) {
                Uri photoUri = Uri.fromFile(new File(AppPaths.lastError));
                System.out.println("result" + photoUri);
                if (this.filePathsCallback != null) {
                    this.filePathsCallback.onReceiveValue(new Uri[]{photoUri});
                    this.filePathsCallback = null;
                }
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(photoUri);
                    this.filePathCallback = null;
                }

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
                filePathsCallback = null;
            }
        }
    }

    public View customView;
    public View customViewContainer;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the bar hides. Any lower value shows it again if it is hidden and updates its
        // level, so each new page load brings the bar back.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }



    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onHideCustomView() {

        // Tells the web view the custom view is gone, then swaps customView for
        // customViewContainer inside the same parent.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (customView != null) {
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(customViewContainer);
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    /**
     * Shows a full-width sheet anchored at the bottom with a slide animation. Each button closes
     * it with dismiss, which does not fire the cancel listener, so each button settles the
     * callbacks itself.
     */
    private void showChooserDialog(final boolean isMultiple) {
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(View.inflate(activity, R.layout.select_alert, null));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs when the sheet is cancelled by the back key or an outside touch, and answers null
        // so the pending request is not left open.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
            }
        });
        dialog.show();
        TextView tvCamera = (TextView) dialog.findViewById(R.id.camera);
        TextView tvPhoto = (TextView) dialog.findViewById(R.id.photo);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks are deliberately left pending here; onActivityResult answers them
                // when the camera returns with request code 20.
                PhotoPicker.openCamera(activity, 0);
                dialog.dismiss();
            }
        });
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMultiple true allows up to 9 picks, otherwise 1.
                PhotoPicker.openAlbum(activity, isMultiple ? 9 : 1, new AlbumListener() {
                    @Override
                    public void onAlbumsSelected(ArrayList<AlbumFile> albumFiles) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(Uri.parse("file://" + albumFiles.get(0).getPath()));
                            filePathCallback = null;
                        }

                        JSONArray array = new JSONArray();
                        if (filePathsCallback != null) {
                            Uri[] uris = new Uri[albumFiles.size()];
                            for (int i = 0; i < albumFiles.size(); i++) {
                                uris[i] = Uri.parse("file://" + albumFiles.get(i).getPath());
                            }
                            filePathsCallback.onReceiveValue(uris);
                            filePathsCallback = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Both callbacks are answered with null after a short notice.
                        Toast.makeText(activity, "\u53d6\u6d88\u9009\u62e9", Toast.LENGTH_LONG).show();
                        // 一定要重置，不然会无法唤起
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (filePathsCallback != null) {
                            filePathsCallback.onReceiveValue(null);
                            filePathsCallback = null;
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button answers null explicitly, because dismiss below does not
                // trigger the cancel listener.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                //一定要重置，不然会无法唤起
                dialog.dismiss();
            }
        });
    }

}
