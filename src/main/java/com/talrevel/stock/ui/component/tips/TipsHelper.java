/*
 * Shows one tip view at a time (loading or loading failed) in place of a target view and removes
 * it again. show clears any earlier tip, asks the TipsType for a new view and records the type.
 * Because the type is recorded, hideLoading removes only loading tips, while hideTips removes
 * whatever is shown and makes the target visible again. The error variant puts the message into
 * the first TextView in the tip and makes the whole tip the retry button.
 */
package com.talrevel.stock.ui.component.tips;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 在目标视图上显示 加载中 / 加载失败 提示：父布局可叠放时盖在目标上，否则替换目标的位置
 */
public class TipsHelper {
    private final View target;
    private View tipsView;
    private TipsType tipsType;

    public TipsHelper(View target) {
        this.target = target;
    }

    private View show(TipsType type) {
        hideTips();
        // Nothing is shown when the target has no ViewGroup parent; callers then get null.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        tipsView = type.createTips(target.getContext()).getView();
        tipsType = type;
        // Parents that can stack children get the tip added last at full size, so it is drawn over
        // the target.
        if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
            parent.addView(tipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            target.setVisibility(View.GONE);
            // In other parents the target is hidden and the tip takes its slot, right after it and
            // with the same layout params.
            parent.addView(tipsView, parent.indexOfChild(target) + 1, target.getLayoutParams());
        }
        return tipsView;
    }

    /** firstPage：第一页才整页显示加载中 */
    public void showLoading(boolean firstPage) {
        if (firstPage) {
            show(TipsType.LOADING);
        }
    }

    public void showLoading(boolean firstPage, boolean withoutSkin) {
        if (firstPage) {
            show(withoutSkin ? TipsType.LOADING_WITHOUT_SKIN : TipsType.LOADING);
        }
    }

    public void hideLoading() {
        if (tipsType == TipsType.LOADING || tipsType == TipsType.LOADING_WITHOUT_SKIN) {
            hideTips();
        }
    }

    /** 加载失败：显示信息，点击重试 */
    public void showError(boolean firstPage, String message, View.OnClickListener retry) {
        // Only a first-page failure replaces the content with an error tip.
        if (!firstPage) {
            return;
        }
        View view = show(TipsType.LOADING_FAILED);
        if (view == null) {
            return;
        }
        TextView text = findText(view);
        if (text != null && message != null) {
            text.setText(message);
        }
        // retry may be null, as the one-argument overload passes.
        view.setOnClickListener(retry);
    }

    public void showError(String message) {
        showError(true, message, null);
    }

    /**
     * Depth-first search that returns the first TextView in child order, or the view itself when
     * it is one.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void hideTips() {
        if (tipsView != null && tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        tipsView = null;
        tipsType = null;
        if (target != null) {
            // Undoes the GONE set for inline tips; in the overlay case the target was visible
            // already.
            target.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        hideTips();
    }

    public void hideGuide() {
        hideTips();
    }
}
