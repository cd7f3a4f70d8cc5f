/*
 * Shows the after-sale service page for one order: it loads the order's after-sale detail by id,
 * then renders either an application form (no service type, or type 0) or a progress page for
 * statuses 1 to 6. Submitting, cancelling and reapplying all send requests with the same request
 * code, differing only in the action value, and each success reloads the detail so the page
 * re-renders from the server's new status. Status 4 starts a countdown from the server's system
 * time to the handling deadline, and reloads when it ends. orderId, orderInfo and countDownTimer
 * are the state shared across these calls.
 */
package com.talrevel.stock.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.common.widget.superview.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.AfterSaleOrderInfoEntity;
import com.talrevel.stock.data.entity.BaseResponseEntity;
import com.talrevel.stock.data.entity.CountDownDistance;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.InputLengthFilter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请售后
 */
public class ApplyForAfterSaleActivity extends SystemBasicSubActivity implements View.OnClickListener {

    private ImageView orderImage;
    private TextView orderName;
    private TextView orderPriceTag;
    private TextView orderPriceValue;
    private TextView orderNum;
    private TextView orderCreateTime;
    private TextView orderMaturityTime;
    private TextView orderHint;
    private TextView contentLabel;
    private EditText contentEdit;
    private TextView introLabel;
    private TextView serverPhoneLabel;
    private TextView serverPhoneValue;
    private ConstraintLayout bottomLayout;
    private SuperButton submitButton;

    //start layout
    private ConstraintLayout startLayout;
    private ImageView statusImage;
    private TextView statusStep1Text;
    private TextView statusStep2Text;
    private TextView statusStep3Text;
    private ImageView progressImage;
    private TextView progressText;
    private TextView progressTime;
    private ConstraintLayout replyTipLayout;
    private TextView replyTipTitle;
    private TextView replyTipContent;
    //重新发起rlSaleResend
    private RelativeLayout resendLayout;
    private TextView resendText;
    private TextView resendTitle;
    /**
     * Created on the first tap of the reapply entry and reused afterwards, so its confirm listener
     * is attached only once.
     */
    private ResendDialog resendDialog = null;
    private SuperButton applyButton;
    private TextView saleContent;
    private TextView orderNumContent;
    private TextView courseContent;
    private TextView commitTimeText;
    private TextView handleTimeText;
    private TextView handleOverTimeText;
    private LinearLayout progressLayout;
    private TextView serverPhoneText;
    private LinearLayout serverPhoneLayout;
    /**
     * Eight digit views, a tens and a units view for days, hours, minutes and seconds, filled
     * together by showCountDown.
     */
    private TextView dayTens;
    private TextView dayUnits;
    private TextView hoursTens;
    private TextView hoursUnits;
    private TextView minutesTens;
    private TextView minutesUnits;
    private TextView secondsTens;
    private TextView secondsUnits;
    private LinearLayout countDownLayout;

    /**
     * Set when the status-4 countdown starts and used for the timer's total length; later ticks
     * build fresh values instead of updating this one.
     */
    private CountDownDistance countDownDistance;

    /**
     * Intent extra key written by start and read in onCreate; both must use it for the order id to
     * arrive.
     */
    private static final String BUNDLE_ORDER_ID = "bundle_order_id";

    private String orderId;
    /**
     * Last parsed detail response, which may be null if parsing failed; the apply button reuses it
     * to redisplay the form without a new request.
     */
    private AfterSaleOrderInfoEntity orderInfo;
    /**
     * At most one timer exists: startCountDown cancels any earlier one before replacing it, and
     * onDestroy cancels it so no tick or reload runs after the screen is gone.
     */
    private AfterSaleCountDownTimer countDownTimer;

    /**
     * Launches this screen for one order, passing the id as a string extra that onCreate reads
     * back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ApplyForAfterSaleActivity.class);
        intent.putExtra(BUNDLE_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_apply_for_after_sale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initViews because initViews ends by loading the detail, and that request
        // sends orderId.
        orderId = getIntent().getStringExtra(BUNDLE_ORDER_ID);
        initViews();
    }

    /**
     * Binds every view, wires click listeners, ties the submit button to non-blank input, caps
     * input length, and then starts the first load with a loading tip over the form area.
     */
    private void initViews() {
        orderImage = (ImageView) findViewById(R.id.image_1);
        orderName = (TextView) findViewById(R.id.order_name);
        orderPriceTag = (TextView) findViewById(R.id.order_price_tag);
        orderPriceValue = (TextView) findViewById(R.id.order_price_value);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderCreateTime = (TextView) findViewById(R.id.order_create_time);
        orderMaturityTime = (TextView) findViewById(R.id.order_maturity_time);
        orderHint = (TextView) findViewById(R.id.order_hint);
        contentLabel = (TextView) findViewById(R.id.lable_et_content);
        contentEdit = (EditText) findViewById(R.id.et_content);
        introLabel = (TextView) findViewById(R.id.lable_intro);
        serverPhoneLabel = (TextView) findViewById(R.id.lable_server_phone);
        serverPhoneValue = (TextView) findViewById(R.id.value_server_phone);
        serverPhoneValue.setOnClickListener(this);
        bottomLayout = (ConstraintLayout) findViewById(R.id.bottom_layout);
        submitButton = (SuperButton) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        startLayout = (ConstraintLayout) findViewById(R.id.start_layout);
        statusImage = (ImageView) findViewById(R.id.order_status_image);
        statusStep1Text = (TextView) findViewById(R.id.order_status_step_1_text);
        statusStep2Text = (TextView) findViewById(R.id.order_status_step_2_text);
        statusStep3Text = (TextView) findViewById(R.id.order_status_step_3_text);
        progressImage = (ImageView) findViewById(R.id.order_progress_image);
        progressText = (TextView) findViewById(R.id.order_progress_text);
        progressTime = (TextView) findViewById(R.id.order_progress_time);
        replyTipLayout = findViewById(R.id.replyTipLayout);
        replyTipTitle = findViewById(R.id.replyTipTitle);
        replyTipContent = findViewById(R.id.replyTipContent);
        resendLayout = findViewById(R.id.rlSaleResend);
        resendText = findViewById(R.id.tvSaleResend);
        resendTitle = findViewById(R.id.tvSaleResendTitle);
        applyButton = (SuperButton) findViewById(R.id.order_apply_btn);
        applyButton.setOnClickListener(this);
        saleContent = (TextView) findViewById(R.id.sale_content);
        orderNumContent = (TextView) findViewById(R.id.order_num_content);
        courseContent = (TextView) findViewById(R.id.order_course_content);
        commitTimeText = (TextView) findViewById(R.id.order_course_commit_time);
        handleTimeText = (TextView) findViewById(R.id.order_course_handle_time);
        handleOverTimeText = (TextView) findViewById(R.id.order_course_handle_over_time);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        serverPhoneText = (TextView) findViewById(R.id.order_server_phone_value);
        serverPhoneText.setOnClickListener(this);
        serverPhoneLayout = (LinearLayout) findViewById(R.id.order_server_phone);
        dayTens = (TextView) findViewById(R.id.day_1);
        dayUnits = (TextView) findViewById(R.id.day_2);
        hoursTens = (TextView) findViewById(R.id.hours_1);
        hoursUnits = (TextView) findViewById(R.id.hours_2);
        minutesTens = (TextView) findViewById(R.id.mine_1);
        minutesUnits = (TextView) findViewById(R.id.mine_2);
        secondsTens = (TextView) findViewById(R.id.second_1);
        secondsUnits = (TextView) findViewById(R.id.second_2);
        countDownLayout = (LinearLayout) findViewById(R.id.count_down_layout);

        // mainTitleLine and titleNameView come from the base class; only the title text is changed
        // later, per page.
        mainTitleLine.setVisibility(View.GONE);
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Trims before checking, so input made only of spaces keeps submit disabled; the
                // check runs again on every edit.
                submitButton.setEnabled(!TextUtils.isEmpty(contentEdit.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Starts disabled while the editor is empty; when showOrderInfo prefills earlier text, the
        // watcher fires and enables it.
        submitButton.setEnabled(false);
        // Passes a limit of 800 and this activity to InputLengthFilter; how length is counted is
        // decided by that filter.
        contentEdit.setFilters(new InputFilter[]{new InputLengthFilter(800, this)});
        refreshData();
        // Points the base class's tip helper at startLayout, so loading and error states cover the
        // form area.
        setTipView(startLayout);
        getTipsHelper().showLoading(true);
    }

    /**
     * Single reload entry, used by the first load, by the error tip's retry and by the countdown's
     * onFinish.
     */
    @Override
    protected void refreshData() {
        loadOrderDetail();
    }

    @Override
    public void onClick(View view) {
        // Phone cases dial whatever number text the matching view currently shows, set from the
        // detail's service phone.
        switch (view.getId()) {
            case R.id.submit_btn:
                submitApply(true);
                break;
            case R.id.order_apply_btn:
                // The tag comes from showOrderStatus: "1" (statuses 1 and 3) cancels the pending
                // application, while any other string ("0" from status 2) reopens the form with
                // the stored detail so it can be resubmitted. Before any tag is set, the tap does
                // nothing.
                if (applyButton.getTag() != null && applyButton.getTag() instanceof String) {
                    if ("1".equals((String) applyButton.getTag())) {
                        submitApply(false);
                    } else {
                        showOrderInfo(orderInfo);
                    }
                }
                break;
            case R.id.value_server_phone:
                String phoneNum = serverPhoneValue.getText().toString();
                StringUtils.callPhone(this, phoneNum);
                break;
            case R.id.order_server_phone_value:
                String phoneNum1 = serverPhoneText.getText().toString();
                StringUtils.callPhone(this, phoneNum1);
                break;
        }
    }

    /**
     * 查询申请售后详情
     */
    protected void loadOrderDetail() {
        // Sends token, action and order id; apply, cancel and reapply build the same list with a
        // different action.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("action", "onlineservice"));
        params.add(new KeyValueData("orderId", orderId));
        // The returned handle goes into mDisposables, which belongs to the base class.
        mDisposables.add(NetworkRequest.request(820, params, new NetworkRequest.ResultCallback() {
            @Override
            public void onResult(Object response) {
                if (getTipsHelper() != null) {
                    getTipsHelper().hideTips();
                }
                // The result is stored in orderInfo before rendering so the apply button can reuse
                // it; if parsing yields null, showOrderStatus returns and the views stay as they
                // were.
                orderInfo = JsonResolver.parse((String) response, AfterSaleOrderInfoEntity.class);
                showOrderStatus(orderInfo);
            }
        }, new NetworkRequest.ErrorCallback() {
            @Override
            public void onError(Throwable t) {
                if (getTipsHelper() != null) {
                    // On failure the error tip offers a retry through refreshData, which repeats
                    // this same request.
                    getTipsHelper().showError(true, "加载失败", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }
            }
        }));
    }

    /**
     * 展示申请售后详情界面
     */
    private void showOrderInfo(AfterSaleOrderInfoEntity orderInfo) {
        // Switches to the form page and hides the progress page before the null check, so a tap on
        // resubmit always shows the form, even if unfilled.
        titleNameView.setText("申请售后");
        startLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        if (orderInfo == null) {
            return;
        }
        orderName.setText(orderInfo.getCoursename());
        orderPriceValue.setText("¥" + orderInfo.getCost());
        orderNum.setText("订单编号：" + orderInfo.getListno());
        orderCreateTime.setText("创建时间：" + orderInfo.getPaytime());
        orderMaturityTime.setText("到期时间：" + orderInfo.getEndtime());
        serverPhoneValue.setText(orderInfo.getServicetel());
        introLabel.setText(orderInfo.getBottomtext());
        // Earlier application text is prefilled only when present, so an empty value does not
        // clear what the user has typed.
        if (!TextUtils.isEmpty(orderInfo.getApplycontent())) {
            contentEdit.setText(orderInfo.getApplycontent());
        }
        contentEdit.requestFocus();
    }

    /**
     * 展示申请进度
     */
    private void showOrderStatus(AfterSaleOrderInfoEntity orderInfo) {
        if (orderInfo == null) {
            return;
        }
        // An empty service type counts as 0, meaning no application yet, and shows the form.
        // Values other than 1 to 6 show the progress page with the shared fields but no per-status
        // styling.
        int status = TextUtils.isEmpty(orderInfo.getServicetype()) ? 0 : Integer.parseInt(orderInfo.getServicetype());
        if (status == 0) {
            showOrderInfo(orderInfo);
        } else {
            // The progress page fills its shared text fields first; the switch below then sets the
            // image, step labels and button for each status.
            titleNameView.setText("售后处理详情");
            startLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText(orderInfo.getNewstatustip());
            progressTime.setText(orderInfo.getStatustime());
            serverPhoneText.setText(orderInfo.getServicetel());
            saleContent.setText(orderInfo.getApplycontent());
            orderNumContent.setText(String.format("申请订单编号：%s", orderInfo.getListno()));
            courseContent.setText(String.format("申请课程信息：%s", orderInfo.getCoursename()));
            // Each timestamp line is set only when the value is nonempty; otherwise the view keeps
            // whatever text it already had.
            if (!StringUtils.isEmpty(orderInfo.getAddtime())) {
                commitTimeText.setText(String.format("提交售后时间：%s", orderInfo.getAddtime()));
            }
            if (!StringUtils.isEmpty(orderInfo.getOperatetime())) {
                handleTimeText.setText(String.format("客服处理售后时间：%s", orderInfo.getOperatetime()));
            }
            if (!StringUtils.isEmpty(orderInfo.getCompletetime())) {
                handleOverTimeText.setText(String.format("客服处理完成时间：%s", orderInfo.getCompletetime()));
            }
            // Hidden here. The status-4 branch shows it once it has digits to fill.
            countDownLayout.setVisibility(View.GONE);
            // The reply box is shown only when a reply title exists, and its content line is
            // filled from the same response.
            if (!StringUtils.isEmpty(orderInfo.getReplytip())) {
                replyTipLayout.setVisibility(View.VISIBLE);
                replyTipTitle.setText(orderInfo.getReplytip());
                replyTipContent.setText(orderInfo.getReplycontent());
            } else {
                replyTipLayout.setVisibility(View.GONE);
            }
            // The reapply entry appears only for status 6, titled with the server's reapply text;
            // every other status hides it.
            showResendEntry(status == 6, orderInfo.getReapplytip());
            switch (status) {
                // Statuses 1 and 3 render the same way: a pending state with a cancel button
                // tagged "1".
                case 1:
                    progressImage.setImageResource(R.drawable.order_upload);
                    applyButton.setText("取消申请");
                    applyButton.setTag("1");
                    showProcessingStatus();
                    break;
                // Status 2 shows the cancelled image, and its button is tagged "0", so a tap
                // reopens the form instead of sending a request.
                case 2:
                    progressImage.setImageResource(R.drawable.order_cancel);
                    applyButton.setText("重新提交");
                    applyButton.setTag("0");
                    showProcessingStatus();
                    break;
                case 3:
                    progressImage.setImageResource(R.drawable.order_upload);
                    applyButton.setText("取消申请");
                    applyButton.setTag("1");
                    showProcessingStatus();
                    break;
                // Status 4 highlights step 2 in blue, hides the button, shows the service phone
                // row and starts the deadline countdown, which unhides the countdown layout.
                case 4:
                    progressImage.setImageResource(R.drawable.order_time);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    statusImage.setImageResource(R.drawable.step_device_2);
                    applyButton.setVisibility(View.GONE);
                    statusStep2Text.setText("处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
                    startCountDown(orderInfo);
                    break;
                // Status 5 marks step 2 in red as expedited; it starts no countdown, so the
                // countdown layout stays hidden from the earlier line.
                case 5:
                    progressImage.setImageResource(R.drawable.order_lightning_time);
                    progressTime.setVisibility(View.VISIBLE);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    statusImage.setImageResource(R.drawable.step_device_4);
                    statusStep2Text.setText("加急处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_red));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
                    break;
                // Status 6 highlights both steps in blue with the completed image, and pairs with
                // the reapply entry shown above.
                case 6:
                    progressImage.setImageResource(R.drawable.order_complete);
                    progressTime.setVisibility(View.VISIBLE);
                    serverPhoneLayout.setVisibility(View.VISIBLE);
                    applyButton.setVisibility(View.GONE);
                    statusImage.setImageResource(R.drawable.step_device_3);
                    statusStep2Text.setText("处理中");
                    statusStep3Text.setText("受理完成");
                    statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.color_standard_blue));
                    break;
            }
        }
    }

    /**
     * 显示重新发起入口
     */
    private void showResendEntry(boolean needShow, String title) {
        // The click listener is assigned again on each status-6 render, replacing the previous
        // one; hiding only changes visibility.
        if (needShow) {
            resendLayout.setVisibility(View.VISIBLE);
            resendTitle.setText(title);
            resendText.setOnClickListener(view -> showResendDialog(view));
        } else {
            resendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and kept in resendDialog; confirming leads to requestReapply.
     */
    private void showResendDialog(View view) {
        if (resendDialog == null) {
            resendDialog = new ResendDialog(this);
            resendDialog.setConfirmClickListener(view1 -> onResendConfirmed(view1));
        }
        resendDialog.show();
    }

    private void onResendConfirmed(View confirmView) {
        requestReapply();
    }

    /**
     * Asks the server to reopen after-sale handling for this order. An ok response shows a success
     * toast and reloads the detail; a null or non-ok body shows the failure toast.
     */
    private void requestReapply() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("action", "reapplyservice"));
        params.add(new KeyValueData("orderId", orderId));
        mDisposables.add(NetworkRequest.request(820, params,
                new NetworkRequest.ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        BaseResponseEntity entity = JsonResolver.parse((String) response, BaseResponseEntity.class);
                        if (entity != null && entity.isOk()) {
                            ToastTool.showToast("重新发起售后成功！");
                            loadOrderDetail();
                        } else {
                            ToastTool.showToast("重新发起售后失败！");
                        }
                    }
                }, e -> logReapplyFailure(e)));
    }

    /**
     * Network errors print the stack trace and show the same failure toast used for a rejected
     * response.
     */
    private static void logReapplyFailure(Throwable e) {
        e.printStackTrace();
        ToastTool.showToast("重新发起售后失败！");
    }

    /**
     * 展示进度
     */
    private void showProcessingStatus() {
        applyButton.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.step_device_1);
        statusStep2Text.setText("处理中");
        statusStep3Text.setText("受理完成");
        statusStep2Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
        statusStep3Text.setTextColor(ContextCompat.getColor(this, R.color.order_lable_color));
        progressTime.setVisibility(View.VISIBLE);
        serverPhoneLayout.setVisibility(View.GONE);
    }

    /**
     * apply true submits the editor text and false cancels the application. The empty check
     * applies only to submit and, unlike the watcher, does not trim.
     */
    private void submitApply(boolean apply) {
        if (apply && TextUtils.isEmpty(contentEdit.getText())) {
            ToastTool.showToast("未填写诉求内容");
            return;
        }

        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("action", apply ? "applyservice" : "cancelservice"));
        if (apply) {
            // applycontent is sent only when submitting, URL-encoded first.
            params.add(new KeyValueData("applycontent", encodeApplyContent(contentEdit.getText().toString())));
        }
        params.add(new KeyValueData("orderId", orderId));
        // The two leading flags are passed through to NetworkRequest as given; their effect is
        // defined there.
        mDisposables.add(NetworkRequest.request(true, false, 820, params,
                new NetworkRequest.ResultCallback() {
                    @Override
                    public void onResult(Object response) {
                        BaseResponseEntity entity = JsonResolver.parse((String) response, BaseResponseEntity.class);
                        // On success the detail is reloaded, so the page moves to whatever status
                        // the server now reports.
                        if (entity != null && entity.isOk()) {
                            ToastTool.showToast(apply ? "提交售后申请成功" : "取消售后申请成功");
                            loadOrderDetail();
                        } else {
                            // The server's message is preferred; the generic failure text is used
                            // when the body did not parse or its message is empty.
                            if (entity == null || TextUtils.isEmpty(entity.getMessage())) {
                                ToastTool.showToast(apply ? "提交售后申请失败" : "取消售后申请失败");
                            } else {
                                ToastTool.showToast(entity.getMessage());
                            }
                        }
                    }
                }, new NetworkRequest.ErrorCallback() {
                    @Override
                    public void onError(Throwable t) {
                        ToastTool.showToast(apply ? "提交售后申请失败" : "取消售后申请失败");
                    }
                }));
    }

    /**
     * URL-encodes the editor's current text as UTF-8, so "a b" becomes "a+b" and non-ASCII
     * characters become percent-encoded bytes. If encoding throws, contentStr is returned
     * unchanged.
     */
    private String encodeApplyContent(String contentStr) {

        try {
            return URLEncoder.encode(contentEdit.getText().toString(), "utf-8");
        } catch (Exception e) {
            // fall back to the unencoded text
        }

        return contentStr;
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(AfterSaleOrderInfoEntity info) {
        // Any return before the layout line leaves the countdown layout hidden, as showOrderStatus
        // set it.
        if (info == null) {
            return;
        }
        // Remaining time is the deadline minus the server's system time, both parsed from strings,
        // so the device clock plays no part in the start value.
        countDownDistance = buildCountDownFromTimes(info.getSystemtime(), info.getDoneendtime());
        if (countDownDistance == null) {
            return;
        }

        // Digits are filled before the layout is made visible, so it never appears with stale or
        // empty text.
        showCountDown(countDownDistance);
        countDownLayout.setVisibility(View.VISIBLE);

        // Cancels an earlier timer so that a reload while in status 4 does not leave two timers
        // writing into the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for the full remaining distance at a one-second interval; each tick redraws from
        // the time left.
        countDownTimer = new AfterSaleCountDownTimer(countDownDistance.getTotalDistance(), 1000);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks and the onFinish reload for this screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Calls getShowChar with unit index 1 to 4 and position 1 or 2, in the same order as the eight
     * digit views; the characters come from CountDownDistance.
     */
    private void showCountDown(CountDownDistance countDownDistance) {
        if (countDownDistance == null) {
            return;
        }
        dayTens.setText(countDownDistance.getShowChar(1, 1));
        dayUnits.setText(countDownDistance.getShowChar(1, 2));
        hoursTens.setText(countDownDistance.getShowChar(2, 1));
        hoursUnits.setText(countDownDistance.getShowChar(2, 2));
        minutesTens.setText(countDownDistance.getShowChar(3, 1));
        minutesUnits.setText(countDownDistance.getShowChar(3, 2));
        secondsTens.setText(countDownDistance.getShowChar(4, 1));
        secondsUnits.setText(countDownDistance.getShowChar(4, 2));
    }

    /**
     * 通过开始时间和结束时间计算倒计时的剩余时长
     */
    public static CountDownDistance buildCountDownFromTimes(String startTime, String endTime) {
        // Either time being empty yields null, which startCountDown treats as "no countdown".
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }
        // Both strings must match yyyy-MM-dd HH:mm:ss. A string that fails to parse becomes 0, so
        // a bad start time makes the distance equal to the deadline's full epoch millis.
        return buildCountDownFromMillisRange(parseTimeMillis(startTime, "yyyy-MM-dd HH:mm:ss"),
                parseTimeMillis(endTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 通过开始时间和结束时间计算倒计时的剩余时长
     */
    public static CountDownDistance buildCountDownFromMillisRange(long startTimeMillis, long endTimeMillis) {
        // End minus start with no clamping, so an end before the start gives a negative distance.
        long timeMillis = endTimeMillis - startTimeMillis;
        return buildCountDownFromMillis(timeMillis);
    }

    /**
     * 根据剩余时长来计算倒计时
     */
    public static CountDownDistance buildCountDownFromMillis(long timeMillis) {
        // Splits the millis into days, hours, minutes, seconds and millis by successive modulo and
        // divide. For example, 90061001 gives 1 day (86400000), then 3661001 % 86400000 / 3600000
        // = 1 hour, 61001 / 60000 = 1 minute, 1001 / 1000 = 1 second, and 1 ms.
        int day = (int) (timeMillis / 86400000L);
        int hour = (int) (timeMillis % 86400000L / 3600000L);
        int mine = (int) (timeMillis % 3600000L / 60000L);
        int second = (int) (timeMillis % 60000L / 1000L);
        int millisecond = (int) (timeMillis % 1000L);
        // The total is stored unchanged next to the parts, and startCountDown uses it as the timer
        // length.
        return new CountDownDistance().setTimes(day, hour, mine, second, millisecond).setTotalDistance(timeMillis);
    }

    /**
     * 把时间s转为millis
     */
    public static long parseTimeMillis(String time, String format) {
        // A new formatter is built on each call with the default locale and time zone; both times
        // in a countdown go through the same zone.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null or badly formatted string, returns 0 after printing the
        // stack trace.
        return 0;
    }

    private class AfterSaleCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         */
        public AfterSaleCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the deadline passes, the detail is reloaded so the page re-renders from the
         * server's status.
         */
        @Override
        public void onFinish() {
            refreshData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rebuilds the parts from the time left; 3725000 ms shows 0 days, 1 hour, 2
            // minutes and 5 seconds.
            showCountDown(buildCountDownFromMillis(millisUntilFinished));
        }
    }

}
