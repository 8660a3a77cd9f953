package lorvilix.usion.xmppmanager;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * Accepts only Presence packets with a muc#user extension that is a MUCUser, so the listener's
 * casts cannot fail.
 */
class XmppService$19
implements PacketFilter {
    final XmppService service;

    XmppService$19(XmppService service) {
        this.service = service;
    }

    @Override
    public boolean accept(Packet packet) {
        boolean bl2 = packet instanceof Presence;
        boolean bl3 = false;
        if (bl2) {
            PacketExtension extension = ((Presence)packet).getExtension("http://jabber.org/protocol/muc#user");
            if (extension != null && extension instanceof MUCUser) {
                bl3 = true;
            }
        }
        return bl3;
    }
}
