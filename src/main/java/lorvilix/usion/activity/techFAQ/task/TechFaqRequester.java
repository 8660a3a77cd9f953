/*
 * Sends four kinds of custom IQ requests (decide, session, chat history, URL) to the technique
 * account over the shared XMPP connection. It also starts the background tasks that call them.
 * Each send method fills in a request, checks the connection, and waits up to Smack's packet reply
 * timeout. It turns a disconnected state, a missing reply or an error reply into an exception. The
 * static context, set by getInstance, is used for error messages and by both tasks, so getInstance
 * must be called before any of these methods are used.
 */
package lorvilix.usion.activity.techFAQ.task;

import android.content.Context;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.packet.TechniqueDecideIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetChatIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetSessionIQ;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetUrlIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public final class TechFaqRequester {

	/**
	 * Shared with ChatHistoryTask and UrlFetchTask. It is replaced on every getInstance call, so
	 * it always holds the most recent caller's context.
	 */
	static Context context;

	private static TechFaqRequester instance = null;
	ChatHistoryTask chatTask;

	/**
	 * Lazily creates one instance with a check, a lock on LoginUtil.class, and a second check.
	 * Only the first call constructs the instance, but each call sets the context.
	 */
	public static TechFaqRequester getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			synchronized (LoginUtil.class) {
				if (instance == null) {
					instance = new TechFaqRequester();
				}
			}
		}

		return instance;
	}

	/**
	 * Maps its arguments onto the IQ's fields: decide becomes the user type, decideType the
	 * status, eval the content, caseSummary the name, fromType and caseType the fc2 and fc3
	 * fields, realName the responder and legalPerson the accessory.
	 */
	public static TechniqueDecideIQ sendDecideRequest(int decide, String decideType,
			String session, String solveId, String eval, String number,
			String caseSummary, String price, String fromType, String caseType,
			String realName, String legalPerson) throws XMPPException {
		TechniqueDecideIQ request = new TechniqueDecideIQ();
		request.setTo(ChatUtils.getTechniqueAccount());
		request.setUserType(decide);
		request.setStatus(decideType);
		request.setQuaereId(solveId);
		request.setSessionId(session);
		request.setResponder(realName);
		request.setAccessory(legalPerson);
		request.setContent(eval);
		request.setNumber(number);
		request.setName(caseSummary);
		request.setPrice(price);
		request.setFc2(fromType);
		request.setFc3(caseType);

		// The request is fully built before this check, but nothing is sent while the connection
		// is down. In that case it throws IllegalStateException rather than XMPPException.
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(
					R.string.login_connect_fail));
		}

		TechniqueDecideIQ result = (TechniqueDecideIQ) XmppConnection.request(XmppConnection.getConnection(), request, SmackConfiguration.getPacketReplyTimeout());
		// No reply within the timeout gives null, which becomes an XMPPException carrying the "no
		// server response" string.
		if (result == null) {
			throw new XMPPException(context.getResources().getString(
					R.string.login_toast_no_server_response));
		}

		// An error reply is turned into an XMPPException carrying the server's error, so a
		// returned value is never null and never of type ERROR.
		if (result.getType() == IQ.Type.ERROR) {
			throw new XMPPException(result.getError());
		}
		return result;
	}

	/**
	 * The session argument is stored as the request field, and the user type is reset and not set.
	 */
	public static TechniqueGetSessionIQ sendSessionRequest(String decide,
			String solveId, String session, String realName)
			throws XMPPException {
		TechniqueGetSessionIQ request = new TechniqueGetSessionIQ();
		request.setTo(ChatUtils.getTechniqueAccount());
		request.resetUserType();
		request.setStatus(decide);
		request.setQuaereId(solveId);
		request.setRequest(session);
		request.setResponder(realName);

		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(
					R.string.login_connect_fail));
		}

		TechniqueGetSessionIQ result = (TechniqueGetSessionIQ) XmppConnection.request(XmppConnection.getConnection(), request, SmackConfiguration.getPacketReplyTimeout());
		if (result == null) {
			throw new XMPPException(context.getResources().getString(
					R.string.login_toast_no_server_response));
		}

		if (result.getType() == IQ.Type.ERROR) {
			throw new XMPPException(result.getError());
		}
		return result;
	}

	/**
	 * Asks for chat history for a session from a start time, using the request's default limit. It
	 * follows the same connection, timeout and error rules as the other send methods.
	 */
	public static TechniqueGetChatIQ sendChatRequest(String session, String date)
			throws XMPPException {
		TechniqueGetChatIQ request = new TechniqueGetChatIQ();
		request.setTo(ChatUtils.getTechniqueAccount());
		request.setSessionId(session);
		request.setStartTime(date);
		request.useDefaultLimit();

		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(
					R.string.login_connect_fail));
		}

		TechniqueGetChatIQ result = (TechniqueGetChatIQ) XmppConnection.request(XmppConnection.getConnection(), request, SmackConfiguration.getPacketReplyTimeout());
		if (result == null) {
			throw new XMPPException(context.getResources().getString(
					R.string.login_toast_no_server_response));
		}

		if (result.getType() == IQ.Type.ERROR) {
			throw new XMPPException(result.getError());
		}
		return result;
	}

	/**
	 * The session value is sent as the request's function field.
	 */
	public static TechniqueGetUrlIQ sendUrlRequest(String session) throws XMPPException {
		TechniqueGetUrlIQ request = new TechniqueGetUrlIQ();
		request.setTo(ChatUtils.getTechniqueAccount());
		request.setFunction(session);

		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException(context.getResources().getString(
					R.string.login_connect_fail));
		}

		TechniqueGetUrlIQ result = (TechniqueGetUrlIQ) XmppConnection.request(XmppConnection.getConnection(), request, SmackConfiguration.getPacketReplyTimeout());
		if (result == null) {
			throw new XMPPException(context.getResources().getString(
					R.string.login_toast_no_server_response));
		}

		if (result.getType() == IQ.Type.ERROR) {
			throw new XMPPException(result.getError());
		}
		return result;
	}

	/**
	 * Starts a new URL task on the thread pool on every call, with no check for one already
	 * running.
	 */
	public final void fetchUrlAsync(String session) {
		new UrlFetchTask(this, session).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Keeps at most one running history task per instance. A new task is started when there is
	 * none yet, or when the last one is pending or finished. While one is running, the call only
	 * shows a "fetching, please wait" toast.
	 */
	public final void fetchChatHistory(String session, String date) {
		if (chatTask == null) {
			this.chatTask = new ChatHistoryTask(this,
					session, date);
			this.chatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
			return;
		}
		AsyncTask.Status status = this.chatTask.getStatus();
		if (status != AsyncTask.Status.RUNNING) {
			this.chatTask = new ChatHistoryTask(this,
					session, date);
			this.chatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
			return;
		}
		ToastUtil.show(context, "正在获取，请稍后");
	}

}
