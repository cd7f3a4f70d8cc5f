/*
 * Shows a list of dialog fragments one after another. Each dialog gets this queue as its callback,
 * start shows the first one, and each time a dialog detaches, the one after it is shown until the
 * list runs out. The list and the current index are shared by start, enqueue and the detach
 * callback, and idle tells whether a run is in progress. For example, with [A, B], start shows A;
 * when A detaches, its slot becomes null and B is shown; when B detaches, the index reaches 2, the
 * queue goes idle and the list is cleared.
 */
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

public final class DialogQueue implements BaseDialogFragment.Callback2 {
    public final FragmentManager fragmentManager;
    /**
     * Finished dialogs are replaced by null rather than removed, so list positions and index stay
     * aligned.
     */
    public final ArrayList<BaseCoroutineDialogFragment<?, ?>> dialogs = new ArrayList<>();
    public boolean idle = true;
    public int index;

    public DialogQueue(@NotNull ArrayList<BaseCoroutineDialogFragment<?, ?>> dialogList, @NotNull FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(dialogList, "dialogList");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.fragmentManager = fragmentManager;
        Iterator<BaseCoroutineDialogFragment<?, ?>> it = dialogList.iterator();
        while (it.hasNext()) {
            BaseCoroutineDialogFragment<?, ?> dialog = it.next();
            dialog.setCallback(this);
            this.dialogs.add(dialog);
        }
    }

    public final boolean isIdle() {
        return this.idle;
    }

    public final void setIdle(boolean idle) {
        this.idle = idle;
    }

    public final void start() {
        this.index = 0;
        if (this.dialogs.size() > 0) {
            this.idle = false;
            BaseCoroutineDialogFragment<?, ?> dialog = this.dialogs.get(0);
            if (dialog != null) {
                dialog.showIn(this.fragmentManager);
                return;
            }
            return;
        }
        // An empty list leaves the queue idle and shows nothing.
        this.idle = true;
    }

    private final void showCurrent() {
        BaseCoroutineDialogFragment<?, ?> dialog = this.dialogs.get(this.index);
        if (dialog != null) {
            dialog.showIn(this.fragmentManager);
        }
    }

    public final void enqueue(@NotNull BaseCoroutineDialogFragment<?, ?> dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // While the queue is idle, the dialog is neither added nor given the callback. During a
        // run it goes right after the current dialog, so with A showing at index 0 and B waiting,
        // a new C is shown before B.
        if (!this.idle) {
            dialog.setCallback(this);
            this.dialogs.add(this.index + 1, dialog);
        }
    }

    @Override
    public void onFragmentViewCreated(@org.jetbrains.annotations.Nullable BaseDialogFragment baseDialogFragment, @org.jetbrains.annotations.Nullable View view) {
    }

    @Override
    public void onFragmentDetached(@org.jetbrains.annotations.Nullable BaseDialogFragment baseDialogFragment) {
        int position = 0;
        Iterator<BaseCoroutineDialogFragment<?, ?>> it = this.dialogs.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BaseCoroutineDialogFragment<?, ?> next = it.next();
            if (Intrinsics.areEqual(next, baseDialogFragment)) {
                this.dialogs.set(position, null);
                this.index = position + 1;
                break;
            }
            position++;
        }
        if (this.index < this.dialogs.size()) {
            showCurrent();
            return;
        }
        this.idle = true;
        this.dialogs.clear();
    }
}
