/*
 * A row of tabs built from a list of TabItem entries, with the selected tab highlighted and an
 * indicator bar drawn under it. addTab and setupWithViewPager only fill that list;
 * notifyDataChanged turns it into TextViews inside one horizontal LinearLayout, so tabs appear
 * only after it runs. refreshTabs styles every tab from selectedIndex, and dispatchDraw paints the
 * divider and indicator over the children. A click goes through onTabClicked to selectTab, which
 * restyles via syncTab, moves a linked ViewPager and then notifies listeners. Page changes from
 * the ViewPager come back through the same selectTab.
 */
package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏：一行文字标签（可带图标），选中项变色并在下方画指示条，底部一条分隔线。
 * mode 0 按内容宽度可横向滚动，mode 1 平分宽度。可与 ViewPager 联动。
 */
public class TabSegment extends HorizontalScrollView {
    /**
     * Tabs keep their content width and the strip scrolls, and syncTab scrolls the selected tab
     * toward the centre.
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * Tabs split the width equally through layout weight 1; this is the starting mode.
     */
    public static final int MODE_FIXED = 1;

    /** 标签文字是否加粗 */
    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }

    /** 选中回调：实现方覆盖用到的方法 */
    public interface OnTabSelectedListener {
        /**
         * Every callback has an empty default, so a listener overrides only what it needs.
         * onTabClick and the double-tap pair fire before the selection changes.
         */
        default void onTabSelected(int index) {
        }

        default void onTabUnselected(int index) {
        }

        default void onTabReselected(int index) {
        }

        default void onDoubleTap(int index) {
        }

        default void onTabDoubleClick(int index) {
        }

        default void onTabClick(int index) {
        }
    }

    public interface OnTabSelectedListener2 extends OnTabSelectedListener {
    }

    public static class SimpleOnTabSelectedListener implements OnTabSelectedListener {
    }

    /** 一个标签：文字，可选的未选中 / 选中图标，图标在文字左侧或上方 */
    public static class TabItem {
        private final CharSequence text;
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private final boolean iconTop;
        private final int iconPadding;
        /**
         * Null means the strip's normalColor or selectedColor applies; these are set only through
         * setTextColors.
         */
        private Integer normalTextColor;
        private Integer selectedTextColor;

        public TabItem(CharSequence text) {
            // Text-only tab: no icons, icon placed left, zero icon padding.
            this(null, null, text, false, false, 0);
        }

        public TabItem(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean iconTop,
                       boolean dynamicChangeIconColor, int iconPaddingDp) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
            this.iconTop = iconTop;
            // iconPadding is kept in dp and multiplied by the display density when the tab view is
            // built.
            this.iconPadding = iconPaddingDp;
        }

        public CharSequence getText() {
            return text;
        }

        /** This tab's own text colours, used instead of the strip's defaults. */
        public void setTextColors(int normalColor, int selectedColor) {
            // Takes effect at the next refreshTabs, for example through notifyDataChanged or a
            // selection change.
            this.normalTextColor = normalColor;
            this.selectedTextColor = selectedColor;
        }
    }

    /**
     * Holds one TextView per TabItem in the same order, so child i and items.get(i) describe the
     * same tab; refreshTabs depends on this.
     */
    private final LinearLayout container;
    private final List<TabItem> items = new ArrayList<>();
    /**
     * The notify loops iterate over copies, so a listener may add listeners during a callback
     * without a ConcurrentModificationException.
     */
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private int mode = MODE_FIXED;
    /**
     * -1 means no tab is selected; dispatchDraw then finds no child at that index and draws no
     * indicator.
     */
    private int selectedIndex = -1;
    private int normalColor = Color.parseColor("#878790");
    private int selectedColor = Color.parseColor("#F4484D");
    private boolean hasIndicator = true;
    private TypefaceProvider typefaceProvider;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Time of the previous tab click in milliseconds, compared against the 300 ms double-tap
     * window.
     */
    private long lastClickTime;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's width, so fixed mode's weights share the full
        // width rather than only the content width.
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
        // The divider stays invisible until setIndicatorColors supplies a colour.
        dividerPaint.setColor(Color.TRANSPARENT);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Rebuilding is needed because each tab's layout params are chosen from the mode.
        notifyDataChanged();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        refreshTabs();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        // The indicator bar always uses the selected text colour unless a drawable replaces it.
        indicatorPaint.setColor(color);
        refreshTabs();
    }

    /** 选中色（文字与指示条）与底部分隔线颜色 */
    public void setIndicatorColors(int indicatorColor, int dividerColor) {
        setDefaultSelectedColor(indicatorColor);
        dividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setTabColors(int selectedColor, int dividerColor) {
        setIndicatorColors(selectedColor, dividerColor);
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        typefaceProvider = provider;
        refreshTabs();
    }

    /**
     * Only appends to the list; the tab appears after notifyDataChanged or initTabs. Returns this
     * so calls can be chained.
     */
    public TabSegment addTab(TabItem item) {
        items.add(item);
        return this;
    }

    /**
     * Listeners and any linked ViewPager are kept.
     */
    public void clearTabs() {
        items.clear();
        selectedIndex = -1;
        container.removeAllViews();
    }

    public void reset() {
        clearTabs();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns how many listeners are registered.
     */
    public int getmSelectedListeners() {
        return listeners.size();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /** 按当前标签项重建标签视图 */
    public void notifyDataChanged() {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TabItem item = items.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(item.text);
            tab.setGravity(Gravity.CENTER);
            // 12 dp of horizontal padding on each side; at density 3 this is 36 px.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            if (item.normalIcon != null) {
                tab.setCompoundDrawablePadding((int) (item.iconPadding * getResources().getDisplayMetrics().density));
            }
            // index is a per-iteration final copy, so each lambda reports its own position rather
            // than the loop's end value.
            tab.setOnClickListener(v -> onTabClicked(index));
            // In fixed mode width 0 with weight 1 gives 4 tabs in a 1080 px strip 270 px each; in
            // scrollable mode each tab wraps its text.
            LinearLayout.LayoutParams lp = mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            container.addView(tab, lp);
        }
        // The selection survives only while still in range: selectedIndex 5 after shrinking to 3
        // tabs becomes -1.
        if (selectedIndex >= items.size()) {
            selectedIndex = -1;
        }
        refreshTabs();
    }

    public void initTabs() {
        notifyDataChanged();
    }

    /**
     * It reads items.get(i) for every child view, so it must only run while items has at least as
     * many entries as container has children.
     */
    private void refreshTabs() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            boolean selected = i == selectedIndex;
            TabItem tabItem = items.get(i);
            // A tab's own colour wins over the strip defaults, separately for the normal and
            // selected state.
            tab.setTextColor(selected ? (tabItem.selectedTextColor != null ? tabItem.selectedTextColor : selectedColor)
                    : (tabItem.normalTextColor != null ? tabItem.normalTextColor : normalColor));
            // With no provider set, every tab uses the plain typeface.
            boolean bold = typefaceProvider != null
                    && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            TabItem item = items.get(i);
            // The selected tab uses its selected icon when one is given, otherwise the normal
            // icon.
            Drawable icon = selected && item.selectedIcon != null ? item.selectedIcon : item.normalIcon;
            if (icon != null) {
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
                // first.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                if (item.iconTop) {
                    tab.setCompoundDrawables(null, icon, null, null);
                } else {
                    tab.setCompoundDrawables(icon, null, null, null);
                }
            }
        }
        invalidate();
    }

    /**
     * A click on the already selected tab within 300 ms of the previous click counts as a double
     * tap. With tab 2 selected, clicks on it at 1000 and 1250 ms fire the double-tap callbacks on
     * the second click; a third at 1600 ms does not (350 ms).
     */
    private void onTabClicked(int index) {
        long now = System.currentTimeMillis();
        boolean doubleTap = index == selectedIndex && now - lastClickTime < 300;
        lastClickTime = now;
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabClick(index);
            if (doubleTap) {
                l.onDoubleTap(index);
                l.onTabDoubleClick(index);
            }
        }
        // Runs after the click callbacks, so clicking the selected tab ends in onTabReselected.
        selectTab(index);
    }

    /** 选中第 index 个标签（有联动的 ViewPager 时一起翻页） */
    public void selectTab(int index) {
        // Out-of-range indices, including -1, are ignored; resetSelection is the way to clear the
        // selection.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Builds the views if tabs were added but notifyDataChanged has not run yet.
        if (container.getChildCount() != items.size()) {
            notifyDataChanged();
        }
        int old = selectedIndex;
        // Reselecting changes neither the style nor the pager, and only onTabReselected is sent.
        if (old == index) {
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(index);
            }
            return;
        }
        // Updating selectedIndex before moving the pager makes the page listener see position ==
        // selectedIndex and not call selectTab again.
        syncTab(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            // false jumps to the page without a scroll animation.
            viewPager.setCurrentItem(index, false);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            // Each listener gets onTabUnselected for the old tab, then onTabSelected; the first
            // call is skipped when nothing was selected.
            if (old >= 0) {
                l.onTabUnselected(old);
            }
            l.onTabSelected(index);
        }
    }

    /** 只改选中样式，不回调 */
    public void syncTab(int index) {
        // No range check: an index without a tab leaves every tab unhighlighted and no indicator,
        // since getChildAt returns null.
        selectedIndex = index;
        refreshTabs();
        View tab = container.getChildAt(index);
        if (tab != null && mode == MODE_SCROLLABLE) {
            // Centres the tab: left 600, width 200 in a 1080 px strip scrolls to 600 − 440 = 160,
            // putting the tab at 440–640 on screen.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public void syncIndicator(int index) {
        syncTab(index);
    }

    /**
     * Clears the highlight without calling listeners or moving the pager.
     */
    public void resetSelection() {
        selectedIndex = -1;
        refreshTabs();
    }

    /**
     * Takes tab titles from the adapter by default.
     */
    public void setupWithViewPager(ViewPager pager) {
        setupWithViewPager(pager, true, false);
    }

    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        setupWithViewPager(pager, useAdapterTitle, false);
    }

    /** 翻页时同步选中；useAdapterTitle 时标签取自适配器的页标题 */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle, boolean autoRefresh) {
        // Detaches from any previously linked pager so it no longer drives this strip.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        viewPager = pager;
        // Passing null only unlinks; the current tabs stay.
        if (pager == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // Replaces all tabs with one per page and turns null titles into empty strings; otherwise
        // the existing items are kept as the tabs.
        if (useAdapterTitle && adapter != null) {
            items.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                items.add(new TabItem(title == null ? "" : title));
            }
        }
        notifyDataChanged();
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips positions already selected, which breaks the loop when the page change
                // came from selectTab itself.
                if (position != selectedIndex) {
                    selectTab(position);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Starts from the pager's current page; if there are fewer tabs than pages, selectTab
        // ignores an out-of-range position.
        if (!items.isEmpty()) {
            selectTab(pager.getCurrentItem());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws after the children so the divider and indicator lie on top of the tabs.
        super.dispatchDraw(canvas);
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        // A 1 dp divider along the bottom, shifted by getScrollX so it covers the visible part
        // while the strip is scrolled.
        canvas.drawRect(getScrollX(), height - density, getScrollX() + getWidth(), height, dividerPaint);
        View tab = container.getChildAt(selectedIndex);
        if (hasIndicator && tab != null) {
            // The indicator is a third of the tab's width, centred and 3 dp tall: for a tab at 270
            // with width 270 it spans 360 to 450.
            float width = tab.getWidth() / 3f;
            float left = tab.getLeft() + (tab.getWidth() - width) / 2f;
            if (indicatorDrawable != null) {
                // Bounds are truncated to whole pixels for the drawable; the rectangle path keeps
                // fractional edges.
                indicatorDrawable.setBounds((int) left, (int) (height - 3 * density), (int) (left + width), height);
                indicatorDrawable.draw(canvas);
            } else {
                canvas.drawRect(left, height - 3 * density, left + width, height, indicatorPaint);
            }
        }
    }

    private Drawable indicatorDrawable;

    /** 指示条改用该图形绘制（为 null 时用选中色矩形） */
    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable;
        invalidate();
    }
}
