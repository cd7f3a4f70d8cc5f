// Stand-in for Tencent VasSonic 3.1 (com.tencent.sonic.sdk.SonicRuntime): the host hooks the page
// accelerator calls (user agent, cookies, cache dir, threads, logging). Only the hooks the app
// overrides and the cache-dir default exist; the engine itself is never started by the app.
package com.tencent.sonic.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Default cache dir: sonic/ under the app's cache directory, created on first use. */
    public File getSonicCacheDir() {
        File dir = new File(context.getCacheDir(), "sonic");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public abstract String getUserAgent();

    public abstract String getCookie(String url);

    public abstract boolean setCookie(String url, List<String> cookies);

    public abstract Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers);

    public abstract boolean isNetworkValid();

    public abstract boolean isSonicUrl(String url);

    public abstract void log(String tag, int level, String message);

    public abstract void notifyError(SonicSessionClient client, String url, int errorCode);

    public abstract void postTaskToThread(Runnable task, long delayMillis);

    public abstract String getHostDirectAddress(String host);

    public abstract void showToast(CharSequence text, int duration);

    public abstract String getCurrentUserAccount();
}
