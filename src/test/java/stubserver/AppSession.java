package stubserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Test helper: the shared stand-in servers with the settings that point the app at them, the
 * app's own connection signed in as a seeded user, and waiting on the main looper for what the
 * app's tasks post there.
 */
public final class AppSession {

	private AppSession() {
	}

	public static StubServer servers() throws Exception {
		StubServer server = StubServer.shared();
		server.applySystemProperties();
		return server;
	}

	/** The app's connection, closed and signed in afresh as user (the seed password). */
	public static void signIn(String user) throws Exception {
		XmppConnection.SERVER_NAME = servers().domain();
		XmppConnection.closeConnection();
		XmppConnection.getConnection().login(user, "123456", "phone");
	}

	/**
	 * A plain client of user (the seed password) under resource, signed in on the stand-in server.
	 * It does not reconnect: a client still closing from the last test would take the resource back.
	 */
	public static XMPPConnection client(String user, String resource) throws Exception {
		StubServer server = servers();
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), server.domain());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(user, "123456", resource);
		return connection;
	}

	/** Runs the main looper until done holds, for a minute at most. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}
}
