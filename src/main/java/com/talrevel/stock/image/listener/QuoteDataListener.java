package com.talrevel.stock.image.listener;

import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

/** Told by the chart's index panel which bar the crosshair is on, and when the crosshair goes away. */
public interface QuoteDataListener {
    void onChartTouchEnd();

    void onChartTouch(IElementData data, int x, IEntityData entityData);
}
