/*
 * Holds three optional callbacks shaped like TextWatcher's afterTextChanged, beforeTextChanged and
 * onTextChanged, each stored as a Kotlin function returning Unit. The fields are public and can
 * also be reached through the getters and setters. Any of them may stay null, so code that invokes
 * them must check for null first. Nothing in this class invokes the callbacks; it only stores
 * them.
 */
package app.ui.extensions;

import android.text.Editable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;

public final class TextWatcherListeners {
    @org.jetbrains.annotations.Nullable
    public Function1<? super Editable, Unit> afterTextChanged;
    @org.jetbrains.annotations.Nullable
    public Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> beforeTextChanged;
    @org.jetbrains.annotations.Nullable
    public Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> onTextChanged;

    @org.jetbrains.annotations.Nullable
    public final Function1<Editable, Unit> getAfterTextChanged() {
        // The cast narrows the wildcard type for callers. It is unchecked and cannot fail at
        // runtime because generics are erased.
        return (Function1<Editable, Unit>) this.afterTextChanged;
    }

    @org.jetbrains.annotations.Nullable
    public final Function4<CharSequence, Integer, Integer, Integer, Unit> getBeforeTextChanged() {
        return (Function4<CharSequence, Integer, Integer, Integer, Unit>) this.beforeTextChanged;
    }

    @org.jetbrains.annotations.Nullable
    public final Function4<CharSequence, Integer, Integer, Integer, Unit> getOnTextChanged() {
        return (Function4<CharSequence, Integer, Integer, Integer, Unit>) this.onTextChanged;
    }

    public final void setAfterTextChanged(@org.jetbrains.annotations.Nullable Function1<? super Editable, Unit> afterTextChanged) {
        this.afterTextChanged = afterTextChanged;
    }

    public final void setBeforeTextChanged(@org.jetbrains.annotations.Nullable Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> beforeTextChanged) {
        this.beforeTextChanged = beforeTextChanged;
    }

    public final void setOnTextChanged(@org.jetbrains.annotations.Nullable Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> onTextChanged) {
        this.onTextChanged = onTextChanged;
    }
}
