/*
 * Checks the download list adapter against an offline map whose update info comes from a real
 * start and pause. The test starts and pauses city id 289 to get a suspended element, then puts it
 * in the adapter as a row after a title row. It binds the row again after each button click and
 * reads the label, the button text and the map's status. Finally it edits the element's fields
 * directly to see how a finished row is drawn.
 */
package lorvilix.usion.activity.track.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import java.util.ArrayList;

import lorvilix.usion.activity.track.entity.OfflineMapDownloadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The download tab's rows: each state's label and the action its button takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineMapAdapterTest {
	/**
	 * Counts the listener's refresh() calls; each action click adds one, so two clicks should
	 * leave it at 2.
	 */
	int refreshed;

	/**
	 * Builds a new holder for the row's own view type in a throwaway parent and binds it, so every
	 * call shows the row's current state rather than a reused view.
	 */
	OfflineMapViewHolder bind(OfflineMapAdapter adapter, int position) {
		FrameLayout parent = new FrameLayout(adapter.context);
		OfflineMapViewHolder vh = (OfflineMapViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
		adapter.onBindViewHolder(vh, position);
		return vh;
	}

	@Test
	public void actionButtonStartsAndPausesTheDownload() {
		Context context = RuntimeEnvironment.getApplication();
		MKOfflineMap offlineMap = new MKOfflineMap();
		offlineMap.init(null);
		// Starting and then pausing leaves update info for 289 in the suspended state, so the
		// first bind shows the paused label.
		offlineMap.start(289);
		offlineMap.pause(289);
		MKOLUpdateElement shanghai = offlineMap.getUpdateInfo(289);
		ArrayList<OfflineMapDownloadEntity> rows = new ArrayList<>();
		// The title row takes position 0 and the element row position 1, so the view types of the
		// two positions differ.
		OfflineMapDownloadEntity title = new OfflineMapDownloadEntity();
		title.setTitle("正在下载");
		rows.add(title);
		OfflineMapDownloadEntity row = new OfflineMapDownloadEntity();
		row.setMKOLUpdateElement(shanghai);
		rows.add(row);
		OfflineMapAdapter adapter = new OfflineMapAdapter(context, rows, offlineMap);
		adapter.setListener(new OfflineMapListener() {
			public void refresh() {
				refreshed++;
			}

			public void onUpdate() {
			}
		});
		assertEquals(0, adapter.getItemViewType(0));

		OfflineMapViewHolder vh = bind(adapter, 1);
		assertEquals("已暂停", vh.statusText.getText().toString());
		vh.actionButton.performClick();
		// A click on a paused row resumes it, and the map's own status for 289 shows the change.
		assertEquals(MKOLUpdateElement.DOWNLOADING, offlineMap.getUpdateInfo(289).status);

		// Binding again is needed because the old holder was drawn before the status changed.
		vh = bind(adapter, 1);
		assertEquals("暂停下载", vh.actionButton.getText().toString());
		vh.actionButton.performClick();
		assertEquals(MKOLUpdateElement.SUSPENDED, offlineMap.getUpdateInfo(289).status);
		assertEquals(2, refreshed);

		// These fields are set on the same element object the row was given, so the next bind
		// draws a finished row with no action, progress bar or update area.
		shanghai.status = MKOLUpdateElement.FINISHED;
		shanghai.ratio = 100;
		vh = bind(adapter, 1);
		assertFalse(vh.actionButton.isEnabled());
		assertEquals(View.GONE, vh.progressBar.getVisibility());
		assertTrue(vh.updateLayout.getVisibility() == View.GONE);
	}
}
