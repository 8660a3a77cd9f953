/*
 * Stand-in for XEP-0184 message delivery receipts (absent from Smack 3.2.1), written for this app
 * from its callers: one manager per connection answers every message that requests a receipt with
 * a <received id="..."/> message back to the sender, and tells its listeners of the receipts that
 * arrive. addDeliveryReceiptRequest marks an outgoing message as asking for one.
 */
package org.jivesoftware.smackx.receipts;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class DeliveryReceiptManager implements PacketListener {

	private static final Map<Connection, DeliveryReceiptManager> instances = new WeakHashMap<Connection, DeliveryReceiptManager>();

	static {
		ProviderManager.getInstance().addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE,
				new DeliveryReceipt.Provider());
		ProviderManager.getInstance().addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE,
				new DeliveryReceiptRequest.Provider());
	}

	private final Connection connection;
	private final CopyOnWriteArrayList<ReceiptReceivedListener> listeners = new CopyOnWriteArrayList<ReceiptReceivedListener>();

	private DeliveryReceiptManager(Connection connection) {
		this.connection = connection;
		connection.addPacketListener(this, new PacketExtensionFilter(DeliveryReceipt.NAMESPACE));
	}

	public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
		DeliveryReceiptManager manager = instances.get(connection);
		if (manager == null) {
			manager = new DeliveryReceiptManager(connection);
			instances.put(connection, manager);
		}
		return manager;
	}

	public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void processPacket(Packet packet) {
		DeliveryReceipt receipt = (DeliveryReceipt) packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
		if (receipt != null) {
			for (ReceiptReceivedListener listener : listeners) {
				listener.onReceiptReceived(packet.getFrom(), packet.getTo(), receipt.getId());
			}
		}
		if (packet.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) != null) {
			Message ack = new Message(packet.getFrom(), Message.Type.normal);
			ack.addExtension(new DeliveryReceipt(packet.getPacketID()));
			connection.sendPacket(ack);
		}
	}

	/** Asks the recipient of message for a delivery receipt. */
	public static void addDeliveryReceiptRequest(Message message) {
		message.addExtension(new DeliveryReceiptRequest());
	}
}
