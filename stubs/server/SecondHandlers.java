// Stand-in for the second program's backend (see StubServer): its v1/api paths (start, login by SMS code, user,
// strategy market, strategy detail, its curves and subscription, my strategies, notices, pop-ups, online service),
// computed from the kept state (seed key "second": users by phone, strategies, banners, links, notices, position
// adjustments, pop-ups, the trial's strategies). Form calls carry a `param` field, DesCipherUtils.encrypt of a query
// string, read here as the app writes it. Answers are the app's envelope {status, message, data}; status "1" is success.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.util3.DesCipherUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Handlers.param;

final class SecondHandlers {

    private SecondHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject second = state.seed.getAsJsonObject("second");
        // start: the guide pages and the app's links
        server.onPath("App/GetGuideImg", p -> ok(second.get("guide")));
        server.onPath("App/AppInfo", p -> {
            JsonArray links = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("links")) {
                JsonObject link = e.getAsJsonObject().deepCopy();
                link.addProperty("value", Handlers.local(server, link.get("value").getAsString()));
                links.add(link);
            }
            JsonObject o = new JsonObject();
            o.add("link", links);
            return ok(o);
        });
        server.onPath("Device/SetDevice", p -> ok(new JsonObject()));
        server.onPath("Banner/GetBanner", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("banners")) {
                if (e.getAsJsonObject().get("bannerType").getAsString().equals(param(p, "BannerType"))) {
                    list.add(e);
                }
            }
            return ok(list("list", list));
        });
        // pop-ups: those the session's user was not shown yet (all of them without a session); SetPopUp marks one shown
        server.onPath("PopUp/GetPopUp", p -> {
            JsonObject user = user(state, second, p);
            JsonArray list = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("popups")) {
                if (user == null || !user.getAsJsonArray("shownPopups").contains(e.getAsJsonObject().get("id"))) {
                    JsonObject popup = e.getAsJsonObject().deepCopy();
                    popup.addProperty("img", Handlers.local(server, popup.get("img").getAsString()));
                    list.add(popup);
                }
            }
            return ok(list("list", list));
        });
        // the pop-ups' images: a plain placeholder (one solid colour) for each image of the seed
        server.onPrefix("/second/img/", (path, p) -> {
            if (!second.toString().contains("\"" + path + "\"")) {
                throw new StubServer.Refusal(404, "no such image " + path);
            }
            return new StubServer.Served("image/png", placeholder());
        });
        server.onPath("PopUp/SetPopUp", p -> {
            JsonElement id = new com.google.gson.JsonPrimitive(String.valueOf(param(p, "id")));
            boolean known = false;
            for (JsonElement e : second.getAsJsonArray("popups")) {
                known |= e.getAsJsonObject().get("id").equals(id);
            }
            if (!known) {
                return fail("0", "弹窗不存在");
            }
            JsonObject user = user(state, second, p);
            if (user != null && !user.getAsJsonArray("shownPopups").contains(id)) {
                user.getAsJsonArray("shownPopups").add(id);
            }
            return ok(new JsonObject());
        });
        // online service: who asks (name, real name, membership) for the service page
        onUser(server, "App/getonlineservice", false, (user, p) -> {
            JsonObject member = user.getAsJsonObject("memberInfo");
            JsonObject o = new JsonObject();
            o.add("uname", user.get("nickname"));
            o.addProperty("realname", user.has("realName") ? user.get("realName").getAsString() : "");
            o.addProperty("is_vip", member.get("level").getAsInt() > 0 && member.get("memberType").getAsInt() == 1 ? "1" : "0");
            JsonObject fields = new JsonObject();
            fields.add("phone", user.get("phone"));
            fields.add("level", member.get("levelName"));
            o.add("customer_fields", fields);
            return ok(o);
        });
        // login: a six-digit code for the phone, then the code logs in (a new phone becomes a new user)
        server.onPath("User/GetVerifyCode", p -> {
            String phone = decode64(param(p, "account"));
            if (!phone.matches("1\\d{10}")) {
                return fail("0", "手机号格式错误");
            }
            state.newCode(phone);
            return ok(new JsonObject());
        });
        server.onPath("Login/OneKeyLoginVcode", p -> {
            String phone = decode64(param(p, "phone"));
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(param(p, "vcode"))) {
                return fail("0", "验证码错误");
            }
            state.smsCodes.remove(phone);
            JsonObject user = users(second).get(phone);
            if (user == null) {
                user = newUser(second, phone);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userToken", state.newToken(phone));
            o.add("userInfo", userInfo(user));
            return ok(o);
        });
        // the carrier's one-tap token cannot be checked here: refused
        server.onPath("Login/OneKeyLoginAli", p -> fail("0", "一键登录失败"));
        server.onPath("Login/SignOut", p -> {
            state.sessions.remove(param(p, "userToken"));
            return ok(new JsonObject());
        });
        onUser(server, "User/UserStatus", false, (user, p) -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("ostatus", 0);
            return ok(o);
        });
        onUser(server, "User/UserInformation", false, (user, p) -> ok(userInfo(user)));
        // real-name authentication: a name and an 18-character ID card number
        onUser(server, "User/RealNameAuth", false, (user, p) -> {
            String name = param(p, "name");
            String idCard = param(p, "idCardNo");
            if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
                return fail("0", "姓名或身份证号有误");
            }
            user.addProperty("realName", name.trim());
            return ok(new JsonObject());
        });
        // strategy market: all strategies in the order asked (0 as kept, 1 annualized, 2/3/4 last 6/3/1 months)
        server.onPath("strategy/StrategyList", p -> {
            String[] keys = {null, "annualizedIncome", "last6IncomeRatio", "last3IncomeRatio", "last1IncomeRatio"};
            int sort = Handlers.intParam(p, "sort", 0);
            List<JsonObject> strategies = strategies(second);
            if (sort > 0 && sort < keys.length) {
                String key = keys[sort];
                strategies.sort(Comparator.comparingDouble((JsonObject s) -> percent(s.get(key).getAsString())).reversed());
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : strategies) {
                list.add(item(s));
            }
            return ok(list("list", list));
        });
        server.onPath("strategy/StrategyDetail", p -> {
            JsonObject s = strategy(second, param(p, "id"));
            if (s == null) {
                return fail("0", "策略不存在");
            }
            JsonObject user = user(state, second, p);
            JsonObject o = new JsonObject();
            o.add("info", info(s));
            o.addProperty("isSub", user != null && subscription(user, s.get("strategyId").getAsString()) != null ? 1 : 0);
            return ok(o);
        });
        // a strategy's curve against the HS300: the last curvetype months of it (all without one), or startTime..endTime
        server.onPath("strategy/StrategyCurves", p -> curves(state, second, p, false));
        server.onPath("strategy/StrategyCustomCurves", p -> curves(state, second, p, true));
        // subscribing: a VIP member (or an active trial) whose tested risk tolerance covers the strategy's risk
        onUser(server, "strategy/StrategySubscription", true, (user, f) -> {
            JsonObject s = strategy(second, f.get("strategyId"));
            if (s == null) {
                return fail("0", "策略不存在");
            }
            JsonObject member = user.getAsJsonObject("memberInfo");
            boolean vip = member.get("level").getAsInt() > 0 && member.get("memberType").getAsInt() == 1;
            if (!vip && member.get("giveExpStatus").getAsInt() != 3) {
                return fail("100013", "开通会员后可订阅策略");
            }
            int tolerance = user.get("riskLevel").getAsInt();
            if (s.get("riskLevel").getAsInt() > tolerance) {
                return fail("100012", second.getAsJsonArray("riskNames").get(tolerance).getAsString());
            }
            if (subscription(user, s.get("strategyId").getAsString()) == null) {
                JsonObject sub = new JsonObject();
                sub.add("strategyId", s.get("strategyId"));
                sub.addProperty("isPush", 1);
                user.getAsJsonArray("subscriptions").add(sub);
                log(user, s, "订阅");
            }
            return ok(new JsonObject());
        });
        // a trial member subscribes to the trial's strategies at once (push type 8); others are refused
        onUser(server, "strategy/ExperStrategySubscription", true, (user, f) -> {
            if (user.getAsJsonObject("memberInfo").get("giveExpStatus").getAsInt() != 3) {
                return fail("100013", "体验会员未生效");
            }
            for (JsonElement id : second.getAsJsonArray("expStrategies")) {
                if (subscription(user, id.getAsString()) == null) {
                    JsonObject sub = new JsonObject();
                    sub.add("strategyId", id);
                    sub.addProperty("isPush", 1);
                    user.getAsJsonArray("subscriptions").add(sub);
                    log(user, strategy(second, id.getAsString()), "订阅");
                }
            }
            return ok(new JsonObject());
        });
        onUser(server, "strategy/StrategyUnSubscription", true, (user, f) -> {
            JsonObject sub = subscription(user, f.get("strategyId"));
            if (sub == null) {
                return fail("0", "未订阅该策略");
            }
            user.getAsJsonArray("subscriptions").remove(sub);
            log(user, strategy(second, f.get("strategyId")), "取消订阅");
            return ok(new JsonObject());
        });
        onUser(server, "strategy/StrategyIsPush", true, (user, f) -> {
            JsonObject sub = subscription(user, f.get("strategyId"));
            if (sub == null) {
                return fail("0", "未订阅该策略");
            }
            sub.addProperty("isPush", Integer.parseInt(f.get("isPush")));
            return ok(new JsonObject());
        });
        // my strategies: the subscriptions with their names, the subscription log (newest first)
        onUser(server, "strategy/StrategySubscriptionList", true, (user, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : user.getAsJsonArray("subscriptions")) {
                JsonObject sub = e.getAsJsonObject().deepCopy();
                sub.add("strategyName", strategy(second, sub.get("strategyId").getAsString()).get("strategyName"));
                list.add(sub);
            }
            return ok(list("list", list));
        });
        onUser(server, "strategy/StrategySubscriptionLog", true, (user, p) -> {
            JsonArray logs = new JsonArray();
            JsonArray kept = user.getAsJsonArray("subLog");
            for (int i = kept.size() - 1; i >= 0; i--) {
                logs.add(kept.get(i));
            }
            return ok(list("logs", logs));
        });
        // notices: the user's by type (0 strategy, 1 system); unread system notices; read marks
        onUser(server, "strategy/Notifications", false, (user, p) -> {
            int type = Handlers.intParam(p, "type", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("notices")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) {
                    list.add(e);
                }
            }
            return ok(list("list", list));
        });
        onUser(server, "strategy/SystemNotifications", false, (user, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("notices")) {
                JsonObject notice = e.getAsJsonObject();
                if (notice.get("type").getAsInt() == 1 && !user.getAsJsonArray("readNotices").contains(notice.get("notificationId"))) {
                    list.add(notice);
                }
            }
            return ok(list("list", list));
        });
        onUser(server, "strategy/SetSystemNoticeRead", true, (user, p) -> {
            for (JsonElement e : second.getAsJsonArray("notices")) {
                JsonElement id = e.getAsJsonObject().get("notificationId");
                if (!user.getAsJsonArray("readNotices").contains(id)) {
                    user.getAsJsonArray("readNotices").add(id);
                }
            }
            return ok(new JsonObject());
        });
        // position adjustments of the strategies the user subscribes to; isRead=0 asks for the unread ones
        onUser(server, "strategy/UserStrategyAdjustment", true, (user, f) -> {
            boolean unreadOnly = "0".equals(f.get("isRead"));
            JsonArray list = new JsonArray();
            for (JsonElement e : second.getAsJsonArray("adjustments")) {
                JsonObject adj = e.getAsJsonObject();
                String id = adj.get("strategyId").getAsString();
                if (subscription(user, id) != null
                        && !(unreadOnly && user.getAsJsonArray("readAdjustments").contains(adj.get("id")))) {
                    JsonObject o = new JsonObject();
                    o.add("name", strategy(second, id).get("strategyName"));
                    o.add("buyList", adj.get("buyList"));
                    o.add("sellList", adj.get("sellList"));
                    // the records page's row: the date and the stock operations of the type and name or code asked
                    o.add("date", adj.get("date"));
                    JsonArray stocks = new JsonArray();
                    for (JsonElement s : adj.getAsJsonArray("stocks")) {
                        JsonObject stock = s.getAsJsonObject();
                        String bsType = f.getOrDefault("bsType", "");
                        String nameOrCode = f.getOrDefault("nameOrCode", "");
                        if ((bsType.isEmpty() || bsType.equals(stock.get("bsType").getAsString()))
                                && (stock.get("stockName").getAsString().contains(nameOrCode)
                                || stock.get("stockCode").getAsString().contains(nameOrCode))) {
                            stocks.add(stock);
                        }
                    }
                    o.add("subList", stocks);
                    list.add(o);
                }
            }
            return ok(list("list", list));
        });
        onUser(server, "strategy/SetStrategyAdjustmentRead", true, (user, p) -> {
            for (JsonElement e : second.getAsJsonArray("adjustments")) {
                JsonElement id = e.getAsJsonObject().get("id");
                if (subscription(user, e.getAsJsonObject().get("strategyId").getAsString()) != null
                        && !user.getAsJsonArray("readAdjustments").contains(id)) {
                    user.getAsJsonArray("readAdjustments").add(id);
                }
            }
            return ok(new JsonObject());
        });
    }

    /** A PNG of one solid colour. */
    private static byte[] placeholder() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[60 * 80];
        java.util.Arrays.fill(pixels, 0xDDDDDD);
        image.setRGB(0, 0, 60, 80, pixels, 0, 60);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new StubServer.Refusal(500, e.getMessage());
        }
        return out.toByteArray();
    }

    /** The fields of a `param` form (DesCipherUtils.encrypt of "k=v&k=v"), with the plain parameters. */
    static Map<String, String> fields(Map<String, String> p) {
        Map<String, String> out = new LinkedHashMap<>(p);
        String param = p.get("param");
        if (param != null && !p.containsKey("sign")) {
            String query = DesCipherUtils.decryptHex(param);
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        out.put(pair.substring(0, eq), decodeUrl(pair.substring(eq + 1)));
                    }
                }
            }
        }
        return out;
    }

    private static String decodeUrl(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String decode64(String s) {
        try {
            return new String(Base64.getDecoder().decode(s == null ? "" : s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Status "10003": the session is gone (the app signs out). */
    static JsonObject loggedOut() {
        return fail("10003", "请先登录");
    }

    static JsonObject list(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static Map<String, JsonObject> users(JsonObject second) {
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonElement e : second.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("phone").getAsString(), e.getAsJsonObject());
        }
        return users;
    }

    /** The user of the request's token, or null. */
    static JsonObject user(State state, JsonObject second, Map<String, String> p) {
        String phone = state.mobileOf(param(p, "userToken"));
        return phone == null ? null : users(second).get(phone);
    }

    /** Answers a path for the user of the request's token (in the form's fields where form), status 10003 without one. */
    static void onUser(StubServer server, String path, boolean form, UserHandler handler) {
        JsonObject second = server.state.seed.getAsJsonObject("second");
        server.onPath(path, p -> {
            Map<String, String> f = form ? fields(p) : p;
            JsonObject user = user(server.state, second, f);
            return user == null ? loggedOut() : handler.handle(user, f);
        });
    }

    interface UserHandler {
        JsonElement handle(JsonObject user, Map<String, String> p);
    }

    /** A new user of a phone: no membership, the trial not applied for yet (1), no risk test yet (tolerance 0). */
    private static JsonObject newUser(JsonObject second, String phone) {
        JsonObject user = second.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
        user.addProperty("userId", "u" + (second.getAsJsonArray("users").size() + 1));
        user.addProperty("phone", phone);
        user.addProperty("nickname", "用户" + phone.substring(7));
        user.addProperty("riskLevel", 0);
        JsonObject member = user.getAsJsonObject("memberInfo");
        member.addProperty("level", 0);
        member.addProperty("levelName", "");
        member.addProperty("giveExpStatus", 1);
        for (String key : new String[]{"subscriptions", "subLog", "readNotices", "readAdjustments", "shownPopups"}) {
            user.add(key, new JsonArray());
        }
        second.getAsJsonArray("users").add(user);
        return user;
    }

    static JsonObject userInfo(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"userId", "phone", "nickname", "headpicUrl"}) {
            o.add(key, user.get(key));
        }
        o.add("enPhone", user.get("phone"));
        JsonObject member = user.getAsJsonObject("memberInfo").deepCopy();
        JsonArray ids = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("subscriptions")) {
            ids.add(e.getAsJsonObject().get("strategyId"));
        }
        member.add("strategyIds", ids);
        o.add("memberInfo", member);
        return o;
    }

    private static List<JsonObject> strategies(JsonObject second) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : second.getAsJsonArray("strategies")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject strategy(JsonObject second, String id) {
        for (JsonObject s : strategies(second)) {
            if (s.get("strategyId").getAsString().equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject subscription(JsonObject user, String strategyId) {
        for (JsonElement e : user.getAsJsonArray("subscriptions")) {
            if (e.getAsJsonObject().get("strategyId").getAsString().equals(strategyId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void log(JsonObject user, JsonObject strategy, String op) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(user.getAsJsonArray("subLog").size() + 1));
        entry.add("name", strategy.get("strategyName"));
        entry.addProperty("op", op);
        entry.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.getAsJsonArray("subLog").add(entry);
    }

    /** The points of a strategy's curve in the range asked, with the user's subscribe (1) and unsubscribe (2) dates. */
    private static JsonObject curves(State state, JsonObject second, Map<String, String> p, boolean custom) {
        JsonObject s = strategy(second, param(p, "id"));
        if (s == null) {
            return fail("0", "策略不存在");
        }
        JsonArray points = s.getAsJsonArray("curves");
        String from = custom && param(p, "startTime") != null ? param(p, "startTime") : "";
        String to = custom && param(p, "endTime") != null && !param(p, "endTime").isEmpty() ? param(p, "endTime") : "9999";
        int months = custom ? 0 : Handlers.intParam(p, "curvetype", 0);
        if (months > 0 && points.size() > 0) {
            String last = points.get(points.size() - 1).getAsJsonObject().get("time").getAsString();
            from = java.time.LocalDate.parse(last).minusMonths(months).toString();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : points) {
            String time = e.getAsJsonObject().get("time").getAsString();
            if (time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                list.add(e);
            }
        }
        JsonArray subs = new JsonArray();
        JsonObject user = user(state, second, p);
        for (JsonElement e : user == null ? new JsonArray() : user.getAsJsonArray("subLog")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("name").equals(s.get("strategyName"))) {
                JsonObject sub = new JsonObject();
                sub.addProperty("date", entry.get("time").getAsString().substring(0, 10));
                sub.addProperty("type", entry.get("op").getAsString().equals("订阅") ? 1 : 2);
                subs.add(sub);
            }
        }
        JsonObject o = list("list", list);
        o.add("subList", subs);
        return ok(o);
    }

    private static JsonObject info(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"strategyId", "strategyName", "riskName", "annualizedIncome", "last6IncomeRatio",
                "last3IncomeRatio", "last1IncomeRatio", "totalRevenue", "introduce"}) {
            o.add(key, s.get(key));
        }
        return o;
    }

    private static JsonObject item(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("info", info(s));
        o.add("curves", s.get("curves"));
        o.add("tags", s.get("tags"));
        return o;
    }

    private static double percent(String value) {
        return Double.parseDouble(value.replace("%", ""));
    }
}
