// Stand-in for the app's server, which can't be had here: the api.php actions (see Api), the photo
// uploads and the images they store, and Google's reverse-geocoding service, over plain HTTP on
// 127.0.0.1. Every start gets a fresh copy of the state seeded from seed.json.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes each request by method and path in one synchronized handler, answering from Api or from
 * an in-memory upload map that store fills and the /uploads/ route reads back; responses go
 * through json or image to send, and any RuntimeException becomes a 500.
 */
public class StubServer {

    private final HttpServer http;
    private final Api api;
    private final Map<String, byte[]> uploads = new HashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.api = new Api(url());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) {
        try {
            return new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(server.url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean post = ex.getRequestMethod().equals("POST");
            if (post && path.equals("/api/api.php")) {
                json(ex, apiCall(new String(body, StandardCharsets.UTF_8)));
            } else if (post && path.equals("/api/upload_android.php")) {
                byte[] file = formFile(ex.getRequestHeaders().getFirst("Content-Type"), body, "uploadedfile");
                json(ex, file == null || file.length == 0 ? "{\"status\":\"error\",\"message\":\"no file\"}"
                        : "{\"baseurl\":\"" + store(file) + "\"}");
            } else if (post && path.equals("/api/upload_image.php")) {
                JsonObject reply = new JsonObject();
                reply.addProperty("file_name", body.length == 0 ? null : store(body));
                reply.addProperty("error", body.length == 0 ? "empty file" : null);
                json(ex, reply.toString());
            } else if (path.equals("/maps/api/geocode/json")) {
                json(ex, geocode(ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
                image(ex, uploads.get(path));
            } else if (path.matches("/images/[\\w-]+\\.png") && getClass().getResource(path.substring(1)) != null) {
                try (InputStream in = getClass().getResourceAsStream(path.substring(1))) {
                    image(ex, in.readAllBytes());
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The form field "data" holds {"action": .., "data": {..}}. */
    private String apiCall(String form) {
        String data = param(form, "data");
        JsonObject request = data.isEmpty() ? null : JsonParser.parseString(data).getAsJsonObject();
        if (request == null || !request.has("action")) {
            return "{\"status\":\"error\",\"message\":\"no action\"}";
        }
        JsonElement d = request.get("data");
        return api.answer(Api.str(request, "action"), d != null && d.isJsonObject() ? d.getAsJsonObject() : null);
    }

    /** The URL-decoded value of a field of a query or form body, "" when it is missing. */
    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** Keeps the bytes under /uploads/ and gives their URL. */
    private String store(byte[] bytes) {
        String path = "/uploads/" + (uploads.size() + 1) + (isPng(bytes) ? ".png" : ".jpg");
        uploads.put(path, bytes);
        return url() + path;
    }

    /** The bytes of the named file part of a multipart/form-data body, or null. */
    private static byte[] formFile(String contentType, byte[] body, String field) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so the file bytes survive as text
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0 && part.substring(0, headEnd).contains("name=\"" + field + "\"")) {
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** Google's reverse-geocoding reply for ?latlng=LAT,LNG, from the nearest seeded place. */
    private String geocode(String query) {
        // Only latlng is read, while Google's real service also requires a key parameter and
        // answers REQUEST_DENIED without one.
        String[] parts = param(query, "latlng").split(",");
        if (parts.length != 2) return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : api.places()) {
            JsonObject place = e.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLng = place.get("lng").getAsDouble() - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        // Google's real reply holds richer results with formatted_address, geometry and more
        // components, where this gives one result with just route, locality and country.
        JsonArray components = new JsonArray();
        for (String[] field : new String[][]{{"route", "route"}, {"city", "locality"}, {"country", "country"}}) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", Api.str(nearest, field[0]));
            JsonArray types = new JsonArray();
            types.add(field[1]);
            component.add("types", types);
            components.add(component);
        }
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject reply = new JsonObject();
        // The status here is always OK, whereas Google answers ZERO_RESULTS where it finds no
        // address.
        reply.addProperty("status", "OK");
        reply.add("results", results);
        return reply.toString();
    }

    private static boolean isPng(byte[] bytes) {
        return bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static void image(HttpExchange ex, byte[] bytes) throws IOException {
        send(ex, 200, isPng(bytes) ? "image/png" : "image/jpeg", bytes);
    }

    private static void json(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
