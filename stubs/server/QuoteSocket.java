// Stand-in for the quote push server (quote.example:8991, here 127.0.0.1:8991): takes the JSON lines the app's
// SocketProtocol writes ({"action": "sub"/"unsub", "command", "stocks": [{"stockCode", "stockMarket"}]}, heartbeats
// {"command": 0}) and pushes a quote line to each connection subscribed to a stock whose price moves (move()).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuoteSocket {

    public static final int PORT = 8991;

    private static class Subscriber {
        final Socket socket;
        final PrintWriter out;
        final Map<String, Set<Integer>> commands = new ConcurrentHashMap<>();   // stock code -> commands

        Subscriber(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        }
    }

    private final State state;
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    QuoteSocket(State state) {
        this.state = state;
    }

    /** Listens on 127.0.0.1:8991; a busy port leaves the pushes off. */
    void start() {
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.0.0.1", PORT));
        } catch (IOException e) {
            System.err.println("quote socket: port " + PORT + " busy, no pushes");
            server = null;
            return;
        }
        Thread accept = new Thread(() -> {
            while (server != null && !server.isClosed()) {
                try {
                    Subscriber subscriber = new Subscriber(server.accept());
                    subscribers.add(subscriber);
                    Thread read = new Thread(() -> read(subscriber), "quote-socket-client");
                    read.setDaemon(true);
                    read.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "quote-socket");
        accept.setDaemon(true);
        accept.start();
    }

    private void read(Subscriber subscriber) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(subscriber.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                if (!message.has("action") || !message.has("stocks")) {
                    continue;
                }
                int command = message.get("command").getAsInt();
                boolean sub = "sub".equals(message.get("action").getAsString());
                for (JsonElement e : message.getAsJsonArray("stocks")) {
                    String code = e.getAsJsonObject().get("stockCode").getAsString();
                    Set<Integer> commands = subscriber.commands.computeIfAbsent(code, k -> ConcurrentHashMap.newKeySet());
                    if (sub) {
                        commands.add(command);
                    } else {
                        commands.remove(command);
                    }
                }
            }
        } catch (IOException | RuntimeException ignored) {
        } finally {
            subscribers.remove(subscriber);
        }
    }

    /** Whether a connection is subscribed to this stock code. */
    public boolean subscribed(String stockCode) {
        for (Subscriber s : subscribers) {
            Set<Integer> commands = s.commands.get(stockCode);
            if (commands != null && !commands.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Moves a stock's price (by inner code or stock code) and pushes the quote to its subscribers. */
    public void move(String code, double price) {
        JsonObject quote;
        String stockCode;
        synchronized (state) {
            JsonObject s = state.stock(code);
            s.addProperty("price", price);
            JsonObject data = Handlers.stockData(s);
            stockCode = data.get("stockcode").getAsString();
            quote = new JsonObject();
            quote.add("innerCode", data.get("innercode"));
            quote.add("stockCode", data.get("stockcode"));
            quote.add("stockMarket", data.get("market"));
            quote.add("newPirce", data.get("nowprice"));
            quote.add("updown", data.get("updown"));
            quote.add("updownRate", data.get("updownrate"));
        }
        for (Subscriber s : subscribers) {
            for (int command : s.commands.getOrDefault(stockCode, Set.of())) {
                JsonObject push = quote.deepCopy();
                push.addProperty("requestType", command);
                s.out.println(push);
            }
        }
    }

    void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Subscriber s : subscribers) {
                s.socket.close();
            }
        } catch (IOException ignored) {
        }
        server = null;
    }
}
