/*
 * Part of the stand-in server (see StandInServer): the records it keeps in memory, seeded from
 * stubs/standin-data.json (or the file named by -Dstandin.data), the records of each customer in
 * stubs/data/*.json, and the files in stubs/files/.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    private final JsonObject data;
    /** Files served under {URL}UploadedFiles/: uploaded photos and PDFs, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    public static Store load() throws IOException {
        Path path = Paths.get(System.getProperty("standin.data", "stubs/standin-data.json"));
        Store store = new Store(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
        Path more = path.resolveSibling("data");
        if (Files.isDirectory(more)) {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(more, "*.json")) {
                for (Path f : dir) {
                    JsonObject extra = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject();
                    for (String kind : extra.keySet()) store.all(kind).addAll(extra.getAsJsonArray(kind));
                }
            }
        }
        Path seeded = path.resolveSibling("files");
        if (Files.isDirectory(seeded)) {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(seeded)) {
                for (Path f : dir) store.files.put(f.getFileName().toString(), Files.readAllBytes(f));
            }
        }
        return store;
    }

    public String setting(String name) {
        return data.getAsJsonObject("settings").get(name).getAsString();
    }

    /** The records of one kind (users, ulbs, proposals, siteVisits, ...); an empty list for an unknown kind. */
    public synchronized JsonArray all(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    /** The records of a kind whose field equals the value (compared as text, ignoring case). */
    public synchronized List<JsonObject> where(String kind, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject first(String kind, String field, Object value) {
        List<JsonObject> found = where(kind, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a record, giving it the next free number in its id field, and returns that number. */
    public synchronized int add(String kind, String idField, JsonObject record) {
        int max = 0;
        for (JsonElement e : all(kind)) {
            max = Math.max(max, e.getAsJsonObject().get(idField).getAsInt());
        }
        record.addProperty(idField, max + 1);
        all(kind).add(record);
        return max + 1;
    }

    public synchronized boolean remove(String kind, String field, Object value) {
        JsonArray list = all(kind);
        for (int i = 0; i < list.size(); i++) {
            JsonElement v = list.get(i).getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(String.valueOf(value))) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /** A date in the form the app parses: /Date(ms+0530)/. */
    public static String date(long millis) {
        return "/Date(" + millis + "+0530)/";
    }

    /** The milliseconds of a /Date(ms+zone)/ text, or of a plain number. */
    public static long millis(String date) {
        String digits = date.replaceAll("^/Date\\((-?\\d+).*$", "$1");
        return Long.parseLong(digits.trim());
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }
}
