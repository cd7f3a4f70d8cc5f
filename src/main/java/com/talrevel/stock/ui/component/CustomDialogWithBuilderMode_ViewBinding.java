/*
 * Wires the dialog's annotated fields and click handling to the inflated views. The constructor
 * looks up each view by id, casts it to the field's type and assigns it. For the six clickable
 * views it installs a ButterKnife DebouncingOnClickListener, which ignores a click that follows
 * another too quickly, and routes clicks to the dialog's onClick. unbind reverses this by clearing
 * the fields and detaching the listeners, and may run only once.
 */
package com.talrevel.stock.ui.component;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class CustomDialogWithBuilderMode_ViewBinding implements Unbinder {
  private CustomDialogWithBuilderMode target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the dialog's
   * fields are cleared.
   */
  private View viewDialogClose;

  private View viewKnow;

  private View viewBottomBanner;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewCloseBottom;

  @UiThread
  public CustomDialogWithBuilderMode_ViewBinding(CustomDialogWithBuilderMode target, View source) {
    this.target = target;

    View view;
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImageView'", ImageView.class);
    target.topImageBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'topImageBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.iv_dialog_close, "field 'closeBtn'", ImageView.class);
    viewDialogClose = view;
    // Routes through the debouncing wrapper, so a second tap right after the first does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'dialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.tv_know, "field 'okBtn'", TextView.class);
    viewKnow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_banner, "field 'bottomBannerImageView' and method 'onClick'");
    target.bottomBannerImageView = Utils.castView(view, R.id.iv_bottom_banner, "field 'bottomBannerImageView'", ImageView.class);
    viewBottomBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.btn_left, "field 'leftBtn'", TextView.class);
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.btn_right, "field 'rightBtn'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.leftBtnTips = Utils.findRequiredViewAsType(source, R.id.iv_tips_on_leftbtn, "field 'leftBtnTips'", ImageView.class);
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialogLayout, "field 'dialogLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_bottom, "field 'bottomCloseBtn' and method 'onClick'");
    target.bottomCloseBtn = Utils.castView(view, R.id.iv_close_bottom, "field 'bottomCloseBtn'", ImageView.class);
    viewCloseBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialogWithBuilderMode target = this.target;
    // The target is cleared first, so a second unbind throws this exception instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.topImageBg = null;
    target.closeBtn = null;
    target.dialogTitle = null;
    target.dialogContent = null;
    target.okBtn = null;
    target.bottomBannerImageView = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.leftBtnTips = null;
    target.dialogLayout = null;
    target.bottomCloseBtn = null;

    // Listeners are removed so the views no longer call into the dialog.
    viewDialogClose.setOnClickListener(null);
    viewDialogClose = null;
    viewKnow.setOnClickListener(null);
    viewKnow = null;
    viewBottomBanner.setOnClickListener(null);
    viewBottomBanner = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewCloseBottom.setOnClickListener(null);
    viewCloseBottom = null;
  }
}
