/*
 * Binds QuoteTabFragment's six view fields to views found by id under the source view, and clears
 * them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which throws if a
 * view is missing or has the wrong type. The target reference is dropped on unbind, so a second
 * unbind throws.
 */
package com.talrevel.stock.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class QuoteTabFragment_ViewBinding implements Unbinder {
  private QuoteTabFragment target;

  @UiThread
  public QuoteTabFragment_ViewBinding(QuoteTabFragment target, View source) {
    this.target = target;

    // Each string names the field in the error raised when its view cannot be found.
    target.innerTabLayout = Utils.findRequiredViewAsType(source, R.id.innerTabLayout, "field 'innerTabLayout'", SegmentedTab.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.rg_tab_layout=Utils.findRequiredViewAsType(source,R.id.rg_tab_layout,"field 'rg_tab_layout'",RadioGroup.class);
    target.rb_mystock=Utils.findRequiredViewAsType(source,R.id.rb_mystock,"field 'rb_mystock'",RadioButton.class);
    target.rb_quote=Utils.findRequiredViewAsType(source,R.id.rb_quote,"field 'rb_quote'",RadioButton.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteTabFragment target = this.target;
    // This binding has already been cleared, so the second call fails here instead of clearing
    // fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so no bound view stays
    // reachable through them after unbind.
    target.innerTabLayout = null;
    target.viewPager = null;
    target.rg_tab_layout=null;
    target.rb_mystock=null;
    target.rb_quote=null;
    target.search = null;

  }
}
