package app.ui.ext;

import androidx.lifecycle.LiveData;

import m.k2.u.l_2;
import m.k2.v.u;
import m.t1;

import q.d.a.e;

/**
 * Holds a LiveData and an observer callback. Either may be null.
 */
public final class LiveDataBinding {
    @e
    public l_2<Object, t1> observer;
    @e
    public LiveData<?> liveData;


    public LiveDataBinding(@e LiveData<?> liveData, @e l_2<Object, t1> observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @e
    public final l_2<Object, t1> getObserver() {
        return observer;
    }

    @e
    public final LiveData<?> getLiveData() {
        return this.liveData;
    }

    public final void setObserver(@e l_2<Object, t1> observer) {
        this.observer = observer;
    }

    public final void setLiveData(@e LiveData<?> liveData) {
        this.liveData = liveData;
    }


    // Default-argument constructor: bits 0 and 1 of mask make liveData and observer null.
    public LiveDataBinding(LiveData liveData, l_2 observer, int mask, u marker) {
        this((mask & 1) != 0 ? null : liveData, (mask & 2) != 0 ? null : observer);
    }

    public LiveDataBinding() {
        // Mask 3 sets both bits, so this form leaves liveData and observer null.
        this(null, null, 3, null);
    }
}
