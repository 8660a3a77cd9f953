/*
 * Mutable holder for one forwarding target: three string fields, each with a getter and setter.
 */
package lorvilix.usion.entity;

import java.io.Serializable;

/**
 * A forwarding target: a contact (type "0") or a room (type "1").
 */
public class RepostEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String displayName;
	/**
	 * Compare type with equals, not ==, since == on strings tests identity.
	 */
	String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
