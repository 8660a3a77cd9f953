/*
 * Plain mutable holder of eight string fields, each with a getter and setter and no other logic;
 * every value is null until set.
 */
package lorvilix.usion.entity;

import java.io.Serializable;

/**
 * A platform notice (MailProvider); stored as Gson JSON in a message row's body.
 */
public class NotifyEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Gson by default uses field names as JSON keys, so renaming a field here makes that value
	 * read back as null from bodies already stored.
	 */
	String timestamp;
	String type;
	String from;
	/**
	 * Held as text, like timestamp; nothing here parses it or checks expiry.
	 */
	String expirationTime;
	String title;
	String content;
	String cover;
	String digest;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}
}
