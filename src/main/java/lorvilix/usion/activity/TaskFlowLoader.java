/*
 * Fetches the examine-flow data for one flow ID over XMPP off the UI thread, then opens
 * TaskCenterFlowActivity with it. doInBackground sends a GET TaskCenterIQ and waits up to five
 * seconds, turning any exception into null. onPostExecute shows a toast for no reply or an error
 * reply; otherwise it pulls the result array out of the response text and forwards it along with
 * the activity's own intent extras.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.activity.task.TaskCenterFlowActivity;
import lorvilix.usion.activity.task.Task_Entity;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.lorvilix.image.ToastUtil;

import java.util.HashMap;

import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TaskFlowLoader extends AsyncTask
{
    final HomeActivity activity;
    final String flowId;

    TaskFlowLoader(final HomeActivity activity, final String flowId) { this.activity = activity; this.flowId = flowId; }

    @Override
    protected final Object doInBackground(final Object[] array) { return this.requestFlow(); }

    @Override
    protected final void onPreExecute() {
    }

    private IQ requestFlow() {
        final TaskCenterIQ taskCenterIQ = new TaskCenterIQ();
        taskCenterIQ.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_EXAMINEFLOW);
        // The request is sent from the current user's JID under a fixed packet ID for this
        // namespace.
        taskCenterIQ.setFrom(ChatUtils.getUserJid(this.activity.context));
        taskCenterIQ.setPacketID(TaskCenterIQ.PocketId.POCKETID_EXAMINEFLOW.getString());
        taskCenterIQ.setFlowID(this.flowId);
        taskCenterIQ.setType(org.jivesoftware.smack.packet.IQ.Type.GET);

        IQ nextResult;
        try {
            nextResult = (IQ) XmppConnection.request(XmppConnection.getConnection(), taskCenterIQ, 5000L);
        }
        catch (final Exception ex) {
            nextResult = null;
        }
        return nextResult;
    }

    @Override
    protected final void onPostExecute(final Object o) {
        final IQ iq = (IQ)o;
        try {
            // Only a ReturnMessageIQ can be read; a reply of any other type is reported the same
            // way as an ERROR reply.
            final ReturnMessageIQ returnMessageIQ = iq instanceof ReturnMessageIQ ? (ReturnMessageIQ)iq : null;
            if (iq == null) {
                ToastUtil.show(this.activity, "服务器无响应，请检查网络！");
            }
            else {
                if (iq.getType() == IQ.Type.ERROR || returnMessageIQ == null) {
                    Log.e("TAskCenterListActivity", "result.getType() == IQ.Type.ERROR");
                    ToastUtil.show(this.activity, "服务器返回错误信息，请重试！");
                }
                else {
                    // results is read as a map whose response entry holds JSON text, e.g.
                    // {"result":[...]}; a missing response ends the method silently.
                    final String s = (String) ((HashMap) returnMessageIQ.results).get("response");
                    if (s != null) {
                        final JSONArray jsonArray = new JSONObject(s).getJSONArray("result");
                        // The activity's launching intent is reused and retargeted, so its
                        // existing extras such as content, url and title travel on with the added
                        // jsonArray, flowid and cookie.
                        this.activity.intent = this.activity.getIntent();
                        final Task_Entity task_Entity = new Task_Entity();
                        task_Entity.setContent(this.activity.intent.getStringExtra("content"));
                        task_Entity.setUrl(this.activity.intent.getStringExtra("url"));
                        task_Entity.setTitle(this.activity.intent.getStringExtra("title"));
                        this.activity.intent.putExtra("jsonArray", jsonArray.toString());
                        this.activity.intent.setClass(this.activity, TaskCenterFlowActivity.class);
                        this.activity.intent.putExtra("flowid", this.flowId);
                        // storedText from the activity is passed as the cookie extra.
                        this.activity.intent.putExtra("cookie", this.activity.storedText);
                        this.activity.startActivity(this.activity.intent);
                    }
                }
            }
        }
        catch (final JSONException ex) {
            ex.printStackTrace();
        }
    }
}
