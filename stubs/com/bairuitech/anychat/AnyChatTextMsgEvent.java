// Stand-in for AnyChat's AnyChatTextMsgEvent (a text message from the video-chat host).
package com.bairuitech.anychat;

public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message);
}
