/*
 * Computes three moving averages of close prices through IndicatorCore.movingAverage, one per
 * period, and stores them in maOne, maTwo and maThree of each row. calculate feeds in the static
 * periods that setParams sets. Each pass maps the library output back to rows by its lookback and
 * puts Float.MIN_VALUE in the rows before the first result.
 */
package chart.indicator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.RetCode;

import analysis.core.IndicatorCore;
import analysis.core.IntHolder;

import java.util.List;

public class MaIndicator {
    public static final int MIN_PERIOD_ONE = 1;
    public static final int MAX_PERIOD_ONE = 300;
    public static final int MIN_PERIOD_TWO = 1;
    public static final int MAX_PERIOD_TWO = 300;
    public static final int MIN_PERIOD_THREE = 1;
    public static final int MAX_PERIOD_THREE = 300;

    public static final int DEFAULT_PERIOD_ONE = 5;
    public static final int DEFAULT_PERIOD_TWO = 10;
    public static final int DEFAULT_PERIOD_THREE = 20;

    public static final String MA_ONE_KEY = "MA_ONE";
    public static final String MA_TWO_KEY = "MA_TWO";
    public static final String MA_THREE_KEY = "MA_THREE";

    public static final int INDEX_ID = IndexStatus.MA.getIndex();

    public static int periodOne = DEFAULT_PERIOD_ONE;
    public static int periodTwo = DEFAULT_PERIOD_TWO;
    public static int periodThree = DEFAULT_PERIOD_THREE;

    public static void calculate(List<KLineEntity> dataList) {
        calculateMa(dataList, periodOne, periodTwo, periodThree);
    }

    public static void calculateMa(List<KLineEntity> dataList, int periodOne, int periodTwo, int periodThree) {
        double[] realIn = new double[dataList.size()];
        for (int i = 0; i < realIn.length; i++) {
            KLineEntity entry = dataList.get(i);
            realIn[i] = entry.getClosePrice();
            // All three fields start as the close price, so a pass whose call does not succeed
            // leaves the close in that field.
            entry.maOne = entry.getClosePrice();
            entry.maTwo = entry.getClosePrice();
            entry.maThree = entry.getClosePrice();
        }
        // One output buffer is shared by all three passes. Each pass copies its results into the
        // rows before the next call overwrites the buffer.
        double[] realOut = new double[realIn.length];
        // The holders are filled by each call, but the row mapping uses the lookback instead of
        // reading them.
        IntHolder outBegIdx = new IntHolder();
        IntHolder outNbElement = new IntHolder();
        IndicatorCore core = new IndicatorCore();

        RetCode retCodeOne = core.movingAverage(0, realIn.length - 1, realIn, periodOne, outBegIdx, outNbElement, realOut);
        // Output index 0 belongs to row lookBackOne. Example: if the lookback for period 5 is 4,
        // rows 0 to 3 get the placeholder and row 4 reads realOut[0].
        int lookBackOne = core.movingAverageLookback(periodOne);
        if (RetCode.Success == retCodeOne) {
            for (int i = 0; i < realIn.length; i++) {
                KLineEntity entry = dataList.get(i);
                if (i < lookBackOne) {
                    entry.maOne = Float.MIN_VALUE;
                } else {
                    entry.maOne = (float) realOut[i - lookBackOne];
                }
            }
        }

        RetCode retCodeTwo = core.movingAverage(0, realIn.length - 1, realIn, periodTwo, outBegIdx, outNbElement, realOut);
        int lookBackTwo = core.movingAverageLookback(periodTwo);
        if (RetCode.Success == retCodeTwo) {
            for (int i = 0; i < realIn.length; i++) {
                KLineEntity entry = dataList.get(i);
                if (i < lookBackTwo) {
                    entry.maTwo = Float.MIN_VALUE;
                } else {
                    entry.maTwo = (float) realOut[i - lookBackTwo];
                }
            }
        }

        RetCode retCodeThree = core.movingAverage(0, realIn.length - 1, realIn, periodThree, outBegIdx, outNbElement, realOut);
        int lookBackThree = core.movingAverageLookback(periodThree);
        if (RetCode.Success == retCodeThree) {
            for (int i = 0; i < realIn.length; i++) {
                KLineEntity entry = dataList.get(i);
                if (i < lookBackThree) {
                    entry.maThree = Float.MIN_VALUE;
                } else {
                    entry.maThree = (float) realOut[i - lookBackThree];
                }
            }
        }
    }

    public static void setParams(int p1, int p2, int p3) {
        // Only values below 1 fall back to the defaults, so a period of 1 is accepted.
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
