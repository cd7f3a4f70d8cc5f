/*
 * Base page for trade screens. It reads the login type from the incoming bundle, derives a
 * business type from it, and gives subclasses shared helpers for a progress dialog, alert and
 * confirm dialogs, hiding the soft keyboard and looking up keyboard layouts. On pause it hides the
 * keyboard, and on resume it asks the TradeManager instance to restart its online task. The
 * progress dialog is a single shared instance, created on first use and only touched inside
 * runnables posted to mHandler.
 */
package cn.ixrira.page.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;

/**
 * 交易类基类
 */
public class TradePageImpl extends Page implements TradeInterface {

    /**
     * Bundle key whose int value, when present, replaces mLoginType.
     */
    public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";

    // ProgressDialog
    protected ProgressDialog mProgressDlg = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the page, and the dialog work in showProgress and dismissProgress runs there.
     */
    private Handler mHandler = new Handler();

    // 登录类型
    protected int mLoginType = 1;

    /**
     * 解析跳转数据
     * 
     * @param bundle
     */
    @Override
    protected void receiveData(Bundle bundle) {
        // With no bundle, or no key in it, mLoginType keeps its default of 1, which getBizType
        // turns into 1.
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(EXTRA_KEY_LOGINTYPE)) {
            mLoginType = bundle.getInt(EXTRA_KEY_LOGINTYPE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPage() {
    }

    protected void resetData() {
    }

    // 登录类型对应的业务类型：2 -> 9，4 -> 12，其他 -> 1
    protected byte getBizType() {
        // Example: mLoginType 3 matches neither test and gives 1.
        return (mLoginType == 2 ? (byte) 9
                : (mLoginType == 4 ? (byte) 12 : (byte) 1));
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        hideKeyboard();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        TradeManager.getInstance(this.getContext()).restartOnlineTask();
    }

    protected void showProgress() {
        showProgress("数据请求中...");
    }

    protected void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is reused, so a second showProgress while it is visible only replaces
                // the message.
                if (mProgressDlg == null) {
                    mProgressDlg = new ProgressDialog(getContext());
                }
                mProgressDlg.setMessage(msg);
                if (!mProgressDlg.isShowing()) {
                    // Exceptions from show() are logged rather than thrown out of the posted
                    // runnable.
                    try{
                        mProgressDlg.show();
                    }catch(Exception e){
                        Tracer.printStackTrace(e);
                    }
                }
            }
        });
    }

    protected void dismissProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing if no dialog was ever shown. Both helpers post to the same handler,
                // so a dismiss queued after a show runs after it.
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    try{
                        mProgressDlg.dismiss();
                    }catch(Exception e){
                        Tracer.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * 接口回调，提示信息
     * 
     * @param message 提示信息
     */
    public void showTip(String message) {
        showAlert(message);
    }

    protected void hideKeyboard() {
        // getContext() must be an Activity or the cast throws; with no focused view there is no
        // window token, so nothing is hidden.
        View view = ((Activity) getContext()).getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showConfirm(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        // A null listener means Cancel just closes the dialog; only the positive button reaches
        // the caller's listener.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    protected void showAlert(String message, DialogInterface.OnDismissListener l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("系统提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", null);
        AlertDialog dlg = builder.create();
        // l may be null, as the one-argument overload passes; when set, it runs however the dialog
        // is closed.
        dlg.setOnDismissListener(l);
        dlg.show();
    }

    protected void showAlert(String message) {
        showAlert(message, null);
    }

    protected int getQwertyKeyboard() {
        return getResourceId("xml", "keyboard_stock_letters");
    }

    protected int getSymbolsKeyboard() {
        return getResourceId("xml", "keyboard_stock_numbers");
    }
}
