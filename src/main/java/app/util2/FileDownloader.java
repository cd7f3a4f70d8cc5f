/*
 * Downloads one URL to a file path with OkHttp and reports start, percent progress, success,
 * failure and cancellation to a listener. Callers configure the shared instance through chained
 * setters for url, save path and listener, then call download. download builds a client whose
 * network interceptor wraps the response body in ProgressResponseBody, which counts bytes as they
 * are read. The reading happens in onResponse, which streams the body into the file on OkHttp's
 * worker thread. Every listener call is posted through a handler bound to the main looper.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.net.SslUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileDownloader {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static FileDownloader instance;
    public DownloadListener2 listener;
    /**
     * Bound to the main looper, so every listener callback, including progress produced by the
     * background read, runs on the UI thread.
     */
    public Handler handler;
    public String url;
    public String savePath;

    public FileDownloader() {
        handler = new Handler(Looper.getMainLooper());
    }


    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public FileDownloader setListener(DownloadListener2 listener) {
        this.listener = listener;
        // Returns the shared instance rather than this, like the other setters. Chaining from an
        // object built with the public constructor therefore continues on the singleton, which is
        // null if getInstance was never called.
        return instance;
    }

    /**
     * Builds a new client for every call. url, savePath and listener are read here, so changing
     * them before the response arrives does not affect this download.
     */
    public void download() {
        final DownloadListener2 listener = this.listener;
        final String savePath = this.savePath;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Thirty seconds each. The read timeout applies to each read, so a long download continues
        // as long as data keeps arriving.
        builder.connectTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30 * 1000, TimeUnit.MILLISECONDS);
        // Takes both the socket factory and the trust manager from the default SslUtils config.
        SslUtils.SslConfig ssl = SslUtils.createDefaultSslConfig(); builder.sslSocketFactory(ssl.socketFactory, ssl.trustManager);
        //拦截器,通过网络传输数据给服务器走的拦截器
        builder.addNetworkInterceptor(chain -> {
            Request request = chain.request();

            // The response is wrapped at the network layer, and the wrapped body is the one
            // onResponse reads. Progress callbacks therefore fire during the copy loop below.
            Response response = chain.proceed(request);
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), progress -> {
                        if (listener != null) {
                            handler.post(() -> listener.onProgress(progress));
                        }
                    }))
                    .build();
        });
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.get().build();
        Call call = builder.build().newCall(request);
        if (listener != null) {
            // Posted before enqueue, so onStart reaches the main thread ahead of any other
            // callback for this call.
            handler.post(() -> listener.onStart());
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (listener != null) {
                    handler.post(() -> {
                        // OkHttp reports a cancelled call as a failure; checking isCanceled turns
                        // that case into onCancel instead of onError.
                        if (call.isCanceled()) {
                            listener.onCancel();
                        } else {
                            listener.onError(e.toString());
                        }
                    });
                }

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String msg;
                // Any status other than 200 is reported as an error such as "HTTP 404", including
                // other 2xx codes such as 206. The response is closed without reading its body.
                if (response.code() != 200) {
                    msg = "HTTP " + response.code();
                    response.close();
                    if (listener != null) {
                        handler.post(() -> listener.onError(msg));
                    }
                    return;
                }
                if (response.body() == null) {
                    msg = "response body is empty";
                    if (listener != null) {
                        handler.post(() -> listener.onError(msg));
                    }
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];

                int len;

                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // FileOutputStream truncates an existing file, so createNewFile matters only
                    // when the file is missing. It throws if the parent directory does not exist,
                    // which ends in the catch block.
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Copies 2048 bytes at a time. Each read pulls through ProgressResponseBody,
                    // which is where the progress callbacks are triggered.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (listener != null) {
                        handler.post(() -> listener.onSuccess(savePath));
                    }
                } catch (Exception e) {
                    // Any exception while opening, reading or writing ends as onError with the
                    // exception's text, and onSuccess is not sent.
                    if (listener != null) {
                        handler.post(() -> listener.onError(e.toString()));
                    }
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not stop
                    // the other from closing.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        });
    }

    public FileDownloader setUrl(String url) {
        this.url = url;
        return instance;
    }

    public FileDownloader setSavePath(String savePath) {
        this.savePath = savePath;
        return instance;
    }


    /**
     * Passes length and type through to the wrapped body and exposes a source that counts the
     * bytes read through it.
     */
    public static class ProgressResponseBody extends ResponseBody {
        public ResponseBody body;
        public ProgressListener listener;
        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so every reader shares one counting source and the count is
            // never reset.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(body.source()));
            }
            return bufferedSource;
        }


        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                public long totalRead = 0L;
                public int lastPercent = 0;


                @Override
                public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                    //当前读取字节数 读取完返回-1 会执行多次 read为每次读到的数据量
                    long read = super.read(sink, byteCount);

                    totalRead = totalRead + (read != -1 ? read : 0);
                    // The percent is the running total over the declared length: 512 of 2048 bytes
                    // gives 25. When the length is unknown, contentLength returns -1, the result
                    // is negative, and no progress is reported.
                    int currentPercent = (int) ((1.0f * totalRead / (1.0f * body.contentLength())) * 100);
                    // Reports only when the percent has risen by at least one since the last
                    // report. A read that jumps from 3 to 40 reports 40 once, so a body reports at
                    // most 100 times.
                    if (currentPercent - lastPercent >= 1) {
                        lastPercent = currentPercent;
                        if (listener != null) {
                            // Runs on the thread reading the body; the listener supplied by
                            // download posts the value to the main thread.
                            listener.onProgress(lastPercent);
                        }
                    }
                    return read;
                }
            };
        }

        public interface ProgressListener {
            void onProgress(int percent);
        }


    }

    /**
     * Receives download events, each posted to the main looper by download. onStart comes first,
     * then any progress, then exactly one of onSuccess, onError or onCancel.
     */
    public interface DownloadListener2 {

        void onProgress(int currentProgress);

        void onError(String msg);

        void onCancel();

        void onStart();

        void onSuccess(String path);
    }
}
