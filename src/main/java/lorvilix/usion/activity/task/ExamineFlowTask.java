/*
 * Fetches the examine flow of one task over XMPP and opens the flow screen for it. The constructor
 * captures the activity and a list position. doInBackground sends a GET TaskCenterIQ holding the
 * flowID of the task at that position in the list for activity.currentTab. onPostExecute reads the
 * reply's "response" JSON, records the receiver on the activity and starts TaskCenterFlowActivity
 * with the task's content, url, title and the raw result array. Both phases read the tab lists, so
 * currentTab and the list at position must not change while the task runs. A missing reply, an
 * error reply and a JSON parse failure each show a toast and call dismissLoading.
 */
package lorvilix.usion.activity.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.HashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ExamineFlowTask extends AsyncTask
{

    ExamineFlowTask(TaskCenterListActivity taskcenterlistactivity, int k)
    {
        activity = taskcenterlistactivity;
        position = k;
        openDetail = 0;
    }

    /**
     * Builds and sends the request and then blocks for the reply, so it must run off the main
     * thread, as it does from doInBackground. It returns null when sending or waiting throws, or
     * when no matching packet arrives in time.
     */
    private IQ requestExamineFlow()
    {
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_EXAMINEFLOW);
        taskcenteriq.setFrom(ChatUtils.getUserJid(activity.context));
        taskcenteriq.setPacketID(TaskCenterIQ.PocketId.POCKETID_EXAMINEFLOW.getString());
        String flowID;
        // Maps the tab number to its list: 1 is tasks, 2 unreadTasks, 3 selectedTasks and 4
        // readTasks. For example, position 3 on tab 2 takes its flowID from unreadTasks.get(3).
        switch(activity.currentTab)
        {
        case 1:
            flowID = activity.tasks.get(position).getFlowID();
            break;

        case 2:
            flowID = activity.unreadTasks.get(position).getFlowID();
            break;

        case 3:
            flowID = activity.selectedTasks.get(position).getFlowID();
            break;

        case 4:
            flowID = activity.readTasks.get(position).getFlowID();
            break;

        default:
            flowID = null;
            break;
        }
        // A tab outside 1 to 4 yields null, and the packet is then sent without a flowID.
        if(flowID != null)
            taskcenteriq.setFlowID(flowID);
        taskcenteriq.setType(IQ.Type.GET);
        IQ result;
        PacketCollector packetcollector = null;
        try
        {
            // The collector filters on this packet's id and is registered before sending, so an
            // immediate reply is still caught. After a fixed one-second pause the call waits up to
            // 20 seconds more, and a timeout gives null.
            packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
            XmppConnection.getConnection().sendPacket(taskcenteriq);
            Thread.sleep(1000L);
            result = (IQ)packetcollector.nextResult(20000L);
            packetcollector.cancel();
        }
        catch(Exception exception)
        {
            // Cancelling on both paths removes the collector from the connection, so a failed
            // request leaves none registered.
            if(packetcollector != null)
                packetcollector.cancel();
            result = null;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return requestExamineFlow();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        String url = null;
        IQ iq = (IQ)obj;
        try
        {
            ReturnMessageIQ returnmessageiq = (ReturnMessageIQ)iq;
            // Null here means no reply: either the request threw or the wait ran out.
            if(iq == null)
            {
                Toast.makeText(activity.context, "\u670d\u52a1\u5668\u65e0\u54cd\u5e94\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", Toast.LENGTH_LONG).show();
                activity.dismissLoading();
            } else
            if(iq.getType() == IQ.Type.ERROR)
            {
                Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
                Toast.makeText(activity.context, "\u670d\u52a1\u5668\u8fd4\u56de\u9519\u8bef\u4fe1\u606f\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
                activity.dismissLoading();
            } else
            {
                // The results map carries the server text under "response". It must be a JSON
                // object with a "result" array; otherwise a JSONException leads to the
                // parse-failure toast.
                String response = (String)((HashMap)returnmessageiq.results).get("response");
                if(response != null)
                {
                    JSONArray jsonarray = (new JSONObject(response)).getJSONArray("result");
                    for(int j = 0; j < jsonarray.length(); j++)
                    {
                        // Every entry whose state matches the literal overwrites receiverName and
                        // receiverId, so the last matching entry wins.
                        if("\u672a\u63a5\u6536".equals(jsonarray.getJSONObject(j).getString("state")))
                        {
                            activity.receiverName = jsonarray.getJSONObject(j).getString("name");
                            activity.receiverId = jsonarray.getJSONObject(j).getString("handler");
                        }
                    }
                    // With openDetail at 0 the flow screen is opened; any other value reloads the
                    // tab data at position instead.
                    if(openDetail == 0)
                    {
                        Intent intent = new Intent(activity, TaskCenterFlowActivity.class);
                        String title;
                        String content;
                        // Reads content, url and title from the same tab list and position used
                        // for the request. title comes from getTaskTitle, which returns taskTitle
                        // rather than title. For a tab outside 1 to 4 all three extras are null.
                        switch(activity.currentTab)
                        {
                        case 1:
                            content = activity.tasks.get(position).getContent();
                            url = activity.tasks.get(position).getUrl();
                            title = activity.tasks.get(position).getTaskTitle();
                            break;

                        case 2:
                            content = activity.unreadTasks.get(position).getContent();
                            url = activity.unreadTasks.get(position).getUrl();
                            title = activity.unreadTasks.get(position).getTaskTitle();
                            break;

                        case 3:
                            content = activity.selectedTasks.get(position).getContent();
                            url = activity.selectedTasks.get(position).getUrl();
                            title = activity.selectedTasks.get(position).getTaskTitle();
                            break;

                        case 4:
                            content = activity.readTasks.get(position).getContent();
                            url = activity.readTasks.get(position).getUrl();
                            title = activity.readTasks.get(position).getTaskTitle();
                            break;

                        default:
                            title = null;
                            content = null;
                            break;
                        }
                        intent.putExtra("content", content);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        // The whole result array is passed on as a string, so the flow screen must
                        // parse it again.
                        intent.putExtra("jsonArray", jsonarray.toString());
                        activity.startActivity(intent);
                        // dismissLoading runs only after startActivity, so the indicator stays up
                        // until the new screen has been requested.
                        activity.dismissLoading();
                    } else
                    {
                        activity.loadTabData(position);
                    }
                }
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            Toast.makeText(activity.context, "\u53c2\u6570\u89e3\u6790\u5931\u8d25\uff0c\u53ef\u80fd\u662f\u4efb\u52a1\u51fa\u9519!", Toast.LENGTH_LONG).show();
            activity.dismissLoading();
        }
    }

    @Override
    protected final void onPreExecute()
    {
    }

    final TaskCenterListActivity activity;
    final int openDetail;
    final int position;
}
