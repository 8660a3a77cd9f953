/*
 * Stand-in server (test scope, never shipped): everything the stand-in XMPP and HTTP servers
 * know. It starts from the seed data file (stubs/server/data.json) and keeps what clients send
 * (profiles, rooms and members, files, app layouts, favourites, tasks and their flows, questions
 * and answers, tracks, mails and contacts), so every answer comes from this store.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.vysper.xmpp.stanza.Stanza;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {

    final JsonObject data;
    final File fileDir;
    /** Chat and groupchat messages as delivered, oldest first. */
    final List<Stanza> history = new ArrayList<Stanza>();
    final List<Long> historyTimes = new ArrayList<Long>();
    private int counter = 1000;

    public Store(File dataFile, File fileDir) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        this.fileDir = fileDir;
        fileDir.mkdirs();
        for (String name : new String[] {"users", "rooms", "apps", "tasks", "mails", "questions", "tracks",
                "schedules", "platforms", "files", "feedback", "crashLogs", "contactGroups", "shortUrls"}) {
            if (!data.has(name)) {
                data.add(name, new JsonArray());
            }
        }
        for (String name : new String[] {"flows", "favorites", "layouts", "sessions", "deviceCodes", "devices"}) {
            if (!data.has(name)) {
                data.add(name, new JsonObject());
            }
        }
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public JsonObject map(String name) {
        return data.getAsJsonObject(name);
    }

    public String domain() {
        return System.getProperty("usion.stub.domain", str(data, "domain", "softmanager.corp.example"));
    }

    /** The first element of list whose field equals value, or null. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field, null))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject user(String username) {
        return find("users", "username", username);
    }

    /** The user part of a JID (user@domain/resource -> user). */
    public static String node(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        String s = at >= 0 ? jid.substring(0, at) : jid;
        int slash = s.indexOf('/');
        return slash >= 0 ? s.substring(0, slash) : s;
    }

    public String displayName(String username) {
        JsonObject u = user(username);
        return u == null ? username : str(u, "name", username);
    }

    public static String str(JsonObject o, String field, String def) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A page of a list: start is a page number counted from 1 when byPage, else an offset. */
    public static JsonArray page(List<JsonObject> all, int start, int limit, boolean byPage) {
        JsonArray out = new JsonArray();
        if (limit <= 0) {
            limit = 20;
        }
        int from = byPage ? Math.max(0, (start - 1) * limit) : Math.max(0, start);
        for (int i = from; i < all.size() && i < from + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Sorts by a "yyyy-MM-dd HH:mm:ss" field, newest first (stable, so equal times keep their order). */
    public static void newestFirst(List<JsonObject> list, final String field) {
        java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(b, field, "").compareTo(str(a, field, ""));
            }
        });
    }

    // ---- files ----

    /** Stores bytes under a new or given file id; returns the file record. */
    public synchronized JsonObject putFileBytes(String id, String name, byte[] bytes) throws IOException {
        JsonObject f = id == null ? null : find("files", "id", id);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", id == null ? UUID.randomUUID().toString().toUpperCase() : id);
            list("files").add(f);
        }
        if (name != null && !f.has("name")) {
            f.addProperty("name", name);
        }
        File out = new File(fileDir, str(f, "id", null));
        Files.write(out.toPath(), bytes);
        f.addProperty("path", out.getAbsolutePath());
        f.addProperty("size", bytes.length);
        f.addProperty("md5", md5(bytes));
        f.addProperty("uploaded", true);
        return f;
    }

    public synchronized byte[] fileBytes(String id) throws IOException {
        JsonObject f = find("files", "id", id);
        if (f == null || !f.has("path")) {
            return null;
        }
        return Files.readAllBytes(new File(str(f, "path", null)).toPath());
    }

    /** An already uploaded file with this MD5, or null. */
    public synchronized JsonObject uploadedByMd5(String md5) {
        for (JsonElement e : list("files")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("path") && md5 != null && md5.equalsIgnoreCase(str(o, "md5", ""))) {
                return o;
            }
        }
        return null;
    }

    public static String md5(byte[] bytes) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- chat history ----

    public synchronized void addHistory(Stanza stanza) {
        history.add(stanza);
        // each later than the one before, so that texts recorded in one millisecond keep their order
        long last = historyTimes.isEmpty() ? 0 : historyTimes.get(historyTimes.size() - 1);
        historyTimes.add(Math.max(System.currentTimeMillis(), last + 1));
    }

    /** When the text from with this id was recorded, or -1. */
    public synchronized long historyTime(String from, String id) {
        for (int i = history.size() - 1; i >= 0; i--) {
            Stanza s = history.get(i);
            if (s.getFrom().getFullQualifiedName().equals(from) && String.valueOf(id).equals(s.getAttributeValue("id"))) {
                return historyTimes.get(i);
            }
        }
        return -1;
    }
}
