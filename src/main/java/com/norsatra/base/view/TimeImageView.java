package com.norsatra.base.view;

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
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsatra.base.R;
import com.norsatra.base.listener.IndexLineListener;
import com.norsatra.base.listener.KLineListener;
import com.norsatra.base.listener.NorsaTraListener;
import com.norsatra.base.model.QuoteItem;
import com.norsatra.base.model.QuoteList;
import com.norsatra.base.util.ChartSettings;
import com.norsatra.base.util.DrawUtil;
import com.norsatra.base.util.MarketType;
import com.norsatra.base.util.TimeFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * 时图控件
 */
public class TimeImageView extends View {
    /**
     * Applied to the paint at the start of each drawing routine, so a new size set through
     * setTextSize takes effect on the next draw.
     */
    private int textSize = 16;                 //字体大小
    private Paint paint;                          //画笔
    /**
     * While true, currentIndex keeps the user's selection; while false, setQuoteList,
     * resetViewport and setDrawIndexLine move it to the last item.
     */
    private boolean drawIndexLine = false;        //是否为十字光标
    /**
     * Colours here are packed ARGB ints passed unchanged to Paint.setColor.
     */
    private int colorLine = -16028956;        //数据线颜色
    private int colorAverage = -147646;        //均价线颜色
    private int colorGrid = -13290187;        //表格边框框线
    private int borderColor = -1249036;        //边框颜色线
    private int colorText = -7759963;        //文字颜色
    /**
     * Read only by the intraday routines; reset() sets it to true, and setIsShowAverageLine
     * changes it.
     */
    private boolean showAverage = false;          //是否显示均线
    /**
     * Pixel width of one candle slot, read by xOfIndex, indexAtX and visibleCount; zoom changes it
     * by barWidthStep and keeps it between minBarWidth and maxBarWidth.
     */
    private int barWidth = 8;  // k 线 的线宽 ---- K线用
    private int barWidthStep;
    private int maxBarWidth;
    private int minBarWidth;

    private GestureDetector gestureDetector;//手势
    /**
     * onScroll2 keeps the x of the drag start and the number of whole bars already scrolled for
     * it, so each move event applies only the new steps.
     */
    private int touchStartX;
    private int touchStepCount;
    /**
     * Static, so one instance is shared by every view of this class; getRTLinearPaint builds it
     * from the chartRect of whichever view asks first, and reset() drops it.
     */
    private static Paint rtPaint = null;
    /**
     * Reused for every area segment through getRtPath, which resets it instead of allocating.
     */
    private Path rtPath;

    /**
     * Keys are always "5", "10" and "30", whatever periods averageParams holds.
     */
    private Map<String, long[]> averageData = null;//均线数据
    /**
     * Three period strings taken from ChartSettings.paramLists index 0 and parsed each time they
     * are used.
     */
    private String[] averageParams;                    //均线参数
    private int colorMa5 = -8807;                //均线颜色
    private int colorMa10 = -22872;
    private int colorMa30 = -6109702;

    private int colorIndicator1 = -16396338;        //指标数据线颜色
    private int colorIndicator2 = -348849;
    private int colorIndicator3 = -3407668;
    /**
     * Highest index in the last scanned window whose sign type is "1" or "2"; a window without one
     * leaves the previous value.
     */
    private int signIndex = -1;//交易标识
    /**
     * Set by setRects; drawMainChart puts the first and last date labels on its bottom edge.
     */
    private Rect dateRect;                            //日期所在矩形
    private boolean unusedFlagA = false;

    /**
     * Keys are "midBoll", "upBoll" and "lowBoll", and the parameters come from
     * ChartSettings.paramLists index 1.
     */
    private Map<String, long[]> bollData = null;
    private String[] bollParams;

    /**
     * Keys are "diff", "dea" and "macd", all float arrays as long as the quote list.
     */
    private Map<String, float[]> macdData = null;    //macd数据
    private String[] macdParams;                    //macd参数

    /**
     * Values are percentages times 100 (0 to 10000), with -1 before a period has enough data; keys
     * are "rsi6", "rsi12" and "rsi24".
     */
    private Map<String, int[]> rsiData = null;        //RSI数据
    private String[] rsiParams;                    //RSI参数

    /**
     * Keys "k", "d" and "j" hold values scaled by 100 in the same way as RSI.
     */
    private Map<String, int[]> kdjData = null;
    private String[] kdjParams;

    /**
     * Keys "bias6", "bias12" and "bias24" hold (close - MA) / MA times 10000, or -1 before the
     * period fills.
     */
    private Map<String, int[]> biasData = null;
    private String[] biasParams;

    /**
     * The "cci" key holds CCI times 100, with 0 before the period fills.
     */
    private Map<String, int[]> cciData = null;
    private String[] cciParams;

    private Map<String, int[]> spareDataK = null;
    private Map<String, int[]> spareDataL = null;
    private Map<String, int[]> spareDataM = null;

    /**
     * setKlDescription also forwards this value to the IndexLineListener.
     */
    private String klDescription = "日线";                //行情数据描述
    private boolean horizontalEnabled;                          //是否横屏显示
    private String targetDescription = "VOL";            //指标数据描述
    private String fqDescription = "除权";               //复权数据描述
    /**
     * measureSize writes these only when the measure mode is EXACTLY.
     */
    private int imageHeight;                             //屏幕系统返回的高度数值  --控件高度
    private int imageWidth;                              //屏幕系统返回的宽度数值  --控件宽度

    private Rect periodRect;                             //周期指标矩形边框
    private Rect targetRect;                             //目标指标矩形边框
    private Rect fqRect;                                 //复权指标矩形边框
    private Rect zoomInRect;                             //放大指标矩形边框
    private Rect zoomOutRect;                             //缩小指标矩形边框
    private Rect topTargetRect;                               //两个指标矩形边框
    private Rect bottomTargetRect;
    private Rect topTargetRectAlt;                               //两个指标矩形边框
    private Rect bottomTargetRectAlt;
    /**
     * drawKlineChart lays this out over the lower volume band, and onTouchEvent cycles the
     * indicator on a tap inside it.
     */
    private Rect volRect;                                 //量矩形边框
    private int zoomState = 0;                                    //功能 状态标识  1：缩小不可选 2：放大不可选 0：缩小放大可选
    private int lineWidth = 0;
    /**
     * Distance between the two fingers at the last pinch event; onPinch compares the new distance
     * with it to pick the zoom direction.
     */
    private float lastSpan = 1.0F;
    /**
     * When 1 and the market code is "20", drawPriceAxis appends "%" to every price label.
     */
    private int fundType = -1;//基金类型
    private NorsaTraListener norsaTraListener;//点击量 的监听
    private IndexLineListener indexLineListener;  //十字星以及底部相关信息的监听
    private KLineListener kLineListener;   // K 线 监听器
    /**
     * True while a left-edge drag is waiting for older bars; it lets scrollOffset go below zero
     * and switches the hint text drawn in that gap.
     */
    private boolean pullKLine = false;   // 界面左移动
    private String loadingDataText = "加载数据  ";
    private String loadingText = "加载中...  ";

    /**
     * These three rectangles are supplied by setRects and held by reference, so the caller's later
     * changes to them show up in the next draw.
     */
    private Rect axisRect; // 左坐标轴矩形区域
    private Rect headerRect;
    private Rect chartRect; // 线形图区域

    public int selectedIndex = 0;

    /**
     * Index of the item reported to the listener and used for the cursor; for candlesticks
     * resetViewport and setIndex keep it inside the visible window.
     */
    private int currentIndex;                   // 当前下标 // 十字星用到
    /**
     * For candlesticks, the index of the leftmost bar slot; it can go negative while pullKLine is
     * set, which leaves an empty gap at the left.
     */
    private int scrollOffset;                            // 滚动偏移量
    /**
     * Number of whole bars that fit in chartRect, set by resetViewport and zoom as
     * chartRect.width() / barWidth.
     */
    private int visibleCount;
    private QuoteList quoteList;

    private float scale = 1.0f;

    private Point touchCenter = new Point();
    private boolean unusedFlagY = false;
    /**
     * Vertical inset around the candle price area; drawKlineChart sets it to 0 whenever the list
     * is longer than the start index.
     */
    private int topPadding = 0;

    /**
     * Set once a scroll gesture starts, so the ACTION_UP that ends the scroll is not also handled
     * as a tap on the volume band.
     */
    private boolean scrolling = false;

    /**
     * Chooses the drawing branch in drawContent and the x mapping in indexAtX; reset() sets it to
     * -1, for which nothing is drawn.
     */
    private int drawType;//图表类型

    /**
     * Position of the last ACTION_DOWN, stored by GestureListener.onDown; dispatchTouchEvent
     * compares it with later events to see which axis the finger mainly moved along.
     */
    private float downX = 0, downY = 0;

    /**
     * Set by casting the constructor's context, so the view must be created with an Activity
     * context or the cast throws ClassCastException.
     */
    private Activity activity;

    /**
     * Uses software rendering for this view and reads the line width and the default, minimum,
     * maximum and step bar widths from dimension resources as pixel offsets.
     */
    public TimeImageView(Context context) {
        super(context);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        activity = (Activity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        barWidthStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    /**
     * Constructor used when the view is inflated from XML; it sets up the same state as the
     * single-argument constructor.
     */
    public TimeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (paint == null)
            paint = new Paint();
        activity = (Activity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        maxBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        minBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
        barWidthStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
    }

    /**
     * 设置边框
     */
    public void setBorderColor(@ColorInt int color) {
        borderColor = color;
    }

    /**
     * 设置 时图和 底部的 交互监听器
     */
    public void setQuoteIndexLine(IndexLineListener indexLineListener) {
        this.indexLineListener = indexLineListener;
    }

    /**
     * 设置指标切换监听
     */
    public void setNorsaTraEvent(NorsaTraListener norsaTraListener) {
        this.norsaTraListener = norsaTraListener;
    }

    /**
     * 设置 k 线交互 监听
     */
    public void setQuoteKLine(KLineListener kLineListener) {
        this.kLineListener = kLineListener;
    }

    //绘制图形
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing while there is no data, and any exception thrown during drawing is printed
        // and swallowed, so the frame keeps whatever had been drawn before the failure.
        super.onDraw(canvas);
        if (quoteList != null && quoteList.size() > 0) {
            try {
                this.drawContent(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resetting the shared paint first stops colour, stroke or style left by the previous frame
     * from carrying into this one. Types 0, 18, 19 and 22 share the intraday routine; 20 and 50
     * add only the right-hand price axis, while 21 also gets right-side percentage labels.
     */
    private void drawContent(Canvas canvas) {
        paint.reset();
        switch (drawType) {
            case 0:
                this.drawLineBody(canvas);//绘制分时图
                this.drawVolumeAxis(canvas);//绘制成交量
                this.drawChangePercent(canvas);//绘制涨幅
                break;
            case 1:
                this.drawKlineChart(canvas);// 绘制 K 线
                break;
            case 50:
            case 21:
                this.drawMainChart(canvas);//绘制主图
                this.drawPriceAxis(canvas);//绘制价格
                if (drawType == 21) {
                    drawChangePercentRight(canvas);//绘制涨幅
                }
                break;
            case 20:
                this.drawMainChart(canvas);//绘制主图
                this.drawPriceAxis(canvas);//绘制价格
                break;
            case 18:
            case 19:
            case 22:
                this.drawLineBody(canvas);//绘制分时图
                this.drawVolumeAxis(canvas);//绘制成交量
                this.drawChangePercent(canvas);//绘制涨幅
                break;
            case 23:
                this.drawDayBoundaries(canvas);//绘制多日分时
                this.drawVolumeAxis(canvas);//绘制成交量
                this.drawChangePercent(canvas);//绘制涨幅
                break;
            default:
                break;
        }
    }

    /**
     * 绘制分时图及成交量
     */
    private void drawLineBody(Canvas canvas) {
        // Reserves one text height in chartRect and splits the rest 6:2 between the price line and
        // the volume bars below it. Example: height 400 and text height 20 give 380, so priceHight
        // is 285 and VolumeHight is 95. A close equal to the minimum price lands on y = top + 285,
        // the maximum lands on top, and a flat day sits at the middle. Each point joins the
        // previous one, and the segment gets a filled quadrilateral down to the price baseline.
        paint.setAntiAlias(true);
        paint.setColor(colorLine);
        paint.setTextSize(textSize);
        int textHeight = DrawUtil.textHeight(paint);//文字高
        int priceHight = (chartRect.height() - textHeight) * 6 / 8;//价格所占高度
        int VolumeHight = (chartRect.height() - textHeight) * 2 / 8;//成交量高度
        int minus = getMaxSubMin();//价差
        rtPaint = getRTLinearPaint();//面积图
        int lastX = -1, lastY = -1, lastAverageY = -1;
        int x, y;
        for (int i = 0; i < quoteList.size(); i++) {
            paint.setAntiAlias(true);
            x = xOfIndex(i);
            long subPrice = 0;
            if (getMaxPrice() == getMinPrice()) {// 如果最高价格和最低价格相等那么
                subPrice = priceHight / 2;
            } else {
                subPrice = (quoteList.elementAt(i).getClose() - getMinPrice()) * priceHight / minus;
            }
            y = chartRect.top + priceHight - (int) subPrice;
            //绘制当前线段
            if (lastY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(colorLine);
                canvas.drawLine(x, y, lastX, lastY, paint);
            }
            //绘制实时面积
            if (rtPaint != null && lastY > 0) {
                // The quadrilateral runs from the two line points down to the bottom of the price
                // band, shifted one pixel right and down, and fills the area under this segment
                // only.
                Path rtPath = getRtPath();
                rtPath.moveTo(lastX + 1, lastY + 1);
                rtPath.lineTo(x + 1, y + 1);
                rtPath.lineTo(x + 1, chartRect.top + priceHight);
                rtPath.lineTo(lastX + 1, chartRect.top + priceHight);
                rtPath.close();
                // 填充数据图形
                canvas.drawPath(rtPath, rtPaint);
            }
            // 绘制均价线
            long average = quoteList.elementAt(i).getAverage();
            // For markets where MarketType.isSameUnitAverage is false, the average is stored at
            // ten times the price scale, so ten times the minimum is subtracted and the scaled
            // height is divided by 10 afterwards. Example: min 1000, average 10500, range 100,
            // priceHight 285 gives 500 * 285 / 100 = 1425, then 1425 / 10 = 142, so y = top + 143.
            // An average below the minimum is clamped to the band bottom.
            if (showAverage && average > 0) {
                int y1;
                String stockMarkt = quoteList.stockMarkt();
                long a1;
                if (!MarketType.isSameUnitAverage(stockMarkt)) {
                    a1 = average - getMinPrice() * 10;
                    if (a1 < 0 && average > 0) {
                        a1 = 0;
                    }
                    a1 = a1 * priceHight / minus;
                } else {
                    a1 = average - getMinPrice();
                    if (a1 < 0 && average > 0) {
                        a1 = 0;
                    }
                    a1 = a1 * priceHight / minus;
                }
                if (!MarketType.isSameUnitAverage(stockMarkt)) {
                    a1 = (priceHight - a1 / 10);
                    y1 = chartRect.top + (int) (a1);
                } else {
                    a1 = (priceHight - a1);
                    y1 = chartRect.top + (int) (a1);
                }
                // Points that fall above the chart top are pulled down to chartRect.top before the
                // segment is drawn, so the average line never leaves the chart at the top.
                if (lastAverageY > 0) {
                    if (y1 > 0 && y1 < chartRect.top) {
                        y1 = chartRect.top;
                    }
                    if (lastAverageY > 0 && lastAverageY < chartRect.top) {
                        lastAverageY = chartRect.top;
                    }
                    paint.setColor(colorAverage);
                    canvas.drawLine(x, y1, lastX, lastAverageY, paint);
                }
                lastAverageY = y1;
            }

            //绘制成交量
            paint.setStrokeWidth(0);
            if (i == 0) {
                paint.setColor(DrawUtil.changeColor((int) (quoteList.elementAt(i).getClose() - quoteList.lastClosePrice())));
            } else {
                paint.setColor(DrawUtil.changeColor((int) (quoteList.elementAt(i).getClose() - quoteList.elementAt(i - 1).getClose())));
            }
            long volumeAxis = quoteList.elementAt(i).getVol();
            if (volumeAxis > 0) {
                // The bar height is volume * VolumeHight / maximum volume, so the largest volume
                // fills the whole volume band. For market "8", bars shorter than 2 px are
                // lengthened to 2 px so they stay visible.
                float d1 = (float) volumeAxis * VolumeHight / getVoltotalMaxPrice();
                float upY = chartRect.bottom - d1;
                if (quoteList.stockMarkt().equals("8") && (chartRect.bottom - upY < 2)) {
                    upY = chartRect.bottom - 2;
                }
                canvas.drawLine(x, upY, x, chartRect.bottom, paint);
            }

            lastX = x;
            lastY = y;
        }
    }


    /**
     * 绘制多日分时
     *
     * @param canvas 画布
     */
    private void drawDayBoundaries(Canvas canvas) {
        // Draws the intraday line, fill, average and volume like drawLineBody, but over several
        // days. The line is broken at each day's first point and a date is written under each day.
        // formatWidth is one fifth of the chart width, and targetWidth is half of that.
        paint.setAntiAlias(true);
        paint.setColor(colorLine);
        paint.setTextSize(textSize);
        int textHeight = DrawUtil.textHeight(paint);//文字高
        int priceHight = (chartRect.height() - textHeight) * 6 / 8;//价格所占高度
        int VolumeHight = (chartRect.height() - textHeight) * 2 / 8;//成交量高度
        int minus = getMaxSubMin();//价差
        rtPaint = getRTLinearPaint();//面积图
        float formatWidth = chartRect.width() / 5;
        float targetWidth = formatWidth / 2;//格子之间的间隔。
        float initialWidth = chartRect.left;
        int size = quoteList.size();
        int lastX = -1, lastY = -1, lastAverageY = -1;
        int x, y;
        for (int i = 0; i < size; i++) {
            //每天的第一个点不与前一天相连
            if (quoteList.isOneDayFirst(i, drawType)) {
                lastAverageY = lastY = 0;
            }
            paint.setAntiAlias(true);
            x = xOfIndex(i);
            long subPrice;
            if (getMaxPrice() == getMinPrice()) {// 如果最高价格和最低价格相等那么
                subPrice = priceHight / 2;
            } else {
                subPrice = (quoteList.elementAt(i).getClose() - getMinPrice()) * priceHight / minus;
            }
            y = chartRect.top + priceHight - (int) subPrice;
            //绘制当前线段
            if (lastY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(colorLine);
                canvas.drawLine(x, y, lastX, lastY, paint);
            }
            //绘制实时面积
            if (rtPaint != null && lastY > 0) {
                Path rtPath = getRtPath();
                rtPath.moveTo(lastX + 1, lastY + 1);
                rtPath.lineTo(x + 1, y + 1);
                rtPath.lineTo(x + 1, chartRect.top + priceHight);
                rtPath.lineTo(lastX + 1, chartRect.top + priceHight);
                rtPath.close();
                // 填充数据图形
                canvas.drawPath(rtPath, rtPaint);
            }

            // 绘制均价线
            long average = quoteList.elementAt(i).getAverage();
            if (showAverage && average > 0) {
                int y1;
                long a1;
                String stockMarkt = quoteList.stockMarkt();
                if (!MarketType.isSameUnitAverage(stockMarkt)) {
                    a1 = average - getMinPrice() * 10;
                    if (a1 < 0 && average > 0) {
                        a1 = 0;
                    }
                    a1 = a1 * priceHight / minus;
                } else {
                    a1 = average - getMinPrice();
                    if (a1 < 0 && average > 0) {
                        a1 = 0;
                    }
                    a1 = a1 * priceHight / minus;
                }
                if (!MarketType.isSameUnitAverage(stockMarkt)) {
                    a1 = (priceHight - a1 / 10);
                    y1 = chartRect.top + (int) (a1);
                } else {
                    a1 = (priceHight - a1);
                    y1 = chartRect.top + (int) (a1);
                }
                if (lastAverageY > 0) {
                    if (y1 > 0 && y1 < chartRect.top) {
                        y1 = chartRect.top;
                    }
                    if (lastAverageY > 0 && lastAverageY < chartRect.top) {
                        lastAverageY = chartRect.top;
                    }
                    paint.setColor(colorAverage);
                    canvas.drawLine(x, y1, lastX, lastAverageY, paint);
                }
                lastAverageY = y1;
            }

            //绘制成交量
            paint.setStrokeWidth(0);
            if (i == 0) {
                paint.setColor(DrawUtil.changeColor((int) (quoteList.elementAt(i).getClose() - quoteList.lastClosePrice())));
            } else {
                paint.setColor(DrawUtil.changeColor((int) (quoteList.elementAt(i).getClose() - quoteList.elementAt(i - 1).getClose())));
            }
            long volumeAxis = quoteList.elementAt(i).getVol();
            if (volumeAxis > 0) {
                float d1 = (float) volumeAxis * VolumeHight / getVoltotalMaxPrice();
                float upY = chartRect.bottom - d1;
                if (quoteList.stockMarkt().equals("8") && (chartRect.bottom - upY < 2)) {
                    upY = chartRect.bottom - 2;
                }
                canvas.drawLine(x, upY, x, chartRect.bottom, paint);
            }

            //绘制日期
            if (i % quoteList.oneDaySize() == 1) {
                paint.setStrokeWidth(0);
                paint.setColor(-14007975);
                paint.setStyle(Paint.Style.FILL);
                int y1 = chartRect.top + priceHight + DrawUtil.textHeight(paint) - 5;
                String currentDate = DrawUtil.formatTimestamp(quoteList.elementAt(i).getTimestamp(), 3);
                if (i > quoteList.oneDaySize()) {
                    initialWidth = initialWidth + formatWidth;
                } else {
                    initialWidth = initialWidth + targetWidth - paint.measureText(currentDate) / 2;
                }
                DrawUtil.drawLabel(currentDate, initialWidth, y1, paint, canvas);
            }

            lastY = y;
            lastX = x;
        }

    }


    /**
     * 绘制主图
     *
     * @param canvas 画布
     */
    private void drawMainChart(Canvas canvas) {
        // Draws the close-price line over the whole chartRect height, with no volume band. Only
        // type 21 centres a flat series; for the other types getMaxSubMin returns 1 and every
        // point sits on the bottom edge. For market "19", types other than 21 and 50 also get a
        // second line through the open prices.
        paint.setAntiAlias(true);
        paint.setColor(colorLine);
        paint.setTextSize(textSize);
        int rectHeight = chartRect.height();//x轴所在的高度
        int s0 = getMaxSubMin();                               //高价与低价之间的差
        rtPaint = getRTLinearPaint();
        int maxIndex = quoteList.size() - 1;
        int lastX = -1, lastY = -1, x, y, lastOpenY = -1;
        int openCloseIndex;
        int openCloseY;

        for (int i = 0; i < quoteList.size(); i++) {
            paint.setAntiAlias(true);
            x = xOfIndex(i);
            long subPrice;

            if ((getMaxPrice() == getMinPrice()) && drawType == 21) {
                subPrice = rectHeight / 2;
            } else {
                subPrice = (quoteList.elementAt(i).getClose() - getMinPrice()) * rectHeight / s0;
            }
            y = chartRect.top + rectHeight - (int) subPrice;

            if (lastY > 0) {
                paint.setStrokeWidth(lineWidth);
                paint.setColor(-905168);
                canvas.drawLine(x, y, lastX, lastY, paint);
            }
            if (drawType != 21 && drawType != 50) {
                if ("19".equals(quoteList.stockMarkt())) {
                    openCloseIndex = (int) ((quoteList.elementAt(i).getOpen() - getMinPrice()) * rectHeight / s0);
                    openCloseY = chartRect.top + rectHeight - openCloseIndex;
                    if (lastOpenY > 0) {
                        paint.setStrokeWidth(lineWidth);
                        paint.setColor(-8218919);
                        canvas.drawLine(x, openCloseY, lastX, lastOpenY, paint);
                    }
                    lastOpenY = openCloseY;
                }
            }

            //首尾日期
            if (drawType == 20 || drawType == 50) {
                if (i == 0 || i == maxIndex) {
                    paint.setStrokeWidth(0);
                    paint.setColor(colorText);
                    int y1 = dateRect.bottom - 5;
                    String stockDate = quoteList.elementAt(i).getTimestamp();
                    float px1;
                    if (i == 0) {
                        px1 = chartRect.left;
                    } else if (i == maxIndex) {
                        px1 = chartRect.right - paint.measureText(stockDate);
                    } else {
                        px1 = x - 1 - paint.measureText(stockDate) / 2;
                    }
                    DrawUtil.drawLabel(stockDate, px1, y1, paint, canvas);
                }
            }

            lastX = x;
            lastY = y;
        }
    }


    /**
     * 绘制左侧价格及成交量刻度
     *
     * @param canvas 画布
     */
    private void drawVolumeAxis(Canvas canvas) {
        // Writes the left-side labels for the intraday layouts. The maximum price goes at the top,
        // the minimum price at the bottom of the price band, and the maximum volume at the top of
        // the volume band. The volume unit goes at the chart bottom. The band heights use the same
        // 6:2 split as drawLineBody, so the labels line up with the drawn data.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        int textHeight = DrawUtil.textHeight(paint);
        int priceHeight = (chartRect.height() - textHeight) * 6 / 8;
        int volHeight = (chartRect.height() - textHeight) * 2 / 8;
        int th = DrawUtil.fontHeight(paint.getFontMetrics());
        float px;
        int y;
        paint.setColor(-48566);
        String yf = DrawUtil.formatPrice(maxPrice, quoteList.getPoint());
        px = labelLeft(axisRect, yf);
        y = chartRect.top + th - 6;
        DrawUtil.drawLabel(yf, px, y, paint, canvas);

        paint.setColor(-16733893);
        yf = DrawUtil.formatPrice(minPrice, quoteList.getPoint());
        px = labelLeft(axisRect, yf);
        y = chartRect.top + priceHeight;
        DrawUtil.drawLabel(yf, px, y, paint, canvas);

        paint.setColor(colorText);
        long vm = getVoltotalMaxPrice();
        // For markets where MarketType.isPlainVolume is false, the maximum volume is first reduced
        // to DrawUtil.roundUnit(vm / 10) + vm / 100 before formatting.
        if (!MarketType.isPlainVolume(quoteList.stockMarkt())) {
            vm = DrawUtil.roundUnit(vm / 10) + vm / 100;
        }
        yf = DrawUtil.formatVolume(vm);
        String str = "0";
        // The unit character is taken out of the formatted number and drawn on its own line at the
        // chart bottom; "0" is drawn there when there is no unit.
        if (yf.contains("万")) {
            yf = yf.replace("万", "");
            str = "万";
        } else if (yf.contains("亿")) {
            yf = yf.replace("亿", "");
            str = "亿";
        }

        px = labelLeft(axisRect, yf);
        y = chartRect.bottom - volHeight + th - 6;
        DrawUtil.drawLabel(yf, px, y, paint, canvas);

        px = labelLeft(axisRect, str);
        y = chartRect.bottom - 2;
        DrawUtil.drawLabel(str, px, y, paint, canvas);

    }

    /**
     * 绘制右侧价格刻度
     *
     * @param canvas 画布
     */
    private void drawPriceAxis(Canvas canvas) {
        // Writes five right-aligned price labels: maximum, three-quarter point, midpoint, quarter
        // point and minimum. Example: max 1200 and min 1000 give a midpoint of 1100, then 1150 and
        // 1050 for the two quarter points. Each label is placed at the matching fraction of
        // chartRect's height, with interior labels moved down by a third of the font height.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        long minPrice1 = Math.round((maxPrice + minPrice) / 2f);
        long minPrice2 = (maxPrice + minPrice1) / 2;
        long minPrice3 = (minPrice + minPrice1) / 2;
        int rectHeight = chartRect.height();//x轴所在的高度
        int th = DrawUtil.fontHeight(paint.getFontMetrics());
        paint.setColor(colorText); //最高价
        String formattedPrice1;
        String formattedPrice2;
        String formattedPrice3;
        String formattedPrice4;
        String formattedPrice5;

        // 处理比例绝对值问题
        if (drawType == 50) {
            long vol = 0;
            try {
                vol = Long.valueOf(quoteList.vol());
            } catch (Exception e) {
                // 解析失败时不做偏移
            }
            maxPrice = maxPrice - vol;
            minPrice = minPrice - vol;
            minPrice1 = minPrice1 - vol;
            minPrice2 = minPrice2 - vol;
            minPrice3 = minPrice3 - vol;
        }

        formattedPrice1 = DrawUtil.formatPrice(maxPrice, quoteList.getPoint());

        formattedPrice2 = DrawUtil.formatPrice(minPrice, quoteList.getPoint());

        formattedPrice3 = DrawUtil.formatPrice(minPrice1, quoteList.getPoint());

        formattedPrice4 = DrawUtil.formatPrice(minPrice2, quoteList.getPoint());

        formattedPrice5 = DrawUtil.formatPrice(minPrice3, quoteList.getPoint());

        //增加百分比特殊处理
        if ("20".equals(quoteList.stockMarkt()) && fundType == 1) {
            formattedPrice1 = formattedPrice1 + "%";
            formattedPrice2 = formattedPrice2 + "%";
            formattedPrice3 = formattedPrice3 + "%";
            formattedPrice4 = formattedPrice4 + "%";
            formattedPrice5 = formattedPrice5 + "%";
        } else if (drawType == 50) {
            formattedPrice1 = formattedPrice1 + "%";
            formattedPrice2 = formattedPrice2 + "%";
            formattedPrice3 = formattedPrice3 + "%";
            formattedPrice4 = formattedPrice4 + "%";
            formattedPrice5 = formattedPrice5 + "%";
        }
        //最大价格的绘制
        DrawUtil.drawLabel(formattedPrice1, labelRight(axisRect, formattedPrice1), chartRect.top + th - 4, paint, canvas);
        paint.setColor(colorText); //最低价

        DrawUtil.drawLabel(formattedPrice2, labelRight(axisRect, formattedPrice2), chartRect.top + rectHeight, paint, canvas);
        DrawUtil.drawLabel(formattedPrice4, labelRight(axisRect, formattedPrice4), chartRect.top + rectHeight / 4 + th / 3, paint, canvas);
        DrawUtil.drawLabel(formattedPrice3, labelRight(axisRect, formattedPrice3), chartRect.top + rectHeight / 2 + th / 3, paint, canvas);
        DrawUtil.drawLabel(formattedPrice5, labelRight(axisRect, formattedPrice5), chartRect.top + rectHeight * 3 / 4 + th / 3, paint, canvas);

    }

    /**
     * 绘制涨幅
     *
     * @param canvas 画布
     */
    private void drawChangePercent(Canvas canvas) {

        // Shows the change of the highest price from the previous close as a percentage, computed
        // as (max - close) * 100 * 1000 / close, so there are extra fixed decimal places for
        // DrawUtil.formatPercent. Example: max 1100 and close 1000 give 10000. The same figure
        // with "-" in front goes at the bottom of the price band, which makes the scale symmetric.
        // A previous close of zero or less shows 0.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice1 = getMaxPrice();
        int rectHeight = getMaxSubMin() / 6;
        //获取前收盘，来计算涨跌幅
        long closeSub = quoteList.lastClosePrice();

        long change1 = (maxPrice1 - closeSub) * 100 * 1000;
        if (closeSub > 0) {
            change1 = change1 / closeSub;
        } else {
            change1 = 0;
        }
        int textHeight = DrawUtil.textHeight(paint);
        int priceHeight = (chartRect.height() - textHeight) * 6 / 8;
        int th = DrawUtil.fontHeight(paint.getFontMetrics());
        float px;
        int y;
        paint.setColor(-48566);
        String yf = DrawUtil.formatPercent(change1);
        px = chartRect.right - paint.measureText(yf);
        y = chartRect.top + th - 4;
        DrawUtil.drawLabel(yf, px, y, paint, canvas);

        paint.setColor(-16733893);
        yf = "-" + yf;
        px = chartRect.right - paint.measureText(yf);
        y = chartRect.top + priceHeight - 2;
        DrawUtil.drawLabel(yf, px, y, paint, canvas);
    }

    /**
     * y 轴 百分比
     *
     * @param canvas 画布
     */
    private void drawChangePercentRight(Canvas canvas) {
        // Uses the same percentage as drawChangePercent for the type 21 line chart, but puts the
        // negative label at the bottom of the full chart height, since that layout has no volume
        // band.
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        int height = chartRect.height();
        int th = DrawUtil.fontHeight(paint.getFontMetrics());
        float px;
        int y;
        long maxPrice1 = getMaxPrice();

        //前收
        long closeSub = quoteList.lastClosePrice();
        long change1 = (maxPrice1 - closeSub) * 100 * 1000;
        if (closeSub > 0) {
            change1 = change1 / closeSub;
        } else {
            change1 = 0;
        }
        String str = DrawUtil.formatPercent(change1);
        paint.setColor(-48566);
        px = chartRect.right - paint.measureText(str);
        y = chartRect.top + th - 4;
        DrawUtil.drawLabel(str, px, y, paint, canvas);

        paint.setColor(-16733893);
        str = "-" + str;
        px = chartRect.right - paint.measureText(str);
        y = chartRect.top + height - 2;
        DrawUtil.drawLabel(str, px, y, paint, canvas);
    }

    /**
     * 绘制K线
     */
    private void drawKlineChart(Canvas canvas) {
        //开始位置
        int startIndex = getFirstIndex();
        //结束位置
        int endIndex = getLastIndex();
        // Draws the visible candles from getFirstIndex to getLastIndex, the main overlay lines,
        // and one lower indicator chosen by ChartSettings.indicatorTarget. It then adds date
        // labels, the pull hint and the axis labels. Prices map into the upper 6/8 band and the
        // indicator into the lower 2/8 band, and vertical scaling uses the extremes cached by
        // updateRange.
        int halfWidth = barWidth / 2;
        int size = quoteList.size();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        int th = DrawUtil.textHeight(paint);
        int priceHeight = (chartRect.height() - th) * 6 / 8;
        float volHeight = (chartRect.height() - th) * 2 / 8;

        //成交量矩形区域，点击时用于切换指标
        if (volRect == null)
            volRect = new Rect();

        volRect.left = chartRect.left;
        volRect.right = chartRect.right;
        volRect.bottom = chartRect.bottom;
        volRect.top = volRect.bottom - (int) volHeight;

        int minus = getMaxSubMin();//高价与低价之间的差

        long[] ma5 = null;
        long[] ma10 = null;
        long[] ma30 = null;
        int ma1 = -1;//计算均线时数据起始位置
        int ma2 = -1;//计算均线时数据起始位置
        int ma3 = -1;//计算均线时数据起始位置
        // mainTarget 0 reads the three moving averages and mainTarget 1 reads the Bollinger
        // middle, upper and lower bands. ma1 to ma3 are periods: a line's first valid index is its
        // period minus one. Bollinger uses its first parameter for all three lines.
        if (ChartSettings.mainTarget == 0) {
            if (averageData != null) {
                ma5 = averageData.get("5");
                ma10 = averageData.get("10");
                ma30 = averageData.get("30");
            }
            ma1 = Integer.parseInt(averageParams[0]);
            ma2 = Integer.parseInt(averageParams[1]);
            ma3 = Integer.parseInt(averageParams[2]);
        } else if (ChartSettings.mainTarget == 1) {
            if (bollData != null) {
                ma5 = bollData.get("midBoll");
                ma10 = bollData.get("upBoll");
                ma30 = bollData.get("lowBoll");
            }
            ma1 = Integer.parseInt(bollParams[0]);
            ma2 = Integer.parseInt(bollParams[0]);
            ma3 = Integer.parseInt(bollParams[0]);
        }

        float[] macd = null, dea = null, diff = null;//macd 集合
        int macdY0 = 0;
        float macdYT = 0f;
        float macdYB = 0f;

        // minMax returns the largest value at index 0 and the smallest at index 1, so after
        // merging, lowMacd holds the largest and topMacd the smallest value of the three MACD
        // series in view.
        if (ChartSettings.indicatorTarget == 3) {
            if (macdData != null) {
                dea = macdData.get("dea");
                diff = macdData.get("diff");
                macd = macdData.get("macd");
                float[] lMacd = minMax(macd, startIndex, endIndex);
                float[] lHea = minMax(dea, startIndex, endIndex);
                float[] lDiff = minMax(diff, startIndex, endIndex);
                float lowMacd = lMacd[0];
                float topMacd = lMacd[1];
                lowMacd = Math.max(lowMacd, lHea[0]);
                topMacd = Math.min(topMacd, lHea[1]);
                lowMacd = Math.max(lowMacd, lDiff[0]);
                topMacd = Math.min(topMacd, lDiff[1]);
                macdYT = Math.abs(lowMacd);
                macdYB = Math.abs(topMacd);
                // Both branches put the zero axis so that |largest| / (|largest| + |smallest|) of
                // volHeight lies above it. Example: largest 30, smallest -10 and volHeight 100 put
                // the axis 75 px below the top of the band, and bars are scaled by volHeight / 40.
                if (macdYT > macdYB) {
                    //macd 0 轴位置
                    macdY0 = (chartRect.bottom - (int) volHeight) +
                            (int) (volHeight * macdYT / (macdYT + macdYB));
                } else {
                    //macd 0 轴位置
                    macdY0 = (chartRect.bottom - (int) (volHeight * macdYB / (macdYT + macdYB)));
                }
            }
        }

        int[] rsi1 = null;
        int[] rsi2 = null;
        int[] rsi3 = null;
        if (ChartSettings.indicatorTarget == 5) {
            if (rsiData != null) {
                rsi1 = rsiData.get("rsi6");
                rsi2 = rsiData.get("rsi12");
                rsi3 = rsiData.get("rsi24");
            }
        }

        int[] k = null;
        int[] d = null;
        int[] j = null;
        int maxKdj = 0;
        float kdjRatio = 1;
        // kdjRatio is set so that the visible range from minimum to maximum fills volHeight.
        // Example: max 9000, min 1000 and volHeight 100 give ratio 80 and kdjBase = band top +
        // 112.5; then 9000 maps to the band top and 1000 to the bottom. A zero range falls back to
        // maxKdj, or maxKdj / 100 at 100 and above, and to 1 when that is not positive.
        if (ChartSettings.indicatorTarget == 4) {
            if (kdjData != null) {
                k = kdjData.get("k");
                d = kdjData.get("d");
                j = kdjData.get("j");
                maxKdj = maxKdj(startIndex, endIndex);
                int minKdj = minKdj(startIndex, endIndex);
                kdjRatio = (maxKdj - minKdj) / 100f;
                if (kdjRatio <= 0) {
                    if (maxKdj < 100) {
                        kdjRatio = maxKdj;
                        if (kdjRatio <= 0) {
                            kdjRatio = 1;
                        }
                    } else {
                        kdjRatio = maxKdj / 100f;
                    }
                }
            }
        }

        int[] bias6 = null;
        int[] bias12 = null;
        int[] bias24 = null;
        int maxBias = 0;
        float biasRatio = 1;
        // BIAS is scaled with the same range-to-band method as KDJ, using the visible maximum and
        // minimum of the three BIAS series.
        if (ChartSettings.indicatorTarget == 6) {
            if (biasData != null) {
                bias6 = biasData.get("bias6");
                bias12 = biasData.get("bias12");
                bias24 = biasData.get("bias24");
                maxBias = maxBias(startIndex, endIndex);
                int minBias = minBias(startIndex, endIndex);
                biasRatio = (maxBias - minBias) / 100f;
                if (biasRatio <= 0) {
                    if (maxBias < 100) {
                        biasRatio = maxBias;
                        if (biasRatio <= 0) {
                            biasRatio = 1;
                        }
                    } else {
                        biasRatio = maxBias / 100f;
                    }
                }
            }
        }

        int[] cciValue = null;
        int cciMax = 0;
        float cciRatio = 1;
        // CCI is scaled with the same range-to-band method as KDJ, using its single series.
        if (ChartSettings.indicatorTarget == 7) {
            if (cciData != null) {
                cciValue = cciData.get("cci");
                cciMax = maxCci(startIndex, endIndex);
                int cciMin = minCci(startIndex, endIndex);
                cciRatio = (cciMax - cciMin) / 100f;
                if (cciRatio <= 0) {
                    if (cciMax < 100) {
                        cciRatio = cciMax;
                        if (cciRatio <= 0) {
                            cciRatio = 1;
                        }
                    } else {
                        cciRatio = cciMax / 100f;
                    }
                }
            }
        }

        // getFirstIndex can be negative while the chart is pulled past the left edge, so indexing
        // starts at 0 instead.
        if (startIndex < 0) {
            startIndex = 0;
        }
        int span = endIndex - startIndex;

        if (quoteList.size() > startIndex) {
            topPadding = 0;
        }

        //记录当前屏幕下的交易标识位置
        updateSignIndex(startIndex, endIndex);

        // The candle area is the price band less topPadding at top and bottom, and baseY is its
        // top edge.
        int chartHeight = priceHeight - topPadding * 2;
        int baseY = chartRect.top + topPadding;

        String lastDay = null;
        int maX = -1;
        float maY1 = -1;
        float maY2 = -1;
        float maY3 = -1;
        float rsiY1 = -1;
        float rsiY2 = -1;
        float rsiY3 = -1;
        int rsiX = -1;
        float kdjY1 = -1;
        float kdjY2 = -1;
        float kdjY3 = -1;
        int kdjX = -1;
        float biasY1 = -1;
        float biasY2 = -1;
        float biasY3 = -1;
        int biasX = -1;
        float cciY = -1;
        int cciX = -1;
        int deaX = -1;
        int deaY = -1;
        int diffX = -1;
        int diffY = -1;
        // Right edge of the last date label drawn; later labels that would start at or before it
        // are skipped.
        float lastDrawDayDateX = -1;//上一个画的日期的末尾位置

        for (int i = startIndex; i <= endIndex; i++) {
            int x = xOfIndex(i);
            int bottomY = baseY + chartHeight;
            int highY = bottomY - (int) ((quoteList.elementAt(i).getHigh() - getMinPrice()) * chartHeight / minus);
            int openY = bottomY - (int) ((quoteList.elementAt(i).getOpen() - getMinPrice()) * chartHeight / minus);
            int lowY = bottomY - (int) ((quoteList.elementAt(i).getLow() - getMinPrice()) * chartHeight / minus);
            int closeY = bottomY - (int) ((quoteList.elementAt(i).getClose() - getMinPrice()) * chartHeight / minus);

            paint.setStrokeWidth(lineWidth);
            //主图均线
            if (ma5 != null && ma10 != null && ma30 != null) {
                // Values before a line's period are marked -1, and a segment is drawn only from a
                // previous point above 0, so each overlay line starts at its own first valid
                // index. With a flat price range every overlay point sits at the middle of the
                // band.
                float m5;
                if (i >= ma1 - 1) {
                    m5 = getMaxPrice() == getMinPrice() ? baseY + chartHeight / 2
                            : bottomY - (float) (ma5[i] - getMinPrice()) * chartHeight / minus;
                } else {
                    m5 = -1;
                }
                float m10;
                if (i >= ma2 - 1) {
                    m10 = getMaxPrice() == getMinPrice() ? baseY + chartHeight / 2
                            : bottomY - (float) (ma10[i] - getMinPrice()) * chartHeight / minus;
                } else {
                    m10 = -1;
                }
                float m30;
                if (i >= ma3 - 1) {
                    m30 = getMaxPrice() == getMinPrice() ? baseY + chartHeight / 2
                            : bottomY - (float) (ma30[i] - getMinPrice()) * chartHeight / minus;
                } else {
                    m30 = -1;
                }
                if (maY1 > 0) {
                    paint.setColor(colorMa5);
                    canvas.drawLine(x, m5, maX, maY1, paint);
                }
                if (maY2 > 0) {
                    paint.setColor(colorMa10);
                    canvas.drawLine(x, m10, maX, maY2, paint);
                }
                if (maY3 > 0) {
                    paint.setColor(colorMa30);
                    canvas.drawLine(x, m30, maX, maY3, paint);
                }
                maY1 = m5;
                maY2 = m10;
                maY3 = m30;
                maX = x;
            }

            //K线实体
            paint.setStrokeWidth(0);
            // The sign of open minus close picks the candle form. A rising candle (close above
            // open) has a filled body from the close down to the open. A falling candle has a
            // filled body from the open down to the close. A candle with open equal to close is a
            // horizontal tick across the slot and a full high-to-low wick, coloured by close
            // against the previous close. A zero-height body is drawn 1 px tall so it stays
            // visible.
            int openSubClose = (int) (quoteList.elementAt(i).getOpen() - quoteList.elementAt(i).getClose());
            paint.setStyle(Paint.Style.STROKE);
            int changeSign;
            if (openSubClose < 0) {
                //涨为阳线
                paint.setColor(-48566);
                paint.setStyle(Paint.Style.FILL);
                int left = x - halfWidth + 1;
                int bodyHeight = openY - closeY;
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(left, closeY, left + barWidth - 2, closeY + bodyHeight, paint);
                canvas.drawLine(x, highY, x, closeY, paint);
                canvas.drawLine(x, lowY, x, openY, paint);
                // changeSign is read again only by the volume bar of a candle whose open equals
                // its close; the other branches set it to -1.
                changeSign = -1;
            } else if (openSubClose <= 0) {
                //开盘价等于收盘价，按与前收的比较定颜色
                changeSign = (int) (quoteList.elementAt(i).getClose() - quoteList.elementAt(i).getPreClose());
                if (changeSign >= 0) {
                    paint.setColor(-48566);
                } else {
                    paint.setColor(-16733893);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x - halfWidth + 1, openY + 1, x + halfWidth - 1, openY + 1, paint);
                canvas.drawLine(x, highY, x, lowY, paint);
            } else {
                //跌为阴线
                paint.setColor(-16733893);
                int left = x - halfWidth + 1;
                int bodyHeight = closeY - openY;
                canvas.drawRect(left, openY + 1, barWidth + left - 2, openY + (bodyHeight == 0 ? 1 : bodyHeight), paint);
                paint.setStyle(Paint.Style.FILL);
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(left, openY, left + barWidth - 2, openY + bodyHeight, paint);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(x, highY, x, openY, paint);
                canvas.drawLine(x, lowY, x, closeY, paint);
                changeSign = -1;
            }

            paint.setStrokeWidth(lineWidth);
            // RSI values run from 0 to 10000, so the value divided by 100, times volHeight divided
            // by 100, gives the height above the chart bottom. Example: 5000 with volHeight 100 is
            // 50 px above the bottom. Warm-up values of -1 keep the point at -1, so no segment is
            // drawn from or to it.
            if (ChartSettings.indicatorTarget == 5) {//rsi
                float currentRsiY1 = -1;
                float currentRsiY2 = -1;
                float currentRsiY3 = -1;

                if (rsi1 != null && rsi1[i] >= 0) {
                    currentRsiY1 = chartRect.bottom - rsi1[i] / 100f * volHeight / 100f;
                }

                if (rsiY1 > 0) {
                    paint.setColor(colorIndicator1);
                    canvas.drawLine(x, currentRsiY1, rsiX, rsiY1, paint);
                }
                if (rsi2 != null && rsi2[i] >= 0) {
                    currentRsiY2 = chartRect.bottom - rsi2[i] / 100f * volHeight / 100f;
                }

                if (rsiY2 > 0) {
                    paint.setColor(colorIndicator2);
                    canvas.drawLine(x, currentRsiY2, rsiX, rsiY2, paint);
                }

                if (rsi3 != null && rsi3[i] >= 0) {
                    currentRsiY3 = chartRect.bottom - rsi3[i] / 100f * volHeight / 100f;
                }

                if (rsiY3 > 0) {
                    paint.setColor(colorIndicator3);
                    canvas.drawLine(x, currentRsiY3, rsiX, rsiY3, paint);
                }
                rsiY1 = currentRsiY1;
                rsiY2 = currentRsiY2;
                rsiY3 = currentRsiY3;
                rsiX = x;
            } else if (ChartSettings.indicatorTarget == 4) {//kdj

                float currentKdjY1 = -1;
                float currentKdjY2 = -1;
                float currentKdjY3 = -1;

                float kdjBase = chartRect.bottom - volHeight + maxKdj / 100f * volHeight / kdjRatio;

                if (k != null && k[i] >= 0) {
                    currentKdjY1 = kdjBase - k[i] / 100f * volHeight / kdjRatio;
                }

                if (kdjY1 > 0) {
                    paint.setColor(colorIndicator1);
                    canvas.drawLine(x, currentKdjY1, kdjX, kdjY1, paint);
                } else {
                    paint.setColor(colorIndicator1);
                    canvas.drawLine(x, currentKdjY1 + 2, x, currentKdjY1 + 3, paint);
                }

                if (d != null && d[i] >= 0) {
                    currentKdjY2 = kdjBase - d[i] / 100f * volHeight / kdjRatio;
                }

                if (kdjY2 > 0) {
                    paint.setColor(colorIndicator2);
                    canvas.drawLine(x, currentKdjY2, kdjX, kdjY2, paint);
                } else {
                    paint.setColor(colorIndicator2);
                    canvas.drawLine(x, currentKdjY2 + 2, x, currentKdjY2 + 3, paint);
                }

                if (j != null) {
                    currentKdjY3 = kdjBase - j[i] / 100f * volHeight / kdjRatio;
                }

                if (kdjY3 > 0) {
                    paint.setColor(colorIndicator3);
                    canvas.drawLine(x, currentKdjY3, kdjX, kdjY3, paint);
                } else {
                    paint.setColor(colorIndicator3);
                    canvas.drawLine(x, currentKdjY3 + 2, x, currentKdjY3 + 3, paint);
                }
                kdjY3 = currentKdjY3;
                kdjX = x;
                kdjY1 = currentKdjY1;
                kdjY2 = currentKdjY2;
            } else if (ChartSettings.indicatorTarget == 6) {//bias
                float currentBiasY1 = -1;
                float currentBiasY2 = -1;
                float currentBiasY3 = -1;

                float biasBase = chartRect.bottom - volHeight + maxBias / 100f * volHeight / biasRatio;

                if (bias6 != null) {
                    currentBiasY1 = biasBase - bias6[i] / 100f * volHeight / biasRatio;
                }

                // BIAS lines are drawn only from the index equal to each period, which skips the
                // -1 warm-up values at the start.
                if (i >= Integer.valueOf(biasParams[0])) {
                    if (biasY1 > 0) {
                        paint.setColor(colorIndicator1);
                        canvas.drawLine(x, currentBiasY1, biasX, biasY1, paint);
                    } else {
                        paint.setColor(colorIndicator1);
                        canvas.drawLine(x, currentBiasY1 + 2, x, currentBiasY1 + 3, paint);
                    }
                }

                if (bias12 != null) {
                    currentBiasY2 = biasBase - bias12[i] / 100f * volHeight / biasRatio;
                }
                if (i >= Integer.valueOf(biasParams[1])) {
                    if (biasY2 > 0) {
                        paint.setColor(colorIndicator2);
                        canvas.drawLine(x, currentBiasY2, biasX, biasY2, paint);
                    } else {
                        paint.setColor(colorIndicator2);
                        canvas.drawLine(x, currentBiasY2 + 2, x, currentBiasY2 + 3, paint);
                    }
                }

                if (bias24 != null) {
                    currentBiasY3 = biasBase - bias24[i] / 100f * volHeight / biasRatio;
                }

                if (i >= Integer.valueOf(biasParams[2])) {
                    if (biasY3 > 0) {
                        paint.setColor(colorIndicator3);
                        canvas.drawLine(x, currentBiasY3, biasX, biasY3, paint);
                    } else {
                        paint.setColor(colorIndicator3);
                        canvas.drawLine(x, currentBiasY3 + 2, x, currentBiasY3 + 3, paint);
                    }
                }
                biasY3 = currentBiasY3;
                biasY1 = currentBiasY1;
                biasY2 = currentBiasY2;
                biasX = x;
            } else if (ChartSettings.indicatorTarget == 7) {//cci
                float currentCciY = -1;
                float cciBase = chartRect.bottom - volHeight + cciMax / 100f * volHeight / cciRatio;
                int maCci = Integer.valueOf(cciParams[0]);

                if (cciValue != null) {
                    currentCciY = cciBase - cciValue[i] / 100f * volHeight / cciRatio;
                }

                // CCI is drawn from the index equal to its period, since earlier values are the 0
                // filler set by cciValues.
                if (i >= maCci) {
                    if (cciY > 0) {
                        paint.setColor(colorIndicator1);
                        canvas.drawLine(x, currentCciY, cciX, cciY, paint);
                    } else {
                        paint.setColor(colorIndicator1);
                        canvas.drawLine(x, currentCciY + 2, x, currentCciY + 3, paint);
                    }
                }
                cciY = currentCciY;
                cciX = x;
            } else if (ChartSettings.indicatorTarget == 3) {//macd
                // Each MACD value becomes a vertical bar from the zero axis, coloured by
                // DrawUtil.macdColor of the rounded value. DEA and DIFF are lines scaled by the
                // same volHeight / range factor, so all three share one axis.
                if (macd != null) {
                paint.setColor(DrawUtil.macdColor(Math.round(macd[i])));
                float macdRange = macdYT + macdYB;
                canvas.drawLine(x, macdY0, x, macdY0 - (int) (macd[i] * volHeight / macdRange), paint);

                //dea线段
                int currentDeaY = macdY0 - (int) (dea[i] * volHeight / macdRange);
                if (deaY > 0) {
                    paint.setColor(colorIndicator2);
                    canvas.drawLine(x, currentDeaY, deaX, deaY, paint);
                }
                deaY = currentDeaY;

                //diff线段
                int currentDiffY = macdY0 - (int) (diff[i] * volHeight / macdRange);
                if (diffY > 0) {
                    paint.setColor(colorIndicator1);
                    canvas.drawLine(x, currentDiffY, diffX, diffY, paint);
                }
                diffY = currentDiffY;
                deaX = x;
                diffX = deaX;
                }
            } else {
                //画成交量
                long volMax = getVoltotalMaxPrice();
                // Volume is the fallback for indicator 2 and any value not handled above. Bar
                // height is volume * volHeight / visible maximum, and the colour follows the same
                // rise, fall or flat rule as the candle body. Nothing is drawn when the cached
                // maximum volume is zero or less.
                if (volMax <= 0) {
                    volMax = 0;
                }
                if (volMax > 0) {
                    int volY = chartRect.bottom - (int) (quoteList.elementAt(i).getVol() * volHeight / volMax);
                    paint.setStrokeWidth(0);
                    if (openSubClose > 0) {
                        paint.setColor(-16733893);
                        paint.setStyle(Paint.Style.FILL);
                        int left = x - halfWidth;
                        canvas.drawRect(left, volY, left + 1 + barWidth - 2, chartRect.bottom, paint);
                    } else if (openSubClose < 0) {
                        paint.setColor(-48566);
                        paint.setStyle(Paint.Style.FILL);
                        int left = x - halfWidth + 1;
                        volY++;
                        canvas.drawRect(left, volY, left + barWidth - 3, chartRect.bottom, paint);
                    } else {
                        if (changeSign >= 0) {
                            paint.setColor(-48566);
                            paint.setStyle(Paint.Style.FILL);
                        } else {
                            paint.setColor(-16733893);
                            paint.setStyle(Paint.Style.FILL);
                        }
                        int left = x - halfWidth + 1;
                        canvas.drawRect(left, volY, left + barWidth - 2, chartRect.bottom, paint);
                    }
                }
            }

            // 在此点画日期坐标
            if (i == startIndex || i == startIndex + span / 4 || i == startIndex + span / 2
                    || i == startIndex + span * 3 / 4 || i == endIndex) {
                // Dates go at the start, quarter, half, three-quarter and end positions of the
                // visible span, and each interior position also gets a dashed vertical grid line.
                // When the list has fewer than 20 items, the interior positions and the end label
                // are skipped. The previous drawn date is passed to formatDateLabel as context for
                // the next one.
                if (i != startIndex && i != endIndex) {
                    if (size < 20) continue;
                    int lineX = x - 1;
                    drawDashLine(lineX, chartRect.top, lineX, chartRect.top + priceHeight, canvas);
                }
                //画 日期
                if (i != endIndex || size >= 20) {
                    paint.setStrokeWidth(0);
                    paint.setColor(colorText);
                    paint.setStyle(Paint.Style.FILL);
                    int y1 = chartRect.top + priceHeight + DrawUtil.textHeight(paint) - 5;
                    String stockDate = DrawUtil.formatDateLabel(quoteList.elementAt(i).getTimestamp(),
                            TimeFormat.currentFormat(), "/", lastDay);
                    float px;
                    if (i == startIndex) {
                        px = chartRect.left;
                    } else if (i == endIndex) {
                        px = chartRect.right - paint.measureText(stockDate);
                    } else {
                        px = x - 1 - paint.measureText(stockDate) / 2;
                    }

                    //避免与上一个日期重叠
                    if (px > lastDrawDayDateX) {
                        DrawUtil.drawLabel(stockDate, px, y1, paint, canvas);
                        lastDay = quoteList.elementAt(i).getTimestamp();
                        lastDrawDayDateX = px + paint.measureText(stockDate);
                    }
                }
            }
        }

        //左移动后显示提示
        if (horizontalEnabled) {
            // While the view is pulled past the first bar, the hint text is drawn just left of the
            // first bar's x, and the text changes with pullKLine. The axis area is then filled
            // over so candles drawn beneath it do not show behind the labels that follow.
            if (scrollOffset < 0) {
                if (!pullKLine) {
                    //绘制提示字符
                    canvas.drawText(loadingText, xOfIndex(startIndex) - paint.measureText(loadingText), chartRect.top + priceHeight / 2, paint);
                } else {
                    //绘制提示字符
                    canvas.drawText(loadingDataText, xOfIndex(startIndex) - paint.measureText(loadingDataText), chartRect.top + priceHeight / 2, paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1);
            canvas.drawRect(axisRect, paint);
        }

        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        int fontHeight = DrawUtil.fontHeight(paint.getFontMetrics());
        float px;
        String str;

        paint.setColor(colorText);
        str = DrawUtil.formatPrice(maxPrice, quoteList.getPoint());
        px = labelLeft(axisRect, str);
        DrawUtil.drawLabel(str, px, chartRect.top + fontHeight - 6, paint, canvas);

        paint.setColor(colorText);
        str = DrawUtil.formatPrice(minPrice, quoteList.getPoint());
        px = labelLeft(axisRect, str);
        DrawUtil.drawLabel(str, px, chartRect.top + priceHeight, paint, canvas);

        //成交量显示
        if (ChartSettings.indicatorTarget == 2) {
            paint.setColor(colorText);
            long vm = getVoltotalMaxPrice();
            if (!MarketType.isPlainVolume(quoteList.stockMarkt())) {
                vm = DrawUtil.roundUnit(vm / 10) + vm / 100;
            }
            str = DrawUtil.formatVolume(vm);
            String str1 = "0";
            if (str.contains("万")) {
                str = str.replace("万", "");
                str1 = "万";
            } else if (str.contains("亿")) {
                str = str.replace("亿", "");
                str1 = "亿";
            }
            px = labelLeft(axisRect, str);
            DrawUtil.drawLabel(str, px, chartRect.bottom - volHeight + fontHeight - 4.0F, paint, canvas);

            px = labelLeft(axisRect, str1);
            DrawUtil.drawLabel(str1, px, chartRect.bottom - 2, paint, canvas);
        }
    }

    /**
     * 更新十字星以及底部 相关信息
     */
    public void updateIndexLine() {
        // Pushes the current selection to the IndexLineListener. With no cursor it reports (-1,
        // -1) and the data for currentIndex. With a cursor it reports the x of the selected slot
        // and the y of its close from priceY, followed by the selected item. The listener must
        // already be set, and an empty list does nothing.
        if (quoteList == null || quoteList.size() == 0) {
            return;
        }
        if (!drawIndexLine) {
            indexLineListener.updateCursor(-1, -1);
            indexLineListener.onDataChanged(getMainData(), getIndicatorData(), currentIndex, drawType, quoteList);
            indexLineListener.onIndexChanged(quoteList, currentIndex, drawType);
        } else {
            if (getIndexPosi() >= 0) {
                int theight = DrawUtil.textHeight(paint);
                int x = xOfIndex(getIndexPosi());
                int y = priceY(getIndexPosi(), theight);
                indexLineListener.updateCursor(x, y);
                indexLineListener.onItemSelected(quoteList.elementAt(currentIndex), drawType, quoteList);
                indexLineListener.onIndexChanged(quoteList, currentIndex, drawType);
                indexLineListener.onDataChanged(getMainData(), getIndicatorData(), currentIndex, drawType, quoteList);
            }
        }
    }

    /**
     * 返回 坐标对应的数据下标
     *
     * @param x X 坐标
     * @param y Y 坐标
     */
    public int indexAt(int x, int y) {
        // Returns -1 outside chartRect or without data; otherwise it returns the index from
        // indexAtX with no clamping to the list length.
        if (quoteList == null) return -1;
        if (!chartRect.contains(x, y)) return -1;
        return indexAtX(x);
    }

    /**
     * 返回 指标索引
     *
     * @param x X 坐标
     * @param y Y 坐标
     */
    public int targetAt(int x, int y) {
        // For candlesticks it returns 0 in the price band and 1 in the volume band, using a fixed
        // text height of 25 instead of the measured one. The gap between the bands gives -1.
        // Example: height 425 puts the price band in the top 300 px and the volume band in the
        // bottom 100 px. Other chart types count the whole chartRect as target 0.
        if (drawType == 1) {
            if (!chartRect.contains(x, y)) {
                return -1;
            } else {
                if (chartRect.top < y
                        && y < (chartRect.top + (chartRect.height() - 25) * 6 / 8)) {
                    return 0;
                } else if (chartRect.bottom > y
                        && y > (chartRect.bottom - (chartRect.height() - 25) * 2 / 8)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        } else {
            return chartRect.contains(x, y) ? 0 : -1;
        }
    }


    /**
     * Intraday types map x over capability slots across the full width; for example, width 480,
     * capability 240 and x = left + 100 give index 50. Candlesticks count whole bars from
     * scrollOffset. Types 20 and 50 divide the width into capability + 1 slots.
     */
    private int indexAtX(int x) {
        switch (drawType) {
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                return (x - chartRect.left) * quoteList.capability() / chartRect.width();
            case 1:
                return (x - chartRect.left) / barWidth + scrollOffset;
            case 20:
            case 50:
                return (x - chartRect.left) * (quoteList.capability() + 1) / chartRect.width();
            default:
                return -1;
        }
    }

    /**
     * 下标对应的 x 坐标
     */
    private int xOfIndex(int index) {
        /*如果为k线*/
        if (drawType == 1) {
            // For candlesticks this returns the centre of the bar's slot. Example: left 0,
            // barWidth 8, scrollOffset 100 and index 105 give 5 * 8 + 4 = 44. Other types place
            // index proportionally over capability slots, and a capability of zero or less is
            // treated as 1 to avoid dividing by zero.
            return chartRect.left + (index - scrollOffset) * barWidth + barWidth / 2;
        } else {
            int capability = quoteList.capability();
            if (capability <= 0) {
                capability = 1;// 强制安 1算
            }
            return chartRect.left + (index * chartRect.width() / capability);
        }
    }

    /**
     * 当前收盘点 的对应y    轴的 数值   时图用
     *
     * @param index       索引
     * @param theighthalf 文字的高
     */
    private int priceY(int index, int theighthalf) {
        // Returns the y of an item's close for the cursor. Markets where
        // MarketType.isFullHeightPrice is true use the full chart height; the others use the 6/8
        // price band after the text height. Both subtract topPadding at top and bottom, like
        // drawKlineChart.
        int minus = getMaxSubMin();
        int priceHeight = chartRect.height();
        if (!MarketType.isFullHeightPrice(quoteList.stockMarkt())) {
            priceHeight = (chartRect.height() - theighthalf) * 6 / 8;
        }

        priceHeight = priceHeight - topPadding * 2;
        int subPrice;
        subPrice = (int) ((quoteList.elementAt(index).getClose() - getMinPrice()) * priceHeight / minus);
        return chartRect.top + topPadding + priceHeight - subPrice;
    }

    /**
     * 设置数据源
     *
     * @param quoteList 图数据
     */
    public void setQuoteList(QuoteList quoteList, boolean isRefresh) {
        // A null list is ignored and the previous data stays. For candlesticks every cached series
        // is cleared first, because the builders return an existing map rather than recompute;
        // only the series selected in ChartSettings are then rebuilt. A non-refresh load restores
        // the default bar width and zoom state and shows the newest bars. Other chart types only
        // move the selection to the last item, unless a cursor is active, and notify the listener.
        if (quoteList == null) {
            return;
        }
        this.quoteList = quoteList;
        if (drawType == 1) {
            if (averageData != null) {
                averageData.clear();
                averageData = null;
            }
            if (bollData != null) {
                bollData.clear();
                bollData = null;
            }

            if (ChartSettings.mainTarget == 0) {
                averageParams = ChartSettings.paramLists.get(0);
                averageData = getInitAverageData();
            } else if (ChartSettings.mainTarget == 1) {
                bollParams = ChartSettings.paramLists.get(1);
                bollData = getBollData();
            }

            if (macdData != null) {
                macdData.clear();
                macdData = null;
            }

            if (ChartSettings.indicatorTarget == 3) {
                macdParams = ChartSettings.paramLists.get(3);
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

            if (ChartSettings.indicatorTarget == 5) {
                rsiParams = ChartSettings.paramLists.get(5);
                rsiData = getRSIData();
            }

            if (ChartSettings.indicatorTarget == 4) {
                kdjParams = ChartSettings.paramLists.get(4);
                kdjData = getKdjData(Integer.parseInt(kdjParams[0]));
            }
            if (ChartSettings.indicatorTarget == 6) {
                biasParams = ChartSettings.paramLists.get(6);
                biasData = getBias();
            }
            if (ChartSettings.indicatorTarget == 7) {
                cciParams = ChartSettings.paramLists.get(7);
                cciData = getCciData(Integer.parseInt(cciParams[0]));
            }

            if (!isRefresh) {
                barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width); // k 线宽
                zoomState = 0;
                resetViewport();
            } else {
                int size = this.quoteList.size();
                // On refresh with horizontal mode and more than one capability of items,
                // scrollOffset jumps by whole capabilities. Example: with capability 100, 250
                // items give remainder 50 and offset 250 - 200 = 50, and 300 items give remainder
                // 0 and offset 300 - 200 = 100. This divides by capability, so it must be nonzero
                // here.
                int capacity = size / this.quoteList.capability();
                int peddingK = size % this.quoteList.capability();

                if (horizontalEnabled && capacity > 0 && size > this.quoteList.capability()) {
                    if (peddingK == 0) {
                        scrollOffset = size - this.quoteList.capability() * (capacity - 1);
                    } else {
                        scrollOffset = size - this.quoteList.capability() * (capacity);
                    }
                    if (scrollOffset < 0) scrollOffset = 0;
                    updateRange();
                } else if (DrawUtil.noPullKLine && peddingK == 0) {
                    scrollOffset = 0;
                    updateRange();
                } else {
                    barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
                    zoomState = 0;
                    resetViewport();
                }
            }
            if (this.quoteList != null && this.quoteList.size() >= 1) {
                currentIndex = this.quoteList.size() - 1;
            }
            indexLineListener.onDataChanged(getMainData(), getIndicatorData(), currentIndex, drawType, this.quoteList);
        } else {
            if (!drawIndexLine) {
                currentIndex = this.quoteList.size() - 1;
            }
            indexLineListener.onIndexChanged(this.quoteList, currentIndex, drawType);
        }

    }

    /**
     * 设置主图 指标
     */
    public void setDrawMainTarget(int type) {
        // Builds the requested overlay series only if it is not cached yet, then recomputes the
        // viewport and price range and notifies the listener. ChartSettings.mainTarget is not
        // written here, and updateRange and the drawing code read it, so the caller sets it first.
        if (type == 0) {
            if (averageData == null) {
                averageParams = ChartSettings.paramLists.get(0);
                averageData = getInitAverageData();
            }
        } else if (type == 1) {
            if (bollData == null) {
                bollParams = ChartSettings.paramLists.get(1);
                bollData = getBollData();
            }
        }
        resetViewport();//重置位置
        indexLineListener.onDataChanged(getMainData(), getIndicatorData(), currentIndex, drawType, quoteList);
        invalidate();

    }

    /**
     * 下一个指标
     */
    public void nextDrawTarget() {
        // Cycles the lower indicator through 2, 3, 4, 5 and back to 2; 6 and 7 also go on to 2.
        // The listener gets the new index minus 2, so 0 to 3.
        int index = ChartSettings.indicatorTarget + 1;
        if (index > 5) index = 2;
        setDrawTarget(index);
        if (norsaTraListener != null)
            norsaTraListener.changeTargetBtn(index - 2);
    }

    /**
     * 设置指标
     */
    public void setDrawTarget(int type) {
        // Writes the global ChartSettings.indicatorTarget, which every view reads, then builds
        // that indicator's series if it is not cached yet. Types without a series, such as volume,
        // only trigger a redraw and the notification.
        ChartSettings.indicatorTarget = type;
        switch (type) {
            case 3:
                if (macdData == null) {
                    macdParams = ChartSettings.paramLists.get(3);
                    macdData = getInitMacdData();//MACD指标数据集
                }
                break;
            case 4:
                if (kdjData == null) {
                    kdjParams = ChartSettings.paramLists.get(4);
                    kdjData = getKdjData(Integer.parseInt(kdjParams[0]));//KDJ指标数据集
                }
                break;
            case 5:
                if (rsiData == null) {
                    rsiParams = ChartSettings.paramLists.get(5);
                    rsiData = getRSIData();//RSI指标数据集
                }
                break;
            case 6:
                if (biasData == null) {
                    biasParams = ChartSettings.paramLists.get(6);
                    biasData = getBias();//BIAS指标数据集
                }
                break;
            case 7:
                if (cciData == null) {
                    cciParams = ChartSettings.paramLists.get(7);
                    cciData = getCciData(Integer.parseInt(cciParams[0]));//CCI指标数据集
                }
                break;
            default:
                break;
        }
        invalidate();
        indexLineListener.onDataChanged(getMainData(), getIndicatorData(), currentIndex, drawType, quoteList);
    }

    //重置位置
    private void resetViewport() {
        // Scrolls so the last visibleCount bars fill the chart, and pulls currentIndex into that
        // window if it is older. Example: 200 items, width 800 and barWidth 8 give visibleCount
        // 100 and scrollOffset 100, showing indexes 100 to 199. chartRect must be set and barWidth
        // must be nonzero.
        if (!drawIndexLine) {
            currentIndex = quoteList.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        int size = quoteList.size() - 1;
        visibleCount = chartRect.width() / barWidth;
        if (size - currentIndex >= visibleCount) {
            currentIndex = size - visibleCount + 1;
        }
        scrollOffset = size - visibleCount + 1;
        if (scrollOffset < 0) scrollOffset = 0;
        updateRange();
    }

    /**
     * 返回当前选中的下标
     */
    public int getIndexPosi() {
        return currentIndex;
    }

    /**
     * 设置当前选中的下标
     */
    public void setIndexPosi(int index) {
        // Stores the index without range checks or a redraw; setIndex is the variant that clamps
        // and scrolls.
        this.currentIndex = index;
    }

    /**
     * 是否绘制索引线
     */
    public boolean isDrawIndexLine() {
        return drawIndexLine;
    }

    /**
     * 设置绘制索引线
     */
    public void setDrawIndexLine(boolean drawIndexLine) {
        // Turning the cursor off moves the selection back to the last item, and both on and off
        // report to the listener through updateIndexLine.
        this.drawIndexLine = drawIndexLine;
        if (!this.drawIndexLine) {
            if (quoteList != null && quoteList.size() >= 1) {
                currentIndex = quoteList.size() - 1;
            }
        }
        updateIndexLine();
    }

    /**
     * 设置选中的下标
     */
    public void setIndex(int index) {
        // Clamps the index to the list. Selecting the current index again only turns the cursor
        // on. For candlesticks, an index beyond the right edge shifts the window half a page
        // right, and one before the left edge shifts it half a page left, clamped at both ends.
        // Example: visibleCount 100, scrollOffset 0 and index 120 give 120 - 99 = 21 > 0, so
        // scrollOffset becomes 50.
        if (quoteList == null) {
            return;
        }
        int listSize = quoteList.size() - 1;
        if (index > listSize) {
            index = listSize;
        } else if (index < 0) {
            index = 0;
        }
        if (index == currentIndex) {
            setDrawIndexLine(true);
        } else {
            if (drawType == 1) {
                if (index - visibleCount + 1 > scrollOffset) {
                    scrollOffset += visibleCount / 2;
                    if (scrollOffset > quoteList.size() - visibleCount) {
                        scrollOffset = quoteList.size() - visibleCount;
                    }
                    updateRange();
                } else if (index < scrollOffset) {
                    scrollOffset -= visibleCount / 2;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    updateRange();
                }
                currentIndex = index;
            } else {
                if (quoteList.elementAt(index).getTimestamp() != null) {
                    if (quoteList.elementAt(index) != null) {
                        currentIndex = index;
                    }
                }
            }
            setDrawIndexLine(true);
        }
    }

    //获取主图数据
    private Map<String, ?> getMainData() {
        // Returns the cached overlay map for the global main target, or null for a target other
        // than 0 or 1.
        if (ChartSettings.mainTarget == 0) {
            return averageData;
        } else if (ChartSettings.mainTarget == 1) {
            return bollData;
        }
        return null;
    }

    //获取指标数据
    private Map<String, ?> getIndicatorData() {
        // Returns null for volume (2) and any other target without a series, so the listener
        // receives null then.
        if (ChartSettings.indicatorTarget == 3) {
            return macdData;
        } else if (ChartSettings.indicatorTarget == 5) {
            return rsiData;
        } else if (ChartSettings.indicatorTarget == 4) {
            return kdjData;
        } else if (ChartSettings.indicatorTarget == 6) {
            return biasData;
        } else if (ChartSettings.indicatorTarget == 7) {
            return cciData;
        }
        return null;
    }

    /**
     * 设置拉k 线 监听  左拉边界
     */
    public void setPullKLine(boolean pullKLine) {
        // Only acts in horizontal mode. On release, if the empty gap left of the first bar is
        // wider than the loading text, the offset moves 3 bars back toward zero and
        // kLineListener.loadMoreKLine is called, so that listener must be set. A smaller gap snaps
        // the offset back to 0.
        if (quoteList == null) {
            return;
        }
        if (!horizontalEnabled) return;//是否监听
        this.pullKLine = pullKLine; //设置K 线是否加载中
        if (!pullKLine) { // 如果不在加载中
            if (xOfIndex(0) - chartRect.left > paint.measureText(loadingDataText)) {
                if (scrollOffset < 0) {
                    scrollOffset += 3;
                    updateRange();//更新至原始位置
                    kLineListener.loadMoreKLine(); //加载更多
                }
            } else {
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    updateRange();//更新至原始位置
                }
            }
        }
    }

    /**
     * 处理拖动
     */
    public void onScroll2(int downX, int downY, int moveX, int moveY) {
        // For candlesticks without a cursor, horizontal drag distance becomes whole-bar scroll
        // steps relative to the drag start. Example: barWidth 8 and a drag of +35 px give 4 steps;
        // if 2 were already applied, scrollOffset drops by 2, showing older bars. The offset is
        // capped at size - visibleCount, may go negative only while pulling, and the selection
        // returns to the last item. Otherwise the drag selects the index under the finger.
        if (drawType == 1 && !isDrawIndexLine()) {
            if (touchStartX != downX) {
                touchStartX = downX;
                touchStepCount = 0;
            }
            int stepCount = (moveX - downX) / barWidth;

            if (stepCount == touchStepCount)
                return;

            scrollOffset -= stepCount - touchStepCount;
            touchStepCount = stepCount;
            if (scrollOffset > quoteList.size() - visibleCount) {
                scrollOffset = quoteList.size() - visibleCount;
            }
            if (scrollOffset < 0 && !pullKLine) {
                scrollOffset = 0;
            }
            updateRange();
            if (quoteList != null && quoteList.size() >= 1) {
                currentIndex = quoteList.size() - 1;
            }
            invalidate();
        } else {
            selectAt(moveX, moveY);
        }
    }

    /* 重画坐标用到 */
    public void setRects(Rect axisRect, Rect headerRect, Rect chartRect, Rect dateRect) {
        // These rectangles size every drawing and hit test, so they must be set before data is
        // loaded or a draw happens.
        this.headerRect = headerRect;
        this.axisRect = axisRect;
        this.chartRect = chartRect;
        this.dateRect = dateRect;
    }

    /**
     * 返回 图 类型
     */
    public int getDrawType() {
        return drawType;
    }


    /**
     * 设置 图 类型
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    /**
     * 是否显示均价线
     */
    public void setIsShowAverageLine(boolean showAverage) {
        if (this.showAverage && showAverage) return;
        this.showAverage = showAverage;
    }

    /**
     * Positive steps widen the bars and negative steps narrow them, and widths outside the minimum
     * to maximum range are ignored. A width at which every bar would fit in the chart is undone.
     * The window is then recentred on currentIndex. Example: width 800 and new barWidth 10 give
     * visibleCount 80; currentIndex 199 gives offset 160, then clamped to 200 - 80 = 120 for 200
     * items.
     */
    public void zoom(int step) {
        if (quoteList == null) {
            return;
        }
        if (drawType == 1) {
            if (barWidth + barWidthStep * step >= minBarWidth
                    && barWidth + barWidthStep * step <= maxBarWidth) {
                if (barWidth + barWidthStep * step == minBarWidth) {
                    zoomState = 1;
                } else if (barWidth + barWidthStep * step == maxBarWidth) {
                    zoomState = 2;
                } else {
                    zoomState = 0;
                }
                barWidth += barWidthStep * step;// 缩放水平
                if (quoteList.size() * barWidth <= chartRect.width()) {
                    barWidth -= barWidthStep * step;
                    return;
                }
                visibleCount = chartRect.width() / barWidth;
                scrollOffset = currentIndex - visibleCount / 2 + 1;
                if (scrollOffset > quoteList.size() - visibleCount) {
                    scrollOffset = quoteList.size() - visibleCount;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }

                updateRange();
                invalidate();
            }
        }
    }


    /**
     * Returns the cached map when there is one; otherwise it builds three rounded moving averages
     * of the closes with the periods in averageParams. Entries before each period are -1.
     */
    private Map<String, long[]> getInitAverageData() {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (averageData != null) {
            return averageData;
        }

        int size = quoteList.size();
        long[] price = new long[size];
        for (int i = 0; i < size; i++) {
            price[i] = quoteList.elementAt(i).getClose();
        }

        Map<String, long[]> data = new HashMap<String, long[]>();
        data.put("5", movingAverageLong(price, Integer.parseInt(averageParams[0])));
        data.put("10", movingAverageLong(price, Integer.parseInt(averageParams[1])));
        data.put("30", movingAverageLong(price, Integer.parseInt(averageParams[2])));

        return data;
    }


    /**
     * The band width is the population standard deviation over bollN closes around their bollN
     * average. The middle line is a rounded average over bollN - 1 closes. The upper and lower
     * bands add and subtract the integer multiplier bollK times that deviation, and entries before
     * index bollN - 1 are -1.
     */
    private Map<String, long[]> getBollData() {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (bollData != null) {
            return bollData;
        }
        int len = quoteList.size();
        long[] close = new long[len];
        for (int i = 0; i < len; i++) {
            close[i] = quoteList.elementAt(i).getClose();
        }
        Map<String, long[]> data = new HashMap<String, long[]>();
        int bollN = Integer.parseInt(bollParams[0]);
        int bollK = Integer.parseInt(bollParams[1]);
        double[] md = stdDev(close, movingAverageLong(close, bollN), bollN);
        long[] mb = movingAverageLong(close, bollN - 1);
        long[] up = new long[md.length];
        long[] dn = new long[md.length];
        for (int i = 0, j = md.length; i < j; i++) {
            if (i < bollN - 1) {
                up[i] = -1;
                dn[i] = -1;
            } else {
                up[i] = mb[i] + Math.round(bollK * md[i]);
                dn[i] = mb[i] - Math.round(bollK * md[i]);
            }
        }
        data.put("midBoll", mb);
        data.put("upBoll", up);
        data.put("lowBoll", dn);
        return data;
    }

    /**
     * For each index it sums the squared distances of the last n values from ma at that index and
     * takes the square root of the mean; entries before the window fills are -1. Example: 10, 12,
     * 14 around 12 give sqrt(8 / 3) ≈ 1.63.
     */
    private double[] stdDev(long[] data, long[] ma, int n) {
        double[] md = new double[data.length];
        for (int i = 0, l = data.length; i < l; i++) {
            if (i < n - 1) {
                md[i] = -1;
            } else {
                double total = 0;
                for (int k = i; k >= i - n + 1; k--) {
                    total += Math.pow((double) (data[k] - ma[i]), 2);
                }
                md[i] = Math.sqrt(total / n);
            }

        }
        return md;
    }

    /**
     * The loop starts j at i - n and increments before each test, so it sums data[i - n + 1] to
     * data[i]. Example: n = 3 and i = 4 sum indexes 2, 3 and 4.
     */
    private double[] movingAverage(double[] data, int n) {
        double[] ma = new double[data.length];
        for (int i = 0, l = data.length; i < l; i++) {
            if (i < n - 1) {
                ma[i] = -1;
            } else {
                double total = 0;
                for (int j = i - n; ++j <= i; ) {
                    total += data[j];
                }
                ma[i] = total / n;
            }
        }
        return ma;
    }

    /**
     * Mean of the absolute distances of the last n values from ma at index i, with -1 before the
     * window fills; used for CCI.
     */
    private double[] meanAbsDeviation(double[] data, double[] ma, int n) {
        double[] md = new double[data.length];
        for (int i = 0, l = data.length; i < l; i++) {
            double avg = ma[i];
            if (i < n - 1) {
                md[i] = -1;
            } else {
                double total = 0;
                for (int j = i - n; ++j <= i; ) {
                    total += Math.abs(data[j] - avg);
                }
                md[i] = total / n;
            }
        }
        return md;
    }

    /**
     * Same sliding window as movingAverage, but on longs, adding in double and rounding the mean
     * to the nearest long.
     */
    private long[] movingAverageLong(long[] data, int n) {
        long[] ma = new long[data.length];
        for (int i = 0, l = data.length; i < l; i++) {
            if (i < n - 1) {
                ma[i] = -1;
            } else {
                double total = 0;
                for (int j = i - n; ++j <= i; ) {
                    total += data[j];
                }
                ma[i] = Math.round(total / n);
            }
        }
        return ma;
    }


    /**
     * Builds two exponential averages of the closes, seeded with the first close, with weights 2 /
     * (N + 1); for example N = 12 gives about 0.154. DIFF is their difference, DEA is an
     * exponential average of DIFF using the third parameter, and the MACD bar is 2 * (DIFF - DEA).
     * The nonzero checks reduce to close[i] != 0, so a zero close leaves that EMA entry at 0.
     */
    private Map<String, float[]> getInitMacdData() {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (macdData != null) {
            return macdData;
        }

        //收盘价集合；
        long[] close = new long[quoteList.size()];
        for (int i = 0; i < quoteList.size(); i++) {
            close[i] = quoteList.elementAt(i).getClose();
        }
        float[] diff = new float[close.length];
        float[] dea = new float[close.length];
        float[] macd = new float[close.length];
        float[] ema1 = new float[close.length];
        float[] ema2 = new float[close.length];
        Map<String, float[]> data = new HashMap<String, float[]>();
        ema1[0] = close[0];
        ema2[0] = close[0];
        float macdN1 = Float.parseFloat(macdParams[0]);
        float n1 = 2f / (macdN1 + 1f);
        float macdN2 = Float.parseFloat(macdParams[1]);
        float n2 = 2f / (macdN2 + 1f);
        for (int i = 1; i < close.length; i++) {
            if (ema1[i - 1] + (close[i] - ema1[i - 1]) != 0) {
                ema1[i] = close[i] * n1 + (1 - n1) * ema1[i - 1];
            }
            if (ema2[i - 1] + (close[i] - ema2[i - 1]) != 0) {
                ema2[i] = (n2) * close[i] + (1 - n2) * ema2[i - 1];
            }
        }

        for (int i = 0; i < close.length; i++) {
            if (ema1[i] - ema2[i] != 0) {
                diff[i] = ema1[i] - ema2[i];
            }
        }

        if (diff[0] != 0) {
            dea[0] = diff[0];
        }
        int macdN3 = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < close.length; i++) {
            if (dea[i - 1] + (diff[i] - dea[i - 1]) != 0) {
                dea[i] = (float) ((double) dea[i - 1] + (double) (diff[i] - dea[i - 1]) * 2.0 / (double) (macdN3 + 1));
            }
        }

        for (int i = 0; i < close.length; i++) {
            if (diff[i] - dea[i] != 0) {
                macd[i] = (float) ((diff[i] - dea[i]) * 2.0);
            }
        }

        data.put("diff", diff);
        data.put("dea", dea);
        data.put("macd", macd);

        return data;
    }

    /**
     * Returns {largest, smallest} over data[m..n] with m raised to 0, or null for missing or empty
     * data; n must be a valid index.
     */
    private float[] minMax(float[] data, int m, int n) {
        if (data == null || data.length == 0) {
            return null;
        }
        float[] re = new float[2];

        if (m < 0) {
            m = 0;
        }
        re[0] = data[m];
        re[1] = data[m];

        for (int i = m + 1; i <= n; i++) {
            re[0] = Math.max(re[0], data[i]);
            re[1] = Math.min(re[1], data[i]);
        }
        return re;
    }

    /**
     * Builds three RSI series from the closes with the periods in rsiParams; a period longer than
     * the list yields a null array, which the drawing code checks.
     */
    private Map<String, int[]> getRSIData() {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (rsiData != null) {
            return rsiData;
        }
        long[] close = new long[quoteList.size()];
        for (int i = 0; i < quoteList.size(); i++) {
            close[i] = quoteList.elementAt(i).getClose();
        }

        Map<String, int[]> data = new HashMap<String, int[]>();
        data.put("rsi6", rsiValues(Integer.parseInt(rsiParams[0]), close));
        data.put("rsi12", rsiValues(Integer.parseInt(rsiParams[1]), close));
        data.put("rsi24", rsiValues(Integer.parseInt(rsiParams[2]), close));

        return data;
    }

    /**
     * Adds the positive close-to-close steps over the n steps ending at index i, truncated to int;
     * index i - n must be at least 0.
     */
    private static int sumGains(int n, int i, long[] data) {
        int gains = 0;
        for (int j = 0; j <= n - 1; j++) {
            int idx = i - j;
            int r = (int) (data[idx] - data[idx - 1]);
            if (r > 0) {
                gains += r;
            }
        }
        return gains;
    }

    /**
     * Adds the negative steps over the same window and returns their size as a positive number.
     */
    private static int sumLosses(int n, int i, long[] data) {
        int losses = 0;
        for (int j = 0; j <= n - 1; j++) {
            int idx = i - j;
            int r = (int) (data[idx] - data[idx - 1]);
            if (r < 0) {
                losses += r;
            }
        }
        return -losses;
    }

    /**
     * RSI = gains * 10000 / (gains + losses), giving a percentage with two implied decimals; the
     * first n entries are -1 and a window with no movement gives 0. Example: gains 30 and losses
     * 10 give 7500, that is 75.00.
     */
    private static int[] rsiValues(int n, long[] closePrice) {
        if (closePrice == null || n > closePrice.length) {
            return null;
        }

        int[] rsire = new int[closePrice.length];

        for (int i = 0; i < n; i++) {
            rsire[i] = -1;
        }
        for (int i = n; i < closePrice.length; i++) {
            int gains = sumGains(n, i, closePrice);
            int total = sumLosses(n, i, closePrice) + gains;
            if (total == 0) {
                rsire[i] = 0;
            } else {
                rsire[i] = (int) (gains * 100L * 100L / total);
            }
        }
        return rsire;
    }

    /**
     * Tracks the lowest low and highest high over the last n items; for the first n items the
     * window grows from index 0 instead, and -1 marks the window as empty. RSV = (close - low) *
     * 100000 / range, with an extra digit that is divided away and rounded through
     * DrawUtil.roundUnit. K and D are smoothed with weights from parameters 1 and 2, and J = 3K -
     * 2D. Example: close 15, low 10 and high 20 give 50000, which becomes about 5000 (50.00). A
     * zero range divides by 1.
     */
    public Map<String, int[]> getKdjData(int n) {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (kdjData != null) {
            return kdjData;
        }

        long[] close = new long[quoteList.size()];
        long[] minK = new long[quoteList.size()];
        long[] maxK = new long[quoteList.size()];
        long minNum = -1;
        long maxNum = -1;
        for (int i = 0; i < quoteList.size(); i++) {
            close[i] = quoteList.elementAt(i).getClose();
            long lowest = quoteList.elementAt(i).getLow();
            long highest = quoteList.elementAt(i).getHigh();
            if (i < n) {
                if (minNum < 0) {
                    minNum = lowest;
                    maxNum = highest;
                } else {
                    if (lowest < minNum) {
                        minNum = lowest;
                    }
                    if (highest > maxNum) {
                        maxNum = highest;
                    }
                }
            } else {
                minNum = -1;
                maxNum = -1;
                for (int j = i - n + 1; j <= i; j++) {
                    lowest = quoteList.elementAt(j).getLow();
                    highest = quoteList.elementAt(j).getHigh();

                    if (minNum < 0) {
                        minNum = lowest;
                        maxNum = highest;
                    } else {
                        if (lowest < minNum) {
                            minNum = lowest;
                        }
                        if (highest > maxNum) {
                            maxNum = highest;
                        }
                    }
                }
            }
            minK[i] = minNum;
            maxK[i] = maxNum;
        }
        long[] rsv = new long[quoteList.size()];
        int[] k = new int[quoteList.size()];
        int[] d = new int[quoteList.size()];
        int[] j = new int[quoteList.size()];
        int num1 = Integer.valueOf(kdjParams[1]);
        int num2 = Integer.valueOf(kdjParams[2]);

        for (int i = 0; i < quoteList.size(); i++) {

            long old_rsv = maxK[i] - minK[i];
            if (old_rsv == 0) {
                old_rsv = 1;
            }
            rsv[i] = (close[i] - minK[i]) * 100 * 100 * 10 / old_rsv;
            rsv[i] = rsv[i] / 10 + DrawUtil.roundUnit(rsv[i]);

            if (i > 0) {
                int oldtmp = (num1 - 1) * k[i - 1] * 10 / num1;
                int newtmp = (int) (rsv[i] * 10 / num1);
                k[i] = oldtmp / 10 + DrawUtil.roundUnit((long) oldtmp) + (newtmp / 10 + DrawUtil.roundUnit((long) newtmp));

                oldtmp = (num2 - 1) * d[i - 1] * 10 / num2;
                newtmp = k[i] * 10 / num2;

                d[i] = oldtmp / 10 + DrawUtil.roundUnit((long) oldtmp) + (newtmp / 10 + DrawUtil.roundUnit((long) newtmp));
                j[i] = k[i] * 3 - d[i] * 2;
            } else {
                k[i] = (int) rsv[i];
                d[i] = (int) rsv[i];
                j[i] = (int) rsv[i];
            }
        }
        Map<String, int[]> data = new HashMap<String, int[]>();
        data.put("k", k);
        data.put("d", d);
        data.put("j", j);
        return data;
    }

    /**
     * Largest of K, D and J over indexes n to m, with n raised to 0; -1 when no KDJ data is
     * cached.
     */
    private int maxKdj(int n, int m) {
        if (kdjData == null) return -1;
        if (n < 0) {
            n = 0;
        }
        int k = kdjData.get("k")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("k")[i] > k) k = kdjData.get("k")[i];
        }

        int d = kdjData.get("d")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("d")[i] > d) d = kdjData.get("d")[i];
        }

        int j = kdjData.get("j")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("j")[i] > j) j = kdjData.get("j")[i];
        }

        return Math.max(k, Math.max(d, j));

    }

    /**
     * Smallest of K, D and J over the same window, used with maxKdj to scale the KDJ band.
     */
    private int minKdj(int n, int m) {
        if (kdjData == null) return -1;
        if (n < 0) {
            n = 0;
        }

        int k = kdjData.get("k")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("k")[i] < k) k = kdjData.get("k")[i];
        }

        int d = kdjData.get("d")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("d")[i] < d) d = kdjData.get("d")[i];
        }

        int j = kdjData.get("j")[n];
        for (int i = n + 1; i <= m; i++) {
            if (kdjData.get("j")[i] < j) j = kdjData.get("j")[i];
        }

        return Math.min(k, Math.min(d, j));

    }

    /**
     * Closes are copied to doubles, averaged over the three periods in biasParams, and turned into
     * BIAS series by biasValues.
     */
    private Map<String, int[]> getBias() {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (biasData != null) {
            return biasData;
        }
        int len = quoteList.size();
        double[] close = new double[len];
        for (int i = 0; i < len; i++) {
            close[i] = quoteList.elementAt(i).getClose();
        }
        int biasN1 = Integer.parseInt(biasParams[0]);
        int biasN2 = Integer.parseInt(biasParams[1]);
        int biasN3 = Integer.parseInt(biasParams[2]);

        double[] ma6 = movingAverage(close, biasN1);
        double[] ma12 = movingAverage(close, biasN2);
        double[] ma24 = movingAverage(close, biasN3);

        Map<String, int[]> data = new HashMap<String, int[]>();
        data.put("bias6", biasValues(close, ma6, biasN1));
        data.put("bias12", biasValues(close, ma12, biasN2));
        data.put("bias24", biasValues(close, ma24, biasN3));
        return data;
    }

    /**
     * BIAS = (close - MA) / MA * 10000, rounded, with -1 before the period fills. Example: close
     * 105 and MA 100 give 500, that is 5.00%.
     */
    private int[] biasValues(double[] data, double[] ma, int n) {
        int[] b = new int[data.length];
        for (int i = 0, l = data.length; i < l; i++) {
            if (i < n - 1) {
                b[i] = -1;
            } else {
                double u = (data[i] - ma[i]) / ma[i];
                b[i] = (int) Math.round(u * 100 * 100);
            }
        }
        return b;
    }

    /**
     * Largest value of the three BIAS series over indexes n to m; -1 when no BIAS data is cached.
     */
    private int maxBias(int n, int m) {
        if (biasData == null) return -1;
        if (n < 0) {
            n = 0;
        }

        int bias6 = biasData.get("bias6")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias6")[i] > bias6) bias6 = biasData.get("bias6")[i];
        }

        int bias12 = biasData.get("bias12")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias12")[i] > bias12) bias12 = biasData.get("bias12")[i];
        }

        int bias24 = biasData.get("bias24")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias24")[i] > bias24) bias24 = biasData.get("bias24")[i];
        }

        return Math.max(bias6, Math.max(bias12, bias24));

    }

    /**
     * Smallest value of the three BIAS series over the window, used with maxBias to scale the
     * band.
     */
    private int minBias(int n, int m) {
        if (biasData == null) return -1;
        if (n < 0) {
            n = 0;
        }

        int bias6 = biasData.get("bias6")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias6")[i] < bias6) bias6 = biasData.get("bias6")[i];
        }

        int bias12 = biasData.get("bias12")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias12")[i] < bias12) bias12 = biasData.get("bias12")[i];
        }

        int bias24 = biasData.get("bias24")[n];
        for (int i = n + 1; i <= m; i++) {
            if (biasData.get("bias24")[i] < bias24) bias24 = biasData.get("bias24")[i];
        }

        return Math.min(bias6, Math.min(bias12, bias24));

    }

    /**
     * The typical price (high + low + close) / 3 is averaged over n items and measured by its mean
     * absolute deviation, and both feed cciValues.
     */
    private Map<String, int[]> getCciData(int n) {
        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }
        if (cciData != null) {
            return cciData;
        }
        int len = quoteList.size();
        long[] c = new long[len];
        double[] tp = new double[len];
        for (int i = 0; i < len; i++) {
            c[i] = quoteList.elementAt(i).getClose();
            double h = quoteList.elementAt(i).getHigh();
            double l = quoteList.elementAt(i).getLow();
            double cp = quoteList.elementAt(i).getClose();
            tp[i] = (h + l + cp) / 3.0;//TP: median price
        }
        double[] ma = movingAverage(tp, n);//mean value
        double[] md = meanAbsDeviation(tp, ma, n);//mean deviation

        Map<String, int[]> data = new HashMap<String, int[]>();
        data.put("cci", cciValues(tp, ma, md, n));

        return data;
    }

    /**
     * CCI = (TP - MA) / (0.015 * MD) * 100, rounded, with 0 before the period fills. Example: TP
     * 110, MA 100 and MD 5 give 10 / 0.075 = 133.33, stored as 13333.
     */
    private int[] cciValues(double[] mp, double[] ma, double[] md, int n) {
        int[] b = new int[mp.length];
        for (int i = 0, l = mp.length; i < l; i++) {
            if (i < n - 1) {
                b[i] = 0;
            } else {
                // (TP-MA)/(0.015*MD)*100
                double u = (mp[i] - ma[i]) / (md[i] * 0.015);
                b[i] = (int) Math.round(u * 100);
            }
        }
        return b;
    }

    /**
     * Largest CCI value over indexes n to m; -1 when no CCI data is cached.
     */
    private int maxCci(int n, int m) {
        if (cciData == null) return -1;
        if (n < 0) {
            n = 0;
        }
        int cci = cciData.get("cci")[n];
        for (int i = n + 1; i <= m; i++) {
            if (cciData.get("cci")[i] > cci) cci = cciData.get("cci")[i];
        }
        return cci;
    }

    /**
     * Smallest CCI value over the window, used with maxCci to scale the band.
     */
    private int minCci(int n, int m) {
        if (cciData == null) return -1;
        if (n < 0) {
            n = 0;
        }
        int cci = cciData.get("cci")[n];
        for (int i = n + 1; i <= m; i++) {
            if (cciData.get("cci")[i] < cci) cci = cciData.get("cci")[i];
        }
        return cci;
    }


    /**
     * 重置所有变量
     */
    public void reset() {
        // Returns the view to an empty state for reuse. drawType -1 makes drawContent draw
        // nothing, every cached series and the data list are dropped, and the shared area-fill
        // paint is cleared. The average line is switched on, and the JVM is asked to collect
        // garbage.
        drawType = -1;//-1表示默认值
        paint.reset();//重置画笔
        this.currentIndex = -1;
        drawIndexLine = false;
        showAverage = true;
        scrollOffset = 0;
        barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);//K线默认宽度
        visibleCount = 0;
        lastSpan = 1.0F;
        scale = 1.0f;
        if (averageData != null) {
            averageData.clear();
            averageData = null;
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

        if (quoteList != null) {
            quoteList = null;
        }

        touchStepCount = 0;
        touchStartX = -1;
        rtPaint = null;
        System.gc();
    }

    /**
     * 获取最高价和最低价之间的差
     */
    private int getMaxSubMin() {
        // A zero range becomes 1, so every vertical scaling that divides by it has a nonzero
        // divisor.
        int h = (int) (getMaxPrice() - getMinPrice());
        if (h == 0) {
            h = 1;
        }
        return h;
    }

    /**
     * 更新交易标识位置
     */
    private int updateSignIndex(int sx, int ex) {
        // Scans the window from sx to ex and stores the last index whose sign type is "1" or "2"
        // in signIndex.
        int i = sx;
        String signIndicator;
        while (i <= ex) {
            signIndicator = quoteList.elementAt(i).getSignType();
            switch (signIndicator) {
                case "1":
                case "2":
                    signIndex = i;
                    break;
                default:
                    break;
            }
            i++;
        }
        return signIndex;
    }

    /**
     * 获取开始点
     * 周期左指标
     */
    public int getFirstIndex() {
        // For candlesticks indexAtX(left) equals scrollOffset, so this returns the offset itself;
        // other types compare the slot at the left edge (0) with the offset.
        int startIndex = indexAtX(chartRect.left);
        return Math.max(startIndex, scrollOffset);
    }

    //周期右指标
    private int getLastIndex() {
        // For candlesticks the end is the smallest of the slot at the right edge, the last slot of
        // visibleCount and the last item. Example: offset 100, visibleCount 100 and 150 items give
        // min(…, 199, 149) = 149.
        int endIndex = indexAtX(chartRect.right);
        return Math.min(endIndex, Math.min(scrollOffset + visibleCount - 1, quoteList.size() - 1));
    }

    //更新可见区域的价格与成交量范围
    private void updateRange() {
        // Recomputes the cached highest price, lowest price and largest volume over the visible
        // window, seeded from its first item. Overlay values can raise the cached maximum at any
        // index. They can lower the cached minimum only from each line's first valid index, so -1
        // warm-up values never become the minimum. The overlay map for the current main target has
        // to be cached before this runs.
        int startIndex = getFirstIndex();
        if (startIndex < 0) {
            startIndex = 0;
        }
        int endIndex = getLastIndex();
        QuoteItem data = quoteList.elementAt(startIndex);

        maxPriceCached = data.getHigh();//更新最高价
        minPriceCached = data.getLow();
        volMaxCached = data.getVol();
        int sx = startIndex;
        long[] ma5 = null;
        long[] ma10 = null;
        long[] ma30 = null;
        int ma1 = -1;//计算均线数据开始位置
        int h = -1;
        int l = -1;
        if (ChartSettings.mainTarget == 0) {
            if (getInitAverageData() != null) {
                ma5 = averageData.get("5");
                ma10 = averageData.get("10");
                ma30 = averageData.get("30");
            }
            ma1 = Integer.parseInt(averageParams[0]);
            h = Integer.parseInt(averageParams[1]);
            l = Integer.parseInt(averageParams[2]);
        } else if (ChartSettings.mainTarget == 1) {
            if (getBollData() != null) {
                ma5 = bollData.get("midBoll");
                ma10 = bollData.get("upBoll");
                ma30 = bollData.get("lowBoll");
            }
            ma1 = Integer.parseInt(bollParams[0]);
            h = Integer.parseInt(bollParams[0]);
            l = Integer.parseInt(bollParams[0]);
        }

        while (sx <= endIndex) {
            QuoteItem itemData = quoteList.elementAt(sx);

            maxPriceCached = Math.max(maxPriceCached, itemData.getHigh());//更新最高价
            minPriceCached = Math.min(minPriceCached, itemData.getLow());
            if (ma5 != null && ma10 != null && ma30 != null) {
                maxPriceCached = Math.max(maxPriceCached, Math.max(Math.max(ma5[sx], ma10[sx]), ma30[sx]));//更新最高价
                if (sx >= ma1 - 1) {
                    minPriceCached = Math.min(minPriceCached, ma5[sx]);
                }
                if (sx >= h - 1) {
                    minPriceCached = Math.min(minPriceCached, ma10[sx]);
                }
                if (sx >= l - 1) {
                    minPriceCached = Math.min(minPriceCached, ma30[sx]);
                }
            }
            volMaxCached = Math.max(volMaxCached, itemData.getVol());

            sx++;
        }

    }

    /**
     * Filled by updateRange and read for candlesticks only; the next two fields work the same way.
     */
    private long maxPriceCached;

    /**
     * Candlesticks use the visible-window extreme so the chart rescales while scrolling; other
     * types use the whole list's maximum from QuoteList.
     */
    private long getMaxPrice() {
        if (drawType == 1) {
            return maxPriceCached;
        }
        return quoteList.maxPrice();

    }

    private long minPriceCached;

    private long getMinPrice() {
        if (drawType == 1) {
            return minPriceCached;
        }

        return quoteList.minPrice();
    }

    private long volMaxCached;

    private long getVoltotalMaxPrice() {
        if (drawType == 1) {
            return volMaxCached;
        }

        return quoteList.maxVol();
    }

    /**
     * 设置 时图字体大小
     *
     * @param textSize 字体大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 面积图渲染器
     */
    private Paint getRTLinearPaint() {
        // Built once and shared by all instances: a vertical gradient from the chart top down to
        // 6/9 of its height, clamped beyond that, with alpha 230. The three stops hold the same
        // colour value, so the fill has one tint. It returns null while chartRect is unset, and
        // the drawing code then skips the area fill.
        if (rtPaint == null && chartRect != null) {
            rtPaint = new Paint();
            LinearGradient lg = new LinearGradient(0, chartRect.top,
                    0, chartRect.top + (chartRect.height() * 6 / 9), new int[]{0x200B6AE4,
                    0x200B6AE4, 0x200B6AE4}, null, Shader.TileMode.CLAMP);
            rtPaint.setShader(lg);
            rtPaint.setStyle(Paint.Style.FILL);
            rtPaint.setAlpha(230);
        }
        return rtPaint;
    }


    public Rect getPeriodRect() {
        return periodRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    public Rect getFqRect() {
        return fqRect;
    }

    public Rect getZoomInRect() {
        return zoomInRect;
    }

    public Rect getZoomOutRect() {
        return zoomOutRect;
    }

    public Rect getTopTargetRect() {
        return topTargetRect;
    }

    public Rect getBottomTargetRect() {
        return bottomTargetRect;
    }

    public Rect getVolRect() {
        return volRect;
    }

    public Rect getTopTargetRect_() {
        return topTargetRectAlt;
    }

    public Rect getBottomTargetRect_() {
        return bottomTargetRectAlt;
    }

    public void setKlDescription(String klDescription) {
        this.klDescription = klDescription;
        indexLineListener.setKlDescription(klDescription);
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    public void setHorizontalBoo(boolean horizontalBoo) {
        this.horizontalEnabled = horizontalBoo;
        indexLineListener.setHorizontalBoo(horizontalBoo);
    }


    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    /**
     * Returns the single shared Path emptied, so each area segment is drawn on its own without
     * growing one path.
     */
    private Path getRtPath() {
        if (rtPath == null) {
            rtPath = new Path();
        } else {
            rtPath.reset();
        }
        return rtPath;
    }

    //虚线
    private void drawDashLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        // Draws a dashed line in the border colour, 3 px on and 3 px off with a phase of 1, using
        // a new Paint and Path on each call.
        Paint rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(borderColor);
        Path mPath = new Path();
        mPath.moveTo(startX, startY);
        mPath.lineTo(stopX, stopY);
        // 绘制虚线
        float[] intervals = new float[]{3.0f, 3.0f, 3.0f, 3.0f};
        rectPaint.setPathEffect(new DashPathEffect(intervals, 1));
        canvas.drawPath(mPath, rectPaint);
    }

    /**
     * Left-aligns a label 5 px inside the rectangle; the string argument is not used.
     */
    private int labelLeft(Rect rect, String string) {
        return rect.left + 5;
    }


    /**
     * Right-aligns a label so that it ends 4 px inside the rectangle, measured with the current
     * text size.
     */
    private int labelRight(Rect rect, String string) {
        return rect.right - 4 - (int) paint.measureText(string);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Takes the size from measureSize in both directions, so AT_MOST uses the whole available
     * space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, 1);
        int height = measureSize(heightMeasureSpec, 2);
        setMeasuredDimension(width,
                height);
    }

    // widthOrHeight: 1 宽度, 2 高度
    private int measureSize(int measureSpec, int widthOrHeight) {
        // EXACTLY and AT_MOST keep the spec size, UNSPECIFIED gives 0, and only EXACTLY is
        // recorded in imageWidth or imageHeight.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.AT_MOST) {
            if (mode != MeasureSpec.EXACTLY) {
                size = 0;
            } else if (widthOrHeight == 2) {
                imageHeight = size;
            } else if (widthOrHeight == 1) {
                imageWidth = size;
            }
        }
        return size;
    }


    public int getImageHeight() {
        return imageHeight;
    }


    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * On move or up events, a finger that has moved more than 100 px further vertically than
     * horizontally since the down event ends the chart interaction. The parent may then intercept
     * and the event is not dispatched. Otherwise the parent is asked not to intercept, so
     * horizontal drags stay with the chart.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
            float diffX = downX - event.getX();
            //纵向滑动距离明显大于横向时交给父控件处理
            if (Math.abs(downY - event.getY()) - Math.abs(diffX) > 100.0F) {
                resetTouchState();
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * ACTION_UP first releases any pull and the cursor. If a scroll with movement just ended, only
     * the scroll flag is cleared; otherwise a tap in the candlestick volume band cycles the
     * indicator. Events the gesture detector consumes stop here. Two-finger moves zoom, a
     * single-finger move with the cursor on moves the selection, and a second finger down records
     * the starting pinch distance.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (MotionEvent.ACTION_UP == action) {
            resetTouchState();
            if (scrolling && Math.abs(downX - event.getX()) != 0) {
                scrolling = false;
            } else if (drawType == 1 && volRect != null
                    && volRect.contains((int) event.getX(), (int) event.getY())) {
                //如果是在量的范围内 点击，就切换量的指标
                nextDrawTarget();
            }
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    onPinch(event);//多点触摸 放大缩小
                } else if (isDrawIndexLine() && hitIndex((int) event.getX(), (int) event.getY()) >= 0) {
                    scrolling = true;
                    onScrollTouch(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //多指触摸
                lastSpan = pinchSpan(event);
                touchCenter.set((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each move event zooms by at most one step, in the direction the finger distance changed
     * since the last event.
     */
    private void onPinch(MotionEvent event) {
        float span = pinchSpan(event);
        if (span > lastSpan) {
            zoom(1);
        } else if (span < lastSpan) {
            zoom(-1);
        }
        lastSpan = span;
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float pinchSpan(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Uses targetAt, so any position inside chartRect, other than the gap between the candlestick
     * bands, counts as a hit.
     */
    private int hitIndex(int x, int y) {
        return targetAt(x, y);
    }


    /**
     * Positions outside the chart give -1 and are ignored; others go through setIndex, which
     * clamps and turns the cursor on.
     */
    private void selectAt(int x, int y) {
        int index = indexAt(x, y);
        if (index > -1) {
            setIndex(index);
        }
    }

    private void onScrollTouch(int downX, int downY, int moveX, int moveY) {
        onScroll2(downX, downY, moveX, moveY);
    }

    /**
     * Ends a pull, which may snap the chart back or load more bars, and clears the cursor; both
     * dispatchTouchEvent and onTouchEvent call it.
     */
    private void resetTouchState() {
        setPullKLine(false);
        setDrawIndexLine(false);
    }


    /**
     * 手势控制类
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returns false so the down event is not consumed and onTouchEvent goes on handling it.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (e == null) return false;
            downX = e.getX();
            downY = e.getY();
            return false;
        }

        /**
         * Multi-finger scrolls are consumed without action and left to pinch zoom. A scroll inside
         * the chart is forwarded to onScroll2. When the candlestick window reaches the first bar,
         * pull-to-load starts unless DrawUtil.noPullKLine blocks it.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }

            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            scrolling = true;
            if (hitIndex((int) e2.getX(), (int) e2.getY()) >= 0) {
                onScrollTouch((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                try {
                    if (drawType == 1 && quoteList != null && quoteList.size() > 0 && getFirstIndex() <= 0) {
                        if (DrawUtil.noPullKLine) return true;
                        setPullKLine(true);
                    }
                } catch (Exception e) {
                    // 拉动加载失败时忽略
                }
            }

            return true;
        }

        /**
         * A single-finger long press inside the chart selects the index under it, which turns the
         * cursor on.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (e == null)
                return;
            if (hitIndex((int) e.getX(), (int) e.getY()) >= 0 && e.getPointerCount() == 1) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                selectAt(x, y);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

    }


}
