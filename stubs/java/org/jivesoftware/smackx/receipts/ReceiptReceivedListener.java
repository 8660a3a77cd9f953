// Small working replacement for the message delivery receipts (XEP-0184) of later Smack versions
// (org.jivesoftware.smackx.receipts), which Smack 3.2.1 on the class path lacks: told of each receipt that arrives.
package org.jivesoftware.smackx.receipts;

public interface ReceiptReceivedListener {
    void onReceiptReceived(String fromJid, String toJid, String receiptId);
}
