// Stand-in for the app's simulated A-share account (request ids 41 / 42 / 444 / 133 / 269 / 824 / 958, seed "broker"):
// each logged-in user gets an account with the seed cash; an order at a price that reaches the stand-in's quote
// fills at the quote (a market order always), cash and positions follow, an order beyond the cash or the shares
// held is refused, and a limit order that does not reach the quote stays open with its cash or shares reserved.
// 863 gives a logged-in user the broker-9 security component's key. It also stands in for the A-share trade SDK's
// sites (cn.ixrira, binary frames posted to this server): the server list (9601) names this server as the trade
// site, the session (1017) opens, the account login (3001) and its check (3061) compare the seed account and trade
// password, and any other function gets an error answer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.ixrira.data.pkg.trade.TradeHead;
import cn.ixrira.data.pkg.trade.TradePackageImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Handlers.login;
import static server.Handlers.param;
import static server.Handlers.required;

final class BrokerHandlers {

    private BrokerHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject seed = state.seed.getAsJsonObject("broker");
        Map<String, JsonObject> accounts = new HashMap<>();   // mobile -> simulated account (kept state)
        int[] ids = {1};

        // 41: the order page of one stock: quote, limits, cash, what can be bought and sold
        server.on(41, p -> {
            JsonObject a = account(accounts, seed, login(state, p));
            JsonObject s = Handlers.stock(state, p);
            JsonObject o = page(a, s, s.get("price").getAsDouble());
            o.addProperty("result", "1");
            o.addProperty("isPlan", "1");
            return o;
        });
        // 444: what can be bought at price p and sold of stockcode
        server.on(444, p -> {
            JsonObject a = account(accounts, seed, login(state, p));
            JsonObject s = state.stock(required(p, "stockcode"));
            if (s == null) {
                throw new StubServer.Refusal(404, "unknown stock");
            }
            JsonObject page = page(a, s, Double.parseDouble(required(p, "p")));
            JsonObject o = new JsonObject();
            o.add("innerCode", page.get("innerCode"));
            o.add("maxBuy", page.get("maxBuy"));
            o.add("maxSell", page.get("maxSell"));
            o.add("avaliable", page.get("avaliableAsset"));
            return o;
        });
        // 42: an order: tradetype 1 buy / 2 sell, delegatetype 0 limit / 1 market / 2 closing price
        server.on(42, p -> {
            JsonObject a = account(accounts, seed, login(state, p));
            JsonObject s = state.stock(required(p, "innercode"));
            if (s == null) {
                return result("0", "股票不存在", null);
            }
            double price;
            long amount;
            try {
                price = Double.parseDouble(required(p, "price"));
                amount = Long.parseLong(required(p, "amount"));
            } catch (NumberFormatException e) {
                return result("0", "委托价格或数量有误", null);
            }
            boolean buy = !"2".equals(param(p, "tradetype"));
            String delegate = param(p, "delegatetype");
            double quote = s.get("price").getAsDouble();
            double pre = s.get("preclose").getAsDouble();
            double band = limitRate(s);
            if (amount <= 0 || (buy && amount % 100 != 0)) {
                return result("0", "委托数量必须是100整数倍", null);
            }
            if (!"1".equals(delegate) && (price > round(pre * (1 + band)) || price < round(pre * (1 - band)))) {
                return result("0", "委托价格超出涨跌停范围", null);
            }
            boolean fills = "1".equals(delegate) || (!"2".equals(delegate) && (buy ? price >= quote : price <= quote));
            double cost = (fills ? quote : price) * amount;
            JsonObject position = position(a, s);
            if (buy && cost > a.get("cash").getAsDouble()) {
                return result("0", "可用资金不足", null);
            }
            if (!buy && amount > position.get("available").getAsLong()) {
                return result("0", "可卖数量不足", null);
            }
            a.addProperty("cash", round(a.get("cash").getAsDouble() + (buy ? -cost : 0)));
            if (!buy) {
                position.addProperty("available", position.get("available").getAsLong() - amount);
            }
            if (fills) {
                long held = position.get("vol").getAsLong();
                if (buy) {
                    double total = position.get("cost").getAsDouble() * held + cost;
                    position.addProperty("vol", held + amount);
                    position.addProperty("available", position.get("available").getAsLong() + amount);
                    position.addProperty("cost", round(total / (held + amount)));
                } else {
                    position.addProperty("vol", held - amount);
                    a.addProperty("cash", round(a.get("cash").getAsDouble() + cost));
                }
            }
            JsonObject order = new JsonObject();
            String id = String.valueOf(ids[0]++);
            order.addProperty("id", id);
            order.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()));
            order.addProperty("bs", buy ? "0" : "1");
            order.addProperty("price", String.valueOf(fills ? quote : price));
            order.addProperty("vol", String.valueOf(amount));
            order.addProperty("innercode", s.get("innercode").getAsString());
            order.addProperty("filled", fills);
            a.getAsJsonArray("orders").add(order);
            return result("1", fills ? "委托成功，已成交" : "委托已提交", id);
        });
        // 133: the account's orders of today (type 2); the match account's other queries are not kept here
        server.on(133, p -> {
            JsonObject a = account(accounts, seed, login(state, p));
            if (!"2".equals(param(p, "type"))) {
                throw new StubServer.Refusal(404, "no match account");
            }
            JsonObject o = result("1", "", null);
            o.add("positionList", a.getAsJsonArray("orders").deepCopy());
            return o;
        });
        // 269: the user's chosen broker: none kept for a simulated account
        server.on(269, p -> {
            login(state, p);
            return new JsonObject();
        });
        // 824: the board of a stock by its code
        server.on(824, p -> {
            String code = required(p, "symbol");
            JsonObject o = new JsonObject();
            o.addProperty("boardname", code.startsWith("688") ? "科创板" : code.startsWith("300") ? "创业板" : "主板");
            return o;
        });
        // 863: the security component's key for the logged-in user
        Map<String, String> keys = new HashMap<>();
        server.on(863, p -> {
            String mobile = login(state, p);
            JsonObject o = new JsonObject();
            o.addProperty("encrpt", keys.computeIfAbsent(mobile, m -> Long.toHexString(Double.doubleToLongBits(Math.random()))));
            return o;
        });
        Set<String> loggedIn = new HashSet<>();
        int version = (int) (System.currentTimeMillis() / 1000);
        server.onBinary(frame -> {
            TradeHead head = new TradeHead((short) 0);
            head.read(frame, 0, frame.length);
            if (!head.mCommHead.isHTCommHead()) {
                return serverList(server, seed, version, frame);
            }
            JsonObject fields = JsonParser.parseString(new String(frame, head.getHeadLength() + 2,
                    head.mSubHead.mSrcLen - 2, StandardCharsets.UTF_8)).getAsJsonObject();
            short funcId = head.getDataType();
            JsonObject o = new JsonObject();
            o.addProperty("response_code", 0);
            if (funcId == 1017) {
                o.addProperty("result_code", 0);
            } else if (funcId == 3001 || funcId == 3061) {
                JsonObject account = null;
                for (JsonElement e : seed.getAsJsonArray("sdkAccounts")) {
                    if (e.getAsJsonObject().get("account").getAsString().equals(text(fields, "account"))) {
                        account = e.getAsJsonObject();
                    }
                }
                String pwd = text(fields, "trade_pwd").isEmpty() ? text(fields, "auth_pwd") : text(fields, "trade_pwd");
                if (account == null || !account.get("password").getAsString().equals(pwd)
                        || (funcId == 3061 && !loggedIn.contains(text(fields, "account")))) {
                    o.addProperty("result_code", -1);
                    o.addProperty("result_msg", "资金账号或密码错误");
                } else {
                    loggedIn.add(text(fields, "account"));
                    o.addProperty("result_code", 0);
                    JsonArray names = new JsonArray();
                    JsonArray row = new JsonArray();
                    for (String name : new String[] {"client_id", "client_name", "branch_no", "fund_account"}) {
                        names.add(name);
                        row.add(account.get(name));
                    }
                    o.add("head", names);
                    JsonArray rows = new JsonArray();
                    rows.add(row);
                    o.add("data", rows);
                }
            } else {
                o.addProperty("result_code", -1);
                o.addProperty("result_msg", "不支持的功能号 " + funcId);
            }
            return tradeFrame(funcId, o);
        });
        // 958: whether orders are taken now (trading hours of a weekday)
        server.on(958, p -> {
            String now = new SimpleDateFormat("u HHmm", Locale.CHINA).format(new Date());
            JsonObject o = new JsonObject();
            o.addProperty("canBuy", now.charAt(0) <= '5' && now.substring(2).compareTo("0930") >= 0
                    && now.substring(2).compareTo("1500") < 0);
            return o;
        });
    }

    private static String text(JsonObject fields, String name) {
        return fields.has(name) ? fields.get(name).getAsString() : "";
    }

    /** An answer frame of the trade protocol: body type JSON, then the answer object. */
    private static byte[] tradeFrame(short funcId, JsonObject answer) {
        return new TradePackageImpl(new TradeHead(funcId)) {
            @Override
            protected byte[] encodeBody() {
                byte[] json = answer.toString().getBytes(StandardCharsets.UTF_8);
                byte[] body = new byte[json.length + 1];
                body[0] = TradeHead.RPOT_TYPE_JSON;
                System.arraycopy(json, 0, body, 1, json.length);
                return body;
            }
        }.getByteArray();
    }

    /** The server-list answer (9601): code 0, the list's version, the list naming this server as the trade site. */
    private static byte[] serverList(StubServer server, JsonObject seed, int version, byte[] frame) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
            short funcId = in.readShort();
            in.readInt();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            if (funcId != 9601) {
                out.writeInt(-1);
            } else {
                JsonObject site = new JsonObject();
                site.addProperty("server", "127.0.0.1:" + server.port());
                site.addProperty("type", "trade");
                site.addProperty("name", seed.get("siteName").getAsString());
                site.addProperty("net", "");
                JsonObject list = new JsonObject();
                list.addProperty("version", String.valueOf(version));
                JsonArray sites = new JsonArray();
                sites.add(site);
                list.add("list", sites);
                byte[] text = list.toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(0);
                out.writeInt(version);
                out.writeInt(text.length);
                out.write(text);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(answer);
            head.writeShort(funcId);
            head.writeInt(body.size());
            head.write(body.toByteArray());
            return answer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject account(Map<String, JsonObject> accounts, JsonObject seed, String mobile) {
        return accounts.computeIfAbsent(mobile, m -> {
            JsonObject a = new JsonObject();
            a.addProperty("accountID", seed.get("accountPrefix").getAsString() + m.substring(m.length() - 4));
            a.add("contestName", seed.get("contestName"));
            a.add("cash", seed.get("cash"));
            a.add("positions", new JsonObject());
            a.add("orders", new JsonArray());
            return a;
        });
    }

    private static JsonObject position(JsonObject a, JsonObject s) {
        JsonObject positions = a.getAsJsonObject("positions");
        String code = s.get("innercode").getAsString();
        if (!positions.has(code)) {
            JsonObject p = new JsonObject();
            p.addProperty("vol", 0L);
            p.addProperty("available", 0L);
            p.addProperty("cost", 0.0);
            positions.add(code, p);
        }
        return positions.getAsJsonObject(code);
    }

    /** The order page of a stock for this account, what can be bought counted at the given price. */
    private static JsonObject page(JsonObject a, JsonObject s, double price) {
        double pre = s.get("preclose").getAsDouble();
        double cash = a.get("cash").getAsDouble();
        long maxBuy = price <= 0 ? 0 : (long) (cash / price) / 100 * 100;
        JsonObject o = new JsonObject();
        o.add("accountID", a.get("accountID"));
        o.add("contestName", a.get("contestName"));
        o.add("innerCode", s.get("innercode"));
        o.add("stockCode", s.get("stockcode"));
        o.add("stockName", s.get("stockname"));
        o.add("stockMarket", s.get("market"));
        o.addProperty("price", String.format(Locale.US, "%.2f", s.get("price").getAsDouble()));
        o.addProperty("limitUp", String.format(Locale.US, "%.2f", pre * (1 + limitRate(s))));
        o.addProperty("limitDown", String.format(Locale.US, "%.2f", pre * (1 - limitRate(s))));
        o.addProperty("avaliableAsset", String.format(Locale.US, "%.2f", cash));
        o.addProperty("maxBuy", String.valueOf(maxBuy));
        o.addProperty("upLimitVol", String.valueOf(maxBuy));
        o.addProperty("maxSell", String.valueOf(position(a, s).get("available").getAsLong()));
        return o;
    }

    /** The daily price band: 20% on the ChiNext and STAR boards, else 10%. */
    private static double limitRate(JsonObject s) {
        String code = s.get("stockcode").getAsString();
        return code.startsWith("300") || code.startsWith("688") ? 0.2 : 0.1;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonObject result(String result, String message, String delegateId) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        if (delegateId != null) {
            o.addProperty("delegateID", delegateId);
        }
        return o;
    }
}
