/*
 * Coordinates three chart views, a time chart, a water-line view and an index view, that share one
 * set of layout rectangles and one current SeriesData. bindViews must come first, because the init
 * and update methods use the views it stores. Then one of the init or setup methods reads the
 * display metrics, sets padding and text size, and builds the rectangles with layoutRects.
 * Incoming series arrive through onQuoteUpdate or updateIfMatch: an empty series clears every
 * view, a series equal to the current one by symbol name and count only redraws the time chart,
 * and any other series replaces the data and rebuilds the layout. chartRect is cached and is
 * rebuilt whenever it has been set to null.
 */
package app.quote.draw;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.module.common.R;
import com.module.common.widget.norsatra.view.IndexView;
import com.module.common.widget.norsatra.view.TimeImageView;
import com.module.common.widget.norsatra.view.WaterLineView;

import app.quote.data.KLineData;
import app.quote.data.QuoteInfo;
import app.quote.model.KlineSeries;
import app.quote.model.QuoteParser;
import app.quote.model.SeriesData;

/**
 * The ChartController class manages the layout and rendering of elements like
 * chart rectangles, padding, and text sizes. It acts as an intermediary
 * between the various UI components and the underlying data model, ensuring
 * that the display is updated correctly when data changes.
 */

public class ChartController {
    /**
     * Layout variant read by layoutRects: any value other than 2 also pins the left strip to start
     * at x 0 instead of at chartRect.left.
     */
    public int layoutStyle = 1;
    /**
     * Right edge in pixels of chartRect; set to the screen width, or to the screen width less 55
     * dp in mode 0 when the reduce flag is positive.
     */
    public int chartWidth;

    /**
     * Width in pixels of the left and right strips and the left offset of chartRect; the init
     * methods replace the default 5 with a density-scaled value, e.g. 5 dp at density 3 gives
     * ceil(15) = 15.
     */
    public int padding = 5;

    /**
     * Series currently shown; null means nothing is held, and clearData and clearChart act only
     * when it is non-null.
     */
    public SeriesData quoteData;

    public DisplayMetrics displayMetrics;

    /**
     * Cached chart bounds; setting this to null makes the next chartBounds call rebuild it from
     * the current mode and sizes.
     */
    public Rect chartRect;

    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * instances.
     */
    public static ChartController instance = null;

    public TimeImageView timeChart;

    public WaterLineView waterLineView;

    public IndexView indexView;

    public Context context;
    /**
     * Selects how chartBounds derives the height: 0 uses maxHeight, 1 uses the time chart's image
     * height.
     */
    public int mode;
    /**
     * Chart height for mode 0: screen height less 110 dp.
     */
    public int maxHeight;
    /**
     * Pixel text size pushed to all three views and used to measure the content area's top margin.
     */
    public int textSize;
    public ChartController() {
        super();
    }

    /**
     * Creates the shared controller lazily inside a class lock, so concurrent first calls get one
     * instance.
     */
    static public ChartController getInstance() {
        synchronized (ChartController.class) {
            if (instance == null) {
                instance = new ChartController();
            }
        }
        return instance;
    }

    /**
     * Two series count as the same quote when both are non-null and share symbol name and count,
     * e.g. symbol "5" with count 240 on both sides gives true, and counts 240 and 241 give false.
     * An empty a paired with a non-empty b counts as different, which sends updateQuote down the
     * full-rebuild path.
     */
    public static boolean isSameQuote(SeriesData a, SeriesData b) {
        boolean result = false;
        if (a == null || b == null) {
            return result;
        }
        if (a.size() == 0 && b.size() != 0)
            return result;
        if (a.getNsymbolName().equals(b.getNsymbolName())
                && a.getCount() == b.getCount()) {
            return true;
        }

        return result;
    }

    /**
     * Drops the data and the cached bounds and resets the line and time views without invalidating
     * them; in updateQuote, refreshChart(false) redraws right after. Does nothing when no data is
     * held.
     */
    private void clearData() {
        if (this.quoteData != null) {
            this.quoteData = null;
            this.chartRect = null;
            this.waterLineView.clearState();
            this.timeChart.reset();
        }

    }

    /**
     * With reDraw false this is the full path: draw type from the series count, layout check,
     * rectangles rebuilt, and data given to both chart views. With reDraw true only the time chart
     * receives the data and redraws, and the layout is kept.
     */
    private void refreshChart(boolean reDraw) {
        if (!reDraw) {
            // The value DrawTypeResolver.resolve returns for the series count is what this local
            // holds and what is passed on as the draw type.
            int height = DrawTypeResolver.resolve(quoteData.getCount());
            this.waterLineView.setDrawType(height);
            this.timeChart.setDrawType(height);
            if (this.chartRect != null && this.timeChart != null) {
                // Example: image height 300 and padding 15 expect a chartRect height of 283; any
                // other height drops the cached bounds so that layoutRects rebuilds them.
                if (this.timeChart.getImageHeight() - 2 - this.padding != this.chartRect.height()) {
                    this.chartRect = null;
                }
            }
            layoutRects(height);
            this.waterLineView.setImageData(this.quoteData);
            timeChart.setData(this.quoteData, reDraw);
            this.waterLineView.invalidate();
            timeChart.postInvalidate();
        } else {
            timeChart.setData(this.quoteData, reDraw);
            timeChart.postInvalidate();
        }
    }


    /**
     * Splits chartRect into four rectangles shared by the views: a left strip and a right strip,
     * each padding wide, a content area between them that starts one text line down, and a bottom
     * rectangle whose top sits at chartRect.bottom. All four start as copies of chartRect and are
     * then narrowed.
     */
    private void layoutRects(int height) {
        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        this.chartRect = chartBounds(paint, height);
        Rect leftRect = new Rect(this.chartRect);
        Rect rightRect = new Rect(this.chartRect);
        Rect contentRect = new Rect(this.chartRect);
        Rect bottomRect = new Rect(this.chartRect);

        // One text line height at the current text size (font height plus 2); it becomes the top
        // of the content area.
        int marginTop = QuoteFormat.lineHeight(paint);

        // For these draw types the bottom rectangle reaches chartRect.right; in the other branch
        // it stops at the right strip's left edge. Both branches otherwise produce the same left,
        // right and content rectangles.
        if (height == 0 || height == 18 || height == 19 || height == 22) {
            leftRect.right = this.padding;
            rightRect.left = this.chartRect.right - this.padding;
            bottomRect.left = leftRect.right;
            bottomRect.top = chartRect.bottom;
            bottomRect.right = this.chartRect.right;

            if (layoutStyle == 2) {
                contentRect.top = marginTop;
            } else {
                contentRect.top = QuoteFormat.lineHeight(paint);
                leftRect.left = 0;
                leftRect.right = 0 + this.padding;
                rightRect.left = this.chartRect.right - this.padding;
            }
            contentRect.left = leftRect.right;
            contentRect.right = rightRect.left;
            contentRect.bottom = bottomRect.top;

        } else {
            leftRect.right = this.padding;
            rightRect.left = this.chartRect.right - this.padding;

            if (layoutStyle == 2) {
                contentRect.top = marginTop;
            } else {
                contentRect.top = QuoteFormat.lineHeight(paint);
                leftRect.left = 0;
                leftRect.right = 0 + this.padding;
                rightRect.left = this.chartRect.right - this.padding;
            }
            bottomRect.left = leftRect.right;
            bottomRect.top = this.chartRect.bottom;
            bottomRect.right = rightRect.left;


            contentRect.left = leftRect.right;
            contentRect.right = rightRect.left;
            contentRect.bottom = bottomRect.top;
        }
        this.waterLineView.setRects(leftRect, rightRect, contentRect, bottomRect);
        this.timeChart.setLayoutRects(leftRect, rightRect, contentRect, bottomRect);

        // The index view receives only the content area.
        this.indexView.setImageRect(contentRect);
    }


    /**
     * Scales dp by screen density: 10 dp at density 2.75 gives 27.5 px.
     */
    public static float dipToPxFloat(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up for non-negative values by adding 0.5 before truncating: 27.5 becomes 28.0,
     * then 28.
     */
    public static int dipToPxInt(Context context, float dip) {
        return (int) (dipToPxFloat(context, dip) + 0.5f);
    }

    /**
     * Returns the cached chartRect and builds it only when it is null. Mode 0 uses maxHeight; mode
     * 1 uses the time chart's image height minus padding, falling back to 280 dp when that is 150
     * or less; any other mode gives height 0.
     */
    private Rect chartBounds(Paint paint, int type) {
        if (this.chartRect == null) {

            // Fills displayMetrics from the context when no init method has set it, since the mode
            // 1 fallback reads its density.
            if (this.displayMetrics == null && context != null) {
                this.displayMetrics = context.getResources().getDisplayMetrics();
            }
            int height = 0;
            switch (mode) {
                case 0:
                    height = maxHeight;
                    break;
                case 1:
                    if (this.timeChart != null) {
                        height = this.timeChart.getImageHeight() - this.padding;
                    }
                    // Example: padding 15 and image height 100 give 85, which is at or under 150,
                    // so at density 3 the height becomes ceil(840) = 840.
                    if (height <= 150) {
                        height = (int) Math.ceil(280.0F * this.displayMetrics.density);
                    }
                    break;
                default:
                    break;
            }

            // With chartWidth 1080, padding 15 and height 840, the rect (15,0,1080,840) is inset
            // to (16,1,1079,839).
            this.chartRect = new Rect(padding, 0, this.chartWidth, height);
            this.chartRect.inset(1, 1);
        }

        return this.chartRect;
    }

    /**
     * Rebuilds the layout from scratch for the given height, then gives the data to the time chart
     * with its index line off and redraws both chart views.
     */
    private void resetWithQuote(int height, SeriesData data, Context ctx) {
        this.chartRect = null;
        initChart(height, ctx);
        this.timeChart.setDrawIndexLine(false);
        this.timeChart.setData(data, false);
        this.timeChart.invalidate();
        this.waterLineView.invalidate();
    }

    /**
     * 设置是否显示十字线。
     */
    private void setCrosshair(boolean show) {
        if (this.timeChart != null) {
            this.timeChart.setCrossline(show);
        }
    }

    /**
     * 设置字体大小。
     */
    private void setTextSizeAll(int sz) {
        // The size is stored before it is pushed to the views, so layoutRects measures the top
        // margin with the same size the views draw with.
        this.textSize = sz;
        if (this.waterLineView != null) {
            this.waterLineView.setTextSize(this.textSize);
        }
        if (this.timeChart != null) {
            this.timeChart.setTextSize(this.textSize);
        }
        if (this.indexView != null) {
            this.indexView.setTextSize(this.textSize);
        }
    }

    /**
     * Null input is ignored. The new series is compared with the current one before it replaces
     * it: a match keeps the layout and only redraws the time chart, while anything else clears the
     * old state and rebuilds the layout. quoteData must be set before refreshChart, which reads
     * it.
     */
    private void updateQuote(SeriesData src) {
        if (src == null)
            return;
        boolean isSame = false;
        if (quoteData == null) {
            isSame = false;
        } else {
            isSame = isSameQuote(quoteData, src);
        }

        if (!isSame) {
            clearData();
        }

        quoteData = src;
        if (isSame) {
            refreshChart(true);
        } else {
            refreshChart(false);
        }
    }

    /**
     * 设置RT（时间）线条颜色。 参数priceLineColor：分时价格线。 参数averageLineColor：分时均线。
     */
    private void setPriceLineColors(int priceLineColor, int averageLineColor) {
        if (this.timeChart != null) {
            // Only positive values are applied; 0 or a negative value keeps the current color.
            if (priceLineColor > 0)
                this.timeChart.setRTPriceLineColor(priceLineColor);
            if (averageLineColor > 0)
                this.timeChart.setRTAveragePriceLineColor(averageLineColor);
        }
    }

    /**
     * 设置是否显示为简单样式。 参数simple：简单样式。
     */
    private void setSimpleMode(boolean simple) {
        if (this.waterLineView != null) {
            this.waterLineView.setSimpleBoo(simple);
        }
        if (this.timeChart != null) {
            this.timeChart.setSimpleBoo(simple);
        }
        if (this.indexView != null) {
            this.indexView.setSimpleBoo(simple);
        }

    }

    /**
     * The stock name goes to setDayNightType before the branch: an empty series clears every view,
     * and a non-empty one goes through updateQuote.
     */
    private void applyQuote(SeriesData src) {
        if (src == null)
            return;
        this.waterLineView.setDayNightType(src.getStockName());

        if (src != null && src.size() == 0) {
            clearChart();
        } else {
            updateQuote(src);
        }
    }

    /**
     * Accepts a tick only for the series whose symbol name equals klineType written as a decimal
     * string, e.g. klineType 5 matches the symbol name "5". A tick for which
     * QuoteParser.checkPoint returns true is dropped; any other tick is appended to the series by
     * QuoteParser.appendQuote, and the series is then shown through applyQuote.
     */
    public void onQuoteUpdate(KlineSeries other, int klineType, String marketType,
                            String msg,
                            String change,
                            String price,
                            String volume) {
        String type = String.valueOf(klineType);
        if (type != null) {
            if (!other.getNsymbolName().equals(type)) {
                return;
            }
        }

        if (QuoteParser.checkPoint(other, marketType, msg,volume))
            return;

        QuoteParser.appendQuote(other, marketType, msg, change, price, volume);
        applyQuote(other);
    }


    /**
     * Clears the shown data, discards the cached bounds and reruns initChart, so the layout is
     * rebuilt for the new height; the time chart's index line is turned off before it redraws.
     */
    public void resetChart(int height, Context ctx) {
        clearChart();
        this.chartRect = null;
        initChart(height, ctx);
        this.timeChart.setDrawIndexLine(false);
        this.timeChart.invalidate();
    }

    /**
     * Unlike clearData, this also clears the index view, invalidates all three views and keeps
     * chartRect. Does nothing when no data is held.
     */
    public void clearChart() {
        if (this.quoteData != null) {
            this.quoteData = null;
            this.timeChart.reset();
            this.timeChart.invalidate();
            this.waterLineView.clearState();
            this.waterLineView.invalidate();
            this.indexView.clear();
            this.indexView.invalidate();
        }
    }

    /**
     * Takes the chart width from the screen width, sets padding to 5 dp, gets the draw type for
     * height from DrawTypeResolver.resolve, and ends with layoutRects. chartRect is not cleared
     * here, so a cached rect survives unless the caller nulls it first, as resetChart does. Any
     * exception, including one from a view that was never bound, is printed and swallowed, which
     * can leave the controller partly set up.
     */
    public void initChart(int height, Context ctx) {
        try {
            this.context = ctx;
            this.displayMetrics = ctx.getResources().getDisplayMetrics();
            this.chartWidth = displayMetrics.widthPixels;
            this.padding = (int) Math.ceil(5.0F * displayMetrics.density);
            int type = DrawTypeResolver.resolve(height);
            this.waterLineView.setDrawType(type);
            this.timeChart.setIsShowAverageLine(true);
            int sz = ctx.getResources().getDimensionPixelOffset(
                    R.dimen.textsize_quote_image_info);
            setTextSizeAll(sz);
            layoutRects(type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as initChart except that padding is width dp rather than 5 dp, e.g. width 4 at density
     * 3 gives padding 12; the chart width is still the screen width.
     */
    public void initChartWithWidth(int height, Context ctx, int width) {
        try {
            this.context = ctx;
            this.displayMetrics = ctx.getResources().getDisplayMetrics();
            this.chartWidth = displayMetrics.widthPixels;
            this.padding = (int) Math.ceil(width * displayMetrics.density);
            int type = DrawTypeResolver.resolve(height);
            this.waterLineView.setDrawType(type);
            this.timeChart.setIsShowAverageLine(true);
            int sz = ctx.getResources().getDimensionPixelOffset(
                    R.dimen.textsize_quote_image_info);
            setTextSizeAll(sz);
            layoutRects(type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Simple mode and the crosshair are set on the views before initChart lays them out.
     */
    public void setupChart(int height, boolean simple, boolean showCrosshair, int lineColor,
                           int ColorAverage, Context ctx) {
        setSimpleMode(simple);
        setCrosshair(showCrosshair);
        initChart(height, ctx);
    }

    public void setupChartWithWidth(int height, boolean simple, boolean showCrosshair, Context ctx, int width) {
        setSimpleMode(simple);
        setCrosshair(showCrosshair);
        initChartWithWidth(height, ctx, width);
    }

    /**
     * The only init that sets mode, which chartBounds reads. Mode 0 uses the screen width, less 55
     * dp when reduceWidthFlag is positive, and sets maxHeight to the screen height less 110 dp,
     * e.g. 2400 px at density 3 gives 2400 − 330 = 2070. Mode 1 uses the full screen width and
     * later takes its height from the time chart. Any other mode leaves chartWidth unchanged.
     */
    public void initChartForMode(Context ctx, int height, int mode, int reduceWidthFlag) {
        try {
            this.context = ctx;
            this.mode = mode;
            this.displayMetrics = ctx.getResources().getDisplayMetrics();
            switch (mode) {
                case 0: {
                    if (reduceWidthFlag > 0) {
                        this.chartWidth = displayMetrics.widthPixels - dipToPxInt(ctx, 55.0f);
                    } else {
                        this.chartWidth = displayMetrics.widthPixels;
                    }
                    this.maxHeight = displayMetrics.heightPixels - dipToPxInt(ctx, 110.0f);
                }
                break;
                case 1:
                    this.chartWidth = displayMetrics.widthPixels;
                    break;
            }

            this.padding = (int) Math.ceil(5.0F * displayMetrics.density);
            int type = DrawTypeResolver.resolve(height);
            this.waterLineView.setDrawType(type);
            this.timeChart.setIsShowAverageLine(true);
            int sz = ctx.getResources().getDimensionPixelOffset(
                    R.dimen.textsize_quote_image_info);
            setTextSizeAll(sz);
            layoutRects(type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the cached bounds and resets the drawn state of every view while keeping quoteData; on
     * the time chart, setData runs before reset. The rectangles are not rebuilt here; the next
     * refreshChart(false) or init call does that. postInvalidate queues each redraw, so this may
     * be called off the UI thread.
     */
    public void refreshAll() {
        this.chartRect = null;
        this.timeChart.setDrawIndexLine(false);
        this.timeChart.setData(this.quoteData, false);
        this.timeChart.reset();
        this.timeChart.postInvalidate();

        this.waterLineView.clearState();
        this.waterLineView.postInvalidate();

        this.indexView.clear();
        this.indexView.postInvalidate();
    }

    /**
     * Stores the three views and wires them together: the index view receives the quote info, and
     * the time chart receives the index view and the K-line data. The init and update methods use
     * these views, so this call must come first.
     */
    public void bindViews(TimeImageView timer, WaterLineView line,
                                 IndexView subline, QuoteInfo quote, KLineData kline) {
        this.timeChart = timer;

        this.waterLineView = line;

        this.indexView = subline;

        this.indexView.setQuoteInfo(quote);

        this.timeChart.setQuoteIndex(subline);

        this.timeChart.setQuoteKLine(kline);

        timer.setDrawTarget(3);
    }

    /**
     * Like onQuoteUpdate, but without appending: the series is shown only when its symbol name
     * equals klineType as text and its count equals type, e.g. klineType 1 and type 240 require
     * symbol "1" and count 240. Then the stock name goes to setDayNightType, and the series is
     * cleared when empty or otherwise passed to updateQuote.
     */
    public void updateIfMatch(SeriesData other, int klineType,
                               int type) {
        if (other == null)
            return;
        String code = String.valueOf(klineType);
        if (code != null) {
            if (!code.equals(other.getNsymbolName())) {
                return;
            }
        }
        if (type != other.getCount())
            return;
        this.waterLineView.setDayNightType(other.getStockName());

        if (other != null && other.size() == 0) {
            clearChart();
        } else {
            updateQuote(other);
        }
    }

    /**
     * Simple mode is set on all views first, so the update that follows draws in that style.
     */
    public void updateWithSimple(SeriesData other, int type, int dept,
                                             boolean simple) {
        setSimpleMode(simple);
        updateIfMatch(other, type, dept);
    }
}
