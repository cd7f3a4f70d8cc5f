/*
 * Fills indicator fields on a list of KLineEntity points in place. calculateAll runs the
 * average-price, MA, Boll and 5/10/20 volume-average steps, then the single oscillator named by
 * the static indicatorName. The two EMA helpers compute one value per call from the previous
 * result, so callers walk the list in order and pass each result back as last.
 */
package app.util;

import chart.indicator.AveragePriceCalculator;
import chart.indicator.BollIndicator;
import chart.indicator.KdjIndicator;
import chart.indicator.MaIndicator;
import chart.indicator.MacdIndicator;
import chart.indicator.RsiIndicator;
import com.module.chart.Enum.IndexStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

/**
 * 描述：技术指标计算方法
 */
public class IndicatorUtils {
    //指标
    public static String indicatorName = IndexStatus.MACD.getNameEn();

    /**
     * 成交量MA的计算
     */
    public static void calculateVolumeMa(List<KLineEntity> data, float MA1, float MA2, float MA3) {

        float volumeMa1 = 0;
        float volumeMa2 = 0;
        float volumeMa3 = 0;

        for (int i = 0; i < data.size(); i++) {
            KLineEntity point = data.get(i);


            volumeMa1 += point.getVolume();
            volumeMa2 += point.getVolume();
            volumeMa3 += point.getVolume();

            // With MA1 = 5, index 4 is the first full window and averages volumes 0 to 4; at index
            // 5 volume 0 leaves the running sum, so each later point averages its last five.
            // Window sizes must be at least 1.
            if (i == MA1 - 1) {
                point.MA5Volume = volumeMa1 / MA1;
            } else if (i > MA1 - 1) {
                volumeMa1 -= data.get((int) (i - MA1)).getVolume();
                point.MA5Volume = volumeMa1 / MA1;
            } else {
                // Points before a window fills get Float.MIN_VALUE, the smallest positive float,
                // rather than a partial average.
                point.MA5Volume = Float.MIN_VALUE;
            }

            if (i == MA2 - 1) {
                point.MA10Volume = volumeMa2 / MA2;
            } else if (i > MA2 - 1) {
                volumeMa2 -= data.get((int) (i - MA2)).getVolume();
                point.MA10Volume = volumeMa2 / MA2;
            } else {
                point.MA10Volume = Float.MIN_VALUE;
            }

            if (i == MA3 - 1) {
                point.MAVolume = volumeMa3 / MA3;
            } else if (i > MA3 - 1) {
                volumeMa3 -= data.get((int) (i - MA3)).getVolume();
                point.MAVolume = volumeMa3 / MA3;
            } else {
                point.MAVolume = Float.MIN_VALUE;
            }
        }
    }

    /**
     * 计算EMA
     */
    public static float calculateEma(List<KLineEntity> kLineEntities, int n, int size, int i, float last, boolean needSMAFirst) {
        float result = 0;
        try {
            if (needSMAFirst) {
                // Seed case: averages the dif values at indices n-1 through n+size-2, which is
                // size entries; n = 26 and size = 9 covers 25 to 33. If an index is past the end
                // of the list, the catch below returns the undivided partial sum.
                for (int j = n - 1; j <= size + n - 2; j++) {
                    result += kLineEntities.get(j).getDif();
                }
                result = result / size;
            } else {
                // Smoothing with weight 2/(size+1): size 9, last 1.0 and dif 2.0 give (8 + 4)/10 =
                // 1.2.
                result = (last * (size - 1) + kLineEntities.get(i).getDif() * 2) / (size + 1);
            }
            return result;
        } catch (Exception e) {

        }
        return result;
    }


    public static void calculateAll(List<KLineEntity> data) {
        try {
            // The steps run in this order inside one try. An exception prints its trace and skips
            // the remaining steps. A name matching none of MACD, KDJ or RSI runs no oscillator.
            AveragePriceCalculator.calculateAveragePrice(data);
            MaIndicator.calculate(data);
            BollIndicator.calculate(data);
            calculateVolumeMa(data, 5, 10, 20);
            if (indicatorName.equals(IndexStatus.MACD.getNameEn())) {
                MacdIndicator.calculate(data);                     //计算Macd算法
            } else if (indicatorName.equals(IndexStatus.KDJ.getNameEn())) {
                KdjIndicator.calculate(data);
            } else if (indicatorName.equals(IndexStatus.RSI.getNameEn())) {
                RsiIndicator.calculate(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 计算收盘价EMA
     *
     * @param calculateData                 数据源集合
     * @param n                             周期
     * @param position                      当前位置
     * @param last                          上一个EMA值
     */
    public static float calculateEmaClose(List<KLineEntity> calculateData, int n, int position, float last) {
        if (position + 1 < n) {
            return 0f;
        }
        float result = 0;
        try {
            // For n = 3, positions 0 and 1 return 0 and position 2 returns the mean of the first
            // three closes. Later positions use last with weight 2/(n+1): last 10 and close 14
            // give (20 + 28)/4 = 12.
            if (position + 1 == n) {
                for (int i = 0; i < n; i++) {
                    result += calculateData.get(i).Close;
                }
                return result / n;
            } else {
                result = (last * (n - 1) + calculateData.get(position).Close * 2) / (n + 1);
                return result;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Static and shared by every caller; it takes effect on the next calculateAll.
     */
    public static void setIndicatorName(String indicatorName) {
        IndicatorUtils.indicatorName = indicatorName;
    }
}
