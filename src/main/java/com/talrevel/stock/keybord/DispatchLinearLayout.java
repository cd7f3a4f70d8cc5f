/*
 * Lets outside code screen every touch that reaches this layout before the normal LinearLayout
 * dispatch, through a single replaceable TouchDispatchListener.
 */
package com.talrevel.stock.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout whose listener sees every touch first; when the listener returns true the touch is
 * consumed and never reaches the children.
 */
public class DispatchLinearLayout extends LinearLayout {
    private TouchDispatchListener listener;

    public DispatchLinearLayout(Context context) {
        super(context);
    }

    public DispatchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchTouchEventListener(TouchDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result ends dispatch here, so neither the children nor this layout's own touch
        // handling see the event. With no listener, or on false, dispatch is unchanged.
        if (listener != null && listener.onDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchDispatchListener {
        boolean onDispatchTouchEvent(MotionEvent ev);
    }
}
