package lorvilix.usion.activity.mail.entity;

import java.io.Serializable;

/**
 * A public account (platform) as listed by PlatFormListActivity: its id, display name and
 * description. Handed on in the "body" extra of the platform broadcast.
 */
public class PlatFormEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String platFormId;
	private String nickName;
	private String describe;

	public String getPlatFormId() {
		return platFormId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getDescribe() {
		return describe;
	}
}
