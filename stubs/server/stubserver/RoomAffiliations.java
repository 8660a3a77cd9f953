/*
 * Stand-in server (test scope, never shipped): answers the affiliation lists a room owner asks a
 * room for (muc#owner get with <item affiliation="owner|admin|member"/>), which Vysper 0.7's MUC
 * leaves unanswered (the app waits for them on every room join). The lists come from the stored
 * room record: its owner, no admins, its members. Also the owner's destroy (muc#owner set with
 * <destroy/>), which Vysper leaves unanswered too: the room and its record go, and each occupant
 * gets the unavailable presence with affiliation and role none and no <destroy/> (the app reads
 * a room as dissolved from that item, and passes a presence with <destroy/> by). And a room's
 * disco#info, which Vysper gives without the muc#roominfo form: the app takes a joined room's
 * name from its subject there. And a room's subject, which Vysper's room relays to its occupants
 * but does not keep: a new subject the room sends out becomes the room's stored name and subject.
 */
package stubserver;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Occupant;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Room;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RoomAffiliations extends IoFilterAdapter {

    static final String OWNER = "http://jabber.org/protocol/muc#owner";

    private final StubServer server;

    public RoomAffiliations(StubServer server) {
        this.server = server;
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        SessionContext context = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
        boolean signedIn = context != null && context.getInitiatingEntity() != null;
        if (signedIn && message instanceof Stanza && (destroy((Stanza) message, context) || info((Stanza) message, context))) {
            return;
        }
        String affiliation = message instanceof Stanza ? asked((Stanza) message) : null;
        JsonObject room = affiliation == null ? null
                : server.store.find("rooms", "roomid", Store.node(((Stanza) message).getTo().getFullQualifiedName()));
        if (room == null || !signedIn) {
            nextFilter.messageReceived(session, message);
            return;
        }
        Stanza ask = (Stanza) message;
        StanzaBuilder reply = answer(ask, "result", ask.getFrom() != null ? ask.getFrom() : context.getInitiatingEntity());
        reply.startInnerElement("query", OWNER);
        String owner = Store.str(room, "owner", "");
        if ("owner".equals(affiliation)) {
            item(reply, owner, affiliation);
        } else if ("member".equals(affiliation) && room.has("members")) {
            for (JsonElement m : room.getAsJsonArray("members")) {
                if (!m.getAsString().equals(owner)) {
                    item(reply, m.getAsString(), affiliation);
                }
            }
        }
        reply.endInnerElement();
        context.getResponseWriter().write(reply.build());
    }

    /**
     * Keeps a subject change the room relays (XEP-0045 8.1, only those the room allowed go out) as
     * the room's name; a join's history copy (with its delay) is an old one.
     */
    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        Object message = writeRequest.getMessage();
        Stanza stanza = message instanceof StanzaWriteInfo ? ((StanzaWriteInfo) message).getStanza() : null;
        if (stanza != null && "message".equals(stanza.getName()) && "groupchat".equals(stanza.getAttributeValue("type"))
                && stanza.getFrom() != null && stanza.getInnerElementsNamed("delay").isEmpty()
                && (StubServer.MUC_SUBDOMAIN + "." + server.domain()).equals(stanza.getFrom().getDomain())) {
            for (XMLElement subject : stanza.getInnerElementsNamed("subject")) {
                String name = subject.getInnerText() == null ? "" : subject.getInnerText().getText();
                synchronized (server.store) {
                    JsonObject room = server.store.find("rooms", "roomid", Store.node(stanza.getFrom().getFullQualifiedName()));
                    if (room != null) {
                        room.addProperty("name", name);
                        room.addProperty("subject", name);
                    }
                }
            }
        }
        nextFilter.filterWrite(session, writeRequest);
    }

    /** Answers a destroy a room's owner sends; true when the stanza was one. */
    private boolean destroy(Stanza ask, SessionContext context) {
        if (!"iq".equals(ask.getName()) || !"set".equals(ask.getAttributeValue("type")) || ask.getTo() == null) {
            return false;
        }
        boolean asked = false;
        for (XMLElement query : ask.getInnerElementsNamed("query", OWNER)) {
            asked |= !query.getInnerElementsNamed("destroy", OWNER).isEmpty();
        }
        JsonObject room = asked ? server.store.find("rooms", "roomid", Store.node(ask.getTo().getFullQualifiedName())) : null;
        if (room == null) {
            return false;
        }
        boolean owner = Store.str(room, "owner", "").equals(context.getInitiatingEntity().getNode());
        StanzaBuilder reply = answer(ask, owner ? "result" : "error", context.getInitiatingEntity());
        if (owner) {
            synchronized (server.store) {
                server.store.list("rooms").remove(room);
            }
            Room live = server.conference.findRoom(ask.getTo().getBareJID());
            if (live != null) {
                for (Occupant o : live.getOccupants()) {
                    gone(server, live, o, null);
                }
                server.conference.deleteRoom(live.getJID());
            }
        } else {
            reply.startInnerElement("error", "jabber:client").addAttribute("type", "auth")
                    .startInnerElement("forbidden", "urn:ietf:params:xml:ns:xmpp-stanzas").endInnerElement().endInnerElement();
        }
        context.getResponseWriter().write(reply.build());
        return true;
    }

    /** Answers a disco#info get to a stored room with its identity and muc#roominfo form; true when answered. */
    private boolean info(Stanza ask, SessionContext context) {
        String disco = "http://jabber.org/protocol/disco#info";
        if (!"iq".equals(ask.getName()) || !"get".equals(ask.getAttributeValue("type")) || ask.getTo() == null
                || ask.getInnerElementsNamed("query", disco).isEmpty()
                || !(StubServer.MUC_SUBDOMAIN + "." + server.domain()).equals(ask.getTo().getDomain())) {
            return false;
        }
        JsonObject room = server.store.find("rooms", "roomid", Store.node(ask.getTo().getFullQualifiedName()));
        Room live = server.conference.findRoom(ask.getTo().getBareJID());
        if (room == null) {
            return false;
        }
        String name = Store.str(room, "name", "");
        StanzaBuilder reply = answer(ask, "result", context.getInitiatingEntity());
        reply.startInnerElement("query", disco);
        reply.startInnerElement("identity", disco).addAttribute("category", "conference").addAttribute("type", "text")
                .addAttribute("name", name).endInnerElement();
        reply.startInnerElement("feature", disco).addAttribute("var", "http://jabber.org/protocol/muc").endInnerElement();
        reply.startInnerElement("x", "jabber:x:data").addAttribute("type", "result");
        String[][] fields = { { "FORM_TYPE", "http://jabber.org/protocol/muc#roominfo" },
                { "muc#roominfo_description", name }, { "muc#roominfo_subject", Store.str(room, "subject", name) },
                { "muc#roominfo_occupants", String.valueOf(live == null ? 0 : live.getOccupantCount()) } };
        for (String[] f : fields) {
            reply.startInnerElement("field", "jabber:x:data").addAttribute("var", f[0]);
            reply.startInnerElement("value", "jabber:x:data").addText(f[1]).endInnerElement();
            reply.endInnerElement();
        }
        reply.endInnerElement().endInnerElement();
        context.getResponseWriter().write(reply.build());
        return true;
    }

    /**
     * Tells an occupant it is out of the room, as a MUC service does: an unavailable presence from
     * its nick with affiliation and role none, and the status code given if any.
     */
    static void gone(StubServer server, Room live, Occupant o, String status) {
        String user = "http://jabber.org/protocol/muc#user";
        StanzaBuilder b = new StanzaBuilder("presence", "jabber:client");
        b.addAttribute("type", "unavailable").addAttribute("from", live.getJID().getFullQualifiedName() + "/" + o.getNick())
                .addAttribute("to", o.getJid().getFullQualifiedName());
        b.startInnerElement("x", user).startInnerElement("item", user).addAttribute("affiliation", "none")
                .addAttribute("role", "none").endInnerElement();
        if (status != null) {
            b.startInnerElement("status", user).addAttribute("code", status).endInnerElement();
        }
        b.endInnerElement();
        // written to the occupant's session itself (the relay passes such a presence by)
        SessionContext session = server.xmpp.getServerRuntimeContext().getResourceRegistry().getSessionContext(o.getJid().getResource());
        if (session != null) {
            session.getResponseWriter().write(b.build());
        }
    }

    /** The iq of this type that answers ask, from the room it was sent to. */
    private static StanzaBuilder answer(Stanza ask, String type, Entity to) {
        StanzaBuilder reply = new StanzaBuilder("iq", "jabber:client");
        reply.addAttribute("type", type).addAttribute("id", ask.getAttributeValue("id"))
                .addAttribute("from", ask.getTo().getFullQualifiedName()).addAttribute("to", to.getFullQualifiedName());
        return reply;
    }

    private void item(StanzaBuilder reply, String user, String affiliation) {
        reply.startInnerElement("item", OWNER).addAttribute("affiliation", affiliation)
                .addAttribute("jid", server.jid(user)).endInnerElement();
    }

    /** The affiliation a muc#owner get to a room asks for, or null. */
    private String asked(Stanza stanza) {
        if (!"iq".equals(stanza.getName()) || !"get".equals(stanza.getAttributeValue("type")) || stanza.getTo() == null
                || !(StubServer.MUC_SUBDOMAIN + "." + server.domain()).equals(stanza.getTo().getDomain())) {
            return null;
        }
        for (XMLElement query : stanza.getInnerElementsNamed("query", OWNER)) {
            for (XMLElement item : query.getInnerElementsNamed("item", OWNER)) {
                return item.getAttributeValue("affiliation");
            }
        }
        return null;
    }
}
