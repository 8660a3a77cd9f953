package org.jivesoftware.smack;

/** Test helper: ends a live connection the way its reader does on a stream error or a broken socket. */
public final class StreamFaults {

	private StreamFaults() {
	}

	public static void fail(XMPPConnection connection, Exception cause) {
		connection.packetReader.notifyConnectionError(cause);
	}
}
