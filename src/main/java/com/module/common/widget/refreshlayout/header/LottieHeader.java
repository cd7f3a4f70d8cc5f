package com.module.common.widget.refreshlayout.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Pull-to-refresh header of the refresh layout: a looping Lottie animation (an asset json) on a
 * rounded card in the primary colour, over the header background colour.
 */
public class LottieHeader extends SimpleComponent implements RefreshHeader {
    private final LottieAnimationView animationView;
    private final GradientDrawable card = new GradientDrawable();

    public LottieHeader(Context context) {
        this(context, null);
    }

    public LottieHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        animationView = new LottieAnimationView(context);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setBackground(card);
        int size = SmartUtil.dp2px(40);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(animationView, params);
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    public LottieHeader setColorPrimary(int color) {
        card.setColor(color);
        return this;
    }

    public LottieHeader setColorBg(int color) {
        setBackgroundColor(color);
        return this;
    }

    public LottieHeader setCornerRadius(int radiusDp) {
        card.setCornerRadius(SmartUtil.dp2px(radiusDp));
        return this;
    }

    public LottieHeader setAnimationJson(String assetName) {
        animationView.setAnimation(assetName);
        return this;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        animationView.cancelAnimation();
        return 0;
    }
}
