/*
 * Stand-in for the video server at videos.example, which can't be had here. It listens on 127.0.0.1 as an
 * HTTP proxy (the JVM's http.proxyHost/http.proxyPort point the app's fixed host at it) and computes its
 * answers from stubs/server/videos.txt: api.php?all_videos&page=N, api.php?video_id=ID and
 * /other_apps.php; anything else is 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoServer implements HttpHandler {
    /**
     * Page N covers indices (N-1)*10 to N*10-1, limited to the list size: with 23 videos, page 3
     * gives 20 to 22 and page 4 gives an empty list.
     */
    static final int PAGE_SIZE = 10;
    private final Map<String, String> categories = new HashMap<>();
    /**
     * Rows keep their leading kind field. For videos, v[1] is the id, v[2] the category id, v[3]
     * the type, v[4] the video id, v[5] the title, v[6] the duration and v[7] the views. For apps,
     * a[1] is the id, a[2] the name and a[3] the package.
     */
    private final List<String[]> videos = new ArrayList<>(), apps = new ArrayList<>();

    public VideoServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            // The pipe is escaped because split takes a regex. A blank line gives one empty field
            // that matches no kind, so it is skipped.
            String[] f = line.split("\\|");
            if (f[0].equals("category")) categories.put(f[1], f[2]);
            else if (f[0].equals("video")) videos.add(f);
            else if (f[0].equals("app")) apps.add(f);
        }
    }

    /** Serves stubs/server/videos.txt; see proxy(). */
    public static HttpServer start() throws IOException {
        return proxy(new VideoServer("stubs/server/videos.txt"));
    }

    /** Starts the handler on a free port of 127.0.0.1 and makes it the JVM's HTTP proxy. */
    public static HttpServer proxy(HttpHandler handler) throws IOException {
        // Port 0 picks any free port, and a backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // Only plain http URLs use these properties; https ones, such as the YouTube links, do not
        // come here. A later proxy() call overwrites them with its own port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        // Content-Length must be the UTF-8 byte count, which differs from the character count for
        // non-ASCII text.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(exchange.getRequestURI());
        } catch (JSONException | NumberFormatException e) {
            body = null;
        }
        if (body == null) reply(exchange, 404, "{}");
        else reply(exchange, 200, body);
    }

    private String answer(URI uri) throws JSONException {
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        // A proxied request carries the absolute URI, so the host can be checked here; requests
        // for any other host get 404.
        if (!"videos.example".equals(uri.getHost())) return null;
        if (uri.getPath().equals("/other_apps.php")) {
            JSONArray data = new JSONArray();
            for (String[] a : apps)
                data.put(new JSONObject().put("oth_app_id", Integer.parseInt(a[1])).put("oth_app_name", a[2])
                        .put("oth_app_package_name", a[3]).put("oth_app_icon", "http://videos.example/icons/" + a[1] + ".png"));
            return new JSONObject().put("status", "success").put("data", data).toString();
        }
        if (!uri.getPath().equals("/api.php")) return null;
        JSONArray list = new JSONArray();
        if (query.startsWith("all_videos&page=")) {
            int page = Integer.parseInt(query.substring("all_videos&page=".length()));
            // For page 0 or below, the end bound is at most 0, so the loop never runs and the list
            // is empty.
            for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(page * PAGE_SIZE, videos.size()); i++)
                list.put(video(videos.get(i), "id").put("num", videos.size()));
        } else if (query.startsWith("video_id=")) {
            for (String[] v : videos) {
                // An id that matches no video still answers 200, with an empty HD_VIDEO list.
                if (!v[1].equals(query.substring("video_id=".length()))) continue;
                JSONArray related = new JSONArray();
                for (String[] r : videos)
                    if (r[2].equals(v[2]) && r != v) related.put(video(r, "rel_vid"));
                list.put(video(v, "id").put("related", related));
            }
        } else return null;
        return new JSONObject().put("HD_VIDEO", list).toString();
    }

    /** A video's fields; idKey is "id" in the list and "rel_vid" in a related list. */
    private JSONObject video(String[] v, String idKey) throws JSONException {
        // YouTube videos get watch and thumbnail URLs built from v[4]; other types get media and
        // thumb paths on videos.example built from the id v[1].
        boolean youtube = v[3].equals("youtube");
        // A category id missing from the map gives null here, and org.json's put with null leaves
        // category_name out.
        return new JSONObject().put(idKey, v[1]).put("cat_id", v[2]).put("category_name", categories.get(v[2]))
                .put("video_type", v[3]).put("video_id", v[4]).put("video_title", v[5])
                .put("video_duration", v[6]).put("total_views", v[7])
                .put("video_url", youtube ? "https://www.youtube.com/watch?v=" + v[4] : "http://videos.example/media/" + v[1] + ".mp4")
                .put("video_thumbnail_b", youtube ? "http://img.youtube.com/vi/" + v[4] + "/mqdefault.jpg" : "http://videos.example/thumbs/" + v[1] + ".jpg")
                .put("video_description", v[5] + ", a " + categories.get(v[2]) + " film.");
    }
}
