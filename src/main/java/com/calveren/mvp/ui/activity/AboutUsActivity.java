/*
 * Shows the About Us screen: the toolbar title, the app version, and five rows that each open a
 * web page chosen by a fixed key. Views are looked up through findCachedView, which keeps found
 * views in a map until clearViewCache empties it. The screen is opened through start or
 * Companion.start, which copy an optional string map into Intent extras.
 */
package com.calveren.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calveren.R;
import com.calveren.base.activity.BaseCoroutineToolbarActivity;
import com.calveren.manager.PublicRequestManager;

import app.ui.click.ViewClickThrottle;
import app.presenter.activity.AboutUsPresenter;
import app.util2.DeviceHelper;
import com.module.mvp.annotation.RequiresPresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * [关于我们]
 *
 */
@RequiresPresenter(AboutUsPresenter.class)
public  final class AboutUsActivity extends BaseCoroutineToolbarActivity<AboutUsPresenter>  {

    @Override
    @SuppressLint(value = {"SetTextI18n"})
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.toolbarTitle.setText(R.string.s_about_us);

        // The layout must hold an AppCompatTextView at this id, or the cast throws
        // ClassCastException.
        TextView versionText = (AppCompatTextView) this.findCachedView(R.id.version_actv);
        // The text reads like "V 1.2.0", using whatever version name DeviceHelper returns.
        versionText.setText("V " + DeviceHelper.getVersionName(mContext));
        ((AppCompatTextView) this.findCachedView(R.id.about_us_actv)).setOnClickListener(new ViewClickThrottle(new  View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each row passes its own page key and an empty third argument; the clicks are
                // wrapped in ViewClickThrottle.
                PublicRequestManager.toWebByKey(AboutUsActivity.this.mContext, "About_US", "");
            }
        }));
        ((AppCompatTextView) this.findCachedView(R.id.risk_book_actv)).setOnClickListener(new ViewClickThrottle( new  View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PublicRequestManager.toWebByKey(AboutUsActivity.this.mContext, "Risk_Statement", "");
            }
        }));
        ((AppCompatTextView) this.findCachedView(R.id.quotes_use_disclaimer_actv)).setOnClickListener(new ViewClickThrottle(
                new  View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PublicRequestManager.toWebByKey(AboutUsActivity.this.mContext, "Disclaimer", "");
                    }
                }
        ));
        ((AppCompatTextView) this.findCachedView(R.id.reg_agreement_actv)).setOnClickListener(new ViewClickThrottle(
                new  View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PublicRequestManager.toWebByKey(AboutUsActivity.this.mContext, "Register_Agreement", "");
                    }
                }
        ));
        ((AppCompatTextView) this.findCachedView(R.id.software_agreement_actv)).setOnClickListener(new ViewClickThrottle(
                new  View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        PublicRequestManager.toWebByKey(AboutUsActivity.this.mContext, "Service_Contract", "");
                    }
                }
        ));
    }

    /**
     * Static entry point that only forwards to the companion instance.
     */
    public static final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> params) {
        companion.start(activity, params);
    }

    @Override
    public boolean isImmersiveStyle() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @NotNull
    public static final Companion companion = new Companion();

    /**
     * Maps view id to the View found for it; created lazily on the first lookup.
     */
    public HashMap viewCache;

    public static final class Companion {
        /**
         * A null map starts the activity with no extras; otherwise each key/value pair becomes a
         * String extra, and keys or values of other types fail the cast.
         */
        public final void start(@NotNull AppCompatActivity activity, @Nullable Map<String, String> params) {
            Intent intent = new Intent(activity, AboutUsActivity.class);
            if (params != null) {
                Iterator iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
            }
            activity.startActivity(intent);
        }
    }
    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View findCachedView(int id) {
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        // The int id is autoboxed to Integer as the map key.
        View view = (View) this.viewCache.get(id);
        // A missing view is cached as null, so later calls for that id call findViewById again.
        if(view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
