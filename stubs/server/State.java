// Stand-in for the app's backend (see StubServer): the data it keeps, seeded from stubs/server/seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    public final Map<String, JsonObject> stocks = new LinkedHashMap<>();   // by innercode
    public final Map<String, JsonObject> users = new LinkedHashMap<>();    // by mobile
    public final Map<String, String> sessions = new HashMap<>();           // token -> mobile
    public final Map<String, String> smsCodes = new HashMap<>();           // mobile -> last code sent
    public final Map<String, List<String>> watchLists = new HashMap<>();   // mobile -> innercodes
    public final Map<String, JsonObject> orders = new HashMap<>();         // billno -> product order (368)
    public final Map<String, Map<String, String>> subscriptions = new HashMap<>();  // mobile -> product id -> expiry
    public final JsonObject seed;
    public volatile boolean splashAds = true;                              // 136 answers the seed ads
    private final SecureRandom random = new SecureRandom();

    State(String json) {
        seed = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("stocks")) {
            stocks.put(e.getAsJsonObject().get("innercode").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("mobile").getAsString(), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("watchlist").entrySet()) {
            List<String> codes = new ArrayList<>();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                codes.add(c.getAsString());
            }
            watchLists.put(e.getKey(), codes);
        }
    }

    /** A six-digit code for this mobile, kept until it is used. */
    public String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        return code;
    }

    public String newToken(String mobile) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, mobile);
        return token;
    }

    /** The mobile of a logged-in token, or null. */
    public String mobileOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A stock by innercode or stock code. */
    public JsonObject stock(String code) {
        if (code == null) {
            return null;
        }
        JsonObject s = stocks.get(code);
        if (s != null) {
            return s;
        }
        for (JsonObject o : stocks.values()) {
            if (code.equals(o.get("stockcode").getAsString())) {
                return o;
            }
        }
        return null;
    }
}
