/*
 * Backs the attachment list of the send and reply screens: for each AttachmentEntity it shows a
 * 1-based index, the name, the size in KB or M, and the upload state. Rows are kept in its own
 * views list rather than recycled through convertView. attachments, tasks and views are parallel
 * lists that AttachmentRemoveListener trims at the same index. Failure and delete buttons get
 * per-row listeners that call back through listener.
 */
package com.lorvilix.fdmail.maildetail;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件发送页面、回复页面 加载附件名及大小列表Adapter, （item删除按钮的点击事件）
 * 
 */
public final class AttachmentAdapter extends BaseAdapter {

	/**
	 * Cached row views, one per position; index i holds the row for attachments.get(i).
	 */
	List<View> views = new ArrayList<View>();
	private LayoutInflater inflater;
	Context context;
	List<AttachmentEntity> attachments;
	/**
	 * Upload tasks, index-aligned with attachments, so a removal can cancel the task of the same
	 * row.
	 */
	List<AsyncTask> tasks;
	AttachmentActionListener listener;

	public AttachmentAdapter(Context context, List<AttachmentEntity> attachments,
			List<AsyncTask> tasks) {
		super();
		this.attachments = attachments;
		this.tasks = tasks;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public final void setListener(AttachmentActionListener listener) {
		this.listener = listener;
	}

	@Override
	public final int getCount() {
		return attachments.size();
	}

	@Override
	public final Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Inflates and appends a row only when the cache has fewer entries than position + 1; the
		// row returned is always the one cached at index position.
		if (views.size() < position + 1) {
			view = inflater.inflate(R.layout.send_mail_attach_item, parent, false);
			views.add(view);
		}
		view = views.get(position);
		AttachmentEntity attachment = attachments.get(position);

		TextView textViewId = (TextView) view.findViewById(R.id.attachmentIDtextTextView);
		TextView textViewName = (TextView) view.findViewById(R.id.attachmentNameTextView);
		TextView textViewSize = (TextView) view.findViewById(R.id.attachmentSizeTextView);
		Button buttonFailure = (Button) view.findViewById(R.id.attachmentFailure);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.sendFileProgressBar);
		ImageButton buttonDelete = (ImageButton) view.findViewById(R.id.delete);

		String name = (position + 1) + "、";
		textViewId.setText(name);

		textViewName.setText(attachment.getFileName());

		// Bytes go to KB, then to M at 1024 KB or more: 2621440 bytes gives 2560 KB, shown as
		// 2.50M, while 512000 bytes shows 500.00KB.
		float size = attachment.getAdjunctSize() / 1024f;// 字节数转换为KB
		if (size >= 1024) {
			textViewSize.setText(String.format("%.2f", size / 1024) + "M");
		} else {
			textViewSize.setText(String.format("%.2f", size) + "KB");
		}

		// Visibility is reset on every bind because cached rows are reused. An unfinished upload
		// shows the progress bar, a finished failed one shows the failure button, and a finished
		// successful one shows neither.
		buttonFailure.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

		if (attachment.isDone()) {
			progressBar.setVisibility(View.GONE);
			if (!attachment.isSuccess()) {
				buttonFailure.setVisibility(View.VISIBLE);
			}
		}

		// Both listeners capture this bind's position, so rebinding after a removal gives them the
		// new index.
		buttonFailure.setOnClickListener(new FailedAttachmentClickListener(this, position, attachment));
		buttonDelete.setOnClickListener(new AttachmentRemoveListener(this, position));

		return view;
	}
}
