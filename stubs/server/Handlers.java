// Stand-in for the app's backend (see StubServer): the request ids it answers, each computed from the kept state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Handlers {

    private Handlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 448: send a login code to a mobile
        server.on(448, p -> {
            String mobile = required(p, "mobile");
            state.newCode(mobile);
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.addProperty("boundUser", state.users.containsKey(mobile) ? 1 : 0);
            o.addProperty("message", "验证码已发送");
            return o;
        });
        // 449: log in with the code sent by 448 (a new mobile becomes a new user)
        server.on(449, p -> {
            String mobile = required(p, "mobile");
            String code = param(p, "code");   // none (a quant sign-up page's login) is a wrong code
            JsonObject o = new JsonObject();
            if (code == null || !code.equals(state.smsCodes.get(mobile))) {
                o.addProperty("result", "0");
                o.addProperty("message", "验证码错误");
                return o;
            }
            state.smsCodes.remove(mobile);
            boolean first = !state.users.containsKey(mobile);
            if (first) {
                JsonObject user = new JsonObject();
                user.addProperty("userid", String.valueOf(10001 + state.users.size()));
                user.addProperty("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                user.addProperty("mobile", mobile);
                state.users.put(mobile, user);
            }
            JsonObject user = state.users.get(mobile);
            o.addProperty("result", "1");
            o.addProperty("message", "登录成功");
            o.addProperty("userToken", state.newToken(mobile));
            o.addProperty("userId", user.get("userid").getAsString());
            o.addProperty("userName", user.get("username").getAsString());
            o.addProperty("mobile", mobile);
            o.addProperty("firstLoginState", first ? "1" : "0");
            return o;
        });
        // 32: the watch list of the logged-in user, or of the app user named by userid (a profile's 自选)
        server.on(32, p -> myStock(state, param(p, "userid") == null ? login(state, p) : mobileOfUser(state, param(p, "userid"))));
        // 30: edit the watch list (op "1" removes, otherwise adds; code: innercodes or stock codes, comma separated)
        server.on(30, p -> {
            editWatchList(state, login(state, p), p);
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("message", "1".equals(param(p, "op")) ? "已删除" : "已添加");
            return o;
        });
        // 31: remove from the watch list, answers the list
        server.on(31, p -> {
            String mobile = login(state, p);
            p.put("op", "1");
            editWatchList(state, mobile, p);
            JsonObject o = myStock(state, mobile);
            o.addProperty("success", true);
            return o;
        });
        // 214: search by code, name or initial letters, in the markets given (comma separated) if any
        server.on(214, p -> {
            String q = required(p, "q").trim().toUpperCase(Locale.ROOT);
            String markets = param(p, "market");
            JsonArray list = new JsonArray();
            for (JsonObject s : state.stocks.values()) {
                if (markets != null && !Arrays.asList(markets.split(",")).contains(s.get("market").getAsString())) {
                    continue;
                }
                if (!q.isEmpty() && (s.get("stockcode").getAsString().startsWith(q)
                        || s.get("stockname").getAsString().contains(q)
                        || s.get("letters").getAsString().startsWith(q))) {
                    list.add(stockData(s));
                }
            }
            JsonObject o = new JsonObject();
            o.add("data", list);
            o.add("list", list);
            o.addProperty("q", required(p, "q"));
            return o;
        });
        // 737: ranking of a block (6: ChiNext, otherwise all A shares) by a field (15 change rate, 14 change, 25 turnover,
        // 17 amplitude, 26 five-minute change, 5 volume; others by change rate), type "0" ascending, otherwise descending; rows start..end
        server.on(737, p -> {
            boolean chiNext = "6".equals(param(p, "block"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : state.stocks.values()) {
                String code = s.get("stockcode").getAsString();
                boolean aShare = "1".equals(s.get("market").getAsString()) || "2".equals(s.get("market").getAsString());
                if (!s.has("index") && aShare && (!chiNext || code.startsWith("300") || code.startsWith("301"))) {
                    rows.add(s);
                }
            }
            String sort = String.valueOf(param(p, "sort"));
            boolean ascending = "0".equals(param(p, "type"));
            java.util.function.ToDoubleFunction<JsonObject> key = "25".equals(sort) ? s -> turnover(state, s) : s -> rankValue(s, sort);
            rows.sort((a, b) -> Double.compare(key.applyAsDouble(a), key.applyAsDouble(b)) * (ascending ? 1 : -1));
            int start = Math.max(0, intParam(p, "start", 0));
            int end = Math.min(rows.size(), intParam(p, "end", rows.size()));
            JsonArray list = new JsonArray();
            for (int i = start; i < end; i++) {
                JsonObject row = stockData(rows.get(i));
                row.addProperty("amplitude", String.format(Locale.ROOT, "%.2f%%", rankValue(rows.get(i), "17")));
                row.addProperty("fiveraiserate", String.format(Locale.ROOT, "%.2f%%", rankValue(rows.get(i), "26")));
                double turnover = turnover(state, rows.get(i));
                row.addProperty("turnoverrate", Double.isNaN(turnover) ? "--" : String.format(Locale.ROOT, "%.2f%%", turnover));
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        // 370: state of a payment order (368): unpaid until a test's own call (MineHandlers.payOrders) pays it
        server.on(370, p -> {
            JsonObject order = state.orders.get(param(p, "billno"));
            boolean paid = order != null && order.has("paid");
            JsonObject o = new JsonObject();
            o.addProperty("paystatus", order == null ? "2" : paid ? "1" : "0");
            o.addProperty("title", order == null ? "订单不存在" : paid ? "支付成功" : "未支付");
            o.addProperty("content", "订单 " + param(p, "billno") + (order == null ? " 不存在" : paid ? " 已支付" : " 未支付"));
            o.addProperty("telphone", "");
            return o;
        });
        // 136: the splash ads (seed "splash"; an empty list while state.splashAds is off)
        server.on(136, p -> {
            JsonObject o = new JsonObject();
            JsonArray ads = new JsonArray();
            for (JsonElement e : state.splashAds ? state.seed.getAsJsonArray("splash") : new JsonArray()) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("launchimage", local(server, ad.get("launchimage").getAsString()));
                ad.addProperty("url", local(server, ad.get("url").getAsString()));
                ads.add(ad);
            }
            o.add("data", ads);
            return o;
        });
        // 803: a splash ad click or skip (bannerid -1) is reported
        server.on(803, p -> {
            required(p, "bannerid");
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            return o;
        });
        // 819: the privacy agreement of the given type (seed "agreement": version, title, url)
        server.on(819, p -> {
            JsonObject o = new JsonObject();
            JsonObject agreement = state.seed.getAsJsonObject("agreement").deepCopy();
            agreement.addProperty("url", local(server, agreement.get("url").getAsString()));
            o.add("agreement", agreement);
            return o;
        });
        // 801: the update check: the seed "release" when it is newer than the version the app sends, else that version
        server.on(801, p -> {
            String version = required(p, "version");
            JsonObject release = state.seed.getAsJsonObject("release").deepCopy();
            if (!newer(release.get("version").getAsString(), version)) {
                JsonObject o = new JsonObject();
                o.addProperty("version", version);
                o.addProperty("upgradestatus", 1);
                return o;
            }
            release.addProperty("dataStr", local(server, release.get("dataStr").getAsString()));
            return release;
        });
        // 97: the feedback page (Settings -> 意见反馈), for a logged-in user, as a link to open
        server.on(97, p -> {
            login(state, p);
            JsonObject o = new JsonObject();
            o.addProperty("linkifyType", 1);
            o.addProperty("url", local(server, "/page/feedback"));
            return o;
        });
        // 327: subscribe to a genius (the web page's json names his userid): the logged-in user follows him (46)
        // unless he does already (68); the answer's result goes back to the page
        server.on(327, p -> {
            login(state, p);
            String genius = JsonParser.parseString(required(p, "json")).getAsJsonObject().get("userid").getAsString();
            p.put("relationID", genius);
            boolean already = "1".equals(server.handler(68).handle(p).getAsJsonObject().get("relation").getAsString());
            if (!already) {
                p.put("op", "add");
                server.handler(46).handle(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", already ? "0" : "1");
            o.addProperty("title", already ? "已订阅" : "订阅成功");
            o.addProperty("content", already ? "您已订阅过该牛人" : "已订阅，牛人的动态会第一时间通知您");
            o.addProperty("url", local(server, "/page/user.html?userid=" + genius));
            JsonObject result = new JsonObject();
            result.addProperty("userid", genius);
            result.addProperty("subscribed", 1);
            o.addProperty("result", result.toString());
            return o;
        });
    }

    /** Whether version a is newer than b, compared number by number ("5.10.0" after "5.9.1"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /** A seed path ("/img/..") as an address on this server. */
    static String local(StubServer server, String path) {
        return server.base() + path.substring(1);
    }

    /** Case-insensitive parameter (callers spell usertoken / userToken both ways). */
    static String param(Map<String, String> p, String key) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    static String required(Map<String, String> p, String key) {
        String value = param(p, key);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Refusal(400, "missing parameter " + key);
        }
        return value;
    }

    static int intParam(Map<String, String> p, String key, int fallback) {
        String value = param(p, key);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(400, "bad parameter " + key);
        }
    }

    static String login(State state, Map<String, String> p) {
        String mobile = state.mobileOf(param(p, "usertoken"));
        if (mobile == null) {
            throw new StubServer.Refusal(401, "not logged in");
        }
        return mobile;
    }

    static JsonObject stock(State state, Map<String, String> p) {
        String code = param(p, "innercode");
        if (code == null || code.isEmpty()) {
            code = param(p, "code");
        }
        JsonObject s = state.stock(code);
        if (s == null) {
            throw new StubServer.Refusal(404, "unknown stock " + code);
        }
        return s;
    }

    /** The value a ranking sorts by: 17 amplitude of the last day, 26 change over the last five minutes, 5 volume, 4 price, else change rate. */
    static double rankValue(JsonObject s, String sort) {
        double pre = s.get("preclose").getAsDouble();
        switch (sort) {
            case "17": {
                JsonArray days = s.getAsJsonArray("daily");
                JsonArray last = days.get(days.size() - 1).getAsJsonArray();
                return (last.get(2).getAsDouble() - last.get(3).getAsDouble()) / pre * 100;
            }
            case "26": {
                JsonArray minutes = s.getAsJsonArray("minute");
                double from = minutes.get(Math.max(0, minutes.size() - 6)).getAsJsonArray().get(1).getAsDouble();
                return (s.get("price").getAsDouble() - from) / from * 100;
            }
            case "14":
                return s.get("price").getAsDouble() - pre;
            case "5":
                return s.get("volume").getAsDouble();
            case "4":
                return s.get("price").getAsDouble();
            default:
                return rate(s);
        }
    }

    /** A stock's turnover rate in percent: its volume over its float shares (seed detail "shares"), NaN when not known. */
    static double turnover(State state, JsonObject s) {
        JsonObject shares = state.seed.getAsJsonObject("detail").getAsJsonObject("shares").getAsJsonObject(s.get("innercode").getAsString());
        return shares == null ? Double.NaN : s.get("volume").getAsDouble() / shares.get("float").getAsDouble() * 100;
    }

    static double rate(JsonObject s) {
        double pre = s.get("preclose").getAsDouble();
        return (s.get("price").getAsDouble() - pre) / pre * 100;
    }

    /** A stock in the shape of the app's StockData. */
    static JsonObject stockData(JsonObject s) {
        double price = s.get("price").getAsDouble();
        double pre = s.get("preclose").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("innercode", s.get("innercode").getAsString());
        o.addProperty("fid", s.get("innercode").getAsString());
        o.addProperty("market", s.get("market").getAsString());
        o.addProperty("stockcode", s.get("stockcode").getAsString());
        o.addProperty("stockname", s.get("stockname").getAsString());
        o.addProperty("nowprice", String.format(Locale.ROOT, "%.2f", price));
        o.addProperty("preclose", String.format(Locale.ROOT, "%.2f", pre));
        o.addProperty("updown", String.format(Locale.ROOT, "%.2f", price - pre));
        o.addProperty("updownrate", String.format(Locale.ROOT, "%.2f%%", rate(s)));
        o.addProperty("updownrateshow", String.format(Locale.ROOT, "%+.2f%%", rate(s)));
        o.addProperty("tradingvolume", s.get("volume").getAsString());
        o.addProperty("tradingamount", s.get("amount").getAsString());
        o.addProperty("suspend", "0");
        o.addProperty("delay", "0");
        return o;
    }

    /** The mobile of the app user with this user id, or null (no watch list). */
    static String mobileOfUser(State state, String userId) {
        for (Map.Entry<String, JsonObject> e : state.users.entrySet()) {
            if (userId.equals(e.getValue().get("userid").getAsString())) {
                return e.getKey();
            }
        }
        return null;
    }

        static JsonObject myStock(State state, String mobile) {
        JsonArray list = new JsonArray();
        for (String code : state.watchLists.getOrDefault(mobile, new ArrayList<>())) {
            JsonObject s = state.stock(code);
            if (s != null) {
                list.add(stockData(s));
            }
        }
        JsonArray indexes = new JsonArray();
        for (JsonObject s : state.stocks.values()) {
            if (s.has("index")) {
                JsonObject i = stockData(s);
                i.addProperty("indexname", s.get("stockname").getAsString());
                i.addProperty("nowpx", i.get("nowprice").getAsString());
                indexes.add(i);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("update", "0");
        o.addProperty("hurl", "");
        o.addProperty("hint", "");
        o.add("autorank", new JsonArray());
        o.addProperty("autonum", list.size());
        o.add("list", list);
        o.add("mindexes", indexes);
        return o;
    }

    static void editWatchList(State state, String mobile, Map<String, String> p) {
        List<String> list = state.watchLists.computeIfAbsent(mobile, k -> new ArrayList<>());
        boolean remove = "1".equals(param(p, "op"));
        for (String code : required(p, "code").split(",")) {
            JsonObject s = state.stock(code.trim());
            if (s == null) {
                throw new StubServer.Refusal(404, "unknown stock " + code);
            }
            String inner = s.get("innercode").getAsString();
            list.remove(inner);
            if (!remove) {
                list.add(0, inner);
            }
        }
    }

    /** Bars of the seed series, every `size` rows merged into one (open, high, low, close, volume). */
    static JsonObject bars(JsonObject s, String series, int size) {
        JsonArray rows = s.getAsJsonArray(series);
        JsonArray bars = new JsonArray();
        for (int from = 0; from < rows.size(); from += size) {
            JsonArray first = rows.get(from).getAsJsonArray();
            int to = Math.min(rows.size(), from + size);
            // daily rows: date, open, high, low, close, volume; minute rows: time, price, volume
            boolean daily = series.equals("daily");
            int hi = daily ? 2 : 1, li = daily ? 3 : 1, ci = daily ? 4 : 1, vi = daily ? 5 : 2;
            double open = first.get(1).getAsDouble();
            double high = Double.NEGATIVE_INFINITY, low = Double.POSITIVE_INFINITY, close = 0;
            long volume = 0;
            for (int i = from; i < to; i++) {
                JsonArray r = rows.get(i).getAsJsonArray();
                high = Math.max(high, r.get(hi).getAsDouble());
                low = Math.min(low, r.get(li).getAsDouble());
                close = r.get(ci).getAsDouble();
                volume += r.get(vi).getAsLong();
            }
            JsonObject bar = new JsonObject();
            bar.add("time", first.get(0));
            bar.addProperty("open", open);
            bar.addProperty("high", high);
            bar.addProperty("low", low);
            bar.addProperty("close", close);
            bar.addProperty("volume", volume);
            bars.add(bar);
        }
        JsonObject o = new JsonObject();
        o.addProperty("innercode", s.get("innercode").getAsString());
        o.addProperty("stockcode", s.get("stockcode").getAsString());
        o.add("bars", bars);
        return o;
    }
}
