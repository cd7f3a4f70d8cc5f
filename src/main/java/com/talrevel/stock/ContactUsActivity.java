/*
 * Shows the customer-service phone number and the company name from the messageInfo of request
 * 450. The layout is built in code. onCreate sends the request once, and updateViewData fills both
 * fields from the answer. Tapping the number dials it.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面：联系我们（设置页打开）：客服电话（点按拨打）与公司名，取自登录页同一请求 450 的 messageInfo。
 */
public class ContactUsActivity extends SystemBasicSubActivity {
    private TextView phoneText;
    private TextView companyText;

    @Override
    protected void setLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("联系我们");
        root.addView(title);
        TextView phoneLabel = new TextView(this);
        phoneLabel.setText("客服电话");
        root.addView(phoneLabel);
        phoneText = new TextView(this);
        // Dials whatever the field currently shows. Before the answer arrives the text is empty.
        phoneText.setOnClickListener(v -> StringUtils.callPhone(this, phoneText.getText().toString()));
        root.addView(phoneText);
        companyText = new TextView(this);
        root.addView(companyText);
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request goes out once, when the page opens. There is no retry, so a failed request
        // leaves both fields blank.
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        ActivityRequestContext paras = new ActivityRequestContext();
        // Only the user token is sent. The answer is read as a LoginNewResponse.
        paras.setRequestID(450);
        paras.setKeyValueDatas(paraList);
        this.addRequestToRequestCache(paras);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // Only answers to 450 are parsed. Other ids, an unparsable body, or a missing messageInfo
        // all leave the fields unchanged.
        LoginNewResponse response = requestID == 450 ? JsonResolver.parse(result, LoginNewResponse.class) : null;
        if (response == null || response.getMessageInfo() == null) {
            return;
        }
        phoneText.setText(response.getMessageInfo().getCustomMobile());
        companyText.setText(response.getMessageInfo().getCompany());
    }

    /**
     * Tagged answers are ignored, because this page sends no tagged requests.
     */
    @Override
    protected void updateViewData(int requestID, String result, String tag) {
    }
}
