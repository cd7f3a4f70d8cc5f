/*
 * Binds the six tab-bar and title views of a TradeTabFragment layout into its @BindView fields. No
 * click listeners are set here; the fragment attaches the radio group's checked-change listener
 * itself in initTabViews. The constructor throws if any id is missing or the view has the wrong
 * type. unbind nulls the fields and the target, and a second call throws IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TradeTabFragment_ViewBinding implements Unbinder {
  private TradeTabFragment target;

  @UiThread
  public TradeTabFragment_ViewBinding(TradeTabFragment target, View source) {
    this.target = target;

    target.rdHkTab = Utils.findRequiredViewAsType(source, R.id.rd_hk_tab, "field 'rdHkTab'", RadioButton.class);
    target.rdSimulateTab = Utils.findRequiredViewAsType(source, R.id.rd_simulation_tab, "field 'rdSimulateTab'", RadioButton.class);
    target.rdFeturesTab = Utils.findRequiredViewAsType(source, R.id.rd_futures_tab, "field 'rdFeturesTab'", RadioButton.class);
    target.rgTabLayout = Utils.findRequiredViewAsType(source, R.id.rg_tab_layout, "field 'rgTabLayout'", RadioGroup.class);
    target.titleArea = Utils.findRequiredViewAsType(source, R.id.ll_title_area, "field 'titleArea'", RelativeLayout.class);
    target.llTitleAreaMask = Utils.findRequiredViewAsType(source, R.id.ll_title_area_mask, "field 'llTitleAreaMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point the fragment's view fields are null, which is the case that the null check
    // in TradeTabFragment.checkTab guards against.
    this.target = null;

    target.rdHkTab = null;
    target.rdSimulateTab = null;
    target.rdFeturesTab = null;
    target.rgTabLayout = null;
    target.titleArea = null;
    target.llTitleAreaMask = null;
  }
}
