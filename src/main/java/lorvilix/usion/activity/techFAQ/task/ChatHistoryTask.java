/*
 * Background task that asks the server for one page of chat history through
 * TechFaqRequester.sendChatRequest and reports the outcome with toasts. The request runs off the
 * UI thread, and the result is checked on the UI thread.
 */
package lorvilix.usion.activity.techFAQ.task;

import android.os.AsyncTask;

import lorvilix.usion.activity.techFAQ.packet.TechniqueGetChatIQ;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class ChatHistoryTask extends AsyncTask {

    String jid;
    String sessionId;
    final TechFaqRequester owner;

    /**
     * The jid argument is sent as the request's session id, and sessionId as its start time.
     */
    public ChatHistoryTask(TechFaqRequester requester, String jid, String sessionId) {
        owner = requester;
        this.jid = jid;
        this.sessionId = sessionId;
    }

    /**
     * Every exception is caught and logged, so null here means the request failed in some way.
     */
    private TechniqueGetChatIQ loadChatHistory() {
        TechniqueGetChatIQ result = null;
        try {
            result = TechFaqRequester.sendChatRequest(jid, sessionId);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadChatHistory();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	TechniqueGetChatIQ iq = (TechniqueGetChatIQ)result;
        super.onPostExecute(iq);

        // A null reply or one that is not enabled shows "failed to get chat history". An enabled
        // reply with a count of zero shows "no more records".
        if (iq != null && iq.isEnabled()) {
            if (iq.getCount() == 0) {
                ToastUtil.show(TechFaqRequester.context, "没有更多记录");
            }

        } else {
            ToastUtil.show(TechFaqRequester.context, "获取聊天记录失败");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
