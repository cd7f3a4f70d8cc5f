// Stand-in for ConvenientBanner 2.1 (com.bigkoo.convenientbanner.holder.CBViewHolderCreator):
// names a page layout and makes the holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
