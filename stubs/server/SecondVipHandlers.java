// Stand-in for the second program's backend, VIP part (see SecondHandlers): pay types, VIP levels and their prices,
// member orders and their payment, coupons by use status, the member center, nickname and avatar. Kept under seed key
// "secondVip" (levels, payTypes, coupons by phone, orders); the users are SecondHandlers'. An order stays unpaid: the
// app's Alipay notice is not proof of payment, only a test's own call (payOrder) marks the order the user paid, which
// makes the user a member of the order's level and uses its coupon. App/Version answers the newest version of the app id
// asked (seed "versions"), its package served under /apk/. Company data (big events, announcements by page, dividends,
// finance reports) of the stocks of seed "stocks" and of those it names itself, kept under "companies" by innercode;
// strategy analyses (seed "analyses") naming their stocks, quant tutorials (seed "tutorials").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import static server.Handlers.param;
import static server.SecondHandlers.fail;
import static server.SecondHandlers.fields;
import static server.SecondHandlers.list;
import static server.SecondHandlers.ok;
import static server.SecondHandlers.onUser;

public final class SecondVipHandlers {

    private SecondVipHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject second = state.seed.getAsJsonObject("second");
        JsonObject vip = state.seed.getAsJsonObject("secondVip");
        server.onPath("Payment/GetPaytype", p -> ok(list("list", vip.getAsJsonArray("payTypes"))));
        server.onPath("Payment/GetDuration", p -> {
            JsonObject level = find(vip.getAsJsonArray("levels"), "levelId", param(p, "levelId"));
            if (level == null) {
                return fail("0", "会员等级不存在");
            }
            JsonObject o = list("list", level.getAsJsonArray("prices"));
            o.add("levelName", level.get("levelName"));
            return ok(o);
        });
        onUser(server, "Member/UserMemberCenter", false, (user, p) -> {
            JsonArray levels = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("levels")) {
                JsonObject level = new JsonObject();
                for (String key : new String[]{"levelId", "levelName", "desc"}) {
                    level.add(key, e.getAsJsonObject().get(key));
                }
                levels.add(level);
            }
            JsonObject o = list("levels", levels);
            o.addProperty("couponCount", coupons(vip, user, 0, null, null).size());
            return ok(o);
        });
        // coupons of a use status (0 unused, 1 used, 2 expired), for a level and duration when asked
        onUser(server, "user/Coupons", false, (user, p) -> {
            JsonObject o = list("coupons", coupons(vip, user, Handlers.intParam(p, "useStatus", 0),
                    param(p, "levelId"), param(p, "duration")));
            o.add("tips", vip.get("couponTips"));
            return ok(o);
        });
        // an order: a price of a level, less an unused coupon of that level and duration (else "100013")
        onUser(server, "user/MemberOrder", true, (user, f) -> {
            JsonObject level = find(vip.getAsJsonArray("levels"), "levelId", f.get("levelId"));
            JsonObject price = level == null ? null : find(level.getAsJsonArray("prices"), "id", f.get("pricesId"));
            if (price == null || find(vip.getAsJsonArray("payTypes"), "key", f.get("payType")) == null) {
                return fail("0", "订单信息有误");
            }
            BigDecimal amount = new BigDecimal(effectivePrice(price));
            JsonObject coupon = null;
            String couponId = f.getOrDefault("couponId", "");
            if (!couponId.isEmpty()) {
                coupon = find(coupons(vip, user, 0, f.get("levelId"), price.get("duration").getAsString()), "id", couponId);
                if (coupon == null) {
                    return fail("100013", "优惠券不可用");
                }
                amount = amount.subtract(new BigDecimal(coupon.get("amount").getAsString())).max(new BigDecimal("0.01"));
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "o" + (vip.getAsJsonArray("orders").size() + 1));
            order.add("phone", user.get("phone"));
            order.add("levelId", level.get("levelId"));
            order.add("priceId", price.get("id"));
            order.addProperty("couponId", couponId);
            order.addProperty("couponName", coupon == null ? "--" : coupon.get("name").getAsString());
            order.addProperty("payAmount", amount.setScale(2).toPlainString());
            order.addProperty("status", 1);
            order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            vip.getAsJsonArray("orders").add(order);
            JsonObject o = new JsonObject();
            o.add("orderId", order.get("orderId"));
            o.add("payAmount", order.get("payAmount"));
            return ok(o);
        });
        server.onPath("Payment/AlipayApp", p -> {
            JsonObject order = find(vip.getAsJsonArray("orders"), "orderId", fields(p).get("orderid"));
            if (order == null || order.get("status").getAsInt() != 1) {
                return fail("0", "订单不存在或已支付");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderString", "out_trade_no=" + order.get("orderId").getAsString()
                    + "&total_amount=" + order.get("payAmount").getAsString());
            return ok(o);
        });
        server.onPath("Payment/AlipayNotify", p -> ok(new JsonObject()));
        server.onPath("Payment/AlipayQuery", p -> {
            JsonObject order = find(vip.getAsJsonArray("orders"), "orderId", param(p, "orderid"));
            if (order == null) {
                return fail("0", "订单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("payStatus", order.get("status").getAsInt() == 2 ? 1 : 0);
            return ok(o);
        });
        // the user's orders (orderStatus 0: all), newest first, a page of pageSize
        onUser(server, "user/MemberOrderList", true, (user, f) -> {
            int status = Handlers.intParam(f, "orderStatus", 0);
            int size = Handlers.intParam(f, "pageSize", 20);
            int skip = (Handlers.intParam(f, "pageIndex", 1) - 1) * size;
            JsonArray list = new JsonArray();
            JsonArray orders = vip.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0 && list.size() < size; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.get("phone").equals(user.get("phone")) && (status == 0 || order.get("status").getAsInt() == status)
                        && skip-- <= 0) {
                    list.add(record(vip, order));
                }
            }
            return ok(list("list", list));
        });
        // the newest version of an app id, its download link on this server
        server.onPath("App/Version", p -> {
            JsonObject version = find(vip.getAsJsonArray("versions"), "appId", param(p, "id"));
            if (version == null) {
                return fail("0", "应用不存在");
            }
            JsonObject o = version.deepCopy();
            o.remove("appId");
            o.remove("apk");
            o.addProperty("downloadLink", Handlers.local(server, "/apk/" + version.get("versionNo").getAsString() + ".apk"));
            return ok(o);
        });
        server.onPrefix("/apk/", (path, p) -> {
            JsonObject version = find(vip.getAsJsonArray("versions"), "versionNo", path.substring("/apk/".length()).replace(".apk", ""));
            if (version == null) {
                throw new StubServer.Refusal(404, "no such package " + path);
            }
            return new StubServer.Served("application/vnd.android.package-archive",
                    version.get("apk").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // company data of a stock: events [time, title, content] newest first, announcements by page, dividends with titles
        server.onPath("quote/eventwarnlist", p -> {
            JsonObject company = company(state, vip, param(p, "innercode"));
            if (company == null) {
                return fail("0", "股票不存在");
            }
            java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
            company.getAsJsonArray("events").forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonArray().get(0).getAsString().compareTo(a.getAsJsonArray().get(0).getAsString()));
            JsonArray events = new JsonArray();
            sorted.forEach(events::add);
            JsonObject o = new JsonObject();
            o.add("events", events);
            return ok(o);
        });
        server.onPath("quote/noticelist", p -> {
            JsonObject company = company(state, vip, param(p, "innercode"));
            if (company == null) {
                return fail("0", "股票不存在");
            }
            int size = Handlers.intParam(p, "pageSize", 20);
            int from = (Handlers.intParam(p, "pageIndex", 1) - 1) * size;
            JsonArray notices = company.getAsJsonArray("notices");
            JsonArray list = new JsonArray();
            for (int i = from; i < notices.size() && list.size() < size; i++) {
                JsonObject notice = notices.get(i).getAsJsonObject().deepCopy();
                notice.addProperty("url", Handlers.local(server, notice.get("url").getAsString()));
                list.add(notice);
            }
            return ok(list("list", list));
        });
        // strategy analyses by page, of one stock when a stockCode is asked; the link served here
        server.onPath("Article/GetStrategyAnalysisList", p -> {
            String stockCode = param(p, "stockCode");
            int size = Handlers.intParam(p, "pageSize", 20);
            int skip = (Handlers.intParam(p, "pageIndex", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("analyses")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if ((stockCode == null || item.getAsJsonArray("stockCodes").contains(new com.google.gson.JsonPrimitive(stockCode)))
                        && skip-- <= 0 && list.size() < size) {
                    item.remove("stockCodes");
                    item.addProperty("link", Handlers.local(server, item.get("link").getAsString()));
                    list.add(item);
                }
            }
            return ok(list("list", list));
        });
        // quant tutorials of the content types asked ("1" videos, "0,2" texts), by page
        server.onPath("Article/GetQuantTutorialList", p -> {
            java.util.List<String> types = java.util.Arrays.asList(String.valueOf(param(p, "contentType")).split(","));
            int size = Handlers.intParam(p, "pageSize", 20);
            int skip = (Handlers.intParam(p, "pageIndex", 1) - 1) * size;
            JsonArray list = new JsonArray();
            for (JsonElement e : vip.getAsJsonArray("tutorials")) {
                if (types.contains(e.getAsJsonObject().get("contentType").getAsString()) && skip-- <= 0 && list.size() < size) {
                    list.add(e);
                }
            }
            return ok(list("list", list));
        });
        // key indexes: per index the reports [date, value, change] oldest first, as the app draws them (a stock without
        // reports, an index, is refused)
        server.onPath("quote/FinanceInfo", p -> {
            JsonObject company = company(state, vip, param(p, "innercode"));
            if (company == null) {
                return fail("0", "股票不存在");
            }
            if (!company.has("finance")) {
                return fail("0", "暂无财务数据");
            }
            JsonObject o = new JsonObject();
            JsonObject finance = company.getAsJsonObject("finance");
            for (String index : new String[]{"incomes", "netProfit", "earningsPerShare", "cashFlowPerShare"}) {
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                finance.getAsJsonArray(index).forEach(sorted::add);
                sorted.sort(java.util.Comparator.comparing(e -> e.getAsJsonArray().get(0).getAsString()));
                JsonArray values = new JsonArray();
                for (JsonElement e : sorted) {
                    JsonObject value = new JsonObject();
                    value.add("date", e.getAsJsonArray().get(0));
                    value.add("value", e.getAsJsonArray().get(1));
                    value.add("fairly", e.getAsJsonArray().get(2));
                    values.add(value);
                }
                o.add(index, values);
            }
            return ok(o);
        });
        server.onPath("quote/BonusMore", p -> {
            JsonObject company = company(state, vip, param(p, "innercode"));
            if (company == null) {
                return fail("0", "股票不存在");
            }
            JsonArray rows = new JsonArray();
            JsonArray titles = new JsonArray();
            titles.add("年度");
            titles.add("分红方案");
            titles.add("除权除息日");
            rows.add(titles);
            company.getAsJsonArray("bonus").forEach(rows::add);
            JsonObject o = new JsonObject();
            o.add("bonus", list("list", rows));
            return ok(o);
        });
        onUser(server, "User/SetNickName", false, (user, p) -> {
            String name = param(p, "nickName") == null ? "" : param(p, "nickName").trim();
            if (name.isEmpty() || name.length() > 12) {
                return fail("0", "昵称需为1-12个字");
            }
            user.addProperty("nickname", name);
            return ok(new JsonObject());
        });
        onUser(server, "User/SetHeadpic", false, (user, p) -> {
            String pic = param(p, "headpic");
            if (pic == null || pic.isEmpty()) {
                return fail("0", "头像上传失败");
            }
            user.addProperty("headpicUrl", "data:image/jpeg;base64," + pic);
            return ok(new JsonObject());
        });
    }

    /**
     * For tests: the user's payer paid the order the app handed to Alipay last (the user's newest unpaid one; an older,
     * abandoned one stays unpaid); the user becomes a member of its level, its coupon used.
     */
    public static void payOrder(StubServer server, String phone) {
        JsonObject vip = server.state.seed.getAsJsonObject("secondVip");
        JsonObject user = find(server.state.seed.getAsJsonObject("second").getAsJsonArray("users"), "phone", phone);
        JsonArray orders = vip.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("phone").getAsString().equals(phone) && order.get("status").getAsInt() == 1) {
                order.addProperty("status", 2);
                JsonObject level = find(vip.getAsJsonArray("levels"), "levelId", order.get("levelId").getAsString());
                JsonObject price = find(level.getAsJsonArray("prices"), "id", order.get("priceId").getAsString());
                JsonObject member = user.getAsJsonObject("memberInfo");
                // the date as the app reads it: yyyy-MM-dd HH:mm:ss, the end of the last day
                String end = member.get("expirationDate").getAsString();
                LocalDate from = end.isEmpty() || LocalDate.parse(end.substring(0, 10)).isBefore(LocalDate.now())
                        ? LocalDate.now() : LocalDate.parse(end.substring(0, 10));
                member.addProperty("level", level.get("levelId").getAsInt());
                member.add("levelName", level.get("levelName"));
                member.addProperty("memberType", 1);
                member.addProperty("expirationDate", from.plusMonths(price.get("months").getAsInt()) + " 23:59:59");
                JsonObject coupon = find(vip.getAsJsonObject("coupons").getAsJsonArray(phone), "id", order.get("couponId").getAsString());
                if (coupon != null) {
                    coupon.addProperty("used", true);
                }
                return;
            }
        }
    }

    /** The user's coupons of a use status (0 unused, 1 used, 2 expired), of a level and duration when given. */
    private static JsonArray coupons(JsonObject vip, JsonObject user, int useStatus, String levelId, String duration) {
        JsonArray out = new JsonArray();
        JsonArray kept = vip.getAsJsonObject("coupons").getAsJsonArray(user.get("phone").getAsString());
        String today = LocalDate.now().toString();
        for (JsonElement e : kept == null ? new JsonArray() : kept) {
            JsonObject c = e.getAsJsonObject();
            int status = c.get("used").getAsBoolean() ? 1 : c.get("endDate").getAsString().compareTo(today) < 0 ? 2 : 0;
            if (status == useStatus && (levelId == null || levelId.equals(c.get("levelId").getAsString()))
                    && (duration == null || duration.equals(c.get("duration").getAsString()))) {
                JsonObject o = c.deepCopy();
                o.remove("used");
                o.addProperty("viewType", useStatus);
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The company data of a stock the server knows, of seed "stocks" or with company data of its own (none for an
     * unknown innercode, empty lists for a stock without).
     */
    private static JsonObject company(State state, JsonObject vip, String innerCode) {
        JsonObject company = innerCode == null ? null : vip.getAsJsonObject("companies").getAsJsonObject(innerCode);
        if (company == null && find(state.seed.getAsJsonArray("stocks"), "innercode", innerCode) == null) {
            return null;
        }
        if (company == null) {
            company = new JsonObject();
            for (String key : new String[]{"events", "notices", "bonus"}) {
                company.add(key, new JsonArray());
            }
        }
        return company;
    }

    /** The price paid: the discount price while it is complete and above 0, else the original price. */
    private static String effectivePrice(JsonObject price) {
        String now = price.get("price").getAsString();
        boolean discounted = !price.get("deadline").getAsString().isEmpty() && !now.isEmpty()
                && new BigDecimal(now).signum() > 0;
        return discounted ? now : price.get("originalPrice").getAsString();
    }

    private static JsonObject record(JsonObject vip, JsonObject order) {
        JsonObject level = find(vip.getAsJsonArray("levels"), "levelId", order.get("levelId").getAsString());
        JsonObject o = new JsonObject();
        int status = order.get("status").getAsInt();
        o.addProperty("status", status);
        o.addProperty("statusTxt", status == 2 ? "已支付" : "待支付");
        o.add("orderTypeTxt", level.get("levelName"));
        o.add("duration", find(level.getAsJsonArray("prices"), "id", order.get("priceId").getAsString()).get("duration"));
        o.add("coupon", order.get("couponName"));
        o.add("time", order.get("time"));
        o.addProperty("payAmount", "¥" + order.get("payAmount").getAsString());
        return o;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
