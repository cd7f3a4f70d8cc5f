// Stand-in for the app's backend (see StubServer): the request ids of the quant data products (dragon-tiger board,
// fund flow, margin financing, north-bound money, close-order funding, open catch, limit-up pioneer), their topic
// lists, product agreements (952/953), each user's product subscriptions with expiry and the quant strategies' pick
// histories. Every table and line is
// computed from the seed stocks' daily bars and today's quote for the days, plate type, sort column and order asked:
// a day's amount is close x volume, its main net inflow amount x (2 close - high - low) / (high - low) x 0.3 (money
// flow by where the close sits in the day's range), margin net buying half of that, north-bound net buying 0.4 of it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import static server.Handlers.param;

final class QuantHandlers {

    private QuantHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject seed = state.seed.getAsJsonObject("quant");
        Map<String, Map<String, String>> subscriptions = state.subscriptions;   // mobile -> product id -> expiry date
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("subscriptions").entrySet()) {
            Map<String, String> products = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : user.getValue().getAsJsonObject().entrySet()) {
                products.put(e.getKey(), e.getValue().getAsString());
            }
            subscriptions.put(user.getKey(), products);
        }
        Map<String, Set<String>> accepted = new HashMap<>();                // mobile -> product ids whose agreement was accepted
        LocalDate today = LocalDate.parse(seed.get("today").getAsString());
        Product product = (p, pid) -> {
            String mobile = state.mobileOf(param(p, "usertoken"));
            String expiry = mobile == null ? null : subscriptions.getOrDefault(mobile, new HashMap<>()).get(pid);
            JsonObject o = new JsonObject();
            o.addProperty("subscribed", expiry != null && !LocalDate.parse(expiry).isBefore(today));
            o.addProperty("expirytime", expiry == null ? "" : expiry);
            o.addProperty("productid", pid);
            o.addProperty("url", Handlers.local(server, "/page/quant-sale?pid=" + pid));
            o.add("productmisc", seed.getAsJsonObject("productmisc"));
            return o;
        };

        // 952: the product agreement, to be shown (success) to a subscriber who has not accepted it yet
        server.on(952, p -> {
            String pid = Handlers.required(p, "courseId");
            String mobile = state.mobileOf(param(p, "usertoken"));
            JsonObject o = new JsonObject();
            o.addProperty("success", product.of(p, pid).get("subscribed").getAsBoolean()
                    && !accepted.getOrDefault(mobile, new HashSet<>()).contains(pid));
            JsonObject response = seed.getAsJsonObject("agreement").deepCopy();
            response.addProperty("courseid", pid);
            for (JsonElement a : response.getAsJsonArray("agreedata")) {
                a.getAsJsonObject().addProperty("url", Handlers.local(server, a.getAsJsonObject().get("url").getAsString()));
            }
            o.add("response", response);
            return o;
        });
        // 953: the user accepts the product agreement
        server.on(953, p -> {
            String mobile = Handlers.login(state, p);
            accepted.computeIfAbsent(mobile, k -> new HashSet<>()).add(Handlers.required(p, "courseId"));
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            return o;
        });
        // 967: the products' topic articles of a type, paged
        server.on(967, p -> {
            String type = param(p, "type");
            int page = Handlers.intParam(p, "page", 1);
            int size = Handlers.intParam(p, "size", 10);
            JsonArray all = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("topics")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                    JsonObject item = new JsonObject();
                    item.add("liveInfo", e);
                    all.add(item);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            JsonObject o = new JsonObject();
            o.add("data", list);
            o.addProperty("image", "");
            return o;
        });

        // 897: today's dragon-tiger board: the stocks moving at least boardRate, by plates of the type asked
        server.on(897, p -> {
            JsonObject data = product.of(p, "4444");
            List<JsonObject> board = new ArrayList<>();
            int sh = 0;
            for (JsonObject s : shares(state)) {
                if (Math.abs(todayRate(s)) * 100 >= seed.get("boardRate").getAsDouble()) {
                    board.add(s);
                    sh += "1".equals(s.get("market").getAsString()) ? 1 : 0;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", board.size());
            count.addProperty("time", seed.get("quotetime").getAsString());
            count.addProperty("shcount", sh);
            count.addProperty("szcount", board.size() - sh);
            data.add("stockcount", count);
            JsonArray plates = new JsonArray();
            for (JsonObject b : plates(state, param(p, "plateType"))) {
                List<JsonObject> in = new ArrayList<>();
                for (JsonObject s : stocksOf(state, b)) {
                    if (board.contains(s)) {
                        in.add(s);
                    }
                }
                if (!in.isEmpty()) {
                    plates.add(plateRow(state, b, 1, in));
                }
            }
            data.add("realtimeplates", plates);
            return answer(data);
        });

        // 928: the board's stocks with their top-5 buying and selling seats, and the plates of the type asked (subscribers)
        server.on(928, p -> {
            JsonObject data = product.of(p, "4444");
            boolean paid = data.get("subscribed").getAsBoolean();
            List<JsonObject> board = new ArrayList<>();
            for (JsonObject s : shares(state)) {
                if (paid && Math.abs(todayRate(s)) * 100 >= seed.get("boardRate").getAsDouble()) {
                    board.add(s);
                }
            }
            JsonArray stocks = new JsonArray();
            for (JsonObject s : board) {
                stocks.add(dragonStock(seed, s));
            }
            JsonArray plates = new JsonArray();
            for (JsonObject b : plates(state, param(p, "plateType"))) {
                List<JsonObject> in = new ArrayList<>(stocksOf(state, b));
                in.retainAll(board);
                if (!in.isEmpty()) {
                    plates.add(plateRow(state, b, 1, in));
                }
            }
            data.add("stocks", stocks);
            data.add("plate", plates);
            return answer(data);
        });

        // 893: close-order funding: subscribers' stocks whose volume ratio (today's volume over the days before) is at
        // least 1, highest first, with the earlier days each was picked on
        server.on(893, p -> {
            JsonObject data = product.of(p, "4446");
            JsonArray stocks = new JsonArray();
            if (data.get("subscribed").getAsBoolean()) {
                for (JsonElement e : sorted(closeStocks(state, shares(state)), "tradeqrr", true, 0)) {
                    stocks.add(e);
                }
            }
            data.add("stocks", stocks);
            data.addProperty("quotetime", date(state, 0) + " " + seed.get("quotetime").getAsString());
            JsonObject o = answer(data);
            o.addProperty("message", "");
            return o;
        });
        // 894 / 896: plates by type (industries, concepts, territories) with their stocks by volume ratio
        StubServer.Handler blocks = p -> {
            JsonObject data = new JsonObject();
            data.add("industries", closeBlocks(state, "1"));
            data.add("concepts", closeBlocks(state, "2"));
            data.add("territories", closeBlocks(state, "3"));
            JsonObject o = answer(data);
            o.addProperty("message", "");
            return o;
        };
        server.on(894, blocks);
        server.on(896, blocks);

        // 895: open catch: subscribers' stocks whose opening-auction volume ratio is at least 1, highest first
        server.on(895, p -> {
            JsonObject data = product.of(p, "4443");
            JsonArray stocks = new JsonArray();
            if (data.get("subscribed").getAsBoolean()) {
                for (JsonElement e : sorted(closeStocks(state, shares(state)), "tradeqrr", true, 0)) {
                    JsonObject s = state.stock(e.getAsJsonObject().get("innercode").getAsString());
                    JsonObject o = e.getAsJsonObject();
                    o.remove("details");
                    o.remove("bidqrr");
                    o.remove("tradeamount");
                    o.addProperty("updownrate", pct(bar(s, 0).get(1).getAsDouble() / close(s, 1) - 1));
                    o.addProperty("nowupdownrate", pct(todayRate(s)));
                    o.addProperty("maxupdownrate", pct(bar(s, 0).get(2).getAsDouble() / close(s, 1) - 1));
                    o.addProperty("preupdownrate", pct(close(s, 1) / close(s, 2) - 1));
                    o.addProperty("tip", todayRate(s) > 0 ? "高开走强" : "高开回落");
                    stocks.add(o);
                }
            }
            JsonObject o = answer(stocks);
            o.add("productmisc", data.get("productmisc"));
            return o;
        });
        // 905: the opening auction's index lines (minutes of the index, scaled for the second index), today's
        // distribution of the shares' rates and the product's expiry
        server.on(905, p -> {
            JsonObject data = product.of(p, "4443");
            JsonObject index = state.stock("2318");
            JsonArray sh = new JsonArray();
            JsonArray fs = new JsonArray();
            double high = 0;
            double low = Double.MAX_VALUE;
            for (JsonElement e : index.getAsJsonArray("minute")) {
                JsonArray m = e.getAsJsonArray();
                double price = m.get(1).getAsDouble();
                high = Math.max(high, price);
                low = Math.min(low, price);
                JsonObject t = new JsonObject();
                t.addProperty("times", m.get(0).getAsString());
                t.addProperty("curp", fmt(price));
                sh.add(t);
                JsonObject f = new JsonObject();
                f.addProperty("times", m.get(0).getAsString());
                f.addProperty("curp", fmt(price / close(index, 1) * 1000));
                fs.add(f);
            }
            JsonObject quote = new JsonObject();
            quote.add("stocks", new JsonArray());
            quote.add("sh50quotes", sh);
            quote.addProperty("sh50highprice", fmt(high));
            quote.addProperty("sh50lowprice", fmt(low));
            quote.add("fs50quotes", fs);
            quote.addProperty("fs50highprice", fmt(high / close(index, 1) * 1000));
            quote.addProperty("fs50lowprice", fmt(low / close(index, 1) * 1000));
            quote.addProperty("quotememo", String.format(Locale.ROOT, "上证指数竞价%s", pct(bar(index, 0).get(1).getAsDouble() / close(index, 1) - 1)));
            data.addProperty("indextip", quote.get("quotememo").getAsString());
            data.addProperty("quotetime", date(state, 0) + " 09:25");
            data.add("indexquote", quote);
            data.add("distributedatas", distribution(state));
            return answer(data);
        });

        // 795: the DK+ pool of a past date (the day before today by default), of a tag type (0 all): the shares with
        // main net inflow that day (type 1) or a volume ratio of at least 1 (type 2), their close then and the profit
        // since, best first
        server.on(795, p -> {
            JsonArray dates = new JsonArray();
            for (int back = bars(state.stock("2318")).size() - 2; back >= 1; back--) {
                dates.add(date(state, back));
            }
            String day = param(p, "date");
            int back = day == null || day.isEmpty() ? 1 : daysBack(state, day);
            String type = param(p, "type") == null ? "0" : param(p, "type");
            JsonArray tags = seed.getAsJsonArray("dkTags");
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject s : shares(state)) {
                boolean inflow = inflow(s, back) > 0;
                boolean volume = volumeRatio(s, back) >= 1;
                if ((inflow || volume) && ("0".equals(type) || "1".equals(type) && inflow || "2".equals(type) && volume)) {
                    JsonObject o = new JsonObject();
                    o.add("innercode", s.get("innercode"));
                    o.add("stockcode", s.get("stockcode"));
                    o.add("stockname", s.get("stockname"));
                    o.add("market", s.get("market"));
                    o.addProperty("selectedprice", fmt(close(s, back)));
                    o.addProperty("updownrate", pct(todayRate(s)));
                    o.addProperty("profit", pct(close(s, 0) / close(s, back) - 1));
                    o.addProperty("tagname", tags.get(inflow ? 1 : 2).getAsJsonObject().get("key").getAsString());
                    pool.add(o);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject o : pool) {
                rows.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("defaulthisdate", date(state, 1));
            o.addProperty("hisdesc", "收益为入池日收盘价至" + date(state, 0) + "收盘价的涨跌幅");
            o.add("hisdates", dates);
            o.add("taginfos", tags);
            o.add("pooldata", sorted(rows, "profit", true, 0));
            return o;
        });

        // 939: fund flow overview: today's line, the day's statistics, top stocks and plates by net inflow
        server.on(939, p -> {
            JsonObject data = product.of(p, "4445");
            data.add("todaylines", lines(state, 1));
            data.add("dailystatistics", dailyStatistics(state, 0));
            data.add("stocks", sorted(stockRows(state, shares(state), 1), "mainnetinflow", true, 10));
            data.add("plates", sorted(plateRows(state, plates(state, "1"), 1), "netinflow", true, 10));
            return answer(data);
        });
        // 940 / 941: the market's net inflow line over the days asked
        server.on(940, p -> answer(lines(state, Handlers.intParam(p, "days", 1))));
        server.on(941, p -> answer(lines(state, Handlers.intParam(p, "days", 1))));
        // 942: the statistics of the date asked
        server.on(942, p -> answer(dailyStatistics(state, daysBack(state, param(p, "Date")))));
        // 943 / 948: stocks / plates by net inflow (SortedBy 0) or its ratio (1), SortDirecte 1 descending
        server.on(943, p -> list(sorted(stockRows(state, shares(state), Handlers.intParam(p, "Days", 1)),
                Handlers.intParam(p, "SortedBy", 0) == 0 ? "mainnetinflow" : "mainnetinflowrate", Handlers.intParam(p, "SortDirecte", 1) == 1, 0)));
        server.on(948, p -> list(sorted(plateRows(state, plates(state, param(p, "PlateType")), Handlers.intParam(p, "Days", 1)),
                Handlers.intParam(p, "SortedBy", 0) == 0 ? "netinflow" : "netinrate", Handlers.intParam(p, "SortDirecte", 1) == 1, 0)));

        // 898: margin financing overview: balances by day, the last day's statistics, top 10 stocks and plates
        server.on(898, p -> {
            JsonObject data = product.of(p, "4442");
            JsonArray days = new JsonArray();
            JsonObject index = state.stock("2318");
            for (int back = bars(index).size() - 1; back >= 0; back--) {
                JsonObject d = marginStatistics(state, back);
                JsonObject m = new JsonObject();
                m.add("financingbalance", d.get("financingbalance"));
                m.add("marginbalance", d.get("marginbalance"));
                m.addProperty("shindex", fmt(close(index, back)));
                m.add("time", d.get("time"));
                days.add(m);
            }
            data.add("marginfinancing", days);
            data.add("statistics", marginStatistics(state, 0));
            data.add("stocktop10", sorted(stockRows(state, shares(state), 1), "netpurchases", true, 10));
            data.add("platetop10", sorted(plateRows(state, plates(state, "1"), 1), "netpurchases", true, 10));
            return answer(data);
        });
        // 899 / 900: stocks / plates by net buying (sortColum 0), its ratio (1) or the period's rate (2); sort 1 descending
        server.on(899, p -> answer(sorted(stockRows(state, shares(state), Handlers.intParam(p, "days", 1)),
                marginColumn(Handlers.intParam(p, "sortColum", 0)), Handlers.intParam(p, "sort", 1) == 1, 0)));
        server.on(900, p -> answer(sorted(plateRows(state, plates(state, param(p, "plateType")), Handlers.intParam(p, "days", 1)),
                marginColumn(Handlers.intParam(p, "sortColum", 0)), Handlers.intParam(p, "sort", 1) == 1, 0)));
        // 901: the statistics of the date asked
        server.on(901, p -> answer(marginStatistics(state, daysBack(state, param(p, "time")))));

        // 935: north-bound overview: lines, the day's statistics, top stocks and plates by net buying
        server.on(935, p -> {
            JsonObject data = product.of(p, "4441");
            data.add("kline", northLines(state, 60));
            data.add("statistics", northDay(state, daysBack(state, param(p, "time"))));
            data.add("stocks", timed(state, sorted(stockRows(state, shares(state), 1), "netinflow", true, 10)));
            data.add("plates", timed(state, sorted(plateRows(state, plates(state, "1"), 1), "netinflow", true, 10)));
            return answer(data);
        });
        server.on(931, p -> answer(northLines(state, Handlers.intParam(p, "days", 60))));
        server.on(932, p -> answer(northDay(state, daysBack(state, param(p, "time")))));
        // 933 / 934: stocks / plates by net buying (column 0), its ratio (1) or the period's rate (2); sort 1 descending
        server.on(933, p -> answer(timed(state, sorted(stockRows(state, shares(state), Handlers.intParam(p, "days", 1)),
                northColumn(Handlers.intParam(p, "column", 0)), Handlers.intParam(p, "sort", 1) == 1, 0))));
        server.on(934, p -> answer(timed(state, sorted(plateRows(state, plates(state, param(p, "plateType")), Handlers.intParam(p, "days", 1)),
                northColumn(Handlers.intParam(p, "column", 0)), Handlers.intParam(p, "sort", 1) == 1, 0))));

        // 963: limit-up pioneer: the shares (and the product's own limit-up seed) by how they stand to their limit price
        // (10%, 20% for 300/688 codes): the day's minute counts at the limit, the sorted-by-category lists (subscribers)
        server.on(963, p -> {
            JsonObject data = product.of(p, "4457");
            List<JsonObject> stocks = shares(state);
            for (JsonElement e : seed.getAsJsonArray("limitUps")) {
                stocks.add(e.getAsJsonObject());
            }
            String[] kinds = {"zhangtingban", "lianzhangqiangshi", "jijiangzhangting", "jijiangkaiban", "zhangtingdakai",
                    "jingjiazhangting", "zuorizhangting", "xingushoukaiban", "cixingu"};
            JsonObject detail = new JsonObject();
            for (String kind : kinds) {
                detail.add(kind, new JsonArray());
            }
            int[] yesterday = new int[3];
            for (JsonObject s : stocks) {
                yesterday[0] += close(s, 1) >= limit(s, close(s, 2)) ? 1 : 0;
                yesterday[1] += bar(s, 1).get(2).getAsDouble() >= limit(s, close(s, 2)) && close(s, 1) < limit(s, close(s, 2)) ? 1 : 0;
                yesterday[2] += close(s, 1) <= floor(s, close(s, 2)) ? 1 : 0;
                if (!data.get("subscribed").getAsBoolean()) {
                    continue;
                }
                double top = limit(s, s.get("preclose").getAsDouble());
                double price = s.get("price").getAsDouble();
                int sealed = 0;
                int since = -1;
                boolean dipped = false;
                JsonArray minutes = s.getAsJsonArray("minute");
                for (int i = 0; i < minutes.size(); i++) {
                    boolean at = minutes.get(i).getAsJsonArray().get(1).getAsDouble() >= top;
                    since = since < 0 && at ? i : since;
                    sealed += at ? 1 : 0;
                    dipped |= since >= 0 && !at;
                }
                double sealRate = since < 0 ? 0 : (double) sealed / (minutes.size() - since);
                int boards = 0;
                while (boards < bars(s).size() - 1 && close(s, boards) >= limit(s, close(s, boards + 1))) {
                    boards++;
                }
                int days = Math.min(5, bars(s).size() - 1);
                int inDays = 0;
                for (int b = 0; b < days; b++) {
                    inDays += close(s, b) >= limit(s, close(s, b + 1)) ? 1 : 0;
                }
                JsonObject o = new JsonObject();
                o.add("code", s.get("stockcode"));
                o.add("name", s.get("stockname"));
                o.add("innercode", s.get("innercode"));
                o.add("market", s.get("market"));
                o.addProperty("now_p", fmt(price));
                o.addProperty("now_roc", pct(todayRate(s)));
                o.addProperty("five_roc", pct(price / minutes.get(Math.max(0, minutes.size() - 5)).getAsJsonArray().get(1).getAsDouble() - 1));
                o.addProperty("turnoverrate", s.has("floatshares") ? pct(bar(s, 0).get(5).getAsDouble() / s.get("floatshares").getAsDouble()) : "--");
                o.addProperty("jingjia_roc", pct(bar(s, 0).get(1).getAsDouble() / s.get("preclose").getAsDouble() - 1));
                o.addProperty("jiban", String.valueOf(inDays));
                o.addProperty("jitian", String.valueOf(days));
                o.addProperty("lianshu_nums", String.valueOf(boards));
                o.addProperty("fengbanlv", pct(sealRate).substring(1));
                o.addProperty("tag", boards > 1 ? boards + "连板" : inDays > 0 ? days + "天" + inDays + "板" : "首板");
                o.addProperty("zuori_roc", pct(close(s, 1) / close(s, 2) - 1));
                o.addProperty("fengbanlv_grade", sealRate >= 0.8 ? "强" : sealRate >= 0.5 ? "中" : "弱");
                boolean at = price >= top;
                add(detail, "zhangtingban", at, o);
                add(detail, "lianzhangqiangshi", boards > 1, o);
                add(detail, "jijiangzhangting", !at && todayRate(s) >= (top / s.get("preclose").getAsDouble() - 1) * 0.7, o);
                add(detail, "jijiangkaiban", at && dipped, o);
                add(detail, "zhangtingdakai", !at && bar(s, 0).get(2).getAsDouble() >= top, o);
                add(detail, "jingjiazhangting", bar(s, 0).get(1).getAsDouble() >= top, o);
                add(detail, "zuorizhangting", close(s, 1) >= limit(s, close(s, 2)), o);
            }
            // the day's line: per minute of the index, the shares at their limit, opened from it, at their floor
            JsonArray line = new JsonArray();
            int[] now = new int[3];
            JsonArray times = state.stock("2318").getAsJsonArray("minute");
            for (int i = 0; i < times.size(); i++) {
                now = new int[3];
                for (JsonObject s : stocks) {
                    double pre = s.get("preclose").getAsDouble();
                    boolean reached = false;
                    double price = pre;
                    JsonArray minutes = s.getAsJsonArray("minute");
                    for (int m = 0; m <= Math.min(i, minutes.size() - 1); m++) {
                        price = minutes.get(m).getAsJsonArray().get(1).getAsDouble();
                        reached |= price >= limit(s, pre);
                    }
                    now[0] += price >= limit(s, pre) ? 1 : 0;
                    now[1] += reached && price < limit(s, pre) ? 1 : 0;
                    now[2] += price <= floor(s, pre) ? 1 : 0;
                }
                JsonObject point = new JsonObject();
                point.addProperty("time", times.get(i).getAsJsonArray().get(0).getAsString());
                point.addProperty("zt", now[0]);
                point.addProperty("zhaban", now[1]);
                point.addProperty("dt", now[2]);
                line.add(point);
            }
            JsonObject lines = new JsonObject();
            lines.addProperty("zt", String.valueOf(now[0]));
            lines.addProperty("zhaban", String.valueOf(now[1]));
            lines.addProperty("dt", String.valueOf(now[2]));
            lines.addProperty("fengbanlv", now[0] + now[1] == 0 ? "--" : pct((double) now[0] / (now[0] + now[1])).substring(1));
            lines.addProperty("last_zt", String.valueOf(yesterday[0]));
            lines.addProperty("last_zhaban", String.valueOf(yesterday[1]));
            lines.addProperty("last_dt", String.valueOf(yesterday[2]));
            lines.addProperty("last_fengbanlv", yesterday[0] + yesterday[1] == 0 ? "--"
                    : pct((double) yesterday[0] / (yesterday[0] + yesterday[1])).substring(1));
            lines.add("line", line);
            data.add("detail", detail);
            data.add("line", lines);
            data.addProperty("payid", "4457");
            data.addProperty("quotetime", seed.get("quotetime").getAsString());
            data.addProperty("date", date(state, 0));
            return answer(data);
        });

        // 927 / 929 / 930: the dragon-tiger board of a past day (time, today when unknown): the shares that moved at least
        // boardRate that day, by plate (927), by the column and order asked (929), by the hot-money seats buying them (930)
        for (int id : new int[]{927, 929, 930}) {
            server.on(id, p -> {
                int back = daysBack(state, param(p, "time"));
                JsonObject data = product.of(p, "4444");
                List<JsonObject> board = new ArrayList<>();
                JsonArray rows = new JsonArray();
                int sh = 0;
                for (JsonObject s : shares(state)) {
                    if (Math.abs(dayRate(s, back)) * 100 >= seed.get("boardRate").getAsDouble()) {
                        board.add(s);
                        rows.add(dayRow(stockRow(s, 1), dayRate(s, back)));
                        sh += "1".equals(s.get("market").getAsString()) ? 1 : 0;
                    }
                }
                JsonObject count = new JsonObject();
                count.addProperty("count", board.size());
                count.addProperty("time", date(state, back));
                count.addProperty("shcount", sh);
                count.addProperty("szcount", board.size() - sh);
                data.add("historycount", count);
                data.addProperty("time", date(state, back));
                if (id == 927) {
                    JsonArray plates = new JsonArray();
                    for (JsonObject b : plates(state, null)) {
                        List<JsonObject> in = new ArrayList<>(stocksOf(state, b));
                        in.retainAll(board);
                        double rate = 0;
                        for (JsonObject s : in) {
                            rate += dayRate(s, back) / in.size();
                        }
                        if (!in.isEmpty()) {
                            plates.add(dayRow(plateRow(state, b, 1, in), rate));
                        }
                    }
                    data.add("plates", plates);
                } else if (id == 929) {
                    int column = Handlers.intParam(p, "column", 0);
                    data.add("stocks", sorted(rows, column == 0 ? "netpurchases" : column == 1 ? "netpurchaseratio" : "rate",
                            Handlers.intParam(p, "sort", 1) == 1, 0));
                } else {
                    JsonArray groups = new JsonArray();
                    for (JsonElement seat : seed.getAsJsonArray("seats")) {
                        if (seat.getAsString().endsWith("营业部")) {
                            JsonObject g = new JsonObject();
                            g.add("departmentnickname", seat);
                            g.add("stocks", sorted(rows, "netpurchases", true, 0));
                            groups.add(g);
                        }
                    }
                    data.add("groups", groups);
                }
                return answer(data);
            });
        }

        // the products' paid ("get money") tabs: the stocks and plates most bought by the product's measure over the days
        // asked (margin net buying 902-904, north-bound 936-938, main inflow 944-946); the full load (902 / 936 / 944) and
        // each list asked with a token are for subscribers; 903 / 904 carry no token
        Product paid = (p, pid) -> {
            JsonObject data = product.of(p, pid);
            if (param(p, "usertoken") != null && !data.get("subscribed").getAsBoolean()) {
                throw new StubServer.Refusal(403, "not subscribed to " + pid);
            }
            return data;
        };
        String[][] measures = {{"902", "4442", "netpurchases", "netpurchases", "stockactive", "plateactive"},
                {"936", "4441", "netinflow", "netinflow", "stocks", "plates"},
                {"944", "4445", "mainnetinflow", "netinflow", "activestocks", "activeplates"}};
        for (String[] m : measures) {
            int full = Integer.parseInt(m[0]);
            server.on(full, p -> {
                JsonObject data = paid.of(p, m[1]);
                data.add(m[4], sorted(stockRows(state, shares(state), Handlers.intParam(p, "days", 1)), m[2], true, 10));
                data.add(m[5], sorted(plateRows(state, plates(state, param(p, "plateType")), Handlers.intParam(p, "days", 1)), m[3], true, 10));
                return answer(data);
            });
            server.on(full + 1, p -> {
                paid.of(p, m[1]);
                return answer(sorted(stockRows(state, shares(state), Handlers.intParam(p, "days", 1)), m[2], true, 10));
            });
            server.on(full + 2, p -> {
                paid.of(p, m[1]);
                return answer(sorted(plateRows(state, plates(state, param(p, "plateType")), Handlers.intParam(p, "days", 1)), m[3], true, 10));
            });
        }

        // 745: event stock picking: the concept plates with an event (all, or the one asked), strongest first, with
        // their stocks by today's rate, paged; 750: the event plates whose name holds the text searched
        server.on(745, p -> {
            String plateId = param(p, "plateid");
            JsonArray rows = new JsonArray();
            for (JsonElement e : sorted(eventPlates(state, seed), "updownrate", true, 0)) {
                if (plateId == null || "0".equals(plateId) || plateId.equals(e.getAsJsonObject().get("plateid").getAsString())) {
                    rows.add(e);
                }
            }
            int size = Handlers.intParam(p, "pagesize", 10);
            int page = Handlers.intParam(p, "pagenum", 1);
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                data.add(rows.get(i));
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        server.on(750, p -> {
            String q = Handlers.required(p, "q");
            JsonArray data = new JsonArray();
            for (JsonElement e : eventPlates(state, seed)) {
                if (e.getAsJsonObject().get("platename").getAsString().contains(q)) {
                    data.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });

        // 602: a quant strategy's history (strategyId; none: the reverse strategy), 761 / 767 / 764 / 758 that of the
        // strategies 19 / 20 / 21 / 22: each trading day, newest first, the A shares the strategy's rule (seed
        // "tactics": volume, inflow, rise, fall) picked that day at their close, with the highest rise after the day
        // (602) or the rise to today's price (the others); days without a pick left out
        server.on(602, p -> {
            JsonArray days = new JsonArray();
            for (JsonObject day : tacticDays(state, tactic(seed, param(p, "strategyId")))) {
                JsonArray stocks = new JsonArray();
                for (JsonElement e : day.getAsJsonArray("list")) {
                    JsonObject pick = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("name", pick.get("stockName"));
                    o.add("symbol", pick.get("stockCode"));
                    o.add("innerCode", pick.get("innerCode"));
                    o.add("price", pick.get("selectedPrice"));
                    o.add("maxRaiseUp", pick.get("maxRaiseUp"));
                    stocks.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("day", day.get("date"));
                o.add("dayStocks", stocks);
                days.add(o);
            }
            JsonObject history = new JsonObject();
            history.add("historyStocks", days);
            return answer(history);
        });
        for (int id : new int[]{758, 761, 764, 767}) {
            server.on(id, p -> {
                JsonArray days = new JsonArray();
                for (JsonObject day : tacticDays(state, tactic(seed, Handlers.required(p, "strategyId")))) {
                    day.getAsJsonArray("list").forEach(pick -> pick.getAsJsonObject().remove("maxRaiseUp"));
                    days.add(day);
                }
                return answer(days);
            });
        }

        // 746: the indicator picking strategies with today's picks by their rule (volume: volume ratio at least 1 and
        // closing up; inflow: main net inflow) and the win rate of their past picks (closing higher the next day), and
        // whether the user follows each; 748 / 749 follow and unfollow one
        Map<String, Set<String>> follows = new HashMap<>();
        java.util.function.Function<String, JsonArray> indexPicks = mobile -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("indexPicks")) {
                JsonObject pick = e.getAsJsonObject();
                String rule = pick.get("rule").getAsString();
                JsonArray stocks = new JsonArray();
                int picked = 0;
                int won = 0;
                for (JsonObject s : shares(state)) {
                    for (int back = 0; back < bars(s).size() - 1; back++) {
                        if (!picks(s, rule, back)) {
                            continue;
                        }
                        if (back == 0) {
                            JsonObject o = new JsonObject();
                            o.add("innercode", s.get("innercode"));
                            o.add("stockcode", s.get("stockcode"));
                            o.add("stockname", s.get("stockname"));
                            o.add("market", s.get("market"));
                            o.addProperty("updownrate", pct(todayRate(s)));
                            stocks.add(o);
                        } else {
                            picked++;
                            won += close(s, back - 1) > close(s, back) ? 1 : 0;
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.add("id", pick.get("id"));
                o.add("name", pick.get("name"));
                o.add("shortdesc", pick.get("shortdesc"));
                o.add("tags", pick.get("tags"));
                o.addProperty("winrate", picked == 0 ? "--" : pct((double) won / picked).substring(1));
                o.addProperty("issubscribe", follows.getOrDefault(mobile, new HashSet<>()).contains(pick.get("id").getAsString()) ? 1 : 0);
                o.addProperty("status", 0);
                o.add("stocks", stocks);
                data.add(o);
            }
            return data;
        };
        server.on(746, p -> {
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("errormsg", "");
            o.add("data", indexPicks.apply(state.mobileOf(param(p, "usertoken"))));
            o.add("risktext", seed.get("pickRisk"));
            return o;
        });
        // 744 (action index): the picking home: the indicator strategies as 746, today's featured one (the highest win
        // rate) with its picks, and each strategy's best pick of today; a strategy the user does not follow comes locked
        server.on(744, p -> {
            JsonArray index = indexPicks.apply(state.mobileOf(param(p, "usertoken")));
            List<JsonObject> strategies = new ArrayList<>();
            index.forEach(e -> strategies.add(e.getAsJsonObject()));
            strategies.sort(Comparator.comparingDouble((JsonObject s) -> rate(s.get("winrate").getAsString())).reversed());
            JsonArray featured = new JsonArray();
            JsonArray quantity = new JsonArray();
            for (JsonObject s : strategies) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "name", "winrate", "shortdesc", "status"}) {
                    o.add(key, s.get(key));
                }
                o.addProperty("payLock", s.get("issubscribe").getAsInt() == 1 ? 0 : 1);
                if (featured.size() == 0) {
                    JsonObject first = o.deepCopy();
                    first.add("tags", s.get("tags"));
                    first.add("stocks", s.get("stocks"));
                    first.addProperty("button", "查看策略");
                    featured.add(first);
                }
                List<String> tags = new ArrayList<>();
                s.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
                o.addProperty("tags", String.join(" ", tags).trim());
                o.addProperty("selectedtime", seed.get("today").getAsString());
                JsonObject best = null;
                for (JsonElement stock : s.getAsJsonArray("stocks")) {
                    if (best == null || rate(stock.getAsJsonObject().get("updownrate").getAsString()) > rate(best.get("updownrate").getAsString())) {
                        best = stock.getAsJsonObject();
                    }
                }
                o.add("stocks", best);
                quantity.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("risktext", seed.get("pickRisk"));
            o.add("todaySelect", featured);
            o.add("strategySelectionIndex", index);
            o.add("quantitySelectionIndexVm", quantity);
            return o;
        });
        for (int id : new int[]{748, 749}) {
            server.on(id, p -> {
                String mobile = Handlers.login(state, p);
                String strategy = Handlers.required(p, "strategyId");
                boolean known = false;
                for (JsonElement e : seed.getAsJsonArray("indexPicks")) {
                    known |= e.getAsJsonObject().get("id").getAsString().equals(strategy);
                }
                if (!known) {
                    throw new StubServer.Refusal(404, "unknown strategy " + strategy);
                }
                Set<String> mine = follows.computeIfAbsent(mobile, k -> new HashSet<>());
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("message", id == 748 ? (mine.add(strategy) ? "订阅成功" : "已订阅") : (mine.remove(strategy) ? "已取消订阅" : "未订阅"));
                return o;
            });
        }

        // 367: the pay screen's product (getcourse): its name and price per cycle, the buyer's mobile, Alipay as the way
        // (what the product asks of the buyer, with his own values: MineHandlers.payTerms)
        server.on(367, p -> {
            String mobile = Handlers.login(state, p);
            String pid = Handlers.required(p, "courseid");
            JsonObject price = seed.getAsJsonObject("prices").getAsJsonObject(pid);
            if (price == null) {
                throw new StubServer.Refusal(404, "unknown product " + pid);
            }
            JsonArray cycles = new JsonArray();
            for (JsonElement e : price.getAsJsonArray("cycles")) {
                JsonArray c = e.getAsJsonArray();
                JsonObject o = new JsonObject();
                o.addProperty("courseid", pid);
                o.add("selcycle", c.get(0));
                o.add("text", c.get(1));
                o.addProperty("discount", c.get(2).getAsString());
                o.addProperty("idiscount", c.get(2).getAsString());
                o.addProperty("unit", "元");
                o.addProperty("qid", "");
                o.addProperty("qcost", "");
                o.addProperty("selectType", cycles.size() == 0 ? "1" : "0");
                cycles.add(o);
            }
            JsonObject way = new JsonObject();
            way.addProperty("type", "4");
            way.addProperty("name", "支付宝");
            JsonArray ways = new JsonArray();
            ways.add(way);
            JsonObject transfer = new JsonObject();
            transfer.addProperty("type", "6");
            transfer.addProperty("name", "对公转账");
            ways.add(transfer);
            JsonObject wechat = new JsonObject();
            wechat.addProperty("type", "5");
            wechat.addProperty("name", "微信支付");
            ways.add(wechat);
            JsonObject o = new JsonObject();
            o.addProperty("courseid", pid);
            o.add("coursename", price.get("name"));
            o.addProperty("actualpay", cycles.get(0).getAsJsonObject().get("discount").getAsString());
            o.addProperty("btntext", "确认支付");
            o.addProperty("chooseCycleText", "选择订阅周期");
            o.addProperty("msgUpdateText", "有效期至" + subscriptions.getOrDefault(mobile, new HashMap<>()).getOrDefault(pid, "--"));
            o.addProperty("clmobile", mobile);
            o.addProperty("verifyKH", 0);
            o.add("coursepriceData", cycles);
            o.add("choosepay", ways);
            MineHandlers.payTerms(server, mobile, o);
            return o;
        });
        // 445: the contact mobile the buyer typed on the pay screen (logmobile), kept per product
        Map<String, String> contacts = new HashMap<>();
        server.on(445, p -> {
            contacts.put(Handlers.login(state, p) + "/" + Handlers.required(p, "courseid"), Handlers.required(p, "clmobile"));
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            return o;
        });
        // 368: an Alipay order (addtraining) for a product's cycle, unpaid until the payment host reports it paid
        Map<String, JsonObject> orders = state.orders;
        server.on(368, p -> {
            String mobile = Handlers.login(state, p);
            String pid = Handlers.required(p, "courseid");
            String cycle = Handlers.required(p, "selcycle");
            JsonObject price = seed.getAsJsonObject("prices").getAsJsonObject(pid);
            JsonArray chosen = null;
            for (JsonElement e : price == null ? new JsonArray() : price.getAsJsonArray("cycles")) {
                chosen = e.getAsJsonArray().get(0).getAsString().equals(cycle) ? e.getAsJsonArray() : chosen;
            }
            // the coupon (usercashid) taken off when the user holds it for the product, as 367's rows show it (user courseCoupons)
            String cash = param(p, "usercashid");
            Integer cost = cash == null || cash.isEmpty() ? Integer.valueOf(0) : null;
            JsonObject user = state.users.getOrDefault(mobile, new JsonObject());
            for (JsonElement e : user.has("courseCoupons") ? user.getAsJsonArray("courseCoupons") : new JsonArray()) {
                JsonObject coupon = e.getAsJsonObject();
                if (cost == null && coupon.get("courseid").getAsString().equals(pid) && coupon.get("qid").getAsString().equals(cash)) {
                    cost = coupon.get("cost").getAsInt();
                }
            }
            JsonObject o = new JsonObject();
            if (chosen == null || cost == null) {
                o.addProperty("code", "1");
                o.addProperty("alertType", "1");
                o.addProperty("alertContent", chosen == null ? "该产品暂不可购买" : "优惠券不可用");
                return o;
            }
            String amount = String.valueOf(chosen.get(2).getAsInt() + cost);
            String billno = pid + "-" + (orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("mobile", mobile);
            order.addProperty("productid", pid);
            order.addProperty("selcycle", cycle);
            order.addProperty("amount", amount);
            orders.put(billno, order);
            o.addProperty("code", "0");
            o.addProperty("billno", billno);
            o.addProperty("payType", "4");
            // The order string carries only the bill number, subject and amount, while the Alipay
            // app SDK expects a signed order string that also holds the app id and method, so
            // Alipay would not accept this one.
            o.addProperty("orderInfo", "out_trade_no=" + billno + "&subject=" + price.get("name").getAsString() + chosen.get(1).getAsString()
                    + "&total_amount=" + amount + ".00");
            return o;
        });
        // 797: claim a product's free trial (action freecollect): once per user, for the seed's trial days. verify 1 checks
        // the code 448 sent to the mobile; a user who has or had the product is refused (code -1 and the reason)
        server.on(797, p -> {
            String mobile = Handlers.login(state, p);
            if (!"freecollect".equals(param(p, "action"))) {
                throw new StubServer.Refusal(400, "unknown action " + param(p, "action"));
            }
            String pid = Handlers.required(p, "courseid");
            Map<String, String> mine = subscriptions.computeIfAbsent(mobile, k -> new HashMap<>());
            JsonObject o = new JsonObject();
            o.addProperty("code", -1);
            if ("1".equals(param(p, "verify")) && !String.valueOf(param(p, "code")).equals(state.smsCodes.remove(param(p, "mobile")))) {
                o.addProperty("message", "验证码错误");
            } else if (mine.containsKey(pid)) {
                o.addProperty("message", LocalDate.parse(mine.get(pid)).isBefore(today)
                        ? "您已领取过免费体验，体验已到期" : "您已开通，有效期至" + mine.get(pid));
            } else {
                mine.put(pid, today.plusDays(seed.get("freeTrialDays").getAsInt()).toString());
                o.addProperty("code", 0);
                o.addProperty("message", "领取成功，有效期至" + mine.get(pid));
            }
            return o;
        });
        // 519: the user's quant entrances: the DK product (4357) with his status (2 open, 3 expired, 1 not had)
        server.on(519, p -> {
            String mobile = state.mobileOf(param(p, "usertoken"));
            String expiry = mobile == null ? null : subscriptions.getOrDefault(mobile, new HashMap<>()).get("4357");
            JsonObject dk = new JsonObject();
            dk.addProperty("courseid", 4357);
            dk.addProperty("menuname", "DK趋势");
            dk.addProperty("labelname", "DK");
            dk.addProperty("status", expiry == null ? 1 : LocalDate.parse(expiry).isBefore(today) ? 3 : 2);
            dk.addProperty("url", Handlers.local(server, "/page/quant-sale?pid=4357"));
            JsonObject o = new JsonObject();
            o.add("label", dk);
            o.add("menu", new JsonArray());
            o.add("hide", new JsonArray());
            o.addProperty("isdktest", 0);
            return o;
        });
        watching(server, state, seed, product);
    }

    /**
     * The market-watching dashboard (814) and its lists: market emotion from the shares' up / down counts (score =
     * risers' share of the movers), events from the seed's event plates (811 paged), the day's limit-ups (shares and
     * the product's limit-up seed), main-force buys (today's net inflow > 0, largest first), new highs / lows against
     * the earlier bars (809 / 810 paged), the indexes (817) and the paid watching's status (815, course 4357).
     */
    private static void watching(StubServer server, State state, JsonObject seed, Product product) {
        server.on(814, p -> {
            JsonObject summary = distribution(state).getAsJsonObject("stocksummary");
            JsonObject emotion = new JsonObject();
            for (String k : new String[]{"up", "down", "flat", "limitup", "limitdown", "suspended"}) {
                emotion.addProperty(k, summary.get(k).getAsString());
            }
            int up = summary.get("up").getAsInt();
            int down = summary.get("down").getAsInt();
            int score = up + down == 0 ? 50 : Math.round(100f * up / (up + down));
            String desc = score >= 70 ? "情绪高涨" : score >= 40 ? "情绪平稳" : "情绪低迷";
            emotion.addProperty("feelscore", score);
            emotion.addProperty("feeldesc", desc);
            emotion.addProperty("marketsentimentdisplay", desc);
            emotion.addProperty("marketcolor", score >= 50 ? "#ff424a" : "#00a93b");
            JsonObject skip = new JsonObject();
            skip.addProperty("skiptype", "0");
            skip.addProperty("tagname", "");
            List<JsonObject> limitUps = new ArrayList<>();
            List<JsonObject> buys = new ArrayList<>();
            for (JsonObject s : shares(state)) {
                if (s.get("price").getAsDouble() >= limit(s, s.get("preclose").getAsDouble())) {
                    limitUps.add(s);
                }
                if (inflow(s, 0) > 0) {
                    buys.add(s);
                }
            }
            for (JsonElement e : seed.getAsJsonArray("limitUps")) {
                limitUps.add(e.getAsJsonObject());
            }
            JsonArray ups = new JsonArray();
            for (JsonObject s : limitUps) {
                int boards = 0;
                while (boards < bars(s).size() - 1 && close(s, boards) >= limit(s, close(s, boards + 1))) {
                    boards++;
                }
                JsonObject o = move(s, "");
                o.addProperty("caldays", Math.max(1, boards));
                o.addProperty("limituptimes", Math.max(1, boards));
                o.addProperty("limitupdesc", boards > 1 ? boards + "连板" : "首板");
                o.addProperty("limitupintension", boards > 1 ? 2 : 1);
                o.addProperty("limitupintensiondisplay", boards > 1 ? "强" : "中");
                o.addProperty("limitupreason", "");
                ups.add(o);
            }
            buys.sort(Comparator.comparingDouble((JsonObject s) -> inflow(s, 0)).reversed());
            JsonArray mains = new JsonArray();
            for (JsonObject s : buys) {
                JsonObject o = move(s, "");
                o.addProperty("updownrateval", fmt(todayRate(s) * 100));
                o.addProperty("addingmoney", money(inflow(s, 0)));
                o.addProperty("addingmoneyvalue", fmt(inflow(s, 0)));
                o.addProperty("sequence", mains.size() + 1);
                mains.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("marketemotion", emotion);
            data.add("eventvent", events(state, seed, 1, Integer.MAX_VALUE));
            JsonObject faucet = new JsonObject();
            faucet.add("stocks", ups);
            faucet.add("bottomskip", skip);
            data.add("limitfaucet", faucet);
            JsonObject main = new JsonObject();
            main.add("stocks", mains);
            main.add("bottomskip", skip);
            data.add("mainmasukura", main);
            JsonObject unusual = new JsonObject();
            unusual.add("higherstocks", moves(state, true, 1, 5));
            unusual.add("lowerstocks", moves(state, false, 1, 5));
            data.add("unusualstocks", unusual);
            return answer(data);
        });
        server.on(809, p -> answer(stocks(moves(state, true, Handlers.intParam(p, "pageindex", 1), Handlers.intParam(p, "pagesize", 20)))));
        server.on(810, p -> answer(stocks(moves(state, false, Handlers.intParam(p, "pageindex", 1), Handlers.intParam(p, "pagesize", 20)))));
        server.on(811, p -> answer(events(state, seed, Handlers.intParam(p, "pageindex", 1), Handlers.intParam(p, "pagesize", 20))));
        // 805: one event of the storm: its concept plate as the topic, the plate's stocks strongest first with their
        // advice, the topic's event history (812 pages it) and whether the user has the watching (4357) to see advice
        server.on(805, p -> {
            String id = Handlers.required(p, "eventid");
            for (JsonElement e : events(state, seed, 1, Integer.MAX_VALUE).getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                if (!event.get("eventid").getAsString().equals(id)) {
                    continue;
                }
                JsonObject plate = plates(state, "2").stream().filter(b -> b.get("innercode").getAsString().equals(id)).findFirst().get();
                event.add("topicid", plate.get("innercode"));
                event.add("topictitle", plate.get("platename"));
                event.add("topiccontent", event.get("eventcontent"));
                event.addProperty("imgurl", "");
                List<JsonObject> in = stocksOf(state, plate);
                in.sort(Comparator.comparingDouble(QuantHandlers::todayRate).reversed());
                JsonArray stocks = new JsonArray();
                for (JsonObject st : in) {
                    JsonObject o = move(st, "");
                    o.add("id", st.get("innercode"));
                    o.add("description", event.get("eventcontent"));
                    o.addProperty("updownrateval", fmt(todayRate(st) * 100));
                    o.addProperty("updown", fmt(st.get("price").getAsDouble() - st.get("preclose").getAsDouble()));
                    stocks.add(o);
                }
                event.add("eventstocks", stocks);
                event.add("eventhistories", eventHistory(seed, id, 1, 10));
                event.addProperty("dangerous", "事件影响存在不确定性，以上内容不构成投资建议");
                boolean right = product.of(p, "4357").get("subscribed").getAsBoolean();
                JsonObject dk = new JsonObject();
                dk.addProperty("hasdkright", right);
                dk.addProperty("norightdesc", right ? "" : "开通盯盘精灵后查看操作建议");
                dk.addProperty("buttondesc", "立即开通");
                event.add("dkright", dk);
                JsonObject o = answer(event);
                o.addProperty("code", 0);
                o.addProperty("message", "");
                return o;
            }
            throw new StubServer.Refusal(404, "unknown event " + id);
        });
        server.on(812, p -> answer(eventHistory(seed, Handlers.required(p, "topicid"),
                Handlers.intParam(p, "pageindex", 1), Handlers.intParam(p, "pagesize", 10))));
        server.on(817, p -> {
            JsonArray indexes = new JsonArray();
            for (JsonObject s : state.stocks.values()) {
                if (s.has("index")) {
                    JsonObject i = new JsonObject();
                    i.add("innercode", s.get("innercode"));
                    i.add("stockcode", s.get("stockcode"));
                    i.add("indexname", s.get("stockname"));
                    i.add("market", s.get("market"));
                    i.addProperty("newprice", fmt(s.get("price").getAsDouble()));
                    i.addProperty("change", fmt(s.get("price").getAsDouble() - s.get("preclose").getAsDouble()));
                    i.addProperty("changerate", pct(todayRate(s)));
                    indexes.add(i);
                }
            }
            JsonObject data = new JsonObject();
            data.add("indexes", indexes);
            JsonObject o = answer(data);
            o.addProperty("hashklevel2", false);
            return o;
        });
        server.on(815, p -> {
            boolean open = product.of(p, Handlers.required(p, "courseid")).get("subscribed").getAsBoolean();
            JsonObject o = new JsonObject();
            o.addProperty("title", "盯盘精灵");
            o.addProperty("content", open ? "" : "开通盯盘精灵后查看操作建议");
            o.addProperty("status", open ? "1" : "0");
            o.addProperty("url", Handlers.local(server, "/page/quant-sale?pid=" + Handlers.required(p, "courseid")));
            return o;
        });
    }

    /** A stock's row of the watching lists (code, name, market, price, rate) with its trace text. */
    private static JsonObject move(JsonObject s, String trace) {
        JsonObject o = new JsonObject();
        o.add("innercode", s.get("innercode"));
        o.add("stockcode", s.get("stockcode"));
        o.add("stockname", s.get("stockname"));
        o.add("market", s.get("market"));
        o.addProperty("nowprice", fmt(s.get("price").getAsDouble()));
        o.addProperty("updownrate", pct(todayRate(s)));
        o.addProperty("tracedesc", trace);
        o.addProperty("tracetime", s.getAsJsonArray("minute").size() > 0
                ? s.getAsJsonArray("minute").get(s.getAsJsonArray("minute").size() - 1).getAsJsonArray().get(0).getAsString() : "");
        o.addProperty("suggest", inflow(s, 0) > 0 ? "主力资金净流入，关注持续性" : "资金净流出，谨慎追高");
        return o;
    }

    /** The shares whose price is above every earlier high (or below every earlier low), a page of them. */
    private static JsonArray moves(State state, boolean high, int page, int size) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : shares(state)) {
            double price = s.get("price").getAsDouble();
            boolean beyond = bars(s).size() > 1;
            for (int b = 1; b < bars(s).size(); b++) {
                beyond &= high ? price > bar(s, b).get(2).getAsDouble() : price < bar(s, b).get(3).getAsDouble();
            }
            if (beyond) {
                rows.add(move(s, "创" + (bars(s).size() - 1) + (high ? "日新高" : "日新低")));
            }
        }
        return page(rows, page, size);
    }

    private static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonObject stocks(JsonArray rows) {
        JsonObject o = new JsonObject();
        o.add("stocks", rows);
        return o;
    }

    /** The events (EventData): a concept plate the seed gives an event for, newest first, a page of them. */
    private static JsonObject events(State state, JsonObject seed, int page, int size) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : plates(state, "2")) {
            JsonObject event = seed.getAsJsonObject("events").getAsJsonObject(b.get("innercode").getAsString());
            if (event == null) {
                continue;
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("id", "1");
            tag.add("name", plateRow(state, b, 1, stocksOf(state, b)).get("updownrate"));
            tag.addProperty("color", "#ff424a");
            tag.addProperty("content", event.get("stockreason").getAsString());
            JsonArray tags = new JsonArray();
            tags.add(tag);
            JsonObject plate = new JsonObject();
            plate.add("plateid", b.get("innercode"));
            plate.add("platename", b.get("platename"));
            plate.addProperty("platetype", b.get("platetype").getAsInt());
            JsonArray plates = new JsonArray();
            plates.add(plate);
            JsonObject o = new JsonObject();
            o.add("eventid", b.get("innercode"));
            o.add("eventtitle", event.get("reason"));
            o.add("eventtags", tags);
            o.add("eventcontent", event.get("stockreason"));
            o.add("createtime", event.get("time"));
            o.add("topicplates", plates);
            rows.add(o);
        }
        List<JsonElement> sorted = new ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("createtime").getAsString()).reversed());
        JsonArray all = new JsonArray();
        sorted.forEach(all::add);
        JsonObject data = new JsonObject();
        data.add("topictraces", new JsonArray());
        data.add("events", page(all, page, size));
        return data;
    }

    /** A topic's (a concept plate's) event history, a page of it, with the whole count (EventDetailsData.HistoryData). */
    private static JsonObject eventHistory(JsonObject seed, String topic, int page, int size) {
        JsonArray all = new JsonArray();
        JsonObject event = seed.getAsJsonObject("events").getAsJsonObject(topic);
        if (event != null) {
            JsonObject o = new JsonObject();
            o.add("eventcontent", event.get("reason"));
            o.add("publishtime", event.get("time"));
            all.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalrecord", all.size());
        data.add("eventhistories", page(all, page, size));
        return data;
    }

    /** The event plates (StockEventPickDetailItem): concept plates the seed gives an event for. */
    static JsonArray eventPlates(State state, JsonObject seed) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : plates(state, "2")) {
            JsonObject event = seed.getAsJsonObject("events").getAsJsonObject(b.get("innercode").getAsString());
            if (event == null) {
                continue;
            }
            List<JsonObject> in = stocksOf(state, b);
            in.sort(Comparator.comparingDouble(QuantHandlers::todayRate).reversed());
            JsonArray stocks = new JsonArray();
            for (JsonObject s : in) {
                JsonObject o = new JsonObject();
                o.add("stockname", s.get("stockname"));
                o.addProperty("updownrate", pct(todayRate(s)));
                stocks.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("plateid", b.get("innercode"));
            o.add("platename", b.get("platename"));
            o.addProperty("platetype", b.get("platetype").getAsInt());
            o.add("innercode", b.get("innercode"));
            o.add("stockcode", b.get("platecode"));
            o.addProperty("market", "1");
            o.add("selectionreason", event.get("reason"));
            o.add("stockselectionreason", event.get("stockreason"));
            o.add("createtimeformate", event.get("time"));
            o.add("updownrate", plateRow(state, b, 1, in).get("updownrate"));
            o.add("stocks", stocks);
            rows.add(o);
        }
        return rows;
    }

    /** A quant strategy's picking rule (seed "tactics", by strategy id; none: the reverse strategy's). */
    private static String tactic(JsonObject seed, String strategyId) {
        JsonElement rule = seed.getAsJsonObject("tactics").get(strategyId == null || strategyId.isEmpty() ? "reverse" : strategyId);
        if (rule == null) {
            throw new StubServer.Refusal(404, "unknown strategy " + strategyId);
        }
        return rule.getAsString();
    }

    /**
     * The days a rule picked A shares, newest first (the last bar first, the first bar left out: it has no day before):
     * {date, list: [{stockName, stockCode, innerCode, market, selectedPrice (the day's close), profit (to today's
     * price), maxRaiseUp (the highest high after the day over the close; +0.00% on the last day)}]}.
     */
    private static List<JsonObject> tacticDays(State state, String rule) {
        List<JsonObject> days = new ArrayList<>();
        for (int back = 0; back < bars(state.stock("2318")).size() - 1; back++) {
            JsonArray list = new JsonArray();
            for (JsonObject s : shares(state)) {
                boolean picked = "fall".equals(rule) ? dayRate(s, back) < 0 : "rise".equals(rule) ? dayRate(s, back) > 0 : picks(s, rule, back);
                if (back >= bars(s).size() - 1 || !picked) {
                    continue;
                }
                double high = close(s, back);
                for (int b = back - 1; b >= 0; b--) {
                    high = Math.max(high, bar(s, b).get(2).getAsDouble());
                }
                JsonObject o = new JsonObject();
                o.add("stockName", s.get("stockname"));
                o.add("stockCode", s.get("stockcode"));
                o.add("innerCode", s.get("innercode"));
                o.add("market", s.get("market"));
                o.addProperty("selectedPrice", fmt(close(s, back)));
                o.addProperty("profit", pct(s.get("price").getAsDouble() / close(s, back) - 1));
                o.addProperty("maxRaiseUp", pct(high / close(s, back) - 1));
                list.add(o);
            }
            if (list.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date(state, back));
                day.add("list", list);
                days.add(day);
            }
        }
        return days;
    }

    /** Whether an indicator picking rule picks a stock on a day. */
    private static boolean picks(JsonObject s, String rule, int back) {
        return "volume".equals(rule) ? volumeRatio(s, back) >= 1 && close(s, back) > close(s, back + 1) : inflow(s, back) > 0;
    }

    private static double dayRate(JsonObject s, int back) {
        return back == 0 ? todayRate(s) : close(s, back) / close(s, back + 1) - 1;
    }

    /** A row with the rate of a past day in place of today's. */
    private static JsonObject dayRow(JsonObject row, double rate) {
        for (String key : new String[]{"rate", "ratestr", "ratioup", "jumprate", "updownrate"}) {
            row.addProperty(key, pct(rate));
        }
        return row;
    }

    private static void add(JsonObject detail, String kind, boolean in, JsonObject row) {
        if (in) {
            detail.getAsJsonArray(kind).add(row);
        }
    }

    /** The limit-up price over a close: 20% for 300 / 688 codes, else 10%. */
    private static double limit(JsonObject s, double close) {
        return Math.round(close * (1 + band(s)) * 100) / 100.0;
    }

    private static double floor(JsonObject s, double close) {
        return Math.round(close * (1 - band(s)) * 100) / 100.0;
    }

    private static double band(JsonObject s) {
        String code = s.get("stockcode").getAsString();
        return code.startsWith("300") || code.startsWith("688") ? 0.2 : 0.1;
    }

    /** The subscription part of a product's answer (subscribed, expirytime, productid, url, productmisc). */
    private interface Product {
        JsonObject of(Map<String, String> p, String productId);
    }

    private static JsonObject answer(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return o;
    }

    private static JsonObject list(JsonArray data) {
        return answer(data);
    }

    // ---------------------------------------------------------------- the stock model

    /** The A-share stocks of the seed (no index, markets 1 and 2). */
    static List<JsonObject> shares(State state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : state.stocks.values()) {
            String m = s.get("market").getAsString();
            if (!s.has("index") && ("1".equals(m) || "2".equals(m))) {
                list.add(s);
            }
        }
        return list;
    }

    static JsonArray bars(JsonObject s) {
        return s.getAsJsonArray("daily");
    }

    /** A daily bar counted from the last (back 0 = today): date, open, high, low, close, volume. */
    private static JsonArray bar(JsonObject s, int back) {
        JsonArray bars = bars(s);
        return bars.get(Math.max(0, bars.size() - 1 - back)).getAsJsonArray();
    }

    private static double close(JsonObject s, int back) {
        return bar(s, back).get(4).getAsDouble();
    }

    private static double amount(JsonObject s, int back) {
        return close(s, back) * bar(s, back).get(5).getAsDouble();
    }

    /** The main net inflow of a day (money flow by where the close sits in the day's range). */
    static double inflow(JsonObject s, int back) {
        JsonArray b = bar(s, back);
        double high = b.get(2).getAsDouble();
        double low = b.get(3).getAsDouble();
        double close = b.get(4).getAsDouble();
        return high == low ? 0 : amount(s, back) * (2 * close - high - low) / (high - low) * 0.3;
    }

    private static double sum(JsonObject s, int days, ToDoubleFunction<Integer> day) {
        double total = 0;
        for (int back = 0; back < Math.min(days, bars(s).size()); back++) {
            total += day.applyAsDouble(back);
        }
        return total;
    }

    private static double todayRate(JsonObject s) {
        return s.get("price").getAsDouble() / s.get("preclose").getAsDouble() - 1;
    }

    private static double periodRate(JsonObject s, int days) {
        return close(s, 0) / close(s, Math.min(days, bars(s).size() - 1)) - 1;
    }

    /** Days back from the last bar of the index to a date ("yyyy-MM-dd"); today when none or unknown. */
    private static int daysBack(State state, String date) {
        JsonArray bars = bars(state.stock("2318"));
        for (int i = 0; i < bars.size(); i++) {
            if (bars.get(i).getAsJsonArray().get(0).getAsString().equals(date)) {
                return bars.size() - 1 - i;
            }
        }
        return 0;
    }

    private static String date(State state, int back) {
        return bar(state.stock("2318"), back).get(0).getAsString();
    }

    // ---------------------------------------------------------------- rows

    /** A stock's row over the days (MarginStock). */
    static JsonObject stockRow(JsonObject s, int days) {
        double amount = sum(s, days, b -> amount(s, b));
        double flow = sum(s, days, b -> inflow(s, b));
        double rate = days <= 1 ? todayRate(s) : periodRate(s, days);
        JsonObject o = new JsonObject();
        o.add("innercode", s.get("innercode"));
        o.add("stockname", s.get("stockname"));
        o.add("stockcode", s.get("stockcode"));
        o.add("market", s.get("market"));
        o.addProperty("rate", pct(rate));
        o.addProperty("ratestr", pct(rate));
        o.addProperty("ratioup", pct(rate));
        o.addProperty("periodupdownrate", pct(periodRate(s, days)));
        o.addProperty("jumprate", pct(rate));
        o.addProperty("mainnetinflow", money(flow));
        o.addProperty("mainnetinflowrate", pct(flow / amount));
        o.addProperty("netinflow", money(flow * 0.4));
        o.addProperty("netinrate", pct(flow * 0.4 / amount));
        o.addProperty("netpurchases", money(flow * 0.5));
        o.addProperty("netpurchasesstr", money(flow * 0.5));
        o.addProperty("netpurchaseratio", pct(flow * 0.5 / amount));
        o.addProperty("netpurchaseratiostr", pct(flow * 0.5 / amount));
        o.addProperty("purchases", money(amount * 0.12));
        o.addProperty("purchaseratio", pct(0.12));
        o.addProperty("netsell", money(-flow * 0.05));
        o.addProperty("netsellratio", pct(-flow * 0.05 / amount));
        o.addProperty("buy", money(amount * 0.5 + flow / 2));
        o.addProperty("sale", money(amount * 0.5 - flow / 2));
        o.addProperty("holdratio", pct(sum(s, bars(s).size(), b -> inflow(s, b) * 0.4) / sum(s, bars(s).size(), b -> amount(s, b)) + 0.05));
        o.addProperty("ratio", pct(amount / sum(s, bars(s).size(), b -> amount(s, b))));
        o.add("line", new JsonArray());
        o.add("lines", new JsonArray());
        o.add("buy_label", new JsonArray());
        o.add("sell_label", new JsonArray());
        o.addProperty("label", "");
        o.addProperty("sort", flow);
        return o;
    }

    /** A board stock (DragonStock): its row with the seats' buying and selling of today's amount. */
    private static JsonObject dragonStock(JsonObject seed, JsonObject s) {
        JsonObject o = stockRow(s, 1);
        double amount = amount(s, 0);
        double flow = inflow(s, 0);
        JsonArray buy = new JsonArray();
        JsonArray sell = new JsonArray();
        double buySum = 0;
        double sellSum = 0;
        JsonArray seats = seed.getAsJsonArray("seats");
        for (int i = 0; i < 5; i++) {
            double share = (5 - i) / 15.0;
            double in = (amount * 0.1 + Math.max(flow, 0)) * share;
            double out = (amount * 0.1 + Math.max(-flow, 0)) * share;
            buy.add(seat(seats.get(i % seats.size()).getAsString(), in, out * 0.1, amount, "买" + (i + 1)));
            sell.add(seat(seats.get((i + 2) % seats.size()).getAsString(), in * 0.1, out, amount, "卖" + (i + 1)));
            buySum += in;
            sellSum += out;
        }
        o.addProperty("purchases", money(buySum - sellSum));
        o.addProperty("warehouseratio", pct(buySum / amount));
        o.addProperty("plateid", "");
        o.addProperty("topicplateid", "");
        o.addProperty("territoryplateid", "");
        o.addProperty("industryplateid", "");
        o.add("buytop5", buy);
        o.add("selltop5", sell);
        o.addProperty("buytop5buysum", money(buySum));
        o.addProperty("buytop5salesum", money(buySum * 0.1));
        o.addProperty("buytop5ratio", pct(buySum / amount));
        o.addProperty("saletop5buysum", money(sellSum * 0.1));
        o.addProperty("saletop5salesum", money(sellSum));
        o.addProperty("saletop5ratio", pct(-sellSum / amount));
        o.addProperty("sbly_data", String.format(Locale.ROOT, "日涨跌幅偏离值达%.2f%%", todayRate(s) * 100));
        o.remove("sort");
        return o;
    }

    private static JsonObject seat(String name, double buy, double sell, double amount, String index) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("buy", money(buy));
        o.addProperty("sell", money(sell));
        o.addProperty("proportion", pct((buy - sell) / amount));
        o.addProperty("index", index);
        o.add("label", new JsonArray());
        return o;
    }

    /** A stock's volume ratio on a day: its volume over the mean of the days before. */
    private static double volumeRatio(JsonObject s, int back) {
        double before = 0;
        int n = 0;
        for (int b = back + 1; b < bars(s).size(); b++) {
            before += bar(s, b).get(5).getAsDouble();
            n++;
        }
        return n == 0 || before == 0 ? 1 : bar(s, back).get(5).getAsDouble() / (before / n);
    }

    /** The close-order rows (CloseStock) of the stocks picked today (volume ratio at least 1). */
    private static JsonArray closeStocks(State state, List<JsonObject> stocks) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : stocks) {
            if (volumeRatio(s, 0) < 1) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("innercode", s.get("innercode"));
            o.add("stockname", s.get("stockname"));
            o.add("stockcode", s.get("stockcode"));
            o.add("market", s.get("market"));
            o.addProperty("tradeqrr", fmt(volumeRatio(s, 0)));
            o.addProperty("bidqrr", fmt(volumeRatio(s, 0) * 1.2));
            o.addProperty("tradeamount", money(amount(s, 0) * 0.05));
            o.addProperty("updownrate", pct(todayRate(s)));
            JsonArray details = new JsonArray();
            for (int back = 0; back < bars(s).size() - 1; back++) {
                if (volumeRatio(s, back) >= 1) {
                    JsonObject d = new JsonObject();
                    d.addProperty("date", date(state, back));
                    d.addProperty("time", "14:57");
                    d.add("innercode", s.get("innercode"));
                    d.addProperty("tradeqrr", fmt(volumeRatio(s, back)));
                    d.addProperty("tradeamount", money(amount(s, back) * 0.05));
                    d.addProperty("price", fmt(close(s, back)));
                    d.addProperty("istrade", close(s, back) > bar(s, back).get(1).getAsDouble());
                    details.add(d);
                }
            }
            o.add("details", details);
            rows.add(o);
        }
        return rows;
    }

    private static JsonArray closeBlocks(State state, String type) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : plates(state, type)) {
            List<JsonObject> stocks = stocksOf(state, b);
            double rate = 0;
            for (JsonObject s : stocks) {
                rate += todayRate(s) / stocks.size();
            }
            JsonObject o = new JsonObject();
            o.add("innercode", b.get("innercode"));
            o.add("platecode", b.get("platecode"));
            o.add("platename", b.get("platename"));
            o.addProperty("market", "1");
            o.addProperty("updownrate", pct(rate));
            o.addProperty("platetype", b.get("platetype").getAsInt());
            o.add("stocks", sorted(closeStocks(state, stocks), "tradeqrr", true, 2));
            rows.add(o);
        }
        return rows;
    }

    /** Today's distribution of the shares' rates in the chart's 11 ranges (limit up ... limit down) and the counts. */
    private static JsonObject distribution(State state) {
        double[] bounds = {0.0995, 0.07, 0.05, 0.03, 0.0001, -0.0001, -0.03, -0.05, -0.07, -0.0995};
        int[] counts = new int[11];
        int up = 0;
        int down = 0;
        for (JsonObject s : shares(state)) {
            double r = todayRate(s);
            int i = 0;
            while (i < bounds.length && r < bounds[i]) {
                i++;
            }
            counts[i]++;
            up += r > 0 ? 1 : 0;
            down += r < 0 ? 1 : 0;
        }
        JsonArray data = new JsonArray();
        for (int c : counts) {
            data.add(c);
        }
        JsonObject subsection = new JsonObject();
        subsection.add("stockdata", data);
        JsonObject summary = new JsonObject();
        summary.addProperty("up", up);
        summary.addProperty("limitup", counts[0]);
        summary.addProperty("down", down);
        summary.addProperty("limitdown", counts[10]);
        summary.addProperty("flat", shares(state).size() - up - down);
        summary.addProperty("suspended", 0);
        JsonObject o = new JsonObject();
        o.add("subsection", subsection);
        o.add("stocksummary", summary);
        return o;
    }

    /** A plate's row over the days (MarginBlock) with the rows of the stocks given. */
    static JsonObject plateRow(State state, JsonObject plate, int days, List<JsonObject> stocks) {
        double amount = 0;
        double flow = 0;
        double rate = 0;
        double period = 0;
        JsonArray rows = new JsonArray();
        for (JsonObject s : stocks) {
            amount += sum(s, days, b -> amount(s, b));
            flow += sum(s, days, b -> inflow(s, b));
            rate += days <= 1 ? todayRate(s) : periodRate(s, days);
            period += periodRate(s, days);
            rows.add(stockRow(s, days));
        }
        rate /= Math.max(1, stocks.size());
        period /= Math.max(1, stocks.size());
        JsonObject o = new JsonObject();
        o.add("innercode", plate.get("innercode"));
        o.add("platename", plate.get("platename"));
        o.add("platecode", plate.get("platecode"));
        o.addProperty("market", "1");
        o.addProperty("platetype", plate.get("platetype").getAsInt());
        o.addProperty("count", stocks.size());
        o.addProperty("rate", pct(rate));
        o.addProperty("ratestr", pct(rate));
        o.addProperty("updownrate", pct(rate));
        o.addProperty("periodupdownrate", pct(period));
        o.addProperty("netinflow", money(flow * 0.4));
        o.addProperty("netinrate", pct(amount == 0 ? 0 : flow * 0.4 / amount));
        o.addProperty("netpurchases", money(flow * 0.5));
        o.addProperty("netpurchasesstr", money(flow * 0.5));
        o.addProperty("netpurchaseratio", pct(amount == 0 ? 0 : flow * 0.5 / amount));
        o.addProperty("netpurchaseratiostr", pct(amount == 0 ? 0 : flow * 0.5 / amount));
        o.addProperty("netsell", money(-flow * 0.05));
        o.addProperty("netsellratio", pct(amount == 0 ? 0 : -flow * 0.05 / amount));
        o.addProperty("holdratio", pct(0.05));
        o.addProperty("ratio", pct(amount == 0 ? 0 : amount / amount));
        o.add("stocks", rows);
        o.addProperty("sort", flow);
        return o;
    }

    static JsonArray stockRows(State state, List<JsonObject> stocks, int days) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : stocks) {
            rows.add(stockRow(s, days));
        }
        return rows;
    }

    static JsonArray plateRows(State state, List<JsonObject> plates, int days) {
        JsonArray rows = new JsonArray();
        for (JsonObject b : plates) {
            rows.add(plateRow(state, b, days, stocksOf(state, b)));
        }
        return rows;
    }

    /** The plates of a type: 1 industry, 2 or 4 concept, 3 region; any other value all of them. */
    static List<JsonObject> plates(State state, String plateType) {
        String type = "4".equals(plateType) ? "2" : plateType;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonObject("market").getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            if (type == null || !type.matches("[123]") || type.equals(b.get("platetype").getAsString())) {
                list.add(b);
            }
        }
        return list;
    }

    static List<JsonObject> stocksOf(State state, JsonObject plate) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : plate.getAsJsonArray("stocks")) {
            JsonObject s = state.stock(c.getAsString());
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    /** Rows sorted by a column's number (the money or percent text), descending or ascending; limit 0 = all. */
    static JsonArray sorted(JsonArray rows, String column, boolean descending, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> number(o.get(column).getAsString()));
        list.sort(descending ? by.reversed() : by);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (limit == 0 || out.size() < limit) {
                o.remove("sort");
                out.add(o);
            }
        }
        return out;
    }

    private static String marginColumn(int column) {
        return column == 0 ? "netpurchases" : column == 1 ? "netpurchaseratio" : "periodupdownrate";
    }

    private static String northColumn(int column) {
        return column == 0 ? "netinflow" : column == 1 ? "netinrate" : "periodupdownrate";
    }

    private static JsonObject timed(State state, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("time", date(state, 0));
        o.add("list", list);
        return o;
    }

    // ---------------------------------------------------------------- market figures

    /** The market's inflow line: today's minutes (days 1) or one point a day; with the day 3 / 5 / 20 / 60 sums. */
    private static JsonObject lines(State state, int days) {
        JsonObject index = state.stock("2318");
        List<JsonObject> shares = shares(state);
        JsonArray lines = new JsonArray();
        if (days <= 1) {
            JsonArray minutes = index.getAsJsonArray("minute");
            double today = 0;
            for (JsonObject s : shares) {
                today += inflow(s, 0);
            }
            for (int i = 0; i < minutes.size(); i++) {
                JsonArray m = minutes.get(i).getAsJsonArray();
                JsonObject l = new JsonObject();
                l.addProperty("time", m.get(0).getAsString());
                l.addProperty("shindex", fmt(m.get(1).getAsDouble()));
                l.addProperty("netinflow", fmt(today * (i + 1) / minutes.size() / 1e8));
                lines.add(l);
            }
        } else {
            for (int back = Math.min(days, bars(index).size()) - 1; back >= 0; back--) {
                JsonObject l = new JsonObject();
                l.addProperty("time", date(state, back));
                l.addProperty("shindex", fmt(close(index, back)));
                l.addProperty("netinflow", fmt(marketInflow(shares, back, 1) / 1e8));
                lines.add(l);
            }
        }
        JsonObject o = new JsonObject();
        o.add("lines", lines);
        o.addProperty("netinflow", money(marketInflow(shares, 0, 1)));
        o.addProperty("shprice", fmt(close(index, 0)));
        o.addProperty("precloseprice", fmt(close(index, 1)));
        o.addProperty("day3netinflow", money(marketInflow(shares, 0, 3)));
        o.addProperty("day5netinflow", money(marketInflow(shares, 0, 5)));
        o.addProperty("day20netinflow", money(marketInflow(shares, 0, 20)));
        o.addProperty("day60netinflow", money(marketInflow(shares, 0, 60)));
        return o;
    }

    private static double marketInflow(List<JsonObject> shares, int from, int days) {
        double total = 0;
        for (JsonObject s : shares) {
            for (int back = from; back < Math.min(from + days, bars(s).size()); back++) {
                total += inflow(s, back);
            }
        }
        return total;
    }

    /** A day's main net inflow split by order size (super-large 40%, large 30%, middle 20%, small 10%). */
    private static JsonObject dailyStatistics(State state, int back) {
        double flow = marketInflow(shares(state), back, 1);
        JsonObject o = new JsonObject();
        o.addProperty("date", date(state, back));
        o.addProperty("mainnetinflow", money(flow));
        o.addProperty("superlarge", money(flow * 0.4));
        o.addProperty("large", money(flow * 0.3));
        o.addProperty("middle", money(flow * 0.2));
        o.addProperty("small", money(flow * 0.1));
        return o;
    }

    /** The margin balances of a day: financing balance 2 days' amount plus the net buying up to it. */
    private static JsonObject marginStatistics(State state, int back) {
        double balance = 0;
        double buy = 0;
        double amount = 0;
        for (JsonObject s : shares(state)) {
            double base = 2 * amount(s, bars(s).size() - 1);
            for (int b = bars(s).size() - 1; b >= back; b--) {
                base += inflow(s, b) * 0.5;
            }
            balance += base;
            buy += amount(s, back) * 0.12;
            amount += amount(s, back);
        }
        JsonObject o = new JsonObject();
        o.addProperty("financingbalance", money(balance));
        o.addProperty("financingbuy", money(buy));
        o.addProperty("marginbalance", money(balance * 0.01));
        o.addProperty("marginselling", money(buy * 0.01));
        o.addProperty("proportion", pct(amount == 0 ? 0 : buy / amount));
        o.addProperty("time", date(state, back));
        return o;
    }

    /** North-bound lines: today's minutes (Shanghai market stocks through the Shanghai link) and one sum a day. */
    private static JsonObject northLines(State state, int days) {
        JsonObject index = state.stock("2318");
        JsonArray minutes = index.getAsJsonArray("minute");
        double sh = 0;
        double sz = 0;
        for (JsonObject s : shares(state)) {
            if ("1".equals(s.get("market").getAsString())) {
                sh += inflow(s, 0) * 0.4;
            } else {
                sz += inflow(s, 0) * 0.4;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < minutes.size(); i++) {
            double part = (i + 1.0) / minutes.size();
            JsonObject m = new JsonObject();
            m.addProperty("time", minutes.get(i).getAsJsonArray().get(0).getAsString());
            m.addProperty("hugutong", fmt(sh * part / 1e8));
            m.addProperty("shengutong", fmt(sz * part / 1e8));
            m.addProperty("total", fmt((sh + sz) * part / 1e8));
            list.add(m);
        }
        JsonArray list60 = new JsonArray();
        for (int back = Math.min(days, bars(index).size()) - 1; back >= 0; back--) {
            JsonObject d = new JsonObject();
            d.addProperty("sum", marketInflow(shares(state), back, 1) * 0.4 / 1e8);
            d.addProperty("shindex", close(index, back));
            d.addProperty("time", date(state, back));
            list60.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("list60", list60);
        o.addProperty("day5", money(marketInflow(shares(state), 0, 5) * 0.4));
        o.addProperty("day20", money(marketInflow(shares(state), 0, 20) * 0.4));
        o.addProperty("day60", money(marketInflow(shares(state), 0, 60) * 0.4));
        o.addProperty("sh", money(sh));
        o.addProperty("sz", money(sz));
        o.addProperty("total", money(sh + sz));
        return o;
    }

    private static JsonObject northDay(State state, int back) {
        double sh = 0;
        double sz = 0;
        for (JsonObject s : shares(state)) {
            if ("1".equals(s.get("market").getAsString())) {
                sh += inflow(s, back) * 0.4;
            } else {
                sz += inflow(s, back) * 0.4;
            }
        }
        JsonObject index = state.stock("2318");
        JsonObject o = new JsonObject();
        o.addProperty("time", date(state, back));
        o.addProperty("ratio", pct(close(index, back) / close(index, back + 1) - 1));
        o.addProperty("buy", money(sh));
        o.addProperty("sale", money(sz));
        o.addProperty("total", money(sh + sz));
        return o;
    }

    // ---------------------------------------------------------------- texts

    /** A percentage as pct writes it ("+2.33%", a win rate "50.00%"); "--" (none) below every rate. */
    private static double rate(String pct) {
        return pct.endsWith("%") ? Double.parseDouble(pct.substring(0, pct.length() - 1)) : Double.NEGATIVE_INFINITY;
    }

    static String pct(double rate) {
        return String.format(Locale.ROOT, "%+.2f%%", rate * 100);
    }

    static String money(double yuan) {
        return Math.abs(yuan) >= 1e8 ? String.format(Locale.ROOT, "%.2f亿", yuan / 1e8)
                : String.format(Locale.ROOT, "%.2f万", yuan / 1e4);
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The number of a money or percent text, in yuan or percent. */
    static double number(String text) {
        double unit = text.endsWith("亿") ? 1e8 : text.endsWith("万") ? 1e4 : 1;
        return Double.parseDouble(text.replaceAll("[^0-9.+-]", "")) * unit;
    }
}
