/*
 * Computes three relative strength lines on close-to-close changes and stores them in rsi1, rsi2
 * and rsi3 of each row. calculateRsi first writes Float.MIN_VALUE into the leading rows of each
 * line. fillRsi then fills one line per period, using sumGains and sumLosses over the window that
 * ends at each row. calculate feeds in the static periods that setParams sets.
 */
package chart.indicator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class RsiIndicator {
    public static final int MIN_PERIOD_ONE = 2;
    public static final int MAX_PERIOD_ONE = 100;
    public static final int MIN_PERIOD_TWO = 2;
    public static final int MAX_PERIOD_TWO = 100;
    public static final int MIN_PERIOD_THREE = 2;
    public static final int MAX_PERIOD_THREE = 100;

    public static final int DEFAULT_PERIOD_ONE = 6;
    public static final int DEFAULT_PERIOD_TWO = 12;
    public static final int DEFAULT_PERIOD_THREE = 24;

    public static final String RSI_ONE_KEY = "RSI_ONE";
    public static final String RSI_TWO_KEY = "RSI_TWO";
    public static final String RSI_THREE_KEY = "RSI_THREE";

    public static final int INDEX_ID = IndexStatus.RSI.getIndex();

    public static int periodOne = DEFAULT_PERIOD_ONE;
    public static int periodTwo = DEFAULT_PERIOD_TWO;
    public static int periodThree = DEFAULT_PERIOD_THREE;

    public static void calculate(List<KLineEntity> dataList) {
        calculateRsi(dataList, periodOne, periodTwo, periodThree);
    }

    /**
     * rsi
     * Relative Strength Index 相对强弱指标
     * <p>
     * RSI = N日内上涨幅度之和 / (N日内上涨幅度之和 + N日内下跌幅度之和) * 100
     * 前N条数据及涨跌幅度之和为0时取 Float.MIN_VALUE
     */
    public static void calculateRsi(List<KLineEntity> dataList, int periodOne, int periodTwo, int periodThree) {

        for (int i = 0; i < dataList.size(); i++) {
            // Rows 0 to period - 1 keep this placeholder because fillRsi starts at index period.
            if (i <= periodOne - 1) {
                dataList.get(i).rsi1 = Float.MIN_VALUE;
            }
            if (i <= periodTwo - 1) {
                dataList.get(i).rsi2 = Float.MIN_VALUE;
            }
            if (i <= periodThree - 1) {
                dataList.get(i).rsi3 = Float.MIN_VALUE;
            }
        }
        fillRsi(dataList, periodOne, 1);
        fillRsi(dataList, periodTwo, 2);
        fillRsi(dataList, periodThree, 3);
    }

    public static void fillRsi(List<KLineEntity> dataList, int period, int rsi) {
        // A period longer than the list leaves only the placeholders. A period equal to the list
        // size also writes nothing, because the loop starts at index period.
        if (dataList == null || period > dataList.size()) {
            return;
        }
        // Starting at period keeps position - period, the earliest row the sums read, at 0 or
        // above.
        for (int i = period; i < dataList.size(); i++) {
            float up = sumGains(period, i, dataList);
            float down = sumLosses(period, i, dataList);
            // Example with period 2 and closes 10, 12, 11: at row 2 the gains are 2 and the losses
            // 1, so RSI = 2 / 3 × 100 ≈ 66.67.
            float rsiValue = up + down;
            if (rsiValue == 0) {
                // The rsi argument picks the field; values other than 1, 2 or 3 write nothing.
                if (rsi == 1) {
                    dataList.get(i).rsi1 = Float.MIN_VALUE;
                } else if (rsi == 2) {
                    dataList.get(i).rsi2 = Float.MIN_VALUE;
                } else if (rsi == 3) {
                    dataList.get(i).rsi3 = Float.MIN_VALUE;
                }
            } else {
                if (rsi == 1) {
                    dataList.get(i).rsi1 = (up / rsiValue) * 100f;
                } else if (rsi == 2) {
                    dataList.get(i).rsi2 = (up / rsiValue) * 100f;
                } else if (rsi == 3) {
                    dataList.get(i).rsi3 = (up / rsiValue) * 100f;
                }
            }
        }
    }

    public static float sumGains(int period, int position, List<KLineEntity> dataList) {
        float sum = 0f;
        // Covers the period changes between rows position - period and position, each measured
        // from a row to the one before it.
        for (int i = 0; i <= period - 1; i++) {
            KLineEntity entry = dataList.get(position - i);
            KLineEntity entryBefore = dataList.get(position - i - 1);

            float change = entry.getClosePrice() - entryBefore.getClosePrice();
            if (change > 0) {
                sum += change;
            }
        }
        return sum;
    }

    public static float sumLosses(int period, int position, List<KLineEntity> dataList) {
        float sum = 0f;
        for (int i = 0; i <= period - 1; i++) {
            KLineEntity entry = dataList.get(position - i);
            KLineEntity entryBefore = dataList.get(position - i - 1);

            float change = entry.getClosePrice() - entryBefore.getClosePrice();
            if (change < 0) {
                sum += change;
            }
        }
        // Losses are summed as negative changes and then negated, so the result is a size of 0 or
        // more.
        return -sum;
    }

    public static void setParams(int p1, int p2, int p3) {
        // Values below 2 fall back to the defaults; any other value is kept as given.
        if (p1 < MIN_PERIOD_ONE) {
            periodOne = DEFAULT_PERIOD_ONE;
        } else {
            periodOne = p1;
        }
        if (p2 < MIN_PERIOD_TWO) {
            periodTwo = DEFAULT_PERIOD_TWO;
        } else {
            periodTwo = p2;
        }
        if (p3 < MIN_PERIOD_THREE) {
            periodThree = DEFAULT_PERIOD_THREE;
        } else {
            periodThree = p3;
        }
    }
}
