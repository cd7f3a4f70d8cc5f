/*
 * Supplies the Sonic SDK with its platform hooks. Logging goes to android.util.Log, cookies go
 * through the shared CookieManager, and background tasks run on new threads. The cache key is
 * built from the current user's id, network state comes from NetworkUtils, and the user-agent
 * string is fixed. Several hooks are no-ops or fixed answers: toasts and error reports do nothing,
 * every URL is treated as a Sonic URL, and no direct host address is given. Cached data returns to
 * the WebView as WebResourceResponse objects.
 */
package com.talrevel.vassonicwrapper;

import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.NetworkUtils;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }

    @Override
    public void log(String tag, int level, String message) {
        // Log.INFO and Log.ERROR keep their level, and every other level, including warnings, is
        // logged as debug.
        switch (level){
            case Log.INFO:
                Log.i(tag,message);
                break;
            case Log.ERROR:
                Log.e(tag,message);
                break;
            default:
                Log.d(tag,message);
                break;
        }
    }

    @Override
    public void showToast(CharSequence text, int duration) {
    }

    @Override
    public String getCurrentUserAccount() {

        // A signed-in user gives an account per user, such as "sonic-ngw-42" for id 42. With no
        // user, all sessions share "sonic-ngw-tmpuser".
        if (UserManager.getCurrentUser() != null) {
            return "sonic-ngw-" + UserManager.getCurrentUser().getUserId();
        }
        return "sonic-ngw-tmpuser";
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }


    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // A new thread is made for every task. With a positive delay, the main looper only starts
        // it after delayMillis, so the task still runs off the main thread.
        Thread thread = new Thread(task, "SonicThread");
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(thread::start, delayMillis);
        } else {
            thread.start();
        }
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        boolean result = false;
        // The method returns true only when the URL is non-empty and at least one cookie was
        // given. An empty list or a null list stores nothing and returns false.
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            result = true;
        }
        return result;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public boolean isNetworkValid() {
        return NetworkUtils.isNetworkConnected();
    }

    @Override
    public boolean isSonicUrl(String url) {
        // Every URL is accepted for Sonic handling.
        return true;
    }

    @Override
    public String getHostDirectAddress(String host) {
        return null;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse result = new WebResourceResponse(mimeType, encoding, data);
        // setResponseHeaders exists only from API 21, so on older devices the response carries no
        // headers.
        if (Build.VERSION.SDK_INT >= 21) {
            result.setResponseHeaders(headers);
        }
        return result;
    }

}
