package com.lorvilix.fdmail.entity;

import java.io.Serializable;

/**
 * A mail contact: a person, or a contact group (then title is the group name). pid is the group
 * it sits in ("0" all, "null" common, "-1" groups, else a group's id).
 */
public class MailContact implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String pid;
	String user;
	String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
