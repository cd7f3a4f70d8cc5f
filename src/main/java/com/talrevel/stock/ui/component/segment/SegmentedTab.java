package com.talrevel.stock.ui.component.segment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A segmented tab bar bound to a ViewPager: one segment per title, the pager's page selected; a segment
 * can carry an unread dot, which is cleared (and reported) when the segment is opened.
 */
public class SegmentedTab extends LinearLayout {

    public interface CleanBadgeViewListener {
        void onCleanBadge(int position);
    }

    private static final String DOT = " •";
    private final List<TextView> segments = new ArrayList<>();
    private final List<Boolean> badges = new ArrayList<>();
    private ViewPager viewPager;
    private CleanBadgeViewListener cleanBadgeViewListener;
    private final int normalColor = Color.parseColor("#878790");
    private final int selectedColor = Color.parseColor("#F4484D");

    public SegmentedTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setup(List<String> titles) {
        removeAllViews();
        segments.clear();
        badges.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setGravity(Gravity.CENTER);
            segment.setText(titles.get(i));
            segment.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                select(position);
            });
            segments.add(segment);
            badges.add(false);
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setCleanBadgeViewListener(CleanBadgeViewListener listener) {
        this.cleanBadgeViewListener = listener;
    }

    public void showBadge(int position) {
        if (position < 0 || position >= segments.size() || badges.get(position)) {
            return;
        }
        badges.set(position, true);
        segments.get(position).append(DOT);
    }

    private void select(int position) {
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setTextColor(i == position ? selectedColor : normalColor);
        }
        if (position >= 0 && position < badges.size() && badges.get(position)) {
            badges.set(position, false);
            CharSequence text = segments.get(position).getText();
            segments.get(position).setText(text.subSequence(0, text.length() - DOT.length()));
            if (cleanBadgeViewListener != null) {
                cleanBadgeViewListener.onCleanBadge(position);
            }
        }
    }
}
