/*
 * Binds TaskEntity rows, with the Msg at the same position, into mail-style list rows. In select
 * mode it also shows a checkbox per row whose state comes from the SelectionListener's map. Rows
 * are recycled through TaskViewHolder tags; sender taps open a profile through
 * SenderClickListener, and overlay taps toggle selection through CheckBoxClickListener.
 * setListener must be called before select mode is turned on, because binding in that mode reads
 * the listener's map.
 */
package lorvilix.usion.activity.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.DateUtils;

import java.util.List;

public final class SelectableTaskAdapter extends BaseAdapter {

	/**
	 * The row count comes from tasks, and msgs is read at the same index, so msgs must hold at
	 * least as many entries.
	 */
	List<TaskEntity> tasks;

	List<Msg> msgs;

	Context context;

	boolean selectMode = false;

	SelectionListener listener;

	public SelectableTaskAdapter(Context context, List<TaskEntity> tasks, List<Msg> msgs) {
		this.context = context;
		this.tasks = tasks;
		this.msgs = msgs;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the TaskEntity at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TaskViewHolder holder;
		// Subviews are looked up only when a row is first inflated; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new TaskViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_mail_list, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_task_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_task_content);
			holder.senderView = (TextView) convertView.findViewById(R.id.tv_item_task_sender);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_task_time);
			holder.receiveTimeView = (TextView) convertView.findViewById(R.id.tv_item_task_recv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_item_task_status);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_task_operate);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}

		TaskEntity te = tasks.get(position);

		holder.titleView.setText(te.getCaption());
		holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
		holder.titleView.setSingleLine(true);

		// Shown as name/id, so sendname "x" with sendid "7" reads "x/7".
		holder.senderView.setText(te.getSendname() + "/" + te.getSendid());
		holder.senderView.setOnClickListener(new SenderClickListener(this, te));
		holder.contentView.setText(te.getContent());
		holder.timeView.setText(te.getTime());

		String recvTime = DateUtils.formatSmartDateTime(te.getReceivetime());
		holder.receiveTimeView.setText(recvTime);

		if (te.getReaded() == 1) {
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail_task_read, 0, 0, 0);
		} else {
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mail_task_unread, 0, 0, 0);
		}

		String op = te.getOperate();
		// operate values "0", "1" and "3" share one icon and "4" has another; any other value,
		// null included, hides the icon.
		if ("0".equals(op) || "1".equals(op) || "3".equals(op)) {
			holder.iconView.setImageResource(R.drawable.mail_task_operate);
			holder.iconView.setVisibility(View.VISIBLE);
		} else if ("4".equals(op)) {
			holder.iconView.setImageResource(R.drawable.mail_task_operate_done);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		Msg msg = msgs.get(position);
		if (selectMode) {
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_task_selector);
			cb.setVisibility(View.VISIBLE);
			// The callback is cleared first, so setting the state from the map fires no
			// checked-change callback.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(listener.getSelectedMap().containsKey(String.valueOf(msg.getRowid())));

			convertView.findViewById(R.id.view_add_selector).setVisibility(View.VISIBLE);
			// Taps go to the overlay view rather than to the checkbox; each bind creates a new
			// CheckBoxClickListener tied to this row's msg and checkbox.
			convertView.findViewById(R.id.view_add_selector).setOnClickListener(new CheckBoxClickListener(this, msg, cb));
		} else {
			// Both views are hidden here because a recycled row may still show them from an
			// earlier select-mode bind.
			convertView.findViewById(R.id.cb_task_selector).setVisibility(View.GONE);
			convertView.findViewById(R.id.view_add_selector).setVisibility(View.GONE);
		}

		return convertView;
	}
}
