/*
 * Stand-in server (test scope, never shipped): the server's side of delivery receipts. When a
 * client sends a (non-groupchat) message that asks for a receipt (urn:xmpp:receipts request), the
 * server, once it has taken the message on for delivery (live or offline), answers the sender with
 * a receipt message of the same id, which the app waits for (PacketIDFilter on the message id).
 * The receiving client's own receipt still comes as well. Receipts and room messages carry the
 * server's time (timestamp attribute), which the app stores as the sent time. Chat and room
 * texts get the server's follow JSON (see follow). Texts to a tech session are relayed to the
 * question's other side (see techRelay).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.xml.fragment.Attribute;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonObject;

public class ServerReceipts extends IoFilterAdapter {

    static final String RECEIPTS = "urn:xmpp:receipts";

    private final StubServer server;

    public ServerReceipts(StubServer server) {
        this.server = server;
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        if (message instanceof Stanza && "message".equals(((Stanza) message).getName())) {
            boolean room = "groupchat".equals(((Stanza) message).getAttributeValue("type"));
            SessionContext sender = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
            String follow = sender == null || sender.getInitiatingEntity() == null ? null
                    : follow((Stanza) message, sender.getInitiatingEntity().getBareJID().getFullQualifiedName());
            if (room || follow != null) {
                // the server's time on a room message, which the room echoes back to its sender too
                StanzaBuilder b = StanzaBuilder.createClone((Stanza) message, true,
                        room ? Collections.singletonList(new Attribute("timestamp", timestamp())) : null);
                if (follow != null) {
                    b.startInnerElement("follow", "jabber:client").addText(follow).endInnerElement();
                }
                message = b.build();
            }
        }
        Stanza relayed = techRelay(message, session);
        if (relayed != null) {
            server.deliver(relayed);
        } else {
            nextFilter.messageReceived(session, message);
        }
        if (!(message instanceof Stanza)) {
            return;
        }
        Stanza stanza = (Stanza) message;
        String id = stanza.getAttributeValue("id");
        if (!"message".equals(stanza.getName()) || id == null || stanza.getTo() == null
                || "groupchat".equals(stanza.getAttributeValue("type"))
                || stanza.getInnerElementsNamed("request", RECEIPTS).isEmpty()) {
            return;
        }
        SessionContext context = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
        if (context == null || context.getInitiatingEntity() == null) {
            return;
        }
        StanzaBuilder ack = new StanzaBuilder("message", "jabber:client");
        ack.addAttribute("from", stanza.getTo().getBareJID().getFullQualifiedName())
                .addAttribute("to", context.getInitiatingEntity().getBareJID().getFullQualifiedName())
                .addAttribute("id", id).addAttribute("type", "normal").addAttribute("timestamp", timestamp());
        ack.startInnerElement("received", RECEIPTS).addAttribute("id", id).endInnerElement();
        server.deliver(ack.build());
    }

    /**
     * The follow JSON the server adds to a chat or room text that has none (the app sends its
     * fields as attributes, its receivers read them from follow): the message type ("technique" for
     * a text to a tech session, under which the app reads its question fields), the sender as
     * realFrom and its name as fromname unless the message names them, and the sender's other
     * fields. Null for other messages.
     */
    String follow(Stanza stanza, String senderJid) {
        String type = stanza.getAttributeValue("type");
        if (!"chat".equals(type) && !"groupchat".equals(type) || stanza.getInnerElementsNamed("body").isEmpty()
                || !stanza.getInnerElementsNamed("follow").isEmpty()) {
            return null;
        }
        JsonObject follow = new JsonObject();
        boolean tech = stanza.getTo() != null && ("technique." + server.domain()).equals(stanza.getTo().getDomain());
        follow.addProperty("type", tech ? "technique" : type);
        follow.addProperty("realFrom", senderJid);
        follow.addProperty("fromname", Store.str(server.store.user(Store.node(senderJid)), "name", Store.node(senderJid)));
        for (String name : new String[] { "messageType", "fromname", "realFrom", "toname", "nickname", "fromid",
                "contactType", "quaereId", "quaereName" }) {
            if (stanza.getAttributeValue(name) != null) {
                follow.addProperty(name, stanza.getAttributeValue(name));
            }
        }
        return follow.toString();
    }

    /**
     * A message to a tech session (<session>@technique.<domain>) goes on to the other side of the
     * question whose FSESSIONID it is (the requester's to the responder, the responder's to the
     * requester), from the session's JID. Null for other messages.
     */
    Stanza techRelay(Object message, IoSession session) {
        SessionContext sender = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
        if (!(message instanceof Stanza) || !"message".equals(((Stanza) message).getName()) || ((Stanza) message).getTo() == null
                || sender == null || sender.getInitiatingEntity() == null
                || !("technique." + server.domain()).equals(((Stanza) message).getTo().getDomain())) {
            return null;
        }
        Stanza stanza = (Stanza) message;
        JsonObject q = question(server.store, stanza.getTo().getNode());
        String other = otherSide(q, sender.getInitiatingEntity().getNode());
        if (other.isEmpty()) {
            return null;
        }
        return StanzaBuilder.createClone(stanza, true, java.util.Arrays.asList(new Attribute("to", server.jid(other)),
                new Attribute("from", Store.str(q, "FSESSIONID", "") + "@" + stanza.getTo().getDomain()))).build();
    }

    /** The question whose FSESSIONID is session (the app's JID may have the id in lower case), or null. */
    static JsonObject question(Store store, String session) {
        JsonObject q = null;
        synchronized (store) {
            for (com.google.gson.JsonElement e : store.list("questions")) {
                if (session.equalsIgnoreCase(Store.str(e.getAsJsonObject(), "FSESSIONID", ""))) {
                    q = e.getAsJsonObject();
                }
            }
        }
        return q;
    }

    /** The user on the other side of question q from user me ("" when there is none). */
    static String otherSide(JsonObject q, String me) {
        return q == null ? "" : Store.str(q, me.equals(Store.str(q, "FREQUESTER", "")) ? "FRESPONDER" : "FREQUESTER", "");
    }

    /** The server's time as the app reads a message timestamp. */
    static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
