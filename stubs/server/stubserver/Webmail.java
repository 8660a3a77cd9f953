/*
 * Stand-in server (test scope, never shipped): the webmail pages under mailServerUrl
 * (/webmail/...): folder lists, search, mail content, reply/forward preparation, compose and
 * drafts, sign/delete/keep/history/mark, attachments (directUp upload, down, seeAdjuct preview,
 * audio paths), contact groups, person search, proxy switch and logout. The signed-in user comes
 * from the session cookie that fd:im:loginInfo handed out. Mails live in the store (MailAnswers).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Webmail {

    final HttpPart http;
    final HttpPart.Call c;
    final MailAnswers mail;
    final Store store;

    Webmail(HttpPart http, HttpPart.Call c) {
        this.http = http;
        this.c = c;
        this.mail = new MailAnswers(http.server);
        this.store = http.store;
    }

    void route(String p) throws Exception {
        String method = c.p("method", "");
        String user = c.user();
        if (p.equals("logout.do")) {
            HttpPart.json(c, HttpPart.ok());
            return;
        }
        if (p.equals("file.do") && "down".equals(method)) {
            download(c.p("file", ""));
            return;
        }
        if (p.equals("file.do") && "getEapAudioFilePath".equals(method)) {
            // asked without a session, like the download it names (the voice mail player)
            JsonObject o = HttpPart.ok();
            o.addProperty("fileName", "/webmail/file.do?method=down&file=" + c.p("file", ""));
            HttpPart.json(c, o);
            return;
        }
        if (user == null) {
            // the mail body loader logs everyone out on this answer
            HttpPart.html(c, "<html><body><input type='hidden' code=\"00001\" value='请重新登录' /></body></html>");
            return;
        }
        if (p.equals("userproxy.do")) {
            String proxy = c.p("userProxyID", "");
            if (!proxy.isEmpty() && store.user(proxy) == null) {
                HttpPart.json(c, HttpPart.fail("没有这个用户"));
                return;
            }
            synchronized (store) {
                store.user(user).addProperty("proxy", proxy);
            }
            HttpPart.json(c, HttpPart.ok());
            return;
        }
        // after a proxy switch the pages show and act on the proxy's mailbox
        synchronized (store) {
            String proxy = Store.str(store.user(user), "proxy", "");
            user = proxy.isEmpty() ? user : proxy;
        }
        if (p.equals("search.do") && "queryPersonFast".equals(method)) {
            personFast(c.p("searchText", ""), Store.num(c.p("start", "1"), 1), Store.num(c.p("limit", "20"), 20));
        } else if (p.equals("search.do")) {
            // method=mail (searchText in a folder given by its code, DQ all) or advanced (subject,
            // mailType code, beginTime..endTime on the send time)
            String text = c.p("searchText", c.p("queryText", c.p("subject", c.p("sender", ""))));
            String code = c.p("mailType", "");
            int at = java.util.Arrays.asList(FOLDER_CODES).indexOf(code);
            // WD, WD1 and WD2 (未读) are no text: the lists of the login's offline counts, the
            // unread mails of the inbox (mailCount), of its informs (informCount) and warnings (warnCount)
            int unread = java.util.Arrays.asList("WD", "WD1", "WD2").indexOf(text);
            list(user, unread >= 0 ? new String[] {"2", "12", "11"}[unread] : at >= 0 ? FOLDER_IDS[at] : "DQ".equals(code) ? "" : code,
                    unread >= 0 ? null : text, unread >= 0);
        } else if (p.equals("module/mail.do")) {
            mailDo(user, method);
        } else if (p.equals("module/draft.do")) {
            JsonObject o = HttpPart.ok();
            JsonObject saved = mail.send(user, fields(), true);
            o.addProperty("message", Store.str(saved, "id", ""));
            HttpPart.json(c, o);
        } else if (p.equals("module/contacts.do") && "getcustom".equals(method)) {
            JsonObject o = HttpPart.ok();
            o.add("result", mail.contactRows(user, c.p("pid", "0"), c.p("type", "1")));
            HttpPart.json(c, o);
        } else if (p.equals("module/contacts.do") && "preserveContact".equals(method)) {
            JsonObject data = JsonParser.parseString(c.p("data", "{}")).getAsJsonObject();
            JsonObject o = HttpPart.ok();
            o.addProperty("message", mail.saveGroup(user, Store.str(data, "groupName", ""), Store.str(data, "member", ""),
                    Store.str(data, "opType", "0")));
            HttpPart.json(c, o);
        } else if (p.equals("module/seeAdjuct.jsp")) {
            String path = c.p("filePath", "");
            HttpPart.html(c, "<html><head><meta charset=\"UTF-8\"><title>" + StubServer.xml(c.p("fileName", "")) + "</title></head><body>"
                    + "<h3>" + StubServer.xml(c.p("fileName", "")) + "</h3><a href=\"/webmail/file.do?method=down&file="
                    + StubServer.xml(path) + "\">下载</a></body></html>");
        } else if (p.equals("file.do") && "directUp".equals(method)) {
            upload(user);
        } else if (p.equals("mobile.do") && "sendVoiceMail".equals(method)) {
            mail.send(user, fields(), false);
            HttpPart.json(c, HttpPart.ok());
        } else {
            HttpPart.send(c.ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The folder codes of the search pages and the folder ids they stand for. */
    static final String[] FOLDER_CODES = {"GRYJ", "QFYJ", "FSYJ", "HSYJ", "BLYJ", "LSYJ", "CGYJ", "BJYJ", "TZYJ"};
    static final String[] FOLDER_IDS = {"2", "3", "4", "5", "6", "HISTORY", "8", "11", "12"};

    Map<String, String> fields() {
        Map<String, String> f = new HashMap<String, String>();
        for (String k : c.params.keySet()) {
            f.put(k, c.p(k));
        }
        return f;
    }

    void mailDo(String user, String method) throws Exception {
        if ("getCustomDirTypePhone".equals(method)) {
            JsonObject o = HttpPart.ok();
            o.addProperty("message", Store.str(store.data, "customFolderTitle", "自定义"));
            HttpPart.json(c, o);
        } else if ("getMailListSj".equals(method)) {
            list(user, c.p("type", "2"), null, false);
        } else if ("getUnreadCountSj".equals(method)) {
            JsonObject counts = new JsonObject();
            for (String t : new String[] {"2", "11", "12"}) {
                int n = 0;
                for (JsonObject m : mail.folder(user, t, null)) {
                    n += "1".equals(Store.str(m, "readed", "0")) ? 0 : 1;
                }
                counts.addProperty(t, n);
            }
            JsonObject o = HttpPart.ok();
            o.add("result", counts);
            for (JsonObject m : mail.folder(user, "2", null)) {
                if (!"1".equals(Store.str(m, "readed", "0"))) {
                    o.add("mail", mail.webView(m));
                    break;
                }
            }
            HttpPart.json(c, o);
        } else if ("getMailTagSj".equals(method)) {
            JsonArray tags = new JsonArray();
            if (store.data.has("mailTags")) {
                for (com.google.gson.JsonElement e : store.data.getAsJsonArray("mailTags")) {
                    if (user.equals(Store.str(e.getAsJsonObject(), "owner", ""))) {
                        tags.add(e);
                    }
                }
            }
            JsonObject o = HttpPart.ok();
            o.add("result", tags);
            HttpPart.json(c, o);
        } else if ("getMailContentSj".equals(method) || "handleWithTypeSj".equals(method)) {
            JsonObject m = mail.open(user, c.p("mailId", ""), "1".equals(c.p("readed", "1")) || "getMailContentSj".equals(method));
            if (m == null) {
                HttpPart.html(c, "<html><head><title>出现异常啦</title></head><body>邮件不存在</body></html>");
                return;
            }
            JsonObject v = mail.webView(m);
            if ("handleWithTypeSj".equals(method)) {
                boolean forward = !"5".equals(c.p("opType", "5"));
                v.addProperty("subject", (forward ? "转发: " : "回复: ") + Store.str(m, "subject", ""));
                v.addProperty("receiver", forward ? "" : Store.str(m, "sender", ""));
                v.addProperty("receiverName", forward ? "" : Store.str(m, "senderName", ""));
                v.addProperty("opType", c.p("opType", "5"));
                if (!"ZFQB".equals(c.p("forwardType")) && !forward) {
                    v.addProperty("adjunct", "");
                    v.addProperty("adjSize", "");
                    v.add("adjList", new JsonArray());
                }
            }
            JsonObject o = HttpPart.ok();
            JsonArray a = new JsonArray();
            a.add(v);
            o.add("result", a);
            HttpPart.json(c, o);
        } else if ("readUrl".equals(method)) {
            JsonObject m = mail.open(user, c.p("mailId", ""), true);
            HttpPart.send(c.ex, 200, "text/html;charset=UTF-8",
                    (m == null ? "<html><head><title>出现异常啦</title></head></html>" : Store.str(m, "content", "")).getBytes("UTF-8"));
        } else if ("write".equals(method)) {
            Map<String, String> f = fields();
            if (f.getOrDefault("receiver", "").trim().isEmpty() && f.getOrDefault("ccPsn", "").trim().isEmpty()) {
                HttpPart.json(c, HttpPart.fail("请填写收件人"));
                return;
            }
            mail.send(user, f, false);
            JsonObject o = HttpPart.ok();
            // the compose and reply screens show the message as it is
            o.addProperty("message", "发送成功");
            HttpPart.json(c, o);
        } else if (method.endsWith("Mail") && ("signMail".equals(method) || "deleteMail".equals(method)
                || "keepMail".equals(method) || "historyMail".equals(method) || "markMail".equals(method))) {
            String what = method.substring(0, method.length() - 4);
            int n = mail.change(user, c.all("mailId"), what, c.p("mark"), c.p("color"), c.p("opType"));
            JsonObject o = n > 0 ? HttpPart.ok() : HttpPart.fail("没有可以操作的邮件");
            o.addProperty("count", n);
            HttpPart.json(c, o);
        } else {
            HttpPart.send(c.ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A folder page (the mail screens' MailBean): {success, totalCount, pageCount, start, result:[MailEntity]}. */
    void list(String user, String type, String search, boolean unread) throws Exception {
        List<JsonObject> found = mail.folder(user, type, search);
        List<JsonObject> views = new ArrayList<JsonObject>();
        String begin = c.p("beginTime", ""), end = c.p("endTime", "");
        for (JsonObject m : found) {
            String sent = Store.str(m, "sendTime", "");
            if ((begin.isEmpty() || sent.compareTo(begin) >= 0) && (end.isEmpty() || sent.compareTo(end) <= 0)
                    && !(unread && "1".equals(Store.str(m, "readed", "0")))) {
                JsonObject v = mail.webView(m);
                // a page carries no body: the mail screen loads it (getMailContentSj), which reads the mail
                v.addProperty("content", "");
                if (type.matches("\\d+")) {
                    v.addProperty("mailType", type);
                }
                views.add(v);
            }
        }
        int start = Math.max(1, Store.num(c.p("start", "1"), 1));
        int limit = Store.num(c.p("limit", "20"), 20);
        JsonObject o = HttpPart.ok();
        o.addProperty("totalCount", views.size());
        o.addProperty("pageCount", (views.size() + limit - 1) / Math.max(1, limit));
        o.addProperty("start", start);
        o.add("result", Store.page(views, start, limit, true));
        HttpPart.json(c, o);
    }

    /** {success, start, pageCount, result:[[id, name, deptID, suoxie], ...]} */
    void personFast(String text, int start, int limit) throws Exception {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : new ImAnswers(http.server).searchPeople(text, null)) {
            rows.add(p);
        }
        JsonArray result = new JsonArray();
        for (com.google.gson.JsonElement e : Store.page(rows, start, limit, true)) {
            JsonObject p = e.getAsJsonObject();
            result.add(MailAnswers.row(Store.str(p, "id", ""), Store.str(p, "name", ""), Store.str(p, "deptID", ""),
                    Store.str(p, "suoxie", "")));
        }
        JsonObject o = HttpPart.ok();
        o.addProperty("start", start);
        o.addProperty("pageCount", (rows.size() + limit - 1) / Math.max(1, limit));
        o.add("result", result);
        HttpPart.json(c, o);
    }

    /** directUp: stores the attachment (or voice) and answers where it is. */
    void upload(String user) throws Exception {
        HttpPart.Part part = c.firstPart();
        if (part == null) {
            HttpPart.json(c, HttpPart.fail("没有文件"));
            return;
        }
        JsonObject f = store.putFileBytes(null, part.filename, part.data);
        f.addProperty("owner", user);
        f.addProperty("params", c.p("params", ""));
        JsonObject o = HttpPart.ok();
        o.addProperty("adjunctName", part.filename);
        o.addProperty("adjunctSize", part.data.length);
        o.addProperty("fileName", Store.str(f, "id", ""));
        o.addProperty("filePath", Store.str(f, "id", ""));
        o.addProperty("message", "上传成功");
        HttpPart.json(c, o);
    }

    void download(String file) throws Exception {
        byte[] data = store.fileBytes(file);
        if (data == null) {
            HttpPart.send(c.ex, 404, "text/plain", new byte[0]);
            return;
        }
        HttpPart.sendData(c, "application/octet-stream", data);
    }
}
