// Stand-in for the app's backend (see StubServer): the request ids of the strategy tab (square, followed strategies,
// strategy detail with its curve, positions and trades, subscribing, the risk check, push settings), computed from
// the seed's "strategies" and what each user subscribed, accepted and set. Strategy answers are BaseStrategyBean
// {data, error_no, totalCount, error_info}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Handlers.login;
import static server.Handlers.param;
import static server.Handlers.required;

final class StrategyHandlers {

    private static final double CAPITAL = 1000000;

    private StrategyHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        Map<String, Set<String>> subscribed = new HashMap<>();        // mobile -> strategy ids
        Map<String, Set<String>> riskAccepted = new HashMap<>();      // mobile -> strategy ids taken despite the risk
        Map<String, Map<String, Integer>> pushOff = new HashMap<>();   // mobile -> strategy id -> status (0 on, 1 off)
        // 906: the square: banners, menu and course link of the seed (addresses on this server), AI and quant strategies
        server.on(906, p -> {
            JsonObject square = state.seed.getAsJsonObject("strategySquare").deepCopy();
            square.addProperty("aiCourseUrl", Handlers.local(server, square.get("aiCourseUrl").getAsString()));
            for (JsonElement m : square.getAsJsonArray("menu")) {
                m.getAsJsonObject().addProperty("icon", Handlers.local(server, m.getAsJsonObject().get("icon").getAsString()));
            }
            JsonArray ai = new JsonArray();
            JsonArray quant = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                ("quant".equals(s.get("kind").getAsString()) ? quant : ai).add(card(s));
            }
            square.add("aiStrategy", ai);
            square.add("quantifyStrategy", quant);
            return strategyAnswer(square, 1);
        });
        // 907: the strategies the logged-in user subscribed to
        server.on(907, p -> {
            Set<String> mine = subscribed.getOrDefault(login(state, p), new HashSet<>());
            JsonArray list = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                if (mine.contains(e.getAsJsonObject().get("id").getAsString())) {
                    list.add(card(e.getAsJsonObject()));
                }
            }
            return strategyAnswer(list, list.size());
        });
        // 912: one strategy's page; positions for subscribers and trial users only, trades masked for the others;
        // the account verification the user still needs, whether it is trade time now, the positions page when
        // there are positions
        server.on(912, p -> {
            JsonObject s = strategy(state, required(p, "strategyId"));
            String mobile = state.mobileOf(param(p, "usertoken"));
            boolean sub = mobile != null && subscribed.getOrDefault(mobile, new HashSet<>()).contains(id(s));
            boolean trial = mobile != null && trials(state, mobile).contains(id(s));
            boolean buy = sub || trial;
            JsonObject detail = new JsonObject();
            detail.add("strategyId", s.get("id"));
            detail.add("strategyName", s.get("name"));
            detail.add("description", s.get("description"));
            detail.addProperty("payUrl", Handlers.local(server, "/page/strategy-pay?courseid=" + s.get("payCourseId").getAsString()));
            detail.add("courseId", s.get("courseId"));
            detail.add("payCourseId", s.get("payCourseId"));
            detail.addProperty("subscribed", sub ? 1 : 0);
            detail.addProperty("connectedFirmOffer", 0);
            detail.add("tags", s.get("tags"));
            JsonObject page = new JsonObject();
            page.add("strategyDetail", detail);
            page.add("backTest", s.get("backTest"));
            JsonArray curve = s.getAsJsonArray("curve");
            LocalDate last = LocalDate.parse(curve.get(curve.size() - 1).getAsJsonArray().get(0).getAsString());
            page.add("yieldCurveAMonth", curve(curve, last.minusMonths(1)));
            page.add("yieldCurve3Month", curve(curve, last.minusMonths(3)));
            page.add("yieldCurve6Month", curve(curve, last.minusMonths(6)));
            page.add("yieldCurve12Month", curve(curve, last.minusMonths(12)));
            page.add("yieldCurveAllMonth", curve(curve, LocalDate.MIN));
            JsonArray holds = new JsonArray();
            double ratio = 0;
            if (buy) {
                for (JsonElement e : s.getAsJsonArray("positions")) {
                    JsonObject hold = position(state, e.getAsJsonObject());
                    ratio += hold.get("positionValue").getAsDouble();
                    holds.add(hold);
                }
            }
            page.add("holdPositions", holds);
            JsonArray trades = new JsonArray();
            JsonArray today = new JsonArray();
            String lastDay = last.toString();
            JsonObject kh = verification(server, state, mobile, s);
            for (JsonElement e : s.getAsJsonArray("trades")) {
                JsonObject trade = trade(state, e.getAsJsonObject(), buy, kh);
                trades.add(trade);
                if (trade.get("time").getAsString().startsWith(lastDay)) {
                    today.add(trade);
                }
            }
            page.add("warehouseAdjustment", trades);
            page.add("todayWarehouseAdjustment", today);
            kh.entrySet().forEach(e -> page.add(e.getKey(), e.getValue()));
            page.addProperty("initialCapital", String.format(Locale.ROOT, "%.0f万", CAPITAL / 10000));
            page.addProperty("totalPositionRatio", String.format(Locale.ROOT, "%.2f%%", ratio * 100));
            page.addProperty("holdPositionsPage", holds.size() > 0);
            page.addProperty("transferPage", trades.size() > 0);
            page.addProperty("todayTransferPage", today.size() > 0);
            page.addProperty("isLogin", mobile != null);
            page.addProperty("isTryUser", trial && !sub ? 1 : 0);
            page.addProperty("isTestFlag", 0);
            page.addProperty("isTradeTime", tradeTime() ? 1 : 0);
            page.addProperty("tradeTimeTips", tradeTime() ? "" : "目前已收盘，无法下单。\n请在交易时间下单");
            page.addProperty("serviceTel", "400-000-0000");
            page.addProperty("riskTel", "400-000-0001");
            page.addProperty("bottomRiskTip", "策略过往业绩不代表未来表现，投资有风险。");
            page.addProperty("isBuy", buy);
            return strategyAnswer(page, 1);
        });
        // 703 (action quantbuy): the service phones and the state of the user's access to a strategy (courseid)
        server.on(703, p -> {
            if (!"quantbuy".equals(required(p, "action"))) {
                throw new StubServer.Refusal(400, "unknown action " + param(p, "action"));
            }
            String mobile = login(state, p);
            String course = required(p, "courseid");
            String message = "";
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                if (course.equals(s.get("courseId").getAsString())) {
                    message = subscribed.getOrDefault(mobile, new HashSet<>()).contains(id(s)) ? "已订阅"
                            : trials(state, mobile).contains(id(s)) ? "试用中" : "未订阅";
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("action", "quantbuy");
            o.addProperty("serviceTel", "400-000-0000");
            o.addProperty("superviseTel", "400-000-0001");
            o.addProperty("message", message);
            o.addProperty("riskText", "");
            return o;
        });
        // 913: subscribe (state 1) to a strategy or end the subscription (state 0)
        server.on(913, p -> {
            String mobile = login(state, p);
            String id = id(strategy(state, required(p, "strategyId")));
            Set<String> mine = subscribed.computeIfAbsent(mobile, k -> new LinkedHashSet<>());
            boolean changed = "1".equals(required(p, "state")) ? mine.add(id) : mine.remove(id);
            return strategyAnswer(new JsonPrimitive(changed || mine.contains(id)), 1);
        });
        // 925 positions, 926 all trades, 957 the last day's trades of a strategy, paged (page, pageSize);
        // positions for subscribers and trial users only, trades masked for the others
        for (int rid : new int[]{925, 926, 957}) {
            server.on(rid, p -> {
                JsonObject s = strategy(state, required(p, "strategyId"));
                String mobile = state.mobileOf(param(p, "usertoken"));
                boolean buy = mobile != null && (subscribed.getOrDefault(mobile, new HashSet<>()).contains(id(s))
                        || trials(state, mobile).contains(id(s)));
                JsonArray curve = s.getAsJsonArray("curve");
                String lastDay = curve.get(curve.size() - 1).getAsJsonArray().get(0).getAsString();
                JsonArray all = new JsonArray();
                for (JsonElement e : s.getAsJsonArray(rid == 925 ? "positions" : "trades")) {
                    if (rid == 925) {
                        if (buy) {
                            all.add(position(state, e.getAsJsonObject()));
                        }
                    } else if (rid == 926 || e.getAsJsonObject().get("time").getAsString().startsWith(lastDay)) {
                        all.add(trade(state, e.getAsJsonObject(), buy, verification(server, state, mobile, s)));
                    }
                }
                int page = Math.max(1, Handlers.intParam(p, "page", 1));
                int size = Math.max(1, Handlers.intParam(p, "pageSize", 20));
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    rows.add(all.get(i));
                }
                return strategyAnswer(rows, all.size());
            });
        }
        // 960: the risk check of a strategy against the user's risk test (loadquantrisk), or the user taking the
        // strategy despite a mismatch (setquantrisk)
        server.on(960, p -> {
            String mobile = login(state, p);
            JsonObject s = strategy(state, required(p, "courseid"));
            String action = required(p, "action");
            JsonObject o = new JsonObject();
            o.addProperty("action", action);
            if ("setquantrisk".equals(action)) {
                riskAccepted.computeIfAbsent(mobile, k -> new HashSet<>()).add(id(s));
                o.addProperty("success", true);
                return o;
            }
            if (!"loadquantrisk".equals(action)) {
                throw new StubServer.Refusal(400, "unknown action " + action);
            }
            JsonObject user = state.users.get(mobile);
            int userRisk = user.has("riskType") ? user.get("riskType").getAsInt() : 0;
            int strategyRisk = s.get("risk").getAsInt();
            String valid = user.has("riskValidDate") ? user.get("riskValidDate").getAsString() : "";
            int alert;
            if (userRisk == 0) {
                alert = 1;                                                       // never tested
            } else if (valid.isEmpty() || LocalDate.parse(valid).isBefore(LocalDate.now())) {
                alert = 2;                                                       // test expired
            } else if (userRisk < strategyRisk && !riskAccepted.getOrDefault(mobile, new HashSet<>()).contains(id(s))) {
                alert = 3;                                                       // mismatch, not yet accepted
            } else {
                alert = 0;
            }
            String[] levels = {"未评估", "保守型", "稳健型", "积极型", "激进型"};
            o.addProperty("riskCheck", alert == 0 ? 0 : 1);
            o.addProperty("alertType", alert);
            o.addProperty("priskType", strategyRisk);
            o.addProperty("userRiskType", userRisk);
            o.addProperty("userRiskValidDate", valid);
            o.addProperty("riskUrl", Handlers.local(server, "/page/risk-test"));
            o.addProperty("userRiskString", levels[userRisk]);
            o.addProperty("priskTypeString", levels[strategyRisk]);
            o.addProperty("alertMessage", "您的风险等级为[" + levels[userRisk] + "]，该策略风险等级为[" + levels[strategyRisk] + "]");
            o.addProperty("readTip", "我已阅读并同意《风险揭示书》");
            JsonObject item = new JsonObject();
            item.addProperty("readText", "《风险揭示书》");
            item.addProperty("readUrl", Handlers.local(server, "/page/risk-notice"));
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject rl = new JsonObject();
            rl.add("RiskItems", items);
            o.add("rl", rl);
            return o;
        });
        // 961: the push setting of each subscribed strategy (status 0 on, 1 off)
        server.on(961, p -> {
            String mobile = login(state, p);
            Map<String, Integer> off = pushOff.getOrDefault(mobile, new HashMap<>());
            JsonArray settings = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                if (subscribed.getOrDefault(mobile, new HashSet<>()).contains(id(s)) || trials(state, mobile).contains(id(s))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("strategyid", s.get("id").getAsInt());
                    item.add("strategyname", s.get("name"));
                    item.addProperty("status", off.getOrDefault(id(s), 0));
                    settings.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("userid", state.users.get(mobile).get("userid"));
            data.addProperty("settingtip", "开启后策略调仓时将推送提醒");
            data.addProperty("warningtip", "开启全部策略的调仓推送？");
            data.add("settings", settings);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // 962: save the push settings given (items: [{strategyid, status}])
        server.on(962, p -> {
            String mobile = login(state, p);
            Map<String, Integer> off = pushOff.computeIfAbsent(mobile, k -> new HashMap<>());
            for (JsonElement e : JsonParser.parseString(required(p, "items")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                off.put(id(strategy(state, item.get("strategyid").getAsString())), item.get("status").getAsInt());
            }
            return strategyAnswer(new JsonPrimitive(true), 1);
        });
    }

    private static JsonObject strategyAnswer(JsonElement data, int total) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("error_no", 0);
        o.addProperty("totalCount", total);
        o.addProperty("error_info", "");
        return o;
    }

    /** The strategies the user may try (user field strategyTrials). */
    private static Set<String> trials(State state, String mobile) {
        Set<String> ids = new HashSet<>();
        JsonObject user = state.users.get(mobile);
        if (user != null && user.has("strategyTrials")) {
            for (JsonElement e : user.getAsJsonArray("strategyTrials")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private static String id(JsonObject s) {
        return s.get("id").getAsString();
    }

    private static JsonObject strategy(State state, String id) {
        for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
            if (id(e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.Refusal(404, "unknown strategy " + id);
    }

    /** A strategy as a card of the square and the followed list (StrategyBean). */
    private static JsonObject card(JsonObject s) {
        JsonObject back = s.getAsJsonObject("backTest");
        JsonObject o = new JsonObject();
        o.addProperty("strategyId", s.get("id").getAsLong());
        o.addProperty("courseId", s.get("courseId").getAsLong());
        o.add("strategyName", s.get("name"));
        o.addProperty("strategyState", 1);
        o.add("title", s.get("name"));
        o.add("rate", back.get("totalRevenue"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : s.getAsJsonArray("tags")) {
            JsonObject tag = new JsonObject();
            tag.addProperty("color", "#FF424A");
            tag.add("text", t);
            tags.add(tag);
        }
        o.add("tags", tags);
        for (String key : new String[]{"annualizedIncome", "maximumFallback", "last3IncomeRatio", "last6IncomeRatio",
                "volatility", "sharpeRatio"}) {
            o.add(key, back.get(key));
        }
        o.add("informationRatio", back.get("beta"));
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("curve")) {
            JsonArray point = e.getAsJsonArray();
            JsonObject item = new JsonObject();
            item.add("time", point.get(0));
            item.addProperty("line1", point.get(2).getAsString());
            item.addProperty("line2", point.get(1).getAsString());
            list.add(item);
        }
        JsonObject chart = new JsonObject();
        chart.addProperty("line1Text", "策略收益");
        chart.addProperty("line2Text", "沪深300");
        chart.add("list", list);
        o.add("chart", chart);
        return o;
    }

    /** The curve points (time, benchmark %, strategy %) from the given day on. */
    private static JsonArray curve(JsonArray curve, LocalDate from) {
        JsonArray out = new JsonArray();
        for (JsonElement e : curve) {
            JsonArray point = e.getAsJsonArray();
            if (!LocalDate.parse(point.get(0).getAsString()).isBefore(from)) {
                JsonObject o = new JsonObject();
                o.add("time", point.get(0));
                o.add("hS300", point.get(1));
                o.add("strategy", point.get(2));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject stockFields(State state, String innercode) {
        JsonObject stock = state.stock(innercode);
        JsonObject o = new JsonObject();
        o.add("stockName", stock.get("stockname"));
        o.add("stockCode", stock.get("stockcode"));
        o.add("innerCode", stock.get("innercode"));
        o.add("market", stock.get("market"));
        return o;
    }

    /** A held position valued at the stock's price now. */
    private static JsonObject position(State state, JsonObject hold) {
        JsonObject o = stockFields(state, hold.get("innercode").getAsString());
        double price = state.stock(hold.get("innercode").getAsString()).get("price").getAsDouble();
        double cost = hold.get("cost").getAsDouble();
        int count = hold.get("count").getAsInt();
        double value = price * count;
        o.addProperty("nowV", String.format(Locale.ROOT, "%.2f", price));
        o.addProperty("cost", String.format(Locale.ROOT, "%.2f", cost));
        o.addProperty("holdCount", String.valueOf(count));
        o.addProperty("canSell", String.valueOf(count));
        o.addProperty("marketValue", String.format(Locale.ROOT, "%.2f", value));
        o.addProperty("profit", String.format(Locale.ROOT, "%.2f", (price - cost) * count));
        o.addProperty("profitRatio", String.format(Locale.ROOT, "%.2f%%", (price - cost) / cost * 100));
        o.addProperty("positionValue", value / CAPITAL);
        o.addProperty("positionRatio", String.format(Locale.ROOT, "%.2f%%", value / CAPITAL * 100));
        o.addProperty("isSub", 1);
        return o;
    }

    /** Weekdays 9:30-11:30 and 13:00-15:00 exchange time (as 956 answers). */
    private static boolean tradeTime() {
        java.time.ZonedDateTime t = java.time.ZonedDateTime.now(java.time.ZoneId.of("Asia/Shanghai"));
        int minute = t.getHour() * 60 + t.getMinute();
        return t.getDayOfWeek().getValue() <= 5 && (minute >= 570 && minute < 690 || minute >= 780 && minute < 900);
    }

    /**
     * The account verification a logged-in user without a Huaxin account (seed "brokerHx" accounts by mobile) still
     * needs before taking the strategy (verifyKH 1), with the dialog's words and the account-opening address.
     */
    private static JsonObject verification(StubServer server, State state, String mobile, JsonObject s) {
        boolean has = false;
        for (JsonElement e : state.seed.getAsJsonObject("brokerHx").getAsJsonArray("accounts")) {
            has |= e.getAsJsonObject().get("mobile").getAsString().equals(mobile);
        }
        boolean verify = mobile != null && !has;
        JsonObject o = new JsonObject();
        o.addProperty("verifyKH", verify ? 1 : 0);
        o.addProperty("khText", verify ? "开通华鑫证券账户后即可订阅该策略" : "");
        o.addProperty("khBtnText", verify ? "去开户" : "已认证");
        o.addProperty("secKhUrl", Handlers.local(server, "/page/broker-open?courseid=" + s.get("payCourseId").getAsString()));
        return o;
    }

    /**
     * A trade of the strategy (option 0 buy, 1 sell); isSub 0 (masked) for a user without the subscription, with the
     * user's account verification (kh).
     */
    private static JsonObject trade(State state, JsonObject trade, boolean buy, JsonObject kh) {
        JsonObject o = stockFields(state, trade.get("innercode").getAsString());
        double price = trade.get("price").getAsDouble();
        int count = trade.get("count").getAsInt();
        String time = trade.get("time").getAsString();
        o.add("option", trade.get("option"));
        o.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
        o.addProperty("amount", String.valueOf(count));
        o.addProperty("transactionAmount", String.format(Locale.ROOT, "%.2f", price * count));
        o.addProperty("positionRatio", String.format(Locale.ROOT, "%.2f%%", price * count / CAPITAL * 100));
        o.addProperty("time", time);
        o.addProperty("shortTime", time.substring(11, 16));
        o.addProperty("isSub", buy ? 1 : 0);
        kh.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.addProperty("payUrl", "");
        return o;
    }
}
