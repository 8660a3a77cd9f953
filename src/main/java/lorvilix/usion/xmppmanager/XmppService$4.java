package lorvilix.usion.xmppmanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.packet.Presence;

/**
 * Runs when the service starts. If not logged in, it reconnects; otherwise it sets up listeners,
 * storage and receivers for a connection that is already authenticated.
 */
class XmppService$4
  implements Runnable
{
  final XmppService service;

  XmppService$4(XmppService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    // While the application flag says not logged in, the connection is rebuilt instead of
    // attaching listeners to the current one.
    if (!UsionApplication.isLoggedIn)
    {
      Log.i("XmppService", "进来重连");
      ApiClient.getInstance();
      ApiClient.sendCrashReport(ChatUtils.getUsername(XmppService.instance), "usion-android:开启服务,进行重连");
      this.service.reconnect();
    }
    else if (XmppConnection.getConnection() != null)
    {
      // Any exception in this chain is only printed, so every step after the failing one is
      // skipped for this run.
      try
      {
        if (XmppConnection.getConnection().isAuthenticated())
        {
          String status = ChatUtils.getLastStatus(this.service);
          // The preference file is named by the user's JID, so each account keeps its own STATUS
          // value.
          this.service.getSharedPreferences(ChatUtils.getUserJid(this.service), 32768).edit().putString("STATUS", status).commit();
          // The database is created before the listeners below are attached, because they write
          // through dbHelper.
          this.service.dbHelper = new ChatDatabase(this.service, ChatUtils.getUserJid(this.service.getApplicationContext()) + ".db");
          this.service.receiveMessage();
          this.service.receiptsListener();
          this.service.receiveGroupChatMessage();
          this.service.listenRoster();
          this.service.receiveError();
          this.service.receiveRoomListener();
          this.service.registerPacketListener();
          // The connection is checked again because it may have dropped while listeners were
          // attached; presence is only sent on a live connection.
          if ((XmppConnection.getConnection() != null) && (XmppConnection.getConnection().isConnected()))
          {
            Presence presence = new Presence(Presence.Type.available);
            presence.setStatus("在线");
            Log.i("XmppService", "进来了");
            XmppConnection.getConnection().sendPacket(presence);
            SharedPreferences.Editor editor = this.service.getSharedPreferences(ChatUtils.getUserJid(XmppService.instance), 32768).edit();
            editor.putBoolean("CAN_NOTIFY_OFFLINE", true);
            editor.commit();
            Intent statusIntent = new Intent("lorvilix.wesion.status.update");
            this.service.sendBroadcast(statusIntent);
          }
          // This connected broadcast is sent even when the presence step was skipped.
          Intent connectedIntent = new Intent("lorvilix.wesion.connection_connected");
          this.service.sendBroadcast(connectedIntent);
          // An existing receiver object is reused, so repeated runs register the same instance.
          if (this.service.mServiceBroadcast == null)
            this.service.mServiceBroadcast = new XmppService$ServiceBroadcast(this.service);
          IntentFilter filter = new IntentFilter();
          filter.addAction("lorvilix.wesion.file.download");
          filter.addAction("lorvilix.usion.tech.file.download");
          filter.addAction("lorvilix.wesion.muc.downloadfile");
          filter.addAction("lorvilix.usion.downloadfile");
          filter.addAction("lorvilix.wesion.xmpp.reconnect");
          filter.addAction("lorvilix.wesion.muc.getroomlist");
          // From API 33 the export flag can be passed; these actions are registered as not
          // exported.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.service.registerReceiver(this.service.mServiceBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
          else
            this.service.registerReceiver(this.service.mServiceBroadcast, filter);
          ChatDatabase.getInstance(XmppService.instance, ChatUtils.getUserJid(this.service.getApplicationContext()) + ".db").recreateMailContactTable();
          XmppService.loadAvatar(XmppService.instance, ChatUtils.getUserJid(this.service.getApplicationContext()));
          new Thread(new XmppService$4$1(this)).start();
          // This runs on the current thread after the background thread starts, so the two may
          // overlap.
          this.service.dbHelper.deleteExpiredExams();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
