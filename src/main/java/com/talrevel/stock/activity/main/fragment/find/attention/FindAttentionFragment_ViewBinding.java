/*
 * Binds FindAttentionFragment's recyclerView from the source view and clears it on unbind. A
 * missing or mistyped view makes binding throw, and a second unbind throws IllegalStateException.
 */
package com.talrevel.stock.activity.main.fragment.find.attention;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.app2.R;

public class FindAttentionFragment_ViewBinding implements Unbinder {
  private FindAttentionFragment target;

  @UiThread
  public FindAttentionFragment_ViewBinding(FindAttentionFragment target, View source) {
    this.target = target;

    // The lookup uses the app2 R id, the same one the fragment's @BindView names.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;
  }
}
