/*
 * Runs off the main thread to start XmppService again, but only when the stored AUTOLOGIN flag is
 * true and the shared XMPP connection is not yet authenticated.
 */
package lorvilix.usion.receiver;

import android.content.Context;
import android.content.Intent;

import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

final class AutoLoginTask implements Runnable {
    final NetworkBroadcast broadcast;
    final Context context;

    AutoLoginTask(NetworkBroadcast networkBroadcast,
                  Context context) {
        this.broadcast = networkBroadcast;
        this.context = context;
    }

    public final void run() {
        // Both checks must pass: if auto-login is off or the connection is already authenticated,
        // the service is left alone.
        if( this.context.getSharedPreferences("Wesion_M", 0x8000).getBoolean("AUTOLOGIN",false )&&
                !XmppConnection.getConnection().isAuthenticated()) {
            Intent intent = new Intent(this.context, XmppService.class);
            this.context.startService(intent);
        }
    }
}
