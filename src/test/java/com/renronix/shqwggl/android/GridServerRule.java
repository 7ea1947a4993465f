package com.renronix.shqwggl.android;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Test-scope grid server on 127.0.0.1:9191: each test answers the paths it needs with a JSON
 * reply built from the posted form, and reads back what the app sent.
 */
public class GridServerRule extends ExternalResource {
    /**
     * Scheme and host only, without the port, as loggedIn writes it to the app's IP_PORT
     * preference.
     */
    public static final String IP_PORT = "http://127.0.0.1";
    private static final String BASE = "/mshqwggl/api/";

    /**
     * Written on the test thread and read on server threads.
     */
    private final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Answers path (as "user/login") with the reply computed from the posted form; a null reply is a 404. */
    public GridServerRule on(String path, Function<Map<String, String>, String> reply) {
        routes.put(path, reply);
        return this;
    }

    public GridServerRule on(String path, String json) {
        // A fixed reply that ignores the form.
        return on(path, form -> json);
    }

    /** The form of the last request to path, or null when none came. */
    public Map<String, String> last(String path) {
        // Scans from the end so the newest match wins. For example, with paths [a, b, a],
        // last("a") returns forms.get(2).
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i).equals(path)) {
                return forms.get(i);
            }
        }
        return null;
    }

    @Override
    protected void before() throws Throwable {
        // The port is fixed by the app; wait while another test run holds it.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9191), 0);
            } catch (java.net.BindException e) {
                if (tries > 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Strips the API prefix so routes are keyed like "user/login". Other paths keep their
            // leading slash.
            path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            Map<String, String> form = parse(read(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                // Query pairs are added after the body's, so a key sent in both takes the query
                // value.
                form.putAll(parse(query));
            }
            paths.add(path);
            forms.add(form);
            Function<Map<String, String>, String> route = routes.get(path);
            // A path with no route also yields a null reply, and so a 404.
            String reply = route == null ? null : route.apply(form); // null: the path fails
            byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // A length of -1 tells HttpServer there is no body. A length of 0 would mean a chunked
            // body.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @Override
    protected void after() {
        // stop(0) closes at once, and nulling server lets the retry loop in before bind again for
        // the next test.
        server.stop(0);
        server = null;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        // For example, "a=1&b&&c=x%20y" gives {a=1, b=, c=x y}. Empty text splits to one empty
        // piece, which is skipped, so the map is empty.
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its last value. The map keeps first-insertion order.
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
