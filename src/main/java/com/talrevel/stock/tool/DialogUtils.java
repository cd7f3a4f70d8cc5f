/*
 * Builds AlertDialogs in several shapes: a confirm box, a two-button dialog with an optional phone
 * button, a close-and-phone dialog and a subscribe-result dialog. The registered
 * DialogClickListener is the shared state. When it is an Activity it serves as the context for the
 * overloads that take none, and the plain confirm box calls it back. Whenever no context is
 * available, the method returns without showing anything. Button callbacks run only when their
 * listener is non-null.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * 通用对话框。当前页面（SystemBasicActivity 在 onResume 时通过 setDialogClickListener 登记自己）
 * 是对话框的宿主，也是不带监听器的确认框的确认回调。
 */
public class DialogUtils {

    /**
     * Called when the dialog button is clicked, on the main thread.
     */
    public interface DialogClickListener {
        void onDialogClick();
    }

    public interface ResultCallback {
        void onResult(Object result);
    }

    /**
     * Being static, it holds the last registered page until the next registration replaces it;
     * host() is null when nothing is registered or the listener is not an Activity.
     */
    private static DialogClickListener dialogClickListener;

    public static void setDialogClickListener(DialogClickListener listener) {
        dialogClickListener = listener;
    }

    private static Context host() {
        return dialogClickListener instanceof Activity ? (Activity) dialogClickListener : null;
    }

    /** 确认框：确认时回调当前页面的 onDialogClick */
    public static void showDialog(String message, boolean showCancel, String confirmText) {
        // With no Activity registered nothing is shown; the confirm callback is the registered
        // listener itself.
        showConfirm(host(), message, showCancel, confirmText, dialogClickListener);
    }

    public static void showConfirmDialog(String message, boolean showCancel, String confirmText) {
        showDialog(message, showCancel, confirmText);
    }

    public static void showConfirmDialog(String message, DialogClickListener listener) {
        // Uses the same host as showDialog, but the given listener gets the confirm click and a
        // cancel button is always added.
        showConfirm(host(), message, true, null, listener);
    }

    /** 港股 Level-2 行情说明框，确认后执行 listener */
    public static void showDialog(Context context, DialogClickListener listener) {
        // Uses the given context rather than the registered page, with a fixed message and confirm
        // text.
        showConfirm(context, "开通港股Level-2实时行情，查看十档买卖盘", true, "去开通", listener);
    }

    private static void showConfirm(Context context, String message, boolean showCancel, String confirmText,
                                    final DialogClickListener listener) {
        // Without a context there is nothing to attach the dialog to, so the call does nothing.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(StringUtils.isEmpty(confirmText) ? "确定" : confirmText, (d, w) -> {
                    if (listener != null) {
                        listener.onDialogClick();
                    }
                });
        if (showCancel) {
            // A null click listener only dismisses the dialog.
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * 内容 + 标题 + 一或两个按钮（文字为空的按钮不显示，颜色资源为 0 时用默认色），按钮点击回调各自的监听器
     */
    public static AlertDialog showDialog(String content, String title, String leftText, String rightText,
                                         int leftColor, int rightColor,
                                         DialogClickListener leftListener, DialogClickListener rightListener) {
        // Returns null when no Activity is registered.
        return showAlertDialog(host(), content, title, leftText, rightText, leftColor, rightColor, leftListener, rightListener);
    }

    /** 同上，另有一行客服电话，点击回调 phoneListener */
    public static AlertDialog showDialog(String content, String title, String leftText, String rightText,
                                         int leftColor, int rightColor,
                                         DialogClickListener leftListener, DialogClickListener rightListener,
                                         String phone, DialogClickListener phoneListener) {
        return showAlertDialog(host(), content, title, leftText, rightText, leftColor, rightColor, leftListener,
                rightListener, phone, phoneListener);
    }

    public static AlertDialog showPayResultDialog(String content, String title, String leftText, String rightText,
                                                  int leftColor, int rightColor,
                                                  DialogClickListener leftListener, DialogClickListener rightListener) {
        return showDialog(content, title, leftText, rightText, leftColor, rightColor, leftListener, rightListener);
    }

    public static AlertDialog showPayResultPhoneDialog(String content, String title, String leftText, String rightText,
                                                       int leftColor, int rightColor,
                                                       DialogClickListener leftListener, DialogClickListener rightListener,
                                                       String phone, DialogClickListener phoneListener) {
        return showDialog(content, title, leftText, rightText, leftColor, rightColor, leftListener, rightListener,
                phone, phoneListener);
    }

    public static AlertDialog showAlertDialog(Context context, String content, String title, String leftText,
                                              String rightText, int leftColor, int rightColor,
                                              DialogClickListener leftListener, DialogClickListener rightListener) {
        return showAlertDialog(context, content, title, leftText, rightText, leftColor, rightColor, leftListener,
                rightListener, null, null);
    }

    public static AlertDialog showAlertDialog(Context context, String content, String title, String leftText,
                                              String rightText, int leftColor, int rightColor,
                                              final DialogClickListener leftListener, final DialogClickListener rightListener,
                                              String phone, final DialogClickListener phoneListener) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
        if (!StringUtils.isEmpty(leftText)) {
            // Left maps to the negative button and right to the positive one, so the platform
            // places them by role; an empty text leaves that button out.
            builder.setNegativeButton(leftText, (d, w) -> {
                if (leftListener != null) {
                    leftListener.onDialogClick();
                }
            });
        }
        if (!StringUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, (d, w) -> {
                if (rightListener != null) {
                    rightListener.onDialogClick();
                }
            });
        }
        if (!StringUtils.isEmpty(phone)) {
            // The phone number itself becomes the neutral button's label.
            builder.setNeutralButton(phone, (d, w) -> {
                if (phoneListener != null) {
                    phoneListener.onDialogClick();
                }
            });
        }
        // Colors can only be set after show(), because getButton returns null before the dialog is
        // created.
        AlertDialog dialog = builder.show();
        // A button left out because its text was empty is null here, and color() skips it.
        color(context, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), leftColor);
        color(context, dialog.getButton(DialogInterface.BUTTON_POSITIVE), rightColor);
        return dialog;
    }

    /** 标题 + 内容 + 电话：“复制”按钮回调 listener */
    public static AlertDialog showAlertDialog(Context context, String content, String title, String phone,
                                              DialogClickListener listener) {
        // Only a left close button and the phone button are added; the right text is null, so no
        // positive button appears.
        return showAlertDialog(context, content, title, "关闭", null, 0, 0, null, null, phone, listener);
    }

    /** 订阅结果：code 为 "1" 时可查看详情页 url */
    public static void showSubscribeDialog(String code, String title, String content, final String url) {
        // The context is captured once so that the view button starts the activity from the page
        // the dialog was shown on.
        final Context context = host();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setNegativeButton("关闭", null);
        // The view button appears only for code "1" with a non-empty url; otherwise only the close
        // button is shown.
        if ("1".equals(code) && !StringUtils.isEmpty(url)) {
            builder.setPositiveButton("查看", (d, w) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                // ACTION_VIEW lets the system pick an app to open the url.
                context.startActivity(intent);
            });
        }
        builder.show();
    }

    private static void color(Context context, Button button, int colorRes) {
        // A color resource of 0 keeps the theme's default button color.
        if (button != null && colorRes != 0) {
            button.setTextColor(ContextCompat.getColor(context, colorRes));
        }
    }
}
