/*
 * Handles two flows keyed by type: resetting a password (any type but 2) or binding a phone number
 * (type 2). Both need a phone number and an SMS code requested through 448. setLayout reads type
 * before it builds the views, because the title, the password field and the button label depend on
 * it. updateViewData handles the answers. A successful submit stores the number (for binding) and
 * returns it as a FundBindStepData under "result".
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：找回密码（type 0，登录页"忘记密码"）/ 绑定手机号（type 2，已登录未绑定的用户）。
 * 手机号 + 短信验证码（448），找回密码另填新密码；成功后以 "result"（FundBindStepData，手机号）返回上一页。
 */
public class FindPwdNewActivity extends SystemBasicSubActivity {

    /** 448 的短信类型：29 登录 / 找回密码，30 已登录用户绑定手机号 */
    private static final int SMS_TYPE_LOGIN = 29;
    private static final int SMS_TYPE_BIND = 30;
    /** 提交：重设密码（mobile, code, password）/ 绑定手机号（usertoken, mobile, code） */
    static final int REQUEST_RESET_PWD = 451;
    static final int REQUEST_BIND_MOBILE = 452;

    private int type;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView codeButton;
    private TextView submitButton;
    private CountDownTimer countDownTimer;
    private String phoneNumber;

    /** 请求应答：{result, message}（result 1 成功） */
    static class ResultData {
        String result;
        String message;

        boolean isOk() {
            return "1".equals(result);
        }
    }

    @Override
    protected void setLayout() {
        // type must be set before any view is built. Without initRequest it stays 0, which gives
        // the password-reset flow.
        if (initRequest != null) {
            type = initRequest.getType();
        }
        int pad = DensityUtil.dp2px(15);
        LinearLayout root = titledRoot(type == 2 ? "绑定手机号" : "找回密码", getResColor(R.color.C9));

        phoneEdit = addEdit(root, "请输入手机号", InputType.TYPE_CLASS_PHONE, pad);
        LinearLayout codeRow = new LinearLayout(this);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeRow.addView(codeEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        codeButton = new TextView(this);
        codeButton.setText("获取验证码");
        codeButton.setTextColor(getResColor(R.color.color_banner_blue));
        codeButton.setPadding(pad, 0, 0, 0);
        codeRow.addView(codeButton);
        codeRow.setPadding(pad, 0, pad, 0);
        root.addView(codeRow);
        // The password field exists only in the reset flow. For binding, passwordEdit stays null,
        // and submit reads it only in the reset branch.
        if (type != 2) {
            passwordEdit = addEdit(root, "请设置新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pad);
        }

        submitButton = new TextView(this);
        submitButton.setText(type == 2 ? "绑定" : "确定");
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(getResColor(R.color.C9));
        submitButton.setBackgroundColor(getResColor(R.color.color_banner_blue));
        submitButton.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad * 2, pad, 0);
        root.addView(submitButton, lp);
        setContentView(root);

        // One listener serves both buttons and tells them apart by view identity.
        codeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    private EditText addEdit(LinearLayout root, String hint, int inputType, int pad) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, 0);
        root.addView(edit, lp);
        return edit;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == codeButton) {
                requestSmsCode();
            } else if (v == submitButton) {
                submit();
            }
        }
    };

    private void requestSmsCode() {
        // Stored in a field: submit overwrites it as well, and the bind success path writes it
        // into the saved user.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastTool.showToast("请输入正确的手机号");
            return;
        }
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("mobile", phoneNumber));
        paraList.add(new KeyValueData("smsType", type == 2 ? SMS_TYPE_BIND : SMS_TYPE_LOGIN));
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(448);
        paras.setKeyValueDatas(paraList);
        addRequestToRequestCache(paras);
        // The code button is locked for 60 s whatever the request's outcome. onTick shows the
        // whole seconds left, so 59 400 ms left shows "59s". onFinish unlocks the button and
        // restores its label.
        codeButton.setClickable(false);
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setClickable(true);
                codeButton.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        phoneNumber = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastTool.showToast("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastTool.showToast("请输入验证码");
            return;
        }
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("mobile", phoneNumber));
        paraList.add(new KeyValueData("code", code));
        ActivityRequestContext paras = new ActivityRequestContext();
        if (type == 2) {
            paraList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
            paras.setRequestID(REQUEST_BIND_MOBILE);
        } else {
            String password = passwordEdit.getText().toString();
            // The length is checked on the untrimmed text, so spaces count. Five characters are
            // rejected, six are accepted.
            if (password.length() < 6) {
                ToastTool.showToast("密码至少6位");
                return;
            }
            paraList.add(new KeyValueData("password", password));
            paras.setRequestID(REQUEST_RESET_PWD);
        }
        paras.setKeyValueDatas(paraList);
        // Dialog 0 stays open until updateViewData or the error callback closes it.
        showDialog(0);
        addRequestToRequestCache(paras);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestType, String result) {
        // Only the SMS, reset and bind answers are handled. Other ids neither close the dialog nor
        // show anything.
        if (requestType != 448 && requestType != REQUEST_RESET_PWD && requestType != REQUEST_BIND_MOBILE) {
            return;
        }
        // Closed before parsing, so an unreadable answer still dismisses the dialog.
        closeDialog(0);
        ResultData data = JsonResolver.parse(result, ResultData.class);
        if (data == null) {
            return;
        }
        if (!data.isOk()) {
            ToastTool.showToast(data.message);
            return;
        }
        // A successful SMS request needs no further action. The countdown keeps running.
        if (requestType == 448) {
            return;
        }
        // After binding, the logged-in user's stored mobile becomes the submitted number. If there
        // is no current user, nothing is written.
        if (requestType == REQUEST_BIND_MOBILE) {
            UserData user = UserManager.getCurrentUser();
            if (user != null) {
                user.setMobile(phoneNumber);
                UserManager.saveUserData(user, this);
            }
        }
        // The server message is preferred. Only when it is empty does the local success text for
        // the current flow show.
        ToastTool.showToast(StringUtils.isEmpty(data.message) ? (type == 2 ? "绑定成功" : "密码已重设") : data.message);
        Intent intent = new Intent();
        intent.putExtra("result", new FundBindStepData(phoneNumber));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onRequestErrorCallBack(int requestID, Exception exception) {
        // Any request error closes the dialog and shows the same toast. An SMS error does not end
        // the countdown.
        closeDialog(0);
        ToastTool.showToast("网络异常，请稍后重试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
