package com.talrevel.stock;

import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

/**
 * 界面：联系我们（设置页打开）。这一版只有页面本身：标题；页面的内容还没有写。
 */
public class ContactUsActivity extends SystemBasicSubActivity {

    @Override
    protected void setLayout() {
        TextView title = new TextView(this);
        title.setText("联系我们");
        setContentView(title);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void updateViewData(int requestID, String result) {
    }

    @Override
    protected void updateViewData(int requestID, String result, String tag) {
    }
}
