/*
 * A two-button confirmation dialog set up through setters before show, because initViewCreated
 * copies the four texts into the views once. Each button closes the dialog first and only then
 * runs its callback, so a callback that opens another dialog or screen does so after this one has
 * been dismissed. Either callback may be left unset, and the button then only closes the dialog.
 */
package com.calveren.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveren.R;
import com.calveren.base.dialog.BaseCoroutineDialogFragment;
import com.calveren.base.presenter.BaseCoroutinePresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A title, a text and two buttons: cancel closes it (then onCancel), confirm closes it (then onConfirm). */
public final class TitleContentConfirmCancelDialog extends BaseCoroutineDialogFragment<BaseCoroutinePresenter<?>, TitleContentConfirmCancelDialog> {
    /**
     * The empty defaults mean setText never gets null when a setter is skipped; an unset button
     * simply shows no label.
     */
    private CharSequence title = "";
    private CharSequence content = "";
    private CharSequence cancelText = "";
    private CharSequence confirmText = "";
    /**
     * These are Kotlin Function0 types, so Kotlin callers can pass lambdas directly, while Java
     * callers must return Unit.INSTANCE.
     */
    private Function0<Unit> onConfirm;
    private Function0<Unit> onCancel;

    public static TitleContentConfirmCancelDialog newInstance() {
        return new TitleContentConfirmCancelDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_title_content_confirm_cancel;
    }

    @Override
    public void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title_actv)).setText(title);
        ((TextView) view.findViewById(R.id.content_actv)).setText(content);
        ((TextView) view.findViewById(R.id.cancel_actv)).setText(cancelText);
        ((TextView) view.findViewById(R.id.confirm_actv)).setText(confirmText);
        view.findViewById(R.id.cancel_actv).setOnClickListener(v -> {
            // dismissAllowingStateLoss also works after the host has saved its state, where a
            // plain dismiss would throw.
            dismissAllowingStateLoss();
            // The cancel callback is optional, hence the null check; the same applies to confirm
            // below.
            if (onCancel != null) {
                onCancel.invoke();
            }
        });
        view.findViewById(R.id.confirm_actv).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onConfirm != null) {
                onConfirm.invoke();
            }
        });
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(Function0<Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    /**
     * A Java-callable wrapper around the base class's showIn.
     */
    public void show(androidx.fragment.app.FragmentManager fragmentManager) {
        showIn(fragmentManager);
    }

    public void setOnCancel(Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }
}
