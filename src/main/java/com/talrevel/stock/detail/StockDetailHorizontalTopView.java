/*
 * Shows a stock quote header, with name, code, price figures and daily statistics, in a
 * ConstraintLayout built from an inflated layout. Every constructor runs init, which inflates the
 * layout into this view and caches the child views. bindData then fills them from an IEntityData,
 * clearData resets them to placeholders, and updateColors rewrites price, change, volume, low and
 * turnover from a QuoteConfig. Taps on the name area and the close button pass through onClick to
 * an optional TopViewClickListener, which receives the name view and its two divider views.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.quote.QuoteConfig;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.TextViewHelper;

import java.math.BigDecimal;

public class StockDetailHorizontalTopView extends ConstraintLayout implements View.OnClickListener {

    private TextView stockNameView;  // 股票名称
    private TextView stockCodeView;  // 股票代码
    private TextView newPriceView;  // 最新价
    private TextView upDownView;  // 涨跌额
    private TextView upDownRateView;  // 涨跌幅
    private TextView openPriceTitleView;   // 开盘标题
    private TextView openPriceView;  // 开盘价
    private TextView highPriceTitleView;   // 最高标题
    private TextView highPriceView;  // 最高价
    private TextView volTitleView;  // 总量标题
    private TextView volView;  // 总量
    private TextView lowPriceTitleView;  // 最低标题
    private TextView lowPriceView;  // 最低价
    private TextView hsTitleView;  // 换手标题
    private TextView hsView;  // 换手
    private TextView amplitudeTitleView;   // 振幅标题
    private TextView amplitudeView; // 振幅
    private ImageView quoteCloseBtn;


    /**
     * Divider views beside and under the stock name; they go to the click listener and to
     * BitmapRotateUtil together with the name view.
     */
    private View stockNameRightLine;
    private View stockNameBottomLine;
    private LinearLayout stockNameLayout;

    /**
     * Null until setTopViewClickListener is called; taps are ignored while it is null.
     */
    private TopViewClickListener topViewClickListener;

    public StockDetailHorizontalTopView(Context context) {
        super(context);
        init(context);
    }

    public StockDetailHorizontalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StockDetailHorizontalTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // attachToRoot true makes the inflated children part of this view, so the findView calls
        // below search them directly. A missing id leaves its field null, which fails on first
        // use, at the setOnClickListener calls for the name layout and close button; a child of
        // the wrong type fails with ClassCastException where the result is assigned.
        LayoutInflater.from(context).inflate(R.layout.layout_period_and_kline_top_new, this, true);
        stockNameView = findView(R.id.hStockName);
        stockNameLayout = findView(R.id.stockNameLayout);
        stockCodeView = findView(R.id.hStockCode);
        stockNameRightLine = findView(R.id.hStockName_right_line);
        stockNameBottomLine = findView(R.id.hStockName_bottom_line);
        newPriceView = findView(R.id.hNewPrice);
        upDownView = findView(R.id.hUpDown);
        upDownRateView = findView(R.id.hUpDownRate);


        openPriceTitleView = findView(R.id.hOpenPriceTitle);
        openPriceView = findView(R.id.hOpenPrice);
        highPriceTitleView = findView(R.id.hHighPriceTitle);
        highPriceView = findView(R.id.hHighPrice);



        volTitleView = findView(R.id.hVolTitle);
        volView = findView(R.id.hVol);
        lowPriceTitleView = findView(R.id.hLowPriceTitle);
        lowPriceView = findView(R.id.hLowPrice);

        hsTitleView = findView(R.id.hHsTitle);
        hsView = findView(R.id.hHs);
        amplitudeTitleView = findView(R.id.hAmplitudeTitle);
        amplitudeView = findView(R.id.hAmplitude);

        quoteCloseBtn = findView(R.id.hQuoteCloseBtn);

        stockNameLayout.setOnClickListener(this);
        quoteCloseBtn.setOnClickListener(this);
    }


    /**
     * Adds nothing to the superclass; every lookup already happened in init during construction.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs only when quoteHead is non-null, its markUp is non-empty and the price view already
     * shows text, so it does nothing before bindData has filled the price. When it runs, config
     * must be non-null and the values come from config, not quoteHead: price and change are
     * colored by getRise, the rate by getMarkUp. Open, high and amplitude keep what bindData
     * wrote.
     */
    public void updateColors(IEntityData quoteHead ,QuoteConfig config){
        if (quoteHead != null && !StringUtils.isEmpty(quoteHead.markUp()) && !StringUtils.isEmpty(newPriceView.getText().toString())){
            newPriceView.setTextColor(ColorUtil.getColor(config.getRise()));
            upDownView.setTextColor(ColorUtil.getColor(config.getRise()));
            upDownRateView.setTextColor(ColorUtil.getColor(config.getMarkUp()));


            TextViewHelper.setNewPrice(newPriceView,ColorUtil.formatPrice(config.getNewPrice()));
            TextViewHelper.setUpDown(upDownView,ColorUtil.formatValue(config.getRise()));
            TextViewHelper.setUpDownRate(upDownRateView,ColorUtil.formatValue(config.getMarkUp()));

            TextViewHelper.setVolume(volView,ColorUtil.formatPrice(config.getVolume()));
            TextViewHelper.setLowPrice(lowPriceView,ColorUtil.formatPrice(config.getLowPrice()));
            TextViewHelper.setTurnover(hsView,config.getMarkUp());
        }
    }

    public void bindData(IEntityData quoteHead){
        // A null quote leaves whatever was shown before; clearData is the way to blank the view.
        if (quoteHead == null) return;
        // The price is colored from markUp while the change amount is colored from rise.
        newPriceView.setTextColor(ColorUtil.getColor(quoteHead.markUp()));
        newPriceView.setText(ColorUtil.formatPrice(quoteHead.newPrice()));
        upDownView.setTextColor(ColorUtil.getColor(quoteHead.rise()));
        upDownView.setText(ColorUtil.formatValue(quoteHead.rise()));

        String upDwonRate = quoteHead.markUp();
        upDownRateView.setTextColor(ColorUtil.getColor(upDwonRate));
        upDownRateView.setText(ColorUtil.formatValue(upDwonRate));
        // A rate string over nine characters, such as "-123.45678" with ten, drops the font to 12;
        // setTextSize without a unit uses sp.
        if(null != upDwonRate && upDwonRate.length()>9){
            upDownRateView .setTextSize(12);
        }

        String openPrice = quoteHead.openPrice();
        openPriceView.setText(ColorUtil.formatPrice(openPrice));


        volView.setText(ColorUtil.formatPrice(quoteHead.totalVol()));
        highPriceView.setText(ColorUtil.formatPrice(quoteHead.highPrice()));
        lowPriceView.setText(ColorUtil.formatPrice(quoteHead.lowPrice()));

        hsView.setText(ColorUtil.formatValue(quoteHead.markUp()));
        hsView.setTextColor(ColorUtil.getColor(upDwonRate));
//振幅
        amplitudeView.setText(ColorUtil.formatRate(amplitude(quoteHead), false));

        //股票名称 所属板块
        MarketTypeResolver.setStockName(quoteHead.stockName(), stockNameView);
        //股票code 板块code
        stockCodeView.setText(quoteHead.stockCode());


        // For a plate market the plate's name and code replace the stock name and code set just
        // above, so this branch must stay after those defaults to override them.
        if (MarketTypeResolver.isPlateMarket(quoteHead.stockMarkt())){
            MarketTypeResolver.setStockName(quoteHead.platename(), stockNameView);
            stockCodeView.setText(quoteHead.platecode());
        }

    }


    /** 振幅: (最高 - 最低) / 昨收 in percent, or null when one of the prices is missing or not a number. */
    private static String amplitude(IEntityData quoteHead) {
        try {
            // Multiplying by 100 before dividing makes the four-decimal rounding apply to the
            // percentage. Example: high 10.50, low 9.90, last close 10.00 gives 0.60 × 100 =
            // 60.00, divided by 10.00 at scale 4 = "6.0000". A last close of zero throws
            // ArithmeticException and, like a null or non-numeric price, ends in the null return.
            return new BigDecimal(quoteHead.highPrice()).subtract(new BigDecimal(quoteHead.lowPrice()))
                    .multiply(BigDecimal.valueOf(100))
                    .divide(new BigDecimal(quoteHead.lastClosePriceStr()), 4, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Sets every value view to what ColorUtil gives for an empty string and the name to "--", so a
     * view reused for another stock shows no figures from the previous one.
     */
    public void clearData() {
        newPriceView.setTextColor(ColorUtil.getColor(""));
        newPriceView.setText(ColorUtil.formatPrice(""));
        upDownView.setTextColor(ColorUtil.getColor(""));
        upDownView.setText(ColorUtil.formatValue(""));

        String upDwonRate = "";
        upDownRateView.setTextColor(ColorUtil.getColor(""));
        upDownRateView.setText(ColorUtil.formatValue(""));


        openPriceView.setText(ColorUtil.formatPrice(""));
        volView.setText(ColorUtil.formatPrice(""));
        highPriceView.setText(ColorUtil.formatPrice(""));
        lowPriceView.setText(ColorUtil.formatPrice(""));
        hsView.setText(ColorUtil.formatValue(""));
        hsView.setTextColor(ColorUtil.getColor(upDwonRate));
        amplitudeView.setText(ColorUtil.formatValue(""));


        //股票名称 所属板块
        stockNameView.setText("--");
        //股票code 板块code
        stockCodeView.setText("");

    }


    /**
     * Unchecked generic cast: the target type is taken from the assignment, so each caller decides
     * what the view is cast to.
     */
    private <TT> TT findView(int id) {
        return (TT) findViewById(id);
    }

    /**
     * Both branches pass the same three views; only the callback differs. Any other view id, or a
     * null listener, makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.stockNameLayout){
            if(topViewClickListener != null){
                topViewClickListener.onStockNameClick(
                        stockNameView,stockNameRightLine,stockNameBottomLine
                );
            }
        }else if(v.getId() == R.id.hQuoteCloseBtn){
            if(topViewClickListener != null){
                topViewClickListener.onQuoteCloseClick(
                        stockNameView,stockNameRightLine,stockNameBottomLine
                );
            }
        }
    }

    /**
     * Implemented by the owner to react to the two taps; the name text and both divider views are
     * passed in, so the owner does not need access to this class's private fields.
     */
    protected interface TopViewClickListener{
        void onStockNameClick(
                TextView stockNameTxt,
                View stockNameRight,
                View stockNameBottom
        );
        void onQuoteCloseClick(
                TextView stockNameTxt,
                View stockNameRight,
                View stockNameBottom
        );
    }
    public void setTopViewClickListener(
            TopViewClickListener topViewClickListener
    ){
        this.topViewClickListener = topViewClickListener;
    }

    /**
     * Only whether adapter is null reaches BitmapRotateUtil, together with the fixed 1 and the
     * three name views; the adapter's contents are not used.
     */
    public void setStockNameLayoutView(AcrossStockListAdapter adapter){
        BitmapRotateUtil.updateStockNameLayout(
                1,
                stockNameView,
                stockNameRightLine,
                stockNameBottomLine,
                adapter == null
        );
    }

    /**
     * A disabled view does not pass taps to its click listener, so false stops name taps from
     * reaching onClick and thus onStockNameClick.
     */
    public void setStockNameLayoutClickable(boolean clickable){
        stockNameLayout.setEnabled(clickable);
    }
}
