// Stand-in for the app's backend (see StubServer): the community's requests (topics with their replies, likes,
// favourites, follows, teachers and profiles; the forum's boards, hot topics and award activities; live rooms with
// their messages, courses and lucky bags; the gold-stock claim; the IM account), computed from the seed "community"
// and what the requests change.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Handlers.intParam;
import static server.Handlers.param;
import static server.Handlers.required;

final class CommunityHandlers {

    private final State state;
    private final StubServer server;
    /** Users and teachers by user id (the seed's people, then the app's users). */
    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    /** Topics by id, each with its "replies" (oldest first). */
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    /** Liked topic / reply id -> user ids. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** Topic id -> user ids that keep it. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** User id -> the user ids followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** Live rooms by live id, each with its chat "messages" (oldest first) and the "members" who bought a VIP room. */
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private long nextId = 1000;

    private CommunityHandlers(StubServer server) {
        this.server = server;
        state = server.state;
        JsonObject seed = state.seed.getAsJsonObject("community");
        for (JsonElement e : seed.getAsJsonArray("people")) {
            people.put(e.getAsJsonObject().get("userid").getAsString(), e.getAsJsonObject().deepCopy());
        }
        for (JsonObject u : state.users.values()) {
            people.putIfAbsent(u.get("userid").getAsString(), u);
        }
        for (JsonElement e : state.seed.getAsJsonArray("posts")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.add("replies", new JsonArray());
            topics.put(t.get("id").getAsString(), t);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            topics.put(t.get("id").getAsString(), t);
            likes.put(t.get("id").getAsString(), strings(t.getAsJsonArray("likedBy")));
            for (JsonElement r : t.getAsJsonArray("replies")) {
                likes.put(r.getAsJsonObject().get("id").getAsString(), strings(r.getAsJsonObject().getAsJsonArray("likedBy")));
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
            follows.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            rooms.put(e.getAsJsonObject().get("liveId").getAsString(), e.getAsJsonObject().deepCopy());
        }
    }

    static void register(StubServer server) {
        CommunityHandlers c = new CommunityHandlers(server);
        // 120: a topic page: page 1 starts with the topic itself, then the replies to the topic (type 0 newest
        // first, 1 oldest first), each with the first two replies under it
        server.on(120, p -> {
            JsonObject topic = c.topic(required(p, "mid"));
            String me = c.userId(p);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement r : topic.getAsJsonArray("replies")) {
                if (!r.getAsJsonObject().has("to")) {
                    rows.add(intParam(p, "type", 0) == 0 ? 0 : rows.size(), c.comment(topic, r.getAsJsonObject(), me));
                }
            }
            JsonObject o = c.page(rows, topic, p);
            if (o.get("dataIndex").getAsInt() == 1) {
                JsonArray data = new JsonArray();
                data.add(c.head(topic, me));
                data.addAll(o.getAsJsonArray("data"));
                o.add("data", data);
                o.add("dataList", data);
            }
            Set<String> kept = c.favourites.get(topic.get("id").getAsString());
            o.addProperty("favorited", kept != null && kept.contains(me) ? 1 : 0);
            return o;
        });
        // 314: a reply with the replies to it
        server.on(314, p -> {
            String id = required(p, "id");
            for (JsonObject topic : c.topics.values()) {
                List<JsonObject> rows = new ArrayList<>();
                JsonObject found = null;
                for (JsonElement r : topic.getAsJsonArray("replies")) {
                    if (r.getAsJsonObject().get("id").getAsString().equals(id)) {
                        found = r.getAsJsonObject();
                    } else if (id.equals(c.rootOf(topic, r.getAsJsonObject()))) {
                        rows.add(c.comment(topic, r.getAsJsonObject(), c.userId(p)));
                    }
                }
                if (found != null) {
                    rows.add(0, c.comment(topic, found, c.userId(p)));
                    return c.page(rows, topic, p);
                }
            }
            throw new StubServer.Refusal(404, "unknown reply " + id);
        });
        // 89: like (op 1) or unlike (op 0) a topic or a reply
        server.on(89, p -> {
            String me = c.loggedIn(p);
            Set<String> set = c.likes.computeIfAbsent(required(p, "id"), k -> new LinkedHashSet<>());
            if ("1".equals(param(p, "op"))) {
                set.add(me);
            } else {
                set.remove(me);
            }
            return result("1", "1".equals(param(p, "op")) ? "点赞成功" : "已取消");
        });
        // 52: keep (op 1) or drop (op 0) a topic
        server.on(52, p -> {
            String me = c.loggedIn(p);
            c.topic(required(p, "id"));
            Set<String> set = c.favourites.computeIfAbsent(param(p, "id"), k -> new LinkedHashSet<>());
            if ("1".equals(param(p, "op"))) {
                set.add(me);
            } else {
                set.remove(me);
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.addProperty("message", "1".equals(param(p, "op")) ? "收藏成功" : "已取消收藏");
            return o;
        });
        // 350: who liked a topic, newest first
        server.on(350, p -> {
            String id = required(p, "id");
            c.topic(id);
            List<JsonObject> rows = new ArrayList<>();
            for (String user : c.likes.getOrDefault(id, new LinkedHashSet<>())) {
                rows.add(0, c.personRow(user));
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.add("data", c.page(rows, null, p));
            return o;
        });
        // 61: whom a user follows (type 2) or who follows him (type 3), a page of rows as 350's
        server.on(61, p -> {
            String user = required(p, "userid");
            List<JsonObject> rows = new ArrayList<>();
            boolean following = "2".equals(param(p, "type"));
            for (Map.Entry<String, Set<String>> e : c.follows.entrySet()) {
                if (following && e.getKey().equals(user)) {
                    for (String id : e.getValue()) {
                        rows.add(c.personRow(id));
                    }
                } else if (!following && e.getValue().contains(user)) {
                    rows.add(c.personRow(e.getKey()));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.add("data", c.page(rows, null, p));
            return o;
        });
        // 68: the relation of the logged-in user to another ("1" follows, "0" not)
        server.on(68, p -> {
            String me = c.userId(p);
            String other = required(p, "relationID");
            JsonObject o = new JsonObject();
            o.addProperty("relation", me != null && c.follows.getOrDefault(me, new LinkedHashSet<>()).contains(other) ? "1" : "0");
            o.addProperty("bbsSign", "0");
            o.addProperty("tradeSign", "0");
            o.addProperty("tradePushSign", "0");
            return o;
        });
        // 46: follow (op "add") or unfollow (op "del") a user
        server.on(46, p -> {
            String me = c.loggedIn(p);
            String other = required(p, "relationID");
            if (!c.people.containsKey(other)) {
                throw new StubServer.Refusal(404, "unknown user " + other);
            }
            Set<String> set = c.follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
            if ("del".equals(param(p, "op"))) {
                set.remove(other);
            } else {
                set.add(other);
            }
            return result("1", "del".equals(param(p, "op")) ? "已取消关注" : "关注成功");
        });
        // 50: a user's or teacher's profile: counts of follows, fans and watched stocks, the teacher's data, the room
        server.on(50, p -> c.profile(required(p, "userid"), c.userId(p)));
        // 51: a user's topics, newest first (type 0; other types: none kept)
        server.on(51, p -> {
            String user = required(p, "userid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject topic : c.topics.values()) {
                if (user.equals(topic.get("userid").getAsString()) && intParam(p, "type", 0) != 1) {
                    rows.add(0, c.head(topic, c.userId(p)));
                }
            }
            return c.page(rows, null, p);
        });
        // 827: the teachers, with whether the logged-in user follows each
        server.on(827, p -> {
            String me = c.userId(p);
            JsonArray list = new JsonArray();
            for (JsonObject u : c.people.values()) {
                if (u.has("teacher")) {
                    String id = u.get("userid").getAsString();
                    JsonObject t = new JsonObject();
                    t.addProperty("id", id);
                    t.addProperty("userid", id);
                    t.addProperty("username", u.get("username").getAsString());
                    t.addProperty("slogan", u.get("intro").getAsString());
                    t.addProperty("certificateno", "A" + id);
                    t.addProperty("userlogourl", "");
                    t.addProperty("followernumber", String.valueOf(c.fans(id)));
                    t.addProperty("iswatch", me != null && c.follows.getOrDefault(me, new LinkedHashSet<>()).contains(id));
                    t.addProperty("icontype", 1);
                    list.add(t);
                }
            }
            JsonObject o = new JsonObject();
            o.add("data", list);
            return o;
        });
        // 595: a topic's read / share counter
        server.on(595, p -> {
            JsonObject topic = c.topic(required(p, "bbsId"));
            String key = "2".equals(param(p, "type")) ? "shares" : "reads";
            topic.addProperty(key, (topic.has(key) ? topic.get(key).getAsInt() : 0) + 1);
            return result("1", "");
        });
        // 498: the IM account of the logged-in user ("im" + user id) with a fresh token
        server.on(498, p -> {
            JsonObject im = new JsonObject();
            im.addProperty("userId", "im" + c.loggedIn(p));
            im.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())));
            JsonObject o = new JsonObject();
            o.add("im_user", im);
            return o;
        });
        // 822: a live room by liveid (or its teacher's userid): a VIP room is opened (feeType Y) only for the users
        // who bought it, else its live is left out and the course offer shown (isshowCourseService 0)
        server.on(822, p -> {
            JsonObject room = c.room(param(p, "liveid"), param(p, "userid"));
            if (room == null) {
                return result("0", "直播间不存在");
            }
            boolean vip = room.get("vip").getAsBoolean();
            JsonObject teacher = c.people.get(room.get("userId").getAsString());
            JsonObject live = new JsonObject();
            live.addProperty("liveId", room.get("liveId").getAsString());
            live.addProperty("chatRoomId", room.get("chatRoomId").getAsString());
            live.addProperty("liveName", room.get("liveName").getAsString());
            live.addProperty("userId", room.get("userId").getAsString());
            live.addProperty("liveStutus", "1");
            JsonObject e = new JsonObject();
            e.addProperty("userId", room.get("userId").getAsString());
            e.addProperty("userName", teacher.get("username").getAsString());
            e.addProperty("feeType", !vip || c.member(room, c.userId(p)) ? "Y" : "N");
            e.add(vip ? "liveVip" : "livePulic", live);
            e.addProperty("liveTab", "直播");
            e.addProperty("liveVipTab", "VIP直播");
            if (vip) {
                e.addProperty("isshowCourseService", "0");
                e.addProperty("vipCourseTab", "开通VIP");
            }
            if (room.has("courseService")) {
                // the course-service web tab: the page while the room's course runs (afterurl) and after it (beforurl)
                JsonObject service = room.getAsJsonObject("courseService");
                e.addProperty("isshowCourseService", "1");
                e.addProperty("courseServiceTab", service.get("tab").getAsString());
                e.addProperty("afterurl", Handlers.local(server, service.get("url").getAsString()));
                e.addProperty("beforurl", Handlers.local(server, service.get("url").getAsString()));
            }
            if (room.has("luckyBag")) {
                JsonObject bag = room.getAsJsonObject("luckyBag");
                e.addProperty("luckyBagActivityId", bag.get("activityId").getAsInt());
                e.addProperty("luckyBagNotJoinPicUrl", bag.get("notJoinPic").getAsString());
                e.addProperty("luckyBagJoinedPicUrl", bag.get("joinedPic").getAsString());
                e.addProperty("hasParticipage", c.joined(bag, c.userId(p)) != null ? 1 : 0);
            }
            JsonObject o = result("1", "");
            o.add("data", e);
            return o;
        });
        // 825: a chat room's messages, oldest first; a VIP room's only for its members
        server.on(825, p -> {
            JsonObject room = c.roomOfChat(required(p, "chatroomid"));
            if (room == null || room.get("vip").getAsBoolean() && !c.member(room, c.userId(p))) {
                return result("0", room == null ? "聊天室不存在" : "请先开通VIP");
            }
            JsonObject o = result("1", "");
            o.add("data", room.getAsJsonArray("messages").deepCopy());
            return o;
        });
        // 828: a text sent to a chat room (chatroomid, or the room of liveid): needs login and text, kept as the newest
        server.on(828, p -> {
            String me = c.userId(p);
            JsonObject room = param(p, "chatroomid") != null ? c.roomOfChat(param(p, "chatroomid")) : c.room(param(p, "liveid"), null);
            if (me == null || room == null || param(p, "content") == null || param(p, "content").trim().isEmpty()) {
                return result("0", me == null ? "请先登录" : room == null ? "聊天室不存在" : "内容不能为空");
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("fromAccount", "im" + me);
            msg.addProperty("fromNick", c.people.containsKey(me) ? c.people.get(me).get("username").getAsString() : me);
            msg.addProperty("content", param(p, "content"));
            msg.addProperty("time", System.currentTimeMillis());
            room.getAsJsonArray("messages").add(msg);
            JsonObject o = result("1", "");
            o.add("data", msg);
            return o;
        });
        // 841: the user joins a room's lucky bag (activityid) and draws: the next prize left, or none; once a user
        // 842: the result of the user's draw; both answer the winners so far
        server.on(841, p -> {
            String me = c.loggedIn(p);
            JsonObject bag = c.luckyBag(intParam(p, "activityid", 0));
            if (bag == null || c.joined(bag, me) != null) {
                return c.bagAnswer(bag == null ? "福袋不存在" : "您已参与过此福袋", null, null);
            }
            JsonArray prizes = bag.getAsJsonArray("prizes");
            JsonObject draw = new JsonObject();
            draw.addProperty("userid", me);
            draw.addProperty("prize", prizes.size() > 0 ? prizes.remove(0).getAsString() : "");
            bag.getAsJsonArray("winners").add(draw);
            return c.bagAnswer(null, bag, draw);
        });
        server.on(842, p -> {
            String me = c.loggedIn(p);
            JsonObject bag = c.luckyBag(intParam(p, "activityid", 0));
            JsonObject draw = bag == null ? null : c.joined(bag, me);
            return c.bagAnswer(draw == null ? "您尚未参与此福袋" : null, bag, draw);
        });
        // 116: the forum's boards (seed "community" boards), each with the number of its topics
        server.on(116, p -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : c.state.seed.getAsJsonObject("community").getAsJsonArray("boards")) {
                JsonObject board = e.getAsJsonObject().deepCopy();
                board.addProperty("topicNum", c.inBoard(board.get("id").getAsString(), "").size());
                data.add(board);
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // 117: the topics of board `type` whose title or text holds `keyword` (none: all), newest first, page `page` of 20
        server.on(117, p -> {
            List<JsonObject> found = c.inBoard(required(p, "type"), param(p, "keyword"));
            found.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : found) {
                rows.add(c.topicRow(t));
            }
            p.put("index", String.valueOf(intParam(p, "page", 1)));
            return c.page(rows, null, p);
        });
        // 118: the hot topics: every topic, most liked first, page `index` of `size`
        server.on(118, p -> {
            List<JsonObject> all = new ArrayList<>(c.topics.values());
            all.sort((a, b) -> Integer.compare(c.likeCount(b), c.likeCount(a)));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : all) {
                rows.add(c.topicRow(t));
            }
            return c.page(rows, null, p);
        });
        // 119: the award activities running now (seed "community" awards), page `index` of `size`
        server.on(119, p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : HomeHandlers.running(c.state.seed.getAsJsonObject("community").getAsJsonArray("awards"))) {
                JsonObject award = e.getAsJsonObject();
                award.addProperty("url", Handlers.local(server, award.get("url").getAsString()));
                rows.add(award);
            }
            return c.page(rows, null, p);
        });
        // 829 (action getgoldstock): the logged-in user claims the gold stocks (with stockcode: a teacher's diagnosis
        // of that stock); verify 1 first checks the SMS code sent to the mobile (448). Code 0: claimed; -2: claimed
        // before; -1 with the reason: refused
        Set<String> claims = new HashSet<>();
        server.on(829, p -> {
            String mobile = Handlers.login(c.state, p);
            if (!"getgoldstock".equals(required(p, "action"))) {
                throw new StubServer.Refusal(400, "unknown action " + param(p, "action"));
            }
            if ("1".equals(param(p, "verify"))) {
                String code = param(p, "code");
                if (code == null || !code.equals(c.state.smsCodes.get(required(p, "mobile")))) {
                    return claim(-1, "验证码错误");
                }
                c.state.smsCodes.remove(param(p, "mobile"));
            }
            String stock = param(p, "stockcode") == null ? "" : param(p, "stockcode").trim();
            if (!stock.isEmpty() && c.state.stock(stock) == null) {
                return claim(-1, "股票代码有误");
            }
            return claims.add(mobile + "/" + stock) ? claim(0, "提交成功") : claim(-2, "您已领取过");
        });
        // 169: a push click report (type, id, source)
        server.on(169, p -> {
            required(p, "type");
            return result("1", "");
        });
        // the reply upload (multipart form): a reply to a topic (id empty) or to a reply; empty text is refused
        server.onPath("POST", "/bbsapi/api/bbspost_app.ashx", p -> {
            String me = c.userId(p);
            if (me == null) {
                return result("0", "请先登录");
            }
            String content = param(p, "content");
            if (content == null || content.trim().isEmpty()) {
                return result("0", "回复内容不能为空");
            }
            JsonObject topic = c.topic(required(p, "mid"));
            JsonObject reply = new JsonObject();
            reply.addProperty("id", String.valueOf(c.nextId++));
            reply.addProperty("userid", me);
            reply.addProperty("content", content);
            reply.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            if (param(p, "id") != null && !param(p, "id").isEmpty()) {
                reply.addProperty("to", param(p, "id"));
            }
            topic.getAsJsonArray("replies").add(reply);
            return result("1", "回复成功");
        });
    }

    private int fans(String userId) {
        int n = 0;
        for (Set<String> followed : follows.values()) {
            if (followed.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    /** The PersonalData answer of request 50. */
    private JsonObject profile(String userId, String me) {
        JsonObject u = people.get(userId);
        if (u == null) {
            throw new StubServer.Refusal(404, "unknown user " + userId);
        }
        boolean teacher = u.has("teacher");
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.add("userName", u.get("username"));
        info.addProperty("slogan", u.has("intro") ? u.get("intro").getAsString() : "");
        info.addProperty("resume", "");
        info.addProperty("interestedNumber", follows.getOrDefault(userId, new LinkedHashSet<>()).size());
        info.addProperty("followerNumber", fans(userId));
        List<String> stocks = u.has("mobile") ? state.watchLists.get(u.get("mobile").getAsString()) : null;
        info.addProperty("userStockNumber", stocks == null ? 0 : stocks.size());
        info.addProperty("favoriteNumber", 0);
        info.addProperty("userLogoUrl", "");
        info.addProperty("userLogoUrlLarge", "");
        info.addProperty("gender", 0);
        info.addProperty("isAuthentication", 0);
        info.addProperty("isWatch", me != null && follows.getOrDefault(me, new LinkedHashSet<>()).contains(userId) ? 1 : 0);
        JsonArray icons = new JsonArray();
        if (teacher) {
            icons.add(1);
        }
        info.add("userIcons", icons);
        info.addProperty("userRole", teacher ? 12 : 2);
        info.addProperty("practisCert", "");
        JsonObject share = new JsonObject();
        share.add("title", u.get("username"));
        share.addProperty("content", info.get("slogan").getAsString());
        share.addProperty("url", server.base() + "page/user.html?userid=" + userId);
        JsonObject combin = new JsonObject();
        combin.add("data", new JsonArray());
        combin.addProperty("title", "");
        JsonObject famous = new JsonObject();
        famous.addProperty("userId", userId);
        famous.addProperty("certificateNo", teacher ? "A" + userId : "");
        famous.add("labels", new JsonArray());
        famous.addProperty("summary", info.get("slogan").getAsString());
        JsonObject live = new JsonObject();
        live.addProperty("result", u.has("liveId"));
        JsonArray rooms = new JsonArray();
        if (u.has("liveId")) {
            JsonObject room = new JsonObject();
            room.add("liveid", u.get("liveId"));
            room.addProperty("livetitle", u.get("username").getAsString() + "的直播间");
            room.addProperty("livename", "");
            room.addProperty("livestatus", "1");
            room.addProperty("liveswitch", "1");
            room.addProperty("displayone", "直播中");
            rooms.add(room);
        }
        live.add("data", rooms);
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        data.add("shareInfo", share);
        data.add("buleDiamondInfo", share);
        data.add("simulateCombin", combin);
        data.add("famousteacher", famous);
        data.add("liveDatas", live);
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("code", 0);
        o.addProperty("message", "");
        o.add("dataResult", data);
        return o;
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> out = new LinkedHashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private JsonObject room(String liveId, String teacherId) {
        for (JsonObject r : rooms.values()) {
            if (r.get("liveId").getAsString().equals(liveId)
                    || (liveId == null || liveId.isEmpty()) && r.get("userId").getAsString().equals(teacherId)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject roomOfChat(String chatRoomId) {
        for (JsonObject r : rooms.values()) {
            if (r.get("chatRoomId").getAsString().equals(chatRoomId)) {
                return r;
            }
        }
        return null;
    }

    private boolean member(JsonObject room, String userId) {
        return userId != null && room.has("members") && strings(room.getAsJsonArray("members")).contains(userId);
    }

    private JsonObject luckyBag(int activityId) {
        for (JsonObject r : rooms.values()) {
            if (r.has("luckyBag") && r.getAsJsonObject("luckyBag").get("activityId").getAsInt() == activityId) {
                return r.getAsJsonObject("luckyBag");
            }
        }
        return null;
    }

    /** The user's draw of the bag (prize "" when none was left), or null when he has not joined. */
    private JsonObject joined(JsonObject bag, String userId) {
        for (JsonElement e : bag.getAsJsonArray("winners")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A lucky-bag answer: code "200" with the user's draw and the winners, or the refusal. */
    private JsonObject bagAnswer(String refusal, JsonObject bag, JsonObject draw) {
        JsonObject o = new JsonObject();
        o.addProperty("code", refusal == null ? "200" : "0");
        o.addProperty("message", refusal == null ? "" : refusal);
        if (refusal != null) {
            return o;
        }
        boolean won = !draw.get("prize").getAsString().isEmpty();
        JsonArray users = new JsonArray();
        for (JsonElement e : bag.getAsJsonArray("winners")) {
            JsonObject w = e.getAsJsonObject();
            if (!w.get("prize").getAsString().isEmpty()) {
                JsonObject u = new JsonObject();
                u.addProperty("item1", name(w.get("userid").getAsString()));
                u.addProperty("item2", w.get("prize").getAsString());
                users.add(u);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasprize", won);
        data.add("users", users);
        data.addProperty("subtitle", bag.get("subtitle").getAsString());
        data.addProperty("begintime", bag.get("begintime").getAsString());
        data.addProperty("endtime", bag.get("endtime").getAsString());
        data.addProperty("recordtitle", won ? "恭喜您抽中福袋" : "很遗憾，未抽中福袋");
        data.addProperty("recordardtext", won ? draw.get("prize").getAsString() : "下次再来");
        o.add("data", data);
        return o;
    }

    private static JsonObject claim(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** The topics of a board whose title or text holds the keyword (null or empty: every topic of the board). */
    private List<JsonObject> inBoard(String board, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics.values()) {
            String text = t.get("title").getAsString() + t.get("content").getAsString();
            if (t.has("board") && t.get("board").getAsString().equals(board)
                    && (keyword == null || keyword.isEmpty() || text.contains(keyword))) {
                out.add(t);
            }
        }
        return out;
    }

    private int likeCount(JsonObject topic) {
        return (topic.has("likes") ? topic.get("likes").getAsInt() : 0) + likes.getOrDefault(topic.get("id").getAsString(), new LinkedHashSet<>()).size();
    }

    /** A topic as a TopicData row of the forum lists. */
    private JsonObject topicRow(JsonObject topic) {
        JsonObject row = new JsonObject();
        row.add("mainID", topic.get("id"));
        row.add("userID", topic.get("userid"));
        row.addProperty("userName", name(topic.get("userid").getAsString()));
        row.addProperty("userLogoUrl", "");
        row.add("title", topic.get("title"));
        row.add("content", topic.get("content"));
        row.addProperty("addTime", topic.has("time") ? topic.get("time").getAsString() : "");
        row.addProperty("readNum", String.valueOf(topic.has("reads") ? topic.get("reads").getAsInt() : 0));
        row.addProperty("likeNum", likeCount(topic));
        row.addProperty("replyNum", topic.getAsJsonArray("replies").size());
        return row;
    }

    private static JsonObject result(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    /** The user id of the request's token, or null. */
    private String userId(Map<String, String> p) {
        String mobile = state.mobileOf(param(p, "usertoken"));
        return mobile == null ? null : state.users.get(mobile).get("userid").getAsString();
    }

    private String loggedIn(Map<String, String> p) {
        String me = userId(p);
        if (me == null) {
            throw new StubServer.Refusal(401, "not logged in");
        }
        return me;
    }

    private JsonObject topic(String id) {
        JsonObject topic = topics.get(id);
        if (topic == null) {
            throw new StubServer.Refusal(404, "unknown topic " + id);
        }
        return topic;
    }

    /** A row of a list of people (350, 61): id, name and no logo. */
    private JsonObject personRow(String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("userID", Long.parseLong(userId));
        row.addProperty("userName", name(userId));
        row.addProperty("userLogoUrl", "");
        return row;
    }

    private String name(String userId) {
        JsonObject u = people.get(userId);
        return u == null ? "" : u.get("username").getAsString();
    }

    /** The reply to the topic that a reply's chain of "to" ends at. */
    private String rootOf(JsonObject topic, JsonObject reply) {
        String to = reply.has("to") ? reply.get("to").getAsString() : null;
        for (int guard = 0; to != null && guard < 100; guard++) {
            JsonObject parent = null;
            for (JsonElement r : topic.getAsJsonArray("replies")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(to)) {
                    parent = r.getAsJsonObject();
                }
            }
            if (parent == null || !parent.has("to")) {
                return to;
            }
            to = parent.get("to").getAsString();
        }
        return null;
    }

    /** The topic itself as the first row of its page. */
    private JsonObject head(JsonObject topic, String me) {
        String id = topic.get("id").getAsString();
        JsonObject row = comment(topic, topic, me);
        row.addProperty("id", Long.parseLong(id));
        row.addProperty("likeNum", (topic.has("likes") ? topic.get("likes").getAsInt() : 0) + likes.getOrDefault(id, new LinkedHashSet<>()).size());
        row.addProperty("replyNum", topic.getAsJsonArray("replies").size());
        row.addProperty("h5url", topic.has("h5url") ? Handlers.local(server, topic.get("h5url").getAsString()) : server.base() + "page/topic.html");
        return row;
    }

    /** A reply (or the topic) as a NewTopicDataComment row. */
    private JsonObject comment(JsonObject topic, JsonObject reply, String me) {
        String id = reply.get("id").getAsString();
        String user = reply.get("userid").getAsString();
        Set<String> liked = likes.getOrDefault(id, new LinkedHashSet<>());
        JsonObject row = new JsonObject();
        row.addProperty("id", Long.parseLong(id));
        row.addProperty("mainID", topic.get("id").getAsLong());
        row.addProperty("likeNum", liked.size());
        row.addProperty("like", me != null && liked.contains(me) ? 1 : 0);
        row.addProperty("userID", Long.parseLong(user));
        row.addProperty("userName", name(user));
        row.addProperty("userLogoUrl", "");
        row.addProperty("h5url", "");
        row.addProperty("addTime", reply.has("time") ? reply.get("time").getAsString() : "2026-12-14 09:30:00");
        row.addProperty("content", reply.get("content").getAsString());
        row.add("contentFormat", new JsonArray());
        if (reply.has("to")) {
            for (JsonElement r : topic.getAsJsonArray("replies")) {
                if (r.getAsJsonObject().get("id").getAsString().equals(reply.get("to").getAsString())) {
                    row.addProperty("sourceUserID", r.getAsJsonObject().get("userid").getAsLong());
                    row.addProperty("sourceUserName", name(r.getAsJsonObject().get("userid").getAsString()));
                }
            }
        }
        int answers = 0;
        JsonArray floor = new JsonArray();
        for (JsonElement r : topic.getAsJsonArray("replies")) {
            if (r != reply && id.equals(rootOf(topic, r.getAsJsonObject()))) {
                if (++answers <= 2 && !reply.has("to")) {
                    floor.add(comment(topic, r.getAsJsonObject(), me));
                }
            }
        }
        row.addProperty("replyNum", answers);
        row.add("floor", floor);
        return row;
    }

    /** One page (index, size) of rows with the paging fields of NewTopicData (and the topic's, if given). */
    private JsonObject page(List<JsonObject> rows, JsonObject topic, Map<String, String> p) {
        int size = Math.max(1, intParam(p, "size", 20));
        int index = Math.max(1, intParam(p, "index", 1));
        int total = Math.max(1, (rows.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("dataIndex", index);
        o.addProperty("dataPageSize", size);
        o.addProperty("dataTotalPage", total);
        o.addProperty("dataTotalNum", rows.size());
        o.add("data", data);
        o.add("dataList", data);
        if (topic != null) {
            o.addProperty("mainId", topic.get("id").getAsLong());
            o.add("title", topic.get("title"));
            o.add("content", topic.get("content"));
            o.addProperty("shareUrl", server.base() + "page/topic.html?bbsid=" + topic.get("id").getAsString());
            o.addProperty("mainUserID", topic.get("userid").getAsLong());
            o.addProperty("allowShare", 1);
        }
        return o;
    }
}
