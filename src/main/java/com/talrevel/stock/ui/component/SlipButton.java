/*
 * Keeps a boolean state that onDraw renders as a track and knob. The view is its own click
 * listener, so each tap goes through onClick, which flips the state via setCheck and then reports
 * the new value.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, on at the right. A tap flips it and tells the
 * listener; setCheck sets the state without telling it.
 */
public class SlipButton extends View implements View.OnClickListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setCheck(boolean check) {
        checked = check;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!checked);
        if (listener != null) {
            listener.OnChanged(checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Defaults to 44 by 24 dp; resolveSize takes the parent's size instead when the spec is
        // exact and caps the default when the spec is at-most.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A corner radius of half the height makes the track ends semicircles. The knob sits one
        // radius in from the left or right edge and is 2 dp smaller; for example, 48 px high at
        // density 2 gives radius 24 and knob radius 20.
        float r = h / 2;
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.parseColor("#FF424A") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = checked ? getWidth() - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnChangedListener {
        void OnChanged(boolean checkState);
    }
}
