/*
 * ButterKnife binding for MyStockEmptyView: finds four required views, routes dashRect taps to
 * addStock through a debouncing listener, and unbind clears the fields and that listener.
 */
package com.talrevel.stock.mystock;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyStockEmptyView_ViewBinding implements Unbinder {
  private MyStockEmptyView target;

  private View dashRectView;

  @UiThread
  public MyStockEmptyView_ViewBinding(final MyStockEmptyView target, View source) {
    this.target = target;

    View view;
    // One view serves both the addMyStockView field and the addStock click, and is kept so unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.dashRect, "field 'addMyStockView' and method 'addStock'");
    target.addMyStockView = view;
    dashRectView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it has reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStock();
      }
    });
    target.tv_tips_type = Utils.findRequiredViewAsType(source, R.id.tv_tips_type, "field 'tv_tips_type'", TextView.class);
    target.tv_tips_text = Utils.findRequiredViewAsType(source, R.id.tv_tips_text, "field 'tv_tips_text'", TextView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockEmptyView target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMyStockView = null;
    target.tv_tips_type = null;
    target.tv_tips_text = null;
    target.tipsLayout = null;

    // Removing the listener stops the view from calling addStock on a target whose bindings are
    // cleared.
    dashRectView.setOnClickListener(null);
    dashRectView = null;
  }
}
