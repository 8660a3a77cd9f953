package lorvilix.usion.xmppmanager;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import lorvilix.usion.util.ChatUtils;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * Roster listener. Added and deleted entries are broadcast so friend lists refresh; updates are
 * only logged.
 */
class XmppService$9
  implements RosterListener
{
  final XmppService service;

  XmppService$9(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void entriesAdded(Collection<String> addresses)
  {
    System.out.println("entriesAdded:" + addresses);
    Log.e("XmppService", "entriesAdded");
    Intent intent = new Intent();
    intent.setAction("lorvilix.wesion.chat.friend.added");
    this.service.sendBroadcast(intent);
  }

  @Override
  public void entriesDeleted(Collection<String> addresses)
  {
    System.out.println("entriesDeleted:" + addresses);
    Log.e("XmppService", "entriesDeleted");
    Intent intent = new Intent();
    intent.setAction("lorvilix.wesion.chat.friend.deleted");
    this.service.sendBroadcast(intent);
  }

  @Override
  public void entriesUpdated(Collection<String> addresses)
  {
    System.out.println("enriesUpdated:" + addresses);
    Log.e("XmppService", "enriesUpdated");
  }

  /**
   * Stores each contact's presence text as the room-user status, then broadcasts the bare JID.
   */
  @Override
  public void presenceChanged(Presence presence)
  {
    // The resource is stripped so every session of one contact maps to a single status entry.
    String jid = ChatUtils.stripResource(presence.getFrom());
    String status = presence.getStatus();
    Resources resources = this.service.getResources();
    // With no status text, one of three app strings is chosen. isAway is checked first because an
    // away presence also has type available.
    if (status == null)
    {
      if (presence.isAway())
        status = resources.getString(2131100522);
      else if (presence.isAvailable())
        status = resources.getString(2131100524);
      else
        status = resources.getString(2131100523);
    }
    ContentValues values = new ContentValues();
    values.put("status", status);
    // The row is keyed by the username part of the JID.
    this.service.dbHelper.updateRoomUserStatus(values, ChatUtils.getUsernameFromJid(jid));
    Intent intent = new Intent();
    intent.setAction("lorvilix.wesion.chat.presence.update");
    intent.putExtra("jid", jid);
    this.service.sendBroadcast(intent);
  }
}
