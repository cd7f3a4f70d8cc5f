/*
 * Drives a trading page that shows where the user's account-opening application stands. A request
 * with ID 729 and tag "nAccount" is sent on every resume and on each sticky UserLogInEvent2, and
 * updateViewData parses the reply into HKUSNoAccountData. By result and audit status it shows one
 * of six ViewStub panels, each inflated on first use, after hideAllViews hides the others. Each
 * handled status asks the TradeTabFragment three levels up to switch tab, and several also send a
 * tracking request (ID 609). The click handlers capture the parsed data and open server-given jump
 * or help URLs, the broker list, or the password and phone-binding screens.
 */
package com.talrevel.stock.fragment.trade;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradePwdSetResetActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.fragment.TradeTabFragment;
import com.talrevel.stock.data.entity.HKUSNoAccountData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.fragment.agu.ATradePagerFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Panel fields start null and are filled on first use from ViewStubs found through the hosting
 * activity, so a non-null field doubles as the "already inflated" mark that the show methods and
 * hideAllViews check.
 */
public class HKNOAccountTradeFragment extends BaseLazyLoadFragment implements SystemBasicActivity.NestedFragmentListener {

    @BindView(R.id.scroll_container)
    NestedScrollView mScrollView;

    /**
     * Each panel field holds the inner view found by id after inflating its stub, not the inflated
     * root, and stays null until that panel is first shown.
     */
    private View uncommittedView;//未提交
    private View openAccountIngView;//开户时

    private View investigateView;//免开户调查
    private View applyFailureView;//申请失败
    private View openSuccessView;//开户成功
    private View errorView;//请求失败

    private ImageView progressImage;
    private TextView progressText;
    private TextView progressTimeText;
    private TextView continueButton;
    private TextView openAccountQuestionsText;
    private TextView investigateMessageText;
    private TextView investigateQuestionsText;
    private TextView failureMessageText;
    private TextView resendButton;
    private TextView failureQuestionsText;
    private TextView accountIdText;
    private TextView successMessageText;
    private TextView depositButton;
    private TextView successQuestionsText;
    private RadioButton simulationTabButton;//模拟交易Tab按钮
    private HKUSNoAccountData accountData;
    /**
     * Reset to false by every reply that parses, so one retry becomes available again after each
     * successful parse.
     */
    private boolean parseRetryDone;//解析失败后已重试

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static HKNOAccountTradeFragment newInstance() {
        Bundle args = new Bundle();
        HKNOAccountTradeFragment fragment = new HKNOAccountTradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Looked up through the activity rather than this fragment's view, so it is found only if
        // the button sits in the activity's view hierarchy.
        simulationTabButton = baseActivity.findViewById(R.id.rd_simulation_tab);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hktrade_no_account_new;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Because the subscriber is sticky, a UserLogInEvent2 posted before this call is delivered
        // right after registering and triggers requestData. Unregistering happens in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // This acts only when the direct parent is a TradeTabFragment, whereas setTradeTabIndex
        // expects that fragment three levels up.
        refreshTradeTab();
    }

    /**
     * 通知上级交易页刷新
     */
    private void refreshTradeTab() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TradeTabFragment) {
            ((TradeTabFragment) parentFragment).refreshTab();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Fetching on every resume means that returning from any screen opened by a button here
        // reloads the status.
        requestData();
    }

    /**
     * MAIN delivery runs the request call on the UI thread. Sticky means the last login event
     * posted before registration is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(UserLogInEvent2 userLogInEvent2) {
        requestData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 未开户
     */
    @Override
    public void requestData() {
        super.requestData();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 729 carries the user token and screen size. The tag set below must match the one
        // checked in updateViewData, or the reply is ignored.
        requestContext.setRequestID(729);
        List<KeyValueData> dataList = new ArrayList<>();
        dataList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        dataList.add(new KeyValueData("width", ScreenSize.width));
        dataList.add(new KeyValueData("height", ScreenSize.height));
        requestContext.setTag("nAccount");
        requestContext.setKeyValueDatas(dataList);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 开户埋点接口
     */
    public void requestAccountStat(int stateType) {
        // Tracking is skipped for logged-out users. statType is 1 when the not-opened panel is
        // shown, 2 when an open button passes checkOpenAllowed, 3 for statuses 1, 2 and 4, and 4
        // for status 5.
        if (!UserManager.isLoggedIn()) return;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(609);
        List<KeyValueData> dataList = new ArrayList<>();
        dataList.add(new KeyValueData("sourceType", 2));
        dataList.add(new KeyValueData("statType", stateType));
        dataList.add(new KeyValueData("trackingId", 1004));
        dataList.add(new KeyValueData("brokerId", ""));
        dataList.add(new KeyValueData("niuguId", UserManager.getNiuguId(true)));
        requestContext.setKeyValueDatas(dataList);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewData(int requestID, String result, String tag) {

        // Replies with any other tag, or with any request ID other than 729, fall through without
        // effect.
        if ("nAccount".equals(tag)) {
            switch (requestID) {
                case 729://开户信息
                    // A null result means the reply could not be parsed, which leads to the single
                    // retry below.
                    accountData = JsonResolver.fromJson(result, HKUSNoAccountData.class);
                    if (accountData != null) {
                        parseRetryDone = false;
                        // A result of -1 shows the error panel with the server message and returns
                        // before the status switch, so no tab change or tracking request happens.
                        if (-1 == accountData.getResult()) {
                            showError2(accountData);
                            return;
                        }
                        // Routing works as follows. Status -1 shows the not-opened panel and tab
                        // 0. Statuses 1, 2 and 4 show the investigation panel, 3 and 6 the failure
                        // panel, 5 the success panel, and 0 and 9 the progress panel, all with tab
                        // 1. Any other status leaves the current panel and tab unchanged.
                        switch (accountData.getAuditStatus()) {
                            case -1://未开户
                                requestAccountStat(1);
                                showUncommitted(accountData);
                                setTradeTabIndex(0);
                                break;
                            case 1:
                            case 2:
                            case 4:
                                requestAccountStat(3);
                                showInvestigate(accountData);
                                setTradeTabIndex(1);
                                break;
                            case 3://申请失败
                            case 6:
                                showApplyFailure(accountData);
                                setTradeTabIndex(1);
                                break;
                            case 5://开户成功
                                requestAccountStat(4);//开户成功埋点
                                showOpenSuccess(accountData);
                                setTradeTabIndex(1);
                                break;
                            case 0:
                            case 9:
                                showOpenProgress(accountData);
                                setTradeTabIndex(1);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A response that does not parse re-issues the same request once; further
                        // failures wait for the next resume or login.
                        if (!parseRetryDone) {
                            parseRetryDone = true;
                            requestData();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 未开户页面
     */
    public void showUncommitted(HKUSNoAccountData data) {
        // After inflation the stub is replaced in the hierarchy, so the null check keeps inflate
        // from being called twice. Content and listeners are bound only inside this block, so they
        // keep the data from the first reply that reached this panel.
        if (uncommittedView == null) {
            ViewStub uncommittedViewStub = baseActivity.findViewById(R.id.uncommitted);
            uncommittedView = uncommittedViewStub.inflate();
            uncommittedView = uncommittedView.findViewById(R.id.uncommitted_view);
            ImageView iv_banner = uncommittedView.findViewById(R.id.iv_banner);
            // Glide shows the bundled banner drawable until the server image loads, then
            // center-crops the result.
            Glide.with(getContext())
                    .load(data.getImgurl())
                    .placeholder(R.drawable.open_account_banner)
                    .centerCrop()
                    .into(iv_banner);
            // Up to four feature rows are filled in order, one per list item, and only rows with a
            // matching item are made visible. For example, a two-item list shows rows one and two,
            // and rows three and four keep their layout visibility.
            if (data.getItemlist() != null && data.getItemlist().size() > 0) {
                HKUSNoAccountData.ItemlistBean bean = data.getItemlist().get(0);
                RelativeLayout rv_one = uncommittedView.findViewById(R.id.rv_one);
                ImageView iv_one = uncommittedView.findViewById(R.id.iv_one);
                TextView title_one = uncommittedView.findViewById(R.id.tv_one);
                TextView title_one_des = uncommittedView.findViewById(R.id.tv_one_des);
                rv_one.setVisibility(View.VISIBLE);
                title_one.setText(bean.getTitle());
                title_one_des.setText(bean.getMemo());
                Glide.with(getContext())
                        .load(bean.getImgurl())
                        .placeholder(R.drawable.open_account_icon_one)
                        .centerCrop()
                        .into(iv_one);
            }
            if (data.getItemlist() != null && data.getItemlist().size() > 1) {
                HKUSNoAccountData.ItemlistBean bean = data.getItemlist().get(1);
                RelativeLayout rv_two = uncommittedView.findViewById(R.id.rv_two);
                ImageView iv_two = uncommittedView.findViewById(R.id.iv_two);
                TextView tv_world = uncommittedView.findViewById(R.id.tv_title_world);
                TextView tv_des = uncommittedView.findViewById(R.id.tv_title_world_des);
                rv_two.setVisibility(View.VISIBLE);
                tv_world.setText(bean.getTitle());
                tv_des.setText(bean.getMemo());
                Glide.with(getContext())
                        .load(bean.getImgurl())
                        .placeholder(R.drawable.open_account_icon_one)
                        .centerCrop()
                        .into(iv_two);
            }
            if (data.getItemlist() != null && data.getItemlist().size() > 2) {
                HKUSNoAccountData.ItemlistBean bean = data.getItemlist().get(2);
                RelativeLayout rv_three = uncommittedView.findViewById(R.id.rv_three);
                ImageView iv_three = uncommittedView.findViewById(R.id.iv_three);
                TextView rv_three_title = uncommittedView.findViewById(R.id.rv_three_title);
                TextView rv_three_des = uncommittedView.findViewById(R.id.rv_three_des);
                rv_three.setVisibility(View.VISIBLE);
                rv_three_title.setText(bean.getTitle());
                rv_three_des.setText(bean.getMemo());
                Glide.with(getContext())
                        .load(bean.getImgurl())
                        .placeholder(R.drawable.open_account_icon_one)
                        .centerCrop()
                        .into(iv_three);
            }
            if (data.getItemlist() != null && data.getItemlist().size() > 3) {
                HKUSNoAccountData.ItemlistBean bean = data.getItemlist().get(3);
                RelativeLayout rv_four = uncommittedView.findViewById(R.id.rv_four);
                ImageView iv_four = uncommittedView.findViewById(R.id.iv_four);
                TextView rv_four_title = uncommittedView.findViewById(R.id.rv_four_title);
                TextView rv_four_des = uncommittedView.findViewById(R.id.rv_four_des);
                rv_four.setVisibility(View.VISIBLE);
                rv_four_title.setText(bean.getTitle());
                rv_four_des.setText(bean.getMemo());
                Glide.with(getContext())
                        .load(bean.getImgurl())
                        .placeholder(R.drawable.open_account_icon_one)
                        .centerCrop()
                        .into(iv_four);
            }

            TextView questionsText = (TextView) uncommittedView.findViewById(R.id.questions);

            LinearLayout centerllayout = uncommittedView.findViewById(R.id.cententLlayout);

            // The centre area and the submit button use the same guard. They need a non-empty jump
            // URL and a passing checkOpenAllowed, then send tracking stat 2 before navigating.
            centerllayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(data.getJumpurl())) {
                        if (checkOpenAllowed()) {
                            requestAccountStat(2);//提交开户埋点
                            StockNavigator.openUrl(data.getJumpurl());
                        }
                    }
                }
            });

            //立即开户
            TextView btn_immediatelyOpen = uncommittedView.findViewById(R.id.btn_submit);
            btn_immediatelyOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(data.getJumpurl())) {
                        if (checkOpenAllowed()) {
                            requestAccountStat(2);//提交开户埋点
                            StockNavigator.openUrl(data.getJumpurl());
                        }
                    }
                }
            });

            // The help link needs no login check and opens only when the server supplied a URL.
            questionsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(data.getHelpurl())) {
                        StockNavigator.openUrl(data.getHelpurl());
                    }
                }
            });

            //切换经纪商
            TextView changeTradeText = (TextView) uncommittedView.findViewById(R.id.changeTrade);
            changeTradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });

        }
        // Hiding runs on every call, including calls where the panel already exists, so a status
        // change leaves only this panel visible among the six.
        hideAllViews();
        uncommittedView.setVisibility(View.VISIBLE);
    }

    /**
     * 开户中页面
     */
    public void showOpenProgress(HKUSNoAccountData data) {
        if (openAccountIngView == null) {
            ViewStub openAccountIngViewStub = (ViewStub) baseActivity.findViewById(R.id.open_account_ing);
            openAccountIngView = openAccountIngViewStub.inflate();
            openAccountIngView = openAccountIngView.findViewById(R.id.open_account_ing_view);
            progressImage = (ImageView) openAccountIngView.findViewById(R.id.iv_openAccountProgress);
            progressText = (TextView) openAccountIngView.findViewById(R.id.tv_show_openAccountProgress);
            progressTimeText = (TextView) openAccountIngView.findViewById(R.id.tv_openAccountProgress_time);
            continueButton = (TextView) openAccountIngView.findViewById(R.id.btn_continue);
            openAccountQuestionsText = (TextView) openAccountIngView.findViewById(R.id.questions);
            TextView changeTradeText = (TextView) openAccountIngView.findViewById(R.id.changeTrade);
            changeTradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });
        }
        // An empty percent returns before anything is bound, hidden or shown, leaving the
        // previously visible panel on screen.
        if (StringUtils.isEmpty(data.getPercent())) {
            return;
        } else if ("30".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_one);
        } else if ("50".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_two);
        } else if ("70".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_three);
        } else if ("90".equals(data.getPercent())) {
            progressImage.setImageResource(R.drawable.progress_bar_four);
        }
        // %s takes the raw percent string and %% prints a literal percent sign, so "70" gives
        // 当前开户进度为70%.
        progressText.setText(String.format("当前开户进度为%s%%", data.getPercent()));
        if (!StringUtils.isEmpty(data.getMessage())) {
            progressTimeText.setText(data.getMessage());
        }
        // These listeners are rebound on every call, so they use the URLs from the latest reply
        // rather than the one seen at inflation.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.getJumpurl())) {
                    StockNavigator.openUrl(data.getJumpurl());
                }

            }
        });
        openAccountQuestionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.getHelpurl())) {
                    StockNavigator.openUrl(data.getHelpurl());
                }

            }
        });
        hideAllViews();
        openAccountIngView.setVisibility(View.VISIBLE);
    }

    /**
     * 免开户调查中
     */
    public void showInvestigate(HKUSNoAccountData data) {
        if (investigateView == null) {
            ViewStub investigateViewStub = (ViewStub) baseActivity.findViewById(R.id.investigate);
            investigateView = investigateViewStub.inflate();
            investigateView = investigateView.findViewById(R.id.investigate_view);
            investigateMessageText = (TextView) investigateView.findViewById(R.id.tv_openAccountProgress_msg);
            investigateQuestionsText = (TextView) investigateView.findViewById(R.id.questions);
            // The message and help listener are set only when the panel is first inflated, so
            // later replies with different content do not change them.
            if (!StringUtils.isEmpty(data.getContent())) {
                investigateMessageText.setText(data.getContent());
            }
            investigateQuestionsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(data.getHelpurl())) {
                        StockNavigator.openUrl(data.getHelpurl());
                    }
                }
            });
            TextView changeTradeText = (TextView) investigateView.findViewById(R.id.changeTrade);
            changeTradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });

        }
        hideAllViews();
        investigateView.setVisibility(View.VISIBLE);
    }

    /**
     * 申请失败
     */
    public void showApplyFailure(HKUSNoAccountData data) {
        if (applyFailureView == null) {
            ViewStub applyFailureViewStub = (ViewStub) baseActivity.findViewById(R.id.apply_failure);
            applyFailureView = applyFailureViewStub.inflate();
            applyFailureView = applyFailureView.findViewById(R.id.apply_failure_view);
            failureMessageText = (TextView) applyFailureView.findViewById(R.id.failure_message);
            resendButton = (TextView) applyFailureView.findViewById(R.id.btn_resend);
            failureQuestionsText = (TextView) applyFailureView.findViewById(R.id.questions);
        }
        // Unlike the not-opened and investigation panels, here the message, both URL buttons and
        // the change-broker listener are rebound on every call.
        failureMessageText.setText(data.getAuditMessage());
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.getJumpurl())) {
                    StockNavigator.openUrl(data.getJumpurl());
                }

            }
        });
        failureQuestionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.getHelpurl())) {
                    StockNavigator.openUrl(data.getHelpurl());
                }

            }
        });
        TextView changeTradeText = (TextView) applyFailureView.findViewById(R.id.changeTrade);
        changeTradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBrokers();
            }
        });
        hideAllViews();
        applyFailureView.setVisibility(View.VISIBLE);
    }

    /**
     * 开户成功
     */
    public void showOpenSuccess(HKUSNoAccountData data) {
        // User status "2" sets the application-wide opened flag and posts AccountOpenedEvent
        // instead of showing a panel. Stat 4 has already been sent and tab 1 is still selected
        // afterwards by updateViewData.
        if ("2".equals(data.getUserstatus())) {
            MyApplication.getInstance().userOpenAccount = true;
            EventBus.getDefault().post(new AccountOpenedEvent());
            return;
        }
        if (openSuccessView == null) {
            ViewStub openSuccessViewStub = (ViewStub) baseActivity.findViewById(R.id.open_success);
            openSuccessView = openSuccessViewStub.inflate();
            openSuccessView = openSuccessView.findViewById(R.id.open_success_view);
            accountIdText = (TextView) openSuccessView.findViewById(R.id.tv_show_openAccount_id);
            successMessageText = (TextView) openSuccessView.findViewById(R.id.tv_show);
            depositButton = (TextView) openSuccessView.findViewById(R.id.btn_deposit);
            successQuestionsText = (TextView) openSuccessView.findViewById(R.id.questions);
            TextView changeTradeText = (TextView) openSuccessView.findViewById(R.id.changeTrade);
            changeTradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToBrokers();
                }
            });
        }
        // The id goes through String.format as is, so a null value appears as the text "null".
        accountIdText.setText(String.format("资金账户ID：%s", data.getFundaccountid()));
        if (!StringUtils.isEmpty(data.getContent())) {
            successMessageText.setText(data.getContent());
        }
        // Only statuses "0" and "1" set the button label. Other values keep the label from the
        // layout or from an earlier call.
        if ("0".equals(data.getUserstatus())) {//设置密码
            depositButton.setText("设置交易密码");
        } else if ("1".equals(data.getUserstatus())) {//立即入金
            depositButton.setText("立即入金");
        }
        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-checks the same status. "0" opens the password screen with index 1
                // and the flag set, "1" opens the jump URL if present, and any other value does
                // nothing.
                if ("0".equals(data.getUserstatus())) {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setIndex(1);
                    requestContext.setBoo(true);
                    baseActivity.moveNextActivity(TradePwdSetResetActivity.class, requestContext);
                } else if ("1".equals(data.getUserstatus())) {
                    if (!StringUtils.isEmpty(data.getJumpurl())) {
                        StockNavigator.openUrl(data.getJumpurl());
                    }
                }

            }
        });
        successQuestionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(data.getHelpurl())) {
                    StockNavigator.openUrl(data.getHelpurl());
                }

            }
        });
        hideAllViews();
        openSuccessView.setVisibility(View.VISIBLE);
    }

    /**
     * 切换经纪商
     */
    private void goToBrokers() {
        // Tab 2 is selected before the broker list opens, using the same ancestor chain as the
        // status tabs.
        setTradeTabIndex(2);
        baseActivity.moveNextActivity(ABrokersActivity.class, null);
    }

    TextView errorInfoText = null;

    /**
     * 请求失败页面
     */
    public void showError2(HKUSNoAccountData data) {
        // The error panel is built once and reused for every -1 result, and only its message text
        // changes per call.
        if (errorView == null) {
            ViewStub reloadViewStub = (ViewStub) baseActivity.findViewById(R.id.error_vs);
            errorView = reloadViewStub.inflate();
            errorView = errorView.findViewById(R.id.error_vs_view);
            errorInfoText = (TextView) errorView.findViewById(R.id.errorInfo);
        }
        errorInfoText.setText(data.getMessage());
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Panels that were never inflated are still null and are skipped. Each show method that
     * displays its panel calls this first.
     */
    private void hideAllViews() {
        if (uncommittedView != null)
            uncommittedView.setVisibility(View.GONE);
        if (openAccountIngView != null)
            openAccountIngView.setVisibility(View.GONE);
        if (investigateView != null)
            investigateView.setVisibility(View.GONE);
        if (applyFailureView != null)
            applyFailureView.setVisibility(View.GONE);
        if (openSuccessView != null)
            openSuccessView.setVisibility(View.GONE);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }


    /**
     * 弹出绑定手机号码
     */
    private void promptBindPhone() {
        showBindPhoneDialog();
    }

    /**
     * 校验用户是否可以开户
     * 第一步 判断登录情况
     * 第二步 判断绑定手机情况
     */
    private boolean checkOpenAllowed() {
        // When needLogin returns true the check fails here, and the phone check is not reached.
        if (UserManager.needLogin(getActivity(), 1)) {//判断登录
            return false;
        }

        // A logged-in user without a bound phone sees the binding dialog. The caller then skips
        // both the tracking stat and navigation.
        if (!UserManager.isPhoneBound()) {//判断绑定手机号码
            promptBindPhone();
            return false;
        }

        return true;
    }

    /**
     * 绑定手机提示dialog
     */
    private void showBindPhoneDialog() {
        // Confirming opens FindPwdNewActivity with type 2 and the boolean flag set. Cancelling
        // runs no code here.
        FundConfirmDialog dialog = new FundConfirmDialog(baseActivity, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setBoo(true);
                requestContext.setType(2);
                baseActivity.moveNextActivity(FindPwdNewActivity.class, requestContext);
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    /**
     * 动态切换TAB
     */
    private void setTradeTabIndex(int index) {
        // The switch needs the exact chain of HKTotalFragment, then ATradePagerFragment, then
        // TradeTabFragment above this fragment, and if any link differs the call does nothing.
        // Indexes used are 0 when not opened, 1 for the other handled statuses, and 2 before the
        // broker list.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HKTotalFragment) {//上级fragment

            Fragment grandParentFragment = parentFragment.getParentFragment();
            if (grandParentFragment instanceof ATradePagerFragment) {
                Fragment topFragment = grandParentFragment.getParentFragment();
                if (topFragment instanceof TradeTabFragment) {
                    ((TradeTabFragment) topFragment).switchTab(index);
                }
            }
        }
    }
}
