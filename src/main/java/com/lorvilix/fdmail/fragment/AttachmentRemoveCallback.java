/*
 * Runs when the user confirms deleting an attachment: it drops the entry from the attachment lists
 * and the container, cancels the matching upload task, and notifies the listener if one is set.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.entity.AttachmentEntity;

final class AttachmentRemoveCallback implements DialogClickListener {
	
	/**
	 * 所需变量
	 */
	final AttachmentEntity entity;
	final View itemView;
	final int position;

	final AttachmentDeleteListener owner;

	AttachmentRemoveCallback(AttachmentDeleteListener owner, int index,
                             final AttachmentEntity entity, View itemView) {
		super();
		this.owner = owner;
		this.position = index;
		this.entity = entity;
		this.itemView = itemView;
	}

	@Override
	public void onConfirm() {
		// 删除附件
		owner.fragment.attachments.remove(position);
		// Removed by object rather than position, since entities are added to uploadedAttachments
		// only when their upload succeeds.
		owner.fragment.uploadedAttachments.remove(entity);
		owner.fragment.attachmentContainer.removeView(itemView);
		// 取消附件上传
		SingleAttachmentUploadTask uploadTask = owner.fragment.tasks
				.get(position);
		// Interrupts the task only if it is not already cancelled; tasks is indexed like
		// attachments, so the same position is used.
		uploadTask.cancel(!uploadTask.isCancelled());
		owner.fragment.tasks.remove(position);
		// 通知附件列表已变化
		if (owner.fragment.listener != null)
			owner.fragment.listener.onAttachmentsChanged2();

	}

}
