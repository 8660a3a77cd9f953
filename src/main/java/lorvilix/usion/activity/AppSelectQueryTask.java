/*
 * Sends an AppSelectIQ query over XMPP on a background thread and shows the reply in the
 * WebViewActivity's web view. doInBackground builds and sends the packet and waits for the answer.
 * onPostExecute runs on the UI thread and either shows a toast, loads the returned HTML, or shows
 * the server's error message and closes the activity.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.packet.AppSelectIQ;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.HashMap;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.IQ;

final class AppSelectQueryTask extends AsyncTask<Void, Void, IQ> {
	final WebViewActivity activity;
	final int requestType = 2;
	final String requestValue;

	AppSelectQueryTask(WebViewActivity activity, String requestValue) {
		this.activity = activity;
		this.requestValue = requestValue;
	}

	/**
	 * Builds a GET IQ carrying the user JID, a fixed packet id, the namespace and requestValue as
	 * runCode. It then blocks until a reply arrives or Smack's packet reply timeout passes. Any
	 * exception while sending becomes a null result, which onPostExecute treats as no response.
	 */
	private IQ sendQueryRequest() {
		AppSelectIQ iq = new AppSelectIQ();
		IQ result = null;

		switch (requestType) {
		case 2:
			iq.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_REQUESTQUERY);
			iq.setFrom(ChatUtils.getUserJid(activity.context));
			iq.setPacketID(AppSelectIQ.PocketId.POCKETID_REQUESTQUERY.getString());
			iq.setType(IQ.Type.GET);
			iq.runCode = requestValue;
			try {
				result = (IQ) XmppConnection.request(XmppConnection.getConnection(), iq, SmackConfiguration.getPacketReplyTimeout());
			} catch (Exception e) {
				result = null;
			}

		}

		return result;
	}

	@Override
	protected final IQ doInBackground(Void[] params) {
		return this.sendQueryRequest();
	}

	@Override
	protected final void onPostExecute(IQ response) {
		// Null means the request failed or timed out.
		if (response == null) {
			Toast.makeText(this.activity.context, "服务器无响应，请检查网络！", Toast.LENGTH_SHORT).show();
		} else if (response.getType() == IQ.Type.ERROR || !(response instanceof ReturnMessageIQ)) {
			Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
			Toast.makeText(this.activity.context, "服务器返回错误信息，请重试！", Toast.LENGTH_SHORT).show();
		} else {
			ReturnMessageIQ result = (ReturnMessageIQ) response;
			HashMap resultMap = (HashMap) result.results;
			resultMap.get("timestamp");
			String htmlResponse = (String) resultMap.get("response");
			String errorMessage = (String) resultMap.get("errorMessage");
			String serverSendTime = (String) resultMap.get("serverSendTime");
			if (htmlResponse != null) {
				this.activity.htmlData = htmlResponse;
				this.activity.webView.loadDataWithBaseURL("file:///sdcard/", this.activity.htmlData, "text/html",
						"utf-8", "");
			} else if (errorMessage != null) {
				Toast.makeText(this.activity, errorMessage, Toast.LENGTH_SHORT).show();
				this.activity.finish();
			}
			if (null != serverSendTime) {
				Long wasteTime = Long.parseLong(serverSendTime) - System.currentTimeMillis();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
