package app.util3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;

import app.popup.ComplexConfirmCreator;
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

import m.k2.v.f0;
import m.t1;

/**
 * At most one loading dialog is tracked at a time, through a static weak reference.
 */
public final class DialogHelper {
    /**
     * A weak reference, so this static field does not keep the dialog or its Context reachable
     * once nothing else holds it.
     */
    public static WeakReference<LoadingDialog> loadingDialogRef;

    public static final DialogHelper instance = new DialogHelper();

    public void showDefaultLoading(@q.d.a.d Context context) {
        f0.q(context, "context");
        this.showLoading(context, "加载中...");
    }

    public void showLoading(@q.d.a.d Context context, @q.d.a.e String msg) {
        f0.q(context, "context");
        // Any earlier loading dialog is dismissed first, so repeated calls never stack loaders.
        this.dismissLoading();
        Dialog loadingDialog = (Dialog) (new LoadingDialog(context, msg));
        loadingDialogRef = new WeakReference(loadingDialog);
        if (loadingDialogRef != null) {
            Dialog currentDialog = loadingDialogRef != null ? (Dialog) ((LoadingDialog) loadingDialogRef.get()) : null;
            if (currentDialog != null) {
                Dialog current = loadingDialogRef != null ? (Dialog) ((LoadingDialog) loadingDialogRef.get()) : null;
                if (current != null) {
                    current.show();
                }
            }
        }

    }

    @q.d.a.d
    public ComplexConfirmMsgDialog showComplexConfirmDialog(@q.d.a.d Context context, @q.d.a.d ComplexConfirmCreator creater) {
        f0.q(context, "context");
        f0.q(creater, "creater");
        ComplexConfirmMsgDialog complexConfirmMsgDialog = new ComplexConfirmMsgDialog(context, creater);
        (new XPopup.Builder(context)).asCustom(complexConfirmMsgDialog).show();
        return complexConfirmMsgDialog;
    }

    @q.d.a.d
    public <T> BottomListPopupDialog<T> showListPopup(@q.d.a.d Context context, @q.d.a.d PopupItem<T> creater) {
        f0.q(context, "context");
        f0.q(creater, "creater");
        BottomListPopupDialog<T> bottomListPopupDialog = new BottomListPopupDialog<>(context, creater);

        (new XPopup.Builder(context)).asCustom(bottomListPopupDialog).show();
        return bottomListPopupDialog;
    }

    /**
     * subtitle and listener may be null; with a null listener item clicks do nothing.
     */
    @q.d.a.d
    public final BottomListPopupDialog<String> showStringListPopup(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.e String subtitle, @q.d.a.d List<String> data, @q.d.a.e m.k2.u.p_2<? super Integer, ? super String, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        f0.q(data, "data");
        StringPopupItem stringPopupItem = new StringPopupItem(title, data, listener, subtitle);
        return this.showListPopup(context, stringPopupItem);
    }

    /**
     * Same list with no subtitle.
     */
    @q.d.a.d
    public final BottomListPopupDialog<String> showSimpleStringListPopup(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.d List<String> data, @q.d.a.e m.k2.u.p_2<? super Integer, ? super String, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        f0.q(data, "data");
        return showStringListPopup(context, title, null, data, listener);
    }

    /**
     * defaultIndex is passed through unchanged, with no range check here.
     */
    @q.d.a.d
    public <T> BottomListPopupDialog<KeyValuePairEx<T>> showKeyValueListPopup(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.e String subtitle, @q.d.a.d List<KeyValuePairEx<T>> data, int defaultIndex, @q.d.a.e m.k2.u.p_2<? super Integer, ? super KeyValuePairEx<T>, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        f0.q(data, "data");
        KeyValuePopupItem keyValuePopupItem = new KeyValuePopupItem(title, data, listener, subtitle, defaultIndex);
        return this.showListPopup(context, keyValuePopupItem);
    }

    /**
     * Always preselects index 0 and shows no subtitle.
     */
    @q.d.a.d
    public <T> BottomListPopupDialog<KeyValuePairEx<T>> showSimpleKeyValueListPopup(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.d List<KeyValuePairEx<T>> data, @q.d.a.e m.k2.u.p_2<? super Integer, ? super KeyValuePairEx<T>, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        f0.q(data, "data");
        return this.showKeyValueListPopup(context, title, null, data, 0, listener);
    }

    /**
     * Clears the reference even when the dialog was already collected or hidden; dismiss is called
     * only while it is still showing.
     */
    public void dismissLoading() {
        WeakReference<LoadingDialog> ref = loadingDialogRef;
        if (ref != null) {
            Dialog dialog = (Dialog) ref.get();
            if (dialog != null && dialog.isShowing()) {
                WeakReference<LoadingDialog> currentRef = loadingDialogRef;
                if (currentRef != null) {
                    LoadingDialog loadingDialog = currentRef.get();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }

        loadingDialogRef = null;
    }

    @q.d.a.d
    public final NormalMessageDialog showNormalMessageDialog(@q.d.a.d Context context, @q.d.a.e String msg, @q.d.a.e m.k2.u.l_2<? super View, t1> listener) {
        f0.q(context, "context");
        NormalMessageDialog normalMessageDialog = new NormalMessageDialog(context, msg, listener);
        (new XPopup.Builder(context)).asCustom(normalMessageDialog).show();
        return normalMessageDialog;
    }

    /**
     * Each set bit of mask swaps one argument for its default, bit 1 << n for the n-th argument
     * counting context as 0, so 16 clears listener. The last parameter is not read.
     */
    @m.k2.k_2
    @q.d.a.d
    public static ConfirmMsgDialog showConfirmDialogDefault(Context context, String msg, String okText, String cancelText, m.k2.u.l_2 listener, int mask, Object unused) {
        if ((mask & 16) != 0) {
            listener = null;
        }

        return showConfirmDialog(context, msg, okText, cancelText, listener);
    }

    @m.k2.k_2
    @q.d.a.d
    public static final ConfirmMsgDialog showConfirmDialog(@q.d.a.d Context context, @q.d.a.d String msg, @q.d.a.e String okText, @q.d.a.e String cancelText, @q.d.a.e m.k2.u.l_2<? super Boolean, t1> listener) {
        f0.q(context, "context");
        f0.q(msg, "message");
        ConfirmMsgDialog confirmDialog = new ConfirmMsgDialog(context, msg, okText, cancelText, listener);
        (new XPopup.Builder(context)).asCustom(confirmDialog).show();
        return confirmDialog;
    }

    @m.k2.k_2
    @q.d.a.d
    public static ConfirmMsgDialog showSimpleConfirmDialogDefault(Context context, String msg, m.k2.u.l_2 listener, int mask, Object unused) {
        if ((mask & 4) != 0) {
            listener = null;
        }

        return showSimpleConfirmDialog(context, msg, listener);
    }

    @m.k2.k_2
    @q.d.a.d
    public static final ConfirmMsgDialog showSimpleConfirmDialog(@q.d.a.d Context context, @q.d.a.d String msg, @q.d.a.e m.k2.u.l_2<? super View, t1> listener) {
        f0.q(context, "context");
        f0.q(msg, "message");
        ConfirmMsgDialog confirmDialog = new ConfirmMsgDialog(context, msg, listener);
        (new XPopup.Builder(context)).asCustom(confirmDialog).show();
        return confirmDialog;
    }

    @m.k2.k_2
    @q.d.a.d
    public static ContentConfirmMsgDialog showContentConfirmDialogDefault(Context context, String title, String msg, String okText, String cancelText, Integer colorRes, m.k2.u.l_2 listener, int mask, Object unused) {
        if ((mask & 32) != 0) {
            colorRes = null;
        }

        if ((mask & 64) != 0) {
            listener = null;
        }

        return showContentConfirmDialog(context, title, msg, okText, cancelText, colorRes, listener);
    }

    @m.k2.k_2
    @q.d.a.d
    public static final ContentConfirmMsgDialog showContentConfirmDialog(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.e String msg, @q.d.a.e String okText, @q.d.a.e String cancelText, @ColorRes @q.d.a.e Integer colorRes, @q.d.a.e m.k2.u.l_2<? super Boolean, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        ContentConfirmMsgDialog contentConfirmDialog = new ContentConfirmMsgDialog(context, title, msg, okText, cancelText, colorRes, listener);
        (new XPopup.Builder(context)).asCustom(contentConfirmDialog).show();
        return contentConfirmDialog;
    }

    @m.k2.k_2
    @q.d.a.d
    public static final NoticeMsgWithPhoneDialog showNoticeWithPhoneDialog(@q.d.a.d Context context, @q.d.a.d String title, @q.d.a.e String content, @q.d.a.e String phone, @q.d.a.e String okText, @q.d.a.e m.k2.u.l_2<? super Boolean, t1> listener) {
        f0.q(context, "context");
        f0.q(title, "title");
        // The constructor takes okText before phone, the reverse of this method's parameter order.
        NoticeMsgWithPhoneDialog noticeTipWithPhoneNumberDailog = new NoticeMsgWithPhoneDialog(context, title, content, okText, phone, listener);
        (new XPopup.Builder(context)).dismissOnTouchOutside(false).asCustom(noticeTipWithPhoneNumberDailog).show();
        return noticeTipWithPhoneNumberDailog;
    }

    @m.k2.k_2
    @q.d.a.d
    public static NoticeMsgWithPhoneDialog showNoticeWithPhoneDialogDefault(Context context, String title, String content, String phone, String okText, m.k2.u.l_2 listener, int mask, Object unused) {
        if ((mask & 32) != 0) {
            listener = null;
        }

        return showNoticeWithPhoneDialog(context, title, content, phone, okText, listener);
    }

    /**
     * Static form of showStringListPopup with helper passed first; bits still count from context,
     * so 4 clears subtitle and 16 clears listener.
     */
    @q.d.a.d
    public static BottomListPopupDialog showStringListPopupDefault(DialogHelper helper, Context context, String title, String subtitle, List data, m.k2.u.p_2 listener, int mask, Object unused) {
        if ((mask & 4) != 0) {
            subtitle = null;
        }

        if ((mask & 16) != 0) {
            listener = null;
        }

        return helper.showStringListPopup(context, title, subtitle, data, listener);
    }

    /**
     * Bit 8, the fourth argument after helper, clears listener.
     */
    @q.d.a.d
    public static BottomListPopupDialog showSimpleStringListPopupDefault(DialogHelper helper, Context context, String title, List data, m.k2.u.p_2 listener, int mask, Object unused) {
        if ((mask & 8) != 0) {
            listener = null;
        }

        return helper.showSimpleStringListPopup(context, title, data, listener);
    }

    /**
     * Bit 4 clears subtitle, 16 resets defaultIndex to 0, and 32 clears listener.
     */
    @q.d.a.d
    public static BottomListPopupDialog showKeyValueListPopupDefault(DialogHelper helper, Context context, String title, String subtitle, List data, int defaultIndex, m.k2.u.p_2 listener, int mask, Object unused) {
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

    /**
     * Bit 8 clears listener.
     */
    @q.d.a.d
    public static BottomListPopupDialog showSimpleKeyValueListPopupDefault(DialogHelper helper, Context context, String title, List data, m.k2.u.p_2 listener, int mask, Object unused) {
        if ((mask & 8) != 0) {
            listener = null;
        }

        return helper.showSimpleKeyValueListPopup(context, title, data, listener);
    }

    /**
     * Bit 2 replaces msg with the default loading text.
     */
    public static void showLoadingDefault(DialogHelper helper, Context context, String msg, int mask, Object unused) {
        if ((mask & 2) != 0) {
            msg = "加载中...";
        }

        helper.showLoading(context, msg);
    }

    /**
     * Bit 2 sets msg to the same text as the default loading message; bit 4 clears listener.
     */
    @q.d.a.d
    public static NormalMessageDialog showNormalMessageDialogDefault(DialogHelper helper, Context context, String msg, m.k2.u.l_2 listener, int mask, Object unused) {
        if ((mask & 2) != 0) {
            msg = "加载中...";
        }

        if ((mask & 4) != 0) {
            listener = null;
        }

        return helper.showNormalMessageDialog(context, msg, listener);
    }
}
