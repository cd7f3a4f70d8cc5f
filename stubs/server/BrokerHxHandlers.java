// Stand-in for the Huaxin broker's trade API (com.talrevel.trade.hx.net.TradeHxAPI, under <base>/prod-api/ and the
// root): it checks the broker login, keeps each account's cash, positions, orders, deals, bank balance, IPO
// subscriptions and condition orders (seed "brokerHx"), fills an order against the stand-in's quote where the price
// allows or leaves it open, and answers 401 to a token it did not issue (an expired session). It also stands in for
// the strategy-follow service (T1: <base>/hx-robot-api/ login, /follow/v1/): a follow takes its trust fund from the
// account's cash into a sub-account that buys the strategy's holdings in whole lots at the quote. A sale of a reverse
// repo (seed "repos") lends cash in 100-yuan units, ten at least, and fills at once.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static server.Handlers.param;
import static server.Handlers.required;

final class BrokerHxHandlers {

    private static final int BUY = 66;
    private static final int SELL = 83;

    private BrokerHxHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject seed = state.seed.getAsJsonObject("brokerHx");
        Map<String, JsonObject> accounts = new LinkedHashMap<>();   // fund account -> account (kept state)
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.add("orders", new JsonArray());
            a.add("deals", new JsonArray());
            a.add("transfers", new JsonArray());
            a.add("ipoOrders", new JsonArray());
            a.add("repos", new JsonArray());
            accounts.put(a.get("account").getAsString(), a);
        }
        Map<String, String> sessions = new HashMap<>();                // broker token -> fund account
        int[] ids = {1};

        // login: mobile, fund account and trade password -> the broker token and the customer id
        on(server, "POST", "v1/Account/login", p -> {
            JsonObject a = accounts.get(required(p, "account"));
            if (a == null || !a.get("mobile").getAsString().equals(param(p, "mobile"))
                    || !a.get("password").getAsString().equals(param(p, "password"))) {
                return answer(-1, "账号或密码错误", null);
            }
            String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + ids[0]++;
            sessions.put(token, a.get("account").getAsString());
            JsonObject o = answer(0, "登录成功", token);
            o.add("brokerUserId", a.get("account"));
            return o;
        });
        on(server, "GET", "v1/Account/logout", p -> {
            sessions.remove(token(p));
            return answer(0, "已退出", null);
        });
        on(server, "POST", "v1/Account/mobile/validate", p -> {
            JsonObject a = account(accounts, sessions, p);
            return a.get("mobile").getAsString().equals(param(p, "mobile"))
                    ? answer(0, "验证通过", null) : answer(-1, "手机号与资金账号不符", null);
        });
        on(server, "GET", "v1/Account/riskTest", p -> {
            JsonObject d = new JsonObject();
            d.addProperty("riskUrl", Handlers.local(server, "/quantum/risk/index.html"));
            return answer(0, null, d);
        });
        // the board permission pages the business handling page opens (served as local page paths)
        on(server, "GET", "v1/TradePage/sdkConfig", p -> {
            JsonObject c = new JsonObject();
            c.addProperty("gemIntroduceUrl", Handlers.local(server, "/quantum/gem/index.html"));
            c.addProperty("starIntroduceUrl", Handlers.local(server, "/quantum/star/index.html"));
            return c;
        });
        // the assets page's notice: its text with {0} where the service phone goes, the phone as data[0]
        on(server, "GET", "v1/TradePage/main/noticeText", p -> {
            JsonArray data = new JsonArray();
            data.add(seed.getAsJsonObject("notice").get("phone"));
            JsonObject o = answer(0, null, data);
            o.add("format", seed.getAsJsonObject("notice").get("format"));
            return o;
        });
        on(server, "GET", "v1/TradePage/ipo", p -> answer(0, null, ipoList(seed)));

        on(server, "GET", "v1/Trade/asset", p -> answer(0, null, assets(state, account(accounts, sessions, p))));
        on(server, "GET", "v1/Trade/position", p -> {
            JsonArray rows = new JsonArray();
            JsonObject a = account(accounts, sessions, p);
            for (JsonElement e : a.getAsJsonArray("positions")) {
                rows.add(positionRow(state, e.getAsJsonObject()));
            }
            rows.addAll(a.getAsJsonArray("repos"));
            return answer(0, null, rows);
        });
        StubServer.Handler order = p -> {
            JsonObject a = account(accounts, sessions, p);
            String code = required(p, "securityId");
            JsonObject stock = state.stock(code);
            int side = Integer.parseInt(required(p, "side"));
            double price = Double.parseDouble(required(p, "price"));
            long quantity = Long.parseLong(required(p, "quantity"));
            for (JsonElement e : seed.getAsJsonArray("repos")) {
                if (code.equals(e.getAsJsonObject().get("securityId").getAsString())) {
                    return lend(a, e.getAsJsonObject(), side, price, quantity, ids);
                }
            }
            if (stock == null) {
                return answer(-1, "证券代码不存在", null);
            }
            if (quantity <= 0 || quantity % 100 != 0 && side == BUY) {
                return answer(-2001, "委托数量须为100股的整数倍", null);
            }
            JsonObject held = position(a, code);
            if (side == BUY && price * quantity > a.get("cash").getAsDouble()) {
                return answer(-2003, "可用资金不足", null);
            }
            if (side == SELL && (held == null || held.get("available").getAsLong() < quantity)) {
                return answer(-2004, "可用持仓不足", null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("rowId", String.valueOf(ids[0]));
            o.addProperty("orderId", "HX" + ids[0]++);
            o.addProperty("exchangeId", stock.get("market").getAsString());
            o.addProperty("securityId", code);
            o.add("symbol", stock.get("stockname"));
            o.addProperty("side", side);
            o.addProperty("sideDesc", side == BUY ? "买入" : "卖出");
            o.addProperty("priceText", money(price));
            o.addProperty("quantity", String.valueOf(quantity));
            o.addProperty("insertTime", now());
            if (param(p, "strategyId") != null) {
                o.addProperty("strategyId", param(p, "strategyId"));
            }
            // the money (a buy) or the shares (a sell) stay frozen while the order is open
            if (side == BUY) {
                a.addProperty("cash", a.get("cash").getAsDouble() - price * quantity);
            } else {
                held.addProperty("available", held.get("available").getAsLong() - quantity);
            }
            double quote = stock.get("price").getAsDouble();
            if (side == BUY ? price >= quote : price <= quote) {
                fill(a, o, quote, price);
            } else {
                status(o, 0, "未成交", true);
                o.addProperty("filledQuantity", "0");
            }
            a.getAsJsonArray("orders").add(o);
            return answer(0, "委托成功", o);
        };
        on(server, "POST", "v1/Trade/order", order);
        on(server, "POST", "v1/Trade/order/withStrategy", order);
        // cancel an open order: what it froze comes back
        on(server, "DELETE", "v1/Trade/order", p -> {
            JsonObject a = account(accounts, sessions, p);
            String orderId = required(p, "orderId");
            for (JsonElement e : a.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (orderId.equals(o.get("orderId").getAsString())) {
                    if (!o.get("canCancel").getAsBoolean()) {
                        return answer(-1, "该委托不可撤销", null);
                    }
                    long quantity = o.get("quantity").getAsLong();
                    if (o.get("side").getAsInt() == BUY) {
                        a.addProperty("cash", a.get("cash").getAsDouble() + o.get("priceText").getAsDouble() * quantity);
                    } else {
                        JsonObject held = position(a, o.get("securityId").getAsString());
                        held.addProperty("available", held.get("available").getAsLong() + quantity);
                    }
                    status(o, 6, "已撤单", false);
                    return answer(0, "撤单成功", null);
                }
            }
            return answer(-1, "委托不存在", null);
        });
        // orders: cancelStatus 1 lists the ones that can still be cancelled; the plan list holds strategy orders
        on(server, "GET", "v1/Trade/order", p -> {
            boolean cancellable = "1".equals(param(p, "cancelStatus"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : account(accounts, sessions, p).getAsJsonArray("orders")) {
                if (!cancellable || e.getAsJsonObject().get("canCancel").getAsBoolean()) {
                    rows.add(e);
                }
            }
            return answer(0, null, page(rows, param(p, "orderRowId")));
        });
        on(server, "GET", "v1/Trade/order/history", p ->
                answer(0, null, page(account(accounts, sessions, p).getAsJsonArray("orders"), param(p, "startRowId"))));
        on(server, "GET", "v1/Trade/order/plan", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : account(accounts, sessions, p).getAsJsonArray("orders")) {
                if (e.getAsJsonObject().has("strategyId")) {
                    rows.add(e);
                }
            }
            return answer(0, null, rows);
        });
        on(server, "GET", "v1/Trade/transaction", p ->
                answer(0, null, page(account(accounts, sessions, p).getAsJsonArray("deals"), param(p, "orderRowId"))));
        on(server, "GET", "v1/Trade/transaction/history", p ->
                answer(0, null, page(account(accounts, sessions, p).getAsJsonArray("deals"), param(p, "startRowId"))));

        // bank <-> securities: 1 bank to account (bank password), 2 account to bank (trade password)
        on(server, "POST", "v1/Trade/transfer", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonObject bank = a.getAsJsonObject("bank");
            boolean in = "1".equals(required(p, "transferType"));
            double amount = Double.parseDouble(required(p, "amount"));
            String password = in ? param(p, "bankPassword") : param(p, "fundPassword");
            if (!(in ? bank.get("password") : a.get("password")).getAsString().equals(password)) {
                return answer(-1, in ? "银行密码错误" : "资金密码错误", null);
            }
            double from = in ? bank.get("balance").getAsDouble() : a.get("cash").getAsDouble();
            if (amount <= 0 || amount > from) {
                return answer(-1, "可转金额不足", null);
            }
            bank.addProperty("balance", bank.get("balance").getAsDouble() + (in ? -amount : amount));
            a.addProperty("cash", a.get("cash").getAsDouble() + (in ? amount : -amount));
            JsonObject record = new JsonObject();
            record.addProperty("rowId", String.valueOf(ids[0]++));
            record.addProperty("transferType", in ? "银行转证券" : "证券转银行");
            record.addProperty("amountText", money(amount));
            record.addProperty("status", "成功");
            record.addProperty("insertTime", now());
            a.getAsJsonArray("transfers").add(record);
            return answer(0, "转账成功", null);
        });
        on(server, "GET", "v1/Trade/bank/balance", p -> {
            JsonObject bank = account(accounts, sessions, p).getAsJsonObject("bank");
            if (!bank.get("password").getAsString().equals(param(p, "bankPassword"))) {
                return answer(-1, "银行密码错误", null);
            }
            return answer(0, null, money(bank.get("balance").getAsDouble()));
        });
        on(server, "GET", "v1/Trade/fund/balance", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonObject bank = a.getAsJsonObject("bank");
            JsonObject d = new JsonObject();
            d.add("bankName", bank.get("name"));
            d.add("bankAccount", bank.get("account"));
            d.addProperty("currency", "人民币");
            d.addProperty("availableText", money(a.get("cash").getAsDouble()));
            d.addProperty("transferableText", money(a.get("cash").getAsDouble()));
            return answer(0, null, d);
        });
        on(server, "GET", "v1/Trade/transfer/detail", p -> answer(0, null, account(accounts, sessions, p).getAsJsonArray("transfers")));

        // IPO: today's list with the quota; a batch subscription is recorded, one subscription per stock
        on(server, "GET", "v1/Trade/ipo", p -> {
            account(accounts, sessions, p);
            return answer(0, null, ipoList(seed));
        });
        on(server, "POST", "v1/Trade/order/batch", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonArray done = new JsonArray();
            JsonArray failed = new JsonArray();
            for (JsonElement e : JsonParser.parseString(required(p, "body")).getAsJsonArray()) {
                JsonObject want = e.getAsJsonObject();
                JsonObject ipo = ipo(seed, want.get("securityId").getAsString());
                JsonObject result = want.deepCopy();
                boolean twice = false;
                for (JsonElement r : a.getAsJsonArray("ipoOrders")) {
                    twice |= r.getAsJsonObject().get("securityId").equals(want.get("securityId"));
                }
                if (ipo == null || twice || want.get("quantity").getAsLong() > ipo.get("maxQuantity").getAsLong()) {
                    result.addProperty("message", ipo == null ? "非今日新股" : twice ? "已申购" : "超过申购额度");
                    failed.add(result);
                    continue;
                }
                JsonObject record = new JsonObject();
                record.add("securityId", ipo.get("securityId"));
                record.add("securityName", ipo.get("securityName"));
                record.add("price", ipo.get("price"));
                record.addProperty("quantity", want.get("quantity").getAsString());
                record.addProperty("matchQuantity", "0");
                record.addProperty("status", "已申购");
                record.addProperty("insertTime", now());
                a.getAsJsonArray("ipoOrders").add(record);
                done.add(result);
            }
            JsonObject o = answer(failed.size() == 0 ? 0 : -1, failed.size() == 0 ? "申购成功"
                    : failed.get(0).getAsJsonObject().get("message").getAsString(), null);
            o.add("succeedOrders", done);
            o.add("failedOrders", failed);
            return o;
        });
        on(server, "GET", "v1/Trade/ipo/purchased", p -> answer(0, null, account(accounts, sessions, p).getAsJsonArray("ipoOrders")));
        // the account's automatic IPO subscriptions (seed autoIpo, newest first), pageSize rows after the row lastId ("0":
        // from the first): numbers are drawn the next day, one per 1000 shares in Shanghai (6/7...) or 500 in Shenzhen,
        // the draw two days after the subscription
        on(server, "GET", "v1/Trade/ipo/auto/record", p -> {
            JsonArray rows = new JsonArray();
            boolean after = "0".equals(required(p, "lastId"));
            for (JsonElement e : account(accounts, sessions, p).getAsJsonArray("autoIpo")) {
                JsonObject r = e.getAsJsonObject();
                if (after && rows.size() < Integer.parseInt(required(p, "pageSize"))) {
                    int lot = r.get("securityId").getAsString().matches("[67].*") ? 1000 : 500;
                    java.time.LocalDate day = java.time.LocalDate.parse(r.get("applyDay").getAsString());
                    JsonArray won = r.getAsJsonArray("matched");
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"rowId", "securityId", "securityName", "applyDay"}) {
                        row.add(key, r.get(key));
                    }
                    row.add("applyPrice", r.get("price"));
                    row.addProperty("applyVolume", r.get("quantity").getAsString());
                    row.addProperty("applyText", "申购" + r.get("quantity").getAsString() + "股");
                    row.addProperty("getNumberDay", day.plusDays(1).toString());
                    row.add("beginNumberIDText", r.get("beginNumber"));
                    row.addProperty("numberVolume", String.valueOf(r.get("quantity").getAsInt() / lot));
                    row.addProperty("matchNumber_day", day.plusDays(2).toString());
                    row.addProperty("matchNumberIdText", String.join(",", new com.google.gson.Gson().fromJson(won, String[].class)));
                    row.addProperty("hasMatchNumber", won.size() > 0 ? 1 : 0);
                    row.addProperty("hasMatchNumberText", won.size() > 0 ? "中签" + won.size() * lot + "股" : "未中签");
                    rows.add(row);
                }
                after |= r.get("rowId").getAsString().equals(param(p, "lastId"));
            }
            return answer(0, null, rows);
        });

        // condition orders: smartOrderStatus 1 monitoring, 2 triggered; the history holds all; status changes them
        on(server, "GET", "v1/SmartOrder/config", p -> answer(0, null, seed.get("smartOrderConfig")));
        on(server, "GET", "v1/SmartOrder/list", p -> {
            String wanted = param(p, "smartOrderStatus");
            JsonArray rows = new JsonArray();
            for (JsonElement e : account(accounts, sessions, p).getAsJsonArray("conditionOrders")) {
                if (e.getAsJsonObject().get("smartOrderStatus").getAsString().equals(wanted)) {
                    rows.add(e);
                }
            }
            return answer(0, null, rows);
        });
        on(server, "GET", "v1/SmartOrder/history", p -> answer(0, null, account(accounts, sessions, p).getAsJsonArray("conditionOrders")));
        on(server, "POST", "v1/SmartOrder/status", p -> {
            JsonArray orders = account(accounts, sessions, p).getAsJsonArray("conditionOrders");
            for (int i = 0; i < orders.size(); i++) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.get("smartOrderId").getAsString().equals(required(p, "smartOrderId"))) {
                    if ("-1".equals(param(p, "smartOrderStatus"))) {
                        orders.remove(i);
                    } else {
                        o.addProperty("smartOrderStatus", Integer.parseInt(required(p, "smartOrderStatus")));
                    }
                    return answer(0, "操作成功", null);
                }
            }
            return answer(-1, "条件单不存在", null);
        });
        // a new condition order from the form (a smartOrderId replaces that order): the stock must exist, the quantity
        // be positive (whole lots when counted in shares), a sell stay within the holding; it is monitored from now
        on(server, "POST", "v1/SmartOrder/add", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonObject info = com.google.gson.JsonParser.parseString(required(p, "smartOrderInfo")).getAsJsonObject();
            String code = info.get("securityId").getAsString();
            JsonObject stock = state.stock(code);
            if (stock == null) {
                return answer(-1, "证券代码不存在", null);
            }
            int type = Integer.parseInt(required(p, "smartOrderType"));
            int side = info.get("side").getAsInt();
            int quantityType = info.get("quantityType").getAsInt();
            double quantity = info.get("quantity").getAsString().isEmpty() ? 0 : info.get("quantity").getAsDouble();
            if (quantity <= 0 || quantityType == 0 && quantity % 100 != 0) {
                return answer(-2001, "委托数量须为100股的整数倍", null);
            }
            JsonObject held = position(a, code);
            if (side == SELL && quantityType == 0 && (held == null || quantity > held.get("available").getAsDouble())) {
                return answer(-2002, "可卖数量不足", null);
            }
            JsonObject special = new JsonObject();
            String trigger;
            switch (type) {
                case 1:
                    special.addProperty("triggerTime", required(p, "triggerTime"));
                    trigger = "于" + required(p, "triggerTime");
                    break;
                case 2:
                    special.addProperty("triggerPrice", required(p, "triggerPrice"));
                    trigger = "股价到达" + required(p, "triggerPrice") + "元时";
                    break;
                case 3:
                    special.addProperty("stopProfitPrice", required(p, "stopProfitPrice"));
                    special.addProperty("stopLosePrice", required(p, "stopLosePrice"));
                    trigger = "股价涨到" + required(p, "stopProfitPrice") + "元或跌到" + required(p, "stopLosePrice") + "元时";
                    break;
                default:
                    special.addProperty("startDay", required(p, "startDay"));
                    special.addProperty("stopDay", required(p, "stopDay"));
                    special.addProperty("orderTime", required(p, "orderTime"));
                    trigger = required(p, "startDay") + "至" + required(p, "stopDay") + "每日" + required(p, "orderTime");
            }
            String amount = quantityType == 0 ? (long) quantity + "股" : money(quantity) + "元";
            JsonObject o = new JsonObject();
            String id = param(p, "smartOrderId") != null ? param(p, "smartOrderId") : "CS" + (ids[0]++ + 100);
            o.addProperty("smartOrderId", id);
            for (String k : new String[]{"batchNo", "orderRef", "lastOrderTime", "priceTypeNote", "subUserId", "tradeAmt",
                    "tradeQty", "totalTradeAmt", "totalTradeQty"}) {
                o.addProperty(k, "");
            }
            o.addProperty("exchangeId", stock.get("market").getAsString());
            o.addProperty("securityId", code);
            o.addProperty("stockName", stock.get("stockname").getAsString());
            o.add("innercode", stock.get("innercode"));
            o.add("market", stock.get("market"));
            o.addProperty("side", side);
            o.addProperty("price", special.has("triggerPrice") ? special.get("triggerPrice").getAsString() : "");
            o.add("priceType", info.get("priceType"));
            o.addProperty("quantity", info.get("quantity").getAsString());
            o.addProperty("quantityType", quantityType);
            o.addProperty("totalQuantity", info.get("quantity").getAsString());
            o.addProperty("totalAmount", "");
            o.addProperty("orderType", type);
            o.addProperty("offset", side == SELL ? "2" : "1");
            o.addProperty("orderStatus", "0");
            o.addProperty("smartOrderStatus", 1);
            o.addProperty("status", 1);
            o.addProperty("note", trigger + (side == SELL ? "卖出" : "买入") + amount);
            o.addProperty("addTime", now());
            o.addProperty("expireTime", "");
            o.addProperty("expireDays", "20");
            o.addProperty("userId", a.get("account").getAsString());
            o.add("speicalData", special);
            JsonArray orders = a.getAsJsonArray("conditionOrders");
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getAsJsonObject().get("smartOrderId").getAsString().equals(id)) {
                    orders.remove(i);
                    break;
                }
            }
            orders.add(o);
            return answer(0, "条件单已提交", null);
        });

        follow(server, state, seed, accounts);

        // 956: is it trade time now (a strategy's follow order goes to the broker only then): weekdays 9:30-11:30 and
        // 13:00-15:00 exchange time
        server.on(956, p -> {
            java.time.ZonedDateTime t = java.time.ZonedDateTime.now(java.time.ZoneId.of("Asia/Shanghai"));
            int minute = t.getHour() * 60 + t.getMinute();
            boolean open = t.getDayOfWeek().getValue() <= 5
                    && (minute >= 570 && minute < 690 || minute >= 780 && minute < 900);
            JsonObject o = new JsonObject();
            o.addProperty("data", open ? 1 : 0);
            return o;
        });
        // the stock a code names, for the order form (plain answer)
        server.onPath("GET", "/pub/stockpub/stock/astockinfo.ashx", p -> {
            for (JsonElement e : seed.getAsJsonArray("repos")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("securityId").getAsString().equals(required(p, "symbol"))) {
                    JsonObject o = new JsonObject();
                    o.add("symbol", r.get("securityId"));
                    o.add("innercode", r.get("securityId"));
                    o.add("market", r.get("exchangeId"));
                    o.add("stockname", r.get("symbol"));
                    o.addProperty("stocktype", 0);
                    return o;
                }
            }
            JsonObject s = state.stock(required(p, "symbol"));
            if (s == null) {
                throw new StubServer.Refusal(404, "no stock " + p.get("symbol"));
            }
            JsonObject o = new JsonObject();
            o.add("symbol", s.get("stockcode"));
            o.add("innercode", s.get("innercode"));
            o.add("market", s.get("market"));
            o.add("stockname", s.get("stockname"));
            o.addProperty("stocktype", 1);
            return o;
        });
    }

    /** A reverse repo: a sale lends quantity x 100 yuan at the rate given (price), a multiple of 1000 yuan, from the cash. */
    private static JsonObject lend(JsonObject a, JsonObject repo, int side, double rate, long quantity, int[] ids) {
        if (side != SELL) {
            return answer(-1, "逆回购请选择卖出", null);
        }
        if (quantity <= 0 || quantity % 10 != 0) {
            return answer(-2001, "逆回购须为1000元的整数倍", null);
        }
        double amount = quantity * 100.0;
        if (amount > a.get("cash").getAsDouble()) {
            return answer(-2003, "可用资金不足", null);
        }
        a.addProperty("cash", a.get("cash").getAsDouble() - amount);
        JsonObject o = new JsonObject();
        o.addProperty("rowId", String.valueOf(ids[0]));
        o.addProperty("orderId", "HX" + ids[0]++);
        o.add("exchangeId", repo.get("exchangeId"));
        o.add("securityId", repo.get("securityId"));
        o.add("symbol", repo.get("symbol"));
        o.addProperty("side", SELL);
        o.addProperty("sideDesc", "融券回购");
        o.addProperty("priceText", money(rate));
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("filledQuantity", String.valueOf(quantity));
        o.addProperty("insertTime", now());
        o.addProperty("executionTime", now());
        o.addProperty("turnoverText", money(amount));
        status(o, 4, "已成交", false);
        a.getAsJsonArray("orders").add(o);
        a.getAsJsonArray("deals").add(o);
        JsonObject loan = new JsonObject();
        loan.add("rowId", repo.get("securityId"));
        loan.add("securityId", repo.get("securityId"));
        loan.add("exchangeId", repo.get("exchangeId"));
        loan.add("symbol", repo.get("symbol"));
        loan.addProperty("quantity", String.valueOf(quantity));
        loan.addProperty("available", "0");
        loan.addProperty("priceText", money(rate));
        loan.addProperty("lastPriceText", money(rate));
        loan.addProperty("marketValueText", money(amount));
        loan.addProperty("profitText", "0.00");
        loan.addProperty("profitPercentText", "0.00%");
        a.getAsJsonArray("repos").add(loan);
        return answer(0, "委托成功", o);
    }

    /** The strategy-follow service: robot login by fund account, then the follow endpoints with its strategy token. */
    private static void follow(StubServer server, State state, JsonObject seed, Map<String, JsonObject> accounts) {
        JsonObject config = seed.getAsJsonObject("followConfig");
        Map<String, String> robotSessions = new HashMap<>();   // strategy token -> fund account
        Map<String, JsonObject> follows = new LinkedHashMap<>(); // fund account + "/" + strategy id -> follow
        int[] ids = {5001};

        server.onPath("GET", "/robot-api/broker/BorkerInfo/GetStatus", p -> {
            JsonObject d = new JsonObject();
            d.addProperty("type", 0);
            d.addProperty("isOpen", true);
            d.addProperty("typeName", "华鑫证券");
            d.addProperty("remark", "");
            return answer(0, null, d);
        });
        server.onPath("POST", "/hx-robot-api/robot/RobotLogin/Login", p -> {
            JsonObject a = accounts.get(required(p, "account"));
            JsonObject o = new JsonObject();
            if (a == null || !a.get("password").getAsString().equals(param(p, "passWord"))) {
                o.addProperty("error_no", -1);
                o.addProperty("error_info", "资金账号或密码错误");
                return o;
            }
            String token = "T1" + Long.toHexString(Double.doubleToLongBits(Math.random())) + ids[0]++;
            robotSessions.put(token, a.get("account").getAsString());
            JsonObject d = new JsonObject();
            d.addProperty("strategyToken", token);
            d.add("BrokerUserId", a.get("account"));
            d.addProperty("isSuccess", 1);
            o.addProperty("error_no", 0);
            o.addProperty("error_info", "");
            o.add("data", d);
            return o;
        });
        onFollow(server, "User/GetAccountInfo", p -> {
            JsonObject a = accounts.get(robotAccount(robotSessions, p));
            JsonObject fund = new JsonObject();
            fund.add("fundAccountId", a.get("account"));
            fund.addProperty("accountType", 0);
            fund.addProperty("available", money(a.get("cash").getAsDouble()));
            fund.addProperty("balance", money(a.get("cash").getAsDouble()));
            fund.addProperty("withdrawable", money(a.get("cash").getAsDouble()));
            fund.addProperty("currency", "人民币");
            JsonArray funds = new JsonArray();
            funds.add(fund);
            JsonObject d = new JsonObject();
            d.add("mainAccountInfo", new JsonArray());
            d.add("fundAccountInfo", funds);
            d.addProperty("authorizeUrl", Handlers.local(server, "/pages/follow/authorize.html"));
            return follow(0, "", d);
        });
        onFollow(server, "Setting/GetFollowConfig", p -> follow(0, "", config));
        onFollow(server, "Strategy/GetStrategyDetail", p -> {
            String account = robotAccount(robotSessions, p);
            JsonObject strategy = strategy(state, required(p, "strategyId"));
            if (strategy == null) {
                return follow(-1, "策略不存在", null);
            }
            JsonObject f = follows.get(account + "/" + strategy.get("id").getAsString());
            double today = 0;
            double total = 0;
            double fund = f == null ? 0 : f.get("trustFund").getAsDouble();
            if (f != null) {
                for (JsonElement e : f.getAsJsonArray("positions")) {
                    JsonObject held = e.getAsJsonObject();
                    JsonObject s = state.stock(held.get("securityId").getAsString());
                    long quantity = held.get("quantity").getAsLong();
                    today += (s.get("price").getAsDouble() - s.get("preclose").getAsDouble()) * quantity;
                    total += (s.get("price").getAsDouble() - held.get("cost").getAsDouble()) * quantity;
                }
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("todayIncome", money(today));
            stats.addProperty("todayYield", fund == 0 ? "0" : String.format(Locale.US, "%.4f", today / fund));
            stats.addProperty("totalIncome", money(total));
            stats.addProperty("totalYield", fund == 0 ? "0" : String.format(Locale.US, "%.4f", total / fund));
            JsonObject detail = new JsonObject();
            detail.addProperty("strategyId", strategy.get("id").getAsLong());
            detail.add("name", strategy.get("name"));
            detail.addProperty("version", "1");
            detail.addProperty("vender", "");
            detail.addProperty("status", 1);
            detail.addProperty("senderId", "");
            JsonObject d = new JsonObject();
            d.add("statisticalData", stats);
            d.add("strategyDetail", detail);
            return follow(0, "", d);
        });
        onFollow(server, "Subscription/GetFollowInfo", p -> {
            JsonObject f = follows.get(robotAccount(robotSessions, p) + "/" + required(p, "strategyId"));
            return f == null ? follow(-5100, "该账户尚未授权", null) : follow(0, "", info(f));
        });
        // follow / modify: the fund within the configured bounds and the cash (a modify counts its own fund back),
        // the stop-loss ratio within the configured rate
        StubServer.Handler authorize = p -> {
            String account = robotAccount(robotSessions, p);
            JsonObject a = accounts.get(account);
            JsonObject strategy = strategy(state, required(p, "strategyId"));
            if (strategy == null) {
                return follow(-1, "策略不存在", null);
            }
            String key = account + "/" + strategy.get("id").getAsString();
            JsonObject f = follows.get(key);
            boolean modify = f != null;
            double fund = Double.parseDouble(required(p, "trustFund"));
            double stopLoss = Double.parseDouble(required(p, "stopLossRatio"));
            double had = f == null ? 0 : f.get("trustFund").getAsDouble();
            if (fund < config.get("followBalanceMin").getAsDouble() || fund > config.get("followBalanceMax").getAsDouble()) {
                return follow(-5201, "授权资金须在" + config.get("followBalanceMin").getAsString() + "~"
                        + config.get("followBalanceMax").getAsString() + "元之间", null);
            }
            if (fund > a.get("cash").getAsDouble() + had) {
                return follow(-5202, "可用资金不足", null);
            }
            if (stopLoss <= 0 || stopLoss > config.get("followStopLessRate").getAsDouble()) {
                return follow(-5203, "止损比例须在0~" + Math.round(config.get("followStopLessRate").getAsDouble() * 100) + "%之间", null);
            }
            if (f == null) {
                f = new JsonObject();
                f.addProperty("followId", "F" + ids[0]);
                f.addProperty("userId", account);
                f.addProperty("subUserId", ids[0]++);
                f.addProperty("strategyId", strategy.get("id").getAsLong());
                f.add("strategyName", strategy.get("name"));
                f.addProperty("status", 1);
                f.addProperty("followTime", now());
                f.addProperty("cash", 0.0);
                f.add("positions", new JsonArray());
                f.add("orders", new JsonArray());
                follows.put(key, f);
            }
            a.addProperty("cash", a.get("cash").getAsDouble() + had - fund);
            f.addProperty("cash", f.get("cash").getAsDouble() - had + fund);
            f.addProperty("trustFund", fund);
            f.addProperty("stopLossRatio", stopLoss);
            f.addProperty("followMode", Integer.parseInt(required(p, "followMode")));
            f.addProperty("followParam", required(p, "followParam"));
            f.addProperty("oddLotMode", Integer.parseInt(required(p, "oddLotMode")));
            if (!modify) {
                buyHoldings(state, strategy, f);
            }
            return follow(0, modify ? "修改成功" : "授权成功", null);
        };
        onFollow(server, "Subscription/Follow", authorize);
        onFollow(server, "Subscription/ModifyFollowModeAndFund", authorize);
        onFollow(server, "Subscription/PauseFollow", p -> followed(follows, robotSessions, p, f -> f.addProperty("status", 0)));
        onFollow(server, "Subscription/ResumeFollow", p -> followed(follows, robotSessions, p, f -> f.addProperty("status", 1)));
        // unfollow: forceClose 1 sells the sub-account's holdings at the quote, 0 hands them to the account; its cash
        // goes back
        onFollow(server, "Subscription/Unfollow", p -> {
            String account = robotAccount(robotSessions, p);
            JsonObject a = accounts.get(account);
            JsonObject f = follows.remove(account + "/" + required(p, "strategyId"));
            if (f == null) {
                return follow(-5100, "该账户尚未授权", null);
            }
            boolean close = "1".equals(param(p, "forceClose"));
            for (JsonElement e : f.getAsJsonArray("positions")) {
                JsonObject held = e.getAsJsonObject();
                JsonObject s = state.stock(held.get("securityId").getAsString());
                long quantity = held.get("quantity").getAsLong();
                if (close) {
                    f.addProperty("cash", f.get("cash").getAsDouble() + s.get("price").getAsDouble() * quantity);
                } else {
                    JsonObject mine = position(a, held.get("securityId").getAsString());
                    if (mine == null) {
                        a.getAsJsonArray("positions").add(held);
                    } else {
                        long had = mine.get("quantity").getAsLong();
                        mine.addProperty("cost", (mine.get("cost").getAsDouble() * had + held.get("cost").getAsDouble() * quantity) / (had + quantity));
                        mine.addProperty("quantity", had + quantity);
                        mine.addProperty("available", mine.get("available").getAsLong() + quantity);
                    }
                }
            }
            a.addProperty("cash", a.get("cash").getAsDouble() + f.get("cash").getAsDouble());
            return follow(0, "已终止授权", null);
        });
        onFollow(server, "STQAccount/GetSubUserPosition", p -> {
            String account = robotAccount(robotSessions, p);
            for (JsonObject f : follows.values()) {
                if (f.get("userId").getAsString().equals(account) && f.get("subUserId").getAsString().equals(required(p, "subUserId"))) {
                    JsonArray rows = new JsonArray();
                    double total = 0;
                    for (JsonElement e : f.getAsJsonArray("positions")) {
                        JsonObject held = e.getAsJsonObject();
                        JsonObject s = state.stock(held.get("securityId").getAsString());
                        long quantity = held.get("quantity").getAsLong();
                        double value = s.get("price").getAsDouble() * quantity;
                        total += value;
                        JsonObject row = new JsonObject();
                        row.add("securityId", held.get("securityId"));
                        row.add("stockName", s.get("stockname"));
                        row.addProperty("currentPrice", money(s.get("price").getAsDouble()));
                        row.addProperty("openPrice", money(held.get("cost").getAsDouble()));
                        row.addProperty("totalPos", String.valueOf(quantity));
                        row.addProperty("proportion", percent(value, f.get("trustFund").getAsDouble()));
                        row.addProperty("marketValue", money(value));
                        row.addProperty("profitLoss", money((s.get("price").getAsDouble() - held.get("cost").getAsDouble()) * quantity));
                        rows.add(row);
                    }
                    JsonObject d = new JsonObject();
                    d.add("stockList", rows);
                    d.addProperty("totalMarketValue", money(total));
                    return follow(0, "", d);
                }
            }
            return follow(-1, "子账户不存在", null);
        });
        // the follow's orders, newest first, a page at a time (pages from 1)
        onFollow(server, "SmartOrder/GetOrderList", p -> {
            JsonObject f = follows.get(robotAccount(robotSessions, p) + "/" + required(p, "strategyId"));
            JsonArray orders = f == null ? new JsonArray() : f.getAsJsonArray("orders");
            int page = Integer.parseInt(required(p, "page"));
            int size = Integer.parseInt(required(p, "pageSize"));
            JsonArray rows = new JsonArray();
            for (int i = orders.size() - 1 - (page - 1) * size; i >= 0 && rows.size() < size; i--) {
                rows.add(orders.get(i));
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", orders.size());
            d.addProperty("page", page);
            d.addProperty("pageSize", size);
            d.add("dataList", rows);
            return follow(0, "", d);
        });
    }

    /** A follow endpoint (the client's paths are absolute). */
    private static void onFollow(StubServer server, String path, StubServer.Handler handler) {
        server.onPath("POST", "/follow/v1/" + path, handler);
    }

    /** The fund account of the request's strategy token; a token the service did not issue: 401. */
    private static String robotAccount(Map<String, String> robotSessions, Map<String, String> p) {
        String account = robotSessions.get(token(p));
        if (account == null) {
            throw new StubServer.Refusal(401, "未登录");
        }
        return account;
    }

    private static JsonObject followed(Map<String, JsonObject> follows, Map<String, String> robotSessions, Map<String, String> p,
                                       java.util.function.Consumer<JsonObject> change) {
        JsonObject f = follows.get(robotAccount(robotSessions, p) + "/" + required(p, "strategyId"));
        if (f == null) {
            return follow(-5100, "该账户尚未授权", null);
        }
        change.accept(f);
        return follow(0, "", null);
    }

    private static JsonObject strategy(State state, String id) {
        for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The follow as GetFollowInfo answers it. */
    private static JsonObject info(JsonObject f) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"followId", "userId", "subUserId", "strategyId", "status", "followMode", "followParam",
                "oddLotMode", "followTime"}) {
            o.add(k, f.get(k));
        }
        double fund = f.get("trustFund").getAsDouble();
        o.addProperty("trustFund", money(fund));
        o.addProperty("stopLossRatio", f.get("stopLossRatio").getAsString());
        o.addProperty("stopLossAmount", money(fund * f.get("stopLossRatio").getAsDouble()));
        o.addProperty("confirmDate", f.get("followTime").getAsString().substring(0, 10));
        o.addProperty("newConfirmDate", f.get("followTime").getAsString().substring(0, 10));
        return o;
    }

    /**
     * The sub-account buys the strategy's holdings at the quote, in whole lots: mode 1 splits the fund by the
     * holdings' market values, mode 2 spends followParam yuan on each, mode 3 buys followParam lots of each; a share
     * below one lot buys one lot with odd-lot mode 1 where the cash allows.
     */
    private static void buyHoldings(State state, JsonObject strategy, JsonObject f) {
        JsonArray holdings = strategy.getAsJsonArray("positions");
        double worth = 0;
        for (JsonElement e : holdings) {
            worth += state.stock(e.getAsJsonObject().get("innercode").getAsString()).get("price").getAsDouble()
                    * e.getAsJsonObject().get("count").getAsLong();
        }
        int mode = f.get("followMode").getAsInt();
        double param = Double.parseDouble(f.get("followParam").getAsString());
        for (JsonElement e : holdings) {
            JsonObject s = state.stock(e.getAsJsonObject().get("innercode").getAsString());
            double price = s.get("price").getAsDouble();
            double share = mode == 1 ? f.get("trustFund").getAsDouble() * price * e.getAsJsonObject().get("count").getAsLong() / worth
                    : mode == 2 ? param : param * 100 * price;
            long lots = (long) Math.floor(Math.min(share, f.get("cash").getAsDouble()) / (price * 100));
            if (lots == 0 && f.get("oddLotMode").getAsInt() == 1 && price * 100 <= f.get("cash").getAsDouble()) {
                lots = 1;
            }
            if (lots == 0) {
                continue;
            }
            long quantity = lots * 100;
            f.addProperty("cash", f.get("cash").getAsDouble() - price * quantity);
            JsonObject held = new JsonObject();
            held.add("securityId", s.get("stockcode"));
            held.addProperty("quantity", quantity);
            held.addProperty("available", 0);
            held.addProperty("cost", price);
            f.getAsJsonArray("positions").add(held);
            JsonObject o = new JsonObject();
            o.addProperty("strategyId", f.get("strategyId").getAsString());
            o.add("strategyName", f.get("strategyName"));
            o.add("securityId", s.get("stockcode"));
            o.add("securityName", s.get("stockname"));
            o.addProperty("side", BUY);
            o.addProperty("sideNote", "买入");
            o.addProperty("price", money(price));
            o.addProperty("quantity", String.valueOf(quantity));
            o.addProperty("tradeAmt", money(price * quantity));
            o.addProperty("tradeQty", String.valueOf(quantity));
            o.addProperty("orderStatus", 4);
            o.addProperty("orderStatusNote", "已成交");
            o.addProperty("addTime", now());
            o.addProperty("addTimeNote", now().substring(5, 16));
            f.getAsJsonArray("orders").add(o);
        }
    }

    /** The follow service's envelope (BaseResponse). */
    private static JsonObject follow(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** A REST path of the broker, under its base (prod-api/, staging-api/) and under the root (paths with '/'). */
    private static void on(StubServer server, String method, String path, StubServer.Handler handler) {
        server.onPath(method, "/prod-api/" + path, handler);
        server.onPath(method, "/staging-api/" + path, handler);
        server.onPath(method, "/" + path, handler);
    }

    static String token(Map<String, String> p) {
        String auth = param(p, "Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    /** The account of the request's broker token; a token the broker did not issue is an expired session: 401. */
    private static JsonObject account(Map<String, JsonObject> accounts, Map<String, String> sessions, Map<String, String> p) {
        String account = sessions.get(token(p));
        if (account == null) {
            throw new StubServer.Refusal(401, "交易登录已失效");
        }
        return accounts.get(account);
    }

    static JsonObject answer(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data != null) {
            o.addProperty("data", data.toString());
        }
        return o;
    }

    private static JsonObject position(JsonObject a, String code) {
        for (JsonElement e : a.getAsJsonArray("positions")) {
            if (code.equals(e.getAsJsonObject().get("securityId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fills an order at the quote: a deal, the position moves, a buy gets back what it froze above the deal price. */
    private static void fill(JsonObject a, JsonObject o, double quote, double price) {
        String code = o.get("securityId").getAsString();
        long quantity = o.get("quantity").getAsLong();
        JsonObject held = position(a, code);
        if (o.get("side").getAsInt() == BUY) {
            a.addProperty("cash", a.get("cash").getAsDouble() + (price - quote) * quantity);
            if (held == null) {
                held = new JsonObject();
                held.addProperty("securityId", code);
                held.addProperty("quantity", 0);
                held.addProperty("available", 0);
                held.addProperty("cost", quote);
                a.getAsJsonArray("positions").add(held);
            }
            long had = held.get("quantity").getAsLong();
            held.addProperty("cost", (held.get("cost").getAsDouble() * had + quote * quantity) / (had + quantity));
            held.addProperty("quantity", had + quantity);
        } else {
            a.addProperty("cash", a.get("cash").getAsDouble() + quote * quantity);
            held.addProperty("quantity", held.get("quantity").getAsLong() - quantity);
            if (held.get("quantity").getAsLong() == 0) {
                a.getAsJsonArray("positions").remove(held);
            }
        }
        status(o, 4, "已成交", false);
        o.addProperty("filledQuantity", String.valueOf(quantity));
        JsonObject deal = o.deepCopy();
        deal.addProperty("priceText", money(quote));
        deal.addProperty("turnoverText", money(quote * quantity));
        deal.addProperty("executionTime", now());
        a.getAsJsonArray("deals").add(deal);
    }

    static void status(JsonObject o, int status, String text, boolean canCancel) {
        o.addProperty("status", status);
        o.addProperty("commonssionStatus", text);
        o.addProperty("canCancel", canCancel);
    }

    static JsonObject positionRow(State state, JsonObject held) {
        JsonObject s = state.stock(held.get("securityId").getAsString());
        double quote = s.get("price").getAsDouble();
        double cost = held.get("cost").getAsDouble();
        long quantity = held.get("quantity").getAsLong();
        JsonObject o = new JsonObject();
        o.add("rowId", held.get("securityId"));
        o.add("securityId", held.get("securityId"));
        o.add("exchangeId", s.get("market"));
        o.add("symbol", s.get("stockname"));
        o.addProperty("lastPriceText", money(quote));
        o.addProperty("priceText", money(cost));
        o.addProperty("marketValueText", money(quote * quantity));
        o.addProperty("profitText", money((quote - cost) * quantity));
        o.addProperty("profitPercentText", percent(quote - cost, cost));
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("available", held.get("available").getAsString());
        return o;
    }

    /** The market value, the profit and today's profit of an account's positions. */
    static double[] holdings(State state, JsonObject a) {
        double[] sums = new double[3];
        for (JsonElement e : a.getAsJsonArray("positions")) {
            JsonObject held = e.getAsJsonObject();
            JsonObject s = state.stock(held.get("securityId").getAsString());
            long quantity = held.get("quantity").getAsLong();
            sums[0] += s.get("price").getAsDouble() * quantity;
            sums[1] += (s.get("price").getAsDouble() - held.get("cost").getAsDouble()) * quantity;
            sums[2] += (s.get("price").getAsDouble() - s.get("preclose").getAsDouble()) * quantity;
        }
        return sums;
    }

    private static JsonObject assets(State state, JsonObject a) {
        double[] sums = holdings(state, a);
        double value = sums[0], profit = sums[1], today = sums[2];
        JsonArray positions = a.getAsJsonArray("positions");
        double cash = a.get("cash").getAsDouble();
        double total = cash + value;
        for (JsonElement e : a.getAsJsonArray("repos")) {
            total += e.getAsJsonObject().get("marketValueText").getAsDouble();
        }
        JsonObject o = new JsonObject();
        o.addProperty("currencyLable", "人民币");
        o.addProperty("positionCount", String.valueOf(positions.size()));
        o.addProperty("totalAssetText", money(total));
        o.addProperty("currentProfit", money(today));
        o.addProperty("currentProfitText", money(today));
        o.addProperty("currentProfitPercentText", percent(today, total - today));
        o.addProperty("monthProfit", money(profit));
        o.addProperty("monthProfitText", money(profit));
        o.addProperty("monthProfitPercentText", percent(profit, total - profit));
        o.addProperty("positionProfitText", money(profit));
        o.addProperty("positionProfitPercentText", percent(profit, value - profit));
        o.addProperty("positionMarketValueText", money(value));
        o.addProperty("availableText", money(cash));
        o.addProperty("withdrawableText", money(cash));
        return o;
    }

    private static JsonArray ipoList(JsonObject seed) {
        return seed.getAsJsonArray("ipo");
    }

    private static JsonObject ipo(JsonObject seed, String code) {
        for (JsonElement e : seed.getAsJsonArray("ipo")) {
            if (code.equals(e.getAsJsonObject().get("securityId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Rows after the one with this row id (an empty id: from the first). */
    private static JsonArray page(JsonArray rows, String afterRowId) {
        JsonArray out = new JsonArray();
        boolean started = afterRowId == null || afterRowId.isEmpty();
        for (JsonElement e : rows) {
            if (started) {
                out.add(e);
            } else {
                started = afterRowId.equals(e.getAsJsonObject().get("rowId").getAsString());
            }
        }
        return out;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static String percent(double part, double base) {
        return base == 0 ? "0.00%" : String.format(Locale.US, "%.2f%%", part / base * 100);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
