/*
 * Renders each order entity as one row of the commission list: symbol, side tag, hh:mm:ss time,
 * price, quantity, filled quantity and a status text. The status code decides the status text
 * color and how the action button looks. Clicks on that button go through BaseQuickAdapter's
 * item-child click handling. listType is held here so the hosting list can record which list kind
 * the adapter serves.
 */
package com.talrevel.trade.hx.adapter;

import androidx.core.content.ContextCompat;

import com.module.common.widget.superview.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.trade.R;
import com.talrevel.trade.co.entity.TradeSideTagEnum;
import com.talrevel.trade.hx.entity.TradeHxListFragmentEnum;
import com.talrevel.trade.hx.entity.TradeHxTradeEntity;
import com.talrevel.trade.util.TradeUtil;

public final class TradeHXCommissionAdapter extends BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder> {

    /**
     * Starts as the sale-commission type from TradeHxListFragmentEnum, and setListType overwrites
     * it with any int.
     */
    public int listType;

    public TradeHXCommissionAdapter() {
        super(R.layout.view_trade_commission_view);
        this.listType = TradeHxListFragmentEnum.SALE_COMMISSION.getType();
    }

    public final void setListType(int type) {
        this.listType = type;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TradeHxTradeEntity item) {
        bindEntity(baseViewHolder, item);
    }

    public void bindEntity(BaseViewHolder helper, TradeHxTradeEntity item) {
        // A null entity returns before anything is set, so the recycled row keeps whatever it
        // showed last.
        if (item == null) {
            return;
        }

        helper.setText(R.id.stockNameTxt, item.getSymbol());
        TradeSideTagEnum tagEnum = item.getTagEnum();
        helper.setText(R.id.stockTradeSide, tagEnum.getValue());
        // The side tag enum supplies the activated and enabled flags, which carry its styling
        // state onto the tag view.
        helper.getView(R.id.stockTradeSide).setActivated(tagEnum.isActivated());
        helper.getView(R.id.stockTradeSide).setEnabled(tagEnum.isEnabled());
        helper.setText(R.id.stockTimeTxt, TradeUtil.INSTANCE.formatTime(item.getInsertTime(), TradeUtil.INSTANCE.getHhmmssTimeFormat()));
        helper.setText(R.id.stockPriceTxt, item.getPriceText());
        helper.setText(R.id.stockPositionTxt, item.getQuantity());
        helper.setText(R.id.stockCanSellTxt, item.getFilledQuantity());
        helper.setText(R.id.stockProfitTxt, item.getCommonssionStatus());
        // Status 4 draws the status text in Base_NC4, and every other status uses Base_NC1.
        helper.setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, item.getStatus() == 4 ? R.color.Base_NC4 : R.color.Base_NC1));

        helper.addOnClickListener(R.id.stockHandleBtn);
        // setGone(id, visible) shows the button when the flag is true. Status 4 hides it, status 7
        // shows it greyed and unclickable, and any other status shows it only when the entity can
        // be cancelled.
        switch (item.getStatus()) {
            case 4:
                helper.setGone(R.id.stockHandleBtn, false);
                break;
            case 7:
                helper.setGone(R.id.stockHandleBtn, true);
                SuperButton stockHandleBtn7 = helper.getView(R.id.stockHandleBtn);
                stockHandleBtn7.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC3));
                stockHandleBtn7.setStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC3));
                stockHandleBtn7.setClickable(false);
                break;
            // Colors and clickability are set again here because a recycled row may still carry
            // the greyed, unclickable state from a status-7 item.
            default:
                helper.setGone(R.id.stockHandleBtn, item.getCanCancel());
                SuperButton stockHandleBtn = helper.getView(R.id.stockHandleBtn);
                stockHandleBtn.setTextColor(ContextCompat.getColor(mContext, R.color.Base_NC13));
                stockHandleBtn.setStrokeColor(ContextCompat.getColor(mContext, R.color.Base_NC13));
                stockHandleBtn.setClickable(true);
                break;
        }

    }
}
