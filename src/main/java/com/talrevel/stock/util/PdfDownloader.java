package com.talrevel.stock.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a PDF of a web page into dir/name on the calling (worker) thread and reports to the
 * page's handler: 0 when it starts, 4 with the name as the new title and 1 when the file is
 * complete, 3 with a message when it failed (a partial file is deleted).
 */
public class PdfDownloader {
    private static final int SHOW_PROGRESS = 0, FINISH_DOWNLOAD = 1, SHOW_TOAST = 3, UPDATE_TITLE = 4;
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String dir, String url, String name, Activity activity, Handler handler) {
        handler.sendEmptyMessage(SHOW_PROGRESS);
        File folder = new File(dir);
        File file = new File(folder, name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
            folder.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            handler.sendMessage(Message.obtain(handler, UPDATE_TITLE, name));
            handler.sendEmptyMessage(FINISH_DOWNLOAD);
        } catch (Exception e) {
            file.delete();
            handler.sendMessage(Message.obtain(handler, SHOW_TOAST, "下载失败"));
        }
    }
}
