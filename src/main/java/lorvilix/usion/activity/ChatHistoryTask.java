/*
 * Fetches the conversation's history from the server in the background, then stops the
 * pull-to-refresh spinner on the UI thread and shows a toast when the fetch failed or returned
 * nothing. Both caught exceptions become null, so onPostExecute handles a thrown error the same
 * way as an unsuccessful reply.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.packet.ChatHistoryIQ;
import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class ChatHistoryTask extends AsyncTask {
        final ChatActivity chatActivity;

        ChatHistoryTask(ChatActivity chatActivity1) {
            super();
            chatActivity = chatActivity1;
        }

        /**
         * Only XMPPException and IllegalStateException are turned into null here; any other
         * exception from fetchChatHistory is not caught.
         */
        private ChatHistoryIQ loadHistory()
        {
            ChatHistoryIQ chathistoryiq;
            try {
                chathistoryiq = chatActivity.fetchChatHistory();
            }
            catch(XMPPException xmppexception) {
                xmppexception.printStackTrace();
                chathistoryiq = null;
            }
            catch(IllegalStateException illegalstateexception) {
                illegalstateexception.printStackTrace();
                chathistoryiq = null;
            }
            return chathistoryiq;
        }

        protected final Object doInBackground(Object params[])
        {
            return loadHistory();
        }

        protected final void onPostExecute(Object obj)
        {
            obj = (ChatHistoryIQ)obj;
            super.onPostExecute(obj);
            // The spinner is stopped before the result is checked, so it stops whatever the
            // outcome.
            chatActivity.refreshLayout.setRefreshing(false);
            // A null result covers both caught exceptions and a null return from fetchChatHistory.
            if(obj == null || !((ChatHistoryIQ) (obj)).isSuccess())
            {
                ToastUtil.showToast(chatActivity.context, "获取聊天记录失败");
            } else
            {
                // A successful reply with a count of 0 means there is nothing older to show; a
                // non-zero count shows no toast.
                if(((ChatHistoryIQ) (obj)).getCount() == 0)
                {
                    ToastUtil.showToast(chatActivity.context, "没有更多记录");
                }
            }
        }
    }
