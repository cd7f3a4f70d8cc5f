/*
 * Singleton with two URL string helpers. One makes sure a URL has a network scheme. The other
 * appends version and appid query parameters taken from the app context and the common data
 * provider.
 */
package app.url;

import android.webkit.URLUtil;

import app.image.AppUtil;

import com.talrevel.base.provider.ContextProvider;
import com.talrevel.trade.co.common.CommonDataProvider;

public final class UrlHelper {
    public static final UrlHelper INSTANCE = new UrlHelper();

    private UrlHelper() {
    }

    public final String normalizeUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        if (URLUtil.isNetworkUrl(url)) {
            return url;
        }
        String error = "error: url not Scheme '" + url + "', default use Http://";
        return "http://" + url;
    }

    public final String appendAppParams(String url) {
        // Null yields an empty string, but an empty string is not caught here and still gets
        // "?version=..." appended.
        if (url == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("version");
        sb.append('=');
        sb.append(AppUtil.getVersionName(ContextProvider.getAppContext()));
        sb.append('&');
        sb.append("appid");
        sb.append('=');
        sb.append(CommonDataProvider.INSTANCE.getAppType());
        String params = sb.toString();
        StringBuffer tempUrlSb = new StringBuffer(url);
        int length = url.length();
        // Both branches insert at the end of the URL, so with version 2.0 and appid 5, "a?b=1"
        // becomes "a?b=1&version=2.0&appid=5" and "a" becomes "a?version=2.0&appid=5".
        if (url.contains("?")) {
            StringBuilder query = new StringBuilder();
            query.append('&');
            query.append(params);
            tempUrlSb.insert(length, query.toString());
        } else {
            StringBuilder query = new StringBuilder();
            query.append('?');
            query.append(params);
            tempUrlSb.insert(length, query.toString());
        }
        return tempUrlSb.toString();
    }
}
