/*
 * Closes any progress dialog that is showing, then starts the web flow whose id is read from the
 * JSON.
 */
package lorvilix.usion.activity;

import org.json.JSONException;
import org.json.JSONObject;

final class FlowIdRunnable implements Runnable {
    FlowIdRunnable(final HomeActivity.Module module, final String json) {
        this.module = module;
        this.json = json;
    }
 
    public final void run() {
        if ((module.activity.progressDialog != null) && (module.activity.progressDialog.isShowing())) {
            module.activity.progressDialog.dismiss();
            // The field is cleared after dismissal so later checks find no dialog.
            module.activity.progressDialog = null;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // Expects the shape {"flowId":{"value":...}}. Malformed JSON or a missing key is
            // logged, and no flow starts.
            module.activity.onStartWebFlow(jsonObject.getJSONObject("flowId").getString("value"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    } 
    
    private final String json;
    private final HomeActivity.Module module;
 }
