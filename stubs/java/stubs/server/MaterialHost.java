package stubs.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Request;

/**
 * Stand-in for the material host (the drop-in UI's MATERIAL_BASE_URL) and the POI photo host:
 * {theme}/category/category.json (the category tree in the MapServerResult envelope),
 * {theme}/icons/{category}.svg and {theme}/markers/{category}.svg (placeholder shapes in the
 * colour of the category's top level, categories.json), {theme}/src/{name}.svg (the files in
 * stubs/data/material/src) and svs/api/v2/files/inline/{photoId} (a placeholder photo for the
 * photos that pois.json names). Themes are those that site.json lists.
 */
final class MaterialHost {
    private final Path dir;
    private final MapServer map;

    MaterialHost(Path dir, MapServer map) {
        this.dir = dir.resolve("material");
        this.map = map;
    }

    Reply handle(Request r) {
        r.expect("GET");
        String[] s = r.path.split("/");
        if (r.path.startsWith("svs/api/v2/files/inline/") && s.length == 6 && map.photoIds.contains(s[5])) {
            return Reply.svg(read("photo.svg"));
        }
        if (s.length == 3 && map.themes.contains(s[0])) {
            if (s[1].equals("category") && s[2].equals("category.json")) {
                return Reply.json(200, StandInServer.ok(map.tree("POI")));
            }
            String name = s[2].endsWith(".svg") ? s[2].substring(0, s[2].length() - 4) : null;
            if (name != null && map.colors.containsKey(name) && (s[1].equals("icons") || s[1].equals("markers"))) {
                return Reply.svg(read(s[1].equals("icons") ? "icon.svg" : "marker.svg").replace("{color}", map.colors.get(name)));
            }
            if (name != null && s[1].equals("src") && Files.isRegularFile(dir.resolve("src").resolve(s[2]))) {
                return Reply.svg(read("src/" + s[2]));
            }
        }
        throw Failure.notFound("no such path: " + r.path);
    }

    private String read(String name) {
        try {
            return Files.readString(dir.resolve(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
