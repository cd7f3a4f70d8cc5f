/*
 * Loads one stock's financial statements and shows them as a seven-row list. The inner code comes
 * from the fragment arguments in initView, or from updateViewContent when the stock changes.
 * requestData queues request 16 with that code. updateViewData sends the parsed FinanceTab to
 * showFinance, which builds one QuoteFinanceBean per list. The row index doubles as the adapter's
 * view type, so TITLES and the addAll order must stay aligned.
 */
package com.talrevel.stock.quotes;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.FinanceTab;
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceBean;
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDataBean;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.quotes.adapter.QuoteFinanceFragmentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 个股详情底部的财务页：请求 16（innercode）的财务报表，按 QuoteFinanceFragmentAdapter 的类型排成七行（行号即类型）：
 * 0 主要指标、1 利润表、3 资产负债表、5 现金流量表的图，2 / 4 / 6 各表最新一期的明细。
 */
public class QuoteFinanceFragment extends BaseFragment {

    /**
     * Indexed by row type. Each statement's title appears twice, for its chart row and its
     * latest-period row, and the seven entries must match the seven lists in showFinance.
     */
    private static final String[] TITLES = {"主要指标", "利润表", "利润表", "资产负债表", "资产负债表", "现金流量表", "现金流量表"};

    private String innerCode;
    private QuoteFinanceFragmentAdapter adapter;

    public static QuoteFinanceFragment newInstance(String innerCode) {
        Bundle args = new Bundle();
        // "EXTRA_INNER_CODE" is the same key read back in initView and updateViewContent.
        args.putString("EXTRA_INNER_CODE", innerCode);
        QuoteFinanceFragment fragment = new QuoteFinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateViewContent(Bundle data, boolean isRequestNow) {
        super.updateViewContent(data, isRequestNow);
        // A null bundle is ignored. With isRequestNow false, the new code is only stored and is
        // used by the next requestData.
        if (data != null) {
            innerCode = data.getString("EXTRA_INNER_CODE");
            if (isRequestNow) {
                requestData();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_finance;
    }

    @Override
    protected void initView(View view) {
        // After a stock change, the code set by updateViewContent is kept instead of being
        // replaced by the original argument.
        if (!isHasChangeStock()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows only appear once showFinance receives a response.
        adapter = new QuoteFinanceFragmentAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        requestData();
    }

    @Override
    public void requestData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 16 carries one key-value pair, "innercode". updateViewData matches the same ID.
        requestContext.setRequestID(16);
        List<KeyValueData> keyValueData = new ArrayList<>();
        keyValueData.add(new KeyValueData("innercode", innerCode));
        requestContext.setKeyValueDatas(keyValueData);
        requestContext.setFragmentRequest(true);
        // The request is only queued through the base class here; its result comes back via
        // updateViewData.
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestID, String result, String otherInfors) {
        if (requestID == 16) {
            // Responses for other request IDs are ignored by this fragment.
            parseData(JsonResolver.parseData(result, FinanceTab.class), this::showFinance);
        }
    }

    private void showFinance(FinanceTab tab) {
        List<List<QuoteFinanceDataBean>> lists = new ArrayList<>();
        // This order fixes the types 0 to 6: key indicators, income list, latest income, balance
        // list, latest balance, cash-flow list, latest cash flow.
        Collections.addAll(lists, tab.getListKeyIndicators(), tab.getListIncome(), tab.getLatestIncome(), tab.getListBalance(),
                tab.getLatestBalance(), tab.getListCashFlow(), tab.getLatestCashFlow());
        List<QuoteFinanceBean> rows = new ArrayList<>();
        for (int type = 0; type < lists.size(); type++) {
            // 没有报告的表不成行，后面的行号就对不上类型，所以整页不显示
            if (lists.get(type) == null || lists.get(type).isEmpty()) {
                adapter.setNewData(new ArrayList<>());
                return;
            }
            // Type and title share the same index, so both shift together if the list order
            // changes.
            rows.add(new QuoteFinanceBean(type, TITLES[type], 0, 0, lists.get(type), false));
        }
        // Reached only when all seven lists are non-empty; it replaces any earlier rows in one
        // call.
        adapter.setNewData(rows);
    }
}
