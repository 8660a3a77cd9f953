/*
 * Callback for the attachment list: a tap on a failed upload, and any attachment removal.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.fdmail.entity.AttachmentEntity;

/**
 * 邮件发送页面、回复页面 加载附件名及大小列表AttachmentAdapter监听器
 * 
 */
public interface AttachmentActionListener {

	void onAttachmentAction(int position, AttachmentEntity attachmentEntity);

	void onAttachmentsChanged();
}
