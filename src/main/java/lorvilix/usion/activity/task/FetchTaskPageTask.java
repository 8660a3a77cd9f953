/*
 * Fetches one page of tasks for one of four tabs over XMPP and appends it to that tab's adapter.
 * doInBackground builds a task-center GET query whose state code and start page come from the tab
 * number and the activity's counter for that tab, then sends it and waits for the matching reply.
 * onPostExecute reads the tab back from the last character of the reply's packet ID and appends
 * the parsed tasks to that tab's list. It advances the tab's counter only when a full page of 20
 * arrived. The activity's page counters, adapters, list view and isLoadingMore flag are shared
 * with the activity and its other tasks.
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

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

final class FetchTaskPageTask extends AsyncTask {

    /**
     * The page index of 1 only stands if type is outside 1 to 4; otherwise requestTaskPage
     * replaces it with the tab's counter before it is sent.
     */
    FetchTaskPageTask(TaskCenterListActivity taskcenterlistactivity, int i)
    {
        super();
        pageIndex = 1;
        activity = taskcenterlistactivity;
        type = i;
    }

    /**
     * Returns the reply IQ, or null when no reply arrives within the Smack reply timeout or any
     * step throws.
     */
    private IQ requestTaskPage()
    {
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        // Tab numbers 1 to 4 map to state codes "0" to "3"; for example type 3 sends state "2"
        // with start taken from loadStateDone, so a counter of 2 sends start "2". Any other type
        // leaves state unset.
        switch (type)
        {
            case 1: // '\001'
                taskcenteriq.state = "0";
                pageIndex = activity.loadStateAll;
                break;

            case 2: // '\002'
                taskcenteriq.state = "1";
                pageIndex = activity.loadStatePending;
                break;

            case 3: // '\003'
                taskcenteriq.state = "2";
                pageIndex = activity.loadStateDone;
                break;

            case 4: // '\004'
                taskcenteriq.state = "3";
                pageIndex = activity.loadStateOther;
                break;

            default:
                break;
        }
        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_GETTASK);
        taskcenteriq.setFrom(ChatUtils.getUserJid(activity.context));
        taskcenteriq.start = (new StringBuilder()).append(pageIndex).toString();
        // The tab number is appended to the packet ID so the reply, which carries the same ID,
        // tells onPostExecute which tab it belongs to; only a single-digit tab survives that round
        // trip, since the reader takes just the last character.
        taskcenteriq.setPacketID((new StringBuilder(String.valueOf(TaskCenterIQ.PocketId.POCKETID_GETTASK.getString()))).append(type).toString());
        taskcenteriq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
        IQ q;
        PacketCollector packetcollector = null;
        try
        {
            // The collector is registered before sending so a fast reply cannot arrive before
            // anything is listening for its ID.
            packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
            XmppConnection.getConnection().sendPacket(taskcenteriq);
            // Blocks this background thread for up to the reply timeout; cancel then unregisters
            // the collector so it stops queuing packets.
            q = (IQ)packetcollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            packetcollector.cancel();
        }
        catch (Exception _ex)
        {
            // The collector is cancelled on failure as well, or it would stay registered on the
            // shared connection.
            if (packetcollector != null)
                packetcollector.cancel();
            q = null;
        }
        return q;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return requestTaskPage();
    }

    /**
     * Runs on the UI thread and handles three outcomes: no reply, an error or non-ReturnMessageIQ
     * reply, or a result map whose "response" string holds the tasks.
     */
    protected final void onPostExecute(Object obj)
    {
        IQ q = (IQ)obj;
        activity.taskListView.onRefreshComplete();
        ReturnMessageIQ returnmessageiq = q instanceof ReturnMessageIQ ? (ReturnMessageIQ)q : null;
        if (q == null)
        {
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u65E0\u54CD\u5E94\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);
            if (activity.taskAdapter != null)
                activity.taskAdapter.notifyDataSetChanged();
        } else
        if (q.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR || returnmessageiq == null)
        {
            Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C\u8BF7\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);
        } else
        {
            String response = (String)((HashMap)returnmessageiq.results).get("response");
            String packetID = returnmessageiq.getPacketID();
            // For example a packet ID ending in "3" gives i = 3; a non-digit last character leaves
            // i at -1, so no adapter or counter is updated and the progress bar is left as is.
            String lastChar = packetID.substring(-1 + packetID.length());
            int i = -1;
            try
            {
                i = Integer.parseInt(lastChar);
            }
            catch (Exception _ex) { }
            if (response != null)
            {
                // Even an empty parsed list switches the views from the empty text to the list.
                ArrayList arraylist = TaskCenterListActivity.parseTasks(response);
                activity.emptyText.setVisibility(View.GONE);
                activity.taskListView.setVisibility(View.VISIBLE);
                switch (i)
                {
                default:
                    break;

                case 1: // '\001'
                    // The adapter's list, which the activity's tab list is, accumulates all pages;
                    // row positions index it.
                    for (int k = 0; k < arraylist.size(); k++)
                        ((List)activity.taskAdapter.getTasks()).add(arraylist.get(k));

                    activity.taskListView.onRefreshComplete();
                    activity.taskAdapter.notifyDataSetChanged();
                    break;

                case 2: // '\002'
                    for (int j = 0; j < arraylist.size(); j++)
                        ((List)activity.taskListAdapter.getTasks()).add(arraylist.get(j));

                    activity.taskListAdapter.notifyDataSetChanged();
                    break;

                case 3: // '\003'
                    for (int i1 = 0; i1 < arraylist.size(); i1++)
                        ((List)activity.baseTaskAdapter.getTasks()).add(arraylist.get(i1));

                    activity.baseTaskAdapter.notifyDataSetChanged();
                    break;

                // Tab 4's adapter exposes its list through getItems rather than getTasks.
                case 4: // '\004'
                    for (int l = 0; l < arraylist.size(); l++)
                        ((List)activity.taskListAdapter2.getItems()).add(arraylist.get(l));

                    activity.taskListAdapter2.notifyDataSetChanged();
                    break;
                }
                // The progress bar is hidden only when the reply belongs to the tab this task was
                // started for.
                if (i == type)
                    activity.loadingProgress.setVisibility(View.GONE);
                // Twenty is the page size: a full page enables pulling from the end for more, a
                // short page allows only refresh from the start, and an empty page leaves the mode
                // and counter unchanged.
                if (arraylist.size() != 0)
                    if (arraylist.size() >= 20)
                    {
                        activity.taskListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                        // Advance the counter of the tab the reply belongs to; for example,
                        // loadStateAll 2 becomes 3 after a 20-item page.
                        switch (i)
                        {
                        default:
                            break;

                        case 1: // '\001'
                            activity.loadStateAll = 1 + activity.loadStateAll;
                            break;

                        case 2: // '\002'
                            activity.loadStatePending = 1 + activity.loadStatePending;
                            break;

                        case 3: // '\003'
                            activity.loadStateDone = 1 + activity.loadStateDone;
                            break;

                        case 4: // '\004'
                            activity.loadStateOther = 1 + activity.loadStateOther;
                            break;
                        }
                    } else
                    {
                        activity.taskListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                    }
            } else
            if (i == type)
                activity.loadingProgress.setVisibility(View.GONE);
            // Clears the flag the activity sets during a load-more, so the next task's
            // onPreExecute shows the progress bar again.
            if (activity.isLoadingMore)
                activity.isLoadingMore = false;
            activity.taskListView.onRefreshComplete();
        }
    }

    /**
     * Skips the progress bar while a load-more is running.
     */
    protected final void onPreExecute()
    {
        if (!activity.isLoadingMore)
            activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    final int type;
    int pageIndex;

    final TaskCenterListActivity activity;
}
