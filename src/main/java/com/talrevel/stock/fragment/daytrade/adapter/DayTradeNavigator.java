package com.talrevel.stock.fragment.daytrade.adapter;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeCardEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeIndexEntity;
import com.talrevel.stock.image.basic.ColorUtil;

/**
 * Where the intraday page's rows lead (the stock page for a quick trade, the order page for a trade; direction 0
 * long, 1 short) and how its card rows are bound.
 */
public class DayTradeNavigator {
    /** tradeType of a target traded from its stock page rather than the order page. */
    private static final int QUICK_TRADE = 1;

    public static boolean useQuickTrade(int tradeType) {
        return tradeType == QUICK_TRADE;
    }

    public static void openQuickTrade(String innerCode, String stockCode, String stockName, String stockMarket) {
        StockNavigator.openStock(MarketTypeResolver.getMarketType(stockMarket), innerCode, stockCode, stockName, stockMarket);
    }

    public static void openTrade(String innerCode, String stockCode, String stockName, String stockMarket, int direction) {
        StockNavigator.moveToTrade(MarketTypeResolver.getMarketType(stockMarket), stockCode, String.valueOf(direction),
                "0", stockMarket, "", "");
    }

    public static void openIndexTrade(String innerCode, String stockCode, String stockName, String stockMarket,
                                      int direction, String tradeParam) {
        StockNavigator.moveToTrade(MarketTypeResolver.getMarketType(stockMarket), stockCode, String.valueOf(direction),
                tradeParam, stockMarket, "", "");
    }

    /** The change colour, faint, as a background. */
    public static int getRateBackground(String upDownRate) {
        return ColorUtils.setAlphaComponent(ColorUtil.getRateColor(upDownRate), 0x1A);
    }

    /** A stock card: name, change, reason; trade buttons as for a news row; clickable adds their clicks. */
    public static void bindCard(BaseViewHolder helper, DayTradeCardEntity entity, Context context, boolean clickable) {
        helper.setText(R.id.stock_name, entity.getStockName());
        helper.setText(R.id.stock_updown_rate, entity.getUpDownRate());
        helper.setTextColor(R.id.stock_updown_rate, ColorUtil.getRateColor(entity.getUpDownRate()));
        helper.setText(R.id.content, entity.getReason());
        boolean tradeable = MarketTypeResolver.isTradeable(entity.getMarketCode());
        helper.setGone(R.id.trade_btn, tradeable);
        helper.setGone(R.id.do_more_btn, !tradeable && entity.getDoMoreFlag() == 1);
        helper.setGone(R.id.do_short_btn, !tradeable && entity.getDoShortFlag() == 1);
        if (clickable) {
            helper.addOnClickListener(R.id.trade_btn);
            helper.addOnClickListener(R.id.do_more_btn);
            helper.addOnClickListener(R.id.do_short_btn);
        }
    }

    /** An intraday target: name, price and change; a tap on it trades it. */
    public static void bindIndexCard(BaseViewHolder helper, DayTradeIndexEntity entity, Context context) {
        int color = ColorUtil.getRateColor(entity.getUpDownRate());
        helper.setText(R.id.name, entity.getName());
        helper.setText(R.id.price, entity.getPrice());
        helper.setTextColor(R.id.price, color);
        helper.setText(R.id.value, entity.getUpDownRate());
        helper.setTextColor(R.id.value, color);
        helper.addOnClickListener(R.id.content);
    }
}
