package com.talrevel.stock.quote;

/**
 * Callbacks of the watch list's quote client: a push line, and a (re)connect after which subscriptions are sent again.
 */
public interface SocketListener {
    void onQuotePush(String pushData);

    void onQuoteRefresh();
}
