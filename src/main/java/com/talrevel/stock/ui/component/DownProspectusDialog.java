/*
 * Asks the user to confirm a download of a named PDF and, once confirmed, does the work on a new
 * background thread. That thread passes a folder on external storage, the URL, the name and the
 * activity to FileUtil.downloadPdf. It then checks FileUtil.isFileExist for the name and, if that
 * is true and a listener is set, notifies the listener.
 */
package com.talrevel.stock.ui.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import com.talrevel.stock.util.FileUtil;

/**
 * 招股说明书下载确认：确定后把 PDF 下载到外部存储 com.talrevel.stock 目录并打开，下载完成告知 OnDownloadListener。
 */
public class DownProspectusDialog {
    private final Activity activity;
    private final String name;
    private final String pdfUrl;
    private OnDownloadListener onDownloadListener;

    public interface OnDownloadListener {
        void onDownloaded();
    }

    public DownProspectusDialog(Activity activity, String name, String pdfUrl) {
        this.activity = activity;
        this.name = name;
        this.pdfUrl = pdfUrl;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("招股说明书")
                .setMessage("下载并查看《" + name + "》招股说明书？")
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", (dialog, which) -> new Thread(() -> {
                    String dir = Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/";
                    FileUtil.downloadPdf(dir, pdfUrl, name, activity, null);
                    if (FileUtil.isFileExist(name, "pdf") && onDownloadListener != null) {
                        // Posted to the UI thread because this code runs on the background thread
                        // started by the positive button.
                        activity.runOnUiThread(() -> onDownloadListener.onDownloaded());
                    }
                }).start())
                .show();
    }
}
