/*
 * Sends the end-of-track request for one locus on a background thread and reports the outcome on
 * the UI thread. The constructor captures every end value and calls TrackRequests.create with the
 * fragment's activity, which sets the context that the static send methods read. commitEnd maps
 * the reply or failure to an integer code. onPostExecute dismisses the fragment's loading dialog
 * and picks a toast, showTrackFinished, or both, by that code.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.packet.EndCommitIQ;

import com.lorvilix.image.ToastUtil;
import com.baidu.mapapi.model.LatLng;

import org.jivesoftware.smack.XMPPException;

/*
 * 提交结束定位的请求
 * */
final class EndCommitTask extends AsyncTask {
    /**
     * Message of the caught exception, set only for codes 1 to 3 and shown in their toast.
     */
    private String errorMessage;
    final TrackDetailMapFragment fragment;
    TrackRequests packetSender;
    private String locusId;
    private String locusName;
    private String endTime;
    private int consumeTime;
    private int pathLength;
    private LatLng endLatLng;
    private String endAddress;

    public EndCommitTask(TrackDetailMapFragment fragment, String locusId, String locusName, String endTime, int consumeTime, int pathLength,
            LatLng endLatLng, String endAddress) {
        this.fragment = fragment;
        this.locusId = locusId;
        this.locusName = locusName;
        this.endTime = endTime;
        this.consumeTime = consumeTime;
        this.pathLength = pathLength;
        this.endLatLng = endLatLng;
        this.endAddress = endAddress;
        this.packetSender = TrackRequests.create(fragment.getActivity());
    }

    /**
     * Returns 0 when the reply says the end was uploaded, and otherwise the reply's sequence
     * value. A thrown IllegalStateException (not connected) gives 1, an XMPPException (no reply or
     * an error reply) gives 2, and any other exception gives 3. Example: a reply with isUploaded
     * false and sequence 402 yields 402.
     */
    private Integer commitEnd() {
        int result = -1;
        try {
            EndCommitIQ endCommitIQ = TrackRequests.sendEndCommit(locusId, locusName, endTime, consumeTime, pathLength, endLatLng, endAddress);
            if (endCommitIQ.isUploaded()) {
                result = 0;
            } else {
                result = endCommitIQ.getSequence();
            }
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            result = 1;
            errorMessage = e.getMessage();
        } catch (final XMPPException e) {
            e.printStackTrace();
            result = 2;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            result = 3;
            errorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return commitEnd();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        int result = ((Integer) obj).intValue();
        super.onPostExecute(result);
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
        }
        switch (result) {
        case 0:
            fragment.showTrackFinished(endTime, endLatLng);
            break;
        case 1:
        case 2:
        case 3:
            ToastUtil.show(fragment.getActivity(),fragment.getString(R.string.track_state_finished)+" errorMessage:"+errorMessage);
            break;
        // A 402 code still counts as finished: a warning toast is shown, and then the finished
        // state is drawn as for code 0.
        case 402:
            ToastUtil.show(fragment.getActivity(), R.string.duplicate_upload_warning);
            fragment.showTrackFinished(endTime, endLatLng);
            break;
        // Any other code, such as a sequence value other than 402, only shows a toast and does not
        // call showTrackFinished.
        default:
            ToastUtil.show(fragment.getActivity(), fragment.getString(R.string.track_state_finished)+" errorMessage:"+"未知原因");
            break;
        }
    }
}
