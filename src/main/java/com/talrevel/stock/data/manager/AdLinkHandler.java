/*
 * Every tap goes through handle: the click is reported first, even when the link later turns out
 * empty, and then the URL decides the route. Any http link, a missing type, or type 0 or 1 opens
 * in the in-app web page. Otherwise the URL is sent as an ACTION_VIEW intent limited to this app's
 * own package, so only its own activities can receive it. The short aliases all forward to handle.
 */
package com.talrevel.stock.data.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talrevel.stock.data.entity.ADLinkData;

/**
 * 广告 / 运营位点击：类型 0、1 在应用内网页打开地址；其它类型的地址是应用内跳转协议（scheme），交给系统按协议打开
 * （闪屏页对应的入口是 SplashPermissionActivity 的 scheme 过滤器）。点击都上报（请求 803）。
 */
public class AdLinkHandler {

    public static void handle(ADLinkData ad, Activity activity) {
        if (ad == null) {
            return;
        }
        recordClick(ad.getBannerID());
        String url = ad.getUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        String type = ad.getType();
        // The http test overrides the type: type "2" with a url starting with http still opens as
        // a web page, while type "2" with a scheme link goes to the intent.
        if (type == null || "0".equals(type) || "1".equals(type) || url.startsWith("http")) {
            StockNavigator.openUrl(url, ad.getTitle());
        } else if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
    }

    public static void openLink(ADLinkData ad, Activity activity) { handle(ad, activity); }
    public static void open(ADLinkData ad, Activity activity) { handle(ad, activity); }
    public static void handleLink(ADLinkData ad, Activity activity) { handle(ad, activity); }
    public static void handleClick(ADLinkData ad, Activity activity) { handle(ad, activity); }
    public static void a(ADLinkData ad, Activity activity) { handle(ad, activity); }

    /** 广告点击上报 */
    public static void recordClick(String bannerId) {
        StockNavigator.sendRequest(803, "bannerid", bannerId);
    }
}
