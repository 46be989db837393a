// Stand-in for the media and token server at media-host.example, which can't be had here. It serves
// one folder: the list calls name its .mp4 and image files, every file is served by name (also in the
// download's "frame/images//<name>" form), and each app token that is posted is kept in tokens.
// Start: java -cp target/classes mediahost.MediaHostServer FOLDER [PORT]   (port 80 by default)
package mediahost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaHostServer {
    private static final String IMAGES = "/frame/images/";

    public final List<Map<String, String>> tokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final File folder;
    private final HttpServer server;

    public MediaHostServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/app_token") && exchange.getRequestMethod().equals("POST")) {
                tokens.add(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(IMAGES + "funny_videos/")) {
                send(exchange, 200, "application/json", list("videos", ".mp4"));
            } else if (path.equals(IMAGES + "funny_video_images/")) {
                send(exchange, 200, "application/json", list("images", ".jpg", ".jpeg", ".png", ".gif", ".webp"));
            } else {
                String name = path.startsWith(IMAGES) ? path.substring(IMAGES.length()).replaceFirst("^/+", "") : "";
                File file = new File(folder, name);
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.equals("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** {"key":["a.mp4","b.mp4"]}: the folder's file names with one of the endings, sorted. */
    private byte[] list(String key, String... endings) {
        String[] names = folder.list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("{\"" + key + "\":[");
        String comma = "";
        for (String name : names) {
            for (String ending : endings) {
                if (name.toLowerCase().endsWith(ending) && new File(folder, name).isFile()) {
                    json.append(comma).append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                    comma = ",";
                    break;
                }
            }
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: MediaHostServer FOLDER [PORT]");
            System.exit(2);
        }
        new MediaHostServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80);
        System.out.println("serving " + args[0]);
    }
}
