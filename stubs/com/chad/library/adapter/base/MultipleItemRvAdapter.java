// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.MultipleItemRvAdapter):
// a multi-type adapter whose rows are drawn by item providers registered per view type.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Registers the providers; call at the end of the subclass constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        return (BaseItemProvider<T, V>) mProviderDelegate.getItemProviders().get(viewType);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseItemProvider<T, V> provider = provider(viewType);
        provider.mContext = parent.getContext();
        return createBaseViewHolder(getItemView(provider.layout(), parent));
    }

    @Override
    protected void convert(final V helper, final T item) {
        final BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        helper.itemView.setOnClickListener(v -> {
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, helper.getLayoutPosition() - getHeaderLayoutCount());
            } else {
                provider.onClick(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        helper.itemView.setOnLongClickListener(v -> {
            if (getOnItemLongClickListener() != null) {
                return getOnItemLongClickListener().onItemLongClick(this, v, helper.getLayoutPosition() - getHeaderLayoutCount());
            }
            return provider.onLongClick(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
        });
    }

    @Override
    protected void convertPayloads(V helper, T item, List<Object> payloads) {
        provider(helper.getItemViewType()).convertPayloads(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount(), payloads);
    }
}
