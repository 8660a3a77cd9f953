/*
 * Menu screen with two buttons: one opens the track list, the other opens the offline map screen
 * and passes on the CITY extra this screen was started with, if any.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;

/**
 * 我的轨迹、离线地图
 *
 */
public class MyTrackActivity extends UsionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_track);
	}

	// 轨迹列表
	public void onClickTrack(View view) {
		startActivity(new Intent(this.context, TrackListActivity.class));
	}

	// 离线地图列表
	public void onClickOfflineMap(View view) {
		String city = getIntent().getStringExtra("CITY");
		Intent intent = new Intent(this.context, OfflineMapActivity.class);
		// Left unset when absent, so OfflineMapActivity reads null and builds no current-city
		// section.
		if (city != null) {
			intent.putExtra("CITY", city);
		}
		startActivity(intent);
	}
}
