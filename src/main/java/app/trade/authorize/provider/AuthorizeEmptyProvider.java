/*
 * Supplies the empty-state row of the authorize stock list. The provider reports the adapter's
 * empty view type and a fixed layout, and binding only registers a child click on tvMine.
 */
package app.trade.authorize.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.base.provideadapter.BaseItemProvider;
import com.talrevel.trade.R;
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter;

import androidx.annotation.NonNull;

public final class AuthorizeEmptyProvider extends BaseItemProvider {
    public final int viewType;
    public final int layoutId;

    public AuthorizeEmptyProvider() {
        this.viewType = AuthorizeStockAdapter.Companion.getTypeEmpty();
        this.layoutId = R.layout.trade_layout_t0_authorize_empty_stock;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertEmpty(holder, (MultiItemEntity) o);
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public void convertEmpty(@NonNull BaseViewHolder helper, @NonNull MultiItemEntity item) {
        // Registering the id lets a tap on tvMine reach the owning adapter's child-click callback;
        // nothing else in this row depends on the item.
        helper.addOnClickListener(R.id.tvMine);
    }
}
