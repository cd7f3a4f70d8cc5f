package com.talrevel.stock.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared list of the community tabs (HotFragment, BlockFragment, ActivityFragment): one line per
 * item of the answer the host Bbs1Activity hands over in updateViewData.
 */
abstract class ForumListFragment extends BaseFragment {

    /** 1: the answer is the first page and replaces the list; otherwise it is appended. */
    public int mode = 1;

    private final List<String> items = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
            new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    TextView text = new TextView(parent.getContext());
                    text.setPadding(30, 24, 30, 24);
                    return new RecyclerView.ViewHolder(text) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(items.get(position));
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_list_layout;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /** The lines to show for one answer; null when it does not parse. */
    protected abstract List<String> parseItems(String result);

    /** The request whose answers this list shows (the host hands every answer to each of its fragments). */
    protected abstract int requestId();

    @Override
    public void updateViewData(int requestID, String result) {
        if (requestID != requestId()) {
            return;
        }
        List<String> lines = parseItems(result);
        if (lines == null) {
            return;
        }
        if (mode == 1) {
            items.clear();
        }
        items.addAll(lines);
        adapter.notifyDataSetChanged();
    }
}
