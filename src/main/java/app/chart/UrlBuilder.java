/*
 * Builds query strings and page URLs for the app's web pages. appendCommonParams adds a fixed set
 * of app parameters to any URL, and stripCommonParams cuts them off again. commonParams gathers
 * user and device values into a map, which buyUrl, sellUrl, conditionOrderUrl and tradeUrl turn
 * into a query through toQueryString. buildSignedQuery runs the same kind of query string through
 * DesCipherUtils.encrypt. The fixed parameters are URL-encoded once when the class loads, except
 * langParam, which is rebuilt on every append.
 */
package app.chart;


import com.talrevel.base.network.ServerHost;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util3.DesCipherUtils;
import app.util2.DeviceHelper;

public class UrlBuilder {
    /**
     * Each constant already holds an encoded key=value pair, so callers append it without encoding
     * again.
     */
    public static final String nameParam = "name=" + encode("CalveRen");
    public static final String packTypeParam = "packtype=" + encode("4");
    public static final String versionParam = "version=" + encode("5.4.3");
    public static final String proxyIdParam = "proxyid=" + encode("1");
    /**
     * This is not final because appendCommonParams recomputes it from
     * StockColorUtils.getDefaultDate on every call.
     */
    public static String langParam = "lang=" + encode(StockColorUtils.getDefaultDate());

    /**
     * On UnsupportedEncodingException the raw input is returned unencoded; UTF-8 is a charset
     * every Java platform must support, so that branch is not expected to run.
     */
    public static String encode(String data) {
        try {
            return URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            ignored.printStackTrace();
        }
        return data;
    }

    public static String buildSignedQuery(Map<String, String> params) {
        // Pair order follows the map's iteration order, and only the encrypted text is returned.
        return DesCipherUtils.encrypt(toQueryString(params));
    }

    /**
     * Any exception returns the URL unchanged. For example, "h/p" becomes
     * "h/p?name=CalveRen&packtype=4&version=5.4.3&proxyid=1&lang=…&" followed by the extras.
     */
    public static String appendCommonParams(String url, String otherParams) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // An existing query gets the new parameters joined with &; otherwise the query is
            // started with ?.
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(nameParam).append("&");
            // Any URL containing this path gets the literal packtype=1 instead of the shared
            // packtype constant.
            if (url.contains("stock/noticepage")) {
                builder.append("packtype=1");
            } else {
                builder.append(packTypeParam);
            }
            builder.append("&");
            builder.append(versionParam).append("&");
            builder.append(proxyIdParam).append("&");
            langParam = "lang=" + encode(StockColorUtils.getDefaultDate());
            builder.append(langParam).append("&");
            // The token is added only for a logged-in session and is URL-encoded here.
            if (UserSession.isLoggedIn()) {
                builder.append("userToken=").append(encode(UserSession.getToken())).append("&");
            }
            // otherParams is appended verbatim after the trailing &, so it must already be encoded
            // and should not start with its own separator.
            if (!TextUtils.isEmpty(otherParams)) {
                builder.append(otherParams);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String buyUrl(Context context, String stockName,
                                String stockCode, String innerCode) {
        // Stock name, code and inner code go in unencoded, because toQueryString does not encode
        // values.
        Map<String, String> commonParams = commonParams(context);
        commonParams.put("stockName", stockName);
        commonParams.put("stockCode", stockCode);
        commonParams.put("innerCode", innerCode);
        // The path given to ServerHost.url already ends in ?, so the query is appended directly.
        return ServerHost.url("broker/trade/trade.html/buy?")
                + toQueryString(commonParams);
    }

    public static String conditionOrderUrl(Context context, int position) {
        Map<String, String> commonParams = commonParams(context);
        commonParams.put("position", position + "");
        return ServerHost.url("broker/trade/trade.html/conditionOrder?")
                + toQueryString(commonParams);
    }

    public static Map<String, String> commonParams(Context context) {
        // This is a HashMap, so the pairs in the built query do not follow insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("encryptMobile", UserSession.getUserInfo().getPhone());
        params.put("deviceType", "2");
        params.put("lip", DeviceHelper.getLocalIpAddress());
        params.put("mac", DeviceHelper.getBestMacAddress(context));
        params.put("imei", DeviceHelper.getAndroidId(context));
        // For example, a device on release 13 gets osv=Android13, with no space.
        params.put("osv", "Android" + Build.VERSION.RELEASE);
        // single use, reset to false after consumption
        if (UserSession.isForceLogin()) {
            UserSession.setForceLogin(false);
            params.put("forceLogin", "true");
        }
        return params;
    }

    public static String sellUrl(Context context, String stockName,
                                 String stockCode, String innerCode) {
        Map<String, String> commonParams = commonParams(context);
        commonParams.put("stockName", stockName);
        commonParams.put("stockCode", stockCode);
        commonParams.put("innerCode", innerCode);
        return ServerHost.url("broker/trade/trade.html/sell?")
                + toQueryString(commonParams);
    }

    public static String tradeUrl(Context context) {
        return ServerHost.url("broker/trade/trade.html?")
                + toQueryString(commonParams(context));
    }

    public static String stripCommonParams(String url) {
        try {
            int index = url.indexOf("?");
            if (index == -1) {
                return url;
            } else {
                // The pre-increment moves index past the ?, so the kept prefix ends with ? and
                // part holds only the query.
                StringBuilder builder = new StringBuilder(url.substring(0, ++index));
                String part = url.substring(index);
                String[] pair = part.split("&");
                int i = 0;
                // The scan stops at the first pair containing any listed word, dropping that pair
                // and every pair after it. The test is a substring match, so a key such as
                // stockName also ends the scan. For example, h/p?x=1&name=A&y=2 becomes h/p?x=1.
                for (String blockStr : pair) {
                    if (blockStr.contains("packtype")) {
                        break;
                    } else if (blockStr.contains("version")) {
                        break;
                    } else if (blockStr.contains("proxyid")) {
                        break;
                    } else if (blockStr.contains("lang")) {
                        break;
                    } else if (blockStr.contains("userToken")) {
                        break;
                    } else if (blockStr.contains("nickName")) {
                        break;
                    } else if (blockStr.contains("phone")) {
                        break;
                    } else if (blockStr.contains("name")) {
                        break;
                    } else {
                        if (i > 0) {
                            builder.append("&");
                        }
                        builder.append(blockStr);
                        i += 1;
                    }
                }
                return builder.toString();
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
        return url;
    }

    public static String appendQuery(Map<String, String> map, String url) {
        StringBuilder builder = null;
        // A null map or a null url returns url as it is.
        if (map != null && url != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(key)) {
                    // The builder is created at the first non-empty key, so a map with only empty
                    // keys adds no separator; the separator is chosen once, from whether url
                    // already contains ?.
                    if (builder == null) {
                        builder = new StringBuilder();
                        if (url.contains("?")) {
                            builder.append("&");
                        } else {
                            builder.append("?");
                        }
                    } else {
                        builder.append("&");
                    }
                    builder.append(key);
                    builder.append("=");
                    // A null or empty value gives key= with nothing after it.
                    if (TextUtils.isEmpty(value)) {
                        builder.append("");
                    } else {
                        builder.append(value);
                    }
                }
            }
            if (builder != null) {
                url += builder.toString();
            }
        }
        return url;
    }

    /**
     * Returns an empty string for a null map. Neither keys nor values are encoded; pairs with an
     * empty key are skipped, and index counts the pairs written so that & goes only between them.
     * For example, {a=1, b=null} gives a=1&b=, in the map's iteration order.
     */
    public static String toQueryString(Map<String, String> map) {
        String result = "";
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            int index = 0;
            StringBuilder builder = new StringBuilder();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = map.get(key);
                if (!TextUtils.isEmpty(key)) {
                    if (index > 0) {
                        builder.append("&");
                    }
                    builder.append(key);
                    builder.append("=");
                    if (TextUtils.isEmpty(value)) {
                        builder.append("");
                    } else {
                        builder.append(value);
                    }
                    index += 1;
                }
            }
            result += builder.toString();
        }
        return result;
    }
}
