/*
 * Lets a quick adapter show items flagged isHeader as section titles with their own layout.
 * getDefItemViewType tags header entries with SECTION_HEADER_VIEW_TYPE, onCreateDefViewHolder
 * inflates headerLayoutRes for that type, and onBindViewHolder makes such holders span the full
 * width and passes them to convertSectionItem. All other items go through the base adapter
 * unchanged.
 */
package com.module.common.adapter.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    /**
     * View type for header entries; it differs from the 0 returned for ordinary items.
     */
    public static final int SECTION_HEADER_VIEW_TYPE = 1092;

    public int headerLayoutRes;

    public BaseSectionQuickAdapter(int layoutResId, int headerLayoutResId, List<T> data) {
        super(layoutResId, data);
        headerLayoutRes = headerLayoutResId;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW_TYPE) {
            setFullSpan(holder);
            // Position includes the adapter's own header views, so subtracting
            // getHeaderLayoutCount gives the data index; with one header view, position 3 reads
            // item 2.
            convertSectionItem(holder,getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * 实现父类标题显示.
     *
     * @param holder 当前holder
     * @param item   当前item实体类
     */
    public abstract void convertSectionItem(K holder, T item);

    @Override
    public K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW_TYPE) {
            return createBaseViewHolder(getItemView(headerLayoutRes, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Indexes mData directly, so position is treated as a data index.
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW_TYPE : 0;
    }

    @Override
    public boolean isFixedViewType(int type) {
        // Adds the section type to the base fixed types.
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW_TYPE;
    }
}
