// Stand-in for the app's backend (see StubServer): the request ids of the home tab (top data, feed, live pop-up,
// server pop-ups, the promotion dialog, position-change reminders, share backgrounds) and of the broker chooser, each
// computed from the kept state (seed "home", "posts", the stocks and users).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Handlers.param;
import static server.Handlers.rate;

final class HomeHandlers {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HomeHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        JsonObject home = state.seed.getAsJsonObject("home");
        // 779: the top of the home tab: the banners running now, the menu icons, the data-view articles, the live banner
        server.on(779, p -> {
            JsonObject data = new JsonObject();
            data.add("banners", running(home.getAsJsonArray("banners")));
            data.add("icons", home.get("icons").deepCopy());
            data.add("quantbull", home.get("quantbull").deepCopy());
            data.add("livebanner", home.get("livebanner").deepCopy());
            localize(server, data);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // 857: the live pop-up icon (none when no live room is on)
        server.on(857, p -> {
            JsonObject o = new JsonObject();
            o.add("data", home.get("livepop").deepCopy());
            localize(server, o);
            return o;
        });
        // 845: the first server pop-up running now; none: a null body (the caller shows nothing)
        server.on(845, p -> {
            for (JsonElement e : running(home.getAsJsonArray("popups"))) {
                JsonObject o = new JsonObject();
                o.add("data", e);
                localize(server, o);
                return o;
            }
            return com.google.gson.JsonNull.INSTANCE;
        });
        // 843: the promotion dialog of the logged-in user: the first promotion running now (seed "home" promos) with
        // code 200; none running: code 0 and no data (the caller shows nothing)
        server.on(843, p -> {
            Handlers.login(state, p);
            JsonArray promos = running(home.getAsJsonArray("promos"));
            JsonObject o = new JsonObject();
            o.addProperty("code", promos.size() > 0 ? 200 : 0);
            if (promos.size() > 0) {
                o.add("data", promos.get(0));
            }
            localize(server, o);
            return o;
        });
        // 966: the logged-in user's position changes of subscribed strategies (none logged out)
        server.on(966, p -> {
            String mobile = state.mobileOf(param(p, "usertoken"));
            JsonObject reminds = home.getAsJsonObject("reminds");
            JsonObject o = new JsonObject();
            if (mobile != null && reminds.has(mobile)) {
                o.add("data", reminds.get(mobile));
            }
            return o;
        });
        // 509: the home feed: on the first page (boundaryId "0") a hot-stock card of the three stocks that moved most,
        // then `size` posts beyond boundaryId (direction -1: older, lower ids; 1: newer) in id order (order -1:
        // descending); minboundaryid: the last post's id, or boundaryId again when none is left
        server.on(509, p -> {
            String boundary = param(p, "boundaryId");
            boolean first = boundary == null || boundary.isEmpty() || "0".equals(boundary);
            boolean older = Handlers.intParam(p, "direction", -1) < 0;
            boolean descending = Handlers.intParam(p, "order", -1) < 0;
            long cursor = first ? (older ? Long.MAX_VALUE : Long.MIN_VALUE) : Long.parseLong(boundary);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : state.seed.getAsJsonArray("posts")) {
                long id = e.getAsJsonObject().get("id").getAsLong();
                if (older ? id < cursor : id > cursor) {
                    posts.add(e.getAsJsonObject());
                }
            }
            posts.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()) * (older ? -1 : 1));
            posts = posts.subList(0, Math.min(Handlers.intParam(p, "size", 20), posts.size()));
            if (descending != older) {
                java.util.Collections.reverse(posts);
            }
            JsonArray list = new JsonArray();
            if (first) {
                List<JsonObject> stocks = new ArrayList<>();
                for (JsonObject s : state.stocks.values()) {
                    if (!s.has("index")) {
                        stocks.add(s);
                    }
                }
                stocks.sort((a, b) -> Double.compare(Math.abs(rate(b)), Math.abs(rate(a))));
                if (!stocks.isEmpty()) {
                    JsonArray hot = new JsonArray();
                    for (JsonObject s : stocks.subList(0, Math.min(3, stocks.size()))) {
                        hot.add(TabHandlers.hotStock(s));
                    }
                    list.add(card(5, hot));
                }
            }
            String last = first ? "0" : boundary;
            for (JsonObject post : posts) {
                list.add(card(8, postCard(state, post)));
                last = post.get("id").getAsString();
            }
            JsonObject data = new JsonObject();
            data.addProperty("minboundaryid", last);
            data.add("list", list);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // 799: the share images' backgrounds (seed "home" share) and the service phone
        server.on(799, p -> {
            JsonObject data = home.getAsJsonObject("share").deepCopy();
            data.add("serviceTel", home.get("serviceTel"));
            localize(server, data);
            return data;
        });
        // 949: the brokers that open accounts (seed "home" brokers) and the service phone
        server.on(949, p -> {
            JsonObject data = new JsonObject();
            data.add("brokerList", home.get("brokers").deepCopy());
            data.add("serviceTel", home.get("serviceTel"));
            localize(server, data);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
    }

    /** Seed paths ("/img/..", "/page/..") in the answer as addresses on this server. */
    static void localize(StubServer server, JsonElement answer) {
        if (answer.isJsonArray()) {
            for (JsonElement e : answer.getAsJsonArray()) {
                localize(server, e);
            }
        } else if (answer.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : answer.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    e.setValue(new com.google.gson.JsonPrimitive(Handlers.local(server, v.getAsString())));
                } else {
                    localize(server, v);
                }
            }
        }
    }

    /** The entries whose begin..end span holds the present time. */
    static JsonArray running(JsonArray entries) {
        String now = LocalDateTime.now().format(TIME);
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("begin").getAsString().compareTo(now) <= 0 && now.compareTo(o.get("end").getAsString()) <= 0) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    private static JsonObject card(int type, JsonElement data) {
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.add("data", data);
        return card;
    }

    /** A recommended-post card: the post (liveInfo) and its author (userInfo). */
    private static JsonObject postCard(State state, JsonObject post) {
        JsonObject info = new JsonObject();
        info.add("bbsId", post.get("id"));
        info.add("title", post.get("title"));
        info.add("summary", post.get("content"));
        info.addProperty("addTime", post.has("time") ? post.get("time").getAsString() : "");
        info.addProperty("styleType", 2);
        info.addProperty("readNumText", (post.has("reads") ? post.get("reads").getAsInt() : 0) + "阅读");
        info.addProperty("replyNumText", (post.has("likes") ? post.get("likes").getAsInt() : 0) + "赞");
        JsonObject user = new JsonObject();
        for (JsonObject u : state.users.values()) {
            if (u.get("userid").getAsString().equals(post.get("userid").getAsString())) {
                user.add("userName", u.get("username"));
            }
        }
        JsonObject card = new JsonObject();
        card.add("liveInfo", info);
        card.add("userInfo", user);
        return card;
    }
}
