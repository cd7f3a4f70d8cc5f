/*
 * Computes DIF, DEA and the MACD histogram for each row from exponential averages of close prices.
 * calculate feeds in the static periods that setParams sets. The averages carry from row to row,
 * so rows are processed in order from the first, and every row gets a value with no placeholder.
 */
package chart.indicator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class MacdIndicator {
    public static final int MIN_SHORT_PERIOD = 2;
    public static final int MAX_SHORT_PERIOD = 40;
    public static final int MIN_LONG_PERIOD = 2;
    public static final int MAX_LONG_PERIOD = 40;
    public static final int MIN_SIGNAL_PERIOD = 2;
    public static final int MAX_SIGNAL_PERIOD = 60;

    public static final int DEFAULT_SHORT_PERIOD = 12;
    public static final int DEFAULT_LONG_PERIOD = 26;
    public static final int DEFAULT_SIGNAL_PERIOD = 9;

    public static final String DIF_KEY = "MACD_ONE";
    public static final String DEA_KEY = "MACD_TWO";
    public static final String MACD_KEY = "MACD_THREE";

    public static final int INDEX_ID = IndexStatus.MACD.getIndex();

    public static int shortPeriod = DEFAULT_SHORT_PERIOD;
    public static int longPeriod = DEFAULT_LONG_PERIOD;
    public static int signalPeriod = DEFAULT_SIGNAL_PERIOD;


    public static void calculate(List<KLineEntity> dataList) {
        calculateMacd(dataList, shortPeriod, longPeriod, signalPeriod);
    }

    public static void calculateMacd(List<KLineEntity> dataList, int shortPeriod, int longPeriod, int signalPeriod) {
        float dif = 0;
        float dea = 0;
        float macd = 0;

        float shortEma = 0;
        float longEma = 0;

        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity point = dataList.get(i);
            float closePrice = point.getClosePrice();
            if (i == 0) {
                // Both averages are seeded with the first close, so DIF is 0 on row 0.
                shortEma = closePrice;
                longEma = closePrice;
            } else {
                // EMA（12） = 前一日EMA（12） X 11/13 + 今日收盘价 X 2/13
                shortEma = (shortEma * (shortPeriod - 1) + closePrice * 2) / (shortPeriod + 1);
                // EMA（26） = 前一日EMA（26） X 25/27 + 今日收盘价 X 2/27
                longEma = (longEma * (longPeriod - 1) + closePrice * 2) / (longPeriod + 1);
            }
            // DIF = EMA（12） - EMA（26） 。
            // 今日DEA = （前一日DEA X 8/10 + 今日DIF X 2/10）
            // 用（DIF-DEA）*2即为MACD柱状图。
            dif = shortEma - longEma;
            // DEA starts from 0 and uses the same 2 / (n + 1) weighting as the averages. Example
            // with signalPeriod 9, previous DEA 1 and DIF 2: (1 × 8 + 4) / 10 = 1.2, and the bar
            // is 2 × (2 − 1.2) = 1.6.
            dea = (dea * (signalPeriod - 1) + dif * 2) / (signalPeriod + 1);
            macd = 2 * (dif - dea);

            point.dif = dif;
            point.dea = dea;
            point.macd = macd;
        }
    }

    public static void setParams(int shortPeriod, int longPeriod, int signalPeriod) {
        // The parameters shadow the static fields, hence the class-qualified assignments. Values
        // below the minimums fall back to the defaults.
        if (shortPeriod < MIN_SHORT_PERIOD) {
            MacdIndicator.shortPeriod = DEFAULT_SHORT_PERIOD;
        } else {
            MacdIndicator.shortPeriod = shortPeriod;
        }
        if (longPeriod < MIN_LONG_PERIOD) {
            MacdIndicator.longPeriod = DEFAULT_LONG_PERIOD;
        } else {
            MacdIndicator.longPeriod = longPeriod;
        }
        if (signalPeriod < MIN_SIGNAL_PERIOD) {
            MacdIndicator.signalPeriod = DEFAULT_SIGNAL_PERIOD;
        } else {
            MacdIndicator.signalPeriod = signalPeriod;
        }
    }

}
