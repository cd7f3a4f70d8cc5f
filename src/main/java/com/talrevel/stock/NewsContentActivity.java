/*
 * Loads an article or push page into the inherited web view, taking the address from the intent
 * extra "url" or, failing that, from the request.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 资讯 / 公告 / H5 推送正文：extras url 或 initRequest(url, mainTitleName)
 */
public class NewsContentActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        return initRequest != null && initRequest.getMainTitleName() != null ? initRequest.getMainTitleName() : "资讯";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // When both are set, the extra wins over the request's url.
        if (url == null && initRequest != null) {
            url = initRequest.getUrl();
        }
        // A null or empty address leaves the web view as it is, so nothing is loaded.
        if (url != null && !url.isEmpty()) {
            WebView web = findViewById(R.id.push_page_web);
            web.setVisibility(View.VISIBLE);
            web.loadUrl(url);
        }
    }
}
