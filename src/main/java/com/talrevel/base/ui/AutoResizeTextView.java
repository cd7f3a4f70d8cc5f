/*
 * Resizes the text to the largest whole-pixel size that fits the view's content box. Any change
 * that can affect fit (size, text, caps, typeface, line limits, size bounds) calls adjustTextSize,
 * which records the available width and height and runs a binary search between minTextSize and
 * maxTextSize. Each probe asks the SizeTester to lay out the text at that size and report -1 if it
 * fits or 1 if not, and the result is applied through the superclass setter. Fitting starts only
 * once the constructor sets initialized, so calls made while the superclass constructor runs are
 * ignored.
 */
package com.talrevel.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

/**
 * A {@link android.widget.TextView} that can scale its text size to fit its bound. The
 * algorithm uses a binary search over the possible text sizes.
 */
public final class AutoResizeTextView
        extends AppCompatTextView {
    /**
     * Marks maxLines as having no limit; testSize skips the line-count check when it sees this
     * value.
     */
    public static int unsetMaxLines = -1;
    public static final Companion Companion = new Companion();
    /**
     * Width and height available to the text, filled in by adjustTextSize; left and top stay 0, so
     * the rect spans from the origin.
     */
    public final RectF availableSpaceRect = new RectF();
    /**
     * Created in the constructor after the superclass constructor returns, so it is null during
     * superclass construction; initialized guards that window.
     */
    public final AutoResizeTextView.SizeTester sizeTester;
    /**
     * Line spacing recorded from setLineSpacing for the multi-line layouts in testSize; 0 extra
     * and a 1.0 multiplier add no spacing.
     */
    public float spacingAdd;
    public float spacingMult = 1.0F;
    /**
     * Search bounds in pixels: the minimum defaults to 6sp and the maximum to the text size at
     * construction, and both setTextSize overrides move only the maximum.
     */
    public float minTextSize;
    public float maxTextSize;
    /**
     * Tracked here because getMaxLines is overridden to return it; 1 selects the single-line path,
     * unsetMaxLines means no limit.
     */
    public int maxLines;
    /**
     * Content width in pixels, also the wrap width of each StaticLayout built in testSize.
     */
    public int widthLimit;
    public boolean initialized;
    /**
     * A copy of the view's paint, so probing sizes never changes the size drawn on screen.
     */
    public TextPaint textPaint;
    /**
     * Lazily created map from view id to View for findCachedViewById.
     */
    public HashMap viewCache;

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    private final void adjustTextSize() {
        if (!this.initialized) {
            return;
        }
        // The lower bound is truncated to whole pixels, e.g. a 6sp minimum of 15.75px at a scale
        // of 2.625 becomes 15.
        int startSize = (int) this.minTextSize;
        int heightLimit = this.getMeasuredHeight() - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
        this.widthLimit = this.getMeasuredWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        // Returns early until measurement gives a positive content width; onSizeChanged triggers a
        // fresh attempt once the view has a size.
        if (this.widthLimit <= 0) {
            return;
        }
        // Re-copied each time so a typeface or other paint change made since the last fit is
        // carried into the probes.
        this.textPaint = new TextPaint(this.getPaint());
        RectF rect = this.availableSpaceRect;
        rect.right = (float) this.widthLimit;
        rect.bottom = (float) heightLimit;
        this.superSetTextSize(startSize);
    }

    private final void superSetTextSize(int startSize) {
        int textSize = this.binarySearch(startSize, (int) this.maxTextSize, this.sizeTester, this.availableSpaceRect);
        // Calling super avoids the override, which would only store maxTextSize.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
    }

    // Returns the size the tester reports as fitting exactly, otherwise the last bound the search narrowed to.
    private final int binarySearch(int start, int end, AutoResizeTextView.SizeTester sizeTester, RectF availableSpace) {
        // Only sizes from start to end - 1 are probed; if start is already above end - 1 the loop
        // never runs and start is returned.
        int lastBest = start;
        int low = start;
        int high = end - 1;

        int midValCmp;
        while (low <= high) {
            // Precedence makes this (low + high) >>> 1; the unsigned shift keeps the midpoint
            // non-negative even if the sum overflows.
            int middle = low + high >>> 1;
            midValCmp = sizeTester.testSize(middle, availableSpace);
            // Example with start 10, end 20 and sizes up to 15 fitting: 14 fits (low 15), 17 fails
            // (high 16), 15 fits (low 16, lastBest 15), 16 fails (high 15, lastBest 15), and 15 is
            // returned.
            if (midValCmp < 0) {
                lastBest = low;
                low = middle + 1;
            } else {
                // The tester built in the constructor returns only -1 or 1, so this exact-fit exit
                // is not taken with it.
                if (midValCmp <= 0) {
                    return middle;
                }

                high = middle - 1;
                lastBest = high;
            }
        }

        return lastBest;
    }

    public final boolean isValidWordWrap(char before, char after) {
        // Codes 32 and 45 are the ASCII space and hyphen; the decision rests only on the character
        // before the break.
        return before == 32 || before == 45;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // Re-fits only on a real size change, so a layout pass that keeps the same size leaves the
        // current text size alone.
        if (width != oldwidth || height != oldheight) {
            this.adjustTextSize();
        }

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Every edit re-runs the full search, since the fitting size depends on the whole text.
        this.adjustTextSize();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        this.adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Only records the spacing; no search runs here, so the new values take effect at the next
        // re-fit.
        this.spacingMult = mult;
        this.spacingAdd = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        this.maxLines = lines;
        this.adjustTextSize();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        this.adjustTextSize();
    }

    public final void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        this.adjustTextSize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        // Keeps the tracked limit in step with the superclass so testSize takes the single-line
        // path.
        this.maxLines = 1;
        this.adjustTextSize();
    }

    @Override
    public void setTextSize(float size) {
        // Stores size as given, with no unit conversion, as the new upper bound instead of
        // applying it; the text then settles on the largest fitting size below it.
        this.maxTextSize = size;
        this.adjustTextSize();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        this.adjustTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = this.getContext();
        Resources resources;
        // Falls back to system resources when no context is available, so the conversion still has
        // display metrics.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }

        // Example: 20sp at a scale of 2.0 gives a maxTextSize of 40px.
        this.maxTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        this.adjustTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        if (singleLine) {
            this.maxLines = 1;
        } else {
            // Turning single-line mode off lifts the line limit entirely rather than restoring an
            // earlier value.
            this.maxLines = unsetMaxLines;
        }

        this.adjustTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = this.getResources();
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6.0F, resources.getDisplayMetrics());
        this.maxTextSize = this.getTextSize();
        this.textPaint = new TextPaint(this.getPaint());
        this.setGravity(this.getGravity());
        // A field still at 0 becomes unsetMaxLines, so testSize applies no line-count limit.
        if (this.getMaxLines() == 0) {
            this.maxLines = unsetMaxLines;
        }

        this.sizeTester = new AutoResizeTextView.SizeTester() {
            // Scratch rect describing the space the text needs at the probed size; every probe
            // reuses it.
            public final RectF availableSpaceRect;

            @Override
            @TargetApi(16)
            public int testSize(int suggestedSize, RectF availableSpace) {
                TextPaint paint = AutoResizeTextView.this.textPaint;
                paint.setTextSize((float) suggestedSize);
                // Text is measured after the transformation method, so all-caps or password
                // display is sized as it will be shown.
                TransformationMethod transformationMethod = AutoResizeTextView.this.getTransformationMethod();
                String text;
                if (transformationMethod != null) {
                    text = transformationMethod.getTransformation(AutoResizeTextView.this.getText(), AutoResizeTextView.this).toString();
                } else {
                    text = AutoResizeTextView.this.getText().toString();
                }

                int maxLines = AutoResizeTextView.this.getMaxLines();
                // Single-line text needs one font spacing of height and its full unwrapped width.
                boolean singleline = maxLines == 1;
                if (singleline) {
                    this.availableSpaceRect.bottom = AutoResizeTextView.this.textPaint.getFontSpacing();
                    this.availableSpaceRect.right = AutoResizeTextView.this.textPaint.measureText(text);
                } else {

                    StaticLayout layout;
                    // StaticLayout.Builder exists from API 23; older devices use the constructor
                    // with the same width, spacing, alignment and padding.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int length = text.length();
                        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, length, AutoResizeTextView.this.textPaint, AutoResizeTextView.this.widthLimit);
                        builder.setLineSpacing(AutoResizeTextView.this.spacingAdd, AutoResizeTextView.this.spacingMult).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setIncludePad(true);
                        layout = builder.build();
                    } else {

                        layout = new StaticLayout(text, AutoResizeTextView.this.textPaint, AutoResizeTextView.this.widthLimit, Layout.Alignment.ALIGN_NORMAL, AutoResizeTextView.this.spacingMult, AutoResizeTextView.this.spacingAdd, true);
                    }

                    // More wrapped lines than the limit means the size is too large, whatever the
                    // height.
                    if (AutoResizeTextView.this.getMaxLines() != AutoResizeTextView.unsetMaxLines && layout.getLineCount() > AutoResizeTextView.this.getMaxLines()) {
                        return 1;
                    }

                    this.availableSpaceRect.bottom = (float) layout.getHeight();
                    int lineCount = layout.getLineCount();
                    int lastLeft = -1;

                    for (int i = 0; i < lineCount; ++i) {
                        int lineEnd = layout.getLineEnd(i);
                        // Breaking a line anywhere but after a space or hyphen means the size does not fit.
                        if (i < lineCount - 1 && lineEnd > 0 && !AutoResizeTextView.this.isValidWordWrap(text.charAt(lineEnd - 1), text.charAt(lineEnd))) {
                            return 1;
                        }

                        // Tracks the widest line, so the needed width reflects the actual layout
                        // rather than widthLimit.
                        if (lastLeft < layout.getLineRight(i) - layout.getLineLeft(i)) {
                            lastLeft = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                        }
                    }

                    this.availableSpaceRect.right = (float) lastLeft;
                }

                // Both rects start at the origin, so contains compares only the needed width and
                // height against the available ones.
                this.availableSpaceRect.offsetTo(0.0F, 0.0F);
                // -1 means the text fits and pushes the search upward; 1 pushes it downward.
                return availableSpace.contains(this.availableSpaceRect) ? -1 : 1;
            }

            public final RectF getAvailableSpaceRect() {
                return this.availableSpaceRect;
            }

            {
                // Instance initializer creates the scratch rect, since an anonymous class cannot
                // declare a constructor.
                this.availableSpaceRect = new RectF();
            }
        };
        // Set last so adjustTextSize does nothing until sizeTester and every field it reads exist.
        this.initialized = true;
    }

    public AutoResizeTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A stored null reads back as absent, so ids with no match are searched again on each
        // call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }


    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Contract used by binarySearch: negative when the text fits in availableSpace, positive when
     * it does not, zero for an exact fit.
     */
    public interface SizeTester {
        int testSize(int suggestedSize, RectF availableSpace);
    }
}
