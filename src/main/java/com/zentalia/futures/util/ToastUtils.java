/*
 * Shows Android toasts through the application context from AppContext, so callers need no Context
 * of their own. Plain overloads take either a string resource id or text with a short, long or
 * caller-chosen duration, while successToast and failToast inflate the shared view_toast layout
 * and differ only in the icon drawable.
 */
package com.zentalia.futures.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.AppContext;
import com.zentalia.futures.R;

public class ToastUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private ToastUtils(){
    }

    private static void show(Context context, int ResId, int duration) {
        Toast.makeText(context, ResId, duration).show();
    }

    /**
     * Despite its name, ResId here carries the message text.
     */
    private static void show(Context context, String ResId, int duration) {
        Toast.makeText(context, ResId, duration).show();
    }


    public static void showShort(int ResId) {
        Toast.makeText(AppContext.getContext(), ResId, Toast.LENGTH_SHORT).show();
    }
    public static void showShort(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }
    public static void showLong(int ResId) {
        Toast.makeText(AppContext.getContext(), ResId, Toast.LENGTH_LONG).show();
    }
    public static void showLong(String message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * duration goes straight to Toast, which takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(String message, int duration) {
        Toast.makeText(AppContext.getContext(), message, duration).show();
    }


    public static void show(int ResId, int duration) {
        Toast.makeText(AppContext.getContext(), ResId, duration).show();
    }

    /**
     * showToast and showMsg both delegate here, so all three give a short toast.
     */
    public static void show(CharSequence message) {
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(CharSequence message) {
        show(message);
    }

    public static void showMsg(CharSequence message) {
        show(message);
    }

    /**
     * Offsets of 0 leave placement to the gravity flags alone, such as Gravity.TOP.
     */
    public static void showWithGravity(CharSequence message, int gravity) {
        Toast toast = Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void successToast(String message) {
        // Inflated with no parent because the view is handed to the toast rather than added to a
        // layout.
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_toast, null);
        ImageView tip = (ImageView) layout.findViewById(R.id.toast_bg);
        TextView tv_desc = (TextView) layout.findViewById(R.id.toast_tv);
        tip.setImageResource(R.drawable.toast_sucess);
        tv_desc.setText(message);
        // Built with the constructor instead of makeText so the custom view can be set before
        // show().
        Toast toast = new Toast(AppContext.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    public static void failToast(String message) {
        View layout = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_toast, null);
        ImageView tip = (ImageView) layout.findViewById(R.id.toast_bg);
        TextView tv_desc = (TextView) layout.findViewById(R.id.toast_tv);
        tip.setImageResource(R.drawable.toast_fail);
        tv_desc.setText(message);
        Toast toast = new Toast(AppContext.getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
