// Stand-in for the app's backend: a plain HTTP server on this machine (127.0.0.1) that keeps state seeded from
// stubs/server/seed.json and answers the request ids of the request layer (<base>/request/<id>) by doing the work.
// Paths registered with onPath (pages, files, uploads) go to their handler. Unknown ids and paths get an HTTP 404
// error answer. Start: StubServer.start(port) (0 = a free port) or main.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.util3.DesCipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One handler of a request id: parameters in, JSON answer out (throw Refusal for an error answer). */
    public interface Handler {
        JsonElement handle(Map<String, String> params);
    }

    /** One handler of the paths below a prefix (pages, files, uploads): path and parameters in, the answer out. */
    public interface PathHandler {
        Served handle(String path, Map<String, String> params);
    }

    /** The handler of the broker trade SDK's binary frames (application/octet-stream posts): frame in, frame out. */
    public interface BinaryHandler {
        byte[] handle(byte[] frame);
    }

    /** What a path handler answers: a content type and the bytes. */
    public static class Served {
        final String type;
        final byte[] body;

        public Served(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer with its HTTP status. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request as the server received it. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final State state;
    public final QuoteSocket quotes;
    private final HttpServer http;
    private final Map<Integer, Handler> ids = new HashMap<>();
    private final Map<String, Handler> paths = new HashMap<>();   // "/v1/api/..." or "METHOD /path" -> handler
    private final Map<String, PathHandler> prefixes = new LinkedHashMap<>();
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private BinaryHandler binary;

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        quotes = new QuoteSocket(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        Handlers.register(this);
        TabHandlers.register(this);
        ScreenHandlers.register(this);
        QuantHandlers.register(this);
        WatchlistHandlers.register(this);
        AlertHandlers.register(this);
        StrategyHandlers.register(this);
        DetailHandlers.register(this);
        MarketHandlers.register(this);
        HomeHandlers.register(this);
        MineHandlers.register(this);
        SecondHandlers.register(this);
        SecondVipHandlers.register(this);
        BrokerHxHandlers.register(this);
        CommunityHandlers.register(this);
        WebHandlers.register(this);
        RobotHandlers.register(this);
        MarginHandlers.register(this);
        BrokerHandlers.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port), seeded from stubs/server/seed.json. */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty("talrevel.seed", "stubs/server/seed.json");
        StubServer server = new StubServer(port,
                new State(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
        server.http.start();
        server.quotes.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
        System.out.println("stand-in server on " + server.base());
    }

    public void on(int requestId, Handler handler) {
        ids.put(requestId, handler);
    }

    /** A handler of a path of the second program's API (<base>v1/api/...). */
    public void onPath(String path, Handler handler) {
        paths.put("/v1/api/" + path, handler);
    }

    /** A handler of a REST path ("GET", "/v1/Trade/asset"); its parameters carry the Authorization header. */
    public void onPath(String method, String path, Handler handler) {
        paths.put(method + " " + path, handler);
    }

    /** A handler of every path below a prefix (pages, files, uploads). */
    public void onPrefix(String prefix, PathHandler handler) {
        prefixes.put(prefix, handler);
    }

    /** The handler of the binary frames posted to any path. */
    public void onBinary(BinaryHandler handler) {
        binary = handler;
    }

    /** The handler of a request id, or null. */
    public Handler handler(int requestId) {
        return ids.get(requestId);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the apps' address setting (ServerHost). */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        quotes.stop();
    }

    /** Requests received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** How many requests of this id arrived. */
    public int count(int requestId) {
        int n = 0;
        for (Received r : received()) {
            if (r.path.equals("/request/" + requestId)) {
                n++;
            }
        }
        return n;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (binary != null && "application/octet-stream".equals(type)) {
            received.add(new Received(path, params));
            byte[] frame;
            synchronized (state) {
                frame = binary.handle(raw);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, frame.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(frame);
            }
            return;
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, params);
        } else if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                params.put("body", json.toString());
            }
        } else {
            parseForm(body, params);
        }
        // A @Body form of the second program (app.cache.converter): param = DesCipherUtils.encrypt(json),
        // sign = DesCipherUtils.md5(json); a matching pair gives its JSON fields as parameters.
        if (params.containsKey("param") && params.containsKey("sign")) {
            String json = DesCipherUtils.decryptHex(params.get("param"));
            if (json != null && params.get("sign").equals(DesCipherUtils.md5(json))) {
                JsonElement fields = JsonParser.parseString(json);
                if (fields.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        }
        // The second program sends the user's token as a header.
        String token = exchange.getRequestHeaders().getFirst("userToken");
        if (token != null && !token.isEmpty() && !params.containsKey("userToken")) {
            params.put("userToken", token);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            params.put("Authorization", auth);
        }
        received.add(new Received(path, params));
        for (Map.Entry<String, PathHandler> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                servePath(exchange, e.getValue(), path, params);
                return;
            }
        }
        int status = 200;
        String answer;
        try {
            Handler handler = null;
            if (path.startsWith("/request/")) {
                try {
                    handler = ids.get(Integer.parseInt(path.substring("/request/".length())));
                } catch (NumberFormatException ignored) {
                }
            }
            if (handler == null) {
                handler = paths.getOrDefault(exchange.getRequestMethod() + " " + path, paths.get(path));
            }
            if (handler == null) {
                throw new Refusal(404, "unknown request " + path);
            }
            synchronized (state) {
                answer = handler.handle(params).toString();
            }
        } catch (Refusal r) {
            status = r.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", r.getMessage());
            answer = error.toString();
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e));
            answer = error.toString();
        }
        // The second program's API (<base>/v1/api/..., read by app.cache.converter.ResponseBodyConverter)
        // takes its successful answers as DesCipherUtils.encrypt(json).
        if (status == 200 && path.startsWith("/v1/api/")) {
            answer = DesCipherUtils.encrypt(answer);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void servePath(HttpExchange exchange, PathHandler handler, String path, Map<String, String> params)
            throws IOException {
        int status = 200;
        Served served;
        try {
            synchronized (state) {
                served = handler.handle(path, params);
            }
        } catch (Refusal r) {
            status = r.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", r.getMessage());
            served = new Served("application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", served.type);
        exchange.sendResponseHeaders(status, served.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(served.body);
        }
    }

    /** Form fields of a multipart body; a file field gives its file name, and name + ".size" its length. */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (file.find()) {
                into.put(name.group(1), file.group(1));
                into.put(name.group(1) + ".size", String.valueOf(value.length()));
            } else {
                into.put(name.group(1), value);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }
}
