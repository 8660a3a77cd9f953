/*
 * Stand-in server (test scope, never shipped): the HTTP services the app calls, on one loopback
 * port (com.sun.net.httpserver). Paths as the app builds them from its bases:
 *   softManagerUrl  usionmrg/webs/interface/ota/getDownloadPath2 (update check) and ota/download,
 *                   usionmrg/webs/interface/file/getIcon, file/checkAvatar, file/uploadlog (crash
 *                   logs), file/uploadInterface, track/commiting
 *   mailServerUrl   /webmail/... *.do (mail lists, content, compose, drafts, attachments, contacts,
 *                   person search, proxy) and /webmial/file.do (the app's spelling)
 *   TechUrls        webim/interface/technique/*.do
 *   files           im/file/upload|download (chat files), im/file/attach (the web pages'
 *                   attachment panel), im/layout/upload|download (app layout),
 *                   download/<name> (a stored file by its name, as a plain web download)
 *   device check    ComputerReg/phoneChecking.do (the verify code after a refused login)
 *   web             bws/auth/login.jsp (EAP login), eap|projectManage/auth/login.flow, the
 *                   organization page (UsionApplication.organizationUrl), create.php and s/<code>
 *                   (the URL shortener),
 *                   bws/resource/page/logout.jsp, module/<page>.html (the app menus' pages, which
 *                   call the container's JS bridges), Esion/androidphone|savexecept (feedback log)
 *   map web API     ag/coord/convert, geocoder/v2/ (LocationHelper.apiHost)
 * Uploaded files are stored (Store) and served back.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HttpPart {

    final StubServer server;
    final Store store;
    HttpServer http;

    public HttpPart(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", exchange -> {
            try {
                Call call = new Call(exchange);
                route(call);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** One request: its path, query and form fields, uploaded parts and the cookie's user. */
    class Call {
        final HttpExchange ex;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final Map<String, Part> parts = new LinkedHashMap<String, Part>();
        final byte[] body;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(type);
            } else if (body.length > 0) {
                parseQuery(new String(body, "UTF-8"));
            }
        }

        void parseQuery(String q) throws UnsupportedEncodingException {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String v = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1).replace("%%", "%25%"), "UTF-8") : "";
                params.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
            }
        }

        void parseMultipart(String type) throws IOException {
            String boundary = type.substring(type.indexOf("boundary=") + 9).trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
                if (headerEnd < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, "UTF-8");
                int next = indexOf(body, delimiter, headerEnd + 4);
                int end = next < 0 ? body.length : next - 2;
                byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename != null) {
                    parts.put(name, new Part(name, filename, data));
                } else if (name != null) {
                    params.computeIfAbsent(name, x -> new ArrayList<String>()).add(new String(data, "UTF-8"));
                }
                pos = next;
            }
        }

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String name, String def) {
            String v = p(name);
            return v == null ? def : v;
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            List<String> out = new ArrayList<String>();
            if (v != null) {
                for (String s : v) {
                    for (String x : s.split(",")) {
                        if (!x.trim().isEmpty()) {
                            out.add(x.trim());
                        }
                    }
                }
            }
            return out;
        }

        /** The user of the session cookie (from fd:im:loginInfo or the EAP login), else a user parameter. */
        String user() {
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String c : header.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && "JSESSIONID".equals(kv[0])) {
                            synchronized (store) {
                                if (store.map("sessions").has(kv[1])) {
                                    return store.map("sessions").get(kv[1]).getAsString();
                                }
                            }
                        }
                    }
                }
            }
            for (String k : new String[] {"userId", "userID", "user", "username", "requester", "FUserID"}) {
                if (p(k) != null && store.user(Store.node(p(k))) != null) {
                    return Store.node(p(k));
                }
            }
            return null;
        }

        Part firstPart() {
            return parts.isEmpty() ? null : parts.values().iterator().next();
        }
    }

    static class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    static String attr(String headers, String name) {
        String key = name + "=\"";
        int i = headers.indexOf(key);
        while (i > 0 && Character.isLetter(headers.charAt(i - 1))) {
            i = headers.indexOf(key, i + 1);
        }
        if (i < 0) {
            return null;
        }
        int end = headers.indexOf('"', i + key.length());
        return headers.substring(i + key.length(), end);
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    /** A stored file, or the part of it a "Range: bytes=from-[to]" header asks for (206), so downloads resume. */
    static void sendData(Call c, String type, byte[] data) throws IOException {
        String range = c.ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 0) {
            String[] fromTo = range.substring(6).split("-", 2);
            int from = Store.num(fromTo[0], 0);
            int to = fromTo.length > 1 && !fromTo[1].trim().isEmpty() ? Math.min(data.length - 1, Store.num(fromTo[1], data.length - 1))
                    : data.length - 1;
            if (from < data.length && from <= to) {
                c.ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(c.ex, 206, type, java.util.Arrays.copyOfRange(data, from, to + 1));
                return;
            }
        }
        c.ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        send(c.ex, 200, type, data);
    }

    static void json(Call c, Object json) throws IOException {
        send(c.ex, 200, "application/json;charset=UTF-8", json.toString().getBytes("UTF-8"));
    }

    static void html(Call c, String html) throws IOException {
        send(c.ex, 200, "text/html;charset=UTF-8", html.getBytes("UTF-8"));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        o.addProperty("error", message);
        return o;
    }

    void route(Call c) throws Exception {
        String p = c.path;
        if (p.startsWith("/usionmrg/webs/")) {
            softManager(c, p.substring("/usionmrg/webs/".length()));
        } else if (p.startsWith("/webmail/") || p.startsWith("/webmial/")) {
            new Webmail(this, c).route(p.substring(p.indexOf('/', 1) + 1));
        } else if (p.startsWith("/webim/interface/technique/")) {
            technique(c, p.substring("/webim/interface/technique/".length()));
        } else if (p.startsWith("/im/")) {
            files(c, p.substring(4));
        } else if (p.startsWith("/Esion/")) {
            feedback(c, p.substring(7));
        } else if (p.equals("/ag/coord/convert") || p.startsWith("/geocoder/v2")) {
            mapApi(c, p);
        } else if (p.startsWith("/download/")) {
            JsonObject f = store.find("files", "name", p.substring(10));
            byte[] data = f == null ? null : store.fileBytes(Store.str(f, "id", ""));
            if (data == null) {
                send(c.ex, 404, "text/plain", new byte[0]);
            } else {
                sendData(c, "application/octet-stream", data);
            }
        } else if (p.startsWith("/module/")) {
            html(c, Pages.module(server, p.substring(8).replace(".html", ""), c.user()));
        } else if (p.startsWith("/bws/auth/login.jsp") || p.endsWith("/auth/login.flow") || p.startsWith("/bws/resource/page/logout.jsp")) {
            eap(c, p);
        } else if (p.endsWith("/Organization-query/bizFunction.rmi.bws")) {
            html(c, Pages.organization(server));
        } else if (p.equals("/ComputerReg/phoneChecking.do")) {
            phoneChecking(c);
        } else if (p.equals("/create.php")) {
            shortUrl(c);
        } else if (p.startsWith("/s/")) {
            JsonObject link = store.find("shortUrls", "code", p.substring(3));
            if (link == null) {
                send(c.ex, 404, "text/plain", new byte[0]);
            } else {
                c.ex.getResponseHeaders().set("Location", Store.str(link, "url", ""));
                send(c.ex, 302, "text/plain", new byte[0]);
            }
        } else {
            send(c.ex, 404, "text/plain", ("no such page: " + p).getBytes("UTF-8"));
        }
    }

    // ---- soft manager ----

    void softManager(Call c, String p) throws Exception {
        if (p.equals("interface/ota/getDownloadPath2")) {
            json(c, updateCheck(c.p("name", "usion"), c.p("version", "0"), c.p("md5", "")));
        } else if (p.equals("interface/ota/download")) {
            byte[] data = store.fileBytes(c.p("file"));
            if (data == null) {
                send(c.ex, 404, "text/plain", new byte[0]);
            } else {
                sendData(c, "application/vnd.android.package-archive", data);
            }
        } else if (p.equals("interface/file/getIcon")) {
            byte[] png = Pages.avatar(server, c.p("username", ""));
            send(c.ex, 200, "image/png", png);
        } else if (p.equals("interface/file/checkAvatar")) {
            JsonObject o = new JsonObject();
            o.addProperty("result", !Pages.avatarHash(server, c.p("username", "")).equals(c.p("avatarHash", "")));
            json(c, o);
        } else if (p.equals("interface/file/uploadlog")) {
            Part part = c.parts.get("file") != null ? c.parts.get("file") : c.firstPart();
            JsonObject o = new JsonObject();
            boolean good = part != null && (c.p("md5") == null || c.p("md5").equalsIgnoreCase(Store.md5(part.data)));
            if (good) {
                JsonObject f = store.putFileBytes(null, part.filename, part.data);
                JsonObject log = new JsonObject();
                log.addProperty("file", Store.str(f, "id", ""));
                log.addProperty("name", part.filename);
                log.addProperty("sign", c.p("sign", ""));
                log.addProperty("time", Store.now());
                synchronized (store) {
                    store.list("crashLogs").add(log);
                }
            }
            o.addProperty("result", good);
            json(c, o);
        } else if (p.equals("interface/file/uploadInterface")) {
            Part part = c.parts.get("file") != null ? c.parts.get("file") : c.firstPart();
            JsonObject o = new JsonObject();
            if (part == null) {
                o.addProperty("result", false);
                o.addProperty("errorCode", "400");
            } else {
                JsonObject f = store.putFileBytes(null, part.filename, part.data);
                o.addProperty("result", true);
                o.addProperty("url", server.httpUrl() + "im/file/download?id=" + Store.str(f, "id", ""));
                o.addProperty("size", part.data.length);
                String name = part.filename;
                o.addProperty("extendName", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            }
            json(c, o);
        } else if (p.equals("interface/track/commiting")) {
            JsonObject o = new JsonObject();
            o.addProperty("result", new TechTrackAnswers(server).addPoints(c.p("data", "{}"), ""));
            json(c, o);
        } else {
            send(c.ex, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The newest release of the named app above the given version, or "no packet to update": a
     * patch when the release has one made from the installed package (its MD5), else the full package.
     */
    JsonObject updateCheck(String name, String version, String md5) throws IOException {
        JsonObject best = null;
        synchronized (store) {
            if (store.data.has("releases")) {
                for (JsonElement e : store.data.getAsJsonArray("releases")) {
                    JsonObject r = e.getAsJsonObject();
                    if (name.equals(Store.str(r, "name", "usion")) && newer(Store.str(r, "version", "0"), version)
                            && (best == null || newer(Store.str(r, "version", "0"), Store.str(best, "version", "0")))) {
                        best = r;
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (best == null) {
            o.addProperty("description", "no packet to update");
            o.addProperty("type", 0);
            return o;
        }
        JsonObject patch = null;
        if (best.has("patches")) {
            for (JsonElement e : best.getAsJsonArray("patches")) {
                if (md5.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "fromMd5", ""))) {
                    patch = e.getAsJsonObject();
                }
            }
        }
        String fileId = Store.str(patch != null ? patch : best, "fileId", null);
        if (patch != null && (fileId == null || store.fileBytes(fileId) == null)) {
            JsonObject f = store.putFileBytes(null, name + "-" + Store.str(best, "version", "") + ".patch",
                    java.util.Base64.getDecoder().decode(Store.str(patch, "patchBase64", "")));
            fileId = Store.str(f, "id", null);
            patch.addProperty("fileId", fileId);
        } else if (patch == null && (fileId == null || store.fileBytes(fileId) == null)) {
            JsonObject f = store.putFileBytes(null, name + "-" + Store.str(best, "version", "") + ".apk",
                    Store.str(best, "packageText", name + " " + Store.str(best, "version", "")).getBytes("UTF-8"));
            fileId = Store.str(f, "id", null);
            best.addProperty("fileId", fileId);
        }
        JsonObject f = store.find("files", "id", fileId);
        o.addProperty("description", Store.str(best, "description", ""));
        o.addProperty("type", Store.num(Store.str(best, "type", "1"), 1));
        o.addProperty("version", version);
        o.addProperty("targetVersion", Store.str(best, "version", ""));
        o.addProperty("downloadPath", server.httpUrl() + "usionmrg/webs/interface/ota/download?file=" + fileId);
        o.addProperty("fullPacket", patch == null);
        o.addProperty("size", f.get("size").getAsLong());
        o.addProperty("patchMD5", patch == null ? "" : Store.str(f, "md5", ""));
        o.addProperty("targetMD5", patch == null ? Store.str(f, "md5", "") : Store.str(patch, "targetMd5", ""));
        return o;
    }

    /** Dotted version compare: true when a > b (1.4.10.0 > 1.4.2.0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? Store.num(x[i], 0) : 0;
            int yi = i < y.length ? Store.num(y[i], 0) : 0;
            if (xi != yi) {
                return xi > yi;
            }
        }
        return false;
    }

    // ---- files ----

    void files(Call c, String p) throws Exception {
        if (p.equals("file/upload")) {
            Part part = c.parts.get("file") != null ? c.parts.get("file") : c.firstPart();
            String id = c.p("id");
            JsonObject o = new JsonObject();
            JsonObject record = id == null ? null : store.find("files", "id", id);
            if (part == null || record == null) {
                o.addProperty("status", false);
                o.addProperty("msg", part == null ? "no file" : "unknown file id");
            } else {
                store.putFileBytes(id, part.filename, part.data);
                o.addProperty("status", true);
                o.addProperty("msg", id);
            }
            json(c, o);
        } else if (p.equals("file/attach")) {
            // the web-app pages' attachment panel (File.upload's uploadPath): the file under the
            // page's stream key, the page's upload parameters in "params"; the answer lists it
            Part part = c.firstPart();
            JsonObject o = new JsonObject();
            o.addProperty("success", part != null);
            if (part != null) {
                JsonObject f = store.putFileBytes(null, part.filename, part.data);
                f.addProperty("params", c.p("params", ""));
                f.addProperty("field", part.name);
                JsonObject file = new JsonObject();
                file.addProperty("nName", "/im/file/download?id=" + Store.str(f, "id", ""));
                file.addProperty("oName", part.filename);
                JsonArray files = new JsonArray();
                files.add(file.toString());
                JsonObject pack = new JsonObject();
                pack.add("files", files);
                o.add("dataPack", pack);
            }
            json(c, o);
        } else if (p.equals("file/download")) {
            byte[] data = store.fileBytes(c.p("id", ""));
            if (data == null) {
                send(c.ex, 404, "text/plain", "no such file".getBytes("UTF-8"));
                return;
            }
            String name = Store.str(store.find("files", "id", c.p("id")), "name", "file");
            c.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + java.net.URLEncoder.encode(name, "UTF-8") + "\"");
            sendData(c, "application/octet-stream", data);
        } else if (p.equals("layout/upload")) {
            Part part = c.firstPart();
            String user = c.p("user", c.user());
            JsonObject o = new JsonObject();
            if (part == null || user == null) {
                o.addProperty("result", false);
            } else {
                JsonObject f = store.putFileBytes(null, part.filename, part.data);
                JsonObject layout = new JsonObject();
                layout.addProperty("file", Store.str(f, "id", ""));
                layout.addProperty("version", Store.now());
                synchronized (store) {
                    store.map("layouts").add(user, layout);
                }
                o.addProperty("result", true);
                o.addProperty("version", Store.str(layout, "version", ""));
            }
            json(c, o);
        } else if (p.equals("layout/download")) {
            JsonObject layout = store.map("layouts").getAsJsonObject(c.p("user", ""));
            byte[] data = layout == null ? null : store.fileBytes(Store.str(layout, "file", ""));
            if (data == null) {
                send(c.ex, 404, "text/plain", new byte[0]);
            } else {
                sendData(c, "application/octet-stream", data);
            }
        } else {
            send(c.ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The URL shortener (HttpUtils.shortUrlService): form field url, answers the short URL as text. */
    void shortUrl(Call c) throws IOException {
        String url = c.p("url");
        if (url == null || url.isEmpty()) {
            send(c.ex, 400, "text/plain", "no url".getBytes("UTF-8"));
            return;
        }
        JsonObject link;
        synchronized (store) {
            link = store.find("shortUrls", "url", url);
            if (link == null) {
                link = new JsonObject();
                link.addProperty("code", Integer.toString(store.list("shortUrls").size() + 1, 36));
                link.addProperty("url", url);
                store.list("shortUrls").add(link);
            }
        }
        send(c.ex, 200, "text/plain;charset=UTF-8", (server.httpUrl() + "s/" + Store.str(link, "code", "")).getBytes("UTF-8"));
    }

    // ---- feedback ----

    /**
     * The device check after a refused login: the code given to the user (seed deviceCodes) is
     * right, the device (pcname) is registered for them and the answer is 200; otherwise 403.
     */
    void phoneChecking(Call c) throws IOException {
        String user = c.p("userid", "");
        JsonObject codes = store.map("deviceCodes");
        boolean right = codes.has(user) && codes.get(user).getAsString().equals(c.p("code", ""));
        if (right) {
            synchronized (store) {
                store.map("devices").addProperty(user, c.p("pcname", ""));
            }
        }
        send(c.ex, right ? 200 : 403, "text/plain", String.valueOf(right).getBytes("UTF-8"));
    }

    void feedback(Call c, String kind) throws IOException {
        JsonObject entry;
        try {
            entry = JsonParser.parseString(c.p("p", "{}")).getAsJsonObject();
        } catch (Exception e) {
            entry = new JsonObject();
            entry.addProperty("raw", c.p("p", ""));
        }
        entry.addProperty("kind", kind);
        entry.addProperty("time", Store.now());
        synchronized (store) {
            store.list("feedback").add(entry);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        json(c, o);
    }

    /**
     * The map web API (LocationHelper.apiHost): ag/coord/convert gives the point back (x, y in
     * Base64), as the location stand-in's points are already the map's; geocoder/v2 names the
     * place of the map stand-in's table nearest to location=lat,lng.
     */
    void mapApi(Call c, String p) throws IOException {
        JsonObject o = new JsonObject();
        if (p.startsWith("/ag/")) {
            java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
            o.addProperty("error", c.p("x") == null || c.p("y") == null ? 1 : 0);
            // Baidu's coordinate conversion service answers with the point converted into Baidu's
            // own coordinates, Base64-encoded; here the given x and y come back unchanged, only
            // Base64-encoded, and error is 0 whenever both parameters are present.
            o.addProperty("x", b64.encodeToString(c.p("x", "").getBytes("UTF-8")));
            o.addProperty("y", b64.encodeToString(c.p("y", "").getBytes("UTF-8")));
        } else {
            String[] at = c.p("location", "").split(",");
            try {
                com.baidu.mapapi.model.LatLng point = new com.baidu.mapapi.model.LatLng(Double.parseDouble(at[0]),
                        Double.parseDouble(at[1]));
                com.baidu.mapapi.search.core.PoiInfo place = com.baidu.mapapi.search.core.Places.near(point, Double.MAX_VALUE).get(0);
                JsonObject result = new JsonObject();
                result.addProperty("formatted_address", place.address);
                result.addProperty("city", place.city);
                o.addProperty("status", 0);
                o.add("result", result);
            } catch (RuntimeException e) {
                o.addProperty("status", 2); // a location that is no point
            }
        }
        json(c, o);
    }

    // ---- tech Q&A over HTTP: {"result", "errorMsg", "response": "<JSON text>"} ----

    void technique(Call c, String p) throws IOException {
        TechTrackAnswers tech = new TechTrackAnswers(server);
        String user = c.user();
        JsonObject o = new JsonObject();
        if (p.equals("checkLogin.do")) {
            o.addProperty("result", user != null);
            json(c, o);
            return;
        }
        if (user == null) {
            // the app re-logs in when it sees the SSO login page
            html(c, "<html><body><form action=\"/ssoAuth/login\"></form></body></html>");
            return;
        }
        JsonElement response;
        if (p.equals("getList.do")) {
            response = Store.page(tech.questions(user, c.p("userType", "0"), c.p("status")),
                    Math.max(1, Store.num(c.p("page", "1"), 1)), Store.num(c.p("limit", "20"), 20), true);
        } else if (p.equals("getQuaere.do")) {
            JsonArray a = new JsonArray();
            JsonObject q = tech.question(c.p("quaereId"));
            if (q != null) {
                a.add(q);
            }
            response = a;
        } else if (p.equals("getSessionId.do")) {
            JsonObject q = tech.question(c.p("quaereId"));
            if (q == null) {
                o.addProperty("result", false);
                o.addProperty("errorMsg", "问题不存在");
                json(c, o);
                return;
            }
            JsonObject s = new JsonObject();
            s.addProperty("FSESSIONID", tech.session(q, c.p("requester", user), c.p("responder")));
            response = s;
        } else if (p.equals("getProperty.do")) {
            response = tech.properties();
        } else if (p.equals("quiz.do")) {
            JsonObject q = tech.quiz(user, c.p("name", ""), c.p("content", ""), c.p("accessory"), c.p("responder"),
                    c.p("price"), c.p("low_limit"), c.p("upper_limit"), c.p("valid_time"), c.p("number"));
            JsonObject s = new JsonObject();
            s.addProperty("FQUAEREID", Store.str(q, "FQUAEREID", ""));
            s.addProperty("FSESSIONID", Store.str(q, "FSESSIONID", ""));
            s.addProperty("FNAME", Store.str(q, "FNAME", ""));
            response = s;
        } else {
            send(c.ex, 404, "text/plain", new byte[0]);
            return;
        }
        o.addProperty("result", true);
        o.addProperty("errorMsg", "");
        o.addProperty("response", response.toString());
        json(c, o);
    }

    // ---- EAP web login ----

    void eap(Call c, String p) throws IOException {
        if (p.startsWith("/bws/resource/page/logout.jsp")) {
            c.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=; Path=/; Max-Age=0");
            html(c, Pages.loginPage(server, null));
            return;
        }
        if (p.endsWith("/auth/login.flow")) {
            html(c, Pages.module(server, "index", c.user()));
            return;
        }
        String user = c.p("username");
        if (user == null) {
            html(c, Pages.loginPage(server, null));
            return;
        }
        JsonObject u = store.user(user);
        if (u == null || !Store.str(u, "password", "").equals(c.p("password", ""))) {
            html(c, Pages.loginPage(server, "用户名或密码错误"));
            return;
        }
        String session = store.nextId("S") + "-" + user;
        synchronized (store) {
            store.map("sessions").addProperty(session, user);
        }
        c.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        c.ex.getResponseHeaders().set("Location", server.httpUrl() + "eap/auth/login.flow");
        send(c.ex, 302, "text/plain", new byte[0]);
    }
}
