/*
 * Android runtime for the Sonic SDK. It builds the user agent from app and device data, reads and
 * writes cookies through the WebView CookieManager, wraps cached streams as WebResourceResponse
 * objects and runs SDK tasks on new threads. It reports the network as always valid and every URL
 * as a Sonic URL. Logging, error notification and toasts do nothing.
 */
package app.sonic;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import app.image.AppUtil;

import com.talrevel.trade.co.common.CommonDataProvider;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public final class WebSonicRuntime extends SonicRuntime {
    public WebSonicRuntime(Context context) {
        super(context);
    }

    // User agent: "<app label>/<version> (Android <system version>;<model>)"
    @Override
    public String getUserAgent() {
        return String.format("%s/%s (Android %s;%s)", CommonDataProvider.INSTANCE.getAppLabel(),
                AppUtil.getVersionName(getContext()), CommonDataProvider.INSTANCE.getSystemVersion(), CommonDataProvider.INSTANCE.getSystemModel());
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // Response headers can only be set on API 21 (Lollipop) and later; on older devices the
        // headers map is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public boolean isSonicUrl(String url) {
        return true;
    }

    @Override
    public void log(String tag, int level, String message) {
    }

    @Override
    public void notifyError(SonicSessionClient sonicSession, String url, int code) {
    }

    @Override
    public void postTaskToThread(Runnable task, long delay) {
        // Each task gets a new thread. With a positive delay, the main-thread Handler only waits
        // and then starts the thread, so the task itself still runs off the main thread.
        Thread thread = new Thread(task, "SonicThread");
        if (delay > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(thread::start, delay);
        } else {
            thread.start();
        }
    }

    @Override
    public String getHostDirectAddress(String url) {
        // Returning null means no direct host address is given for any URL.
        return null;
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // An empty URL, a null list or an empty list returns false without touching the
        // CookieManager. Otherwise each entry is set for the URL in turn and true is returned.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String value : cookies) {
                cookieManager.setCookie(url, value);
            }
            return true;
        }
        return false;
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-halove";
    }
}
