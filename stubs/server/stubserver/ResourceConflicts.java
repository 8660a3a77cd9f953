/*
 * Stand-in server (test scope, never shipped): one session per full JID, as XMPP has it. Vysper
 * binds a resource of its own choosing and ignores the one the client asks for, so two logins of
 * one user under the same resource (the app always asks for "phone") would never clash. This
 * filter remembers the resource each session asked for; when another session of the same user
 * asks for it again, the older session gets the stream error <conflict/> and is closed.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.protocol.StreamErrorCondition;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.response.ServerErrorResponses;
import org.apache.vysper.xmpp.stanza.Stanza;

public class ResourceConflicts extends IoFilterAdapter {

    static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";

    private final Map<String, IoSession> holders = new HashMap<String, IoSession>();

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        String resource = message instanceof Stanza ? requestedResource((Stanza) message) : null;
        SessionContext context = context(session);
        if (resource != null && context != null && context.getInitiatingEntity() != null) {
            String key = context.getInitiatingEntity().getBareJID().getFullQualifiedName() + "/" + resource;
            final IoSession old;
            synchronized (holders) {
                old = holders.put(key, session);
            }
            final SessionContext oldContext = old == null || old == session || !old.isConnected() ? null : context(old);
            if (oldContext != null) {
                // off the I/O thread: ending a session waits for its socket to close; the socket
                // closes a moment after the error, so that the client reads the error first
                new Thread(new Runnable() {
                    public void run() {
                        oldContext.getResponseWriter().write(
                                ServerErrorResponses.getStreamError(StreamErrorCondition.CONFLICT, null, null, null));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // close now
                        }
                        oldContext.endSession(SessionContext.SessionTerminationCause.STREAM_ERROR);
                    }
                }).start();
            }
        }
        nextFilter.messageReceived(session, message);
    }

    private static SessionContext context(IoSession session) {
        return (SessionContext) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSION);
    }

    /** The resource a bind request (iq set) asks for, or null. */
    static String requestedResource(Stanza stanza) {
        if (!"iq".equals(stanza.getName()) || !"set".equals(stanza.getAttributeValue("type"))) {
            return null;
        }
        for (XMLElement bind : stanza.getInnerElementsNamed("bind", BIND)) {
            for (XMLElement resource : bind.getInnerElementsNamed("resource", BIND)) {
                return resource.getInnerText() == null ? null : resource.getInnerText().getText();
            }
        }
        return null;
    }
}
