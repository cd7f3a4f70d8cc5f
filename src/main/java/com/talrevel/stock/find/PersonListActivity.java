/*
 * Builds its screen in code and fills one list either with a user's stocks or with pages of
 * people. setLayout picks the title from initRequest and makes the empty label, the scrolling list
 * and a hidden more button. refreshData clears the list and sends request 32 or request 61, and
 * the callbacks add one clickable row per item. The page field links the friend callback to the
 * more button, which asks for the page after the last one loaded.
 */
package com.talrevel.stock.find;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.MyStock;
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment;
import com.talrevel.stock.data.entity.kotlinData.NewTopicLikePeopleData;
import com.talrevel.stock.data.entity.kotlinData.StockData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页“自选 / 关注 / 粉丝”数字打开的列表（StockNavigator.openUserStocks / openFriendList）：showTab 时是该用户的
 * 自选股（请求 32 带 userid），否则 friendType 2 是他关注的人、3 是他的粉丝（请求 61，按页，每行和点赞人一样）。
 * 点一行打开个股或用户主页。界面在代码里建（标题栏 + 列表）。
 */
public class PersonListActivity extends SystemBasicSubActivity {

    private LinearLayout listLayout;
    private TextView emptyView;
    private TextView moreView;
    /**
     * Last page index reported by request 61; it is zero until the first friend response arrives.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the list is requested here with the user's id, not queued from initRequest
        autoRequestFlag = false;
        super.onCreate(savedInstanceState);
        // refreshData uses listLayout and emptyView, so the views made in setLayout must exist
        // before this call.
        refreshData();
    }

    @Override
    protected void setLayout() {
        // If isShowTab is true the title is 自选. Otherwise friendType "2" gives 关注, and any other
        // value, including null, gives 粉丝.
        String title = initRequest.isShowTab() ? "自选" : "2".equals(initRequest.getFriendType()) ? "关注" : "粉丝";
        LinearLayout root = titledRoot(title, 0xffffffff);
        emptyView = cell("暂无数据");
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listLayout = addScrollList(root);
        moreView = cell("加载更多");
        moreView.setVisibility(View.GONE);
        // page is read at tap time, so after a response whose dataIndex is 2 the tap asks for
        // index 3.
        moreView.setOnClickListener(v -> requestFriends(page + 1));
        root.addView(moreView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void refreshData() {
        // Old rows are removed and the empty label is shown again; the first row added hides it.
        listLayout.removeAllViews();
        emptyView.setVisibility(View.VISIBLE);
        if (initRequest.isShowTab()) {
            List<KeyValueData> params = new ArrayList<>();
            params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
            params.add(new KeyValueData("userid", initRequest.getUserId()));
            mDisposables.add(NetworkRequest.request(32, params, MyStock.class, this::showStocks));
        } else {
            // A current page below 1, such as 0, is raised to 1 before the request.
            requestFriends(Math.max(1, initRequest.getCurPage()));
        }
    }

    private void requestFriends(int index) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("userid", initRequest.getUserId()));
        params.add(new KeyValueData("type", initRequest.getFriendType()));
        params.add(new KeyValueData("index", index));
        mDisposables.add(NetworkRequest.request(61, params, NewTopicLikePeopleData.class, this::showFriends));
    }

    private void showStocks(MyStock data) {
        // data.getList() is iterated directly, so the response must carry a list. An empty list
        // leaves the empty label showing.
        for (StockData stock : data.getList()) {
            addRow(stock.getStockname() + "  " + stock.getStockcode(), v -> StockNavigator.openStock(
                    MarketTypeResolver.getMarketType(stock.getMarket()), stock.getInnercode(), stock.getStockcode(),
                    stock.getStockname(), stock.getMarket()));
        }
    }

    private void showFriends(NewTopicLikePeopleData data) {
        // Taken from the response, not from the requested index, so the more button follows the
        // page the server reports.
        page = data.getData().getDataIndex();
        // Rows from each page are appended after the earlier ones rather than replacing them.
        for (NewTopicDataComment user : data.getData().getDataList()) {
            // The numeric user ID is turned into a string for openUserPage; 50 and true are passed
            // on unchanged.
            addRow(user.getUserName(), v -> StockNavigator.openUserPage(50, String.valueOf(user.getUserID()), user.getUserName(), true));
        }
        // The more button shows only while the total page count exceeds the page just loaded: with
        // 5 pages it hides once page 5 arrives.
        moreView.setVisibility(data.getData().getDataTotalPage() > page ? View.VISIBLE : View.GONE);
    }

    private void addRow(String text, View.OnClickListener open) {
        TextView row = cell(text);
        row.setOnClickListener(open);
        listLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(View.GONE);
    }
}
