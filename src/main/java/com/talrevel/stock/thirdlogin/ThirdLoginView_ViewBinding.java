/*
 * Fills each annotated field of a ThirdLoginView with the view found by its id under the source
 * view, then clears them all again on unbind. findRequiredView and findRequiredViewAsType fail at
 * once if an id is missing from the layout or has the wrong type. A single call to unbind is
 * allowed per binding.
 */
package com.talrevel.stock.thirdlogin;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class ThirdLoginView_ViewBinding implements Unbinder {
  private ThirdLoginView target;

  @UiThread
  public ThirdLoginView_ViewBinding(ThirdLoginView target, View source) {
    this.target = target;

    target.qqLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'qqLoginBtn'", ImageView.class);
    target.weiboLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'weiboLoginBtn'", ImageView.class);
    target.wxLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_wx, "field 'wxLoginBtn'", ImageView.class);
    target.tv_thirdlogin_tips = Utils.findRequiredViewAsType(source, R.id.tv_thirdlogin_tips, "field 'tv_thirdlogin_tips'", TextView.class);
    target.dividerLeft = Utils.findRequiredView(source, R.id.dividerLeft, "field 'dividerLeft'");
    target.dividerRight = Utils.findRequiredView(source, R.id.dividerRight, "field 'dividerRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdLoginView target = this.target;
    // A second unbind call reaches this line with target already null and throws, so each binding
    // can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the binding object no longer keeps
    // the view alive.
    this.target = null;

    target.qqLoginBtn = null;
    target.weiboLoginBtn = null;
    target.wxLoginBtn = null;
    target.tv_thirdlogin_tips = null;
    target.dividerLeft = null;
    target.dividerRight = null;
  }
}
