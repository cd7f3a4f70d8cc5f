/*
 * Builds a page view, then binds one item's data at its position.
 */
package com.module.common.widget.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
