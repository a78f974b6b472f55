// Stand-in for the caller-ID SDK maker's lookup and stats server, which cannot be had here.
// GET /lookup?...&num=N answers the number's row of numbers.tsv as JSON, or 404 when it is unknown;
// any request to /stats is printed and answered 200.
// Start: java stubs/server/stubserver/StubServer.java [port] [numbers.tsv]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    public static final int PORT = 8765;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/numbers.tsv"));
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("user.dir"), "stubs/server/numbers.tsv"));
    }

    public static HttpServer start(int port, Path numbersFile) throws IOException {
        Map<String, String[]> numbers = new HashMap<>();
        List<String> lines = Files.readAllLines(numbersFile, StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] row = line.split("\t", -1);
            numbers.put(row[0], row);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lookup", exchange -> {
            String[] row = numbers.get(param(exchange, "num"));
            if (row == null) {
                reply(exchange, 404, "{}");
            } else {
                reply(exchange, 200, "{\"name\":\"" + row[1] + "\",\"tag\":\"" + row[2] + "\",\"type\":" + row[3]
                        + ",\"location\":\"" + row[4] + "\"}");
            }
        });
        server.createContext("/stats", exchange -> {
            System.out.println("stats: " + exchange.getRequestURI().getRawQuery());
            reply(exchange, 200, "{}");
        });
        server.start();
        return server;
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
