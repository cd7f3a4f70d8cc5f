// Stand-in for list-visibility-utils 0.2 (com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator):
// told of scrolls and of the list coming to rest, to work out which item is most visible.
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {
    void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);

    void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState);
}
