/*
 * Renders either a candlestick chart or an intraday price line on a custom view, chosen by
 * drawType: mode 1 draws candles with an MA or BOLL overlay and one sub-chart (volume, MACD, KDJ,
 * RSI, BIAS or CCI), and the other modes draw a close-price polyline with an area fill, an
 * optional average line and volume lines. setRects must run first, because chartRect and the
 * heights derived from it feed every coordinate conversion. setData then stores the SeriesData,
 * rebuilds the indicator maps selected in the shared IndicatorConfig state and sets the visible
 * window (startIndex, visibleCount). refreshRange then caches the price and volume extremes that
 * all Y mappings divide by. Touches pass through GestureListener and onTouchEvent into drag
 * scrolling, pinch zoom, crosshair selection and target switching, which change startIndex,
 * klineWidth or indexPosi, refresh the cache and report the selection to quoteIndexListener.
 */
package com.module.common.widget.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.module.common.R;

import app.quote.draw.ChartDateFormat;
import app.quote.draw.IndicatorConfig;
import app.quote.draw.QuoteFormat;
import app.core.base.quote.chart.listener.KLineData;
import app.core.base.quote.chart.listener.QuoteIndexListener;
import app.core.base.quote.chart.listener.QuoteTargetListener;
import app.quote.model.KLineBar;
import app.quote.model.SeriesData;

import java.util.HashMap;
import java.util.Map;

/**
 * 分时图与K线图视图
 */
public class TimeImageView extends View {
    /**
     * Static, so one gradient paint is shared by every instance of this view; getRTLinearPaint
     * builds it once against the chartRect of that moment, and reset or clearRtPaint set it back
     * to null so the next intraday draw rebuilds it with the current colour and geometry.
     */
    public static Paint rtAreaPaint;// 分时图阴影画笔

    /**
     * Label hit rects that drawMainChart rebuilds on every candlestick frame and
     * onSingleTapConfirmed tests to switch the sub-chart; they stay null until the first
     * candlestick frame has been drawn, which is why containsPoint accepts null.
     */
    public Rect volLabelRect;// VOL标签区域
    public Rect kdjLabelRect;// KDJ标签区域
    public Rect rsiLabelRect;// RSI标签区域
    public Rect macdRect;// MACD标签区域
    public boolean horizontal;// 横屏标志

    // 指标参数
    public String[] maParams;
    /**
     * Each params array holds numeric strings taken from IndicatorConfig.currentParams and parsed
     * at use; bollParams[0] is the band period and bollParams[1] the width multiplier, macdParams
     * holds the short, long and signal periods, and kdjParams holds the window, the K smoothing
     * and the D smoothing in that order.
     */
    public String[] bollParams;
    public String[] macdParams;
    public String[] kdjParams;
    public String[] rsiParams;
    public String[] biasParams;
    public String[] cciParams;

    /**
     * Written only by measureSize, and only when the measure spec mode is EXACTLY; other modes
     * leave the previous values untouched.
     */
    public int imageHeight;// 画布高度
    public int imageWidth;// 画布宽度

    // 监听器
    public QuoteIndexListener quoteIndexListener;
    public KLineData quoteKLineListener;
    public QuoteTargetListener quoteTargetListener;

    /**
     * Start x of the current drag; when dragScroll receives a different start it treats the move
     * as a new gesture and resets moveSteps to 0.
     */
    public int touchStartX;// 滑动屏幕起始位置
    public int textHeight;// 该时刻指定文字的高度
    /**
     * Pixel height of the price band measured down from chartRect.top; setRects sets it to 6/8 of
     * the chart height minus one text line, while drawRealTimeLine overwrites it with the full
     * height minus one text line because no volume band is drawn there.
     */
    public int mainChartHeight;// 主图高度
    public int volChartHeight;// 成交量图高度
    /**
     * Copied from data.size() in setData; selectIndex clamps selections to it, the intraday loops
     * stop at it, and notifyQuoteIndex does nothing while it is zero.
     */
    public int dataCount;
    /**
     * Formatted by getDowmUpRate in the intraday modes only and drawn by drawRateLabel both as
     * given and with a leading minus sign.
     */
    public String dowmUpRate;// 涨跌百分比

    public Rect topRect;// 图表上面的区域
    public Rect priceLabelRect;// 坐标标签区域
    public Rect chartRect;// 图表区域
    public Rect bottomRect;// 最下面坐标轴区域

    public boolean simpleMode;
    /**
     * Index of the selected bar used by the crosshair, the legends and the listener callbacks; it
     * falls back to the last bar whenever the crosshair is switched off or new data arrives.
     */
    public int indexPosi;// 全局索引位置
    /**
     * Whole bar widths already applied during the current drag, so dragScroll only shifts
     * startIndex by the difference on each move event instead of by the full offset again.
     */
    public int moveSteps;// 上一次拖动的步数
    /**
     * Visible-window extremes filled by refreshRange in candlestick mode; every candle, overlay
     * and label Y position divides by their difference through getMaxSubMin, so they must be
     * refreshed whenever startIndex, klineWidth or the data changes.
     */
    public double maxPriceCache;// 最高价缓存
    public double minPriceCache;// 最低价缓存
    public double maxVolumeCache;// 最大成交量缓存
    public Path rtPath;
    public Rect periodRect;// 周期区域
    public Rect targetRect;// 指标提示区域
    public SeriesData dataList;
    public Rect fqRect;// 除权和除息区域
    /**
     * First bar of the candlestick window; it can become negative only while pullKLine is true,
     * which opens blank space left of the first bar for the load hint drawn by drawMainChart.
     */
    public int startIndex;// 开始坐标----滑动屏幕时改变
    public Rect zoomInRect;
    public Rect zoomOutRect;
    public Rect topTargetRect;// K线图主图区域
    public Rect bottomTargetRect;
    public Rect volRect;// K线图副图区域
    /**
     * chartRect.width() divided by klineWidth with integer division, e.g. a width of 800 and a
     * candle width of 8 give 100 bars per screen.
     */
    public int visibleCount;// 一屏显示的K线数
    public Rect topTargetRectAlt;
    public Rect bottomTargetRectAlt;

    /**
     * Selects the rendering path in drawContent and the mapping in indexToX and xToIndex: 1 draws
     * candlesticks; 0, 18, 19 and 22 draw the intraday line; 23 draws only the price and rate
     * labels; any other value, including the -1 set by reset, draws nothing.
     */
    public int drawType = 0;// 画K线或分时图
    public int textSize = 16;// 字的大小
    public boolean drawIndexLine = false;
    public int rtPriceLineColor = -9452810;// 分时线颜色
    public int rtAverageLineColor = -32114;// 均线颜色
    public int gridColor = -13290187;// 分割线颜色
    public int dashLineColor = -1973531;// 虚线颜色
    public int labelColor = -6710887;// 标签颜色
    public int borderColor = -657931;// 边框颜色
    public int rtGradientColor = 546151856;// 渐变颜色
    public boolean isShowAverage = false;
    /**
     * Horizontal slot per candle in pixels; zoomBy, scaleAt and setData change it, and indexToX,
     * xToIndex, visibleCount and the candle body width all depend on it.
     */
    public int klineWidth = 8;// K线图蜡烛宽度

    /**
     * Indicator maps are computed lazily and reused while non-null; setData and reset clear them
     * so the next access recomputes from the new series. The integer maps hold scaled values that
     * the legends pass to QuoteFormat.formatScaled with 2 digits.
     */
    public Map<String, double[]> initAverageData = null;// 均线
    public int ma5Color = -16396338;
    public int ma10Color = -348849;
    public int ma30Color = -3407668;
    public Map<String, double[]> bollData = null;
    public Map<String, float[]> macdData = null;
    public Map<String, int[]> rsiData = null;
    public Map<String, int[]> kdjData = null;
    public Map<String, int[]> biasData = null;
    public Map<String, int[]> cciData = null;
    public Map<String, int[]> wrData = null;
    public Map<String, int[]> dmiData = null;
    public Map<String, int[]> rocData = null;

    public String klDescription = "日线";
    public String targetDescription = "VOL";
    public String fqDescription = "除权";
    /**
     * Set only by zoomBy: 1 when the new width equals minWidth, 2 when it equals maxWidth, 0 in
     * between; setData resets it to 0 whenever the width returns to the resource default.
     */
    public int zoomState = 0;// 1：最小宽度，2：最大宽度
    public int lineWidth = 0;
    public int fundType = -1;
    /**
     * While true, dragScroll lets startIndex fall below 0 and drawMainChart shows pullHint instead
     * of loadingHint in the blank space left of the first bar.
     */
    public boolean pullKLine = false;// 是否拉到第一页
    public String pullHint = "加载数据  ";
    public String loadingHint = "加载中...  ";
    /**
     * Finger distance at the previous pinch event; onPinch compares each new distance with it to
     * choose the zoom direction and then replaces it.
     */
    public float lastPinchDistance = 1.0F;// 手势的两点距离
    public float zoomScale = 1.0F;
    public Point lastMidPoint = new Point();// 手势的两点中点
    /**
     * Cycled 0, 1, 0 by nextMainTarget and mirrored into IndicatorConfig.mainTarget, where 0
     * selects the MA overlay and 1 the BOLL overlay.
     */
    public int targetTopIndex = 0;// 主指标
    /**
     * Local sub-chart selector cycled by nextTargetType through 2 to 5; the drawing code reads
     * IndicatorConfig.targetIndex instead, which setDrawTarget keeps in step. Values are 2 volume,
     * 3 MACD, 4 KDJ, 5 RSI, 6 BIAS and 7 CCI.
     */
    public int targetIndex = 3;// 副指标
    /**
     * When true, dispatchTouchEvent returns false at once, so the view receives no touch events at
     * all.
     */
    public boolean crosslineDisabled = false;

    public Context context;
    public Paint paint;// 画笔
    public int maxWidth;
    public int minWidth;
    /**
     * Together with maxWidth and minWidth read from dimension resources in the constructors;
     * zoomBy moves klineWidth by this step and accepts the result only inside [minWidth,
     * maxWidth].
     */
    public int stepWidth;// 蜡烛宽度步长值
    public int targetSpace;// 指标标签区域间距
    public int rectPadding;
    public GestureDetector gestureDetector;

    /**
     * Both constructors create the gesture detector with the inner GestureListener and read all
     * size dimensions the same way; the layout rects remain null until setRects is called, and
     * drawing or touch handling reads chartRect.
     */
    public TimeImageView(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        if (paint == null) {
            paint = new Paint();
        }
        // getDimensionPixelOffset converts each dimension to pixels and truncates to a whole
        // number, so very small dimensions can become 0.
        lineWidth = context.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        klineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        stepWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        targetSpace = context.getResources().getDimensionPixelOffset(R.dimen.target_space);
        rectPadding = context.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }

    public TimeImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        // 初始化手势滑动
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        if (paint == null) {
            paint = new Paint();
        }
        lineWidth = ctx.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxWidth = ctx.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minWidth = ctx.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        klineWidth = ctx.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        stepWidth = ctx.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        targetSpace = ctx.getResources().getDimensionPixelOffset(R.dimen.target_space);
        rectPadding = ctx.getResources().getDimensionPixelOffset(R.dimen.rect_padding);
    }

    /**
     * Single hit test used by every gesture path: -1 outside any chart zone, 0 for the main area,
     * 1 for the sub-chart in candlestick mode.
     */
    private int hitTestArea(int x, int y) {
        return touchZone(x, y);
    }

    /**
     * Writes the maximum at the top and the minimum at the bottom of the price band, just right of
     * priceLabelRect, using the decimal count the series reports; only the intraday modes use it,
     * since drawMainChart draws its own copies.
     */
    private void drawPriceLabels(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        double maxPrice = getMaxPrice();
        double minPrice = getMinPrice();
        int fontHeight = QuoteFormat.fontHeight(paint.getFontMetrics());
        // 显示最高值
        paint.setColor(-767923);
        String priceMaxText = QuoteFormat.formatDecimal(maxPrice, dataList.getDecimalDigits());
        // The baseline is one font height below chartRect.top, less 6 px, so the text hangs just
        // below the chart's top edge instead of above it.
        QuoteFormat.drawTextIfNotEmpty(priceMaxText, labelStartX(priceLabelRect, priceMaxText),
                chartRect.top + fontHeight - 6, paint, canvas);
        // 显示最低值
        paint.setColor(-14828163);
        String priceMinText = QuoteFormat.formatDecimal(minPrice, dataList.getDecimalDigits());
        QuoteFormat.drawTextIfNotEmpty(priceMinText, labelStartX(priceLabelRect, priceMinText),
                chartRect.top + mainChartHeight, paint, canvas);
    }

    /**
     * Selects the bar under a point; points outside chartRect yield -1 from indexAt and leave the
     * current selection unchanged.
     */
    private void selectAt(int x, int y) {
        int index = indexAt(x, y);
        if (index > -1) {
            selectIndex(index);
        }
    }

    /**
     * 画右侧的上下百分比
     */
    private void drawRateLabel(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        int fontHeight = QuoteFormat.fontHeight(paint.getFontMetrics());
        paint.setColor(-767923);
        String rate = dowmUpRate;
        QuoteFormat.drawTextIfNotEmpty(rate, chartRect.right - paint.measureText(rate), chartRect.top + fontHeight - 4,
                paint, canvas);
        paint.setColor(-14828163);
        // The minus sign is always prepended, so the bottom label mirrors the top one around the
        // previous close used by getDowmUpRate.
        String negativeRate = "-" + rate;
        QuoteFormat.drawTextIfNotEmpty(negativeRate, chartRect.right - paint.measureText(negativeRate),
                chartRect.top + mainChartHeight - 2, paint, canvas);
    }

    /**
     * 画简单分时线（不画成交量）
     */
    private void drawRealTimeLine(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(rtPriceLineColor);
        paint.setTextSize(textSize);
        int maxSubMin = getMaxSubMin();
        // Overwrites the value set by setRects, so after a simple-mode frame the price band keeps
        // this larger height until setRects runs again.
        mainChartHeight = chartRect.height() - textHeight;
        rtAreaPaint = getRTLinearPaint();
        int priceYBefore = -1;
        int priceXBefore = -1;
        int averageYBefore = -1;
        // Only the first dataCount points are plotted, while indexToX divides the width by the
        // series capacity, so a partial series covers only the left part of the chart.
        for (int i = 0; i < dataCount; i++) {
            paint.setAntiAlias(true);
            int priceX = indexToX(i);
            long offset;
            // A flat series would divide by a range of zero, so every point is drawn at mid-height
            // instead.
            if (getMaxPrice() == getMinPrice()) {
                offset = mainChartHeight / 2;
            } else {
                double diff = dataList.getPoint(i).getClose() - getMinPrice();
                // Example: min 10, max 20, height 200 and close 15 give (5 × 200) / 10 = 100, so
                // the point sits 100 px above the baseline; the division by maxSubMin truncates to
                // whole pixels.
                offset = (long) (diff * mainChartHeight) / maxSubMin;
            }
            int priceY = chartRect.top + mainChartHeight - (int) offset;
            // priceYBefore starts at -1, so the first point only records its position and line
            // segments begin at the second point.
            if (priceYBefore > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(rtPriceLineColor);
                canvas.drawLine(priceX, priceY, priceXBefore, priceYBefore, paint);
            }
            if (rtAreaPaint != null && priceYBefore > 0) {
                // 加阴影的折线图
                Path path = getRtPath();
                float leftX = priceXBefore + 1;
                path.moveTo(leftX, priceYBefore + 1);
                float rightX = priceX + 1;
                path.lineTo(rightX, priceY + 1);
                path.lineTo(rightX, chartRect.top + mainChartHeight);
                path.lineTo(leftX, chartRect.top + mainChartHeight);
                path.close();
                canvas.drawPath(path, rtAreaPaint);
            }
            // 画均线
            double avgPrice = dataList.getPoint(i).getAvgPrice();
            // Only positive averages are plotted; a negative offset is clamped to 0, putting the
            // point on the baseline, and a point above chartRect.top is pulled down to it before
            // the segment is drawn.
            if (isShowAverage && avgPrice > 0.0) {
                long avgOffset = (long) (avgPrice - getMinPrice() * 10.0);
                if (avgOffset < 0L && avgPrice > 0.0) {
                    avgOffset = 0L;
                }
                long avgY = mainChartHeight - avgOffset * mainChartHeight / maxSubMin / 10L;
                int averageY = (int) avgY + chartRect.top;
                if (averageYBefore > 0) {
                    int lineY = averageY;
                    if (averageY > 0 && averageY < chartRect.top) {
                        lineY = chartRect.top;
                    }
                    if (averageYBefore < chartRect.top) {
                        averageYBefore = chartRect.top;
                    }
                    paint.setColor(rtAverageLineColor);
                    canvas.drawLine(priceX, lineY, priceXBefore, averageYBefore, paint);
                    averageY = lineY;
                }
                averageYBefore = averageY;
            }
            priceXBefore = priceX;
            priceYBefore = priceY;
        }
    }

    /**
     * 获取前period天的上涨总和（相对于前一天）
     */
    public static int sumUpMoves(int period, int index, double[] close) {
        int sum = 0;
        for (int i = 0; i <= period - 1; i++) {
            int p = index - i;
            int x = (int) (close[p] - close[p - 1]);
            if (x > 0) {
                sum += x;
            }
        }
        return sum;
    }

    /**
     * 获取前period天的下跌总和（相对于前一天）
     */
    public static int sumDownMoves(int period, int index, double[] close) {
        int sum = 0;
        for (int i = 0; i <= period - 1; i++) {
            int p = index - i;
            int x = (int) (close[p] - close[p - 1]);
            if (x < 0) {
                sum += x;
            }
        }
        return -sum;
    }

    /**
     * Distance of each close from its moving average as a percentage, scaled by 100 twice and
     * rounded: close 110 against average 100 gives 1000, read as 10.00. Bars before the first full
     * average window get -1.
     */
    private int[] calculateBias(double[] c, double[] ma, int p) {
        int length = c.length;
        int[] ret = new int[length];
        for (int i = 0; i < length; i++) {
            if (i < p - 1) {
                ret[i] = -1;
            } else {
                ret[i] = (int) Math.round((c[i] - ma[i]) / ma[i] * 100.0 * 100.0);
            }
        }
        return ret;
    }

    /**
     * Returns the cached cciData when present and null for a missing or empty series; otherwise
     * builds CCI from the typical price (high + low + close) / 3, its period moving average and
     * its mean deviation, and stores the series under the key cci.
     */
    private Map<String, int[]> buildCciMap(int period) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (cciData != null) {
            return cciData;
        }
        int size = dataList.size();
        double[] closes = new double[size];
        double[] totalCloses = new double[size];
        double[] typicalPrices = new double[size];
        for (int i = 0; i < size; i++) {
            closes[i] = dataList.getPoint(i).getClose();
            typicalPrices[i] = (dataList.getPoint(i).getHigh() + dataList.getPoint(i).getLow()
                    + dataList.getPoint(i).getClose()) / 3.0;
        }
        double[] ma = calculateMA(typicalPrices, period);
        double[] md = calculateMeanDeviation(typicalPrices, ma, period);
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("cci", calculateCCI(typicalPrices, ma, md, period));
        return retMap;
    }

    /**
     * Example: typical price 106, average 100 and mean deviation 4 give 6 / 0.06 = 100, stored as
     * 10000 after the ×100 scaling. Bars before the first full window get 0 rather than -1.
     */
    private int[] calculateCCI(double[] c, double[] ma, double[] md, int p) {
        int length = c.length;
        int[] ret = new int[length];
        for (int i = 0; i < length; i++) {
            if (i < p - 1) {
                ret[i] = 0;
            } else {
                ret[i] = (int) Math.round((c[i] - ma[i]) / (md[i] * 0.015) * 100.0);
            }
        }
        return ret;
    }

    /**
     * 计算DMI
     */
    private Map<String, int[]> buildDmiMap(int period) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (dmiData != null) {
            return dmiData;
        }
        int size = dataList.size();
        double[] trueRanges = new double[size];
        double[] plusMoves = new double[size];
        double[] minusMoves = new double[size];
        for (int i = 0; i < size; i++) {
            double high = dataList.getPoint(i).getHigh();
            double low = dataList.getPoint(i).getLow();
            double close = dataList.getPoint(i).getClose();
            // The range of each bar is the largest of high - low, |high - close| and |low - close|
            // taken from that same bar.
            trueRanges[i] = Math.max(Math.max(high - low, Math.abs(high - close)), Math.abs(low - close));
            double plusMove;
            double minusMove;
            if (i == 0) {
                plusMove = 0.0;
                minusMove = 0.0;
            } else {
                // 当日最高价-前日最高价，前日最低价-当日最低价
                plusMove = high - dataList.getPoint(i - 1).getHigh();
                double downMove = dataList.getPoint(i - 1).getLow() - low;
                minusMove = 0.0;
                // A rise counts only when positive and larger than the fall, and the fall is then
                // compared with the possibly zeroed rise: high up 3 and low down 1 keep plusMove 3
                // and minusMove 0, while equal moves of 2 zero plusMove first and so keep
                // minusMove 2.
                if (!(plusMove > 0.0) || !(plusMove > downMove)) {
                    plusMove = 0.0;
                }
                if (downMove > 0.0 && plusMove < downMove) {
                    minusMove = downMove;
                }
            }
            plusMoves[i] = plusMove;
            minusMoves[i] = minusMove;
        }
        int[] pdi = new int[size];
        int[] mdi = new int[size];
        double plusSum = 0.0;
        double minusSum = 0.0;
        double trSum = 0.0;
        for (int i = 0; i < size; i++) {
            // Before the first full window the sums accumulate from bar 0; from then on each bar
            // re-sums the last period bars from scratch rather than sliding.
            if (i < period - 1) {
                plusSum += plusMoves[i];
                minusSum += minusMoves[i];
                trSum += trueRanges[i];
            } else {
                plusSum = 0.0;
                minusSum = 0.0;
                trSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    plusSum += plusMoves[j];
                    minusSum += minusMoves[j];
                    trSum += trueRanges[j];
                }
            }
            // Both directional values are the move sum over the range sum, scaled by 10000: a plus
            // sum of 3 over a range sum of 12 gives 2500.
            double mdiValue = minusSum * 100.0 / trSum * 100.0;
            pdi[i] = (int) Math.round(plusSum * 100.0 / trSum * 100.0);
            mdi[i] = (int) Math.round(mdiValue);
        }
        // PDI与MDI的差的绝对值占PDI与MDI的和的百分比
        int[] adx = new int[size];
        double dxSum = 0.0;
        for (int i = 0; i < size; i++) {
            double count;
            // Each bar's spread uses integer arithmetic on the scaled values, so it truncates: pdi
            // 3000 and mdi 1000 give 2000 × 100 / 4000 = 50. Bars where both are 0 add nothing but
            // still count toward the divisor.
            if (i < period - 1) {
                if (mdi[i] + pdi[i] != 0) {
                    dxSum += Math.abs(mdi[i] - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                }
                count = i + 1;
            } else {
                dxSum = 0.0;
                for (int j = i - period + 1; j <= i; j++) {
                    if (mdi[j] + pdi[j] != 0) {
                        dxSum += Math.abs(mdi[j] - pdi[j]) * 100 / (mdi[j] + pdi[j]);
                    }
                }
                count = period;
            }
            // The averaged spread is multiplied by 100 before rounding, so an average of 50 is
            // stored as 5000.
            adx[i] = (int) Math.round(dxSum / count * 100.0);
        }
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("pdi", pdi);
        retMap.put("mdi", mdi);
        retMap.put("adx", adx);
        return retMap;
    }

    /**
     * Returns the x at which the text ends 4 px inside the rect's right edge, measured with the
     * paint's current text size.
     */
    private int alignRightX(Rect rect, String text) {
        return rect.right - 4 - (int) paint.measureText(text);
    }

    /**
     * Places labels 5 px right of the rect's right edge; the text argument does not change the
     * position.
     */
    private int labelStartX(Rect rect, String text) {
        return rect.right + 5;
    }

    /**
     * 根据close计算相应period日的RSI
     */
    public static int[] calculateRSI(int period, double[] close) {
        if (close == null || period > close.length) {
            return null;
        }
        int[] rsi = new int[close.length];
        for (int i = 0; i < period; i++) {
            rsi[i] = -1;
        }
        for (int i = period; i < close.length; i++) {
            int up = sumUpMoves(period, i, close);
            int total = sumDownMoves(period, i, close) + up;
            if (total == 0) {
                rsi[i] = 0;
            } else {
                rsi[i] = (int) (up * 100L * 100L / total);
            }
        }
        return rsi;
    }

    /**
     * 计算BOLL中的标准差
     */
    private double[] calculateBollDEV(double[] c, double[] ma, int day) {
        int length = c.length;
        double[] ret = new double[length];
        for (int i = 0; i < length; i++) {
            if (i < day - 1) {
                ret[i] = -1.0;
            } else {
                double total = 0.0;
                for (int j = i; j >= i - day + 1; j--) {
                    total += Math.pow(c[j] - ma[i], 2.0);
                }
                ret[i] = Math.sqrt(total / day);
            }
        }
        return ret;
    }

    /**
     * Largest value among the three BIAS series over the inclusive range start..end; returns -1
     * when biasData is null and clamps a negative start to 0, while end must be a valid index. The
     * other max and min helpers below follow the same pattern.
     */
    private int maxBias(int start, int end) {
        if (biasData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] bias6 = biasData.get("bias6");
        int maxBias6 = bias6[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias6[i] > maxBias6) {
                maxBias6 = bias6[i];
            }
        }
        int[] bias12 = biasData.get("bias12");
        int maxBias12 = bias12[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias12[i] > maxBias12) {
                maxBias12 = bias12[i];
            }
        }
        int[] bias24 = biasData.get("bias24");
        int maxBias24 = bias24[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias24[i] > maxBias24) {
                maxBias24 = bias24[i];
            }
        }
        return Math.max(maxBias6, Math.max(maxBias12, maxBias24));
    }

    /**
     * Returns -1 when cciData is null; drawMainChart pairs it with minCci to scale the CCI band.
     */
    private int maxCci(int start, int end) {
        if (cciData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] cci = cciData.get("cci");
        int maxCci = cci[start];
        for (int i = start + 1; i <= end; i++) {
            if (cci[i] > maxCci) {
                maxCci = cci[i];
            }
        }
        return maxCci;
    }

    /**
     * Returns -1 when dmiData is null; start is used as given, so callers must pass a non-negative
     * index.
     */
    private int maxDmi(int start, int end) {
        if (dmiData == null) {
            return -1;
        }
        int[] pdi = dmiData.get("pdi");
        int maxPdi = pdi[start];
        for (int i = start + 1; i <= end; i++) {
            if (pdi[i] > maxPdi) {
                maxPdi = pdi[i];
            }
        }
        int[] mdi = dmiData.get("mdi");
        int maxMdi = mdi[start];
        for (int i = start + 1; i <= end; i++) {
            if (mdi[i] > maxMdi) {
                maxMdi = mdi[i];
            }
        }
        int[] adx = dmiData.get("adx");
        int maxAdx = adx[start];
        for (int i = start + 1; i <= end; i++) {
            if (adx[i] > maxAdx) {
                maxAdx = adx[i];
            }
        }
        return Math.max(maxPdi, Math.max(maxMdi, maxAdx));
    }

    /**
     * drawMainChart uses this with minKdj to stretch the visible KDJ values over the whole
     * sub-chart height.
     */
    private int maxKdj(int start, int end) {
        if (kdjData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] k = kdjData.get("k");
        int maxK = k[start];
        for (int i = start + 1; i <= end; i++) {
            if (k[i] > maxK) {
                maxK = k[i];
            }
        }
        int[] d = kdjData.get("d");
        int maxD = d[start];
        for (int i = start + 1; i <= end; i++) {
            if (d[i] > maxD) {
                maxD = d[i];
            }
        }
        int[] j = kdjData.get("j");
        int maxJ = j[start];
        for (int i = start + 1; i <= end; i++) {
            if (j[i] > maxJ) {
                maxJ = j[i];
            }
        }
        return Math.max(maxK, Math.max(maxD, maxJ));
    }

    /**
     * 取区间内的最大值与最小值
     */
    private float[] minMaxRange(float[] values, int start, int end) {
        if (values == null || values.length == 0) {
            return null;
        }
        float[] range = new float[2];
        if (start < 0) {
            start = 0;
        }
        range[0] = values[start];// 最大
        range[1] = values[start];// 最小
        for (int i = start + 1; i <= end; i++) {
            range[0] = Math.max(range[0], values[i]);
            range[1] = Math.min(range[1], values[i]);
        }
        return range;
    }

    /**
     * Returns -1 when rocData is null; start is not clamped, so it must be non-negative.
     */
    private int maxRoc(int start, int end) {
        if (rocData == null) {
            return -1;
        }
        int[] roc = rocData.get("roc");
        int maxRoc = roc[start];
        for (int i = start + 1; i <= end; i++) {
            if (roc[i] > maxRoc) {
                maxRoc = roc[i];
            }
        }
        int[] rocm = rocData.get("rocm");
        int maxRocm = rocm[start];
        for (int i = start + 1; i <= end; i++) {
            if (rocm[i] > maxRocm) {
                maxRocm = rocm[i];
            }
        }
        return Math.max(maxRoc, maxRocm);
    }

    /**
     * Returns -1 when wrData is null; start is not clamped here either.
     */
    private int maxWr(int start, int end) {
        if (wrData == null) {
            return -1;
        }
        int[] wr = wrData.get("WR");
        int maxWr = wr[start];
        for (int i = start + 1; i <= end; i++) {
            if (wr[i] > maxWr) {
                maxWr = wr[i];
            }
        }
        return maxWr;
    }

    /**
     * Mirror of maxBias, clamping a negative start to 0; drawMainChart uses the pair to size the
     * BIAS scale.
     */
    private int minBias(int start, int end) {
        if (biasData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] bias6 = biasData.get("bias6");
        int minBias6 = bias6[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias6[i] < minBias6) {
                minBias6 = bias6[i];
            }
        }
        int[] bias12 = biasData.get("bias12");
        int minBias12 = bias12[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias12[i] < minBias12) {
                minBias12 = bias12[i];
            }
        }
        int[] bias24 = biasData.get("bias24");
        int minBias24 = bias24[start];
        for (int i = start + 1; i <= end; i++) {
            if (bias24[i] < minBias24) {
                minBias24 = bias24[i];
            }
        }
        return Math.min(minBias6, Math.min(minBias12, minBias24));
    }

    /**
     * Mirror of maxCci with the same null result and start clamping.
     */
    private int minCci(int start, int end) {
        if (cciData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] cci = cciData.get("cci");
        int minCci = cci[start];
        for (int i = start + 1; i <= end; i++) {
            if (cci[i] < minCci) {
                minCci = cci[i];
            }
        }
        return minCci;
    }

    /**
     * Mirror of maxDmi; start is used as given.
     */
    private int minDmi(int start, int end) {
        if (dmiData == null) {
            return -1;
        }
        int[] pdi = dmiData.get("pdi");
        int minPdi = pdi[start];
        for (int i = start + 1; i <= end; i++) {
            if (pdi[i] < minPdi) {
                minPdi = pdi[i];
            }
        }
        int[] mdi = dmiData.get("mdi");
        int minMdi = mdi[start];
        for (int i = start + 1; i <= end; i++) {
            if (mdi[i] < minMdi) {
                minMdi = mdi[i];
            }
        }
        int[] adx = dmiData.get("adx");
        int minAdx = adx[start];
        for (int i = start + 1; i <= end; i++) {
            if (adx[i] < minAdx) {
                minAdx = adx[i];
            }
        }
        return Math.min(minPdi, Math.min(minMdi, minAdx));
    }

    /**
     * Mirror of maxKdj with the same null result and start clamping.
     */
    private int minKdj(int start, int end) {
        if (kdjData == null) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        int[] k = kdjData.get("k");
        int minK = k[start];
        for (int i = start + 1; i <= end; i++) {
            if (k[i] < minK) {
                minK = k[i];
            }
        }
        int[] d = kdjData.get("d");
        int minD = d[start];
        for (int i = start + 1; i <= end; i++) {
            if (d[i] < minD) {
                minD = d[i];
            }
        }
        int[] j = kdjData.get("j");
        int minJ = j[start];
        for (int i = start + 1; i <= end; i++) {
            if (j[i] < minJ) {
                minJ = j[i];
            }
        }
        return Math.min(minK, Math.min(minD, minJ));
    }

    /**
     * 根据close计算相应day的MA均线值集合
     */
    private double[] calculateMA(double[] c, int day) {
        double[] ret = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            if (i < day - 1) {
                ret[i] = -1.0;
            } else {
                double total = 0.0;
                for (int j = i - day + 1; j <= i; j++) {
                    total += c[j];
                }
                ret[i] = total / day;
            }
        }
        return ret;
    }

    /**
     * Mirror of maxRoc; start is used as given.
     */
    private int minRoc(int start, int end) {
        if (rocData == null) {
            return -1;
        }
        int[] roc = rocData.get("roc");
        int minRoc = roc[start];
        for (int i = start + 1; i <= end; i++) {
            if (roc[i] < minRoc) {
                minRoc = roc[i];
            }
        }
        int[] rocm = rocData.get("rocm");
        int minRocm = rocm[start];
        for (int i = start + 1; i <= end; i++) {
            if (rocm[i] < minRocm) {
                minRocm = rocm[i];
            }
        }
        return Math.min(minRoc, minRocm);
    }

    /**
     * Returns -1 when wrData is null; otherwise the smallest value over start..end.
     */
    private int minWr(int start, int end) {
        if (wrData == null) {
            return -1;
        }
        int[] wr = wrData.get("wr");
        int minWr = wr[start];
        for (int i = start + 1; i <= end; i++) {
            if (wr[i] < minWr) {
                minWr = wr[i];
            }
        }
        return minWr;
    }

    /**
     * 计算ROC
     */
    private Map<String, int[]> buildRocMap(int period) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (rocData != null) {
            return rocData;
        }
        int size = dataList.size();
        int[] roc = new int[size];
        for (int i = 0; i < size; i++) {
            double close = dataList.getPoint(i).getClose();
            double diff;
            double base;
            if (i < period) {
                diff = (close - dataList.getPoint(0).getClose()) * 100.0;
                base = dataList.getPoint(0).getClose();
            } else {
                int baseIndex = i - period;
                diff = (close - dataList.getPoint(baseIndex).getClose()) * 100.0;
                base = dataList.getPoint(baseIndex).getClose();
            }
            roc[i] = (int) Math.round(diff / base * 100.0);
        }
        int[] rocm = new int[size];
        double sum = 0.0;
        for (int i = 0; i < size; i++) {
            double average;
            if (i < 5) {
                sum += roc[i];
                average = sum / (i + 1);
            } else {
                sum = 0.0;
                for (int j = i - 6 + 1; j <= i; j++) {
                    sum += roc[j];
                }
                average = sum / 6.0;
            }
            rocm[i] = (int) Math.round(average);
        }
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("roc", roc);
        retMap.put("rocm", rocm);
        return retMap;
    }

    /**
     * 计算WR
     */
    private Map<String, int[]> buildWrMap(int period) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (wrData != null) {
            return wrData;
        }
        int size = dataList.size();
        int[] wr = new int[size];
        for (int i = 0; i < size; i++) {
            double high = dataList.getPoint(i).getHigh();
            double low = dataList.getPoint(i).getLow();
            double close = dataList.getPoint(i).getClose();
            int span = period - 1;
            // The window covers bar i and the span - 1 bars before it once i reaches span; earlier
            // bars use only their own high and low.
            if (i >= span) {
                for (int j = i; j > i - span; j--) {
                    if (dataList.getPoint(j).getHigh() > high) {
                        high = dataList.getPoint(j).getHigh();
                    }
                    if (dataList.getPoint(j).getLow() < low) {
                        low = dataList.getPoint(j).getLow();
                    }
                }
            }
            wr[i] = (int) Math.round((high - close) * 100.0 / (high - low) * 100.0);
        }
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("wr", wr);
        return retMap;
    }

    /**
     * K线索引值转X坐标
     */
    private int indexToX(int index) {
        if (drawType == 1) {
            return chartRect.left + (index - startIndex) * klineWidth + klineWidth / 2;
        }
        int capacity = dataList.getCapacity();
        int range = capacity > 0 ? capacity : 1;
        return chartRect.left + index * chartRect.width() / range;
    }

    /**
     * 计算收盘价的Y坐标
     */
    private int priceToY(int index, int rectLineHeight) {
        int maxSubMin = getMaxSubMin();
        int height = (chartRect.height() - rectLineHeight) * 6 / 8;
        double diff = dataList.getPoint(index).getClose() - getMinPrice();
        return chartRect.top + mainChartHeight - (int) (diff * height / maxSubMin);
    }

    /**
     * Returns the cached biasData when present; otherwise builds three BIAS series from the
     * biasParams periods, stored under bias6, bias12 and bias24 whatever those periods are.
     * biasParams must be loaded first, as setDrawTarget and setData do.
     */
    private Map<String, int[]> getBias() {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (biasData != null) {
            return biasData;
        }
        int size = dataList.size();
        double[] closes = new double[size];
        for (int i = 0; i < size; i++) {
            closes[i] = dataList.getPoint(i).getClose();
        }
        int bias1 = Integer.parseInt(biasParams[0]);
        int bias2 = Integer.parseInt(biasParams[1]);
        int bias3 = Integer.parseInt(biasParams[2]);
        double[] ma1 = calculateMA(closes, bias1);
        double[] ma2 = calculateMA(closes, bias2);
        double[] ma3 = calculateMA(closes, bias3);
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("bias6", calculateBias(closes, ma1, bias1));
        retMap.put("bias12", calculateBias(closes, ma2, bias2));
        retMap.put("bias24", calculateBias(closes, ma3, bias3));
        return retMap;
    }

    /**
     * Returns the cached bollData when present; otherwise the deviation is measured around a
     * rounded boll1-bar average, the middle line is a rounded average over boll1 - 1 bars, and the
     * bands add and subtract the deviation times bollParams[1], rounded. Entries before index
     * boll1 - 1 are -1.
     */
    private Map<String, double[]> getBollData() {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (bollData != null) {
            return bollData;
        }
        int size = dataList.size();
        double[] closeList = new double[size];
        for (int i = 0; i < size; i++) {
            closeList[i] = dataList.getPoint(i).getClose();
        }
        Map<String, double[]> retMap = new HashMap<>();
        int boll1 = Integer.parseInt(bollParams[0]);
        int boll2 = Integer.parseInt(bollParams[1]);
        // 计算标准差
        double[] dev = calculateBollDEV(closeList, calculateRoundedMA(closeList, boll1), boll1);
        int start = boll1 - 1;
        double[] bollMA = calculateRoundedMA(closeList, start);
        int length = dev.length;
        double[] bollU = new double[length];// 上线
        double[] bollL = new double[length];// 下线
        for (int i = 0; i < length; i++) {
            if (i < start) {
                bollU[i] = -1.0;
                bollL[i] = -1.0;
            } else {
                // Example: middle 100, deviation 2.4 and multiplier 2 give bands 105 and 95,
                // because 4.8 rounds to 5.
                bollU[i] = bollMA[i] + Math.round(dev[i] * boll2);
                bollL[i] = bollMA[i] - Math.round(boll2 * dev[i]);
            }
        }
        retMap.put("midBoll", bollMA);
        retMap.put("upBoll", bollU);
        retMap.put("lowBoll", bollL);
        return retMap;
    }

    /**
     * 格式化涨幅
     */
    private String getDowmUpRate() {
        double preClose = dataList.getPreClose();
        return QuoteFormat.formatPercent(preClose > 0.0 ? (getMaxPrice() - preClose) * 100.0 * 1000.0 / preClose : 0.0);
    }

    /**
     * Builds three rounded moving averages over the maParams periods, stored under the keys 5, 10
     * and 30 whatever the periods are; refreshRange, drawMainChart and the legend read them by
     * those keys.
     */
    private Map<String, double[]> getInitAverageData() {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (initAverageData != null) {
            return initAverageData;
        }
        int size = dataList.size();
        double[] closeList = new double[size];
        for (int i = 0; i < size; i++) {
            closeList[i] = dataList.getPoint(i).getClose();
        }
        Map<String, double[]> retMap = new HashMap<>();
        retMap.put("5", calculateRoundedMA(closeList, Integer.parseInt(maParams[0])));
        retMap.put("10", calculateRoundedMA(closeList, Integer.parseInt(maParams[1])));
        retMap.put("30", calculateRoundedMA(closeList, Integer.parseInt(maParams[2])));
        return retMap;
    }

    /**
     * Builds MACD with float exponential averages seeded by the first close: short and long
     * averages use the factor 2 / (n + 1), e.g. 2 / 13 for 12; diff is short minus long, dea
     * smooths diff with the third parameter, and the bar value is 2 × (diff - dea). Returns null
     * for a missing or empty series.
     */
    private Map<String, float[]> getInitMacdData() {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (macdData != null) {
            return macdData;
        }
        int size = dataList.size();
        double[] closeList = new double[size];
        for (int i = 0; i < dataList.size(); i++) {
            closeList[i] = dataList.getPoint(i).getClose();
        }
        float[] diff = new float[size];
        float[] dea = new float[size];
        float[] bar = new float[size];
        float[] shortEma = new float[size];
        float[] longEma = new float[size];
        Map<String, float[]> retMap = new HashMap<>();
        shortEma[0] = (float) closeList[0];
        longEma[0] = (float) closeList[0];
        float shortFactor = 2.0F / (Float.parseFloat(macdParams[0]) + 1.0F);
        float longFactor = 2.0F / (Float.parseFloat(macdParams[1]) + 1.0F);
        for (int i = 1; i < size; i++) {
            // The guard reduces to closeList[i] != 0, so a zero close leaves that average slot at
            // 0 instead of updating it; the next bar then smooths from 0.
            if (shortEma[i - 1] + (closeList[i] - shortEma[i - 1]) != 0.0) {
                shortEma[i] = (float) closeList[i] * shortFactor + (1.0F - shortFactor) * shortEma[i - 1];
            }
            if (longEma[i - 1] + (closeList[i] - longEma[i - 1]) != 0.0) {
                longEma[i] = longFactor * (float) closeList[i] + (1.0F - longFactor) * longEma[i - 1];
            }
        }
        // 计算diff
        for (int i = 0; i < size; i++) {
            if (shortEma[i] - longEma[i] != 0.0) {
                diff[i] = shortEma[i] - longEma[i];
            }
        }
        if (diff[0] != 0.0) {
            dea[0] = diff[0];
        }
        // 计算dea
        int deaPeriod = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < size; i++) {
            // The guard reduces to diff[i] != 0, so a zero diff leaves dea[i] at 0 instead of
            // carrying the previous dea forward.
            if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0.0) {
                dea[i] = (float) (dea[i - 1] + (diff[i] - dea[i - 1]) * 2.0 / (deaPeriod + 1));
            }
        }
        for (int i = 0; i < size; i++) {
            if (diff[i] - dea[i] != 0.0) {
                bar[i] = (float) ((diff[i] - dea[i]) * 2.0);
            }
        }
        retMap.put("diff", diff);
        retMap.put("dea", dea);
        retMap.put("macd", bar);
        return retMap;
    }

    /**
     * 获得当前屏幕最后的元素
     */
    private int getLastIndex() {
        return Math.min(xToIndex(chartRect.right), Math.min(startIndex + visibleCount - 1, dataList.size() - 1));
    }

    /**
     * Candlestick mode returns the extreme cached by refreshRange; other modes read the value
     * straight from the series, so they do not depend on refreshRange.
     */
    private double getMaxPrice() {
        if (drawType == 1) {
            return maxPriceCache;
        }
        return dataList.getAveragePrice();
    }

    /**
     * 计算最大值与最小值之差（保底值为1）
     */
    private int getMaxSubMin() {
        int temp = (int) (getMaxPrice() - getMinPrice());
        return temp == 0 ? 1 : temp;
    }

    private double getMinPrice() {
        if (drawType == 1) {
            return minPriceCache;
        }
        return dataList.getTotalVolume();
    }

    /**
     * Returns the cached rsiData when present; otherwise builds three RSI series for the rsiParams
     * periods under the keys rsi6, rsi12 and rsi24 whatever the periods are.
     */
    private Map<String, int[]> getRSIData() {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (rsiData != null) {
            return rsiData;
        }
        double[] closeList = new double[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            closeList[i] = dataList.getPoint(i).getClose();
        }
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("rsi6", calculateRSI(Integer.parseInt(rsiParams[0]), closeList));
        retMap.put("rsi12", calculateRSI(Integer.parseInt(rsiParams[1]), closeList));
        retMap.put("rsi24", calculateRSI(Integer.parseInt(rsiParams[2]), closeList));
        return retMap;
    }

    /**
     * Created once while rtAreaPaint is null and chartRect exists; the gradient spans the top 6/9
     * of the chart with the same colour at all three stops and alpha 230, so later changes to
     * rtGradientColor or the chart rect need clearRtPaint before they show.
     */
    private Paint getRTLinearPaint() {
        if (rtAreaPaint == null && chartRect != null) {
            rtAreaPaint = new Paint();
            int top = chartRect.top;
            LinearGradient gradient = new LinearGradient(0.0F, top, 0.0F, top + chartRect.height() * 6 / 9,
                    new int[]{rtGradientColor, rtGradientColor, rtGradientColor}, null, Shader.TileMode.CLAMP);
            rtAreaPaint.setShader(gradient);
            rtAreaPaint.setStyle(Paint.Style.FILL);
            rtAreaPaint.setAlpha(230);
        }
        return rtAreaPaint;
    }

    /**
     * Reuses one Path for every area segment; resetting it clears the previous segment so each
     * drawPath fills only the current quadrilateral.
     */
    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }

    /**
     * Denominator for volume heights: the cached visible maximum in candlestick mode, otherwise a
     * value read straight from the series.
     */
    private double getVoltotalMaxPrice() {
        if (drawType == 1) {
            return maxVolumeCache;
        }
        return dataList.getLastPrice();
    }

    /**
     * 重新计算显示数目和起始坐标
     */
    private void updateIndexRange() {
        if (!drawIndexLine) {
            indexPosi = dataList.size() - 1;
        }
        if (indexPosi < 0) {
            indexPosi = 0;
        }
        int lastIndex = dataList.size() - 1;
        visibleCount = chartRect.width() / klineWidth;
        if (lastIndex - indexPosi >= visibleCount) {
            indexPosi = lastIndex - visibleCount + 1;
        }
        startIndex = lastIndex - visibleCount + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        refreshRange();
    }

    /**
     * Accepts null because the label and target rects exist only after the first candlestick
     * frame.
     */
    private boolean containsPoint(Rect rect, int x, int y) {
        if (rect == null) {
            return false;
        }
        return rect.contains(x, y);
    }

    /**
     * AT_MOST returns the offered size without recording it, EXACTLY returns it and stores it in
     * imageWidth for way 1 or imageHeight for way 2, and UNSPECIFIED yields 0.
     */
    private int measureSize(int measureSpec, int way) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.AT_MOST) {
            if (specMode != MeasureSpec.EXACTLY) {
                specSize = 0;
            } else {
                if (way == 1) {
                    imageWidth = specSize;
                }
                if (way == 2) {
                    imageHeight = specSize;
                }
            }
        }
        return specSize;
    }

    /**
     * Mean absolute deviation of the last p values from the average at the current bar, with -1
     * before the first full window. Example: 98, 100 and 102 around 100 give 4 / 3 ≈ 1.33.
     */
    private double[] calculateMeanDeviation(double[] c, double[] ma, int p) {
        double[] ret = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            double theMa = ma[i];
            if (i < p - 1) {
                ret[i] = -1.0;
            } else {
                double total = 0.0;
                for (int j = i - p + 1; j <= i; j++) {
                    total += Math.abs(c[j] - theMa);
                }
                ret[i] = total / p;
            }
        }
        return ret;
    }

    /**
     * 计算取整后的MA均线值集合
     */
    private double[] calculateRoundedMA(double[] c, int day) {
        double[] ret = new double[c.length];
        for (int i = 0; i < c.length; i++) {
            if (i < day - 1) {
                ret[i] = -1.0;
            } else {
                double total = 0.0;
                for (int j = i - day + 1; j <= i; j++) {
                    total += c[j];
                }
                ret[i] = Math.round(total / day);
            }
        }
        return ret;
    }

    /**
     * Zooms one step per move event in the direction the finger distance changed and then stores
     * the new distance; an unchanged distance does nothing, and zoomBy ignores modes other than
     * candlestick.
     */
    private void onPinch(MotionEvent event) {
        float nextDistance = pinchDistance(event);
        if (nextDistance > lastPinchDistance) {
            zoomBy(1);
        } else if (nextDistance < lastPinchDistance) {
            zoomBy(-1);
        }
        lastPinchDistance = nextDistance;
    }

    /**
     * 更新可见区间的最大最小值
     */
    private void refreshRange() {
        int firstIndex = getFirstIndex();
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        int lastIndex = getLastIndex();
        KLineBar firstData = dataList.getPoint(firstIndex);
        maxPriceCache = firstData.getHigh();
        minPriceCache = firstData.getLow();
        maxVolumeCache = firstData.getVolume();
        int mainTarget = IndicatorConfig.mainTarget;
        int firstPeriod = -1;
        int secondPeriod = -1;
        int thirdPeriod = -1;
        double[] firstLine = null;
        double[] secondLine = null;
        double[] thirdLine = null;
        if (mainTarget == 0) {
            // MA
            if (getInitAverageData() != null) {
                firstLine = initAverageData.get("5");
                secondLine = initAverageData.get("10");
                thirdLine = initAverageData.get("30");
            }
            firstPeriod = Integer.parseInt(maParams[0]);
            secondPeriod = Integer.parseInt(maParams[1]);
            thirdPeriod = Integer.parseInt(maParams[2]);
        } else if (mainTarget == 1) {
            // BOLL
            if (getBollData() != null) {
                firstLine = bollData.get("midBoll");
                secondLine = bollData.get("upBoll");
                thirdLine = bollData.get("lowBoll");
            }
            firstPeriod = Integer.parseInt(bollParams[0]);
            secondPeriod = Integer.parseInt(bollParams[0]);
            thirdPeriod = Integer.parseInt(bollParams[0]);
        }
        // lastIndex comes from getLastIndex, which never exceeds the last data index, so item
        // reads stay in bounds.
        for (int i = firstIndex; i <= lastIndex; i++) {
            KLineBar item = dataList.getPoint(i);
            maxPriceCache = Math.max(maxPriceCache, item.getHigh());
            minPriceCache = Math.min(minPriceCache, item.getLow());
            // 考虑均线和BOLL
            if (firstLine != null && secondLine != null && thirdLine != null) {
                maxPriceCache = Math.max(maxPriceCache, Math.max(Math.max(firstLine[i], secondLine[i]), thirdLine[i]));
                if (i >= firstPeriod - 1) {
                    minPriceCache = Math.min(minPriceCache, firstLine[i]);
                }
                if (i >= secondPeriod - 1) {
                    minPriceCache = Math.min(minPriceCache, secondLine[i]);
                }
                if (i >= thirdPeriod - 1) {
                    minPriceCache = Math.min(minPriceCache, thirdLine[i]);
                }
            }
            maxVolumeCache = Math.max(maxVolumeCache, item.getVolume());
        }
    }

    private void dispatchDrag(int firstX, int firstY, int x, int y) {
        dragScroll(firstX, firstY, x, y);
    }

    /**
     * X坐标转K线数组对应索引
     */
    private int xToIndex(int xPosition) {
        switch (drawType) {
            case 1:
                int offset = xPosition - chartRect.left;
                return offset / klineWidth + startIndex;
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (xPosition - chartRect.left) * dataList.getCapacity() / chartRect.width();
            default:
                return -1;
        }
    }

    /**
     * Allocates a fresh Paint and Path on each call and strokes a dash pattern of 3 px on and 3 px
     * off with phase 1 in dashLineColor.
     */
    private void drawDashedLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(dashLineColor);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3.0F, 3.0F, 3.0F, 3.0F}, 1.0F));
        canvas.drawPath(path, dashPaint);
    }

    /**
     * Resets the shared paint so settings from the previous frame do not carry over, then
     * dispatches on drawType; the intraday types pick drawRealTimeLine or drawTimeline by
     * simpleMode and then draw the price and rate labels.
     */
    private void drawContent(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 1:// 画K线图
                drawMainChart(canvas);
                break;
            case 0:
            case 18:
            case 19:
            case 22:// 画分时图
                if (simpleMode) {
                    drawRealTimeLine(canvas);
                } else {
                    drawTimeline(canvas);
                }
                drawPriceLabels(canvas);
                drawRateLabel(canvas);
                break;
            case 23:
                drawPriceLabels(canvas);
                drawRateLabel(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * With the crosshair off it reports point (-1, -1) and the current overlay and sub-chart data;
     * with it on and a non-negative selection it also reports the selected bar's screen point and
     * the bar itself. quoteIndexListener must be set once data is present.
     */
    private void notifyQuoteIndex() {
        if (dataCount <= 0) {
            return;
        }
        if (!drawIndexLine) {
            quoteIndexListener.onPointChanged(-1, -1);
            quoteIndexListener.onDataChanged(currentMainData(), currentIndicatorData(), indexPosi, drawType, dataList);
            return;
        }
        if (getIndexPosi() >= 0) {
            int x = indexToX(getIndexPosi());
            int y = priceToY(getIndexPosi(), textHeight);
            quoteIndexListener.onPointChanged(x, y);
            quoteIndexListener.onIndexChanged(dataList.getPoint(indexPosi), drawType, dataList);
            quoteIndexListener.onDataChanged(currentMainData(), currentIndicatorData(), indexPosi, drawType, dataList);
        }
    }

    /**
     * Candlestick mode draws the indicator legend; mode 21 and the intraday types route to the
     * empty drawBlankIndex and drawBlankLegend.
     */
    private void drawSubChart(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 1:
                drawIndicatorLegend(canvas);
                break;
            case 21:
                drawBlankIndex(canvas);
                break;
            case 0:
            case 18:
            case 19:
            case 22:
            case 23:
                drawBlankLegend(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 画K线图、主图指标、副图指标和标签
     */
    private void drawMainChart(Canvas canvas) {
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        int halfWidth = klineWidth / 2;
        int size = dataList.size();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        int lineHeight = QuoteFormat.lineHeight(paint);
        int primaryHeight = (chartRect.height() - lineHeight) * 6 / 8;
        float subChartHeight = (chartRect.height() - lineHeight) * 2 / 8;
        Rect subRect = new Rect();
        subRect.left = chartRect.left;
        subRect.right = chartRect.right;
        subRect.bottom = chartRect.bottom;
        subRect.top = chartRect.bottom - (int) subChartHeight;
        // 主图Rect
        if (topTargetRect == null) {
            topTargetRect = new Rect();
        }
        topTargetRect.left = chartRect.left;
        topTargetRect.right = chartRect.right;
        topTargetRect.top = chartRect.top;
        topTargetRect.bottom = topTargetRect.top + primaryHeight;
        // 副图Rect
        if (volRect == null) {
            volRect = new Rect();
        }
        volRect.left = subRect.left;
        volRect.right = subRect.right;
        volRect.bottom = subRect.bottom;
        // The two text lines between the sub-chart top and volRect hold the VOL, MACD, KDJ and RSI
        // labels laid out later in this method.
        volRect.top = subRect.top + QuoteFormat.lineHeight(paint) * 2;
        float indicatorHeight = volRect.height();
        int maxSubMin = getMaxSubMin();

        // 主图指标 MA / BOLL
        int mainTarget = IndicatorConfig.mainTarget;
        double[] firstLine = null;
        double[] secondLine = null;
        double[] thirdLine = null;
        int firstPeriod = -1;
        int secondPeriod = -1;
        int thirdPeriod = -1;
        if (mainTarget == 0) {
            if (initAverageData != null) {
                firstLine = initAverageData.get("5");
                secondLine = initAverageData.get("10");
                thirdLine = initAverageData.get("30");
            }
            firstPeriod = Integer.parseInt(maParams[0]);
            secondPeriod = Integer.parseInt(maParams[1]);
            thirdPeriod = Integer.parseInt(maParams[2]);
        } else if (mainTarget == 1) {
            if (bollData != null) {
                firstLine = bollData.get("midBoll");
                secondLine = bollData.get("upBoll");
                thirdLine = bollData.get("lowBoll");
            }
            firstPeriod = Integer.parseInt(bollParams[0]);
            secondPeriod = Integer.parseInt(bollParams[0]);
            thirdPeriod = Integer.parseInt(bollParams[0]);
        }

        // MACD
        float[] deaValues = null;
        float[] diffValues = null;
        float[] macdValues = null;
        float[] macdRange = null;
        float macdMaxAbs = 0.0F;
        float macdMinAbs = 0.0F;
        int macdBaseY = 0;
        if (IndicatorConfig.targetIndex == 3 && macdData != null) {
            deaValues = macdData.get("dea");
            diffValues = macdData.get("diff");
            macdValues = macdData.get("macd");
            // minMaxRange clamps a negative firstIndex to 0 itself, so these ranges are taken
            // before the later clamp.
            macdRange = minMaxRange(macdValues, firstIndex, lastIndex);
            float[] deaRange = minMaxRange(deaValues, firstIndex, lastIndex);
            float[] diffRange = minMaxRange(diffValues, firstIndex, lastIndex);
            float max = Math.max(macdRange[0], deaRange[0]);
            float min = Math.min(macdRange[1], deaRange[1]);
            max = Math.max(max, diffRange[0]);
            min = Math.min(min, diffRange[1]);
            macdMaxAbs = Math.abs(max);
            macdMinAbs = Math.abs(min);
            // 零轴位置
            if (macdMaxAbs > macdMinAbs) {
                macdBaseY = chartRect.bottom - (int) indicatorHeight
                        + (int) (indicatorHeight * macdMaxAbs / (macdMaxAbs + macdMinAbs));
            } else {
                macdBaseY = chartRect.bottom - (int) (indicatorHeight * macdMinAbs / (macdMaxAbs + macdMinAbs));
            }
        }

        // RSI
        int[] rsi6 = null;
        int[] rsi12 = null;
        int[] rsi24 = null;
        if (IndicatorConfig.targetIndex == 5 && rsiData != null) {
            rsi6 = rsiData.get("rsi6");
            rsi12 = rsiData.get("rsi12");
            rsi24 = rsiData.get("rsi24");
        }

        // KDJ
        int[] kValues = null;
        int[] dValues = null;
        int[] jValues = null;
        int kdjMax = 0;
        int kdjMin = 0;
        float kdjScale = 1.0F;
        if (IndicatorConfig.targetIndex == 4 && kdjData != null) {
            kValues = kdjData.get("k");
            dValues = kdjData.get("d");
            jValues = kdjData.get("j");
            kdjMax = maxKdj(firstIndex, lastIndex);
            kdjMin = minKdj(firstIndex, lastIndex);
            // The scale maps the visible range onto the band: max 8000 and min 2000 give scale 60,
            // baseY becomes bottom + h/3, 8000 lands at bottom - h and 2000 at bottom. A flat
            // range falls back to max, to 1 when max is not positive, or to max/100 once max
            // reaches 100.
            kdjScale = (kdjMax - kdjMin) / 100.0F;
            if (kdjScale <= 0.0F) {
                if (kdjMax < 100) {
                    kdjScale = kdjMax;
                    if (kdjScale <= 0.0F) {
                        kdjScale = 1.0F;
                    }
                } else {
                    kdjScale = kdjMax / 100.0F;
                }
            }
        }

        // BIAS
        int[] bias6 = null;
        int[] bias12 = null;
        int[] bias24 = null;
        int biasMax = 0;
        int biasMin = 0;
        float biasScale = 1.0F;
        if (IndicatorConfig.targetIndex == 6 && biasData != null) {
            bias6 = biasData.get("bias6");
            bias12 = biasData.get("bias12");
            bias24 = biasData.get("bias24");
            biasMax = maxBias(firstIndex, lastIndex);
            biasMin = minBias(firstIndex, lastIndex);
            biasScale = (biasMax - biasMin) / 100.0F;
            if (biasScale <= 0.0F) {
                if (biasMax < 100) {
                    biasScale = biasMax;
                    if (biasScale <= 0.0F) {
                        biasScale = 1.0F;
                    }
                } else {
                    biasScale = biasMax / 100.0F;
                }
            }
        }

        // CCI
        int[] cciValues = null;
        int cciMax = 0;
        int cciMin = 0;
        float cciScale = 1.0F;
        if (IndicatorConfig.targetIndex == 7 && cciData != null) {
            cciValues = cciData.get("cci");
            cciMax = maxCci(firstIndex, lastIndex);
            cciMin = minCci(firstIndex, lastIndex);
            cciScale = (cciMax - cciMin) / 100.0F;
            if (cciScale <= 0.0F) {
                if (cciMax < 100) {
                    cciScale = cciMax;
                    if (cciScale <= 0.0F) {
                        cciScale = 1.0F;
                    }
                } else {
                    cciScale = cciMax / 100.0F;
                }
            }
        }

        // Clamped only here, after the indicator ranges, because startIndex may be negative while
        // a pull is in progress.
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        // span places the three inner date labels at one quarter, one half and three quarters of
        // the visible range.
        int span = lastIndex - firstIndex;
        String lastDate = null;
        int rsiXBefore = -1;
        int mainXBefore = -1;
        float firstLineYBefore = -1.0F;
        float secondLineYBefore = -1.0F;
        float thirdLineYBefore = -1.0F;
        float rsi6YBefore = -1.0F;
        float bias6YBefore = -1.0F;
        float kYBefore = -1.0F;
        float rsi12YBefore = -1.0F;
        float cciYBefore = -1.0F;
        float bias12YBefore = -1.0F;
        float rsi24YBefore = -1.0F;
        float bias24YBefore = -1.0F;
        float dYBefore = -1.0F;
        float jYBefore = -1.0F;
        int deaYBefore = -1;
        int deaXBefore = -1;
        int diffYBefore = -1;
        int biasXBefore = -1;
        int kdjXBefore = -1;
        int diffXBefore = -1;
        int cciXBefore = -1;
        float lastLabelEnd = -1.0F;
        for (int i = firstIndex; i <= lastIndex; i++) {
            int x = indexToX(i);
            // Each price maps to top + primaryHeight minus its share of the cached range: min 10,
            // max 20, primaryHeight 300 and high 18 give top + 300 - 240 = top + 60.
            int highY = chartRect.top + primaryHeight
                    - (int) ((dataList.getPoint(i).getHigh() - getMinPrice()) * primaryHeight / maxSubMin);
            int openY = chartRect.top + primaryHeight
                    - (int) ((dataList.getPoint(i).getOpen() - getMinPrice()) * primaryHeight / maxSubMin);
            int lowY = chartRect.top + primaryHeight
                    - (int) ((dataList.getPoint(i).getLow() - getMinPrice()) * primaryHeight / maxSubMin);
            int closeY = chartRect.top + primaryHeight
                    - (int) ((dataList.getPoint(i).getClose() - getMinPrice()) * primaryHeight / maxSubMin);
            paint.setStrokeWidth(lineWidth);
            // 画主图指标线
            if (firstLine != null && secondLine != null && thirdLine != null) {
                float firstY;
                // Overlay values before their warm-up give y -1, so no segment is drawn into or
                // out of them because the previous y must be positive.
                if (i >= firstPeriod - 1) {
                    firstY = chartRect.top + primaryHeight
                            - (float) (firstLine[i] - getMinPrice()) * primaryHeight / maxSubMin;
                } else {
                    firstY = -1.0F;
                }
                float secondY;
                if (i >= secondPeriod - 1) {
                    secondY = chartRect.top + primaryHeight
                            - (float) (secondLine[i] - getMinPrice()) * primaryHeight / maxSubMin;
                } else {
                    secondY = -1.0F;
                }
                float thirdY;
                if (i >= thirdPeriod - 1) {
                    thirdY = chartRect.top + primaryHeight
                            - (float) (thirdLine[i] - getMinPrice()) * primaryHeight / maxSubMin;
                } else {
                    thirdY = -1.0F;
                }
                if (firstLineYBefore > 0.0F) {
                    paint.setColor(ma5Color);
                    canvas.drawLine(x, firstY, mainXBefore, firstLineYBefore, paint);
                }
                if (secondLineYBefore > 0.0F) {
                    paint.setColor(ma10Color);
                    canvas.drawLine(x, secondY, mainXBefore, secondLineYBefore, paint);
                }
                if (thirdLineYBefore > 0.0F) {
                    paint.setColor(ma30Color);
                    canvas.drawLine(x, thirdY, mainXBefore, thirdLineYBefore, paint);
                }
                mainXBefore = x;
                firstLineYBefore = firstY;
                secondLineYBefore = secondY;
                thirdLineYBefore = thirdY;
            }
            paint.setStrokeWidth(0.0F);
            // 开盘价-收盘价
            int kLineOC = (int) (dataList.getPoint(i).getOpen() - dataList.getPoint(i).getClose());
            paint.setStyle(Paint.Style.STROKE);
            int closeDiff;
            if (kLineOC < 0) {
                // 阳线
                paint.setColor(-767923);
                paint.setStyle(Paint.Style.FILL);
                int left = x - halfWidth + 1;
                int bodyHeight = openY - closeY;
                // A zero-height body is drawn 1 px tall so it stays visible.
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(left, closeY, left + klineWidth - 2, closeY + bodyHeight, paint);
                canvas.drawLine(x, highY, x, closeY, paint);
                canvas.drawLine(x, lowY, x, openY, paint);
                closeDiff = -1;
            } else if (kLineOC <= 0) {
                // 开盘等于收盘，比较和前一天的收盘价
                closeDiff = (int) (dataList.getPoint(i).getClose() - dataList.getPoint(i).getPreClose());
                if (closeDiff >= 0) {
                    paint.setColor(-767923);
                } else {
                    paint.setColor(-14828163);
                }
                paint.setStyle(Paint.Style.FILL);
                float lineY = openY + 1;
                canvas.drawLine(x - halfWidth + 1, lineY, x + halfWidth - 1, lineY, paint);
                canvas.drawLine(x, highY, x, lowY, paint);
            } else {
                // 阴线
                paint.setColor(-14828163);
                int left = x - halfWidth + 1;
                int bodyHeight = closeY - openY;
                canvas.drawRect(left, openY + 1, klineWidth + left - 2, openY + (bodyHeight == 0 ? 1 : bodyHeight),
                        paint);
                paint.setStyle(Paint.Style.FILL);
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(left, openY, left + klineWidth - 2, openY + bodyHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, highY, x, openY, paint);
                canvas.drawLine(x, lowY, x, closeY, paint);
                closeDiff = -1;
            }
            paint.setStrokeWidth(lineWidth);
            int target = IndicatorConfig.targetIndex;
            if (target == 5) {
                // RSI
                float rsi6Y;
                if (rsi6 != null && rsi6[i] >= 0) {
                    // RSI values are scaled by 10000, so 6000 is drawn 60% of the band height
                    // above chartRect.bottom; -1 placeholders give y -1 and suppress the segment.
                    rsi6Y = chartRect.bottom - rsi6[i] / 100.0F * indicatorHeight / 100.0F;
                } else {
                    rsi6Y = -1.0F;
                }
                if (rsi6YBefore > 0.0F) {
                    paint.setColor(-16396338);
                    canvas.drawLine(x, rsi6Y, rsiXBefore, rsi6YBefore, paint);
                }
                float rsi12Y;
                if (rsi12 != null && rsi12[i] >= 0) {
                    rsi12Y = chartRect.bottom - rsi12[i] / 100.0F * indicatorHeight / 100.0F;
                } else {
                    rsi12Y = -1.0F;
                }
                if (rsi12YBefore > 0.0F) {
                    paint.setColor(-348849);
                    canvas.drawLine(x, rsi12Y, rsiXBefore, rsi12YBefore, paint);
                }
                float rsi24Y;
                if (rsi24 != null && rsi24[i] >= 0) {
                    rsi24Y = chartRect.bottom - rsi24[i] / 100.0F * indicatorHeight / 100.0F;
                } else {
                    rsi24Y = -1.0F;
                }
                if (rsi24YBefore > 0.0F) {
                    paint.setColor(-3407668);
                    canvas.drawLine(x, rsi24Y, rsiXBefore, rsi24YBefore, paint);
                }
                rsi24YBefore = rsi24Y;
                rsi6YBefore = rsi6Y;
                rsiXBefore = x;
                rsi12YBefore = rsi12Y;
            } else if (target == 4) {
                // KDJ
                float baseY = chartRect.bottom - indicatorHeight + indicatorHeight * (kdjMax / 100.0F) / kdjScale;
                float kY;
                if (kValues != null) {
                    kY = baseY - indicatorHeight * (kValues[i] / 100.0F) / kdjScale;
                } else {
                    kY = -1.0F;
                }
                // K and D are clamped into volRect so values outside the visible range stay inside
                // the sub-chart; the J line is drawn without clamping.
                if (kY < volRect.top) {
                    kY = volRect.top;
                } else if (kY > volRect.bottom) {
                    kY = volRect.bottom;
                }
                if (kYBefore > 0.0F) {
                    paint.setColor(-16396338);
                    canvas.drawLine(x, kY, kdjXBefore, kYBefore, paint);
                } else {
                    // Without a previous point a 1 px tick is drawn just below the value, so the
                    // first bar still shows a mark.
                    paint.setColor(-16396338);
                    canvas.drawLine(x, kY + 2.0F, x, kY + 3.0F, paint);
                }
                float dY;
                if (dValues != null) {
                    dY = baseY - indicatorHeight * (dValues[i] / 100.0F) / kdjScale;
                } else {
                    dY = -1.0F;
                }
                if (dY < volRect.top) {
                    dY = volRect.top;
                } else if (dY > volRect.bottom) {
                    dY = volRect.bottom;
                }
                if (dYBefore > 0.0F) {
                    paint.setColor(-348849);
                    canvas.drawLine(x, dY, kdjXBefore, dYBefore, paint);
                } else {
                    paint.setColor(-348849);
                    canvas.drawLine(x, dY + 2.0F, x, dY + 3.0F, paint);
                }
                float jY;
                if (jValues != null) {
                    jY = baseY - indicatorHeight * (jValues[i] / 100.0F) / kdjScale;
                } else {
                    jY = -1.0F;
                }
                if (jYBefore > 0.0F) {
                    paint.setColor(-3407668);
                    canvas.drawLine(x, jY, kdjXBefore, jYBefore, paint);
                } else {
                    paint.setColor(-3407668);
                    canvas.drawLine(x, jY + 2.0F, x, jY + 3.0F, paint);
                }
                kdjXBefore = x;
                jYBefore = jY;
                dYBefore = dY;
                kYBefore = kY;
            } else if (target == 6) {
                // BIAS
                float baseY = chartRect.bottom - indicatorHeight + indicatorHeight * (biasMax / 100.0F) / biasScale;
                float bias6Y;
                if (bias6 != null) {
                    bias6Y = baseY - indicatorHeight * (bias6[i] / 100.0F) / biasScale;
                } else {
                    bias6Y = -1.0F;
                }
                // Segments start only after the configured period; earlier bars still update the
                // previous-point state so the first drawn segment has a start.
                if (i >= Integer.valueOf(biasParams[0])) {
                    if (bias6YBefore > 0.0F) {
                        paint.setColor(-16396338);
                        canvas.drawLine(x, bias6Y, biasXBefore, bias6YBefore, paint);
                    } else {
                        paint.setColor(-16396338);
                        canvas.drawLine(x, bias6Y + 2.0F, x, bias6Y + 3.0F, paint);
                    }
                }
                float bias12Y;
                if (bias12 != null) {
                    bias12Y = baseY - indicatorHeight * (bias12[i] / 100.0F) / biasScale;
                } else {
                    bias12Y = -1.0F;
                }
                if (i >= Integer.valueOf(biasParams[1])) {
                    if (bias12YBefore > 0.0F) {
                        paint.setColor(-348849);
                        canvas.drawLine(x, bias12Y, biasXBefore, bias12YBefore, paint);
                    } else {
                        paint.setColor(-348849);
                        canvas.drawLine(x, bias12Y + 2.0F, x, bias12Y + 3.0F, paint);
                    }
                }
                float bias24Y;
                if (bias24 != null) {
                    bias24Y = baseY - indicatorHeight * (bias24[i] / 100.0F) / biasScale;
                } else {
                    bias24Y = -1.0F;
                }
                if (i >= Integer.valueOf(biasParams[2])) {
                    if (bias24YBefore > 0.0F) {
                        paint.setColor(-3407668);
                        canvas.drawLine(x, bias24Y, biasXBefore, bias24YBefore, paint);
                    } else {
                        paint.setColor(-3407668);
                        canvas.drawLine(x, bias24Y + 2.0F, x, bias24Y + 3.0F, paint);
                    }
                }
                biasXBefore = x;
                bias24YBefore = bias24Y;
                bias12YBefore = bias12Y;
                bias6YBefore = bias6Y;
            } else if (target == 7) {
                // CCI
                float baseY = chartRect.bottom - indicatorHeight + indicatorHeight * (cciMax / 100.0F) / cciScale;
                int cciPeriod = Integer.valueOf(cciParams[0]);
                float cciY;
                if (cciValues != null) {
                    cciY = baseY - indicatorHeight * (cciValues[i] / 100.0F) / cciScale;
                } else {
                    cciY = -1.0F;
                }
                // Like BIAS, CCI segments begin only once the index reaches the configured period.
                if (i >= cciPeriod) {
                    if (cciYBefore > 0.0F) {
                        paint.setColor(-16396338);
                        canvas.drawLine(x, cciY, cciXBefore, cciYBefore, paint);
                    } else {
                        paint.setColor(-16396338);
                        canvas.drawLine(x, cciY + 2.0F, x, cciY + 3.0F, paint);
                    }
                }
                cciXBefore = x;
                cciYBefore = cciY;
            } else if (target == 3) {
                // MACD
                paint.setColor(QuoteFormat.colorForSign(Math.round(macdValues[i])));
                float lineX = x;
                float range = macdMaxAbs + macdMinAbs;
                canvas.drawLine(lineX, macdBaseY, lineX, macdBaseY - (int) (macdValues[i] * indicatorHeight / range),
                        paint);
                int deaY = macdBaseY - (int) (indicatorHeight * deaValues[i] / range);
                if (deaYBefore > 0) {
                    paint.setColor(ma10Color);
                    canvas.drawLine(lineX, deaY, deaXBefore, deaYBefore, paint);
                }
                deaYBefore = deaY;
                int diffY = macdBaseY - (int) (indicatorHeight * diffValues[i] / range);
                if (diffYBefore > 0) {
                    paint.setColor(ma30Color);
                    canvas.drawLine(lineX, diffY, diffXBefore, diffYBefore, paint);
                }
                deaXBefore = x;
                diffXBefore = x;
                diffYBefore = diffY;
            } else {
                // 默认显示成交量
                double voltotalMaxPrice = getVoltotalMaxPrice();
                if (voltotalMaxPrice <= 0.0) {
                    voltotalMaxPrice = 0.0;
                }
                if (voltotalMaxPrice > 0.0) {
                    int volY = chartRect.bottom
                            - (int) (dataList.getPoint(i).getVolume() * indicatorHeight / voltotalMaxPrice);
                    paint.setStrokeWidth(0.0F);
                    // Volume colour follows the candle: falling and rising bodies use their own
                    // colours, and equal open and close use the sign of close minus the previous
                    // close.
                    if (kLineOC > 0) {
                        paint.setColor(-14828163);
                        paint.setStyle(Paint.Style.FILL);
                        int left = x - halfWidth;
                        canvas.drawRect(left, volY, left + 1 + klineWidth - 2, chartRect.bottom, paint);
                    } else if (kLineOC < 0) {
                        paint.setColor(-767923);
                        paint.setStyle(Paint.Style.FILL);
                        int left = x - halfWidth + 1;
                        volY++;
                        canvas.drawRect(left, volY, left + klineWidth - 3, chartRect.bottom, paint);
                    } else {
                        if (closeDiff >= 0) {
                            paint.setColor(-767923);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(-14828163);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        int left = x - halfWidth + 1;
                        canvas.drawRect(left, volY, left + klineWidth - 2, chartRect.bottom, paint);
                    }
                }
            }
            // 只在五个位置画X轴虚线和日期
            if (i == firstIndex || i == span / 4 + firstIndex || i == span / 2 + firstIndex
                    || i == span * 3 / 4 + firstIndex || i == lastIndex) {
                if (i != firstIndex && i != lastIndex) {
                    // size < 20表示整个屏幕内蜡烛数小于20根
                    if (size < 20) {
                        continue;
                    }
                    int lineX = x - 1;
                    drawDashedLine(lineX, chartRect.top, lineX, chartRect.top + primaryHeight, canvas);
                }
                // The last label is drawn only when the series has at least 20 bars.
                if (i != lastIndex || size >= 20) {
                    paint.setStrokeWidth(0.0F);
                    paint.setColor(labelColor);
                    paint.setStyle(Paint.Style.FILL);
                    int dateTop = chartRect.top + primaryHeight + QuoteFormat.lineHeight(paint) - 5;
                    String date = QuoteFormat.formatDateWithSeparator(dataList.getPoint(i).getDate(),
                            ChartDateFormat.dateMode(), "/", lastDate);
                    float offsetX;
                    if (i == firstIndex) {
                        offsetX = chartRect.left;
                    } else if (i == lastIndex) {
                        offsetX = chartRect.right - paint.measureText(date);
                    } else {
                        offsetX = (x - 1) - paint.measureText(date) / 2.0F;
                    }
                    // A label is skipped when it would start before the previous one ends, so
                    // labels never overlap; lastDate is passed to the formatter with each
                    // following date.
                    if (offsetX > lastLabelEnd) {
                        QuoteFormat.drawTextIfNotEmpty(date, offsetX, dateTop, paint, canvas);
                        lastDate = dataList.getPoint(i).getDate();
                        lastLabelEnd = offsetX + paint.measureText(date);
                    }
                }
            }
        }
        // 拖动到最前端时的提示
        if (startIndex < 0) {
            if (!pullKLine) {
                canvas.drawText(loadingHint, indexToX(firstIndex) - paint.measureText(loadingHint),
                        chartRect.top + primaryHeight / 2, paint);
            } else {
                canvas.drawText(pullHint, indexToX(firstIndex) - paint.measureText(pullHint),
                        chartRect.top + primaryHeight / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        canvas.drawRect(priceLabelRect, paint);
        float fontHeight = QuoteFormat.fontHeight(paint.getFontMetrics());
        // 副图标签区域，上下居中
        int labelLeft = chartRect.left + targetSpace;
        int subTop = subRect.top;
        float labelTop = subTop + (volRect.top - subTop - lineHeight) / 2.0F;
        if (volLabelRect == null) {
            volLabelRect = new Rect();
        }
        volLabelRect.left = labelLeft;
        volLabelRect.top = Math.round(labelTop);
        volLabelRect.right = volLabelRect.left + (int) paint.measureText("VOL") + targetSpace;
        volLabelRect.bottom = volLabelRect.top + lineHeight;
        labelLeft = volLabelRect.right + targetSpace;
        if (macdRect == null) {
            macdRect = new Rect();
        }
        macdRect.left = labelLeft;
        macdRect.top = Math.round(labelTop);
        macdRect.right = macdRect.left + (int) paint.measureText("MACD") + targetSpace;
        macdRect.bottom = macdRect.top + lineHeight;
        labelLeft = macdRect.right + targetSpace;
        if (kdjLabelRect == null) {
            kdjLabelRect = new Rect();
        }
        kdjLabelRect.left = labelLeft;
        kdjLabelRect.top = Math.round(labelTop);
        kdjLabelRect.right = kdjLabelRect.left + (int) paint.measureText("KDJ") + targetSpace;
        kdjLabelRect.bottom = kdjLabelRect.top + lineHeight;
        labelLeft = kdjLabelRect.right + targetSpace;
        if (rsiLabelRect == null) {
            rsiLabelRect = new Rect();
        }
        rsiLabelRect.left = labelLeft;
        rsiLabelRect.top = Math.round(labelTop);
        rsiLabelRect.right = rsiLabelRect.left + (int) paint.measureText("RSI") + targetSpace;
        rsiLabelRect.bottom = rsiLabelRect.top + lineHeight;
        // 选中标签的底色
        paint.setColor(borderColor);
        int selectedTarget = IndicatorConfig.targetIndex;
        if (selectedTarget == 5) {
            canvas.drawRect(rsiLabelRect, paint);
        } else if (selectedTarget == 4) {
            canvas.drawRect(kdjLabelRect, paint);
        } else if (selectedTarget == 3) {
            canvas.drawRect(macdRect, paint);
        } else if (selectedTarget == 2) {
            canvas.drawRect(volLabelRect, paint);
        }
        // 画标签文字
        float labelTextY = (float) volLabelRect.bottom - rectPadding;
        paint.setColor(labelColor);
        canvas.drawText("VOL", volLabelRect.left + targetSpace / 2, labelTextY, paint);
        canvas.drawText("MACD", macdRect.left + targetSpace / 2, labelTextY, paint);
        canvas.drawText("KDJ", kdjLabelRect.left + targetSpace / 2, labelTextY, paint);
        canvas.drawText("RSI", rsiLabelRect.left + targetSpace / 2, labelTextY, paint);
        // 副图上方的分割线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(dashLineColor);
        canvas.drawLine(volRect.left, volRect.top, volRect.right, volRect.top, paint);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // 画出最高值和最低值
        double maxPrice = getMaxPrice();
        double minPrice = getMinPrice();
        paint.setColor(-13092808);
        String priceMaxText = QuoteFormat.formatDecimal(maxPrice, dataList.getDecimalDigits());
        QuoteFormat.drawTextIfNotEmpty(priceMaxText, labelStartX(priceLabelRect, priceMaxText),
                chartRect.top + fontHeight - 6.0F, paint, canvas);
        paint.setColor(-13092808);
        String priceMinText = QuoteFormat.formatDecimal(minPrice, dataList.getDecimalDigits());
        QuoteFormat.drawTextIfNotEmpty(priceMinText, labelStartX(priceLabelRect, priceMinText),
                chartRect.top + primaryHeight, paint, canvas);
        // 副图的最大最小值
        paint.setColor(labelColor);
        float subTopTextY = chartRect.bottom - indicatorHeight + fontHeight - 4.0F;
        int labelTarget = IndicatorConfig.targetIndex;
        // RSI's axis is fixed at 0 to 100; the other indicators print their visible extremes from
        // the scaled integers with two decimals, omitting the minimum when it equals the maximum.
        if (labelTarget == 5) {
            QuoteFormat.drawTextIfNotEmpty("100", labelStartX(priceLabelRect, "100"), subTopTextY, paint, canvas);
            QuoteFormat.drawTextIfNotEmpty("0", labelStartX(priceLabelRect, "0"), chartRect.bottom, paint, canvas);
        } else if (labelTarget == 4) {
            String maxText = QuoteFormat.formatScaled(kdjMax, 2);
            QuoteFormat.drawTextIfNotEmpty(maxText, labelStartX(priceLabelRect, maxText), subTopTextY, paint, canvas);
            if (kdjMax != kdjMin) {
                QuoteFormat.drawTextIfNotEmpty(QuoteFormat.formatScaled(kdjMin, 2), labelStartX(priceLabelRect, maxText),
                        chartRect.bottom, paint, canvas);
            }
        } else if (labelTarget == 6) {
            String maxText = QuoteFormat.formatScaled(biasMax, 2);
            QuoteFormat.drawTextIfNotEmpty(maxText, labelStartX(priceLabelRect, maxText), subTopTextY, paint, canvas);
            if (biasMax != biasMin) {
                String minText = QuoteFormat.formatScaled(biasMin, 2);
                QuoteFormat.drawTextIfNotEmpty(minText, labelStartX(priceLabelRect, minText), chartRect.bottom, paint,
                        canvas);
            }
        } else if (labelTarget == 7) {
            String maxText = QuoteFormat.formatScaled(cciMax, 2);
            QuoteFormat.drawTextIfNotEmpty(maxText, labelStartX(priceLabelRect, maxText), subTopTextY, paint, canvas);
            if (cciMax != cciMin) {
                String minText = QuoteFormat.formatScaled(cciMin, 2);
                QuoteFormat.drawTextIfNotEmpty(minText, labelStartX(priceLabelRect, minText), chartRect.bottom, paint,
                        canvas);
            }
        } else if (labelTarget == 3) {
            if (macdRange != null) {
                String macdParamsMax = QuoteFormat.formatScaled(Math.round(macdMaxAbs), dataList.getDecimalDigits());
                String macdParamsMin = QuoteFormat.formatScaled(Math.round(macdMinAbs), dataList.getDecimalDigits());
                // With zero decimal digits the MACD extremes use QuoteFormat.formatAmount instead;
                // the lower label is the magnitude of the minimum, so a minus sign is added when
                // missing.
                if (dataList.getDecimalDigits() == 0) {
                    macdParamsMax = QuoteFormat.formatAmount(macdMaxAbs);
                    macdParamsMin = QuoteFormat.formatAmount(macdMinAbs);
                }
                QuoteFormat.drawTextIfNotEmpty(macdParamsMax, labelStartX(priceLabelRect, macdParamsMax), subTopTextY,
                        paint, canvas);
                if (!macdParamsMin.startsWith("-")) {
                    macdParamsMin = "-" + macdParamsMin;
                }
                QuoteFormat.drawTextIfNotEmpty(macdParamsMin, labelStartX(priceLabelRect, macdParamsMin),
                        chartRect.bottom, paint, canvas);
            }
        } else {
            // 成交量最大值
            String volumeText = QuoteFormat.formatVolume(getVoltotalMaxPrice());
            QuoteFormat.drawTextIfNotEmpty(volumeText, labelStartX(priceLabelRect, volumeText), subTopTextY, paint,
                    canvas);
            QuoteFormat.drawTextIfNotEmpty("手", labelStartX(priceLabelRect, "手"), chartRect.bottom, paint, canvas);
        }
    }

    /**
     * Distance between the first two pointers; the event must carry at least two.
     */
    private float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 画主图和副图指标的图例
     */
    private void drawIndicatorLegend(Canvas canvas) {
        int percisionLength = dataList.getDecimalDigits();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int legendHeight = chartRect.height() - QuoteFormat.lineHeight(paint);
        int fontHeight = QuoteFormat.fontHeight(paint.getFontMetrics());
        Rect rect = new Rect();
        rect.top = 0;
        rect.left = chartRect.left;
        // The legend strip runs from the view top to 5 px above chartRect, and its bottom is the
        // text baseline.
        rect.bottom = chartRect.top - 5;
        rect.right = chartRect.right;
        String indexDate = QuoteFormat.formatDateWithSeparator(dataList.getPoint(indexPosi).getDate(),
                ChartDateFormat.dateMode(), "/", "");
        if (indexDate == null || "".equals(indexDate)) {
            indexDate = "--";
        }
        paint.setColor(-13092808);
        QuoteFormat.drawTextIfNotEmpty(indexDate, rect.right - (int) paint.measureText(indexDate), rect.bottom, paint,
                canvas);
        int top = rect.bottom;
        int mainTarget = IndicatorConfig.mainTarget;
        if (mainTarget == 0) {
            // 均线
            if (initAverageData != null && initAverageData.size() > 0) {
                int legendX = chartRect.left;
                int ma5Index = Integer.parseInt(maParams[0]);
                int ma10Index = Integer.parseInt(maParams[1]);
                int ma30Index = Integer.parseInt(maParams[2]);
                paint.setColor(ma5Color);
                String text;
                if (indexPosi >= ma5Index - 1) {
                    text = "M" + ma5Index + ":"
                            + QuoteFormat.formatDecimal(initAverageData.get("5")[indexPosi], percisionLength);
                } else {
                    text = "M" + ma5Index + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
                legendX = (int) (legendX + (paint.measureText(text) + 5.0F));
                paint.setColor(ma10Color);
                if (indexPosi >= ma10Index - 1) {
                    text = "M" + ma10Index + ":"
                            + QuoteFormat.formatDecimal(initAverageData.get("10")[indexPosi], percisionLength);
                } else {
                    text = "M" + ma10Index + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
                legendX = (int) (legendX + (paint.measureText(text) + 5.0F));
                paint.setColor(ma30Color);
                if (indexPosi >= ma30Index - 1) {
                    text = "M" + ma30Index + ":"
                            + QuoteFormat.formatDecimal(initAverageData.get("30")[indexPosi], percisionLength);
                } else {
                    text = "M" + ma30Index + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
            }
        } else if (mainTarget == 1) {
            // BOLL
            if (bollData != null && bollData.size() > 0) {
                int legendX = chartRect.left;
                int bollStart = Integer.parseInt(bollParams[0]) - 1;
                paint.setColor(ma5Color);
                String text;
                if (indexPosi >= bollStart) {
                    text = "M:" + QuoteFormat.formatScaled(bollData.get("midBoll")[indexPosi], percisionLength);
                } else {
                    text = "M:--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
                legendX = (int) (legendX + (paint.measureText(text) + 5.0F));
                paint.setColor(ma10Color);
                if (indexPosi >= bollStart) {
                    text = "U:" + QuoteFormat.formatScaled(bollData.get("upBoll")[indexPosi], percisionLength);
                } else {
                    text = "U:--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
                legendX = (int) (legendX + (paint.measureText(text) + 5.0F));
                paint.setColor(ma30Color);
                if (indexPosi >= bollStart) {
                    text = "L:" + QuoteFormat.formatScaled(bollData.get("lowBoll")[indexPosi], percisionLength);
                } else {
                    text = "L:--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, legendX, top, paint, canvas);
            }
        }
        // 绘制副图数据
        int bottomY = chartRect.bottom - legendHeight * 2 / 8 + fontHeight;
        int volPaddingToLeft = chartRect.left;
        int target = IndicatorConfig.targetIndex;
        int fallback = -1;
        if (target == 5) {
            if (rsiData != null) {
                paint.setColor(ma5Color);
                // A negative value is the warm-up placeholder and is printed as --.
                int rsi6 = rsiData.get("rsi6") != null ? rsiData.get("rsi6")[indexPosi] : -1;
                String text;
                if (rsi6 >= 0) {
                    text = rsiParams[0] + ":" + QuoteFormat.formatScaled(rsi6, 2);
                } else {
                    text = rsiParams[0] + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma10Color);
                int rsi12 = rsiData.get("rsi12") != null ? rsiData.get("rsi12")[indexPosi] : -1;
                if (rsi12 >= 0) {
                    text = rsiParams[1] + ":" + QuoteFormat.formatScaled(rsi12, 2);
                } else {
                    text = rsiParams[1] + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma30Color);
                if (rsiData.get("rsi24") != null) {
                    fallback = rsiData.get("rsi24")[indexPosi];
                }
                QuoteFormat.drawTextIfNotEmpty(fallback >= 0 ? rsiParams[2] + ":" + QuoteFormat.formatScaled(fallback, 2)
                        : rsiParams[2] + ":--", volPaddingToLeft, bottomY, paint, canvas);
            }
        } else if (target == 4) {
            if (kdjData != null) {
                paint.setColor(ma5Color);
                int k = kdjData.get("k") != null ? kdjData.get("k")[indexPosi] : -1;
                String text;
                if (k >= 0) {
                    text = "k:" + QuoteFormat.formatScaled(k, 2);
                } else {
                    text = "k:--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma10Color);
                // fallback starts at -1, so a missing d series prints D:--.
                if (kdjData.get("d") != null) {
                    fallback = kdjData.get("d")[indexPosi];
                }
                if (fallback >= 0) {
                    text = "D:" + QuoteFormat.formatScaled(fallback, 2);
                } else {
                    text = "D:--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma30Color);
                QuoteFormat.drawTextIfNotEmpty(kdjData.get("j") != null
                        ? "J:" + QuoteFormat.formatScaled(kdjData.get("j")[indexPosi], 2) : "J:--",
                        volPaddingToLeft, bottomY, paint, canvas);
            }
        } else if (target == 6) {
            if (biasData != null) {
                paint.setColor(ma5Color);
                int bias6 = biasData.get("bias6") != null ? biasData.get("bias6")[indexPosi] : -1;
                int bias6Period = Integer.valueOf(biasParams[0]);
                String text;
                if (indexPosi >= bias6Period - 1) {
                    text = "b" + bias6Period + ":" + QuoteFormat.formatScaled(bias6, 2);
                } else {
                    text = "b" + bias6Period + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma10Color);
                int bias12 = biasData.get("bias12") != null ? biasData.get("bias12")[indexPosi] : -1;
                int bias12Period = Integer.valueOf(biasParams[1]);
                if (indexPosi >= bias12Period - 1) {
                    text = "b" + bias12Period + ":" + QuoteFormat.formatScaled(bias12, 2);
                } else {
                    text = "b" + bias12Period + ":--";
                }
                QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
                volPaddingToLeft = (int) (volPaddingToLeft + (paint.measureText(text) + 5.0F));
                paint.setColor(ma30Color);
                int bias24 = biasData.get("bias24") != null ? biasData.get("bias24")[indexPosi] : fallback;
                int bias24Period = Integer.valueOf(biasParams[2]);
                QuoteFormat.drawTextIfNotEmpty(indexPosi >= bias24Period - 1
                        ? "b" + bias24Period + ":" + QuoteFormat.formatScaled(bias24, 2) : "b" + bias24Period + ":--",
                        volPaddingToLeft, bottomY, paint, canvas);
            }
        } else if (target == 7) {
            if (cciData != null) {
                paint.setColor(ma5Color);
                int cci = cciData.get("cci") != null ? cciData.get("cci")[indexPosi] : fallback;
                int cciPeriod = Integer.valueOf(cciParams[0]);
                QuoteFormat.drawTextIfNotEmpty(indexPosi >= cciPeriod - 1
                        ? "CCI(" + cciPeriod + "):" + QuoteFormat.formatScaled(cci, 2) : "CCI(" + cciPeriod + "):--",
                        volPaddingToLeft, bottomY, paint, canvas);
            }
        } else if (target == 3 && macdData != null) {
            paint.setColor(ma30Color);
            // MACD values are floats, rounded to whole numbers before formatting with the series'
            // decimal digits.
            String text = "DIF : " + QuoteFormat.formatScaled(Math.round(macdData.get("diff")[indexPosi]),
                    dataList.getDecimalDigits());
            QuoteFormat.drawTextIfNotEmpty(text, volPaddingToLeft, bottomY, paint, canvas);
            volPaddingToLeft = (int) (volPaddingToLeft + paint.measureText(text));
            paint.setColor(ma10Color);
            QuoteFormat.drawTextIfNotEmpty(" DEA : " + QuoteFormat.formatScaled(Math.round(macdData.get("dea")[indexPosi]),
                    dataList.getDecimalDigits()), volPaddingToLeft, bottomY, paint, canvas);
        }
    }

    // 当前副图数据
    private Map<String, ?> currentIndicatorData() {
        int type = IndicatorConfig.targetIndex;
        if (type == 3) {
            return macdData;
        }
        if (type == 5) {
            return rsiData;
        }
        if (type == 4) {
            return kdjData;
        }
        if (type == 6) {
            return biasData;
        }
        if (type == 7) {
            return cciData;
        }
        return null;
    }

    /**
     * 画分时图（含成交量）
     */
    private void drawTimeline(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(rtPriceLineColor);
        paint.setTextSize(textSize);
        int maxSubMin = getMaxSubMin();
        rtAreaPaint = getRTLinearPaint();
        int priceYBefore = -1;
        int priceXBefore = -1;
        int averageYBefore = -1;
        for (int i = 0; i < dataCount; i++) {
            paint.setAntiAlias(true);
            int priceX = indexToX(i);
            long offset;
            if (getMaxPrice() == getMinPrice()) {
                offset = mainChartHeight / 2;
            } else {
                double diff = dataList.getPoint(i).getClose() - getMinPrice();
                offset = (long) (diff * mainChartHeight) / maxSubMin;
            }
            int priceY = chartRect.top + mainChartHeight - (int) offset;
            if (priceYBefore > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(rtPriceLineColor);
                canvas.drawLine(priceX, priceY, priceXBefore, priceYBefore, paint);
            }
            if (rtAreaPaint != null && priceYBefore > 0) {
                // 加阴影的折线图
                Path path = getRtPath();
                float leftX = priceXBefore + 1;
                path.moveTo(leftX, priceYBefore + 1);
                float rightX = priceX + 1;
                path.lineTo(rightX, priceY + 1);
                path.lineTo(rightX, chartRect.top + mainChartHeight);
                path.lineTo(leftX, chartRect.top + mainChartHeight);
                path.close();
                canvas.drawPath(path, rtAreaPaint);
            }
            // 画均线
            double avgPrice = dataList.getPoint(i).getAvgPrice();
            if (isShowAverage && avgPrice > 0.0) {
                long avgOffset = (long) (avgPrice - getMinPrice() * 10.0);
                if (avgOffset < 0L && avgPrice > 0.0) {
                    avgOffset = 0L;
                }
                long avgY = mainChartHeight - avgOffset * mainChartHeight / maxSubMin / 10L;
                int averageY = (int) avgY + chartRect.top;
                if (averageYBefore > 0) {
                    int lineY = averageY;
                    if (averageY > 0 && averageY < chartRect.top) {
                        lineY = chartRect.top;
                    }
                    if (averageYBefore < chartRect.top) {
                        averageYBefore = chartRect.top;
                    }
                    paint.setColor(rtAverageLineColor);
                    canvas.drawLine(priceX, lineY, priceXBefore, averageYBefore, paint);
                    averageY = lineY;
                }
                averageYBefore = averageY;
            }
            // 成交量的颜色按涨跌区分
            paint.setStrokeWidth(0.0F);
            // The first point compares its close with the series' previous close, later points
            // with the prior point; the difference is truncated to int before its sign picks the
            // colour.
            if (i == 0) {
                paint.setColor(QuoteFormat.colorForSign((int) (dataList.getPoint(i).getClose() - dataList.getPreClose())));
            } else {
                paint.setColor(QuoteFormat.colorForSign(
                        (int) (dataList.getPoint(i).getClose() - dataList.getPoint(i - 1).getClose())));
            }
            double vol = dataList.getPoint(i).getVolume();
            if (vol > 0.0) {
                // Example: volume 500 against a denominator of 2000 with volChartHeight 80 gives a
                // 20 px line up from chartRect.bottom; zero volume draws nothing.
                double volHeight = vol * volChartHeight / getVoltotalMaxPrice();
                float lineX = priceX;
                canvas.drawLine(lineX, (float) (chartRect.bottom - volHeight), lineX, chartRect.bottom, paint);
            }
            priceXBefore = priceX;
            priceYBefore = priceY;
        }
    }

    /**
     * Returns the overlay map selected in IndicatorConfig, 0 for MA and 1 for BOLL, or null for
     * any other value.
     */
    private Map<String, ?> currentMainData() {
        int type = IndicatorConfig.mainTarget;
        if (type == 0) {
            return initAverageData;
        }
        if (type == 1) {
            return bollData;
        }
        return null;
    }

    /**
     * Returns the cached kdjData when present; otherwise builds K, D and J scaled by 10000. lows
     * and highs hold each bar's window extremes: bars before period use the running extreme from
     * bar 0, later bars rescan the last period bars. The -1 sentinel relies on prices not being
     * negative.
     */
    public Map<String, int[]> buildKdjMap(int period) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        if (kdjData != null) {
            return kdjData;
        }
        double[] closes = new double[dataList.size()];
        double[] lows = new double[dataList.size()];
        double[] highs = new double[dataList.size()];
        double lowest = -1.0;// 周期内的最低价
        double highest = -1.0;// 周期内的最高价
        for (int i = 0; i < dataList.size(); i++) {
            closes[i] = dataList.getPoint(i).getClose();
            double low = dataList.getPoint(i).getLow();
            double high = dataList.getPoint(i).getHigh();
            if (i < period) {
                if (lowest < 0.0) {
                    lowest = low;
                    highest = high;
                } else {
                    if (low < lowest) {
                        lowest = low;
                    }
                    if (high > highest) {
                        highest = high;
                    }
                }
            } else {
                highest = -1.0;
                lowest = -1.0;
                for (int j = i - period + 1; j <= i; j++) {
                    double periodLow = dataList.getPoint(j).getLow();
                    double periodHigh = dataList.getPoint(j).getHigh();
                    if (lowest < 0.0) {
                        lowest = periodLow;
                    } else {
                        if (periodLow < lowest) {
                            lowest = periodLow;
                        }
                        // On the first bar of a window both low and high are taken; afterwards the
                        // low is updated and the high assignment is reached only when the high is
                        // greater.
                        if (!(periodHigh > highest)) {
                            continue;
                        }
                    }
                    highest = periodHigh;
                }
            }
            lows[i] = lowest;
            highs[i] = highest;
        }
        double[] rsv = new double[dataList.size()];
        int[] k = new int[dataList.size()];
        int[] d = new int[dataList.size()];
        int[] j = new int[dataList.size()];
        int kParam = Integer.valueOf(kdjParams[1]);
        int dParam = Integer.valueOf(kdjParams[2]);
        for (int i = 0; i < dataList.size(); i++) {
            double range = highs[i] - lows[i];
            // A flat window uses range 1 so the RSV division stays finite.
            if (range == 0.0) {
                range = 1.0;
            }
            // 放大1000倍
            double scaled = (closes[i] - lows[i]) * 100.0 * 100.0 * 10.0 / range;
            rsv[i] = scaled / 10.0 + QuoteFormat.roundingCarry(scaled);
            if (i > 0) {
                // k = (kParam-1)*k/kParam + rsv/kParam
                int kPart = (kParam - 1) * k[i - 1] * 10 / kParam;
                int rsvPart = (int) (rsv[i] * 10.0 / kParam);
                k[i] = kPart / 10 + QuoteFormat.roundingCarry(kPart) + (rsvPart / 10 + QuoteFormat.roundingCarry(rsvPart));
                // d = (dParam-1)*d/dParam + k/dParam
                int dPart = (dParam - 1) * d[i - 1] * 10 / dParam;
                int kdPart = k[i] * 10 / dParam;
                d[i] = dPart / 10 + QuoteFormat.roundingCarry(dPart) + (kdPart / 10 + QuoteFormat.roundingCarry(kdPart));
                // J = 3K - 2D can leave the 0 to 10000 range; on the first bar RSV is copied into
                // all three series.
                j[i] = k[i] * 3 - d[i] * 2;
            } else {
                k[i] = (int) rsv[i];
                d[i] = (int) rsv[i];
                j[i] = (int) rsv[i];
            }
        }
        Map<String, int[]> retMap = new HashMap<>();
        retMap.put("k", k);
        retMap.put("d", d);
        retMap.put("j", j);
        return retMap;
    }

    /**
     * 根据xy坐标确定触屏区域
     *
     * @return -1失败 0主图区域 1副图区域
     */
    public int touchZone(int x, int y) {
        if (drawType == 1) {
            if (chartRect.contains(x, y)) {
                int top = chartRect.top;
                if (top < y && y < top + (chartRect.height() - 25) * 6 / 8) {
                    return 0;
                }
                int bottom = chartRect.bottom;
                if (bottom > y && y > bottom - (chartRect.height() - 25) * 2 / 8) {
                    return 1;
                }
            }
            return -1;
        }
        if (chartRect.contains(x, y)) {
            return 0;
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (crosslineDisabled) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRectAlt;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * In candlestick mode xToIndex(chartRect.left) equals startIndex, so this is startIndex and
     * can be negative during a pull; in intraday modes it is max(0, startIndex).
     */
    public int getFirstIndex() {
        return Math.max(xToIndex(chartRect.left), startIndex);
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getIndexPosi() {
        return indexPosi;
    }

    public Rect getPeriodRect() {
        return periodRect;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public int getTargetTopIndex() {
        return targetTopIndex;
    }

    public Rect getTopTargetRect() {
        return topTargetRect;
    }

    public Rect getTopTargetRect_() {
        return topTargetRectAlt;
    }

    public Rect getVolRect() {
        return volRect;
    }

    public Rect getZoomInRect() {
        return zoomInRect;
    }

    public Rect getZoomOutRect() {
        return zoomOutRect;
    }

    public boolean isDrawIndexLine() {
        return drawIndexLine;
    }

    public boolean isShowAverage() {
        return isShowAverage;
    }

    /**
     * Clamps the index to the loaded points; selecting the current index only turns the crosshair
     * on and notifies again. In candlestick mode an index outside the window shifts it by half a
     * screen: visibleCount 100, startIndex 0 and index 120 move startIndex to 50.
     */
    public void selectIndex(int index) {
        if (dataList == null) {
            return;
        }
        // 传进来的index可能大于全部数据个数
        if (index > dataCount - 1) {
            index = dataCount - 1;
        } else if (index < 0) {
            index = 0;
        }
        // 相同点不操作
        if (index == indexPosi) {
            setDrawIndexLine(true);
            notifyQuoteIndex();
            return;
        }
        if (drawType == 1) {
            // K线
            if (index - visibleCount + 1 > startIndex) {
                startIndex += visibleCount / 2;
                if (startIndex > dataList.size() - visibleCount) {
                    startIndex = dataList.size() - visibleCount;
                }
                refreshRange();
            } else if (index < startIndex) {
                startIndex -= visibleCount / 2;
                if (startIndex < 0) {
                    startIndex = 0;
                }
                refreshRange();
            }
            indexPosi = index;
        } else if (dataList.getPoint(index).getDate() != null && dataList.getPoint(index) != null) {
            // 分时图
            indexPosi = index;
        }
        setDrawIndexLine(true);
        notifyQuoteIndex();
    }

    /**
     * Without the crosshair in candlestick mode, the finger offset is converted to whole bars and
     * only the change since the last call is applied: 35 px right with klineWidth 8 is 4 steps,
     * and with 2 already applied startIndex drops by 2, showing earlier bars. Otherwise the point
     * selects the bar under it.
     */
    public void dragScroll(int firstX, int firstY, int x, int y) {
        if (drawType == 1 && !isDrawIndexLine()) {
            // 手势起始位置
            if (touchStartX != firstX) {
                touchStartX = firstX;
                moveSteps = 0;
            }
            int steps = (x - firstX) / klineWidth;
            if (steps == moveSteps) {
                return;
            }
            startIndex -= steps - moveSteps;
            moveSteps = steps;
            // 往后滑到底了
            if (startIndex > dataList.size() - visibleCount) {
                startIndex = dataList.size() - visibleCount;
            }
            // 往前推到头了
            if (startIndex < 0 && !pullKLine) {
                startIndex = 0;
            }
            refreshRange();
            if (dataList != null && dataList.size() >= 1) {
                // Scrolling moves the selection to the last bar so the legends show the latest
                // values.
                indexPosi = dataList.size() - 1;
            }
            invalidate();
        } else {
            int index = indexAt(x, y);
            if (index > -1) {
                selectIndex(index);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList == null) {
            return;
        }
        drawContent(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec, 1), measureSize(heightMeasureSpec, 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            setPullKLine(false);
            setDrawIndexLine(false);
            notifyQuoteIndex();
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 副点按下
            case MotionEvent.ACTION_POINTER_DOWN:
                lastPinchDistance = pinchDistance(event);
                lastMidPoint.set((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
                break;
            // 移动
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    onPinch(event);
                } else if (isDrawIndexLine() && hitTestArea((int) event.getX(), (int) event.getY()) >= 0) {
                    // The -1 start coordinates are not used because the crosshair is on, which
                    // sends dragScroll to its selection branch.
                    dispatchDrag(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 缩放K线
     */
    public void zoomBy(int direction) {
        if (dataList == null) {
            return;
        }
        if (drawType == 1) {
            int width = klineWidth + stepWidth * direction;
            if (width >= minWidth && width <= maxWidth) {
                if (width == minWidth) {
                    zoomState = 1;
                } else if (width == maxWidth) {
                    zoomState = 2;
                } else {
                    zoomState = 0;
                }
                klineWidth += stepWidth * direction;
                // 当前数目不够一屏时不缩放
                if (dataList.size() * klineWidth <= chartRect.width()) {
                    klineWidth -= stepWidth * direction;
                    return;
                }
                visibleCount = chartRect.width() / klineWidth;
                startIndex = indexPosi - visibleCount / 2 + 1;
                if (startIndex > dataList.size() - visibleCount) {
                    startIndex = dataList.size() - visibleCount;
                }
                if (startIndex < 0) {
                    startIndex = 0;
                }
                refreshRange();
                invalidate();
            }
        }
    }

    /**
     * Cycles 2, 3, 4, 5, 2, applies the choice through setDrawTarget and then reports it to
     * quoteTargetListener when one is set.
     */
    public void nextTargetType() {
        if (++targetIndex > 5) {
            targetIndex = 2;
        }
        setDrawTarget(targetIndex);
        if (quoteTargetListener != null) {
            quoteTargetListener.onTargetChanged(targetIndex);
        }
    }

    /**
     * Returns -1 without data or outside chartRect; inside it, the result follows xToIndex and is
     * not clamped to the data.
     */
    public int indexAt(int x, int y) {
        if (dataList != null && chartRect.contains(x, y)) {
            return xToIndex(x);
        }
        return -1;
    }

    /**
     * Toggles between the MA and BOLL overlays, applies the choice through setDrawMainTarget and
     * reports it to quoteTargetListener when one is set.
     */
    public void nextMainTarget() {
        if (++targetTopIndex > 1) {
            targetTopIndex = 0;
        }
        setDrawMainTarget(targetTopIndex);
        if (quoteTargetListener != null) {
            quoteTargetListener.onMainTargetChanged(targetTopIndex);
        }
    }

    /**
     * Returns the view to an empty state: drawType -1 makes drawContent draw nothing, cached maps
     * and the series are dropped, klineWidth returns to its resource default, and the static
     * gradient paint is cleared for every instance. isShowAverage is set to true here.
     */
    public void reset() {
        drawType = -1;
        paint.reset();
        indexPosi = -1;
        drawIndexLine = false;
        isShowAverage = true;
        startIndex = 0;
        klineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        visibleCount = 0;
        if (initAverageData != null) {
            initAverageData.clear();
            initAverageData = null;
        }
        if (bollData != null) {
            bollData.clear();
            bollData = null;
        }
        if (macdData != null) {
            macdData.clear();
            macdData = null;
        }
        if (rsiData != null) {
            rsiData.clear();
            rsiData = null;
        }
        if (kdjData != null) {
            kdjData.clear();
            kdjData = null;
        }
        if (biasData != null) {
            biasData.clear();
            biasData = null;
        }
        if (cciData != null) {
            cciData.clear();
            cciData = null;
        }
        if (dataList != null) {
            dataList = null;
        }
        moveSteps = 0;
        touchStartX = -1;
        rtAreaPaint = null;
        System.gc();
    }

    public void setCrossline(boolean disabled) {
        crosslineDisabled = disabled;
    }

    /**
     * 设置是否画索引线
     */
    public void setDrawIndexLine(boolean drawIndexLine) {
        if (drawIndexLine && this.drawIndexLine) {
            return;
        }
        this.drawIndexLine = drawIndexLine;
        if (!drawIndexLine && dataList != null && dataCount >= 1) {
            indexPosi = dataCount - 1;
        }
    }

    /**
     * Stores the overlay choice in IndicatorConfig, loads its parameters and computes its data
     * only when not cached, recomputes the window and the cached extremes, notifies
     * quoteIndexListener, which must be set, and redraws.
     */
    public void setDrawMainTarget(int kind) {
        IndicatorConfig.mainTarget = kind;
        if (kind == 0) {
            if (initAverageData == null) {
                maParams = IndicatorConfig.currentParams.get(0);
                initAverageData = getInitAverageData();
            }
        } else if (kind == 1 && bollData == null) {
            bollParams = IndicatorConfig.currentParams.get(1);
            bollData = getBollData();
        }
        updateIndexRange();
        quoteIndexListener.onDataChanged(currentMainData(), currentIndicatorData(), indexPosi, drawType, dataList);
        invalidate();
    }

    /**
     * Stores the sub-chart choice in IndicatorConfig, loads its parameters and computes its data
     * only when not cached, then schedules a redraw and notifies quoteIndexListener, which must be
     * set. Type 2, volume, needs no precomputed map.
     */
    public void setDrawTarget(int infoType) {
        if (quoteTargetListener != null) {
            quoteTargetListener.onTargetChanged(infoType);
        }
        IndicatorConfig.targetIndex = infoType;
        if (infoType == 3) {
            // MACD
            if (macdData == null) {
                macdParams = IndicatorConfig.currentParams.get(3);
                macdData = getInitMacdData();
            }
        } else if (infoType == 4) {
            // KDJ
            if (kdjData == null) {
                kdjParams = IndicatorConfig.currentParams.get(4);
                kdjData = buildKdjMap(Integer.parseInt(kdjParams[0]));
            }
        } else if (infoType == 5) {
            // RSI
            if (rsiData == null) {
                rsiParams = IndicatorConfig.currentParams.get(5);
                rsiData = getRSIData();
            }
        } else if (infoType == 6) {
            // BIAS
            if (biasData == null) {
                biasParams = IndicatorConfig.currentParams.get(6);
                biasData = getBias();
            }
        } else if (infoType == 7) {
            // CCI
            if (cciData == null) {
                cciParams = IndicatorConfig.currentParams.get(7);
                cciData = buildCciMap(Integer.parseInt(cciParams[0]));
            }
        }
        postInvalidate();
        quoteIndexListener.onDataChanged(currentMainData(), currentIndicatorData(), indexPosi, drawType, dataList);
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setFqDescription(String description) {
        fqDescription = description;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public void setHorizontalBoo(boolean boo) {
        horizontal = boo;
    }

    public void setIndexPosi(int indexPosi) {
        this.indexPosi = indexPosi;
    }

    public void setIsShowAverageLine(boolean isShow) {
        if (isShowAverage && isShow) {
            return;
        }
        isShowAverage = isShow;
    }

    public void setKlDescription(String description) {
        klDescription = description;
    }

    /**
     * 设置是否拉动K线到第一页
     */
    public void setPullKLine(boolean pullKLine) {
        if (dataList == null) {
            return;
        }
        this.pullKLine = pullKLine;
        if (!pullKLine) {
            if (indexToX(0) - chartRect.left > paint.measureText(pullHint)) {
                if (startIndex < 0) {
                    startIndex += 3;
                    refreshRange();
                    quoteKLineListener.loadMore();
                }
            } else if (startIndex < 0) {
                startIndex = 0;
                refreshRange();
            }
        }
    }

    public void setQuoteIndex(QuoteIndexListener listener) {
        quoteIndexListener = listener;
    }

    public void setQuoteKLine(KLineData listener) {
        quoteKLineListener = listener;
    }

    public void setQuoteTarget(QuoteTargetListener listener) {
        quoteTargetListener = listener;
    }

    public void setRTAveragePriceLineColor(int rtAveragePriceLineColor) {
        this.rtAverageLineColor = rtAveragePriceLineColor;
    }

    public void setRTPriceLineColor(int rtPriceLineColor) {
        this.rtPriceLineColor = rtPriceLineColor;
    }

    public void setSimpleBoo(boolean simple) {
        this.simpleMode = simple;
    }

    public void setTargetDescription(String description) {
        targetDescription = description;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setrTLinearBgColor(int color) {
        this.rtGradientColor = color;
    }

    /**
     * 清除分时图阴影画笔
     */
    public void clearRtPaint() {
        rtAreaPaint = null;
    }

    /**
     * 以指定索引为中心按比例缩放K线
     */
    public void scaleAt(int index, float scale) {
        if (dataList == null) {
            return;
        }
        if (drawType == 1) {
            if (index == -1) {
                index = xToIndex(chartRect.centerX());
            }
            if (index > dataList.size() - 1) {
                index = indexPosi;
            }
            int width = (int) (klineWidth * scale);
            if (width < minWidth) {
                width = minWidth;
            }
            if (width > chartRect.width() / 15) {
                width = chartRect.width() / 15;
            }
            if (klineWidth == width) {
                return;
            }
            klineWidth = width;
            visibleCount = chartRect.width() / klineWidth;
            startIndex = index - visibleCount / 2 + 1;
            if (startIndex > dataList.size() - visibleCount) {
                startIndex = dataList.size() - visibleCount;
            }
            if (startIndex < 0) {
                startIndex = 0;
            }
            refreshRange();
            invalidate();
        }
    }

    public void setRects(Rect priceLabelRect, Rect topRect, Rect chartRect, Rect bottomRect) {
        this.topRect = topRect;
        this.priceLabelRect = priceLabelRect;
        this.chartRect = chartRect;
        this.bottomRect = bottomRect;
        paint.setTextSize(textSize);
        textHeight = QuoteFormat.lineHeight(paint);
        mainChartHeight = (this.chartRect.height() - textHeight) * 6 / 8;
        volChartHeight = (this.chartRect.height() - textHeight) * 2 / 8;
    }

    /**
     * 设置数据
     *
     * @param appended 是否为加载更多后的数据
     */
    public void setData(SeriesData data, boolean appended) {
        if (data == null) {
            return;
        }
        dataList = data;
        dataCount = data.size();
        if (drawType == 1) {
            if (initAverageData != null) {
                initAverageData.clear();
                initAverageData = null;
            }
            if (bollData != null) {
                bollData.clear();
                bollData = null;
            }
            int mainTarget = IndicatorConfig.mainTarget;
            if (mainTarget == 0) {
                maParams = IndicatorConfig.currentParams.get(0);
                initAverageData = getInitAverageData();
            } else if (mainTarget == 1) {
                bollParams = IndicatorConfig.currentParams.get(1);
                bollData = getBollData();
            }
            if (macdData != null) {
                macdData.clear();
                macdData = null;
            }
            if (IndicatorConfig.targetIndex == 3) {
                macdParams = IndicatorConfig.currentParams.get(3);
                macdData = getInitMacdData();
            }
            if (rsiData != null) {
                rsiData.clear();
                rsiData = null;
            }
            if (kdjData != null) {
                kdjData.clear();
                kdjData = null;
            }
            if (biasData != null) {
                biasData.clear();
                biasData = null;
            }
            if (cciData != null) {
                cciData.clear();
                cciData = null;
            }
            if (IndicatorConfig.targetIndex == 5) {
                rsiParams = IndicatorConfig.currentParams.get(5);
                rsiData = getRSIData();
            }
            if (IndicatorConfig.targetIndex == 4) {
                kdjParams = IndicatorConfig.currentParams.get(4);
                kdjData = buildKdjMap(Integer.parseInt(kdjParams[0]));
            }
            if (IndicatorConfig.targetIndex == 6) {
                biasParams = IndicatorConfig.currentParams.get(6);
                biasData = getBias();
            }
            if (IndicatorConfig.targetIndex == 7) {
                cciParams = IndicatorConfig.currentParams.get(7);
                cciData = buildCciMap(Integer.parseInt(cciParams[0]));
            }
            if (!appended) {
                klineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                zoomState = 0;
                updateIndexRange();
            } else {
                // 保持加载前的显示位置
                int size = dataList.size();
                // Appended pages shift the window so the bars shown before loading stay in view:
                // capacity 100 with 250 bars gives pages 2, rest 50 and startIndex 50; with 200
                // bars rest is 0 and startIndex is 100.
                int pages = size / dataList.getCapacity();
                int rest = size % dataList.getCapacity();
                if (pages > 0 && size > dataList.getCapacity()) {
                    if (rest == 0) {
                        startIndex = size - dataList.getCapacity() * (pages - 1);
                    } else {
                        startIndex = size - dataList.getCapacity() * pages;
                    }
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    refreshRange();
                } else if (QuoteFormat.tradeActive && rest == 0) {
                    startIndex = 0;
                    refreshRange();
                } else {
                    klineWidth = context.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                    zoomState = 0;
                    updateIndexRange();
                }
            }
            if (dataList != null && dataList.size() >= 1) {
                indexPosi = dataList.size() - 1;
            }
            // quoteIndexListener must be set before candlestick data arrives, since it is notified
            // unconditionally.
            quoteIndexListener.onDataChanged(currentMainData(), currentIndicatorData(), indexPosi, drawType, dataList);
        } else {
            dowmUpRate = getDowmUpRate();
            if (!drawIndexLine) {
                indexPosi = dataList.size() - 1;
            }
        }
    }

    private void drawBlankLegend(Canvas canvas) {
    }

    private void drawBlankIndex(Canvas canvas) {
    }

    /**
     * 手势监听
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
            if (event == null) {
                return;
            }
            if (hitTestArea((int) event.getX(), (int) event.getY()) >= 0 && event.getPointerCount() == 1) {
                selectAt((int) event.getX(), (int) event.getY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1
                        && hitTestArea((int) e2.getX(), (int) e2.getY()) >= 0) {
                    dispatchDrag((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                    try {
                        // 往后滑动到末端的数据了
                        if (drawType == 1 && dataList != null && dataList.size() > 0 && getFirstIndex() <= 0) {
                            if (QuoteFormat.tradeActive) {
                                return true;
                            }
                            setPullKLine(true);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {
            super.onShowPress(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (drawType == 1) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (containsPoint(getVolRect(), x, y)) {
                    nextTargetType();
                    return true;
                }
                if (containsPoint(topTargetRect, x, y)) {
                    nextMainTarget();
                    return true;
                }
                if (containsPoint(volLabelRect, x, y)) {
                    setDrawTarget(2);
                    return true;
                }
                if (containsPoint(macdRect, x, y)) {
                    setDrawTarget(3);
                    return true;
                }
                if (containsPoint(kdjLabelRect, x, y)) {
                    setDrawTarget(4);
                    return true;
                }
                if (containsPoint(rsiLabelRect, x, y)) {
                    setDrawTarget(5);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }
    }
}
