package lorvilix.usion.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the server (fd:im:chat:history) to deliver the chat history with username before
 * startTime, pageSize messages at a time. The reply (ChatHistoryProvider) says whether it worked
 * and how many messages follow.
 */
public class ChatHistoryIQ extends IQ {

	String startTime;
	String pageSize;
	String username;
	boolean result;
	int size;

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final void setResult(boolean result) {
		this.result = result;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final boolean isSuccess() {
		return result;
	}

	public final int getCount() {
		return size;
	}

	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<query xmlns=\"fd:im:chat:history\">");
		if (startTime != null) {
			buf.append("<startTime>").append(startTime).append("</startTime>");
		}
		if (pageSize != null) {
			buf.append("<pageSize>").append(pageSize).append("</pageSize>");
		}
		if (username != null) {
			buf.append("<username>").append(username).append("</username>");
		}
		buf.append("</query>");
		return buf.toString();
	}
}
