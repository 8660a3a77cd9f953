/*
 * Stand-in server (test scope, never shipped): a MINA filter on the XMPP endpoint that keeps a
 * copy of every chat and groupchat message as it is written to a client, so that the
 * fd:im:chat:history requests can be answered from what was really said.
 */
package stubserver;

import java.util.HashSet;
import java.util.Set;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.stanza.Stanza;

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
            record(((StanzaWriteInfo) message).getStanza());
        }
        nextFilter.filterWrite(session, writeRequest);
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
