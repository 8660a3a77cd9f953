/*
 * Shows a pageable list of schedules, lets the user pick one and returns the choice. It wraps a
 * RecyclerView in a SpringView with a header and a footer, and hands pull gestures to
 * ScheduleRefreshListener. That listener runs ScheduleLoadTask pages into the shared schedules
 * list, and onCreate starts the first load itself. A schedule passed in the intent is kept in
 * selectedSchedule until a loaded page contains its guid and the adapter marks it selected.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.track.adapter.TrackScheduleAdapter;
import lorvilix.usion.activity.track.entity.TrackScheduleEntity;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class TrackSelectScheduleActivity extends UsionActivity {
	SpringView springView;
	private RecyclerView recyclerView;
	View emptyView;
	/**
	 * Passed to the adapter and edited in place by ScheduleLoadTask, which then notifies the
	 * adapter.
	 */
	List<TrackScheduleEntity> schedules;
	TrackScheduleAdapter adapter;
	/**
	 * Page to load next, starting at 1; -1 means there are no more pages.
	 */
	int pageNum = 1;
	int pageSize = 10;

	ScheduleLoadTask loadTask;

	/**
	 * Schedule chosen earlier, taken from the intent; cleared once it is found and selected in a
	 * loaded page.
	 */
	TrackScheduleEntity selectedSchedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_track_select_schedule);

		springView = (SpringView) findViewById(R.id.spv_schedule_list);
		recyclerView = (RecyclerView) findViewById(R.id.rv_my_track);
		emptyView = findViewById(R.id.layout_no_schedule);

		com.liaoinstan.springview.container.DefaultHeader th = new com.liaoinstan.springview.container.DefaultHeader(context);
		springView.setHeader(th);
		com.liaoinstan.springview.container.DefaultFooter ft = new com.liaoinstan.springview.container.DefaultFooter(context);
		springView.setFooter(ft);

		schedules = new ArrayList<TrackScheduleEntity>();

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new TrackScheduleAdapter(context, schedules);
		recyclerView.setAdapter(adapter);

		// Read before the first load starts, so ScheduleLoadTask can match it against each page;
		// null when no schedule was passed.
		selectedSchedule = (TrackScheduleEntity) getIntent().getSerializableExtra("TRACKSCHEDULEENTITY");

		ScheduleRefreshListener refreshListener = new ScheduleRefreshListener(this);
		springView.setListener(refreshListener);
		// The first page loads on opening, as a pull-down would load it.
		refreshListener.onRefresh();

	}

	public void onClickOK(View v) {
		int position = adapter.getSelectedPosition();
		// -1 means nothing is selected. In that case, or if reading the item fails, the screen
		// closes with no result set.
		if (position != -1) {
			try {
				TrackScheduleEntity selected = (TrackScheduleEntity) adapter.getSchedule(position);
				Intent i = new Intent();
				i.putExtra("TRACKSCHEDULEENTITY", selected);
				setResult(RESULT_OK, i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public void onDestroy() {
		// An unfinished load is cancelled, so its onPostExecute does not run after the activity is
		// gone.
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
			loadTask.cancel(true);
		super.onDestroy();
	}
}
