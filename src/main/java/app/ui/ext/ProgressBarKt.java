/*
 * Static helpers that create a ProgressBar, let a caller-supplied init function configure it, and
 * hand it back. Each one builds the bar from a context and runs init on it before returning. The
 * add variants attach the bar to a parent only after init has finished. The null checks on
 * non-null parameters throw before any view is created.
 */
package app.ui.ext;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressBarKt {


    @NotNull
    public static final ProgressBar createProgressBar(@NotNull Context context, @NotNull Function1<? super ProgressBar, Unit> init) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(init, "init");
        ProgressBar progressBar = new ProgressBar(context);
        init.invoke(progressBar);
        return progressBar;
    }

    /**
     * init runs before addView, so layout params or other settings applied in it are already in
     * place when the parent adds the bar. With attach false, the bar is returned without a parent.
     */
    @NotNull
    public static final ProgressBar addProgressBar(@NotNull ViewGroup viewGroup, boolean attach, @NotNull Function1<? super ProgressBar, Unit> init) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(init, "init");
        ProgressBar progressBar = new ProgressBar(viewGroup.getContext());
        init.invoke(progressBar);
        if (attach) {
            viewGroup.addView(progressBar);
        }
        return progressBar;
    }

    /**
     * Returns null without calling init when the fragment has no context, for example before it is
     * attached, so callers must handle a null result.
     */
    @Nullable
    public static final ProgressBar createProgressBarOrNull(@NotNull Fragment fragment, @NotNull Function1<? super ProgressBar, Unit> init) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(init, "init");
        Context context = fragment.getContext();
        ProgressBar progressBar = null;
        if (context != null) {
            progressBar = new ProgressBar(context);
            init.invoke(progressBar);
        }
        return progressBar;
    }


    // Default-argument overload: bit 0 of mask makes attach true.
    @NotNull
    public static ProgressBar addProgressBar$default(ViewGroup viewGroup, boolean attach, Function1 init, int mask, Object marker) {
        // Example: mask 1 forces attach to true even if false was passed, while mask 0 keeps the
        // caller's value. The rest repeats the body of addProgressBar step for step rather than
        // calling it.
        if ((mask & 1) != 0) {
            attach = true;
        }
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(init, "init");
        ProgressBar progressBar = new ProgressBar(viewGroup.getContext());
        init.invoke(progressBar);
        if (attach) {
            viewGroup.addView(progressBar);
        }
        return progressBar;
    }
}
