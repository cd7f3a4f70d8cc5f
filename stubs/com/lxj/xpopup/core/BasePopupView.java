// Stand-in for XPopup 2.x (com.lxj.xpopup.core.BasePopupView): a full-window layer added over the
// activity's content that holds the popup's own layout; it dismisses on an outside touch or the
// back key when its options allow, and tells its callback when it is shown and dismissed.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.ShadowBgAnimator;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected ShadowBgAnimator shadowBgAnimator = new ShadowBgAnimator(this);
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Builds the frame around the popup's own layout (called once, before onCreate). */
    protected abstract void addInnerContent();

    /**
     * Adds the layer without playing any entry animation and reports it shown on the next frame;
     * XPopup reports it shown only after the entry animation ends.
     */
    public BasePopupView show() {
        if (showing) return this;
        Activity activity = activity(getContext());
        if (activity == null) return this;
        if (!created) {
            addInnerContent();
            created = true;
            onCreate();
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (popupInfo.hasShadowBg) shadowBgAnimator.animateShow();
        requestFocus();
        post(() -> {
            initPopupContent();
            onShow();
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow();
            doAfterShow();
        });
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        shadowBgAnimator.animateDismiss();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
    }

    /**
     * Runs the task straight after removal, whereas XPopup runs it only once the dismiss animation
     * has finished.
     */
    public void dismissWith(Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    protected void onCreate() {
    }

    protected void initPopupContent() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /** The frame that holds the popup's own layout. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** The popup's own layout. */
    public View getPopupImplView() {
        View content = getPopupContentView();
        return content instanceof ViewGroup ? ((ViewGroup) content).getChildAt(0) : content;
    }

    public Window getHostWindow() {
        Activity activity = activity(getContext());
        return activity == null ? null : activity.getWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content != null) content.getGlobalVisibleRect(rect);
            int[] here = new int[2];
            getLocationOnScreen(here);
            boolean inside = content != null && rect.contains((int) event.getX() + here[0], (int) event.getY() + here[1]);
            if (!inside && popupInfo.isDismissOnTouchOutside) dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
