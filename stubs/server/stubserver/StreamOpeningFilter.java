/*
 * Stand-in server (test scope, never shipped): Vysper 0.7 decides whether a stanza is written as
 * a stream opening (XML prolog, no closing tag) from a plain field of the session that one thread
 * sets and another reads, so now and then the answer after a stream restart (the resource bind
 * result) went out as "<?xml ...?><iq ...>" without "</iq>" and the client dropped the stream.
 * This filter, on the write path before the XMPP encoder, writes stream:stream as the opening and
 * every other stanza as a whole element.
 */
package stubserver;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.vysper.mina.codec.StanzaWriteInfo;

public class StreamOpeningFilter extends IoFilterAdapter {

    @Override
    public void filterWrite(NextFilter nextFilter, IoSession session, WriteRequest writeRequest) throws Exception {
        Object message = writeRequest.getMessage();
        if (message instanceof StanzaWriteInfo) {
            StanzaWriteInfo info = (StanzaWriteInfo) message;
            boolean opening = "stream".equals(info.getStanza().getName());
            if (info.isWriteProlog() != opening || info.isWriteClosingElement() == opening) {
                writeRequest = new DefaultWriteRequest(new StanzaWriteInfo(info.getStanza(), opening),
                        writeRequest.getFuture(), writeRequest.getDestination());
            }
        }
        nextFilter.filterWrite(session, writeRequest);
    }
}
