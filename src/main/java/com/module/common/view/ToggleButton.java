/*
 * Image button that swaps between two drawables on each click. When animation is enabled and the
 * drawables are equal or missing, it rotates itself between 0 and 180 degrees instead. Attributes
 * supply the two drawables (-1 when absent), the starting state and the animation flag. The
 * constructor shows the initial drawable and installs the click handler, which first sets a linked
 * partner to this button's state and then reports the resulting value to the listener.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.module.common.R;

public class ToggleButton extends AppCompatImageButton {

  public Context context;
  public int onDrawableRes;
  public int offDrawableRes;
  public boolean isOn = false; //是否开启
  public boolean hasAnimation = false; //是否开启动画
  /**
   * Partner button; on each click it receives this button's state from before the click.
   */
  public ToggleButton toggleButton;
  public boolean function = false;
  public OnChangeListener onChangeListener;

  public ToggleButton(Context context) {
    this(context, null);
  }

  public ToggleButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init(attrs);
    setToggle(isOn);
    setBackgroundColor(getResources().getColor(android.R.color.transparent));
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (toggleButton != null) {
          toggleButton.setToggle(isOn);
        }
        // Rotation mode applies when animation is on and there is no distinct pair of drawables;
        // the listener hears the new value before the rotation starts.
        if (hasAnimation && (onDrawableRes == offDrawableRes || onDrawableRes == -1 ||
            offDrawableRes == -1)) {
          if (onChangeListener != null) {
            onChangeListener.onChange(!function);
          }
          setFunction(!function);
        } else {
          // If either drawable is missing, setToggle changes nothing, and the listener is told the
          // unchanged state.
          setToggle(!isOn);
          if (onChangeListener != null) {
            onChangeListener.onChange(isOn);
          }
        }
      }
    });
  }

  private void init(AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
    onDrawableRes = typedArray.getResourceId(R.styleable.ToggleButton_tb_drawable_on, -1);
    offDrawableRes = typedArray.getResourceId(R.styleable.ToggleButton_tb_drawable_off, -1);
    isOn = typedArray.getBoolean(R.styleable.ToggleButton_tb_on_off, false);
    hasAnimation = typedArray.getBoolean(R.styleable.ToggleButton_tb_has_animation, false);
    typedArray.recycle();
  }

  public boolean isFunction() {
    return function;
  }

  public boolean isOn() {
    return isOn;
  }

  public void setFunction(boolean function) {
    this.function = function;
    // The pivot is the view's centre, so the rotation turns the button in place.
    setPivotX(getWidth()/2);
    setPivotY(getHeight()/2);
    if (function) {
      animate().rotation(180f);
    } else {
      animate().rotation(0);
    }
  }

  public void setOnChangeListener(OnChangeListener onChangeListener) {
    this.onChangeListener = onChangeListener;
  }

  public void setToggle(boolean on) {
    // -1 marks a drawable absent from the attributes; in that case neither the state nor the image
    // changes.
    if (onDrawableRes == -1 || offDrawableRes == -1) {
      return;
    }
    isOn = on;
    setImageResource(on ? onDrawableRes : offDrawableRes);
  }

  public void setToggleButton(ToggleButton toggleButton) {
    this.toggleButton = toggleButton;
  }

  public interface OnChangeListener {

    void onChange(boolean isOn);
  }
}
