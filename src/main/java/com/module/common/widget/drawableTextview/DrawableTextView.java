/*
 * Draws drawables on any of the four sides of centred text, sized by explicit widths and heights
 * rather than their own sizes. onDraw first translates the canvas so that the text plus its
 * drawables is centred as a group. It then lets the TextView draw the text and places each
 * drawable against the measured text edges plus the compound drawable padding. The three arrays
 * are indexed by the LEFT, TOP, RIGHT and BOTTOM constants and may be replaced together via
 * setDrawables.
 */
package com.module.common.widget.drawableTextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.module.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * function：可以在上下左右四个方向设置Drawable
 */
public class DrawableTextView extends AppCompatTextView {
    /**
     * 四个方向的Drawable
     */
    public Drawable[] drawables = new Drawable[4];
    /**
     * 四个方向的Drawable的宽
     */
    public int[] drawableWidths = new int[4];
    /**
     * 四个方向的Drawable的高
     */
    public int[] drawableHeights = new int[4];


    /**
     * Array indexes shared by drawables, drawableWidths and drawableHeights.
     */
    @Marker
    public static final int LEFT = 0;
    @Marker
    public static final int TOP = 1;
    @Marker
    public static final int RIGHT = 2;
    @Marker
    public static final int BOTTOM = 3;

    /**
     * A source-only IntDef that lets lint restrict Marker-annotated int parameters to the four
     * indexes.
     */
    @IntDef({
            LEFT,
            TOP,
            RIGHT,
            BOTTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {
    }


    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Forces centred gravity, because the offset and placement math in onDraw assumes the text is
     * centred. Drawables and sizes are then read from XML.
     */
    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        drawables[LEFT] = typedArray.getDrawable(R.styleable.DrawableTextView_leftDrawable);
        drawables[TOP] = typedArray.getDrawable(R.styleable.DrawableTextView_topDrawable);
        drawables[RIGHT] = typedArray.getDrawable(R.styleable.DrawableTextView_rightDrawable);
        drawables[BOTTOM] = typedArray.getDrawable(R.styleable.DrawableTextView_bottomDrawable);

        // Missing sizes default to 0, so a drawable given without sizes gets zero-size bounds.
        drawableWidths[LEFT] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableWidth, 0);
        drawableWidths[TOP] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableWidth, 0);
        drawableWidths[RIGHT] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableWidth, 0);
        drawableWidths[BOTTOM] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableWidth, 0);

        drawableHeights[LEFT] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableHeight, 0);
        drawableHeights[TOP] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableHeight, 0);
        drawableHeights[RIGHT] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableHeight, 0);
        drawableHeights[BOTTOM] = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableHeight, 0);

        typedArray.recycle();
    }

    /**
     * 设置某个方向的Drawable
     */
    public void setDrawable(@DrawableTextView.Marker int position, Drawable drawable, int width, int height) {
        // position must be one of the four Marker indexes.
        drawables[position] = drawable;
        drawableWidths[position] = width;
        drawableHeights[position] = height;
        postInvalidate();
    }

    /**
     * 一次性设置四个方向的Drawable
     */
    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {
        // Any null array, or one shorter than four, makes the whole call do nothing.
        if (drawables == null || drawables.length < 4) return;
        if (widths == null || widths.length < 4) return;
        if (heights == null || heights.length < 4) return;

        // The caller's arrays are stored as given, so later changes to them show on the next draw.
        this.drawables = drawables;
        this.drawableWidths = widths;
        this.drawableHeights = heights;
        postInvalidate();
    }

    /**
     * 偏移Canvas以配置控件的的居中
     */
    private void offsetCanvas(Canvas canvas, int compoundDrawablePadding) {
        // Shifts by half of what the drawables add on each axis, so text and drawables are centred
        // together. When both opposite sides are present, their padding cancels and only the size
        // difference counts.
        int offsetX, offsetY;
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            // For example, a left width of 40 and a right width of 20 shift everything 10px to the
            // right.
            offsetX = (drawableWidths[LEFT] - drawableWidths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            // For example, a left width of 40 with padding 10 shifts by 25, so the 50px the icon
            // adds is split evenly on both sides.
            offsetX = (drawableWidths[LEFT] + compoundDrawablePadding) / 2;
        } else if (drawables[RIGHT] != null) {
            offsetX = -(drawableWidths[RIGHT] + compoundDrawablePadding) / 2;
        } else {
            offsetX = 0;
        }

        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            offsetY = (drawableHeights[TOP] - drawableHeights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            offsetY = (drawableHeights[TOP] + compoundDrawablePadding) / 2;
        } else if (drawables[BOTTOM] != null) {
            offsetY = -(drawableHeights[BOTTOM] + compoundDrawablePadding) / 2;
        } else {
            offsetY = 0;
        }

        canvas.translate(offsetX, offsetY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int compoundDrawablePadding = getCompoundDrawablePadding();

        // The translation is applied before super.onDraw, so the text and the drawables below are
        // both drawn in the shifted coordinates.
        offsetCanvas(canvas, compoundDrawablePadding);

        super.onDraw(canvas);

        // Centre of the padded content area; the sum is an int, so dividing by 2 truncates to a
        // whole pixel.
        float contentCenterX = (getWidth() + getPaddingLeft()- getPaddingRight()) / 2;
        float contentCenterY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;

        // Half the text width, measured from the hint when the text is empty, so drawables hug the
        // visible string.
        float textWidth;
        String text = getText().toString();
        if (text.isEmpty()) {
            CharSequence hint = getHint();
            textWidth = getPaint().measureText(hint == null ? "" : hint.toString()) / 2;
        } else {
            textWidth = getPaint().measureText(getText().toString()) / 2;
        }
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // Half the line height, from ascent to descent.
        float textHeight = (fontMetrics.descent - fontMetrics.ascent) / 2;

        if (drawables[LEFT] != null) {
            // Placed so its right edge lies padding plus half the text width left of the centre,
            // and centred vertically.
            int drawableLeft = (int) (contentCenterX - compoundDrawablePadding - textWidth - drawableWidths[LEFT]);
            int drawableTop = (int) (contentCenterY - drawableHeights[LEFT] / 2);
            int drawableRight = drawableLeft + drawableWidths[LEFT];
            int drawableBottom = drawableTop + drawableHeights[LEFT];

            drawables[LEFT].setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }

        if (drawables[RIGHT] != null) {
            // Placed so its left edge lies half the text width plus padding right of the centre.
            int drawableLeft = (int) ((contentCenterX + textWidth + compoundDrawablePadding));
            int drawableTop = (int) (contentCenterY - drawableHeights[RIGHT] / 2);
            int drawableRight = drawableLeft + drawableWidths[RIGHT];
            int drawableBottom = drawableTop + drawableHeights[RIGHT];

            drawables[RIGHT].setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }

        if (drawables[TOP] != null) {
            // Centred horizontally, with its bottom edge half a line height plus padding above the
            // centre.
            int drawableLeft = (int) (contentCenterX - drawableWidths[TOP] / 2);
            int drawableBottom = (int) (contentCenterY - textHeight - compoundDrawablePadding);
            int drawableTop = drawableBottom - drawableHeights[TOP];
            int drawableRight = drawableLeft + drawableWidths[TOP];

            drawables[TOP].setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }


        if (drawables[BOTTOM] != null) {
            // Centred horizontally, with its top edge half a line height plus padding below the
            // centre.
            int drawableLeft = (int) (contentCenterX - drawableWidths[BOTTOM] / 2);
            int drawableTop = (int) (contentCenterY + textHeight + compoundDrawablePadding);
            int drawableRight = drawableLeft + drawableWidths[BOTTOM];
            int drawableBottom = drawableTop + drawableHeights[BOTTOM];

            drawables[BOTTOM].setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }
}
