/*
 * Shows a trade screen whose title, header style, status bar and content fragment are chosen from
 * two intent extras: a broker type string and a trade type int. initView and onStatusBarColor each
 * read the same extras, so the header look and the status bar look stay matched only while both
 * keep the same test (no broker and trade type 0). The nested Launcher builds the intents that
 * carry these extras. getCachedView keeps findViewById results in a lazily created map, and
 * clearCachedViews empties that map.
 */
package com.talrevel.trade.co.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talrevel.base.base.BaseActivity;
import com.talrevel.trade.R;
import com.talrevel.trade.co.fragment.ChooseBrokerFragment;
import com.talrevel.trade.co.fragment.NormalTradeFragment;
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment;

import com.talrevel.stock.util.StatusBarHelper;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NormalTradeActivity extends BaseActivity {
    /**
     * Created on first use by getCachedView and keyed by the boxed view id; it stays null until
     * that first use.
     */
    public HashMap _$_findViewCache;

    public final int layoutId = R.layout.trade_activity_trade_fragment;

    /**
     * The null argument picks the marker constructor, which only delegates to the no-arg one.
     */
    public static final Launcher launcher = new Launcher(null);

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        findViewById(R.id.tradeTopTitleBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NormalTradeActivity.this.finish();
            }
        });
        View titleLayout = findViewById(R.id.tradeTopTitleLayout);
        View titleView = findViewById(R.id.tv_tradeTopTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "findViewById(R.id.tv_tradeTopTitle)");
        TextView titleText = (TextView) titleView;
        // An absent or empty broker type takes the trade-type branch and "10" takes the broker
        // branch; any other value sets no title and adds no fragment.
        String brokerType = getIntent().getStringExtra("BUNDLE_BROKER_TYPE");
        if (brokerType == null || brokerType.length() == 0) {
            // 未指定券商时按交易类型加载页面
            int tradeType = getIntent().getIntExtra("BUNDLE_TRADE_TYPE", 0);
            titleText.setText(tradeType == 0 ? "\u666e\u901a\u4ea4\u6613" : "\u4e24\u878d\u4ea4\u6613");
            // Only type 0 restyles the header (background, white back icon, white title), which
            // matches the light status bar chosen in onStatusBarColor.
            if (tradeType == 0) {
                titleLayout.setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg);
                ((ImageView) findViewById(R.id.tradeTopTitleBackBtn))
                        .setImageResource(R.drawable.t0_navbar_icon_back_white);
                ((TextView) findViewById(R.id.tv_tradeTopTitle)).setTextColor(Color.WHITE);
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            addFragment(supportFragmentManager,
                    tradeType == 0 ? ChooseBrokerFragment.class : TradeFiniancingHomeFragment.class,
                    R.id.tradeContentView, null, false);
        } else if (Intrinsics.areEqual(String.valueOf(10), brokerType)) {
            titleText.setText("\u534e\u946b\u8bc1\u5238");
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            // The broker type is passed on to the fragment under the same key it arrived with.
            Bundle arguments = new Bundle();
            arguments.putString("BUNDLE_BROKER_TYPE", brokerType);
            addFragment(supportFragmentManager, NormalTradeFragment.class,
                    R.id.tradeContentView, arguments, false);
        }
    }

    @Override
    public boolean canFinish() {
        return false;
    }

    @Override
    public void requestData() {
    }

    @Override
    public void onStatusBarColor() {
        StatusBarHelper.setTranslucent(this);

        // 获取券商类型，未指定时再看交易类型
        String brokerNo = getIntent().getStringExtra("BUNDLE_BROKER_TYPE");

        // This uses the same test as initView: the light bar is used only when no broker is given
        // and the trade type is 0 or missing, and every other case, including broker "10" or an
        // unmatched broker, gets the dark bar.
        if ((brokerNo == null || brokerNo.length() == 0) && getIntent().getIntExtra("BUNDLE_TRADE_TYPE", 0) == 0) {
            StatusBarHelper.setLightStatusBar(this);
        } else {
            StatusBarHelper.setDarkStatusBar(this);
        }

        // This runs after setTranslucent, on the same title layout that initView restyles.
        StatusBarHelper.applyTopPadding(findViewById(R.id.tradeTopTitleLayout));
    }

    public void clearCachedViews() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * A null lookup result is stored too, but get then returns null again, so the next call
     * repeats findViewById.
     */
    public View getCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Launcher {
        public Launcher() {
        }

        // 掩码第 2 位置位时 broker 取缺省值 null
        public static void startDefault(Launcher launcher, Context context, String broker, int mask, Object unused) {
            launcher.start(context, (mask & 2) != 0 ? null : broker);
        }

        /**
         * The intent has no broker extra, so initView takes the trade-type branch with type 1.
         */
        public final void startMarginTrade(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, NormalTradeActivity.class);
            intent.putExtra("BUNDLE_TRADE_TYPE", 1);
            context.startActivity(intent);
        }

        public final void start(@NotNull Context context, @Nullable String broker) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, NormalTradeActivity.class);
            // A null broker leaves the extra out, and initView treats an absent extra the same as
            // an empty one.
            if (broker != null) {
                intent.putExtra("BUNDLE_BROKER_TYPE", broker);
            }
            context.startActivity(intent);
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
