// Stand-in for the app's web server (the site behind ThemeUtils.WEBSITE_URL), which can't be had
// here. It serves the app's API from the data files in stubs/server/data: static, live and
// parallax wallpaper lists, themes (each theme folder is zipped on request), news and weather,
// plus the files themselves (tiny solid-colour pictures). It listens on 127.0.0.1 only.
//
// Start: java -cp target/classes server.StubServer [port] [data dir]
//        (or -Dstub.port=... -Dstub.data=...; defaults 8080 and stubs/server/data)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
    private final HttpServer http;
    private final File data;

    private StubServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StubServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataDir);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's WEBSITE_URL setting should hold for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server/data"));
        StubServer server = start(port, dir);
        System.out.println("Stub server on " + server.baseUrl() + " serving " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            // Request bodies (the app's "myval" key) carry nothing the replies depend on.
            exchange.getRequestBody().readAllBytes();
            if ("POST".equals(method) && path.equals("/api/get")) {
                sendJson(exchange, 200, listReply("static_wallpapers.json", "msg"));
            } else if ("POST".equals(method) && path.equals("/api/get/livewall")) {
                sendJson(exchange, 200, listReply("live_wallpapers.json", "msg"));
            } else if ("POST".equals(method) && path.equals("/api/get/orbit_themes")) {
                sendJson(exchange, 200, listReply("themes.json", "msg"));
            } else if ("GET".equals(method) && path.equals("/api/parallax/list")) {
                sendJson(exchange, 200, listReply("parallax_wallpapers.json", "data"));
            } else if ("GET".equals(method) && path.equals("/api/news")) {
                sendJson(exchange, 200, news(query(exchange)));
            } else if ("GET".equals(method) && path.equals("/api/weather")) {
                Map<String, Object> reply = weather(query(exchange));
                sendJson(exchange, reply == null ? 404 : 200, reply == null ? error("unknown city") : reply);
            } else if ("GET".equals(method) && path.startsWith("/themes/") && path.endsWith(".zip")) {
                sendTheme(exchange, path.substring("/themes/".length(), path.length() - ".zip".length()));
            } else if ("GET".equals(method)) {
                sendFile(exchange, path.substring(1));
            } else {
                sendJson(exchange, 404, error("no such API"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> listReply(String file, String key) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put(key, Json.parse(read(file)));
        return reply;
    }

    /**
     * Articles of data/news.json matching each filter given; an empty filter matches all. Their
     * urls, relative in the file, go out absolute on this server, which serves the pages.
     */
    private Map<String, Object> news(Map<String, String> query) throws IOException {
        List<Object> articles = new ArrayList<>();
        for (Object item : (List<?>) Json.parse(read("news.json"))) {
            Map<?, ?> article = (Map<?, ?>) item;
            if (matches(article, "country", query) && matches(article, "category", query) && matches(article, "language", query)) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String key : new String[]{"title", "description", "url", "source", "publishedAt"}) {
                    out.put(key, key.equals("url") ? baseUrl() + article.get(key) : article.get(key));
                }
                articles.add(out);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "ok");
        reply.put("articles", articles);
        return reply;
    }

    private static boolean matches(Map<?, ?> article, String key, Map<String, String> query) {
        String wanted = query.get(key);
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(String.valueOf(article.get(key)));
    }

    /** The city's entry of data/weather.json; temperatures are stored in °C. */
    private Map<String, Object> weather(Map<String, String> query) throws IOException {
        String city = query.getOrDefault("city", "").trim();
        Map<?, ?> cities = (Map<?, ?>) Json.parse(read("weather.json"));
        Map<?, ?> entry = (Map<?, ?>) cities.get(city.toLowerCase(Locale.ROOT));
        if (entry == null) return null;
        double celsius = ((Number) entry.get("temp_c")).doubleValue();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("city", entry.get("city"));
        reply.put("temp", "imperial".equals(query.get("units")) ? celsius * 9 / 5 + 32 : celsius);
        reply.put("condition", entry.get("condition"));
        reply.put("description", entry.get("description"));
        reply.put("icon", entry.get("icon"));
        return reply;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("error", message);
        return reply;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> out = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A file below the data folder; paths leaving it are refused. */
    private File dataFile(String relative) throws IOException {
        File file = new File(data, relative).getCanonicalFile();
        if (!file.getPath().startsWith(data.getCanonicalPath() + File.separator)) return null;
        return file;
    }

    private void sendFile(HttpExchange exchange, String relative) throws IOException {
        File file = dataFile(relative);
        if (file == null || !file.isFile()) {
            sendJson(exchange, 404, error("no such file"));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Zips data/themes/<id>/ (theme.json and its pictures) into the reply. */
    private void sendTheme(HttpExchange exchange, String id) throws IOException {
        File dir = dataFile("themes/" + id);
        if (dir == null || !new File(dir, "theme.json").isFile()) {
            sendJson(exchange, 404, error("no such theme"));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            java.util.Arrays.sort(files);
            for (File f : files) {
                if (!f.isFile()) continue;
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
