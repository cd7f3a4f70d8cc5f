/*
 * Exposes an Observable of ActivityEventEx values and three generic methods returning
 * LifecycleTransformer, one keyed to a given event.
 */
package app.lifecycle.provider;

import com.talrevel.base.rxlifecyclex.ActivityEventEx;

import io.reactivex.Observable;

public interface LifecycleProvider {

    Observable<ActivityEventEx> lifecycle();

    <T> LifecycleTransformer<T> bindUntilEvent(ActivityEventEx event);

    <T> LifecycleTransformer<T> bindToLifecycle();

    <T> LifecycleTransformer<T> bindUntilDestroy();
}
