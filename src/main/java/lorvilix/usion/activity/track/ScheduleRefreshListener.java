/*
 * Turns SpringView pull gestures into schedule page loads: a pull-down reloads page 1 and a
 * pull-up loads the next page. Both paths share activity.loadTask and start a new ScheduleLoadTask
 * only when none is running, so a gesture made during a load is dropped rather than queued.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;
import android.view.View;

final class ScheduleRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {
	final TrackSelectScheduleActivity activity;

	ScheduleRefreshListener(TrackSelectScheduleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (activity.emptyView.getVisibility() != View.GONE)
			activity.emptyView.setVisibility(View.GONE);
		activity.pageNum = 1;

		// A running task is left alone. pageNum is still reset to 1 above, so the running task's
		// onPostExecute sees page 1 and replaces the list.
		if (activity.loadTask == null) {
			activity.loadTask = new ScheduleLoadTask(activity);
			activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else if (activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			activity.loadTask = new ScheduleLoadTask(activity);
			activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

	@Override
	public final void onLoadmore() {
		// -1 marks the end of data; ScheduleLoadTask sets it after an empty page.
		if (activity.pageNum == -1) {
			// 不再执行加载
			activity.springView.onFinishFreshAndLoad();
		} else {
			if (activity.loadTask == null) {
				// pageNum is advanced only when a task actually starts, so a gesture ignored
				// during a running load does not skip a page.
				activity.pageNum++;
				activity.loadTask = new ScheduleLoadTask(activity);
				activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else if (activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
				activity.pageNum++;
				activity.loadTask = new ScheduleLoadTask(activity);
				activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}

	}
}
