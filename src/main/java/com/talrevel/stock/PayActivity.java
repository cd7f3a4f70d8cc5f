/*
 * Runs a course checkout screen. It loads the course with a getcourse request and fills the
 * identity, phone, price period, coupon, risk level and agreement controls from the reply. On
 * submit it sends an addtraining order, and the order reply starts an Alipay or WeChat payment.
 * Server replies arrive in updateViewData keyed by request id. The current selection (pay type,
 * period index, coupon, mobile, price text) is kept in static PayManager fields that the coupon
 * dialog also reads and writes. Payment outcomes come back from the Alipay worker thread or a
 * broadcast and lead to a querybillno check; failures and server alerts reach the UI through
 * messageHandler.
 */
package com.talrevel.stock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import cn.com.selmelin.android.activity.X5WebViewActivity;

import com.alipay.sdk.app.PayTask;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.request.DataRequest;
import com.talrevel.stock.data.entity.CouponListResponse;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResult;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.PayWayData;
import com.talrevel.stock.data.entity.VerifyCodeResponse;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.PayManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.PayCancelDialogFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.network.RequestExecutor;
import com.talrevel.stock.strategy.StrategyDialog;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.GridSpacingItemDecoration;
import com.talrevel.stock.ui.component.PasswordInputEdt;
import com.talrevel.stock.ui.component.PayDateAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.util.PayPublicAccountActivity;
import com.talrevel.stock.util.ShareUtil;
import com.bramevan.library.utils.DeviceIdUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 支付页面
 */
public class PayActivity extends SystemBasicScrollActivity {

    /**
     * Inflated in initViews and appended to scrollView; the identity fields are looked up through
     * this view rather than through the activity.
     */
    View payDataView;

    CheckBox agreeCheckBox;

    PasswordInputEdt codeInput;

    EditText idCardEdit;

    EditText realNameEdit;

    View realNameLayout;

    View realNameLine;

    View idCardLayout;

    View idCardLine;

    TextView payWayTitle;

    TextView cycleText;

    TextView updateText;

    View payWayLayout;

    RecyclerView payWayRecycler;

    /**
     * Draws the pay-way choices from courseDetail's choosepay list and marks the one equal to
     * PayManager.payType as selected.
     */
    PayWayAdapter payWayAdapter;

    ListView dateList;

    EditText phoneEdit;

    RelativeLayout couponLayout;

    View couponLine;

    TextView couponPrice;

    TextView clearPhoneButton;

    TextView clearNameButton;

    TextView clearIdCardButton;

    TextView verifyCodeButton;

    View riskLayout;

    View riskLine;

    View riskHint;

    View agreeLayout;

    TextView opButton, protocolText, agreeText;

    private RadioButton riskHighRadio, riskMiddleRadio, riskLowRadio;

    private RadioGroup riskGroup;

    /**
     * Id passed in through initRequest. shouldStayAfterPay compares it with two fixed values to
     * decide whether a successful payment closes the screen.
     */
    String requestId;

    String userPhone;

    /**
     * Null until the 367 reply parses. Several checks treat null as "not loaded yet" and either
     * skip their work or let the step pass.
     */
    CourseDetailResponse courseDetail;

    int defaultIndex = 0;

    List<PayWayData> payWayList = new ArrayList<>();

    /**
     * Copied from PayManager once in initData. startAlipay calls it with 0 on success and 1 on
     * failure; it may be null.
     */
    PayResultCallBack payResultCallBack;

    /**
     * Registered in initData for the course_wxpay_result action and unregistered in onDestroy, so
     * it only lives as long as this activity.
     */
    BroadcastReceiver resultReceiver;

    /**
     * Single-button dialog shown by commitOp when the course requires the extra account step
     * (verifyKH == 1); its confirm opens the web page instead of submitting.
     */
    private StrategyDialog strategyDialog;

    // 定时器
    private Timer countDownTimer;
    /**
     * A fresh task is created on every start, because a TimerTask that has been scheduled once
     * cannot be scheduled again.
     */
    private CountdownTask countDownTask;

    /**
     * Empty means no risk level is chosen. onRiskChecked fills it, and both isPayEnabled and
     * commitOp require it when the course has showrisk "1".
     */
    String riskType = "";

    /**
     * Once true, fillUserInfo stops overwriting the name and ID fields, and submitTraining sends
     * the typed ID text instead of the server's unmasked idCode.
     */
    private boolean idCardMasked = false;

    /**
     * Set by a period tap and passed to submitTraining, which itself reads
     * PayManager.selectedIndex to pick the period.
     */
    private int selectedDateIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData hides the pay-way controls and before refreshData's
        // reply fills them.
        initViews();
        initData();
        refreshData();
    }

    /**
     * Seconds left before the verify-code button can be used again. CountdownTask decrements it
     * and stopCountDown resets it to 60.
     */
    private int countdownSeconds = 60;

    private void initViews() {
        // The pay-data layout is added to the base activity's scrollView, so its fields scroll
        // with the rest of the page.
        payDataView = (LinearLayout) LayoutInflater.from(PayActivity.this).inflate(R.layout.pay_data_layout, null);
        scrollView.addView(payDataView);
        codeInput = payDataView.findViewById(R.id.code_et);
        idCardEdit = payDataView.findViewById(R.id.id_card_et);
        realNameEdit = payDataView.findViewById(R.id.real_name_et);
        realNameLayout = payDataView.findViewById(R.id.real_name_layout);
        realNameLine = payDataView.findViewById(R.id.real_name_line);
        idCardLayout = payDataView.findViewById(R.id.id_card_layout);
        idCardLine = payDataView.findViewById(R.id.id_card_line);
        payWayTitle = findViewById(R.id.pay_way_title);
        cycleText = findViewById(R.id.text1);
        updateText = findViewById(R.id.text2);
        payWayLayout = findViewById(R.id.pay_way_layout);
        payWayRecycler = findViewById(R.id.pay_way_recyclerview);
        dateList = findViewById(R.id.date_list);
        payWayAdapter = new PayWayAdapter();
        // Pay ways are laid out three per row with 10dp of horizontal and vertical spacing.
        payWayRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        payWayRecycler.addItemDecoration(new GridSpacingItemDecoration(3, ScreenSize.dpToPx(10.0F, this), ScreenSize.dpToPx(10.0F, this)));
        payWayRecycler.setAdapter(payWayAdapter);
        phoneEdit = findViewById(R.id.phone_num_et);
        couponLayout = findViewById(R.id.coupon_layout);
        couponLine = findViewById(R.id.coupon_line);
        couponPrice = findViewById(R.id.coupon_price);
        clearPhoneButton = findViewById(R.id.clear_right_up);
        clearNameButton = findViewById(R.id.clear_name);
        clearIdCardButton = findViewById(R.id.clear_id_card);
        verifyCodeButton = findViewById(R.id.get_verify_code);

        // The verify-code button shares payClickListener with the pay-way items, and that listener
        // tells them apart by view id.
        verifyCodeButton.setOnClickListener(payClickListener);

        riskLayout = findViewById(R.id.risk_layout);
        riskLine = findViewById(R.id.risk_line);
        riskHint = findViewById(R.id.risk_hint);
        riskGroup = findViewById(R.id.risk_group);
        riskHighRadio = findViewById(R.id.risk_high);
        riskMiddleRadio = findViewById(R.id.risk_middle);
        riskLowRadio = findViewById(R.id.risk_low);

        // These ids come from the app2 R class, not from this package's R.
        protocolText = findViewById(com.talrevel.stock.app2.R.id.protocolTv);
        agreeText = findViewById(com.talrevel.stock.app2.R.id.agreeText);

        agreeLayout = findViewById(R.id.agreeLayout);
        opButton = findViewById(R.id.op_layout);
        agreeCheckBox = findViewById(com.talrevel.stock.app2.R.id.agreeCheckBox);
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeCheckChanged(buttonView, isChecked));

        // courseDetail is still null here, so the agreement and risk terms pass, and the colour
        // depends only on the phone field (usually empty, giving the disabled colour).
        updatePayButton();

        // Binding happens after the manual lookups and connects the annotated clearText, commitOp,
        // onInputTouchListener and text-change methods below.
        ButterKnife.bind(this);

        // Limits ID input to digits and X/x and asks for the phone keypad, which suits
        // 18-character ID numbers ending in a check character.
        idCardEdit.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x'};
            }

            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }

            // Deleting from a masked ID clears the whole field instead of one character, because
            // partial edits of "123456****678" would mix mask stars with real digits. It also sets
            // idCardMasked, so the typed value is what gets submitted.
            @Override
            public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
                // 处理删除键
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // 只在文本包含 * 时执行特殊处理
                    if (idCardEdit.getText().toString().contains("*")) {
                        idCardMasked = true;
                        idCardEdit.setText("");

                        // 阻止系统默认处理
                        return true;
                    }
                }
                // 其他按键使用系统默认处理
                return super.onKeyDown(view, content, keyCode, event);
            }
        });

        // One dialog instance is reused; commitOp resets its title, button text and listener each
        // time before showing it.
        strategyDialog = new StrategyDialog(this);
        strategyDialog.setSingleButton(true);
    }

    private void onAgreeCheckChanged(CompoundButton buttonView, boolean isChecked) {
        updatePayButton();
    }

    /**
     * All three must hold. The agreement box counts as ticked when there is no course or no
     * agreement text; the phone must pass isPhoneNumber; and a risk level is needed only when
     * showrisk is "1". Example: course loaded with agreement text, box unticked, valid phone →
     * false.
     */
    private boolean isPayEnabled() {
        return (agreeCheckBox.isChecked() || courseDetail == null || TextUtils.isEmpty(courseDetail.getNewagreementtext())) &&
                StringUtils.isPhoneNumber(phoneEdit.getEditableText().toString()) &&
                (courseDetail == null || !"1".equals(courseDetail.getShowrisk()) || !StringUtils.isEmpty(riskType));
    }

    /**
     * Only the colour changes; the button stays clickable, and commitOp repeats every check with a
     * toast.
     */
    private void updatePayButton() {
        if (isPayEnabled()) {
            opButton.setBackgroundColor(getResColor(R.color.C12));
        } else {
            opButton.setBackgroundColor(getResColor(R.color.C5_P));
        }
    }

    /**
     * Flashes the risk hint: it fades in over 400ms and then chains hideRiskHint. Setting a new
     * listener there replaces this one on the view's shared animator, so the fade-out does not
     * trigger another fade-in.
     */
    private void showRiskHint() {
        riskHint.animate()
                .alpha(1.0f)
                .setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideRiskHint();
                    }
                })
                .start();
    }

    /**
     * Fades the hint out over 100ms and pins alpha to 0 at the end.
     */
    private void hideRiskHint() {
        riskHint.animate()
                .alpha(0.0f)
                .setDuration(100)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        riskHint.setAlpha(0.0f);
                    }
                })
                .start();
    }

    private void initData() {
        // In restricted channels the pay-way picker is hidden and payType is forced to "100".
        // updateViewData keeps it hidden only if the course reports hwPay "1"; otherwise it
        // replaces payType with the first choosepay type.
        if (AppChannel.isRestrictedChannel()) {
            payWayTitle.setVisibility(View.GONE);

            payWayRecycler.setVisibility(View.GONE);

            payWayLayout.setVisibility(View.GONE);

            PayManager.payType = "100";
        }
        requestId = initRequest.getId();
        userPhone = initRequest.getUserPhone();
        // Read once, so a callback PayManager sets later is not seen by this screen.
        payResultCallBack = PayManager.payResultCallBack;
        resultReceiver = new PayResultReceiver();
        IntentFilter resultFilter = new IntentFilter("course_wxpay_result");
        // From Android 13, registration takes an export flag; RECEIVER_NOT_EXPORTED keeps other
        // apps from delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, resultFilter);
        }
    }

    @Override
    protected void refreshData2() {
        // The base class's reload hook simply reissues the course request.
        refreshData();
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.pay_activity_layout);
    }

    /**
     * Clearing the ID also sets idCardMasked, so a later course reload does not refill it and
     * submit uses whatever is typed next.
     */
    @OnClick({R.id.clear_right_up, R.id.clear_name, R.id.clear_id_card})
    public void clearText(View view) {
        switch (view.getId()) {
            case R.id.clear_right_up:
                phoneEdit.setText("");
                break;
            case R.id.clear_name:
                realNameEdit.setText("");
                break;
            case R.id.clear_id_card:
                idCardMasked = true;
                idCardEdit.setText("");
                break;
        }
    }

    /**
     * Checks run in this order, and each failure shows a toast and stops: name and ID when
     * verifyIdCode is 1, phone present, phone format, risk level, agreement, then name when
     * verifyIdCode is 2. Only then does it show the extra-step dialog or submit the order.
     */
    @OnClick(R.id.op_layout)
    public void commitOp(View view) {
        if (courseDetail != null && courseDetail.getVerifyIdCode() == 1) {
            if (TextUtils.isEmpty(realNameEdit.getEditableText().toString())) {
                ToastTool.showToast("请填写真实姓名");
                return;
            }

            if (TextUtils.isEmpty(idCardEdit.getEditableText().toString())) {
                ToastTool.showToast("请填写身份证号");
                return;
            }
        }

        if (TextUtils.isEmpty(phoneEdit.getEditableText().toString())) {
            ToastTool.showToast("请填写手机号");
            return;
        }

        if (!StringUtils.isPhoneNumber(phoneEdit.getEditableText().toString())) {
            ToastTool.showToast("手机号格式不正确，请检查重填");
            return;
        }
        if (courseDetail != null && "1".equals(courseDetail.getShowrisk())) {
            if (StringUtils.isEmpty(riskType)) {
                ToastTool.showToast("请选择符合自己情况的风险测评等级");
                showRiskHint();
                return;
            }
        }

        // This is checked after the earlier steps, which allow a null courseDetail, and is skipped
        // until the course has loaded.
        if (!agreeCheckBox.isChecked() && courseDetail != null && !TextUtils.isEmpty(courseDetail.getNewagreementtext())) {
            ToastTool.showToast("请勾选服务协议");
            return;
        }

        // Code 2 requires only the real name, matching updateViewData, which shows just the name
        // row in that case.
        if (courseDetail != null && courseDetail.getVerifyIdCode() == 2) {
            if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                ToastTool.showToast("请输入真实姓名");
                return;
            }
        }

        // With verifyKH 1 no order is sent now. The confirm opens the web page, its return reloads
        // the course in onActivityResult, and the user must tap pay again.
        if (courseDetail != null && courseDetail.getVerifyKH() == 1) {
            strategyDialog.setDialogTitle(courseDetail.getKHText());
            strategyDialog.setConfirmButtonText(courseDetail.getKHBtnText());
            strategyDialog.setNeedClose(true);
            strategyDialog.setOnConfirmClickListener(index -> {
                openSecKhWebView(index);
            });
            strategyDialog.showWithId(1);
        } else {
            // courseDetail may still be null here; submitTraining then shows its "系统升级" toast.
            submitTraining(PayActivity.this, courseDetail, selectedDateIndex, payResultCallBack);
        }
    }

    private void openSecKhWebView(int id) {
        // The course URL is expected to already carry a query string, since the device id and
        // channel id are appended with "&".
        String path = courseDetail.getSecKhUrl() + "&cip=" + DeviceIdUtils.getDeviceId() + "&cid=" + ScreenSize.channelId;
        Intent intent = new Intent(PayActivity.this, X5WebViewActivity.class);
        intent.putExtra("url", path);
        // Request code 1000 is matched in onActivityResult to reload the course after the page
        // closes.
        startActivityForResult(intent, 1000);
        // The addusersec call is sent when the page opens, not after it returns.
        requestAddUserSec();
    }

    private void requestAddUserSec() {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "addusersec"));
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        // The request is tracked in the base class's mDisposables; its reply goes to
        // onSecResponse, which does nothing with it.
        mDisposables.add(NetworkRequest.create(964, keyValueDatas, (data) -> onSecResponse(data)));
    }

    private static void onSecResponse(String data) {
    }

    @OnTouch({R.id.phone_num_et, R.id.real_name_et, R.id.id_card_et})
    public boolean onInputTouchListener(View view, MotionEvent event) {
        // Touches before the course loads are ignored and left to the default handling.
        if (courseDetail == null) return false;
        // On finger-up it waits for the next layout pass, for example after the keyboard resizes
        // the window, then moves the cursor to the end of the text. The listener removes itself so
        // it runs once per touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            });
        }
        // Returning false lets the EditText still take focus and open the keyboard.
        return false;
    }

    @OnTextChanged(value = R.id.real_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void nameAfterTextChanged(Editable edit) {
        // The clear button is shown only while the name field has text.
        if (edit.toString().length() != 0) {
            clearNameButton.setVisibility(View.VISIBLE);
        } else {
            clearNameButton.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(value = R.id.id_card_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void idCardAfterTextChanged(Editable edit) {
        // The clear button is shown only while the ID field has text; clearing it through the
        // button sets idCardMasked.
        if (edit.toString().length() != 0) {
            clearIdCardButton.setVisibility(View.VISIBLE);
        } else {
            clearIdCardButton.setVisibility(View.GONE);
        }
    }

    /**
     * 手机号监听
     */
    @OnTextChanged(value = R.id.phone_num_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void phoneAfterTextChanged(Editable edit) {
        // Skipped until the course loads. The phoneEdit.setText in updateViewData runs after
        // courseDetail is set, so the prefilled number does pass through here.
        if (courseDetail == null) return;
        if (edit.toString().length() != 0) {
            clearPhoneButton.setVisibility(View.VISIBLE);
        } else {
            clearPhoneButton.setVisibility(View.GONE);
        }
        updatePayButton();
        // PayManager.userMobile changes only when the text is exactly 11 characters, so it keeps
        // the last 11-character value while the field is shorter. submitTraining validates this
        // stored value, not the field.
        if (edit.toString().length() == 11) {
            PayManager.userMobile = edit.toString();
            if (StringUtils.isPhoneNumber(edit.toString())) {
                // RequestExecutor.execute blocks until the reply arrives (submitTraining reads the
                // data right after it), so the logmobile report runs off the main thread and any
                // failure is only printed.
                Executor executors = Executors.newCachedThreadPool();
                executors.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<KeyValueData> keyValueDatas = new ArrayList<>();
                        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
                        keyValueDatas.add(new KeyValueData("action", "logmobile"));
                        keyValueDatas.add(new KeyValueData("courseid", courseDetail.getCourseid()));
                        keyValueDatas.add(new KeyValueData("clmobile", phoneEdit.getText().toString()));
                        DataRequest request = new DataRequest(445, keyValueDatas);
                        try {
                            RequestExecutor.execute(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stopping the countdown ends the Timer thread so it cannot post to messageHandler after
        // destroy; the receiver is removed to match its registration in initData.
        super.onDestroy();
        stopCountDown();
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
    }


    @Override
    protected void refreshData() {
        // Queues request 367 (getcourse) through the base class's cache; the reply is handled in
        // updateViewData under the same id.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("action", "getcourse"));
        keyValueDatas.add(new KeyValueData("courseid", initRequest.getId()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(367);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Routes replies by id: 367 builds the whole form, 418 opens the coupon list dialog, 377
     * starts the verify-code countdown, and 370 shows the payment status.
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        if (requestId == 367) {
            finishLoad();
            courseDetail = JsonResolver.parse(result, CourseDetailResponse.class);
            // A reply that does not parse leaves the form as it was, and courseDetail becomes null
            // again.
            if (courseDetail == null) return;
            cycleText.setText(courseDetail.getChooseCycleText());
            updateText.setText(courseDetail.getMsgUpdateText());
            // Order matters. setIdentityVisible(false) hides both rows, and setRealNameVisible
            // only ever shows, so code 2 ends with just the name row visible.
            setIdentityVisible(courseDetail.getVerifyIdCode() == 1);
            fillUserInfo(courseDetail.getRealName(), courseDetail.getIdCode());
            setRealNameVisible(courseDetail.getVerifyIdCode() == 2);
            List<CoursePayDateData> priceList = courseDetail.getCoursepriceData();
            // With no price periods, phone, coupon, pay way, risk and agreement setup are all
            // skipped.
            if (priceList == null || priceList.size() < 1) return;
            // Must run before the get below, because it sets PayManager.selectedIndex to a valid
            // position in this list.
            initDateSelection(priceList);
            phoneEdit.setText(courseDetail.getClmobile());
            // Puts the cursor after the prefilled number.
            phoneEdit.setSelection(phoneEdit.getText().toString().length());
            CoursePayDateData dataSnatchCouseResponse = priceList.get(PayManager.selectedIndex);
            titleNameView.setText(courseDetail.getCoursename());
            if (dataSnatchCouseResponse == null) return;
            PayManager.selectedData = dataSnatchCouseResponse;
            Double dataSnatchCouseResponseDis = PayManager.parseAmount(dataSnatchCouseResponse.getIdiscount());

            Double selectCoupon = 0d;
            // The coupon shown is either one picked in the coupon dialog (selectedCoupon) or the
            // period's default coupon (qcost/qid). Without either, the coupon row is hidden and
            // couponId is cleared.
            if (PayManager.selectedCoupon == null) {
                if (!StringUtils.isEmpty(dataSnatchCouseResponse.getQcost())) {
                    selectCoupon = PayManager.parseAmount(dataSnatchCouseResponse.getQcost());
                    couponPrice.setText(dataSnatchCouseResponse.getQcost() + dataSnatchCouseResponse.getUnit());
                    couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                    couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                    couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    PayManager.couponId = dataSnatchCouseResponse.getQid();
                    couponLine.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.VISIBLE);
                } else {
                    couponPrice.setText("无可用优惠券");
                    couponPrice.setBackgroundResource(R.color.color_standard_white);
                    couponPrice.setTextColor(getResources().getColor(R.color.color_8998a5));
                    couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    PayManager.couponId = "";
                    couponLine.setVisibility(View.GONE);
                    couponLayout.setVisibility(View.GONE);
                }
            } else {
                selectCoupon = PayManager.parseAmount(PayManager.selectedCoupon.getCost());
                couponPrice.setText(PayManager.selectedCoupon.getCost() + dataSnatchCouseResponse.getUnit());
                couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                couponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                couponLine.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.VISIBLE);
            }

            // Opting out of coupons overrides both branches: the amount becomes 0, couponId is
            // cleared, and the label changes while the row visibility set above is kept.
            if (!PayManager.useCoupon) {
                selectCoupon = 0d;
                couponPrice.setText("不使用优惠券");
                couponPrice.setBackgroundResource(R.color.color_standard_white);
                couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                PayManager.couponId = "";
            }

            // Payable amount is the period's idiscount plus the coupon amount as parsed by
            // parseAmount.
            Double dis = StringUtils.add(dataSnatchCouseResponseDis, selectCoupon);

            // The Double is turned into a string, rounded half up to a whole number and given the
            // period's unit. Example: 99.5 plus 0 gives 99.5, which rounds to 100, then the unit
            // is appended.
            PayManager.priceText = new BigDecimal("" + dis).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + dataSnatchCouseResponse.getUnit();

            opButton.setText(PayManager.priceText + " 确认支付");

            // Without the tag, the coupon click below returns at once, so the coupon dialog opens
            // only when hasvalidcash is "1" or after a period tap has set the tag.
            if ("1".equals(courseDetail.getHasvalidcash())) {
                couponLayout.setTag(dataSnatchCouseResponse);
            }

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoursePayDateData data = (CoursePayDateData) v.getTag();
                    if (data == null) return;
                    PayManager.showCouponDialog(PayActivity.this, courseDetail.getCourseid(), data.getIdiscount());
                }
            });

            if (courseDetail.getChoosepay() != null && courseDetail.getChoosepay().size() > 0) {

                // The "100" pay type survives only when the course also reports hwPay "1".
                // Otherwise the first offered pay way becomes the default and the picker is shown.
                if ("100".equals(PayManager.payType) && "1".equals(courseDetail.getHwPay())) {
                    payWayTitle.setVisibility(View.GONE);

                    payWayRecycler.setVisibility(View.GONE);

                    payWayLayout.setVisibility(View.GONE);
                } else {
                    PayManager.payType = courseDetail.getChoosepay().get(0).getType();

                    payWayTitle.setVisibility(View.VISIBLE);

                    payWayRecycler.setVisibility(View.VISIBLE);

                    payWayLayout.setVisibility(View.VISIBLE);
                }
            }

            payWayRecycler.setLayoutManager(new GridLayoutManager(this, 3));

            // Rebinding the list also redraws the selection against the payType chosen just above.
            payWayAdapter.setDataList(courseDetail.getChoosepay());

            PayDateAdapter payDateAdapter = new PayDateAdapter(PayActivity.this, priceList);
            dateList.setAdapter(payDateAdapter);
            // A period tap drops any coupon picked in the dialog and reverts to that period's own
            // coupon (qid), opting back in to coupons. It marks only the tapped row with
            // selectType "1".
            dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CoursePayDateData coursePayDateData = priceList.get(position);
                    PayManager.couponId = coursePayDateData.getQid();
                    PayManager.selectedCoupon = null;
                    PayManager.useCoupon = true;
                    PayManager.selectedIndex = position;
                    PayManager.selectedData = coursePayDateData;
                    selectedDateIndex = position;
                    for (int i = 0; i < priceList.size(); i++) {
                        if (i == position) {
                            priceList.get(i).setSelectType("1");
                        } else {
                            priceList.get(i).setSelectType("0");
                        }
                    }
                    payDateAdapter.notifyDataSetChanged();
                    opButton.setText(coursePayDateData.getDiscount() + " 确认支付");
                    if (!StringUtils.isEmpty(coursePayDateData.getQcost())) {
                        couponPrice.setText(coursePayDateData.getQcost() + coursePayDateData.getUnit());
                        couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                        couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                        couponLine.setVisibility(View.VISIBLE);
                        couponLayout.setVisibility(View.VISIBLE);
                    } else {
                        couponPrice.setText("无可用优惠券");
                        couponPrice.setBackgroundResource(R.color.color_standard_white);
                        couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                        couponLine.setVisibility(View.GONE);
                        couponLayout.setVisibility(View.GONE);
                    }

                    // This uses the period's qcost directly, without the useCoupon check in
                    // updateViewData, since useCoupon was just set back to true. Example:
                    // idiscount 199.4 plus qcost 0 rounds to 199.
                    Double dis = StringUtils.add(PayManager.parseAmount(coursePayDateData.getIdiscount()), PayManager.parseAmount(coursePayDateData.getQcost()));
                    PayManager.priceText = new BigDecimal("" + dis).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + coursePayDateData.getUnit();
                    opButton.setText(PayManager.priceText + " 确认支付");
                    // The tag is set on every tap, which enables the coupon dialog for this period
                    // even when hasvalidcash was not "1".
                    couponLayout.setTag(coursePayDateData);
                }
            });


            // The risk block needs showrisk "1" and a risk list. setupRiskOptions further requires
            // exactly three entries and leaves the radios untouched otherwise.
            if ("1".equals(courseDetail.getShowrisk()) && courseDetail.getRiskData() != null) {
                riskLayout.setVisibility(View.VISIBLE);
                riskLine.setVisibility(View.VISIBLE);
                setupRiskOptions(courseDetail.getRiskData(), courseDetail.getSelRisktype());
            } else {
                riskLayout.setVisibility(View.GONE);
                riskLine.setVisibility(View.GONE);
            }


            // The plain protocol line is separate from the clickable agreement text below and does
            // not affect isPayEnabled.
            if (!TextUtils.isEmpty(courseDetail.getAgreementtext())) {
                protocolText.setVisibility(View.VISIBLE);
                protocolText.setText(courseDetail.getAgreementtext());
            } else {
                protocolText.setVisibility(View.GONE);
            }

            // With no agreement to accept, that condition is always met, so the button colour
            // follows the phone and risk checks alone.
            if (!TextUtils.isEmpty(courseDetail.getNewagreementtext())) {
                agreeLayout.setVisibility(View.VISIBLE);
                setAgreementText(courseDetail.getNewagreementtext(), agreeText);
            } else {
                agreeLayout.setVisibility(View.GONE);
                updatePayButton();
            }
        } else if (requestId == 418) {
            // The coupon list dialog is opened with the loaded course id. Its result only
            // re-renders the price through refreshPriceDisplay, reading whatever PayManager coupon
            // fields the dialog changed.
            CouponListResponse data = JsonResolver.parse(result, CouponListResponse.class);
            if (data == null) return;
            PayManager.showCouponDialog(this, courseDetail.getCourseid(), data.getValiddatas(), new DialogUtils.ResultCallback() {
                @Override
                public void onResult(Object desc) {
                    refreshPriceDisplay();
                }
            });

        } else if (requestId == 377) {
            VerifyCodeResponse verifyCodeResponse = JsonResolver.parse(result, VerifyCodeResponse.class);
            // The button stays disabled until the countdown posts message 1. A failed reply shows
            // the server message and leaves the button as it was.
            if (verifyCodeResponse != null && "1".equals(verifyCodeResponse.getResult())) {
                verifyCodeButton.setEnabled(false);
                startCountDown();
                ToastTool.showToast("验证码已下发");
            } else if (verifyCodeResponse != null)
                ToastTool.showToast(verifyCodeResponse.getMessage());
        } else if (requestId == 370) {
            // An empty reply shows nothing; other replies go to handlePayStatus.
            if (!TextUtils.isEmpty(result)) {
                handlePayStatus(result);
            }
        }

    }

    /**
     * Shows or hides the name and ID rows together, with their divider lines.
     */
    private void setIdentityVisible(boolean visible) {
        if (visible) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameLine.setVisibility(View.VISIBLE);
            idCardLine.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
        } else {
            realNameLayout.setVisibility(View.GONE);
            realNameLine.setVisibility(View.GONE);
            idCardLine.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only ever shows the name row. Hiding it is left to setIdentityVisible, which must run first.
     */
    private void setRealNameVisible(boolean visible) {
        if (visible) {
            realNameLayout.setVisibility(View.VISIBLE);
            realNameLine.setVisibility(View.VISIBLE);
        }
    }

    private void fillUserInfo(String realName, String idCode) {
        // Skipped once the user has cleared the ID or the server had none, so a reload does not
        // overwrite typed values.
        if (!idCardMasked) {
            realNameEdit.setText(realName == null ? "" : realName);
            // IDs of 18 or more characters are shown as the first 6, four stars and the last 3.
            // Example: "123456789012345678" → "123456****678". Shorter values are shown unmasked.
            if (!TextUtils.isEmpty(idCode) && idCode.length() >= 18) {
                idCardEdit.setText(idCode.substring(0, 6) + "****" + idCode.substring(idCode.length() - 3, idCode.length()));
            } else {
                idCardEdit.setText(idCode == null ? "" : idCode);
            }
            // With a server ID shown, the flag stays false and submitTraining sends the server's
            // full idCode rather than the masked text. With no server ID, the flag becomes true
            // and the typed text is sent.
            idCardMasked = TextUtils.isEmpty(idCode);
        }
    }

    /**
     * Handles the WeChat payment outcome broadcast. "result" defaults to -1000 when absent, and
     * only 0 counts as success.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("result", -1000);
            if (code == 0) {
                // Uses the bill number and pay type that startWechatPay stored in PayManager
                // before sending the request.
                queryBillNo(PayManager.payTypeName, PayManager.billNo);
                if (!shouldStayAfterPay()) {
                    finish();
                }
            } else {
                // Every non-zero result, including a missing extra, shows the cancel dialog
                // through the main-thread handler.
                messageHandler.sendEmptyMessage(999);
            }
        }
    }

    private void setupRiskOptions(List<CourseDetailResponse.RiskData> riskDataList, String selRisktype) {

        // The three entries map by position to the high, middle and low radios; any other count
        // leaves the risk radios unset.
        if (riskDataList == null || riskDataList.size() != 3) {
            return;
        }
        riskHighRadio.setText(riskDataList.get(0).getRiskName());
        riskMiddleRadio.setText(riskDataList.get(1).getRiskName());
        riskLowRadio.setText(riskDataList.get(2).getRiskName());
        // The listener is attached before the preselection below, so a server-chosen level also
        // fills riskType through onRiskChecked.
        riskGroup.setOnCheckedChangeListener((group, checkedId) -> onRiskChecked(riskDataList, group, checkedId));

        // selRisktype "0" clears the choice, "1" to "3" pick a radio, and any other value leaves
        // the group as it was.
        if (TextUtils.equals("0", selRisktype)) {
            riskGroup.clearCheck();
        } else if (TextUtils.equals("1", selRisktype)) {
            riskGroup.check(R.id.risk_high);
        } else if (TextUtils.equals("2", selRisktype)) {
            riskGroup.check(R.id.risk_middle);
        } else if (TextUtils.equals("3", selRisktype)) {
            riskGroup.check(R.id.risk_low);
        }
    }

    /**
     * Maps the checked radio back to the risk type of the same list position. clearCheck reports
     * -1, which falls to the else branch and empties riskType.
     */
    private void onRiskChecked(List riskDataList, RadioGroup group, int checkedId) {
        if (checkedId == R.id.risk_high) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(0)).getRiskType();
        } else if (checkedId == R.id.risk_middle) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(1)).getRiskType();
        } else if (checkedId == R.id.risk_low) {
            riskType = ((CourseDetailResponse.RiskData) riskDataList.get(2)).getRiskType();
        } else {
            riskType = "";
        }
        updatePayButton();
    }

    /**
     * Checks on the calling thread, then builds and sends addtraining on a new thread and hands
     * the reply to startAlipay or startWechatPay. The pay type picks the request id: "4" → 368,
     * "5" → 381, "100" → 545. Type "6" opens PayPublicAccountActivity without a request, and any
     * other type only shows a toast.
     */
    public void submitTraining(Activity activity, CourseDetailResponse courseDetailResponse, final int index, PayResultCallBack payResultCallBack) {
        try {
            if (!StringUtils.isPhoneNumber(PayManager.userMobile)) {
                ToastTool.showToast("请输入正确的手机号");
                return;
            }

            // An empty actualpay blocks purchase and shows the course's btntext instead.
            if (courseDetailResponse == null || StringUtils.isEmpty(courseDetailResponse.getActualpay())) {
                if (courseDetailResponse != null) {
                    ToastTool.showToast(courseDetailResponse.getBtntext());
                } else {
                    ToastTool.showToast("系统升级，暂时不能购买");
                }
                return;
            }
            List<PayWayData> payList = courseDetailResponse.getChoosepay();
            if (payList == null) {
                return;
            }
            // The period comes from PayManager.selectedIndex, not from the index argument.
            CoursePayDateData coursePayDateData = courseDetailResponse.getCoursepriceData().get(PayManager.selectedIndex);
            final String realName = realNameEdit.getText().toString();
            // The name and ID are read here on the calling thread, before the worker thread
            // starts.
            final String idCode = idCardMasked ? idCardEdit.getText().toString() : courseDetailResponse.getIdCode();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int requestCode = 0;
                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    if ("4".equals(PayManager.payType)) {//支付宝支付
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        requestCode = 368;
                    } else if ("5".equals(PayManager.payType)) {//微信支付
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }
                        if (!ShareUtil.from(activity).isWeixinInstalled()) {
                            ToastTool.showToast("没有安装微信客户端");
                            return;
                        }
                        requestCode = 381;
                    } else if ("100".equals(PayManager.payType)) {
                        requestCode = 545;
                    } else if ("6".equals(PayManager.payType)) {
                        PayPublicAccountActivity.Companion.start(PayActivity.this);
                        return;
                    } else {
                        ToastTool.showToast("请升级最新版本或联系管理员。");
                        return;
                    }
                    // A period without its own course id falls back to the course's id.
                    String courseId = coursePayDateData.getCourseid();
                    if (StringUtils.isEmpty(courseId)) {
                        courseId = courseDetailResponse.getCourseid();
                    }
                    keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));
                    keyValueDatas.add(new KeyValueData("action", "addtraining"));
                    keyValueDatas.add(new KeyValueData("courseid", courseId));
                    keyValueDatas.add(new KeyValueData("paytype", PayManager.payType));
                    keyValueDatas.add(new KeyValueData("selcycle", coursePayDateData.getSelcycle()));
                    keyValueDatas.add(new KeyValueData("verify", "0"));
                    // usercashid is sent only when a coupon is in effect; updateViewData and
                    // refreshPriceDisplay clear couponId when there is none or the user opts out.
                    if (!StringUtils.isEmpty(PayManager.couponId)) {
                        keyValueDatas.add(new KeyValueData("usercashid", PayManager.couponId));
                    }
                    if (!StringUtils.isEmpty(PayManager.userMobile)) {
                        keyValueDatas.add(new KeyValueData("clmobile", PayManager.userMobile));
                    }

                    // risktype is sent only for courses that ask for it, matching the check in
                    // commitOp.
                    if (courseDetailResponse != null && "1".equals(courseDetailResponse.getShowrisk())) {
                        keyValueDatas.add(new KeyValueData("risktype", riskType));
                    }
                    keyValueDatas.add(new KeyValueData("verifyIdCode", courseDetailResponse.getVerifyIdCode()));
                    keyValueDatas.add(new KeyValueData("realName", realName));
                    keyValueDatas.add(new KeyValueData("idCode", idCode));
                    final DataRequest request = new DataRequest(requestCode, keyValueDatas);
                    try {
                        RequestExecutor.execute(request);
                        // Dispatch uses the request's own id, which was set from requestCode
                        // above.
                        if (request.getRequestID() == 368) {
                            startAlipay(activity, (String) request.getData(), courseDetailResponse, payResultCallBack);
                        } else if (request.getRequestID() == 381) {
                            startWechatPay(activity, (String) request.getData());
                        } else if (request.getRequestID() == 545) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付宝支付
    public void startAlipay(Activity activity, String result, CourseDetailResponse courseDetailResponse, PayResultCallBack payResultCallBack) {
        // The order reply is handled in two ways: code "0" with order info starts the Alipay flow,
        // and any other code can raise a toast (alertType "1") or a dialog with a copyable phone
        // number (alertType "2").
        PayURLData payURLData = JsonResolver.parse(result, PayURLData.class);
        if (payURLData == null) return;
        if ("0".equals(payURLData.getCode())) {//可以发起支付
            if (!StringUtils.isEmpty(payURLData.getOrderInfo())) {
                final String orderInfo = payURLData.getOrderInfo();   // 订单信息
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                // All UI effects after it go through ToastTool, the callback or messageHandler.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        PayResult payResult = new PayResult(result);
                        String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                        String resultMsg = payResult.getMemo();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastTool.showToast("支付成功");
                            if (payResultCallBack != null) {
                                payResultCallBack.onResult(0, null);
                            }
                            // Success queries the bill through request 370 using the pay type and
                            // bill number from this order reply, then closes the screen unless
                            // shouldStayAfterPay holds.
                            queryBillNo(payURLData.getPayType(), payURLData.getBillno());
                            if (!shouldStayAfterPay()) {
                                finish();
                            }
                        } else {
                            if (!StringUtils.isEmpty(resultMsg)) {
                                ToastTool.showToast(resultMsg);
                            } else {
                                ToastTool.showToast("支付失败");
                            }
                            if (payResultCallBack != null) {
                                payResultCallBack.onResult(1, null);
                            }
                            // Any status other than "9000" shows the cancel dialog on the main
                            // thread.
                            messageHandler.sendEmptyMessage(999);
                        }

                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        } else {
            if ("1".equals(payURLData.getAlertType())) {
                ToastTool.showToast(payURLData.getAlertContent());
            } else if ("2".equals(payURLData.getAlertType())) {
                PayAlertInfo alertInfo = new PayAlertInfo();
                alertInfo.setContent(payURLData.getAlertContent());
                alertInfo.setTelephone(payURLData.getAlertTel());
                alertInfo.setTitle(payURLData.getAlertTitle());
                alertInfo.setAlertType(payURLData.getAlertType());
                Message message = new Message();
                message.what = 3;
                message.obj = alertInfo;
                // Called from a worker thread, so the alert is passed to messageHandler as message
                // 3 instead of being shown here.
                messageHandler.sendMessage(message);
            }
        }
    }

    private boolean shouldStayAfterPay() {
        // For these two ids the screen stays open after payment, and a paid status shows the
        // waiting dialog, which finishes the activity when its countdown ends.
        return "4386".equals(requestId) || "4387".equals(requestId);
    }

    private void showPayWaitingDialog(String callbacktips) {
        // The dialog's countdown end finishes this activity; the dialog is shown under the tag
        // "payWating".
        PayWaitingDialogFragment dialogFragment = PayWaitingDialogFragment.Companion.newInstance(callbacktips);
        dialogFragment.setOnCountDownOverListener(PayActivity.this::finish);
        dialogFragment.show(getSupportFragmentManager(), "payWating");
    }


    public void startWechatPay(Activity activity, String result) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayWXWayBillData payURLData = JsonResolver.parse(result, PayWXWayBillData.class);
        if (payURLData == null) return;
        if ("0".equals(payURLData.getCode())) {
            // The bill number and pay type are kept in PayManager because the WeChat result
            // arrives later as a broadcast, and PayResultReceiver needs them to query the bill.
            PayManager.billNo = payURLData.getBillno();
            PayManager.payTypeName = payURLData.getPayType();
            List<PayWXWayBillData.PayWXData> payWXDataList = payURLData.getOrderInfo();
            // Only the first order entry is used; an empty or missing list sends no request, so no
            // broadcast follows.
            if (payWXDataList != null && payWXDataList.size() > 0) {
                PayWXWayBillData.PayWXData payWXData = payWXDataList.get(0);
                PayReq request = new PayReq();
                request.appId = payWXData.getAppid();
                request.partnerId = payWXData.getPartnerid();
                request.prepayId = payWXData.getPrepayid();
                request.packageValue = payWXData.getPackage_();
                request.nonceStr = payWXData.getNoncestr();
                request.timeStamp = payWXData.getTimestamp();
                request.sign = payWXData.getSign();
                api.sendReq(request);
            }
        } else {
            if ("1".equals(payURLData.getAlertType())) {
                ToastTool.showToast(payURLData.getAlertContent());
            } else if ("2".equals(payURLData.getAlertType())) {
                PayAlertInfo alertInfo = new PayAlertInfo();
                alertInfo.setContent(payURLData.getAlertContent());
                alertInfo.setTelephone(payURLData.getAlertTel());
                alertInfo.setTitle(payURLData.getAlertTitle());
                alertInfo.setAlertType(payURLData.getAlertType());
                Message message = new Message();
                message.what = 3;
                message.obj = alertInfo;
                messageHandler.sendMessage(message);
            }
        }
    }


    /**
     * Adapter for the pay-way grid: each item is one image whose drawable depends on the type and
     * on whether it equals PayManager.payType.
     */
    class PayWayAdapter extends RecyclerListBaseAdapter<PayWayData> {
        private int itemSize = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PayWayViewHolder(LayoutInflater.from(PayActivity.this).inflate(R.layout.pay_way_item_1, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The height is computed once per adapter as (screen width − 50dp) / 9. Example:
            // 1080px at density 3 gives (1080 − 150) / 9 = 103px.
            if (itemSize == 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // 计算每个Item的高度
                itemSize = (int) ((dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm)) / 9);
            }
            PayWayViewHolder viewHolder = (PayWayViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize);
            viewHolder.payItemImage.setLayoutParams(layoutParams);
            PayWayData payWayData = mDataList.get(position);
            // Only types "5", "4" and "6" get an image; other types keep whatever the recycled
            // view last showed.
            if ("5".equals(payWayData.getType())) {
                if (PayManager.payType.equals(payWayData.getType())) {
                    viewHolder.payItemImage.setImageResource(R.drawable.weixin_button);
                } else {
                    viewHolder.payItemImage.setImageResource(R.drawable.weixin_button_white);
                }
            } else if ("4".equals(payWayData.getType())) {
                if (PayManager.payType.equals(payWayData.getType())) {
                    viewHolder.payItemImage.setImageResource(R.drawable.zhifubao_button);
                } else {
                    viewHolder.payItemImage.setImageResource(R.drawable.zhifubao_button_white);
                }
            } else if ("6".equals(payWayData.getType())) {
                if (PayManager.payType.equals(payWayData.getType())) {
                    viewHolder.payItemImage.setImageResource(R.drawable.pay_public_select);
                } else {
                    viewHolder.payItemImage.setImageResource(R.drawable.pay_public);
                }
            }

            // The click reaches payClickListener's pay_item case only when the item's root view
            // carries that id; the tag supplies the chosen PayWayData.
            holder.itemView.setTag(payWayData);
            holder.itemView.setOnClickListener(payClickListener);
        }
    }


    /**
     * One listener serves both the verify-code button and the pay-way items, telling them apart by
     * view id.
     */
    View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.get_verify_code:
                    if (StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                        // A verify code is requested only for a valid number; the reply comes back
                        // as request 377 in updateViewData.
                        StockNavigator.requestVerifyCode(phoneEdit.getText().toString(), 30);
                    } else {
                        ToastTool.showToast("请输入正确的手机号");
                    }
                    break;
                case R.id.pay_item:
                    PayWayData payWayData = (PayWayData) v.getTag();
                    // Changing payType and redrawing every item leaves exactly one pay way showing
                    // its selected image.
                    PayManager.payType = payWayData.getType();
                    payWayAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Holds the single image of a pay-way item.
     */
    class PayWayViewHolder extends RecyclerView.ViewHolder {
        ImageView payItemImage;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            payItemImage = itemView.findViewById(R.id.pay_item);
        }
    }

    //---------------------------------定时器----------------------

    class CountdownTask extends TimerTask {

        /**
         * Runs on the Timer thread and posts to messageHandler instead of touching views. Starting
         * at 60, it posts 60 down to 1 as message 0, then at 0 posts message 1 and stops, so the
         * button re-enables about 60 seconds after the first tick.
         */
        @Override
        public void run() {
            if (countdownSeconds == 0) {
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
                stopCountDown();
            } else {
                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("index", "" + countdownSeconds);
                message.setData(bundle);
                messageHandler.sendMessage(message);
                countdownSeconds--;
            }
        }
    }

    /**
     * 开始定时器
     */
    private void startCountDown() {
        // The Timer is reused while it exists; the first tick runs immediately and then once every
        // 1000ms.
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }
        countDownTask = new CountdownTask();
        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopCountDown() {
        // Cancelling the Timer ends its thread. Both fields are cleared so the next startCountDown
        // creates new ones, and the counter returns to 60.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTask != null) {
            countDownTask.cancel();
        }
        countDownTimer = null;
        countDownTask = null;
        countdownSeconds = 60;
    }

    /**
     * Carries a server alert from a worker thread to messageHandler as the object of message 3.
     */
    class PayAlertInfo {

        private String content;
        private String title;
        private String telephone;
        private String alertType;

        public void setAlertType(String alertType){
            this.alertType = alertType;
        }

        public String getContent(){
            return this.content;
        }

        public void setContent(String content){
            this.content = content;
        }

        public String getTitle(){
            return this.title;
        }

        public void setTitle(String content){
            this.title= content;
        }

        public String getTelephone(){
            return this.telephone;
        }

        public void setTelephone(String content){
            this.telephone = content;
        }
    }

    /**
     * Created with the activity on the main thread, so messages posted from the Timer and payment
     * threads are handled on the UI thread. Message 0 shows remaining seconds, 1 resets the verify
     * button, 999 shows the cancel dialog, and 3 shows an alert whose button copies the phone
     * number.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String index = msg.getData().getString("index");
                    verifyCodeButton.setBackgroundResource(R.drawable.shape_gray_edge_nocorner);
                    verifyCodeButton.setTextColor(getResColor(R.color.C4));
                    verifyCodeButton.setText(index + "s后重发");
                    break;
                case 1:
                    verifyCodeButton.setEnabled(true);
                    verifyCodeButton.setBackgroundResource(R.drawable.shape_red_edge_nocorner);
                    verifyCodeButton.setTextColor(getResColor(R.color.C12));
                    verifyCodeButton.setText("获取验证码");
                    break;
                case 999:
                    showCancelDialog();
                    break;
                case 3:
                    PayAlertInfo alertInfo = (PayAlertInfo) msg.obj;
                    if (alertInfo == null) {
                        // A message 3 without an alert object is dropped before the default
                        // handling.
                        return;
                    }
                    DialogUtils.showAlertDialog(PayActivity.this, alertInfo.getContent(), alertInfo.getTitle(), alertInfo.getTelephone(), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            ClipboardTool.copyText(PayActivity.this, alertInfo.getTelephone());
                        }
                    });
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Marks the first period with isfirst "1" as selected and every later one as "0". Earlier rows
     * keep their previous selectType. Example: isfirst flags [0,1,1] select index 1, set index 2
     * to "0" and leave index 0 alone. With no match, index 0 is selected.
     */
    private void initDateSelection(List<CoursePayDateData> list) {
        if (list == null) return;
        boolean isSelect = false;
        for (int i = 0; i < list.size(); i++) {
            CoursePayDateData ksCodeData = list.get(i);
            if (isSelect) {
                ksCodeData.setSelectType("0");
            } else {
                if ("1".equals(ksCodeData.getIsfirst())) {
                    ksCodeData.setSelectType("1");
                    isSelect = true;
                    PayManager.selectedIndex = i;
                    PayManager.selectedData = ksCodeData;
                }
            }
        }
        if (!isSelect && list.size() > 0) {
            list.get(0).setSelectType("1");
            PayManager.selectedIndex = 0;
            PayManager.selectedData = list.get(0);
        }
    }

    /**
     * Recomputes the coupon label and price after the coupon dialog closes, using the same rules
     * as the course reply. It does not change the coupon row's visibility, and it does nothing
     * before the course loads.
     */
    private void refreshPriceDisplay() {
        if (courseDetail == null) return;
        CoursePayDateData dataSnatchCouseResponse = courseDetail.getCoursepriceData().get(PayManager.selectedIndex);
        if (dataSnatchCouseResponse == null) return;
        Double dataSnatchCouseResponseDis = PayManager.parseAmount(dataSnatchCouseResponse.getIdiscount());
        Double selectCoupon = 0d;
        if (PayManager.selectedCoupon == null) {
            if (!StringUtils.isEmpty(dataSnatchCouseResponse.getQcost())) {
                selectCoupon = PayManager.parseAmount(dataSnatchCouseResponse.getQcost());
                couponPrice.setText(dataSnatchCouseResponse.getQcost() + dataSnatchCouseResponse.getUnit());
                couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
                couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
                PayManager.couponId = dataSnatchCouseResponse.getQid();
            } else {
                couponPrice.setText("无可用优惠券");
                couponPrice.setBackgroundResource(R.color.color_standard_white);
                couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
                PayManager.couponId = "";
            }
        } else {
            selectCoupon = PayManager.parseAmount(PayManager.selectedCoupon.getCost());
            couponPrice.setText(PayManager.selectedCoupon.getCost() + dataSnatchCouseResponse.getUnit());
            couponPrice.setBackgroundResource(R.drawable.pay_coupon_icon);
            couponPrice.setTextColor(getResources().getColor(R.color.color_standard_white));
        }

        if (!PayManager.useCoupon) {
            selectCoupon = 0d;
            couponPrice.setText("不使用优惠券");
            couponPrice.setBackgroundResource(R.color.color_standard_white);
            couponPrice.setTextColor(getResources().getColor(R.color.course_hint_txt));
            PayManager.couponId = "";
        }

        Double dis = StringUtils.add(dataSnatchCouseResponseDis, selectCoupon);

        // Same half-up rounding to a whole number as in updateViewData, e.g. 49.5 becomes 50
        // followed by the unit.
        PayManager.priceText = new BigDecimal("" + dis).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + dataSnatchCouseResponse.getUnit();

        opButton.setText(PayManager.priceText + " 确认支付");
    }

    /**
     * Makes parts of the agreement text clickable using the course's start/length pairs, each
     * opening WebActivity with that entry's URL. Example: start "2" and length "4" cover
     * characters 2 to 5. A bad number or out-of-range span falls back to the plain text in the
     * catch.
     */
    private void setAgreementText(String originText, TextView agreeText) {
        try {
            if (TextUtils.isEmpty(originText)) {
                agreeText.setText("");
                return;
            }
            final CourseDetailResponse courseDetailResponse = courseDetail;
            // With no agreement entries the method returns without setting any text, so agreeText
            // keeps its layout text.
            if (courseDetailResponse == null || courseDetailResponse.getCourseagreementData() == null
                    || courseDetailResponse.getCourseagreementData().size() < 1) return;
            SpannableString textString = new SpannableString(originText);
            for (CourseDetailResponse.CourseAgreementData data : courseDetailResponse.getCourseagreementData()) {
                int start = Integer.parseInt(data.getStart());
                int length = Integer.parseInt(data.getLength());
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(data.getUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        super.updateDrawState(paint);
                        paint.setColor(getResources().getColor(R.color.C13));
                        paint.setUnderlineText(false);
                        paint.clearShadowLayer();
                    }
                };
                // A LinkMovementMethod is needed for the ClickableSpans to receive taps.
                agreeText.setMovementMethod(LinkMovementMethod.getInstance());
                textString.setSpan(clickSpan, start, start + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            agreeText.setText(textString);
        } catch (Exception e) {
            agreeText.setText(originText);
        }
    }

    private void showCancelDialog() {
        PayCancelDialogFragment dialogFragment = new PayCancelDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "payCancelDialog");
    }


    /**
     * Queues request 370 (querybillno); the reply is shown by handlePayStatus.
     */
    private void queryBillNo(String payType, String billNo) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "querybillno"));
        keyValueDatas.add(new KeyValueData("billno", billNo));
        keyValueDatas.add(new KeyValueData("paytype", payType));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(370);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void handlePayStatus(String result) {
        try {
            PayResultData payResultData = JsonResolver.parse(result, PayResultData.class);
            // paystatus "1" shows the waiting dialog or a confirm alert, depending on
            // shouldStayAfterPay. "0" shows an alert whose button copies the support phone. "2"
            // shows a plain close alert. Any other status shows nothing, and a reply that does not
            // parse is only printed.
            if ("1".equals(payResultData.getPaystatus())) {
                if (shouldStayAfterPay()) {
                    showPayWaitingDialog(payResultData.getContent());
                } else {
                    DialogUtils.showAlertDialog(this, payResultData.getContent(),
                            payResultData.getTitle(), "确定", null,
                            R.color.color_fund_f23030, 0,
                            null, null);
                }
            } else if ("0".equals(payResultData.getPaystatus())) {
                DialogUtils.showAlertDialog(this, payResultData.getContent(),
                        payResultData.getTitle(), "关闭", null,
                        R.color.color_first_text, 0,
                        null, null, payResultData.getTelphone(), new DialogUtils.DialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                ClipboardTool.copyText(PayActivity.this, payResultData.getTelphone());
                            }
                        });
            } else if ("2".equals(payResultData.getPaystatus())) {
                DialogUtils.showAlertDialog(this, payResultData.getContent(),
                        payResultData.getTitle(), "关闭", null,
                        R.color.color_first_text, R.color.color_fund_f23030,
                        null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web page opened by openSecKhWebView uses code 1000; its return reloads the
        // course whatever the result code.
        if (requestCode == 1000) {
            refreshData();
        }
    }
}
