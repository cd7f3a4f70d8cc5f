// Stand-in for AgentWeb Downloader 4.1 (com.download.library.ResourceRequest): one download: its
// URL, headers and options; enqueue() fetches it over OkHttp into the app's download folder on a
// background thread (retrying as set) and reports start, progress and result on the main thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourceRequest extends Extra {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;

    ResourceRequest(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public ResourceRequest url(String url) {
        mUrl = url;
        return this;
    }

    public ResourceRequest quickProgress() {
        mQuickProgress = true;
        return this;
    }

    public ResourceRequest addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /**
     * Only stored; the library shows download progress in a notification when this is on, and this
     * stub never reads it.
     */
    public ResourceRequest setEnableIndicator(boolean enable) {
        mEnableIndicator = enable;
        return this;
    }

    /**
     * Only stored; the library opens the finished file, and this stub never reads mAutoOpen.
     */
    public ResourceRequest autoOpenIgnoreMD5() {
        mAutoOpen = true;
        return this;
    }

    public ResourceRequest setRetry(int retry) {
        mRetry = Math.max(0, retry);
        return this;
    }

    public ResourceRequest setBlockMaxTime(long millis) {
        mBlockMaxTime = millis;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        new Thread(() -> run(listener), "Downloader").start();
    }

    private void run(final DownloadListenerAdapter listener) {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(mBlockMaxTime, TimeUnit.MILLISECONDS).build();
        Throwable error = null;
        for (int attempt = 0; attempt <= mRetry; attempt++) {
            try {
                final File file = download(client, listener);
                // The boolean from onResult is dropped here, so returning false starts no default
                // handling, unlike the library.
                MAIN.post(() -> listener.onResult(null, Uri.fromFile(file), mUrl, this));
                return;
            } catch (IOException | RuntimeException e) {
                error = e;
            }
        }
        final Throwable failure = error;
        MAIN.post(() -> listener.onResult(failure, null, mUrl, this));
    }

    private File download(OkHttpClient client, final DownloadListenerAdapter listener) throws IOException {
        Request.Builder builder = new Request.Builder().url(mUrl);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (!header.getKey().isEmpty()) builder.header(header.getKey(), header.getValue());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            final String disposition = response.header("Content-Disposition");
            final String mimetype = body.contentType() == null ? null : body.contentType().toString();
            final long total = body.contentLength();
            File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) dir = new File(mContext.getFilesDir(), "download");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            final File file = new File(dir, URLUtil.guessFileName(mUrl, disposition, mimetype));
            MAIN.post(() -> listener.onStart(mUrl, "", disposition, mimetype, total, this));
            long start = System.currentTimeMillis();
            long done = 0;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (mQuickProgress) {
                        final long now = done;
                        final long used = System.currentTimeMillis() - start;
                        MAIN.post(() -> listener.onProgress(mUrl, now, total, used));
                    }
                }
            }
            return file;
        }
    }
}
