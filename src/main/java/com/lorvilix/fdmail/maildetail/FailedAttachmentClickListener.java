/*
 * Reports a tap on a failed upload's button to the adapter's listener, with the position and
 * entity captured when the row was bound; does nothing if no listener is set.
 */
package com.lorvilix.fdmail.maildetail;

import android.view.View;

import com.lorvilix.fdmail.entity.AttachmentEntity;

/**
 * 邮件发送页面、回复页面 加载附件名及大小列表Adapter(上传失败item的点击事件监听器)
 * 
 */
final class FailedAttachmentClickListener implements View.OnClickListener {
	final AttachmentAdapter adapter;
	final int position;
	final AttachmentEntity entity;

	FailedAttachmentClickListener(AttachmentAdapter attachmentAdapter, int position,
			AttachmentEntity attachment) {
		this.adapter = attachmentAdapter;
		this.position = position;
		this.entity = attachment;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onAttachmentAction(position, entity);
		}
	}
}
