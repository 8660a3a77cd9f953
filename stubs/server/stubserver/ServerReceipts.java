/*
 * Stand-in server (test scope, never shipped): the server's side of delivery receipts. When a
 * client sends a (non-groupchat) message that asks for a receipt (urn:xmpp:receipts request), the
 * server, once it has taken the message on for delivery (live or offline), answers the sender with
 * a receipt message of the same id, which the app waits for (PacketIDFilter on the message id).
 * The receiving client's own receipt still comes as well. Receipts and room messages carry the
 * server's time (timestamp attribute), which the app stores as the sent time. A chat message
 * gets the sender's fields as its follow element (JSON) unless it has one, as files get it from
 * the dispatch.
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

public class ServerReceipts extends IoFilterAdapter {

    static final String RECEIPTS = "urn:xmpp:receipts";

    private final StubServer server;

    public ServerReceipts(StubServer server) {
        this.server = server;
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        if (message instanceof Stanza && "message".equals(((Stanza) message).getName())
                && "groupchat".equals(((Stanza) message).getAttributeValue("type"))) {
            // the server's time on a room message, which the room echoes back to its sender too
            message = StanzaBuilder.createClone((Stanza) message, true,
                    Collections.singletonList(new Attribute("timestamp", timestamp()))).build();
        }
        if (message instanceof Stanza && "message".equals(((Stanza) message).getName())
                && "chat".equals(((Stanza) message).getAttributeValue("type"))
                && !((Stanza) message).getInnerElementsNamed("body").isEmpty()
                && ((Stanza) message).getInnerElementsNamed("follow").isEmpty()) {
            SessionContext sender = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
            if (sender != null && sender.getInitiatingEntity() != null) {
                message = withFollow((Stanza) message, sender.getInitiatingEntity().getBareJID().getFullQualifiedName());
            }
        }
        nextFilter.messageReceived(session, message);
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

    /** A chat message with the sender's fields (fromname, messageType, ...) also as its follow element (JSON), as the receiving app reads them. */
    Stanza withFollow(Stanza stanza, String senderJid) {
        com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
        follow.addProperty("type", "chat");
        follow.addProperty("realFrom", senderJid);
        follow.addProperty("fromname", Store.str(server.store.user(Store.node(senderJid)), "name", Store.node(senderJid)));
        for (String key : new String[] {"realFrom", "messageType", "fromname", "toname", "nickname", "fromid",
                "contactType", "quaereId", "quaereName"}) {
            if (stanza.getAttributeValue(key) != null) {
                follow.addProperty(key, stanza.getAttributeValue(key));
            }
        }
        StanzaBuilder b = StanzaBuilder.createClone(stanza, true, null);
        b.startInnerElement("follow", "jabber:client").addText(follow.toString()).endInnerElement();
        return b.build();
    }

    /** The server's time as the app reads a message timestamp. */
    static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
