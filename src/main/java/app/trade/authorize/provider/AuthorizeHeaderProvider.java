/*
 * Renders the header row of the authorize stock list. The constructor fixes the view type from the
 * adapter's header type and a layout resource, and convert casts the item and hands it to
 * convertHeader, which writes the proxy's first text into stepText.
 */
package app.trade.authorize.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.base.provideadapter.BaseItemProvider;
import com.talrevel.trade.R;
import com.talrevel.trade.t0.entity.AuthorizeProxy;
import com.talrevel.trade.t0.logic.AuthorizeStockAdapter;

import androidx.annotation.NonNull;

public final class AuthorizeHeaderProvider extends BaseItemProvider {
    public final int viewType;
    public final int layoutId;

    public AuthorizeHeaderProvider() {
        this.viewType = AuthorizeStockAdapter.Companion.getTypeHeader();
        this.layoutId = R.layout.trade_item_t0_authorize_header;
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convertHeader(holder, (MultiItemEntity) o);
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    public void convertHeader(@NonNull BaseViewHolder helper, @NonNull MultiItemEntity itemProxy) {
        // An item that is not an AuthorizeProxy becomes null and is skipped, so a recycled row
        // keeps its previous step text.
        AuthorizeProxy proxy = (itemProxy instanceof AuthorizeProxy) ? (AuthorizeProxy) itemProxy : null;
        if (proxy != null) {
            helper.setText(R.id.stepText, proxy.getFirst());
        }
    }
}
