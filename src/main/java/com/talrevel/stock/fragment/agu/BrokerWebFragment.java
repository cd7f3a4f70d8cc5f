/*
 * Shows a broker's trade page in a WebView. onCreate copies the id, name and url from the
 * arguments into fields; onCreateView builds the WebView and loads the url field, and updateUrl
 * overwrites the fields and loads at once when a view exists. onDestroyView destroys the WebView.
 */
package com.talrevel.stock.fragment.agu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The trade page of a broker that trades in H5 (IsuseH5 "1"), shown inside the A-share trade
 * pager; updateUrl switches it to another broker's page.
 */
public class BrokerWebFragment extends Fragment {

    private String brokerId;
    private String brokerName;
    private String url;
    private WebView webView;

    public static BrokerWebFragment newInstance(String brokerId, String brokerName, String url) {
        BrokerWebFragment fragment = new BrokerWebFragment();
        Bundle args = new Bundle();
        args.putString("brokerId", brokerId);
        args.putString("brokerName", brokerName);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brokerId = getArguments().getString("brokerId");
            brokerName = getArguments().getString("brokerName");
            url = getArguments().getString("url");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // With no url the view stays blank until updateUrl supplies one.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void updateUrl(String brokerId, String brokerName, String url) {
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.url = url;
        // Without a view the new url is only stored, and the next onCreateView loads it.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Cleared so an updateUrl after the view is gone does not touch the destroyed WebView.
            webView = null;
        }
        super.onDestroyView();
    }
}
