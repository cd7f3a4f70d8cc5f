/*
 * Places a part-shadow popup's content directly above or below its anchor view, filling the space
 * between the anchor and the popup's top or bottom edge. initPopupContent first sets the content
 * width from the display rotation and optionally centres the inner view. It then picks a side from
 * the anchor's on-screen rectangle and popupInfo.popupPosition, and sizes the content frame and
 * its first child for that side. Finally it makes both a long click and an outside click on the
 * container dismiss the popup when popupInfo.isDismissOnTouchOutside is set.
 */
package com.calveren.mvp.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.PartShadowPopupView;

import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class FixedPartShadowPopupView extends PartShadowPopupView {
    public FixedPartShadowPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * 根据 atView 的位置，把内容放在它的上方或下方
     */
    @Override
    public void initPopupContent() {
        // Everything below reads the position and size of popupInfo.getAtView(), so a null value fails fast with
        // IllegalArgumentException before any layout params are changed.
        if (popupInfo.getAtView() == null) {
            throw new IllegalArgumentException("atView must not be null for PartShadowPopupView！");
        }
        // The shadow background animator is pointed at the content view, so its animation acts on
        // that view.
        shadowBgAnimator.targetView = getPopupContentView();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        MarginLayoutParams params = (MarginLayoutParams) getPopupContentView().getLayoutParams();
        // 根据旋转角度，来设定宽度
        switch (orientation) {
            // In landscape (90 or 270) the width drops by the navigation bar height when the bar
            // is visible: a measured width of 2340 with a 126 bar gives 2214. At 180 the content
            // keeps whatever width its layout params already had.
            case Surface.ROTATION_0://竖屏正常状态
                params.width = getMeasuredWidth();
                break;
            case Surface.ROTATION_90://横屏向左旋转90度
            case Surface.ROTATION_270://横屏向左旋转270度
                params.width = getMeasuredWidth() - (XPopupUtils.isNavBarVisible(getHostWindow()) ? XPopupUtils.getNavBarHeight() : 0);
                break;
            case Surface.ROTATION_180://竖屏反向转180度（颠倒）
                break;
        }

        //需要水平居中时，让内容在屏幕中水平居中
        if (popupInfo.isCenterHorizontal && getPopupImplView() != null) {
            // Centres the content horizontally. For example, with XPopupUtils.getWindowWidth(...) = 1080 and a content
            // width of 600, the shift is 540 - 300 = 240.
            getPopupImplView().setTranslationX(XPopupUtils.getWindowWidth(getContext()) / 2f - getPopupContentView().getMeasuredWidth() / 2f);
        }
        //低于中线或者强制在下
        int[] locations = new int[2];
        popupInfo.getAtView().getLocationOnScreen(locations);
        Rect rect = new Rect(locations[0], locations[1], locations[0] + popupInfo.getAtView().getMeasuredWidth(),
                locations[1] + popupInfo.getAtView().getMeasuredHeight());
        // Bottom always forces the content below, and Top forces it above unless Bottom is set.
        // Otherwise the anchor's vertical centre decides: an anchor with top 1500 and height 100
        // has its centre at 1550, which is past 2400 / 2 = 1200, so the content goes above.
        if ((rect.top + rect.height() / 2 > getMeasuredHeight() / 2 || popupInfo.popupPosition == PopupPosition.Top)
                && popupInfo.popupPosition != PopupPosition.Bottom) {
            // Above: the frame runs from the popup's top down to the anchor's top edge, and the
            // negative margin shifts it up by defaultOffsetY.
            params.height = rect.top;
            isShowUp = true;
            params.topMargin = -defaultOffsetY;
            View v = ((ViewGroup) getPopupContentView()).getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            // The first child is bottom-aligned so it sits against the anchor rather than at the
            // top of the tall frame.
            lp.gravity = Gravity.BOTTOM;
            // A getMaxHeight() of zero means no cap; otherwise the child is clipped, so measured
            // 900 with a max of 600 gives 600.
            if (getMaxHeight() != 0) lp.height = Math.min(v.getMeasuredHeight(), getMaxHeight());
            v.setLayoutParams(lp);
        } else {//位于中线以上或者强制在下，放在下方
            // Below: the frame starts defaultOffsetY under the anchor's bottom and takes the
            // remaining height, for example 2400 - 600 = 1800.
            params.height = getMeasuredHeight() - rect.bottom;
            isShowUp = false;
            params.topMargin = defaultOffsetY + rect.bottom;
            View v = ((ViewGroup) getPopupContentView()).getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.gravity = Gravity.TOP;
            if (getMaxHeight() != 0) lp.height = Math.min(v.getMeasuredHeight(), getMaxHeight());
            v.setLayoutParams(lp);
        }
        // The width and height set above only take effect when the params are reapplied here, once
        // both branches are done.
        getPopupContentView().setLayoutParams(params);
        // t() runs only while popupInfo.isDismissOnTouchOutside is set; returning false leaves the long click unconsumed.
        attachPopupContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
                return false;
            }
        });
        // Outside clicks follow the same dismiss rule as the long click.
        attachPopupContainer.setOnClickOutsideListener(new OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }
}
