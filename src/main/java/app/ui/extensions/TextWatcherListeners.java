package app.ui.extensions;

import android.text.Editable;

import m.k2.u.l_2;
import m.k2.u.r;
import m.t1;

/**
 * Optional callbacks for the three TextWatcher methods. Any of them may be null, and each setter
 * replaces the previous callback.
 */
public final class TextWatcherListeners {
    @q.d.a.e
    public l_2<? super Editable, t1> afterTextChanged;
    @q.d.a.e
    public r<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, t1> beforeTextChanged;
    @q.d.a.e
    public r<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, t1> onTextChanged;

    @q.d.a.e
    public final l_2<Editable, t1> getAfterTextChanged() {
        // The cast drops the wildcard so callers can pass an Editable. Any stored function accepts
        // a supertype of Editable, so it also accepts Editable.
        return (l_2<Editable, t1>) this.afterTextChanged;
    }

    @q.d.a.e
    public final r<CharSequence, Integer, Integer, Integer, t1> getBeforeTextChanged() {
        return (r<CharSequence, Integer, Integer, Integer, t1>) this.beforeTextChanged;
    }

    @q.d.a.e
    public final r<CharSequence, Integer, Integer, Integer, t1> getOnTextChanged() {
        return (r<CharSequence, Integer, Integer, Integer, t1>) this.onTextChanged;
    }

    public final void setAfterTextChanged(@q.d.a.e l_2<? super Editable, t1> afterTextChanged) {
        this.afterTextChanged = afterTextChanged;
    }

    public final void setBeforeTextChanged(@q.d.a.e r<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, t1> beforeTextChanged) {
        this.beforeTextChanged = beforeTextChanged;
    }

    public final void setOnTextChanged(@q.d.a.e r<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, t1> onTextChanged) {
        this.onTextChanged = onTextChanged;
    }
}
