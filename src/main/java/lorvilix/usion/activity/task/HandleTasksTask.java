/*
 * Submits the chosen action for each selected task as one batch and updates the task list from the
 * outcome. submitTasks turns every task whose select code is 0 or 1 into a handling entity,
 * serializes them to JSON with Gson, sends them in a single task-center query and waits for the
 * reply. It returns the number of entities sent on success, 0 with errorMessage set on a missing,
 * error or rejected reply, or -1000 when an exception is thrown. onPostExecute turns that code
 * into a toast, removes handled tasks or clears selections, and reloads page 1 after a success.
 */
package lorvilix.usion.activity.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

final class HandleTasksTask extends AsyncTask {

    /**
     * The list is held by reference; onPostExecute changes select codes on the same entities the
     * caller passed.
     */
    HandleTasksTask(TaskCenterListActivity taskcenterlistactivity, ArrayList arraylist)
    {
        super();
        activity = taskcenterlistactivity;
        tasks = arraylist;
    }

    private Integer submitTasks()
    {
        ArrayList arraylist;
        int i;
label0:
        {
            arraylist = new ArrayList();
            i = 0;
            for (int j = 0; j < tasks.size(); j++)
            {
                Task_Entity task_entity = (Task_Entity)tasks.get(j);
                TaskHandleEntity taskhandleentity = new TaskHandleEntity();
                // Select code 0 sends action type "21" and 1 sends "22"; any other code, such as
                // -1 for an unselected task, is skipped and not counted. For example codes [0, -1,
                // 1] give two entities and i = 2.
                if (task_entity.getSelectCode() == 0)
                    taskhandleentity.setAUTOTYPE("21");
                else
                if (task_entity.getSelectCode() == 1)
                    taskhandleentity.setAUTOTYPE("22");
                else
                    continue;
                taskhandleentity.setPARENTID(task_entity.getParentId());
                taskhandleentity.setTASKGUID(task_entity.getId());
                taskhandleentity.setPROCURL(task_entity.getProcurl());
                arraylist.add(taskhandleentity);
                i++;
            }

            String batchJson = (new Gson()).toJson(arraylist);
            TaskCenterIQ taskcenteriq = new TaskCenterIQ();
            taskcenteriq.setBatchTasks(batchJson);
            taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_HANDLETASK);
            taskcenteriq.setFrom(ChatUtils.getUserJid(activity.context));
            // The current tab is appended to the packet ID, and the collector below filters on
            // that ID so it receives only this query's reply.
            taskcenteriq.setPacketID((new StringBuilder(String.valueOf(TaskCenterIQ.PocketId.POCKETID_HANDLETASK.getString()))).append(activity.currentTab).toString());
            taskcenteriq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
            PacketCollector packetcollector = null;
            try
            {
                packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
                XmppConnection.getConnection().sendPacket(taskcenteriq);
                IQ q = (IQ)packetcollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                packetcollector.cancel();
                ReturnMessageIQ returnmessageiq = q instanceof ReturnMessageIQ ? (ReturnMessageIQ)q : null;
                // Each failure path zeroes the count and leaves the labeled block, so the count of
                // entities sent is returned only when the reply's result is not "false".
                if (q == null)
                {
                    errorMessage = "\u56E0\u670D\u52A1\u5668\u65E0\u54CD\u5E94\uFF0C";
                    i = 0;
                    break label0;
                }
                if (q.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR || returnmessageiq == null)
                {
                    errorMessage = "\u56E0\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C";
                    i = 0;
                    break label0;
                }
                HashMap hashmap = (HashMap)returnmessageiq.results;
                // A result map with no "result" entry throws here and is turned into -1000 by the
                // catch below.
                if (((String)hashmap.get("result")).equals("false"))
                {
                    errorMessage = (String)hashmap.get("errorMessage");
                    // A missing errorMessage entry becomes the text "null" here, since
                    // String.valueOf is given a null reference.
                    errorMessage = (new StringBuilder(String.valueOf(errorMessage))).append(",").toString();
                    i = 0;
                    break label0;
                }
            }
            catch (Exception _ex)
            {
                if (packetcollector != null)
                    packetcollector.cancel();
                // -1000 is the sentinel onPostExecute checks first; it covers any exception,
                // including one from sendPacket.
                i = -1000;
                break label0;
            }
        }
        return Integer.valueOf(i);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return submitTasks();
    }

    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        // Every task in the adapter, not just the submitted ones, is reset to unselected (-1).
        if (integer.intValue() == -1000)
        {
            if (activity.taskAdapter != null)
            {
                List list = activity.taskAdapter.getTasks();
                activity.loadingProgress.setVisibility(View.GONE);
                for (int k = 0; k < list.size(); k++)
                    ((Task_Entity)list.get(k)).setSelectCode(-1);

                activity.taskAdapter.notifyDataSetChanged();
            }
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u8FDE\u63A5\u65AD\u5F00\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", Toast.LENGTH_LONG).show();
        } else
        if (integer.intValue() < 0)
        {
            Toast.makeText(activity.context, (new StringBuilder(String.valueOf(errorMessage))).append("\u7B2C").append(-integer.intValue()).append("\u6761\u5904\u7406\u5931\u8D25\uFF01\u4efb\u52a1\u5904\u7406\u4e2d\u65ad").toString(), Toast.LENGTH_LONG).show();
            for (int l = -integer.intValue(); l < tasks.size(); l++)
                if (((Task_Entity)tasks.get(l)).getSelectCode() != -1)
                    ((Task_Entity)tasks.get(l)).setSelectCode(-1);

            for (int i1 = 0; i1 < -integer.intValue(); i1++)
                if (((Task_Entity)tasks.get(i1)).getSelectCode() != -1)
                    tasks.remove(i1);

            activity.loadPage(1);
        } else
        if (integer.intValue() > 0)
        {
            Toast.makeText(activity.context, (new StringBuilder("\u672C\u6B21\u5171\u5904\u7406\u4efb\u52a1")).append(integer).append("\u6761\uff01").toString(), Toast.LENGTH_LONG).show();
            // Iterates from the end so a removal does not shift indices still to be visited; every
            // task still carrying a selection counts as handled and is dropped before the reload.
            for (int j = -1 + activity.tasks.size(); j >= 0; j--)
                if (activity.tasks.get(j).getSelectCode() != -1)
                {
                    activity.tasks.remove(j);
                    activity.taskAdapter.notifyDataSetChanged();
                }

            activity.loadPage(1);
        } else
        {
            // A count of 0 means the batch was not accepted, so the submitted tasks go back to
            // unselected and stay in the list.
            Toast.makeText(activity.context, (new StringBuilder(String.valueOf(errorMessage))).append("\u4efb\u52a1\u5904\u7406\u4e2d\u65ad").toString(), Toast.LENGTH_LONG).show();
            for (int i = 0; i < tasks.size(); i++)
                ((Task_Entity)tasks.get(i)).setSelectCode(-1);

            activity.loadingProgress.setVisibility(View.GONE);
            if (activity.taskAdapter != null)
                activity.taskAdapter.notifyDataSetChanged();
        }
        if (activity.isLoadingMore)
            activity.isLoadingMore = false;
    }

    protected final void onPreExecute()
    {
        // An empty batch cancels the task, so AsyncTask delivers its result to onCancelled instead
        // of onPostExecute.
        if (tasks.size() <= 0)
        {
            cancel(false);
            return;
        }
        if (!activity.isLoadingMore)
            activity.loadingProgress.setVisibility(View.VISIBLE);
    }

    protected final void onProgressUpdate(Object aobj[])
    {
    }

    String errorMessage;
    final ArrayList tasks;

    final TaskCenterListActivity activity;
}
