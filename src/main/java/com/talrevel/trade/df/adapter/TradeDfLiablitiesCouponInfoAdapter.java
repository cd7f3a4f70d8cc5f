/*
 * Shows coupon liability rows in a RecyclerView and groups them under sticky headers keyed by each
 * row's status. The owning TradeDfListFragment is handed in through attachTo, and the click
 * handler and header binding both read rows by position through getItem. A tap first offers the
 * security to the delegate's parent fragment when that parent implements AccountActionListener. If
 * the parent does not take it, the stock detail page opens instead. Rows with status 0 get an
 * empty header, and any other status gets a titled header.
 */
package com.talrevel.trade.df.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.trade.R;
import com.talrevel.trade.co.fragment.BaseTradeListFragment;
import com.talrevel.trade.df.entity.TradeDfTradeEntity;
import com.talrevel.trade.df.fragment.TradeDfListFragment;
import com.talrevel.trade.hx.navigation.HxNavigationKt;

import financing.header.ui.AccountActionListener;
import financing.header.ui.ListFragmentBinder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * Lists coupon liabilities, grouped under sticky headers by their status.
 */
public final class TradeDfLiablitiesCouponInfoAdapter extends BaseQuickAdapter implements ListFragmentBinder, StickyRecyclerHeadersAdapter {

    /**
     * Set only by attachTo and null until then; every use checks it, so a tap before attaching
     * does nothing.
     */
    private TradeDfListFragment delegate;

    public TradeDfLiablitiesCouponInfoAdapter() {
        super(R.layout.view_trade_df_liablities_coupon_info);
        // The parent fragment may take the selected security itself; otherwise the stock detail page is opened.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                TradeDfTradeEntity item = (TradeDfTradeEntity) getItem(position);
                Fragment mFragment = TradeDfLiablitiesCouponInfoAdapter.this.getDelegate();
                Fragment parentFragment = mFragment != null ? mFragment.getParentFragment() : null;
                // Only a parent that implements AccountActionListener can take the tap; any other
                // parent, or a missing delegate, leaves this null.
                AccountActionListener accountActionListener = parentFragment instanceof AccountActionListener
                        ? (AccountActionListener) parentFragment : null;
                // The listener receives the delegate's fragment type, or null when there is no
                // delegate. Only a result identical to Boolean.TRUE counts as handled, so false,
                // null or no listener all fall through to the detail page.
                if ((accountActionListener != null ? accountActionListener.handleAction(TradeDfLiablitiesCouponInfoAdapter.this.getDelegate() != null
                        ? TradeDfLiablitiesCouponInfoAdapter.this.getDelegate().getFragmentType() : null) : null) == Boolean.TRUE) {
                    accountActionListener.showMessage(item != null ? item.getSecurityId() : null);
                    BaseTradeListFragment listFragment = TradeDfLiablitiesCouponInfoAdapter.this.getDelegate();
                    if (listFragment != null) {
                        RecyclerView recyclerView = listFragment.getRecyclerView();
                        if (recyclerView != null) {
                            // Once the parent has taken the security, the list jumps back to its
                            // first row.
                            recyclerView.scrollToPosition(0);
                        }
                    }
                } else {
                    // Opening the detail page needs an attached fragment, so without a delegate
                    // the tap is dropped.
                    TradeDfListFragment tradeFragment = TradeDfLiablitiesCouponInfoAdapter.this.getDelegate();
                    if (tradeFragment != null) {
                        HxNavigationKt.startStockDetailFragment(tradeFragment, item != null ? item.getSecurityId() : null);
                    }
                }
            }
        });
    }

    private final TradeDfListFragment getDelegate() {
        return this.delegate;
    }


    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same status share one sticky header; a null item maps to
        // header 0, the same as status 0.
        TradeDfTradeEntity tradeEntity = (TradeDfTradeEntity) getItem(position);
        return tradeEntity != null ? tradeEntity.getStatus() : 0L;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every header holder comes from createHeaderViewHolder.
        bindHeaderViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindEntity(holder, (TradeDfTradeEntity) item);
    }

    @Override
    public void attachTo(TradeDfListFragment delegate) {
        this.delegate = delegate;
    }

    public BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_trade_df_liablities_coupon_info_header, parent, false));
    }

    /**
     * Status 0, or a missing item, hides the title and its divider, because BaseViewHolder.setGone
     * takes a visible flag. Any other status shows both and picks one of two fixed titles: one for
     * debt type 0 and the other for every other value.
     */
    public void bindHeaderViewHolder(BaseViewHolder holder, int position) {
        TradeDfTradeEntity item = (TradeDfTradeEntity) getItem(position);
        if ((item != null ? item.getStatus() : 0L) == 0L) {
            if (holder != null) {
                holder.setGone(R.id.title, false);
            }
            if (holder != null) {
                holder.setGone(R.id.titleLine, false);
            }
        } else {
            if (holder != null) {
                // The item is non-null in this branch, because a null item reads as status 0.
                holder.setText(R.id.title, item != null && item.getDebtType() == 0 ? "已了结融资负债" : "已了结融券负债");
            }
            if (holder != null) {
                holder.setGone(R.id.title, true);
            }
            if (holder != null) {
                holder.setGone(R.id.titleLine, true);
            }
        }
    }

    /**
     * A null entity makes every field null, but the helper must not be null. In this layout the
     * volume, the outstanding volume and the outstanding interest fee fill stockPositionTxt,
     * shouxuFeeAmount and yinkuiAmount.
     */
    public void bindEntity(BaseViewHolder helper, TradeDfTradeEntity tradeEntity) {
        helper.setText(R.id.stockNameTxt, tradeEntity != null ? tradeEntity.getSymbol() : null);
        helper.setText(R.id.stockTimeTxt, tradeEntity != null ? tradeEntity.getSecurityId() : null);
        helper.setText(R.id.stockPriceTxt, tradeEntity != null ? tradeEntity.getAmountText() : null);
        helper.setText(R.id.weichanghuanAmount, tradeEntity != null ? tradeEntity.getOutstandingAmountText() : null);
        helper.setText(R.id.stockPositionTxt, tradeEntity != null ? tradeEntity.getVolume() : null);
        helper.setText(R.id.shouxuFeeAmount, tradeEntity != null ? tradeEntity.getOutstandingVolume() : null);
        helper.setText(R.id.yinkuiAmount, tradeEntity != null ? tradeEntity.getOutstandingInterest_feeText() : null);
        helper.setText(R.id.stockTimeYYMMTxt, tradeEntity != null ? tradeEntity.getOpenTime() : null);
        helper.setText(R.id.stockTimeHHMMSSTxt, tradeEntity != null ? tradeEntity.getExpireTime() : null);
    }

}
