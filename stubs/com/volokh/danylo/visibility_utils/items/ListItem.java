// Stand-in for list-visibility-utils 0.2 (com.volokh.danylo.visibility_utils.items.ListItem): a list
// item that tells how much of its view is visible.
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    int getVisibilityPercents(View view);
}
