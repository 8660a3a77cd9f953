package lorvilix.usion.draggridview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvilix.usion.R;
import lorvilix.usion.activity.ApplyFragment;

@RunWith(RobolectricTestRunner.class)
public class DragGridAdapterTest {

	private static Map<String, Object> app(String name) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("FFUNCDESC", name);
		item.put("FWINTYPE", "0");
		return item;
	}

	@Test
	public void draggingAnAppOnSecondPageReordersThatPageAndTheWholeList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ApplyFragment.pageSize = 3;
		ApplyFragment.items = new ArrayList<Map<String, Object>>();
		for (String name : new String[] { "邮件", "任务", "考勤", "公告", "审批", "问答" }) {
			ApplyFragment.items.add(app(name));
		}
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>(ApplyFragment.items.subList(3, 6));
		DragGridAdapter adapter = new DragGridAdapter(activity, 1);
		adapter.setItems(page);
		adapter.setItemWidth(100);
		GridView grid = new GridView(activity);
		grid.setAdapter(adapter);
		activity.setContentView(grid);

		adapter.swapItems(0, 2);
		assertEquals("审批", page.get(0).get("FFUNCDESC"));
		assertEquals("公告", page.get(2).get("FFUNCDESC"));
		assertEquals("审批", ApplyFragment.items.get(3).get("FFUNCDESC"));
		assertEquals("公告", ApplyFragment.items.get(5).get("FFUNCDESC"));
		assertEquals("邮件", ApplyFragment.items.get(0).get("FFUNCDESC"));
		TextView title = (TextView) adapter.getView(2, null, grid).findViewById(R.id.Item_Title);
		assertEquals("公告", title.getText().toString());
	}
}
