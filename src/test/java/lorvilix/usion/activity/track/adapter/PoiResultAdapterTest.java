/*
 * Checks the place list adapter shown inside a real RecyclerView. Places go into the list the
 * adapter was built with. A view passed to addHeaderView is shown after them, and a click hands
 * the listener the place object of the tapped row.
 */
package lorvilix.usion.activity.track.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The destination lists: places first, the footer views after them, a tapped row hands on its own place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PoiResultAdapterTest {
	/**
	 * Holds whatever object the item listener last received.
	 */
	Object clicked;

	/**
	 * Gives each place its own name and an address built from it, so rows can be told apart.
	 */
	static PoiInfo poi(String name) {
		PoiInfo p = new PoiInfo();
		p.name = name;
		p.address = name + "地址";
		return p;
	}

	@Test
	public void rowsThenFootersAndClickGivesThatRowsPlace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<PoiInfo> pois = new ArrayList<>();
		PoiResultAdapter adapter = new PoiResultAdapter(activity, pois);
		TextView footer = new TextView(activity);
		adapter.addHeaderView(footer);
		// With no places, the count is 0 even though a header view was added, so that view is not
		// shown alone.
		assertEquals(0, adapter.getItemCount());

		// The places go into the list the adapter already holds, so it sees them with no new
		// adapter.
		pois.add(poi("甲"));
		pois.add(poi("乙"));
		adapter.setItemClickListener(new OnItemClickListener() {
			public void onItemClick(Object object) {
				clicked = object;
			}
		});
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		activity.setContentView(list);
		// A fixed 480 by 800 measure and layout makes RecyclerView create its children, and there
		// is room for all three rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// Two place rows plus the added view give three children, with that view at index 2.
		assertEquals(3, list.getChildCount());
		assertSame(footer, list.getChildAt(2));
		list.getChildAt(1).performClick();
		assertSame(pois.get(1), clicked);
	}

	/** A header holder made again (RecyclerView's pool dropped the first) wraps the same footer. */
	@Test
	public void aFooterHolderCanBeMadeAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<PoiInfo> pois = new ArrayList<>();
		pois.add(poi("甲"));
		PoiResultAdapter adapter = new PoiResultAdapter(activity, pois);
		TextView footer = new TextView(activity);
		adapter.addHeaderView(footer);
		RecyclerView list = new RecyclerView(activity);
		// With one place, position 1 is the added view. The first holder is thrown away, and a
		// second create must still wrap the same view object.
		adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
		assertSame(footer, adapter.onCreateViewHolder(list, adapter.getItemViewType(1)).itemView);
	}
}
