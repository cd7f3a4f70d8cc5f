/*
 * Computes Bollinger bands on close prices and stores the middle line in mb, the upper band in up
 * and the lower band in dn of each row. calculate runs the hand-written calculateBollinger with
 * the static period and deviation, which setParams updates. calculateWithTaLib instead delegates
 * to IndicatorCore and uses only its arguments. Rows before the first full window hold
 * Float.MIN_VALUE, the smallest positive float, as a placeholder.
 */
package chart.indicator;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.RetCode;

import analysis.core.IndicatorCore;
import analysis.core.IntHolder;

import java.util.List;

public class BollIndicator {
    public static final int MIN_PERIOD = 2;
    public static final int MAX_PERIOD = 300;
    public static final int MIN_DEVIATION = 1;
    public static final int MAX_DEVIATION = 100;

    public static final int DEFAULT_PERIOD = 26;
    public static final int DEFAULT_DEVIATION = 2;

    public static final String BOLL_ONE_KEY = "BOLL_ONE";
    public static final String BOLL_TWO_KEY = "BOLL_TWO";

    public static final int INDEX_ID = IndexStatus.BOLL.getIndex();

    /**
     * Public static state shared by every call to calculate.
     */
    public static int bollPeriod = DEFAULT_PERIOD;
    public static int bollDeviation = DEFAULT_DEVIATION;

    public static void calculate(List<KLineEntity> data) {
        calculateBollinger(data, bollPeriod, bollDeviation);
    }

    public static void calculateWithTaLib(List<KLineEntity> data, int period, double up, double dn) {
        float[] arr = new float[data.size()];
        for (int i = 0; i < arr.length; i++) {
            KLineEntity entry = data.get(i);
            arr[i] = entry.getClosePrice();
        }
        double[] bu = new double[arr.length];
        double[] bm = new double[arr.length];
        double[] bl = new double[arr.length];
        IntHolder outBegIdx = new IntHolder();
        IntHolder outNbElement = new IntHolder();
        outBegIdx.value = -1;
        outNbElement.value = -1;
        IndicatorCore core = new IndicatorCore();
        RetCode retCode = core.bollingerBands(0, arr.length - 1, arr, period, up, dn, MAType.Sma, outBegIdx, outNbElement, bu, bm, bl);
        // The lookback is the number of leading rows with no output. Result index 0 belongs to row
        // lookBack, so row i reads index i - lookBack.
        int lookBack = core.bollingerBandsLookback(period);
        // If the library call does not succeed, the rows keep whatever band values they already
        // had.
        if (RetCode.Success == retCode) {
            for (int i = 0; i < arr.length; i++) {
                KLineEntity entry = data.get(i);
                if (i < lookBack) {
                    entry.mb = Float.MIN_VALUE;
                    entry.up = Float.MIN_VALUE;
                    entry.dn = Float.MIN_VALUE;
                } else {
                    int position = i - lookBack;
                    entry.mb = (float) bm[position];
                    entry.up = (float) bu[position];
                    entry.dn = (float) bl[position];
                }
            }
        }
    }

    public static void calculateBollinger(List<KLineEntity> dataList, int period, int deviation) {
        final int dataSize = dataList.size();
        // Running sum of the last period closes. Each step adds the new close and, once the window
        // is full, subtracts the close that leaves it.
        float ma = 0f;
        for (int i = 0; i < dataSize; i++) {
            KLineEntity entry = dataList.get(i);
            ma += entry.getClosePrice();

            if (i == period - 1) {
                entry.bollMa = ma / period;
            } else if (i >= period) {
                KLineEntity remove = dataList.get(i - period);
                ma -= remove.getClosePrice();
                entry.bollMa = ma / period;
            } else {
                // bollMa is 0 before the first full window, while the bands hold the placeholder.
                entry.bollMa = 0f;
            }

            if (i < period - 1) {
                entry.mb = Float.MIN_VALUE;
                entry.up = Float.MIN_VALUE;
                entry.dn = Float.MIN_VALUE;
            } else {
                float mb = 0;
                float md = 0;
                int startIndex = i - period + 1;
                for (int j = startIndex; j <= i; j++) {
                    KLineEntity entryTemp = dataList.get(j);
                    float difValue = entryTemp.getClosePrice() - entry.getBollMa();
                    md += (difValue * difValue);
                }
                // Sample standard deviation, with period - 1 in the divisor. Example with period
                // 3, deviation 2 and closes 1, 2, 3: the mean is 2, the squared gaps sum to 2, 2 /
                // 2 = 1 and its root is 1, so up = 4 and dn = 0.
                md = (float) Math.sqrt(md / (period - 1));
                mb = entry.getBollMa();
                entry.mb = mb;
                entry.up = mb + (deviation * md);
                entry.dn = mb - (deviation * md);
            }
        }
    }

    public static void setParams(int period, int deviation) {
        // Values below the minimum fall back to the defaults; any other value, including one above
        // the maximum, is kept as given.
        if (period < MIN_PERIOD) {
            bollPeriod = DEFAULT_PERIOD;
        } else {
            bollPeriod = period;
        }
        if (deviation < MIN_DEVIATION) {
            bollDeviation = DEFAULT_DEVIATION;
        } else {
            bollDeviation = deviation;
        }
    }

}
