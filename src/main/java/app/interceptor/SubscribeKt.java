/*
 * Adapts RxJava Observables to callback-style handlers. Each helper wraps optional success, error
 * and finish callbacks in an observer from app.network and subscribes it. The normal and t1
 * helpers can also push each API error to the shared ErrorHub under a tag before the caller's
 * error callback runs. The robot helper turns a success payload whose error_info matches a fixed
 * marker into a hub error instead. Each helper has a Default twin that fills in default arguments
 * chosen by a bit mask and then delegates.
 */
package app.interceptor;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talrevel.base.entity.ApiError;
import com.talrevel.base.entity.BaseRobotData;
import com.talrevel.base.retrofit.ResWrapper;

import app.network.BaseObserver;
import app.network.ResponseObserver;
import app.network.T1Subscriber;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subscription helpers; API errors can be forwarded to {@link ErrorHub} under a tag.
 */
public final class SubscribeKt {

    /**
     * The observer gets the fragment's context when a fragment is given, and hostContext
     * otherwise. hint and loading are passed through unchanged. The observer is returned as a
     * Disposable so the caller can cancel the subscription.
     */
    @NotNull
    public static final <T> Disposable normalSubscribe(@NotNull Observable<ResWrapper<T>> observable, @Nullable final Function1<? super ResWrapper<T>, Unit> onSuccess, @Nullable final Function1<? super ApiError, Unit> onError, @Nullable final Function0<Unit> onFinish, @Nullable final Context hostContext, @Nullable final Fragment fragment, boolean loading, boolean hint, @NotNull String tag, final boolean trigger) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        ResponseObserver observer = new ResponseObserver<T>(fragment != null ? fragment.getContext() : hostContext, hint, loading) {
            @Override
            public void onSuccess(@NotNull ResWrapper<T> t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (onSuccess != null) {
                    onSuccess.invoke(t);
                }

            }

            // With trigger set, the hub sees the error first and the caller's onError runs
            // afterwards. With trigger false, only onError runs.
            @Override
            public void onApiError(@NotNull ApiError t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (trigger) {
                    ErrorHub.companion.getInstance().emitError(tag, t, fragment != null ? fragment.getContext() : hostContext, fragment);
                }

                if (onError != null) {
                    onError.invoke(t);
                }

            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.invoke();
                }

            }
        };
        observable.subscribe(observer);
        return observer;
    }

    // Uses the default value of every argument whose bit is set in mask.
    public static Disposable normalSubscribeDefault(Observable observable, Function1 onSuccess, Function1 onError, Function0 onFinish, Context hostContext, Fragment fragment, boolean loading, boolean hint, String tag, boolean trigger, int mask, Object marker) {
        // Each bit stands for one parameter after observable: 1 onSuccess, 2 onError, 4 onFinish,
        // 8 hostContext, 16 fragment, 32 loading, 64 hint, 128 tag, 256 trigger. Example: mask 384
        // (128+256) keeps every other argument and uses tag "tag_1" with trigger true. marker is
        // never read.
        if ((mask & 1) != 0) {
            onSuccess = null;
        }

        if ((mask & 2) != 0) {
            onError = null;
        }

        if ((mask & 4) != 0) {
            onFinish = null;
        }

        if ((mask & 8) != 0) {
            hostContext = null;
        }

        if ((mask & 16) != 0) {
            fragment = null;
        }

        if ((mask & 32) != 0) {
            // loading and hint both default to true here.
            loading = true;
        }

        if ((mask & 64) != 0) {
            hint = true;
        }

        if ((mask & 128) != 0) {
            tag = "tag_1";
        }

        if ((mask & 256) != 0) {
            trigger = true;
        }

        return normalSubscribe(observable, onSuccess, onError, onFinish, hostContext, fragment, loading, hint, tag, trigger);
    }


    /**
     * Unlike normalSubscribe, API errors go only to onError and never to the hub. Nothing is
     * returned, so this method gives the caller no handle to dispose the observer.
     */
    public static final <T> void robotSubscribe(@NotNull Observable<T> observable, @Nullable final Function1<? super T, Unit> onSuccess, @Nullable final Function1<? super ApiError, Unit> onError, @Nullable final Function0<Unit> onFinish, @Nullable final Context hostContext, @Nullable final Fragment fragment, boolean loading, boolean hint, final boolean trigger) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");

        BaseObserver observer = new BaseObserver<T>(fragment != null ? fragment.getContext() : hostContext, hint, loading) {
            @Override
            public void onSuccess(T t) {
                // A payload that is not a BaseRobotData, or that has no error_info, takes the
                // plain success path.
                BaseRobotData data = t instanceof BaseRobotData ? (BaseRobotData) t : null;
                // When error_info equals the fixed marker text and trigger is set, a synthetic
                // ApiError with code 401 and that text is sent under tag_2, and onSuccess is
                // skipped. With trigger false, the same payload still reaches onSuccess.
                if (Intrinsics.areEqual("未登录", data != null ? data.getError_info() : null) && trigger) {
                    ErrorHub.companion.getInstance().emitError("tag_2", new ApiError(Integer.valueOf(401), "未登录", null), fragment != null ? fragment.getContext() : hostContext, fragment);
                } else if (onSuccess != null) {
                    onSuccess.invoke(t);
                }

            }

            @Override
            public void onApiError(@NotNull ApiError t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (onError != null) {
                    onError.invoke(t);
                }

            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.invoke();
                }

            }
        };

        observable.subscribe(observer);
    }

    // Uses the default value of every argument whose bit is set in mask.
    public static void robotSubscribeDefault(Observable observable, Function1 onSuccess, Function1 onError, Function0 onFinish, Context hostContext, Fragment fragment, boolean loading, boolean hint, boolean trigger, int mask, Object marker) {
        // Uses the same bit scheme as normalSubscribeDefault but with no tag bit: 1 onSuccess
        // through 16 fragment, then 32 loading, 64 hint and 128 trigger.
        if ((mask & 1) != 0) {
            onSuccess = null;
        }

        if ((mask & 2) != 0) {
            onError = null;
        }

        if ((mask & 4) != 0) {
            onFinish = null;
        }

        if ((mask & 8) != 0) {
            hostContext = null;
        }

        if ((mask & 16) != 0) {
            fragment = null;
        }

        if ((mask & 32) != 0) {
            // loading defaults to false here, while the other helpers default it to true.
            loading = false;
        }

        if ((mask & 64) != 0) {
            hint = true;
        }

        if ((mask & 128) != 0) {
            trigger = true;
        }

        robotSubscribe(observable, onSuccess, onError, onFinish, hostContext, fragment, loading, hint, trigger);
    }

    /**
     * A plain wrapper with no fragment, no tag and no hub; the observer uses hostContext directly.
     */
    public static final <T> void commonSubscribe(@NotNull Observable<T> observable, @Nullable final Function1<? super T, Unit> onSuccess, @Nullable final Function1<? super ApiError, Unit> onError, @Nullable final Function0<Unit> onFinish, @Nullable final Context hostContext, boolean loading, boolean hint) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        observable.subscribe(new BaseObserver<T>(hostContext, hint, loading) {
            @Override
            public void onSuccess(T t) {
                if (onSuccess != null) {
                    onSuccess.invoke(t);
                }

            }

            @Override
            public void onApiError(@NotNull ApiError t) {
                Intrinsics.checkParameterIsNotNull(t, "t");
                if (onError != null) {
                    onError.invoke(t);
                }

            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.invoke();
                }

            }
        });
    }

    // Uses the default value of every argument whose bit is set in mask.
    public static void commonSubscribeDefault(Observable observable, Function1 onSuccess, Function1 onError, Function0 onFinish, Context hostContext, boolean loading, boolean hint, int mask, Object marker) {
        // With no fragment parameter the bits shift down, so 16 is loading and 32 is hint. A mask
        // built for normalSubscribeDefault therefore means something else here.
        if ((mask & 1) != 0) {
            onSuccess = null;
        }

        if ((mask & 2) != 0) {
            onError = null;
        }

        if ((mask & 4) != 0) {
            onFinish = null;
        }

        if ((mask & 8) != 0) {
            hostContext = null;
        }

        if ((mask & 16) != 0) {
            loading = true;
        }

        if ((mask & 32) != 0) {
            hint = true;
        }

        commonSubscribe(observable, onSuccess, onError, onFinish, hostContext, loading, hint);
    }

    /**
     * Follows the same flow as normalSubscribe with a T1Subscriber as the observer, but returns
     * nothing.
     */
    public static final <T> void t1Subscribe(@NotNull Observable<T> observable, @Nullable final Function1<? super T, Unit> onSuccess, @Nullable final Function1<? super ApiError, Unit> onError, @Nullable final Function0<Unit> onFinish, @Nullable final Context hostContext, @Nullable final Fragment fragment, boolean loading, boolean hint, @NotNull String tag, final boolean trigger) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        T1Subscriber observer = new T1Subscriber<T>(fragment != null ? fragment.getContext() : hostContext, hint, loading) {
            @Override
            public void onSuccess(T t) {
                if (onSuccess != null) {
                    onSuccess.invoke(t);
                }

            }

            @Override
            public void onApiError(@NotNull ApiError error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                // trigger decides whether the hub sees the error before onError runs.
                if (trigger) {
                    ErrorHub.companion.getInstance().emitError(tag, error, fragment != null ? fragment.getContext() : hostContext, fragment);
                }

                if (onError != null) {
                    onError.invoke(error);
                }

            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.invoke();
                }

            }
        };
        observable.subscribe(observer);
    }

    // Uses the default value of every argument whose bit is set in mask.
    public static void t1SubscribeDefault(Observable observable, Function1 onSuccess, Function1 onError, Function0 onFinish, Context hostContext, Fragment fragment, boolean loading, boolean hint, String tag, boolean trigger, int mask, Object marker) {
        // Uses the same bit layout as normalSubscribeDefault, except that tag defaults to tag_4.
        if ((mask & 1) != 0) {
            onSuccess = null;
        }

        if ((mask & 2) != 0) {
            onError = null;
        }

        if ((mask & 4) != 0) {
            onFinish = null;
        }

        if ((mask & 8) != 0) {
            hostContext = null;
        }

        if ((mask & 16) != 0) {
            fragment = null;
        }

        if ((mask & 32) != 0) {
            loading = true;
        }

        if ((mask & 64) != 0) {
            hint = true;
        }

        if ((mask & 128) != 0) {
            tag = "tag_4";
        }

        if ((mask & 256) != 0) {
            trigger = true;
        }

        t1Subscribe(observable, onSuccess, onError, onFinish, hostContext, fragment, loading, hint, tag, trigger);
    }
}
