/*
 * Callback contract for a list-action hook that returns a boolean, and a message display.
 */
package financing.header.ui;

import com.talrevel.trade.df.fragment.TradeDfListEnum;

import org.jetbrains.annotations.Nullable;

public interface AccountActionListener {
    boolean handleAction(@Nullable TradeDfListEnum tradeDfListEnum);
    void showMessage(@Nullable String message);
}
