// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.loadmore.SimpleLoadMoreView):
// the default load-more row, built in code: three centred texts for loading, failed and end (an app's own row
// gives its height and texts through the protected constructor).
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();
    private final int heightDp;
    private final String loading;
    private final String failed;
    private final String end;

    public SimpleLoadMoreView() {
        this(40, "正在加载...", "加载失败，点击重试", "没有更多数据");
    }

    protected SimpleLoadMoreView(int heightDp, String loading, String failed, String end) {
        this.heightDp = heightDp;
        this.loading = loading;
        this.failed = failed;
        this.end = end;
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        int height = (int) (heightDp * parent.getResources().getDisplayMetrics().density);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        frame.addView(text(frame, LOADING_ID, loading));
        frame.addView(text(frame, FAIL_ID, failed));
        frame.addView(text(frame, END_ID, end));
        return frame;
    }

    private static TextView text(ViewGroup parent, int id, String value) {
        TextView view = new TextView(parent.getContext());
        view.setId(id);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Returns 0, so this row names no layout resource, unlike the library's SimpleLoadMoreView,
     * which returns its own load-more layout here; in this stub the row is built in code by
     * createView.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
