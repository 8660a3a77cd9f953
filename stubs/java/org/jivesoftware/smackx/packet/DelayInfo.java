/*
 * Stand-in for smackx 3.2.1's DelayInfo (the jar's class is shadowed by this one), written for
 * this app: the app's server marks the urn:xmpp:delay copies of fetched chat history with a
 * "history" attribute, which XmppService reads through getHistory(). DelayInfoProvider fills it.
 */
package org.jivesoftware.smackx.packet;

import java.util.Date;

import org.jivesoftware.smack.util.StringUtils;

public class DelayInfo extends DelayInformation {

	DelayInformation wrappedInfo;
	private String history;

	public DelayInfo(DelayInformation delay) {
		super(delay.getStamp());
		wrappedInfo = delay;
	}

	@Override
	public String getFrom() {
		return wrappedInfo.getFrom();
	}

	@Override
	public String getReason() {
		return wrappedInfo.getReason();
	}

	@Override
	public Date getStamp() {
		return wrappedInfo.getStamp();
	}

	@Override
	public void setFrom(String from) {
		wrappedInfo.setFrom(from);
	}

	@Override
	public void setReason(String reason) {
		wrappedInfo.setReason(reason);
	}

	/** The server's history mark, or null for a plain delayed (offline) copy. */
	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	@Override
	public String getElementName() {
		return "delay";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:delay";
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<").append(getElementName()).append(" xmlns=\"")
				.append(getNamespace()).append("\" stamp=\"").append(StringUtils.formatXEP0082Date(getStamp()))
				.append("\"");
		if (getFrom() != null && getFrom().length() > 0) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
		}
		if (history != null) {
			buf.append(" history=\"").append(StringUtils.escapeForXML(history)).append("\"");
		}
		buf.append(">");
		if (getReason() != null && getReason().length() > 0) {
			buf.append(StringUtils.escapeForXML(getReason()));
		}
		buf.append("</").append(getElementName()).append(">");
		return buf.toString();
	}
}
