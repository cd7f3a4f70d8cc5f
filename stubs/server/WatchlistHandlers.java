// Stand-in for the app's backend (see StubServer): the request ids of the watch list (clear, reorder, its columns),
// each computed from the kept state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WatchlistHandlers {

    private WatchlistHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 95: clear the logged-in user's watch list
        server.on(95, p -> {
            state.watchLists.put(Handlers.login(state, p), new ArrayList<>());
            return success("已清空");
        });
        // 96: reorder: the codes given (comma separated) in their new order; codes not named keep their order after them
        server.on(96, p -> {
            List<String> list = state.watchLists.computeIfAbsent(Handlers.login(state, p), k -> new ArrayList<>());
            List<String> ordered = new ArrayList<>();
            for (String code : Handlers.required(p, "code").split(",")) {
                JsonObject s = state.stock(code.trim());
                if (s == null) {
                    throw new StubServer.Refusal(404, "unknown stock " + code);
                }
                String inner = s.get("innercode").getAsString();
                if (list.contains(inner) && !ordered.contains(inner)) {
                    ordered.add(inner);
                }
            }
            list.removeAll(ordered);
            list.addAll(0, ordered);
            return success("已保存");
        });
        // 846: the watch-list columns (seed "watchTitles") in the user's order, hidden ones with isVisible 0
        Map<String, List<String>> sorts = new HashMap<>();
        Map<String, List<String>> hidden = new HashMap<>();
        server.on(846, p -> {
            String mobile = Handlers.login(state, p);
            List<JsonObject> titles = new ArrayList<>();
            for (JsonElement e : state.seed.getAsJsonArray("watchTitles")) {
                titles.add(e.getAsJsonObject().deepCopy());
            }
            List<String> sort = sorts.getOrDefault(mobile, new ArrayList<>());
            titles.sort((a, b) -> Integer.compare(rank(sort, a), rank(sort, b)));
            JsonArray list = new JsonArray();
            for (JsonObject t : titles) {
                boolean hide = hidden.getOrDefault(mobile, new ArrayList<>()).contains(t.get("id").getAsString());
                t.addProperty("isVisible", hide && t.get("isForceVisible").getAsInt() != 1 ? 0 : 1);
                list.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        // 847: save the column order (sort: ids) and the hidden columns (hide: ids)
        server.on(847, p -> {
            String mobile = Handlers.login(state, p);
            String hide = Handlers.param(p, "hide");
            sorts.put(mobile, Arrays.asList(Handlers.required(p, "sort").split(",")));
            hidden.put(mobile, hide == null || hide.isEmpty() ? new ArrayList<>() : Arrays.asList(hide.split(",")));
            JsonObject o = new JsonObject();
            o.addProperty("status", "success");
            o.addProperty("info", "已保存");
            return o;
        });
    }

    private static int rank(List<String> sort, JsonObject title) {
        int i = sort.indexOf(title.get("id").getAsString());
        return i < 0 ? sort.size() + title.get("id").getAsInt() : i;
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }
}
