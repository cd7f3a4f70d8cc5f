/*
 * Connects each view in the fragment's list header to the matching field of the header holder, and
 * releases those fields again, for ButterKnife binding. The constructor looks up every id in the
 * inflated header and assigns the view to its field. unbind() later sets the same fields to null.
 * The holder's constructor calls ButterKnife.bind, which creates this binding, so the fields are
 * filled before any header code reads them.
 */
package com.talrevel.stock.activity.bullbao;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class BullBaoHomeListFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which lets a second unbind call be detected.
   */
  private BullBaoHomeListFragment.HeaderViewHolder target;

  @UiThread
  public BullBaoHomeListFragment$HeaderViewHolder_ViewBinding(
      BullBaoHomeListFragment.HeaderViewHolder target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing from the header layout or if
    // the view has a different type. The quoted field name is used in that error message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", ConstraintLayout.class);
    target.userAccountName = Utils.findRequiredViewAsType(source, R.id.userAccountName, "field 'userAccountName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ImageView.class);
    // descBg is only used as a plain View (its id anchors the product row's constraints), so no
    // cast to a view type is requested.
    target.descBg = Utils.findRequiredView(source, R.id.descBg, "field 'descBg'");
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.goGet = Utils.findRequiredViewAsType(source, R.id.goGet, "field 'goGet'", TextView.class);
    target.productRecyclerView = Utils.findRequiredViewAsType(source, R.id.productRecyclerView, "field 'productRecyclerView'", RecyclerView.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'tabSegment'", TabSegment.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottomPager, "field 'bottomPager'", NoTransViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled. A second call
    // therefore finds null and throws, instead of running twice without notice.
    BullBaoHomeListFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the header views.
    target.headerLayout = null;
    target.userAccountName = null;
    target.score = null;
    target.bannerView = null;
    target.descBg = null;
    target.desc = null;
    target.arrow = null;
    target.goGet = null;
    target.productRecyclerView = null;
    target.tabSegment = null;
    target.bottomPager = null;
  }
}
