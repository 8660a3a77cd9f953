/*
 * Keeps a per-platform favored flag in shared preferences named after the current user's JID, and
 * refreshes it from the server by an IQ query. Every failure in the refresh is caught and printed,
 * so the stored value simply stays as it was.
 */
package lorvilix.usion.activity.favor;

import android.content.Context;

import lorvilix.usion.packet.PlatFormIQ;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public final class FavorUtil {
    public static void saveFavored(Context context, String plat_id, boolean favored) {
        context.getSharedPreferences(ChatUtils.getUserJid(context),
                Context.MODE_APPEND).edit().putBoolean(plat_id, favored).commit();
    }

    public static boolean isFavored(Context context, String plat_id) {
        // An unknown platform counts as favored, since the default is true.
        return context.getSharedPreferences(ChatUtils.getUserJid(context),
                Context.MODE_APPEND).getBoolean(plat_id, true);
    }

    public static void fetchFavored(Context context, String plat_id) {
        try {
            PlatFormIQ iq = new PlatFormIQ();
            iq.setNamespace(PlatFormIQ.NameSpace.NAMESPACE_FAVORQUERY);
            iq.setType(IQ.Type.GET);
            iq.setPlatformId(plat_id);
            XMPPConnection connection = XmppConnection.getConnection();
            if (connection.isConnected()) {
                // Blocks for up to the Smack reply timeout; a null reply is treated as no server
                // response.
                ReturnMessageIQ result = (ReturnMessageIQ) XmppConnection.request(connection, iq,
                        SmackConfiguration.getPacketReplyTimeout());
                if (result == null) {
                    throw new XMPPException("服务器未响应");
                }
                if (result != null && result.getType() == IQ.Type.ERROR) {
                    throw new XMPPException(result.getError());
                }
                if (result != null) {
                    final String favored = (String) result.results.get(
                            "favored");
                    // Only the exact string "true" stores true; any other value stores false, and
                    // a missing key leaves the flag unchanged.
                    if (favored != null)
                        saveFavored(context, plat_id, "true".equals(favored));
                }
            } else {
                // Not being connected is also caught below, so the caller gets no signal.
                throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
