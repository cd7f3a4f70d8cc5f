/*
 * Runs a stock order-entry screen where the user picks a code, price and quantity and confirms a
 * buy or sell. Each 6-character code, switch to virtual trading, or refresh sends a stock query,
 * and its request ID depends on userTradeType. Responses come back through updateViewData, keyed
 * by request ID. They fill in the limit prices, available funds, maximum volume, positions and
 * course options. One of three order buttons then checks the input and shows a confirmation
 * overlay that locks the input fields. Submitting sends request 42 or 133 using fields stored from
 * earlier responses, so a query response has to arrive before a submission can carry valid account
 * and stock data.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TradeCourseData;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.base.entity.TradePositionData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AccountStateHolder;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TradeQueryParser;
import com.talrevel.stock.data.resolver.impl.BrokerDataParser;
import com.talrevel.stock.data.resolver.impl.TradeDataParser;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.InvestmentListRenderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Request sending, response dispatch, initRequest, titleNameView and mDisposables come from the
 * superclass. The DialogClickListener callback sends the user to the broker account screen.
 */
public class TradeActivity extends SystemBasicSubActivity implements DialogUtils.DialogClickListener {
    LayoutInflater layoutInflater;
    private RelativeLayout submitButton, cancelButton;
    private TextView submitTextView;
    private CheckBox shareCheckBox;
    private LinearLayout tradeShareLayout;
    private TextView shareTextView;
    /**
     * Holds the last request 133 order built on submit. It is passed to
     * AccountStateHolder.handleError when a request 133 response arrives.
     */
    private ActivityRequestContext pendingRequest;
    private BrokerData brokerData;
    private TradeData tradeData;
    /**
     * Set when the board name contains "科创". While it is true, all three order buttons show a
     * toast and stop before the confirmation overlay opens.
     */
    private boolean isStarBoard;
    /**
     * Set when the board name contains "创业". Only then is the after-close order button visible.
     */
    private boolean isGrowthBoard;
    private LinearLayout tradeInfoLayout, realVirtualLayout;
    private Button realTradeButton, virtualTradeButton;
    private TextView fundNumView;
    private EditText stockCodeEdit,stockPriceEdit, stockNumEdit;
    private TextView matchNameView, stockNameView, upTopView, downTopView, maxVolumeView, maxVolumeTitleView, gemTipView;
    private TextView buySellView, shortSellView, afterTradeTimeView;
    private CheckBox noteCheckBox;
    private LinearLayout courseContainer, courseLayout;
    private List<CheckBox> courseCheckBoxes = new ArrayList<>();
    private Set<String> selectedCourseIds = new HashSet<>();
    /**
     * All these label pairs are indexed by buySellType, so buySellType must be 0 or 1, or every
     * lookup throws.
     */
    private String[] directionLabels = {"买入", "卖出"};
    private String[] availableLabels = {"可买", "可卖"};
    private String[] confirmLabels = {"确认买入", "确认卖出"};
    private String[] entrustConfirmLabels = {"委托买入确认", "委托卖出确认"};
    private String[] marketConfirmLabels = {"市价委托买入确认", "市价委托卖出确认"};
    private String[] afterCloseConfirmLabels = {"确认盘后买入", "确认盘后卖出"};
    private LinearLayout entrustLayout;
    private TextView entrustAccountView, entrustCodeView, entrustNameView, entrustPriceView, entrustNumView, entrustTitleView;
    /**
     * 0 selects the buy side (maximum buy volume, limit-up checks, note and course options); 1
     * selects the sell side (maximum sell volume, limit-down checks).
     */
    private int buySellType = 0;
    /**
     * Set to 0, 1 or 2 by the three order buttons before the overlay opens. On submit it decides
     * whether the price is taken from the limit fields, and it is sent as text with request 42.
     */
    private int delegateType = 0;
    /**
     * Mirrors the share checkbox ("1" checked, "0" otherwise) and is sent as the operate value of
     * request 42.
     */
    private String operateFlag = "0";
    /**
     * Filled from the request 41 and 133 responses and read on submit. They stay null until the
     * first such response arrives.
     */
    private String accountId, tradeInnerCode, tradeStockCode, stockMarket, upLimitVolume;
    /**
     * Copied from initRequest's type and sent unchanged as the type of request 42.
     */
    private int orderType = -1;

    private int[] tradeTypeIds = {R.id.realTradeText, R.id.virtualTradeText};
    /**
     * Indexed by userTradeType to build the title text, which only happens for values 0 and 1.
     */
    private String[] tradeTypeNames = {"实盘", "模拟盘"};
    /**
     * 0 is set by the real-trade button and 1 by the virtual-trade button. Value 2 sends queries
     * and orders through request 133 instead of 41 and 42.
     */
    private int userTradeType = -1;
    /**
     * Copied from initRequest's index. With userTradeType 1, a value of 1 keeps the real/virtual
     * switch row visible instead of the fixed title.
     */
    private int tabIndex = -1;

    private TextView virtualSwitchText;
    /**
     * These values are captured from the incoming request by initFromRequest. They are forwarded
     * unchanged to the real-trade flow and to AccountManager.switchTrade.
     */
    private String requestStockCode;
    private String requestInnerCode;
    private String stockName;
    private String stockMark;
    private boolean isHgtOrSgt;

    /**
     * Handles every button on the screen. Submit and cancel are handled first because they live on
     * the overlay. Once the overlay is visible, all other controls are ignored by the isShown
     * check further down.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // Every click hides the tip text. Only the after-close order button shows it again.
            gemTipView.setVisibility(View.GONE);
            if (id == R.id.submitBtn) {
                // The overlay is closed and the inputs unlocked before anything is sent, so a
                // submission that returns early still leaves the form editable.
                entrustLayout.setVisibility(View.GONE);
                stockCodeEdit.setEnabled(true);
                stockPriceEdit.setEnabled(true);
                stockNumEdit.setEnabled(true);
                // These start as the overlay values. Market orders (delegateType 1) may replace
                // both below.
                String num = entrustNumView.getText().toString();
                String price = entrustPriceView.getText().toString();
                // Market orders outside real trading take a price from the limit fields: buys use
                // limit-up and sells use limit-down. With userTradeType 1 the price moves one cent
                // inside the band, so limit-up 10.50 gives about 10.49 and limit-down 9.50 gives
                // about 9.51. Type 2 sends the limit itself.
                if (delegateType == 1) {
                    if (userTradeType != 0) {
                        try {
                            if (buySellType == 0) {
                                float money = Float.valueOf(upTopView.getText().toString());
                                money = userTradeType == 1 ? money - 0.01f : money;
                                price = String.valueOf(money);

                            } else if (buySellType == 1) {
                                float money = Float.valueOf(downTopView.getText().toString());
                                money = userTradeType == 1 ? money + 0.01f : money;
                                price = String.valueOf(money);
                            }

                            // Buy volume is capped at upLimitVolume. For example, input 5000 with
                            // a maximum of 3000 sends "3000". It is read from the edit field
                            // because the overlay text may have the maximum appended.
                            if (buySellType == 0) {
                                num = stockNumEdit.getText().toString();
                                long userInputVolume = Long.valueOf(num);
                                long maxVolume = Long.valueOf(upLimitVolume);
                                if (userInputVolume > maxVolume) {
                                    num = upLimitVolume;
                                }
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }

                }

                // With userTradeType 0 nothing is sent from the overlay.
                if (userTradeType == 0) {

                } else if (userTradeType == 2) {
                    // The order goes out as request 133, type 4 for buy and 5 for sell. It uses
                    // the account ID, stock code and market stored from the last "querystockpage"
                    // response. It is kept in pendingRequest so its response can be error-checked
                    // against it.
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(133);
                    mActivityRequestContext.setId(accountId);
                    mActivityRequestContext.setStockCode(tradeStockCode);
                    mActivityRequestContext.setTradePrice(price);
                    mActivityRequestContext.setTradeAmount(num);
                    mActivityRequestContext.setStockMark(stockMarket);
                    if (buySellType == 0)
                        mActivityRequestContext.setType(4);
                    else if (buySellType == 1) {
                        mActivityRequestContext.setType(5);
                    }
                    pendingRequest = mActivityRequestContext;
                    addRequestToRequestCache(mActivityRequestContext);
                } else {
                    // The value is sent as isCreatePlan. A buy with selected courses sends "2", a
                    // buy with the note box checked sends "1", any other buy sends "0", and a sell
                    // always sends "0".
                    String marketType = "0";
                    if (buySellType == 0) {
                        if (!selectedCourseIds.isEmpty()) {
                            marketType = "2";
                        } else {
                            marketType = noteCheckBox.isChecked() ? "1" : "0";
                        }
                    }

                    // Joins the selected course IDs with commas and drops the trailing comma. For
                    // example, IDs a and b give "a,b" or "b,a", because HashSet order is
                    // unspecified; an empty set gives "".
                    StringBuffer sb = new StringBuffer();
                    for (Iterator<String> iterator = selectedCourseIds.iterator(); iterator.hasNext(); ) {
                        sb.append(iterator.next()).append(",");
                    }
                    String courseIds = "";
                    if (sb.length() > 0) {
                        courseIds = sb.substring(0, sb.length() - 1);
                    }

                    // A progress dialog is shown first. The request 42 response is handled in
                    // updateViewData, which closes the screen on success.
                    showDialog(0);
                    ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
                    mActivityRequestContext.setRequestID(42);
                    mActivityRequestContext.setInnerCode(tradeInnerCode);
                    mActivityRequestContext.setTradePrice(price);
                    mActivityRequestContext.setTradeAmount(num);
                    // Buy (0) is sent as "1" and sell (1) as "2".
                    mActivityRequestContext.setTradeType(getTradeTypeCode(buySellType));
                    mActivityRequestContext.setOperate(operateFlag);
                    mActivityRequestContext.setType(orderType);
                    mActivityRequestContext.setIsCreatePlan(marketType);
                    mActivityRequestContext.setDelegateType(String.valueOf(delegateType));
                    mActivityRequestContext.setId(courseIds);
                    addRequestToRequestCache(mActivityRequestContext);
                }
                return;
            } else if (id == R.id.cancelBtn) {
                stockCodeEdit.setEnabled(true);
                stockPriceEdit.setEnabled(true);
                stockNumEdit.setEnabled(true);
                entrustLayout.setVisibility(View.GONE);
                return;
            }
            else if(id ==R.id.stock_cdoe_name_layout){
                // Tapping the code/name row opens local search. No later branch matches this ID,
                // so the method then ends.
                openLocalSearch();
            }


            // While the confirmation overlay is visible, price steps, quantity shortcuts and order
            // buttons do nothing.
            if (entrustLayout.isShown())
                return;
            // Steps the price by one cent in either direction. For example, 10.25 plus gives 10.26
            // after StringUtils.formatPrice. A non-numeric price is left as it is and the
            // exception is only logged.
            if (id == R.id.addBtn || id == R.id.subBtn) {
                String priceStr = stockPriceEdit.getText().toString();
                try {
                    float price = Float.valueOf(priceStr);
                    if (id == R.id.addBtn) {
                        price += 0.01;
                    } else {
                        price -= 0.01;
                    }
                    try {
                        stockPriceEdit.setText("" + StringUtils.formatPrice(price));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (id == R.id.fourBtn || id == R.id.twoBtn || id == R.id.allBtn) {
                String priceStr = maxVolumeView.getText().toString();
                try {
                    int price = Integer.valueOf(priceStr);
                    if (id == R.id.twoBtn) {
                        price = price / 2;
                    } else if (id == R.id.fourBtn) {
                        price = price / 4;
                    }
                    int num;
                    // Selling everything keeps the odd lot, so 1250 stays 1250.
                    if (buySellType == 1 && id == R.id.allBtn) {
                        num = price;
                    } else {
                        num = price - price % 100;
                    }
                    stockNumEdit.setText("" + num);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.buySellText) {
                if (isStarBoard) {
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                String code = stockCodeEdit.getText().toString();
                String price = stockPriceEdit.getText().toString();
                String num = stockNumEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastTool.showToast("请输入代码");
                    return;
                } else if (TextUtils.isEmpty(price)) {
                    ToastTool.showToast("请输入委托价格");
                    return;
                } else if (TextUtils.isEmpty(num)) {
                    ToastTool.showToast("请输入委托数量");
                    return;
                }
                if (!validateEntrust(price, num)) {
                    return;
                }
                delegateType = 0;
                entrustAccountView.setText(matchNameView.getText().toString());
                entrustCodeView.setText(code);
                entrustNameView.setText(stockNameView.getText().toString());
                entrustPriceView.setText(price);
                entrustNumView.setText(num);

                // The inputs stay locked while the overlay shows. Submit, cancel, goBack and
                // onResume unlock them.
                stockCodeEdit.setEnabled(false);
                stockPriceEdit.setEnabled(false);
                stockNumEdit.setEnabled(false);

                entrustTitleView.setText(entrustConfirmLabels[buySellType]);

                // The soft keyboard is hidden so it does not cover the overlay.
                InputMethodManager imm = (InputMethodManager) TradeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                entrustLayout.setVisibility(View.VISIBLE);


            }   else if (id == R.id.sbuySellText) {
                if (isStarBoard) {
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                String code = stockCodeEdit.getText().toString();
                String num = stockNumEdit.getText().toString();
                if (code == null || "".equals(code)) {
                    ToastTool.showToast("请输入代码");
                    return;
                } else if (num == null || "".equals(num)) {
                    ToastTool.showToast("请输入委托数量");
                    return;
                }
                delegateType = 1;
                entrustAccountView.setText(matchNameView.getText().toString());
                entrustCodeView.setText(code);
                entrustNameView.setText(stockNameView.getText().toString());
                entrustPriceView.setText("--");
                entrustNumView.setText(num);
                // For buys outside real trading, a quantity above upLimitVolume gets the maximum
                // appended to the displayed text. If parsing fails, the plain number is shown.
                if (buySellType == 0 && userTradeType != 0) {
                    try {
                        long input = Long.valueOf(num);
                        long max = Long.valueOf(upLimitVolume);
                        if (input > max) {
                            entrustNumView.setText(num + "(当前最大可买量" + max + ")");
                        }
                    } catch (Exception e) {

                    }


                }

                stockCodeEdit.setEnabled(false);
                stockPriceEdit.setEnabled(false);
                stockNumEdit.setEnabled(false);

                entrustTitleView.setText(marketConfirmLabels[buySellType]);

                InputMethodManager imm = (InputMethodManager) TradeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                entrustLayout.setVisibility(View.VISIBLE);

            } else if (id == R.id.afterTradeTimeText) {
                if (isStarBoard) {
                    ToastTool.showToast("暂时不支持此类型股票交易");
                    return;
                }
                gemTipView.setVisibility(View.VISIBLE);
                String code = stockCodeEdit.getText().toString();
                String price = stockPriceEdit.getText().toString();
                String num = stockNumEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastTool.showToast("请输入代码");
                    return;
                } else if (TextUtils.isEmpty(price)) {
                    ToastTool.showToast("请输入委托价格");
                    return;
                } else if (TextUtils.isEmpty(num)) {
                    ToastTool.showToast("请输入委托数量");
                    return;
                }
                delegateType = 2;
                entrustAccountView.setText(matchNameView.getText().toString());
                entrustCodeView.setText(code);
                entrustNameView.setText(stockNameView.getText().toString());
                entrustPriceView.setText(price);
                entrustNumView.setText(num);
                if (buySellType == 0 && userTradeType != 0) {
                    try {
                        long input = Long.valueOf(num);
                        long max = Long.valueOf(upLimitVolume);
                        if (input > max) {
                            entrustNumView.setText(num + "(当前最大可买量" + max + ")");
                        }
                    } catch (Exception e) {

                    }
                }

                stockCodeEdit.setEnabled(false);
                stockPriceEdit.setEnabled(false);
                stockNumEdit.setEnabled(false);

                entrustTitleView.setText(afterCloseConfirmLabels[buySellType]);

                InputMethodManager imm = (InputMethodManager) TradeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                entrustLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.btn_real_trade) {
                userTradeType = 0;
                BrokerStateManager.saveUserTradeType(TradeActivity.this, userTradeType);
                initRequest.setBuySellType(buySellType);
                initRequest.setShowTab(true);
                initRequest.setNextType(2);
                initRequest.setStockName(stockName);
                initRequest.setStockMark(stockMark);
                initRequest.setInnerCode(requestInnerCode);
                if (brokerData ==null || StringUtils.isEmpty(brokerData.getBrokerID())) {
                    BrokerStateManager.openBrokerList(1, true, initRequest, TradeActivity.this);
                    finish();
                } else {
                    BrokerStateManager.openBroker(brokerData, initRequest, true, TradeActivity.this);
                }

            } else if (id == R.id.btn_virtual_trade) {
                userTradeType = 1;
                requestStockByCode(stockCodeEdit.getText().toString());
                BrokerStateManager.saveUserTradeType(TradeActivity.this, userTradeType);
                titleNameView.setText(tradeTypeNames[userTradeType] + "-" + directionLabels[buySellType]);
            } else if (id == R.id.matchNameLayout) {

            } else if (id == R.id.stockCodeEdit) {

            } else if (id == R.id.stockPriceEdit) {

            } else if (id == R.id.stockNumEdit) {

            }
            else if(id == R.id.tv_switch_invented){
                // Passes the original request values plus the current price and quantity text to
                // AccountManager.switchTrade, then closes this screen.
                AccountManager.switchTrade(TradeActivity.this,buySellType, stockName, requestStockCode, requestInnerCode, stockMark, isHgtOrSgt,stockPriceEdit.getText().toString(),stockNumEdit.getText().toString());
                finish();

            }

        }
    };

    /**
     * Acts only on views whose ID is 6, the same number passed with this listener to
     * InvestmentListRenderer.render. The view's tag must be a TradePositionData, and a failed cast
     * is caught and logged by the outer try.
     */
    View.OnClickListener positionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                int id = v.getId();
                if (id == 6) {
                    Object obj = v.getTag();
                    TradePositionData data = (TradePositionData) obj;
                    String text = data.getPrice();

                    double num;
                    try {
                        num = Double.valueOf(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // A price that parses to zero is ignored, so the price field is not
                    // overwritten with 0.
                    if (num == 0)
                        return;
                    stockPriceEdit.setText(ColorUtil.formatNumber(data.getPrice()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Shared by the note box, share box and generated course boxes. Course boxes carry their
     * TradeCourseData as a tag. The set means checking the same course twice keeps one ID.
     */
    CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int bid = buttonView.getId();
            if (bid == R.id.note_course_cb) {
                TradeCourseData courseData = (TradeCourseData) buttonView.getTag();

                if (isChecked) {
                    selectedCourseIds.add(courseData.getCourseID());
                } else {
                    selectedCourseIds.remove(courseData.getCourseID());
                }
            } else if (bid == R.id.shareBox) {
                if (isChecked) {
                    operateFlag = "1";
                } else {
                    operateFlag = "0";
                }
            } else if (bid == R.id.note_checkBox) {

            }
        }
    };

    /**
     * On press, shows the message from the last request 41 response and returns false so normal
     * touch handling continues. It is attached only when that response had isPlan "0", so
     * tradeData is set by then.
     */
    View.OnTouchListener touchTipListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ToastTool.showToast(tradeData.getMessage());
            }
            return false;
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.trade);
    }


    /**
     * Binds every view and listener first, because initFromRequest and refreshTradeState write
     * into them. refreshTradeState may hand off to another screen through
     * BrokerStateManager.redirectTrade.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        layoutInflater = LayoutInflater.from(this);

        realVirtualLayout = (LinearLayout) findViewById(R.id.realVirtualBtn);
        virtualSwitchText = (TextView) findViewById(R.id.tv_switch_invented);
        realTradeButton = (Button) findViewById(R.id.btn_real_trade);
        virtualTradeButton = (Button) findViewById(R.id.btn_virtual_trade);
        realTradeButton.setOnClickListener(clickListener);
        virtualTradeButton.setOnClickListener(clickListener);
        virtualSwitchText.setOnClickListener(clickListener);


        tradeInfoLayout = (LinearLayout) findViewById(R.id.tradeInfoLayout);
        fundNumView = (TextView) findViewById(R.id.fundNum);

        stockCodeEdit = (EditText) findViewById(R.id.stockCodeEdit);
        stockPriceEdit = (EditText) findViewById(R.id.stockPriceEdit);
        stockNumEdit = (EditText) findViewById(R.id.stockNumEdit);
        gemTipView=(TextView) findViewById(R.id.chuangyeText);
        LinearLayout stockCodeLayout=(LinearLayout)findViewById(R.id.stock_cdoe_name_layout);
        stockCodeLayout.setOnClickListener(clickListener);
        // Six typed characters trigger a stock query. Lifting a finger on the field opens local
        // search.
        stockCodeEdit.addTextChangedListener(codeTextWatcher);
        stockCodeEdit.setOnTouchListener((view, event) -> onCodeTouch(view, event));
        matchNameView = (TextView) findViewById(R.id.matchName);
        stockNameView = (TextView) findViewById(R.id.stockName);
        upTopView = (TextView) findViewById(R.id.upTop);
        downTopView = (TextView) findViewById(R.id.downTop);

        TextView totalPriceView = (TextView) findViewById(R.id.totalPrice);
        maxVolumeView = (TextView) findViewById(R.id.maxVolView);
        maxVolumeTitleView = (TextView) findViewById(R.id.maxVolTitle);
        noteCheckBox = (CheckBox) findViewById(R.id.note_checkBox);

        courseContainer = (LinearLayout) findViewById(R.id.course_container);
        courseLayout = (LinearLayout) findViewById(R.id.course_layout);

        noteCheckBox.setOnCheckedChangeListener(checkChangeListener);

        ImageView addBtn1 = (ImageView) findViewById(R.id.addBtn);
        ImageView subBtn1 = (ImageView) findViewById(R.id.subBtn);
        TextView fourBtn = (TextView) findViewById(R.id.fourBtn);
        TextView twoBtn = (TextView) findViewById(R.id.twoBtn);
        TextView allBtn = (TextView) findViewById(R.id.allBtn);
        addBtn1.setOnClickListener(clickListener);
        subBtn1.setOnClickListener(clickListener);
        fourBtn.setOnClickListener(clickListener);
        twoBtn.setOnClickListener(clickListener);
        allBtn.setOnClickListener(clickListener);

        buySellView = (TextView) findViewById(R.id.buySellText);
        shortSellView = (TextView) findViewById(R.id.sbuySellText);
        afterTradeTimeView = (TextView) findViewById(R.id.afterTradeTimeText);

        buySellView.setOnClickListener(clickListener);
        shortSellView.setOnClickListener(clickListener);
        afterTradeTimeView.setOnClickListener(clickListener);

        entrustLayout = (LinearLayout) findViewById(R.id.entrustLayout);
        entrustAccountView = (TextView) findViewById(R.id.entrustAccount);
        entrustCodeView = (TextView) findViewById(R.id.entrustCode);
        entrustNameView = (TextView) findViewById(R.id.entrustName);
        entrustPriceView = (TextView) findViewById(R.id.entrustPrice);
        entrustNumView = (TextView) findViewById(R.id.entrustNum);
        entrustTitleView = (TextView) findViewById(R.id.entrustTitle);
        // A semi-transparent black background (alpha 0x90) makes the overlay dim the form behind
        // it.
        entrustLayout.setBackgroundColor(0x90000000);

        shareCheckBox = (CheckBox) findViewById(R.id.shareBox);
        shareCheckBox.setOnCheckedChangeListener(checkChangeListener);
        tradeShareLayout = (LinearLayout) findViewById(R.id.tradeShareLayout);
        shareTextView = (TextView) findViewById(R.id.shareText);
        tradeShareLayout.setVisibility(View.GONE);

        // On SDK 16 or lower the checkbox gets 20dp of left padding; the generated course boxes
        // get the same.
        if (StringUtils.getSdkVersion() <= 16) {
            noteCheckBox.setPadding(ScreenSize.dpToPx(20.0F, this), 0, 0, 0);
        }

        submitButton = (RelativeLayout) findViewById(R.id.submitBtn);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);

        submitButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        submitTextView = (TextView) findViewById(R.id.submitText);

        initFromRequest();
        refreshTradeState();
        if(StringUtils.isEmpty(initRequest.getStockCode()))
            requestStockByCode(initRequest.getStockCode());
    }

    /**
     * Copies the values that later button handlers forward. onNewIntent calls it again after a new
     * bundle arrives.
     */
    private void initFromRequest(){
        requestStockCode =initRequest.getStockCode();
        stockName=initRequest.getStockName();
        stockMark =initRequest.getStockMark();
        requestInnerCode=initRequest.getInnerCode();
        isHgtOrSgt =initRequest.isHGTOrSGT();
    }

    /**
     * Reads side, order type, trade type and tab from initRequest, then sets title, colours,
     * labels and focus. It ends with a broker query whose result the real-trade button needs.
     */
    private void refreshTradeState() {
        buySellType = initRequest.getBuySellType();
        orderType = initRequest.getType();
        userTradeType = initRequest.getUserTradeType();
        tabIndex = initRequest.getIndex();
        // Virtual trading outside tab 1 shows a fixed title, hides the real/virtual row and saves
        // type 1.
        if (userTradeType == 1 && tabIndex != 1) {
            titleNameView.setVisibility(View.VISIBLE);
            realVirtualLayout.setVisibility(View.GONE);
            titleNameView.setText(String.format("%s-%s", tradeTypeNames[userTradeType], directionLabels[buySellType]));
            titleNameView.setText(String.format("A股模拟-%s", directionLabels[buySellType]));
            BrokerStateManager.saveUserTradeType(this, 1);
        } else {
            titleNameView.setVisibility(View.GONE);
            realVirtualLayout.setVisibility(View.VISIBLE);
        }


        // Skin mode 1 uses one colour set for the two switch buttons, and any other mode uses a
        // second set.
        if (1 == MyApplication.SKIN_MODE) {
            realTradeButton.setTextColor(getResColor(R.color.C4));
            realTradeButton.setBackgroundResource(R.drawable.shape_solid_trans_edge_black);
            virtualTradeButton.setTextColor(getResColor(R.color.color_white));
            virtualTradeButton.setBackgroundResource(R.color.color_c13);
        } else {
            realTradeButton.setTextColor(getResColor(R.color.C12));
            realTradeButton.setBackgroundResource(R.drawable.shape_solid_trans_edge_c12);
            virtualTradeButton.setTextColor(getResColor(R.color.color_white));
            virtualTradeButton.setBackgroundResource(R.color.C12);
        }


        // If BrokerStateManager.redirectTrade returns true, the rest of the setup, including the
        // broker query, is skipped. Otherwise userTradeType is 1 from here on.
        if (BrokerStateManager.redirectTrade(userTradeType, initRequest, this))
            return;
        userTradeType = 1;

        maxVolumeTitleView.setText(availableLabels[buySellType]);
        stockCodeEdit.setText(initRequest.getStockCode());
        stockNameView.setText(initRequest.getStockName());

        buySellView.setText(directionLabels[buySellType]);
        shortSellView.setText(String.format("市价%s", directionLabels[buySellType]));
        afterTradeTimeView.setText(String.format("收盘定价%s", directionLabels[buySellType]));
        entrustTitleView.setText(entrustConfirmLabels[buySellType]);
        // The sell side recolours the three order buttons; buys keep the layout colours.
        if (buySellType == 1) {
            buySellView.setBackgroundColor(ContextCompat.getColor(this, R.color.NC13));
            shortSellView.setBackgroundColor(ContextCompat.getColor(this, R.color.NC13));
            afterTradeTimeView.setBackgroundColor(ContextCompat.getColor(this, R.color.NC13));
        }

        // userTradeType is always 1 here, so the note option appears only for buys. Sells also
        // hide both course layouts.
        if (userTradeType == 1 && buySellType == 0) {
            noteCheckBox.setVisibility(View.VISIBLE);
        } else {
            noteCheckBox.setVisibility(View.GONE);
            courseContainer.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
        }
        submitTextView.setText(confirmLabels[buySellType]);

        // Focus goes to the code field when it is empty, otherwise to the quantity field.
        if (stockCodeEdit.getText().length() == 0) {
            stockCodeEdit.requestFocus();
        } else {
            stockNumEdit.requestFocus();
        }


        queryBroker();
    }

    /**
     * 查询股票所属板块
     */
    private void queryStockInfo() {
        // Sends request 824 with the code as "symbol" to learn its board; an empty code skips it.
        // The subscription is kept in mDisposables.
        String stockCode = stockCodeEdit.getText().toString();
        if (StringUtils.isEmpty(stockCode))
            return;
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        ActivityRequestContext contex = new ActivityRequestContext();
        contex.setRequestID(824);
        list.add(new KeyValueData("symbol",stockCode));
        contex.setKeyValueDatas(list);
        mDisposables.add(NetworkRequest.request(824,list, StockDataContext.class,(contex1)->{
          onStockDataLoaded(contex1);
        }));
    }

    /**
     * Decides board flags by substring matching on the board name. After-close orders are shown
     * only for the growth board; otherwise the tip is also hidden. Then the trading-time query
     * runs.
     */
    private void onStockDataLoaded(StockDataContext data){
        if (data == null)
            return;
        isStarBoard = data.getBoardname().contains("科创");
        isGrowthBoard=data.getBoardname().contains("创业");
        if(!isGrowthBoard){
            afterTradeTimeView.setVisibility(View.GONE);
            gemTipView.setVisibility(View.GONE);
        } else {
            afterTradeTimeView.setVisibility(View.VISIBLE);
        }
        queryTradeTime();
    }

    /**
     * Request 958 sends only the user token. Its result decides which tip text the after-close
     * order shows.
     */
    private void queryTradeTime(){
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        ActivityRequestContext contex = new ActivityRequestContext();
        contex.setRequestID(958);
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        contex.setKeyValueDatas(list);
        mDisposables.add(NetworkRequest.request(958,list,BaseDataResponse.class,(t)->{
           showTradeTime(t);
        }));
    }

    /**
     * A missing response, or canBuy false, selects the after-trade-time text.
     */
    private void showTradeTime(BaseDataResponse data){
        if (data == null || !data.getCanBuy()) {
            gemTipView.setText(R.string.geb_entrust_aftertradetime_text);
        } else {
            gemTipView.setText(R.string.geb_entrust_tradetime_text);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new bundle replaces initRequest before the fields from initFromRequest and the
        // state are rebuilt.
        getInitBundle(intent);
        initFromRequest();
        refreshTradeState();
    }

    @Override
    protected void onResume() {
        // Every resume unlocks the inputs and re-queries the board, including on return from local
        // search.
        super.onResume();
        stockCodeEdit.setEnabled(true);
        stockPriceEdit.setEnabled(true);
        stockNumEdit.setEnabled(true);
        queryStockInfo();
    }

    @Override
    protected void onDestroy() {
        // Drops the generated course boxes and their views when the screen is destroyed.
        super.onDestroy();
        courseCheckBoxes.clear();
        courseLayout.removeAllViews();

    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
    }

    /**
     * Dispatches responses by request ID, and each ID has its own parser. Responses that fail to
     * parse are mostly ignored; request 42 instead shows a failure toast.
     */
    @Override
    protected void updateViewData(int rid,String data) {
        super.updateViewData(rid,data);
        // Request 41: stores the account, inner code and volume limit used on submit. It also
        // fills prices, funds and maximum volume for the current side, and rebuilds the course
        // boxes and position list.
        if (rid == 41) {
            TradeData parsedData = TradeDataParser.parseTradeData(data);
            if (parsedData == null)
                return;
            tradeData = parsedData;

            accountId = tradeData.getAccountID();
            tradeInnerCode = tradeData.getInnerCode();
            upLimitVolume = tradeData.getUpLimitVol();
            matchNameView.setText(tradeData.getContestName());
            stockNameView.setText(tradeData.getStockName());
            fundNumView.setText(tradeData.getAvaliableAsset());
            String isPlan = tradeData.getIsPlan();
            stockPriceEdit.setText(tradeData.getPrice());
            upTopView.setText(tradeData.getLimitUp());
            downTopView.setText(tradeData.getLimitDown());
            // The note box is unchecked on every load, so a previous choice never carries over.
            noteCheckBox.setChecked(false);
            if (buySellType == 0)
                maxVolumeView.setText(tradeData.getMaxBuy());
            else if (buySellType == 1)
                maxVolumeView.setText(tradeData.getMaxSell());

            // The switch text appears only when IsSHGT is 1 or 2.
            if (tradeData.getIsSHGT() == 1 || tradeData.getIsSHGT() == 2) {
                virtualSwitchText.setVisibility(View.VISIBLE);
            } else {
                virtualSwitchText.setVisibility(View.GONE);
            }

            // Selected courses are cleared on every load. The boxes are rebuilt only when a course
            // list is present; without one, the container is just hidden.
            selectedCourseIds.clear();
            if (tradeData.getCourseData() != null) {
                courseCheckBoxes.clear();
                courseLayout.removeAllViews();
                // Courses are offered only for buys that have at least one course.
                if (tradeData.getCourseData().size() != 0 && buySellType == 0)
                    courseContainer.setVisibility(View.VISIBLE);
                else
                    courseContainer.setVisibility(View.GONE);
                for (TradeCourseData cd : tradeData.getCourseData()) {
                    // 初始化所有课程
                    CheckBox cb = (CheckBox) layoutInflater.inflate(R.layout.note_course_checkbox, null);
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp1.setMargins(0, 0, 0, ScreenSize.dpToPx(16.0F, this));
                    cb.setLayoutParams(lp1);
                    cb.setText(cd.getCourseName());
                    cb.setTag(cd);
                    if (StringUtils.getSdkVersion() <= 16) {
                        cb.setPadding(ScreenSize.dpToPx(20.0F, this), 0, 0, 0);
                    }
                    cb.setOnCheckedChangeListener(checkChangeListener);
                    // With isPlan "0" the box is grey and not clickable, and a touch shows the
                    // response message. With "1" it behaves normally. Any other value leaves the
                    // inflated defaults.
                    if ("0".equals(isPlan)) {
                        cb.setEnabled(true);
                        cb.setClickable(false);
                        cb.setTextColor(getResColor(R.color.color_gray_text));
                        cb.setOnTouchListener(touchTipListener);
                    } else if ("1".equals(isPlan)) {
                        cb.setEnabled(true);
                        cb.setClickable(true);
                        cb.setTextColor(getResColor(R.color.color_first_text));
                        cb.setOnTouchListener(null);
                    }
                    courseCheckBoxes.add(cb);
                    courseLayout.addView(cb);
                }
            } else {
                courseContainer.setVisibility(View.GONE);
            }

            // The note box follows the same isPlan rule as the course boxes.
            if ("0".equals(isPlan)) {
                noteCheckBox.setTextColor(getResColor(R.color.color_gray_text));
                noteCheckBox.setClickable(false);
                noteCheckBox.setOnTouchListener(touchTipListener);
            } else if ("1".equals(isPlan)) {
                noteCheckBox.setTextColor(getResColor(R.color.color_first_text));
                noteCheckBox.setClickable(true);
                noteCheckBox.setOnTouchListener(null);
            }

            // Position rows are rendered with 6 and positionClickListener, so tapping a row can
            // copy its price.
            InvestmentListRenderer.render(TradeActivity.this, tradeInfoLayout, R.layout.tradeinfoitem, tradeData.getPositionList(),
                    6, positionClickListener);
        } else if (rid == 42) {
            // Request 42: result "1" shows the message and closes the screen. Any other result
            // shows the message and keeps the form.
            TradeData tData = TradeDataParser.parseEntrustResult(data);
            if (tData == null) {
                ToastTool.showToast("提交委托失败");
                return;
            }
            String result = tData.getResult();
            if (result != null && "1".equals(result)) {
                ToastTool.showToast(tData.getMessage());

                // After a successful order with the note box checked and a delegate ID returned,
                // the note editor opens with that ID.
                if (noteCheckBox.isChecked() && !StringUtils.isEmpty(tData.getDelegateID())) {
                    ActivityRequestContext atc = new ActivityRequestContext();
                    atc.setId(tData.getDelegateID());
                    moveNextActivity(NoteCreateActivity.class, atc);
                }
                finish();
            } else {
                // 交易失败，显示错误
                ToastTool.showToast(tData.getMessage());
            }
        } else if (rid == 113) {
            // Request 113 refreshes only name, price, limits and positions; account, funds and
            // maximum volume are left as they were.
            TradeData realData = TradeDataParser.parseTradeData(data);
            if (realData == null)
                return;

            stockNameView.setText(realData.getStockName());
            stockPriceEdit.setText(realData.getPrice());
            upTopView.setText(realData.getLimitUp());
            downTopView.setText(realData.getLimitDown());
            InvestmentListRenderer.render(TradeActivity.this, tradeInfoLayout, R.layout.tradeinfoitem, realData.getPositionList(),
                    6, positionClickListener);
        } else if (rid == 133) {
            // Request 133: if AccountStateHolder.handleError returns true, it has handled the
            // error, judged against pendingRequest, and nothing more happens. Otherwise the
            // bizcode selects between a stock-page load and an order result.
            TradeData td = TradeQueryParser.parseTradeData(data);
            if (AccountStateHolder.handleError(td, this, pendingRequest)) {
                return;
            }
            if (td.getBizcode().equals("querystockpage")) //查询股票
            {
                // These values are what a type 2 submission later sends in request 133.
                accountId = td.getAccountId();
                tradeInnerCode = td.getInnerCode();
                tradeStockCode = td.getStockCode();
                stockMarket = td.getStockMarket();
                upLimitVolume = td.getUpLimitVol();
                matchNameView.setText(td.getContestName());
                stockNameView.setText(td.getStockName());
                stockPriceEdit.setText(ColorUtil.formatValue(td.getPrice()));
                upTopView.setText(td.getLimitUp());
                downTopView.setText(td.getLimitDown());
                fundNumView.setText(td.getAvaliableAsset());
                if (buySellType == 0)
                    maxVolumeView.setText(td.getMaxBuy());
                else if (buySellType == 1)
                    maxVolumeView.setText(td.getMaxSell());
                InvestmentListRenderer.render(TradeActivity.this, tradeInfoLayout, R.layout.tradeinfoitem, td.getPositionList(),
                        6, positionClickListener);
            } else if (td.getBizcode().equals("buysell")) //下单
            {
                // An order result shows its info text and closes the screen.
                ToastTool.showToast(td.getErrorInfo());
                finish();
            }

        } else if (rid == 269) {

            // The static default broker is assigned before the null check, so an unparsed response
            // leaves it null while brokerData keeps its previous value.
            BrokerData broker = BrokerDataParser.parseBrokerData(data);
            BrokerStateManager.defaultBroker = broker;
            if (broker == null)
                return;
            brokerData = broker;

        }

    }

    @Override
    protected void refreshData() {
        // Re-sends initRequest, which requestStockByCode replaces, so a refresh repeats the latest
        // stock query.
        showDialog(0);
        addRequestToRequestCache(initRequest);
    }

    /**
     * Returns false with a toast for the first rule broken, and false with no toast if the price
     * or limit text does not parse. Band checks apply only when userTradeType is neither 0 nor 2.
     * With limits 10.50/9.50: buying at 10.50 fails, selling at 10.50 passes, 10.51 fails both,
     * and selling at 9.50 fails.
     */
    private boolean validateEntrust(String price, String num) {
        try {
            float entrustPrice = Float.valueOf(price);
            float topPrice = Float.valueOf(upTopView.getText().toString());
            float bottomPrice = Float.valueOf(downTopView.getText().toString());

            if (userTradeType != 0 && userTradeType != 2) {
                if (entrustPrice > topPrice) {
                    ToastTool.showToast("高于涨停价");
                    return false;
                } else if (entrustPrice == topPrice && buySellType == 0) {
                    ToastTool.showToast("涨停价不可买");
                    return false;
                } else if (entrustPrice < bottomPrice) {
                    ToastTool.showToast("低于跌停价");
                    return false;
                } else if (entrustPrice == bottomPrice && buySellType == 1) {
                    ToastTool.showToast("跌停价不可卖");
                    return false;
                }
            }


            // Buys need a positive multiple of 100 costing strictly less than available funds. For
            // example, 300 at 10.00 costs 3000 and fails against funds of 3000. If funds do not
            // parse, that check is skipped.
            float entrustNum = Float.valueOf(num);
            if (buySellType == 0) {
                if (entrustNum <= 0) {
                    ToastTool.showToast("请输入委托数量");
                    return false;
                } else if (entrustNum % 100 != 0) {
                    ToastTool.showToast("委托数量必须是100整数倍");
                    return false;
                }

                try {
                    float avalibleEntrust = Float.valueOf(fundNumView.getText().toString());
                    if (entrustNum * entrustPrice >= avalibleEntrust) {
                        ToastTool.showToast("超出总资金量");
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (buySellType == 1) {
                float avalibleSale = Float.valueOf(maxVolumeView.getText().toString());
                if (avalibleSale <= 0) {
                    ToastTool.showToast("没有可卖出数量");
                    return false;
                }
                if (entrustNum > avalibleSale) {
                    ToastTool.showToast("超出最大可卖出数量");
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void goBack() {
        // Back closes the overlay and unlocks the inputs first; only a second back leaves the
        // screen.
        if (entrustLayout.isShown()) {
            stockCodeEdit.setEnabled(true);
            stockPriceEdit.setEnabled(true);
            stockNumEdit.setEnabled(true);
            entrustLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onDialogClick() {
        ActivityRequestContext reqcontext = new ActivityRequestContext();
        reqcontext.setRequestID(-1);
        reqcontext.setContent(matchNameView.getText().toString() + "账户开立");
        reqcontext.setType(1);
        moveNextActivity(ABrokersActivity.class, reqcontext);
        finish();
    }

    /**
     * Clears funds, maximum volume and account name so stale values do not show while waiting.
     * Then it picks request 113, 133 (type 3 with the current accountId) or 41 by userTradeType.
     * It also replaces initRequest so refreshData repeats this query.
     */
    public void requestStockByCode(String stockCode) {
        fundNumView.setText("");
        maxVolumeView.setText("");
        matchNameView.setText("");

        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        if (userTradeType == 0) {
            mActivityRequestContext.setRequestID(113);
        } else if (userTradeType == 2) {
            mActivityRequestContext.setRequestID(133);
            mActivityRequestContext.setType(3);
            mActivityRequestContext.setId(accountId);
        } else {
            mActivityRequestContext.setRequestID(41);
        }
        mActivityRequestContext.setStockCode(stockCode);
        initRequest=mActivityRequestContext;
        addRequestToRequestCache(mActivityRequestContext);

    }

    /*获取券商信息*/
    private void queryBroker() {
        // Request 269 carries no parameters; its response sets brokerData.
        ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
        mActivityRequestContext.setRequestID(269);
        addRequestToRequestCache(mActivityRequestContext);
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a length of exactly 6 sends a query, so 5 or 7 characters send nothing.
            if (s.toString().length() == 6) {
                requestStockByCode(s.toString());
            }
        }
    };

    /**
     * Starts local search with the current code and side, stored under "initRequest", plus a true
     * "boo" flag.
     */
    private void openLocalSearch(){
        Intent intent = new Intent();
        ActivityRequestContext myActivityRequestContext = new ActivityRequestContext();
        myActivityRequestContext.setStockCode(stockCodeEdit.getText().toString());
        myActivityRequestContext.setBuySellType(buySellType);
        Bundle b = new Bundle();
        b.putSerializable("initRequest", myActivityRequestContext);
        b.putBoolean("boo", true);
        intent.putExtras(b);
        intent.setClass(this, LocalSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Returns false so the EditText still receives the touch after search is opened.
     */
    private boolean onCodeTouch(View v,MotionEvent event){
        if(event.getAction()==MotionEvent.ACTION_UP){
            openLocalSearch();
        }
        return false;
    }

    /**
     * Maps 1 to "2" and every other value, including 0, to "1".
     */
    private String getTradeTypeCode(int flag) {
        if (flag == 1)
            return "2";
        return "1";
    }


}
