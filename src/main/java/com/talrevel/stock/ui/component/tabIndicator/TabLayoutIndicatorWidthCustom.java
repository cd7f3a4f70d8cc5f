/*
 * A horizontally scrolling row of equal-weight TextViews behind a TabLayout-style API. The tab
 * list order matches each Tab's position, and one selected position drives the text colors in
 * refresh and the indicator in dispatchDraw. Clicks, Tab.select, addTab, removeTabAt and pager
 * page changes all go through selectTab, which alone changes the selection, moves a bound
 * ViewPager and notifies listeners.
 */
package com.talrevel.stock.ui.component.tabIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabItem;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏（TabLayout 式接口）：指示条宽度跟随标签文字宽度
 */
public class TabLayoutIndicatorWidthCustom extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        default void onTabSelected(Tab tab) {
        }

        default void onTabUnselected(Tab tab) {
        }

        default void onTabReselected(Tab tab) {
        }
    }

    public interface TabSelectedListener extends OnTabSelectedListener {
    }

    /**
     * Inner, so select and isSelected reach the bar's state. position stays -1 and view stays null
     * until addTab attaches the tab.
     */
    public class Tab {
        private CharSequence text;
        private int position = -1;
        private TextView view;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return position == selectedPosition;
        }
    }

    private final LinearLayout container;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means nothing is selected. removeAllTabs, and removing the selected tab, both return to
     * it.
     */
    private int selectedPosition = -1;
    private int normalColor = Color.parseColor("#878790");
    private int selectedColor = Color.parseColor("#F4484D");
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean smoothScroll = true;

    public TabLayoutIndicatorWidthCustom(Context context) {
        this(context, null);
    }

    public TabLayoutIndicatorWidthCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
    }

    /** TabItem children of the layout become tabs, as in TabLayout. */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // TabItem children inflated from XML become tabs, titled from their text field, instead of
        // being added as views.
        if (child instanceof TabItem) {
            addTab(newTab().setText(((TabItem) child).text));
            return;
        }
        super.addView(child, params);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // A null or already-added tab is ignored, so each tab appears once and positions stay
        // consecutive.
        if (tab == null || tabs.contains(tab)) {
            return;
        }
        tab.position = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(tab.text);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setOnClickListener(v -> selectTab(tab));
        tab.view = view;
        // Width 0 with weight 1 gives every tab an equal share of the row, which setFillViewport
        // stretches to the view's width.
        container.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // While nothing is selected, the added tab is selected unless a bound pager shows another
        // page. In that case the tab matching the pager's page is selected when it arrives.
        if (selectedPosition < 0 && (viewPager == null || viewPager.getCurrentItem() == tab.position)) {
            selectTab(tab);
        } else {
            refresh();
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void removeAllTabs() {
        tabs.clear();
        container.removeAllViews();
        selectedPosition = -1;
    }

    public void removeTabAt(int index) {
        int selected = selectedPosition;
        Tab removed = tabs.remove(index);
        container.removeView(removed.view);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        // With tabs 0 to 3 and tab 2 selected, removing tab 0 keeps that tab selected at its new
        // position 1. Removing tab 2 itself selects tab 1, the one before it.
        if (index < selected) {
            selectedPosition = selected - 1;
        } else if (index == selected) {
            selectedPosition = -1;
            if (!tabs.isEmpty()) {
                selectTab(tabs.get(Math.max(0, index - 1)));
            }
        }
        if (selectedPosition >= tabs.size()) {
            selectedPosition = tabs.size() - 1;
        }
        refresh();
    }

    /** 点击标签时 ViewPager 是否平滑翻页 */
    public void setViewPagerSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public void setTabColors(int normal, int selected) {
        setTabTextColors(normal, selected);
    }

    public void setTabTextColors(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        indicatorPaint.setColor(selected);
        refresh();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        int old = selectedPosition;
        // Reselecting the current tab only fires onTabReselected. Colors and the pager are left
        // unchanged.
        if (old == tab.position) {
            // Iterating over a copy lets a callback add a listener without breaking the loop.
            for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                l.onTabReselected(tab);
            }
            return;
        }
        selectedPosition = tab.position;
        refresh();
        // selectedPosition is already updated at this point. The pager's onPageSelected therefore
        // sees the page as selected and does not call back into selectTab.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position, smoothScroll);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            // Only an old index inside the list gets onTabUnselected, so a first selection fires
            // onTabSelected alone.
            if (old >= 0 && old < tabs.size()) {
                l.onTabUnselected(tabs.get(old));
            }
            l.onTabSelected(tab);
        }
    }

    private void refresh() {
        for (Tab tab : tabs) {
            tab.view.setTextColor(tab.position == selectedPosition ? selectedColor : normalColor);
        }
        invalidate();
    }

    /** 标签取自适配器的页标题，翻页时同步选中 */
    public void setupWithViewPager(ViewPager pager) {
        // Detaches from any previously bound pager so that pager stops driving this bar.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        removeAllTabs();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // viewPager is already set here, so addTab selects the tab matching the pager's
            // current item.
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && position != selectedPosition) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Tab tab = getTabAt(selectedPosition);
        if (tab == null || tab.view == null) {
            return;
        }
        TextView view = tab.view;
        // The indicator is as wide as the text, not the tab. For a 120 px tab at left 240 with
        // text measuring 60 px, it spans x 270 to 330.
        float textWidth = view.getPaint().measureText(String.valueOf(view.getText()));
        float left = view.getLeft() + (view.getWidth() - textWidth) / 2f;
        float density = getResources().getDisplayMetrics().density;
        // It is 2 dp tall at the bottom edge, drawn after the children so it lies on top of them.
        canvas.drawRect(left, getHeight() - 2 * density, left + textWidth, getHeight(), indicatorPaint);
    }
}
