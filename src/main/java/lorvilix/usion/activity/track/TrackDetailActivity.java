/*
 * Shows a track's details as two tabs, a map fragment and a description fragment, sharing one
 * container. Each fragment is created and added with a tag the first time its tab is checked, and
 * after that is only shown or hidden, so its state is kept while switching. onCreate looks both
 * fragments up by tag first, so after the activity is recreated it reuses the ones the
 * FragmentManager restored instead of adding duplicates.
 */
package lorvilix.usion.activity.track;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;

/**
 * 轨迹详情
 *
 */
public class TrackDetailActivity extends UsionActivity implements CompoundButton.OnCheckedChangeListener {

	private FrameLayout container;
	private RadioButton mapTab, descriptionTab;
	private TrackDetailMapFragment mapFragment;
	private TrackDetailDescriptionFragment descriptionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_track_detail);
		mapFragment = (TrackDetailMapFragment) getSupportFragmentManager().findFragmentByTag("map");
		descriptionFragment = (TrackDetailDescriptionFragment) getSupportFragmentManager().findFragmentByTag("description");

		container = (FrameLayout) findViewById(R.id.track_detail_container);
		mapTab = (RadioButton) findViewById(R.id.track_detail_tab_map);
		descriptionTab = (RadioButton) findViewById(R.id.track_detail_tab_description);
		mapTab.setOnCheckedChangeListener(this);
		descriptionTab.setOnCheckedChangeListener(this);
		// Checking the map tab fires onCheckedChanged, which adds or shows the map fragment as the
		// first view.
		mapTab.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			// Each change uses its own transaction, which hides the other fragment if it exists
			// before showing or adding the selected one.
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			switch (button.getId()) {
				case R.id.track_detail_tab_map:
					if (descriptionFragment != null) {
						fragmentTransaction.hide(descriptionFragment);
					}
					if (mapFragment == null) {
						mapFragment = new TrackDetailMapFragment();
						fragmentTransaction.add(container.getId(), mapFragment, "map");
					} else {
						fragmentTransaction.show(mapFragment);
					}
					fragmentTransaction.commit();
					break;
				case R.id.track_detail_tab_description:

					if (mapFragment != null) {
						fragmentTransaction.hide(mapFragment);
					}
					if (descriptionFragment == null) {
						descriptionFragment = new TrackDetailDescriptionFragment();
						fragmentTransaction.add(container.getId(), descriptionFragment, "description");
					} else {
						fragmentTransaction.show(descriptionFragment);
					}
					fragmentTransaction.commit();
					break;
			}
		}
	}
}
