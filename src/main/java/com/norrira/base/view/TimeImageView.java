/*
 * Draws stock charts from an IntradaySeries: a minute price line with shaded area, average line
 * and volume ticks, a plain close line, or windowed candlesticks with an average or Bollinger
 * overlay above one indicator sub-chart. Indicator series are computed from closes, highs and lows
 * and cached in the map fields; setData and resetState drop them. drawType and the static
 * IndicatorSettings.targetHeader and targetFooter choose what onDraw paints. In candle mode
 * startIndex, visibleCount and barWidth set the visible window, and recomputeRange must follow
 * each change to them. Touches flow through a GestureDetector into panning, pinch zoom and
 * cross-hair selection, which are reported to the QuoteIndexListener.
 */
package com.norrira.base.view;

import android.app.Activity;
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

import androidx.annotation.ColorInt;

import com.norrira.base.R;

import stock.chart.common.listener.KLineData;
import stock.chart.common.listener.QuoteImageListener;
import stock.chart.common.listener.QuoteIndexListener;
import quote.intraday.IntradaySeries;
import quote.intraday.PricePoint;
import app.stock.util.IndicatorSettings;
import app.stock.util.KlineType;
import app.stock.util.QuoteFormat;
import app.stock.util.QuoteTypeMapper;

import java.util.HashMap;
import java.util.Map;

public class TimeImageView extends View {
    /**
     * zoom() records the outcome of a step here: STATE_MIN_ZOOM_OUT when the new bar width equals
     * minWidth exactly, STATE_MAX_ZOOM_IN when it equals maxWidth, and STATE_CONTROL for any width
     * in between.
     */
    private static final int STATE_CONTROL = 0, STATE_MIN_ZOOM_OUT = 1,
            STATE_MAX_ZOOM_IN = 2;
    /**
     * Smallest pixel length kept for a volume tick when the series data type is "8". A tick
     * shorter than this is redrawn from drawRect.bottom minus 2 down to the bottom edge.
     */
    private final static int BAR_WIDTH_2 = 2;

    /**
     * Static, so every instance shares one fill paint. Its gradient is fixed to the drawRect seen
     * when it was first built, and it stays until clearLinearPaint or resetState sets it back to
     * null.
     */
    public static Paint fillPaint;
    /**
     * Gates pull-to-load. setPullKLine does nothing while this is false. Only when it is true does
     * drawIndicators show the loading text for a negative startIndex and paint over priceRect
     * before drawing the axis labels.
     */
    public boolean horizontalScroll;
    /**
     * Each parameter array holds numeric strings taken from IndicatorSettings.settings and parsed
     * with Integer.parseInt on every use, so a non-numeric entry throws NumberFormatException
     * during calculation or drawing.
     */
    public String[] maParams;
    public String[] bollParams;
    public String[] macdParams;
    public String[] kdjParams;
    public String[] rsiParams;
    public String[] biasParams;
    public String[] cciParams;
    public QuoteIndexListener indexListener;
    public KLineData klineListener;
    public QuoteImageListener imageListener;
    /**
     * Filled by measureSize only when the measure spec is EXACTLY; otherwise it keeps its previous
     * value.
     */
    public int imageHeight;
    public int imageWidth;
    /**
     * Kept from setRects. The sub-chart rectangle used for drawing and tap tests is volRect, which
     * drawIndicators rebuilds every frame.
     */
    public Rect volRectTemp;
    public Rect priceRect;
    public Rect drawRect;
    public Rect axisRect;
    /**
     * Index of the point under the cross-hair. Whenever the index line is hidden, setDrawIndexLine
     * and setData move it to the last point.
     */
    public int indexPosi;
    /**
     * scrollTo keeps the x where the current drag began and how many bars it has already applied.
     * Each move event therefore shifts the window only by the change since the previous event.
     */
    public int lastTouchX;
    public int lastXOffset;
    /**
     * Extremes of the visible candles, overlay lines included, written by recomputeRange.
     * getMaxPrice, getMinPrice and getVoltotalMaxPrice return them only in candle mode (drawType
     * 1).
     */
    public long windowHigh;
    public long windowLow;
    public long windowVolMax;
    public IntradaySeries data;
    /**
     * Single Path reused by getRtPath for every fill quad.
     */
    public Path linePath;
    /**
     * First candle index in view. scrollTo lets it go below zero only while pullKLine is set;
     * drawIndicators then draws the loading text left of the first candle.
     */
    public int startIndex;
    public Rect periodRect;
    public Rect targetRect;
    public Rect fqRect;
    public Rect zoomInRect;
    public Rect zoomOutRect;
    /**
     * Number of whole bar slots that fit in drawRect, recomputed as drawRect.width() / barWidth
     * whenever barWidth changes.
     */
    public int visibleCount;
    public Rect topTargetRect;
    public Rect bottomTargetRect;
    public Rect volRect;
    public Rect topTargetRect2;
    public Rect bottomTargetRect2;
    /**
     * Selects the drawing path in drawChart and the coordinate mapping in xForIndex and xToIndex.
     * 1 is the windowed candle mode, and resetState sets -1 so nothing is drawn.
     */
    public int drawType = 0;
    public int textSize = 16;
    public boolean drawIndexLine = false;
    public int lineColor = 0xFF0B6AE4;
    public int riseColor = 0xFFFDBF42;
    public int fallColor = 0xFF353535;
    public int borderColor = 0xFFECF0F4;
    public int axisColor = 0xFF8997A5;
    public boolean showAverage = false;
    /**
     * Pixel slot of one candle, including a 1 px gap on each side of the body. zoom keeps it
     * within minWidth..maxWidth, and zoomAt within minWidth..drawRect.width() / 15.
     */
    public int barWidth = 8;
    /**
     * Overlay cache keyed "5", "10" and "30" whatever periods maParams holds. As with the other
     * map caches, null means not computed, and the matching getter returns a non-null cache
     * unchanged, so it must be cleared to pick up new data or parameters.
     */
    public Map<String, long[]> initAverageMap = null;
    public int ma1Color = 0xFFFFDD99;
    public int ma2Color = 0xFFFFA6A8;
    public int ma3Color = 0xFFA2C5FA;
    public int indicatorColor1 = 0xFF05CFCE;
    public int indicatorColor2 = 0xFFFAAD4F;
    public int indicatorColor3 = 0xFFCC00CC;
    public Map<String, long[]> bollMap = null;
    public Map<String, float[]> macdMap = null;
    public Map<String, int[]> rsiMap = null;
    public Map<String, int[]> kdjMap = null;
    public Map<String, int[]> biasMap = null;
    public Map<String, int[]> cciMap = null;
    public Map<String, int[]> wrMap = null;
    public Map<String, int[]> dmiMap = null;
    public Map<String, int[]> rocMap = null;
    public String klDescription = "日线";
    public String targetDescription = "VOL";
    public String fqDescription = "除权";
    /**
     * Last zoom outcome, one of the STATE_ constants.
     */
    public int zoomState = 0;
    public int lineWidth = 0;
    /**
     * Compared with 1 in drawPriceAxis: together with data type "20" it makes the axis labels end
     * in "%".
     */
    public int fundType = -1;
    /**
     * Set while a drag runs past the first candle. It lets scrollTo keep a negative startIndex and
     * chooses which loading text drawIndicators shows.
     */
    public boolean pullKLine = false;
    public String loadingDataText = "加载数据  ";
    public String loadingText = "加载中...  ";
    public boolean avgLineFlag = false;
    public int zoomOffset = 0;
    /**
     * Written by updateLastSignal with the last visible point whose flag is "1" or "2"; it keeps
     * its earlier value when none of them is flagged.
     */
    public int lastSignalIndex = -1;
    /**
     * Must be true for getSignalTextHeight to return a non-zero height.
     */
    public boolean showFontMetrics = false;
    /**
     * Vertical inset of the candle price area from top and bottom. drawIndicators sets it to 0
     * whenever the first visible index is inside the data.
     */
    public int topPadding = 0;
    /**
     * Finger span seen at the previous pinch event; handlePinch compares the new span with it to
     * pick the zoom direction.
     */
    public float pinchDist = 1.0F;
    public float pinchBase = 1.0F;
    /**
     * Midpoint of the two fingers, stored when the second pointer goes down.
     */
    public Point midPoint = new Point();
    /**
     * Set by scrolling or by moving the cross-hair. When it is set and the finger has moved
     * horizontally at release, the release is not taken as a tap on the sub-chart, and the flag is
     * cleared.
     */
    public boolean longPressActive = false;
    /**
     * Touch-down position saved by GestureListener.onDown; dispatchTouchEvent measures drag
     * direction from it.
     */
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;
    public Paint paint;
    /**
     * The constructors cast the context, so creating the view with a non-Activity context throws
     * ClassCastException.
     */
    public Activity activity;
    /**
     * Bar width limits and zoom step, read in pixels from dimension resources by both
     * constructors.
     */
    public int maxWidth;
    public int minWidth;
    public int stepWidth;
    public GestureDetector gestureDetector;

    /**
     * Both constructors perform the same setup: a software layer, the shared paint, the gesture
     * detector and pixel sizes taken from resources.
     */
    public TimeImageView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        activity = (Activity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());

        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        stepWidth = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        activity = (Activity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        stepWidth = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    /**
     * Adds up the positive close-to-close changes over the cnt steps ending at offset, comparing
     * lc[offset - n] with the element before it, so offset must be at least cnt. For lc = {10, 12,
     * 11, 14}, cnt 3 and offset 3 the changes are 3, -1 and 2, giving 5. Each difference is cast
     * to int before summing.
     */
    public static int sumRise(int cnt, int offset, long[] lc) {
        int sum = 0;
        int maDay;
        for (int n = 0; n <= cnt - 1; n++) {
            maDay = offset - n;
            int diff = (int) (lc[maDay] - lc[maDay - 1]);
            if (diff > 0)
                sum += diff;
        }
        return sum;
    }

    /**
     * Mirror of sumRise that adds the negative changes and returns their magnitude; for lc = {10,
     * 12, 11, 14}, cnt 3 and offset 3 it returns 1.
     */
    public static int sumFall(int cnt, int offset, long[] lc) {
        int sum = 0;
        int maDay;
        for (int n = 0; n <= cnt - 1; n++) {
            maDay = offset - n;
            int diff = (int) (lc[maDay] - lc[maDay - 1]);
            if (diff < 0)
                sum += diff;
        }
        return -sum;
    }

    /**
     * Relative strength as a fixed-point value with two implied decimals: rises divided by rises
     * plus falls, times 10000. With rises 5 and falls 1 it stores 5 * 10000 / 6 = 8333, meaning
     * 83.33. Returns null for a null input or a period longer than the series. The first num
     * entries are -1 because no full window exists yet, and a window with no rises or falls yields
     * 0.
     */
    public static int[] computeRsi(int num, long[] closeSource) {
        if (closeSource == null) {
            return null;
        }
        if (num > closeSource.length)
            return null;
        int[] retData = new int[closeSource.length];
        for (int i = 0; i < num; i++) {
            retData[i] = -1;
        }
        int u, d;
        for (int i = num; i < closeSource.length; i++) {
            u = sumRise(num, i, closeSource);
            d = sumFall(num, i, closeSource) + u;
            if (d == 0) {
                retData[i] = 0;
            } else {
                // The 100L factors make the product a long, so multiplying by 10000 cannot
                // overflow int before the division.
                retData[i] = (int) (u * 100L * 100L / d);
            }
        }
        return retData;
    }

    /**
     * Converts a touch point to a series index and selects it; points outside drawRect give -1 and
     * are ignored.
     */
    private void selectAt(int x, int y) {
        int posi = indexAt(x, y);
        if (posi > -1)
            selectIndex(posi);
    }

    /**
     * Deviation of each price from its moving average as a fraction times 10000, rounded: price
     * 10.5 over average 10 gives 0.05 * 10000 = 500, i.e. 5.00 percent. Entries before the first
     * full window are -1.
     */
    private int[] computeBias(double[] p,
                              double[] avg, int parm) {

        int[] bias = new int[p.length];
        for (int i = 0; i < bias.length; i++) {
            if (i < parm - 1) {
                bias[i] = -1;
            } else {
                bias[i] = (int) Math.round((p[i] - avg[i]) / avg[i] * 100 * 100);
            }
        }
        return bias;
    }

    /**
     * Builds CCI from three inputs: the typical price (high + low + close) / 3, its simple average
     * over parm points, and the mean absolute deviation from that average. The result goes under
     * key "cci". When cciMap is already set it is returned unchanged and parm has no effect.
     */
    private Map<String, int[]> getCciData(int parm) {
        if (data == null || data.size() == 0)
            return null;
        if (cciMap != null) {
            return cciMap;
        }
        int num = data.size();

        long[] lc = new long[num];
        double[] avgPrice = new double[num];
        double[] typicalPrice = new double[num];
        for (int i = 0; i < num; i++) {
            lc[i] = data.getPoint(i).getClose();
            double high = data.getPoint(i).getHigh();
            double low = data.getPoint(i).getLow();
            double close = data.getPoint(i).getClose();
            typicalPrice[i] = (high + low + close) / 3;
        }
        avgPrice = simpleMovingAvg(typicalPrice, parm);
        double[] meanDeviation = meanDeviation(typicalPrice, avgPrice, parm);

        Map<String, int[]> cciData = new HashMap<String, int[]>();

        int[] cci = computeCci(typicalPrice, avgPrice, meanDeviation, parm);

        cciData.put("cci", cci);
        return cciData;
    }

    /**
     * Scales (typical price - average) / (0.015 * mean deviation) by 100 and rounds, giving two
     * implied decimals: typical 12, average 10 and deviation 1 give 2 / 0.015 = 133.33, stored as
     * 13333. The first parm - 1 entries are 0 rather than -1.
     */
    private int[] computeCci(double[] book,
                             double[] ma, double[] meanDeviation, int parm) {

        int[] arrCci = new int[book.length];
        for (int i = 0; i < arrCci.length; i++) {
            if (i < parm - 1) {
                arrCci[i] = 0;
            } else {
                arrCci[i] = (int) Math.round((book[i] - ma[i]) / (meanDeviation[i] * 0.015) * 100);
            }
        }
        return arrCci;
    }

    /**
     * Directional movement with every result scaled by 10000. True range is the largest of high -
     * low, |high - close| and |low - close| of the same point. Plus movement is the rise in high,
     * kept only when positive and above the fall in low. Minus movement is the fall in low, when
     * positive and above the plus value left after that check. A rise of 2 with a fall of 3 gives
     * plus 0 and minus 3; equal moves of 2 give plus 0 and minus 2. Returns "pdi", "mdi" and
     * "adx".
     */
    private Map<String, int[]> getDmiData(int day) {
        if (data == null || data.size() == 0)
            return null;
        if (dmiMap != null) {
            return dmiMap;
        }
        int num = data.size();
        double[] trueRange = new double[num];
        double[] plusDm = new double[num];
        double[] minusDm = new double[num];
        for (int i = 0; i < num; i++) {
            double high = data.getPoint(i).getHigh();
            double low = data.getPoint(i).getLow();
            double close = data.getPoint(i).getClose();
            double max = Math.max(high - low, Math.abs(high - close));
            trueRange[i] = Math.max(max, Math.abs(low - close));
            double upMove;
            double downMove;
            if (i == 0) {
                upMove = 0;
                downMove = 0;
            } else {
                upMove = high - data.getPoint(i - 1).getHigh();
                double lowMove = data.getPoint(i - 1).getLow() - low;
                downMove = 0;
                if (!(upMove > 0) || !(upMove > lowMove)) {
                    upMove = 0;
                }
                if (lowMove > 0 && upMove < lowMove) {
                    downMove = lowMove;
                }
            }
            plusDm[i] = upMove;
            minusDm[i] = downMove;
        }

        int[] pdi = new int[num];
        int[] mdi = new int[num];
        double plusSum = 0;
        double minusSum = 0;
        double rangeSum = 0;
        // Before a full window exists the sums run cumulatively from the first point. From index
        // day - 1 on they are rebuilt over the last day points each time.
        for (int i = 0; i < num; i++) {
            if (i < day - 1) {
                plusSum += plusDm[i];
                minusSum += minusDm[i];
                rangeSum += trueRange[i];
            } else {
                plusSum = 0;
                minusSum = 0;
                rangeSum = 0;
                for (int j = i - day + 1; j <= i; j++) {
                    plusSum += plusDm[j];
                    minusSum += minusDm[j];
                    rangeSum += trueRange[j];
                }
            }
            // Ratios become fixed-point percentages: a plus sum of 3 over a range sum of 10 gives
            // 0.3 * 100 * 100 = 3000, i.e. 30.00.
            double mdiValue = minusSum * 100 / rangeSum * 100;
            pdi[i] = (int) Math.round(plusSum * 100 / rangeSum * 100);
            mdi[i] = (int) Math.round(mdiValue);
        }

        int[] adx = new int[num];
        double dxSum = 0;
        for (int i = 0; i < num; i++) {
            double count;
            if (i < day - 1) {
                if (mdi[i] + pdi[i] != 0) {
                    // DX is worked out in int arithmetic, so the percentage is truncated before it
                    // is averaged: pdi 3000 and mdi 1000 give 2000 * 100 / 4000 = 50. Points where
                    // both values are 0 add nothing but still count in the average.
                    double dx = Math.abs(mdi[i] - pdi[i]) * 100 / (mdi[i] + pdi[i]);
                    dxSum += dx;
                }
                count = i + 1;
            } else {
                dxSum = 0;
                for (int j = i - day + 1; j <= i; j++) {
                    if (mdi[j] + pdi[j] != 0) {
                        double dx = Math.abs(mdi[j] - pdi[j]) * 100 / (mdi[j] + pdi[j]);
                        dxSum += dx;
                    }
                }
                count = day;
            }
            // Average DX times 100, so an average of 50 is stored as 5000; early points divide by
            // the i + 1 points seen so far.
            adx[i] = (int) Math.round(dxSum / count * 100);
        }
        Map<String, int[]> dmiData = new HashMap<String, int[]>();
        dmiData.put("pdi", pdi);
        dmiData.put("mdi", mdi);
        dmiData.put("adx", adx);
        return dmiData;
    }

    /**
     * Scans the visible range, leaves lastSignalIndex on the last point flagged "1" or "2", and
     * returns it. getFlag() must be non-null for every point in range.
     */
    private int updateLastSignal(int visibleStartIndex, int visibleLastIndex) {
        for (int i = visibleStartIndex; i <= visibleLastIndex; i++) {
            if (data.getPoint(i).getFlag().equals("1")
                    || data.getPoint(i).getFlag().equals("2")) {
                lastSignalIndex = i;
            }
        }
        return lastSignalIndex;
    }

    /**
     * Left x at which the text ends 4 px inside r's right edge.
     */
    private int rightAlignX(Rect r, String text) {
        return r.right - 4
                - (int) paint.measureText(text);
    }

    /**
     * Left x 5 px inside r's left edge; the text argument does not affect the result.
     */
    private int leftAlignX(Rect r, String text) {
        return r.left + 5;
    }

    /**
     * Population standard deviation of the num values of a ending at each index, measured around b
     * at that index. For a = {9, 11}, num 2 and b[1] = 10 it gives sqrt((1 + 1) / 2) = 1. Entries
     * before the first full window are -1.
     */
    private double[] stdDev(long a[], long b[], int num) {
        double[] std = new double[a.length];
        for (int val = 0; val < std.length; val++) {
            if (val < num - 1) {
                std[val] = -1;
            } else {
                double tmp = 0.0;
                for (int maDay = val; maDay >= val - num + 1; maDay--) {
                    tmp += Math.pow(a[maDay] - b[val], 2);
                }
                std[val] = Math.sqrt(tmp / num);
            }
        }
        return std;
    }

    /**
     * Largest value among the bias6, bias12 and bias24 series over the inclusive index range, used
     * as the top of the BIAS scale; -1 when biasMap is null. A negative start is clamped to 0, and
     * the -1 warm-up entries take part when they fall in range.
     */
    private int maxBias(int startIndex, int lastIndex) {

        int num;
        int index;
        if (biasMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] bias1 = biasMap.get("bias6");
        num = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] > num) {
                num = bias1[index];
            }
        }

        bias1 = biasMap.get("bias12");
        int num2 = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] > num2) {
                num2 = bias1[index];
            }
        }

        bias1 = biasMap.get("bias24");
        int num3 = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] > num3) {
                num3 = bias1[index];
            }
        }
        return Math.max(num, Math.max(num2, num3));
    }

    /**
     * Largest CCI value over the inclusive range, or -1 when cciMap is null; a negative start is
     * clamped to 0.
     */
    private int maxCci(int startIndex, int lastIndex) {

        int num;
        int index;
        if (cciMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] bias1 = cciMap.get("cci");
        num = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] > num) {
                num = bias1[index];
            }
        }

        return num;
    }

    /**
     * Largest of the pdi, mdi and adx values over the range, or -1 when dmiMap is null. Unlike
     * maxBias the start index is not clamped, so it must already be non-negative.
     */
    private int maxDmi(int startIndex, int lastIndex) {

        int num;
        int index;
        if (dmiMap == null)
            return -1;
        int[] dmiData = dmiMap.get("pdi");
        num = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] > num) {
                num = dmiData[index];
            }
        }

        dmiData = dmiMap.get("mdi");
        int num2 = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] > num2) {
                num2 = dmiData[index];
            }
        }

        dmiData = dmiMap.get("adx");
        int num3 = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] > num3) {
                num3 = dmiData[index];
            }
        }
        return Math.max(num, Math.max(num2, num3));
    }

    /**
     * Largest of the K, D and J values over the inclusive range, giving the top of the KDJ scale;
     * -1 when kdjMap is null.
     */
    private int maxKdj(int startIndex, int lastIndex) {

        int num;
        int index;
        if (kdjMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] kdjData = kdjMap.get("k");
        num = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] > num) {
                num = kdjData[index];
            }
        }

        kdjData = kdjMap.get("d");
        int num2 = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] > num2) {
                num2 = kdjData[index];
            }
        }

        kdjData = kdjMap.get("j");
        int num3 = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] > num3) {
                num3 = kdjData[index];
            }
        }
        return Math.max(num, Math.max(num2, num3));
    }

    /**
     * Returns {max, min} of data over the inclusive range, e.g. {3, -2} for {1, -2, 3} over 0..2;
     * null for a null or empty array. A negative start is treated as 0.
     */
    private float[] rangeOf(float[] data, int startIndex,
                            int lastIndex) {
        if (data == null || data.length == 0)
            return null;
        float[] flt = new float[2];

        if (startIndex < 0)
            startIndex = 0;
        flt[0] = data[startIndex];
        flt[1] = data[startIndex];
        startIndex++;
        for (int i = startIndex; i <= lastIndex; i++) {
            flt[0] = Math.max(flt[0], data[i]);
            flt[1] = Math.min(flt[1], data[i]);
        }

        return flt;
    }

    /**
     * Largest of the roc and rocm values in range, or -1 when rocMap is null; the start index must
     * be non-negative.
     */
    private int maxRoc(int startIndex, int lastIndex) {

        int num;
        int index;
        if (rocMap == null)
            return -1;
        int[] rocData = rocMap.get("roc");
        num = rocData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (rocData[index] > num) {
                num = rocData[index];
            }
        }

        rocData = rocMap.get("rocm");
        int num2 = rocData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (rocData[index] > num2) {
                num2 = rocData[index];
            }
        }
        return Math.max(num, num2);
    }

    /**
     * Largest value in range of the array wrMap holds under "WR", or -1 when wrMap is null.
     */
    private int maxWr(int startIndex, int lastIndex) {

        int num;
        int index;
        if (wrMap == null)
            return -1;
        int[] wrData = wrMap.get("WR");
        num = wrData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (wrData[index] > num) {
                num = wrData[index];
            }
        }

        return num;
    }

    /**
     * Smallest value among bias6, bias12 and bias24 in range, the bottom of the BIAS scale. Like
     * maxBias it returns -1 without data and clamps a negative start.
     */
    private int minBias(int startIndex, int lastIndex) {

        int num;
        int index;
        if (biasMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] bias1 = biasMap.get("bias6");
        num = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] < num) {
                num = bias1[index];
            }
        }

        bias1 = biasMap.get("bias12");
        int num2 = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] < num2) {
                num2 = bias1[index];
            }
        }

        bias1 = biasMap.get("bias24");
        int num3 = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] < num3) {
                num3 = bias1[index];
            }
        }
        return Math.min(num, Math.min(num2, num3));
    }

    /**
     * Smallest CCI value in range, or -1 when cciMap is null.
     */
    private int minCci(int startIndex, int lastIndex) {

        int num;
        int index;
        if (cciMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] bias1 = cciMap.get("cci");
        num = bias1[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (bias1[index] < num) {
                num = bias1[index];
            }
        }

        return num;
    }

    /**
     * Smallest of pdi, mdi and adx in range; the start index must be non-negative.
     */
    private int minDmi(int startIndex, int lastIndex) {

        int num;
        int index;
        if (dmiMap == null)
            return -1;
        int[] dmiData = dmiMap.get("pdi");
        num = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] < num) {
                num = dmiData[index];
            }
        }

        dmiData = dmiMap.get("mdi");
        int num2 = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] < num2) {
                num2 = dmiData[index];
            }
        }

        dmiData = dmiMap.get("adx");
        int num3 = dmiData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (dmiData[index] < num3) {
                num3 = dmiData[index];
            }
        }
        return Math.min(num, Math.min(num2, num3));
    }

    /**
     * Smallest of K, D and J in range; drawIndicators subtracts it from maxKdj to get the span of
     * the sub-chart scale.
     */
    private int minKdj(int startIndex, int lastIndex) {

        int num;
        int index;
        if (kdjMap == null)
            return -1;
        if (startIndex < 0)
            startIndex = 0;
        int[] kdjData = kdjMap.get("k");
        num = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] < num) {
                num = kdjData[index];
            }
        }

        kdjData = kdjMap.get("d");
        int num2 = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] < num2) {
                num2 = kdjData[index];
            }
        }

        kdjData = kdjMap.get("j");
        int num3 = kdjData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (kdjData[index] < num3) {
                num3 = kdjData[index];
            }
        }
        return Math.min(num, Math.min(num2, num3));
    }

    /**
     * Smallest of roc and rocm in range, or -1 when rocMap is null.
     */
    private int minRoc(int startIndex, int lastIndex) {

        int num;
        int index;
        if (rocMap == null)
            return -1;
        int[] rocData = rocMap.get("roc");
        num = rocData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (rocData[index] < num) {
                num = rocData[index];
            }
        }

        rocData = rocMap.get("rocm");
        int num2 = rocData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (rocData[index] < num2) {
                num2 = rocData[index];
            }
        }
        return Math.min(num, num2);
    }

    /**
     * Smallest value in range of the "wr" series, or -1 when wrMap is null.
     */
    private int minWr(int startIndex, int lastIndex) {

        int num;
        int index;
        if (wrMap == null)
            return -1;
        int[] wrData = wrMap.get("wr");
        num = wrData[startIndex];
        for (index = startIndex + 1; index <= lastIndex; index++) {
            if (wrData[index] < num) {
                num = wrData[index];
            }
        }

        return num;
    }

    // Height reserved for a trade-signal label; 0 when the point has no signal flag
    private int getSignalTextHeight(PricePoint point) {
        if (QuoteFormat.isEmpty(point.getFlag())) {
            return 0;
        }
        if (!showFontMetrics) {
            return 0;
        }
        return QuoteFormat.textHeight(paint.getFontMetrics());
    }

    /**
     * Average of the num prices ending at each index. The inner loop walks i - num .. i - 1 and
     * reads the next element, so for num 3 and i 2 it sums price[0..2]. The first num - 1 entries
     * are -1.
     */
    private double[] simpleMovingAvg(double[] price,
                                     int num) {

        double[] maValue = new double[price.length];
        for (int i = 0; i < price.length; i++) {
            if (i < num - 1) {
                maValue[i] = -1;
                continue;
            }
            double tmp = 0;
            for (int int1 = i - num; int1 < i; int1++) {
                tmp += price[int1 + 1];
            }
            maValue[i] = tmp / num;
        }
        return maValue;
    }

    /**
     * Rate of change against the close day points earlier, times 10000: close 110 against 100
     * gives 0.10 * 10000 = 1000. Points before index day compare with the first close, so early
     * values measure change since the start. "rocm" is the rounded average of roc over six points.
     */
    private Map<String, int[]> getRocData(int day) {
        if (data == null || data.size() == 0)
            return null;
        if (rocMap != null) {
            return rocMap;
        }
        int num = data.size();
        int[] roc = new int[num];
        for (int i = 0; i < num; i++) {
            double c = data.getPoint(i).getClose();
            double change;
            double base;
            if (i < day) {
                change = (c - data.getPoint(0).getClose()) * 100;
                base = data.getPoint(0).getClose();
            } else {
                change = (c - data.getPoint(i - day).getClose()) * 100;
                base = data.getPoint(i - day).getClose();
            }
            roc[i] = (int) Math.round(change / base * 100);
        }

        int[] ma = new int[num];
        double sum = 0;
        for (int i = 0; i < num; i++) {
            double avg;
            // For i below 5 the average covers the i + 1 points seen so far; from i = 5 on it
            // always covers the six points i - 5..i.
            if (i < 5) {
                sum += roc[i];
                avg = sum / (i + 1);
            } else {
                sum = 0;
                for (int j = i - 6 + 1; j <= i; j++) {
                    sum += roc[j];
                }
                avg = sum / 6;
            }
            ma[i] = (int) Math.round(avg);
        }
        Map<String, int[]> rocData = new HashMap<String, int[]>();
        rocData.put("roc", roc);
        rocData.put("rocm", ma);
        return rocData;
    }

    /**
     * Scaled distance of the close below the recent high: (highest - close) / (highest - lowest)
     * times 10000, rounded. The extremes start from point i itself. Once i reaches day - 1 the
     * loop also checks points i - day + 2 through i, so i = 10 with day 5 looks at 7..10. A flat
     * range divides zero by zero and rounds to 0.
     */
    private Map<String, int[]> getWrData(int day) {
        if (data == null || data.size() == 0)
            return null;
        if (wrMap != null) {
            return wrMap;
        }
        int num = data.size();
        int[] wr = new int[num];

        for (int i = 0; i < num; i++) {
            double h = data.getPoint(i).getHigh();
            double l = data.getPoint(i).getLow();
            double c = data.getPoint(i).getClose();
            if (i >= day - 1) {
                for (int j = i; j > i - day + 1; j--) {
                    if (data.getPoint(j).getHigh() > h) {
                        h = data.getPoint(j).getHigh();
                    }
                    if (data.getPoint(j).getLow() < l) {
                        l = data.getPoint(j).getLow();
                    }
                }
            }
            wr[i] = (int) Math.round((h - c) * 100 / (h - l) * 100);
        }

        Map<String, int[]> wrData = new HashMap<String, int[]>();
        wrData.put("wr", wr);
        return wrData;
    }

    /**
     * Maps a series index to an x pixel. In candle mode it is the centre of the index's slot
     * counted from startIndex: left 0, startIndex 10, barWidth 8 and i = 12 give 16 + 4 = 20.
     * Otherwise points spread in proportion to getTotalMinutes over the full width, multiplying
     * before dividing to keep precision. A non-positive total is treated as 1.
     */
    private int xForIndex(int i) {
        final int c;
        final int w;
        if (drawType == 1) {
            c = startIndex;
            w = barWidth;
            return drawRect.left + (i - c) * w + w / 2;
        } else {
            final int t = data.getTotalMinutes();
            c = t > 0 ? t : 1;
            return drawRect.left + i * drawRect.width() / c;
        }
    }

    /**
     * Y of the close of point i, used for the cross-hair. Outside minute types the plot height is
     * 6/8 of drawRect's height after removing topHeight, matching the candle price area; minute
     * types use the full height. Both then lose 2 * topPadding, and the close is placed in
     * proportion between getMinPrice and getMaxPrice.
     */
    private int yForPrice(int i, int topHeight) {
        int minInterval = getMaxSubMin();
        int height = drawRect.height();
        int uniform = (!KlineType.isMinuteType(data.getDataType())
                ? (drawRect.height() - topHeight) * 6 / 8 : height) - topPadding * 2;
        long start = (data.getPoint(i).getClose() - getMinPrice()) * uniform / minInterval;
        return drawRect.top + topPadding + uniform - (int) start;
    }

    /**
     * Puts the window on the newest bars: with 100 points, width 400 and barWidth 8, visibleCount
     * is 50 and startIndex 50. The selected index moves to the last point unless the cross-hair is
     * shown. It ends with recomputeRange so the price scale matches the new window; barWidth must
     * be non-zero.
     */
    private void recalcWindow() {
        if (!drawIndexLine) {
            indexPosi = data.size() - 1;
        }
        if (indexPosi < 0)
            indexPosi = 0;

        int dataLastIndex = data.size() - 1;
        visibleCount = drawRect.width() / barWidth;
        // An index that is visibleCount or more points before the last one cannot be on screen, so
        // it is moved to the first visible index.
        if ((dataLastIndex - indexPosi) >= visibleCount)
            indexPosi = dataLastIndex - visibleCount
                    + 1;
        startIndex = dataLastIndex - visibleCount
                + 1;

        if (startIndex < 0)
            startIndex = 0;
        recomputeRange();
    }

    /**
     * Three BIAS series from closes with the periods in biasParams. The keys "bias6", "bias12" and
     * "bias24" stay the same whatever those periods are.
     */
    private Map<String, int[]> getBias() {

        if (data == null || data.size() == 0)
            return null;
        if (biasMap != null) {
            return biasMap;
        }

        int num = data.size();
        double[] lc = new double[num];
        for (int i = 0; i < num; i++) {
            lc[i] = data.getPoint(i).getClose();
        }
        int inputDate = Integer.parseInt(biasParams[0]);
        int inputDatekdj1 = Integer.parseInt(biasParams[1]);
        int inputDateBoll = Integer.parseInt(biasParams[2]);

        double[] bias5Double = simpleMovingAvg(lc, inputDate);
        double[] bias10Double = simpleMovingAvg(lc, inputDatekdj1);
        double[] bias20Double = simpleMovingAvg(lc, inputDateBoll);

        Map<String, int[]> biasValue = new HashMap<String, int[]>();
        biasValue.put("bias6", computeBias(lc, bias5Double, inputDate));
        biasValue.put("bias12", computeBias(lc, bias10Double, inputDatekdj1));
        biasValue.put("bias24", computeBias(lc, bias20Double, inputDateBoll));
        return biasValue;
    }

    /**
     * Bollinger bands from closes. The spread is the standard deviation over day1 points around
     * their day1-point average, and the middle line is longSma with period day1 - 1. Upper and
     * lower lines add and subtract bollParams[1] times that spread, rounded; their first day1 - 1
     * entries are -1.
     */
    private Map<String, long[]> getBollData() {
        if (data == null || data.size() == 0)
            return null;
        if (bollMap != null) {
            return bollMap;
        }

        int size = data.size();
        long[] lc = new long[size];

        for (int i = 0; i < size; i++) {
            lc[i] = data.getPoint(i).getClose();
        }

        Map<String, long[]> boll = new HashMap<String, long[]>();

        int day1 = Integer.parseInt(bollParams[0]);
        int kdjCount = Integer
                .parseInt(bollParams[1]);
        double[] md = stdDev(lc, longSma(lc, day1), day1);
        long[] mid = longSma(lc, day1 - 1);
        long[] unparseMidBoll = new long[md.length];
        long[] lowBoll = new long[md.length];
        for (int valLength = 0; valLength < unparseMidBoll.length; valLength++) {
            if (valLength < day1 - 1) {
                unparseMidBoll[valLength] = -1;
                lowBoll[valLength] = -1;
                continue;
            }
            unparseMidBoll[valLength] = mid[valLength]
                    + Math.round(md[valLength] * kdjCount);
            lowBoll[valLength] = mid[valLength] - Math.round(kdjCount * md[valLength]);
        }
        boll.put("midBoll", mid);
        boll.put("upBoll", unparseMidBoll);
        boll.put("lowBoll", lowBoll);

        return boll;
    }

    /**
     * Three simple averages of the closes with periods from maParams, each rounded to a long and
     * -1 before its first full window.
     */
    private Map<String, long[]> getInitAverageData() {
        if (data == null || data.size() == 0)
            return null;
        if (initAverageMap != null) {
            return initAverageMap;
        }
        int size = data.size();
        long[] lc = new long[size];
        for (int i = 0; i < size; i++) {
            lc[i] = data.getPoint(i).getClose();
        }

        Map<String, long[]> initAverage = new HashMap<String, long[]>();
        initAverage.put("5", longSma(lc, Integer.parseInt(maParams[0])));
        initAverage.put("10", longSma(lc, Integer.parseInt(maParams[1])));
        initAverage.put("30", longSma(lc, Integer.parseInt(maParams[2])));
        return initAverage;
    }

    /**
     * MACD from closes. Both averages start at the first close and use the weight 2 / (n + 1), so
     * a period of 12 gives 2 / 13, about 0.154. diff is fast minus slow; dea averages diff with
     * period macdParams[2]; the bar is twice diff - dea. The series must hold at least one point.
     */
    private Map<String, float[]> getInitMacdData() {

        if (data == null || data.size() == 0)
            return null;
        if (macdMap != null) {
            return macdMap;
        }
        int size = data.size();
        long[] lc = new long[size];
        for (int i = 0; i < data.size(); i++) {
            lc[i] = data.getPoint(i).getClose();
        }
        float[] diff = new float[size];
        float[] dea = new float[size];
        float[] macd = new float[size];

        float[] emaFast = new float[size];
        float[] emaSlow = new float[size];
        Map<String, float[]> macdDate = new HashMap<String, float[]>();
        emaFast[0] = lc[0];
        emaSlow[0] = lc[0];

        float fast = 2F / (Float.parseFloat(macdParams[0]) + 1);
        float slow = 2F / (Float.parseFloat(macdParams[1]) + 1);

        for (int i = 1; i < size; i++) {
            // The condition reduces to lc[i] != 0, so a zero close leaves this entry at 0 instead
            // of updating the average. The later guards likewise skip steps whose value would be
            // 0.
            if (emaFast[i - 1] + (lc[i] - emaFast[i - 1]) != 0) {
                emaFast[i] = (lc[i] * fast) + ((1 - fast) * emaFast[i - 1]);
            }

            if (emaSlow[i - 1] + (lc[i] - emaSlow[i - 1]) != 0) {
                emaSlow[i] = slow * lc[i] + (1 - slow) * emaSlow[i - 1];
            }
        }

        for (int i = 0; i < size; i++) {
            if (emaFast[i] - emaSlow[i] != 0) {
                diff[i] = emaFast[i] - emaSlow[i];
            }
        }

        if (diff[0] != 0)
            dea[0] = diff[0];
        int tmp = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < size; i++) {
            if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0) {
                double prevDea = dea[i - 1];
                double change = diff[i] - dea[i - 1];
                double divisor = tmp + 1;
                // A dea period of 9 moves the line a fifth of the way toward diff: prev 0 and diff
                // 1 give 0 + 1 * 2 / 10 = 0.2.
                dea[i] = (float) (prevDea + change * 2.0 / divisor);
            }
        }

        for (int i = 0; i < size; i++) {
            if (diff[i] - dea[i] != 0) {
                double bar = diff[i] - dea[i];
                macd[i] = (float) (bar * 2.0);
            }
        }

        macdDate.put("diff", diff);
        macdDate.put("dea", dea);
        macdDate.put("macd", macd);
        return macdDate;
    }

    /**
     * Last index to draw: the smallest of the index under drawRect's right edge, the window's last
     * slot and the last data point.
     */
    private int getLastIndex() {
        return Math.min(xToIndex(drawRect.right), Math.min(
                startIndex + visibleCount - 1, data.size() - 1));
    }

    /**
     * Candle mode scales to the visible window; the other modes use the whole series' high.
     */
    private long getMaxPrice() {
        if (drawType == 1) {
            return windowHigh;
        } else {
            return data.getHighPrice();
        }
    }

    /**
     * Price span used as a divisor in every price-to-pixel mapping. A flat window gives 0, which
     * is replaced by 1 so the divisions stay defined.
     */
    private int getMaxSubMin() {
        int maxMinInterval = (int) (getMaxPrice() - getMinPrice());
        return maxMinInterval == 0 ? 1 : maxMinInterval;
    }

    private long getMinPrice() {
        if (drawType == 1) {
            return windowLow;
        } else {
            return data.getLowPrice();
        }
    }

    /**
     * Three RSI series from closes with the periods in rsiParams, under the fixed keys "rsi6",
     * "rsi12" and "rsi24".
     */
    private Map<String, int[]> getRSIData() {
        if (data == null || data.size() == 0)
            return null;
        if (rsiMap != null) {
            return rsiMap;
        }

        long[] lc = new long[data.size()];
        for (int i = 0; i < data.size(); i++) {
            lc[i] = data.getPoint(i).getClose();
        }

        Map<String, int[]> rsiRange = new HashMap<String, int[]>();
        rsiRange.put("rsi6", computeRsi(Integer.parseInt(rsiParams[0]), lc));
        rsiRange.put("rsi12", computeRsi(Integer.parseInt(rsiParams[1]), lc));
        rsiRange.put("rsi24", computeRsi(Integer.parseInt(rsiParams[2]), lc));
        return rsiRange;
    }

    /**
     * Builds the shared area fill once, only after drawRect is known, and returns null before
     * that; callers then skip the fill. Its gradient spans drawRect.top to 6/9 of the height with
     * the same colour at every stop, and its alpha is then set to 230.
     */
    private Paint getRTLinearPaint() {
        if (fillPaint == null && drawRect != null) {
            fillPaint = new Paint();
            final Shader shader = new LinearGradient(0.0f, drawRect.top, 0.0f,
                    drawRect.top + drawRect.height() * 6 / 9,
                    new int[]{0x200B6AE4, 0x200B6AE4, 0x200B6AE4},
                    null, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAlpha(230);
        }
        return fillPaint;
    }

    /**
     * Returns the single shared Path emptied by reset, so each fill quad must be drawn before the
     * next call.
     */
    private Path getRtPath() {
        if (linePath == null) {
            linePath = new Path();
        } else {
            linePath.reset();
        }
        return linePath;
    }

    /**
     * Volume scale: the window's largest volume in candle mode, otherwise the series'
     * getDecimalDigits_volume() value.
     */
    private long getVoltotalMaxPrice() {
        if (drawType == 1) {
            return windowVolMax;
        } else {
            return data.getDecimalDigits_volume();
        }
    }

    /**
     * Mean absolute deviation of the parm values ending at each index from ms at that index. For p
     * = {9, 11}, ms[1] = 10 and parm 2 it gives (1 + 1) / 2 = 1. Entries before the first full
     * window are -1.
     */
    private double[] meanDeviation(double[] p,
                                   double[] ms, int parm) {
        double[] avgDeviation = new double[p.length];
        for (int i = 0; i < avgDeviation.length; i++) {
            double md = ms[i];
            if (i < parm - 1) {
                avgDeviation[i] = -1;
            } else {
                double tmp = 0;
                for (int maDay = i - parm; maDay < i; maDay++) {
                    tmp += Math.abs(p[maDay + 1] - md);
                }

                avgDeviation[i] = tmp / parm;
            }
        }
        return avgDeviation;
    }

    /**
     * AT_MOST returns the offered size without recording it. EXACTLY returns it and records it in
     * imageWidth (type 1) or imageHeight (type 2). UNSPECIFIED yields 0.
     */
    private int measureSize(int length, int type) {
        int specMode = MeasureSpec.getMode(length);
        int specSize = MeasureSpec.getSize(length);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.EXACTLY:
                if (type == 2)
                    imageHeight = specSize;
                else if (type == 1)
                    imageWidth = specSize;
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    /**
     * Rounded average of the day values ending at each index; {10, 11, 13} with day 2 gives -1, 11
     * (10.5 rounded up) and 12.
     */
    private long[] longSma(long[] list, int day) {
        int size = list.length;
        long[] average = new long[size];
        for (int val = 0; val < size; val++) {
            if (val < day - 1) {
                average[val] = -1;
                continue;
            }
            double tmp = 0;
            for (int maDay = val - day; maDay < val; maDay++) {
                tmp += (double) list[maDay + 1];
            }

            average[val] = Math.round(tmp / day);
        }
        return average;
    }

    /**
     * Seeds the window extremes from the first visible point, then widens them over each visible
     * point. Overlay lines for the current header raise the high at every point. They lower the
     * low only from index period - 1 on, so the -1 warm-up entries cannot pull the scale down.
     */
    private void recomputeRange() {
        int from = getFirstIndex();
        if (from < 0) {
            from = 0;
        }
        int to = getLastIndex();

        PricePoint pp = data.getPoint(from);
        windowHigh = pp.getHigh();
        windowLow = pp.getLow();
        windowVolMax = pp.getVolume();
        long[] ma1 = null, ma2 = null, ma3 = null;
        int d1 = -1, d2 = -1, d3 = -1;

        if (IndicatorSettings.targetHeader == 0) {
            if (getInitAverageData() != null) {
                ma1 = initAverageMap.get("5");
                ma2 = initAverageMap.get("10");
                ma3 = initAverageMap.get("30");
            }

            d1 = Integer.parseInt(maParams[0]);
            d2 = Integer.parseInt(maParams[1]);
            d3 = Integer.parseInt(maParams[2]);
        } else if (IndicatorSettings.targetHeader == 1) {
            if (getBollData() != null) {
                ma1 = bollMap.get("midBoll");
                ma2 = bollMap.get("upBoll");
                ma3 = bollMap.get("lowBoll");
            }
            // The BOLL branch takes bollParams[0] as the warm-up length of all three lines.
            d1 = Integer.parseInt(bollParams[0]);
            d2 = Integer.parseInt(bollParams[0]);
            d3 = Integer.parseInt(bollParams[0]);
        }

        for (int i = from; i <= to; i++) {
            PricePoint pp2 = data.getPoint(i);
            windowHigh = Math.max(windowHigh, pp2.getHigh());
            windowLow = Math.min(windowLow, pp2.getLow());

            if (ma1 != null && ma2 != null && ma3 != null) {
                windowHigh = Math.max(
                        windowHigh,
                        Math.max(Math.max(ma1[i], ma2[i]),
                                ma3[i]));

                if (i >= d1 - 1) {
                    windowLow = Math.min(windowLow, ma1[i]);
                }
                if (i >= d2 - 1) {
                    windowLow = Math.min(windowLow, ma2[i]);
                }
                if (i >= d3 - 1) {
                    windowLow = Math.min(windowLow, ma3[i]);
                }
            }

            windowVolMax = Math.max(windowVolMax, pp2.getVolume());
        }
    }

    /**
     * Each move changes the bar width by one zoom step, whatever the distance moved. A wider span
     * zooms with zoom(1) and a narrower one with zoom(-1); the span is then stored for the next
     * comparison.
     */
    private void handlePinch(MotionEvent event) {
        float newDist = pointerSpan(event);
        if (newDist > pinchDist) {
            zoom(1);
        } else if (newDist < pinchDist) {
            zoom(-1);
        }
        pinchDist = newDist;
    }

    /**
     * Releasing the finger ends a pull and hides the cross-hair. setDrawIndexLine(false) also
     * moves the selection to the last point and refreshes the listener.
     */
    private void resetIndexLines() {
        setPullKLine(false);
        setDrawIndexLine(false);
    }

    private void scrollInternal(int x1, int y1, int x2, int y2) {
        scrollTo(x1, y1, x2, y2);
    }

    /**
     * Intraday line chart. The area below the label row is split 6/8 for the price line and 2/8
     * for volume ticks. The price and average lines restart at interval boundaries, each segment
     * gets a shaded quad down to the bottom of the price area, and a time label is drawn once per
     * interval.
     */
    private void drawLineChart(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        int textHeight = QuoteFormat.paintHeight(paint);

        int uniform = ((drawRect.height() - textHeight) * 6) / 8;
        int bottomHeight = ((drawRect.height() - textHeight) * 2) / 8;
        long max = getMaxPrice();
        long min = getMinPrice();
        int maxMinInterval = getMaxSubMin();

        fillPaint = getRTLinearPaint();
        float wid = drawRect.width() / 5;
        float halfWid = wid / 2.0F;
        float labelX = drawRect.left;
        int size = data.size();
        // prevStartY carries the previous point's x and prevX its y. A value of 0 or -1 means
        // there is no previous point, so no segment or fill is drawn.
        int prevX = -1, prevvalY = -1, prevStartY = -1;
        for (int j = 0; j < size; j++) {
            // a new trading interval starts a fresh line
            if (data.isIntervalBoundary(j, drawType)) {
                // Zero fails the > 0 tests below, so no segment joins the last point of one
                // interval to the first point of the next.
                prevX = 0;
                prevvalY = 0;
            }
            paint.setAntiAlias(true);
            int x = xForIndex(j);

            long value;
            // With a flat range every close sits at mid-height rather than on the bottom edge.
            if (max == min) {
                value = uniform / 2;
            } else {
                value = (data.getPoint(j).getClose() - min) * uniform
                        / (maxMinInterval);
            }
            int start = drawRect.top + uniform - (int) value;

            if (prevX > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(lineColor);
                // Draws from the current point back to the previous one, whose x and y are held in
                // prevStartY and prevX.
                canvas.drawLine(x, start, prevStartY, prevX, paint);
            }

            // Shades the quad between this segment and the bottom of the price area, shifted 1 px
            // right and down.
            if (fillPaint != null && prevX > 0) {
                Path fillPath = getRtPath();
                fillPath.moveTo(prevStartY + 1, prevX + 1);
                fillPath.lineTo(x + 1, start + 1);
                fillPath.lineTo(x + 1, drawRect.top + uniform);
                fillPath.lineTo(prevStartY + 1, drawRect.top + uniform);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }

            // getAmount() is plotted as the average line. Where KlineType.isRestricted is false it
            // is on a scale ten times the closes, so min * 10 is subtracted and the height divided
            // by 10. Min 1000, amount 10250, uniform 300 and span 100 give 250 * 300 / 100 = 750,
            // i.e. 75 px above the bottom. Values below the minimum are clamped to 0.
            long tickDiffer = data.getPoint(j).getAmount();

            if (showAverage && tickDiffer > 0) {
                String fundType = data.getDataType();
                long tickDif;
                long valTmp;
                if (!KlineType.isRestricted(fundType)) {
                    tickDif = (tickDiffer - getMinPrice() * 10);
                    tickDif = tickDif < 0 && tickDiffer > 0 ? 0 : tickDif;
                    valTmp = tickDif * uniform / (maxMinInterval);
                } else {
                    tickDif = (tickDiffer - getMinPrice());
                    tickDif = tickDif < 0 && tickDiffer > 0 ? 0 : tickDif;
                    valTmp = tickDif * uniform / (maxMinInterval);
                }
                int valY;
                if (!KlineType.isRestricted(fundType)) {
                    valY = drawRect.top + (int) (uniform - valTmp / 10);
                } else {
                    valY = drawRect.top + (int) (uniform - valTmp);
                }

                // Average points that would fall above the price area are clamped to its top edge.
                if (prevvalY > 0) {
                    if (valY > 0 && valY < drawRect.top)
                        valY = drawRect.top;
                    int prevAvgY = prevvalY < drawRect.top ? drawRect.top : prevvalY;
                    paint.setColor(riseColor);
                    canvas.drawLine(x, valY, prevStartY, prevAvgY, paint);
                }
                prevvalY = valY;
            }
            // Volume ticks take their colour from QuoteFormat.intColor of the change in close:
            // against the previous close, or against getPreClosePrice() for the first point.
            paint.setStrokeWidth(0);
            if (j == 0)
                paint.setColor(QuoteFormat.intColor((int) (data.getPoint(j)
                        .getClose() - data.getPreClosePrice())));
            else
                paint.setColor(QuoteFormat.intColor((int) (data.getPoint(j)
                        .getClose() - data.getPoint(j - 1).getClose())));
            long volume = data.getPoint(j).getVolume();
            if (volume > 0) {
                // Tick height is volume / max volume times the volume band: volume 500 against a
                // scale of 2000 in an 80 px band gives a 20 px tick.
                float valY = drawRect.bottom - (float) volume * bottomHeight
                        / getVoltotalMaxPrice();
                if (data.getDataType().equals("8")) {
                    int bottom = drawRect.bottom;
                    if ((bottom - valY) < BAR_WIDTH_2) {
                        bottom -= BAR_WIDTH_2;
                        valY = bottom;
                    }
                }
                canvas.drawLine(x, valY, x, drawRect.bottom, paint);
            }

            // Labels fall on j = 1, T + 1, 2T + 1 and so on, where T is getTicksPerInterval(). The
            // first is centred in a slot of width / 5 and each later one moves one slot right. A
            // width of 500 gives slots of 100, so labels are centred near 50, 150 and 250.
            if ((j % data.getTicksPerInterval()) == 1) {
                paint.setStrokeWidth(0);
                paint.setColor(0xFF2A4159);
                paint.setStyle(Paint.Style.FILL);
                int rPoint = drawRect.top + uniform
                        + QuoteFormat.paintHeight(paint) - 5;
                String minStr = QuoteFormat.formatDatePart(data.getPoint(j)
                        .getTimeLabel(), 3);

                if (j > data.getTicksPerInterval()) {
                    labelX += wid;
                } else {
                    labelX += halfWid - paint.measureText(minStr) / 2.0F;
                }
                QuoteFormat.drawNonEmpty(minStr, labelX, rPoint, paint, canvas);
            }
            // Saves this point's x and y for the next segment.
            prevStartY = x;
            prevX = start;
        }
    }

    /**
     * Inverse of xForIndex for each draw type. Types 0, 18, 19, 21, 22 and 23 divide the x offset
     * across getTotalMinutes, types 20 and 50 across one extra slot, and other types return -1.
     * With width 240 and 240 minutes, x = left + 120 gives 120. The result is not bounded by the
     * data size, so callers clamp it.
     */
    private int xToIndex(int xpoint) {
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (xpoint - drawRect.left) * data.getTotalMinutes()
                        / drawRect.width();
            case 1:
                // This is the inverse of xForIndex for candles: each bar owns the barWidth slot
                // around its centre. With left 0, start 10, width 8: x = 17 gives 10 + 17/8 = 12.
                return startIndex
                        + (xpoint - drawRect.left) / barWidth;
            case 20:
            case 50:
                return (xpoint - drawRect.left) * (data.getTotalMinutes() + 1)
                        / drawRect.width();
            default:
                return -1;
        }
    }

    /**
     * Draws a one-off dashed segment in borderColor. A new Paint and Path are made per call, with
     * 3 px dashes and 3 px gaps starting at phase 1.
     */
    private void drawDashedLine(int startX, int startY, int stopX, int stopY,
                                Canvas canvas) {
        // 创建画笔
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(borderColor);

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        final float[] values = {3, 3, 3, 3};
        p.setPathEffect(new DashPathEffect(values, 1)); // 设置线段样式
        canvas.drawPath(path, p);
    }

    /**
     * Draws a close line over drawRect's full height for types 20, 21 and 50. Type 20 adds an open
     * line when the data type is "19", and types 20 and 50 add a time label under the first and
     * last points.
     */
    private void drawCandles(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setTextSize(textSize);

        int linearHeight = drawRect.height();
        int maxMinInterval = getMaxSubMin();

        fillPaint = getRTLinearPaint();
        int lastPoint = data.size() - 1;
        int prevStart = -1;
        int prevX = -1;
        int prevvalY = -1;

        for (int j = 0; j < data.size(); j++) {
            paint.setAntiAlias(true);
            int x = xForIndex(j);

            long value;
            // Only type 21 centres a flat range; for other types every close equals the minimum,
            // so the line lies on the bottom edge.
            if (getMaxPrice() == getMinPrice() && drawType == 21) {
                value = linearHeight / 2;
            } else {
                value = (data.getPoint(j).getClose() - getMinPrice())
                        * linearHeight / (maxMinInterval);
            }

            int start = drawRect.top + linearHeight - (int) value;
            // prevStart is -1 on the first point, so drawing begins with the second.
            if (prevStart > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(0xFFF23030);
                canvas.drawLine(x, start, prevX, prevStart, paint);
            }
            // prevvalY keeps the previous open y so consecutive opens are joined.
            if (drawType != 21 && drawType != 50 && "19".equals(data.getDataType())) {
                long openValue = (data.getPoint(j).getOpen() - getMinPrice())
                        * linearHeight / (maxMinInterval);
                int ma_start = drawRect.top + linearHeight - (int) openValue;
                if (prevvalY > 0) {
                    paint.setStrokeWidth(lineWidth);
                    paint.setColor(0xFF8296D9);
                    canvas.drawLine(x, ma_start, prevX, prevvalY, paint);
                }
                prevvalY = ma_start;
            }
            if ((drawType == 20 || drawType == 50) && (j == 0 || j == lastPoint)) {
                paint.setStrokeWidth(0);
                paint.setColor(axisColor);
                int rPoint = this.axisRect.bottom - 5;
                String minStr = data.getPoint(j).getTimeLabel();
                float lPoint;
                // The first label starts at the left edge and the last ends at the right edge,
                // which keeps both inside drawRect.
                if (j == 0) {
                    lPoint = drawRect.left;
                } else if (j == lastPoint) {
                    lPoint = drawRect.right - paint.measureText(minStr);
                } else {
                    lPoint = x - 1 - paint.measureText(minStr) / 2.0F;
                }
                QuoteFormat.drawNonEmpty(minStr, lPoint, rPoint, paint, canvas);
            }
            prevX = x;
            prevStart = start;
        }
    }

    /**
     * Right-aligns five price labels in priceRect at the top, quarter, half, three-quarter and
     * bottom of drawRect: max 200 and min 100 give half 150, up 175 and down 125. Type 50 shifts
     * every value by getEmptyLabel() parsed as a long, using 0 when parsing fails. Type 50, or
     * data type "20" with fundType 1, appends "%".
     */
    private void drawPriceAxis(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        long max = getMaxPrice();
        long min = getMinPrice();
        long half = Math.round((max + min) / 2.0F);
        long up = (max + half) / 2;
        long down = (min + half) / 2;

        int height = drawRect.height();
        int lineHeight = QuoteFormat.textHeight(paint.getFontMetrics());
        paint.setColor(axisColor);

        if (drawType == 50) {
            long emptyLabel = 0;
            try {
                emptyLabel = Long.valueOf(data.getEmptyLabel());
            } catch (Exception e) {
            }
            max = max - emptyLabel;
            min = min - emptyLabel;
            half = half - emptyLabel;
            up = up - emptyLabel;
            down = down - emptyLabel;
        }
        String maxStr = QuoteFormat.formatFixed(max, data.getDecimalDigits());
        String minStr = QuoteFormat.formatFixed(min, data.getDecimalDigits());
        String halfStr = QuoteFormat.formatFixed(half, data.getDecimalDigits());
        String upStr = QuoteFormat.formatFixed(up, data.getDecimalDigits());
        String downStr = QuoteFormat.formatFixed(down, data.getDecimalDigits());
        if ("20".equals(data.getDataType()) && fundType == 1) {
            maxStr = maxStr + "%";
            minStr = minStr + "%";
            halfStr = halfStr + "%";
            upStr = upStr + "%";
            downStr = downStr + "%";
        } else if (drawType == 50) {
            maxStr = maxStr + "%";
            minStr = minStr + "%";
            halfStr = halfStr + "%";
            upStr = upStr + "%";
            downStr = downStr + "%";
        }

        QuoteFormat.drawNonEmpty(maxStr, rightAlignX(priceRect, maxStr), drawRect.top
                + lineHeight - 4, paint, canvas);

        paint.setColor(axisColor);
        QuoteFormat.drawNonEmpty(minStr, rightAlignX(priceRect, minStr), drawRect.top
                + height, paint, canvas);
        QuoteFormat.drawNonEmpty(upStr, rightAlignX(priceRect, upStr), drawRect.top
                + height / 4 + lineHeight / 3, paint, canvas);
        QuoteFormat.drawNonEmpty(halfStr, rightAlignX(priceRect, halfStr), drawRect.top
                + height / 2 + lineHeight / 3, paint, canvas);
        QuoteFormat.drawNonEmpty(downStr, rightAlignX(priceRect, downStr), drawRect.top
                + height * 3 / 4 + lineHeight / 3, paint, canvas);
    }

    /**
     * The top-right label is the change of the highest price from the previous close, times
     * 100000, passed to formatPercent: previous close 1000 and max 1050 give 5000. The bottom
     * label is the same text with "-" in front, so the pair is symmetric about the previous close.
     * A non-positive previous close gives 0.
     */
    private void drawChangeRate(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        int height = drawRect.height();
        int lineHeight = QuoteFormat.textHeight(paint.getFontMetrics());

        long max = getMaxPrice();
        long preClose = data.getPreClosePrice();
        String maxStr = QuoteFormat
                .formatPercent(preClose > 0 ? (max - preClose) * 100000 / preClose
                        : 0);
        paint.setColor(0xFFFF424A);
        QuoteFormat.drawNonEmpty(maxStr, drawRect.right - paint.measureText(maxStr),
                drawRect.top + lineHeight - 4, paint, canvas);

        paint.setColor(0xFF00A93B);
        String minStr = "-" + maxStr;
        QuoteFormat.drawNonEmpty(minStr, drawRect.right - paint.measureText(minStr),
                drawRect.top + height - 2, paint, canvas);
    }

    /**
     * Paint is reset first so each drawing path starts from default paint settings; draw types not
     * listed paint nothing.
     */
    private void drawChart(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 22:
                drawMinuteLine(canvas);
                drawAxisLabels(canvas);
                drawVolumeLabels(canvas);
                break;
            case 1:
                drawIndicators(canvas);
                break;
            case 20:
            case 21:
            case 50:
                drawCandles(canvas);
                drawPriceAxis(canvas);
                if (drawType == 21) {
                    drawChangeRate(canvas);
                }
                break;
            case 23:
                drawLineChart(canvas);
                drawAxisLabels(canvas);
                drawVolumeLabels(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Distance between the first two pointers; callers use it only when at least two are down.
     */
    private float pointerSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Candle chart with overlay lines and one sub-chart, drawn for the visible range only. The
     * scale of every indicator is worked out first. A single pass over the visible points then
     * draws the overlay segments, the candle, the sub-chart for targetFooter (volume when no other
     * footer matches) and the date labels; the axis labels come last.
     */
    private void drawIndicators(Canvas canvas) {
        int firstIndex = getFirstIndex();
        int lastIndex = getLastIndex();
        int halfBar = barWidth / 2;
        int size = data.size();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        int textHeight = QuoteFormat.paintHeight(paint);
        // After the label row is removed, 6/8 of the rest is the price area and 2/8 the sub-chart
        // band at the bottom.
        int uniform = ((drawRect.height() - textHeight) * 6) / 8;
        float bottomHeight = ((drawRect.height() - textHeight) * 2) / 8;

        // volRect is rebuilt each frame to cover the sub-chart band; onTouchEvent tests taps
        // against it.
        if (volRect == null)
            volRect = new Rect();
        volRect.left = drawRect.left;
        volRect.right = drawRect.right;
        volRect.bottom = drawRect.bottom;
        int volHeight = (int) bottomHeight;
        volRect.top = volRect.bottom - volHeight;

        int maxMinInterval = getMaxSubMin();

        long[] maLine1;
        long[] maLine2;
        long[] maLine3;
        int maDays1;
        int maDays2;
        int maDays3;
        // Overlay lines are only read here, never computed, so a header whose cache is null draws
        // no overlay.
        if (IndicatorSettings.targetHeader == 0) {
            if (initAverageMap != null) {
                maLine1 = initAverageMap.get("5");
                maLine2 = initAverageMap.get("10");
                maLine3 = initAverageMap.get("30");
            } else {
                maLine1 = null;
                maLine2 = null;
                maLine3 = null;
            }
            maDays1 = Integer.parseInt(maParams[0]);
            maDays2 = Integer.parseInt(maParams[1]);
            maDays3 = Integer.parseInt(maParams[2]);
        } else if (IndicatorSettings.targetHeader == 1) {
            if (bollMap != null) {
                maLine1 = bollMap.get("midBoll");
                maLine2 = bollMap.get("upBoll");
                maLine3 = bollMap.get("lowBoll");
            } else {
                maLine1 = null;
                maLine2 = null;
                maLine3 = null;
            }
            maDays1 = Integer.parseInt(bollParams[0]);
            maDays2 = Integer.parseInt(bollParams[0]);
            maDays3 = Integer.parseInt(bollParams[0]);
        } else {
            maLine1 = null;
            maLine2 = null;
            maLine3 = null;
            maDays1 = -1;
            maDays2 = -1;
            maDays3 = -1;
        }

        float[] macdDea;
        float[] macdDiff;
        float[] macdBar;
        float macdMaxAbs;
        float macdMinAbs;
        int macdBaseY;
        // The MACD scale spans the highest and lowest of the bar, dea and diff values in view.
        if (IndicatorSettings.targetFooter == 3 && macdMap != null) {
            macdDea = macdMap.get("dea");
            macdDiff = macdMap.get("diff");
            macdBar = macdMap.get("macd");
            float[] barRange = rangeOf(macdBar, firstIndex, lastIndex);
            float[] deaRange = rangeOf(macdDea, firstIndex, lastIndex);
            float[] diffRange = rangeOf(macdDiff, firstIndex, lastIndex);
            float macdMax = Math.max(barRange[0], deaRange[0]);
            float macdMin = Math.min(barRange[1], deaRange[1]);
            macdMax = Math.max(macdMax, diffRange[0]);
            macdMin = Math.min(macdMin, diffRange[1]);
            // For max 30, min -10 and an 80 px band: 30 > 10, so the zero line sits 80 * 30 / 40 =
            // 60 px below the band's top, leaving 60 px for positive bars and 20 px for negative
            // ones.
            macdMaxAbs = Math.abs(macdMax);
            macdMinAbs = Math.abs(macdMin);
            // zero line of the MACD area, placed by the share of positive and negative range
            macdBaseY = macdMaxAbs > macdMinAbs
                    ? (int) (bottomHeight * macdMaxAbs / (macdMaxAbs + macdMinAbs)) + (drawRect.bottom - volHeight)
                    : drawRect.bottom - (int) (bottomHeight * macdMinAbs / (macdMaxAbs + macdMinAbs));
        } else {
            macdBar = null;
            macdDea = null;
            macdDiff = null;
            macdBaseY = 0;
            macdMaxAbs = 0;
            macdMinAbs = 0;
        }

        int[] rsiPrice1;
        int[] rsiPrice2;
        int[] rsiPrice3;
        if (IndicatorSettings.targetFooter == 5 && rsiMap != null) {
            rsiPrice1 = rsiMap.get("rsi6");
            rsiPrice2 = rsiMap.get("rsi12");
            rsiPrice3 = rsiMap.get("rsi24");
        } else {
            rsiPrice1 = null;
            rsiPrice2 = null;
            rsiPrice3 = null;
        }

        int[] kdjPrice1;
        int[] kdjPrice2;
        int[] kdjPrice3;
        float maxKdjMin;
        int maxKdjValue;
        // KDJ is scaled to its visible span in whole units, (max - min) / 100, so a max of 8000
        // and min of 2000 gives 60. A flat span falls back to the max itself below 100, max / 100
        // from 100 up, and 1 when that is not positive, so the divisions stay defined.
        if (IndicatorSettings.targetFooter == 4 && kdjMap != null) {
            kdjPrice1 = kdjMap.get("k");
            kdjPrice2 = kdjMap.get("d");
            kdjPrice3 = kdjMap.get("j");
            maxKdjValue = maxKdj(firstIndex, lastIndex);
            maxKdjMin = (maxKdjValue - minKdj(firstIndex, lastIndex)) / 100.0F;
            if (maxKdjMin <= 0) {
                if (maxKdjValue < 100) {
                    maxKdjMin = maxKdjValue;
                    if (maxKdjMin <= 0) {
                        maxKdjMin = 1;
                    }
                } else {
                    maxKdjMin = maxKdjValue / 100.0F;
                }
            }
        } else {
            kdjPrice1 = null;
            kdjPrice2 = null;
            kdjPrice3 = null;
            maxKdjValue = 0;
            maxKdjMin = 1;
        }

        int[] biasPrice1;
        int[] biasPrice2;
        int[] biasPrice3;
        float maxBiasMin;
        int maxBiasValue;
        // Same scale rule as KDJ, applied to the three BIAS series.
        if (IndicatorSettings.targetFooter == 6 && biasMap != null) {
            biasPrice1 = biasMap.get("bias6");
            biasPrice2 = biasMap.get("bias12");
            biasPrice3 = biasMap.get("bias24");
            maxBiasValue = maxBias(firstIndex, lastIndex);
            maxBiasMin = (maxBiasValue - minBias(firstIndex, lastIndex)) / 100.0F;
            if (maxBiasMin <= 0) {
                if (maxBiasValue < 100) {
                    maxBiasMin = maxBiasValue;
                    if (maxBiasMin <= 0) {
                        maxBiasMin = 1;
                    }
                } else {
                    maxBiasMin = maxBiasValue / 100.0F;
                }
            }
        } else {
            biasPrice1 = null;
            biasPrice2 = null;
            biasPrice3 = null;
            maxBiasValue = 0;
            maxBiasMin = 1;
        }

        // Same rule for CCI, except that a flat span with a non-positive max keeps the default of
        // 1.
        float maxCciMin = 1;
        int[] cciPrice;
        int maxCciValue;
        if (IndicatorSettings.targetFooter == 7 && cciMap != null) {
            cciPrice = cciMap.get("cci");
            maxCciValue = maxCci(firstIndex, lastIndex);
            float cciRange = (maxCciValue - minCci(firstIndex, lastIndex)) / 100.0F;
            if (cciRange <= 0) {
                if (maxCciValue < 100) {
                    float cciValue = maxCciValue;
                    if (!(cciValue <= 0)) {
                        maxCciMin = cciValue;
                    }
                } else {
                    maxCciMin = maxCciValue / 100.0F;
                }
            } else {
                maxCciMin = cciRange;
            }
        } else {
            cciPrice = null;
            maxCciValue = 0;
        }

        if (firstIndex < 0)
            firstIndex = 0;
        int diff = lastIndex - firstIndex;
        // firstIndex has just been clamped to 0, so this resets topPadding whenever the series has
        // more points than firstIndex.
        if (data.size() > firstIndex) {
            topPadding = 0;
        }
        updateLastSignal(firstIndex, lastIndex);
        int chartHeight = uniform - topPadding * 2;
        int chartTop = drawRect.top + topPadding;

        String labelTag = null;
        int lastMACD = -1;
        int lastMA = -1;
        float prevInitStartY1 = -1;
        float prevInitStartY2 = -1;
        float prevInitStartY3 = -1;
        float prevRsiVal1 = -1;
        float prevKdjVal1 = -1;
        float prevBiasVal1 = -1;
        float prevRsiVal2 = -1;
        float prevCCIVal1 = -1;
        float prevBiasVal2 = -1;
        float prevKdjVal2 = -1;
        float prevRsiVal3 = -1;
        float prevBiasVal3 = -1;
        float prevKdjVal3 = -1;
        int lastKdj = -1;
        int currDea = -1;
        int lastDea = -1;
        int currDif = -1;
        int lastBias = -1;
        int lastDif = -1;
        int lastCci = -1;
        float labelRPointLeft = -1;

        for (int i = firstIndex; i <= lastIndex; i++) {
            int xpoint = xForIndex(i);
            // base is the bottom of the price area, and a price p maps to base - (p - min) *
            // height / span. Height 300, span 100, min 1000 and close 1050 put the close 150 px
            // above base.
            int base = chartTop + chartHeight;
            long scaleHeight = chartHeight;
            long scaleRange = maxMinInterval;
            int high = base - (int) ((data.getPoint(i).getHigh() - getMinPrice()) * scaleHeight / scaleRange);
            int startY1 = base - (int) ((data.getPoint(i).getOpen() - getMinPrice()) * scaleHeight / scaleRange);
            int startY2 = base - (int) ((data.getPoint(i).getLow() - getMinPrice()) * scaleHeight / scaleRange);
            int y1 = base - (int) ((data.getPoint(i).getClose() - getMinPrice()) * scaleHeight / scaleRange);
            paint.setStrokeWidth(lineWidth);

            // Overlay points before each line's warm-up get y = -1, and the > 0 tests then skip
            // the segment into the first valid point. A flat price range draws the lines at
            // mid-height.
            if (maLine1 != null && maLine2 != null && maLine3 != null) {
                float maY1;
                if (i >= maDays1 - 1) {
                    maY1 = getMaxPrice() == getMinPrice() ? chartTop + chartHeight / 2
                            : base - (float) (maLine1[i] - getMinPrice()) * chartHeight / maxMinInterval;
                } else {
                    maY1 = -1;
                }
                float maY2;
                if (i >= maDays2 - 1) {
                    maY2 = getMaxPrice() == getMinPrice() ? chartTop + chartHeight / 2
                            : base - (float) (maLine2[i] - getMinPrice()) * chartHeight / maxMinInterval;
                } else {
                    maY2 = -1;
                }
                float maY3;
                if (i >= maDays3 - 1) {
                    maY3 = getMaxPrice() == getMinPrice() ? chartTop + chartHeight / 2
                            : base - (float) (maLine3[i] - getMinPrice()) * chartHeight / maxMinInterval;
                } else {
                    maY3 = -1;
                }
                if (prevInitStartY1 > 0) {
                    paint.setColor(ma1Color);
                    canvas.drawLine(xpoint, maY1, lastMA, prevInitStartY1, paint);
                }
                if (prevInitStartY2 > 0) {
                    paint.setColor(ma2Color);
                    canvas.drawLine(xpoint, maY2, lastMA, prevInitStartY2, paint);
                }
                if (prevInitStartY3 > 0) {
                    paint.setColor(ma3Color);
                    canvas.drawLine(xpoint, maY3, lastMA, prevInitStartY3, paint);
                }
                prevInitStartY1 = maY1;
                prevInitStartY3 = maY3;
                prevInitStartY2 = maY2;
                lastMA = xpoint;
            }

            paint.setStrokeWidth(0);
            // flag is open minus close. Below zero the close is above the open, zero means an
            // unchanged bar, and above zero the close is below the open.
            int flag = (int) (data.getPoint(i).getOpen() - data.getPoint(i)
                    .getClose());
            paint.setStyle(Paint.Style.STROKE);
            int flagClose;
            // Close above open: a filled body from close down to open, with wicks from the high to
            // the close and from the low to the open. barWidth - 2 leaves a 1 px gap on each side,
            // and a zero-height body is drawn 1 px tall.
            if (flag < 0) {
                paint.setColor(0xFFFF424A);
                paint.setStyle(Paint.Style.FILL);
                int barLeft = xpoint - halfBar + 1;
                int bodyHeight = startY1 - y1;
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(barLeft, y1, barLeft + barWidth - 2, y1 + bodyHeight, paint);
                canvas.drawLine(xpoint, high, xpoint, y1, paint);
                canvas.drawLine(xpoint, startY2, xpoint, startY1, paint);
                flagClose = -1;
            } else if (flag <= 0) {
                flagClose = (int) (data.getPoint(i).getClose() - data.getPoint(i).getPreClose());
                if (flagClose >= 0) {
                    paint.setColor(0xFFFF424A);
                } else {
                    paint.setColor(0xFF00A93B);
                }
                paint.setStyle(Paint.Style.FILL);
                float lineY = startY1 + 1;
                canvas.drawLine(xpoint - halfBar + 1, lineY, xpoint + halfBar - 1, lineY, paint);
                canvas.drawLine(xpoint, high, xpoint, startY2, paint);
            } else {
                // Close below open: the body from open down to close is drawn as an outline and
                // then filled, with wicks above the open and below the close.
                paint.setColor(0xFF00A93B);
                int barLeft = xpoint - halfBar + 1;
                int bodyHeight = y1 - startY1;
                canvas.drawRect(barLeft, startY1 + 1, barWidth + barLeft - 2,
                        (bodyHeight == 0 ? 1 : bodyHeight) + startY1, paint);
                paint.setStyle(Paint.Style.FILL);
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(barLeft, startY1, barLeft + barWidth - 2, startY1 + bodyHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(xpoint, high, xpoint, startY1, paint);
                canvas.drawLine(xpoint, startY2, xpoint, y1, paint);
                flagClose = -1;
            }

            paint.setStrokeWidth(lineWidth);
            int footer = IndicatorSettings.targetFooter;
            // RSI values carry two implied decimals, so value / 100 is a percent mapped onto
            // 0..100 of the band: 5000 is 50 and lands halfway up. Negative warm-up entries become
            // -1 and are not joined.
            if (footer == 5) {
                float value1;
                if (rsiPrice1 != null && rsiPrice1[i] >= 0) {
                    value1 = drawRect.bottom - rsiPrice1[i] / 100.0F * bottomHeight / 100.0F;
                } else {
                    value1 = -1;
                }
                if (prevRsiVal1 > 0) {
                    paint.setColor(indicatorColor1);
                    canvas.drawLine(xpoint, value1, lastMACD, prevRsiVal1, paint);
                }
                float value2;
                if (rsiPrice2 != null && rsiPrice2[i] >= 0) {
                    value2 = drawRect.bottom - rsiPrice2[i] / 100.0F * bottomHeight / 100.0F;
                } else {
                    value2 = -1;
                }
                if (prevRsiVal2 > 0) {
                    paint.setColor(indicatorColor2);
                    canvas.drawLine(xpoint, value2, lastMACD, prevRsiVal2, paint);
                }
                float value3;
                if (rsiPrice3 != null && rsiPrice3[i] >= 0) {
                    value3 = drawRect.bottom - rsiPrice3[i] / 100.0F * bottomHeight / 100.0F;
                } else {
                    value3 = -1;
                }
                if (prevRsiVal3 > 0) {
                    paint.setColor(indicatorColor3);
                    canvas.drawLine(xpoint, value3, lastMACD, prevRsiVal3, paint);
                }
                prevRsiVal1 = value1;
                lastMACD = xpoint;
                prevRsiVal2 = value2;
                prevRsiVal3 = value3;
            } else if (footer == 4) {
                // baseY puts the visible max at the band's top, and a value v sits (max - v) / 100
                // * band / span below it. With max 8000, min 2000, span 60 and an 80 px band, 2000
                // lands 80 px lower, on the bottom edge.
                float baseY = drawRect.bottom - bottomHeight + maxKdjValue / 100.0F * bottomHeight / maxKdjMin;
                float value1;
                if (kdjPrice1 != null && kdjPrice1[i] >= 0) {
                    value1 = baseY - kdjPrice1[i] / 100.0F * bottomHeight / maxKdjMin;
                } else {
                    value1 = -1;
                }
                if (prevKdjVal1 > 0) {
                    paint.setColor(indicatorColor1);
                    canvas.drawLine(xpoint, value1, lastKdj, prevKdjVal1, paint);
                } else {
                    paint.setColor(indicatorColor1);
                    canvas.drawLine(xpoint, value1 + 2, xpoint, value1 + 3, paint);
                }
                float value2;
                if (kdjPrice2 != null && kdjPrice2[i] >= 0) {
                    value2 = baseY - kdjPrice2[i] / 100.0F * bottomHeight / maxKdjMin;
                } else {
                    value2 = -1;
                }
                if (prevKdjVal2 > 0) {
                    paint.setColor(indicatorColor2);
                    canvas.drawLine(xpoint, value2, lastKdj, prevKdjVal2, paint);
                } else {
                    paint.setColor(indicatorColor2);
                    canvas.drawLine(xpoint, value2 + 2, xpoint, value2 + 3, paint);
                }
                float value3;
                if (kdjPrice3 != null) {
                    value3 = baseY - kdjPrice3[i] / 100.0F * bottomHeight / maxKdjMin;
                } else {
                    value3 = -1;
                }
                if (prevKdjVal3 > 0) {
                    paint.setColor(indicatorColor3);
                    canvas.drawLine(xpoint, value3, lastKdj, prevKdjVal3, paint);
                } else {
                    paint.setColor(indicatorColor3);
                    canvas.drawLine(xpoint, value3 + 2, xpoint, value3 + 3, paint);
                }
                lastKdj = xpoint;
                prevKdjVal3 = value3;
                prevKdjVal2 = value2;
                prevKdjVal1 = value1;
            } else if (footer == 6) {
                // Same placement as KDJ. Segments start only from index biasParams[n] on, which
                // skips the warm-up entries.
                float baseY = drawRect.bottom - bottomHeight + maxBiasValue / 100.0F * bottomHeight / maxBiasMin;
                float value1;
                if (biasPrice1 != null) {
                    value1 = baseY - biasPrice1[i] / 100.0F * bottomHeight / maxBiasMin;
                } else {
                    value1 = -1;
                }
                if (i >= Integer.valueOf(biasParams[0]).intValue()) {
                    if (prevBiasVal1 > 0) {
                        paint.setColor(indicatorColor1);
                        canvas.drawLine(xpoint, value1, lastBias, prevBiasVal1, paint);
                    } else {
                        paint.setColor(indicatorColor1);
                        canvas.drawLine(xpoint, value1 + 2, xpoint, value1 + 3, paint);
                    }
                }
                float value2;
                if (biasPrice2 != null) {
                    value2 = baseY - biasPrice2[i] / 100.0F * bottomHeight / maxBiasMin;
                } else {
                    value2 = -1;
                }
                if (i >= Integer.valueOf(biasParams[1]).intValue()) {
                    if (prevBiasVal2 > 0) {
                        paint.setColor(indicatorColor2);
                        canvas.drawLine(xpoint, value2, lastBias, prevBiasVal2, paint);
                    } else {
                        paint.setColor(indicatorColor2);
                        canvas.drawLine(xpoint, value2 + 2, xpoint, value2 + 3, paint);
                    }
                }
                float value3;
                if (biasPrice3 != null) {
                    value3 = baseY - biasPrice3[i] / 100.0F * bottomHeight / maxBiasMin;
                } else {
                    value3 = -1;
                }
                if (i >= Integer.valueOf(biasParams[2]).intValue()) {
                    if (prevBiasVal3 > 0) {
                        paint.setColor(indicatorColor3);
                        canvas.drawLine(xpoint, value3, lastBias, prevBiasVal3, paint);
                    } else {
                        paint.setColor(indicatorColor3);
                        canvas.drawLine(xpoint, value3 + 2, xpoint, value3 + 3, paint);
                    }
                }
                lastBias = xpoint;
                prevBiasVal3 = value3;
                prevBiasVal2 = value2;
                prevBiasVal1 = value1;
            } else if (footer == 7) {
                // Same placement for CCI; nothing is drawn before index cciParams[0].
                float baseY = drawRect.bottom - bottomHeight + maxCciValue / 100.0F * bottomHeight / maxCciMin;
                int ccinum = Integer.valueOf(cciParams[0]);
                float value1;
                if (cciPrice != null) {
                    value1 = baseY - cciPrice[i] / 100.0F * bottomHeight / maxCciMin;
                } else {
                    value1 = -1;
                }
                if (i >= ccinum) {
                    if (prevCCIVal1 > 0) {
                        paint.setColor(indicatorColor1);
                        canvas.drawLine(xpoint, value1, lastCci, prevCCIVal1, paint);
                    } else {
                        paint.setColor(indicatorColor1);
                        canvas.drawLine(xpoint, value1 + 2, xpoint, value1 + 3, paint);
                    }
                }
                lastCci = xpoint;
                prevCCIVal1 = value1;
            } else if (footer == 3) {
                paint.setColor(QuoteFormat.signedIntColor(Math.round(macdBar[i])));
                float macdX = xpoint;
                float macdRange = macdMaxAbs + macdMinAbs;
                canvas.drawLine(macdX, macdBaseY, macdX,
                        macdBaseY - (int) (macdBar[i] * bottomHeight / macdRange), paint);
                int macdLine2 = macdBaseY - (int) (macdDea[i] * bottomHeight / macdRange);
                int prevDeaY = currDea;
                currDea = macdLine2;
                if (prevDeaY > 0) {
                    paint.setColor(indicatorColor2);
                    canvas.drawLine(macdX, macdLine2, lastDea, prevDeaY, paint);
                }
                int macdLine3 = macdBaseY - (int) (macdDiff[i] * bottomHeight / macdRange);
                if (currDif > 0) {
                    paint.setColor(indicatorColor1);
                    canvas.drawLine(macdX, macdLine3, lastDif, currDif, paint);
                }
                lastDea = xpoint;
                currDif = macdLine3;
                lastDif = lastDea;
            } else {
                // Volume bars are scaled to the window's largest volume, and no bar is drawn when
                // that is not positive. Bar colour and shape follow the candle's flag, and
                // unchanged bars use flagClose.
                long curPrice = getVoltotalMaxPrice();
                if (curPrice <= 0) {
                    curPrice = 0;
                }
                if (curPrice > 0) {
                    int volLine = drawRect.bottom - (int) (data.getPoint(i).getVolume() * bottomHeight / curPrice);
                    paint.setStrokeWidth(0);
                    if (flag > 0) {
                        paint.setColor(0xFF00A93B);
                        paint.setStyle(Paint.Style.FILL);
                        int barLeft = xpoint - halfBar;
                        canvas.drawRect(barLeft, volLine, barLeft + 1 + barWidth - 2, drawRect.bottom, paint);
                    } else if (flag < 0) {
                        paint.setColor(0xFFFF424A);
                        paint.setStyle(Paint.Style.FILL);
                        int barLeft = xpoint - halfBar + 1;
                        volLine++;
                        canvas.drawRect(barLeft, volLine, barLeft + barWidth - 3, drawRect.bottom, paint);
                    } else {
                        if (flagClose >= 0) {
                            paint.setColor(0xFFFF424A);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(0xFF00A93B);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        int barLeft = xpoint - halfBar + 1;
                        canvas.drawRect(barLeft, volLine, barLeft + barWidth - 2, drawRect.bottom, paint);
                    }
                }
            }

            // date labels at the edges and quarter points of the visible range
            if (i == firstIndex || i == firstIndex + diff / 4 || i == firstIndex + diff / 2
                    || i == firstIndex + diff * 3 / 4 || i == lastIndex) {
                // Inner labels at the quarter points need at least 20 points; with fewer, the rest
                // of this iteration is skipped. Otherwise a dashed vertical line marks them
                // through the price area.
                if (i != firstIndex && i != lastIndex) {
                    if (size < 20) {
                        continue;
                    }
                    drawDashedLine(xpoint - 1, drawRect.top, xpoint - 1,
                            drawRect.top + uniform, canvas);
                }
                // The last label is drawn only with at least 20 points; the first one always.
                if (i != lastIndex || size >= 20) {
                    paint.setStrokeWidth(0);
                    paint.setColor(axisColor);
                    paint.setStyle(Paint.Style.FILL);
                    int labelY = drawRect.top + uniform + QuoteFormat.paintHeight(paint) - 5;
                    String labelStr = QuoteFormat.formatDateWithContext(data.getPoint(i)
                                    .getTimeLabel(), QuoteTypeMapper.currentType(), "/",
                            labelTag);
                    float labelRPoint;
                    if (i == firstIndex) {
                        labelRPoint = drawRect.left;
                    } else if (i == lastIndex) {
                        labelRPoint = drawRect.right
                                - paint.measureText(labelStr);
                    } else {
                        labelRPoint = xpoint - 1
                                - paint.measureText(labelStr) / 2.0F;
                    }
                    // A label is drawn only if it starts right of where the previous one ended, so
                    // labels never overlap. labelTag hands the previous label's time to
                    // formatDateWithContext.
                    if (labelRPoint > labelRPointLeft) {
                        QuoteFormat.drawNonEmpty(labelStr, labelRPoint, labelY, paint, canvas);
                        labelTag = data.getPoint(i).getTimeLabel();
                        labelRPointLeft = labelRPoint + paint.measureText(labelStr);
                    }
                }
            }
        }

        // startIndex is negative only after scrollTo let the window pass the first bar; the text
        // left of the first candle depends on pullKLine. priceRect is then painted over before the
        // price labels are drawn into it.
        if (horizontalScroll) {
            if (startIndex < 0) {
                if (!pullKLine) {
                    canvas.drawText(loadingText,
                            xForIndex(firstIndex) - paint.measureText(loadingText),
                            drawRect.top + uniform / 2, paint);
                } else {
                    canvas.drawText(loadingDataText,
                            xForIndex(firstIndex) - paint.measureText(loadingDataText),
                            drawRect.top + uniform / 2, paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(priceRect, paint);
        }
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long max = getMaxPrice();
        long min = getMinPrice();
        int lineHeight = QuoteFormat.textHeight(paint.getFontMetrics());
        paint.setColor(axisColor);
        // The window's max and min are left-aligned in priceRect, at the top and at the bottom of
        // the price area.
        String maxStr = QuoteFormat.formatFixed(max, data.getDecimalDigits());
        QuoteFormat.drawNonEmpty(maxStr, leftAlignX(priceRect, maxStr),
                drawRect.top + lineHeight - 6, paint, canvas);
        paint.setColor(axisColor);
        String minStr = QuoteFormat.formatFixed(min, data.getDecimalDigits());
        QuoteFormat.drawNonEmpty(minStr, leftAlignX(priceRect, minStr),
                drawRect.top + uniform, paint, canvas);
        // With the volume sub-chart selected, the volume scale is drawn as well. For types
        // KlineType.isAdjustable rejects, the scale is first divided by 100 and
        // QuoteFormat.roundingDigit(volMax / 10) is added.
        if (IndicatorSettings.targetFooter == 2) {
            paint.setColor(axisColor);
            long volMax = getVoltotalMaxPrice();
            if (!KlineType.isAdjustable(data.getDataType())) {
                volMax = volMax / 100 + QuoteFormat.roundingDigit(volMax / 10);
            }

            String volStr = QuoteFormat.formatLargeNumber(volMax);
            // A "万" or "亿" suffix from formatLargeNumber is moved out of the number onto its own
            // line at the band's bottom; without either suffix the unit line shows "0".
            String unit = "万";
            if (volStr.contains(unit)) {
                volStr = volStr.replace("万", "");
            } else if (volStr.contains("亿")) {
                volStr = volStr.replace("亿", "");
                unit = "亿";
            } else {
                unit = "0";
            }

            QuoteFormat.drawNonEmpty(volStr, leftAlignX(priceRect, volStr),
                    drawRect.bottom - bottomHeight + lineHeight - 4.0F, paint,
                    canvas);
            QuoteFormat.drawNonEmpty(unit, leftAlignX(priceRect, unit), drawRect.bottom - 2,
                    paint, canvas);
        }
    }

    /**
     * Intraday minute chart with the same 6/8 price and 2/8 volume split as drawLineChart. It
     * draws one continuous line across the series and no time labels.
     */
    private void drawMinuteLine(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(lineColor);

        paint.setTextSize(textSize);

        int textHeight = QuoteFormat.paintHeight(paint);

        int uniform = ((drawRect.height() - textHeight) * 6) / 8;
        int bottomHeight = ((drawRect.height() - textHeight) * 2) / 8;
        long max = getMaxPrice();
        long min = getMinPrice();
        int maxMinInterval = getMaxSubMin();

        fillPaint = getRTLinearPaint();
        int prevX = -1, prevStartY = -1, prevvalY = -1;

        for (int j = 0; j < data.size(); j++) {
            paint.setAntiAlias(true);
            int x = xForIndex(j);

            // A flat range puts every close at mid-height.
            long value = max == min ? uniform / 2
                    : (data.getPoint(j).getClose() - min) * uniform
                    / (maxMinInterval);
            int start = drawRect.top + uniform - (int) value;

            if (prevX > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(lineColor);
                canvas.drawLine(x, start, prevStartY, prevX, paint);
            }

            // Shades the quad between the segment and the price area's bottom, shifted 1 px right
            // and down, using the shared path.
            if (fillPaint != null && prevX > 0) {
                Path fillPath = getRtPath();
                fillPath.moveTo(prevStartY + 1, prevX + 1);
                fillPath.lineTo(x + 1, start + 1);
                fillPath.lineTo(x + 1, drawRect.top + uniform);
                fillPath.lineTo(prevStartY + 1, drawRect.top + uniform);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }

            // getAmount() is drawn as the average line. For types KlineType.isRestricted rejects
            // it is on a tenfold scale, handled by subtracting min * 10 and dividing the height by
            // 10.
            long tickDiffer = data.getPoint(j).getAmount();

            if (showAverage && tickDiffer > 0) {
                String fundType = data.getDataType();
                long tickDif;
                long valTmp;
                if (!KlineType.isRestricted(fundType)) {
                    tickDif = (tickDiffer - getMinPrice() * 10);
                    tickDif = tickDif < 0 && tickDiffer > 0 ? 0 : tickDif;
                    valTmp = tickDif * uniform / (maxMinInterval);
                } else {
                    tickDif = (tickDiffer - getMinPrice());
                    tickDif = tickDif < 0 && tickDiffer > 0 ? 0 : tickDif;
                    valTmp = tickDif * uniform / (maxMinInterval);
                }
                int valY;
                if (!KlineType.isRestricted(fundType)) {
                    valY = drawRect.top + (int) (uniform - valTmp / 10);
                } else {
                    valY = drawRect.top + (int) (uniform - valTmp);
                }

                if (prevvalY > 0) {
                    if (valY > 0 && valY < drawRect.top)
                        valY = drawRect.top;
                    // Clamps the stored previous y in place, so later segments also start from the
                    // top edge.
                    if (prevvalY < drawRect.top)
                        prevvalY = drawRect.top;
                    paint.setColor(riseColor);
                    canvas.drawLine(x, valY, prevStartY, prevvalY, paint);
                }
                prevvalY = valY;
            }
            // Volume tick colour comes from the change in close, measured against
            // getPreClosePrice() for the first point.
            paint.setStrokeWidth(0);
            if (j == 0)
                paint.setColor(QuoteFormat.intColor((int) (data.getPoint(j)
                        .getClose() - data.getPreClosePrice())));
            else
                paint.setColor(QuoteFormat.intColor((int) (data.getPoint(j)
                        .getClose() - data.getPoint(j - 1).getClose())));
            long volume = data.getPoint(j).getVolume();
            if (volume > 0) {
                // Volume ticks fill the 2/8 band in proportion to the scale from
                // getVoltotalMaxPrice.
                float valY = drawRect.bottom - (float) volume * bottomHeight
                        / getVoltotalMaxPrice();
                if (data.getDataType().equals("8")) {
                    int bottom = drawRect.bottom;
                    if ((bottom - valY) < BAR_WIDTH_2) {
                        bottom -= BAR_WIDTH_2;
                        valY = bottom;
                    }
                }
                canvas.drawLine(x, valY, x, drawRect.bottom, paint);
            }

            prevStartY = x;
            prevX = start;
        }
    }

    /**
     * Series passed to the listener for the selected footer; volume (2) and unknown values give
     * null.
     */
    private Map<String, ?> getIndicatorMap() {
        if (IndicatorSettings.targetFooter == 3) {
            return macdMap;
        } else if (IndicatorSettings.targetFooter == 5) {
            return rsiMap;
        } else if (IndicatorSettings.targetFooter == 4) {
            return kdjMap;
        } else if (IndicatorSettings.targetFooter == 6) {
            return biasMap;
        } else if (IndicatorSettings.targetFooter == 7) {
            return cciMap;
        } else {
            return null;
        }
    }

    /**
     * Draws left-aligned labels in priceRect: the high at the top and the low at the bottom of the
     * price area, then the volume scale and its unit at the top and bottom of the volume band.
     */
    private void drawAxisLabels(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        long max = getMaxPrice();
        long min = getMinPrice();

        int textHeight = QuoteFormat.paintHeight(paint);
        int linearHeight = (drawRect.height() - textHeight);
        int uniform = (linearHeight * 6) / 8;
        int bottomHeight = (linearHeight * 2) / 8;

        int lineHeight = QuoteFormat.textHeight(paint.getFontMetrics());
        paint.setColor(0xFFFF424A);
        String maxStr = QuoteFormat.formatFixed(max, data.getDecimalDigits());
        QuoteFormat.drawNonEmpty(maxStr, leftAlignX(priceRect, maxStr),
                drawRect.top + lineHeight - 6, paint, canvas);

        paint.setColor(0xFF00A93B);
        maxStr = QuoteFormat.formatFixed(min, data.getDecimalDigits());
        QuoteFormat.drawNonEmpty(maxStr, leftAlignX(priceRect, maxStr), drawRect.top
                + uniform, paint, canvas);
        paint.setColor(axisColor);
        long volMax = getVoltotalMaxPrice();
        // Types KlineType.isAdjustable rejects divide the scale by 100 and add
        // QuoteFormat.roundingDigit(volMax / 10).
        if (!KlineType.isAdjustable(data.getDataType())) {
            volMax = volMax / 100 + QuoteFormat.roundingDigit(volMax / 10);
        }

        String volStr = QuoteFormat.formatLargeNumber(volMax);
        String unit = "万";
        if (volStr.contains(unit)) {
            volStr = volStr.replace("万", "");
        } else if (volStr.contains("亿")) {
            volStr = volStr.replace("亿", "");
            unit = "亿";
        } else {
            unit = "0";
        }

        QuoteFormat.drawNonEmpty(volStr, leftAlignX(priceRect, volStr), drawRect.bottom
                - bottomHeight + lineHeight - 6, paint, canvas);
        QuoteFormat.drawNonEmpty(unit, leftAlignX(priceRect, unit), drawRect.bottom - 2,
                paint, canvas);
    }

    /**
     * Overlay map for the current header: averages (0), Bollinger bands (1), null otherwise.
     */
    private Map<String, ?> getMaMap() {
        if (IndicatorSettings.targetHeader == 0) {
            return initAverageMap;
        } else if (IndicatorSettings.targetHeader == 1) {
            return bollMap;
        } else {
            return null;
        }
    }

    /**
     * Draws the percent change of the highest price from the previous close at the top right of
     * the price area, and the same text with "-" at its bottom. Previous close 1000 and max 1050
     * give 5000 into formatPercent.
     */
    private void drawVolumeLabels(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        long max = getMaxPrice();

        int volRange = getMaxSubMin() / 6;
        long preClose = data.getPreClosePrice();

        int textHeight = QuoteFormat.paintHeight(paint);
        int linearHeight = (drawRect.height() - textHeight);
        int uniform = (linearHeight * 6) / 8;

        int lineHeight = QuoteFormat.textHeight(paint.getFontMetrics());
        paint.setColor(0xFFFF424A);

        String maxStr = QuoteFormat
                .formatPercent(preClose > 0 ? (max - preClose) * 100000 / preClose
                        : 0);
        QuoteFormat.drawNonEmpty(maxStr, drawRect.right - paint.measureText(maxStr),
                drawRect.top + lineHeight - 4, paint, canvas);
        paint.setColor(0xFF00A93B);
        String volStr = "-" + maxStr;
        QuoteFormat.drawNonEmpty(volStr, drawRect.right - paint.measureText(volStr),
                drawRect.top + uniform - 2, paint, canvas);
    }

    /**
     * Returns the same zone codes as hitZoneAt.
     */
    private int hitZone(int x, int y) {
        return hitZoneAt(x, y);
    }

    /**
     * KDJ from closes, with rolling lows and highs over day points; the first day points use
     * everything seen since the start. RSV = (close - low) / (high - low) * 10000, computed with
     * one extra digit that is removed by dividing by 10 and adding QuoteFormat.roundingDigit of
     * the unscaled value. K and D are weighted running means and J = 3K - 2D; all three start at
     * the first RSV. A cached kdjMap is returned as is.
     */
    public Map<String, int[]> getKdjData(int day) {

        if (data == null || data.size() == 0)
            return null;
        if (kdjMap != null) {
            return kdjMap;
        }
        long[] closing = new long[data.size()];
        long[] l1min6Lines = new long[data.size()];
        long[] l1max6Lines = new long[data.size()];

        long min6k = -1;
        long max6k = -1;
        for (int i = 0; i < data.size(); i++) {

            closing[i] = data.getPoint(i).getClose();
            long min = data.getPoint(i).getLow();
            long max = data.getPoint(i).getHigh();
            if (i < day) {
                if (min6k < 0) {
                    min6k = min;
                    max6k = max;
                } else {
                    if (min < min6k) {
                        min6k = min;
                    }
                    if (max > max6k) {
                        max6k = max;
                    }
                }
            } else {
                max6k = -1;
                min6k = -1;
                // For each full window the extremes are rebuilt from scratch. The first point sets
                // both, and later points lower the low and raise the high; continue skips the high
                // update when the value is not larger.
                for (int l2max6 = i - day + 1; l2max6 <= i; l2max6++) {
                    min = data.getPoint(l2max6).getLow();
                    max = data.getPoint(l2max6).getHigh();
                    if (min6k < 0) {
                        min6k = min;
                    } else {
                        if (min < min6k) {
                            min6k = min;
                        }
                        if (max <= max6k) {
                            continue;
                        }
                    }
                    max6k = max;
                }
            }
            l1min6Lines[i] = min6k;
            l1max6Lines[i] = max6k;
        }

        long[] rsvData = new long[data.size()];
        int[] k = new int[data.size()];
        int[] d = new int[data.size()];
        int[] j = new int[data.size()];

        int kdjMA1 = Integer.valueOf(kdjParams[1]);
        int kdjMA2 = Integer.valueOf(kdjParams[2]);
        for (int i = 0; i < data.size(); i++) {
            long l1max6 = l1max6Lines[i] - l1min6Lines[i];
            // A flat range divides by 1, so RSV becomes 0 rather than failing.
            l1max6 = l1max6 == 0 ? 1 : l1max6;

            long rsvLine = (closing[i] - l1min6Lines[i]) * 100l * 100l * 10l / l1max6;
            rsvData[i] = rsvLine / 10 + QuoteFormat.roundingDigit(rsvLine);

            if (i > 0) {
                // K = ((n1 - 1) * prevK + RSV) / n1, with each part computed at ten times scale
                // and reduced by /10 plus roundingDigit. n1 = 3, prevK 5000 and RSV 8000 give
                // 33333 and 26666, i.e. 3333 + 2666 before the roundingDigit terms. D applies the
                // same rule to K with n2.
                int k_i = (kdjMA1 - 1) * k[i - 1] * 10 / kdjMA1;
                int k_rsv = (int) (rsvData[i] * 10 / kdjMA1);
                k[i] = k_i / 10 + QuoteFormat.roundingDigit(k_i) + (k_rsv / 10 + QuoteFormat.roundingDigit(k_rsv));

                int d_i = (kdjMA2 - 1) * d[i - 1] * 10 / kdjMA2;
                int d_k = k[i] * 10 / kdjMA2;
                d[i] = d_i / 10 + QuoteFormat.roundingDigit(d_i) + (d_k / 10 + QuoteFormat.roundingDigit(d_k));
                j[i] = k[i] * 3 - d[i] * 2;
            } else {
                k[i] = (int) rsvData[i];
                d[i] = (int) rsvData[i];
                j[i] = (int) rsvData[i];
            }
        }

        Map<String, int[]> kdj = new HashMap<String, int[]>();
        kdj.put("k", k);
        kdj.put("d", d);
        kdj.put("j", j);
        return kdj;
    }

    /**
     * Candle mode returns 0 for the price area (below the top and above 6/8 of the height less
     * 25), 1 for the sub-chart band (the bottom 2/8 of the height less 25), and -1 elsewhere.
     * Other modes return 0 anywhere inside drawRect.
     */
    public int hitZoneAt(int x, int y) {
        if (drawType == 1) {
            if (drawRect.contains(x, y)) {
                if (drawRect.top < y && y < drawRect.top + (drawRect.height() - 25) * 6 / 8)
                    return 0;
                if (drawRect.bottom > y && y > drawRect.bottom - (drawRect.height() - 25) * 2 / 8)
                    return 1;
            }
            return -1;
        }
        if (drawRect.contains(x, y))
            return 0;
        return -1;
    }

    /**
     * On move and up, a drag whose vertical travel since touch-down exceeds its horizontal travel
     * by more than 100 px hides the cross-hair and lets the parent intercept; the event is not
     * delivered here (dx 20 and dy 150 give 130). Any other such event forbids the parent from
     * intercepting, keeping horizontal gestures in this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            float currentX = touchStartX - event.getX();
            float currentY = touchStartY - event.getY();

            if ((Math.abs(currentY) - Math.abs(currentX)) > 100) {
                resetIndexLines();
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isDrawIndexLine() {
        return drawIndexLine;
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRect2;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * First index to draw: the later of startIndex and the index under drawRect's left edge. It is
     * negative when startIndex is negative in candle mode.
     */
    public int getFirstIndex() {
        return Math.max(xToIndex(drawRect.left),
                startIndex);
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

    public Rect getTargetRect() {
        return targetRect;
    }

    public Rect getTopTargetRect() {
        return topTargetRect;
    }

    public Rect getTopTargetRect_() {
        return topTargetRect2;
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

    public boolean isShowAverageLine() {
        return showAverage;
    }

    /**
     * Triggers a redraw so the new setting applies.
     */
    public void setShowFontMetrics(boolean showFontMetrics) {
        this.showFontMetrics = showFontMetrics;
        this.invalidate();
    }

    /**
     * Clamps posi into the series; selecting the current index again only shows the cross-hair. In
     * candle mode a target past the window's end shifts the window forward half a screen, capped
     * at the newest bar, and a target before it shifts the window back half a screen, floored at
     * 0: count 50, start 0 and posi 60 give start 25. Other modes accept the index only when its
     * point has a time label.
     */
    public void selectIndex(int posi) {
        if (data == null) {
            return;
        }
        if (posi > data.size() - 1) {
            posi = data.size() - 1;
        } else if (posi < 0) {
            posi = 0;
        }
        if (posi == indexPosi) {
            setDrawIndexLine(true);
            return;
        }
        if (drawType == 1) {
            int count = visibleCount;
            int start = startIndex;
            if (posi - count + 1 > start) {
                startIndex = start + count / 2;
                if (startIndex > data.size() - visibleCount) {
                    startIndex = data.size() - visibleCount;
                }
                recomputeRange();
            } else if (posi < start) {
                startIndex = start - count / 2;
                if (startIndex < 0)
                    startIndex = 0;
                recomputeRange();
            }
            indexPosi = posi;
        } else if (data.getPoint(posi).getTimeLabel() != null
                && data.getPoint(posi) != null) {
            indexPosi = posi;
        }
        setDrawIndexLine(true);
    }

    /**
     * Candle mode without the cross-hair pans by whole bars. The offset is measured from the drag
     * start as (x - startX) / barWidth, and only its change since the last call is applied.
     * barWidth 8 and a drag from 100 to 125 give 3, so startIndex drops by 3 and older bars come
     * into view. It is floored at 0 unless a pull is under way. Otherwise the cross-hair moves to
     * the index under (x, y).
     */
    public void scrollTo(int startX, int startY, int x, int y) {
        if (drawType == 1 && !isDrawIndexLine()) {

            // A new start x means a new drag, so the applied offset restarts at 0.
            if (lastTouchX != startX) {
                lastTouchX = startX;
                lastXOffset = 0;
            }
            int currentXOffset = (x - startX) / barWidth;
            if (currentXOffset == lastXOffset) {
                return;
            }
            startIndex -= currentXOffset - lastXOffset;
            lastXOffset = currentXOffset;
            if (startIndex > data.size() - visibleCount) {
                startIndex = data.size() - visibleCount;
            }
            if (startIndex < 0 && !pullKLine)
                startIndex = 0;
            recomputeRange();
            if (data != null && data.size() >= 1) {
                indexPosi = data.size() - 1;
            }
            invalidate();
        } else {
            int posi = indexAt(x, y);
            if (posi > -1)
                selectIndex(posi);
        }
    }

    /**
     * In candle mode, changes barWidth by one stepWidth per call; a positive factor widens the
     * bars. Steps outside minWidth..maxWidth are refused, as is a step after which all data would
     * fit inside drawRect. The window is then recentred on the selected index: width 400 and
     * barWidth 10 give visibleCount 40, index 99 gives start 80, and 100 points cap it at 100 - 40
     * = 60.
     */
    public void zoom(int factor) {
        if (data == null) {
            return;
        }
        if (drawType == 1) {
            if (barWidth + stepWidth * factor < minWidth
                    || barWidth + stepWidth * factor > maxWidth)
                return;
            if (barWidth + stepWidth * factor == minWidth)
                zoomState = STATE_MIN_ZOOM_OUT;
            else if (barWidth + stepWidth * factor == maxWidth)
                zoomState = STATE_MAX_ZOOM_IN;
            else
                zoomState = STATE_CONTROL;

            barWidth += stepWidth * factor;

            if (data.size() * barWidth <= drawRect.width()) {
                barWidth -= stepWidth * factor;
                return;
            }

            visibleCount = drawRect.width() / barWidth;

            startIndex = indexPosi - visibleCount / 2 + 1;
            if (startIndex > data.size() - visibleCount) {
                startIndex = data.size() - visibleCount;
            }
            if (startIndex < 0)
                startIndex = 0;
            recomputeRange();
            invalidate();
        }
    }

    public void setAvgLineFlag(boolean avgLineFlag) {
        this.avgLineFlag = avgLineFlag;
    }

    /**
     * Series index under (x, y), or -1 without data or outside drawRect.
     */
    public int indexAt(int x, int y) {
        int posi = -1;
        if (data == null)
            return posi;
        if (drawRect.contains(x, y)) {
            posi = xToIndex(x);
        }
        return posi;
    }

    /**
     * Nothing is drawn without data. An exception from a drawing path is printed, and the frame
     * keeps whatever was drawn before it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null && data.size() > 0) {
            try {
                drawChart(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                         int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Overrides the measured size with measureSize's results, so an UNSPECIFIED spec measures 0.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, 1);
        int height = measureSize(heightMeasureSpec, 2);
        setMeasuredDimension(width, height);
    }

    /**
     * On release the cross-hair is hidden. In candle mode a release inside volRect switches the
     * indicator, unless longPressActive is set and the finger moved horizontally, in which case
     * the flag is cleared instead. The gesture detector then sees the event. If it does not
     * consume it, a second finger going down records the pinch start, a two-finger move zooms, and
     * a one-finger move inside a hit zone with the cross-hair shown drags it. Always returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (MotionEvent.ACTION_UP == action) {
            resetIndexLines();

            if (longPressActive && Math.abs(touchStartX - event.getX()) != 0.0F) {
                longPressActive = false;
            } else if (drawType == 1) {
                // tapping the sub-chart area switches to the next indicator
                if (volRect != null
                        && volRect.contains((int) event.getX(), (int) event.getY())) {
                    toggleTarget();
                }
            }
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchDist = pointerSpan(event);
                this.midPoint.set((int) (event.getX(0) + event.getX(1)) / 2,
                        (int) (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    handlePinch(event);
                } else if (isDrawIndexLine() && hitZone((int) event.getX(), (int) event.getY()) >= 0) {
                    longPressActive = true;
                    // The cross-hair is shown here, so scrollTo takes its selection branch, and
                    // the -1 start coordinates never reach the panning code.
                    scrollInternal(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Returns the view to an empty state. Draw type -1 draws nothing, the selection and window are
     * cleared, and barWidth goes back to the resource default. The cached average, BOLL, MACD,
     * RSI, KDJ, BIAS and CCI maps, the data and the shared fill paint are dropped, and showAverage
     * becomes true. System.gc only requests a collection.
     */
    public void resetState() {
        this.drawType = -1;
        this.paint.reset();
        this.indexPosi = -1;
        this.drawIndexLine = false;
        this.showAverage = true;
        this.startIndex = 0;
        barWidth = getResources()
                .getDimensionPixelOffset(
                        R.dimen.kl_width);
        this.visibleCount = 0;
        pinchDist = 1;
        pinchBase = 1;
        if (initAverageMap != null) {
            initAverageMap.clear();
            initAverageMap = null;
        }
        if (bollMap != null) {
            bollMap.clear();
            bollMap = null;
        }
        if (macdMap != null) {
            macdMap.clear();
            macdMap = null;
        }
        if (rsiMap != null) {
            rsiMap.clear();
            rsiMap = null;
        }
        if (kdjMap != null) {
            kdjMap.clear();
            kdjMap = null;
        }
        if (biasMap != null) {
            biasMap.clear();
            biasMap = null;
        }
        if (cciMap != null) {
            cciMap.clear();
            cciMap = null;
        }
        if (data != null) {
            data = null;
        }

        this.lastXOffset = 0;
        this.lastTouchX = -1;

        fillPaint = null;
        System.gc();
    }

    /**
     * Forces getRTLinearPaint to rebuild the shared gradient, which is needed for the fill to
     * follow a changed drawRect.
     */
    public void clearLinearPaint() {
        fillPaint = null;
    }

    /**
     * Scales barWidth by sf around index posi in candle mode; -1 means the index under drawRect's
     * centre, and an index past the data falls back to the selection. The width is truncated and
     * kept between minWidth and drawRect.width() / 15, so at least 15 bars stay visible: width
     * 600, barWidth 20 and sf 3 give 60, capped at 40. An unchanged width returns early; otherwise
     * the window is centred on posi and clamped as in zoom.
     */
    public void zoomAt(int posi, float sf) {
        if (data == null) {
            return;
        }
        if (drawType == 1) {
            if (posi == -1) {
                posi = xToIndex(drawRect.centerX());
            }
            if (posi > data.size() - 1) {
                posi = indexPosi;
            }
            int curBarWidth = (int) (barWidth * sf);
            if (curBarWidth < minWidth) {
                curBarWidth = minWidth;
            }
            if (curBarWidth > drawRect.width() / 15) {
                curBarWidth = drawRect.width() / 15;
            }
            if (barWidth == curBarWidth) {
                return;
            }

            barWidth = curBarWidth;
            visibleCount = drawRect.width() / barWidth;
            startIndex = posi - visibleCount / 2 + 1;
            if (startIndex > data.size() - visibleCount) {
                startIndex = data.size() - visibleCount;
            }
            if (startIndex < 0)
                startIndex = 0;
            recomputeRange();
            invalidate();
        }
    }

    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
    }

    /**
     * Hiding the cross-hair moves the selection to the last point; either way refreshIndex reports
     * the new state to the listener.
     */
    public void setDrawIndexLine(boolean drawIndexLine) {
        this.drawIndexLine = drawIndexLine;
        if (!drawIndexLine) {
            if (data != null && data.size() >= 1) {
                indexPosi = data.size() - 1;
            }
        }
        refreshIndex();
    }

    /**
     * Computes the overlay for header 0 (averages) or 1 (Bollinger) once, taking its parameters
     * from IndicatorSettings.settings. It then resets the window to the newest bars and notifies
     * the listener. IndicatorSettings.targetHeader is not changed here, yet recomputeRange and
     * getMaMap read it, so it must already match the index. indexListener must be set.
     */
    public void setDrawMainTarget(int MainTargetIndex) {

        if (MainTargetIndex == 0) {
            if (initAverageMap == null) {
                maParams = IndicatorSettings.settings.get(0);
                initAverageMap = getInitAverageData();
            }
        } else if (MainTargetIndex == 1) {
            if (bollMap == null) {
                bollParams = IndicatorSettings.settings.get(1);
                bollMap = getBollData();
            }
        }
        recalcWindow();
        indexListener.updateTargets(getMaMap(), getIndicatorMap(), indexPosi, drawType, data);
        invalidate();
    }

    /**
     * Stores the footer index in the static IndicatorSettings.targetFooter, which every instance
     * shares, and computes that indicator once from IndicatorSettings.settings; volume (2) needs
     * no series. The listener receives the new maps, so indexListener must be set.
     */
    public void setDrawTarget(int targetIndex) {
        IndicatorSettings.targetFooter = targetIndex;

        if (targetIndex == 3) {
            if (macdMap == null) {
                macdParams = IndicatorSettings.settings.get(3);
                macdMap = getInitMacdData();
            }
        }
        if (targetIndex == 4) {
            if (kdjMap == null) {
                kdjParams = IndicatorSettings.settings.get(4);
                int kdjNum = Integer.parseInt(kdjParams[0]);
                kdjMap = getKdjData(kdjNum);
            }
        }
        if (targetIndex == 5) {
            if (rsiMap == null) {
                rsiParams = IndicatorSettings.settings.get(5);
                rsiMap = getRSIData();
            }
        }

        if (targetIndex == 6) {
            if (biasMap == null) {
                biasParams = IndicatorSettings.settings.get(6);
                biasMap = getBias();
            }
        }

        if (targetIndex == 7) {
            if (cciMap == null) {
                cciParams = IndicatorSettings.settings.get(7);
                int cciNum = Integer.parseInt(cciParams[0]);
                cciMap = getCciData(cciNum);
            }
        }

        invalidate();
        indexListener.updateTargets(getMaMap(), getIndicatorMap(), indexPosi, drawType, data);
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    public void setFundType(int type) {
        this.fundType = type;
    }

    /**
     * The flag is also forwarded to the listener, which must be set.
     */
    public void setHorizontalBoo(boolean horizontalBoo) {
        this.horizontalScroll = horizontalBoo;
        indexListener.setHorizontalBoo(horizontalBoo);
    }

    public void setIndexPosi(int h) {
        this.indexPosi = h;
    }

    public void setIsShowAverageLine(boolean isShowAverageLine) {
        if (this.showAverage && isShowAverageLine) {
            return;
        }
        this.showAverage = isShowAverageLine;
    }

    /**
     * The description is also forwarded to the listener, which must be set.
     */
    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
        indexListener.setKlDescription(klDescription);
    }

    /**
     * Ignored without data or while horizontal scroll is off. When a pull ends, a gap between
     * drawRect's left edge and the first candle wider than the loading text moves startIndex 3
     * bars toward 0 and reports onPullEnd to klineListener; a smaller gap snaps startIndex to 0.
     * With barWidth 8 and startIndex -10, the first candle's centre is 84 px from the edge.
     */
    public void setPullKLine(boolean pullKLine) {
        if (data == null) {
            return;
        }
        if (!horizontalScroll) {
            return;
        }
        this.pullKLine = pullKLine;
        if (!pullKLine) {
            if ((xForIndex(0) - drawRect.left) > paint.measureText(loadingDataText)) {
                if (startIndex < 0) {
                    startIndex += 3;
                    recomputeRange();
                    klineListener.onPullEnd();
                }
            } else {
                if (startIndex < 0) {
                    startIndex = 0;
                    recomputeRange();
                }
            }
        }
    }

    public void setNorsaTraEvent(QuoteImageListener norsaTraListener) {
        this.imageListener = norsaTraListener;
    }

    public void setQuoteIndexLine(QuoteIndexListener quoteIndexListener) {
        this.indexListener = quoteIndexListener;
    }

    public void setQuoteKLine(KLineData quoteKLine) {
        this.klineListener = quoteKLine;
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Layout rectangles for the price labels, volume area, chart and time axis. Nearly all drawing
     * and touch code reads drawRect, so this must run first.
     */
    public void setRects(Rect _priceRect, Rect _volRect, Rect _drawRect, Rect _axisRect) {
        volRectTemp = _volRect;
        priceRect = _priceRect;
        drawRect = _drawRect;
        axisRect = _axisRect;
    }

    /**
     * Ignores null. In candle mode every cached indicator is dropped, and the current header and
     * footer series are rebuilt from IndicatorSettings. Without reloadking, the bar width and
     * window reset to the newest bars. With it and horizontal scroll over more than one page of
     * getTotalMinutes points, startIndex is size minus whole pages: 250 points in pages of 100
     * give 50, and 300 give 100. Other modes update the selection unless the cross-hair is shown,
     * then send the quote.
     */
    public void setData(IntradaySeries data, boolean reloadking) {
        if (data == null)
            return;
        this.data = data;

        if (drawType == 1) {
            if (initAverageMap != null) {
                initAverageMap.clear();
                initAverageMap = null;
            }
            if (bollMap != null) {
                bollMap.clear();
                bollMap = null;
            }
            if (IndicatorSettings.targetHeader == 0) {
                maParams = IndicatorSettings.settings.get(0);
                initAverageMap = getInitAverageData();
            } else if (IndicatorSettings.targetHeader == 1) {
                bollParams = IndicatorSettings.settings.get(1);
                bollMap = getBollData();
            }
            if (macdMap != null) {
                macdMap.clear();
                macdMap = null;
            }
            if (IndicatorSettings.targetFooter == 3) {
                macdParams = IndicatorSettings.settings.get(3);
                macdMap = getInitMacdData();
            }
            if (rsiMap != null) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (kdjMap != null) {
                kdjMap.clear();
                kdjMap = null;
            }
            if (biasMap != null) {
                biasMap.clear();
                biasMap = null;
            }
            if (cciMap != null) {
                cciMap.clear();
                cciMap = null;
            }
            if (IndicatorSettings.targetFooter == 5) {
                rsiParams = IndicatorSettings.settings.get(5);
                rsiMap = getRSIData();
            }
            if (IndicatorSettings.targetFooter == 4) {
                kdjParams = IndicatorSettings.settings.get(4);
                int kdjNum = Integer.parseInt(kdjParams[0]);
                kdjMap = getKdjData(kdjNum);
            }
            if (IndicatorSettings.targetFooter == 6) {
                biasParams = IndicatorSettings.settings.get(6);
                biasMap = getBias();
            }
            if (IndicatorSettings.targetFooter == 7) {
                cciParams = IndicatorSettings.settings.get(7);
                int cciNum = Integer.parseInt(cciParams[0]);
                cciMap = getCciData(cciNum);
            }

            if (!reloadking) {
                barWidth = getResources()
                        .getDimensionPixelOffset(
                                R.dimen.kl_width);
                zoomState = 0;
                recalcWindow();
            } else {
                int dataSize = this.data.size();
                // getTotalMinutes must be non-zero here, or the division throws
                // ArithmeticException.
                int pageCount = dataSize
                        / this.data.getTotalMinutes();
                int desertedSize = dataSize
                        % this.data.getTotalMinutes();
                if (horizontalScroll && (pageCount > 0)
                        && (dataSize > this.data.getTotalMinutes())) {

                    if (desertedSize == 0) {
                        startIndex = dataSize
                                - this.data.getTotalMinutes()
                                * (pageCount - 1);
                    } else {
                        startIndex = dataSize
                                - this.data.getTotalMinutes()
                                * pageCount;
                    }
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    recomputeRange();
                } else if (QuoteFormat.isReady && desertedSize == 0) {
                    startIndex = 0;
                    recomputeRange();
                } else {
                    barWidth = getResources()
                            .getDimensionPixelOffset(
                                    R.dimen.kl_width);
                    zoomState = 0;
                    recalcWindow();
                }
            }
            if (this.data != null && this.data.size() >= 1) {
                indexPosi = this.data.size() - 1;
            }
            indexListener.updateTargets(getMaMap(), getIndicatorMap(), indexPosi, drawType, this.data);
        } else {
            if (!drawIndexLine) {
                indexPosi = data.size() - 1;
            }

            indexListener.updateQuote(this.data, indexPosi, drawType);
        }
    }

    /**
     * Reports the selection to the listener. Without the cross-hair it clears the cross position
     * and sends quote and indicator values for indexPosi. With the cross-hair, the position comes
     * from xForIndex and yForPrice using the paint's text height, and the point's details are sent
     * as well.
     */
    public void refreshIndex() {
        if (data == null || data.size() == 0)
            return;
        if (!drawIndexLine) {
            indexListener.setCrossPosition(-1, -1);
            indexListener.updateTargets(getMaMap(), getIndicatorMap(), indexPosi, drawType, data);
            indexListener.updateQuote(data, indexPosi, drawType);
            return;
        }
        if (getIndexPosi() >= 0) {
            int lineHeight = QuoteFormat.paintHeight(paint);

            int pricePosi_X = xForIndex(getIndexPosi());
            int pricePosi_Y = yForPrice(getIndexPosi(),
                    lineHeight);

            indexListener.setCrossPosition(pricePosi_X, pricePosi_Y);
            indexListener.showPointDetail(data.getPoint(indexPosi), drawType, data);
            indexListener.updateQuote(data,
                    indexPosi, drawType);
            indexListener.updateTargets(getMaMap(), getIndicatorMap(), indexPosi, drawType, data);
        }
    }

    /**
     * Cycles the footer 2, 3, 4, 5 and back to 2; any value above 4 wraps to 2, so BIAS (6) and
     * CCI (7) are never reached by tapping. The image listener receives the footer minus 2, i.e.
     * 0..3.
     */
    public void toggleTarget() {
        int target = IndicatorSettings.targetFooter + 1;
        if (target > 5) {
            target = 2;
        }
        setDrawTarget(target);
        if (imageListener != null) {
            imageListener.onTargetChanged(target - 2);
        }
    }

    /**
     * Gesture callbacks: onDown records the touch start, onLongPress selects the point under the
     * finger, and onScroll pans or drags the cross-hair and starts a pull at the oldest bar.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {
        }

        /**
         * Returning false lets onTouchEvent carry on to its own handling of the down event.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null)
                return false;
            touchStartX = e.getX();
            touchStartY = e.getY();
            return false;
        }

        /**
         * A single-finger long press inside a hit zone selects the point under it, which shows the
         * cross-hair.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (e == null)
                return;
            if (hitZone((int) e.getX(), (int) e.getY()) >= 0
                    && e.getPointerCount() == 1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                selectAt(x, y);
            }
        }

        /**
         * Single-finger scrolls inside a hit zone go to scrollTo with the drag start and the
         * current point, and longPressActive is set. Returns true even when nothing moved.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null)
                return false;
            if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
                longPressActive = true;
                if (hitZone((int) e2.getX(), (int) e2.getY()) >= 0) {
                    scrollInternal((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                    try {
                        // scrolled to the first bar: ask for older data
                        if (drawType == 1 && data != null && data.size() > 0
                                && getFirstIndex() <= 0) {
                            // While QuoteFormat.isReady is set no pull starts; otherwise pullKLine
                            // is set so the window may pass the first bar. Exceptions in this
                            // block are ignored.
                            if (QuoteFormat.isReady) {
                                return true;
                            }
                            setPullKLine(true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }
}
