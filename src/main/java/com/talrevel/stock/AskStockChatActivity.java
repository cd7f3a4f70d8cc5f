/*
 * Runs a question-and-answer chat in one activity: smart stock questions (type 0), or a
 * conversation with an assigned person or a user. setLayout copies the routing values from
 * initRequest, builds the list and input bar in code, and loads history only when asked. Sending
 * and loading both go through addRequestToRequestCache, and their answers come back in
 * updateViewData. The questionId from each answer is kept, so later messages continue the same
 * thread.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * 类说明：问股对话。type 0 智能问股，1 与老师 / 助理（id）的对话或私聊（userId）；mid 为已有问题的 questionId，
 * boo 为 true 时先载入已有对话。stockName / stockCode 预填到输入框（个股页"问股"、H5 诊股）。
 */
public class AskStockChatActivity extends SystemBasicSubActivity {

    /** 对话记录（usertoken, type, assignId, questionId, userId）-> {questionId, data:[消息]} */
    static final int REQUEST_CHAT_LIST = 460;
    /** 发问（同上 + content, stockCode）-> {questionId, data:[本次提问与回复]} */
    static final int REQUEST_SEND_QUESTION = 461;

    private int type;
    private String assignId;
    /**
     * Starts as the mid from initRequest and is replaced by any non-empty questionId returned by
     * the server, so follow-up sends stay on the same question.
     */
    private String questionId;
    private String userId;
    private ListView listView;
    private EditText contentEdit;
    private TextView sendButton;
    private final List<ChatItem> messages = new ArrayList<ChatItem>();
    private final ChatAdapter adapter = new ChatAdapter();

    /** 一条消息 */
    static class ChatItem {
        String sendId;
        String sendName;
        String addTime;
        String text;
    }

    /** 对话记录 / 发问的应答 */
    static class ChatListData {
        String result;
        String message;
        String questionId;
        List<ChatItem> data;
    }

    /** 个股页"问股"：以股票标题（名称(代码)）开始智能问股 */
    public static Intent createIntent(Context context, String stockTitle) {
        // The stock title goes into stockName, so setLayout prefills it into the input box. Type 0
        // makes this a smart-question chat with no assignee.
        ActivityRequestContext request = new ActivityRequestContext(-1);
        request.setType(0);
        request.setStockName(stockTitle);
        Intent intent = new Intent(context, AskStockChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", request);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void setLayout() {
        String title = "问股";
        String input = null;
        if (initRequest != null) {
            type = initRequest.getType();
            assignId = initRequest.getId();
            questionId = initRequest.getMid();
            userId = initRequest.getUserId();
            if (!StringUtils.isEmpty(initRequest.getUserName())) {
                title = initRequest.getUserName();
            }
            // The stock name is preferred over the code as the prefilled question text. When both
            // are empty, the box stays empty and shows its hint.
            input = !StringUtils.isEmpty(initRequest.getStockName()) ? initRequest.getStockName() : initRequest.getStockCode();
        }
        int pad = DensityUtil.dp2px(12);
        LinearLayout root = titledRoot(title, getResColor(R.color.C8));
        // The first child of the titled root is recolored to the input bar's background colour.
        root.getChildAt(0).setBackgroundColor(getResColor(R.color.C9));

        listView = new ListView(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space the input bar leaves.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(this);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(getResColor(R.color.C9));
        inputBar.setPadding(pad, 0, pad, 0);
        contentEdit = new EditText(this);
        contentEdit.setHint("请输入您的问题");
        if (!StringUtils.isEmpty(input)) {
            contentEdit.setText(input);
            // Places the cursor after the prefilled text, so the user can type the rest of the
            // question straight away.
            contentEdit.setSelection(input.length());
        }
        inputBar.addView(contentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new TextView(this);
        sendButton.setText("发送");
        sendButton.setTextColor(getResColor(R.color.color_banner_blue));
        sendButton.setPadding(pad, pad, 0, pad);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuestion();
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);
        setContentView(root);

        // Runs last, after the list and the send button exist, because the answer updates both.
        // Without boo the chat opens empty.
        if (initRequest != null && initRequest.isBoo()) {
            refreshData();
        }
    }

    private List<KeyValueData> baseParams() {
        List<KeyValueData> paraList = new ArrayList<KeyValueData>();
        paraList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        paraList.add(new KeyValueData("type", type));
        // Null routing values are sent as empty strings, so the server always receives all five
        // keys.
        paraList.add(new KeyValueData("assignId", assignId == null ? "" : assignId));
        paraList.add(new KeyValueData("questionId", questionId == null ? "" : questionId));
        paraList.add(new KeyValueData("userId", userId == null ? "" : userId));
        return paraList;
    }

    /** 载入对话记录 */
    @Override
    protected void refreshData() {
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(REQUEST_CHAT_LIST);
        paras.setKeyValueDatas(baseParams());
        addRequestToRequestCache(paras);
    }

    private void sendQuestion() {
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastTool.showToast("请输入您的问题");
            return;
        }
        List<KeyValueData> paraList = baseParams();
        paraList.add(new KeyValueData("content", content));
        if (initRequest != null && !StringUtils.isEmpty(initRequest.getStockCode())) {
            paraList.add(new KeyValueData("stockCode", initRequest.getStockCode()));
        }
        ActivityRequestContext paras = new ActivityRequestContext();
        paras.setRequestID(REQUEST_SEND_QUESTION);
        paras.setKeyValueDatas(paraList);
        addRequestToRequestCache(paras);
        // Send stays disabled until updateViewData or the error callback runs, which prevents
        // duplicate questions while one is in flight.
        sendButton.setEnabled(false);
    }

    @Override
    protected void updateViewData(int requestType, String result) {
        if (requestType != REQUEST_CHAT_LIST && requestType != REQUEST_SEND_QUESTION) {
            return;
        }
        // Re-enabled before the body is parsed, so an unreadable answer cannot leave the button
        // locked.
        sendButton.setEnabled(true);
        ChatListData data = JsonResolver.parse(result, ChatListData.class);
        if (data == null) {
            return;
        }
        // A result of "0" means failure: the server message is shown, and both the list and the
        // input are left untouched.
        if ("0".equals(data.result)) {
            ToastTool.showToast(data.message);
            return;
        }
        if (!StringUtils.isEmpty(data.questionId)) {
            questionId = data.questionId;
        }
        // History replaces the whole list. A sent question appends the returned question and reply
        // and clears the input, so the text is cleared only once the server has accepted it.
        if (requestType == REQUEST_CHAT_LIST) {
            messages.clear();
        } else {
            contentEdit.setText("");
        }
        if (data.data != null) {
            messages.addAll(data.data);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message at the bottom.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    protected void onRequestErrorCallBack(int requestID, Exception exception) {
        // Only send failures are handled. A failed history load leaves the list as it was, and the
        // send button unchanged.
        if (requestID == REQUEST_SEND_QUESTION) {
            sendButton.setEnabled(true);
            ToastTool.showToast("发送失败，请稍后重试");
        }
    }

    class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatItem getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. Padding and colour are set only when a new
            // TextView is created.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                int pad = DensityUtil.dp2px(12);
                textView = new TextView(AskStockChatActivity.this);
                textView.setPadding(pad, pad / 2, pad, pad / 2);
                textView.setTextColor(getResColor(R.color.C1));
            }
            ChatItem item = getItem(position);
            // A message counts as the user's own when its sendId equals the logged-in user id. Own
            // messages align to the end and show no sender name.
            boolean mine = !StringUtils.isEmpty(item.sendId) && item.sendId.equals(UserManager.getUserId());
            textView.setGravity(mine ? Gravity.END : Gravity.START);
            String head = mine ? "" : (StringUtils.isEmpty(item.sendName) ? "" : item.sendName + "  ");
            String time = StringUtils.isEmpty(item.addTime) ? "" : item.addTime;
            // A sender of 老师 at 10:00 gives "老师  10:00" on one line and the text below. With no
            // name and no time, only the text shows.
            textView.setText((head + time).trim().isEmpty() ? item.text : head + time + "\n" + item.text);
            return textView;
        }
    }
}
