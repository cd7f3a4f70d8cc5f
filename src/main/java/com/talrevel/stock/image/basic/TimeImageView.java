/*
 * Draws stock quote charts on a software layer and turns touch input into scrolling, zooming and
 * crosshair moves. onDraw picks a painter by drawType: time-share and five-day line charts with
 * volume, a candlestick chart with one main overlay and one lower indicator panel, or plain
 * close-line charts. setChartRects must run before any drawing, because every painter maps values
 * into chartRect; setEntityData then rebuilds the indicator maps and the visible window, whose
 * price and volume extremes updateRange scans. Touch handling moves visibleStart or selectedIndex
 * and pushes the selected point and indicator maps to indexLinePanel, which draws the crosshair
 * readout.
 */
package com.talrevel.stock.image.basic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.FzzjPopDrawData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.event.QuoteTargetChangedEvent;
import com.talrevel.stock.image.indicator.BandDataBuilder;
import com.talrevel.stock.image.indicator.ChartConfig;
import com.talrevel.stock.image.indicator.WarnDataBuilder;
import com.talrevel.stock.image.listener.ChartInteractable;
import com.talrevel.stock.image.listener.NorsaTraEventListener;
import com.talrevel.stock.image.listener.QuoteIndexCallback;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class TimeImageView extends View implements SkinCompatSupportable {
    /**
     * 分时图填充画笔
     */
    private static Paint rtLinearPaint;
    /**
     * Series being drawn. While it is null onDraw draws nothing, and reset() sets it back to null.
     */
    private IEntityData entityData;
    /**
     * 可视范围第一项
     */
    private int visibleStart;
    /**
     * 可视范围数量
     */
    private int visibleCount;
    private Rect bottomTargetRect;
    /**
     * Lower indicator panel of the candlestick chart, rebuilt in every drawKLines pass;
     * onTouchEvent cycles the lower indicator when a tap lands inside it.
     */
    private Rect volRect;
    private Rect topTargetRectAlt;
    private Rect bottomTargetRectAlt;
    /**
     * Orientation flag that setHorizontalBoo also forwards to the index-line panel.
     */
    private boolean horizontal;
    private QuoteIndexCallback quoteIndex;
    /**
     * Companion view that shows the crosshair and the readout values. updateRange, setDrawTarget,
     * refreshIndexLine and several setters call it without a null check, so it has to be set
     * before data or layout arrives.
     */
    private ChartInteractable indexLinePanel;
    /**
     * Three moving-average periods as strings, parsed with Integer.parseInt each time they are
     * read; they come from slot 0 of ChartDrawState.targetParams.
     */
    private String[] averageParams;
    /**
     * BOLL parameters: element 0 is the period, element 1 the multiplier applied to the standard
     * deviation.
     */
    private String[] bollParams;
    /**
     * MACD parameters in order: short EMA period, long EMA period, signal period.
     */
    private String[] macdParams;
    /**
     * Stochastics parameters: window length, then K smoothing and D smoothing weights.
     */
    private String[] stochParams;
    /**
     * Three RSI periods, one per series built by getRSIData.
     */
    private String[] rsiParams;
    /**
     * Three BIAS periods. Each one also sets the first index at which its line is drawn in
     * drawKLines.
     */
    private String[] biasParams;
    /**
     * CCI period in element 0; it is also the first index drawn.
     */
    private String[] cciParams;
    /**
     * Start x of the drag in progress. A different start x means a new gesture, so onDragX resets
     * dragStep.
     */
    private int dragAnchorX;
    /**
     * Whole candle widths already applied during the current drag, so onDragX shifts the view only
     * by the difference since its last call.
     */
    private int dragStep;
    /**
     * Highest value in the visible candle window including the main overlay lines; drawKLines and
     * yOfClose scale candles by it.
     */
    private long timeMaxPrice;
    /**
     * Lowest value in the visible candle window; overlay lines count only after their warm-up
     * entries.
     */
    private long timeMinPrice;
    /**
     * Largest volume in the visible window, used to scale the candlestick chart's volume bars.
     */
    private long timeMaxVolume;
    /**
     * 单屏可视范围内最高价
     */
    private long visibleHighPrice;
    /**
     * 单屏可视范围内最低价
     */
    private long visibleLowPrice;
    /**
     * Reusable path for the fill under each price segment; getRtPath resets it before every use.
     */
    private Path rtPath;
    private Rect periodRect;
    private Rect targetRect;
    private Rect fqRect;
    private Rect zoomInRect;
    private Rect zoomOutRect;
    private Rect topTargetRect;
    /**
     * Tap areas of the bonus-info text keyed by data index. drawKLines clears it at the start of
     * each pass, so only text drawn in the latest frame can be hit.
     */
    private Map<Integer, Rect> hitRects;
    /**
     * Marker icons drawn in the latest candlestick pass, each with its tap rectangle; cleared
     * together with hitRects.
     */
    private List<FzzjPopDrawData> fzzjPopList;
    private NorsaTraEventListener norsaTraEvent;
    /**
     * Receives loadMoreKLine when the user pulls past the oldest candle.
     */
    private QuoteKLineListener quoteKLine;
    /**
     * Price area height of the time-share charts: three quarters of chartRect height less one text
     * line, set in setChartRects.
     */
    private int chartHeight;
    /**
     * Volume area height of the time-share charts: one quarter of the same span.
     */
    private int volHeight;
    /**
     * Text height measured with textSize; the line heights below are measured with the same paint.
     */
    private int textHeight;
    private int lineHeight;
    /**
     * Set from MarketTypeResolver.isSpecialMarket. For these markets the average price is on the
     * same scale as the close; for all others the painters treat it as ten times the close scale.
     */
    private boolean specialMarket;
    /**
     * Reusable paths for signal triangles, the two warn shading areas and the band fill; each is
     * created on first use and reset before it is drawn.
     */
    private Path signPath;
    private Path downShadowPath;
    private Path upShadowPath;
    private Path bandPath;
    /**
     * Handler and task that schedule a redraw. drawFzzjBubble creates both, onTouchEvent posts the
     * task on every event once they exist, and reset() cancels and drops the handler.
     */
    Handler handler;
    Runnable invalidateTask;
    /**
     * Layout areas handed in by setChartRects; chartRect is the plot area that every coordinate
     * conversion uses.
     */
    private Rect headerRect;
    private Rect yAxisRect;
    private Rect chartRect;
    private Rect timeAxisRect;
    /**
     * 指标线所在的数据下标
     */
    private int selectedIndex;
    /**
     * Chart kind set by the caller: 1 is the candlestick chart, 23 the five-day chart, 0, 18, 19
     * and 22 the time-share chart, and 20, 21 and 50 the close-line charts. reset() sets -1, which
     * onDraw's switch ignores.
     */
    private int drawType = 0;
    /**
     * dkTabEnabled gates the background bands and the fourth sign flag; dkTargetShow lets candles
     * take their per-item color and lets nextDrawTarget offer targets 2 to 5; dkSwitchOn is
     * accepted only while dkTargetShow is set.
     */
    private boolean dkTabEnabled = false;
    private boolean dkTargetShow = false;
    private boolean dkSwitchOn = false;
    /**
     * Text size in pixels applied to mainPaint before labels are measured; setChartRects derives
     * the text and line heights from it.
     */
    private int textSize = 16;
    /**
     * True while the crosshair is shown; then drags move selectedIndex instead of scrolling the
     * candles.
     */
    private boolean indexLineShown = false;
    private int lineColor = -16028956;
    private int averageColor = -147646;
    /**
     * Colors are ARGB ints. applyIndexColor replaces this one according to the skin mode, and
     * drawDashedLine uses it for the gridlines.
     */
    private int indexLineColor = -1249036;
    private int axisTextColor = -7759963;
    /**
     * Turns on the average line of the time-share charts; reset() sets it to true.
     */
    private boolean averageLineEnabled = false;
    /**
     * Candle slot width in pixels. xOfIndex, indexAtX and the visible count all divide by it, and
     * zoomBy keeps it between klineWidthMin and klineWidthMax.
     */
    private int klineWidth = 8;
    /**
     * Keys are the fixed strings "5", "10" and "30" whatever periods averageParams holds.
     */
    private Map<String, long[]> averageMap = null; //均线数据
    private int ma1Color = getResources().getColor(R.color.C512);
    private int ma2Color = getResources().getColor(R.color.C513);
    private int ma3Color = getResources().getColor(R.color.C514);
    private int targetColor1 = -16396338;
    private int targetColor2 = -348849;
    private int targetColor3 = -3407668;
    /**
     * Keyed "midBoll", "upBoll" and a third key for the lower band, all indexed by data position.
     */
    private Map<String, long[]> bollMap = null; //BOLL数据
    private Map<String, float[]> macdMap = null; //MACD数据
    private Map<String, int[]> rsiMap = null; //RSI数据
    private Map<String, int[]> stochMap = null;
    private Map<String, int[]> biasMap = null;
    private Map<String, int[]> cciMap = null;
    private Map<String, float[]> warnMap = null;
    /**
     * Marker value per data index, with the index as a string key; drawKLines copies it into
     * markIndexes and markValues each frame.
     */
    private Map<String, Integer> markMap = null;
    private Map<String, Float> floatMarkMap = null;
    /**
     * Two per-index maps read by the band panel: element 0 gives the first line, element 1 the
     * second.
     */
    private List<Map<Integer, Float>> bandList = null;
    /**
     * Parallel lists rebuilt from markMap in one iteration, so the same position in both refers to
     * the same entry.
     */
    List<Integer> markIndexes = null;
    List<Integer> markValues = null;
    List<Integer> floatMarkIndexes = null;
    List<Float> floatMarkValues = null;
    private String klDescription = "";
    private String targetDescription = "";
    private String fqDescription = "";
    /**
     * 1 when the last zoom reached the minimum width, 2 at the maximum, 0 otherwise; set by zoomBy
     * and cleared when the width is reset.
     */
    private int zoomState = 0;
    /**
     * Stroke width of price and indicator lines, read from a dimension resource.
     */
    private int lineWidth = 0;
    /**
     * With market "20", value 1 makes drawPriceLabels append a percent sign.
     */
    private int fundType = -1;
    /**
     * While true, onDragX lets visibleStart go below zero, so empty space opens before the first
     * candle.
     */
    private boolean pullingKLine = false;
    /**
     * Hint texts drawn left of the first candle when visibleStart is negative: leftLabel while
     * pulling, rightLabel otherwise. leftLabel's width is also the pull threshold in setPullKLine.
     */
    private String leftLabel = "";
    private String rightLabel = "";
    /**
     * dkEnabled turns on sign flags and bands; dkBuyStatus must be 2 before sign flags or warn
     * triangles are drawn.
     */
    private boolean dkEnabled = false;
    private int dkBuyStatus = -1;
    private int dkTestUser = 1;
    /**
     * Vertical margin kept above and below the candles for flag icons: four thirds of the flag
     * height once data exists.
     */
    private int bubbleOffset = 0;
    /**
     * 手势：双指缩放，距离值
     */
    private float pinchDistance = 1.0F;
    private float pinchScale = 1.0F;
    /**
     * 手势：多指按下，中点
     */
    private Point pinchCenter = new Point();
    /**
     * Set while a scroll or crosshair move is in progress, so the finger lift is not treated as a
     * tap.
     */
    private boolean dragging = false;
    /**
     * Last press point; dispatchTouchEvent compares the current point with it to tell vertical
     * swipes from horizontal drags.
     */
    private float downX = 0.0F;
    private float downY = 0.0F;
    /**
     * When false, dispatchTouchEvent refuses every event.
     */
    private boolean touchEnabled = true;
    /**
     * Sign flag bitmaps decoded once in the constructor; flagWidth and flagHeight come from the
     * down flag and position the up and down flags alike.
     */
    private Bitmap flagDownBitmap = null;
    private Bitmap flagUpBitmap = null;
    private Bitmap flagAddBitmap = null;
    private Bitmap flagPurpleBitmap = null;
    private float flagWidth = 0.0F;
    private float flagHeight = 0.0F;
    /**
     * Current marker arrow. drawFzzjMarkers swaps it per marker, while arrowWidth and arrowHeight
     * stay those of the bitmap decoded in the constructor.
     */
    private Bitmap arrowBitmap = null;
    private float arrowWidth = 0.0F;
    private float arrowHeight = 0.0F;
    /**
     * When set and markMap is still null, drawKLines builds the marker map itself.
     */
    private boolean markEnabled = false;
    /**
     * Number of steps in the price scales; labels are drawn for rows 0 to sixValue, so seven
     * labels with the middle one at sixValue / 2.
     */
    private int sixValue = 6;
    /**
     * Whether a plain tap on the chart may switch the activity to landscape.
     */
    private boolean landscapeTouch = true;
    /**
     * 拆、派区域点击
     */
    private FzzjPopDrawData selectedFzzjPop = null;
    /**
     * Background colors of the dk bands: the alt color for items whose dk color is "0", this one
     * for every other item.
     */
    private final int dkHighlightColor = 872366666;
    private final int dkHighlightColorAlt = 855681339;
    /**
     * True while a finger is on the view; HideIndexTask does nothing while it is set, so the
     * crosshair stays during a touch.
     */
    boolean touching = false;
    private Runnable hideIndexTask = new HideIndexTask();
    /**
     * Handler that holds the view only weakly; used solely to post hideIndexTask.
     */
    private final WeakViewHandler weakHandler = new WeakViewHandler(this);
    private Paint mainPaint;
    /**
     * Host activity. The constructors cast the context to it, so the view needs a
     * SystemBasicActivity context.
     */
    private SystemBasicActivity activity;
    /**
     * K线放大缩小上下限
     */
    private int klineWidthMax;
    private int klineWidthMin;
    private int klineStep;
    private GestureDetector gestureDetector;
    /**
     * Created only by the attribute-set constructor; without it applySkin does nothing.
     */
    private SkinCompatBackgroundHelper skinHelper;

    public TimeImageView(Context context) {
        super(context);
        applyIndexColor();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (mainPaint == null) {
            mainPaint = new Paint();
        }
        // Throws ClassCastException when the view is created with a context that is not a
        // SystemBasicActivity.
        activity = (SystemBasicActivity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        lineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        klineWidthMax = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        klineWidthMin = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        klineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        klineStep = activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        flagDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
        flagUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
        flagAddBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_add);
        flagPurpleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_purple);
        // The flag size is taken from the down flag only; the up flag is placed with the same
        // width and height.
        flagWidth = flagDownBitmap.getWidth();
        flagHeight = flagDownBitmap.getHeight();
        // Default marker arrow; its size becomes arrowWidth and arrowHeight, which drawFzzjMarkers
        // uses for every arrow color.
        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
        arrowWidth = arrowBitmap.getWidth();
        arrowHeight = arrowBitmap.getHeight();
    }

    public TimeImageView(Context context, AttributeSet set) {
        super(context, set);
        applyIndexColor();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (mainPaint == null) {
            mainPaint = new Paint();
        }
        activity = (SystemBasicActivity) context;
        gestureDetector = new GestureDetector(context, new GestureListener());
        // Reads the background attribute from the layout so applySkin can reapply it when the skin
        // changes.
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(set, 0);
        lineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        klineWidthMax = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
        klineWidthMin = activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
        klineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        klineStep = activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
        flagDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
        flagUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
        flagAddBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_add);
        flagPurpleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_purple);
        flagWidth = flagDownBitmap.getWidth();
        flagHeight = flagDownBitmap.getHeight();
        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
        arrowWidth = arrowBitmap.getWidth();
        arrowHeight = arrowBitmap.getHeight();
    }

    public void setQuoteIndex(QuoteIndexCallback quoteIndex) {
        this.quoteIndex = quoteIndex;
    }

    public void setQuoteIndexLine(ChartInteractable quoteIndexLine) {
        this.indexLinePanel = quoteIndexLine;
    }

    public void setNorsaTraEvent(NorsaTraEventListener norsaTraEvent) {
        this.norsaTraEvent = norsaTraEvent;
    }

    /**
     * Picks the gridline color by skin mode. It runs once in each constructor, so a view keeps the
     * color of the skin active when it was created.
     */
    private void applyIndexColor() {
        if (MyApplication.SKIN_MODE == 1) {
            indexLineColor = -15592420;
        } else {
            indexLineColor = -1249036;
        }
    }

    public void setTouchLandScape(boolean landscapeTouch) {
        this.landscapeTouch = landscapeTouch;
    }

    /**
     * 按绘图类型绘制图形
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Each branch draws the series and then its labels. Any exception from a painter is
        // printed and the frame is left as far as it got, instead of propagating out of onDraw.
        super.onDraw(canvas);

        if (null == entityData) {
            return;
        }
        try {
            switch (drawType) {
                case 0:
                case 18:
                case 19:
                case 22:
                    drawLinePrice(canvas);
                    drawPercentLabels(canvas);
                    drawRightLabels(canvas);
                    break;
                case 1:
                    drawKLines(canvas);
                    drawTimeAxisTicks(canvas);
                    break;
                case 23:
                    drawTimeChart(canvas);
                    drawPercentLabels(canvas);
                    drawRightLabels(canvas);
                    break;
                case 20:
                case 21:
                case 50:
                    drawAverageLine(canvas);
                    drawPriceLabels(canvas);
                    // Of the three close-line charts, only chart 21 adds the change labels on the
                    // right.
                    if (drawType == 21) {
                        drawLastPercent(canvas);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every point in order, drawing the price segment, its fill and the average segment back
     * to the previous point, then one volume line per point. Segments start from the second point,
     * because the previous y begins at -1. Example: min 1000, max 1200, chartHeight 300 and close
     * 1100 give 100 × 300 / 200 = 150, so the point sits 150 pixels above the price area's bottom.
     */
    private void drawLinePrice(Canvas canvas) {
        mainPaint.setAntiAlias(true);
        int realMaxSubMin = getMaxSubMin();
        int lastPriceY = -1;
        int lastPriceX = -1;
        int lastAverageY = -1;
        for (int index = 0; index < entityData.size(); index++) {
            int priceX = xOfIndex(index); //每个X点坐标
            long subrealclose; //点，价格与最小值的差值
            // Flat series: every point goes to mid height instead of being scaled by the range.
            if (getMaxPrice() == getMinPrice()) {
                subrealclose = chartHeight / 2;
            } else {
                subrealclose = (entityData.elementAt(index).getClose() - getMinPrice()) * chartHeight / realMaxSubMin;
            }
            int priceY = chartRect.top + chartHeight - (int) subrealclose; //每个Y点坐标

            if (lastPriceY > 0) { //实时价格线
                mainPaint.setStrokeWidth(lineWidth);
                mainPaint.setColor(lineColor);
                canvas.drawLine(priceX, priceY, lastPriceX, lastPriceY, mainPaint);
            }

            // The fill is a quadrilateral from the segment down to the price area bottom, shifted
            // one pixel right and down, painted with the shared gradient paint when it exists.
            if (null != rtLinearPaint && lastPriceY > 0) {
                Path rtPath = getRtPath();
                rtPath.moveTo(lastPriceX + 1, lastPriceY + 1);
                rtPath.lineTo(priceX + 1, priceY + 1);
                rtPath.lineTo(priceX + 1, chartRect.top + chartHeight);
                rtPath.lineTo(lastPriceX + 1, chartRect.top + chartHeight);
                rtPath.close();
                canvas.drawPath(rtPath, rtLinearPaint);
            }

            long average = entityData.elementAt(index).getAverage();
            // Averages of zero or less are skipped; lastAverageY keeps its value, so the next
            // positive average joins back to the last drawn one.
            if (averageLineEnabled && average > 0) { //均线
                long subaverageclose; //点，均线与最小值的差值
                int averageY;
                if (!specialMarket) {
                    // Outside special markets the average is on a tenfold scale, so the minimum is
                    // multiplied by 10 and the offset divided by 10 afterwards. Example: min 1000,
                    // range 200, chartHeight 300 and average 11000 give (11000 − 10000) × 300 /
                    // 200 = 1500, then 150 pixels. An average below the minimum is pinned to the
                    // bottom.
                    subaverageclose = ((average) - (getMinPrice() * 10)) < 0 && average > 0 ? 0 : ((average) - (getMinPrice() * 10)) * chartHeight / realMaxSubMin;
                    averageY = chartRect.top + (int) (chartHeight - subaverageclose / 10); //每个Y点坐标
                } else {
                    subaverageclose = (average - getMinPrice()) < 0 && average > 0 ? 0 : (average - getMinPrice()) * chartHeight / realMaxSubMin;
                    averageY = chartRect.top + (int) (chartHeight - subaverageclose); //每个Y点坐标
                }

                if (lastAverageY > 0) {
                    // Average points above the price area are clamped to its top edge, both ends
                    // of the segment alike.
                    averageY = averageY > 0 && averageY < chartRect.top ? chartRect.top : averageY;
                    lastAverageY = lastAverageY > 0 && lastAverageY < chartRect.top ? chartRect.top : lastAverageY;
                    mainPaint.setColor(averageColor);
                    canvas.drawLine(priceX, averageY, lastPriceX, lastAverageY, mainPaint);
                }
                lastAverageY = averageY;
            }
            // Volume lines use a hairline and are colored by the change from the previous point,
            // or from the previous close for the first point.
            mainPaint.setStrokeWidth(0);
            if (index == 0) {
                mainPaint.setColor(ColorUtil.upDownColor((int) (entityData.elementAt(index).getClose() - entityData.lastClosePrice())));
            } else {
                mainPaint.setColor(ColorUtil.upDownColor((int) (entityData.elementAt(index).getClose() - entityData.elementAt(index - 1).getClose())));
            }

            long vol = entityData.elementAt(index).getVol();
            if (vol > 0) { //量>0，绘图，否则不绘图
                // Bar top is vol × volHeight / maxVol above chartRect.bottom. Example: vol 500,
                // max 2000 and volHeight 100 give a 25 pixel bar.
                float volY = chartRect.bottom - (float) vol * volHeight / getVoltotalMaxPrice();
                // 量柱图
                if (entityData.stockMarkt().equals("8") && (chartRect.bottom - volY) < 2.0F) {
                    // For market "8", bars shorter than two pixels are lengthened to two so small
                    // volumes stay visible.
                    volY = chartRect.bottom - 2;
                }
                canvas.drawLine(priceX, volY, priceX, chartRect.bottom, mainPaint);
            }

            lastPriceX = priceX;
            lastPriceY = priceY;
        }
    }

    /**
     * Same point and volume drawing as drawLinePrice for a multi-day series, except that lines
     * restart at each day's first point and a date label is drawn once per day. The width is split
     * into five equal day slots for the labels.
     */
    private void drawTimeChart(Canvas canvas) {
        mainPaint.setAntiAlias(true);
        int realMaxSubMin = getMaxSubMin();
        // newWidth is one day slot; moveWidth is half of it, used to centre the first label.
        float newWidth = chartRect.width() / 5;
        float moveWidth = newWidth / 2.0F;
        float labelX = chartRect.left;
        int fiveDayLineAllSize = entityData.size(); //分时线绘图总数
        int lastPriceY = -1;
        int lastaverageY = -1;
        int lastpriceX = -1;

        for (int index = 0; index < fiveDayLineAllSize; index++) {
            // Setting both previous ys to 0 stops the price and average lines from joining across
            // days, since a segment needs a previous y above 0.
            if (entityData.isOneDayFirst(index, drawType)) {
                lastaverageY = 0;
                lastPriceY = 0;
            }

            int priceX = xOfIndex(index); //每个X点坐标
            long subrealclose; //点，价格与最小值的差值
            if (getMaxPrice() == getMinPrice()) {
                subrealclose = chartHeight / 2;
            } else {
                subrealclose = (entityData.elementAt(index).getClose() - getMinPrice()) * chartHeight / realMaxSubMin;
            }
            int priceY = chartRect.top + chartHeight - (int) subrealclose; //每个Y点坐标

            if (lastPriceY > 0) { //实时价格线
                mainPaint.setStrokeWidth(lineWidth);
                mainPaint.setColor(lineColor);
                canvas.drawLine(priceX, priceY, lastpriceX, lastPriceY, mainPaint);
            }
            if (rtLinearPaint != null && lastPriceY > 0) {
                Path rtPath = getRtPath();
                rtPath.moveTo(lastpriceX + 1, lastPriceY + 1);
                rtPath.lineTo(priceX + 1, priceY + 1);
                rtPath.lineTo(priceX + 1, chartRect.top + chartHeight);
                rtPath.lineTo(lastpriceX + 1, chartRect.top + chartHeight);
                rtPath.close();
                canvas.drawPath(rtPath, rtLinearPaint);
            }

            long average = entityData.elementAt(index).getAverage();
            if (averageLineEnabled && average > 0) {
                long subaverageclose; //点，均线与最小值的差值
                int averageY;
                if (!specialMarket) {
                    subaverageclose = ((average) - (getMinPrice() * 10)) < 0 && average > 0 ? 0 : ((average) - (getMinPrice() * 10)) * chartHeight / realMaxSubMin;
                    averageY = chartRect.top + (int) (chartHeight - subaverageclose / 10); //每个Y点坐标
                } else {
                    subaverageclose = (average - getMinPrice()) < 0 && average > 0 ? 0 : (average - getMinPrice()) * chartHeight / realMaxSubMin;
                    averageY = chartRect.top + (int) (chartHeight - subaverageclose); //每个Y点坐标
                }

                if (lastaverageY > 0) {
                    averageY = averageY > 0 && averageY < chartRect.top ? chartRect.top : averageY;
                    int prevAverageY = lastaverageY > 0 && lastaverageY < chartRect.top ? chartRect.top : lastaverageY;
                    mainPaint.setColor(averageColor);
                    canvas.drawLine(priceX, averageY, lastpriceX, prevAverageY, mainPaint);
                }
                lastaverageY = averageY;
            }

            mainPaint.setStrokeWidth(0);
            if (index == 0) {
                mainPaint.setColor(ColorUtil.upDownColor((int) (entityData.elementAt(index).getClose() - entityData.lastClosePrice())));
            } else {
                mainPaint.setColor(ColorUtil.upDownColor((int) (entityData.elementAt(index).getClose() - entityData.elementAt(index - 1).getClose())));
            }

            long vol = entityData.elementAt(index).getVol();
            if (vol > 0) { //量>0，绘图，否则不绘图
                float volY = chartRect.bottom - (float) vol * volHeight / getVoltotalMaxPrice();
                // 量柱图
                if (entityData.stockMarkt().equals("8") && (chartRect.bottom - volY) < 2.0F) {
                    volY = chartRect.bottom - 2;
                }
                canvas.drawLine(priceX, volY, priceX, chartRect.bottom, mainPaint);
            }

            //五日图标签
            if (index % entityData.oneDaySize() == 1) {
                // Labels go at the second point of each day (index modulo the day size equals 1).
                // The first is centred in the first slot; each later one moves exactly one slot
                // right, so labels of equal width all end up centred in their slots.
                mainPaint.setStrokeWidth(0);
                mainPaint.setColor(axisTextColor);
                mainPaint.setStyle(Paint.Style.FILL);
                int y = chartRect.top + chartHeight + ColorUtil.textHeight(mainPaint) - 5;
                String labTimeLabel = ColorUtil.formatTime(entityData.elementAt(index).getTimestamp(), 3);
                if (index > entityData.oneDaySize()) {
                    labelX += newWidth;
                } else {
                    labelX += moveWidth - mainPaint.measureText(labTimeLabel) / 2.0F;
                }
                ColorUtil.drawText(labTimeLabel, labelX, y, mainPaint, canvas);
            }
            lastPriceY = priceY;
            lastpriceX = priceX;
        }
    }

    /**
     * Draws a plain close line for charts 20, 21 and 50 over the full chartRect height, without
     * volume. For market "19", outside charts 21 and 50, a second line through the open prices
     * follows the same scale, and charts 20 and 50 label the first and last point with its
     * timestamp.
     */
    private void drawAverageLine(Canvas canvas) {
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(lineColor);
        mainPaint.setTextSize(textSize);
        int totalHeight = chartRect.height();
        int realMaxSubMin = getMaxSubMin();
        rtLinearPaint = getRTLinearPaint();
        int klineIndex = entityData.size() - 1;
        int lastPriceY = -1;
        int lastpriceX = -1;
        int lastOpenY = -1;

        for (int index = 0; index < entityData.size(); index++) {
            mainPaint.setAntiAlias(true);
            int priceX = xOfIndex(index); //每个X点坐标
            long subrealclose; //点，价格与最小值的差值
            // Only chart 21 centres a flat series. For the others (close − min) is 0 and
            // getMaxSubMin returns 1, so every point lies on the bottom edge.
            if (getMaxPrice() == getMinPrice() && drawType == 21) {
                subrealclose = totalHeight / 2;
            } else {
                subrealclose = (entityData.elementAt(index).getClose() - getMinPrice()) * totalHeight / realMaxSubMin;
            }
            int priceY = chartRect.top + totalHeight - (int) subrealclose; //每个Y点坐标

            if (lastPriceY > 0) { //实时价格线
                mainPaint.setStrokeWidth(lineWidth);
                mainPaint.setColor(-905168);
                canvas.drawLine(priceX, priceY, lastpriceX, lastPriceY, mainPaint);
            }
            // The open-price line keeps its own previous y, so it starts from its second point
            // like the close line.
            if (drawType != 21 && drawType != 50 && "19".equals(entityData.stockMarkt())) {
                long pricexiaheight = (entityData.elementAt(index).getOpen() - getMinPrice()) * totalHeight / realMaxSubMin;
                int pricexiaY = chartRect.top + totalHeight - (int) pricexiaheight; //每个Y点坐标

                if (lastOpenY > 0) {
                    mainPaint.setStrokeWidth(lineWidth);
                    mainPaint.setColor(-8218919);
                    canvas.drawLine(priceX, pricexiaY, lastpriceX, lastOpenY, mainPaint);
                }
                lastOpenY = pricexiaY;
            }
            // Labels sit on the bottom of the time axis, the first flush left and the last flush
            // right.
            if ((drawType == 20 || drawType == 50) && (index == 0 || index == klineIndex)) {
                mainPaint.setStrokeWidth(0);
                mainPaint.setColor(axisTextColor);
                int y = timeAxisRect.bottom - 5;
                String label = entityData.elementAt(index).getTimestamp();
                float x;
                if (index == 0) {
                    x = chartRect.left;
                } else if (index == klineIndex) {
                    x = chartRect.right - mainPaint.measureText(label);
                } else {
                    x = priceX - 1 - mainPaint.measureText(label) / 2.0F;
                }
                ColorUtil.drawText(label, x, y, mainPaint, canvas);
            }
            lastpriceX = priceX;
            lastPriceY = priceY;
        }
    }

    /**
     * 左侧价格刻度及成交量标签
     *
     * @param canvas
     */
    private void drawPercentLabels(Canvas canvas) {
        // Labels the left price scale at seven evenly spaced rows from max down to min, then
        // writes the volume maximum at the top of the volume area. Rows above the middle, the
        // middle row and rows below it each get their own color. Example: max 1200 and min 1000
        // give row 2 the value 1200 − 400 / 6 = 1134 before formatting.
        long localmax = getMaxPrice();
        long localmin = getMinPrice();

        mainPaint.setColor(-48566);
        for (int pos = 0; pos <= sixValue; pos++) {
            // Each label is centred on its row line; the top label is pushed down one line and the
            // bottom one placed on the area bottom, so both stay inside the price area.
            int y = chartRect.top + chartHeight * pos / sixValue + lineHeight / 2 - 6;
            if (pos < sixValue / 2) {
                mainPaint.setColor(-48566);
                if (pos == 0) {
                    y = chartRect.top + lineHeight - 6;
                }
            } else if (pos == (sixValue / 2)) {
                mainPaint.setColor(axisTextColor);
            } else {
                mainPaint.setColor(-16733893);
                if (pos == sixValue) {
                    y = chartRect.top + chartHeight;
                }
            }
            String price = ColorUtil.formatPrice(localmax - (localmax - localmin) * pos / sixValue, entityData.getPoint());
            ColorUtil.drawText(price, leftLabelX(yAxisRect, price), y, mainPaint, canvas);
        }

        mainPaint.setColor(axisTextColor);
        long price = getVoltotalMaxPrice();
        // Outside raw-volume markets the maximum is rescaled with ColorUtil.roundCarry and price /
        // 100 before it is formatted.
        if (!MarketTypeResolver.isRawVolumeMarket(entityData.stockMarkt())) {
            long xiangxia = price / 100;
            price = ColorUtil.roundCarry(price / 10) + xiangxia;
        }
        String priceLabel = ColorUtil.formatVolume(price);
        String priceLabel_sub = "";
        if (priceLabel.contains("")) {
            priceLabel = priceLabel.replace("", "");
            priceLabel_sub = "";
        } else if (priceLabel.contains("")) {
            priceLabel = priceLabel.replace("", "");
            priceLabel_sub = "";
        }
        // The volume maximum goes one text line below the top of the volume area; the second
        // string goes at its bottom.
        ColorUtil.drawText(priceLabel, leftLabelX(yAxisRect, priceLabel), chartRect.bottom - volHeight + lineHeight - 6, mainPaint, canvas);
        ColorUtil.drawText(priceLabel_sub, leftLabelX(yAxisRect, priceLabel_sub), chartRect.bottom - 2, mainPaint, canvas);
    }

    /**
     * 绘制右侧价格标签
     *
     * @param canvas
     */
    private void drawPriceLabels(Canvas canvas) {
        // Writes five right-aligned labels on the top, quarter, middle, three-quarter and bottom
        // lines of chartRect. Example: max 1200 and min 1000 give middle 1100, upper quarter (1200
        // + 1100) / 2 = 1150 and lower quarter 1050.
        mainPaint.setAntiAlias(true);
        mainPaint.setTextSize(textSize);
        long maxPrice = getMaxPrice();
        long minPrice = getMinPrice();
        long middle = Math.round((maxPrice + minPrice) / 2.0F);
        long aboveMiddle = (maxPrice + middle) / 2;
        long bellowMiddle = (minPrice + middle) / 2;
        int totalHeight = chartRect.height();
        int textHeight = ColorUtil.fontHeight(mainPaint.getFontMetrics());
        mainPaint.setColor(axisTextColor);
        // Chart 50 shows values relative to a base parsed from entityData.vol(); all five labels
        // are shifted by it, and a parse failure leaves the base at 0.
        if (drawType == 50) {
            long lastPrice = 0;
            try {
                lastPrice = Long.valueOf(entityData.vol());
            } catch (Exception e) {
            }
            maxPrice -= lastPrice;
            minPrice -= lastPrice;
            middle -= lastPrice;
            aboveMiddle -= lastPrice;
            bellowMiddle -= lastPrice;
        }

        String highStr = ColorUtil.formatPrice(maxPrice, entityData.getPoint());
        String lowStr = ColorUtil.formatPrice(minPrice, entityData.getPoint());
        String middleStr = ColorUtil.formatPrice(middle, entityData.getPoint());
        String aboveStr = ColorUtil.formatPrice(aboveMiddle, entityData.getPoint());
        String bellowStr = ColorUtil.formatPrice(bellowMiddle, entityData.getPoint());
        // Both market "20" with fundType 1 and chart 50 show the labels as percentages.
        if ("20".equals(entityData.stockMarkt()) && fundType == 1) {
            highStr += "%";
            lowStr += "%";
            middleStr += "%";
            aboveStr += "%";
            bellowStr += "%";
        } else if (drawType == 50) {
            highStr += "%";
            lowStr += "%";
            middleStr += "%";
            aboveStr += "%";
            bellowStr += "%";
        }

        ColorUtil.drawText(highStr, rightLabelX(yAxisRect, highStr), chartRect.top + textHeight - 4, mainPaint, canvas);
        mainPaint.setColor(axisTextColor);
        ColorUtil.drawText(lowStr, rightLabelX(yAxisRect, lowStr), chartRect.top + totalHeight, mainPaint, canvas);
        int textOffset = textHeight / 3;
        ColorUtil.drawText(aboveStr, rightLabelX(yAxisRect, aboveStr), chartRect.top + totalHeight / 4 + textOffset, mainPaint, canvas);
        ColorUtil.drawText(middleStr, rightLabelX(yAxisRect, middleStr), chartRect.top + totalHeight / 2 + textOffset, mainPaint, canvas);
        ColorUtil.drawText(bellowStr, rightLabelX(yAxisRect, bellowStr), chartRect.top + totalHeight * 3 / 4 + textOffset, mainPaint, canvas);
    }

    /**
     * 绘制右侧涨跌幅标签
     *
     * @param canvas
     */
    private void drawRightLabels(Canvas canvas) {
        // Writes the change from the previous close on the right edge in seven rows mirrored
        // around zero. gap is the change ratio times 100000: base 1000 and high 1100 give 100 ×
        // 100000 / 1000 = 10000. Row i shows gap − i × gap / 3, so the rows read 10000, 6667,
        // 3334, 0, −3333, −6666, −10000 before formatting.
        long highData = getMaxPrice();
        long base = entityData.lastClosePrice();
        long gap = 0;
        // A previous close of 0 or less leaves every row at 0 instead of dividing by zero.
        if (base > 0) {
            gap = ((highData - base) * 100 * 1000) / base;
        }
        for (int index = 0; index <= sixValue; index++) {
            // Same row placement as drawPercentLabels, with the top and bottom labels pulled
            // inside the area.
            int y = chartRect.top + chartHeight * index / sixValue + lineHeight / 2 - 6;
            if (index < sixValue / 2) {
                if (index == 0) {
                    y = chartRect.top + lineHeight - 4;
                }
                mainPaint.setColor(-48566);
            } else if (index == (sixValue / 2)) {
                mainPaint.setColor(axisTextColor);
            } else {
                mainPaint.setColor(-16733893);
                if (index == sixValue) {
                    y = chartRect.top + chartHeight - 2;
                }
            }
            String rightPer = ColorUtil.formatPercent(gap - index * gap / (sixValue / 2));
            ColorUtil.drawText(rightPer, chartRect.right - mainPaint.measureText(rightPer), y, mainPaint, canvas);
        }
    }

    /**
     * Writes the top change value, computed like drawRightLabels' top row, at the top right and
     * again at the bottom right of chartRect.
     */
    private void drawLastPercent(Canvas canvas) {
        mainPaint.setAntiAlias(true);
        mainPaint.setTextSize(textSize);
        int totalHeight = chartRect.height();
        int textHeight = ColorUtil.fontHeight(mainPaint.getFontMetrics());
        long highData = getMaxPrice();
        long base = entityData.lastClosePrice();
        String lastPer = ColorUtil.formatPercent(base > 0 ? (highData - base) * 100 * 1000 / base : 0);
        mainPaint.setColor(-48566);
        ColorUtil.drawText(lastPer, chartRect.right - mainPaint.measureText(lastPer), chartRect.top + textHeight - 4, mainPaint, canvas);
        mainPaint.setColor(-16733893);
        String lowPer = "" + lastPer;
        ColorUtil.drawText(lowPer, chartRect.right - mainPaint.measureText(lowPer), chartRect.top + totalHeight - 2, mainPaint, canvas);
    }

    /**
     * Draws the visible candles from getFirstIndex to getLastIndex, the main overlay (three
     * averages or BOLL) in the upper area and one lower panel chosen by ChartDrawState.subTarget:
     * RSI 9, stochastics 8, BIAS 10, CCI 11, warn 5, band 4, multi-sign 3, MACD 7, markers 2,
     * volume bars otherwise. Indicator arrays are indexed by data position, so they must cover
     * every visible index. Each line keeps its previous point in a local and draws a segment only
     * once that point is above 0.
     */
    private void drawKLines(Canvas canvas) {
        int leftIndex = getFirstIndex(); //获取数据前一个下标
        int rightIndex = getLastIndex(); //获取数据最后一个下标
        int halfSize = klineWidth / 2;
        int sizeOfEntities = entityData.size();
        mainPaint.setTextSize(textSize);
        mainPaint.setAntiAlias(true);
        // 只保留本次绘制的除权、拆派点击区域
        if (hitRects != null) {
            hitRects.clear();
        }
        if (fzzjPopList != null) {
            fzzjPopList.clear();
        }

        int textHeight = ColorUtil.textHeight(mainPaint);
        // The upper area is three quarters of the height less a text line, the lower panel a
        // quarter less two text lines. Example: height 400 and text height 20 give chartH 285 and
        // volumeH 95 − 20 = 75.
        int chartH = (chartRect.height() - textHeight) * 6 / 8;
        float volumeH = (chartRect.height() - textHeight) * 2 / 8 - textHeight;
        // volRect is set to the lower panel each frame; onTouchEvent reads it to detect taps on
        // the panel.
        if (volRect == null) {
            volRect = new Rect();
        }
        volRect.left = chartRect.left;
        volRect.right = chartRect.right;
        volRect.bottom = chartRect.bottom;
        int volumeHeight = (int) volumeH;
        volRect.top = volRect.bottom - volumeHeight;

        int realMaxPrice = getMaxSubMin();

        long[] ma5;
        long[] ma10;
        long[] ma30;
        int ma5Length;
        int ma10Length;
        int ma30Length;
        // ma5, ma10 and ma30 are just the three overlay slots: for BOLL they hold the middle,
        // upper and third bollMap series, and all three use the BOLL period as their warm-up
        // length.
        if (ChartDrawState.mainTarget == 0) {  //均线
            if (averageMap != null) {
                ma5 = averageMap.get("5");
                ma10 = averageMap.get("10");
                ma30 = averageMap.get("30");
            } else {
                ma5 = null;
                ma10 = null;
                ma30 = null;
            }
            ma5Length = Integer.parseInt(averageParams[0]);
            ma10Length = Integer.parseInt(averageParams[1]);
            ma30Length = Integer.parseInt(averageParams[2]);
        } else if (ChartDrawState.mainTarget == 1) { //BOLL
            if (bollMap != null) {
                ma5 = bollMap.get("midBoll");
                ma10 = bollMap.get("upBoll");
                ma30 = bollMap.get("");
            } else {
                ma5 = null;
                ma10 = null;
                ma30 = null;
            }
            ma5Length = Integer.parseInt(bollParams[0]);
            ma10Length = Integer.parseInt(bollParams[0]);
            ma30Length = Integer.parseInt(bollParams[0]);
        } else {
            ma5 = null;
            ma10 = null;
            ma30 = null;
            ma5Length = -1;
            ma10Length = -1;
            ma30Length = -1;
        }

        float[] macd_dea;
        float[] macd_diff;
        float[] macd_macd;
        float absHigh;
        float absLow;
        int macdTopY;
        // MACD zero line: both branches give bottom − panel × |min| / (|max| + |min|), so the
        // panel is split in the ratio of the largest positive to the largest negative value in
        // view. Example: max 3, min −1, panel 80 and bottom 500 put it at 480, leaving 60 pixels
        // above for positive bars and 20 below.
        if (ChartDrawState.subTarget == 7 && macdMap != null) {  //macd
            macd_dea = macdMap.get("");
            macd_diff = macdMap.get("diff");
            macd_macd = macdMap.get("macd");
            float[] macdRange = rangeMinMax(macd_macd, leftIndex, rightIndex);
            float[] deaRange = rangeMinMax(macd_dea, leftIndex, rightIndex);
            float[] diffRange = rangeMinMax(macd_diff, leftIndex, rightIndex);
            float maxMacd = Math.max(macdRange[0], deaRange[0]);
            float minMacd = Math.min(macdRange[1], deaRange[1]);
            maxMacd = Math.max(maxMacd, diffRange[0]);
            minMacd = Math.min(minMacd, diffRange[1]);
            absHigh = Math.abs(maxMacd);
            absLow = Math.abs(minMacd);
            if (absHigh > absLow) {
                macdTopY = chartRect.bottom - volumeHeight + (int) (volumeH * absHigh / (absHigh + absLow));
            } else {
                macdTopY = chartRect.bottom - (int) (volumeH * absLow / (absHigh + absLow));
            }
        } else {
            macdTopY = 0;
            macd_macd = null;
            absHigh = 0;
            absLow = 0;
            macd_dea = null;
            macd_diff = null;
        }

        int[] rsi_1;
        int[] rsi_2;
        int[] rsi_3;
        // RSI arrays are read only while the RSI panel is active and its map exists; otherwise
        // they stay null.
        if (ChartDrawState.subTarget == 9 && rsiMap != null) {  //rsi
            rsi_1 = rsiMap.get("");
            rsi_2 = rsiMap.get("");
            rsi_3 = rsiMap.get("");
        } else {
            rsi_1 = null;
            rsi_2 = null;
            rsi_3 = null;
        }

        int[] stoch_k;
        int[] stoch_d;
        int[] stoch_j;
        float stochScale;
        int stochMax;
        // The scale is the visible range over 100, so the panel spans exactly min to max. Example:
        // max 8000 and min 2000 give 60. A flat range falls back to the maximum itself below 100,
        // to max / 100 from 100 up, and to 1 if that is still not positive.
        if (ChartDrawState.subTarget == 8 && stochMap != null) { //stoch
            stoch_k = stochMap.get("");
            stoch_d = stochMap.get("");
            stoch_j = stochMap.get("");
            stochMax = maxStochInRange(leftIndex, rightIndex);
            stochScale = (stochMax - minStochInRange(leftIndex, rightIndex)) / 100.0F;
            if (stochScale <= 0) {
                if (stochMax < 100) {
                    stochScale = stochMax;
                    if (stochScale <= 0) {
                        stochScale = 1;
                    }
                } else {
                    stochScale = stochMax / 100.0F;
                }
            }
        } else {
            stochMax = 0;
            stochScale = 1;
            stoch_k = null;
            stoch_d = null;
            stoch_j = null;
        }

        int[] bias_1;
        int[] bias_2;
        int[] bias_3;
        float biasScale;
        int biasMax;
        // BIAS and CCI below use the same range scale and flat-range fallbacks as stochastics.
        if (ChartDrawState.subTarget == 10 && biasMap != null) { //偏离率
            bias_1 = biasMap.get("bias6");
            bias_2 = biasMap.get("bias12");
            bias_3 = biasMap.get("bias24");
            biasMax = maxBiasInRange(leftIndex, rightIndex);
            biasScale = (biasMax - minBiasInRange(leftIndex, rightIndex)) / 100.0F;
            if (biasScale <= 0) {
                if (biasMax < 100) {
                    biasScale = biasMax;
                    if (biasScale <= 0) {
                        biasScale = 1;
                    }
                } else {
                    biasScale = biasMax / 100.0F;
                }
            }
        } else {
            biasMax = 0;
            biasScale = 1;
            bias_1 = null;
            bias_2 = null;
            bias_3 = null;
        }

        int[] cci;
        float cciScale;
        int cciMax;
        if (ChartDrawState.subTarget == 11 && cciMap != null) {  //CCI
            cci = cciMap.get("");
            cciMax = maxCciInRange(leftIndex, rightIndex);
            cciScale = (cciMax - minCciInRange(leftIndex, rightIndex)) / 100.0F;
            if (cciScale <= 0) {
                if (cciMax < 100) {
                    cciScale = cciMax;
                    if (cciScale <= 0) {
                        cciScale = 1;
                    }
                } else {
                    cciScale = cciMax / 100.0F;
                }
            }
        } else {
            cciMax = 0;
            cciScale = 1;
            cci = null;
        }

        // Warn values are read only when the warn panel is active.
        float[] warn_macd = ChartDrawState.subTarget == 5 && warnMap != null ? warnMap.get("warn") : null;

        // With markers enabled and no map yet, the map is built lazily from the current series.
        if (markEnabled && markMap == null) {
            markMap = ChartConfig.buildMarkMap(entityData);
        }
        // Keys and values are walked side by side from the same map, so position i of markIndexes
        // matches position i of markValues; the string keys are parsed to data indexes.
        if (markMap != null && markMap.size() > 0) {
            markIndexes = new ArrayList<>();
            markValues = new ArrayList<>();
            Set<String> keys = markMap.keySet();
            Collection<Integer> values = markMap.values();
            Iterator<String> iterator = keys.iterator();
            Iterator<Integer> valueIterator = values.iterator();
            while (iterator.hasNext()) {
                markIndexes.add(Integer.parseInt(iterator.next()));
                markValues.add(valueIterator.next());
            }
        }
        // Float marks are copied the same way, but only while the marker panel is active.
        if (ChartDrawState.subTarget == 2 && floatMarkMap != null && floatMarkMap.size() > 0) {  //浮动标记
            floatMarkValues = new ArrayList<>();
            floatMarkIndexes = new ArrayList<>();
            Set<String> keys = floatMarkMap.keySet();
            Collection<Float> values = floatMarkMap.values();
            Iterator<String> iterator = keys.iterator();
            Iterator<Float> valueIterator = values.iterator();
            while (iterator.hasNext()) {
                floatMarkIndexes.add(Integer.parseInt(iterator.next()));
                floatMarkValues.add(valueIterator.next());
            }
        }

        // The left index is clamped only after the indicator ranges above were computed; those
        // helpers clamp on their own.
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        // halfIndex is the span of the view in candles; axis labels go at its start, quarter,
        // half, three quarters and end.
        int halfIndex = rightIndex - leftIndex;
        if (entityData.size() > leftIndex) {
            // bubbleOffset reserves room above and below the candles for flags. Example: flag
            // height 30 gives an offset of 40 and a realHeight of chartH − 80.
            bubbleOffset = (int) (flagHeight + flagHeight / 3.0F);
        }
        int realHeight = chartH - bubbleOffset * 2; //实际高度
        int realTopY = chartRect.top + bubbleOffset; //实际头部

        String bandColor = "";
        String shiftDate = null;
        int lastAverageX = -1;
        int lastRsiX = -1;
        float lastTimex = -1;
        float lastMa5Y = -1;
        float lastMa10Y = -1;
        float lastMa30Y = -1;
        float lastRSI_1 = -1;
        float lastRSI_2 = -1;
        float lastRSI_3 = -1;
        int lastStochX = -1;
        float lastStochK = -1;
        float lastStochD = -1;
        float lastStochJ = -1;
        int lastBiasX = -1;
        float lastBIAS_1 = -1;
        float lastBIAS_2 = -1;
        float lastBIAS_3 = -1;
        int lastCciX = -1;
        float lastCCI = -1;
        boolean highTagDrawn = false;
        boolean lowTagDrawn = false;
        float lastWarnY = -1;
        float lastWarnX = -1;
        int lastMacdY = -1;
        int lastMacdX = -1;
        int lastTopY = -1;
        int lastTopX = -1;
        float lastFlootMarkX = -1;
        float lastFloatMarkY = -1;
        float lastBottomX = -1;
        float lastBandKY = -1;
        float lastMidBdnY = -1;

        for (int index = leftIndex; index <= rightIndex; index++) {
            int priceX = xOfIndex(index); //每个X点坐标

            // Example: left 100 and right 179 give halfIndex 79 and labels at 100, 119, 139, 159
            // and 179.
            if (index == leftIndex
                    || index == leftIndex + halfIndex / 4
                    || index == halfIndex / 2 + leftIndex
                    || index == halfIndex * 3 / 4 + leftIndex
                    || index == rightIndex) {
                // Inner positions also get a dashed vertical gridline across the upper area once
                // the series has at least 20 items.
                if (index != leftIndex && index != rightIndex && sizeOfEntities >= 20) {
                    //绘制虚线
                    drawDashedLine(priceX - 1, chartRect.top, priceX - 1, chartRect.top + chartH, canvas);
                }
                // The end label is skipped for series shorter than 20 items; the first label is
                // flush left, the last flush right, the rest centred.
                if (index != rightIndex || sizeOfEntities >= 20) {
                    mainPaint.setStrokeWidth(0);
                    mainPaint.setColor(axisTextColor);
                    mainPaint.setStyle(Paint.Style.FILL);
                    int y = chartRect.top + chartH + ColorUtil.textHeight(mainPaint) - 5;
                    // shiftDate passes the timestamp of the previously drawn label to
                    // formatAxisTime.
                    String labelText = ColorUtil.formatAxisTime(entityData.elementAt(index).getTimestamp(),
                            ColorUtil.timePattern(klDescription), "", shiftDate);
                    float x;
                    if (index == leftIndex) {
                        x = chartRect.left;
                    } else if (index == rightIndex) {
                        x = chartRect.right - mainPaint.measureText(labelText);
                    } else {
                        x = priceX - 1 - mainPaint.measureText(labelText) / 2.0F;
                    }
                    if (x > lastTimex) {
                        //只绘制不与前一个重叠的标签
                        ColorUtil.drawText(labelText, x, y, mainPaint, canvas);
                        shiftDate = entityData.elementAt(index).getTimestamp();
                        // lastTimex becomes this label's right edge, so the next label must start
                        // past it.
                        lastTimex = x + mainPaint.measureText(labelText);
                    }
                }
            }

            // Prices map into realHeight between the flag margins, with the view range as divisor.
            // Example: min 1000, range 200, realHeight 200 and high 1150 put highY 150 pixels
            // above chartbottom.
            int chartbottom = realTopY + realHeight;
            // 最高价的Y点坐标
            int highY = chartbottom - (int) ((entityData.elementAt(index).getHigh() - getMinPrice()) * realHeight / realMaxPrice);
            // 开盘价的Y点坐标
            int openY = chartbottom - (int) ((entityData.elementAt(index).getOpen() - getMinPrice()) * realHeight / realMaxPrice);
            // 最低价的Y点坐标
            int lowY = chartbottom - (int) ((entityData.elementAt(index).getLow() - getMinPrice()) * realHeight / realMaxPrice);
            // 收盘价的Y点坐标
            int recentCloseY = chartbottom - (int) ((entityData.elementAt(index).getClose() - getMinPrice()) * realHeight / realMaxPrice);

            mainPaint.setStrokeWidth(0);
            // upDown is open − close: negative for a candle that closed above its open, zero for a
            // doji, positive for one that closed lower.
            int upDown = (int) (entityData.elementAt(index).getOpen() - entityData.elementAt(index).getClose());
            mainPaint.setStyle(Paint.Style.STROKE);
            // With dk candles shown and switched on, an item with a non-zero kline color is drawn
            // in that color, and rising candles become outlines.
            boolean shiftBoolean = entityData.elementAt(index).getKlinecolor() != 0 && dkTargetShow && dkSwitchOn;
            int color = klineColorOf(entityData.elementAt(index));
            int closeChange;

            // Rising candle: the body runs on screen from closeY down to openY and is at least one
            // pixel high; the wicks go from the high to the body top and from the low to the body
            // bottom.
            if (upDown < 0) {
                mainPaint.setColor(-48566);
                mainPaint.setStyle(Paint.Style.FILL);
                if (shiftBoolean) {
                    mainPaint.setColor(color);
                    mainPaint.setStyle(Paint.Style.STROKE);
                }
                int rectLeft = priceX - halfSize + 1;
                int bodyHeight = openY - recentCloseY;
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(rectLeft, recentCloseY, rectLeft + klineWidth - 2, recentCloseY + bodyHeight, mainPaint);
                canvas.drawLine(priceX, highY, priceX, recentCloseY, mainPaint);
                canvas.drawLine(priceX, lowY, priceX, openY, mainPaint);
                closeChange = -1;
            } else if (upDown == 0) {
                // A doji is colored by the change from the previous close, and closeChange keeps
                // that sign for the volume bar color below.
                closeChange = (int) (entityData.elementAt(index).getClose() - entityData.elementAt(index).getPreClose());
                mainPaint.setStyle(Paint.Style.FILL);
                if (closeChange >= 0) {
                    mainPaint.setColor(-48566);
                    if (shiftBoolean) {
                        mainPaint.setColor(color);
                        mainPaint.setStyle(Paint.Style.STROKE);
                    }
                } else {
                    mainPaint.setColor(-16733893);
                    if (shiftBoolean) {
                        mainPaint.setColor(color);
                    }
                }
                // The doji body is a horizontal line one pixel below openY, with one wick from
                // high to low.
                canvas.drawLine(priceX - halfSize + 1, openY + 1, priceX + halfSize - 1, openY + 1, mainPaint);
                canvas.drawLine(priceX, highY, priceX, lowY, mainPaint);
            } else {
                // Falling candle: the body runs from openY down to closeY.
                mainPaint.setColor(-16733893);
                mainPaint.setStyle(Paint.Style.FILL);
                if (shiftBoolean) {
                    mainPaint.setColor(color);
                }
                int rectLeft = priceX - halfSize + 1;
                int bodyHeight = recentCloseY - openY;
                canvas.drawRect(rectLeft, openY + 1, klineWidth + rectLeft - 2,
                        openY + (bodyHeight == 0 ? 1 : bodyHeight), mainPaint);
                if (bodyHeight == 0) {
                    bodyHeight = 1;
                }
                canvas.drawRect(rectLeft, openY, rectLeft + klineWidth - 2, openY + bodyHeight, mainPaint);
                mainPaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(priceX, highY, priceX, openY, mainPaint);
                canvas.drawLine(priceX, lowY, priceX, recentCloseY, mainPaint);
                closeChange = -1;
            }

            // Items with bonus info get a marker text above the lower panel and a tap rectangle in
            // hitRects.
            if (!StringUtils.isEmpty(entityData.elementAt(index).getBonusInfo())) {
                drawSubInfoText(canvas, priceX, index);
            }

            mainPaint.setStrokeWidth(lineWidth);
            // Each average starts after its warm-up length (period − 1); before that its y stays
            // −1, so no segment is drawn from it. A flat view puts all three lines at mid height.
            if (null != ma5 && null != ma10 && null != ma30) {
                float averageY1 = -1;
                float averageY2 = -1;
                float averageY3 = -1;
                if (index >= ma5Length - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        averageY1 = realTopY + realHeight / 2;
                    } else {
                        averageY1 = chartbottom - (float) (ma5[index] - getMinPrice()) * realHeight / realMaxPrice;
                    }
                }
                if (index >= ma10Length - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        averageY2 = realTopY + realHeight / 2;
                    } else {
                        averageY2 = chartbottom - (float) (ma10[index] - getMinPrice()) * realHeight / realMaxPrice;
                    }
                }
                if (index >= ma30Length - 1) {
                    if (getMaxPrice() == getMinPrice()) {
                        averageY3 = realTopY + realHeight / 2;
                    } else {
                        averageY3 = chartbottom - (float) (ma30[index] - getMinPrice()) * realHeight / realMaxPrice;
                    }
                }
                if (lastMa5Y > 0) {
                    mainPaint.setColor(ma1Color);
                    canvas.drawLine(priceX, averageY1, lastAverageX, lastMa5Y, mainPaint);
                }
                if (lastMa10Y > 0) {
                    mainPaint.setColor(ma2Color);
                    canvas.drawLine(priceX, averageY2, lastAverageX, lastMa10Y, mainPaint);
                }
                if (lastMa30Y > 0) {
                    mainPaint.setColor(ma3Color);
                    canvas.drawLine(priceX, averageY3, lastAverageX, lastMa30Y, mainPaint);
                }
                lastAverageX = priceX;
                lastMa5Y = averageY1;
                lastMa10Y = averageY2;
                lastMa30Y = averageY3;
            }

            // High and low tags go on the first candle whose high or low equals the visible
            // extreme, at most once each; a flat view gets no tags.
            if (visibleHighPrice != visibleLowPrice) {
                if (!highTagDrawn && visibleHighPrice == entityData.elementAt(index).getHigh()) {
                    drawPriceTag(visibleHighPrice, priceX, highY, canvas, 1);
                    highTagDrawn = true;
                }
                if (!lowTagDrawn && visibleLowPrice == entityData.elementAt(index).getLow()) {
                    drawPriceTag(visibleLowPrice, priceX, lowY, canvas, 2);
                    lowTagDrawn = true;
                }
            }

            mainPaint.setStrokeWidth(lineWidth);
            // Band backgrounds and sign flags are drawn per candle after the candle and overlay.
            drawDkBand(canvas, index, priceX);
            //画标志
            drawSignIcons(canvas, index, priceX, lowY, halfSize, highY);
            if (ChartDrawState.subTarget == 9) {
                //绘制rsi值
                float rsiRealY_1 = -1;
                // RSI values are stored times 100 (0 to 10000), so v / 100 × panel / 100 is the
                // height above the bottom. Example: 5000 in a 75 pixel panel sits 37.5 pixels up.
                // Negative warm-up values leave y at −1, and no segment is drawn from such a
                // point.
                if (null != rsi_1 && rsi_1[index] >= 0) {
                    rsiRealY_1 = chartRect.bottom - rsi_1[index] / 100.0F * volumeH / 100.0F;
                }
                if (lastRSI_1 > 0) {
                    mainPaint.setColor(targetColor1);
                    canvas.drawLine(priceX, rsiRealY_1, lastRsiX, lastRSI_1, mainPaint);
                }
                float rsiRealY_2 = -1;
                if (null != rsi_2 && rsi_2[index] >= 0) {
                    rsiRealY_2 = chartRect.bottom - rsi_2[index] / 100.0F * volumeH / 100.0F;
                }
                if (lastRSI_2 > 0) {
                    mainPaint.setColor(targetColor2);
                    canvas.drawLine(priceX, rsiRealY_2, lastRsiX, lastRSI_2, mainPaint);
                }
                float rsiRealY_3 = -1;
                if (null != rsi_3 && rsi_3[index] >= 0) {
                    rsiRealY_3 = chartRect.bottom - rsi_3[index] / 100.0F * volumeH / 100.0F;
                }
                if (lastRSI_3 > 0) {
                    mainPaint.setColor(targetColor3);
                    canvas.drawLine(priceX, rsiRealY_3, lastRsiX, lastRSI_3, mainPaint);
                }
                lastRSI_1 = rsiRealY_1;
                lastRSI_2 = rsiRealY_2;
                lastRSI_3 = rsiRealY_3;
                lastRsiX = priceX;
            } else if (ChartDrawState.subTarget == 8) {
                //绘制stoch值
                float stochBase = chartRect.bottom - volumeH + stochMax / 100.0F * volumeH / stochScale;
                // stochBase puts the view maximum at the panel top and, with the scale, the
                // minimum at the bottom. Example: panel 75, max 8000, min 2000 and scale 60: value
                // 8000 lands on the panel top and 2000 on chartRect.bottom.
                float stochKY = -1;
                if (null != stoch_k && stoch_k[index] >= 0) {
                    stochKY = stochBase - stoch_k[index] / 100.0F * volumeH / stochScale;
                }
                if (lastStochK > 0) {
                    mainPaint.setColor(targetColor1);
                    canvas.drawLine(priceX, stochKY, lastStochX, lastStochK, mainPaint);
                } else {
                    mainPaint.setColor(targetColor1);
                    canvas.drawLine(priceX, stochKY + 2, priceX, stochKY + 3, mainPaint);
                }
                float stochDY = -1;
                if (null != stoch_d && stoch_d[index] >= 0) {
                    stochDY = stochBase - stoch_d[index] / 100.0F * volumeH / stochScale;
                }
                if (lastStochD > 0) {
                    mainPaint.setColor(targetColor2);
                    canvas.drawLine(priceX, stochDY, lastStochX, lastStochD, mainPaint);
                } else {
                    mainPaint.setColor(targetColor2);
                    canvas.drawLine(priceX, stochDY + 2, priceX, stochDY + 3, mainPaint);
                }
                float stochJY = -1;
                if (null != stoch_j) {
                    stochJY = stochBase - stoch_j[index] / 100.0F * volumeH / stochScale;
                }
                if (lastStochJ > 0) {
                    mainPaint.setColor(targetColor3);
                    canvas.drawLine(priceX, stochJY, lastStochX, lastStochJ, mainPaint);
                } else {
                    mainPaint.setColor(targetColor3);
                    canvas.drawLine(priceX, stochJY + 2, priceX, stochJY + 3, mainPaint);
                }
                lastStochJ = stochJY;
                lastStochX = priceX;
                lastStochK = stochKY;
                lastStochD = stochDY;
            } else if (ChartDrawState.subTarget == 10) {
                //绘制bias值
                float biasBase = chartRect.bottom - volumeH + biasMax / 100.0F * volumeH / biasScale;
                // Each BIAS line starts at its own period index; before it nothing is drawn,
                // though the previous y is still updated.
                float biasY_1 = -1;
                if (null != bias_1) {
                    biasY_1 = biasBase - bias_1[index] / 100.0F * volumeH / biasScale;
                }
                if (index >= Integer.valueOf(biasParams[0])) {
                    if (lastBIAS_1 > 0) {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, biasY_1, lastBiasX, lastBIAS_1, mainPaint);
                    } else {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, biasY_1 + 2, priceX, biasY_1 + 3, mainPaint);
                    }
                }
                float biasY_2 = -1;
                if (null != bias_2) {
                    biasY_2 = biasBase - bias_2[index] / 100.0F * volumeH / biasScale;
                }
                if (index >= Integer.valueOf(biasParams[1])) {
                    if (lastBIAS_2 > 0) {
                        mainPaint.setColor(targetColor2);
                        canvas.drawLine(priceX, biasY_2, lastBiasX, lastBIAS_2, mainPaint);
                    } else {
                        mainPaint.setColor(targetColor2);
                        canvas.drawLine(priceX, biasY_2 + 2, priceX, biasY_2 + 3, mainPaint);
                    }
                }
                float biasY_3 = -1;
                if (null != bias_3) {
                    biasY_3 = biasBase - bias_3[index] / 100.0F * volumeH / biasScale;
                }
                if (index >= Integer.valueOf(biasParams[2])) {
                    if (lastBIAS_3 > 0) {
                        mainPaint.setColor(targetColor3);
                        canvas.drawLine(priceX, biasY_3, lastBiasX, lastBIAS_3, mainPaint);
                    } else {
                        mainPaint.setColor(targetColor3);
                        canvas.drawLine(priceX, biasY_3 + 2, priceX, biasY_3 + 3, mainPaint);
                    }
                }
                lastBiasX = priceX;
                lastBIAS_3 = biasY_3;
                lastBIAS_1 = biasY_1;
                lastBIAS_2 = biasY_2;
            } else if (ChartDrawState.subTarget == 11) {
                //绘制CCI值
                float cciBase = chartRect.bottom - volumeH + cciMax / 100.0F * volumeH / cciScale;
                // CCI is drawn from index cci_period on, with a stub at the first drawn point.
                int cci_period = Integer.valueOf(cciParams[0]);
                float cciY = -1;
                if (null != cci) {
                    cciY = cciBase - cci[index] / 100.0F * volumeH / cciScale;
                }
                if (index >= cci_period) {
                    if (lastCCI > 0) {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, cciY, lastCciX, lastCCI, mainPaint);
                    } else {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, cciY + 2, priceX, cciY + 3, mainPaint);
                    }
                }
                lastCciX = priceX;
                lastCCI = cciY;
            } else if (ChartDrawState.subTarget == 5) {
                // Warn panel: values are percentages of the panel height, and 90 and 10 mark the
                // upper and lower thresholds. The curve starts at index 4; the area beyond the
                // upper threshold and the area below the lower one are shaded in separate colors.
                float warnbasebottom = chartRect.bottom;
                float warnbasehigh = warnbasebottom - 90.0F * volumeH / 100.0F;
                float warnbaselow = warnbasebottom - 10.0F * volumeH / 100.0F;
                float warnY = -1;
                if (null != warn_macd && index < warn_macd.length) {
                    warnY = warnbasebottom - warn_macd[index] * volumeH / 100.0F;
                }
                if (index > 3) {
                    if (lastWarnY > 0) {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, warnY, lastWarnX, lastWarnY, mainPaint);
                    } else {
                        mainPaint.setColor(targetColor1);
                        canvas.drawLine(priceX, warnY + 2, priceX, warnY + 3, mainPaint);
                    }
                    mainPaint.setStyle(Paint.Style.FILL);
                    if ((warnY <= warnbasehigh || warnbasehigh > lastWarnY && warnY > warnbasehigh)
                            && lastWarnY > 0 && lastWarnX > 0) {
                        mainPaint.setColor(-16733893);
                        float warnX = priceX;
                        float tarwarnY;
                        // When the segment crosses the threshold, its inside end is moved onto the
                        // threshold line so only the part beyond it is shaded.
                        if (lastWarnY > warnbasehigh) {
                            lastWarnX += 1;
                            lastWarnY -= lastWarnY - warnbasehigh;
                            tarwarnY = warnY;
                        } else if (warnbasehigh > lastWarnY && warnY > warnbasehigh) {
                            warnX -= 1;
                            tarwarnY = warnY - (warnY - warnbasehigh);
                        } else {
                            tarwarnY = warnY;
                        }
                        if (downShadowPath == null) {
                            downShadowPath = new Path();
                        }
                        downShadowPath.reset();
                        downShadowPath.moveTo(lastWarnX, lastWarnY);
                        downShadowPath.lineTo(warnX, tarwarnY);
                        downShadowPath.lineTo(warnX, warnbasehigh);
                        downShadowPath.lineTo(lastWarnX, warnbasehigh);
                        downShadowPath.close();
                        canvas.drawPath(downShadowPath, mainPaint);
                    } else if ((warnbaselow < warnY || warnbaselow < lastWarnY && warnY < warnbaselow)
                            && lastWarnY > 0 && lastWarnX > 0) {
                        mainPaint.setColor(-48566);
                        float warnX = priceX;
                        float tarwarnY;
                        if (lastWarnY < warnbaselow) {
                            lastWarnX += 1;
                            lastWarnY += warnbaselow - lastWarnY;
                            tarwarnY = warnY;
                        } else if (warnbaselow < lastWarnY && warnY < warnbaselow) {
                            warnX -= 1;
                            tarwarnY = warnY + (warnbaselow - warnY);
                        } else {
                            tarwarnY = warnY;
                        }
                        if (upShadowPath == null) {
                            upShadowPath = new Path();
                        }
                        upShadowPath.reset();
                        upShadowPath.moveTo(lastWarnX, lastWarnY);
                        upShadowPath.lineTo(warnX, tarwarnY);
                        upShadowPath.lineTo(warnX, warnbaselow);
                        upShadowPath.lineTo(lastWarnX, warnbaselow);
                        upShadowPath.close();
                        canvas.drawPath(upShadowPath, mainPaint);
                    }
                    // With dk enabled and buy status 2, sign type "2" at a value of 10 or less
                    // gets an upward triangle between the thresholds, and type "1" at 90 to 100 a
                    // downward one.
                    if (warn_macd != null && dkEnabled && dkBuyStatus == 2) {
                        if (entityData.elementAt(index).getSignType().equals("2")) {
                            float warnX = priceX;
                            if (warn_macd[index] <= 10.0F) {
                                if (signPath == null) {
                                    signPath = new Path();
                                }
                                signPath.reset();
                                signPath.moveTo(warnX - 7.0F, warnbaselow);
                                signPath.lineTo(warnX, warnbasehigh);
                                signPath.lineTo(warnX + 7.0F, warnbaselow);
                                signPath.close();
                                mainPaint.setColor(-48566);
                                canvas.drawPath(signPath, mainPaint);
                            }
                        } else if (entityData.elementAt(index).getSignType().equals("1")) {
                            float warnX = priceX;
                            if (100.0F >= warn_macd[index] && warn_macd[index] >= 90.0F) {
                                if (signPath == null) {
                                    signPath = new Path();
                                }
                                signPath.reset();
                                signPath.moveTo(warnX, warnbaselow);
                                signPath.lineTo(warnX - 7.0F, warnbasehigh);
                                signPath.lineTo(warnX + 7.0F, warnbasehigh);
                                signPath.close();
                                mainPaint.setColor(-16733893);
                                canvas.drawPath(signPath, mainPaint);
                            }
                        }
                    }
                }
                lastWarnX = priceX;
                lastWarnY = warnY;
            } else if (ChartDrawState.subTarget == 4) {
                // Band panel: two per-index percentages from bandList are drawn as lines up to
                // index 14 and, from index 14 on, the space between them is filled as one closed
                // path.
                if (!StringUtils.isEmpty(bandList)) {
                    Map<Integer, Float> realbandList_1 = bandList.get(0);
                    Map<Integer, Float> realbandList_2 = bandList.get(1);
                    float conX;
                    float kband;
                    float dband;
                    String currentColor;
                    // Missing indexes count as 0, and both lines are clamped to the panel bottom.
                    if (realbandList_1 != null && realbandList_2 != null && realbandList_1.size() > 0 && realbandList_2.size() > 0) {
                        float deta_1 = realbandList_1.containsKey(index) ? realbandList_1.get(index) : 0.0F;
                        float deta_2 = realbandList_2.containsKey(index) ? realbandList_2.get(index) : 0.0F;
                        float warnbasebottom = chartRect.bottom;
                        float ydelta = warnbasebottom - (warnbasebottom - volumeH);
                        kband = warnbasebottom - deta_1 * ydelta / 100.0F;
                        dband = warnbasebottom - ydelta * deta_2 / 100.0F;
                        conX = xOfIndex(index);
                        // At index 0 the previous point is the current one, so the first step
                        // draws nothing visible.
                        if (index == 0) {
                            lastMidBdnY = dband;
                            lastBandKY = kband;
                            lastBottomX = conX;
                        }
                        if (kband > warnbasebottom) {
                            kband = warnbasebottom;
                        }
                        if (dband > warnbasebottom) {
                            dband = warnbasebottom;
                        }
                        if (lastBandKY > warnbasebottom) {
                            lastBandKY = warnbasebottom;
                        }
                        float prevDband = lastMidBdnY > warnbasebottom ? warnbasebottom : lastMidBdnY;
                        if (deta_1 >= deta_2) {
                            currentColor = "";
                            mainPaint.setColor(Color.parseColor(""));
                        } else {
                            currentColor = "";
                            mainPaint.setColor(Color.parseColor(""));
                        }
                        mainPaint.setStyle(Paint.Style.FILL);
                        if (bandPath == null) {
                            bandPath = new Path();
                        }
                        bandPath.reset();
                        bandPath.moveTo(conX, kband);
                        if (index >= 14) {
                            bandPath.lineTo(conX, dband);
                        }
                        if (lastBandKY != -1.0F) {
                            bandPath.quadTo(conX, dband, lastBottomX, prevDband);
                            if (index >= 14) {
                                bandPath.lineTo(lastBottomX, lastBandKY);
                                bandPath.quadTo(lastBottomX, lastBandKY, conX, kband);
                            } else {
                                mainPaint.setStyle(Paint.Style.STROKE);
                                mainPaint.setColor(Color.parseColor(""));
                                canvas.drawLine(conX, kband, lastBottomX, lastBandKY, mainPaint);
                                mainPaint.setColor(Color.parseColor(""));
                                canvas.drawLine(conX, dband, lastBottomX, prevDband, mainPaint);
                            }
                        }
                        if (index >= 14) {
                            bandPath.close();
                            canvas.drawPath(bandPath, mainPaint);
                        }
                        // 颜色切换时填充两线交叉处
                        if (!bandColor.equals(currentColor) && !"".equals(bandColor) && index > 14) {
                            // crossX and crossY estimate where the two lines meet between the
                            // previous and current x from the gaps at both ends; a sliver is
                            // filled there only when that point lies more than 5 pixels right of
                            // the previous x.
                            float bandGap = kband - dband;
                            float crossWidth = Math.abs(bandGap) * Math.abs(lastBottomX - conX);
                            float absGap = Math.abs(bandGap);
                            float lastGap = lastBandKY - prevDband;
                            float crossX = conX - crossWidth / (absGap + Math.abs(lastGap));
                            float crossY = kband - Math.abs(lastGap) * Math.abs(bandGap) / (Math.abs(dband - kband) + Math.abs(lastGap));
                            if (lastBottomX + 5.0F < crossX) {
                                mainPaint.setColor(Color.parseColor(bandColor));
                                bandPath.moveTo(crossX, crossY);
                                bandPath.quadTo(lastBottomX, lastBandKY, crossX, crossY);
                                bandPath.quadTo(lastBottomX, prevDband, crossX, crossY);
                                bandPath.close();
                                canvas.drawPath(bandPath, mainPaint);
                            }
                        }
                    } else {
                        // Without band data the previous point is carried forward unchanged to the
                        // next index.
                        currentColor = bandColor;
                        conX = lastBottomX;
                        kband = lastBandKY;
                        dband = lastMidBdnY;
                    }
                    bandColor = currentColor;
                    lastMidBdnY = dband;
                    lastBandKY = kband;
                    lastBottomX = conX;
                }
            } else if (ChartDrawState.subTarget == 3) {
                // Multi-sign panel: item values "1" to "5" each select a fill and an oval color; a
                // bar runs from about 90 percent of the panel height down to the bottom, capped by
                // a 10 pixel tall oval.
                String signtype = entityData.elementAt(index).getMultivashowvalue();
                if (!StringUtils.isEmpty(signtype)) {
                    float xoffset = xOfIndex(index) - halfSize;
                    Paint radioPaint = new Paint();
                    radioPaint.setStyle(Paint.Style.FILL);
                    radioPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_dydn_tag));
                    float yBottom = chartRect.bottom;
                    float yMiddle = yBottom - 90.0F * volumeH / 100.0F;
                    int yfillColor;
                    int yOvalColor;
                    switch (signtype) {
                        case "1":
                            yfillColor = Color.parseColor("");
                            yOvalColor = Color.parseColor("");
                            break;
                        case "2":
                            yfillColor = Color.parseColor("");
                            yOvalColor = Color.parseColor("");
                            break;
                        case "3":
                            yfillColor = Color.parseColor("");
                            yOvalColor = Color.parseColor("");
                            break;
                        case "4":
                            yfillColor = Color.parseColor("");
                            yOvalColor = Color.parseColor("");
                            break;
                        case "5":
                            yfillColor = Color.parseColor("");
                            yOvalColor = Color.parseColor("");
                            break;
                        default:
                            yfillColor = 0;
                            yOvalColor = 0;
                            break;
                    }
                    radioPaint.setColor(yfillColor);
                    canvas.drawRect(xoffset, yMiddle + ColorUtil.fontHeight(radioPaint.getFontMetrics()) / 2, xoffset + klineWidth, yBottom, radioPaint);

                    RectF rectOval = new RectF(xoffset,
                            ColorUtil.fontHeight(radioPaint.getFontMetrics()) / 2 + yMiddle - 5.0F,
                            klineWidth + xoffset,
                            ColorUtil.fontHeight(radioPaint.getFontMetrics()) / 2 + yMiddle + 5.0F);
                    rectOval.set(xoffset,
                            ColorUtil.fontHeight(radioPaint.getFontMetrics()) / 2 + yMiddle - 5.0F,
                            klineWidth + xoffset,
                            yMiddle + ColorUtil.fontHeight(radioPaint.getFontMetrics()) / 2 + 5.0F);
                    radioPaint.setColor(yOvalColor);
                    // 绘制椭圆
                    canvas.drawOval(rectOval, radioPaint);
                }
            } else if (ChartDrawState.subTarget == 7) {
                // MACD bars grow up or down from macdTopY by value × panel / (|max| + |min|); the
                // macd_dea and macd_diff lines use the same scale.
                mainPaint.setColor(ColorUtil.macdColor(Math.round(macd_macd[index])));
                float macdX = priceX;
                float deltaY = absHigh + absLow;
                canvas.drawLine(macdX, macdTopY, macdX, macdTopY - (int) (macd_macd[index] * volumeH / deltaY), mainPaint);

                int currentY = macdTopY - (int) (macd_dea[index] * volumeH / deltaY);
                if (lastMacdY > 0) {
                    mainPaint.setColor(targetColor2);
                    canvas.drawLine(macdX, currentY, lastMacdX, lastMacdY, mainPaint);
                }

                int currentY1 = macdTopY - (int) (macd_diff[index] * volumeH / deltaY);
                if (lastTopY > 0) {
                    mainPaint.setColor(targetColor1);
                    canvas.drawLine(macdX, currentY1, lastTopX, lastTopY, mainPaint);
                }
                lastMacdX = priceX;
                lastTopX = lastMacdX;
                lastTopY = currentY1;
                lastMacdY = currentY;
            } else if (ChartDrawState.subTarget == 2) {
                // Marker panel: drawFzzjMarkers returns the point it drew, or a sentinel, which
                // becomes the previous point for the next index.
                float[] markFloats = drawFzzjMarkers(canvas, 100.0F, index, priceX, highY, halfSize, lowY, lastFlootMarkX, lastFloatMarkY);
                lastFlootMarkX = markFloats[0];
                lastFloatMarkY = markFloats[1];
            } else {
                // Default panel: volume bars scaled by the visible maximum and colored like the
                // candle; nothing is drawn when that maximum is 0 or less.
                long maxVol = getVoltotalMaxPrice();
                if (maxVol <= 0) {
                    maxVol = 0;
                }
                if (maxVol > 0) {
                    int volTop = chartRect.bottom - (int) (entityData.elementAt(index).getVol() * volumeH / maxVol);
                    mainPaint.setStrokeWidth(0);
                    if (upDown > 0) {
                        mainPaint.setColor(-16733893);
                        mainPaint.setStyle(Paint.Style.FILL);
                        int volLeft = priceX - halfSize;
                        canvas.drawRect(volLeft, volTop, volLeft + 1 + klineWidth - 2, chartRect.bottom, mainPaint);
                    } else if (upDown < 0) {
                        mainPaint.setColor(-48566);
                        mainPaint.setStyle(Paint.Style.FILL);
                        int volLeft = priceX - halfSize + 1;
                        volTop++;
                        canvas.drawRect(volLeft, volTop, volLeft + klineWidth - 3, chartRect.bottom, mainPaint);
                    } else {
                        // Doji bars reuse closeChange, the sign of the change from the previous
                        // close.
                        if (closeChange >= 0) {
                            mainPaint.setColor(-48566);
                            mainPaint.setStyle(Paint.Style.FILL);
                        } else {
                            mainPaint.setColor(-16733893);
                            mainPaint.setStyle(Paint.Style.FILL);
                        }
                        int volLeft = priceX - halfSize + 1;
                        canvas.drawRect(volLeft, volTop, volLeft + klineWidth - 2, chartRect.bottom, mainPaint);
                    }
                }
            }
        }

        // The selected marker bubble is drawn last so it sits over the candles.
        drawFzzjBubble(canvas);
        // A negative visibleStart means the view was dragged past the oldest candle; a hint text
        // is drawn in the gap to its left.
        if (visibleStart < 0) {
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setColor(axisTextColor);
            mainPaint.setStrokeWidth(0);
            if (!pullingKLine) {
                canvas.drawText(rightLabel, xOfIndex(leftIndex) - mainPaint.measureText(rightLabel), chartRect.top + chartH / 2, mainPaint);
            } else {
                canvas.drawText(leftLabel, xOfIndex(leftIndex) - mainPaint.measureText(leftLabel), chartRect.top + chartH / 2, mainPaint);
            }
        }

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(0);
        canvas.drawRect(yAxisRect, mainPaint);
    }

    /**
     * 绘制K线图左侧价格刻度
     *
     * @param canvas
     */
    private void drawTimeAxisTicks(Canvas canvas) {
        // Left scale of the candlestick chart, padded above and below by 15 percent of the visible
        // candle range. Example: high 1200, low 1000 and the same view extremes give padding 30
        // and labels from 1230 down to 970 in steps of about 43.
        long padding = (visibleHighPrice - visibleLowPrice) * 3 / 20;
        long realMaxPrice = getMaxPrice() + padding;
        long minPrice = getMinPrice() - padding;
        mainPaint.setColor(axisTextColor);
        for (int pos = 0; pos <= sixValue; pos++) {
            int y = chartRect.top + chartHeight * pos / sixValue + lineHeight / 2 - 6;
            if (pos == 0) {
                y = chartRect.top + lineHeight - 6;
            } else if (pos == sixValue) {
                y = chartRect.top + chartHeight;
            }
            String price = ColorUtil.formatPrice(realMaxPrice - (realMaxPrice - minPrice) * pos / sixValue, entityData.getPoint());
            ColorUtil.drawText(price, leftLabelX(yAxisRect, price), y, mainPaint, canvas);
        }
    }

    /**
     * 指标线刷新
     */
    public void refreshIndexLine() {
        // Pushes the current selection to the index-line panel. With the crosshair hidden the
        // touch point is cleared to (−1, −1); with it shown the crosshair is placed at the
        // selected item's x and close y.
        if (entityData == null || entityData.size() == 0) {
            return;
        }
        if (!indexLineShown) {
            indexLinePanel.setTouchPosition(-1, -1);
            indexLinePanel.setIndexData(getMainDataMap(), getSubDataMap(), selectedIndex, drawType, entityData);
            indexLinePanel.setEntityData(entityData, selectedIndex, drawType);
            return;
        }
        if (getIndexPosi() >= 0) {
            int textHeight = ColorUtil.textHeight(mainPaint);
            int indexX = xOfIndex(getIndexPosi());
            int indexY = yOfClose(getIndexPosi(), textHeight);
            indexLinePanel.setTouchPosition(indexX, indexY);
            indexLinePanel.setElementData(entityData.elementAt(selectedIndex), drawType, entityData);
            indexLinePanel.setEntityData(entityData, selectedIndex, drawType);
            indexLinePanel.setIndexData(getMainDataMap(), getSubDataMap(), selectedIndex, drawType, entityData);
        }
    }

    /**
     * Returns the data index under x, or −1 without data or outside chartRect; the index is not
     * clamped to the data size.
     */
    public int hitTestIndex(int x, int y) {
        if (null != entityData && chartRect.contains(x, y)) {
            return indexAtX(x);
        }
        return -1;
    }

    /**
     * Returns 0 for the price area, 1 for the candlestick chart's lower panel and −1 elsewhere,
     * including the strip between them. The split uses a fixed 25 pixels for the text line.
     */
    public int hitTestArea(int x, int y) {
        int nResult = -1;
        if (chartRect == null) {
            return nResult;
        }
        if (drawType == 1) {
            if (chartRect.contains(x, y)) {
                if (chartRect.top < y && y < chartRect.top + (chartRect.height() - 25) * 6 / 8) {
                    nResult = 0;
                } else if (chartRect.bottom > y && y > chartRect.bottom - (chartRect.height() - 25) * 2 / 8) {
                    nResult = 1;
                }
            }
        } else {
            if (chartRect.contains(x, y)) {
                nResult = 0;
            }
        }
        return nResult;
    }

    /**
     * Inverse of xOfIndex. For candles each klineWidth from the left edge is one slot after
     * visibleStart: x 35 past the edge with width 10 and visibleStart 100 gives 103. Other charts
     * scale x by entityData.capability(), charts 20 and 50 by capability + 1. Unknown chart types
     * return −1.
     */
    private int indexAtX(int x) {
        int index = -1;
        switch (drawType) {
            case 1:
                index = (x - chartRect.left) / klineWidth + visibleStart;
                break;
            case 0:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
                index = (x - chartRect.left) * entityData.capability() / chartRect.width();
                break;
            case 20:
            case 50:
                index = (x - chartRect.left) * (entityData.capability() + 1) / chartRect.width();
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Candle x is the centre of its slot: left + (index − visibleStart) × width + width / 2, so
     * index 103, visibleStart 100 and width 10 give left + 35. Other charts spread capability
     * slots over the width, treating a capability of 0 or less as 1.
     */
    private int xOfIndex(int index) {
        int x;
        if (drawType == 1) {
            x = chartRect.left + (index - visibleStart) * klineWidth + klineWidth / 2;
        } else {
            int capability = entityData.capability();
            if (capability <= 0) {
                capability = 1;
            }
            x = chartRect.left + (index * chartRect.width() / capability);
        }
        return x;
    }

    /**
     * Close y for the crosshair with the same flag margins as drawKLines; full-height markets use
     * all of chartRect instead of its upper three quarters.
     */
    private int yOfClose(int index, int textHeight) {
        int realMaxPrice = getMaxSubMin();
        int realHeight;
        if (MarketTypeResolver.isFullHeightMarket(entityData.stockMarkt())) {
            realHeight = chartRect.height() - bubbleOffset * 2;
        } else {
            realHeight = (chartRect.height() - textHeight) * 6 / 8 - bubbleOffset * 2;
        }
        long recentCloseheight = (entityData.elementAt(index).getClose() - getMinPrice()) * realHeight / realMaxPrice; //点，当前点与最小值的差值
        return chartRect.top + bubbleOffset + realHeight - (int) recentCloseheight; //每个Y点坐标
    }

    /**
     * 设置图形数据
     *
     * @param entity entity
     */
    public void setEntityData(IEntityData entity, boolean isPop) {
        // Stores a new series. For the candlestick chart every cached overlay and indicator map is
        // dropped and only those for the active targets are rebuilt, since they are indexed by
        // data position. A null entity is ignored.
        if (null == entity) {
            return;
        }
        entityData = entity;
        if (drawType == 1) {
            //K线数据
            if (null != averageMap) {
                averageMap.clear();
                averageMap = null;
            }
            if (null != bollMap) {
                bollMap.clear();
                bollMap = null;
            }
            if (ChartDrawState.mainTarget == 0) {
                averageParams = ChartDrawState.targetParams.get(0);
                averageMap = getInitAverageData();
            } else if (ChartDrawState.mainTarget == 1) {
                bollParams = ChartDrawState.targetParams.get(1);
                bollMap = getBollData();
            }
            if (null != macdMap) {
                macdMap.clear();
                macdMap = null;
            }
            if (ChartDrawState.subTarget == 7) {
                macdParams = ChartDrawState.targetParams.get(7);
                macdMap = getInitMacdData();
            }
            if (null != rsiMap) {
                rsiMap.clear();
                rsiMap = null;
            }
            if (null != stochMap) {
                stochMap.clear();
                stochMap = null;
            }
            if (null != biasMap) {
                biasMap.clear();
                biasMap = null;
            }
            if (null != cciMap) {
                cciMap.clear();
                cciMap = null;
            }
            if (ChartDrawState.subTarget == 9) {
                rsiParams = ChartDrawState.targetParams.get(9);
                rsiMap = getRSIData();
            } else if (ChartDrawState.subTarget == 8) {
                stochParams = ChartDrawState.targetParams.get(8);
                stochMap = getStochasticData(Integer.parseInt(stochParams[0]));
            } else if (ChartDrawState.subTarget == 10) {
                biasParams = ChartDrawState.targetParams.get(10);
                biasMap = getBias();
            } else if (ChartDrawState.subTarget == 11) {
                cciParams = ChartDrawState.targetParams.get(11);
                cciMap = getCciData(Integer.parseInt(cciParams[0]));
            } else if (ChartDrawState.subTarget == 5) {
                warnMap = WarnDataBuilder.build(entityData);
            } else if (ChartDrawState.subTarget == 2) {
                markMap = ChartConfig.buildMarkMap(entityData);
                floatMarkMap = ChartConfig.floatMarkMap;
            } else if (ChartDrawState.subTarget == 4) {
                bandList = BandDataBuilder.build(entityData);
            }

            // Without isPop the width returns to its default and the view jumps to the newest
            // candles.
            if (!isPop) {
                klineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                zoomState = 0;
                resetVisibleRange();
            } else {
                // With isPop the start comes from the size and capability. Example: capability 60
                // and size 150 give 150 − 60 × 2 = 30; size 120, an exact multiple, gives 120 − 60
                // = 60.
                int index = entityData.size();
                int leftIndex = index / entityData.capability();
                int leftoverindex = index % entityData.capability();
                if (leftIndex > 0 && index > entityData.capability()) {
                    if (leftoverindex == 0) {
                        visibleStart = index - entityData.capability() * (leftIndex - 1);
                    } else {
                        visibleStart = index - entityData.capability() * leftIndex;
                    }
                    if (visibleStart < 0) {
                        visibleStart = 0;
                    }
                    updateRange();
                } else if (ColorUtil.allHistoryLoaded && leftoverindex == 0) {
                    visibleStart = 0;
                    updateRange();
                } else {
                    klineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
                    zoomState = 0;
                    resetVisibleRange();
                }
            }
        } else {
            // Other charts keep the selection on the newest point unless the crosshair is shown.
            if (!indexLineShown) { //设置指标线读取位置
                selectedIndex = entityData.size() - 1;
            }
            indexLinePanel.setEntityData(entityData, selectedIndex, drawType);
        }
        specialMarket = MarketTypeResolver.isSpecialMarket(entityData.stockMarkt());
    }

    /**
     * Builds the chosen overlay's data when not cached, then returns the view to the newest
     * candles. The argument only picks what to build; updateRange and drawKLines read
     * ChartDrawState.mainTarget.
     */
    public void setDrawMainTarget(int drawMainTarget) {
        if (drawMainTarget == 0) { //均线指标数据
            if (null == averageMap) {
                averageParams = ChartDrawState.targetParams.get(0);
                averageMap = getInitAverageData();
            }
        } else if (drawMainTarget == 1 && null == bollMap) { //BOLL指标数据
            bollParams = ChartDrawState.targetParams.get(1);
            bollMap = getBollData();
        }
        resetVisibleRange(); //设置可视范围
        indexLinePanel.setIndexData(getMainDataMap(), getSubDataMap(), selectedIndex, drawType, entityData);
        invalidate();
    }

    /**
     * Advances the lower panel target. Outside signal markets, and whenever dk targets are hidden,
     * targets 2 to 5 jump straight to 6, and anything past 9 wraps to 6, so from 7 comes 8 and
     * from 9 comes 6. BIAS 10 and CCI 11 are reachable only through setDrawTarget. The listener
     * receives the target minus 2.
     */
    public void nextDrawTarget() {
        int nextTarget = ChartDrawState.subTarget + 1;
        if (!MarketTypeResolver.isSignalMarket(entityData.stockMarkt())
                && !MarketTypeResolver.isSignalIndexMarket(entityData.stockMarkt())) {
            if (nextTarget == 5) {
                nextTarget++;
            } else if (nextTarget == 2) {
                nextTarget += 4;
            } else if (nextTarget == 4) {
                nextTarget += 2;
            } else if (nextTarget == 3) {
                nextTarget += 3;
            }
        }
        if (!dkTargetShow) {
            if (nextTarget == 5) {
                nextTarget++;
            } else if (nextTarget == 4) {
                nextTarget += 2;
            } else if (nextTarget == 3) {
                nextTarget += 3;
            } else if (nextTarget == 2) {
                nextTarget += 4;
            }
        }
        if (nextTarget > 9) {
            nextTarget = 6;
        }
        setDrawTarget(nextTarget);
        if (norsaTraEvent != null) {
            norsaTraEvent.onTargetClick(nextTarget - 2);
        }
    }

    /**
     * Writes the global lower target and builds its data: markers, band and warn are rebuilt on
     * every call, the others only when not cached. It then repaints, posts a
     * QuoteTargetChangedEvent, sends the maps to the index-line panel and logs an analytics event.
     */
    public void setDrawTarget(int drawTarget) {
        ChartDrawState.subTarget = drawTarget;
        if (drawTarget == 2) {
            markMap = ChartConfig.buildMarkMap(entityData);
            floatMarkMap = ChartConfig.floatMarkMap;
        } else if (drawTarget == 4) {
            bandList = BandDataBuilder.build(entityData);
        } else if (drawTarget == 5) {
            warnMap = WarnDataBuilder.build(entityData);
        } else if (drawTarget == 7) { //macd指标数据
            if (null == macdMap) {
                macdParams = ChartDrawState.targetParams.get(7);
                macdMap = getInitMacdData();
            }
        } else if (drawTarget == 8) { //stoch指标数据
            if (null == stochMap) {
                stochParams = ChartDrawState.targetParams.get(8);
                stochMap = getStochasticData(Integer.parseInt(stochParams[0]));
            }
        } else if (drawTarget == 9) { //rsi指标数据
            if (null == rsiMap) {
                rsiParams = ChartDrawState.targetParams.get(9);
                rsiMap = getRSIData();
            }
        } else if (drawTarget == 10) { //bias指标数据
            if (null == biasMap) {
                biasParams = ChartDrawState.targetParams.get(10);
                biasMap = getBias();
            }
        } else if (drawTarget == 11) { //CCI指标数据
            if (cciMap == null) {
                cciParams = ChartDrawState.targetParams.get(11);
                cciMap = getCciData(Integer.parseInt(cciParams[0]));
            }
        }
        invalidate();
        EventBus.getDefault().post(new QuoteTargetChangedEvent());
        indexLinePanel.setIndexData(getMainDataMap(), getSubDataMap(), selectedIndex, drawType, entityData);
        TCAgent.onEvent(activity, "click_market_target");
    }

    /**
     * K线可视区域初始化
     */
    private void resetVisibleRange() {
        // Shows the newest full screen of candles. Example: width 800, candle width 10 and 200
        // items give visibleCount 80 and visibleStart 120; a selection left of that is moved to
        // index 120.
        if (!indexLineShown) {
            selectedIndex = entityData.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        int lastIndex = entityData.size() - 1;
        // Needs chartRect set and a non-zero klineWidth.
        visibleCount = chartRect.width() / klineWidth;
        if (lastIndex - selectedIndex >= visibleCount) {
            selectedIndex = lastIndex - visibleCount + 1;
        }
        visibleStart = lastIndex - visibleCount + 1;
        if (visibleStart < 0) {
            visibleStart = 0;
        }
        updateRange(); //更新最大值、最小值
    }

    /**
     * 获取selectedIndex
     *
     * @return int
     */
    public int getIndexPosi() {
        return selectedIndex;
    }

    public void setIndexPosi(int selectedds) {
        this.selectedIndex = selectedds;
    }

    /**
     * 判断indexLineShown变量
     *
     * @return boolean
     */
    public boolean isIndexLineShown() {
        return indexLineShown;
    }

    /**
     * 页面外控制指标线变量indexLineShown
     *
     * @param flag boolean
     */
    public void setDrawIndexLine(boolean flag) {
        // Hiding the crosshair moves the selection to the newest visible candle (candlestick) or
        // the newest point; the panel is refreshed either way.
        indexLineShown = flag;
        if (!indexLineShown && entityData != null && entityData.size() >= 1) {
            if (drawType == 1) {
                selectedIndex = getLastIndex();
            } else {
                selectedIndex = entityData.size() - 1;
            }
        }
        this.refreshIndexLine();
    }

    /**
     * 移动指标线到指定位置
     *
     * @param position int
     */
    public void moveIndexTo(int position) {
        // Clamps the position to the data; for candles the view then pages by half a screen when
        // the position falls off either edge. Example: 300 items, visibleStart 120, visibleCount
        // 80 and position 200 give 200 − 79 = 121 > 120, so the view moves to 160.
        if (entityData == null) {
            return;
        }
        if (position > entityData.size() - 1) {
            position = entityData.size() - 1; //边界处理
        } else if (position < 0) {
            position = 0;
        }

        // Selecting the same position again only shows the crosshair.
        if (position == selectedIndex) {
            setDrawIndexLine(true);
            return;
        }

        if (drawType == 1) {
            if (position - visibleCount + 1 > visibleStart) {
                visibleStart = visibleStart + visibleCount / 2;
                if (visibleStart > entityData.size() - visibleCount) {
                    visibleStart = entityData.size() - visibleCount;
                }
                updateRange();
            } else if (position < visibleStart) {
                visibleStart = visibleStart - (visibleCount / 2);
                if (visibleStart < 0) {
                    visibleStart = 0;
                }
                updateRange();
            }
            selectedIndex = position;
        } else if (entityData.elementAt(position).getTimestamp() != null && entityData.elementAt(position) != null) {
            selectedIndex = position;
        }
        setDrawIndexLine(true);
    }

    /**
     * 获取主图指标数据
     */
    private Map<String, ?> getMainDataMap() {
        if (ChartDrawState.mainTarget == 0) {
            return averageMap; //均线数据
        } else if (ChartDrawState.mainTarget == 1) {
            return bollMap; //BOLL数据
        }
        return null;
    }

    /**
     * 获取副图指标数据
     */
    private Map<String, ?> getSubDataMap() {
        // Band (4) and multi-sign (3) targets return null.
        if (ChartDrawState.subTarget == 7) {
            return macdMap; //MACD数据
        } else if (ChartDrawState.subTarget == 9) { //RSI数据
            return rsiMap;
        } else if (ChartDrawState.subTarget == 8) { //Stochastics数据
            return stochMap;
        } else if (ChartDrawState.subTarget == 10) {
            return biasMap;
        } else if (ChartDrawState.subTarget == 11) {
            return cciMap;
        } else if (ChartDrawState.subTarget == 5) {
            return warnMap;
        } else if (ChartDrawState.subTarget == 2) {
            return markMap;
        }
        return null;
    }

    /**
     * 拉伸K线
     *
     * @param enable
     */
    public void setPullKLine(boolean enable) {
        // Called with false when a touch ends. If the gap before the first candle is wider than
        // leftLabel while the view is pulled past the start, visibleStart moves 3 candles forward
        // and more history is requested from the activity and the listener; a narrower gap just
        // snaps back to 0. Passing true only sets the flag.
        if (entityData == null) {
            return;
        }
        this.pullingKLine = enable;
        if (!pullingKLine) { //K线未拉伸
            if (xOfIndex(0) - chartRect.left > mainPaint.measureText(leftLabel)) {
                if (visibleStart < 0) {
                    visibleStart = visibleStart + 3;
                    updateRange();
                    if (activity instanceof SystemBasicImageActivity) {
                        ((SystemBasicImageActivity) activity).onPullKLine();
                    }
                    if (quoteKLine != null) {
                        quoteKLine.loadMoreKLine();
                    }
                    invalidate();
                }
            } else if (visibleStart < 0) {
                visibleStart = 0;
                updateRange();
            }
        }
    }

    /**
     * Candle scrolling: drags are counted in whole candle widths from the gesture start, and only
     * the change since the last call moves visibleStart. Example: width 10 and a 35 pixel drag to
     * the right give step 3, moving the view 3 candles toward older data. The view is capped at
     * the newest screen and, unless pulling, at 0. With the crosshair shown, drags move it
     * instead.
     */
    public void onDragX(int startX, int startY, int endX, int endY) {
        if (drawType == 1 && !isIndexLineShown()) { //移动K线功能
            if (dragAnchorX != startX) {
                dragAnchorX = startX;
                dragStep = 0;
            }
            int newStep = (endX - startX) / klineWidth;
            if (newStep == dragStep) {
                return;
            }
            int delta = newStep - dragStep;
            visibleStart = visibleStart - delta;
            dragStep = newStep;
            if (visibleStart > entityData.size() - visibleCount) {
                visibleStart = entityData.size() - visibleCount;
            }
            if (visibleStart < 0 && !pullingKLine) {
                visibleStart = 0;
            }
            updateRange(); //更新最大值、最小值
            if (entityData != null && entityData.size() >= 1) {
                // After scrolling the selection goes to the last item.
                selectedIndex = entityData.size() - 1;
            }
            invalidate();
        } else if (isIndexLineShown()) { //显示十字线
            int index = hitTestIndex(endX, endY); //读取可视区域显示位置
            if (index > -1) {
                moveIndexTo(index);
            }
        }
    }

    public void setQuoteKLine(QuoteKLineListener quoteKLine) {
        this.quoteKLine = quoteKLine;
    }

    /**
     * Must be called before drawing. Sizes the time-share price and volume areas: height 400 and
     * text height 20 give chartHeight 285 and volHeight 95. The gradient paint is built here only
     * if it does not exist yet.
     */
    public void setChartRects(Rect yAxisRect, Rect timeIndexRect, Rect drawRect, Rect timeAxisRect) {
        this.headerRect = timeIndexRect;
        this.yAxisRect = yAxisRect; //Y轴
        this.chartRect = drawRect; //图形区域
        this.timeAxisRect = timeAxisRect; //X轴时间

        mainPaint.setTextSize(textSize);
        textHeight = ColorUtil.textHeight(mainPaint);
        chartHeight = (this.chartRect.height() - textHeight) * 6 / 8;
        volHeight = (this.chartRect.height() - textHeight) * 2 / 8;
        lineHeight = ColorUtil.fontHeight(mainPaint.getFontMetrics());
        rtLinearPaint = getRTLinearPaint();
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setDkTab(boolean isDk) {
        this.dkTabEnabled = isDk;
    }

    public void setDKTartgetShow(boolean dkTargetShow) {
        this.dkTargetShow = dkTargetShow;
    }

    /**
     * Ignored unless dk targets are shown.
     */
    public void setSwitchKlineDK(boolean dkSwitchOn) {
        if (this.dkTargetShow) {
            this.dkSwitchOn = dkSwitchOn;
            invalidate();
        }
    }

    /**
     * Maps an item's kline color 1 or 2 to the two candle colors; any other value, a null item or
     * hidden dk targets give 0.
     */
    public int klineColorOf(IElementData data) {
        if (dkTargetShow && data != null) {
            if (1 == data.getKlinecolor()) {
                return -48566;
            }
            if (2 == data.getKlinecolor()) {
                return -16733893;
            }
        }
        return 0;
    }

    public void setIsShowAverageLine(boolean showAverageLine) {
        this.averageLineEnabled = showAverageLine;
    }

    /**
     * 双指缩放，重绘图形
     *
     * @param miniDelta 缩放系数
     */
    public void zoomBy(int miniDelta) {
        // Changes the candle width by one step per unit of miniDelta, only for candles and only
        // within the limits. If all data would still fit on one screen the change is undone. The
        // view is then re-centred on selectedIndex: width 14 on an 800 pixel chart gives
        // visibleCount 57, and selectedIndex 150 gives visibleStart 150 − 28 + 1 = 123.
        if (entityData == null) {
            return;
        }
        if (drawType == 1 && (klineWidth + klineStep * miniDelta) >= klineWidthMin && (klineWidth + klineStep * miniDelta) <= klineWidthMax) {
            if ((klineWidth + klineStep * miniDelta) == klineWidthMin) {
                zoomState = 1;
            } else if ((klineWidth + klineStep * miniDelta) == klineWidthMax) {
                zoomState = 2;
            } else {
                zoomState = 0;
            }
            klineWidth = klineWidth + klineStep * miniDelta;
            if (entityData.size() * klineWidth <= chartRect.width()) { //不足一屏时不缩放
                klineWidth = klineWidth - klineStep * miniDelta;
                return;
            }
            visibleCount = chartRect.width() / klineWidth;
            visibleStart = selectedIndex - (visibleCount / 2) + 1;
            if (visibleStart > entityData.size() - visibleCount) {
                visibleStart = entityData.size() - visibleCount;
            }
            if (visibleStart < 0) {
                visibleStart = 0;
            }
            updateRange();
            invalidate();
        }
    }

    /**
     * Returns the cached map when present; otherwise builds three moving averages of the closes
     * under the fixed keys. Returns null when there is no data.
     */
    private Map<String, long[]> getInitAverageData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != averageMap) {
            return averageMap;
        }
        int lenght = entityData.size(); //数据长度
        long[] closeArray = new long[lenght]; //数据值
        for (int i = 0; i < lenght; i++) {
            closeArray[i] = entityData.elementAt(i).getClose();
        }
        Map<String, long[]> averageMap = new HashMap<>();
        averageMap.put("5", averageLongs(closeArray, Integer.parseInt(averageParams[0])));
        averageMap.put("10", averageLongs(closeArray, Integer.parseInt(averageParams[1])));
        averageMap.put("30", averageLongs(closeArray, Integer.parseInt(averageParams[2])));
        return averageMap;
    }

    /**
     * BOLL bands: UP and LO are the middle series plus and minus P standard deviations, rounded,
     * and the first N − 1 entries are −1. Example: middle 1000, deviation 12.5 and P 2 give 1025
     * and 975.
     */
    private Map<String, long[]> getBollData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != bollMap) {
            return bollMap;
        }
        int lenght = entityData.size(); //数据长度
        long[] closeArray = new long[lenght]; //数据值
        for (int i = 0; i < lenght; i++) {
            closeArray[i] = entityData.elementAt(i).getClose();
        }
        Map<String, long[]> map = new HashMap<>();
        //周期
        int N = Integer.parseInt(bollParams[0]);
        //带宽
        int P = Integer.parseInt(bollParams[1]);
        double[] MD = stdDevSeries(closeArray, averageLongs(closeArray, N), N);
        long[] MID = averageLongs(closeArray, N - 1); //中轨
        long[] UP = new long[MD.length]; //上轨
        long[] LO = new long[MD.length]; //下轨
        for (int i = 0; i < UP.length; i++) {
            if (i < N - 1) {
                UP[i] = -1;
                LO[i] = -1;
            } else {
                UP[i] = MID[i] + Math.round(MD[i] * P);
                LO[i] = MID[i] - Math.round(P * MD[i]);
            }
        }
        map.put("midBoll", MID);
        map.put("upBoll", UP);
        map.put("", LO);
        return map;
    }

    /**
     * 计算MA(N)标准方差 MD = sqrt [ΣN(CLOSE - MA)^2/N]
     */
    private double[] stdDevSeries(long[] X, long[] avg, int N) {
        // Population standard deviation of the N closes ending at i around avg[i], with −1 before
        // the first full window. Example: closes 10, 12, 14, average 12 and N 3 give sqrt(8 / 3) ≈
        // 1.63.
        double[] MD = new double[X.length];
        for (int i = 0; i < MD.length; i++) {
            if (i < N - 1) {
                MD[i] = -1;
            } else {
                double v = 0;
                for (int j = i; j >= i - N + 1; j--) {
                    v += Math.pow(X[j] - avg[i], 2);
                }
                MD[i] = Math.sqrt(v / N);
            }
        }
        return MD;
    }

    /**
     * 计算MA(N)
     *
     * @param X 源数据
     * @param N 每N个数值计算其平均值
     * @return double[]
     */
    private double[] averageDoubles(double[] X, int N) {
        // The inner loop increments j before reading, so it sums X[i − N + 1] through X[i]: N 3 at
        // i 2 averages X[0], X[1] and X[2]. Entries before the first full window are −1.
        double[] ma = new double[X.length];
        for (int i = 0; i < X.length; i++) {
            if (i < (N - 1)) {
                ma[i] = -1;
            } else {
                double ma_temp = 0;
                for (int j = (i - N); j < i; ) {
                    j++;
                    ma_temp = ma_temp + X[j];
                }
                ma[i] = ma_temp / N;
            }
        }
        return ma;
    }

    /**
     * 计算平均绝对偏差
     *
     * @param X              源数据
     * @param averageDoubles 移动平均数
     * @param N              周期
     * @return double[]
     */
    private double[] meanDeviation(double[] X, double[] averageDoubles, int N) {
        // Mean absolute distance of the N values ending at i from the average at i, with −1 before
        // the first full window.
        double[] ma = new double[X.length];
        for (int i = 0; i < X.length; i++) {
            double average = averageDoubles[i];
            if (i < (N - 1)) {
                ma[i] = -1;
            } else {
                double sum = 0;
                for (int j = (i - N); j < i; ) {
                    j++;
                    sum = sum + Math.abs(X[j] - average);
                }
                ma[i] = sum / N;
            }
        }
        return ma;
    }

    /**
     * 计算MA(N)
     *
     * @param X 源数据
     * @param N 每N个数值计算其平均值
     * @return long[]
     */
    private long[] averageLongs(long[] X, int N) {
        // Same window as averageDoubles, rounded to a long. Example: 10, 11 and 13 with N 3 give
        // round(34 / 3) = 11.
        long[] ma = new long[X.length];
        for (int i = 0; i < X.length; i++) {
            if (i < (N - 1)) {
                ma[i] = -1;
            } else {
                double ma_temp = 0;
                for (int j = (i - N); j < i; ) {
                    j++;
                    ma_temp = ma_temp + X[j];
                }
                ma[i] = Math.round(ma_temp / N);
            }
        }
        return ma;
    }

    /**
     * MACD from the closes: two exponential averages seeded with the first close, DIFF as their
     * difference, a signal line with weight 2 / (signal + 1), and bars of twice DIFF minus signal.
     * Example: a short period of 12 gives each new close a weight of 2 / 13 ≈ 0.154.
     */
    private Map<String, float[]> getInitMacdData() {
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != macdMap) {
            return macdMap;
        }
        long[] closeArray = new long[entityData.size()]; //数据值
        for (int i = 0; i < entityData.size(); i++) {
            closeArray[i] = entityData.elementAt(i).getClose();
        }
        float[] DIFF = new float[closeArray.length];
        float[] dea = new float[closeArray.length];
        float[] macd = new float[closeArray.length];
        float[] shortEma = new float[closeArray.length];
        float[] longEma = new float[closeArray.length];
        Map<String, float[]> map = new HashMap<>();
        shortEma[0] = closeArray[0];
        longEma[0] = closeArray[0];
        float shortAlpha = 2.0F / (Float.parseFloat(macdParams[0]) + 1.0F);
        float longAlpha = 2.0F / (Float.parseFloat(macdParams[1]) + 1.0F);
        for (int i = 1; i < closeArray.length; i++) {
            // The condition reduces, up to rounding, to the close being non-zero; a zero close
            // leaves the entry at 0.
            if (shortEma[i - 1] + (closeArray[i] - shortEma[i - 1]) != 0) {
                shortEma[i] = closeArray[i] * shortAlpha + (1.0F - shortAlpha) * shortEma[i - 1];
            }
            if (longEma[i - 1] + (closeArray[i] - longEma[i - 1]) != 0) {
                longEma[i] = longAlpha * closeArray[i] + (1.0F - longAlpha) * longEma[i - 1];
            }
        }

        for (int i = 0; i < closeArray.length; i++) {
            if (shortEma[i] - longEma[i] != 0) {
                DIFF[i] = shortEma[i] - longEma[i];
            }
        }
        // The signal line is seeded with the first DIFF value.
        if (DIFF[0] != 0) {
            dea[0] = DIFF[0];
        }
        int signalPeriod = Integer.parseInt(macdParams[2]);
        for (int i = 1; i < closeArray.length; i++) {
            if (dea[i - 1] + (DIFF[i] - dea[i - 1]) != 0) {
                double previous = dea[i - 1];
                double delta = DIFF[i] - dea[i - 1];
                double period = signalPeriod + 1;
                dea[i] = (float) (previous + delta * 2.0 / period);
            }
        }

        for (int i = 0; i < closeArray.length; i++) {
            if (DIFF[i] - dea[i] != 0) {
                double delta = DIFF[i] - dea[i];
                macd[i] = (float) (delta * 2.0);
            }
        }

        map.put("diff", DIFF);
        map.put("", dea);
        map.put("macd", macd);
        return map;
    }

    /**
     * 返回范围内最大值最小值
     *
     * @param data       所有绘制的数据值
     * @param leftIndex  左边界下标
     * @param rightIndex 右边界下标
     * @return 返回范围内最大值最小值
     */
    private float[] rangeMinMax(float[] data, int leftIndex, int rightIndex) {
        // Returns {max, min} of data over leftIndex to rightIndex inclusive, with a negative left
        // clamped to 0, or null for a null or empty array; rightIndex must lie inside the array.
        if (null == data || data.length == 0) {
            return null;
        }
        float[] maxMinArray = new float[2];
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        maxMinArray[0] = data[leftIndex];
        maxMinArray[1] = data[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            maxMinArray[0] = Math.max(maxMinArray[0], data[i]); //最大值
            maxMinArray[1] = Math.min(maxMinArray[1], data[i]); //最小值
        }
        return maxMinArray;
    }

    /**
     * 从历史数据中计算rsi
     */
    private Map<String, int[]> getRSIData() {
        // Builds one RSI series per configured period; returns the cache when present and null
        // without data.
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != rsiMap) {
            return rsiMap;
        }
        long[] closeArray = new long[entityData.size()]; //数据值
        for (int i = 0; i < entityData.size(); i++) {
            closeArray[i] = entityData.elementAt(i).getClose();
        }
        Map<String, int[]> map = new HashMap<>();
        map.put("", rsiSeries(Integer.parseInt(rsiParams[0]), closeArray));
        map.put("", rsiSeries(Integer.parseInt(rsiParams[1]), closeArray));
        map.put("", rsiSeries(Integer.parseInt(rsiParams[2]), closeArray));
        return map;
    }

    /**
     * 周期内上涨幅度之和
     */
    private static int sumGain(int day, int j, long[] d) {
        // Adds the positive day-to-day changes over the day differences ending at j, reading d[j −
        // day] through d[j], so j must be at least day.
        int sum = 0;
        for (int i = 0; i <= day - 1; i++) {
            int gain = (int) (d[j - i] - d[j - i - 1]);
            if (gain > 0) {
                sum += gain;
            }
        }
        return sum;
    }

    /**
     * 周期内下跌幅度之和
     */
    private static int sumLoss(int day, int j, long[] d) {
        // Same window as sumGain, returning the total of the falls as a positive number.
        int sum = 0;
        for (int i = 0; i <= day - 1; i++) {
            int loss = (int) (d[j - i] - d[j - i - 1]);
            if (loss < 0) {
                sum += loss;
            }
        }
        return -sum;
    }

    /**
     * 求rsi序列
     *
     * @param day 天数
     * @param d   价格
     * @return
     */
    private static int[] rsiSeries(int day, long[] d) {
        // RSI times 100: gains × 10000 / (gains + losses), −1 for the first day entries and 0 when
        // nothing moved. Example: closes 10, 13, 12, 15 with day 3 give gain 6 and loss 1 at index
        // 3, so 60000 / 7 = 8571. A period longer than the data gives null.
        if (null == d || day > d.length) {
            return null;
        }
        int[] RSI = new int[d.length];
        for (int i = 0; i < day; i++) {
            RSI[i] = -1;
        }
        for (int i = day; i < d.length; i++) {
            int sg = sumGain(day, i, d);
            int totle = sumLoss(day, i, d) + sg;
            if (totle == 0) {
                RSI[i] = 0;
            } else {
                RSI[i] = (int) (sg * 100L * 100L / totle);
            }
        }
        return RSI;
    }

    /**
     * 计算Stochastics
     *
     * @param n
     * @return
     */
    public Map<String, int[]> getStochasticData(int n) {
        // Stochastics: each item's lowest low and highest high come from the last n items, RSV is
        // the close's place in that range times 10000, K and D are smoothed with the weights from
        // stochParams, and J is 3K − 2D. Returns the cache when present and null without data.
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != stochMap) {
            return stochMap;
        }
        long lowestval = -1;
        long highestVal = -1;
        long[] closes = new long[entityData.size()];
        long[] lowest_low = new long[entityData.size()];
        long[] highest_high = new long[entityData.size()];

        for (int i = 0; i < entityData.size(); i++) {
            closes[i] = entityData.elementAt(i).getClose();
            long currentLow = entityData.elementAt(i).getLow();
            long currentHigh = entityData.elementAt(i).getHigh();
            // While fewer than n items exist, the extremes run from the first item up to this one.
            if (i < n) {  //第n个数之前
                if (lowestval >= 0) {
                    if (currentLow >= lowestval) {
                        currentLow = lowestval;
                    }
                    if (currentHigh <= highestVal) {
                        currentHigh = highestVal;
                    }
                    lowestval = currentLow;
                    highestVal = currentHigh;
                } else {
                    lowestval = currentLow;
                    highestVal = currentHigh;
                }
            } else {
                lowestval = -1;
                highestVal = -1;
                // From item n on, the extremes are recomputed over exactly the n items ending at
                // i.
                for (int j = i - n + 1; j <= i; j++) {
                    long jidupre_low = entityData.elementAt(j).getLow();
                    long jidupre_high = entityData.elementAt(j).getHigh();
                    if (lowestval >= 0) {
                        if (jidupre_low >= lowestval) {
                            jidupre_low = lowestval;
                        }
                        if (jidupre_high <= highestVal) {
                            jidupre_high = highestVal;
                        }
                        lowestval = jidupre_low;
                        highestVal = jidupre_high;
                    } else {
                        lowestval = jidupre_low;
                        highestVal = jidupre_high;
                    }
                }
            }
            lowest_low[i] = lowestval;
            highest_high[i] = highestVal;
        }
        long[] RSV = new long[entityData.size()];
        int[] K = new int[entityData.size()];
        int[] D = new int[entityData.size()];
        int[] J = new int[entityData.size()];

        int realK = Integer.valueOf(stochParams[1]);
        int realD = Integer.valueOf(stochParams[2]);
        for (int i = 0; i < entityData.size(); i++) {
            // A flat range counts as 1 so the division below cannot fail.
            long jian = highest_high[i] - lowest_low[i];
            if (jian == 0) {
                jian = 1;
            }
            // RSV is computed with one extra decimal and ColorUtil.roundCarry folds that decimal
            // back in. Example: close 105, low 100 and high 110 give 5 × 100000 / 10 = 50000
            // before the fold.
            long RSV_Val = ((closes[i] - lowest_low[i]) * 100 * 100 * 10) / jian;
            RSV[i] = RSV_Val / 10 + ColorUtil.roundCarry(RSV_Val);
            if (i > 0) {
                // K = ((realK − 1) × previous K + RSV) / realK, each part kept with one decimal
                // and rounded through roundCarry; D smooths K the same way with realD. Example:
                // realK 3, previous K 6000 and RSV 3000 give about 4000 + 1000 = 5000.
                int koffset_delta = ((realK - 1) * K[i - 1] * 10) / realK;
                int Koffset = (int) ((RSV[i] * 10) / realK);
                K[i] = koffset_delta / 10 + ColorUtil.roundCarry((long) koffset_delta)
                        + (Koffset / 10 + ColorUtil.roundCarry((long) Koffset));
                int doffset = ((realD - 1) * D[i - 1] * 10) / realD;
                int d_begian_val = (K[i] * 10) / realD;
                D[i] = doffset / 10 + ColorUtil.roundCarry((long) doffset)
                        + (d_begian_val / 10 + ColorUtil.roundCarry((long) d_begian_val));
                J[i] = K[i] * 3 - D[i] * 2;
            } else {
                // The first item seeds K, D and J with its RSV.
                K[i] = (int) RSV[i];
                D[i] = (int) RSV[i];
                J[i] = (int) RSV[i];
            }
        }

        Map<String, int[]> map = new HashMap<>();
        map.put("", K);
        map.put("", D);
        map.put("", J);
        return map;
    }

    /**
     * 范围内stoch的最大值
     */
    private int maxStochInRange(int leftIndex, int rightIndex) {
        // Largest value in leftIndex to rightIndex over the series read from stochMap; −1 when the
        // map is null.
        if (null == stochMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] stoch_k = stochMap.get("");
        int summva = stoch_k[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_k[i] > summva) {
                summva = stoch_k[i];
            }
        }
        int[] stoch_d = stochMap.get("");
        int sum_contantmva = stoch_d[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_d[i] > sum_contantmva) {
                sum_contantmva = stoch_d[i];
            }
        }
        int[] stoch_j = stochMap.get("");
        int sump = stoch_j[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_j[i] > sump) {
                sump = stoch_j[i];
            }
        }
        return Math.max(summva, Math.max(sum_contantmva, sump));
    }

    /**
     * 范围内stoch的最小值
     */
    private int minStochInRange(int leftIndex, int rightIndex) {
        // Smallest value in the same range; −1 when the map is null.
        if (null == stochMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] stoch_k = stochMap.get("");
        int summva = stoch_k[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_k[i] < summva) {
                summva = stoch_k[i];
            }
        }
        int[] stoch_d = stochMap.get("");
        int sum_contantmva = stoch_d[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_d[i] < sum_contantmva) {
                sum_contantmva = stoch_d[i];
            }
        }
        int[] stoch_j = stochMap.get("");
        int sump = stoch_j[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (stoch_j[i] < sump) {
                sump = stoch_j[i];
            }
        }
        return Math.min(summva, Math.min(sum_contantmva, sump));
    }

    /**
     * 计算bias数据
     */
    private Map<String, int[]> getBias() {
        // BIAS for three periods: each close's distance from its moving average as a share of that
        // average, times 10000. Stored under the fixed keys bias6, bias12 and bias24 whatever the
        // configured periods are.
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != biasMap) {
            return biasMap;
        }
        double[] closeArray = new double[entityData.size()]; //数据值
        for (int i = 0; i < entityData.size(); i++) {
            closeArray[i] = entityData.elementAt(i).getClose();
        }
        int N = Integer.parseInt(biasParams[0]);
        int N_MID = Integer.parseInt(biasParams[1]);
        int N_Down = Integer.parseInt(biasParams[2]);
        double[] MID = averageDoubles(closeArray, N);
        double[] MIP = averageDoubles(closeArray, N_MID);
        double[] ULD = averageDoubles(closeArray, N_Down);
        Map<String, int[]> map = new HashMap<>();
        map.put("bias6", biasSeries(closeArray, MID, N));
        map.put("bias12", biasSeries(closeArray, MIP, N_MID));
        map.put("bias24", biasSeries(closeArray, ULD, N_Down));
        return map;
    }

    /**
     * 计算bias序列
     */
    private int[] biasSeries(double[] X, double[] MID, int N) {
        // Example: close 105 with average 100 gives 5 / 100 × 10000 = 500. Entries before the
        // first full window are −1.
        int[] BIAS = new int[X.length];
        for (int i = 0; i < X.length; i++) {
            if (i < N - 1) {
                BIAS[i] = -1;
            } else {
                BIAS[i] = (int) Math.round((X[i] - MID[i]) / MID[i] * 100.0 * 100.0);
            }
        }
        return BIAS;
    }

    /**
     * 返回范围内最大bias值
     */
    private int maxBiasInRange(int leftIndex, int rightIndex) {
        // Largest value of the three BIAS series in the view; warm-up entries of −1 count like any
        // other value, and a null map gives −1.
        if (null == biasMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] bias6 = biasMap.get("bias6");
        int bias_listone = bias6[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias6[i] > bias_listone) {
                bias_listone = bias6[i];
            }
        }
        int[] bias12 = biasMap.get("bias12");
        int bias_listtwo = bias12[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias12[i] > bias_listtwo) {
                bias_listtwo = bias12[i];
            }
        }
        int[] bias24 = biasMap.get("bias24");
        int lastlist = bias24[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias24[i] > lastlist) {
                lastlist = bias24[i];
            }
        }
        return Math.max(bias_listone, Math.max(bias_listtwo, lastlist));
    }

    /**
     * 返回范围内最小bias值
     */
    private int minBiasInRange(int leftIndex, int rightIndex) {
        // Smallest value of the three BIAS series in the view; a null map gives −1.
        if (null == biasMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] bias6 = biasMap.get("bias6");
        int bias_listone = bias6[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias6[i] < bias_listone) {
                bias_listone = bias6[i];
            }
        }
        int[] bias12 = biasMap.get("bias12");
        int bias_listtwo = bias12[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias12[i] < bias_listtwo) {
                bias_listtwo = bias12[i];
            }
        }
        int[] bias24 = biasMap.get("bias24");
        int lastlist = bias24[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (bias24[i] < lastlist) {
                lastlist = bias24[i];
            }
        }
        return Math.min(bias_listone, Math.min(bias_listtwo, lastlist));
    }

    /**
     * 计算CCI
     */
    private Map<String, int[]> getCciData(int n) {
        // CCI from the typical price (high + low + close) / 3, its n-period average and its mean
        // deviation; returns the cache when present and null without data.
        if (entityData == null || entityData.size() == 0) {
            return null;
        }
        if (null != cciMap) {
            return cciMap;
        }
        double[] avgArray = new double[entityData.size()]; //典型价格
        for (int i = 0; i < entityData.size(); i++) {
            double high = entityData.elementAt(i).getHigh();
            double low = entityData.elementAt(i).getLow();
            double tmpClose = entityData.elementAt(i).getClose();
            avgArray[i] = (high + low + tmpClose) / 3.0;
        }
        double[] MA = averageDoubles(avgArray, n);
        double[] MD = meanDeviation(avgArray, MA, n);
        Map<String, int[]> map = new HashMap<>();
        map.put("", cciSeries(avgArray, MA, MD, n));
        return map;
    }

    /**
     * 计算CCI序列
     */
    private int[] cciSeries(double[] avgArray, double[] MA, double[] MD, int n) {
        // CCI times 100: (typical − average) / (0.015 × mean deviation) × 100, and 0 before the
        // first full window. Example: typical 103, average 100 and deviation 2 give 3 / 0.03 × 100
        // = 10000.
        int[] cci = new int[avgArray.length];
        for (int i = 0; i < avgArray.length; i++) {
            if (i < n - 1) {
                cci[i] = 0;
            } else {
                cci[i] = (int) Math.round((avgArray[i] - MA[i]) / (MD[i] * 0.015) * 100.0);
            }
        }
        return cci;
    }

    /**
     * 返回范围内最大cci
     */
    private int maxCciInRange(int leftIndex, int rightIndex) {
        // Largest CCI in the view; a null map gives −1.
        if (null == cciMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] cciValues = cciMap.get("");
        int max = cciValues[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (cciValues[i] > max) {
                max = cciValues[i];
            }
        }
        return max;
    }

    /**
     * 返回范围内最小cci
     */
    private int minCciInRange(int leftIndex, int rightIndex) {
        // Smallest CCI in the view; a null map gives −1.
        if (null == cciMap) {
            return -1;
        }
        if (leftIndex < 0) {
            leftIndex = 0;
        }
        int[] cciValues = cciMap.get("");
        int min = cciValues[leftIndex];
        for (int i = leftIndex + 1; i <= rightIndex; i++) {
            if (cciValues[i] < min) {
                min = cciValues[i];
            }
        }
        return min;
    }

    /**
     * 绘图数据清空
     */
    public void reset() {
        // Returns the view to an empty state: drawType −1 so onDraw draws nothing, the default
        // width, no selection, no cached maps, and cancelled redraw and hide tasks. It also nulls
        // the static gradient paint that every instance shares.
        drawType = -1; //绘图类型
        mainPaint.reset();
        selectedIndex = -1;
        indexLineShown = false;
        averageLineEnabled = true;
        visibleStart = 0;
        klineWidth = activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
        visibleCount = 0;
        pinchDistance = 1;
        pinchScale = 1;
        if (handler != null) {
            handler.removeCallbacks(invalidateTask);
        }
        handler = null;
        selectedFzzjPop = null;
        if (null != averageMap) {
            averageMap.clear();
            averageMap = null;
        }
        if (null != bollMap) {
            bollMap.clear();
            bollMap = null;
        }
        if (null != macdMap) {
            macdMap.clear();
            macdMap = null;
        }
        if (null != rsiMap) {
            rsiMap.clear();
            rsiMap = null;
        }
        if (null != stochMap) {
            stochMap.clear();
            stochMap = null;
        }
        if (null != biasMap) {
            biasMap.clear();
            biasMap = null;
        }
        if (null != cciMap) {
            cciMap.clear();
            cciMap = null;
        }
        if (null != markMap) {
            markMap.clear();
            markMap = null;
        }
        if (null != warnMap) {
            warnMap.clear();
            warnMap = null;
        }
        if (null != entityData) {
            entityData = null;
        }
        dragStep = 0;
        dragAnchorX = -1;
        rtLinearPaint = null;
        weakHandler.removeCallbacks(hideIndexTask);
    }

    /**
     * 单屏最大最小价格差值
     */
    private int getMaxSubMin() {
        // Visible price range as an int, 1 when flat so it can always serve as a divisor.
        int real = (int) (getMaxPrice() - getMinPrice());
        return real == 0 ? 1 : real;
    }

    /**
     * 获取可显示数据中第一条数据下标
     *
     * @return int
     */
    public int getFirstIndex() {
        // For candles indexAtX(chartRect.left) equals visibleStart, so this can be negative after
        // a pull; other charts give max(0, visibleStart).
        return Math.max(indexAtX(chartRect.left), visibleStart);
    }

    /**
     * 获取可显示数据中最后一条数据下标
     *
     * @return int
     */
    private int getLastIndex() {
        // The smallest of the index at the right edge, the last slot of the view and the last
        // item.
        if (null == chartRect) {
            return entityData.size() - 1;
        }
        return Math.min(indexAtX(chartRect.right), Math.min(visibleStart + visibleCount - 1, entityData.size() - 1));
    }

    /**
     * Candles use the window extremes from updateRange; other charts use the series' own.
     */
    private long getMaxPrice() {
        if (drawType == 1) { //K线图
            return timeMaxPrice;
        }
        return entityData.maxPrice();
    }

    private long getMinPrice() {
        if (drawType == 1) { //K线图
            return timeMinPrice;
        }
        return entityData.minPrice();
    }

    /**
     * 返回成交量最大值
     *
     * @return Long
     */
    private long getVoltotalMaxPrice() {
        // Candles use the window maximum from updateRange; other charts use the series' own.
        if (drawType == 1) { //K线图
            return timeMaxVolume;
        }
        return entityData.maxVol();
    }

    /**
     * 设置可视范围的最大最小值
     */
    private void updateRange() {
        // Recomputes the window extremes from getFirstIndex to getLastIndex: timeMax and timeMin
        // include the main overlay lines, visibleHigh and visibleLow only the candles,
        // timeMaxVolume the volumes. It also builds missing overlay data and sends the maps to the
        // index-line panel.
        int firstIndex = getFirstIndex();
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        int lastIndex = getLastIndex();
        IElementData firstElement = entityData.elementAt(firstIndex);
        timeMaxPrice = firstElement.getHigh();
        timeMinPrice = firstElement.getLow();
        visibleHighPrice = firstElement.getHigh();
        visibleLowPrice = firstElement.getLow();
        timeMaxVolume = firstElement.getVol();

        long[] ma5 = null;
        long[] ma10;
        long[] ma30;
        int ma5Length;
        int ma10Length;
        int ma30Length;
        if (ChartDrawState.mainTarget == 0) { //均线指标
            if (null != getInitAverageData()) {
                ma5 = averageMap.get("5");
                ma10 = averageMap.get("10");
                ma30 = averageMap.get("30");
            } else {
                ma10 = null;
                ma30 = null;
            }
            ma5Length = Integer.parseInt(averageParams[0]);
            ma10Length = Integer.parseInt(averageParams[1]);
            ma30Length = Integer.parseInt(averageParams[2]);
        } else if (ChartDrawState.mainTarget == 1) {  //BOLL指标
            if (null != getBollData()) {
                ma5 = bollMap.get("midBoll");
                ma10 = bollMap.get("upBoll");
                ma30 = bollMap.get("");
            } else {
                ma10 = null;
                ma30 = null;
            }
            ma5Length = Integer.parseInt(bollParams[0]);
            ma10Length = Integer.parseInt(bollParams[0]);
            ma30Length = Integer.parseInt(bollParams[0]);
        } else {
            ma10 = null;
            ma30 = null;
            ma5Length = -1;
            ma10Length = -1;
            ma30Length = -1;
        }
        for (int i = firstIndex; i <= lastIndex; i++) {
            IElementData data = entityData.elementAt(i);
            timeMaxPrice = Math.max(timeMaxPrice, data.getHigh()); //当前绘图最高价
            timeMinPrice = Math.min(timeMinPrice, data.getLow()); //当前绘图最低价
            visibleHighPrice = Math.max(visibleHighPrice, data.getHigh()); //可视范围最高价
            visibleLowPrice = Math.min(visibleLowPrice, data.getLow()); //可视范围最低价
            // Overlay values enter the maximum at every index but the minimum only after each
            // line's warm-up, because warm-up entries are −1.
            if (null != ma5 && null != ma10 && null != ma30 && i < ma5.length && i < ma10.length && i < ma30.length) {
                //三条指标线最大值
                timeMaxPrice = Math.max(timeMaxPrice, Math.max(Math.max(ma5[i], ma10[i]), ma30[i]));
                //三条指标线最小值
                if (i >= ma5Length - 1) {
                    timeMinPrice = Math.min(timeMinPrice, ma5[i]);
                }
                if (i >= ma10Length - 1) {
                    timeMinPrice = Math.min(timeMinPrice, ma10[i]);
                }
                if (i >= ma30Length - 1) {
                    timeMinPrice = Math.min(timeMinPrice, ma30[i]);
                }
            }
            timeMaxVolume = Math.max(timeMaxVolume, data.getVol()); //成交量最大值
        }
        indexLinePanel.setIndexData(getMainDataMap(), getSubDataMap(), getLastIndex(), drawType, entityData);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 标记显示状态变量设置
     *
     * @param markStatus boolean
     */
    public void setMarkEnabled(boolean markStatus) {
        // Builds the marker map on first use, even when the flag is being turned off.
        markEnabled = markStatus;
        if (markMap == null) {
            markMap = ChartConfig.buildMarkMap(entityData);
        }
        invalidate();
    }

    public void setDKBuyStatus(int dkBuyStatus) {
        this.dkBuyStatus = dkBuyStatus;
    }

    public void setIsDKTestUser(int dkTestUser) {
        this.dkTestUser = dkTestUser;
    }

    public void setDkEnabled(boolean dkStatus) {
        dkEnabled = dkStatus;
        invalidate();
    }

    /**
     * Creates the fill paint once: it is a static field, so every instance shares the gradient
     * built from the first chartRect that reached here, spanning its top two thirds.
     */
    private Paint getRTLinearPaint() {
        if (rtLinearPaint == null && chartRect != null) {
            rtLinearPaint = new Paint();
            LinearGradient shader = new LinearGradient(0f, chartRect.top, 0f, chartRect.top + chartRect.height() * 6 / 9,
                    new int[]{537619172, 537619172, 537619172}, null, Shader.TileMode.CLAMP);
            rtLinearPaint.setShader(shader);
            rtLinearPaint.setStyle(Paint.Style.FILL);
            rtLinearPaint.setAlpha(230);
        }
        return rtLinearPaint;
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
        indexLinePanel.setKlDescription(klDescription);
    }

    public void setTargetDescription(String targetDescription) {
        this.targetDescription = targetDescription;
    }

    public void setFqDescription(String fqDescription) {
        this.fqDescription = fqDescription;
    }

    public void setHorizontalBoo(boolean horizontal) {
        this.horizontal = horizontal;
        indexLinePanel.setHorizontalBoo(horizontal);
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    /**
     * Hands out the shared path emptied, so each segment's fill starts from a clean path.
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
     * 绘制虚线
     *
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     * @param canvas
     */
    private void drawDashedLine(int startX, int startY, int stopX, int stopY, Canvas canvas) {
        // Dashes of 3 on and 3 off with phase 1 in the gridline color; a new paint and path are
        // made on each call.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(indexLineColor);

        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        //设置虚线的间隔和点的长度
        paint.setPathEffect(new DashPathEffect(new float[]{3, 3, 3, 3}, 1));
        canvas.drawPath(path, paint);
    }

    /**
     * Fixed 5 pixel inset from the axis' left edge; the text does not affect the position.
     */
    private int leftLabelX(Rect yAixs, String price) {
        return yAixs.left + 5;
    }

    /**
     * Right-aligns the text 4 pixels inside the axis' right edge using mainPaint's current text
     * size.
     */
    private int rightLabelX(Rect yAixs, String price) {
        return yAixs.right - 4 - (int) mainPaint.measureText(price);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Takes whatever size the parent offers, ignoring the measure spec mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 仅处理点击事件，横屏、竖屏切换
     *
     * @param ev
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On move and up, a gesture that has gone more than 100 pixels further vertically than
        // horizontally from the stored press point is handed back to the parent and the crosshair
        // is hidden at once. Otherwise the parent is asked not to intercept, so horizontal drags
        // stay here. Example: 150 down and 30 across gives 120 > 100, so the parent takes over.
        if (!touchEnabled) {
            return false;
        }
        if (MotionEvent.ACTION_UP == ev.getAction() || MotionEvent.ACTION_MOVE == ev.getAction()) {
            float downDeltaX = downX - ev.getX();
            if (Math.abs(downY - ev.getY()) - Math.abs(downDeltaX) > 100.0F) {
                touching = false;
                scheduleHideIndexLine(0);
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 手势检测
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a finger lift that was not a drag, the candlestick chart tests the index-line panel's
        // tags, the lower panel, markers and bonus-info text in that order and acts on the first
        // hit; on other charts a lift may switch to landscape. Every event then goes to the
        // gesture detector, and unhandled pointer and move events drive pinch zoom and crosshair
        // moves.
        int action = event.getAction();
        if (handler != null && invalidateTask != null) {
            handler.post(invalidateTask);
        }

        if (MotionEvent.ACTION_UP == action) { //滑动结束
            touching = false;
            // The crosshair hide is scheduled three seconds after each lift.
            scheduleHideIndexLine(3000);
            if (dragging && (!dragging || Math.abs(downX - event.getX()) != 0.0F || isIndexLineShown())) {
                dragging = false;
            } else if (drawType == 1) { //K线
                if (ChartDrawState.subTarget == 3 && null != indexLinePanel) {
                    indexLinePanel.setTouch(false);
                }
                // Marker data and the redraw task are handed to the panel before the hit tests.
                if (!StringUtils.isEmpty(fzzjPopList) && null != indexLinePanel) {
                    indexLinePanel.setRedrawCallback(handler, invalidateTask);
                    indexLinePanel.setPopData(fzzjPopList, selectedFzzjPop);
                }
                if (null != indexLinePanel && indexLinePanel.isIndicatorTagHit((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onTargetInfoClick();
                    }
                } else if (null != indexLinePanel && indexLinePanel.isMultiTagHit((int) event.getX(), (int) event.getY())) {
                    StockNavigator.openIndexSetting();
                } else if (null != indexLinePanel && indexLinePanel.isArrowHit((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onRightsMenuClick();
                    }
                } else if (null != indexLinePanel && indexLinePanel.isDataTagHit((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onTargetChanged();
                    }
                } else if (null != indexLinePanel && indexLinePanel.isPopHit((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onTargetSwitched();
                    }
                } else if (null != indexLinePanel && indexLinePanel.isBullBearHit((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onTargetToggled();
                    }
                } else if (null != volRect && volRect.contains((int) event.getX(), (int) event.getY())) {
                    if (null != norsaTraEvent) {
                        norsaTraEvent.onDkIntroduceClick();
                    }
                    nextDrawTarget();
                } else if (StringUtils.isEmpty(fzzjPopList) || findFzzjAt((int) event.getX(), (int) event.getY()) == null) {
                    //点击查看除权详情
                    int index = findHitRectIndex((int) event.getX(), (int) event.getY());
                    // When the tapped item has no bonus info, its neighbours at index − 1 and then
                    // index + 1 are tried before the dialog is shown.
                    if (index != -1) {
                        IElementData currentData = entityData.elementAt(index);
                        if (StringUtils.isEmpty(currentData.getBonusInfo())) {
                            currentData = entityData.elementAt(index - 1);
                            if (null != currentData && StringUtils.isEmpty(currentData.getBonusInfo())) {
                                currentData = entityData.elementAt(index + 1);
                            }
                        }
                        if (!StringUtils.isEmpty(currentData.getBonusInfo())) {
                            CustomDialogWithBuilderMode.Builder builder = new CustomDialogWithBuilderMode.Builder(getContext());
                            builder
                                    .setWidthRes(R.dimen.d270_dip)
                                    .setBackground(true, R.drawable.shape_white_dialog_bg)
                                    .setCloseIcon(R.drawable.popups_delete)
                                    .setTitleMargins(0, 20, 0, 0)
                                    .setTitle("", 18, R.color.C1).setTitleBold()
                                    .setContent(currentData.getBonusInfo())
                                    .setContentTextStyle(R.color.C1, 16)
                                    .setContentMargins(0, 15, 15, 20)
                                    .setContentIcon(R.drawable.chuquan_icon_q, 0, 16)
                                    .createAndShow();
                        }
                    } else if (landscapeTouch && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            } else if (landscapeTouch && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Second finger down: the finger distance and midpoint become the pinch baseline.
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = true;
                //多点触控
                pinchDistance = measurePinchDistance(event);
                pinchCenter.set((int) (event.getX(0) + event.getX(1)) / 2,
                        (int) (event.getY(0) + event.getY(1)) / 2);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Two or more fingers moving are a pinch; one finger moves the crosshair when it
                // is shown and inside a chart area.
                if (event.getPointerCount() > 1) {
                    //双指缩放
                    onPinchZoom(event);
                    return true;
                }
                if (isIndexLineShown() && hitTestIndexPos((int) event.getX(), (int) event.getY()) >= 0) { //指标线MOVE
                    dragging = true;
                    downX = event.getX();
                    downY = event.getY();
                    scrollIndexLine(-1, -1, (int) event.getX(), (int) event.getY());
                }
                break;
            default:
                return true;
        }
        touching = true;
        return true;
    }

    /**
     * Routes detector callbacks: a press while the crosshair is shown starts a drag and hides it
     * at once, scrolls go to onDragX, and a long press places the crosshair.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) { //按下
            if (e == null) {
                return false;
            }
            if (isIndexLineShown()) {
                touching = false;
                scheduleHideIndexLine(0);
                dragging = true;
                return true;
            }
            // The press point is stored only while the crosshair is hidden; dispatchTouchEvent
            // measures the swipe direction from it.
            downX = e.getX();
            downY = e.getY();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Multi-finger scrolls are swallowed so only the pinch code in onTouchEvent handles
            // them.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return true;
            }
            dragging = true;
            if (hitTestIndexPos((int) e2.getX(), (int) e2.getY()) >= 0) {
                scrollIndexLine((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
                try {
                    // Reaching the oldest loaded candle starts a pull unless all history is
                    // already loaded.
                    if (drawType == 1 && entityData != null && entityData.size() > 0 && getFirstIndex() <= 0) {
                        if (ColorUtil.allHistoryLoaded) {
                            return true;
                        }
                        setPullKLine(true);
                    }
                } catch (Exception e) {
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) { //长按事件
            super.onLongPress(e);
            if (e == null) {
                return;
            }
            // A long press with one finger inside a chart area places the crosshair at that index.
            if (hitTestIndexPos((int) e.getX(), (int) e.getY()) >= 0 && e.getPointerCount() == 1) {
                clickSelectIndex((int) e.getX(), (int) e.getY());
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }
    }

    /**
     * Draws the selected marker's bubble and label once, then clears the selection and schedules a
     * redraw 3 seconds later so the bubble disappears; a pending redraw is cancelled first.
     */
    private void drawFzzjBubble(Canvas canvas) {
        if (selectedFzzjPop != null && selectedFzzjPop.getFzzjPopImageRect() != null) {
            Rect popRect = selectedFzzjPop.getFzzjPopImageRect();
            Bitmap popImage = selectedFzzjPop.getFzzjPopImage();
            canvas.drawBitmap(selectedFzzjPop.getFzzjPopImage(), popRect.left, popRect.top - arrowHeight / 2.0F + 5.0F, mainPaint);
            String popText = "";
            switch (selectedFzzjPop.getType()) {
                case 0:
                    popText = "";
                    break;
                case 1:
                    popText = "";
                    break;
                case 2:
                    popText = "";
                    break;
                default:
                    break;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(-1);
            paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.quote_ex_dividend_tag));
            float measureText = paint.measureText(popText);
            float fontHeight = ColorUtil.fontHeight(paint.getFontMetrics());
            canvas.drawText(popText, popRect.left + (popImage.getWidth() - measureText) / 2.0F,
                    popRect.top + (popImage.getHeight() - fontHeight) / 2.0F + 2.0F, paint);
            if (handler == null) {
                handler = new Handler();
            }
            if (invalidateTask != null) {
                handler.removeCallbacks(invalidateTask);
            } else {
                invalidateTask = new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                };
            }
            // 3秒后重绘以隐藏气泡
            handler.postDelayed(invalidateTask, 3000L);
            selectedFzzjPop = null;
        }
    }

    /**
     * Selects the marker whose icon contains the point, the last match winning, and prepares its
     * bubble; with no match the selection is cleared and null returned. A match triggers a redraw.
     */
    private FzzjPopDrawData findFzzjAt(int x, int y) {
        boolean found = false;
        if (!StringUtils.isEmpty(fzzjPopList)) {
            for (int i = 0; i < fzzjPopList.size(); i++) {
                FzzjPopDrawData data = fzzjPopList.get(i);
                if (data.getFzzjImageRect().contains(x, y)) {
                    selectedFzzjPop = data;
                    prepareFzzjPop();
                    found = true;
                }
            }
        }
        if (!found) {
            selectedFzzjPop = null;
        } else {
            invalidate();
        }
        return selectedFzzjPop;
    }

    /**
     * Places the bubble below the icon and to its left; if that would cross chartRect.left, the
     * right-pointing bubble is used and placed at the icon's right edge.
     */
    private void prepareFzzjPop() {
        if (selectedFzzjPop == null) {
            return;
        }
        selectedFzzjPop.setFzzjPopImage(BitmapFactory.decodeResource(getResources(), R.drawable.fzzj_bubble_left));
        Bitmap popImage = selectedFzzjPop.getFzzjPopImage();
        int width = popImage.getWidth();
        Rect imageRect = selectedFzzjPop.getFzzjImageRect();
        float left = imageRect.left - width;
        if (left < chartRect.left) {
            popImage = BitmapFactory.decodeResource(getResources(), R.drawable.fzzj_bubble_right);
            left = imageRect.right;
        }
        Rect rect = new Rect();
        rect.left = (int) left;
        rect.top = imageRect.bottom;
        selectedFzzjPop.setFzzjPopImage(popImage);
        selectedFzzjPop.setFzzjPopImageRect(rect);
    }

    /**
     * Returns the data index whose bonus-info rectangle contains the point, or −1.
     */
    private int findHitRectIndex(int x, int y) {
        if (hitRects != null) {
            for (Map.Entry<Integer, Rect> entry : hitRects.entrySet()) {
                if (entry.getValue().contains(x, y)) {
                    return entry.getKey();
                }
            }
        }
        return -1;
    }

    /**
     * Each move compares the finger distance with the last one and zooms one step wider or
     * narrower, so zoom speed follows the event rate rather than the spread.
     */
    private void onPinchZoom(MotionEvent event) {
        float distance = measurePinchDistance(event);
        if (distance > pinchDistance) { //放大
            zoomBy(1);
        } else if (distance < pinchDistance) { //缩小
            zoomBy(-1);
        }
        pinchDistance = distance;
    }

    /**
     * Distance between the first two pointers; the event must carry at least two.
     */
    private float measurePinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private int hitTestIndexPos(int x, int y) {
        return hitTestArea(x, y);
    }

    private void clickSelectIndex(int x, int y) {
        int index = hitTestIndex(x, y); //读取可视区域显示位置
        if (index > -1) {
            moveIndexTo(index);
        }
    }

    private void scrollIndexLine(int x1, int y1, int x2, int y2) {
        onDragX(x1, y1, x2, y2);
    }

    /**
     * 开启换肤
     */
    @Override
    public void applySkin() {
        if (null != skinHelper) {
            skinHelper.applySkin();
        }
    }

    /**
     * 十字线隐藏任务处理
     */
    private class HideIndexTask implements Runnable {

        /**
         * Skipped while a finger is down; otherwise the activity is told before and after the
         * crosshair is hidden.
         */
        @Override
        public void run() {
            if (touching) {
                return;
            }
            if (activity instanceof SystemBasicImageActivity) {
                ((SystemBasicImageActivity) activity).beforeHideIndexLine();
            }
            setDrawIndexLine(false); //隐藏十字线
            if (activity instanceof SystemBasicImageActivity) {
                ((SystemBasicImageActivity) activity).afterHideIndexLine();
            }
        }
    }

    /**
     * 启动十字线隐藏
     *
     * @param delayMillis int
     */
    public void scheduleHideIndexLine(int delayMillis) {
        // Always ends a pull first through setPullKLine(false), then posts the hide only if the
        // crosshair is showing; each call posts the task again.
        if (null == activity) {
            return;
        }
        setPullKLine(false);
        if (!isIndexLineShown()) {
            return;
        }
        weakHandler.postDelayed(hideIndexTask, delayMillis);
    }

    public boolean isTouching() {
        return touching;
    }

    public void setTouchBoo(boolean touchBoo) {
        this.touchEnabled = touchBoo;
    }

    /**
     * 缩减图形区域宽度
     *
     * @param size int
     */
    public void setChangeImage(int size) {
        // Narrows chartRect in place by size pixels; the rect is the object passed to
        // setChartRects, so its owner sees the change too.
        this.chartRect.right = this.chartRect.right - size;
        invalidate();
        if (null != norsaTraEvent) {
            norsaTraEvent.onMarketPanelClose();
        }
    }

    /**
     * Draws a leader line two candle widths long and a boxed price. The box goes right unless it
     * would come within 5 pixels of the right edge, then left. For the low tag (flag 2) the box
     * hangs below the line, for the high tag above it.
     */
    private void drawPriceTag(long price, int priceX, int priceY, Canvas canvas, int flag) {
        String priceStr = ColorUtil.formatPrice(price, entityData.getPoint());
        float textWidth = mainPaint.measureText(priceStr);
        mainPaint.setStrokeWidth(0);
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(-6184014);
        float startX;
        if (klineWidth * 2 + priceX + textWidth >= chartRect.right - 5) {
            startX = priceX - klineWidth * 2 - textWidth;
            canvas.drawLine(priceX, priceY, startX, priceY, mainPaint);
        } else {
            startX = klineWidth * 2 + priceX;
            canvas.drawLine(priceX, priceY, startX + textWidth, priceY, mainPaint);
        }
        float textY = priceY;
        if (flag == 2) { //最低价标识
            textY = lineHeight + priceY;
        }
        mainPaint.setColor(-1868454990);
        canvas.drawRect(startX, textY, textWidth + startX + 2.0F, textY - lineHeight, mainPaint);
        mainPaint.setColor(-1);
        canvas.drawText(priceStr, startX + 1.0F, textY - 6.0F, mainPaint);
    }

    /**
     * 填充K线背景色
     *
     * @param canvas
     * @param index
     * @param priceX
     */
    private void drawDkBand(Canvas canvas, int index, int priceX) {
        // Fills the candle's column from getTop() to one text line below the price area with one
        // of the two dk colors, chosen by the item's dk color.
        if (dkEnabled && dkTabEnabled && null != entityData) {
            String klColor = entityData.elementAt(index).getDkColor();
            Paint paintk1 = new Paint();
            if ("0".equals(klColor)) {
                paintk1.setColor(dkHighlightColorAlt);
            } else {
                paintk1.setColor(dkHighlightColor);
            }
            canvas.drawRect(priceX - klineWidth / 2, getTop(), priceX + klineWidth / 2,
                    chartRect.top + chartHeight + ColorUtil.textHeight(mainPaint), paintk1);
        }
    }

    /**
     * 绘制多空标签
     *
     * @param canvas
     * @param index
     * @param priceX
     * @param lowY
     * @param halfSize
     * @param highY
     */
    private void drawSignIcons(Canvas canvas, int index, int priceX, int lowY, int halfSize, int highY) {
        // Tells the panel whether the series is a time-type kline. With buy status 2 it draws the
        // down flag below the low for sign "2", the up flag above the high for "1", and
        // flagPurpleBitmap above the high for "4" when the dk tab is on.
        if (dkEnabled) {
            if (indexLinePanel != null && null != entityData && entityData.isKLTimeType()) {
                indexLinePanel.setKlTimeEnabled(true);
            } else if (indexLinePanel != null) {
                indexLinePanel.setKlTimeEnabled(false);
            }
            if (dkBuyStatus == 2) {
                if (entityData.elementAt(index).getSignType().equals("2")) {
                    float timey = lowY + halfSize / 2 + 7;
                    canvas.drawBitmap(flagDownBitmap, priceX - flagWidth / 2.0F, timey, mainPaint);
                } else if (entityData.elementAt(index).getSignType().equals("1")) {
                    float timey = highY - halfSize / 2 - 7;
                    canvas.drawBitmap(flagUpBitmap, priceX - flagWidth / 2.0F, timey - flagHeight, mainPaint);
                } else if (!entityData.elementAt(index).getSignType().equals("3")
                        && entityData.elementAt(index).getSignType().equals("4") && dkTabEnabled) {
                    float timey = highY - halfSize / 2 - 7;
                    canvas.drawBitmap(flagPurpleBitmap, (float) priceX - flagPurpleBitmap.getWidth() / 2,
                            timey - flagPurpleBitmap.getHeight(), mainPaint);
                }
            }
        } else if (indexLinePanel != null) {
            indexLinePanel.setKlTimeEnabled(false);
        }
    }

    /**
     * Draws the marker text above the volume area and records a tap rectangle one font height
     * wider on each side and two font heights tall, keyed by index; the text size is set back to
     * textSize afterwards.
     */
    private void drawSubInfoText(Canvas canvas, int priceX, int index) {
        mainPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textsize_main_quote_sub_info));
        mainPaint.setColor(-39936);
        mainPaint.setStyle(Paint.Style.FILL);
        int volY = chartRect.bottom - volHeight - ColorUtil.fontHeight(mainPaint.getFontMetrics()) * 2;
        float x = priceX - mainPaint.measureText("") / 2.0F;
        canvas.drawText("", x, volY, mainPaint);

        if (null == hitRects) {
            hitRects = new HashMap<>();
        }
        Rect rect = new Rect();
        rect.left = (int) (x - ColorUtil.fontHeight(mainPaint.getFontMetrics()));
        rect.right = (int) (x + mainPaint.measureText("") + ColorUtil.fontHeight(mainPaint.getFontMetrics()));
        rect.bottom = chartRect.bottom - volHeight - ColorUtil.fontHeight(mainPaint.getFontMetrics());
        rect.top = rect.bottom - ColorUtil.fontHeight(mainPaint.getFontMetrics()) * 2;
        mainPaint.setTextSize(textSize);
        hitRects.put(index, rect);
    }

    /**
     * 绘制拆、派标记
     *
     * @param canvas
     * @param yUnit       Y轴单位
     * @param index       当前显示的数据位置
     * @param priceX      X坐标
     * @param priceY      最高价Y坐标
     * @param halfSize    柱形宽度的一半
     * @param priceBottom 最低价Y坐标
     * @param lastX       上一个点X坐标
     * @param lastY       上一个点Y坐标
     * @return 当前点坐标
     */
    private float[] drawFzzjMarkers(Canvas canvas, float yUnit, int index, int priceX, int priceY, int halfSize,
                                    int priceBottom, float lastX, float lastY) {
        // Works in the top 90 percent of the volume area (yUnit 100), split in thirds. Items past
        // index 124 that appear in markIndexes get an arrow above the high, or below the low for
        // sign "1", and a bar whose height depends on mark value 0, 1 or 2; each arrow's rectangle
        // is kept for tap tests. Float marks draw a segment from the previous mark and return the
        // new point.
        float yBottom = chartRect.bottom;
        float yTop = yBottom - volHeight * 90 / yUnit;
        float areaHeight = yBottom - yTop;
        float areaStep = areaHeight / 3.0F;
        if (markMap != null && markMap.size() > 0 && index > 124 && markIndexes.contains(index)) {
            int position = markIndexes.indexOf(index);
            int value = markValues.get(position);
            float x = priceX;
            int halfOffset = halfSize / 2;
            float y = priceY - halfOffset - 2;
            boolean zorn;
            if (entityData.elementAt(index).getSignType().equals("1")) {
                y = priceBottom + halfOffset + 2;
                zorn = true;
            } else {
                zorn = false;
            }
            float rectLeft = xOfIndex(index) - halfSize;
            mainPaint.setStyle(Paint.Style.FILL);
            if (value == 0) {
                arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_red_up);
                if (zorn) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_red_down);
                }
                mainPaint.setColor(getResources().getColor(R.color.C12));
                canvas.drawRect(rectLeft, yTop + areaStep * 2.0F, rectLeft + klineWidth, yBottom, mainPaint);
            } else if (value == 1) {
                arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_yellow_up);
                if (zorn) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_yellow_down);
                }
                mainPaint.setColor(getResources().getColor(R.color.C15));
                canvas.drawRect(rectLeft, yTop + areaStep, rectLeft + klineWidth, yBottom, mainPaint);
            } else if (value == 2) {
                arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_blue_up);
                if (zorn) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhui_blue_down);
                }
                mainPaint.setColor(getResources().getColor(R.color.C13));
                canvas.drawRect(rectLeft, yTop + ColorUtil.fontHeight(mainPaint.getFontMetrics()) / 2, rectLeft + klineWidth, yBottom, mainPaint);
            }
            if (zorn) {
                canvas.drawBitmap(arrowBitmap, x - arrowWidth / 2.0F, y, mainPaint);
            } else {
                canvas.drawBitmap(arrowBitmap, x - arrowWidth / 2.0F, y - arrowHeight, mainPaint);
            }
            // 设置点击区域
            Rect fzzjImageRect = new Rect();
            fzzjImageRect.left = (int) (x - arrowWidth / 2.0F);
            fzzjImageRect.right = (int) (fzzjImageRect.left + arrowWidth);
            if (zorn) {
                canvas.drawBitmap(arrowBitmap, x - arrowWidth / 2.0F, y, mainPaint);
                fzzjImageRect.top = (int) y;
            } else {
                canvas.drawBitmap(arrowBitmap, x - arrowWidth / 2.0F, y - arrowHeight, mainPaint);
                fzzjImageRect.top = (int) (y - arrowHeight);
            }
            fzzjImageRect.bottom = (int) (fzzjImageRect.top + arrowHeight);

            if (null == fzzjPopList) {
                fzzjPopList = new ArrayList<>();
            }
            FzzjPopDrawData currentData = new FzzjPopDrawData(fzzjImageRect, value, index, arrowWidth, arrowHeight);
            // FzzjPopDrawData equality decides whether this entry replaces an earlier one or is
            // appended.
            if (fzzjPopList.contains(currentData)) {
                int responseIndex = fzzjPopList.indexOf(currentData);
                fzzjPopList.set(responseIndex, currentData);
            } else {
                fzzjPopList.add(currentData);
            }
        }

        if (floatMarkMap != null && floatMarkMap.size() > 0) {
            float unitHeight = (float) StringUtils.divide(100.0F, areaHeight, 2);
            if (floatMarkIndexes.contains(index)) {
                int position = floatMarkIndexes.indexOf(index);
                float yDeta = floatMarkValues.get(position) * unitHeight;
                //相邻点不存在，等于底部
                float lastValueY = lastY == -1.0F ? yBottom : lastY;
                mainPaint.setColor(getResources().getColor(R.color.C3));
                float markY = yBottom - yDeta;
                // The float mark is clamped between the area top and bottom.
                if (markY > yBottom) {
                    markY = yBottom;
                }
                if (markY < yTop) {
                    markY = yTop;
                }
                float markX = xOfIndex(index);
                // No segment when either end lies left of the chart, which includes a previous
                // point equal to the −0.1 sentinel while chartRect.left is not negative.
                if (markX >= chartRect.left && lastX >= chartRect.left) {
                    canvas.drawLine(markX, markY, lastX, lastValueY, mainPaint);
                }
                return new float[]{markX, markY};
            }
        }
        // Sentinel returned for items without a float mark.
        return new float[]{-0.1F, -0.1F};
    }

    public void setMinutes(boolean isMini) {
    }

    /**
     * 创建Handler给ImageView使用避免内存泄漏
     */
    private static class WeakViewHandler extends Handler {

        /**
         * Weak reference, so a pending hide task does not keep the view reachable through this
         * handler.
         */
        private final WeakReference<TimeImageView> viewRef;

        WeakViewHandler(TimeImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Only the weak reference is checked; posted Runnables such as hideIndexTask run without
         * passing through handleMessage.
         */
        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }
        }
    }
}
