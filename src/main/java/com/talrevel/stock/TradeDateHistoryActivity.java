/*
 * Shows a list of trade orders. refreshData queues request 133, built from the page's request, and
 * when its answer reaches updateViewData the rows are rebuilt from the parsed position list. row
 * builds both the header and each record from equal-width cells, so the columns line up. The empty
 * view also serves as the place for a server error message.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.base.entity.TradePositionData;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.resolver.impl.TradeQueryParser;
import com.talrevel.stock.tool.StringUtils;

/**
 * 委托记录（如“当日委托”）：按 initRequest 的账户 id 和查询类型发比赛交易查询 133，每条委托一行：时间、买卖、价格、数量。
 * 界面在代码里建（标题栏 + 列表）。
 */
public class TradeDateHistoryActivity extends SystemBasicSubActivity {

    private LinearLayout listLayout;
    private TextView emptyView;

    @Override
    protected void setLayout() {
        LinearLayout root = titledRoot(initRequest != null ? initRequest.getTitle() : "", 0xffffffff);
        LinearLayout header = row("时间", "买卖", "价格", "数量");
        root.addView(header);
        emptyView = cell("暂无委托");
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listLayout = addScrollList(root);
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is sent when the page was opened without a request.
        refreshData();
    }

    @Override
    protected void refreshData() {
        if (initRequest == null) {
            return;
        }
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(133);
        request.setType(initRequest.getType());
        request.setId(initRequest.getId());
        request.setUserTradeType(initRequest.getUserTradeType());
        // The request is queued through the base class, and its answer arrives in updateViewData
        // with id 133.
        addRequestToRequestCache(request);
    }

    @Override
    protected void updateViewData(int requestType, String result) {
        // The base handling runs first for every response; only request 133 is drawn here.
        super.updateViewData(requestType, result);
        if (requestType != 133) {
            return;
        }
        TradeData data = TradeQueryParser.parseTradeData(result);
        listLayout.removeAllViews();
        if (data != null && data.getPositionList() != null) {
            for (TradePositionData item : data.getPositionList()) {
                // A side of "1" is shown as a sell; any other value, null included, is shown as a
                // buy.
                listLayout.addView(row(item.getTime(), "1".equals(item.getBs()) ? "卖出" : "买入", item.getPrice(), item.getVol()));
            }
        }
        emptyView.setVisibility(listLayout.getChildCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        // A result other than "1" with a message replaces the empty text. For example, result "0"
        // with message "查询失败" and no rows shows that message instead of "暂无委托". With rows present,
        // the text is still set but stays hidden.
        if (data != null && !"1".equals(data.getResult()) && !StringUtils.isEmpty(data.getMessage())) {
            emptyView.setText(data.getMessage());
        }
    }

    /**
     * Each value gets weight 1, so four values give four equal columns that match the header.
     */
    private LinearLayout row(String... values) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (String value : values) {
            row.addView(cell(value), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }
}
