package app.ui.filter;

import android.text.TextWatcher;

import m.k2.v.f0;

/**
 * Both overrides are already filled in, so subclasses only need afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@q.d.a.d CharSequence s, int start, int count, int after) {
        f0.q(s, "s");
    }

    @Override
    public void onTextChanged(@q.d.a.d CharSequence s, int start, int before, int count) {
        f0.q(s, "s");
    }
}
