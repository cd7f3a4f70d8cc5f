/*
 * Builds a trade-password form in code and submits it as request 462. setLayout picks the mode
 * from initRequest and adds an old-password box only when resetting, then the new-password box,
 * the confirm box and a submit button. The mode flag and the boxes are kept in fields so that
 * submit can read them later. submit checks the new password, its copy and, when resetting, the
 * old password, then shows dialog 0 and queues the request. updateViewData or
 * onRequestErrorCallBack closes that dialog and toasts the outcome, and the screen finishes only
 * on success.
 */
package com.talrevel.stock;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.DensityUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：港美股交易密码设置（index 1，开户成功后"设置交易密码"）/ 重设（其他 index，需原密码）。
 * 6 位数字密码输两次，提交 462（usertoken, type, oldpassword, password），应答 {result, message}。
 */
public class TradePwdSetResetActivity extends SystemBasicSubActivity {

    /**
     * Reply routing key: updateViewData handles only replies carrying this id.
     */
    static final int REQUEST_TRADE_PWD = 462;

    /**
     * True for set, false for reset; decides whether oldPwdEdit exists and whether "type" is sent
     * as "1" or "2".
     */
    private boolean setMode;
    /**
     * Stays null in set mode; submit reads it only when setMode is false.
     */
    private EditText oldPwdEdit;
    private EditText pwdEdit;
    private EditText confirmEdit;
    private TextView submitButton;

    @Override
    protected void setLayout() {
        // Examples: no initRequest or index 1 gives set mode; index 0 or 2 gives reset mode.
        setMode = initRequest == null || initRequest.getIndex() == 1;
        int pad = DensityUtil.dp2px(15);
        LinearLayout root = titledRoot(setMode ? "设置交易密码" : "重设交易密码", getResColor(R.color.C9));

        // Added first so the old-password box sits above the new-password boxes.
        if (!setMode) {
            oldPwdEdit = addEdit(root, "请输入原交易密码", pad);
        }
        pwdEdit = addEdit(root, "请输入6位数字交易密码", pad);
        confirmEdit = addEdit(root, "请再次输入交易密码", pad);

        submitButton = new TextView(this);
        submitButton.setText("确定");
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(getResColor(R.color.C9));
        submitButton.setBackgroundColor(getResColor(R.color.color_banner_blue));
        submitButton.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, pad * 2, pad, 0);
        root.addView(submitButton, lp);
        setContentView(root);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private EditText addEdit(LinearLayout root, String hint, int pad) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        // Numeric keypad with masked digits; this does not limit the length, so submit checks for
        // exactly six digits.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad, 0, pad, 0);
        root.addView(edit, lp);
        return edit;
    }

    private void submit() {
        String password = pwdEdit.getText().toString();
        // The regex must match the whole string, so "12345" and "1234567" are both rejected; only
        // six characters 0-9 pass.
        if (!password.matches("\\d{6}")) {
            ToastTool.showToast("交易密码须为6位数字");
            return;
        }
        // Compares the exact texts, so a confirm entry with a trailing space counts as different.
        if (!password.equals(confirmEdit.getText().toString())) {
            ToastTool.showToast("两次输入的密码不一致");
            return;
        }
        // Parameter order sent: usertoken, type, oldpassword (reset only), password.
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        paraList.add(new KeyValueData("type", setMode ? "1" : "2"));
        // The old password is checked after the new-password checks, so when both are wrong the
        // new-password message shows first; the early return drops the half-built list.
        if (!setMode) {
            String oldPassword = oldPwdEdit.getText().toString();
            if (StringUtils.isEmpty(oldPassword)) {
                ToastTool.showToast("请输入原交易密码");
                return;
            }
            paraList.add(new KeyValueData("oldpassword", oldPassword));
        }
        paraList.add(new KeyValueData("password", password));
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(REQUEST_TRADE_PWD);
        paras.setKeyValueDatas(paraList);
        // Dialog 0 stays up until updateViewData for 462 or the error callback closes it.
        showDialog(0);
        addRequestToRequestCache(paras);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestType, String result) {
        // Returns before closeDialog, so a reply with another id leaves dialog 0 showing.
        if (requestType != REQUEST_TRADE_PWD) {
            return;
        }
        closeDialog(0);
        FindPwdNewActivity.ResultData data = JsonResolver.parse(result, FindPwdNewActivity.ResultData.class);
        // An unparsable reply only closes the dialog; no message is shown and the form stays open.
        if (data == null) {
            return;
        }
        // On failure the server's message is shown and the form stays open for another try.
        if (!data.isOk()) {
            ToastTool.showToast(data.message);
            return;
        }
        // Falls back to a fixed success text when the server sends no message.
        ToastTool.showToast(StringUtils.isEmpty(data.message) ? "交易密码已设置" : data.message);
        finish();
    }

    @Override
    protected void onRequestErrorCallBack(int requestID, Exception exception) {
        // Runs for any request id: it closes the dialog and shows one generic network message.
        closeDialog(0);
        ToastTool.showToast("网络异常，请稍后重试");
    }
}
