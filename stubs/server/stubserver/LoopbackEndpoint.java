/*
 * Stand-in server (test scope, never shipped): a Vysper TCP endpoint that listens on one local
 * address only (127.0.0.1 by default) instead of all interfaces, reports the port it got (port 0
 * picks a free one), speaks plain text (no STARTTLS), reads CDATA (CdataFilter) and keeps a copy
 * of delivered chat messages (ChatRecorder), acknowledges messages that ask for a receipt
 * (ServerReceipts), gives one session per full JID (ResourceConflicts), answers a room's
 * affiliation lists (RoomAffiliations) and vCard requests (VcardAnswers), writes only
 * stream:stream as a stream opening (StreamOpeningFilter) and keeps sessions from sharing a
 * charset coder at once (LockedCharsetCodec).
 */
package stubserver;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;

public class LoopbackEndpoint implements Endpoint {

    private final String host;
    private int port;
    private ServerRuntimeContext serverRuntimeContext;
    private NioSocketAcceptor acceptor;
    private final ChatRecorder recorder;
    private final ServerReceipts receipts;
    private final RoomAffiliations rooms;
    private final VcardAnswers vcards;

    public LoopbackEndpoint(String host, int port, ChatRecorder recorder, ServerReceipts receipts,
            RoomAffiliations rooms, VcardAnswers vcards) {
        this.host = host;
        this.rooms = rooms;
        this.vcards = vcards;
        this.port = port;
        this.recorder = recorder;
        this.receipts = receipts;
    }

    public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext) {
        this.serverRuntimeContext = serverRuntimeContext;
    }

    public void start() throws IOException {
        acceptor = new NioSocketAcceptor();
        DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
        chain.addLast("cdata", new CdataFilter());
        chain.addLast("xmppCodec", new ProtocolCodecFilter(new LockedCharsetCodec()));
        chain.addLast("streamOpening", new StreamOpeningFilter());
        chain.addLast("loggingFilter", new StanzaLoggingFilter());
        chain.addLast("chatRecorder", recorder);
        chain.addLast("serverReceipts", receipts);
        chain.addLast("resourceConflicts", new ResourceConflicts());
        chain.addLast("roomAffiliations", rooms);
        chain.addLast("vcards", vcards);
        acceptor.setFilterChainBuilder(chain);
        XmppIoHandlerAdapter adapter = new XmppIoHandlerAdapter() {
            @Override
            public void sessionCreated(IoSession ioSession) throws Exception {
                super.sessionCreated(ioSession);
                // Plain text on loopback: the session starts as if STARTTLS were done, so the
                // server offers SASL at once (Vysper 0.7 otherwise offers nothing but STARTTLS).
                ((SessionStateHolder) ioSession.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
                        .setState(SessionState.ENCRYPTED);
            }
        };
        adapter.setServerRuntimeContext(serverRuntimeContext);
        acceptor.setHandler(adapter);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress(host, port));
        port = acceptor.getLocalAddress().getPort();
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose();
    }
}
