// Stand-in for XPopup 2.x (com.lxj.xpopup.widget.PartShadowContainer): the frame of a part-shadow
// popup; a tap on it outside its content is reported to the outside-click listener.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.OnClickOutsideListener;

public class PartShadowContainer extends FrameLayout {
    private OnClickOutsideListener listener;

    public PartShadowContainer(Context context) {
        super(context);
    }

    public void setOnClickOutsideListener(OnClickOutsideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View content = getChildAt(0);
            Rect rect = new Rect();
            if (content != null) content.getHitRect(rect);
            if ((content == null || !rect.contains((int) event.getX(), (int) event.getY())) && listener != null) {
                listener.onClickOutside();
            }
        }
        return true;
    }
}
