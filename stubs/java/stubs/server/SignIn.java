package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the sign-in (verification) server, POST sc/api/v1/apikeys/auth: a request that
 * names an appId gets an unsigned JWT-shaped idToken whose exp claim lies an hour ahead (the
 * response carries a Date header); one without an appId is refused. The map data and positioning
 * paths take only such a token, sent in the "token" header.
 */
final class SignIn {
    static final String ISSUER = "stubs.server";
    static final long LIFETIME_SECONDS = 3600;

    private SignIn() {
    }

    static Reply auth(Request r) {
        r.expect("POST");
        JsonObject body = r.json();
        String appId = text(body, "appId");
        if (appId.isBlank()) {
            return Reply.json(400, StandInServer.error(10001, "appId is required"));
        }
        long now = Instant.now().getEpochSecond();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("sub", appId);
        claims.addProperty("pkg", text(body, "packageName"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + LIFETIME_SECONDS);
        claims.addProperty("jti", UUID.randomUUID().toString());
        String token = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
        JsonObject result = new JsonObject();
        result.addProperty("errorMessage", "");
        result.addProperty("idToken", token);
        return Reply.json(200, StandInServer.ok(result));
    }

    /** Refuses a call whose "token" header is not an unexpired token of this server. */
    static void requireToken(Request r) {
        String token = r.header("token");
        JsonObject claims = null;
        try {
            String[] parts = token == null ? new String[0] : token.split("\\.");
            if (parts.length >= 2) {
                claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            claims = null;
        }
        if (claims == null || !ISSUER.equals(text(claims, "iss"))
                || !claims.has("exp") || claims.get("exp").getAsLong() <= Instant.now().getEpochSecond()) {
            throw new Failure(401, 401, "a valid token header is required");
        }
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
