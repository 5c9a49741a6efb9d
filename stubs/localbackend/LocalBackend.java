package localbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local replacement for the app's REST backends (audit-db, metrics-db, records, rewards-db,
 * tasks-db, data-store, games-host, games-catalog, web-host, app), which cannot be had here.
 * Paths ending in .json address one JSON tree, as Firebase's REST API does: GET returns the node
 * (or null), PUT sets it, PATCH merges the given children into it, POST adds the body under a
 * new time-ordered key and answers {"name": key}. Empty segments ("tasksCompleted//dailyTasks")
 * are skipped, for reads and writes alike. Any other path is a document (allgames.html,
 * tasks.html, newTasks.html, an image) served byte for byte from the folder given. Binds to loopback only.
 * Run: java localbackend.LocalBackend [port] [documents folder]
 */
public class LocalBackend {

    private final JsonObject root = new JsonObject();
    private final File documents;
    private final HttpServer server;
    private long lastKeyTime;
    private int keySeq;

    public LocalBackend(int port, File documents) throws IOException {
        this.documents = documents;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = new LocalBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "."));
        backend.start();
        System.out.println("Local backend at " + backend.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON at a tree path such as "log/release/activity/u1" ("null" when missing). */
    public synchronized String read(String path) {
        JsonElement node = find(segments(path), false);
        boolean empty = node == null || (node.isJsonObject() && node.getAsJsonObject().size() == 0);
        return empty ? "null" : node.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        String answer;
        byte[] document = null;
        try {
            if (path.endsWith(".json")) {
                JsonElement body = method.equals("GET") ? null
                        : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                answer = tree(method, segments(path.substring(0, path.length() - 5)), body);
            } else {
                File file = new File(documents, new File(path).getName());
                if (file.isFile()) {
                    document = Files.readAllBytes(file.toPath());
                    answer = "";
                } else {
                    status = 404;
                    answer = "{\"error\":\"Not found\"}";
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "{\"error\":\"not a JSON body for " + method + "\"}";
        }
        byte[] bytes = document != null ? document : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String tree(String method, List<String> path, JsonElement body) {
        switch (method) {
            case "GET":
                return read(String.join("/", path));
            case "PUT":
                set(path, body);
                return body.toString();
            case "PATCH":
                for (Map.Entry<String, JsonElement> child : body.getAsJsonObject().entrySet()) {
                    List<String> childPath = new ArrayList<>(path);
                    childPath.addAll(segments(child.getKey()));
                    set(childPath, child.getValue());
                }
                return body.toString();
            case "POST":
                String key = newKey();
                List<String> childPath = new ArrayList<>(path);
                childPath.add(key);
                set(childPath, body);
                JsonObject name = new JsonObject();
                name.addProperty("name", key);
                return name.toString();
            default:
                throw new IllegalArgumentException(method);
        }
    }

    /** Sets the node at path; null removes it, and parents left empty go with it. */
    private void set(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            for (String key : new ArrayList<>(root.keySet())) root.remove(key);
            if (value != null && value.isJsonObject())
                for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) root.add(e.getKey(), e.getValue());
            return;
        }
        String last = path.get(path.size() - 1);
        if (value == null || value instanceof JsonNull) {
            JsonElement parent = find(path.subList(0, path.size() - 1), false);
            if (parent != null && parent.isJsonObject()) parent.getAsJsonObject().remove(last);
            prune(path.subList(0, path.size() - 1));
        } else {
            find(path.subList(0, path.size() - 1), true).getAsJsonObject().add(last, value);
        }
    }

    private void prune(List<String> path) {
        for (int i = path.size(); i > 0; i--) {
            JsonElement node = find(path.subList(0, i), false);
            if (node == null || !node.isJsonObject() || node.getAsJsonObject().size() > 0) return;
            find(path.subList(0, i - 1), false).getAsJsonObject().remove(path.get(i - 1));
        }
    }

    private JsonElement find(List<String> path, boolean create) {
        JsonElement node = root;
        for (String key : path) {
            JsonElement child = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (child == null || (create && !child.isJsonObject())) {
                if (!create) return null;
                child = new JsonObject();
                node.getAsJsonObject().add(key, child);
            }
            node = child;
        }
        return node;
    }

    private static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) list.add(s);
        return list;
    }

    /** Keys sort in the order they were made: "-", 12 hex digits of time, 4 of a counter. */
    private String newKey() {
        long now = Math.max(System.currentTimeMillis(), lastKeyTime);
        keySeq = now == lastKeyTime ? keySeq + 1 : 0;
        lastKeyTime = now;
        return String.format("-%012x%04x", now, keySeq);
    }
}
