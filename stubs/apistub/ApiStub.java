// Stand-in for the listing API server: answers the app's JSON-RPC style calls on
// POST /json/search ("find"), /json/geo ("getCoordinatesByName"), /json/suggest ("getSuggestion")
// and /json/contact ("facility"), and serves placeholder photos on GET /photos/<name>.png.
// Every answer is computed from the request and the facilities and places in
// /apistub/data.json; nothing is canned.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiStub {
    /** Base fields that Facility.readJson needs; always returned. */
    private static final String[] BASE_FIELDS = {
        "nr", "nazwa", "domena", "miasta", "priorytet", "wsp_lat", "wsp_lon", "cenamin"
    };
    /** Extra fields copied as they are from the data file when asked for. */
    private static final String[] PLAIN_FIELDS = {
        "telefony", "opisy_array", "cennikHTML", "poskladanyAdres", "adresInne", "hasContactForm"
    };
    private static final int ANY_TYPE = 2048;

    private static String base;
    private static JSONArray places;
    private static JSONArray facilities;
    private static final Set<String> photoNames = new HashSet<>();
    private static final Map<String, byte[]> photoCache = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();
    private static final List<JSONObject> messages = new ArrayList<>();

    /** An error answered as {"error": {"message": ...}}. */
    private static class StubError extends Exception {
        StubError(String message) {
            super(message);
        }
    }

    /**
     * Starts the server once (127.0.0.1, free port), points the system property meteor.api at it
     * and returns its base URL, e.g. "http://127.0.0.1:41234". Later calls return the same base
     * (and set the property again, in case something else changed it).
     */
    public static synchronized String start() {
        if (base == null) {
            try {
                loadData();
                final HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "apistub-worker");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/json/", ApiStub::handleJson);
                server.createContext("/photos/", ApiStub::handlePhoto);
                // The dispatcher thread inherits daemon status from the thread that starts it.
                Thread starter = new Thread(server::start, "apistub-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException | JSONException | InterruptedException e) {
                throw new IllegalStateException("apistub: cannot start: " + e, e);
            }
        }
        System.setProperty("meteor.api", base);
        return base;
    }

    /** The last parsed request body of "search", "geo", "suggest" or "contact", or null. */
    public static JSONObject lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    /** Messages accepted by the contact endpoint, oldest first (a copy). */
    public static List<JSONObject> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Forgets recorded requests and messages. */
    public static void clearRecords() {
        lastRequests.clear();
        synchronized (messages) {
            messages.clear();
        }
    }

    private static void loadData() throws IOException, JSONException {
        InputStream in = ApiStub.class.getResourceAsStream("/apistub/data.json");
        if (in == null) {
            throw new IOException("/apistub/data.json is not on the class path");
        }
        JSONObject data;
        try {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        places = data.getJSONArray("places");
        facilities = data.getJSONArray("facilities");
        for (int i = 0; i < facilities.length(); i++) {
            JSONArray photos = facilities.getJSONObject(i).getJSONArray("zdjecia");
            for (int j = 0; j < photos.length(); j++) {
                JSONObject photo = photos.getJSONObject(j);
                for (String size : new String[] {"medium", "big", "large"}) {
                    String url = photo.getString(size);
                    photoNames.add(url.substring(url.lastIndexOf('/') + 1));
                }
            }
        }
    }

    // ---- HTTP ----

    private static void handleJson(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring("/json/".length());
            if (!List.of("search", "geo", "suggest", "contact").contains(endpoint)) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject answer = new JSONObject();
            JSONObject request = null;
            try {
                try {
                    request = new JSONObject(body);
                } catch (JSONException e) {
                    throw new StubError("request is not a JSON object");
                }
                lastRequests.put(endpoint, request);
                answer.put("result", dispatch(endpoint, request));
            } catch (StubError e) {
                answer.put("error", new JSONObject().put("message", e.getMessage()));
            } catch (JSONException e) {
                answer.put("error", new JSONObject().put("message", "bad params: " + e.getMessage()));
            }
            answer.put("id", request == null ? JSONObject.NULL : request.opt("id"));
            send(ex, 200, "application/json; charset=utf-8",
                    answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object dispatch(String endpoint, JSONObject request) throws StubError, JSONException {
        String method = request.optString("method");
        JSONArray params = request.optJSONArray("params");
        if (params == null) {
            throw new StubError("params must be an array");
        }
        if (endpoint.equals("search") && method.equals("find")) {
            return find(params);
        } else if (endpoint.equals("geo") && method.equals("getCoordinatesByName")) {
            return geocode(params);
        } else if (endpoint.equals("suggest") && method.equals("getSuggestion")) {
            return suggest(params);
        } else if (endpoint.equals("contact") && method.equals("facility")) {
            return contact(params);
        }
        throw new StubError("unknown method: " + method);
    }

    private static void handlePhoto(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/photos/".length());
        if (!"GET".equals(ex.getRequestMethod()) || !photoNames.contains(name)) {
            send(ex, 404, "text/plain", "no such photo".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", photoCache.computeIfAbsent(name, ApiStub::placeholderPng));
    }

    /** A 160x120 PNG in one colour picked from the name, so different photos look different. */
    private static byte[] placeholderPng(String name) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- search ----

    private static JSONObject find(JSONArray params) throws StubError, JSONException {
        JSONObject filter = params.optJSONObject(0);
        if (filter == null) {
            throw new StubError("params[0] must be the filter object");
        }
        JSONObject meta = params.optJSONObject(1) != null ? params.optJSONObject(1) : new JSONObject();
        JSONArray fields = params.optJSONArray(2) != null ? params.optJSONArray(2) : new JSONArray();

        List<JSONObject> found = new ArrayList<>();
        JSONObject place = null;
        double[] point = null;
        double radius = 0;
        List<String> names = null;

        int facilityId = filter.optInt("facility_id", 0);
        if (facilityId != 0) {
            JSONObject f = facility(facilityId);
            if (f != null) {
                found.add(f);
            }
        } else {
            if (!filter.isNull("area")) {
                JSONObject area = filter.getJSONObject("area");
                point = new double[] {area.getDouble("lat"), area.getDouble("lng")};
                radius = area.getDouble("radius");
            } else if (!filter.isNull("location_key")) {
                String key = filter.getString("location_key");
                place = placeByKey(key);
                if (place == null) {
                    throw new StubError("unknown place: " + key);
                }
            } else if (!filter.isNull("text")) {
                names = texts(filter.get("text"));
                for (String name : names) {
                    place = placeByName(name);
                    if (place != null) {
                        break;
                    }
                }
            }
            if (place != null) {
                point = new double[] {place.getDouble("lat"), place.getDouble("lng")};
                radius = place.getDouble("radius");
            }
            for (int i = 0; i < facilities.length(); i++) {
                JSONObject f = facilities.getJSONObject(i);
                if (point != null ? distance(f, point) > radius
                        : names != null && !citiesMatch(f, names)) {
                    continue;
                }
                if (matchesPrice(f, filter) && matchesType(f, filter) && matchesAmenities(f, filter)) {
                    found.add(f);
                }
            }
        }

        JSONObject order = meta.optJSONObject("order");
        if (point != null && order != null && "distance".equals(order.optString("pole"))) {
            final double[] from = point;
            found.sort(Comparator.comparingDouble(f -> distance(f, from)));
        } else {
            found.sort(Comparator.comparingInt((JSONObject f) -> -f.optInt("priorytet"))
                    .thenComparingInt(f -> f.optInt("nr")));
        }
        int pageSize = meta.optInt("ile_na_stronie", 0);
        if (pageSize > 0 && found.size() > pageSize) {
            found = found.subList(0, pageSize);
        }

        JSONArray list = new JSONArray();
        for (JSONObject f : found) {
            list.put(output(f, fields));
        }
        JSONObject answerMeta = new JSONObject().put("count", found.size());
        if (place != null && meta.optInt("fetch_location_data", 0) == 1) {
            answerMeta.put("location_data", locationData(place));
        }
        return new JSONObject().put("list", list).put("meta", answerMeta);
    }

    private static List<String> texts(Object text) throws JSONException {
        List<String> names = new ArrayList<>();
        if (text instanceof JSONArray) {
            JSONArray array = (JSONArray) text;
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i).trim());
            }
        } else {
            names.add(text.toString().trim());
        }
        return names;
    }

    private static boolean citiesMatch(JSONObject f, List<String> names) {
        String cities = lower(f.optString("miasta"));
        for (String name : names) {
            if (!name.isEmpty() && cities.contains(lower(name))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesPrice(JSONObject f, JSONObject filter) {
        int max = filter.optInt("max_price", 0);
        return max <= 0 || f.isNull("cenamin") || f.optInt("cenamin") <= max;
    }

    private static boolean matchesType(JSONObject f, JSONObject filter) {
        int types = filter.optInt("types", 0);
        return types == 0 || (types & ANY_TYPE) != 0 || (f.optInt("typ") & types) != 0;
    }

    private static boolean matchesAmenities(JSONObject f, JSONObject filter) throws JSONException {
        JSONArray wanted = filter.optJSONArray("amenities");
        JSONArray present = f.getJSONArray("udogodnienia");
        for (int i = 0; wanted != null && i < wanted.length(); i++) {
            boolean has = false;
            for (int j = 0; j < present.length(); j++) {
                has |= present.getInt(j) == wanted.getInt(i);
            }
            if (!has) {
                return false;
            }
        }
        return true;
    }

    /** The facility as the app reads it: base fields plus the extra fields asked for. */
    private static JSONObject output(JSONObject f, JSONArray fields) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : BASE_FIELDS) {
            out.put(key, f.get(key));
        }
        JSONArray photos = new JSONArray(f.getJSONArray("zdjecia").toString().replace("{base}", base));
        for (int i = 0; i < fields.length(); i++) {
            String field = fields.optString(i);
            if (field.equals("zdjecieFullPath") && photos.length() > 0) {
                out.put(field, photos.getJSONObject(0));
            } else if (field.equals("zdjeciaFullPath")) {
                JSONObject foto = new JSONObject();
                for (String size : new String[] {"medium", "big", "large", "opis"}) {
                    JSONArray values = new JSONArray();
                    for (int j = 0; j < photos.length(); j++) {
                        values.put(photos.getJSONObject(j).getString(size));
                    }
                    foto.put(size, values);
                }
                out.put(field, new JSONObject().put("foto", foto));
            } else if (List.of(PLAIN_FIELDS).contains(field) && f.has(field)) {
                out.put(field, f.get(field));
            }
        }
        return out;
    }

    private static JSONObject locationData(JSONObject place) throws JSONException {
        JSONObject patterns = new JSONObject()
                .put("from_the_center", "~ %.1f km od centrum")
                .put("in_the_center", "w centrum");
        return new JSONObject()
                .put("center_radius", place.getInt("radius"))
                .put("type", place.getInt("type"))
                .put("text_patterns", patterns)
                .put("lat", String.valueOf(place.getDouble("lat")))
                .put("lng", String.valueOf(place.getDouble("lng")));
    }

    // ---- geo, suggest, contact ----

    private static JSONObject geocode(JSONArray params) throws StubError, JSONException {
        String name = params.optString(0, "").trim();
        JSONObject place = placeByName(name);
        if (place == null) {
            throw new StubError("unknown place: " + name);
        }
        return new JSONObject()
                .put("latitude", String.valueOf(place.getDouble("lat")))
                .put("longitude", String.valueOf(place.getDouble("lng")));
    }

    private static JSONArray suggest(JSONArray params) throws StubError, JSONException {
        if (params.isNull(0)) {
            throw new StubError("params[0] must be the query");
        }
        String query = lower(params.getString(0).trim());
        JSONObject options = params.optJSONObject(1) != null ? params.optJSONObject(1) : new JSONObject();
        JSONArray providers = options.optJSONArray("providers");
        int limit = options.optInt("limit", 20);

        JSONArray result = new JSONArray();
        for (int i = 0; i < places.length() && result.length() < limit && !query.isEmpty(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (lower(place.getString("value")).startsWith(query)
                    && (providers == null || contains(providers, place.getString("type_id")))) {
                result.put(new JSONObject()
                        .put("value", place.getString("value"))
                        .put("id", place.getString("id"))
                        .put("type_id", place.getString("type_id"))
                        .put("description", place.getString("description"))
                        .put("category_description", place.getString("category_description")));
            }
        }
        return result;
    }

    private static JSONObject contact(JSONArray params) throws StubError, JSONException {
        JSONObject message = params.optJSONObject(0);
        if (message == null) {
            throw new StubError("params[0] must be the message object");
        }
        int facilityId = message.optInt("facility_id", 0);
        if (facility(facilityId) == null) {
            throw new StubError("unknown facility: " + message.opt("facility_id"));
        }
        String email = message.optString("sender_email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StubError("invalid sender_email: " + email);
        }
        int number;
        synchronized (messages) {
            messages.add(new JSONObject(message.toString()));
            number = messages.size();
        }
        return new JSONObject().put("sent", 1).put("facility_id", facilityId).put("message_id", number);
    }

    // ---- data helpers ----

    private static JSONObject facility(int id) throws JSONException {
        for (int i = 0; i < facilities.length(); i++) {
            if (facilities.getJSONObject(i).getInt("nr") == id) {
                return facilities.getJSONObject(i);
            }
        }
        return null;
    }

    /** A place by its key "<type_id>_<id>", e.g. "City_1". */
    private static JSONObject placeByKey(String key) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (key.equals(place.getString("type_id") + "_" + place.getString("id"))) {
                return place;
            }
        }
        return null;
    }

    private static JSONObject placeByName(String name) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (lower(place.getString("value")).equals(lower(name.trim()))) {
                return place;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** Great-circle distance in metres from the point {lat, lng} to the facility. */
    private static double distance(JSONObject f, double[] point) {
        double lat1 = Math.toRadians(point[0]);
        double lat2 = Math.toRadians(Double.parseDouble(f.optString("wsp_lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(f.optString("wsp_lon")) - point[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
