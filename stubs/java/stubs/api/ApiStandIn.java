/*
 * Stand-in for the FreeParking web API (/FreeParking/AllUserAPI?api_type=...) and for Google's
 * Directions API (XML), for local runs and tests; not the real services. Small JDK servers on
 * 127.0.0.1: the API over HTTPS (its key and self-signed certificate for 127.0.0.1 in
 * stubs/api/standin.p12, password "standin", which the tests and the README's start also name as
 * the trust store), directions and pictures over plain HTTP. The data lives in memory, seeded from
 * stubs/api/seed.json (relative to the working directory, the project root). Answers are computed
 * from that data: distances in miles from the posted point, pages of 10 rows after the posted
 * count, rating sums and counts. Pictures: /images/<name> serves the file of that name in stubs/api/images.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {
    private static final String SEED = "stubs/api/seed.json";
    /** The pictures the /images/ route serves, by file name. */
    private static final String IMAGES = "stubs/api/images";
    private static final String KEYSTORE = "stubs/api/standin.p12";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    private static final int PAGE = 10;
    private static final double EARTH_MILES = 3958.8;
    private static final double MILE_M = 1609.344;
    /** Directions: assumed constant driving speed of 40 km/h, in metres per second. */
    private static final double SPEED_MS = 40000.0 / 3600.0;

    private final HttpServer server, tlsServer;
    /** table name (as in the seed file) -> rows */
    private final Map<String, List<JSONObject>> db = new HashMap<String, List<JSONObject>>();

    private ApiStandIn(HttpServer server, HttpServer tlsServer) {
        this.server = server;
        this.tlsServer = tlsServer;
    }

    /** The API on https://127.0.0.1:tlsPort/, directions and pictures on http://127.0.0.1:port/. */
    public static ApiStandIn start(int port, int tlsPort) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        final ApiStandIn api = new ApiStandIn(s, tls);
        api.reset();
        tls.createContext("/FreeParking/AllUserAPI", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                api.handleApi(ex);
            }
        });
        s.createContext("/maps/api/directions/xml", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                read(ex.getRequestBody());
                Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                // Only origin and destination are read. Key, mode, waypoints and every other
                // parameter are ignored, so no request is refused for a missing key and every step
                // says DRIVING. Google's Directions API honours mode and waypoints and denies
                // requests without a valid key.
                send(ex, 200, "application/xml; charset=utf-8", directions(q.get("origin"), q.get("destination")).getBytes(StandardCharsets.UTF_8));
            }
        });
        s.createContext("/images/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/images/".length());
                Path file = Paths.get(IMAGES, name);
                if (!Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(ex, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(file));
            }
        });
        s.start();
        tls.start();
        return api;
    }

    /** TLS with the stand-in's own key, from this JVM's first TLS provider (the JDK's, or Conscrypt under Robolectric). */
    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load " + KEYSTORE, e);
        }
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
    }

    /** Drops every change and reloads the seed file. */
    public synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
            db.clear();
            Iterator<String> names = seed.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONArray rows = seed.getJSONArray(name);
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
                db.put(name, list);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load " + SEED, e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int tlsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
        start(port, tlsPort);
        System.out.println("FreeParking API stand-in listening on https://127.0.0.1:" + tlsPort + "/ (API) and http://127.0.0.1:" + port + "/ (directions, pictures)");
    }

    // ---------------------------------------------------------------- FreeParking API

    private void handleApi(HttpExchange ex) throws IOException {
        String type = form(ex.getRequestURI().getRawQuery()).get("api_type");
        Map<String, String> p = form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
        int code = 200;
        JSONObject out;
        try {
            synchronized (this) {
                out = dispatch(type == null ? "" : type, p);
            }
            if (out == null) {
                code = 404;
                out = obj("status", "false", "message", "unknown api_type");
            }
        } catch (Exception e) {
            code = 500;
            out = new JSONObject();
            try {
                out.put("status", "false").put("message", e.toString());
            } catch (JSONException ignored) {
            }
        }
        send(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject dispatch(String type, Map<String, String> p) throws JSONException {
        switch (type) {
            case "UserLogin": {
                JSONObject u = find("users", "email", v(p, "email"));
                if (u == null || !u.optString("password").equals(v(p, "password")))
                    return obj("status", false, "message", "Invalid email or password");
                u.put("fcm_key", v(p, "fcm_key"));
                JSONObject d = new JSONObject();
                for (String k : new String[]{"phone", "firstname", "lastname", "email", "auth_key", "id"}) d.put(k, u.optString(k));
                return obj("status", true, "userData", d);
            }
            case "UserSignUp": {
                if (find("users", "email", v(p, "email")) != null)
                    return obj("status", false, "message", "Email already registered");
                JSONObject u = obj("id", nextId("users", "id"), "auth_key", UUID.randomUUID().toString().replace("-", ""));
                for (String k : new String[]{"firstname", "lastname", "email", "phone", "password"}) u.put(k, v(p, k));
                t("users").add(u);
                return obj("status", true, "message", "Registered successfully");
            }
            case "ForgotPassword":
                return find("users", "email", v(p, "email")) == null
                        ? obj("status", false, "message", "Email not registered")
                        : obj("status", true, "message", "Password reset link sent to " + v(p, "email"));
            case "getparkinglotsdata.php": {
                double lat = num(v(p, "latitude")), lng = num(v(p, "longitude")), radius = num(v(p, "radius"));
                if (!(radius > 0)) radius = 10;
                JSONArray lots = new JSONArray();
                for (JSONObject l : nearest(t("paidLots"), lat, lng)) {
                    double miles = miles(lat, lng, l);
                    if (!(miles <= radius)) continue;
                    lots.put(obj("parkinglotsid", l.getInt("parkinglotsid"), "address", l.optString("address"),
                            "miles", fmt(miles), "cost", l.optString("cost"),
                            "latitude", String.valueOf(l.getDouble("latitude")), "longitude", String.valueOf(l.getDouble("longitude"))));
                }
                return lots.length() == 0 ? obj("success", 0, "message", "No parking lots found") : obj("success", 1, "parkinglots", lots);
            }
            case "getparkingspotsdata.php": {
                String lot = v(p, "parkinglotsid");
                double from = num(v(p, "fromtime")), to = num(v(p, "endtime"));
                JSONArray spots = new JSONArray();
                if (find("paidLots", "parkinglotsid", lot) != null)
                    for (JSONObject s : where("spots", "parkinglotsid", lot))
                        spots.put(obj("spot_id", s.optString("spot_id"), "spot_name", s.optString("spot_name"),
                                "status", booked(s.optString("spot_id"), from, to) ? "Booked" : "Available"));
                return spots.length() == 0 ? obj("success", 0) : obj("success", 1, "parkingspots", spots);
            }
            case "my_parkinglist.php": {
                JSONObject u = v(p, "userauth").isEmpty() ? null : find("users", "auth_key", v(p, "userauth"));
                JSONArray rows = new JSONArray();
                double now = System.currentTimeMillis();
                for (JSONObject b : u == null ? new ArrayList<JSONObject>() : where("bookings", "booking_user_id", u.optString("id"))) {
                    JSONObject s = find("spots", "spot_id", b.optString("spot_id"));
                    JSONObject l = s == null ? null : find("paidLots", "parkinglotsid", s.optString("parkinglotsid"));
                    if (l == null) continue;
                    String lat = String.valueOf(l.getDouble("latitude")), lng = String.valueOf(l.getDouble("longitude"));
                    JSONObject r = obj("spot_id", s.optString("spot_id"), "spot_name", s.optString("spot_name"),
                            "spot_status", booked(s.optString("spot_id"), now, now) ? "Booked" : "Available",
                            "booking_spot_lat", lat, "booking_spot_lng", lng, "lots_address", l.optString("address"),
                            "lots_lat", lat, "lots_lng", lng, "lots_cost", l.optString("cost"));
                    for (String k : new String[]{"booking_user_id", "booking_spot_token_no", "booking_spot_status", "booking_spot_timefrom", "booking_spot_timeto"})
                        r.put(k, b.optString(k));
                    rows.put(r);
                }
                return rows.length() == 0 ? obj("success", 0, "message", "No bookings") : obj("success", 1, "myparking", rows);
            }
            case "freeParkinglist": {
                double lat = num(v(p, "latitude")), lng = num(v(p, "longitude"));
                List<JSONObject> all = nearest(t("freeLots"), lat, lng);
                JSONArray rows = new JSONArray();
                for (int i = Math.max(0, (int) num(v(p, "count"))); i < all.size() && rows.length() < PAGE; i++) {
                    JSONObject l = all.get(i);
                    String id = l.optString("id");
                    int sum = 0;
                    List<JSONObject> rs = where("ratings", "to_parkinglotsid", id);
                    for (JSONObject r : rs) sum += r.getInt("rating");
                    JSONObject owner = find("users", "id", l.optString("userid"));
                    rows.put(obj("id", id, "address", l.optString("address"), "nooflots", l.optString("nooflots"),
                            "latitude", String.valueOf(l.getDouble("latitude")), "longitude", String.valueOf(l.getDouble("longitude")),
                            "rating", rs.isEmpty() ? "null" : String.valueOf(sum), "count", String.valueOf(rs.size()),
                            "time", l.optString("time"), "userid", l.optString("userid"), "thumb", l.optString("thumb"),
                            "username", owner == null ? "" : owner.optString("firstname") + " " + owner.optString("lastname"),
                            "miles", fmt(miles(lat, lng, l))));
                }
                return rows.length() == 0 ? obj("success", "false", "message", "No parking lots found")
                        : obj("success", "true", "freeParkinglist", rows);
            }
            case "insertFreeParkingSpots": {
                double lat = num(v(p, "latitude")), lng = num(v(p, "longitude"));
                if (Double.isNaN(lat) || Double.isNaN(lng)) return obj("success", "false");
                t("freeLots").add(obj("id", nextId("freeLots", "id"), "address", v(p, "address"), "nooflots", v(p, "nooflots"),
                        "latitude", lat, "longitude", lng, "time", v(p, "time"), "userid", v(p, "userid"), "thumb", ""));
                return obj("success", "true");
            }
            case "updateParkingLot": {
                JSONObject l = find("freeLots", "id", v(p, "id"));
                if (l == null || !l.optString("userid").equals(v(p, "user_id")))
                    return obj("status", "0", "status_message", "Parking lot not found");
                double lat = num(v(p, "latitude")), lng = num(v(p, "longitude"));
                if (!Double.isNaN(lat) && !Double.isNaN(lng)) l.put("latitude", lat).put("longitude", lng);
                l.put("address", v(p, "address")).put("time", v(p, "time")).put("nooflots", v(p, "nooflots"));
                return obj("status", "1", "status_message", "Parking lot updated");
            }
            case "deleteParkingLot": {
                JSONObject l = find("freeLots", "id", v(p, "id"));
                if (l == null) return obj("status", "false", "status_message", "Parking lot not found");
                t("freeLots").remove(l);
                for (JSONObject r : where("ratings", "to_parkinglotsid", l.optString("id"))) deleteRating(r);
                return obj("status", "true", "status_message", "Parking lot deleted");
            }
            case "rating_user_list": {
                List<JSONObject> rs = where("ratings", "to_parkinglotsid", v(p, "parkinglotsid"));
                JSONArray rows = new JSONArray();
                for (int i = Math.max(0, (int) num(v(p, "count"))); i < rs.size() && rows.length() < PAGE; i++) {
                    JSONObject r = rs.get(i);
                    JSONObject u = find("users", "id", r.optString("from_userid"));
                    rows.put(obj("from_userid", r.optString("from_userid"), "id", r.optString("id"), "rating", r.optString("rating"),
                            "comment", r.optString("comment"), "firstname", u == null ? "" : u.optString("firstname"),
                            "lastname", u == null ? "" : u.optString("lastname"),
                            "reply_count", String.valueOf(where("replies", "rating_id", r.optString("id")).size())));
                }
                String n = String.valueOf(rs.size());
                return rows.length() == 0 ? obj("status", "false", "comment_count", n)
                        : obj("status", "true", "comment_count", n, "userlist", rows);
            }
            case "rate_parkinglots": {
                String lot = v(p, "to_parkinglotsid");
                if (find("freeLots", "id", lot) == null)
                    return obj("status", "false", "message", "Parking lot not found", "comment_count", "0");
                long stars = Math.round(num(v(p, "rating")));
                if (stars < 1 || stars > 5)
                    return obj("status", "false", "message", "Rating must be 1 to 5", "comment_count", commentCount(lot));
                t("ratings").add(obj("id", nextId("ratings", "id"), "from_userid", v(p, "from_userid"), "to_parkinglotsid", lot,
                        "rating", stars, "comment", v(p, "comment")));
                return obj("status", "true", "message", "Review added", "comment_count", commentCount(lot));
            }
            case "update_rate_parkinglots": {
                JSONObject r = find("ratings", "id", v(p, "rating_id"));
                if (r == null || !r.optString("from_userid").equals(v(p, "user_id")))
                    return obj("status", "0", "status_message", "Review not found");
                long stars = Math.round(num(v(p, "rating")));
                if (stars >= 1 && stars <= 5) r.put("rating", stars);
                r.put("comment", v(p, "comment"));
                return obj("status", "1", "status_message", "Review updated");
            }
            case "delete_rate_parkinglots": {
                JSONObject r = find("ratings", "id", v(p, "id"));
                if (r == null) return obj("status", "false", "status_message", "Review not found", "comment_count", "0");
                deleteRating(r);
                return obj("status", "true", "status_message", "Review deleted", "comment_count", commentCount(r.optString("to_parkinglotsid")));
            }
            case "listReplyOfCommentOnRating": {
                JSONArray rows = new JSONArray();
                for (JSONObject r : where("replies", "rating_id", v(p, "rating_id"))) {
                    JSONObject u = find("users", "id", r.optString("user_id"));
                    rows.put(obj("rating_id", r.optString("rating_id"), "reply_msg", r.optString("reply_msg"),
                            "id", r.optString("id"), "user_id", r.optString("user_id"),
                            "firstname", u == null ? "" : u.optString("firstname"), "lastname", u == null ? "" : u.optString("lastname")));
                }
                return rows.length() == 0 ? obj("status", "false", "reply_count", "0")
                        : obj("status", "true", "reply_count", String.valueOf(rows.length()), "Reply_List", rows);
            }
            case "replyOfCommentOnRating": {
                if (find("ratings", "id", v(p, "rating_id")) == null)
                    return obj("status", "false", "status_message", "Review not found");
                t("replies").add(obj("id", nextId("replies", "id"), "rating_id", v(p, "rating_id"), "user_id", v(p, "user_id"),
                        "reply_msg", v(p, "reply_msg")));
                return obj("status", "true", "status_message", "Reply added");
            }
            case "updateReplyOfCommentOnRating": {
                JSONObject r = find("replies", "id", v(p, "id"));
                if (r == null || !r.optString("user_id").equals(v(p, "user_id")))
                    return obj("status", "0", "reply_count", "0", "status_message", "Reply not found");
                r.put("reply_msg", v(p, "reply_msg"));
                return obj("status", "1", "reply_count", replyCount(r), "status_message", "Reply updated");
            }
            case "deleteReplyOfCommentOnRating": {
                JSONObject r = find("replies", "id", v(p, "id"));
                if (r == null) return obj("status", "false", "reply_count", "0", "status_message", "Reply not found");
                t("replies").remove(r);
                return obj("status", "true", "reply_count", replyCount(r), "status_message", "Reply deleted");
            }
            default:
                return null;
        }
    }

    private void deleteRating(JSONObject r) {
        t("ratings").remove(r);
        t("replies").removeAll(where("replies", "rating_id", r.optString("id")));
    }

    private String commentCount(String lotId) {
        return String.valueOf(where("ratings", "to_parkinglotsid", lotId).size());
    }

    private String replyCount(JSONObject reply) {
        return String.valueOf(where("replies", "rating_id", reply.optString("rating_id")).size());
    }

    /** true when a booking of the spot overlaps (from, to) (epoch millis); from == to asks about one instant. */
    private boolean booked(String spotId, double from, double to) {
        for (JSONObject b : where("bookings", "spot_id", spotId))
            if (b.optDouble("from_ms") < to && from < b.optDouble("to_ms")) return true;
        return false;
    }

    private List<JSONObject> t(String table) {
        List<JSONObject> rows = db.get(table);
        if (rows == null) db.put(table, rows = new ArrayList<JSONObject>());
        return rows;
    }

    private JSONObject find(String table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : t(table)) if (row.optString(key).equals(value)) out.add(row);
        return out;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JSONObject row : t(table)) max = Math.max(max, row.optInt(key));
        return max + 1;
    }

    private static List<JSONObject> nearest(List<JSONObject> rows, final double lat, final double lng) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        sorted.sort((a, b) -> Double.compare(miles(lat, lng, a), miles(lat, lng, b)));
        return sorted;
    }

    private static double miles(double lat, double lng, JSONObject row) {
        return haversine(lat, lng, row.optDouble("latitude"), row.optDouble("longitude")) * EARTH_MILES;
    }

    /** Central angle in radians between two points given in degrees. */
    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---------------------------------------------------------------- Directions

    private static String directions(String origin, String destination) {
        double[] a = latLng(origin), b = latLng(destination);
        // Only a "lat,lng" pair is understood, so an address or place ID gets INVALID_REQUEST
        // here, where Google's Directions API would geocode it.
        if (a == null || b == null)
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>\n";
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><summary/><leg>");
        double total = 0;
        // The route ignores roads: the straight line from origin to destination is cut into three
        // equal steps in degrees. For example, (0,0) to (3,3) gives steps ending at (1,1), (2,2)
        // and (3,3). One route with one leg is returned, with an empty summary and no
        // overview_polyline or html_instructions, which Google's responses carry.
        for (int i = 0; i < 3; i++) {
            double[] s = {a[0] + (b[0] - a[0]) * i / 3, a[1] + (b[1] - a[1]) * i / 3};
            double[] e = {a[0] + (b[0] - a[0]) * (i + 1) / 3, a[1] + (b[1] - a[1]) * (i + 1) / 3};
            // Step distance is the great-circle length in metres (miles times 1609.344), not a
            // road distance as in Google's answers.
            double m = haversine(s[0], s[1], e[0], e[1]) * EARTH_MILES * MILE_M;
            total += m;
            x.append("<step><travel_mode>DRIVING</travel_mode>").append(loc("start_location", s)).append(loc("end_location", e))
                    .append("<polyline><points>").append(encode(s, e)).append("</points></polyline>")
                    .append(durDist(m)).append("</step>");
        }
        // Leg totals are the sum of the three steps, and start_address and end_address stay empty,
        // where Google's Directions API fills them with formatted addresses.
        return x.append(durDist(total)).append(loc("start_location", a)).append(loc("end_location", b))
                .append("<start_address/><end_address/></leg></route></DirectionsResponse>\n").toString();
    }

    private static String loc(String tag, double[] p) {
        return "<" + tag + "><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng></" + tag + ">";
    }

    /** Duration at the constant 40 km/h (SPEED_MS), and distance, for a length in metres. */
    private static String durDist(double metres) {
        // Durations come from the fixed speed, not from roads or traffic: 1000 m gives 90 s, text
        // "2 mins" and "1.0 km". Short steps still read at least "1 mins", where Google writes "1
        // min".
        long s = Math.round(metres / SPEED_MS);
        return "<duration><value>" + s + "</value><text>" + Math.max(1, Math.round(s / 60.0)) + " mins</text></duration>"
                + "<distance><value>" + Math.round(metres) + "</value><text>"
                + String.format(Locale.ROOT, "%.1f km", metres / 1000) + "</text></distance>";
    }

    /** "lat,lng" -> {lat, lng}, or null. */
    private static double[] latLng(String s) {
        String[] parts = s == null ? new String[0] : s.split(",");
        if (parts.length != 2) return null;
        double[] p = {num(parts[0].trim()), num(parts[1].trim())};
        return Double.isNaN(p[0]) || Double.isNaN(p[1]) ? null : p;
    }

    /** Google's encoded polyline: 1e5 precision, deltas, zig-zag, 5-bit chunks + 63. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] pt : points) {
            long lat = Math.round(pt[0] * 1e5), lng = Math.round(pt[1] * 1e5);
            encodeValue(out, lat - prevLat);
            encodeValue(out, lng - prevLng);
            prevLat = lat;
            prevLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(StringBuilder out, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---------------------------------------------------------------- plumbing

    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String fmt(double miles) {
        return String.format(Locale.ROOT, "%.4f", miles);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
