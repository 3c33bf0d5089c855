// Stand-in for the outside services the app calls, none of which can be reached here: the YouTube
// Data API v3 calls of GoogleApiServices, and the search-suggestion endpoint and remote config file
// of AnyApiServices. One small HTTP server on this machine answers all of them from videos.json
// beside this file, computing each answer from the request. AppModule sends the app's requests
// here when the system property floating.api.server names it (for example http://127.0.0.1:8089).
// Run alone: java stubserver.ApiStubServer [port] [data file]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's YouTube Data API calls from the fixed list read once from the data file rather
 * than from live data, and it ignores the part and key parameters, so a request that lacks them
 * still succeeds here, whereas the YouTube Data API rejects it.
 */
public class ApiStubServer {

    public static final String DEFAULT_DATA = "stubs/stubserver/videos.json";

    private final HttpServer server;
    private final List<JsonObject> videos = new ArrayList<>();
    private final String guideLink;
    private final byte[] thumbnail;
    private final List<String> requests = new ArrayList<>();

    public ApiStubServer(int port, File data) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            JsonObject root = new Gson().fromJson(reader, JsonObject.class);
            for (JsonElement video : root.getAsJsonArray("videos")) videos.add(video.getAsJsonObject());
            guideLink = root.get("guideLink").getAsString();
        }
        thumbnail = Files.readAllBytes(new File(data.getParentFile(), "thumbnail.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in floating.api.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Path and query of every request answered so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiStubServer stub = new ApiStubServer(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("API stand-in listening on " + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(exchange.getRequestURI().toString());
        }
        JsonElement answer;
        if (path.startsWith("/thumbnails/")) {
            send(exchange, 200, "image/png", thumbnail);
            return;
        } else if (path.equals("/youtube/v3/videos") && query.containsKey("id")) {
            answer = videosById(query.get("id"), base);
        } else if (path.equals("/youtube/v3/videos") && "mostPopular".equals(query.get("chart"))) {
            answer = popularPage(query, base);
        } else if (path.equals("/youtube/v3/search") && query.containsKey("relatedToVideoId")) {
            answer = searchResults(related(query.get("relatedToVideoId")), maxResults(query), base);
        } else if (path.equals("/youtube/v3/search") && query.containsKey("q")) {
            // Search here keeps only videos whose title or channel holds every word of q, and its
            // answer carries no nextPageToken or pageInfo, so the app never gets a second page of
            // search results, unlike the YouTube Data API.
            answer = searchResults(matching(query.get("q")), maxResults(query), base);
        } else if (path.equals("/complete/search") && query.containsKey("q")) {
            answer = suggestions(query.get("q"));
        } else if (path.equals("/app-config.json")) {
            JsonObject config = new JsonObject();
            config.addProperty("guideLink", guideLink);
            answer = config;
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Most popular: the videos in the data file's order, maxResults at a time from pageToken. */
    private JsonObject popularPage(Map<String, String> query, String base) {
        String token = query.get("pageToken");
        // The page token here is the decimal index of the next video, where the YouTube Data API
        // hands out opaque token strings; a token that is not a number makes parseInt throw here,
        // where the API answers an unknown token with an error reply.
        int from = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int to = Math.min(videos.size(), from + maxResults(query));
        JsonObject page = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject video : videos.subList(Math.min(from, to), to)) items.add(video(video, false, base));
        page.add("items", items);
        if (to < videos.size()) page.addProperty("nextPageToken", String.valueOf(to));
        return page;
    }

    /** Details of the comma-separated ids, in the order asked; unknown ids are left out. */
    private JsonObject videosById(String ids, String base) {
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject video = find(id.trim());
            if (video != null) items.add(video(video, true, base));
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        return page;
    }

    /** Videos whose title or channel holds every word of the query. */
    private List<JsonObject> matching(String q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos) {
            String text = (text(video, "title") + " " + text(video, "channelTitle")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words(q)) all &= text.contains(word);
            if (all && !words(q).isEmpty()) found.add(video);
        }
        return found;
    }

    /** Other videos of the same channel first, then those sharing a title word, most shared first. */
    private List<JsonObject> related(String id) {
        JsonObject of = find(id);
        List<JsonObject> found = new ArrayList<>();
        if (of == null) return found;
        Map<JsonObject, Integer> scores = new HashMap<>();
        for (JsonObject video : videos) {
            if (video == of) continue;
            int score = text(video, "channelTitle").equals(text(of, "channelTitle")) ? 100 : 0;
            for (String word : words(text(video, "title"))) {
                if (word.length() > 3 && words(text(of, "title")).contains(word)) score++;
            }
            if (score > 0) {
                scores.put(video, score);
                found.add(video);
            }
        }
        found.sort((a, b) -> scores.get(b) - scores.get(a));
        return found;
    }

    private JsonObject searchResults(List<JsonObject> found, int max, String base) {
        JsonArray items = new JsonArray();
        // maxResults is not range-checked here, so a value above 50 is served in full, whereas the
        // YouTube Data API rejects values outside 0 to 50.
        for (JsonObject video : found.subList(0, Math.min(max, found.size()))) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", text(video, "id"));
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.add("id", id);
            item.add("snippet", video(video, false, base).get("snippet"));
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        return page;
    }

    /** [query, [up to ten titles and channels that hold the typed text, lower-cased]]. */
    private JsonArray suggestions(String q) {
        String typed = q.toLowerCase(Locale.ROOT).trim();
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject video : videos) {
            for (String field : Arrays.asList("title", "channelTitle")) {
                String text = text(video, field).toLowerCase(Locale.ROOT);
                if (!typed.isEmpty() && text.contains(typed) && found.size() < 10) found.add(text);
            }
        }
        JsonArray list = new JsonArray();
        for (String suggestion : found) list.add(suggestion);
        JsonArray answer = new JsonArray();
        answer.add(q);
        answer.add(list);
        return answer;
    }

    private JsonObject video(JsonObject video, boolean details, String base) {
        JsonObject high = new JsonObject();
        high.addProperty("url", base + "/thumbnails/" + text(video, "id") + ".png");
        high.addProperty("width", 480);
        high.addProperty("height", 360);
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", text(video, "publishedAt"));
        snippet.addProperty("title", text(video, "title"));
        snippet.addProperty("channelTitle", text(video, "channelTitle"));
        snippet.add("thumbnails", thumbnails);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", text(video, "id"));
        item.add("snippet", snippet);
        if (details) {
            JsonObject contentDetails = new JsonObject();
            contentDetails.addProperty("duration", text(video, "duration"));
            item.add("contentDetails", contentDetails);
        }
        return item;
    }

    private JsonObject find(String id) {
        for (JsonObject video : videos) if (text(video, "id").equals(id)) return video;
        return null;
    }

    private static String text(JsonObject video, String field) {
        return video.get(field).getAsString();
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) if (!word.isEmpty()) words.add(word);
        return words;
    }

    private static int maxResults(Map<String, String> query) {
        return query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
