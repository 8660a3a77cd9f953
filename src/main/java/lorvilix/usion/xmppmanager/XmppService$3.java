package lorvilix.usion.xmppmanager;

import org.jivesoftware.smack.packet.Packet;

/**
 * Packet whose XML is exactly the given string, sent verbatim.
 */
final class XmppService$3 extends Packet
{

    XmppService$3(String s)
    {
        super();
        presence = s;
    }

    @Override
    public final String toXML()
    {
        return presence;
    }

    final String presence;
}
