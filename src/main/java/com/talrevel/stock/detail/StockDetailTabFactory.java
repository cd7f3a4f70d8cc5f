/*
 * Builds the bottom tab pages of the stock detail screen from the stock's market string alone.
 * Each market rule is checked in turn and the matching fragments are appended to one list.
 * innerCode goes to every page, and the block page also gets the stock's name and code.
 */
package com.talrevel.stock.detail;

import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.fragment.ProfileXSBHomeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.quotes.BlockFragment;
import com.talrevel.stock.quotes.QuoteFinanceFragment;
import com.talrevel.stock.quotes.QuotesDetailsFundFragment;
import com.talrevel.stock.quotes.StockZijinTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情底部标签页，顺序与 MarketTypeResolver.getTabTitles 的标题一致。
 * 板块：成分股（quotes.BlockFragment）；沪深个股：资金（quotes.StockZijinTabFragment：资金流向、北向资金、融资融券、龙虎榜）、财务（quotes.QuoteFinanceFragment：财务报表）；
 * 基金：资金（quotes.QuotesDetailsFundFragment：资金流向图）；新三板：简况（fragment.ProfileXSBHomeFragment）。
 */
public class StockDetailTabFactory {

    public static List<BaseFragment> createTabFragments(String stockMarket, String innerCode, String stockName, String stockCode,
                                                        int isEtf, boolean isStockConnect, boolean isKCB) {
        // The checks are separate ifs, not else-ifs, so a market that passes several of them adds
        // every matching page in the order below. A market that passes none gives an empty list.
        List<BaseFragment> fragments = new ArrayList<>();
        if (MarketTypeResolver.isHSMarket(stockMarket) && !MarketTypeResolver.isHsExcluded(stockMarket)) {
            fragments.add(StockZijinTabFragment.FragmentFactory.newInstance(innerCode));
            fragments.add(QuoteFinanceFragment.newInstance(innerCode));
        }
        if (MarketTypeResolver.getMarketType(stockMarket) == MarketTypeResolver.TYPE_FUND) {
            fragments.add(QuotesDetailsFundFragment.newInstance(innerCode, stockMarket));
        }
        if (MarketTypeResolver.isBlockMarket(stockMarket)) {
            fragments.add(BlockFragment.Companion.newInstance(innerCode, stockMarket, stockName, stockCode));
        }
        // The literal comes first in the equals call, so a null stockMarket simply fails this test
        // here.
        if ("20".equals(stockMarket)) {
            fragments.add(ProfileXSBHomeFragment.newInstance(innerCode));
        }
        return fragments;
    }
}
