package app.sonic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.talrevel.trade.co.common.CommonDataProvider;

import j.w.a.a.l_2;
import j.w.a.a.p_2;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class WebSonicRuntime extends l_2 {
    public WebSonicRuntime(Context context) {
        super(context);
    }

    // User agent: "<app label>/<version> (Android <system version>;<model>)"
    @Override
    public String k() {
        String format = String.format("%s/%s (Android %s;%s)", Arrays.copyOf(new Object[]{CommonDataProvider.instance.getAppLabel(),
                CommonDataProvider.instance.getDeviceId(), CommonDataProvider.instance.getSystemVersion(), CommonDataProvider.instance.getSystemModel()}, 4));
        return format;
    }

    @Override
    public String c(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public Object a(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType, encoding, data);
        if (Build.VERSION.SDK_INT >= 21) {
            webResourceResponse.setResponseHeaders(headers);
        }
        return webResourceResponse;
    }

    @Override
    public File h() {
        File cacheDir = super.h();
        return cacheDir;
    }

    @Override
    public boolean l() {
        return true;
    }

    @Override
    public boolean m(String url) {
        return true;
    }

    @Override
    public void n(String tag, int level, String message) {
    }

    @Override
    public void p(p_2 sonicSession, String url, int code) {
    }

    @Override
    public void s(Runnable task, long delay) {
        Thread thread = new Thread(task, "SonicThread");
        thread.start();
    }

    @Override
    public String f(String url) {
        return null;
    }

    @Override
    public void v(CharSequence text, int duration) {
    }

    @Override
    public boolean t(String url, List<String> cookies) {
        if (!TextUtils.isEmpty(url) && cookies != null && cookies.size() > 0) {
            CookieManager instance = CookieManager.getInstance();
            for (String value : cookies) {
                instance.setCookie(url, value);
            }
            return true;
        }
        return false;
    }

    @Override
    public String d() {
        return "sonic-halove";
    }
}
