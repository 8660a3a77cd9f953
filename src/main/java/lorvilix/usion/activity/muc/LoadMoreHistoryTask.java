/*
 * Loads the next older page of stored room messages into activity.pageMsgs and then posts a
 * ScrollRestoreRunnable that prepends the page to the list.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.List;

final class LoadMoreHistoryTask extends AsyncTask 
{
    final MultiUserChatActivity activity;
    protected final Object doInBackground(Object aobj[])
    {
        // currentPage, startIndex and pageMsgs are written on the background thread and read later
        // by ScrollRestoreRunnable.
        activity.currentPage++;
        // On the last page, everything before startIndex is read. On any other page, pageSize
        // messages ending at startIndex are read, and startIndex moves back. For example, with
        // startIndex 25 and pageSize 20, the read starts at 5 and startIndex becomes 5; if the
        // next page is the last, it reads from 0 with length 5.
        if(activity.currentPage == activity.pageCount)
            activity.pageMsgs = activity.database.getMessagesPage(ChatUtils.getUsernameFromJid(activity.roomJid), 0, activity.startIndex);
        else
        {
            activity.pageMsgs = activity.database.getMessagesPage(ChatUtils.getUsernameFromJid(activity.roomJid), activity.startIndex - activity.pageSize, activity.pageSize);
            activity.startIndex = activity.startIndex - activity.pageSize;
        }
        return activity.pageMsgs;
    }

    protected final void onPostExecute(Object obj)
    {
        List<Msg> history = (List<Msg>)obj;
        activity.refreshLayout.setRefreshing(false);
        activity.mucMessageList.post(new ScrollRestoreRunnable(this));
        super.onPostExecute(history);
    }

    LoadMoreHistoryTask(MultiUserChatActivity multiUserChatActivity)
    {
        activity = multiUserChatActivity;
    }
}
