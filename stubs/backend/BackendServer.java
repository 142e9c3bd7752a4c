package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (it can't be had here): a small HTTP server on this machine that
 * serves every ApiConnection endpoint from data.json. Login checks name and password and issues a token;
 * every other call answers 401 unless its Authorization header holds a token that was issued.
 */
public class BackendServer {

    private static final Gson GSON = new Gson();

    /** The server's data: accounts (name, password, user), deals, organizations, work_types, location_types, replies. */
    public final JsonObject data;
    private final Map<String, JsonObject> accountsByToken = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/public/", this::handle);
        server.start();
    }

    /** The address that ApiConnection.BASE_URL takes to reach this server. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/api/public/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/public/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = form(body);
        JsonObject account = endpoint.equals("login") ? login(form) : accountsByToken.get(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            answer(exchange, 401, new JsonPrimitive("Neplatné prihlásenie"));
            return;
        }
        switch (endpoint) {
            case "login":
                JsonArray users = new JsonArray();
                users.add(account.get("user"));
                answer(exchange, 200, users);
                break;
            case "getDeals":
                answer(exchange, 200, data.get("deals"));
                break;
            case "getOrganizations":
                answer(exchange, 200, data.get("organizations"));
                break;
            case "getWorkType":
                answer(exchange, 200, data.get("work_types"));
                break;
            case "getLocationType":
                answer(exchange, 200, data.get("location_types"));
                break;
            case "jobReply":
                JsonObject reply = new JsonObject();
                form.forEach(reply::addProperty);
                data.getAsJsonArray("replies").add(reply);
                answer(exchange, 200, new JsonPrimitive("Správa prijatá"));
                break;
            case "updateProfil":
                account.add("user", GSON.fromJson(body, JsonObject.class));
                answer(exchange, 200, new JsonPrimitive("Profil uložený"));
                break;
            case "updateFirebaseId":
                account.addProperty("firebase_id", form.get("firebaseId"));
                answer(exchange, 200, new JsonPrimitive("Firebase ID uložené"));
                break;
            default:
                answer(exchange, 404, new JsonPrimitive("Neznáma požiadavka"));
        }
    }

    // the account whose name and password the form holds, with a new token issued to its user
    private JsonObject login(Map<String, String> form) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("username").getAsString().equals(form.get("username"))
                    && account.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                accountsByToken.put(token, account);
                account.getAsJsonObject("user").addProperty("api_token", token);
                return account;
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
