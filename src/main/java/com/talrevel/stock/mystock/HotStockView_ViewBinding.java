/*
 * ButterKnife binding for HotStockView: the constructor finds the required recyclerView in source
 * and stores it on the target, and unbind clears it.
 */
package com.talrevel.stock.mystock;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app2.R;

public class HotStockView_ViewBinding implements Unbinder {
  private HotStockView target;

  @UiThread
  public HotStockView_ViewBinding(HotStockView target, View source) {
    this.target = target;

    // Throws when the view is absent or not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStockView target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
