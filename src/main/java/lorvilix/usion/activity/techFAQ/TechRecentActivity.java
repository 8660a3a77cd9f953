/*
 * Lists recent technique items for the contactType passed in the intent. onResume reloads the
 * items from the inherited database into the list held by NoticeAdapter, and shows either the list
 * or the empty view. A contactType of "100" shows only a clear button; any other value shows the
 * bottom bar that opens the question screens. A TechniqueUpdateReceiver is registered once in
 * onStart and removed in onDestroy.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.techFAQ.adapter.NoticeAdapter;
import lorvilix.usion.component.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TechRecentActivity extends UsionActivity {

	private String title;
	private TextView titleText;
	LinearLayout emptyView;
	private LinearLayout bottomBar;
	private Button clearButton;

	String contactType;
	/**
	 * This same list instance is given to NoticeAdapter. It is cleared and refilled in place,
	 * never replaced, so notifyDataSetChanged is enough to update the view.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private TechniqueUpdateReceiver receiver;
	RecyclerView recyclerView;
	NoticeAdapter adapter;

	public void onClickClear(View v) {
		// Only a non-empty list gets a confirm dialog with RecentRefreshListener; an empty list
		// gets a dialog with just a message.
		if (items.size() > 0) {
			new DialogBuilder(context)
					.setTitle("清屏")
					.setMessage("是否要清除列表内容？")
					.setNegativeButton(null)
					.setPositiveButton(new RecentRefreshListener(this)).show();
		} else {
			new DialogBuilder(context).setTitle("清屏").setMessage("没有內容可以清除")
					.setPositiveButton(null).show();
		}
	}

	public void onClickMyQuestion(View v) {
		Intent intent = new Intent(context, TechQustionActivity.class);
		startActivity(intent);
	}

	public void onClickOpenQuestion(View v) {

		Intent intent = new Intent(context, OpenQuestionActivity.class);
		startActivity(intent);
	}

	public void onClickQuestionList(View v) {
		Intent intent = new Intent(context, TechAnswerActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tech_recent);

		Intent intent = getIntent();
		contactType = intent.getStringExtra("contactType");
		title = intent.getStringExtra("title");
		titleText = (TextView) this.findViewById(R.id.titleText);

		recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
		emptyView = (LinearLayout) findViewById(R.id.tips_empty);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		bottomBar = (LinearLayout) this.findViewById(R.id.bottomBar);
		clearButton = (Button) this.findViewById(R.id.clearButton);

		titleText.setText(title);

		// An exact string match; a null contactType falls to the else branch.
		if ("100".equals(contactType)) {
			bottomBar.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
		}

		adapter = new NoticeAdapter(context, items);
		recyclerView.setAdapter(adapter);
		adapter.setListener(new RecentItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		items.clear();
		// Reloading on each resume refreshes the list after returning from the question screens.
		items.addAll(database.getTechRecentList(contactType));

		adapter.notifyDataSetChanged();
		if (items.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {

		super.onStart();
		// Registered once per instance and removed only in onDestroy, so update broadcasts still
		// arrive while the activity is stopped.
		if (receiver == null) {
			receiver = new TechniqueUpdateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("lorvilix.usion.update.technique");
			registerReceiver(receiver, filter);
		}
	}
}
