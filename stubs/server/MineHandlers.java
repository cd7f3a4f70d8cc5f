// Stand-in for the app's backend (see StubServer): the mine tab's requests (account-and-password login, logout,
// the user info, the login page's agreement and service phone), each computed from the kept state.
package server;

import com.google.gson.JsonObject;

import static server.Handlers.param;
import static server.Handlers.required;

final class MineHandlers {

    private MineHandlers() {
    }

    static void register(StubServer server) {
        State state = server.state;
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
            o.addProperty("openState", "0");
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
