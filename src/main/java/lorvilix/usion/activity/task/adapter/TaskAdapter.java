/*
 * Binds Task_Entity rows into recycled tasks_list_item views that show the title, content and
 * creation time, with urgent styling when grade is "0". TaskItemClickListener and
 * TaskItemLongClickListener pass taps and long presses on btn_member_list to the AdapterView
 * listeners held here, so both must be set before rows are touched.
 */
package lorvilix.usion.activity.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.task.Task_Entity;
import lorvilix.usion.selfview.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

public final class TaskAdapter extends BaseAdapter {

	Context context;

	List<Task_Entity> tasks;

	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;

	public TaskAdapter(Context context, List<Task_Entity> tasks) {
		this.context = context;
		this.tasks = tasks;
	}

	public List<Task_Entity> getTasks() {
		return tasks;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setTasks(ArrayList<Task_Entity> tasks) {
		this.tasks = tasks;

	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Task_Entity, while getItemId returns the bare position.
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A reused row keeps its old contents, so every field below is set again on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tasks_list_item, null);
		}
		TextView titltText = (TextView) convertView
				.findViewById(R.id.tv_item_task_title);
		EllipsizeTextView contentText = (EllipsizeTextView) convertView
				.findViewById(R.id.tv_item_task_content);
		TextView timeText = (TextView) convertView
				.findViewById(R.id.tv_item_task_time);
		titltText.setText(tasks.get(position).getTitle());
		titltText.setEllipsize(TextUtils.TruncateAt.END);
		titltText.setSingleLine(true);
		contentText.setIsTaskItem(true);
		// Clearing to a space first stops a reused row from keeping the previous task's content
		// when this task has none.
		contentText.setText(" ");
		if (tasks.get(position).getContent() != null
				&& tasks.get(position).getContent().length() > 0) {

			contentText.settextSize(context.getResources()
					.getDimensionPixelSize(R.dimen.task_content_text_size));

			contentText
					.setOffsetY(context.getResources().getDimensionPixelSize(
							R.dimen.task_content_offset_y));

			// The width is read from the display on each bind and requires a UsionActivity
			// context; a 720 px display gives 720 - 51 = 669.
			int windth = ((UsionActivity) context).getWindowManager()
					.getDefaultDisplay().getWidth();

			contentText.setWidth(windth - windth / 14);

			contentText.settext(tasks.get(position).getContent());
		}

		LinearLayout item_task_ll = (LinearLayout) convertView
				.findViewById(R.id.ll_item_task);
		ImageView item_task_iv = (ImageView) convertView
				.findViewById(R.id.iv_item_task_remark);
		// Both branches set icon visibility, padding and background, so urgent styling never
		// carries over into a reused row showing a normal task.
		if ("0".equals(tasks.get(position).getGrade())) {
			item_task_iv.setVisibility(View.VISIBLE);
			titltText.setPadding(context.getResources()
					.getDimensionPixelSize(R.dimen.task_title_padding_urgent), 0, 0, 0);
			item_task_ll.setBackgroundResource(R.color.task_urgent_bg);
		} else {
			item_task_iv.setVisibility(View.GONE);
			titltText.setPadding(context.getResources()
					.getDimensionPixelSize(R.dimen.task_title_padding), 0, 0, 0);
			item_task_ll.setBackgroundResource(R.color.white);
		}

		timeText.setText(tasks.get(position).getCreatetime());
		// New listeners on each bind capture the current position and replace those from the row's
		// earlier use.
		convertView.findViewById(R.id.btn_member_list)
				.setOnClickListener(new TaskItemClickListener(this, position));
		convertView.findViewById(R.id.btn_member_list)
				.setOnLongClickListener(new TaskItemLongClickListener(this, position));

		return convertView;
	}

}
