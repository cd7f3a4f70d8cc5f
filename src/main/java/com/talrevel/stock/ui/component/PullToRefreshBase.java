/*
 * Stacks a hidden header TextView above a subclass-made content view and turns vertical drags into
 * refresh and load-more callbacks. onInterceptTouchEvent takes a move only when the content is at
 * its top (downward drag) or bottom (upward drag with pullLoadEnabled) and the finger has moved
 * more than 8dp. onTouchEvent then shows the header text and, on release past 60dp, calls
 * onPullDownToRefresh or onPullUpToRefresh. Subclasses call onScrolledToBottom to load more
 * without a drag when scrollLoadEnabled is on. The refreshing and loading flags block repeat
 * callbacks until the page calls the matching complete method.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载容器：顶部提示条 + 可刷新的视图。内容在顶端时下拉超过阈值松手触发刷新；
 * 滑到底（scrollLoadEnabled）或在底部上拉（pullLoadEnabled）触发加载更多。结束时由页面调 complete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 实现方覆盖 onRefresh/onLoadMore 或 onPullDownToRefresh/onPullUpToRefresh 其中一组 */
    public interface RefreshListener<V extends View> {
        /**
         * The defaults chain: onPullDownToRefresh calls onRefresh and onPullUpToRefresh calls
         * onLoadMore, so overriding only onRefresh/onLoadMore still receives drags; overriding the
         * pull methods bypasses them.
         */
        default void onRefresh(PullToRefreshBase<V> refreshView) {
        }

        default void onLoadMore(PullToRefreshBase<V> refreshView) {
        }

        default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }

        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
            onLoadMore(refreshView);
        }
    }

    private final TextView header;
    protected final T refreshableView;
    private RefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no recorded down; set on ACTION_DOWN in onInterceptTouchEvent and reset on release
     * or cancel.
     */
    private float downY = -1;
    /**
     * Appended to the pull-down hint; a null label is stored as "".
     */
    private CharSequence lastUpdated = "";

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs inside this constructor, before subclass field initializers, so implementations
        // must not rely on their own fields.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the content all space left under the header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容在顶端，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 内容在底端，可以加载更多 */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(RefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }
    public void setPullLoadEnabled(boolean enabled) { pullLoadEnabled = enabled; }
    public void setScrollLoadEnabled(boolean enabled) { scrollLoadEnabled = enabled; }
    public boolean isScrollLoadEnabled() { return scrollLoadEnabled; }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label == null ? "" : label;
    }

    public boolean isRefreshing() { return refreshing; }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        // Hiding the header is needed here because the release branch leaves it visible while
        // refreshing.
        header.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        // Only the flag is cleared; the upward drag path already hid the header.
        loading = false;
    }

    public void onRefreshComplete() { onPullDownRefreshComplete(); }
    public void onLoadMoreComplete() { onPullUpRefreshComplete(); }

    /** 滚到底时由子类调用：开了滚动加载就加载下一页 */
    protected void onScrolledToBottom() {
        // Setting loading before the callback ignores further bottom events until
        // onPullUpRefreshComplete; nothing loads during a refresh.
        if (scrollLoadEnabled && !loading && !refreshing && listener != null) {
            loading = true;
            listener.onPullUpToRefresh(this);
        }
    }

    private int threshold() {
        // 60dp, e.g. 180px at density 3; drags must pass this on release to trigger.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The start point is recorded here because every gesture's ACTION_DOWN passes through
            // intercept; onTouchEvent measures dy from it.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
            float dy = ev.getY() - downY;
            if ((dy > 0 && pullRefreshEnabled && isReadyForPullDown()) || (dy < 0 && pullLoadEnabled && isReadyForPullUp())) {
                // Takes the gesture only after 8dp of travel, e.g. 24px at density 3, so a 20px
                // move still scrolls the content.
                return Math.abs(dy) > 8 * getResources().getDisplayMetrics().density;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && pullRefreshEnabled && !refreshing) {
                    header.setVisibility(VISIBLE);
                    // Past the threshold the hint asks to release; below it shows the pull hint
                    // with the last-updated label.
                    header.setText(dy > threshold() ? "释放立即刷新" : "下拉刷新  " + lastUpdated);
                }
                // Consumes every move, so the content does not scroll while the gesture is taken.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so intercept ignores moves until the next down.
                downY = -1;
                // At density 3 (threshold 180px): release at dy 200 starts a refresh, dy -200 with
                // pullLoadEnabled loads more, dy 100 just hides the header.
                if (dy > threshold() && pullRefreshEnabled && !refreshing) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else if (dy < -threshold() && pullLoadEnabled && !loading) {
                    header.setVisibility(GONE);
                    loading = true;
                    if (listener != null) {
                        listener.onPullUpToRefresh(this);
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }
}
