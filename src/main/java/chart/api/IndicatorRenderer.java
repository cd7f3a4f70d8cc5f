package chart.api;

import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.base.BaseKLineChartView;

/**
 * Draws one indicator area of a BaseKLineChartView. T is the row type passed to drawEntry and to
 * getMaxValue and getMinValue, which take an IndexStatus, so the value range depends on the
 * selected indicator. drawEntry gets the previous and current rows with their x positions, so one
 * call can join the two.
 */
public interface IndicatorRenderer<T> {
    /**
     * 绑定要绘制的蜡烛
     *
     */
    void bindCandle(ICandle candle, BaseKLineChartView chartView);

    /**
     * 绘制浮层文本
     *
     */
    void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView chartView, int position, float x, float y);

    /**
     * 绘制矩阵渲染区
     *
     */
    void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView chartView, @NonNull Rect rect);

    /**
     * 绘制当前渲染区域的背景
     *
     */
    void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect);

    /**
     * 重置状态
     */
    void reset();

    /**
     * 设置 Y 轴小数位数
     */
    void setDecimalDigits(int decimalDigits);

    /**
     * 获取值的格式化器
     *
     */
    ValueFormatter getValueFormatter();

    /**
     * 设置值的格式化器
     *
     */
    void setValueFormatter(ValueFormatter formatter);

    /**
     * 获取指标数据的最大值
     *
     */
    float getMaxValue(T t, IndexStatus indexStatus);

    /**
     * 获取指标数据的最小值
     *
     */
    float getMinValue(T t, IndexStatus indexStatus);

    /**
     * 获取当前渲染器配置的高度
     */
    float getHeight();

    /**
     * 获取内边距
     */
    float getPadding();

    /**
     * 渲染矩阵区，充许自行定义渲染内容
     *
     * @param lastPoint 上一个坐标
     * @param currPoint 当前坐标
     * @param lastX     上一个x坐标
     * @param currentX  当前x坐标
     * @param canvas    画布
     * @param view      基础K线视图
     * @param position  索引
     */
    void drawEntry(@NonNull T lastPoint, @NonNull T currPoint, float lastX,
                   float currentX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view,
                   int position);

}
