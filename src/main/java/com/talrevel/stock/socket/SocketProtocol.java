/*
 * Builds and reads the lines that SocketClient carries. Every subscription line comes from build,
 * which takes an action, a command and each stock's code and market. The single-stock helpers wrap
 * one code and market in a QuoteConfig first. Gson maps incoming lines onto QuoteMessage fields by
 * name.
 */
package com.talrevel.stock.socket;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Lines of the quote push, one JSON object each. Outgoing: {"command", "stocks":[{"stockCode", "stockMarket"}]}
 * for subscribe / unsubscribe ("action" "sub" / "unsub") and {"command":0} as heartbeat. Incoming: a quote with the
 * fields of QuoteMessage, "requestType" being the command (102, 103, 104, 113; 2 resubscribe; -1 disconnect).
 */
public class SocketProtocol {
    private static final Gson GSON = new Gson();
    /**
     * SocketClient sends the first beat this many seconds after connecting, then again every 15 s.
     */
    private static final long HEARTBEAT_SECONDS = 15;

    public static SocketClient.Options createHeartbeat() {
        JsonObject beat = new JsonObject();
        beat.addProperty("command", 0);
        return new SocketClient.Options(beat.toString(), HEARTBEAT_SECONDS);
    }

    /**
     * createOptions and createConfig both hand back createHeartbeat's options, a new Options
     * object on each call.
     */
    public static SocketClient.Options createOptions() {
        return createHeartbeat();
    }

    public static SocketClient.Options createConfig() {
        return createHeartbeat();
    }

    public static String buildSubscribe(int command, List<? extends com.talrevel.stock.quote.QuoteConfig> stocks) {
        return build("sub", command, stocks);
    }

    public static String buildUnsubscribe(int command, List<? extends com.talrevel.stock.quote.QuoteConfig> stocks) {
        return build("unsub", command, stocks);
    }

    public static String subscribe(int command, String stockCode, String market) {
        return build("sub", command, java.util.Collections.singletonList(stock(stockCode, market)));
    }

    public static String unsubscribe(int command, String stockCode, String market) {
        return build("unsub", command, java.util.Collections.singletonList(stock(stockCode, market)));
    }

    private static QuoteConfig stock(String stockCode, String market) {
        QuoteConfig quote = new QuoteConfig();
        quote.setStockCode(stockCode);
        // setMarket stores the value as stockMarket, which is the field build reads.
        quote.setMarket(market);
        return quote;
    }

    private static String build(String action, int command, List<? extends com.talrevel.stock.quote.QuoteConfig> stocks) {
        JsonObject message = new JsonObject();
        message.addProperty("action", action);
        message.addProperty("command", command);
        JsonArray list = new JsonArray();
        // A null list still yields an empty array, e.g. build("sub", 102, null) gives
        // {"action":"sub","command":102,"stocks":[]}, with keys in insertion order.
        if (stocks != null) {
            for (com.talrevel.stock.quote.QuoteConfig quote : stocks) {
                JsonObject item = new JsonObject();
                item.addProperty("stockCode", quote.getStockCode());
                item.addProperty("stockMarket", quote.getStockMarket());
                list.add(item);
            }
        }
        message.add("stocks", list);
        return message.toString();
    }

    /** A push line as a quote; an unreadable line gives an empty quote (command 0). */
    public static QuoteMessage parse(String message) {
        QuoteMessage quote = null;
        try {
            // Gson returns null for empty input and throws on malformed JSON; both end in an empty
            // QuoteMessage, so callers never get null.
            quote = GSON.fromJson(message, QuoteMessage.class);
        } catch (RuntimeException ignored) {
        }
        return quote != null ? quote : new QuoteMessage();
    }
}
