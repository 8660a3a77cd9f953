/*
 * Stand-in server (test scope, never shipped): answers the affiliation lists a room owner asks a
 * room for (muc#owner get with <item affiliation="owner|admin|member"/>), which Vysper 0.7's MUC
 * leaves unanswered (the app waits for them on every room join). The lists come from the stored
 * room record: its owner, no admins, its members.
 */
package stubserver;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.xml.fragment.XMLElement;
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
        String affiliation = message instanceof Stanza ? asked((Stanza) message) : null;
        JsonObject room = affiliation == null ? null
                : server.store.find("rooms", "roomid", Store.node(((Stanza) message).getTo().getFullQualifiedName()));
        SessionContext context = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
        if (room == null || context == null || context.getInitiatingEntity() == null) {
            nextFilter.messageReceived(session, message);
            return;
        }
        Stanza ask = (Stanza) message;
        StanzaBuilder reply = new StanzaBuilder("iq", "jabber:client");
        reply.addAttribute("type", "result").addAttribute("id", ask.getAttributeValue("id"))
                .addAttribute("from", ask.getTo().getFullQualifiedName())
                .addAttribute("to", ask.getFrom() != null ? ask.getFrom().getFullQualifiedName()
                        : context.getInitiatingEntity().getFullQualifiedName());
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
