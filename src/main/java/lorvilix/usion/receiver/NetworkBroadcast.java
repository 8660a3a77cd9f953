/*
 * Handles each broadcast it receives, and only for a logged-in user. When the network is up, it
 * hands the reconnect check to AutoLoginTask on a new thread. When the network is down, it clears
 * the application's service flag.
 */
package lorvilix.usion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.NetworkUtil;


public class NetworkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Log.i("NetworkBroadcast", "网络广播");
        if (ChatUtils.isLoggedIn(context)) {

            if (NetworkUtil.isNetworkAvailable(context)) {
                Log.i("NetworkBroadcast", "有网络");
                // The preference read and connection check run on their own thread, not inside
                // onReceive.
                Thread thread = new Thread(new AutoLoginTask(this, context));
                thread.start();
            } else {
                // While this flag is false, TimeTickBroadcastReceiver will not restart
                // XmppService.
                UsionApplication.serviceEnabled = false;
                Log.i("NetworkBroadcast", "无网络");
            }
        }

    }

}
