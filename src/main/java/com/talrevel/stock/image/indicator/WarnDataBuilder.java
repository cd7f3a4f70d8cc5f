package com.talrevel.stock.image.indicator;

import com.talrevel.stock.data.entity.IEntityData;

import java.util.HashMap;
import java.util.Map;

/**
 * The warning line of sub target 5 ("warn", 0..100 per bar): the bar's position between the lowest low
 * and the highest high of the last nine bars.
 */
public class WarnDataBuilder {
    private static final int PERIOD = 9;

    public static Map<String, float[]> build(IEntityData entityData) {
        Map<String, float[]> result = new HashMap<>();
        if (entityData == null) {
            return result;
        }
        int size = entityData.size();
        float[] warn = new float[size];
        for (int i = 0; i < size; i++) {
            long high = Long.MIN_VALUE;
            long low = Long.MAX_VALUE;
            for (int j = Math.max(0, i - PERIOD + 1); j <= i; j++) {
                high = Math.max(high, entityData.elementAt(j).getHigh());
                low = Math.min(low, entityData.elementAt(j).getLow());
            }
            warn[i] = high == low ? 50.0F : (entityData.elementAt(i).getClose() - low) * 100.0F / (high - low);
        }
        result.put("warn", warn);
        return result;
    }
}
