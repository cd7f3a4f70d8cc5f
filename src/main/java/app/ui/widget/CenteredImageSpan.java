/*
 * Draws an image span vertically centered on the text, and sizes the line's metrics around the
 * image height.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

//让图片与文字在垂直方向上居中显示的ImageSpan
public class CenteredImageSpan extends  ImageSpan {
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    //添加自定义的水平偏移量
    public int horizontalOffset = 0;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        canvas.save();

        //  计算y方向的位移dy
        int transY = ((y + fm.descent + y + fm.ascent) / 2) - drawable.getBounds().bottom / 2;
        // Example: baseline y 100, ascent -28 and descent 7 give a text middle of 89; with a
        // bounds bottom of 40 the image top lands at 69, so it spans 69 to 109.
        canvas.translate(x + horizontalOffset, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // The requested ascent and descent always lie twice the half image height apart, raised by
        // a quarter of the font height; e.g. an image 40 high and a font 38 high give ascent -29
        // and descent 11.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            int bottom = halfDrHeight - quarterFontHeight;
            fm.top = fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.bottom = bottom;
            fm.descent = bottom;
        }

        // The width includes horizontalOffset, so the shift applied in draw also widens the gap
        // before the next character.
        return horizontalOffset + rect.right;
    }

}
