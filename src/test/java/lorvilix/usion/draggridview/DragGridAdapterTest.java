/*
 * Checks drag reordering of the app grid in two ways. One calls swapItems directly on a page
 * adapter over a copy of one page of the static ApplyFragment.items. The other saves twenty apps
 * to the plist and opens the app tab in MainActivity. It waits for a fetched icon, then drags the
 * first cell onto the third with touch events. Both cases check the order in ApplyFragment.items,
 * which the page adapter must update along with its own list.
 */
package lorvilix.usion.draggridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lorvilix.usion.R;
import lorvilix.usion.activity.ApplyFragment;
import lorvilix.usion.activity.MainActivity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.framework.DragGridView;
import lorvilix.usion.util.PlistUtil;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DragGridAdapterTest {

	/**
	 * FFUNCDESC is the text the grid cell title shows, as the later check on Item_Title reads it.
	 */
	private static Map<String, Object> app(String name) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("FFUNCDESC", name);
		item.put("FWINTYPE", "0");
		return item;
	}

	@Test
	public void draggingAnAppOnSecondPageReordersThatPageAndTheWholeList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Three apps a page makes page index 1 cover positions 3 to 5 of the static list.
		ApplyFragment.pageSize = 3;
		ApplyFragment.items = new ArrayList<Map<String, Object>>();
		for (String name : new String[] { "邮件", "任务", "考勤", "公告", "审批", "问答" }) {
			ApplyFragment.items.add(app(name));
		}
		// A copy, not a view of the list, so the swap must be written back to ApplyFragment.items
		// on its own.
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(ApplyFragment.items.subList(3, 6));
		DragGridAdapter adapter = new DragGridAdapter(activity, 1);
		adapter.setItems(page);
		adapter.setItemWidth(100);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		activity.setContentView(grid);

		// Swapping page slots 0 and 2 on page 1 must swap whole-list slots 3 and 5 and leave slot
		// 0 alone.
		adapter.swapItems(0, 2);
		assertEquals("审批", page.get(0).get("FFUNCDESC"));
		assertEquals("公告", page.get(2).get("FFUNCDESC"));
		assertEquals("审批", ApplyFragment.items.get(3).get("FFUNCDESC"));
		assertEquals("公告", ApplyFragment.items.get(5).get("FFUNCDESC"));
		assertEquals("邮件", ApplyFragment.items.get(0).get("FFUNCDESC"));
		TextView title = (TextView) adapter.getView(2, null, grid).findViewById(R.id.Item_Title);
		assertEquals("公告", title.getText().toString());
	}

	/**
	 * Each event is followed by 100 ms of main looper time so any posted handlers run before the
	 * next one.
	 */
	private static void touch(View view, long time, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void theAppTabShowsTheSavedAppsPagedWithTheirIconsAndALongPressDragReordersThem() throws Exception {
		// MainActivity reads the user name from these preferences when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit()
				.putString("USERNAME", "1001").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 20; i++) {
			Map<String, Object> item = app("应用" + i);
			item.put("FGUID", "g" + i);
			item.put("FPARENTGUID", "p");
			item.put("FFUNCFILENAME", "f" + i);
			// Icon addresses point at the stub server, so fetching an icon makes a real request.
			item.put("FICO", StubServer.shared().httpUrl() + "usionmrg/webs/interface/file/getIcon?username=1002");
			apps.add(item);
		}
		// The app directory has to exist before savePlist can write the list.
		new java.io.File(UsionApplication.appDir).mkdirs();
		assertTrue(PlistUtil.savePlist(apps, true));

		((CompoundButton) main.findViewById(R.id.appfragment)).setChecked(true);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		ViewPager pager = (ViewPager) main.findViewById(R.id.appPager);
		// Twenty apps at eight a page gives pages of 8, 8 and 4.
		assertEquals(3, pager.getAdapter().getCount()); // 20 apps, 8 a page
		DragGridView grid = null;
		// The pager keeps more than one page as children, so the grid whose dragOffset equals the
		// current item is the visible one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			DragGridView page = (DragGridView) pager.getChildAt(i).findViewById(R.id.gridView);
			grid = page.dragOffset == pager.getCurrentItem() ? page : grid;
		}
		View first = grid.getChildAt(0), third = grid.getChildAt(2);
		ImageView icon = (ImageView) first.findViewById(R.id.Item_Icon);
		// Polls up to 100 times at 50 ms, about five seconds, for the icon fetched off the main
		// thread.
		for (int i = 0; i < 100 && !(icon.getDrawable() instanceof TransitionDrawable); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(icon.getDrawable() instanceof TransitionDrawable); // the fetched icon fades in

		// Every event in the gesture shares this down time.
		long t = SystemClock.uptimeMillis();
		float y = first.getTop() + first.getHeight() / 2f;
		touch(grid, t, MotionEvent.ACTION_DOWN, first.getLeft() + 20, y);
		// Holding still for 400 ms after the press lets the long press fire and start the drag.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		// Moves in 20 px steps from the first cell to the third, so the drag passes over the
		// middle cell.
		for (int x = first.getLeft() + 20; x <= third.getLeft() + 20; x += 20) {
			touch(grid, t, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(grid, t, MotionEvent.ACTION_UP, third.getLeft() + 20, y);
		// Dropping app 0 on the third slot moves it rather than swapping it: 0,1,2 becomes 1,2,0.
		assertEquals("应用1", ApplyFragment.items.get(0).get("FFUNCDESC"));
		assertEquals("应用2", ApplyFragment.items.get(1).get("FFUNCDESC"));
		assertEquals("应用0", ApplyFragment.items.get(2).get("FFUNCDESC"));
	}
}
