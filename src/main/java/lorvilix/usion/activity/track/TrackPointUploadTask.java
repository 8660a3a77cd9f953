/*
 * Posts a batch of track points to a URL on a background thread and, on success, drives the next
 * step of finishing the track. onPostExecute marks the fragment's current trackPoints as uploaded
 * and reloads the next limited batch of unuploaded points. It then either calls uploadTrack again
 * or, when none remain, starts a reverse geocode of the latest point, or calls finishTrack
 * directly when there is no point. Each successful upload leads to the next one until the backlog
 * is empty.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.image.ToastUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

import java.util.Map;

import org.json.JSONObject;

/*
 * 上传轨迹数据给服务端
 * */
final class TrackPointUploadTask extends AsyncTask {

    final TrackDetailMapFragment fragment;
    String url;
    Map<String, String> params;

    public TrackPointUploadTask(TrackDetailMapFragment fragment, String url, Map<String, String> params) {
        this.fragment = fragment;
        this.url = url;
        this.params = params;
    }

    /**
     * Returns the response body, or null when postParams throws; onPostExecute reports the null as
     * "result:null".
     */
    private String sendRequest() {
        String result = null;
        try {
            result = HttpUtils.postParams(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String result = sendRequest();
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String) obj;
        super.onPostExecute(result);
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        // 若返回结果为true，删除本地缓存的轨迹点数据，并检查当前是否还有其他缓存点，若有，则继续上一个步骤即调用上传线路的方法，若无，则调用获取地理位置的方法

        if (result != null) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                // optBoolean gives false when the key is missing or not a boolean, so such replies
                // take the false branch and nothing is marked.
                if (jsonResult.optBoolean("result")) {
                    // Marks the points held in fragment.trackPoints, taken as the batch that was
                    // just sent, before the field is overwritten with the next batch.
                    fragment.database.markTrackPointsUploaded(fragment.trackPoints);
                    fragment.trackPoints = fragment.database.getUnuploadedTrackPointsLimited(fragment.locusId);
                    if (fragment.trackPoints.size() > 0) {
                        fragment.uploadTrack();
                    } else {
                        LatLng end = fragment.database.getLatestTrackLatLng(fragment.locusId);
                        if (end != null) {
                            fragment.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(end));
                        } else {
                            // With no stored point at all, the track is finished with a 0,0 end
                            // coordinate and the fragment's defaultAddress.
                            fragment.finishTrack(fragment.locusId, "正常结束", "未知", new LatLng(0, 0), fragment.defaultAddress);
                        }
                    }
                } else {
                    // 返回结果为false
                    ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.track_state_finished) + "" + "  " + "result:false");
                }
            } catch (Exception e) {
                // A reply body that is not valid JSON lands here, as do exceptions thrown by the
                // follow-up calls; the exception message is shown.
                e.printStackTrace();
                ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.track_state_finished) + "" + "  " + e.getMessage());
            }
        } else {
            ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.track_state_finished) + "" + "  " + "result:null");
        }
    }
}
