package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the positioning server, POST v3/positioning: matches a Wi-Fi scan
 * {wifiDataList: [{bssid, rssi}]} against the fingerprints of wifi.json (root mean square of the
 * RSSI differences, a missing access point counting as missingRssi) and answers 200 with
 * {code 0, message, buildingId, floors: [{id, code, ordinal}], latLons: [{lat, lon, weight}]}:
 * the best fingerprint's floor and up to neighbours fingerprints of that floor, weights summing
 * to 1. A scan that shares no access point with any fingerprint is outdoors: 202 with code
 * 1001010; an empty scan: 202 with code 1001011.
 */
final class PositioningServer {
    private final List<Fingerprint> fingerprints = new ArrayList<>();
    private final int neighbours;
    private final double missingRssi;
    private final MapServer map;

    private record Fingerprint(String floorId, double lat, double lon, Map<String, Double> aps) {
    }

    private record Match(Fingerprint fingerprint, double difference) {
    }

    PositioningServer(Path dir, MapServer map) {
        this.map = map;
        JsonObject data = StandInServer.readJson(dir, "wifi.json").getAsJsonObject();
        neighbours = data.get("neighbours").getAsInt();
        missingRssi = data.get("missingRssi").getAsDouble();
        for (JsonElement e : data.getAsJsonArray("fingerprints")) {
            JsonObject f = e.getAsJsonObject();
            Map<String, Double> aps = new HashMap<>();
            f.getAsJsonObject("aps").entrySet().forEach(ap -> aps.put(ap.getKey().toLowerCase(Locale.ROOT), ap.getValue().getAsDouble()));
            fingerprints.add(new Fingerprint(f.get("floorId").getAsString(), f.get("lat").getAsDouble(), f.get("lon").getAsDouble(), aps));
        }
    }

    Reply locate(Request r) {
        r.expect("POST");
        Map<String, Double> scan = new HashMap<>();
        JsonElement list = r.json().get("wifiDataList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                if (w.has("bssid") && w.has("rssi")) {
                    scan.put(w.get("bssid").getAsString().toLowerCase(Locale.ROOT), w.get("rssi").getAsDouble());
                }
            }
        }
        if (scan.isEmpty()) {
            return Reply.json(202, StandInServer.error(1001011, "the Wi-Fi scan is empty"));
        }
        List<Match> matches = new ArrayList<>();
        for (Fingerprint f : fingerprints) {
            Set<String> union = new HashSet<>(f.aps().keySet());
            union.addAll(scan.keySet());
            if (union.size() < f.aps().size() + scan.size()) {
                double sum = 0;
                for (String ap : union) {
                    sum += Math.pow(scan.getOrDefault(ap, missingRssi) - f.aps().getOrDefault(ap, missingRssi), 2);
                }
                matches.add(new Match(f, Math.sqrt(sum / union.size())));
            }
        }
        if (matches.isEmpty()) {
            return Reply.json(202, StandInServer.error(1001010, "out of indoor service: no known access point"));
        }
        matches.sort(Comparator.comparingDouble(Match::difference));
        String floorId = matches.get(0).fingerprint().floorId();
        List<Match> chosen = matches.stream().filter(m -> m.fingerprint().floorId().equals(floorId)).limit(neighbours).toList();
        double total = chosen.stream().mapToDouble(m -> 1 / (1 + m.difference())).sum();
        JsonArray latLons = new JsonArray();
        for (Match m : chosen) {
            JsonObject p = new JsonObject();
            p.addProperty("lat", m.fingerprint().lat());
            p.addProperty("lon", m.fingerprint().lon());
            p.addProperty("weight", 1 / (1 + m.difference()) / total);
            latLons.add(p);
        }
        JsonObject floor = map.floors.get(floorId);
        JsonObject f = new JsonObject();
        f.add("id", floor.get("id"));
        f.add("code", floor.get("code"));
        f.add("ordinal", floor.get("ordinal"));
        JsonArray floors = new JsonArray();
        floors.add(f);
        JsonObject body = StandInServer.error(0, "success");
        body.addProperty("buildingId", MapServer.id(map.buildingOfFloor.get(floorId)));
        body.add("floors", floors);
        body.add("latLons", latLons);
        return Reply.json(200, body);
    }
}
