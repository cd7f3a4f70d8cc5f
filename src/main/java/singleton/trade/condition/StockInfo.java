/*
 * Describes a stock: code and name are non-null, while inner code and market may be null.
 */
package singleton.trade.condition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StockInfo {
    @NotNull
    String getAbsStockCode();

    @Nullable
    String getAbsStockInnerCode();

    @Nullable
    String getAbsStockMarket();

    @NotNull
    String getAbsStockName();

    /**
     * Static fallback that returns null for any StockInfo.
     */
    final class Defaults {
        @Nullable
        public static String getAbsStockInnerCode(StockInfo stockInfo) {
            return null;
        }
    }
}
