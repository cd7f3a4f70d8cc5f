/*
 * Builds a floating quote panel and places it above an anchor view. It is filled from an
 * IEntityData, which supplies the price precision and the last close, and an IElementData, which
 * supplies one data point's prices, volume, turnover, average and timestamp. setAnchors must run
 * before the panel is first shown, because positionTouchLayout reads the anchor and sibling views
 * it stores. bindQuoteData first formats the values, then calls showTouchPanel, which picks the
 * portrait or landscape layout through setChangeView and places the panel if it was hidden, and
 * finally writes each row's text and color. Tapping the panel hides it and notifies the
 * OnTouchClickListener.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.DensityUtil2;

public class QuoteDetailsFloatingWindowView extends LinearLayout {

    ConstraintLayout touchLayout;
    LinearLayout touchInfoLayout;
    LinearLayout touchTwoLayout;
    /**
     * Clickable. The layout methods set its orientation, and its visibility decides whether the
     * landscape layout shows placeholderImage.
     */
    CangweiProgressBar cangweiProgressBar;

    View placeholderTop;
    ImageView placeholderImage;

    private TextView touchTime, priceTitle, priceText, averagePriceTitle, averagePriceText, upDownRateTitle, upDownRateText,
            preClosePxTitle, preClosePxText, minimumPriceTitle, minimumPriceText, turnoverTitle, turnoverText;

    private Context context;

    /**
     * Set by setAnchors. positionTouchLayout dereferences anchorView and siblingView without null
     * checks, while hkvipTipView may be null.
     */
    private View anchorView;
    private View siblingView;
    private TextView hkvipTipView;

    /**
     * Pixels subtracted from the anchor's screen y: 80 dp in portrait and 38 dp in landscape, set
     * only when the layout mode changes.
     */
    private int headerHeight;

    private int windowY;


    /**
     * 滚动条的滑动距离
     */
    private int scrollSlideY;


    /**
     * Both are captured in setAnchors and subtracted from the anchor's y; anchorOffset is used
     * only in portrait.
     */
    private int anchorTopMargin;
    private int anchorOffset;

    private int screenWidth;

    /**
     * When true, tapping cangweiProgressBar opens nothing; the value is also forwarded to the bar.
     */
    private boolean dkRight;

    public interface OnTouchClickListener {
        void onTouchClickListener();
    }

    private OnTouchClickListener touchClickListener;

    /**
     * context is stored after inflating. onFinishInflate reads it through applyPortraitLayout, and
     * it runs only once the view's own XML inflation has finished, after the constructor returns.
     */
    public QuoteDetailsFloatingWindowView(Context context) {
        super(context);
        inflateLayout(context);
        this.context = context;
    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        this.context = context;
    }

    public QuoteDetailsFloatingWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        this.context = context;
    }


    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout itself.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.quotes_floating_window_layout, this, true);
    }

    /**
     * Looks up every child once and applies the first layout. Until this runs touchLayout is null,
     * and showTouchPanel returns at once.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        touchLayout = findView(R.id.k_line_touch_ctlayout);
        touchInfoLayout = findView(R.id.k_line_touch_llayout);
        touchLayout.setOnClickListener(clickListener);

        cangweiProgressBar = findView(R.id.verical_cangwei_img);
        cangweiProgressBar.setOnClickListener(clickListener);

        placeholderTop = findView(R.id.placeholder1);
        placeholderImage = findView(R.id.placeholder);

        touchTwoLayout = findView(R.id.touch_two_llayout);
        touchTime = findView(R.id.touch_time);
        priceTitle = findView(R.id.touch_price_title);
        priceText = findView(R.id.touch_price);
        averagePriceTitle = findView(R.id.touch_average_price_title);
        averagePriceText = findView(R.id.touch_average_price);
        upDownRateTitle = findView(R.id.touch_UpDownRate_title);
        upDownRateText = findView(R.id.touch_UpDownRate);
        preClosePxTitle = findView(R.id.touch_preclosepx_title);
        preClosePxText = findView(R.id.touch_preclosepx_txt);
        minimumPriceTitle = findView(R.id.touch_minimum_price_title);
        minimumPriceText = findView(R.id.touch_minimum_price);
        turnoverTitle = findView(R.id.touch_turnover_title);
        turnoverText = findView(R.id.touch_turnover);
        // changeViewMode starts at 0, so this first call always applies the portrait layout.
        setChangeView(MODE_PORTRAIT);
    }

    /**
     * The bar is updated only if onFinishInflate has already found it; the flag itself is always
     * stored for the click handler.
     */
    public void setDkRight(boolean dkRight) {
        this.dkRight = dkRight;
        if (cangweiProgressBar != null) {
            cangweiProgressBar.setDkRight(dkRight);
        }
    }

    public void setScrollViewSlideY(int slideY) {
        this.scrollSlideY = slideY;
    }

    /**
     * anchorView must already carry MarginLayoutParams, or the cast throws ClassCastException. Its
     * top margin and the screen width are read once here, so later margin changes are not picked
     * up.
     */
    public void setAnchors(int anchorOffset, View anchorView, View siblingView, TextView hkvipTipView) {
        this.anchorOffset = anchorOffset;
        this.anchorTopMargin = ((ViewGroup.MarginLayoutParams) anchorView.getLayoutParams()).topMargin;
        this.screenWidth = DensityUtil2.getScreenWidth(anchorView.getContext());
        this.anchorView = anchorView;
        this.siblingView = siblingView;
        this.hkvipTipView = hkvipTipView;
    }

    /**
     * When showing, the layout is switched first so that headerHeight matches the current
     * orientation before positioning. The position is computed only while the panel is hidden, so
     * repeated calls while it is visible do not move it. bMore is ignored when hiding.
     */
    public void showTouchPanel(boolean bShow, boolean bMore) {
        if (touchLayout == null) return;
        if (bShow) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                setChangeView(MODE_PORTRAIT);
            } else {
                setChangeView(MODE_LANDSCAPE);
            }
            if (bMore) {
                touchTwoLayout.setVisibility(VISIBLE);
            } else {
                touchTwoLayout.setVisibility(GONE);
            }
            if (touchLayout.getVisibility() != VISIBLE) {
                positionTouchLayout();
            }
        } else {
            touchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Worked example in portrait, taking headerHeight as 240: anchor y 900, anchorOffset 60, a
     * visible tip 40 high and top margin 20 give windowY 900 - 240 - 60 - 40 - 20 = 540. Landscape
     * subtracts scrollSlideY in place of anchorOffset and the tip height.
     */
    public void positionTouchLayout() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            windowY = y - headerHeight - anchorOffset - getHKVIPTipHeight() - anchorTopMargin;
        } else {
            windowY = y - headerHeight - scrollSlideY - anchorTopMargin;
        }
        // With siblingView hidden, the panel is pinned to x 0 instead of following the anchor's x.
        x = siblingView.getVisibility() != VISIBLE ? 0 : x;
        StringUtils.setViewLocation(touchLayout, x, windowY);
        touchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 for a null or non-visible tip, so only a shown tip pushes the panel upward.
     */
    private int getHKVIPTipHeight() {
        if (hkvipTipView != null && hkvipTipView.getVisibility() == VISIBLE) {
            return StringUtils.getViewHeight(hkvipTipView);
        }
        return 0;
    }

    private final int MODE_PORTRAIT = 1;
    private final int MODE_LANDSCAPE = 2;
    /**
     * Starts at 0, which matches neither mode constant.
     */
    private int changeViewMode;

    /**
     * Rebuilds constraints only when the mode actually changes, so each orientation switch costs
     * one rebuild.
     */
    private void setChangeView(int mode) {
        if (changeViewMode == mode) return;
        changeViewMode = mode;
        if (MODE_PORTRAIT == changeViewMode) {
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }
    }

    /**
     * Stacks the info vertically with the time row shown. Constraining both top and bottom to the
     * panel with zero margins centers touchInfoLayout vertically. The 9 dp end gone-margin applies
     * when its end target is GONE.
     */
    private void applyPortraitLayout() {
        touchInfoLayout.setOrientation(LinearLayout.VERTICAL);
        touchTime.setVisibility(View.VISIBLE);
        headerHeight = DensityUtil2.dp2px(80);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(touchLayout);
        constraintSet.connect(touchInfoLayout.getId(),ConstraintSet.TOP,touchLayout.getId(),ConstraintSet.TOP,DensityUtil2.dp2px(0));
        constraintSet.connect(touchInfoLayout.getId(),ConstraintSet.BOTTOM,touchLayout.getId(),ConstraintSet.BOTTOM,DensityUtil2.dp2px(0));
        constraintSet.setGoneMargin(touchInfoLayout.getId(),ConstraintSet.END,DensityUtil2.dp2px(9));
        constraintSet.applyTo(touchLayout);

        // SKIN_MODE 1 selects the night color; any other value uses C8.
        if (MyApplication.SKIN_MODE == 1) {
            touchLayout.setBackgroundColor(context.getResources().getColor(R.color.C8_night));

        } else {
            touchLayout.setBackgroundColor(context.getResources().getColor(R.color.C8));

        }

        // Portrait hides both placeholders whatever cangweiProgressBar's visibility is.
        placeholderImage.setVisibility(View.GONE);
        placeholderTop.setVisibility(View.GONE);

        cangweiProgressBar.setOreitation(MODE_PORTRAIT);
        cangweiProgressBar.invalidate();
    }

    /**
     * Puts the info in a single row without the time. It drops every earlier constraint on
     * touchInfoLayout and stretches it from the panel's start to cangweiProgressBar's start. If
     * the bar is GONE, the 9 dp gone-margin keeps the row off the panel's end.
     */
    private void applyLandscapeLayout() {
        touchInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        touchTime.setVisibility(View.GONE);
        headerHeight = DensityUtil2.dp2px(38);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(touchLayout);
        constraintSet.clear(touchInfoLayout.getId());
        constraintSet.constrainWidth(touchInfoLayout.getId(),ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainHeight(touchInfoLayout.getId(),ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(touchInfoLayout.getId(),ConstraintSet.START,touchLayout.getId(),ConstraintSet.START,0);
        constraintSet.connect(touchInfoLayout.getId(),ConstraintSet.TOP,touchLayout.getId(),ConstraintSet.TOP,0);
        constraintSet.connect(touchInfoLayout.getId(),ConstraintSet.END,cangweiProgressBar.getId(),ConstraintSet.START,0);
        constraintSet.setGoneMargin(touchInfoLayout.getId(),ConstraintSet.END,DensityUtil2.dp2px(9));
        constraintSet.applyTo(touchLayout);
        touchLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        // The placeholder image and the bar's landscape orientation are applied only while the bar
        // is visible.
        if (cangweiProgressBar.getVisibility() == View.VISIBLE) {
            placeholderImage.setVisibility(View.VISIBLE);
            cangweiProgressBar.setOreitation(MODE_LANDSCAPE);
            cangweiProgressBar.invalidate();
        } else {
            placeholderImage.setVisibility(View.GONE);
            placeholderTop.setVisibility(View.GONE);

        }
    }


    /**
     * Shared by the panel and the bar and dispatched by view id. Any exception is printed and
     * swallowed, so a failed tap changes nothing further.
     */
    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.k_line_touch_ctlayout) {
                    // Hides before notifying, so the callback already sees the panel gone.
                    showTouchPanel(false, false);
                    if (touchClickListener != null) {
                        touchClickListener.onTouchClickListener();
                    }
                } else if(id == R.id.verical_cangwei_img){
                    if (!dkRight){
                        StockNavigator.openPage(true,"41");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns with no change when touchIndexData is null. A null latestData, or a zero last close
     * used as a divisor, throws inside the try and is printed and swallowed. Because that happens
     * before showTouchPanel, the panel keeps its previous content. marketType 0, 18, 22 or 23
     * shows price, average, rate, turnover and volume; any other marketType shows open, high,
     * close, low, rate and amount.
     */
    public void bindQuoteData(IEntityData latestData, IElementData touchIndexData, int marketType, int tradeType, String levelTime) {
        if (touchIndexData == null) return;
        try {
            // The precision value handed to every formatPrice call.
            int pointNum = latestData.getPoint();

            if (marketType == 0
                    || marketType == 18
                    || marketType == 22
                    || marketType == 23) {
                long close = touchIndexData.getClose();
                long lastClose = latestData.lastClosePrice();
                long vol = touchIndexData.getVol();
                long difference = close - lastClose;
                // The int copy's sign decides the color of the price and rate rows.
                int differenceValue = (int) difference;
                long turnover = touchIndexData.getTurnover();

                String closeprice = ColorUtil.formatPrice(close, pointNum);
                ColorUtil.formatPrice(differenceValue, pointNum);
                // Percent change scaled by 1000. For example, close 1050 and last close 1000 give
                // 50 * 100 * 1000 / 1000 = 5000, that is 5%.
                long differenceRate = difference * 100 * 1000 / lastClose;
                String dayRateStr = ColorUtil.formatRate(differenceRate, true);
                // Unless keepsRawVolume(levelTime) is true, volume is divided by 100 plus a carry.
                // For example, 12345 becomes 123 + getRoundingCarry(1234).
                if (!MarketTypeResolver.keepsRawVolume(levelTime)) {
                    vol = vol / 100 + ColorUtil.getRoundingCarry(vol / 10);
                }
                String volStr = ColorUtil.formatAmount(vol);

                String turnoverStr = ColorUtil.formatAmount(turnover);

                // Called before any text is set. It also switches the layout and positions the
                // panel if it was hidden.
                showTouchPanel(true, true);

                //设置title名字
                priceTitle.setText("价");
                averagePriceTitle.setText("均");
                upDownRateTitle.setText("幅");
                // These rows hold unsigned amounts, so they get a fixed color per skin instead of
                // a sign color.
                if (MyApplication.SKIN_MODE == 1) {
                    preClosePxText.setTextColor(getResources().getColor(R.color.white));
                    minimumPriceText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    preClosePxText.setTextColor(context.getResources().getColor(R.color.C1));
                    minimumPriceText.setTextColor(context.getResources().getColor(R.color.C1));
                }
                // For levelTime "8", volume takes the first of these two rows and the second is
                // blanked. Otherwise turnover comes first and volume second.
                if (!"8".equals(levelTime)) {
                    preClosePxTitle.setText("额");
                    preClosePxText.setText(ColorUtil.formatDisplayText(turnoverStr));
                    minimumPriceTitle.setText("量");
                    minimumPriceText.setText(volStr);
                } else {
                    preClosePxTitle.setText("量");
                    preClosePxText.setText(volStr);
                    minimumPriceTitle.setText("");
                    minimumPriceText.setText("");
                }

                turnoverTitle.setText("");

                //设置数值
                long average = touchIndexData.getAverage();
                // A negative average skips formatting, leaving av empty and avRate 0.
                int avRate = 0;
                String av = "";
                if (average >= 0) {
                    // Unless keepsRawAverage(levelTime) is true, the average is divided by 10 and
                    // getRoundingCarry of the unscaled average is added.
                    if (!MarketTypeResolver.keepsRawAverage(levelTime)) {
                        average = average / 10 + ColorUtil.getRoundingCarry(average);
                    }
                    // The sign of the average minus the last close colors the average row inside
                    // setValueText.
                    avRate = (int) (average - lastClose);
                    av = ColorUtil.formatPrice(average, pointNum);
                }
                touchTime.setText(StringUtils.formatMinuteTime(touchIndexData.getTimestamp()));
                priceText.setText(ColorUtil.formatNumberText(closeprice));
                // setValueText may show "--" instead, depending on levelTime.
                setValueText(averagePriceText, ColorUtil.formatDisplayText(av), avRate, levelTime);
                upDownRateText.setText(ColorUtil.formatDisplayText(dayRateStr));
                priceText.setTextColor(ColorUtil.getValueColor(differenceValue));
                upDownRateText.setTextColor(ColorUtil.getValueColor(differenceValue));
                turnoverText.setText("");

            } else {
                // Every difference in this branch is taken against this data point's own preClose,
                // not the latestData last close.
                long high = touchIndexData.getHigh();
                long close = touchIndexData.getClose();
                latestData.lastClosePrice();
                long open = touchIndexData.getOpen();
                long low = touchIndexData.getLow();
                long pclose = touchIndexData.getPreClose();
                long vol = touchIndexData.getVol();
                long amount = touchIndexData.getTurnover();

                long uplow = (close - pclose);
                int uplowValue = (int) uplow;

                // Each of the open, high and low rows is colored by its own difference from
                // pclose.
                int opendif = (int) (open - pclose);
                int highdif = (int) (high - pclose);
                int lowdif = (int) (low - pclose);

                String highStr = ColorUtil.formatPrice(high, pointNum);
                String closeprice = ColorUtil.formatPrice(close, pointNum);
                String openStr = ColorUtil.formatPrice(open, pointNum);
                String lowStr = ColorUtil.formatPrice(low, pointNum);
                ColorUtil.formatPrice(uplowValue, pointNum);
                ColorUtil.formatPrice(pclose, pointNum);

                // Same scaling by 1000 as above, but divided by pclose; a zero pclose throws
                // before anything is shown.
                long chgRate = uplow * 100 * 1000 / pclose;
                String dayRateStr = ColorUtil.formatRate(chgRate, true);

                if (!MarketTypeResolver.keepsRawVolume(levelTime)) {
                    vol = vol / 100 + ColorUtil.getRoundingCarry(vol / 10);
                }
                ColorUtil.formatVolume(vol);

                String amountStr = ColorUtil.formatAmount(amount);


                // Orientation decides which row shows which value. The titles are rewritten on
                // every call, so the two mappings can alternate safely.
                int ori = getResources().getConfiguration().orientation;
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait mapping: price row open, average row high, rate row rate, preClose
                    // row close, minimum row low, turnover row amount.
                    showTouchPanel(true, true);

                    //设置title名字
                    priceTitle.setText("开");
                    averagePriceTitle.setText("高");
                    upDownRateTitle.setText("幅");
                    preClosePxTitle.setText("收");
                    minimumPriceTitle.setText("低");
                    turnoverTitle.setText("额");

                    // Special trade types show date and time; all others show only the date.
                    if (isSpecialMarketType(tradeType)) {
                        touchTime.setText(StringUtils.formatDateTime(touchIndexData.getTimestamp()));
                    } else {
                        touchTime.setText(StringUtils.formatDate(touchIndexData.getTimestamp()));
                    }

                    //设置数值
                    priceText.setTextColor(ColorUtil.getValueColor(opendif));
                    priceText.setText(ColorUtil.formatNumberText(openStr));

                    averagePriceText.setTextColor(ColorUtil.getValueColor(highdif));
                    averagePriceText.setText(ColorUtil.formatDisplayText("" + highStr));

                    // The rate row's color comes from the formatted rate string, not from a
                    // numeric difference.
                    upDownRateText.setTextColor(ColorUtil.getRateColor(dayRateStr));
                    upDownRateText.setText(ColorUtil.formatDisplayText(dayRateStr));

                    preClosePxText.setText(ColorUtil.formatNumberText(closeprice));
                    preClosePxText.setTextColor(ColorUtil.getValueColor(uplowValue));

                    minimumPriceText.setTextColor(ColorUtil.getValueColor(lowdif));
                    minimumPriceText.setText(ColorUtil.formatNumberText(lowStr));

                    turnoverText.setText(ColorUtil.formatDisplayText(amountStr));
                    // Amount is unsigned, so it gets the fixed skin color.
                    if (MyApplication.SKIN_MODE == 1) {
                        turnoverText.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        turnoverText.setTextColor(getResources().getColor(R.color.C1));
                    }
                } else {
                    // Landscape mapping: price row open, average row close, rate row high,
                    // preClose row low, minimum row rate, turnover row amount.
                    showTouchPanel(true, true);

                    //设置title名字
                    priceTitle.setText("开");
                    averagePriceTitle.setText("收");
                    upDownRateTitle.setText("高");
                    preClosePxTitle.setText("低");
                    minimumPriceTitle.setText("幅");
                    turnoverTitle.setText("额");

                    if (isSpecialMarketType(tradeType)) {
                        touchTime.setText(StringUtils.formatDateTime(touchIndexData.getTimestamp()));
                    } else {
                        touchTime.setText(StringUtils.formatDate(touchIndexData.getTimestamp()));
                    }

                    //设置数值
                    priceText.setTextColor(ColorUtil.getValueColor(opendif));
                    priceText.setText(ColorUtil.formatNumberText(openStr));

                    upDownRateText.setTextColor(ColorUtil.getValueColor(highdif));
                    upDownRateText.setText(ColorUtil.formatDisplayText("" + highStr));

                    minimumPriceText.setTextColor(ColorUtil.getRateColor(dayRateStr));
                    minimumPriceText.setText(ColorUtil.formatDisplayText(dayRateStr));

                    averagePriceText.setText(ColorUtil.formatNumberText(closeprice));
                    averagePriceText.setTextColor(ColorUtil.getValueColor(uplowValue));

                    preClosePxText.setTextColor(ColorUtil.getValueColor(lowdif));
                    preClosePxText.setText(ColorUtil.formatNumberText(lowStr));

                    turnoverText.setText(ColorUtil.formatDisplayText(amountStr));
                    if (MyApplication.SKIN_MODE == 1) {
                        turnoverText.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        turnoverText.setTextColor(getResources().getColor(R.color.C1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for tradeType 453 through 457 inclusive; bindQuoteData uses it to choose
     * formatDateTime over formatDate.
     */
    public boolean isSpecialMarketType(int tradeType) {
        return tradeType == 453 ||
                tradeType == 454 ||
                tradeType == 455 ||
                tradeType == 456 ||
                tradeType == 457;
    }


    /**
     * For levelTime "6" or "8", shows "--" and leaves the text color unchanged. Otherwise it sets
     * the value and a color from the sign of num through getValueColor.
     */
    public void setValueText(TextView textview, String value, int num, String levelTime) {
        if ("6".equals(levelTime) || "8".equals(levelTime)) {
            textview.setText("--");
        } else {
            textview.setText(value);
            textview.setTextColor(ColorUtil.getValueColor(num));
        }
    }

    public void hideTouchPanel() {
        showTouchPanel(false, false);
    }

    /**
     * Holds a single listener that replaces any earlier one; null stops the notifications.
     */
    public void setFWVOnCLickListener(OnTouchClickListener l) {
        touchClickListener = l;
    }

    /**
     * Unchecked cast: a wrong target type throws ClassCastException at the caller's assignment,
     * and a missing id yields null.
     */
    public <TT> TT findView(int id) {
        return (TT) findViewById(id);
    }
}
