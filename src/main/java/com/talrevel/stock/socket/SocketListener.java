package com.talrevel.stock.socket;

/**
 * Callbacks of SocketClient, on the main thread. Screens implement the ones they use.
 */
public interface SocketListener {
    default void onSocketConnected() {}

    default void onSocketMessage(String message) {}

    default void onSocketClosed() {}

    default void onSocketError() {}
}
