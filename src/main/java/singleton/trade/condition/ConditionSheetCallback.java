/*
 * Sheets report back through this callback: show and hide, price and stock changes, a maximum
 * length, and a picker request whose listener takes a string and two integers.
 */
package singleton.trade.condition;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConditionSheetCallback {
    int getMaxLength();

    void onHide();

    void onPriceChanged(@Nullable String price);

    void onShow();

    void onStockSelected(@NotNull StockInfo stockInfo);

    void showPicker(int type, @NotNull Function3<? super String, ? super Integer, ? super Integer, Unit> listener);

    /** The name the schedule sheet calls showPicker by. */
    default void showNumberPicker(int type, @NotNull Function3<? super String, ? super Integer, ? super Integer, Unit> listener) {
        // Forwards both arguments unchanged.
        showPicker(type, listener);
    }
}
