package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the outdoor POI service of the Hong Kong lands department (outdoor.json):
 * GET landsd/api/v1/pois/nearby?x=&y= takes a point of the Hong Kong 1980 grid (EPSG:2326, in
 * metres) and answers the POIs within radius metres of it, nearest first, as a JSON array of
 * {name, address, x, y} in the same grid.
 */
final class OutdoorPoiService {
    private final JsonObject data;

    OutdoorPoiService(Path dir) {
        data = StandInServer.readJson(dir, "outdoor.json").getAsJsonObject();
    }

    Reply handle(Request r) {
        r.expect("GET");
        if (!r.path.equals("landsd/api/v1/pois/nearby")) {
            throw Failure.notFound("no such path: " + r.path);
        }
        double x = r.decimal("x", null);
        double y = r.decimal("y", null);
        double radius = data.get("radius").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("pois")) {
            JsonObject p = e.getAsJsonObject();
            if (distance(p, x, y) <= radius) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> distance(p, x, y)));
        return Reply.json(200, StandInServer.array(near));
    }

    private static double distance(JsonObject p, double x, double y) {
        return Math.hypot(p.get("x").getAsDouble() - x, p.get("y").getAsDouble() - y);
    }
}
