/*
 * Stand-in server (test scope, never shipped): the task center (fd:im:task:center and its :search,
 * :flow, :flow:operate and :remainder namespaces), answered from the stored tasks and flows.
 * Handling a task (AUTOTYPE 21 pass on, 22 send back) moves it to 已处理, writes a flow step and
 * creates the next task for the next handler of its flow, who is told by a platform message.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class TaskAnswers {

    public static final String TASK_PLATFORM = "e0000004";

    final StubServer server;
    final Store store;

    public TaskAnswers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register(QueryModule m) {
        m.add(this::list, "fd:im:task:center", "fd:im:task:center:search");
        m.add(this::flow, "fd:im:task:center:flow");
        m.add(this::operate, "fd:im:task:center:flow:operate");
        m.add(this::remainder, "fd:im:task:center:remainder");
    }

    /** A task as the list reads it (content, title, id, flowID, state, url, preGuid, ...). */
    JsonObject view(JsonObject t) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"content", "title", "id", "flowID", "state", "url", "grade", "keyValue",
                "parentId", "procurl", "value", "startTime"}) {
            v.addProperty(key, Store.str(t, key, "").replace("{http}", server.httpUrl()));
        }
        v.addProperty("preGuid", Store.num(Store.str(t, "preGuid", "0"), 0));
        return v;
    }

    /** The user's tasks in a state ("我保存的" are the ones the user started), newest first, a page at a time. */
    void list(Request r) {
        String state = r.q("state", "需处理");
        String keyword = r.q("keyword");
        String grade = r.q("grade");
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (store) {
            JsonArray tasks = store.list("tasks");
            for (int i = tasks.size() - 1; i >= 0; i--) {
                JsonObject t = tasks.get(i).getAsJsonObject();
                boolean mine = "我保存的".equals(state) ? r.user.equals(Store.str(t, "creator", ""))
                        : r.user.equals(Store.str(t, "owner", "")) && state.equals(Store.str(t, "state", ""));
                if (!mine) {
                    continue;
                }
                if (keyword != null && !keyword.isEmpty() && !(Store.str(t, "title", "") + Store.str(t, "content", "")).contains(keyword)) {
                    continue;
                }
                if (grade != null && !grade.isEmpty() && !grade.equals(Store.str(t, "grade", ""))) {
                    continue;
                }
                found.add(view(t));
            }
        }
        Store.newestFirst(found, "startTime");
        JsonObject response = new JsonObject();
        response.add("result", Store.page(found, Math.max(1, Store.num(r.q("start", "1"), 1)), Store.num(r.q("limit", "20"), 20), true));
        r.ok(response.toString());
    }

    /**
     * The steps of a flow: the stored steps, then the task's holder and those to come as 未接收. A step's
     * name is its handler's display name, its handler the user's id (the app opens the handler's
     * profile and chat by it).
     */
    void flow(Request r) {
        String flowId = r.q("flowID", "");
        JsonObject flow = store.map("flows").getAsJsonObject(flowId);
        JsonArray steps = new JsonArray();
        if (flow != null) {
            int done = 0;
            if (flow.has("steps")) {
                for (JsonElement e : flow.getAsJsonArray("steps")) {
                    steps.add(e);
                    done++;
                }
            }
            JsonArray handlers = flow.has("handlers") ? flow.getAsJsonArray("handlers") : new JsonArray();
            for (int i = Store.num(Store.str(flow, "position", "0"), 0); i < handlers.size(); i++) {
                JsonObject step = new JsonObject();
                step.addProperty("state", "未接收");
                step.addProperty("name", store.displayName(handlers.get(i).getAsString()));
                step.addProperty("handler", handlers.get(i).getAsString());
                step.addProperty("handleDate", "");
                steps.add(step);
            }
            if (done == 0 && steps.size() == 0) {
                r.fail("404", "no such flow");
                return;
            }
        }
        JsonObject response = new JsonObject();
        response.add("result", steps);
        r.ok(response.toString());
    }

    /** Handles the batch: [{TASKGUID, AUTOTYPE 21|22, PROCURL, PARENTID}]. */
    void operate(Request r) {
        JsonArray batch = JsonParser.parseString(r.q("batchTasks", "[]")).getAsJsonArray();
        int handled = 0;
        synchronized (store) {
            for (JsonElement e : batch) {
                JsonObject op = e.getAsJsonObject();
                JsonObject t = store.find("tasks", "id", Store.str(op, "TASKGUID", null));
                if (t == null || !r.user.equals(Store.str(t, "owner", "")) || !"需处理".equals(Store.str(t, "state", ""))) {
                    continue;
                }
                boolean back = "22".equals(Store.str(op, "AUTOTYPE", "21"));
                t.addProperty("state", "已处理");
                JsonObject flow = flowOf(t);
                JsonArray handlers = flow.getAsJsonArray("handlers");
                int pos = Store.num(Store.str(flow, "position", "0"), 0);
                JsonObject step = new JsonObject();
                step.addProperty("state", back ? "回退" : "已处理");
                step.addProperty("name", store.displayName(r.user));
                step.addProperty("handler", r.user);
                step.addProperty("handleDate", Store.now());
                flow.getAsJsonArray("steps").add(step);
                int next = back ? pos - 1 : pos + 1;
                if (next >= 0 && next < handlers.size()) {
                    flow.addProperty("position", next);
                    JsonObject nt = t.deepCopy();
                    nt.addProperty("id", store.nextId("T"));
                    nt.addProperty("owner", handlers.get(next).getAsString());
                    nt.addProperty("state", "需处理");
                    nt.addProperty("parentId", Store.str(t, "id", ""));
                    nt.addProperty("startTime", Store.now());
                    store.list("tasks").add(nt);
                    notifyTask(nt);
                } else if (!back) {
                    flow.addProperty("position", handlers.size());
                    t.addProperty("state", "已完成");
                }
                handled++;
            }
        }
        if (handled == 0 && batch.size() > 0) {
            r.fail("400", "没有可以处理的任务");
        } else {
            r.ok(String.valueOf(handled));
        }
    }

    JsonObject flowOf(JsonObject t) {
        String id = Store.str(t, "flowID", null);
        if (id == null) {
            id = store.nextId("F");
            t.addProperty("flowID", id);
        }
        JsonObject flow = store.map("flows").getAsJsonObject(id);
        if (flow == null) {
            flow = new JsonObject();
            store.map("flows").add(id, flow);
        }
        if (!flow.has("steps")) {
            flow.add("steps", new JsonArray());
        }
        if (!flow.has("handlers")) {
            JsonArray h = new JsonArray();
            h.add(Store.str(t, "owner", ""));
            flow.add("handlers", h);
        }
        return flow;
    }

    /** Urges the people still holding the task of this key: answers who they are and tells them. */
    void remainder(Request r) {
        String key = r.q("keyValue", "");
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (key.equals(Store.str(t, "keyValue", "")) && "需处理".equals(Store.str(t, "state", ""))) {
                    JsonObject who = new JsonObject();
                    who.addProperty("receivePersonId", Store.str(t, "owner", ""));
                    who.addProperty("receivePersonName", store.displayName(Store.str(t, "owner", "")));
                    who.addProperty("url", Store.str(t, "url", "").replace("{http}", server.httpUrl()));
                    out.add(who);
                    notifyTask(t);
                }
            }
        }
        r.ok(out.toString());
    }

    /**
     * Tells a task's owner about it: a message with the platform extension
     * (<x xmlns="fd:im:usion:platform">, platform e0000004, item type "task", eventType 1) whose
     * task is the app's TaskEntity JSON.
     */
    void notifyTask(JsonObject t) {
        String owner = Store.str(t, "owner", "");
        JsonObject task = new JsonObject();
        task.addProperty("sendid", Store.str(t, "creator", ""));
        task.addProperty("sendname", store.displayName(Store.str(t, "creator", "")));
        task.addProperty("caption", Store.str(t, "title", ""));
        task.addProperty("content", Store.str(t, "content", ""));
        task.addProperty("url", Store.str(t, "url", "").replace("{http}", server.httpUrl()));
        task.addProperty("flowid", Store.str(t, "flowID", ""));
        task.addProperty("time", Store.str(t, "startTime", Store.now()));
        task.addProperty("receivetime", System.currentTimeMillis());
        task.addProperty("readed", 0);
        task.addProperty("operate", "0");
        server.deliver(platformMessage(server, owner, TASK_PLATFORM, "task", "1", Store.str(t, "title", ""),
                "task", task.toString()));
    }

    /** A message to user carrying <x xmlns="fd:im:usion:platform"> with one item of the given fields. */
    public static org.apache.vysper.xmpp.stanza.Stanza platformMessage(StubServer server, String user, String platformId,
            String type, String eventType, String body, String... fields) {
        String ns = "fd:im:usion:platform";
        StanzaBuilder b = new StanzaBuilder("message", "jabber:client");
        b.addAttribute("from", server.domain()).addAttribute("to", server.jid(user)).addAttribute("type", "chat")
                .addAttribute("id", server.store.nextId(type + "-")).addAttribute("timestamp", Store.now());
        b.startInnerElement("body", "jabber:client").addText(body).endInnerElement();
        b.startInnerElement("x", ns);
        b.startInnerElement("platformId", ns).addText(platformId).endInnerElement();
        b.startInnerElement("item", ns);
        b.startInnerElement("type", ns).addText(type).endInnerElement();
        b.startInnerElement("eventType", ns).addText(eventType).endInnerElement();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            b.startInnerElement(fields[i], ns).addText(fields[i + 1]).endInnerElement();
        }
        b.endInnerElement();
        b.endInnerElement();
        return b.build();
    }
}
