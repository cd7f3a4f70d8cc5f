/*
 * Keeps at most one loading dialog on screen through a single static weak reference. Showing a new
 * dialog first dismisses the old one, and the reference is cleared on dismissal so that isShowing2
 * and dismiss do not see a stale dialog.
 */
package app.chart;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.calveren.mvp.ui.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoadingDialogHelper {
    public static WeakReference<LoadingDialog> dialogRef;

    public static void show(FragmentManager manager) {
        showDialog(manager, true);
    }

    public static void showDialog(FragmentManager manager, boolean cancelable) {
        dismiss();
        LoadingDialog dialog = LoadingDialog.newInstance()
                .setDismissListener(() -> dialogRef = null)
                .setWidthRatio(0.75f)
                .setHeightRatio(0f)
                .setDimAmount(0.5f)
                .setGravity(Gravity.CENTER)
                .setTouchCancelable(cancelable);
        dialogRef = new WeakReference<>(dialog);
        dialog.showIn(manager);
    }

    public static boolean isShowing2() {
        if (dialogRef != null) {
            LoadingDialog dialog = dialogRef.get();
            // Returns true only while the fragment is still reachable, has a created Dialog, and
            // that Dialog is showing.
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        }
        return false;
    }

    public static void dismiss() {
        if (dialogRef != null) {
            LoadingDialog dialog = dialogRef.get();
            if (dialog != null) {
                try {
                    // Dismissal that allows state loss can run after the host has saved its state;
                    // any exception is only logged.
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialogRef = null;
        }
    }
}
