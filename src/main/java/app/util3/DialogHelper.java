/*
 * Opens the app's dialogs and bottom list popups through one shared instance and static methods.
 * Apart from the loading dialog, each show method checks its required arguments, builds the
 * dialog, displays it with a fresh XPopup builder and returns it, or delegates to a method that
 * does. Only one loading dialog is tracked, through the static weak reference loadingDialogRef,
 * and showLoading dismisses the tracked one before opening another. Methods whose names end in
 * Default take an int mask, replace chosen arguments with fixed defaults when given bits are set,
 * and forward to the matching method.
 */
package app.util3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;

import app.popup.PopupItem;
import com.lxj.xpopup.XPopup;

import com.talrevel.base.dialog.BottomListPopupDialog;
import com.talrevel.base.dialog.ComplexConfirmMsgDialog;
import com.talrevel.base.dialog.ConfirmMsgDialog;
import com.talrevel.base.dialog.ContentConfirmMsgDialog;
import com.talrevel.base.dialog.NormalMessageDialog;
import com.talrevel.base.dialog.NoticeMsgWithPhoneDialog;
import com.talrevel.base.entity.KeyValuePairEx;
import com.talrevel.base.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DialogHelper {
    /**
     * Being weak, this reference does not keep the dialog reachable, so get() may return null and
     * each read checks it; null means no loading dialog is tracked.
     */
    public static WeakReference<LoadingDialog> loadingDialogRef;

    /**
     * The class has no per-instance fields, so every call through this instance shares
     * loadingDialogRef.
     */
    public static final DialogHelper instance = new DialogHelper();

    /**
     * Uses the same fixed text that showLoadingDefault falls back to.
     */
    public void showDefaultLoading(@org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.showLoading(context, "加载中...");
    }

    public void showLoading(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable String msg) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Dismissing first keeps an earlier loading dialog from staying on screen once the
        // reference is overwritten.
        this.dismissLoading();
        Dialog loadingDialog = new LoadingDialog(context, msg);
        loadingDialogRef = new WeakReference(loadingDialog);
        if (loadingDialogRef != null) {
            Dialog currentDialog = loadingDialogRef != null ? loadingDialogRef.get() : null;
            if (currentDialog != null) {
                Dialog current = loadingDialogRef != null ? loadingDialogRef.get() : null;
                if (current != null) {
                    current.show();
                }
            }
        }

    }

    @org.jetbrains.annotations.NotNull
    public ComplexConfirmMsgDialog showComplexConfirmDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull com.talrevel.base.dialog.OnConfirmListPopupCreater creater) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(creater, "creater");
        // The creater supplies the dialog's content; the returned object is the same one that was
        // handed to XPopup.
        ComplexConfirmMsgDialog complexConfirmMsgDialog = new ComplexConfirmMsgDialog(context, creater);
        (new XPopup.Builder(context)).asCustom(complexConfirmMsgDialog).show();
        return complexConfirmMsgDialog;
    }

    @org.jetbrains.annotations.NotNull
    public <T> BottomListPopupDialog<T> showListPopup(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull PopupItem<T> creater) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(creater, "creater");
        // The PopupItem passed here carries the title, items and click listener that the string
        // and key-value popups build.
        BottomListPopupDialog<T> bottomListPopupDialog = new BottomListPopupDialog<>(context, creater);

        (new XPopup.Builder(context)).asCustom(bottomListPopupDialog).show();
        return bottomListPopupDialog;
    }

    @org.jetbrains.annotations.NotNull
    public final BottomListPopupDialog<String> showStringListPopup(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.Nullable String subtitle, @org.jetbrains.annotations.NotNull List<String> data, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function2<? super Integer, ? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // StringPopupItem takes the listener before the subtitle, and forwards each click's index
        // and text to the listener when it is not null.
        StringPopupItem stringPopupItem = new StringPopupItem(title, data, listener, subtitle);
        return this.showListPopup(context, stringPopupItem);
    }

    @org.jetbrains.annotations.NotNull
    public final BottomListPopupDialog<String> showSimpleStringListPopup(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.NotNull List<String> data, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function2<? super Integer, ? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Same as showStringListPopup with a null subtitle.
        return showStringListPopup(context, title, null, data, listener);
    }

    @org.jetbrains.annotations.NotNull
    public <T> BottomListPopupDialog<KeyValuePairEx<T>> showKeyValueListPopup(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.Nullable String subtitle, @org.jetbrains.annotations.NotNull List<KeyValuePairEx<T>> data, int defaultIndex, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function2<? super Integer, ? super KeyValuePairEx<T>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // defaultIndex is stored in KeyValuePopupItem and returned from its getDefaultIndex.
        KeyValuePopupItem keyValuePopupItem = new KeyValuePopupItem(title, data, listener, subtitle, defaultIndex);
        return this.showListPopup(context, keyValuePopupItem);
    }

    @org.jetbrains.annotations.NotNull
    public <T> BottomListPopupDialog<KeyValuePairEx<T>> showSimpleKeyValueListPopup(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.NotNull List<KeyValuePairEx<T>> data, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function2<? super Integer, ? super KeyValuePairEx<T>, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Same as showKeyValueListPopup with no subtitle and default index 0.
        return this.showKeyValueListPopup(context, title, null, data, 0, listener);
    }

    /**
     * Dismisses only when the tracked dialog still exists and is showing, and clears the reference
     * in every case, so afterwards no loading dialog is tracked even if it had already closed.
     */
    public void dismissLoading() {
        if (loadingDialogRef != null) {
            Dialog dialog = loadingDialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                if (loadingDialogRef != null) {
                    LoadingDialog loadingDialog = loadingDialogRef.get();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        loadingDialogRef = null;
    }

    @org.jetbrains.annotations.NotNull
    public final NormalMessageDialog showNormalMessageDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super View, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // msg may be null and is passed on unchecked; this dialog's listener receives a View.
        NormalMessageDialog normalMessageDialog = new NormalMessageDialog(context, msg, listener);
        (new XPopup.Builder(context)).asCustom(normalMessageDialog).show();
        return normalMessageDialog;
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static ConfirmMsgDialog showConfirmDialogDefault(Context context, String msg, String okText, String cancelText, kotlin.jvm.functions.Function1 listener, int mask, Object unused) {
        // Bit 16 of mask replaces listener with null; the other arguments pass through as given.
        if ((mask & 16) != 0) {
            listener = null;
        }

        return showConfirmDialog(context, msg, okText, cancelText, listener);
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static final ConfirmMsgDialog showConfirmDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String msg, @org.jetbrains.annotations.Nullable String okText, @org.jetbrains.annotations.Nullable String cancelText, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(msg, "message");
        // The listener here receives a Boolean, while showSimpleConfirmDialog builds the same
        // dialog type through another constructor with a View listener.
        ConfirmMsgDialog confirmDialog = new ConfirmMsgDialog(context, msg, okText, cancelText, listener);
        (new XPopup.Builder(context)).asCustom(confirmDialog).show();
        return confirmDialog;
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static ConfirmMsgDialog showSimpleConfirmDialogDefault(Context context, String msg, kotlin.jvm.functions.Function1 listener, int mask, Object unused) {
        // Bit 4 of mask replaces listener with null.
        if ((mask & 4) != 0) {
            listener = null;
        }

        return showSimpleConfirmDialog(context, msg, listener);
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static final ConfirmMsgDialog showSimpleConfirmDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String msg, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super View, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(msg, "message");
        ConfirmMsgDialog confirmDialog = new ConfirmMsgDialog(context, msg, listener);
        (new XPopup.Builder(context)).asCustom(confirmDialog).show();
        return confirmDialog;
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static ContentConfirmMsgDialog showContentConfirmDialogDefault(Context context, String title, String msg, String okText, String cancelText, Integer colorRes, kotlin.jvm.functions.Function1 listener, int mask, Object unused) {
        // Bit 32 clears colorRes and bit 64 clears the listener; mask 96 clears both.
        if ((mask & 32) != 0) {
            colorRes = null;
        }

        if ((mask & 64) != 0) {
            listener = null;
        }

        return showContentConfirmDialog(context, title, msg, okText, cancelText, colorRes, listener);
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static final ContentConfirmMsgDialog showContentConfirmDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.Nullable String msg, @org.jetbrains.annotations.Nullable String okText, @org.jetbrains.annotations.Nullable String cancelText, @ColorRes @org.jetbrains.annotations.Nullable Integer colorRes, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        // colorRes is a color resource id or null and reaches the dialog unchanged.
        ContentConfirmMsgDialog contentConfirmDialog = new ContentConfirmMsgDialog(context, title, msg, okText, cancelText, colorRes, listener);
        (new XPopup.Builder(context)).asCustom(contentConfirmDialog).show();
        return contentConfirmDialog;
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static final NoticeMsgWithPhoneDialog showNoticeWithPhoneDialog(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String title, @org.jetbrains.annotations.Nullable String content, @org.jetbrains.annotations.Nullable String phone, @org.jetbrains.annotations.Nullable String okText, @org.jetbrains.annotations.Nullable kotlin.jvm.functions.Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        // The constructor takes okText before phone, the reverse of this method's parameter order;
        // dismissOnTouchOutside(false) below keeps an outside tap from closing the notice.
        NoticeMsgWithPhoneDialog noticeDialog = new NoticeMsgWithPhoneDialog(context, title, content, okText, phone, listener);
        (new XPopup.Builder(context)).dismissOnTouchOutside(false).asCustom(noticeDialog).show();
        return noticeDialog;
    }

    @kotlin.jvm.JvmStatic
    @org.jetbrains.annotations.NotNull
    public static NoticeMsgWithPhoneDialog showNoticeWithPhoneDialogDefault(Context context, String title, String content, String phone, String okText, kotlin.jvm.functions.Function1 listener, int mask, Object unused) {
        // Bit 32 of mask replaces listener with null.
        if ((mask & 32) != 0) {
            listener = null;
        }

        return showNoticeWithPhoneDialog(context, title, content, phone, okText, listener);
    }

    @org.jetbrains.annotations.NotNull
    public static BottomListPopupDialog showStringListPopupDefault(DialogHelper helper, Context context, String title, String subtitle, List data, kotlin.jvm.functions.Function2 listener, int mask, Object unused) {
        // These static forms take the helper explicitly. Bit 4 clears subtitle and bit 16 clears
        // the listener.
        if ((mask & 4) != 0) {
            subtitle = null;
        }

        if ((mask & 16) != 0) {
            listener = null;
        }

        return helper.showStringListPopup(context, title, subtitle, data, listener);
    }

    @org.jetbrains.annotations.NotNull
    public static BottomListPopupDialog showSimpleStringListPopupDefault(DialogHelper helper, Context context, String title, List data, kotlin.jvm.functions.Function2 listener, int mask, Object unused) {
        // Bit 8 of mask replaces listener with null.
        if ((mask & 8) != 0) {
            listener = null;
        }

        return helper.showSimpleStringListPopup(context, title, data, listener);
    }

    @org.jetbrains.annotations.NotNull
    public static BottomListPopupDialog showKeyValueListPopupDefault(DialogHelper helper, Context context, String title, String subtitle, List data, int defaultIndex, kotlin.jvm.functions.Function2 listener, int mask, Object unused) {
        // Bit 4 clears subtitle, bit 16 resets defaultIndex to 0 and bit 32 clears the listener.
        // Example: mask 36 (4 + 32) keeps the given defaultIndex but drops subtitle and listener.
        if ((mask & 4) != 0) {
            subtitle = null;
        }

        if ((mask & 16) != 0) {
            defaultIndex = 0;
        }

        if ((mask & 32) != 0) {
            listener = null;
        }

        return helper.showKeyValueListPopup(context, title, subtitle, data, defaultIndex, listener);
    }

    @org.jetbrains.annotations.NotNull
    public static BottomListPopupDialog showSimpleKeyValueListPopupDefault(DialogHelper helper, Context context, String title, List data, kotlin.jvm.functions.Function2 listener, int mask, Object unused) {
        // Bit 8 of mask replaces listener with null.
        if ((mask & 8) != 0) {
            listener = null;
        }

        return helper.showSimpleKeyValueListPopup(context, title, data, listener);
    }

    public static void showLoadingDefault(DialogHelper helper, Context context, String msg, int mask, Object unused) {
        // When bit 2 is set the passed msg is ignored, even if it is not null, and the default
        // loading text is shown.
        if ((mask & 2) != 0) {
            msg = "加载中...";
        }

        helper.showLoading(context, msg);
    }

    @org.jetbrains.annotations.NotNull
    public static NormalMessageDialog showNormalMessageDialogDefault(DialogHelper helper, Context context, String msg, kotlin.jvm.functions.Function1 listener, int mask, Object unused) {
        // Bit 2 replaces msg with the same text the loading dialog uses by default, and bit 4
        // clears the listener.
        if ((mask & 2) != 0) {
            msg = "加载中...";
        }

        if ((mask & 4) != 0) {
            listener = null;
        }

        return helper.showNormalMessageDialog(context, msg, listener);
    }
}
