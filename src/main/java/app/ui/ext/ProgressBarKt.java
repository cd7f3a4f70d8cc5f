package app.ui.ext;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import m.k2.u.l_2;
import m.k2.v.f0;
import m.t1;

import q.d.a.d;
import q.d.a.e;

/**
 * Helpers that create a ProgressBar and run init on it before returning it.
 */
public final class ProgressBarKt {


    @d
    public static final ProgressBar createProgressBar(@d Context context, @d l_2<? super ProgressBar, t1> init) {
        f0.q(context, "$this$ProgressBar");
        f0.q(init, "init");
        ProgressBar progressBar = new ProgressBar(context);
        // init runs on a bar that has no parent yet.
        init.invoke(progressBar);
        return progressBar;
    }

    @d
    public static final ProgressBar addProgressBar(@d ViewGroup viewGroup, boolean attach, @d l_2<? super ProgressBar, t1> init) {
        f0.q(viewGroup, "$this$ProgressBar");
        f0.q(init, "init");
        ProgressBar progressBar = new ProgressBar(viewGroup.getContext());
        // init runs before addView, so its settings are in place when the bar joins the parent.
        init.invoke(progressBar);
        // With attach false the bar is returned unattached and the caller must add it.
        if (attach) {
            viewGroup.addView(progressBar);
        }
        return progressBar;
    }

    @e
    public static final ProgressBar createProgressBarOrNull(@d Fragment fragment, @d l_2<? super ProgressBar, t1> init) {
        f0.q(fragment, "$this$ProgressBar");
        f0.q(init, "init");
        Context context = fragment.getContext();
        ProgressBar progressBar = null;
        // getContext is null when the fragment is not attached. Then init never runs and null is
        // returned.
        if (context != null) {
            progressBar = new ProgressBar(context);
            init.invoke(progressBar);
        }
        return progressBar;
    }


    // Default-argument overload: bit 0 of mask makes attach true.
    @d
    public static ProgressBar addProgressBar$default(ViewGroup viewGroup, boolean attach, l_2 init, int mask, Object marker) {
        if ((mask & 1) != 0) {
            attach = true;
        }
        f0.q(viewGroup, "$this$ProgressBar");
        f0.q(init, "init");
        // This repeats the steps of addProgressBar, so keep the two in step.
        ProgressBar progressBar = new ProgressBar(viewGroup.getContext());
        init.invoke(progressBar);
        if (attach) {
            viewGroup.addView(progressBar);
        }
        return progressBar;
    }
}
