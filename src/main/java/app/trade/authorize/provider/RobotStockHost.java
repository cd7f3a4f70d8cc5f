/*
 * Declares a component that holds a stock code and stock info, exposes an enabled flag and a
 * key-value pair, and can be reset.
 */
package app.trade.authorize.provider;

import androidx.annotation.NonNull;

import com.talrevel.base.entity.KeyValuePairEx;
import com.talrevel.trade.t0.entity.AbsRobotStockInfo;

public interface RobotStockHost {
    void setCode(@NonNull String stockCode);

    @NonNull
    String getCode();

    void setStockInfo(@NonNull AbsRobotStockInfo stockInfo);

    boolean isEnabled();

    void reset();

    @NonNull
    KeyValuePairEx<String> getKeyValuePair();
}
