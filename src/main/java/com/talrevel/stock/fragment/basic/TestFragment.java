/*
 * Minimal concrete subclass of the lazy-load recycler list fragment: it supplies
 * R.layout.recyclerview_fragment and leaves the refresh, load-more, item-click and data-update
 * hooks empty, so only the base list setup runs.
 */
package com.talrevel.stock.fragment.basic;

import android.view.View;

import com.talrevel.stock.R;

public class TestFragment extends BaseLazyLoadRecyclerListFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void loadRefreshData() {

    }

    @Override
    protected int getLayoutId() {
        // The base initView looks up R.id.dataListView in the inflated view, so this layout is
        // expected to contain it.
        return R.layout.recyclerview_fragment;
    }

    @Override
    protected void onItemClicked(int position) {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    public void updateViewData(int requestCode, String fragmentId, String otherParams) {

    }

    @Override
    protected void loadMoreData() {

    }
}
