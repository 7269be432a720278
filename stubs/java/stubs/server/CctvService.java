package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.time.Instant;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the CCTV people-counting service at the shuttle bus drop-off (cctv.json):
 * POST cctv/api/v1/start with the account {username, password} opens a session and answers
 * {access_token, token_type}; GET cctv/api/v1/state with "Authorization: Bearer <access_token>"
 * answers {id, cam_id, shuttle_arrived, timestamp, zones: {"0": {name, people, obstacle}}}, the
 * session's n-th call reading the n-th entry of readings (the last one once they run out);
 * POST cctv/api/v1/stop ends the session, {status: "stopped"}. Unknown tokens get 401.
 */
final class CctvService {
    private final JsonObject data;
    private final Map<String, AtomicInteger> sessions = new ConcurrentHashMap<>();

    CctvService(Path dir) {
        data = StandInServer.readJson(dir, "cctv.json").getAsJsonObject();
    }

    Reply handle(Request r) {
        JsonObject o = new JsonObject();
        switch (r.path) {
            case "cctv/api/v1/start": {
                r.expect("POST");
                JsonObject login = r.json();
                JsonObject account = data.getAsJsonObject("account");
                if (!Objects.equals(login.get("username"), account.get("username")) || !Objects.equals(login.get("password"), account.get("password"))) {
                    throw new Failure(401, 401, "wrong username or password");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, new AtomicInteger());
                o.addProperty("access_token", token);
                o.addProperty("token_type", "bearer");
                return Reply.json(200, o);
            }
            case "cctv/api/v1/state": {
                r.expect("GET");
                int n = session(r).getAndIncrement();
                JsonArray readings = data.getAsJsonArray("readings");
                JsonObject reading = readings.get(Math.min(n, readings.size() - 1)).getAsJsonObject();
                JsonObject zone = new JsonObject();
                zone.addProperty("name", data.get("zone").getAsString());
                zone.add("people", reading.get("people"));
                zone.add("obstacle", reading.get("obstacle"));
                JsonObject zones = new JsonObject();
                zones.add("0", zone);
                o.addProperty("id", data.get("camId").getAsString() + "-" + n);
                o.add("cam_id", data.get("camId"));
                o.add("shuttle_arrived", reading.get("shuttle_arrived"));
                o.addProperty("timestamp", Instant.now().toString());
                o.add("zones", zones);
                return Reply.json(200, o);
            }
            case "cctv/api/v1/stop": {
                r.expect("POST");
                sessions.remove(bearer(r), session(r));
                o.addProperty("status", "stopped");
                return Reply.json(200, o);
            }
            default:
                throw Failure.notFound("no such path: " + r.path);
        }
    }

    private static String bearer(Request r) {
        String auth = r.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()).trim() : "";
    }

    private AtomicInteger session(Request r) {
        AtomicInteger s = sessions.get(bearer(r));
        if (s == null) {
            throw new Failure(401, 401, "no session for this bearer token");
        }
        return s;
    }
}
