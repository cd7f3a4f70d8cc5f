/*
 * Mutable holder that pairs a LiveData with a Kotlin function meant to receive its values. Both
 * parts are nullable and can be replaced through the setters at any time. Nothing here registers
 * the function with the LiveData.
 */
package app.ui.ext;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class LiveDataBinding {
    @Nullable
    public Function1<Object, Unit> observer;
    @Nullable
    public LiveData<?> liveData;


    public LiveDataBinding(@Nullable LiveData<?> liveData, @Nullable Function1<Object, Unit> observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Nullable
    public final Function1<Object, Unit> getObserver() {
        return observer;
    }

    @Nullable
    public final LiveData<?> getLiveData() {
        return this.liveData;
    }

    public final void setObserver(@Nullable Function1<Object, Unit> observer) {
        this.observer = observer;
    }

    public final void setLiveData(@Nullable LiveData<?> liveData) {
        this.liveData = liveData;
    }


    // Default-argument constructor: bits 0 and 1 of mask make liveData and observer null.
    public LiveDataBinding(LiveData liveData, Function1 observer, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : liveData, (mask & 2) != 0 ? null : observer);
    }

    /**
     * Mask 3 sets bits 0 and 1, so both liveData and observer start as null.
     */
    public LiveDataBinding() {
        this(null, null, 3, null);
    }
}
