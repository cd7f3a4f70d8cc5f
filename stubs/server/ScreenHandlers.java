// Stand-in for the app's backend (see StubServer): find password / bind a phone (FindPwdNewActivity) and the
// ask-stock chat (AskStockChatActivity), each computed from the kept state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ScreenHandlers {

    private ScreenHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
        // 451: set a new password with the code sent by 448
        server.on(451, p -> {
            String mobile = Handlers.required(p, "mobile");
            String code = Handlers.required(p, "code");
            String password = Handlers.required(p, "password");
            JsonObject user = state.users.get(mobile);
            if (user == null) {
                return answer("0", "该手机号未注册");
            }
            if (!code.equals(state.smsCodes.get(mobile))) {
                return answer("0", "验证码错误");
            }
            state.smsCodes.remove(mobile);
            user.addProperty("password", password);
            return answer("1", "密码已重设");
        });
        // 452: bind the logged-in user to a mobile with the code sent by 448
        server.on(452, p -> {
            String token = Handlers.param(p, "usertoken");
            String old = Handlers.login(state, p);
            String mobile = Handlers.required(p, "mobile");
            String code = Handlers.required(p, "code");
            if (!code.equals(state.smsCodes.get(mobile))) {
                return answer("0", "验证码错误");
            }
            if (!mobile.equals(old) && state.users.containsKey(mobile)) {
                return answer("0", "该手机号已绑定其他账号");
            }
            state.smsCodes.remove(mobile);
            JsonObject user = state.users.remove(old);
            user.addProperty("mobile", mobile);
            state.users.put(mobile, user);
            state.sessions.put(token, mobile);
            List<String> watch = state.watchLists.remove(old);
            if (watch != null) {
                state.watchLists.put(mobile, watch);
            }
            return answer("1", "绑定成功");
        });
        // 460 / 461: the user's conversations by questionId; 461 adds a question and, for type 0, the answer
        Map<String, JsonArray> chats = new HashMap<>();
        Map<String, String> owners = new HashMap<>();
        server.on(460, p -> {
            String mobile = Handlers.login(state, p);
            String questionId = Handlers.param(p, "questionId");
            JsonObject o = answer("1", "");
            o.addProperty("questionId", questionId == null ? "" : questionId);
            o.add("data", mobile.equals(owners.get(questionId)) ? chats.get(questionId) : new JsonArray());
            return o;
        });
        server.on(461, p -> {
            String mobile = Handlers.login(state, p);
            String content = Handlers.required(p, "content");
            String questionId = Handlers.param(p, "questionId");
            if (questionId == null || questionId.isEmpty() || !mobile.equals(owners.get(questionId))) {
                questionId = String.valueOf(chats.size() + 1);
                chats.put(questionId, new JsonArray());
                owners.put(questionId, mobile);
            }
            JsonObject user = state.users.get(mobile);
            JsonArray added = new JsonArray();
            added.add(message(user.get("userid").getAsString(), user.get("username").getAsString(), content));
            if ("0".equals(Handlers.param(p, "type"))) {
                added.add(message("0", "智能问股", reply(state, content, Handlers.param(p, "stockCode"))));
            }
            chats.get(questionId).addAll(added);
            JsonObject o = answer("1", "");
            o.addProperty("questionId", questionId);
            o.add("data", added);
            return o;
        });
    }

    /** The quote of the stock the question names (code in the text or stockCode, or its name), or a hint. */
    private static String reply(State state, String content, String stockCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : state.stocks.values()) {
            String code = s.get("stockcode").getAsString();
            if (content.contains(code) || content.contains(s.get("stockname").getAsString()) || code.equals(stockCode)) {
                found.add(s);
            }
        }
        if (found.isEmpty()) {
            return "未找到相关股票，请输入股票名称或代码";
        }
        StringBuilder sb = new StringBuilder();
        for (JsonObject s : found) {
            double price = s.get("price").getAsDouble();
            double pre = s.get("preclose").getAsDouble();
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(String.format(Locale.ROOT, "%s(%s) 最新价 %.2f，涨跌幅 %.2f%%", s.get("stockname").getAsString(),
                    s.get("stockcode").getAsString(), price, (price - pre) / pre * 100));
        }
        return sb.toString();
    }

    private static JsonObject message(String sendId, String sendName, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("sendId", sendId);
        o.addProperty("sendName", sendName);
        o.addProperty("addTime", new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()));
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject answer(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }
}
