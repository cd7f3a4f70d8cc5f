package com.talrevel.stock.quote;

/**
 * The quote push client with the watch list's listener: connects report onQuoteRefresh, lines onQuotePush.
 */
public class SocketClient extends com.talrevel.stock.socket.SocketClient {

    public void setListener(final SocketListener listener) {
        setListener(listener == null ? null : new com.talrevel.stock.socket.SocketListener() {
            @Override
            public void onSocketConnected() {
                listener.onQuoteRefresh();
            }

            @Override
            public void onSocketMessage(String message) {
                listener.onQuotePush(message);
            }
        });
    }
}
