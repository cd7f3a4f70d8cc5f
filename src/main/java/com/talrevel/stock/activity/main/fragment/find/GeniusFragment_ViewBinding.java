/*
 * Binds the GeniusFragment's views to its fields, wires two click handlers, and later undoes both.
 * The constructor finds each required view by id in the source view, casts it to the field's type
 * and assigns it to the target. The search layout and kaihuBtn also get debounced click listeners
 * that forward to target.onViewClicked. The binding keeps the target and those two clickable views
 * so that unbind can null every field and detach both listeners, and it can do this only once.
 */
package com.talrevel.stock.activity.main.fragment.find;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.common.widget.superview.SuperButton;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GeniusFragment_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind; unbind uses null here to detect a second call.
   */
  private GeniusFragment target;

  /**
   * These two views are kept apart from the target's fields because unbind nulls those fields
   * first and still needs the views to remove their listeners.
   */
  private View viewTitleSearchTvLayout;

  private View viewKaihuBtn;

  /**
   * source must be the root that contains every id below; a missing view or a wrong type makes the
   * lookup throw, so the binding fails at once instead of leaving a field null.
   */
  @UiThread
  public GeniusFragment_ViewBinding(final GeniusFragment target, View source) {
    this.target = target;

    // This local is reused for the two views that need both a field and a click listener.
    View view;
    target.titleSearchIv = Utils.findRequiredViewAsType(source, R.id.title_search_iv, "field 'titleSearchIv'", ImageView.class);
    target.titleSearchHintTv = Utils.findRequiredViewAsType(source, R.id.title_search_hint_tv, "field 'titleSearchHintTv'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports both
    // bindings that depend on this view.
    view = Utils.findRequiredView(source, R.id.title_search_tv_layout, "field 'titleSearchTvLayout' and method 'onViewClicked'");
    target.titleSearchTvLayout = Utils.castView(view, R.id.title_search_tv_layout, "field 'titleSearchTvLayout'", LinearLayout.class);
    viewTitleSearchTvLayout = view;
    // The debouncing listener drops a second click that arrives before its reset has run on the
    // main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.geniusTitleLayout, "field 'titleLayout'", ConstraintLayout.class);
    target.toolbarFind = Utils.findRequiredViewAsType(source, R.id.toolbarFind, "field 'toolbarFind'", Toolbar.class);
    // Some ids come from other R classes; those views must still be present in the same inflated
    // layout or the lookup throws.
    target.bannerView = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.bannerView, "field 'bannerView'", ConvenientBanner.class);
    target.menuIconGrid = Utils.findRequiredViewAsType(source, R.id.menu_icon_grid, "field 'menuIconGrid'", RecyclerView.class);
    target.tabSegment1 = Utils.findRequiredViewAsType(source, R.id.tabSegment1, "field 'tabSegment1'", TabSegment.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.tabSegment, "field 'tabSegment'", TabSegment.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.newsBtnPost = Utils.findRequiredViewAsType(source, R.id.news_btn_post, "field 'newsBtnPost'", ImageButton.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.bottomPager, "field 'bottomPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
    target.networkUnavailableBar = Utils.findRequiredViewAsType(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // This one and divierLine are bound as plain View with no cast, so any view type under these
    // ids is accepted.
    target.clBottomLogin = Utils.findRequiredView(source, R.id.clBottomLogin, "field 'clBottomLogin'");
    target.tvLogin = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.tvLogin, "field 'tvLogin'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.ivPop = Utils.findRequiredViewAsType(source, R.id.ivPop, "field 'ivPop'", ImageView.class);
    target.liveLayout = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'liveLayout'", ConstraintLayout.class);
    target.liveBanner = Utils.findRequiredViewAsType(source, R.id.liveBanner, "field 'liveBanner'", ImageView.class);
    target.liveState = Utils.findRequiredViewAsType(source, R.id.liveState, "field 'liveState'", ImageView.class);
    target.liveTimeBg = Utils.findRequiredViewAsType(source, R.id.liveTimeBg, "field 'liveTimeBg'", ConstraintLayout.class);
    target.liveStartTime = Utils.findRequiredViewAsType(source, R.id.liveStartTime, "field 'liveStartTime'", TextView.class);
    target.dataViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataViewRecyclerView, "field 'dataViewRecyclerView'", RecyclerView.class);
    target.divierLine = Utils.findRequiredView(source, R.id.divierLine, "field 'divierLine'");
    // kaihuBtn shares onViewClicked with the search layout, so that handler has to tell them apart
    // by the view it receives.
    view = Utils.findRequiredView(source, R.id.kaihuBtn, "field 'kaihuBtn' and method 'onViewClicked'");
    target.kaihuBtn = Utils.castView(view, R.id.kaihuBtn, "field 'kaihuBtn'", SuperButton.class);
    viewKaihuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version so that these fields and listeners are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    GeniusFragment target = this.target;
    // A second unbind finds the target already null and fails here instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any later use of the fields on the fragment sees null instead of views
    // from a destroyed hierarchy.
    target.titleSearchIv = null;
    target.titleSearchHintTv = null;
    target.titleSearchTvLayout = null;
    target.titleLayout = null;
    target.toolbarFind = null;
    target.bannerView = null;
    target.menuIconGrid = null;
    target.tabSegment1 = null;
    target.tabSegment = null;
    target.appBarLayout = null;
    target.newsBtnPost = null;
    target.bottomPager = null;
    target.refreshLayout = null;
    target.userTabIcon = null;
    target.networkUnavailableBar = null;
    target.coordinatorLayout = null;
    target.clBottomLogin = null;
    target.tvLogin = null;
    target.ivCancel = null;
    target.ivPop = null;
    target.liveLayout = null;
    target.liveBanner = null;
    target.liveState = null;
    target.liveTimeBg = null;
    target.liveStartTime = null;
    target.dataViewRecyclerView = null;
    target.divierLine = null;
    target.kaihuBtn = null;

    // Removing the listeners drops the anonymous classes that still hold the fragment, so a
    // detached view no longer keeps it reachable.
    viewTitleSearchTvLayout.setOnClickListener(null);
    viewTitleSearchTvLayout = null;
    viewKaihuBtn.setOnClickListener(null);
    viewKaihuBtn = null;
  }
}
