package com.talrevel.stock.fragment.daytrade.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.fragment.daytrade.entity.ColumnEntity;

/**
 * Single-layout adapter for column tiles, each showing an image and a title.
 */
public class MarketDayTradeColumnAdapter extends BaseQuickAdapter {

    public MarketDayTradeColumnAdapter() {
        super(R.layout.item_market_day_trade_column);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ColumnEntity) item);
    }

    protected void bindItem(BaseViewHolder helper, ColumnEntity item) {
        ImageView imageView = helper.getView(R.id.iv_column);
        // Glide loads the URL when it is non-null. The placeholder shows until the image loads,
        // or in place of an image when there is no URL.
        if (null != item.getImageUrl()) {
            Glide.with(mContext)
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.mis_default_error)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.mis_default_error)
                    .into(imageView);
        }

        helper.setText(R.id.tv_title_column_item, item.getTitle());
    }
}
