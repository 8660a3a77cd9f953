/*
 * Stand-in server (test scope, never shipped): the web pages of the stand-in HTTP server. Module
 * pages are plain pages built from the "pages" entries of the seed data; their buttons call the
 * container's JS bridges the way the app expects (window.Win.processWebJsValue with
 * {action, inParam, outParam, callback}, or the "type=AppJs&jsonObj=" URL when no bridge is
 * there). Also the EAP login page and plain one-colour avatars.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {

    private Pages() {
    }

    static final String BRIDGE = "<script>\n"
            + "function callApp(action, inParam, callback) {\n"
            + "  var json = JSON.stringify({action: action, inParam: inParam, outParam: 'null', callback: callback || ''});\n"
            + "  if (window.Win && window.Win.processWebJsValue) { window.Win.processWebJsValue(json); }\n"
            + "  else { window.location.href = 'http://app.example/type=AppJs&jsonObj=' + encodeURIComponent(json); }\n"
            + "}\n"
            + "function appResult(outParam, result) { document.getElementById('out').textContent = JSON.stringify(result); }\n"
            + "</script>\n";

    /** A module page; "{user}" in a button's inParam is the page's user (of its session cookie). */
    static String module(StubServer server, String name, String user) {
        JsonObject page = null;
        if (server.store.data.has("pages")) {
            for (JsonElement e : server.store.data.getAsJsonArray("pages")) {
                if (name.equals(Store.str(e.getAsJsonObject(), "name", ""))) {
                    page = e.getAsJsonObject();
                }
            }
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>");
        String title = page == null ? name : Store.str(page, "title", name);
        sb.append(StubServer.xml(title)).append("</title>").append(BRIDGE).append("</head><body><h3>")
                .append(StubServer.xml(title)).append("</h3>");
        if (page != null) {
            sb.append("<p>").append(StubServer.xml(Store.str(page, "text", ""))).append("</p>");
            if (page.has("actions")) {
                for (JsonElement e : page.getAsJsonArray("actions")) {
                    JsonObject a = e.getAsJsonObject();
                    String in = Store.str(a, "inParam", "").replace("{http}", server.httpUrl())
                            .replace("{user}", user == null ? "" : user);
                    sb.append("<p><button onclick='callApp(\"").append(StubServer.xml(Store.str(a, "action", "")))
                            .append("\", ").append(StubServer.xml(com.google.gson.JsonParser.parseString("\"" + in.replace("\"", "\\\"") + "\"").toString()))
                            .append(", \"appResult\")'>").append(StubServer.xml(Store.str(a, "label", ""))).append("</button></p>");
                }
            }
        }
        sb.append("<pre id=\"out\"></pre></body></html>");
        return sb.toString();
    }

    /** The organization: each department with its people (name, post, phones, mail). */
    static String organization(StubServer server) {
        java.util.Map<String, StringBuilder> departments = new java.util.LinkedHashMap<String, StringBuilder>();
        for (JsonElement e : server.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String dept = Store.str(u, "department", "");
            StringBuilder rows = departments.get(dept);
            if (rows == null) {
                rows = new StringBuilder();
                departments.put(dept, rows);
            }
            rows.append("<tr><td>").append(StubServer.xml(Store.str(u, "name", ""))).append("</td><td>")
                    .append(StubServer.xml(Store.str(u, "headship", ""))).append("</td><td>")
                    .append(StubServer.xml(Store.str(u, "officePhone", ""))).append("</td><td>")
                    .append(StubServer.xml(Store.str(u, "mobilePhone", ""))).append("</td><td>")
                    .append(StubServer.xml(Store.str(u, "email", ""))).append("</td></tr>");
        }
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>组织机构</title></head><body>");
        for (java.util.Map.Entry<String, StringBuilder> d : departments.entrySet()) {
            sb.append("<h3>").append(StubServer.xml(d.getKey())).append("</h3><table>").append(d.getValue()).append("</table>");
        }
        return sb.append("</body></html>").toString();
    }

    static String loginPage(StubServer server, String error) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>登录</title></head><body>"
                + (error == null ? "" : "<input type='hidden' value='" + StubServer.xml(error) + "' />")
                + "<form method=\"post\" action=\"" + server.httpUrl() + "bws/auth/login.jsp\">"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">登录</button></form></body></html>";
    }

    /** A user's avatar hash: the SHA-1 of the vCard photo's bytes (as in vcard-temp:x:update), or of the user name. */
    static String avatarHash(StubServer server, String username) {
        try {
            String source = avatarSource(server, username);
            byte[] bytes = source.equals(username) ? username.getBytes("UTF-8") : java.util.Base64.getMimeDecoder().decode(source);
            byte[] d = java.security.MessageDigest.getInstance("SHA-1").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String avatarSource(StubServer server, String username) {
        String card = ((StubServer.MemoryVcards) server.xmpp.getServerRuntimeContext()
                .getStorageProvider(org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempPersistenceManager.class))
                .getVcard(org.apache.vysper.xmpp.addressing.EntityImpl.parseUnchecked(server.jid(username)));
        if (card != null && card.contains("<BINVAL>")) {
            return card.substring(card.indexOf("<BINVAL>") + 8, card.indexOf("</BINVAL>")).replaceAll("\\s", "");
        }
        return username;
    }

    /** The vCard photo, or a plain 48x48 square in a colour taken from the user name. */
    static byte[] avatar(StubServer server, String username) throws IOException {
        String source = avatarSource(server, username);
        if (!source.equals(username)) {
            return java.util.Base64.getMimeDecoder().decode(source);
        }
        int h = username.hashCode();
        return png(48, 48, 0x40 + (h & 0x7f), 0x40 + ((h >> 8) & 0x7f), 0x40 + ((h >> 16) & 0x7f));
    }

    static byte[] png(int w, int h, int r, int g, int b) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(h);
        i.write(new byte[] {8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("ISO-8859-1");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
