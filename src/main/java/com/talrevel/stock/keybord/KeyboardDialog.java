/*
 * Builds a title-less dialog pinned to the bottom of the screen, full width and only as tall as a
 * layout inflated from a resource id. Callers fetch the inflated root with getContentLayout and
 * bind its buttons themselves.
 */
package com.talrevel.stock.keybord;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-width dialog at the bottom of the screen holding the given layout (e.g. the photo / album /
 * cancel choice of the post keyboard).
 */
public class KeyboardDialog extends Dialog {
    private final ViewGroup contentLayout;

    public KeyboardDialog(Context context, int layoutRes) {
        super(context);
        // Requesting a window feature has to happen before setContentView, because it throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with a null parent, so the root's own layout params are dropped.
        // The cast requires the root of the layout to be a ViewGroup.
        contentLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(contentLayout);
        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape show. The window may be null,
            // so it is only styled when present.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }
}
