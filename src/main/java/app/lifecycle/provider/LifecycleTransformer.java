package app.lifecycle.provider;

import com.talrevel.base.rxlifecyclex.ActivityEventEx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Ends the bound stream when the host's lifecycle emits the given event (onDestory when none is
 * given), as LifecycleProvider's bind methods promise.
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {
    private final Observable<ActivityEventEx> lifecycle;
    private final ActivityEventEx event;

    public LifecycleTransformer(Observable<ActivityEventEx> lifecycle, ActivityEventEx event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    public LifecycleTransformer(Observable<ActivityEventEx> lifecycle) {
        this(lifecycle, ActivityEventEx.onDestory);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(lifecycle.filter(e -> e == event));
    }
}
