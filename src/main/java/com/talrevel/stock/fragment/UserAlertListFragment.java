/*
 * Lists a user's price alerts for one market type and lets them be opened or deleted. onCreateView
 * reads the type and wires a BaseQuickAdapter; each onResume sends request 274 with the user token
 * and type, and show puts the answer into the adapter. In edit mode, switched by the host through
 * enterEditMode and exitEditMode, rows show a delete button that sends request 279 and reloads;
 * outside it, tapping a row opens that stock's alert page.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.UserAlertListActivity;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockAlertData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒管理的一页：type 1 沪深、2 港股、3 美股的股价提醒（请求 274，按 type 取）；点一行改这只股票的提醒，
 * 编辑状态下每行可删除（请求 279）。274 / 279 的编号代码里没有，取的是未用的号。
 */
public class UserAlertListFragment extends Fragment {
    private int type;
    private boolean editing;
    private AlertAdapter adapter;
    private TextView emptyView;

    public static UserAlertListFragment newInstance(int type) {
        UserAlertListFragment fragment = new UserAlertListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Type defaults to 1 when the arguments or the key are missing.
        type = getArguments() != null ? getArguments().getInt("type", 1) : 1;
        View view = inflater.inflate(R.layout.fragment_user_alert_list, container, false);
        emptyView = view.findViewById(R.id.alertEmpty);
        RecyclerView recyclerView = view.findViewById(R.id.alertList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlertAdapter();
        // Row taps open the alert; the only child view registered in convert is the delete button,
        // so child taps delete.
        adapter.setOnItemClickListener((a, v, position) -> openAlert(adapter.getItem(position)));
        adapter.setOnItemChildClickListener((a, v, position) -> delete(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so the list is current whenever the page comes back to the
        // front.
        load();
    }

    private void load() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("type", type));
        // A failed request is shown like an empty answer: no rows and the empty text.
        NetworkRequest.request(274, params, StockAlertData.class, this::show, e -> show(null));
    }

    private void show(StockAlertData data) {
        // Answers can arrive after the fragment is removed; then the adapter and views are left
        // alone.
        if (!isAdded()) {
            return;
        }
        // Null data or a null list become an empty list, which makes the empty view visible.
        List<StockAlertData.Alert> list = data == null || data.getList() == null ? new ArrayList<>() : data.getList();
        adapter.setNewData(list);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openAlert(StockAlertData.Alert alert) {
        // Taps while editing and null items open nothing; the stock request carries -1 and the
        // alert's codes, name and market, and the host must be a SystemBasicActivity.
        if (editing || alert == null) {
            return;
        }
        ((SystemBasicActivity) getActivity()).moveNextActivity(AlertStockActivity.class, RequestContextFactory.createStockRequest(-1,
                alert.getInnercode(), alert.getStockcode(), alert.getStockname(), alert.getMarket()));
    }

    private void delete(StockAlertData.Alert alert) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("innercode", alert.getInnercode()));
        // On success the whole list is fetched again rather than the row removed locally; on
        // failure a toast shows and the rows stay as they were.
        NetworkRequest.request(279, params, result -> load(), e -> ToastTool.showToast("删除失败"));
    }

    public void enterEditMode() {
        setEditMode(true);
    }

    public void exitEditMode() {
        setEditMode(false);
    }

    private void setEditMode(boolean editing) {
        // notifyDataSetChanged makes convert run again for every row, so delete buttons appear or
        // vanish at once; the host must be a UserAlertListActivity.
        this.editing = editing;
        adapter.notifyDataSetChanged();
        ((UserAlertListActivity) getActivity()).setEditing(editing);
    }

    private class AlertAdapter extends BaseQuickAdapter<StockAlertData.Alert, BaseViewHolder> {
        AlertAdapter() {
            super(R.layout.item_user_alert, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAlertData.Alert item) {
            helper.setText(R.id.alertStockName, item.getStockname() + " " + item.getStockcode());
            helper.setText(R.id.alertConditions, conditions(item));
            // The flag passed is the visible state, so the delete button shows only while editing.
            helper.setGone(R.id.alertDelete, editing);
            // Routes delete taps to the item child click listener set in onCreateView.
            helper.addOnClickListener(R.id.alertDelete);
        }
    }

    /** 设了的条件，如“股价高于 1700  涨幅超过 5%” */
    private static String conditions(StockAlertData.Alert item) {
        // Parts appear in this order; with only down "10" and fall "3" set, the text is "股价低于 10
        // 跌幅超过 3%".
        StringBuilder sb = new StringBuilder();
        append(sb, "股价高于 ", item.getUp(), "");
        append(sb, "股价低于 ", item.getDown(), "");
        append(sb, "涨幅超过 ", item.getRise(), "%");
        append(sb, "跌幅超过 ", item.getFall(), "%");
        return sb.toString();
    }

    private static void append(StringBuilder sb, String label, String value, String unit) {
        // Empty values are skipped, and two spaces go before a part only when text already exists,
        // so no separator leads the result.
        if (!StringUtils.isEmpty(value)) {
            sb.append(sb.length() > 0 ? "  " : "").append(label).append(value).append(unit);
        }
    }
}
