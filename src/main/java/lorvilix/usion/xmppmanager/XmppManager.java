package lorvilix.usion.xmppmanager;

import android.content.Context;
import android.util.Log;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Opens the XMPP session of the stored account for XmppService (the account LoginActivity saved in
 * "Wesion_M").
 */
public class XmppManager {

	private static XmppManager instance;

	private XmppManager() {
	}

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	public boolean isAuthenticated() {
		XMPPConnection connection = XmppConnection.connection;
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * Logs the stored account in on a fresh connection under the resource "phone". Returns true
	 * when logged in; false when no account is stored or the login fails. The service's other
	 * logins (its reconnection attempts) and a dropped connection's logout hold this manager too, so
	 * none of them closes or clears a connection that another is logging in on.
	 */
	public synchronized boolean connect() {
		if (isAuthenticated()) {
			return true;
		}
		Context context = XmppService.instance;
		String username = ChatUtils.getUsername(context);
		if (username == null || username.length() == 0) {
			return false;
		}
		try {
			XmppConnection.closeConnection();
			XmppConnection.getConnection().login(username, ChatUtils.getPassword(context), "phone");
			UsionApplication.isXmppLoggedIn = true;
			UsionApplication.isLoggedIn = true;
			return true;
		} catch (Exception e) {
			Log.e("XmppManager", "connect failed: " + e.getMessage());
			XmppConnection.closeConnection();
			UsionApplication.isXmppLoggedIn = false;
			return false;
		}
	}
}
