package com.melrelix.hbsecuritycomponent.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrelix.hbsecuritycomponent.authentication.xutils.c.LogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web pages load in the component page; other schemes (tel:, mailto:, app links) go to the app
 * that handles them.
 */
public class ViewClient extends WebViewClient {

    private final Activity mActivity;

    public ViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.log("ViewClient", "no app for " + url);
        }
        return true;
    }
}
