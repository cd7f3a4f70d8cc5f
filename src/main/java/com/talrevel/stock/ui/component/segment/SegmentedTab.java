/*
 * Adds per-segment unread dots to the indicator tab bar, kept in a Boolean list that runs parallel
 * to the tabs. setup rebuilds tabs and flags together, and showBadge appends the dot suffix to a
 * tab's text. The listener registered in the constructor sends every selection to select, which
 * strips the suffix and notifies the CleanBadgeViewListener. The stored pager only decides which
 * tab setup selects.
 */
package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * A segmented tab bar (a TabLayoutIndicatorWidthCustom) bound to a ViewPager: one segment per title, the pager's page
 * selected; a segment can carry an unread dot, which is cleared (and reported) when the segment is opened.
 */
public class SegmentedTab extends TabLayoutIndicatorWidthCustom {

    public interface CleanBadgeViewListener {
        void onCleanBadge(int position);
    }

    private static final String DOT = " •";
    private final List<Boolean> badges = new ArrayList<>();
    private ViewPager viewPager;
    private CleanBadgeViewListener cleanBadgeViewListener;

    public SegmentedTab(Context context) {
        this(context, null);
    }

    public SegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                select(tab.getPosition());
            }
        });
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        super.setupWithViewPager(viewPager);
    }

    public void setup(List<String> titles) {
        removeAllTabs();
        badges.clear();
        for (int i = 0; i < titles.size(); i++) {
            badges.add(false);
            addTab(newTab().setText(titles.get(i)));
        }
        // Picks the pager's current page when a pager is bound, otherwise the first tab. getTabAt
        // returns null for an empty title list or an out-of-range page, so nothing is selected
        // then. An already selected tab only gets a reselect callback.
        Tab current = getTabAt(viewPager == null ? 0 : viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }

    public void setCleanBadgeViewListener(CleanBadgeViewListener listener) {
        this.cleanBadgeViewListener = listener;
    }

    public void showBadge(int position) {
        // Skips an out-of-range position or a tab that already has a dot. The suffix is therefore
        // never appended twice, and select can always cut exactly DOT.length() characters.
        if (position < 0 || position >= badges.size() || badges.get(position)) {
            return;
        }
        badges.set(position, true);
        getTabAt(position).setText(getTabAt(position).getText() + DOT);
    }

    private void select(int position) {
        if (position >= 0 && position < badges.size() && badges.get(position)) {
            badges.set(position, false);
            CharSequence text = getTabAt(position).getText();
            // Cuts the suffix that showBadge added. For "Hot •" (length 5) this keeps
            // subSequence(0, 3), which is "Hot".
            getTabAt(position).setText(text.subSequence(0, text.length() - DOT.length()));
            if (cleanBadgeViewListener != null) {
                cleanBadgeViewListener.onCleanBadge(position);
            }
        }
    }
}
