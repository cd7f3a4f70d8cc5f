package app.util3;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import app.popup.PopupItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.base.R;
import com.talrevel.base.entity.KeyValuePairEx;

import java.util.List;

import m.k2.v.f0;
import m.t1;

/**
 * Implements the raw PopupItem type, so the Object overloads below cast to KeyValuePairEx, and any
 * other item type throws ClassCastException.
 */
public final class KeyValuePopupItem implements PopupItem {
    public final String title;
    public final List items;
    public final m.k2.u.p_2 listener;
    public final String subtitle;
    /**
     * Not range-checked here; showSimpleKeyValueListPopup passes 0.
     */
    public final int defaultIndex;

    /**
     * Shows only the key; the selected row uses Base_NC12 and the others Base_NC3.
     */
    public void bindItem(@q.d.a.d Context context, @q.d.a.d BaseViewHolder helper, @q.d.a.d KeyValuePairEx item, boolean isSelected) {
        f0.q(context, "context");
        f0.q(helper, "helper");
        f0.q(item, "item");
        helper.setText(R.id.item_content, item.getKey());
        helper.setTextColor(R.id.item_content, ContextCompat.getColor(context, isSelected ? R.color.Base_NC12 : R.color.Base_NC3));
    }

    /**
     * With no listener a click does nothing; the listener receives the whole pair, not just the
     * key.
     */
    public void onItemClick(int index, @q.d.a.d KeyValuePairEx value) {
        f0.q(value, "value");
        m.k2.u.p_2 callback = this.listener;
        if (callback != null) {
            t1 result = (t1) callback.invoke(index, value);
        }

    }

    @Override
    @q.d.a.e
    public Integer getIcon() {
        return null;
    }

    @Override
    @q.d.a.e
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    @q.d.a.d
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getDefaultIndex() {
        return this.defaultIndex;
    }

    public KeyValuePopupItem(String title, List items, m.k2.u.p_2 listener, String subtitle, int defaultIndex) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        this.subtitle = subtitle;
        this.defaultIndex = defaultIndex;
    }

    @Override
    @q.d.a.d
    public List getItems() {
        return this.items;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return PopupItem.DefaultImpls.getLayoutId(this);
    }

    @Override
    public void onItemClick(int index, Object value) {
        onItemClick(index, (KeyValuePairEx) value);
    }

    @Override
    public void bindItem(Context context, BaseViewHolder helper, Object item, boolean isSelected) {
        bindItem(context, helper, (KeyValuePairEx) item, isSelected);
    }


}
