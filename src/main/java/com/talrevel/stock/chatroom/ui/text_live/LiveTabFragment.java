/*
 * Keeps the room's messages in an in-memory list and mirrors them as TextView rows in messageList.
 * refresh rebuilds every row, while a single pushed message adds one row. Each incoming call is
 * checked against the chat room id of the room from the arguments, so messages for other rooms are
 * dropped. Sending goes through the TabCallback set by the host, and the input is cleared only
 * when that callback accepts the text.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ChatRoomCallback;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.utils.LiveRoomUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The live chat of one room (argument "roomEntity"): its messages, oldest first, and a line to type in. Messages
 * for other chat rooms are left to their own tab.
 */
public class LiveTabFragment extends RoomTabFragment implements ChatRoomCallback<TabCallback> {

    private TabCallback callback;
    private LiveRoomEntity2.Room room;
    /**
     * Starts true. setLiveRoomFlag can clear it, which makes isWatchingLive false even while the
     * live is still running.
     */
    private boolean liveRoom = true;
    private final List<MessageWrap> messages = new ArrayList<>();
    private LinearLayout messageList;
    private EditText inputEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation. Without a roomEntity, room stays null and every
        // chat room id check fails.
        room = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_live_tab;
    }

    @Override
    protected void initView(View view) {
        messageList = view.findViewById(R.id.messageList);
        inputEdit = view.findViewById(R.id.inputEdit);
        view.findViewById(R.id.sendBtn).setOnClickListener(v -> {
            if (handleInput(inputEdit.getText().toString())) {
                inputEdit.setText("");
            }
        });
        // Rebuilds rows from messages kept before the view existed, for example after the view is
        // recreated.
        refresh();
    }

    @Override
    public void setCallback(TabCallback callback) {
        this.callback = callback;
    }

    public void refresh() {
        // Before initView runs there are no views, so messages are only stored.
        if (messageList == null) {
            return;
        }
        messageList.removeAllViews();
        for (MessageWrap msg : messages) {
            addRow(msg);
        }
    }

    private void addRow(MessageWrap msg) {
        TextView row = new TextView(getContext());
        row.setText(msg.getFromNick() + "：" + msg.getContent());
        messageList.addView(row);
    }

    public boolean isWatchingLive() {
        return room != null && liveRoom && !LiveRoomUtils.isLiveEnded(room.getLiveStatus());
    }

    public boolean handleInput(String content) {
        // Whitespace-only input counts as empty, but the text is sent untrimmed.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            ToastTool.showToast("请输入内容");
            return false;
        }
        // Returns false when no callback is set, so the input keeps its text.
        return callback != null && callback.onSendText(room, content);
    }

    private boolean isMine(String chatRoomId) {
        return room != null && TextUtils.equals(room.getChatRoomId(), chatRoomId);
    }

    public void receiveMessage(String chatRoomId, MessageWrap msg) {
        if (!isMine(chatRoomId)) {
            return;
        }
        messages.add(msg);
        if (messageList != null) {
            addRow(msg);
        }
    }

    /** History goes before what is shown, newer messages after it. */
    public void appendMessages(String chatRoomId, boolean isHistory, List<MessageWrap> msgs) {
        if (!isMine(chatRoomId) || msgs == null) {
            return;
        }
        if (isHistory) {
            // Inserting at index 0 keeps the history's own order ahead of existing messages:
            // history [a, b] added to [c] gives [a, b, c].
            messages.addAll(0, msgs);
        } else {
            messages.addAll(msgs);
        }
        refresh();
    }

    public void setLiveRoomFlag(String chatRoomId, boolean isLiveRoom) {
        if (isMine(chatRoomId)) {
            liveRoom = isLiveRoom;
        }
    }
}
