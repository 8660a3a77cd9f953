package lorvilix.usion.xmppmanager;

import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.provider.MucInviteProvider$MucInviteIQ;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;

/**
 * Joins a multi-user room whenever an invite IQ arrives. It is paired with the filter in
 * XmppService$6.
 */
class XmppService$5
  implements PacketListener
{
  final XmppService service;

  XmppService$5(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void processPacket(Packet packet)
  {
    // The cast relies on that filter. A failed join is only printed and the invite is dropped.
    MucInviteProvider$MucInviteIQ inviteIQ = (MucInviteProvider$MucInviteIQ)packet;
    try
    {
      MucRoomManager.getInstance();
      MucRoomManager.joinRoomAs(XmppService.instance, ChatUtils.stripDomain(inviteIQ.getRoomId()), inviteIQ.getNickname());
    }
    catch (XMPPException e)
    {
      e.printStackTrace();
    }
  }
}
