/*
 * Opens TaskCenterListActivity for the user id in the JSON. It then calls the page's callback with
 * an empty string and args, in the same form JsCallRunnable uses.
 */
package lorvilix.usion.activity;

import android.content.Intent;

import lorvilix.usion.activity.task.TaskCenterListActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenTaskCenterRunnable implements Runnable {
    private final String callback;
    private final String json;
    private final String args;
    private final HomeActivity.Module module;

    OpenTaskCenterRunnable(final HomeActivity.Module module, final String json, final String callback, final String args) {
        this.module = module;
        this.json = json;
        this.callback = callback;
        this.args = args;
    }

    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "userid" throws JSONException, which is logged; then neither the activity
            // nor the callback runs.
            String jid = jsonObject.getString("userid");
            // An empty id also skips both steps, so the callback runs only after the task center
            // has been started.
            if ((jid != null) && (jid.length() > 0)) {
                Intent intent = new Intent(module.activity, TaskCenterListActivity.class);
                intent.putExtra("jid", jid);
                module.activity.startActivity(intent);
                module.activity.currentWebView.loadUrl("javascript:"+callback +"(''," + args + ")");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
