// Stand-in for the BaseRecyclerViewAdapterHelper 3 multi-type adapter copied under a project package
// (com.talrevel.base.provideadapter.BaseProviderMultiAdapter): each row is drawn by the provider
// registered for the type getItemType() gives it. Built on the BaseQuickAdapter stand-in.
package com.talrevel.base.provideadapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final SparseArray<BaseItemProvider<T>> providers = new SparseArray<>();

    public BaseProviderMultiAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getItemType(List<? extends T> data, int position);

    public void addItemProvider(BaseItemProvider<T> provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(mData, position);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A view type with no registered provider fails below with a NullPointerException in this
        // stub, whereas BRVAH 3 throws an IllegalStateException naming the type.
        BaseItemProvider<T> provider = providers.get(viewType);
        provider.setContext(parent.getContext());
        return provider.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        BaseItemProvider<T> provider = providers.get(helper.getItemViewType());
        provider.setContext(helper.itemView.getContext());
        provider.convert(helper, item);
    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {
        providers.get(helper.getItemViewType()).convert(helper, item, payloads);
    }
}
