// Stand-in for XPopup 2.x (com.lxj.xpopup.animator.ShadowBgAnimator): dims its target view's
// background while the popup shows.
package com.lxj.xpopup.animator;

import android.view.View;

public class ShadowBgAnimator {
    public View targetView;
    public int shadowBgColor = 0x7F000000;

    public ShadowBgAnimator(View target) {
        this.targetView = target;
    }

    public void animateShow() {
        if (targetView != null) targetView.setBackgroundColor(shadowBgColor);
    }

    public void animateDismiss() {
        if (targetView != null) targetView.setBackgroundColor(0);
    }
}
