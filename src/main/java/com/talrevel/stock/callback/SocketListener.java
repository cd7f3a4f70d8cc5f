package com.talrevel.stock.callback;

/**
 * The quote socket's callbacks under the name the subscribe detail screen uses.
 */
public interface SocketListener extends com.talrevel.stock.socket.SocketListener {
}
