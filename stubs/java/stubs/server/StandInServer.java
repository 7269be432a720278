package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for every server the app calls, none of which can be had here: the map data server
 * (api/..., version.json), the material host ({theme}/...), the photo host, the sign-in server
 * (sc/api/v1/apikeys/auth), the positioning server (v3/positioning), the CCTV service (cctv/...)
 * and the outdoor POI service (landsd/...). All of them answer on one port of this machine,
 * http://localhost:18080/, from the files in stubs/data (or the directory named by the system
 * property stubs.data). Start it alone with main, or from a test with start().
 */
public final class StandInServer {
    public static final int PORT = 18080;
    static final Gson GSON = new Gson();

    private static HttpServer server;
    private static MapServer map;
    private static RoutePlanner routes;
    private static PositioningServer positioning;
    private static CctvService cctv;
    private static OutdoorPoiService outdoor;
    private static MaterialHost material;

    private StandInServer() {
    }

    public static void main(String[] args) {
        startHere();
        System.out.println("Stand-in server on http://localhost:" + PORT + "/ with data from " + dataDir());
    }

    /**
     * Starts the server once per JVM; later calls do nothing. Test sandboxes (Robolectric) load
     * classes again, so the copy that the system class loader holds runs the one server.
     */
    public static void start() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInServer.class.getClassLoader() == system) {
            startHere();
            return;
        }
        try {
            system.loadClass(StandInServer.class.getName()).getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static synchronized void startHere() {
        if (server != null) {
            return;
        }
        Path dir = dataDir();
        map = new MapServer(dir);
        routes = new RoutePlanner(dir, map);
        map.routes = routes;
        positioning = new PositioningServer(dir, map);
        cctv = new CctvService(dir);
        outdoor = new OutdoorPoiService(dir);
        material = new MaterialHost(dir, map);
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            created.createContext("/", StandInServer::handle);
            created.setExecutor(Executors.newCachedThreadPool());
            created.start();
            server = created;
        } catch (BindException e) {
            // Another JVM on this machine (a parallel build) may run the stand-in already.
            if (!answersAsStandIn()) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean answersAsStandIn() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/version.json").openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            return c.getResponseCode() == 401 && SignIn.ISSUER.equals(c.getHeaderField("Server"));
        } catch (IOException e) {
            return false;
        }
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath();
    }

    static JsonElement readJson(Path dir, String name) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(name)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir.resolve(name), e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Failure f) {
            reply = Reply.json(f.status, error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.json(500, error(500, String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Server", SignIn.ISSUER);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(Request r) {
        String p = r.path;
        if (p.equals("sc/api/v1/apikeys/auth")) {
            return SignIn.auth(r);
        }
        if (p.startsWith("cctv/")) {
            return cctv.handle(r);
        }
        if (p.startsWith("landsd/")) {
            return outdoor.handle(r);
        }
        // The map data and positioning clients send the sign-in token with every call.
        if (p.startsWith("api/") || p.equals("version.json") || p.equals("v3/positioning")) {
            SignIn.requireToken(r);
            if (p.equals("v3/positioning")) {
                return positioning.locate(r);
            }
            if (p.equals("api/v1/route") || p.equals("api/v2/route")) {
                return routes.plan(r, p.equals("api/v2/route"));
            }
            return map.handle(r);
        }
        return material.handle(r);
    }

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "success");
        o.add("result", result);
        return o;
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** Initial bearing in degrees clockwise from north, 0 to 360. */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double f1 = Math.toRadians(lat1);
        double f2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** An answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply svg(String body) {
            return new Reply(200, "image/svg+xml", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: the HTTP status and the body's {code, message}. */
    static final class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        /** A bad or missing option; the map services read code 10001 as SEARCH_OPTION_ERROR. */
        static Failure option(String message) {
            return new Failure(400, 10001, message);
        }

        static Failure notFound(String message) {
            return new Failure(404, 1, message);
        }
    }

    /** The parts of a call that the services read. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.putIfAbsent(key, value);
                }
            }
        }

        void expect(String wanted) {
            if (!method.equals(wanted)) {
                throw new Failure(405, 405, method + " is not served on " + path + ", use " + wanted);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try (InputStream in = exchange.getRequestBody()) {
                JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            } catch (IOException | RuntimeException e) {
                throw Failure.option("the body is not JSON");
            }
        }

        /** The parameter, or null when it is absent or blank. */
        String param(String name) {
            String v = query.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        List<String> list(String name) {
            String v = param(name);
            List<String> out = new ArrayList<>();
            if (v != null) {
                Arrays.stream(v.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(out::add);
            }
            return out;
        }

        double decimal(String name, Double fallback) {
            String v = param(name);
            if (v == null) {
                if (fallback == null) {
                    throw Failure.option(name + " is required");
                }
                return fallback;
            }
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw Failure.option(name + " is not a number: " + v);
            }
        }

        /** Comma-separated numbers, at least min of them, e.g. a centre "lon,lat[,ordinal]". */
        double[] numbers(String name, int min) {
            List<String> parts = list(name);
            if (parts.isEmpty()) {
                return null;
            }
            if (parts.size() < min) {
                throw Failure.option(name + " needs " + min + " numbers: " + param(name));
            }
            double[] out = new double[parts.size()];
            for (int i = 0; i < out.length; i++) {
                try {
                    out[i] = Double.parseDouble(parts.get(i));
                } catch (NumberFormatException e) {
                    throw Failure.option(name + " is not a list of numbers: " + param(name));
                }
            }
            return out;
        }

        /** A bbox "lon,lat,lon,lat" (two opposite corners) as {minLon, minLat, maxLon, maxLat}. */
        double[] bbox(String name) {
            double[] b = numbers(name, 4);
            return b == null ? null : new double[]{Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]), Math.max(b[1], b[3])};
        }
    }
}
