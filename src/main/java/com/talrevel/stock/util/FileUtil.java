/*
 * Downloads a PDF over HTTP into a given folder, reports the result to the page's Handler and
 * opens the file through PdfFileUtil. Also holds small helpers for a fixed photo output file, an
 * existence check under external storage and deleting one file. downloadPdf blocks on OkHttp's
 * synchronous call, so it must run off the main thread; the Handler delivers the messages on the
 * thread that owns its Looper. A file already present under the target name is opened without
 * being fetched again.
 */
package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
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
 * 网页用到的文件：PDF（招股书等）下载到外部存储的 com.talrevel.stock 目录后打开，OCR 拍照输出文件，删除上传完的图片。
 * 下载结果经页面的 handler 告知：3 提示文字，4 PDF 标题（页面 changePdfTitle）。
 */
public class FileUtil {
    private static final int MSG_TOAST = 3;
    private static final int MSG_PDF_TITLE = 4;

    /** 网页页面是否在前台 */
    public static boolean isForeground;

    /** 在子线程调用：dir/title.pdf 已在则直接打开 */
    public static void downloadPdf(String dir, String url, String title, Activity activity, Handler handler) {
        // An empty or null title falls back to the decimal hash of the URL, which may carry a
        // minus sign.
        String name = title == null || title.isEmpty() ? String.valueOf(url.hashCode()) : title;
        File file = new File(dir, name + ".pdf");
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The body goes into a .part file and is renamed only once fully read, so an
            // interrupted download leaves no .pdf that the exists check would later treat as
            // complete.
            File part = new File(dir, name + ".pdf.part");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    send(handler, MSG_TOAST, "下载失败");
                    return;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(file)) {
                    send(handler, MSG_TOAST, "下载失败");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the request, the copy or the stream setup removes the partial
                // file before the error message is sent.
                part.delete();
                send(handler, MSG_TOAST, "下载失败");
                return;
            }
        }
        // The title message is queued before the viewer is started; both happen for cached files
        // too.
        send(handler, MSG_PDF_TITLE, name);
        openPdf(activity, file);
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    private static void openPdf(Activity activity, File file) {
        if (activity == null) {
            return;
        }
        PdfFileUtil.openPdf(activity, file.getPath());
    }

    /** 已下载的文件：外部存储 com.talrevel.stock/name.type */
    public static boolean isFileExist(String name, String type) {
        // Looks in the com.talrevel.stock folder at the external storage root, with name and type
        // joined by a dot.
        return new File(Environment.getExternalStorageDirectory() + "/com.talrevel.stock/", name + "." + type).exists();
    }

    /** 百度 OCR 拍照的输出文件 */
    public static File getOcrImageFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False for null, for a missing path, for a directory, or when deletion fails.
        return file.isFile() && file.delete();
    }
}
