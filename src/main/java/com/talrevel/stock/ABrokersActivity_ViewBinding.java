/*
 * Butter Knife binding that assigns the activity's contentLayout from the inflated view tree and
 * clears it again on unbind.
 */
package com.talrevel.stock;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ABrokersActivity_ViewBinding implements Unbinder {
  private ABrokersActivity target;

  @UiThread
  public ABrokersActivity_ViewBinding(ABrokersActivity target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ABrokersActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}
