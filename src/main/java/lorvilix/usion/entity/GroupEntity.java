package lorvilix.usion.entity;

import java.io.Serializable;

/**
 * A roster group as kept in the groups table.
 */
public class GroupEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	String groupname;

	public GroupEntity() {
	}

	public GroupEntity(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
