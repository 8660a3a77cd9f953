/*
 * Shows a task's flow steps as a list, reusing the web-view layout with the web view hidden and
 * the loading area shown. A JSON array string from the intent is parsed and handed, along with a
 * Task_Entity built from the content, url and title extras and a showcase dismiss listener, to
 * TaskDetailAdapter. On a visit where the isFirstToDetail preference is false, a global layout
 * listener is added to the list for the showcase guide. A missing, empty or unparseable array ends
 * in a toast and finish().
 */
package lorvilix.usion.activity.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.adapter.TaskDetailAdapter;

import com.lorvilix.image.ToastUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.json.JSONArray;
import org.json.JSONException;

/**任务中心列表-》流程详情页面
 */
public class TaskCenterFlowActivity extends UsionActivity implements com.github.amlcurran.showcaseview.ShowcaseEventListener {
	ListView listView;
	String jsonArray;
	Task_Entity task ;
	SharedPreferences prefs;
	ShowcaseView showcaseView;
	@Override
	public final void onShowcaseViewHide() {
		
	}

	@Override
	public final void onShowcaseViewDidHide() {
		
	}

	@Override
	public final void onShowcaseViewShow() {
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_center_webview);
		findViewById(R.id.task_webview).setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.task_flow_list); 
		findViewById(R.id.task_loading_pb).setVisibility(View.VISIBLE);
		findViewById(R.id.task_loading_tv).setVisibility(View.GONE);
		findViewById(R.id.task_failed_tv).setVisibility(View.GONE);
		
		findViewById(R.id.task_loading_layout).setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Uses the same preferences file name as TaskCenterItemDetail, so both screens read the
		// same stored flags.
		prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		
		//dismiss showcaseview
		 if(showcaseView!=null && showcaseView.isShown()) {
            showcaseView.resetPaddingAndOffset();
			 showcaseView.hide();
		 }
		Intent intent = getIntent();
		if (intent!=null) {
			jsonArray = getIntent().getStringExtra("jsonArray");
			task = new Task_Entity();
			task.setContent(intent.getStringExtra("content"));
			task.setUrl(intent.getStringExtra("url"));
			task.setTitle(intent.getStringExtra("title"));
			// Only a non-empty string is parsed; null, an empty string or a JSONException all fall
			// through to the failure toast and finish() below.
			if (jsonArray!=null && jsonArray.length()>0) {
				try {
					JSONArray jsonArray2 = new JSONArray(jsonArray);
					listView.setAdapter(new TaskDetailAdapter(jsonArray2, this, task,new ShowcaseDismissListener(this)));
					listView.setVisibility(View.VISIBLE);
					// An unset flag reads as false, so the guide is set up until something stores
					// true; the layout listener lets it run after the list has been laid out and
					// not during onCreate.
					if (!prefs.getBoolean("isFirstToDetail", false)) {
						if (listView.getAdapter()!=null) {
							listView.getViewTreeObserver().addOnGlobalLayoutListener(new FlowShowcaseLayoutListener(this));
						}
					}
					// Returning here skips the failure toast and finish() that follow.
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ToastUtil.show(this, "获取流程失败，请重新获取!");
			finish();
		}
	}
	
	
}
