/*
 * Drives an intraday quote chart made of a time-line view, a water-line view and an index view.
 * bind() hands in the views, layout and stock code, and init() reads display metrics, padding and
 * text size, then splits a cached drawing rectangle into left, right, middle and bottom regions
 * for the views. setQuote() and onQuoteUpdate() feed series data: a new instrument gets a full
 * re-layout and an update to the same one only a repaint. drawRect is the shared layout cache, and
 * any path that nulls it makes the next layoutViews() measure again. The static
 * IndicatorSettings.firstRun flag, flipped by toggleExpand(), widens or narrows the chart.
 */
package app.base.common.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.base.R;
import com.norrira.base.view.IndexView;
import com.norrira.base.view.TimeImageView;
import com.norrira.base.view.WaterLineView;

import app.util3.DisplayUtil;
import app.stock.util.IndicatorSettings;
import app.stock.util.KlineType;
import app.stock.util.QuoteFormat;
import app.stock.util.QuoteTypeMapper;
import quote.intraday.IntradaySeries;
import app.quote.stock.model.KLineData;
import app.quote.stock.model.QuoteInfo;

public class QuoteChartController {
    public int screenType = 1;//竖屏是1   横屏是2
    public TimeImageView timeImageView;
    public WaterLineView waterLineView;
    public IndexView indexView;
    /**
     * Filled by init(); computeDrawRect() refills it from the context when it is still null, and
     * its density gives the 280dp fallback height.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Set by init() to the screen width in pixels; also the fallback width when the chart view
     * reports no width.
     */
    public int viewWidth;//画的宽
    /**
     * init() replaces this default with 5dp rounded up to pixels, e.g. 15 at density 3;
     * layoutViews() also uses it as the width of each side strip.
     */
    public int padding = 5;//左右间距
    public Context context;
    public int textSize;
    public IntradaySeries quoteData;
    public ImageView closeIcon;
    public String stockCode;
    public RelativeLayout layout;
    public FrameLayout container;
    /**
     * Cached chart rectangle; null means computeDrawRect() must rebuild it, which is why reset(),
     * postRefresh() and setupWithQuote() null it before calling init().
     */
    public Rect drawRect;

    /**
     * Together with klineEnabled and tradeEnabled, decides shouldHideTopBar() and whether
     * updateToggleIcon() shows the icon; resetFlags() restores these defaults.
     */
    public boolean indexEnabled = false;

    public boolean klineEnabled = true;
    public boolean tradeEnabled = false;
    public boolean hasRightPanel = false;

    /**
     * Colours the TextView at position li with the target colour and every other one with the
     * secondary colour; an li outside the array leaves all of them secondary. Each id must resolve
     * to a TextView in the activity.
     */
    public static void highlightSelectedTab(Activity activity, int li, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            if (li == i) {
                ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.base_color_target_text));
                continue;
            }
            ((TextView) activity.findViewById(ids[i])).setTextColor(activity.getResources().getColor(R.color.base_color_second_text));
        }
    }

    /**
     * A new instrument gets its draw type from the session type, a fresh layout and immediate
     * invalidation on the calling thread; an update to the same instrument keeps the layout and
     * uses postInvalidate, which may be called off the UI thread.
     */
    private void refreshChart(boolean isSameQuote) {
        if (!isSameQuote) {
            int drawType = QuoteFormat.collapseLevel(this.quoteData.getSessionType());
            this.waterLineView.setDrawType(drawType);
            this.timeImageView.setDrawType(drawType);
            // Nulling the cache makes layoutViews() below measure again for the new draw type.
            this.drawRect = null;
            layoutViews(drawType);
            this.timeImageView.setData(this.quoteData, isSameQuote);
            this.waterLineView.invalidate();
            this.timeImageView.invalidate();
        } else {
            this.timeImageView.setData(this.quoteData, isSameQuote);
            this.timeImageView.postInvalidate();
        }
    }

    /**
     * Splits drawRect into a left strip from padding to twice padding, a right strip ending at
     * drawRect.right, a middle plot area between them, and a bottom area starting at
     * drawRect.bottom. With padding 15 and a rect ending at 1000, the left strip is 15..30, the
     * right strip starts at 985 and the middle spans 30..985.
     */
    private void layoutViews(int drawType) {
        int margin = this.padding;
        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        // The text size is set on the paint first because landscape uses its text height as the
        // top of the middle area.
        this.drawRect = computeDrawRect(paint, drawType);
        Rect leftRect = new Rect(this.drawRect);
        Rect rightRect = new Rect(this.drawRect);
        Rect middleRect = new Rect(this.drawRect);
        Rect bottomRect = new Rect(this.drawRect);
        // The two branches differ only in where the bottom area ends: for draw types 0, 18, 19 and
        // 22 it runs to drawRect.right, for the others it stops where the right strip begins.
        if (drawType != 0 && drawType != 18 && drawType != 19 && drawType != 22) {
            leftRect.left = this.padding;
            leftRect.right = leftRect.left + margin;
            rightRect.left = this.drawRect.right - margin;
            bottomRect.left = leftRect.right;

            bottomRect.top = this.drawRect.bottom;
            bottomRect.right = rightRect.left;
            // In landscape the middle area starts below one line of text; in portrait it starts
            // one padding down.
            if (this.screenType == 2) {
                middleRect.top = QuoteFormat.paintHeight(paint);
            } else {
                middleRect.top = margin;
                rightRect.left = this.drawRect.right - margin;
            }
            middleRect.left = leftRect.right;
            middleRect.right = rightRect.left;
            middleRect.bottom = bottomRect.top;
        } else {
            leftRect.left = this.padding;
            leftRect.right = leftRect.left + margin;
            rightRect.left = this.drawRect.right - margin;

            bottomRect.top = this.drawRect.bottom;

            bottomRect.left = leftRect.right;
            bottomRect.right = this.drawRect.right;
            if (this.screenType == 2) {
                middleRect.top = QuoteFormat.paintHeight(paint);
            } else {
                middleRect.top = margin;
                rightRect.left = this.drawRect.right - margin;
            }
            middleRect.left = leftRect.right;
            middleRect.right = rightRect.left;
            middleRect.bottom = bottomRect.top;
        }
        // Both chart views receive the same regions so their grids line up; the index view gets
        // only the plot area.
        this.waterLineView.setRects(leftRect, rightRect, middleRect, bottomRect);
        this.timeImageView.setRects(leftRect, rightRect, middleRect, bottomRect);
        this.indexView.setImageRect(middleRect);
    }

    public void setIndexEnabled(boolean enabled) {
        this.indexEnabled = enabled;
    }

    public void setTradeEnabled(boolean enabled) {
        this.tradeEnabled = enabled;
    }

    /**
     * Returns the cached rect when one exists. Otherwise it estimates a size from the screen,
     * orientation, draw type and flags, uses that estimate to size the container and outer layout,
     * then builds the final rect from the chart view's own image size.
     */
    private Rect computeDrawRect(Paint paint, int drawType) {
        int height;
        int width;
        if (this.drawRect == null) {
            if (this.displayMetrics == null && this.context != null) {
                this.displayMetrics = this.context.getResources().getDisplayMetrics();
            }
            // Portrait default: 260dp tall and the full view width.
            height = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 260.0F);
            width = this.viewWidth;
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (this.screenType == 2) {
                //横屏状态
                height = this.context.getResources().getDisplayMetrics().heightPixels;
                width = this.context.getResources().getDisplayMetrics().widthPixels;
                // In landscape, left is 50dp and is subtracted from the height below, together
                // with the top info height.
                left = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 50.0F);
                top = this.context.getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);

                // Width trim order: first-run types other than 1 lose only 5dp; otherwise a hidden
                // top bar or type 1 loses 106dp plus 5dp; remaining non-minute types lose 5dp and
                // minute types keep the full width.
                if (IndicatorSettings.firstRun && drawType != 1) {
                    right = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 5.0F);
                    width = width - right;

                } else if (shouldHideTopBar(drawType)) {

                    width -= (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 106.0F);
                    right = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 5.0F);
                    width -= right;

                } else {
                    if (drawType == 1) {
                        width -= (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 106.0F);
                        right = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 5.0F);
                        width -= right;

                    } else {
                        if (!KlineType.isMinuteType(stockCode)) {
                            right = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 5.0F);
                            width = width - right;
                        }

                    }
                }

                // Minute charts give up a further 30dp of height; bottom is still 0 at this point.
                if (KlineType.isMinuteType(stockCode)) {// 分时
                    height = height - left - top - bottom - (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 30.0F);
                } else {
                    height = height - left - bottom - top;
                }

                // A right-side panel takes another 111dp of width.
                if (hasRightPanel) { // Is there a panel on right?
                    this.drawRect = new Rect(0, 0, width - (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 111.0F), height);
                } else {
                    this.drawRect = new Rect(0, 0, width, height);
                }

            } else {
                //竖屏状态
                left = (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 5.0F);
                // shouldHideTopBar() already requires firstRun to be false and drawType other than
                // 1, so the 100dp cut happens only in that case.
                if (!IndicatorSettings.firstRun || drawType == 1) {
                    if (shouldHideTopBar(drawType)) {
                        width -= (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 100.0F);
                    }
                }

                // Minute charts start at x 0; the others are shifted right by 5dp.
                if (KlineType.isMinuteType(stockCode)) {
                    this.drawRect = new Rect(0, 0, width, height);
                } else {
                    this.drawRect = new Rect(left, 0, width, height);
                }


            }
            // The estimate only sizes the container and the outer layout, and the layout always
            // takes the full screen width.
            this.container.getLayoutParams().height = this.drawRect.height();
            this.container.getLayoutParams().width = this.drawRect.width();
            this.layout.getLayoutParams().height = this.drawRect.height();
            this.layout.getLayoutParams().width = this.context.getResources().getDisplayMetrics().widthPixels;
            // From here the rect is rebuilt from the chart view's image size, with one padding
            // taken off the height; without the view, the estimate above is reused.
            if (this.timeImageView != null) {
                height = this.timeImageView.getImageHeight() - this.padding;
                width = this.timeImageView.getImageWidth();
            }
            // A height of 150 or less counts as not yet measured and falls back to 280dp; a width
            // of 0 or less falls back to viewWidth.
            if (height <= 150) {
                height = (int) Math.ceil(this.displayMetrics.density * 280.0F);
            }
            if (width <= 0) {
                width = this.viewWidth;
            }
            // Example: a 1080 by 600 image with padding 15 gives Rect(15, 0, 1080, 585), which the
            // one-pixel inset turns into (16, 1, 1079, 584).
            this.drawRect = new Rect(this.padding, 0, width, height);
            this.drawRect.inset(1, 1);
        }
        return this.drawRect;
    }

    /**
     * Two series are the same quote when both exist and share inner code and session type. An
     * empty first series against a non-empty second is never the same, so the first real data for
     * an instrument triggers a full re-layout; the reverse case is not checked.
     */
    public static boolean isSameQuote(IntradaySeries q1, IntradaySeries q2) {
        if (q1 == null || q2 == null) {
            return false;
        }
        if (q1.size() == 0 && q2.size() != 0) {
            return false;
        }
        if (q1.getInnerCode().equals(q2.getInnerCode()) && q1.getSessionType() == q2.getSessionType()) {
            return true;
        }
        return false;
    }

    public static QuoteChartController newInstance() {
        return new QuoteChartController();
    }

    /**
     * Does nothing when no quote is loaded; otherwise it also drops the layout cache and clears
     * the water-line view, unlike clearSelection().
     */
    private void clearQuote() {
        if (this.quoteData != null) {
            this.quoteData = null;
            this.drawRect = null;
            this.waterLineView.clear();
            this.timeImageView.resetState();
        }
    }

    /**
     * Stores the size and pushes it to each view that is already bound.
     */
    private void applyTextSize(int textSize) {
        this.textSize = textSize;
        if (this.waterLineView != null) {
            this.waterLineView.setTextSize(textSize);
        }
        if (this.timeImageView != null) {
            this.timeImageView.setTextSize(this.textSize);
        }
        if (this.indexView != null) {
            this.indexView.setTextSize(this.textSize);
        }
    }

    /**
     * Null input is ignored. quoteData is assigned before refreshChart() because that method reads
     * it.
     */
    public void setQuote(IntradaySeries quote) {
        if (quote == null) {
            return;
        }
        boolean isSameQuote = false;
        if (this.quoteData != null && isSameQuote(this.quoteData, quote)) {
            isSameQuote = true;
        }
        if (!isSameQuote) {
            // Only a new instrument resets the views and the layout.
            clearQuote();
        }
        this.quoteData = quote;
        if (isSameQuote) {
            refreshChart(true);
        } else {
            refreshChart(false);
        }
    }

    /**
     * The view must sit in a FrameLayout because its params are cast; the left, right and bottom
     * margins are set to zero.
     */
    public void setTopMargin(ImageView imageView, float dp) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.setMargins(0, DisplayUtil.dpToPx(dp), 0, 0);
        imageView.setLayoutParams(params);
    }

    /**
     * 横竖屏
     *
     * @param screenType 1竖屏 2横屏
     */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    //是否显示头部信息的view
    public void updateVisibility(View view, int drawType) {
        // Types 0, 18, 22 and 23 always hide the header; other types show it only in landscape.
        if (drawType == 0 || drawType == 18 || drawType == 22 || drawType == 23) {
            //这些类型不需要显示头部view
            view.setVisibility(View.GONE);
        } else {
            //其他类型 横屏时显示头部view 竖屏时不显示
            if (screenType == 2) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the chart views, the quote info, the k-line and the stock code.
     */
    public void bind(RelativeLayout layout, FrameLayout container, QuoteInfo quoteInfo, KLineData kline, TimeImageView imgView, WaterLineView waterview, IndexView indexView, String code) {
        // Must run before init(), setQuote() and the refresh methods, which dereference these
        // views. It also wires the index view and k-line into the time view.
        this.timeImageView = imgView;
        this.waterLineView = waterview;
        this.indexView = indexView;
        this.layout = layout;
        this.container = container;
        indexView.setQuoteInfo(quoteInfo);
        this.stockCode = code;

        imgView.setQuoteIndexLine(indexView);
        imgView.setQuoteKLine(kline);
        imgView.setDrawTarget(2);
    }


    //股票数据更新的时候
    public void onQuoteUpdate(IntradaySeries quote, String code, int drawType) {
        if (quote == null) return;
        // A null code accepts any series; a different code means the update belongs to another
        // stock and is dropped.
        if ((code != null) && !code.equals(quote.getInnerCode())) {
            return;
        }

        // An empty series clears the chart instead of being drawn.
        if (quote.size() == 0) {
            clearSelection();
        } else {
            //无论是什么样的屏竖屏还是横屏都更新值
            setQuote(quote);
        }
    }

    public void reset(int drawType, Context context) {
        // Clears the current data, drops the layout cache so init() measures again, and turns off
        // the index line before redrawing.
        clearSelection();
        this.drawRect = null;
        init(drawType, context);
        this.timeImageView.setDrawIndexLine(false);
        this.timeImageView.invalidate();
    }

    public boolean shouldHideTopBar(int drawType) {
        // True only when firstRun is false, drawType is not 1, and the stock is a special type,
        // both index and k-line are enabled, or trade is enabled.
        return ((KlineType.isSpecialType(stockCode) || (indexEnabled && klineEnabled) || (tradeEnabled)) && (drawType != 1) && (!IndicatorSettings.firstRun));
    }

    public void clearSelection() {//清除之前投资详情数据

        // Runs only when a quote is loaded. It keeps the layout cache and the water-line view, and
        // because quoteData becomes null, the next setQuote() with any series does a full refresh.
        if (this.quoteData != null) {
            this.quoteData = null;
            this.timeImageView.resetState();//清除上个股票的绘制点
            this.timeImageView.invalidate();
            this.indexView.reset();// 清除右上角 信息栏
        }
    }

    public void toggleExpand(int drawType) {//点击全屏按钮的时候
        // firstRun is static, so the toggle affects every controller. The icon comes from
        // updateToggleIcon(), which must have run first. Layout is requested now, and the chart is
        // rebuilt 200ms later.
        if (IndicatorSettings.firstRun) {
            IndicatorSettings.firstRun = false;
            this.closeIcon.setImageResource(R.mipmap.base_market_quote_close);

        } else {
            IndicatorSettings.firstRun = true;
            this.closeIcon.setImageResource(R.mipmap.base_market_quote_expand);

        }

        requestLayoutAll();
        postRefresh(drawType);
    }

    public int getChartHeight() {
        // A fixed 326dp rounded up, e.g. 897 pixels at density 2.75.
        return (int) Math.ceil(DisplayUtil.getDisplayMetrics().density * 326.0F);
    }

    public void updateToggleIcon(ImageView closeIcon, int drawType, String code) {
        // The icon is shown only for draw types 0, 18 and 22 when the stock is special, index and
        // k-line are both on, or trade is on; a hidden icon returns early without a relayout. The
        // image follows firstRun: expand while it is true, close otherwise.
        this.closeIcon = closeIcon;

        if ((KlineType.isSpecialType(code) || (indexEnabled && klineEnabled) || isTradeEnabled()) && (drawType == 0 || drawType == 18 || drawType == 22)) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
            return;
        }
        if (IndicatorSettings.firstRun) {
            closeIcon.setImageResource(R.mipmap.base_market_quote_expand);
        } else {
            closeIcon.setImageResource(R.mipmap.base_market_quote_close);
        }
        requestLayoutAll();
        postRefresh(drawType);
    }


    public void init(int drawType, Context context) {
        // Does not clear drawRect, so a cached rect is reused unless the caller nulled it first.
        // Any exception, such as one from views not yet bound, is printed and swallowed, and the
        // fields set before it stay set.
        try {
            this.context = context;
            this.displayMetrics = context.getResources().getDisplayMetrics();
            this.viewWidth = this.displayMetrics.widthPixels;
            this.padding = (int) Math.ceil(this.displayMetrics.density * 5.0F);
            // The incoming type is mapped before any view or the layout sees it.
            drawType = QuoteTypeMapper.toDrawType(drawType);
            this.waterLineView.setDrawType(drawType);
            this.timeImageView.setIsShowAverageLine(true);
            applyTextSize(context.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info));
            layoutViews(drawType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public boolean isKlineEnabled() {
        return klineEnabled;
    }

    public boolean isIndexEnabled() {
        return indexEnabled;
    }

    public boolean isTradeEnabled() {
        return tradeEnabled;
    }


    public void requestLayoutAll() {
        //重新布局各个子View
        if (this.timeImageView != null) {
            this.timeImageView.requestLayout();
        }
        if (this.waterLineView != null) {
            this.waterLineView.requestLayout();
        }
        if (this.indexView != null)
            this.indexView.requestLayout();
    }

    public void resetFlags() {
        this.indexEnabled = false;
        this.klineEnabled = true;
        this.tradeEnabled = false;
    }


    /**
     * Static and bound to the main looper, so every controller posts to the same UI-thread queue.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void postRefresh(final int drawtype) {
        // After 200ms on the UI thread, this rebuilds the layout and redraws with whatever
        // quoteData holds when it runs, not when it was posted. The task keeps a reference to this
        // controller until then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawRect = null;
                QuoteChartController.this.init(drawtype, context);
                timeImageView.setData(quoteData, false);
                timeImageView.setDrawIndexLine(false);
                timeImageView.invalidate();
                waterLineView.invalidate();
            }
        }, 200);
    }

    public void setupWithQuote(int drawType, IntradaySeries quote, Context context) {
        // The series goes straight to the chart view and is not stored in quoteData, so later
        // setQuote() calls compare against the previous quoteData, not this series.
        drawRect = null;
        init(drawType, context);
        timeImageView.setDrawIndexLine(false);
        timeImageView.setData(quote, false);
        timeImageView.invalidate();
    }

    public void setKlineEnabled(boolean klineEnabled) {
        this.klineEnabled = klineEnabled;
    }
}
