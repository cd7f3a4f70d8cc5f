// Stand-in for the app's backend (see StubServer): the request ids of the market tab (the A-share home with its
// indexes, sectors, up/down distribution and intraday flags; the sector rankings; the lists of the other markets'
// sub-tabs; the billboard of a day, its sales departments, star seats and a stock's or a department's billboard
// history; a sector's quote and constituents; the intraday (day-trade) page and its stock list, GET daytrade/page and
// daytrade/stocklist), computed from the kept stocks and the "market" part of seed.json (the billboard's seats from
// "detail" "billboard", the departments from "quant" "seats"). Registered after DetailHandlers: a sector's quote (6) goes to it for the stocks.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Handlers.intParam;
import static server.Handlers.param;
import static server.Handlers.rankValue;
import static server.Handlers.rate;
import static server.Handlers.stockData;

final class MarketHandlers {

    private MarketHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 736: the market home: the indexes, the strategy cards (the seed "strategies"), the hot theme (the strongest
        // concept plate with an event, as the event picking lists it), the sectors by kind (industry, topic, region)
        // best first, the up/down distribution of the A shares and the stocks at their limit up
        server.on(736, p -> {
            JsonArray indexes = new JsonArray();
            JsonArray limitUp = new JsonArray();
            int[] buckets = new int[11];
            int up = 0, down = 0, flat = 0, limitUps = 0, limitDowns = 0;
            for (JsonObject s : state.stocks.values()) {
                JsonObject q = stockData(s);
                if (s.has("index")) {
                    JsonObject i = new JsonObject();
                    i.add("innercode", q.get("innercode"));
                    i.add("stockcode", q.get("stockcode"));
                    i.add("indexname", q.get("stockname"));
                    i.add("market", q.get("market"));
                    i.add("nowpx", q.get("nowprice"));
                    i.add("updown", q.get("updown"));
                    i.add("updownrate", q.get("updownrate"));
                    indexes.add(i);
                } else if (aShare(s)) {
                    double r = rate(s);
                    up += r > 0 ? 1 : 0;
                    down += r < 0 ? 1 : 0;
                    flat += r == 0 ? 1 : 0;
                    // buckets from the limit up (>= 9.9%) down to the limit down, 2% wide, flat in the middle
                    int b = r >= 9.9 ? 0 : r <= -9.9 ? 10 : r == 0 ? 5 : r > 0 ? 4 - (int) Math.min(3, r / 2) : 6 + (int) Math.min(3, -r / 2);
                    buckets[b]++;
                    if (r >= 9.9) {
                        limitUps++;
                        JsonObject l = new JsonObject();
                        l.add("innercode", q.get("innercode"));
                        l.add("stockcode", q.get("stockcode"));
                        l.add("stockname", q.get("stockname"));
                        l.add("market", q.get("market"));
                        l.add("updownrate", q.get("updownrate"));
                        l.addProperty("selectedtime", "15:00");
                        limitUp.add(l);
                    }
                    limitDowns += r <= -9.9 ? 1 : 0;
                }
            }
            JsonArray strategies = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                JsonObject card = new JsonObject();
                card.add("name", e.getAsJsonObject().get("name"));
                card.add("desc", e.getAsJsonObject().get("description"));
                card.addProperty("url", Handlers.local(server, "/page/strategy?strategyid=" + e.getAsJsonObject().get("id").getAsString()));
                strategies.add(card);
            }
            JsonArray themes = QuantHandlers.sorted(QuantHandlers.eventPlates(state, state.seed.getAsJsonObject("quant")), "updownrate", true, 1);
            JsonObject o = new JsonObject();
            o.add("mindexes", indexes);
            o.add("strategylist", strategies);
            if (themes.size() > 0) {
                o.add("hottheme", themes.get(0));
            }
            o.add("hotindustry", blocks(state, "1", 0, 8, true));
            o.add("hottopic", blocks(state, "2", 0, 8, true));
            o.add("hotterritory", blocks(state, "3", 0, 8, true));
            JsonArray counts = new JsonArray();
            for (int b : buckets) {
                counts.add(b);
            }
            JsonObject subsection = new JsonObject();
            subsection.add("stockdata", counts);
            JsonObject summary = new JsonObject();
            summary.addProperty("up", up);
            summary.addProperty("down", down);
            summary.addProperty("flat", flat);
            summary.addProperty("limitup", limitUps);
            summary.addProperty("limitdown", limitDowns);
            summary.addProperty("suspended", 0);
            JsonObject distribution = new JsonObject();
            distribution.add("subsection", subsection);
            distribution.add("stocksummary", summary);
            o.add("distributedatas", distribution);
            o.add("riselimitstocks", limitUp);
            o.add("dingpan", dingpan(state));
            return o;
        });
        // 739: the intraday flags of the AI chart again (the home's timer while autorefresh is 1)
        server.on(739, p -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("message", "");
            o.add("data", dingpan(state));
            return o;
        });
        // 6 for a sector (by its innercode): its quote as an index of its stocks (1000 at their previous closes)
        StubServer.Handler quotes = server.handler(6);
        server.on(6, p -> {
            JsonObject block = block(state, Handlers.param(p, "innercode"));
            return block == null ? quotes.handle(p) : DetailHandlers.quote(plate(state, block));
        });
        // 4 / 135 / 792: a sector's stocks (code: its innercode) by change rate, type 1 descending, 0 ascending
        for (int id : new int[]{4, 135, 792}) {
            server.on(id, p -> {
                JsonObject block = block(state, param(p, "code"));
                if (block == null) {
                    throw new StubServer.Refusal(404, "unknown sector " + param(p, "code"));
                }
                List<JsonObject> rows = members(state, block);
                boolean ascending = "0".equals(param(p, "type"));
                rows.sort((a, b) -> Double.compare(rate(a), rate(b)) * (ascending ? 1 : -1));
                JsonArray list = new JsonArray();
                for (JsonObject s : rows) {
                    JsonObject row = stockData(s);
                    row.add("nowv", row.get("nowprice"));
                    row.addProperty("seltype", "");
                    row.addProperty("selid", "");
                    list.add(row);
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return o;
            });
        }
        // the day-trade page: its products (seed market.daytrade.page) with their stocks' quotes; no polling (refreshFlag 0)
        server.onPath("GET", "/daytrade/page", p -> {
            JsonObject seed = state.seed.getAsJsonObject("market").getAsJsonObject("daytrade").getAsJsonObject("page");
            JsonObject o = new JsonObject();
            for (String field : new String[]{"articleTitle", "headerTitle", "headerTip", "cardTitle", "columnTitle"}) {
                o.add(field, seed.get(field));
            }
            o.addProperty("refreshFlag", 0);
            o.addProperty("fullRefresh", true);
            o.addProperty("marketType", 5);
            o.add("indexList", dayTradeRows(state, seed.getAsJsonArray("indexes")));
            o.add("cardList", dayTradeRows(state, seed.getAsJsonArray("cards")));
            return o;
        });
        // the day-trade stocks of a market (5 HK, 7 US) at a leverage (ratiotype), HK ETFs only when etfonly is 1, sorted by
        // sortcolumn (3 the best income, 4 the date, else today's change), sortorder 0 descending, 1 ascending
        server.onPath("GET", "/daytrade/stocklist", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonObject("daytrade").getAsJsonArray("stocks")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("stockMarket").getAsString().equals(param(p, "markettype"))
                        && s.getAsJsonArray("ratios").contains(new com.google.gson.JsonPrimitive(intParam(p, "ratiotype", 50)))
                        && (intParam(p, "etfonly", 0) == 0 || !"5".equals(param(p, "markettype")) || s.get("etf").getAsInt() == 1)) {
                    rows.add(s);
                }
            }
            int column = intParam(p, "sortcolumn", 2);
            String field = column == 3 ? "maxIncome" : column == 4 ? "date" : "right";
            rows.sort((a, b) -> (column == 4 ? a.get(field).getAsString().compareTo(b.get(field).getAsString())
                    : Double.compare(a.get(field).getAsDouble(), b.get(field).getAsDouble())) * (intParam(p, "sortorder", 0) == 1 ? 1 : -1));
            JsonArray list = new JsonArray();
            for (JsonObject s : rows) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"innerCode", "stockCode", "stockName", "stockMarket", "stockType", "date"}) {
                    row.add(f, s.get(f));
                }
                row.add("name", s.get("stockName"));
                row.add("code", s.get("stockCode"));
                row.addProperty("price", String.format(Locale.ROOT, "%+.2f%%", s.get("maxIncome").getAsDouble()));
                row.addProperty("right", String.format(Locale.ROOT, "%+.2f%%", s.get("right").getAsDouble()));
                row.addProperty("delayFlag", 0);
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("stockList", list);
            return o;
        });
        StubServer.Handler aShares = server.handler(737);
        server.on(737, p -> marketList(state, aShares, p));
        // 823: the sectors of a kind (ptype 1 industry, 3 region, 2 or 4 topic) by change rate, type "0" ascending,
        // otherwise descending; rows start..end
        server.on(823, p -> {
            String kind = "4".equals(param(p, "ptype")) ? "2" : String.valueOf(param(p, "ptype"));
            JsonObject rows = blocks(state, kind, intParam(p, "start", 0), intParam(p, "end", 500), !"0".equals(param(p, "type")));
            JsonObject o = new JsonObject();
            o.add("list", rows.get("industries"));
            return o;
        });
        // 704: the billboard of a day (searchDate, empty: the latest day; a day without a list answers an empty one),
        // sortOrder 1/2 by buy seats, 3/4 by buy amount, 5/6 by share of the float (odd ascending), 20 a page by pageIndex
        server.on(704, p -> {
            JsonObject day = billboardDay(state, param(p, "searchDate"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : day.getAsJsonArray("stocks")) {
                rows.add(e.getAsJsonObject());
            }
            int order = intParam(p, "sortOrder", -1);
            if (order >= 1 && order <= 6) {
                String[] fields = {"buySeats", "buyAmount", "ltpRate"};
                String field = fields[(order - 1) / 2];
                rows.sort((a, b) -> Double.compare(number(a, field), number(b, field)) * (order % 2 == 1 ? 1 : -1));
            }
            int size = intParam(p, "pageSize", 20);
            int from = (Math.max(1, intParam(p, "pageIndex", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                list.add(billboardRow(state, rows.get(i)));
            }
            JsonObject info = new JsonObject();
            info.addProperty("tip", day.has("tip") ? day.get("tip").getAsString() : "");
            info.add("searchDate", day.get("date"));
            info.add("jqkaList", list);
            JsonObject o = new JsonObject();
            o.add("jqkaInfo", info);
            return o;
        });
        // 705: the billboard's focus stocks of the day: the listed stocks bought most, net
        server.on(705, p -> {
            JsonObject day = billboardDay(state, param(p, "searchDate"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : day.getAsJsonArray("stocks")) {
                rows.add(e.getAsJsonObject());
            }
            rows.sort((a, b) -> Double.compare(number(b, "netAmount"), number(a, "netAmount")));
            JsonArray list = new JsonArray();
            for (JsonObject r : rows.subList(0, Math.min(intParam(p, "pageSize", 25), rows.size()))) {
                list.add(billboardRow(state, r));
            }
            JsonObject info = new JsonObject();
            info.add("stockAttendList", list);
            JsonObject o = new JsonObject();
            o.add("searchDate", day.get("date"));
            o.add("stockAttendInfo", info);
            return o;
        });
        // 711 / 721: a stock's (stockCode) billboard record of a day (searchDate; 721: the day of the board row
        // jqkaId when given): the day's close and change, its industry, market value and float, the reason, the
        // totals and the buying and selling seats of the seed "detail" "billboard"; a day it was not listed: none
        for (int id : new int[]{711, 721}) {
            server.on(id, p -> {
                JsonObject s = state.stock(Handlers.required(p, "stockCode"));
                if (s == null) {
                    throw new StubServer.Refusal(404, "unknown stock " + param(p, "stockCode"));
                }
                String date = param(p, "searchDate");
                for (JsonElement d : state.seed.getAsJsonObject("market").getAsJsonArray("billboard")) {
                    for (JsonElement r : d.getAsJsonObject().getAsJsonArray("stocks")) {
                        if (id == 721 && r.getAsJsonObject().get("id").getAsString().equals(param(p, "jqkaId"))) {
                            date = d.getAsJsonObject().get("date").getAsString();
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.add("stockChartsDetail", boardRecord(state, s, date));
                return o;
            });
        }
        // 706: the sales departments on the billboard of a day (searchDate, empty: the latest) with their amount
        // that day and the 3-day follow income and success rate of their buys so far; sortOrder 1/2 success rate,
        // 3/4 income rate, 5/6 amount (odd descending), pageSize a page by pageIndex
        server.on(706, p -> {
            String date = billboardDay(state, param(p, "searchDate")).get("date").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (String name : seatsOn(state, date, -1)) {
                JsonObject row = seatRow(state, name);
                double[] sums = seatSums(state, name, date);
                row.addProperty("fundScale", QuantHandlers.money((sums[0] + sums[1]) * 1e4));
                row.addProperty("incomeRate", follow(state, name)[0]);
                row.addProperty("successRate", follow(state, name)[1]);
                row.add("tagName", seatTags(state, name, date));
                rows.add(row);
            }
            int order = intParam(p, "sortOrder", 5);
            String field = order <= 2 ? "successRate" : order <= 4 ? "incomeRate" : "fundScale";
            rows.sort((a, b) -> Double.compare(sortable(a, field), sortable(b, field)) * (order % 2 == 1 ? -1 : 1));
            JsonObject info = new JsonObject();
            info.addProperty("searchDate", date);
            info.add("sellAreaList", page(rows, p, 30));
            JsonObject o = new JsonObject();
            o.add("sellAreaInfo", info);
            return o;
        });
        // 712: the star seats of a day (searchDate, empty: the latest) carrying the tag tagId (-1: all), the ones
        // that bought most, net, first, with what they bought and sold that day; 713: the seats' tags
        server.on(712, p -> {
            String date = billboardDay(state, param(p, "searchDate")).get("date").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (String name : seatsOn(state, date, intParam(p, "tagId", -1))) {
                JsonObject row = seatRow(state, name);
                double[] sums = seatSums(state, name, date);
                row.addProperty("id", row.get("id").getAsString());
                row.addProperty("buyAmount", QuantHandlers.money(sums[0] * 1e4));
                row.addProperty("sellAmount", QuantHandlers.money(sums[1] * 1e4));
                row.addProperty("net", sums[0] - sums[1]);
                row.add("tagName", seatTags(state, name, date));
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(b.get("net").getAsDouble(), a.get("net").getAsDouble()));
            rows.forEach(r -> r.remove("net"));
            JsonObject info = new JsonObject();
            info.addProperty("searchDate", date);
            info.add("sellAreaList", page(rows, p, 20));
            JsonObject o = new JsonObject();
            o.add("sellAreaInfo", info);
            return o;
        });
        server.on(713, p -> {
            JsonArray list = new JsonArray();
            List<String> tags = tags(state);
            for (int i = 0; i < tags.size(); i++) {
                JsonObject tag = new JsonObject();
                tag.addProperty("id", i + 1);
                tag.addProperty("tagName", tags.get(i));
                list.add(tag);
            }
            JsonObject info = new JsonObject();
            info.add("tagList", list);
            JsonObject o = new JsonObject();
            o.add("tagInfo", info);
            return o;
        });
        // 715: a stock's (stockCode) billboard days in the last 1, 3 or 6 months (searchPeriod 1, 2, 3) before its
        // last trading day, newest first, each with the total bought and the buying (type 1) and selling (type 2) seats
        server.on(715, p -> {
            JsonObject s = state.stock(Handlers.required(p, "stockCode"));
            if (s == null) {
                throw new StubServer.Refusal(404, "unknown stock " + param(p, "stockCode"));
            }
            JsonArray entries = boardEntries(state).getAsJsonArray(s.get("innercode").getAsString());
            int period = intParam(p, "searchPeriod", 1);
            JsonArray days = s.getAsJsonArray("daily");
            String from = java.time.LocalDate.parse(days.get(days.size() - 1).getAsJsonArray().get(0).getAsString())
                    .minusMonths(period == 3 ? 6 : period == 2 ? 3 : 1).toString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : entries == null ? new JsonArray() : entries) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("date").getAsString().compareTo(from) > 0) {
                    JsonObject day = new JsonObject();
                    day.add("adddate", entry.get("date"));
                    day.addProperty("buyAmountSum", QuantHandlers.money(entrySums(entry)[0] * 1e4));
                    JsonArray seats = seatList(state, entry.getAsJsonArray("buy_list"));
                    seats.forEach(seat -> seat.getAsJsonObject().addProperty("type", 1));
                    JsonArray sells = seatList(state, entry.getAsJsonArray("sell_list"));
                    sells.forEach(seat -> seat.getAsJsonObject().addProperty("type", 2));
                    seats.addAll(sells);
                    day.add("sellAreaSortList", seats);
                    rows.add(day);
                }
            }
            rows.sort((a, b) -> b.get("adddate").getAsString().compareTo(a.get("adddate").getAsString()));
            JsonObject info = new JsonObject();
            info.add("sellAreaList", page(rows, p, 20));
            JsonObject o = new JsonObject();
            o.add("searchInfo", info);
            return o;
        });
        // 707: a sales department's (id) billboard history from a day (searchDate, empty: all) back, newest first:
        // the stock, its change that day and what the department bought and sold
        server.on(707, p -> {
            int seat = intParam(p, "id", 0);
            List<String> seats = seats(state);
            if (seat < 1 || seat > seats.size()) {
                throw new StubServer.Refusal(404, "unknown sales department " + param(p, "id"));
            }
            String name = seats.get(seat - 1);
            String date = param(p, "searchDate");
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : boardEntries(state).entrySet()) {
                JsonObject s = state.stock(e.getKey());
                for (JsonElement d : e.getValue().getAsJsonArray()) {
                    JsonObject entry = d.getAsJsonObject();
                    double[] sums = seatSums(entry, name);
                    if (sums != null && (date == null || date.isEmpty() || entry.get("date").getAsString().compareTo(date) <= 0)) {
                        JsonObject row = new JsonObject();
                        row.add("adddate", entry.get("date"));
                        row.add("stockName", s.get("stockname"));
                        row.addProperty("riseAndFall", QuantHandlers.pct(dayRate(s, entry.get("date").getAsString())));
                        row.addProperty("aggregateBuy", QuantHandlers.money(sums[0] * 1e4));
                        row.addProperty("sellTogether", QuantHandlers.money(sums[1] * 1e4));
                        rows.add(row);
                    }
                }
            }
            rows.sort((a, b) -> b.get("adddate").getAsString().compareTo(a.get("adddate").getAsString()));
            JsonObject info = new JsonObject();
            info.addProperty("name", name);
            info.add("stockHistoryList", page(rows, p, 20));
            JsonObject o = new JsonObject();
            o.add("sellAreaInfo", info);
            return o;
        });
        // 641: the quant reverse ranking of a type (tab): the A shares that fell most first, paged by pageIndex
        // (from 1) and pageSize, each flagged "1" when it is in the session user's watch list; the type is echoed
        server.on(641, p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : state.stocks.values()) {
                if (!s.has("index") && aShare(s)) {
                    rows.add(s);
                }
            }
            rows.sort((a, b) -> Double.compare(rate(a), rate(b)));
            String mobile = state.mobileOf(String.valueOf(param(p, "usertoken")));
            List<String> watched = mobile == null ? new ArrayList<>() : state.watchLists.getOrDefault(mobile, new ArrayList<>());
            int size = intParam(p, "pageSize", 20);
            int from = (Math.max(1, intParam(p, "pageIndex", 1)) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonObject s : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
                JsonObject q = stockData(s);
                JsonObject row = new JsonObject();
                row.add("innerCode", q.get("innercode"));
                row.add("stockCode", q.get("stockcode"));
                row.add("stockName", q.get("stockname"));
                row.add("market", q.get("market"));
                row.add("nowPx", q.get("nowprice"));
                row.add("ratio", q.get("updownrate"));
                row.addProperty("isStock", watched.contains(s.get("innercode").getAsString()) ? "1" : "0");
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", String.valueOf(param(p, "type")));
            data.add("rankList", list);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // the futures client's index futures vs spot (GET <server>/taojinuser/stockindexfuture.ashx?stockCode=):
        // the index's contracts (seed "market" indexFutures, quoted from the futures list) with their basis to the spot
        // (the index's price in the kept stocks)
        server.onPath("GET", "/taojinuser/stockindexfuture.ashx", p -> {
            String code = String.valueOf(param(p, "stockCode"));
            JsonObject index = state.seed.getAsJsonObject("market").getAsJsonObject("indexFutures").getAsJsonObject(code);
            if (index == null) {
                throw new StubServer.Refusal(404, "no futures on " + code);
            }
            double spot = number(state.stock(code), "price");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonObject("lists").getAsJsonArray("10")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("stockcode").getAsString().startsWith(index.get("prefix").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("name", c.get("stockname"));
                    row.addProperty("price", String.format(Locale.ROOT, "%.2f", number(c, "price")));
                    row.addProperty("basis", String.format(Locale.ROOT, "%.2f", number(c, "price") - spot));
                    list.add(row);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("stockCode", code);
            o.add("list", list);
            return o;
        });
    }

    // ---------------------------------------------------------------- billboard seats (seed "detail" "billboard")

    /** The billboard entries by stock innercode: date, reason (sbly_data), buy_list and sell_list of seats (10k yuan). */
    static JsonObject boardEntries(State state) {
        return state.seed.getAsJsonObject("detail").getAsJsonObject("billboard");
    }

    /** The sales departments (seed "quant" "seats"); a department's id is its place there, from 1. */
    static List<String> seats(State state) {
        List<String> names = new ArrayList<>();
        state.seed.getAsJsonObject("quant").getAsJsonArray("seats").forEach(e -> names.add(e.getAsString()));
        return names;
    }

    /** The seats' tags in the order they first appear; a tag's id is its place, from 1. */
    static List<String> tags(State state) {
        List<String> tags = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : boardEntries(state).entrySet()) {
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                for (String side : new String[]{"buy_list", "sell_list"}) {
                    for (JsonElement seat : d.getAsJsonObject().getAsJsonArray(side)) {
                        for (JsonElement tag : seat.getAsJsonObject().getAsJsonArray("label")) {
                            if (!tags.contains(tag.getAsString())) {
                                tags.add(tag.getAsString());
                            }
                        }
                    }
                }
            }
        }
        return tags;
    }

    /** The seats on the billboard of a day, in the seed's order, with the tag of this id (-1: any). */
    static List<String> seatsOn(State state, String date, int tagId) {
        List<String> tags = tags(state);
        JsonElement tag = tagId >= 1 && tagId <= tags.size() ? new com.google.gson.JsonPrimitive(tags.get(tagId - 1)) : null;
        List<String> names = new ArrayList<>();
        for (String name : seats(state)) {
            if (seatSums(state, name, date) != null && (tagId == -1 || tag != null && seatTags(state, name, date).contains(tag))) {
                names.add(name);
            }
        }
        return names;
    }

    /** What a seat bought and sold (10k yuan) in one entry, or null when it is not on it. */
    static double[] seatSums(JsonObject entry, String name) {
        double[] sums = null;
        for (String side : new String[]{"buy_list", "sell_list"}) {
            for (JsonElement e : entry.getAsJsonArray(side)) {
                JsonObject seat = e.getAsJsonObject();
                if (seat.get("name").getAsString().equals(name)) {
                    sums = sums == null ? new double[2] : sums;
                    sums[0] += seat.get("buy").getAsDouble();
                    sums[1] += seat.get("sell").getAsDouble();
                }
            }
        }
        return sums;
    }

    /** What a seat bought and sold (10k yuan) on all the stocks of a day, or null when it is on none. */
    static double[] seatSums(State state, String name, String date) {
        double[] sums = null;
        for (Map.Entry<String, JsonElement> e : boardEntries(state).entrySet()) {
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                double[] one = d.getAsJsonObject().get("date").getAsString().equals(date) ? seatSums(d.getAsJsonObject(), name) : null;
                if (one != null) {
                    sums = sums == null ? new double[2] : sums;
                    sums[0] += one[0];
                    sums[1] += one[1];
                }
            }
        }
        return sums;
    }

    /** The tags a seat carries on a day. */
    static JsonArray seatTags(State state, String name, String date) {
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, JsonElement> e : boardEntries(state).entrySet()) {
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                if (!d.getAsJsonObject().get("date").getAsString().equals(date)) {
                    continue;
                }
                for (String side : new String[]{"buy_list", "sell_list"}) {
                    for (JsonElement seat : d.getAsJsonObject().getAsJsonArray(side)) {
                        if (seat.getAsJsonObject().get("name").getAsString().equals(name)) {
                            for (JsonElement tag : seat.getAsJsonObject().getAsJsonArray("label")) {
                                if (!tags.contains(tag)) {
                                    tags.add(tag);
                                }
                            }
                        }
                    }
                }
            }
        }
        return tags;
    }

    /** A seat's id and name. */
    static JsonObject seatRow(State state, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", seats(state).indexOf(name) + 1);
        row.addProperty("name", name);
        return row;
    }

    /**
     * A seat's buys so far (the entries where it bought more than it sold and the stock traded on later): the mean
     * rise of the stock's close up to three trading days later, and the share of them that rose ("--" without any).
     */
    static String[] follow(State state, String name) {
        double sum = 0;
        int n = 0, won = 0;
        for (Map.Entry<String, JsonElement> e : boardEntries(state).entrySet()) {
            JsonArray days = state.stock(e.getKey()).getAsJsonArray("daily");
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                double[] sums = seatSums(d.getAsJsonObject(), name);
                int at = dayIndex(days, d.getAsJsonObject().get("date").getAsString());
                if (sums != null && sums[0] > sums[1] && at >= 0 && at < days.size() - 1) {
                    double rise = days.get(Math.min(days.size() - 1, at + 3)).getAsJsonArray().get(4).getAsDouble()
                            / days.get(at).getAsJsonArray().get(4).getAsDouble() - 1;
                    sum += rise;
                    n++;
                    won += rise > 0 ? 1 : 0;
                }
            }
        }
        return n == 0 ? new String[]{"--", "--"}
                : new String[]{QuantHandlers.pct(sum / n), String.format(Locale.ROOT, "%.2f%%", won * 100.0 / n)};
    }

    /** The buys and sells (10k yuan) of all the seats of an entry. */
    static double[] entrySums(JsonObject entry) {
        double[] sums = new double[2];
        for (String side : new String[]{"buy_list", "sell_list"}) {
            for (JsonElement e : entry.getAsJsonArray(side)) {
                sums[0] += e.getAsJsonObject().get("buy").getAsDouble();
                sums[1] += e.getAsJsonObject().get("sell").getAsDouble();
            }
        }
        return sums;
    }

    /** An entry's seats as the billboard screens list them: id, name, bought, sold, success rate, tags. */
    static JsonArray seatList(State state, JsonArray seats) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seats) {
            JsonObject seat = e.getAsJsonObject();
            JsonObject row = seatRow(state, seat.get("name").getAsString());
            row.addProperty("buyAmount", QuantHandlers.money(seat.get("buy").getAsDouble() * 1e4));
            row.addProperty("sellAmount", QuantHandlers.money(seat.get("sell").getAsDouble() * 1e4));
            row.addProperty("successRate", follow(state, seat.get("name").getAsString())[1]);
            row.add("tagName", seat.get("label"));
            list.add(row);
        }
        return list;
    }

    /** A stock's billboard record of a day (StockChartsDetail), or null when it was not listed that day. */
    static JsonElement boardRecord(State state, JsonObject s, String date) {
        String inner = s.get("innercode").getAsString();
        JsonArray entries = boardEntries(state).getAsJsonArray(inner);
        JsonObject entry = null;
        for (JsonElement e : entries == null ? new JsonArray() : entries) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date)) {
                entry = e.getAsJsonObject();
            }
        }
        if (entry == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        JsonArray days = s.getAsJsonArray("daily");
        double close = days.get(dayIndex(days, date)).getAsJsonArray().get(4).getAsDouble();
        String plate = "";
        for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonArray("blocks")) {
            JsonObject block = e.getAsJsonObject();
            if ("1".equals(block.get("platetype").getAsString()) && block.getAsJsonArray("stocks").contains(s.get("innercode"))) {
                plate = block.get("platename").getAsString();
            }
        }
        JsonObject shares = state.seed.getAsJsonObject("detail").getAsJsonObject("shares").getAsJsonObject(inner);
        double[] sums = entrySums(entry);
        JsonObject o = new JsonObject();
        o.addProperty("onListInfo", String.format(Locale.ROOT, "%s上榜，近期共上榜%d次", date, entries.size()));
        o.addProperty("innerCode", inner);
        o.add("market", s.get("market"));
        o.addProperty("price", String.format(Locale.ROOT, "%.2f", close));
        o.addProperty("riseAndFall", QuantHandlers.pct(dayRate(s, date)));
        o.addProperty("plate", plate);
        o.addProperty("marketValue", shares == null ? "--" : QuantHandlers.money(close * shares.get("total").getAsDouble()));
        o.addProperty("marketShareCapital", shares == null ? "--"
                : String.format(Locale.ROOT, "%.2f亿股", shares.get("float").getAsDouble() / 1e8));
        o.add("reason", entry.get("sbly_data"));
        o.addProperty("aggregateBuy", QuantHandlers.money(sums[0] * 1e4));
        o.addProperty("sellTogether", QuantHandlers.money(sums[1] * 1e4));
        o.addProperty("buyAmount", (sums[0] >= sums[1] ? "+" : "") + QuantHandlers.money((sums[0] - sums[1]) * 1e4));
        o.add("buySellAreaSort", seatList(state, entry.getAsJsonArray("buy_list")));
        o.add("sellSellAreaSort", seatList(state, entry.getAsJsonArray("sell_list")));
        return o;
    }

    /** The place of a date among the daily rows, or -1. */
    static int dayIndex(JsonArray days, String date) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getAsJsonArray().get(0).getAsString().equals(date)) {
                return i;
            }
        }
        return -1;
    }

    /** A stock's change on a day: its close over the close before (today's over the previous close). */
    static double dayRate(JsonObject s, String date) {
        JsonArray days = s.getAsJsonArray("daily");
        int at = dayIndex(days, date);
        double pre = at > 0 ? days.get(at - 1).getAsJsonArray().get(4).getAsDouble() : s.get("preclose").getAsDouble();
        return days.get(Math.max(0, at)).getAsJsonArray().get(4).getAsDouble() / pre - 1;
    }

    /** A value to sort by: a rate or an amount, "--" the lowest. */
    static double sortable(JsonObject row, String field) {
        String text = row.get(field).getAsString();
        return text.startsWith("--") ? Double.NEGATIVE_INFINITY : QuantHandlers.number(text);
    }

    /** The rows of the page asked (pageIndex from 1, pageSize). */
    static JsonArray page(List<JsonObject> rows, Map<String, String> p, int size) {
        int pageSize = intParam(p, "pageSize", size);
        int from = (Math.max(1, intParam(p, "pageIndex", 1)) - 1) * pageSize;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
            list.add(rows.get(i));
        }
        return list;
    }

    /** The billboard of a day of the seed, the latest when the date is empty; a day without one has no stocks. */
    static JsonObject billboardDay(State state, String date) {
        JsonObject latest = null;
        for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonArray("billboard")) {
            JsonObject day = e.getAsJsonObject();
            if (day.get("date").getAsString().equals(date)) {
                return day;
            }
            if (latest == null || day.get("date").getAsString().compareTo(latest.get("date").getAsString()) > 0) {
                latest = day;
            }
        }
        if (date == null || date.isEmpty()) {
            return latest;
        }
        JsonObject none = new JsonObject();
        none.addProperty("date", date);
        none.add("stocks", new JsonArray());
        return none;
    }

    static double number(JsonObject row, String field) {
        return Double.parseDouble(row.get(field).getAsString().replaceAll("[^0-9.\\-]", ""));
    }

    static JsonObject billboardRow(State state, JsonObject row) {
        JsonObject s = state.stock(row.get("innercode").getAsString());
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("stockCode", s.get("stockcode"));
        o.add("stockName", s.get("stockname"));
        o.addProperty("riseAndFall", String.format(Locale.ROOT, "%+.2f%%", rate(s)));
        o.add("buyAmount", row.get("buyAmount"));
        o.add("netAmount", row.get("netAmount"));
        o.add("ltpRate", row.get("ltpRate"));
        o.add("tagName", row.get("tags"));
        o.add("isThirdDays", row.get("thirdDays"));
        return o;
    }

    /**
     * 737 for the market sub-tabs (block 7 STAR market, 8 HK, 9 US, 10 futures, 11 funds, 12 NEEQ, 13 global): the kept
     * stocks of that market and the seed's list for it, sorted and paged as the A-share ranking; other blocks go on to it.
     */
    static JsonElement marketList(State state, StubServer.Handler aShares, Map<String, String> p) {
        String block = String.valueOf(param(p, "block"));
        JsonObject lists = state.seed.getAsJsonObject("market").getAsJsonObject("lists");
        if (!lists.has(block)) {
            // the A-share table (StockRankingAStockActivity) also reads the count of all rows and each row's columns:
            // price, change rate, change, volume, turnover, amplitude, five-minute change
            JsonObject o = aShares.handle(p).getAsJsonObject();
            Map<String, String> all = new HashMap<>(p);
            all.put("start", "0");
            all.remove("end");
            o.addProperty("count", aShares.handle(all).getAsJsonObject().getAsJsonArray("list").size());
            for (JsonElement e : o.getAsJsonArray("list")) {
                JsonObject row = e.getAsJsonObject();
                JsonArray columns = new JsonArray();
                for (String field : new String[]{"nowprice", "updownrate", "updown", "tradingvolume", "turnoverrate", "amplitude", "fiveraiserate"}) {
                    columns.add(row.has(field) ? row.get(field).getAsString() : "--");
                }
                row.add("innerList", columns);
                row.addProperty("stocktype", 0);
            }
            return o;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : state.stocks.values()) {
            String market = s.get("market").getAsString();
            String code = s.get("stockcode").getAsString();
            if (!s.has("index") && ("7".equals(block) && code.startsWith("688")
                    || "8".equals(block) && ("5".equals(market) || "6".equals(market))
                    || "9".equals(block) && ("7".equals(market) || "8".equals(market)))) {
                rows.add(s);
            }
        }
        for (JsonElement e : lists.getAsJsonArray(block)) {
            rows.add(e.getAsJsonObject());
        }
        String sort = String.valueOf(param(p, "sort"));
        boolean ascending = "0".equals(param(p, "type"));
        rows.sort((a, b) -> Double.compare(rankValue(a, sort), rankValue(b, sort)) * (ascending ? 1 : -1));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, intParam(p, "start", 0)); i < Math.min(rows.size(), intParam(p, "end", rows.size())); i++) {
            list.add(stockData(rows.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The intraday flags: each minute an A share moved 0.5% of its previous close or more, refreshed every 30 s. */
    static JsonObject dingpan(State state) {
        JsonArray flags = new JsonArray();
        for (JsonObject s : state.stocks.values()) {
            if (s.has("index") || !aShare(s)) {
                continue;
            }
            JsonArray minutes = s.getAsJsonArray("minute");
            double pre = s.get("preclose").getAsDouble();
            for (int i = 1; i < minutes.size(); i++) {
                JsonArray now = minutes.get(i).getAsJsonArray();
                double move = (now.get(1).getAsDouble() - minutes.get(i - 1).getAsJsonArray().get(1).getAsDouble()) / pre * 100;
                if (Math.abs(move) >= 0.5) {
                    String name = s.get("stockname").getAsString();
                    JsonObject flag = new JsonObject();
                    flag.add("time", now.get(0));
                    flag.addProperty("title", name + (move > 0 ? " 快速拉升" : " 快速下跌"));
                    flag.addProperty("content", String.format(Locale.ROOT, "%s 1分钟%s %.2f%%", name, move > 0 ? "涨" : "跌", Math.abs(move)));
                    flag.addProperty("updownrate", String.format(Locale.ROOT, "%+.2f%%", (now.get(1).getAsDouble() - pre) / pre * 100));
                    flags.add(flag);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("autorefresh", 1);
        o.addProperty("autorefreshsecond", 30);
        o.add("list", flags);
        return o;
    }

    static boolean aShare(JsonObject s) {
        String market = s.get("market").getAsString();
        return "1".equals(market) || "2".equals(market);
    }

    /** Day-trade products or cards of the seed with their stock's code, name, market, price and change rate. */
    static JsonArray dayTradeRows(State state, JsonArray seed) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject s = state.stock(row.get("innerCode").getAsString());
            row.add("stockCode", s.get("stockcode"));
            row.add("stockName", s.get("stockname"));
            row.add("stockMarket", s.get("market"));
            row.addProperty("price", String.format(Locale.ROOT, "%.2f", s.get("price").getAsDouble()));
            row.addProperty("upDownRate", String.format(Locale.ROOT, "%+.2f%%", rate(s)));
            rows.add(row);
        }
        return rows;
    }

    /** The market id of a sector kind (1 industry, 2 topic, 3 region): its detail lists its stocks (quotes.BlockFragment). */
    static String blockMarket(String kind) {
        return "1".equals(kind) ? "26" : "2".equals(kind) ? "27" : "28";
    }

    /** The seed sector of an innercode, or null. */
    static JsonObject block(State state, String innerCode) {
        for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonArray("blocks")) {
            if (e.getAsJsonObject().get("innercode").getAsString().equals(innerCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static List<JsonObject> members(State state, JsonObject block) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement c : block.getAsJsonArray("stocks")) {
            JsonObject s = state.stock(c.getAsString());
            if (s != null) {
                rows.add(s);
            }
        }
        return rows;
    }

    /** A sector as a stock: each price the mean of its stocks' prices over their previous closes, times 1000; volumes summed. */
    static JsonObject plate(State state, JsonObject block) {
        List<JsonObject> rows = members(state, block);
        JsonObject o = new JsonObject();
        o.add("innercode", block.get("innercode"));
        o.add("stockcode", block.get("platecode"));
        o.add("stockname", block.get("platename"));
        o.addProperty("market", blockMarket(block.get("platetype").getAsString()));
        o.addProperty("preclose", 1000.0);
        o.addProperty("price", 1000 + blockRate(state, block) * 10);
        long volume = 0, amount = 0;
        for (JsonObject s : rows) {
            volume += s.get("volume").getAsLong();
            amount += s.get("amount").getAsLong();
        }
        o.addProperty("volume", volume);
        o.addProperty("amount", amount);
        for (String series : new String[]{"daily", "minute"}) {
            int n = Integer.MAX_VALUE;
            for (JsonObject s : rows) {
                n = Math.min(n, s.getAsJsonArray(series).size());
            }
            JsonArray out = new JsonArray();
            for (int i = 0; i < n && !rows.isEmpty(); i++) {
                JsonArray first = rows.get(0).getAsJsonArray(series).get(i).getAsJsonArray();
                JsonArray row = new JsonArray();
                row.add(first.get(0));
                for (int col = 1; col < first.size(); col++) {
                    boolean last = col == first.size() - 1;
                    double sum = 0;
                    for (JsonObject s : rows) {
                        double v = s.getAsJsonArray(series).get(i).getAsJsonArray().get(col).getAsDouble();
                        sum += last ? v : v / s.get("preclose").getAsDouble() * 1000 / rows.size();
                    }
                    row.add(last ? (Number) Math.round(sum) : (Number) (Math.round(sum * 100) / 100.0));
                }
                out.add(row);
            }
            o.add(series, out);
        }
        return o;
    }

    /** A sector's change rate: the mean of its stocks' change rates. */
    static double blockRate(State state, JsonObject block) {
        double sum = 0;
        int n = 0;
        for (JsonElement c : block.getAsJsonArray("stocks")) {
            JsonObject s = state.stock(c.getAsString());
            if (s != null) {
                sum += rate(s);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** The sectors of a kind, sorted by change rate, rows start..end, each with its leading stock: {industries: [...]}. */
    static JsonObject blocks(State state, String kind, int start, int end, boolean descending) {
        List<JsonObject> kinds = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonArray("blocks")) {
            if (kind.equals(e.getAsJsonObject().get("platetype").getAsString())) {
                kinds.add(e.getAsJsonObject());
            }
        }
        kinds.sort((a, b) -> Double.compare(blockRate(state, a), blockRate(state, b)) * (descending ? -1 : 1));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(end, kinds.size()); i++) {
            JsonObject block = kinds.get(i);
            JsonObject top = null;
            for (JsonElement c : block.getAsJsonArray("stocks")) {
                JsonObject s = state.stock(c.getAsString());
                if (s != null && (top == null || rate(s) > rate(top))) {
                    top = s;
                }
            }
            JsonObject row = new JsonObject();
            row.add("innercode", block.get("innercode"));
            row.addProperty("market", blockMarket(kind));
            row.add("platecode", block.get("platecode"));
            row.add("platename", block.get("platename"));
            row.add("pname", block.get("platename"));
            row.add("platetype", block.get("platetype"));
            row.add("pid", block.get("platecode"));
            row.addProperty("updownrate", String.format(Locale.ROOT, "%+.2f%%", blockRate(state, block)));
            row.addProperty("topstock", top == null ? "" : top.get("stockname").getAsString());
            row.addProperty("topstockupdownrate", top == null ? "" : String.format(Locale.ROOT, "%+.2f%%", rate(top)));
            list.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("industries", list);
        return o;
    }
}
