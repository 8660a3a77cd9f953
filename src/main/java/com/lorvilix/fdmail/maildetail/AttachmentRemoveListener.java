/*
 * Deletes one row from the attachment list: it cancels that row's upload task, removes the same
 * index from all three parallel lists of the adapter, refreshes the list and notifies the
 * listener.
 */
package com.lorvilix.fdmail.maildetail;

import android.os.AsyncTask;
import android.view.View;

/**
 * 邮件发送页面、回复页面 加载附件名及大小列表Adapter(item删除事件监听器)
 * 
 */
final class AttachmentRemoveListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	final int position;

	AttachmentRemoveListener(AttachmentAdapter attachmentAdapter, int position) {
		this.adapter = attachmentAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		adapter.attachments.remove(position);
		AsyncTask task = adapter.tasks.get(position);
		task.cancel(true);

		adapter.tasks.remove(position);
		adapter.views.remove(position);
		adapter.notifyDataSetChanged();

		if (adapter.listener != null) {
			adapter.listener.onAttachmentsChanged();
		}
	}
}
