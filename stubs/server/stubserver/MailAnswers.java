/*
 * Stand-in server (test scope, never shipped): the mail service. The XMPP mail IQs (fd:im:readmail,
 * markmail, deletemail, contacts, replyAndForwardMail) and the webmail *.do pages (HttpPart) both
 * work on the stored mails and contact groups: sending stores a copy for each receiver and tells
 * them with an fd:im:offline push (readMail), reading marks read, marking/deleting/keeping change
 * the stored mail.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MailAnswers {

    public static final String MAIL_PLATFORM = "e0000003";

    final StubServer server;
    final Store store;

    public MailAnswers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register(QueryModule m) {
        m.add(this::read, "fd:im:readmail");
        m.add(this::mark, "fd:im:markmail");
        m.add(this::delete, "fd:im:deletemail");
        m.add(this::contacts, "fd:im:contacts");
        m.add(this::compose, "fd:im:replyAndForwardMail");
    }

    // ---- the stored mails ----

    JsonObject mail(String id) {
        return store.find("mails", "id", id);
    }

    /**
     * The user's mails in a folder, newest first. Folder ids as the mail screens use them: 2 inbox,
     * 11 warnings, 12 notices (kinds of inbox mail), 3 group mails, 4 sent, 8 drafts, 6 kept,
     * 5 recycle bin; "重要" the important ones (level above 0); empty or "all" all but deleted.
     */
    List<JsonObject> folder(String user, String type, String search) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String t = type == null ? "" : type;
        synchronized (store) {
            JsonArray all = store.list("mails");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (!user.equals(Store.str(m, "owner", ""))) {
                    continue;
                }
                String location = Store.str(m, "location", "INBOX");
                String kind = Store.str(m, "kind", "mail");
                boolean inbox = "INBOX".equals(location);
                boolean in;
                if (t.isEmpty() || "all".equalsIgnoreCase(t)) {
                    in = !"DELETED".equals(location);
                } else if ("2".equals(t)) {
                    in = inbox && "mail".equals(kind);
                } else if ("11".equals(t)) {
                    in = inbox && "warn".equals(kind);
                } else if ("12".equals(t)) {
                    in = inbox && "inform".equals(kind);
                } else if ("3".equals(t)) {
                    in = inbox && "1".equals(Store.str(m, "group", "0"));
                } else if ("4".equals(t)) {
                    in = "SENT".equals(location);
                } else if ("8".equals(t)) {
                    in = "CG".equals(location);
                } else if ("6".equals(t)) {
                    in = "1".equals(Store.str(m, "keep", "0")) && !"DELETED".equals(location);
                } else if ("5".equals(t)) {
                    in = "DELETED".equals(location);
                } else if ("重要".equals(t)) {
                    in = !"DELETED".equals(location) && !"0".equals(Store.str(m, "level", "0"));
                } else {
                    in = t.equalsIgnoreCase(location) || t.equalsIgnoreCase(kind);
                }
                if (in && search != null && !search.isEmpty()) {
                    in = (Store.str(m, "subject", "") + Store.str(m, "content", "") + Store.str(m, "senderName", "")
                            + Store.str(m, "receiverMark", "")).contains(search);
                }
                if (in) {
                    out.add(m);
                }
            }
        }
        Store.newestFirst(out, "sendTime");
        return out;
    }

    /**
     * A mail in the webmail MailEntity shape (com.lorvilix.fdmail.entity.MailEntity, read with
     * Gson): its numeric and boolean fields as numbers and booleans, receivetime in milliseconds,
     * and adjList [[name, file id, size], ...] from the adjunct ("%user*file*name*" entries ending in "/").
     */
    JsonObject webView(JsonObject m) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"receiver", "receiverName", "sender", "senderName", "sendTime", "readTime",
                "subject", "adjunct", "adjSize", "type", "level", "senderMark", "senderColor", "receiverMark",
                "receiverColor", "content", "location", "contentID", "ccPsn", "mailType", "mailSource",
                "proxyID", "note", "receiveCustom", "receiveCustomCN", "mediaAdjunct", "opType", "rarname",
                "adjunctHandle", "otherReadTime"}) {
            v.addProperty(key, Store.str(m, key, ""));
        }
        if (v.get("mailType").getAsString().isEmpty()) {
            v.addProperty("mailType", mailType(m));
        }
        v.addProperty("id", number(Store.str(m, "id", "0")));
        // the screens' read state: 0 unread, 1 read, else how it was answered
        v.addProperty("iconState", number(Store.str(m, "iconState", Store.str(m, "readed", "0"))));
        v.addProperty("groupTag", number(Store.str(m, "groupTag", "0")));
        v.addProperty("group", "1".equals(Store.str(m, "group", "0")));
        v.addProperty("proxy", "true".equals(Store.str(m, "proxy", "")));
        v.addProperty("receivetime", millis(Store.str(m, "receivetime", Store.str(m, "sendTime", ""))));
        JsonArray adjList = new JsonArray();
        for (String entry : Store.str(m, "adjunct", "").replace("%", "").split("/")) {
            String[] f = entry.split("\\*");
            if (f.length >= 3) {
                adjList.add(row(f[2], f[1], String.valueOf(fileSize(f[1]))));
            }
        }
        v.add("adjList", adjList);
        return v;
    }

    /** The id of the folder that holds the mail (see folder()), which the mail screens read as its mailType. */
    static String mailType(JsonObject m) {
        int at = java.util.Arrays.asList("SENT", "CG", "DELETED", "HISTORY").indexOf(Store.str(m, "location", "INBOX"));
        if (at >= 0) {
            return new String[] {"4", "8", "5", "7"}[at];
        }
        String kind = Store.str(m, "kind", "mail");
        return "warn".equals(kind) ? "11" : "inform".equals(kind) ? "12" : "2";
    }

    static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    int fileSize(String id) {
        try {
            byte[] data = store.fileBytes(id);
            return data == null ? 0 : data.length;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    /** A mail in the chat-side MailEntity shape (lorvilix.usion.activity.mail.entity.MailEntity). */
    static JsonObject imView(JsonObject m) {
        JsonObject v = new JsonObject();
        v.addProperty("mailId", Store.str(m, "id", ""));
        v.addProperty("contentId", Store.str(m, "contentID", ""));
        v.addProperty("from", Store.str(m, "sender", ""));
        v.addProperty("fromName", Store.str(m, "senderName", ""));
        v.addProperty("receiver", Store.str(m, "receiver", ""));
        v.addProperty("receiverName", Store.str(m, "receiverName", ""));
        v.addProperty("receiverMark", Store.str(m, "receiverMark", ""));
        v.addProperty("receiverColor", Store.str(m, "receiverColor", ""));
        v.addProperty("mailTitle", Store.str(m, "subject", ""));
        v.addProperty("mailType", number(Store.str(m, "mailType", "2")));
        v.addProperty("content", Store.str(m, "content", ""));
        v.addProperty("sendtime", Store.str(m, "sendTime", ""));
        v.addProperty("receivetime", millis(Store.str(m, "receivetime", Store.str(m, "sendTime", ""))));
        v.addProperty("readed", number(Store.str(m, "readed", "0")));
        v.addProperty("location", Store.str(m, "location", ""));
        v.addProperty("level", Store.str(m, "level", ""));
        v.addProperty("owner", Store.str(m, "owner", ""));
        v.addProperty("adjunct", Store.str(m, "adjunct", ""));
        v.addProperty("adjSize", Store.str(m, "adjSize", ""));
        v.addProperty("adjunctHandle", Store.str(m, "adjunctHandle", ""));
        v.addProperty("mailSource", Store.str(m, "mailSource", ""));
        v.addProperty("proxy", "true".equals(Store.str(m, "proxy", "")));
        v.addProperty("bulletin", Store.str(m, "bulletin", ""));
        v.addProperty("isDeleted", "DELETED".equals(Store.str(m, "location", "")));
        return v;
    }

    /** Reads a mail (marks it read). */
    JsonObject open(String user, String id, boolean markRead) {
        synchronized (store) {
            JsonObject m = mail(id);
            if (m == null || !user.equals(Store.str(m, "owner", ""))) {
                return null;
            }
            if (markRead && !"1".equals(Store.str(m, "readed", "0"))) {
                m.addProperty("readed", "1");
                m.addProperty("readTime", Store.now());
            }
            return m;
        }
    }

    /**
     * Sends a mail: a SENT copy for the sender and an INBOX copy for every receiver and cc, each
     * receiver being told by an fd:im:offline push. opType 0 new, 5 reply, 1/6 forward; a draft
     * (draft true) is only kept in the sender's DRAFT folder.
     */
    JsonObject send(String user, Map<String, String> f, boolean draft) {
        JsonObject base = new JsonObject();
        String contentId;
        synchronized (store) {
            contentId = f.containsKey("contentID") && !f.get("contentID").isEmpty() ? f.get("contentID") : store.nextId("C");
        }
        String receiver = f.getOrDefault("receiver", "");
        String cc = f.getOrDefault("ccPsn", "");
        base.addProperty("contentID", contentId);
        base.addProperty("sender", user);
        base.addProperty("senderName", store.displayName(user));
        base.addProperty("receiver", receiver);
        base.addProperty("receiverName", names(receiver));
        base.addProperty("ccPsn", cc);
        base.addProperty("subject", f.getOrDefault("subject", ""));
        base.addProperty("content", f.getOrDefault("content", ""));
        base.addProperty("adjunct", f.getOrDefault("adjunct", ""));
        base.addProperty("adjSize", f.getOrDefault("adjSize", ""));
        base.addProperty("mediaAdjunct", f.getOrDefault("mediaAdjunct", ""));
        base.addProperty("level", f.getOrDefault("level", "0"));
        base.addProperty("type", f.getOrDefault("type", "0"));
        base.addProperty("opType", f.getOrDefault("opType", "0"));
        base.addProperty("mailSource", f.getOrDefault("mailSource", ""));
        base.addProperty("reply", f.getOrDefault("mailIds", ""));
        base.addProperty("sendTime", Store.now());
        base.addProperty("receivetime", Store.now());
        JsonObject own = base.deepCopy();
        synchronized (store) {
            String draftId = f.get("id");
            JsonObject oldDraft = draftId == null ? null : mail(draftId);
            if (oldDraft != null && user.equals(Store.str(oldDraft, "owner", "")) && "CG".equals(Store.str(oldDraft, "location", ""))) {
                oldDraft.addProperty("location", draft ? "CG" : "DELETED");
                if (draft) {
                    for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                        oldDraft.add(e.getKey(), e.getValue());
                    }
                    return oldDraft;
                }
            }
            own.addProperty("id", store.nextId(""));
            own.addProperty("owner", user);
            own.addProperty("location", draft ? "CG" : "SENT");
            own.addProperty("readed", "1");
            store.list("mails").add(own);
            String replied = f.get("mailIds");
            if (!draft && replied != null) {
                for (String id : replied.split(",")) {
                    JsonObject r = mail(id.trim());
                    if (r != null) {
                        r.addProperty("iconState", f.getOrDefault("opType", "5"));
                    }
                }
            }
        }
        if (!draft) {
            List<String> to = new ArrayList<String>();
            for (String s : (receiver + "," + cc).split("[,;]")) {
                String name = Store.node(s.trim());
                if (!name.isEmpty() && !to.contains(name) && store.user(name) != null) {
                    to.add(name);
                }
            }
            for (String name : to) {
                JsonObject copy = base.deepCopy();
                synchronized (store) {
                    copy.addProperty("id", store.nextId(""));
                    copy.addProperty("owner", name);
                    copy.addProperty("location", "INBOX");
                    copy.addProperty("readed", "0");
                    store.list("mails").add(copy);
                }
                push(copy);
            }
        }
        return own;
    }

    String names(String users) {
        StringBuilder sb = new StringBuilder();
        for (String s : users.split("[,;]")) {
            if (!s.trim().isEmpty()) {
                sb.append(sb.length() > 0 ? "," : "").append(store.displayName(Store.node(s.trim())));
            }
        }
        return sb.toString();
    }

    /**
     * Tells the owner of a new mail: a message with the platform extension (platform e0000003,
     * item type "personalMail", eventType 1) whose readMail is the mail without its body.
     */
    void push(JsonObject m) {
        // the notice carries a summary (bulletin); the mail screen loads the body itself
        JsonObject notice = imView(m);
        // the compose writes its text as character references (&#21608;): the summary is read text
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("&#([xX]?)([0-9a-fA-F]+);")
                .matcher(Store.str(m, "content", "").replaceAll("<[^>]*>", ""));
        StringBuffer read = new StringBuffer();
        while (ref.find()) {
            int code = Integer.parseInt(ref.group(2), ref.group(1).isEmpty() ? 10 : 16);
            ref.appendReplacement(read, java.util.regex.Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        String text = ref.appendTail(read).toString().replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
        notice.addProperty("bulletin", text.substring(0, Math.min(49, text.length())));
        notice.remove("content");
        server.deliver(TaskAnswers.platformMessage(server, Store.str(m, "owner", ""), MAIL_PLATFORM, "personalMail", "1",
                Store.str(m, "subject", ""), "readMail", notice.toString(), "data", webView(m).toString()));
    }

    /** Tells the owner that mails were deleted (eventType 0, data {OperateSign: 3, ids}). */
    void pushDeleted(String user, List<String> ids) {
        JsonObject data = new JsonObject();
        data.addProperty("OperateSign", 3);
        JsonArray a = new JsonArray();
        for (String id : ids) {
            a.add(id);
        }
        data.add("ids", a);
        server.deliver(TaskAnswers.platformMessage(server, user, MAIL_PLATFORM, "personalMail", "0", "", "data", data.toString()));
    }

    /**
     * Marks (mark/color: opType 5 adds, 9 removes), deletes (to the recycle bin; for good from there or with opType 3),
     * moves to history, keeps (opType 0 un-keeps) or signs read (opType 0 unread) mails of the user.
     */
    int change(String user, List<String> ids, String what, String mark, String color, String opType) {
        int n = 0;
        List<String> deleted = new ArrayList<String>();
        synchronized (store) {
            for (String id : ids) {
                JsonObject m = mail(id);
                if (m == null || !user.equals(Store.str(m, "owner", ""))) {
                    continue;
                }
                if ("mark".equals(what)) {
                    // opType 5 adds the tag and its colour to the mail's, 9 removes it; CLEAR removes all
                    List<String> marks = new ArrayList<String>();
                    List<String> colors = new ArrayList<String>();
                    String[] had = Store.str(m, "receiverMark", "").split(",");
                    String[] hadColors = Store.str(m, "receiverColor", "").split(",");
                    for (int i = 0; i < had.length && !"CLEAR".equals(mark); i++) {
                        if (!had[i].isEmpty() && !had[i].equals(mark)) {
                            marks.add(had[i]);
                            colors.add(i < hadColors.length ? hadColors[i] : "");
                        }
                    }
                    if ("5".equals(opType) && mark != null && !mark.isEmpty() && !"CLEAR".equals(mark)) {
                        marks.add(mark);
                        colors.add(color == null ? "" : color);
                    }
                    m.addProperty("receiverMark", String.join(",", marks));
                    m.addProperty("receiverColor", String.join(",", colors));
                } else if ("delete".equals(what)) {
                    deleted.add(id);
                    if ("3".equals(opType) || "DELETED".equals(Store.str(m, "location", ""))) {
                        store.list("mails").remove(m);
                    } else {
                        m.addProperty("location", "DELETED");
                    }
                } else if ("history".equals(what)) {
                    m.addProperty("location", "HISTORY");
                } else if ("keep".equals(what)) {
                    m.addProperty("keep", "0".equals(opType) ? "0" : "1");
                } else if ("sign".equals(what)) {
                    m.addProperty("readed", "0".equals(opType) ? "0" : "1");
                }
                n++;
            }
        }
        if (!deleted.isEmpty()) {
            pushDeleted(user, deleted);
        }
        return n;
    }

    /**
     * The user's contact groups: type 1 all people (under the asked parent: pid 0 is the picker's
     * 全部 tab), 3 common, 7 the members of group pid, 0 the groups.
     */
    JsonArray contactRows(String user, String pid, String type) {
        JsonArray rows = new JsonArray();
        if ("1".equals(type)) {
            for (JsonElement e : store.list("users")) {
                JsonObject u = e.getAsJsonObject();
                rows.add(row(Store.str(u, "username", ""), pid, Store.str(u, "username", ""), Store.str(u, "name", "")));
            }
            return rows;
        }
        synchronized (store) {
            for (JsonElement e : store.list("contactGroups")) {
                JsonObject g = e.getAsJsonObject();
                if (!user.equals(Store.str(g, "owner", ""))) {
                    continue;
                }
                if ("7".equals(type) && Store.str(g, "id", "").equals(pid) || "3".equals(type) && "common".equals(Store.str(g, "kind", ""))) {
                    for (JsonElement m : g.getAsJsonArray("members")) {
                        rows.add(row(m.getAsString(), Store.str(g, "id", ""), m.getAsString(), store.displayName(m.getAsString())));
                    }
                } else if ("0".equals(type)) {
                    rows.add(row(Store.str(g, "id", ""), "0", "", Store.str(g, "name", "")));
                }
            }
        }
        return rows;
    }

    static JsonArray row(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** Saves a contact group (opType 0 add / 1 change / 2 remove) with its members. */
    String saveGroup(String user, String groupName, String members, String opType) {
        synchronized (store) {
            JsonObject g = null;
            for (JsonElement e : store.list("contactGroups")) {
                JsonObject o = e.getAsJsonObject();
                if (user.equals(Store.str(o, "owner", "")) && groupName.equals(Store.str(o, "name", ""))) {
                    g = o;
                }
            }
            if ("2".equals(opType)) {
                if (g != null) {
                    store.list("contactGroups").remove(g);
                }
                return "删除成功";
            }
            if (g == null) {
                g = new JsonObject();
                g.addProperty("id", store.nextId("G"));
                g.addProperty("owner", user);
                g.addProperty("name", groupName);
                store.list("contactGroups").add(g);
            }
            JsonArray list = new JsonArray();
            for (String m : members.split("[,;]")) {
                if (!m.trim().isEmpty()) {
                    list.add(Store.node(m.trim()));
                }
            }
            g.add("members", list);
            return "保存成功";
        }
    }

    // ---- XMPP ----

    void read(Request r) {
        JsonObject m = open(r.user, r.q("mailId"), true);
        r.put("mailId", r.q("mailId"));
        r.put("contentId", r.q("contentId"));
        r.put("mail", m == null ? "" : imView(m).toString());
    }

    void mark(Request r) {
        List<String> ids = new ArrayList<String>();
        for (String s : r.q("mailId", "").split(",")) {
            ids.add(s.trim());
        }
        int n = change(r.user, ids, "mark", r.q("mark"), r.q("color"), r.q("opType"));
        r.put("mark", r.q("mark"));
        r.put("color", r.q("color"));
        r.put("mailId", r.q("mailId"));
        r.put("opType", r.q("opType"));
        r.put("message", n > 0 ? "true" : "false");
    }

    void delete(Request r) {
        List<String> ids = new ArrayList<String>();
        for (String s : r.q("mailId", r.q("mailIds", "")).split(",")) {
            ids.add(s.trim());
        }
        int n = change(r.user, ids, "delete", null, null, r.q("opType", "1"));
        r.put("message", n > 0 ? "true" : "false");
    }

    void contacts(Request r) {
        r.put("pid", r.q("pid"));
        r.put("type", r.q("type"));
        r.put("opType", r.q("opType"));
        JsonObject json = new JsonObject();
        json.addProperty("success", true);
        json.add("result", contactRows(r.user, r.q("pid", "0"), r.q("type", "1")));
        r.put("message", json.toString());
    }

    void compose(Request r) {
        java.util.HashMap<String, String> f = new java.util.HashMap<String, String>();
        for (String k : new String[] {"content", "contentID", "mailIds", "mailSource", "opType", "receiver", "subject",
                "adjSize", "adjunct"}) {
            String v = r.q(k);
            if (v != null && !"null".equals(v)) {
                f.put(k, v);
            }
        }
        JsonObject sent = send(r.user, f, false);
        r.put("message", "true");
        r.put("mailinfo", imView(sent).toString());
    }
}
