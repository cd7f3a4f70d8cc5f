/*
 * TimeImageView pushes the touch point, the selected bar, the entity data and the indicator maps
 * into the index panel through the setters. It passes raw touch coordinates to the boolean
 * is...Hit methods, each of which answers whether that point lies on the element it names.
 */
package com.talrevel.stock.image.listener;

import android.os.Handler;

import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;

import java.util.List;
import java.util.Map;

/** The index panel under the main chart (IndexView), driven by TimeImageView's touches and data. */
public interface ChartInteractable {
    void setTouchPosition(int x, int y);

    void setElementData(IElementData elementData, int drawMode, IEntityData entityData);

    void setIndexData(Map<String, ?> pointData, Map<String, ?> indexData, int KLIndex, int touchType, IEntityData entityData);

    void setEntityData(IEntityData entityData, int selectedIndex, int drawMode);

    boolean isIndicatorTagHit(int eventX, int eventY);

    boolean isMultiTagHit(int eventX, int eventY);

    boolean isArrowHit(int eventX, int eventY);

    boolean isDataTagHit(int eventX, int eventY);

    void setKlTimeEnabled(boolean enabled);

    boolean isPopHit(int eventX, int eventY);

    boolean isBullBearHit(int eventX, int eventY);

    void setTouch(boolean boo);

    void setKlDescription(String klDescription);

    void setHorizontalBoo(boolean horizontal);

    void setPopData(List<FzzjPopDrawData> drawData, FzzjPopDrawData popDrawData);

    void setRedrawCallback(Handler handler, Runnable runnable);
}
