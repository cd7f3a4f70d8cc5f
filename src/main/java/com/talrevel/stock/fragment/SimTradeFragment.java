/*
 * Shows a simulated-trading order form for one stock and sends orders from it. onCreate reads the
 * quote and the buy or sell direction from the arguments, and onViewCreated wires the price and
 * quantity steppers and three order buttons. Text watchers recompute the estimated cost, and price
 * edits re-query the tradable quantity. An order button opens showConfirmPanel, whose confirm
 * button runs submitOrder and placeOrder on a background executor, and showResultPanel then shows
 * the outcome. panelState (0 form, 1 confirm, 2 result) decides what the host's back image shows
 * and does, and placeOrder sends nothing until refreshMaxQuantity has filled simTradeInfo.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.broker.trade.data.manager.BrokerInfo;
import com.broker.trade.data.manager.BrokerManager;
import com.broker.trade.tools.BrokerCommonUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeDateHistoryActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.request.DataCallback;
import com.talrevel.stock.data.request.DataRequest;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SimTradeInfo;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TradeRequestFactory;
import com.talrevel.stock.data.resolver.impl.TradeDataParser;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.daytrade.listener.TradeListener;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.network.RequestExecutor;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SimTradeFragment extends BaseFragment {

    /**
     * Set by the three order buttons before showConfirmPanel reads it; true makes the confirm
     * panel show no price and makes submitOrder derive the price from the limit prices.
     */
    private boolean marketOrder = false;
    /**
     * When true, placeOrder sends delegate type "2" whatever marketOrder says.
     */
    private boolean closingOrder = false;
    /**
     * True while the confirm panel is the active step; showResultPanel clears it.
     */
    private boolean confirming = false;
    /**
     * Records the last flag passed to setBackButtonMode.
     */
    private boolean panelShowing;
    private SystemBasicActivity activity;
    private String stockName;
    private String stockCode;
    private String market;
    /**
     * Latest price from the arguments; it seeds the price field and, in onCreate, the price step
     * and the number of decimal places.
     */
    private String newPrice;
    /**
     * Upper and lower limit prices; market orders are priced one hundredth inside them.
     */
    private String upPrice;
    private String downPrice;
    /**
     * Passed to ColorUtil to colour the latest price.
     */
    private String markUp;
    /**
     * Last non-null result of refreshMaxQuantity; placeOrder returns without sending while it is
     * null, and its inner code is the one sent with the order.
     */
    private SimTradeInfo simTradeInfo;
    /**
     * 0 means buy and 1 means sell, as the button labels in updateButtonsForType show.
     */
    private int buySellType;
    /**
     * Read only in onViewCreated, so setHkusVisible must be called before the view is created to
     * have an effect.
     */
    private boolean hkusVisible;
    /**
     * Sent as the request type of every order built in placeOrder.
     */
    private int statType;
    /**
     * Optional; the hkus link does nothing while it is null.
     */
    private TradeListener tradeListener;
    private String innerCode;

    private ImageView brokerImg;
    private TextView brokerNameTv;
    private TextView changeBrokerTv;
    private EditText priceEdit;
    private EditText countEdit;
    private TextView consumeTv;
    private TextView sumTv;
    private TextView newPriceTv;
    private TextView upPriceTv;
    private TextView downPriceTv;
    private Button buyButton;
    private Button marketBuyButton;
    private Button closingPriceButton;
    private Button addCountButton;
    private Button subCountButton;
    private Button addPriceButton;
    private Button subPriceButton;
    /**
     * Refreshed from BrokerManager on every onResume.
     */
    private BrokerInfo currentBroker;
    /**
     * Back and close images belong to the host activity, not to this layout; they are looked up in
     * onActivityCreated and can be null.
     */
    private ImageView backImg;
    private ImageView closeImg;
    /**
     * 0 is the input form, 1 the confirm panel and 2 the result panel; the back image listener
     * reads it at click time.
     */
    private int panelState = 0;
    /**
     * Inflated from ViewStubs on first use and then only shown or hidden, because a ViewStub can
     * be inflated once.
     */
    private View confirmPanel;
    private View resultPanel;
    private TextView confirmStockTv;
    private TextView confirmPriceTv;
    private TextView confirmCountTv;
    private TextView confirmAmountTv;
    private Button confirmButton;
    private TextView resultTv;
    private Button resultButton;
    private TextView sumLabelTv;
    private TextView hkusTv;
    /**
     * Default step of 0.01, replaced in onCreate by the step matching the decimals of newPrice.
     */
    private float priceStep = 0.01f;
    /**
     * Decimal places kept in the price field and used when formatting the estimated cost.
     */
    private int pricePrecision = 2;
    /**
     * Set when the stock data response arrives; while true, all three order buttons only show a
     * toast, and it stays false until that response arrives.
     */
    private boolean scienceBoard;

    /**
     * Returns 0 because the view is inflated directly in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Left empty; the view wiring is done in onViewCreated and the requests start from
     * loadStockData and onResume.
     */
    @Override
    protected void initView(View view) {

    }

    @Override
    public void requestData() {

    }

    /**
     * Only a SystemBasicActivity host is accepted; any other context throws, so attaching to
     * another activity fails at once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SystemBasicActivity){
            activity = (SystemBasicActivity) context;
        }else {
            throw new IllegalArgumentException("Activity必须继承自SystemBasicActivity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null or the first read throws; a missing string key gives null
        // and a missing int gives 0, so a missing buySellType means buy.
        Bundle arguments = getArguments();
        stockName = arguments.getString("stockName");
        stockCode = arguments.getString("stockCode");
        market = arguments.getString("market");
        newPrice = arguments.getString("newPrice");
        upPrice = arguments.getString("upPrice");
        downPrice = arguments.getString("downPrice");
        markUp = arguments.getString("markUp");
        buySellType = arguments.getInt("buySellType");
        statType = arguments.getInt("statType");
        innerCode = arguments.getString("innerCode");

        // The step and precision come from the latest price, so stepping and trimming match its
        // number of decimals.
        priceStep = BrokerCommonUtils.getPrecision(newPrice);
        pricePrecision = BrokerCommonUtils.getPrecisionCount(newPrice);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.a_trade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        brokerImg = (ImageView) v.findViewById(R.id.imgBroker);
        brokerNameTv = (TextView) v.findViewById(R.id.brokerNameTv);
        changeBrokerTv = (TextView) v.findViewById(R.id.changeBrokerTv);
        priceEdit = (EditText) v.findViewById(R.id.priceTv);
        countEdit = (EditText) v.findViewById(R.id.countTv);
        consumeTv = (TextView) v.findViewById(R.id.consumeTv);
        sumTv = (TextView) v.findViewById(R.id.sumTv);
        newPriceTv = (TextView) v.findViewById(R.id.newTv);
        upPriceTv = (TextView) v.findViewById(R.id.upTv);
        downPriceTv = (TextView) v.findViewById(R.id.downTv);
        buyButton = (Button) v.findViewById(R.id.button1);
        marketBuyButton = (Button) v.findViewById(R.id.button2);
        closingPriceButton = (Button) v.findViewById(R.id.button3);
        addCountButton = (Button) v.findViewById(R.id.addMount);
        subCountButton = (Button) v.findViewById(R.id.subMount);
        addPriceButton = (Button) v.findViewById(R.id.addPrice);
        subPriceButton = (Button) v.findViewById(R.id.subPrice);
        sumLabelTv = (TextView) v.findViewById(R.id.sumTvLabel);
        hkusTv = (TextView) v.findViewById(R.id.tv_to_hkus_imitate);
        // hkusVisible must already be set here, because this is the only place it is applied.
        hkusTv.setVisibility(hkusVisible ? View.VISIBLE : View.GONE);

        //隐藏经纪商信息
        v.findViewById(R.id.layoutBroker).setVisibility(View.GONE);

        //隐藏图片分割线
        View divider = v.findViewById(R.id.layoutTypeDivider);
        divider.setVisibility(View.GONE);

        // INVISIBLE rather than GONE for sells keeps the available-funds row's space, so the
        // layout does not shift between directions.
        if (buySellType == 0){
            //买入
            sumLabelTv.setVisibility(View.VISIBLE);
            sumTv.setVisibility(View.VISIBLE);
        }else {
            //卖出
            sumLabelTv.setVisibility(View.INVISIBLE);
            sumTv.setVisibility(View.INVISIBLE);
        }

        newPriceTv.setTextColor(ColorUtil.getQuoteColor(markUp));
        newPriceTv.setText(newPrice);
        upPriceTv.setText(upPrice);
        downPriceTv.setText(downPrice);

        // Filled before the text watchers are added below, so this first value neither trims nor
        // queries; onResume runs the first quantity query.
        priceEdit.setText(newPrice);

        //根据方向设置按钮样式
        updateButtonsForType(buySellType);

        // Limit order: submitOrder will use the typed price and quantity.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (scienceBoard){
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                marketOrder = false;
                closingOrder = false;
                showConfirmPanel();
            }
        });

        // Market order: the typed price is ignored and a price inside the limit is used instead.
        marketBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scienceBoard){
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                marketOrder = true;
                closingOrder = false;
                showConfirmPanel();
            }
        });

        // Closing-price order: it is sent with the typed price and delegate type "2".
        closingPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scienceBoard){
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                marketOrder = false;
                closingOrder = true;
                showConfirmPanel();
            }
        });

        // An empty field counts as 0; for example, "10.25" with a step of 0.01 and precision 2
        // becomes "10.26". Text that is not a number is caught and leaves the field unchanged.
        addPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceEdit.getText().toString();
                try {
                    float f = 0.0f;
                    if(!BrokerCommonUtils.isNull(price)) {
                        f = Float.valueOf(price);
                    }
                    f = f + priceStep;
                    if (f < 0) {
                        return;
                    }
                    // Rounds to pricePrecision so float error in the sum does not leak into the
                    // field; setting the text fires priceWatcher.
                    String decimal = BrokerCommonUtils.getDecimal(f, pricePrecision) + "";
                    priceEdit.setText(decimal);
                    priceEdit.setSelection(priceEdit.length());
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stepping down from "0.00" gives -0.01, which the check below rejects, so the button
        // never makes the price negative.
        subPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceEdit.getText().toString();
                try {
                    price = TextUtils.isEmpty(price) ? "0" : price;
                    float f = Float.valueOf(price);
                    f = f - priceStep;
                    if (f < 0) {
                        return;
                    }
                    String decimal = BrokerCommonUtils.getDecimal(f, pricePrecision) + "";
                    priceEdit.setText(decimal);
                    priceEdit.setSelection(priceEdit.length());
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Steps by 100 shares; for example, empty becomes "100" and "250" becomes "350".
        addCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countEdit.getText().toString();
                try {
                    int i = 0;
                    if(!BrokerCommonUtils.isNull(count)) {
                        i = Integer.valueOf(count);
                    }
                    i = i + 100;
                    // The sum can only be negative if the int wraps past its maximum, and in that
                    // case the field is left unchanged.
                    if (i < 0) {
                        return;
                    }
                    String c = i+"";
                    countEdit.setText(c);
                    countEdit.setSelection(countEdit.length());
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // For example, "50" would become -50 and is rejected, so the count stays at or above 0.
        subCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String count = countEdit.getText().toString();
                try {
                    int i = 0;
                    if(!BrokerCommonUtils.isNull(count)) {
                        i = Integer.valueOf(count);
                    }
                    i = i - 100;
                    if (i < 0) {
                        return;
                    }
                    String c = i+"";
                    countEdit.setText(c);
                    countEdit.setSelection(countEdit.length());
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Hands the current direction to the listener so the other market's simulated trading can
        // open on the same side.
        hkusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tradeListener == null) return;
                tradeListener.switchToHkusImitate(buySellType);
            }
        });
        // Attached after the initial fill, so from here on each edit re-checks the buttons and
        // cost and, for price edits, re-queries the tradable quantity.
        priceEdit.addTextChangedListener(priceWatcher);
        countEdit.addTextChangedListener(countWatcher);

        loadStockData();
    }

    /**
     * Does nothing without a stock code. Otherwise it posts the symbol under request 824 and keeps
     * the subscription in mDisposables; queryCanBuy only runs once this response arrives.
     */
    private void loadStockData() {
        if (!StringUtils.isEmpty(stockCode)) {
            List<KeyValueData> postKeyValue = new ArrayList<>();
            ActivityRequestContext activityContext = new ActivityRequestContext();
            activityContext.setRequestID(824);
            KeyValueData keyValueData = new KeyValueData("symbol", stockCode);
            postKeyValue.add(keyValueData);
            activityContext.setKeyValueDatas(postKeyValue);
            mDisposables.add(NetworkRequest.request(824, postKeyValue, StockDataContext.class, this::onStockDataLoaded));
        }
    }

    /**
     * The board name must not be null. One board-name substring marks the stock as blocked for
     * trading, and the closing-price button stays visible only when the name contains the other
     * substring.
     */
    private void onStockDataLoaded(StockDataContext stockDataContext) {
        if (stockDataContext != null) {
            scienceBoard = stockDataContext.getBoardname().contains("科创");
            if(!stockDataContext.getBoardname().contains("创业")){
                closingPriceButton.setVisibility(View.GONE);
            }
            queryCanBuy();
        }
    }

    /**
     * The host activity's views exist only once the activity has been created, so they are looked
     * up here rather than in onViewCreated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backImg = (ImageView)getActivity().findViewById(R.id.backImg);
        closeImg = (ImageView)getActivity().findViewById(R.id.closeImg);
    }

    /**
     * Re-queries the maximum quantity and available funds on every resume, so they reflect trades
     * made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMaxQuantity();

        currentBroker = BrokerManager.getCurrentBrokerInfo();
        if (currentBroker != null) {
            StringUtils.loadImage(currentBroker.getBrokerImg(), brokerImg, 0);
            brokerNameTv.setText(currentBroker.getBrokerName());
        }
    }

    /**
     * Only 0 and 1 are handled; any other type leaves the layout's default look and labels.
     */
    private void updateButtonsForType(int type) {
        if (type == 0) { //buy
            buyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            closingPriceButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            buyButton.setText("买入");
            marketBuyButton.setText("市价买入");
            closingPriceButton.setText("收盘定价买入");
        } else if (type == 1) { //sell
            buyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            marketBuyButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            closingPriceButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            buyButton.setText("卖出");
            marketBuyButton.setText("市价卖出");
            closingPriceButton.setText("收盘定价卖入");
        }
    }

    /**
     * Sets panelState to 1 before setBackButtonMode so the back image shows the back icon.
     * setBackButtonMode dereferences backImg, so the host must provide it.
     */
    private void showConfirmPanel() {
        panelState = 1;
        setBackButtonMode(true);
        confirming = true;
        if (backImg != null) {
            backImg.setVisibility(View.VISIBLE);
        }
        // The stub replaces itself when inflated, so the inflated view is kept and reused on later
        // calls.
        if (confirmPanel == null) {
            View v = getView().findViewById(R.id.viewStub1);
            confirmPanel = ((ViewStub)v).inflate();
            confirmStockTv = (TextView)confirmPanel.findViewById(R.id.text1);
            confirmPriceTv = (TextView)confirmPanel.findViewById(R.id.text2);
            confirmCountTv = (TextView)confirmPanel.findViewById(R.id.text3);
            confirmAmountTv = (TextView)confirmPanel.findViewById(R.id.text4);
            confirmButton = (Button)confirmPanel.findViewById(R.id.button1);
        }
        confirmPanel.setVisibility(View.VISIBLE);

        if (buySellType == 0) { //buy
            confirmButton.setBackgroundResource(R.drawable.market_buy_red_selector);
            confirmButton.setText("确认买入");
        } else if (buySellType == 1) { //sell
            confirmButton.setBackgroundResource(R.drawable.market_buy_blue_selector);
            confirmButton.setText("确认卖出");
        }

        // Re-enabled on each show because the previous confirm click disabled it; the listener is
        // replaced each time and reads marketOrder at click time.
        confirmButton.setEnabled(true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止连击
                confirmButton.setEnabled(false);

                submitOrder(marketOrder);
            }
        });

        confirmStockTv.setText(stockName + "(" + stockCode + ")");

        if (!marketOrder) {
            confirmPriceTv.setText(priceEdit.getText().toString());
            confirmCountTv.setText(countEdit.getText().toString());

            try {
                // For example, price "10.50" and count "200" give "2100.00"; an empty or
                // non-numeric field shows "0.00" instead.
                float amount = Float.parseFloat(priceEdit.getText().toString()) * Integer.parseInt(countEdit.getText().toString());
                String s = String.format("%.2f", amount); //买卖定价委托的预计金额
                confirmAmountTv.setText(s);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                confirmAmountTv.setText("0.00");
            }
        } else {
            // The market price is unknown until it is computed, so a label and "--" are shown.
            confirmPriceTv.setText("市价");
            confirmCountTv.setText(countEdit.getText().toString());
            confirmAmountTv.setText("--");
        }
    }


    /**
     * Hides the back image so the user cannot step back during the result. A second call only
     * re-shows the inflated panel, and the caller fills its text and button.
     */
    private void showResultPanel() {
        panelState = 2;
        setBackButtonMode(true);
        confirming = false;
        if (backImg != null) {
            backImg.setVisibility(View.INVISIBLE);
        }
        if (resultPanel != null) {
            resultPanel.setVisibility(View.VISIBLE);
            return;
        }
        View v = getView().findViewById(R.id.viewStub2);
        resultPanel = ((ViewStub)v).inflate();
        resultTv = (TextView)resultPanel.findViewById(R.id.text1);
        resultButton = (Button)resultPanel.findViewById(R.id.button1);
    }

    /**
     * Market buys send the upper limit minus 0.01 and market sells the lower limit plus 0.01; for
     * example, 11.00 gives 10.99 and 9.00 gives 9.01. The value is String.valueOf of a float and
     * is not rounded to pricePrecision. If parsing fails, nothing is sent and the confirm button
     * stays disabled.
     */
    private void submitOrder(boolean market) {
        if (market) {
            if (buySellType == 0) { //market buy: up price minus 0.01
                try {
                    float f = Float.valueOf(upPrice) - 0.01f;
                    String value = String.valueOf(f);
                    placeOrder(value, countEdit.getText().toString(), market);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { //market sell: down price plus 0.01
                try {
                    float f = Float.valueOf(downPrice) + 0.01f;
                    String value = String.valueOf(f);
                    placeOrder(value, countEdit.getText().toString(), market);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Limit and closing-price orders both send the typed price.
            String price = priceEdit.getText().toString();
            String count = countEdit.getText().toString();
            placeOrder(price, count, market);
        }
    }

    /**
     * Returns silently on an empty price or count, or while simTradeInfo is null; the confirm
     * button then stays disabled until the confirm panel is shown again.
     */
    private void placeOrder(String price, String count, final boolean market) {
        if (TextUtils.isEmpty(price)) {
            return;
        }
        if (TextUtils.isEmpty(count)) {
            return;
        }
        Log.d("trade", "-----------------------trade\nstockCode = " + stockCode
                + "\nprice = " + price + "\nmarket = " + this.market);

        if (simTradeInfo == null) {
            return;
        }

        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(42);
        context.setInnerCode(simTradeInfo.getInnerCode());
        context.setTradePrice(price);
        context.setTradeAmount(count);
        // tradeTypeCode maps the direction to the code the request expects.
        context.setTradeType(tradeTypeCode(buySellType));
        context.setOperate("1");
        context.setType(statType);
        context.setIsCreatePlan("0");
        // Delegate type is "2" for closing-price orders, "1" for market orders and "0" for limit
        // orders, and closingOrder wins over market.
        if (closingOrder) {
            context.setDelegateType("2");
        } else {
            context.setDelegateType(market ? "1" : "0");
        }
        context.setId("");

        // The factory builds the request from the context; it is then executed synchronously
        // inside doInBackground.
        final com.talrevel.stock.data.request.DataCallback callback = TradeRequestFactory.getInstance().createRequest(context);
        AsyncTask<String, TradeData, TradeData> task = new AsyncTask<String, TradeData, TradeData>() {
            @Override
            protected TradeData doInBackground(String... params) {
                // Any exception or unparseable response becomes null, which the UI shows as a
                // failed submission.
                try {
                    RequestExecutor.execute(callback);
                    TradeData data = TradeDataParser.parseTradeData((String) callback.getData());
                    if (data != null) {
                        return data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(TradeData data) {
                showTradeResult(data);
            }

            // Skips all view work when the fragment has been detached while the request ran.
            protected void showTradeResult(TradeData data) {
                if(!isAdded()) return;
                showResultPanel();
                // Only a result of "1" counts as success; a null result or any other code takes
                // the failure branch.
                if (data != null && "1".equals(data.getResult())) {
                    resultTv.setText(data.getMessage());
                    resultButton.setText("查看委托");
                    resultTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_right, 0, 0);

                    resultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the host panel first, then opens the day's order history only
                            // when an account status is loaded.
                            closeImg.callOnClick();
                            if(MyApplication.getInstance().userOpenAccountStatus!=null){
                                ActivityRequestContext nextContext = new ActivityRequestContext(-1);
                                nextContext.setTitle("当日委托");
                                nextContext.setType(2);
                                nextContext.setUserTradeType(1);

                                nextContext.setId(MyApplication.getInstance().userOpenAccountStatus.getAccountID());
                                ((SystemBasicActivity)getActivity()).moveNextActivity(TradeDateHistoryActivity.class, nextContext);
                            }

                        }
                    });
                } else {
                    // A null result means the request itself failed, so a fixed message is shown
                    // instead of the server's message.
                    resultTv.setText(data == null ? "提交委托失败" : data.getMessage());
                    resultButton.setText("重新下单");
                    resultTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.market_buy_error, 0, 0);

                    resultButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Returns to the form with panelState 0, so refreshing the back mode
                            // switches the image to the full-screen icon.
                            hideTradePanels();
                            setBackButtonMode(true);
                        }
                    });

                }
            }
        };
        // The thread pool executor lets the order run alongside pending quantity queries instead
        // of queueing behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * With false, only the flag is recorded. With true, it sets the icon and listener from
     * panelState, and the listener re-reads panelState when clicked.
     */
    public void setBackButtonMode(boolean show) {
        panelShowing = show;
        if (show) {
            if (panelState == 0) {
                backImg.setImageResource(R.drawable.market_buy_full);
            } else {
                backImg.setImageResource(R.drawable.market_buy_back);
            }
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // From the form, the click makes the parent fragment leave full screen and
                    // then clicks the host's close image; the parent must be a TradeFragment or
                    // the cast throws.
                    if (panelState == 0) {
                        ((TradeFragment)getParentFragment()).exitFullScreen();
                        if (closeImg != null) {
                            closeImg.callOnClick();
                        }
                    } else {
                        // From the confirm or result panel, the click returns to the form and
                        // resets the icon to full screen.
                        hideTradePanels();
                        backImg.setImageResource(R.drawable.market_buy_full);
                    }
                }
            });
        }
    }

    /**
     * Hides both panels without touching the back image or the confirm button; callers refresh the
     * back image themselves.
     */
    public void hideTradePanels() {
        panelState = 0;
        if (confirmPanel != null) {
            confirmPanel.setVisibility(View.INVISIBLE);
        }
        if (resultPanel != null) {
            resultPanel.setVisibility(View.INVISIBLE);
        }
    }

    private TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trims the decimals first so the cost and the quantity query see the shortened text;
            // the delete re-fires this watcher, and that nested pass finds nothing left to trim.
            limitDecimalPlaces(editable);
            updateSubmitState();
            refreshMaxQuantity();
        }
    };

    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A count change affects only the button states and cost, not the price-based quantity
            // query.
            updateSubmitState();
        }
    };
    /**
     * With precision 2, "12.345" has its dot at 2, so index becomes 3 and the three trailing
     * digits trigger delete(5, 6), leaving "12.34". "12.34" gives delete(5, 5), which changes
     * nothing, and "12." is skipped because nothing follows the dot.
     */
    private void limitDecimalPlaces(Editable editable) {
        try {
            String s = editable.toString().trim();
            int index = s.indexOf(".");
            if (index != -1) {
                index++;
                if (index < s.length() && s.substring(index, s.length()).length() >= pricePrecision) {
                    editable.delete(index+pricePrecision, s.length());
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * An empty field always disables the limit button, while market and closing stay usable when a
     * count is present, since they can ignore the price; the cost then shows zero at
     * pricePrecision.
     */
    private void updateSubmitState() {
        String count = countEdit.getText().toString();
        String price = priceEdit.getText().toString();

        if (TextUtils.isEmpty(count) || TextUtils.isEmpty(price)) {
            buyButton.setEnabled(false);
            marketBuyButton.setEnabled(!TextUtils.isEmpty(count));
            closingPriceButton.setEnabled(!TextUtils.isEmpty(count));
            consumeTv.setText(String.format("%."+pricePrecision+"f", 0.0));
            return;
        }

        try {
            // A count of 0 or less disables all three buttons.
            long c = Long.valueOf(count);
            if (c <= 0) {
                buyButton.setEnabled(false);
                marketBuyButton.setEnabled(false);
                closingPriceButton.setEnabled(false);
                consumeTv.setText(String.format("%."+pricePrecision+"f", 0.0));
                return;
            }
            float cost = Float.valueOf(price);
            // A price of 0 or less disables only the limit button and leaves the other two as they
            // were.
            if (cost <= 0) { //can't buy a stock in 0 price
                buyButton.setEnabled(false);
                consumeTv.setText(String.format("%."+pricePrecision+"f", 0.0));
                return;
            }
            // For example, price 10.5, count 200 and precision 2 show "2100.00".
            consumeTv.setText(String.format("%."+pricePrecision+"f", cost * c));
        } catch (NumberFormatException e) {
            // A count or price that cannot be parsed shows zero cost and leaves the buttons as
            // they were.
            e.printStackTrace();
            consumeTv.setText(String.format("%."+pricePrecision+"f", 0.0));
            return;
        }

        buyButton.setEnabled(true);
        marketBuyButton.setEnabled(true);
        closingPriceButton.setEnabled(true);
    }

    /**
     * Skips the query when the price is empty, 0 or less, or not a number. Each valid price edit
     * starts its own task, and results are applied in the order they finish.
     */
    private void refreshMaxQuantity() {
        // 即使可交易数量的获取
        final String priceText = priceEdit.getText().toString();
        if (TextUtils.isEmpty(priceText)) {
            return;
        }
        try {
            if (Float.valueOf(priceText) <= 0) { //can't buy a stock in 0 price
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }

        AsyncTask<String, SimTradeInfo, SimTradeInfo> task = new AsyncTask<String, SimTradeInfo, SimTradeInfo>() {

            @Override
            protected SimTradeInfo doInBackground(String... params) {
                // The price text is captured when the task is created, so later edits do not
                // change this request.
                return queryTradeInfo(priceText, stockCode);
            }

            @Override
            protected void onPostExecute(SimTradeInfo info) {
                showInfo(info);
            }

            // A null result keeps the previous simTradeInfo and hints; a non-null one replaces
            // simTradeInfo, which placeOrder then uses.
            protected void showInfo(SimTradeInfo info) {
                if(!isAdded()) return;
                if (info == null) {
                    return;
                }
                simTradeInfo = info;
                if (buySellType == 0) {
                    countEdit.setHint("最大可买" + info.getMaxBuy() + "股");
                } else {
                    countEdit.setHint("最大可卖" + info.getMaxSell() + "股");
                }
                sumTv.setText(info.getAvaliable());
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Blocking network call, so it runs only from the background task. It posts the user token,
     * the price as "p" and the stock code under request 444, and returns null on any failure.
     */
    private SimTradeInfo queryTradeInfo(final String price, final String stockCode) {
        List<KeyValueData> postKeyValue = new ArrayList<>();
        KeyValueData keyValueData = new KeyValueData("userToken", UserManager.getUserToken());
        postKeyValue.add(keyValueData);
        postKeyValue.add(new KeyValueData("p", price));
        postKeyValue.add(new KeyValueData("stockcode", stockCode));

        DataRequest request = new DataRequest(444, postKeyValue);
        try {
            RequestExecutor.execute(request);
            SimTradeInfo info = JsonResolver.parse((String) request.getData(), SimTradeInfo.class);
            if (info != null) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void hideKeyboard(View view) {
        // Dismisses the keyboard for the clicked view's window so it does not cover the confirm
        // panel.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 设置买卖价格输入框的价格文本
     * @param price 要设置的价格
     */
    public void setPriceText(String price){
        // Ignored before attach. Setting the text fires priceWatcher, which trims decimals,
        // updates the buttons and re-queries the quantity.
        if(!isAdded()){
            return;
        }
        if (priceEdit != null){
            priceEdit.setText(price);
        }
    }

    public void setTradeListener(TradeListener l) {
        tradeListener = l;
    }

    /**
     * Takes effect only if called before onViewCreated, which is the only place the flag is read.
     */
    public void setHkusVisible(boolean show){
        hkusVisible = show;
    }

    /**
     * Posts the user token under request 958; it is called only after the stock data response
     * arrives.
     */
    private void queryCanBuy() {
        List<KeyValueData> postKeyValue = new ArrayList<>();
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(958);
        KeyValueData keyValueData = new KeyValueData("usertoken", UserManager.getUserToken());
        postKeyValue.add(keyValueData);
        context.setKeyValueDatas(postKeyValue);
        mDisposables.add(NetworkRequest.request(958, postKeyValue, BaseDataResponse.class, SimTradeFragment::onCanBuyResponse));
    }

    /**
     * Static, so it reads the response without touching any field of the fragment.
     */
    private static void onCanBuyResponse(BaseDataResponse response) {
        if (response != null) {
            response.getCanBuy().booleanValue();
        }
    }

    /**
     * 1 (sell) maps to "2" and every other value, including 0 for buy, maps to "1".
     */
    private String tradeTypeCode(int type) {
        return type == 1 ? "2" : "1";
    }

}
