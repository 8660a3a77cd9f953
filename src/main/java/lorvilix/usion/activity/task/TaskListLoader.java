/*
 * Fetches one page of tasks for one list type over XMPP off the main thread, then loads the reply
 * into the list activity's adapters and views. onPreExecute shows progress, doInBackground sends a
 * GET IQ and waits for the matching reply, and onPostExecute sorts out no reply, error replies,
 * server-reported failures and a task payload. The type travels as the last character of the
 * packet id and is read back from the reply to pick the adapter. Each finished load overwrites the
 * activity's shared loadedTasks field, which the layout listeners also read.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

final class TaskListLoader extends AsyncTask {

    TaskListLoader(TaskCenterListActivity taskcenterlistactivity, int taskType)
    {
        // page is sent as the request's start value and begins at 1.
        page = 1;
        activity = taskcenterlistactivity;
        type = taskType;
    }

    private IQ sendTaskRequest()
    {
        IQ iq;
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        // Types 1 to 4 map to request states "0" to "3" and set that type's load state to 2; any
        // other type leaves state unset and changes no load state.
        switch(type)
        {
            case 1:
                taskcenteriq.state = "0";
                activity.loadStateAll = 2;
                break;
            case 2:
                taskcenteriq.state = "1";
                activity.loadStatePending = 2;
                break;
            case 3:
                taskcenteriq.state = "2";
                activity.loadStateDone = 2;
                break;
            case 4:
                taskcenteriq.state = "3";
                activity.loadStateOther = 2;
                break;
            default:
                break;
        }

        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_GETTASK);
        taskcenteriq.setFrom(ChatUtils.getUserJid( activity.context));
        taskcenteriq.start = (new StringBuilder()).append(page).append("").toString();
        // The type is appended so onPostExecute can recover it from the reply's id: type 3 gives
        // an id ending in 3. This only works while the type is a single digit.
        taskcenteriq.setPacketID((new StringBuilder()).append(TaskCenterIQ.PocketId.POCKETID_GETTASK.getString()).append(type).toString());
        taskcenteriq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
        PacketCollector packetcollector = null;
        try {
            // The collector is created before sending so that a fast reply is already being
            // collected; it accepts only this exact packet id.
            packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
            XmppConnection.getConnection().sendPacket(taskcenteriq);
            // nextResult returns null when no reply arrives within the reply timeout, and
            // onPostExecute treats that the same as a failed send.
            iq = (IQ)packetcollector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            packetcollector.cancel();
            return iq;
        } catch (Exception ex) {
            // The collector is cancelled on both the success and exception paths so that it stops
            // collecting.
            if (packetcollector != null) {
                packetcollector.cancel();
            }
            iq = null;
        }
        return iq;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        Object taskIq = sendTaskRequest();
        return taskIq;
    }


    @Override
    protected final void onPostExecute(Object result) {
        IQ iq = (IQ)result;
        // A reply of any other IQ class leaves this null and is handled as an error below.
        ReturnMessageIQ returnmessageiq = iq instanceof ReturnMessageIQ ? (ReturnMessageIQ)iq : null;
        // No reply: hide progress, and refresh taskAdapter if it exists so the list redraws its
        // current contents.
        if (iq == null) {
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u65E0\u54CD\u5E94\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);

            if (activity.taskAdapter != null) {
                activity.taskAdapter.notifyDataSetChanged();
            }
        } else if (iq.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR || returnmessageiq == null) {
            Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
            Toast.makeText(activity.context, "\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C\u8BF7\u91CD\u8BD5\uFF01", Toast.LENGTH_LONG).show();
            activity.loadingProgress.setVisibility(View.GONE);
        } else {
            HashMap hashmap = (HashMap)returnmessageiq.results;
            // The results map reports failure as result "false". errorCode "504" registers the
            // login receiver; any other code is shown in the toast.
            if ("false".equals(hashmap.get("result"))) {
                if ("504".equals(hashmap.get("errorCode"))) {
                    activity.registerLoginReceiver();
                    Toast.makeText(activity.context, "\u5DF2\u7ECF\u6389\u7EBF\uFF0C\u6B63\u5728\u4E3A\u60A8\u767B\u9646!", Toast.LENGTH_LONG).show();
                    activity.loadingProgress.setVisibility(View.GONE);
                } else {
                    // Passing 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity.context,
                            (new StringBuilder()).append("\u670D\u52A1\u5668\u8FD4\u56DE").append((String)hashmap.get("errorCode")).append("\u9519\u8BEF!\u8BF7\u8054\u7CFB\u7BA1\u7406\u5458!").toString(),
                            1).show();
                    activity.loadingProgress.setVisibility(View.GONE);
                }
            } else {
                String response = (String)hashmap.get("response");
                String packetId = returnmessageiq.getPacketID();
                // the last character of the packet id is the requested task type
                String lastChar = packetId.substring(-1 + packetId.length());
                int responseType = -1;
                try {
                    responseType = Integer.parseInt(lastChar);
                } catch (Exception exception) {
                }
                if (response != null) {
                    // The per-type fields set below all take this same list reference.
                    activity.loadedTasks = TaskCenterListActivity.parseTasks(response);
                    activity.emptyText.setVisibility(View.GONE);
                    activity.taskListView.setVisibility(View.VISIBLE);
                    // Each type has its own adapter and list field; an unmatched type, including
                    // -1, updates no adapter but still runs the visibility logic after the switch.
                    switch (responseType) {
                        default:
                            break;

                        case 2: // '\002'
                            activity.taskListAdapter.setTasks(activity.loadedTasks);
                            activity.unreadTasks = activity.loadedTasks;
                            activity.taskListAdapter.notifyDataSetChanged();
                            break;

                        case 4: // '\004'
                            activity.readTasks = activity.loadedTasks;
                            activity.taskListAdapter2.setItems(activity.loadedTasks);
                            activity.taskListAdapter2.notifyDataSetChanged();
                            break;

                        case 3: // '\003'
                            activity.baseTaskAdapter.setTasks(activity.loadedTasks);
                            activity.selectedTasks = activity.loadedTasks;
                            activity.baseTaskAdapter.notifyDataSetChanged();
                            break;

                        case 1: // '\001'
                            activity.taskAdapter.setTasks(activity.loadedTasks);
                            // j becomes 1 if any task has select code 0 or 1; with none, for
                            // example codes [2, 2], batch mode ends and the batch bar is hidden.
                            int j = 0;
                            for (int k = 0; k < activity.loadedTasks.size(); k++) {
                                if (activity.loadedTasks.get(k).getSelectCode() == 1 || activity.loadedTasks.get(k).getSelectCode() == 0) {
                                    j = 1;
                                }
                            }

                            if (j == 0) {
                                activity.isBatchMode = false;
                                activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
                                activity.batchBar.setVisibility(View.GONE);
                            }
                            activity.tasks = activity.loadedTasks;
                            activity.taskListView.onRefreshComplete();
                            activity.taskAdapter.notifyDataSetChanged();
                            // A listener is added on every type 1 result; it returns early once
                            // guideView exists.
                            activity.taskListView.mRefreshableView.getViewTreeObserver().addOnGlobalLayoutListener(new NeedListTutorialLayoutListener(this));
                            break;
                    }
                    // This normally matches, because the collector only accepted a reply carrying
                    // this loader's packet id.
                    if (responseType == type) {
                        activity.loadingProgress.setVisibility(View.GONE);
                        if (activity.emptyText.getVisibility() == View.VISIBLE) {
                            activity.emptyText.setVisibility(View.GONE);
                        }
                    }
                    // An empty list shows the empty text only when this type's tab is current, so
                    // a load for another tab does not change what is visible.
                    if (activity.loadedTasks.size() == 0) {
                        if (activity.currentTab != type) {
                            activity.emptyText.setVisibility(View.GONE);
                        } else {
                            activity.emptyText.setVisibility(View.VISIBLE);
                            activity.taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        // With 20 or more tasks, pulling from both ends is enabled; with fewer,
                        // for example 19, only pull from start is allowed.
                        if (activity.loadedTasks.size() >= 20) {
                            activity.taskListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            activity.taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        if (activity.emptyText.getVisibility() == View.VISIBLE) {
                            activity.emptyText.setVisibility(View.GONE);
                        }
                    }
                } else if (responseType == type) {
                    activity.loadingProgress.setVisibility(View.GONE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
                // Cleared only on this success path, so the next onPreExecute shows progress
                // again; the failure branches above leave it set.
                if (activity.isLoadingMore) {
                    activity.isLoadingMore = false;
                }
                activity.taskListView.onRefreshComplete();
            }
        }
    }


    @Override
    protected final void onPreExecute()
    {
        // A load-more keeps the list on screen without the full progress bar.
        if (!activity.isLoadingMore) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
    }


    final TaskCenterListActivity activity;
    final int type;
    int page;
}
