/*
 * Stand-in server (test scope, never shipped): Vysper 0.7's XMPP codec shares one static UTF-8
 * decoder and one static UTF-8 encoder (CharsetUtil) between all sessions, while MINA decodes on
 * several I/O threads and encodes on each thread that writes. Two sessions at once could throw
 * ("Current state = RESET, new state = CODING_END"), and the session lost what it was reading or
 * writing (a stream opening, the features after SASL) and was ended with a stream error. This
 * codec decodes while holding the shared decoder, and encodes with an encoder of its own.
 */
package stubserver;

import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.vysper.charset.CharsetUtil;
import org.apache.vysper.mina.codec.StanzaBuilderFactory;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xml.decoder.XMPPDecoder;

public class LockedCharsetCodec extends XMPPProtocolCodecFactory {

    @Override
    public ProtocolEncoder getEncoder(IoSession s) {
        return new StanzaWriterProtocolEncoder() {
            @Override
            public CharsetEncoder getSessionEncoder() {
                return StandardCharsets.UTF_8.newEncoder();
            }
        };
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession s) {
        return new XMPPDecoder(new StanzaBuilderFactory()) {
            @Override
            public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                synchronized (CharsetUtil.UTF8_DECODER) {
                    super.decode(session, in, out);
                }
            }
        };
    }
}
