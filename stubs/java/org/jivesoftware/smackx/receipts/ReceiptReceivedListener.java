/*
 * Stand-in for XEP-0184 message delivery receipts (absent from Smack 3.2.1), written for this app:
 * told of each receipt that arrives.
 */
package org.jivesoftware.smackx.receipts;

public interface ReceiptReceivedListener {
	void onReceiptReceived(String fromJid, String toJid, String receiptId);
}
