/*
 * Shows one dot view per page of a PagerGridLayoutManager and highlights the dot of the current
 * page. Dot size, margin, drawables, orientation and gravity come from XML attributes or setStyle,
 * and applyDefaults then fills in any value left unset. attachAt stores the RecyclerView and
 * layout manager, builds the dots from the page count and registers scrollListener. On each page
 * change, scrollListener swaps the backgrounds of the old and new dot and forwards the index to
 * pageListener. Style values only reach dots built by a later refreshDots call, which runs from
 * attachAt.
 */
package com.module.common.widget.recyclerviewpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.common.R;

public class NormalIndicator extends LinearLayout {
    public final static String tag = "NormalIndicator";

    /**
     * A value of -1 means unset, and applyDefaults replaces any negative size or margin with 5dp.
     */
    public int margin = -1;
    public int width = -1;
    public int height = -1;
    public int selectedDrawable = R.drawable.select_circleindicator_radius;
    public int unselectedDrawable = R.drawable.unselect_circleindicator_radius;


    public final static int defaultSize = 5;

    public RecyclerView recyclerView;

    public PagerGridLayoutManager layoutManager;

    public PageListener pageListener;

    /**
     * Index of the highlighted dot; at -1, onPageSelected skips resetting a previous dot.
     */
    public int currentIndex = -1;

    public NormalIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public NormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NormalIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NormalIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The dot gets width and height as its layout size and the same margin on both its left and
     * right sides, in either orientation.
     */
    private void addDot(@DrawableRes int drawable) {
        View dot = new View(getContext());
        dot.setBackgroundResource(drawable);
        addView(dot, width, height);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dot.getLayoutParams();

        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        dot.setLayoutParams(layoutParams);
    }

    /**
     * For example, at density 2.0 a missing size becomes dpToPx(5) = (int)(10 + 0.5) = 10 px. An
     * unselected drawable of 0 falls back to the selected one, so both states then look alike.
     */
    private void applyDefaults(Context context) {
        width = width < 0 ? dpToPx(defaultSize) : width;
        height = height < 0 ? dpToPx(defaultSize) : height;
        margin = margin < 0 ? dpToPx(defaultSize) : margin;
        selectedDrawable = selectedDrawable == 0 ? R.drawable.select_circleindicator_radius : selectedDrawable;
        unselectedDrawable = unselectedDrawable == 0 ? selectedDrawable : unselectedDrawable;
    }

    /**
     * Needs layoutManager to be set. With 0 or 1 page the layout stays empty, and a currentIndex
     * outside 0..dotCount-1 leaves every dot unselected.
     */
    private void refreshDots() {
        removeAllViews();

        int dotCount = layoutManager.getPageCount();
        if (dotCount <= 1) {
            return;
        }
        int defaultPosition = currentIndex;
        for (int i=0; i<dotCount; i++) {
            if (defaultPosition == i) {
                addDot(selectedDrawable);
            } else {
                addDot(unselectedDrawable);
            }
        }
    }

    /**
     * With no attrs the fields keep their initial values. A dimension missing from XML reads as -1
     * so that applyDefaults can fill it in.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalIndicator);

        width = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_width, -1);
        height = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_height, -1);
        margin = typedArray.getDimensionPixelSize(R.styleable.NormalIndicator_ni_margin, -1);
        selectedDrawable = typedArray.getResourceId(R.styleable.NormalIndicator_ni_drawable, R.drawable.select_circleindicator_radius);
        unselectedDrawable = typedArray.getResourceId(R.styleable.NormalIndicator_ni_drawable_unselected, R.drawable.unselect_circleindicator_radius);
        int orientation = typedArray.getInt(R.styleable.NormalIndicator_ni_orientation, -1);
        // Any orientation value other than VERTICAL, including a missing one, gives a horizontal
        // row.
        setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int gravity = typedArray.getInt(R.styleable.NormalIndicator_ni_gravity, -1);
        gravity = gravity < 0 ? Gravity.CENTER : gravity;
        setGravity(gravity);
        // Recycling must come after the last read from typedArray.
        typedArray.recycle();
    }

    /**
     * readAttributes must run first, so the defaults only fill what the XML left unset.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyDefaults(context);
    }

    public void setDefaultStyle(int width, int height, int margin) {
        setStyle(width, height, margin, R.drawable.select_circleindicator_radius, R.drawable.unselect_circleindicator_radius);
    }

    /**
     * Negative sizes or a 0 drawable are replaced by applyDefaults, just as unset XML values are.
     */
    public void setStyle(int width, int height, int margin, @DrawableRes int selectDrawable, @DrawableRes int unselectedDrawable) {
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.selectedDrawable = selectDrawable;
        this.unselectedDrawable = unselectedDrawable;
        applyDefaults(getContext());
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 5dp at density 1.5 gives
        // (int)(7.5 + 0.5) = 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void attach(RecyclerView recyclerView, PagerGridLayoutManager layoutManager) {
        attachAt(recyclerView, layoutManager, 0);
    }

    /**
     * The fields are stored even on an early return. Without an adapter, however, no dots are
     * built and no listener is registered. The dot at position starts out highlighted.
     */
    public void attachAt(RecyclerView recyclerView, PagerGridLayoutManager layoutManager, int position) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        if (recyclerView == null || this.recyclerView.getAdapter() == null) {
            return;
        }
        currentIndex = position;
        refreshDots();
        this.layoutManager.setPageChangeListener(scrollListener);
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (recyclerView == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
    }

    /**
     * This single instance is handed to the layout manager in attachAt.
     */
    public final PagerGridLayoutManager.PageChangeListener scrollListener = new PagerGridLayoutManager.PageChangeListener() {

        @Override
        public void onPageSelected(int selectedPosition) {
            // Example: with currentIndex 0 and selectedPosition 2, dot 0 gets the unselected
            // drawable, dot 2 gets the selected one, and currentIndex becomes 2. getChildAt
            // returns null for an index with no dot, so an index with no dot is skipped.
            if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
                if (currentIndex >= 0) {
                    View childView = NormalIndicator.this.getChildAt(currentIndex);
                    if (childView != null) {
                        childView.setBackgroundResource(unselectedDrawable);
                    }
                }
                View currentChildView = NormalIndicator.this.getChildAt(selectedPosition);
                if (currentChildView != null) {
                    currentChildView.setBackgroundResource(selectedDrawable);
                }
                currentIndex = selectedPosition;
                if (pageListener != null) {
                    pageListener.onPageSelected(currentIndex);
                }
            }
        }

        @Override
        public void onPageCountChanged(int totalPage) {

        }
    };

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Called after the dot backgrounds have been updated, with the new page index.
     */
    public interface PageListener {
        void onPageSelected(int position);
    }

    /**
     * Maps t to |1 - t|, so 0 gives 1, 0.25 gives 0.75 and 1 gives 0. Being an inner class, it
     * needs a NormalIndicator instance to create it.
     */
    public class InvertInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            return Math.abs(1.0f - t);
        }
    }
}
