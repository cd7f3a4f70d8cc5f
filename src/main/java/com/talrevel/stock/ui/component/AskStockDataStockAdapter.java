/*
 * Shows stock entries as rows with name, price and a coloured change rate. Each row's tag holds
 * its StockData, and one shared listener opens the stock detail screen from it. The market type is
 * resolved from the entry's market, and the inner code, stock code, name and raw market are passed
 * along with it.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;

public class AskStockDataStockAdapter extends RecyclerListBaseAdapter<AskStockReplyData.StockData>{

    Context context;

    /**
     * A single listener serves all rows and ignores views that have no StockData tag.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AskStockReplyData.StockData data= (AskStockReplyData.StockData) v.getTag();
            if(data==null) return;
            // The market value is used twice: once turned into a market type by
            // MarketTypeResolver, and once passed unchanged.
            StockNavigator.openStockDetail(MarketTypeResolver.resolve(data.getMarket()),data.getInnercode(),data.getStockcode(),data.getStockName(),data.getMarket());
        }
    };

    public AskStockDataStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root layout params from XML are not
        // applied. onBindViewHolder makes up for this.
        View view = LayoutInflater.from(context).inflate(R.layout.ask_stock_chat_data_stock, null);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskStockReplyData.StockData stockData = mDataList.get(position);
        // Despite its name, this variable holds a StockViewHolder.
        StockViewHolder sectionViewHolder=(StockViewHolder) holder;
        // Full width, content height, set on every bind because the row was inflated without a
        // parent.
        sectionViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sectionViewHolder.itemView.setTag(stockData);
        sectionViewHolder.itemView.setOnClickListener(clickListener);
        sectionViewHolder.stockNameText.setText(stockData.getStockName());
        // The price is formatted with the same formatRate call used for the rate. Only the rate
        // text is coloured.
        sectionViewHolder.priceText.setText(ColorUtil.formatRate(stockData.getPrice()));
        sectionViewHolder.rateText.setTextColor(ColorUtil.getRateColor(stockData.getUpDownRate()));
        sectionViewHolder.rateText.setText(ColorUtil.formatRate(stockData.getUpDownRate()));

    }



    /**
     * Looks up the name, price and rate TextViews once per row.
     */
    class StockViewHolder extends RecyclerView.ViewHolder{

        TextView stockNameText;
        TextView priceText;
        TextView rateText;

        public StockViewHolder(View itemView) {
            super(itemView);
            stockNameText = (TextView) itemView.findViewById(R.id.stock_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            rateText = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }
}
