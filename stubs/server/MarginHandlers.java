// Stand-in for the broker's margin (credit) trade API (trade.credit.api.CreditTradeApi, under <base>/trade-api/ and
// <base>/trade-api-test/): it checks the credit account login, keeps each account's cash, credit line, collateral
// (credit account) and normal-account holdings, financing and short debts, orders, deals and collateral transfers
// (seed "margin"), fills an order at the quote where its price allows, refuses what exceeds the credit line, the cash
// or the holdings, and answers 401 to a token it did not issue (an expired session).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util3.DesCipherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static server.Handlers.param;
import static server.Handlers.required;
import static server.BrokerHxHandlers.answer;
import static server.BrokerHxHandlers.holdings;
import static server.BrokerHxHandlers.money;
import static server.BrokerHxHandlers.percent;
import static server.BrokerHxHandlers.positionRow;
import static server.BrokerHxHandlers.status;
import static server.BrokerHxHandlers.token;

final class MarginHandlers {

    // trade types of TradeTypeEnum
    private static final int NORMAL = 0;
    private static final int CREDIT = 1;
    private static final int COUPON = 2;
    private static final int STRAIGHT_MONEY = 3;
    private static final int STRAIGHT_COUPON = 4;
    private static final int BUY = 0;

    private MarginHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        Map<String, JsonObject> accounts = new LinkedHashMap<>();   // credit account -> account (kept state)
        for (JsonElement e : state.seed.getAsJsonObject("margin").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String list : new String[]{"orders", "deals", "transfers"}) {
                a.add(list, new JsonArray());
            }
            accounts.put(a.get("account").getAsString(), a);
        }
        Map<String, String> sessions = new HashMap<>();                // credit token -> account
        int[] ids = {1};

        // login: account and the password as the app encrypts it -> the credit token
        on(server, "POST", "v1/creditAccount/login", p -> {
            JsonObject a = accounts.get(required(p, "accountId"));
            if (a == null || !a.get("password").getAsString().equals(DesCipherUtils.decryptHex(param(p, "accountPwd")))) {
                return answer(-1, "资金账号或密码错误", null);
            }
            String token = "df" + Long.toHexString(Double.doubleToLongBits(Math.random())) + ids[0]++;
            sessions.put(token, a.get("account").getAsString());
            JsonObject o = answer(0, "登录成功", null);
            o.addProperty("token", token);
            o.add("brokerUserId", a.get("account"));
            return o;
        });
        on(server, "GET", "v1/creditAccount/logout", p -> {
            sessions.remove(token(p));
            return answer(0, "已退出", null);
        });
        on(server, "GET", "v1/CreditTrade/CreditInfo", p -> answer(0, null, assets(state, account(accounts, sessions, p))));
        // positions: positionAccountType 0 = the normal account (what may move in as collateral), else the credit account
        on(server, "GET", "v1/creditTrade/position", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonArray rows = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("0".equals(param(p, "positionAccountType")) ? "normalPositions" : "positions")) {
                JsonObject held = e.getAsJsonObject();
                if (!"1".equals(param(p, "onlyAvailable")) || held.get("available").getAsLong() > 0) {
                    rows.add(positionRow(state, held));
                }
            }
            return answer(0, null, rows);
        });
        on(server, "GET", "v1/creditTrade/order", p -> answer(0, null,
                page(account(accounts, sessions, p).getAsJsonArray("orders"), param(p, "lastRowId"))));
        StubServer.Handler deals = p -> answer(0, null,
                page(account(accounts, sessions, p).getAsJsonArray("deals"), param(p, "lastRowId")));
        on(server, "GET", "v1/creditTrade/transaction", deals);
        on(server, "GET", "v1/creditTrade/transaction/history", deals);
        // debts: debtType 0 financing (money), 1 short (shares), -1 both; settled ones stay listed with status 1
        on(server, "GET", "v1/CreditTrade/CreditDebtList", p -> {
            String type = param(p, "debtType");
            JsonArray rows = new JsonArray();
            for (JsonElement e : account(accounts, sessions, p).getAsJsonArray("debts")) {
                JsonObject d = e.getAsJsonObject();
                if (type == null || "-1".equals(type) || type.equals(d.get("debtType").getAsString())) {
                    rows.add(debtRow(state, d));
                }
            }
            return answer(0, null, rows);
        });
        on(server, "POST", "v1/creditTrade/order", p -> order(state, account(accounts, sessions, p), p, ids));
        on(server, "DELETE", "v1/creditTrade/order", p -> {
            JsonObject a = account(accounts, sessions, p);
            for (JsonElement e : a.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("orderId").getAsString().equals(param(p, "orderId")) && o.get("canCancel").getAsBoolean()) {
                    status(o, 4, "已撤单", false);
                    return answer(0, "撤单成功", null);
                }
            }
            return answer(-1, "委托不可撤", null);
        });
        // collateral transfer: positionAccountType 1 moves normal-account holdings in, 2 moves collateral out
        on(server, "POST", "v1/CreditTrade/CreditTransfer", p -> {
            JsonObject a = account(accounts, sessions, p);
            JsonArray list = JsonParser.parseString(required(p, "list")).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject t = e.getAsJsonObject();
                boolean in = t.get("positionAccountType").getAsInt() == 1;
                JsonObject from = position(a, in ? "normalPositions" : "positions", t.get("securityId").getAsString());
                long quantity = t.get("quantity").getAsLong();
                if (quantity <= 0 || from == null || from.get("available").getAsLong() < quantity) {
                    return answer(-1, "划转数量超过可用数量", null);
                }
            }
            for (JsonElement e : list) {
                JsonObject t = e.getAsJsonObject();
                boolean in = t.get("positionAccountType").getAsInt() == 1;
                String code = t.get("securityId").getAsString();
                long quantity = t.get("quantity").getAsLong();
                JsonObject from = position(a, in ? "normalPositions" : "positions", code);
                move(a, in ? "normalPositions" : "positions", code, -quantity, 0);
                move(a, in ? "positions" : "normalPositions", code, quantity, from.get("cost").getAsDouble());
                t.addProperty("transferDirectionMsg", in ? "转入" : "转出");
                t.addProperty("transferStatusMsg", "已完成");
                a.getAsJsonArray("transfers").add(t);
            }
            return answer(0, "划转成功", null);
        });
    }

    /** A credit order: the trade type and side say what it does; it fills at the quote when its price allows. */
    private static JsonObject order(State state, JsonObject a, Map<String, String> p, int[] ids) {
        String code = required(p, "securityId");
        JsonObject stock = state.stock(code);
        if (stock == null) {
            return answer(-1, "证券代码不存在", null);
        }
        int tradeType = Integer.parseInt(required(p, "tradeType"));
        boolean buy = tradeType == STRAIGHT_MONEY || tradeType != STRAIGHT_COUPON && Integer.parseInt(required(p, "side")) == BUY;
        double quote = stock.get("price").getAsDouble();
        double quantity = Double.parseDouble(required(p, "quantity"));
        double price = p.containsKey("price") ? Double.parseDouble(p.get("price")) : quote;
        // Any positive quantity is accepted at any time and any price. There is no whole-lot check
        // on buys and no daily price-limit or trading-hours check, all of which a real A-share
        // margin order must pass.
        if (quantity <= 0) {
            return answer(-2001, "委托数量须大于0", null);
        }
        JsonObject held = position(a, "positions", code);
        long available = held == null ? 0 : held.get("available").getAsLong();
        double cash = a.get("cash").getAsDouble();
        if (tradeType == CREDIT && price * quantity > a.get("line").getAsDouble() - used(state, a)) {
            return answer(-3001, buy ? "超出可用融资额度" : "超出可用融券额度", null);
        }
        if ((tradeType == NORMAL || tradeType == COUPON) && buy && price * quantity > cash
                || tradeType == STRAIGHT_MONEY && quantity > cash) {
            return answer(-2003, "可用资金不足", null);
        }
        if ((tradeType == NORMAL || tradeType == COUPON) && !buy || tradeType == STRAIGHT_COUPON) {
            if (available < quantity) {
                return answer(-2004, "可用持仓不足", null);
            }
        }
        if (tradeType == STRAIGHT_MONEY && outstanding(a, 0, null) <= 0
                || (tradeType == STRAIGHT_COUPON || tradeType == COUPON && buy) && outstanding(a, 1, code) < quantity) {
            return answer(-3002, "超出待还负债", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("rowId", String.valueOf(ids[0]));
        o.addProperty("orderId", "DF" + ids[0]++);
        o.addProperty("exchangeId", stock.get("market").getAsString());
        o.addProperty("securityId", code);
        o.add("symbol", stock.get("stockname"));
        o.addProperty("side", tradeType == NORMAL ? (buy ? 66 : 83) : tradeType == CREDIT ? (buy ? 3 : 4)
                : tradeType == COUPON ? (buy ? 6 : 5) : tradeType == STRAIGHT_MONEY ? 3 : 5);
        o.addProperty("priceText", money(price));
        o.addProperty("quantity", String.valueOf((long) quantity));
        o.addProperty("insertTime", now());
        a.getAsJsonArray("orders").add(o);
        if (tradeType == STRAIGHT_MONEY) {
            a.addProperty("cash", cash - repay(a, quantity));
        } else if (tradeType == STRAIGHT_COUPON) {
            move(a, "positions", code, (long) -quantity, 0);
            returnShares(a, code, (long) quantity);
        } else if (buy ? price < quote : price > quote) {
            status(o, 0, "未成交", true);
            o.addProperty("filledQuantity", "0");
            return answer(0, "委托成功", o);
        } else {
            long shares = (long) quantity;
            double amount = quote * shares;
            if (buy) {
                move(a, "positions", code, shares, quote);
                if (tradeType == CREDIT) {
                    debt(a, 0, stock, amount, shares);
                } else {
                    a.addProperty("cash", cash - amount);
                    if (tradeType == COUPON) {
                        returnShares(a, code, shares);
                    }
                }
            } else if (tradeType == CREDIT) {
                debt(a, 1, stock, amount, shares);
                a.addProperty("cash", cash + amount);
            } else {
                move(a, "positions", code, -shares, 0);
                a.addProperty("cash", cash + amount - (tradeType == COUPON ? repay(a, amount) : 0));
            }
        }
        status(o, 2, "已成交", false);
        o.addProperty("filledQuantity", o.get("quantity").getAsString());
        JsonObject deal = o.deepCopy();
        deal.addProperty("priceText", money(quote));
        deal.addProperty("turnoverText", money(quote * quantity));
        deal.addProperty("executionTime", now());
        a.getAsJsonArray("deals").add(deal);
        return answer(0, "委托成功", o);
    }

    private static void on(StubServer server, String method, String path, StubServer.Handler handler) {
        server.onPath(method, "/trade-api/" + path, handler);
        server.onPath(method, "/trade-api-test/" + path, handler);
    }

    /** The account of the request's credit token; a token not issued here is an expired session: 401. */
    private static JsonObject account(Map<String, JsonObject> accounts, Map<String, String> sessions, Map<String, String> p) {
        String account = sessions.get(token(p));
        if (account == null) {
            throw new StubServer.Refusal(401, "融资融券登录已失效");
        }
        return accounts.get(account);
    }

    private static JsonObject position(JsonObject a, String list, String code) {
        for (JsonElement e : a.getAsJsonArray(list)) {
            if (code.equals(e.getAsJsonObject().get("securityId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds (or takes) shares of a holding; bought shares average into its cost; an emptied holding goes. */
    private static void move(JsonObject a, String list, String code, long quantity, double cost) {
        JsonObject held = position(a, list, code);
        if (held == null) {
            held = new JsonObject();
            held.addProperty("securityId", code);
            held.addProperty("quantity", 0);
            held.addProperty("available", 0);
            held.addProperty("cost", cost);
            a.getAsJsonArray(list).add(held);
        }
        long before = held.get("quantity").getAsLong();
        long after = before + quantity;
        if (quantity > 0) {
            held.addProperty("cost", (held.get("cost").getAsDouble() * before + cost * quantity) / after);
        }
        held.addProperty("quantity", after);
        held.addProperty("available", held.get("available").getAsLong() + quantity);
        if (after <= 0) {
            a.getAsJsonArray(list).remove(held);
        }
    }

    private static void debt(JsonObject a, int type, JsonObject stock, double amount, long shares) {
        JsonObject d = new JsonObject();
        d.addProperty("debtType", type);
        d.add("securityId", stock.get("stockcode"));
        d.addProperty("amount", type == 0 ? amount : shares);
        d.addProperty("outstanding", type == 0 ? amount : shares);
        d.addProperty("openTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        a.getAsJsonArray("debts").add(d);
    }

    /** What is still owed: money of the financing debts (type 0) or shares of a stock's short debts (type 1). */
    private static double outstanding(JsonObject a, int type, String code) {
        double sum = 0;
        for (JsonElement e : a.getAsJsonArray("debts")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("debtType").getAsInt() == type && (code == null || code.equals(d.get("securityId").getAsString()))) {
                sum += d.get("outstanding").getAsDouble();
            }
        }
        return sum;
    }

    /** Pays financing debts oldest first with up to this money; answers what was paid. */
    private static double repay(JsonObject a, double money) {
        double paid = 0;
        for (JsonElement e : a.getAsJsonArray("debts")) {
            JsonObject d = e.getAsJsonObject();
            double owed = d.get("outstanding").getAsDouble();
            if (d.get("debtType").getAsInt() == 0 && owed > 0 && paid < money) {
                double part = Math.min(owed, money - paid);
                d.addProperty("outstanding", owed - part);
                paid += part;
            }
        }
        return paid;
    }

    /** Returns borrowed shares of a stock, oldest short debt first. */
    private static void returnShares(JsonObject a, String code, long shares) {
        for (JsonElement e : a.getAsJsonArray("debts")) {
            JsonObject d = e.getAsJsonObject();
            long owed = d.get("outstanding").getAsLong();
            if (d.get("debtType").getAsInt() == 1 && code.equals(d.get("securityId").getAsString()) && owed > 0 && shares > 0) {
                long part = Math.min(owed, shares);
                d.addProperty("outstanding", owed - part);
                shares -= part;
            }
        }
    }

    /** The part of the credit line in use: financing owed plus the market value of the shares owed. */
    private static double used(State state, JsonObject a) {
        double sum = 0;
        for (JsonElement e : a.getAsJsonArray("debts")) {
            JsonObject d = e.getAsJsonObject();
            double owed = d.get("outstanding").getAsDouble();
            sum += d.get("debtType").getAsInt() == 0 ? owed : owed * state.stock(d.get("securityId").getAsString()).get("price").getAsDouble();
        }
        return sum;
    }

    private static JsonObject debtRow(State state, JsonObject d) {
        boolean money = d.get("debtType").getAsInt() == 0;
        JsonObject o = new JsonObject();
        o.addProperty("rowId", d.get("openTime").getAsString() + d.get("securityId").getAsString());
        o.add("debtType", d.get("debtType"));
        o.add("securityId", d.get("securityId"));
        o.add("symbol", state.stock(d.get("securityId").getAsString()).get("stockname"));
        o.addProperty("amountText", money ? money(d.get("amount").getAsDouble()) : d.get("amount").getAsString());
        o.addProperty("outstandingAmountText", money ? money(d.get("outstanding").getAsDouble()) : d.get("outstanding").getAsString());
        // Interest and trading fees are fixed at 0.00 and no expiry is set, so a debt here never
        // grows with time or falls due. In a real margin account, financing and short debts accrue
        // interest and run for a set term.
        o.addProperty("outstandingInterest_feeText", "0.00");
        o.addProperty("outstandingTrading_feeText", "0.00");
        o.add("openTime", d.get("openTime"));
        o.addProperty("expireTime", "--");
        o.addProperty("status", d.get("outstanding").getAsDouble() > 0 ? 0 : 1);
        return o;
    }

    private static JsonObject assets(State state, JsonObject a) {
        double[] sums = holdings(state, a);
        double value = sums[0], profit = sums[1], today = sums[2];
        double cash = a.get("cash").getAsDouble();
        double total = cash + value;
        double debt = used(state, a);
        JsonObject o = new JsonObject();
        o.addProperty("totalAssetText", money(total));
        o.addProperty("totalDebtText", money(debt));
        o.addProperty("netAssetText", money(total - debt));
        o.addProperty("collateralRatioText", debt > 0 ? String.format(Locale.US, "%.2f%%", total / debt * 100) : "--");
        o.addProperty("availableFundText", money(cash));
        o.addProperty("availableMarginText", money(a.get("line").getAsDouble() - debt));
        o.addProperty("positionValueText", money(value));
        o.addProperty("positionProfitText", money(profit));
        o.addProperty("positionProfitPercentText", percent(profit, value - profit));
        o.addProperty("creditBuyDebtText", money(outstanding(a, 0, null)));
        o.addProperty("currentProfitText", money(today));
        o.addProperty("currentProfitPercentText", percent(today, total - today));
        return o;
    }

    /** Rows newest first, 20 after the row afterRowId (empty or absent: the first page). */
    private static JsonArray page(JsonArray rows, String afterRowId) {
        JsonArray out = new JsonArray();
        boolean take = afterRowId == null || afterRowId.isEmpty();
        for (int i = rows.size() - 1; i >= 0 && out.size() < 20; i--) {
            JsonObject r = rows.get(i).getAsJsonObject();
            if (take) {
                out.add(r);
            }
            take |= r.get("rowId").getAsString().equals(afterRowId);
        }
        return out;
    }

    /** Order times in the form the margin lists read (TradeUtil.worldTimeFormat). */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd(E)", Locale.SIMPLIFIED_CHINESE).format(new Date());
    }
}
