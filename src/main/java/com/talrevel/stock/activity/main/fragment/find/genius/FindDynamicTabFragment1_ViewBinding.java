/*
 * Binds and releases the recyclerView field of FindDynamicTabFragment1 for ButterKnife.
 */
package com.talrevel.stock.activity.main.fragment.find.genius;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app2.R;

public class FindDynamicTabFragment1_ViewBinding implements Unbinder {
    private FindDynamicTabFragment1 target;

    @UiThread
    public FindDynamicTabFragment1_ViewBinding(FindDynamicTabFragment1 target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindDynamicTabFragment1 target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
