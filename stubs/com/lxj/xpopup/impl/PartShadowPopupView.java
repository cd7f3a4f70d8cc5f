// Stand-in for XPopup 2.x (com.lxj.xpopup.impl.PartShadowPopupView): a popup that drops down below
// (or up above) its atView, shading only the part of the window beside it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.widget.PartShadowContainer;

/**
 * Fills the popup with a PartShadowContainer holding the inflated layout; initPopupContent then
 * sizes that container to the strip above or below atView. It goes above when the anchor's middle
 * lies in the lower half or Top is set, unless Bottom is set. A tap outside the content dismisses
 * the popup when isDismissOnTouchOutside is set.
 */
public class PartShadowPopupView extends BasePopupView {
    protected PartShadowContainer attachPopupContainer;
    public boolean isShowUp;
    protected int defaultOffsetY = 0;
    protected int defaultOffsetX = 0;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addInnerContent() {
        attachPopupContainer = new PartShadowContainer(getContext());
        addView(attachPopupContainer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getImplLayoutId() != 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, false);
            attachPopupContainer.addView(impl, new FrameLayout.LayoutParams(
                    impl.getLayoutParams() != null ? impl.getLayoutParams().width : LayoutParams.MATCH_PARENT,
                    impl.getLayoutParams() != null ? impl.getLayoutParams().height : LayoutParams.WRAP_CONTENT));
        }
        shadowBgAnimator.targetView = attachPopupContainer;
        attachPopupContainer.setOnClickOutsideListener(() -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    /** Places the content below the anchor, or above it when the anchor sits in the lower half. */
    @Override
    protected void initPopupContent() {
        View atView = popupInfo.getAtView();
        if (atView == null) return;
        int[] location = new int[2];
        atView.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + atView.getMeasuredWidth(), location[1] + atView.getMeasuredHeight());
        MarginLayoutParams params = (MarginLayoutParams) attachPopupContainer.getLayoutParams();
        params.width = getMeasuredWidth();
        View child = attachPopupContainer.getChildAt(0);
        FrameLayout.LayoutParams lp = child == null ? null : (FrameLayout.LayoutParams) child.getLayoutParams();
        boolean up = (rect.top + rect.height() / 2 > getMeasuredHeight() / 2 || popupInfo.popupPosition == PopupPosition.Top)
                && popupInfo.popupPosition != PopupPosition.Bottom;
        if (up) {
            params.height = rect.top;
            isShowUp = true;
            params.topMargin = -defaultOffsetY;
            if (lp != null) lp.gravity = Gravity.BOTTOM;
        } else {
            params.height = getMeasuredHeight() - rect.bottom;
            isShowUp = false;
            params.topMargin = rect.bottom + defaultOffsetY;
            if (lp != null) lp.gravity = Gravity.TOP;
        }
        if (child != null) {
            if (getMaxHeight() != 0) lp.height = Math.min(child.getMeasuredHeight(), getMaxHeight());
            child.setLayoutParams(lp);
        }
        attachPopupContainer.setLayoutParams(params);
    }
}
