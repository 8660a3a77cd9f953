/*
 * Builds task rows whose look follows each Task_Entity's selectCode and grade, and attaches
 * SwipeTouchListener and SwipeLongClickListener to each row's btn_member_list. Those listeners
 * share gesture state through this adapter's fields. A horizontal swipe changes selectCode,
 * notifies the SwipeActionListener and redraws the list. mergeTasks replaces the list but carries
 * selectCode over by title.
 */
package lorvilix.usion.activity.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.task.Task_Entity;
import lorvilix.usion.selfview.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

public final class SwipeTaskAdapter extends BaseAdapter {

	Context context;

	List<Task_Entity> tasks;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	SwipeActionListener swipeListener;
	/**
	 * Touch state shared with the listeners: downX and downY come from ACTION_DOWN, swiping is set
	 * by a long press and cleared on ACTION_UP, and swipedView is the row most recently built by
	 * getView.
	 */
	boolean swiping = false;
	float downX;
	float downY;
	/**
	 * Screen size in pixels, read once at construction; SwipeTouchListener compares swipe distance
	 * with screenWidth / 3.
	 */
	int screenWidth;
	int screenHeight;
	int actionWidth;
	View swipedView;

	public SwipeTaskAdapter(Context context, List<Task_Entity> tasks) {
		this.context = context;
		this.tasks = tasks;
		actionWidth = context.getResources().getDimensionPixelSize(R.dimen.task_action_width);
		// The cast requires the context to be a UsionActivity; any other Context fails here with a
		// ClassCastException.
		Display display = ((UsionActivity) context).getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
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

	public void setSwipeListener(SwipeActionListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	// Keeps the select state of tasks whose title is already shown
	public void mergeTasks(ArrayList<Task_Entity> tasks) {

		// Each incoming task is compared with every current task, so when several current tasks
		// share a title, the selectCode of the last match wins. Incoming titles must be non-null.
		// The incoming entities are changed in place, and no notifyDataSetChanged is made here.
		for (int tag = 0; tag < tasks.size(); tag++) {
			for (int i = 0; i < this.tasks.size(); i++) {
				if (tasks.get(tag).getTitle().equals(this.tasks.get(i).getTitle())) {
					tasks.get(tag).setSelectCode(this.tasks.get(i).getSelectCode());
				}
			}
		}

		this.tasks = tasks;

	}

	public void setTasks(List<Task_Entity> tasks) {
		this.tasks = tasks;

	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Task_Entity itself, while getItemId returns only the position.
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so swipedView always refers to the row built last.
		convertView = LayoutInflater.from(context).inflate(R.layout.tasks_list_item, null);
		this.swipedView = convertView;
		if (position == 1) {
			convertView.setTag("needList");
		}
		TextView titltText = (TextView) convertView.findViewById(R.id.tv_item_task_title);
		ImageView item_task_iv = (ImageView) convertView.findViewById(R.id.iv_item_task_remark);
		EllipsizeTextView contentText = (EllipsizeTextView) convertView.findViewById(R.id.tv_item_task_content);
		TextView timeText = (TextView) convertView.findViewById(R.id.tv_item_task_time);
		TextView tv_action = (TextView) convertView.findViewById(R.id.tv_action);
		// The action label carries its position as text, for example "3" for the fourth row.
		tv_action.setTag(String.valueOf(position));
		Button btn_member_list = (Button) convertView.findViewById(R.id.btn_member_list);
		convertView.findViewById(R.id.lineearlayout_left_ll);
		convertView.findViewById(R.id.lineearlayout_right_ll);
		ImageView item_task_iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		ImageView item_task_iv_forward = (ImageView) convertView.findViewById(R.id.iv_forward);
		ImageView item_task_one_iv_forward = (ImageView) convertView.findViewById(R.id.iv_one_forward);
		ImageView item_task_one_iv_delete = (ImageView) convertView.findViewById(R.id.iv_one_delete);
		contentText.setIsTaskItem(true);

		// With selectCode -1, the single delete and forward icons show and the action label is
		// hidden. With 1, the delete icon and the label on task_action_back show. With 0, the
		// forward icon and the label on task_action_flow show. Any other value keeps the defaults
		// of the freshly inflated layout.
		if (tasks.get(position).getSelectCode() == -1) {
			item_task_iv_delete.setVisibility(View.GONE);
			item_task_iv_forward.setVisibility(View.GONE);
			item_task_one_iv_delete.setVisibility(View.VISIBLE);
			item_task_one_iv_forward.setVisibility(View.VISIBLE);
		} else if (tasks.get(position).getSelectCode() == 1) {
			item_task_iv_delete.setVisibility(View.VISIBLE);
			item_task_iv_forward.setVisibility(View.GONE);
			item_task_one_iv_delete.setVisibility(View.GONE);
			item_task_one_iv_forward.setVisibility(View.GONE);
		} else if (tasks.get(position).getSelectCode() == 0) {
			item_task_iv_delete.setVisibility(View.GONE);
			item_task_iv_forward.setVisibility(View.VISIBLE);
			item_task_one_iv_delete.setVisibility(View.GONE);
			item_task_one_iv_forward.setVisibility(View.GONE);
		}

		if (tasks.get(position).getSelectCode() == -1) {
			tv_action.setVisibility(View.GONE);
		} else if (tasks.get(position).getSelectCode() == 1) {
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setText("回退");
			tv_action.setBackgroundResource(R.drawable.task_action_back);
		} else if (tasks.get(position).getSelectCode() == 0) {
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setText("流转");
			tv_action.setBackgroundResource(R.drawable.task_action_flow);
		}

		LinearLayout item_task_ll = (LinearLayout) convertView.findViewById(R.id.ll_item_task);
		// grade "0" gets the marker icon, the urgent padding and the urgent background; any other
		// value, null included, gets the plain style.
		if ("0".equals(tasks.get(position).getGrade())) {
			item_task_iv.setVisibility(View.VISIBLE);
			titltText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.task_title_padding_urgent), 0, 0, 0);
			item_task_ll.setBackgroundResource(R.color.task_urgent_bg);
		} else {
			item_task_iv.setVisibility(View.GONE);
			titltText.setPadding(context.getResources().getDimensionPixelSize(R.dimen.task_title_padding), 0, 0, 0);
			item_task_ll.setBackgroundResource(R.color.white);
		}
		// A null or empty title is replaced by fixed error text, so the title is never left blank.
		if (tasks.get(position).getTitle() != null && tasks.get(position).getTitle().length() > 0) {
			titltText.setText(tasks.get(position).getTitle());
		} else {
			titltText.setText("数据出错！");
		}

		titltText.setEllipsize(TextUtils.TruncateAt.END);
		titltText.setSingleLine(true);
		// A single space is set first, so a task without content still shows something in the
		// content view.
		contentText.setText(" ");

		if (tasks.get(position).getContent() != null && tasks.get(position).getContent().length() > 0) {
			contentText.settextSize(context.getResources().getDimensionPixelSize(R.dimen.task_content_text_size));
			contentText.setOffsetY(context.getResources().getDimensionPixelSize(R.dimen.task_content_offset_y));
			// The content width leaves a fourteenth of the screen free: with screenWidth 1080 it
			// is 1080 - 77 = 1003 pixels.
			contentText.setWidth(screenWidth - screenWidth / 14);
			contentText.setText(tasks.get(position).getContent());
		}
		timeText.setText(tasks.get(position).getCreatetime());

		// Each bind creates fresh listeners that capture this row's position. A long press sets
		// swiping, so the ACTION_UP that follows clears the flag instead of firing a click.
		btn_member_list.setOnTouchListener(new SwipeTouchListener(this, position));
		btn_member_list.setOnLongClickListener(new SwipeLongClickListener(this, position));
		return convertView;
	}
}
