/*
 * Paints a solid triangle in one color that points up, down, left or right, as chosen by the
 * direction code held by DirectionalDrawable. Each draw builds a fresh path from the current
 * bounds and fills it with an antialiased paint, so the shape follows setBounds.
 */
package app.quote.shape;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TriangleDrawable extends DirectionalDrawable {

    public int color = Color.WHITE;

    public TriangleDrawable(int direction, int color) {
        super(direction);
        this.color = color;
    }

    /**
     * Each shape has its apex at the center of the bounds and its base on one edge, so it spans
     * half the height or width. Points use 0 and the bounds' right and bottom, not left and top.
     * Codes 12, 13 and 14 draw up, down and left, and any other value draws right. E.g. bounds
     * 0,0,40,20 pointing up give apex 20,10 and a base from 0,20 to 40,20.
     */
    private Path createPath() {
        Rect rcBounds = getBounds();
        // ---- Create a new empty path
        Path path = new Path();
        if (direction == 12) { // Up
            path.moveTo(rcBounds.right / 2, rcBounds.bottom / 2);
            path.lineTo(0, rcBounds.bottom);
            path.lineTo(rcBounds.right, rcBounds.bottom);
            path.close();
        } else if (direction == 13) {// Down
            path.moveTo(rcBounds.right / 2, rcBounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(rcBounds.right, 0);
            path.close();
        } else if (direction == 14) { // Left
            path.moveTo(rcBounds.right / 2, rcBounds.bottom / 2);
            path.lineTo(rcBounds.right, 0);
            path.lineTo(rcBounds.right, rcBounds.bottom);
            path.close();
        } else { // Right
            path.moveTo(rcBounds.right / 2, rcBounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(0, rcBounds.bottom);
            path.close();
        }
        return path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(color);

        paint.setStyle(Paint.Style.FILL);
        // 绘制路径
        canvas.drawPath(createPath(), paint);

    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    @SuppressLint("WrongConstant")
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
