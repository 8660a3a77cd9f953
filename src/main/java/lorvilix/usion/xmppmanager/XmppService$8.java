package lorvilix.usion.xmppmanager;

import lorvilix.usion.provider.PlatformExtension;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Passes only Message packets with a PlatformExtension under "fd:im:usion:platform". This lets the
 * listener in XmppService$7 cast to Message.
 */
class XmppService$8
  implements PacketFilter
{
  final XmppService service;

  XmppService$8(XmppService service)
  {
    this.service = service;
  }

  @Override
  public boolean accept(Packet packet)
  {
    if ((packet instanceof Message))
    {
      PacketExtension extension = ((Message)packet).getExtension("fd:im:usion:platform");
      if ((extension != null) && ((extension instanceof PlatformExtension)))
        return true;
    }
    return false;
  }
}
