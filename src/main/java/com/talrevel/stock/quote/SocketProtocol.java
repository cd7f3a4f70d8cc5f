/*
 * Static pass-throughs to com.talrevel.stock.socket.SocketProtocol. Each method forwards its
 * arguments unchanged and returns the delegate's result, so behaviour lives entirely in that
 * class.
 */
package com.talrevel.stock.quote;

import com.talrevel.stock.socket.SocketClient.Options;

import java.util.List;

/**
 * The watch list's entry to the quote push lines (com.talrevel.stock.socket.SocketProtocol).
 */
public class SocketProtocol {

    public static Options createConfig() {
        return com.talrevel.stock.socket.SocketProtocol.createConfig();
    }

    public static String buildSubscribe(int command, List<? extends QuoteConfig> stocks) {
        return com.talrevel.stock.socket.SocketProtocol.buildSubscribe(command, stocks);
    }

    public static String buildUnsubscribe(int command, List<? extends QuoteConfig> stocks) {
        return com.talrevel.stock.socket.SocketProtocol.buildUnsubscribe(command, stocks);
    }

    /**
     * The result is whatever the delegate's parse returns for the message.
     */
    public static QuoteConfig parse(String message) {
        return com.talrevel.stock.socket.SocketProtocol.parse(message);
    }
}
