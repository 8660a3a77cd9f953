/*
 * Stand-in server (test scope, never shipped): answers vCard requests (vcard-temp get) with the
 * stored vCard as XML elements. Vysper 0.7's vCard handler puts the stored XML into its answer as
 * text, which a client cannot read as a vCard; the vCards themselves stay in Vysper's store
 * (StubServer.MemoryVcards, filled by the seed data and by clients' vCard saves).
 */
package stubserver;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempPersistenceManager;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class VcardAnswers extends IoFilterAdapter {

    static final String VCARD = "vcard-temp";

    private final StubServer server;

    public VcardAnswers(StubServer server) {
        this.server = server;
    }

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        SessionContext context = (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
        if (!(message instanceof Stanza) || !asked((Stanza) message) || context == null
                || context.getInitiatingEntity() == null) {
            nextFilter.messageReceived(session, message);
            return;
        }
        Stanza ask = (Stanza) message;
        Entity card = (ask.getTo() != null ? ask.getTo() : context.getInitiatingEntity()).getBareJID();
        String xml = ((VcardTempPersistenceManager) server.xmpp.getServerRuntimeContext()
                .getStorageProvider(VcardTempPersistenceManager.class)).getVcard(card);
        StanzaBuilder reply = new StanzaBuilder("iq", "jabber:client");
        reply.addAttribute("type", "result").addAttribute("id", ask.getAttributeValue("id"))
                .addAttribute("from", card.getFullQualifiedName());
        if (xml == null) {
            reply.startInnerElement("vCard", VCARD).endInnerElement();
        } else {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            copy(reply, factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
        }
        context.getResponseWriter().write(reply.build());
    }

    /** Writes a parsed element with its attributes, texts and children into the builder. */
    private static void copy(StanzaBuilder b, Element e) {
        b.startInnerElement(e.getLocalName(), e.getNamespaceURI() == null ? VCARD : e.getNamespaceURI());
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            if (!a.getNodeName().startsWith("xmlns")) {
                b.addAttribute(a.getNodeName(), a.getNodeValue());
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                copy(b, (Element) n);
            } else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) {
                b.addText(n.getNodeValue());
            }
        }
        b.endInnerElement();
    }

    /** A vCard get (iq get with <vCard xmlns="vcard-temp"/>). */
    private static boolean asked(Stanza stanza) {
        return "iq".equals(stanza.getName()) && "get".equals(stanza.getAttributeValue("type"))
                && !stanza.getInnerElementsNamed("vCard", VCARD).isEmpty();
    }
}
