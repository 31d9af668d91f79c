// Stand-in for the game's server (not available here): an HTTP server on 127.0.0.1 that answers the
// client's form POSTs with JSON built from in-memory state seeded from stubs/game-server-data.json.
package com.fennenex.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes by path: ".../services/Controller/action" is a controller call (also under ".../android/",
 * where the older transport sends them), ".../name.php" a legacy script, "/cdn/..." a plain picture
 * (HostAnswers). Everything else goes to GameState too; a call that no part answers is refused. A
 * reply that is a page (the FTB account's) goes as HTML.
 */
public class GameServer {
    public static final String SEED_FILE = "stubs/game-server-data.json";

    private static final Pattern SERVICE = Pattern.compile("/(?:services|android)/([A-Za-z0-9_]+)/([A-Za-z0-9_]+)/?$");
    private static final Pattern SCRIPT = Pattern.compile("/([A-Za-z0-9_]+)\\.php$");

    private final HttpServer http;
    private final GameState state;
    private final int port;

    private GameServer(HttpServer http, GameState state, int port) {
        this.http = http;
        this.state = state;
        this.port = port;
    }

    /** Loads the seed from stubs/game-server-data.json (relative to the working directory) and starts serving. */
    public static GameServer start(int port) {
        return start(port, Paths.get(SEED_FILE));
    }

    public static GameServer start(int port, Path seedFile) {
        try {
            GameState state = GameState.load(seedFile);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            GameServer server = new GameServer(http, state, port);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return port;
    }

    /** A copy of the "usuario" block of the user that this device signed up with, or null. */
    public JsonObject getUserByDeviceUid(String deviceUid) {
        return state.userByDevice(deviceUid);
    }

    /** Sets a number in the stored "usuario" of this device's user (e.g. "escudos"), as a game event would. */
    public void setUserValue(String deviceUid, String key, long value) {
        state.setUserValue(deviceUid, key, value);
    }

    /** The current session ticket of the user that this device signed up with, or null. */
    public String getTicketByDeviceUid(String deviceUid) {
        return state.ticketByDevice(deviceUid);
    }

    /** The push messaging token registered (FTBConfig/registerDeviceToken) for this device's user, or null. */
    public String getDeviceTokenByDeviceUid(String deviceUid) {
        return state.deviceTokenByDevice(deviceUid);
    }

    /** Every call received so far, in order, as "Controller/action" or "name.php". */
    public List<String> getRequests() {
        return state.requests();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/cdn/")) {
                byte[] png = state.picture(path.substring("/cdn/".length()));
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);

            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null && !host.isEmpty() ? host : "localhost:" + port) + "/";

            String reply;
            Matcher service = SERVICE.matcher(path);
            Matcher script = SCRIPT.matcher(path);
            if (service.find())
                reply = state.service(service.group(1), service.group(2), params, base);
            else if (script.find())
                reply = state.script(script.group(1), params);
            else
                reply = state.other(path, params);

            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (reply.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Form and query pairs; the first value of a repeated key wins (the client may send deviceuid twice). */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty() && !params.containsKey(key))
                params.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the server on its own: optional port argument, default 18765. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Stand-in game server on http://127.0.0.1:" + port + "/");
    }
}
