/*
 * An EditText that shows a clear icon in the right compound-drawable slot while it holds text. A
 * touch that goes down on the right compound area empties the field. The icon comes from the
 * iconClear attribute and is tinted with tint_Color unless that colour is 0. A TextWatcher calls
 * updateClearIcon after every edit, including the clearing itself, so the icon hides as soon as
 * the field is empty. The left, top and bottom drawables are carried over unchanged each time.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.module.common.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends AppCompatEditText {
    public ClearEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private Drawable loadVectorDrawable(Context context, @DrawableRes int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return VectorDrawableCompat.create(context.getResources(), drawableRes, context.getTheme());
        else
            return ContextCompat.getDrawable(context, drawableRes);
    }

    private Drawable loadBoundsDrawable(Context context, @DrawableRes int drawableRes) {
        Drawable drawable = loadVectorDrawable(context, drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        try {
            iconClear = ta.getDrawable(R.styleable.ClearEditText_iconClear); //加载图标
            // 0 is both the default and the "no tint" marker, so a colour whose int value is 0
            // cannot be chosen as a tint here.
            tintColor = ta.getColor(R.styleable.ClearEditText_tint_Color, 0);
            if (tintColor == 0)
                clearIcon = iconClear;
            else
                clearIcon = applyTint(context, iconClear, tintColor);
        } finally {
            ta.recycle();
        }
        // The first sync covers text set from XML before the watcher below is attached.
        updateClearIcon();

        //设置监听输入内容
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every change, including setText("") from onTouchEvent, which
                // hides the icon.
                updateClearIcon();
            }
        });
    }

    private Drawable createTintedDrawable(Context context, @DrawableRes int drawableRes, @ColorInt int tintColor) {
        Drawable drawable = loadBoundsDrawable(context, drawableRes).mutate();
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    private Drawable applyTint(Context context, Drawable drawable, @ColorInt int tintColor) {
        // A missing icon stays null, and no clear icon is then shown.
        if (drawable == null)
            return null;
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        drawable = drawable.mutate();
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    public void updateClearIcon() {                                                     //根据输入内容，是否是空显示和隐藏清空按钮
        // The array holds the left, top, right and bottom drawables in that order; only slot 2 is
        // replaced.
        Drawable[] compoundDrawables = getCompoundDrawables();
        //设置清空图标
        if (length() > 0) {
            // The WithIntrinsicBounds variant sizes the icon from its intrinsic dimensions, so
            // clearIcon needs no bounds set beforehand.
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], clearIcon,
                    compoundDrawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {                                //手指按下的位置在清除按钮的图标区域时，清空输入内容
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            // The hit area is the rightmost getCompoundPaddingRight() pixels, which covers the
            // right padding, icon and drawable padding. Example: with width 300 and compound right
            // padding 48, x from 252 to 299 clears the text. The event still goes to super, so
            // normal touch handling continues.
            if (clearIcon != null && x >= (getWidth() - getCompoundPaddingRight())
                    && x < (getWidth())) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setIconClear(@DrawableRes int drawableRes) {
        // This bypasses both iconClear and the tint; a later setTintColor replaces this icon with
        // a tinted iconClear again.
        clearIcon = getResources().getDrawable(drawableRes);
        updateClearIcon();
    }

    public void setTintColor(@ColorInt int tintColor) {
        this.tintColor = tintColor;
        // The tint is always applied to iconClear, the icon from XML, and any icon set through
        // setIconClear is discarded.
        clearIcon = applyTint(getContext(), iconClear, tintColor);
        updateClearIcon();
    }

    /**
     * iconClear is the untinted source from XML; clearIcon is the one actually displayed.
     */
    public Drawable iconClear;
    public Drawable clearIcon;
    public static final int DEFAULT_ICON_RES = R.drawable.ic_del;
    public int tintColor;
}
