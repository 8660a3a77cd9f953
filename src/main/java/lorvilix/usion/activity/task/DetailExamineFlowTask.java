/*
 * Fetches the examine flow for detail.flowId off the main thread and shows it in detail.listView.
 * doInBackground sends a GET TaskCenterIQ and waits for the reply. onPostExecute then either
 * writes a status message or parses the reply's JSON into a TaskDetailAdapter. The two halves
 * share only the detail activity, which is read from both threads.
 */
package lorvilix.usion.activity.task;

import android.os.AsyncTask;
import android.util.Log;

import android.view.View;
import lorvilix.usion.activity.adapter.TaskDetailAdapter;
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

final class DetailExamineFlowTask extends AsyncTask {

    DetailExamineFlowTask(TaskCenterItemDetail taskCenterItemDetail) {
        super();
        detail = taskCenterItemDetail;
    }

    private IQ sendExamineFlowRequest() {
        IQ iq;
        TaskCenterIQ taskcenteriq = new TaskCenterIQ();
        taskcenteriq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_EXAMINEFLOW);
        taskcenteriq.setFrom(ChatUtils.getUserJid(detail.context));
        // The collector below matches replies by this fixed packet id from TaskCenterIQ.PocketId.
        taskcenteriq.setPacketID(lorvilix.usion.packet.TaskCenterIQ.PocketId.POCKETID_EXAMINEFLOW.getString());
        taskcenteriq.setFlowID(detail.flowId);
        taskcenteriq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
        PacketCollector packetcollector = null;
        try {
            packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(taskcenteriq.getPacketID()));
            XmppConnection.getConnection().sendPacket(taskcenteriq);
            // nextResult waits up to 5000 ms and gives null on timeout, the same result as a
            // thrown exception below.
            iq = (IQ)packetcollector.nextResult(5000L);
            // The collector is cancelled on both the success and the failure path, so it stops
            // gathering packets.
            packetcollector.cancel();
            return iq;
        } catch (Exception ex) {
            if (packetcollector != null)
                packetcollector.cancel();
            iq = null;
        }
        return iq;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return sendExamineFlowRequest();
    }

    @Override
    protected final void onPostExecute(Object result) {
        IQ iq;
        iq = (IQ)result;
        // A reply of any other IQ class counts as an error, just like an ERROR type.
        ReturnMessageIQ returnmessageiq = iq instanceof ReturnMessageIQ ? (ReturnMessageIQ)iq : null;
        if (iq == null) {
            // The status text is made visible only while the radio button with this id is checked,
            // but its text is always updated.
            if (detail.radioGroup.getCheckedRadioButtonId() == 0x7f0c01d0) {
                detail.statusText.setVisibility(View.VISIBLE);
            }
            detail.statusText.setText("\u670D\u52A1\u5668\u65E0\u54CD\u5E94\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\uFF01");
        } else {
            if (iq.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR || returnmessageiq == null) {
                Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
                if (detail.radioGroup.getCheckedRadioButtonId() == 0x7f0c01d0) {
                    detail.statusText.setVisibility(View.VISIBLE);
                }
                detail.statusText.setText("\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
                return;
            }
            // The reply carries the JSON as a string under the "response" key. If that key is
            // absent, neither the status nor the list changes.
            HashMap hashmap = (HashMap)returnmessageiq.results;
            String response = (String)hashmap.get("response");

            if (response != null) {
                JSONArray jsonarray;
                try {
                    org.json.JSONObject jsonobject = new JSONObject(response);
                    // Expects an object with a "result" array; anything else goes to the error
                    // status.
                    jsonarray = jsonobject.getJSONArray("result");
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                    if (detail.radioGroup.getCheckedRadioButtonId() == 0x7f0c01d0) {
                        detail.statusText.setVisibility(View.VISIBLE);
                    }
                    detail.statusText.setText("\u670D\u52A1\u5668\u8FD4\u56DE\u9519\u8BEF\u4FE1\u606F\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
                    return;
                }
                // The task's content, url and title come from the intent that started the
                // activity.
                detail.intent = detail.getIntent();
                Task_Entity task_entity = new Task_Entity();
                task_entity.setContent(detail.intent.getStringExtra("content"));
                task_entity.setUrl(detail.intent.getStringExtra("url"));
                task_entity.setTitle(detail.intent.getStringExtra("title"));

                // The array is stored back on that intent as a string, so later readers of
                // getIntent() find it under "jsonArray".
                detail.intent.putExtra("jsonArray", jsonarray.toString());
                TaskDetailAdapter taskdetailadapter = new TaskDetailAdapter(jsonarray, detail, task_entity, new ExamineFlowDismissListener(this));
                detail.listView.setAdapter(taskdetailadapter);
                return;
            }
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    final TaskCenterItemDetail detail;
}
