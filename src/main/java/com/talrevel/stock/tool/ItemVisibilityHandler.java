/*
 * Implements the visibility-utils calculator. A scroll-idle event runs a full search of the
 * visible children, while each scroll event only checks whether the active item has fully left
 * view. The state is the active position and its view. The items list must be indexed by adapter
 * position, and the old item is deactivated before a new one is activated.
 */
package com.talrevel.stock.tool;

import android.view.View;

import com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator;
import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * 列表里同一时刻只有一项“激活”（如自动播放的视频）：列表停下或检查时，可见项中可见比例最大的一项激活，
 * 原先激活的一项先停用。items 按列表位置对应。
 */
public class ItemVisibilityHandler<T extends ListItem> implements ListItemsVisibilityCalculator {

    public interface ItemVisibilityCallback<T extends ListItem> {
        void onItemActivated(T item, View view, int position);

        void onItemDeactivated(T item, View view, int position);
    }

    private final ItemVisibilityCallback<T> callback;
    private final List<? extends T> items;
    /**
     * -1 means nothing is active.
     */
    private int activePosition = -1;
    private View activeView;

    public ItemVisibilityHandler(ItemVisibilityCallback<T> callback, List<? extends T> items) {
        this.callback = callback;
        this.items = items;
    }

    /** 在 first..last 的可见项中找可见比例最大的一项并激活 */
    public void checkVisibleItems(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        int best = -1;
        View bestView = null;
        // Starting at 0 means an item must be at least 1 percent visible to win; only a strictly
        // larger value replaces the leader, so on a tie the earlier position keeps it.
        int bestPercents = 0;
        for (int i = 0; i < getter.getChildCount(); i++) {
            int position = firstVisiblePosition + i;
            // Child i sits at adapter position first + i; positions past last or outside the items
            // list are skipped.
            if (position > lastVisiblePosition || position < 0 || position >= items.size()) {
                continue;
            }
            View view = getter.getChildAt(i);
            int percents = items.get(position).getVisibilityPercents(view);
            if (percents > bestPercents) {
                best = position;
                bestView = view;
                bestPercents = percents;
            }
        }
        // When the choice is unchanged no callbacks fire, and this includes best staying -1 when
        // nothing is visible.
        if (best == activePosition) {
            return;
        }
        // The bounds check guards against the items list having shrunk since the item was
        // activated.
        if (activePosition >= 0 && activePosition < items.size()) {
            callback.onItemDeactivated(items.get(activePosition), activeView, activePosition);
        }
        activePosition = best;
        activeView = bestView;
        if (best >= 0) {
            callback.onItemActivated(items.get(best), bestView, best);
        }
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        checkVisibleItems(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition);
    }

    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        // An active item whose visibility drops to 0 during a scroll is deactivated without a
        // replacement; the next idle check picks a new one.
        if (activePosition >= 0 && activePosition < items.size() && activeView != null
                && items.get(activePosition).getVisibilityPercents(activeView) == 0) {
            callback.onItemDeactivated(items.get(activePosition), activeView, activePosition);
            activePosition = -1;
            activeView = null;
        }
    }
}
