/*
 * Runs a keyword search on the current tab over XMPP and shows the results in that tab's adapter.
 * requestTaskList builds a task-center search query from the tab's state code, the search page
 * counter, the keyword and, when a grade is selected, its position, then waits for the reply.
 * onPostExecute reads the tab back from the last character of the reply's packet ID. It either
 * replaces that tab's list for a new search or appends to it for a further page. It advances
 * searchLoadState only when a full 20-item page came back.
 */
package lorvilix.usion.activity.task;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.packet.IQ;

final class LoadTaskListTask extends AsyncTask {

    /**
     * append chooses between adding to the displayed results, for loading more, and replacing
     * them, for a new search.
     */
    LoadTaskListTask(TaskCenterListActivity activity, String keyword, boolean append)
    {
        super();
        this.activity = activity;
        this.keyword = keyword;
        this.append = append;
    }

    private IQ requestTaskList()
    {
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        // Tab 1 to 4 becomes state "0" to "3", read when the background work runs; a tab outside
        // that range sends no state.
        switch (activity.currentTab)
        {
            case 1: // '\001'
                taskcenteriq.state = "0";
                break;

            case 2: // '\002'
                taskcenteriq.state = "1";
                break;

            case 3: // '\003'
                taskcenteriq.state = "2";
                break;

            case 4: // '\004'
                taskcenteriq.state = "3";
                break;

            default:
                break;
        }
        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_SEARCH);
        taskcenteriq.setFrom(ChatUtils.getUserJid(activity.context));
        // Uses the same packet-ID prefix as page fetching, with the tab number as the last
        // character that onPostExecute reads back.
        taskcenteriq.setPacketID((new StringBuilder(String.valueOf(TaskCenterIQ.PocketId.POCKETID_GETTASK.getString()))).append(activity.currentTab).toString());
        // The search has its own page counter, separate from the per-tab counters used for page
        // fetching.
        taskcenteriq.start = (new StringBuilder()).append(activity.searchLoadState).toString();
        taskcenteriq.setKeyword(keyword);
        taskcenteriq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
        // -1 means no grade is chosen, so no grade field is sent; otherwise the position goes out
        // as a decimal string, e.g. 2 becomes "2".
        if (activity.selectedPosition != -1)
            taskcenteriq.setGrade((new StringBuilder()).append(activity.selectedPosition).toString());
        IQ q;
        try
        {
            // request returns null if no reply arrives within the Smack reply timeout.
            q = (IQ)XmppConnection.request(XmppConnection.getConnection(), taskcenteriq, SmackConfiguration.getPacketReplyTimeout());
        }
        catch (Exception _ex)
        {
            q = null;
        }
        return q;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return requestTaskList();
    }

    protected final void onPostExecute(Object obj)
    {
        IQ q = (IQ)obj;
        ReturnMessageIQ returnmessageiq = q instanceof ReturnMessageIQ ? (ReturnMessageIQ)q : null;
        // Both failure branches end the pull-to-refresh and clear isLoadingMore themselves, since
        // none of the later steps run for them.
        if (q == null)
        {
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u65E0\u54CD\u5E94\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);
            activity.taskListView.onRefreshComplete();
            activity.isLoadingMore = false;
        } else
        if (q.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR || returnmessageiq == null)
        {
            Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C\u8BF7\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);
            activity.taskListView.onRefreshComplete();
            activity.isLoadingMore = false;
        } else
        {
            String response = (String)((HashMap)returnmessageiq.results).get("response");
            String packetID = returnmessageiq.getPacketID();
            String lastChar = packetID.substring(-1 + packetID.length());
            // i stays -1 when the last character is not a digit, which matches no tab and so
            // updates no adapter.
            int i = -1;
            try
            {
                i = Integer.parseInt(lastChar);
            }
            catch (Exception _ex) { }
            ArrayList arraylist = new ArrayList();
            if (response != null)
            {
                ArrayList arraylist1 = TaskCenterListActivity.parseTasks(response);
                activity.emptyText.setVisibility(View.GONE);
                switch (i)
                {
                default:
                    break;

                case 1: // '\001'
                    if (append)
                    {
                        for (int l = 0; l < arraylist1.size(); l++)
                            ((List)activity.taskAdapter.getTasks()).add(arraylist1.get(l));

                    } else
                    {
                        // The adapter and the activity's field for the tab are given the same
                        // list, so later appends through the adapter are visible through the field
                        // too; a new search on tab 2, for example, sets both taskListAdapter and
                        // unreadTasks to the parsed list.
                        activity.taskAdapter.setTasks(arraylist1);
                        activity.tasks = arraylist1;
                    }
                    activity.taskAdapter.notifyDataSetChanged();
                    break;

                case 2: // '\002'
                    if (append)
                    {
                        for (int k = 0; k < arraylist1.size(); k++)
                            ((List)activity.taskListAdapter.getTasks()).add(arraylist1.get(k));

                    } else
                    {
                        activity.taskListAdapter.setTasks(arraylist1);
                        activity.unreadTasks = arraylist1;
                    }
                    activity.taskListAdapter.notifyDataSetChanged();
                    break;

                case 3: // '\003'
                    if (append)
                    {
                        for (int j = 0; j < arraylist1.size(); j++)
                            ((List)activity.baseTaskAdapter.getTasks()).add(arraylist1.get(j));

                    } else
                    {
                        activity.baseTaskAdapter.setTasks(arraylist1);
                        activity.selectedTasks = arraylist1;
                    }
                    activity.baseTaskAdapter.notifyDataSetChanged();
                    break;

                case 4: // '\004'
                    if (append)
                    {
                        for (int i1 = 0; i1 < arraylist1.size(); i1++)
                            ((List)activity.taskListAdapter2.getItems()).add(arraylist1.get(i1));

                    } else
                    {
                        activity.taskListAdapter2.setItems(arraylist1);
                        activity.readTasks = arraylist1;
                    }
                    activity.taskListAdapter2.notifyDataSetChanged();
                    break;
                }
                // Compared with the tab that is current now, so the progress bar is left alone if
                // the user switched tabs while the request was out.
                if (i == activity.currentTab)
                    activity.loadingProgress.setVisibility(View.GONE);
                activity.taskListView.onRefreshComplete();
                // An empty page shows the empty text only for a new search; when loading more,
                // existing results stay and pulling from the end is turned off.
                if (arraylist1.size() == 0)
                {
                    if (!append)
                        activity.emptyText.setVisibility(View.VISIBLE);
                    activity.taskListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                } else
                if (arraylist1.size() >= 20)
                {
                    // Twenty is the full page size, so loading more from the end is enabled and
                    // searchLoadState moves to the next page, e.g. 1 to 2.
                    activity.taskListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                    activity.searchLoadState = 1 + activity.searchLoadState;
                } else
                {
                    activity.taskListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else
            {
                // A reply without a response string ends the refresh and, for the current tab,
                // shows the empty text.
                activity.taskListView.onRefreshComplete();
                if (i == activity.currentTab)
                {
                    activity.loadingProgress.setVisibility(View.GONE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
            }
            if (activity.isLoadingMore)
                activity.isLoadingMore = false;
        }
    }

    /**
     * The progress bar is shown only for a fresh load; during load-more it stays hidden.
     */
    protected final void onPreExecute()
    {
        if (!activity.isLoadingMore)
            activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    final String keyword;
    final boolean append;

    final TaskCenterListActivity activity;
}
