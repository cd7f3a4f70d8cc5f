/*
 * Mutable holder for a tag object and a Kotlin click function that takes the clicked View and an
 * Object. Both fields are nullable and can be replaced through the setters.
 */
package app.ui.ext;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class ViewClickBinding {

    @Nullable
    public Function2<? super View, Object, Unit> clickListener;
    @Nullable
    public Object tag;

    public ViewClickBinding(@Nullable Object tag, @Nullable Function2<? super View, Object, Unit> listener) {
        this.tag = tag;
        this.clickListener = listener;
    }

    /**
     * Unchecked cast from the stored wildcard type. A function declared for ? super View also
     * accepts a View argument, which is how callers invoke it.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public final Function2<View, Object, Unit> getClickListener() {
        return (Function2<View, Object, Unit>) clickListener;
    }

    @Nullable
    public final Object getTag() {
        return tag;
    }

    public final void setClickListener(@Nullable Function2<? super View, Object, Unit> listener) {
        clickListener = listener;
    }

    public final void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    // Default-argument constructor: bit 1 of mask makes the listener null.
    public ViewClickBinding(Object tag, Function2 listener, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 is read; the tag is passed through whatever the mask holds.
        this(tag, (mask & 2) != 0 ? null : listener);
    }
}
