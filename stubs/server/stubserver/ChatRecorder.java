/*
 * Stand-in server (test scope, never shipped): a MINA filter on the XMPP endpoint that keeps a
 * copy of every chat and groupchat message as it is written to a client, so that the
 * fd:im:chat:history requests can be answered from what was really said; a room's join history
 * goes out with the same stamps as those answers (see stamped).
 */
package stubserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class ChatRecorder extends IoFilterAdapter {

    private final Store store;
    private final Set<String> seen = new HashSet<String>();

    public ChatRecorder(Store store) {
        this.store = store;
    }

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        Object message = writeRequest.getMessage();
        if (message instanceof StanzaWriteInfo) {
            Stanza stamped = stamped(((StanzaWriteInfo) message).getStanza());
            if (stamped != null) {
                writeRequest = new DefaultWriteRequest(new StanzaWriteInfo(stamped, false), writeRequest.getFuture(),
                        writeRequest.getDestination());
            }
            record(((StanzaWriteInfo) message).getStanza());
        }
        nextFilter.filterWrite(session, writeRequest);
    }

    /**
     * A room's join history copy (Vysper's, stamped to the second) with the stamp in ms that the
     * history answers give its text (ImAnswers.history), so that texts of one second keep their
     * order in the app whichever way they came; null for other stanzas.
     */
    private Stanza stamped(Stanza stanza) {
        List<XMLElement> delays = stanza.getInnerElementsNamed("delay", "urn:xmpp:delay");
        long time = !"groupchat".equals(stanza.getAttributeValue("type")) || delays.isEmpty()
                || delays.get(0).getAttributeValue("history") != null || stanza.getFrom() == null ? -1
                : store.historyTime(stanza.getFrom().getFullQualifiedName(), stanza.getAttributeValue("id"));
        if (time < 0) {
            return null;
        }
        StanzaBuilder b = StanzaBuilder.createClone(stanza, false, null);
        for (XMLElement element : stanza.getInnerElements()) {
            if (element != delays.get(0)) {
                b.addPreparedElement(element);
            }
        }
        b.startInnerElement("delay", "urn:xmpp:delay").addAttribute("from", delays.get(0).getAttributeValue("from"))
                .addAttribute("stamp", ImAnswers.stamp(time)).endInnerElement();
        return b.build();
    }

    private void record(Stanza stanza) {
        if (!"message".equals(stanza.getName()) || stanza.getFrom() == null || stanza.getTo() == null) {
            return;
        }
        String type = stanza.getAttributeValue("type");
        if (!"chat".equals(type) && !"groupchat".equals(type)) {
            return;
        }
        if (stanza.getInnerElementsNamed("body").isEmpty()) {
            return;
        }
        for (XMLElement element : stanza.getInnerElements()) {
            if ("delay".equals(element.getName())) {
                return; // a replayed copy, already kept
            }
        }
        String from = stanza.getFrom().getFullQualifiedName();
        String key = from + "|" + stanza.getAttributeValue("id") + ("groupchat".equals(type) ? "" : "|" + stanza.getTo().getBareJID());
        synchronized (seen) {
            if (!seen.add(key)) {
                return;
            }
        }
        store.addHistory(stanza);
    }
}
