/*
 * Runs a login screen with two tabs: phone number plus SMS code on the left, and user name plus
 * password on the right. A shared text watcher copies whatever the focused edit holds into
 * phoneNumber, verifyCode, userName or password, and enables each submit button. The request
 * builders read those fields and queue requests tagged with numeric ids. updateViewData routes
 * each result by the same id. After a successful login, handleLoginResponse picks the next screen
 * from loginType. Types 100 to 105 log in by themselves from initRequest data in onResume, may
 * chain further network calls, and report the outcome through RxBus events before finishing.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.FundTopicData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.QuantDkActiveResponse;
import com.talrevel.stock.data.entity.SmsTypeEnum;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.FundResponseParser;
import com.talrevel.stock.data.manager.TradeStatusChecker;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.BrokerStateManager;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.AgreementLauncher;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.resolver.impl.TradeLcResolver;
import com.talrevel.stock.data.resolver.impl.UserDataResolver;
import com.talrevel.stock.data.resolver.impl.FundOpenAccountResolver;
import com.talrevel.stock.data.resolver.impl.ResponseDispatcher;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.UserLoginInfoCache;
import com.talrevel.stock.fragment.trade.TradeRefreshEvent;
import com.talrevel.stock.fragment.trade.UserLogInEvent2;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.thirdlogin.ThirdLoginView;
import com.talrevel.stock.tool.ActivityStackManager;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.PageSelectListener;
import com.talrevel.stock.ui.component.AudioCodeView;
import com.talrevel.stock.ui.component.CountdownTextView;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.ui.component.LinkMovementHelper;
import com.fenvalor.xlibkit.rxbus.RxBus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for every button wired in initViews, and onClick dispatches on the
 * tapped view's id. Most navigation and request helpers it calls (moveNextActivity, showDialog,
 * addRequestToRequestCache) come from ThirdPartyLoginActivity, as do initRequest and loginType.
 */
public class LoginNewActivity extends ThirdPartyLoginActivity implements View.OnClickListener{
    private LinearLayout firstLoginLayout;
    private ConstraintLayout thirdLoginLayout;
    /**
     * Holds a clone of thirdLoginLayout's constraints. toggleThirdLogin edits it in place and
     * re-applies it, so changes build up across taps instead of being rebuilt each time.
     */
    private ConstraintSet constraintSet;
    /**
     * Filled only from the FindPwdNewActivity result (request code 1111). It is applied to the
     * edits by applyBindStepData on that result and again on every resume.
     */
    private FundBindStepData fundBindStep;

    /**
     * Starts empty of content; buildTopicTabs fills it with one RadioButton per entry of
     * topicList.
     */
    RadioGroup loginTypeGroup;
    View fullLayout;
    View leftContainer;
    EditText phoneEdit;
    EditText codeEdit;
    TextView clearPhoneButton;
    TextView clearCodeButton;
    CountdownTextView countdownView;
    /**
     * Its view tag holds a Boolean set by updateSubmitButtons. validateBeforeSubmit casts and
     * reads that tag, so updateSubmitButtons must have run once before any click.
     */
    View leftSubmitButton;
    TextView bottomLeftTipsView;
    ThirdLoginView thirdLoginPanel;//第三方登录

    View rightContainer;
    EditText rightUserEdit;
    EditText rightPasswordEdit;
    TextView clearUserButton;
    TextView clearPasswordButton;
    View rightSubmitButton;

    View closeButton;
    TextView leftVerifyButton;
    TextView rightVerifyButton;
    /**
     * Shown whenever the phone edit is non-empty and hidden (INVISIBLE, keeping its space) when it
     * is emptied or cleared.
     */
    TextView phoneErrorTip;
    TextView codeErrorTip;
    TextView bottomTip;
    TextView bottomTipRight;
    /**
     * Revealed 10 seconds after an SMS code request. It also receives the raw result of request
     * 625 through updateViewData.
     */
    AudioCodeView audioCodeView;

    /**
     * Holds the two tab entries built in initViews, with ids 0 and 1. Each id doubles as the
     * RadioButton's view id and as the position passed to switchLoginTab.
     */
    List<FundTopicData> topicList = new ArrayList<>();
    int selectedTabId;

    /**
     * The textWatcher and applyBindStepData keep phoneNumber and verifyCode in step with the
     * edits. stockCode is set only from initRequest for the automatic login types, and is read
     * only by requestGoldStockCheck.
     */
    String phoneNumber, verifyCode, stockCode;
    String userName, password;
    /**
     * Both come from the request 450 result and stay null until it arrives. Agreement clicks then
     * pass a null URL, and the customer-service tap returns early.
     */
    String regAgreementUrl, customerServiceMobile;

    /**
     * Read only together with loginType 1. When it is false, a successful login simply finishes
     * this screen instead of opening MainActivity.
     */
    boolean fromBoo;
    /**
     * When 1, onResume and onPause swap in the bottom slide-in and slide-out animations.
     */
    int curPage;
    /**
     * Set by the sticky RxBus event DK_FROM_STOCKDETAIL. It changes which close event
     * handleDkActiveResult and handleDkEntranceResult post.
     */
    boolean fromStockDetail;
    /**
     * Remembers the watcher added by the last popup, so the next showQuickLoginPopup can detach it
     * before adding its own.
     */
    private TextWatcher quickLoginWatcher;

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        findViews = false;
        super.onCreate(savedInstanceState);
        // 初始化数据库
        DaoUtil.init(this);
        // bindViews must come before initViews, which uses every cached view. refreshData then
        // queues request 450 to fetch the agreement link and the service phone.
        bindViews();
        initViews();
        refreshData();
        // Positions 0 and 1 do the same thing: show the first-login layout and show the
        // third-party panel unless the channel hides it. Any other position leaves the views
        // untouched.
        pageSelectListener = new PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    thirdLoginPanel.setVisibility(View.VISIBLE);
                    if(AppChannel.isThirdLoginHidden()){
                        thirdLoginPanel.setVisibility(View.GONE);
                    }
                }else if(position == 1){
                    firstLoginLayout.setVisibility(View.VISIBLE);
                    thirdLoginPanel.setVisibility(View.VISIBLE);
                    if(AppChannel.isThirdLoginHidden()){
                        thirdLoginPanel.setVisibility(View.GONE);
                    }
                }
            }
        };
        // The automatic login types hide the whole form and listen for the stock-detail marker
        // event, because onResume submits the code login without user input.
        if(isQuantRegisterType(loginType)){
            listenDkFromStockDetail();
            fullLayout.setVisibility(View.GONE);
        }
        initThirdLoginToggle();
    }
    /**
     * Subscribes with this activity as the owner; onDestroy unregisters it. The sticky copy is
     * removed once received, so the marker is not delivered again to a later subscriber.
     */
    private void listenDkFromStockDetail(){
        RxBus.getInstance().subscribe(this, "DK_FROM_STOCKDETAIL", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                fromStockDetail = true;
                RxBus.getInstance().removeSticky("DK_FROM_STOCKDETAIL", String.class);
            }
        });
    }
    /**
     * Clones the constraints as the layout currently stands. isExpand starts true, so the first
     * tap on anotherLogin applies WRAP_CONTENT height and a 180 degree arrow.
     */
    private void initThirdLoginToggle() {
        View anotherLogin = findViewById(R.id.anotherLogin);
        findViewById(R.id.arrowLogin);
        isExpand = true;
        thirdLoginLayout = findViewById(R.id.thirdLoginLayout);
        constraintSet = new ConstraintSet();
        constraintSet.clone(thirdLoginLayout);
        anotherLogin.setOnClickListener(v-> {
            toggleThirdLogin(v);
        });
    }

    private boolean isExpand = true;

    /**
     * beginDelayedTransition has to run before applyTo so the height and rotation change animates
     * instead of jumping. Example: the first tap sets WRAP_CONTENT, 180 degrees and isExpand
     * false; the second sets height 0, 0 degrees and isExpand true again.
     */
    private void toggleThirdLogin(View v) {
        if (isExpand) {
            TransitionManager.beginDelayedTransition(thirdLoginLayout);
            constraintSet.constrainHeight(R.id.thirdLoginView, ViewGroup.LayoutParams.WRAP_CONTENT);
            constraintSet.setRotation(R.id.arrowLogin, 180);
        } else {
            TransitionManager.beginDelayedTransition(thirdLoginLayout);
            constraintSet.constrainHeight(R.id.thirdLoginView, 0);
            constraintSet.setRotation(R.id.arrowLogin, 0);
        }
        isExpand = !isExpand;
        constraintSet.applyTo(thirdLoginLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes both button states on return, since the edits may have changed while another
        // screen was on top.
        updateSubmitButtons(leftSubmitButton);
        updateSubmitButtons(rightSubmitButton);
        if(curPage == 1){
            overridePendingTransition(R.anim.bottom_in_fast, R.anim.nochange_inout_fast);
        }
        // Re-applies the stored phone from FindPwdNewActivity on every resume, so the phone and
        // user fields show it again even after edits.
        applyBindStepData();
        // finish() does not return, so the remaining steps of onResume still run in this call.
        if(UserManager.isLoggedIn()){
            finish();
        }
        // Runs on each resume while initRequest is present and loginType is 100 to 105. Phone,
        // code and stock code are copied from initRequest and a code login is queued, with no
        // auto-register confirmation.
        if(null != initRequest && isQuantRegisterType(loginType)){
            phoneNumber = initRequest.getUserPhone();
            verifyCode = initRequest.getVerifyCode();
            stockCode = initRequest.getStockCode();
            requestCodeLogin();
        }
        // Credentials left in UserManager are shown in the password tab and submitted at once. The
        // static fields are then nulled, so a later resume does not log in again with them.
        if (!StringUtils.isEmpty(UserManager.pendingUserName) && !StringUtils.isEmpty(UserManager.pendingPassword)) {
            userName = UserManager.pendingUserName;
            password = UserManager.pendingPassword;
            rightUserEdit.setText(userName);
            rightPasswordEdit.setText(password);
            requestPasswordLogin();
            UserManager.pendingUserName = null;
            UserManager.pendingPassword = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(curPage == 1){
            overridePendingTransition(R.anim.nochange_inout_fast, R.anim.bottom_activity_out_fast);
        }
        releaseResources();
    }

    /**
     * Returns on a null or empty bind step. Otherwise it writes the phone into both tabs and
     * assigns phoneNumber and userName directly. The shared textWatcher only stores text for the
     * focused edit, so setText on unfocused edits would not update those fields.
     */
    private void applyBindStepData(){
        if(fundBindStep == null || fundBindStep.isNull()){
            return;
        }
        if(!StringUtils.isEmpty(fundBindStep.getPhone())){
            phoneNumber = fundBindStep.getPhone();
            userName = fundBindStep.getPhone();
            phoneEdit.setText(phoneNumber);
            // Moves the cursor to the end; for an 11 character phone the selection index is 11.
            phoneEdit.setSelection(phoneNumber.length());
            rightUserEdit.setText(userName);
            rightUserEdit.setSelection(userName.length());
            clearPhoneButton.setVisibility(View.VISIBLE);
            phoneErrorTip.setVisibility(View.VISIBLE);
            rightUserEdit.setVisibility(View.VISIBLE);
            // Recomputed here because the watcher may already have run before phoneNumber was
            // assigned.
            updateSubmitButtons(leftSubmitButton);
            updateSubmitButtons(rightSubmitButton);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the RxBus subscriptions registered with this activity as owner, including the
        // DK_FROM_STOCKDETAIL listener.
        RxBus.getInstance().unregister(this);
        isSettingUserName = false;
    }

    /**
     * Caches every view of the login_new layout. Ids with left belong to the phone tab and ids
     * with right to the password tab.
     */
    private void bindViews(){
        firstLoginLayout = findViewById(R.id.firstLoginLayout);
        loginTypeGroup = findViewById(R.id.rg_login_type);
        fullLayout = findViewById(R.id.fullLayout);
        leftContainer = findViewById(R.id.left_container);
        phoneEdit = findViewById(R.id.edit_left_up);
        codeEdit = findViewById(R.id.edit_left_down);
        clearPhoneButton = findViewById(R.id.clear_left_up);
        clearCodeButton = findViewById(R.id.clear_left_down);
        countdownView = findViewById(R.id.countdown_left_progress);
        leftSubmitButton = findViewById(R.id.btnLeftSubmit);
        bottomLeftTipsView = findViewById(R.id.tv_bottom_left_tips);
        rightContainer = findViewById(R.id.right_container);
        rightUserEdit = findViewById(R.id.edit_right_up);
        rightPasswordEdit = findViewById(R.id.edit_right_down);
        clearUserButton = findViewById(R.id.clear_right_up);
        clearPasswordButton = findViewById(R.id.clear_right_down);
        rightSubmitButton = findViewById(R.id.btnRightSubmit);
        closeButton = findViewById(R.id.btnClose);
        leftVerifyButton = findViewById(R.id.tv_left_verify);
        rightVerifyButton = findViewById(R.id.tv_right_verify);
        phoneErrorTip = findViewById(R.id.tv_left_tips1);
        codeErrorTip = findViewById(R.id.tv_left_tips2);
        bottomTip = findViewById(R.id.tv_bottom_tips);
        bottomTipRight = findViewById(R.id.tv_bottom_tips_right);
        audioCodeView = findViewById(R.id.audioLayout);
        thirdLoginPanel = findViewById(R.id.thirdLoginView);
    }

    /**
     * Reads the page, origin flag and login type from initRequest. It then builds the tabs,
     * attaches one watcher to all four edits, wires the click targets, and sets up the agreement
     * link text.
     */
    private void initViews(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(null != initRequest){
            curPage = initRequest.getCurPage();
            fromBoo = initRequest.isBoo();
            loginType = initRequest.getType();
        }
        // Checked after initRequest, so a forced-logout intent overrides any type from the
        // request. Type 5 matches no special branch in handleLoginResponse and ends in
        // MainActivity.
        if(getIntent() != null && getIntent().getBooleanExtra("isforcelogout", false)){
            loginType = 5;
        }
        // Tab 0 (phone login) starts selected. buildTopicTabs colors and checks the entry whose id
        // matches selectedTabId.
        selectedTabId = 0;
        FundTopicData entity = new FundTopicData();
        entity.setId(0);
        entity.setName("手机登录");
        FundTopicData entity1 = new FundTopicData();
        entity1.setId(1);
        entity1.setName("帐号登录");
        topicList.add(entity);
        topicList.add(entity1);
        buildTopicTabs();
        updateSubmitButtons(leftSubmitButton);
        updateSubmitButtons(rightSubmitButton);
        // One watcher instance serves all four edits. It tells them apart by which edit has focus,
        // not by the Editable it receives.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        rightUserEdit.addTextChangedListener(textWatcher);
        rightPasswordEdit.addTextChangedListener(textWatcher);
        // Tapping the user edit opens the saved-account popup, which only appears on the test
        // channel.
        rightUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuickLoginPopup();
            }
        });
        closeButton.setOnClickListener(this);
        leftSubmitButton.setOnClickListener(this);
        rightSubmitButton.setOnClickListener(this);
        leftVerifyButton.setOnClickListener(this);
        rightVerifyButton.setOnClickListener(this);
        bottomTip.setOnClickListener(this);
        bottomTipRight.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        clearUserButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        // linkStr begins with the opening title mark, which appears once in srcStr unless the app
        // name contains it. indexOf therefore finds the bracketed agreement name, not the earlier
        // plain app name, and the span covers exactly linkStr.
        String srcStr = "登录" + getResources().getString(R.string.app_name) + "代表您已经同意\n《" + getResources().getString(R.string.app_name) + "注册协议》";
        String linkStr = "《" + getResources().getString(R.string.app_name) + "注册协议》";
        SpannableString sb1 = ColorUtil.highlight(srcStr, linkStr, R.color.color_banner_blue);

        sb1.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementLauncher.openAgreement(getResources().getString(R.string.app_name) + "注册协议", regAgreementUrl);
            }
        }), srcStr.indexOf(linkStr), srcStr.indexOf(linkStr) + linkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A movement method is needed for the ClickableSpan in the tip text to receive taps.
        bottomLeftTipsView.setMovementMethod(LinkMovementHelper.getInstance());
        bottomLeftTipsView.setText(sb1);
        // Shows the phone tab and focuses the phone edit, because at this point no edit holds
        // focus.
        switchLoginTab(selectedTabId);
        if(AppChannel.isThirdLoginHidden()){
            thirdLoginPanel.setVisibility(View.GONE);
        }
        // Hands this activity to the third-party panel as its login callback target.
        thirdLoginPanel.setLoginInterface(this);
    }

    /**
     * Works only on the test channel suffix. It lists cached user names from the local database,
     * dropping entries whose name starts with freeFirm:. Picking a row fills the user and password
     * edits.
     */
    private void showQuickLoginPopup() {
        if (!AppChannel.getChannelSuffix(this).equals("_test")) {
            return;
        }
        List<UserLoginInfoCache> list = DaoUtil.getUserLoginInfoManager().queryAll(UserLoginInfoCache.class);
        // Removing at i shifts the next entry down into slot i, so i-- makes the loop look at that
        // slot again. Example: for [a, freeFirm:x, b], x is removed at i=1, i returns to 0, then
        // i=1 reads b.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().startsWith("freeFirm:")) {
                list.remove(i);
                i--;
            }
        }
        // With nothing left after filtering, no popup is built.
        if (list.size() <= 0) {
            return;
        }
        // Reversed so the last row returned by queryAll is listed first.
        Collections.reverse(list);

        PopupWindow quickLoginPopupWindow = new PopupWindow();
        // The popup matches the user edit's current width and is 200dp tall. It is dismissed by
        // outside touches and shown as a dropdown under the edit.
        quickLoginPopupWindow.setWidth(rightUserEdit.getWidth());
        quickLoginPopupWindow.setOutsideTouchable(true);
        quickLoginPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_background));
        quickLoginPopupWindow.setHeight(DensityUtil.dp2px(this, 200.0F));
        View listView = LayoutInflater.from(this).inflate(R.layout.layout_quick_login, null);
        RecyclerView quickLoginList = listView.findViewById(R.id.quick_login_list);
        quickLoginList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Detaches the watcher from a previous popup, so repeated taps leave at most one popup
        // watcher on the edit.
        if (quickLoginWatcher != null) {
            rightUserEdit.removeTextChangedListener(quickLoginWatcher);
        }
        // Any text change in the user edit, including the setText from picking a row, dismisses
        // the popup if it is still showing.
        quickLoginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (quickLoginPopupWindow.isShowing()) {
                    quickLoginPopupWindow.dismiss();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        rightUserEdit.addTextChangedListener(quickLoginWatcher);
        // The adapter closes over the filtered, reversed list, so the row positions match that
        // list.
        quickLoginList.setAdapter(new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(LoginNewActivity.this).inflate(R.layout.layout_quick_login_item, parent, false);
                return new BaseViewHolder(view);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.setText(R.id.quick_login_item_name, list.get(position).getName());
                holder.setOnClickListener(R.id.quick_login_item_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Focus is moved to each edit before its setText so the shared textWatcher
                        // files the text under the right field and shows the right clear button.
                        // userName is trimmed; the password is used as stored.
                        UserLoginInfoCache loginInfoCache = list.get(position);
                        rightUserEdit.requestFocus();
                        userName = loginInfoCache.getName().trim();
                        rightUserEdit.setText(userName);
                        rightUserEdit.setSelection(userName.length());
                        password = loginInfoCache.getPwd();
                        rightPasswordEdit.requestFocus();
                        rightPasswordEdit.setText(password);
                        rightPasswordEdit.setSelection(password.length());
                        quickLoginPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        quickLoginPopupWindow.setContentView(listView);
        quickLoginPopupWindow.showAsDropDown(rightUserEdit);
    }

    /**
     * Does all its work in afterTextChanged. It strips whitespace, stores the text of the focused
     * edit into its field, toggles that edit's tip and clear button, and refreshes both submit
     * buttons.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Only the first whitespace match is deleted here. Editing the Editable inside
            // afterTextChanged calls this method again, so each nested call removes one more.
            // Example: pasting "138 00" then "138 0 0" ends as "138000", with one toast per
            // removal.
            if(StringUtils.containsSpace(string)){
                java.util.regex.Matcher space = java.util.regex.Pattern.compile("\\s").matcher(string);
                if(space.find()){
                    s.delete(space.start(), space.end());
                }
                string = s.toString();
                ToastTool.showToast("不可输入空格");
            }
            // Focus decides the destination. A setText on an unfocused edit falls through every
            // branch and only refreshes the buttons.
            if(phoneEdit.hasFocus()){
                phoneNumber = string;
                if(!StringUtils.isEmpty(string)){
                    phoneErrorTip.setVisibility(View.VISIBLE);
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }else{
                    phoneErrorTip.setVisibility(View.INVISIBLE);
                    clearPhoneButton.setVisibility(View.GONE);
                }
                // The format warning fires only once the text is exactly 11 characters long, so
                // partial input while typing stays silent.
                if (!StringUtils.isMobileNumber(string) && string.length() == 11) {
                    ToastTool.showToast("手机号格式有误");
                }
            }else if(codeEdit.hasFocus()){
                verifyCode = string;
                if(!StringUtils.isEmpty(string)){
                    codeErrorTip.setVisibility(View.VISIBLE);
                    clearCodeButton.setVisibility(View.VISIBLE);
                }else{
                    codeErrorTip.setVisibility(View.INVISIBLE);
                    clearCodeButton.setVisibility(View.GONE);
                }
            }else if(rightUserEdit.hasFocus()){
                userName = string;
                if(!StringUtils.isEmpty(string)){
                    clearUserButton.setVisibility(View.VISIBLE);
                }else{
                    clearUserButton.setVisibility(View.GONE);
                }
            }else if(rightPasswordEdit.hasFocus()){
                password = string;
                if(!StringUtils.isEmpty(string)){
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }else{
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
            // Both buttons are recomputed from the edit texts on every change, whichever edit
            // changed.
            updateSubmitButtons(leftSubmitButton);
            updateSubmitButtons(rightSubmitButton);
        }
    };

    /**
     * Position 0 shows the phone tab and 1 the password tab; any other value changes nothing.
     * Focus moves only if neither edit of the shown tab already has it, so switching back keeps
     * the user's cursor.
     */
    private void switchLoginTab(int position){
        switch (position){
            case 0:
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                if(!phoneEdit.hasFocus() && !codeEdit.hasFocus()){
                    phoneEdit.requestFocus();
                }
                break;
            case 1:
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.VISIBLE);
                if(!rightUserEdit.hasFocus() && !rightPasswordEdit.hasFocus()){
                    rightUserEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * Rebuilds the radio group from topicList, using each topic id as the button's view id. The
     * group's own single-selection then unchecks the other button, and its listener recolors it.
     */
    private void buildTopicTabs(){
        if (topicList == null || topicList.isEmpty()) {
            return;
        }

        loginTypeGroup.removeAllViews();
        for (int i = 0; i < topicList.size(); i++) {
            FundTopicData item = topicList.get(i);

            RadioButton typeButton = new RadioButton(this);
            typeButton.setBackgroundResource(R.drawable.radio_fund_type);
            typeButton.setButtonDrawable(android.R.color.transparent);
            typeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            typeButton.setTypeface(Typeface.DEFAULT_BOLD);
            typeButton.setGravity(Gravity.CENTER);
            // The initial checked state and color are set before the listener is attached, so
            // building the tabs does not call switchLoginTab.
            if(item.getId() == selectedTabId){
                typeButton.setTextColor(getResColor(R.color.NC1));
                typeButton.setChecked(true);
            }else{
                typeButton.setTextColor(getResColor(R.color.NC4));
                typeButton.setChecked(false);
            }
            RadioGroup.LayoutParams typeParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            // Adds a 20dp right margin after each button, the last one included.
            typeParams.setMargins(0, 0, ScreenSize.dipToPx(20.0F, this), 0);
            typeButton.setLayoutParams(typeParams);
            typeButton.setId(item.getId());
            typeButton.setText(item.getName());
            loginTypeGroup.addView(typeButton);

            // When checked, a button turns NC1, records its id as selectedTabId and switches the
            // visible form. When unchecked, it turns NC4.
            typeButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if(isChecked){
                        button.setTextColor(getResColor(R.color.NC1));
                        selectedTabId = button.getId();
                        switchLoginTab(selectedTabId);
                    }else{
                        button.setTextColor(getResColor(R.color.NC4));
                    }
                }
            });
        }
    }

    /**
     * Queues request 196 with type 7. updateViewData's 196 branch stores the returned
     * configuration, and saveFinancialConfig then finishes this screen.
     */
    private void requestTradeStatus(){
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(196);
        paras.setType(7);
        this.addRequestToRequestCache(paras);
    }

    /**
     * Sends the current userName and password, so callers must assign those fields first (the
     * watcher, the popup, or onResume). showDialog(0) runs before the request is queued.
     */
    private void requestPasswordLogin() {
        this.showDialog(0);
        ActivityRequestContext paras = new ActivityRequestContext(24);
        paras.setUserName(userName);
        paras.setUserPw(password);
        this.addRequestToRequestCache(paras);
    }

    /**
     * Queues request 450 with the current user token. Its result fills regAgreementUrl and
     * customerServiceMobile.
     */
    private void requestAgreementInfo(){
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(450);
        paras.setKeyValueDatas(paraList);
        this.addRequestToRequestCache(paras);
    }

    /**
     * Queues request 448 for phoneNumber with smsType 29. Its result sets boundUser, which decides
     * whether the auto-register dialog appears.
     */
    private void requestSmsCode(){
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("mobile", phoneNumber));
        paraList.add(new KeyValueData("smsType", 29));
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(448);
        paras.setKeyValueDatas(paraList);
        this.addRequestToRequestCache(paras);
    }

    /**
     * Queues request 449 with phone, code, user token and device identifiers, after showing dialog
     * 0. The deviceid passes through StringUtils.encode first; mac and androidid are sent as read
     * from ScreenSize.
     */
    private void requestCodeLogin(){
        showDialog(0);
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("mobile", phoneNumber));
        paraList.add(new KeyValueData("code", verifyCode));
        paraList.add(new KeyValueData("deviceUserToken", UserManager.getUserToken()));
        paraList.add(new KeyValueData("deviceid", StringUtils.encode(ScreenSize.deviceId)));
        paraList.add(new KeyValueData("company", "ngw"));
        paraList.add(new KeyValueData("mac", ScreenSize.macAddress));
        paraList.add(new KeyValueData("androidid", ScreenSize.androidId));
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(449);
        paras.setKeyValueDatas(paraList);
        this.addRequestToRequestCache(paras);
    }

    /**
     * When boundUser is false (the default, or a 448 result with boundUser other than 1), a dialog
     * with the agreement link must be confirmed before the code login is sent. Cancel sends
     * nothing. When it is true, the login goes out at once.
     */
    private void confirmAutoRegister(){
        if(!boundUser){
            String srcStr = "未注册" + getResources().getString(R.string.app_name) + "的手机号，登录时将自动注册\n且代表您已同意《" + getResources().getString(R.string.app_name) + "注册协议》";
            String linkStr = "《" + getResources().getString(R.string.app_name) + "注册协议》";
            SpannableString sb1 = ColorUtil.highlight(srcStr, linkStr, R.color.color_banner_blue);
            sb1.setSpan(new LoginNewActivity.ClickableLinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementLauncher.openAgreement(getResources().getString(R.string.app_name) + "注册协议", regAgreementUrl);
                }
            }), srcStr.indexOf(linkStr), srcStr.indexOf(linkStr) + linkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The title is a single space, and setLinkClickable lets the agreement span in the
            // message receive taps.
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(new Handler(), true, " ", sb1).setShowCancel(true).setCancelText("取消").setConfirmText("确定")
                    .setCancelable(true).setLinkClickable(true).setConfirmCallback(new CustomDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            requestCodeLogin();
                        }
                    });
            new CustomDialog(this, builder).show();
        }else{
            requestCodeLogin();
        }
    }

    /**
     * Called from onCreate; it only refetches the agreement link and service phone.
     */
    @Override
    protected void refreshData() {
        this.requestAgreementInfo();
    }

    /**
     * Routes each result by the id it was requested with. Ids not listed here are handled only by
     * the super call.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 450) {
            // Empty or unparseable results leave the agreement link and phone unset, or at their
            // earlier values.
            if(StringUtils.isEmpty(result)){
                return;
            }
            LoginNewResponse response = JsonResolver.parse(result, LoginNewResponse.class);
            if(null == response){
                return;
            }
            regAgreementUrl = response.getMessageInfo().getRegRelief();
            customerServiceMobile = response.getMessageInfo().getCustomMobile();
        }else if(requestID == 449){
            handleLoginResponse(result);
        }else if(requestID == 448){
            Log.i("test", result);
            LoginNewResponse response = JsonResolver.parse(result, LoginNewResponse.class);
            if(null == response){
                return;
            }
            // Only a result of 1 updates boundUser. Any other result shows the server message and
            // keeps the previous boundUser.
            if(1 == response.getResult()){
                boundUser = response.getBoundUser() == 1;
            }else{
                ToastTool.showToast(response.getMessage());
            }
        }else if (requestID == 139) {
            handleRegisterResponse(result);
        } else if (requestID == 70) {
            ResponseDispatcher.dispatch(requestID, result);
        } else if(requestID == 196){
            TradeLCBasicData entity = TradeLcResolver.parse(result);
            if(TradeStatusChecker.isValid(entity, this, null)){
                // Only the getpaystatus action is stored. An exception inside saveFinancialConfig
                // is printed and swallowed here, which also skips the finish() at its end.
                if (entity.getAction().equals("getpaystatus")) {
                    // 存储返回的需要的配置表
                    try {
                        saveFinancialConfig(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if(requestID == 294){
            String text = FundResponseParser.getAction(result);
            // Only the initstep action is stored; any other action string, or a null parse, leaves
            // the app state unchanged.
            if ("initstep".equals(text)) {
                FundOpenAccountResponse response = FundOpenAccountResolver.parseOpenAccount(result);
                if(null == response){
                    return;
                }
                // 开户流程中本地存储信息
                try {
                    saveFundOpenStatus(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestID == 625) {
            // Forwards the raw result so the audio-code view can handle its own request.
            if(audioCodeView != null){
                audioCodeView.handleResponse(requestID, result);
            }
        }
    }

    /**
     * Called with parsed user data after the base class's handling. A result of "1" caches the
     * credentials; any other result hides the keyboard from the password edit.
     */
    @Override
    public void onUserDataReceived(UserData userData) {
        super.onUserDataReceived(userData);
        if ("1".equals(userData.getResult())) {
            saveLoginCache();
        } else {
            hideKeyboard(rightPasswordEdit);
        }
    }

    /**
     * Stores credentials only on the test channel and only when userName is non-empty. These saved
     * rows are what showQuickLoginPopup lists later.
     */
    private void saveLoginCache() {
        if (!AppChannel.getChannelSuffix(this).equals("_test")) {
            return;
        }
        if (StringUtils.isEmpty(userName)) {
            return;
        }
        DaoUtil.getUserLoginInfoManager().getLogInfoList(userName);
        // 保存用户名、密码
        DaoUtil.getUserLoginInfoManager().saveLoginInfo(userName, password);
    }

    /**
     * Handles request 449 and the automatic flows. On success it saves the user, refreshes app
     * data, posts a login event and a broadcast, then takes the first matching branch in order:
     * first login, type 1, 2, 3, 4, -2, 6, then the quant types. Anything left over opens
     * MainActivity.
     */
    public void handleLoginResponse(String result){
        UserData userData = UserDataResolver.parseLoginData(result);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
            return;
        }
        // The null check plus the equals keeps a missing result on the failure branch.
        String state = userData.getResult();
        if (null != state && "1".equals(state)) {
            UserManager.saveUserData(userData, this);
            StockNavigator.refreshAfterLogin();
            StockNavigator.reloadUserData();
            UserLogInEvent2 event = new UserLogInEvent2();
            EventBus.getDefault().post(event);
            Intent smsIntent = new Intent();
            smsIntent.setAction("notification_quite");
            sendBroadcast(smsIntent);
            // A first login outranks every later branch for the non-quant types. Type 1 finishes
            // without opening MainActivity; every other type opens it.
            if(!isQuantRegisterType(loginType) && "1".equals(userData.getFirstLoginState())){
                RxBus.getInstance().post("USER_REGISTER_SUCCESS", state);
                if(loginType != 1){
                    moveNextActivity(MainActivity.class, null);
                }
                finish();
                return;
            }
            // With fromBoo true, type 1 skips this branch and falls through to open MainActivity.
            if(!fromBoo && loginType == 1){
                finish();
                return;
            }
            // Type 2 keeps the screen open and waits for request 196, whose handling ends with
            // finish() in saveFinancialConfig.
            if(loginType == 2){
                requestTradeStatus();
                return;
            }
            // Type 3 stays on this screen with the session already saved.
            if(loginType == 3){
                return;
            }
            // Type 4 goes to the trade page when the broker account is already open, or starts
            // account opening otherwise, and finishes either way.
            if (loginType == 4){
                if(BrokerStateManager.hasOpenedAccount()){
                    BrokerStateManager.openTradePage(this);
                }else{
                    BrokerStateManager.startOpenAccount(1, false, this);
                }
                finish();
                return;
            }
            if(loginType == -2){
                finish();
                return;
            }
            if (loginType == 6) { // 跳转网页时带上token
                // The token is appended to the end of the URL. Example: a URL ending in token=
                // becomes token= followed by the current token.
                String url = initRequest.getUrl();
                url = url + UserManager.getUserToken();
                initRequest.setUrl(url);
                moveNextActivity(WebActivity.class, initRequest);
                finish();
                return;
            }
            if(isQuantRegisterType(loginType)) {
                // Types 101, 103 and 105 send request 797 with the login phone and code plus
                // fields from initRequest. The subscription is added to mDisposables, and
                // handleDkActiveResult finishes the screen.
                if (101 == loginType || 103 == loginType || 105 == loginType) {
                    List<KeyValueData> require = new ArrayList<>();
                    require.add(new KeyValueData("action", "freecollect"));
                    require.add(new KeyValueData("courseid", "4357"));
                    require.add(new KeyValueData("mobile", phoneNumber));
                    require.add(new KeyValueData("code", verifyCode));
                    require.add(new KeyValueData("usertoken", UserManager.getUserToken()));
                    require.add(new KeyValueData("verify", 0));
                    require.add(new KeyValueData("nickname", initRequest.getRelationName()));
                    require.add(new KeyValueData("fromtype", initRequest.getFriendType()));
                    require.add(new KeyValueData("sex", initRequest.getReplyType()));
                    mDisposables.add(NetworkRequest.request(797, require, QuantDkActiveResponse.class,
                            response -> handleDkActiveResult(state, response)));
                    return;
                } else if (102 == loginType) {
                    RxBus.getInstance().post("MOBILE_LOGIN", state);
                    finish();
                    return;
                } else if (104 == loginType) {
                    requestGoldStockCheck();
                    return;
                }
            }
            moveNextActivity(MainActivity.class, null);
            finish();
        } else {
            // Non-quant types stay on the screen so the user can retry. The quant types report
            // failure and close.
            ToastTool.showToast(userData.getMessage());
            if(isQuantRegisterType(loginType)){
                RxBus.getInstance().post("MOBILE_LOGIN_FAILED", state);
                finish();
            }
        }

    }

    /**
     * A code of 0 posts a close event and finishes: GET_SUCCESS_CLOSE when opened from stock
     * detail, CLOSE_REFRESH_CURRENT_PAGE for types 103 and 105 otherwise. Any other code queries
     * request 519 and passes this response on for its message.
     */
    private void handleDkActiveResult(String state, QuantDkActiveResponse response){
        if(response.getCode() == 0){
            if(fromStockDetail){
                RxBus.getInstance().post("GET_SUCCESS_CLOSE", state);
            }else{
                if(loginType == 103 || loginType == 105){
                    RxBus.getInstance().post("CLOSE_REFRESH_CURRENT_PAGE", state);
                    finish();
                    return;
                }
                RxBus.getInstance().post("GET_SUCCESS_CLOSE", state);
            }
            finish();
            return;
        }
        // The innercode parameter is sent as an empty string along with the user token.
        List<KeyValueData> parameterList = new ArrayList<>();
        parameterList.add(new KeyValueData("userToken", UserManager.getUserToken()));
        parameterList.add(new KeyValueData("innercode", ""));
        mDisposables.add(NetworkRequest.request(519, parameterList, EntranceData.class,
                data -> handleDkEntranceResult(state, response, data)));
    }

    /**
     * Every path ends in finish(). Missing data or dkInfo closes without an event. Status 2 posts
     * a refresh only for type 103 not opened from stock detail. Other statuses post
     * REFRESH_QUANT_GUIDE and show the 797 message once.
     */
    private void handleDkEntranceResult(String state, QuantDkActiveResponse response, EntranceData data){
        if(data != null && data.getDkInfo() != null){
            EntranceData.Menu menu = data.getDkInfo();
            if(menu.getStatus() == 2){
                if(!fromStockDetail && loginType == 103){
                    RxBus.getInstance().post("CLOSE_REFRESH_CURRENT_PAGE", state);
                }
            }else{
                RxBus.getInstance().post("REFRESH_QUANT_GUIDE", state);
                // Status 3 also posts DK_OUTTIME. Type 105 then shows the toast and finishes
                // early, which gives the same visible result as the fall-through path.
                if(menu.getStatus() == 3){
                    RxBus.getInstance().post("DK_OUTTIME", state);
                    if(loginType == 105){
                        ToastTool.showToast(response.getMessage());
                        finish();
                        return;
                    }
                }
                ToastTool.showToast(response.getMessage());
            }
        }
        finish();
    }

    /**
     * Builds request 829 from the login phone, code, token and initRequest fields. The stock code
     * is added only when initRequest supplied a non-empty one.
     */
    private void requestGoldStockCheck(){
        List<KeyValueData> require = new ArrayList<>();
        require.add(new KeyValueData("action", "getgoldstock"));
        require.add(new KeyValueData("mobile", phoneNumber));
        require.add(new KeyValueData("code", verifyCode));
        require.add(new KeyValueData("code", verifyCode));
        require.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        require.add(new KeyValueData("verify", 0));
        require.add(new KeyValueData("nickname", initRequest.getRelationName()));
        require.add(new KeyValueData("fromtype", initRequest.getFriendType()));
        require.add(new KeyValueData("sex", initRequest.getReplyType()));

        if(!StringUtils.isEmpty(stockCode)){
            require.add(new KeyValueData("stockcode", stockCode));
        }

        mDisposables.add(NetworkRequest.request(829, require, QuantDkActiveResponse.class,
                response -> handleGoldStockResult(response)));
    }

    /**
     * A code of -1 sends the server message as the event payload; any other code sends the code as
     * text, for example 2 becomes "2". The screen closes in both cases.
     */
    private void handleGoldStockResult(QuantDkActiveResponse response){
        if(-1 == response.getCode()){
            RxBus.getInstance().post("GET_GOLDSTOCK_SUCCESS_CLOSE", response.getMessage());
        }else{
            RxBus.getInstance().post("GET_GOLDSTOCK_SUCCESS_CLOSE", String.valueOf(response.getCode()));
        }

        finish();
    }

    /**
     * Handles request 139. A null parse, or a result of null or "0", keeps the screen open, with a
     * toast when a message exists.
     */
    public void handleRegisterResponse(String result) {
        UserData userData = UserDataResolver.parseUserData(result);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
            return;
        }
        String state = userData.getResult();
        if (null == state || "0".equals(state)) {
            if(!StringUtils.isEmpty(userData.getMessage())){
                ToastTool.showToast(userData.getMessage());
            }
            return;
        }
        isSettingUserName = false;
        // A user-name state of -1 is checked before the success test, so it applies for any
        // non-zero result. It opens the rename screen with the suggested name, retitles this one,
        // and stores the data only as temporary.
        if ("-1".equals(userData.getUserNameState())) {
            ActivityRequestContext userRequest = new ActivityRequestContext();
            userRequest.setType(1);
            userRequest.setUserName(userData.getRepeatName());
            moveNextActivity(UpdateUserNameActivity.class, userRequest);
            loginContentView.setVisibility(View.GONE);
            titleNameView.setText("设置用户名");
            userNameLabel.setText("请设置用户名：");
            isSettingUserName = true;
            UserManager.saveTempUserData(userData, this);
            return;
        }
        // The success routing is a shorter form of handleLoginResponse: type 1 without fromBoo
        // finishes, 2 waits for trade status, 3 stays, and everything else opens MainActivity.
        if ("1".equals(state)) {
            ToastTool.showToast(userData.getMessage());
            UserManager.saveUserData(userData, this);
            if(!fromBoo && loginType == 1){
                finish();
                return;
            }
            if(loginType == 2){
                requestTradeStatus();
                return;
            }
            if(loginType == 3){
                return;
            }
            moveNextActivity(MainActivity.class, null);
            finish();
        } else {
            ToastTool.showToast(userData.getMessage());
        }
    }

    /**
     * Copies the returned trade settings into application-wide fields; a null entity is ignored.
     * Optional text fields are copied only when non-empty, while bank maintenance and real name
     * are always overwritten.
     */
    private void saveFinancialConfig(TradeLCBasicData entity){
        if (entity == null) {
            return;
        }
        if (!StringUtils.isEmpty(entity.getMobile())) {
            ((MyApplication) getApplication()).FINANCIAL_MOBILE = entity.getMobile();
        }
        // 支持的银行
        if (!StringUtils.isEmpty(entity.getSupportbank())) {
            ((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = entity.getSupportbank();
        }
        // 客服电话
        if (!StringUtils.isEmpty(entity.getSurpportTel())) {
            ((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = entity.getSurpportTel();
        }
        // 授权协议
        if (!StringUtils.isEmpty(entity.getAuthagreementlink())) {
            ((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT = entity.getAuthagreementlink();
        }
        // 支付协议
        if (!StringUtils.isEmpty(entity.getPayagreementlink())) {
            ((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT = entity.getPayagreementlink();
        }
        // 银行维护信息
        ((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = entity.getBankMaintain();
        // 姓名
        ((MyApplication) getApplication()).FINANCIAL_REALNAME = entity.getRealName();
        // The identify step is worked out from three statuses: real 0 gives 1; real 1 with bank 0
        // gives 2; bank 1 with trade password 0 gives 3; bank 1 with any other password status
        // gives -1. Other combinations, such as real status 2, leave the step as it was.
        if (entity.getRealStatus() == 0) {
            // 未实名
            ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;
        } else if (entity.getRealStatus() == 1) {
            // 实名完成
            if (entity.getBankStatus() == 0) {
                // 未绑卡
                ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
            } else if (entity.getBankStatus() == 1) {
                // 绑卡完成
                if (entity.getTradepwdStatus() == 0) {
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
                } else {
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                }
            }
        }
        // Closing here is what ends the type 2 login flow once its trade status is stored.
        finish();
    }
    /**
     * 对基金开户中的结果进行本地存储工作
     *
     */
    private void saveFundOpenStatus(FundOpenAccountResponse response){
        ((MyApplication) getApplication()).openAccountResponse = response;
        // 上次的开户步骤
        ((MyApplication) getApplication()).FUND_IDENTIFY_STEP = response.getInitStep();
        ((MyApplication) getApplication()).FUND_BIND_PHONE = response.getPhoneStep();
        // Closes the login screen after the fund state is stored. If an assignment above throws,
        // updateViewData catches it and this finish is skipped.
        finish();
    }

    @Override
    protected void goBack() {
        // Back and close both ask for confirmation first. Cancel does nothing and leaves the login
        // screen showing.
        FundConfirmDialog dialog = new FundConfirmDialog(this, "", "确定放弃登录", "放弃", "继续登录", new FundConfirmDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                // Confirming clears any login state, closes every tracked activity, posts a trade
                // refresh event and finishes this one.
                UserManager.clearLoginState((Context) LoginNewActivity.this);
                ActivityStackManager.getInstance();
                // The count is read before finishAll empties the stack. When it held at most one
                // activity, MainActivity is started so a screen remains after everything closes.
                int size = ActivityStackManager.getActivityCount();
                ActivityStackManager.getInstance().finishAll();
                if(size <= 1){
                    moveNextActivity(MainActivity.class, null);
                }
                EventBus.getDefault().post(new TradeRefreshEvent());
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Returns true for any id not listed, so only the two submit buttons and the SMS button are
     * checked. A disabled submit tag rejects the tap without a toast; after that, the checks show
     * a toast for the first missing or malformed field.
     */
    private boolean validateBeforeSubmit(int id){
        switch (id){
            case R.id.btnLeftSubmit:
                if(!(Boolean)leftSubmitButton.getTag()){
                    return false;
                }
                if(StringUtils.isEmpty(phoneNumber)){
                    ToastTool.showToast("请输入手机号");
                    return false;
                }
                if(!StringUtils.isMobileNumber(phoneNumber)){
                    ToastTool.showToast("手机号格式有误");
                    return false;
                }
                if(StringUtils.isEmpty(verifyCode)){
                    ToastTool.showToast("请输入验证码");
                    return false;
                }
                break;
            case R.id.btnRightSubmit:
                if(!(Boolean)rightSubmitButton.getTag()){
                    return false;
                }
                if(StringUtils.isEmpty(userName)){
                    ToastTool.showToast("请输入用户名");
                    return false;
                }
                if(StringUtils.isEmpty(password)){
                    ToastTool.showToast("请输入密码");
                    return false;
                }
                break;
            // Requesting an SMS needs only a well-formed phone number; the code may still be
            // empty.
            case R.id.tv_left_verify:
                if(StringUtils.isEmpty(phoneNumber)){
                    ToastTool.showToast("请输入手机号");
                    return false;
                }
                if(!StringUtils.isMobileNumber(phoneNumber)){
                    ToastTool.showToast("手机号格式有误");
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Enables a submit button exactly when both of its edits are non-empty, recording the result
     * in the view tag and the background. Views other than the two submit buttons are ignored.
     */
    private void updateSubmitButtons(View button){
        switch (button.getId()){
            case R.id.btnLeftSubmit:
                if(StringUtils.isEmpty(phoneEdit.getText().toString()) || StringUtils.isEmpty(codeEdit.getText().toString())){
                    leftSubmitButton.setTag(false);
                    leftSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
                }else{
                    leftSubmitButton.setTag(true);
                    leftSubmitButton.setBackgroundResource(R.drawable.login_btn);
                }
                break;
            case R.id.btnRightSubmit:
                if(StringUtils.isEmpty(rightUserEdit.getText().toString()) || StringUtils.isEmpty(rightPasswordEdit.getText().toString())){
                    rightSubmitButton.setTag(false);
                    rightSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
                }else{
                    rightSubmitButton.setTag(true);
                    rightSubmitButton.setBackgroundResource(R.drawable.login_btn);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Refreshing both tags first means validateBeforeSubmit reads button states that match the
        // current edit texts.
        updateSubmitButtons(leftSubmitButton);
        updateSubmitButtons(rightSubmitButton);
        if(!validateBeforeSubmit(id)){
            return;
        }
        if(id == R.id.btnRightSubmit){
            requestPasswordLogin();
        }else if(id == R.id.btnLeftSubmit){
            // The phone tab goes through confirmAutoRegister, which may show the agreement dialog
            // before sending the code login.
            confirmAutoRegister();
        }else if(id == R.id.tv_bottom_tips || id == R.id.tv_bottom_tips_right){
            // Does nothing until request 450 has supplied a service number.
            if(StringUtils.isEmpty(customerServiceMobile)){
                return;
            }
            // Dashes are removed before dialing, for example 400-123-4567 becomes 4001234567.
            // ACTION_DIAL only opens the dialer, and a missing dialer app throws an exception that
            // is printed and ignored.
            try{
                startActivity(new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:"+customerServiceMobile.replace("-", ""))));
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }else if(id == R.id.tv_left_verify){
            // Locks the SMS button and shows the countdown; the finish listener restores the
            // button and hides the countdown.
            codeEdit.requestFocus();
            requestSmsCode();
            leftVerifyButton.setClickable(false);
            leftVerifyButton.setVisibility(View.INVISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(60L, 60.0F);
            countdownView.setOnFinish(new CountdownTextView.OnFinishListener() {
                @Override
                public void onFinish() {
                    leftVerifyButton.setClickable(true);
                    leftVerifyButton.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.GONE);
                }
            });
            // Runs once 10000 ms after the tap and reads phoneNumber at that moment, so an edit
            // made during the wait is what the audio view receives.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioCodeView.setVisibility(View.VISIBLE);
                    audioCodeView.setSmsParams(phoneNumber, SmsTypeEnum.Sms_Login_With_Mobile.getValue());
                }
            }, 10000);
        }else if(id == R.id.tv_right_verify){
            // Opens the password recovery screen with request code 1111. onActivityResult picks up
            // its result.
            ActivityRequestContext request = new ActivityRequestContext();
            request.setBoo(false);
            request.setType(0);
            moveActivityForResult(FindPwdNewActivity.class, request, 1111);
        }else if(id == R.id.btnClose){
            goBack();
        }else if(id == R.id.clear_left_up){
            phoneErrorTip.setVisibility(View.INVISIBLE);
            clearPhoneButton.setVisibility(View.GONE);
            phoneNumber = "";
            phoneEdit.setText(phoneNumber);
        }else if(id == R.id.clear_left_down){
            codeErrorTip.setVisibility(View.INVISIBLE);
            clearCodeButton.setVisibility(View.GONE);
            verifyCode = "";
            codeEdit.setText(verifyCode);
        }else if(id == R.id.clear_right_up){
            clearUserButton.setVisibility(View.GONE);
            password = "";
            rightPasswordEdit.setText(password);
            userName = "";
            rightUserEdit.setText(userName);
            rightUserEdit.requestFocus();
        }else if(id == R.id.clear_right_down){
            clearPasswordButton.setVisibility(View.GONE);
            password = "";
            rightPasswordEdit.setText(password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1111 is handled, and its data intent must carry a
        // FundBindStepData under the key result.
        if(requestCode == 1111 && resultCode == Activity.RESULT_OK){
            fundBindStep = (FundBindStepData) data.getSerializableExtra("result");
            applyBindStepData();
        }
    }

    /**
     * 判断是否是量化注册途径
     */
    private boolean isQuantRegisterType(int type){
        // True exactly for 100 through 105; for example 104 gives true, while 5 or 106 give false.
        if(100 == type || 101 == type
                || 102 == type || 103 == type
                || 104 == type || 105 == type){
            return true;
        }
        return false;
    }

    /**
     * Starts false, so the auto-register dialog appears until a 448 result with result 1 reports
     * boundUser 1.
     */
    boolean boundUser = false;//是否注册过手机号
    private void releaseResources(){
    }
    /**
     * Makes a span clickable by forwarding span taps to a plain View.OnClickListener. It draws the
     * linked text in a fixed color without an underline, overriding the paint's default link look.
     */
    public static class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener clickListener;

        public ClickableLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The tapped view's background is set to transparent before the wrapped listener runs.
            v.setBackgroundColor(Color.TRANSPARENT);
            this.clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);
        }
    }
}
