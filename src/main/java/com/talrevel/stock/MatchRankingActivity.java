/*
 * Shows a match ranking page: the title comes from the request content, and the body lists the
 * request id and sign.
 */
package com.talrevel.stock;

import com.talrevel.stock.push.PushPageActivity;

/**
 * 比赛排名（请求 85）：initRequest id 为比赛，content 为名称，sign 为分组
 */
public class MatchRankingActivity extends PushPageActivity {
    @Override
    protected String pageTitle() {
        // The fixed title is used when there is no request or its content is null.
        return initRequest != null && initRequest.getContent() != null ? initRequest.getContent() : "比赛排名";
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initRequest != null) {
            bodyView.setText("id: " + initRequest.getId() + "\nsign: " + initRequest.getSign());
        }
    }
}
