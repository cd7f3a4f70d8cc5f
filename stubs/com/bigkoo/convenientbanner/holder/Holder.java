// Stand-in for ConvenientBanner 2.1 (com.bigkoo.convenientbanner.holder.Holder): one page of a
// banner; finds its views once (initView) and shows a data item (updateUI).
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
