package com.talrevel.stock.ui.component;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

/** The app's load-more row of BRVAH lists: loading, failed and end texts, built in code. */
public class LoadMoreFooterView extends SimpleLoadMoreView {

    public LoadMoreFooterView() {
        super(44, "加载中...", "加载失败，点击重试", "没有更多了");
    }
}
