// Stand-in for the app's backend (see StubServer): stock price alerts and their messages, A-share announcements and
// the watch-list weekly reports, each computed from the kept state (seed key "alerts"). The code names no ids for
// reading, saving and deleting an alert: the app uses 274, 278 and 279 (ids used nowhere else).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.Handlers.intParam;
import static server.Handlers.param;
import static server.Handlers.required;

final class AlertHandlers {

    private static final String[] CONDITIONS = {"up", "down", "rise", "fall"};

    private AlertHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject seed = state.seed.getAsJsonObject("alerts");
        Map<String, List<JsonObject>> alerts = new HashMap<>();   // mobile -> alerts, newest first
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("alerts").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(a -> list.add(a.getAsJsonObject().deepCopy()));
            alerts.put(e.getKey(), list);
        }
        // 273: the user's messages of a relation (11: price alerts), newest first, 20 a page
        server.on(273, p -> {
            String mobile = Handlers.login(state, p);
            JsonArray all = new JsonArray();
            JsonObject byUser = seed.getAsJsonObject("messages");
            if ("11".equals(param(p, "relationID")) && byUser.has(mobile)) {
                all = byUser.getAsJsonArray(mobile);
            }
            return page(all, intParam(p, "page", 1), 20);
        });
        // 274: the user's alerts of one stock (innercode) or of one market group (type 1 A shares, 2 HK, 3 US)
        server.on(274, p -> {
            String inner = param(p, "innercode");
            int type = intParam(p, "type", 0);
            JsonArray list = new JsonArray();
            for (JsonObject a : alerts.getOrDefault(Handlers.login(state, p), new ArrayList<>())) {
                JsonObject s = state.stock(a.get("innercode").getAsString());
                if (inner != null && !inner.isEmpty() ? inner.equals(a.get("innercode").getAsString())
                        : marketGroup(s.get("market").getAsString()) == type) {
                    JsonObject row = a.deepCopy();
                    row.addProperty("stockcode", s.get("stockcode").getAsString());
                    row.addProperty("stockname", s.get("stockname").getAsString());
                    row.addProperty("market", s.get("market").getAsString());
                    list.add(row);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        // 278: set a stock's alert (up / down price, rise / fall percent; empty = none, at least one given)
        server.on(278, p -> {
            List<JsonObject> list = alerts.computeIfAbsent(Handlers.login(state, p), k -> new ArrayList<>());
            JsonObject stock = Handlers.stock(state, p);
            JsonObject alert = new JsonObject();
            alert.addProperty("innercode", stock.get("innercode").getAsString());
            boolean any = false;
            for (String key : CONDITIONS) {
                String value = param(p, key);
                value = value == null ? "" : value.trim();
                if (!value.isEmpty()) {
                    try {
                        if (Double.parseDouble(value) <= 0) {
                            throw new NumberFormatException();
                        }
                    } catch (NumberFormatException e) {
                        throw new StubServer.Refusal(400, "bad value of " + key);
                    }
                    any = true;
                }
                alert.addProperty(key, value);
            }
            if (!any) {
                throw new StubServer.Refusal(400, "no condition");
            }
            list.removeIf(a -> a.get("innercode").equals(alert.get("innercode")));
            list.add(0, alert);
            return success("提醒已设置");
        });
        // 279: delete a stock's alert
        server.on(279, p -> {
            String inner = required(p, "innercode");
            if (!alerts.getOrDefault(Handlers.login(state, p), new ArrayList<>())
                    .removeIf(a -> a.get("innercode").getAsString().equals(inner))) {
                throw new StubServer.Refusal(404, "no alert of " + inner);
            }
            return success("提醒已删除");
        });
        // 740: A-share announcements, newest first, pagesize a page
        server.on(740, p -> {
            List<JsonObject> notices = new ArrayList<>();
            seed.getAsJsonArray("notices").forEach(n -> notices.add(local(server, n.getAsJsonObject())));
            notices.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            JsonArray all = new JsonArray();
            notices.forEach(all::add);
            return page(all, intParam(p, "page", 1), intParam(p, "pagesize", 20));
        });
        // 773: the user's watch-list weekly reports, newest first, size a page
        server.on(773, p -> {
            JsonObject byUser = seed.getAsJsonObject("reports");
            String mobile = Handlers.login(state, p);
            JsonArray all = new JsonArray();
            if (byUser.has(mobile)) {
                byUser.getAsJsonArray(mobile).forEach(r -> all.add(local(server, r.getAsJsonObject())));
            }
            JsonObject o = page(all, intParam(p, "page", 1), intParam(p, "size", 20));
            o.add("data", o.remove("list"));
            return o;
        });
    }

    /** 1 A shares, 2 HK, 3 US (the app's market codes) */
    private static int marketGroup(String market) {
        switch (market) {
            case "5":
            case "6":
                return 2;
            case "7":
            case "8":
                return 3;
            default:
                return 1;
        }
    }

    private static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** A copy whose seed path url is an address on this server. */
    private static JsonObject local(StubServer server, JsonObject row) {
        JsonObject o = row.deepCopy();
        o.addProperty("url", Handlers.local(server, row.get("url").getAsString()));
        return o;
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }
}
