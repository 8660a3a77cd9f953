/*
 * Stand-in for Smack 3.2.1's Message (the jar's class is shadowed by this one), written for this
 * app: the app's XMPP server puts its own fields on message stanzas (realFrom, messageType,
 * fromname, toname, nickname, filesize, url, fromid, orginalTo, timestamp, contactType, quaereId,
 * quaereName as attributes; follow and postnum as child elements, as RawMessageSender.parseMessage
 * reads a stored stanza). PacketParserUtils.parseMessage fills them back in.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.util.StringUtils;

/**
 * Smack's Message with an added string map for the app server's own fields, which Smack's class
 * does not have. The named getters and setters are thin wrappers over getCustom and setCustom, and
 * toXML writes the map out as attributes and child elements. equals and hashCode also take the map
 * into account, so two messages that differ only in a custom field are unequal.
 */
public class Message extends Packet {

	/** Custom attribute names, in the order they are written. */
	public static final String[] CUSTOM_ATTRIBUTES = { "realFrom", "messageType", "fromname", "toname",
			"nickname", "filesize", "url", "fromid", "orginalTo", "timestamp", "contactType", "quaereId",
			"quaereName" };
	/** Custom child elements, in the order they are written. */
	public static final String[] CUSTOM_ELEMENTS = { "follow", "postnum" };

	private Type type = Type.normal;
	private String thread;
	private String language;
	private final Set<Subject> subjects = new HashSet<Subject>();
	private final Set<Body> bodies = new HashSet<Body>();
	/**
	 * Never holds a null value, because setCustom removes the key instead of storing null. toXML
	 * writes only names listed in CUSTOM_ATTRIBUTES or CUSTOM_ELEMENTS, so any other key takes
	 * part in equals but is never sent.
	 */
	private final Map<String, String> custom = new LinkedHashMap<String, String>();

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("Type cannot be null.");
		}
		this.type = type;
	}

	/** A custom field by its XML name (one of CUSTOM_ATTRIBUTES or CUSTOM_ELEMENTS). */
	public String getCustom(String name) {
		return custom.get(name);
	}

	public void setCustom(String name, String value) {
		if (value == null) {
			custom.remove(name);
		} else {
			custom.put(name, value);
		}
	}

	public String getRealFrom() { return getCustom("realFrom"); }
	public void setRealFrom(String realFrom) { setCustom("realFrom", realFrom); }
	public String getMessageType() { return getCustom("messageType"); }
	public void setMessageType(String messageType) { setCustom("messageType", messageType); }
	public String getFromname() { return getCustom("fromname"); }
	public void setFromname(String fromname) { setCustom("fromname", fromname); }
	public String getToname() { return getCustom("toname"); }
	public void setToname(String toname) { setCustom("toname", toname); }
	public String getNickname() { return getCustom("nickname"); }
	public void setNickname(String nickname) { setCustom("nickname", nickname); }
	public String getFilesize() { return getCustom("filesize"); }
	public void setFilesize(String filesize) { setCustom("filesize", filesize); }
	public String getFollow() { return getCustom("follow"); }
	public void setFollow(String follow) { setCustom("follow", follow); }
	public String getUrl() { return getCustom("url"); }
	public void setUrl(String url) { setCustom("url", url); }
	public String getFromid() { return getCustom("fromid"); }
	public void setFromid(String fromid) { setCustom("fromid", fromid); }
	public String getOrginalTo() { return getCustom("orginalTo"); }
	public void setOrginalTo(String orginalTo) { setCustom("orginalTo", orginalTo); }
	public String getTimestamp() { return getCustom("timestamp"); }
	public void setTimestamp(String timestamp) { setCustom("timestamp", timestamp); }
	public String getPostnum() { return getCustom("postnum"); }
	public void setPostnum(String postnum) { setCustom("postnum", postnum); }
	public String getContactType() { return getCustom("contactType"); }
	public void setContactType(String contactType) { setCustom("contactType", contactType); }
	public String getQuaereId() { return getCustom("quaereId"); }
	public void setQuaereId(String quaereId) { setCustom("quaereId", quaereId); }
	public String getQuaereName() { return getCustom("quaereName"); }
	public void setQuaereName(String quaereName) { setCustom("quaereName", quaereName); }

	public String getSubject() {
		return getSubject(null);
	}

	public String getSubject(String language) {
		Subject subject = find(subjects, determineLanguage(language));
		return subject == null ? null : subject.subject;
	}

	public Collection<Subject> getSubjects() {
		return Collections.unmodifiableCollection(subjects);
	}

	public void setSubject(String subject) {
		if (subject == null) {
			removeSubject("");
			return;
		}
		addSubject(null, subject);
	}

	public Subject addSubject(String language, String subject) {
		language = determineLanguage(language);
		Subject s = new Subject(language, subject);
		removeSubject(language);
		subjects.add(s);
		return s;
	}

	public boolean removeSubject(String language) {
		Subject s = find(subjects, determineLanguage(language));
		return s != null && subjects.remove(s);
	}

	public boolean removeSubject(Subject subject) {
		return subjects.remove(subject);
	}

	public Collection<String> getSubjectLanguages() {
		List<String> languages = new ArrayList<String>();
		String defaultLanguage = determineLanguage(null);
		for (Subject s : subjects) {
			if (!s.language.equals(defaultLanguage)) {
				languages.add(s.language);
			}
		}
		return Collections.unmodifiableCollection(languages);
	}

	public String getBody() {
		return getBody(null);
	}

	public String getBody(String language) {
		Body body = find(bodies, determineLanguage(language));
		return body == null ? null : body.message;
	}

	public Collection<Body> getBodies() {
		return Collections.unmodifiableCollection(bodies);
	}

	public void setBody(String body) {
		if (body == null) {
			removeBody("");
			return;
		}
		addBody(null, body);
	}

	public Body addBody(String language, String body) {
		language = determineLanguage(language);
		Body b = new Body(language, body);
		removeBody(language);
		bodies.add(b);
		return b;
	}

	public boolean removeBody(String language) {
		Body b = find(bodies, determineLanguage(language));
		return b != null && bodies.remove(b);
	}

	public boolean removeBody(Body body) {
		return bodies.remove(body);
	}

	public Collection<String> getBodyLanguages() {
		List<String> languages = new ArrayList<String>();
		String defaultLanguage = determineLanguage(null);
		for (Body b : bodies) {
			if (!b.language.equals(defaultLanguage)) {
				languages.add(b.language);
			}
		}
		return Collections.unmodifiableCollection(languages);
	}

	public String getThread() {
		return thread;
	}

	public void setThread(String thread) {
		this.thread = thread;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	private String determineLanguage(String language) {
		if (language == null || language.length() == 0) {
			language = this.language;
		}
		if (language == null) {
			language = getDefaultLanguage();
		}
		return language == null ? "" : language;
	}

	private static <T extends Text> T find(Set<T> set, String language) {
		for (T t : set) {
			if (t.language.equals(language)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		if (getXmlns() != null) {
			buf.append(" xmlns=\"").append(getXmlns()).append("\"");
		}
		if (language != null) {
			buf.append(" xml:lang=\"").append(language).append("\"");
		}
		attribute(buf, "id", getPacketID());
		attribute(buf, "to", getTo());
		attribute(buf, "from", getFrom());
		if (type != Type.normal) {
			attribute(buf, "type", type.toString());
		}
		// Attributes follow the array order, not the order the fields were set in. For example,
		// with url and timestamp set, url comes before timestamp. Absent fields are left out.
		for (String name : CUSTOM_ATTRIBUTES) {
			attribute(buf, name, custom.get(name));
		}
		buf.append(">");
		String defaultLanguage = determineLanguage(null);
		Subject subject = find(subjects, defaultLanguage);
		if (subject != null) {
			buf.append("<subject>").append(StringUtils.escapeForXML(subject.subject)).append("</subject>");
		}
		for (Subject s : subjects) {
			if (s != subject) {
				buf.append("<subject xml:lang=\"").append(s.language).append("\">")
						.append(StringUtils.escapeForXML(s.subject)).append("</subject>");
			}
		}
		Body body = find(bodies, defaultLanguage);
		if (body != null) {
			buf.append("<body>").append(StringUtils.escapeForXML(body.message)).append("</body>");
		}
		for (Body b : bodies) {
			if (b != body) {
				buf.append("<body xml:lang=\"").append(b.language).append("\">")
						.append(StringUtils.escapeForXML(b.message)).append("</body>");
			}
		}
		if (thread != null) {
			buf.append("<thread>").append(thread).append("</thread>");
		}
		// These go after thread and before any error and extension XML, with escaped text and no
		// namespace of their own.
		for (String name : CUSTOM_ELEMENTS) {
			String value = custom.get(name);
			if (value != null) {
				buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value))
						.append("</").append(name).append(">");
			}
		}
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append(getExtensionsXML());
		buf.append("</message>");
		return buf.toString();
	}

	private static void attribute(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append(" ").append(name).append("=\"").append(StringUtils.escapeForXML(value)).append("\"");
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Message other = (Message) o;
		return super.equals(other) && bodies.equals(other.bodies) && subjects.equals(other.subjects)
				&& eq(language, other.language) && eq(thread, other.thread) && type == other.type
				&& custom.equals(other.custom);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int result = type.hashCode();
		result = 31 * result + subjects.hashCode();
		result = 31 * result + bodies.hashCode();
		result = 31 * result + (thread != null ? thread.hashCode() : 0);
		result = 31 * result + (language != null ? language.hashCode() : 0);
		return 31 * result + custom.hashCode();
	}

	/** Common part of Subject and Body: a text in one language. */
	abstract static class Text {
		final String language;

		Text(String language) {
			if (language == null) {
				throw new NullPointerException("Language cannot be null.");
			}
			this.language = language;
		}

		public String getLanguage() {
			return language;
		}
	}

	public static class Subject extends Text {
		private final String subject;

		private Subject(String language, String subject) {
			super(language);
			if (subject == null) {
				throw new NullPointerException("Subject cannot be null.");
			}
			this.subject = subject;
		}

		public String getSubject() {
			return subject;
		}

		@Override
		public int hashCode() {
			return 31 * language.hashCode() + subject.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Subject && ((Subject) o).language.equals(language)
					&& ((Subject) o).subject.equals(subject);
		}
	}

	public static class Body extends Text {
		private final String message;

		private Body(String language, String message) {
			super(language);
			if (message == null) {
				throw new NullPointerException("Message cannot be null.");
			}
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public int hashCode() {
			return 31 * language.hashCode() + message.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Body && ((Body) o).language.equals(language)
					&& ((Body) o).message.equals(message);
		}
	}

	public enum Type {
		normal, chat, groupchat, headline, error;

		public static Type fromString(String name) {
			try {
				return Type.valueOf(name);
			} catch (Exception e) {
				return normal;
			}
		}
	}
}
