// Small working replacement for the message delivery receipts (XEP-0184) of later Smack versions
// (org.jivesoftware.smackx.receipts), which Smack 3.2.1 on the class path lacks: one per
// connection, it answers each message that asks for a receipt with a receipt for its id, and tells
// its listeners of the receipts that arrive.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeliveryReceiptManager implements PacketListener {
    private static final Map<Connection, DeliveryReceiptManager> INSTANCES = new WeakHashMap<>();

    static {
        ProviderManager.getInstance().addExtensionProvider(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE,
                new DeliveryReceipt.Provider());
        ProviderManager.getInstance().addExtensionProvider(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE,
                new DeliveryReceiptRequest.Provider());
    }

    private final Connection connection;
    private final List<ReceiptReceivedListener> listeners = new CopyOnWriteArrayList<>();

    private DeliveryReceiptManager(Connection connection) {
        this.connection = connection;
        connection.addPacketListener(this, new PacketExtensionFilter(DeliveryReceipt.NAMESPACE));
    }

    public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
        DeliveryReceiptManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new DeliveryReceiptManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /** Asks the receiver of the message for a receipt. */
    public static void addDeliveryReceiptRequest(Message message) {
        message.addExtension(new DeliveryReceiptRequest());
    }

    public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void processPacket(Packet packet) {
        DeliveryReceipt receipt = (DeliveryReceipt) packet.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
        if (receipt != null) {
            for (ReceiptReceivedListener l : listeners) {
                l.onReceiptReceived(packet.getFrom(), packet.getTo(), receipt.getId());
            }
        }
        if (packet.getExtension(DeliveryReceiptRequest.ELEMENT, DeliveryReceipt.NAMESPACE) != null
                && packet.getPacketID() != null && packet.getFrom() != null) {
            Message ack = new Message(packet.getFrom(), Message.Type.normal);
            ack.addExtension(new DeliveryReceipt(packet.getPacketID()));
            connection.sendPacket(ack);
        }
    }
}
