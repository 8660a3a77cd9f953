/*
 * Handles a tap in a dialog's list of JSON items. The tapped item's url and receivePersonId, plus
 * the task position given at construction, go to the activity's submitTask, and then the dialog
 * closes.
 */
package lorvilix.usion.activity.task;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final TaskCenterListActivity activity;
    final JSONArray items;
    final int position;
    final Dialog dialog;

    ItemClickListener(final TaskCenterListActivity activity, final JSONArray items, final int position, final Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int clickedPosition, long id) {
        // A tap beyond the array, such as position 3 in a three-item array, skips submission and
        // only closes the dialog.
        if (items.length() > clickedPosition) {
            try {
                JSONObject item = items.getJSONObject(clickedPosition);
                // A missing receivePersonName is ignored and keeps the earlier receiverName, while
                // a missing url or receivePersonId skips submitTask.
                try {
                    activity.receiverName = item
                            .getString("receivePersonName");
                } catch (Exception e) {
                }
                activity.submitTask(item.getString("url"), position, item.getString("receivePersonId"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
