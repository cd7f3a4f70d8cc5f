/*
 * Computes the stochastic K, D and J lines for each row from a window of high, low and close
 * prices. calculate feeds in the static period and smoothing factors that setParams sets. K and D
 * carry from row to row, so the list is always processed in order from the first row.
 */
package chart.indicator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class KdjIndicator {
    public static final int MIN_PERIOD = 2;
    public static final int MAX_PERIOD = 100;
    public static final int MIN_K_SMOOTH = 2;
    public static final int MAX_K_SMOOTH = 40;
    public static final int MIN_D_SMOOTH = 2;
    public static final int MAX_D_SMOOTH = 40;

    public static final int DEFAULT_PERIOD = 9;
    public static final int DEFAULT_K_SMOOTH = 3;
    public static final int DEFAULT_D_SMOOTH = 3;

    public static final String K_KEY = "KDJ_ONE";
    public static final String D_KEY = "KDJ_TWO";
    public static final String J_KEY = "KDJ_THREE";

    public static final int INDEX_ID = IndexStatus.KDJ.getIndex();
    public static int period = DEFAULT_PERIOD;
    public static int kSmoothing = DEFAULT_K_SMOOTH;
    public static int dSmoothing = DEFAULT_D_SMOOTH;


    public static void calculate(List<KLineEntity> data) {
        calculateKdj(data, period, kSmoothing, dSmoothing);
    }

    /**
     * 计算KDJ
     * RSV =（当日收盘价 — N日内最低价）/（N日内最高价 — N日内最低价）*100，结果为NaN时取0
     * 当RSV值为0时即表示当日的收盘价为近N日内的最低价
     * 当RSV值为100时即表示当日的收盘价为近N日内的最高价
     * <p>
     * K =（RSV + (k - 1) * 前一日K）/ k
     * D =（(d - 1) * 前一日D + K）/ d
     * J = 3 * K - 2 * D
     */
    public static void calculateKdj(List<KLineEntity> dataList, int period, int k, int d) {
        float kValue = 0;
        float dValue = 0;
        float jValue = 0;

        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            // The window is clipped at the start of the list, so early rows use fewer than period
            // rows.
            int startIndex = i - period + 1;
            if (startIndex < 0) {
                startIndex = 0;
            }

            // Float.MIN_VALUE is the smallest positive float, so it serves as the starting maximum
            // only for prices above zero.
            float max = Float.MIN_VALUE;
            float min = Float.MAX_VALUE;
            for (int j = startIndex; j <= i; j++) {
                max = Math.max(max, dataList.get(j).getHighPrice());
                min = Math.min(min, dataList.get(j).getLowPrice());
            }

            Float rsv = 100.0f * (closePrice - min) / (max - min);
            // When the window's high, low and close are all equal, 0 / 0 gives NaN and RSV becomes
            // 0.
            if (rsv.isNaN()) {
                rsv = 0f;
            }

            if (i == 0) {
                // Both lines start at 50 on the first row; J is not computed there and stays 0.
                kValue = 50;
                dValue = 50;
            } else {
                // Example with k = d = 3, previous K and D of 50 and RSV 80: K = (80 + 100) / 3 =
                // 60, D = (100 + 60) / 3 ≈ 53.33, and J = 180 − 106.67 ≈ 73.33.
                kValue = (rsv + kValue * (k - 1)) / k;
                dValue = (dValue * (d - 1) + kValue) / d;
                jValue = 3 * kValue - 2 * dValue;
            }

            // The smoothing still runs through the early rows, but their fields get the
            // placeholder until a full window exists.
            if (i < period - 1) {
                point.k = Float.MIN_VALUE;
                point.d = Float.MIN_VALUE;
                point.j = Float.MIN_VALUE;
            } else {
                point.k = kValue;
                point.d = dValue;
                point.j = jValue;
            }
        }
    }

    public static void setParams(int p, int kSmooth, int dSmooth) {
        if (p < MIN_PERIOD) {
            period = DEFAULT_PERIOD;
        } else {
            period = p;
        }
        if (kSmooth < MIN_K_SMOOTH) {
            kSmoothing = DEFAULT_K_SMOOTH;
        } else {
            kSmoothing = kSmooth;
        }
        if (dSmooth < MIN_D_SMOOTH) {
            dSmoothing = DEFAULT_D_SMOOTH;
        } else {
            dSmoothing = dSmooth;
        }
    }
}
