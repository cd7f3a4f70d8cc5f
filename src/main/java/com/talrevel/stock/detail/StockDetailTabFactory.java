package com.talrevel.stock.detail;

import com.talrevel.stock.fragment.basic.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情底部标签页，顺序与 MarketTypeResolver.getTabTitles 的标题一致。
 * 资金（quotes.QuotesDetailsFundFragment）和新三板简况（fragment.ProfileXSBHomeFragment）还缺 ChartUtils、
 * QuotesDetailsFundData、XsbCompanyBrief、CompanyBriefResolver，编得过之后再加进来；在那之前没有标签页。
 */
public class StockDetailTabFactory {

    public static List<BaseFragment> createTabFragments(String stockMarket, String innerCode, String stockName, String stockCode,
                                                        int isEtf, boolean isStockConnect, boolean isKCB) {
        return new ArrayList<>();
    }
}
