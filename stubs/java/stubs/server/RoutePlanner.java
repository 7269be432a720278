package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the map data server's route planning, GET api/v1/route (floors named by building
 * and floor code) and api/v2/route (floors named by floor id): the shortest path on the walk graph
 * of graph.json for the asked vehicle, with instructions. graph.json holds nodes
 * ({id: [floorId or null outdoors, lat, lon]}), edges ([a, b, type, 1 when one way a to b]; type
 * walk when left out, else gate, ticket_gate, elevator, escalator, stairs or ramp), the metres
 * each type adds, each vehicle's speed and the edge types it avoids, and the instruction texts.
 * Instruction signs: 0 straight, +-1/2/3 slight/turn/sharp right(+) or left(-), +-8 U-turn,
 * 100 up and -100 down a connector (type names it), 200 enter and -200 leave a building, 300 go
 * from one building into another, 202 pass a ticket gate, 4 arrive.
 */
final class RoutePlanner {
    private static final Set<String> CONNECTORS = Set.of("elevator", "escalator", "stairs", "ramp");
    private static final double MAX_SNAP_METRES = 300;

    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final JsonObject vehicles;
    private final JsonObject extra;
    private final JsonObject texts;
    private final MapServer map;

    private static final class Node {
        final String floorId;
        final double lat;
        final double lon;
        final List<Edge> out = new ArrayList<>();

        Node(String floorId, double lat, double lon) {
            this.floorId = floorId;
            this.lat = lat;
            this.lon = lon;
        }
    }

    private record Edge(Node from, Node to, String type, double cost) {
    }

    private record Queued(double cost, Node node) {
    }

    /** Costs from one start node, the edge that reaches each node, and how many nodes were settled. */
    private static final class Search {
        final Map<Node, Double> cost = new HashMap<>();
        final Map<Node, Edge> via = new HashMap<>();
        int visited;
    }

    /** A point of the path, and the leg from it to the next point. */
    private record Point(double lat, double lon, String floorId, String legType, double legCost) {
    }

    RoutePlanner(Path dir, MapServer map) {
        this.map = map;
        JsonObject graph = StandInServer.readJson(dir, "graph.json").getAsJsonObject();
        vehicles = graph.getAsJsonObject("vehicles");
        extra = graph.getAsJsonObject("extra");
        texts = graph.getAsJsonObject("texts");
        for (Map.Entry<String, JsonElement> e : graph.getAsJsonObject("nodes").entrySet()) {
            JsonArray a = e.getValue().getAsJsonArray();
            nodes.put(e.getKey(), new Node(a.get(0).isJsonNull() ? null : a.get(0).getAsString(), a.get(1).getAsDouble(), a.get(2).getAsDouble()));
        }
        for (JsonElement e : graph.getAsJsonArray("edges")) {
            JsonArray a = e.getAsJsonArray();
            Node from = nodes.get(a.get(0).getAsString());
            Node to = nodes.get(a.get(1).getAsString());
            String type = a.size() > 2 ? a.get(2).getAsString() : "walk";
            double cost = StandInServer.distance(from.lat, from.lon, to.lat, to.lon) + extra(type);
            from.out.add(new Edge(from, to, type, cost));
            if (a.size() < 4 || a.get(3).getAsInt() != 1) {
                to.out.add(new Edge(to, from, type, cost));
            }
        }
    }

    private double extra(String type) {
        return extra.has(type) ? extra.get(type).getAsDouble() : 0;
    }

    private Search search(Node start, Collection<String> avoid) {
        Search s = new Search();
        Set<Node> settled = new HashSet<>();
        PriorityQueue<Queued> queue = new PriorityQueue<>(Comparator.comparingDouble(Queued::cost));
        s.cost.put(start, 0.0);
        queue.add(new Queued(0, start));
        while (!queue.isEmpty()) {
            Node n = queue.poll().node();
            if (!settled.add(n)) {
                continue;
            }
            s.visited++;
            for (Edge e : n.out) {
                double c = s.cost.get(n) + e.cost();
                if (!avoid.contains(e.type()) && c < s.cost.getOrDefault(e.to(), Double.POSITIVE_INFINITY)) {
                    s.cost.put(e.to(), c);
                    s.via.put(e.to(), e);
                    queue.add(new Queued(c, e.to()));
                }
            }
        }
        return s;
    }

    /** The node of the floor (outdoors when null) nearest to the point. */
    private Node nearest(String floorId, double lat, double lon) {
        Node best = null;
        double bestDistance = MAX_SNAP_METRES;
        for (Node n : nodes.values()) {
            double d = StandInServer.distance(lat, lon, n.lat, n.lon);
            if (Objects.equals(n.floorId, floorId) && d <= bestDistance) {
                best = n;
                bestDistance = d;
            }
        }
        if (best == null) {
            throw Failure.notFound("no way within " + MAX_SNAP_METRES + " m of " + lat + "," + lon + (floorId == null ? " outdoors" : " on " + floorId));
        }
        return best;
    }

    /** The floor id that v2 names directly and v1 names by building and floor code; null outdoors. */
    private String floorOf(String buildingId, String floor, boolean v2) {
        if (floor == null) {
            return null;
        }
        if (v2) {
            if (!map.floors.containsKey(floor)) {
                throw Failure.option("unknown floor id " + floor);
            }
            return floor;
        }
        JsonObject building = buildingId == null ? null : map.buildings.get(buildingId);
        if (building != null) {
            for (JsonElement f : building.getAsJsonArray("floors")) {
                if (floor.equals(MapServer.text(f.getAsJsonObject(), "code"))) {
                    return MapServer.id(f);
                }
            }
        }
        throw Failure.option("no floor " + floor + " in building " + buildingId);
    }

    Reply plan(Request r, boolean v2) {
        r.expect("GET");
        long began = System.nanoTime();
        double fromLat = r.decimal("fromLat", null);
        double fromLon = r.decimal("fromLon", null);
        double toLat = r.decimal("toLat", null);
        double toLon = r.decimal("toLon", null);
        String vehicleName = r.param("vehicle") == null ? "foot" : r.param("vehicle");
        JsonObject vehicle = vehicles.getAsJsonObject(vehicleName);
        if (vehicle == null) {
            throw Failure.option("unknown vehicle " + vehicleName);
        }
        Set<String> avoid = new HashSet<>();
        vehicle.getAsJsonArray("avoid").forEach(t -> avoid.add(t.getAsString()));
        String locale = r.param("locale");
        boolean known = locale != null && texts.has(locale);
        JsonObject words = texts.getAsJsonObject(known ? locale : "en");
        String nameKey = known ? locale : "default";

        Node start = nearest(floorOf(r.param("fromBuilding"), r.param("fromFloor"), v2), fromLat, fromLon);
        Node end = nearest(floorOf(r.param("toBuilding"), r.param("toFloor"), v2), toLat, toLon);
        Search s = search(start, avoid);
        if (!s.cost.containsKey(end)) {
            throw Failure.notFound("no " + vehicleName + " route between the two points");
        }
        List<Edge> legs = new ArrayList<>();
        for (Node n = end; n != start; n = s.via.get(n).from()) {
            legs.add(s.via.get(n));
        }
        Collections.reverse(legs);

        List<Point> points = new ArrayList<>();
        double access = StandInServer.distance(fromLat, fromLon, start.lat, start.lon);
        if (access > 0.5) {
            points.add(new Point(fromLat, fromLon, start.floorId, "walk", access));
        }
        for (Edge e : legs) {
            points.add(new Point(e.from().lat, e.from().lon, e.from().floorId, e.type(), e.cost()));
        }
        double exit = StandInServer.distance(end.lat, end.lon, toLat, toLon);
        points.add(new Point(end.lat, end.lon, end.floorId, "walk", exit));
        if (exit > 0.5) {
            points.add(new Point(toLat, toLon, end.floorId, "walk", 0));
        }

        JsonObject path = path(points, words, nameKey, vehicle.get("speed").getAsDouble());
        JsonObject hints = new JsonObject();
        hints.addProperty("visited_nodes.sum", String.valueOf(s.visited));
        hints.addProperty("visited_nodes.average", String.valueOf(s.visited));
        JsonObject info = new JsonObject();
        JsonArray copyrights = new JsonArray();
        copyrights.add("stubs.server");
        info.add("copyrights", copyrights);
        info.addProperty("took", (System.nanoTime() - began) / 1_000_000);
        JsonObject result = new JsonObject();
        result.add("hints", hints);
        result.add("info", info);
        JsonArray paths = new JsonArray();
        paths.add(path);
        result.add("paths", paths);
        return Reply.json(200, StandInServer.ok(result));
    }

    private JsonObject path(List<Point> points, JsonObject words, String nameKey, double speed) {
        JsonArray coordinates = new JsonArray();
        double[] bbox = {180, 90, -180, -90};
        for (Point p : points) {
            JsonArray c = new JsonArray();
            c.add(p.lon());
            c.add(p.lat());
            coordinates.add(c);
            bbox = new double[]{Math.min(bbox[0], p.lon()), Math.min(bbox[1], p.lat()), Math.max(bbox[2], p.lon()), Math.max(bbox[3], p.lat())};
        }
        JsonArray instructions = new JsonArray();
        JsonObject current = null;
        boolean afterSpecial = false;
        double distance = 0;
        long time = 0;
        double heading = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            Point p = points.get(i);
            Point next = points.get(i + 1);
            String type = p.legType();
            boolean connector = CONNECTORS.contains(type) && !Objects.equals(p.floorId(), next.floorId());
            boolean special = connector || type.equals("gate") || type.equals("ticket_gate");
            double legHeading = StandInServer.bearing(p.lat(), p.lon(), next.lat(), next.lon());
            boolean moves = StandInServer.distance(p.lat(), p.lon(), next.lat(), next.lon()) > 0.01;
            int sign = 0;
            String from = null;
            String to = null;
            if (connector) {
                sign = ordinal(next.floorId()) > ordinal(p.floorId()) ? 100 : -100;
                from = code(p.floorId());
                to = code(next.floorId());
            } else if (special && type.equals("gate")) {
                from = buildingName(p.floorId(), nameKey);
                to = buildingName(next.floorId(), nameKey);
                sign = from == null ? 200 : to == null ? -200 : 300;
            } else if (special) {
                sign = 202;
            } else if (current != null && !afterSpecial) {
                double turn = ((legHeading - heading) % 360 + 540) % 360 - 180;
                if (Math.abs(turn) < 30) {
                    sign = Integer.MIN_VALUE;
                } else {
                    double a = Math.abs(turn);
                    sign = (int) Math.signum(turn) * (a < 60 ? 1 : a < 120 ? 2 : a < 160 ? 3 : 8);
                }
            }
            if (moves) {
                heading = legHeading;
            }
            if (sign != Integer.MIN_VALUE) {
                current = instruction(p, sign, connector ? type : "", text(words, sign, connector ? type : null, from, to), i, heading);
                instructions.add(current);
            }
            long legTime = Math.round(p.legCost() / speed * 1000);
            JsonArray interval = current.getAsJsonArray("interval");
            interval.set(1, new JsonPrimitive(i + 1));
            current.addProperty("distance", current.get("distance").getAsDouble() + p.legCost());
            current.addProperty("time", current.get("time").getAsLong() + legTime);
            distance += p.legCost();
            time += legTime;
            afterSpecial = special;
        }
        Point last = points.get(points.size() - 1);
        instructions.add(instruction(last, 4, "", text(words, 4, null, null, null), points.size() - 1, heading));

        JsonObject path = new JsonObject();
        path.addProperty("distance", distance);
        path.addProperty("time", time);
        path.addProperty("weight", distance);
        path.addProperty("transfers", 0);
        path.addProperty("points_encoded", false);
        JsonArray box = new JsonArray();
        for (double v : bbox) {
            box.add(v);
        }
        path.add("bbox", box);
        JsonObject line = new JsonObject();
        line.addProperty("type", "LineString");
        line.add("coordinates", coordinates);
        path.add("points", line);
        path.add("instructions", instructions);
        return path;
    }

    private JsonObject instruction(Point p, int sign, String type, String text, int at, double heading) {
        JsonObject o = new JsonObject();
        JsonObject building = p.floorId() == null ? null : map.buildingOfFloor.get(p.floorId());
        if (building != null) {
            o.addProperty("building_id", MapServer.id(building));
            o.addProperty("venue_id", MapServer.text(building, "venueId"));
            o.addProperty("floor_id", p.floorId());
            o.addProperty("floor", code(p.floorId()));
            o.addProperty("ordinal", String.valueOf(ordinal(p.floorId())));
        }
        o.addProperty("sign", sign);
        o.addProperty("text", text);
        o.addProperty("type", type);
        o.addProperty("street_name", "");
        o.addProperty("heading", heading);
        JsonArray interval = new JsonArray();
        interval.add(at);
        interval.add(at);
        o.add("interval", interval);
        o.addProperty("distance", 0.0);
        o.addProperty("time", 0L);
        return o;
    }

    private static String text(JsonObject words, int sign, String type, String from, String to) {
        String t = words.get(String.valueOf(sign)).getAsString();
        return t.replace("{type}", type == null ? "" : words.get(type).getAsString())
                .replace("{from}", from == null ? "" : from)
                .replace("{to}", to == null ? "" : to);
    }

    private String code(String floorId) {
        return MapServer.text(map.floors.get(floorId), "code");
    }

    private int ordinal(String floorId) {
        return map.floors.get(floorId).get("ordinal").getAsInt();
    }

    private String buildingName(String floorId, String nameKey) {
        if (floorId == null) {
            return null;
        }
        JsonObject names = map.buildingOfFloor.get(floorId).getAsJsonObject("name");
        String name = MapServer.text(names, nameKey);
        return name != null ? name : MapServer.text(names, "default");
    }

    /**
     * Walking distance (foot) from a point on the floor of the given ordinal (in the building, else
     * the venue, else anywhere) to each POI; NaN where no way leads.
     */
    ToDoubleFunction<JsonObject> walkDistances(double lat, double lon, int ordinal, String buildingId, String venueId) {
        Node start = null;
        double access = Double.POSITIVE_INFINITY;
        for (Node n : nodes.values()) {
            JsonObject building = n.floorId == null ? null : map.buildingOfFloor.get(n.floorId);
            double d = StandInServer.distance(lat, lon, n.lat, n.lon);
            if (building != null && ordinal(n.floorId) == ordinal && d < access
                    && (buildingId == null || buildingId.equals(MapServer.id(building)))
                    && (venueId == null || venueId.equals(MapServer.text(building, "venueId")))) {
                start = n;
                access = d;
            }
        }
        if (start == null) {
            return p -> Double.NaN;
        }
        Search s = search(start, Set.of());
        double toStart = access;
        return p -> {
            double best = Double.NaN;
            String floorId = MapServer.text(p, "floorId");
            for (Map.Entry<Node, Double> e : s.cost.entrySet()) {
                if (floorId.equals(e.getKey().floorId)) {
                    double d = toStart + e.getValue() + StandInServer.distance(e.getKey().lat, e.getKey().lon, MapServer.lat(p, "location"), MapServer.lon(p, "location"));
                    best = Double.isNaN(best) ? d : Math.min(best, d);
                }
            }
            return best;
        };
    }
}
