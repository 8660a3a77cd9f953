/*
 * Stand-in server (test scope, never shipped): Vysper 0.7's XML reader (nbxml) does not know
 * CDATA sections, and the app sends some (file names, task batches, question texts). This MINA
 * filter, placed before the XMPP codec, turns every <![CDATA[...]]> in the incoming bytes into the
 * same text escaped, holding back a section (or marker) that is cut between two reads.
 */
package stubserver;

import java.io.ByteArrayOutputStream;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;

public class CdataFilter extends IoFilterAdapter {

    private static final byte[] OPEN = "<![CDATA[".getBytes();
    private static final byte[] CLOSE = "]]>".getBytes();
    private static final String CARRY = CdataFilter.class.getName() + ".carry";

    @Override
    public void messageReceived(NextFilter nextFilter, IoSession session, Object message) throws Exception {
        if (!(message instanceof IoBuffer)) {
            nextFilter.messageReceived(session, message);
            return;
        }
        IoBuffer in = (IoBuffer) message;
        byte[] carry = (byte[]) session.removeAttribute(CARRY);
        int carried = carry == null ? 0 : carry.length;
        byte[] buf = new byte[carried + in.remaining()];
        if (carry != null) {
            System.arraycopy(carry, 0, buf, 0, carried);
        }
        in.get(buf, carried, buf.length - carried);
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length + 16);
        int i = 0;
        while (true) {
            int open = HttpPart.indexOf(buf, OPEN, i);
            if (open < 0) {
                int keep = partialOpen(buf, i);
                out.write(buf, i, keep - i);
                if (keep < buf.length) {
                    session.setAttribute(CARRY, java.util.Arrays.copyOfRange(buf, keep, buf.length));
                }
                break;
            }
            out.write(buf, i, open - i);
            int close = HttpPart.indexOf(buf, CLOSE, open + OPEN.length);
            if (close < 0) {
                session.setAttribute(CARRY, java.util.Arrays.copyOfRange(buf, open, buf.length));
                break;
            }
            for (int k = open + OPEN.length; k < close; k++) {
                byte b = buf[k];
                if (b == '&') {
                    out.write("&amp;".getBytes());
                } else if (b == '<') {
                    out.write("&lt;".getBytes());
                } else if (b == '>') {
                    out.write("&gt;".getBytes());
                } else {
                    out.write(b);
                }
            }
            i = close + CLOSE.length;
        }
        if (out.size() > 0) {
            nextFilter.messageReceived(session, IoBuffer.wrap(out.toByteArray()));
        }
    }

    /** Where a possible start of "<![CDATA[" at the end of buf begins (buf.length if none). */
    private static int partialOpen(byte[] buf, int from) {
        for (int start = Math.max(from, buf.length - OPEN.length + 1); start < buf.length; start++) {
            boolean prefix = true;
            for (int k = start; k < buf.length && prefix; k++) {
                prefix = buf[k] == OPEN[k - start];
            }
            if (prefix) {
                return start;
            }
        }
        return buf.length;
    }
}
