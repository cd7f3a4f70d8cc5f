/*
 * Takes up to six hidden digits and gives the whole text to the PasswordSubmitListener whenever
 * the field holds exactly six characters. The length filter caps the text at six, and the
 * TextWatcher checks the length after every change, so the callback can fire more than once per
 * field.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Numeric password field of fixed length (6 digits); once the last digit is typed the listener set
 * with setComparePassword gets the whole password.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int LENGTH = 6;
    private PasswordSubmitListener listener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number keyboard with the digits masked.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Characters past the sixth are dropped, including from pasted text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting the last digit and typing it again submits
                // again; a six-digit setText from code also submits.
                if (s.length() == LENGTH && listener != null) {
                    listener.onPasswordSubmitted(s.toString());
                }
            }
        });
    }

    public void setComparePassword(PasswordSubmitListener listener) {
        this.listener = listener;
    }

    public String getPasswordString() {
        // Returns "" instead of null when the field has no text.
        return getText() == null ? "" : getText().toString();
    }

    public void clearPassword() {
        // The watcher sees length 0 here, so clearing never submits.
        setText("");
    }

    public interface PasswordSubmitListener {
        void onPasswordSubmitted(String password);
    }
}
