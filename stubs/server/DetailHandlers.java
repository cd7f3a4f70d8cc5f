// Stand-in for the app's backend (see StubServer): the request ids of a stock's detail (quote with its minute
// points, the five trading days' minute points, five levels, K-line bars of a period, the fund tab), each computed from
// the seed stock ("stocks", or a row of the market sub-tabs' lists "market" "lists": daily and minute rows) and the
// seed's "detail" key (daily net inflows in 10k yuan, billboard entries); a fund's money flow
// (502 / 503 / 504), finance statements (16); new shares and their
// offers (741 / 743) with the user's own subscription and its cancel (742), a NEEQ stock and its company brief (176) from the seed's "detail2" key.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DetailHandlers {

    /** Prices in the chart answers are whole numbers of 10^-POINT. */
    private static final int POINT = 2;

    private DetailHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 5 / 6 / 7 / 102 / 146 quote: the quote with its minute points (kept in the StockData shape the home and
        // market screens read, plus the detail's StockImageEntity fields); 576 / 577 the same with five days' points
        for (int id : new int[]{5, 6, 7, 102, 146}) {
            server.on(id, p -> quote(share(state, p)));
        }
        for (int id : new int[]{576, 577}) {
            server.on(id, p -> fiveDays(share(state, p)));
        }
        // 176: a NEEQ company's brief (its seed "brief" object)
        server.on(176, p -> {
            JsonObject s = share(state, p);
            if (!s.has("brief")) {
                throw new StubServer.Refusal(404, "no brief for " + s.get("stockcode").getAsString());
            }
            return s.getAsJsonObject("brief");
        });
        // 741 / 743: a new share's subscription detail (its seed "ipo" object: stage, offer, dates, addresses)
        for (int id : new int[]{741, 743}) {
            server.on(id, p -> {
                JsonObject s = share(state, p);
                if (!s.has("ipo")) {
                    throw new StubServer.Refusal(404, "no offer for " + s.get("stockcode").getAsString());
                }
                JsonObject o = s.getAsJsonObject("ipo").deepCopy();
                o.addProperty("error_no", 0);
                o.addProperty("pdfurl", Handlers.local(server, o.get("pdfurl").getAsString()));
                o.remove("applies");
                JsonObject mine = apply(s, state.mobileOf(Handlers.param(p, "usertoken")));
                if (mine != null) {
                    for (Map.Entry<String, JsonElement> e : mine.entrySet()) {
                        o.add(e.getKey(), e.getValue());
                    }
                }
                return o;
            });
        }
        // 742: a logged-in user cancels his own subscription of the offer (the lots he asked for); error_no 1
        // when he has none of those lots
        server.on(742, p -> {
            String mobile = state.mobileOf(Handlers.param(p, "niuguToken"));
            if (mobile == null) {
                throw new StubServer.Refusal(401, "not logged in");
            }
            JsonObject s = share(state, Map.of("code", Handlers.required(p, "symbol")));
            JsonObject mine = apply(s, mobile);
            JsonObject o = new JsonObject();
            if (mine == null || !mine.get("buylots").getAsString().equals(Handlers.param(p, "buylots"))) {
                o.addProperty("error_no", 1);
                return o;
            }
            s.getAsJsonObject("ipo").getAsJsonObject("applies").remove(mobile);
            o.addProperty("error_no", 0);
            return o;
        });
        // 502 / 503 / 504: a fund's money flow (full, on-exchange, graded/LOF fund): today's inflow and outflow by
        // order size (its seed "fundflow", 10k yuan) and the net flow of its last five days (earlier days from the
        // seed, today's computed)
        for (int id : new int[]{502, 503, 504}) {
            server.on(id, p -> fundFlow(share(state, p), id == 504));
        }
        // 16: a stock's finance statements (its seed "detail2" "finance" reports, newest first)
        server.on(16, p -> finance(state, Handlers.stock(state, p)));
        // 105: five levels around the last price, and the last minute trades
        server.on(105, p -> five(share(state, p)));
        // 969: the fund tab: fund flow, north-bound money, margin balance by day with the day's close, the billboard
        // entries; 970: the billboard entries of one date
        server.on(969, p -> funds(state, share(state, p), null));
        server.on(970, p -> funds(state, share(state, p), Handlers.required(p, "date")));
        // 9/12 day, 10/13 week, 11/14 month bars (5 and 22 days to a bar); 453..457 minute bars of 1, 5, 15, 30, 60
        int[][] periods = {{9, 1}, {12, 1}, {10, 5}, {13, 5}, {11, 22}, {14, 22}};
        for (int[] period : periods) {
            server.on(period[0], p -> kline(share(state, p), "daily", period[1]));
        }
        int[] minutes = {1, 5, 15, 30, 60};
        for (int i = 0; i < minutes.length; i++) {
            int size = minutes[i];
            server.on(453 + i, p -> kline(share(state, p), "minute", size));
        }
    }

    /** The user's subscription of a new share's offer (its seed "ipo" "applies" by mobile), or null. */
    static JsonObject apply(JsonObject s, String mobile) {
        JsonObject applies = s.has("ipo") ? s.getAsJsonObject("ipo").getAsJsonObject("applies") : null;
        return mobile == null || applies == null || !applies.has(mobile) ? null : applies.getAsJsonObject(mobile);
    }

    /**
     * A stock, one of the seed "detail2" stocks (a new share not yet listed, a NEEQ stock) or a row of the market
     * sub-tabs' lists (seed "market" "lists"), by innercode or code.
     */
    static JsonObject share(State state, Map<String, String> p) {
        String code = Handlers.param(p, "innercode");
        if (code == null || code.isEmpty()) {
            code = Handlers.param(p, "code");
        }
        List<JsonElement> rows = new ArrayList<>();
        state.seed.getAsJsonObject("detail2").getAsJsonArray("stocks").forEach(rows::add);
        for (Map.Entry<String, JsonElement> list : state.seed.getAsJsonObject("market").getAsJsonObject("lists").entrySet()) {
            list.getValue().getAsJsonArray().forEach(rows::add);
        }
        for (JsonElement e : rows) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("innercode").getAsString().equals(code) || s.get("stockcode").getAsString().equals(code)) {
                return s;
            }
        }
        return Handlers.stock(state, p);
    }

    static long scaled(double price) {
        return Math.round(price * Math.pow(10, POINT));
    }

    static String price(double price) {
        return String.format(Locale.ROOT, "%.2f", price);
    }

    /** The fields of the detail's entity common to quote and bars. */
    static JsonObject entity(JsonObject s) {
        JsonObject o = Handlers.stockData(s);
        double pre = s.get("preclose").getAsDouble();
        double now = s.get("price").getAsDouble();
        o.addProperty("innerCode", s.get("innercode").getAsString());
        o.addProperty("stockCode", s.get("stockcode").getAsString());
        o.addProperty("stockName", s.get("stockname").getAsString());
        o.addProperty("stockMarkt", s.get("market").getAsString());
        o.addProperty("point", POINT);
        o.addProperty("lastClosePrice", scaled(pre));
        o.addProperty("lastClosePriceStr", price(pre));
        o.addProperty("newPrice", price(now));
        o.addProperty("rise", price(now - pre));
        o.addProperty("markUp", String.format(Locale.ROOT, "%.2f%%", Handlers.rate(s)));
        o.addProperty("listingstatecode", 1);
        JsonObject ipo = s.has("ipo") ? s.getAsJsonObject("ipo") : null;
        o.addProperty("isIPO", ipo == null ? "0" : "1");
        o.addProperty("isAnPan", ipo == null ? "0" : ipo.get("isanpan").getAsString());
        o.addProperty("hqVisable", "1");
        return o;
    }

    static JsonObject quote(JsonObject s) {
        return quote(s, s.getAsJsonArray("minute"));
    }

    /**
     * The quote with the minute points of the last five trading days: today's the seed's minutes, each earlier day's
     * as many points running from the open over the high and the low to the close of its daily bar, its volume shared
     * among them; times yyyyMMddHHmm (the chart labels each day by its date), a day's points to onedaysize.
     */
    static JsonObject fiveDays(JsonObject s) {
        JsonArray days = s.getAsJsonArray("daily");
        JsonArray today = s.getAsJsonArray("minute");
        int n = today.size();
        JsonArray rows = new JsonArray();
        for (int d = Math.max(0, days.size() - 5); d < days.size(); d++) {
            JsonArray bar = days.get(d).getAsJsonArray();
            boolean last = d == days.size() - 1;
            for (int i = 0; i < n; i++) {
                JsonArray minute = today.get(i).getAsJsonArray();
                double t = n == 1 ? 1 : 3.0 * i / (n - 1);
                int leg = Math.min(2, (int) t);
                double from = bar.get(1 + leg).getAsDouble(), to = bar.get(2 + leg).getAsDouble();
                JsonArray row = new JsonArray();
                row.add(bar.get(0).getAsString().replace("-", "") + minute.get(0).getAsString().replace(":", ""));
                row.add(last ? minute.get(1).getAsDouble() : Math.round((from + (to - from) * (t - leg)) * 100) / 100.0);
                row.add(last ? minute.get(2).getAsLong() : bar.get(5).getAsLong() / n);
                rows.add(row);
            }
        }
        JsonObject o = quote(s, rows);
        o.addProperty("onedaysize", n);
        return o;
    }

    /** The quote with these minute rows (time, price, volume) as its chart points. */
    static JsonObject quote(JsonObject s, JsonArray minutes) {
        JsonObject o = entity(s);
        JsonArray days = s.getAsJsonArray("daily");
        JsonArray today = days.get(days.size() - 1).getAsJsonArray();
        o.addProperty("openPrice", price(today.get(1).getAsDouble()));
        o.addProperty("highPrice", price(today.get(2).getAsDouble()));
        o.addProperty("lowPrice", price(today.get(3).getAsDouble()));
        o.addProperty("totalVol", s.get("volume").getAsString());
        o.addProperty("vol", s.get("volume").getAsString());
        o.addProperty("onedaysize", 241);
        JsonArray points = new JsonArray();
        JsonArray list = new JsonArray();
        double amount = 0;
        long volume = 0;
        for (JsonElement m : minutes) {
            JsonArray row = m.getAsJsonArray();
            JsonObject point = new JsonObject();
            point.add("time", row.get(0));
            point.add("price", row.get(1));
            point.add("volume", row.get(2));
            points.add(point);
            double p = row.get(1).getAsDouble();
            long v = row.get(2).getAsLong();
            amount += p * v;
            volume += v;
            JsonObject e = new JsonObject();
            e.add("times", row.get(0));
            e.addProperty("open", scaled(p));
            e.addProperty("high", scaled(p));
            e.addProperty("low", scaled(p));
            e.addProperty("close", scaled(p));
            e.addProperty("average", scaled(volume == 0 ? p : amount / volume));
            e.addProperty("vol", v);
            e.addProperty("totalVol", volume);
            e.addProperty("preClose", scaled(s.get("preclose").getAsDouble()));
            list.add(e);
        }
        o.add("minutes", points);
        o.add("list", list);
        return o;
    }

    /** Five bid and five ask levels a step of 0.01 apart around the last price, volumes from the last minutes. */
    static JsonObject five(JsonObject s) {
        double now = s.get("price").getAsDouble();
        JsonArray minutes = s.getAsJsonArray("minute");
        JsonArray levels = new JsonArray();
        for (int i = 0; i < 5; i++) {
            long v = minutes.get(Math.max(0, minutes.size() - 1 - i)).getAsJsonArray().get(2).getAsLong() / 100;
            JsonObject level = new JsonObject();
            level.addProperty("index", i + 1);
            level.addProperty("askp", price(now + 0.01 * (i + 1)));
            level.addProperty("askv", String.valueOf(v));
            level.addProperty("bidp", price(now - 0.01 * i));
            level.addProperty("bidv", String.valueOf(v));
            levels.add(level);
        }
        JsonArray trades = new JsonArray();
        for (JsonElement m : minutes) {
            JsonArray row = m.getAsJsonArray();
            JsonObject t = new JsonObject();
            t.add("time", row.get(0));
            t.addProperty("price", price(row.get(1).getAsDouble()));
            t.addProperty("vol", String.valueOf(row.get(2).getAsLong() / 100));
            t.addProperty("bs", "B");
            trades.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("update", "0");
        o.addProperty("hqvisible", 1);
        o.addProperty("step", 1);
        o.add("bidasklist", levels);
        o.add("transaction", trades);
        return o;
    }

    /** Bars of the seed series, `size` rows to a bar, in the entity shape of the K-line chart. */
    static JsonObject kline(JsonObject s, String series, int size) {
        JsonObject o = entity(s);
        o.addProperty("kltimetype", true);
        JsonArray list = new JsonArray();
        double pre = Double.NaN;
        for (JsonElement b : Handlers.bars(s, series, size).getAsJsonArray("bars")) {
            JsonObject bar = b.getAsJsonObject();
            double close = bar.get("close").getAsDouble();
            JsonObject e = new JsonObject();
            e.add("times", bar.get("time"));
            e.addProperty("open", scaled(bar.get("open").getAsDouble()));
            e.addProperty("high", scaled(bar.get("high").getAsDouble()));
            e.addProperty("low", scaled(bar.get("low").getAsDouble()));
            e.addProperty("close", scaled(close));
            e.addProperty("vol", bar.get("volume").getAsLong());
            if (!Double.isNaN(pre)) {
                e.addProperty("preClose", scaled(pre));
                e.addProperty("upDownRate", String.format(Locale.ROOT, "%.2f%%", (close - pre) / pre * 100));
            }
            pre = close;
            list.add(e);
        }
        o.add("list", list);
        return o;
    }

    /** QuotesDetailsFundData: units, totalin / totalout, inlist / outlist, the five days as hislist (list when simple). */
    static JsonObject fundFlow(JsonObject s, boolean simple) {
        if (!s.has("fundflow")) {
            throw new StubServer.Refusal(404, "no fund flow for " + s.get("stockcode").getAsString());
        }
        JsonObject flow = s.getAsJsonObject("fundflow");
        JsonObject o = new JsonObject();
        o.addProperty("units", "万元");
        double[] totals = new double[2];
        String[] sides = {"in", "out"};
        for (int k = 0; k < 2; k++) {
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonElement> e : flow.getAsJsonObject(sides[k]).entrySet()) {
                rows.add(item(e.getKey(), e.getValue().getAsDouble()));
                totals[k] += e.getValue().getAsDouble();
            }
            o.add(sides[k] + "list", rows);
            o.addProperty("total" + sides[k], price(totals[k]));
        }
        JsonArray days = s.getAsJsonArray("daily");
        JsonArray earlier = flow.getAsJsonArray("net");
        JsonArray five = new JsonArray();
        for (int i = 0; i < 5; i++) {
            double net = i == 4 ? totals[0] - totals[1] : earlier.get(earlier.size() - 4 + i).getAsDouble();
            five.add(item(days.get(days.size() - 5 + i).getAsJsonArray().get(0).getAsString().substring(5), net));
        }
        o.add(simple ? "list" : "hislist", five);
        return o;
    }

    static JsonObject item(String name, double value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    /** A figure of a finance report and its year-on-year rate (QuoteFinanceDataBean's field names). */
    private static final String[][] FIGURES = {{"nPFromParentCompanyOwners", "nPParentCompanyYOY"},
            {"totalOperatingRevenue", "totalOperatingRevenueGrowRate"}, {"naps", "napsYOY"}, {"cashFlowPS", "cashFlowPSYOY"},
            {"profitRatio", "profitRatioYOY"}, {"basicEPS", "basicEPSYOY"}, {"capitalSurplusFundPS", "capitalSurplusFundPSYOY"},
            {"undividedProfitPS", "undividedProfitPSYOY"}, {"operatingProfit", "operProfitGrowRate"},
            {"netOperateCashFlow", "netOperateCashFlowYOY"}, {"netInvestCashFlow", "netInvestCashFlowYOY"},
            {"netFinanceCashFlow", "netFinanceCashFlowYOY"}};

    /**
     * FinanceTab ({data}): every report named by year and quarter, each figure's rate against the same quarter a
     * year before, the liability rate and equity; the summaries hold the newest report alone.
     */
    static JsonObject finance(State state, JsonObject s) {
        JsonArray seed = state.seed.getAsJsonObject("detail2").getAsJsonObject("finance").getAsJsonArray(s.get("innercode").getAsString());
        if (seed == null) {
            throw new StubServer.Refusal(404, "no finance statements for " + s.get("stockcode").getAsString());
        }
        String[] quarters = {"", "一季报", "中报", "三季报", "年报"};
        String[] ends = {"", "-03-31", "-06-30", "-09-30", ""};
        JsonArray reports = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            int year = r.get("endYear").getAsInt(), quarter = r.get("types").getAsInt();
            r.addProperty("name", year + quarters[quarter]);
            r.addProperty("endDate", year + ends[quarter]);
            JsonObject before = null;
            for (JsonElement b : seed) {
                if (b.getAsJsonObject().get("endYear").getAsInt() == year - 1 && b.getAsJsonObject().get("types").getAsInt() == quarter) {
                    before = b.getAsJsonObject();
                }
            }
            for (String[] figure : FIGURES) {
                if (before != null && r.has(figure[0]) && before.has(figure[0]) && before.get(figure[0]).getAsDouble() != 0) {
                    double was = before.get(figure[0]).getAsDouble();
                    r.addProperty(figure[1], Math.round((r.get(figure[0]).getAsDouble() - was) / Math.abs(was) * 10000) / 100.0);
                }
            }
            double assets = r.get("totalAssets").getAsDouble(), liability = r.get("totalLiability").getAsDouble();
            r.addProperty("liabilityRate", Math.round(liability / assets * 10000) / 100.0);
            r.addProperty("totalShareholderEquity", assets - liability);
            reports.add(r);
        }
        JsonArray latest = new JsonArray();
        latest.add(reports.get(0));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ListKeyIndicators", "ListIncome", "ListBalance", "ListCashFlow"}) {
            data.add(key, reports);
        }
        for (String key : new String[]{"LatestIncome", "LatestBalance", "LatestCashFlow"}) {
            data.add(key, latest);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** StockZijinTabBean: {data: {code, innercode, date, name, zjlx, bxzj, rzrq, xlhb}}; date null: every entry. */
    static JsonObject funds(State state, JsonObject s, String date) {
        String inner = s.get("innercode").getAsString();
        JsonObject detail = state.seed.getAsJsonObject("detail");
        JsonObject flows = detail.getAsJsonObject("flows").getAsJsonObject(inner);
        JsonArray days = s.getAsJsonArray("daily");
        JsonObject data = new JsonObject();
        data.addProperty("code", s.get("stockcode").getAsString());
        data.addProperty("innercode", inner);
        data.addProperty("date", date != null ? date : days.get(days.size() - 1).getAsJsonArray().get(0).getAsString());
        data.addProperty("name", s.get("stockname").getAsString());
        for (String key : new String[]{"zjlx", "bxzj", "rzrq"}) {
            data.add(key, chart(days, flows == null ? new JsonArray() : flows.getAsJsonArray(key)));
        }
        JsonArray list = new JsonArray();
        JsonArray board = detail.getAsJsonObject("billboard").getAsJsonArray(inner);
        for (JsonElement e : board == null ? new JsonArray() : board) {
            if (date == null || date.equals(e.getAsJsonObject().get("date").getAsString())) {
                list.add(e);
            }
        }
        data.add("xlhb", list);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** ChartData: the last three days' values, and per day the value, its share of the day's amount and the close. */
    static JsonObject chart(JsonArray days, JsonArray values) {
        JsonObject line = new JsonObject();
        JsonArray value = new JsonArray(), rate = new JsonArray(), close = new JsonArray(), dates = new JsonArray();
        int from = days.size() - values.size();
        for (int i = 0; i < values.size(); i++) {
            JsonArray day = days.get(from + i).getAsJsonArray();
            double v = values.get(i).getAsDouble();
            value.add(v);
            rate.add(Math.round(v * 10000 / (day.get(4).getAsDouble() * day.get(5).getAsDouble()) * 10000) / 100.0);
            close.add(day.get(4).getAsDouble());
            dates.add(day.get(0).getAsString());
        }
        line.add("NetInflow", value);
        line.add("NetInRate", rate);
        line.add("close", close);
        line.add("date", dates);
        JsonObject o = new JsonObject();
        for (int d = 1; d <= 3; d++) {
            int i = values.size() - d;
            o.addProperty("Day" + d + "_NetInflow", i < 0 ? "--" : String.format(Locale.ROOT, "%.2f万", values.get(i).getAsDouble()));
        }
        o.add("line", line);
        return o;
    }
}
