/*
 * Binds the fragment's recycler view and top view from the layout. ButterKnife's required lookups
 * throw when an ID is missing, and unbind clears both fields.
 */
package com.talrevel.stock.fragment.trade;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class ABrokerListFragment_ViewBinding implements Unbinder {
  private ABrokerListFragment target;

  @UiThread
  public ABrokerListFragment_ViewBinding(ABrokerListFragment target, View source) {
    this.target = target;

    target.brokerRecyclerView = Utils.findRequiredViewAsType(source, R.id.brokerRecyclerView, "field 'brokerRecyclerView'", RecyclerView.class);
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ABrokerListFragment target = this.target;
    // Nulling target on the first unbind makes any second call throw, so the binding must be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brokerRecyclerView = null;
    target.topView = null;
  }
}
