package lorvilix.usion.entity;

import java.io.Serializable;

/**
 * A roster friend as kept in the friends table. Lists of friends sort by sortKey (the pinyin of
 * the nickname, or of the name when there is no nickname).
 */
public class FriendEntity implements Serializable, Comparable<FriendEntity> {
	private static final long serialVersionUID = 1L;
	String name;
	String nickname;
	String status;
	String group;
	String jid;
	String sortKey;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	@Override
	public int compareTo(FriendEntity another) {
		String a = sortKey == null ? "" : sortKey;
		String b = another.sortKey == null ? "" : another.sortKey;
		return a.compareTo(b);
	}
}
