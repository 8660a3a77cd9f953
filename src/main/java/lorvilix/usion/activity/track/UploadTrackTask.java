/*
 * Posts form parameters to a URL in the background and, when the JSON reply's result field is
 * true, marks the given track points as uploaded in the activity's database.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.activity.track.entity.TempTrackLatlngEntity;
import lorvilix.usion.util.HttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class UploadTrackTask extends AsyncTask {

    final TrackManagerActivity activity;

    String url;
    Map<String, String> params;
    List<TempTrackLatlngEntity> tracks;

    public UploadTrackTask(TrackManagerActivity activity, String url, Map params, List tracks) {
        super();
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.tracks = tracks;
    }

    /**
     * Any exception from the post is logged and yields null, which onPostExecute skips.
     */
    private String post() {
        String res = null;
        try {
            res = HttpUtils.postParams(url, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return post();
    }

    @Override
    protected final void onPostExecute(Object o) {
        String res = (String) o;
        super.onPostExecute(res);
        if (res != null) {
            try {
                JSONObject json = new JSONObject(res);
                // optBoolean yields false when result is missing or not a boolean, so only an
                // explicit true marks points; a reply that is not JSON is logged and nothing is
                // marked.
                boolean result = json.optBoolean("result");
                if (result) {
                    activity.database.markTrackPointsUploaded(tracks);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
