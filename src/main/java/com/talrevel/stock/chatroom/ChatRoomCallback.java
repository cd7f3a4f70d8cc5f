package com.talrevel.stock.chatroom;

/**
 * A room page that takes the room's callback (the tab fragments take the TabCallback of the room).
 */
public interface ChatRoomCallback<T> {
    void setCallback(T callback);
}
