/*
 * Finds the four views named by StrategyFragment's annotated fields inside the given source view
 * and assigns them to those fields. unbind sets the same fields back to null, which is why the
 * fragment's callbacks check for a view first.
 */
package com.talrevel.stock.chatroom.ui.strategy;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class StrategyFragment_ViewBinding implements Unbinder {
    private StrategyFragment target;

    @UiThread
    public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type. The quoted field name appears in
        // that error message.
        target.mMainRecycler = Utils.findRequiredViewAsType(source, R.id.mainRecycler, "field 'mMainRecycler'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'mSwitchBtn'", Switch.class);

        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StrategyFragment target = this.target;
        // unbind works only once, because the first call clears target and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Drops the reference to the fragment before clearing its fields, so this binding no
        // longer holds the fragment.
        this.target = null;

        target.mMainRecycler = null;
        target.mRefreshLayout = null;
        target.mSwitchBtn = null;

        target.emptyLayout = null;
    }
}
