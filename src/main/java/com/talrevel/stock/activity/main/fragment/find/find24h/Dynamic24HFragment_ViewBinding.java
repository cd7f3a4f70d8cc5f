/*
 * Butter Knife binder for the 24-hour fragment: the constructor looks up R.id.recyclerView in the
 * given view as a required RecyclerView and stores it in the fragment's field, and unbind clears
 * both that field and its own reference.
 */
package com.talrevel.stock.activity.main.fragment.find.find24h;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app2.R;

public class Dynamic24HFragment_ViewBinding implements Unbinder {
  private Dynamic24HFragment target;

  @UiThread
  public Dynamic24HFragment_ViewBinding(Dynamic24HFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dynamic24HFragment target = this.target;
    // Target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
