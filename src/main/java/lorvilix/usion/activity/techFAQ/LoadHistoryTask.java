/*
 * Loads one older page of the current contact's messages into activity.pageMessages on a worker
 * thread. It then stops the refresh spinner and posts RestoreScrollRunnable to insert the page.
 */
package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;

import lorvilix.usion.util.ChatUtils;

import java.util.List;

// Loads the previous page of chat history
final class LoadHistoryTask extends AsyncTask {
    final TechChatActivity activity;

    LoadHistoryTask(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        activity.currentPage++;
        // messageOffset counts down toward 0. For example, with pageSize 20 and offset 25, a
        // middle page reads 20 rows starting at 5 and leaves 5. The last page then reads the
        // remaining 5 from 0.
        if (activity.currentPage == activity.pageCount) {
            activity.pageMessages = activity.database.getTechniqueMessagesPage(
                    ChatUtils.getUsernameFromJid(activity.contactUser), 0, activity.messageOffset);
        } else {
            activity.pageMessages = activity.database.getTechniqueMessagesPage(
                    ChatUtils.getUsernameFromJid(activity.contactUser),
                    activity.messageOffset - activity.pageSize, activity.pageSize);
            activity.messageOffset -= activity.pageSize;
        }
        return activity.pageMessages;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        activity.refreshLayout.setRefreshing(false);
        activity.messageList.post(new RestoreScrollRunnable(this));
        super.onPostExecute(list);
    }
}
