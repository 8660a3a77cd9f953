/*
 * Click handler in the platform list that shows a short toast, then builds a PlatFormIQ with the
 * add-favor namespace and packet ID, sent from the current user's JID, and sends it over the
 * shared XMPP connection.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.Toast;

import lorvilix.usion.packet.PlatFormIQ;
import lorvilix.usion.packet.PlatFormIQ.NameSpace;
import lorvilix.usion.packet.PlatFormIQ.PocketId;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.packet.IQ;

final class FavorClickListener implements View.OnClickListener {
    final PlatformListAdapter adapter;

    FavorClickListener(PlatformListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.adapter.activity.context,
                "点击 ", 0).show();
        PlatFormIQ iq = new PlatFormIQ();
        iq.setNamespace(NameSpace.NAMESPACE_ADDFAVOR);
        iq.setFrom(ChatUtils.getUserJid(this.adapter.activity.context));
        iq.setTo("bs201");
        iq.setPacketID(PocketId.POCKETID_ADDFAVOR.getString());
        // SET marks the IQ as a change request rather than a query. The recipient and platform ID
        // are fixed literals, so every click targets the same platform.
        iq.setType(IQ.Type.SET);
        iq.setPlatformId("20005");
        // The listener neither waits for nor reads any reply.
        XmppConnection.getConnection().sendPacket(iq);
    }
}
