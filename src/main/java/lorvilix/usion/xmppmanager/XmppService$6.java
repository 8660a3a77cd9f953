package lorvilix.usion.xmppmanager;

import lorvilix.usion.activity.muc.provider.MucInviteProvider$MucInviteIQ;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Admits only MUC invite IQs, so the listener in XmppService$5 can cast every packet it receives.
 */
class XmppService$6
  implements PacketFilter
{
  final XmppService service;

  XmppService$6(XmppService service)
  {
    this.service = service;
  }

  @Override
  public boolean accept(Packet packet)
  {
    return packet instanceof MucInviteProvider$MucInviteIQ;
  }
}
