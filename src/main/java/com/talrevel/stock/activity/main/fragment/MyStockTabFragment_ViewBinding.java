/*
 * Binds the views of a MyStockTabFragment layout into the fragment's fields and connects five of
 * those views to its click handlers. The constructor looks up every view by id in the given root
 * view and stores it in the fragment. For each clickable view it also keeps its own reference, so
 * that unbind can remove the listener later. unbind clears the fragment's fields, detaches those
 * listeners and drops the target, so it can run only once for each binding; a second call throws
 * IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.mystock.MyStockHeaderView;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyStockTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MyStockTabFragment target;

  /**
   * The clickable views are kept here only so that unbind can still reach them to remove their
   * listeners after the fragment's own fields have been nulled.
   */
  private View showIndexView;

  private View searchView;

  private View networkBarView;

  private View bannerClickView;

  private View closeAdView;

  @UiThread
  public MyStockTabFragment_ViewBinding(final MyStockTabFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another type. A layout change therefore fails here instead of surfacing later as a
    // null.
    target.myStockViewPager = Utils.findRequiredViewAsType(source, R.id.myStockViewPager, "field 'myStockViewPager'", NoTransViewPager.class);
    target.myStockTabLayout = Utils.findRequiredViewAsType(source, R.id.myStockTabLayout, "field 'myStockTabLayout'", TabSegment.class);
    target.edit_stock = Utils.findRequiredViewAsType(source, R.id.edit_stock, "field 'edit_stock'", ImageView.class);
    // refreshLayout, and later bannerView, take their ids from a second R class in another
    // package, so the inflated layout must contain views with those ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.myStockHeader = Utils.findRequiredViewAsType(source, R.id.myStockHeader, "field 'myStockHeader'", MyStockHeaderView.class);
    // A view that also has a click handler is found untyped first and then cast for the field, so
    // a single lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.showIndexLayout, "field 'showIndexLayout' and method 'onClickIndexOne'");
    target.showIndexLayout = Utils.castView(view, R.id.showIndexLayout, "field 'showIndexLayout'", ConstraintLayout.class);
    showIndexView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one, so rapid taps call onClickIndexOne once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIndexOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickSearchStock'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(view, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    networkBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetWorkBarClick();
      }
    });
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
    view = Utils.findRequiredView(source, com.hz.hkus.R.id.bannerView, "field 'bannerView' and method 'clickAdBanner'");
    target.bannerView = Utils.castView(view, com.hz.hkus.R.id.bannerView, "field 'bannerView'", ConstraintLayout.class);
    bannerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdBanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAdBtn, "field 'closeAdBtn' and method 'closeAd'");
    target.closeAdBtn = Utils.castView(view, R.id.closeAdBtn, "field 'closeAdBtn'", ImageView.class);
    closeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockTabFragment target = this.target;
    // The target is read into a local and the field is nulled before any clearing, so a second
    // unbind throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStockViewPager = null;
    target.myStockTabLayout = null;
    target.edit_stock = null;
    target.refreshLayout = null;
    target.myStockHeader = null;
    target.showIndexLayout = null;
    target.search = null;
    target.networkUnavailableBar = null;
    target.userTabIcon = null;
    target.bannerView = null;
    target.closeAdBtn = null;
    target.bannerImageView = null;

    // Each anonymous listener holds a reference to the fragment. Removing the listeners stops
    // clicks on views that are still alive from reaching a fragment whose bindings are gone.
    showIndexView.setOnClickListener(null);
    showIndexView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    networkBarView.setOnClickListener(null);
    networkBarView = null;
    bannerClickView.setOnClickListener(null);
    bannerClickView = null;
    closeAdView.setOnClickListener(null);
    closeAdView = null;
  }
}
