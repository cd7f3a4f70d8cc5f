/*
 * Text view that shows one image from a caller-supplied list of drawable resource ids as a
 * compound drawable on one side, chosen by code. setDrawables stores the list and side and
 * reapplies the current code, and setCode switches the image and reports the code to the listener.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ToggleTextView extends AppCompatTextView {

  public int code = 0;
  public int position = 0;
  public int drawables[] = new int[10];
  public OnGetCodeListener codeListener;

  public ToggleTextView(Context context) {
    super(context);
  }

  public ToggleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * 根据序号改变图片
   * @param code 序号
   */
  private void applyDrawable(int code) {
    // code indexes drawables directly, so it must lie within 0..length-1 of the list set by
    // setDrawables.
    Drawable drawable = getResources().getDrawable(drawables[code]);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    // Positions 0, 1, 2 and 3 place the image left, top, right and bottom; any other value leaves
    // the compound drawables unchanged.
    switch (position) {
      case 0:
        setCompoundDrawables(drawable, null, null, null);
        break;
      case 1:
        setCompoundDrawables(null, drawable, null, null);
        break;
      case 2:
        setCompoundDrawables(null, null, drawable, null);
        break;
      case 3:
        setCompoundDrawables(null, null, null, drawable);
        break;
      default:
        break;
    }
  }

  public void setDrawables(int[] drawables, int position) {
    for (int i = 0; i < drawables.length; i++) {
      // 0 is never a valid resource id, so any zero entry rejects the whole list before any field
      // changes.
      if (drawables[i] == 0) {
        throw new IllegalArgumentException("Unexpected null");
      }
    }
    this.drawables = drawables;
    this.position = position;
    // Reapplying the current code shows an image from the new list at once and notifies the
    // listener.
    setCode(code);
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
    applyDrawable(code);
    if (codeListener != null) {
      codeListener.onGetCode(code);
    }
  }

  public void setOnGetCodeListener(OnGetCodeListener l) {
    codeListener = l;
  }

  public interface OnGetCodeListener {

    void onGetCode(int code);
  }
}
