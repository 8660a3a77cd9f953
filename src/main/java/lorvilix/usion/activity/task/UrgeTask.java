/*
 * Sends an urge request for one task on tab 2 and acts on the receivers the server returns.
 * doInBackground sends a TaskCenterIQ carrying the task's keyValue and waits up to 20 seconds for
 * the reply. onPostExecute filters the reply's receivers and then asks the user to choose one,
 * submits the task directly, or reports that nothing came back. A missing or error reply, null
 * results and a JSON parse failure each show a notice and call dismissLoading.
 */
package lorvilix.usion.activity.task;

import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import com.lorvilix.image.ToastUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.lorvilix.common.NoticeUtil;

import java.util.HashMap;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UrgeTask extends AsyncTask
{

    UrgeTask(TaskCenterListActivity taskcenterlistactivity, int k)
    {
        activity = taskcenterlistactivity;
        position = k;
    }

    /**
     * Blocks for the reply, so it is only called from doInBackground; any exception while sending
     * or waiting is turned into a null result.
     */
    private IQ requestUrge()
    {
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_URGED);
        // Always reads unreadTasks, so position must index the tab-2 list.
        taskcenteriq.setKeyValue(activity.unreadTasks.get(position).getKeyValue());
        IQ result;
        PacketCollector packetcollector = null;
        try
        {
            // The collector is registered before the packet is sent so that an early reply is
            // matched. It is cancelled on both paths, which removes it from the connection.
            packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
            XmppConnection.getConnection().sendPacket(taskcenteriq);
            result = (IQ)packetcollector.nextResult(20000L);
            packetcollector.cancel();
        }
        catch(Exception exception)
        {
            if(packetcollector != null)
                packetcollector.cancel();
            result = null;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return requestUrge();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        IQ iq = (IQ)obj;
        // A reply of any other IQ class is handled the same as no reply.
        ReturnMessageIQ returnmessageiq = iq instanceof ReturnMessageIQ ? (ReturnMessageIQ)iq : null;
        if(returnmessageiq == null)
        {
            NoticeUtil.show(activity, "\u83b7\u53d6\u4efb\u52a1\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
            activity.dismissLoading();
        } else
        if(returnmessageiq.results == null)
        {
            NoticeUtil.show(activity, "\u83b7\u53d6\u4efb\u52a1\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
            activity.dismissLoading();
        } else
        if(returnmessageiq.getType() == IQ.Type.ERROR)
        {
            Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
            NoticeUtil.show(activity, "\u83b7\u53d6\u4efb\u52a1\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
            activity.dismissLoading();
        } else
        {
            String response = (String)((HashMap)returnmessageiq.results).get("response");
            if(response != null)
                try
                {
                    // The response must be a JSON array of receiver objects, each with a
                    // receivePersonId; a missing key raises JSONException and the failure notice.
                    JSONArray jsonarray = new JSONArray(response);
                    JSONArray jsonarray1 = new JSONArray();
                    for(int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        // Only entries whose receivePersonId is not the text "null" are kept.
                        // Example: of three entries with one such id, two remain, so the receiver
                        // dialog opens.
                        if(!"null".equals(jsonobject.getString("receivePersonId")))
                            jsonarray1.put(jsonobject);
                    }

                    // The dialog gets only the filtered entries, so every choice it offers carries
                    // a receiver id.
                    if(jsonarray1.length() > 1)
                        activity.showReceiverDialog(jsonarray1, position);
                    else
                    if(jsonarray1.length() == 1)
                    {
                        String url;
                        if(jsonarray1.length() > 0)
                        {
                            JSONObject jsonobject1 = jsonarray1.getJSONObject(0);
                            // url and receivePersonId are required here; if either is missing, a
                            // JSONException is thrown before submitTask is reached.
                            url = jsonobject1.getString("url");
                            try
                            {
                                activity.receiverName = jsonobject1.getString("receivePersonName");
                            }
                            // the receiver name is optional
                            catch(Exception exception) { }
                            // receiverId must be set before submitTask, which receives it as its
                            // third argument.
                            activity.receiverId = jsonobject1.getString("receivePersonId");
                        } else
                        {
                            url = "";
                        }
                        activity.submitTask(url, position, activity.receiverId);
                    } else
                    {
                        ToastUtil.show(activity.context, "\u50ac\u529e\u6570\u636e\u83b7\u53d6\u5931\u8d25");
                    }
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    NoticeUtil.show(activity, "\u83b7\u53d6\u4efb\u52a1\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    activity.dismissLoading();
                }
            // A null response skips parsing and ends here with the failure notice and
            // dismissLoading.
            if(response == null)
            {
                NoticeUtil.show(activity, "\u83b7\u53d6\u4efb\u52a1\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                activity.dismissLoading();
            }
            super.onPostExecute(obj);
        }
    }

    final TaskCenterListActivity activity;
    final int position;
}
