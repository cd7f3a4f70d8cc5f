/*
 * Watches a stock-code input and, once a code is set, locks the field to that code: added text is
 * reverted and any deletion clears it. setStockCode stores the code and writes it into the field;
 * onTextChanged compares later edits against it and reports two booleans to the listener.
 */
package singleton.trade.condition;

import android.widget.EditText;

import app.util3.SimpleTextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StockCodeWatcher extends SimpleTextWatcher {
    public String stockCode;
    @NotNull
    public EditText editText;
    @NotNull
    public Function2<? super Boolean, ? super Boolean, Unit> listener;

    @Nullable
    public final String getStockCode() {
        return this.stockCode;
    }

    public final void setStockCode(@NotNull String stock) {
        Intrinsics.checkParameterIsNotNull(stock, "stock");
        this.stockCode = stock;
        this.editText.setText(stock);
        this.editText.setSelection(this.editText.getText().length());
    }

    @Override
    public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        boolean hasCode = true;
        // A null or empty stored code means no code is locked.
        if (this.stockCode == null || this.stockCode.length() == 0) {
            hasCode = false;
        }
        if (hasCode) {
            if (count > 0) {
                if (this.stockCode == null) {
                    Intrinsics.throwNpe();
                }
                // Text equal to the stored code, such as the text setStockCode writes, reports
                // (false, true).
                if (Intrinsics.areEqual(this.stockCode, s.toString())) {
                    this.listener.invoke(Boolean.valueOf(false), Boolean.valueOf(true));
                    return;
                }
                // Any other insertion, e.g. "123" becoming "1234", is reverted to "123" with the
                // cursor at its end.
                this.editText.setText(this.stockCode);
                if (this.stockCode == null) {
                    Intrinsics.throwNpe();
                }
                this.editText.setSelection(this.stockCode.length());
                return;
            }
            // count 0 means nothing was inserted, so a deletion drops the code, empties the field
            // and reports (true, true).
            this.stockCode = null;
            this.editText.setText("");
            this.listener.invoke(true, true);
            return;
        }
        // With no code locked, both flags say whether the text is blank.
        this.listener.invoke(StringsKt.isBlank(s), StringsKt.isBlank(s));
    }

    public StockCodeWatcher(@NotNull EditText editText, @NotNull Function2<? super Boolean, ? super Boolean, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(editText, "editText");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.editText = editText;
        this.listener = listener;
    }
}
