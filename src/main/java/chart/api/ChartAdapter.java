/*
 * Contract a chart view uses to read rows, dates and counts from its data source and to subscribe
 * to change and invalidate events, in the style of Android's observer-based adapters.
 */
package chart.api;

import android.database.DataSetObserver;

import com.module.chart.entity.KLineEntity;

import java.util.Date;

public interface ChartAdapter<T> {

    /**
     * 注册一个观察者实例
     *
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反注册一个之前注册过的观察者实例
     *
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 通知观察者整体数据发生了改变
     */
    void notifyDataChanged();

    /**
     * 通知观察者受控对象失效，不再可用
     */
    void notifyDataInvalidated();

    /**
     * 获取数据集的大小
     *
     */
    int getCount();

    /**
     * 获取指定索引对应的数据项
     *
     * @param position 索引
     */
    T getItem(int position);

    Date getDate(int position);

    void addEntity(KLineEntity entity);

    void setSymbol(String symbol);

}
