/*
 * Fetches one page of schedules over XMPP in the background and merges it into
 * TrackSelectScheduleActivity's list on the main thread. doInBackground reduces the request to an
 * integer code and stores the JSON in responseJson; onPostExecute reads that field, so the two
 * steps share state through the task instance. The page to load comes from activity.pageNum, which
 * ScheduleRefreshListener sets before each run. A later page with no items sets pageNum to -1,
 * which stops further loading.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.track.entity.TrackScheduleEntity;
import lorvilix.usion.activity.track.packet.GetDayIQ;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * Loads one page. The code is 0 on success, 1 on IllegalStateException or a remark that is no
 * number, 2 on XMPPException, otherwise the server remark as a number, e.g. 504.
 */
final class ScheduleLoadTask extends AsyncTask {

	final TrackSelectScheduleActivity activity;
	private TrackRequests service;
	private String responseJson;

	public ScheduleLoadTask(TrackSelectScheduleActivity activity) {
		this.activity = activity;
		this.service = TrackRequests.create(activity.context);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return fetchSchedules();
	}

	private Integer fetchSchedules() {
		try {
			// The request uses the activity's pageNum and pageSize as they are when the background
			// thread runs.
			GetDayIQ iq = TrackRequests.sendGetDay(activity.pageNum, activity.pageSize);
			if (iq.isFullDay()) {
				responseJson = iq.getDate();
				return 0;
			} else {
				return Integer.parseInt(iq.getRemark());
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			return 1;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 1;
		} catch (XMPPException e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer code = (Integer) object;
		switch (code) {
		case 0:
			try {
				Gson gson = new Gson();

				Type type = new ScheduleListType(this).getType();
				List<TrackScheduleEntity> schedule = gson.fromJson(responseJson, type);

				// For a non-empty page, page 1 replaces the list, as a refresh does, and later
				// pages append to it.
				if (schedule != null && schedule.size() > 0) {
					if (activity.pageNum == 1) {
						activity.schedules.clear();
					}
					activity.schedules.addAll(schedule);

					// Restores the selection passed in by the caller, only while nothing is
					// selected yet. The first entry with a matching guid gets its position in the
					// merged list, and selectedSchedule is cleared so later pages don't search
					// again.
					if (activity.selectedSchedule != null && activity.adapter.getSelectedPosition() == -1) {
						for (TrackScheduleEntity s : schedule) {
							String guid = s.getGuid();
							if (guid != null && guid.equals(activity.selectedSchedule.getGuid())) {
								activity.adapter.setSelectedPosition(activity.schedules.indexOf(s));
								activity.selectedSchedule = null;
								break;
							}
						}
					}

					activity.adapter.notifyDataSetChanged();
				} else {
					// An empty page 1 empties the list. An empty later page sets pageNum to -1,
					// which onLoadmore reads as the end of data. For example, loading page 3 with
					// no items leaves pageNum at -1, so the next pull-up only closes the footer.
					if (activity.pageNum == 1) {
						activity.schedules.clear();
						activity.adapter.notifyDataSetChanged();
					} else
						activity.pageNum = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
		case 2:
			Toast.makeText(activity.context, "日程获取失败", Toast.LENGTH_SHORT).show();
			break;
		// For server code 504, the task broadcasts the connection_connected action and asks the
		// user to refresh later.
		case 504:
			Toast.makeText(activity.context, "正在重新获取cookie，请稍后重试刷新", Toast.LENGTH_SHORT).show();
			Intent sendIntent = new Intent("lorvilix.wesion.connection_connected");
			activity.sendBroadcast(sendIntent);
			break;
		default:
			break;
		}
		// This runs after every code, so the empty view also appears after a failure that leaves
		// no items. The spring view is released on every path, so its header or footer stops
		// spinning.
		if (activity.schedules.isEmpty()) {
			activity.emptyView.setVisibility(View.VISIBLE);
		}
		activity.springView.onFinishFreshAndLoad();
		super.onPostExecute(code);
	}

}
