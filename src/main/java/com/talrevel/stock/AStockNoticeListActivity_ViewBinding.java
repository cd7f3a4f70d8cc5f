/*
 * Butter Knife binding that finds the refresh layout and the list in the inflated view tree,
 * assigns them to the activity's fields, and nulls both on unbind.
 */
package com.talrevel.stock;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AStockNoticeListActivity_ViewBinding implements Unbinder {
  private AStockNoticeListActivity target;

  @UiThread
  public AStockNoticeListActivity_ViewBinding(AStockNoticeListActivity target, View source) {
    this.target = target;

    // The two ids come from different R classes, so each lookup uses the class its id is declared
    // in; a missing view, or one of the wrong type, throws during binding.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AStockNoticeListActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
