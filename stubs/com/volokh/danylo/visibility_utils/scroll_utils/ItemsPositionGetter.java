// Stand-in for list-visibility-utils 0.2 (com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter):
// the visible children of a list and their positions.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
