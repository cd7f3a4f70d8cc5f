/*
 * Base TextWatcher whose beforeTextChanged and onTextChanged only null-check their argument,
 * leaving afterTextChanged for subclasses to implement.
 */
package app.ui.filter;

import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public abstract class SimpleTextWatcher implements TextWatcher {
    /**
     * The null check is the only work here, so overriding subclasses need not call super.
     */
    @Override
    public void beforeTextChanged(@org.jetbrains.annotations.NotNull CharSequence s, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void onTextChanged(@org.jetbrains.annotations.NotNull CharSequence s, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }
}
