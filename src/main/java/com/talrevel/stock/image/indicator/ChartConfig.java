package com.talrevel.stock.image.indicator;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Marks of the reverse target (sub target 2), read off the bars: a bar whose sign type is a number
 * carries an arrow of that kind (bar index -> kind), and a bar with a shipping space carries a floating
 * mark of that value. configMap holds the labels the index panel prints for the same bars.
 */
public class ChartConfig {
    public static Map<String, Float> floatMarkMap = new LinkedHashMap<>();
    public static Map<String, Float> configMap = floatMarkMap;

    public static Map<String, Integer> buildMarkMap(IEntityData entityData) {
        Map<String, Integer> marks = new LinkedHashMap<>();
        floatMarkMap = new LinkedHashMap<>();
        configMap = floatMarkMap;
        if (entityData == null) {
            return marks;
        }
        for (int i = 0; i < entityData.size(); i++) {
            IElementData element = entityData.elementAt(i);
            if (element == null) {
                continue;
            }
            String sign = element.getSignType();
            if (sign != null && sign.matches("\\d+") && !"0".equals(sign)) {
                marks.put(String.valueOf(i), Integer.parseInt(sign));
            }
            if (element.getShippingspace() != 0) {
                floatMarkMap.put(String.valueOf(i), (float) element.getShippingspace());
            }
        }
        return marks;
    }
}
