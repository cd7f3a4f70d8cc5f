/*
 * Loading dialog that starts its Lottie animation once its view is created and cancels it on
 * destroy. The back key is swallowed, so the dialog can only be closed from code. Callers can
 * chain setDismissListener after newInstance() to register an OnDestroyListener, which is told
 * when the fragment is destroyed.
 */
package com.calveren.mvp.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.calveren.R;
import com.calveren.base.dialog.BaseDialogFragment;

import app.mvp.core.presenter.Presenter;

/**
 * 加载动画弹窗
 */
public class LoadingDialog extends BaseDialogFragment<Presenter, LoadingDialog> {

    public LottieAnimationView animationView;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is called from onDestroy, not on dismiss, and only after super.onDestroy()
        // has run.
        if (dismissListener != null) {
            dismissListener.onDestroy();
        }
        // The field is null if the view was never created, since only initViewCreated assigns it.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    /**
     * 界面初始化
     */
    @Override
    public void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        animationView = view.findViewById(R.id.lottie_view);
        animationView.playAnimation();
        if (getDialog() != null) {
            // The key listener is installed only when the dialog already exists at view creation.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    //监听返回键处理
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    public OnDestroyListener dismissListener;

    /**
     * Returns this so the call can be chained, e.g.
     * LoadingDialog.newInstance().setDismissListener(listener).
     */
    public LoadingDialog setDismissListener(OnDestroyListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 销毁的回调
     */
    public interface OnDestroyListener {
        void onDestroy();
    }
}
