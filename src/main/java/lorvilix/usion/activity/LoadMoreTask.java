/*
 * Loads the next older page of stored messages for the current partner into
 * chatActivity.pageMessages while advancing currentPage and moving loadOffset back. On the UI
 * thread it stops the refresh spinner and posts RestoreScrollRunnable, which prepends the page and
 * keeps the scroll position.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;

import java.util.List;

final class LoadMoreTask extends AsyncTask {
    final ChatActivity chatActivity;

    LoadMoreTask(ChatActivity chatActivity1) {
        super();
        chatActivity = chatActivity1;
    }

    protected final Object doInBackground(Object params[])
    {
        chatActivity.currentPage++;
        // On the last page the read starts at 0 and covers loadOffset rows, which takes the
        // remainder even when it is smaller than a full page; loadOffset is then left unchanged.
        if(chatActivity.currentPage == chatActivity.pageCount)
        {
            chatActivity.pageMessages = chatActivity.database.getMessagesPage(ChatUtils.getUsernameFromJid(chatActivity.userJid), 0, chatActivity.loadOffset);
        } else
        {
            // For example, with loadOffset 45 and pageSize 20 this reads 20 rows from 25, and
            // loadOffset becomes 25.
            chatActivity.pageMessages = chatActivity.database.getMessagesPage(ChatUtils.getUsernameFromJid(chatActivity.userJid), chatActivity.loadOffset - chatActivity.pageSize, chatActivity.pageSize);
            chatActivity.loadOffset = chatActivity.loadOffset - chatActivity.pageSize;
        }
        return chatActivity.pageMessages;
    }

    protected final void onPostExecute(Object obj)
    {
        obj = (List)obj;
        chatActivity.refreshLayout.setRefreshing(false);
        chatActivity.messageList.post(new RestoreScrollRunnable(this));
        super.onPostExecute(obj);
    }
}
