// Stand-in for the broker side of the robot trading assistant (request ids 864-892): it sends and checks the
// broker login code, checks the trade account and password, keeps each account's robot strategy (stocks,
// capital, state, trade plan), shows the robot's position in a plan stock and its trades there, moves money between
// the bank and broker balances, lists the transfers by date and refuses a wrong trade or bank password. Accounts,
// their robot trades and the strategy come from seed.json "robot".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static server.Handlers.intParam;
import static server.Handlers.param;
import static server.Handlers.required;

final class RobotHandlers {

    private RobotHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject robot = state.seed.getAsJsonObject("robot");
        JsonObject strategy = robot.getAsJsonObject("strategy");
        Map<String, JsonObject> tokens = new HashMap<>();      // strategy token -> account
        JsonObject[] last = new JsonObject[1];                  // the account of the last trade login (ids sent without token)

        // 865: send the broker login code to a mobile
        server.on(865, p -> {
            String mobile = required(p, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                return answer(1, "手机号格式错误", null);
            }
            state.newCode(mobile);
            return answer(0, "", null);
        });
        // 864: log in by mobile and the code sent
        server.on(864, p -> {
            String code = state.smsCodes.get(required(p, "mobile"));
            if (code == null || !code.equals(param(p, "code"))) {
                return answer(1, "验证码错误", null);
            }
            state.smsCodes.remove(param(p, "mobile"));
            return answer(0, "", null);
        });
        // 866: trade-account login: isSuccess 0 no strategy yet, 2 a strategy runs
        server.on(866, p -> {
            for (JsonElement e : robot.getAsJsonArray("accounts")) {
                JsonObject account = e.getAsJsonObject();
                if (account.get("account").getAsString().equals(param(p, "Account"))
                        && account.get("password").getAsString().equals(param(p, "PassWord"))) {
                    String token = state.newToken("robot:" + account.get("account").getAsString());
                    tokens.put(token, account);
                    last[0] = account;
                    JsonObject data = new JsonObject();
                    data.addProperty("strategyToken", token);
                    data.add("securityId", account.get("securityId"));
                    data.addProperty("isSuccess", account.has("plan") ? 2 : 0);
                    return answer(0, "", data);
                }
            }
            return answer(1, "资金账号或密码错误", null);
        });
        // the trade login's session, which the T0 hub checks before its jump: the account's, or 未登录 for a token it did
        // not issue
        server.onPath("GET", "/hx-robot-api/robot/RobotLogin/LoginSessionInfo", p -> {
            JsonObject account = tokens.get(param(p, "strategyToken"));
            if (account == null) {
                return answer(1, "未登录", null);
            }
            JsonObject data = new JsonObject();
            data.add("securityId", account.get("securityId"));
            data.add("BrokerUserId", account.get("account"));
            data.addProperty("isSuccess", account.has("plan") ? 2 : 0);
            return answer(0, "", data);
        });
        // 867: the risk test is passed
        server.on(867, p -> {
            account(tokens, p);
            return answer(0, "", null);
        });
        // 868: step 1, the account's holdings the robot may trade, 20 a page from page 0
        server.on(868, p -> {
            JsonArray holdings = account(tokens, p).getAsJsonArray("holdings");
            int page = intParam(p, "Page", 0);
            JsonArray rows = new JsonArray();
            for (int i = page * 20; i < Math.min(holdings.size(), page * 20 + 20); i++) {
                rows.add(stockInfo(state, holdings.get(i).getAsJsonObject(), 0));
            }
            JsonObject data = new JsonObject();
            data.add("text", strategy.get("stepText"));
            data.add("stockInfo", rows);
            data.addProperty("authorizationAmount", rows.size());
            return answer(0, "", data);
        });
        // 869: step 2, the capital the account can give and the strategy's bounds
        server.on(869, p -> {
            JsonObject account = account(tokens, p);
            JsonObject data = new JsonObject();
            data.add("availableCapital", account.get("fund"));
            data.add("minAmountOfFunds", strategy.get("minFunds"));
            data.add("maxAmountOfFunds", strategy.get("maxFunds"));
            data.add("text", strategy.get("advice"));
            return answer(0, "", data);
        });
        // 870: step 3, the strategy to confirm
        server.on(870, p -> {
            account(tokens, p);
            JsonObject stocks = new JsonObject();
            stocks.add("text", strategy.get("summary"));
            stocks.add("stockInfo", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("strategyName", strategy.get("name"));
            data.addProperty("startTime", today());
            data.add("stockInfo", stocks);
            data.addProperty("authorizationAmount", 0);
            return answer(0, "", data);
        });
        // 874: check the trade password
        server.on(874, p -> {
            JsonObject account = account(tokens, p);
            if (!account.get("tradePassword").getAsString().equals(param(p, "TradePassWord"))) {
                return answer(1, "交易密码错误", null);
            }
            return answer(0, "", null);
        });
        // 873: create the strategy with the stocks and capital given; 871: add stocks to it
        server.on(873, p -> {
            JsonObject account = account(tokens, p);
            double capital = Double.parseDouble(required(p, "AvailableCapital"));
            if (capital > account.get("fund").getAsDouble()) {
                return answer(1, "可用资金不足", null);
            }
            account.add("plan", new JsonArray());
            account.addProperty("capital", capital);
            account.addProperty("runState", 0);
            addStocks(state, account, p);
            return answer(0, "", null);
        });
        server.on(871, p -> {
            JsonObject account = planned(tokens, p);
            addStocks(state, account, p);
            return answer(0, "", null);
        });
        // 891: the created strategy's title and text
        server.on(891, p -> {
            JsonObject data = new JsonObject();
            data.add("strategyName", strategy.get("name"));
            data.add("text", strategy.get("created"));
            return answer(0, "", data);
        });
        // 875: the running strategy
        server.on(875, p -> {
            JsonObject account = planned(tokens, p);
            JsonObject earnings = new JsonObject();
            earnings.add("robotRunState", account.get("runState"));
            earnings.addProperty("accumulatedIncomeRate", "0.00");
            earnings.addProperty("tradeEarning", "0.00");
            earnings.addProperty("tradeEarningRate", "0.00");
            JsonObject capital = new JsonObject();
            capital.add("fundLimit", strategy.get("maxFunds"));
            capital.add("algAuthorizationAmount", account.get("capital"));
            JsonArray plan = new JsonArray();
            for (JsonElement e : account.getAsJsonArray("plan")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", s.get("id"));
                row.add("stockName", s.get("stockName"));
                row.add("stockCode", s.get("stockCode"));
                row.addProperty("gainAndLossRate", "0.00");
                row.addProperty("tradeGainAndLoss", "0.00");
                row.add("robotStrategyState", s.get("robotRunState"));
                row.add("authorizationNumber", s.get("stockNum"));
                plan.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("strategyId", strategy.get("id"));
            data.add("strategyName", strategy.get("name"));
            data.addProperty("updateTime", today());
            data.addProperty("isPage", false);
            data.add("text", strategy.get("advice"));
            data.addProperty("explainUrl", Handlers.local(server, "/robot/explain.html"));
            data.addProperty("issueUrl", Handlers.local(server, "/robot/issue.html"));
            data.add("servicePhone", strategy.get("servicePhone"));
            data.add("earnings", earnings);
            data.add("authorizedCapital", capital);
            data.add("tradePlan", plan);
            return answer(0, "", data);
        });
        // 876: pause (State 0: run state 2) or resume (State 1: run state 0)
        server.on(876, p -> {
            JsonObject account = planned(tokens, p);
            account.addProperty("runState", "1".equals(param(p, "State")) ? 0 : 2);
            return answer(0, "", null);
        });
        // 878: delete (state 1: run state 1, pending) or undo the deletion (state 0)
        server.on(878, p -> {
            JsonObject account = planned(tokens, p);
            account.addProperty("runState", "1".equals(param(p, "state")) ? 1 : 0);
            return answer(0, "", null);
        });
        // 881: how many stocks the strategy still holds (the last logged-in account)
        server.on(881, p -> {
            JsonObject data = new JsonObject();
            data.addProperty("result", last[0] == null || !last[0].has("plan") ? 0 : last[0].getAsJsonArray("plan").size());
            return answer(0, "", data);
        });
        // 877: the trade plan, PageSize a page from page 1
        server.on(877, p -> {
            JsonArray plan = planned(tokens, p).getAsJsonArray("plan");
            JsonObject o = answer(0, "", null);
            o.add("data", page(plan, p));
            o.addProperty("totalCount", plan.size());
            return o;
        });
        // 883: the robot's position in a plan stock (StrategyId: its plan id): the authorized shares at the holding's
        // cost and the quote, their weight among the plan's stocks at the quote
        server.on(883, p -> {
            JsonObject account = planned(tokens, p);
            JsonObject s = planStock(account, "id", required(p, "StrategyId"));
            JsonObject stock = state.stock(s.get("stockCode").getAsString());
            double cost = 0;
            for (JsonElement e : account.getAsJsonArray("holdings")) {
                cost = e.getAsJsonObject().get("stockCode").equals(s.get("stockCode")) ? e.getAsJsonObject().get("cost").getAsDouble() : cost;
            }
            int count = s.get("stockNum").getAsInt();
            double price = stock.get("price").getAsDouble();
            double preclose = stock.get("preclose").getAsDouble();
            JsonObject data = new JsonObject();
            data.add("stockName", s.get("stockName"));
            data.add("stockCode", s.get("stockCode"));
            data.addProperty("marketCapitalization", money(price * count));
            data.addProperty("cost", money(cost));
            data.addProperty("positionCount", count);
            data.addProperty("numberOfAvailable", count);
            data.addProperty("profitAndLossAmount", money((price - cost) * count));
            data.addProperty("profitAndLossRate", money((price / cost - 1) * 100));
            data.addProperty("currentProfitAndLossAmount", money((price - preclose) * count));
            data.addProperty("currentProfitAndLossRate", money((price / preclose - 1) * 100));
            double total = 0;
            for (JsonElement e : account.getAsJsonArray("plan")) {
                JsonObject held = e.getAsJsonObject();
                total += state.stock(held.get("stockCode").getAsString()).get("price").getAsDouble() * held.get("stockNum").getAsInt();
            }
            data.addProperty("positionsRadio", money(price * count / total * 100) + "%");
            return answer(0, "", data);
        });
        // 892: the robot's trades (seed account "trades") in the plan's stocks, newest first; 884: those of one plan
        // stock (Id) with its plan row, the day's earning (sold less bought) taken from its done trades
        server.on(892, p -> {
            JsonArray trades = trades(planned(tokens, p), null);
            JsonObject o = answer(0, "", null);
            o.add("data", page(trades, p));
            o.addProperty("totalCount", trades.size());
            return o;
        });
        server.on(884, p -> {
            JsonObject account = planned(tokens, p);
            JsonObject plan = planStock(account, "id", required(p, "Id")).deepCopy();
            JsonArray trades = trades(account, plan.get("stockCode").getAsString());
            double earning = 0;
            for (JsonElement e : trades) {
                JsonObject t = e.getAsJsonObject();
                earning += t.get("strategyState").getAsInt() != 0 ? 0
                        : (t.get("transactionType").getAsInt() == 1 ? 1 : -1) * Double.parseDouble(t.get("referMoney").getAsString());
            }
            plan.addProperty("tradeEarning", money(earning));
            JsonObject data = new JsonObject();
            data.add("tradePlan", plan);
            data.add("tradeHis", page(trades, p));
            JsonObject o = answer(0, "", data);
            o.addProperty("totalCount", trades.size());
            return o;
        });
        // 879 / 880: a stock's robot state (by stock id / by plan id)
        server.on(879, p -> stockState(planned(tokens, p), "stockId", required(p, "StockId"), p));
        server.on(880, p -> stockState(planned(tokens, p), "id", required(p, "Id"), p));
        // 882: a stock's authorized number
        server.on(882, p -> {
            JsonObject s = planStock(planned(tokens, p), "id", required(p, "Id"));
            int number = intParam(p, "AuthorizationNumber", 0);
            if (number < 100 || number % 100 != 0 || number > s.get("numberOfShares").getAsInt()) {
                return answer(1, "授权数量不正确", null);
            }
            s.addProperty("stockNum", number);
            return answer(0, "", null);
        });
        // 872: the capital authorized to the strategy
        server.on(872, p -> {
            JsonObject account = planned(tokens, p);
            double capital = Double.parseDouble(required(p, "AvailableCapital"));
            if (capital > account.get("fund").getAsDouble()) {
                return answer(1, "可用资金不足", null);
            }
            account.addProperty("capital", capital);
            return answer(0, "", null);
        });
        // 885 / 888: the account's bank and broker balances
        server.on(885, p -> bank(account(tokens, p)));
        server.on(888, p -> bank(account(tokens, p)));
        // 886: bank to broker, checked with the bank password; 887: broker to bank, with the trade password
        server.on(886, p -> transfer(account(tokens, p), 1, "bankPassword", param(p, "TransferPassWord"), p));
        server.on(887, p -> transfer(account(tokens, p), 2, "tradePassword", param(p, "TradePassWord"), p));
        // 889: the bank balance, with the bank password
        server.on(889, p -> {
            JsonObject account = account(tokens, p);
            if (!account.get("bankPassword").getAsString().equals(param(p, "BankPassWord"))) {
                return answer(1, "银行密码错误", null);
            }
            JsonObject o = bank(account);
            o.getAsJsonObject("data").addProperty("fundBalance", money(account.get("bank").getAsDouble()));
            return o;
        });
        // 890: the transfers between two dates (yyyy-MM-dd, both included), newest first, pages from 1
        server.on(890, p -> {
            JsonObject account = account(tokens, p);
            String from = required(p, "StartTime");
            String to = required(p, "EndTime");
            int page = intParam(p, "Page", 1);
            int size = intParam(p, "PageSize", 20);
            JsonArray all = new JsonArray();
            JsonArray records = account.has("transfers") ? account.getAsJsonArray("transfers") : new JsonArray();
            for (int i = records.size() - 1; i >= 0; i--) {
                String date = records.get(i).getAsJsonObject().get("tradeDate").getAsString();
                if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                    all.add(records.get(i));
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
                rows.add(all.get(i));
            }
            JsonObject o = answer(0, "", null);
            o.addProperty("totalCount", all.size());
            o.add("data", rows);
            return o;
        });
    }

    static JsonObject answer(int errorNo, String info, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("error_no", errorNo);
        o.addProperty("error_info", info);
        o.addProperty("result", errorNo == 0 ? 1 : 0);
        o.addProperty("state", errorNo == 0 ? 1 : 0);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The account of the strategy token sent, or a refusal. */
    static JsonObject account(Map<String, JsonObject> tokens, Map<String, String> p) {
        JsonObject account = tokens.get(param(p, "StrategyToken"));
        if (account == null) {
            throw new StubServer.Refusal(401, "broker login needed");
        }
        return account;
    }

    static JsonObject planned(Map<String, JsonObject> tokens, Map<String, String> p) {
        JsonObject account = account(tokens, p);
        if (!account.has("plan")) {
            throw new StubServer.Refusal(404, "no robot strategy");
        }
        return account;
    }

    static JsonObject stockInfo(State state, JsonObject holding, int num) {
        JsonObject stock = state.stock(holding.get("stockCode").getAsString());
        JsonObject o = new JsonObject();
        o.add("stockId", stock.get("innercode"));
        o.addProperty("exchangeId", stock.get("market").getAsInt());
        o.addProperty("side", 1);
        o.add("stockName", stock.get("stockname"));
        o.add("stockCode", stock.get("stockcode"));
        o.add("price", stock.get("price"));
        o.add("lastPrice", stock.get("preclose"));
        o.add("stockRiskType", holding.get("riskType"));
        o.add("numberOfShares", holding.get("shares"));
        o.addProperty("stockNum", num);
        return o;
    }

    /** Adds the StockInfo[i].* stocks sent that the account holds, at the number sent, to its plan. */
    static void addStocks(State state, JsonObject account, Map<String, String> p) {
        JsonArray plan = account.getAsJsonArray("plan");
        for (int i = 0; param(p, "StockInfo[" + i + "].stockCode") != null; i++) {
            String code = param(p, "StockInfo[" + i + "].stockCode");
            int number = intParam(p, "StockInfo[" + i + "].numberOfShares", 0);
            for (JsonElement e : account.getAsJsonArray("holdings")) {
                JsonObject holding = e.getAsJsonObject();
                if (holding.get("stockCode").getAsString().equals(code) && number <= holding.get("shares").getAsInt()
                        && planStockOrNull(account, "stockCode", code) == null) {
                    JsonObject s = stockInfo(state, holding, number);
                    s.addProperty("id", String.valueOf(plan.size() + 1));
                    s.addProperty("robotRunState", 0);
                    s.addProperty("accumulatedIncomeRate", "0.00");
                    s.addProperty("tradeEarning", "0.00");
                    s.addProperty("countEarningsRate", "0.00");
                    s.addProperty("authorizationCopies", 1);
                    s.addProperty("openInterest", number);
                    plan.add(s);
                }
            }
        }
    }

    /** The rows of the page asked (page from 1, PageSize rows a page, 20 when not given). */
    static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = intParam(p, "page", 1);
        int size = intParam(p, "PageSize", 20);
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    /** The account's robot trades in its plan's stocks (or in this one), newest first, as the record rows. */
    static JsonArray trades(JsonObject account, String code) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : account.has("trades") ? account.getAsJsonArray("trades") : new JsonArray()) {
            JsonObject t = e.getAsJsonObject();
            JsonObject s = planStockOrNull(account, "stockCode", t.get("stockCode").getAsString());
            if (s != null && (code == null || code.equals(t.get("stockCode").getAsString()))) {
                JsonObject row = new JsonObject();
                row.add("stockName", s.get("stockName"));
                row.add("transactionType", t.get("transactionType"));
                row.add("count", t.get("count"));
                row.addProperty("referencePrice", money(t.get("price").getAsDouble()));
                row.addProperty("referMoney", money(t.get("price").getAsDouble() * t.get("count").getAsInt()));
                row.add("strategyState", t.get("state"));
                row.add("tradeDay", t.get("tradeDay"));
                row.add("tradeTime", t.get("tradeTime"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> (b.get("tradeDay").getAsString() + b.get("tradeTime").getAsString())
                .compareTo(a.get("tradeDay").getAsString() + a.get("tradeTime").getAsString()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static JsonObject planStockOrNull(JsonObject account, String key, String value) {
        for (JsonElement e : account.getAsJsonArray("plan")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject planStock(JsonObject account, String key, String value) {
        JsonObject s = planStockOrNull(account, key, value);
        if (s == null) {
            throw new StubServer.Refusal(404, "no such stock in the plan");
        }
        return s;
    }

    static JsonObject stockState(JsonObject account, String key, String value, Map<String, String> p) {
        JsonObject s = planStock(account, key, value);
        s.addProperty("robotRunState", intParam(p, "State", 0));
        JsonObject o = answer(0, "", null);
        o.addProperty("state", s.get("robotRunState").getAsInt());
        return o;
    }

    static JsonObject bank(JsonObject account) {
        JsonObject data = new JsonObject();
        data.add("securityId", account.get("securityId"));
        data.add("securityName", account.get("securityName"));
        data.add("securityAccount", account.get("account"));
        data.add("bankName", account.get("bankName"));
        data.addProperty("convertibleAmount", money(account.get("fund").getAsDouble()));
        data.addProperty("fundBalance", money(account.get("fund").getAsDouble()));
        return answer(0, "", data);
    }

    /** Moves Amount (type 1: bank to broker, 2: broker to bank) after the password check; records it as done. */
    static JsonObject transfer(JsonObject account, int type, String passwordKey, String password, Map<String, String> p) {
        if (!account.get(passwordKey).getAsString().equals(password)) {
            return answer(1, type == 1 ? "银行密码错误" : "交易密码错误", null);
        }
        double amount;
        try {
            amount = Double.parseDouble(required(p, "Amount"));
        } catch (NumberFormatException e) {
            return answer(1, "转账金额不正确", null);
        }
        String from = type == 1 ? "bank" : "fund";
        String to = type == 1 ? "fund" : "bank";
        if (amount <= 0 || amount > account.get(from).getAsDouble()) {
            return answer(1, "可转金额不足", null);
        }
        account.addProperty(from, account.get(from).getAsDouble() - amount);
        account.addProperty(to, account.get(to).getAsDouble() + amount);
        if (!account.has("transfers")) {
            account.add("transfers", new JsonArray());
        }
        JsonArray transfers = account.getAsJsonArray("transfers");
        JsonObject record = new JsonObject();
        record.addProperty("transactionId", transfers.size() + 1);
        record.addProperty("transferAccountsType", type == 1 ? 0 : 1);   // as the records list reads it: 0 转入, 1 转出
        record.addProperty("transferAccountsResult", 0);                 // 0 成功
        record.addProperty("amount", (int) amount);
        record.addProperty("tradeDate", today());
        record.addProperty("tradeTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        transfers.add(record);
        // the transfer screens take data.result 0 as done
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        return answer(0, "", data);
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
