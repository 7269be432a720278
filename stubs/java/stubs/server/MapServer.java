package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the map data server: venues, buildings and floors (site.json), POIs (pois.json),
 * POI categories (categories.json) and the tile cache version, under api/v3/venues,
 * api/v3/buildings, api/v3/pois, api/v1|v2/categories/pois, api/v1/categories/tree and
 * version.json. Answers use the MapServerResult envelope {code, message, result}; paging is
 * offset (page size) and page (from 1).
 */
final class MapServer {
    final Map<String, JsonObject> venues = new LinkedHashMap<>();
    final Map<String, JsonObject> buildings = new LinkedHashMap<>();
    final Map<String, JsonObject> floors = new HashMap<>();
    final Map<String, JsonObject> buildingOfFloor = new HashMap<>();
    final Map<String, JsonObject> pois = new LinkedHashMap<>();
    /** Category nodes by their dotted path, e.g. "facility.restroom.male". */
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, String> colors = new HashMap<>();
    final Set<String> themes = new LinkedHashSet<>();
    final Set<String> photoIds = new LinkedHashSet<>();
    final JsonArray categoryTree;
    private final JsonObject version;
    RoutePlanner routes;

    MapServer(Path dir) {
        JsonObject site = StandInServer.readJson(dir, "site.json").getAsJsonObject();
        version = site.getAsJsonObject("version");
        site.getAsJsonArray("themes").forEach(t -> themes.add(t.getAsString()));
        site.getAsJsonArray("venues").forEach(v -> venues.put(id(v), v.getAsJsonObject()));
        for (JsonElement e : site.getAsJsonArray("buildings")) {
            JsonObject b = e.getAsJsonObject();
            buildings.put(id(b), b);
            for (JsonElement f : b.getAsJsonArray("floors")) {
                floors.put(id(f), f.getAsJsonObject());
                buildingOfFloor.put(id(f), b);
            }
        }
        for (JsonElement e : StandInServer.readJson(dir, "pois.json").getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            pois.put(id(p), p);
            if (p.has("photos")) {
                p.getAsJsonArray("photos").forEach(ph -> photoIds.add(id(ph)));
            }
        }
        categoryTree = StandInServer.readJson(dir, "categories.json").getAsJsonArray();
        for (JsonElement top : categoryTree) {
            indexCategory(top.getAsJsonObject(), null, top.getAsJsonObject().get("color").getAsString());
        }
    }

    private void indexCategory(JsonObject node, String parent, String color) {
        String path = parent == null ? node.get("category").getAsString() : parent + "." + node.get("category").getAsString();
        categories.put(path, node);
        colors.put(path, color);
        node.getAsJsonArray("child").forEach(c -> indexCategory(c.getAsJsonObject(), path, color));
    }

    static String id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsString();
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    Reply handle(Request r) {
        r.expect("GET");
        String p = r.path;
        switch (p) {
            case "version.json": {
                JsonObject o = new JsonObject();
                o.add("version", version);
                return Reply.json(200, o);
            }
            case "api/v3/venues":
                return page(r, "venues", search(venues.values(), r), this::venueJson);
            case "api/v3/buildings":
                return page(r, "buildings", search(buildings.values(), r), this::buildingJson);
            case "api/v3/pois":
                return searchPois(r);
            case "api/v3/pois/orientation":
                return orientation(r);
            case "api/v1/categories/pois":
                if (r.param("buildingId") == null) {
                    throw Failure.option("buildingId is required");
                }
                return poiCategories(r);
            case "api/v2/categories/pois":
                return poiCategories(r);
            case "api/v1/categories/tree":
                return Reply.json(200, StandInServer.ok(tree(r.param("featureType") == null ? "POI" : r.param("featureType"))));
            default:
                break;
        }
        if (p.startsWith("api/v3/venues/")) {
            return byIds(p.substring("api/v3/venues/".length()), venues, "venues", this::venueJson);
        }
        if (p.startsWith("api/v3/buildings/floors/")) {
            JsonObject b = buildingOfFloor.get(p.substring("api/v3/buildings/floors/".length()));
            return byIds(b == null ? "" : id(b), buildings, "buildings", this::buildingJson);
        }
        if (p.startsWith("api/v3/buildings/")) {
            return byIds(p.substring("api/v3/buildings/".length()), buildings, "buildings", this::buildingJson);
        }
        if (p.startsWith("api/v3/pois/")) {
            return byIds(p.substring("api/v3/pois/".length()), pois, "pois", this::poiJson);
        }
        throw Failure.notFound("no such path: " + p);
    }

    JsonArray tree(String featureType) {
        JsonArray out = new JsonArray();
        categoryTree.forEach(c -> {
            if (featureType.equals(text(c.getAsJsonObject(), "featureType"))) {
                out.add(c);
            }
        });
        return out;
    }

    JsonObject venueJson(JsonObject venue) {
        JsonObject o = venue.deepCopy();
        JsonArray list = new JsonArray();
        buildings.values().stream().filter(b -> id(venue).equals(text(b, "venueId"))).forEach(b -> list.add(buildingJson(b)));
        o.add("buildings", list);
        return o;
    }

    /** A building with its venue's names, address, country and region filled in. */
    JsonObject buildingJson(JsonObject building) {
        JsonObject o = building.deepCopy();
        JsonObject venue = venues.get(text(building, "venueId"));
        o.addProperty("buildingId", id(building));
        o.add("venueName", venue.get("name"));
        for (String key : new String[]{"address", "country", "region"}) {
            if (!o.has(key)) {
                o.add(key, venue.get(key));
            }
        }
        return o;
    }

    /** A POI with the ids and floor code that its floor gives, and empty lists where it has none. */
    JsonObject poiJson(JsonObject poi) {
        JsonObject o = poi.deepCopy();
        String floorId = text(poi, "floorId");
        JsonObject building = buildingOfFloor.get(floorId);
        o.addProperty("poiId", id(poi));
        o.addProperty("floor", text(floors.get(floorId), "code"));
        o.addProperty("buildingId", id(building));
        o.addProperty("venueId", text(building, "venueId"));
        for (String key : new String[]{"photos", "specialHours", "serviceHours"}) {
            if (!o.has(key)) {
                o.add(key, new JsonArray());
            }
        }
        o.addProperty("totalPhotoCount", o.getAsJsonArray("photos").size());
        if (!o.has("accessibilityDetail")) {
            o.add("accessibilityDetail", new JsonObject());
        }
        if (!o.has("businessStatus")) {
            JsonObject status = new JsonObject();
            status.addProperty("status", "OPERATIONAL");
            o.add("businessStatus", status);
        }
        return o;
    }

    static double lat(JsonObject o, String member) {
        return o.getAsJsonObject(member).get("lat").getAsDouble();
    }

    static double lon(JsonObject o, String member) {
        return o.getAsJsonObject(member).get("lon").getAsDouble();
    }

    /** True when any name (in any language) or the keywords field holds the keyword. */
    private static boolean matches(JsonObject item, String keyword) {
        if (keyword == null) {
            return true;
        }
        String k = keyword.toLowerCase();
        for (Map.Entry<String, JsonElement> name : item.getAsJsonObject("name").entrySet()) {
            if (!name.getValue().isJsonNull() && name.getValue().getAsString().toLowerCase().contains(k)) {
                return true;
            }
        }
        String words = text(item, "keywords");
        return words != null && words.toLowerCase().contains(k);
    }

    /** Venue and building search: keywords, bbox (overlapping the item's bbox), center and distance. */
    private List<JsonObject> search(Collection<JsonObject> items, Request r) {
        String keywords = r.param("keywords");
        double[] bbox = r.bbox("bbox");
        double[] center = r.numbers("center", 2);
        double distance = r.decimal("distance", 0.0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject b = item.getAsJsonObject("bbox");
            if (!matches(item, keywords) || bbox != null && (b.get("maxLon").getAsDouble() < bbox[0] || b.get("minLon").getAsDouble() > bbox[2]
                    || b.get("maxLat").getAsDouble() < bbox[1] || b.get("minLat").getAsDouble() > bbox[3])) {
                continue;
            }
            if (center != null && distance > 0 && toCenter(item, center) > distance) {
                continue;
            }
            out.add(item);
        }
        if (center != null) {
            out.sort(Comparator.comparingDouble(item -> toCenter(item, center)));
        }
        return out;
    }

    private static double toCenter(JsonObject item, double[] center) {
        return StandInServer.distance(center[1], center[0], lat(item, "labelCenter"), lon(item, "labelCenter"));
    }

    private Reply byIds(String ids, Map<String, JsonObject> items, String member, Function<JsonObject, JsonObject> json) {
        List<JsonObject> found = new ArrayList<>();
        for (String each : ids.split(",")) {
            JsonObject item = items.get(each.trim());
            if (item != null) {
                found.add(json.apply(item));
            }
        }
        JsonObject result = new JsonObject();
        result.add(member, StandInServer.array(found));
        result.addProperty("total", found.size());
        return Reply.json(200, StandInServer.ok(result));
    }

    /** One page of the items: offset is the page size (0 or less: all), page counts from 1. */
    private Reply page(Request r, String member, List<JsonObject> items, Function<JsonObject, JsonObject> json) {
        int size = (int) r.decimal("offset", 0.0);
        int page = Math.max(1, (int) r.decimal("page", 1.0));
        int from = size <= 0 ? 0 : Math.min(items.size(), (page - 1) * size);
        int to = size <= 0 ? items.size() : Math.min(items.size(), from + size);
        List<JsonObject> out = new ArrayList<>();
        items.subList(from, to).forEach(i -> out.add(json.apply(i)));
        JsonObject result = new JsonObject();
        result.add(member, StandInServer.array(out));
        result.addProperty("total", items.size());
        return Reply.json(200, StandInServer.ok(result));
    }

    /** POIs whose floor, building and venue fit the venueId, buildingId, floorId and floor (code) options. */
    private List<JsonObject> poisIn(Request r) {
        String venueId = r.param("venueId");
        String buildingId = r.param("buildingId");
        String floorId = r.param("floorId");
        String floor = r.param("floor");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : pois.values()) {
            String f = text(p, "floorId");
            JsonObject b = buildingOfFloor.get(f);
            if ((venueId == null || venueId.equals(text(b, "venueId"))) && (buildingId == null || buildingId.equals(id(b)))
                    && (floorId == null || floorId.equals(f)) && (floor == null || floor.equals(text(floors.get(f), "code")))) {
                out.add(p);
            }
        }
        return out;
    }

    /** True when one of the POI's categories is one of the asked ones or lies under it. */
    private static boolean inCategory(JsonObject poi, List<String> asked) {
        if (asked.isEmpty()) {
            return true;
        }
        for (JsonElement c : poi.getAsJsonArray("category")) {
            for (String a : asked) {
                if (c.getAsString().equals(a) || c.getAsString().startsWith(a + ".")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply searchPois(Request r) {
        List<String> category = r.list("category");
        String keywords = r.param("keywords");
        double[] bbox = r.bbox("bbox");
        double[] center = r.numbers("center", 2);
        double radius = r.decimal("distance", 0.0);
        String sort = r.param("sort") == null ? "AbsoluteDistance" : r.param("sort");
        if (!sort.equals("AbsoluteDistance") && !sort.equals("ActualDistance")) {
            throw Failure.option("sort must be AbsoluteDistance or ActualDistance: " + sort);
        }
        ToDoubleFunction<JsonObject> distance = null;
        if (center != null) {
            distance = sort.equals("ActualDistance")
                    ? routes.walkDistances(center[1], center[0], center.length > 2 ? (int) center[2] : 0, r.param("buildingId"), r.param("venueId"))
                    : p -> StandInServer.distance(center[1], center[0], lat(p, "location"), lon(p, "location"));
        }
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonObject p : poisIn(r)) {
            double lat = lat(p, "location");
            double lon = lon(p, "location");
            if (!inCategory(p, category) || !matches(p, keywords)
                    || bbox != null && (lon < bbox[0] || lon > bbox[2] || lat < bbox[1] || lat > bbox[3])) {
                continue;
            }
            if (distance != null) {
                double d = distance.applyAsDouble(p);
                if (Double.isNaN(d) || radius > 0 && d > radius) {
                    continue;
                }
                distances.put(p, d);
            }
            found.add(p);
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(distances::get));
        }
        return page(r, "pois", found, p -> {
            JsonObject o = poiJson(p);
            if (distances.containsKey(p)) {
                o.addProperty("distance", distances.get(p));
                o.addProperty("distanceSource", sort);
            }
            return o;
        });
    }

    /** POIs on one floor within distance of center, each with its bearing relative to angle. */
    private Reply orientation(Request r) {
        double angle = r.decimal("angle", null);
        double[] center = r.numbers("center", 2);
        double radius = r.decimal("distance", null);
        String type = r.param("distanceSearchType");
        if (center == null || radius <= 0) {
            throw Failure.option("center and a positive distance are required");
        }
        if (type != null && !type.equals("Point")) {
            throw Failure.option("distanceSearchType must be Point: " + type);
        }
        if (r.param("floorId") == null && (r.param("floor") == null || r.param("buildingId") == null)) {
            throw Failure.option("floorId, or buildingId and floor, are required");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : poisIn(r)) {
            double d = StandInServer.distance(center[1], center[0], lat(p, "location"), lon(p, "location"));
            if (d <= radius) {
                JsonObject o = poiJson(p);
                double bearing = StandInServer.bearing(center[1], center[0], lat(p, "location"), lon(p, "location"));
                o.addProperty("distance", d);
                o.addProperty("angle", ((bearing - angle) % 360 + 360) % 360);
                o.addProperty("distanceSource", "Point");
                out.add(o);
            }
        }
        out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return Reply.json(200, StandInServer.ok(StandInServer.array(out)));
    }

    /** The categories that the POIs found by venueId, buildingId, floorId or floor carry. */
    private Reply poiCategories(Request r) {
        Set<String> seen = new LinkedHashSet<>();
        poisIn(r).forEach(p -> p.getAsJsonArray("category").forEach(c -> seen.add(c.getAsString())));
        List<JsonObject> out = new ArrayList<>();
        for (String path : seen) {
            JsonObject node = categories.get(path);
            if (node != null) {
                JsonObject o = new JsonObject();
                o.add("id", node.get("id"));
                o.addProperty("category", path);
                o.add("title", node.get("title"));
                o.add("description", node.get("description"));
                out.add(o);
            }
        }
        return Reply.json(200, StandInServer.ok(StandInServer.array(out)));
    }
}
