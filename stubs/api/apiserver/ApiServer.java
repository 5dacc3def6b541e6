package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the app's API server, which can't be reached from here: the JDK's HTTP server on
 * loopback, serving a data folder under /api/. GET /api/ovpns, with the bearer token the server
 * was given, lists one entry per servers/COUNTRY.ovpn: that country, the config's text and the
 * URL of flags/COUNTRY.png; any other GET gets the folder's file at its path.
 */
public class ApiServer {
    private final HttpServer server;

    public ApiServer(int port, Path data, String token) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            if (!path.equals("ovpns")) {
                Path file = data.resolve(path);
                boolean found = Files.isRegularFile(file);
                send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
            } else if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, new byte[0]);
            } else {
                String flags = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/flags/";
                List<Map<String, String>> list = new ArrayList<>();
                try (Stream<Path> files = Files.list(data.resolve("servers"))) {
                    for (Path file : files.sorted().collect(Collectors.toList())) {
                        String country = file.getFileName().toString().replace(".ovpn", "");
                        Map<String, String> entry = new LinkedHashMap<>();
                        entry.put("country", country);
                        entry.put("flagUrl", flags + country + ".png");
                        entry.put("ovpn", Files.readString(file));
                        list.add(entry);
                    }
                }
                send(exchange, 200, new Gson().toJson(Map.of("data", list)).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
