// Stand-in for sticky-headers-recyclerview 0.4 (com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener),
// over the AndroidX RecyclerView: reports taps on drawn headers to its OnHeaderClickListener.
package com.timehop.stickyheadersrecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final StickyRecyclerHeadersDecoration decoration;
    private final GestureDetector detector;
    private OnHeaderClickListener listener;

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        this.detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = decoration.findHeaderPositionUnder(recyclerView, (int) e.getX(), (int) e.getY());
                if (position < 0 || listener == null) return false;
                View header = decoration.getHeaderView(recyclerView, position);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Here the header id becomes -1 when the RecyclerView's adapter is not a
                // StickyRecyclerHeadersAdapter. In that case the library's touch listener throws
                // IllegalStateException instead.
                long id = adapter instanceof StickyRecyclerHeadersAdapter ? ((StickyRecyclerHeadersAdapter) adapter).getHeaderId(position) : -1;
                listener.onHeaderClick(header, position, id);
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        return listener != null && detector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
