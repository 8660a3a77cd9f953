package com.lorvilix.fdmail.entity;

import java.io.Serializable;

/**
 * A mail folder as the drawer and the list show it. type is the server's folder code (2 inbox,
 * 3 group mail...), a tag name, or a search ("type,keyword" or an advanced-search query).
 * agent and owner mark a tag of another person's mailbox.
 */
public class MailFolderEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	int icon;
	String title;
	String type;
	int num;
	boolean agent;
	String owner;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isAgent() {
		return agent;
	}

	public void setAgent(boolean agent) {
		this.agent = agent;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
