// Stand-in for sticky-headers-recyclerview 0.4 (com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration),
// over the AndroidX RecyclerView: leaves room above the first row of each header group, draws the
// group's header there, and keeps the header of the top group pinned to the top of the list until
// the next group's header pushes it up.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reserves room for each group's header above the group's first row, draws it there and pins the
 * top group's header. Offsets and drawing are worked out only above rows, for a vertical list that
 * is not reversed. The library's decoration also handles horizontal and reversed
 * LinearLayoutManager layouts.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final LongSparseArray<View> headers = new LongSparseArray<>();
    private final java.util.Map<View, Rect> drawn = new java.util.HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    public void invalidateHeaders() {
        headers.clear();
    }

    private boolean startsGroup(int position) {
        if (position < 0 || adapter.getHeaderId(position) < 0) return false;
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        View header = headers.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(id, header);
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawn.clear();
        int count = parent.getChildCount();
        if (count == 0 || adapter.getItemCount() == 0) return;
        int left = parent.getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) continue;
            if (i != 0 && !startsGroup(position)) continue;
            if (adapter.getHeaderId(position) < 0) continue;
            View header = getHeaderView(parent, position);
            int top;
            if (i == 0) {
                top = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());
                View next = nextGroupChild(parent, i + 1);
                if (next != null) {
                    int nextHeaderTop = next.getTop() - getHeaderView(parent, parent.getChildAdapterPosition(next)).getHeight();
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                }
            } else {
                top = child.getTop() - header.getHeight();
            }
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            drawn.put(header, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
        }
    }

    private View nextGroupChild(RecyclerView parent, int from) {
        for (int i = from; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && startsGroup(position)) return child;
        }
        return null;
    }

    /** Adapter position of the header drawn at (x, y), or -1. */
    public int findHeaderPositionUnder(RecyclerView parent, int x, int y) {
        for (java.util.Map.Entry<View, Rect> entry : drawn.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    int position = parent.getChildAdapterPosition(parent.getChildAt(i));
                    if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()
                            && headers.get(adapter.getHeaderId(position)) == entry.getKey()) {
                        return position;
                    }
                }
            }
        }
        return -1;
    }
}
