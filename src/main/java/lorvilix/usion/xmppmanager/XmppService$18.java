package lorvilix.usion.xmppmanager;

import android.content.Intent;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.MUCUser;

/**
 * Handles multi-user chat presence accepted by the muc#user filter. It updates a member's room
 * status and handles removal or dissolution of the room.
 */
class XmppService$18
implements PacketListener {
    final XmppService service;

    XmppService$18(XmppService service) {
        this.service = service;
    }

    @Override
    public void processPacket(Packet packet) {
        // The casts rely on the filter: only Presence packets with a MUCUser extension reach here.
        Presence presence = (Presence)packet;
        MUCUser object = (MUCUser)presence.getExtension("http://jabber.org/protocol/muc#user");
        // Presences carrying a destroy element are ignored here.
        if (object.getDestroy() != null) {
            return;
        }
        String string2 = presence.getFrom();
        // Requires at least two "/" in the sender address. Otherwise index 2 throws
        // ArrayIndexOutOfBoundsException.
        String string3 = ChatUtils.toUserJid(string2.split("/")[2]);
        String string4 = ChatUtils.stripDomain(string2);
        string2 = service.dbHelper.getRoomName(string4);
        service.dbHelper.updateRoomUserStatus(string4, string3, Boolean.valueOf(presence.isAvailable()));
        Intent intent = new Intent("lorvilix.wesion.muc.updateroomuserstatus");
        intent.putExtra("jid", string3);
        intent.putExtra("roomid", string4);
        intent.putExtra("status", presence.isAvailable());
        service.sendBroadcast(intent);
        // Status code 301, a ban in the multi-user chat protocol, deletes the room locally and
        // saves a notice message.
        if (object.getStatus() != null && "301".equalsIgnoreCase(object.getStatus().getCode())) {
            String text = "已将您移除\"" + string2 + "\"群";
            service.dbHelper.deleteRoom(string4);
            Msg msg = new Msg(string4, System.currentTimeMillis(), string2, "", "IN", packet.getTo(), Msg.TYPE[6], text);
            service.dbHelper.saveMessage(msg, Msg.TYPE[6]);
            Intent friendIntent = new Intent("lorvilix.wesion.new.friend");
            service.sendBroadcast(friendIntent);
            service.sendBroadcast(new Intent("lorvilix.wesion.muc.refreshroomlist"));
            return;
        }
        // Affiliation and role both "none" is treated as the room being dissolved. Any other
        // combination stops after the status update.
        MUCUser.Item item = object.getItem();
        if (item == null) return;
        if (!"none".equals(item.getAffiliation())) return;
        if (!"none".equals(item.getRole())) return;
        service.dbHelper.deleteRoom(string4);
        String text = "\"" + string2 + "\"群已解散！";
        Msg msg = new Msg(string4, System.currentTimeMillis(), string2, "", "IN", packet.getTo(), Msg.TYPE[6], text);
        service.dbHelper.saveMessage(msg, Msg.TYPE[6]);
        Intent friendIntent = new Intent("lorvilix.wesion.new.friend");
        service.sendBroadcast(friendIntent);
        service.sendBroadcast(new Intent("lorvilix.wesion.muc.refreshroomlist"));
    }
}
