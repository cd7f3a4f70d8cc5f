package com.talrevel.stock.image.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two band lines of sub target 4 (bull / bear), per bar index, taken from the bar's up-down rates 1
 * and 2 where the server sent them.
 */
public class BandDataBuilder {

    public static List<Map<Integer, Float>> build(IEntityData entityData) {
        List<Map<Integer, Float>> bands = new ArrayList<>();
        Map<Integer, Float> first = new HashMap<>();
        Map<Integer, Float> second = new HashMap<>();
        bands.add(first);
        bands.add(second);
        if (entityData == null) {
            return bands;
        }
        for (int i = 0; i < entityData.size(); i++) {
            IElementData element = entityData.elementAt(i);
            putRate(first, i, element.getUpDownRate1());
            putRate(second, i, element.getUpDownRate2());
        }
        return bands;
    }

    private static void putRate(Map<Integer, Float> band, int index, String rate) {
        if (rate == null) {
            return;
        }
        try {
            band.put(index, Float.parseFloat(rate.replace("%", "").trim()));
        } catch (NumberFormatException ignored) {
            // an empty or non-numeric rate leaves the bar without a band value
        }
    }
}
