/*
 * Draws a 1dp rounded outline with a 6dp corner radius over the frame's full bounds. The line is
 * dark grey only when skinning is on and the app is in night mode, and light grey otherwise. The
 * colour is picked on every draw, so a skin change shows at the next invalidate.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talrevel.stock.MyApplication;

/**
 * The rounded frame around the AI watch chart; with applySkin its line follows the night skin.
 */
public class CalveRenBorderView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean applySkin;

    public CalveRenBorderView(Context context) {
        this(context, null);
    }

    public CalveRenBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout normally skips onDraw because it is a ViewGroup. Without this call, the
        // outline would never be drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean night = applySkin && MyApplication.SKIN_MODE == MyApplication.SKIN_MODE_NIGHT;
        paint.setColor(night ? Color.parseColor("#2A2F3A") : Color.parseColor("#E6E9EE"));
        // The stroke is centred on the rect edge, so the rect is pulled in by half the stroke to
        // keep the line from being clipped. At density 3, the 3px stroke is pulled in by 1.5px.
        float half = paint.getStrokeWidth() / 2;
        float radius = 6 * getResources().getDisplayMetrics().density;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
