/*
 * Renders the view-type-5 feed row, a horizontal strip of hot stocks. convert casts the row item
 * to FindDataType and passes its data, a list of HotStockData.Stock, to convertHotStock. That
 * method builds a new horizontal layout manager and a new HotStockAdapter on every bind. The inner
 * adapter fills each stock cell and opens the stock on tap, using a StockDataContext built by
 * toStockDataContext. The change button receives the joined inner codes as its tag and is
 * registered as a child click, so the owning adapter handles that click.
 */
package com.talrevel.stock.activity.main.fragment.find.genius.provider;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataNewResponse;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.StringUtils;

import java.util.List;

public class FindHotStockItemProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        // This number must match what the owning adapter's getViewType returns for hot-stock rows,
        // or the row is routed elsewhere.
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_find_recommand_hotstock;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item, int position) {
        FindDataNewResponse.FindDataType dataType = (FindDataNewResponse.FindDataType) item;
        convertHotStock(helper, dataType, position);
    }

    public void convertHotStock(BaseViewHolder helper, FindDataNewResponse.FindDataType dataType, int position) {
        // getData is cast straight to a Stock list. If StringUtils.isEmpty judges that list empty,
        // the method returns before any view, adapter or tag is set.
        List<HotStockData.Stock> data = (List<HotStockData.Stock>) dataType.getData();
        if (StringUtils.isEmpty(data)) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView recyclerView = helper.getView(R.id.hotstockRecyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // The same list goes to the constructor and again to setNewData.
        HotStockAdapter adapter = new HotStockAdapter(R.layout.item_find_hotstock,data);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(data);

        // For example, stocks with inner codes 1001, 1002 and 1003 give the tag "1001,1002,1003".
        helper.setTag(R.id.changeStockBtn,joinInnerCodes(data));
        // This registers a child click with the outer adapter, whose listener can read the tag set
        // just above.
        helper.addOnClickListener(R.id.changeStockBtn);

    }


    public class HotStockAdapter extends BaseQuickAdapter<HotStockData.Stock, BaseViewHolder> {
        public HotStockAdapter(int layoutResId, @Nullable List<HotStockData.Stock> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotStockData.Stock item) {
            convertStock(helper, item);
        }

        protected void convertStock(BaseViewHolder helper, final HotStockData.Stock item) {

            helper.setText(R.id.hotstockName, item.getStockname());
            helper.setText(R.id.hotstockUpdownRate,item.getRate());
            helper.setTextColor(R.id.hotstockUpdownRate, ColorUtil.getRateColor(item.getRate()));
            helper.setText(R.id.hotstockDec,item.getDescription());

            // Only the cell's linearLayout29 responds to taps. item is final so the lambda can
            // capture it.
            helper.getView(R.id.linearLayout29).setOnClickListener(v -> onStockClick(item,v));

        }

        private void onStockClick(HotStockData.Stock item, View v) {
            StockNavigator.openStock(toStockDataContext(item));
        }
    }

    /**
     * Only code, inner code, market and name are copied. Other StockDataContext fields keep their
     * defaults.
     */
    private StockDataContext toStockDataContext(HotStockData.Stock stock) {
        StockDataContext stockDataContext = new StockDataContext();
        stockDataContext.setStockCode(stock.getStockcode());
        stockDataContext.setInnerCode(stock.getInnercode());
        stockDataContext.setStockMarket(stock.getMarket());
        stockDataContext.setStockName(stock.getStockname());
        return stockDataContext;
    }

    /**
     * Commas go only between entries, because the comma is skipped after the last index. An empty
     * list gives "".
     */
    private String joinInnerCodes(List<HotStockData.Stock> data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            builder.append(data.get(i).getInnercode());
            if (i != data.size()-1){
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
