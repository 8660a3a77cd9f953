package lorvilix.usion.xmppmanager;

/**
 * A pending flow (task approval) exchange: the flow id and the messageID of the response sent
 * for it, with whether the partner is currently online. XmppService keeps these in its requests
 * map and sends the stored responses again when the partner comes back online.
 */
public class FlowManager {
	private final String flowid;
	private final String responseMessage;
	private boolean online;

	public FlowManager(String flowid, String responseMessage) {
		this.flowid = flowid;
		this.responseMessage = responseMessage;
	}

	public String getFlowid() {
		return flowid;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
