package com.talrevel.trade.t1.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.trade.R;

import app.trade.model.OrderListItemEntity;

/**
 * Rows of a followed strategy's orders: name / code, side / time, price / quantity, status / filled
 * quantity. The status (R.id.status_actv) is a child click, which shows the status note.
 */
public class T1StrategyTradeRecordAdapter extends BaseQuickAdapter<OrderListItemEntity, BaseViewHolder> {

    public T1StrategyTradeRecordAdapter() {
        super(0);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View row = T1StrategyFollowPositionAdapter.columnsRow(parent.getContext(), 4);
        TextView status = T1StrategyFollowPositionAdapter.cell(row, 3, 0);
        status.setId(R.id.status_actv);
        // A long note is cut here; a tap on it shows it whole.
        status.setSingleLine(true);
        status.setEllipsize(TextUtils.TruncateAt.END);
        return createBaseViewHolder(row);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListItemEntity item) {
        View row = helper.itemView;
        T1StrategyFollowPositionAdapter.cell(row, 0, 0).setText(item.getSecurityName());
        T1StrategyFollowPositionAdapter.cell(row, 0, 1).setText(item.getSecurityId());
        TextView side = T1StrategyFollowPositionAdapter.cell(row, 1, 0);
        side.setText(item.sideNote);
        T1StrategyFollowPositionAdapter.cell(row, 1, 1).setText(item.addTimeNote);
        T1StrategyFollowPositionAdapter.cell(row, 2, 0).setText(item.getPrice());
        T1StrategyFollowPositionAdapter.cell(row, 2, 1).setText(item.getQuantity());
        T1StrategyFollowPositionAdapter.cell(row, 3, 0).setText(item.getOrderStatusNote());
        T1StrategyFollowPositionAdapter.cell(row, 3, 1).setText(item.getTradeQty());
        helper.addOnClickListener(R.id.status_actv);
    }
}
