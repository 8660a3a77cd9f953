/*
 * Fetches one page of the user's tracks in the background, then on the main thread saves it to the
 * database and rebuilds the list from there. The activity's page field drives paging: an empty
 * page sets it to -1, or on page 1 clears both the list and the stored tracks.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.packet.MyTrackIQ;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;
import com.google.gson.Gson;

import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class TrackListLoadTask extends AsyncTask {
	
	final TrackListActivity activity;
	
	TrackRequests trackService;
	String errorMessage;
	
	public TrackListLoadTask(TrackListActivity activity) {
		super();
		this.activity = activity;
		this.trackService = TrackRequests.create(this.activity.context);
	}
	
	/**
	 * Any request failure keeps its message in errorMessage for the toast and returns null.
	 */
	private MyTrackIQ loadTracks() {
		try {
			return TrackRequests.sendMyTrack(activity.page, activity.pageSize);
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			errorMessage = ex.getMessage();
		} catch (XMPPException e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadTracks();
	}

	@Override
	protected final void onPostExecute(Object o) {
		MyTrackIQ tracks = (MyTrackIQ) o;
		if (tracks != null) {
			if (tracks.isFullDay()) {
				try {
					String type = tracks.getUser();
					// getUser carries the JSON list of tracks; a parse failure is only logged.
					List<MyTrackEntity> myTracks = new Gson().<List<MyTrackEntity>>fromJson(type, new MyTrackListType(this).getType());
					if (myTracks != null && myTracks.size() > 0) {
						activity.tracks.clear();
						activity.database.saveTracks(myTracks, activity.page);
						// The list is rebuilt from every stored track of the current user, so
						// loaded pages build up through the database rather than in memory.
						activity.tracks.addAll(activity.database.getTracks(ChatUtils.getUsername(activity.context)));
						activity.adapter.notifyDataSetChanged();
					} else {
						if (activity.page == 1) {
							activity.tracks.clear();
							activity.database.deleteAllTracks();
							activity.adapter.notifyDataSetChanged();
						}
						else activity.page = -1;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// When isFullDay is false, getTotal is shown as the error code.
				int errorCode = tracks.getTotal();
				ToastUtil.show(activity.context, activity.getResources().getString(R.string.active_error_hint) + " errorCode:" + errorCode);
			}
		} else {
			ToastUtil.show(activity.context, activity.getResources().getString(R.string.active_error_hint) + " errorMessage:" + errorMessage);
		}
		// Runs on every path, so the empty view and the spring view's refresh state are always
		// settled.
		if (activity.tracks.isEmpty()) {
			activity.emptyView.setVisibility(TextView.VISIBLE);
		} else {
			activity.emptyView.setVisibility(TextView.GONE);
		}
		activity.springView.onFinishFreshAndLoad();
		super.onPostExecute(o);
	}

}
