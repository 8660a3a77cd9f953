/*
 * Stand-in server (test scope, never shipped): the app's room service (fd:muc:service and
 * fd:muc:apply:verify:service). Rooms and their members are kept in the store and mirrored into
 * Vysper's MUC rooms on x.<domain>; each answer repeats the request's own shape
 * (<query><action type=..>..</action></query>) with the result fields the app's room packets hold
 * (SUCCEED, result, roomid, errorCode, error, maxUsers, exceed, user, room).
 */
package stubserver;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLElementBuilder;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Occupant;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Room;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MucAnswers {

    final StubServer server;
    final Store store;

    public MucAnswers(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register(QueryModule m) {
        m.add(this::service, "fd:muc:service");
        m.add(this::verify, "fd:muc:apply:verify:service");
    }

    int maxUsers() {
        return Store.num(Store.str(store.data, "maxRoomUsers", "200"), 200);
    }

    /** A room's own limit, the service's where the room has none. */
    int maxUsers(JsonObject room) {
        return Store.num(Store.str(room, "maxUsers", ""), maxUsers());
    }

    JsonObject room(String idOrJid) {
        return store.find("rooms", "roomid", Store.node(idOrJid));
    }

    JsonArray members(JsonObject room) {
        if (!room.has("members")) {
            room.add("members", new JsonArray());
        }
        return room.getAsJsonArray("members");
    }

    void service(Request r) {
        String type = r.action();
        XMLElementBuilder a = r.reply.startInnerElement("action", r.namespace).addAttribute("type", type);
        synchronized (store) {
            if ("CreateRoom".equals(type)) {
                JsonObject room = new JsonObject();
                String id = store.nextId("r");
                room.addProperty("roomid", id);
                room.addProperty("name", r.q("name", id));
                room.addProperty("subject", r.q("name", id));
                room.addProperty("owner", r.user);
                room.addProperty("maxUsers", maxUsers());
                JsonArray members = new JsonArray();
                members.add(r.user);
                room.add("members", members);
                store.list("rooms").add(room);
                server.openRoom(room);
                // the app joins the room by this result as <id>@x and adds the domain itself
                el(r, "result", id + "@" + StubServer.MUC_SUBDOMAIN);
                el(r, "roomid", id);
                el(r, "SUCCEED", "true");
            } else if ("addusers".equals(type)) {
                JsonObject room = room(r.q("roomid"));
                XMLElement action = Request.find(r.query, "action");
                int adding = action.getInnerElementsNamed("user").size();
                if (room == null) {
                    el(r, "SUCCEED", "false");
                    el(r, "errorCode", "4");
                    error(r, "cancel", "no such room");
                } else if (members(room).size() + adding > maxUsers(room)) {
                    el(r, "SUCCEED", "false");
                    el(r, "errorCode", "5");
                    error(r, "modify", String.valueOf(members(room).size() + adding - maxUsers(room)));
                    el(r, "maxUsers", String.valueOf(maxUsers(room)));
                } else {
                    for (XMLElement u : action.getInnerElementsNamed("user")) {
                        addMember(room, Store.node(u.getAttributeValue("id")), r.user, true);
                    }
                    el(r, "roomid", Store.str(room, "roomid", ""));
                    el(r, "SUCCEED", "true");
                    el(r, "maxUsers", String.valueOf(maxUsers(room)));
                }
            } else if ("createAuthCode".equals(type)) {
                JsonObject room = room(r.q("roomid"));
                if (room == null) {
                    el(r, "SUCCEED", "false");
                } else {
                    String code = store.nextId("A");
                    JsonObject auth = new JsonObject();
                    auth.addProperty("code", code);
                    auth.addProperty("roomid", Store.str(room, "roomid", ""));
                    long timeout = Store.num(r.q("timeout", "0"), 0);
                    auth.addProperty("expires", timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : Long.MAX_VALUE);
                    list("authCodes").add(auth);
                    el(r, "SUCCEED", code);
                }
            } else if ("adduser".equals(type)) {
                list("authCodes"); // made on first use: a join before any code was made finds none
                JsonObject auth = store.find("authCodes", "code", r.q("authCode"));
                XMLElement user = Request.find(r.query, "user");
                String who = user == null ? r.user : Store.node(user.getAttributeValue("id"));
                JsonObject room = auth == null ? null : room(Store.str(auth, "roomid", null));
                if (auth == null || room == null || auth.get("expires").getAsLong() < System.currentTimeMillis()) {
                    el(r, "SUCCEED", "false");
                    error(r, "expired", null);
                    el(r, "errorCode", "1");
                } else if (members(room).size() >= maxUsers(room) && !Store.contains(members(room), who)) {
                    el(r, "SUCCEED", "false");
                    error(r, "full", null);
                    el(r, "errorCode", "5");
                } else {
                    addMember(room, who, Store.str(room, "owner", who), false);
                    el(r, "SUCCEED", "true");
                    el(r, "subject", Store.str(room, "subject", Store.str(room, "name", "")));
                    el(r, "roomid", Store.str(room, "roomid", ""));
                    el(r, "nickname", store.displayName(who));
                }
            } else if ("roomusers".equals(type)) {
                JsonObject room = room(r.q("roomid"));
                if (room != null) {
                    el(r, "roomid", Store.str(room, "roomid", ""));
                    Room live = server.conference.findRoom(EntityImpl.parseUnchecked(server.roomJid(Store.str(room, "roomid", ""))));
                    for (JsonElement m : members(room)) {
                        String name = m.getAsString();
                        boolean present = false;
                        if (live != null) {
                            for (Occupant o : live.getOccupants()) {
                                present |= o.getJid().getNode().equals(name);
                            }
                        }
                        r.reply.startInnerElement("user", r.namespace).addAttribute("jid", server.jid(name))
                                .addAttribute("nickname", store.displayName(name))
                                .addAttribute("affiliation", name.equals(Store.str(room, "owner", "")) ? "owner" : "member")
                                .addAttribute("presence", String.valueOf(present)).endInnerElement();
                    }
                }
            } else if ("removeuser".equals(type)) {
                JsonObject room = room(r.q("roomid"));
                String who = Store.node(r.q("userid"));
                boolean allowed = room != null && (r.user.equals(Store.str(room, "owner", "")) || r.user.equals(who));
                if (allowed) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement m : members(room)) {
                        if (!m.getAsString().equals(who)) {
                            kept.add(m);
                        }
                    }
                    room.add("members", kept);
                    Room live = server.openRoom(room);
                    // removed by the owner: out of the room, told with the status code the app reads
                    for (Occupant o : live.getOccupants()) {
                        if (o.getJid().getNode().equals(who) && !r.user.equals(who)) {
                            RoomAffiliations.gone(server, live, o, "301");
                            live.removeOccupant(o.getJid());
                        }
                    }
                    live.getAffiliations().remove(EntityImpl.parseUnchecked(server.jid(who)));
                }
                el(r, "SUCCEED", String.valueOf(allowed));
            } else if ("memberNumber".equals(type)) {
                JsonObject room = room(r.q("roomJID"));
                // "<member count>;<size>", the size being how many the room holds (RoomInfoTask)
                el(r, "SUCCEED", room == null ? "0" : members(room).size() + ";" + maxUsers(room));
            } else if ("OwnerRooms".equals(type)) {
                for (JsonElement e : store.list("rooms")) {
                    JsonObject room = e.getAsJsonObject();
                    if (!Store.contains(members(room), r.user)) {
                        continue;
                    }
                    r.reply.startInnerElement("room", r.namespace);
                    // as the app reads a room: roomName the room's JID, roomid its nickname there,
                    // description the room's name
                    el(r, "roomid", store.displayName(r.user) + "/" + r.user);
                    el(r, "roomName", server.roomJid(Store.str(room, "roomid", "")));
                    el(r, "owner", server.jid(Store.str(room, "owner", "")));
                    el(r, "subject", Store.str(room, "subject", Store.str(room, "name", "")));
                    el(r, "description", Store.str(room, "name", ""));
                    // read by the app as the room's number of people (its usercount)
                    el(r, "maxUsers", String.valueOf(members(room).size()));
                    r.reply.endInnerElement();
                }
            } else if ("sendfile".equals(type)) {
                JsonObject room = room(r.q("roomid", ""));
                el(r, "SUCCEED", String.valueOf(room != null && Store.contains(members(room), r.user)));
            } else {
                el(r, "SUCCEED", "false");
            }
        }
        a.endInnerElement();
    }

    /**
     * Adds a member and gives the MUC affiliation; an invited one (not one joining by QR code) is
     * told: the room service's invite IQ
     * (<query xmlns="fd:muc:service"><action type="invite"><roomid/><nickname/></action>, on which
     * the app joins the room) and a plain MUC invitation.
     */
    void addMember(JsonObject room, String who, String inviter, boolean invite) {
        if (who == null || Store.contains(members(room), who)) {
            return;
        }
        members(room).add(who);
        server.openRoom(room);
        if (!invite) {
            return; // joined by themselves (QR code)
        }
        final String roomJid = server.roomJid(Store.str(room, "roomid", ""));
        // the room nickname the invitee joins under, "name/username" as the app names members
        final String nickname = store.displayName(who) + "/" + who;
        server.deliverIq(who, fullJid -> {
            StanzaBuilder iq = StanzaBuilder.createIQStanza(null, null, org.apache.vysper.xmpp.stanza.IQStanzaType.SET,
                    store.nextId("invite-"));
            iq.addAttribute("from", server.domain()).addAttribute("to", fullJid);
            iq.startInnerElement("query", "fd:muc:service").startInnerElement("action", "fd:muc:service").addAttribute("type", "invite");
            iq.startInnerElement("roomid", "fd:muc:service").addText(roomJid).endInnerElement();
            iq.startInnerElement("nickname", "fd:muc:service").addText(nickname).endInnerElement();
            iq.endInnerElement().endInnerElement();
            return iq.build();
        });
        StanzaBuilder b = new StanzaBuilder("message", "jabber:client");
        b.addAttribute("from", roomJid).addAttribute("to", server.jid(who));
        b.startInnerElement("x", "http://jabber.org/protocol/muc#user");
        b.startInnerElement("invite", "http://jabber.org/protocol/muc#user").addAttribute("from", server.jid(inviter));
        b.startInnerElement("reason", "http://jabber.org/protocol/muc#user").addText(Store.str(room, "name", "")).endInnerElement();
        b.endInnerElement();
        b.endInnerElement();
        server.deliver(b.build());
    }

    /** fd:muc:apply:verify:service: check (members and newcomers against the room's limit) and apply (ask for a bigger room). */
    void verify(Request r) {
        String action = r.q("action", "");
        synchronized (store) {
            if ("check".equals(action)) {
                int wanted = Store.num(r.q("preloadNum", "1"), 1);
                // an invite into a room counts its members against its own limit, a new room the
                // service's
                JsonObject room = r.q("roomid") == null ? null : room(r.q("roomid"));
                int limit = room == null ? maxUsers() : maxUsers(room);
                int have = room == null ? 0 : members(room).size();
                el(r, "action", "check");
                el(r, "result", "true");
                el(r, "maxUsers", String.valueOf(limit));
                el(r, "exceed", String.valueOf(Math.max(0, have + wanted - limit)));
            } else {
                JsonObject apply = new JsonObject();
                apply.addProperty("user", r.user);
                apply.addProperty("roomName", r.q("roomName", ""));
                apply.addProperty("roomid", r.q("roomid", ""));
                apply.addProperty("time", Store.now());
                JsonArray users = new JsonArray();
                XMLElement q = r.query;
                for (XMLElement u : q.getInnerElementsNamed("user")) {
                    users.add(Store.node(u.getAttributeValue("id")));
                }
                apply.add("users", users);
                list("roomApplications").add(apply);
                el(r, "action", action);
                el(r, "result", "true");
            }
        }
    }

    JsonArray list(String name) {
        if (!store.data.has(name)) {
            store.data.add(name, new JsonArray());
        }
        return store.list(name);
    }

    static void el(Request r, String name, String text) {
        r.reply.startInnerElement(name, r.namespace);
        if (text != null) {
            r.reply.addText(text);
        }
        r.reply.endInnerElement();
    }

    static void error(Request r, String type, String text) {
        r.reply.startInnerElement("error", r.namespace).addAttribute("type", type);
        if (text != null) {
            r.reply.addText(text);
        }
        r.reply.endInnerElement();
    }
}
