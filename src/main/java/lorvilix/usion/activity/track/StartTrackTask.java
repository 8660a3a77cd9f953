/*
 * Creates a new track on the server and, on success, records it locally and opens its detail map.
 * onPreExecute shows a loading dialog that onPostExecute dismisses. doInBackground sends the start
 * request with the form values captured in the constructor and returns the reply, or null on any
 * exception. On a successful reply the task builds a MyTrackEntity and a first LocusDetailEntity
 * from the activity's current location, saves both, commits any unuploaded points, launches
 * TrackDetailActivity and resets the form.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TempTrackLatlngEntity;
import lorvilix.usion.activity.track.packet.StartCommitIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;

import com.lorvilix.image.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class StartTrackTask extends AsyncTask {

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so this relies on AsyncTask calling
	 * the two in that order on the main thread.
	 */
	private LoadingDialog progressDialog;

	final TrackManagerActivity activity;

	String name;
	String type;
	String category;
	String tag;
	String memo;
	String weather;
	String mood;
	/**
	 * Start coordinates, used both in the request and in the first locus point saved after
	 * success.
	 */
	private double latitude;
	private double longitude;
	private double destinationLatitude;
	private double destinationLongitude;

	public StartTrackTask(TrackManagerActivity activity, String name, String type, String category,
			String tag, String memo, String weather, String mood, double lat, double lng, double des_lat,
			double des_lng) {
		this.activity = activity;

		this.name = name;
		this.type = type;
		this.category = category;
		this.tag = tag;
		this.memo = memo;
		this.weather = weather;
		this.mood = mood;

		this.latitude = lat;
		this.longitude = lng;

		this.destinationLatitude = des_lat;
		this.destinationLongitude = des_lng;
	}
	

	@Override
	protected final Object doInBackground(Object[] args) {
		return createTrack();
	}

	private StartCommitIQ createTrack() {
		StartCommitIQ result = null;
		try {
			TrackRequests.create(activity.context);
			result = TrackRequests.sendStartCommit(name, type, category, tag,
					memo, weather, mood, latitude, longitude,
					destinationLatitude, destinationLongitude);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means the request threw; onPostExecute shows the create-error toast for it.
		return result;
	}

	@Override
	protected final void onPostExecute(Object object) {
		final StartCommitIQ result = (StartCommitIQ) object;
		// The dialog is dismissed before any branch, so it closes on success, on refusal and on
		// failure alike.
		progressDialog.dismiss();
		
		if (result != null) {
			// isFullDay marks a successful reply. Its locus id keys the saved track, its first
			// point and the detail screen.
			if (result.isFullDay()) {
				MyTrackEntity track = new MyTrackEntity();
				String newLocusId = result.getLocusId();
				Intent toMapIntent = new Intent(activity.context,
						TrackDetailActivity.class);
				toMapIntent.putExtra("MYLOCATION",
						activity.currentLocation);
				toMapIntent.putExtra("LOCUSID", newLocusId);

				track.setLocusId(newLocusId);
				// The location time is reformatted from the pattern yyyy-MM-dd HH:mm:ss to the
				// same pattern with a .SSS millisecond suffix.
				track.setStartTime(DateUtils
						.reformatDate(activity.currentLocation
										.getTime(),
										"yyyy-MM-dd HH:mm:ss",
										"yyyy-MM-dd HH:mm:ss.SSS"));
				// 关联日程
				if (activity.scheduleRadio.isChecked()) {
					toMapIntent.putExtra("TRACKSCHEDULEENTITY",
							activity.schedule);
					toMapIntent.putExtra("TRACKDESTINATIONENTITY",
							activity.startPoi);
					// With the schedule radio checked, activity.schedule must be non-null, because
					// its guid and name are read unguarded. startPoi may be null, and then no
					// destination name or address is set.
					track.setGuid(activity.schedule.getGuid());
					track.setTask(activity.schedule.getName());
					if (activity.startPoi != null) {
						track.setDestinationName(activity.startPoi.name);
						track.setDestinationAddress(activity.startPoi.address);
					}
				} else {
					// Otherwise lastSchedule supplies the task name and must be non-null, the
					// track gets no guid, and endPoi is the optional destination.
					toMapIntent.putExtra("TRACKSCHEDULEENTITY",
							activity.lastSchedule);
					track.setTask(activity.lastSchedule.getName());
					toMapIntent.putExtra("TRACKDESTINATIONENTITY",
							activity.endPoi);

					if (activity.endPoi != null) {
						track.setDestinationName(activity.endPoi.name);
						track.setDestinationAddress(activity.endPoi.address);
					}
				}

				track.setUser(ChatUtils.getUsername(activity.context));
				track.setUserName(ChatUtils.getName(activity.context));
				track.setStatus(activity.getResources().getString(
						R.string.track_going));
				track.setStartLocation(activity.currentLocation.getAddrStr());
				// A new track starts with zero elapsed time and zero path length, matching the
				// first locus point below.
				track.setConsumTime(0);
				track.setPathLength(0);

				// The destination coordinates come from the constructor, not from the POI objects
				// above.
				track.setDestinationLatitude(destinationLatitude);
				track.setDestinationLongitude(destinationLongitude);

				activity.database.saveTrack(track);

				// The first locus point stores the start coordinates under the new locus id and is
				// marked as not yet uploaded.
				LocusDetailEntity head = new LocusDetailEntity();
				head.setLocusId(newLocusId);
				head.setLongitude(longitude);
				head.setLatitude(latitude);
				head.setGpsTime(DateUtils.reformatDate(
						activity.currentLocation.getTime(),
						"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS"));
				head.setConsumtime(0);
				head.setPathlength(0);
				head.setUpload(false);
				
				activity.database.saveLocusDetail(head);

				List<TempTrackLatlngEntity> existPoints = new ArrayList<TempTrackLatlngEntity>();
				
				// The empty ArrayList above is replaced by this query result. Points already
				// stored under the new locus id without an upload are sent at once through
				// commitTrack.
				existPoints = activity.database.getUnuploadedTrackPoints(newLocusId);
				
				if(existPoints.size() > 0){
					activity.commitTrack(existPoints);
				}
				
				// TrackDetailActivity receives type 0, and resetForm clears the form after the
				// detail screen is launched.
				toMapIntent.putExtra("type", 0);
				activity.startActivity(toMapIntent);
				activity.resetForm();
			} else {
				// A refused start reports its reason in the end-location field. Only "401" gets a
				// dialog, whose confirm button opens the track list; any other refusal shows
				// nothing.
				if ("401".equals(result.getEndLocation())){
					new DialogBuilder(activity.context)
							.setTitle(R.string.dialog_title)
							.setMessage(R.string.tip_create_locus)
							.setNegativeButton((DialogCallback)null)
							.setPositiveButton(new TrackListNavigator(this)).show();
				}
			}
		} else
			ToastUtil.showToast(activity.context,activity.context.getResources().getString(
					R.string.tip_create_locus_error));
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new LoadingDialog(activity.context, "请稍后");
		progressDialog.show();
		super.onPreExecute();

	}
}
