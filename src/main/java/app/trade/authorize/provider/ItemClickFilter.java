/*
 * Declares a view-type check for click handling, plus a nested listener for click and long-click
 * on a view.
 */
package app.trade.authorize.provider;

import android.view.View;

public interface ItemClickFilter {

    boolean canHandle(int viewType);

    interface ItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
