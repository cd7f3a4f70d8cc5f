/*
 * Horizontal row of equal-width tabs built from a list of TabItem objects, each inflated from
 * item_time_tab with a title, an icon view and an indicator view. setTabData stores the list and
 * rebuilds the views, after which tabItems and tabViews share indexes and selectedIndex records
 * the tab drawn in the selected style. Clicks go through onTabClicked to selectTab, which handles
 * items whose own selected flag is true differently: they only swap their icon and report
 * onTabSelected, while other items become the selected tab and report onTabReselected.
 * selectTabByData and updateTabTitle select by data or retitle a flagged tab without notifying the
 * listener.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.module.common.R;

import com.module.common.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexTabLayout<T> extends LinearLayout {

    /**
     * With STYLE_BOLD in strongStyle, applySelectedStyle makes the selected title bold; buildTabs
     * checks STRONG_BOLD instead, to bold titles at creation.
     */
    public static final int STYLE_NORMAL = 1;
    public static final int STYLE_BOLD = 2;

    /**
     * INDICATOR_BLOCK sets the indicator background and shows the indicator only on the selected
     * tab; otherwise the indicator view stays as inflated.
     */
    public static final int INDICATOR_NORMAL = 1;
    public static final int INDICATOR_BLOCK = 2;

    public static final int STRONG_BOLD = 3;

    public Context context;
    public @ColorInt
    int selectedTextColor;
    public @ColorInt
    int normalTextColor;
    public float normalTextSize;
    public float selectedTextSize;
    public Drawable moreNormalDrawable;
    public Drawable moreClickedDrawable;

    public int indicatorStyle;
    public float indicatorMargin;
    public Drawable indicatorDrawable;
    public int strongStyle;

    /**
     * Set by setTabData. The public selection methods call size() on it, so setTabData must run
     * first; only buildTabs tolerates null.
     */
    public List<TabItem<T>> tabItems;
    public List<View> tabViews;
    /**
     * Index of the tab shown in the selected style, or -1 until a non-flagged tab is selected;
     * buildTabs does not reset it.
     */
    public int selectedIndex;

    public TabSelectListener<T> onTabListener;

    public IndexTabLayout(Context context) {
        this(context, null);
    }


    public IndexTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs uses the constructor's context argument, so it can run before the field is
     * assigned.
     */
    public IndexTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        this.context = context;

        this.selectedIndex = -1;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // bind attrs
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndexTabLayout);
        indicatorStyle = ta.getInt(R.styleable.IndexTabLayout_itl_indicatorStyle, INDICATOR_NORMAL);
        // Falls back to INDICATOR_NORMAL, which has the same value as STYLE_NORMAL, so no bold
        // styling applies by default.
        strongStyle = ta.getInt(R.styleable.IndexTabLayout_itl_strongStyle, INDICATOR_NORMAL);
        normalTextColor = ta.getColor(R.styleable.IndexTabLayout_itl_textNormalColor,  Color.parseColor("#666666"));
        selectedTextColor = ta.getColor(R.styleable.IndexTabLayout_itl_textSelectedColor, Color.parseColor("#333333"));
        // getDimension returns pixels, which is why the style methods set sizes with
        // COMPLEX_UNIT_PX; the 14sp defaults are converted by DimenUtils.spToPx to match.
        normalTextSize = ta.getDimension(R.styleable.IndexTabLayout_itl_textNormalSize, DimenUtils.spToPx(14));
        selectedTextSize = ta.getDimension(R.styleable.IndexTabLayout_itl_textSelectedSize, DimenUtils.spToPx(14));
        moreNormalDrawable = ta.getDrawable(R.styleable.IndexTabLayout_itl_moreNormalDrawable);
        moreClickedDrawable = ta.getDrawable(R.styleable.IndexTabLayout_itl_moreClickedDrawable);
        indicatorMargin = ta.getDimension(R.styleable.IndexTabLayout_itl_indicatorMargin, 0f);
        indicatorDrawable = ta.getDrawable(R.styleable.IndexTabLayout_itl_indicatorDrawable);
        ta.recycle();
    }

    /**
     * Used when a flagged item is clicked: only its icon changes to moreClickedDrawable, while the
     * title, color and selectedIndex are untouched.
     */
    private void applyClickedStyle(@NonNull TabItem<T> tabItem, @NonNull View view) {
        // find view
        AppCompatImageView ivMore = view.findViewById(R.id.more_aciv);

        // apply style
        if (tabItem.isSelected()) {
            ivMore.setImageDrawable(moreClickedDrawable);
        }
    }

    /**
     * Color and size always change; bold applies only for STYLE_BOLD, and the indicator is shown
     * only in block mode. Flagged items also display their selectedTitle and get
     * moreNormalDrawable back.
     */
    private void applySelectedStyle(@NonNull TabItem<T> tabItem, @NonNull View view) {
        // find view
        AppCompatTextView tvTitle = view.findViewById(R.id.title_actv);
        AppCompatImageView ivMore = view.findViewById(R.id.more_aciv);
        View vIndicator = view.findViewById(R.id.indicator_v);

        // apply style
        tvTitle.setTextColor(selectedTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        if (strongStyle == STYLE_BOLD) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (indicatorStyle == INDICATOR_BLOCK) {
            vIndicator.setVisibility(VISIBLE);
        }
        if (tabItem.isSelected()) {
            tvTitle.setText(tabItem.getSelectedTitle());
            ivMore.setImageDrawable(moreNormalDrawable);
        }

    }

    /**
     * Mirror of applySelectedStyle; flagged items get their original title back, undoing a title
     * set by selectTabWithTitle.
     */
    private void applyNormalStyle(@NonNull TabItem<T> tabItem, @NonNull View view) {
        // find view
        AppCompatTextView tvTitle = view.findViewById(R.id.title_actv);
        AppCompatImageView ivMore = view.findViewById(R.id.more_aciv);
        View vIndicator = view.findViewById(R.id.indicator_v);

        // apply style
        tvTitle.setTextColor(normalTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        if (strongStyle == STYLE_BOLD) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (indicatorStyle == INDICATOR_BLOCK) {
            vIndicator.setVisibility(GONE);
        }
        if (tabItem.isSelected()) {
            tvTitle.setText(tabItem.getTitle());
            ivMore.setImageDrawable(moreNormalDrawable);
        }

    }


    /**
     * Each item gets width 0 and weight 1 against a weight sum equal to the item count, so three
     * items each take a third of the width, and only flagged items show the icon. It ends by
     * quietly selecting tab 0. If that item is not flagged, the view now at the old selectedIndex
     * is first restyled as normal.
     */
    private void buildTabs() {
        // clearAll tabs
        removeAllViewsInLayout();
        if (tabViews == null) {
            this.tabViews = new ArrayList<>();
        } else {
            tabViews.clear();
        }

        // A null or empty list leaves the layout empty and skips the final selection.
        if (tabItems == null || tabItems.isEmpty()) {
            return;
        }

        setWeightSum(tabItems.size());
        for (int i = 0; i < tabItems.size(); i++) {
            final TabItem<T> item = tabItems.get(i);
            // inflate item layout
            View container = LayoutInflater.from(context).inflate(R.layout.item_time_tab, this, false);

            AppCompatTextView tvTitle = container.findViewById(R.id.title_actv);
            AppCompatImageView ivMore = container.findViewById(R.id.more_aciv);
            View vIndicator = container.findViewById(R.id.indicator_v);

            tvTitle.setText(item.getTitle());
            tvTitle.setTextColor(normalTextColor);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            if (strongStyle == STRONG_BOLD) {
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (item.isSelected()) {
                ivMore.setImageDrawable(moreNormalDrawable);
                ivMore.setVisibility(View.VISIBLE);
            }


            if (indicatorStyle == INDICATOR_BLOCK) {
                vIndicator.setBackground(indicatorDrawable);
            }
            // The cast requires the indicator's parent in item_time_tab to be a FrameLayout.
            FrameLayout.LayoutParams lpIndicator = (FrameLayout.LayoutParams) vIndicator.getLayoutParams();
            lpIndicator.topMargin = (int) indicatorMargin;
            vIndicator.setLayoutParams(lpIndicator);

            // click listener for tab
            final int finalIndex = i;
            container.setOnClickListener(v -> onTabClicked(finalIndex));

            // add view
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            addView(container, lp);
            tabViews.add(container);
        }
        selectTabQuietly(0);
    }

    // 恢复更多按钮的默认图标
    public void showMoreIcon(int index) {

        // Out-of-range indexes are ignored.
        if (index < 0 || index > tabItems.size() - 1) {
            return;
        }

        showMoreNormalIcon(index);
    }

    // 显示更多按钮
    private void showMoreNormalIcon(int index) {
        TabItem<T> newSelectedTabItem = tabItems.get(index);
        View newSelectedTabView = tabViews.get(index);
        if (newSelectedTabItem == null || newSelectedTabView == null) {
            return;
        }

        // Only flagged items change; this undoes the moreClickedDrawable set by applyClickedStyle.
        if (newSelectedTabItem.isSelected()) {
            AppCompatImageView ivMore = newSelectedTabView.findViewById(R.id.more_aciv);
            ivMore.setImageDrawable(moreNormalDrawable);
        }
    }


    // 用户界面点击
    public void onTabClicked(int index) {
        // Notifies the listener, unlike selectTabQuietly; both drop indexes outside 0..size-1.
        if (index < 0 || index > tabItems.size() - 1) {
            return;
        }
        selectTab(index, true);
    }

    // 选中Tab，不通知监听
    public void selectTabQuietly(int index) {
        if (index < 0 || index > tabItems.size() - 1) {
            return;
        }
        selectTab(index, false);
    }


    // 选中某个Tab
    public void selectTabByData(T data, String title) {

        // Scans every item without breaking, so when several match, the last matching data and the
        // last flagged item win. When nothing matches and a title is given, the last flagged tab
        // is retitled and selected; otherwise the match is selected quietly, and a -1 from no
        // match is dropped by the range check.
        int newTabIndex = -1;
        int oldTabIndex = -1;
        for (int i = 0; i < tabItems.size(); i++) {
            T itemData = tabItems.get(i).getData();
            if (itemData != null && itemData.equals(data)) {
                newTabIndex = i;
            }

            if (tabItems.get(i).isSelected()) {
                oldTabIndex = i;
            }
        }

        if (newTabIndex == -1 && !TextUtils.isEmpty(title)) {
            // 切换到更多
            updateTabTitle(oldTabIndex, title);
        } else {
            // 切换到目标
            selectTabQuietly(newTabIndex);
        }
    }

    // 修改Tab标题并选中
    public void updateTabTitle(int index, String title) {
        if (index < 0 || index > tabItems.size() - 1) {
            return;
        }
        selectTabWithTitle(index, title);
    }

    /**
     * Only flagged items react: the previous selection returns to normal, the new title is stored
     * and shown, and selectedIndex moves here; a non-flagged index is ignored.
     */
    private void selectTabWithTitle(int index, String selectedTitle) {
        TabItem<T> newSelectedTabItem = tabItems.get(index);
        View newSelectedTabView = tabViews.get(index);
        if (newSelectedTabItem == null || newSelectedTabView == null) {
            return;
        }

        TabItem<T> oldItem = null;
        View oldView = null;
        // Bounds-checked because selectedIndex may be -1 or may be left over from a longer list
        // before a rebuild.
        if (selectedIndex >= 0 && selectedIndex < tabViews.size()) {
            oldItem = tabItems.get(selectedIndex);
            oldView = tabViews.get(selectedIndex);
        }

        // 选中当前tab
        if (newSelectedTabItem.isSelected()) {
            // 取消上次选中，恢复为正常样式
            if (oldItem != null && oldView != null) {
                applyNormalStyle(oldItem, oldView);
            }

            newSelectedTabItem.setSelectedTitle(selectedTitle);

            applySelectedStyle(newSelectedTabItem, newSelectedTabView);
            selectedIndex = index;
        }
    }

    /**
     * A flagged item's icon becomes moreClickedDrawable and a click reports onTabSelected, with
     * selectedIndex unchanged. Any other item is restyled after the old one is reset, becomes
     * selectedIndex, and a click reports onTabReselected, even when the same tab is tapped again.
     */
    private void selectTab(int index, boolean userClick) {

        TabItem<T> newSelectedTabItem = tabItems.get(index);
        View newSelectedTabView = tabViews.get(index);
        if (newSelectedTabItem == null || newSelectedTabView == null) {
            return;
        }


        TabItem<T> oldItem = null;
        View oldView = null;
        if (selectedIndex >= 0 && selectedIndex < tabViews.size()) {
            oldItem = tabItems.get(selectedIndex);
            oldView = tabViews.get(selectedIndex);
        }

        // select new tab
        if (newSelectedTabItem.isSelected()) {
            applyClickedStyle(newSelectedTabItem, newSelectedTabView);
            if (userClick && onTabListener != null) {
                onTabListener.onTabSelected(index, newSelectedTabItem.getData());
            }

        } else {
            // 取消上次选中，恢复为正常样式
            if (oldItem != null && oldView != null) {
                applyNormalStyle(oldItem, oldView);
            }

            applySelectedStyle(newSelectedTabItem, newSelectedTabView);

            // 记录下次默认选中的Tab
            selectedIndex = index;

            if (userClick && onTabListener != null) {
                onTabListener.onTabReselected(index, newSelectedTabItem.getData());
            }
        }
    }


    public void setOnTabListener(TabSelectListener<T> tabSelectListener) {
        this.onTabListener = tabSelectListener;
    }


    /**
     * The list is kept as passed, and the views match it only as of this call; call again after
     * changing the list.
     */
    public void setTabData(List<TabItem<T>> items) {
        this.tabItems = items;
        buildTabs();
    }

    /**
     * Data of a single tab.
     */
    public static class TabItem<T> {
        public String title;
        public T data;

        /**
         * Set by the caller, not by selection: it marks tabs that show the icon and take the
         * flagged paths in selectTab and selectTabWithTitle.
         */
        public boolean selected;
        /**
         * Shown while a flagged tab is selected; set by selectTabWithTitle, and the view reverts
         * to title in applyNormalStyle.
         */
        public String selectedTitle;

        public TabItem(String title, T data, boolean selected) {
            this.title = title;
            this.data = data;
            this.selected = selected;
        }

        public String getSelectedTitle() {
            return selectedTitle;
        }

        public T getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSelectedTitle(String selectedTitle) {
            this.selectedTitle = selectedTitle;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * onTabSelected fires for clicks on flagged items and onTabReselected for clicks on all
     * others; neither fires for quiet or data-driven selection.
     */
    public interface TabSelectListener<T> {
        void onTabSelected(int index, T data);

        void onTabReselected(int index, T data);
    }

}
