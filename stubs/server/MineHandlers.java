// Stand-in for the app's backend (see StubServer): the mine tab's requests (account-and-password login, logout,
// the user info, the login page's agreement and service phone, after-sale requests on a bought course, the company's
// bank account for a transfer, the pay screen's terms of a product and its buyer), each computed from the kept state;
// payOrders is a test's own call paying product orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static server.Handlers.param;
import static server.Handlers.required;

public final class MineHandlers {

    private MineHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        registerAfterSale(server);
        registerPoints(server);
        // 381: a WeChat order (addtraining, paytype 5): the product order as 368 books it, its payment as WeChat's
        // pay request (prepay id = bill number); unpaid until a test's own call (payOrders) pays it
        server.on(381, p -> {
            JsonObject o = server.handler(368).handle(p).getAsJsonObject();
            if ("0".equals(o.get("code").getAsString())) {
                JsonObject pay = new JsonObject();
                pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
                pay.addProperty("partnerid", "1000000001");
                pay.addProperty("prepayid", o.get("billno").getAsString());
                pay.addProperty("package", "Sign=WXPay");
                pay.addProperty("noncestr", Integer.toHexString(o.get("billno").hashCode()));
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is left empty here, while a real WeChat Pay app request carries a
                // signature over these fields that WeChat checks, so the WeChat client would
                // refuse to pay with this request.
                pay.addProperty("sign", "");
                JsonArray info = new JsonArray();
                info.add(pay);
                o.add("orderInfo", info);
                o.addProperty("payType", "5");
            }
            return o;
        });
        // 964: the company's bank account for paying by bank transfer (seed "mine" companyBank)
        server.on(964, p -> state.seed.getAsJsonObject("mine").getAsJsonObject("companyBank").deepCopy());
        // 24: log in with account (mobile or user name) and password
        server.on(24, p -> {
            String account = required(p, "userName");
            String password = required(p, "userPw");
            for (JsonObject user : state.users.values()) {
                String mobile = user.get("mobile").getAsString();
                if ((account.equals(mobile) || account.equals(user.get("username").getAsString()))
                        && user.has("password") && password.equals(user.get("password").getAsString())) {
                    JsonObject o = userData(user, "1", "登录成功");
                    o.addProperty("userToken", state.newToken(mobile));
                    return o;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "0");
            o.addProperty("message", "用户名或密码错误");
            return o;
        });
        // 625: a voice verification code (sendParams: the JSON the login page builds): a new code the login (449) checks
        server.on(625, p -> {
            JsonObject body = com.google.gson.JsonParser.parseString(required(p, "sendParams")).getAsJsonObject();
            String mobile = body.has("mobile") ? body.get("mobile").getAsString() : "";
            if (mobile.isEmpty()) {
                throw new StubServer.Refusal(400, "missing mobile");
            }
            state.newCode(mobile);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("message", "语音验证码已发送，请注意接听来电");
            return o;
        });
        // 62: log out: the token stops being valid
        server.on(62, p -> {
            String mobile = Handlers.login(state, p);
            state.sessions.remove(param(p, "usertoken"));
            return userData(state.users.get(mobile), "1", "已退出登录");
        });
        // 88: the logged-in user's alert type, account state and mobile
        server.on(88, p -> {
            JsonObject user = state.users.get(Handlers.login(state, p));
            JsonObject o = new JsonObject();
            o.addProperty("warningType", user.has("warningType") ? user.get("warningType").getAsString() : "0");
            o.addProperty("openState", user.has("openState") ? user.get("openState").getAsString() : "0");
            o.add("mobile", user.get("mobile"));
            return o;
        });
        // 450: the registration agreement, disclaimers and service phone (seed "mine".messageInfo)
        server.on(450, p -> {
            JsonObject info = state.seed.getAsJsonObject("mine").getAsJsonObject("messageInfo").deepCopy();
            for (String key : new String[]{"regRelief", "uxUrl", "hydisclaimer", "quotedisclaimer"}) {
                info.addProperty(key, Handlers.local(server, info.get(key).getAsString()));
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.add("messageInfo", info);
            return o;
        });
    }

    /** 820: after-sale request on one of the user's orders (seed "mine".orders), by action. Status (servicetype):
     *  0 none, 1 submitted, 2 cancelled, 6 completed; only a submitted request can be cancelled, a new one can be
     *  submitted while none is pending, a completed one can be reopened. */
    private static void registerAfterSale(StubServer server) {
        State state = server.state;
        Map<String, JsonObject> requests = new HashMap<>();   // orderid -> request
        server.on(820, p -> {
            String mobile = Handlers.login(state, p);
            String orderId = required(p, "orderId");
            JsonObject order = null;
            for (JsonElement e : state.seed.getAsJsonObject("mine").getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                order = o.get("orderid").getAsString().equals(orderId) && o.get("mobile").getAsString().equals(mobile) ? o : order;
            }
            if (order == null) {
                throw new StubServer.Refusal(404, "no order " + orderId);
            }
            JsonObject request = requests.computeIfAbsent(orderId, k -> new JsonObject());
            int status = request.has("servicetype") ? request.get("servicetype").getAsInt() : 0;
            String action = required(p, "action");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject o = new JsonObject();
            if ("onlineservice".equals(action)) {
                for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, JsonElement> e : state.seed.getAsJsonObject("mine").getAsJsonObject("afterSale").entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, JsonElement> e : request.entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                o.addProperty("servicetype", String.valueOf(status));
                o.addProperty("systemtime", now);
                o.addProperty("result", "1");
                return o;
            }
            String refusal = null;
            if ("applyservice".equals(action)) {
                String content = URLDecoder.decode(required(p, "applycontent"), StandardCharsets.UTF_8);
                if (status == 1) {
                    refusal = "该订单已有售后申请在处理中";
                } else if (content.trim().isEmpty()) {
                    refusal = "未填写诉求内容";
                } else {
                    request.addProperty("applycontent", content);
                    request.addProperty("addtime", now);
                    request.addProperty("statustime", now);
                    request.addProperty("newstatustip", "售后申请已提交，等待客服处理");
                    request.addProperty("servicetype", 1);
                }
            } else if ("cancelservice".equals(action)) {
                if (status != 1) {
                    refusal = "没有可取消的售后申请";
                } else {
                    request.addProperty("statustime", now);
                    request.addProperty("newstatustip", "售后申请已取消");
                    request.addProperty("servicetype", 2);
                }
            } else if ("reapplyservice".equals(action)) {
                if (status != 6) {
                    refusal = "售后未处理完成";
                } else {
                    requests.remove(orderId);
                }
            } else {
                throw new StubServer.Refusal(400, "unknown action " + action);
            }
            o.addProperty("result", refusal == null ? "1" : "0");
            o.addProperty("message", refusal == null ? "" : refusal);
            return o;
        });
    }

    /** Reward points ("BullBao", seed "mine".points / pointTasks / pointGifts): 752 the user's total, 787 the task
     *  groups (type 0: each task 0 to do, 2 done and unclaimed, 3 claimed) or the gifts (type 1), 788 claims a done
     *  task's points once, 789 exchanges points for a gift card. */
    private static void registerPoints(StubServer server) {
        State state = server.state;
        JsonObject mine = state.seed.getAsJsonObject("mine");
        Map<String, Integer> totals = new HashMap<>();
        Set<String> claimed = new HashSet<>();   // mobile/assignmentid
        java.util.function.Function<String, Integer> seeded = k -> mine.getAsJsonObject("points").has(k) ? mine.getAsJsonObject("points").get(k).getAsInt() : 0;
        server.on(752, p -> {
            String mobile = Handlers.login(state, p);
            JsonObject user = state.users.get(mobile);
            JsonObject niubao = new JsonObject();
            niubao.addProperty("username", user == null ? mobile : user.get("username").getAsString());
            niubao.addProperty("totalscore", String.valueOf(totals.computeIfAbsent(mobile, seeded)));
            JsonObject data = new JsonObject();
            data.add("niubao", niubao);
            data.add("products", new JsonArray());
            data.add("heads", new JsonArray());
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        server.on(787, p -> {
            String mobile = Handlers.login(state, p);
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            if ("1".equals(param(p, "type"))) {
                JsonObject data = new JsonObject();
                data.add("gifts", mine.getAsJsonArray("pointGifts"));
                data.add("banner", new JsonArray());
                o.add("data", data);
                return o;
            }
            JsonArray groups = new JsonArray();
            for (JsonElement e : mine.getAsJsonArray("pointTasks")) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                for (JsonElement t : group.getAsJsonArray("templates")) {
                    JsonObject task = t.getAsJsonObject();
                    String status = claimed.contains(mobile + "/" + task.get("assignmentid").getAsString()) ? "3"
                            : task.get("done").getAsBoolean() ? "2" : "0";
                    task.addProperty("groupid", group.get("groupid").getAsString());
                    task.addProperty("userrecordstatus", status);
                    task.addProperty("button", "2".equals(status) ? "领取" : "3".equals(status) ? "已领取" : "去完成");
                }
                groups.add(group);
            }
            o.add("data", groups);
            return o;
        });
        server.on(788, p -> {
            String mobile = Handlers.login(state, p);
            String assignId = required(p, "assignId");
            JsonObject task = null;
            for (JsonElement e : mine.getAsJsonArray("pointTasks")) {
                JsonObject group = e.getAsJsonObject();
                for (JsonElement t : group.getAsJsonArray("templates")) {
                    boolean match = group.get("groupid").getAsString().equals(param(p, "groupId"))
                            && t.getAsJsonObject().get("assignmentid").getAsString().equals(assignId);
                    task = match ? t.getAsJsonObject() : task;
                }
            }
            JsonObject o = new JsonObject();
            if (task == null || !task.get("done").getAsBoolean() || !claimed.add(mobile + "/" + assignId)) {
                o.addProperty("code", 400);
                o.addProperty("message", task == null ? "任务不存在" : task.get("done").getAsBoolean() ? "奖励已领取" : "任务未完成");
                return o;
            }
            totals.put(mobile, totals.computeIfAbsent(mobile, seeded) + task.get("score").getAsInt());
            o.addProperty("code", 200);
            o.addProperty("message", "领取成功");
            return o;
        });
        // 789: exchange a gift card for points: refused while the total is below its cost
        server.on(789, p -> {
            String mobile = Handlers.login(state, p);
            JsonObject gift = null;
            for (JsonElement e : mine.getAsJsonArray("pointGifts")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("tasklist")) {
                    gift = c.getAsJsonObject().get("id").getAsString().equals(param(p, "giftId")) ? c.getAsJsonObject() : gift;
                }
            }
            if (gift == null) {
                throw new StubServer.Refusal(404, "no gift " + param(p, "giftId"));
            }
            int total = totals.computeIfAbsent(mobile, seeded);
            int cost = gift.get("cost").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("subcontent", "");
            data.addProperty("button", "知道了");
            data.addProperty("type", 0);
            JsonObject o = new JsonObject();
            if (total < cost) {
                data.addProperty("title", "兑换失败");
                data.addProperty("content", "牛宝不足，还差" + (cost - total));
                o.addProperty("code", 400);
            } else {
                totals.put(mobile, total - cost);
                data.addProperty("title", "兑换成功");
                data.addProperty("content", gift.get("cardname").getAsString() + "已放入您的账户");
                o.addProperty("code", 200);
            }
            o.add("data", data);
            return o;
        });
    }

    /** 367's buyer and product parts: what the product asks of the buyer (seed "mine".payTerms: showrisk with the
     *  levels "mine".riskLevels, verifyIdCode, its agreements, the span of the 《》 title linking to its page), the
     *  level his own riskType falls in, his real name and ID card ("" when unknown) and his coupon for the product
     *  (user courseCoupons) on each price row. */
    static void payTerms(StubServer server, String mobile, JsonObject o) {
        JsonObject mine = server.state.seed.getAsJsonObject("mine");
        JsonObject user = server.state.users.getOrDefault(mobile, new JsonObject());
        String pid = o.get("courseid").getAsString();
        JsonObject terms = mine.getAsJsonObject("payTerms").has(pid) ? mine.getAsJsonObject("payTerms").getAsJsonObject(pid) : new JsonObject();
        boolean risk = terms.has("showrisk") && "1".equals(terms.get("showrisk").getAsString());
        o.addProperty("showrisk", risk ? "1" : "0");
        o.addProperty("verifyIdCode", terms.has("verifyIdCode") ? terms.get("verifyIdCode").getAsInt() : 0);
        o.addProperty("realName", user.has("realName") ? user.get("realName").getAsString() : "");
        o.addProperty("idCode", user.has("idCode") ? user.get("idCode").getAsString() : "");
        if (risk) {
            o.add("riskData", mine.getAsJsonArray("riskLevels"));
            o.addProperty("selRisktype", "0");
            for (JsonElement e : mine.getAsJsonArray("riskLevels")) {
                if (user.has("riskType") && e.getAsJsonObject().getAsJsonArray("userRisk").contains(user.get("riskType"))) {
                    o.add("selRisktype", e.getAsJsonObject().get("riskType"));
                }
            }
        }
        o.addProperty("agreementtext", terms.has("agreementtext") ? terms.get("agreementtext").getAsString() : "");
        String agreement = terms.has("newagreementtext") ? terms.get("newagreementtext").getAsString() : "";
        o.addProperty("newagreementtext", agreement);
        if (agreement.contains("《")) {
            JsonObject span = new JsonObject();
            span.addProperty("start", String.valueOf(agreement.indexOf('《')));
            span.addProperty("length", String.valueOf(agreement.indexOf('》') - agreement.indexOf('《') + 1));
            span.addProperty("url", Handlers.local(server, terms.get("agreementUrl").getAsString()));
            JsonArray spans = new JsonArray();
            spans.add(span);
            o.add("courseagreementData", spans);
        }
        for (JsonElement e : user.has("courseCoupons") ? user.getAsJsonArray("courseCoupons") : new JsonArray()) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("courseid").getAsString().equals(pid)) {
                for (JsonElement row : o.getAsJsonArray("coursepriceData")) {
                    row.getAsJsonObject().add("qid", coupon.get("qid"));
                    row.getAsJsonObject().add("qcost", coupon.get("cost"));
                }
                o.addProperty("hasvalidcash", "1");
            }
        }
    }

    /** For tests: the user paid his unpaid product orders (368); each extends his product by its cycle's months. */
    public static void payOrders(StubServer server, String mobile) {
        java.time.LocalDate today = java.time.LocalDate.parse(server.state.seed.getAsJsonObject("quant").get("today").getAsString());
        for (JsonObject order : server.state.orders.values()) {
            if (order.get("mobile").getAsString().equals(mobile) && !order.has("paid")) {
                order.addProperty("paid", true);
                Map<String, String> products = server.state.subscriptions.computeIfAbsent(mobile, k -> new HashMap<>());
                String expiry = products.get(order.get("productid").getAsString());
                java.time.LocalDate from = expiry == null || java.time.LocalDate.parse(expiry).isBefore(today) ? today : java.time.LocalDate.parse(expiry);
                products.put(order.get("productid").getAsString(), from.plusMonths(order.get("selcycle").getAsInt()).toString());
            }
        }
    }

    static JsonObject userData(JsonObject user, String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        o.add("userId", user.get("userid"));
        o.add("userName", user.get("username"));
        o.add("mobile", user.get("mobile"));
        return o;
    }
}
