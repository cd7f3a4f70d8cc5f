/*
 * Shows a stock's quote header: the current price with its change and rate, open, previous close,
 * high and low, plus a grid of title and value cells. The request id and stock mark pick what that
 * grid shows. Callers set a RequestContext with setRequestContext, send full snapshots to
 * updateQuote and send price ticks between snapshots to updateRealtimeQuote. updateQuote writes a
 * default fill, lets updateTypeLabels relabel and overwrite cells for the matching case, resizes
 * values to fit and applies suspension text last. Child views are found in onFinishInflate, and
 * clicks and expansion updates go to listeners and to the arrow's rotation.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.data.MarketUtils;
import com.teldavan.library.data.quote.realtime.RealtimeQuote;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.utils.QuoteFormatter;
import com.teldavan.library.utils.StringUtil;
import com.teldavan.library.utils.TextViewUtils;
import com.teldavan.library.widgets.ExpandableLayouts;

import java.util.HashMap;
import java.util.Map;

/**
 * A LinearLayout that inflates its own content in each constructor; the stock mark and request id
 * it holds decide which case updateTypeLabels applies on each snapshot.
 */
public class QuoteDetailsTopInfoView extends LinearLayout {

    /**
     * Used to load the price flash animation; it is assigned after initView, which therefore works
     * from its constructor argument instead.
     */
    private Context context;

    /**
     * Price used for change detection in updateQuote; it is set from the first snapshot and moved
     * forward only when a realtime mark's price changes, so a non-realtime stock keeps its first
     * price here.
     */
    private String lastNewPrice;

    protected String stockCode;

    protected String stockName;

    /**
     * Starts as the context's mark and is replaced by each snapshot's non-empty mark; every mark
     * test in updateQuote, updateTypeLabels and updateRealtimeQuote reads this field.
     */
    protected String stockMark;

    protected String innerCode;

    /**
     * Read by updateTypeLabels for request ids 16 and 17 when a snapshot carries no mark of its
     * own, so setRequestContext must run before such a snapshot arrives.
     */
    protected RequestContext requestContext;

    private ATStockImageEntity stockEntity;

    // 添加对股票信息请求类型的记录，不同的请求类型对应不同的信息布局
    private int requestId;

    private LinearLayout topInfoLayout;

    private LinearLayout topUnfoldLayout;

    private ExpandableLayouts financingExpandable;

    private LinearLayout topDetailArrow;

    private RelativeLayout topAllInfoLayout;

    /**
     * Value cells; updateTypeLabels fills the same cell with different quantities per case, so
     * what a cell shows depends on the active case, not on its field name.
     */
    private TextView newPriceView, updownView, updownRateView, openPriceView, closePriceView;

    private TextView volView, turnoverView, hsValue, highPriceView, lowPriceView;

    private TextView sellValue, buyValue, stockTotalValueView, peValue, amplitudeView, canTradeValue;

    /**
     * Title cells, paired with value cells in textPairs; their text is set only in
     * updateTypeLabels and never reset, so a case that leaves a title alone keeps the layout's or
     * the previous case's text.
     */
    private TextView volTitle, hsTitle, turnoverTitle, sellTitle, buyTitle, stockTotalValueTitle, peTitle, amplitudeTitle, canTradeTitle;

    /**
     * Rows shown or hidden per case in updateTypeLabels; a case that doesn't touch a row leaves
     * the visibility the last case gave it.
     */
    private LinearLayout layout3, layout4, layout5;

    /**
     * Clicks on this block are forwarded to ahLayoutClickListener.
     */
    private RelativeLayout ahLayout;
    private TextView ahTitle;
    private TextView ahNewPrice;
    private TextView ahUpDownRate;
    private TextView ahTime;
    private TextView premiumTitle;
    private TextView premium;

    private TextView shishangNum, shishangNumTitle;
    private TextView tradeTypeValue, tradeTypeValueTitle;
    private TextView typeValue, typeValueTitle;

    private View profitTips;
    private TextView profitTipsText;

    /**
     * Visibility is decided per snapshot in updateQuote from the mark and the entity's delay text.
     */
    private TextView delayText;

    /**
     * Clicks on this block are forwarded to tLayoutClickListener.
     */
    private RelativeLayout temporaryLayout;
    private TextView tTitle;
    private TextView tNewPrice;
    private TextView tUpDownRate;
    private TextView tUpdownRate;
    private TextView tStockCode;

    private TextView callbackdateValue, callbackdateTitle;

    /**
     * Each slot holds one listener; setting a new one replaces the old, and null silences clicks
     * because both click handlers check for null.
     */
    private OnAhLayoutClickListener ahLayoutClickListener;
    private OnTLayoutClickListener tLayoutClickListener;

    /**
     * Receives a click on ahLayout with no arguments; the clicked view is not passed on.
     */
    public interface OnAhLayoutClickListener {
        void onClick();
    }

    /**
     * Receives a click on temporaryLayout with no arguments.
     */
    public interface OnTLayoutClickListener {
        void onClick();
    }

    /**
     * All three constructors inflate the content before storing the context.
     */
    public QuoteDetailsTopInfoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public QuoteDetailsTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        this.context = context;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and
     * findViewById can reach them in onFinishInflate.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.quote_details_top_info, this, true);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up every child by id; until this runs the fields are null, which updateQuote and
        // updateRealtimeQuote handle by returning early.
        super.onFinishInflate();

        topInfoLayout = (LinearLayout) findViewById(R.id.top_info_llayout);
        financingExpandable = (ExpandableLayouts) findViewById(R.id.expandable_financing);
        topDetailArrow = (LinearLayout) findViewById(R.id.top_detail_arrow);
        topAllInfoLayout = (RelativeLayout) findViewById(R.id.top_all_info_llayout);
        topUnfoldLayout = (LinearLayout) findViewById(R.id.top_unfold_llayout);

        newPriceView = (TextView) findViewById(R.id.newPrice);
        updownView = (TextView) findViewById(R.id.updown);
        updownRateView = (TextView) findViewById(R.id.updownRate);
        openPriceView = (TextView) findViewById(R.id.openPrice);
        closePriceView = (TextView) findViewById(R.id.closePrice);
        volView = (TextView) findViewById(R.id.volView);
        hsValue = (TextView) findViewById(R.id.hsValue);
        highPriceView = (TextView) findViewById(R.id.highPrice);
        lowPriceView = (TextView) findViewById(R.id.lowPrice);
        turnoverView = (TextView) findViewById(R.id.turnoverView);
        sellValue = (TextView) findViewById(R.id.sellValue);
        buyValue = (TextView) findViewById(R.id.buyValue);
        stockTotalValueView = (TextView) findViewById(R.id.stockTotalValue);
        peValue = (TextView) findViewById(R.id.peValue);
        amplitudeView = (TextView) findViewById(R.id.amplitudeView);
        canTradeValue = (TextView) findViewById(R.id.canTradeValue);
        delayText = (TextView) findViewById(R.id.delayText);

        volTitle = (TextView) findViewById(R.id.volTitle);
        hsTitle = (TextView) findViewById(R.id.hsTitleView);
        turnoverTitle = (TextView) findViewById(R.id.turnoverTitleView);
        sellTitle = (TextView) findViewById(R.id.sellTitleView);
        buyTitle = (TextView) findViewById(R.id.buyTitleView);
        stockTotalValueTitle = (TextView) findViewById(R.id.stockTotalValueTitleView);
        peTitle = (TextView) findViewById(R.id.peTitleView);
        amplitudeTitle = (TextView) findViewById(R.id.amplitudeTitleView);
        canTradeTitle = (TextView) findViewById(R.id.canTradeTitleView);

        ahLayout = (RelativeLayout) findViewById(R.id.ahLayout);
        ahTitle = (TextView) findViewById(R.id.ahTitle);
        ahNewPrice = (TextView) findViewById(R.id.ahNewPrice);
        ahUpDownRate = (TextView) findViewById(R.id.ahUpDownRate);
        ahTime = (TextView) findViewById(R.id.ahTime);
        premium = (TextView) findViewById(R.id.premium);
        premiumTitle = (TextView) findViewById(R.id.premiumTitle);
        typeValue = (TextView) findViewById(R.id.xsb_typeValue);
        shishangNumTitle = (TextView) findViewById(R.id.shishangNumTitle);
        shishangNum = (TextView) findViewById(R.id.xsb_shishangNum);
        tradeTypeValueTitle = (TextView) findViewById(R.id.tradeTypeValueTitle);
        tradeTypeValue = (TextView) findViewById(R.id.xsb_tradeTypeValue);
        typeValueTitle = (TextView) findViewById(R.id.typeValueTitle);
        layout5 = (LinearLayout) findViewById(R.id.quoteInfollayout5Layout);
        layout4 = (LinearLayout) findViewById(R.id.quoteInfollayout4Layout);
        layout3 = (LinearLayout) findViewById(R.id.quoteInfollayout3Layout);
        callbackdateValue = (TextView) findViewById(R.id.callbackdateValue);
        callbackdateTitle = (TextView) findViewById(R.id.callbackdateTitle);

        temporaryLayout = (RelativeLayout) findViewById(R.id.temporary_rlayout);
        tTitle = (TextView) findViewById(R.id.tTitle);
        tNewPrice = (TextView) findViewById(R.id.tNewPrice);
        tUpDownRate = (TextView) findViewById(R.id.tUpDownRate);
        tUpdownRate = (TextView) findViewById(R.id.tUpdownrate);
        tStockCode = (TextView) findViewById(R.id.t_stock_code);

        profitTips = findViewById(R.id.profitTips);
        profitTipsText = (TextView) findViewById(R.id.profitTipsText);

        // Each title is paired with the value it labels so the sizing loop in updateQuote can
        // shrink a value under a long title; the pairing stays fixed while updateTypeLabels
        // changes what the titles say.
        textPairs.put(volTitle, volView);
        textPairs.put(hsTitle, hsValue);
        textPairs.put(sellTitle, sellValue);
        textPairs.put(buyTitle, buyValue);

        textPairs.put(turnoverTitle, turnoverView);
        textPairs.put(amplitudeTitle, amplitudeView);
        textPairs.put(stockTotalValueTitle, stockTotalValueView);
        textPairs.put(peTitle, peValue);

        textPairs.put(canTradeTitle, canTradeValue);
        textPairs.put(shishangNumTitle, shishangNum);
        textPairs.put(tradeTypeValueTitle, tradeTypeValue);
        textPairs.put(callbackdateTitle, callbackdateValue);
        textPairs.put(typeValueTitle, typeValue);
        // The arrow turns with each expansion update rather than only when expansion ends.
        financingExpandable.setOnExpansionUpdateListener(expansionFraction -> setArrowRotation(expansionFraction));

        // Clicks go through private handlers, so a listener can be set or replaced at any time
        // after inflation.
        ahLayout.setOnClickListener(v -> onAhLayoutClick(v));
        temporaryLayout.setOnClickListener(v -> onTLayoutClick(v));
    }

    private void setArrowRotation(float expansionFraction) {
        // Linear mapping from fraction to degrees: 0 gives 0°, 0.5 gives 90° and 1 gives 180°.
        topDetailArrow.setRotation(expansionFraction * 180.0f);
    }

    private void onAhLayoutClick(View view) {
        if (ahLayoutClickListener != null) {
            ahLayoutClickListener.onClick();
        }
    }

    private void onTLayoutClick(View view) {
        if (tLayoutClickListener != null) {
            tLayoutClickListener.onClick();
        }
    }

    /**
     * Copies the identifying fields out of the context; requestId picks the outer case in
     * updateTypeLabels, and stockMark here is only a fallback that a snapshot's own mark
     * overrides.
     */
    public void setRequestContext(RequestContext requestContext) {
        this.requestContext = requestContext;
        innerCode = requestContext.getInnerCode();
        stockCode = requestContext.getStockCode();
        stockName = requestContext.getStockName();
        stockMark = requestContext.getStockMark();
        requestId = requestContext.getRequestID();
    }

    /**
     * Renders one full snapshot; a null entity is ignored and the current display stays.
     */
    public void updateQuote(int position, final ATStockImageEntity stockEntity, com.norsatra.base.model.QuoteList quoteList) {
        if (stockEntity == null) {
            return;
        }
        this.stockEntity = stockEntity;

        // A snapshot without a mark keeps the mark already held, whether from the context or from
        // an earlier snapshot.
        if (!StringUtil.isEmpty(stockEntity.stockMarkt())) {
            stockMark = stockEntity.stockMarkt();
        }

        // A mark of "8" is rewritten to "7" before anything below reads it. The field keeps the
        // new value, so the delay label, updateTypeLabels and updateRealtimeQuote all treat it as
        // "7", except the index set of updateTypeLabels, which reads the mark as given.
        if ("8".equals(stockMark)) {
            stockMark = "7";
        }

        // Stops before touching any view if onFinishInflate hasn't run; the mark and entity set
        // above are still kept.
        if (newPriceView == null) {
            return;
        }

        // Because of the rewrite above, the delay notice also appears for marks given as "8", and
        // only when the entity supplies delay text.
        if (stockMark.equals(("7")) && !StringUtil.isEmpty(stockEntity.delayText())) {
            delayText.setVisibility(VISIBLE);
        } else {
            delayText.setVisibility(GONE);
        }

        // The first snapshot only records its price. Later, a different price flashes the price
        // view and is recorded only for realtime marks: recorded 10.00 and new 10.05 on a realtime
        // mark flashes and records 10.05, while a non-realtime mark neither flashes nor records.
        if (StringUtil.isEmpty(lastNewPrice)) {
            lastNewPrice = stockEntity.getNewPrice();
        } else {
            if (!lastNewPrice.equals(stockEntity.getNewPrice())) {
                if (MarketUtils.isRealtime(stockMark)) {
                    // Loaded on each change from the stored context.
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.stock_alpha);
                    newPriceView.startAnimation(anim);
                    lastNewPrice = stockEntity.getNewPrice();
                }
            }
        }

        /******************* 现价、涨跌、涨跌幅、今开、昨收、最高、最低 ********************/
        newPriceView.setText(QuoteFormatter.formatPrice(stockEntity.getNewPrice()));
        // The price is colored by the rate from getMarkUp, not by its own value, so it matches the
        // rate view's color.
        newPriceView.setTextColor(QuoteFormatter.getColor(stockEntity.getMarkUp()));

        // The change is colored by getRise and the rate by getMarkUp, each from its own sign
        // source.
        updownView.setText(QuoteFormatter.formatNumber(stockEntity.getRise()));
        updownView.setTextColor(QuoteFormatter.getColor(stockEntity.getRise()));
        updownRateView.setText(QuoteFormatter.formatNumber(stockEntity.getMarkUp()));
        updownRateView.setTextColor(QuoteFormatter.getColor(stockEntity.getMarkUp()));
        openPriceView.setText(QuoteFormatter.formatPrice(stockEntity.getOpenPrice()));
        openPriceView.setTextColor(QuoteFormatter.getColor(stockEntity.getOpenPrice()));
        // Previous close gets no color, unlike open, high and low, which are each colored by their
        // own value.
        closePriceView.setText(QuoteFormatter.formatPrice(stockEntity.lastClosePriceStr()));
        // Default fill for the grid; updateTypeLabels may overwrite any of these for the active
        // case, and when no case matches these values stay.
        volView.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));

        hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTurnoverRatio()));

        highPriceView.setText(QuoteFormatter.formatPrice(stockEntity.getHighPrice()));
        highPriceView.setTextColor(QuoteFormatter.getColor(stockEntity.getHighPrice()));

        lowPriceView.setText(QuoteFormatter.formatPrice(stockEntity.getLowPrice()));
        lowPriceView.setTextColor(QuoteFormatter.getColor(stockEntity.getLowPrice()));

        // Each cell takes the getter written beside it, e.g. sellValue gets getTotalTurnover and
        // peValue gets amplitude; the titles above them are whatever the layout or the last case
        // set.
        turnoverView.setText(QuoteFormatter.formatNumber(stockEntity.outerVol()));
        sellValue.setText(QuoteFormatter.formatPrice(stockEntity.getTotalTurnover()));
        buyValue.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
        stockTotalValueView.setText(QuoteFormatter.formatNumber(stockEntity.getPeratio()));

        peValue.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
        amplitudeView.setText(QuoteFormatter.formatNumber(stockEntity.stockTotalValue()));

        // Must run before the sizing below, because the sizing measures the titles and values this
        // call writes.
        updateTypeLabels(stockEntity);

        // The four price cells use a minimum of 8 whatever their titles are.
        setTextSizeByLength(highPriceView, 8);
        setTextSizeByLength(openPriceView, 8);
        setTextSizeByLength(lowPriceView, 8);
        setTextSizeByLength(closePriceView, 8);
        //set相应的字体大小
        for (Map.Entry<TextView, TextView> pair : textPairs.entrySet()) {
            TextView title = pair.getKey();
            TextView value = pair.getValue();
            if (title.getText().toString().length() >= 4) {
                //四个字体以上需要缩小
                setTextSizeByLength(value, 6);
            } else {
                setTextSizeByLength(value, 8);
            }
        }

        //停牌：有后缀，直接显示后缀
        if (!StringUtil.isEmpty(stockEntity.getSuspend())) {
            // Runs last so the suspension text replaces the rate after all other writes; the rate
            // keeps its getMarkUp color, and the change view is hidden until an unsuspended
            // snapshot shows it again.
            updownRateView.setText(stockEntity.getSuspend());
            updownView.setVisibility(GONE);
        } else {
            updownView.setVisibility(VISIBLE);
        }
    }

    /**
     * Relabels titles, toggles rows and overwrites cells for the case chosen by requestId and then
     * stockMark. Only matched cases write anything. An unmatched id or mark leaves updateQuote's
     * defaults under the titles and row visibility already shown, and text colors set here are not
     * reset by other cases.
     */
    private void updateTypeLabels(ATStockImageEntity stockEntity) {
        // Ids 16 and 17 first apply a base set: row 3 shown, rows 4 and 5 hidden, counts from
        // getUnchange, getBullish and getBearish in the grid, and the stockTotalValue and pe slots
        // blanked.
        if (requestId == 17
                || requestId == 16) {
            volTitle.setText("成交量");
            hsTitle.setText("成交额");
            turnoverTitle.setText("平家数");
            sellTitle.setText("振　幅");
            buyTitle.setText("涨家数");
            amplitudeTitle.setText("跌家数");
            stockTotalValueView.setText("");
            stockTotalValueTitle.setText("");
            layout3.setVisibility(VISIBLE);
            layout4.setVisibility(GONE);
            layout5.setVisibility(GONE);
            peValue.setText("");
            peTitle.setText("");

            // These writes replace the defaults from updateQuote for the cells relabeled just
            // above.
            volView.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
            hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalTurnover()));
            turnoverView.setText(QuoteFormatter.formatNumber(stockEntity.getUnchange()));
            sellValue.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));

            buyValue.setText(QuoteFormatter.formatNumber(stockEntity.getBullish()));
            amplitudeView.setText(QuoteFormatter.formatNumber(stockEntity.getBearish()));
            // Blanks the same four cells a second time, so those slots are empty in the base set
            // unless the "6" branch below refills them.
            stockTotalValueTitle.setText("");
            stockTotalValueView.setText("");
            peTitle.setText("");
            peValue.setText("");
            // stockMark has had "8" rewritten to "7" by now; the mark as given is the entity's, else the context's
            String givenMark = StringUtil.isEmpty(stockEntity.stockMarkt()) ? requestContext.getStockMark() : stockEntity.stockMarkt();
            // Tested on the given mark because stockMark can no longer be "8", and a given "8"
            // takes priority over "6". Example: entity mark "8" makes stockMark "7" and givenMark
            // "8", so the first branch runs and hides row 3.
            if ("8".equals(givenMark) || "6".equals(stockMark)) {
                if ("8".equals(givenMark)) {
                    layout3.setVisibility(GONE);
                    hsTitle.setText("成交量");
                    hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                    volTitle.setText("振　幅");
                    volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                    sellTitle.setText("52周最高");
                    sellValue.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                    sellValue.setTextColor(QuoteFormatter.getColor(stockEntity.innerVol()));
                    buyTitle.setText("52周最低");
                    buyValue.setText(QuoteFormatter.formatPrice(stockEntity.outerVol()));
                    buyValue.setTextColor(QuoteFormatter.getColor(stockEntity.outerVol()));
                    turnoverTitle.setText("");
                    turnoverView.setText("");
                } else if ("6".equals(stockMark)) {
                    volTitle.setText("振　幅");
                    volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                    hsTitle.setText("成交额");
                    hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalTurnover()));
                    sellTitle.setText("52周最高");
                    amplitudeTitle.setText("52周最低");
                    turnoverTitle.setText("平家数");
                    buyTitle.setText("涨家数");
                    stockTotalValueTitle.setText("跌家数");
                    stockTotalValueTitle.setVisibility(VISIBLE);
                    sellValue.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                    sellValue.setTextColor(QuoteFormatter.getColor(stockEntity.innerVol()));
                    amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.outerVol()));
                    amplitudeView.setTextColor(QuoteFormatter.getColor(stockEntity.outerVol()));
                    buyValue.setText(QuoteFormatter.formatPrice(stockEntity.getBullish()));
                    turnoverView.setText(QuoteFormatter.formatPrice(stockEntity.getUnchange()));
                    stockTotalValueView.setText(QuoteFormatter.formatNumber(stockEntity.getBearish()));
                    stockTotalValueView.setVisibility(VISIBLE);
                }
            }
        } else if (requestId == 1 || requestId == 15) {
            // Mark "22" shows only row 3, fills six cells and blanks the stockTotalValue and pe
            // slots.
            if (stockMark.equals("22")) {
                layout3.setVisibility(VISIBLE);
                layout4.setVisibility(GONE);
                layout5.setVisibility(GONE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                hsTitle.setText("成交额");
                hsValue.setText(QuoteFormatter.formatPrice(stockEntity.getTotalTurnover()));
                sellTitle.setText("外　盘");
                sellValue.setText(QuoteFormatter.formatNumber(stockEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(QuoteFormatter.formatPrice(stockEntity.wb()));
                turnoverView.setTextColor(QuoteFormatter.getColor(stockEntity.wb()));
                stockTotalValueTitle.setText("");
                stockTotalValueView.setText("");
                peTitle.setText("");
                peValue.setText("");
            } else if (stockMark.equals("7")) {
                // This branch also serves marks given as "8", since they arrive here as "7"; it
                // shows all three rows before filling the grid.
                layout3.setVisibility(VISIBLE);
                layout4.setVisibility(VISIBLE);
                layout5.setVisibility(VISIBLE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatter.formatNumber(stockEntity.turnoverrate()));
                sellTitle.setText("52周最高");
                sellValue.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                sellValue.setTextColor(QuoteFormatter.getColor(stockEntity.innerVol()));
                buyTitle.setText("成交量");
                buyValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                turnoverTitle.setText("委　比");
                turnoverView.setText(QuoteFormatter.formatPrice(stockEntity.wratio()));
                turnoverView.setTextColor(QuoteFormatter.getColor(stockEntity.wratio()));
                amplitudeTitle.setText("52周最低");
                amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.outerVol()));
                amplitudeView.setTextColor(QuoteFormatter.getColor(stockEntity.outerVol()));
                stockTotalValueTitle.setText("成交额");
                stockTotalValueView.setText(QuoteFormatter.formatNumber(stockEntity.litotalvaluetrade()));
                peTitle.setText("量　比");
                peValue.setText(QuoteFormatter.formatPrice(stockEntity.qratio()));
                // When isEtf() returns 1, only the canTrade cell is filled in the last block, and
                // the shishangNum, tradeType, callbackdate and type cells keep what they had;
                // otherwise those four are filled or blanked below.
                if (1 == stockEntity.isEtf()) {
                    hsTitle.setText("换手率");
                    hsValue.setText(QuoteFormatter.formatNumber(stockEntity.turnoverrate()));

                    canTradeTitle.setText("每手");
                    canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.getCirculation()));

                } else {
                    canTradeTitle.setText("市　值");
                    canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.stockTotalValue()));

                    shishangNumTitle.setText("市盈率");
                    shishangNum.setText(QuoteFormatter.formatNumber(stockEntity.getPeratio()));

                    tradeTypeValueTitle.setText("每　手");
                    tradeTypeValue.setText(QuoteFormatter.formatNumber(stockEntity.getCirculation()));

                    callbackdateTitle.setText("每股收益");
                    callbackdateValue.setText(QuoteFormatter.formatNumber(stockEntity.perunitincome()));

                    typeValueTitle.setText("");
                    typeValue.setText("");
                }
            } else if ("12".equals(stockMark) ||
                    "13".equals(stockMark)) {
                // Marks "12" and "13" show row 4 and hide row 5, leaving row 3 as it was; they
                // fill eleven cells and blank shishangNum and tradeType.
                layout4.setVisibility(VISIBLE);
                layout5.setVisibility(GONE);
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTurnoverRatio()));
                sellTitle.setText("外　盘");
                sellValue.setText(QuoteFormatter.formatNumber(stockEntity.outerVol()));
                amplitudeTitle.setText("内　盘");
                amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                buyTitle.setText("总市值");
                buyValue.setText(QuoteFormatter.formatNumber(stockEntity.stockTotalValue()));
                stockTotalValueTitle.setText("流通值");
                stockTotalValueView.setText(QuoteFormatter.formatNumber(stockEntity.getCirculation()));
                turnoverTitle.setText("成交量");
                turnoverView.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                peTitle.setText("成交额");
                peValue.setText(QuoteFormatter.formatPrice(stockEntity.getTotalTurnover()));
                canTradeTitle.setText("市盈率");
                canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.getPeratio()));
                shishangNumTitle.setText("");
                shishangNum.setText("");
                tradeTypeValueTitle.setText("");
                tradeTypeValue.setText("");
            }
        } else if (requestId == 21) {
            // Both marks share the first eight cells and show rows 3 and 4; they differ only in
            // which getters fill the remaining slots.
            if (stockMark.equals("17") || stockMark.equals("18")) {
                layout3.setVisibility(VISIBLE);
                layout4.setVisibility(VISIBLE);
                layout5.setVisibility(GONE);
                volTitle.setText("成交额");
                volView.setText(QuoteFormatter.formatNumber(stockEntity.getTotalTurnover()));
                hsTitle.setText("成交量");
                hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                sellTitle.setText("溢　价");
                sellValue.setText(QuoteFormatter.formatNumber(stockEntity.getTurnoverRatio()));
                buyTitle.setText("街货比");
                buyValue.setText(QuoteFormatter.formatNumber(stockEntity.outerVol()));
                turnoverTitle.setText("行权价");
                turnoverView.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                amplitudeTitle.setText("实际杠杆");
                amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.stockTotalValue()));
                // For "17", stockTotalValueView takes amplitude and peValue takes getPeratio; "18"
                // below moves getPeratio into stockTotalValueView and amplitude into
                // canTradeValue.
                if ("17".equals(stockMark)) {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValueView.setText(QuoteFormatter.formatPrice(stockEntity.amplitude()));
                    peTitle.setText("回收价");
                    peValue.setText(QuoteFormatter.formatNumber(stockEntity.getPeratio()));
                    canTradeTitle.setText("每　手");
                    canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.getCirculation()));
                    shishangNumTitle.setText("最后交易");
                    shishangNum.setText(QuoteFormatter.formatNumber(stockEntity.callbackdate()));
                    tradeTypeValueTitle.setText("剩余天数");
                    tradeTypeValue.setText(QuoteFormatter.formatNumber(stockEntity.restdaycount()));
                } else if ("18".equals(stockMark)) {
                    stockTotalValueTitle.setText("到期日");
                    stockTotalValueView.setText(QuoteFormatter.formatPrice(stockEntity.getPeratio()));
                    peTitle.setText("剩余天数");
                    peValue.setText(QuoteFormatter.formatNumber(stockEntity.restdaycount()));
                    canTradeTitle.setText("引申波幅");
                    canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                    shishangNumTitle.setText("最后交易");
                    shishangNum.setText(QuoteFormatter.formatNumber(stockEntity.callbackdate()));
                    tradeTypeValueTitle.setText("每　手");
                    tradeTypeValue.setText(QuoteFormatter.formatNumber(stockEntity.getCirculation()));
                }
            } else if (stockMark.equals(("5")) || stockMark.equals(("21"))) {
                volTitle.setText("振　幅");
                volView.setText(QuoteFormatter.formatNumber(stockEntity.amplitude()));
                hsTitle.setText("换手率");
                hsValue.setText(QuoteFormatter.formatNumber(stockEntity.getTurnoverRatio()));
                sellTitle.setText("52周最高");
                buyTitle.setText("成交量");
                turnoverTitle.setText("委　比");
                amplitudeTitle.setText("52周最低");
                stockTotalValueTitle.setText("成交额");
                stockTotalValueView.setText(QuoteFormatter.formatNumber(stockEntity.getTotalTurnover()));
                peTitle.setText("量　比");
                canTradeTitle.setText("市　值");

                canTradeValue.setText(QuoteFormatter.formatNumber(stockEntity.stockTotalValue()));
                sellValue.setText(QuoteFormatter.formatPrice(stockEntity.innerVol()));
                sellValue.setTextColor(QuoteFormatter.getColor(stockEntity.innerVol()));
                amplitudeView.setText(QuoteFormatter.formatPrice(stockEntity.outerVol()));
                amplitudeView.setTextColor(QuoteFormatter.getColor(stockEntity.outerVol()));
                buyValue.setText(QuoteFormatter.formatNumber(stockEntity.getTotalVol()));
                turnoverView.setText(QuoteFormatter.formatPrice(stockEntity.wratio()));
                turnoverView.setTextColor(QuoteFormatter.getColor(stockEntity.wratio()));
                peValue.setText(QuoteFormatter.formatPrice(stockEntity.qratio()));
                layout4.setVisibility(VISIBLE);
                layout5.setVisibility(GONE);
                // Both sub-branches write the same titles and pass the raw strings from getPeratio
                // and getCirculation without QuoteFormatter, unlike the other cases.
                if (stockMark.equals(("5"))) {
                    shishangNumTitle.setText("市盈率");
                    shishangNum.setText(stockEntity.getPeratio());
                    tradeTypeValueTitle.setText("每　手");
                    tradeTypeValue.setText(stockEntity.getCirculation());
                } else if (stockMark.equals(("21"))) {
                    shishangNumTitle.setText("市盈率");
                    shishangNum.setText(stockEntity.getPeratio());
                    tradeTypeValueTitle.setText("每　手");
                    tradeTypeValue.setText(stockEntity.getCirculation());
                }
            }
        }
    }

    /**
     * Title-to-value map filled once in onFinishInflate and read by the sizing loop in
     * updateQuote; it is initialised before any constructor body runs.
     */
    private Map<TextView, TextView> textPairs = new HashMap<>();

    /**
     * Sets the size in sp from QuoteFormatter.getTextSize, given the current text, the fixed 10
     * and 12 and the caller's minimum, so it must run after the text is written; callers pass 8,
     * or 6 for values under long titles.
     */
    private void setTextSizeByLength(TextView textView, int minSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, QuoteFormatter.getTextSize(textView.getText().toString(), 10, 12, minSize));
    }


    /**
     * Applies a price tick between snapshots; a null tick is ignored.
     */
    public void updateRealtimeQuote(RealtimeQuote realtimeQuote) {
        if (realtimeQuote == null) {
            return;
        }

        try {
            // Only realtime marks or market type 1 take ticks; other marks change only on the next
            // updateQuote.
            if (MarketUtils.isRealtime(stockMark) || 1 == MarketUtils.getMarketType(stockMark)) {
                if (newPriceView == null || updownView == null || updownRateView == null) {
                    return;
                }
                // 尚未显示现价时不做实时刷新
                if (StringUtil.isEmpty(newPriceView.getText().toString())) {
                    return;
                }

                // Unlike updateQuote, this neither flashes the price nor moves lastNewPrice, and
                // text sizes are not recomputed for the new text.
                TextViewUtils.setNewPrice(newPriceView,
                        realtimeQuote.getNewPrice());

                TextViewUtils.setUpDown(updownView, realtimeQuote.getUpDown());

                TextViewUtils.setUpDownRate(updownRateView,
                        realtimeQuote.getUpDownRate());

                // High and low are colored from their own prices before their text is written.
                highPriceView.setTextColor(QuoteFormatter.getColor(realtimeQuote.getHighPrice()));
                lowPriceView.setTextColor(QuoteFormatter.getColor(realtimeQuote.getLowPrice()));
                TextViewUtils.setHighPrice(highPriceView,
                        QuoteFormatter.formatPrice(realtimeQuote.getHighPrice()));
                TextViewUtils.setLowPrice(lowPriceView,
                        QuoteFormatter.formatPrice(realtimeQuote.getLowPrice()));
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so views updated before the failure keep
            // their new values and later ones keep the old.
            e.printStackTrace();
        }
    }

    /**
     * Gives callers the unfold layout; it is null until onFinishInflate has run.
     */
    public LinearLayout getTopUnfold_llayout() {
        return topUnfoldLayout;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding ahLayout clicks.
     */
    public void setOnAhLayoutOnCLickListener(OnAhLayoutClickListener ahLayoutClickListener) {
        this.ahLayoutClickListener = ahLayoutClickListener;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding temporaryLayout clicks.
     */
    public void setOnTLayoutOnCLickListener(OnTLayoutClickListener tLayoutClickListener) {
        this.tLayoutClickListener = tLayoutClickListener;
    }
}
