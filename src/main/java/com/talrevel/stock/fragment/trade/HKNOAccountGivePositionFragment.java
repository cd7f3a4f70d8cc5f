/*
 * Shows the account-opening status and a list of gifted stock positions inside the trade tab,
 * driven by two server requests. requestData queues request 729 (account status) and request 781
 * (gift status), both tagged "give_position". It runs on every fragment resume, on a log-in event,
 * when a 783 or 784 response arrives, and once more after a 729 response that fails to parse.
 * updateViewData turns a 729 response into one visible status panel chosen by audit status, and a
 * 781 response into the position list and an animated total value. The status panels are looked up
 * from the host activity on first use, and each show method hides the others before revealing its
 * own. EventBus delivery starts in onFirstVisible and stops in onDestroyView.
 */
package com.talrevel.stock.fragment.trade;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.data.entity.GivePositionData;
import com.talrevel.stock.data.entity.HKUSNoAccountData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.adapter.NoAccountGivePositionAdapter;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HKNOAccountGivePositionFragment extends BaseLazyLoadFragment {
    /**
     * Status panels and their child views are looked up from baseActivity, not the fragment root,
     * the first time their show method runs; until then they stay null, which is why
     * hideAllStatusViews null-checks each one.
     */
    ConstraintLayout investigateView, errorView, openAccountIngView, applyFailureView, openSuccessView;
    TextView changeBrokersText;
    TextView successText, depositButton, progressMessage, progressTime, progressTime2, continueButton, failureMessage,
            resendButton, statusValue, errorInfo, totalMarketLabel, totalMarketValue;
    TextView submitButton;
    RecyclerView givePositionRecyclerView;
    RadioButton simulationTab;
    LinearLayout givePositionList;
    View placeholderView;
    /**
     * The scroll view is also the anchor for the loading and tips helper set in onViewCreated, and
     * it is re-laid-out after every panel or list change.
     */
    @BindView(R.id.scroll_container)
    NestedScrollView mScrollView;
    int decimalPlaces;
    NoAccountGivePositionAdapter adapter;
    /**
     * Starts as an empty list handed to the adapter. It is replaced only by a non-empty list from
     * a 781 response, so an empty response keeps the previous rows.
     */
    List<GivePositionData.DataBean> positionList = new ArrayList<>();
    HKUSNoAccountData accountData;
    GivePositionData givePositionData;
    /**
     * Limits an unparseable 729 response to one automatic re-request. It is cleared again by any
     * later response that parses.
     */
    private boolean retriedAccountData;

    @Override
    protected int getLayoutId() {
        return R.layout.hktrade_no_account_give_position;
    }

    @Override
    protected void initView(View rootView) {
        // The simulation tab button belongs to the host activity layout, so it is found through
        // baseActivity rather than rootView.
        simulationTab = baseActivity.findViewById(R.id.rd_simulation_tab);
        changeBrokersText = rootView.findViewById(R.id.changeBrokers);
        statusValue = rootView.findViewById(R.id.statusValue);
        totalMarketLabel = rootView.findViewById(R.id.totalMarketTxt);
        totalMarketValue = rootView.findViewById(R.id.totalMarketValue);
        givePositionRecyclerView = rootView.findViewById(R.id.givePositionRecyclerView);
        givePositionList = rootView.findViewById(R.id.givePositionListLlayout);
        submitButton = rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a 729 response has parsed. The login and phone checks only
                // run when the response carries a jump URL.
                if (accountData == null)
                    return;
                if (!StringUtils.isEmpty(accountData.getJumpurl())) {


                    if (!checkTradeReady())
                        return;
                    StockNavigator.openUrl(accountData.getJumpurl());
                    //点击提交
                    StatisticsManager.trackEvent(baseActivity, "openaccount_openbutton");
                }
            }
        });
        changeBrokersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrokersPage();
            }
        });
        StatusBarUtil.adjustForStatusBar(rootView.findViewById(R.id.topSpace), getContext());

    }

    private void showBindPhoneDialog() {
        // Confirming opens FindPwdNewActivity with boo=true and type=2. Cancelling only closes the
        // dialog.
        FundConfirmDialog dialog = new FundConfirmDialog(baseActivity, "提示", "您还没有绑定手机号，绑定后才可以开户","暂不开户","去绑定", new FundConfirmDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setBoo(true);
                context.setType(2);

                baseActivity.moveNextActivity(FindPwdNewActivity.class, context);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    @Override
    public void onViewCreated(View mRoot, Bundle savedInstanceState) {
        super.onViewCreated(mRoot, savedInstanceState);
        setTipView(mScrollView);
        // The loading state shown here is hidden only when a 729 response arrives; a 781 response
        // does not clear it.
        getTipsHelper().showLoading(true, true);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // 注册
        EventBus.getDefault().register(this);
        StatusBarUtil.adjustForStatusBar(changeBrokersText, baseActivity);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Data is re-requested on every resume, not just the first, so status changes made on
        // other pages show up when the user returns.
        requestData();
        TCAgent.onPageStart(getActivity().getApplicationContext(), this.toString());
        // Tells the parent TradeTabFragment to use title mask 1 while this page is in front;
        // onFragmentPause switches it back to 0.
        setParentTradeTab(1);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The page-end event is sent only when the fragment is not hidden, pairing it with the
        // page-start sent on resume.
        if (!isHidden()) {
            TCAgent.onPageEnd(getActivity().getApplicationContext(), this.toString());
        }
        setParentTradeTab(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void requestData() {
        super.requestData();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 729 sends the user token and the screen width and height. The tag lets
        // updateViewData ignore responses meant for other screens.
        requestContext.setRequestID(729);//开户参数
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        keyValueDatas.add(new KeyValueData("width", ScreenSize.width));
        keyValueDatas.add(new KeyValueData("height", ScreenSize.height));
        requestContext.setTag("give_position");
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);

        // The gift-status request is queued right after the account request, so both are refreshed
        // together on every call.
        requestGivePositionStatus();
    }

    private void requestGivePositionStatus() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(781);//赠送股票状态
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        // An empty global open-account status value sends givestatus "0", and any value sends "1".
        // showGivePosition picks the status text by the same test, so request and label stay
        // consistent.
        if (StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
            keyValueDatas.add(new KeyValueData("givestatus", "0"));//显示待领取
        } else {
            keyValueDatas.add(new KeyValueData("givestatus", "1"));//显示待发放
        }
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setTag("give_position");
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestID, String value, String tag) {
        // Responses 783 and 784 trigger a full refresh before the tag filter, so they take effect
        // whatever tag they carry.
        if (requestID == 783 || requestID == 784)
            requestData();

        if (!"give_position".equals(tag))
            return;
        if (requestID == 729) {
            // The null check allows for a tips helper that was never set up.
            if (null != getTipsHelper()) getTipsHelper().hideLoading();
            accountData = JsonResolver.parse(value, HKUSNoAccountData.class);
            if (accountData != null) {
                // Resetting the flag here means each later parse failure again gets one retry.
                retriedAccountData = false;

                // A result of -1 shows the error panel and returns before the audit-status switch,
                // so the submit button keeps its previous visibility.
                if (-1 == accountData.getResult()) {
                    showErrorView(accountData);
                    return;
                } else {
                    // The submit button is hidden first and made visible again only for audit
                    // status -1. Statuses 1, 2 and 4 show the review panel, 0 and 9 show progress,
                    // 3 and 6 show failure, and 5 shows success. Any other value changes no panel.
                    submitButton.setVisibility(View.GONE);
                    switch (accountData.getAuditStatus()) {
                        case 1:
                        case 2:
                        case 4:
                            showInvestigateView(accountData);
                            break;

                        case 0:
                            showOpenAccountProgress(accountData);
                            break;
                        case 3:
                        case 6:
                            showApplyFailureView(accountData);
                            break;
                        case 5:
                            showOpenSuccessView(accountData);
                            break;
                        case -1:
                            submitButton.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            showOpenAccountProgress(accountData);
                            break;
                    }

                }
                mScrollView.requestLayout();
                mScrollView.invalidate();
            } else {
                // A 729 response that fails to parse calls requestData again once, which reissues both
                // 729 and 781.
                if (!retriedAccountData) {
                    retriedAccountData = true;
                    requestData();
                }
            }
        } else if (requestID == 781) {
            // A null parse result is passed on, and showGivePosition then returns without touching
            // the views.
            givePositionData = JsonResolver.parse(value, GivePositionData.class);
            showGivePosition(givePositionData);
        }
    }

    private void showGivePosition(GivePositionData accountData) {
        if (accountData == null){
            return;
        }

        try {
            // The list is refreshed before the number parsing below, so the rows still update even
            // if a NumberFormatException skips the animation and status text.
            refreshPositionList();
            updateDecimalPlaces(accountData.getTotalMarketValue());
            totalMarketLabel.setText(accountData.getTotalValueText());
            // Animates from the value currently shown to the new total. The shown text must parse
            // as a float, otherwise the catch below skips the rest of the update.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(Float.parseFloat(totalMarketValue.getText().toString()), Float.parseFloat(accountData.getTotalMarketValue()));
            // Over one second, each frame shows the interpolated value with two decimals, for
            // example an animation ending at 1234.5 displays "1234.50".
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    totalMarketValue.setText(String.format("%.2f", Double.parseDouble(valueAnimator.getAnimatedValue().toString())));
                }
            });
            valueAnimator.start();


            if (StringUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)){
                statusValue.setText("待领取股票");
            }else {
                statusValue.setText("待发放股票");
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void refreshPositionList() {
        if (givePositionRecyclerView == null)
            return;
        if (adapter == null) {
            // The adapter is created once and reused; later responses only push a new list through
            // setData.
            adapter = new NoAccountGivePositionAdapter(positionList, baseActivity);
            givePositionRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            givePositionRecyclerView.setAdapter(adapter);
        }
        if (givePositionData != null) {
            // A null or empty data list leaves positionList and the adapter unchanged, so the
            // section keeps showing earlier rows if there were any.
            if (givePositionData.getData() != null && givePositionData.getData().size() > 0) {
                positionList = givePositionData.getData();
                adapter.setData(positionList);
            }
        }
        // The whole position section is hidden when there is nothing to list, for example before
        // any non-empty 781 response.
        if (positionList != null && positionList.size() > 0){
            givePositionList.setVisibility(View.VISIBLE);
        }else {
            givePositionList.setVisibility(View.GONE);
        }

        mScrollView.requestLayout();
        mScrollView.invalidate();
    }

    public void showOpenAccountProgress(HKUSNoAccountData accountData) {
        if (openAccountIngView == null) {
            openAccountIngView = baseActivity.findViewById(R.id.open_account_ing_view);
            progressTime = baseActivity.findViewById(R.id.tv_openAccountProgress_time);
            progressTime2 = baseActivity.findViewById(R.id.tv_openAccountProgress_time2);
            continueButton = baseActivity.findViewById(R.id.btn_continue);
        }
        if (!StringUtils.isEmpty(accountData.getMessage())) {
            String msg = accountData.getMessage();
            // A full-width comma after the first character splits the message across two lines.
            // With limit -1 the split keeps trailing empty parts, so "A，" gives "A" and "". Only
            // the first two parts are shown, so "A，B，C" shows "A" and "B".
            if (msg.indexOf("，") > 0) {
                String[] values = msg.split("，", -1);
                String msg1 = values[0];
                String msg2 = values[1];
                progressTime.setText(msg1);
                progressTime2.setText(msg2);
            } else {
                // A message with no full-width comma, or one starting with it, goes entirely on
                // the first line, and the second line keeps whatever text it had before.
                progressTime.setText(accountData.getMessage());
            }
        }
        // The listener is replaced on every call, so it always uses the most recent response's
        // jump URL.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(accountData.getJumpurl())) {
                    StockNavigator.openUrl(accountData.getJumpurl());
                    //领取股票页面 “继续” 按钮
                    StatisticsManager.trackEvent(baseActivity, "lingguopenaccount_Continuebutton");
                }
            }
        });
        hideAllStatusViews();
        openAccountIngView.setVisibility(View.VISIBLE);
    }

    public void showInvestigateView(HKUSNoAccountData data) {
        if (investigateView == null) {
            investigateView = baseActivity.findViewById(R.id.investigate_view);
            progressMessage = baseActivity.findViewById(R.id.tv_openAccountProgress_msg);
        }
        // The content text is set on every call when the response carries one.
        if (!StringUtils.isEmpty(data.getContent())) {
            progressMessage.setText(data.getContent());
        }
        hideAllStatusViews();
        investigateView.setVisibility(View.VISIBLE);
    }


    public void showApplyFailureView(HKUSNoAccountData accountData) {
        if (applyFailureView == null) {
            applyFailureView = baseActivity.findViewById(R.id.apply_failure_view);
            failureMessage = baseActivity.findViewById(R.id.failure_message);
            resendButton = baseActivity.findViewById(R.id.btn_resend);
        }

        // Unlike the other panels, the failure text is set even when the audit message is empty.
        failureMessage.setText(accountData.getAuditMessage());

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(accountData.getJumpurl())) {
                    StockNavigator.openUrl(accountData.getJumpurl());
                    //领取股票页面 “重新开户”
                    StatisticsManager.trackEvent(baseActivity, "lingguopenaccount_reopenbutton");
                }
            }
        });
        hideAllStatusViews();
        applyFailureView.setVisibility(View.VISIBLE);
    }


    public void showOpenSuccessView(HKUSNoAccountData accountData) {
        try {
            // For user status "2" the success panel is never shown. The global open-account flag
            // is set and AccountOpenedEvent is posted instead, for other components to react.
            if ("2".equals(accountData.getUserstatus())) { // "2"表示完成所有开户流程，发出EventBus通知
                MyApplication.getInstance().userOpenAccount = true; //更新开户状态
                EventBus.getDefault().post(new AccountOpenedEvent());
                return;
            }
            if (openSuccessView == null) {
                openSuccessView = baseActivity.findViewById(R.id.open_success_view);
                successText = baseActivity.findViewById(R.id.tv_show);
                depositButton = baseActivity.findViewById(R.id.btn_deposit);
            }


            if (!StringUtils.isEmpty(accountData.getFundaccountid())) {
                String msg = "恭喜您开户成功，资金ID为：" + accountData.getFundaccountid() + "\n设置交易密码，开启港美股交易之旅";
                //标记 ”：“ 和 ”设“ 的下标位置
                int indexFlag = msg.indexOf("：");
                int indexFlag2 = msg.indexOf("设");

                String content = msg.replace("\\n", "\n");
                SpannableStringBuilder msgChanged = new SpannableStringBuilder(content);
                // SPAN_EXCLUSIVE_INCLUSIVE lets the colour extend over text inserted at the span's
                // end. getColor on a missing colour throws Resources.NotFoundException, which the
                // surrounding catch absorbs.
                msgChanged.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue_main)), indexFlag + 1, indexFlag2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                successText.setText(msgChanged);
            }
            // Status "0" labels the button for setting a trade password and "1" for depositing.
            // Any other status keeps the previous label, and the click handler below then does
            // nothing.
            if ("0".equals(accountData.getUserstatus())) { // "0" “设置交易密码”
                depositButton.setText("设置交易密码");
            } else if ("1".equals(accountData.getUserstatus())) { // "1"表示成功开户但未入金,   “立即入金”
                depositButton.setText("立即入金");
            }
            depositButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("0".equals(accountData.getUserstatus())) { // "0" “设置交易密码”
                        // The password page opens with a request context built with -1, index 1
                        // and boo=true.
                        ActivityRequestContext contextSimulation = new ActivityRequestContext(-1);
                        contextSimulation.setIndex(1);
                        contextSimulation.setBoo(true);
                        baseActivity.moveNextActivity(TradePwdSetResetActivity.class, contextSimulation);
                        //领取股票页面=开户成功：设置密码
                        StatisticsManager.trackEvent(baseActivity, "lingguopenaccount_setpassword");
                    } else if ("1".equals(accountData.getUserstatus())) { // "1"表示成功开户但未入金,   “立即入金”
                        if (!StringUtils.isEmpty(accountData.getJumpurl())) {
                            StockNavigator.openUrl(accountData.getJumpurl());
                            //点击入金
                            StatisticsManager.trackEvent(baseActivity, "openaccount_recharge");
                        }
                    }
                }
            });

            hideAllStatusViews();
            openSuccessView.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showErrorView(HKUSNoAccountData data) {
        if (errorView == null) {
            errorView = baseActivity.findViewById(R.id.error_vs_view);
            errorInfo = baseActivity.findViewById(R.id.errorInfo);
        }
        // The message is set before the panels are swapped, so the error panel never appears with
        // stale text from an earlier error.
        errorInfo.setText(data.getMessage());
        hideAllStatusViews();
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideAllStatusViews() {
        // Every known panel is hidden, including the placeholder when one has been set, so exactly
        // one panel stays visible after the caller shows its own.
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
        if (openAccountIngView != null) {
            openAccountIngView.setVisibility(View.GONE);
        }
        if (investigateView != null) {
            investigateView.setVisibility(View.GONE);
        }
        if (applyFailureView != null) {
            applyFailureView.setVisibility(View.GONE);
        }
        if (openSuccessView != null) {
            openSuccessView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新显示位数
     */
    private void updateDecimalPlaces(String nowValue) {
        // Resets to 2 on every call, then uses the number of digits after the last dot. For
        // example "88.1234" gives 4, while "100" and "100." both keep 2.
        decimalPlaces = 2;
        if (!StringUtils.isEmpty(nowValue) && nowValue.contains(".")) {
            int index = nowValue.lastIndexOf(".");
            if (index > -1) {
                int length = nowValue.substring(index + 1).length();
                if (length > 0) {
                    decimalPlaces = length;
                }
            }
        }
    }

    private boolean checkTradeReady() {
        // A true result from the login redirect stops the action here, so the phone check runs
        // only for a logged-in user.
        if (UserManager.redirectToLoginIfNeeded(getActivity(), 1)) {
            return false;
        }
        if (!UserManager.isPhoneBound()) {
            // A missing phone binding shows the bind-phone dialog instead of continuing.
            promptBindPhone();
            return false;
        }
        return true;
    }

    private void promptBindPhone() {
        showBindPhoneDialog();
    }


    /**
     * Delivered on the main thread, so requestData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent2 event) {
        requestData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(LogoutEvent event) {
        clearUserState();
    }

    private void clearUserState() {
    }

    private void setParentTradeTab(int tab) {
        try {
            // The instanceof check also rules out a null parent; the null check below is redundant
            // but harmless. Any exception from the parent is printed and ignored, so pausing or
            // resuming never fails here.
            if (getParentFragment() instanceof TradeTabFragment) {
                TradeTabFragment fragment = (TradeTabFragment) getParentFragment();
                if (fragment != null)
                    fragment.updateTitleMask(tab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBrokersPage() {
        // Switches the trade tab to index 2 before opening the brokers page, so that tab is
        // selected when the user comes back.
        selectTradeTab(2);
        baseActivity.moveNextActivity(ABrokersActivity.class, null);
    }

    private void selectTradeTab(int index) {
        // The walk goes up three levels, HKTotalFragment then ATradePagerFragment then
        // TradeTabFragment. If any level is a different type, no tab changes.
        if (getParentFragment() instanceof HKTotalFragment) {
            Fragment pagerFragment = getParentFragment().getParentFragment();
            if (pagerFragment instanceof ATradePagerFragment) {
                Fragment tabFragment = pagerFragment.getParentFragment();
                if (tabFragment instanceof TradeTabFragment) {
                    ((TradeTabFragment) tabFragment).setCurrentTab(index);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
