/*
 * Shrinks the text size until the whole text fits on one line within the view width minus its
 * horizontal padding. The size never goes below minTextSize and never above the size the view had
 * when it was constructed. It recomputes whenever the width or the text changes. Trial sizes are
 * measured on a separate Paint copy, so only the final size is applied through setTextSize in
 * pixels.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.module.common.R;

public class AutoScaleTextView extends AppCompatTextView {
    public AutoScaleTextView(Context context) {
        this(context, null);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        measurePaint = new Paint();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoScaleTextView, defStyleAttr, 0);
        // With no attribute set, the floor is 10 px.
        minTextSize = a.getDimension(R.styleable.AutoScaleTextView_astv_minTextSize, 10); //获取最小字体
        a.recycle();
        originalTextSize = this.getTextSize(); //获取TextSize大小
    }

    /**
     * If the text fits at originalTextSize, that size is restored; otherwise a binary search picks
     * the size.
     */
    private void autoScaleText(String text, int width) {
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        //此处应该使用getPaddingLeft()+getPaddingRight(),否则换行
        float targetWidth = width - getPaddingLeft() - getPaddingRight();
        // Copies typeface and other settings from the live paint so that measurements match what
        // will be drawn.
        measurePaint.set(this.getPaint());
        measurePaint.setTextSize(originalTextSize); //先恢复原始大小
        float size = measurePaint.measureText(text);
        // Restoring the original size here undoes any earlier shrink when the text becomes shorter
        // or the view wider.
        if (size <= targetWidth) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            return;
        }
        // Example: with min 10 and max 40, the search halves the 30 px gap on each step and stops
        // once it is at most 0.5 px, which takes about six measurements.
        float min = minTextSize, max = originalTextSize, mid = 0.f;
        while (max - min > 0.5f) {
            mid = (min + max) / 2f;
            measurePaint.setTextSize(mid);
            size = measurePaint.measureText(text);
            if (size >= targetWidth) {
                max = mid;
            } else {
                min = mid;
            }
        }
        // min is the largest tested size that measured narrower than the target, or minTextSize if
        // none did, so the text can still overflow at the floor.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes matter, because height does not affect the single-line fit.
        if (w != oldw) {
            this.autoScaleText(this.getText().toString(), w);
        }
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Before layout getWidth() is 0, so this returns early; onSizeChanged then scales on the
        // first layout.
        autoScaleText(text.toString(), getWidth());
    }


    /**
     * The new floor takes effect only on the next text or width change.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float minTextSize;
    /**
     * This is captured once because autoScaleText itself calls setTextSize, so getTextSize()
     * cannot serve as the upper bound afterwards.
     */
    public float originalTextSize;
    public Paint measurePaint;
}
