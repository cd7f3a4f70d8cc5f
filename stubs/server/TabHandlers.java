// Stand-in for the app's backend (see StubServer): the request ids of the main screen's tabs (7x24 news, mine
// menu; the home feed is in HomeHandlers, the market home in MarketHandlers), each computed from the kept state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Handlers.param;
import static server.Handlers.rate;
import static server.Handlers.stockData;

final class TabHandlers {

    private TabHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 534: 7x24 news older than the id given ("0": the newest), 20 a page, grouped by day
        server.on(534, p -> {
            String cursor = param(p, "id");
            long before = cursor == null || cursor.isEmpty() || "0".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : state.seed.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("id").getAsLong() < before) {
                    news.add(e.getAsJsonObject());
                }
            }
            news.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject n : news.subList(0, Math.min(20, news.size()))) {
                String time = n.get("time").getAsString();
                String day = time.substring(0, 10);
                JsonObject hours = new JsonObject();
                hours.add("id", n.get("id"));
                hours.addProperty("d1", day);
                hours.addProperty("t1", time.substring(11));
                hours.addProperty("time", time);
                hours.add("title", n.get("title"));
                hours.add("summary", n.get("content"));
                hours.addProperty("isRed", n.has("important") && n.get("important").getAsBoolean() ? 1 : 0);
                days.computeIfAbsent(day, k -> new JsonArray()).add(hours);
            }
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.getKey());
                day.add("dataList", d.getValue());
                answer.add(day);
            }
            return answer;
        });
        // 785: hot stocks: the `size` that moved most, leaving out the inner codes in `stocks` (while others remain)
        server.on(785, p -> {
            List<String> shown = Arrays.asList(String.valueOf(param(p, "stocks")).split(","));
            List<JsonObject> stocks = new ArrayList<>();
            for (JsonObject s : state.stocks.values()) {
                if (!s.has("index")) {
                    stocks.add(s);
                }
            }
            stocks.sort((a, b) -> Double.compare(Math.abs(rate(b)), Math.abs(rate(a))));
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject s : stocks) {
                if (!shown.contains(s.get("innercode").getAsString())) {
                    fresh.add(s);
                }
            }
            int size = Handlers.intParam(p, "size", 3);
            for (JsonObject s : stocks) {
                if (fresh.size() >= size) {
                    break;
                }
                if (!fresh.contains(s)) {
                    fresh.add(s);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject s : fresh.subList(0, Math.min(size, fresh.size()))) {
                data.add(hotStock(s));
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // 775: the watch-list top: the banners running now (seed "home" watchBanners), the strategies as header cells
        server.on(775, p -> {
            JsonArray strategies = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("strategies")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject cell = new JsonObject();
                cell.add("name", s.get("name"));
                cell.addProperty("desc", String.format(Locale.ROOT, "收益 %.1f%%", s.get("yield").getAsDouble() * 100));
                cell.addProperty("url", "");
                strategies.add(cell);
            }
            JsonObject o = new JsonObject();
            o.add("bannerList", HomeHandlers.running(state.seed.getAsJsonObject("home").getAsJsonArray("watchBanners")));
            o.add("strategyList", strategies);
            HomeHandlers.localize(server, o);
            return o;
        });
        // 458: tags of the logged-in user's watch list (HK 6, US 5, STAR market 15, ChiNext 16, by market and code);
        // the first running tip (seed "home" watchTips) as banner, the first running pop-up (watchPops) as popbanner
        server.on(458, p -> {
            JsonArray list = new JsonArray();
            for (String code : state.watchLists.getOrDefault(Handlers.login(state, p), new ArrayList<>())) {
                JsonObject s = state.stock(code);
                if (s == null) {
                    continue;
                }
                String market = s.get("market").getAsString();
                String stockCode = s.get("stockcode").getAsString();
                JsonArray tags = new JsonArray();
                if ("5".equals(market) || "6".equals(market)) {
                    tags.add(tag(6, "港"));
                } else if ("7".equals(market) || "8".equals(market)) {
                    tags.add(tag(5, "美"));
                } else if (stockCode.startsWith("688")) {
                    tags.add(tag(15, "科"));
                } else if (stockCode.startsWith("300") || stockCode.startsWith("301")) {
                    tags.add(tag(16, "创"));
                }
                JsonObject bean = new JsonObject();
                bean.add("innercode", s.get("innercode"));
                bean.addProperty("eventid", "0");
                bean.add("stocktags", tags);
                list.add(bean);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("issort", Handlers.intParam(p, "issort", 0));
            JsonObject home = state.seed.getAsJsonObject("home");
            for (String[] key : new String[][]{{"banner", "watchTips"}, {"popbanner", "watchPops"}}) {
                JsonArray running = HomeHandlers.running(home.getAsJsonArray(key[1]));
                if (running.size() > 0) {
                    o.add(key[0], running.get(0));
                }
            }
            HomeHandlers.localize(server, o);
            return o;
        });
        // 405: the mine tab: the logged-in user's header (none when logged out), the not-logged-in tip, the menu
        server.on(405, p -> {
            JsonObject mine = state.seed.getAsJsonObject("mine");
            JsonObject o = new JsonObject();
            String mobile = state.mobileOf(param(p, "usertoken"));
            if (mobile != null) {
                JsonObject user = state.users.get(mobile);
                JsonObject info = new JsonObject();
                info.add("userName", user.get("username"));
                info.addProperty("slogan", user.has("slogan") ? user.get("slogan").getAsString() : "");
                info.addProperty("userLogoUrl", "");
                o.add("userInfo", info);
            }
            JsonObject strings = new JsonObject();
            strings.add("notLoginTip", mine.get("notLoginTip"));
            o.add("staticString", strings);
            o.add("updownUrl", new JsonArray());
            o.add("menuList", mine.getAsJsonArray("menus").deepCopy());
            return o;
        });
    }

    /** A stock in the shape of the app's HotStockData.Stock. */
    static JsonObject hotStock(JsonObject s) {
        JsonObject stock = new JsonObject();
        stock.add("innercode", s.get("innercode"));
        stock.add("stockcode", s.get("stockcode"));
        stock.add("stockname", s.get("stockname"));
        stock.add("market", s.get("market"));
        stock.addProperty("price", String.format(Locale.ROOT, "%.2f", s.get("price").getAsDouble()));
        stock.addProperty("rate", String.format(Locale.ROOT, "%.2f%%", rate(s)));
        stock.addProperty("description", rate(s) >= 0 ? "涨幅居前" : "跌幅居前");
        return stock;
    }

    static JsonObject tag(int type, String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("tagtype", type);
        tag.addProperty("tagname", name);
        return tag;
    }
}
