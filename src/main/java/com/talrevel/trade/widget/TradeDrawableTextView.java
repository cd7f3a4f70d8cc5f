/*
 * A text view, built on an auto-fitting text view, draws up to four drawables around its centered
 * text instead of using the platform's compound drawables. The drawables and their pixel sizes
 * live in three parallel four-slot arrays indexed by LEFT, TOP, RIGHT and BOTTOM. The constructor
 * fills them from XML attributes, the setters replace them later, and each setter schedules a
 * redraw. At draw time the canvas is first shifted so the text and drawables sit centered as a
 * group. The text is then drawn, and each present drawable is placed relative to the longest text
 * line and the height of a single line.
 */
package com.talrevel.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.talrevel.trade.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.grantland.widget.AutofitTextView;

public class TradeDrawableTextView extends AutofitTextView {
    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;


    /**
     * Parallel arrays indexed by the side constants. A null slot means nothing is drawn on that
     * side, and its width and height are 0 after construction or after clearDrawable.
     */
    public Drawable[] drawables;
    public int[] widths;
    public int[] heights;

    public TradeDrawableTextView(Context context) {
        this(context, null);
    }

    public TradeDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TradeDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable positions in onDraw are measured out from the view's center, so they line
        // up only with centered text.
        setGravity(Gravity.CENTER);

        drawables = new Drawable[4];
        widths = new int[4];
        heights = new int[4];
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TradeDrawableTextView);
        drawables[LEFT] = arr.getDrawable(R.styleable.TradeDrawableTextView_leftDrawable);
        drawables[TOP] = arr.getDrawable(R.styleable.TradeDrawableTextView_topDrawable);
        drawables[RIGHT] = arr.getDrawable(R.styleable.TradeDrawableTextView_rightDrawable);
        drawables[BOTTOM] = arr.getDrawable(R.styleable.TradeDrawableTextView_bottomDrawable);

        // An explicit size attribute wins; otherwise the drawable's intrinsic size is used, and a
        // missing drawable gets 0.
        widths[LEFT] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_leftDrawableWidth, drawables[LEFT] == null ? 0 : drawables[LEFT].getIntrinsicWidth());
        widths[TOP] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_topDrawableWidth, drawables[TOP] == null ? 0 : drawables[TOP].getIntrinsicWidth());
        widths[RIGHT] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_rightDrawableWidth, drawables[RIGHT] == null ? 0 : drawables[RIGHT].getIntrinsicWidth());
        widths[BOTTOM] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_bottomDrawableWidth, drawables[BOTTOM] == null ? 0 : drawables[BOTTOM].getIntrinsicWidth());

        heights[LEFT] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_leftDrawableHeight, drawables[LEFT] == null ? 0 : drawables[LEFT].getIntrinsicHeight());
        heights[TOP] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_topDrawableHeight, drawables[TOP] == null ? 0 : drawables[TOP].getIntrinsicHeight());
        heights[RIGHT] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_rightDrawableHeight, drawables[RIGHT] == null ? 0 : drawables[RIGHT].getIntrinsicHeight());
        heights[BOTTOM] = arr.getDimensionPixelSize(R.styleable.TradeDrawableTextView_bottomDrawableHeight, drawables[BOTTOM] == null ? 0 : drawables[BOTTOM].getIntrinsicHeight());

        // Recycled only after all eight sizes are read, since every lookup goes through this
        // array.
        arr.recycle();
    }


    /**
     * The size comes from the drawable's intrinsic dimensions. The direction must be 0 to 3, or
     * the array write throws ArrayIndexOutOfBoundsException.
     */
    public void setDrawable(@DrawGravity int direction, Drawable drawable) {
        drawables[direction] = drawable;
        widths[direction] = drawable.getIntrinsicWidth();
        heights[direction] = drawable.getIntrinsicHeight();
        postInvalidate();
    }

    public void setDrawable(@DrawGravity int direction, Drawable drawable, int width, int height) {
        drawables[direction] = drawable;
        widths[direction] = width;
        heights[direction] = height;
        postInvalidate();
    }

    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {
        // A null array, or one shorter than four, is ignored silently and the current drawables
        // stay in place. The given arrays are stored directly, so later changes the caller makes
        // to them show up on the next draw.
        if (drawables == null || drawables.length < 4 || widths == null || widths.length < 4 || heights == null || heights.length < 4) {
            return;
        }
        this.drawables = drawables;
        this.widths = widths;
        this.heights = heights;
        postInvalidate();

    }

    public void setLeftDrawable(Drawable drawable) {
        drawables[LEFT] = drawable;
        widths[LEFT] = drawable.getIntrinsicWidth();
        heights[LEFT] = drawable.getIntrinsicHeight();
        postInvalidate();
    }

    /**
     * Returns the pixel width of the line with the most characters after carriage returns are
     * removed, not the widest rendered line. For example "ab\r\nlonger" becomes the lines "ab" and
     * "longer", and "longer" is measured. On a tie the first line wins because the comparison is
     * strict, and null measures as the empty string, giving 0.
     */
    private float getTextWidth(String strContent) {

        String measured = "";
        if (strContent == null) {
            strContent = "";
        }
        strContent = strContent.replaceAll("\r", "");
        String[] content = strContent.split("\n");
        if (content != null && content.length > 1) {

            for (String s : content) {

                if (measured.length() < s.length()) {
                    measured = s;
                }
            }
            return getPaint().measureText(measured);
        } else {
            measured = strContent;
        }
        return getPaint().measureText(measured);

    }

    // Shifts the text so that text and drawables stay centered together
    private void translateText(Canvas canvas, int offset) {
        int dx = 0;
        int dy = 0;

        // With both side drawables, each already has padding between it and the text, so only
        // their size difference matters: left 40 and right 20 give dx 10. With one side, half of
        // its width plus the padding is shifted: left 40 and padding 8 give dx 24. Integer
        // division truncates odd sums.
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            dx = (widths[LEFT] - widths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            dx = (widths[LEFT] + offset) / 2;
        } else if (drawables[RIGHT] != null) {
            dx = -(widths[RIGHT] + offset) / 2;
        }

        // Same rule vertically: a top drawable pushes the text down and a bottom one pushes it up.
        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            dy = (heights[TOP] - heights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            dy = (heights[TOP] + offset) / 2;
        } else if (drawables[BOTTOM] != null) {
            dy = -(heights[BOTTOM] + offset) / 2;
        }
        canvas.translate(dx, dy);
    }


    public void clearDrawable(@DrawGravity int direction) {
        drawables[direction] = null;
        widths[direction] = 0;
        heights[direction] = 0;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();
        // The translation is never undone, so the text drawn by super.onDraw and the drawables
        // placed below shift by the same amount. The drawable math can therefore work from the
        // untranslated center.
        translateText(canvas, drawablePadding);
        super.onDraw(canvas);

        // Center of the content area. The sum is divided as ints before widening, so a half pixel
        // is dropped.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // The hint is measured when the text is empty, so the drawables hug the hint while it is
        // displayed.
        CharSequence shown = getText().toString().isEmpty() ? getHint() : getText();
        String text = shown == null ? null : shown.toString();
        float width = getTextWidth(text) / 2;
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Half the height of one line only; top and bottom drawables are placed from this even
        // when the text spans several lines.
        float height = (fm.descent - fm.ascent) / 2;


        if (drawables[LEFT] != null) {
            // The drawable's right edge sits one padding away from the text's left edge, and the
            // drawable is vertically centered on centerY.
            int dx = (int) (centerX - drawablePadding - width - widths[LEFT]);
            int dy = (int) (centerY - heights[LEFT] / 2);
            drawables[LEFT].setBounds(dx, dy, dx + widths[LEFT], dy + heights[LEFT]);
            // Each draw is wrapped in save and restore, so a canvas change made while drawing one
            // drawable does not move the next.
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }

        if (drawables[RIGHT] != null) {
            int dx = (int) (centerX + width + drawablePadding);
            int dy = (int) (centerY - heights[RIGHT] / 2);
            drawables[RIGHT].setBounds(dx, dy, dx + widths[RIGHT], dy + heights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }

        if (drawables[TOP] != null) {
            int dx = (int) (centerX - widths[TOP] / 2);
            int dy = (int) (centerY - height - drawablePadding);
            // Here dy is the bottom edge, so the top drawable grows upward from one padding above
            // the line's top.
            drawables[TOP].setBounds(dx, dy - heights[TOP], dx + widths[TOP], dy);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }

        if (drawables[BOTTOM] != null) {
            int dx = (int) (centerX - widths[BOTTOM] / 2);
            // Mirror of the top case: dy is the top edge, one padding below the line's bottom.
            int dy = (int) (centerY + height + drawablePadding);
            drawables[BOTTOM].setBounds(dx, dy, dx + widths[BOTTOM], dy + heights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }

    }


    /**
     * Source-only marker for side indexes. It lists no allowed values, so nothing checks an int
     * before it indexes the arrays.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.TYPE})
    public @interface DrawGravity {

    }
}
