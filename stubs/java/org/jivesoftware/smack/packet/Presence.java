/*
 * Stand-in for Smack 3.2.1's Presence (the jar's class is shadowed by this one), written for this
 * app: its presence listener watches for presences of type "probe", which the 3.2.1 Type lacks.
 * The rest keeps 3.2.1's API.
 */
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Smack's Presence with probe added to Type, so this stub's parsePresence turns type="probe" into
 * that value instead of logging an invalid type and keeping available. Unlike Smack's Presence,
 * the language can only be set, for toXML's xml:lang; there is no getLanguage.
 */
public class Presence extends Packet {

	private Type type = Type.available;
	private String status;
	private int priority = Integer.MIN_VALUE;
	private Mode mode;
	private String language;

	public Presence(Type type) {
		setType(type);
	}

	public Presence(Type type, String status, int priority, Mode mode) {
		setType(type);
		setStatus(status);
		setPriority(priority);
		setMode(mode);
	}

	public boolean isAvailable() {
		return type == Type.available;
	}

	public boolean isAway() {
		return type == Type.available && (mode == Mode.away || mode == Mode.xa || mode == Mode.dnd);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new NullPointerException("Type cannot be null");
		}
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		if (priority < -128 || priority > 128) {
			throw new IllegalArgumentException("Priority value " + priority + " is not valid. Valid range is -128 through 128.");
		}
		this.priority = priority;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<presence");
		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}
		if (language != null) {
			buf.append(" xml:lang=\"").append(language).append("\"");
		}
		if (getPacketID() != null) {
			buf.append(" id=\"").append(getPacketID()).append("\"");
		}
		if (getTo() != null) {
			buf.append(" to=\"").append(StringUtils.escapeForXML(getTo())).append("\"");
		}
		if (getFrom() != null) {
			buf.append(" from=\"").append(StringUtils.escapeForXML(getFrom())).append("\"");
		}
		if (type != Type.available) {
			buf.append(" type=\"").append(type).append("\"");
		}
		buf.append(">");
		if (status != null) {
			buf.append("<status>").append(StringUtils.escapeForXML(status)).append("</status>");
		}
		if (priority != Integer.MIN_VALUE) {
			buf.append("<priority>").append(priority).append("</priority>");
		}
		if (mode != null && mode != Mode.available) {
			buf.append("<show>").append(mode).append("</show>");
		}
		buf.append(getExtensionsXML());
		if (getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append("</presence>");
		return buf.toString();
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder().append(type);
		if (mode != null) {
			buf.append(": ").append(mode);
		}
		if (status != null) {
			buf.append(" (").append(status).append(")");
		}
		return buf.toString();
	}

	public enum Type {
		available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed, error, probe
	}

	public enum Mode {
		chat, available, away, xa, dnd
	}
}
