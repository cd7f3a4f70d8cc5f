/*
 * Lists a board's constituent stocks in rows built in code. refreshData sends request 737 with the
 * board id, the market type, a start of 0 and an end of 30, and showList rebuilds the list from
 * the answer. setLayout creates the empty view and the scrolling list that showList fills, and
 * onCreate starts the first load once the base setup has run. Tapping a row opens that stock's
 * detail page.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股 / 美股板块的成分股排行：initRequest 带板块 id（plateid）、板块名（mainTitleName）和市场类型（type：港股 0，美股 5），
 * 按榜单请求 737（block = 板块 id）取前 30 只，每行名称、代码和榜单数值，点一行进个股详情。界面在代码里建。
 */
public class StockRankingNewActivity extends SystemBasicSubActivity {

    /**
     * Sent as the end index, so one request covers start 0 through this value.
     */
    private static final int PAGE_SIZE = 30;

    private LinearLayout listLayout;
    private TextView emptyView;

    @Override
    protected void setLayout() {
        LinearLayout root = titledRoot(initRequest != null ? initRequest.getMainTitleName() : "", 0xffffffff);
        TextView refresh = cell("刷新");
        // The refresh cell is added to the root's first child, which places it in the title bar
        // rather than in the list.
        refresh.setId(R.id.titleRefreshBtn);
        ((LinearLayout) root.getChildAt(0)).addView(refresh);
        emptyView = cell("暂无数据");
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listLayout = addScrollList(root);
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshData does nothing when the page was opened without a request.
        refreshData();
    }

    @Override
    protected void refreshData() {
        if (initRequest == null) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("block", initRequest.getPlateid()));
        params.add(new KeyValueData("sort", 1));
        params.add(new KeyValueData("type", initRequest.getType()));
        params.add(new KeyValueData("start", 0));
        params.add(new KeyValueData("end", PAGE_SIZE));
        // The subscription is kept in mDisposables, and showList receives the parsed
        // StockRiseFail.
        mDisposables.add(NetworkRequest.request(737, params, StockRiseFail.class, this::showList));
    }

    private void showList(StockRiseFail result) {
        // The old rows are cleared first, so a refresh replaces the list instead of adding to it.
        listLayout.removeAllViews();
        if (result != null && result.getList() != null) {
            for (StockRiseFail.ItemData item : result.getList()) {
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Name and code share one cell on two lines. Every cell gets weight 1, so a row
                // with three inner values splits into four equal columns.
                row.addView(cell(item.getStockname() + "\n" + item.getStockcode()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (item.getInnerList() != null) {
                    for (String value : item.getInnerList()) {
                        row.addView(cell(value), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    }
                }
                row.setOnClickListener(v -> moveToStock(item.getInnercode(), item.getStockcode(), item.getStockname(), item.getMarket()));
                listLayout.addView(row);
            }
        }
        // A null result, a null list and an empty list all leave zero rows, and the empty view is
        // then shown.
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
