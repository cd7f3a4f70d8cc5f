package app.chart;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.calveren.base.dialog.BaseCoroutineDialogFragment;
import com.calveren.base.dialog.BaseDialogFragment;

import app.mvp.core.presenter.Presenter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Shows dialogs one after another: each dialog's detach triggers the next one. The queue is idle
 * when nothing is running.
 */
public final class DialogQueue implements BaseDialogFragment.Callback2 {
    public final FragmentManager fragmentManager;
    public final ArrayList<BaseCoroutineDialogFragment<?, ?>> dialogs = new ArrayList<>();
    public boolean idle = true;
    public int index;

    public DialogQueue(@NotNull ArrayList<BaseCoroutineDialogFragment<?, ?>> arrayList, @NotNull FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(arrayList, "dialogList");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.fragmentManager = fragmentManager;
        Iterator<BaseCoroutineDialogFragment<?, ?>> it = arrayList.iterator();
        while (it.hasNext()) {
            BaseCoroutineDialogFragment<?, ?> next = it.next();
            // Registering as the callback is what lets a detached dialog advance the queue.
            next.setCallback(this);
            this.dialogs.add(next);
        }
    }

    public final boolean isIdle() {
        return this.idle;
    }

    public final void setIdle(boolean z) {
        this.idle = z;
    }

    public final void start() {
        this.index = 0;
        if (this.dialogs.size() > 0) {
            this.idle = false;
            BaseCoroutineDialogFragment<?, ?> baseCoroutineDialogFragment = this.dialogs.get(0);
            // A null first slot shows nothing, yet the queue stays marked busy.
            if (baseCoroutineDialogFragment != null) {
                baseCoroutineDialogFragment.showIn(this.fragmentManager);
                return;
            }
            return;
        }
        this.idle = true;
    }

    private final void showCurrent() {
        BaseCoroutineDialogFragment<?, ?> baseCoroutineDialogFragment = this.dialogs.get(this.index);
        if (baseCoroutineDialogFragment != null) {
            baseCoroutineDialogFragment.showIn(this.fragmentManager);
        }
    }

    public final void enqueue(@NotNull BaseCoroutineDialogFragment<?, ?> baseCoroutineDialogFragment) {
        Intrinsics.checkNotNullParameter(baseCoroutineDialogFragment, "dialog");
        if (!this.idle) {
            // Only works while a run is in progress, and inserts the dialog right after the
            // current one. When the queue is idle the dialog is dropped.
            baseCoroutineDialogFragment.setCallback(this);
            this.dialogs.add(this.index + 1, baseCoroutineDialogFragment);
        }
    }

    @Override
    public void onFragmentViewCreated(@org.jetbrains.annotations.Nullable BaseDialogFragment baseDialogFragment, @org.jetbrains.annotations.Nullable View view) {
    }

    @Override
    public void onFragmentDetached(@org.jetbrains.annotations.Nullable BaseDialogFragment baseDialogFragment) {
        int i2 = 0;
        Iterator<BaseCoroutineDialogFragment<?, ?>> it = this.dialogs.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseCoroutineDialogFragment<?, ?> next = it.next();
            if (Intrinsics.areEqual(next, baseDialogFragment)) {
                // The slot is set to null, not removed, so the positions of later dialogs and the
                // index stay valid.
                this.dialogs.set(i2, null);
                this.index = i2 + 1;
                break;
            }
            i2++;
        }
        if (this.index < this.dialogs.size()) {
            showCurrent();
            return;
        }
        // After the last dialog the list is cleared, so a later start() finds it empty and only
        // marks the queue idle.
        this.idle = true;
        this.dialogs.clear();
    }
}
