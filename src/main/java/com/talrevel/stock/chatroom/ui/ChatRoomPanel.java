package com.talrevel.stock.chatroom.ui;

import android.app.Activity;

import com.talrevel.stock.chatroom.repository.ChatRoomRepository;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.ToastTool;

/**
 * The room's message panel for the host screen: sends a text (e.g. a renewal question about a course) to the
 * chat of a teacher's live room (request 828 by liveid), behind the login.
 */
public class ChatRoomPanel {
    private final Activity activity;
    private final ChatRoomRepository repository = new ChatRoomRepository();

    public ChatRoomPanel(Activity activity) {
        this.activity = activity;
    }

    public void sendChatMessage(String userId, String liveId, String userName, int renewtype, String title) {
        if (UserManager.needLogin(activity, 1)) {
            return;
        }
        repository.sendText(null, liveId, title, new ChatRoomRepository.Callback<MessageWrap>() {
            @Override
            public void onResult(MessageWrap data) {
                ToastTool.showToast("已发送");
            }

            @Override
            public void onError(String message) {
                ToastTool.showToast(message);
            }
        });
    }
}
