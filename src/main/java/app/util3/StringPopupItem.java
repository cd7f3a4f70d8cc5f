package app.util3;

import android.content.Context;

import androidx.annotation.LayoutRes;

import app.popup.PopupItem;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import m.k2.v.f0;
import m.t1;

/**
 * Popup content for plain strings; layout, default index and row binding come from
 * PopupItem.DefaultImpls.
 */
public final class StringPopupItem implements PopupItem<String> {

    public final String title;

    public final String subtitle;

    public final List items;

    public final m.k2.u.p_2 listener;

    @Override
    @q.d.a.e
    public Integer getIcon() {
        return null;
    }


    /**
     * With no listener a click does nothing; the listener's result is discarded.
     */
    @Override
    public void onItemClick(int index, @q.d.a.d String item) {
        f0.q(item, "value");
        m.k2.u.p_2 callback = this.listener;
        if (callback != null) {
            t1 result = (t1) callback.invoke(index, item);
        }

    }


    @Override
    @q.d.a.d
    public String getTitle() {
        return this.title;
    }


    @Override
    @q.d.a.e
    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The list is stored as given, not copied.
     */
    public StringPopupItem(String title, List items, m.k2.u.p_2 listener, String subtitle) {
        this.title = title;
        this.items = items;
        this.listener = listener;
        this.subtitle = subtitle;
    }

    @Override
    @q.d.a.d
    public List<String> getItems() {
        return this.items;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return PopupItem.DefaultImpls.getLayoutId(this);
    }

    @Override
    public int getDefaultIndex() {
        return PopupItem.DefaultImpls.getDefaultIndex(this);
    }

    @Override
    public void bindItem(@q.d.a.d Context context, @q.d.a.d BaseViewHolder helper, @q.d.a.d String item, boolean isSelected) {
        f0.q(context, "context");
        f0.q(helper, "helper");
        f0.q(item, "item");
        PopupItem.DefaultImpls.bindItem(this, context, helper, item, isSelected);
    }

}
