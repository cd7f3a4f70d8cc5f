/*
 * Fills averagePrice on each row as cumulative value divided by cumulative volume. The shared
 * static mainStatus chooses between one running average over the whole list and averages that
 * restart every 240 rows. Any other status leaves the rows untouched.
 */
package chart.indicator;

import com.module.chart.Enum.MainStatus;
import com.module.chart.entity.KLineEntity;

import java.util.List;

public class AveragePriceCalculator {
    public static MainStatus mainStatus = MainStatus.TIME;

    public static void calculateAveragePrice(List<KLineEntity> dataList) {
        final int dataSize = dataList.size();
        if (mainStatus == MainStatus.TIME) {
            // 分时图，按累计成交额与累计成交量计算均价
            float total = 0;
            float allVolume = 0;
            for (int i = 0; i < dataSize; i++) {
                KLineEntity entry = dataList.get(i);
                float value = entry.getValue();
                total += value;
                float volume = entry.getVolume();
                allVolume += volume;
                // Example: values 100 then 300 with volumes 10 then 20 give 10 for the first row
                // and 400 / 30 ≈ 13.33 for the second. While cumulative volume is still zero, the
                // float division yields NaN or Infinity.
                entry.averagePrice = total / allVolume;
            }
        } else if (mainStatus == MainStatus.FIVEDAY){
            // 五日分时图，每240条数据重新累计计算均价
            float total = 0;
            float allVolume = 0;
            for (int i = 0; i < dataSize; i++) {
                // Only these four boundaries are checked, so rows from 1200 on keep accumulating
                // into the fifth block.
                if (i == 240 || i == 480 || i == 720 || i == 960) {
                    total = 0;
                    allVolume = 0;
                }

                KLineEntity entry = dataList.get(i);
                float value = entry.getValue();
                total += value;
                float volume = entry.getVolume();
                allVolume += volume;
                entry.averagePrice = total / allVolume;
            }
        }
    }

    public static void setMainStatus(MainStatus status) {
        AveragePriceCalculator.mainStatus = status;
    }

}
