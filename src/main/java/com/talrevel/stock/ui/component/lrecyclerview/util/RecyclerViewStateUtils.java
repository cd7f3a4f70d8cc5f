package com.talrevel.stock.ui.component.lrecyclerview.util;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.view.LoadingFooter;

/** Reads and sets the LoadingFooter state of a list whose adapter is an LRecyclerViewAdapter. */
public class RecyclerViewStateUtils {

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null) footer.setState(state);
    }

    /**
     * Shows state on the footer when the list holds at least pageSize rows (a shorter list is one page, nothing
     * more to load); errorListener retries on a NetWorkError footer.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (activity == null || activity.isFinishing() || !(recyclerView.getAdapter() instanceof LRecyclerViewAdapter)) {
            return;
        }
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize) return;
        LoadingFooter footer = adapter.getFooterView();
        if (footer == null) return;
        footer.setState(state);
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof LRecyclerViewAdapter) {
            return ((LRecyclerViewAdapter) recyclerView.getAdapter()).getFooterView();
        }
        return null;
    }
}
