/*
 * Keeps the child views of a ViewGroup in step with an item list. Callers change items through
 * addItem, setItem or clear, then call refresh, which trims or extends the views to the item count
 * and rebinds every index through bindView. Views taken off the end go into a pool, created on
 * first removal with room for 12, unless tagged true under base_view_can_not_cache_tag; obtainView
 * reuses pooled views before calling createView.
 */
package app.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;

import com.talrevel.base.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewRecycler<T, V extends View> {

    public List<T> items = new ArrayList<>();
    public List<V> views = new ArrayList<>();
    public ViewGroup parent;
    public Pools.Pool<V> pool;


    public abstract V createView(ViewGroup relative);

    public abstract void bindView(T data, V view, int index);

    /**
     * The pool stays null until removeViews first runs, so earlier calls always reach createView
     * with parent as the relative group.
     */
    private V obtainView() {
        View retView = null;
        if (pool != null) {
            retView = pool.acquire();
        }
        if (retView != null) {
            return (V) retView;
        }
        return createView(parent);
    }

    public ViewRecycler(ViewGroup parent) {
        this.parent = parent;
    }

    public ViewRecycler<T, V> addItem(T t) {
        this.items.add(t);
        return this;
    }

    /**
     * Unlike addItem, this updates the views at once, detaching and pooling every current view.
     */
    public void clear() {
        this.items.clear();
        removeViews(views.size());
    }

    /**
     * Works from the last view backwards; with 5 views and count 2 it removes indices 4 then 3.
     * Each view leaves parent whether or not it is pooled.
     */
    public void removeViews(int count) {
        //移除多余的view
        for (int i = views.size(); i > 0 && count > 0; i--, count--) {
            View view = views.remove(i - 1);
            if (pool == null) {
                pool = new Pools.SimplePool<V>(12);
            }
            Object tag = view.getTag(R.id.base_view_can_not_cache_tag);
            if (tag != null && (boolean) tag) {
                // 不可以缓存
            } else {
                try {
                    pool.release((V) view);
                } catch (Exception e) {
                    // 已在缓存池中
                }
            }
            parent.removeView(view);
        }
    }

    public T getItem(int index) {
        if (items == null) {
            return null;
        }
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public List<V> getViews() {
        return views;
    }

    /**
     * Only replaces the data; views change on the next refresh.
     */
    public void setItem(int index, T t) throws IllegalAccessException {
        if (index >= items.size() || index < 0) {
            throw new IllegalAccessException("替换数据不存在");
        }
        items.set(index, t);
    }

    /**
     * Example: 3 items and 5 views drops the last 2 views; 5 items and 3 views appends 2 obtained
     * views. Every view is rebound afterwards, not only new ones.
     */
    public void refresh() {
        int sourceCount = items.size();
        int viewCount = views.size();
        if (viewCount > sourceCount) {
            removeViews(viewCount - sourceCount);
        } else if (viewCount < sourceCount) {
            for (int i = 0; i < sourceCount - viewCount; i++) {
                V view = obtainView();
                // A pooled view may carry an earlier background, so new rows start transparent
                // before bindView runs.
                view.setBackgroundColor(Color.parseColor("#00000000"));
                parent.addView(view);
                views.add(view);
            }
        }
        for (int i = 0; i < sourceCount; i++) {
            V view = views.get(i);
            bindView(items.get(i), view, i);
        }
        parent.invalidate();
        parent.requestLayout();
    }
}
