/*
 * Stand-in server (test scope, never shipped): answers to the app's general fd:im:* namespaces
 * (login check, offline counts, file upload/download/dispatch, client config, app menus and app
 * queries, platforms and favourites, people search, profiles, chat history), from the store, in
 * the element shapes the app's packet and provider classes read.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ImAnswers {

    final StubServer server;
    final Store store;

    public ImAnswers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register(QueryModule m) {
        m.add(this::login, "fd:im:loginInfo");
        m.add(this::offline, "fd:im:offline");
        m.add(this::upload, "fd:im:file:upload");
        m.add(this::download, "fd:im:file:download");
        m.add(this::dispatch, "fd:im:file:dispatch");
        m.add(r -> r.ok(store.data.get("clientConfig") == null ? "{\"urlType\":[]}" : store.data.get("clientConfig").toString()),
                "fd:im:client:config");
        m.add(this::menu, "fd:im:phoneApp:getMenu", "fd:im:menu:application");
        m.add(this::appQuery, "fd:im:phoneApp:query");
        m.add(this::platform, "fd:im:platform:recommed", "fd:im:platform:editFavor", "fd:im:platform:addFavor",
                "fd:im:platform:historyArticle", "fd:im:platform:getArticle", "fd:im:platform:favor:query",
                "fd:im:article:remark");
        m.add(this::personFast, "fd:im:querypersonfast");
        m.add(this::personDetail, "fd:im:querypersondetail");
        m.add(this::profile, "com:im:userinfos");
        m.add(this::history, "fd:im:chat:history");
        m.add(this::offlineFiles, HTTPUPLOAD, FILETRANSFER);
        m.add(this::account, "jabber:iq:register");
    }

    /**
     * jabber:iq:register from a logged-in user, as XMPP servers answer it: the account is
     * registered, with its username, name and email (the app stores the name as its NAME).
     */
    void account(Request r) {
        JsonObject u = store.user(r.user);
        r.put("registered", null);
        r.put("username", r.user);
        r.put("name", store.displayName(r.user));
        r.put("email", u == null ? "" : Store.str(u, "email", ""));
    }

    static final String HTTPUPLOAD = "http://ixretro.com/openfire/offlinefiles#httpupload";
    static final String FILETRANSFER = "http://ixretro.com/openfire/offlinefiles#filetransfer";

    /**
     * The offline-files component (offlinefiles.<domain>). httpupload registers a file for a
     * receiver and answers with its upload URL; filetransfer (after the upload) offers the file to
     * its receiver: the same <file> goes to them as an IQ from offlinefiles.<domain>, with the
     * download URL.
     */
    void offlineFiles(Request r) {
        org.apache.vysper.xml.fragment.XMLElement file = Request.find(r.query, "file");
        String id = file == null || file.getAttributeValue("id") == null ? java.util.UUID.randomUUID().toString().toUpperCase()
                : file.getAttributeValue("id");
        JsonObject f;
        synchronized (store) {
            f = store.find("files", "id", id);
            if (f == null) {
                f = new JsonObject();
                f.addProperty("id", id);
                store.list("files").add(f);
            }
            for (String key : new String[] {"name", "to", "messagetype", "fromname", "mimetype", "size"}) {
                if (r.q(key) != null) {
                    f.addProperty(key, r.q(key));
                }
            }
            f.addProperty("from", r.jid);
        }
        String url = r.namespace.equals(HTTPUPLOAD) ? server.httpUrl() + "im/file/upload?id=" + id
                : server.httpUrl() + "im/file/download?id=" + id;
        fileElement(r.reply, r.namespace, f, url);
        if (r.namespace.equals(FILETRANSFER) && f.has("to") && f.has("path")) {
            String to = Store.str(f, "to", "");
            StanzaBuilder b = StanzaBuilder.createIQStanza(null, null, org.apache.vysper.xmpp.stanza.IQStanzaType.SET,
                    store.nextId("offlinefile-"));
            b.addAttribute("from", "offlinefiles." + server.domain()).addAttribute("to", to.contains("@") ? to : server.jid(to));
            b.startInnerElement("query", FILETRANSFER);
            fileElement(b, FILETRANSFER, f, url);
            b.endInnerElement();
            server.deliver(b.build());
        }
    }

    static void fileElement(org.apache.vysper.xml.fragment.AbstractXMLElementBuilder<?, ?> b, String ns, JsonObject f, String url) {
        b.startInnerElement("file", ns).addAttribute("id", Store.str(f, "id", ""));
        for (String key : new String[] {"name", "to", "mimetype", "size", "messagetype", "fromname", "from"}) {
            b.startInnerElement(key, ns).addText(Store.str(f, key, "")).endInnerElement();
        }
        b.startInnerElement("url", ns).addText(url).endInnerElement();
        b.endInnerElement();
    }

    /**
     * fd:im:loginInfo: the EAP login check. An empty message means success, with the session cookies and the user's name cookie.
     * A user with a seed deviceCode must log in from the device registered with it (hardinfo's second field, as phoneChecking
     * keeps it); a user with a threePassword must give it instead of the password.
     */
    void login(Request r) {
        JsonObject u = store.user(r.user);
        String password = r.q("password", "");
        String[] hard = r.q("hardinfo", "").split("\\|");
        String refusal = u == null ? "用户名或密码错误"
                : store.map("deviceCodes").has(r.user) && !(store.map("devices").has(r.user) && hard.length > 1
                        && hard[1].equals(store.map("devices").get(r.user).getAsString())) ? "此设备尚未注册，已提交注册申请，请输入验证码"
                : u.has("threePassword") && !password.equals(Store.str(u, "threePassword", null)) ? "请输入三重密码登录"
                : !u.has("threePassword") && !password.equals(Store.str(u, "password", null)) ? "用户名或密码错误" : null;
        if (refusal != null) {
            r.put("message", "<cas:remoteErroBack><input type='hidden' value='" + refusal + "' /></cas:remoteErroBack>");
            r.put("cookies", "[]");
            return;
        }
        String session = store.nextId("S") + "-" + r.user;
        synchronized (store) {
            store.map("sessions").addProperty(session, r.user);
        }
        String host = hostOf(server.httpUrl());
        JsonArray cookies = new JsonArray();
        cookies.add(cookie("JSESSIONID", session, host, "/webmail/"));
        cookies.add(cookie("JSESSIONID", session, host, "/"));
        cookies.add(cookie("username", r.user, host, "/"));
        r.put("message", "");
        r.put("cookies", cookies.toString());
    }

    /** The fields of an okhttp3.Cookie as Gson writes and reads them. */
    static JsonObject cookie(String name, String value, String domain, String path) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("value", value);
        c.addProperty("expiresAt", 253402300799999L);
        c.addProperty("domain", domain);
        c.addProperty("path", path);
        c.addProperty("secure", false);
        c.addProperty("httpOnly", true);
        c.addProperty("persistent", false);
        c.addProperty("hostOnly", false);
        return c;
    }

    static String hostOf(String url) {
        String s = url.substring(url.indexOf("//") + 2);
        int end = s.indexOf(':') >= 0 ? s.indexOf(':') : s.indexOf('/');
        return end >= 0 ? s.substring(0, end) : s;
    }

    /** fd:im:offline: counts of what waits for the user (tasks to handle, unread mails and notices). */
    void offline(Request r) {
        int tasks = 0;
        for (JsonElement e : store.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (r.user.equals(Store.str(t, "owner", null)) && "需处理".equals(Store.str(t, "state", null))) {
                tasks++;
            }
        }
        int mails = 0;
        int informs = 0;
        int warns = 0;
        for (JsonElement e : store.list("mails")) {
            JsonObject mail = e.getAsJsonObject();
            if (!r.user.equals(Store.str(mail, "owner", null)) || "1".equals(Store.str(mail, "readed", "0"))
                    || "DELETED".equals(Store.str(mail, "location", ""))) {
                continue;
            }
            String kind = Store.str(mail, "kind", "mail");
            if ("inform".equals(kind)) {
                informs++;
            } else if ("warn".equals(kind)) {
                warns++;
            } else {
                mails++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("taskCount", tasks);
        counts.addProperty("mailCount", mails);
        counts.addProperty("informCount", informs);
        counts.addProperty("warnCount", warns);
        r.put("timestamp", String.valueOf(System.currentTimeMillis()));
        r.put("result", "true");
        r.put("response", counts.toString());
    }

    /**
     * fd:im:file:upload. A chat file (fileMD5 given): a new file record; fileUploadPath is the HTTP
     * upload URL, or, when a file of that MD5 is already stored, the new file id (isUploaded true).
     * The app layout file (AppSendCheckIQ, no fileMD5): fileUploadPath is the layout upload URL.
     */
    void upload(Request r) {
        r.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (Request.find(r.query, "fileMD5") == null) {
            r.put("result", "true");
            r.put("fileUploadPath", server.httpUrl() + "im/layout/upload?user=" + r.user);
            r.put("isUploaded", "false");
            return;
        }
        JsonObject f = new JsonObject();
        String id = java.util.UUID.randomUUID().toString().toUpperCase();
        f.addProperty("id", id);
        f.addProperty("name", r.q("fileName", id));
        f.addProperty("md5", r.q("fileMD5", ""));
        f.addProperty("to", r.q("to", ""));
        f.addProperty("size", r.q("size", "0"));
        f.addProperty("fileType", r.q("fileType", "2"));
        f.addProperty("uploadType", r.q("uploadType", "2"));
        f.addProperty("attached", r.q("attached", "{}"));
        f.addProperty("from", r.jid);
        JsonObject same;
        synchronized (store) {
            same = store.uploadedByMd5(r.q("fileMD5"));
            if (same != null) {
                f.addProperty("path", Store.str(same, "path", null));
                f.addProperty("uploaded", true);
            }
            store.list("files").add(f);
        }
        r.put("result", "true");
        r.put("fileUploadPath", same != null ? id : server.httpUrl() + "im/file/upload?id=" + id);
        r.put("isUploaded", String.valueOf(same != null));
    }

    /**
     * fd:im:file:download: the user's stored app layout file, its version and where to fetch it;
     * a user who has stored none yet gets no version (the app keeps its own layout).
     */
    void download(Request r) {
        JsonObject layout = store.map("layouts").getAsJsonObject(r.user);
        r.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (layout == null) {
            r.put("result", "true");
            r.put("version", "");
            return;
        }
        r.put("result", "true");
        r.put("version", Store.str(layout, "version", ""));
        r.put("fileDownloadPath", server.httpUrl() + "im/layout/download?user=" + r.user);
    }

    /**
     * fd:im:file:dispatch: hands an uploaded file to its receiver as a message that carries the
     * file's size, its download URL, the sender's attached fields (messageType, fromname, ...)
     * as attributes and all of them with the file name as the follow element (JSON).
     * A file for a room (fileType 1 or a room JID) goes to every member as groupchat, one for a
     * tech session to the other side of its question.
     */
    void dispatch(Request r) {
        String id = r.q("fileID", "");
        if (id.contains("id=")) {
            id = id.substring(id.indexOf("id=") + 3);
        }
        JsonObject f = store.find("files", "id", id);
        if (f == null || !f.has("path")) {
            r.fail("404", "no such file");
            return;
        }
        JsonObject attached;
        try {
            attached = JsonParser.parseString(Store.str(f, "attached", "{}")).getAsJsonObject();
        } catch (Exception e) {
            attached = new JsonObject();
        }
        attached.addProperty("filename", Store.str(f, "name", id));
        String url = server.httpUrl() + "im/file/download?id=" + id;
        String to = Store.str(f, "to", "");
        String sender = Store.node(Store.str(f, "from", r.jid));
        boolean room = to.contains("@" + StubServer.MUC_SUBDOMAIN + ".") || "1".equals(Store.str(f, "fileType", ""));
        List<String> receivers = new ArrayList<String>();
        String from;
        if (room) {
            JsonObject rec = store.find("rooms", "roomid", Store.node(to));
            if (rec != null) {
                // a room message goes to full JIDs (a groupchat to a bare JID is refused), to the
                // other members that are online, from the sender's room nick
                for (JsonElement m : rec.getAsJsonArray("members")) {
                    for (String resource : server.xmpp.getServerRuntimeContext().getResourceRegistry()
                            .getBoundResources(EntityImpl.parseUnchecked(server.jid(m.getAsString())), true)) {
                        if (!m.getAsString().equals(sender)) {
                            receivers.add(server.jid(m.getAsString()) + "/" + resource);
                        }
                    }
                }
            }
            from = server.roomJid(Store.node(to)) + "/" + store.displayName(sender) + "/" + sender;
        } else if (to.contains("@technique.")) {
            // a tech session's file goes to the other side of its question, from the session, typed as its texts
            attached.addProperty("type", "technique");
            String other = ServerReceipts.otherSide(ServerReceipts.question(store, Store.node(to)), sender);
            if (!other.isEmpty()) {
                receivers.add(server.jid(other));
            }
            from = to;
        } else {
            receivers.add(to.contains("@") ? to : server.jid(to));
            from = Store.str(f, "from", r.jid);
        }
        for (String receiver : receivers) {
            StanzaBuilder b = new StanzaBuilder("message", "jabber:client");
            b.addAttribute("from", from).addAttribute("to", receiver).addAttribute("id", id)
                    .addAttribute("type", room ? "groupchat" : "chat")
                    .addAttribute("filesize", Store.str(f, "size", "0")).addAttribute("url", url);
            for (String key : new String[] {"messageType", "fromname", "toname", "realFrom", "realfrom", "mimetype",
                    "contactType", "quaereId", "quaereName"}) {
                if (attached.has(key)) {
                    b.addAttribute(key.equals("realfrom") ? "realFrom" : key, Store.str(attached, key, ""));
                }
            }
            b.startInnerElement("body", "jabber:client").addText(Store.str(f, "name", id)).endInnerElement();
            b.startInnerElement("follow", "jabber:client").addText(attached.toString()).endInnerElement();
            server.deliver(b.build());
        }
        r.put("result", "true");
    }

    /**
     * fd:im:phoneApp:getMenu and fd:im:menu:application: the menu entries the user may use, as the
     * JSON array the app reads; "search" keeps the entries whose FFUNCDESC matches the keyword's
     * value ("%word%").
     */
    void menu(Request r) {
        String function = r.q("function", "loadAll");
        String word = null;
        if ("search".equals(function)) {
            try {
                JsonObject k = JsonParser.parseString(r.q("keyword", "{}")).getAsJsonObject();
                word = Store.str(k.getAsJsonObject("FFUNCDESC"), "value", "").replace("%", "");
            } catch (Exception e) {
                word = r.q("keyword", "").replace("%", "");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.has("users") && !Store.contains(app.getAsJsonArray("users"), r.user)) {
                continue;
            }
            if (word != null && !Store.str(app, "FFUNCDESC", "").contains(word)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[] {"FPARENTGUID", "FWINTYPE", "FFUNCFILENAME", "FFUNCDESC", "FICO1", "FICO",
                    "FGUID", "FDESC"}) {
                String value = Store.str(app, key, "");
                if (key.startsWith("FICO") || key.equals("FFUNCFILENAME")) {
                    value = value.replace("{http}", server.httpUrl());
                }
                entry.addProperty(key, value);
            }
            out.add(entry);
        }
        r.ok(out.toString());
    }

    /** fd:im:phoneApp:query: the page of an app (found by its FGUID or its function file name). */
    void appQuery(Request r) {
        String code = r.q("runCode", "");
        JsonObject app = store.find("apps", "FGUID", code);
        if (app == null) {
            app = store.find("apps", "FFUNCFILENAME", code);
        }
        if (app == null) {
            r.fail("404", "没有找到应用: " + code);
            return;
        }
        r.ok("<html><body><h3>" + StubServer.xml(Store.str(app, "FFUNCDESC", "")) + "</h3><p>"
                + StubServer.xml(Store.str(app, "FDESC", "")) + "</p></body></html>");
    }

    /** fd:im:platform:* and fd:im:article:remark: the user's followed platforms and their articles. */
    void platform(Request r) {
        synchronized (store) {
            platformLocked(r);
        }
    }

    private void platformLocked(Request r) {
        JsonObject favs = store.map("favorites").getAsJsonObject(r.user);
        if (favs == null) {
            favs = new JsonObject();
            store.map("favorites").add(r.user, favs);
        }
        String id = r.q("platformID");
        String ns = r.namespace;
        if (ns.endsWith(":addFavor")) {
            favs.addProperty(id, true);
            r.ok(null);
        } else if (ns.endsWith(":editFavor") && r.query.getInnerElements().size() > 0) {
            favs.addProperty(id, false);
            r.ok(null);
        } else if (ns.endsWith(":favor:query")) {
            r.ok(null);
            r.put("favored", String.valueOf(!favs.has(id) || favs.get(id).getAsBoolean()));
        } else if (ns.endsWith(":article:remark")) {
            JsonObject article = findArticle(r.q("articleID", r.q("id")));
            if (article != null) {
                if (!article.has("remarks")) {
                    article.add("remarks", new JsonArray());
                }
                JsonObject remark = new JsonObject();
                remark.addProperty("user", r.user);
                remark.addProperty("content", r.q("content", r.q("remark", "")));
                remark.addProperty("time", Store.now());
                article.getAsJsonArray("remarks").add(remark);
            }
            r.ok(article == null ? null : article.toString());
        } else if (ns.endsWith(":getArticle")) {
            JsonObject article = findArticle(r.q("articleID", r.q("id")));
            r.ok(article == null ? null : article.toString());
        } else {
            // recommed, historyArticle, editFavor without a platform: the platforms (and their
            // articles) the user follows.
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("platforms")) {
                JsonObject p = e.getAsJsonObject();
                String pid = Store.str(p, "platformId", "");
                boolean followed = !favs.has(pid) || favs.get(pid).getAsBoolean();
                if (followed && (id == null || id.equals(pid))) {
                    // with the names the app's platform list reads
                    JsonObject entry = p.deepCopy();
                    entry.addProperty("platFormId", pid);
                    entry.addProperty("nickName", Store.str(p, "name", ""));
                    entry.addProperty("describe", Store.str(p, "describe", ""));
                    out.add(entry);
                }
            }
            r.ok(out.toString());
        }
    }

    JsonObject findArticle(String id) {
        for (JsonElement e : store.list("platforms")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("articles")) {
                for (JsonElement a : p.getAsJsonArray("articles")) {
                    if (a.getAsJsonObject().has("id") && Store.str(a.getAsJsonObject(), "id", "").equals(id)) {
                        return a.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A user as the person lists read it (MailPerson / contact search fields). */
    JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.str(u, "username", ""));
        p.addProperty("code", Store.str(u, "jobNumber", ""));
        p.addProperty("name", Store.str(u, "name", ""));
        p.addProperty("suoxie", Store.str(u, "suoxie", ""));
        p.addProperty("deptID", Store.str(u, "department", ""));
        p.addProperty("groups", Store.str(u, "department", ""));
        p.addProperty("email", Store.str(u, "email", ""));
        p.addProperty("telephone", Store.str(u, "mobilePhone", ""));
        p.addProperty("workPhone", Store.str(u, "officePhone", ""));
        p.addProperty("fax", Store.str(u, "fax", ""));
        p.addProperty("position", Store.str(u, "headship", ""));
        p.addProperty("station", Store.str(u, "headship", ""));
        p.addProperty("level", Store.str(u, "level", ""));
        p.addProperty("sex", Store.str(u, "sex", ""));
        p.addProperty("location", Store.str(u, "place", ""));
        p.addProperty("businessDesc", Store.str(u, "businessDescription", ""));
        p.addProperty("workStatus", Store.str(u, "state", ""));
        p.addProperty("lengthOfService", Store.str(u, "jobtime", ""));
        p.addProperty("note", Store.str(u, "remark", ""));
        p.addProperty("active", true);
        return p;
    }

    List<JsonObject> searchPeople(String text, Request r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String all = Store.str(u, "username", "") + " " + Store.str(u, "name", "") + " " + Store.str(u, "suoxie", "")
                    + " " + Store.str(u, "mobilePhone", "");
            if (text != null && !text.isEmpty() && !all.toLowerCase().contains(text.toLowerCase())) {
                continue;
            }
            if (r != null && !matches(u, "department", r.q("deptID")) || r != null && !matches(u, "headship", r.q("position"))
                    || r != null && !matches(u, "place", r.q("location")) || r != null && !matches(u, "officePhone", r.q("workPhone"))
                    || r != null && !matches(u, "name", r.q("name"))) {
                continue;
            }
            found.add(person(u));
        }
        return found;
    }

    static boolean matches(JsonObject u, String field, String want) {
        return want == null || want.isEmpty() || Store.str(u, field, "").contains(want);
    }

    JsonObject pageOf(List<JsonObject> found, String text, int start, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        json.addProperty("searchText", text);
        json.addProperty("pageCount", (found.size() + limit - 1) / limit);
        json.addProperty("start", start);
        json.add("result", Store.page(found, Math.max(start, 1), limit, true));
        return json;
    }

    /**
     * fd:im:querypersonfast: people whose name, user name, short name or phone contain the text,
     * each as the row [user name, name] the app's result list reads.
     */
    void personFast(Request r) {
        String text = r.q("searchText", "");
        JsonObject json = pageOf(searchPeople(text, null), text, Store.num(r.q("start", "1"), 1), Store.num(r.q("limit", "20"), 20));
        JsonArray rows = new JsonArray();
        for (JsonElement e : json.getAsJsonArray("result")) {
            JsonArray row = new JsonArray();
            row.add(Store.str(e.getAsJsonObject(), "id", ""));
            row.add(Store.str(e.getAsJsonObject(), "name", ""));
            rows.add(row);
        }
        json.add("result", rows);
        r.put("searchText", text);
        r.put("message", json.toString());
    }

    /** fd:im:querypersondetail: the advanced search, the same page as the quick search with the form's fields as filters. */
    void personDetail(Request r) {
        String text = r.q("searchText", "");
        JsonObject json = pageOf(searchPeople(text, r), text, Store.num(r.q("start", "1"), 1), Store.num(r.q("limit", "20"), 20));
        r.put("searchText", text);
        r.put("message", json.toString());
    }

    /** com:im:userinfos: one row with the user's profile fields (query@id is the user). */
    void profile(Request r) {
        String who = Store.node(r.query.getAttributeValue("id"));
        JsonObject u = store.user(who);
        if (u == null) {
            return;
        }
        r.reply.addAttribute("id", r.query.getAttributeValue("id"));
        r.reply.startInnerElement("row", r.namespace);
        for (String key : new String[] {"businessDescription", "businessDirection", "department", "email", "fax",
                "headship", "jobNumber", "jobtime", "level", "mobilePhone", "name", "officePhone", "place", "remark",
                "sex", "state"}) {
            r.reply.startInnerElement(key, r.namespace).addText(Store.str(u, key, "")).endInnerElement();
        }
        r.reply.endInnerElement();
    }

    /**
     * fd:im:chat:history: the recorded messages of a room (roomJID) or of the chat with a user
     * (username), older than startTime when given, at most limit/pageSize; they are sent again to
     * the asker with a urn:xmpp:delay stamp marked history (chat copies with their first receiver as orginalTo), and the answer says how many.
     */
    void history(Request r) {
        String roomJid = r.q("roomJID");
        String peer = r.q("username");
        long before = parseTime(r.q("startTime"));
        int limit = Store.num(r.q("limit", r.q("pageSize", "20")), 20);
        List<Stanza> picked = new ArrayList<Stanza>();
        List<Long> times = new ArrayList<Long>();
        int again = 0;
        synchronized (store) {
            for (int i = store.history.size() - 1; i >= 0 && picked.size() < limit + again; i--) {
                Stanza s = store.history.get(i);
                long t = store.historyTimes.get(i);
                // the app's bound may come from a second-precision stamp: all texts of its second are
                // sent again, beyond the limit (the app drops the ones it holds by their id)
                if (before > 0 && t / 1000 > before / 1000) {
                    continue;
                }
                String from = s.getFrom().getFullQualifiedName();
                String to = s.getTo().getBareJID().getFullQualifiedName();
                boolean hit;
                if (roomJid != null) {
                    // one copy of each room message is kept, whoever it was written to
                    hit = from.startsWith(Store.node(roomJid) + "@" + StubServer.MUC_SUBDOMAIN + ".");
                } else {
                    String me = r.user;
                    String a = Store.node(from);
                    String b = Store.node(to);
                    hit = peer != null && (a.equals(me) && b.equals(Store.node(peer)) || a.equals(Store.node(peer)) && b.equals(me));
                }
                if (hit) {
                    picked.add(0, s);
                    times.add(0, t);
                    again += before > 0 && t / 1000 == before / 1000 ? 1 : 0;
                }
            }
        }
        for (int i = 0; i < picked.size(); i++) {
            Stanza s = picked.get(i);
            StanzaBuilder b = StanzaBuilder.createClone(s, true, null);
            b.startInnerElement("delay", "urn:xmpp:delay").addAttribute("stamp", stamp(times.get(i)))
                    .addAttribute("history", "true").endInnerElement();
            Stanza copy = b.build();
            List<org.apache.vysper.xml.fragment.Attribute> attrs = new ArrayList<org.apache.vysper.xml.fragment.Attribute>();
            attrs.add(new org.apache.vysper.xml.fragment.Attribute("to", r.jid));
            if (roomJid == null) {
                attrs.add(new org.apache.vysper.xml.fragment.Attribute("orginalTo", s.getTo().getBareJID().getFullQualifiedName()));
            }
            server.deliver(StanzaBuilder.createClone(copy, true, attrs).build());
        }
        r.put("result", "true");
        r.put("size", String.valueOf(picked.size()));
        if (roomJid != null) {
            r.put("roomJID", roomJid);
        }
    }

    /** A delay stamp in ms, in UTC. */
    static String stamp(long time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(time));
    }

    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat(s.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").parse(s).getTime();
            } catch (java.text.ParseException e2) {
                return 0;
            }
        }
    }
}
