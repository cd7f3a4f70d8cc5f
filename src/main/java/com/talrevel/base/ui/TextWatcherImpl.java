/*
 * Holds three optional text-change callbacks, one each for after, before and during a change, each
 * stored as a Kotlin function returning Unit. The setters accept functions whose parameter types
 * are supertypes of Editable, CharSequence or Integer. The getters cast these back to the exact
 * types, which works because a function taking a supertype also accepts the narrower argument. All
 * three start null and may be set back to null, so a caller has to check before invoking.
 */
package com.talrevel.base.ui;

import androidx.annotation.Nullable;
import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class TextWatcherImpl {
    private Function1<? super Editable, Unit> afterTextChanged;
    private Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> beforeTextChanged;
    private Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> onTextChanged;

    /**
     * Unchecked cast from the stored wildcard type. It returns null when nothing was set.
     */
    @Nullable
    public final Function1<Editable, Unit> getAfterTextChanged() {
        return (Function1<Editable, Unit>) afterTextChanged;
    }

    public final void setAfterTextChanged(@Nullable Function1<? super Editable, Unit> value) {
        afterTextChanged = value;
    }

    @Nullable
    public final Function4<CharSequence, Integer, Integer, Integer, Unit> getBeforeTextChanged() {
        return (Function4<CharSequence, Integer, Integer, Integer, Unit>) beforeTextChanged;
    }

    public final void setBeforeTextChanged(@Nullable Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> value) {
        beforeTextChanged = value;
    }

    /**
     * Same cast as the other getters, here for the callback with one CharSequence and three
     * Integer arguments.
     */
    @Nullable
    public final Function4<CharSequence, Integer, Integer, Integer, Unit> getOnTextChanged() {
        return (Function4<CharSequence, Integer, Integer, Integer, Unit>) onTextChanged;
    }

    public final void setOnTextChanged(@Nullable Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, Unit> value) {
        onTextChanged = value;
    }

}
