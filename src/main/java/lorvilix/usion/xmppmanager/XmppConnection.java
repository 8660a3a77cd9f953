package lorvilix.usion.xmppmanager;

import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.provider.VCardProvider;

/**
 * The one XMPP connection of the app. SERVER_HOST / SERVER_NAME / FILEHOST are set by
 * LoginUtil.switchEnvironment; the connection is opened lazily by getConnection() and dropped by
 * closeConnection(), so the next getConnection() dials again.
 */
public class XmppConnection {

	public static String SERVER_HOST = "softmanager.corp.example";
	public static String SERVER_NAME = "softmanager.corp.example";
	public static String FILEHOST = "http://softmanager.corp.example:9090/";
	public static int SERVER_PORT = 5222;

	public static XMPPConnection connection;

	/**
	 * Opens and connects the connection when there is none. A failed connect leaves an unconnected
	 * connection here (isConnected() false); closeConnection() clears it for the next try.
	 */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null) {
			openConnection();
		}
		return connection;
	}

	/**
	 * Sends packet on connection and waits up to timeout ms for the reply that carries its id; null
	 * when none came. The reply's collector is cancelled whether the send and the wait return or throw.
	 */
	public static Packet request(XMPPConnection connection, Packet packet, long timeout) {
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(packet.getPacketID()));
		try {
			connection.sendPacket(packet);
			return collector.nextResult(timeout);
		} finally {
			collector.cancel();
		}
	}

	/**
	 * Dials SERVER_HOST:SERVER_PORT, or the address in the system properties "usion.xmpp.host" /
	 * "usion.xmpp.port" when set: that setting points the app at another machine (this one) while
	 * the XMPP domain SERVER_NAME stays as it is.
	 */
	private static void openConnection() {
		String host = System.getProperty("usion.xmpp.host");
		if (host == null || host.length() == 0) {
			host = SERVER_HOST;
		}
		int port = Integer.getInteger("usion.xmpp.port", SERVER_PORT);
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, SERVER_NAME);
		// XmppService runs its own reconnection loop.
		config.setReconnectionAllowed(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		config.setSendPresence(true);
		connection = new XMPPConnection(config);
		try {
			connection.connect();
		} catch (XMPPException e) {
			Log.e("XmppConnection", "connect " + host + ":" + port + " failed: " + e.getMessage());
		}
	}

	public static void closeConnection() {
		// disconnect outside the class lock: its roster callbacks take the service's lock, whose
		// holders may be waiting in getConnection()
		XMPPConnection old;
		synchronized (XmppConnection.class) {
			old = connection;
			connection = null;
		}
		if (old != null) {
			disconnect(old);
		}
	}

	/**
	 * Smack 3.2.1's packet writer can miss the wake-up that has it close the stream, and the
	 * disconnect then waits forever for the reader: it runs on its own thread, and the caller goes
	 * on after a few seconds (the server ends that session at the next login).
	 */
	public static void disconnect(final XMPPConnection old) {
		Thread closing = new Thread("XmppConnection close") {
			@Override
			public void run() {
				try {
					if (old.isConnected()) {
						old.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		closing.setDaemon(true);
		closing.start();
		try {
			closing.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Parsers of the app's own IQ namespaces (the replies the code reads back), as element,
	 * namespace, provider class. Loaded by name, as Smack loads its smack.providers.
	 */
	static final String[][] IQ_PROVIDERS = {
		{ "query", "fd:im:loginInfo", "lorvilix.usion.provider.LoginProvider" },
		// reply to MailIQ: offline counters
		{ "query", "fd:im:offline", "lorvilix.usion.provider.OfflineCountProvider" },
		// mail notices pushed by the server
		{ "query", "fd:im:mail", "lorvilix.usion.provider.MailProvider" },
		{ "query", "fd:im:file:upload", "lorvilix.usion.provider.FileUploadProvider" },
		{ "query", "fd:im:file:download", "lorvilix.usion.provider.AppCheckProvider" },
		{ "query", "fd:im:menu:application", "lorvilix.usion.provider.AllApplyDataProvider" },
		{ "query", "fd:im:chat:history", "lorvilix.usion.provider.ChatHistoryProvider" },
		{ "query", "http://ixretro.com/openfire/offlinefiles#filetransfer", "lorvilix.usion.provider.FileTransferProvider" },
		{ "query", "http://ixretro.com/openfire/offlinefiles#httpupload", "lorvilix.usion.provider.HttpUploadProvider" },
		{ "query", "fd:im:replyAndForwardMail", "lorvilix.usion.provider.MailComposeProvider" },
		{ "query", "fd:im:contacts", "lorvilix.usion.provider.MailContactProvider" },
		{ "query", "fd:im:readmail", "lorvilix.usion.provider.MailContentProvider" },
		{ "query", "fd:im:markmail", "lorvilix.usion.provider.MailMarkProvider" },
		{ "query", "fd:im:technique", "lorvilix.usion.activity.techFAQ.provider.TechniqueProvider" },
		{ "query", "fd:im:track", "lorvilix.usion.activity.track.provider.TrackProvider" },
		{ "query", "fd:im:querypersonfast", "lorvilix.usion.provider.QueryContactProvider" },
		{ "query", "fd:im:querypersondetail", "lorvilix.usion.provider.QueryPersonDetailProvider" },
		{ "query", "com:im:userinfos", "lorvilix.usion.util.DatapackProvider" },
		// room service replies and the server's room invitations
		{ "query", "fd:muc:service", "lorvilix.usion.activity.muc.provider.MucInviteProvider" },
		{ "query", "fd:muc:apply:verify:service", "lorvilix.usion.activity.muc.provider.RoomApplyProvider" },
		{ "query", "fd:im:phoneApp:getMenu", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:phoneApp:query", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:platform:recommed", "lorvilix.usion.provider.PlatFormProvider" },
		{ "query", "fd:im:platform:editFavor", "lorvilix.usion.provider.PlatFormProvider" },
		{ "query", "fd:im:platform:addFavor", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:article:remark", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:platform:historyArticle", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:platform:getArticle", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:platform:favor:query", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:task:center", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:task:center:flow", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:task:center:flow:operate", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:task:center:search", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:task:center:remainder", "lorvilix.usion.provider.ReturnMessageProvider" },
		{ "query", "fd:im:client:config", "lorvilix.usion.provider.ReturnMessageProvider" },
	};

	/**
	 * Message extensions, as element, namespace, provider class.
	 */
	static final String[][] EXTENSION_PROVIDERS = {
		{ "x", "fd:im:usion:platform", "lorvilix.usion.provider.PlatformExtensionProvider" },
		{ "revoke", "fd:im:revoke", "lorvilix.usion.provider.Revoke$Provider" },
		{ "received", "urn:xmpp:receipts", "org.jivesoftware.smackx.receipts.DeliveryReceipt$Provider" },
		{ "request", "urn:xmpp:receipts", "org.jivesoftware.smackx.receipts.DeliveryReceiptRequest$Provider" },
	};

	static {
		registerProviders();
	}

	static void registerProviders() {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
		for (String[] p : IQ_PROVIDERS) {
			Object provider = newProvider(p[2]);
			if (provider != null) {
				pm.addIQProvider(p[0], p[1], provider);
			}
		}
		for (String[] p : EXTENSION_PROVIDERS) {
			Object provider = newProvider(p[2]);
			if (provider != null) {
				pm.addExtensionProvider(p[0], p[1], provider);
			}
		}
	}

	private static Object newProvider(String className) {
		try {
			return Class.forName(className).newInstance();
		} catch (Throwable e) {
			Log.e("XmppConnection", "no provider " + className + ": " + e);
			return null;
		}
	}
}
