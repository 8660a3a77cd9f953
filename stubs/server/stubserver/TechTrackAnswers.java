/*
 * Stand-in server (test scope, never shipped): the tech Q&A service (fd:im:technique, also reached
 * over HTTP as webim/interface/technique/*.do through HttpPart) and the customer-track service
 * (fd:im:track, plus the HTTP point upload). Questions, their sessions and answers, tracks and
 * their points are kept in the store.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TechTrackAnswers {

    final StubServer server;
    final Store store;

    public TechTrackAnswers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register(QueryModule m) {
        m.add(this::technique, "fd:im:technique");
        m.add(this::track, "fd:im:track");
    }

    // ---- tech Q&A ----

    /** A question's status (FSTATUS) as the app reads it; the lists ask by its code 0..3 (4: the ones I took). */
    static final String[] STATUS = {"未抢答", "受理中", "已确认", "已解答"};

    /** Questions for a user: userType 1 = as requester (my questions), else as responder (asked of them, or open). */
    List<JsonObject> questions(String user, String userType, String status) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        int code = Store.num(status == null || status.isEmpty() ? "-1" : status, -1);
        synchronized (store) {
            JsonArray all = store.list("questions");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject q = all.get(i).getAsJsonObject();
                String fstatus = Store.str(q, "FSTATUS", "");
                boolean mine = "1".equals(userType)
                        ? user.equals(Store.str(q, "FREQUESTER", ""))
                        : user.equals(Store.str(q, "FRESPONDER", "")) || Store.str(q, "FRESPONDER", "").isEmpty();
                boolean inTab = code < 0 || (code < STATUS.length ? STATUS[code].equals(fstatus)
                        : user.equals(Store.str(q, "FRESPONDER", "")) && !STATUS[0].equals(fstatus));
                if (mine && inTab) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    JsonObject question(String id) {
        return store.find("questions", "FQUAEREID", id);
    }

    /** The question's chat session, made on first use; an open question taken by a responder is then 受理中. */
    String session(JsonObject q, String requester, String responder) {
        synchronized (store) {
            if (Store.str(q, "FSESSIONID", "").isEmpty()) {
                q.addProperty("FSESSIONID", store.nextId("SESS"));
            }
            if (responder != null && !responder.isEmpty() && !responder.equals(Store.str(q, "FREQUESTER", ""))) {
                q.addProperty("FRESPONDER", responder);
                q.addProperty("FRESPONDERNAME", store.displayName(responder));
                if (STATUS[0].equals(Store.str(q, "FSTATUS", ""))) {
                    q.addProperty("FSTATUS", STATUS[1]);
                }
            }
            return Store.str(q, "FSESSIONID", "");
        }
    }

    /** A new question (quiz): open to all, or asked of one responder. */
    JsonObject quiz(String user, String name, String content, String accessory, String responder, String price,
            String lowLimit, String upperLimit, String validTime, String number) {
        JsonObject q = new JsonObject();
        synchronized (store) {
            q.addProperty("FQUAEREID", store.nextId("Q"));
            q.addProperty("FNAME", name.isEmpty() ? content : name); // no name: titled by its content
            q.addProperty("FCONTENTNOCONFIRM", content);
            q.addProperty("FACCESSORYNOCONFIRM", accessory == null ? "" : accessory);
            q.addProperty("FSTATUS", STATUS[0]);
            // the price range is FPRICE - FM1, FI1 the minutes the question is open
            q.addProperty("FPRICE", price != null ? price : lowLimit == null ? "" : lowLimit);
            q.addProperty("FM1", upperLimit == null ? "" : upperLimit);
            q.addProperty("FI1", validTime == null ? "" : validTime);
            q.addProperty("FLX", "");
            q.addProperty("FC1", number == null ? "" : number);
            q.addProperty("FREQUESTER", user);
            q.addProperty("FREQUESTERNAME", store.displayName(user));
            q.addProperty("FRESPONDER", responder == null ? "" : responder);
            q.addProperty("FRESPONDERNAME", responder == null || responder.isEmpty() ? "" : store.displayName(responder));
            q.addProperty("FWRITETIME", Store.now() + ".000");
            store.list("questions").add(q);
            if (responder != null && !responder.isEmpty()) {
                session(q, user, responder);
            }
        }
        return q;
    }

    /** The reply starts with the action: TechniqueProvider and TrackProvider read nothing before it. */
    void technique(Request r) {
        String action = r.q("action", "");
        r.put("action", action);
        if ("getList".equals(action)) {
            List<JsonObject> found = questions(r.user, r.q("userType", "0"), r.q("status"));
            r.ok(Store.page(found, Math.max(1, Store.num(r.q("page", "1"), 1)), Store.num(r.q("limit", "20"), 20), true).toString());
        } else if ("getQuaere".equals(action)) {
            JsonObject q = question(r.q("quaereId"));
            JsonArray out = new JsonArray();
            if (q != null) {
                out.add(q);
            }
            r.ok(out.toString());
        } else if ("getSessionId".equals(action)) {
            JsonObject q = question(r.q("quaereId"));
            if (q == null) {
                r.fail("404", "问题不存在");
                return;
            }
            r.put("result", "true");
            r.put("sessionId", session(q, r.q("request", r.user), r.q("responder")));
            r.put("quaereId", Store.str(q, "FQUAEREID", ""));
        } else if ("quiz".equals(action)) {
            JsonObject q = quiz(r.user, r.q("name", ""), r.q("content", ""), r.q("accessory"), r.q("responder"), null,
                    r.q("low_limit"), r.q("upper_limit"), r.q("valid_time"), r.q("number"));
            r.ok(q.toString());
            r.put("quaereId", Store.str(q, "FQUAEREID", ""));
            r.put("sessionId", Store.str(q, "FSESSIONID", ""));
            r.put("content", Store.str(q, "FCONTENTNOCONFIRM", ""));
            r.put("fname", Store.str(q, "FNAME", ""));
        } else if ("decide".equals(action)) {
            JsonObject q = question(r.q("quaereId"));
            if (q == null) {
                r.fail("404", "问题不存在");
                return;
            }
            synchronized (store) {
                // the asker confirms (已确认) the question as the responder put it, then accepts the
                // answer (已解答) or not (不满意: stays confirmed)
                String status = r.q("status", Store.str(q, "FSTATUS", ""));
                boolean unsatisfied = "不满意".equals(status);
                q.addProperty("FSTATUS", unsatisfied ? STATUS[2] : status);
                String content = r.q("content");
                String accessory = r.q("accessory");
                String suffix = STATUS[2].equals(status) ? "CONFIRM" : unsatisfied ? "NOCONFIRM" : "SOLVE";
                if (content != null) {
                    q.addProperty("FCONTENT" + suffix, content);
                }
                if (accessory != null) {
                    q.addProperty("FACCESSORY" + suffix, accessory);
                }
                if (STATUS[3].equals(status)) {
                    q.addProperty("FQUAERESOLVEUSER", r.user);
                } else if (STATUS[2].equals(status)) {
                    q.addProperty("FQUAERECONFIRMUSER", r.user);
                }
                for (String k : new String[] {"name", "fc2", "fc3", "price", "number", "responder"}) {
                    String v = r.q(k);
                    if (v != null) {
                        q.addProperty(k.equals("name") ? "FNAME" : k.equals("price") ? "FPRICE" : k.equals("number") ? "FC1"
                                : k.equals("responder") ? "FRESPONDER" : k.toUpperCase(), v);
                    }
                }
            }
            r.put("result", "true");
            r.put("errorCode", null);
            r.put("errorMessage", null);
        } else if ("getUrl".equals(action)) {
            r.ok(server.httpUrl() + "module/tech/" + r.q("function", "index") + ".html");
        } else if ("getChat".equals(action)) {
            String sessionId = r.q("sessionId", "");
            int size = 0;
            synchronized (store) {
                for (org.apache.vysper.xmpp.stanza.Stanza s : store.history) {
                    if (sessionId.equals(s.getAttributeValue("sessionId"))) {
                        size++;
                    }
                }
            }
            r.put("result", "true");
            r.put("size", String.valueOf(size));
        } else if ("getProperty".equals(action)) {
            r.ok(properties().toString());
        } else if ("personinfo".equals(action)) {
            r.put("result", "true");
            r.put("userType", Store.str(store.user(r.user), "techUserType", "0"));
        } else {
            r.fail("400", "unknown action " + action);
        }
    }

    JsonArray properties() {
        JsonArray out = new JsonArray();
        if (store.data.has("questionProperties")) {
            for (JsonElement e : store.data.getAsJsonArray("questionProperties")) {
                JsonObject p = new JsonObject();
                p.addProperty("Fname", e.getAsString());
                out.add(p);
            }
        }
        return out;
    }

    // ---- tracks ----

    void track(Request r) {
        String action = r.q("action", "");
        r.put("action", action);
        synchronized (store) {
            if ("startCommit".equals(action)) {
                for (JsonElement e : store.list("tracks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (r.user.equals(Store.str(t, "user", "")) && Store.str(t, "guid", "").equals(r.q("guid", "-"))
                            && Store.str(t, "endTime", "").isEmpty()) {
                        r.fail("401", "该任务已有轨迹");
                        return;
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("locusId", store.nextId("L"));
                t.addProperty("user", r.user);
                t.addProperty("userName", r.q("fromName", store.displayName(r.user)));
                t.addProperty("guid", r.q("guid", ""));
                t.addProperty("task", r.q("task", ""));
                t.addProperty("startTime", r.q("starttime", Store.now()));
                t.addProperty("startLocation", r.q("startlocation", ""));
                t.addProperty("endLocation", "");
                t.addProperty("endTime", "");
                t.addProperty("destinationName", r.q("destinationName", ""));
                t.addProperty("destinationAddress", r.q("destinationAddress", ""));
                t.addProperty("destinationLatitude", r.q("destinationlatitude", "0"));
                t.addProperty("destinationLongitude", r.q("destinationlongitude", "0"));
                t.addProperty("status", r.q("status", "0"));
                t.addProperty("consumTime", 0);
                t.addProperty("pathLength", 0);
                t.addProperty("writeTime", Store.now());
                t.addProperty("insertTime", System.currentTimeMillis());
                t.add("points", new JsonArray());
                store.list("tracks").add(t);
                r.put("result", "true");
                r.put("locusId", Store.str(t, "locusId", ""));
            } else if ("endCommit".equals(action)) {
                JsonObject t = store.find("tracks", "locusId", r.q("locusId"));
                if (t == null) {
                    r.put("result", "false");
                    r.put("errorCode", "404");
                } else if (!Store.str(t, "endTime", "").isEmpty()) {
                    r.put("result", "false");
                    r.put("errorCode", "402");
                } else {
                    t.addProperty("status", r.q("status", "1"));
                    t.addProperty("endLocation", r.q("endlocation", ""));
                    t.addProperty("endTime", r.q("endtime", Store.now()));
                    t.addProperty("consumTime", Store.num(r.q("consumtime", "0"), 0));
                    t.addProperty("pathLength", Store.num(r.q("pathlength", "0"), 0));
                    r.put("result", "true");
                    r.put("errorCode", "0");
                }
            } else if ("getDay".equals(action)) {
                String operator = r.q("operator", r.user);
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : store.list("schedules")) {
                    JsonObject s = e.getAsJsonObject();
                    if (operator.equals(Store.str(s, "operator", ""))) {
                        found.add(s);
                    }
                }
                r.put("result", "true");
                r.put("page", r.q("page", "1"));
                r.put("limit", r.q("limit", "20"));
                r.put("response", Store.page(found, Math.max(1, Store.num(r.q("page", "1"), 1)), Store.num(r.q("limit", "20"), 20), true).toString());
            } else if ("getMyTrack".equals(action)) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                JsonArray all = store.list("tracks");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject t = all.get(i).getAsJsonObject();
                    if (r.user.equals(Store.str(t, "user", ""))) {
                        JsonObject v = t.deepCopy();
                        v.remove("points");
                        if (Store.str(v, "endTime", "").isEmpty()) {
                            v.remove("endTime"); // a running track has no end time
                        }
                        found.add(v);
                    }
                }
                r.put("result", "true");
                r.put("response", Store.page(found, Math.max(1, Store.num(r.q("page", "1"), 1)), Store.num(r.q("limit", "20"), 20), true).toString());
                r.put("errorCode", "0");
            } else if ("getLocusDetail".equals(action)) {
                JsonObject t = store.find("tracks", "locusId", r.q("locusId"));
                r.put("result", String.valueOf(t != null));
                r.put("response", t == null ? "[]" : t.getAsJsonArray("points").toString());
            } else if ("commiting".equals(action)) {
                r.put("result", String.valueOf(addPoints(r.q("data", "{}"), r.q("identification", ""))));
            } else {
                r.fail("400", "unknown action " + action);
            }
        }
    }

    /** Adds the points of a TrackCommitData JSON ({bean:[{locusId,gpsTime,longitude,latitude,...}],userId}). */
    boolean addPoints(String json, String identification) {
        JsonObject data = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        boolean any = false;
        synchronized (store) {
            if (!data.has("bean")) {
                return false;
            }
            for (JsonElement e : data.getAsJsonArray("bean")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject t = store.find("tracks", "locusId", Store.str(p, "locusId", null));
                if (t == null) {
                    continue;
                }
                JsonObject point = new JsonObject();
                point.addProperty("locusId", Store.str(p, "locusId", ""));
                point.addProperty("gpsTime", Store.str(p, "gpsTime", ""));
                point.addProperty("longitude", Store.str(p, "longitude", ""));
                point.addProperty("latitude", Store.str(p, "latitude", ""));
                point.addProperty("writeTime", Store.now());
                point.addProperty("guid", Store.str(t, "guid", ""));
                point.addProperty("userId", Store.str(data, "userId", Store.str(t, "user", "")));
                point.addProperty("identification", Store.str(data, "identification", identification));
                t.getAsJsonArray("points").add(point);
                if (p.has("consumtime")) {
                    t.addProperty("consumTime", Store.num(Store.str(p, "consumtime", "0"), 0));
                }
                if (p.has("pathlength")) {
                    t.addProperty("pathLength", Store.num(Store.str(p, "pathlength", "0"), 0));
                }
                any = true;
            }
        }
        return any;
    }
}
