package app.ui.ext;

import android.view.View;

import m.k2.u.p_2;
import m.k2.v.u;
import m.t1;

import q.d.a.e;

/**
 * Pairs a tag with a two-argument click callback. Either may be null and can be replaced later.
 */
public final class ViewClickBinding {

    @e
    public p_2<? super View, Object, t1> clickListener;
    @e
    public Object tag;

    public ViewClickBinding(@e Object tag, @e p_2<? super View, Object, t1> listener) {
        this.tag = tag;
        this.clickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @e
    public final p_2<View, Object, t1> getClickListener() {
        // The cast is unchecked and only narrows the generic type. Nothing is checked at runtime.
        return (p_2<View, Object, t1>) clickListener;
    }

    @e
    public final Object getTag() {
        return tag;
    }

    public final void setClickListener(@e p_2<? super View, Object, t1> listener) {
        clickListener = listener;
    }

    public final void setTag(@e Object tag) {
        this.tag = tag;
    }

    // Default-argument constructor: bit 1 of mask makes the listener null.
    public ViewClickBinding(Object tag, p_2 listener, int mask, u marker) {
        this(tag, (mask & 2) != 0 ? null : listener);
    }
}
